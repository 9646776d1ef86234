/*
 * Builds and drives a menu on top of an XsiResponse. The XML constructor turns menu elements into
 * MenuItem objects, registers each with the response's component and hands the list back through
 * setList. Later calls look items up through the response, so activate, highlite, childRemoved and
 * menuFeatureInvoked act on whatever list the response currently holds. Activation dispatches by
 * the item's data string: internal application items open child components, and other strings are
 * parsed as XsiMacro URI lists and sent as HTTP requests or through UriRegistry. Highlighting
 * derives the feature's dial string, and soft key presses can merge a soft key URI with the
 * highlighted item's URI into one request.
 */
package cip.srvc;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallAgentListProperty;
import cip.callagent.MessageProperty;
import cip.cfg.DeviceLines;
import cip.cfg.XmlServicesObject;
import cip.comp.Component;
import cip.dir.CallHistoryMenu;
import cip.dir.DirData;
import cip.dir.IntercomHistory;
import cip.go4.DialableFeature;
import cip.go4.MenuItem;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.XmlProperty;
import cip.push.IPushListener;
import cip.push.UriRegistry;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.ListValue;
import cip.xsi.NotifyUri;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlSoftKeyElement;

import java.util.ListIterator;

/**
 * This class encapulates the list interface so that we can be created and
 * destroyed with out interfering with hidden list objects.
 */
final class MenuResponse implements MenuIF {
    /**
     * No-op MenuIF for callers that need a menu object when there is no menu. Every method does
     * nothing, getActivatedItem returns null, and menuFeatureInvoked returns false, so a soft key
     * press is never reported as handled.
     */
    static final MenuIF NULL_MENU_RESPONSE = new MenuIF() {

        public void activate(int index) {

        }

        public MenuItem getActivatedItem() {
            return null;
        }

        public void childRemoved(String name) {
        }

        public void initialize() {
        }

        public void dispose() {
        }

        public void highlite(String name) {
        }

        public void unhighlite(String name) {
        }

        public boolean menuFeatureInvoked(Feature feature, int key) {
            return false;
        }
    };

    /**
     * Item at the last in-range index passed to activate. It is set before the item's URI is
     * checked, so it stays set even when that item had no action or an invalid macro, and an
     * out-of-range call leaves the previous value in place.
     */
    private MenuItem m_activatedItem = null;
    /**
     * Response that owns the list, the feature and the dial string. It is final, so every
     * constructor path, including the early return, must assign it before leaving.
     */
    private final XsiResponse m_xsiResponse;
    private static final int LAST_ICON_INDEX = -1;

