package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An IconItem of an icon menu: an inline icon, its index and its pixels (hex digits, Depth bits a pixel).
 */
public final class XmlIconItemElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory( "Index", 1, 1, 0, 9 ),
            new IntegerValue.ElementFactory( "Width", 1, 1, 1, 298 ),
            new IntegerValue.ElementFactory( "Height", 1, 1, 1, 168 ),
            new IntegerValue.ElementFactory( "Depth", 1, 1, 1, 2 ),
            new StringValue.ElementFactory( "Data", 1, 1, 50000 ) } );
    }

    /** @return the icon index */
    public int getIndex()
    {
        return XmlImageObject.number( this, "Index" );
    }

    /** @return the width in pixels */
    public int getWidth()
    {
        return XmlImageObject.number( this, "Width" );
    }

    /** @return the height in pixels */
    public int getHeight()
    {
        return XmlImageObject.number( this, "Height" );
    }

    /** @return the bits a pixel */
    public int getDepth()
    {
        return XmlImageObject.number( this, "Depth" );
    }

    /** @return the pixels as hex digits */
    public String getData()
    {
        return XmlDisplayableObject.text( this, "Data" ).trim();
    }

    public XmlIconItemElement( final XmlPathName path )
    {
        super( path );
    }
}
