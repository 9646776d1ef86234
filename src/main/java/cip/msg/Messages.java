/*
 * Runs the messages application: loading builds a menu holding a built-in voicemail item, wraps a
 * top-level item that points at the messages URL in an overview container, and registers for
 * property changes and for URIs posted under the "ContextMessages:" prefix. Property events arrive
 * at propertyChanged, which, depending on the property, hands message updates to the item display,
 * toggles the voicemail item or re-provisions the menu. Pressing the application key reaches
 * messages() through featureInvoked, which closes the app, raises it, or chooses between a
 * notification, direct voicemail, the overview and the raw message feature. myLoad must run first,
 * since the other paths use the menu, model, proxy and display it sets.
 */
package cip.msg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.MessageFeature;
import cip.callagent.MessageProperty;
import cip.callui.TraceDefaults;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.comp.DrawFactoryIF;
import cip.comp.ItemDisplay;
import cip.dir.DirItemData;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.srvc.ApplicationUri;
import cip.srvc.ServicesUrl;
import cip.srvc.Uri;
import cip.srvc.XsiCapabilities;
import cip.srvc.XsiItem;
import cip.srvc.XsiOverview;
import cip.sys.SystemManager;
import cip.xsi.XsiApplication;

import java.util.Iterator;

/**
 The Messages object implements the methods
 in @see Application that are specific to the Messages feature.
 This is a hybrid App that potentially populates its menu items
 from http as well as providing localized item types.
 */
public class Messages extends XsiApplication implements IUriListener
{
    /**
     * Receives each MessageFeature from the message property as its manager; created in myLoad and
     * disposed in myUnload.
     */
    private ItemDisplay itemDisplay;
    /**
     * Boolean property whose value decides whether the voicemail menu item is enabled.
     */
    private CallFeaturesProperty callFeaturesEnabled;

    protected boolean onPreload()
    {
        return super.onPreload();
    }

    /**
     * The order of steps matters: createBuiltIn reads callFeaturesEnabled, and the voicemail item
     * must already be in the menu when propertyChanged scans for it.
     */
    protected boolean myLoad()
    {
        // decides whether the voicemail menu item is enabled
        callFeaturesEnabled = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
        callFeaturesEnabled.addListener(this);

        // Needs callFeaturesEnabled set above, because the branch without phone services reads its
        // value.
        createBuiltIn();

        // Pushes the current value through the change handler at once instead of waiting for the
        // first change.
        propertyChanged(callFeaturesEnabled);
        // The top-level item wraps the menu together with a ServicesUrl built from the messages
        // URL property name, so extended items can come over http.
        MenuItem item = new MenuItem(
            PhraseTags.getPhraseText(549),
            new DirItemData(menu, new ServicesUrl("device.settings.config.messagesurl")),
            MsgMenu.class,
            PhraseTags.getPhraseText(502),
            DrawInfo.drawInfo);
        // View and model are taken from the container once and reused by the selection logic in
        // propertyChanged, messages and uriFired.
        theTaskContainer = new XsiOverview(this, DrawInfo.drawInfo, item);
        overviewView = (OverviewView) theTaskContainer.getView();
        overviewModel = (OverviewModel) theTaskContainer.getModel();
        // URI callbacks are routed through the queue manager's proxy, and the registry entry
        // delivers URIs that start with "ContextMessages:" to uriFired.
        uriProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
        contextUri = new UriRegistryEntry(uriProxy, "ContextMessages:");

        // The wildcard covers every message property, including the one named by
        // createPropertyName(0) that propertyChanged acts on.
        SystemManager.getPropertyManager().addListener(propertyListener, "device.callagent.messages.*");
        SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.config.phoneservices");

        itemDisplay = new MessageItemDisplay();
        itemDisplay.initialize();

        // The container is initialized last, once the display, proxy and listeners are in place.
        theTaskContainer.initialize();
        return true;
    }

    /**
     * Removes the listeners that myLoad added, and only removes the phone services listener if
     * that property still exists; a failure to remove the user id listener is logged at notice
     * level and unloading continues.
     */
    protected void myUnload()
    {
        SystemManager.getPropertyManager().removeListener(propertyListener, "device.callagent.messages.*");
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
        {
            SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.config.phoneservices");
        }
        try
        {
            SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.config.userid");
        }
        catch (Exception e)
        {
            TraceDefaults.traceInterface.notice(getClass().getName(), "?", e.getMessage());
        }
        callFeaturesEnabled.removeListener(propertyListener);
        contextUri.dispose();

        itemDisplay.dispose();
    }

