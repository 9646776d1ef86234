package cip.callui.market;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.app.NavigationKey;
import cip.callagent.AbbreviatedDialFeature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallInfo;
import cip.callagent.CallType;
import cip.callagent.ICallAgent;
import cip.callui.CallComponentFeature;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallItemAuthorizationUI;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.ActionToast;
import cip.callui.model.BargeConfirmDialog;
import cip.callui.model.CallEnded;
import cip.callui.model.CallerList;
import cip.callui.model.ConferenceFactory;
import cip.callui.model.FacCmcFactory;
import cip.callui.model.PrecedenceList;
import cip.callui.model.TransferFactory;
import cip.callui.model.TransferInfo;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ListItemDisplay;
import cip.comp.TaskContainerModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.toast.Toast;
import cip.toast.ToastAreaIF;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Container of the call UI. It holds one child per line plus transient components such as dialogs,
 * CallEnded, the caller list and the action toast, and tracks which of them is the top line.
 */
public class OverviewModel extends TaskContainerModel 
                        implements ITimerListener, IResourceListener, IFeatureListener, IPropertyListener, FocusCallInfoIF, ToastAreaIF {

  /**
   * Dispatches action codes. For most codes, data is the name of a line child, although some codes
   * pass a CallControlFeature, a Feature[] or CallEnded.MyData instead. Codes not listed here go
   * to onMyPerformAction.
   */
  protected final void myPerformAction(int actionCode, Object source, Object data) {
    switch (actionCode) {
      case 3145730:
        // set the focus to that LineContainer
        int AutoRequestFocus= 1; //true
      
        // The -1 set here can still be overridden by the empty-top-line check below, so an empty
        // topLine always ends as 0, even when autoChangeLineFocus is false.
        if ( autoChangeLineFocus == false && !topLine.equals("Overview")){
           AutoRequestFocus = -1;  //Notify only line change
        }
        if ( topLine.equals("") ) {
	   AutoRequestFocus = 0;  //Change line focus
        }
        // -1 skips the top line update entirely, and the update happens only when data names the
        // current highest-priority line. Otherwise the line is just toggled below and the top line
        // stays as it was.
        if ( (AutoRequestFocus != -1) && ((String)data).equals(getHighestPriorityLine().getName())){
  	    updateTopLineChanged((String)data, AutoRequestFocus, false);
        }
        // Only mode 0 (no top line yet) takes app focus and the idle token. Mode 1 updates the top
        // line without taking focus.
        if ( AutoRequestFocus == 0){	
            getApplicationProxy().requestAppFocus();
            getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
            getApplicationProxy().reserveIdleToken(true);
	}
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
        LineModel lineModelToggle = (LineModel) getChild((String)data).getModel();
        lineModelToggle.performAction(3146599, this, null);
        break;

      case 3145731:
        //update topline with the model
        updateTopLineChanged((String)data, 0, true);
        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);
        LineModel lineModelOpenLineByDTMF = (LineModel) getChild((String)data).getModel();
        lineModelOpenLineByDTMF.performAction(3146599, this, null);
        break;

      case 3145732: {
        String closedLine = (String)data;
        // With show_all_call_list off and no CallEnded or TransferInfo showing, closing a line
        // other than the top line does nothing here.
        if (!LineModel.show_all_call_list && !isShowingCallEnded() && !isShowingTransferInfoModel()) {
            // the top line goes away: show the line with the highest priority instead
            if (closedLine.equals(topLine)) {
                // topLine is cleared before openHighestPriorityLine so that the closed line can no
                // longer count as the top line. If it is still "" afterwards, no line was opened.
                topLine = "";
                closeChild((String)data);
                openHighestPriorityLine();
                if (topLine.equals("")) {
                    getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                    getApplicationProxy().reserveIdleToken(false);
                    getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
                    getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
                }
                notifyLineChanged(topLine);
            }
            break;
        }
        // a dialog is showing: only pick the new top line and update the task bar
        if (closedLine.equals(topLine)) {
            topLine = "";
            LineContainer highestPriorityLine = getHighestPriorityLine();
            // A line with weight -1 is never chosen as the top line. It is treated the same as
            // having no line, which leaves topLine at "".
            if (highestPriorityLine != null && highestPriorityLine.getWeight() != -1) {
                topLine = highestPriorityLine.getName();
            }
            if (highestPriorityLine == null || highestPriorityLine.getWeight() == -1) {
                topLine = "";
            }
            // The closed line's child is removed only while TransferInfo is showing. With
            // CallEnded showing, the child stays open.
            if (isShowingTransferInfoModel()) {
                closeChild((String)data);
            }
            // The line DN is appended only for a real line whose focus call is neither RINGIN nor
            // INACTIVE. "" and "Overview" are checked first so that getChildByName is never asked
            // to return a LineModel for them.
            if (!topLine.equals("") && !topLine.equals("Overview")
                    && ((LineModel)getChildByName(topLine).getModel()).getFocusCallState().getId() != CallControlState.RINGIN.getId()
                    && ((LineModel)getChildByName(topLine).getModel()).getFocusCallState().getId() != CallControlState.INACTIVE.getId()) {
                taskBarDisplay(PhraseTags.getPhraseText(592) + 
                ((LineModel)getChild(topLine).getModel()).getLineDN());
            } else {
                taskBarDisplay(PhraseTags.getPhraseText(592));
            }
        }
        return;
      }

      case 3145745:
        predial("");
        break;

      case 3145746:
        // Input is trimmed and then parsed. For example, " 12 " gives 12 and "" gives 0. "abc", an
        // out-of-int-range value like "99999999999", and a literal "-1" all end as -1 and show the
        // toast.
        String callLog = ((String)data).trim();
        int index = 0;
        if (callLog.equals("")) {
            index = 0;   //if the param is empty, index stays 0
        } else {
            try {
              index = Integer.parseInt(callLog);
            } catch (NumberFormatException e) {
              index = -1;
            }
        }

        if (index == -1) {
            //inform user the index is invalid
            Toast problemToast = new Toast();
            problemToast.setContent(PhraseTags.getPhraseText(185));
            problemToast.setTimeOut(10);
            notifier.startToastNotification(problemToast);
        }

        // The toast does not stop the dial. AbbreviatedDialFeature is invoked for every input,
        // including -1.
        callAgentCmdSink.featureInvoked(new AbbreviatedDialFeature(index), 0);
        break;

      case 3145761:
        String closingLine = (String)data;

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
           TraceDefaults.traceInterface.debug(getClass().getName(),
                              "[OverviewModel.myPerformAction()], ",
            "#OVERVIEW_DEMAND# closingLine = "+closingLine+" topLine = "+topLine);

        }

        // Only closing the current top line switches topLine to "Overview" and makes the app
        // inactive. The idle token is released in either case.
        if (closingLine.equals(topLine)) {
            topLine = "Overview";
            closeChild((String)data);
            getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        }
        getApplicationProxy().reserveIdleToken(false);

        // open the highest priority line while closing line
        if (getOffhookLine() != null) {
            openLine(getOffhookLine());
        } else {
            openLine(getHighestPriorityLine());
        }

        notifyLineChanged(topLine);
        break;

      case 3145763: {
        CallControlFeature callControlFeature = (CallControlFeature)data;
        boolean newCallRollover = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
        // With new-call rollover on, OFFHOOK first tries findAvailableLineAndCall(0). The feature
        // itself is sent only when that returns -1. Every other feature, or rollover off, is sent
        // directly.
        if (callControlFeature.getLabel().equals(CallControlFeature.OFFHOOK.getLabel()) && newCallRollover
                && Skin.SNOOPY_MODEL != 1112) {
            // invoke the feature only when no available line could take the call
            if (CallAgent.getInstance().findAvailableLineAndCall(0) == -1) {
                callAgentCmdSink.featureInvoked(callControlFeature, 0);
            }
            break;
        }
        callAgentCmdSink.featureInvoked(callControlFeature, 0);
        break;
      }

      case 3145767:
        Hashtable currentCallArray = ((LineModel)getChild((String)data).getModel()).getMyCalls();
        //Update the call arrays in this model since call begin
        callBegin(((LineModel)getChild((String)data).getModel()).getCallHandle(), currentCallArray);
        
        break;

      case 3145768:
        Hashtable callArray = ((LineModel)getChild((String)data).getModel()).getMyCalls();
        //Update the call arrays in this model since call end
        callEnd(((LineModel)getChild((String)data).getModel()).getCallHandle(), callArray);
        
        break;

      case 3145769: {
        removeConferencWaitingDialog();
        removeTransferWaitingDialog();
        String exen = "";
        // exen comes from the first call in the list. INBOUND and FORWARD use the called party
        // number, OUTBOUND uses the calling party number, and any other type, a null CallInfo or
        // an empty list leave it "".
        if (allCalls != null && allCalls.getAllCalls().size() > 0) {
		ListItemDisplay tempCallDis = (ListItemDisplay)allCalls.getAllCalls().get(0);
		CallComponentFeature ccf = (CallComponentFeature) tempCallDis.getFeature();
		CallInfo tmpCI = ((CallFeature)ccf.getData()).getCallInfo();

		if (tmpCI != null)
		{
			if (tmpCI.callType == CallType.INBOUND || tmpCI.callType == CallType.FORWARD)
			{
				exen = tmpCI.calledParty.partyNumber;
			}
			else if (tmpCI.callType == CallType.OUTBOUND)
			{
        exen = tmpCI.callingParty.partyNumber;
			}
		}
        }
		
        MenuItems menuItemsOfCallerList1 = new MenuItems("AllCallerList");
        CallerList callerListComponent1 = new CallerList();
        ComponentFeature cmpFeature1 = new ComponentFeature("All Caller List", true, 0, 
                    new CallerList.MyData((CallControlFeature)data, allCalls.getAllCalls(), 2, 0, exen));
        Component callerList1 = callerListComponent1.createItem(menuItemsOfCallerList1, "",
                            getApplicationProxy(), cmpFeature1);
        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().reserveIdleToken(true);
        highlited = false;
        // The top line is closed before the caller list is added, so only the list is open
        // afterwards.
        closeChild(topLine);
        addChild(callerList1);
        openChild(callerList1.getName());
        break;
      }

      case 3145776:
        callerListPerformAction(3145776, data);
        break;

      case 3145792:
        callerListPerformAction(3145780, data);
        break;

      case 3146004:
        if (!topLine.equals("") && !topLine.equals("Overview")) {
            updateFirstLine();
        }
        break;

      // Each of these dialog cases forwards the same action code to the line whose active dialog
      // has the given name, passing this model's name as data. Nothing happens when no line shows
      // that dialog.
      case 3146006: {
        LineContainer activeDialogLine = getActiveDialogLine(CandidateCallsList.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146006, null, getName());
        }
        break;
      }

      case 3146007: {
        LineContainer activeDialogLine = getActiveDialogLine(ConfirmDialog.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146007, null, getName());
        }
        break;
      }

      case 3146008: {
        LineContainer activeDialogLine = getActiveDialogLine(CrossLinePrompts.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146008, null, getName());
        }
        break;
      }

      case 3146009: {
        LineContainer activeDialogLine = getActiveDialogLine(CandidateCallsList.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146009, null, getName());
        }
        break;
      }

      case 3146016: {
        LineContainer activeDialogLine = getActiveDialogLine(ConfirmDialog.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146016, null, getName());
        }
        break;
      }

      case 3146017: {
        LineContainer activeDialogLine = getActiveDialogLine(CrossLinePrompts.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146017, null, getName());
        }
        break;
      }

      case 3146018: {
        LineContainer activeDialogLine = getActiveDialogLine(ConferenceFactory.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146018, null, getName());
        }
        break;
      }

      case 3146019: {
        LineContainer activeDialogLine = getActiveDialogLine(TransferFactory.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146019, null, getName());
        }
        break;
      }

      case 3146022:
        // A park toast is shown only when both a timer and a text are pending. A timer of 0 means
        // none is pending.
        if (parkToastTimer != 0 && !parkToastString.equals("")) {
            showDParkToast(parkToastString, parkToastTimer, parkToastPriority);
        }
        break;

      case 3146023: {
        LineContainer ca = getConfConsultedLine();
        if (ca != null) {
            getLineModelFromLineContainer(ca).performAction(3146023, null, getName());
        }
        break;
      }

      case 3146024: {
        LineContainer ca = getTrsfConsultedLine();
        if (ca != null) {
            getLineModelFromLineContainer(ca).performAction(3146024, null, getName());
        }
        break;
      }

      case 3146032: {
        LineContainer activeDialogLine = getActiveDialogLine(CandidateCallsList.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146032, null, getName());
        }
        break;
      }

      case 3146033:
        String closingLine1 = (String)data;

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
           TraceDefaults.traceInterface.debug(getClass().getName(),
                              "[OverviewModel.myPerformAction()], ",
            "#OVERVIEW_DEMAND# closingLine = "+closingLine1+" topLine = "+topLine);

        }


        // Unlike the close handled above, the child is closed only when it is not the top line,
        // and topLine is left unchanged before reopening.
        if (!closingLine1.equals(topLine)) {
            closeChild((String)data);
            getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        }
        getApplicationProxy().reserveIdleToken(false);

        // open the highest priority line while closing line
        if (getOffhookLine() != null) {
            openLine(getOffhookLine());
        } else {
            openLine(getHighestPriorityLine());
        }

        notifyLineChanged(topLine);
        break;

      case 3146034: {
        LineContainer activeDialogLine = getActiveDialogLine(TransferInfo.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146034, null, getName());
        }
        break;
      }

      case 3146035: {
        LineContainer activeDialogLine = getActiveDialogLine(TransferFactory.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146035, null, getName());
        }
        break;
      }

      case 3146036:
        removeTransferWaitingDialog();
        break;

      case 3146048:
        WiDebug.log(this, "[OverviewModel.myPerformAction()], back to overview !!!");
        closeChild((String)data);
        openHighestPriorityLine();
        getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().reserveIdleToken(false);
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
        notifyLineChanged(topLine);
        // After returning to the overview, the feature set selected last is applied again.
        onselectFeatureSet(currentFeatureSet);
        break;

      case 3146050:
        if (isShowingBargeConfirmDialog()) {
            LineContainer barge = getActiveDialogLine(BargeConfirmDialog.getName());
            if (barge != null)
                getLineModelFromLineContainer(barge).performAction(3146050,null, getName());
        }
        break;

      case 3146051:
        if (isShowingBargeConfirmDialog()) {
            LineContainer barge = getActiveDialogLine(BargeConfirmDialog.getName());
            if (barge != null)
                getLineModelFromLineContainer(barge).performAction(3146050,null, getName());
        }

        //update topline with the model
        updateTopLineChanged((String)data, 0, true);
        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);
        break;

      case 3146053:
        // Every child gets this action with null source and null data, not just the top line.
        Enumeration models = getChildren();

        while (models.hasMoreElements()) {
            Component toStopCallANI = (Component) models.nextElement();

            toStopCallANI.getModel().performAction(3146053, null, null);
        }
        break;

      case 3146514:
        // CallEnded is handled only when the network is available, data is present and no Ureg
        // child exists. A second event while CallEnded is showing updates the existing component
        // instead of opening another.
        if (!isNetworkUnavailble && data != null && getUregChild() == null) {
            if (isShowingCallEnded() == false) {
                Component callEnded = new CallEnded(proxy, data);
                getApplicationProxy().setApplicationActive(true,IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                getApplicationProxy().reserveIdleToken(true);

                highlited = false;

                // showCallEnded is recorded before the top line is closed and the CallEnded
                // component is opened.
                showCallEnded(((CallEnded.MyData)data).lineInstance);

                closeChild(topLine);
                addChild(callEnded);
                openChild(callEnded.getName());
            } else {
                showCallEnded(((CallEnded.MyData)data).lineInstance);
                if (getCallEnded() != null) {
                  getCallEnded().getModel().performAction(3146514,null,data);
                
                } else {
                  TraceDefaults.traceInterface.debug(getClass().getName(), "UE error,","getCallEnded() is null");
                }
            }
        }
        break;

      case 3146528:
        LineContainer offhookLineContainer = getHighestPriorityLine();
        if (offhookLineContainer == null) break;

        //set newline's ringin softkey set to offhook softkey set if newline is another line
        if (!offhookLineContainer.getModel().equals(source)) {
          LineModel offhookLineModel = (LineModel) offhookLineContainer.getModel();
          offhookLineModel.setRinginSoftkeySet(((Feature[])data), null);
        }
        break;

      case 3146544: {
        LineContainer activeDialogLine = getActiveDialogLine(CandidateCallsList.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146544, null, getName());
        }
        break;
      }

      case 3146560: {
        LineContainer activeDialogLine = getActiveDialogLine(BargeConfirmDialog.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(3146560, null, getName());
        }
        break;
      }

      case 3146565:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "OPEN_ACTION_TOAST",
            "Show action toast.");

        }

        ComponentFeature cmpFeatureToast = new ComponentFeature("", true, 0, data);
        Component actionToast = (new ActionToast()).createItem(data, "",
                               getApplicationProxy(), cmpFeatureToast);
        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);
        highlited = false;
        addChild(actionToast);
        openChild(actionToast.getName());
        // actionToastModel tracks whether an ActionToast was opened. The close action clears it
        // even when no ActionToast child is found.
        actionToastModel = true;
        break;

      case 3146566:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "UPDATE_ACTION_TOAST",
            "Update action toast.");

        }
        Component component = getChildByName(ActionToast.getName());
        if (component != null) {
            // The toast is reopened before the update is forwarded, so it is brought forward when
            // it changes.
            reOpenChild(ActionToast.getName());
            (component).getModel().performAction(actionCode, this, data);
        }
        break;

      case 3146567:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "CLOSE_ACTION_TOAST",
            "Close action toast.");

        }
        component = getChildByName(ActionToast.getName());
        if (component != null) {
            (component).getModel().performAction(actionCode, this, data);
        }
        actionToastModel = false;
        break;

      case 3146568:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "ACTIVATE_ACTION_TOAST",
            "Close action toast.");

        }
        component = getChildByName(ActionToast.getName());
        if (component != null) {
            reOpenChild(ActionToast.getName());
        }
        break;

      case 3146576: {
        LineContainer ca = getConfConsultedLine();
        if (ca != null) {
            getLineModelFromLineContainer(ca).performAction(3146576, null, getName());
        }
        break;
      }

      case 3146577:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "PROCESS_CALL_CONTROL",
            "Process hard key event for action toast.");

        }
        // A hard key goes to the conference dialog first, then the transfer dialog, then the top
        // line. Nothing is forwarded when none applies, or when topLine is "" or "Overview".
        Component activeDialog = getActiveDialog(ConferenceFactory.getName());
        if (activeDialog != null) {
            activeDialog.getModel().performAction(3145763, this, data);
        } else {
            activeDialog = getActiveDialog(TransferFactory.getName());
            if (activeDialog != null) {
                activeDialog.getModel().performAction(3145763, this, data);
            } else if (!topLine.equals("")&& !topLine.equals("Overview")) {
                ((LineModel)getChild(topLine).getModel()).performAction(3145763, this, data);
            }
        }
        break;

      case 3146578:
        LineContainer linec1f = getActiveDialogLine("Forward");
        if (linec1f != null) {
            getLineModelFromLineContainer(linec1f).performAction(3146578,  null, getName());
        }
        break;

      case 3146579:
        LineContainer linec = getActiveDialogLine(PrecedenceList.getName());
        if (linec != null) {
            getLineModelFromLineContainer(linec).performAction(3146579,  null, getName());
        }
        break;

      case 3146580: {
        LineContainer linec1 = getActiveDialogLine(CallControlFeatureListUI.getName());
        if (linec1 != null) {
            getLineModelFromLineContainer(linec1).performAction(3146580,  null, getName());
        }
        break;
      }

      case 3146581: {
        LineContainer linec1 = getActiveDialogLine(FacCmcFactory.getName());
        if (linec1 != null) {
            getLineModelFromLineContainer(linec1).performAction(3146581,  null, getName());
        }
        break;
      }

      case 3146582: {
        LineContainer linec1 = getActiveDialogLine(CallItemAuthorizationUI.getName());
        if (linec1 != null) {
            getLineModelFromLineContainer(linec1).performAction(3146582,  null, getName());
        }
        break;
      }

      case 3146601:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "[OverviewModel.myPerformAction()], ",
            "OverviewModel SHOW_CANNOT_COMPLETE_TRANSFER data:"+(String)data);

        }
        showNotifyToast((String)data, 0, 0);
        break;

      default:  onMyPerformAction(actionCode,source,data);
    }
  }

  /**
   * Static, so it is shared by every OverviewModel instance. allCalls, notifier and
   * currentFeatureSet below are shared in the same way.
   */
  public static boolean isNetworkUnavailble = false;

  protected static boolean autoChangeLineFocus = true;
  protected final ICallAgent callAgentCmdSink;

  public static INotifier notifier;
  /**
   * "" means no line is shown, and "Overview" means the overview itself is shown. Any other value
   * is the name of a LineModel child, and code casts to LineModel only after ruling out "" and
   * "Overview".
   */
  private String topLine = "";
  public static AllCallsContainer allCalls;

  private static boolean actionToastModel = false;

  protected String parkToastString = "";
  protected int parkToastTimer = 0;
  protected int parkToastPriority = 0;
  public static Feature[] currentFeatureSet;


}
