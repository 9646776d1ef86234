/*
 * Fetches files from the configured TFTP servers for other modules. tftpRequest records a pending
 * entry and starts a daemon thread that runs fetch. When the fetch ends, that thread removes the
 * entry and tells the listener the outcome through a proxy on this module's queue, but only if the
 * entry was still there. tftpCancel removes matching entries, so a cancelled request's outcome is
 * dropped while its transfer still runs. The pending vector and the proxy table are shared between
 * the caller threads and the fetch threads.
 */
package cip.tftp;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.Module;
import cip.sys.SystemManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The TFTP module: registers the ITftp service and fetches each requested file on its own thread
 * from the TFTP server of the settings, through the native transfer (NativeTftp).
 */
public class TftpClient extends Module implements ITftp
{
    /**
     * Tried in this order; a missing or blank address is skipped.
     */
    private static final String[] SERVER_PROPERTIES = { "device.settings.network.tftpaddress1",
        "device.settings.network.tftpaddress2" };

    /** Requests not yet answered: each entry is Object[] { src, dest, listener }. */
    private final Vector pending = new Vector();

    /** The proxy on this module's queue of each listener, by listener. */
    private final Hashtable proxies = new Hashtable();

    /**
     * Registers the ITftp service.
     */
    public boolean onPreload()
    {
        SystemManager.registerService( ITftp.class, this );
        return true;
    }

    public void tftpRequest( final String srcFileName, final String destFileName, final ITftpListener listener )
    {
        // Each request gets its own array, and arrays compare by identity, so removeElement
        // removes only this request even when an identical one is pending.
        final Object[] request = { srcFileName, destFileName, listener };
        pending.addElement( request );
        Thread t = new Thread( "tftp-" + srcFileName )
        {
            public void run()
            {
                int code = fetch( srcFileName, destFileName );
                // False once tftpCancel has removed the request; the file may still have been
                // written.
                if( pending.removeElement( request ) )
                {
                    proxyOf( listener ).tftpRequest( srcFileName, destFileName, code );
                }
            }
        };
        t.setDaemon( true );
        t.start();
    }

    /**
     * @return the proxy through which the listener is told outcomes on this module's queue
     */
    private synchronized ITftpListener proxyOf( final ITftpListener listener )
    {
        // Synchronized so that two fetch threads finishing together share one cached proxy per
        // listener.
        ITftpListener proxy = (ITftpListener)proxies.get( listener );
        if( proxy == null )
        {
            proxy = (ITftpListener)getQueueManager().createProxy( new ITftpListener.Dispatcher( listener ),
                ITftpListener.FAMILY );
            proxies.put( listener, proxy );
        }
        return proxy;
    }

    public void tftpCancel( final String srcFileName, final String destFileName, final ITftpListener listener )
    {
        synchronized( pending )
        {
            // Walks backwards so removing entry i shifts no unvisited entry; every matching
            // duplicate is removed, and holding the vector's lock keeps other threads from adding
            // or removing entries meanwhile.
            for( int i = pending.size() - 1; i >= 0; i-- )
            {
                Object[] r = (Object[])pending.elementAt( i );
                if( r[0].equals( srcFileName ) && r[1].equals( destFileName ) && r[2] == listener )
                {
                    pending.removeElementAt( i );
                }
            }
        }
    }

    /**
     * Fetches a file from the first server of the settings that has it.
     *
     * @return ITftpListener.OK, FILE_NOT_FOUND or TRANSFER_FAILED
     */
    int fetch( final String src, final String dest )
    {
        // Stays TRANSFER_FAILED when no server is set. If server 1 lacks the file (FILE_NOT_FOUND)
        // and server 2 throws IOException, the result stays FILE_NOT_FOUND.
        int code = ITftpListener.TRANSFER_FAILED;
        for( int i = 0; i < SERVER_PROPERTIES.length && code != ITftpListener.OK; i++ )
        {
            String server = serverAddress( SERVER_PROPERTIES[i] );
            if( server.length() == 0 )
            {
                continue;
            }
            try
            {
                // Null means this server has no such file.
                InputStream in = NativeTftp.get( server, src );
                if( in == null )
                {
                    code = ITftpListener.FILE_NOT_FOUND;
                    continue;
                }
                try
                {
                    OutputStream out = new FileOutputStream( FileSystem.getActualPath( dest ) );
                    try
                    {
                        in.transferTo( out );
                    }
                    finally
                    {
                        // Closed even when the copy throws; the IOException is then logged, the
                        // code is left unchanged and the next server is tried.
                        out.close();
                    }
                }
                finally
                {
                    in.close();
                }
                code = ITftpListener.OK;
            }
            catch( IOException e )
            {
                if( TraceDefaults.checkLevel( Level.INFO ) )
                {
                    TraceDefaults.traceInterface.info( getClass().getName(), "fetch", server + " " + src + ": " + e );
                }
            }
        }
        return code;
    }

    private static String serverAddress( final String name )
    {
        // A missing property, a non-string property or a null value all give "", which fetch
        // skips.
        if( !SystemManager.getPropertyManager().propertyExists( name ) )
        {
            return "";
        }
        Property p = SystemManager.getPropertyManager().getProperty( name );
        return p instanceof StringProperty && ( (StringProperty)p ).getValue() != null
            ? ( (StringProperty)p ).getValue().trim() : "";
    }
}
