package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.xml.XmlDefaultConfigObject;

/**
 * DeviceType is a helper class for all device type usage.
 */

public class DeviceType
{

        public static final String CP_7811                 = "CP-7811";
        public static final String DESC_CP_7811            = "Cisco IP Phone 7811";

        public static final String CP_7821                 = "CP-7821";
        public static final String DESC_CP_7821            = "Cisco IP Phone 7821";
        public static final String CP_7841                 = "CP-7841";
        public static final String DESC_CP_7841            = "Cisco IP Phone 7841";
        public static final String CP_7861                 = "CP-7861";
        public static final String DESC_CP_7861            = "Cisco IP Phone 7861";

    /**
     * A helper function to get the device type according to the
     * model number property.
     * @return the corresponding device type id, 0 if unknown
     */
    static final int getDeviceType()
    {
        String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
        // Substring test on the model number where the first hit wins, and unknown models give 0.
        // getLoadId compares against these same codes literally, so both places must change
        // together.
        if (strModelNumber.indexOf( "7811" ) != -1)             return  36213;
        else if (strModelNumber.indexOf( "7821" ) != -1) return  621;
        else if (strModelNumber.indexOf( "7841" ) != -1) return  622;
        else if (strModelNumber.indexOf( "7861" ) != -1) return  623;
        else
            return 0;
    }

    /**
     * A helper function to get the load id according to the different
     * device type.
     * @param loadIds a XmlDefaultConfigObject that contains load ids
     * @return the corresponding device load id
     */
    final static String getLoadId(final XmlDefaultConfigObject loadIds)
    {
        // getDeviceType reads the property again for each comparison, up to four times. An
        // unmatched type leaves loadId at its initial value.
        String loadId = "";
        if (getDeviceType() == 36213)
            loadId = loadIds.loadIdSnoopyPlus11;
        else if(getDeviceType() == 621)
            loadId = loadIds.loadIdSnoopyPlus21;
        else if(getDeviceType() == 622)
            loadId = loadIds.loadIdSnoopyPlus41;
        else if(getDeviceType() == 623)
            loadId = loadIds.loadIdSnoopyPlus61;
        return loadId;
    }

    /**
     * A helper function to get the model description accodring to the different
     * model number.
     * @param strModelNumber product model number
     * @return product model description
     */
    final static String getDeviceDescription(String strModelNumber)
    {
        // Unlike the substring tests elsewhere, this needs the whole model number to equal a CP_
        // constant, ignoring case only. Any extra characters give an empty description.
        if(strModelNumber.equalsIgnoreCase(CP_7811))
        {
            return DESC_CP_7811;
        }
        else if(strModelNumber.equalsIgnoreCase(CP_7821))
        {
            return DESC_CP_7821;
        }
        else if(strModelNumber.equalsIgnoreCase(CP_7841))
        {
            return DESC_CP_7841;
        }
        else if(strModelNumber.equalsIgnoreCase(CP_7861))
        {
            return DESC_CP_7861;
        }
        else
            return "";
    }

    /* logsave location */
    static public final String getLogSaveDir()
    {
        // The trailing slash means a file name appended directly lands inside the directory.
        return "/logsave/";
    }
}
