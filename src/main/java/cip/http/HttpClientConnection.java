/*
 * Sends HTTP GET or POST requests one at a time through HttpURLConnection, each on a daemon
 * Request thread. The outcome goes to the listener: httpRsp for a reply, httpAuth for a 401, or
 * httpFailed with FAILED_UNREACHABLE or FAILED_OTHER on an I/O error. registerRequest and
 * replyAuth replace the current request, and deliverable, called by the thread under the
 * connection's lock, drops the outcome of any request that is canceled or no longer current. The
 * reply body is streamed into a scratch file that the connection keeps until the next
 * registerRequest deletes it. Basic credentials from replyAuth are kept per host in a table shared
 * by every connection.
 */
package cip.http;

import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Base64;
import java.util.Hashtable;

/**
 * A connection through which one HTTP request at a time is sent. The request runs on its own thread;
 * its outcome goes to the listener given with it (a proxy, so it arrives on the listener's queue),
 * unless it is canceled first. The body of the reply is saved in a scratch file.
 */
public class HttpClientConnection
{
    /** Failure: the server cannot be reached. */
    public static final int FAILED_UNREACHABLE = 5;
    /** Failure: any other. */
    public static final int FAILED_OTHER = 6;
    /** The most bytes of a body kept. */
    static final int MAX_BODY = 2 * 1024 * 1024;
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 30 s of silence while reading. Either
     * one ends as a SocketTimeoutException, which run reports as FAILED_UNREACHABLE.
     */
    static final int CONNECT_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 30000;

    /** Authorization header values given through replyAuth, by host. */
    private static final Hashtable credentials = new Hashtable();

    /**
     * Told through revoke when the connection is taken back; it may be null.
     */
    private final IRevocableHttpRequestor revocableRequestor;
    /**
     * The only request whose outcome may be delivered. Only closeConnection clears it.
     */
    private Request current;
    private String requestFilename = "";
    /**
     * Scratch file of the last delivered body, owned by the connection until the next
     * registerRequest deletes it, so the listener must be done with it by then.
     */
    private String responseFilename;

    HttpClientConnection( final IRevocableHttpRequestor revocableRequestor )
    {
        this.revocableRequestor = revocableRequestor;
    }

    /**
     * Sends a request; a request still running is canceled.
     *
     * @param listener where the outcome goes
     * @param method 0 GET, 1 POST
     * @param url the URL
     * @param file the path of the file whose bytes are the body ("" for none)
     * @param contentType the content type of the body ("" for form data)
     */
    public synchronized void registerRequest( final IHttpClientListener listener, final int method,
        final String url, final String file, final String contentType )
    {
        // Canceling first keeps the old thread from delivering; deliverable then deletes that
        // thread's scratch file.
        cancel();
        if( responseFilename != null )
        {
            FileUtil.deleteFile( responseFilename );
            responseFilename = null;
        }
        // A null file is kept as "", so getRequestFilename and the length check in send never see
        // null.
        requestFilename = file == null ? "" : file;
        current = new Request( listener, method, url, requestFilename, contentType, null );
        current.start();
    }

    /**
     * Sends the request of a reply that asked for credentials again, with them.
     *
     * @param response the reply that asked
     * @param user the user name
     * @param password the password
     */
    public synchronized void replyAuth( final HttpClientResponse response, final String user, final String password )
    {
        // Only a current request can be resent; after closeConnection there is none and the call
        // does nothing.
        Request asked = current;
        if( asked == null )
        {
            return;
        }
        // For example, user "u" and password "p" give "Basic dTpw", the Base64 of "u:p".
        String auth = "Basic " + Base64.getEncoder().encodeToString( ( user + ":" + password ).getBytes() );
        try
        {
            // Stored by host, so later requests to that host on any connection send it too, unless
            // they carry their own.
            credentials.put( new URL( asked.url ).getHost(), auth );
        }
        catch( IOException e )
        {
            // a URL that does not parse fails again below
        }
        // The new request carries auth itself, so auth is sent even when the host could not be
        // stored. The old request is not canceled here; because it is no longer current,
        // deliverable drops anything it still reports.
        current = new Request( asked.listener, asked.method, asked.url, asked.file, asked.contentType, auth );
        current.start();
    }

    /**
     * Drops the running request: its outcome is not delivered.
     */
    public synchronized void cancel()
    {
        if( current != null )
        {
            // current keeps pointing at the canceled request, so a later replyAuth can still
            // resend it.
            current.cancel();
        }
    }

    /**
     * Drops the running request.
     */
    public synchronized void closeConnection()
    {
        cancel();
        // After this, replyAuth finds no request and returns without sending.
        current = null;
    }

