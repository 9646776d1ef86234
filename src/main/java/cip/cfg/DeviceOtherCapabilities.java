package cip.cfg;

import cip.logger.Category;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * The DeviceOtherCapabilities class hosts other statically defined capabilities of the device that
 * do not fit into any other capabilities class.  If these tests get too messy in here, then we should
 * create a new capabilities class for them.
 */

public final class DeviceOtherCapabilities
{

    /** Private constructor to prevent refs to instances of DeviceOtherCapabilities */
    private DeviceOtherCapabilities()
    {
    }
    
    /**
     * A fixed ceiling of 50 calls, the same on every model.
     */
    public static final int getMaxNumberCalls(){
        /** the absolute maximum number of calls */
        return 50;
    }
	/** 
	 * Flag to check whether the phone supports UCM secure URL and, if so, to append 
	 * the extra download request CGI parameter "secure=true"
	 * By default it is return true.
	 * 
	 * @return true if supports UCM secure URL
	 */
	static public final boolean supportSecureURL(){
		return true;
	}
 
	/** 
	 * Flag to check whether the phone will enable SYNSECD process 
	 * 
	 * @return true if CUP will support SYNSECD
	 */
	static public final boolean isSynSecd(){
		return true;
	}

    /**
     * This returns back whether certain features are supported on the device.
     * 
     * @param featureIDEnum Unique identifier for feature
     * @return True if feature should be superessed
     */
    public static final boolean suppressFeature(final int featureIDEnum)
    {
        // Ids listed here are suppressed. Any other id, including unknown or negative ones, is
        // not.
        switch(featureIDEnum)
        {
            case 15:
            case 19:
            case 28:
            case 29:
            case 33:
                return true;
            default: 
                return false;
        }    
    }	
	
	/** 
	 *  Flag to check whether the phone supports Key Expansion Modules (KEM)
	 * 
	 * @return true if supports KEM
	 */
	static public final boolean supportKEM(){
	    // Every branch returns false, so the result is false for any model number. The property is
	    // still read and cast on each call.
	    String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
	    
	    if(strModelNumber.indexOf( "6922" ) != -1 ) return false; 
	    else if(strModelNumber.indexOf( "6942" ) != -1) return false; 
	    else if(strModelNumber.indexOf( "6946" ) != -1) return false; 
	    else if(strModelNumber.indexOf( "6962" ) != -1) return false;
	    else if(strModelNumber.indexOf( "7811" ) != -1) return false;
	    else if(strModelNumber.indexOf( "7821" ) != -1) return false; 
            else if(strModelNumber.indexOf( "7841" ) != -1) return false; 
            else if(strModelNumber.indexOf( "7845" ) != -1) return false; 
            else if(strModelNumber.indexOf( "7861" ) != -1) return false; 
		else
            return false;
	}
	
	/**
	 * If we support power save including Phone & Monitor 
	 */
	static public final boolean supportEnergyWise()
	{
	    String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
	    // False only when the model number contains "7811". Every other model, unknown ones
	    // included, gets true.
	    if(strModelNumber.indexOf( "6922" ) != -1) return true; 
	    else if(strModelNumber.indexOf( "6942" ) != -1) return true; 
	    else if(strModelNumber.indexOf( "6946" ) != -1) return true; 
	    else if(strModelNumber.indexOf( "6962" ) != -1) return true;
	    else if(strModelNumber.indexOf( "7811" ) != -1) return false;
	    else if(strModelNumber.indexOf( "7821" ) != -1) return true; 
            else if(strModelNumber.indexOf( "7841" ) != -1) return true; 
            else if(strModelNumber.indexOf( "7845" ) != -1) return true; 
            else if(strModelNumber.indexOf( "7861" ) != -1) return true; 
		else
            return true;
	}

    /**
     * If we support BT; no model supports it
     */
       static public final boolean supportsBt()
       {
           // Every branch returns false, matching the note above, and supportsUsb below behaves
           // the same way.
           String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
           if(strModelNumber.indexOf( "6922" ) != -1) return false; 
           else if(strModelNumber.indexOf( "6942" ) != -1) return false; 
           else if(strModelNumber.indexOf( "6946" ) != -1) return false; 
           else if(strModelNumber.indexOf( "6962" ) != -1) return false;
           else if(strModelNumber.indexOf( "7811" ) != -1) return false;
           else if(strModelNumber.indexOf( "7821" ) != -1) return false; 
           else if(strModelNumber.indexOf( "7841" ) != -1) return false; 
           else if(strModelNumber.indexOf( "7845" ) != -1) return false; 
           else if(strModelNumber.indexOf( "7861" ) != -1) return false; 
           else
           return false;
       }
    
