package cip.xml;

import org.w3c.dom.Element;

/**
 * Node map entries whose value is a string: attributes, simple elements, and complex elements that
 * also hold text. Text longer than the limit is cut to it.
 */
public final class StringValue
{
    private StringValue()
    {
    }

    static String limit( final String text, final int maxLength )
    {
        return ( maxLength > 0 && text.length() > maxLength ) ? text.substring( 0, maxLength ) : text;
    }

    /**
     * A string attribute.
     */
    public static class AttributeFactory extends XmlNodeFactory.Attribute
    {
        private final int maxLength;

        /**
         * @param name the attribute name
         * @param required whether the attribute must be present
         * @param minLength the least length (not enforced)
         * @param maxLength the most length kept
         */
        public AttributeFactory( final String name, final boolean required, final int minLength, final int maxLength )
        {
            this( name, required, minLength, maxLength, null );
        }

        /**
         * @param defaultValue the value when the attribute is absent
         */
        public AttributeFactory( final String name, final boolean required, final int minLength, final int maxLength,
            final String defaultValue )
        {
            super( name, required, defaultValue );
            this.maxLength = maxLength;
        }

        protected Object parse( final String text, final boolean validate )
        {
            return limit( text, maxLength );
        }
    }

    /**
     * A simple element holding a string, which may repeat.
     */
    public static class ElementFactory extends XmlNodeFactory.SimpleElement
    {
        private final int maxLength;

        /**
         * @param name the element name
         * @param min the least number of occurrences
         * @param max the most number of occurrences (negative: no limit)
         * @param maxLength the most length kept
         */
        public ElementFactory( final String name, final int min, final int max, final int maxLength )
        {
            super( name, min, max );
            this.maxLength = maxLength;
        }

        protected Object parse( final String text, final boolean validate )
        {
            return limit( text, maxLength );
        }
    }

    /**
     * A complex element (a document of its own class) that also holds a text value, read with
     * XmlDocument.getContent.
     */
    public static class ComplexElementFactory extends cip.xml.ComplexElementFactory
    {
        private final int maxDataLength;

        /**
         * @param name the element name
         * @param elementClass the XmlDocument class built for each occurrence
         * @param min the least number of occurrences
         * @param max the most number of occurrences
         * @param minLength the least length of the text (not enforced)
         * @param maxDataLength the most length of the text kept
         */
        public ComplexElementFactory( final String name, final Class elementClass, final int min, final int max,
            final int minLength, final int maxDataLength )
        {
            super( name, elementClass, min, max );
            this.maxDataLength = maxDataLength;
        }

        protected void setData( final XmlDocument child, final Element source )
        {
            child.setContent( limit( text( source ), maxDataLength ) );
        }
    }
}
