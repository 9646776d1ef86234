package cip.sys;

/**
 * Something registered with SystemManager that hands out the interfaces it implements.
 */
public interface Service
{
	/**
	 * Returns the implementation of the given interface, or null when this service has none.
	 */
	public Interface getInterface( Class type );
}
