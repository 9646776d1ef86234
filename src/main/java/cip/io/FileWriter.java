package cip.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Writes text (UTF-8) to a phone file, a stream or a writer: the body of a web page, a report,
 * an XML document.
 */
public class FileWriter
{
	private final PrintWriter out;

	/**
	 * Writes to a phone file (see FileSystem), replacing it.
	 */
	public FileWriter( String phonePath ) throws IOException
	{
		this( new FileOutputStream( FileSystem.getActualPath( phonePath ) ) );
	}

	/**
	 * Writes to a stream.
	 */
	public FileWriter( OutputStream stream )
	{
		this( new OutputStreamWriter( stream, java.nio.charset.StandardCharsets.UTF_8 ) );
	}

	/**
	 * Writes to a writer.
	 */
	public FileWriter( Writer writer )
	{
		out = new PrintWriter( writer );
	}

	/**
	 * Writes the text.
	 */
	public void print( String text )
	{
		out.print( text );
	}

	/**
	 * Writes the number.
	 */
	public void print( int value )
	{
		out.print( value );
	}

	/**
	 * Writes the object's text.
	 */
	public void print( Object value )
	{
		out.print( value );
	}

	/**
	 * Writes the text and a line end.
	 */
	public void println( String text )
	{
		out.print( text );
		out.print( "\n" );
	}

	/**
	 * Writes a line end.
	 */
	public void println()
	{
		out.print( "\n" );
	}

	/**
	 * Pushes what was written to the file or stream.
	 */
	public void flush()
	{
		out.flush();
	}

	/**
	 * Flushes and closes the file or stream.
	 */
	public void close()
	{
		out.close();
	}
}
