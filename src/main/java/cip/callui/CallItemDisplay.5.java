package cip.callui;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallId;
import cip.callui.market.LineModel;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.SystemManager;

import java.util.ArrayList;

public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF
{
    /**
     * Implemented by objects capable of displaying data.
     */
    private static interface DrawDisplayItemIF
    {
        public abstract void show();

        public abstract void hide();

        public abstract void batchBegin();

        public abstract void batchComplete();

        public abstract void callerNameChanged();

        public abstract void callerNumberChanged();

        public abstract void callerSecureChanged();

        public abstract void dialedNumberChanged();

        public abstract void redirectedNumberChanged();

        public abstract void dialedDigitsChanged();

        public abstract void focusChanged();

        public abstract void stateChanged();
        
        public abstract void securityStateChanged();

        public abstract void labelChanged();
        
        public abstract void stateLabelChanged();

        public abstract void precedenceChanged();

        public abstract void locationChanged();

        public abstract void timerChanged(long time);

        public abstract void callRefrenceChanged();
        
        public abstract void callInfoChanged();
        
        public abstract void setRect();

        public abstract void render();

        public abstract void dispose();

        public abstract Size getSize();
        
        public abstract String getLabel();
    }
    /**
     * The widget that displays this item
     */
    private KateWidget itemWidget;
    /**
     * The currently selected feature
     */
    private CallComponentFeature currentData;
    /**
     * The previously selected feature
     */
    private CallComponentFeature savedData;
    /**
     * Has this widget been initialized?
     */
    private boolean initialized;
    /**
     * The current display routine to use
     */
    private DrawDisplayItemIF currentDisplayItem;
    
    /**
     * If the data is for call serialization or not
     **/
    private boolean isCallSerialization = false; 
    
    private AnimatedGraphic stateIcon;
    
    private String callerName = "";

    private String showMutlCalllabel = "";
    private String labelSetInLineItem = "";

    
    /**
     * Use alpha keyboard for entering characters.
     */
    private boolean useAlpha = true;
    /**
     * True if number of states exceeds threshold
     */
    private boolean isThresholdExceeded = false;

    /**
     * Swaps the horizontal alignment used for the second label
     */
    private boolean reverseUI = false;

    /**
     * update the call reference number when using the feature as a line
     */
    private int callReferenceForAuto = 0;

    private LineModel lineModel;

    private int lineInstance;

    private boolean isSecurity = false;

    private static final String COACHING = PhraseTags.getPhraseText(70);
    private static final String MONITORING = PhraseTags.getPhraseText(39);
    private static final String PARKED = PhraseTags.getPhraseText(153);
    private static final String CONFERENCE = PhraseTags.getPhraseText(152);

    /**
     * stored the dialed digits from fac/cmc feature
     */
    private String dialNumberFacCmc = "";


    /**
     * stored the speed dial index from fac/cmc feature
     */
    private String speedDialNumberFacCmc = "";


    /**
     * The line type of this call item
     */
    private int lineType;

    /**
     * Change the input mode feature on this Call Item.
     */
    public void setMode()
    {
        // Change alpha mode onto/off.
        useAlpha = ((InputModeProperty) SystemManager.getPropertyManager().getProperty(
                        "device.system.modules.callui.dialinputmode")).isNumeric() == false;

        // The model is not up yet, return.
        if (itemWidget == null)
        {
            return;
        }

        if (useAlpha())
        {
            // alpha mode, use separator and with emergency/wml region
            initUrlIcons();
            itemWidget.setRect(new Rect(verifyRect(Skin.RECT_CB_CALL_NO_WRAP)));
            itemWidget.setTextFlags(25165824);
        }
        else
        {
            // numeric mode, clear the separator and no emergency/wml region
            itemWidget.setRect(new Rect(verifyRect(Skin.RECT_CB_CALL_DIAL)));
            itemWidget.setTextFlags(0);
        }

        itemWidget.updateInputMode();
        
        // use to check alpha mode for every dial out when the dial input mode
        // changed
        this.setMaxCharacters();
    }

    /**
     * Returns true if this widget should prompt for alpha chars vs. digits
     * 
     * @return boolean - true if this widget prompt for alpha display.
     */
    public boolean useAlpha()
    {
        return useAlpha;
    }    
    
    /**
     * Returns the committed value for his feature (if any).
     * 
     * @return string value associated with this feature or a NULL string if no
     *         committed value is associated with this feature.
     */
    public String getCommittedValue()
    {
        // When there is no current feature, this returns an empty string, not null.
        return currentData != null ? currentData.getDialBuffer() : "";
    }
    /**
     * Get the feature's call reference number
     * 
     * @return int - the id of the saved call, or the unspecified call id if
     *         there is none.
     */
    public final int getCallReferenceNumber()
    {
        // A real id is returned only when the widget is initialized and the previously selected
        // feature (savedData) holds a call with an id. Otherwise a notice is traced and the
        // unspecified id is returned.
        int rc = CallId.UNSPECIFIED_CALL_ID.getId();

        if (savedData != null)
        {
            CallFeature call = (CallFeature) savedData.getData();

            if (call != null && initialized == true)
            {
                CallId id = call.getCallId();

                if (id != null)
                {
                    return id.getId();
                }
            }
        }
        if (TraceDefaults.checkLevel(Level.NOTICE))
            TraceDefaults.traceInterface.notice(getClass().getName(), "?", "****CallItemDisplay::getCallReferenceNumber::(RETURNING INAVLID CALLID)\n");

        return rc;
    }

    /**
     * Sets whether the line threshold on the call tracker screen is exceeded.
     * 
     * @param isExceeded - Whether the thresold limit exceeded or not
     */
    public final void setThresholdExceeded(boolean isExceeded)
    {
        isThresholdExceeded = isExceeded;
    }
    public final void setNumberOfCalls(int numberOfCalls)
    {
        // Two or more calls count as exceeding the threshold. This overwrites any value given to
        // setThresholdExceeded.
        isThresholdExceeded = numberOfCalls >= 2;
    }

    /**
     * Sets the line type of this call item.
     * 
     * @param type - linetype
     */
    public void setLineType(int type)
    {
        lineType = type;
    }

    public void stopIconAnimationRender()
    {
    }

    public void startIconAnimationRender()
    {
    }

    /**
     * @return Returns the callReferenceForAuto.
     */
    public int getCallReferenceForAuto() {
        return callReferenceForAuto;
    }

    /**
     * @param termRefForAuto The callReferenceForAuto to set.
     */
    public void setCallReferenceForAuto(int termRefForAuto) {
        this.callReferenceForAuto = termRefForAuto;
    }


    public CallComponentFeature getCallComponentFeature() {
        return currentData;
    }

    public DrawDisplayItemIF getCurrentDisplayItem() {
        return currentDisplayItem;
    }

    private LineModel.MutlCallDisplayData setMutlCallDisplayData()
    {
        LineModel.MutlCallDisplayData mutlCallData = lineModel.getMutlCallDisplayData();
        // When the line model has no multi-call data, only the label is cleared, and stateIcon
        // keeps its previous value.
        if (mutlCallData == null) 
            showMutlCalllabel = "";
        else
        {
            setStateIcon(mutlCallData.iconType);
            showMutlCalllabel = mutlCallData.label;
        }
        return mutlCallData;
    }
    private void setStateIcon(CallControlState state)
    {
        // A null state, or a state not listed below, leaves the current icon unchanged.
        if (state == null) return;
        if (state == CallControlState.CONNECTED) 
        {
            stateIcon = Skin.AG_CONNECTED_SELECTED_LINE;
        } 
        else if (state == CallControlState.RINGOUT)
        {
            stateIcon = Skin.AG_OFFHOOK_SELECTED_LINE;
        }
        else if (state == CallControlState.LOCALHOLD)
        {
            stateIcon = Skin.AG_HOLD_SELECTED_LINE;
        }
        else if (state == CallControlState.REMOTEHOLD)
        {
            stateIcon = Skin.AG_REMOTE_HOLD_SELECTED_LINE;
        }
        else if (state == CallControlState.REMOTEINUSE)
        {
            stateIcon = Skin.AG_INUSE_SELECTED;
        }
        else if (state == CallControlState.RINGIN)
        {
            stateIcon = Skin.AG_RINGIN_SELECTED_LINE;
        }
    }

    /**
     * Set initial call state before call ofr serialization
     **/
    public void CallSerialization()
    {
        // While this flag is set, the call data is held for serialization.
        isCallSerialization = true;
    }
    
    /**
     * Clear call serialization flag so data can be updated
     **/
    public void unCallSerialization()
    {
        isCallSerialization = false;
    }
    
    /**
     * @return true if calldata is hold for serialized
     **/
    public boolean isCallSerialization()
    {
        return isCallSerialization;
    }

    public int getLineInstance()
    {
        return lineInstance;
    }

    public void setLabelSetInLineItem(String label)
    {
        labelSetInLineItem = label;
    }

    public void setCallLabelText(TextWidget callLabel1, TextWidget callLabel2, String callerName, String number)
    {
        String label1 = callerName;
        String label2 = number;

        int width = callLabel1.getRect().getWidth();
        int separatorX = 0;
        // a caller name is known: show the name in label1 and the number in label2
        if (!callerName.equals(PhraseTags.getPhraseText(879)) && !callerName.equals(""))
        {
            callLabel1.setText(label1);
            callLabel2.setText(label2);

            // Both texts are set before measuring, because the unbounded extent is taken from the
            // widget's current text.
            int callLabel1Width = callLabel1.getUnboundedExtentWidth();
            if (callLabel1Width <= width)
            {
                callLabel1.setText(label1);
                callLabel2.setText(label2);
            }
            else
            {
                // the name is too long for one line, so break it up and show
                // the rest of it together with the number in label2
                separatorX = getSubStringIndex(label1,width);
                if ( separatorX != -1)
                {
                    String callLabel1String = label1.substring(0,separatorX);
                    callLabel1.setText(callLabel1String.trim());
                    callLabel2.setHorizontalAlignment(getAlignment());
                    combineNameNumber(callLabel2, label1.substring(separatorX).trim(), label2);
                }
                else
                {
                    callLabel2.setText(label2);
                    callLabel2.setHorizontalAlignment(0);                        
                }

            }
            return;
        }
        // no caller name, only show the number
        label1 = number;
        callLabel1.setText(label1);

        int callLabel1Width = callLabel1.getUnboundedExtentWidth();

        if (callLabel1Width <= width)
        {   // number is short, display it in label1
            callLabel1.setText(label1);
        }
        else
        {
            // if the number is too long, then continue it in label2
            separatorX = getSubStringIndex(label1,width);
            if ( separatorX != -1)
            {
                callLabel1.setText(label1.substring(0,separatorX).trim());
                callLabel2.setHorizontalAlignment(getAlignment());
                callLabel2.setText(label1.substring(separatorX).trim());
            }
            else
            {
                callLabel1.setText(label1);
            }
        }
    }

    public void setCallLabelTextWithCAL(TextWidget callLabel1, TextWidget callLabel2,
                                               String callerName, String number,
                                               String extra, String calDisplay)
    {
        String label1 = callerName;

        String label2 = extra; 

        // MONITORING and COACHING in calDisplay take precedence over the parked and conference
        // cases. label2 always gets extra, unchanged.
        if( (calDisplay.indexOf(MONITORING)> -1)
                || (calDisplay.indexOf(COACHING)> -1))
        {
            combineNumberWithExtra(callLabel1, callerName, calDisplay);
        }
        else
        {
            //for parked call, caller name should be Parked, and extra is Parked@number
            if( callerName.startsWith(PARKED)&& (!extra.equals("")))
            {
                combineNumberWithExtra(callLabel1,callerName,""); 
            }
            //for conference call, caller name should be Conference, and extra is number1,number2
            else if( callerName.startsWith(CONFERENCE)&& (!extra.equals("")))
            {
                if(!number.equals(""))
                    combineNameNumber(callLabel1,callerName,number); 
                else
                    combineNumberWithExtra(callLabel1,callerName,""); 
            }
            else if(!number.equals(""))
            {
                combineNumberWithExtra(callLabel1, number, calDisplay);
            }
            else
            {
                combineNumberWithExtra(callLabel1, label1, calDisplay);
            }
        }
        
        callLabel2.setText(label2);

    }

    public void setCallLabelTextWithCAL(TextWidget callLabel1, TextWidget callLabel2,
            String callerName, String number,
            String extra, String calDisplay, boolean isShowWithBracket)
    {
        String label1 = callerName;

        String label2 = extra; 

        // The logic matches the overload without a bracket flag, except for how label2 is filled
        // at the end.
        if( (calDisplay.indexOf(MONITORING)> -1)
                || (calDisplay.indexOf(COACHING)> -1))
        {
            combineNumberWithExtra(callLabel1, callerName, calDisplay);
        }
        else
        {
            //for parked call, caller name should be Parked, and extra is Parked@number
            if( callerName.startsWith(PARKED)&& (!extra.equals("")))
            {
                combineNumberWithExtra(callLabel1,callerName,""); 
            }
            //for conference call, caller name should be Conference, and extra is number1,number2
            else if( callerName.startsWith(CONFERENCE)&& (!extra.equals("")))
            {
                if(!number.equals(""))
                    combineNameNumber(callLabel1,callerName,number); 
                else
                    combineNumberWithExtra(callLabel1,callerName,""); 
            }
            else if(!number.equals(""))
            {
                combineNumberWithExtra(callLabel1, number, calDisplay);
            }
            else
            {
                combineNumberWithExtra(callLabel1, label1, calDisplay);
            }
        }

        if (isShowWithBracket)
        	setCalWithBracket(callLabel2, label2);
        else
        	callLabel2.setText(label2);
    }

    public void setCallLabelTextWithExtra(TextWidget callLabel1, TextWidget callLabel2,
                                               String callerName, String number,
                                               String extra)
    {
        String label1 = callerName;
        String label2 = extra;
        
        // Use the smaller of the 2 fonts to figure layout
        int availableCallLabel1Width = callLabel1.getRect().getWidth();
        int availableCallLabel2Width = callLabel2.getRect().getWidth();

        int separatorIndex = 0;
        callLabel1.setText(label1);

        // A name equal to phrase 879 always goes through the name/number combining path, whatever
        // its width.
        if( (callerName.equals(PhraseTags.getPhraseText(879))) //"unavailable"
          || (callLabel1.getUnboundedExtentWidth() <= availableCallLabel1Width))
        {
            //number truancation will happen call it at
            //Label1 width by spltting the region
            combineNameNumber(callLabel1, callerName, number);

            callLabel2.setText(label2);

            return;
        }
        
        //The extra info is put in the second row.
        //If the extra info needs more than one row itself, it takes the whole second row.
        //Otherwise the name is split and its rest is shown as much as possible,
        //followed by "..." and the extra info.
        separatorIndex = getSubStringIndex(label2, availableCallLabel2Width);

        if (separatorIndex != -1)
        {
            String str = label2;
            callLabel2.setText(str);
            return; 
        }
        else
        {
            //Label1 width by spltting the region
            separatorIndex = getSubStringIndex(label1,availableCallLabel1Width);
            if( separatorIndex != -1)
            {
                String str = label1.substring(0,separatorIndex).trim();
                callLabel1.setText(str);
                callLabel2.setHorizontalAlignment(getAlignment());
                str = label1.substring(separatorIndex).trim();
                int index = 0;
                //seperator... label2
                for(int i = 1;i<=str.length();i++)
                {
                    callLabel2.setText(str.substring(0,i)+"... "+label2);
                    if(callLabel2.getUnboundedExtentWidth() > availableCallLabel2Width)
                    {
                        break;
                    }
                    index = i;
                }
                callLabel2.setText(str.substring(0,index)+"... "+label2);
                return;
            }
            else
            {
                callLabel2.setText(label2);
                return;
            }
        }
    }
    
    public void setCallLabelNameOnly(TextWidget callLabel1, TextWidget callLabel2, String callerName)
    {
        String label1 = callerName;

        int width = callLabel1.getRect().getWidth();
        int separatorX = 0;
        callLabel1.setText(label1);

        int callLabel1Width = callLabel1.getUnboundedExtentWidth();

        if (callLabel1Width > width)
        {
            // the name is too long we need to breakup the line
            // This will need to be truncated at the next level
            separatorX = getSubStringIndex(label1,width);
            // If no break point is found, label1 keeps the full name and label2 is not touched.
            if ( separatorX != -1)
            {
                callLabel1.setText(label1.substring(0,separatorX).trim());                    
                callLabel2.setHorizontalAlignment(getAlignment());
                callLabel2.setText(label1.substring(separatorX).trim());
            }
        }
        else
        {
            // name is short, display it in label1
            callLabel1.setText(label1);
        }
    }


    public void setConnectedCallNameNumber(TextWidget callLabel1, String callerName, String number)
    {
        combineNameNumber(callLabel1, callerName, number);
    }

    public void setConnectedCallExtraInfo(TextWidget callLabel, String extra)
    {
        String extraInfo = "(" + extra + ")";

        int extraInfoWidth = callLabel.getRect().getWidth();
        
        int separatorIndex = 0;
        
        // no extra info is shown for a conference call
        if (callerName.startsWith(CONFERENCE))
        {
            callLabel.setText("");
            return;
        }
        
        callLabel.setText(extraInfo);
        
        if (callLabel.getUnboundedExtentWidth() > extraInfoWidth)
        {
            String separatorString = "(...)";
    
            // Measuring "(...)" plus a prefix uses the same characters as the final "(prefix...)".
            // If no prefix fits, separatorIndex stays 0 and the label shows "(...)".
            for (int i = 1; i <= extra.length() ; i++)
            {
                String str = extra.substring(0, i);
                str = separatorString + str;
    
                callLabel.setText(str);
    
                if (callLabel.getUnboundedExtentWidth() > extraInfoWidth)
                {
                    break;
                }
    
                separatorIndex = i;
    
            }
            
            String str = extra.substring(0, separatorIndex);
            str = "(" + str + "...)";
    
            callLabel.setText(str); 
        }

    }


    public void combineNumberWithExtra(TextWidget callLabel, String number, String calDisplay)
    {
        if(calDisplay.equals(""))
            callLabel.setText(number);
        else
        {      
            String str = "";
            // Only the first "(" and the first ")" are looked at. If exactly one of them is
            // present, str stays "" and the label is cleared.
            int i1 = calDisplay.indexOf("(");
            int i2 = calDisplay.indexOf(")");
            
            if((i1 < 0)&&(i2 < 0))
                str = number + " " + calDisplay;
            else if((i1>-1)&&(i2>-1))
            {   
                int callLabelWidth = callLabel.getRect().getWidth();
                str = number + " " + calDisplay;
                callLabel.setText(str); 
                int strWidth = callLabel.getUnboundedExtentWidth();
                if(strWidth > callLabelWidth)
                {
                    //use the "..." separator between number and extra data
                    int k = 0;
                    // Only the text inside the brackets is shortened, and text in calDisplay
                    // outside them is dropped. For example, number "1234" with calDisplay
                    // "(ABCDEFG)" may become "1234 (ABC...)", and if no character fits, only the
                    // number is shown.
                    String str1 = calDisplay.substring(i1 + 1,i2);
                    String str2 = "";
                    str2 = number + " (...)";

                    for (int i = 1; i <= str1.length(); i++)
         	        {
         	            str = str2 + str1.substring(0, i);
         	            callLabel.setText(str);
         	            if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
         	            	break;
         			
         	            k = i;
         	        } 
                    if(k > 0)
                    	str = number + " ("+ str1.substring(0, k) + "...)";
                    else
                    	str = number;
                }
            }

            callLabel.setText(str);
        }
    }
    
    /**
     * Wraps the text within "()", shortening it to fit the widget.
     */
    public void setCalWithBracket(TextWidget callLabel, String extra)
    {
        String extraInfo = "(" + extra + ")";
        int i1 = extraInfo.indexOf("(");
        int i2 = extraInfo.indexOf(")");
        
        String str = extraInfo;
        
        callLabel.setText(str);
        
        int callLabelWidth = callLabel.getRect().getWidth();
        if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        {
        	int k = 0;
            // i1 is always 0 here. i2 is the first ")", so if extra itself contains ")", only the
            // text before it is kept.
            String str1 = extraInfo.substring(i1 + 1, i2);
            String str2 = "(...)";

	        for (int i = 1; i <= str1.length(); i++)
	        {
	            str = str2 + str1.substring(0, i);
	            callLabel.setText(str);
	            if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
	            	break;
			
	            k = i;
	        }
	        // If not even one character fits beside "(...)", the text is shown without brackets
	        // and without shortening.
	        if(k > 0)
	        	str = "(" + str1.substring(0, k) + "...)";
	        else
	        	str = str1;
        }
        callLabel.setText(str);
    }
    
    
    public void combineNameNumber(TextWidget callLabel, String name, String number)
    {
        // This has the same characters as the full "name (number)" form, so its measured width
        // decides whether the untruncated form fits.
        String str = name + number + " ()";
        int index1 = 0;
        int index2 = 0;
        int callLabelWidth = callLabel.getRect().getWidth();
        // no "(" and ")" show number if caller ID is unavailable
        // for parked call, there is no "(" and ")" 
        if (name.startsWith(PhraseTags.getPhraseText(153)))
        {
        	//cutoff name
        	callLabel.setText(name);
        	if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        	{
        		// A parked call shows only the name, cut to the longest prefix that fits with
        		// "...". If not even one character fits, index1 stays 0 and the label shows just
        		// "...".
        		for (int i = 1; i <= name.length(); i++)
        		{
        			str = name.substring(0, i) + "...";
        			callLabel.setText(str);
        			if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        				break;
        			index1 = i;
        		}
        		callLabel.setText(name.substring(0, index1) + "...");
        	}
        	return;
        }

        callLabel.setText(str);
        
        if (callLabel.getUnboundedExtentWidth() <= callLabelWidth)
        {
            if (name.equals(PhraseTags.getPhraseText(879)))//"unavailable"
            {
                callLabel.setText(number);
            }
            else if (number.equals(""))
            {
                callLabel.setText(name);
            }
            else
            {
                name = name + " (" + number + ")";
                callLabel.setText(name);
            }
            return;
        }
        
        if (name.equals(PhraseTags.getPhraseText(879)))//"unavailable"
        {
            callLabel.setText(number);
            return;
        }

        // Numbers longer than MRSK + 1 characters are shortened to their first MRSK characters,
        // for example "5551234" becomes " (55512...)". A 6-character number is kept whole, because
        // shortening it would save no width.
        int MRSK = 5; // number of leading characters of the number kept when it is shortened
        
        if (number.equals(""))
        {
            callLabel.setText(name);
        }
        else if (number.length() > MRSK + 1)
        {
            str = " " + "(" + number.substring(0, MRSK) + "...)";

            callLabel.setText(name + str);
            // If the name with the 5-character short form fits, the number prefix is grown one
            // character at a time for as long as the line still fits.
            if (callLabel.getUnboundedExtentWidth() <= callLabelWidth)
            {
            	for (int i = 1; i <= number.length(); i++)
            	{
            		str = name + " (" + number.substring(0, i) + "...)";
            		callLabel.setText(str);
            		if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
            			break;
            		index1 = i;
            	}
        		callLabel.setText(name + " (" + number.substring(0, index1) + "...)");
                return;
            }
                
        	// When name plus the shortened number does not fit, the name is cut instead. Each
        	// candidate is measured as the number part followed by the name prefix and "...",
        	// which are the same characters the final "name... (12345...)" text holds, so the
        	// widths match.
        	for (int i = 1; i <= name.length(); i++)
        	{
        		callLabel.setText(str + name.substring(0, i) + "...");
        		if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        			break;
        		index2 = i;
        	}
        	callLabel.setText(name.substring(0, index2) + "... " + "(" +
        			number.substring(0, MRSK) + "...)");
        }
        else if (number.length() <= MRSK + 1)
        {
            str = number + " " + "(...)";
        	// A number of at most MRSK + 1 characters is never shortened. The candidate "123
        	// (...)Nam" has the same characters as the final "Nam... (123)", so measuring it gives
        	// the width of what is displayed.
        	for (int i = 1; i <= name.length(); i++)
        	{
        			callLabel.setText(str + name.substring(0, i));
        			if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        				break;
        			index2 = i;
        	}

        	callLabel.setText(name.substring(0, index2) + "... " + "(" + number +
        		")");
        }
        
    }
    
    public int getSubStringIndex(String label, int labelWidth)
    {
        int indexNumber = -1;
        // The font's line breaking decides the split. The result is the character count of the
        // first line, which is where the second line starts. The result is -1 when the label fits
        // on one line.
        ArrayList brokenTextList = Skin.FONT_TEXT.getLineBreaks(label, labelWidth);
        if (brokenTextList.size() > 1)
        {
            //found call label 1
            indexNumber = ((String)brokenTextList.get(0)).length();
        }
        return indexNumber;
    }
    public int extraSubString(String label, int labelWidth)
    {
        String str = label;
        //very slow, but there is nothing else we can do with the font limitations.
        while(Skin.FONT_TEXT.getExtent(str).getX() > labelWidth)
        {
            str = str.substring(0,str.length()-1);
        }
        
        return str.length();
    }

    public boolean needVerticalAlignMid(TextWidget callLabel1, String name, String number, String extra, String calDisplay, boolean isTimerFieldShown)
    {
        if( (Skin.SNOOPY_MODEL == 2122)
                || (Skin.MODEL_XX4X_SHOW_XX2X) )
        {
            if (isTimerFieldShown)
            {
                if(isSecurity)
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_TIMER));
                else
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_TIMER));
            }
            else
            {
                if(isSecurity)
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));                    
                else
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
            }
                
        }
        else
        {
            if(Skin.SNOOPY_MODEL == 1112)
            {
                if(isSecurity)
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_CONNECT_TWO_LINES_7811));
                else
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811));
            }
            else
            {
                if(isSecurity)
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));                    
                else
    
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
            }

        }        
        
        // Parked calls, and conference calls with no extra info or CAL text, are always centred
        // vertically.
        if(name.startsWith(PARKED) 
                || (name.startsWith(CONFERENCE) && extra.equals("") && calDisplay.equals("")))
            return true;
        
        int callLabel1Width = callLabel1.getRect().getWidth();
    
        String label = name;
    
        callLabel1.setText(label);
        
        //actually, the extra field is NA, so check whether the number extra spaces left
        if (callLabel1.getUnboundedExtentWidth() <= callLabel1Width && number.equals("") && extra.equals("") && calDisplay.equals(""))
        {
            return true;
        }
    
        // With no usable name, the number alone is tested against the one-line width.
        if((name.equals(PhraseTags.getPhraseText(879))||name.equals("")) && extra.equals("") && calDisplay.equals(""))
        {
            label = number;
            callLabel1.setText(label);
            
            //actually, the extra field is NA, so check whether the number extra spaces left
            if (callLabel1.getUnboundedExtentWidth() <= callLabel1Width)
            {
                return true;
            }            
        }
        
        return false;
    
    
    }

    public void saveDialNumberFacCmc()
    {
        // This takes the dial buffer of the feature returned by getFeature(), which must be a
        // CallComponentFeature.
        dialNumberFacCmc = ((CallComponentFeature) this.getFeature()).getDialBuffer();
    }

    public void clearDialNumberFacCmc()
    {
        // Both saved values are reset together, so neither survives a clear.
        dialNumberFacCmc = "";
        speedDialNumberFacCmc = "";
    }

    protected int getAlignment() 
    {
        // The return values are the horizontal alignment codes passed to setHorizontalAlignment.
        // reverseUI swaps them, and for the 4142 skin model, line instances 3 and above get the
        // swapped pair.
        if (Skin.SNOOPY_MODEL == 2122)
        {
        	return 1;
        }
        else if (Skin.SNOOPY_MODEL == 4142)
        {
        	if (lineInstance < 3)
        		return reverseUI ? 0 : 1;
        	else
        		return reverseUI ? 1 : 0;
        }
        else
        	return reverseUI ? 0 : 1;
    }
     /**
     * Request for ScrollableDisplayIF interface hide the focus
     */
    public void resetFocus()
    {
    	setFocus(false);
    }
    
    /**
     * Request for ScrollableDisplayIF interface caller to check if ScrollableDisplayIF 
     * interface has focus.
     * @return boolean - true will focus
     *                 - false will not focus
     */
    public boolean isFocus()
    {
    	return haveFocus();
    }
}
