package cip.callui.model;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;

/**
 * GUI feature information for an action toast window.
 *
 * The Singleton pattern is implemented by this class.
 *
 */
public final class ActionToastDrawInfo implements DrawFactoryIF {

    /**
     * The one shared instance. The private constructor prevents others.
     */
    public static final DrawFactoryIF drawInfo = new ActionToastDrawInfo();

    /**
     * Singleton initializer.
     */
    private ActionToastDrawInfo() {
    }

    public Object getDrawInformation() {
        // A new DrawInformation is built on each call, using the skin's current client rect.
        return new DrawInformation(Skin.WINDOW_ACTIONTOAST.getClientRect(),
                Skin.WINDOW_ACTIONTOAST);
    }

    public Object getModeBundle() {
        return Skin.getBundle(ResourceBundle.ModeBundle.class, 15);
    }

    /**
     * This window has no icon or dynamic feature bundles, so these always return null.
     */
    public Object getIconBundle() {
        return null;
    }

    public Object getIconBundle(int i) {
        return null;
    }

    public Object getDynamicFeatureBundle() {
        return null;
    }

    public int getWindowWidth() {
        // Width and height come from the same client rect as getDrawInformation.
        return Skin.WINDOW_ACTIONTOAST.getClientRect().getWidth();
    }

    public int getWindowHeight() {
        return Skin.WINDOW_ACTIONTOAST.getClientRect().getHeight();
    }

    /**
     * This method will return -1 as long as there is no common bundle to be
     * used.
     */
    public int getBundleId() {
        return -1;
    }
}
