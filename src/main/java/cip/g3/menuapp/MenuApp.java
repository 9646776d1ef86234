package cip.g3.menuapp;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.XmlServicesObject;
import cip.dir.CallHistory;
import cip.g3.r2d.Skin;
import cip.go4.ListItem;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.XmlProperty;
import cip.srvc.XsiOverview;
import cip.sys.SystemManager;
import cip.util.Iterator;
import cip.xsi.XsiApplication;

import java.util.Vector;

/**
 * The applications menu ("appmenu"), behind the Applications key: the built-in entries the model
 * and the settings restriction allow (call history, preferences, accessories, phone information,
 * settings), the provisioned services, and the services of the services URL (MenuAppModel). The
 * key opens it, and closes it again while it is in front.
 */
public class MenuApp extends XsiApplication {

    /** Set while the applications menu is open. */
    public static boolean menuFlag = false;

    /** The applications closed together, as a setting change closes them. */
    public static final Vector reqToCloseAppList = new Vector();

    private static final String SERVICES = "device.settings.config.phoneservices";

    private final ApplicationFeature feature =
        new ApplicationFeature(PhraseTags.getPhraseText(827), true, 0, null, 6021);

    /**
     * Whether the menu shows a call history entry: while any call history list is provisioned.
     */
    public static boolean isneedcallhistroyitem() {
        if (!SystemManager.getPropertyManager().propertyExists("device.callhist.missedcallsprovisioned")
            || !SystemManager.getPropertyManager().propertyExists("device.callhist.placedcallsprovisioned")
            || !SystemManager.getPropertyManager().propertyExists("device.callhist.receivedcallsprovisioned")) {
            return false;
        }
        return CallHistory.callHistoryProvisioned();
    }

    protected boolean myLoad() {
        theTaskContainer = new XsiOverview(this, DrawInfo.drawInfo, null);
        overviewView = (OverviewView) theTaskContainer.getView();
        overviewModel = (OverviewModel) theTaskContainer.getModel();
        theTaskContainer.initialize();
        SystemManager.getPropertyManager().addListener(propertyListener, SERVICES);
        return true;
    }

    protected void myUnload() {
        SystemManager.getPropertyManager().removeListener(propertyListener, SERVICES);
    }

    /** A change of the provisioned services rebuilds their entries the next time the menu opens. */
    public void propertyChanged(Property property) {
        super.propertyChanged(property);
        if (property.getName().equals(SERVICES)) {
            needToUpdateProvisioning = true;
        }
    }

    protected String getResourceName() {
        return "applications";
    }

    protected ApplicationFeature getResourceFeature() {
        return feature;
    }

    protected String getInitUri() {
        return "Init:Applications";
    }

    /**
     * The Applications key: closes the menu while it is in front, else opens it.
     */
    protected void featureInvoked(Feature f) {
        if (isInFocus()) {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        } else if (!isActive()) {
            menuFlag = true;
            overviewModel.activateInForeground(true);
            overviewModel.setMenuItem(new MenuItem(feature.getLabel(), createMenu(), MenuAppItem.class, "",
                DrawInfo.drawInfo));
            raise();
        } else {
            raise();
        }
    }

    /**
     * The entries of the menu: the built-in ones in the order MenuAppModel.activate maps the
     * positions, then the provisioned services.
     */
    private MenuItems createMenu() {
        MenuItems items = new MenuItems("appmenu");
        int restriction = 1;
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.settingsrestriction")) {
            restriction = ((IntegerProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.config.vendorconfig.settingsrestriction")).getValue();
        }
        boolean oneLine = Skin.SNOOPY_MODEL == Skin.MODEL_XX1X;
        if (!getServiceProvisonType().equals("1") && isneedcallhistroyitem()) {
            items.itemMenuList.add(builtIn(1334));
        }
        if (restriction != 0) {
            items.itemMenuList.add(builtIn(640));
            if (!oneLine) {
                items.itemMenuList.add(builtIn(1254));
            }
            if (restriction == 1) {
                items.itemMenuList.add(builtIn(623));
                items.itemMenuList.add(builtIn(358));
            }
        }
        updateProvisioning();
        if (menu != null) {
            Iterator it = menu.itemMenuList.listIterator();
            while (it.hasNext()) {
                items.itemMenuList.add(it.next());
            }
        }
        return items;
    }

    private static MenuItem builtIn(int phrase) {
        return new MenuItem(PhraseTags.getPhraseText(phrase), "", ListItem.class, "", DrawInfo.drawInfo);
    }

    /** The provisioning type of the services ("0" when none are provisioned). */
    private static String getServiceProvisonType() {
        if (!SystemManager.getPropertyManager().propertyExists(SERVICES)) {
            return "0";
        }
        XmlServicesObject services = (XmlServicesObject) ((XmlProperty) SystemManager.getPropertyManager()
            .getProperty(SERVICES)).getParsedItem();
        if (services == null || services.getProvisioningType() == null || services.getProvisioningType().equals("")) {
            return "0";
        }
        return services.getProvisioningType();
    }

    protected String getContextServiceType() {
        return "0";
    }

    protected cip.comp.DrawFactoryIF getDrawInfo() {
        return DrawInfo.drawInfo;
    }

    protected void setHelpIds() {
    }

    protected boolean getUsesSystemQueue() {
        return false;
    }
}
