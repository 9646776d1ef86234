// Stand-in for the phone's native security layer (trust lists, certificates, 802.1x, FIPS), kept in the data folder.
package cip.sec;

import cip.io.FileSystem;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.FIPSStatusProperty;
import cip.sys.SystemManager;
import cip.userio.DeviceConsole;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The calls Security makes into the native security layer. The trust list state lives in the
 * properties device.settings.security.ctlinstalled/itlinstalled/ctlhash/itlhash; a trust list is
 * installed when the layer starts, and by updateCTL, from the files CTLFile.tlv and ITLFile.tlv of
 * the cache file system (where the TFTP download puts them). The 802.1x mode and shared secret
 * are kept in a file of the data folder. Certificates count as installed when their file exists at
 * the phone path the VPN client uses.
 */
public final class NativeSecurity
{
	/** initNativeSecurityApp answers this when the layer is ready. */
	static final int INIT_OK = 4;

	private static final String AUTH_FILE = "/flash0/sec/devauth.properties";
	private static final String LSC_FILE = "/flash0/sec/lsc0/phone.crt";
	private static final String MIC_FILE = "/flash1/ciptCert/certs/phone.crt";

	private static final List srst = new ArrayList();
	private static final List tftp = new ArrayList();
	private static int lastCtlError;
	private static int secureMode;
	private static int emccStatus;
	private static int fipsMode;
	private static String sshUser = "";
	/** Set by the device command "fips fail": the crypto functions give wrong results. */
	private static boolean cryptoFault;

	private NativeSecurity()
	{
	}

