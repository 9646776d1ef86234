package cip.util;

import cip.io.FileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files shipped with the program (classpath resources, or phone files of the data folder)
 * into scratch files of the RAM folder, for code that needs a plain file.
 */
public final class JarFileUtil
{
	private static final JarFileUtil singleton = new JarFileUtil();

	private static int count = 0;

	private JarFileUtil()
	{
	}

	/**
	 * Returns the one instance.
	 */
	public static JarFileUtil getSingleton()
	{
		return singleton;
	}

	/**
	 * Copies the resource (a phone path such as "/images/Logo.png") into a new RAM file named
	 * after name. Returns the path of the copy on this machine, or null when the resource is
	 * missing.
	 */
	public String generateRamFileFromResource( String name, String resource )
	{
		String rel = resource;
		while( rel.startsWith( "/" ) )
		{
			rel = rel.substring( 1 );
		}
		InputStream in = null;
		try
		{
			File data = new File( FileSystem.getDataFolder(), rel );
			if( data.isFile() )
			{
				in = new FileInputStream( data );
			}
			else
			{
				in = JarFileUtil.class.getClassLoader().getResourceAsStream( rel );
			}
			if( in == null )
			{
				return null;
			}
			int n;
			synchronized( JarFileUtil.class )
			{
				n = ++count;
			}
			String target = FileSystem.getActualPath( FileSystem.RAM_FILESYSTEM + "gen" + n + "_" + name );
			OutputStream out = new FileOutputStream( target );
			try
			{
				in.transferTo( out );
			}
			finally
			{
				out.close();
			}
			return target;
		}
		catch( IOException e )
		{
			return null;
		}
		finally
		{
			if( in != null )
			{
				try
				{
					in.close();
				}
				catch( IOException e )
				{
					// nothing to do
				}
			}
		}
	}

	/**
	 * Deletes a copy made by generateRamFileFromResource.
	 */
	public void removeGeneratedFileFromResource( String path )
	{
		if( path != null )
		{
			new File( path ).delete();
		}
	}

	/**
	 * Copies the resource into the phone file. Returns true on success.
	 */
	public boolean copyResourceToFile( String resource, String phonePath )
	{
		String tmp = generateRamFileFromResource( "copy", resource );
		if( tmp == null )
		{
			return false;
		}
		File target = new File( FileSystem.getActualPath( phonePath ) );
		target.delete();
		return new File( tmp ).renameTo( target );
	}
}
