package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The URL element of an input object: where the fields go, and the method (get or post).
 */
public final class XmlInputUrlElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory( "method", false, 0, 8, "get" ) } );
    }

    /** @return the HTTP method: 0 for get (fields in the URL), 1 for post (fields in the body) */
    public int getMethod()
    {
        return "post".equalsIgnoreCase( getStringAttribute( "method" ).trim() ) ? 1 : 0;
    }

    /** @return the URL */
    public String getUrl()
    {
        return getContent() == null ? "" : getContent().trim();
    }

    public XmlInputUrlElement( final XmlPathName path )
    {
        super( path );
    }
}
