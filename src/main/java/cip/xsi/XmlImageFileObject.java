package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An image page whose graphic is a PNG file fetched from a URL, at a location of the screen.
 */
public final class XmlImageFileObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "ImageFile";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), XmlNodeFactory.combine( XmlImageObject.location(), new XmlNodeFactory[] { new StringValue.ElementFactory( "URL", 1, 1, 256 ) } ) );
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

    public XmlImageFileObject( final XmlPathName path )
    {
        super( path );
    }
}
