package cip.props;

/**
 * Checks a value proposed for a property. A validator that refuses the value may set the
 * property's validate error text.
 */
public interface ValidatorIF
{
	/**
	 * Returns true when the value may be given to the property.
	 */
	public boolean isValid( Property property, Object value );
}
