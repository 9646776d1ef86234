/*
 * Derives lamp settings, caller lists and incoming-call toast text for one line, the line
 * identified by the LineFeature passed to the constructor. Most list helpers walk a List of
 * ListItemDisplay entries and read each item's CallComponentFeature state through
 * CallControlState.getState. They filter on that state and on the CallFeature's call type and
 * party names. The two lightLineLed overloads combine these state checks into a priority order and
 * end in lightLineLamp, which maps the line instance to a device position and drives the lamp.
 * Toast helpers build text arrays from the calling, forwarding and hunt-pilot parties, and pick
 * the pending entry with the smallest call-state duration.
 */
package cip.callui.market;

import cip.app.INotifier;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.CallInfoIF;
import cip.callagent.CallType;
import cip.callagent.LineFeature;
import cip.callagent.LineInfoIF;
import cip.callui.CallComponentFeature;
import cip.callui.TraceDefaults;
import cip.cfg.DeviceLines;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.toast.Toast;
import cip.userio.InputManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Arrays;
import java.util.Comparator;

public class LineModelTool {

	/**
	 * Line this tool serves; its instance number selects both the lamp position in lightLineLamp
	 * and the line matched in getCallListOnLine.
	 */
	private LineFeature lineFeature;
	private final InputManager inputManager;
	

	public LineModelTool(LineFeature lineFeature) {
		this.lineFeature = lineFeature;// line feature corresponding to the current line model
		// The InputManager Class object is resolved through classForName and cached in a static
		// field, so later instances reuse it for both the service lookup and the interface
		// request.
		inputManager = (InputManager)SystemManager.getService((inputManagerClass == null ? (inputManagerClass = classForName("cip.userio.InputManager")) : inputManagerClass)).getInterface((inputManagerClass == null ? (inputManagerClass = classForName("cip.userio.InputManager")) : inputManagerClass));
	}
	
