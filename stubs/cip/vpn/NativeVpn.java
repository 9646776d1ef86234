// Stand-in for the phone's native VPN client: connects to the concentrator URL over TCP and logs in with a one-line exchange.
package cip.vpn;

import cip.io.FileSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedList;

/**
 * The calls Vpn makes into the native VPN client. The client configuration (mode, URL, user id,
 * passwords, certificate paths) is kept in a file of the data folder. A tunnel is a TCP connection
 * to the concentrator of the URL ("host", "host:port" or "https://host[:port]/...", port 443 by
 * default): the client sends "AUTH user password" and the concentrator answers "OK [cipher]" or
 * "DENY". Each change of the tunnel is queued as a notification and announced through
 * Vpn.statusMessageCallback(0) once a notification is registered.
 */
public final class NativeVpn
{
	private static final String CONFIG_FILE = "/flash1/vpn/vpnclient.properties";
	private static final int URL_MAX = 255;
	private static final int TIMEOUT_MS = 3000;

	/** Client states, as IVpn.VPN_CLIENT_STATE_*. */
	private static final int IDLE = 0, LOGIN_FAILED = 3, CONNECTING = 4, CONNECTED = 5, CONNECT_FAILED = 6, DISCONNECTED = 7;

	private static final java.util.Properties config = new java.util.Properties();
	private static final LinkedList notifications = new LinkedList();
	private static volatile int state = IDLE;
	private static volatile boolean registered;
	private static volatile String cipher = "";
	private static Socket tunnel;
	private static long bytesSent;
	private static long bytesReceived;

	private NativeVpn()
	{
	}

	/** Reads the stored configuration. Answers 1 when the client is ready. */
	static synchronized int initNativeVpnClient()
	{
		config.clear();
		File f = file();
		if( f.isFile() )
		{
			try( InputStream in = new FileInputStream( f ) )
			{
				config.load( in );
			}
			catch( IOException e )
			{
				return -1;
			}
		}
		state = IDLE;
		return 1;
	}

	static void disposeNativeVpnClient()
	{
		closeTunnel( false );
		registered = false;
	}

	/** Writes the configuration to the data folder. Answers 0, or -1 when it cannot be written. */
	static synchronized int saveVpnClientConfiguration()
	{
		File f = file();
		if( f.getParentFile() != null )
		{
			f.getParentFile().mkdirs();
		}
		try( OutputStream out = new FileOutputStream( f ) )
		{
			config.store( out, "VPN client" );
			return 0;
		}
		catch( IOException e )
		{
			return -1;
		}
	}

	static synchronized String getVpnClientUserId()
	{
		return config.getProperty( "userId", "" );
	}

	/** The user password (the second argument of setVpnClientPassword). */
	static synchronized String getVpnClientPassword()
	{
		return config.getProperty( "password", "" );
	}

	/** The cipher of the connected tunnel, "" when none is up. */
	static String getVpnClientCipher()
	{
		return state == CONNECTED ? cipher : "";
	}

	static synchronized int getVpnClientMode()
	{
		return Integer.parseInt( config.getProperty( "mode", "0" ) );
	}

	static int getVpnClientState()
	{
		return state;
	}

	/** The oldest notification not read yet, or a "none" notification. */
	static Object getVpnClientNotification()
	{
		synchronized( notifications )
		{
			if( notifications.isEmpty() )
			{
				return new NotificationObject( 0, IVpn.VPN_CLIENT_NOTIFY_NONE, IVpn.VPN_CLIENT_CODE_NONE, "" );
			}
			return notifications.removeFirst();
		}
	}

	static synchronized String getVpnClientUrl()
	{
		return config.getProperty( "url", "" );
	}

	static synchronized Object getVpnClientStatistics()
	{
		return new StatisticsObject( 0, bytesSent, bytesReceived );
	}

	/** Starts announcing notifications. Answers 0. */
	static int registerVpnClientNotification( short family, int msgType, int notifyIdentifier )
	{
		registered = true;
		return 0;
	}

	/**
	 * 1 starts a tunnel to the configured URL (the result is announced as a notification), 0 stops
	 * it. Answers 0, or -1 for another request.
	 */
	static int controlVpnClientTunnel( int control )
	{
		if( control == 1 )
		{
			if( state == CONNECTING || state == CONNECTED )
			{
				return 0;
			}
			state = CONNECTING;
			Thread t = new Thread( new Runnable()
			{
				public void run()
				{
					connect();
				}
			}, "VPN client tunnel" );
			t.setDaemon( true );
			t.start();
			return 0;
		}
		if( control == 0 )
		{
			closeTunnel( true );
			return 0;
		}
		return -1;
	}

	static synchronized int setVpnClientUserId( String userId )
	{
		config.setProperty( "userId", userId == null ? "" : userId );
		return 0;
	}

	/**
	 * Sets the group password and the user password.
	 */
	static synchronized int setVpnClientPassword( String groupPassword, String password )
	{
		config.setProperty( "groupPassword", groupPassword == null ? "" : groupPassword );
		config.setProperty( "password", password == null ? "" : password );
		return 0;
	}

	static synchronized int setVpnClientMode( int mode )
	{
		if( mode != 0 && mode != 1 )
		{
			return -1;
		}
		config.setProperty( "mode", String.valueOf( mode ) );
		return 0;
	}

	/** Answers -1 for a URL longer than 255 characters, else 0. */
	static synchronized int setVpnClientUrl( String url )
	{
		if( url != null && url.length() > URL_MAX )
		{
			return -1;
		}
		config.setProperty( "url", url == null ? "" : url );
		return 0;
	}

