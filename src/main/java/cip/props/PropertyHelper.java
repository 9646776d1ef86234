package cip.props;

/**
 * Shortcuts that create a typed property when it is missing or set and commit it when it exists.
 */
public final class PropertyHelper
{
	private PropertyHelper()
	{
	}

	/**
	 * Sets and commits the string property of that name; adds it first when it is missing.
	 */
	public static void commitStringProperty( String name, String value, boolean persist ) throws PropertyException
	{
		PropertyManagerServices pm = PropertyManagerServices.getInstance();
		if( pm.propertyExists( name ) )
		{
			Property p = pm.getProperty( name );
			p.setPersistentValue( value );
			p.commit();
		}
		else
		{
			StringProperty p = new StringProperty( value );
			pm.addProperty( p, name, persist );
			p.commit();
		}
	}

	/**
	 * Adds a boolean property with the value when it is missing. When it exists, its value is
	 * replaced only if overwrite is set.
	 */
	public static void createBooleanProperty( String name, boolean value, boolean persist, boolean overwrite )
		throws PropertyException
	{
		create( name, new BooleanProperty( value ), Boolean.valueOf( value ), persist, overwrite );
	}

	/**
	 * Adds an integer property with the value when it is missing. When it exists, its value is
	 * replaced only if overwrite is set.
	 */
	public static void createIntegerProperty( String name, int value, boolean persist, boolean overwrite )
		throws PropertyException
	{
		create( name, new IntegerProperty( value ), Integer.valueOf( value ), persist, overwrite );
	}

	/**
	 * Adds a string property with the value when it is missing. When it exists, its value is
	 * replaced only if overwrite is set.
	 */
	public static void createStringProperty( String name, String value, boolean persist, boolean overwrite )
		throws PropertyException
	{
		create( name, new StringProperty( value ), value, persist, overwrite );
	}

	private static void create( String name, Property fresh, Object value, boolean persist, boolean overwrite )
	{
		PropertyManagerServices pm = PropertyManagerServices.getInstance();
		if( !pm.propertyExists( name ) )
		{
			pm.addProperty( fresh, name, persist );
			fresh.commit();
		}
		else if( overwrite )
		{
			Property p = pm.getProperty( name );
			p.setPersistentValue( value );
			p.commit();
		}
	}
}
