/*
 * Edit screen that shows a numeric setting as a bar-graph image and changes it in steps of two. Up
 * and down actions in myPerformAction change prop, and getGraphic rebuilds graphicPath from the
 * current value each time it is asked. Cancel reverts prop and closes the screen. Save commits
 * prop, opens a Confirmer child and starts wait_timer through the timerProxy that onInitialize
 * subscribed, so onInitialize must run before a save. When the timer fires, MyTimerListener
 * removes the confirmer, raises the callui application and deactivates every other active or
 * focused application.
 */
package cip.setg;

import cip.app.Application;
import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.comp.Component;
import cip.g3.menuapp.MenuApp;
import cip.g3.r2d.Skin;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.go4.GraphicAreaIF;
import cip.go4.GraphicDescFactory;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

/**
 * Edit screen whose prompt is a linear graph. The property value is
 * stepped by twos and shown as one of a series of graph images.
 */
final class LinearGraphModel extends OpenableItemModel implements GraphicAreaIF {
    /**
     * Assigned in the constructor for every property; the other methods use it unguarded.
     */
    private LcdProperty prop;
    /**
     * Set only by updateGraph and read by getGraphic right after it, so it always matches the
     * value of prop at the moment of drawing.
     */
    private String graphicPath;

    /**
     * Action IDs matched in myPerformAction; any other ID leaves the value unchanged.
     */
    public static final int NAV_KEY_UP = 1;
    public static final int NAV_KEY_DOWN = 2;
    /**
     * Step by which prop is incremented/decremented within this model.
     */
    private final int CONTRAST_GRAPH_STEPS = 2;

    /**
     * Subscribed in onInitialize, with MyTimerListener as the handler; the Save branch builds
     * wait_timer on it.
     */
    private ITimerListener.Proxy timerProxy = null;
    private Timer wait_timer = Timer.NULL_TIMER;
    /**
     * Confirmer opened after Save; timerFired does nothing while this is still null.
     */
    private Component SaveComp;

    /**
     * The contrast value is made even here so that steps of two stay on even values and each one
     * maps to its own image, e.g. a stored 7 becomes 6 and shows image 03.
     */
    LinearGraphModel(String name, String propName, String title, Feature defaultFeature) {
        super(name, propName, "", title, defaultFeature);
        prop = (LcdProperty) (getItemProperty());
        if (propName.equalsIgnoreCase("device.settings.contrast")) {
            if (prop.getValue() % 2 == 1) {
                prop.decrement();
            }
        }
        setTitle(name);
	}

