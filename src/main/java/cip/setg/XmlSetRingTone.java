package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;
import cip.xsi.XsiConstants;

/**
 * A pushed request to set a ring tone: the RingTone element holds the ring file's URL.
 */
public final class XmlSetRingTone extends XmlDocument
{
    /** Root element of the pushed document. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "SetRingTone";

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

    public XmlSetRingTone(XmlPathName name)
    {
        super(name);
    }
}
