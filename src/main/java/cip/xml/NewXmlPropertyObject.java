package cip.xml;

/**
 * One "property" element of an add-property document: the property name in its "name" attribute and
 * its value as the element text.
 */
public final class NewXmlPropertyObject extends XmlDocument
{
    private static final String NAME = "name";

    protected final XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory( NAME, true, 1, 128 ) } );
    }

    /**
     * @return the property name
     */
    public String getName()
    {
        return getStringAttribute( NAME );
    }

    /**
     * @return the property value
     */
    public String getValue()
    {
        return getContent();
    }

    /**
     * @param path path to this element
     */
    public NewXmlPropertyObject( final XmlPathName path )
    {
        super( path );
    }
}
