package cip.userio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.Test;

/**
 * Device keys reach the listeners that InputManager holds: the settings key raises the settings
 * application, and pressed again returns to the call screens.
 */
class DeviceKeyTest
{
	private static String inFocus()
	{
		return SystemManager.getApplicationManager().getApplicationInFocus().getShortName();
	}

	@Test
	void applicationKeyRaisesItsApplication()
	{
		TestPhone.boot();
		assertEquals( "callui", inFocus() );
		assertEquals( "", TestPhone.type( "app settings" ) );
		assertEquals( "settings", inFocus() );
		TestPhone.type( "app settings" );
		assertEquals( "callui", inFocus() );
	}
}
