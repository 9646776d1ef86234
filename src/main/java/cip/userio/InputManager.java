package cip.userio;

import cip.app.IUserActivity;
import cip.app.IUserActivityListener;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.Interface;
import cip.sys.ListenerManager;
import cip.sys.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The phone's input: the input hardware reports each key here (dial pad, navigation, soft keys,
 * hard application keys, typed characters, and the key groups below: hook switch, line keys,
 * audio keys, call keys), and the input manager hands it to the listeners added for that kind
 * of key and reports it as user activity. It is also the user-activity service (IUserActivity)
 * whose IUserActivityListener.Source keeps the activity listeners, and it lights the lamps of
 * the keys.
 */
public class InputManager implements Interface, Service, IUserActivity, IUserActivityListener.Source
{
	/** Key group of the hook switch: key HOOK_HANDSET, DOWN when lifted (off hook), UP when replaced. */
	public static final int GROUP_HOOK = 1;
	/** Key group (and lamp group) of the line keys: key n is line key n. */
	public static final int GROUP_LINE = 3;
	/** Key group (and lamp group) of the audio keys: AUDIO_* keys. */
	public static final int GROUP_AUDIO = 6;
	/** Key group of the call keys: CALL_* keys. */
	public static final int GROUP_CALL = 15;

	public static final int HOOK_HANDSET = 1;

	public static final int AUDIO_SPEAKER = 1;
	public static final int AUDIO_HEADSET = 2;
	public static final int AUDIO_MUTE = 3;
	public static final int AUDIO_VOLUME_UP = 4;
	public static final int AUDIO_VOLUME_DOWN = 5;

	public static final int CALL_HOLD = 1;
	public static final int CALL_TRANSFER = 3;
	public static final int CALL_CONFERENCE = 4;

	/** Navigation keys, in the order of their user-activity index (1 up ... 10 down-right). */
	public static final String[] NAVIGATION_KEYS =
		{ "up", "down", "left", "right", "select", "back", "upleft", "upright", "downleft", "downright" };

	/** Hard application keys, in the order of their user-activity index (1 settings ... 7 accessories). */
	public static final String[] APPLICATION_KEYS =
		{ "settings", "services", "directories", "messages", "information", "applications", "accessories" };

	private static final String KEYPAD_URI = "Key:KeyPad";

	private final ListenerManager listeners = new ListenerManager( IKeypadListener.class );
	private final Map groups = new HashMap();
	private final Map lamps = new TreeMap();
	private volatile long lastActivity;

	/**
	 * Takes the dial pad's URIs, "Key:KeyPad" and 0-9, Star or Pound, as the pushed and the
	 * phone's own ones run them: each presses its key.
	 */
	public InputManager()
	{
		new UriRegistryEntry( new IUriListener()
		{
			public void uriFired( String uri, PendingElement pendingElement )
			{
				String name = uri.substring( KEYPAD_URI.length() );
				KeypadKey key = KeypadKey.getKey( name.equalsIgnoreCase( "Star" ) ? '*'
					: name.equalsIgnoreCase( "Pound" ) ? '#' : name.length() == 1 ? name.charAt( 0 ) : ' ' );
				if( key != null )
				{
					keypadKey( key, KeyAction.DOWN );
					keypadKey( key, KeyAction.UP );
				}
				pendingElement.addUriResponse( uri, key != null ? "Success" : "Invalid URI", key != null ? 0 : 1 );
			}

			public void uriFired( String uri, int index, PendingElement pendingElement )
			{
				uriFired( uri, pendingElement );
			}
		}, KEYPAD_URI );
	}

	public Interface getInterface( Class type )
	{
		return type.isInstance( this ) ? this : null;
	}

	/*------------------------------ listeners ------------------------------*/

	/**
	 * Adds a listener of each input type it implements: IKeypadListener, INavigationListener,
	 * ISoftKeyListener, IGo4ButtonListener, ICharKeyListener.
	 */
	public void addListener( Interface listener )
	{
		Class[] types = { IKeypadListener.class, INavigationListener.class, ISoftKeyListener.class,
			IGo4ButtonListener.class, ICharKeyListener.class };
		for( int i = 0; i < types.length; i++ )
		{
			if( types[i].isInstance( listener ) )
			{
				listeners.add( listener, types[i] );
			}
		}
	}

