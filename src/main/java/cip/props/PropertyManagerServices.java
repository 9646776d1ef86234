package cip.props;

import cip.io.FileSystem;
import cip.l10n.SkinProperty;
import cip.logger.Level;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The property manager: holds the properties by name, tells listeners of names and name patterns
 * ("device.callagent.lines.*") when a property is added, changed or removed, and keeps the
 * persistent properties in the data folder. At start, load() adds the shipped defaults
 * (defaults/&lt;part&gt;.properties on the classpath) and then the values stored by earlier runs.
 * A stored property whose class is not one of the typed kinds is read back when it is first asked
 * for, or when its owner adds it again.
 */
public class PropertyManagerServices
{
	/** The parts whose default files are loaded, in this order. */
	public static final String[] DEFAULT_PARTS =
		{ "kernel", "display", "menus", "callagent", "callui", "services", "settings", "accessories" };

	/** Folder of the data folder that holds the stored properties. */
	public static final String STORE_FOLDER = "props";

	private static final String STORE_SUFFIX = ".prop";

	private static PropertyManagerServices instance;

	private final LinkedHashMap properties = new LinkedHashMap();

	/** Stored records (name to bytes) not yet read back into a property. */
	private final LinkedHashMap pending = new LinkedHashMap();

	private final Vector listeners = new Vector();

	/**
	 * Creates an empty property manager; it becomes the one that Property's static methods use.
	 */
	public PropertyManagerServices()
	{
		instance = this;
	}

	/**
	 * Returns the property manager created last.
	 */
	public static PropertyManagerServices getInstance()
	{
		return instance;
	}

	/**
	 * Adds the shipped defaults of every part, then the values stored by earlier runs, then the
	 * kernel's own properties that are missing (the deregistration alarm information, the locale
	 * skin read from its file).
	 */
	public void load()
	{
		for( int i = 0; i < DEFAULT_PARTS.length; i++ )
		{
			loadDefaults( "defaults/" + DEFAULT_PARTS[i] + ".properties" );
		}
		loadStored();
		if( !propertyExists( EnhancedAlarmInfo.DEREGISTRATION ) )
		{
			addProperty( new EnhancedAlarmInfo(), EnhancedAlarmInfo.DEREGISTRATION, true );
		}
		if( !propertyExists( SkinProperty.PROPERTY_NAME ) )
		{
			SkinProperty skin = new SkinProperty();
			skin.load();
			addProperty( skin, SkinProperty.PROPERTY_NAME, false );
		}
	}

	/**
	 * Adds the properties of one defaults file of the classpath. Each line is
	 * name=Kind:value with Kind String, Integer, Long, Boolean, StringList (values separated by
	 * '|'), ByteArray (hex digits) or Xml; '#' starts a comment. A later file replaces a value
	 * of an earlier one.
	 */
	public void loadDefaults( String resource )
	{
		InputStream in = PropertyManagerServices.class.getClassLoader().getResourceAsStream( resource );
		if( in == null )
		{
			return;
		}
		try
		{
			BufferedReader r = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
			String line;
			int lineNo = 0;
			while( ( line = r.readLine() ) != null )
			{
				lineNo++;
				String l = line.trim();
				if( l.length() == 0 || l.startsWith( "#" ) )
				{
					continue;
				}
				int eq = l.indexOf( '=' );
				int colon = eq < 0 ? -1 : l.indexOf( ':', eq );
				if( eq <= 0 || colon < 0 )
				{
					warn( "loadDefaults", resource + ":" + lineNo + ": not name=Kind:value" );
					continue;
				}
				String name = l.substring( 0, eq ).trim();
				String kind = l.substring( eq + 1, colon ).trim();
				String value = l.substring( colon + 1 );
				try
				{
					Property p = createDefault( kind, value );
					synchronized( this )
					{
						Property old = (Property)properties.get( name );
						if( old != null )
						{
							properties.remove( name );
						}
					}
					addProperty( p, name, true );
				}
				catch( RuntimeException e )
				{
					warn( "loadDefaults", resource + ":" + lineNo + ": " + e );
				}
			}
			r.close();
		}
		catch( IOException e )
		{
			warn( "loadDefaults", resource + ": " + e );
		}
	}

