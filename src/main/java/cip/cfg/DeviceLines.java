package cip.cfg;

import cip.callagent.LineFeature;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * Loading this class runs getLineCount to seed availableLines, so the model number property must
 * be readable before anything first touches DeviceLines.
 */
public class DeviceLines
{

  /**
   * The total number of phone lines supported by the device
   */
  private static final int numberOfLines = 4; 

  /** The total number of Phone Lines displayed on the LCD Screen */
  private static final int numberOfDisplayLines = 2;
  
  
	/** Number of lines supported by CP-7811 */
	private static final int numberOfLines_7811 = 1;

	/** Number of lines supported by CP-7821 */
	private static final int numberOfLines_7821 = 2;

	/** Number of lines supported by CP-7841 */
	private static final int numberOfLines_7841 = 4;

	/** Number of lines supported by CP-7845 */
	private static final int numberOfLines_7845 = 4;

	/** Number of lines supported by CP-7861 */
	private static final int numberOfLines_7861 = 16;

	/** Maximum configured lines mapped to features on CP-7811 */
	private static final int numberofCfgLinesMappedToFeatures_7811 = 1;

	/** Maximum configured lines mapped to features on CP-7821 */
	private static final int numberofCfgLinesMappedToFeatures_7821 = 2;

	/** Maximum configured lines mapped to features on CP-7841 */
	private static final int numberofCfgLinesMappedToFeatures_7841 = 4;

	/** Maximum configured lines mapped to features on CP-7845 */
	private static final int numberofCfgLinesMappedToFeatures_7845 = 4;

	/** Maximum configured lines mapped to features on CP-7861 */
	private static final int numberofCfgLinesMappedToFeatures_7861 = 16;

	/** Maximum effective configured line features on CP-7811 */
	private static final int numberofMaxEffectiveLineFeature_7811 = 7;

	/** Maximum effective configured line features on CP-7821 */
	private static final int numberofMaxEffectiveLineFeature_7821 = 8;

	/** Maximum effective configured line features on CP-7841 */
	private static final int numberofMaxEffectiveLineFeature_7841 = 10;

	/** Maximum effective configured line features on CP-7845 */
	private static final int numberofMaxEffectiveLineFeature_7845 = 10;

	/** Maximum effective configured line features on CP-7861 */
	private static final int numberofMaxEffectiveLineFeature_7861 = 22;
	
	/** Number of available lines */
	private static int availableLines = getLineCount();

	
	/**
	 * Gets the maximum number of lines that are configurable.
	 * 
	 * @return the number of configurable lines.
	 */
	public static final int getMaxConfigLines() {
		// Always the _7861 count of 16, the largest of the per-model line counts, whatever model
		// the device reports.
		return numberOfLines_7861;
	}
	
	
	/** Return the number of phone lines that the device supports */
	public static final int getLineCount()
	{
        // The model number is matched by substring and the first hit wins, so the order of the
        // tests only matters if a model number contains more than one of them. A model number that
        // matches none yields 0. The property is read again on every call.
        String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
        
        // if the prefference of device model is 7811, return 1
        if(strModelNumber.indexOf( "7811" ) != -1) {
            return numberOfLines_7811;
        } else if(strModelNumber.indexOf( "7821" ) != -1) {
        	return numberOfLines_7821;
        } else if(strModelNumber.indexOf( "7841" ) != -1) {
            return numberOfLines_7841;
        } else if(strModelNumber.indexOf( "7845" ) != -1) {
            return numberOfLines_7845;
        } 
        else if (strModelNumber.indexOf( "7861" ) != -1) {
            return numberOfLines_7861;
        }

		return 0;
	}

	/** Return the number of Phone Lines displayed on the Screen */
	public static final int getDisplayLineCount()
	{
		return numberOfDisplayLines;
	}

	/**
	 * Returns the numberofCfgLinesMappedToFeatures value for the model, from 1 to 16, not the
	 * numberofMaxEffectiveLineFeature one, which getMaxEffectiveLineFeatureCount returns.
	 * Unmatched models yield 0.
	 */
	public static final int getEffectiveLineFeatureCount()
	{
		
        String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
        
        // if the prefference of device model is 7811, return 1
        if(strModelNumber.indexOf( "7811" ) != -1) {
            return numberofCfgLinesMappedToFeatures_7811;
        } else if(strModelNumber.indexOf( "7821" ) != -1) {
        	return numberofCfgLinesMappedToFeatures_7821;
        } else if(strModelNumber.indexOf( "7841" ) != -1) {
            return numberofCfgLinesMappedToFeatures_7841;
        } else if(strModelNumber.indexOf( "7845" ) != -1) {
            return numberofCfgLinesMappedToFeatures_7845;
        } 
        else if (strModelNumber.indexOf( "7861" ) != -1) {
        	return numberofCfgLinesMappedToFeatures_7861;
        }

		return 0;
	}
	
	
	/**
	 * Gets the first speed dial index that corresponds to the first lineFeature.
	 * 
	 * @return index
	 */
	public static final int getSpeedDialStartLineIndex()
	{
	    // Hard-coded Speed Dial 1 (Line Key Index 2)
		return 2;
	}
	