	/**
	 * Removes a listener, whatever type or key group it was added as.
	 */
	public void removeListener( Interface listener )
	{
		Class[] types = { IKeypadListener.class, INavigationListener.class, ISoftKeyListener.class,
			IGo4ButtonListener.class, ICharKeyListener.class, IUserActivityListener.class };
		for( int i = 0; i < types.length; i++ )
		{
			listeners.remove( listener, types[i] );
		}
		synchronized( groups )
		{
			for( Iterator i = groups.values().iterator(); i.hasNext(); )
			{
				( (List)i.next() ).remove( listener );
			}
		}
	}

	/**
	 * Adds a listener of the given type (an input listener type, or IUserActivityListener).
	 */
	public void addListener( Interface listener, Class listenerType )
	{
		listeners.add( listener, listenerType );
	}

	public void removeListener( Interface listener, Class listenerType )
	{
		listeners.remove( listener, listenerType );
	}

	/**
	 * Adds an IInputListener of a key group (GROUP_*).
	 */
	public void addListener( Interface listener, int group )
	{
		synchronized( groups )
		{
			List l = (List)groups.get( Integer.valueOf( group ) );
			if( l == null )
			{
				groups.put( Integer.valueOf( group ), l = new ArrayList() );
			}
			if( !l.contains( listener ) )
			{
				l.add( listener );
			}
		}
	}

	public void removeListener( Interface listener, int group )
	{
		synchronized( groups )
		{
			List l = (List)groups.get( Integer.valueOf( group ) );
			if( l != null )
			{
				l.remove( listener );
			}
		}
	}

	/*--------------------------- user activity ---------------------------*/

	/**
	 * Reports a user action to the IUserActivityListeners.
	 *
	 * @param type   IUserActivityListener.ACTIVITY_TYPE_* (or a key group)
	 * @param index  the key within that type
	 * @param action what happened to the key
	 */
	public void userActivity( int type, int index, KeyAction action )
	{
		lastActivity = System.currentTimeMillis();
		Interface[] l = listeners.getListeners( IUserActivityListener.class );
		for( int i = 0; i < l.length; i++ )
		{
			( (IUserActivityListener)l[i] ).userActive( Integer.valueOf( type ), Integer.valueOf( index ), action );
		}
	}

	public long getLastUserActivityTime()
	{
		return lastActivity;
	}

	/*------------------------------- lamps -------------------------------*/

	/**
	 * Sets the lamp of a key.
	 *
	 * @param group the key group (GROUP_LINE, GROUP_AUDIO, ...)
	 * @param index the key in the group
	 * @param color the lamp's colour (1 off, 2 on, other values other colours)
	 * @param mode  how the lamp lights (0 steady, other values blinking patterns)
	 */
	public void lightLamp( int group, int index, int color, int mode )
	{
		synchronized( lamps )
		{
			lamps.put( group + "/" + index, "color " + color + " mode " + mode );
		}
	}

	/**
	 * Returns the lamps set so far, one a line: "group/key color C mode M".
	 */
	public String getLamps()
	{
		StringBuffer sb = new StringBuffer();
		synchronized( lamps )
		{
			for( Iterator i = lamps.entrySet().iterator(); i.hasNext(); )
			{
				Map.Entry e = (Map.Entry)i.next();
				sb.append( sb.length() > 0 ? "\n" : "" ).append( e.getKey() ).append( ' ' ).append( e.getValue() );
			}
		}
		return sb.toString();
	}

	/*------------------ input, as the hardware reports it ------------------*/

	/**
	 * A dial pad key went down or up. It is reported as user activity first, so a screen that a
	 * key press closes (the call-ended page) is gone before the key reaches the screen below.
	 */
	public void keypadKey( KeypadKey key, KeyAction action )
	{
		int index = key == KeypadKey.STAR ? 10 : key == KeypadKey.POUND ? 11 : key.value - '0';
		userActivity( IUserActivityListener.ACTIVITY_TYPE_DTMF.intValue(), index, action );
		Interface[] l = listeners.getListeners( IKeypadListener.class );
		for( int i = 0; i < l.length; i++ )
		{
			( (IKeypadListener)l[i] ).processKeyPadKey( action, key );
		}
	}

