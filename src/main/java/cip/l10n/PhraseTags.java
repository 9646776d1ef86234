package cip.l10n;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The phrases of the user interface. getPhraseText(id) returns the text of a phrase id from the
 * phrase dictionary shipped on the classpath (l10n/phrases.txt); an id the dictionary lacks shows
 * as its number. The FormattedPhrase constants are phrases with places for values; their
 * patterns are in the same dictionary under their names.
 */
public final class PhraseTags
{
	/** Classpath resource of the phrase dictionary. */
	public static final String DICTIONARY = "l10n/phrases.txt";

	private static Hashtable phrases;
	private static Hashtable named;

	/** Formatted phrase "ACCESSORY_BT_ATTACH_FAILED". */
	public static final FormattedPhrase ACCESSORY_BT_ATTACH_FAILED = new FormattedPhrase( "ACCESSORY_BT_ATTACH_FAILED" );

	/** Formatted phrase "ACCESSORY_BT_DETTACH_FAILED". */
	public static final FormattedPhrase ACCESSORY_BT_DETTACH_FAILED = new FormattedPhrase( "ACCESSORY_BT_DETTACH_FAILED" );

	/** Formatted phrase "ACC_MAX_NUMBER_OF". */
	public static final FormattedPhrase ACC_MAX_NUMBER_OF = new FormattedPhrase( "ACC_MAX_NUMBER_OF" );

	/** Formatted phrase "ALTERNATE_NUMBER". */
	public static final FormattedPhrase ALTERNATE_NUMBER = new FormattedPhrase( "ALTERNATE_NUMBER" );

	/** Formatted phrase "ARE_YOU_SURE_DEL_THIS_BT". */
	public static final FormattedPhrase ARE_YOU_SURE_DEL_THIS_BT = new FormattedPhrase( "ARE_YOU_SURE_DEL_THIS_BT" );

	/** Formatted phrase "All_CALL_FOR". */
	public static final FormattedPhrase All_CALL_FOR = new FormattedPhrase( "All_CALL_FOR" );

	/** Formatted phrase "BY_S". */
	public static final FormattedPhrase BY_S = new FormattedPhrase( "BY_S" );

	/** Formatted phrase "CALL_HISTRORY_DETAILS". */
	public static final FormattedPhrase CALL_HISTRORY_DETAILS = new FormattedPhrase( "CALL_HISTRORY_DETAILS" );

	/** Formatted phrase "CONNECTED_WITH_CALL_LABEL". */
	public static final FormattedPhrase CONNECTED_WITH_CALL_LABEL = new FormattedPhrase( "CONNECTED_WITH_CALL_LABEL" );

	/** Formatted phrase "DATA_UPLOADED_FAIL". */
	public static final FormattedPhrase DATA_UPLOADED_FAIL = new FormattedPhrase( "DATA_UPLOADED_FAIL" );

	/** Formatted phrase "DATA_UPLOADED_SUCCESSFULLY". */
	public static final FormattedPhrase DATA_UPLOADED_SUCCESSFULLY = new FormattedPhrase( "DATA_UPLOADED_SUCCESSFULLY" );

	/** Formatted phrase "DETAILS_DETAILSID". */
	public static final FormattedPhrase DETAILS_DETAILSID = new FormattedPhrase( "DETAILS_DETAILSID" );

	/** Formatted phrase "DO_YOU_WANT_TO_CONFERENCE". */
	public static final FormattedPhrase DO_YOU_WANT_TO_CONFERENCE = new FormattedPhrase( "DO_YOU_WANT_TO_CONFERENCE" );

	/** Formatted phrase "DO_YOU_WANT_TO_RESUME_S". */
	public static final FormattedPhrase DO_YOU_WANT_TO_RESUME_S = new FormattedPhrase( "DO_YOU_WANT_TO_RESUME_S" );

	/** Formatted phrase "DO_YOU_WANT_TO_TRANSFER_TO". */
	public static final FormattedPhrase DO_YOU_WANT_TO_TRANSFER_TO = new FormattedPhrase( "DO_YOU_WANT_TO_TRANSFER_TO" );

	/** Formatted phrase "EDGE_ERROR_MSG_INVALID_VALUE". */
	public static final FormattedPhrase EDGE_ERROR_MSG_INVALID_VALUE = new FormattedPhrase( "EDGE_ERROR_MSG_INVALID_VALUE" );

	/** Formatted phrase "ENTER_PIN". */
	public static final FormattedPhrase ENTER_PIN = new FormattedPhrase( "ENTER_PIN" );

	/** Formatted phrase "ERASING_S". */
	public static final FormattedPhrase ERASING_S = new FormattedPhrase( "ERASING_S" );

	/** Formatted phrase "EXPANSION_MODULEd". */
	public static final FormattedPhrase EXPANSION_MODULEd = new FormattedPhrase( "EXPANSION_MODULEd" );

