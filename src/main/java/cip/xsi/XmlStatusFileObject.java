package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A status line an application shows with a text, a timer and a PNG file fetched from a URL; not a page of its own.
 */
public final class XmlStatusFileObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "StatusFile";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), XmlNodeFactory.combine( new XmlNodeFactory[] { new StringValue.ElementFactory( "Text", 0, 1, 32 ), new IntegerValue.ElementFactory( "Timer", 0, 1, 0, 86400 ) }, XmlNodeFactory.combine( XmlImageObject.location(), new XmlNodeFactory[] { new StringValue.ElementFactory( "URL", 1, 1, 256 ) } ) ) );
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

    /** @return the URL of the PNG file */
    public String getUrl()
    {
        return text( this, "URL" ).trim();
    }

    public XmlStatusFileObject( final XmlPathName path )
    {
        super( path );
    }
}