    /**
     * @return the path of the file sent as the body of the last request ("" for none)
     */
    public String getRequestFilename()
    {
        return requestFilename;
    }

    /**
     * Takes the connection back from its holder.
     */
    void revoke()
    {
        if( revocableRequestor != null )
        {
            revocableRequestor.connectionRevoked();
        }
    }

    /**
     * Runs under the connection's lock, so the check and the recording of the file cannot
     * interleave with registerRequest, replyAuth or cancel. The scratch file of a stale outcome is
     * deleted here, since nothing else would take it.
     */
    private synchronized boolean deliverable( final Request r, final String file )
    {
        if( r.canceled || r != current )
        {
            if( file != null )
            {
                FileUtil.deleteFile( file );
            }
            return false;
        }
        if( file != null )
        {
            responseFilename = file;
        }
        return true;
    }

    /**
     * One request, sent on its own thread.
     */
    private final class Request extends Thread
    {
        final IHttpClientListener listener;
        final int method;
        final String url;
        final String file;
        final String contentType;
        final String authorization;
        /**
         * Both volatiles are written and read from different threads: cancel runs on the caller's
         * thread and send runs on the request thread.
         */
        volatile boolean canceled;
        private volatile HttpURLConnection http;

        Request( IHttpClientListener listener, int method, String url, String file, String contentType,
            String authorization )
        {
            super( "http-request" );
            // A daemon thread does not keep the JVM running.
            setDaemon( true );
            this.listener = listener;
            this.method = method;
            this.url = url;
            this.file = file;
            this.contentType = contentType;
            this.authorization = authorization;
        }

        void cancel()
        {
            canceled = true;
            HttpURLConnection h = http;
            if( h != null )
            {
                // Disconnecting aborts a blocking connect or read. send then ends with an
                // IOException, and run drops it because canceled is set.
                h.disconnect();
            }
        }

        public void run()
        {
            HttpClientResponse response;
            try
            {
                response = send();
            }
            catch( IOException e )
            {
                if( TraceDefaults.checkLevel( Level.INFO ) )
                {
                    TraceDefaults.traceInterface.info( getClass().getName(), "run", url + ": " + e );
                }
                // The connection is closed here as well, because send gives up without
                // disconnecting when it throws.
                HttpURLConnection h = http;
                if( h != null )
                {
                    h.disconnect();
                }
                if( deliverable( this, null ) )
                {
                    // An unknown host, a refused connection or a timeout counts as
                    // FAILED_UNREACHABLE (5). Any other I/O error, a malformed URL included,
                    // counts as FAILED_OTHER (6).
                    listener.httpFailed( ( e instanceof UnknownHostException || e instanceof ConnectException
                        || e instanceof SocketTimeoutException ) ? FAILED_UNREACHABLE : FAILED_OTHER );
                }
                return;
            }
            if( !deliverable( this, response.getResponseFileName() ) )
            {
                return;
            }
            // Only a result type of 401 asks for credentials; any other code goes through httpRsp
            // with its body saved.
            if( response.getResultType() == 401 )
            {
                listener.httpAuth( response );
            }
            else
            {
                listener.httpRsp( response );
            }
        }

