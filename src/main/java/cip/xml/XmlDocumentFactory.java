package cip.xml;

import java.lang.reflect.Field;

/**
 * Ties the name of a root element to the XmlDocument class a parser builds for it.
 */
public class XmlDocumentFactory
{
    /**
     * Name of the public static String field through which a document class names its root element
     * (used when a parser is given classes rather than factories).
     */
    public static final String ROOT_ELEMENT_FIELD = "ROOT_ELEMENT";

    private final String rootName;
    private final Class documentClass;

    /**
     * @param rootName the root element name
     * @param documentClass the XmlDocument class built for it (public constructor taking an
     *            XmlPathName)
     */
    public XmlDocumentFactory( final String rootName, final Class documentClass )
    {
        this.rootName = rootName;
        this.documentClass = documentClass;
    }

    /**
     * Makes the factory of a document class that names its root element in its static ROOT_ELEMENT
     * field.
     *
     * @return the factory, or null when the class names no root element
     */
    public static XmlDocumentFactory forClass( final Class documentClass )
    {
        try
        {
            Field f = documentClass.getField( ROOT_ELEMENT_FIELD );
            return new XmlDocumentFactory( (String)f.get( null ), documentClass );
        }
        catch ( Exception e )
        {
            return null;
        }
    }

    /**
     * @return the root element name
     */
    public final String getRootName()
    {
        return rootName;
    }

    /**
     * @return the class built for the root element
     */
    public final Class getDocumentClass()
    {
        return documentClass;
    }

    /**
     * Builds the empty document of a root element.
     */
    XmlDocument create() throws XmlParserException
    {
        return ComplexElementFactory.create( documentClass, new XmlPathName( new XmlName( rootName ) ) );
    }
}
