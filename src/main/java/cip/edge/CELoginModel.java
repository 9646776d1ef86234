package cip.edge;

import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.go4.InputItem;
import cip.go4.InputItemDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;

import java.util.Enumeration;

/**
 * CommCenter Edge Login Menu classes.. This abstract class place holder is common CE Edge Login.
 */
abstract public class CELoginModel extends MenuModel{

    // boolean variable to tell whether this throttle is during connecting
    public  boolean connectingThrobber = false;
    // boolean attribute to know if a EdgeLoginModel instance is exsitent or not
    static public boolean exist = false;

    /**
     * Soft keys whose enabled state follows isLoginLocked(); may stay null, in which case
     * updateFeatureSet skips the loop and passes null on.
     */
    protected Feature[] FeatureSet;
    static public boolean isExist() {
        return exist;
    }

    /**
     * The flag is static, so every login model in the process shares it; the constructor sets it
     * and a status 3 removal clears it.
     */
    static public void setExist(boolean exist) {
        CELoginModel.exist = exist;
    }

    /**
     * EdgeLoginModel constructor
     * @param name MenuModel name
     * @param menuitems MenuItems
     * @param title MenuModel title
     * @param view ItemComponentInterface
     * @param shortCutKey Feature
     */
    public CELoginModel(String name,
                      MenuItems menuitems,
                      String title,
                      ItemComponentInterface view,
                      Feature shortCutKey) {
        super(name,menuitems,title,view,shortCutKey);
        exist = true;
    }

    /**
     * Update	Updates Edge Login models with current status
     *
     * @param	edgeStatu  Edge state
     */
    public void updateEdgeStatu(int edgeStatu){
        // Children are updated first and depth first, so the innermost login model reacts before
        // its parents.
        EdgeUtilities.notice("CELoginModel.updateEdgeStatu(): " +
                edgeStatu + " appInFocus=" + getApplicationProxy().isAppInFocus());
        boolean exitChild=false;

        Enumeration e = getChildren();
        Component c= null;
        Object obj = null;
        ComponentModel cm = null;

        while (e.hasMoreElements()) {
            c = (Component) e.nextElement();
            cm = c.getModel();

            // Only login-model children count; any other child, including an open dialog, leaves
            // exitChild false.
            if(cm instanceof CELoginModel) {
                exitChild = true;
                ((CELoginModel)cm).updateEdgeStatu(edgeStatu);
            }
        }

        // Statuses 2, 4 and 7 are handled only by a model with no login-model child, so a nested
        // chain shows one message, not one per level.
        EdgeUtilities.notice("CELoginModel.updateEdgeStatu()," +
                             "exitChild=" + exitChild);
        // if it doesn't have child and it is topMenuModel, show the error message
        // unless a dialog is already open
        if (!exitChild && edgeStatu == 2 &&
                this instanceof SqaredUCModel ) {
            // Status 2 shows a toast only on a SqaredUCModel, and not while a confirm dialog is
            // already a child, so repeated updates do not stack a toast over the alert.
            boolean dialogOpen = false;
            Enumeration childrenMenuItems = getChildren();
            Component currentComp = null;
            while ( childrenMenuItems.hasMoreElements() ) {
                currentComp = (Component)childrenMenuItems.nextElement();

                if ( currentComp.getModel() instanceof ConfirmModel ) {
                    dialogOpen = true;
                    break;
                }
            }
            if ( !dialogOpen ) {
                String errorMsg=HEdgeProvider.getHedgeErrorMsg();
                EdgeUtilities.debug(getClass().getName()+"::setErrorMsg() errorMsg="+
                                   errorMsg);
                // A null or empty error message shows nothing.
                if ( errorMsg!=null && errorMsg.length() > 0 ) {
                    EdgeNotification.getInstance().showNotifyToast(PhraseTags.getPhraseText(720),errorMsg,EdgeNotification.EDGE_TOAST_DURATION);
                }
            }
        }
        else if ( edgeStatu == 3 ) {

            // Status 3 ignores exitChild, so a parent and its login-model child both remove
            // themselves, but only while the application has focus; out of focus the model and the
            // exist flag stay as they were.
            if ( getApplicationProxy().isAppInFocus() ) {

                EdgeUtilities.notice("CELoginModel.updateEdgeStatu() remove()");
                // Edge logged in success.
                stopConnectThrottle();
                // remove EdgeLoginModel from Component Model tree.
                removeMe();
                exist = false;
            }
        }
        else if ( !exitChild && (edgeStatu == 4 ||
                                 edgeStatu == 7 )) {
            // The throttle is stopped in or out of focus, so the soft keys and input unlock; the
            // error is shown either way, because displayEdgeAlert requests focus itself.
            stopConnectThrottle();

            showErrorMsg();
        }
    }