	// Light the line lamp
	private void lightLineLamp(int lampState, int lampColor){
		// The trace string is built only at DEBUG level, and getLampState/getLampColor turn the
		// numeric codes into readable names, e.g. (7, 3) logs as RING and AMBER.
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),"?"," line : " + lineFeature.getInstance() + " lampState : " + getLampState(lampState) + " lampColor : " + getLampColor(lampColor));
		}		
		// Lamps are addressed by device position rather than by line instance, so DeviceLines
		// converts the instance first.
		new LightLineLamp().lightLamp(DeviceLines.getLinePosition(lineFeature.getInstance()), lampState, lampColor);
	}
	
	/**
	 * Returns true as soon as any item with a non-null feature has a state id equal to callState's
	 * id; a null or empty list, or no match, gives false.
	 */
	public final boolean hasCallByState(List calls, CallControlState callState){
		if(null != calls && calls.size() != 0){
			ListIterator listIt = calls.listIterator();
			while(listIt.hasNext()) {
				ListItemDisplay aListItem = (ListItemDisplay)listIt.next();
				if(aListItem.getFeature() != null){
					if(aListItem.getFeature().getState() == callState.getId() ){
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}
	
	
	/**
	 * Collects call features that are on local hold, hold-reverted or ringing and have a non-blank
	 * caller string. That string is the calling party for inbound and forwarded calls and the
	 * called party for outbound calls, with the name preferred and the number used when the name
	 * is empty; other call types keep "" and are dropped. Example: an inbound ringing call with
	 * name "" and number "1000" gets "1000" and is kept. Returns null, not an empty list, when
	 * nothing matches; calls must be non-null.
	 */
	public List getCallerListForLocalPickup(List calls){
		List callerList = new DoublyLinkedList();
		ListIterator listIt = calls.listIterator();
		if (calls.size()>0){	
			while(listIt.hasNext()) {
				String callerStr = "";
				ListItemDisplay aListItem = (ListItemDisplay)listIt.next();
				CallComponentFeature callComponentFeature = (CallComponentFeature)aListItem.getFeature();
				CallControlState callState = CallControlState.getState(callComponentFeature.getState());
				CallFeature callFeature = (CallFeature) callComponentFeature.getData();
				if(callFeature != null){
					if(callFeature.getCallType() == CallType.INBOUND || callFeature.getCallType() == CallType.FORWARD){
						callerStr = callFeature.getCallingParty().partyName.equals("") ? callFeature.getCallingParty().partyNumber : callFeature.getCallingParty().partyName;		
					}
					else if(callFeature.getCallType() == CallType.OUTBOUND){
						callerStr =callFeature.getCalledParty().partyName.equals("") ? callFeature.getCalledParty().partyNumber : callFeature.getCalledParty().partyName;	
					}
					if(callState == CallControlState.LOCALHOLD || callState == CallControlState.HOLDREVERTED || (callState == CallControlState.RINGIN)){
							if(!callerStr.trim().equals("")){
								callerList.add(callComponentFeature);
							}
					}
				}					
			}
			if(callerList.size() > 0){
				return callerList;
			}
		}
		return null;
	}
	/**
	 * Same caller-string rule as getCallerListForLocalPickup, but keeps only calls in remote hold
	 * or remote in-use; returns null when none qualify.
	 */
	public List getRemoteCallerList(List calls){
		List callerList = new DoublyLinkedList();
		ListIterator listIt = calls.listIterator();
		if (calls.size()>0){	
			while(listIt.hasNext()) {
				String callerStr = "";
				ListItemDisplay aListItem = (ListItemDisplay)listIt.next();
				CallComponentFeature callComponentFeature = (CallComponentFeature)aListItem.getFeature();
				CallControlState callState = CallControlState.getState(callComponentFeature.getState());
				CallFeature callFeature = (CallFeature) callComponentFeature.getData();
				if(callFeature != null){
					if(callFeature.getCallType() == CallType.INBOUND || callFeature.getCallType() == CallType.FORWARD){
						callerStr = callFeature.getCallingParty().partyName.equals("") ? callFeature.getCallingParty().partyNumber : callFeature.getCallingParty().partyName;		
					}
					else if(callFeature.getCallType() == CallType.OUTBOUND){
						callerStr =callFeature.getCalledParty().partyName.equals("") ? callFeature.getCalledParty().partyNumber : callFeature.getCalledParty().partyName;	
					}
					if(callState == CallControlState.REMOTEHOLD || callState == CallControlState.REMOTEINUSE ){
						if(!callerStr.trim().equals("")){
							callerList.add(callComponentFeature);
						}
					}
				}					
			}
			if(callerList.size() > 0){
				return callerList;
			}
		}
		return null;
	}
	
	/**
	 * Keeps every call whose state equals the given state and whose type is inbound, forwarded or
	 * outbound. Unlike the two lists above, no caller-name check applies, so calls with blank
	 * parties are kept. Returns null when no call matches.
	 */
	public List getCallerListByState(List calls, CallControlState state){
		List callerList = new DoublyLinkedList();
		ListIterator listIt = calls.listIterator();
		String callerStr = "";
		if (calls.size()>0){	
			while(listIt.hasNext()) {
				ListItemDisplay aListItem = (ListItemDisplay)listIt.next();
				CallComponentFeature callComponentFeature = (CallComponentFeature)aListItem.getFeature();
				CallControlState callState = CallControlState.getState(callComponentFeature.getState());
				CallFeature callFeature = (CallFeature) callComponentFeature.getData();
				if(callFeature != null){
					if(callFeature.getCallType() == CallType.INBOUND || callFeature.getCallType() == CallType.FORWARD){
						callerStr = callFeature.getCallingParty().partyName.equals("") ? callFeature.getCallingParty().partyNumber : callFeature.getCallingParty().partyName;		
					}
					else if(callFeature.getCallType() == CallType.OUTBOUND){
						callerStr =callFeature.getCalledParty().partyName.equals("") ? callFeature.getCalledParty().partyNumber : callFeature.getCalledParty().partyName;	
					}
						if(callState == state && (callFeature.getCallType() == CallType.INBOUND || callFeature.getCallType() == CallType.FORWARD || callFeature.getCallType() == CallType.OUTBOUND)){
							callerList.add(callComponentFeature);
					}
				}					
			}
			if(callerList.size() > 0){
				return callerList;
			}
		}
		return null;
	}
	
	/**
	 * Scans every line known to CallAgent and returns the calls of the first line whose instance
	 * equals this tool's; gives null when no line matches or CallAgent returns no line array.
	 */
	public CallInfoIF [] getCallListOnLine(){
		LineInfoIF callLineInfoIF[] = CallAgent.getInstance().getAllLines();
	    CallInfoIF callInfoIF[] = null;
		if(callLineInfoIF != null){
			for(int i=0;i<callLineInfoIF.length;i++){
				if(callLineInfoIF[i] != null){
					if(callLineInfoIF[i].getLineFeature()!= null){
						if(callLineInfoIF[i].getLineFeature().getInstance() == lineFeature.getInstance()){
							callInfoIF = callLineInfoIF[i].getAllCalls();
							return callInfoIF;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Reports a change when the sizes differ or when any pair at the same position has names that
	 * differ ignoring case; equal sizes let both iterators advance in step. Example: [a, B]
	 * against [A, b] is unchanged, [b, a] against [a, b] is changed. Both lists must be non-null.
	 */
	public boolean isCallListChanged(List oldCallList,List newCallList){
		if(oldCallList.size() != newCallList.size()){
			return true;
		}
		ListIterator olditer = oldCallList.listIterator();
		ListIterator newiter = newCallList.listIterator();
		while(olditer.hasNext()) {
			ListItemDisplay oldCall = (ListItemDisplay)olditer.next();
			ListItemDisplay newCall = (ListItemDisplay)newiter.next();
			
			if (!oldCall.getName().equalsIgnoreCase(newCall.getName())) {
				return true;
			}
		}
		return false;
	}
		
		
	/**
	 * True only when the list is non-empty and every item is in remote in-use, which is checked by
	 * comparing the match count with the list size; a single call in any other state makes it
	 * false.
	 */
	private final boolean isRemoteInUseActive(List calls) {
		List remoteInUseCallList = new DoublyLinkedList();
		ListIterator listIt = calls.listIterator();
		if (calls.size()>0){	
			while(listIt.hasNext()) {
				ListItemDisplay aListItem = (ListItemDisplay)listIt.next();
				CallComponentFeature callComponentFeature = (CallComponentFeature)aListItem.getFeature();
				CallControlState callState = CallControlState.getState(callComponentFeature.getState());
				if(callState.equals(CallControlState.REMOTEINUSE)){
					remoteInUseCallList.add(callComponentFeature);
				}					
			}
			if(remoteInUseCallList.size() > 0 && remoteInUseCallList.size()==calls.size()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when any call is hold-reverted, either by its state or by being on local hold with its
	 * hold-reverted flag set; a null or empty list gives false.
	 */
	public final boolean hasCallHoldReverted(List calls){
		if(null != calls && calls.size() != 0){
			ListIterator listIt = calls.listIterator();
			if (calls.size()>0){	
				while(listIt.hasNext()) {
					ListItemDisplay aListItem = (ListItemDisplay)listIt.next();
					CallComponentFeature callComponentFeature = (CallComponentFeature)aListItem.getFeature();
					CallControlState callState = CallControlState.getState(callComponentFeature.getState());	
					if(callState.equals(CallControlState.HOLDREVERTED)){
						return true;
					}
					else if(callState.equals(CallControlState.LOCALHOLD)){
						if(callComponentFeature.isIsholdreverted()){
							return true;
						}
					}
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Reads the integer line key barge property from the property manager on every call.
	 */
	public int getLineKeyBarge(){
		return ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.linekeybarge")).getValue();
	}
	
	/**
	 * Picks the lamp state from the passed call or from the call list; nothing is lit while
	 * OverviewModel reports the network unavailable.
	 */
	public void lightLineLed(List calls, CallFeature callFeature){
		if(!OverviewModel.isNetworkUnavailble){
		// Lines of type 2 take their lamp from the passed call's state alone: whisper lights
		// ON/AMBER, inactive OFF/GREEN, anything else ON/GREEN.
		if(lineFeature.getLineType() == 2){
			CallControlState callState = CallControlState.getState(callFeature.getState());
			if (callState.equals(CallControlState.WHISPER)){
				lightLineLamp(2, 3);
			} else if (callState.equals(CallControlState.INACTIVE)){
    			lightLineLamp(1, 2);
			}else{
				lightLineLamp(2, 2);
			}
		}
		else{
			// With one call the checks run in priority order: inactive gives OFF/GREEN, ringing or
			// hold-reverted (including local hold with the hold-reverted flag) RING/AMBER, remote
			// in-use ON/RED, remote hold WINK/RED, local hold WINK/GREEN, otherwise ON/GREEN. The
			// flagged local-hold case must come before the plain local-hold test, or it would show
			// WINK/GREEN.
			if(calls.size() ==1){
				ListItemDisplay aListItem = (ListItemDisplay)calls.getFirst();
				CallControlState callState = CallControlState.getState(aListItem.getFeature().getState());
				CallComponentFeature callComponentFeature = (CallComponentFeature)aListItem.getFeature();
				if (callState.equals(CallControlState.INACTIVE)){
					lightLineLamp(1, 2);
				}else if(callState.equals(CallControlState.RINGIN) || callState.equals(CallControlState.HOLDREVERTED) || (callState.equals(CallControlState.LOCALHOLD) && callComponentFeature.isIsholdreverted())){
					lightLineLamp(7, 3);
				}else if (callState.equals(CallControlState.REMOTEINUSE)){
					lightLineLamp(2, 1);
				}else if (callState.equals(CallControlState.REMOTEHOLD)){
					lightLineLamp(3, 1);
				} else if(callState.equals(CallControlState.LOCALHOLD)){
					lightLineLamp(3, 2);
				}else{
					lightLineLamp(2, 2);
				}
			}else if(calls.size() > 1){
				// With several calls the lamp shows the most urgent state present: any ringing or
				// hold-reverted call gives RING/AMBER, then any local hold, then any remote hold,
				// then remote in-use only if every call is in it, else ON/GREEN. Example: one
				// ringing call plus one local-hold call lights RING/AMBER.
				if(hasCallByState(calls, CallControlState.RINGIN) || hasCallHoldReverted(calls))
					lightLineLamp(7, 3);
				else if(hasCallByState(calls, CallControlState.LOCALHOLD))
					lightLineLamp(3, 2);
				else if(hasCallByState(calls, CallControlState.REMOTEHOLD))
					lightLineLamp(3, 1);
				else if(isRemoteInUseActive(calls))
					lightLineLamp(2, 1);
				else
					lightLineLamp(2, 2);
			}else if(callFeature.getState() == CallControlState.INACTIVE.getId()){
			}
		}
	}	
}
	
	/**
	 * The state comes from the passed LineFeature, which shadows the field, while lightLineLamp
	 * still lights the lamp of this tool's own line.
	 */
	public void lightLineLed(List calls, LineFeature lineFeature){
		if(lineFeature.getLineType() == 2){
			CallControlState callState = CallControlState.getState(lineFeature.getState());
			if (callState.equals(CallControlState.WHISPER)){
				lightLineLamp(2, 3);
			} else if (callState.equals(CallControlState.INACTIVE)){
    			lightLineLamp(1, 2);
			}else{
				lightLineLamp(2, 2);
			}
		}
		else{
			// Several calls use the same priority order as the call-based overload.
			if(calls != null && calls.size() > 1){
				if(hasCallByState(calls, CallControlState.RINGIN) || hasCallHoldReverted(calls))
					lightLineLamp(7, 3);
				else if(hasCallByState(calls, CallControlState.LOCALHOLD))
					lightLineLamp(3, 2);
				else if(hasCallByState(calls, CallControlState.REMOTEHOLD))
					lightLineLamp(3, 1);
				else if(isRemoteInUseActive(calls))
					lightLineLamp(2, 1);
				else
					lightLineLamp(2, 2);
			}else{
				    // With zero or one call, or a null list, the lamp starts as OFF/GREEN and is
				    // overridden by the line state; a connected state is tested first. Example: a
				    // line state of REMOTEHOLD gives WINK/RED.
				    int lampStatus = 1;
				    int color = 2;
				    CallControlState callState = CallControlState.getState(lineFeature.getState());
					if(callState.isConnected()){
						lampStatus = 2;
						color = 2;
					}else if(callState == CallControlState.RINGIN || callState == CallControlState.HOLDREVERTED){
						lampStatus = 7;
						color = 3;
					} else if(callState == CallControlState.LOCALHOLD){
						lampStatus = 3;
						color = 2;
					}else if(callState == CallControlState.REMOTEHOLD){
						lampStatus = 3;
						color = 1;
					}else if(callState == CallControlState.REMOTEINUSE){
						lampStatus = 2;
						color = 1;
					}
					lightLineLamp(lampStatus, color);
			}
		}
	}	
	
	public void showNotifyToast(String phraseID, int mseconds){
		// The notifier service is looked up on each call through its cached Class object; an empty
		// phrase id shows no toast, otherwise the id itself becomes the toast content with the
		// given timeout.
		INotifier notifier = (INotifier)SystemManager.getService((notifierClass == null ? (notifierClass = classForName("cip.app.INotifier")) : notifierClass)).getInterface((notifierClass == null ? (notifierClass = classForName("cip.app.INotifier")) : notifierClass));
		
		if(!phraseID.equals("")){
			Toast toast = new Toast();
			toast.setContent(phraseID);
			toast.setTimeOut(mseconds);
			notifier.startToastNotification(toast);	
		}
	}
	
	/**
	 * Used only for the debug trace; codes outside 1–9 give an empty string.
	 */
	private String getLampState(int n){
		switch (n){
	      case 1:
	        return "OFF";
	      case 2:
	        return "ON";
	      case 3:
	        return "WINK";
	      case 4:
	        return "FLASH";
	      case 5:
	        return "BLINK";
	      case 6:
	        return "HOLD";
	      case 7:
	        return "RING";
	      case 8:
	        return "CUSTM1";
	      case 9:
	        return "CUSTM2";
	      default:
	        return "";
		}
	}
	
	/**
	 * Trace name for a lamp colour code; codes outside 0–3 give an empty string.
	 */
	private String getLampColor(int n){
		switch (n){
	      case 0:
	        return "FIXED";
	      case 1:
	        return "RED";
	      case 2:
	        return "GREEN";
	      case 3:
	        return "AMBER";
	      default:
	        return "";
		}
	}
	
	/**
	 * Builds the toast lines, preferring a forwarding party, then a hunt pilot, then the caller
	 * alone; each party name falls back to its number when empty. Example: caller name "", number
	 * "2000", forwarding name "" and number "3000" give {"2000", Fors phrase for "3000"}. With a
	 * caller name set and Skin.SNOOPY_MODEL equal to Skin.MODEL_XX1X, name and number are joined
	 * as "name (number)" and a null third entry keeps the array at three entries.
	 */
	public String[] incomingCallToastTextLogic(CallFeature callFeature){
		String callingPartyName = callFeature.getCallingParty().partyName;
		String callingPartyNumber = callFeature.getCallingParty().partyNumber;
		String forwardingPartyName = callFeature.getOriginalParty().partyName;
		String forwardingPartyNumber = callFeature.getOriginalParty().partyNumber;
		String huntPilotPartyName = callFeature.getHuntPilotParty().partyName;
		String huntPilotPartyNumber = callFeature.getHuntPilotParty().partyNumber;
		String[] text;
		// Stripped before the display name is chosen, so an empty hunt-pilot name shows the number
		// without its leading plus sign.
		if(huntPilotPartyNumber != null && huntPilotPartyNumber.startsWith("+"))
			huntPilotPartyNumber = huntPilotPartyNumber.substring(1);
		String huntPilotName = huntPilotPartyName.equals("") ? huntPilotPartyNumber : huntPilotPartyName;
		String forwardingName = forwardingPartyName.equals("") ? forwardingPartyNumber : forwardingPartyName;
		if(!forwardingName.equals("")){
			if(callingPartyName.equals(""))
				text = new String[] {callingPartyNumber, PhraseTags.Fors.toString(forwardingName)};
			else
				if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
					text = new String[] {callingPartyName + " (" + callingPartyNumber + ")",  PhraseTags.Fors.toString(forwardingName), null };
				else
					text = new String[] {callingPartyName, callingPartyNumber, PhraseTags.Fors.toString(forwardingName)};
		}else{
			if(!huntPilotName.equals("")){
				text = new String[] {PhraseTags.Fors.toString(huntPilotName)};
			}else{
				if(callingPartyName.equals(""))
					text = new String[] {callingPartyNumber};
				else
					text = new String[] {callingPartyName, callingPartyNumber};
			}
		}
		return text;
	}
	
	/**
	 * Always returns four entries: caller name, caller number, a Fors phrase for the forwarding
	 * party (else the hunt pilot, else ""), and the call's display label. Unlike
	 * incomingCallToastTextLogic, an empty caller name is passed through unchanged rather than
	 * replaced by the number.
	 */
	public String[] getIncomingCallToastTextLogic(CallFeature callFeature){
		String callingPartyName = callFeature.getCallingParty().partyName;
		String callingPartyNumber = callFeature.getCallingParty().partyNumber;
		String forwardingPartyName = callFeature.getOriginalParty().partyName;
		String forwardingPartyNumber = callFeature.getOriginalParty().partyNumber;
		String huntPilotPartyName = callFeature.getHuntPilotParty().partyName;
		String huntPilotPartyNumber = callFeature.getHuntPilotParty().partyNumber;
		String label = callFeature.getCalDisplayText();
		if(huntPilotPartyNumber != null && huntPilotPartyNumber.startsWith("+"))
			huntPilotPartyNumber = huntPilotPartyNumber.substring(1);
		String huntPilotName = huntPilotPartyName.equals("") ? huntPilotPartyNumber : huntPilotPartyName;
		String[] text = new String[4];
		String forwardingName = forwardingPartyName.equals("") ? forwardingPartyNumber : forwardingPartyName;
		if(!forwardingName.equals("")){
			text[0]=callingPartyName;
			text[1]=callingPartyNumber;
			text[2]= PhraseTags.Fors.toString(forwardingName);
			text[3]=label;
		}else{
			if(!huntPilotName.equals("")){
				text[0]=callingPartyName;
				text[1]=callingPartyNumber;
				text[2]=PhraseTags.Fors.toString(huntPilotName);
				text[3]=label;
			}else{
				text[0]=callingPartyName;
				text[1]=callingPartyNumber;
				text[2]="";
				text[3]=label;
			}
		}
		return text;
	}
	
    /**
     * Orders toast entries by ascending call-state duration, so the entry with the smallest
     * duration sorts first.
     */
    public static final class ListData implements Comparator{
		public int compare (Object o, Object o1){
		   return new Long(((IncomingCallToastInfo)o).getCallStateDuration() - ((IncomingCallToastInfo)o1).getCallStateDuration()).intValue();
		}	
	}
	
	/**
	 * Copies the non-null entries into a compact array, sorts it with ListData and returns the
	 * first entry, which has the smallest call-state duration. Returns null when every entry is
	 * null, and also when any exception is raised, e.g. for a null array, after printing its stack
	 * trace.
	 */
	public IncomingCallToastInfo getLastRinginCall(IncomingCallToastInfo[] incomingCallToastInfo){
		
		try
		{
		IncomingCallToastInfo[] incomingCallToastInfoSorted = null;
		int len = 0;
		
		for(int i = 0; i < incomingCallToastInfo.length; ++i)
		{
			if(incomingCallToastInfo[i]!=null){
				
				len++;
			}
		}
		
		if(len == 0)
			return null;
		
		incomingCallToastInfoSorted = 	new IncomingCallToastInfo[len];
		
		int count = 0;
		
		// The count < len guard stops the copy once every non-null entry has been placed.
		for(int i = 0; i < incomingCallToastInfo.length && count < len; ++i)
		{
			if(incomingCallToastInfo[i]!=null){
				
				incomingCallToastInfoSorted[count++] = incomingCallToastInfo[i];
			}
		}
		
		Arrays.sort(incomingCallToastInfoSorted, new ListData());
		return  incomingCallToastInfoSorted[0];
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
		return null;
		
	}
	
	
	/**
	 * Holds the content lines, title and call-state duration of one pending incoming-call toast;
	 * the values are set only at construction.
	 */
	public static final class IncomingCallToastInfo{
		
		private String[] incomingCallToastContent;
		
		private String incomingCallToastTitle;
		
		private long  callStateDuration;
		
		public IncomingCallToastInfo(String[] incomingCallToastContent, String incomingCallToastTitle, long  callStateDuration){
			
			this.incomingCallToastContent = incomingCallToastContent;
			this.incomingCallToastTitle = incomingCallToastTitle;
			this.callStateDuration = callStateDuration;	
		}
		
		public String[] getIncomingCallToastContent(){
			return incomingCallToastContent;
		}
		
		public String getIncomingCallToastTitle(){
			return incomingCallToastTitle;
		}
		
		public long  getCallStateDuration(){
			return callStateDuration;
		}
	}
	
	/**
	 * Pairs a call handle with a call control state; both are set only at construction.
	 */
	public static final class PreviousCallStateInfo{
		private CallHandle callHandle;
		private CallControlState callState;

		public PreviousCallStateInfo(CallHandle callHandle, CallControlState callState){
			this.callHandle = callHandle;
			this.callState = callState;
		}

		public CallHandle getCallHandle(){
			return callHandle; 
		}
		public CallControlState getCallControlState(){
			return callState; 
		}
		
	}
	private static Class inputManagerClass;
	private static Class notifierClass;
	/**
	 * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError that
	 * keeps the original exception as its cause; callers store the result in inputManagerClass or
	 * notifierClass so later lookups reuse it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