	static synchronized int setVpnClientPhoneCertFilePath( String path )
	{
		config.setProperty( "certPath", path == null ? "" : path );
		return 0;
	}

	static synchronized int setVpnClientPhoneKeyFilePath( String path )
	{
		config.setProperty( "keyPath", path == null ? "" : path );
		return 0;
	}

	/**
	 * Tells whether the address answers (the phone is inside the enterprise network): 0 when it
	 * does, 1 when not.
	 */
	static int vpnClientAutoDetect( String address )
	{
		if( address == null || address.trim().length() == 0 )
		{
			return 1;
		}
		try
		{
			return InetAddress.getByName( address.trim() ).isReachable( 1000 ) ? 0 : 1;
		}
		catch( IOException e )
		{
			return 1;
		}
	}

	static synchronized int vpnClientResetStatistics()
	{
		bytesSent = 0;
		bytesReceived = 0;
		return 0;
	}

	private static void connect()
	{
		String url;
		String line;
		Socket s = new Socket();
		synchronized( NativeVpn.class )
		{
			url = config.getProperty( "url", "" );
		}
		try
		{
			s.connect( address( url ), TIMEOUT_MS );
			s.setSoTimeout( TIMEOUT_MS );
			String auth = "AUTH " + getVpnClientUserId() + " " + getVpnClientPassword() + "\n";
			Writer w = new OutputStreamWriter( s.getOutputStream(), "UTF-8" );
			w.write( auth );
			w.flush();
			line = new BufferedReader( new InputStreamReader( s.getInputStream(), "UTF-8" ) ).readLine();
			synchronized( NativeVpn.class )
			{
				bytesSent += auth.length();
				bytesReceived += line == null ? 0 : line.length() + 1;
			}
		}
		catch( IOException | RuntimeException e )
		{
			close( s );
			state = CONNECT_FAILED;
			notifyClient( IVpn.VPN_CLIENT_NOTIFY_CONNECT_FAILED, IVpn.VPN_CLIENT_CODE_ERR, "connect to " + url + " failed: " + e.getMessage() );
			return;
		}
		if( line != null && line.startsWith( "OK" ) )
		{
			cipher = line.length() > 2 ? line.substring( 2 ).trim() : "AES256-SHA";
			synchronized( NativeVpn.class )
			{
				tunnel = s;
			}
			state = CONNECTED;
			notifyClient( IVpn.VPN_CLIENT_NOTIFY_CONNECTED, IVpn.VPN_CLIENT_CODE_OK, "connected to " + url );
			watch( s );
		}
		else
		{
			close( s );
			state = LOGIN_FAILED;
			notifyClient( IVpn.VPN_CLIENT_NOTIFY_LOGIN_FAILED, IVpn.VPN_CLIENT_CODE_LOGIN_FAILURE, "login to " + url + " refused" );
		}
	}

	/** Waits for the concentrator to close an open tunnel. */
	private static void watch( Socket s )
	{
		try
		{
			s.setSoTimeout( 0 );
			InputStream in = s.getInputStream();
			while( in.read() >= 0 )
			{
				synchronized( NativeVpn.class )
				{
					bytesReceived++;
				}
			}
		}
		catch( IOException e )
		{
		}
		boolean dropped;
		synchronized( NativeVpn.class )
		{
			dropped = tunnel == s;
			if( dropped )
			{
				tunnel = null;
			}
		}
		if( dropped )
		{
			close( s );
			state = DISCONNECTED;
			notifyClient( IVpn.VPN_CLIENT_NOTIFY_CONNECTION_CLOSED, IVpn.VPN_CLIENT_CODE_DISCONNECT, "disconnect" );
		}
	}

	private static void closeTunnel( boolean announce )
	{
		Socket s;
		synchronized( NativeVpn.class )
		{
			s = tunnel;
			tunnel = null;
		}
		boolean wasUp = s != null || state == CONNECTING;
		close( s );
		if( wasUp )
		{
			state = DISCONNECTED;
			if( announce )
			{
				notifyClient( IVpn.VPN_CLIENT_NOTIFY_CONNECTION_CLOSED, IVpn.VPN_CLIENT_CODE_USER_DISCONNECT, "disconnect: user initiated" );
			}
		}
	}

	private static InetSocketAddress address( String url ) throws IOException
	{
		String u = url.trim();
		int scheme = u.indexOf( "://" );
		if( scheme >= 0 )
		{
			u = u.substring( scheme + 3 );
		}
		int slash = u.indexOf( '/' );
		if( slash >= 0 )
		{
			u = u.substring( 0, slash );
		}
		if( u.length() == 0 )
		{
			throw new IOException( "no concentrator URL" );
		}
		int colon = u.lastIndexOf( ':' );
		int port = 443;
		if( colon > 0 && u.indexOf( ':' ) == colon )
		{
			port = Integer.parseInt( u.substring( colon + 1 ) );
			u = u.substring( 0, colon );
		}
		return new InetSocketAddress( u, port );
	}

	private static void notifyClient( int type, int code, String description )
	{
		synchronized( notifications )
		{
			notifications.addLast( new NotificationObject( 0, type, code, description ) );
		}
		if( registered )
		{
			Vpn.statusMessageCallback( 0 );
		}
	}

	private static void close( Socket s )
	{
		if( s != null )
		{
			try
			{
				s.close();
			}
			catch( IOException e )
			{
			}
		}
	}

	private static File file()
	{
		return new File( FileSystem.getActualPath( CONFIG_FILE ) );
	}
}
