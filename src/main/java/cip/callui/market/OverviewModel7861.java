/*
 * Drives the call UI overview screen: it picks which line child is open as the focus ("top") line,
 * routes focus and call events from the line models, and manages the page built by
 * MissedCallVMFactory (the MCVM page). Property listeners on missed-call history and on the MWI
 * status and count feed MyLineitemsData, the static isMCVM flag and the static missed-call total,
 * and these decide whether that page opens, is redrawn or closes. Line models send HMVC actions
 * that onMyPerformAction handles, changing topLine7861 through openLine and updateTopLineChanged.
 * onInitialize must run before the page-state getters and setters, because it creates the
 * page-state property they read. New lines arrive through MyCallAgentListener7861.createLine, and
 * may arm a pending page open that onselectFeatureSet7861 carries out once every line has weight
 * -1.
 */
package cip.callui.market;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.app.IApplicationListener.ActiveStateChangeCause;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.DynamicFeature;
import cip.callagent.ICallAgent;
import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callagent.SpeedDialFeature;
import cip.callui.Dialer;
import cip.callui.FocusCallInfoIF;
import cip.callui.LineComponentFeature;
import cip.callui.PredialModel;
import cip.callui.TraceDefaults;
import cip.callui.model.BargeConfirmDialog;
import cip.callui.model.CallEnded;
import cip.callui.model.CallEndedModel;
import cip.callui.model.CallerList7861;
import cip.callui.model.ConferenceFactory;
import cip.callui.model.TransferFactory;
import cip.callui.model.UnregStatus;
import cip.callui.model7861.MissedCallVMFactory;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.UriRegistry;
import cip.setg.FIPSStatusFactory;
import cip.sipcc.SipLineProperty;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.toast.ToastAreaIF;

import java.util.Enumeration;
import java.util.Hashtable;

