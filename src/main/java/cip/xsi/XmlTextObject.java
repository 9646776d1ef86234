package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A text page: title, prompt and a text of up to 4000 characters.
 */
public final class XmlTextObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "Text";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory( "Text", 0, 1, 4000 ) } );
    }

    /** @return the text ("" when none) */
    public String getText()
    {
        return XmlDisplayableObject.text( this, "Text" );
    }

    public XmlTextObject( final XmlPathName path )
    {
        super( path );
    }
}
