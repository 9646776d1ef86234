package cip.setg;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.List;

/**
 * The ring list the phone downloads from its TFTP server: a list of Ring elements, each with the
 * DisplayName and FileName of a ring.
 */
public final class XmlRingListObject extends XmlDocument
{
    private static final String RING = "Ring";
    private static final int MAX_RINGS = 50;

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(RING, XmlRingItemElement.class, 0, MAX_RINGS)
        });
    }

    /**
     * The rings of the list, in document order.
     */
    public XmlRingItemElement[] getRingItems()
    {
        List rings = getElements(RING);
        return (XmlRingItemElement[]) rings.toArray(new XmlRingItemElement[rings.size()]);
    }

    public XmlRingListObject(XmlPathName name)
    {
        super(name);
    }
}
