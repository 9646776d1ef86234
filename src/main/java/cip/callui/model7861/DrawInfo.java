/*
 * Supplies drawing parameters taken from the skin's WINDOW_7861 client rectangle, through a single
 * shared instance behind a private constructor. The mode bundle class is resolved by name once and
 * kept in a static field, and bundle 7 is requested from it.
 */
package cip.callui.model7861;

import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.g3.r2d.Skin;

public final class DrawInfo implements DrawFactoryIF {

	public static final DrawFactoryIF drawInfo = new DrawInfo();

	private DrawInfo()
	{
	}

    public Object getDrawInformation()
    {
    	// Draw bounds come from WINDOW_7861, as do the width and height below.
    	return new DrawInformation(Skin.WINDOW_7861.getClientRect(), Skin.WINDOW_7861);
	}
    public Object getModeBundle()
	{
        // The first call loads the class and stores it; later calls reuse the stored value.
        return Skin.getBundle(modeBundleClass == null ? (modeBundleClass = loadClass("cip.g3.r2d.ResourceBundle$ModeBundle")) : modeBundleClass, 7);
	}

    public Object getIconBundle()
	{
		return null;
	}

    public Object getIconBundle(int what)
	{
		return null;
	}
	public Object getDynamicFeatureBundle() {
		return null;
	}

	public int getWindowWidth() {
		return Skin.WINDOW_7861.getClientRect().getWidth();
	}
    public int getWindowHeight()
	{
		return Skin.WINDOW_7861.getClientRect().getHeight();
	}
    public int getBundleId()
	{
		return -1;
	}

    /**
     * Turns a missing class into NoClassDefFoundError with the ClassNotFoundException as its
     * cause.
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
