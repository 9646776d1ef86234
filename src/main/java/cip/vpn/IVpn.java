/*
 * Defines the VPN client contract together with the message plumbing that carries each of its
 * calls across a MessageSink. A caller holding a Proxy invokes an IVpn method. The Proxy packs the
 * arguments into a ParamMessage of FAMILY, tagged with a per-method short ID, and passes it to its
 * sink. On the receiving side a Dispatcher checks the family, switches on the ID, unpacks the
 * arguments and calls its IVpn listener. Any return value is stored in the VpnParamMessage's
 * InterfaceMethodResult, which the Proxy then waits on. The Proxy's ID constants, the Dispatcher's
 * switch, and the order and boxed types of the arguments must all stay in step.
 */
package cip.vpn;

import cip.sys.Interface;
import cip.sys.InterfaceMethodResult;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.ParamMessage;

public interface IVpn extends Interface
{
	/**
	 * Single family object shared by both sides. Proxy stamps it on every message it builds, and
	 * Dispatcher accepts a message only when the message's family reports the same ID as this one.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				// The Dispatcher compares this number rather than object identity. Any
				// MessageFamily whose getID returns 6400 is therefore treated as a VPN message.
				return 6400;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				// Lets the message framework build a caller-side IVpn bound to the given sink, so
				// callers never construct Proxy directly.
				return new Proxy( sink );
			}
		};

	/**
	 * Values 0 through 4, in the order the names suggest the VPN moves through from idle to
	 * connected.
	 */
	final static int VPN_IDLE = 0x00;
	final static int VPN_VALIDATE_FEATURE_ENABLED = 0x01;
	final static int VPN_COLLECTING_AUTH_CREDENTIALS = 0x02;
	final static int VPN_CONNECTING = 0x03;
	final static int VPN_CONNECTED = 0x04;

	final static int VPN_CLIENT_MODE_DISABLED = 0x00;
	final static int VPN_CLIENT_MODE_ENABLED = 0x01;

	final static int VPN_CLIENT_DTLS_MODE_DISABLED = 0x00;
	final static int VPN_CLIENT_DTLS_MODE_ENABLED = 0x01;

	/**
	 * Enabled is 1 and disabled is 0, the same encoding as the two mode pairs above, even though
	 * the order of the declarations is reversed here.
	 */
	final static int VPN_CLIENT_HOST_ID_CHECK_ENABLED = 0x01;
	final static int VPN_CLIENT_HOST_ID_CHECK_DISABLED = 0x00;

  /* Supported SSL versions: */
	final static int VPN_SSL_TYPE_SSLv3_TLSv1 = 0x00;      /* SSLv3 or TLSv1 protocol */
	/**
	 * Zero selects either SSLv3 or TLSv1, while 1 and 2 pin a single protocol.
	 */
	final static int VPN_SSL_TYPE_SSLv3 = 0x01;            /* SSLv3 protocol */
	final static int VPN_SSL_TYPE_TLSv1 = 0x02;            /* TLSv1 protocol */

	/**
	 * Zero means success, and every failure code is negative once read as a Java int. 0xFFFFFFFF
	 * is -1, 0xFFFFFFFE is -2, and so on down to 0xFFFFFFF9, which is -7 for a ping timeout.
	 */
	final static int VPN_CLIENT_SUCCESS = 0x00;
	final static int VPN_CLIENT_INPUT_ILLEGAL = 0xFFFFFFFF;
	final static int VPN_CLIENT_INTERNAL_ERR = 0xFFFFFFFE;
	final static int VPN_CLIENT_PASSWORD_MISMATCH = 0xFFFFFFFD;
	final static int VPN_CLIENT_FILE_MISSING = 0xFFFFFFFC;
	final static int VPN_CLIENT_UNCONFIGURED = 0xFFFFFFFB;
	final static int VPN_CLIENT_PERMISSION_DENY = 0xFFFFFFFA;
	final static int VPN_CLIENT_PING_TIMEOUT = 0xFFFFFFF9;

