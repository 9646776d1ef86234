package cip.go4;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Resource;

/**
 * A confirm screen: a title with optional icons, an optional animated icon and a text, and the
 * given soft keys. The screen's model (a ConfirmModel) hands an invoked soft key to the model
 * that opened the confirmer (confrimerSoftkeyFeatureInvoked), which acts on it and removes the
 * screen.
 */
public class Confirmer extends Component {

    /**
     * What the confirm screen shows, and any object the listener wants back (objData).
     */
    public static class MyData {

        public final Resource titleLeftIcon;

        public final Object titleRightIcon;

        public final AnimatedGraphic contentIcon;

        public final String showValue;

        public final Object objData;

        public final boolean isShowValueAlignCenter;

        public MyData(Resource titleLeftIcon, Object titleRightIcon, AnimatedGraphic contentIcon, String showValue) {
            this(titleLeftIcon, titleRightIcon, contentIcon, false, showValue, null);
        }

        public MyData(Resource titleLeftIcon, Object titleRightIcon, AnimatedGraphic contentIcon, String showValue,
                      Object objData) {
            this(titleLeftIcon, titleRightIcon, contentIcon, false, showValue, objData);
        }

        public MyData(Resource titleLeftIcon, Object titleRightIcon, AnimatedGraphic contentIcon,
                      boolean isShowValueAlignCenter, String showValue) {
            this(titleLeftIcon, titleRightIcon, contentIcon, isShowValueAlignCenter, showValue, null);
        }

        public MyData(Resource titleLeftIcon, Object titleRightIcon, AnimatedGraphic contentIcon,
                      boolean isShowValueAlignCenter, String showValue, Object objData) {
            this.titleLeftIcon = titleLeftIcon;
            this.titleRightIcon = titleRightIcon;
            this.contentIcon = contentIcon;
            this.isShowValueAlignCenter = isShowValueAlignCenter;
            this.showValue = showValue == null ? "" : showValue;
            this.objData = objData;
        }
    }

    private static int counter = 0;

    private final Feature[] softkeys;

    /** The model that opened the confirmer and gets its soft keys. */
    protected final ComponentModel listener;

    /**
     * @param proxy the application proxy
     * @param title the title of the screen
     * @param softkeys the soft keys (null for none)
     * @param data what the screen shows
     * @param listener the model that gets the invoked soft keys
     */
    public Confirmer(TaskComponent.ApplicationProxy proxy, String title, Feature[] softkeys, MyData data,
                     ComponentModel listener) {
        this(proxy, title, softkeys, data, listener, nextName());
    }

    private Confirmer(TaskComponent.ApplicationProxy proxy, String title, Feature[] softkeys, MyData data,
                      ComponentModel listener, String name) {
        super(new ComponentController(name), proxy);
        this.softkeys = softkeys;
        this.listener = listener;
        ComponentFeature feature = new ComponentFeature(title, true, 0, data);
        setView(new MenuView(new GuiControl(new ConfirmFullDisplay(proxy.getDrawInfo(), feature))));
        setModel(new ConfirmModel(name, feature, this));
    }

    private static synchronized String nextName() {
        return "CONFIRMER-" + (++counter);
    }

    /** The soft keys of the screen. */
    public Feature[] getSoftkeyFeatures() {
        return softkeys;
    }

    /** A soft key of the screen was invoked: the listener acts on it. */
    public void softkeyFeatureInvoked(Feature feature, int reason, ConfirmModel model) {
        listener.confrimerSoftkeyFeatureInvoked(feature, reason, model);
    }
}
