package cip.xml;

import cip.xsi.XsiConstants;

/**
 * The error reply to a pushed request: its Error element carries the error number (1 parse error,
 * 2 framing error, 3 internal file error, 4 authentication or busy, 5 unsupported object...).
 */
public final class XmlErrorObject extends XmlObject
{
    private final int number;

    /**
     * @param number the error number
     */
    public XmlErrorObject( final int number )
    {
        this.number = number;
    }

    /**
     * @return the error number
     */
    public int getNumber()
    {
        return number;
    }

    public String xmlToString()
    {
        return "<" + XsiConstants.ROOT_PREFIX + "Error Number=\"" + number + "\"/>";
    }
}
