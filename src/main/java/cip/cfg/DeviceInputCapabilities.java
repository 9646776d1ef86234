package cip.cfg;

/**
 * The DeviceInputCapabilities class should contain accessors for statically known facts about
 * the keypad and touch screen of the underlying device that runs cUI.  These values will change
 * from device to device but will never change become of configuration options.  These methods
 * are called by any component in cUI that needs to know any of these values, but they really
 * should only be called into and not used for control except for where needed for filtering.
 * 
 * Note that all methods in this class should be static.
 */

public final class DeviceInputCapabilities
{

    /**
     * Every accessor here returns a fixed value, the same on every model. Unlike DeviceLines, none
     * of them reads the model number property.
     */
    public static boolean supportsTouch()
    {
	return false;
    }

    public static boolean hasGo4Keys()
    {
	return true;
    }

    public static boolean hasMediaButtons()
    {
	return true;
    }

    public static boolean hasHeadsetButton()
    {
	return true;
    }

    public static boolean hasNavLeftRightButtons()
    {
	return false;
    }

    public static boolean hasNavSelectButton()
    {
	return true;
    }

    public static boolean hasHoldResumeButton()
    {
	return true;
    }

    public static boolean hasRedialButton()
    {
	return false;
    }

    public static boolean hasTransferButton()
    {
	return true;
    }

    public static boolean hasMenuAppButton()
    {
	return true;
    }

    public static boolean hasScreenCtrlButton()
    {
	return false;
    }
    
    /**
     * Fixed at 4 on every model, whereas DeviceLines.getLineCount varies from 1 to 16 with the
     * model number. The capabilities report prints the latter as the line key count.
     */
    public static int numberOfLineKeys()
    {
	return 4;
    }

    /** Does the phone do full duplex audio? */
    public static boolean supportsFullDuplex()
    {
	return false;
    }
    
    public static boolean isSupportGListen()
    {
    	return true;
    }
    
    public static boolean supportsBackgroundImage()
    {
    	return true;
    }
    
    public static boolean supportsEhookDevice()
    {
    	return true;
    }
    
    public static boolean supportsPowerSave()
    {
    	return true;
    }
    
}
