package cip.edge;

import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * The last error of the sign-in service with its message, the service domain the phone is set
 * to, and the checks that tell a service domain from an activation code.
 */
public final class HEdgeProvider
{
	/** The service domain could not be found or parsed. */
	public static final int ERROR_DOMAIN = 156;

	private static int errorCode = 0;
	private static String errorMsg = "";

	private HEdgeProvider()
	{
	}

	public static synchronized int getHedgeErrorCode()
	{
		return errorCode;
	}

	/**
	 * Sets the error code; 0 clears the error and its message.
	 */
	public static synchronized void setCEErrorMsg( int code )
	{
		errorCode = code;
		if( code == 0 )
		{
			errorMsg = "";
		}
	}

	public static synchronized String getHedgeErrorMsg()
	{
		return errorMsg;
	}

	public static synchronized void setHedgeErrorMsg( String msg )
	{
		errorMsg = msg == null ? "" : msg;
	}

	/**
	 * The service domain setting, or "" when there is none.
	 */
	public static String getServiceDomain()
	{
		if( !SystemManager.getPropertyManager().propertyExists( Edge.SERVICE_DOMAIN ) )
		{
			return "";
		}
		Property p = SystemManager.getPropertyManager().getProperty( Edge.SERVICE_DOMAIN );
		String value = ( (StringProperty)p ).getValue();
		return value == null ? "" : value;
	}

	/**
	 * True for a domain name: two or more labels of letters, digits and hyphens separated by dots,
	 * the last one not all digits.
	 */
	public static boolean isServiceDomain( String text )
	{
		if( text == null || !text.matches( "([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9-]+" ) )
		{
			return false;
		}
		String last = text.substring( text.lastIndexOf( '.' ) + 1 );
		return !last.matches( "[0-9]+" );
	}

	/**
	 * True for an activation code: 8 to 16 digits, optionally grouped with dashes.
	 */
	public static boolean isActivationCode( String text )
	{
		return text != null && text.matches( "[0-9]+(-[0-9]+)*" ) && text.replace( "-", "" ).length() >= 8
			&& text.replace( "-", "" ).length() <= 16;
	}
}
