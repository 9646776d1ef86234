package cip.l10n;

import cip.io.FileSystem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * A locale property holding a dictionary of phrases read from a UTF-8 file of "id=text" lines
 * ('#' starts a comment); PhraseTags reads the shipped dictionary the same way.
 */
public abstract class DictionaryProperty extends LocaleItemProperty
{
	private final Hashtable phrases = new Hashtable();

	/**
	 * Returns the text of a phrase id, or null when the dictionary has none.
	 */
	public String getPhrase( int id )
	{
		return (String)phrases.get( Integer.valueOf( id ) );
	}

	/**
	 * Returns the number of phrases.
	 */
	public int size()
	{
		return phrases.size();
	}

	boolean processFile( String fileName )
	{
		try
		{
			BufferedReader r = new BufferedReader(
				new InputStreamReader( new FileInputStream( FileSystem.getActualPath( fileName ) ), "UTF-8" ) );
			try
			{
				Hashtable read = new Hashtable();
				PhraseTags.parse( r, read, null );
				phrases.clear();
				phrases.putAll( read );
			}
			finally
			{
				r.close();
			}
			setPropertyChanged();
			return false;
		}
		catch( IOException e )
		{
			return true;
		}
	}

	protected void dispose()
	{
		super.dispose();
		phrases.clear();
	}
}
