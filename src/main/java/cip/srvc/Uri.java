package cip.srvc;

/**
 * A URI a menu item or a page holds: an http or https URL (Url), an application (ApplicationUri),
 * or any other URI text.
 */
public class Uri
{
    private String uri;

    /**
     * @param uri the URI text
     */
    public Uri( final String uri )
    {
        this.uri = uri == null ? "" : uri;
    }

    /**
     * Makes the Uri of a text: an ApplicationUri for "Application:", a Url for "http:" and "https:",
     * else a plain Uri.
     */
    public static Uri createUri( final String uri )
    {
        String u = uri == null ? "" : uri.trim();
        String l = u.toLowerCase();
        if( l.startsWith( "application:" ) )
        {
            return new ApplicationUri( u );
        }
        if( l.startsWith( "http:" ) || l.startsWith( "https:" ) )
        {
            return new Url( u );
        }
        return new Uri( u );
    }

    /** @return the URI text */
    public String getUri()
    {
        return uri;
    }

    /** Replaces the URI text. */
    protected void setUriText( final String uri )
    {
        this.uri = uri == null ? "" : uri;
    }

    public String toString()
    {
        return getUri();
    }
}
