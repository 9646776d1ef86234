package cip.dir;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;

/**
 * A stateless draw factory shared by all call history menu items.
 */
public final class CallHistoryDrawInfo
    implements DrawFactoryIF
    {

    /**
     * The private constructor leaves drawInfo as the only instance.
     */
    private CallHistoryDrawInfo()
        {
        }

    public static final DrawFactoryIF drawInfo = new CallHistoryDrawInfo();


    /** Returns no icon bundle for the model.*/
    public Object getIconBundle()
        {
        //Icons are not used with Call History
        return null;
        }

    /** Returns the icons by the index aSelection for the model. */
    public Object getIconBundle(int aSelection)
        {
        return null;
        }

    /** Returns the mode bundle for the model. */
    public Object getModeBundle()
        {
        // Bundle id 16 is used for the mode bundle, the softkey bundle and getBundleId, so these
        // must stay the same.
        return Skin.getBundle(ResourceBundle.ModeBundle.class, 16);
        }

    /** Returns the window/rectangle for the model. */
    public Object getDrawInformation()
        {
        return new DrawInformation(Skin.WINDOW_CALLHISTORY.getClientRect(), Skin.WINDOW_CALLHISTORY);
        }

    /** Get the bundle of dynamic features. */
    public Object getDynamicFeatureBundle()
        {
        return (ResourceBundle.SoftKeyBundle) Skin.getBundle(ResourceBundle.SoftKeyBundle.class, 16);
        }

    /** Get bundle id for the model */
    public int getBundleId()
        {
        return 16;
        }

    /**
     * Width and height come from the same client rectangle passed in getDrawInformation.
     */
    public int getWindowWidth()
        {
        return Skin.WINDOW_CALLHISTORY.getClientRect().getWidth();
        }

    /** Returns the height of the dialog in pixel */
    public int getWindowHeight()
        {
        return Skin.WINDOW_CALLHISTORY.getClientRect().getHeight();
        }

}
