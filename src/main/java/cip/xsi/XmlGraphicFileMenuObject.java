package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.StringValue;
import cip.xml.XmlName;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A menu page drawn as a PNG file fetched from a URL; its items are chosen by number or by their touch areas.
 */
public final class XmlGraphicFileMenuObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "GraphicFileMenu";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), XmlNodeFactory.combine( XmlImageObject.location(), XmlNodeFactory.combine( new XmlNodeFactory[] { new StringValue.ElementFactory( "URL", 1, 1, 256 ) }, new XmlNodeFactory[] { new ComplexElementFactory( "MenuItem", XmlTouchMenuItemElement.class, 0, 32 ) } ) ) );
    }

    /** @return the left edge, -1 to centre */
    public int getLocationX()
    {
        return XmlImageObject.number( this, "LocationX" );
    }

    /** @return the top edge, -1 to centre */
    public int getLocationY()
    {
        return XmlImageObject.number( this, "LocationY" );
    }

    /** @return the URL of the PNG file */
    public String getUrl()
    {
        return text( this, "URL" ).trim();
    }

    /** @return the items, in document order */
    public XmlTouchMenuItemElement[] getMenuItems()
    {
        return (XmlTouchMenuItemElement[])array( this, "MenuItem", new XmlTouchMenuItemElement[0] );
    }

    /** @return the number of items */
    public int getMenuItemCount()
    {
        return countElements( new XmlName( "MenuItem" ) );
    }

    public XmlGraphicFileMenuObject( final XmlPathName path )
    {
        super( path );
    }
}
