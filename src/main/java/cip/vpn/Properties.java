package cip.vpn;

/**
 * This class holds the all the vpn properties definitions.
 */
public final class Properties
{
   /**
    * Vpn authentcation mode if AAA is used.
    */
    public static final String VPN_CLIENT_MODE = "device.settings.security.vpn.mode";

    /**
     * VPN already configured from URL property.
     */

    public static final String VPN_CONFIGURED = "device.settings.vpn.configured";

    /**
     * Name of VPN Concentrator 1
     */
    public static final String VPN_CONCENTRATOR1 = "device.settings.security.vpn.concentrator1";

    /**
     * Name of VPN Concentrator 2
     */
    public static final String VPN_CONCENTRATOR2 = "device.settings.security.vpn.concentrator2";

    /**
     * Name of VPN Concentrator 3
     */
    public static final String VPN_CONCENTRATOR3 = "device.settings.security.vpn.concentrator3";

    /**
     * Property to clear all VPN settings during a reset of networking conifig settings.
     */
    public static final String VPN_CLEAR_SCREEN = "device.settings.vpn.clearscreen";

    /**
     * Encryption method used if AAA is used.
     */
    public static final String VPN_ENCRYPTION_METHOD = "device.settings.security.vpn.encryptmethod";

    /**
     * VPN State Property
     */
    public static final String VPN_STATE = "device.settings.network.state";

    /**
     * VPN prompt property.
     */
    public static final String VPN_PROMPT = "device.settings.vpn.vpnprompt";

    /**
     * Holds only the property-name keys, so the class is final and never instantiated. VPN_STATE
     * is the key under which VpnStateProperty creates and reads the connection state.
     */
    private Properties()
    {
    }
}
