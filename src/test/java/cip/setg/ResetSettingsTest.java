/*
 * Opens each reset kind under Reset Settings and checks what it does, mostly by capturing
 * System.out while the keys are typed. Cancel on the network reset prints nothing about a restart,
 * while Reset prints the fast DHCP restart line. The security reset clears ctlinstalled, and Reset
 * All prints a factory reset request. close puts the trust list flag back after each test.
 */
package cip.setg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Reset settings: each kind asks to confirm; Cancel does nothing, Reset does what the kind says.
 */
class ResetSettingsTest
{
	@AfterEach
	void close()
	{
		Ui.closeAll();
		Ui.set( "device.settings.security.ctlinstalled", Boolean.FALSE );
	}

	/**
	 * Runs the lines, waits the given time, and returns what the phone printed on standard output
	 * meanwhile.
	 */
	private static String output( long wait, String... lines )
	{
		// Only output printed while System.out is swapped is caught, including output from other
		// threads during the wait; finally restores the stream even if typing throws.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut( new PrintStream( out, true ) );
		try
		{
			Ui.type( lines );
			Thread.sleep( wait );
		}
		catch( InterruptedException e )
		{
			// Sets the interrupt flag again so the interruption is not lost.
			Thread.currentThread().interrupt();
		}
		finally
		{
			System.setOut( old );
		}
		return out.toString();
	}

	@Test
	void networkResetAsksThenRestartsTheNetwork()
	{
		Ui.closeAll();
		String confirm = Ui.type( "app settings", "nav down", "nav down", "nav down", "nav select", "nav down", "nav select" );
		assertTrue( confirm.contains( "Reset" ) && confirm.contains( "Cancel" ), confirm );
		// Soft 1 is Cancel, so no restart line may appear.
		assertFalse( output( 0, "soft 1" ).contains( "network restarts" ) );
		Ui.closeAll();
		Ui.type( "app settings", "nav down", "nav down", "nav down", "nav select", "nav down", "nav select" );
		assertTrue( output( 0, "soft 2" ).contains( "network restarts with fast DHCP" ) );
	}

	@Test
	void securityResetErasesTheTrustList()
	{
		Ui.set( "device.settings.security.ctlinstalled", Boolean.TRUE );
		Ui.closeAll();
		Ui.type( "app settings", "nav down", "nav down", "nav down", "nav select", "nav down", "nav down", "nav down", "nav select",
			"soft 2" );
		assertTrue( Ui.value( "device.settings.security.ctlinstalled" ).equals( "false" ) );
	}

	@Test
	void resetAllRequestsAFactoryReset()
	{
		Ui.closeAll();
		Ui.type( "app settings", "nav down", "nav down", "nav down", "nav select", "nav select" );
		// The 5 s wait keeps the capture open for output that follows the key later.
		String out = output( 5000, "soft 2" );
		assertTrue( out.contains( "factory reset requested" ), out );
	}
}
