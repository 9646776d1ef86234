package cip.xml;

/**
 * Node map entries whose value is an Integer within limits: attributes and simple elements.
 */
public final class IntegerValue
{
    private IntegerValue()
    {
    }

    static Integer parse( final XmlName name, final String text, final int min, final int max,
        final boolean validate ) throws XmlParserException
    {
        int v;
        try
        {
            v = Integer.parseInt( text.trim() );
        }
        catch ( NumberFormatException e )
        {
            throw new XmlParserException( name + ": not a number: " + text );
        }
        if ( validate && ( v < min || v > max ) )
        {
            throw new XmlParserException( name + ": " + v + " not in " + min + ".." + max );
        }
        return Integer.valueOf( v );
    }

    /**
     * An integer attribute.
     */
    public static class AttributeFactory extends XmlNodeFactory.Attribute
    {
        private final int min;
        private final int max;

        /**
         * @param name the attribute name
         * @param required whether the attribute must be present
         * @param min the least value
         * @param max the most value
         */
        public AttributeFactory( final String name, final boolean required, final int min, final int max )
        {
            this( name, required, min, max, null );
        }

        /**
         * @param defaultValue the value when the attribute is absent
         */
        public AttributeFactory( final String name, final boolean required, final int min, final int max,
            final int defaultValue )
        {
            this( name, required, min, max, Integer.valueOf( defaultValue ) );
        }

        private AttributeFactory( final String name, final boolean required, final int min, final int max,
            final Integer defaultValue )
        {
            super( name, required, defaultValue );
            this.min = min;
            this.max = max;
        }

        protected Object parse( final String text, final boolean validate ) throws XmlParserException
        {
            return IntegerValue.parse( name, text, min, max, validate );
        }
    }

    /**
     * A simple element holding an integer, which may repeat.
     */
    public static class ElementFactory extends XmlNodeFactory.SimpleElement
    {
        private final int minValue;
        private final int maxValue;

        /**
         * @param name the element name
         * @param min the least number of occurrences
         * @param max the most number of occurrences (negative: no limit)
         * @param minValue the least value
         * @param maxValue the most value
         */
        public ElementFactory( final String name, final int min, final int max, final int minValue,
            final int maxValue )
        {
            super( name, min, max );
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        protected Object parse( final String text, final boolean validate ) throws XmlParserException
        {
            return IntegerValue.parse( name, text, minValue, maxValue, validate );
        }
    }
}
