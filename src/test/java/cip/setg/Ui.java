package cip.setg;

import cip.props.Property;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

/**
 * Test helper: types device lines and reads the screen and the settings of the booted phone.
 */
final class Ui
{
	private Ui()
	{
	}

	/** Types each line; returns the screen text after the last. */
	static String type( String... lines )
	{
		for( int i = 0; i < lines.length; i++ )
		{
			TestPhone.type( lines[i] );
		}
		return TestPhone.type( "text" );
	}

	/** The value of a setting as text. */
	static String value( String name )
	{
		return String.valueOf( property( name ).getPersistentValue() );
	}

	static Property property( String name )
	{
		TestPhone.boot();
		return SystemManager.getPropertyManager().getProperty( name );
	}

	/** Gives a setting a value and keeps it. */
	static void set( String name, Object value )
	{
		Property p = property( name );
		p.getProvisionalIF().setProvisionalValue( value );
		p.getProvisionalIF().commitProvisionalValue();
	}

	/**
	 * Closes the settings, preferences and phone information applications; edits left pending
	 * are dropped.
	 */
	static void closeAll()
	{
		TestPhone.type( "uri Init:Settings" );
		TestPhone.type( "uri Init:UserPref" );
		TestPhone.type( "uri Init:PhoneInfo" );
		for( java.util.Enumeration e = SystemManager.getPropertyManager().getProperties( "device.settings.*" ); e.hasMoreElements(); )
		{
			( (Property)e.nextElement() ).getProvisionalIF().revertProvisionalValue();
		}
		SettingsMediatorFactory.getMediator().modified( false );
	}

	/** Opens the settings on the IPv4 configuration menu. */
	static String ipv4()
	{
		closeAll();
		return type( "app settings", "nav select", "nav select" );
	}
}
