// Stand-in for the phone's input hardware: keypad, navigation, soft keys, hard keys, hook switch.
package cip.userio;

/**
 * The input hardware of this stand-in: device commands press keys and lift or replace the handset
 * through InputManager, as the hardware's driver would. Each key press is a DOWN then an UP; a line
 * key is let go only once the phone has handled its press, as a hand holds it (the press may hand
 * the line keys to another screen, which then gets the UP).
 * <pre>
 * key 5 | key * | key 123#     dial pad keys, one after the other
 * nav up|down|left|right|select|back|upleft|upright|downleft|downright
 * soft 1..4                    soft keys, left to right
 * app settings|services|directories|messages|information|applications|accessories
 * line N                       line key N
 * offhook | onhook             lift or replace the handset
 * button speaker|headset|mute|volup|voldown|hold|transfer|conference
 * char TEXT                    characters typed on a keyboard
 * lamps                        the lamps the phone has set
 * uri URI                      runs a URI as a pushed one would be, prints the answer
 * </pre>
 */
public class InputDevice
{
	private static final String[] BUTTONS = { "speaker", "headset", "mute", "volup", "voldown", "hold", "transfer", "conference" };
	private static final int[] BUTTON_GROUPS = { InputManager.GROUP_AUDIO, InputManager.GROUP_AUDIO, InputManager.GROUP_AUDIO,
		InputManager.GROUP_AUDIO, InputManager.GROUP_AUDIO, InputManager.GROUP_CALL, InputManager.GROUP_CALL, InputManager.GROUP_CALL };
	private static final int[] BUTTON_KEYS = { InputManager.AUDIO_SPEAKER, InputManager.AUDIO_HEADSET, InputManager.AUDIO_MUTE,
		InputManager.AUDIO_VOLUME_UP, InputManager.AUDIO_VOLUME_DOWN, InputManager.CALL_HOLD, InputManager.CALL_TRANSFER,
		InputManager.CALL_CONFERENCE };

	/**
	 * Registers the input verbs, driving the given input manager.
	 */
	public static void attach( final InputManager input )
	{
		DeviceConsole.register( "key", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				if( args.length < 2 )
				{
					return "usage: key 0-9|*|# ...";
				}
				String keys = String.join( "", java.util.Arrays.copyOfRange( args, 1, args.length ) );
				for( int i = 0; i < keys.length(); i++ )
				{
					if( KeypadKey.getKey( keys.charAt( i ) ) == null )
					{
						return "no such key: " + keys.charAt( i );
					}
				}
				for( int i = 0; i < keys.length(); i++ )
				{
					KeypadKey k = KeypadKey.getKey( keys.charAt( i ) );
					input.keypadKey( k, KeyAction.DOWN );
					input.keypadKey( k, KeyAction.UP );
				}
				return null;
			}
		} );
		DeviceConsole.register( "nav", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				if( args.length < 2 || !input.navigationKey( args[1], KeyAction.DOWN ) )
				{
					return "usage: nav " + String.join( "|", InputManager.NAVIGATION_KEYS );
				}
				input.navigationKey( args[1], KeyAction.UP );
				return null;
			}
		} );
		DeviceConsole.register( "soft", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				int n = number( args );
				if( n < 1 || n > 4 )
				{
					return "usage: soft 1-4";
				}
				input.softKey( n, KeyAction.DOWN );
				input.softKey( n, KeyAction.UP );
				return null;
			}
		} );
		DeviceConsole.register( "app", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				if( args.length < 2 || !input.applicationKey( args[1], KeyAction.DOWN ) )
				{
					return "usage: app " + String.join( "|", InputManager.APPLICATION_KEYS );
				}
				input.applicationKey( args[1], KeyAction.UP );
				return null;
			}
		} );
		DeviceConsole.register( "line", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				int n = number( args );
				if( n < 1 )
				{
					return "usage: line N";
				}
				input.groupKey( InputManager.GROUP_LINE, n, KeyAction.DOWN );
				cip.sys.MessageQueueManager.settleAll( 3000 );
				input.groupKey( InputManager.GROUP_LINE, n, KeyAction.UP );
				return null;
			}
		} );
		DeviceConsole.register( "offhook", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				input.groupKey( InputManager.GROUP_HOOK, InputManager.HOOK_HANDSET, KeyAction.DOWN );
				return null;
			}
		} );
		DeviceConsole.register( "onhook", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				input.groupKey( InputManager.GROUP_HOOK, InputManager.HOOK_HANDSET, KeyAction.UP );
				return null;
			}
		} );
		DeviceConsole.register( "button", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				for( int i = 0; args.length > 1 && i < BUTTONS.length; i++ )
				{
					if( BUTTONS[i].equalsIgnoreCase( args[1] ) )
					{
						input.groupKey( BUTTON_GROUPS[i], BUTTON_KEYS[i], KeyAction.DOWN );
						input.groupKey( BUTTON_GROUPS[i], BUTTON_KEYS[i], KeyAction.UP );
						return null;
					}
				}
				return "usage: button " + String.join( "|", BUTTONS );
			}
		} );
		DeviceConsole.register( "char", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				String text = String.join( " ", java.util.Arrays.copyOfRange( args, 1, args.length ) );
				for( int i = 0; i < text.length(); i++ )
				{
					input.character( text.charAt( i ) );
				}
				return null;
			}
		} );
		DeviceConsole.register( "lamps", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				return input.getLamps();
			}
		} );
		DeviceConsole.register( "uri", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				if( args.length < 2 )
				{
					return "usage: uri URI";
				}
				cip.push.PendingElement answer = cip.push.UriRegistry.executeUri( String.join( " ", java.util.Arrays.copyOfRange( args, 1, args.length ) ) );
				return answer.waitForResponse( 5000 ) ? answer.getResponseText() : "no answer";
			}
		} );
	}

	private static int number( String[] args )
	{
		try
		{
			return args.length < 2 ? -1 : Integer.parseInt( args[1] );
		}
		catch( NumberFormatException e )
		{
			return -1;
		}
	}
}