    /**
     * Get error message from HedgeProvider and display it in an alert dialog
     */
    private void showErrorMsg(){
        String errorMsg=HEdgeProvider.getHedgeErrorMsg();
        if(errorMsg!=null && !errorMsg.equals("")) {
            // Any running toast is stopped first so it does not overlap the alert.
            EdgeNotification.getInstance().stopToast();
            displayEdgeAlert(errorMsg);
        }
    }

    /**
     * Query HEdge and login to Edge Service when receive signIn feature message
     */
    protected void signIn(){
        TraceDefaults.traceInterface.info(getClass().getName(),"?",
                    "EdgeLoginModel::connectToEdge()-Start to connect to Edge Server");
        // Logs into the Edge Server only if the login info is valid.

        if (validLoginInfo()){
            // Start throttle.
            startConnectThrottle();
            // Login to Edge Server in child classes.
            processSignIn();
        }else{
            // validLoginInfo() here always returns false, so a subclass that does not override it
            // always gets this alert and never reaches processSignIn().
            displayEdgeAlert(PhraseTags.getPhraseText(5009));
        }
    }

    /**
     * Login to Edge Service, implemented by child classes
     */
    abstract protected void processSignIn();

    /**
     * @return	true when is connect throttle on
     */
    public boolean isConnectingThrobber() {
        return connectingThrobber;
    }

    /**
     * displayEdgeDialog Display a panel when edge login error occour
     */
    protected void displayEdgeAlert(String errorMsg) {
        // Focus is requested before the dialog is added so the alert is visible.
        if(!getApplicationProxy().isAppInFocus()){
            getApplicationProxy().requestAppFocus();
        }
        Feature[] confirmFeatures= new Feature[1];
	    confirmFeatures[0]= Features.createApplicationFeature(
            	Features.RETRY );
        Confirmer errorComfirmer = new Confirmer(
                getApplicationProxy(),
                PhraseTags.getPhraseText(556),
                confirmFeatures,
                new Confirmer.MyData(
                        Skin.RESOURCE_ICON_ALERT,
                        null,
                        null,
                        errorMsg,
                        null
                ),
                this);

        // The dialog becomes a child of this model; updateEdgeStatu looks for such a ConfirmModel
        // child before showing another message.
        addChild(errorComfirmer);
        openChild(errorComfirmer.getName());

    }

    /**
     * confrimerSoftkeyFeatureInvoked	Invoked by confirmer feature
     *
     * @param   feature Feature
     * @param   type    int
     * @param   requestor ComponentModel
     */
    public void confrimerSoftkeyFeatureInvoked( Feature feature, int type, ComponentModel requestor ){
        // CANCEL removes this whole model, not just the dialog.
        if(feature.getData().equals(Features.CANCEL)){
            removeMe();
        }else if(feature.getData().equals(Features.RETRY)){

            // Reset the Edge state and close the dialog.
            EdgeStateProperty.setState(0);
            ((ConfirmModel)requestor).myRemoveMe();
            if (this instanceof AppGatewayModel) {
                // Only an AppGatewayModel with error code 156 is also removed after the retry;
                // otherwise the model stays open for another attempt.
                if(HEdgeProvider.getHedgeErrorCode() == 156){
                    // error 156, domain name is null;
                    HEdgeProvider.setCEErrorMsg(0);
                    EdgeUtilities.canNotParseServiceDomain();
                    removeMe();
                }
            }
        }
    }

    /**
     * dispose Model when remove it from Component tree
     */
    protected void dispose(){
        // Stops the throttle before disposal, so a model removed mid-connect does not leave its
        // input disabled.
        cancelEdgeLogin();
        super.dispose();
    }

    /**
     * highlite current model and update data
     *
     * @param key   highlite item name
     */
    protected void highlite(String key) {
        super.highlite(key);
        // While connecting, the locked soft-key state is reapplied after every highlight change.
        if (connectingThrobber) {
            updateFeatureSet();
        }
    }



