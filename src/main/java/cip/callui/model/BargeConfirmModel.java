/*
 * Runs a confirmation dialog for barging into a call on one line. It reads the line model and call
 * list from the feature's BargeConfirmDialog.MyData, then offers Cancel followed by the call
 * features of the line's highlighted call, or the line's REMOTEINUSE features if that call cannot
 * be found. When the user picks BARGE, CBARGE or NEW_CALL, the command goes to the command proxy
 * of the first entry in the call list; if JPlatUi.getMncReached is true for the line, a toast is
 * shown instead. Each of these choices, and Cancel, closes the dialog through removeMyself, which
 * tells the line model whether to reactivate afterwards.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.INotifier;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.market.LineModel;
import cip.callui.model7861.CallList7861ItemDisplay;
import cip.comp.ComponentModel;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.push.UriRegistry;
import cip.sipcc.JPlatUi;
import cip.sys.SystemManager;
import cip.toast.Toast;
import cip.util.List;

public class BargeConfirmModel extends ComponentModel {

    /**
     * Supplies the line's REMOTEINUSE features when the highlighted call has none, and is told on
     * removal whether to reactivate.
     */
    private LineModelAreaIF lineModel ;
    /**
     * Only its first element is used, as the target of the call commands in featureInvoked.
     */
    private List callList ;
    /**
     * Cached in the constructor and used in every getMncReached check.
     */
    private int lineInstance ;

    public BargeConfirmModel(String name, Feature feature) {
        super(name, feature);
        // The feature data must be a BargeConfirmDialog.MyData; any other type makes these casts
        // throw.
        lineModel = ((BargeConfirmDialog.MyData) feature.getData()).lineModel ;
        lineInstance = lineModel.getLineInstance() ;
        callList = ((BargeConfirmDialog.MyData) feature.getData()).callList ;
        setTitle(PhraseTags.getPhraseText(167));
    }

    protected void initialize() {
        // The feature list is built once here; later changes to the highlighted call do not update
        // it.
        setDynamicFeatures(getFeatures());
    }

    protected void pauseMe() {
    }

    protected void resumeMe() {
    }

    protected void dispose() {
    }

    protected void featureInvoked(Feature feature, int arg2) {
        // May be null; each branch below checks for that before sending a command.
        CallComponentFeature callComponentFeature = (CallComponentFeature) callList.getFirst();

        // BARGE and CBARGE are matched by equals, but NEW_CALL is matched by label, so any feature
        // whose label equals NEW_CALL's label takes that branch.
        if(feature.equals(CallControlFeature.BARGE)){
            if (JPlatUi.getMncReached(lineInstance)) {
                showNotifyToast(PhraseTags.getPhraseText(149), 5);
            }
            else{
                if (callComponentFeature != null) {
                    callComponentFeature.getCallCommandProxy().featureInvoked(CallControlFeature.BARGE, 0);
                }
            }
            // The flag asks the line model to reactivate only when the limit was not reached. The
            // dialog is removed in both cases.
            removeMyself(!JPlatUi.getMncReached(lineInstance));
        }
        else if(feature.equals(CallControlFeature.CBARGE)){
            if (JPlatUi.getMncReached(lineInstance)) {
                showNotifyToast(PhraseTags.getPhraseText(149), 5);
            }
            else{
                if (callComponentFeature != null) {
                    callComponentFeature.getCallCommandProxy().featureInvoked(CallControlFeature.CBARGE, 0);
                }
            }
            removeMyself(!JPlatUi.getMncReached(lineInstance));
        }
        else if(feature.getLabel().equals(CallControlFeature.NEW_CALL.getLabel())){
            if (JPlatUi.getMncReached(lineInstance)) {
                showNotifyToast(PhraseTags.getPhraseText(1094), 5);
            } else {
                if (callComponentFeature != null) {
                    callComponentFeature.getCallCommandProxy().featureInvoked(CallControlFeature.NEW_CALL, 0);
                }
            }

            removeMyself(!JPlatUi.getMncReached(lineInstance));
        } else if (feature.getData() != null && feature.getData().equals(Features.RECENTS)) {
            UriRegistry.executeUri("Key:CallHistory");
        } else if (feature.getData() != null && feature.getData().equals(Features.CANCEL)) {
            // Cancel never asks the line model to reactivate.
            removeMyself(false);
        }
    }

    /**
     * Returns Cancel at index 0 followed by the available call features. Example: if the
     * highlighted call offers three features f0, f1 and f2, the result is [Cancel, f0, f1, f2]. If
     * no features are found, the result is just [Cancel].
     */
    protected Feature[] getFeatures() {
        Feature[] callFeatures = null ;
        Feature[] features = null ;
        Feature[] cancelFeatures ;
        LineModel linemodel = null ;
        CallComponentFeature callComponentFeature = null ;
        CallItemDisplay callItem = null;
        CallList7861ItemDisplay callItem7861 = null;

        // Only a LineModel can look up the highlighted call. Any other LineModelAreaIF leaves
        // linemodel null, which leads to the REMOTEINUSE fallback.
        if (lineModel instanceof LineModel) {
            linemodel = (LineModel) lineModel;
        }

        if((linemodel != null) && (linemodel.gethighlitedName() != null) && (linemodel.getCallByName(linemodel.gethighlitedName()) != null)){
            //get callComponentFeature
            if (Skin.SNOOPY_MODEL == 2122 ||
                    Skin.SNOOPY_MODEL == 4142) {
                callItem = (CallItemDisplay)linemodel.getCallByName(linemodel.gethighlitedName());
                callComponentFeature = callItem.getCallComponentFeature();
            } else if (Skin.SNOOPY_MODEL == 6162) {
                callItem7861 = (CallList7861ItemDisplay)linemodel.getCallByName(linemodel.gethighlitedName()) ;
                callComponentFeature = callItem7861.getCallComponentFeature() ;
            }

            if (callComponentFeature != null) {
                callFeatures = callComponentFeature.getDynamicFeatures();
            }
        }
        if (callFeatures == null) {
            callFeatures = lineModel.getDynamicFeatures(CallControlState.REMOTEINUSE);
        }
        // This array is only sized, never filled. Its length alone sets how many call features are
        // copied below.
        if (callFeatures != null && callFeatures.length > 0) {
            features = new Feature[callFeatures.length] ;
        } else {
            features = new Feature[0] ;
        }

        // Cancel goes first, followed by the call features
        cancelFeatures = new Feature[features.length + 1];

        // featureInvoked recognises this entry by comparing its feature data with Features.CANCEL.
        cancelFeatures[0] = Features.createApplicationFeature(Features.CANCEL,
                    1016) ;

        for (int i = 0; i < features.length; i++){
            cancelFeatures[i+1] = callFeatures[i];
        }

        return cancelFeatures ;
    }


    /**
    Performs a particular model action as defined by the action id
    @param actionId - the action to perform
    @param arg1 - additional data
    @param arg2 - additional data
    */
    protected void myPerformAction(int actionId,Object arg1,Object arg2) {
        // REMOVE_BARGE_CONFIRM_DIALOG removes with feedback and REMOVE_BARGE_CONFIRM_DIALOG_NOT_OPEN_PARENT removes without it; any other id is ignored.
        switch( actionId )
        {
            case CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG:{
                deactivated();
                removeMe();
                break;
            }
            case CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG_NOT_OPEN_PARENT:
            {
                // deactivate and remove model without feedback
                deactivated();
                removeMeWithoutFeedBack();
                break;
            }
            default:
                break;
        }
        return;
    }

    /**
     * Tells the line model first, then deactivates, then removes, so the line model already knows
     * whether to reactivate when the child goes away.
     */
    private void removeMyself(boolean activate){
        lineModel.needActivateAfterRemovingChild(activate);
        deactivated();
        removeMe();
    }

    /**
     * Shows nothing when the text is empty. infotext must not be null, because equals is called on
     * it. Every caller here passes 5 as the timeout.
     */
    protected void showNotifyToast(String infotext, int toasttime) {
        INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);

        if (!infotext.equals("")) {
            Toast toast = new Toast();
            toast.setContent(infotext);
            toast.setTimeOut(toasttime);
            notifier.startToastNotification(toast);
        }
    }
}
