/*
 * Local sign-in screen that checks a typed password against the stored device password. Both the
 * SIGN_IN softkey and NAV_SELECT lead to processSignIn. A match toggles the device.settings.lock
 * property, closes the screen and runs the "Key:Settings" URI. A mismatch clears the input, opens
 * a JudgeConfirmer with a single Back softkey and arms myTimer. When myTimer fires it removes that
 * confirmer; pressing Back removes it at once and cancels the timer. initialize must run before a
 * failed sign-in, because it creates the timer and its subscription.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemInterface;
import cip.g3.r2d.Skin;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.go4.JudgeConfirmer;
import cip.go4.PwdAuthenticationModel;
import cip.go4.PwdInputItem;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.push.UriRegistry;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

/**
 * Model of the local sign-in screen. The entered password is checked against
 * the stored one; on a match the settings lock is toggled.
 *
 * @see PwdAuthenticationModel
 */
public class LocalLoginModel extends PwdAuthenticationModel {

    /**
     * Holds the reference to the confirm component shown on a failed sign-in
     */
    private Component signinComp = null;
    /**
     * Corresponding Timer
     */
    private Timer myTimer;
    /**
     * Timer Listener
     */
    private ITimerListener myTimerListener =
            new ITimerListener() {
        // Only a failed sign-in arms the timer, and signinComp is set just before that. Cancelling
        // after removal stops the timer from firing again on a confirmer that is already gone.
        public void timerFired(Timer timer) {
                    //request to remove sign in modal screen
                    ((ConfirmModel) signinComp.getModel()).myRemoveMe();
                    myTimer.cancel();
                }
		public void timerCanceled(Timer timer) { }
    };

    /**
     * Internal Timer Proxy
     */
    private ITimerListener.Proxy timerEventProxy;

	/**
	 * Creates an instance of {@link LocalLoginModel}.
	 * @param name
	 * @param container
	 * @param titleID
	 * @param feature
	 */
    LocalLoginModel(String name, ItemComponentInterface container,
                           String titleID, Feature feature) {
        // The host name is read from its persistent value once, while the model is built, so later
        // changes to it are not shown here.
        super(name, container, titleID, feature, 1015,
              1016,
              new PwdAuthenticationModel.MyData(1194, 1195, 1196,
                                                                                "administrator", "", (String)SystemManager.getPropertyManager().
                                                                                getProperty("device.settings.network.hostname").getPersistentValue(),
                                                                                false, true, false), 1160, 1070);
    }

    /**
     * Sets up the environment by constructing internal data objects
     */
    protected void initialize() {
        // The parent sets up first, before the timer subscription is added.
        super.initialize();

        timerEventProxy =
                (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY,
                        new ITimerListener.Dispatcher(myTimerListener));
        // Made without an interval; startTime arms it only after a failed sign-in.
        myTimer = new Timer(timerEventProxy, "CallEndedModel.myTimer");
    }
    private void processSignIn(){

        // The persistent password is compared, so a pending unsaved change to it does not count
        // here.
        String password = (String)SystemManager.getPropertyManager().
                getProperty("device.settings.password").getPersistentValue();
        ListItemInterface item = (ListItemInterface)getListItem(0);
        PwdInputItem.MyData data = (PwdInputItem.MyData)item.getFeature().getData();
        String inputPassword = data.getInputValue();
        // An exact, case-sensitive match is needed.
        if (password.equals(inputPassword)){//correct
            ((BooleanProperty)SystemManager.getPropertyManager().
                    getProperty("device.settings.lock")).toggleValue();
           // The screen removes itself before the URI opens settings.
           removeMe();
           UriRegistry.executeUri("Key:Settings"); 
        }
        else{//incorrect
            //clean the input for the first login menu;
            int length = inputPassword.length();
            // One backspace per typed character clears the display, e.g. input "abcd" gives four
            // backspaces. The stored input value is then set to "" so data and display agree.
            for(int i=0; i<length; i++){
                backspace();
            }
            ((PwdInputItem.MyData)item.
                    getFeature().getData()).setInputValue("");

            //create confirm modal
            signinComp =  new JudgeConfirmer(getApplicationProxy(),PhraseTags.getPhraseText(1514), getValidateFeatures(),
                    new Confirmer.MyData(null, null, null, true, (Skin.isUserInterfaceReversed())?'\u202B'+PhraseTags.getPhraseText(1131)+'\u202C':PhraseTags.getPhraseText(1131)), this);

               // When Skin reports a reversed interface, the confirmer text is wrapped in U+202B
               // and U+202C so it reads right to left.
               addChild(signinComp);
               openChild(signinComp.getName());
               // The confirmer is opened before the timer is armed.
               startTime();
        }
    }