    /**
     * Constructs a menu list.
     *
     * @param itemArray   The menu items to add.
     * @param instanceNum The instance number fo the pseudo button to associate
     *                    the menu items to.
     * @param xsiResponse the XsiResponse for which to add the MenuItems.
     */
    MenuResponse(XmlMenuItemElement[] itemArray, String instanceNum, XsiResponse xsiResponse) {
        // New items are appended to the list the response already holds, and that same list is
        // passed back to setList at the end.
        List objList = xsiResponse.getList().look();
        boolean removeServiceSubscribeRequest = false;
        String serviceProvisonType = xsiResponse.getServiceProvisonType();

        // Decides whether to filter duplicates. For an external response page with provisioning
        // type "2" that is not a menu service request, nothing from itemArray is added: the
        // existing list is reinstalled unchanged and construction stops here.
        if (xsiResponse.isExternalResponsePage && serviceProvisonType.equals("2")) {
            if (!xsiResponse.isMenuServiceRequest()) {
                m_xsiResponse = xsiResponse;
                xsiResponse.setList(objList, false);

                return;
            } else {
                removeServiceSubscribeRequest = true;
            }
        } else if ((xsiResponse.getCurrentModelType() == 2) &&
                serviceProvisonType.equals("2")) {
            // The same duplicate filtering applies when the response's current model type is 2
            // with provisioning type "2", even outside an external response page.
            removeServiceSubscribeRequest = true;
        }

        // Duplicates are looked up in myObjList, a ListValue built from objList before any new
        // item is appended in the loop below.
        List myObjList = new ListValue(objList).look();

        for (int idx = 0; idx < itemArray.length; idx++) {
            MenuItem newItem = null;
            XmlMenuItemElement item = itemArray[idx];

            if (removeServiceSubscribeRequest) {
                // A skipped element creates no MenuItem, is not registered and leaves the list
                // unchanged; isDuplicatedServiceItem holds the matching rules.
                if (isDuplicatedServiceItem(myObjList, item)) continue;
            }
            String itemNameString = itemArray[idx].getName();

            // This is an exact class comparison, so only XmlIconMenuItemElement itself takes the
            // icon path. Other elements go through the URI checks below, and the icon path never
            // tests for dial, application or placeholder URIs.
            if (item.getClass() == XmlIconMenuItemElement.class) {
                int iconIndex = ((XmlIconMenuItemElement) item).getIconIndex();
                if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "", "ue info" +
                            ", XsiCapabilities.supportsIcons():" + XsiCapabilities.supportsIcons() +
                            ", iconIndex:" + iconIndex +
                            ", itemNameString:" + itemNameString +
                            ", menuItemObject.getUrl():" + item.getUrl() +
                            ", prompt:" + instanceNum
                    );
                }

                // Icons are used only when the device supports them and the index is non-negative.
                // Index 2 or 3 selects SECURE_ICON_STATE and any other non-negative index gives a
                // plain item. A negative index or missing icon support also falls back to a plain
                // item with the raw URL.
                if (XsiCapabilities.supportsIcons() && iconIndex > -1) {

                    if (iconIndex == 2 || iconIndex == 3) {
                        newItem = new MenuItem(XsiResourceStates.SECURE_ICON_STATE, itemNameString, item.getUrl(), XsiItem.class, "", instanceNum, xsiResponse.getApplicationProxy().getDrawInfo());
                    } else {
                        newItem = new MenuItem(itemNameString, item.getUrl(), XsiItem.class, "", instanceNum, xsiResponse.getApplicationProxy().getDrawInfo());
                    }
                } else {
                    newItem = new MenuItem(itemNameString, itemArray[idx].getUrl(), XsiItem.class, "", instanceNum, xsiResponse.getApplicationProxy().getDrawInfo());
                }
            } else {
                // Order matters: a macro containing a Dial, DialLine or SendDigits URI is marked
                // DIAL_STATE before the application check runs, so a URI is treated as internal
                // only when it is not dialable.
                if (containsDialUri(itemArray[idx].getUrl())) {
                    newItem = new MenuItem(DialableFeature.DIAL_STATE, itemNameString, itemArray[idx].getUrl(), XsiItem.class, "", instanceNum, xsiResponse.getApplicationProxy().getDrawInfo());
                } else if (containsApplicationUri(itemArray[idx].getUrl())) {
                    // Internal application URIs are dropped from external response pages with
                    // provisioning type "1" instead of being turned into internal items.
                    if (xsiResponse.isExternalResponsePage && serviceProvisonType.equals("1")) //REgular service menu sending internal menus
                    {
                        continue;
                    }
                    // getInternalMenuItem builds an item for each URI accepted by
                    // validInternalMenuItem; its null result for any other string is caught by the
                    // null check below.
                    newItem = getInternalMenuItem(itemArray[idx].getUrl(), itemNameString, xsiResponse);
                } else {
                    String tmp = itemArray[idx].getUrl();
                    // Placeholder substitution runs only when a token is found past position 0.
                    // Its result is wrapped with Uri.createUri, while the other branches pass the
                    // URL string as it is.
                    int indexEMCC = tmp.indexOf("#EMCC#");
                    int indexMAC = tmp.indexOf("#DEVICENAME#");
                    if (((indexEMCC > 0) || (indexMAC > 0))) {
                        newItem = new MenuItem(itemNameString, Uri.createUri(replaceMACAndEMCC(tmp.toString())), XsiItem.class, "", instanceNum, xsiResponse.getApplicationProxy().getDrawInfo());
                    } else {

                        newItem = new MenuItem(itemNameString, itemArray[idx].getUrl(), XsiItem.class, "", instanceNum, xsiResponse.getApplicationProxy().getDrawInfo());
                    }
                }
            }

