package cip.logger;

/**
 * What answers a registered console entry: setLevel for a trace category's level, userRequest for
 * a command (the typed words after the command's display name).
 */
public interface TraceCmdListenerIF
{
	/**
	 * The category's trace level was set.
	 */
	public void setLevel( Level level );

	/**
	 * Answers a typed command; returns the text to print, or null.
	 */
	public String userRequest( String request );
}
