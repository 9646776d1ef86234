package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A menu page whose items carry icons given inline as pixels.
 */
public final class XmlIconMenuObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "IconMenu";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory( "MenuItem", XmlIconMenuItemElement.class, 0, 100 ),
            new ComplexElementFactory( "IconItem", XmlIconItemElement.class, 0, 10 ) } );
    }

    /** @return the items, in document order */
    public XmlIconMenuItemElement[] getMenuItems()
    {
        return (XmlIconMenuItemElement[])XmlDisplayableObject.array( this, "MenuItem", new XmlIconMenuItemElement[0] );
    }

    /** @return the icons, in document order */
    public XmlIconItemElement[] getIconItems()
    {
        return (XmlIconItemElement[])XmlDisplayableObject.array( this, "IconItem", new XmlIconItemElement[0] );
    }

    public XmlIconMenuObject( final XmlPathName path )
    {
        super( path );
    }
}
