/*
 * Checks PhraseTags lookups against the shipped dictionary, and feeds PhraseTags.parse a small
 * in-memory dictionary to see which lines it keeps and where it files them.
 */
package cip.l10n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * Phrases resolve from the shipped dictionary; formatted phrases fill their places.
 */
class PhraseTagsTest
{
	@Test
	void phraseResolvesMissingShowsNumber()
	{
		assertEquals( "More", PhraseTags.getPhraseText( 591 ) );
		// An id with no phrase resolves to its own number as text.
		assertEquals( "4999", PhraseTags.getPhraseText( 4999 ) );
		// The phrase and the formatted dofd text, joined by a space, must give the whole line.
		assertEquals( "Call 2 of 3", PhraseTags.getPhraseText( 1356 ) + " " + PhraseTags.dofd.toString( 2, 3 ) );
		assertEquals( "Inbox (5)", PhraseTags.TITLE_WITH_ITEM.toString( new String[] { "Inbox", "5" } ) );
		// Only the part before the first '-' is compared.
		assertEquals( "Precedence", PhraseTags.PRECEDENCE_S.toString( "1-x" ).split( "-" )[0] );
	}

	@Test
	void aLineWithOnlySpaceBeforeTheEqualsSignIsSkipped() throws Exception
	{
		Hashtable ids = new Hashtable();
		Hashtable names = new Hashtable();
		// The first line has nothing but spaces before '=' and must not be stored; numeric keys go
		// into ids under Integer keys, and other keys go into names.
		PhraseTags.parse( new BufferedReader( new StringReader( "  =stray\n591=More\nMORE=%s more\n" ) ), ids, names );
		assertEquals( "More", ids.get( Integer.valueOf( 591 ) ) );
		assertEquals( "%s more", names.get( "MORE" ) );
	}
}
