/*
 * Builds the device's tree of settings menus as nested MenuItems lists. Each entry is a MenuItem
 * that binds a localized label, an editor or menu class, its data and a heading; the data is often
 * a property name, an editor type string and the name of the parent list. createMenus builds the
 * network, security, status and reset groups and the Log Out entry, then runs every registered
 * CreateMenuIF handler, and finally assembles the top "Settings" list that getMenus returns.
 * addMenuHandler must therefore be called before createMenus for a handler to run. Which entries
 * appear depends on device capability checks, two properties and a file on disk, and static
 * helpers route items whose parent resolves to the shared "LocaleConfig" list into it.
 */
package cip.setg;

import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.go4.Menu;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.RadioButtonFeature;
import cip.go4.StatusMsgMenu;
import cip.go4.SubMenuFeature;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Build default programming menus.
 * These menus rely on devices.
 */
public class MenuBuilder
{
  /**
   * Handlers registered through addMenuHandler, kept in registration order without duplicates;
   * createMenus calls each one with the same bInstall and langIndex it was given.
   */
  private ArrayList hList = new ArrayList();
  /**
   * The top "Settings" list; null until createMenus has run, and replaced by a new list on every
   * later call.
   */
  private MenuItems theMenus;
  /**
   * A single "LocaleConfig" list shared by every instance because it is static; getParent hands it
   * out and addToParentMenu appends into it.
   */
  private static MenuItems localeMenu = new MenuItems("LocaleConfig");
  /**
   * Read once when the builder is constructed, so a password set afterwards does not change
   * whether createMenus offers Log Out until a new builder is made. The property manager and this
   * property must exist at construction, since the lookup result is dereferenced directly.
   */
  String password = (String)(SystemManager.getPropertyManager().getProperty("device.settings.password").getPersistentValue());

  /**
   * Does no work; all building happens in createMenus, so a fresh builder has no menus and no
   * handlers.
   */
  public MenuBuilder()
  {
  }

