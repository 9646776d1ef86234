package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;
import cip.xsi.XsiConstants;

/**
 * A pushed request to set the background: the Image element holds the image's URL, the Icon element the URL of its thumbnail.
 */
public final class XmlSetBackground extends XmlDocument
{
    /** Root element of the pushed document. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "SetBackground";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory("Image", 0, 1, 1024),
            new StringValue.ElementFactory("Icon", 0, 1, 1024)
        });
    }

    /** The Image element: a URL. */
    public String getImageFile()
    {
        String v = getStringElement("Image");
        return v == null ? "" : v;
    }

    /** The Icon element: a URL. */
    public String getIconFile()
    {
        String v = getStringElement("Icon");
        return v == null ? "" : v;
    }

    public XmlSetBackground(XmlPathName name)
    {
        super(name);
    }
}
