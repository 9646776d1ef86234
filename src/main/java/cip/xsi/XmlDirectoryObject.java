package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A directory page: up to 32 entries, each a name and a telephone number.
 */
public final class XmlDirectoryObject extends XmlDisplayableObject
{
    /** The root element name. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "Directory";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory( "DirectoryEntry", XmlDirectoryItemElement.class, 0, 32 ) } );
    }

    /** @return the entries, in document order */
    public XmlDirectoryItemElement[] getDirectoryItems()
    {
        return (XmlDirectoryItemElement[])XmlDisplayableObject.array( this, "DirectoryEntry", new XmlDirectoryItemElement[0] );
    }

    public XmlDirectoryObject( final XmlPathName path )
    {
        super( path );
    }
}