	/**
	 * Creates the property of a defaults line.
	 */
	static Property createDefault( String kind, String value ) throws PropertyFormatException
	{
		Property p;
		if( kind.equals( "String" ) )
		{
			p = new StringProperty( value );
		}
		else if( kind.equals( "Integer" ) )
		{
			p = new IntegerProperty();
			p.fromString( value );
		}
		else if( kind.equals( "Long" ) )
		{
			p = new LongProperty();
			p.fromString( value );
		}
		else if( kind.equals( "Boolean" ) )
		{
			p = new BooleanProperty();
			p.fromString( value );
		}
		else if( kind.equals( "StringList" ) )
		{
			p = new StringListProperty();
			p.fromString( value );
		}
		else if( kind.equals( "ByteArray" ) )
		{
			p = new ByteArrayProperty();
			p.fromString( value );
		}
		else if( kind.equals( "Xml" ) )
		{
			p = new XmlProperty();
			p.fromString( value );
		}
		else
		{
			throw new PropertyFormatException( "unknown kind " + kind );
		}
		return p;
	}

	/**
	 * Reads the list of stored records. A record of a property that already exists (a default)
	 * is read into it at once; the others wait until they are asked for.
	 */
	void loadStored()
	{
		File dir = getStoreFolder();
		File[] files = dir.listFiles();
		if( files == null )
		{
			return;
		}
		java.util.Arrays.sort( files );
		for( int i = 0; i < files.length; i++ )
		{
			String fn = files[i].getName();
			if( !fn.endsWith( STORE_SUFFIX ) )
			{
				continue;
			}
			String name = fn.substring( 0, fn.length() - STORE_SUFFIX.length() );
			byte[] data = readFile( files[i] );
			if( data == null )
			{
				continue;
			}
			Property existing;
			synchronized( this )
			{
				existing = (Property)properties.get( name );
				if( existing == null )
				{
					pending.put( name, data );
				}
			}
			if( existing != null && !restore( existing, name, data ) )
			{
				// The default stays; the unreadable record is dropped.
				deleteStored( name );
			}
		}
	}

	/**
	 * Returns the property of that name.
	 */
	public Property getProperty( String name ) throws PropertyException
	{
		Property p = find( name );
		if( p == null )
		{
			throw new NoSuchPropertyException( name );
		}
		return p;
	}

	/**
	 * Returns true when a property of that name exists.
	 */
	public boolean propertyExists( String name )
	{
		return find( name ) != null;
	}

	/**
	 * Adds a property that is not stored.
	 */
	public void addProperty( Property property, String name ) throws PropertyException
	{
		addProperty( property, name, false );
	}

	/**
	 * Adds a property under the name. A persistent property takes the value stored by an earlier
	 * run, if one of its class is stored, and is written to the data folder on each commit.
	 * Throws PropertyException when the name is taken.
	 */
	public void addProperty( Property property, String name, boolean persist ) throws PropertyException
	{
		if( property == null || name == null )
		{
			throw new PropertyException( "null property or name" );
		}
		byte[] stored;
		synchronized( this )
		{
			if( properties.containsKey( name ) )
			{
				throw new PropertyException( "Property exists: " + name );
			}
			stored = (byte[])pending.remove( name );
		}
		if( stored != null )
		{
			if( !persist || !restore( property, name, stored ) )
			{
				deleteStored( name );
			}
		}
		synchronized( this )
		{
			if( properties.containsKey( name ) )
			{
				throw new PropertyException( "Property exists: " + name );
			}
			property.setName( name, persist );
			properties.put( name, property );
		}
		IPropertyListener[] ls = listenersOf( name );
		for( int i = 0; i < ls.length; i++ )
		{
			ls[i].propertyAdded( property );
		}
	}