	/**
	 * Gets whether the system support the add on modules to this phone.
	 * 
	 * @return TRUE if phone supports add on modules.
	 */
	public static final boolean supportAddOnModules()
	{
		return false;
	}	

    /**
     * Gets whether the system support the bananarama
     * 
     * @return TRUE if phone supports bananarama.
     */
    public static final boolean supportBananarama()
    {
        return false;
    }   
	

	/**
	 * Gets the maxLineCount that corresponds to the configured lines.
	 * 
	 * @return index
	 */
	public static final int getMaxLineCount()
	{
		// Same value as getLineCount, read again from the property on every call, so it can differ
		// from availableLines after setAvailableLines.
		return getLineCount();
	}

	/**
	 * Converts a line number into its line index.
	 * 
	 * @param lineNumber The 1-based number of the line.
	 * @return The 0-based index for this line number.
	 */
	public static final int getLineIndex( final int lineNumber )
	{
		// No range check is made: line number 1 gives index 0, and 0 gives -1.
		return lineNumber - 1;
	}
	

    /**
     * The L##.position property is used to reference the associated lineFeatures.  It is used
     * to uniquely identify lineInstance on the same sipLineIndex.  Each sip lineInstance has
     * a 1-to-1 relation with the features allowing the same sip lineIndex to be mapped to 
     * multiple features.
     * 
     * @param lineNumber The 1-based number of the line.
     * @return The line position value for this line number.
     */

    public static final int getLinePosition( final int lineNumber )
    {
        // Positions are the 1-based line numbers unchanged, so line 3 has position 3 and the
        // highest position equals getMaxLinePosition.
        return lineNumber;
    }

	/**
	 * Gets the maxLineCount that corresponds to the configured lines.
	 * 
	 * @return index
	 */
	public static final int getMaxLinePosition()
	{
		return getLineCount();
	}
	
	
	
	/**
     * Accessor for number of sip line individually
     * mapped to feature
     * 
     */
    public static final int getMaxEffectiveLineFeatureCount()
    {

        // Same substring matching as getLineCount. For example, a model number containing "7841"
        // gives 10 effective line features against 4 lines. Unmatched models yield 0.
        String strModelNumber =  ((StringProperty) SystemManager.getPropertyManager().getProperty( "device.settings.modelnumber" )).getValue();
        
        // if the prefference of device model is 7811, return 7
        if(strModelNumber.indexOf( "7811" ) != -1) {
            return numberofMaxEffectiveLineFeature_7811;
        } else if(strModelNumber.indexOf( "7821" ) != -1) {
        	return numberofMaxEffectiveLineFeature_7821;
        } else if(strModelNumber.indexOf( "7841" ) != -1) {
            return numberofMaxEffectiveLineFeature_7841;
        } else if(strModelNumber.indexOf( "7845" ) != -1) {
            return numberofMaxEffectiveLineFeature_7845;
        } 
        else if (strModelNumber.indexOf( "7861" ) != -1) {
        	return numberofMaxEffectiveLineFeature_7861;
        }
        
        return 0;
    }
    
    
    /**
     * Line 1 accepts only LineFeature.LINE_FEATURE_ID, while every other line accepts any feature
     * id, null included. On line 1 a null featureId throws NullPointerException, since equals is
     * called on it.
     */
    public static final boolean isAllowedFeature(int lineNumber, Integer featureId)
    {
		// the first line only allows the line feature
		if(lineNumber ==1 )
		{	
			if(featureId.equals(
					LineFeature.LINE_FEATURE_ID))
				return true;
			else
				return false;
		}else
			return true;
	}

	/**
 	* This semantic check function is used to confirm the input feature is supported by the hardware
 	* 
 	* @param ft the input feature type
 	*
 	* @return true is the feature is supported by the phone model
 	*/
	public static final boolean isFeatureSupported(int ft) {
		// the lines only consist of the following features 
		switch(ft) {
			// Only the ids listed here are accepted. Every other value, negative ones included,
			// falls to default and returns false.
			case 0:
			case 1:
			case 2:
			case 5:
			case 9:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 27:
			case 123:
			case 126:
			case 127:
			case 128:
			case 129:
			case 130:
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 137:
			case 138:
			case 139:
			case 143:
			{
				return true;
			}
			default:
			{
				return false;
			}
		}
	}
	
	
    /**
    * If device cannot support local Intercom feature locally because of any reason,
    * then we return false here and the caller will supress the feature locally.
    * *
    * returns true by default.
    * @return true if the device supports Intercom locally. 
    */
    public static final boolean supportsIntercom()
    { 	
        return true;
    }
    
    /**
     * This function is to set the number of available lines
     *  
     */
     
	public static void setAvailableLines (int count){
		// Overwrites the value computed from the model number at class load. No range check is
		// made, so 0 or a negative count is stored as given.
		availableLines = count;
	}
    public static int getAvailableLines (){
    	return availableLines;
    }
  
  /**
   * This function checks whether the given feature is phone ID specific or not.
   */
  public static boolean isPhoneSpecificFeature(int featureId)
  {
	  // feature id 2 is the only phone id specific feature
	  if(featureId == 2)
		{
			return true;
		}
		else
		{
			return false;
		}
  }

	/**
	 * Always 0, in line with supportAddOnModules returning false.
	 */
	public static int getMaxKEMSupported()
    {
		return 0;
    }	
}