    /**
     * If we support USB; no model supports it
     */
       static public final boolean supportsUsb()
       {
           String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
           if(strModelNumber.indexOf( "6922" ) != -1) return false; 
           else if(strModelNumber.indexOf( "6942" ) != -1) return false; 
           else if(strModelNumber.indexOf( "6946" ) != -1) return false; 
           else if(strModelNumber.indexOf( "6962" ) != -1) return false;
           else if(strModelNumber.indexOf( "7811" ) != -1) return false;
           else if(strModelNumber.indexOf( "7821" ) != -1) return false; 
           else if(strModelNumber.indexOf( "7841" ) != -1) return false; 
           else if(strModelNumber.indexOf( "7845" ) != -1) return false; 
           else if(strModelNumber.indexOf( "7861" ) != -1) return false; 
          else
          return false;
       }
       
	/**
	 * The flag to check whether the phone supports native video
	 * 
	 * @return true if supports native video
	 */
	public static final boolean supportsNativeVideo()
	{
		return false;
	}
 
	/**
	 * Whether a pending in-dialog call status request expires on its own.
	 * 
	 * @return true if supported
	 */
	public static final boolean supportCallStatusTimeout(){
        return false;
	}
	
  /**
   * This function determine whether the RingTon softkey template will be used 
   * on all hand held mode. 
   * 
   * @return
   *     true - uses ring tone template;
   *     false - uses normal template for offhook state. 
   */
  public static final boolean useRTLikeSoftkeyTemplate()
  {
      return false;
  }


    /**
	 * The flag to check whether the phone supports Bluetooth HFP
	 * 
	 * @return true if supports Bluetooth
	 */
	public static final boolean supportsBtHFP(){
		return false;
	}
	
   /**
     * This function determines if the UI thread mode is Compact mode or not.
     * @return true if UI Thread Mode is compact mode
     */
  public static final boolean useCompactThreadMode(){
    return true;
  }
  
