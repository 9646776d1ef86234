package cip.callui;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;

/**
 * Draw factory of the registration status page, drawn in its own window over the overview.
 * The Singleton pattern is implemented by this class.
 */
public final class UnregStatusDrawInfo implements DrawFactoryIF {

    /** The one shared instance. */
    public static final DrawFactoryIF drawInfo = new UnregStatusDrawInfo();

    private UnregStatusDrawInfo() {
    }

    public Object getDrawInformation() {
        return new DrawInformation(Skin.WINDOW_UNREGI.getClientRect(), Skin.WINDOW_UNREGI);
    }

    public Object getModeBundle() {
        return Skin.getBundle(ResourceBundle.ModeBundle.class, getBundleId());
    }

    /**
     * The page has no icon bundle, so these return null.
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
        return Skin.WINDOW_UNREGI.getClientRect().getWidth();
    }

    public int getWindowHeight() {
        return Skin.WINDOW_UNREGI.getClientRect().getHeight();
    }

    public int getBundleId() {
        return 6;
    }
}
