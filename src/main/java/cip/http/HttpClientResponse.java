package cip.http;

/**
 * The reply to an HTTP request: its result code, the kind of its content, the file its body was
 * saved in, and what its headers ask (refresh, expiry, credentials).
 */
public class HttpClientResponse
{
    /** Status: the body arrived whole. */
    public static final int STATUS_OK = 0;
    /** Status: the body was longer than the phone keeps, and was cut. */
    public static final int STATUS_TOO_LARGE = 17;

    /** Content kinds (getMime) and their content types. */
    private static final Object[][] MIME_TYPES = {
        { Integer.valueOf( 0 ), "text/html" },
        { Integer.valueOf( 5 ), "text/plain" },
        { Integer.valueOf( 9 ), "image/png" },
        { Integer.valueOf( 12 ), "text/xml" },
        { Integer.valueOf( 44 ), "text/vnd.sun.j2me.app-descriptor" },
        { Integer.valueOf( 45 ), "audio/basic" },
        { Integer.valueOf( 46 ), "application/java-archive" } };

    private final HttpClientConnection connection;
    private final String url;
    private final int resultType;
    private final int mime;
    private final String encoding;
    private final String responseFileName;
    private final int status;
    private final long expiration;
    private final long refreshTime;
    private final String refreshPath;
    private final String realm;

    HttpClientResponse( HttpClientConnection connection, String url, int resultType, int mime, String encoding,
        String responseFileName, int status, long expiration, long refreshTime, String refreshPath, String realm )
    {
        this.connection = connection;
        this.url = url;
        this.resultType = resultType;
        this.mime = mime;
        this.encoding = encoding;
        this.responseFileName = responseFileName;
        this.status = status;
        this.expiration = expiration;
        this.refreshTime = refreshTime;
        this.refreshPath = refreshPath;
        this.realm = realm;
    }

    /**
     * @return the content kind of a content type: 12 XML, 5 text, 9 PNG, 45 audio, 44 MIDlet
     *         descriptor, 46 MIDlet archive, 0 HTML or none, -1 any other
     */
    public static int getMimeCode( final String contentType )
    {
        if( contentType == null || contentType.trim().length() == 0 )
        {
            return 0;
        }
        String t = contentType.toLowerCase();
        int semi = t.indexOf( ';' );
        t = ( semi >= 0 ? t.substring( 0, semi ) : t ).trim();
        if( t.indexOf( "xml" ) >= 0 || t.startsWith( "x-" ) )
        {
            return 12;
        }
        if( t.startsWith( "audio/" ) )
        {
            return 45;
        }
        for( int i = 0; i < MIME_TYPES.length; i++ )
        {
            if( MIME_TYPES[i][1].equals( t ) )
            {
                return ( (Integer)MIME_TYPES[i][0] ).intValue();
            }
        }
        return t.startsWith( "text/" ) ? 5 : -1;
    }

    /**
     * @return the content type of a content kind (text/html for an unknown one)
     */
    public static String getMimeType( final int code )
    {
        for( int i = 0; i < MIME_TYPES.length; i++ )
        {
            if( ( (Integer)MIME_TYPES[i][0] ).intValue() == code )
            {
                return (String)MIME_TYPES[i][1];
            }
        }
        return "text/html";
    }

    /** @return the content kind (see getMimeCode) */
    public int getMime()
    {
        return mime;
    }

    /** @return the HTTP result code (200, 404, ...) */
    public int getResultType()
    {
        return resultType;
    }

    /** @return STATUS_OK, or STATUS_TOO_LARGE when the body was cut */
    public int getStatus()
    {
        return status;
    }

    /** @return the URL the reply came from */
    public String getUrl()
    {
        return url;
    }

    /** @return the phone path of the file holding the body */
    public String getResponseFileName()
    {
        return responseFileName;
    }

    /** @return the character encoding of the body (utf-8 when the reply names none) */
    public String getEncoding()
    {
        return encoding;
    }

    /** @return whether the reply's Expires time has passed */
    public boolean isExpired()
    {
        return expiration != 0 && System.currentTimeMillis() >= expiration;
    }

    /** @return whether the reply asks to be refreshed after a time */
    public boolean haveRefreshTimer()
    {
        return refreshTime >= 0;
    }

    /** @return the time after which the page is refreshed, in milliseconds */
    public long getRefreshTime()
    {
        return refreshTime < 0 ? 0 : refreshTime;
    }

    /** @return whether the refresh fetches another URL */
    public boolean haveRefreshUrl()
    {
        return refreshPath != null && refreshPath.length() > 0;
    }

    /** @return the URL the refresh fetches, or null */
    public String getRefreshPath()
    {
        return refreshPath;
    }

    /** @return the realm the server asks credentials for, or "" */
    public String getRealm()
    {
        return realm == null ? "" : realm;
    }

    /** @return the connection that carried the request */
    public HttpClientConnection getConnection()
    {
        return connection;
    }
}