  public static String getCapabilities()
  {
      // The report begins with a newline, and every entry is followed by one.
      StringBuffer buffer = new StringBuffer("\n");
      
      String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
      buffer.append("Show Capabilities");
      buffer.append("\n");
      
      // Unlike the other entries, there is no space after the colon.
      buffer.append("Device Model         :" + strModelNumber );
      buffer.append("\n");
      
      buffer.append("Touch Screen         : " + (DeviceInputCapabilities.supportsTouch() ? "Yes" : "No"));
      buffer.append("\n");
      buffer.append("MediaButtons         : " + (DeviceInputCapabilities.hasMediaButtons() ? "Yes" : "No"));
      buffer.append("\n");
      buffer.append("Headset Button       : " + (DeviceInputCapabilities.hasHeadsetButton() ? "Yes" : "No"));
      buffer.append("\n");
      
      // This and the other entries with literal Yes or No text are fixed and read no accessor, so
      // changing a capability method leaves them as they are. For example, the Background Image
      // entry says No while DeviceInputCapabilities.supportsBackgroundImage returns true.
      buffer.append("Navigation Buttons   : Yes");
      buffer.append("\n");
      
      buffer.append("Select Buttons        : " + (DeviceInputCapabilities.hasNavSelectButton() ? "Yes" : "No"));
      buffer.append("\n");
      
      buffer.append("Hold/Resume Button   : " + (DeviceInputCapabilities.hasHoldResumeButton() ? "Yes" : "No"));
      buffer.append("\n");
      
      buffer.append("Transfer Button      : " + (DeviceInputCapabilities.hasTransferButton() ? "Yes" : "No"));
      buffer.append("\n");
      
      buffer.append("Redial Button        : " + (DeviceInputCapabilities.hasRedialButton() ? "Yes" : "No"));
      buffer.append("\n");
      
      buffer.append("Video Mute Button    : No");
      
      buffer.append("\n");
      
      buffer.append("MenuApp Button       : " + (DeviceInputCapabilities.hasMenuAppButton() ? "Yes" : "No"));
      buffer.append("\n");
      
      // The Messages entry is driven by hasGo4Keys, not by an accessor of its own.
      buffer.append("Messages Button       : " + (DeviceInputCapabilities.hasGo4Keys() ? "Yes" : "No"));
      buffer.append("\n");
      buffer.append("Contacts Button      : No");
      buffer.append("\n");
      
      buffer.append("ScreenCtrl Button    : " + (DeviceInputCapabilities.hasScreenCtrlButton() ? "Yes" : "No"));
      buffer.append("\n");
      
      // Uses the model-dependent DeviceLines.getLineCount, not
      // DeviceInputCapabilities.numberOfLineKeys, which is fixed at 4.
      buffer.append("Number Of LineKeys   : " + DeviceLines.getLineCount() );
      buffer.append("\n");
      
      
      buffer.append("Group Listen         : No");
      buffer.append("\n");
      
      buffer.append("Gig Ethernet         : " + (DeviceNetworkCapabilities.supportsGigEthernet() ? "Yes" : "No"));
      buffer.append("\n");
      buffer.append("Background Image     : No");
      buffer.append("\n");

      buffer.append("WideBand Headset Only: No");
      buffer.append("\n");
      
      // Driven by supportKEM, which is false on every model, rather than by
      // DeviceLines.supportAddOnModules.
      buffer.append("Add On Modules       : " + (DeviceOtherCapabilities.supportKEM() ? "Yes" : "No"));
      buffer.append("\n");
      
      buffer.append("Intercom             : " + (DeviceLines.supportsIntercom() ? "Yes" : "No"));
      buffer.append("\n");
      
      buffer.append("Bluetooth            : " + (DeviceOtherCapabilities.supportsBt() ? "Yes" : "No"));
      buffer.append("\n");

      buffer.append("Wi-Fi                : " + (DeviceNetworkCapabilities.supportsWlan() ? "Yes" : "No"));
      buffer.append("\n");
      
      buffer.append("USB                  : " + (DeviceOtherCapabilities.supportsUsb() ? "Yes" : "No"));
      buffer.append("\n");      
      
      buffer.append("SDIO Card            : No");
      buffer.append("\n");      

      

      // One entry per codec, each under the same label. The list is fixed and is not queried from
      // the device.
      buffer.append("Media Audio Codec    : G.711");
      buffer.append("\n");
      
      buffer.append("Media Audio Codec    : G.722");
      buffer.append("\n");
      
      buffer.append("Media Audio Codec    : G.729");
      buffer.append("\n");
      
      buffer.append("Media Audio Codec    : L16");
      buffer.append("\n");
      
      buffer.append("Media Audio Codec    : iLBC");
      buffer.append("\n");
      
      buffer.append("Media Audio Codec    : G.726");
      buffer.append("\n");
    
      return buffer.toString();    
  }
  
  
  /**
   * the handling of tracing property for log server.
   */
  final static String TRACE_NAME = "cip.cfg";
  final static String TRACE_DISPLAYNAME_ALL = "capabilities";
  /**
   * Evaluates to "show capabilities", and it is passed twice to the Category constructor below.
   */
  final static String TRACE_HELP_ALL = "show " + TRACE_DISPLAYNAME_ALL;
  final static String TRACE_POSSIBLE_VALUES_ALL = "";

  /**
   * Created when the class loads, before any request arrives.
   */
  final static Category showCapabilities = new Category(TRACE_NAME,"show",TRACE_DISPLAYNAME_ALL, TRACE_HELP_ALL, TRACE_HELP_ALL, TRACE_POSSIBLE_VALUES_ALL); 

  /**
   * Returns the capabilities report on a user request.
   */
  public static TraceCmdListenerIF showCapabilitiesListener = new TraceCmdListenerIF() {

    // Level changes are ignored, since this listener keeps no trace level.
    public void setLevel(Level v) 
    {
    }
    
    public String userRequest(String data)
    {
      // The request text is ignored, and the report is rebuilt on each call, so it reflects the
      // model number property at that moment.
      return getCapabilities();
    }
  };


}
