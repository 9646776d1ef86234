package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallType;
import cip.callagent.LineFeature;
import cip.callui.market.LineModel;
import cip.comp.DrawInformation;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.util.StringValue;

/**
 * List item that shows one call. It maps call feature data to caller name, number, state label and
 * forwarding lines, and notifies the display item when they change.
 */
public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF
{
    private PaletteEntry    currentSelectedColor = Skin.COLOR_CALL_SELECTED_FOREGROUND;
    private PaletteEntry    currentUnSelectedColor = Skin.COLOR_CALL_UNSELECTED_FOREGROUND;
    private BackgroundIF    currentSelectedBubble;
    private BackgroundIF    currentUnSelectedBubble;

    private Point           currentOffset       = null;
    
    private Rect            hitLocation = new Rect(0, 0, 0, 0);

    private CallComponentFeature    currentData;
    private CallComponentFeature    savedData;
 
    private DrawDisplayItemIF       currentDisplayItem;

    private boolean     useForward = false;
    private boolean     isHunt = false;
    private String      callerName = "";
    private String      callerNumber = "";
    private String      dialedName = "";
    private String      dialedNumber = "";
    private String      redirectedNumber = "";
    private String      redirectedName = "";
    private String      huntPilotNumber = "";
    private String      huntPilotName = "";
    /**
     * Four slots, of which callForward fills at most two: one caller line plus one dialed or
     * redirected line.
     */
    private String[]    lineText = new String[4];
    private String      stateLabel = "";
    private String      calText = "";
    private StringValue callerNameValue = new StringValue(callerName);
    private StringValue callerNumberValue = new StringValue(callerNumber);
    private StringValue stateLabelValue = new StringValue(stateLabel);
    private StringValue calTextValue = new StringValue(calText);
    private LineModel   lineModel;
    private Rect        CallRect;

    private static WidgetWindow lineWindow = null;
    private static final String COACHING = PhraseTags.getPhraseText(70);
    private static final String MONITORING = PhraseTags.getPhraseText(39);
    private static final String PARKED = PhraseTags.getPhraseText(153);
    private static final String CONFERENCE = PhraseTags.getPhraseText(152);
	
	// Phrase used to recognize a recorded call.
	private static final String RECORDING = PhraseTags.getPhraseText(1153);

    // FAC/CMC support
    private String  dialNumberFacCmc = "";
    private String  speedDialNumberFacCmc = "";

    private final void callPartyLogic(CallControlState callState, CallFeature callFeature)
    {
        String name = callerName;
        String number = callerNumber;
                               
		boolean preserveState = ((CallComponentFeature)getFeature()).isPreserved();

        if (((callerName.equals(PhraseTags.getPhraseText(154)) && callerNumber.equals("")) || (callerName.equals(PhraseTags.getPhraseText(319)) && callerNumber.equals("")))) {
            name = callerName;
        } 
        else if (callerName.equals("") && !callerNumber.equals("")) {
            name = PhraseTags.getPhraseText(879);
        }
        else if (callerName.equals(PhraseTags.getPhraseText(154)) && !callerNumber.equals("")) {
            name = PhraseTags.getPhraseText(154);
        }

        // With no party information on a remote in-use call, the line's label is shown, or its DN
        // when the label is empty. lineModel must be set here.
        if (getCurrentState() == CallControlState.REMOTEINUSE && number.equals("") && callerName.equals("")) {
            LineFeature lineFeature = (LineFeature)lineModel.getFeature().getData();
            name = lineFeature.getLabel().equals("") ? lineFeature.getDn() : lineFeature.getLabel();
        }

        // PARKED is tested first, so a parked prefix wins over any coaching or monitoring prefix.
        if (callerName.startsWith(PARKED)) {
            name = PARKED;
        }
        else if (callerName.startsWith(COACHING) 
          && (callFeature.getCallType() == CallType.OUTBOUND && callFeature.getCalledParty().partyNumber.equals("") 
            || callFeature.getCallType() == CallType.INBOUND && callFeature.getCallingParty().partyNumber.equals(""))) {
            if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
                stateLabel =  "(" + COACHING + ")";
            else
                stateLabel =  COACHING;
            // The substring skips the prefix plus one separator character, so callerName must be
            // longer than COACHING. A name equal to the bare prefix makes substring(length + 1)
            // throw StringIndexOutOfBoundsException.
            callerName = callerName.substring(COACHING.length() + 1);
        }
        else if (callerName.startsWith(MONITORING) 
          && (callFeature.getCallType() == CallType.OUTBOUND && callFeature.getCalledParty().partyNumber.equals("") 
            || callFeature.getCallType() == CallType.INBOUND && callFeature.getCallingParty().partyNumber.equals(""))) {
            if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
                stateLabel =  "(" + MONITORING + ")";
            else
                stateLabel =  MONITORING;
            // Same rule as the coaching branch: callerName must extend at least one character past
            // MONITORING.
            callerName = callerName.substring(MONITORING.length() + 1);
        }
        else if (callerName.startsWith(MONITORING)) {
            if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
                stateLabel =  "(" + MONITORING + ")";
            else
                stateLabel =  MONITORING;
            // Same rule as the coaching branch: callerName must extend at least one character past
            // MONITORING.
            callerName = callerName.substring(MONITORING.length() + 1);
        }
        else if (callerNumber.startsWith(MONITORING)) {
			if (!preserveState) {
                if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
                    stateLabel =  "(" + MONITORING + ")";
                else
                    stateLabel =  MONITORING;
                callerNumber = "";
			}
        }
        else if (callerNumber.startsWith(COACHING)) {
			if (!preserveState) {
                if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
                    stateLabel =  "(" + COACHING + ")";
                else
                    stateLabel =  COACHING;
                callerNumber = "";
			}
        }
		// Connected conference call: move the number into the state label.
		else if (callerName.startsWith(CONFERENCE) && callerNumber != "" && callState == CallControlState.CONNECTED) {
				if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == 1112)
				{
				// If call is recorded, show "(Recording)".
				// If call is not recorded, show a participant number.

				if(stateLabel.equals(RECORDING))
				    stateLabel =  "(" + RECORDING + ")";		
				else	 
 					stateLabel = callerNumber;
				  callerNumber = "";
				}
		}
		else {
			// stateLabel is a field that keeps its value between updates. A monitoring or coaching
			// label from an earlier update is cleared here once the name and number no longer
			// carry that prefix.
			if (stateLabel.indexOf(MONITORING) > -1 || stateLabel.indexOf(COACHING) > -1) {
	            stateLabel = "";
			}
			else if (stateLabel.equals(PhraseTags.getPhraseText(1427)) && callState == CallControlState.CONNECTED) {
				stateLabel = "";
			}
			// Recorded call: show "(Recording)".
			else if (stateLabel.equals(RECORDING) && Skin.SNOOPY_MODEL != 4142) {
				stateLabel =  "(" + RECORDING + ")";
			}
            // Only this branch writes the local name back to callerName. In the earlier branches
            // callerName keeps its stripped or original value.
            callerName = name;
		}

		// If the display conversion leaves name unchanged, its first occurrence in callerName is
		// wrapped in U+202A (left-to-right embedding) and U+202C (pop directional formatting). An
		// empty name matches at index 0, so the marks go at the start.
		if(Skin.isUserInterfaceReversed()){
			// The callerName is reversed as preset. So we need to void it by using Unicode char.
			if(name.equals(R2d.getDisplayString(name))){
				String orgName = name;
				int index = callerName.indexOf(orgName);
				if(index >= 0){
					callerName = callerName.substring(0,index) + '\u202A' + orgName + '\u202C' + callerName.substring(index + orgName.length()); 
				}
			}
		} 

		if (callerName.equals("") && callerNumber.equals(""))
			name = PhraseTags.getPhraseText(879);

        callerNameValue.set(callerName);
        callerNumberValue.set(callerNumber);
        stateLabelValue.set(stateLabel);
        calTextValue.set(calText);
        if (callerNameValue.modified() || callerNumberValue.modified() 
            || stateLabelValue.modified() || calTextValue.modified()) {
            callerNameValue.get();
            callerNumberValue.get();
            stateLabelValue.get();
            calTextValue.get();
            // Fires only when at least one of the four values reports modified().
            // currentDisplayItem must be non-null here, unlike in callForward.
            currentDisplayItem.callInfoChanged();
        }
    }   

    private final void setCallParty()
    {
        CallFeature callFeature = (CallFeature)currentData.getData();
        CallType callType = callFeature.getCallType();

        huntPilotNumber = callFeature.getHuntPilotParty().partyNumber;
        // Strip a leading + sign for display purpose.
        if (huntPilotNumber != null && huntPilotNumber.startsWith("+")) {
            huntPilotNumber = huntPilotNumber.substring(1);
        }
        huntPilotName = callFeature.getHuntPilotParty().partyName;
        calText = callFeature.getCalDisplayText();

        // Cleared before each update so callForward starts from empty slots.
        for (int i = 0; i < lineText.length; i++) {
            lineText[i] = "";
        }

        // The call counts as hunt when either the pilot number or the pilot name is present.
        if (huntPilotNumber.equals("") && huntPilotName.equals("")) {
            isHunt  = false;
        }
        else {
            isHunt = true;
        }

        // Inbound and forwarded calls show the calling party; outbound and unknown show the called
        // party. Other types keep the previous caller fields.
        if (callType == CallType.INBOUND || callType == CallType.FORWARD) {
            callerNumber = callFeature.getCallInfo().callingParty.partyNumber;
            callerName = callFeature.getCallInfo().callingParty.partyName;
            if (callType == CallType.FORWARD) {
                redirectedName = callFeature.getRedirectParty().partyName;
                dialedName = callFeature.getOriginalParty().partyName;
                redirectedNumber = callFeature.getRedirectParty().partyNumber;
                dialedNumber = callFeature.getOriginalParty().partyNumber;
                // Must run after the redirect and original party fields are set above, since
                // callForward reads them.
                callForward();
                // Forward display is used only when both a caller line and a dialed/redirected
                // line were produced. lineText[1] stays empty when neither display flag is set, or
                // when both dialed fields are empty.
                if (lineText[0].equals("") || lineText[1].equals(""))
                    useForward = false;
                else
                    useForward = true;
            }
            else
                useForward = false;
        }
        else if (callType == CallType.OUTBOUND || callType == CallType.UNKNOWN) {
            callerNumber = callFeature.getCallInfo().calledParty.partyNumber;
            callerName = callFeature.getCallInfo().calledParty.partyName;
            useForward = false;
        }
    }

    private void callForward()
    {
        int index = 0;
        boolean displayCallingName;
        boolean displayCallingNumber;

        displayCallingName = currentData.getDisplayCallingNameId();
        displayCallingNumber = currentData.getDisplayCallingLineId();
        // The number is shown only when the calling name is hidden and the number allowed.
        // Otherwise the name is preferred.
        if (!displayCallingName && displayCallingNumber) {
            if (!callerNumber.equals("")) {
                if (index == 0) {
                    lineText[index++] = callerNumber;
                }
            }
            else {
                if (!callerName.equals(PhraseTags.getPhraseText(154))) {
                    lineText[index++] = PhraseTags.getPhraseText(319);
                }
            }
        }
        else {
            if (!callerName.equals("")) {
                lineText[index++] = callerName;
            }
            else {
                if (!callerNumber.equals("")) {
                    if (index == 0) {
                        lineText[index++] = PhraseTags.getPhraseText(879);
                    }
                }
                else {
                    if (!callerName.equals(PhraseTags.getPhraseText(154))) {
                        lineText[index++] = PhraseTags.getPhraseText(319);
                    }
                }
            }
        }

        // After this step index is at least 1, so the later reads of lineText[index-1] always hit
        // a filled slot.
        if (index == 0)
            lineText[index++] = PhraseTags.getPhraseText(705);

        // The original dialed party takes precedence over the redirecting party. Only one of the
        // two adds a second line.
        if (currentData.getDisplayOriginalDialedNumber()) {
            if (!dialedName.equals(""))
                lineText[index++] = PhraseTags.Fors.toString(dialedName);
            else if (!dialedNumber.equals(""))
                lineText[index++] = PhraseTags.Fors.toString(dialedNumber);
            // When both dialed fields are empty, no second line was added and lineText[index-1]
            // would be the caller line. That is why the label is cleared instead.
            if (dialedName.equals("") && dialedNumber.equals(""))
                stateLabel = "";
            else
                stateLabel = lineText[index-1];
        }
        else if (currentData.getDisplayRedirectedDialedNumber()) {
            if (!redirectedName.equals("")) {
                lineText[index++] = PhraseTags.FORWARDED_BY_S.toString(redirectedName);
                if (!redirectedNumber.equals("")) {
                    StringBuffer s = new StringBuffer();
                    // Appends the number in parentheses. For example, redirectedName "Desk" and
                    // redirectedNumber "200" give the FORWARDED_BY_S text for "Desk" followed by "
                    // (200)".
                    lineText[index-1] = s.append(lineText[index-1]).append(" (").append(redirectedNumber).append(")").toString();
                }
            }
            else if (!redirectedNumber.equals(""))
                lineText[index++] = PhraseTags.FORWARDED_BY_S.toString(redirectedNumber);
            else
                lineText[index++] = PhraseTags.FORWARDED_BY_S.toString(PhraseTags.getPhraseText(319));
            if (redirectedName.equals("") && redirectedNumber.equals(""))
                stateLabel = "";
            else
                stateLabel = lineText[index-1];
        }

        // Clears slots left over from an earlier, longer update.
        for (int i = index; i < lineText.length; i++)
            lineText[i] = "";

        if (currentDisplayItem != null) {
            currentDisplayItem.callerNameChanged();
            currentDisplayItem.callerNumberChanged();
            currentDisplayItem.dialedDigitsChanged();
            currentDisplayItem.redirectedNumberChanged();
        }
    }

    private final BackgroundIF getBubble()
    {
        if (haveFocus())
            return currentSelectedBubble;
        return currentUnSelectedBubble;
    }


    protected final PaletteEntry getForeground()
    {
        if (haveFocus())
            return currentSelectedColor;
        return currentUnSelectedColor;
    }
   
    
    private final void clearBackground()
    {
        int yOffset = currentOffset.getY();
        
        Size clipBounds;
        // Clips the height to the visible client area. For example, with yOffset 100, item height
        // 40 and client height 120: 140 > 120, so the clip height is 20.
        if ( (yOffset + CallRect.getY())> lineWindow.getClientRect().getHeight() )
            clipBounds = new Size(CallRect.getX(),lineWindow.getClientRect().getHeight() - yOffset);
        else
            clipBounds = new Size( CallRect.getX(), CallRect.getY());
      
        // Shares the same Rect object, so later changes to CallRect also move hitLocation.
        hitLocation = CallRect;
        
        int ySize;
        ySize = clipBounds.getY();
        int handleOffset = 1;
        Size extent = lineWindow.getExtent();
        // Grows the scroll extent so the window can scroll down to the item's clipped bottom.
        if (ySize+ yOffset> extent.getY()) {
            Size newExtent = new Size(extent.getX(), ySize + yOffset);
            lineWindow.setExtent(newExtent);
        }
        int   _height = lineWindow.getClientRect().getHeight();
        Size boundSize = new Size(lineWindow.getClientRect().getWidth()
                                ,_height);   
        lineWindow.getSurface().drawRect(new Rect(Point.ORIGIN, boundSize),
                new Point(0,handleOffset), PaletteEntry.WHITE,0, 4);
   }

    public DrawInformation getDrawCompleteInformation(DrawInformation information)
    {
        if (currentDisplayItem != null && information != null) 
        {
            // Overwrites the caller's Rect in place with CallRect. The same information object is
            // returned either way, and location must be a Rect.
            Rect location = (Rect)information.location;
            location.setX(CallRect.getX());
            location.setY(CallRect.getY());
            
            location.setWidth(CallRect.getWidth());
            location.setHeight(CallRect.getHeight());
    
            return information;
        }
        else
            return information;
    }

    
   /**
    * Always records the new feature. While FAC/CMC entry is started but not finished and no dial
    * number is held, the remote party number becomes the speed-dial number. Empty numbers never
    * overwrite it.
    */
   protected synchronized void onFeatureChanged(Feature feature)
    {
		// For FAC/CMC support
		savedData = (CallComponentFeature)feature;
		if (dialNumberFacCmc != null && dialNumberFacCmc.equals("")) {
			// The progress check uses the previous currentData, while the number is read from the
			// new feature.
			if (currentData != null && currentData.isFacCmcStarted() && !currentData.isFacCmcFinished()) {
		        CallFeature  callFeature = (CallFeature)savedData.getData();
				if (callFeature != null) {
			        CallType callType = callFeature.getCallType();

        	    	if (callType == CallType.INBOUND || callType == CallType.FORWARD) {
						if (!callFeature.getCallInfo().callingParty.partyNumber.equals(""))
							speedDialNumberFacCmc = callFeature.getCallInfo().callingParty.partyNumber;
					}
					else if (callType == CallType.OUTBOUND || callType == CallType.UNKNOWN) {
						if (!callFeature.getCallInfo().calledParty.partyNumber.equals(""))
							speedDialNumberFacCmc = callFeature.getCallInfo().calledParty.partyNumber;
					}
				}
			}
		}
	}


}
