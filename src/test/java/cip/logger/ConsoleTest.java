/*
 * Types commands on the booted test phone's console through TestPhone.type and compares the
 * returned text. The second test reads TestPhone.trace once before opening settings to drain it,
 * so the trace read afterward holds only output from that step.
 */
package cip.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.TestPhone;

import org.junit.jupiter.api.Test;

/**
 * The console of the booted phone: registered categories answer their typed commands, and the
 * debug command sets a category's trace level, which its trace output follows.
 */
class ConsoleTest
{
	@Test
	void registeredCommandsAnswer()
	{
		String lines = TestPhone.type( "show line all" );
		assertTrue( lines.contains( "Inst DirectoryNumber" ) && lines.contains( "1001" ), lines );
		// A bare debug lists each category with its current level.
		assertTrue( TestPhone.type( "debug" ).contains( "cip.comp (Component): notice" ) );
		String usage = TestPhone.type( "show no-such-thing" );
		assertTrue( usage.startsWith( "usage:" ) && usage.contains( "show line" ), usage );
		// An unknown level word is rejected before the category's level is touched.
		assertTrue( TestPhone.type( "debug cip.comp loud" ).startsWith( "unknown level" ) );
		assertEquals( "unknown category nothing", TestPhone.type( "debug nothing debug" ) );
	}

	@Test
	void debugLevelChangesTraceOutput()
	{
		// A category can be named by its short name or by its full name, as the next block shows,
		// and the answer echoes both.
		assertEquals( "cip.comp (Component): debug", TestPhone.type( "debug Component debug" ) );
		TestPhone.trace();
		openAndCloseSettings();
		assertTrue( TestPhone.trace().contains( "[debug] cip.comp." ) );

		assertEquals( "cip.comp (Component): notice", TestPhone.type( "debug cip.comp notice" ) );
		TestPhone.trace();
		openAndCloseSettings();
		assertFalse( TestPhone.trace().contains( "[debug] cip.comp." ) );
	}

	private static void openAndCloseSettings()
	{
		// Opens the settings app and then closes it, giving the component category some activity
		// to trace.
		TestPhone.type( "app settings" );
		TestPhone.type( "app settings" );
	}
}
