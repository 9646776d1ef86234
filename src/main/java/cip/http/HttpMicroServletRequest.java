package cip.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * A request to the phone's web server: its method, path, parameters (of the query string and of a
 * form body) and body.
 */
public class HttpMicroServletRequest
{
    private final String method;
    private final String path;
    private final String body;
    private final Hashtable parameters = new Hashtable();

    /**
     * @param method GET or POST
     * @param path the path of the URL
     * @param query the query string, or null
     * @param body the body, or ""
     * @param formBody whether the body is form data whose fields are parameters too
     */
    HttpMicroServletRequest( final String method, final String path, final String query, final String body,
        final boolean formBody )
    {
        this.method = method;
        this.path = path;
        this.body = body == null ? "" : body;
        addParameters( query );
        if( formBody )
        {
            addParameters( this.body );
        }
    }

    private void addParameters( final String text )
    {
        if( text == null || text.length() == 0 )
        {
            return;
        }
        String[] pairs = text.split( "&" );
        for( int i = 0; i < pairs.length; i++ )
        {
            int eq = pairs[i].indexOf( '=' );
            String name = eq < 0 ? pairs[i] : pairs[i].substring( 0, eq );
            String value = eq < 0 ? "" : pairs[i].substring( eq + 1 );
            try
            {
                name = URLDecoder.decode( name, "UTF-8" );
                value = URLDecoder.decode( value, "UTF-8" );
            }
            catch( UnsupportedEncodingException | IllegalArgumentException e )
            {
                // kept as sent
            }
            if( name.length() > 0 && !parameters.containsKey( name ) )
            {
                parameters.put( name, value );
            }
        }
    }

    /**
     * @return the value of the parameter, or null when the request has none
     */
    public String getParameter( final String name )
    {
        return (String)parameters.get( name );
    }

    /** @return GET or POST */
    public String getMethod()
    {
        return method;
    }

    /** @return the path of the URL */
    public String getPath()
    {
        return path;
    }

    /** @return the body ("" for none) */
    public String getBody()
    {
        return body;
    }
}
