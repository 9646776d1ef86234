package cip.xml;

/**
 * Makes parsers.
 */
public final class XmlParserFactory
{
    private XmlParserFactory()
    {
    }

    /**
     * @param factory the root element the parser knows and the class it builds for it
     * @return a parser for documents of that kind
     */
    public static XmlParserIF createParser( final XmlDocumentFactory factory )
    {
        return new XmlParser( new XmlDocumentFactory[] { factory } );
    }

    /**
     * @param factories the root elements the parser knows and the classes it builds for them
     * @return a parser for documents of those kinds
     */
    public static XmlParserIF createParser( final XmlDocumentFactory[] factories )
    {
        return new XmlParser( factories );
    }
}