	/**
	 * Ten consecutive states from 0 to 9, with INVALID as the highest value.
	 */
	final static int VPN_CLIENT_STATE_IDLE = 0x00;
	final static int VPN_CLIENT_STATE_LOGGING_IN = 0x01;
	final static int VPN_CLIENT_STATE_LOGGED_IN = 0x02;
	final static int VPN_CLIENT_STATE_LOGIN_FAILED = 0x03;
	final static int VPN_CLIENT_STATE_CONNECTING = 0x04;
	final static int VPN_CLIENT_STATE_CONNECTED = 0x05;
	final static int VPN_CLIENT_STATE_CONNECT_FAILED = 0x06;
	final static int VPN_CLIENT_STATE_DISCONNECTED = 0x07;
	final static int VPN_CLIENT_STATE_LOGGED_OUT = 0x08;
	final static int VPN_CLIENT_STATE_INVALID = 0x09;

	/**
	 * Kinds of notification, numbered 0 to 8, with INVALID as the highest value.
	 */
	final static int VPN_CLIENT_NOTIFY_NONE = 0x00;
	final static int VPN_CLIENT_NOTIFY_LOGIN_FAILED = 0x01;
	final static int VPN_CLIENT_NOTIFY_CONNECT_FAILED = 0x02;
	final static int VPN_CLIENT_NOTIFY_CONNECTED = 0x03;
	final static int VPN_CLIENT_NOTIFY_CONNECTION_CLOSED = 0x04;
	final static int VPN_CLIENT_NOTIFY_LOGGED_OUT = 0x05;
	final static int VPN_CLIENT_NOTIFY_INFO = 0x06;
	final static int VPN_CLIENT_NOTIFY_ERR = 0x07;
	final static int VPN_CLIENT_NOTIFY_INVALID = 0x08;

	/**
	 * Reason codes written in hex. 0x0a is 10, 0x10 is 16, 0x2a is 42, and INVALID at 0x31 is 49.
	 */
	final static int VPN_CLIENT_CODE_NONE = 0x00;
	final static int VPN_CLIENT_CODE_OK = 0x01;
	final static int VPN_CLIENT_CODE_ERR = 0x02;
	final static int VPN_CLIENT_CODE_CONFIG_ERR = 0x03;
	final static int VPN_CLIENT_CODE_NO_URL = 0x04;
	final static int VPN_CLIENT_CODE_BAD_URL = 0x05;
	final static int VPN_CLIENT_CODE_CANCELLED = 0x06;
	final static int VPN_CLIENT_CODE_TCP_ERR = 0x07;
	final static int VPN_CLIENT_CODE_SSL_ERR = 0x08;
	final static int VPN_CLIENT_CODE_DTLS_ERR = 0x09;
	final static int VPN_CLIENT_CODE_RESPONSE_ERR = 0x0a;
	final static int VPN_CLIENT_CODE_LOGIN_FAILURE = 0x0b;
	final static int VPN_CLIENT_CODE_LOGIN_ERR = 0x0c;
	final static int VPN_CLIENT_CODE_NOT_LOGGED_IN = 0x0d;
	final static int VPN_CLIENT_CODE_CONNECT_ERR = 0x0e;
	final static int VPN_CLIENT_CODE_REDIRECTED = 0x0f;
	final static int VPN_CLIENT_CODE_BAD_REDIRCT = 0x10;
	final static int VPN_CLIENT_CODE_MAX_REDIRECTS = 0x11;
	final static int VPN_CLIENT_CODE_HTTP_UNAUTHORIZED = 0x12;
	final static int VPN_CLIENT_CODE_HTTP_FORBIDDEN = 0x13;
	final static int VPN_CLIENT_CODE_HTTP_NOT_ACCEPTABLE = 0x14;
	final static int VPN_CLIENT_CODE_HTTP_NEED_PROXY_AUTH = 0x15;
	final static int VPN_CLIENT_CODE_HTTP_NOT_IMPLEMENTED = 0x16;
	final static int VPN_CLIENT_CODE_HTTP_NO_SERVICE = 0x17;
	final static int VPN_CLIENT_CODE_HTTP_INVALID_CODE = 0x18;
	final static int VPN_CLIENT_CODE_LICENSE_ERR = 0x19;
	final static int VPN_CLIENT_CODE_ADDRESS_ERR = 0x1a;
	final static int VPN_CLIENT_CODE_ADDRESS_CHANGED = 0x1b;
	final static int VPN_CLIENT_CODE_USER_LOGOUT = 0x1c;
	final static int VPN_CLIENT_CODE_SECURE_GW_LOGOUT = 0x1d;
	final static int VPN_CLIENT_CODE_USER_DISCONNECT = 0x1e;
	final static int VPN_CLIENT_CODE_DISCONNECT = 0x1f;
	final static int VPN_CLIENT_CODE_DNS_LOOKUP_ERR = 0x20;
	final static int VPN_CLIENT_CODE_DPD_FAILED = 0x21;
	final static int VPN_CLIENT_CODE_SSL_ALERT_CLOSE = 0x22;
	final static int VPN_CLIENT_CODE_SSL_ALERT_BAD_MSG = 0x23;
	final static int VPN_CLIENT_CODE_SSL_ALERT_HANDSHAKE = 0x24;
	final static int VPN_CLIENT_CODE_SSL_ALERT_SRVR_CERT = 0x25;
	final static int VPN_CLIENT_CODE_SSL_ALERT_CLNT_CERT = 0x26;
	final static int VPN_CLIENT_CODE_SSL_ALERT_EXPORT = 0x27;
	final static int VPN_CLIENT_CODE_SSL_ALERT_VERSION = 0x28;
	final static int VPN_CLIENT_CODE_SSL_ALERT_OTHER = 0x29;
        final static int VPN_CLIENT_CODE_DTLS_ALERT_MISSING_MSG = 0x2a;
	final static int VPN_CLIENT_CODE_INVALID = 0x31;

