package cip.l10n;

import cip.props.Property;

/**
 * Names a locale property and the class that makes it.
 */
public class LocalePropertyDesc
{
	private final String name;
	private final Class propertyClass;

	/**
	 * Describes the property of that name, an instance of the class.
	 */
	public LocalePropertyDesc( String name, Class propertyClass )
	{
		this.name = name;
		this.propertyClass = propertyClass;
	}

	/**
	 * Returns the property name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the class of the property.
	 */
	public Class getPropertyClass()
	{
		return propertyClass;
	}

	/**
	 * Creates the property through its no-argument constructor and reads its file. Returns null
	 * when it cannot be created.
	 */
	public Property createProperty()
	{
		try
		{
			java.lang.reflect.Constructor c = propertyClass.getDeclaredConstructor();
			c.setAccessible( true );
			Property p = (Property)c.newInstance();
			if( p instanceof LocaleItemProperty )
			{
				( (LocaleItemProperty)p ).load();
			}
			return p;
		}
		catch( Exception e )
		{
			return null;
		}
	}
}
