package cip.props;

/**
 * Thrown when a text or stored value cannot be turned into a property's value.
 */
public class PropertyFormatException extends PropertyException
{
	/**
	 * Creates the exception without a message.
	 */
	public PropertyFormatException()
	{
		super();
	}

	/**
	 * Creates the exception with a message.
	 */
	public PropertyFormatException( String msg )
	{
		super( msg );
	}
}
