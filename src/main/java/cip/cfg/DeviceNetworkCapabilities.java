package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * The DeviceNetworkCapabilities class should contain accessors for statically known facts 
 * about the network capabilities of the underlying device that runs cUI. 
 * These values will change from device to device but will never change become of configuration options.
 * These methods are called by any component in cUI that needs to know any of these values, 
 * but they really should only be called into and not used for control except for where needed for filtering.
 * 
 * Note that all methods in this class should be static.
 */

public final class DeviceNetworkCapabilities
{

    /**
     * A fixed answer on every model, unlike supportsGigEthernet below, which depends on the model
     * number.
     */
    public static boolean hasPCPort()
    {
        return true;
    }
    
    public static boolean supportsGigEthernet()
    {
        // Substring tests run in order and the first hit decides. Only the 6946, 7841 and 7845
        // branches return true. Any other or unknown model number gives false, so the branches
        // that return false do not change the result. The property is read again on each call.
        String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
        if(strModelNumber.indexOf( "6922" ) != -1) return false; 
        else if(strModelNumber.indexOf( "6942" ) != -1) return false; 
        else if(strModelNumber.indexOf( "6946" ) != -1) return true; 
        else if(strModelNumber.indexOf( "6962" ) != -1) return false; 
        else if(strModelNumber.indexOf( "7811" ) != -1) return false; 
        else if(strModelNumber.indexOf( "7821" ) != -1) return false; 
        else if(strModelNumber.indexOf( "7841" ) != -1) return true; 
        else if(strModelNumber.indexOf( "7845" ) != -1) return true; 
        else if(strModelNumber.indexOf( "7861" ) != -1) return false; 
        else
            return false;
    }

	public static boolean supportsReDHCP()
	{
		return true;
	}

	public static final boolean supportVpn()
	{
		return false;
	}
	
    public static final boolean supportsDaisy()
    {
        return false;
    }
	
	/** 
	 * We provide this function to decide if the phone should 
	 * contain a IPv6 menu in the UI and correct settings in 
	 * the network adapter configuration.
	 * By default it is return true now.
	 * 
	 * @return true if the IPv6 should be enabled
	 */
	public static boolean supportIPv6()
	{
		return true;
	}
    
	/** 
	 * We provide this function to decide if the phone should 
	 * support WiFi. 
	 * By default it is return false now.
	 * 
	 * @return true if the WiFi should be enabled
	 */
	public static boolean supportsWlan()
	{
		return false;
	}
	
    public static boolean supportsEdgeHuron()
    {
    	return true;
    }
    
    public static boolean supportsHuron()
    {
    	return true;
    }
    
	public static boolean supportBypassTftp()
	{
		return true;
	}

	public static boolean supportResetServiceMode() {
		return true;
	}
	
	public static boolean supportDF_BIT() 
	{
		//	DF bit is not supported
		return false;
	}
	
	/* PRT feature support */
	public static boolean supportPRT()
	{
		return true;
	}
	
	public static boolean supportURIDialing() 
	{
		//URI dialing is not supported
		return false;
	}
}
