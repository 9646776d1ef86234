// Stand-in for the phone's native console logs; lists the log files of the data folder.
package cip.props;

/**
 * The console logs of the phone: here the files of the data folder's "log" folder, a line each
 * (name and size).
 */
public class NativeConsoleLogProperty extends NativeStatistics
{
	/**
	 * Creates the list; update() reads it.
	 */
	public NativeConsoleLogProperty()
	{
		super( "ConsoleLogs", new String[] { "Logs" } );
	}

	public void update()
	{
		put( 0, listFolder( "log" ) );
	}

	/**
	 * The list of log files.
	 */
	public String toString()
	{
		return getValue( 0 );
	}
}
