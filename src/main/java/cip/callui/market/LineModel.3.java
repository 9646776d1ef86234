package cip.callui.market;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callui.CallComponentFeature;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallItemAuthorizationUI;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.CallerDetails;
import cip.callui.model.ConferenceFactory;
import cip.callui.model.ConferenceModel;
import cip.callui.model.FacCmcFactory;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.PrecedenceList;
import cip.callui.model.TransferFactory;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.sipcc.JPlatUi;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.Enumeration;

public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF{

	/**
	 * Static, so the value is shared by every line.
	 */
	public static boolean show_all_call_list = false;
	protected List myCallOrder;
	protected int lineInstance;
	protected LineModelTool lineModelTool = null;
	
	protected String conferenceName;
	protected Component conferenceComponent;
	
	protected boolean isForwarded;
	protected boolean hasPressedFwdAll;
	protected boolean isReturnActionToast = false;
	protected CallFeature ActionToast_callInfo = null;
    private CallItemDisplay ActionToast_cid = null;
    
	protected void myPerformAction(int action, Object extraInfo, Object data){
		switch(action){

			case 3145763:
			// invoke the feature chosen for the focused call
			featureInvoked ((CallControlFeature)data, 0);
			userInteraction();
			break;

     case 3145782:
			// answer the focused ringing call
			if(getFocusCallState()==CallControlState.RINGIN){
				 CallComponentFeature ccf = null;
				 int[] callCount = OverviewModel.allCalls.getCountOfAllCall();
                 ccf = this.getCallFeature(highlitedName);
				 // On this model the focused call is answered directly, however many calls are
				 // counted, and nothing happens when no feature matches highlitedName.
				 if(Skin.SNOOPY_MODEL == 6162) {
					 if(ccf != null){
						 ccf.getCallCommandProxy().featureInvoked (CallControlFeature.ANSWER, 0);
 					}
				}
				else {
					// more than one ringing call: let the parent show the full call list
					if(callCount[4] > 1){
						// This flag is static, so setting it here affects every LineModel
						// instance, not only this line.
						show_all_call_list = true;
						notifyParentModel (3145769, 
						                      this, CallControlFeature.ANSWER);
					}
					else if(ccf != null)
					    ccf.getCallCommandProxy().featureInvoked (CallControlFeature.ANSWER, 0);
				}
			}
		break;

		case 3145989:
			// forward state update
			isForwarded = ((Boolean)data).booleanValue();
			// A non-Boolean or null extraInfo counts as the forward-all key having been pressed.
			// data must be a Boolean, or the cast above throws.
			if(extraInfo instanceof Boolean)
				hasPressedFwdAll = ((Boolean)extraInfo).booleanValue();
			else
				hasPressedFwdAll = true;
			if(Skin.SNOOPY_MODEL == 6162 && hasPressedFwdAll)
				notifyParentModel(3146550);
			break;
		
		case 3145990:
			// barge into the remote-in-use call

			CallComponentFeature cchtr = null;
			// Only the first remote-in-use caller is used. A null list skips the barge, and a
			// non-null list is taken to hold at least one entry.
			List tempListBarge = lineModelTool.getCallerListByState (myCallOrder, CallControlState.REMOTEINUSE);
			if (tempListBarge != null)
			{
				cchtr = ((CallComponentFeature)tempListBarge.get(0));
			}

			if(cchtr != null)
				cchtr.getCallCommandProxy().featureInvoked (CallControlFeature.BARGE, 0);

		break;

		case 3145992:
			// Removal is skipped when no candidate calls list is showing.
			if(isShowingCandidateCallsList())
				removeCandidateCallsList(true);
			break;

		case 3145993:
			openRemoteInUseCallList();
			break;

		case 3146001:
			notifyParentModel(3146022);
			break;

        case 3146600:
			// conference barge into the remote-in-use call
			List tempList1 = lineModelTool.getCallerListByState (myCallOrder, CallControlState.REMOTEINUSE);
			if (tempList1 != null)
			{
				((CallComponentFeature)tempList1.get(0)).getCallCommandProxy().featureInvoked (CallControlFeature.CBARGE, 0);
			}
            break;
        case 3146597:
        	if(TraceDefaults.checkLevel(Level.DEBUG))
        	TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "------------REMOTE_IN_USE_CALL_DETAILS_OPEN");
        	List tempList2 = lineModelTool.getCallerListByState (myCallOrder, CallControlState.REMOTEINUSE);
			if (tempList2 != null)
			{
				this.handleCallDetail ((CallComponentFeature)tempList2.get(0));
			}
            break;

		case 3146599:
			checkActionToast();
			break;
			
		case 3146052:
			// caller details: drop the details view, then invoke the feature
			if(JPlatUi.getMncReached (lineInstance))
				removeCallerDetails();
			else{
				if(((String)extraInfo).startsWith (CallerDetails.getName()))
					removeChild ((String)extraInfo);
			}
			featureInvoked ((Feature) data, 0);	
			break;

		case 3146053:
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CALLERDETAILS");
			removeCallerDetails();
			break;

		case 3146016:
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_CONFIRM_DIALOG");
			// try to reopen conformdialog first, then close conference and transfer if any open
			if(!reopenChildByName(ConfirmDialog.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ ConfirmDialog.getName());
			}
			// Only need to handle 7811
			if(Skin.IS_7811_MODEL && !OverviewModel.isShowingConfirmDialog()){
				// At most one of conference and transfer is closed, with conference checked first.
				// The incomplete call is then closed so it does not remain once the new dialog
				// opens.
				if(OverviewModel.isShowingConferenceModel()){
					if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "close conference model since confirm dialog first");
					notifyParentModel(3146023, this, getName());
					this.closeIncompleteCall();
				}
				else if(OverviewModel.isShowingTransferModel()){
					if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "close transfer model since confirm dialog first");
					notifyParentModel(3146024, this, getName());
					this.closeIncompleteCall();
				}
				CallComponentFeature ifeature = null;
				int otherLinesBusy = 0;
				// ifeature stays null and otherLinesBusy stays 0 when the payloads are not of the
				// expected types. Both are passed on unchanged.
				if(extraInfo instanceof CallComponentFeature)
					ifeature = (CallComponentFeature)extraInfo;
				if(data instanceof Integer)
					otherLinesBusy = ((Integer)data).intValue();
			    createConfirmDialog(ifeature, otherLinesBusy);
			}
			break;

		case 3146007:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CONFIRM_DIALOG");
			removeConfirmDialog();
			break;

		case 3146017:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_CROLSSLINE_PROMPTS");
			if(!reopenChildByName(CrossLinePrompts.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ CrossLinePrompts.getName());
			}
			break;
		
		case 3146008:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CROSSLINE_PROMPTS");
			removeCrossLinePrompts(false);
			break;

		case 3146035:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle CLOSE_TRANSFER_MODEL");
			removeTransferDialog();
			break;
			
		case 3146034:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle CLOSE_TRANSFER_INFO_MODEL");
			removeTransInfoDialog();
			break;

		case 3146019:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_TRANSFER_MODEL");
			if(!reopenChildByName(TransferFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ TransferFactory.getName());
			}
			break;

		case 3146024:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle CLOSE_TRANSFER_MODEL");
			if(closeChildByName(TransferFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ TransferFactory.getName());
			}
			break;

		case 3146018:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_CONFERENCE_MODEL");
			if(!reopenChildByName(ConferenceFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ ConferenceFactory.getName());
			}
			break;

		case 3146023:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle CLOSE_CONFERENCE_MODEL");
			if(closeChildByName(ConferenceFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ ConferenceFactory.getName());
			}
			break;

		case 3146581:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_FACCMC_MODEL");
			if(!reopenChildByName(FacCmcFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ FacCmcFactory.getName());
			}
			break;

		case 3146578:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_FORWARD_MODEL");
			// Uses the literal prefix "Forward", so any child whose name starts with it is
			// reopened.
			if(!reopenChildByName("Forward")){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child Forward");
			}
			break;

		case 3146579:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REOPEN_PRECEDENCELIST_MODEL");
			if(!reopenChildByName(PrecedenceList.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ PrecedenceList.getName());
			}
			break;

		case 3146580:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REOPEN_CALLCONTROLFEATURELIST_MODEL");
			if(!reopenChildByName(CallControlFeatureListUI.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ CallControlFeatureListUI.getName());
			}
			break;
			
		case 3146582:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REOPEN_CALLITEMAUTHORIZATION_MODEL");
			if(!reopenChildByName(CallItemAuthorizationUI.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ CallItemAuthorizationUI.getName());
			}
			break;

		case 3146009:
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_CANDIDATECALLS_LIST");
			// Same order as the confirm dialog: reopen first, then create one only when
			// OverviewModel shows no candidate list.
			if(!reopenChildByName(CandidateCallsList.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ CandidateCallsList.getName());
			}
			// Only need to handle 7811
			if(Skin.IS_7811_MODEL && !OverviewModel.isShowingCandidateCallsList()){
				if(OverviewModel.isShowingConferenceModel()){
					if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "close conference model first");
					notifyParentModel(3146023, this, getName());
					this.closeIncompleteCall();
				}
				else if(OverviewModel.isShowingTransferModel()){
					if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "close transfer model first");
					notifyParentModel(3146024, this, getName());
					this.closeIncompleteCall();
				}
				List myCandidates;
				int otherLinesBusy = 0;
				// Only a DoublyLinkedList payload is taken as the candidates. Anything else,
				// including null, gives a null list.
				if(!(extraInfo instanceof DoublyLinkedList))
					myCandidates = null;
				else
					myCandidates = (List)extraInfo;
				if(data instanceof Integer)
					otherLinesBusy = ((Integer)data).intValue();

				createCandidateCallsList(myCandidates, otherLinesBusy);
			}
			break;

		case 3146006:
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CANDIDATECALLS_LIST");
			removeCandidateCallsList(false);
			break;

		case 3146032:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle ACTIVATE_CANDIDATECALLS_LIST");
			// Hands the action on to the candidate calls child with this line as the extraInfo.
			// Nothing happens when the child is absent.
			Component tempCmp = getChildByName (CandidateCallsList.getName());
			if(tempCmp!=null)
				tempCmp.getModel().performAction(3146032, this, null);
			break;
				
			case 3146576:
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CONFERENCE_MODEL");
				removeConferenceDialog();
				break;
				
			case 3146562:
				// conference completed: show the conference child again
				this.setOriginalConnectedCallInfo(((ConferenceModel)this.conferenceComponent.getModel()).getInvokedFeature());
                openChild(conferenceName);
                OverviewModel.showConferenceModel (lineInstance);
                break;

			case 3146568:
				notifyParentModel(3146568, null);
                break;
                
			case 3146050:
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_BARGE_CONFIRM_DIALOG");
				removeBargeConfirmDialog(false);
				break;
				
			case 3146544:
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CANDIDATECALLS_LIST");
				removeCandidateCallsListBeforeOpenNewCandidateCallsList(false);
                break;
                
			case 3146560:
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_BARGE_CONFIRM_DIALOG");
				removeBargeConfirmDialogBeforeOpenNew(false);
				break;
			case 3146601:
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "SHOW_CANNOT_COMPLETE_TRANSFER data:" + (String)data);
				notifyParentModel(3146601, this, (String)data);
				break;
			case 3146515:
				// after a call ends, show the held calls if needed
				if (needAutoShowListAfterEndCall()) {
					// Builds the list from the callers on local hold in this line's call order.
					createCandidateCallsList(lineModelTool.getCallerListByState (myCallOrder, CallControlState.LOCALHOLD), 3);
				}
				break;
			default:
            	// Action codes not handled above go to this hook.
            	this.onMyPerformAction(action, extraInfo, data);
            	break;
		}
	}
    
    /**
     * Empty in this class, so unknown actions are ignored unless a subclass overrides this.
     */
    protected void onMyPerformAction(int action, Object extraInfo, Object data) {
    }

	/**
	 * Shows the stored toast at most once. The flag is cleared only after a successful show, so if
	 * either stored value is still null the request stays pending for a later call.
	 */
	protected void checkActionToast() {
           if (isReturnActionToast && ActionToast_cid != null && ActionToast_callInfo != null) {
        	   ShowIncomingCall(ActionToast_callInfo, ActionToast_cid);
               isReturnActionToast = false;
           }
		
	}
	
	/**
	 * Matches by prefix with startsWith, not equality, so a child whose name carries a suffix
	 * after the given name is still found. The first match in the order of getChildren() wins, and
	 * null means no child name starts with theName.
	 */
	protected Component getChildByName(String theName){
		String name;
		Enumeration childrenEn = this.getChildren();
		Component cmp;
		while(childrenEn.hasMoreElements()){
			cmp = (Component)childrenEn.nextElement();
			name = cmp.getName();
			if(name.startsWith (theName)){
				return cmp;
			}
		}
		return null;
	}

	/**
	 * Returns false and changes nothing when no child matches. On a match it makes the application
	 * active, reserves the idle token and clears highlited before reopening, so the reopened child
	 * comes up in front with no highlighted line.
	 */
	protected boolean reopenChildByName(String theChild){
		Component cmp = getChildByName(theChild);
		if(cmp!=null){
			getApplicationProxy().setApplicationActive (true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
            getApplicationProxy().reserveIdleToken (true);
			highlited = false;
			// Passes the child's full name, not theChild, because the lookup matched only a
			// prefix.
			reOpenChild(cmp.getName());
			return true;
		}
		else
			return false;
	}
	
	// returns true when no such child exists
	private boolean closeChildByName(String theChild){
		Component cmp = getChildByName(theChild);
		if(cmp!=null){
			// Closes by the child's full name, since the lookup matched only a prefix of it.
			closeChild(cmp.getName());
			return false;
		}
		else
			return true;
	}

}
