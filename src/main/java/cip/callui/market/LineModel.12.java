package cip.callui.market;
import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.ICallListener;
import cip.callagent.ILineListener;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.FacCmcFactory;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.MultiCallProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF {


	protected String lastFocusCallName = "";

	protected Timer theTimer;

	
	protected int lineInstance;
	protected String activeCall = "";

	protected List myCallsList;
	protected List myCallOrder;
	protected CallNumberHandle callHandle;
	public boolean featureChangedChecked = false;
	// Weight of this call object
	protected int weight = -1;
	protected long weightInitTime = -1;
	//Flag if this lineModel demands focus
	protected boolean demandFocus = true;
	//Flag, If this a ended call
	protected boolean callEnded = false;

    protected MultiCallProperty mcp;
    protected VolumebarProperty volumebar = null;

	protected List myCandidateCalls;
	protected boolean isMyCallOrderChecked = false;
	protected boolean isMyCallOrderValid = false;

	protected Feature[] connectedFeatureSet = null;

	boolean showConferenceFeature = false; 

	// Line key barge property
	protected int lineKeyBargeProp;
	
	public String inFocusAppName = "";
	
	protected LineModelTool lineModelTool = null;

	public CallInfoIF[] callInfoIFstate ;

	
	protected boolean hasHoldRevertedCall = false;
    
		
	// -------------------------------------------------------
	// Line Listener impl
	// -------------------------------------------------------
	protected class MyLineListener implements ILineListener {


		
		public void activate(boolean activation,int weight,long weightInitTime) {
			  // Activation never overrides a dialog that is already shown. The action toast blocks
			  // only while getWeight() is not -1.
			  final boolean isShowingOtherDlg = (OverviewModel.isShowingConferenceModel() ||
					     							OverviewModel.isShowingTransferModel() ||
					     							OverviewModel.isShowingCrossLinePrompts() ||
					     							OverviewModel.isShowingCandidateCallsList() ||
					     							OverviewModel.isShowingTransferInfoModel() ||
					     							(OverviewModel.isShowingActionToastModel() && getWeight() != -1))?true:false;
	     if(isShowingOtherDlg){
			if(TraceDefaults.checkLevel(Level.DEBUG))
		    	  TraceDefaults.traceInterface.debug(getClass().getName(), "activate", "cannot override active dialog!");
		    	  return;
		      }
		        if (Skin.SNOOPY_MODEL == 1112) 
					notifyParentModel(3146593, this, getName());
				
				// The weight is stored only after the dialog check, so a blocked activation keeps
				// the previous weight.
				LineModel.this.weight = weight;
				LineModel.this.weightInitTime = weightInitTime;

				CallComponentFeature callCompo = getCallFeature(LineModel.this.callHandle);
				// A hold reverted call keeps the new weight, but no focus notification is sent for
				// it.
				if(CallControlState.getState(callCompo.getState()) == CallControlState.HOLDREVERTED) {
					return;
				}
				// A focus demand needs demandFocus and either an explicit activation or a
				// connected or ringing-out call. Every other case sends 3145730.
				if(activation && demandFocus) {
					notifyParentModel(3145731, this, getName());
				} else if((CallControlState.getState(callCompo.getState()) == CallControlState.CONNECTED
				|| CallControlState.getState(callCompo.getState()) == CallControlState.RINGOUT)
						 && demandFocus ) {
				  notifyParentModel(3145731, this, getName());
				}else	notifyParentModel(3145730, this, getName());
		}


		public void deactivate(){

			// -1 is the "no weight" value, the same value the fields start with.
			weight = -1;
			weightInitTime = -1;

			notifyParentModel(3145732, this, getName());
			
			if(Skin.SNOOPY_MODEL==1112) {
               if (OverviewModel.isRegistered) {
                 notifyParentModel(3146594, this, getName());
			   } else if(OverviewModel7811.isMCVM)
		         OverviewModel7811.isMCVM = false;
		     }
		}

		public void alternate(int weight,long weightInitTime) {
		    // Without line keys, alternate does nothing and the weight stays unchanged.
		    if(DeviceInputCapabilities.numberOfLineKeys()==0)
		    {
		     //No Line Keys are present.
		     return;	
		    }

			WiDebug.log(this, "[alternate] - opened: " + opened);
			// When the line is open and the app has focus, the weight and barge line selection are
			// cleared and the notification logged as OVERVIEW_DEMAND is sent.
			if(opened && getApplicationProxy().isAppInFocus())
			{
	      LineModel.this.weight = -1;
		  LineModel.this.weightInitTime = -1;
		  OverviewModel.setLineIdOfSelectToBarge(-1);
		   
		  WiDebug.log(this, "[alternate] - notify OVERVIEW_DEMAND...");
		  notifyParentModel(3145761, this, getName());

			}
			else{
				LineModel.this.weight = weight;
				LineModel.this.weightInitTime = weightInitTime;

                  // Otherwise this line becomes the barge target. A confirm dialog already open
                  // for another line is replaced by one for this line instead of an activation.
                  OverviewModel.setLineIdOfSelectToBarge(LineModel.this.lineInstance);
				   if(OverviewModel.isShowingBargeConfirmDialog() && OverviewModel.getLineIdOfBargeConfirmDialog() != LineModel.this.lineInstance) {
                     WiDebug.log(this,"[alternate] - notify OPEN_BARGE_CONFIRM_DIALOG...");
				     notifyParentModel(3146051, this, getName());
				   } else {
                     WiDebug.log(this, "[alternate] - notify ACTIVATE_DEMAND...");
			         notifyParentModel(3145731, this, getName());
			 	 }
				
			}
		}
	}//end MyLineListener class


	// -------------------------------------------------------
	// Call Listener impl
	// -------------------------------------------------------

	protected final class MyCallListener implements ICallListener {

		public final void featureChanged(final CallNumberHandle handle, final Feature feature) {
        ListIterator li;
		// copy label and state of every call in the call order
		myCallsList = new DoublyLinkedList();
		li = myCallOrder.listIterator();
		if(myCallOrder.size() > 0)
		{
		  while(li.hasNext())
		  {
			 CallItemDisplay tempAllItemCall = null;
			 CallComponentFeature tempAllInsideFeature = null;
			 CallComponentFeature tempInsideFeature = null; 

			 tempAllItemCall =(CallItemDisplay)li.next();
			 tempAllInsideFeature = (CallComponentFeature)tempAllItemCall.getFeature();
			 tempInsideFeature = new CallComponentFeature(tempAllInsideFeature.getLabel(),null,null,"",0,null);	
			 tempInsideFeature.setState(tempAllInsideFeature.getState());
             myCallsList.add(tempInsideFeature);			
		  }
		}
			if(TraceDefaults.checkLevel(Level.DEBUG))
			  TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", " callname :: " + getCallName(handle.callNumber.intValue()) +
			  " label :: " + feature.getLabel() +
				" state :: " + feature.getState() +
				CallControlState.getState(feature.getState()).getName());


			final CallComponentFeature tempFeature = getCallFeature(handle);
			CallItemDisplay tempCall = getCall(handle);
			((CallComponentFeature) tempCall.getFeature()).setCallHandle(handle);
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug("LineModel", "?", "LineModel----------featureChanged---------state=" +volumebar.getState());
			// Any call state change hides the volume bar.
			if(volumebar.getState()) {
			volumebar.setState(false);
			}

			tempFeature.setLabel(feature.getLabel(), false);
			tempFeature.setState(feature.getState(), false);


			
			tempFeature.setData(feature, false);


			final CallControlState tempState = CallControlState.getState(tempFeature.getState());
			
			if(TraceDefaults.checkLevel(Level.DEBUG))
			    TraceDefaults.traceInterface.debug("LineModel", "?", "LineModel----------featureChanged---------state=" +tempState.getName());	

			// remember the previous call state
			if(tempState != CallControlState.INACTIVE && callInfoIFstate != null)
				setpreviouscallstate(handle,tempState);

			// The hold reverted flag is set on HOLDREVERTED and cleared on LOCALHOLD or CONNECTED.
			// Any other state leaves it as it was.
			if(tempState == CallControlState.HOLDREVERTED) {
				tempFeature.setIsholdreverted(true);
			}
			else if(tempState == CallControlState.LOCALHOLD) {
				tempFeature.setIsholdreverted(false);
			}
			else if(tempState == CallControlState.CONNECTED) {
				tempFeature.setIsholdreverted(false);
			}
			else if(tempState == CallControlState.INACTIVE && myCallOrder != null) {
				final CallItemDisplay	tempFirstCall = (CallItemDisplay)myCallOrder.getFirst();
				// On INACTIVE the hold reverted flag is cleared on the first call in the order,
				// not on the call that changed.
				if(tempFirstCall != null) {
					final CallComponentFeature tmpFirstCallCBF = (CallComponentFeature)tempFirstCall.getFeature();
					// clear the hold reverted flag of the first call
					if(tmpFirstCallCBF != null && tmpFirstCallCBF.isIsholdreverted()) {
						tmpFirstCallCBF.setIsholdreverted(false);
					}
				}
			}

			reActivateConfTrans();



			//Performance Improvement
			if(tempState != null &&
			   tempState == CallControlState.OFFHOOK &&
				handle != null &&
				handle.getCallAtrr() == 3) {
 				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug("LineModel", "?", "LineModel----------featureChanged----return to improve Barge performance-----state=" +tempState.getName());	
				return;
			}

			// Label, state and data are all set first, so changed() publishes them together.
			tempFeature.changed();

			if (!getCall(handle).getName().equals(highlitedName)) {

				// The list is rebuilt only when the changed call is not the highlighted one, and
				// never while the focus call is hold reverted.
				if(opened && getMutlCallDisplayData()!= null  && getFocusCallState() != CallControlState.HOLDREVERTED){

					setList(myCallOrder);
				}
			}
			if(isFocusLine()) {
				// The item number is shifted by one, so item 0 becomes selection 1.
				mcp.setSelectedCall(getCallListItemNumber(highlitedName) + 1);
			}
		
			onCallFeatureChanged(handle, (cip.callagent.CallFeature)feature);

			if (tempFeature.isFacCmcStarted()) {
				final Component targetComponent
						= getChildByName(FacCmcFactory.getName());
				if (targetComponent != null) {
					notifyChildModel(3146512, this, feature, targetComponent.getName());
				}
			}
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", " isMyCallOrderChecked = " +
					isMyCallOrderChecked +
					" isMyCallOrderValid = " +
					isMyCallOrderValid);

			callerListPerformAction(3145780,tempCall);
			notifyParentModel(3145792, tempCall);

			// The barge confirm dialog stays only while the line has one call in REMOTEINUSE. If
			// another line's dialog is showing, the parent is told instead.
			if(isShowingBargeConfirmDialog() && (myCallOrder.size() > 1 || !CallControlState.REMOTEINUSE.equals(tempState))) {
				removeBargeConfirmDialog(true);
			}else if(OverviewModel.isShowingBargeConfirmDialog() && OverviewModel.getLineIdOfBargeConfirmDialog() != lineInstance) {
				notifyParentModel(3146050, LineModel.this, getName());
			}

			// && binds tighter than ||, so this is three independent triggers: an order check that
			// failed, a candidate list shown with a hold reverted call, or the barge calls list
			// shown while this is the last call in the order.
			if(isMyCallOrderChecked && !isMyCallOrderValid || OverviewModel.isShowingCandidateCallsList() && lineModelTool.hasCallHoldReverted(myCallOrder) || isShowingBargeCallsList() && isMyCallOrderLastCall(handle))
				{
					li = myCallOrder.listIterator();
					if(myCallOrder.size() > 0) {

						while (li.hasNext()) {
							CallItemDisplay tempItemDisplay =(CallItemDisplay)li.next();
							CallComponentFeature tempInsideFeature = (CallComponentFeature)tempItemDisplay.getFeature();
							// This is a prefix match, so every call whose label starts with the
							// changed label takes the new state and data, not just one.
							if(tempInsideFeature.getLabel().startsWith(feature.getLabel())) {
								tempInsideFeature.setState(feature.getState(),false);

								tempInsideFeature.setData(feature, false);

							}
						}
					}

					if(isShowingCandidateCallsList()) {

						featureChangedChecked = true;
						if(TraceDefaults.checkLevel(Level.DEBUG))
						    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "list type = " + OverviewModel.getTypeOfCandidateCallsList());

						// Types 7 and 6 refresh on any REMOTE* state. Type 4 does the same, except
						// that with lineKeyBargeProp 1 it lists only REMOTEHOLD calls and removes
						// the list when there are none.
						if(OverviewModel.getTypeOfCandidateCallsList() == 7 || OverviewModel.getTypeOfCandidateCallsList() == 6) {
							if(CallControlState.getState(feature.getState()).getName().startsWith("REMOTE")) {

								if(TraceDefaults.checkLevel(Level.DEBUG))
								    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "updateCandidateCallsList() for remote calls");

								List tempList = lineModelTool.getRemoteCallerList(myCallOrder);
								updateCandidateCallsList(tempList);
							}
						}
						else if(OverviewModel.getTypeOfCandidateCallsList() == 4) {
							if(CallControlState.getState(feature.getState()).getName().startsWith("REMOTE")) {

								if(TraceDefaults.checkLevel(Level.DEBUG))
								    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "updateCandidateCallsList() for remote calls");

								if(lineKeyBargeProp == 1)
									{
									List tempList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD);
									if(tempList != null)	
									updateCandidateCallsList(tempList);
									else
									  removeCandidateCallsList(true);
									}else{
									List tempList = lineModelTool.getRemoteCallerList(myCallOrder);
									updateCandidateCallsList(tempList);
								}
							}
						}
						else if(OverviewModel.getTypeOfCandidateCallsList() == 3) {
							if(CallControlState.getState(feature.getState()) == CallControlState.RINGIN) {
								List tempList_M = lineModelTool.getCallerListForLocalPickup(myCallOrder);
								// rebuild the list only when new calls came in
								if(tempList_M.size() > myCandidateCalls.size()) {
									if(TraceDefaults.checkLevel(Level.DEBUG))
									    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "re-CreateCandidateCallsList() [RESUME -> PICKUP]");
									updateCandidateCallsList(tempList_M);
								}

							} else if(CallControlState.getState(feature.getState()) == CallControlState.HOLDREVERTED) {

								List tempList_M = lineModelTool.getCallerListForLocalPickup(myCallOrder);
								if(TraceDefaults.checkLevel(Level.DEBUG))
								    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "re-createCandidateCallsList [RESUME -> HOLDREVERTED]");
								// Type 3 also rebuilds on HOLDREVERTED and records that such a
								// call exists.
								hasHoldRevertedCall = true;
								updateCandidateCallsList(tempList_M);
							}
						} else if (OverviewModel.getTypeOfCandidateCallsList() == 5) {
							if (CallControlState.getState(feature.getState())
									== CallControlState.RINGIN) {

								List tempList = lineModelTool.getCallerListForLocalPickup(myCallOrder);
								if (tempList.size() > myCandidateCalls.size()) {

									if(TraceDefaults.checkLevel(Level.DEBUG))
									    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "updateCandidateCallsList() for local pickup");

									updateCandidateCallsList(tempList);
								}
							}
						} else if (OverviewModel.getTypeOfCandidateCallsList()
								== 128) {
							if (CallControlState.getState(feature.getState()) == CallControlState.RINGIN ||
								CallControlState.getState(feature.getState()) == CallControlState.LOCALHOLD ||
								CallControlState.getState(feature.getState()).getName().startsWith("REMOTE")) {


								List tempList = getCallerListByListType(128);

								if(TraceDefaults.checkLevel(Level.DEBUG))
								    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "updateCandidateCallsList() for calls pickup");

								updateCandidateCallsList(tempList);
							}
						}

					}//end if candidate call list showing
				}
			// An order check counts for one featureChanged only.
			isMyCallOrderChecked = false;
			if (inFocusAppName!=null && inFocusAppName.equals("callui")) {
				ShowIncomingCall((CallFeature)feature,tempCall);
			} else if(tempState == CallControlState.RINGIN){
				getApplicationProxy().requestAppFocus();
				ShowIncomingCall((CallFeature)feature,tempCall);
				// An empty lastFocusCallName means no call has had focus yet, so the ringing call
				// takes the highlight and focus.
				if(lastFocusCallName.equals("")) {
					final String name = getCallName(handle.callNumber);
					if(opened) {
						setCallSerialization(handle);
						notifyHighliteThisToView(name);
					}
					activeCall = name;
					lastFocusCallName = name;
					getFeature().changed();
				}
				
			} else if(OverviewModel.isShowingActionToastModel()
						|| tempState == CallControlState.CONNECTED
						|| tempState == CallControlState.INACTIVE ){
					ShowIncomingCall((CallFeature)feature,tempCall);
				
			}
			
			
		   if(tempState == CallControlState.REMOTEINUSE)
				getFeature().changed();

			// keep the ringing call list up to date
			if(tempState == CallControlState.RINGIN) {
				// The ringing list is rebuilt only when the called party has a non-blank name or
				// number. Any non-RINGIN state removes this call from it.
				if(((CallFeature)feature).getCalledParty() != null && (
					!((CallFeature)feature).getCalledParty().partyName.trim().equals("") ||
					!((CallFeature)feature).getCalledParty().partyNumber.trim().equals("") )) {
					OverviewModel.getInstance().setRinginCallList(getAllRinginCallList());
				}
			}
			else if(OverviewModel.getInstance().getRinginCallList()!= null)
				OverviewModel.getInstance().getRinginCallList().remove(tempCall.getFeature());
			if(tempState == CallControlState.CONNECTED && connectedFeatureSet != null) {
				// The feature set is reselected only when the call's conference status disagrees
				// with showConferenceFeature.
				if(!showConferenceFeature && (isConferenceCall(handle))) {
					selectFeatureSet( handle,connectedFeatureSet );
				} else if(showConferenceFeature && !(isConferenceCall(handle))) {
					selectFeatureSet(  handle,connectedFeatureSet );
				}
			}
		}
      
		public final void activate(final CallNumberHandle handle, final boolean userInvoked) {

			final String callName = getCallName(handle.callNumber);
			

			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "---activate()---", "### run into activate(), callName=" + callName+ " userInvoked="+userInvoked);

			final CallFeature callFeature = (CallFeature)getCallFeature(handle).getData();
			final CallControlState callState = CallControlState.getState(callFeature.getState());
			CallItemDisplay tempItemDisplay = getCall(handle);
			CallComponentFeature tempCompFeature = (CallComponentFeature) tempItemDisplay.getFeature();
			tempCompFeature.setCallHandle(handle);

			if(userInvoked) {
				// no focus request for an off-hook call that already had the focus
				boolean moveToLastPosition = true;
		  	if(callFeature != null && CallControlState.OFFHOOK.getId() == callFeature.getState())
				if(callName != null && callName.equals(lastFocusCallName) || (calcCallCount()[10] > 0)) {
					moveToLastPosition = false;
				}
			if(demandFocus && moveToLastPosition)
				getApplicationProxy().requestAppFocus();
			if(opened) {
				setCallSerialization(handle);
				notifyHighliteThisToView(callName);
			}
			activeCall = callName;

		} else {
			if(opened) {

				// within 10 seconds of the last user interaction the highlight is only moved
				// to a connected or hold reverted call that is not focused
				if(System.currentTimeMillis() - OverviewModel.getLastUserInteraction() < 10000 && !callEnded && (!(Skin.SNOOPY_MODEL == 1112 && isOneRemoteInUseAndRinginCall() && callState == CallControlState.RINGIN))){
					activeCall = callName;
					if((callState == CallControlState.CONNECTED || callState == CallControlState.HOLDREVERTED) && tempItemDisplay != null && !tempItemDisplay.isFocus()) {
						setCallSerialization(handle);
						notifyHighliteThisToView(callName);
					}
				}else{

					// Outside the 10 second window, a pending timer is cancelled and the call is
					// highlighted unless an overlay dialog is showing. activeCall is then cleared.
					if(theTimer != null) theTimer.cancel();

					if(TraceDefaults.checkLevel(Level.DEBUG))
						 TraceDefaults.traceInterface.debug("", "", "### send request to highlite active call");
					setCallSerialization(handle);
					if(!OverviewModel.isShowingCandidateCallsList() && !OverviewModel.isShowingCrossLinePrompts() && !OverviewModel.isShowingActionToastModel())
					   notifyHighliteThisToView(callName);
					else if(TraceDefaults.checkLevel(Level.DEBUG))
						TraceDefaults.traceInterface.debug(getClass().getName(), "activate", "cannot override active dialog");
					activeCall = "";
				}

			} else {
				activeCall = callName;
			}

		}

		// Updated on every activate, even when the highlight was suppressed.
		lastFocusCallName = callName;
		
		// Only a ringing call republishes the line feature here.
		if(callState == CallControlState.RINGIN) {
				getFeature().changed();
		}

	}// end activate(

	}//end callListener

}
