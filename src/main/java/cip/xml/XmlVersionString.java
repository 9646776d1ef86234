package cip.xml;

/**
 * The declaration that starts an XML document the phone writes.
 */
public final class XmlVersionString extends XmlObject
{
    /**
     * @return the XML declaration, version 1.0 in UTF-8
     */
    public String xmlToString()
    {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    }
}