	/** Formatted phrase "FORWARDED_BY_S". */
	public static final FormattedPhrase FORWARDED_BY_S = new FormattedPhrase( "FORWARDED_BY_S" );

	/** Formatted phrase "FORWARDED_TO_S". */
	public static final FormattedPhrase FORWARDED_TO_S = new FormattedPhrase( "FORWARDED_TO_S" );

	/** Formatted phrase "Fors". */
	public static final FormattedPhrase Fors = new FormattedPhrase( "Fors" );

	/** Formatted phrase "HTTPErrord". */
	public static final FormattedPhrase HTTPErrord = new FormattedPhrase( "HTTPErrord" );

	/** Formatted phrase "INCOMING_CALL_ON_S". */
	public static final FormattedPhrase INCOMING_CALL_ON_S = new FormattedPhrase( "INCOMING_CALL_ON_S" );

	/** Formatted phrase "IPV4_STATE". */
	public static final FormattedPhrase IPV4_STATE = new FormattedPhrase( "IPV4_STATE" );

	/** Formatted phrase "IPV6_STATE". */
	public static final FormattedPhrase IPV6_STATE = new FormattedPhrase( "IPV6_STATE" );

	/** Formatted phrase "LIMITMISSEDCALL". */
	public static final FormattedPhrase LIMITMISSEDCALL = new FormattedPhrase( "LIMITMISSEDCALL" );

	/** Formatted phrase "LINES_IS_IN_USE". */
	public static final FormattedPhrase LINES_IS_IN_USE = new FormattedPhrase( "LINES_IS_IN_USE" );

	/** Formatted phrase "MILLISECONDS_ADDENDUM". */
	public static final FormattedPhrase MILLISECONDS_ADDENDUM = new FormattedPhrase( "MILLISECONDS_ADDENDUM" );

	/** Formatted phrase "MISSEDCALLS". */
	public static final FormattedPhrase MISSEDCALLS = new FormattedPhrase( "MISSEDCALLS" );

	/** Formatted phrase "ONEMISSEDCALL". */
	public static final FormattedPhrase ONEMISSEDCALL = new FormattedPhrase( "ONEMISSEDCALL" );

	/** Formatted phrase "ONEVOICEMAIL". */
	public static final FormattedPhrase ONEVOICEMAIL = new FormattedPhrase( "ONEVOICEMAIL" );

	/** Formatted phrase "ON_S". */
	public static final FormattedPhrase ON_S = new FormattedPhrase( "ON_S" );

	/** Formatted phrase "PICK_UP_A_CALL_ON". */
	public static final FormattedPhrase PICK_UP_A_CALL_ON = new FormattedPhrase( "PICK_UP_A_CALL_ON" );

	/** Formatted phrase "PRECEDENCE_S". */
	public static final FormattedPhrase PRECEDENCE_S = new FormattedPhrase( "PRECEDENCE_S" );

	/** Formatted phrase "Portd". */
	public static final FormattedPhrase Portd = new FormattedPhrase( "Portd" );

	/** Formatted phrase "RCVR_SIZE_MS". */
	public static final FormattedPhrase RCVR_SIZE_MS = new FormattedPhrase( "RCVR_SIZE_MS" );

	/** Formatted phrase "RECENTS_S". */
	public static final FormattedPhrase RECENTS_S = new FormattedPhrase( "RECENTS_S" );

	/** Formatted phrase "SELECT_CALL_TO_ANSWER_S". */
	public static final FormattedPhrase SELECT_CALL_TO_ANSWER_S = new FormattedPhrase( "SELECT_CALL_TO_ANSWER_S" );

	/** Formatted phrase "SELECT_CALL_TO_BARGE_S". */
	public static final FormattedPhrase SELECT_CALL_TO_BARGE_S = new FormattedPhrase( "SELECT_CALL_TO_BARGE_S" );

	/** Formatted phrase "SELECT_CALL_TO_CONFERENCE_WITH_S". */
	public static final FormattedPhrase SELECT_CALL_TO_CONFERENCE_WITH_S = new FormattedPhrase( "SELECT_CALL_TO_CONFERENCE_WITH_S" );

	/** Formatted phrase "SELECT_CALL_TO_DIVERT_S". */
	public static final FormattedPhrase SELECT_CALL_TO_DIVERT_S = new FormattedPhrase( "SELECT_CALL_TO_DIVERT_S" );

	/** Formatted phrase "SELECT_CALL_TO_PICK_UP_S". */
	public static final FormattedPhrase SELECT_CALL_TO_PICK_UP_S = new FormattedPhrase( "SELECT_CALL_TO_PICK_UP_S" );

	/** Formatted phrase "SELECT_CALL_TO_RESUME_S". */
	public static final FormattedPhrase SELECT_CALL_TO_RESUME_S = new FormattedPhrase( "SELECT_CALL_TO_RESUME_S" );

	/** Formatted phrase "SELECT_CALL_TO_TRANSFER_TO_S". */
	public static final FormattedPhrase SELECT_CALL_TO_TRANSFER_TO_S = new FormattedPhrase( "SELECT_CALL_TO_TRANSFER_TO_S" );