	/**
	 * Three timer kinds numbered from 1, so 0 does not name a timer.
	 */
	final static int VPN_CLIENT_KEEP_ALIVE_TIMER = 0x01;
	final static int VPN_CLIENT_DEAD_PEER_DETECTION_TIMER = 0x02;
	final static int VPN_CLIENT_FAIL_TO_CONNECT_TIMER = 0x03;

  /* Cipher Types Supported */
	final static int VPN_CLIENT_CIPHER_TYPE_AES256_SHA = 0x01;
	/**
	 * Cipher selectors start at 1, with AES256 first.
	 */
	final static int VPN_CLIENT_CIPHER_TYPE_AES128_SHA = 0x02;
	final static int VPN_CLIENT_CIPHER_TYPE_DES_CBC3_SHA = 0x03;

	/**
	 * UI request kinds numbered 0 to 6, with CLEAR as the last.
	 */
	final static int VPN_REQ_USERID_PWD_UI = 0x00;
	final static int VPN_REQ_USERID_PWD_FAILED_UI = 0x01;
	final static int VPN_REQ_PWD_UI = 0x02;
	final static int VPN_REQ_PWD_FAILED_UI = 0x03;
	final static int VPN_REQ_ATTEMPT_CONNECT_UI = 0x04;
	final static int VPN_REQ_AUTHENTICATION_FAILED_UI = 0x05;
	final static int VPN_REQ_CLEAR_UI = 0x06;

	/**
	 * Answers passed to vpnUIRequestResponse. UI_RES_ERROR is 0xFFFFFFFF, which is -1 as an int
	 * and so the same value as VPN_CLIENT_INPUT_ILLEGAL.
	 */
	final static int UI_RES_CANCEL = 0x00;
	final static int UI_RES_CONTINUE = 0x01;
	final static int UI_RES_CLEAR_USERID_PWD = 0x02;
	final static int UI_RES_ERROR = 0xFFFFFFFF;

