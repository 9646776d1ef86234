// Stand-in for the phone's hardware as typed lines: the registry of device commands.
package cip.userio;

import java.util.Map;
import java.util.TreeMap;

/**
 * The device console: typed lines that stand for what happens to the phone's hardware and
 * surroundings (keys pressed, handset lifted, a far end calling, a screenshot). Each stand-in
 * registers its verbs when the program first sets it up; execute runs a line through the verb's
 * command.
 */
public class DeviceConsole
{
	/**
	 * A device command: args[0] is the verb, the others the typed words after it.
	 */
	public interface Command
	{
		/**
		 * Runs the command; returns the text to print, or null.
		 */
		public String run( String[] args );
	}

	private static final Map commands = new TreeMap();

	/**
	 * Registers the command of a verb (replacing an earlier one).
	 */
	public static void register( String verb, Command cmd )
	{
		synchronized( commands )
		{
			commands.put( verb.toLowerCase(), cmd );
		}
	}

	/**
	 * Runs a typed line. Returns the command's text, or a short help naming the verbs when the
	 * line's verb is unknown.
	 */
	public static String execute( String line )
	{
		String[] args = line.trim().split( "\\s+" );
		Command cmd;
		synchronized( commands )
		{
			cmd = (Command)commands.get( args[0].toLowerCase() );
		}
		if( cmd == null )
		{
			return "unknown command: " + args[0] + " (device commands: " + verbs() + ")";
		}
		return cmd.run( args );
	}

	/**
	 * The registered verbs, comma separated.
	 */
	public static String verbs()
	{
		synchronized( commands )
		{
			return String.join( ", ", commands.keySet() );
		}
	}
}
