/*
 * Supplies drawing parameters for a window that spans the full display width and everything below
 * its top 25 rows, paired with the skin's call-end window, through the shared drawInfo instance.
 * The mode bundle class is resolved by name on first request and kept in a static field for later
 * calls.
 */
package cip.callui.model7861;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;

public class CallEnd7861DrawInfo implements DrawFactoryIF
{

    public static final DrawFactoryIF drawInfo = new CallEnd7861DrawInfo();

    public Object getDrawInformation()
    {
        // The rectangle starts at y=25 and is DISPLAY_HEIGHT-25 tall, so it ends at the bottom
        // edge; getWindowHeight reports the same height.
        return new DrawInformation(new Rect(0, 25, Skin.DISPLAY_WIDTH, Skin.DISPLAY_HEIGHT - 25), Skin.WINDOW_CALLEND);
    }

    public Object getModeBundle()
    {
        return Skin.getBundle(
            modeBundleClass == null ? (modeBundleClass = loadClass("cip.g3.r2d.ResourceBundle$ModeBundle")) : modeBundleClass, 13);
    }

    public Object getDynamicFeatureBundle()
    {
        return null;
    }

    public Object getIconBundle()
    {
        return null;
    }

    public Object getIconBundle(int i)
    {
        return null;
    }

    public int getWindowWidth()
    {
        return Skin.DISPLAY_WIDTH;
    }

    public int getWindowHeight()
    {
        return Skin.DISPLAY_HEIGHT - 25;
    }

    public int getBundleId()
    {
        return -1;
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the ClassNotFoundException as its
     * cause, so callers need no checked-exception handling.
     */
    static Class loadClass(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
        return class1;
    }

    static Class modeBundleClass;

}