  /**
   * Create the menus.
   */
  public void createMenus(boolean bInstall, String langIndex)
  {
    // The four group entries are declared at method scope and each is assigned inside its own
    // block, so the blocks can reuse local names such as mi and setting while the results survive
    // to the final assembly.
    MenuItem networkSettings;
    MenuItem securitySettings;
    MenuItem deviceStatuses;
    MenuItem resetSettings;
    /*
     * Network Settings
     */
    {
      // Collects the Network submenu in display order: the IPv4 submenu, the IPv6 submenu, host
      // and domain names, three VLANs, the port configs, LLDP and, where supported, VPN.
      MenuItems setting = new MenuItems("Network");

      // IP Configuration
      {
        // Each item binds a network property name to an editor type string and names this list as
        // its parent, so netEditItem receives the property, how to edit it and where it sits.
        MenuItems ipConfig = new MenuItems("IPv4 Configuration");

        // DHCP Enable: (Yes, No)
        MenuItem mi = new MenuItem( PhraseTags.getPhraseText(481) /* "DHCP Enable:"; */,
                               new netEditItem.MyData("device.settings.network.dhcpenabled",
                                                  "newboolean",
                                                  "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1063);
        // Items are appended in the order they are shown, so moving an add call reorders the
        // submenu.
        ipConfig.itemMenuList.add(mi);

        // Host Address: 0-255 0-255 0-255 0-255
        mi = new MenuItem( PhraseTags.getPhraseText(204) /* "Host Address:"; */,
                               new netEditItem.MyData("device.settings.network.hostipaddress",
                                                  "ipaddress",
                                                  "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1053);
        ipConfig.itemMenuList.add(mi);

        // Subnet Mask: 0-255 0-255 0-255 0-255
        mi = new MenuItem( PhraseTags.getPhraseText(205) /* "Subnet Mask:"; */,
                               new netEditItem.MyData("device.settings.network.subnetmask",
                                                  "ipaddress",
                                                   "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1054);
        ipConfig.itemMenuList.add(mi);

        // Gateway: 0-255 0-255 0-255 0-255
        mi = new MenuItem( PhraseTags.getPhraseText(207) /* "Gateway:"; */,
                               new netEditItem.MyData("device.settings.network.defaultgateway1",
                                                  "ipaddress",
                                                  "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1057);
        ipConfig.itemMenuList.add(mi);

        // DNS 1: 0-255 0-255 0-255 0-255
        mi = new MenuItem( PhraseTags.getPhraseText(212) /* "DNS 1:"; */,
                               new netEditItem.MyData("device.settings.network.dnsserver1",
                                                  "ipaddress",
                                                  "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,1059);
        ipConfig.itemMenuList.add(mi);

        // Use alternate TFTP: (Yes, No)
        mi = new MenuItem( PhraseTags.getPhraseText(483) /* "DHCP Alt TFTP Enable:"; */,
                               new netEditItem.MyData("device.settings.network.alternatetftp",
                                                  "boolean",
                                                  "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1065);
        ipConfig.itemMenuList.add(mi);

        // TFTP Serv 1: 0-255 0-255 0-255 0-255
        mi = new MenuItem( PhraseTags.getPhraseText(206) /* "TFTP Serv 1:"; */,
                               new netEditItem.MyData("device.settings.network.tftpaddress1",
                                                  "tftpaddress",
                                                  "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1055);
        ipConfig.itemMenuList.add(mi);

        // TFTP Serv 2: 0-255 0-255 0-255 0-255
        mi = new MenuItem( PhraseTags.getPhraseText(562) /* "TFTP Serv 2:"; */,
                               new netEditItem.MyData("device.settings.network.tftpaddress2",
                                                  "tftpaddress",
                                                  "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1056);
        // Both TFTP server entries use the "tftpaddress" editor type, while the host, mask,
        // gateway and DNS entries use "ipaddress".
        ipConfig.itemMenuList.add(mi);

        // Release DHCP Addr
        mi = new MenuItem( PhraseTags.getPhraseText(482) /* "Release DHCP Addr:"; */,
                               new netEditItem.MyData("device.settings.network.dhcpaddressreleased",
                                                  "boolean",
                                                  "IPv4 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1064);
        // Release and alternate TFTP use the "boolean" type, while DHCP Enable uses "newboolean".
        ipConfig.itemMenuList.add(mi);

        // IP Config menu
        mi = new MenuItem( SubMenuFeature.SUBMENU_STATE,
                               PhraseTags.getPhraseText(971) /* "IPv4 Configuration..."; */,
                               new EditMenu.MyData(ipConfig),
                               newEditMenu.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1244);
        // The IPv4 list becomes a submenu entry in SUBMENU_STATE; its data wraps the list in
        // EditMenu.MyData while the handler class given is newEditMenu.
        setting.itemMenuList.add(mi);
      }

      // IPv6 configurations
      {
        // This local shares its name with the IPv4 block's but is a separate list, because each
        // block has its own scope. Its entries point at the ipv6 variants of the IPv4 properties
        // and name "IPv6 Configuration" as their parent.
        MenuItems ipConfig = new MenuItems("IPv6 Configuration");
 
        // IPv6 enable: (Yes, No)
        MenuItem mi = new MenuItem( PhraseTags.getPhraseText(973) /* Enable IPv6; */,
                               new netEditItem.MyData("device.settings.network.ipv6dhcpenabled",
                                                  "newboolean",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1248);
        ipConfig.itemMenuList.add(mi);

        // IPv6 host address
        mi = new MenuItem( PhraseTags.getPhraseText(974) /* IPv6 Local Address; */,
                               new netEditItem.MyData("device.settings.network.ipv6hostipaddress",
                                                  "ipv6address",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo, 1246);
        ipConfig.itemMenuList.add(mi);
      
        // IPv6 prefix length
        mi = new MenuItem( PhraseTags.getPhraseText(975) /* IPv6 Prefix Length; */,
                               new netEditItem.MyData("device.settings.network.ipv6prefixlength",
                                                  "integer",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo, 1247);
        // The prefix length is the only IPv6 entry edited with the generic "integer" type.
        ipConfig.itemMenuList.add(mi);

        // IPv6 Gateway
        mi = new MenuItem( PhraseTags.getPhraseText(976) /* IPv6 Default Router1; */,
                               new netEditItem.MyData("device.settings.network.ipv6defaultgateway1",
                                                  "ipv6address",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1250);
        ipConfig.itemMenuList.add(mi);

        // IPv6 DNS
        mi = new MenuItem( PhraseTags.getPhraseText(978) /* IPv6 DNS1; */,
                               new netEditItem.MyData("device.settings.network.ipv6dnsserver1",
                                                  "ipv6address",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,1252);
        ipConfig.itemMenuList.add(mi);

        // Use alternate TFTP: (Yes, No)
        mi = new MenuItem( PhraseTags.getPhraseText(983) /* "IPv6 Alt TFTP Enable; */,
                               new netEditItem.MyData("device.settings.network.ipv6alternatetftp",
                                                  "boolean",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1254);
        ipConfig.itemMenuList.add(mi);

        // IPv6 TFTP server 1
        mi = new MenuItem( PhraseTags.getPhraseText(981) /* IPv6 TFTP Serv 1; */,
                               new netEditItem.MyData("device.settings.network.ipv6tftpaddress1",
                                                  "tftpv6address",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1255);
        // The TFTP servers use "tftpv6address", while the router and DNS use "ipv6address",
        // matching the split used for IPv4.
        ipConfig.itemMenuList.add(mi);

        // IPv6 TFTP server 2
        mi = new MenuItem( PhraseTags.getPhraseText(982) /* IPv6 TFTP Serv 2; */,
                               new netEditItem.MyData("device.settings.network.ipv6tftpaddress2",
                                                  "tftpv6address",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1256);
        ipConfig.itemMenuList.add(mi);

        // Release DHCP Addr
        mi = new MenuItem( PhraseTags.getPhraseText(980) /* Release IPv6 Addr; */,
                               new netEditItem.MyData("device.settings.network.ipv6dhcpaddressreleased",
                                                  "boolean",
                                                  "IPv6 Configuration"),
                               netEditItem.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1249);
        ipConfig.itemMenuList.add(mi);

        // IP Config menu
        mi = new MenuItem( SubMenuFeature.SUBMENU_STATE,
                               PhraseTags.getPhraseText(972) /* IPv6 Configuration...; */,
                               new EditMenu.MyData(ipConfig),
                               newEditMenu.class,
                               PhraseTags.getPhraseText(374)  /* "Settings"; */,
                               DrawInfo.drawInfo,
                               1245);
        // Added after the IPv4 submenu, so IPv6 is the second entry of Network.
        setting.itemMenuList.add(mi);

      }

      // Hostname setting
      MenuItem mi = new MenuItem( PhraseTags.getPhraseText(202),  // Hostname
                       new netEditItem.MyData("device.settings.network.hostname",
                                           "string",
                                           "Network"),
                       netEditItem.class,
                         PhraseTags.getPhraseText(374)  /* "Settings"; */,
                       DrawInfo.drawInfo,
                         1051);
      // The hostname and the entries after it sit directly in Network rather than in a submenu, so
      // their parent name is "Network".
      setting.itemMenuList.add(mi);


      // Domainname setting
      mi = new MenuItem( PhraseTags.getPhraseText(203),  // Domain name
                       new netEditItem.MyData("device.settings.network.domainname",
                                           "Domain Name",
                                           "Network"),
                       netEditItem.class,
                         PhraseTags.getPhraseText(374)  /* "Settings"; */,
                       DrawInfo.drawInfo,
                         1052);
      setting.itemMenuList.add(mi);


      //OP VLAN
      mi = new MenuItem( PhraseTags.getPhraseText(217),  // OP Vlan
                       new netEditItem.MyData("device.settings.network.opvlan",
                                           "vlan",
                                           "Network"),
                       netEditItem.class,
                         PhraseTags.getPhraseText(374)  /* "Settings"; */,
                       DrawInfo.drawInfo,
                         1061);
      // The three VLAN entries share the "vlan" editor type and differ only by property name.
      setting.itemMenuList.add(mi);

      //Admin VLAN
      mi = new MenuItem( PhraseTags.getPhraseText(218),  // Admin VLAN
                       new netEditItem.MyData("device.settings.network.adminvlan",
                                           "vlan",
                                           "Network"),
                       netEditItem.class,
                         PhraseTags.getPhraseText(374)  /* "Settings"; */,
                       DrawInfo.drawInfo,
                         1062);
      setting.itemMenuList.add(mi);

      //PC VLAN
      mi = new MenuItem( PhraseTags.getPhraseText(834),  // PC VLAN
                       new netEditItem.MyData("device.settings.network.pcvlan",
                                           "vlan",
                                           "Network"),
                       netEditItem.class,
                         PhraseTags.getPhraseText(374)  /* "Settings"; */,
                       DrawInfo.drawInfo,
                         1184);
      setting.itemMenuList.add(mi);

      // Network Port Config
      MenuItems portConfig = createPortConfig("device.settings.network.swportconfig", langIndex);
      // Builds the radio-button choices for the switch port and hands them, with the same property
      // name, through OptionItemData to the PortConfig editor. createPortConfig uses that property
      // name to pick the list heading.
      mi = new MenuItem( PhraseTags.getPhraseText(559) /* "Network Port Config:"; */,
                        new OptionItemData(portConfig,
                                           "device.settings.network.swportconfig",
                                           "Network"),
                        PortConfig.class,
                        PhraseTags.getPhraseText(646) /* "Port Config"; */,
                        DrawInfo.drawInfo,
                        1091);
      setting.itemMenuList.add(mi);

      // The PC port entry and its own separate option list are built only when the device reports
      // a PC port; otherwise Network has no PC Port Config entry.
      if( DeviceNetworkCapabilities.hasPCPort() )
      {
        // PC Port Config
        portConfig = createPortConfig("device.settings.network.pcportconfig", langIndex);
        mi = new MenuItem( PhraseTags.getPhraseText(558) /* "PC Port Config:" */,
                        new OptionItemData(portConfig,
                                           "device.settings.network.pcportconfig",
                                           "Network"),
                        PortConfig.class,
                        PhraseTags.getPhraseText(646) /* "Port Config"; */,
                        DrawInfo.drawInfo,
                        1092);
        setting.itemMenuList.add(mi);
      }

      // LLDP
      mi = new MenuItem( PhraseTags.getPhraseText(951) /* "LLDP Info Enable:" */,
                          new EditItem.MyData("device.settings.config.vendorconfig.lldpenabledswport",
                                                   "newboolean",
                                                   "Network"),
                              EditItem.class,
                         PhraseTags.getPhraseText(374)  /* "Settings"; */,
                              DrawInfo.drawInfo,
                              1233);
              // LLDP uses the general EditItem editor instead of netEditItem, still with "Network"
              // as its parent.
              setting.itemMenuList.add(mi);

      // VPN state
      if (DeviceNetworkCapabilities.supportVpn()){
        // Added only when supportVpn() is true; the same check gates the VPN client entry under
        // security.
        mi = new MenuItem( PhraseTags.getPhraseText(1133) /* "VPN" */,
                          new EditItem.MyData("device.settings.network.state",
                                                   "",
                                                   "Network"),
                 EditItem.class,
                 PhraseTags.getPhraseText(374)  /* "Settings"; */,
                 DrawInfo.drawInfo,
                 1273); 
        // When present, VPN is the last entry of Network.
        setting.itemMenuList.add(mi);
      }
      
      // Network settings submenu item
      networkSettings = new MenuItem( SubMenuFeature.SUBMENU_STATE,
                         PhraseTags.getPhraseText(356) /* "Network Settings"; */,
                         new netEditMenu.MyData(setting),
                         netEditMenu.class,
                         PhraseTags.getPhraseText(374) /* "Settings"; */,
                         DrawInfo.drawInfo,
                         1018);
    }

    /*
     * Security Settings
     */
    {
      // Add the mode
      MenuItems security = new MenuItems("SecurityConfig");
      // The security list starts with the mode entry, edited as an "integer". The entries built
      // below follow in order: certificate, trust lists, 802.1X and, where supported, the VPN
      // client.
      MenuItem mi = new MenuItem( PhraseTags.getPhraseText(696), /* "Security Mode:" */
                             new EditItem.MyData("device.settings.security.securityMode2", "integer", "SecurityConfig"),
                             EditItem.class,
                             PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                             DrawInfo.drawInfo,
                             1143);
        security.itemMenuList.add(mi);


      // Add the Cert option
      mi = new MenuItem(PhraseTags.getPhraseText(829), /* "Certification Item:" */
                        new EditItem.MyData("device.settings.security.lscinstalled",
		                            "",
                                            "SecurityConfig"),
                        CertItem.class,
                        PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                        DrawInfo.drawInfo,
                        1145);
      // The certificate entry uses CertItem as its editor, with the lscinstalled property and an
      // empty type string.
      security.itemMenuList.add(mi);

      // Add the TrustList option
      MenuItems tlList = new MenuItems("TrustList");
      {
        // Each trust-list entry carries a fresh, empty MenuItems named for its list as data. The
        // handler classes are CtlMenu, ItlMenu and ConfigFileMenu, and all three share the
        // trailing value 1146.
        mi = new MenuItem(SubMenuFeature.SUBMENU_STATE,
                        PhraseTags.getPhraseText(788), /* "Certificate Trust List" */
                        new MenuItems("CTL"),
                        CtlMenu.class,
                        PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                        DrawInfo.drawInfo,
                        1146);
        tlList.itemMenuList.add(mi);
      }

      // ITL Menu
      {
        mi = new MenuItem(SubMenuFeature.SUBMENU_STATE,
                        PhraseTags.getPhraseText(1164), /* "Identity Trust List" */
                        new MenuItems("ITL"),
                        ItlMenu.class,
                        PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                        DrawInfo.drawInfo,
                        1146);
        tlList.itemMenuList.add(mi);
      }
      {
        mi = new MenuItem(SubMenuFeature.SUBMENU_STATE,
                        PhraseTags.getPhraseText(1165), /* "Configuration File" */
                        new MenuItems("ConfigurationFile"),
                        ConfigFileMenu.class,
                        PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                        DrawInfo.drawInfo,
                        1146);
        tlList.itemMenuList.add(mi);
      }   
      // The three trust-list entries are wrapped into one submenu entry appended to the security
      // list.
      mi = new MenuItem(SubMenuFeature.SUBMENU_STATE, 
                        PhraseTags.getPhraseText(780), /* Trust List Menu. */
                        new EditMenu.MyData(tlList),
                        EditMenu.class,
                        PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                        DrawInfo.drawInfo,
                        1176);
      security.itemMenuList.add(mi);

      // create802dot1XAuthenticationMenu builds a fresh list on each call. It is wrapped in
      // Menu.MyData with the same pair of numbers that the Device Statuses submenu passes.
      mi = new MenuItem(SubMenuFeature.SUBMENU_STATE, 
                        PhraseTags.getPhraseText(907), /* 802.1X Authentication Menu. */
                        new Menu.MyData(create802dot1XAuthenticationMenu(),
                                        0x3f7,
                                        0x3f8),
                        Menu.class,
                        PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                        DrawInfo.drawInfo,
                        1210);
      security.itemMenuList.add(mi);	  		  

      // Created here, before the optional VPN client entry is appended below to the same security
      // list that this entry's data was built from.
      securitySettings = new MenuItem(SubMenuFeature.SUBMENU_STATE,
                        PhraseTags.getPhraseText(733), /* "Security Configuration" */
                        new EditMenu.MyData(security),
                        EditMenu.class,
                        PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                        DrawInfo.drawInfo,
                        1147);

      // VPN client configuration, only where VPN is supported
      if (DeviceNetworkCapabilities.supportVpn()){
         // Unlike the other submenu entries, this MenuItem is built without SUBMENU_STATE, using
         // the constructor that starts with the label. Its list comes fresh from
         // createVPNClientMenu.
         mi = new MenuItem(PhraseTags.getPhraseText(1132) /* "VPN Client Configuration" */, 
                           new EditMenu.MyData(createVPNClientMenu()),
                           EditMenu.class,
                           PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                           DrawInfo.drawInfo,
                           1266);
         security.itemMenuList.add(mi);
      }
    }

    /*
     *  Status Menu
     */
    {
      // Add the device status
      MenuItems deviceStatus = new MenuItems("Status");
      // The device status, network statistics and call statistics entries are each given a fresh
      // MenuItems as data, with StatusMsgMenu, NetworkStats and CallStatistics as their classes.
      MenuItem mi = new MenuItem(PhraseTags.getPhraseText(375), /* "Device Status" */
                                 new MenuItems("Status"),
                                 StatusMsgMenu.class,
                                 PhraseTags.getPhraseText(381), /* "Status"; */
                                 DrawInfo.drawInfo,
                                 1100);
      deviceStatus.itemMenuList.add(mi);

      // Add Network
      mi = new MenuItem(PhraseTags.getPhraseText(382), /* "Network Statistics" */
                        new MenuItems("Network"),
                        NetworkStats.class,
                        PhraseTags.getPhraseText(383), /* "Network"*/
                        DrawInfo.drawInfo,
                        1101);
      deviceStatus.itemMenuList.add(mi);

      // Add Call Statistics
      mi = new MenuItem(PhraseTags.getPhraseText(339), /* "Call Statistics" */
                        new MenuItems("Status"),
                        CallStatistics.class,
                        PhraseTags.getPhraseText(853), /*"Call Statistics";*/
                        DrawInfo.drawInfo,
                        1189);
      deviceStatus.itemMenuList.add(mi);

      // The sidecar status entry is added only when add-on modules are supported, and its data is
      // null, so ExpansionStatMenu gets no list from here.
      if( DeviceLines.supportAddOnModules() )
      {
        // Add Expansion Statuses
        mi = new MenuItem(PhraseTags.getPhraseText(553), /* "Sidecar Statuses" */
                          null,
                          ExpansionStatMenu.class,
                          PhraseTags.getPhraseText(385), /* "Expansion"*/
                          DrawInfo.drawInfo,
                          1186);
        deviceStatus.itemMenuList.add(mi);
      }

      // Status Menu
      deviceStatuses = new MenuItem( SubMenuFeature.SUBMENU_STATE,
                         PhraseTags.getPhraseText(357) /* "Device Statuses"; */,
                         new Menu.MyData(deviceStatus, 0x3f7, 0x3f8),
                         Menu.class,
                         PhraseTags.getPhraseText(376) /* "Status"; */,
                         DrawInfo.drawInfo,
                         1100);
    }

    /*
     * Device Settings
     */

    // Reset to Default menu
    {
      // Add the reset settings sub menu item
      MenuItems resetMenuItem = new MenuItems("Reset Settings");
      // The four reset entries differ only in the label and in the integer passed to
      // ResetSettingsMenu.MyData: 2, 3, 8 and 4 in display order. Each gets an empty MenuItems, an
      // empty heading and the shared value 1069.
      MenuItem mi = new MenuItem(PhraseTags.getPhraseText(1478), /* "Reset Password" */
                        new ResetSettingsMenu.MyData(2, new MenuItems("")),
                        ResetSettingsMenu.class,
                        "",
                        DrawInfo.drawInfo,
                        1069);
      resetMenuItem.itemMenuList.add(mi);

      mi = new MenuItem(PhraseTags.getPhraseText(492), /* "Reset Defaults" */
                        new ResetSettingsMenu.MyData(3, new MenuItems("")),
                        ResetSettingsMenu.class,
                        "",
                        DrawInfo.drawInfo,
                        1069);
      resetMenuItem.itemMenuList.add(mi);

      mi = new MenuItem(PhraseTags.getPhraseText(4990), /* "Revert to Defaults" */
                        new ResetSettingsMenu.MyData(8, new MenuItems("")),
                        ResetSettingsMenu.class,
                        "",
                        DrawInfo.drawInfo,
                        1069);
      resetMenuItem.itemMenuList.add(mi);

      mi = new MenuItem(PhraseTags.getPhraseText(1479), /* "Reservice Boot Sequence" */
                        new ResetSettingsMenu.MyData(4, new MenuItems("")),
                        ResetSettingsMenu.class,
                        "",
                        DrawInfo.drawInfo,
                        1069);
      resetMenuItem.itemMenuList.add(mi);

      // The reset group is built on every call, but it reaches the top menu only when the call
      // count check during assembly below passes.
      resetSettings = new MenuItem(SubMenuFeature.SUBMENU_STATE, /* String action*/
                             PhraseTags.getPhraseText(1325) /* "Reset Settings"; */,
                             new ResetMenu.MyData(resetMenuItem),
                             ResetMenu.class,
                             "",
                             DrawInfo.drawInfo,
                             1069);
    }

    // LogOut / Shell
    MenuItem mi_shell = new MenuItem(SubMenuFeature.SUBMENU_STATE, /* String action*/
			                 PhraseTags.getPhraseText(1449) /* "Log Out" */,
				         new MenuItems("LogOut Menu"),
				         LogOutMenu.class,
				         PhraseTags.getPhraseText(381) /*"Status"*/, 
				         DrawInfo.drawInfo,
				         1100);


    // Handlers run after every built-in group exists but before theMenus is replaced. During this
    // call, getMenus still returns the previous list, or null on the first call, so a handler
    // cannot reach the new top list through it.
    for (Iterator i = hList.iterator();i.hasNext();)
    {
      ((CreateMenuIF)i.next()).createMenus(bInstall, langIndex);
    }

    // Prog Menu
    theMenus = new MenuItems("Settings");
    // The top list has a fixed order: network, security and statuses, then the conditional reset,
    // Log Out and Java Apps entries.
    theMenus.itemMenuList.add(networkSettings); //network
    theMenus.itemMenuList.add(securitySettings);
    theMenus.itemMenuList.add(deviceStatuses);
    // Reset Settings is offered only when the callcount property exists and reads 0. With one
    // active call the value is 1 and the entry is left out, and a missing property also leaves it
    // out. The cast requires the property to be an IntegerProperty.
    IntegerProperty ppp = (IntegerProperty)(SystemManager.getPropertyManager().getProperty("device.callagent.callcount"));
    if (ppp != null && ppp.getValue() == 0) theMenus.itemMenuList.add(resetSettings);

    // The password read at construction must be non-null here; Log Out is added only when it
    // differs from the empty string.
    if(! password.equals("")) theMenus.itemMenuList.add(mi_shell);

    // Build the JavaAppsMenu -- which is only available if JavaApps is installed.
    mi_shell = createJavaAppsMenu();
    // createJavaAppsMenu returns null whenever its conditions fail, so the entry is skipped then;
    // mi_shell is reused here only as a holder.
    if( mi_shell != null )
      theMenus.itemMenuList.add(mi_shell);
  }

  /**
   * Only registers the handler; it is called by the next createMenus. contains compares by equals,
   * so an equal handler is kept only once.
   */
  public void addMenuHandler(CreateMenuIF newH)
  {
    if (!hList.contains(newH))
    {
      hList.add(newH);
    }
  }

  /**
   * Returns the list built by the last createMenus call, or null if that method has not run.
   */
  public MenuItems getMenus()
  {
    return theMenus;
  }

  /*
   * Private
   */

  private MenuItems create802dot1XAuthenticationMenu()
  {
    //Device Auth menu
    MenuItem mi;

    // Built anew on each call: the auth mode entry, edited through DeviceAuthenticationItem with a
    // "newboolean" type, then a status submenu whose data is an empty list handled by
    // DeviceAuthStatusMenu.
    MenuItems deviceAuth = new MenuItems("DeviceAuthMode");
    {
      mi = new MenuItem(PhraseTags.getPhraseText(904), /* "Auth Mode" */
                        new EditItem.MyData("device.settings.devauth.mode",
                                            "newboolean",
                                            "SecurityConfig"),
                        DeviceAuthenticationItem.class,
                        PhraseTags.getPhraseText(903), /* 802.1X Authentication */
                        DrawInfo.drawInfo,
                        1208);
       deviceAuth.itemMenuList.add(mi);

		
      mi = new MenuItem(SubMenuFeature.SUBMENU_STATE, 
                        PhraseTags.getPhraseText(912), /* "Authentication Status" */
                        new MenuItems("DeviceAuthStatus"), 
                        DeviceAuthStatusMenu.class,
                        PhraseTags.getPhraseText(734), /* "Security Configuration"; */
                        DrawInfo.drawInfo,
                        1211);
      deviceAuth.itemMenuList.add(mi);
    }

    return deviceAuth;
  }

  // Sets up the VPN client configuration menu
  private MenuItems createVPNClientMenu(){    

    MenuItem mi;
    // Holds seven entries in display order: VPN state, Connect, network detect, three host names
    // and two method entries. The first five pass a fourth argument of false to EditItem.MyData,
    // while the last two use the three-argument form.
    MenuItems vpnMenu = new MenuItems("VpnClient");
    {
      mi = new MenuItem(PhraseTags.getPhraseText(1133) /*"VPN State"*/, 
                        new EditItem.MyData("device.settings.security.vpn.mode", "vpnendis", "VpnClient", false),
                        EditItem.class,
                        PhraseTags.getPhraseText(1122) /*"VPN Client Configuration"*/, 
                        DrawInfo.drawInfo,
                        1267);
      vpnMenu.itemMenuList.add(mi);
      
      // The Connect entry names no property, only the "vpnclear" type.
      mi = new MenuItem(PhraseTags.getPhraseText(1134) /*"Connect"*/, 
                        new EditItem.MyData("", "vpnclear", "VpnClient", false),
                        EditItem.class,
                        PhraseTags.getPhraseText(1122) /*"VPN Client Configuration"*/, 
                        DrawInfo.drawInfo,
                        1268);
      vpnMenu.itemMenuList.add(mi);
      
      mi = new MenuItem(PhraseTags.getPhraseText(1136) /*"Network Detect"*/, 
                        new EditItem.MyData("device.settings.config.vpngroup.autonetdetect", "vpnendis", "VpnClient", false),
                        EditItem.class,
                        PhraseTags.getPhraseText(1122) /*"VPN Client Configuration"*/, 
                        DrawInfo.drawInfo,
                        1269);
      vpnMenu.itemMenuList.add(mi);
      
      // The three concentrator labels are the same phrase with " 1", " 2" or " 3" appended; a
      // phrase text "VPN Host Name" becomes "VPN Host Name 1". All three share the value 1270 and
      // differ by property.
      mi = new MenuItem(new StringBuffer().append(PhraseTags.getPhraseText(1137)).append(" 1").toString(), /*"VPN Host Name 1"*/
                        new EditItem.MyData("device.settings.security.vpn.concentrator1", "vpnconcentrator", "VpnClient", false),
                        EditItem.class,
                        PhraseTags.getPhraseText(1122) /*"VPN Client Configuration"*/, 
                        DrawInfo.drawInfo,
                        1270);
      vpnMenu.itemMenuList.add(mi);
      
      mi = new MenuItem(new StringBuffer().append(PhraseTags.getPhraseText(1137)).append(" 2").toString(), /*"VPN Host Name 2"*/
                        new EditItem.MyData("device.settings.security.vpn.concentrator2", "vpnconcentrator", "VpnClient", false),
                        EditItem.class,
                        PhraseTags.getPhraseText(1122) /*"VPN Client Configuration"*/, 
                        DrawInfo.drawInfo,
                        1270);
      vpnMenu.itemMenuList.add(mi);
      
      mi = new MenuItem(new StringBuffer().append(PhraseTags.getPhraseText(1137)).append(" 3").toString(), /*"VPN Host Name 3"*/
                        new EditItem.MyData("device.settings.security.vpn.concentrator3", "vpnconcentrator", "VpnClient", false),
                        EditItem.class,
                        PhraseTags.getPhraseText(1122) /*"VPN Client Configuration"*/, 
                        DrawInfo.drawInfo,
                        1270);
      vpnMenu.itemMenuList.add(mi);
      
      mi = new MenuItem(PhraseTags.getPhraseText(1142), /*"Authentication Method"*/
                        new EditItem.MyData("device.settings.config.vpngroup.authmethod","","VpnClient"),
                        EditItem.class,
                        PhraseTags.getPhraseText(1122) /*"VPN Client Configuration"*/,
                        DrawInfo.drawInfo,
                        1271);
      vpnMenu.itemMenuList.add(mi);  
      
      mi = new MenuItem(PhraseTags.getPhraseText(1146), /*"VPN Encryption Method"*/
                        new EditItem.MyData("device.settings.security.vpn.encryptmethod", "", "VpnClient"),
                        EditItem.class,
                        PhraseTags.getPhraseText(1122) /*"VPN Client Configuration"*/,
                        DrawInfo.drawInfo,
                        1272);
      vpnMenu.itemMenuList.add(mi);      
    }

    return vpnMenu;
  }

  /**
   * Builds a fresh radio-button list for one port. The heading depends on the property name:
   * exactly "device.settings.network.swportconfig" selects phrase 559 through SELECTs, and any
   * other name selects phrase 558.
   */
  private MenuItems createPortConfig( String property, String langIndex )
  {
    String selectString;
    if( property.equals("device.settings.network.swportconfig") )
    {
      selectString= PhraseTags.SELECTs.toString(PhraseTags.getPhraseText(559));
    }
    else
    {
      selectString=  PhraseTags.SELECTs.toString(PhraseTags.getPhraseText(558));
    }

    // Every option starts in UNSELECTED_STATE and carries an Integer as its data. In display order
    // the values are Autosense 0, 10 half 1, 10 full 3, 100 half 2 and 100 full 4, then 1000 full
    // 15, so a value cannot be derived from list position.
    MenuItems portConfig = new MenuItems("Port");
    {
      String stringBased = PhraseTags.getPhraseText(665); /* "Autosense"; */
      MenuItem mi = new MenuItem(RadioButtonFeature.UNSELECTED_STATE,
                        stringBased,
                        new Integer(0),
                        NoActViaKeyPadItem.class,
                        selectString,
                        DrawInfo.drawInfo,
                        1121);
      portConfig.itemMenuList.add(mi);

      // Labels are built by putting the speed digits and a space before the localized duplex
      // phrase; for example, "10 " followed by phrase 431.
      mi = new MenuItem(RadioButtonFeature.UNSELECTED_STATE,
                        new StringBuffer().append("10 ").append(PhraseTags.getPhraseText(431)).toString() /* "Mbps HALF"; */,
                        new Integer(1),
                        NoActViaKeyPadItem.class,
                        selectString,
                        DrawInfo.drawInfo,
                        1122);
      portConfig.itemMenuList.add(mi);

      mi = new MenuItem(RadioButtonFeature.UNSELECTED_STATE, 
                    new StringBuffer().append("10 ").append(PhraseTags.getPhraseText(432)).toString() /* "Mbps FULL"; */,
                    new Integer(3),
                    NoActViaKeyPadItem.class,
                    selectString,
                    DrawInfo.drawInfo,
                    1123);
      portConfig.itemMenuList.add(mi);

      mi = new MenuItem(RadioButtonFeature.UNSELECTED_STATE, 
                    new StringBuffer().append("100 ").append(PhraseTags.getPhraseText(431)).toString() /* "Mbps HALF"; */, 
                    new Integer(2),
                    NoActViaKeyPadItem.class,
                    selectString,
                    DrawInfo.drawInfo,
                    1124);
      portConfig.itemMenuList.add(mi);

      mi = new MenuItem(RadioButtonFeature.UNSELECTED_STATE,
                    new StringBuffer().append("100 ").append(PhraseTags.getPhraseText(432)).toString() /* "Mbps FULL"; */,
                    new Integer(4),
                    NoActViaKeyPadItem.class,
                    selectString,
                    DrawInfo.drawInfo,
                    1125);
      portConfig.itemMenuList.add(mi);

      // The 1000 option is appended last, only on devices that report gigabit support, and it
      // reuses phrase 432 for its duplex text.
      if( DeviceNetworkCapabilities.supportsGigEthernet() )
      {
        mi = new MenuItem(RadioButtonFeature.UNSELECTED_STATE, new StringBuffer().append("1000 ").append(PhraseTags.getPhraseText(432)).toString(), new Integer(15),
                          NoActViaKeyPadItem.class, selectString, DrawInfo.drawInfo, 1174);
        portConfig.itemMenuList.add(mi);
      }
    }
    return portConfig;
  }

  private MenuItem createJavaAppsMenu()
  {
    // Starts as null so that a failed lookup falls through to the null result.
    Property prop = null;
    try
    {
      // Any exception from the lookup is swallowed, leaving prop null, and then no Java Apps entry
      // is made.
      prop = SystemManager.getPropertyManager().getProperty("device.midp.settings.menufactory");
    }
    catch( Exception exc ) {
    }

    // If the file doesn't exist, or the property doesn't exist,
    // assume there isn't a MIDP menu available.

    if( (new File("/etc/MIDPSecurityPolicy.txt")).exists() && prop != null )
    {
      // The cast sits outside the try, so a property that is not a StringProperty throws out of
      // this method and out of createMenus.
      String xclass = ((StringProperty)prop).getValue();

      try
      {
        // The property value names the class to load. If loading it or building the MenuItem
        // throws, the exception is swallowed and null is returned. The entry has no data and no
        // heading.
        Class clazz = Class.forName(xclass);
        return new MenuItem(PhraseTags.getPhraseText(827), /*"Java Apps";*/
                            null,
                            clazz,
                            null,
                            DrawInfo.drawInfo,
                            1261);
      }
      catch( Exception exc ) {
      }
    }

    return null;
  }

  /**
   * Resolves a parent list only from the item's string form: exactly "LocaleConfig" maps to the
   * shared localeMenu, and anything else gives null.
   */
  static MenuItems getParent(EditableMenuItem mi)
  {
    if (mi.toString().equals("LocaleConfig"))
    {
      return localeMenu;
    }

    return null;
  }


  /**
   * Appends newMenuItem with its type to the parent found by getParent; when there is no parent,
   * the item is dropped without notice.
   */
  static void addToParentMenu(EditableMenuItem localMenu, MenuItem newMenuItem, String type)
  {
    MenuItems mi = getParent(localMenu);
    if (mi != null)
    {
      mi.addElement(newMenuItem, type);
    }
  }
}
