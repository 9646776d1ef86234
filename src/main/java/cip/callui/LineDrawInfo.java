package cip.callui;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;

/**
 * Draw factory of a line's call screen (and of the pages drawn in its place: predial, call
 * ended). They draw in the line window; the bundle id 6 is the one of the call screens.
 * The Singleton pattern is implemented by this class.
 */
public final class LineDrawInfo implements DrawFactoryIF {

    /** The one shared instance. */
    public static final DrawFactoryIF drawInfo = new LineDrawInfo();

    private LineDrawInfo() {
    }

    public Object getDrawInformation() {
        return new DrawInformation(Skin.WINDOW_LINE.getClientRect(), Skin.WINDOW_LINE);
    }

    public Object getModeBundle() {
        return Skin.getBundle(ResourceBundle.ModeBundle.class, getBundleId());
    }

    /**
     * The call screens have no icon bundle, so these return null.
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
        return Skin.WINDOW_LINE.getClientRect().getWidth();
    }

    public int getWindowHeight() {
        return Skin.WINDOW_LINE.getClientRect().getHeight();
    }

    public int getBundleId() {
        return 6;
    }
}