    /**
     * startConnectThrottle activity indicator visible and ments display in disabled status
     */
    protected void startConnectThrottle() {
        TraceDefaults.traceInterface.info(getClass().getName(),"?",
                                                "EdgeLoginModel.startConnectThrottle");
        // Only the highlighted item's input is disabled; its display must be an InputItemDisplay
        // or the cast throws.
        MenuItem item = getMenuItem(highlitedName);
        if (item != null) {
            ((InputItemDisplay) item.getItemDisplay()).disableInput();
        }
        // The flag must be set before updateFeatureSet, since isLoginLocked() reads it to disable
        // every soft key.
        connectingThrobber = true;
        setFullData(this);
        updateFeatureSet();
    }

    /**
     * stopConnectThrottle activity indicator invisible and ments display in enable status
     */
    protected void stopConnectThrottle() {
        TraceDefaults.traceInterface.info(getClass().getName(),"?",
                                                "EdgeLoginModel.stopConnectThrottle");
        MenuItem item = getMenuItem(highlitedName);
        if (item != null) {
            ((InputItemDisplay) item.getItemDisplay()).enableInput();
        }
        // After the flag clears, the soft keys stay disabled while the edge state is 1, 2 or 3.
        connectingThrobber = false;
        setFullData(this);
        updateFeatureSet();
    }



    /**
     * update the softkey labels
     */
    protected void updateFeatureSet() {
        if (FeatureSet!=null) {
            for (int i=0; i < FeatureSet.length; i++) {
                if (FeatureSet[i]!=null) {
                    FeatureSet[i].setEnabled(!isLoginLocked());
                }
            }
        }
        TraceDefaults.traceInterface.info(getClass().getName(),"?",
                new StringBuffer().append("EdgeLoginModel.refreshFeatureSet=").append
                        (!connectingThrobber).toString());
        setDynamicFeatures(FeatureSet);
    }

    /**
     * @return	true if using Edge Name/Password is disabled
     * @see		EdgeStateProperty
     */
    protected boolean isLoginLocked() {
        int state=EdgeStateProperty.getState();

        // Locked while connecting or while the edge state is 1, 2 or 3; any other state, including
        // the 0 set on retry, unlocks.
        if (connectingThrobber ||
                state==1 ||
                state==2 ||
                state==3) {
            EdgeUtilities.debug("EdgeLoginModel::isLoginLocked() return true");
            return true;
        }
        EdgeUtilities.debug("EdgeLoginModel::isLoginLocked() return false");
        return false;
    }

    /**
     * updateData  Called by input display after new data item has been returned
     *
     * @param   data    Object
     * @param   type    int
     */
    protected void updateData(Object data, int type) {
        MenuItem item = getMenuItem(highlitedName);
        if (item != null) {
            // Writes the typed value into the highlighted item's data, then refreshes the soft
            // keys; nothing happens if no item is highlighted.
            InputItem.MyData itemData = (InputItem.MyData) item.getFeature().getData();
            itemData.setInputValue(((InputDisplayIF) data).getValue());
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * @return		true if the user input is valid
     */
    protected boolean validInputItem(String input){
        // An empty string is invalid; a null input throws.
        return input.length() > 0;
    }
    /**
     * setProperty  Set Property
     */
    protected void setProperty(String propKey,String newStr) {
        if (SystemManager.getPropertyManager().propertyExists(propKey)) {
            // A key that does not exist is silently ignored; persistence follows
            // EdgeUtilities.isEdgePWDPersistent().
            PropertyHelper.commitStringProperty(propKey, newStr, EdgeUtilities.isEdgePWDPersistent());
        }
    }
    /**
     *
     * @return true if credential is valid
     */
    protected boolean validLoginInfo(){
        return false;
    }

    /**
     * Cancel Edge Login
     */
    protected void cancelEdgeLogin(){
        TraceDefaults.traceInterface.info(getClass().getName(),"?",
                                                "EdgeLoginModel::cancelEdgeLogin()");
        if(connectingThrobber ){
            stopConnectThrottle();
        }
    }

    /**
     * Toggle the provisional value
     * @param propKey
     * @param newValue
     */
    protected void toggleProvisionalValue(String propKey,String newValue){
        // As with setProperty, unknown keys are ignored.
        if (SystemManager.getPropertyManager().propertyExists(propKey)) {
          SystemManager.getPropertyManager().getProperty(propKey).getProvisionalIF().setProvisionalValue(newValue);
        }
    }

}
