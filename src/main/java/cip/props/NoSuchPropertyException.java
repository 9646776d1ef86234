package cip.props;

/**
 * Thrown when no property of the asked name exists.
 */
public class NoSuchPropertyException extends PropertyException
{
	/**
	 * Creates the exception without a message.
	 */
	public NoSuchPropertyException()
	{
		super();
	}

	/**
	 * Creates the exception for the missing property's name.
	 */
	public NoSuchPropertyException( String name )
	{
		super( name );
	}
}
