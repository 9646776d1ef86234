package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A DirectoryEntry of a directory: a name and a telephone number.
 */
public final class XmlDirectoryItemElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory( "Name", 0, 1, 64 ),
            new StringValue.ElementFactory( "Telephone", 0, 1, 64 ) } );
    }

    /** @return the name ("" when none) */
    public String getName()
    {
        return XmlDisplayableObject.text( this, "Name" );
    }

    /** @return the telephone number ("" when none) */
    public String getTelephone()
    {
        return XmlDisplayableObject.text( this, "Telephone" ).trim();
    }

    public XmlDirectoryItemElement( final XmlPathName path )
    {
        super( path );
    }
}
