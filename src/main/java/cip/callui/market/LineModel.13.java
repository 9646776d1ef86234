package cip.callui.market;
import cip.app.Feature;
import cip.app.INotifier;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.DirectedCallParkStates;
import cip.callagent.DynamicFeature;
import cip.callagent.DynamicFeatureProperty;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callagent.ILineListener;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callui.CallComponentFeature;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallDrawInfo;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.CallerDetails;
import cip.callui.model.CallerDetailsModel;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.MultiCallProperty;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.DisplayTask;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sipcc.ObservedCallList;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class reflects the state of a specific line on the telephone.
 **/
public class LineModel extends ComponentModel
		implements FocusCallInfoIF, LineModelAreaIF {
	
	protected ItemComponentInterface view;
	
	protected Hashtable myCalls; // CallItemDisplays by call name
	protected List myCallOrder;
    protected CallNumberHandle callHandle;
	protected String lastFocusCallName = "";
    /**
     * Last call order accepted by callOrder. Each incoming order is compared with it to decide
     * whether to rebuild the list.
     */
    protected Integer[] newCallOrder;
	protected int lineInstance;
	protected int lineType;
	protected List myCallsList;
	public boolean featureChangedChecked = false;
    public boolean isFeatureSetChanged = false;
    /**
     * Set only through setLineWeight; stays -1 until a weight is assigned.
     */
    protected int weight = -1;
    protected long weightInitTime = -1;
    protected boolean demandFocus = true;
	protected boolean callEnded = false;
    protected MultiCallProperty mcp;
    protected final INotifier notifier;
    /**
     * -1 means none. It is reset when that call is disposed or ends, together with the copy in
     * OverviewModel.
     */
    protected int originalConnectedCallId = -1; // invalid by default
    protected List myCandidateCalls;
    protected boolean rolloverConf = false;
    protected boolean rolloverXfer = false; 
    protected LineModelTool lineModelTool = null;

	/**
	 * Set to 1 in callEnd on model 1112 when the list should auto-show; it is never reset here.
	 */
	public static int endcall_flag = 0;

	// CallInfoIF abstraction
	public CallInfoIF callInfoIFstate[]; 

	protected class MyLineListener implements ILineListener {


		public void setLineWeight(int lineWeight, long lineWeightAssignmentTime) {
			weight = lineWeight;
            weightInitTime = lineWeightAssignmentTime;
		}

		/**
		 * Only acts when the incoming order equals newCallOrder. Calls are matched to myCallsList
		 * entries by label, so every entry sharing a label gets the new state. Returns true if any
		 * state was copied, and false when myCallsList is null or empty.
		 */
		public boolean OneCallStateChanged(ILineListener.CallOrderArray array) {
			boolean orderChanged = false;
			// When the call order is unchanged, copy any changed call state
			// into the matching entry of myCallsList.
	
			String whatsDisplayCallName;
			int newState;
			
			if (array.compares(newCallOrder)) {
				for (int i=0; i<array.callOrderArray.length; i++)  {
					newState = getCallFeature(array.callOrderArray[i].intValue()).getState();
					whatsDisplayCallName = getCallFeature(array.callOrderArray[i].intValue()).getLabel();

					if (myCallsList != null && myCallsList.size()>0) {
					    for (int j=0; j<myCallsList.size(); j++) {
					        if (whatsDisplayCallName.equals(((CallComponentFeature)myCallsList.get(j)).getLabel())) {
		            if (newState != ((CallComponentFeature)myCallsList.get(j)).getState()) {                
					                ((CallComponentFeature)myCallsList.get(j)).setState(newState);
		                orderChanged = true;
			        }
					        }        		
					    }
					} 
				}
			}	
			return orderChanged;
		}

		public void callOrder(CallOrderArray callOrder, boolean completionDataChanged) {

			
			int callCount[] = LineModel.this.calcCallCount();
			
			if (callCount[7] == 1 && 
					callCount[6] == 1 && !callHandle.isConferenceCall() && mcp != null && 
					(mcp.getTotalCallNo() != getTotalCallExceptConsultCall())
				) {
				mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance); 
			}
			
			// Because of short-circuiting, OneCallStateChanged runs only while the candidate list
			// is showing. It also writes the new states into myCallsList as a side effect, so
			// reordering these terms changes behaviour, not just the result.
			if(!callOrder.compares(newCallOrder) || 
					(isShowingCandidateCallsList() && 
			            OneCallStateChanged(callOrder) && !featureChangedChecked)
					|| isFeatureSetChanged)
			{	
				
				// Store the order before redrawing so later comparisons see the order that was
				// acted on.
				newCallOrder = callOrder.callOrderArray;
				mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance);   
				// The call order has just now been received. Time to update the
				// graphics 
				if (!OverviewModel.isShowingCrossLinePrompts()) {
				                updateCallList();
				}
				
				if (OverviewModel.isShowingTransferInfoModel() && 
						lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN) != null) {
					notifyParentModel(3146034);
				}
							
				// isFeatureSetChanged forces one rebuild and is consumed here.
				isFeatureSetChanged = false;        
				
			}
			 // Runs after every callOrder, whether or not the list was rebuilt.
			 if (featureChangedChecked) {
                 // reset value for further action.
                 featureChangedChecked = false;
             }
		}

		public void featureChanged(Feature feature) {
			setLabel(feature.getLabel(),false);
			setState(feature.getState(), false);
			setData(feature, false);
			getFeature().changed();
            onLineFeatureChanged((LineFeature)feature);
		}

		/**
		 * The display is registered in myCalls by name but is not added to myCallOrder. That
		 * happens only in callBegin.
		 */
		public void callCreated(CallNumberHandle callhandle,final ICall call) {
			String callName = getCallName(callhandle.callNumber.intValue());
			if (TraceDefaults.checkLevel(Level.DEBUG)){ 
			    TraceDefaults.traceInterface.debug(getClass().getName(), "callCreated", "callhandle : " + callhandle);
			    TraceDefaults.traceInterface.debug("", "", "### new call created, with callName = " + callName);
            }

			MyCallListener myCallListener = new MyCallListener();    

			// The proxy is both subscribed to the call and handed to the CallComponentFeature.
			final ICallListener.Proxy callListenerProx =
				(ICallListener.Proxy)getApplicationProxy().subscribe(
					ICallListener.FAMILY,
					new ICallListener.Dispatcher(myCallListener));
			call.subscribe(callListenerProx);

			CallComponentFeature uiFeature =
				new CallComponentFeature(
					callName,
					(ICall.Proxy) call,
					callListenerProx,
					callhandle.getExternalAppId(),   
					callhandle.getUseExternalAppUI(),
					callhandle);	

			CallItemDisplay callItemDisplay =
				new CallItemDisplay(		
					callName,
					CallDrawInfo.drawInfo,
					uiFeature,
					LineModel.this);
			callItemDisplay.setCallReferenceForAuto(callhandle.getValue());
			callItemDisplay.register(view);
			myCalls.put(callItemDisplay.getName(), callItemDisplay);
            // If the line property cannot be read, the display options keep their defaults and the
            // failure is only traced at DEBUG.
            try
            {
               LineProperty prop = (LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(lineInstance));
               uiFeature.setDisplayOptions(prop.getDisplayOriginalDialedNumber(),
                     prop.getDisplayRedirectedDialedNumber(), prop.getDisplayCallingLineId(),
                     prop.getDisplayCallingNameId());
            }
            catch(PropertyException e)
            {
               if(TraceDefaults.checkLevel(Level.DEBUG))
               {
                  TraceDefaults.traceInterface.debug(getClass().getName(),"?", e.getMessage());
               }
            }
		}

		/**
		 * Does nothing for calls without a display. Clearing the original connected call resets
		 * both this model's copy and the one in OverviewModel.
		 */
		public void callDisposed(CallNumberHandle callNum) {
			CallItemDisplay callItemDisplay = getCall(callNum); 
			if (callItemDisplay != null) {
                myCalls.remove(callItemDisplay);
                myCallOrder.remove(callItemDisplay);
                if (originalConnectedCallId == callNum.getValue()) {
                    originalConnectedCallId = -1;
                    OverviewModel.clearOriginalConnectedCallId();
                }
				disposeCall(getCallName(callNum.callNumber.intValue()));
			}
		}

        public void callBegin(CallNumberHandle callhandle) {
            callHandle = callhandle;

            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "callBegin",
                        "callhandle : " + callhandle);
            }

            CallHandle confConsultHandle = ObservedCallList.getConfConsultCall();
            CallHandle trsfConsultHandle = ObservedCallList.getTrsfConsultCall();
                
            // CallInfoIF abstraction update
            callInfoIFstate = lineModelTool.getCallListOnLine(); 
                        // When a call hides the EW alert, it sets a flag on the display task so
                        // that callEnd can restore the alert later.
                        if (notifier.isAlertOn()) {
                            Module m = SystemManager.getModule("display");
                            // Hide EW alert
                            if (notifier.getAlertType()==1 && (m != null)) {
                            	((DisplayTask)m).setHideEWAlertByCall(true);
                            }
                            notifier.hideAlertNotification();
                        }
            if (CallerDetailsModel.isDetailsModel) {
                notifyParentModel(3146053, this, getName());
            }
            
			// Focus is not demanded only when the call belongs to the currently active external
			// app, that app draws its own UI (value 1), and its id is non-empty.
			if (SystemManager.getApplicationManager().getCurrentActiveExternalAppId()
					.equals(callhandle.getExternalAppId()) 
					&& callhandle.getUseExternalAppUI() == 1
					&& !callhandle.getExternalAppId().equals("")) {
				demandFocus = false;
			} else {
				demandFocus = true;
            }

            myCallOrder.add(myCalls.get(getCallName(callhandle.callNumber.intValue())));  
            CallItemDisplay currentbegincall = getCall(callhandle);
              
            if (currentbegincall != null) { 
               callEnded = false;	
               currentbegincall.resetFocus();
               // The count is taken after the add above, so the new call counts itself.
               currentbegincall.setNumberOfCalls(myCallOrder.size());
               currentbegincall.setLineType(lineType);
               currentbegincall.setCallReferenceForAuto(callhandle.getValue());
               ((CallComponentFeature)(currentbegincall.getFeature())).setCallHandle(callhandle);
            }

            notifyParentModel(3145767, getName());

            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error("", "", "### reset call list, newSize=" + myCallOrder.size());
            }
                setList(myCallOrder);

            mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance);
            boolean rolloverFlag = ((BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
            // Rollover is armed only when the property is on, the model is not 1112, and both a
            // rollover feature and a command sink are saved. A conference consult call takes
            // precedence over a transfer consult call. Handles are compared by reference.
            if ( rolloverFlag && 
            	       Skin.SNOOPY_MODEL != 1112 &&  
            	       OverviewModel.getInstance().getInvokedFeatureRollover() != null && 
            	       OverviewModel.getInstance().getlineCommandSinkRollover() != null) {
            	   if ( confConsultHandle != null && confConsultHandle != callhandle ) {
            	       rolloverConf = true;                   
            	   } else if (rolloverFlag && trsfConsultHandle != null && trsfConsultHandle != callhandle) {
            		   rolloverXfer = true;
                   }     
             }			
		}
        
		public void callEnd(CallNumberHandle callhandle,int onhookReason, boolean activeCallOtherThanJTAPI) {

			if (TraceDefaults.checkLevel(Level.DEBUG)){
			    TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "onhookReason : "+onhookReason);
			    TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "DynamicFeatureItemDisplay.getLineIdOfDpark() : " + DynamicFeatureItemDisplay.getLineIdOfDpark());
            }
			
			// A null handle returns before any state is touched.
			if(callhandle == null){
			    if (TraceDefaults.checkLevel(Level.DEBUG))  
                     TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "callHandle == null");
                return;
            }	
			CallComponentFeature currentEndCall = getCallFeature(callhandle); 
			CallControlState previousstate = null;
			if (currentEndCall != null) {
			    // The state is captured before the call is made dormant, then passed to
			    // setpreviouscallstate at the end.
			    previousstate = CallControlState.getState(currentEndCall.getState());
				if (TraceDefaults.checkLevel(Level.DEBUG)) 	
                    TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "callhandle : "+callhandle+" callState"+previousstate);
            }

            if(Skin.SNOOPY_MODEL == 1112){ 
                if ( needAutoShowListAfterEndCall() ) { // check if need to autoshow callControlFeatureList
        			endcall_flag = 1;
        		}
        	}

            // Both reactivation line ids are reset on every call end.
            OverviewModel.setLineIdOfReActivateConfModel(-1);
            OverviewModel.setLineIdOfReActivateTransModel(-1);
            
            boolean rolloverFlag = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
            if ( rolloverFlag && Skin.SNOOPY_MODEL != 1112) 
            {                                            
                CallComponentFeature  callUIfeature = OverviewModel.getInstance().getInvokedFeatureRollover();              
				// Saved rollover info is dropped only when it was invoked on this exact handle
				// (reference comparison).
				if (callUIfeature != null && 
                   			callUIfeature.getCallHandle() == callhandle ) {

                    OverviewModel.getInstance().saveInfoRollover(null, null); 
                }
                
            }
                 Module module = SystemManager.getModule("display");
                 if ((module != null) && (((DisplayTask)module).getHideEWAlertByCall()) && 
						 ((DisplayTask)module).canPowerOffBasedOnLineCallStates() ) {
                     // Restore EW alert.
                 	((DisplayTask)module).restoreEWAlert();
                 }

			callHandle = callhandle;
			notifyParentModel(3145768, getName());

            // For a directed park: with reason 50, a recorded park line id and an existing
            // property, an IN_USE feature clears the id and shows transfer success.
            if (onhookReason == 50 && DynamicFeatureItemDisplay.getLineIdOfDpark() > -1 && DynamicFeatureProperty.propertyExists(DynamicFeatureProperty.createPropertyName(DynamicFeatureItemDisplay.getLineIdOfDpark()))) 
            { 
                DynamicFeatureProperty callProp = (DynamicFeatureProperty) DynamicFeatureProperty.getProperty(DynamicFeatureProperty.createPropertyName(DynamicFeatureItemDisplay.getLineIdOfDpark()));
                DynamicFeature dirParkFeature = callProp.getDynamicFeature();
                if (dirParkFeature != null) { 
                    int state = dirParkFeature.getState();
                    if (state == DirectedCallParkStates.IN_USE.getId()) { 
	                    DynamicFeatureItemDisplay.setLineIdOfDpark(-1);  
                        showTransferSuccess();
                    }
                }
			}
    
            String changedCallName = "";
  		
			CallItemDisplay endedCall = (CallItemDisplay) myCalls.get(getCallName(callhandle.callNumber.intValue())); 
			boolean callRemoved=false, isOriginalConnectedCallRemoved = false, removedOriginalConnectedCall = false;

            // This must be computed before confComplete is cleared below. It is true when a
            // conference has completed and a call other than the original connected one ends. It
            // suppresses the call-ended display further down.
            if (OverviewModel.isConfComplete() && originalConnectedCallId > -1 && originalConnectedCallId != callhandle.getValue())  {
	        	isOriginalConnectedCallRemoved = true;
            }
            if (OverviewModel.isConfComplete()) {
            	OverviewModel.setConfComplete(false);
            }

		if (endedCall != null) {
			endedCall.setDormant();
            endedCall.setStateLabelOnly("");
            ((CallComponentFeature)(endedCall.getFeature())).setCallHandle(callhandle); 

             // When the original connected call ends, transfer success is shown only if the
             // transfer completed or xfronhookenabled is on, the reason is 50, and the call is not
             // a conference.
             if (originalConnectedCallId == callhandle.getValue()) {
                 	originalConnectedCallId = -1;
                    OverviewModel.clearOriginalConnectedCallId();
                 removedOriginalConnectedCall = true;
                    boolean xfrOnHookEnabled = ((BooleanProperty)Property.getProperty("device.settings.config.sipprofile.xfronhookenabled")).getValue();  
                    if ( OverviewModel.isTransferComplete() || xfrOnHookEnabled ) {
                        OverviewModel.setTransferComplete(false);

                    	if (onhookReason == 50 && 
                                !isConferenceCall((CallFeature)(CallFeature)((CallComponentFeature)(endedCall.getFeature())).getData())) {

                    		showTransferSuccess();
                        } else if (TraceDefaults.checkLevel(Level.INFO)){
                        	TraceDefaults.traceInterface.info(getClass().getName(), "callEnd", "Transfer failed or the conference call is ended on srst! onhookReason: "+onhookReason);
                        }
                    	notifyParentModel(3146036, this, getName());
                    }
                }

			changedCallName = endedCall.getName();
			
            // The call-ended display is skipped for reasons 50, 54 and 55 and when the flag above
            // is set. The one exception is reason 50 when the original connected call ended while
            // OverviewModel.isSRST is set.
            if(onhookReason != 50 && onhookReason != 54 && onhookReason != 55 && !isOriginalConnectedCallRemoved) {
			    showCallEnded(endedCall);
            }
			
			else if ( onhookReason == 50 && removedOriginalConnectedCall && OverviewModel.isSRST )
				showCallEnded(endedCall);

			// The call is also dropped from newCallOrder, so the next callOrder compares against
			// the remaining calls.
			myCallOrder.remove(endedCall);
            removeCallFromNewCallOrder(callhandle.callNumber.intValue());
   			callerListPerformAction(3145779,endedCall);
            CallComponentFeature feature  = (CallComponentFeature)endedCall.getFeature();  
            if (feature.isFacCmcFinished()) {
               	feature.setFacCmcFinished(false);
            }
		    // callRemoved is true only if the ended call was a candidate. It decides how the
		    // overlays below react.
		    callRemoved = myCandidateCalls.remove((CallComponentFeature)endedCall.getFeature());

            mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance);
            if(TraceDefaults.checkLevel(Level.DEBUG)){
				TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", " removedTargetCall = " + 
						callRemoved + " " + "removedOriginalConnectedCall = " + removedOriginalConnectedCall + " onhookReason = "+onhookReason);
            }

            // Only one overlay is handled, checked in this order: candidate list, confirm dialog,
            // cross-line prompts.
            if (OverviewModel.isShowingCandidateCallsList() || OverviewModel.isShowingConfirmDialog() || OverviewModel.isShowingCrossLinePrompts()){

		        if (OverviewModel.isShowingCandidateCallsList()){ 
           				// Losing the original connected call closes the whole candidate list.
           				// Losing a candidate rebuilds the list if any remain and removes it
           				// otherwise.
           				if (removedOriginalConnectedCall) {
           					if (TraceDefaults.checkLevel(Level.DEBUG)){
           						TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "remove candidate calls list!");
                            }
           					notifyParentModel(3146006, this, getName());
                    } else if (callRemoved) {
                        if (myCandidateCalls.size() >= 1) {
                            // calls are left: update the list directly
		                    if (OverviewModel.getTypeOfCandidateCallsList() == 5 &&
		            			lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN) == null) {
		            		if (TraceDefaults.checkLevel(Level.DEBUG)){
		            			TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "re-createCandidateCallsList [PICKUP -> RESUME]");
                            }
		            			// A copy of myCandidateCalls is passed rather than the list
		            			// itself.
		            			List tmp = new DoublyLinkedList();
		            			tmp.addAll(myCandidateCalls);
		            			updateCandidateCallsList(tmp);
		            		} else {
		            			List tmp = new DoublyLinkedList();
		            			tmp.addAll(myCandidateCalls);
		                        updateCandidateCallsList(tmp);
		            		}
                        } else {
           		            if (TraceDefaults.checkLevel(Level.DEBUG)){
           		            	TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "remove candidate calls list!");
                            }
                            removeCandidateCallsList(false);
                        }
            	    }
        		} else if (OverviewModel.isShowingConfirmDialog()) {
                    setList(myCallOrder);
                    if(callRemoved || removedOriginalConnectedCall) {
           		    if (TraceDefaults.checkLevel(Level.DEBUG)) {
            			TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "remove confirm dialog!");
                    }
                        removeConfirmDialog();
                    }
                } else if (OverviewModel.isShowingCrossLinePrompts()) {
                    setList(myCallOrder);
                    if (removedOriginalConnectedCall) {
               			if (TraceDefaults.checkLevel(Level.DEBUG)) {
               				TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "remove crossline prompts!");
                        }
                        notifyParentModel(3146008, this, getName());
                    }
                }
            } else {
    		    if (TraceDefaults.checkLevel(Level.DEBUG)) { 
    			    TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "no child is on foreground");
            }
                setList(myCallOrder);
    		} 
                 callEnded=true;
		}
            
            // reset the dial buffer when the call is released
			if (currentEndCall != null) {
				// The dial buffer is cleared even when no display was found for the call.
				currentEndCall.setDialBuffer("", false);
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "callname : "+callhandle+" calluiFeature"+currentEndCall.getDialBuffer());
                }

			}
			Enumeration enm = getChildren();
			// The focus name is cleared when no calls remain or when focus was on the ended call.
			if(myCallOrder.size() < 1) {
				lastFocusCallName = "";
            } else if (lastFocusCallName.equals(changedCallName)) {
				lastFocusCallName = "";
            }
            // Only the first child is examined.
            if (enm.hasMoreElements()) {
                Component child = (Component) enm.nextElement();
                if (child.getName().startsWith(CallControlFeatureListUI.getName())){
           				child.getModel().performAction(3145984, null, callhandle);
                } else if (child.getName().startsWith(CallerDetails.getName())) {
                    child.getModel().performAction(3145987, null, null);
                }
            }
            
            if (previousstate != null)
            	setpreviouscallstate(callhandle, previousstate);
        }
	}
}
