/*
 * Builds the phone-information menu and keeps one line of it showing the firmware upgrade state.
 * initialize looks up the upgrade service, wraps upgradeListener in a proxy from the application's
 * queue manager and subscribes it; each status event then recomputes the shown text. getFeatures
 * asks the service again on every call, through showdetails, to choose the soft keys.
 * featureInvoked handles those keys: it opens the highlighted entry, opens a problem-report
 * component, or closes the menu. dispose must run last, because it unsubscribes the proxy and
 * releases it before the base class is torn down.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.edge.CCPRTMenu;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.props.LongProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;

final class PhoneInfoMenuModel extends MenuModel {

    /**
     * Entry taken from theList by the DETAILS key; its factory decides whether a child screen is
     * opened for it.
     */
    private MenuItem activatedItem;
    private IUriListener.Proxy uriListenerProxy;
    /**
     * Set by showdetails just before getFeatures reads it, so it follows the service's current
     * status and not the status from the last event.
     */
    private boolean showDetails = false;
    private IUpgradeListener.Proxy upgradeProxy;
    private IUpgradeService upgradeService;
    /**
     * Runs when the subscribed proxy delivers an event, so initialize must have subscribed it
     * first. The event's own status is only traced, and the text is built from a fresh
     * getUpgradeStatus call.
     */
    private IUpgradeListener upgradeListener = new IUpgradeListener() {
            public void statusChanged(UpgradeStatusIF statusInfo) {
                int statusVal = statusInfo.getStatus();
                TraceDefaults.traceInterface.warn(
                    "PhoneInfoMenuModel",
                    "?",
                    "PhoneInfoMenuModel----------------upgradeListener"
                    + "--------statusChanged---------statusVal="
                    + statusVal);
                UpgradeStatusIF us = upgradeService.getUpgradeStatus();
                String t = "";
                // Status 0 and status 2 each map to a fixed phrase. Any other status shows the
                // stored last-upgrade time if that property exists, and otherwise an empty string.
                if (us.getStatus() == 0) {
                    t = PhraseTags.getPhraseText(1365);
                } else if(us.getStatus() == 2) {
                    t = PhraseTags.getPhraseText(1364);
                } else if (SystemManager.getPropertyManager().propertyExists(
                               "device.settings.lastupgradetime")) {
                    LongProperty lp = (LongProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.lastupgradetime");
                    // The long property value is read as milliseconds for Date, then formatted by
                    // TimeFormat with false as the second argument.
                    Date lastUpdateTime = new Date(lp.getValue());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(lastUpdateTime);
                    cal.setTimeZone(cal.getTimeZone());
                    t = TimeFormat.formatDateTimeString(lastUpdateTime, false);
                }
                setData(t);
                setFullData(this);
            }
        };
    /**
     * Cached Class object, filled on first use by classForName so the lookup by name runs only
     * once.
     */
    static Class upgradeServiceClass;


    /**
     * Every URI event is turned into an EXIT feature, so featureInvoked removes this menu.
     */
    public void uriFired(String uri, PendingElement element) {
        featureInvoked(Features.createApplicationFeature(Features.EXIT), 0);
    }


    /**
     * The port is ignored, and the call goes to the two-argument form.
     */
    public void uriFired(String uri, int port, PendingElement element) {
        uriFired(uri, element);
    }


    protected void dispose() {
        // The unsubscribe is guarded because initialize subscribes only when both the service and
        // the proxy exist. Both proxies are still handed back to the queue manager.
        if ((upgradeService != null) && (upgradeProxy != null)) {
            upgradeService.unsubscribe(upgradeProxy);
        }
        getApplicationProxy().getQueueManager()
            .removeProxy(uriListenerProxy);
        getApplicationProxy().getQueueManager().removeProxy(upgradeProxy);
        super.dispose();
    }


    public PhoneInfoMenuModel(
        String name,
        MenuItems list,
        String menuName,
        ItemComponentInterface displayComponent,
        ComponentFeature theFeature) {
        super(name, list, menuName, displayComponent, theFeature);
    }


    protected void activate() {
        super.activate();
    }


    protected void deactivated() {
        super.deactivated();
    }


    public void pauseMe() {
        super.pauseMe();
    }


    public void resumeMe() {
        super.resumeMe();
    }


    protected void initialize() {
        setStatus(createStatus(statusText));
        // The service is fetched by its interface class, and the interface object of that same
        // class is then requested from it.
        upgradeService = (IUpgradeService) SystemManager.getService(
            upgradeServiceClass == null ? (upgradeServiceClass =
                classForName("cip.sys.IUpgradeService"))
                : upgradeServiceClass).getInterface(
                        upgradeServiceClass == null ? (upgradeServiceClass =
                            classForName("cip.sys.IUpgradeService"))
                            : upgradeServiceClass);
        // The Dispatcher forwards queued IUpgradeListener events to upgradeListener.
        upgradeProxy = (IUpgradeListener.Proxy)
                getApplicationProxy().getQueueManager().createProxy(
                new IUpgradeListener.Dispatcher(upgradeListener),
                IUpgradeListener.FAMILY);
        if ((upgradeService != null) && (upgradeProxy != null)) {
            upgradeService.subscribe(upgradeProxy);
        }
    }


    protected void updateMenuModel() {
        // Rebuilding the list is the whole update.
        createMenuList();
    }


    /**
     * Left empty, so activation with an argument does nothing.
     */
    protected void activate(int r) {
    }


    protected void featureInvoked(Feature f, int r) {
        if (f.getData().equals(Features.DETAILS)) {
            Object listItem = getListItem(highlitedName);
            // Quietly ignores a highlighted entry that is missing or is not a MenuItem.
            if ((listItem == null) || !(listItem instanceof MenuItem)) {
                return;
            }
            activatedItem = (MenuItem) theList.look().get(
                getListItemNumber(highlitedName));
            // A child is opened here only when the item's factory returns false from
            // needComponent. A factory such as PortConfig returns true, so DETAILS opens nothing
            // for it.
            if (!((MenuItemFactory) activatedItem.getItemFactory())
                .needComponent(activatedItem.data)) {
                openChild(
                    activatedItem.getItemComponent(getApplicationProxy())
                    .getName());
            }
        } else if (
            f.getData().equals(Features.EXIT)
                || f.getData().equals(Features.BACK)) {
            removeMe();
        } else if (f.getData().equals(Features.REPORT)) {
            // Builds a new problem-report component each time REPORT is pressed, adds it as a
            // child and opens it by name.
            ComponentFeature myFeature = new ComponentFeature(
                "Cisco Collaboration Problem Reporting Tool", true, 1
                , null);
            Component component = new CCPRTMenu().createItem(
                null, "", getApplicationProxy(), myFeature);
            addChild(component);
            openChild(component.getName());
        } else {
            // Features not handled here go to deferFeature.
            deferFeature(f, r);
        }
    }


    private void showdetails() {
        UpgradeStatusIF us = ((IUpgradeService) SystemManager.getService(upgradeServiceClass
                == null ? (upgradeServiceClass = classForName("cip.sys.IUpgradeService"))
                : upgradeServiceClass).getInterface(upgradeServiceClass
                == null ? (upgradeServiceClass = classForName("cip.sys.IUpgradeService"))
                : upgradeServiceClass)).getUpgradeStatus();
        // Statuses 0, 1 and 2 turn the extra keys on. Status 3 and any other value turn them off.
        if (us.getStatus() == 0) {
            showDetails = true;
        } else if(us.getStatus() == 1) {
            showDetails = true;
        } else if(us.getStatus() == 2) {
            showDetails = true;
        } else if(us.getStatus() == 3) {
            showDetails = false;
        } else {
            showDetails = false;
        }
    }

    protected Feature[] getFeatures() {
        showdetails();
        // The array always has three slots; slots left unset stay null.
        Feature[] f = new Feature[3];
        // Keys are set only when the menu label equals phrase 623; any other label yields three
        // nulls.
        if (getLabel().equals(PhraseTags.getPhraseText(623))) {
            if (showDetails) {
                f[0] = Features.createApplicationFeature(
                    Features.EXIT, exitHelpId);
                f[0].setEnabled(true);
                f[1] = Features.createApplicationFeature(
                    Features.REPORT);
                f[1].setEnabled(true);
                f[2] = Features.createApplicationFeature(
                    Features.DETAILS, 1016);
                f[2].setEnabled(true);
            } else {
                // Without details, only EXIT in slot 0 is set, and the REPORT and DETAILS slots
                // stay null.
                f[0] = Features.createApplicationFeature(
                    Features.EXIT, exitHelpId);
                f[0].setEnabled(true);
            }
        }
        return f;
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the
     * original exception as its cause.
     */
    static  Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
