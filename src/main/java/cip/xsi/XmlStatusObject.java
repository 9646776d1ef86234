package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlGraphicObject;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A status line an application shows with a text, a timer and an inline graphic; not a page of its own.
 */
public final class XmlStatusObject extends XmlDisplayableObject implements XmlGraphicObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "Status";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), XmlNodeFactory.combine( new XmlNodeFactory[] { new StringValue.ElementFactory( "Text", 0, 1, 32 ), new IntegerValue.ElementFactory( "Timer", 0, 1, 0, 86400 ) }, XmlNodeFactory.combine( XmlImageObject.location(), XmlImageObject.graphic() ) ) );
    }

    /** @return the status text ("" when none) */
    public String getText()
    {
        return text( this, "Text" );
    }

    /** @return how long the status stays, in seconds (0: until replaced) */
    public int getTimer()
    {
        return XmlImageObject.number( this, "Timer" );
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

    public XmlStatusObject( final XmlPathName path )
    {
        super( path );
    }
}
