package cip.callui;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;

/**
 * Draw factory of the call bubbles of a line screen: they draw in the line window, and their
 * mode bundle is the call bundle (bubble, selected bubble and display backgrounds).
 * The Singleton pattern is implemented by this class.
 */
public final class CallDrawInfo implements DrawFactoryIF {

    /** The one shared instance. */
    public static final DrawFactoryIF drawInfo = new CallDrawInfo();

    private CallDrawInfo() {
    }

    public Object getDrawInformation() {
        return new DrawInformation(Skin.WINDOW_LINE.getClientRect(), Skin.WINDOW_LINE);
    }

    public Object getModeBundle() {
        return Skin.getBundle(ResourceBundle.CallBundle.class, getBundleId());
    }

    /**
     * The bubbles have no icon or soft key bundle, so these return null.
     */
    public Object getIconBundle() {
        return null;
    }

    public Object getIconBundle(int what) {
        return null;
    }

    public Object getDynamicFeatureBundle() {
        return null;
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
