// Stand-in for the phone's platform layer that owns the settings of their own types (network stack state, ports, display, provisioning).
package cip.setg;

import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sec.CapfProperty;
import cip.sec.SrstCertificateProperty;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.vpn.VpnAuthMethodProperty;

/**
 * Creates, before the other modules load, the settings the platform keeps in types of their own:
 * the IP addressing mode and the state of the IP stacks, the port configuration, the display
 * contrast, the power save times, the personalization and FIPS status, the USB port status, the
 * SRST and CAPF references and the VPN authentication method. A setting already stored by an
 * earlier run keeps its stored value.
 */
public final class PlatformSettings extends Module
{
    public boolean onPreload()
    {
        boolean result = super.onPreload();
        add("device.settings.config.ipaddressingmode", new IPAddressingModeProperty());
        add("device.settings.network.ipstacksstate", new IpStacksStateProperty());
        add("device.settings.network.swportconfig", new PortConfigProperty());
        add("device.settings.network.pcportconfig", new PortConfigProperty());
        add("device.settings.contrast", new ContrastProperty());
        add("device.settings.powersave", new ScreenSaveProperty());
        add("device.settings.config.personalization", new PersonalizationProperty());
        add("device.settings.config.fipsstatus", new FIPSStatusProperty());
        add("device.settings.config.vendorconfig.usb1status", new USBPortStatusProperty());
        add("device.settings.config.vendorconfig.usb2status", new USBPortStatusProperty());
        add("device.settings.srst.cert", new SrstCertificateProperty());
        add("device.settings.capf", new CapfProperty());
        add("device.settings.config.vpngroup.authmethod", new VpnAuthMethodProperty());
        return result;
    }

    private static void add(String name, Property property)
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (!pm.propertyExists(name))
        {
            pm.addProperty(property, name, true);
        }
    }
}
