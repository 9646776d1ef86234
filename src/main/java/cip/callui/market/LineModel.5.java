package cip.callui.market;

import cip.app.Application;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallNumberHandle;
import cip.callagent.ILine;
import cip.callagent.LineProperty;
import cip.callui.CallComponentFeature;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallItemAuthorizationUI;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.BargeConfirmDialog;
import cip.callui.model.CallerDetails;
import cip.callui.model.CallerList;
import cip.callui.model.ConferenceFactory;
import cip.callui.model.FacCmcFactory;
import cip.callui.model.ForwardComponent;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.MultiCallProperty;
import cip.callui.model.PrecedenceList;
import cip.callui.model.RemoteCallDetail;
import cip.callui.model.RemoteCallList;
import cip.callui.model.TransInfoModel;
import cip.callui.model.TransferFactory;
import cip.callui.model.TransferInfo;
import cip.comp.Component;
import cip.comp.ComponentApplication;
import cip.comp.ComponentModel;
import cip.comp.ListItemInterface;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.srvc.XsiModel;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.Enumeration;

/**
 *
 * Model class for managing one line.
 *
 *
 */
public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF {
    
    /**
     * Call order of this line; its size is compared with the total number of calls on all lines to
     * decide whether this line has all the calls.
     */
    protected List myCallOrder;
    
    /**
     *
     * Handle of the call this line compares the highlighted call against.
     *
     */
    protected CallNumberHandle callHandle;
    /**
     * Starts empty, so the first highlighted call always counts as a change of focus.
     */
    protected String lastFocusCallName = "";
    
    /**
     * Final; handed to the forward screen as the target for line commands.
     */
    protected final ILine lineCommandSink;
    
    /**
     * Reference to a timer.
     */
    protected Timer theTimer;
    
    /**
     *
     * Timer listener proxy, used to give the timer an object
     * to callback.
     *
     */
    protected ITimerListener.Proxy timerProxy;
    
    /**
     * Line instance.
     */
    protected int lineInstance;
    
    /**
     * Cleared on deactivation when automatic call selection is off.
     */
    protected String activeCall = "";
    
    /**
     * "weight" of this line; -1 when unset.
     */
    protected int weight = -1;
    
    /**
     * Time that weight was last initialized.
     */
    protected long weightInitTime = -1;
    
    
    protected boolean autoCallSelect = true;
    
    protected MultiCallProperty mcp;
    
    protected boolean activateFlag;
    
    protected boolean isForwarded;
    
    protected boolean hasPressedFwdAll;
    
    /**
     * Set to defer a conference until the next activation; consumed in activated().
     */
    protected boolean rolloverConf = false;
    
    /**
     * Set to defer a transfer until the next activation; consumed in activated().
     */
    protected boolean rolloverXfer = false;
    
    /**
     * Shared by all lines. When null, ringing calls do not get this feature set.
     */
    protected static Feature[] ringinFeatureSet = null;
    
    /**
     *
     * Called when a child component is removed; restores the
     * screen that should be shown next.
     *
     */
    public void childRemoved(int i,
            Object theComponent, Object theModelName) {
        final String theParam = (String) theModelName;
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), 
            "childRemoved", "child name = " + theParam);
        // Branches are matched by name prefix in this order, so a child name that starts with more
        // than one listed prefix is handled by the first match only.
        if (theParam.startsWith(CallerList.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            activate();
        } else if (theParam.startsWith(PrecedenceList.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            OverviewModel.showPrecedenceListModel(-1);
            activate();
        } else if (theParam.startsWith(CallControlFeatureListUI.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            OverviewModel.showCallControlFeatureListModel(-1);
            activate();
        } else if (theParam.startsWith(FacCmcFactory.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            OverviewModel.showFacCmcModel(-1);
            activate();
        } else if (theParam.startsWith(CallItemAuthorizationUI.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            OverviewModel.showCallItemAuthorizationModel(-1);
            activate();
        } else if (theParam != "toast") {
            
            if (theParam.startsWith(CallerDetails.getName())) {
                if (Skin.SNOOPY_MODEL == 1112) {
                    if(TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(), 
                        "childRemoved", "---------------7811 remove CallerDetails");
                    removeChild(theParam);
                    if (getApplicationProxy().isAppInFocus()) {
                        // Only hide the window if this application
                        // is in focus
                        Skin.WINDOW_MODE.hide();
                    }
                    notifyParentModel(3146033, this, getName());
                } else {
                    removeChild(theParam);
                    if (getApplicationProxy().isAppInFocus()) {
                        // Only hide the window if this application
                        // is in focus
                        Skin.WINDOW_MODE.hide();
                    }
                    activate();
                }
            } else if (theParam.startsWith(RemoteCallList.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                activate();
            } else if (theParam.startsWith(RemoteCallDetail.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                activate();
            } else if (theParam.startsWith(ConferenceFactory.getName())) {
                removeChild(theParam);
                // Keep the window while the candidate calls list is showing.
                if(OverviewModel.isShowingCandidateCallsList())
                {
                    // Do nothing
                }
                else
                {
                    Skin.WINDOW_MODE.hide();
                }
                reShowActionToast();
                OverviewModel.showConferenceModel(-1);
                // If we're showing the candidate calls list, then
                // tell the parent to open it.
                if(OverviewModel.isShowingCandidateCallsList()) {
                    notifyParentModel(3146009, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(3146568, this, getName());
                    }
                    return;
                }
                // If we're showing the confirm dialog, then tell
                // the parent to open it.
                else if(OverviewModel.isShowingConfirmDialog()) {
                    notifyParentModel(3146016, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(3146568, this, getName());
                    }
                    return;
                }
                // If we're showing the CrossLinePrompts, then
                // tell the parent to open it.
                else if(OverviewModel.isShowingCrossLinePrompts()) {
                    notifyParentModel(3146017, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(3146568, this, getName());
                    }
                    return;
                }
                else if (opened) {
                    String appInFocus = SystemManager.getApplicationManager().getApplicationPreInFocus().getShortName();
                    String appInForcus = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();
                    // Focus was taken from this application by the directories or call history
                    // application. That application is made inactive and asked to give up focus
                    // before this one requests focus again.
                    if(!this.proxy.isAppInFocus() && appInFocus.equals("callui") &&
                            (appInForcus.equals("directories")||
                            appInForcus.equals("callhistory"))) {
                        Application app = SystemManager.getApplicationManager().getApplicationByName(appInForcus) ;
                        app.setActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                        ((ComponentApplication)app).requestToLoseFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);// deactivate the application
                        this.proxy.requestAppFocus();
                    }
                    
                    // If the application menu is in focus, take
                    // the focus back as well.
                    if(!this.proxy.isAppInFocus() && appInFocus.equals("callui") &&
                            appInForcus.equals("appmenu")) {
                        this.proxy.requestAppFocus();
                    }
                    activate();
                }
            } else if (theParam.startsWith(TransferFactory.getName())) {
                // Destroy this child, reset the modal stack status and reopen myself
                removeChild(theParam);
                // Keep the window while the candidate calls list is showing.
                if(OverviewModel.isShowingCandidateCallsList())
                {
                    // Do nothing
                }
                else
                {
                    Skin.WINDOW_MODE.hide();
                }
                OverviewModel.showTransferModel(-1);
                reShowActionToast();
                // If we're showing the CandidateCallsList, then tell
                // the parent to open it.
                if(OverviewModel.isShowingCandidateCallsList()) {
                    notifyParentModel(3146009, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(3146568, this, getName());
                    }
                    return;
                }
                // If we're showing the ConfirmDialog, then
                // tell the parent to open it.
                else if(OverviewModel.isShowingConfirmDialog()) {
                    notifyParentModel(3146016, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(3146568, this, getName());
                    }
                    return;
                }
                // If we're showing the CrossLinePrompts, then
                // tell the parent to open it.
                else if(OverviewModel.isShowingCrossLinePrompts()) {
                    notifyParentModel(3146017, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(3146568, this, getName());
                    }
                    return;
                }
                // If we're showing the TransferInfoModel, then
                // don't do anything.
                else if(OverviewModel.isShowingTransferInfoModel()) {
                    return;
                }
                else if (opened) {
                    String appInFocus = SystemManager.getApplicationManager().getApplicationPreInFocus().getShortName();
                    String appInForcus = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();
                    if(!this.proxy.isAppInFocus() && appInFocus.equals("callui") &&
                            (appInForcus.equals("directories")||
                            appInForcus.equals("callhistory"))) {
                        Application app = SystemManager.getApplicationManager().getApplicationByName(appInForcus) ;
                        app.setActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                        ((ComponentApplication)app).requestToLoseFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);// deactivate the application
                        this.proxy.requestAppFocus();
                    }
                    
                    // If the application menu is in focus, take
                    // the focus back as well.
                    if(!this.proxy.isAppInFocus() && appInFocus.equals("callui") &&
                            appInForcus.equals("appmenu")) {
                        this.proxy.requestAppFocus();
                    }
                    activate();
                }
            } else if (theParam.startsWith(TransferInfo.getName())) {
                // Destroy this child, reset the modal stack status.
                removeChild(theParam);
                // Hide the transfer window
                Skin.WINDOW_TRANSFER.hide();
                // Reset the indication that the transfer
                // info screen is being shown.
                OverviewModel.showTransferInfoModel(false);
                //reset dial park state
                OverviewModel.setDpark(false);
                notifyParentModel(3145761, this, getName());
            } else if (theParam.startsWith(CandidateCallsList.getName())) {
                removeChild(theParam);
                // Hide the window
                Skin.WINDOW_MODE.hide();
                // The type is read before showCandidateCallsList(-1, 0) below resets the candidate
                // list state, so this is the only point where the type of the list just closed is
                // still available.
                int typeOfCandidateCallsList = OverviewModel.getTypeOfCandidateCallsList();
                OverviewModel.showCandidateCallsList(-1, 0);
                
                // If we're showing the ConferenceFactory model, then
                // notify the parent model to reopen that screen.
                if(OverviewModel.isShowingConferenceModel()) {
                    notifyParentModel(3146018, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(3146568, this, getName());
                    }
                    return;
                }
                // If we're showing the TransferFactory model, then
                // notify the parent model to reopen that screen.
                else if(OverviewModel.isShowingTransferModel()) {
                    notifyParentModel(3146019, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(3146568, this, getName());
                    }
                    return;
                }
                // If we're showing the TransferInfoModel, then
                // don't do anything.
                else if(OverviewModel.isShowingTransferInfoModel()) {
                    return;
                }
                else {
                    // All calls on all lines being in this line's call order means no other line
                    // has calls, so this line can take over directly.
                    if ( (myCallOrder.size() == CallAgent.getInstance().getAllCallsOnAllLines().length) && typeOfCandidateCallsList != 7 ){
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "there is no call on other lines, activate myself");
                        // set this line to active
                        if(Skin.IS_7811_MODEL && (isOnlyHasRemoteInUseCall()||CallAgent.getInstance().getAllCallsOnAllLines().length == 0) && !activateFlag){
                            notifyParentModel(3146033,this, this.getName());
                            return;
                        }
                        else if (hasRemoteholdCall() && ((OverviewModel) getParent().getModel()).getTopLine().equals("")){
                            notifyParentModel(3145730,this, this.getName());
                            return;
                        }else{ 
                            activate();
                        }
                    } else if(activateFlag) {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is true, activate myself");
                        if (opened) {
                            activate();
                        } else {
                            notifyParentModel(3145731, this, getName());
                        }
                    }
                    else {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is false, notify OVERVIEW_REQUEST");
                        notifyParentModel(3146033, this, getName());
                        return;
                    }
                }
            } else if (theParam.startsWith(ConfirmDialog.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                OverviewModel.showConfirmDialog(-1);
                
                // If we're showing the ConferenceFactory model, then
                // notify the parent model to reopen that screen.
                if(OverviewModel.isShowingConferenceModel()) {
                    notifyParentModel(3146018, this, getName());
                    return;
                }
                // If we're showing the TransferFactory model, then
                // notify the parent model to reopen that screen.
                else if(OverviewModel.isShowingTransferModel()) {
                    notifyParentModel(3146019, this, getName());
                    return;
                }
                // If we're showing the TransferInfoModel, then
                // don't do anything.
                else if(OverviewModel.isShowingTransferInfoModel()) {
                    return;
                }
                else {
                    activate();
                }
            } else if (theParam.startsWith(CrossLinePrompts.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                OverviewModel.showCrossLinePrompts(-1);
                
                // If we're showing the ConferenceFactory model, then
                // notify the parent model to reopen that screen.
                if(OverviewModel.isShowingConferenceModel()) {
                    notifyParentModel(3146018, this, getName());
                    return;
                }
                // If we're showing the TransferFactory model, then
                // notify the parent model to reopen that screen.
                else if(OverviewModel.isShowingTransferModel()) {
                    notifyParentModel(3146019, this, getName());
                    return;
                }
                else {
                    // set this line to active
                    if(activateFlag) {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is true, activate myself");
                        activate();
                    }
                    else {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is false, notify OVERVIEW_REQUEST");
                        notifyParentModel(3146033, this, getName());
                        return;
                    }
                }
            } else if (theParam.startsWith(BargeConfirmDialog.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                OverviewModel.showBargeConfirmDialog(-1);
                
                // If we're showing the ConferenceFactory model, then
                // notify the parent model to reopen that screen.
                if(OverviewModel.isShowingConferenceModel()) {
                    notifyParentModel(3146018, this, getName());
                    return;
                }
                // If we're showing the TransferFactory model, then
                // notify the parent model to reopen that screen.
                else if(OverviewModel.isShowingTransferModel()) {
                    notifyParentModel(3146019, this, getName());
                    return;
                }
                else {
                    // set this line to active
                    if(activateFlag) {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is true, activate myself");
                        activate();
                    }
                    else {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is false, notify OVERVIEW_DEMAND");
                        // Weight and its init time go back to the unset value -1 before the parent
                        // is notified, so the line carries no weight from before.
                        weight = -1;
                        weightInitTime = -1;
                        notifyParentModel(3145761, this, getName());
                        return;
                    }
                }
            } else if (theParam.startsWith("Forward")) {
                // The forward screen indication is cleared before the child is removed.
                OverviewModel.showForwardModel(-1);
                removeChild(theParam);
                if (getApplicationProxy().isAppInFocus()) {
                    // Only hide the window if this application
                    // is in focus
                    Skin.WINDOW_MODE.hide();
                }
                activate();
            }
        }
        //Send a timer reset.
        notifyParentModel(3146004);
    }
    
    /**
     * Final and empty, so no subclass can add pause behavior.
     */
    public final void pauseMe() {
    }
    
    /**
     * Final and empty, so no subclass can add resume behavior.
     */
    public final void resumeMe()
    {
    }
    
    protected final void forwardInvoked() {
        // The forward screen is created for this line's command sink and instance.
        Component fwdComp = new ForwardComponent(new ForwardComponent.ForwardData(lineCommandSink, lineInstance),
                getApplicationProxy() ) ;
        addChild(fwdComp) ;
        openChild(fwdComp.getName()) ;
        // Records this line as the one showing the forward screen.
        OverviewModel.showForwardModel(lineInstance) ;
        // Cleared so that activate does not open the forward screen a second time.
        hasPressedFwdAll = false ;
    }
    
    
    /**
     * Refreshes the call list, opens this component and marks
     * the line as active.
     */
    protected void activate()
    {
        updateCallListAndSetFocus(true) ;
        proxy.controlStatus(theStatus);
        // While openMe runs, highlited is false, so if activated() is invoked during it, it skips
        // a second controlStatus call; the status was already sent just above. highlited is set
        // back to true straight after.
        highlited = false;
        openMe();
        highlited = true;
        LineProperty lp = (LineProperty)SystemManager.getPropertyManager().getProperty(
        LineProperty.createPropertyName(lineInstance)) ;
        lp.getLineFeature().setLineActive(true);
        
        // A forward-all press recorded earlier is acted on only once the line is active and only
        // while the line is not already forwarded; forwardInvoked clears the pending flag.
        if (!isForwarded && hasPressedFwdAll)
            forwardInvoked() ;
        
        // If a CandidateCallsList is still showing, re-open it.
        if(isShowingCandidateCallsList()) {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), 
                "activate", "reopen CandidateCallsList");
            reopenChildByName(CandidateCallsList.getName());
        }
        
    }
    
    /**
     * Sent whenever this component has gained focus again.
     * Updates the status and runs a pending rollover.
     */
    protected void activated(int buttonId) {
        if (highlited) {
            proxy.controlStatus(theStatus);
        }
        opened = true;
        // Pending rollovers run only when the newcallrollover property is true and the model is
        // not 1112. Both flags are cleared afterwards, so at most one rollover runs, with
        // conference taking precedence over transfer. When the condition is false the flags stay
        // set.
        if (((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover"))
        .getValue() && Skin.SNOOPY_MODEL != 1112) {
            if (rolloverConf) {
                conferenceInvokedRollover();
            }
            else if (rolloverXfer) {
                transferInvokedRollover();
            }
            rolloverConf = false;
            rolloverXfer = false;
        }
        
    }
    
    
    /**
     * Cleans up the children, the timer and the line state when
     * this component becomes inactive.
     */
    protected void deactivated()
    {
        // Children are removed first so nothing remains open over this line while it is torn down.
        removeChildren();
        // Stop the timer if it exists
        if (theTimer != null)
            theTimer.cancel();
        // Without automatic call selection, the remembered active call is dropped and is not kept
        // for when the line comes back.
        if(!autoCallSelect)
             activeCall = "";
        // Model 6162 always drops the call serialization; other models drop it only when this is
        // not the focus line.
        if (Skin.SNOOPY_MODEL == 6162) {
            lostAllCallSerialization();
        }
        else if(!isFocusLine()){
            lostAllCallSerialization();
        }
        
        LineProperty lp = (LineProperty)SystemManager.getPropertyManager().getProperty(
        LineProperty.createPropertyName(lineInstance)) ;
        lp.getLineFeature().setLineActive(false);
        // reset the call list to empty - calls get re added when we come back active
        setList(new DoublyLinkedList());
        //Send the base class the notification.
        super.deactivated();
    }
    
    protected final void removeChildren()
    {
        Enumeration en = _controller.getChildren();
        while(en.hasMoreElements())
        {
            Object o = en.nextElement();
            // Children of these models are kept across deactivation; all others are destroyed.
            if(((Component)o).getModel() instanceof XsiModel ||
                    ((Component)o).getModel() instanceof TransInfoModel ||
                    ((Component)o).getModel() instanceof CandidateCallsListModel ||
                    ((Component)o).getModel() instanceof ConfirmDialogModel ||
                    ((Component)o).getModel() instanceof CrossLinePromptsModel){
                // Do not destroy these children
            }
            else {
                // List items are removed by name and always hide the window; other components hide
                // it only while this application is in focus.
                if(o instanceof ListItemInterface)
                {
                    removeChild(((ListItemInterface)o).getName());
                    Skin.WINDOW_MODE.hide();
                }
                else
                {
                    removeChild((Component)o);
                    if (getApplicationProxy().isAppInFocus()) {
                        // Only hide the window if this application
                        // is in focus
                        Skin.WINDOW_MODE.hide();
                    }
                }
            }
        }
    }
    
    
    /**
     *
     * Restarts the timer relative to the last user interaction.
     *
     */
    protected void handleTimer()
    {
        // Reset + go again
        long timeTelScreenToStayUp = 5;
        // 5 * 2 * 1000 gives a 10000 ms screen time.
        timeTelScreenToStayUp *= 2 * 1000;
        // Counted from the last user interaction, not from now. With the last interaction 3000 ms
        // ago the timer fires in 7000 ms; at 12000 ms ago the result is -2000 and is raised to 100
        // ms below.
        long timeToFire = timeTelScreenToStayUp - (System.currentTimeMillis() -
        OverviewModel.getLastUserInteraction());
        if(timeToFire <= 0)
            timeToFire = 100L;
        // An existing timer is re-armed instead of creating a second one, so at most one timer per
        // line is pending.
        if(theTimer != null)
            theTimer.setInterval(timeToFire, 1);
        else
            theTimer = new Timer(timerProxy, timeToFire, 1, "LineModel");
        
    }
    
    /**
     * Final; every user interaction on this line is deferred through deferUserInteraction.
     */
    protected final void userInteraction()
    {
        deferUserInteraction();
    }
    
    /**
     *
     * Highlight the specified call.
     *
     */
    protected void highlite(String callName)
    {
        // If we're showing the candidate calls list, re-activate it.
        if(OverviewModel.isShowingCandidateCallsList()) {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), 
                "highlite", "activate candidate calls list instead");
            notifyParentModel(3146032, null);
            return;
        }
        else if(OverviewModel.isShowingActionToastModel()) {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), 
                "highlite", "activate actionable toast");
            // With the action toast showing, only the name is recorded; highlited, the status and
            // the features are left as they are.
            this.highlitedName = callName;
            notifyParentModel(3146568, null);
            return;
        }
        else {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("", "","Highlited Name: " + callName + " " +
                this + ", instance:" + lineInstance);
            highlited = true;
            proxy.controlStatus(theStatus);
            highlitedName = callName;
            // The selected call sent on is one more than the list item number, so item 0 is
            // reported as 1.
            mcp.setSelectedCall(getCallListItemNumber(callName) + 1);
            mcp.setFocusLine(lineInstance);
            mcp.setTotalCallNo(getTotalCallExceptConsultCall(),lineInstance);
            CallComponentFeature callCompFt = getCallFeature(callName);
            setStatus(createStatus(callCompFt.getStatus()));
            // Ringing calls use the shared ringinFeatureSet; when that is null, the branches below
            // handle the call instead.
            if (CallControlState.getState(callCompFt.getState()) ==
            CallControlState.RINGIN && ringinFeatureSet != null) {
                // update the features of this call
                setDynamicFeatures(addDetailsByState(
                ringinFeatureSet,
                CallControlState.RINGIN,
                callCompFt == null ? null : callCompFt.getCallHandle()
                ));
            } else if (CallControlState.getState(callCompFt.getState()) ==
            CallControlState.REMOTEINUSE) {
                // Remote-in-use features are rebuilt only when this line has nothing but
                // remote-in-use calls or the focus moved to a different call; re-highlighting the
                // same call keeps the current set.
                if (isOnlyHasRemoteInUseCall() || !lastFocusCallName.equals(callName)) {
                    Feature[] dynamicFeatures = null;
                    CallNumberHandle calHandle  = (callCompFt == null ? null : callCompFt.getCallHandle());
                    if (OverviewModel.currentFeatureSet != null && OverviewModel.currentFeatureSet.length > 0)
                        dynamicFeatures = addExtraFeatureSetByState(
                        OverviewModel.currentFeatureSet,
                        CallControlState.REMOTEINUSE,
                        calHandle
                        );
                    
                    // A null result leaves the previously set dynamic features in place.
                    if (dynamicFeatures != null)   { // no match -> no features
                        setDynamicFeatures(dynamicFeatures);
                    }
                }
            } else if (            // don't add extra features if...
                    (            // the old handle is barging and this is another call
                    (callCompFt.getCallHandle().callNumber.intValue())
                    != (callHandle.callNumber.intValue())
                    && callHandle.isCBargingCall()
                    )
                    ||          // or this is the off-hook barging call
                    (
                    ( (callCompFt.getCallHandle().callNumber.intValue())
                    == (callHandle.callNumber.intValue())
                    && (    callCompFt.getState() ==
                    CallControlState.OFFHOOK.getId() && 
                    (callCompFt.getCallHandle().isCBargingCall() ||
                    callCompFt.getCallHandle().getCallAtrr() == 3))
                    )
                    )
                    ) {     // do nothing
            } else if (callCompFt.getDynamicFeatures() != null &&
                    callCompFt.getDynamicFeatures().length > 0 &&
                    isDynamicFeaturesMatchCallState(callCompFt)) {
                CallNumberHandle calHandle  = (callCompFt == null ? null : callCompFt.getCallHandle());
                setDynamicFeatures(addExtraFeatureSetByState(
                callCompFt.getDynamicFeatures(),
                CallControlState.getState(callCompFt.getState()),
                calHandle
                ));
            }
            // Cache off the name of the current call.
            lastFocusCallName = new String(callName);
            // notification to derived objects after fixing up names calls etc
            onCallHighlite(callName);
        }
    }
    
    
    /**
     * Decides whether a call's own dynamic features may be shown for its current state.
     */
    protected boolean isDynamicFeaturesMatchCallState(CallComponentFeature cc) {
        boolean result = true;
        if (cc == null)
            return false;
        // Only connected calls are checked. A connected call still carrying ANSWER or REDIAL
        // counts as a mismatch; every other state matches. A null call never matches.
        if (CallControlState.CONNECTED.getId() == cc.getState()) {
            Feature[] dynamicFeatures = cc.getDynamicFeatures();
            if (dynamicFeatures != null && dynamicFeatures.length > 0) {
                for (int i = 0;i < dynamicFeatures.length;i++) {
                    if (dynamicFeatures[i] != null && 
                        (dynamicFeatures[i].equals(CallControlFeature.ANSWER)||
                        dynamicFeatures[i].equals(CallControlFeature.REDIAL)))
                        return false;
                }
            }
        }
        return result;
    }

    /**
     *
     * Reads the stored missed page state.
     * 
     */
    protected boolean getMissedPageState() {
        boolean ret = false;
        BooleanProperty bp = 
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate");
        return bp.getValue();
    }  
    
    /**
     * The new value is committed right away, not only set in memory.
     */
    protected void setMissedPageState(boolean state) {  
        BooleanProperty bp = 
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate");
        bp.setValue(state);
        bp.commit();
    }
}