	/**
	 * Removes the property of that name, and its stored value.
	 */
	public void removeProperty( String name ) throws PropertyException
	{
		Property p;
		synchronized( this )
		{
			p = (Property)properties.remove( name );
			if( p == null && pending.remove( name ) == null )
			{
				throw new NoSuchPropertyException( name );
			}
		}
		deleteStored( name );
		if( p != null )
		{
			IPropertyListener[] ls = listenersOf( name );
			for( int i = 0; i < ls.length; i++ )
			{
				ls[i].propertyRemoved( p );
			}
			p.dispose();
		}
	}

	/**
	 * Removes every property whose name matches the pattern.
	 */
	public void removeProperties( String pattern ) throws PropertyException
	{
		Vector names = new Vector();
		synchronized( this )
		{
			collectNames( properties, pattern, names );
			collectNames( pending, pattern, names );
		}
		for( int i = 0; i < names.size(); i++ )
		{
			removeProperty( (String)names.elementAt( i ) );
		}
	}

	/**
	 * Removes every property of the names (each may be a pattern).
	 */
	public void removeProperties( String[] patterns ) throws PropertyException
	{
		for( int i = 0; i < patterns.length; i++ )
		{
			removeProperties( patterns[i] );
		}
	}

	/**
	 * Returns the properties whose names match the pattern, in the order they were added.
	 */
	public Enumeration getProperties( String pattern ) throws PropertyException
	{
		Vector names = new Vector();
		synchronized( this )
		{
			collectNames( pending, pattern, names );
		}
		for( int i = 0; i < names.size(); i++ )
		{
			find( (String)names.elementAt( i ) );
		}
		Vector result = new Vector();
		synchronized( this )
		{
			Iterator it = properties.entrySet().iterator();
			while( it.hasNext() )
			{
				Map.Entry e = (Map.Entry)it.next();
				if( matches( pattern, (String)e.getKey() ) )
				{
					result.addElement( e.getValue() );
				}
			}
		}
		return result.elements();
	}

	/**
	 * Adds a listener of a name or a pattern ending in '*'. It hears of properties added,
	 * changed and removed under matching names, also of those added later.
	 */
	public void addListener( IPropertyListener listener, String pattern )
	{
		if( listener == null || pattern == null )
		{
			return;
		}
		synchronized( listeners )
		{
			for( int i = 0; i < listeners.size(); i++ )
			{
				Object[] e = (Object[])listeners.elementAt( i );
				if( e[0] == listener && pattern.equals( e[1] ) )
				{
					return;
				}
			}
			listeners.addElement( new Object[] { listener, pattern } );
		}
	}

	/**
	 * Removes a listener from one name or pattern.
	 */
	public void removeListener( IPropertyListener listener, String pattern )
	{
		synchronized( listeners )
		{
			for( int i = listeners.size() - 1; i >= 0; i-- )
			{
				Object[] e = (Object[])listeners.elementAt( i );
				if( e[0] == listener && e[1].equals( pattern ) )
				{
					listeners.removeElementAt( i );
				}
			}
		}
	}

	/**
	 * Removes a listener from every name and pattern.
	 */
	public void removeListener( IPropertyListener listener )
	{
		synchronized( listeners )
		{
			for( int i = listeners.size() - 1; i >= 0; i-- )
			{
				Object[] e = (Object[])listeners.elementAt( i );
				if( e[0] == listener )
				{
					listeners.removeElementAt( i );
				}
			}
		}
	}

	/**
	 * Returns the names of all properties, in the order they were added.
	 */
	public synchronized String[] getPropertyNames()
	{
		Vector names = new Vector( properties.keySet() );
		collectNames( pending, "*", names );
		String[] result = new String[names.size()];
		names.copyInto( result );
		return result;
	}

	/**
	 * Returns true when this very property object is the one held under its name.
	 */
	synchronized boolean contains( Property p )
	{
		return p.getName() != null && properties.get( p.getName() ) == p;
	}

