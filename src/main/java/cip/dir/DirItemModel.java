/*
 * Dialer model behind a directory entry; it holds an editable dial string that starts as the
 * entry's number. Navigation and delete features edit the string. updateData copies each change
 * from the input display into dialedString and the dial reservation, then rebuilds the soft keys.
 * dial either dials or, on an empty string, closes the app or gives up its focus. The dial
 * reservation is registered before activation and again after a child closes.
 */
package cip.dir;

import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callui.market.OverviewModel;
import cip.comp.ComponentApplication;
import cip.comp.ItemComponentInterface;
import cip.go4.EditDisplayModelInformation;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;

public class DirItemModel extends DialerModel implements EditDisplayModelInformation {
	/**
	 * Action code compared in myPerformAction; a match dials directly.
	 */
	public static final int NAV_KEY_SELECT = 6291457;

	public DirItemModel(
		String name,
		String color,
		ItemComponentInterface an,
		String number,
		Feature f) {
		super(
			name,
			color,
			number,
			an,
			DrawInfo.drawInfo,
			f);
		// The edited value starts as the entry's number, so dial works before any typing.
		dialedString = number;

	}

	/**
	 * Navigation, exit and the two delete features are handled here; any other feature goes to the
	 * superclass.
	 */
	public void featureInvoked(Feature applicationFeature, int state) {
		if (applicationFeature.getData().equals(Features.FORWARD)) {
			this.forward();
		}
		else if (applicationFeature.getData().equals(Features.BACKWARD)) {
			backward();
		}
		else if (applicationFeature.getData().equals(Features.EXIT)) {
			removeMe();
		}
		else if(applicationFeature.getData().equals(Features.NEW_DELETE))
		{
			backspace();
		}
		else if(applicationFeature.getData().equals(Features.DELETE))
		{
			deleteCharacter();
		}
		else{
			super.featureInvoked(applicationFeature,state);
		}
	}

	protected void activate() {
		super.activate();
		highlited = true;
	}

	protected void activated(int reason) {
		//Must register a reservation before calling super.

		if(dialerReservation != null)
		{
			// Skipped when no reservation exists.
			dialerReservation.register();
		}
		super.activated(reason);
	}
	
	protected Feature[] getFeatures() {
		// Five slots fit the largest set. With an empty edited value only four are filled and the
		// last slot stays null. DIAL is always the last one filled, so i - 1 points at it in both
		// cases: index 4 with five entries, index 3 with four.
		Feature[] vector = new Feature[5];
		int i = 0;
		vector[i++] = Features.createApplicationFeature(Features.EXIT,2058);
		vector[i++] = Features.createApplicationFeature(Features.FORWARD,2062);
		if(getEditedValue().length() != 0)
		{
			vector[i++] = Features.createApplicationFeature(Features.NEW_DELETE,2061).setSKType(2);
		}
		vector[i++] = Features.createApplicationFeature(Features.BACKWARD,2064);
		vector[i++] = Features.createApplicationFeature(Features.DIAL,2059);
		vector[i - 1].setEnabled(callFeaturesEnabled.getValue());
		return vector;
	}

	protected void initialize() {
		super.initialize();
		setTitle(PhraseTags.getPhraseText(580));
	}

	/**
	 * UI-free interface method for notification of changes in values of the 
	 * underlying data
	 * @param source Who is notifying of the change
	 * @param type   What kind of change occurred?
	 */
	protected void updateData(Object source, int type) {
		// Rebuilding the features on each change makes the delete key appear once the string is
		// non-empty and disappear when it is emptied. The rebuilt set reaches the proxy only while
		// the model is opened.
		dialedString = ((InputDisplayIF) source).getValue();
		dialerReservation.setDialString(dialedString);
		dynamicFeatureSet = getFeatures();
		if (opened)
			proxy.controlDynamicFeatures(dynamicFeatureSet);
	}

	public String getEditedValue() {
		return dialedString;
	}

    public void childRemoved(int type, Object data, Object classData){
        super.childRemoved( type, data, classData );
        // After a child closes, the highlight, soft keys and reservation are restored as they are
        // on activation.
        highlited = true;
        setDynamicFeatures( getFeatures() );
		if(dialerReservation != null)
		{
			dialerReservation.register();
		}
	}

        public void dial()
        {             
            // Close the application menu before dialing
            ApplicationManager app = SystemManager.getApplicationManager();
            if( app != null && app.getApplicationByName("appmenu").isActive()){
         	((ComponentApplication)app.getApplicationByName("appmenu")).requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
            }
            // An empty string closes the app during conference, transfer or forward, and otherwise
            // only gives up focus; nothing is dialed in either case.
            if (dialedString.equals("")){
               if (OverviewModel.isShowingConferenceModel() || 
                   OverviewModel.isShowingTransferModel() || 
                   OverviewModel.isShowingForwardModel()
                )
               {getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);}else	
               {getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);}
               return;
            }
            super.dial();
        }
        protected void myPerformAction(int actionCode,Object arg1,Object arg2){

                if(DirItemModel.NAV_KEY_SELECT == actionCode)
                {
                    // Calls the superclass dial directly, so the empty-string handling and
                    // app-menu closing in this class's dial are skipped.
                    super.dial();
                }
        }
}
