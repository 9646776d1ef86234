package cip.dir;

import cip.cfg.XmlServicesObject;
import cip.go4.MenuItems;
import cip.props.Property;
import cip.props.XmlProperty;
import cip.srvc.Url;
import cip.sys.SystemManager;

/**
 * The data of a directory, services or messages menu: its built-in items, the URL of the page it
 * shows, and how the phone's services were provisioned when it was made.
 */
public class DirItemData
{
    /** The built-in items. */
    public final MenuItems menu;
    /** The URL of the page shown with them. */
    public final Url url;
    /** The provisioning type of the phone services ("0" when none is given). */
    public final String provType;

    public DirItemData( final MenuItems menu, final Url url )
    {
        this.menu = menu;
        this.url = url;
        this.provType = provisioningType();
    }

    /**
     * @return the provisioning type of device.settings.config.phoneservices, "0" when it has none
     */
    static String provisioningType()
    {
        String name = "device.settings.config.phoneservices";
        if( !SystemManager.getPropertyManager().propertyExists( name ) )
        {
            return "0";
        }
        Property p = SystemManager.getPropertyManager().getProperty( name );
        Object doc = p instanceof XmlProperty ? ( (XmlProperty)p ).getParsedItem() : null;
        String type = doc instanceof XmlServicesObject ? ( (XmlServicesObject)doc ).getProvisioningType() : null;
        return type == null || type.length() == 0 ? "0" : type;
    }
}
