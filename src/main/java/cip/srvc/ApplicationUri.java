package cip.srvc;

/**
 * An application URI, "Application:vendor/suite name": an internal application or a MIDlet suite.
 */
public class ApplicationUri extends Uri
{
    /**
     * @param uri the URI text
     */
    public ApplicationUri( final String uri )
    {
        super( uri );
    }

    private String body()
    {
        String u = getUri();
        int colon = u.indexOf( ':' );
        return colon >= 0 ? u.substring( colon + 1 ) : u;
    }

    /** @return the vendor: the text before the first '/' ("" when none) */
    public String getVendorName()
    {
        String b = body();
        int slash = b.indexOf( '/' );
        return slash >= 0 ? b.substring( 0, slash ) : "";
    }

    /** @return the suite name: the text after the first '/' (all of it when none) */
    public String getSuiteName()
    {
        String b = body();
        int slash = b.indexOf( '/' );
        return slash >= 0 ? b.substring( slash + 1 ) : b;
    }
}
