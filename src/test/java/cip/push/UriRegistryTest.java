/*
 * Checks URI dispatch on the booted phone. A console "uri" line runs a registered URI and refuses
 * an unknown one. With two listeners registered under overlapping prefixes, executeUri shows which
 * entry takes a URI, that the response added at index 0 is what both the caller and the push
 * callback get, and that disposing an entry takes its prefix out. Entries are created in the test
 * and disposed in finally, so later tests find the registry as before.
 */
package cip.push;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cip.sys.TestPhone;

import org.junit.jupiter.api.Test;

/**
 * URIs typed on the console run through the registry of the booted program.
 */
class UriRegistryTest
{
	@Test
	void registeredUriRunsUnknownUriIsRefused()
	{
		// Key:NavUp is expected to be registered by the booted program; trim drops any whitespace
		// around the console answer.
		assertEquals( "Success", TestPhone.type( "uri Key:NavUp" ).trim() );
		assertEquals( "Invalid URI", TestPhone.type( "uri Nothing:Here" ).trim() );
	}

	@Test
	void longestEntryTakesTheUriAndAnsweredOnce()
	{
		// Boots first, because constructing a UriRegistryEntry registers it in the booted
		// program's registry.
		TestPhone.boot();
		final StringBuffer got = new StringBuffer();
		IUriListener l = new IUriListener()
		{
			public void uriFired( String uri, PendingElement pe )
			{
				got.append( uri );
				pe.addUriResponse( uri, "Success", 0 );
				// A second response for the same URI at index 1 must not replace the first; the
				// assertions below still expect "Success".
				pe.addUriResponse( uri, "Again", 1 );
			}

			public void uriFired( String uri, int index, PendingElement pe )
			{
			}
		};
		// The prefixes overlap: "TestA2:" matches both URIs tried below, while "TestA2:Long"
		// matches only the second.
		UriRegistryEntry shortEntry = new UriRegistryEntry( l, "TestA2:" );
		UriRegistryEntry longEntry = new UriRegistryEntry( new IUriListener()
		{
			public void uriFired( String uri, PendingElement pe )
			{
				pe.addUriResponse( uri, "Long", 0 );
			}

			public void uriFired( String uri, int index, PendingElement pe )
			{
			}
		}, "TestA2:Long" );
		try
		{
			final StringBuffer pushed = new StringBuffer();
			// The lower-case "testa2:x" still reaches the "TestA2:" listener, so prefix matching
			// ignores case. The lambda records the response text handed to the push callback.
			PendingElement pe = UriRegistry.executeUri( "testa2:x", p -> pushed.append( p.getPushResponse().getResponseText() ) );
			assertEquals( "testa2:x", got.toString() );
			assertEquals( "Success", pe.getResponseText() );
			assertEquals( "Success", pushed.toString() );
			// "TestA2:Long/1" matches both prefixes, and the longer "TestA2:Long" entry answers.
			assertEquals( "Long", UriRegistry.executeUri( "TestA2:Long/1" ).getResponseText() );
			shortEntry.dispose();
			// With the short entry disposed, no prefix matches "TestA2:x", because "TestA2:Long"
			// does not, so the registry answers "Invalid URI".
			assertEquals( "Invalid URI", UriRegistry.executeUri( "TestA2:x" ).getResponseText() );
		}
		finally
		{
			// Runs even when an assertion fails, so neither test listener stays registered for
			// later tests.
			shortEntry.dispose();
			longEntry.dispose();
		}
	}
}
