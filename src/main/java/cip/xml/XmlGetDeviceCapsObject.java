package cip.xml;

/**
 * A server's request for the phone's capabilities (root element getDeviceCaps); the phone answers
 * with XmlDeviceCapsResponseObject.
 */
public final class XmlGetDeviceCapsObject extends XmlDocument
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = "getDeviceCaps";

    /**
     * @param path path to the root element
     */
    public XmlGetDeviceCapsObject( final XmlPathName path )
    {
        super( path );
    }
}
