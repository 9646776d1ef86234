package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An execute object: up to 3 URIs to run, not shown.
 */
public final class XmlExecuteObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "Execute";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory( "ExecuteItem", XmlExecuteItemElement.class, 1, 3 ) } );
    }

    /** @return the items, in document order */
    public XmlExecuteItemElement[] getExecuteItems()
    {
        return (XmlExecuteItemElement[])XmlDisplayableObject.array( this, "ExecuteItem", new XmlExecuteItemElement[0] );
    }

    public XmlExecuteObject( final XmlPathName path )
    {
        super( path );
    }
}