            // Each created item has its display initialized and is registered with the response
            // component before it is appended. List order therefore follows itemArray order, minus
            // skipped elements.
            if (newItem != null) {
                if (newItem.getItemDisplay() != null) {
                    newItem.getItemDisplay().initialize();
                }
                newItem.register(xsiResponse.getComponent());
                objList.add(newItem);
            }
        }
        // Assigned only after the loop. The list is handed back through setList with the same
        // false flag used on the early-return path.
        m_xsiResponse = xsiResponse;
        xsiResponse.setList(objList, false);
    }


    /**
     * Constructs a menu list.
     *
     * @param inItems     The items to used as the menu.
     * @param xsiResponse The XsiResponse to which menu objects will be added.
     */
    MenuResponse(MenuItems inItems, XsiResponse xsiResponse) {
        // Adopts inItems.itemMenuList as the response's list directly, without the display
        // initialize, register and duplicate steps of the XML constructor.
        m_xsiResponse = xsiResponse;
        xsiResponse.setList(inItems.itemMenuList, false);
    }

    // Replaces #DEVICENAME# with the device host name and #EMCC# with "true"
    public String replaceMACAndEMCC(String urlStr) {
        int indexEMCC = urlStr.indexOf("#EMCC#");
        int indexMAC = urlStr.indexOf("#DEVICENAME#");
        StringBuffer url = new StringBuffer(urlStr);
        if (((indexEMCC > 0) || (indexMAC > 0))) {
            cip.callui.TraceDefaults.traceInterface.warn(getClass().getName(), "?", "Check if #DEVICENAME# or #EMCC# is present in the URL\n");
            if (indexMAC > 0) {
                url.replace(indexMAC, indexMAC + "#DEVICENAME#".length(),
                        SystemManager.getPropertyManager().getProperty(
                                "device.settings.network.hostname").toString());
            }
            if (indexEMCC > 0) {
                // The #EMCC# position is looked up again because replacing #DEVICENAME# earlier in
                // the buffer shifts every later index by the length difference.
                indexEMCC = url.indexOf("#EMCC#");
                url.replace(indexEMCC, indexEMCC + "#EMCC#".length(), "true");
            }
            return url.toString();
        }
        return url.toString();
    }

    /**
     * Signals that the associated feature has changed.
     *
     * @see cip.srvc.MenuIF#initialize()
     */
    public void initialize() {
        // Only reports the feature as changed; the item list built by the constructor is not
        // touched here.
        m_xsiResponse.getFeature().changed();
    }

    /**
     * Clears the list connected with the associated feature data.
     *
     * @see cip.srvc.MenuIF#dispose()
     */
    public void dispose() {
        // The dial string is cleared too, so a number set by highlite does not remain after the
        // list is gone.
        m_xsiResponse.clearList();
        m_xsiResponse.setDialString("");
    }

    /**
     * Performs the action associated with the list item at the specified
     * index, if the item at that index is valid and a valid uri is contained
     * in its data field.
     *
     * @see cip.srvc.MenuIF#activate(int)
     */
    public void activate(int index) {
        // Items are read from the response's current list, so the index refers to the list as last
        // set through setList.
        List objList = m_xsiResponse.getList().look();
        String uriStr;

        if (index >= 0 && index < objList.size()) {

            m_activatedItem = (MenuItem) objList.get(index);

            uriStr = m_activatedItem.data.toString();

            // Dispatches on the data string in three cases: an empty string means no action, an
            // "Application:" prefix opens an internal application, and anything else is parsed as
            // an XsiMacro.
            if (uriStr.equals("")) {
                // No action associated with this menu option
                return;
            } else if (uriStr.startsWith("Application:")) {
                MenuItem theMenuItem = (MenuItem) objList.get(index);

                // When the item's factory reports that no component is needed, the item creates
                // its component here; that component is added as a child and opened by the
                // component's name. Otherwise the child is opened by the menu item's own name.
                if (!((MenuItemFactory) theMenuItem.getItemFactory()).needComponent(theMenuItem.data)) {
                    // The voicemail application URI is not opened as a child. It invokes the
                    // message feature of the message property for index 0 and then asks the
                    // application proxy to close with FEATURE_INACTIVE.
                    if (theMenuItem.data.equals("Application:Cisco/Voicemail")) {
                        /**
                         * Voicemail is retrieved from a seperate button rather than
                         * as a menu item
                         */
                        ((MessageProperty) SystemManager.getPropertyManager()
                                .getProperty(
                                        MessageProperty.createPropertyName(0)))
                                .getMessageFeature().invoke();

                        m_xsiResponse.getApplicationProxy().requestCloseApp(
                                IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

                        return;
                    } else {
                        Component theComponent = theMenuItem.getItemComponent(m_xsiResponse.getApplicationProxy());

                        m_xsiResponse.addChild(theComponent);
                        m_xsiResponse.openChild(theComponent.getName());
                    }
                } else {
                    m_xsiResponse.openChild(theMenuItem.getName());
                }

                return;
            } else {

                // Every URI in the macro runs in list order. An invalid macro runs none and only
                // logs a warning.
                XsiMacro theMacro = new XsiMacro(uriStr);

                if (theMacro.isValid() == false) {
                    if (cip.callui.TraceDefaults.checkLevel(Level.WARN)) {
                        cip.callui.TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                                "XsiMenuResponse::activate" + "--(Macro:(" + uriStr
                                        + ")is INVALID" + ")\n"
                        );
                    }
                    return;
                }

                ListIterator i = theMacro.getUriList().listIterator();

                while (i.hasNext()) {
                    String str = (String) i.next();

                    // http and https URIs go through the response's own HTTP request path. Every
                    // other scheme is executed through UriRegistry, passing the proxy's push
                    // listener when one is set.
                    if (str.startsWith("http:") || str.startsWith("https:")) {

                        m_xsiResponse.makeHttpRequest(str);
                    } else {
                        IPushListener listener =
                                m_xsiResponse.getApplicationProxy().getPushListener();
                        if (listener == null) {
                            UriRegistry.executeUri(str);
                        } else {
                            if (cip.callui.TraceDefaults.checkLevel(Level.NOTICE)) {
                                cip.callui.TraceDefaults.traceInterface.notice(this.toString(), "activate", "uri=" + str + " pushListener=" + listener);
                            }
                            UriRegistry.executeUri(str, listener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the activated item if activate was successful, otherwise null.
     *
     * @see cip.srvc.MenuIF#getActivatedItem()
     */
    public MenuItem getActivatedItem() {
        return m_activatedItem;
    }

    /**
     * Called when the child component of the menu item has been removed
     * and is no longer active.
     *
     * @param child The name of the child that is removed.
     */
    public void childRemoved(String child) {
        // A MenuItem found under the child name is registered with the response's component again
        // and has clearComponent called. Other objects, including null, are ignored.
        Object data = m_xsiResponse.getMenuObject(child);

        if (data instanceof MenuItem) {
            MenuItem item = (MenuItem) data;

            item.register(m_xsiResponse.getComponent());
            item.clearComponent();
        }
    }

    /**
     * Changes the dial string of the feature based on the menu item
     * highlited by the user.
     */
    public void highlite(String itemName) {
        // An unknown name leaves the dial string untouched.
        MenuItem theMenuItem = m_xsiResponse.getMenuItem(itemName);

        if (theMenuItem == null) {
            return;
        }

        Object data = theMenuItem.data;

        // Exact class checks: a DirData item dials its directoryNumber, a String is read as a
        // macro, and any other data type clears the dial string.
        if (data.getClass() == DirData.class) {
            m_xsiResponse.setDialString(
                    ((DirData) data).directoryNumber);
        } else if (data.getClass() == String.class) {

            String uriStr = (String) data;

            // An empty URI clears the dial string, while an invalid macro below leaves the
            // previous dial string in place.
            if (uriStr.equals("")) {
                m_xsiResponse.setDialString(uriStr);
                return;
            }

            XsiMacro theMacro = new XsiMacro(uriStr);

            if (theMacro.isValid() == false) {
                if (cip.callui.TraceDefaults.checkLevel(Level.WARN)) {
                    cip.callui.TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                            "XsiMenuResponse::highlite" + "--(Macro:(" + uriStr
                                    + ")is INVALID" + ")\n"
                    );
                }
                return;
            }

            ListIterator i = theMacro.getUriList().listIterator();

            // Each URI overwrites the dial string, so the last one decides. A macro listing only
            // Dial:1234 sets 1234, while Dial:1234 followed by any non-dial URI ends with an empty
            // string.
            while (i.hasNext()) {
                String str = (String) i.next();
                if (str.startsWith("Dial:")) {
                    m_xsiResponse.setDialString(str.substring("Dial:".length()));
                } else if (str.startsWith("SendDigits:")) {
                    m_xsiResponse.setDialString(str.substring("SendDigits:".length()));
                } else {
                    m_xsiResponse.setDialString("");
                }
            }
        } else {
            m_xsiResponse.setDialString("");
        }
    }

    /**
     * Nothing is undone here: the dial string set by highlite stays until another item is
     * highlighted or dispose runs.
     */
    public void unhighlite(String itemName) {

    }

    /**
     * Handle the MenuItem Feature invoke action. If the MenuItem is a url item
     * then perform the operation which will return true.
     *
     * @return true if feature is handled
     */
    public boolean menuFeatureInvoked(Feature feature, int key) {
        // Only XmlSoftKeyElement data is considered. Key 2 reads the soft key's down URL and key 4
        // its URL; any other key leaves the URI empty, so false is returned.
        Object data = feature.getData();

        if (data.getClass() == XmlSoftKeyElement.class) {

            String uriStr = "";

            if (key == 2) {
                uriStr = ((XmlSoftKeyElement) data).getUrlDown();
            } else if (key == 4) {
                uriStr = ((XmlSoftKeyElement) data).getUrl();
            }

            if (!uriStr.equals("")) {
                // The soft key URI is combined with the URI of the currently highlighted item.
                // Without a highlighted item, or when that item's data is not a String, nothing is
                // handled.
                MenuItem theMenuItem = m_xsiResponse.getMenuItem(m_xsiResponse.getHighlitedName());

                if (theMenuItem != null && theMenuItem.data.getClass() == String.class) {

                    String menuItemUriStr = (String) theMenuItem.data;
                    XsiMacro menuItemMacro = new XsiMacro(menuItemUriStr);
                    XsiMacro softkeyMacro = new XsiMacro(uriStr);
                    Url url;

                    // Both strings must be valid macros holding at most one URI each, so the merge
                    // below always works on single URIs.
                    if (!(menuItemMacro.isValid() && softkeyMacro.isValid())
                            || menuItemMacro.getUriList().size() > 1
                            || softkeyMacro.getUriList().size() > 1) {
                        return false;
                    }

                    if (uriStr.startsWith("http:") || uriStr.startsWith("https:")) {
                        url = new Url(uriStr);

                        if (menuItemUriStr.startsWith("QueryStringParam:")) {
                            url.setQueryStringArgument(
                                    menuItemUriStr.substring("QueryStringParam:".length()));
                        }
                    } else if ((menuItemUriStr.startsWith("http:") || menuItemUriStr.startsWith("https:")) && uriStr.startsWith("QueryStringParam:")) {

                        url = new Url(menuItemUriStr);

                        url.setQueryStringArgument(
                                uriStr.substring("QueryStringParam:".length()));
                    } else if (uriStr.startsWith("Notify:")) {

                        // A Notify URI is executed directly through UriRegistry instead of as an
                        // HTTP request. It carries the other side's QueryStringParam value as data
                        // when one is present.
                        NotifyUri notifyUri = new NotifyUri(uriStr);
                        if (menuItemUriStr.startsWith("QueryStringParam:")) {
                            notifyUri.setData(
                                    menuItemUriStr.substring("QueryStringParam:".length()));
                        }
                        UriRegistry.executeUri(notifyUri.getUri());
                        return true;

                    } else if (menuItemUriStr.startsWith("Notify:")) {

                        NotifyUri notifyUri = new NotifyUri(menuItemUriStr);
                        if (uriStr.startsWith("QueryStringParam:")) {
                            notifyUri.setData(
                                    uriStr.substring("QueryStringParam:".length()));
                        }
                        UriRegistry.executeUri(notifyUri.getUri());
                        return true;

                    } else {
                        // Any other pairing, such as two QueryStringParam strings, is reported as
                        // not handled.
                        return false;
                    }
                    // Only the two http(s) branches reach this point, and each has assigned url.
                    m_xsiResponse.makeHttpRequest(url.getUrl());

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true if any URI in a valid macro starts with Dial:, DialLine: or SendDigits:. Empty
     * strings and invalid macros count as not dialable.
     */
    private final boolean containsDialUri(String uriStr) {
        if (uriStr.equals("")) {
            return false;
        }

        XsiMacro theMacro = new XsiMacro(uriStr);

        if (theMacro.isValid() == false) {
            return false;
        }

        ListIterator i = theMacro.getUriList().listIterator();

        while (i.hasNext()) {
            String str = (String) i.next();

            if (str.startsWith("Dial:") || str.startsWith("DialLine:") || str.startsWith("SendDigits:")) {
                return true;
            }
        }

        return false;
    }

    private final boolean containsApplicationUri(String uriStr) {
        // The constructor uses this to decide which elements getInternalMenuItem should build, so
        // both must accept the same URI set.
        return validInternalMenuItem(uriStr);
    }


    private boolean httpsEnabled() {
        // HTTPS is used only when the phone services property exists, parses to a non-null
        // XmlServicesObject and its protocol equals "true". Every other case, including a missing
        // property, means HTTP.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")) {
            XmlServicesObject servicesObject = (XmlServicesObject) ((XmlProperty) SystemManager.getPropertyManager()
                    .getProperty( "device.settings.config.phoneservices" )).getParsedItem();
            if (servicesObject != null) {
                if (servicesObject.getProtocol().equals("true")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Is the URI supported Internally?
     */
    private final boolean validInternalMenuItem(String uriStr) {
        // Matches exact strings only: the three call history lists, the two directories, and the
        // intercom list when DeviceLines reports intercom support. This set must stay in step with
        // the branches of getInternalMenuItem.
        if (uriStr.startsWith("Application:")) {
            if (uriStr.equals("Application:Cisco/MissedCalls")
                    || uriStr.equals("Application:Cisco/ReceivedCalls")
                    || uriStr.equals("Application:Cisco/PlacedCalls")
                    || uriStr.equals("Application:Cisco/PersonalDirectory")
                    || uriStr.equals("Application:Cisco/CorporateDirectory")
                    || (uriStr.equals("Application:Cisco/IntercomCalls")
                    && DeviceLines.supportsIntercom())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get internal menu item.
     */
    protected final MenuItem getInternalMenuItem(String uriStr, String name, XsiResponse xsiResponse) {
        MenuItem newItem = null;

        // Call history URIs map to CallHistoryMenu items whose MyData differs only in its fourth
        // argument and the URI it keeps. These items are not XsiItem and carry no instance number.
        if (uriStr.equals("Application:Cisco/MissedCalls")) {
            newItem = new MenuItem(name,
                    new CallHistoryMenu.MyData(0, 0, null, 2, "Application:Cisco/MissedCalls"), CallHistoryMenu.class,
                    "", xsiResponse.getApplicationProxy().getDrawInfo());
        } else if (uriStr.equals("Application:Cisco/ReceivedCalls")) {
            newItem = new MenuItem(name,
                    new CallHistoryMenu.MyData(0, 0, null, 0, "Application:Cisco/ReceivedCalls"), CallHistoryMenu.class,
                    "", xsiResponse.getApplicationProxy().getDrawInfo());
        } else if (uriStr.equals("Application:Cisco/PlacedCalls")) {
            newItem = new MenuItem(name,
                    new CallHistoryMenu.MyData(0, 0, null, 1, "Application:Cisco/PlacedCalls"), CallHistoryMenu.class,
                    "", xsiResponse.getApplicationProxy().getDrawInfo());

        } else if (uriStr.equals("Application:Cisco/IntercomCalls")
                && DeviceLines.supportsIntercom()) {
            // The intercom item keeps its URI string as data and uses IntercomHistory, again only
            // when intercom is supported.
            newItem = new MenuItem(name, "Application:Cisco/IntercomCalls",
                    IntercomHistory.class, "", xsiResponse.getApplicationProxy().getDrawInfo());

        }

        // This if chain is separate from the one above. The URIs are distinct, so at most one
        // branch assigns newItem, and any other string returns null.
        if (uriStr.equals("Application:Cisco/PersonalDirectory")) {
            CallAgentListProperty callAgentProperty = (CallAgentListProperty) SystemManager.getPropertyManager()
                    .getProperty("device.settings.ccmlist");
            String iPaddress;
            String ipPort;

            CallAgentListProperty.ListItem callAgent = callAgentProperty.getActiveValidCcm();

            if (callAgent != null) {
                if (httpsEnabled()) {
                    iPaddress = "https://" + callAgent.getIpAddress();
                    ipPort = iPaddress + ":8443";
                } else {
                    iPaddress = "http://" + callAgent.getIpAddress();
                    ipPort = iPaddress + ":8080";
                }
            } else {
                callAgent = callAgentProperty.getCcmItem(0);
                if (callAgent != null) {
                    if (httpsEnabled()) {
                        iPaddress = "https://" + callAgent.getIpAddress();
                        ipPort = iPaddress + ":8443";
                    } else {
                        iPaddress = "http://" + callAgent.getIpAddress();
                        ipPort = iPaddress + ":8080";
                    }
                } else {
                    if (httpsEnabled()) {
                        iPaddress = "https://0.0.0.0";
                        ipPort = iPaddress + ":8443";
                    } else {
                        iPaddress = "http://0.0.0.0";
                        ipPort = iPaddress + ":8080";
                    }
                }
            }
            // The personal directory login names the device by the SEP prefix followed by the MAC
            // address property. The URL is then wrapped with Uri.createUri, like the corporate
            // directory URL.
            StringBuffer macAddress = new StringBuffer("SEP");
            macAddress.append(SystemManager.getPropertyManager().getProperty(
                    "device.settings.network.macaddress").toString());

            uriStr = ipPort + "/ccmpd/pdCheckLogin.do?name=" + macAddress;
            newItem = new MenuItem(name, Uri.createUri(uriStr), XsiItem.class, "", xsiResponse.getApplicationProxy().getDrawInfo());

        } else if (uriStr.equals("Application:Cisco/CorporateDirectory")) {

            CallAgentListProperty callAgentProperty = (CallAgentListProperty) SystemManager.getPropertyManager()
                    .getProperty("device.settings.ccmlist");
            String iPaddress;
            String ipPort;

            // Uses the same server and scheme selection as the personal directory branch above.
            CallAgentListProperty.ListItem callAgent = callAgentProperty.getActiveValidCcm();

            if (callAgent != null) {
                if (httpsEnabled()) {
                    iPaddress = "https://" + callAgent.getIpAddress();
                    ipPort = iPaddress + ":8443";
                } else {
                    iPaddress = "http://" + callAgent.getIpAddress();
                    ipPort = iPaddress + ":8080";
                }
            } else {
                callAgent = callAgentProperty.getCcmItem(0);
                if (callAgent != null) {
                    if (httpsEnabled()) {
                        iPaddress = "https://" + callAgent.getIpAddress();
                        ipPort = iPaddress + ":8443";
                    } else {
                        iPaddress = "http://" + callAgent.getIpAddress();
                        ipPort = iPaddress + ":8080";
                    }
                } else {
                    if (httpsEnabled()) {
                        iPaddress = "https://0.0.0.0";
                        ipPort = iPaddress + ":8443";
                    } else {
                        iPaddress = "http://0.0.0.0";
                        ipPort = iPaddress + ":8080";
                    }
                }
            }

            // The corporate directory identifies the device by its hostname property instead of
            // the MAC address.
            String hostName = SystemManager.getPropertyManager().getProperty(
                    "device.settings.network.hostname").toString();

            uriStr = ipPort + "/ccmcip/xmldirectoryinput.jsp?name=" + hostName;

            newItem = new MenuItem(name, Uri.createUri(uriStr), XsiItem.class, "", xsiResponse.getApplicationProxy().getDrawInfo());
        }
        return newItem;
    }

    // this method checks whether this service item is a duplicate one by
    // comparing its name and uri with the menu items already in the list.
    public boolean isDuplicatedServiceItem(List objList, XmlMenuItemElement newItemArray) {
        String existingItemLabel = "";
        Url existingItemURL = null;

        try {
            for (int i = 0; i < objList.size(); i++) {
                // Null entries and non-MenuItem objects are skipped. A MenuItem without a feature
                // is compared with an empty label and no URL.
                if (objList.get(i) == null) continue;
                if (objList.get(i) instanceof MenuItem) {
                    MenuItem existingMenuItem = (MenuItem) objList.get(i);
                    // Reset for each entry, so a label or URL from an earlier item never carries
                    // over to the next comparison.
                    existingItemLabel = "";
                    existingItemURL = null;
                    if (existingMenuItem.getFeature() != null) {
                        existingItemLabel = existingMenuItem.getFeature().getLabel();
                        if (existingMenuItem.getFeature().getData() != null &&
                                existingMenuItem.getFeature().getData() instanceof Url) {
                            existingItemURL = (Url) existingMenuItem.getFeature().getData();
                        }
                    }
                    // A null name never matches. Once the name equals the existing label, the
                    // element is a duplicate when its URL is null or empty, when its URL after
                    // placeholder substitution equals the existing Url's text, or when the name
                    // equals phrase 1100 or 1099. Otherwise a matching name with a different URL
                    // is kept.
                    if (newItemArray.getName() != null && newItemArray.getName().equals(existingItemLabel)) {
                        if (newItemArray.getUrl() == null || (newItemArray.getUrl().equals(""))) {
                            return true;
                        }

                        if (existingItemURL != null) {
                            if ((replaceMACAndEMCC(newItemArray.getUrl())).equals(existingItemURL.toString())) {
                                return true;
                            }
                        }
                        if (newItemArray.getName().equals(PhraseTags.getPhraseText(1100)) ||
                                newItemArray.getName().equals(PhraseTags.getPhraseText(1099))) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the scan is treated as not a duplicate, so the element is still
            // added by the constructor.
            return false;
        }

        return false;
    }
}
