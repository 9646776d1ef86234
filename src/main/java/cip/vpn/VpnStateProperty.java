package cip.vpn;

import cip.cfg.DeviceNetworkCapabilities;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * This class allow us to relate the vpn state index returned with a string intended to be used by serviceability.
 */
public final class VpnStateProperty extends IntegerProperty
{
    /**
     * Returned by getClassVersion.
     */
    private static final int PROPERTY_VERSION = 1;

    /**
     * Codes run from -1 to 5; 0 to 4 are the states Vpn publishes (VPN_IDLE to VPN_CONNECTED).
     * UNKNOWN is also what getVpnState returns when VPN is unsupported or the property is absent.
     */
    public static final int VPN_STATE_UNKNOWN = -1;
    public static final int VPN_STATE_IDLE = 0;
    public static final int VPN_STATE_AUTO_DETECT = 1;
    public static final int VPN_STATE_COLLECTING_AUTH_CREDENTIALS = 2;
    public static final int VPN_STATE_CONNECTING = 3;
    public static final int VPN_STATE_CONNECTED = 4;
    public static final int VPN_STATE_ENABLED = 5;

    /**
     * Constructor.
     * 
     * @param state the initial vpn state
     */
    public VpnStateProperty( final int state )
    {
        super();

        setValue( state );
    }

    /**
     * Returns this class version
     * 
     * @return the version
     */
    public int getClassVersion()
    {
        return PROPERTY_VERSION;
    }

    public String toString()
    {

        String result = "";

        // Only CONNECTED gets its own phrase; every other value, including UNKNOWN, shares the
        // second phrase.
        switch ( getValue() )
        {
            case VPN_STATE_CONNECTED:
                result = PhraseTags.getPhraseText( 1138 );
                break;
            default:
                result = PhraseTags.getPhraseText( 1139 );
                break;
        }

        return result;
    }

    /**
     * This method returns the human name that serviceability embeds in its messages.
     * 
     * @return the string
     */
    public String getStateStr()
    {
        return getStateStr( getValue() );
    }

    public static String getStateStr( final int vpnState )
    {
        String result = "";

        // Any value outside -1 to 5 also yields "unknown", so this never returns null or an empty
        // string.
        switch ( vpnState )
        {
            case VPN_STATE_AUTO_DETECT:
                result = "auto-detecting";
                break;
            case VPN_STATE_ENABLED:
                result = "enabled";
                break;
            case VPN_STATE_COLLECTING_AUTH_CREDENTIALS:
                result = "collecting-authentication-credentials";
                break;
            case VPN_STATE_CONNECTING:
                result = "connecting";
                break;
            case VPN_STATE_IDLE:
                result = "idle";
                break;
            case VPN_STATE_CONNECTED:
                result = "connected";
                break;
            case VPN_STATE_UNKNOWN:
            default:
                result = "unknown";
                break;
        }

        return result;
    }

    public static boolean isVpnConnected()
    {
        boolean result = false;

        // Gives false when VPN is unsupported, since getVpnState then returns UNKNOWN.
        if ( getVpnState() == VPN_STATE_CONNECTED )
        {
            result = true;
        }

        return result;
    }

    public static boolean isVpnConnecting()
    {
        boolean result = false;

        if ( getVpnState() == VPN_STATE_CONNECTING )
        {
            result = true;
        }

        return result;
    }

    /**
     * Return the vpn connection state value
     * 
     * @return the vpn state, or VPN_STATE_UNKNOWN if not available
     */
    public static int getVpnState()
    {
        int result = VPN_STATE_UNKNOWN;

        // make sure the property exists before reading it.
        if ( DeviceNetworkCapabilities.supportVpn() && Property.propertyExists( Properties.VPN_STATE ) )
        {
            // Assumes the stored property is a VpnStateProperty; any other type throws
            // ClassCastException.
            result = ( ( VpnStateProperty )Property.getProperty( Properties.VPN_STATE ) ).getValue();
        }

        return result;
    }

    /**
     * Create the property if it does not already exists
     */
    public static void createDefaultProperty()
    {
        // Creates the property with IDLE only if it is absent, so an existing state is never
        // overwritten and repeated calls do nothing.
        if ( !Property.propertyExists( Properties.VPN_STATE ) )
        {
            Property.addProperty( Properties.VPN_STATE, new VpnStateProperty( VPN_STATE_IDLE ), false );
        }
    }
}
