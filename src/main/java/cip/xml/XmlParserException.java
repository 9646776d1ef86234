package cip.xml;

/**
 * Thrown when an XML text is not well formed or does not fit the document it is parsed into.
 */
public class XmlParserException extends Exception
{
    /**
     * @param message what went wrong
     */
    public XmlParserException( final String message )
    {
        super( message );
    }

    /**
     * @param message what went wrong
     * @param cause the error of the underlying parser
     */
    public XmlParserException( final String message, final Throwable cause )
    {
        super( message, cause );
    }
}
