/*
 * Mediates a device's network and security settings screen. It decides which settings may be
 * edited and validates each entered value. When a category is committed, it cross-checks the
 * pending IPv4 or IPv6 values, commits them, asks for DHCP again and erases trust lists when a
 * TFTP server changed. Almost every decision reads a property's pending provisional value first
 * and falls back to the committed one, so unsaved UI edits take effect at once. canCommit records
 * change flags in fields that settingsSaved reads later, so a commit must come before the save for
 * the same category; most base methods end by calling an on* hook that subclasses implement.
 */
package cip.setg;

import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.IConfig;
import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.props.ValidatorIF;
import cip.sec.CapfProperty;
import cip.sec.ISecurity;
import cip.sys.IReset;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.vpn.VpnStateProperty;

/**
 * isValid is the ValidatorIF entry point and holds the per-property rules. Every method below that
 * reads properties goes through SystemManager's property manager, or through Property.getProperty
 * in a few places.
 */
public abstract class SettingsMediator implements ValidatorIF  {

    /**
     * Set only through modified(). canCommit reads it to decide whether the untouched static
     * address, gateway and mask or prefix must be recommitted together with the edited ones.
     */
    private boolean isModified = false;
    /**
     * True once factory() has run on this instance. erase reads the same flag to skip its own
     * early returns, DHCP requests and soft reset.
     */
    public boolean isFactoryReset() {
        return isFactoryReset;
    }


    /**
     * Writes a notice-level trace tagged with the runtime class name, with "?" as the method. Most
     * callers check the NOTICE level first, but isIPv6AddressValid and the CTL branch of erase
     * call it unconditionally.
     */
    private void notice(String msg) {
        cip.logger.TraceDefaults.traceInterface.notice(getClass().getName(),
                "?", msg);
    }

