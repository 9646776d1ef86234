package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;
import cip.xsi.XsiConstants;

/**
 * A pushed request to preview a background image: the Image element holds the image's URL.
 */
public final class XmlSetBackgroundPreview extends XmlDocument
{
    /** Root element of the pushed document. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "SetBackgroundPreview";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory("Image", 0, 1, 1024)
        });
    }

    /** The Image element: a URL. */
    public String getImageFile()
    {
        String v = getStringElement("Image");
        return v == null ? "" : v;
    }

    public XmlSetBackgroundPreview(XmlPathName name)
    {
        super(name);
    }
}
