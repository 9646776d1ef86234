package cip.http;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.Module;
import cip.sys.SystemManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/**
 * The phone's HTTP module: the IHttp service and the connections of the HTTP client, and the phone's
 * web server, which answers each path with the servlet MicroServletRegistry names for it (the pushed
 * XML at /CGI/Execute, the diagnostics pages at /CGI/Java/Serviceability) and serves the cache files
 * under /FS/. The server listens on the address and port of the properties
 * device.settings.config.webserveraddress and device.settings.config.webserverport (0: any free
 * port), and moves when they change.
 */
public class HttpTask extends Module implements IHttp, IPropertyListener
{
    /** Property naming the address the web server listens on. */
    public static final String ADDRESS_PROPERTY = "device.settings.config.webserveraddress";
    /** Property naming the port the web server listens on. */
    public static final String PORT_PROPERTY = "device.settings.config.webserverport";

    private static String customHeaders = "";
    private static String acceptHeader = "";
    private static int tos = 0;
    private static HttpServer server;

    /**
     * @return a new connection for a holder, told through the proxy when it is taken back
     */
    public static HttpClientConnection getClientConnection( final IRevocableHttpRequestor requestor )
    {
        return new HttpClientConnection( requestor );
    }

    /** @return the headers added to every request */
    static synchronized String getCustomHeaders()
    {
        return customHeaders;
    }

    /** @return the Accept header of every request */
    static synchronized String getAcceptHeader()
    {
        return acceptHeader;
    }

    /**
     * @return the port the web server listens on, or -1 when it does not run
     */
    public static synchronized int getServerPort()
    {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public void setCustomHttpHeaders( final String headers )
    {
        synchronized( HttpTask.class )
        {
            customHeaders = headers == null ? "" : headers;
        }
    }

    public void setAcceptHeader( final String accept )
    {
        synchronized( HttpTask.class )
        {
            acceptHeader = accept == null ? "" : accept;
        }
    }

    public void changeTOS( final int tos )
    {
        // HttpURLConnection gives no access to its socket, so the value is kept but not applied.
        HttpTask.tos = tos;
    }

    /**
     * Registers the IHttp service and the servlets of the web server.
     */
    public boolean onPreload()
    {
        SystemManager.registerService( IHttp.class, this );
        MicroServletRegistry.getSingleton().register( "/CGI/Execute", PushServlet.class.getName() );
        MicroServletRegistry.getSingleton().register( "/CGI/Java/Serviceability", "cip.webdiag.ServiceabilityServlet" );
        return true;
    }

    /**
     * Starts the web server, and follows its settings.
     */
    public boolean onLoad()
    {
        IPropertyListener proxy = (IPropertyListener)getQueueManager().createProxy( new IPropertyListener.Dispatcher( this ),
            IPropertyListener.FAMILY );
        SystemManager.getPropertyManager().addListener( proxy, ADDRESS_PROPERTY );
        SystemManager.getPropertyManager().addListener( proxy, PORT_PROPERTY );
        startServer();
        return true;
    }

    public void propertyAdded( final Property property )
    {
    }

    /**
     * The address or port of the web server changed: it moves there.
     */
    public void propertyChanged( final Property property )
    {
        stopServer();
        startServer();
    }

    public void propertyRemoved( final Property property )
    {
    }

    private void startServer()
    {
        String address = ( (StringProperty)SystemManager.getPropertyManager().getProperty( ADDRESS_PROPERTY ) ).getValue();
        int port = ( (IntegerProperty)SystemManager.getPropertyManager().getProperty( PORT_PROPERTY ) ).getValue();
        try
        {
            HttpServer s = HttpServer.create( new InetSocketAddress( address, port ), 0 );
            s.createContext( "/", new HttpHandler()
            {
                public void handle( final HttpExchange exchange ) throws IOException
                {
                    serve( exchange );
                }
            } );
            s.setExecutor( Executors.newCachedThreadPool( r -> {
                Thread t = new Thread( r, "web-server" );
                t.setDaemon( true );
                return t;
            } ) );
            s.start();
            synchronized( HttpTask.class )
            {
                server = s;
            }
            if( TraceDefaults.checkLevel( Level.NOTICE ) )
            {
                TraceDefaults.traceInterface.notice( getClass().getName(), "startServer", "web server on " + address + ":"
                    + getServerPort() );
            }
        }
        catch( IOException e )
        {
            if( TraceDefaults.checkLevel( Level.ERROR ) )
            {
                TraceDefaults.traceInterface.error( getClass().getName(), "startServer", "web server not started on "
                    + address + ":" + port + ": " + e );
            }
        }
    }

    /**
     * Stops the web server.
     */
    public void onUnload()
    {
        stopServer();
    }

    private static void stopServer()
    {
        synchronized( HttpTask.class )
        {
            if( server != null )
            {
                server.stop( 0 );
                server = null;
            }
        }
    }

    /**
     * Answers one request of the web server.
     */
    static void serve( final HttpExchange exchange ) throws IOException
    {
        int code = 404;
        String type = "text/plain";
        byte[] body = "Not Found".getBytes( "UTF-8" );
        try
        {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String className = MicroServletRegistry.getSingleton().lookup( path );
            if( path.startsWith( "/FS/" ) && path.indexOf( ".." ) < 0 )
            {
                File f = new File( FileSystem.getActualPath( FileSystem.CACHE_FILESYSTEM + path.substring( 4 ) ) );
                if( f.isFile() )
                {
                    code = 200;
                    type = path.endsWith( ".png" ) ? "image/png" : "application/octet-stream";
                    body = Files.readAllBytes( f.toPath() );
                }
            }
            else if( className != null )
            {
                InputStream in = exchange.getRequestBody();
                String text = new String( in.readAllBytes(), "UTF-8" );
                String contentType = exchange.getRequestHeaders().getFirst( "Content-Type" );
                HttpMicroServletRequest req = new HttpMicroServletRequest( method, path,
                    exchange.getRequestURI().getRawQuery(), text,
                    contentType != null && contentType.startsWith( "application/x-www-form-urlencoded" ) );
                HttpMicroServletResponse res = new HttpMicroServletResponse();
                HttpMicroServlet servlet = (HttpMicroServlet)Class.forName( className ).getDeclaredConstructor()
                    .newInstance();
                if( "POST".equals( method ) )
                {
                    servlet.doPost( req, res );
                }
                else
                {
                    servlet.doGet( req, res );
                }
                code = res.getHttpCode();
                type = res.getContentTypeText();
                body = res.getBody();
            }
        }
        catch( Exception e )
        {
            if( TraceDefaults.checkLevel( Level.ERROR ) )
            {
                TraceDefaults.traceInterface.error( HttpTask.class.getName(), "serve", exchange.getRequestURI() + ": " + e );
                TraceDefaults.traceInterface.printStackTrace( e );
            }
            code = 500;
            type = "text/plain";
            body = e.toString().getBytes( "UTF-8" );
        }
        exchange.getResponseHeaders().set( "Content-Type", type );
        exchange.sendResponseHeaders( code, body.length == 0 ? -1 : body.length );
        OutputStream out = exchange.getResponseBody();
        out.write( body );
        out.close();
    }
}
