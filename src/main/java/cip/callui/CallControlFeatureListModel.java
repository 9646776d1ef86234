/*
 * Presents a call's control features as a selectable menu and sends the chosen feature to the
 * call's command proxy. While it is shown it takes over the keypad: initialize registers an inner
 * listener that turns digit keys into row choices and switches the pacifier off. Choosing a row by
 * activation or digit, and Cancel, hand the keypad back to the call's command proxy when a call
 * feature is set, hide the list through OverviewModel and remove the model. The call feature,
 * handle and feature list come in through setters after construction, and a CALL_VIEW_CLOSING
 * event for the same call handle also removes the model.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallPrecedence;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callui.market.OverviewContainer;
import cip.callui.market.OverviewModel;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.logger.Level;
import cip.sipcc.MlppPrecedenceListFeature;
import cip.util.Iterator;

public class CallControlFeatureListModel extends MenuModel
{
    /**
     * Call this list belongs to; it is compared by numeric value with the handle carried by a
     * CALL_VIEW_CLOSING event.
     */
    private CallNumberHandle myCallHandle;
    private CallFeatureListKeyListener myKeyListener;
    /**
     * Supplies the command proxy that receives the chosen feature and that is registered again as
     * keypad listener when the list closes.
     */
    private CallComponentFeature myCallFeature;
    /**
     * Optional; when set it gives the title and decides through dropCallOnCancel whether Cancel
     * ends the call.
     */
    private CallControlFeatureList myCallControlFeatureList;

    // //////////////////////////////////////////////////////////////
    // CONSTRUCTORS and INITIALIZATION
    // //////////////////////////////////////////////////////////////

    CallControlFeatureListModel(MenuItems theMenuItems, String theName, String theDescription,
            ItemComponentInterface theComponent, Feature theFeature)
    {
        super(theName, theMenuItems, theDescription, theComponent, theFeature);
        this.theComponent = theComponent;
        this.highlited = true;
        setTitle("Select Feature");
        // One instance is kept so the object registered in initialize is the same one unregistered
        // in myPerformAction.
        myKeyListener = new CallFeatureListKeyListener();
    }

    protected void initialize()
    {
        // Runs the base activation, then routes keypad keys to the inner listener instead of the
        // call's command proxy and turns the pacifier off until restoreKeypadListener reverses
        // both.
        super.activate();
        OverviewContainer.registerKeyPadListener(myKeyListener);
        OverviewContainer.disablePacifier();
    }

    // //////////////////////////////////////////////////////////////
    // MODEL METHODS
    // //////////////////////////////////////////////////////////////
    protected void activate(int i)
    {
        MenuItem theItem = (MenuItem) getListItem(i);

        // A null row leaves the list open and does nothing.
        if (theItem != null)
        {
            Feature theFeature = (Feature) theItem.data;
            // Without a call feature or feature data nothing is sent, but the list still closes
            // below.
            if (myCallFeature != null && theFeature != null)
            {
                if (myCallControlFeatureList != null && myCallControlFeatureList instanceof MlppPrecedenceListFeature)
                {
                    CallFeature cf = (CallFeature) myCallFeature.getData();

                }
                myCallFeature.getCallCommandProxy().featureInvoked(theFeature, 0); // Submit
                                                                                   // Call
            }
            // The keypad goes back to the call before the list is hidden and the model removed.
            restoreKeypadListener();
            OverviewModel.showCallControlFeatureListModel(-1);
            removeMe();
        }
        return;
    }

    protected final void deactivated()
    {
        // Each menu item's display is cleared and the item disposed before the list is emptied and
        // the base class deactivates; notification 1 is stopped last.
        Iterator iter = theMenu.itemMenuList.iterator();
        MenuItem mi = null;

        while (iter.hasNext())
        {
            mi = (MenuItem) iter.next();
            mi.clearItemDisplay();
            mi.dispose();
        }
        theMenu.itemMenuList.clear();
        super.deactivated();
        getApplicationProxy().stopNotification(1);
    }

    protected final void myPerformAction(int scrollDirection, Object scrollObject, Object otherObject)
    {
        switch (scrollDirection)
        {
            case CallUiHmvcEvents.CALL_VIEW_CLOSING:
                // otherObject holds the handle of the closing call; only a value match with this
                // list's handle removes it.
                CallNumberHandle deletedItem = (CallNumberHandle) otherObject;
                if (myCallHandle != null && deletedItem.getValue() == myCallHandle.getValue())
                {
                    // Unlike the selection and Cancel paths, the call's command proxy is not
                    // registered again here.
                    OverviewContainer.unregisterKeyPadListener(myKeyListener);
                    removeMe();
                }
                break;
            default:
                break;
        }
    }

    // //////////////////////////////////////////////////////////////
    // METHOD OVERRIDES from MenuModel
    // //////////////////////////////////////////////////////////////

    protected Feature[] getFeatures()
    {
        Feature[] features = new Feature[2];
        // Only the first slot is filled, with an enabled Cancel feature whose data featureInvoked
        // compares with Features.CANCEL.
        features[0] = Features.createApplicationFeature(Features.CANCEL, 1016);
        features[0].setEnabled(true);
        return (features);
    }

    // //////////////////////////////////////////////////////////////
    // OTHER PROPERTIES AND METHODS
    // //////////////////////////////////////////////////////////////
    /**
     * @param theHandle
     *            The handle to set.
     */
    public void setCallHandle(CallNumberHandle theHandle)
    {
        this.myCallHandle = theHandle;
    }

    /**
     * @param theFeature
     *            The controlFeature to set.
     */
    public void setCallFeature(CallComponentFeature theFeature)
    {
        this.myCallFeature = theFeature;
    }

    public void setCallFeatureList(CallControlFeatureList theCallControlFeatureList)
    {
        this.myCallControlFeatureList = theCallControlFeatureList;
        // A null list keeps the current title, "Select Feature" from the constructor unless
        // changed since.
        if (myCallControlFeatureList != null)
        {
            setTitle(myCallControlFeatureList.getLabel());
        }
    }

    protected void featureInvoked(Feature theFeature, int reason)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                    "CallFeatureListModel:featureInvoked: reason=" + reason + " feature= " + theFeature.getLabel());
        }

        // Only Cancel is acted on here; the feature's data must be non-null because equals is
        // called on it.
        if (theFeature.getData().equals(Features.CANCEL))
        {
            // The call is ended only when a list is set, it asks for that through dropCallOnCancel
            // and a call feature exists; the list closes in every case.
            if (myCallControlFeatureList != null && myCallControlFeatureList.dropCallOnCancel()
                    && myCallFeature != null)
            {
                myCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0); // End
                                                                                               // the
                                                                                               // call
            }
            restoreKeypadListener();
            OverviewModel.showCallControlFeatureListModel(-1);
            removeMe();
        }
    }

    /**
     * Maps a precedence feature to a CallPrecedence: null or any feature outside the five checked
     * gives ROUTINE, and for example PRECEDENCE_FLASH_FEAT gives FLASH.
     */
    private CallPrecedence getCallPrecedence(Feature feature)
    {
        CallPrecedence callPrecedence = null;

        // If feature is null, then default it to Routine
        if (feature == null)
        {
            callPrecedence = CallPrecedence.ROUTINE;
            return callPrecedence;
        }
        else
        {
            callPrecedence = CallPrecedence.ROUTINE;
        }

        if (feature.equals(CallControlFeature.PRECEDENCE_PRIORITY_FEAT))
        {
            callPrecedence = CallPrecedence.PRIORITY;
        }
        else if (feature.equals(CallControlFeature.PRECEDENCE_OVERRIDE_FEAT))
        {
            callPrecedence = CallPrecedence.OVERRIDE;
        }
        else if (feature.equals(CallControlFeature.PRECEDENCE_FLASH_FEAT))
        {
            callPrecedence = CallPrecedence.FLASH;
        }
        else if (feature.equals(CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT))
        {
            callPrecedence = CallPrecedence.FLASH_OVERRIDE;
        }
        else if (feature.equals(CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT))
        {
            callPrecedence = CallPrecedence.EXEC_OVERRIDE;
        }
        return callPrecedence;
    }

    // /////////////////////////////////////////////////////////////
    // CALL CONTROL PROXY ==>
    // ApplicationProxy Support
    // ////////////////////////////////////////////////////////////

    private final class CallFeatureListKeyListener implements ICall
    {
        public void featureInvoked(Feature theFeature, int reason)
        {
        }

        /**
         * Digit keys select rows by number: key "3" picks list index 2. Keys whose text does not
         * parse as a decimal integer are ignored.
         */
        public void keyPressed(KeypadKey theKey)
        {
            int intvalue;
            try
            {
                intvalue = Integer.parseInt(theKey.toString());
            }
            catch (NumberFormatException e)
            {
                return;
            }

            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                        "CallFeatureListModel:keyPressed: theKey=" + theKey.toString() + " intvalue= " + intvalue);
            }
            // Key 0 asks for index -1; whatever getListItem returns for it decides whether
            // anything happens.
            MenuItem theItem = (MenuItem) getListItem(intvalue - 1);

            if (theItem != null)
            {
                Feature theFeature = (Feature) theItem.data;
                if (myCallFeature != null && theFeature != null)
                {
                    if (myCallControlFeatureList != null
                            && myCallControlFeatureList instanceof MlppPrecedenceListFeature)
                    {
                        CallFeature cf = (CallFeature) myCallFeature.getData();
                    }
                    // Same steps as activate(int): send the feature, give the keypad back, hide
                    // the list, remove the model.
                    myCallFeature.getCallCommandProxy().featureInvoked(theFeature, 0); // Submit
                                                                                       // Call
                }
                restoreKeypadListener();
                OverviewModel.showCallControlFeatureListModel(-1);
                removeMe();
            }
        }

        public void keyReleased(KeypadKey theKey)
        {
        }

        public void dialCharacter(char theCharacter)
        {
        }

        public void subscribe(ICallListener.Proxy callListenerProxy)
        {
        }

        public void unsubscribe(ICallListener.Proxy callListenerProxy)
        {
        }

        public void authorizationResponse(AuthorizationFeature authorizationFeature)
        {
        }
    }

    /**
     * Makes the call's command proxy the keypad listener again and re-enables the pacifier; with
     * no call feature set, neither happens.
     */
    private void restoreKeypadListener()
    {
        if (myCallFeature != null)
        {
            OverviewContainer.registerKeyPadListener(myCallFeature.getCallCommandProxy());
            OverviewContainer.enablePacifier();
        }
    }
}