	/**
	 * Proxy implements each of these 23 methods, and Dispatcher has exactly one switch case per
	 * method. Adding a method means adding an ID, a Proxy method and a Dispatcher case together.
	 */
	public void vpnNotificationMessage( int status );
  	public int saveVpnClientConfiguration();
  	public String getVpnClientUserId();
	public String getVpnClientPassword();
	public String getVpnClientCipher();
	public int getVpnClientMode();
	public NotificationObject getVpnClientNotification();
	public String getVpnClientUrl();
	public StatisticsObject getVpnClientStatistics();
	/**
	 * Proxy sends family as a Short and the two bounds as Integers. Dispatcher unboxes them with
	 * exactly those casts.
	 */
	public int registerVpnClientNotification( short family, int msgTypeMin, int msgTypeMax );
	public int controlVpnClientTunnel( int tunnelControl );
	public int setVpnClientUserId( String userId );
	/**
	 * Both strings are forwarded unchanged. Comparing them is left to the implementation, which
	 * can report VPN_CLIENT_PASSWORD_MISMATCH.
	 */
	public int setVpnClientPassword( String password, String rePassword );
	public int setVpnClientMode( int mode );
	public int setVpnClientUrl( String url );
	public int vpnClientAutoDetect( String address );
	public void establishVPNTunnel();
	public void vpnUIRequestResponse( int response );
	public int vpnClientResetStatistics();
	public int setVpnClientPhoneCertFilePath( String path );
	public int setVpnClientPhoneKeyFilePath( String path );
	public void handleVPN_VALIDATE_FEATURE_ENABLED_STATE();
	public int getVpnClientState();

	/**
	 * Message used by any call that needs a reply. The caller sends it through the sink and then
	 * blocks in one of the typed getters. Meanwhile the Dispatcher fills the same instance through
	 * a typed setter. Because both sides share this one object, the setter and getter for a given
	 * ID must agree on the stored type.
	 */
	static final class VpnParamMessage extends ParamMessage
	{
		/**
		 * Created per message and final, so each call has its own completion slot and one reply
		 * cannot leak into another call.
		 */
		public final InterfaceMethodResult result = new InterfaceMethodResult();

		/**
		 * Constructors exist for 0, 1, 2, 3 and 5 parameters. The Dispatcher reads the parameters
		 * back through getParam1, getParam2 and getParam3 in the same order the Proxy passes them.
		 */
		public VpnParamMessage( MessageFamily family,
		                        Object sender,
		                        short id,
		                        Object param0 )
		{
			super( family, sender, id, param0 );
		}

		public VpnParamMessage( MessageFamily family,
		                        Object sender,
		                        short id,
		                        Object param0,
		                        Object param1 )
		{
			super( family, sender, id, param0, param1 );
		}

		public VpnParamMessage( MessageFamily family,
		                        Object sender,
		                        short id,
		                        Object param0,
		                        Object param1,
		                        Object param2 )
		{
			super( family, sender, id, param0, param1, param2 );
		}

		public VpnParamMessage( MessageFamily family,
		                        Object sender,
		                        short id,
		                        Object param0,
		                        Object param1,
		                        Object param2,
		                        Object param3,
		                        Object param4 )
		{
			super( family, sender, id, param0, param1, param2, param3, param4 );
		}

		public VpnParamMessage( MessageFamily family,
		                        Object sender,
		                        short id )
		{
			super( family, sender, id );
		}

		public void setIntResult( int status )
		{
			// Always stores a non-null Integer, which is what getIntResult casts and unboxes.
			result.setResult( new Integer(status) );
		}

		public void setObjectResult( Object result )
		{
			// The parameter shadows the field, hence the explicit this.result.
			this.result.setResult( result );
		}

		public void setStringResult( String stringResult )
		{
			result.setResult( stringResult );
		}

		public void setStatisticsObjectResult( StatisticsObject statistics )
		{
			result.setResult( statistics );
		}

		public void setNotificationResult( NotificationObject notificationResult )
		{
			result.setResult( notificationResult );
		}