	/**
	 * Starts the layer, which installs the trust lists the cache file system holds, and registers
	 * the device command "fips fail|pass": the crypto functions go wrong (or right again) and the
	 * self test runs again.
	 */
	static int initNativeSecurityApp()
	{
		updateCTL();
		DeviceConsole.register( "fips", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				if( args.length < 2 || !args[1].equalsIgnoreCase( "fail" ) && !args[1].equalsIgnoreCase( "pass" ) )
				{
					return "usage: fips fail|pass";
				}
				cryptoFault = args[1].equalsIgnoreCase( "fail" );
				return "FIPS self test " + ( startFIPSTest() ? "passed" : "failed" );
			}
		} );
		return INIT_OK;
	}

	static void disposeNativeSecurityApp()
	{
	}

	/**
	 * Runs the power-on self test of the crypto functions (a known-answer test of SHA-256) and
	 * publishes the result in device.settings.config.fipsstatus: 2 passed, 3 failed. Returns true
	 * when it passed.
	 */
	static boolean startFIPSTest()
	{
		boolean ok;
		try
		{
			byte[] d = MessageDigest.getInstance( "SHA-256" ).digest( "abc".getBytes( "US-ASCII" ) );
			if( cryptoFault )
			{
				d[0] ^= 1;
			}
			ok = hex( d ).startsWith( "ba7816bf8f01cfea" );
		}
		catch( Exception e )
		{
			ok = false;
		}
		if( SystemManager.getPropertyManager().propertyExists( "device.settings.config.fipsstatus" ) )
		{
			FIPSStatusProperty p = (FIPSStatusProperty)SystemManager.getPropertyManager().getProperty( "device.settings.config.fipsstatus" );
			p.setValue( ok ? FIPSStatusProperty.PASSED : FIPSStatusProperty.FAILED );
			p.commit();
		}
		return ok;
	}

	/**
	 * Installs the trust lists found in the cache file system. Returns 0 when at least one was
	 * installed, 1 when there was none to install.
	 */
	static int updateCTL()
	{
		boolean any = false;
		any |= install( "CTLFile.tlv", Properties.CTL_INSTALLED, Properties.CTL_HASH );
		any |= install( "ITLFile.tlv", Properties.ITL_INSTALLED, Properties.ITL_HASH );
		lastCtlError = any ? 0 : 1;
		return lastCtlError;
	}

	private static boolean install( String file, String flag, String hashName )
	{
		File f = new File( FileSystem.getActualPath( FileSystem.CACHE_FILESYSTEM + file ) );
		if( !f.isFile() )
		{
			return false;
		}
		String hash;
		try
		{
			hash = hex( MessageDigest.getInstance( "SHA-1" ).digest( Files.readAllBytes( f.toPath() ) ) );
		}
		catch( Exception e )
		{
			return false;
		}
		setFlag( flag, true );
		setString( hashName, hash );
		return true;
	}

	/**
	 * Erases the installed trust lists and the SRST and TFTP entries. Returns 0.
	 */
	static int eraseCTL()
	{
		setFlag( Properties.CTL_INSTALLED, false );
		setFlag( Properties.ITL_INSTALLED, false );
		setString( Properties.CTL_HASH, "" );
		setString( Properties.ITL_HASH, "" );
		srst.clear();
		tftp.clear();
		lastCtlError = 0;
		return 0;
	}

	static int setSecureMode( int mode )
	{
		secureMode = mode;
		return 0;
	}

	/**
	 * Adds an SRST (type 1) or TFTP (type 2) entity. Returns 0, or -1 for another type.
	 */
	static int addEntityToCtl( int type, String name, String ip, String port, byte[] cert, int isDefault )
	{
		String[] e = new String[] { name, ip, port, cert == null ? "" : hexOrEmpty( cert ) };
		if( type == 1 )
		{
			srst.add( e );
		}
		else if( type == 2 )
		{
			tftp.add( e );
		}
		else
		{
			return -1;
		}
		return 0;
	}

	static int removeSrstEntities()
	{
		srst.clear();
		return 0;
	}

	static int removeTftpEntities()
	{
		tftp.clear();
		return 0;
	}

	/**
	 * Returns the number of entities of that type (1 SRST, 2 TFTP).
	 */
	static int lookupCTL( int entityType )
	{
		return entityType == 1 ? srst.size() : entityType == 2 ? tftp.size() : 0;
	}

	static int getLastCTLError()
	{
		return lastCtlError;
	}

	static Object getCTLInfo()
	{
		return new CtlInfoObject( flag( Properties.CTL_INSTALLED ), string( Properties.CTL_HASH ),
			flag( Properties.ITL_INSTALLED ), string( Properties.ITL_HASH ) );
	}

	/**
	 * Returns the certificate hash of an entity (0 CTL, 1 ITL), "" when none.
	 */
	static String getCertHash( int entityId )
	{
		return entityId == 0 ? string( Properties.CTL_HASH ) : entityId == 1 ? string( Properties.ITL_HASH ) : "";
	}

	/**
	 * Copies (operation 0), moves (1) or deletes (2) a phone file. Returns 0, or -1 on failure.
	 */
	static int secureFileOp( int operation, String sourceFile, String destinationFile )
	{
		try
		{
			File src = new File( FileSystem.getActualPath( sourceFile ) );
			if( operation == 2 )
			{
				return src.delete() ? 0 : -1;
			}
			File dst = new File( FileSystem.getActualPath( destinationFile ) );
			if( dst.getParentFile() != null )
			{
				dst.getParentFile().mkdirs();
			}
			if( operation == 0 )
			{
				Files.copy( src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING );
			}
			else
			{
				Files.move( src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING );
			}
			return 0;
		}
		catch( IOException e )
		{
			return -1;
		}
	}

	/** Sets the 802.1x mode (1 disabled, 2 enabled). Returns 0, or -1 for another mode. */
	static int setAuthMode( int mode )
	{
		if( mode != 1 && mode != 2 )
		{
			return -1;
		}
		java.util.Properties p = loadAuth();
		p.setProperty( "mode", String.valueOf( mode ) );
		return storeAuth( p );
	}

	/** Stores the 802.1x shared secret. Returns 0, or -1 when it is longer than 32 characters. */
	static int setAuthSecret( String secret )
	{
		if( secret == null || secret.length() > 32 )
		{
			return -1;
		}
		java.util.Properties p = loadAuth();
		p.setProperty( "secret", secret );
		return storeAuth( p );
	}

	static Object getAuthInfo()
	{
		java.util.Properties p = loadAuth();
		int mode = Integer.parseInt( p.getProperty( "mode", "1" ) );
		int eap = 0;
		if( SystemManager.getPropertyManager().propertyExists( "device.settings.config.vendorconfig.eapauthentication" ) )
		{
			eap = ( (IntegerProperty)SystemManager.getPropertyManager().getProperty( "device.settings.config.vendorconfig.eapauthentication" ) ).getValue();
		}
		return new DeviceAuthStateObject( mode, p.getProperty( "secret", "" ).length(), deviceId(), eap );
	}

	/** The device id is "SEP" followed by the MAC address. */
	private static String deviceId()
	{
		String mac = string( "device.settings.network.macaddress" );
		return "SEP" + ( mac.length() == 0 ? "000000000000" : mac.replace( ":", "" ).toUpperCase() );
	}

	/** MIDlet signatures cannot be verified here: answers -1 (not verified). */
	static int verifyMIDlet( String uniqueIdentifier, byte[] midletSuite )
	{
		return -1;
	}

	static int setEMCCStatus( int status )
	{
		emccStatus = status;
		return 0;
	}

	/**
	 * Answers 0 (installed) or 1 (not installed) for the LSC (1) or the MIC (0).
	 */
	static int getCertInfo( int certInfoIndex )
	{
		String file = certInfoIndex == 1 ? LSC_FILE : MIC_FILE;
		return new File( FileSystem.getActualPath( file ) ).isFile() ? 0 : 1;
	}

	static int setSSHInfo( int command, String username, String password )
	{
		sshUser = username == null ? "" : username;
		return 0;
	}

	/**
	 * Sets the FIPS mode. Answers 1 when the mode changed (the phone must reboot for it), else 0.
	 */
	static int setFipsMode( int mode )
	{
		int old = fipsMode;
		fipsMode = mode;
		return old != mode ? 1 : 0;
	}

	static int getFipsMode()
	{
		return fipsMode;
	}

	private static java.util.Properties loadAuth()
	{
		java.util.Properties p = new java.util.Properties();
		File f = new File( FileSystem.getActualPath( AUTH_FILE ) );
		if( f.isFile() )
		{
			try( InputStream in = new FileInputStream( f ) )
			{
				p.load( in );
			}
			catch( IOException e )
			{
			}
		}
		return p;
	}

	private static int storeAuth( java.util.Properties p )
	{
		File f = new File( FileSystem.getActualPath( AUTH_FILE ) );
		if( f.getParentFile() != null )
		{
			f.getParentFile().mkdirs();
		}
		try( OutputStream out = new FileOutputStream( f ) )
		{
			p.store( out, "802.1x" );
			return 0;
		}
		catch( IOException e )
		{
			return -1;
		}
	}

	private static boolean flag( String name )
	{
		if( !SystemManager.getPropertyManager().propertyExists( name ) )
		{
			return false;
		}
		return ( (BooleanProperty)SystemManager.getPropertyManager().getProperty( name ) ).getValue();
	}

	private static void setFlag( String name, boolean value )
	{
		if( SystemManager.getPropertyManager().propertyExists( name ) )
		{
			BooleanProperty p = (BooleanProperty)SystemManager.getPropertyManager().getProperty( name );
			p.setValue( value );
			p.commit();
		}
	}

	private static String string( String name )
	{
		if( !SystemManager.getPropertyManager().propertyExists( name ) )
		{
			return "";
		}
		Property p = SystemManager.getPropertyManager().getProperty( name );
		return p instanceof StringProperty ? ( (StringProperty)p ).getValue() : String.valueOf( p );
	}

	private static void setString( String name, String value )
	{
		if( SystemManager.getPropertyManager().propertyExists( name ) )
		{
			StringProperty p = (StringProperty)SystemManager.getPropertyManager().getProperty( name );
			p.setValue( value );
			p.commit();
		}
	}

	private static String hexOrEmpty( byte[] b )
	{
		try
		{
			return hex( MessageDigest.getInstance( "SHA-1" ).digest( b ) );
		}
		catch( Exception e )
		{
			return "";
		}
	}

	private static String hex( byte[] b )
	{
		StringBuffer s = new StringBuffer();
		for( int i = 0; i < b.length; i++ )
		{
			s.append( Integer.toHexString( ( b[i] & 0xff ) | 0x100 ).substring( 1 ) );
		}
		return s.toString();
	}
}
