package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An input form: the URL its fields are sent to and up to 5 input items.
 */
public final class XmlInputObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "Input";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ComplexElementFactory( "URL", XmlInputUrlElement.class, 1, 1, 0, 256 ),
            new ComplexElementFactory( "InputItem", XmlInputItemElement.class, 0, 5 ) } );
    }

    /** @return the URL element */
    public XmlInputUrlElement getUrlElement()
    {
        return (XmlInputUrlElement)getElement( "URL" );
    }

    /** @return the URL the fields are sent to */
    public String getUrl()
    {
        return getUrlElement().getUrl();
    }

    /** @return the input items, in document order */
    public XmlInputItemElement[] getInputItems()
    {
        return (XmlInputItemElement[])XmlDisplayableObject.array( this, "InputItem", new XmlInputItemElement[0] );
    }

    public XmlInputObject( final XmlPathName path )
    {
        super( path );
    }
}
