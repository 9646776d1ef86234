package cip.sys;

/**
 * Something that calls listeners of one or more listener types.
 */
public interface EventSource
{
	/**
	 * Adds a listener of the given listener type.
	 */
	public void addListener( Interface listener, Class listenerType );

	/**
	 * Removes a listener of the given listener type.
	 */
	public void removeListener( Interface listener, Class listenerType );
}
