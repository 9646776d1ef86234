package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A MenuItem of a menu: its label and the URL or URI run when it is selected.
 */
public class XmlMenuItemElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory( "Name", 0, 1, 64 ),
            new StringValue.ElementFactory( "URL", 0, 1, 256 ) } );
    }

    /** @return the label ("" when none) */
    public String getName()
    {
        return XmlDisplayableObject.text( this, "Name" );
    }

    /** @return the URL or URI run on select ("" when none) */
    public String getUrl()
    {
        return XmlDisplayableObject.text( this, "URL" );
    }

    public XmlMenuItemElement( final XmlPathName path )
    {
        super( path );
    }
}