	/**
	 * A navigation key (one of NAVIGATION_KEYS) went down or up. Returns false for an unknown key.
	 */
	public boolean navigationKey( String key, KeyAction action )
	{
		int index = indexOf( NAVIGATION_KEYS, key );
		if( index < 0 )
		{
			return false;
		}
		Interface[] l = listeners.getListeners( INavigationListener.class );
		for( int i = 0; i < l.length; i++ )
		{
			INavigationListener n = (INavigationListener)l[i];
			switch( index )
			{
				case 0: n.navUp( action ); break;
				case 1: n.navDown( action ); break;
				case 2: n.navLeft( action ); break;
				case 3: n.navRight( action ); break;
				case 4: n.navSelect( action ); break;
				case 5: n.navBack( action ); break;
				case 6: n.navUpLeft( action ); break;
				case 7: n.navUpRight( action ); break;
				case 8: n.navDownLeft( action ); break;
				default: n.navDownRight( action ); break;
			}
		}
		userActivity( IUserActivityListener.ACTIVITY_TYPE_NAV.intValue(), index + 1, action );
		return true;
	}

	/**
	 * Soft key index (1 to 4) went down or up.
	 */
	public void softKey( int index, KeyAction action )
	{
		Interface[] l = listeners.getListeners( ISoftKeyListener.class );
		for( int i = 0; i < l.length; i++ )
		{
			( (ISoftKeyListener)l[i] ).processSoftKey( index, action );
		}
		userActivity( IUserActivityListener.ACTIVITY_TYPE_SOFTKEY.intValue(), index, action );
	}

	/**
	 * A hard application key (one of APPLICATION_KEYS) went down or up. Returns false for an
	 * unknown key.
	 */
	public boolean applicationKey( String key, KeyAction action )
	{
		int index = indexOf( APPLICATION_KEYS, key );
		if( index < 0 )
		{
			return false;
		}
		Interface[] l = listeners.getListeners( IGo4ButtonListener.class );
		for( int i = 0; i < l.length; i++ )
		{
			IGo4ButtonListener g = (IGo4ButtonListener)l[i];
			switch( index )
			{
				case 0: g.settings( action ); break;
				case 1: g.services( action ); break;
				case 2: g.directories( action ); break;
				case 3: g.messages( action ); break;
				case 4: g.information( action ); break;
				case 5: g.application( action ); break;
				default: g.accessories( action ); break;
			}
		}
		userActivity( IUserActivityListener.ACTIVITY_TYPE_G04.intValue(), index + 1, action );
		return true;
	}

	/**
	 * A key of a key group (GROUP_*) went down or up.
	 */
	public void groupKey( int group, int key, KeyAction action )
	{
		Object[] l;
		synchronized( groups )
		{
			List g = (List)groups.get( Integer.valueOf( group ) );
			l = g == null ? new Object[0] : g.toArray();
		}
		for( int i = 0; i < l.length; i++ )
		{
			( (IInputListener)l[i] ).processInput( group, key, action );
		}
		int type = group == GROUP_HOOK ? IUserActivityListener.ACTIVITY_TYPE_HOOK.intValue()
			: group == GROUP_LINE ? IUserActivityListener.ACTIVITY_TYPE_LINE.intValue()
			: group == GROUP_AUDIO ? IUserActivityListener.ACTIVITY_TYPE_MEDIA.intValue()
			: group;
		userActivity( type, key, action );
	}

	/**
	 * A character was typed.
	 */
	public void character( char c )
	{
		Interface[] l = listeners.getListeners( ICharKeyListener.class );
		for( int i = 0; i < l.length; i++ )
		{
			( (ICharKeyListener)l[i] ).processCharacter( c );
		}
	}

	private static int indexOf( String[] names, String name )
	{
		for( int i = 0; i < names.length; i++ )
		{
			if( names[i].equalsIgnoreCase( name ) )
			{
				return i;
			}
		}
		return -1;
	}
}
