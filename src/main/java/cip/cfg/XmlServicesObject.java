package cip.cfg;

import cip.props.XmlProperty;
import cip.sys.SystemManager;
import cip.xml.ComplexElementFactory;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.Iterator;

/**
 * The phone services the configuration provisions (device.settings.config.phoneservices):
 * <pre>
 * &lt;phoneServices provisioning="0|1|2" useHTTPS="true|false"&gt;
 *   &lt;service type=".." category=".." name=".." displayName=".." url=".." vendor=".." version=".."/&gt;
 * &lt;/phoneServices&gt;
 * </pre>
 * Provisioning "0" lists the services here only, "1" uses the external services URL only, "2"
 * both.
 */
public final class XmlServicesObject extends XmlDocument
{
    /** Root element of the services document. */
    public static final String ROOT_ELEMENT = "phoneServices";

    private static final String PROVISIONING = "provisioning";
    private static final String USE_HTTPS = "useHTTPS";
    private static final String SERVICE = "service";
    private static final int MAX_SERVICES = 100;

    protected final XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.AttributeFactory(PROVISIONING, false, 0, 1, "0"),
            new StringValue.AttributeFactory(USE_HTTPS, false, 0, 5, "false"),
            new ComplexElementFactory(SERVICE, XmlServiceObject.class, 0, MAX_SERVICES)
        });
    }

    /**
     * Returns the provisioning type: "0", "1" or "2".
     */
    public final String getProvisioningType()
    {
        return getStringAttribute(PROVISIONING);
    }

    /**
     * Returns "true" when the services are reached over HTTPS.
     */
    public final String getProtocol()
    {
        return getStringAttribute(USE_HTTPS);
    }

    /**
     * Iterates the XmlServiceObject of each provisioned service.
     */
    public final Iterator getServiceIter()
    {
        return getElements(SERVICE).iterator();
    }

    /**
     * True when the services come (also) from the external services URL: no services are
     * provisioned, or the provisioning type is not "0".
     */
    public static boolean isExternalProvisioning()
    {
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
        {
            return true;
        }
        Object parsed = ((XmlProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices")).getParsedItem();
        return !(parsed instanceof XmlServicesObject) || !((XmlServicesObject) parsed).getProvisioningType().equals("0");
    }

    public XmlServicesObject(XmlPathName name)
    {
        super(name);
    }
}