        private HttpClientResponse send() throws IOException
        {
            URL u = new URL( url );
            HttpURLConnection h = (HttpURLConnection)u.openConnection();
            http = h;
            h.setConnectTimeout( CONNECT_TIMEOUT );
            h.setReadTimeout( READ_TIMEOUT );
            h.setInstanceFollowRedirects( true );
            // Custom headers come one per line, ended by LF or CRLF. For example, "X-Id: 7" sets
            // X-Id to "7"; a line with no colon, or one that starts with a colon, is skipped.
            String[] headers = HttpTask.getCustomHeaders().split( "\r?\n" );
            for( int i = 0; i < headers.length; i++ )
            {
                int colon = headers[i].indexOf( ':' );
                if( colon > 0 )
                {
                    h.setRequestProperty( headers[i].substring( 0, colon ).trim(), headers[i].substring( colon + 1 ).trim() );
                }
            }
            if( HttpTask.getAcceptHeader().length() > 0 )
            {
                h.setRequestProperty( "Accept", HttpTask.getAcceptHeader() );
            }
            // A credential given with this request wins over the one stored for its host.
            String auth = authorization != null ? authorization : (String)credentials.get( u.getHost() );
            if( auth != null )
            {
                h.setRequestProperty( "Authorization", auth );
            }
            // Any method other than 0 is sent as POST.
            if( method != 0 )
            {
                h.setRequestMethod( "POST" );
                h.setDoOutput( true );
                h.setRequestProperty( "Content-Type", contentType == null || contentType.length() == 0
                    ? "application/x-www-form-urlencoded" : contentType );
                OutputStream out = h.getOutputStream();
                try
                {
                    // With no body file, or a path that is not a regular file, the POST is sent
                    // with an empty body.
                    if( file.length() > 0 && new File( file ).isFile() )
                    {
                        InputStream in = new FileInputStream( file );
                        try
                        {
                            in.transferTo( out );
                        }
                        finally
                        {
                            in.close();
                        }
                    }
                }
                finally
                {
                    out.close();
                }
            }
            int code = h.getResponseCode();
            // From 400 up the body is read from the error stream; when that is null the scratch
            // file is left empty.
            InputStream body = code >= 400 ? h.getErrorStream() : h.getInputStream();
            String saved = FileUtil.createScratchFileName( "HTTP" );
            int status = HttpClientResponse.STATUS_OK;
            OutputStream out = new FileOutputStream( FileSystem.getActualPath( saved ) );
            boolean complete = false;
            try
            {
                if( body != null )
                {
                    byte[] buf = new byte[8192];
                    int total = 0;
                    // read returns -1 at the end of the stream, which ends the loop.
                    for( int n; ( n = body.read( buf ) ) > 0; )
                    {
                        // At most MAX_BODY bytes are kept. For example, with 2,097,000 already
                        // written and 8192 read, 152 more are kept, the status becomes
                        // STATUS_TOO_LARGE and reading stops, leaving the truncated body.
                        int keep = Math.min( n, MAX_BODY - total );
                        out.write( buf, 0, keep );
                        total += keep;
                        if( keep < n )
                        {
                            status = HttpClientResponse.STATUS_TOO_LARGE;
                            break;
                        }
                    }
                }
                complete = true;
            }
            finally
            {
                try
                {
                    out.close();
                }
                finally
                {
                    // complete is false only when reading or writing threw; the partial file is
                    // then deleted and the exception reaches run as a failure.
                    if( !complete )
                    {
                        FileUtil.deleteFile( saved );
                    }
                    if( body != null )
                    {
                        body.close();
                    }
                }
            }
            String type = h.getContentType();
            String encoding = "utf-8";
            // For example, text/html; charset="ISO-8859-1"; q yields ISO-8859-1: the quotes become
            // spaces, everything after the next ';' is cut, and the rest is trimmed. With no
            // charset the encoding stays utf-8.
            int cs = type == null ? -1 : type.toLowerCase().indexOf( "charset=" );
            if( cs >= 0 )
            {
                encoding = type.substring( cs + 8 ).replace( '"', ' ' ).split( ";" )[0].trim();
            }
            long expiration = h.getExpiration();
            if( expiration == 0 && h.getHeaderField( "Expires" ) != null )
            {
                // an Expires that is not a date (0, -1) means already expired
                expiration = 1;
            }
            long refreshTime = -1;
            String refreshPath = null;
            // For example, "5; url=next.html" gives 5000 ms and next.html resolved against the
            // requested URL. A bad number gives -1, but the path is still taken; with no header
            // the values stay -1 and null.
            String refresh = h.getHeaderField( "Refresh" );
            if( refresh != null )
            {
                String[] parts = refresh.split( ";", 2 );
                try
                {
                    refreshTime = Long.parseLong( parts[0].trim() ) * 1000;
                }
                catch( NumberFormatException e )
                {
                    refreshTime = -1;
                }
                if( parts.length > 1 )
                {
                    String p = parts[1].trim();
                    refreshPath = p.toLowerCase().startsWith( "url=" ) ? p.substring( 4 ).trim() : p;
                    try
                    {
                        refreshPath = new URL( u, refreshPath ).toString();
                    }
                    catch( MalformedURLException e )
                    {
                        refreshPath = null;
                    }
                }
            }
            String realm = null;
            String challenge = h.getHeaderField( "WWW-Authenticate" );
            if( challenge != null )
            {
                int r = challenge.toLowerCase().indexOf( "realm=" );
                // For example, Basic realm="Office", charset="UTF-8" gives Office. A challenge
                // without realm= gives "", and no challenge gives null.
                realm = r < 0 ? "" : challenge.substring( r + 6 ).replace( '"', ' ' ).split( "," )[0].trim();
            }
            h.disconnect();
            // After redirects are followed, h.getURL() can be the final URL rather than the one
            // requested.
            return new HttpClientResponse( HttpClientConnection.this, h.getURL().toString(), code,
                HttpClientResponse.getMimeCode( type ), encoding, saved, status, expiration, refreshTime, refreshPath,
                realm );
        }
    }
}
