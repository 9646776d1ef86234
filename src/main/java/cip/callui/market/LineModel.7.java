package cip.callui.market;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallInfoIF;
import cip.callagent.CallPrecedence;
import cip.callagent.CallType;
import cip.callagent.ILine;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.PredialModel;
import cip.callui.TraceDefaults;
import cip.callui.model.ActionToast;
import cip.callui.model.ActionToastModel;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.TransferInfo;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.toast.Toast;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF
{
    protected List myCallOrder;
    protected final ILine lineCommandSink;
    /**
     * Static, so the ringing-call count from the last toast update is shared by every LineModel
     * instance, not kept per line.
     */
    protected static int pre_ringin_calls = 0;
    protected boolean isRinginCallIncrease = false;
    protected final INotifier notifier;
    public static boolean show_all_call_list = false;
    /**
     * -1 means there is no original connected call.
     */
    protected int originalConnectedCallId = -1;
    protected LineModelTool lineModelTool = null;
    /**
     * Consumed and reset by processActionToast.
     */
    public boolean reShowAlertingToast = false;
    /**
     * 0 turns actionable alerts off, 1 means incoming only, 2 means incoming calls.
     */
    protected int actionableAlertProperty = 0;
    protected boolean isReturnActionToast = false;
    protected CallFeature ActionToast_callInfo = null;
    private CallItemDisplay ActionToast_cid = null;

    private List getCallerListByListType(int listType)
    {
        List list = new DoublyLinkedList();
        ListIterator iter = myCallOrder.listIterator();
        if (myCallOrder.size()>0)
        {
            while (iter.hasNext())
            {
                String calledName = "";
                CallItemDisplay cid = (CallItemDisplay)iter.next();
                CallComponentFeature callComponentFeature = (CallComponentFeature)cid.getFeature();
                CallControlState state = CallControlState.getState(callComponentFeature.getState());
                // skip calls whose state does not belong to the requested list type
                if (!(listType == 0x05 && state != CallControlState.HOLDREVERTED && state != CallControlState.LOCALHOLD && state != CallControlState.RINGIN
                    || listType == 0x03 && state != CallControlState.HOLDREVERTED && state != CallControlState.LOCALHOLD
                    || listType == 0x04 && state != CallControlState.REMOTEHOLD
                    || listType == 0x06 && state != CallControlState.REMOTEHOLD && state != CallControlState.REMOTEINUSE
                    || listType == 0x07 && state != CallControlState.REMOTEINUSE
                    || listType == 0x09 && state != CallControlState.REMOTEHOLD
                    || listType == 0x80 && state != CallControlState.RINGIN && state != CallControlState.LOCALHOLD && state != CallControlState.HOLDREVERTED && state != CallControlState.REMOTEHOLD && state != CallControlState.REMOTEINUSE))
                {
                    // When listType is none of the listed values, every call passes the filter
                    // above. Only calls with a non-blank party name or number are added.
                    CallFeature call = (CallFeature)callComponentFeature.getData();
                    if (call != null)
                    {
                        // Inbound and forwarded calls show the calling party, and outbound calls
                        // show the called party. Other call types keep an empty name and are
                        // dropped. An empty party name falls back to the number.
                        if (call.getCallType() == CallType.INBOUND || call.getCallType() == CallType.FORWARD)
                            calledName = call.getCallingParty().partyName.equals("")?call.getCallingParty().partyNumber:call.getCallingParty().partyName;
                        else if (call.getCallType() == CallType.OUTBOUND)
                        	calledName = call.getCalledParty().partyName.equals("")?call.getCalledParty().partyNumber:call.getCalledParty().partyName;
                        if (!calledName.trim().equals(""))
                        	list.add(callComponentFeature);
                    }
                }
            }
            if (list.size() > 0)
            {
                return list;
            }
        }
        // Returns null, not an empty list, when no call matches or the order list is empty.
        return null;
    }

    public ILine getLineCommandSink()
    {
        return lineCommandSink;
    }

    protected final void showTransferSuccess()
    {
        if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                                           "showTransferSuccess",
                                           "Show Transfer Success");
        }

        // Create new feature
        ComponentFeature ccf = new ComponentFeature("", true, 0, null);


    	Component callingComp = new TransferInfo().createItem(null, "", getApplicationProxy(), ccf);

        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);

        highlited = false;
        // Add new component
        addChild(callingComp);
        openChild(callingComp.getName());
        OverviewModel.showTransferInfoModel(true);

    }

    protected boolean hasOriginalConnectedCall()
    {
        if (originalConnectedCallId == -1)
            return false;

        ListIterator iter = myCallOrder.listIterator();
        while (iter.hasNext())
        {
            CallItemDisplay cid = (CallItemDisplay)iter.next();
            // The id must match a call still on this line and also the id held by OverviewModel.
            if (originalConnectedCallId == cid.getCallReferenceForAuto() &&
                originalConnectedCallId == OverviewModel.getOriginallConnectedCallId())
                return true;
        }
        return false;
    }

    /**
     * Get the calling list for conference and transfer.
     */
    protected List getCallerListForConfTrans()
    {
        List list = new DoublyLinkedList();
        ListIterator iter = myCallOrder.listIterator();
        if (myCallOrder.size()>0)
        {
            while (iter.hasNext())
            {
                String calledName = "";
                CallItemDisplay cid = (CallItemDisplay)iter.next();
                CallComponentFeature callComponentFeature = (CallComponentFeature)cid.getFeature();
                int callID =cid.getCallReferenceForAuto();
                CallControlState state = CallControlState.getState(callComponentFeature.getState());
                CallFeature call = (CallFeature)callComponentFeature.getData();
                if (call != null)
                {
                    if (call.getCallType() == CallType.INBOUND)
                        calledName = call.getCallingParty().partyName.equals("")?call.getCallingParty().partyNumber:call.getCallingParty().partyName;
                    else if (call.getCallType() == CallType.OUTBOUND)
                    	calledName = call.getCalledParty().partyName.equals("")?call.getCalledParty().partyNumber:call.getCalledParty().partyName;
                    // Only held calls count here, and the originally connected call is left out.
                    // Only inbound and outbound calls can supply a name.
                    if ((state == CallControlState.LOCALHOLD || state == CallControlState.HOLDREVERTED)
                        && (callID != OverviewModel.getOriginallConnectedCallId())
                        && !calledName.trim().equals("") )
                        list.add(callComponentFeature);
                }
            }
            if (list.size() > 0)
                return list;
        }
        return null;
    }

    /**
     * Get all ringing calls, or null if there is none.
     */
    public List getAllRinginCallList()
    {

    	List allcall = OverviewModel.allCalls.getAllCalls();
    	//main call list
        List list = new DoublyLinkedList();

        ListIterator iter = allcall.listIterator();
        CallComponentFeature callComponentFeature;
        CallControlState state;
        while(iter.hasNext()){
        	callComponentFeature = getCCF(iter.next());
        	state = CallControlState.getState(callComponentFeature.getState());
        	  // Scans the calls of all lines held by OverviewModel, not only this line's calls.
        	  if (state == CallControlState.RINGIN )
                list.add(callComponentFeature);
        }
        if (list.size() > 0)
            return list;
        return null;
    }

    /**
     * Count the ringing calls that have a called party name or number.
     * @param cii the calls to be scanned.
     */
    public int getCurrentRinginCallCount(CallInfoIF[] cii)
    {
    	int tempCount=0;
    	String displayName="";
    	String name="";
    	for(int i=0;i<cii.length;i++){
    		CallFeature call = cii[i].getCallFeature();
    		CallControlState state=CallControlState.getState(call.getState());
    		if(state==CallControlState.RINGIN) {
    			displayName = call.getCalledParty().partyName;
    	        name = call.getCalledParty().partyNumber;
    	        if (!displayName.trim().equals("") || !name.trim().equals(""))
    				 tempCount ++;
    		}
    	}
		return tempCount;
    }

    public int getCurrentCallCount(CallInfoIF[] cii){
    	int tempCount=0;
    	for(int i=0;i<cii.length;i++){
    		CallFeature call = cii[i].getCallFeature();
    		CallControlState state=CallControlState.getState(call.getState());
    		// Dialing, proceeding and ringout count as active calls here. Ringing and
    		// remote-in-use calls do not.
    		if(state==CallControlState.CONNECTED||state==CallControlState.LOCALHOLD
    				||state==CallControlState.HOLDREVERTED||state==CallControlState.REMOTEHOLD
    				||state==CallControlState.WHISPER||state==CallControlState.OFFHOOK
    				||state==CallControlState.DIALING||state==CallControlState.PROCEEDING||state==CallControlState.RINGOUT)
    			tempCount++;
    	}
    	return tempCount;
    }

    /**
     * 1.if the chosen ActionableAlert is "Incoming Only" and there is a ringing call on any line then
     *   show the toast.
     * 2.if the chosen ActionableAlert is "Incoming Calls" and there is a ringing call on this line while a call is active,
     *   predialing is on or the actionToast model is showing, then show the toast; also show it if the actionToast
     *   model is showing and there is a ringing call on any line.
     */
    public boolean needShowActionToast(){

    	int tempCallCount=0,tempMyRingInCount=0,tempAllRingInCount=0;
     	CallInfoIF[] cii = lineModelTool.getCallListOnLine();//calls on this line
     	tempMyRingInCount = getCurrentRinginCallCount(cii);
     	tempCallCount = getCurrentCallCount(cii);
     	CallInfoIF[] callInfo_AllLines = CallAgent.getInstance().getAllCallsOnAllLines();//All lines
     	tempAllRingInCount = getCurrentRinginCallCount(callInfo_AllLines);
	     // Any other property value, including 0, never shows the action toast.
	     if(actionableAlertProperty == 1)//Incoming Only
	     {
	     	if(tempAllRingInCount >=1 )
	            return true;
	     }else if(actionableAlertProperty == 2)//Incoming Calls
	     {
	        if(tempMyRingInCount >= 1 && (tempCallCount >= 1 || PredialModel.isPreDial || OverviewModel.isShowingActionToastModel()))//show ActionToast
	        	return true;
	        else if(OverviewModel.isShowingActionToastModel()&&tempAllRingInCount>=1)
	        	return true;
	     }
	     return false;
    }
    /**
     * Flags the alerting toast to be shown again, unless actionable alerts are off.
     */
    public void reShowActionToast(){
    	if(actionableAlertProperty != 0)
    		reShowAlertingToast=true;
    }

    /**
     * Builds the action toast data for the ringing calls and passes it to the parent model.
     */
    public void showActionToast(CallFeature call,CallItemDisplay callItem){
     	CallItemDisplay currentCallItem = null;
    	CallComponentFeature currentCallComponentFeature = null;
    	CallControlState state;
    	String displayName="";
        String name="";
         // Four slots are filled from the single call's content until its first null entry.
         String[] content = new String[4];
    	 int pos = 0;
        AnimatedGraphic toastIcon = null;
        AnimatedGraphic incomingIcon = null;
        String toastTitle = "";
        String toastContent = "";
        CallInfoIF[] cii = CallAgent.getInstance().getAllCallsOnAllLines();//all lines
        
        //init call waiting toast data
        int[] tempallcount = calcCallCount();
        LineModelTool.IncomingCallToastInfo[] incomingCallToastInfo;  
        // Sized to the number of calls, capped at 96. An empty call list still gets 96 slots. pos
        // counts only ringing calls with a name or number, so it never exceeds cii.length.
        if(cii.length > 0 && cii.length <= 96)
        	incomingCallToastInfo = new LineModelTool.IncomingCallToastInfo[cii.length];
        else
        	incomingCallToastInfo = new LineModelTool.IncomingCallToastInfo[96];
       
        

        for(int i=0;i<cii.length;i++){
        	CallFeature call1 = cii[i].getCallFeature();
        	state=CallControlState.getState(call1.getState());
        	if(state==CallControlState.RINGIN){
        		displayName = call1.getCalledParty().partyName;
        	    name = call1.getCalledParty().partyNumber;
        	    if (!displayName.trim().equals("") || !name.trim().equals("")) 
        	    {
	        		incomingCallToastInfo[pos] = new LineModelTool.IncomingCallToastInfo
	   						(lineModelTool.getIncomingCallToastTextLogic(call1),//content
	   								PhraseTags.INCOMING_CALL_ON_S.toString(displayName.equals("")?name:displayName),//title
									cii[i].getCallFeature().getCallDuration().getStateDuration());//duration
	   				
	            	pos ++;
        	    }
        	}
        }

        boolean isRUSPriority = false;
        CallPrecedence callPrecedence = CallPrecedence.ROUTINE;
        AnimatedGraphic callPrioritytepIcon = null;
        // size is the number of ringing calls with a name or number. For example, two such calls
        // give the content "2 incoming calls" and toast type 2.
        int size = pos;
        if(size == 1){
        	for(int i=0;i<incomingCallToastInfo[0].getIncomingCallToastContent().length && incomingCallToastInfo[0].getIncomingCallToastContent()[i] != null;i++)
        		content[i] = incomingCallToastInfo[0].getIncomingCallToastContent()[i];

        	// The priority icon comes from the call argument, not from the single ringing call
        	// found in the scan. Precedences other than the five listed leave no icon.
        	callPrecedence = call.getCallPrecedence();
            if (callPrecedence.equals(CallPrecedence.EXEC_OVERRIDE)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_5;
               isRUSPriority = true;
            } else if (callPrecedence.equals(CallPrecedence.FLASH_OVERRIDE)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_4;
               isRUSPriority = true;
            } else if (callPrecedence.equals(CallPrecedence.FLASH)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_3;
               isRUSPriority = true;
            } else if (callPrecedence.equals(CallPrecedence.OVERRIDE)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_2;
               isRUSPriority = true;
            } else if (callPrecedence.equals(CallPrecedence.PRIORITY)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_1;
               isRUSPriority = true;
            } else {
               callPrioritytepIcon = null;
               isRUSPriority = false;
            }
        }else{
        	// Returns without notifying the parent when no ringing call has a name or number.
        	if(size > 1){
        		content[0] = PhraseTags.S_INCOMING_CALLS.toString(String.valueOf(size));
        	}
        	else
        		return;
        }
        
        AnimatedGraphic[] aniGraphic = new AnimatedGraphic[1];
        aniGraphic[0] = Skin.AG_RINGIN_TOAST;
		int toast_type = size;
		if (isRUSPriority == true) {
			incomingIcon = callPrioritytepIcon.copy();
		}
        // The generic "Lines" title is used only when more than one call rings and the count
        // exceeds entry 5 of calcCallCount(). Otherwise the title of the last ringing call is
        // used.
        if(size > 1 && size > tempallcount[5])
        {
        	toastTitle = PhraseTags.INCOMING_CALL_ON_S.toString("Lines");
        }
        else
        {
        	toastTitle = lineModelTool.getLastRinginCall(incomingCallToastInfo).getIncomingCallToastTitle();
        }
        
	    AnimatedGraphic[] initCallAniGraphicArray = aniGraphic;
	
	    String[] initcontent = content;   

	 	List ringinList= getAllRinginCallList();

	    ActionToast.MyData initData=new ActionToast.MyData(ringinList,toast_type,incomingIcon,toastTitle,initCallAniGraphicArray,initcontent);

	    // One code updates an action toast model that is already showing; the other asks the
	    // parent to show it.
	    if (OverviewModel.isShowingActionToastModel())
	    {
	    	notifyParentModel( 3146566,this, initData );
	    }
	    else
	    {
	        notifyParentModel( 3146565, LineModel.this,initData);
	    }

    }

    /**
     * Shows, refreshes or removes the action toast according to the state of the given call.
     */
    public void processActionToast(CallFeature call, CallItemDisplay callItem){

    	// without a weight the request is remembered and not handled now
		if(getWeight() == -1)
		{
			// The call and item are kept so the request can be replayed once the model has a
			// weight.
			isReturnActionToast=true;
			ActionToast_callInfo = call;
			ActionToast_cid = callItem;
			return;
		}
		isReturnActionToast = false;
		
        if( CallControlState.RINGIN == CallControlState.getState(call.getState()))
        {
        	// && binds tighter than ||. Ringing calls are ignored while a candidate list of a type
        	// other than 1 or 2 is showing, or whenever show_all_call_list is set.
        	if(OverviewModel.isShowingCandidateCallsList() && OverviewModel.getTypeOfCandidateCallsList() != 1
            		&& OverviewModel.getTypeOfCandidateCallsList() != 2 || show_all_call_list)
            	return;
        	boolean isTrue=false;
        	 List ringinCallList = OverviewModel.getInstance().getRinginCallList();
        	 if(ringinCallList!=null){
        		 for (int i = 0; i < ringinCallList.size(); i++)
        		 {
        		        CallComponentFeature ccf =(CallComponentFeature)  ringinCallList.get(i);
        		        if(callItem!=null && callItem.getFeature()== ccf)
        		       {
        		         isTrue=true;
        		         break;
        		       }
        		 }
        	 }
        	 // A ringing call already in the overview ringing list is not re-toasted once the line
        	 // key was pressed for it, unless the action toast model is showing.
        	 if(isTrue&&!OverviewModel.isShowingActionToastModel()&&ActionToastModel.isDecLinePressedForIncomingCall)
        		 return;
            if(needShowActionToast()){
            	// The plain notifier toast is hidden first so it is not shown alongside the action
            	// toast.
            	if(notifier.isToastOn())
            		notifier.hideToastNotification();
            	showActionToast(call,callItem);
            }
        }
        else if(OverviewModel.isShowingActionToastModel()||reShowAlertingToast){//in other state and disconnected
            // The re-show request is honoured only once.
            reShowAlertingToast=false;
        	if(needShowActionToast())
        	{
            	if(notifier.isToastOn())
            		notifier.hideToastNotification();
             showActionToast(call,callItem);
        	}
        	else
             {
                // With nothing left to alert, the parent is asked to drop the action toast, and
                // the line-key flag is cleared.
                notifyParentModel(3146567,
                        LineModel.this,
                        null);
                ActionToastModel.isDecLinePressedForIncomingCall=false;
             }
        }
        else
        	ActionToastModel.isDecLinePressedForIncomingCall=false;
    }


	/**
	 * Builds the incoming call toast and starts or updates it through the notifier.
	 */
	public void ShowIncomingCallToast(CallFeature call, CallItemDisplay callItem) {
		CallItemDisplay currentCallItem = null;
		CallComponentFeature currentCallComponentFeature = null;
		CallControlState state;
		String displayName = "";
		String name = "";
		String[] content = new String[3];
		int pos = 0;
		AnimatedGraphic toastIcon = null;
		AnimatedGraphic incomingIcon = null;
		String toastTitle = "";
		String toastContent = "";
		int connectedCallItemNumber = 0;
		CallInfoIF[] cii = CallAgent.getInstance().getAllCallsOnAllLines();

		int[] tempallcount = calcCallCount();
		LineModelTool.IncomingCallToastInfo[] incomingCallToastInfo;
		if (cii.length > 0 && cii.length <= 96)
			incomingCallToastInfo = new LineModelTool.IncomingCallToastInfo[cii.length];
		else
			incomingCallToastInfo = new LineModelTool.IncomingCallToastInfo[96];

		CallFeature call1 = null;
		for (int i = 0; i < cii.length; i++) {
			call1 = cii[i].getCallFeature();
			state = CallControlState.getState(call1.getState());
			if (state == CallControlState.RINGIN) {
				displayName = call1.getCalledParty().partyName;
				name = call1.getCalledParty().partyNumber;
				if (!displayName.trim().equals("") || !name.trim().equals("")) {
					incomingCallToastInfo[pos] = new LineModelTool.IncomingCallToastInfo(
							lineModelTool
									.incomingCallToastTextLogic(call1),// content
							PhraseTags.INCOMING_CALL_ON_S.toString(displayName.equals("") ? name : displayName),// title
							cii[i].getCallFeature().getCallDuration().getStateDuration());// duration
					pos++;
				}
			} else if (state == CallControlState.CONNECTED
					|| state == CallControlState.LOCALHOLD
					|| state == CallControlState.HOLDREVERTED
					|| state == CallControlState.REMOTEHOLD
					|| state == CallControlState.WHISPER) {
				connectedCallItemNumber++;
			}
		}
		Toast mytoast = new Toast();
		if (pre_ringin_calls < pos) {
			isRinginCallIncrease = true;
		} else {
			isRinginCallIncrease = false;
		}
		// The stored count is updated unless the count grew on an event for a call that is not
		// ringing. That increase stays pending until a ringing call's event arrives.
		if (!isRinginCallIncrease
				|| isRinginCallIncrease&&CallControlState.RINGIN == CallControlState.getState(call.getState()))
			pre_ringin_calls = pos;
		// The toast is touched only when the count grew on a ringing call's event, or when it did
		// not grow and a toast is already on. Any other event leaves the current toast as it is.
		if ((isRinginCallIncrease&&CallControlState.RINGIN == CallControlState.getState(call.getState()))
		    || (!isRinginCallIncrease&&notifier.isToastOn())) {
			// With no connected, held or whisper call and no meet-me, dialing or predial, no
			// incoming toast is built. An existing type 1 or 2 toast is only hidden.
			if (connectedCallItemNumber < 1 && !OverviewModel.isMeetMe && !OverviewModel.isDialing && !PredialModel.isPreDial) {
				if (connectedCallItemNumber == 0
						&& notifier.isToastOn()
						&& (notifier.getToastType() == 1 || notifier
								.getToastType() == 2)) {
					notifier.hideToastNotification();
				}
			} else {
				if (OverviewModel.isMeetMe)
					OverviewModel.isMeetMe = false;
				
				boolean isRUSPriority = false;
				CallPrecedence callPrecedence = CallPrecedence.ROUTINE;
				AnimatedGraphic callPrioritytepIcon = null;
				int size = pos;
				if (size == 1) {
					for (int i = 0; i < incomingCallToastInfo[0].getIncomingCallToastContent().length
							&& incomingCallToastInfo[0].getIncomingCallToastContent()[i] != null; i++)
						content[i] = incomingCallToastInfo[0].getIncomingCallToastContent()[i];

					mytoast.setType(1);

					callPrecedence = call.getCallPrecedence();
					if (callPrecedence.equals(CallPrecedence.EXEC_OVERRIDE)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_5;
						isRUSPriority = true;
					} else if (callPrecedence.equals(CallPrecedence.FLASH_OVERRIDE)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_4;
						isRUSPriority = true;
					} else if (callPrecedence.equals(CallPrecedence.FLASH)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_3;
						isRUSPriority = true;
					} else if (callPrecedence.equals(CallPrecedence.OVERRIDE)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_2;
						isRUSPriority = true;
					} else if (callPrecedence.equals(CallPrecedence.PRIORITY)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_1;
						isRUSPriority = true;
					} else {
						callPrioritytepIcon = null;
						isRUSPriority = false;
					}
				} else if (size > 1) {
					content[0] = PhraseTags.S_INCOMING_CALLS.toString(String
							.valueOf(size));
					mytoast.setType(2);
				} else if(size == 0)
				{
					// No named ringing call remains, so only an incoming-call toast of type 1 or 2
					// is hidden.
					if (notifier.isToastOn()
							&& (notifier.getToastType() == 1 || notifier
									.getToastType() == 2))
						notifier.hideToastNotification();
					return ;
						
				}
	
				// A non-empty display text always replaces content[1]. With exactly one ringing
				// call and at least one connected call, content[0] becomes the calling number. The
				// first content line holding the "Fors" phrase is then either appended in lower
				// case or moved to content[2], depending on Skin.SNOOPY_MODEL.
				String CDT = call.getCalDisplayText();
				if (!CDT.equals("")) {
					String calling=call.getCallingParty().partyNumber;
					if ((connectedCallItemNumber >= 1 && size==1))
					 {
					 content[0] =calling;
					 
					 for (int i = 0; i < incomingCallToastInfo[0].getIncomingCallToastContent().length&&incomingCallToastInfo[0].getIncomingCallToastContent()[i] != null; i++){
						 if(incomingCallToastInfo[0].getIncomingCallToastContent()[i].indexOf(PhraseTags.Fors.toString("").trim())>=0){
							 if(Skin.SNOOPY_MODEL==1112){
							     content[0] =calling+" "+incomingCallToastInfo[0].getIncomingCallToastContent()[i].toLowerCase();
							     break;
							 }else{
								 content[2] =incomingCallToastInfo[0].getIncomingCallToastContent()[i];
								 break;
							 }
						 }
					   }
					 }
				 	content[1] = CDT;
				}

				AnimatedGraphic[] aniGraphic = new AnimatedGraphic[1];
				aniGraphic[0] = Skin.AG_RINGIN_TOAST;

				if (isRUSPriority == true) {
					mytoast.setTitleIcon(callPrioritytepIcon.copy());
				}
				
				// When Skin.SNOOPY_MODEL is 1112 the toast gets no title.
				if(Skin.SNOOPY_MODEL!=1112)
				{
					if (size > 1 && size > tempallcount[5]) {
						mytoast.setTitle(PhraseTags.INCOMING_CALL_ON_S
								.toString("Lines"));
					} else {
						mytoast.setTitle(lineModelTool.getLastRinginCall(
								incomingCallToastInfo).getIncomingCallToastTitle());
					}
				}
				
				mytoast.setHasContentIcon(true);
				mytoast.setAnimatedGraphic(aniGraphic);
				mytoast.setContent(content);
				mytoast.setTimeOut(((IntegerProperty) Property.getProperty("device.settings.config.toast.incomingcalltoasttimer")).getValue());
				mytoast.setIncomingCallNumber(pos);

				// An incoming toast already on is updated in place rather than started again.
				if (notifier.isToastOn())
					notifier.updateToast(mytoast);
				else {
					notifier.startToastNotification(mytoast);
				}
			}
		}
	}

}
