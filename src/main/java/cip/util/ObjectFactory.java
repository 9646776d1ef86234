package cip.util;

import java.lang.reflect.Constructor;

/**
 * Creates objects of a class named at run time.
 */
public final class ObjectFactory
{
	private ObjectFactory()
	{
	}

	/**
	 * Creates an object of the class through its no-argument constructor and checks that it is of
	 * the expected type. Throws IllegalArgumentException when it cannot.
	 */
	public static Object create( Class type, Class expected )
	{
		Object o;
		try
		{
			Constructor c = type.getDeclaredConstructor();
			c.setAccessible( true );
			o = c.newInstance();
		}
		catch( Exception e )
		{
			throw new IllegalArgumentException( "cannot create " + type + ": " + e );
		}
		if( expected != null && !expected.isInstance( o ) )
		{
			throw new IllegalArgumentException( type + " is not a " + expected.getName() );
		}
		return o;
	}
}
