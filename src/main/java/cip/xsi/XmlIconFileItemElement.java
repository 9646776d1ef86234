package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An IconItem of an icon file menu: the index of an icon and the URL of its PNG file.
 */
public final class XmlIconFileItemElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory( "Index", 1, 1, 0, 9 ),
            new StringValue.ElementFactory( "URL", 1, 1, 256 ) } );
    }

    /** @return the icon index */
    public int getIndex()
    {
        return XmlImageObject.number( this, "Index" );
    }

    /** @return the URL of the PNG file */
    public String getUrl()
    {
        return XmlDisplayableObject.text( this, "URL" ).trim();
    }

    public XmlIconFileItemElement( final XmlPathName path )
    {
        super( path );
    }
}
