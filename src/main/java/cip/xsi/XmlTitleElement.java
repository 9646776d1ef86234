package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The Title element of a service object: its text, and the index of an icon shown beside it.
 */
public final class XmlTitleElement extends XmlDocument
{
    private static final String ICON_INDEX = "IconIndex";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.AttributeFactory( ICON_INDEX, false, 0, 9 ) } );
    }

    /**
     * @return the icon index, or null when the title has none
     */
    public Integer getIconIndex()
    {
        return getIntegerAttribute( ICON_INDEX );
    }

    /**
     * @return the title text ("" when empty)
     */
    public String getText()
    {
        return getContent() == null ? "" : getContent();
    }

    public XmlTitleElement( final XmlPathName path )
    {
        super( path );
    }
}
