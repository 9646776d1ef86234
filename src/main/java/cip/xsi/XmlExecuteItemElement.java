package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An ExecuteItem of an execute object: a URI to run, with its priority (0 now, 1 when idle, 2 only if idle).
 */
public final class XmlExecuteItemElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory( "URL", true, 1, 256 ),
            new IntegerValue.AttributeFactory( "Priority", false, 0, 2, 0 ) } );
    }

    /** @return the URI to run */
    public String getUrl()
    {
        return getStringAttribute( "URL" ).trim();
    }

    /** @return the priority: 0 now, 1 when idle, 2 only if idle */
    public int getPriority()
    {
        return getIntegerAttribute( "Priority" ).intValue();
    }

    public XmlExecuteItemElement( final XmlPathName path )
    {
        super( path );
    }
}