	/* Tracks whether the TFTP addresses are currently being
	 * changed by the user through the UI.
	 */
	public boolean isTftpChangingFromUI(String propName)
	{
		// Maps each of the eight TFTP property names (wired and wireless, IPv4 and IPv6) to its
		// own flag. Any other name yields false; a null name is safe here because the literal sits
		// on the left of equals.
		if ("device.settings.network.tftpaddress1".equals(propName))
		{
			return tftpv41ChangingFromUI;
		}
		else if ("device.settings.network.tftpaddress2".equals(propName))
		{
			return tftpv42ChangingFromUI;
		}
		else if ("device.settings.wlan.network.tftpaddress1".equals(propName))
		{
			return wtftpv41ChangingFromUI;
		}
		else if ("device.settings.wlan.network.tftpaddress2".equals(propName))
		{
			return wtftpv42ChangingFromUI;
		}
		else if ("device.settings.network.ipv6tftpaddress1".equals(propName))
		{
			return tftpv61ChangingFromUI;
		}
		else if ("device.settings.network.ipv6tftpaddress2".equals(propName))
		{
			return tftpv62ChangingFromUI;
		}
		else if ("device.settings.wlan.network.ipv6tftpaddress1".equals(propName))
		{
			return wtftpv61ChangingFromUI;
		}
		else if ("device.settings.wlan.network.ipv6tftpaddress2".equals(propName))
		{
			return wtftpv62ChangingFromUI;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Marks one TFTP property as being edited from the UI. An unrecognised name matches no branch
	 * and sets nothing. The flag stays set until resetTftpChangingFromUI is called with the same
	 * name.
	 */
	public void tftpChangingFromUI(String propName)
	{
		if ("device.settings.network.tftpaddress1".equals(propName))
		{
			tftpv41ChangingFromUI = true;
		}
		else if ("device.settings.network.tftpaddress2".equals(propName))
		{
			tftpv42ChangingFromUI = true;
		}
		else if ("device.settings.wlan.network.tftpaddress1".equals(propName))
		{
			wtftpv41ChangingFromUI = true;
		}
		else if ("device.settings.wlan.network.tftpaddress2".equals(propName))
		{
			wtftpv42ChangingFromUI = true;
		}
		else if ("device.settings.network.ipv6tftpaddress1".equals(propName))
		{
			tftpv61ChangingFromUI = true;
		}
		else if ("device.settings.network.ipv6tftpaddress2".equals(propName))
		{
			tftpv62ChangingFromUI = true;
		}
		else if ("device.settings.wlan.network.ipv6tftpaddress1".equals(propName))
		{
			wtftpv61ChangingFromUI = true;
		}
		else if ("device.settings.wlan.network.ipv6tftpaddress2".equals(propName))
		{
			wtftpv62ChangingFromUI = true;
		}
	}

	/**
	 * Counterpart of tftpChangingFromUI: it clears exactly the flag chosen by the name and leaves
	 * the other seven untouched.
	 */
	public void resetTftpChangingFromUI(String propName)
	{
		if ("device.settings.network.tftpaddress1".equals(propName))
		{
			tftpv41ChangingFromUI = false;
		}
		else if ("device.settings.network.tftpaddress2".equals(propName))
		{
			tftpv42ChangingFromUI = false;
		}
		else if ("device.settings.wlan.network.tftpaddress1".equals(propName))
		{
			wtftpv41ChangingFromUI = false;
		}
		else if ("device.settings.wlan.network.tftpaddress2".equals(propName))
		{
			wtftpv42ChangingFromUI = false;
		}
		else if ("device.settings.network.ipv6tftpaddress1".equals(propName))
		{
			tftpv61ChangingFromUI = false;
		}
		else if ("device.settings.network.ipv6tftpaddress2".equals(propName))
		{
			tftpv62ChangingFromUI = false;
		}
		else if ("device.settings.wlan.network.ipv6tftpaddress1".equals(propName))
		{
			wtftpv61ChangingFromUI = false;
		}
		else if ("device.settings.wlan.network.ipv6tftpaddress2".equals(propName))
		{
			wtftpv62ChangingFromUI = false;
		}
	}

    /**
     * Written only by the IPv6 branch of canCommit, each as "pending value differs from
     * committed". settingsSaved reads ipv6DHCPReleasedChanged so that it sends no DHCPv6 request
     * in the same save that toggled the release flag.
     */
    boolean ipv6DHCPChanged = false;
    boolean ipv6DHCPReleasedChanged = false;
    boolean ipv6AlternateTFTPChanged = false;

    /**
     * Recomputed on each canCommit of "IPv4 Configuration". ipReleasedChanged gates the DHCPv4
     * request in settingsSaved, and dhcpChanged and altTftpChanged decide whether the TFTP
     * addresses are recommitted. tftp1Changed and tftp2Changed trigger the trust-list erase; the
     * IPv6 branch writes them too, so they reflect whichever IP category was committed last.
     */
    boolean dhcpChanged = false;
    boolean ipReleasedChanged = false;
    boolean altTftpChanged = false;
    /**
     * Set by canCommit for any category other than the two IP configurations when the domain name
     * has a pending value. Cleared by settingsSaved once it has acted on it.
     */
    boolean domainNameChanged = false;
    boolean tftp1Changed = false;
    boolean tftp2Changed = false;

	private static final boolean FORCE_DEBUG = true;
	/**
	 * UI-edit flags for the wired TFTP addresses. They are read and written only by name through
	 * the three TFTP-changing methods above.
	 */
	private boolean tftpv41ChangingFromUI = false;
	private boolean tftpv42ChangingFromUI = false;
	private boolean tftpv61ChangingFromUI = false;
	private boolean tftpv62ChangingFromUI = false;


	/**
	 * Same flags for the wireless TFTP addresses.
	 */
	private boolean wtftpv41ChangingFromUI = false;
	private boolean wtftpv42ChangingFromUI = false;
	private boolean wtftpv61ChangingFromUI = false;
	private boolean wtftpv62ChangingFromUI = false;

    /**
     * Codes held in the static ignoreUIUpdateFromInfra. 0 is the initial value and the one
     * dontIgnoreUIUpdateFromInfra restores; each other code names one wired or wireless IPv4 or
     * IPv6 address.
     */
    public static final int IGNORE_UI_UPDATE_FROM_INFRA_DONT_IGNORE          = 0;
    public static final int IGNORE_UI_UPDATE_FROM_INFRA_WIRED_IPV4_ADDRESS   = 1;
    public static final int IGNORE_UI_UPDATE_FROM_INFRA_WIRELESS_IPV4_ADDRESS = 2;
    public static final int IGNORE_UI_UPDATE_FROM_INFRA_WIRED_IPV6_ADDRESS   = 3;
    public static final int IGNORE_UI_UPDATE_FROM_INFRA_WIRELESS_IPV6_ADDRESS = 4;
    /**
     * Static, so one value is shared by every mediator instance. It is read through
     * ignoreUIUpdateFromInfra().
     */
    private static int ignoreUIUpdateFromInfra = IGNORE_UI_UPDATE_FROM_INFRA_DONT_IGNORE;
    

    /**
     * Looked up once in the constructor. Used by canCommit and erase to erase the CTL/ITL lists,
     * and by erase to change the EMCC status.
     */
    private ISecurity security;
    
    /**
     * Both are filled in by initialize() and are null until then. anActiveCallIsUnderway, and
     * through it isEditable and isErasable, therefore require initialize() to have run.
     */
    private BooleanProperty callPreservationIsActive;
    private IntegerProperty activeCallCount;
    /**
     * Package-visible, so code in this package can read or set it directly. Only factory() writes
     * it in this class, and always to true.
     */
    boolean isFactoryReset = false;
    /**
     * Written by the IPv4 host-address check in isValid on every such call that reaches the
     * stack-state test. The TFTP1 and IPv6 checks use local variables of the same name instead.
     */
    private IpStacksStateProperty ipAddrStackState;

    /**
     * Protected, so instances exist only as subclasses. The ISecurity service is resolved here,
     * before initialize() caches the call properties.
     */
    protected SettingsMediator() {
        security = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);      
    }

    /**
     * The base version always returns false; the method is public and not final, so a subclass may
     * override it.
     */
    public boolean isTransition2DualStackAfterSaveSettings() {
        // default as false
        return false;
    }

    /**
     * Same pattern as above: false unless a subclass overrides it.
     */
    public boolean isPendingOnSettingsSaved() {
        // default as false
        return false;
    }

    /**
     * Final so subclasses cannot replace it. It must run before any call-state check, because it
     * caches the call-count and call-preservation properties that anActiveCallIsUnderway
     * dereferences.
     */
    final void initialize() {
        this.activeCallCount =
            (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
        this.callPreservationIsActive =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive");

    }

    final void dispose() {
    }

    /**
     * Decides whether a setting may be edited right now. An active or preserved call blocks
     * everything. For each known name the answer then comes from the effective DHCP,
     * alternate-TFTP, VPN and addressing-mode state; names not handled here go to onIsEditable.
     */
    final boolean isEditable(String propertyName) {

        /* Nothing is editable while a call is active or being preserved. */
        if (anActiveCallIsUnderway()) {
            return false;
        }

        // Read up front, although only the devauth.mode branch on devices without VPN support uses
        // it.
        IntegerProperty eapAuthenticationProperty = (IntegerProperty)
        SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.eapauthentication");

        boolean isVpnConnected = isVpnConnected();
        BooleanProperty altTFTP = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.alternatetftp");
        // Each of these four flags prefers the pending provisional value. Toggling DHCP in the UI
        // therefore changes which dependent fields are editable before anything is saved.
        boolean alternateTFTPEnabled = altTFTP.getProvisionalIF().hasProvisionalValue() ? ((Boolean) altTFTP.getProvisionalIF().getProvisionalValue()).booleanValue() : altTFTP.getValue();
        BooleanProperty DHCPEnabled = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled");
        boolean dhcpEnabled = DHCPEnabled.getProvisionalIF().hasProvisionalValue() ? ((Boolean) DHCPEnabled.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPEnabled.getValue();

        BooleanProperty alternateTFTPV6 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6alternatetftp");
        boolean alternateTFTPV6Enabled = alternateTFTPV6.getProvisionalIF().hasProvisionalValue() ? ((Boolean) alternateTFTPV6.getProvisionalIF().getProvisionalValue()).booleanValue() : alternateTFTPV6.getValue();
        BooleanProperty DHCPEnabledV6 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpenabled");
        boolean dhcpV6Enabled = DHCPEnabledV6.getProvisionalIF().hasProvisionalValue() ? ((Boolean) DHCPEnabledV6.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPEnabledV6.getValue();


        // The mode is read from its committed value here, unlike the DHCP flags, which prefer
        // pending values.
        if (propertyName.equals("device.settings.network.domainname")) {
            // addressing mode: 0 = IPv4 only, 1 = IPv6 only, 2 = dual stack
            int currentMode = ((IPAddressingModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode")).getValue();
            // Example: in dual-stack mode 2 with DHCPv4 off but DHCPv6 on, the third clause fails
            // and the domain name stays read-only. It becomes editable only when every active
            // stack is static and no VPN is connected.
            if (((currentMode == 0 && !dhcpEnabled)
                    || (currentMode == 1 && !dhcpV6Enabled)
                    || (currentMode == 2 && !dhcpEnabled && !dhcpV6Enabled)) && !isVpnConnected) {
                return true;
            }
            return false;
        }

        // The static IPv4 address, subnet mask, five gateways and five DNS servers all share one
        // rule: editable only with DHCPv4 off and no VPN connected.
        if (propertyName.equals("device.settings.network.hostipaddress")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }

        if (propertyName.equals("device.settings.network.subnetmask")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        // Unlike the fields above, VPN state is ignored here. Example: DHCP on with alternate TFTP
        // on gives true, and DHCP off gives true whatever alternate TFTP says.
        if (propertyName.equals("device.settings.network.tftpaddress1")) {
            /* Not editable while DHCP supplies it and alternate TFTP is off. */
             if (dhcpEnabled && !alternateTFTPEnabled) {
                 return false;
             } else {
             	 return true;
              }
        }
        if (propertyName.equals("device.settings.network.tftpaddress2")) {
            /* Not editable while DHCP supplies it and alternate TFTP is off. */
             if (dhcpEnabled && !alternateTFTPEnabled) {
                 return false;
             } else {
             	 return true;
              }
        }
        if (propertyName.equals("device.settings.network.defaultgateway1")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.defaultgateway2")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.defaultgateway3")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.defaultgateway4")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.defaultgateway5")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.dnsserver1")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.dnsserver2")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.dnsserver3")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.dnsserver4")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        if (propertyName.equals("device.settings.network.dnsserver5")) {
            if (!dhcpEnabled && !isVpnConnected) {
                return true;
            }
            return false;
        }
        // The operational VLAN is never editable through this method, while the admin VLAN always
        // is, outside an active call.
        if (propertyName.equals("device.settings.network.opvlan")) {
            return false;
        }
        if (propertyName.equals("device.settings.network.adminvlan")) {
            return true;
        }
        // The PC VLAN is editable only while the admin VLAN, pending value first, lies in 0..4094.
        // Example: an admin VLAN of 4095 makes it read-only, the same range that validated()
        // checks before forcing a pending 4095 into the PC VLAN.
        if (propertyName.equals("device.settings.network.pcvlan")) {
            IntegerProperty adminI = (IntegerProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.network.adminvlan");
            int adminVal;
            if (adminI.getProvisionalIF().hasProvisionalValue() == false) {
                adminVal = adminI.getValue();
            } else {
                adminVal = ((Integer) adminI.getProvisionalIF().getProvisionalValue()).intValue();
            }
            if (adminVal >= 0 && adminVal <= 4094) {
                return (true);
            } else {
                return (false);
            }
        }

        // Enabling or disabling DHCPv4 is blocked only by a VPN connection, besides the call check
        // above.
        if (propertyName.equals("device.settings.network.dhcpenabled")) {
            if (!isVpnConnected) {
                return true;
            } else {
                return false;
            }
        }
        // Releasing the DHCPv4 address needs three things: DHCP on, a mode other than IPv6-only
        // (1), and no VPN.
        if (propertyName.equals("device.settings.network.dhcpaddressreleased")) {
        	int currentMode = ((IPAddressingModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode")).getValue();
            if (dhcpEnabled && (currentMode != 1) && !isVpnConnected) {
                return true;
            } else {
                return false;
            }
        }
        // The alternate-TFTP switch is editable exactly when DHCPv4 is on, whatever the VPN state.
        if (propertyName.equals("device.settings.network.alternatetftp")) {
            if (dhcpEnabled) {
                return true;
            } else {
                return false;
            }
        }


        // Any non-zero remote-config value locks the local switch-port setting; only 0 leaves it
        // editable.
        if (propertyName.equals("device.settings.network.swportconfig")) {
            IntegerProperty swRemoteConfig = (IntegerProperty)
            Property.getProperty("device.settings.config.vendorconfig.swremoteconfig");
            if (swRemoteConfig.getValue() != 0) {
                return false;
            } else {
                return true;
            }
        }

        // Same rule for the PC port, driven by its own remote-config property.
        if (propertyName.equals("device.settings.network.pcportconfig")) {
            IntegerProperty pcRemoteConfig = (IntegerProperty)
            Property.getProperty("device.settings.config.vendorconfig.pcremoteconfig");
            if (pcRemoteConfig.getValue() != 0) {
                return false;
            } else {
                return true;
            }
        }
        // Speaker and headset enables are always editable outside a call.
        if (propertyName.equals("device.settings.config.vendorconfig.speakerenable")) {
            return true;
        }
        if (propertyName.equals("device.settings.config.vendorconfig.headsetenable")) {
            return true;
        }
        // The CTL hash is editable only while a CTL is installed, using the committed value.
        if (propertyName.equals("device.settings.security.ctlhash")) {
            BooleanProperty ctlInstalledProperty =
                (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinstalled");
            boolean prop = ctlInstalledProperty.getValue();
            if (prop == true) {
                return true;
            } else {
                return false;
            }
        }

        // Editable when the CAPF property carries a non-empty IPv4 or IPv6 address. Example: both
        // empty gives false.
        if (propertyName.equals("device.settings.security.lscinstalled")) {
            CapfProperty capfProperty = (CapfProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.capf");
            String ipv6Adr = capfProperty.getIPv6Address();
            String ipv4Adr = capfProperty.getIPv4Address();
            if (ipv6Adr.equals("") && ipv4Adr.equals("")) {
                return false;
            } else {
                return true;
            }
        }

        // The IPv6 fields follow the IPv4 pattern but never check VPN. DHCPv6 enable is always
        // editable; static address, prefix, gateway and DNS servers need DHCPv6 off.
        if (propertyName.equals("device.settings.network.ipv6dhcpenabled")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6hostipaddress")) {
            if (!dhcpV6Enabled) {
                return true;
            }
            return false;
        } else if (propertyName.equals("device.settings.network.ipv6prefixlength")) {
            if (!dhcpV6Enabled) {
                return true;
            }
            return false;
        } else if (propertyName.equals("device.settings.network.ipv6defaultgateway1")) {
            if (!dhcpV6Enabled) {
                return true;
            }
            return false;
        } else if (propertyName.equals("device.settings.network.ipv6dnsserver1")) {
            if (!dhcpV6Enabled) {
                return true;
            }
            return false;
        } else if (propertyName.equals("device.settings.network.ipv6dnsserver2")) {
            if (!dhcpV6Enabled) {
                return true;
            }
            return false;
        } else if (propertyName.equals("device.settings.network.ipv6dhcpaddressreleased")) {
            // Releasing the DHCPv6 address needs DHCPv6 on and a mode other than IPv4-only (0).
            int currentMode = ((IPAddressingModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode")).getValue();
            if (dhcpV6Enabled && (currentMode != 0)) {
                return true;
            } else {
                return false;
            }
        } else if (propertyName.equals("device.settings.network.ipv6alternatetftp")) {

            if (dhcpV6Enabled) {
                return true;
            } else {
                return false;
            }

        } else if (propertyName.equals("device.settings.network.ipv6tftpaddress1")) {
            // Same rule as the IPv4 TFTP fields: editable when DHCPv6 is off or alternate TFTP is
            // on.
            return !dhcpV6Enabled || alternateTFTPV6Enabled;
        } else if (propertyName.equals("device.settings.network.ipv6tftpaddress2")) {
            return !dhcpV6Enabled || alternateTFTPV6Enabled;
        }

        // VPN-capable devices handle vpn.mode here. Other devices handle the device-authentication
        // mode, editable only when EAP authentication is 0, and its always-editable secret.
        if (DeviceNetworkCapabilities.supportVpn()) {
        	if (propertyName.equals("device.settings.security.vpn.mode")) {
            	return true;
            }
        }
        else {
        	if (propertyName.equals("device.settings.devauth.mode")) {
        		if (eapAuthenticationProperty.getValue() == 0) {
        			return true;
        		}
        		else {
        			return false;
        		}
        	}
        	if (propertyName.equals("device.settings.devauth.secret")) {
        		return true;
        	}
        }

        // Any name not settled above, including vpn.mode on devices without VPN support, is
        // decided by the subclass.
        return onIsEditable(propertyName);
    }

    /**
     * Answers from a fixed list and does not look at DHCP, VPN or call state. The one exception is
     * lscinstalled, which needs a CAPF address as in isEditable. Names outside the list, such as
     * the operational VLAN, go to onCanBeEditable.
     */
    final boolean canBeEditable(String propertyName) {
        if (propertyName.equals("device.settings.network.domainname")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.hostipaddress")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.subnetmask")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.tftpaddress1")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.tftpaddress2")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.defaultgateway1")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.defaultgateway2")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.defaultgateway3")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.defaultgateway4")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.defaultgateway5")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.dnsserver1")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.dnsserver2")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.dnsserver3")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.dnsserver4")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.dnsserver5")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.adminvlan")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.pcvlan")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.dhcpenabled")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.dhcpaddressreleased")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.alternatetftp")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.swportconfig")) {
            return true;
        }
        if (propertyName.equals("device.settings.network.pcportconfig")) {
            return true;
        }
        // The viewing angle appears only in this list; isEditable leaves it to onIsEditable.
        if (propertyName.equals("device.settings.viewingangle")) {
            return true;
        }

        // Same CAPF test as in isEditable, written as a single expression.
        if (propertyName.equals("device.settings.security.lscinstalled")) {
            CapfProperty capfProperty = (CapfProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.capf");
            return !capfProperty.getIPv6Address().equals("") ||
                   !capfProperty.getIPv4Address().equals("");
        }

        if (propertyName.equals("device.settings.network.ipv6dhcpenabled")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6hostipaddress")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6prefixlength")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6defaultgateway1")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6dnsserver1")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6dnsserver2")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6dhcpaddressreleased")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6alternatetftp")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6tftpaddress1")) {
            return true;
        } else if (propertyName.equals("device.settings.network.ipv6tftpaddress2")) {
            return true;
        }

        // Same VPN split as in isEditable, but device-authentication mode is listed without the
        // EAP check.
        if (DeviceNetworkCapabilities.supportVpn()) {
        	if (propertyName.equals("device.settings.security.vpn.mode")) {
            	return true;
            }
        }
        else {
        	if (propertyName.equals("device.settings.devauth.mode")) {
        		return true;
        	}
        	if (propertyName.equals("device.settings.devauth.secret")) {
        		return true;
        	}
        }

        return onCanBeEditable(propertyName);
    }

    /** True while call preservation is active or there is an active call. */
    final boolean anActiveCallIsUnderway() {
        // Preservation is checked first. Either a preserved call or a call count above zero blocks
        // editing in isEditable and erasing in isErasable.
        if (callPreservationIsActive.getValue()) {
            return true;
        }
        if (activeCallCount.getValue() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs after a property passed validation and expects a pending admin VLAN Integer when that
     * property is given. An admin VLAN outside 0..4094 forces a pending 4095 into the PC VLAN and
     * flags it changed. Every property then goes to onValidated.
     */
    final void validated(Property property) {


        if (property.getName().equals("device.settings.network.adminvlan")) {
            int adminI = ((Integer) property.getProvisionalIF().getProvisionalValue()).intValue();
            if ((adminI < 0) || (adminI > 4094)) {
                IntegerProperty ip =
                    (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.pcvlan");
                ip.getProvisionalIF().setProvisionalValue(new Integer(4095));
                ip.setPropertyChanged();
            }
        }
        onValidated(property);
    }

    /**
     * Records whether the UI holds unsaved edits. canCommit reads this, and isIPv6AddressValid
     * includes it in its log line.
     */
    public void modified(boolean status) {
        isModified = status;
    }

    public boolean isModified() {
        return isModified;
    }

    /**
     * Undoes one pending edit per known category: alternate TFTP for IPv4, IPv6 alternate TFTP for
     * IPv6, and the PC VLAN for Network. It then calls onSettingsReverted; any other category
     * returns before the hook.
     */
    void settingsReverted(String category) {
        if (category.equals("IPv4 Configuration")) {
            BooleanProperty alternateTFTP = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.alternatetftp");
            if (alternateTFTP.getProvisionalIF().hasProvisionalValue()) {
                alternateTFTP.getProvisionalIF().revertProvisionalValue();
            }
        } else if (category.equals("IPv6 Configuration")) {
            BooleanProperty alternateTFTPV6 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6alternatetftp");

            if (alternateTFTPV6.getProvisionalIF().hasProvisionalValue()) {
                alternateTFTPV6.getProvisionalIF().revertProvisionalValue();
            }
        } else if (category.equals("Network")) {
            IntegerProperty pcVlanId = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.pcvlan");
            if (pcVlanId.getProvisionalIF().hasProvisionalValue()) {
                pcVlanId.getProvisionalIF().revertProvisionalValue();
            }

        } else {
            return;
        }
        onSettingsReverted(category);
    }

    /**
     * Runs after a category is saved and asks the reset service for a DHCP cycle whose option
     * names the effective DHCPv4 and DHCPv6 states. It depends on ipReleasedChanged,
     * ipv6DHCPReleasedChanged and domainNameChanged left by the preceding canCommit. Each request
     * is preceded by setDualStack, and onSettingsSaved is always called last.
     */
    final void settingsSaved(String category) {
        BooleanProperty DHCPEnabled =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled");

        BooleanProperty DHCPEnabledV6 =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpenabled");

        // These four values prefer pending provisional values, which canCommit may already have
        // reverted when they equalled the committed ones.
        boolean dhcpEnabled = DHCPEnabled.getProvisionalIF().hasProvisionalValue() ? ((Boolean) DHCPEnabled.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPEnabled.getValue();

        BooleanProperty DHCPReleased =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
        boolean isDHCPReleasedInProIF;
        isDHCPReleasedInProIF = DHCPReleased.getProvisionalIF().hasProvisionalValue() ? ((Boolean) DHCPReleased.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPReleased.getValue();


        boolean dhcpv6Enabled = DHCPEnabledV6.getProvisionalIF().hasProvisionalValue() ? ((Boolean) DHCPEnabledV6.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPEnabledV6.getValue();

        BooleanProperty DHCPReleasedV6 =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpaddressreleased");
        boolean isDHCPV6ReleasedInProIF;
        isDHCPV6ReleasedInProIF =
            DHCPReleasedV6.getProvisionalIF().hasProvisionalValue() ? ((Boolean) DHCPReleasedV6.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPReleasedV6.getValue();


        // IPv4 save: with DHCPv4 off a request is always sent. With DHCPv4 on, a request is sent
        // only when the address is not released and the release flag was not toggled in this
        // commit. Example: DHCPv4 on, not released, DHCPv6 off gives
        // DHCPv4_ENABLED_DHCPv6_DISABLED.
        if (category.equals("IPv4 Configuration")) {
            if (!dhcpEnabled) {

                setDualStack();

                if (!dhcpv6Enabled) {

                    ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_DISABLED_DHCPv6_DISABLED);
                } else {
                    ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_DISABLED_DHCPv6_ENABLED);
                }
            } else {
                /*
                 * dhcpEnabled == true, check DHCP Address Released, if it is not changed
                 */
                if (!isDHCPReleasedInProIF && !ipReleasedChanged) {


                    setDualStack();
                    if (dhcpv6Enabled) {
                        ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_ENABLED_DHCPv6_ENABLED);
                    } else {
                        ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_ENABLED_DHCPv6_DISABLED);
                    }

                }
            }

        } else
        if (category.equals("IPv6 Configuration")) {
            // IPv6 save mirrors the IPv4 branch with the two stacks swapped.
            if (!dhcpv6Enabled) {


                setDualStack();

                if (!dhcpEnabled) {
                    ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_DISABLED_DHCPv6_DISABLED);
                } else {
                    ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_ENABLED_DHCPv6_DISABLED);
                }
            } else {
                // DHCPv6 enabled: only re-request when the address is not released
                // and the released flag was not changed
                if (!isDHCPV6ReleasedInProIF && !ipv6DHCPReleasedChanged) {

                    setDualStack();
                    if (dhcpEnabled) {
                        ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_ENABLED_DHCPv6_ENABLED);
                    } else {
                        ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_DISABLED_DHCPv6_ENABLED);
                    } 
                }
        }
    } else {
        // Any other category sends a request only after a domain-name change. When both DHCPv4 and
        // DHCPv6 are on, none of the three conditions matches and no request is sent, though dual
        // stack is still set and the flag still cleared.
        if (domainNameChanged) {
            /*
             *  domain name changed, re-request DHCP for both stacks.
             */
                domainNameChanged = false;
                setDualStack();
		
                if (dhcpv6Enabled & !dhcpEnabled) {

                    ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_DISABLED_DHCPv6_ENABLED);

                } else if ((!dhcpv6Enabled) && (dhcpEnabled)) {
                    ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_ENABLED_DHCPv6_DISABLED);
                } else if((!dhcpv6Enabled) && (!dhcpEnabled)) {
                    ((IReset) SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCPv4_DISABLED_DHCPv6_DISABLED);
                }


        }
    }

    onSettingsSaved(category);
    }

    /**
     * Forces the addressing mode to dual stack (2) and commits it at once. settingsSaved and erase
     * call it before asking for DHCP.
     */
    private void setDualStack() {

        IPAddressingModeProperty ipAdrMode =
            (IPAddressingModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode");
        // 2 = dual stack
        ipAdrMode.getProvisionalIF().setProvisionalValue(new Integer(2));
        ipAdrMode.getProvisionalIF().commitProvisionalValue();

    }
    /**
     * This helper and the three after it share one pattern: the pending value if present, else the
     * committed one. isValid uses them for the IPv4 address and TFTP checks.
     */
    private final boolean isDHCPEnabled() {
        BooleanProperty DHCPEnabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled");
        boolean dhcpEnabled = DHCPEnabled.getProvisionalIF().hasProvisionalValue() ? ((Boolean)DHCPEnabled.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPEnabled.getValue();

        return dhcpEnabled;
    }

    private final boolean isDHCPReleased() {
        BooleanProperty DHCPReleased =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
        boolean dhcpReleased;
        dhcpReleased = DHCPReleased.getProvisionalIF().hasProvisionalValue()
                       ? ((Boolean)DHCPReleased.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPReleased.getValue();

        return dhcpReleased;
    }

    private final boolean isIPv6DHCPEnabled() {
        BooleanProperty DHCPEnabledV6 =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpenabled");

        boolean dhcpV6Enabled;
        dhcpV6Enabled = DHCPEnabledV6.getProvisionalIF().hasProvisionalValue()
                        ? ((Boolean)DHCPEnabledV6.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPEnabledV6.getValue();

        return dhcpV6Enabled;
    }

    private final boolean isIPv6DHCPReleased() {
        BooleanProperty DHCPReleasedV6 =
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpaddressreleased");
        boolean isDHCPV6ReleasedInProIF;
        isDHCPV6ReleasedInProIF =
            DHCPReleasedV6.getProvisionalIF().hasProvisionalValue() ? ((Boolean)DHCPReleasedV6.getProvisionalIF().getProvisionalValue()).booleanValue() : DHCPReleasedV6.getValue();

        return isDHCPV6ReleasedInProIF;
    }


    /**
     * Each known name has its own rule. A failure stores a localized phrase on the property
     * through setValidateError before returning false. Wired and wireless IPv6 address names go to
     * isIPv6AddressValid, and everything else to onIsValid. Values are cast to String, or to
     * Integer for the VLANs.
     */
    public final boolean isValid(Property property, Object o) {
        // Host name and domain name accept any value.
        if (property.getName().equals("device.settings.network.hostname")) {
            return true;
        }
        if (property.getName().equals("device.settings.network.domainname")) {
            return true;

        } else if (property.getName().equals("device.settings.network.hostipaddress")) {
            // A value converting to 0 is allowed only while having no IPv4 address is acceptable.
            // That covers DHCP released, IPv6-only mode, a timeout release, or an IPv4 stack that
            // is not valid. Otherwise the method returns false.
            long hostIP = NetUtil.dottedIpToInt((String)o);
            if (hostIP == 0L) {
                if (isDHCPReleased()) return true;
                if (((IPAddressingModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode")).onlyOperateIpV6Mode())
                    return true;

                BooleanProperty ipv4AddrTimeoutReleased = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv4addrtimeoutreleased");
                if (ipv4AddrTimeoutReleased.getValue()) return true;

                ipAddrStackState = (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
                if (ipAddrStackState.isIPv4Valid() == false) return true;

                return false;
            }
            else if (hostIP != -1L &&
                     !NetUtil.isReservedAddress((String)o)) {
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.subnetmask")) {

            // An empty mask passes under the same conditions as a zero host address, except for
            // the stack-state test. Any other mask not starting with "255" fails with phrase 418.
            String smask = (String)o;
            if (smask == null || smask.trim().equals("") || !smask.startsWith("255")) {
                if (smask.trim().equals("")) {
                    // empty is allowed when the address is released, in IPv6-only mode or after a timeout release
                    if (isDHCPReleased()) return true;
                    if (((IPAddressingModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode")).onlyOperateIpV6Mode())
                        return true;

                    BooleanProperty ipv4AddrTimeoutReleased = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv4addrtimeoutreleased");
                    if (ipv4AddrTimeoutReleased.getValue()) return true;
                }

                property.setValidateError(PhraseTags.getPhraseText(418));
                return false;
            } else {
                int mask = NetUtil.dottedIpToInt(smask);
                if (mask != -1)
                {
                    /* A valid mask is contiguous ones followed by zeros,
                       so its two's-complement negation is a power of two. */

                    int i = ~mask +1;
                    if (((i & (i-1)) != 0))
                    {
                        property.setValidateError(PhraseTags.getPhraseText(418));
                        return false;
                    }
                    return true;
                } else {
                    property.setValidateError(PhraseTags.getPhraseText(418));
                    return false;
                }
            }
        } else if (property.getName().equals("device.settings.network.tftpaddress1")) {
            // A zero TFTP1 passes in almost every state. It fails only when DHCPv4 and alternate
            // TFTP are both on, the address is not released, the mode is not IPv6-only, the IPv4
            // stack is valid and no timeout release occurred.
            long ip = NetUtil.dottedIpToInt((String)o);
            if (ip == 0L) {
                if (isDHCPReleased()) return true;
                if (!isDHCPEnabled()) return true;
                if (isDHCPEnabled() && !isAltTFTPEnabled()) return true;
                if (((IPAddressingModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode")).onlyOperateIpV6Mode())
                    return true;
                IpStacksStateProperty ipAddrStackState = (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
                if ((!isAltTFTPEnabled()) && (!ipAddrStackState.isIPv4Valid())) return true;

                BooleanProperty ipv4AddrTimeoutReleased = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv4addrtimeoutreleased");
                if (ipv4AddrTimeoutReleased.getValue()) return true;

                return false;
            }
            else if (ip != -1L &&
                     !NetUtil.isReservedAddress((String)o)) {
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.tftpaddress2")) {
            // The order differs from TFTP1: -1 fails first, then any non-reserved address passes.
            // A zero value reaches the third branch only if isReservedAddress reports it reserved,
            // and it then passes only with DHCPv4 off.
            long ip = NetUtil.dottedIpToInt((String)o);
            if (ip == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            } else if (!NetUtil.isReservedAddress((String)o)) {
                return true;
            } else if (ip == 0L) {
                if (!isDHCPEnabled()) return true;
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.defaultgateway1")) {
            // Gateways and DNS servers accept any address that converts to something other than -1
            // and is not reserved. Whether 0 counts as reserved is up to
            // NetUtil.isReservedAddress.
            long defGw = NetUtil.dottedIpToInt((String) o);
            if (defGw == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String)o)) {
                if (defGw == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.defaultgateway2")) {
            long defGw = NetUtil.dottedIpToInt((String) o);
            if (defGw == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String)o)) {
                if (defGw == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.defaultgateway3")) {
            long defGw = NetUtil.dottedIpToInt((String) o);
            if (defGw == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String)o)) {
                if (defGw == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.defaultgateway4")) {
            long defGw = NetUtil.dottedIpToInt((String) o);
            if (defGw == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String)o)) {
                if (defGw == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.defaultgateway5")) {
            long defGw = NetUtil.dottedIpToInt((String) o);
            if (defGw == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String)o)) {
                if (defGw == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.dnsserver1")) {
            long dns = NetUtil.dottedIpToInt((String) o);
            if (dns == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String) o)) {
                if (dns == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.dnsserver2")) {
            long dns = NetUtil.dottedIpToInt((String) o);
            if (dns == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String) o)) {
                if (dns == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.dnsserver3")) {
            long dns = NetUtil.dottedIpToInt((String) o);
            if (dns == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String) o)) {
                if (dns == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.dnsserver4")) {
            long dns = NetUtil.dottedIpToInt((String) o);
            if (dns == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String) o)) {
                if (dns == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.dnsserver5")) {
            long dns = NetUtil.dottedIpToInt((String) o);
            if (dns == -1L) {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
            else if (!NetUtil.isReservedAddress((String) o)) {
                if (dns == 0L) {
                }
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(419));
                return false;
            }
        } else if (property.getName().equals("device.settings.network.adminvlan") ||
                   property.getName().equals("device.settings.network.pcvlan")) {
            // A VLAN id passes when it is below 4096; 4096 or more gets phrase 420.
            if (((Integer) o).intValue() < 4096) {
                return true;
            } else {
                property.setValidateError(PhraseTags.getPhraseText(420));
                return false;
            }
        }
        else if (property.getName().equals("device.settings.network.ipv6hostipaddress")
            	|| property.getName().equals("device.settings.wlan.network.ipv6hostipaddress")
            	|| property.getName().equals("device.settings.network.ipv6defaultgateway1")
            	|| property.getName().equals("device.settings.wlan.network.ipv6defaultgateway1")
            	|| property.getName().equals("device.settings.network.ipv6dnsserver1")
            	|| property.getName().equals("device.settings.wlan.network.ipv6dnsserver1")
            	|| property.getName().equals("device.settings.network.ipv6dnsserver2")
            	|| property.getName().equals("device.settings.wlan.network.ipv6dnsserver2")
            	|| property.getName().equals("device.settings.network.ipv6tftpaddress1")
            	|| property.getName().equals("device.settings.wlan.network.ipv6tftpaddress1")
            	|| property.getName().equals("device.settings.network.ipv6tftpaddress2")
            	|| property.getName().equals("device.settings.wlan.network.ipv6tftpaddress2"))
        {
			// All twelve wired and wireless IPv6 names share one validator, which picks the
			// matching DHCPv6 properties itself.
			return isIPv6AddressValid(property, o);
		}

        return onIsValid(property, o);
    }

    /**
     * Effective alternate-TFTP flag, pending value first. isValid calls it for TFTP1 only after
     * DHCP is known to be on.
     */
    private final boolean isAltTFTPEnabled()
    {
        BooleanProperty alternateTFTP = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.alternatetftp");
        boolean alternateTFTPEnabled = alternateTFTP.getProvisionalIF().hasProvisionalValue() ? ((Boolean) alternateTFTP.getProvisionalIF().getProvisionalValue()).booleanValue() : alternateTFTP.getValue();
        return alternateTFTPEnabled;
    }

    /**
     * For the two IP categories: resolves each field to the value that would be saved, and drops
     * pending edits that DHCP makes irrelevant. It validates the combination and returns a phrase
     * on the first failure. With isUpdated false it stops before committing and returns
     * onCanCommit's result; with true it commits in a set order. Other categories only note a
     * pending domain name. In every path that passes, the result comes from onCanCommit.
     */
    final String canCommit(String category, boolean isUpdated) {
        if (category.equals("IPv4 Configuration")) {

            int dns__V4gw2 = 0;
            int dns__V4gw3 = 0;
            int dns__V4gw4 = 0;
            int dns__V4gw5 = 0;

            int dns__V4dns3 = 0;
            int dns__V4dns4 = 0;
            int dns__V4dns5 = 0;

            int hostIP = 0, subnetmask = 0, gwIp = 0;
            int DnsIp1 = 0;
            int DnsIp2 = 0;
            int TFTPAddr1 = 0;
            int TFTPAddr2 = 0;

            BooleanProperty dhcpEnabled;
            BooleanProperty dhcpReleased;
            BooleanProperty alternateTFTP;

            StringProperty hostIPAddressSP, stringProperty;

            StringProperty subnetMaskSP;

            StringProperty gateway__V4default1SP, gateway__V4default2SP, gateway__V4default3SP, gateway__V4default4SP, gateway__V4default5SP;

            StringProperty dnsServer1SP, dnsServer2SP, dnsServer3SP, dnsServer4SP, dnsServer5SP;

            PropertyManagerServices ppm;

            ppm = SystemManager.getPropertyManager();

            dhcpEnabled = (BooleanProperty) ppm.getProperty("device.settings.network.dhcpenabled");
            boolean dhcpVal = dhcpEnabled.getProvisionalIF().hasProvisionalValue() ? ((Boolean) dhcpEnabled.getProvisionalIF().getProvisionalValue()).booleanValue() : dhcpEnabled.getValue();

            // A pending DHCP flag equal to the committed one is reverted, so only real changes
            // survive. Example: committed true and pending false sets dhcpChanged and keeps the
            // edit.
            if (dhcpVal != dhcpEnabled.getValue()) {
                this.dhcpChanged = true;
            } else {
                this.dhcpChanged = false;
                dhcpEnabled.getProvisionalIF().revertProvisionalValue();
                dhcpEnabled.notifyChanged();
            }

            // Same change-or-revert step for the release flag, which drives ipReleasedChanged for
            // settingsSaved.
            dhcpReleased = (BooleanProperty) ppm.getProperty("device.settings.network.dhcpaddressreleased");
            boolean dhcpReleasedVal = dhcpReleased.getProvisionalIF().hasProvisionalValue() ? ((Boolean) dhcpReleased.getProvisionalIF().getProvisionalValue()).booleanValue() : dhcpReleased.getValue();

            if (dhcpReleasedVal != dhcpReleased.getValue()) {
                this.ipReleasedChanged = true;
            } else {
                this.ipReleasedChanged = false;
                dhcpReleased.getProvisionalIF().revertProvisionalValue();
                dhcpReleased.notifyChanged();
            }


            // Same step for alternate TFTP. Its effective value is kept in alternateTFTPEnabled
            // for the TFTP and commit steps below.
            alternateTFTP = (BooleanProperty) ppm.getProperty("device.settings.network.alternatetftp");
            boolean alternateTFTPEnabled = alternateTFTP.getProvisionalIF().hasProvisionalValue() ? ((Boolean) alternateTFTP.getProvisionalIF().getProvisionalValue()).booleanValue() : alternateTFTP.getValue();

            if (alternateTFTPEnabled != alternateTFTP.getValue()) {
                this.altTftpChanged = true;
            } else {
                this.altTftpChanged = false;
                alternateTFTP.getProvisionalIF().revertProvisionalValue();
            }

            // Gateways, DNS servers, mask and host address use the pending value only when DHCPv4
            // will be off. With DHCP on, the committed value is used and any pending edit is
            // discarded. Only some of these fields call notifyChanged after the revert.
            gateway__V4default1SP =
                (StringProperty) ppm.getProperty("device.settings.network.defaultgateway1");
            if (gateway__V4default1SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                gwIp = NetUtil.dottedIpToInt((String) gateway__V4default1SP.getProvisionalIF().getProvisionalValue());
            } else {
                gwIp = NetUtil.dottedIpToInt(gateway__V4default1SP.getValue());
                gateway__V4default1SP.getProvisionalIF().revertProvisionalValue();
                gateway__V4default1SP.notifyChanged();
            }


            gateway__V4default2SP =
                (StringProperty) ppm.getProperty("device.settings.network.defaultgateway2");
            if (gateway__V4default2SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                dns__V4gw2 = NetUtil.dottedIpToInt((String) gateway__V4default2SP.getProvisionalIF().getProvisionalValue());
            } else {
                dns__V4gw2 = NetUtil.dottedIpToInt(gateway__V4default2SP.getValue());
                gateway__V4default2SP.getProvisionalIF().revertProvisionalValue();
            }

            gateway__V4default3SP =
                (StringProperty) ppm.getProperty("device.settings.network.defaultgateway3");
            if (gateway__V4default3SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                dns__V4gw3 = NetUtil.dottedIpToInt((String) gateway__V4default3SP.getProvisionalIF().getProvisionalValue());
            } else {
                dns__V4gw3 = NetUtil.dottedIpToInt(gateway__V4default3SP.getValue());
                gateway__V4default3SP.getProvisionalIF().revertProvisionalValue();
            }

            gateway__V4default4SP =
                (StringProperty) ppm.getProperty("device.settings.network.defaultgateway4");
            if (gateway__V4default4SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                dns__V4gw4 = NetUtil.dottedIpToInt((String) gateway__V4default4SP.getProvisionalIF().getProvisionalValue());
            } else {
                dns__V4gw4 = NetUtil.dottedIpToInt(gateway__V4default4SP.getValue());
                gateway__V4default4SP.getProvisionalIF().revertProvisionalValue();
            }

            gateway__V4default5SP =
                (StringProperty) ppm.getProperty("device.settings.network.defaultgateway5");
            if (gateway__V4default5SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                dns__V4gw5 = NetUtil.dottedIpToInt((String) gateway__V4default5SP.getProvisionalIF().getProvisionalValue());
            } else {
                dns__V4gw5 = NetUtil.dottedIpToInt(gateway__V4default5SP.getValue());
                gateway__V4default5SP.getProvisionalIF().revertProvisionalValue();
            }
            
            
            dnsServer1SP =
                (StringProperty) ppm.getProperty("device.settings.network.dnsserver1");
             if (dnsServer1SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                DnsIp1 = NetUtil.dottedIpToInt((String) dnsServer1SP.getProvisionalIF().getProvisionalValue());
            } else {

                DnsIp1 = NetUtil.dottedIpToInt(dnsServer1SP.getValue());
                dnsServer1SP.getProvisionalIF().revertProvisionalValue();
                dnsServer1SP.notifyChanged();
            }

            dnsServer2SP =
                (StringProperty) ppm.getProperty("device.settings.network.dnsserver2");

             if (dnsServer2SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                DnsIp2 = NetUtil.dottedIpToInt((String) dnsServer2SP.getProvisionalIF().getProvisionalValue());
            } else {

                DnsIp2 = NetUtil.dottedIpToInt(dnsServer2SP.getValue());
                dnsServer2SP.getProvisionalIF().revertProvisionalValue();
                dnsServer2SP.notifyChanged();
            }

            dnsServer3SP =
                (StringProperty) ppm.getProperty("device.settings.network.dnsserver3");

            if (dnsServer3SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                dns__V4dns3 = NetUtil.dottedIpToInt((String) dnsServer3SP.getProvisionalIF().getProvisionalValue());
            } else {

                dns__V4dns3 = NetUtil.dottedIpToInt(dnsServer3SP.getValue());
                dnsServer3SP.getProvisionalIF().revertProvisionalValue();
                dnsServer3SP.notifyChanged();
            }

            dnsServer4SP =
                (StringProperty) ppm.getProperty("device.settings.network.dnsserver4");

            if (dnsServer4SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                dns__V4dns4 = NetUtil.dottedIpToInt((String) dnsServer4SP.getProvisionalIF().getProvisionalValue());
            } else {

                dns__V4dns4 = NetUtil.dottedIpToInt(dnsServer4SP.getValue());
                dnsServer4SP.getProvisionalIF().revertProvisionalValue();
            }

            dnsServer5SP =
                (StringProperty) ppm.getProperty("device.settings.network.dnsserver5");

            if (dnsServer5SP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                dns__V4dns5 = NetUtil.dottedIpToInt((String) dnsServer5SP.getProvisionalIF().getProvisionalValue());
            } else {

                dns__V4dns5 = NetUtil.dottedIpToInt(dnsServer5SP.getValue());
                dnsServer5SP.getProvisionalIF().revertProvisionalValue();
            }



            subnetMaskSP = (StringProperty) ppm.getProperty("device.settings.network.subnetmask");
            if (subnetMaskSP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                subnetmask = NetUtil.dottedIpToInt((String) subnetMaskSP.getProvisionalIF().getProvisionalValue());
            } else {
                subnetmask = NetUtil.dottedIpToInt(subnetMaskSP.getValue());
                subnetMaskSP.getProvisionalIF().revertProvisionalValue();
                subnetMaskSP.notifyChanged();
            }


            hostIPAddressSP = (StringProperty) ppm.getProperty("device.settings.network.hostipaddress");
            if (hostIPAddressSP.getProvisionalIF().hasProvisionalValue() && (!dhcpVal) == true) {
                hostIP = NetUtil.dottedIpToInt((String) hostIPAddressSP.getProvisionalIF().getProvisionalValue());
            } else {
                hostIP = NetUtil.dottedIpToInt(hostIPAddressSP.getValue());
                hostIPAddressSP.getProvisionalIF().revertProvisionalValue();
                hostIPAddressSP.notifyChanged();
            }

            stringProperty = (StringProperty)ppm.getProperty("device.settings.network.tftpaddress1");

            // A pending TFTP1 that differs from the committed one is discarded when DHCP is on and
            // alternate TFTP is off. In every other case the pending text is used.
            if (!stringProperty.getProvisionalIF().hasProvisionalValue()) {
                TFTPAddr1 = NetUtil.dottedIpToInt(stringProperty.getValue());
            } else {
                String s1 = (String) stringProperty.getProvisionalIF().getProvisionalValue();
                if (s1.equals(stringProperty.getValue()) == false &&
                    alternateTFTPEnabled == false && dhcpVal == true) {
                    stringProperty.getProvisionalIF().revertProvisionalValue();
                    stringProperty.notifyChanged();
                    TFTPAddr1 = NetUtil.dottedIpToInt(stringProperty.getValue());
                } else {
                    TFTPAddr1 = NetUtil.dottedIpToInt(s1);
                }
            }
            // The comparison is numeric, after conversion. Pending text that converts to the
            // committed address therefore leaves tftp1Changed false.
            if (TFTPAddr1 != NetUtil.dottedIpToInt(stringProperty.getValue())) this.tftp1Changed = true;
            else this.tftp1Changed = false;

            stringProperty = (StringProperty) ppm.getProperty("device.settings.network.tftpaddress2");


            if (!stringProperty.getProvisionalIF().hasProvisionalValue()) {
                TFTPAddr2 = NetUtil.dottedIpToInt(stringProperty.getValue());
            } else {
                // TFTP2 follows the TFTP1 rule, with tftp2Changed computed the same way.
                String s2 = (String) stringProperty.getProvisionalIF().getProvisionalValue();
                if (s2.equals(stringProperty.getValue()) == false && alternateTFTPEnabled == false &&
                    dhcpVal == true) {
                    stringProperty.getProvisionalIF().revertProvisionalValue();
                    stringProperty.notifyChanged();
                    TFTPAddr2 = NetUtil.dottedIpToInt(stringProperty.getValue());
                } else {
                    TFTPAddr2 = NetUtil.dottedIpToInt(s2);
                }
            }
            if (TFTPAddr2 != NetUtil.dottedIpToInt(stringProperty.getValue())) this.tftp2Changed = true;
            else this.tftp2Changed = false;


            // Checks stop at the first failure. A zero TFTP1 under DHCP with alternate TFTP fails
            // with 399; all remaining checks apply only to static IPv4.
            if (TFTPAddr1 == 0x00000000 && dhcpVal == true && alternateTFTPEnabled == true) {
                return PhraseTags.getPhraseText(399);
            } else if (dhcpVal == false) {
                if (subnetmask == 0 && gwIp != 0) {
                    return PhraseTags.getPhraseText(418);
                } else if ((hostIP & (~subnetmask)) == (NetUtil.dottedIpToInt("255.255.255.255") & (~subnetmask))) {
                    return PhraseTags.getPhraseText(418);
                } else if ((hostIP & (~subnetmask)) == 0) {
                    return PhraseTags.getPhraseText(418);
                } else if (gwIp != 0) {

                    int diff = hostIP & subnetmask;
                    if (diff != (gwIp & subnetmask)) {
                        return PhraseTags.getPhraseText(400);
                    }
                    if (dns__V4gw2 != 0 && dns__V4gw2 != -1) {
                        if (diff != (dns__V4gw2 & subnetmask)) {
                            return PhraseTags.getPhraseText(400);
                        }
                    }

                    if (dns__V4gw3 != 0 && dns__V4gw3 != -1) {
                        if (diff != (dns__V4gw3 & subnetmask)) {
                            return PhraseTags.getPhraseText(400);
                        }
                    }

                    if (dns__V4gw4 != 0 && dns__V4gw4 != -1) {
                        if (diff != (dns__V4gw4 & subnetmask)) {
                            return PhraseTags.getPhraseText(400);
                        }
                    }

                    if (dns__V4gw5 != 0 && dns__V4gw5 != -1) {
                        if (diff != (dns__V4gw5 & subnetmask)) {
                            return PhraseTags.getPhraseText(400);
                        }
                    }
                    
                } else {
                    // without a gateway every server must be on the local subnet
                    int diff = hostIP & subnetmask;
                    // Entries equal to 0 or -1 count as unset and are skipped. The first server
                    // off the host's subnet returns 401.
                    if (DnsIp1 != 0 && DnsIp1 != -1) {
                        if (diff != (DnsIp1 & subnetmask)) {
                            return PhraseTags.getPhraseText(401);
                        }
                    }
                    if (DnsIp2 != 0 && DnsIp2 != -1) {
                        if (diff != (DnsIp2 & subnetmask)) {
                            return PhraseTags.getPhraseText(401);
                        }
                    }
                    if (dns__V4dns3 != 0 && dns__V4dns3 != -1) {
                        if (diff != (dns__V4dns3 & subnetmask)) {
                            return PhraseTags.getPhraseText(401);
                        }
                    }
                    if (dns__V4dns4 != 0 && dns__V4dns4 != -1) {
                        if (diff != (dns__V4dns4 & subnetmask)) {
                            return PhraseTags.getPhraseText(401);
                        }
                    }
                    if (dns__V4dns5 != 0 && dns__V4dns5 != -1) {
                        if (diff != (dns__V4dns5 & subnetmask)) {
                            return PhraseTags.getPhraseText(401);
                        }
                    }
                    if (TFTPAddr1 != 0 && TFTPAddr1 != -1) {
                        if (diff != (TFTPAddr1 & subnetmask)) {
                            return PhraseTags.getPhraseText(401);
                        }
                    }
                    if (TFTPAddr2 != 0 && TFTPAddr2 != -1) {
                        if (diff != (TFTPAddr2 & subnetmask)) {
                            return PhraseTags.getPhraseText(401);
                        }
                    }
                }
            }
            // Validation-only call: nothing is committed, although pending values reverted above
            // stay reverted.
            if (isUpdated == false) {
                return onCanCommit(category);
            }
            // Alternate TFTP was reverted above when unchanged, so its effective value is staged
            // again as pending before being committed. DHCP is committed only when it changed.
            if (this.dhcpChanged == true) {
                if (dhcpVal == true) { //When dhcp enabled, commit alternate tftp first.
                    alternateTFTP.getProvisionalIF().setProvisionalValue(new Boolean(alternateTFTPEnabled));
                    alternateTFTP.getProvisionalIF().commitProvisionalValue();
                }
                dhcpEnabled.getProvisionalIF().commitProvisionalValue();
            }

            // Disabling DHCPv4 clears a set release flag immediately, so a static configuration
            // never keeps a released state.
            if (dhcpVal == false) {
                //When DHCP is disabled, reset DHCP Address Released
                if (dhcpReleasedVal == true) {
                    dhcpReleased.getProvisionalIF().setProvisionalValue(new Boolean(false));
                    dhcpReleased.getProvisionalIF().commitProvisionalValue();
                }
            }

            if (dhcpVal == false) {

                //Recommit the static IPv4 settings the user did not change.
                if (this.isModified()) {
                    // If any of host, gateway 1 or mask has a pending value, the others are
                    // recommitted at their committed values with setPropertyChanged, so the three
                    // are saved together. A still-pending alternate-TFTP edit is committed in the
                    // same case.
                    if (hostIPAddressSP.getProvisionalIF().hasProvisionalValue() ||
                        gateway__V4default1SP.getProvisionalIF().hasProvisionalValue() ||
                        subnetMaskSP.getProvisionalIF().hasProvisionalValue()) {
                        if (!hostIPAddressSP.getProvisionalIF().hasProvisionalValue()) {
                            hostIPAddressSP.setPropertyChanged();
                            hostIPAddressSP.commit();
                        }
                        if (!gateway__V4default1SP.getProvisionalIF().hasProvisionalValue()) {
                            gateway__V4default1SP.setPropertyChanged();
                            gateway__V4default1SP.commit();
                        }
                        if (!subnetMaskSP.getProvisionalIF().hasProvisionalValue()) {
                            subnetMaskSP.setPropertyChanged();
                            subnetMaskSP.commit();
                        }
                    }
                    if (alternateTFTP.getProvisionalIF().hasProvisionalValue()) {
                        alternateTFTP.getProvisionalIF().commitProvisionalValue();
                    }
                }
            }

            // After a DHCP or alternate-TFTP change that leaves the TFTP servers user-defined
            // (DHCP off or alternate on), both TFTP addresses are committed through
            // setTftpsChanged.
            if ((this.dhcpChanged == true) || (this.altTftpChanged == true)) {
                if (dhcpVal == false || alternateTFTPEnabled == true) {
                    setTftpsChanged();
                }
            }


            // TFTP server changed: erase installed trust lists unless they are locked
            if (tftp1Changed || tftp2Changed) {

                BooleanProperty ctlInstalledProperty =
                    (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinstalled");
                BooleanProperty itlInstalledProperty =
                    (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.itlinstalled");

                BooleanProperty ctlLockProperty =
                    (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.ctllock");

                boolean isSignatureLocked = ctlLockProperty.getValue();
                // The CTL is erased only when the lock is false and either a CTL or an ITL is
                // installed.
                if (isSignatureLocked == false && (ctlInstalledProperty.getValue() == true || itlInstalledProperty.getValue() == true)) {
                    security.eraseCTL();
                }
            }
        } else if (category.equals("IPv6 Configuration")) {
            BooleanProperty dhcpEnabledV6;
            BooleanProperty dhcpReleasedV6;
            BooleanProperty alternateTFTPV6;

            StringProperty hostIPAddressSP, gateway__V6default1SP;

            IntegerProperty prefix_length;

            StringProperty dnsServer1SP;

            PropertyManagerServices ppm;
            // Each array starts as sixteen zero bytes and is overwritten by textToNumericFormatV6;
            // the later null checks allow that call to return null.
            byte[] tftpAddress1 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
            int prefixLength = 0;
            byte[] ipv6HostIP = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
            byte[] gwIp = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
            byte[] DnsIp1 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

            byte[] TFTPAddr1 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
            byte[] TFTPAddr2 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

            ppm = SystemManager.getPropertyManager();

            dhcpEnabledV6 = (BooleanProperty) ppm.getProperty("device.settings.network.ipv6dhcpenabled");

            // Same change-or-revert pattern as the IPv4 DHCP and release flags, feeding
            // ipv6DHCPChanged and ipv6DHCPReleasedChanged.
            boolean dhcpV6Val = dhcpEnabledV6.getProvisionalIF().hasProvisionalValue() ? ((Boolean) dhcpEnabledV6.getProvisionalIF().getProvisionalValue()).booleanValue() : dhcpEnabledV6.getValue();
            if (dhcpV6Val != dhcpEnabledV6.getValue()) {
                this.ipv6DHCPChanged = true;
            } else {
                this.ipv6DHCPChanged = false;
                dhcpEnabledV6.getProvisionalIF().revertProvisionalValue();
                dhcpEnabledV6.notifyChanged();
            }


            dhcpReleasedV6 = (BooleanProperty) ppm.getProperty("device.settings.network.ipv6dhcpaddressreleased");

            boolean dhcpV6RelVal = dhcpReleasedV6.getProvisionalIF().hasProvisionalValue() ? ((Boolean) dhcpReleasedV6.getProvisionalIF().getProvisionalValue()).booleanValue() : dhcpReleasedV6.getValue();
            if (dhcpV6RelVal != dhcpReleasedV6.getValue()) {
                this.ipv6DHCPReleasedChanged = true;
            } else {
                this.ipv6DHCPReleasedChanged = false;
                dhcpReleasedV6.getProvisionalIF().revertProvisionalValue();
                dhcpReleasedV6.notifyChanged();
            }

            alternateTFTPV6 = (BooleanProperty) ppm.getProperty("device.settings.network.ipv6alternatetftp");
            boolean alternateTFTPV6Enabled;
            // With no pending value, alternate TFTP is recommitted on a real commit when it is on
            // together with DHCPv6, so a change is signalled even though it was not edited.
            if (alternateTFTPV6.getProvisionalIF().hasProvisionalValue()) {
                alternateTFTPV6Enabled = ((Boolean) alternateTFTPV6.getProvisionalIF().getProvisionalValue()).booleanValue();
            } else {
                alternateTFTPV6Enabled = alternateTFTPV6.getValue();
                if (isUpdated && alternateTFTPV6Enabled && dhcpV6Val) {
                    alternateTFTPV6.setPropertyChanged();
                    alternateTFTPV6.commit();
                }
            }

            if (alternateTFTPV6Enabled != alternateTFTPV6.getValue()) {
                this.ipv6AlternateTFTPChanged = true;
            } else {
                this.ipv6AlternateTFTPChanged = false;
                alternateTFTPV6.getProvisionalIF().revertProvisionalValue();
                alternateTFTPV6.notifyChanged();
            }

            // Host address, prefix, gateway 1 and DNS server 1 use pending values only when DHCPv6
            // will be off; otherwise the committed value is used and the edit dropped.
            hostIPAddressSP = (StringProperty) ppm.getProperty("device.settings.network.ipv6hostipaddress");
            if (hostIPAddressSP.getProvisionalIF().hasProvisionalValue() && (!dhcpV6Val) == true) {
                ipv6HostIP = IpAddress.textToNumericFormatV6((String) hostIPAddressSP.getProvisionalIF().getProvisionalValue());
            } else {

                ipv6HostIP = IpAddress.textToNumericFormatV6(hostIPAddressSP.getValue());
                hostIPAddressSP.getProvisionalIF().revertProvisionalValue();
                hostIPAddressSP.notifyChanged();
            }

            prefix_length = (IntegerProperty) ppm.getProperty("device.settings.network.ipv6prefixlength");

            if (prefix_length.getProvisionalIF().hasProvisionalValue() && (!dhcpV6Val) == true) {
                prefixLength = ((Integer) prefix_length.getProvisionalIF().getProvisionalValue()).intValue();
            } else {
                prefixLength = prefix_length.getValue();
                prefix_length.getProvisionalIF().revertProvisionalValue();
                prefix_length.notifyChanged();
            }

            gateway__V6default1SP = (StringProperty) ppm.getProperty("device.settings.network.ipv6defaultgateway1");

            if (gateway__V6default1SP.getProvisionalIF().hasProvisionalValue() && (!dhcpV6Val) == true) {
                gwIp = IpAddress.textToNumericFormatV6((String) gateway__V6default1SP.getProvisionalIF().getProvisionalValue());
            } else {
                gwIp = IpAddress.textToNumericFormatV6(gateway__V6default1SP.getValue());
                gateway__V6default1SP.getProvisionalIF().revertProvisionalValue();
                gateway__V6default1SP.notifyChanged();
            }


            dnsServer1SP = (StringProperty) ppm.getProperty("device.settings.network.ipv6dnsserver1");

            if (dnsServer1SP.getProvisionalIF().hasProvisionalValue() && (!dhcpV6Val) == true) {
                DnsIp1 = IpAddress.textToNumericFormatV6((String) dnsServer1SP.getProvisionalIF().getProvisionalValue());
            } else {

                DnsIp1 = IpAddress.textToNumericFormatV6(dnsServer1SP.getValue());
                dnsServer1SP.getProvisionalIF().revertProvisionalValue();
                dnsServer1SP.notifyChanged();
            }


            StringProperty tftpaddr1sProperty =
                (StringProperty) ppm.getProperty("device.settings.network.ipv6tftpaddress1");
            // The committed TFTP1 is the baseline. Comparison uses parsed bytes, so pending
            // "0:0::1" over committed "::1" parses to identical bytes and leaves tftp1Changed
            // false.
            TFTPAddr1 = IpAddress.textToNumericFormatV6(tftpaddr1sProperty.getValue());
            if (!tftpaddr1sProperty.getProvisionalIF().hasProvisionalValue()) {
                tftpAddress1 = TFTPAddr1;
                this.tftp1Changed = false;
            } else {
                String s = (String) tftpaddr1sProperty.getProvisionalIF().getProvisionalValue();
                if ((s.equals(tftpaddr1sProperty.getValue()) == false) &&
                    dhcpV6Val && (alternateTFTPV6Enabled == false)) {
                    tftpaddr1sProperty.getProvisionalIF().revertProvisionalValue();
                    tftpaddr1sProperty.notifyChanged();
                    tftpAddress1 = TFTPAddr1;
                    this.tftp1Changed = false;

                } else {
                    tftpAddress1 = IpAddress.textToNumericFormatV6(s);
                    this.tftp1Changed = !isEqual(tftpAddress1, TFTPAddr1);
                }
            }

            // TFTP2 only updates tftp2Changed. Its parsed value is not checked further below.
            StringProperty tftpaddr2sProperty =
                (StringProperty) ppm.getProperty("device.settings.network.ipv6tftpaddress2");
            TFTPAddr2 = IpAddress.textToNumericFormatV6(tftpaddr2sProperty.getValue());
            if (!tftpaddr2sProperty.getProvisionalIF().hasProvisionalValue()) {
                this.tftp2Changed = false;
            } else {
                String s1 = (String) tftpaddr2sProperty.getProvisionalIF().getProvisionalValue();
                if ((s1.equals(tftpaddr2sProperty.getValue()) == false) &&
                    (dhcpV6Val) && (alternateTFTPV6Enabled == false)) {
                    tftpaddr2sProperty.getProvisionalIF().revertProvisionalValue();
                    tftpaddr2sProperty.notifyChanged();
                    this.tftp2Changed = false;
                } else {
                    this.tftp2Changed = !isEqual(IpAddress.textToNumericFormatV6(s1), TFTPAddr2);

                }
            }


            // Static IPv6 rules: the host must not be the unspecified address (987), and the
            // prefix must be 1..128. Example: a prefix of 0 or 129 returns 988.
            if (dhcpV6Val == false) {

                if (ipv6HostIP != null && NetUtil.isIPv6AnyLocalAddress(ipv6HostIP)) {

                    return PhraseTags.getPhraseText(987);
                } else if (prefixLength <= 0 || prefixLength > 128) {
                    return PhraseTags.getPhraseText(988);
                }
            }

            if (cip.logger.TraceDefaults.checkLevel(Level.DEBUG)) cip.logger.TraceDefaults.traceInterface.debug(getClass().getName(), "?", "ipv6TFTP1:" + tftpAddress1);
            // With alternate TFTP on, an unspecified TFTP1 fails with 399, like a zero IPv4 TFTP1.
            if ((tftpAddress1 != null) && NetUtil.isIPv6AnyLocalAddress(tftpAddress1) &&
                alternateTFTPV6Enabled == true) {
                return PhraseTags.getPhraseText(399);
            }

            //Only validating: do not commit anything.
            if (isUpdated == false) {
                return onCanCommit(category);
            }

            if (this.ipv6DHCPChanged == true) {
                dhcpEnabledV6.getProvisionalIF().commitProvisionalValue();
            }



            // Turning DHCPv6 off also clears the release flag and forces alternate TFTP off. The
            // local variable is updated so the TFTP step below sees the new value.
            if (dhcpV6Val == false) {
                if (dhcpV6RelVal == true) {
                    dhcpReleasedV6.getProvisionalIF().setProvisionalValue(new Boolean(false));
                    dhcpReleasedV6.getProvisionalIF().commitProvisionalValue();
                }

                if (alternateTFTPV6Enabled == true) {
                    alternateTFTPV6Enabled = false;
                    alternateTFTPV6.getProvisionalIF().setProvisionalValue(new Boolean(alternateTFTPV6Enabled));
                    alternateTFTPV6.getProvisionalIF().commitProvisionalValue();
                }
            }

            // Like the IPv4 recommit, except that a DHCPv6 flag change alone also triggers it. DNS
            // server 1 is not part of this group.
            if (dhcpV6Val == false) {
                if (isModified()) {
                    if (hostIPAddressSP.getProvisionalIF().hasProvisionalValue() ||
                        gateway__V6default1SP.getProvisionalIF().hasProvisionalValue() ||
                        prefix_length.getProvisionalIF().hasProvisionalValue() ||
                        this.ipv6DHCPChanged == true) {
                        if (!hostIPAddressSP.getProvisionalIF().hasProvisionalValue()) {
                            hostIPAddressSP.setPropertyChanged();
                            hostIPAddressSP.commit();
                        }
                        if (!gateway__V6default1SP.getProvisionalIF().hasProvisionalValue()) {
                            gateway__V6default1SP.setPropertyChanged();
                            gateway__V6default1SP.commit();
                        }
                        if (!prefix_length.getProvisionalIF().hasProvisionalValue()) {
                            prefix_length.setPropertyChanged();
                            prefix_length.commit();
                        }
                    }
                }
            }


            // setIPv6TFTPsChanged only stages pending values, unlike the IPv4 variant, which
            // commits.
            if (this.ipv6DHCPChanged == true || this.ipv6AlternateTFTPChanged == true) {
                if (dhcpV6Val == false || alternateTFTPV6Enabled == true) {
                    setIPv6TFTPsChanged();
                }
            }

            // Same trust-list erase condition as in the IPv4 branch.
            if (tftp1Changed || tftp2Changed) {

                BooleanProperty ctlInstalledProperty =
                    (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinstalled");

                BooleanProperty itlInstalledProperty =
                    (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.itlinstalled");

                BooleanProperty ctlLockProperty =
                    (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.ctllock");

                boolean isSignatureLocked = ctlLockProperty.getValue();
                if (isSignatureLocked == false && (ctlInstalledProperty.getValue() == true || itlInstalledProperty.getValue() == true)) security.eraseCTL();
            }
        } else {
            // Any other category only records a pending domain name for settingsSaved and commits
            // nothing.
            StringProperty sp = (StringProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.network.domainname");
            if (sp.getProvisionalIF().hasProvisionalValue() == true) {
                domainNameChanged = true;
            }
        }
        return onCanCommit(category);
    }

    public boolean isTftpsChanged() {
        String s1 = null;
        String s2 = null;
        int TFTPAddr1 = 0;
        int TFTPAddr2 = 0;


        StringProperty stringProperty;
        stringProperty = (StringProperty)
        SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress1");
        if (!stringProperty.getProvisionalIF().hasProvisionalValue()) {
            TFTPAddr1 = NetUtil.dottedIpToInt(stringProperty.getValue());
        } else {
            s1 = (String) stringProperty.getProvisionalIF().getProvisionalValue();
            TFTPAddr1 = NetUtil.dottedIpToInt(s1);
        }

        if (TFTPAddr1 != NetUtil.dottedIpToInt(stringProperty.getValue())) return true;

        stringProperty = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress2");
        if (!stringProperty.getProvisionalIF().hasProvisionalValue()) {
            TFTPAddr2 = NetUtil.dottedIpToInt(stringProperty.getValue());
        } else {
            s2 = (String) stringProperty.getProvisionalIF().getProvisionalValue();
            TFTPAddr2 = NetUtil.dottedIpToInt(s2);
        }
        if (TFTPAddr2 != NetUtil.dottedIpToInt(stringProperty.getValue())) return true;

        return false;
    }

    /**
     * Same test for the IPv6 TFTP addresses, comparing parsed bytes with isEqual. With nothing
     * pending it returns false.
     */
    public boolean isIpv6TftpsChanged() {
        byte[] tftpAddress1 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        byte[] tftpAddress2 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        byte[] TFTPAddr1 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        byte[] TFTPAddr2 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


        StringProperty tftp1SP =
            (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6tftpaddress1");
        StringProperty tftp2SP =
            (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6tftpaddress2");

        TFTPAddr1 = IpAddress.textToNumericFormatV6(tftp1SP.getValue());
        if (!tftp1SP.getProvisionalIF().hasProvisionalValue()) {
            tftpAddress1 = TFTPAddr1;
        } else {
            String s = (String) tftp1SP.getProvisionalIF().getProvisionalValue();
            tftpAddress1 = IpAddress.textToNumericFormatV6(s);
            if (isEqual(tftpAddress1, TFTPAddr1) == false) {
                return true;
            }
        }

        TFTPAddr2 = IpAddress.textToNumericFormatV6(tftp2SP.getValue());
        if (!tftp2SP.getProvisionalIF().hasProvisionalValue()) {
            tftpAddress2 = TFTPAddr2;
        } else {
            String s1 = (String) tftp2SP.getProvisionalIF().getProvisionalValue();
            tftpAddress2 = IpAddress.textToNumericFormatV6(s1);
            if (isEqual(tftpAddress2, TFTPAddr2) == false) {

                return true;
            }
        }

        return false;
    }

    /**
     * For each IPv4 TFTP address: a non-empty committed value with nothing pending is recommitted
     * unchanged with setPropertyChanged. A pending value is committed. An empty committed value
     * with nothing pending is left alone.
     */
    private void setTftpsChanged() {
        StringProperty tftp1SP =
            (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress1");
        StringProperty tftp2SP =
            (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress2");
        // Recommit unchanged non-empty values so a property change is still signalled

        boolean r1 = tftp1SP.getValue().equals("");
        boolean r2 = tftp1SP.getProvisionalIF().hasProvisionalValue();
        if ((r1 == false) && (r2 == false)) {
            tftp1SP.setPropertyChanged();
            tftp1SP.commit();
        } else if (r2 == true) {
            tftp1SP.setPropertyChanged();
            tftp1SP.getProvisionalIF().commitProvisionalValue();
        }

        boolean r3 = tftp2SP.getValue().equals("");
        boolean r4 = tftp2SP.getProvisionalIF().hasProvisionalValue();
        if ((r3 == false) && (r4 == false)) {
            tftp2SP.setPropertyChanged();
            tftp2SP.commit();
        } else if (r4 == true) {
            tftp2SP.setPropertyChanged();
            tftp2SP.getProvisionalIF().commitProvisionalValue();
        }

    }

    /**
     * Both null counts as equal; one null or different lengths counts as unequal; otherwise the
     * arrays are compared byte by byte. Example: two 16-byte arrays differing only in the last
     * byte give false.
     */
    private boolean isEqual(byte[] b1, byte[] b2) {

        if (b1 != null && b2 != null && b1.length == b2.length) {
            for (int i = 0; i < b1.length; i++) {
                if (b1[i] != b2[i]) return false;
            }
            return true;
        }

        if (b1 == null && b2 == null) {
            return true;
        }
        return false;
    }

    /**
     * Copies each non-empty committed IPv6 TFTP address into its provisional slot when nothing is
     * pending. Nothing is committed here.
     */
    private void setIPv6TFTPsChanged() {
        StringProperty tftp1SP =
            (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6tftpaddress1");

        StringProperty tftp2SP =
            (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6tftpaddress2");

        if ((tftp1SP.getValue().equals("") == false) &&
            (tftp1SP.getProvisionalIF().hasProvisionalValue() == false)) {
            tftp1SP.getProvisionalIF().setProvisionalValue(tftp1SP.getValue());
        }
        if ((tftp2SP.getValue().equals("") == false) &&
            (tftp2SP.getProvisionalIF().hasProvisionalValue() == false)) {
            tftp2SP.getProvisionalIF().setProvisionalValue(tftp2SP.getValue());
        }
    }

    /**
     * The flag is set first so the erase calls below skip their early returns and the CTL branch's
     * DHCP request or soft reset. The subclass hook runs next, then Network, CTL and ITL are
     * erased through SettingsMediatorFactory's mediator. The reset service's factory reset comes
     * last.
     */
    void factory() {
        cip.logger.TraceDefaults.traceInterface.info(getClass().getName(), "?", "SETTINGS MEDIATOR FACTORY IS INVOKED");
        isFactoryReset = true;
        onFactoryReset();
        SettingsMediatorFactory.getMediator().erase("Network", "");
        SettingsMediatorFactory.getMediator().erase("CTL", "");
        SettingsMediatorFactory.getMediator().erase("ITL", "");
        ((IReset)SystemManager.getService(IReset.class).getInterface(IReset.class)).factoryResetRequest();

    }

    /**
     * Nothing is erasable during a call or while a VPN is connected, and a null category gives
     * false. Otherwise Network and Settings always are, CTL and ITL only while a CTL is installed,
     * and anything else is left to onIsErasable.
     */
    final boolean isErasable(String category) {

        boolean vpnConnected = isVpnConnected();
        if (anActiveCallIsUnderway() || vpnConnected) {
            return false;
        }

        if (category == null) {
            return false;
        }
        if (category.equals("Network") || category.equals("Settings")) {
            return true;
        } else if (category.equals("CTL") || category.equals("ITL")) {
            return ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinstalled")).getValue();
        } else {
            return onIsErasable(category);
        }
    }

    /**
     * Erases a category and returns the status phrase to show. Network, IPv4 and IPv6 force dual
     * stack and commit the matching erase-configuration property. DeviceConfig deletes the
     * configuration and requests fast DHCP, and CTL/ITL erase the trust list. During a factory
     * reset, or for any other category, the result comes from onErase.
     */
    final String erase(String category, String defStr) {
        BooleanProperty setPropBoolean;

        IpStacksStateProperty ipStacksSP = null;
        IPAddressingModeProperty ipAdrMode =
            (IPAddressingModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.ipaddressingmode");
        String reCategory = null;

        if (cip.logger.TraceDefaults.checkLevel(Level.NOTICE)) notice("need real fix after IPv6 support. Now as a workaround, NOT Setting the DUAL STack");

        if (category.equals("Network") || category.equals("IPv4 Configuration") || category.equals("IPv6 Configuration")) {

            setDualStack();

            if (category.equals("IPv6 Configuration")) {
                setPropBoolean = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6eraseconfiguration");
                BooleanProperty dhcpEnabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled");
                BooleanProperty dhcpReleased = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
                ipStacksSP = (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
                // Erasing IPv6 restarts IPv4 through reDhcp only when the IPv4 side of the mode is
                // valid. It passes (0, -99) when DHCPv4 is on and not released, (-1, -99) when
                // DHCPv4 is off, and makes no call when released. The IPv4 erase below mirrors
                // this with the arguments swapped.
                if (ipAdrMode.ipV4ModeValid()) {
                    if (dhcpEnabled.getValue()) {
                        if (!dhcpReleased.getValue()) {
                            if (cip.logger.TraceDefaults.checkLevel(Level.NOTICE)) notice("V6 Erase is Invoked. V4 DHCP is also Restarted");
                            ipStacksSP.reDhcp(0, -99);
                        }
                    } else {
                        ipStacksSP.reDhcp(-1, -99);
                    }
                }

                reCategory = "Erasing IPV6 Network Settings";
            } else if (category.equals("IPv4 Configuration")) {

                setPropBoolean = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv4eraseconfiguration");
                BooleanProperty dhcpV6Enabled, dhcpV6Released;
                dhcpV6Enabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpenabled");
                dhcpV6Released = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpaddressreleased");
                ipStacksSP = (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
                if (ipAdrMode.ipV6ModeValid()) {
                    if (dhcpV6Enabled.getValue()) {
                        if (!dhcpV6Released.getValue()) {
                            if (cip.logger.TraceDefaults.checkLevel(Level.NOTICE)) notice("V4 Erase is Invoked. V6 DHCP is also Restarted ");
                            ipStacksSP.reDhcp(-99, 0);
                        }
                    } else {
                        ipStacksSP.reDhcp(-99, -1);
                    }
                }
                reCategory = "Erasing IPV4 Network Settings";
            } else {
                // Network erases both stacks through one property and makes no reDhcp call, so
                // ipStacksSP stays null.
                setPropBoolean = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.eraseconfiguration");
                if (cip.logger.TraceDefaults.checkLevel(Level.NOTICE)) notice("Erasing both V4 and V6 Settings");
                reCategory = "Erasing Network Settings";
            }
            // The erase property is committed as true, then its value is set back to false without
            // a commit.
            setPropBoolean.setValue(true);
            setPropBoolean.commit();
            setPropBoolean.setValue(false);

            // Only the IPv4 and IPv6 categories set ipStacksSP, so only they commit the reDhcp
            // state.
            if (ipStacksSP != null) ipStacksSP.commit();

            if (!isFactoryReset) {
                return reCategory;
            }
        } else if (category.equals("DeviceConfig")) {
            // Skipped entirely during a factory reset, which falls through to onErase instead.
            if (!isFactoryReset) {
                ((IConfig)SystemManager.getService(IConfig.class).getInterface(IConfig.class)).deleteConfig(false);
                ((IReset)SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCP_FAST);
                try
                { // record the last reset cause
                    // A null property is skipped. A PropertyException is printed to standard
                    // output and does not stop the erase; 519 is stored as the last reset cause.
                    IntegerProperty lrc = (IntegerProperty)IntegerProperty.getProperty("device.status.lastresetcause2");
                    if (lrc != null)
                    {
                        lrc.setValue(519);
                        lrc.commit();
                    }
                }
                catch (PropertyException pe) { System.out.println("Error in setting the property : " + pe.toString()); }
                return PhraseTags.ERASING_S.toString(defStr);
            }
        } else if (category.equals("CTL") || category.equals("ITL")) {
            BooleanProperty emccModeSP = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.emccmode");
            if (emccModeSP.getValue() == true) {
                // force set emcc mode to secd
                security.setSecurityEMCCStatus(0);
                notice("[eraseCTL], force set EMCC Mode(" + emccModeSP.getValue() + ")to SecD");
            }
            // The trust list is erased even during a factory reset. secvalid is then set true and
            // flagged changed, without a commit here.
            security.eraseCTL();
            BooleanProperty secValidProp = (BooleanProperty)
            SystemManager.getPropertyManager().getProperty(
                "device.settings.network.secvalid");
            secValidProp.setValue(true);
            secValidProp.setPropertyChanged();
            if (!isFactoryReset) {
                // Devices that support re-DHCP get a fast DHCP request; others get a soft reset.
                if (DeviceNetworkCapabilities.supportsReDHCP()) {
                    ((IReset)SystemManager.getService(IReset.class).getInterface(IReset.class)).dhcpRequest(ResetService.DhcpOptions.DHCP_FAST);
                } else {
                    ((IReset)SystemManager.getService(IReset.class).getInterface(IReset.class)).softResetRequest();
                }


                return PhraseTags.getPhraseText(1163);
            }
        }
        return onErase(category, defStr);
    }

    /**
     * Always false without VPN support. Otherwise the network state property must equal 4.
     */
    private boolean isVpnConnected() {
        boolean isVpnConnected = false;
        if (DeviceNetworkCapabilities.supportVpn()) {
            int vpnConnectionState = ((VpnStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.state")).getValue();
            // 4 = connected
            if (vpnConnectionState == 4) {
                isVpnConnected = true;
            }
        }
        return isVpnConnected;
    }

    /**
     * Returns false for a property that does not exist. Otherwise the pending value wins over the
     * committed one.
     */
    boolean getBooleanPropValue(String name) {
        boolean returnVal = false;
        if (SystemManager.getPropertyManager().propertyExists(name) == true) {
            BooleanProperty boolVal = (BooleanProperty) SystemManager.getPropertyManager().getProperty(name);
            returnVal = boolVal.getProvisionalIF().hasProvisionalValue() ? ((Boolean) boolVal.getProvisionalIF().getProvisionalValue()).booleanValue() : boolVal.getValue();
        }
        return returnVal;
    }


    /**
     * Validates an IPv6 address for a wired or wireless property. The name selects which
     * DHCPv6-enable, alternate-TFTP and release properties apply, and an unknown name fails with
     * 987. A value that parses to bytes must also pass isIpv6Address and then the per-field rules;
     * an unparsed value passes only in the cases at the end. A notice is logged on every call.
     */
    boolean isIPv6AddressValid(Property property, Object o) {

        if (property == null || o == null) {
            property.setValidateError(PhraseTags.getPhraseText(987));
            return false;
        }

        boolean dhcpV6AlterTFTPEnabledStatus = false;
        boolean dhcpV6EnabledStatus = false;
        boolean dhcpV6ReleaseStatus = false;


        String isDHCPEnabledPropName = "";
        String propertyDHCPAltTFTPEnabled = "";
        String isDHCPReleasedPropName = "";
        String propName = property.getName();

        if (propName.equals("device.settings.network.ipv6hostipaddress") || propName.equals("device.settings.network.ipv6defaultgateway1") || propName.equals("device.settings.network.ipv6dnsserver1") ||
            propName.equals("device.settings.network.ipv6dnsserver2") || propName.equals("device.settings.network.ipv6tftpaddress1") ||
            propName.equals("device.settings.network.ipv6tftpaddress2")) {
            isDHCPEnabledPropName =    "device.settings.network.ipv6dhcpenabled";
            propertyDHCPAltTFTPEnabled = "device.settings.network.ipv6alternatetftp";
            isDHCPReleasedPropName = "device.settings.network.ipv6dhcpaddressreleased";
        } else if (propName.equals("device.settings.wlan.network.ipv6hostipaddress") || propName.equals("device.settings.wlan.network.ipv6defaultgateway1") || propName.equals("device.settings.wlan.network.ipv6dnsserver1") ||
                   propName.equals("device.settings.wlan.network.ipv6dnsserver2") || propName.equals("device.settings.wlan.network.ipv6tftpaddress1") ||
                   propName.equals("device.settings.wlan.network.ipv6tftpaddress2")) {
            isDHCPEnabledPropName =    "device.settings.wlan.network.ipv6dhcpenabled";
            propertyDHCPAltTFTPEnabled = "device.settings.wlan.network.ipv6alternatetftp";
            isDHCPReleasedPropName = "device.settings.wlan.network.ipv6dhcpaddressreleased";

        } else {
            property.setValidateError(PhraseTags.getPhraseText(987));
            return false;
        }


        // Each flag resolves through getBooleanPropValue, so a missing wireless property simply
        // reads as false.
        dhcpV6EnabledStatus = getBooleanPropValue(isDHCPEnabledPropName);
        dhcpV6AlterTFTPEnabledStatus = getBooleanPropValue(propertyDHCPAltTFTPEnabled);
        dhcpV6ReleaseStatus    = getBooleanPropValue(isDHCPReleasedPropName);
        IPAddressingModeProperty ipAdrMode =
            (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");


        IpStacksStateProperty ipAddrStackState = (IpStacksStateProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");

        byte[] ipv6Address =  IpAddress.textToNumericFormatV6((String) o);
        boolean isValidV6 = IpAddress.isIpv6Address((String) o);

        notice("[isIPv6AddressValid][" + propName + "]" + property.toString() + " -> " +
               o.toString() + ", isModified?" + this.isModified + ", dhcpEnabled?" +
               dhcpV6EnabledStatus + ", alternate-tftp?" + dhcpV6AlterTFTPEnabledStatus +
               ", dhcp released?" + dhcpV6ReleaseStatus + ", ipmode:" + ipAdrMode.toString(false) +
               ", ipv4-valid:" + ipAddrStackState.IPv4StatetoString() + " (" + ipAddrStackState.IPv4StatetoString() + ")" +
               ", ipv6-valid:" + ipAddrStackState.IPv6StatetoString() + " (" + ipAddrStackState.IPv6StatetoString() + ")" +
               ", isModified?" + this.isModified + ", (String)value:" + (String) o +
               ", ipv6Address is null?" + (ipv6Address == null) + ", is ipv6@ valid?" + isValidV6);


        if (ipv6Address != null) // parsed as ipv6, check the address itself
        {
            if (isValidV6 == false) {
                notice("" + (String) o + " is not one valid ipv6 address");
                property.setValidateError(PhraseTags.getPhraseText(987));
                return false;
            }
            notice("" + (String) o + " is one valid ipv6 address");
            // Host and DNS with DHCPv6 on accept any valid address; with it off, non-reserved
            // addresses pass. A reserved address can pass only if it is unspecified and the
            // address is released, IPv6 mode is not valid or the IPv6 stack is not valid; DNS
            // server 2 also accepts it always. Example: static "::" for DNS1 on a valid stack
            // fails with 987.
            if (propName.equals("device.settings.network.ipv6hostipaddress") ||  propName.equals("device.settings.wlan.network.ipv6hostipaddress") ||
                propName.equals("device.settings.network.ipv6dnsserver1") || propName.equals("device.settings.network.ipv6dnsserver2") ||
                propName.equals("device.settings.wlan.network.ipv6dnsserver1") || propName.equals("device.settings.wlan.network.ipv6dnsserver2")) {
                if (dhcpV6EnabledStatus != false) {
                    return true;
                } else if (NetUtil.isIPv6ReservedAddress(ipv6Address)) {
                    if (NetUtil.isIPv6AnyLocalAddress(ipv6Address)) {
                        if (dhcpV6ReleaseStatus || (ipAdrMode.ipV6ModeValid() == false) ||
                            ipAddrStackState.isIPv6Valid() == false) {
                            return true;
                        }
                        if (propName.equals("device.settings.network.ipv6dnsserver2") ||
                            propName.equals("device.settings.wlan.network.ipv6dnsserver2")) {
                            return true;
                        }


                    }
                } else {
                    return true;
                }
            } else if (propName.equals("device.settings.network.ipv6defaultgateway1") ||  propName.equals("device.settings.wlan.network.ipv6defaultgateway1")) {
                if (dhcpV6EnabledStatus != false) {
                    return true;
                } else if (NetUtil.isIPv6AnyLocalAddress(ipv6Address) || NetUtil.isIPv6LoopbackAddress(ipv6Address) || NetUtil.isIPv6MulticastAddress(ipv6Address)) {
                if (NetUtil.isIPv6AnyLocalAddress(ipv6Address)) {
                    if (dhcpV6ReleaseStatus || (ipAdrMode.ipV6ModeValid() == false) || ipAddrStackState.isIPv6Valid() == false) {
                        return true;
                    }
                }
                } else {
                    return true;
                }
            } else if (propName.equals("device.settings.network.ipv6tftpaddress1") ||  propName.equals("device.settings.wlan.network.ipv6tftpaddress1") ||
                       propName.equals("device.settings.network.ipv6tftpaddress2") || propName.equals("device.settings.wlan.network.ipv6tftpaddress2")) {
                // With alternate TFTP on, DHCPv6 is ignored and any non-reserved or unspecified
                // address passes. With it off, DHCPv6 on accepts any valid address, and DHCPv6 off
                // applies the same reserved-address rule.
                if (dhcpV6AlterTFTPEnabledStatus != false) {
                    // Alternate TFTP enabled: accept any non-reserved address or the unspecified address
                    if (NetUtil.isIPv6ReservedAddress(ipv6Address)) {
                        if (NetUtil.isIPv6AnyLocalAddress(ipv6Address)) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else { // Alternate TFTP is disabled, first check dhcp
                    if (dhcpV6EnabledStatus != false) {
                        return true;
                    } else {
                        if (NetUtil.isIPv6ReservedAddress(ipv6Address)) {
                            if (NetUtil.isIPv6AnyLocalAddress(ipv6Address)) {
                              return true;
                                }
                           } else {
                              return true;
                             }
                         }
                    }
				}
            // Every parsed case that did not return true above fails here with 987.
            property.setValidateError(PhraseTags.getPhraseText(987));
            return false;
		 } else {// not parsable as an ipv6 address

            // A value that did not parse still passes if isIpv6Address accepts it. TFTP2 may
            // always be left unparsed, TFTP1 only with DHCPv6 off, and all other fields fail with
            // 987.
            if (isValidV6) {
                return true;
            }
            if (propName.equals("device.settings.network.ipv6tftpaddress2") ||
                 propName.equals(
                     "device.settings.wlan.network.ipv6tftpaddress2")) { //tftp2 may be left empty
            return true;
       }
            if (propName.equals("device.settings.network.ipv6tftpaddress1") ||
                propName.equals("device.settings.wlan.network.ipv6tftpaddress1")) {
               if (dhcpV6EnabledStatus == false) {
                   return true;
                   }
               }

          notice("" + (String) o + " is not one valid ipv6 address");
          property.setValidateError(PhraseTags.getPhraseText(987));
          return false;
		   }

	   }


	/**
	 * Restores the shared static code to 0 for every instance at once.
	 */
	public static void dontIgnoreUIUpdateFromInfra()
	{
		SettingsMediator.ignoreUIUpdateFromInfra =
				SettingsMediator.IGNORE_UI_UPDATE_FROM_INFRA_DONT_IGNORE;
	}

	public static int ignoreUIUpdateFromInfra()
	{
		return SettingsMediator.ignoreUIUpdateFromInfra;
	}

	/**
	 * Subclass hooks. isEditable, canBeEditable, isValid, isErasable and erase call theirs for
	 * whatever they do not settle themselves. validated, settingsSaved and factory always call
	 * theirs, settingsReverted only for its three known categories, and canCommit on every path
	 * that passes its checks.
	 */
	abstract boolean onIsEditable(String propertyName);
    abstract boolean onCanBeEditable(String propertyName);
    abstract void onValidated(Property property);
    abstract void onSettingsReverted(String category);
    abstract void onSettingsSaved(String category);
    abstract boolean onIsValid(Property property, Object o);
    abstract String onCanCommit(String category);
    abstract void onFactoryReset();
    abstract boolean onIsErasable(String category);
    abstract String onErase(String category, String defStr);
}
