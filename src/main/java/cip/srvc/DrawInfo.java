package cip.srvc;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;

/**
 * Draw factory of the services pages in Normal window mode. Its constructor is private, so drawInfo is the only instance.
 */
public final class DrawInfo implements DrawFactoryIF {

    /** The only instance. */
    public static final DrawFactoryIF drawInfo = new DrawInfo();

    private DrawInfo() {
    }

    /** Returns the window/rectangle for the model: the mode window. */
    public Object getDrawInformation() {
        return new DrawInformation(Skin.WINDOW_MODE.getClientRect(), Skin.WINDOW_MODE);
    }

    /** Returns the mode bundle for the model. */
    public Object getModeBundle() {
        return Skin.getBundle(ResourceBundle.ModeBundle.class, getBundleId());
    }

    /** Returns no icon bundle. */
    public Object getIconBundle() {
        return null;
    }

    /** Returns no icon bundle. */
    public Object getIconBundle(int what) {
        return null;
    }

    /** Get the bundle of dynamic features. */
    public Object getDynamicFeatureBundle() {
        return Skin.getBundle(ResourceBundle.SoftKeyBundle.class, getBundleId());
    }

    /** Get bundle id for the model: the generic bundle. */
    public int getBundleId() {
        return 0;
    }

    /** Returns the width of the window in pixel. */
    public int getWindowWidth() {
        return Skin.WINDOW_MODE.getClientRect().getWidth();
    }

    /** Returns the height of the window in pixel. */
    public int getWindowHeight() {
        return Skin.WINDOW_MODE.getClientRect().getHeight();
    }

    /** Returns the bits a pixel of the window: four grey levels. */
    public int getWindowColorBitDepth() {
        return 2;
    }

    /** Returns whether the window shows colour (it shows grey levels). */
    public boolean isWindowColor() {
        return false;
    }
}
