package cip.vpn;

/**
 * This class provides support for serviceability commands of type "vpn"
 */
public class VpnServiceability
{

    /**
     * This method returns the VPN statistics string.
     * 
     * @return the statistics string, currently empty
     */
    public static String getVpnStatistics()
    {
        // All three methods always return an empty string, never null, so callers get no VPN
        // details from them.
        return "";
    }

    /**
     * This method returns the configurations string.
     * 
     * @return the string containing the configurations, currently empty
     */
    public static String getVpnConfiguration()
    {
        return "";
    }

    /**
     * This method returns the VPN status string.
     * 
     * @return the string containing the status of the VPN connection, currently empty
     */
    public static String getVpnStatus()
    {
        return "";
    }

    /**
     * private constructor to prevent class instantiations.
     */
    private VpnServiceability()
    {

    }

}
