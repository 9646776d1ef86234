/*
 * Model for the conference-setup screen, built on ConfTransModel. On a fresh start it sets the
 * title, asks the invoked call to begin a conference unless a rollover line is present, then runs
 * the parent setup. On reactivation it re-seeds the new and focus call fields from the invoked
 * feature. featureInvoked routes each softkey and line key to the new call, the focus call or the
 * parent model, using the inherited newCallState, invokedCallState and focus fields. A completed
 * conference sets OverviewModel's completion flag, and dispose resets its conference marker.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callui.CallComponentFeature;
import cip.callui.market.OverviewModel;
import cip.comp.ItemComponentInterface;
import cip.debug.utility.WiDebug;
import cip.go4.Features;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.push.UriRegistry;
import cip.sipcc.FeatureController;
import cip.sipcc.NativeCCAPIDeviceInfoJni;
import cip.sipcc.NativeCCAPIDeviceJni;
import cip.util.List;

public class ConferenceModel extends ConfTransModel implements IFeatureListener {

    /**
     * Constructor
     *
     * @param name
     * @param label
     * @param parentProxy
     * @param feature - The feature we will invoke for conference
     * @param calllist
     * @param ccf - The CallComponentFeature that the conference operation will use
     * @param line
     * @param lockedState
     * @param isReactivate
     * @param rlist
     */
    public ConferenceModel(
            String name,
            String label,
            ItemComponentInterface parentProxy,
            Feature feature,
            List calllist,
            CallComponentFeature ccf, ILine line, int lockedState,boolean isReactivate, ILine rlist) {
        // The menu is a fresh MenuItems. rlist is kept as the rollover line, and its presence
        // suppresses the initial CONFERENCE request.
        super(name, label, parentProxy, new MenuItems("Complete conference"), feature, calllist, ccf,line, lockedState);
        this.isReactivate = isReactivate;
        lineCommandSinkRollover = rlist;
    }

    /**
     * Invoke the intended feature immediately--the label shows the feature name
     */
    protected void initialize() {
        // A reactivated screen skips the CONFERENCE request because init reuses the invoked call
        // as the new call.
        if(isReactivate){
            setTitle(getTitleString());
            init();
        }else{
            setTitle(PhraseTags.getPhraseText(1417));
            if (lineCommandSinkRollover == null){
                invokedFeature.getCallCommandProxy().featureInvoked(CallControlFeature.CONFERENCE, 0);
            }
            super.initialize();
        }
    }

    /**
     * OverviewModel's conference marker is reset to -1 before the parent cleanup.
     */
    protected void dispose() {
        OverviewModel.showConferenceModel(-1);
        super.dispose();
    }

    /**
     * There are three cases. If there is no menu, an empty list or a new call ringing out, the
     * line key is just pressed. On this model's own line the key swaps: it resumes whichever call
     * is on local hold, checking the new call first, and makes that call the focus. On any other
     * line it presses the key, cancels the pending conference on the focus call if there is one,
     * and closes the screen.
     */
    public void pressLineKey(LineFeature lineFeature) {
        if(theMenu==null || theMenu.getMenuList().size()<=0 || newCallState == CallControlState.RINGOUT)
            lineFeature.invoke(0);
        else if(lineFeature.getInstance()==lineInstance){
            // Resume held call.
            if(newCallState == CallControlState.LOCALHOLD){
                newCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                focusCallFeature=newCallFeature;
                focusCallHandle=newCallHandle;
            }
            else if(invokedCallState == CallControlState.LOCALHOLD){
                invokedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                focusCallFeature=invokedCallFeature;
                focusCallHandle=invokedCallHandle;
            }
        }
        else{
            lineFeature.invoke(0);
            if (focusCallFeature != null){
                focusCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.CANCEL_XFRCONF, 0);
            }
            removeMe();
        }
    }

    /**
     * Acts only when the new call is held, ringing out or connected; in any other state nothing
     * happens and the screen stays open.
     */
    public void invokeConference(){
        if(newCallState == CallControlState.LOCALHOLD ||
                newCallState == CallControlState.RINGOUT ||
                newCallState == CallControlState.CONNECTED){
            newCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.CONFERENCE, 0);
            OverviewModel.setConfComplete(true);
            removeMe();
        }
    }

    protected Feature[] getRingOutFeatures() {
        Feature [] rtnFeatures = {null,null};
        rtnFeatures[0] = Features.createApplicationFeature(Features.CANCEL);
        rtnFeatures[1] = Features.createApplicationFeature(Features.CONFERENCE);

        return rtnFeatures;
    }

    /**
     * The third slot stays null unless swap is enabled.
     */
    protected Feature[] getConnectedFeatures() {
        Feature [] rtnFeatures = {null,null,null};
        rtnFeatures[0] = Features.createApplicationFeature(Features.ENDCALL);
        rtnFeatures[1] = Features.createApplicationFeature(Features.CONFERENCE);
        if (FeatureController.isSwapEnabled())
            rtnFeatures[2] = Features.createApplicationFeature(Features.SWAP);

        return rtnFeatures;
    }

    public void featureInvoked(Feature f, int command) {
        // With no new call there is nothing to join, so the screen logs and closes.
        if(newCallFeature==null){
        	WiDebug.log(this, "#####When conference, callAgent can't produce a new call.");
            removeMe();
            return;
        }

        // This is an exact class match, so subclasses of CallControlFeature fall through to the
        // data-based branches below.
        if (f.getClass() == CallControlFeature.class) {
            if(f.equals(CallControlFeature.CONFERENCE)){
                boolean isCucmNonCme = false;
                // The device-info handle is released right after its CUCM mode is read. A mode
                // value of 1, or CME, blocks the conference while the new call is still ringing
                // out.
                int deviceInfoId = NativeCCAPIDeviceJni.CCAPIDevicegetDeviceInfo(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID());
                //get the CUCM mode type
                int curTypeValue = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCUCMMode(deviceInfoId);
                NativeCCAPIDeviceJni.CCAPIDevicereleaseDeviceInfo(deviceInfoId);
                if (curTypeValue == 1 || FeatureController.isCME()) {
                    isCucmNonCme = true;
                }

                if (isCucmNonCme && newCallState == CallControlState.RINGOUT) return;
                invokeConference();

            }
            else if (f.getData() != null  && (((Integer)f.getData()).intValue()==104
                    || ((Integer)f.getData()).intValue()==101)) {
                // This path completes the conference without the ring-out check above. The cast
                // needs Integer data.
                invokeConference();
            }
            else if(f.equals(CallControlFeature.HOLD)){
                // The pending conference is cancelled before the focus call is put on hold, then
                // the screen closes.
                focusCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.CANCEL_XFRCONF, 0);
                focusCallFeature.getCallCommandProxy().featureInvoked(f, 0);
                removeMe();
            }
            else if(f.equals(CallControlFeature.TRANSFER)){
                ;
            }
            else{
                // Any other call-control feature goes to the focus call, and the screen stays
                // open.
                focusCallFeature.getCallCommandProxy().featureInvoked(f, 0);
            }
        } else if (f.getData() != null && f.getData().getClass() == LineFeature.class) {
            pressLineKey((LineFeature) f.getData());
        } else if (f.getData().equals(Features.NEW_DELETE)) {
            newCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.BACKSPACE, 0);
        } else if (f.getData().equals(Features.REDIAL)) {
            newCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.REDIAL, 0);
        } else if (f.getData().equals(Features.CANCEL)) {

            newCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            removeMe();
        } else if (f.getData().equals(Features.CONFERENCE)) {
            // Unlike invokeConference, this sends CONFERENCE to the new call without closing the
            // screen or setting the completion flag.
            newCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.CONFERENCE, 0);
        } else if (f.getData().equals(Features.RECENTS)) {
            UriRegistry.executeUri("Key:CallHistory");
        } else if (f.getData().equals(Features.SWAP)) {
            // Resume held call.
            if(newCallState == CallControlState.LOCALHOLD){
                newCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                focusCallFeature = newCallFeature;
                focusCallHandle=newCallHandle;
            } else if(invokedCallState == CallControlState.LOCALHOLD){
                invokedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                focusCallFeature = invokedCallFeature;
                focusCallHandle=invokedCallHandle;
            }
        }else if (f.getData().equals(Features.ENDCALL)) {
            focusCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            removeMe();
        }
        else if (f.getData().equals(Features.CALLLIST)) {
            // For cross-line use with exactly one held call, a confirm dialog opens for that call.
            // With several held calls, the candidate list shows them. Otherwise the candidate list
            // shows all calls with a different second argument.
            if (getHoldFeatureList().size() == 1 && isCrossLineFeature()){
                notifyParentModel(
                        CallUiHmvcEvents.OPEN_CONFIRM_DIALOG,
                        getHoldFeatureList().getFirst(),
                        new Integer(1));
            }else if (getHoldFeatureList().size()>1 && isCrossLineFeature()){
                notifyParentModel(
                        CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST,
                        getHoldFeatureList(),
                        new Integer(1));
            }else{
                notifyParentModel(
                    CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST,
                    getAllCallsFeatureList(),
                    new Integer(128));
            }
        }

    }
    protected String getTitleString(){
        return PhraseTags.getPhraseText(1416);
    }

    /**
     * Both the focus and the new call become the invoked call, and the call list is restored from
     * preCallFeatureList. saveNewCallState records the starting state, and all these fields are
     * set before super.initialize runs.
     */
    protected void init(){
        this.focusCallFeature = invokedFeature;
        this.focusCallHandle=invokedFeature.getCallHandle();
        this.callFeatureList = this.preCallFeatureList;
        this.newCallFeature = this.invokedFeature;
        this.newCallHandle=invokedFeature.getCallHandle();
        this.newCallState = CallControlState.getState(invokedFeature.getState());
        this.newCallAgentFeature=(CallFeature) invokedFeature.getData();
        saveNewCallState = newCallState;
        super.initialize();
    }

    /**
     * Dispatches messages from our children.
     *
     * @param msg - The message command
     * @param first - The first of two message arguments
     * @param second - The second of two message arguments
     */
    protected final void myPerformAction(int msg, Object first, Object second) {
        switch (msg) {
        case CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL:
            // The pending conference is cancelled before the model deactivates and removes itself.
            // Other messages fall through to the parent.
            if (focusCallFeature != null)
                focusCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.CANCEL_XFRCONF, 0);
            super.deactivated();
            removeMe();
            break;

        default:
            super.myPerformAction(msg, first, second);
        }
    }
}
