package cip.xsi;

/**
 * A notify URI, "Notify:protocol:host:port:path[:data]": a message sent to a server when an
 * application event happens. The data is everything after the fifth colon.
 */
public class NotifyUri
{
    private final String uri;
    private String head = "";
    private String data = "";

    /**
     * @param uri the URI text
     */
    public NotifyUri( final String uri )
    {
        this.uri = uri == null ? "" : uri;
        parseUri();
    }

    /**
     * Reads the fields of the URI.
     *
     * @return false when protocol, host, port or path is missing
     */
    public boolean parseUri()
    {
        int at = -1;
        head = uri;
        data = "";
        for( int i = 0; i < 4; i++ )
        {
            at = uri.indexOf( ':', at + 1 );
            if( at < 0 )
            {
                return false;
            }
        }
        int fifth = uri.indexOf( ':', at + 1 );
        head = fifth < 0 ? uri : uri.substring( 0, fifth );
        data = fifth < 0 ? "" : uri.substring( fifth + 1 );
        return head.indexOf( "::" ) < 0 && !head.endsWith( ":" );
    }

    /** @return the data sent ("" for none) */
    public String getData()
    {
        return data;
    }

    /** Sets the data sent. */
    public void setData( final String data )
    {
        this.data = data == null ? "" : data;
    }

    /** @return the URI built from its fields */
    public String getUri()
    {
        return data.length() == 0 ? head : head + ":" + data;
    }

    public String toString()
    {
        return getUri();
    }
}
