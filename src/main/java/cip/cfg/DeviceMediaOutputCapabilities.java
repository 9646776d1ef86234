package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * The DeviceMediaOutputCapabilities class should contain accessors for statically known facts 
 * about the media output capabilities of the underlying device that runs cUI. 
 * These values will change from device to device but will never change become of configuration options.
 * These methods are called by any component in cUI that needs to know any of these values, 
 * but they really should only be called into and not used for control except for where needed for filtering.
 * 
 * Note that all methods in this class should be static.
 * 
 * @note: This capability is specific to output (speaker/hanset) and the accessors only interact
 * with the properties file.
 */

public final class DeviceMediaOutputCapabilities
{
        
    /**
     * False only when the model number contains "7811". Every other value, including an unknown
     * model, yields true. The property is read again on each call.
     */
    static public boolean supportsWideBandHandSetOnly()
    {
        String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
        if(strModelNumber.indexOf( "7811" ) != -1)  return false; 
        else return true;
    }
    
    /**
     * Same test as supportsWideBandHandSetOnly, so the two always agree for a given model number.
     */
    static public boolean isWidebandHandsetEnabledByDefault()
    {
        String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
        if(strModelNumber.indexOf( "7811" ) != -1)  return false; 
        else return true;
    }
}