		/**
		 * Blocks in waitComplete. It returns null when the wait reports incomplete, when the call
		 * is canceled, or when the listener's own result was null, so a caller cannot tell these
		 * cases apart.
		 */
		public Object getObjectResult()
		{
			try
			{
		        if( !result.waitComplete() ) return null;
		        return result.getResult();
	        }
			catch( MethodCanceledException ex )
			{
				return null;
			}
		}

		public String getStringResult()
		{
			try
			{
		        if( !result.waitComplete() ) return null;
	    	    // Unchecked cast. If this ID was answered with a non-String setter, this throws
	    	    // ClassCastException instead of returning null.
	    	    return (String)result.getResult();
	        }
			catch( MethodCanceledException ex )
			{
				return null;
			}
		}

		public StatisticsObject getStatisticsObjectResult()
		{
			try
			{
		        if( !result.waitComplete() ) return null;
	    	    return (StatisticsObject)result.getResult();
	        }
			catch( MethodCanceledException ex )
			{
				return null;
			}
		}

		public NotificationObject getNotificationResult()
		{
			try
			{
            	if( !result.waitComplete() ) return null;
		        return (NotificationObject)result.getResult();
		 	}
			catch( MethodCanceledException ex )
			{
				return null;
			}
		}

    	/**
    	 * Returns -1 when the result never completes or is canceled. -1 equals
    	 * VPN_CLIENT_INPUT_ILLEGAL and UI_RES_ERROR, so a failed call reads like either of those
    	 * codes.
    	 */
    	public int  getIntResult()
		{
			try
			{
		        if( !result.waitComplete() ) return -1;
		        // Works only if the Dispatcher answered through setIntResult. Any other stored
		        // type throws ClassCastException here.
		        return ((Integer) result.getResult()).intValue();
			}
			catch( MethodCanceledException ex )
			{
				return -1;
			}
    	}
	}

	/**
	 * Receiving end of the channel. It is registered as a MessageSink and turns each VPN message
	 * back into a direct call on the IVpn it wraps.
	 */
	final static class Dispatcher implements MessageSink
	{
		private final IVpn listener;

		public Dispatcher( IVpn listener )
		{
			this.listener = listener;
		}

		public void sinkMessage( Message msg )
		{
			// Delegates to the static form, so code holding only a listener can dispatch without
			// creating a Dispatcher.
			Dispatcher.sinkMessage( listener, msg );
		}

