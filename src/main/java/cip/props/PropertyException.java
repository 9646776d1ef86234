package cip.props;

/**
 * Thrown when a property cannot be found, added, parsed or stored. Unchecked: callers catch it
 * around calls that declare nothing.
 */
public class PropertyException extends RuntimeException
{
	/**
	 * Creates the exception without a message.
	 */
	public PropertyException()
	{
		super();
	}

	/**
	 * Creates the exception with a message.
	 */
	public PropertyException( String msg )
	{
		super( msg );
	}
}
