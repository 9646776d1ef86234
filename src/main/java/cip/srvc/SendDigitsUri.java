package cip.srvc;

/**
 * A URI that sends digits on the call of an application, "SendDigits:digits[:audible feedback
 * 0|1[:external application id]]".
 */
public class SendDigitsUri extends Uri
{
    private String sequence = "";
    private int audibleFeedback = 1;
    private String externalAppId = "";

    /**
     * @param uri the URI text
     */
    public SendDigitsUri( final String uri )
    {
        super( uri );
    }

    /**
     * Reads the fields of the URI.
     *
     * @return false when the digits are missing or the feedback flag is not 0 or 1
     */
    public boolean parseUri()
    {
        String[] f = DialUri.fields( getUri() );
        if( f.length == 0 || f[0].trim().length() == 0 )
        {
            return false;
        }
        try
        {
            sequence = f[0].trim();
            audibleFeedback = f.length > 1 && f[1].length() > 0 ? DialUri.flag( f[1] ) : 1;
            externalAppId = f.length > 2 ? f[2].trim() : "";
        }
        catch( NumberFormatException e )
        {
            return false;
        }
        return true;
    }

    /** @return the digits to send */
    public String getSendDigitsSequence()
    {
        return sequence;
    }

    /** @return the id of the application whose call takes the digits ("" for any) */
    public String getExternalAppId()
    {
        return externalAppId;
    }

    /** @return 1 when the digits are played as they are sent */
    public int getAudibleFeedback()
    {
        return audibleFeedback;
    }
}