    	/**
    	 * Runs the listener method on the calling thread. For calls with a reply, it writes the
    	 * result into the message before returning.
    	 */
    	public static void sinkMessage( IVpn listener, Message msg )
 		{
	    	// Messages of any other family fall through untouched, so one sink can be shared with
	    	// other interfaces.
	    	if( msg.getFamily().getID() == FAMILY.getID() )
	    	{
				// Every message with ID 6400 must be a ParamMessage, otherwise this cast throws.
				ParamMessage paramMsg = (ParamMessage) msg;

				// There is no default branch, so an unknown ID is silently ignored and no result
				// is ever set for it.
				switch( paramMsg.getID() )
				{
                	case Proxy.ID_STATUS_MESSAGE:
                	{
                    	// Proxy sends this as a plain ParamMessage with no result slot, so only
                    	// the parameter is read and there is no cast to VpnParamMessage.
                    	listener.vpnNotificationMessage( ((Integer)paramMsg.getParam1()).intValue() );
                    	break;
                	}
                case Proxy.ID_SAVE_VPN_CONFIG:
                {
					((VpnParamMessage)paramMsg).setIntResult( listener.saveVpnClientConfiguration() );
            		break;
        		}
        		case Proxy.ID_GET_VPN_USER_ID:
        		{
					((VpnParamMessage)paramMsg).setStringResult( listener.getVpnClientUserId() );
            		break;
        		}
        		case Proxy.ID_GET_VPN_PASSWORD:
        		{
					((VpnParamMessage)paramMsg).setStringResult( listener.getVpnClientPassword() );
            		break;
        		}
                case Proxy.ID_GET_VPN_CIPHER:
                {
                    ((VpnParamMessage)paramMsg).setStringResult( listener.getVpnClientCipher() );
                    break;
        		}
        		case Proxy.ID_GET_VPN_MODE:
        		{
        			((VpnParamMessage)paramMsg).setIntResult( listener.getVpnClientMode() );
            		break;
        		}
        		case Proxy.ID_GET_VPN_NOTIFICATION:
        		{
            		((VpnParamMessage)paramMsg).setNotificationResult( listener.getVpnClientNotification() );
            		break;
        		}
				case Proxy.ID_GET_VPN_URL:
        		{
					((VpnParamMessage)paramMsg).setStringResult( listener.getVpnClientUrl() );
            		break;
        		}
				case Proxy.ID_GET_VPN_STATISTICS:
        		{
					((VpnParamMessage)paramMsg).setStatisticsObjectResult( listener.getVpnClientStatistics() );
            		break;
        		}
				case Proxy.ID_REGISTER_VPN_NOTIFICATION:
        		{
					((VpnParamMessage)paramMsg).setIntResult( listener.registerVpnClientNotification( ((Short) paramMsg.getParam1()).shortValue(),
        																							   ((Integer) paramMsg.getParam2()).intValue(),
        																							   ((Integer) paramMsg.getParam3()).intValue() ) );
            		break;
        		}
        		case Proxy.ID_CONTROL_VPN_TUNNEL:
        		{
        	    	((VpnParamMessage)paramMsg).setIntResult( listener.controlVpnClientTunnel( ((Integer) paramMsg.getParam1()).intValue() ) );
            		break;
        		}
        		case Proxy.ID_SET_VPN_USER_ID:
        		{
					((VpnParamMessage)paramMsg).setIntResult( listener.setVpnClientUserId( (String) paramMsg.getParam1() ) );
            		break;
				}
        		case Proxy.ID_SET_VPN_PASSWORD:
        		{
					((VpnParamMessage)paramMsg).setIntResult( listener.setVpnClientPassword( (String) paramMsg.getParam1(),
        																						  (String) paramMsg.getParam2() ) );
            		break;
        		}
        		case Proxy.ID_SET_VPN_MODE:
        		{
					((VpnParamMessage)paramMsg).setIntResult( listener.setVpnClientMode( ((Integer) paramMsg.getParam1()).intValue() ) );
            		break;
        		}
        		case Proxy.ID_SET_VPN_URL:
        		{
					((VpnParamMessage)paramMsg).setIntResult( listener.setVpnClientUrl( (String) paramMsg.getParam1() ) );
            		break;
        		}
        		case Proxy.ID_SET_VPN_PHONE_CERT_FILE_PATH:
        		{
					((VpnParamMessage)paramMsg).setIntResult( listener.setVpnClientPhoneCertFilePath( (String) paramMsg.getParam1() ) );
            		break;
        		}
                case Proxy.ID_SET_VPN_PHONE_KEY_FILE_PATH:
        		{   
					((VpnParamMessage)paramMsg).setIntResult( listener.setVpnClientPhoneKeyFilePath( (String) paramMsg.getParam1() ) );
            		break;
        		}
        		case Proxy.ID_VPN_AUTO_DETECT:
        		{
					((VpnParamMessage)paramMsg).setIntResult( listener.vpnClientAutoDetect( (String) paramMsg.getParam1() ) );
            		break;
        		}
        		case Proxy.ID_START_VPN_CONNECTION:
        		{
   				   	// No result is set. The Proxy side does not wait for one either.
   				   	listener.establishVPNTunnel();
              		break;
        		}
				case Proxy.ID_VPN_UI_REQUEST_RESPONSE :
				{
					// Plain ParamMessage, like the status message, so no result slot is touched.
					listener.vpnUIRequestResponse( ((Integer) paramMsg.getParam1()).intValue());
					break;
				}
				case Proxy.ID_RESET_VPN_STATISTICS :
				{
					((VpnParamMessage)paramMsg).setIntResult( listener.vpnClientResetStatistics() );
					break;
				}
				case Proxy.ID_HANDLE_VPN_VALIDATE_FEATURE_ENABLED_STATE :
				{
					listener.handleVPN_VALIDATE_FEATURE_ENABLED_STATE();// Check validate feature state
					break;
				}
                // Answered through setIntResult, which the Proxy reads back with getIntResult.
                case Proxy.ID_GET_VPN_STATE :
            {
                ((VpnParamMessage)paramMsg).setIntResult( listener.getVpnClientState() );
                break;
            }			}
	    	}
    	}
	}

