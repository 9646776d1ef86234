package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.List;

/**
 * Base of the service objects shown on the screen: the window mode, application id, focus macros and
 * keypad target of the root element, and its Title, Prompt, SoftKeyItem and KeyItem elements.
 */
public class XmlDisplayableObject extends XmlDocument
{
    private boolean appFocusGained = false;

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory( "WindowMode", false, 0, 16, "Normal" ),
            new StringValue.AttributeFactory( "appId", false, 0, 64, "" ),
            new StringValue.AttributeFactory( "onAppFocusLost", false, 0, 256, "" ),
            new StringValue.AttributeFactory( "onAppFocusGained", false, 0, 256, "" ),
            new StringValue.AttributeFactory( "onAppMinimized", false, 0, 256, "" ),
            new StringValue.AttributeFactory( "onAppClosed", false, 0, 256, "" ),
            new StringValue.AttributeFactory( "keypadTarget", false, 0, 32, "application" ),
            new StringValue.ComplexElementFactory( "Title", XmlTitleElement.class, 0, 1, 0, 128 ),
            new StringValue.ElementFactory( "Prompt", 0, 1, 128 ),
            new ComplexElementFactory( "SoftKeyItem", XmlSoftKeyElement.class, 0, 16 ),
            new ComplexElementFactory( "KeyItem", XmlKeyElement.class, 0, 32 ) } );
    }

    /**
     * @return the text of the first child element with the name, "" when absent
     */
    static String text( final XmlDocument doc, final String name )
    {
        String s = doc.getStringElement( name );
        return s == null ? "" : s;
    }

    /**
     * @return the values of the child elements with the name, in an array of the given type
     */
    static Object[] array( final XmlDocument doc, final String name, final Object[] type )
    {
        List list = doc.getElements( name );
        return list.toArray( type );
    }

    /** @return the title text ("" when none) */
    public String getTitle()
    {
        XmlTitleElement t = getTitleElement();
        return t == null ? "" : t.getText();
    }

    /** @return the Title element, or null */
    public XmlTitleElement getTitleElement()
    {
        return (XmlTitleElement)getElement( "Title" );
    }

    /** @return the prompt text ("" when none) */
    public String getPrompt()
    {
        return text( this, "Prompt" );
    }

    /** @return the soft keys, in document order */
    public XmlSoftKeyElement[] getSoftKeys()
    {
        return (XmlSoftKeyElement[])array( this, "SoftKeyItem", new XmlSoftKeyElement[0] );
    }

    /** @return the key items, in document order */
    public XmlKeyElement[] getKeys()
    {
        return (XmlKeyElement[])array( this, "KeyItem", new XmlKeyElement[0] );
    }

    /** @return the window mode: Normal or Wide */
    public String getWindowMode()
    {
        return getStringAttribute( "WindowMode" );
    }

    /** @return who takes keypad keys that no key item names: application, applicationCustom or applicationOverride */
    public String getKeypadTarget()
    {
        return getStringAttribute( "keypadTarget" );
    }

    /** @return the id of the application that owns the page ("" when none) */
    public String getAppId()
    {
        return getStringAttribute( "appId" );
    }

    /** @return the macro run when the page's application loses focus */
    public String getOnAppFocusLost()
    {
        return getStringAttribute( "onAppFocusLost" );
    }

    /** @return the macro run when the page's application gains focus */
    public String getOnAppFocusGained()
    {
        return getStringAttribute( "onAppFocusGained" );
    }

    /** @return the macro run when the page's application is minimized */
    public String getOnAppMinimized()
    {
        return getStringAttribute( "onAppMinimized" );
    }

    /** @return the macro run when the page's application is closed */
    public String getOnAppClosed()
    {
        return getStringAttribute( "onAppClosed" );
    }

    /** @return whether the focus-gained macro has run for this page */
    public boolean getAppFocusGained()
    {
        return appFocusGained;
    }

    /** Marks whether the focus-gained macro has run for this page. */
    public void setAppFocusGained( final boolean gained )
    {
        appFocusGained = gained;
    }

    /** @return the character encoding the page came in */
    public String getEncoding()
    {
        String e = super.getEncoding();
        return e == null ? "utf-8" : e;
    }

    public XmlDisplayableObject( final XmlPathName path )
    {
        super( path );
    }
}
