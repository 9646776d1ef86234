package cip.xml;

import java.io.InputStream;

/**
 * A parser that reads XML text into XmlDocument objects, choosing the document class by the root
 * element.
 */
public interface XmlParserIF
{
    /**
     * Reads a document from a stream, in the encoding its declaration names (UTF-8 without one).
     *
     * @param in the XML text
     * @param validate whether the node maps' limits are enforced
     * @return the document: an instance of the class of its root element, or a plain XmlDocument when
     *         the root element is not one the parser knows
     * @throws XmlParserException when the text is not well formed or breaks a limit
     */
    public XmlDocument parse( InputStream in, boolean validate ) throws XmlParserException;

    /**
     * Reads a document from a string.
     *
     * @param xml the XML text
     * @param validate whether the node maps' limits are enforced
     * @param encoding the encoding the text came in (the string is already decoded)
     */
    public XmlDocument parseString( String xml, boolean validate, String encoding ) throws XmlParserException;

    /**
     * Drops what the parser keeps between documents.
     */
    public void clearCaches();
}
