package cip.srvc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server on 127.0.0.1 for the tests: it answers each path with the page given for it
 * (404 for others) and records the requests it gets ("METHOD path?query body").
 */
public final class XmlServer
{
    private final HttpServer server;
    private final Map<String, String[]> pages = new ConcurrentHashMap<>();
    /** The requests, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The Authorization and x- headers of the requests, in order. */
    public final List<String> headers = new CopyOnWriteArrayList<>();

    public XmlServer() throws IOException
    {
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/", this::answer );
        server.start();
    }

    /** Serves the body at the path with the content type and HTTP status. */
    public XmlServer page( String path, int status, String contentType, String body )
    {
        return page( path, status, contentType, body, null );
    }

    /** Serves the body at the path with the content type, HTTP status and a Refresh header. */
    public XmlServer page( String path, int status, String contentType, String body, String refresh )
    {
        pages.put( path, new String[] { String.valueOf( status ), contentType, body, refresh } );
        return this;
    }

    /** Serves an XML page at the path. */
    public XmlServer xml( String path, String body )
    {
        return page( path, 200, "text/xml", body );
    }

    /** @return the URL of a path of this server */
    public String url( String path )
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop()
    {
        server.stop( 0 );
    }

    private void answer( HttpExchange x ) throws IOException
    {
        String body = new String( x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 );
        requests.add( x.getRequestMethod() + " " + x.getRequestURI() + ( body.isEmpty() ? "" : " " + body ) );
        StringBuilder h = new StringBuilder();
        x.getRequestHeaders().forEach( ( k, v ) -> {
            if( k.equalsIgnoreCase( "Authorization" ) || k.toLowerCase().startsWith( "x-" ) || k.equalsIgnoreCase( "Accept" ) )
            {
                h.append( k ).append( ": " ).append( v.get( 0 ) ).append( '\n' );
            }
        } );
        headers.add( h.toString() );
        String[] p = pages.get( x.getRequestURI().getPath() );
        if( p == null )
        {
            p = new String[] { "404", "text/plain", "not found" };
        }
        if( p[0].equals( "401" ) && x.getRequestHeaders().getFirst( "Authorization" ) != null )
        {
            p = pages.getOrDefault( x.getRequestURI().getPath() + "#auth", p );
        }
        byte[] b = p[2].getBytes( StandardCharsets.UTF_8 );
        x.getResponseHeaders().set( "Content-Type", p[1] );
        if( p.length > 3 && p[3] != null )
        {
            x.getResponseHeaders().set( "Refresh", p[3] );
        }
        if( p[0].equals( "401" ) )
        {
            x.getResponseHeaders().set( "WWW-Authenticate", "Basic realm=\"phones\"" );
        }
        x.sendResponseHeaders( Integer.parseInt( p[0] ), b.length );
        OutputStream out = x.getResponseBody();
        out.write( b );
        out.close();
    }
}