	/**
	 * Caller side of the channel. Every method builds a fresh message, hands it to the sink from
	 * InterfaceProxy, and, when the method returns a value, blocks in the matching typed getter
	 * until the Dispatcher fills it.
	 */
	final static class Proxy extends InterfaceProxy implements IVpn
	{
		/**
		 * Switch keys shared with the Dispatcher. They are hex literals, so 0x0009 is 9 and the
		 * next one, 0x0010, is 16. IDs only need to be distinct within the family, and a duplicate
		 * would fail to compile as a repeated case label.
		 */
		private static final short ID_STATUS_MESSAGE = 0x0001;
  		private static final short ID_SAVE_VPN_CONFIG = 0x0002;
  		private static final short ID_GET_VPN_USER_ID = 0x0003;
  		private static final short ID_GET_VPN_PASSWORD = 0x0004;
		private static final short ID_GET_VPN_MODE = 0x0005;
		private static final short ID_GET_VPN_NOTIFICATION = 0x0006;
		private static final short ID_GET_VPN_URL = 0x0007;
		private static final short ID_GET_VPN_STATISTICS = 0x0008;
		private static final short ID_REGISTER_VPN_NOTIFICATION = 0x0009;
		private static final short ID_CONTROL_VPN_TUNNEL = 0x0010;
		private static final short ID_SET_VPN_USER_ID = 0x0011;
		private static final short ID_SET_VPN_PASSWORD = 0x0012;
		private static final short ID_SET_VPN_MODE = 0x0013;
		private static final short ID_SET_VPN_URL = 0x0014;
		private static final short ID_VPN_AUTO_DETECT = 0x0015;
		private static final short ID_START_VPN_CONNECTION = 0x0016;
		private static final short ID_VPN_UI_REQUEST_RESPONSE = 0x0017;
		private static final short ID_RESET_VPN_STATISTICS = 0x0018;
		private static final short ID_SET_VPN_PHONE_CERT_FILE_PATH = 0x0019;

		/**
		 * 0x0020 is 32, and the IDs continue to 0x0023, which is 35.
		 */
		private static final short ID_SET_VPN_PHONE_KEY_FILE_PATH = 0x0020;
   		private static final short ID_GET_VPN_CIPHER = 0x0021;
    	private static final short ID_HANDLE_VPN_VALIDATE_FEATURE_ENABLED_STATE = 0x0022;
        private static final short ID_GET_VPN_STATE = 0x0023;

		public Proxy(MessageSink sink)
		{
			super( sink );
		}

    	/**
    	 * Each call owns its message, so concurrent calls on one Proxy do not share result state.
    	 */
    	public int saveVpnClientConfiguration()
    	{
        	VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_SAVE_VPN_CONFIG );
        	getSink().sinkMessage( paramMsg );
        	return paramMsg.getIntResult();
    	}

