package cip.logger;

import cip.sys.Interface;
import cip.sys.Service;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The trace and console service (ITrace, ITraceCmd): writes trace lines to the trace output
 * (standard error), keeps the registered categories and commands, and answers typed console
 * lines: "debug" lists the trace categories and their levels, "debug &lt;category&gt; &lt;level&gt;"
 * sets a category's level through its listener's setLevel, and "&lt;command&gt; &lt;display name&gt;
 * [request]" (show, clear, dial, ...) returns the answer of the matching command's userRequest.
 */
public class TraceManager implements ITrace, ITraceCmd, Service
{
	private static volatile PrintStream output = System.err;

	private final List entries = new ArrayList();

	/**
	 * Sends the trace lines to the given stream (standard error by default).
	 */
	public static void setOutput( PrintStream out )
	{
		output = out;
	}

	public Interface getInterface( Class type )
	{
		return type.isInstance( this ) ? this : null;
	}

	/*--------------------------------- ITrace ---------------------------------*/

	public void debug( String className, String method, String message )
	{
		trace( Level.DEBUG, className, method, message );
	}

	public void info( String className, String method, String message )
	{
		trace( Level.INFO, className, method, message );
	}

	public void notice( String className, String method, String message )
	{
		trace( Level.NOTICE, className, method, message );
	}

	public void warn( String className, String method, String message )
	{
		trace( Level.WARN, className, method, message );
	}

	public void error( String className, String method, String message )
	{
		trace( Level.ERROR, className, method, message );
	}

	public void printStackTrace( Throwable t )
	{
		PrintStream out = output;
		synchronized( out )
		{
			out.println( "[" + Level.ERROR + "] " + t );
			t.printStackTrace( out );
		}
	}

	private void trace( Level level, String className, String method, String message )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( '[' ).append( level ).append( "] " ).append( className );
		if( method != null && method.trim().length() > 0 && !method.trim().equals( "?" ) )
		{
			sb.append( '.' ).append( method.trim() );
		}
		sb.append( ": " ).append( message );
		output.println( sb.toString() );
	}

	/*-------------------------------- ITraceCmd --------------------------------*/

	public void registerCategory( Category category, TraceCmdListenerIF listener )
	{
		synchronized( entries )
		{
			for( int i = 0; i < entries.size(); i++ )
			{
				Entry e = (Entry)entries.get( i );
				if( e.category == category )
				{
					e.listener = listener;
					return;
				}
			}
			entries.add( new Entry( category, listener ) );
		}
	}

	public void unregisterCategory( Category category )
	{
		synchronized( entries )
		{
			for( int i = entries.size() - 1; i >= 0; i-- )
			{
				if( ( (Entry)entries.get( i ) ).category == category )
				{
					entries.remove( i );
				}
			}
		}
	}

	public void registerCmd( Category category, TraceCmdListenerIF listener )
	{
		registerCategory( category, listener );
	}

	/*--------------------------------- console ---------------------------------*/

	/**
	 * Answers a typed console line: returns the text to print ("" when the answer is empty), or
	 * null when no registered entry takes the line's first word.
	 */
	public String command( String line )
	{
		String text = normalize( line );
		if( text.length() == 0 )
		{
			return null;
		}
		int sp = text.indexOf( ' ' );
		String verb = sp < 0 ? text : text.substring( 0, sp );
		String rest = sp < 0 ? "" : text.substring( sp + 1 );
		Entry[] all;
		synchronized( entries )
		{
			all = (Entry[])entries.toArray( new Entry[entries.size()] );
		}
		if( verb.equalsIgnoreCase( "debug" ) )
		{
			return debug( all, rest );
		}

		Entry best = null;
		boolean known = false;
		for( int i = 0; i < all.length; i++ )
		{
			Entry e = all[i];
			if( !verb.equalsIgnoreCase( e.category.getCommand() ) )
			{
				continue;
			}
			known = true;
			String display = normalize( e.category.getDisplayName() );
			if( ( rest.equalsIgnoreCase( display ) || rest.toLowerCase().startsWith( display.toLowerCase() + " " ) )
				&& ( best == null || display.length() > normalize( best.category.getDisplayName() ).length() ) )
			{
				best = e;
			}
		}
		if( best != null )
		{
			String request = rest.substring( normalize( best.category.getDisplayName() ).length() ).trim();
			String answer = best.listener.userRequest( request );
			return answer == null ? "" : answer;
		}
		if( known )
		{
			StringBuffer sb = new StringBuffer( "usage:" );
			for( int i = 0; i < all.length; i++ )
			{
				if( verb.equalsIgnoreCase( all[i].category.getCommand() ) )
				{
					String help = all[i].category.getHelp();
					sb.append( "\n  " ).append( help != null && help.startsWith( verb ) ? help
						: verb + " " + all[i].category.getDisplayName() );
				}
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * "debug": the trace categories with their levels; "debug NAME": one; "debug NAME LEVEL":
	 * sets the level of the categories of that name or display name.
	 */
	private String debug( Entry[] all, String rest )
	{
		String[] args = rest.length() == 0 ? new String[0] : rest.split( " " );
		StringBuffer sb = new StringBuffer();
		Level level = null;
		if( args.length >= 2 )
		{
			level = Level.getLevel( args[1] );
			if( level == null )
			{
				return "unknown level " + args[1] + ": debug, info, notice, warn, error or crit";
			}
		}
		for( int i = 0; i < all.length; i++ )
		{
			Entry e = all[i];
			if( !"debug".equalsIgnoreCase( e.category.getCommand() ) )
			{
				continue;
			}
			if( args.length > 0 && !args[0].equalsIgnoreCase( e.category.getName() )
				&& !args[0].equalsIgnoreCase( e.category.getDisplayName() ) )
			{
				continue;
			}
			if( level != null )
			{
				e.level = level;
				e.listener.setLevel( level );
			}
			if( sb.length() > 0 )
			{
				sb.append( '\n' );
			}
			sb.append( e.category.getName() ).append( " (" ).append( e.category.getDisplayName() ).append( "): " ).append( e.level );
		}
		if( sb.length() == 0 && args.length > 0 )
		{
			return "unknown category " + args[0];
		}
		return sb.toString();
	}

	private static String normalize( String s )
	{
		return s == null ? "" : s.trim().replaceAll( "\\s+", " " );
	}

	/**
	 * A registered category with its listener and the level it was last set to.
	 */
	private static final class Entry
	{
		final Category category;
		TraceCmdListenerIF listener;
		Level level;

		Entry( Category category, TraceCmdListenerIF listener )
		{
			this.category = category;
			this.listener = listener;
			this.level = category.getLevel();
		}
	}
}
