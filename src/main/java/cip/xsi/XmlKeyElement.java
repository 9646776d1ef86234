package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A KeyItem of a service object: a keypad key and the URIs run when it is released and pressed.
 */
public final class XmlKeyElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory( "Key", 1, 1, 32 ),
            new StringValue.ElementFactory( "URL", 0, 1, 256 ),
            new StringValue.ElementFactory( "URLDown", 0, 1, 256 ) } );
    }

    /** @return the key name, such as KeyPad1 */
    public String getKeyValue()
    {
        return XmlDisplayableObject.text( this, "Key" ).trim();
    }

    /** @return the URI run on release ("" when none) */
    public String getUrl()
    {
        return XmlDisplayableObject.text( this, "URL" );
    }

    /** @return the URI run on press ("" when none) */
    public String getUrlDown()
    {
        return XmlDisplayableObject.text( this, "URLDown" );
    }

    public XmlKeyElement( final XmlPathName path )
    {
        super( path );
    }
}
