package cip.callui;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;

/**
 * Draw factory of the call overview: the line keys, speed dials and feature keys are drawn in a
 * window of their own (the missed call page of the 16-line model takes the line set window); it
 * shares the call screens' bundle id 6 and soft key bundle.
 * The Singleton pattern is implemented by this class.
 */
public final class OverviewDrawInfo implements DrawFactoryIF {

    /** The one shared instance. */
    public static final DrawFactoryIF drawInfo = new OverviewDrawInfo();

    private OverviewDrawInfo() {
    }

    public Object getDrawInformation() {
        return new DrawInformation(Skin.WINDOW_OVERVIEW.getClientRect(), Skin.WINDOW_OVERVIEW);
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
        return Skin.WINDOW_OVERVIEW.getClientRect().getWidth();
    }

    public int getWindowHeight() {
        return Skin.WINDOW_OVERVIEW.getClientRect().getHeight();
    }

    public int getBundleId() {
        return 6;
    }
}
