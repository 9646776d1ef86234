package cip.srvc;

/**
 * A dial URI, "Dial:digits[:audible feedback 0|1[:external application id[:use the
 * application's own screen 0|1]]]".
 */
public class DialUri extends Uri
{
    private String sequence = "";
    private int audibleFeedback = 1;
    private String externalAppId = "";
    private int useExternalAppUI = 0;

    /**
     * @param uri the URI text
     */
    public DialUri( final String uri )
    {
        super( uri );
    }

    /**
     * Splits "Scheme:a:b:c..." into its fields after the scheme.
     */
    static String[] fields( final String uri )
    {
        int colon = uri.indexOf( ':' );
        return colon < 0 ? new String[0] : uri.substring( colon + 1 ).split( ":", -1 );
    }

    static int flag( final String s ) throws NumberFormatException
    {
        int v = Integer.parseInt( s.trim() );
        if( v != 0 && v != 1 )
        {
            throw new NumberFormatException( s );
        }
        return v;
    }

    /**
     * Reads the fields of the URI.
     *
     * @return false when the digits are missing or a flag is not 0 or 1
     */
    public boolean parseUri()
    {
        String[] f = fields( getUri() );
        if( f.length == 0 || f[0].trim().length() == 0 )
        {
            return false;
        }
        try
        {
            sequence = f[0].trim();
            audibleFeedback = f.length > 1 && f[1].length() > 0 ? flag( f[1] ) : 1;
            externalAppId = f.length > 2 ? f[2].trim() : "";
            useExternalAppUI = f.length > 3 && f[3].length() > 0 ? flag( f[3] ) : 0;
        }
        catch( NumberFormatException e )
        {
            return false;
        }
        return true;
    }

    /** @return the digits to dial */
    public String getDialSequence()
    {
        return sequence;
    }

    /** @return the id of the external application that dials ("" for none) */
    public String getExternalAppId()
    {
        return externalAppId;
    }

    /** @return 1 when the external application shows the call itself */
    public int getUseExternalAppUI()
    {
        return useExternalAppUI;
    }

    /** @return 1 when the digits are played as they are dialed */
    public int getAudibleFeedback()
    {
        return audibleFeedback;
    }
}