	/** Formatted phrase "SELECTs". */
	public static final FormattedPhrase SELECTs = new FormattedPhrase( "SELECTs" );

	/** Formatted phrase "SENDER_SIZE_MS". */
	public static final FormattedPhrase SENDER_SIZE_MS = new FormattedPhrase( "SENDER_SIZE_MS" );

	/** Formatted phrase "S_CALLS_IN_USE". */
	public static final FormattedPhrase S_CALLS_IN_USE = new FormattedPhrase( "S_CALLS_IN_USE" );

	/** Formatted phrase "S_CALLS_ON_HOLD". */
	public static final FormattedPhrase S_CALLS_ON_HOLD = new FormattedPhrase( "S_CALLS_ON_HOLD" );

	/** Formatted phrase "S_FOR_S". */
	public static final FormattedPhrase S_FOR_S = new FormattedPhrase( "S_FOR_S" );

	/** Formatted phrase "S_INCOMING_CALLS". */
	public static final FormattedPhrase S_INCOMING_CALLS = new FormattedPhrase( "S_INCOMING_CALLS" );

	/** Formatted phrase "S_OF_S_CALLS_ON_HOLD". */
	public static final FormattedPhrase S_OF_S_CALLS_ON_HOLD = new FormattedPhrase( "S_OF_S_CALLS_ON_HOLD" );

	/** Formatted phrase "Streamd". */
	public static final FormattedPhrase Streamd = new FormattedPhrase( "Streamd" );

	/** Formatted phrase "TITLE_WITH_ITEM". */
	public static final FormattedPhrase TITLE_WITH_ITEM = new FormattedPhrase( "TITLE_WITH_ITEM" );

	/** Formatted phrase "Tos". */
	public static final FormattedPhrase Tos = new FormattedPhrase( "Tos" );

	/** Formatted phrase "UPLOAD_Error". */
	public static final FormattedPhrase UPLOAD_Error = new FormattedPhrase( "UPLOAD_Error" );

	/** Formatted phrase "VOICEMAILS". */
	public static final FormattedPhrase VOICEMAILS = new FormattedPhrase( "VOICEMAILS" );

	/** Formatted phrase "XMLErrord". */
	public static final FormattedPhrase XMLErrord = new FormattedPhrase( "XMLErrord" );

	/** Formatted phrase "dRecords". */
	public static final FormattedPhrase dRecords = new FormattedPhrase( "dRecords" );

	/** Formatted phrase "dofd". */
	public static final FormattedPhrase dofd = new FormattedPhrase( "dofd" );

	private PhraseTags()
	{
	}

	/**
	 * Returns the text of a phrase id, or the id as text when the dictionary has none.
	 */
	public static String getPhraseText( int id )
	{
		load();
		String s = (String)phrases.get( Integer.valueOf( id ) );
		return s != null ? s : String.valueOf( id );
	}

	/**
	 * Returns true when the dictionary holds a text for the phrase id.
	 */
	public static boolean hasPhrase( int id )
	{
		load();
		return phrases.containsKey( Integer.valueOf( id ) );
	}

	/**
	 * Returns the pattern of a formatted phrase by its name, or null.
	 */
	static String getNamedPhrase( String name )
	{
		load();
		return (String)named.get( name );
	}

	private static synchronized void load()
	{
		if( phrases != null )
		{
			return;
		}
		Hashtable ids = new Hashtable();
		Hashtable names = new Hashtable();
		InputStream in = PhraseTags.class.getClassLoader().getResourceAsStream( DICTIONARY );
		if( in != null )
		{
			try
			{
				BufferedReader r = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
				try
				{
					parse( r, ids, names );
				}
				finally
				{
					r.close();
				}
			}
			catch( IOException e )
			{
				// the phrases read so far stay
			}
		}
		named = names;
		phrases = ids;
	}

	/**
	 * Reads dictionary lines: "id=text" into ids (Integer keys), "NAME=pattern" into names (when
	 * not null). '#' starts a comment line; "\\n" in a text is a line break.
	 */
	static void parse( BufferedReader r, Hashtable ids, Hashtable names ) throws IOException
	{
		String line;
		while( ( line = r.readLine() ) != null )
		{
			if( line.length() == 0 || line.charAt( 0 ) == '#' )
			{
				continue;
			}
			int eq = line.indexOf( '=' );
			if( eq <= 0 )
			{
				continue;
			}
			String key = line.substring( 0, eq ).trim();
			if( key.length() == 0 )
			{
				continue;
			}
			String text = line.substring( eq + 1 ).replace( "\\n", "\n" );
			if( Character.isDigit( key.charAt( 0 ) ) )
			{
				try
				{
					ids.put( Integer.valueOf( key ), text );
				}
				catch( NumberFormatException e )
				{
					// not an id
				}
			}
			else if( names != null )
			{
				names.put( key, text );
			}
		}
	}
}
