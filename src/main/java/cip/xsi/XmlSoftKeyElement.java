package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A SoftKeyItem of a service object: its label, the URIs run when it is released and pressed, and
 * its position (1 to 16).
 */
public final class XmlSoftKeyElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory( "Name", 0, 1, 32 ),
            new StringValue.ElementFactory( "URL", 0, 1, 256 ),
            new StringValue.ElementFactory( "URLDown", 0, 1, 256 ),
            new IntegerValue.ElementFactory( "Position", 1, 1, 1, 16 ) } );
    }

    /** @return the label ("" when none) */
    public String getName()
    {
        return XmlDisplayableObject.text( this, "Name" );
    }

    /** @return the URI run on release ("" when none) */
    public String getUrl()
    {
        return XmlDisplayableObject.text( this, "URL" );
    }

    /** @return the URI run on press ("" when none) */
    public String getUrlDown()
    {
        return XmlDisplayableObject.text( this, "URLDown" );
    }

    /** @return the position, 1 to 16 */
    public int getPosition()
    {
        Integer p = getIntegerElement( "Position" );
        return p == null ? 0 : p.intValue();
    }

    public XmlSoftKeyElement( final XmlPathName path )
    {
        super( path );
    }
}
