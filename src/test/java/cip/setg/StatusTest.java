/*
 * Walks the Device Statuses pages. A status message written to its property appears in the list,
 * network statistics start again from zero after Clear, and the call statistics page shows codec
 * and timing while a call is up. close also goes on-hook after each test.
 */
package cip.setg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Device statuses: the status messages, the network statistics and the statistics of a call.
 */
class StatusTest
{
	@AfterEach
	void close()
	{
		Ui.closeAll();
		TestPhone.type( "onhook" );
	}

	@Test
	void statusMessagesAreListed()
	{
		( (StatusProperty)Ui.property( "device.settings.status.messages" ) ).persistValue( "TFTP timeout test" );
		Ui.closeAll();
		String screen = Ui.type( "app settings", "nav down", "nav down", "nav select", "nav select" );
		assertTrue( screen.contains( "TFTP timeout test" ), screen );
	}

	@Test
	void networkStatisticsClearStartsFromZero()
	{
		Ui.closeAll();
		String screen = Ui.type( "app settings", "nav down", "nav down", "nav select", "nav down", "nav select" );
		assertTrue( screen.contains( "Clear" ) && screen.contains( ": " ), screen );
		screen = Ui.type( "soft 2" );
		// After soft 2 (Clear), the screen must contain ": " followed by 0 and 1 on their own
		// lines.
		assertTrue( screen.contains( ": \n0\n1\n" ), screen );
	}

	@Test
	void callStatisticsShowTheStreamOfACall()
	{
		Ui.closeAll();
		// Sets up an incoming call and answers it, so the call statistics page has a stream to
		// show.
		TestPhone.type( "ring 1 2000 Bob" );
		TestPhone.type( "offhook" );
		String screen = Ui.type( "app settings", "nav down", "nav down", "nav select", "nav down", "nav down", "nav select" );
		assertTrue( screen.contains( "Codec" ) && screen.contains( "ms" ), screen );
		assertTrue( SystemManager.getPropertyManager().propertyExists( "device.callagent.callcount" ) );
	}
}
