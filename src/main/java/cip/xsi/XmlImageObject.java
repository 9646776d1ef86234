package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlGraphicItem;
import cip.xml.XmlGraphicObject;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlPathName;

/**
 * An image page: a graphic given inline as pixels, at a location of the screen.
 */
public final class XmlImageObject extends XmlDisplayableObject implements XmlGraphicObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "Image";

    /**
     * @return the node map entries of a location (LocationX, LocationY)
     */
    static XmlNodeFactory[] location()
    {
        return new XmlNodeFactory[] {
            new IntegerValue.ElementFactory( "LocationX", 0, 1, -1, 4096 ),
            new IntegerValue.ElementFactory( "LocationY", 0, 1, -1, 4096 ) };
    }

    /**
     * @return the node map entries of an inline graphic (Width, Height, Depth, Data)
     */
    static XmlNodeFactory[] graphic()
    {
        return new XmlNodeFactory[] {
            new IntegerValue.ElementFactory( "Width", 1, 1, 1, 4096 ),
            new IntegerValue.ElementFactory( "Height", 1, 1, 1, 4096 ),
            new IntegerValue.ElementFactory( "Depth", 1, 1, 1, 2 ),
            new StringValue.ElementFactory( "Data", 1, 1, 200000 ) };
    }

    /**
     * @return the value of an integer child element; -1 for a location that is absent, 0 otherwise
     */
    static int number( final XmlDocument doc, final String name )
    {
        Integer i = doc.getIntegerElement( name );
        return i != null ? i.intValue() : ( name.startsWith( "Location" ) ? -1 : 0 );
    }

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), XmlNodeFactory.combine( location(), graphic() ) );
    }

    public int getLocationX()
    {
        return number( this, "LocationX" );
    }

    public int getLocationY()
    {
        return number( this, "LocationY" );
    }

    public int getWidth()
    {
        return number( this, "Width" );
    }

    public int getHeight()
    {
        return number( this, "Height" );
    }

    public int getDepth()
    {
        return number( this, "Depth" );
    }

    public String getData()
    {
        return text( this, "Data" ).trim();
    }

    /**
     * @return the graphic, or null when its pixels are bad
     */
    public XmlGraphicItem getGraphicItem()
    {
        try
        {
            return new XmlGraphicItem( getWidth(), getHeight(), getDepth(), getData() );
        }
        catch ( XmlParserException e )
        {
            return null;
        }
    }

    public XmlImageObject( final XmlPathName path )
    {
        super( path );
    }
}
