package cip.callui;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;

/**
 * Draw factory of the call overview: the line keys, speed dials and feature keys are drawn in the
 * window of the line key set; it shares the call screens' bundle id 6 and soft key bundle.
 * The Singleton pattern is implemented by this class.
 */
public final class OverviewDrawInfo implements DrawFactoryIF {

    /** The one shared instance. */
    public static final DrawFactoryIF drawInfo = new OverviewDrawInfo();

    private OverviewDrawInfo() {
    }

    public Object getDrawInformation() {
        return new DrawInformation(Skin.WINDOW_LINE_SET.getClientRect(), Skin.WINDOW_LINE_SET);
    }

    public Object getModeBundle() {
        return Skin.getBundle(ResourceBundle.ModeBundle.class, getBundleId());
    }

    /**
     * The overview has no icon bundle, so these return null.
     */
    public Object getIconBundle() {
        return null;
    }

    public Object getIconBundle(int what) {
        return null;
    }

    public Object getDynamicFeatureBundle() {
        return Skin.getBundle(ResourceBundle.SoftKeyBundle.class, getBundleId());
    }

    public int getWindowWidth() {
        return Skin.WINDOW_LINE_SET.getClientRect().getWidth();
    }

    public int getWindowHeight() {
        return Skin.WINDOW_LINE_SET.getClientRect().getHeight();
    }

    public int getBundleId() {
        return 6;
    }
}
