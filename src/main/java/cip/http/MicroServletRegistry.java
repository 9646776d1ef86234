package cip.http;

import java.util.Hashtable;

/**
 * The pages of the phone's web server: the servlet class that answers each path.
 */
public final class MicroServletRegistry
{
    private static final MicroServletRegistry singleton = new MicroServletRegistry();

    private final Hashtable servlets = new Hashtable();

    private MicroServletRegistry()
    {
    }

    /**
     * @return the registry
     */
    public static MicroServletRegistry getSingleton()
    {
        return singleton;
    }

    /**
     * Registers the servlet class (an HttpMicroServlet with a public no-argument constructor) that
     * answers a path.
     *
     * @param path the path, such as /CGI/Java/Serviceability
     * @param className the servlet's class name
     */
    public void register( final String path, final String className )
    {
        servlets.put( path, className );
    }

    /**
     * Removes the servlet of a path.
     */
    public void unregister( final String path )
    {
        servlets.remove( path );
    }

    /**
     * @return the servlet class name of the path, or null
     */
    public String lookup( final String path )
    {
        return (String)servlets.get( path );
    }
}
