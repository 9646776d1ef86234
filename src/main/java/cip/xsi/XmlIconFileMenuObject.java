package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A menu page whose items carry icons fetched as PNG files.
 */
public final class XmlIconFileMenuObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "IconFileMenu";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory( "MenuItem", XmlIconMenuItemElement.class, 0, 100 ),
            new ComplexElementFactory( "IconItem", XmlIconFileItemElement.class, 0, 10 ) } );
    }

    /** @return the items, in document order */
    public XmlIconMenuItemElement[] getMenuItems()
    {
        return (XmlIconMenuItemElement[])XmlDisplayableObject.array( this, "MenuItem", new XmlIconMenuItemElement[0] );
    }

    /** @return the icon files, in document order */
    public XmlIconFileItemElement[] getIconItems()
    {
        return (XmlIconFileItemElement[])XmlDisplayableObject.array( this, "IconItem", new XmlIconFileItemElement[0] );
    }

    public XmlIconFileMenuObject( final XmlPathName path )
    {
        super( path );
    }
}
