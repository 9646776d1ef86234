package cip.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Maps the phone's file paths onto this machine. A phone path ("/cache/Logo.png",
 * "CustomRing.raw") names a file of the data folder (system property cip.data, default
 * ./phone-data). A path that is not there is looked for among the read-only files shipped on the
 * classpath under the same name ("/images/Logo.png" is the resource images/Logo.png).
 */
public final class FileSystem
{
	/** Phone folder of files fetched from servers (rings, images, ...). */
	public static final String CACHE_FILESYSTEM = "/cache/";

	/** Phone folder of scratch files. */
	public static final String RAM_FILESYSTEM = "/ram/";

	/** System property naming the data folder. */
	public static final String DATA_PROPERTY = "cip.data";

	/** Data folder used when the system property is not set. */
	public static final String DEFAULT_DATA_FOLDER = "./phone-data";

	private FileSystem()
	{
	}

	/**
	 * Returns the data folder, created if missing.
	 */
	public static File getDataFolder()
	{
		File f = new File( System.getProperty( DATA_PROPERTY, DEFAULT_DATA_FOLDER ) ).getAbsoluteFile();
		f.mkdirs();
		return f;
	}

	/**
	 * Returns the path on this machine of a phone path. A path already inside the data folder is
	 * returned as it is. A file missing from the data folder but shipped on the classpath is
	 * returned from there (copied into the data folder when it lies inside a jar). Otherwise the
	 * path in the data folder is returned, and its folder is created, so that it can be written.
	 */
	public static String getActualPath( String phonePath )
	{
		if( phonePath == null )
		{
			return null;
		}
		File data = getDataFolder();
		String dataPath = data.getPath();
		if( phonePath.startsWith( dataPath + File.separator ) || phonePath.equals( dataPath ) )
		{
			return phonePath;
		}
		String rel = phonePath.replace( '\\', '/' );
		while( rel.startsWith( "/" ) )
		{
			rel = rel.substring( 1 );
		}
		File f = new File( data, rel );
		if( f.exists() )
		{
			return f.getPath();
		}
		URL url = rel.length() == 0 ? null : FileSystem.class.getClassLoader().getResource( rel );
		if( url != null )
		{
			if( "file".equals( url.getProtocol() ) )
			{
				try
				{
					return new File( url.toURI() ).getPath();
				}
				catch( Exception e )
				{
					// copied below
				}
			}
			if( copyResource( rel, f ) )
			{
				return f.getPath();
			}
		}
		File parent = f.getParentFile();
		if( parent != null )
		{
			parent.mkdirs();
		}
		return f.getPath();
	}

	/**
	 * Copies a classpath resource into a file. Returns false when it cannot.
	 */
	static boolean copyResource( String resource, File target )
	{
		InputStream in = FileSystem.class.getClassLoader().getResourceAsStream( resource );
		if( in == null )
		{
			return false;
		}
		try
		{
			File parent = target.getParentFile();
			if( parent != null )
			{
				parent.mkdirs();
			}
			OutputStream out = new FileOutputStream( target );
			try
			{
				in.transferTo( out );
			}
			finally
			{
				out.close();
				in.close();
			}
			return true;
		}
		catch( IOException e )
		{
			try
			{
				in.close();
			}
			catch( IOException ignored )
			{
			}
			target.delete();
			return false;
		}
	}
}
