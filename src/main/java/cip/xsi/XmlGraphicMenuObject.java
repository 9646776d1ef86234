package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlGraphicObject;
import cip.xml.XmlName;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A menu page drawn as one inline graphic; its items are chosen by number.
 */
public final class XmlGraphicMenuObject extends XmlDisplayableObject implements XmlGraphicObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "GraphicMenu";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), XmlNodeFactory.combine( XmlImageObject.location(), XmlNodeFactory.combine( XmlImageObject.graphic(), new XmlNodeFactory[] { new ComplexElementFactory( "MenuItem", XmlMenuItemElement.class, 0, 12 ) } ) ) );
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

    public int getWidth()
    {
        return XmlImageObject.number( this, "Width" );
    }

    public int getHeight()
    {
        return XmlImageObject.number( this, "Height" );
    }

    public int getDepth()
    {
        return XmlImageObject.number( this, "Depth" );
    }

    public String getData()
    {
        return text( this, "Data" ).trim();
    }

    /** @return the items, in document order */
    public XmlMenuItemElement[] getMenuItems()
    {
        return (XmlMenuItemElement[])array( this, "MenuItem", new XmlMenuItemElement[0] );
    }

    /** @return the number of items */
    public int getMenuItemCount()
    {
        return countElements( new XmlName( "MenuItem" ) );
    }

    public XmlGraphicMenuObject( final XmlPathName path )
    {
        super( path );
    }
}