    /**
     * Only SIGN_IN is handled here; every other feature goes to the parent.
     */
    protected void featureInvoked(Feature feature, int helpIndex) {
        if (feature.getData().equals(Features.SIGN_IN)) {
            processSignIn();
        }else{
            super.featureInvoked(feature,helpIndex);
        }
    }

    /**
     * Gives myTimer an interval of 3000, after which timerFired removes the confirmer.
     */
    private void startTime(){
        myTimer.setInterval(3000);
    }

    /**
     * One Back softkey for the failure confirmer, which judgeConfrimerSoftkeyFeatureInvoked
     * handles.
     */
    protected Feature[] getValidateFeatures() {
        
        Feature[] features = new Feature[1];
        features[0] = Features.createApplicationFeature(Features.BACK, 1016);

        return features;
    }

    public void judgeConfrimerSoftkeyFeatureInvoked(Feature feature, int helpIndex, ComponentModel model){
        if (feature.getData().equals(Features.BACK)){
           // The timer is cancelled before the confirmer is removed, so timerFired cannot later
           // try to remove it a second time.
           myTimer.cancel();
           ((ConfirmModel)model).myRemoveMe();
        }else{
            super.featureInvoked(feature, helpIndex);
        }
    }

    /**
     * Two sets of help IDs, one for a reversed interface and one for normal. In both sets POUND
     * gets the lower ID of the last pair and STAR the higher.
     */
    protected void setHelpIds(boolean reverseUI) {
        if (reverseUI) {
            getApplicationProxy().getKeypadFeature(KeypadKey.ZERO).setHelpIndex(1104);
            getApplicationProxy().getKeypadFeature(KeypadKey.ONE).setHelpIndex(1105);
            getApplicationProxy().getKeypadFeature(KeypadKey.TWO).setHelpIndex(1106);
            getApplicationProxy().getKeypadFeature(KeypadKey.THREE).setHelpIndex(1107);
            getApplicationProxy().getKeypadFeature(KeypadKey.FOUR).setHelpIndex(1108);
            getApplicationProxy().getKeypadFeature(KeypadKey.FIVE).setHelpIndex(1109);
            getApplicationProxy().getKeypadFeature(KeypadKey.SIX).setHelpIndex(1110);
            getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(1111);
            getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(1112);
            getApplicationProxy().getKeypadFeature(KeypadKey.NINE).setHelpIndex(1113);
            getApplicationProxy().getKeypadFeature(KeypadKey.STAR).setHelpIndex(1115);
            getApplicationProxy().getKeypadFeature(KeypadKey.POUND).setHelpIndex(1114);
        } else {
            getApplicationProxy().getKeypadFeature(KeypadKey.ZERO).setHelpIndex(1000);
            getApplicationProxy().getKeypadFeature(KeypadKey.ONE).setHelpIndex(1001);
            getApplicationProxy().getKeypadFeature(KeypadKey.TWO).setHelpIndex(1002);
            getApplicationProxy().getKeypadFeature(KeypadKey.THREE).setHelpIndex(1003);
            getApplicationProxy().getKeypadFeature(KeypadKey.FOUR).setHelpIndex(1004);
            getApplicationProxy().getKeypadFeature(KeypadKey.FIVE).setHelpIndex(1005);
            getApplicationProxy().getKeypadFeature(KeypadKey.SIX).setHelpIndex(1006);
            getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(1007);
            getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(1008);
            getApplicationProxy().getKeypadFeature(KeypadKey.NINE).setHelpIndex(1009);
            getApplicationProxy().getKeypadFeature(KeypadKey.STAR).setHelpIndex(1011);
            getApplicationProxy().getKeypadFeature(KeypadKey.POUND).setHelpIndex(1010);
        }
    }
    /**
     * Releases the timer, its listener subscription and the sign-in
     * confirm component.
     */
    protected void dispose() {
        // The timer is released first, then the confirmer component, which is nulled so a second
        // dispose skips it.
        timerDispose();
        if (signinComp != null) {
            signinComp.dispose();
            signinComp = null;
        }
    }
    /**
     * Setting myTimer to NULL_TIMER and the proxy to null makes a repeated call do nothing.
     */
    private void timerDispose() {
        if (myTimer != Timer.NULL_TIMER) {
            myTimer.cancel();
            myTimer = Timer.NULL_TIMER;
        }
        if (timerEventProxy != null) {
            getApplicationProxy().unsubscribe(timerEventProxy);
            timerEventProxy = null;
        }
    }
    /**
     * @param actionId
     * @param oldValue
     * @param newValue
     */
    protected void myPerformAction(int actionId, Object oldValue, Object newValue) {
		// Select starts the same check as the SIGN_IN softkey.
		switch (actionId) {
		case SettingsHmvcEvents.NAV_SELECT:
			processSignIn();
			break;
		default:
			break;
		}

	}
}
