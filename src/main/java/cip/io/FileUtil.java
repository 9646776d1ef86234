package cip.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers over phone paths (see FileSystem): scratch names, copy, move, delete.
 */
public final class FileUtil
{
	private static int scratchCount = 0;

	private FileUtil()
	{
	}

	/**
	 * Returns a new phone path for a scratch file, in the RAM folder.
	 */
	public static String createScratchFileName()
	{
		return createScratchFileName( "scratch" );
	}

	/**
	 * Returns a new phone path for a scratch file whose name starts with the prefix.
	 */
	public static synchronized String createScratchFileName( String prefix )
	{
		scratchCount++;
		return FileSystem.RAM_FILESYSTEM + prefix + "_" + System.currentTimeMillis() + "_" + scratchCount;
	}

	/**
	 * Deletes a file. Returns true when it is gone.
	 */
	public static boolean deleteFile( String path )
	{
		if( path == null )
		{
			return false;
		}
		File f = new File( FileSystem.getActualPath( path ) );
		return f.delete() || !f.exists();
	}

	/**
	 * Copies a file, replacing the destination. Throws FileNotFoundException when the source is
	 * missing or the copy fails.
	 */
	public static void fileCopy( String source, String destination ) throws FileNotFoundException
	{
		try
		{
			InputStream in = new FileInputStream( FileSystem.getActualPath( source ) );
			try
			{
				OutputStream out = new FileOutputStream( FileSystem.getActualPath( destination ) );
				try
				{
					in.transferTo( out );
				}
				finally
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
		}
		catch( FileNotFoundException e )
		{
			throw e;
		}
		catch( IOException e )
		{
			throw new FileNotFoundException( source + ": " + e.getMessage() );
		}
	}

	/**
	 * Appends the text of a file, decoded with the encoding (UTF-8 when null or unknown), to the
	 * buffer.
	 */
	public static void fileCopy( String source, StringBuffer buffer, String encoding ) throws FileNotFoundException
	{
		try
		{
			InputStream in = new FileInputStream( FileSystem.getActualPath( source ) );
			try
			{
				byte[] b = in.readAllBytes();
				String text;
				try
				{
					text = new String( b, encoding == null || encoding.length() == 0 ? "UTF-8" : encoding );
				}
				catch( java.io.UnsupportedEncodingException e )
				{
					text = new String( b, "UTF-8" );
				}
				buffer.append( text );
			}
			finally
			{
				in.close();
			}
		}
		catch( FileNotFoundException e )
		{
			throw e;
		}
		catch( IOException e )
		{
			throw new FileNotFoundException( source + ": " + e.getMessage() );
		}
	}

	/**
	 * Moves a file, replacing the destination. Throws FileNotFoundException when the source is
	 * missing or the move fails.
	 */
	public static void fileMove( String source, String destination ) throws FileNotFoundException
	{
		File from = new File( FileSystem.getActualPath( source ) );
		File to = new File( FileSystem.getActualPath( destination ) );
		if( !from.exists() )
		{
			throw new FileNotFoundException( source );
		}
		to.delete();
		if( !from.renameTo( to ) )
		{
			fileCopy( source, destination );
			from.delete();
		}
	}
}
