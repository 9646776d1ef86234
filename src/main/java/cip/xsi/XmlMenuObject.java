package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A menu page: up to 100 items, each a label and a URL.
 */
public final class XmlMenuObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "Menu";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory( "MenuItem", XmlMenuItemElement.class, 0, 100 ) } );
    }

    /** @return the items, in document order */
    public XmlMenuItemElement[] getMenuItems()
    {
        return (XmlMenuItemElement[])XmlDisplayableObject.array( this, "MenuItem", new XmlMenuItemElement[0] );
    }

    public XmlMenuObject( final XmlPathName path )
    {
        super( path );
    }
}