    	public String getVpnClientUserId()
    	{
        	VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_GET_VPN_USER_ID );
        	getSink().sinkMessage( paramMsg );
        	return paramMsg.getStringResult();
    	}

		public String getVpnClientPassword()
		{
       		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_GET_VPN_PASSWORD );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getStringResult();
		}

		public String getVpnClientCipher()
		{
            VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_GET_VPN_CIPHER );
            getSink().sinkMessage( paramMsg );
            return paramMsg.getStringResult();
		}		

		public int getVpnClientMode()
		{
       		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_GET_VPN_MODE );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

    	public NotificationObject getVpnClientNotification()
    	{
        	VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_GET_VPN_NOTIFICATION );
        	getSink().sinkMessage( paramMsg );
        	return paramMsg.getNotificationResult();
   		}

		public String getVpnClientUrl()
		{
        	VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_GET_VPN_URL );
        	getSink().sinkMessage( paramMsg );
        	return paramMsg.getStringResult();
		}

		public StatisticsObject getVpnClientStatistics()
		{
   			VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_GET_VPN_STATISTICS );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getStatisticsObjectResult();
		}

		public int registerVpnClientNotification( short family, int msgTypeMin, int msgTypeMax )
		{
   			// Boxes each primitive to the exact wrapper the Dispatcher casts to. Sending an
   			// Integer for family would throw ClassCastException on the receiving side.
   			VpnParamMessage paramMsg = new VpnParamMessage( FAMILY,
   													  		this,
   													  		ID_REGISTER_VPN_NOTIFICATION,
   													  		new Short( family ),
   													  		new Integer( msgTypeMin ),
   													  		new Integer( msgTypeMax ) );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

		public int controlVpnClientTunnel( int ctrl)
		{
       		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_CONTROL_VPN_TUNNEL, new Integer(ctrl) );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

		public int setVpnClientUserId( String userid )
		{
       		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_SET_VPN_USER_ID, userid );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

		public int setVpnClientPassword( String password, String password2 )
		{
       		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_SET_VPN_PASSWORD, password, password2 );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

		public int setVpnClientMode( int mode )
		{
       		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_SET_VPN_MODE, new Integer( mode ) );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

		public int setVpnClientUrl( String url )
		{
       		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_SET_VPN_URL, url );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

		public int setVpnClientPhoneCertFilePath( String certificate )
		{
       		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_SET_VPN_PHONE_CERT_FILE_PATH, certificate );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}    
    	 
		public int setVpnClientPhoneKeyFilePath( String key )
		{           
        	VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_SET_VPN_PHONE_KEY_FILE_PATH, key );         
        	getSink().sinkMessage( paramMsg );             
        	return paramMsg.getIntResult();            
        }    

		public int vpnClientAutoDetect( String url )
		{
   			VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_VPN_AUTO_DETECT, url );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

		public void vpnNotificationMessage( int status )
    	{
        	// Fire-and-forget. It uses a plain ParamMessage, so there is nothing to wait for and
        	// the method returns as soon as the sink accepts the message.
        	getSink().sinkMessage(new ParamMessage( FAMILY,
        	                									this,
        	                									ID_STATUS_MESSAGE,
        	                									new Integer( status ) ) );
    	}

		public void establishVPNTunnel()
		{
	   		// A VpnParamMessage is built, but its result is never read, so this returns right
	   		// after sinkMessage.
	   		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_START_VPN_CONNECTION );
       		getSink().sinkMessage( paramMsg );
    	}

		public void vpnUIRequestResponse( int action )
		{
    		getSink().sinkMessage( new ParamMessage( FAMILY,
    		                                     	this,
    		                                     	ID_VPN_UI_REQUEST_RESPONSE,
    		                                     	new Integer( action ) ) );
		}

		public int vpnClientResetStatistics()
		{
   			VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_RESET_VPN_STATISTICS );
       		getSink().sinkMessage( paramMsg );
       		return paramMsg.getIntResult();
		}

		public void handleVPN_VALIDATE_FEATURE_ENABLED_STATE()
		{
	   		// Same shape as establishVPNTunnel: the message is sent with no wait and no result.
	   		VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_HANDLE_VPN_VALIDATE_FEATURE_ENABLED_STATE );
       		getSink().sinkMessage( paramMsg );
		}
		
         public int getVpnClientState()
            {
                VpnParamMessage paramMsg = new VpnParamMessage( FAMILY, this, ID_GET_VPN_STATE );
                getSink().sinkMessage( paramMsg );
                // Returns -1 if no state arrives, and -1 is outside the 0 to 9 range of the
                // VPN_CLIENT_STATE values.
                return paramMsg.getIntResult();
            }
	}
}
