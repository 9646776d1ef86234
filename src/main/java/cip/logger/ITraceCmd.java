package cip.logger;

import cip.sys.Interface;

/**
 * The console registry: packages register their trace categories and console commands here, and
 * typed console lines reach the listener of the matching entry.
 */
public interface ITraceCmd extends Interface
{
	/**
	 * Registers a trace category (or a command) with the listener that answers it.
	 */
	public void registerCategory( Category category, TraceCmdListenerIF listener );

	/**
	 * Removes a category registered before.
	 */
	public void unregisterCategory( Category category );

	/**
	 * Registers a console command with the listener that answers it.
	 */
	public void registerCmd( Category category, TraceCmdListenerIF listener );
}