    /**
     * Dispatches on the property name; propertyAdded forwards here too, so a newly added property
     * gets the same handling as a change.
     */
    public void propertyChanged(Property p)
    {
        super.propertyChanged(p);
        // Only the message property at index 0 is handled: its feature gets itemDisplay as manager
        // before the display is told of the change.
        if (p.getName().equals(MessageProperty.createPropertyName(0)))
        {
            MessageFeature mf = ((MessageProperty) p).getMessageFeature();
            mf.setManager(itemDisplay);
            itemDisplay.featureChanged(mf);
        }
        else if (p.getName().equals("device.callagent.callfeaturesenabled"))
        {
            updateVoiceMailMenuItem();
        }
        else if (p.getName().equals("device.settings.config.phoneservices"))
        {
            // Records that provisioning is stale even when no refresh happens below;
            // propertyRemoved clears it again.
            needToUpdateProvisioning = true;
            // Refreshes only while the app has focus and no midlet is running.
            if (isInFocus() && !isMidletRunning())
            {
                updateProvisioning();

                try
                {
                    // If the check throws, zeroService and oneService keep the values from the
                    // previous check.
                    zeroService = checkZeroServices();
                    oneService = checkSingleService();
                }
                catch (PropertyException pe)
                {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to check services");
                    }
                }

                // With zero services, checkZeroServices has already shown a notification or
                // invoked voicemail, so there is nothing to display.
                if (zeroService)
                {
                    return;
                }
                overviewModel.activateInForeground(true);
                // With one service, a first item that is the built-in voicemail is run directly,
                // or, if disabled, a notification shows for 4 * 1000 = 4000 ms; any other single
                // item is shown on its own instead of the top-level list.
                if (oneService)
                {
                    MenuItem mi = (MenuItem) menu.getMenuList().getFirst();

                    if (mi.data.equals("Application:Cisco/Voicemail"))
                    {
                        if (mi.getFeature().getEnabled())
                        {
                            invokeUnityMessaging();
                        }
                        else
                        {
                            setNotification(PhraseTags.getPhraseText(341), 4 * 1000L, 0);
                        }
                        return;
                    }
                    else
                    {
                        overviewModel.setMenuItem((MenuItem) menu.getMenuList().getFirst());
                    }
                }
                else
                {
                    overviewModel.setMenuItem(getTopLevelMenuItem());
                }
            }
        }
    }

    /**
     * Scans itemMenuList for the first item whose data is the voicemail application URI and copies
     * the property value into its enabled flag; items built with empty data never match, so their
     * state is only set in createBuiltIn.
     */
    private void updateVoiceMailMenuItem()
    {
        int size = menu.itemMenuList.size();
        int i;
        for (i = 0; i < size; i++)
        {
            MenuItem mi = (MenuItem) menu.itemMenuList.get(i);

            if ("Application:Cisco/Voicemail".equals(mi.data))
            {
                mi.getFeature().setEnabled(callFeaturesEnabled.getValue());
                break;
            }
        }
    }

    public void propertyAdded(Property property)
    {
        propertyChanged(property);
    }

    /**
     * Only the phone services property is handled: once it is removed, no provisioning update is
     * pending.
     */
    public void propertyRemoved(Property property)
    {
        if (property.getName().equals("device.settings.config.phoneservices"))
        {
            needToUpdateProvisioning = false;
        }
    }

    /**
     * Chains to super, then updates menu item for builtin.
     */
    protected void updateProvisioning()
    {
        // Refreshing provisioning can change the menu list, so the voicemail item's enabled state
        // is reapplied afterwards.
        super.updateProvisioning();
        updateVoiceMailMenuItem();
    }

    /**
     * Acts as a toggle for the application key: focused closes the app, inactive sets it up and
     * shows it, and active without focus just raises it.
     */
    private void messages()
    {
        if (isInFocus())
        {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        }
        else if (!isActive())
        {
            updateProvisioning();

            // With phone services, the same zero/one/many selection as in propertyChanged applies,
            // but here the overview is raised at the end; the voicemail branch returns before
            // raising.
            if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
            {
                try
                {
                    zeroService = checkZeroServices();
                    oneService = checkSingleService();
                }
                catch (PropertyException pe)
                {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to check services");
                    }
                }

                if (zeroService)
                {
                    return;
                }

                overviewModel.activateInForeground(true);
                if (oneService)
                {
                    MenuItem mi = (MenuItem) menu.getMenuList().getFirst();

                    if (mi.data.equals("Application:Cisco/Voicemail"))
                    {
                        if (mi.getFeature().getEnabled())
                        {
                            invokeUnityMessaging();
                        }
                        else
                        {
                            setNotification(PhraseTags.getPhraseText(341), 4 * 1000L, 0);
                        }
                        return;
                    }
                    else
                    {
                        overviewModel.setMenuItem((MenuItem) menu.getMenuList().getFirst());
                    }
                }
                else
                {
                    overviewModel.setMenuItem(getTopLevelMenuItem());
                }
                raise();

            }
            else
            {
                // uri for extended item (http[s]...)
                StringProperty p = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.messagesurl");

                overviewModel.setMenuItem(getTopLevelMenuItem());
                if (p.getValue().length() > 0)
                {
                    raise();
                }
                else
                {
                    // no messages url: invoke the message feature directly
                    MessageProperty mp = (MessageProperty) SystemManager.getPropertyManager().getProperty(MessageProperty.createPropertyName(0));
                    MessageFeature mf = mp.getMessageFeature();
                    mf.invoke();
                    featureInvokedApplicationInactive();
                }
            }
        }
        else
        {
            raise();
        }
    }

    /**
     * Adds the built-in voicemail item to the menu.
     */
    private void createBuiltIn()
    {
        // Creates the menu if needed, then appends the voicemail item with help id 5017. When
        // phone services exist, its data is the voicemail application URI so the scans and
        // single-service checks recognize it; otherwise its data is empty and its enabled state is
        // set once here.
        if (menu == null)
        {
            menu = new MenuItems("Messages");
        }

        MenuItem mi;

        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
        {
            mi = new MenuItem(PhraseTags.getPhraseText(550),
                    "Application:Cisco/Voicemail",
                    XsiItem.class,
                    PhraseTags.getPhraseText(550),
                    DrawInfo.drawInfo, 5017);
        }
        else
        {
            mi = new MenuItem(PhraseTags.getPhraseText(550),
                    "",
                    XsiItem.class,
                    PhraseTags.getPhraseText(550),
                    DrawInfo.drawInfo, 5017);
            mi.getFeature().setEnabled(callFeaturesEnabled.getValue());
        }
        menu.itemMenuList.add(mi);
    }

    /**
     * @return resource name
     */
    protected String getResourceName()
    {
        return "messages";
    }

    /**
     * @return init uri
     */
    protected String getInitUri()
    {
        return "Init:Messages";
    }

    protected ApplicationFeature getResourceFeature()
    {
        return feature;
    }

    /**
     * Built when the object is constructed, with label phrase 549 and id 5012, and returned by
     * getResourceFeature.
     */
    private ApplicationFeature feature = new ApplicationFeature(PhraseTags.getPhraseText(549),
            2, true, 0, null, 5012);

    /**
     * The feature argument is ignored; any invocation runs the same toggle.
     */
    protected void featureInvoked(Feature feature)
    {
        messages();
    }

    /**
     * Gives keypad keys ZERO to NINE help indexes 5000 to 5009, POUND 5010 and STAR 5011, then the
     * navigation keys UP, DOWN, LEFT and RIGHT 5013, 5014, 5019 and 5020.
     */
    protected void setHelpIds()
    {
        ApplicationFeature af = getKeypadFeature(KeypadKey.ZERO);
        af.setHelpIndex(5000);

        af = getKeypadFeature(KeypadKey.ONE);
        af.setHelpIndex(5001);

        af = getKeypadFeature(KeypadKey.TWO);
        af.setHelpIndex(5002);

        af = getKeypadFeature(KeypadKey.THREE);
        af.setHelpIndex(5003);

        af = getKeypadFeature(KeypadKey.FOUR);
        af.setHelpIndex(5004);

        af = getKeypadFeature(KeypadKey.FIVE);
        af.setHelpIndex(5005);

        af = getKeypadFeature(KeypadKey.SIX);
        af.setHelpIndex(5006);

        af = getKeypadFeature(KeypadKey.SEVEN);
        af.setHelpIndex(5007);

        af = getKeypadFeature(KeypadKey.EIGHT);
        af.setHelpIndex(5008);

        af = getKeypadFeature(KeypadKey.NINE);
        af.setHelpIndex(5009);

        af = getKeypadFeature(KeypadKey.POUND);
        af.setHelpIndex(5010);

        af = getKeypadFeature(KeypadKey.STAR);
        af.setHelpIndex(5011);

        af = getNavigationFeature(NavigationKey.UP);
        af.setHelpIndex(5013);
        af = getNavigationFeature(NavigationKey.DOWN);
        af.setHelpIndex(5014);

        af = getNavigationFeature(NavigationKey.LEFT);
        af.setHelpIndex(5019);
        af = getNavigationFeature(NavigationKey.RIGHT);
        af.setHelpIndex(5020);

    }

    public int getMoreHelpId()
    {
        return 5018;
    }

    protected Object getDynamicFeatureBundle()
    {
        return DrawInfo.drawInfo.getDynamicFeatureBundle();
    }

    public int getBundleId()
    {
        return DrawInfo.drawInfo.getBundleId();
    }

    protected DrawFactoryIF getDrawInfo()
    {
        return DrawInfo.drawInfo;
    }

    /**
     * Help ids for the call-history views: missed 5022, received 5023, placed 5024 and intercom
     * 5025.
     */
    protected int getMissedCallsHelpId()
    {
        return 5022;
    }

    protected int getPlacedCallsHelpId()
    {
        return 5024;
    }

    protected int getReceivedCallsHelpId()
    {
        return 5023;
    }

    protected int getIntercomHistoryHelpId()
    {
        return 5025;
    }

    /**
     * Returns the property name, not its value; the value is read only so it can be logged.
     * checkZeroServices builds a ServicesUrl from this name.
     */
    protected String getContextExternalUrlPropertyName()
    {
        StringProperty p = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.messagesurl");
        TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Messages url " + p.getValue());
        return "device.settings.config.messagesurl";
    }

    /**
     * Matched against each service's type in the midlet check of checkZeroServices.
     */
    protected String getContextServiceType()
    {
        return "2";
    }

    /**
     * Same shape as the top-level item built in myLoad, but uses the caller's menu and URL and
     * passes 0 as the final argument.
     */
    protected MenuItem getContextTopLevelMenuItem(MenuItems menu, ServicesUrl url)
    {
        return new MenuItem
                (
                        PhraseTags.getPhraseText(549),
                        new DirItemData
                                (
                                        menu,
                                        url
                                ),

                        MsgMenu.class,
                        PhraseTags.getPhraseText(502),
                        DrawInfo.drawInfo,
                        0
                );
    }

    /**
     * Registers this app for "ContextMessages:" URIs; disposed in myUnload.
     */
    private UriRegistryEntry contextUri;
    private IUriListener.Proxy uriProxy;

    public void uriFired(String uri, int primitive, PendingElement pe)
    {
        // not used
    }

    /**
     * Strips the context prefix first, so "ContextMessages:Application:Cisco/Voicemail" becomes
     * "Application:Cisco/Voicemail" and invokes voicemail. URIs without the "Application:" prefix
     * are ignored. While active, a URI with no valid internal item goes to the focused view;
     * otherwise a local item is shown, or one is built from the URI with its suite name as label.
     */
    public void uriFired(String uri, PendingElement pe)
    {
        if (uri.startsWith("ContextMessages:"))
        {
            uri = uri.substring("ContextMessages:".length());
        }

        if (uri.startsWith("Application:"))
        {

            if (uri.equals("Application:Cisco/Voicemail"))
            {
                invokeUnityMessaging();
                return;
            }

            if (isActive() && !validInternalMenuItem(uri, null))
            {
                processedByFocusComponent(uri, pe);
            }
            else
            {
                String vanityUri = getProperName(uri, "", "");
                MenuItem mi = null;

                // attempt local match on uri
                mi = getInternalMenuItem(uri, vanityUri);
                if (mi == null)
                {
                    // no local item: build one from the application uri
                    ApplicationUri u = (ApplicationUri) Uri.createUri(uri);
                    String suiteName = u.getSuiteName();
                    mi = new MenuItem(suiteName,u, XsiItem.class, "", DrawInfo.drawInfo, 0);

                }
                overviewModel.activateInForeground(true);
                overviewModel.setMenuItem(mi);
                raise();
            }

        }
    }

    /**
     * Forwards only when the focus component is a MenuView and raises the app if it lacks focus;
     * in any other case the URI is dropped with a warning.
     */
    private void processedByFocusComponent(String uri, PendingElement pe)
    {
        // hand the uri to the focused menu view
        if (theTaskContainer != null && theTaskContainer.theFocusComponent != null && theTaskContainer.theFocusComponent instanceof MenuView)
        {

            MenuView v = (MenuView) theTaskContainer.theFocusComponent;
            v.uriFired(uri, pe);

            if (!isInFocus())
                raise();

        }
        else
        {
            if (TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(getClass().getName(), "?", "URI post will not be processed, focuscomponent NULL *or* Not MenuView");
            }
        }
    }

    /**
     * Cached results of the last service check, shared by propertyChanged and messages.
     */
    private boolean zeroService;
    private boolean oneService;

    /**
     * Returns true when there is nothing to list and user feedback has already been given, and
     * false when the phone services property is missing or unparsed, or the menu is null.
     * Provisioning type "1" counts as empty when the URL is empty, "2" when the URL and the menu
     * list are both empty, and "0" when the menu list is empty. For example, type "0" with a
     * 0-size list sets mc and goes on.
     */
    protected boolean checkZeroServices()
    {
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
        {
            return false;
        }

        XmlProperty xp = (XmlProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
        XmlServicesObject xmlServices = (XmlServicesObject) xp.getParsedItem();
        if (xmlServices == null)
        {
            return false;
        }

        if (menu == null)
        {
            TraceDefaults.traceInterface.error(getClass().getName(), "?", "menu is NULL");
            return false;
        }

        String provideType = xmlServices.getProvisioningType();
        boolean url;
        boolean chk;
        boolean mc;
        ServicesUrl svc = new ServicesUrl(this.getContextExternalUrlPropertyName());

        if (provideType.equals("1") && (svc.isEmptyUrl()))
        {
            url = true;
        }
        else
        {
            url = false;
        }

        if (provideType.equals("2") && (svc.isEmptyUrl()) && (menu.getMenuList().size() == 0))
        {
            chk = true;
        }
        else
        {
            chk = false;
        }

        if (provideType.equals("0") && (menu.getMenuList().size() == 0))
        {
            mc = true;
        }
        else
        {
            mc = false;
        }

        // If no condition holds, there is something to show.
        if (!(url || chk || mc))
        {
            return false;
        }

        boolean midletCheck = false;
        // On devices without midlet support and type "0" or "2", a service of this app's type
        // ("2") with category "1" makes the code fall back to voicemail instead of the
        // notification.
        if (!XsiCapabilities.supportsMidlets() && (provideType.equals("0") || provideType.equals("2")))
        {
            for (Iterator iter = xmlServices.getServiceIter(); iter.hasNext();)
            {
                XmlServiceObject svco = (XmlServiceObject) iter.next();
                String serviceType = svco.getServiceType();
                if (serviceType.equals(getContextServiceType()))
                {
                    String category = svco.getCategory();
                    if (category.equals("1"))
                    {
                        midletCheck = true;
                        break;
                    }
                }
            }
        }

        if (midletCheck)
        {

            if (TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(getClass().getName(), "?", "Device does not support Midlets, invoking Voicemail\n");
            }

            invokeUnityMessaging();
            return true;
        }

        // Otherwise phrase 1098 is shown for 4000 ms, and the caller still gets true, so it shows
        // nothing further.
        setNotification(PhraseTags.getPhraseText(1098),
                4 * 1000L, 0);

        return true;
    }

    protected boolean getUsesSystemQueue()
    {
        return false;
    }
}
