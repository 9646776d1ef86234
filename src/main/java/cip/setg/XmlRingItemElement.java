/*
 * Maps one Ring element to its DisplayName and FileName children and returns them as trimmed text.
 */
package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * One ring of the downloaded ring list: its DisplayName and the FileName to fetch it by.
 */
public final class XmlRingItemElement extends XmlDocument
{
    private static final String DISPLAY_NAME = "DisplayName";
    private static final String FILE_NAME = "FileName";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        // Adds the two child element factories to the inherited node map, so they are parsed along
        // with the base document's nodes.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(DISPLAY_NAME, 1, 1, 64),
            new StringValue.ElementFactory(FILE_NAME, 1, 1, 256)
        });
    }

    public String getDisplayName()
    {
        String v = getStringElement(DISPLAY_NAME);
        // A missing element gives "" instead of null, and surrounding whitespace is trimmed away.
        return v == null ? "" : v.trim();
    }

    public String getFileName()
    {
        String v = getStringElement(FILE_NAME);
        return v == null ? "" : v.trim();
    }

    public XmlRingItemElement(XmlPathName name)
    {
        super(name);
    }
}