public final class OverviewModel7861 extends OverviewModel
        implements ITimerListener, IResourceListener,  IFeatureListener, IPropertyListener, FocusCallInfoIF, ToastAreaIF {
    /**
     * Created lazily in onPropertyChanged and handed to MissedCallVMFactory in openMCVM. Its data
     * points at the MyLineitemsData array as it stood at the last onPropertyChanged call.
     */
    public ComponentFeature mcvm = null;
    /**
     * Holds one entry per line item display. Entries are stored in child enumeration order, not by
     * line number, and are matched later by line_no or dn. The array is reallocated whenever the
     * line count changes, so trailing slots can be null.
     */
    private MissedCallVMFactory.MyData[] MyLineitemsData = null;
    private ByteArrayProperty voiceMail;            
    private ByteArrayProperty voiceMail_count;     
    /**
     * Static, so every instance shares it. It is set when a line has voicemail, or when a caller
     * forces the page open. It is cleared when there are neither voicemails nor missed calls, or
     * when the page is closed through removeVMpage.
     */
    public static boolean isMCVM = false;                   
    private BooleanProperty checkModeProperty;     
    /**
     * Static sum of the missed-call counts of all line displays. setAllLineMissedCallCount resets
     * it to 0 on each call before summing.
     */
    public static int AllLine_missed_call_cnt = 0;  
    /**
     * Set by checkVoiceMailStateWhenCreateLine when something is worth showing.
     * onselectFeatureSet7861 consumes it and clears it after opening the page.
     */
    public boolean hasupdateMyLineitemsDataInfo = false;
    /**
     * Refreshed through updateFirstLine. handleCreateLine assigns it for lineInst 0, and
     * disposeLine clears it when the disposed line's instance is 1.
     */
    private ComponentFeature firstLineFeature7861 = null;
    public static int preinstance = -1;
    protected boolean hasPressedFwdAll = false;
    /**
     * Name of a persisted boolean that records whether the MCVM page is flagged as open. It is
     * created in onInitialize if absent, and read and written only through getMissedPageState and
     * setMissedPageState.
     */
    public static final String MISSCALL_PAGE_STATE = "device.settings.config.miscallpagestate";

    public OverviewModel7861(final ICallAgent theCallAgent,
                          Feature aCallAgentCmdFeature) {
        super(theCallAgent, aCallAgentCmdFeature);
    }

    
    /**
     * Each property lookup sits in its own try block, so a missing property skips only its own
     * listener registration and the rest still run.
     */
    protected void onInitialize() {
        try {
            history = (CallHistoryProperty)SystemManager.getPropertyManager().getProperty("device.calls.missed");
            history.addListener(thePropertyListener);
        } catch (PropertyException pe) {
            WiDebug.log(this,"### Failed to found CallHistoryProperty excep: " + pe.getMessage());
        }

        try {

            voiceMail= (ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus");
            voiceMail.addListener(thePropertyListener);
        } catch (PropertyException pe) {
            WiDebug.log(this,"### Failed to found  SipPropertyNames MWI_STATUS excep: " + pe.getMessage());
        }
        try {
            voiceMail_count = (ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwicount");
            voiceMail_count.addListener(thePropertyListener);
        } catch (PropertyException pe) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "onInitialize",
                        "### Failed to found  SipPropertyNames MWI_COUNT excep: " + pe.getMessage());
            }
        }
        try {
            checkModeProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.histroycheck");
            checkModeProperty.addListener(thePropertyListener);
        } catch (PropertyException pe) {
            WiDebug.log(this,"### Failed to found  CallHistory.CALL_HISTORY_CHECK_MODE excep: " + pe.getMessage());
        }
        // The property is added before setMissedPageState(false) runs, because the setter looks
        // the property up by name. The initial false is therefore committed only when the property
        // is first created.
        if(!SystemManager.getPropertyManager().propertyExists(MISSCALL_PAGE_STATE))
		    {
		      BooleanProperty miscallstateproperty = new BooleanProperty();
			try{
			  SystemManager.getPropertyManager().addProperty(miscallstateproperty,MISSCALL_PAGE_STATE,true);
			  setMissedPageState(false);
			  }catch(PropertyException e){
			      if (TraceDefaults.checkLevel(Level.INFO)) {
			          TraceDefaults.traceInterface.info(getClass().getName(),"?","Failed to add property: " + MISSCALL_PAGE_STATE);
			      }
			}
		  }
    }

    /**
     * History and the check-mode property are looked up again by name to detach the listener. The
     * two MWI properties are null-checked instead, since their lookups in onInitialize may have
     * failed and left the fields unset.
     */
    protected void onDispose() {
        try {
            CallHistoryProperty tmpHistory = (CallHistoryProperty)SystemManager.getPropertyManager().
                                                getProperty("device.calls.missed");
            tmpHistory.removeListener(thePropertyListener);
        } catch (PropertyException exception) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(getClass().getName(),"?",exception.toString());
            }
        }
        try {
            checkModeProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.histroycheck");
            checkModeProperty.removeListener(thePropertyListener);
        } catch (PropertyException exception) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(getClass().getName(),"?",exception.toString());
            }
        }
        if (voiceMail != null) {
            voiceMail.removeListener(thePropertyListener);
        }
        if (voiceMail_count != null) {
            voiceMail_count.removeListener(thePropertyListener);
        }
    }

    
    /**
     * Dispatches on the changed property. For missed-call history, only the empty case is handled:
     * if the MCVM page is flagged and showing, it is cleared and closed. A non-empty history
     * change ends here without further work. MWI changes rebuild per-line voicemail data and open,
     * redraw or close the page. The volume bar hiding releases a deferred focus loss. Everything
     * else goes to the superclass.
     */
    public void propertyChanged(Property property) {
        if (property.getName().equals("device.calls.missed")) {
            if ( history.getCalls().length == 0 ) {
                if (isMCVM) {
                    if ( isMCVMprompts() ) {
                        setMissedPageState(false);
                        removeVMpage();
                    }
                }
                
                return;
            }
        }else if(property.getName().equals("device.settings.config.sipprofile.local.mwistatus")||property.getName().equals("device.settings.config.sipprofile.local.mwicount")){
                // The MWI branch runs only once every line reported by the call agent has its line
                // item display. Example: the agent reports 3 lines but only 2 displays exist, so
                // the method returns without work.
                int lineCount = checkLineCount();
                if ((lineCount == 0) || (lineCount != (CallAgent.getInstance()).getAllLines().length)) {
                    WiDebug.print(this,"lineCount = 0, RETURN");
                    return;
                }
                boolean hasVoiceMail = false;
                int voice_cnt = 0;
                int has_vm_line = 0;
                // Counts lines whose MWI status is set and whose lamp policy is above 1.
                // SipLineProperty instances are numbered from 1, while checkVoiceMailState takes
                // the 0-based index i.
                for (int i = 0; i < lineCount; i++) {
                    SipLineProperty lineState = SipLineProperty.getInstance(i + 1);
                    int mwiPolicy = lineState.msgWaitingLampPolicy;
                    if (checkVoiceMailState(i) && mwiPolicy>1) {
                        has_vm_line++;
                    }
                }
                if (has_vm_line > 0) {
                    hasVoiceMail = true;
                }
                // A size mismatch means lines were added or removed. The array is rebuilt first,
                // so that the update below and the sum over vm_cnt cover every current line.
                if ((MyLineitemsData!=null)&&(lineCount != MyLineitemsData.length)){
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "propertyChanged",
                            " propertyChanged linecount is not equal to MyLineitemsData.length");
                    updateMyLineitemsDataInfo(lineCount);
                }
                updateMCVMInfo();//always call this method
            if(MyLineitemsData.length == 0){
                voice_cnt = 0;
            }
            else{
                for (int i = 0; i < MyLineitemsData.length; i++) {
                    voice_cnt = voice_cnt + MyLineitemsData[i].vm_cnt;

                }
            }
            setAllLineMissedCallCount();
            // Voicemail on any line turns isMCVM on. With no voicemail and no missed calls, it
            // turns off and voice_cnt is forced to 0. With no voicemail but some missed calls,
            // isMCVM keeps its previous value.
            if (hasVoiceMail) {
                if (TraceDefaults.checkLevel(Level.DEBUG)){
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "propertyChanged",
                            "propertyChanged has voice mail");
                }
                isMCVM = true;
            } else if (AllLine_missed_call_cnt == 0) {
                if (TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "propertyChanged",
                   "propertyChanged has  no voice mail");
                }
                voice_cnt = 0;
                isMCVM = false;
            }
            Component mcvmpage = getChildByName(MissedCallVMFactory.getName());
            // When the page is already open, the page itself is told to close when both totals are
            // zero, or to redraw with the refreshed data. onPropertyChanged runs first so that
            // mcvm carries the current array.
            if (mcvmpage != null) {
                if ((AllLine_missed_call_cnt == 0) && (voice_cnt == 0)) {
                        setMissedPageState(false);
                        mcvmpage.getModel().performAction(CallUiHmvcEvents.CLOSE_7861_MCVM, this, (Object)MyLineitemsData);
                        return;
                    } else {
                        onPropertyChanged();
                    mcvmpage.getModel().performAction(CallUiHmvcEvents.NOTIFY_MV_REDRAW_7861, this, MyLineitemsData);
                    return;
                }
            }
            // With no page open, an open is attempted. onactivated_MCVM applies its own gates
            // before doing so.
            onactivated_MCVM();

        }else if (property.equals(volumebar)){
                if (!volumebar.getState()){
                    // isCallEndPageShow is set by handleCallEnded when focus could not be dropped
                    // while the volume bar was visible. Focus is released here once the bar hides.
                    if (isCallEndPageShow){
                        getApplicationProxy().requestLoseAppFocus(ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
                        isCallEndPageShow = false;
                    }
                }
            }else{
            super.propertyChanged(property);
            }
    }
    
    /**
     * Routes an invoked feature by its kind. Line features need registration or SRST, and clear
     * the missed-page flag before invoking. Speed-dial and busy-lamp features close the candidate
     * calls list and invoke through their manager. All other features go to callAgentCmdSink with
     * flags 0, whatever invocationFlags held. A second, independent check on the feature data then
     * switches input mode, opens the barge view or opens call history.
     */
    public final void featureInvoked(Feature feature,int invocationFlags){
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "UE featureInvoked7861()",
                    "got featureInvoked msg");
        }

        if( feature.getData() != null && feature.getData().getClass() == LineFeature.class){
            if(!isSRST && !isRegistered){
                return;
            }
            userInteraction();
            // Leaving the overview through a line key also clears the persisted page flag, so
            // checkMissedCallPage does not reopen the page just for that reason.
            if(getMissedPageState()){
              setMissedPageState(false);
            }
            ((LineFeature)(feature.getData())).invoke(invocationFlags);
        }else if( feature.getClass() == SpeedDialFeature.class){
           // The candidate calls list gets action REMOVE_CANDIDATECALLS_LIST before the speed dial is invoked; the
           // busy lamp branch below does the same.
           if(isShowingCandidateCallsList()){
                performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, null);
            }
            ((SpeedItemDisplay)feature.getManager()).invoke(invocationFlags);
        }else if(feature.getClass() == DynamicFeature.class &&
                 ((DynamicFeature)feature).getFeatureId() == DynamicFeature.BUSY_LAMP_FIELD.intValue()){
            if(isShowingCandidateCallsList()){
                performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, null);
            }
            ((DynamicFeatureItemDisplay)feature.getManager()).invoke(invocationFlags);
        }else {
            userInteraction();
            if(CallControlFeature.CALL_FWD_ALL.equals(feature)) {
                String lineName = LineModel7861.getName(1);
                notifyChildModel(CallUiHmvcEvents.NOTIFY_FORWARD_OPEN, getName(),
                                 new Boolean(isForwarded) , lineName);

            }else if(CallControlFeature.MEET_ME_CONF.equals(feature)) {
                isMeetMe = true;
            }else if(isSRST && feature.getClass() == CallControlFeature.class &&
                     feature.getLabel().equals(CallControlFeature.CALL_FWD_ALL.getLabel())) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "featureInvoked",
                            "press FWD_ALL in srst mode");
                }
                String lineName = LineModel7861.getName(1);
                notifyChildModel(CallUiHmvcEvents.NOTIFY_FORWARD_OPEN, getName(),
                                 new Boolean(isForwarded) , lineName);
            }
            callAgentCmdSink.featureInvoked(feature,
                                            0);

        }

        if (feature.getData() != null) {
            // The input mode is 1 for ALPHA and 0 for NUMERIC. The mode is committed, so the
            // change reaches the property's listeners.
            if(feature.getData().equals(Features.ALPHA)) {
                inputModeProperty.setInputMode(1);
                inputModeProperty.commit();
            } else if(feature.getData().equals(Features.NUMERIC)) {
                inputModeProperty.setInputMode(0);
                inputModeProperty.commit();
            }else if(feature.equals(CallControlFeature.CBARGE)) {
                notifyAllChildren(CallUiHmvcEvents.NOTIFY_CBARGE_OPEN, getName(), null);
            }else 
            if(feature.getData().equals(Features.RECENTS)){
                     UriRegistry.executeUri("Key:CallHistory");
            }

        }
    }

    /**
     * Must be called after MyLineitemsData has been replaced. Otherwise the mcvm feature still
     * holds the previous array. Both branches repoint the data, and only the first creates the
     * feature.
     */
    public void onPropertyChanged(){
        if(mcvm == null) {
            if (TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "onPropertyChanged","mcvm == null");
            }
            mcvm = new ComponentFeature("MissedCallVM", true, 0, "");
            mcvm.setData(this.MyLineitemsData);
        } else {
            if (TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "onPropertyChanged","mcvm is not null");
            }
            mcvm.setData(this.MyLineitemsData);
        }
    }
    /**
     * Opens the MCVM page only when there is something to show. Nothing is shown when no line has
     * voicemail and the missed total is 0. It is also skipped when only missed calls exist and
     * "device.callhist.missedcallsprovisioned" is false. In both skip cases isMCVM and the page
     * flag are cleared. Example: 3 missed calls, no voicemail lines, property false, so it
     * returns. The method reads MyLineitemsData directly, so updateMCVMInfo must have filled it
     * beforehand.
     */
    protected void openMCVM() {
        int voiceMailEnabledLines = 0;

        for(int i=0; i<MyLineitemsData.length; i++) {
            if(MyLineitemsData[i].has_voicemail == true) {
                voiceMailEnabledLines++;
            }
        }

        setAllLineMissedCallCount();

        if(AllLine_missed_call_cnt == 0 && voiceMailEnabledLines == 0) {
            isMCVM = false;
            setMissedPageState(false);
            return;
        }
        if(AllLine_missed_call_cnt > 0 && voiceMailEnabledLines == 0 &&
           ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callhist.missedcallsprovisioned")).getValue() == false) {
            isMCVM = false;
            setMissedPageState(false);
            return;
        }

        MissedCallVMFactory mcvmFacory = new MissedCallVMFactory();

        // The mcvm feature is created or refreshed here, so the factory receives non-null data
        // that matches the current array.
        onPropertyChanged();
        Component mcvmComp = mcvmFacory.createItem(mcvmFacory ,"",getApplicationProxy(),mcvm);

        // The application is marked inactive and the idle token is reserved while the page is
        // open, the same steps reopenVMpage repeats. The persisted flag is set last, after the
        // child is opened.
        getApplicationProxy().setApplicationActive(false,ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().reserveIdleToken(true);
        highlited = false;
        addChild(mcvmComp);

        this.openChild(mcvmComp.getName());
        setMissedPageState(true);
        if (TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "openMCVM"," missed call page opened");
        }
    }

    /**
     * The page closes itself in response to CLOSE_7861_MCVM rather than being removed here. isMCVM
     * is cleared only when a page child exists. The persisted page flag is left for callers to
     * change.
     */
    public void removeVMpage() {
        Component comp = getChildByName(MissedCallVMFactory.getName());
        if (comp != null) {
            isMCVM = false;
            comp.getModel().performAction(CallUiHmvcEvents.CLOSE_7861_MCVM,this,(Object)MyLineitemsData);
        }
    }

    /**
     * Matches the page by name prefix, refreshes the missed total and asks only the first matching
     * child to redraw. It then repeats openMCVM's inactive and idle-token settings.
     */
    public void reopenVMpage() {
        Enumeration children = getChildren();
        setAllLineMissedCallCount();
        while(children.hasMoreElements()) {
            Component comp = (Component)children.nextElement();
            if (comp.getName().startsWith(MissedCallVMFactory.getName())) {
                comp.getModel().performAction(CallUiHmvcEvents.NOTIFY_MV_REDRAW_7861,this,(Object)MyLineitemsData);
                getApplicationProxy().setApplicationActive(false,ActiveStateChangeCause.FEATURE_INACTIVE);
                getApplicationProxy().reserveIdleToken(true);
                return;
            }
        }
    }

    /**
     * Zeroes the missed-call field of each line display and asks each display to clear the count
     * it shows.
     */
    public void clearMissedcallCount() {
        Enumeration children = getChildren();
        LineItemDisplay7861 lidisplay = null;
        while(children.hasMoreElements()) {
            Component component = (Component)children.nextElement();
            if (component.getView().getControl().getItemDisplay().getClass() == LineItemDisplay7861.class) {
                lidisplay = (LineItemDisplay7861)component.getView().getControl().getItemDisplay();
                lidisplay.missed_call=0;
                lidisplay.clearMissedCallCountOnLine();
            }
        }
    }

    /**
     * Refuses to highlight while a cross-line prompt, the FIPS model or the MCVM page is showing.
     * If an unregistered-status child exists and registration is still down, only the unregistered
     * window is shown. Otherwise that child is removed before the superclass highlight runs and
     * key events start.
     */
    protected void highlite(String licenseText){
         if(isShowingCrossLinePrompts() || isShowingFIPSModel() || isMCVMprompts()) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "highlite",
                        "cannot override active dialog!");
            }
            return;
        }
        UnregStatus unregStatus = getUregChild();

        if (unregStatus != null) {
            if (!registerState.look()) {
                Skin.WINDOW_UNREGI.show();
                unregStatus = null;
                return;
            }
            Skin.WINDOW_UNREGI.hide();
            removeChild(unregStatus.getName());
        }
        unregStatus = null;
        super.highlite(licenseText);
        startKeyEvents();
    }
    /**
     * Detection is by name prefix, so any child whose name starts with the factory name counts as
     * the page.
     */
    public boolean isMCVMprompts(){
        Enumeration children = getChildren();
        while(children.hasMoreElements()) {
            Component comp = (Component)children.nextElement();
            if (comp.getName().startsWith(MissedCallVMFactory.getName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Overlays have priority over the focus line on activation, in this order: candidate calls
     * list, cross-line prompt, transfer info, action toast, predial, FIPS and the MCVM page. Each
     * returns early. Only when none applies is the top line reopened, or the superclass activation
     * run. The page is then reconsidered through onactivated_MCVM.
     */
    protected final void activated(int aPreviousAppState) {
        UnregStatus unregStatus = getUregChild();
        // A leftover unregistered-status child is removed only once registration has come back.
        if (unregStatus != null) {
            if (registerState.look()) {
                Skin.WINDOW_UNREGI.hide();
                removeChild(unregStatus.getName());
            }
        }

        unregStatus = null;
        if(isShowingCandidateCallsList()){
            LineContainer activeDialogLineContainer =
                    getActiveDialogLine(CandidateCallsList.getName());
            if(activeDialogLineContainer != null){
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "activated",
                            "activate candidate calls list instead");
                }

                getLineModelFromLineContainer(activeDialogLineContainer).
                        performAction(CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST, null, getName());
            } 
            return;
        }else if(isShowingCrossLinePrompts()) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "activated",
                        "cannot override active dialog!");
            }
            return;
        }else if(isShowingTransferInfoModel()){
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "activated",
                        "cannot override active transfer info dialog!");
            }
            return;
        }else if(isShowingActionToastModel()){
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "activated",
                        "cannot override active actionable toast dialog!");
            }
            return;
        }else if(PredialModel.isPreDial){
            reopenPredialChildByName(dialerName);
            return;
        }else if(isShowingFIPSModel()) {
            reopenChildByName(FIPSStatusFactory.getName());
            return;
        }
        else if(isMCVM && isMCVMprompts()) {
            reopenVMpage();
            return;
        }
        // An empty topLine7861 means no focus line, and "Overview" means the overview was chosen
        // explicitly. Both count as having no line to reopen.
        if(!topLine7861.equals("")&&!topLine7861.equals("Overview")){

            getApplicationProxy().setApplicationActive(true,ActiveStateChangeCause.ACTIVE);
            updateChildren(true);
            // The top line is not reopened while the all-call list or the call-ended page owns the
            // screen.
            if(!LineModel7861.show_all_call_list&&!isShowingCallEnded()){
                openChild(topLine7861);
            }
        }else{
        super_activated(aPreviousAppState);
        if(highlited == true){
            updateFirstLine();
        }
        }
        onactivated();
        onactivated_MCVM();
    }

    protected void onactivated_MCVM(){
        int linesCount = checkLineCount();
        if ((linesCount == 0) || (linesCount != (CallAgent.getInstance()).getAllLines().length)) {
            if (TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "onactivated_MCVM"," return missed call page");
            }
            return;
        }
        if(isMCVM&&(!getAllLinecall()||hasAllLineRemoteInusecall())&&!(PredialModel.isPreDial)&&(!isShowingCallEnded())){
            if(isRegistered&&checkAllLineWeight()){
        openMCVM();
            }
        }
    }

    /**
     * Clearing the flag lets the next onselectFeatureSet7861 copy a fresh feature set.
     * setRemoteInuseFeatureSet sets it again after copying.
     */
    void onUpdateRemoteInuseFeatureSet7861(){
        hasupdateRemoteInuseFeatureSet=false;
    }
    /**
     * Setting the flag makes onselectFeatureSet7861 skip the copy.
     */
    void onClearRemoteInuseFeatureSet7861(){
        hasupdateRemoteInuseFeatureSet=true;
    }
    /**
     * Besides copying the remote-in-use softkeys once, this is where the pending open armed by
     * checkVoiceMailStateWhenCreateLine takes effect. It forces isMCVM on and clears the pending
     * flag afterwards, but only when every line display exists and every line has weight -1.
     */
    protected  void onselectFeatureSet7861(Feature[] remoteInusepressedFeatureSet){
        if(!hasupdateRemoteInuseFeatureSet){
            setRemoteInuseFeatureSet(remoteInusepressedFeatureSet);
        }
        int linesCount = checkLineCount();
        if ((linesCount == 0) || (linesCount != (CallAgent.getInstance()).getAllLines().length)) {
            return;
        }
        if (TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "onselectFeatureSet7861","hasupdateMyLineitemsDataInfo =" +hasupdateMyLineitemsDataInfo);
        }
        if(checkAllLineWeight()){
            if(hasupdateMyLineitemsDataInfo){
                isMCVM = true;
                onactivated_MCVM();
        hasupdateMyLineitemsDataInfo=false;
        }
        }
    }
    /**
     * Name of the line child open as focus. The value "" means none, and "Overview" means the
     * overview was picked explicitly. Many methods test for both values before treating it as a
     * real child name.
     */
    private String topLine7861 = "";
    protected void onCheckRemoteinuseLine() {
        if(topLine7861.equals("")&&hasRemoteInusecall()){
            topLine7861=LineModel7861.getName(1);
        }
    }
    /**
     * On first use it allocates the array at the current line count and fills it in child order
     * from the display's own voicemail values. Later calls update in place the entry whose line_no
     * matches each display, using the MWI lookups. Lines with lamp policy 1 or lower get no
     * voicemail and a count of 0. A size mismatch is not handled here, which is why callers
     * rebuild the array first.
     */
    public void updateMCVMInfo() {
        Enumeration children = getChildren();
        LineItemDisplay7861 lidisplay = null;
        int count = 0;
        int lineCount = checkLineCount();
        if ((lineCount == 0) || (lineCount != (CallAgent.getInstance()).getAllLines().length)) {
            return;
        }
        if (MyLineitemsData == null) {
            MyLineitemsData = new MissedCallVMFactory.MyData[lineCount];
        while(children.hasMoreElements()) {
            Component component = (Component)children.nextElement();
                if (component.getView().getControl().getItemDisplay().getClass() == LineItemDisplay7861.class) {
                lidisplay = (LineItemDisplay7861)component.getView().getControl().getItemDisplay();

                int line_no = ((LineModel7861)component.getModel()).getLineInstance();
                // count follows the order in which line displays are found. It stays within the
                // array because the early return ensured the display count equals its length.
                MyLineitemsData[count] = new MissedCallVMFactory.MyData(line_no,lidisplay);
                MyLineitemsData[count].mwiPolicy = lidisplay.getMwiPolicy();
                if(MyLineitemsData[count].mwiPolicy>1){
                MyLineitemsData[count].has_voicemail = lidisplay.hasVoiceMail();
                MyLineitemsData[count].vm_cnt = lidisplay.getVoiceMailCount();
                }else{
                    MyLineitemsData[count].has_voicemail = false;
                    MyLineitemsData[count].vm_cnt = 0;
                }
                count++;
            }
            }
        }
        else {
            while(children.hasMoreElements()) {
                Component component = (Component)children.nextElement();
                if (component.getView().getControl().getItemDisplay().getClass() == LineItemDisplay7861.class) {
                    lidisplay = (LineItemDisplay7861)component.getView().getControl().getItemDisplay();
                    int line_no = ((LineModel7861)component.getModel()).getLineInstance();
                    for(int i=0; i<MyLineitemsData.length; i++) {
                        // Null slots occur after a rebuild that found fewer displays than
                        // lineCount. They are skipped, with only a trace.
                        if(MyLineitemsData[i] == null) {
                            if (TraceDefaults.checkLevel(Level.DEBUG)){
                                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                        "updateMCVMInfo","------lineCount -"+lineCount);
                                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                        "updateMCVMInfo","----MyLineitemsData length -"+MyLineitemsData.length);
                            }

                        } else if(MyLineitemsData[i].line_no == line_no) {

                            MyLineitemsData[i].mwiPolicy = lidisplay.getMwiPolicy();
                            if(MyLineitemsData[i].mwiPolicy>1){
                                // Line instances start at 1 while the voicemail lookups take a
                                // 0-based index. Example: line_no 2 reads index 1.
                                MyLineitemsData[i].has_voicemail = checkVoiceMailState(MyLineitemsData[i].line_no-1);
                                MyLineitemsData[i].vm_cnt = checkVoiceMailCount(MyLineitemsData[i].line_no-1);
                            }else{
                                MyLineitemsData[i].has_voicemail = false;
                                MyLineitemsData[i].vm_cnt = 0;
                            }
                            // The stored name is replaced only when the display text differs
                            // ignoring case.
                            if( MyLineitemsData[i].name.equalsIgnoreCase(lidisplay.getDisplayText()) == false ) {
                                MyLineitemsData[i].name = lidisplay.getDisplayText();
                            }
                            break;
                        }
                    }
                }
            }
        }

    }
    public static int getlineInstanceOfMissedCall(){
        return preinstance;
    }
    public static void setlineInstanceOfMissedCall(int instanceNo){
        preinstance = instanceNo;
    }
    /**
     * Copies the non-null entries into LineModel7861.remoteinuseFeatureSet, packed to the front.
     * The target has the input's length, so the trailing slots stay null. Example: [a, null, b]
     * becomes [a, b, null]. A null or empty input changes nothing, not even the flag.
     */
    public  void setRemoteInuseFeatureSet(Feature[] remoteInusepressedFeatureSet){
        if(remoteInusepressedFeatureSet != null && remoteInusepressedFeatureSet.length > 0){
        remoteInusepressedFeatureSet = (Feature[])remoteInusepressedFeatureSet;
        LineModel7861.remoteinuseFeatureSet = new Feature[remoteInusepressedFeatureSet.length];
        int n=0;
        for(int i=0;i< remoteInusepressedFeatureSet.length;i++){
            if(remoteInusepressedFeatureSet[i] != null ){
                LineModel7861.remoteinuseFeatureSet[n++]
                                                                            = remoteInusepressedFeatureSet[i];
            }
        }
        hasupdateRemoteInuseFeatureSet=true;
    }}

    /**
     * Rebuilds the array at lineCount in child order. Each entry keeps the voicemail flag and
     * count of the old entry with the same dn, compared ignoring case. Entries for line displays
     * not found stay null. The old array must be non-null, since its length is read. mcvm still
     * points at the old array until onPropertyChanged runs.
     */
    protected void updateMyLineitemsDataInfo(int lineCount) {
        if (lineCount == 0) {
            return;
        }
        int numOflines = 0;
        Enumeration children = getChildren();
        LineItemDisplay7861 lidisplay = null;
        MissedCallVMFactory.MyData[] tempMyLineitemsData = new MissedCallVMFactory.MyData[lineCount];
        while(children.hasMoreElements()) {
            Component component = (Component)children.nextElement();
            if (component.getView().getControl().getItemDisplay().getClass() == LineItemDisplay7861.class) {
                lidisplay = (LineItemDisplay7861)component.getView().getControl().getItemDisplay();
                int line_no = ((LineModel7861)component.getModel()).getLineInstance();
                tempMyLineitemsData[numOflines] =  new MissedCallVMFactory.MyData(line_no,lidisplay);
                for(int i=0; i<MyLineitemsData.length; i++) {
                    if (MyLineitemsData[i] == null) {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) {
                            TraceDefaults.traceInterface.debug(this.getClass().getName(), "updateMyLineitemsDataInfo",
                                    "------lineCount -" + lineCount);
                            TraceDefaults.traceInterface.debug(this.getClass().getName(), "updateMyLineitemsDataInfo",
                                    "----MyLineitemsData length -" + MyLineitemsData.length);
                        }
                    } else if( tempMyLineitemsData[numOflines].dn.equalsIgnoreCase(MyLineitemsData[i].dn) ) {
                        tempMyLineitemsData[numOflines].has_voicemail = MyLineitemsData[i].has_voicemail;
                        tempMyLineitemsData[numOflines].vm_cnt = MyLineitemsData[i].vm_cnt;
                    }
                }
                numOflines++;
            }
        }
        MyLineitemsData = null;
        MyLineitemsData = new MissedCallVMFactory.MyData[lineCount];
        System.arraycopy(tempMyLineitemsData, 0, MyLineitemsData, 0, lineCount);

    }

    /**
     * Rebuilds only when some current line display has no old entry matching both its line_no and
     * dn. Example: 3 lines with one DN changed gives same_line 2, which differs from 3, so
     * updateMyLineitemsDataInfo runs. The temporary entries serve only to read each display's
     * line_no and dn.
     */
    protected void compareMyLineitemsDataInfo(int lineCount) {
        if (lineCount == 0) {
            return;
        }
        int numOflines = 0;
        Enumeration children = getChildren();
        LineItemDisplay7861 lidisplay = null;
        MissedCallVMFactory.MyData[] tempMyLineitemsData = new MissedCallVMFactory.MyData[lineCount];
        boolean flag = false;
        int same_line = 0;
        while (children.hasMoreElements()) {
            Component component = (Component) children.nextElement();
            if (component.getView().getControl().getItemDisplay().getClass() == LineItemDisplay7861.class) {
                lidisplay = (LineItemDisplay7861) component.getView().getControl().getItemDisplay();
                int line_no = ((LineModel7861) component.getModel()).getLineInstance();
                tempMyLineitemsData[numOflines] = new MissedCallVMFactory.MyData(line_no, lidisplay);
                int temp_line_no = tempMyLineitemsData[numOflines].line_no;
                String temp_dn = tempMyLineitemsData[numOflines].dn;
                 for (int i = 0; i < MyLineitemsData.length; i++) {
                     if ((temp_line_no == MyLineitemsData[i].line_no) && (MyLineitemsData[i].dn.equalsIgnoreCase(temp_dn))){
                         same_line++;
                         break;
                     }
                 }

                 numOflines++;
            }
        }
        if (same_line != lineCount){
            flag = true;
        }
        if (flag){
            updateMyLineitemsDataInfo(lineCount);
        }
    }


    /**
     * The property must already exist, since it is created in onInitialize. The value is read from
     * the property manager on each call rather than cached.
     */
    protected boolean getMissedPageState() {
        BooleanProperty missedcallPage = null;
        missedcallPage = (BooleanProperty) (SystemManager.getPropertyManager().getProperty(MISSCALL_PAGE_STATE));
        return missedcallPage.getValue();
         }
    /**
     * Commits right away, so the property's listeners see the new state.
     */
    protected void setMissedPageState(boolean value) {
        BooleanProperty   missedcallPage = (BooleanProperty) (SystemManager.getPropertyManager().getProperty(MISSCALL_PAGE_STATE));
        missedcallPage.setValue(value);
        missedcallPage.commit();

    }
    /**
     * Leaves the total at 0 when the missed history is empty, whatever the displays show.
     * Otherwise it sums each line display's count. Example: displays showing 2 and 1 give 3.
     */
    private void setAllLineMissedCallCount(){
        AllLine_missed_call_cnt = 0;
        if (history.getCalls().length == 0){
            if (TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "setAllLineMissedCallCount", "missed call history length == 0");
            }
            return;
        }
        Enumeration children = getChildren();
        LineItemDisplay7861 lidisplay = null;
        while (children.hasMoreElements()) {
            Component component = (Component) children.nextElement();
            if (component.getView().getControl().getItemDisplay().getClass() == LineItemDisplay7861.class) {
                lidisplay = (LineItemDisplay7861) component.getView().getControl().getItemDisplay();
                AllLine_missed_call_cnt += lidisplay.getMissedCallCount();
            }
        }
   }
     /**
      * Opens the dialer for a digit only when one of the three source flags is set. These flags
      * are raised by the call UI, by RETURN_MCVM_TO_DIAL_7861 or SET_MCVM_TO_DIAL_FLAG_7861, and
      * by RETURN_TO_DIAL_7861. All three are cleared after the call, so each key needs a fresh
      * flag. Dialer creation also requires onhookDialAvailable. Access is serialised on this
      * instance.
      */
     protected void   predial(String str) {             
       synchronized (this) {
            if ( !(iskeyfromcallui || iskeyfrommcvm || iskeyfromRIU ) ) {
                return ;
           }
           else {
               if (onhookDialAvailable) {
                   taskBarDisplay("");
                   Component dial = new Dialer(getApplicationProxy(), str, hasRemoteInusecall());
                   dialerName = dial.getName();
                   // The line window is moved to the first line location before the dialer opens
                   // over it.
                   Rect[] topLineRect = Skin.getLineLocations();
                   Skin.WINDOW_LINE.setRect(topLineRect[0]);
                   addChild(dial);
                   openChild(dial.getName());
                   if (hasRemoteInusecall()&&getChild(LineModel7861.getName(1)).getModel().isOpened()){
                         closeChild(LineModel7861.getName(1));
                   }
                   
                   getApplicationProxy().setApplicationActive(true, ActiveStateChangeCause.FEATURE_INACTIVE);
                   getApplicationProxy().reserveIdleToken(true);
               }
          iskeyfromcallui = false;
          iskeyfrommcvm = false;
          iskeyfromRIU = false;

       }
     }
   }

     /**
      * Source flags read and cleared by predial: one set through the MCVM page actions, one set by
      * RETURN_TO_DIAL_7861.
      */
     public boolean iskeyfrommcvm = false;
     public boolean iskeyfromRIU = false;
     /**
      * Gates onselectFeatureSet7861's copy of the remote-in-use feature set. See
      * onUpdateRemoteInuseFeatureSet7861 and onClearRemoteInuseFeatureSet7861.
      */
     private boolean hasupdateRemoteInuseFeatureSet = false;
     private static  final String UNPROVISIONED = PhraseTags.getPhraseText(1056);


    

    protected void openHighestPriorityLine(){
        LineContainer aHighestPrioLine = getHighestPriorityLine();

        openLine(aHighestPrioLine);
    }

    /**
     * Scans the LineContainer children and keeps the later one whenever it is not lessThan the
     * current best, so on ties the last container in enumeration order wins. Returns null when
     * there are no line containers.
     */
    public LineContainer getHighestPriorityLine(){

        Enumeration enumeration = this.getChildren();
        LineContainer aHighestPrioLine = null;
        LineContainer aNextLine = null;
        while (enumeration.hasMoreElements()) {
            Object mybject = enumeration.nextElement();
            if (mybject instanceof LineContainer){
                aNextLine = (LineContainer)mybject;
                if ( aHighestPrioLine == null){
                    aHighestPrioLine = aNextLine;
                }else{
                    if (!aNextLine.lessThan(aHighestPrioLine)){
                        aHighestPrioLine = aNextLine;

                    }
                }
            }            
        }
        return aHighestPrioLine;
    }
    
    private void openLine(LineContainer aContainer){
        if(getOffhookLine()== null && aContainer != null && aContainer.getWeight() == -1&&!getMissedPageState()&&!(PredialModel.isPreDial)&&hasRemoteInusecall()){
            getApplicationProxy().setApplicationActive(true,ActiveStateChangeCause.ACTIVE);
            openChild(LineModel7861.getName(1));
            topLine7861 = LineModel7861.getName(1);
            notifyLineChanged(topLine7861);
            return;
        }else if( aContainer!= null && aContainer.getWeight() != -1
            ){
            // The field is updated before the old child is closed. The "Overview" check keeps
            // closeChild from being given the marker value.
            if(!topLine7861.equals(aContainer.getName()) && !topLine7861.equals("")&&!topLine7861.equals("Overview")){
                String oldTopLine = topLine7861;
                topLine7861=aContainer.getName();
                closeChild(oldTopLine);
            }
            getApplicationProxy().setApplicationActive(true,ActiveStateChangeCause.ACTIVE);
            openChild(aContainer.getName());

            topLine7861 = aContainer.getName();
        }
       if(aContainer == null ||  aContainer.getWeight() == -1){
            topLine7861 = "";
            getApplicationProxy().setApplicationActive(false,ActiveStateChangeCause.FEATURE_INACTIVE);
            getApplicationProxy().reserveIdleToken(false);
            if (getApplicationProxy().isAppInFocus()){
                getApplicationProxy().requestLoseAppFocus(ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
            }


        }
        notifyLineChanged(topLine7861);

        
    }

    /**
     * Handles the HMVC actions sent by line models and child pages. someData is usually the name
     * of the sending line child, and anObject the sending model.
     */
    protected final void onMyPerformAction(int anAction,Object anObject,Object someData) {
        switch(anAction) {
            case CallUiHmvcEvents.NOTIFY_UPDATE_LINE_ONE_7861:{
                if(!topLine7861.equals("")&&!topLine7861.equals("Overview")){
                    updateFirstLine();
                }
                break;
            }
            // someData names the line giving up focus. In the plain path it is closed and the next
            // line opened, and if none opens, the app goes inactive with navigation re-enabled.
            // While the all-call list, the call-ended page or transfer info is showing, the next
            // top is only chosen, not opened, so the overlay stays on screen.
            case CallUiHmvcEvents.DEACTIVATE_DEMAND_7861:{
                String suspendName = (String)someData;
                if(!LineModel7861.show_all_call_list && !isShowingCallEnded() && !isShowingTransferInfoModel()){
                    if(suspendName.equals(topLine7861)){
                        topLine7861 = "";
                        if(getChild((String)someData).getModel().isOpened())
                            closeChild((String)someData);
                        openHighestPriorityLine();
                        if(topLine7861.equals("")){
                            getApplicationProxy().setApplicationActive(false,ActiveStateChangeCause.FEATURE_INACTIVE);
                            getApplicationProxy().reserveIdleToken(false);
                            getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true);
                            getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
                        }
                        notifyLineChanged(topLine7861);
                    }
                    break;
                }
                if(suspendName.equals(topLine7861)){
                    topLine7861="";
                    LineContainer aNextPrioLine = getHighestPriorityLine();
                    if(aNextPrioLine != null && aNextPrioLine.getWeight() != -1){
                        topLine7861 = aNextPrioLine.getName();
                    }
                    if(aNextPrioLine == null || aNextPrioLine.getWeight() == -1){
                    topLine7861="";
                    }
                    if(isShowingTransferInfoModel()){
                        closeChild((String)someData);
                    }
                    if(aNextPrioLine != null && aNextPrioLine.getWeight() == -1 && !isMCVM && hasRemoteInusecall() ){
                        topLine7861=LineModel7861.getName(1);
                    }
                    // Phrase 592 is followed by the line DN only when the focus call is neither
                    // RINGIN nor INACTIVE.
                    if(!topLine7861.equals("")&&!topLine7861.equals("Overview")
                       && ((LineModel7861)getChildByName(topLine7861).getModel()).getFocusCallState().getId() != CallControlState.RINGIN.getId()
                       && ((LineModel7861)getChildByName(topLine7861).getModel()).getFocusCallState().getId() != CallControlState.INACTIVE.getId()){
                    taskBarDisplay(PhraseTags.getPhraseText(592) + (((LineModel7861)getChild(topLine7861).getModel()).getLineDN()));
                    }
                    else taskBarDisplay(PhraseTags.getPhraseText(592));
                }
                break;
            }
            // A requested line with an empty call order loses top status first. A line that is not
            // the top is closed and the app made inactive. The next line then comes from the
            // off-hook line if any, or else the highest-priority line.
            case CallUiHmvcEvents.OVERVIEW_REQUEST_7861:{
                String becomeFocus = (String)someData;
                if(checklinecall(becomeFocus)){
                    topLine7861="";
                }
                if(!(becomeFocus.equals(topLine7861))){
                    if(this.getChild((String)someData).getModel().isOpened())
                        this.closeChild((String)someData);
                    getApplicationProxy().setApplicationActive(false, ActiveStateChangeCause.FEATURE_INACTIVE);

                }

                getApplicationProxy().reserveIdleToken(false);

                if (getOffhookLine() != null) {
                    openLine(getOffhookLine());
       		}else{
                    openLine(getHighestPriorityLine());
                }

                notifyLineChanged(topLine7861);
                break;
            }
            // Mode 0 with cancelTimer true switches focus at once and drops any dialer. The app is
            // then activated, brought into focus and given navigation, and the line is asked to
            // check for an action toast.
            case CallUiHmvcEvents.ACTIVATE_DEMAND_7861:{
                String becomeFocus = (String)someData;
                WiDebug.log(this,"ACTIVATE_DEMAND newData= "+becomeFocus);
                updateTopLineChanged((String)someData,0,true);
                getApplicationProxy().setApplicationActive(true, ActiveStateChangeCause.ACTIVE);
                getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled( true );
                getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled( true );
                getApplicationProxy().requestAppFocus();
                getApplicationProxy().reserveIdleToken(true);
                ((LineModel7861)getChild((String)someData).getModel()).performAction(CallUiHmvcEvents.CHECK_ACTION_TOAST,this,null);
                break;
            }
            case CallUiHmvcEvents.ADD_ALL_CALL_LIST_7861:{
                    Hashtable myCalls = ((LineModel7861)getChild((String)someData).getModel()).getMyCalls();
                    callBegin(((LineModel7861)getChild((String)someData).getModel()).getCallHandle(),myCalls);
                    break;
                }
            case CallUiHmvcEvents.DEL_ALL_CALL_LIST_7861:{
                    Hashtable myCalls = ((LineModel7861)getChild((String)someData).getModel()).getMyCalls();
                    callEnd(((LineModel7861)getChild((String)someData).getModel()).getCallHandle(), myCalls);
                    break;
                }
            // Marking the top as "Overview" before openLine keeps openLine from closing the line
            // again, since openLine skips closing a top named "Overview". openLine then overwrites
            // the field in each of its branches.
            case CallUiHmvcEvents.OVERVIEW_DEMAND_7861:{
                    if(((String)someData).equals(topLine7861)){
                        topLine7861 = "Overview";
                        closeChild((String)someData);
                        getApplicationProxy().setApplicationActive(false,ActiveStateChangeCause.FEATURE_INACTIVE);
                    }
                    getApplicationProxy().reserveIdleToken(false);
                    if (getOffhookLine() != null) {
                        openLine(getOffhookLine());
                    }else{
                        openLine(getHighestPriorityLine());
                    }
                    if(topLine7861.equals("")&&hasRemoteInusecall()&&!isMCVM){
                        topLine7861=LineModel7861.getName(1);
                    }
                    notifyLineChanged(topLine7861);
                    break;
                }
            // Mode 1 switches subject to the 10-second user-interaction delay, mode -1 never
            // switches, and mode 0 switches now and grabs focus. Mode is 1 with auto line focus or
            // an explicit overview, and -1 otherwise. It becomes 0 when there is no top line or
            // the top has weight -1. Example: top "" gives mode 0. A switch is requested only when
            // the sender is the highest-priority line.
            case CallUiHmvcEvents.ACTIVATE_REQUEST_7861:{
                int mode = 0;
                if ((autoChangeLineFocus || topLine7861.equals("Overview")) ) {
                    mode = 1;
                }else {
                         mode =  -1;
                     }

                if((topLine7861.equals("")) || (checkLineWeight(topLine7861))) {
                    mode = 0;
                }
                WiDebug.log(this,"ACTIVATE_REQUEST changeFocus" +  mode );
                 String AGCUDN=((String)someData);
                 if (mode != -1&&(AGCUDN).equals(getHighestPriorityLine().getName())){
                updateTopLineChanged((String)someData,mode,false);
                 }
                 if(mode == 0){
                   getApplicationProxy().requestAppFocus();
                   getApplicationProxy().setApplicationActive(true, ActiveStateChangeCause.ACTIVE);
                   getApplicationProxy().reserveIdleToken(true);
                 }
                getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled( true );
                getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled( true );
                ((LineModel7861)getChild((String)someData).getModel()).performAction(CallUiHmvcEvents.CHECK_ACTION_TOAST,this,null);
                break;
            }
            // The ring-in softkeys in someData go to the highest-priority line, unless that line's
            // model is the sender.
            case CallUiHmvcEvents.UPDATE_RINGIN_SOFTKEY_ON_FOCUS_LINE_7861:{
                LineContainer lc = getHighestPriorityLine();
                if (null != lc){
                 LineModel7861 lm = (LineModel7861)lc.getModel();
                 boolean myMatch = lm.equals(anObject);
                if (!myMatch) {
                    lm.setRinginSoftkeySet(((Feature[])someData), null);
                }
                }
                break;
            }
            // Closes the conference and transfer waiting dialogs, then builds the caller list from
            // all calls for the feature in someData. The top line child is closed before the list
            // is added and opened.
            case CallUiHmvcEvents.OPEN_ALL_CALL_LIST_7861:{
              	removeConferencWaitingDialog();
              	removeTransferWaitingDialog();
	            MenuItems cmnuItems = new MenuItems("AllCallerList");
	            ComponentFeature aComponentFeature = null;
	            CallerList7861 aFactory = null;
	            aFactory = new CallerList7861();
	            aComponentFeature = new ComponentFeature("All Caller List", true, 0,new CallerList7861.MyData((CallControlFeature)someData,allCalls.getAllCalls(),2,0,""));
	            Component aItem = aFactory.createItem(cmnuItems, "", getApplicationProxy(), aComponentFeature);
				getApplicationProxy().setApplicationActive(true,ActiveStateChangeCause.FEATURE_INACTIVE);
                getApplicationProxy().reserveIdleToken(true);
            	highlited = false;
            	closeChild(topLine7861);
            	addChild(aItem);
            	openChild(aItem.getName());
                break;
            }
            case CallUiHmvcEvents.CLOSE_ALL_CALL_LIST_7861:{
		   callerListPerformAction(CallUiHmvcEvents.CLOSE_ALL_CALL_LIST_7861,someData);  
               break;
            }
            case CallUiHmvcEvents.ALL_CALL_LIST_CHANGED_7861:{

		callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_UPDATE_ONE_CALL_7861,someData);
                break;
		}
            // Skipped while the network is unavailable, without data, or while the unregistered
            // page is shown. An existing call-ended page is updated in place. Otherwise a new
            // CallEnded is shown only if it got a non-empty name, and showCallEnded(-1) is used
            // when it did not. The top line is closed in both cases. Any exception is traced frame
            // by frame.
            case CallUiHmvcEvents.UPDATE_CALL_ENDED_7861:{
                if (isNetworkUnavailble){
                    break;
                }else if (someData == null){
                    break;
                }else if (getUregChild()!= null){
                    break;
                }
                try{
                if(isShowingCallEnded()){
                    showCallEnded((((CallEnded.MyData)someData).lineInstance));

                    getCallEnded().getModel().performAction(CallUiHmvcEvents.UPDATE_CALL_ENDED,null,someData);
                    break;
                }else{
                    Component endedComponent = null;
                    endedComponent = new CallEnded(proxy, someData);
                    getApplicationProxy().setApplicationActive(true, ActiveStateChangeCause.FEATURE_INACTIVE);
                    getApplicationProxy().reserveIdleToken(true);
                    highlited = false;
                    boolean hasCallEndWin = false;
                    if(endedComponent != null && endedComponent.getName() != null
                       && !endedComponent.getName().equals("")){
                        hasCallEndWin = true;
                        showCallEnded((((CallEnded.MyData)someData).lineInstance));


                    }else{
                        hasCallEndWin = false;
                        showCallEnded(-1);
                    }
                    closeChild(topLine7861);

                    if(hasCallEndWin){
                        addChild(endedComponent);
                        openChild(endedComponent.getName());
                    }
                }}catch(Exception e) {
                    if (TraceDefaults.checkLevel(Level.ERROR)) {
                        for(int n=0; n<e.getStackTrace().length; n++){
                            TraceDefaults.traceInterface.error(getClass().getName(),"?","FileName: " + e.getStackTrace()[n].getFileName());
                            TraceDefaults.traceInterface.error(getClass().getName(),"?","Class : " + e.getStackTrace()[n].getClassName());
                            TraceDefaults.traceInterface.error(getClass().getName(),"?","Method: " + e.getStackTrace()[n].getMethodName());
                        }
                    }
                }
                break;
            }

            case CallUiHmvcEvents.MISSEDCALLVMPAGE_CHECK:{
              checkMissedCallPage();
              break;
            }

            case CallUiHmvcEvents.SET_MCVM_TO_DIAL_FLAG_7861:{
                     WiDebug.log(this,"#######SET_MCVM_TO_DIAL_FLAG_7861");
                     iskeyfrommcvm = true;
                     if (TraceDefaults.checkLevel(Level.DEBUG)){
                         TraceDefaults.traceInterface.debug(this.getClass().getName(), "SET_MCVM_TO_DIAL_FLAG_7861","SET_MCVM_TO_DIAL_FLAG_7861=" +iskeyfrommcvm);
                     }
            break;
            }
            // isMCVM is forced on and the page is closed, and removeVMpage clears the flag again
            // when a page existed. The integer in someData becomes a keypad key name: 11 maps to
            // "0", 12 maps to "11", and any other value, such as 5, maps to its own string.
            // iskeyfrommcvm stays set so predial accepts the key.
            case CallUiHmvcEvents.RETURN_MCVM_TO_DIAL_7861:{
                if (TraceDefaults.checkLevel(Level.DEBUG)){
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "RETURN_MCVM_TO_DIAL_7861","iskeyfrommcvm=" +iskeyfrommcvm);
                }
                isMCVM = true;
                removeVMpage();
                WiDebug.log(this,"#######RETURN_MCVM_TO_DIAL_7861");
                if (iskeyfrommcvm){
                    WiDebug.log(this,"#######RETURN_MCVM_TO_DIAL_7861(123)");
                    if(((Integer)someData).intValue() == 11){
                        processKeyDownEvent((KeypadKey.getKey((String.valueOf( ((Integer)someData).intValue()-11)))));
                    }else if (((Integer)someData).intValue() == 12){
                        processKeyDownEvent((KeypadKey.getKey((String.valueOf( ((Integer)someData).intValue()-1)))));
                    }else{
                   processKeyDownEvent((KeypadKey.getKey((String.valueOf( ((Integer)someData).intValue())))));
                }
                }
                break;

            }
            // Raises the remote-in-use source flag so that predial accepts the forwarded key.
            case CallUiHmvcEvents.RETURN_TO_DIAL_7861:{
                iskeyfromRIU = true;
                processKeyDownEvent(((KeypadKey)someData));
                break;
            }
            case CallUiHmvcEvents.MISSEDCALLVMPAGE_REMOVE:{
                if (isMCVMprompts()) {
                    removeVMpage();
		 }
              break;
            }
            case CallUiHmvcEvents.NOTIFY_FORWARD_OPEN_7861:{
                hasPressedFwdAll=true;
                break;
            }
            // A barge confirm dialog already open under some line is removed first. Focus then
            // moves to the requesting line immediately, as with ACTIVATE_DEMAND_7861.
            case CallUiHmvcEvents.OPEN_CROSSLINE_BARGE_CONFIRM_DIALOG_7861:{
		if(isShowingBargeConfirmDialog()){
	            LineContainer activeDialogLineContainer =
	                              getActiveDialogLine(BargeConfirmDialog.getName());
	            if(activeDialogLineContainer != null)
	                 getLineModelFromLineContainer(activeDialogLineContainer).performAction(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG, null, getName());
		   }
                updateTopLineChanged((String)someData,0,true);
                getApplicationProxy().setApplicationActive(true, ActiveStateChangeCause.ACTIVE);
                getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled( true );
                getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled( true );
                getApplicationProxy().requestAppFocus();
                getApplicationProxy().reserveIdleToken(true);
                break;
            }
            // A hard key goes to an active conference dialog first, then to a transfer dialog, and
            // otherwise to the top line if it is a real line.
            case CallUiHmvcEvents.PROCESS_CALL_CONTROL_7861:{
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),"PROCESS_CALL_CONTROL","Process hard key event for action toast.");
                }
                Object badMsgObj = null;

                badMsgObj = getActiveDialog(ConferenceFactory.getName());
                if (badMsgObj != null ) {
                    ((Component)badMsgObj).getModel().performAction(CallUiHmvcEvents.CALL_CONTROL_MODEL,this,someData);
                    break;
                }
                badMsgObj = getActiveDialog(TransferFactory.getName());
                if(badMsgObj != null){
                    ((Component)badMsgObj).getModel().performAction(CallUiHmvcEvents.CALL_CONTROL_MODEL,this,someData);
                    break;
                }
                else{
                    if(!topLine7861.equals("")&&!topLine7861.equals("Overview")){
                    ((LineModel7861)getChild(topLine7861).getModel()).performAction(CallUiHmvcEvents.CALL_CONTROL_MODEL,this,someData);
                     }
                    break;
                }
            }
        }
    }
    /**
     * Returns true only when a line container with this name, compared ignoring case, has weight
     * -1. A missing name gives false.
     */
    public boolean checkLineWeight(String weightLineName){
        if(weightLineName == ""){
            return false;
        }
        Enumeration childrens = getChildren();
        boolean result = false;
        while (childrens.hasMoreElements()) {
            Object myObject = childrens.nextElement();
            if (myObject instanceof LineContainer) {
               LineContainer line = (LineContainer)myObject ;
               if(line.getName().equalsIgnoreCase(weightLineName) && line.getWeight() == -1 ){
                  return true;
   }
            }
             result = false;
        }
      return result;

    }

    /**
     * Returns true when the number of line containers at weight -1 equals the number of line
     * displays. Example: 3 lines with 2 at weight -1 gives false. With no line displays it returns
     * false.
     */
    public boolean checkAllLineWeight(){
        if(checkLineCount() == 0){
            return false;
        }
        Enumeration childrens = getChildren();
        int lineWeightCount = 0;
        while (childrens.hasMoreElements()) {
                Object myObject = childrens.nextElement();
                if (myObject instanceof LineContainer) {
                   LineContainer line = (LineContainer)myObject ;
                   if(line.getWeight() == -1){
                    lineWeightCount++;
                   }
                }
            }
            if(lineWeightCount == checkLineCount()){
            return true;
            }else{
            return false;
            }
        }

       /**
        * Returns true when the named line exists and its call order is empty.
        */
       public boolean checklinecall(String weightLineName){
        Enumeration childrens = getChildren();
         while (childrens.hasMoreElements()) {
              Object myObject = childrens.nextElement();
              if (myObject instanceof LineContainer) {
                 LineContainer line = (LineContainer)myObject ;
                 if(line != null&&(((LineModel7861)line.getModel()).getName().equalsIgnoreCase(weightLineName)) && (((LineModel7861)line.getModel()).getMyCallOrder().size()) == 0){
                 return true ;
                 }
                  }
             }
                return false;
        }


    /**
     * Looks only at the container whose model has line instance 1. It reads count[0] as the total
     * and count[7] as the remote-in-use count. Example: 2 and 2 gives true, 2 and 1 gives false,
     * and 0 calls gives false.
     */
    public boolean hasRemoteInusecall(){
        Enumeration childrens = getChildren();
        boolean result = false;
        while (childrens.hasMoreElements()) {
            Object myObject = childrens.nextElement();
            if (myObject instanceof LineContainer) {
                LineContainer line = (LineContainer)myObject ;
                if(line != null&&(((LineModel7861)line.getModel()).getLineInstance()==1)){
                    int count[] = ((LineModel7861)line.getModel()).calcCallCount();
                    int totalCallCount = count[0];
                    int remoteInuseCount =count[7];
                    if(totalCallCount > 0&&remoteInuseCount==totalCallCount){
                        return true;
}
    }
    }

        }
        return result;
        
    }

    /**
     * The same test across every line. It is false when there are no calls at all, and true only
     * when the remote-in-use count equals the total number of calls.
     */
    public static boolean hasAllLineRemoteInusecall(){
        boolean result = false;
        int allLines_totalRemoteInusings = OverviewModel.getNumActiveCallsOnAllLines(CallControlState.REMOTEINUSE);
        CallInfoIF[] allLinesCalls = CallAgent.getInstance().getAllCallsOnAllLines();
        if(allLinesCalls.length>0){
        if(allLinesCalls.length == allLines_totalRemoteInusings){
            return true;
    }
        return false;
        }
        return result;
    }

    /**
     * Counts children whose item display class is exactly LineItemDisplay7861, not a subclass.
     * Callers compare the result with getAllLines().length to know whether every line has been
     * built.
     */
    public int checkLineCount(){
        int lineCount = 0;
        Enumeration children = getChildren();
        while(children.hasMoreElements()) {
            Component component = (Component)children.nextElement();
            if (component.getView().getControl().getItemDisplay().getClass() == LineItemDisplay7861.class) {
                lineCount++;
            }
        }
       return lineCount;
    }

    /**
     * Runs only once every line has its display. It resyncs MyLineitemsData, clears the page flag
     * and counts voicemail lines and counts. Lines with lamp policy 1 or lower do not mark a
     * voicemail line, but their counts still add to voice_cnt. It then arms
     * hasupdateMyLineitemsDataInfo. With a voicemail line this happens when the voicemail count or
     * the missed total is above 0. Without one it happens only when the missed total is above 0.
     */
    private  void checkVoiceMailStateWhenCreateLine() {
        int lineCount = checkLineCount();
        int voice_cnt = 0;
        if ((lineCount == 0) || (lineCount != (CallAgent.getInstance()).getAllLines().length)) {
            return;
        }
        if (TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                "checkVoiceMailState","isMCVM =" +isMCVM);
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                "checkVoiceMailState","getMissedPageState =" +getMissedPageState());
        }
        if (MyLineitemsData != null) {
            if (TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                "checkVoiceMailState","MyLineitemsData is not null");
            }
            // With an unchanged size, a rebuild happens only on a line or DN mismatch. A changed
            // size always rebuilds, and the refresh follows in both cases.
            if(lineCount == MyLineitemsData.length){
                compareMyLineitemsDataInfo(lineCount);
            }else{
             updateMyLineitemsDataInfo(lineCount);
            }
            updateMCVMInfo();
            } else {
            if (TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "checkVoiceMailState","MyLineitemsData is null");
            }
                updateMCVMInfo();
            }

            if(getMissedPageState()) {
            setMissedPageState(false);
        }

        boolean hasVoiceMail = false;
        int has_vm_line = 0;
        for (int i = 0; i < lineCount; i++) {
            SipLineProperty lineState = SipLineProperty.getInstance(i+1);
            int mwiPolicy = lineState.msgWaitingLampPolicy;
            if (checkVoiceMailState(i) && mwiPolicy>1) {
                has_vm_line++;
            }
            voice_cnt += checkVoiceMailCount(i);
        }
        if (has_vm_line > 0) {
            hasVoiceMail = true;
        }
        setAllLineMissedCallCount();
        if (hasVoiceMail) {
            if ( voice_cnt > 0 || AllLine_missed_call_cnt > 0) {
        hasupdateMyLineitemsDataInfo = true;
            }
            else {
        hasupdateMyLineitemsDataInfo = false;
            }
        }
        else {
        hasupdateMyLineitemsDataInfo = false;
            if (AllLine_missed_call_cnt > 0){
            hasupdateMyLineitemsDataInfo = true;
            }
        }
    }

    /**
     * Acts only when every line has weight -1. If the page flag is set, predial is left alone and
     * an open page is kept. Otherwise isMCVM is forced on and the page reopened. If the flag is
     * not set but isMCVM is on, the page opens unless it is already present.
     */
    protected void checkMissedCallPage() {
        if (TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                "checkMissedCallPage"," checkAllLineWeight ="+ checkAllLineWeight());
        }
        if (checkAllLineWeight()) {
            if (getMissedPageState() == true) {
                if (TraceDefaults.checkLevel(Level.DEBUG)){
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "checkMissedCallPage"," we already have a missed call page before");
                }
                if(PredialModel.isPreDial){
                } else if (isMCVMprompts()) {
                    return;
                }else{
                    isMCVM = true;
                    onactivated_MCVM();
                }
            } else if (isMCVM) {
                if (isMCVMprompts())
                return;
                if (TraceDefaults.checkLevel(Level.DEBUG)){
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "checkMissedCallPage"," open a missed call page");
                }
                    onactivated_MCVM();
            }
        }
    }
    /**
     * Returns the first CallEnded child found while holding callEndChildLookup, or null when there
     * is none.
     */
    public CallEnded getCallEnded() {
        Object callEndDisChild = null;
        synchronized (callEndChildLookup) {
            Component result = null;
            for (Enumeration enumeration = getChildren(); enumeration.hasMoreElements(); ) {
                callEndDisChild = null;
                if ((callEndDisChild = enumeration.nextElement()) instanceof CallEnded) {
                    result = (Component) callEndDisChild;
                    return (CallEnded) result;
                }
            }
            return null;
        }
    }
    /**
     * Searches the children of each line container's model for a name starting with aDialogName.
     * It returns the first container that has one, or null.
     */
    protected LineContainer getActiveDialogLine(String aDialogName){
        boolean found = false;
        LineModel7861 lineModel = null;
        LineContainer aLineContainer = null;
        Enumeration childEnumeration = null;
        Enumeration myEnumeration =  getChildren();
        while(myEnumeration.hasMoreElements()){
            while(myEnumeration.hasMoreElements()){
                Object object = myEnumeration.nextElement();
                if(object instanceof LineContainer){
                    aLineContainer = (LineContainer)object;
                    if(aLineContainer != null){
                            lineModel = (LineModel7861)aLineContainer.getModel();
                            childEnumeration = lineModel.getChildren();
                        while(childEnumeration.hasMoreElements()){
                            if(((Component)childEnumeration.nextElement()).getName().startsWith(aDialogName)){
                                found = true; 
                                break;
                            }
                        }
                        if(found){
                            return aLineContainer;
                        }
                    }
                }
            }
        }
      return null;
    }

    /**
     * An open MCVM page is closed when a call appears that is not remote in use, or when a line
     * goes off hook. The page flag is cleared only in the off-hook case. The call then goes to the
     * superclass.
     */
    public void callBegin(CallNumberHandle call, Hashtable  _myCalls){
        if(isMCVMprompts() && ( !hasAllLineRemoteInusecall() || getOffhookLine() != null ) ){
            removeVMpage();
            if (getOffhookLine() != null)
                setMissedPageState(false);
        }
        super.callBegin(call,_myCalls);
    }

    /**
     * Drops the call from the all-calls container and removes its caller-list entry, which is
     * looked up by call name in _myCalls. FIPS is opened once no calls remain on any line. While
     * isMCVM is set, the page data is refreshed.
     */
    public void callEnd(CallNumberHandle call, Hashtable _myCalls){
        allCalls.callEnd(call,_myCalls);
        isDialing = false;
        callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_DELETE_ONE_CALL_7861,_myCalls.get(getCallName(call.callNumber)));
            if ((CallAgent.getInstance().getAllCallsOnAllLines()).length == 0) {
                openFIPS();
            }
        if (isMCVM) {
            if (TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "callEnd","has a missed call page");
            }
             updateMCVMInfo();
        }
    }
    public boolean getAllLinecall(){
        boolean result = false;
        CallInfoIF[] allLinesCalls = CallAgent.getInstance().getAllCallsOnAllLines();
        if(allLinesCalls.length > 0){
            return true;
        }
        return result;
    }
    /**
     * Reopens an existing child with the app marked FEATURE_INACTIVE. The predial variant below
     * uses ACTIVE and reOpenChild instead. Both return false when no child has the name.
     */
    private boolean reopenChildByName(String aComponentName) {
        Component aChild = null;
        aChild = getChildByName(aComponentName);
        if(aChild != null) {
            getApplicationProxy().setApplicationActive(true, ActiveStateChangeCause.FEATURE_INACTIVE);
            getApplicationProxy().reserveIdleToken(true);
            highlited = false;
            openChild(aChild.getName());
            return true;
        }
        return false;
    }
    private boolean reopenPredialChildByName(String aComponentName) {
        Component aChild = null;
        aChild = getChildByName(aComponentName);
        if(aChild != null) {
            getApplicationProxy().setApplicationActive(true, ActiveStateChangeCause.ACTIVE);
            getApplicationProxy().reserveIdleToken(true);
            highlited = false;
            reOpenChild(aChild.getName());
            return true;
        }
        return false;
    }
    /**
     * While the all-call list or the call-ended page is showing, only the name is recorded.
     * Otherwise a change to a different line is delayed or dropped: mode -1 drops it, and mode 1
     * within 10 s of user interaction re-arms the timer for the rest of that window. Mode 0, or an
     * older interaction, switches now, but only when no dialer is open or cancelTimer is set.
     */
    protected void updateTopLineChanged(String newData,int mode,boolean cancelTimer){
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "UE updateTopLineChanged7861()",
                    "got newTopLine msg:"+ newData);
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "UE updateTopLineChanged7861()","got topLine7861 msg:" + topLine7861);
        }
             if(LineModel7861.show_all_call_list){
                topLine7861 = newData;
            }else if(isShowingCallEnded()){
               topLine7861 = newData;
            }else{
                if(topLine7861.equalsIgnoreCase(LineModel7861.getName(1)) && hasPressedFwdAll == true){
                    topLine7861="";
                    hasPressedFwdAll=false;
                }
            if(!topLine7861.equals(newData))
               {
                // a focus change requested shortly after user interaction is postponed by the timer
                if(mode != 0 && (mode == -1 || ((System.currentTimeMillis() - getLastUserInteraction()) < 10000))){
                    if (mode != -1){
                        if(theTimer != null){
                            // The interval is the rest of the 10 s window. Example: an interaction
                            // 4000 ms ago gives a timer of 6000 ms.
                            theTimer.setInterval(10000 - (System.currentTimeMillis() - getLastUserInteraction()),1);
                        }else {
                            theTimer = new Timer(timerProxy,10000 - (System.currentTimeMillis() - getLastUserInteraction()),1,"OverviewModel");
                        }
                    }
                }else {
                    if(theTimer != null){
                       theTimer.cancel();
                    }
                    if (dialerName.equals("") || cancelTimer) {
                        boolean reopened = false;
                        // When an old real top existed, it is closed and the method returns after
                        // notifying, without opening the new top here. The new line is opened
                        // directly only when there was no real old top and the app is in focus.
                        if (!topLine7861.equals("") && !topLine7861.equals("Overview")) {
                                String oldTopLine = topLine7861;
                                topLine7861 = newData;
                                WiDebug.log(this, "oldTopLine = " + oldTopLine + ", topLine = " +topLine7861);
                                closeChild(oldTopLine);
                                reopened = true;
                            }

                        if( cancelTimer){
                            removeChild(dialerName);
                            dialerName = "";
                        }
                        topLine7861 = newData;
                        highlited = false;
                        notifyLineChanged(topLine7861);
                        if (reopened) {
                            return;
                        }else if (getApplicationProxy().isAppInFocus()) {
                            updateChildren(true);
                            openChild(topLine7861);
                        }
                    }
                     }

               }
            }

  }
    protected OverviewModel.MyCallAgentListener getCallAgentLinstener(){
        return new MyCallAgentListener7861();
    }
    /**
     * Delegates to the top line's model. With no real top line it reports INACTIVE.
     */
    public final CallControlState getFocusCallState() {
        if(!topLine7861.equals("")&&!topLine7861.equals("Overview")){
        return ((FocusCallInfoIF)getChild(topLine7861).getModel()).getFocusCallState();
        }else
        return CallControlState.INACTIVE;
    }
    public String getTopLine(){
        return topLine7861;
    }
    /**
     * Returns 0 when no child matches the top line name, which includes "" and "Overview".
     */
    public int getTopLineInstance(){
        Component topChild = null;
        int topLineInstance = 0;
        topChild = getChild(topLine7861);
        if(topChild == null){
            topLineInstance  = 0;
        }else{
            topLineInstance = ((LineModel7861)topChild.getModel()).getLineInstance();
        }
        if(TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug("OverviewModel7861", "?","getTopLineInstance topLineInstance=" +topLineInstance);
        }
        return topLineInstance;
      }
    /**
     * Resumes or pauses each line display, depending on the argument.
     */
    protected void updateChildren(boolean toResume){
        Enumeration children = getChildren();
        LineItemDisplay7861 lidisplay = null;
        while(children.hasMoreElements()) {
            Component component = (Component)children.nextElement();
            if (component.getView().getControl().getItemDisplay().getClass() == LineItemDisplay7861.class) {
                lidisplay = (LineItemDisplay7861)component.getView().getControl().getItemDisplay();
                if(toResume == true){
                    lidisplay.resumeMe();
                }else{
                    lidisplay.pauseMe();
            }
            }
        }
    }
    protected void updateFirstLine(){
        if(firstLineFeature7861 != null ){
            firstLineFeature7861.changed();
        }
    }

    public String getTaskBarNumber(){
        String taskBarDN = "";
        String lineDN = "";
        int instanceNo = 0;
        instanceNo = ((LineModel7861)getChild(topLine7861).getModel()).getLineInstance();
        if(SystemManager.getPropertyManager().propertyExists(LineProperty.createPropertyName(instanceNo))){
            LineProperty lineProperty = (LineProperty)(SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(instanceNo)));
            taskBarDN = lineProperty.getFullyQualifiedDn();
            lineDN = lineProperty.getDn();
        }
        if (changedND!=""){
            return changedND;
        }
        if (instanceNo == 1){
            return taskBarDN.equals("")?lineDN:taskBarDN;
        }else
            return lineDN;
    }


    /**
     * Updates the task bar text, then tells every application GUI listener the focus line
     * instance. The instance is 1 when _topLine is "" or "Overview", and FIPS is removed only for
     * a real line. Callers pass topLine7861, so the first test and the model lookups refer to the
     * same line.
     */
    public int notifyLineChanged(String _topLine){
        if (!topLine7861.equals("") && !topLine7861.equals("Overview") &&
                ((LineModel7861)getChildByName(_topLine).getModel()).getFocusCallState().getId() != CallControlState.RINGIN.getId() &&
                ((LineModel7861)getChildByName(_topLine).getModel()).getFocusCallState().getId() != CallControlState.INACTIVE.getId() )
            taskBarDisplay(PhraseTags.getPhraseText(592) + getTaskBarNumber());
        else taskBarDisplay(PhraseTags.getPhraseText(592));
        int lineInstnce = 1;
        if(!_topLine.equals("") && !_topLine.equals("Overview")){
            lineInstnce = ((LineModel7861)getChild(_topLine).getModel()).getLineInstance();
            removeFIPS(); 
}
        Interface[] appGuiLstnrs = SystemManager.getApplicationManager().getAppGuiLstnrs();
        for( int i = 0; i < appGuiLstnrs.length; i++){
            ((IApplicationGuiListener)appGuiLstnrs[i]).inFocusLineChanged(lineInstnce);
        }
        return lineInstnce;
    }

    /**
     * If several children match the prefix, the last one receives the action. Nothing is sent when
     * someData is null.
     */
    protected void callerListPerformAction(int anAction,Object someData) {
        Component child = null;
        Enumeration children = getChildren();
        while(children.hasMoreElements()) {
            Component component = (Component)children.nextElement();
            if (component.getName().startsWith(CallerList7861.getName())) {
                child = component;
            }
        }
        if ((null != child) && (null != someData)) {
            child.getModel().performAction(anAction,this,someData);
        }
    }

    /**
     * Removes the call-ended child, then restores the overview only if no other dialog is showing.
     * A pressed key is taken from the model only when its close type is 2. With no top line and no
     * predial key, the app goes idle. Focus loss is deferred while the volume bar is visible:
     * isCallEndPageShow lets propertyChanged release focus once the bar hides.
     */
    protected void handleCallEnded(Object aCallEndedModel,String aCallEndedChildName){
        try {
            Skin.WINDOW_CALLEND.hide();
            removeChild(aCallEndedChildName);
            synchronized(synchObjectForCallEnded) {
                if(!isShowingCandidateCallsList() &&
                   !isShowingConfirmDialog() &&
                   !isShowingCrossLinePrompts() &&
                   !isShowingBargeConfirmDialog() &&
                   !isShowingTransferModel() &&
                   !isShowingTransferModel() &&
                   !isShowingTransferInfoModel() &&
                   !isShowingConferenceModel() &&
                   !isShowingCallerList() &&
                   !isShowingActionToastModel()) {
                    activate();
                    KeypadKey aPrePressedKey = null;
                    if(2 == ((CallEndedModel)aCallEndedModel).getCloseType()){
                        aPrePressedKey = ((CallEndedModel)aCallEndedModel).getPressedKey();
                    }
                    if(topLine7861.equals("") && !isPredialKey(aPrePressedKey)){

                        getApplicationProxy().setApplicationActive(false, ActiveStateChangeCause.FEATURE_INACTIVE);
                        getApplicationProxy().reserveIdleToken(false);
                        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled( true );
                        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled( true );
                        if (getApplicationProxy().isAppInFocus()){
                            if (volumebar.getState() == true){
                                isCallEndPageShow = true;
                            }else {
                                getApplicationProxy().requestLoseAppFocus(ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
                            }
                        }
                    }
                }
           }
       }catch(Exception e) {
           if (TraceDefaults.checkLevel(Level.ERROR)) {
               for(int n=0; n<e.getStackTrace().length; n++){
                   TraceDefaults.traceInterface.error(getClass().getName(),"?","FileName: " + e.getStackTrace()[n].getFileName());
                   TraceDefaults.traceInterface.error(getClass().getName(),"?","Class : " + e.getStackTrace()[n].getClassName());
                   TraceDefaults.traceInterface.error(getClass().getName(),"?","Method: " + e.getStackTrace()[n].getMethodName());
               }
           }
       }
    }


    /**
     * The two lock counters make repeated notifications alternate. Example: true, true, true calls
     * fullRegisterTrue on the first and third. A registered notification resets unRegisterLock,
     * and an unregistered one resets registerLock. While a real top line is open, an unregistered
     * notification only clears the registration and dial flags and leaves the line on screen.
     */
    protected  void handleFullRegister(Property property){
		    if (TraceDefaults.checkLevel(Level.DEBUG)) {
		        TraceDefaults.traceInterface.debug(this.getClass().getName(),
		                "UE INFO handleFullRegister()",
		                "got handleFullRegister msg");
		    }
		    boolean fullRegister=((BooleanProperty)property).getValue();


		    registerState.set(fullRegister);
		    if(registerState.look()){
		        unRegisterLock=0;
		        if(registerLock==0){
		            fullRegisterTrue();
		            registerLock=1;
		        }else registerLock=0;
		    }else{
		        registerLock=0;
		        if(unRegisterLock==0){
		        	if(topLine7861.equals("")||topLine7861.equals("Overview")){
		                fullRegisterFalse();
		                unRegisterLock=1;
		            }else  {
		              isRegistered=false;
		              onhookDialAvailable  = false;
		              lineIdOfTransferModel = -1;
		            }
		        }else {unRegisterLock=0;
		        }
		    }

	  }

    /**
     * Closes the top line and any dialer, then picks the unregistered message. The
     * network-unavailable, EMCC and call-agent-not-ready cases set a message. The unprovisioned
     * prompt updates the unregistered page directly, and a released or duplicated IP address shows
     * no message. The page opens only when a message was chosen. Afterwards the call-ended page
     * closes, reservations and the timer are released, and the keypad listener is detached.
     */
    protected void unregistered(boolean isStateChanged){
        if(!topLine7861.equals("")){
            closeChild(topLine7861);
            topLine7861="";
            notifyLineChanged(topLine7861);
        }
        if(!dialerName.equals("")){
            removeChild(dialerName);
            dialerName = "";
            openHighestPriorityLine();
        }
		boolean callpreservation = false;
		try{ 
			// the call preservation state is read but not applied
			((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).getValue();
		}catch(Exception e){
			TraceDefaults.traceInterface.info("OverviewModel","?","unregistered----------e=" +e);
		}
        if(callpreservation == false){
        String regMessage = "";
        if (isNetworkUnavailble()){
            regMessage  =  PhraseTags.getPhraseText(1403);
        }
           else if (isIpAddressReleased() || isIPAddressDuplicated() ){
           }
        else if((regStatePrompt != null) && ((regStatePrompt.equals(UNPROVISION))) ){
                    updateUnregStatusPage(PhraseTags.getPhraseText(4936));
                }
                else if (isEMCCLogInOrLogOut()) {
                    regMessage = PhraseTags.getPhraseText(1402);
                }                       
        else if ((!CallAgent.getInstance().getCallAgentState())) {
            regMessage  =  PhraseTags.getPhraseText(5085);                
        }              
        if (regMessage != ""){
            openUnregStatusPage(regMessage);
        }
		}
        CallEnded callEndedPage = null;
        if(isShowingCallEnded() && (callEndedPage=getCallEnded())!=null){
                callEndedPage.getModel().performAction(CallUiHmvcEvents.CLOSE_CALL_ENDED, null, this);
        }
        statusDisplay("");
            // Dynamic features are replaced by a one-element array holding null.
            Feature[] fs = new Feature[1];
            fs[0] = null;
            setDynamicFeatures(fs);
        getApplicationProxy().setApplicationActive(false, ActiveStateChangeCause.FEATURE_INACTIVE);
        lineReservation.setRequested(false);
        speedDialReservation.setRequested(false); 
        dynamicFeatureReservation.setRequested(false);
        if(theTimer != null) {
            theTimer.cancel();
        }
        if(isStateChanged){
            notifyView(CallUiHmvcEvents.UNREGISTERED);
        }
        OverviewContainer.unregisterKeyPadListener(null);

    }
    protected ComponentModel getLineModelFromLineContainer(LineContainer lineContainer){
        return (LineModel7861)lineContainer.getModel();
    }

    /**
     * Builds the line's feature, display and container, registers the view and announces the line
     * to the view. The feature created for lineInst 0 is kept for updateFirstLine. The shared
     * all-calls container is created only once. Any open MCVM page is closed because the set of
     * lines changed. When registered, voicemail state is recomputed, which may arm the pending
     * page open.
     */
    public void handleCreateLine(int lineInst,LineFeature line,Feature aFeature,ILine aLine) {
         final ComponentFeature aComponentFeature = new LineComponentFeature(line.getLabel(), true, line.getState(),line);
         aComponentFeature.setInvocationFlags(6);

         WiDebug.print(this,"model = 7861 createLine position = " + lineInst);
         // Skin coordinates are set before the display is constructed.
         Skin.setCoordinate();
         final LineItemDisplay7861 itemDisplay = new LineItemDisplay7861(aFeature,aComponentFeature,lineInst);
         final LineContainer _lineContainer = new LineContainer(getApplicationProxy(),aLine,aComponentFeature,line,itemDisplay);
         itemDisplay.setLineContainer(_lineContainer);
         addChild(_lineContainer);

         itemDisplay.register(_lineContainer.getView());
         itemDisplay.setDnForAllLine(lineInst, itemDisplay.getDn());
         notifyView(CallUiHmvcEvents.ADD_LINE_7861,itemDisplay);
          if(lineInst == 0){
             firstLineFeature7861 = aComponentFeature;
          }
         aComponentFeature.changed();
         if(!allCallsCCreated) {
                 allCalls = new AllCallsContainer(getApplicationProxy());
                 addChild(allCalls);
                 allCallsCCreated = true;
           }

         if(isMCVMprompts()) {
            removeVMpage();
         }
         if(isRegistered)
         checkVoiceMailStateWhenCreateLine();
     }


    protected class MyCallAgentListener7861 extends OverviewModel.MyCallAgentListener {

        protected MyCallAgentListener7861() {
            super();
        }

        /**
         * Line creation is ignored until the call agent reports itself ready.
         */
        public void createLine(int lineInst,LineFeature line,Feature aFeature,ILine aLine) {
            if(TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),"createLine(7861)","createLine message");
            }

            if(!(CallAgent.getInstance()).getCallAgentState()) {
                if(TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(this.getClass().getName(),"?","createLine(7861) when CallAgent is not ready yet! Ignore the consequent handling");
                }
                return;
            }
            handleCreateLine(lineInst,line,aFeature,aLine);
        }

        /**
         * The container and its list item are both removed by the name derived from the line
         * instance. The first-line feature is forgotten when instance 1 goes away.
         */
        public final void disposeLine(final LineFeature line) {
            removeChild(LineContainer.getName(line.getInstance()));
            removeListItem(LineContainer.getName(line.getInstance()));
            notifyView(CallUiHmvcEvents.REMOVE_LINE,line);
            if(line.getInstance() == 1 ){
                firstLineFeature7861 = null;
               }


        }

        /**
         * Ignored while a cross-line prompt is showing. Otherwise focus is requested, and the idle
         * token is reserved only when a real top line is open.
         */
        public void activate(boolean on_hook) {
            if(isShowingCrossLinePrompts()) {
                if(TraceDefaults.checkLevel(Level.DEBUG)) {
                     TraceDefaults.traceInterface.debug(this.getClass().getName(),"activate","cannot override active dialog!");
                }
                return;
            }
            getApplicationProxy().requestAppFocus();
            if(!topLine7861.equals("") && !topLine7861.equals("Overview")){
              getApplicationProxy().reserveIdleToken(true);
              }
        }
    }

}
