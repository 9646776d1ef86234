package cip.cfg;

import cip.app.AppDataRepository;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * One provisioned phone service, an element of {@link XmlServicesObject}: its service type ("0"
 * applications, "1" directories, "2" messages), category, names, URL, vendor and version.
 */
public final class XmlServiceObject extends XmlDocument
{
    private static final String TYPE = "type";
    private static final String CATEGORY = "category";
    private static final String NAME = "name";
    private static final String DISPLAY_NAME = "displayName";
    private static final String URL = "url";
    private static final String VENDOR = "vendor";
    private static final String VERSION = "version";

    protected final XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory(TYPE, false, 0, 2, "0"),
            new StringValue.AttributeFactory(CATEGORY, false, 0, 2, "0"),
            new StringValue.AttributeFactory(NAME, false, 0, 256, ""),
            new StringValue.AttributeFactory(DISPLAY_NAME, false, 0, 256, ""),
            new StringValue.AttributeFactory(URL, false, 0, 1024, ""),
            new StringValue.AttributeFactory(VENDOR, false, 0, 256, ""),
            new StringValue.AttributeFactory(VERSION, false, 0, 64, "")
        });
    }

    public final String getServiceType()
    {
        return getStringAttribute(TYPE);
    }

    public final String getCategory()
    {
        return getStringAttribute(CATEGORY);
    }

    public final String getName()
    {
        return getStringAttribute(NAME);
    }

    /**
     * Returns the display name, or the name when none is given.
     */
    public final String getDisplayName()
    {
        String d = getStringAttribute(DISPLAY_NAME);
        return (d == null || d.length() == 0) ? getName() : d;
    }

    /**
     * Returns the URL. A service with a name and no URL is the phone's own application of that name,
     * from the vendor of its built-in applications: "MissedCalls" gives the missed calls list.
     */
    public final String getUrl()
    {
        String u = getStringAttribute(URL);
        String v = AppDataRepository.CALL_HISTORY;
        return (u.length() > 0 || getName().length() == 0) ? u
            : "Application:" + v.substring(0, v.indexOf('/') + 1) + getName();
    }

    public final String getVendor()
    {
        return getStringAttribute(VENDOR);
    }

    public final String getVersion()
    {
        return getStringAttribute(VERSION);
    }

    public XmlServiceObject(XmlPathName name)
    {
        super(name);
    }
}
