/*
 * Publishes the XML response classes, the accept header and the feature flags that the phone's XSI
 * support advertises. Eight class references are resolved lazily by name through classForName and
 * cached in static fields. Whichever of getSupportedXmlClasses or isSupportedXml runs first loads
 * the classes it reaches, and later calls reuse them. Both methods read the same eight fields, so
 * a class added to one must also be added to the other to keep the list and the check in
 * agreement.
 */
package cip.srvc;

/**
 * This class is responsible for supplying the set of
 * capabilites of the Xsi
 */
public final class XsiCapabilities
{
    /** sdk version that we currently support */
    public static final String XSI_SUPPORTED_SDK_VERSION = "8.5.1";
    
    /** http accept header values for version */
    public static final String XSI_ACCEPT_HEADER = "x-CiscoIPPhone/Menu, " +
                                                   "x-CiscoIPPhone/Text, " +
                                                   " " +
                                                   "x-CiscoIPPhone/IconMenu, " +
                                                   "x-CiscoIPPhone/IconFileMenu, " +
                                                   "x-CiscoIPPhone/Directory, " +
                                                   "x-CiscoIPPhone/Input, " +
                                                   "x-CiscoIPPhone/Execute, " +
                                                   "text/*, */*";
  
    /**
     * Each field starts null and is filled the first time either lookup method needs it; null
     * means not yet loaded, not unsupported.
     */
    private static Class textObjectClass = null;
    private static Class menuObjectClass = null;
    private static Class iconMenuObjectClass = null;
    private static Class directoryObjectClass = null;
    private static Class inputObjectClass = null;
    private static Class executeObjectClass = null;
    private static Class getDeviceCapsObjectClass = null;
	private static Class iconFileMenuObjectClass = null;

    /**
     * The private constructor means the class is never instantiated; it only holds static members.
     */
    private XsiCapabilities(){}
    
    /**
     * Return supported xsi responses...
     */
    public static Class[] getSupportedXmlClasses()
    {
        // Builds a new eight-element array on every call, in the fixed order text, menu, icon
        // menu, directory, input, execute, device caps, icon file menu. Each element either reuses
        // the cached class or loads and stores it inside the same expression.
        return new Class[] { (textObjectClass == null) ?
                                    (textObjectClass = classForName("cip.xsi.XmlTextObject")) : textObjectClass ,
                             (menuObjectClass == null) ?
                                    (menuObjectClass = classForName("cip.xsi.XmlMenuObject")) : menuObjectClass ,
                             (iconMenuObjectClass == null) ?
                                    (iconMenuObjectClass = classForName("cip.xsi.XmlIconMenuObject")) : iconMenuObjectClass ,
                             (directoryObjectClass == null) ?
                                    (directoryObjectClass = classForName("cip.xsi.XmlDirectoryObject")) : directoryObjectClass ,
                             (inputObjectClass == null) ?
                                    (inputObjectClass = classForName("cip.xsi.XmlInputObject")) : inputObjectClass ,
                             (executeObjectClass == null) ?
                                    (executeObjectClass = classForName("cip.xsi.XmlExecuteObject")) : executeObjectClass ,
                             (getDeviceCapsObjectClass == null) ?
                                    (getDeviceCapsObjectClass = classForName("cip.xml.XmlGetDeviceCapsObject")) : getDeviceCapsObjectClass,
                             (iconFileMenuObjectClass == null) ?
                                    (iconFileMenuObjectClass = classForName("cip.xsi.XmlIconFileMenuObject")) : iconFileMenuObjectClass };
    }
    
    /**
     * Is a particular type supported?
     */
    public static boolean isSupportedXml( Class clazz )
    {
        // Compares by identity, so only the exact cached Class objects match. The chain stops at
        // the first match, so checking a text object never loads the other seven classes, while a
        // null or unknown class forces all eight to load before false is returned.
        return ( (clazz == ( (textObjectClass == null) ?
                                    (textObjectClass = classForName("cip.xsi.XmlTextObject")) : textObjectClass)) ||
                 
                 (clazz == ( (menuObjectClass == null) ?
                                    (menuObjectClass = classForName("cip.xsi.XmlMenuObject")) : menuObjectClass)) ||
                 
                 (clazz == ((iconMenuObjectClass == null) ?
                                    (iconMenuObjectClass = classForName("cip.xsi.XmlIconMenuObject")) : iconMenuObjectClass)) ||
                 (clazz == ((directoryObjectClass == null) ?
                                    (directoryObjectClass = classForName("cip.xsi.XmlDirectoryObject")) : directoryObjectClass)) ||
                 (clazz == ((inputObjectClass == null) ?
                                    (inputObjectClass = classForName("cip.xsi.XmlInputObject")) : inputObjectClass)) ||
                 (clazz == ((executeObjectClass == null) ?
                                    (executeObjectClass = classForName("cip.xsi.XmlExecuteObject")) : executeObjectClass)) ||
                 
                 (clazz == ((getDeviceCapsObjectClass == null) ?
                                    (getDeviceCapsObjectClass = classForName("cip.xml.XmlGetDeviceCapsObject")) : getDeviceCapsObjectClass)) ||
                 
 				 (clazz == ((iconFileMenuObjectClass == null) ?
                                    (iconFileMenuObjectClass = classForName("cip.xsi.XmlIconFileMenuObject")) : iconFileMenuObjectClass))
               );
    }
    
    /**
     * Fixed capability answers: callers get a constant here and from supportsMidlets, regardless
     * of any configuration.
     */
    public static boolean supportsIcons()
    {
        return true;
    }

    public static boolean supportsMidlets()
    {
        return false;
    }
    
    /**
     * Wraps Class.forName so a missing class surfaces as an unchecked NoClassDefFoundError with
     * the original ClassNotFoundException as its cause. This lets the conditional expressions
     * above call it without a try block.
     */
    static Class classForName(String name){
        try{
        	return (Class.forName(name));
        } catch (ClassNotFoundException e)
		{
        	NoClassDefFoundError e1 = new NoClassDefFoundError();
        	e1.initCause(e);
        	throw e1;
		}
    }
}
