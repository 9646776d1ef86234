package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;
import cip.xsi.XsiConstants;

/**
 * A pushed request to play a ring tone once: the RingTone element holds the ring file's URL.
 */
public final class XmlSetRingTonePreview extends XmlDocument
{
    /** Root element of the pushed document. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "SetRingTonePreview";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory("RingTone", 0, 1, 1024)
        });
    }

    /** The RingTone element: a URL. */
    public String getRingToneFile()
    {
        String v = getStringElement("RingTone");
        return v == null ? "" : v;
    }

    public XmlSetRingTonePreview(XmlPathName name)
    {
        super(name);
    }
}