	/**
	 * Tells the listeners of the property's name that it changed.
	 */
	void fireChanged( Property p )
	{
		IPropertyListener[] ls = listenersOf( p.getName() );
		for( int i = 0; i < ls.length; i++ )
		{
			ls[i].propertyChanged( p );
		}
	}

	/**
	 * Writes a persistent property to the data folder.
	 */
	void store( Property p )
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream( bytes );
			out.writeUTF( p.getClass().getName() );
			out.writeInt( p.getClassVersion() );
			p.writeAttributes( out );
			out.flush();
			File dir = getStoreFolder();
			dir.mkdirs();
			File tmp = new File( dir, p.getName() + STORE_SUFFIX + ".tmp" );
			FileOutputStream fo = new FileOutputStream( tmp );
			try
			{
				fo.write( bytes.toByteArray() );
			}
			finally
			{
				fo.close();
			}
			File f = new File( dir, p.getName() + STORE_SUFFIX );
			if( !tmp.renameTo( f ) )
			{
				f.delete();
				tmp.renameTo( f );
			}
		}
		catch( IOException | RuntimeException e )
		{
			warn( "store", p.getName() + ": " + e );
		}
	}

	/**
	 * Reads the property's stored record back into it. Returns false when there is none.
	 */
	boolean reload( Property p )
	{
		byte[] data = readFile( new File( getStoreFolder(), p.getName() + STORE_SUFFIX ) );
		return data != null && restore( p, p.getName(), data );
	}

	/**
	 * Returns the folder of the stored properties.
	 */
	public static File getStoreFolder()
	{
		return new File( FileSystem.getDataFolder(), STORE_FOLDER );
	}

	private void deleteStored( String name )
	{
		new File( getStoreFolder(), name + STORE_SUFFIX ).delete();
	}

	/**
	 * Returns the property of that name, reading a stored record back first if need be.
	 */
	private Property find( String name )
	{
		byte[] data;
		synchronized( this )
		{
			Property p = (Property)properties.get( name );
			if( p != null || !pending.containsKey( name ) )
			{
				return p;
			}
			data = (byte[])pending.get( name );
		}
		Property p = instantiate( name, data );
		if( p == null )
		{
			// Left for its owner's addProperty.
			return null;
		}
		synchronized( this )
		{
			if( properties.containsKey( name ) )
			{
				return (Property)properties.get( name );
			}
			pending.remove( name );
			p.setName( name, true );
			properties.put( name, p );
		}
		IPropertyListener[] ls = listenersOf( name );
		for( int i = 0; i < ls.length; i++ )
		{
			ls[i].propertyAdded( p );
		}
		return p;
	}

	/**
	 * Creates the property of a stored record through a constructor of its class and reads the
	 * record into it. Returns null when no constructor can be used or the record does not read.
	 */
	private Property instantiate( String name, byte[] data )
	{
		try
		{
			DataInputStream in = new DataInputStream( new ByteArrayInputStream( data ) );
			String className = in.readUTF();
			Class c = Class.forName( className );
			Property p = (Property)newInstance( c );
			if( p == null || !restore( p, name, data ) )
			{
				return null;
			}
			return p;
		}
		catch( Throwable e )
		{
			warn( "instantiate", name + ": " + e );
			return null;
		}
	}

	/**
	 * Creates an object through its no-argument constructor, or else through a constructor that
	 * takes only plain values (given zero, false, "" or null).
	 */
	private static Object newInstance( Class c ) throws Exception
	{
		Constructor[] cs = c.getDeclaredConstructors();
		Constructor best = null;
		for( int i = 0; i < cs.length; i++ )
		{
			Class[] pt = cs[i].getParameterTypes();
			boolean plain = true;
			for( int j = 0; j < pt.length; j++ )
			{
				plain &= pt[j].isPrimitive() || pt[j] == String.class || pt[j] == String[].class
					|| Number.class.isAssignableFrom( pt[j] ) || pt[j] == Boolean.class;
			}
			if( plain && ( best == null || pt.length < best.getParameterTypes().length ) )
			{
				best = cs[i];
			}
		}
		if( best == null )
		{
			return null;
		}
		Class[] pt = best.getParameterTypes();
		Object[] args = new Object[pt.length];
		for( int j = 0; j < pt.length; j++ )
		{
			if( pt[j] == boolean.class )
			{
				args[j] = Boolean.FALSE;
			}
			else if( pt[j] == char.class )
			{
				args[j] = Character.valueOf( (char)0 );
			}
			else if( pt[j] == long.class )
			{
				args[j] = Long.valueOf( 0 );
			}
			else if( pt[j] == float.class )
			{
				args[j] = Float.valueOf( 0 );
			}
			else if( pt[j] == double.class )
			{
				args[j] = Double.valueOf( 0 );
			}
			else if( pt[j] == byte.class )
			{
				args[j] = Byte.valueOf( (byte)0 );
			}
			else if( pt[j] == short.class )
			{
				args[j] = Short.valueOf( (short)0 );
			}
			else if( pt[j] == int.class )
			{
				args[j] = Integer.valueOf( 0 );
			}
			else if( pt[j] == String.class )
			{
				args[j] = "";
			}
			else if( pt[j] == String[].class )
			{
				args[j] = new String[0];
			}
		}
		best.setAccessible( true );
		return best.newInstance( args );
	}

	/**
	 * Reads a stored record into the property when the record is of its class and its version is
	 * accepted. Returns false otherwise.
	 */
	private boolean restore( Property p, String name, byte[] data )
	{
		try
		{
			DataInputStream in = new DataInputStream( new ByteArrayInputStream( data ) );
			String className = in.readUTF();
			int version = in.readInt();
			if( !className.equals( p.getClass().getName() ) )
			{
				return false;
			}
			p.setVersion( version );
			if( p.removeOnVersionMismatch() )
			{
				p.setVersion( -1 );
				return false;
			}
			p.readAttributes( in );
			return true;
		}
		catch( Throwable e )
		{
			warn( "restore", name + ": " + e );
			return false;
		}
	}

	private static byte[] readFile( File f )
	{
		try
		{
			FileInputStream in = new FileInputStream( f );
			try
			{
				return in.readAllBytes();
			}
			finally
			{
				in.close();
			}
		}
		catch( IOException e )
		{
			return null;
		}
	}

	private IPropertyListener[] listenersOf( String name )
	{
		Vector result = new Vector();
		synchronized( listeners )
		{
			for( int i = 0; i < listeners.size(); i++ )
			{
				Object[] e = (Object[])listeners.elementAt( i );
				if( matches( (String)e[1], name ) && !result.contains( e[0] ) )
				{
					result.addElement( e[0] );
				}
			}
		}
		IPropertyListener[] ls = new IPropertyListener[result.size()];
		result.copyInto( ls );
		return ls;
	}

	private static void collectNames( Map map, String pattern, Vector names )
	{
		Iterator it = map.keySet().iterator();
		while( it.hasNext() )
		{
			String n = (String)it.next();
			if( matches( pattern, n ) && !names.contains( n ) )
			{
				names.addElement( n );
			}
		}
	}

	/**
	 * A pattern ending in '*' matches every name that starts with the rest; any other pattern
	 * matches its own name only.
	 */
	static boolean matches( String pattern, String name )
	{
		if( pattern == null || name == null )
		{
			return false;
		}
		if( pattern.endsWith( "*" ) )
		{
			return name.startsWith( pattern.substring( 0, pattern.length() - 1 ) );
		}
		return pattern.equals( name );
	}

	private static void warn( String method, String text )
	{
		try
		{
			if( TraceDefaults.checkLevel( Level.WARN ) )
			{
				TraceDefaults.traceInterface.warn( "cip.props.PropertyManagerServices", method, text );
			}
		}
		catch( Throwable e )
		{
			System.err.println( "PropertyManagerServices." + method + ": " + text );
		}
	}
}
