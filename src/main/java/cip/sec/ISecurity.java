/*
 * Carries calls to the security service as messages so the caller and the service can run on
 * different queues. Proxy packs the method ID and the boxed arguments into a SecParamMessage and
 * passes it to its sink. Dispatcher checks the family, switches on the ID, unboxes the arguments
 * by position and calls the ISecurity implementation. It then stores the return value in the
 * message's own result slot. Proxy methods that return a value block on that slot, so the argument
 * order in each Proxy method must match the getParam indices in the matching Dispatcher case.
 */
package cip.sec;

import cip.sys.Interface;
import cip.sys.InterfaceMethodResult;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.ParamMessage;

/**
 * The security service (trust list, certificates, 802.1x authentication, FIPS mode), carried over
 * the message system. Callers use Proxy, which turns each call into a message; the Security module
 * receives them through Dispatcher, which turns each message back into a call.
 */
public interface ISecurity extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 6500.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 6500;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				// Lets the message system build the caller side for this family on any sink, so
				// callers get a Proxy without naming it.
				return new Proxy( sink );
			}
		};
	/**
	 * Void methods such as this one are sent without waiting for a reply; the Proxy returns as
	 * soon as the sink has taken the message.
	 */
	public void subscribe( ISecurityListener.Proxy listener );
	public void unsubscribe( ISecurityListener.Proxy listener );
	public void updateCTL(  );
	public int eraseCTL(  );
	public int setSecureMode( int mode );
	public int addSrstToCtl( String name, String ip, String port, byte[] cert, boolean isDefault );
	public int addTftpToCtl( String name, String ip, String port, byte[] cert, boolean isDefault );
	public int removeSrstEntities(  );
	public int removeTftpEntities(  );
	public int lookupCTL( int entityType );
	public int getLastCTLError(  );
	public CtlInfoObject getCtlInfo(  );
	public String getCertHash( int entityId );
	public int secureFileOp( int operation, String sourceFile, String destinationFile );
	public int setAuthMode( int mode );
	public int setAuthSecret( String sharedSecret );
	public DeviceAuthStateObject getAuthInfo(  );
	public MICInfoObject getMICInfo(  );
	public int verifyMIDlet( String uniqueIdentifier, byte[] midletSuite );
	public int setSecurityEMCCStatus( int commStatus );
	public int getCertInfo( int certInfoIndex );
	public int setSSHInfo( int command, String username, String password );
	public int setFipsMode( int mode );
	public int getFipsMode(  );
	public void statusMessage( int message );

	/**
	 * Request message that also carries its reply. The receiving side stores the reply in result,
	 * and the sending side blocks on it.
	 */
	static final class SecParamMessage extends ParamMessage
	{
		/** Created per message, so each call waits only on its own reply. */
		public final InterfaceMethodResult result = new InterfaceMethodResult();

		/**
		 * Arguments travel as Objects, so the Proxy boxes ints and booleans before passing them
		 * here and Dispatcher casts them back.
		 */
		public SecParamMessage( MessageFamily family, Object sender, short id, Object... params )
		{
			super( family, sender, id, params );
		}

		/**
		 * Returns the reply, or null when the wait does not complete or is canceled.
		 */
		public Object getObjectResult()
		{
			try
			{
				// When waitComplete reports false, the result slot is not read at all and the
				// caller sees null.
				if( !result.waitComplete() ) return null;
				return result.getResult();
			}
			catch( MethodCanceledException ex )
			{
				return null;
			}
		}

		/**
		 * Returns the int reply, or -1 when the wait does not complete or is canceled.
		 */
		public int getIntResult()
		{
			Object o = getObjectResult();
			// Any non-Integer reply maps to -1, including the null stored for an unknown ID, so a
			// genuine reply of -1 cannot be told apart from a failed or empty one.
			return ( o instanceof Integer ) ? ( (Integer)o ).intValue() : -1;
		}
	}

	/**
	 * Turns each message of this family back into a call on the security service.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ISecurity listener;

		public Dispatcher( ISecurity listener )
		{
			this.listener = listener;
		}

		public void sinkMessage( Message msg )
		{
			sinkMessage( listener, msg );
		}

		/**
		 * Messages of any other family are ignored. A call with a reply stores it in the
		 * message's result, a void call stores null so a waiting caller is released.
		 */
		public static void sinkMessage( ISecurity listener, Message msg )
		{
			// Compares against the shared FAMILY instance, so only messages built with
			// ISecurity.FAMILY get past here.
			if( !msg.getFamily().equals( FAMILY ) )
			{
				return;
			}
			// Every message of this family must be a SecParamMessage, because the reply slot
			// written at the end only exists on that class.
			SecParamMessage m = (SecParamMessage)msg;
			// Stays null for void methods and for IDs not handled below.
			Object r = null;
			switch( m.getID() )
			{
				// The ID constants are private to Proxy but readable here, because both classes
				// are nested in the same interface.
				case Proxy.ID_SUBSCRIBE:
					listener.subscribe( (ISecurityListener.Proxy)m.getParam( 0 ) );
					break;
				case Proxy.ID_UNSUBSCRIBE:
					listener.unsubscribe( (ISecurityListener.Proxy)m.getParam( 0 ) );
					break;
				case Proxy.ID_UPDATE_C_T_L:
					listener.updateCTL(  );
					break;
				case Proxy.ID_ERASE_C_T_L:
					r = new Integer( listener.eraseCTL(  ) );
					break;
				case Proxy.ID_SET_SECURE_MODE:
					// Param 0 must be an Integer, which matches the Proxy boxing the int mode in
					// setSecureMode.
					r = new Integer( listener.setSecureMode( ( (Integer)m.getParam( 0 ) ).intValue() ) );
					break;
				case Proxy.ID_ADD_SRST_TO_CTL:
					// Index order name, ip, port, cert, isDefault must stay the same as the
					// argument order in Proxy.addSrstToCtl; a swap would cast a String to byte[]
					// and throw.
					r = new Integer( listener.addSrstToCtl( (String)m.getParam( 0 ), (String)m.getParam( 1 ), (String)m.getParam( 2 ), (byte[])m.getParam( 3 ), ( (Boolean)m.getParam( 4 ) ).booleanValue() ) );
					break;
				case Proxy.ID_ADD_TFTP_TO_CTL:
					r = new Integer( listener.addTftpToCtl( (String)m.getParam( 0 ), (String)m.getParam( 1 ), (String)m.getParam( 2 ), (byte[])m.getParam( 3 ), ( (Boolean)m.getParam( 4 ) ).booleanValue() ) );
					break;
				case Proxy.ID_REMOVE_SRST_ENTITIES:
					r = new Integer( listener.removeSrstEntities(  ) );
					break;
				case Proxy.ID_REMOVE_TFTP_ENTITIES:
					r = new Integer( listener.removeTftpEntities(  ) );
					break;
				case Proxy.ID_LOOKUP_C_T_L:
					r = new Integer( listener.lookupCTL( ( (Integer)m.getParam( 0 ) ).intValue() ) );
					break;
				case Proxy.ID_GET_LAST_C_T_L_ERROR:
					r = new Integer( listener.getLastCTLError(  ) );
					break;
				case Proxy.ID_GET_CTL_INFO:
					// Object replies are stored unchanged, so a null from the service reaches the
					// caller looking exactly like a failed wait.
					r = listener.getCtlInfo(  );
					break;
				case Proxy.ID_GET_CERT_HASH:
					// The hash String is the reply itself, not boxed, and Proxy.getCertHash casts
					// it straight back.
					r = listener.getCertHash( ( (Integer)m.getParam( 0 ) ).intValue() );
					break;
				case Proxy.ID_SECURE_FILE_OP:
					// Operation code first, then source and destination file names, matching the
					// order built in Proxy.secureFileOp.
					r = new Integer( listener.secureFileOp( ( (Integer)m.getParam( 0 ) ).intValue(), (String)m.getParam( 1 ), (String)m.getParam( 2 ) ) );
					break;
				case Proxy.ID_SET_AUTH_MODE:
					r = new Integer( listener.setAuthMode( ( (Integer)m.getParam( 0 ) ).intValue() ) );
					break;
				case Proxy.ID_SET_AUTH_SECRET:
					r = new Integer( listener.setAuthSecret( (String)m.getParam( 0 ) ) );
					break;
				case Proxy.ID_GET_AUTH_INFO:
					r = listener.getAuthInfo(  );
					break;
				case Proxy.ID_GET_M_I_C_INFO:
					r = listener.getMICInfo(  );
					break;
				case Proxy.ID_VERIFY_M_I_DLET:
					r = new Integer( listener.verifyMIDlet( (String)m.getParam( 0 ), (byte[])m.getParam( 1 ) ) );
					break;
				case Proxy.ID_SET_SECURITY_E_M_C_C_STATUS:
					r = new Integer( listener.setSecurityEMCCStatus( ( (Integer)m.getParam( 0 ) ).intValue() ) );
					break;
				case Proxy.ID_GET_CERT_INFO:
					r = new Integer( listener.getCertInfo( ( (Integer)m.getParam( 0 ) ).intValue() ) );
					break;
				case Proxy.ID_SET_S_S_H_INFO:
					r = new Integer( listener.setSSHInfo( ( (Integer)m.getParam( 0 ) ).intValue(), (String)m.getParam( 1 ), (String)m.getParam( 2 ) ) );
					break;
				case Proxy.ID_SET_FIPS_MODE:
					r = new Integer( listener.setFipsMode( ( (Integer)m.getParam( 0 ) ).intValue() ) );
					break;
				case Proxy.ID_GET_FIPS_MODE:
					r = new Integer( listener.getFipsMode(  ) );
					break;
				case Proxy.ID_STATUS_MESSAGE:
					listener.statusMessage( ( (Integer)m.getParam( 0 ) ).intValue() );
					break;
				// An unknown ID calls nothing and leaves r null, which the caller reads as null or
				// -1.
				default:
					break;
			}
			// If the service method throws, this line is skipped and the reply is never set for a
			// caller blocked in waitComplete.
			m.result.setResult( r );
		}
	}

	/**
	 * The caller side: each call becomes a message to the sink, and a call with a reply blocks
	 * until the security service has answered it.
	 */
	public static final class Proxy extends InterfaceProxy implements ISecurity
	{
		/**
		 * There are 25 IDs, 0x0001 through 0x0019. Each must be unique, and its position must stay
		 * paired with the same case in Dispatcher.
		 */
		private static final short ID_SUBSCRIBE = 0x0001;
		private static final short ID_UNSUBSCRIBE = 0x0002;
		private static final short ID_UPDATE_C_T_L = 0x0003;
		private static final short ID_ERASE_C_T_L = 0x0004;
		private static final short ID_SET_SECURE_MODE = 0x0005;
		private static final short ID_ADD_SRST_TO_CTL = 0x0006;
		private static final short ID_ADD_TFTP_TO_CTL = 0x0007;
		private static final short ID_REMOVE_SRST_ENTITIES = 0x0008;
		private static final short ID_REMOVE_TFTP_ENTITIES = 0x0009;
		private static final short ID_LOOKUP_C_T_L = 0x000a;
		private static final short ID_GET_LAST_C_T_L_ERROR = 0x000b;
		private static final short ID_GET_CTL_INFO = 0x000c;
		private static final short ID_GET_CERT_HASH = 0x000d;
		private static final short ID_SECURE_FILE_OP = 0x000e;
		private static final short ID_SET_AUTH_MODE = 0x000f;
		private static final short ID_SET_AUTH_SECRET = 0x0010;
		private static final short ID_GET_AUTH_INFO = 0x0011;
		private static final short ID_GET_M_I_C_INFO = 0x0012;
		private static final short ID_VERIFY_M_I_DLET = 0x0013;
		private static final short ID_SET_SECURITY_E_M_C_C_STATUS = 0x0014;
		private static final short ID_GET_CERT_INFO = 0x0015;
		private static final short ID_SET_S_S_H_INFO = 0x0016;
		private static final short ID_SET_FIPS_MODE = 0x0017;
		private static final short ID_GET_FIPS_MODE = 0x0018;
		private static final short ID_STATUS_MESSAGE = 0x0019;

		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void subscribe( ISecurityListener.Proxy listener )
		{
			// The listener proxy is passed as the only argument; no reply is read, so subscribe
			// gives no sign of success.
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_SUBSCRIBE, listener );
			getSink().sinkMessage( m );
		}

		public void unsubscribe( ISecurityListener.Proxy listener )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_UNSUBSCRIBE, listener );
			getSink().sinkMessage( m );
		}

		public void updateCTL(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_UPDATE_C_T_L );
			getSink().sinkMessage( m );
		}

		public int eraseCTL(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_ERASE_C_T_L );
			getSink().sinkMessage( m );
			// Blocks here until Dispatcher has called setResult on this message's own result, then
			// turns the reply into an int or -1.
			return m.getIntResult();
		}

		public int setSecureMode( int mode )
		{
			// new Integer boxes the mode for the Object varargs; Dispatcher unboxes it with
			// intValue.
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_SET_SECURE_MODE, new Integer( mode ) );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int addSrstToCtl( String name, String ip, String port, byte[] cert, boolean isDefault )
		{
			// isDefault is boxed as a Boolean at index 4, where Dispatcher casts it with
			// booleanValue.
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_ADD_SRST_TO_CTL, name, ip, port, cert, new Boolean( isDefault ) );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int addTftpToCtl( String name, String ip, String port, byte[] cert, boolean isDefault )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_ADD_TFTP_TO_CTL, name, ip, port, cert, new Boolean( isDefault ) );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int removeSrstEntities(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_REMOVE_SRST_ENTITIES );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int removeTftpEntities(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_REMOVE_TFTP_ENTITIES );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int lookupCTL( int entityType )
		{
			// The entity type travels as the only parameter, and the int reply comes back through
			// the same blocking path as the other int methods.
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_LOOKUP_C_T_L, new Integer( entityType ) );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int getLastCTLError(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_GET_LAST_C_T_L_ERROR );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public CtlInfoObject getCtlInfo(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_GET_CTL_INFO );
			getSink().sinkMessage( m );
			// The cast expects a CtlInfoObject reply; a failed wait yields null instead.
			return (CtlInfoObject)m.getObjectResult();
		}

		public String getCertHash( int entityId )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_GET_CERT_HASH, new Integer( entityId ) );
			getSink().sinkMessage( m );
			return (String)m.getObjectResult();
		}

		public int secureFileOp( int operation, String sourceFile, String destinationFile )
		{
			// The operation is boxed and placed before the two file names, the same order
			// Dispatcher reads at indices 0, 1 and 2.
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_SECURE_FILE_OP, new Integer( operation ), sourceFile, destinationFile );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int setAuthMode( int mode )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_SET_AUTH_MODE, new Integer( mode ) );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int setAuthSecret( String sharedSecret )
		{
			// The secret string goes into the message as a parameter, which the service side reads
			// at index 0.
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_SET_AUTH_SECRET, sharedSecret );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public DeviceAuthStateObject getAuthInfo(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_GET_AUTH_INFO );
			getSink().sinkMessage( m );
			// Returns null both when the wait fails and when the service itself answers null.
			return (DeviceAuthStateObject)m.getObjectResult();
		}

		public MICInfoObject getMICInfo(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_GET_M_I_C_INFO );
			getSink().sinkMessage( m );
			return (MICInfoObject)m.getObjectResult();
		}

		public int verifyMIDlet( String uniqueIdentifier, byte[] midletSuite )
		{
			// The suite bytes are put into the message as a parameter next to the identifier, at
			// index 1 after it.
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_VERIFY_M_I_DLET, uniqueIdentifier, midletSuite );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int setSecurityEMCCStatus( int commStatus )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_SET_SECURITY_E_M_C_C_STATUS, new Integer( commStatus ) );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int getCertInfo( int certInfoIndex )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_GET_CERT_INFO, new Integer( certInfoIndex ) );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int setSSHInfo( int command, String username, String password )
		{
			// The username and password follow the boxed command at indices 1 and 2, matching the
			// setSSHInfo case in Dispatcher.
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_SET_S_S_H_INFO, new Integer( command ), username, password );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public int setFipsMode( int mode )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_SET_FIPS_MODE, new Integer( mode ) );
			getSink().sinkMessage( m );
			// Like every int method here, returns -1 when no Integer reply arrives.
			return m.getIntResult();
		}

		public int getFipsMode(  )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_GET_FIPS_MODE );
			getSink().sinkMessage( m );
			return m.getIntResult();
		}

		public void statusMessage( int message )
		{
			SecParamMessage m = new SecParamMessage( FAMILY, this, ID_STATUS_MESSAGE, new Integer( message ) );
			// Sent without waiting; Dispatcher still stores a null reply for it, but nothing here
			// reads it.
			getSink().sinkMessage( m );
		}
	}
}