    protected void onInitialize() {
        timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY,
                                                                            new ITimerListener.Dispatcher(new MyTimerListener()));
    }

    protected void onDispose() {
        if (wait_timer != null) {
            wait_timer.cancel();
            getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
            wait_timer = null;
        }
    }

    /**
     * Index is value / 2, zero-padded to two digits: value 14 gives 7, then "07", then
     * "/images/Contrast_07.png", while value 24 gives "12". Properties other than contrast use the
     * Skin volume base with the same suffix.
     */
    private void updateGraph() {
        String s = "";
        int val = prop.getValue() / CONTRAST_GRAPH_STEPS;
        if (val < 10) {
            s = s + (0 + "" + val);
        } else {
            s = s + val;
        }
        String endFilenameSuffix = s + ".png";
        if (prop.getName().equalsIgnoreCase("device.settings.contrast")) {
            graphicPath = "/images/Contrast_" + endFilenameSuffix;
        } else {
            graphicPath = Skin.IMAGE_VOLUME_BASE + endFilenameSuffix;
        }
    }

    /**
     * updateGraph runs first so the returned description never shows a stale image.
     */
    public GraphicAreaIF.GraphicDesc getGraphic() {
        updateGraph();
        return new GraphicAreaIF.GraphicDesc((34), (29),
                                             GraphicDescFactory.createGraphicDesc(graphicPath));
    }

    protected void dispose() {
        super.dispose();
    }

    /**
     * Cancel discards edits with revert; Save keeps them with commit before the confirmer is
     * shown, so the value is already stored whatever happens to the confirmer.
     */
    public void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.CANCEL)) {
            prop.revert();
            super.deactivated();
            closeMe();
        } else if (feature.getData().equals(Features.SAVE)) {
            prop.commit();
            super.deactivated();
            SaveComp =
                    new Confirmer(getApplicationProxy(), PhraseTags.getPhraseText(1320),
                                  null,
                                  new Confirmer.MyData(null,
                                                       null,
                                                       null,
                                                       true,
                                                       PhraseTags.getPhraseText(1324)), this);

            addChild(SaveComp);
            openChild(SaveComp.getName());
            // Firing of this timer is handled by MyTimerListener.timerFired, which needs SaveComp
            // to be set by the lines above.
            wait_timer = new Timer(timerProxy, 2000, 1, "WaitTimer");

        }
    }

    protected void timerDispose() {
        if (wait_timer != Timer.NULL_TIMER) {
            wait_timer.cancel();
            wait_timer = Timer.NULL_TIMER;
        }
        if (timerProxy != null) {
            timerProxy.dispose();
            timerProxy = null;
        }
    }

    /**
     * Uncommitted edits are dropped whenever the screen is paused, so leaving without Save never
     * keeps a changed value.
     */
    protected void pauseMe() {
        prop.revert();
        super.pauseMe();
    }

    // steps the value by CONTRAST_GRAPH_STEPS, staying within its bounds
    protected void myPerformAction(int actionID, Object oldVal, Object newVal) {
        switch (actionID) {
        case NAV_KEY_DOWN:
            // Down moves only when value is at least min + 2, so the value never goes below min.
            // With min 0, value 2 goes to 0, while value 1 stays put because 1 > 1 is false.
            if (prop.getValue() > (prop.getMinValue() + CONTRAST_GRAPH_STEPS - 1)) {
                prop.decrement(CONTRAST_GRAPH_STEPS);
            }
            break;

        case NAV_KEY_UP:
            // Up moves only when value is at most max - 2. With max 20, value 18 goes to 20, while
            // value 19 or 20 stays put.
            if (prop.getValue() < (prop.getMaxValue() - CONTRAST_GRAPH_STEPS + 1)) {
                prop.increment(CONTRAST_GRAPH_STEPS);
            }
            break;
        default:
            break;
        }
    }

    protected Feature[] getEditFeatures() {
        return SettingsFeatureSets.cancelSaveSet;
    }

    /**
     * Every value reached by stepping is accepted, because myPerformAction already keeps it within
     * bounds.
     */
    protected boolean validate() {
        return true;
    }

    // updating of Save/Cancel features for any data set..
    protected void updateData(Object newData, int dataId) {
        // The arguments are ignored; the Cancel/Save softkeys are put back after every data
        // update.
        setDynamicFeatures(getEditFeatures());
    }

    /**
     * Reactivates this screen after a child is removed, if the
     * "userpref" application is in focus.
     * @param index
     * @param child
     * @param childID
     */
    public void childRemoved(int index, Object child, Object childID) {
        // Reactivation happens only while the application in focus has the short name "userpref";
        // otherwise the screen stays inactive after the child goes.
        String strApp = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();
        if (strApp.equals("userpref")) {
            activate();
        }
    }

    protected final class MyTimerListener implements ITimerListener {

        public final void timerFired(Timer timer) {
            if (SaveComp != null) {
                ApplicationManager appMngr = SystemManager.getApplicationManager();
                // The application list is read before callui is raised, and the loop below works
                // on this array.
                Application[] apps = appMngr.getApplications();
                ConfirmModel model = (ConfirmModel)SaveComp.getModel();
                // The confirmer is removed first, so it is gone before the focus moves to callui.
                model.myRemoveMe();

                appMngr.getApplicationByName("callui").raise();
                // The list is emptied before it is filled, so it holds only the applications
                // deactivated by this firing.
                MenuApp.reqToCloseAppList.clear();

                for ( int i = 0; i < apps.length; i++) {
                        // Applications other than callui that are active or in focus are recorded
                        // in reqToCloseAppList and set inactive with cause FEATURE_INACTIVE.
                        if ((apps[i].isActive()||apps[i].isInFocus()) && (!apps[i].getShortName().equals("callui")) ) {   // If App is active or in focus
                            //cause it to inactive
                            MenuApp.reqToCloseAppList.add(apps[i]);
                            apps[i].setActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                       }
                }
                           
            }
        }

        public final void timerCanceled(Timer timer) { }
    }



}
