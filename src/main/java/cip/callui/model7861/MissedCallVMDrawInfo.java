/*
 * Supplies the drawing setup for the missed-call and voicemail display: its area and size come
 * from the line-set window's client rect, and its resources come from the mode bundle. It offers
 * no icon or dynamic feature bundle, and a single shared instance is exposed through drawInfo.
 */
package cip.callui.model7861;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.Skin;

public class MissedCallVMDrawInfo implements DrawFactoryIF
{
    public static final DrawFactoryIF drawInfo = new MissedCallVMDrawInfo();
    
    public Object getDrawInformation()
    {
        return new DrawInformation(Skin.WINDOW_LINE_SET.getClientRect(), Skin.WINDOW_LINE_SET);
    }
    
    /**
     * The mode bundle class is looked up by name on the first call and then reused from this
     * static field.
     */
    static Class modeBundleClass;

    public Object getModeBundle()
    {
        return Skin.getBundle(
                (modeBundleClass!=null)
                ? modeBundleClass
                : (modeBundleClass=classForName("cip.g3.r2d.ResourceBundle$ModeBundle")), 
                        7);
    }

    public Object getDynamicFeatureBundle()
    {
        return null;
    }

    /**
     * The page has no icon bundle, so these return null.
     */
    public Object getIconBundle()
    {
        return null;
    }

    public Object getIconBundle(int what)
    {
        return null;
    }

    public int getWindowWidth()
    {
    	return Skin.WINDOW_LINE_SET.getClientRect().getWidth();

    }

    public int getWindowHeight()
    {
    	return Skin.WINDOW_LINE_SET.getClientRect().getHeight();
    }

    public int getBundleId()
    {
        return 0;
    }
    static Class classForName(String className)
    {
        try
        {
                return Class.forName(className);
        } catch(ClassNotFoundException ex)
        {
                // A missing class is turned into NoClassDefFoundError, with the lookup failure
                // kept as its cause.
                throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
    }

}
