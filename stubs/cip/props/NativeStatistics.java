// Stand-in for the phone's native statistics tables: shared part of the Native*Property stand-ins.
package cip.props;

import cip.io.FileSystem;
import cip.io.FileWriter;
import cip.xml.XmlFrameable;
import cip.xml.XmlObject;

import java.io.File;
import java.nio.file.Files;

/**
 * A table of statistic values read from this machine by update(); written as XML with a tag per
 * value.
 */
abstract class NativeStatistics extends StringListProperty implements XmlFrameable
{
	private final String tagName;
	private final String[] tags;

	/** The counters as last read and as read at the last clear, by file: the machine's, shared by all tables. */
	private static final java.util.Map read = new java.util.HashMap(), cleared = new java.util.HashMap();

	NativeStatistics( String tagName, String[] tags )
	{
		super( new String[tags.length] );
		this.tagName = tagName;
		this.tags = tags;
		super.clear();
	}

	/**
	 * Clears the counters: from now on each counter reads from 0.
	 */
	public void clear()
	{
		update();
		synchronized( read )
		{
			cleared.putAll( read );
		}
		super.clear();
	}

	/**
	 * Reads the values again from this machine.
	 */
	public abstract void update();

	/**
	 * Writes the table as &lt;tagName&gt;&lt;tag&gt;value&lt;/tag&gt;...&lt;/tagName&gt;.
	 */
	public void toXml( FileWriter writer )
	{
		writer.print( "<?xml version=\"1.0\" encoding=\"utf-8\"?>" );
		writer.print( "<" + tagName + ">" );
		for( int i = 0; i < tags.length; i++ )
		{
			String v = getValue( i );
			writer.print( "<" + tags[i] + ">" + XmlObject.escape( v == null ? "" : v ) + "</" + tags[i] + ">" );
		}
		writer.print( "</" + tagName + ">" );
	}

	/**
	 * Sets the entry at the index without telling listeners of each one.
	 */
	void put( int index, String value )
	{
		getValue()[index] = value == null ? "" : value;
	}

	/**
	 * Returns the name of the first network interface that is up and not the loopback, or null.
	 */
	static String firstInterface()
	{
		try
		{
			java.util.Enumeration e = java.net.NetworkInterface.getNetworkInterfaces();
			while( e != null && e.hasMoreElements() )
			{
				java.net.NetworkInterface ni = (java.net.NetworkInterface)e.nextElement();
				if( ni.isUp() && !ni.isLoopback() )
				{
					return ni.getName();
				}
			}
		}
		catch( Exception ex )
		{
			// none found
		}
		return null;
	}

	/**
	 * Returns a counter of an interface from /sys/class/net/IF/statistics since the last clear, or "0".
	 */
	static String counter( String iface, String name )
	{
		String path = "/sys/class/net/" + iface + "/statistics/" + name;
		String value = readText( path, "0" );
		synchronized( read )
		{
			read.put( path, value );
			Object base = cleared.get( path );
			return base == null ? value : String.valueOf( Long.parseLong( value ) - Long.parseLong( (String)base ) );
		}
	}

	/**
	 * Returns the trimmed text of a file of this machine, or the default.
	 */
	static String readText( String path, String dflt )
	{
		try
		{
			return new String( Files.readAllBytes( new File( path ).toPath() ), "UTF-8" ).trim();
		}
		catch( Exception e )
		{
			return dflt;
		}
	}

	/**
	 * Lists the files of a folder of the data folder (name and size a line), oldest first.
	 */
	static String listFolder( String folder )
	{
		File dir = new File( FileSystem.getDataFolder(), folder );
		File[] files = dir.listFiles();
		StringBuffer sb = new StringBuffer();
		if( files != null )
		{
			java.util.Arrays.sort( files, ( a, b ) -> Long.compare( a.lastModified(), b.lastModified() ) );
			for( int i = 0; i < files.length; i++ )
			{
				sb.append( files[i].getName() ).append( ' ' ).append( files[i].length() ).append( '\n' );
			}
		}
		return sb.toString();
	}
}
