/*
 * Turns EditItem.MyData descriptors into editable list entries. createItem checks that the info is
 * exactly a MyData and asks the settings mediator whether its property may be edited. That answer
 * decides whether the control gets an EditFullDisplay, and createItemModel then picks a model
 * class from the type string. Any other info yields a plain ItemModel whose control has no
 * display. The list row is always a ScrollItemDisplay.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.EditFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.ScrollItemDisplay;
import cip.l10n.FormattedPhrase;

/**
 * This class extends {@link MenuItemFactory} for editable properties.
 *  The item type in {@link MyData} selects the model, e.g.:
 *  ^^ STRING_ITEM
 *  ^^ INTEGER_ITEM
 *  ^^ BOOLEAN_ITEM
 *  ^^ IP_ADDRESS_ITEM
 *  ^^ IPV6_ADDRESS_ITEM
 *  ^^ VLAN_ITEM
 *  ^^ LOGGING_ITEM
 */
public final class EditItem extends MenuItemFactory {
    /**
     * Type keys matched with equals against MyData.type in createItemModel; a type that matches
     * none of them gets a plain ItemModel.
     */
    static final String STRING_ITEM = "string";
    static final String INTEGER_ITEM = "integer";
    static final String BOOLEAN_ITEM = "boolean";
    static final String NEW_BOOLEAN_ITEM = "newboolean";
    static final String IP_ADDRESS_ITEM = "ipaddress";
    static final String IPV6_ADDRESS_ITEM = "ipv6address";
    static final String SHORT_ITEM = "short";
    static final String VLAN_ITEM = "vlan";
    static final String LOGGING_ITEM = "logging";
    static final String INTEGER_UNIT_ITEM = "integerunit";
    static final String ITEM = "";
    /**
     * Unlike the other keys this one contains a space and capitals, and equals is case sensitive,
     * so only that exact text selects DomainNameItemModel.
     */
    static final String DOMAIN_NAME_ITEM = "Domain Name";
    static final String VPN_EN_DIS_ITEM = "vpnendis";
    static final String VPN_CLEAR_ITEM = "vpnclear";
    static final String VPN_CONCENTRATOR_ITEM = "vpnconcentrator";
    static final String EXP_ITEM = "expmic";


    protected String getNamePrefix() {
        return "EDITITEM";
    }

    public boolean needComponent(Object info) {
        return true;
    }

    public Component createItem(Object info, String caption, TaskComponent.ApplicationProxy proxy, ComponentFeature feature) {
        GuiControl control;
        ItemModel model;
        // An exact class test: the MyData class is looked up by its binary name once and cached in
        // myDataClass.
        if (info.getClass() == ((myDataClass == null)?(myDataClass = loadClass("cip.setg.EditItem$MyData")):myDataClass))
        {
            // When the mediator reports the property as not editable, the control is built without
            // a display, so no edit screen is attached.
            if (SettingsMediatorFactory.getMediator().canBeEditable(((MyData) info).propertyName)) {
                EditFullDisplay fd = new EditFullDisplay(proxy.getDrawInfo(), feature);
                control = new GuiControl(fd);
            } else {
                control = new GuiControl();
            }
            model = createItemModel(((MyData) info).type, itemName, ((MyData) info).propertyName, ((MyData) info).menuName, caption, feature,
            ((MyData) info).requireUnlock, ((MyData) info).unit);
        } else {
            // Fallback for any other info object: a generic model built with the ITEM constant and
            // a control without a display.
            control = new GuiControl();
            model = new ItemModel(itemName, ITEM, caption, feature);
        }
        return new Component(model, new ItemView(control), new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF dfif, ComponentFeature feature) {
        return new ScrollItemDisplay(itemName, dfif, feature);
    }

    private static ItemModel createItemModel(String type, String name, String propertyName, String menuName, String caption, Feature f, boolean requireUnlock, FormattedPhrase unit) {
        // Only SHORT, LOGGING, INTEGER_UNIT, the three VPN types, EXP and the fallback pass
        // requireUnlock through; the other types always pass false. Only INTEGER_UNIT and EXP
        // receive the unit. For example, MyData("p", SHORT_ITEM, "m") gives requireUnlock false.
        // MyData("p", INTEGER_UNIT_ITEM, "m", unit) sets it to true and hands the unit to
        // IntegerUnitItemModel.
        ItemModel im;
        // type must not be null, since equals is called on it.
        if (type.equals(STRING_ITEM)) {
            im = new StringItemModel(name, propertyName, menuName, caption, f, false);
        } else if(type.equals(DOMAIN_NAME_ITEM)) {
            im = new DomainNameItemModel(name, propertyName, menuName, caption, f, false);
        } else if (type.equals(INTEGER_ITEM)) {
            im = new IntegerItemModel(name, propertyName, menuName, caption, f, false);
        } else if (type.equals(BOOLEAN_ITEM)) {
            im = new BooleanItemModel(name, propertyName, menuName, caption, f, false);
        } else if (type.equals(NEW_BOOLEAN_ITEM)) {
            im = new BooleanEnDisItemModel(name, propertyName, menuName, caption, f, false);
        } else if (type.equals(IP_ADDRESS_ITEM)) {
            im = new IpItemModel(name, propertyName, menuName, caption, f, false);
        } else if (type.equals(IPV6_ADDRESS_ITEM)) {
            im = new Ipv6ItemModel(name, propertyName, menuName, caption, f, false);
        } else if (type.equals(SHORT_ITEM)) {
            im = new ShortItemModel(name, propertyName, menuName, caption, f, requireUnlock);
        } else if (type.equals(VLAN_ITEM)) {
            im = new VlanItemModel(name, propertyName, menuName, caption, f, false);
        } else if (type.equals(LOGGING_ITEM)) {
            im = new LoggingDisplayModel(name, propertyName, menuName, caption, f, requireUnlock);
        } else if (type.equals(INTEGER_UNIT_ITEM)) {
            im = new IntegerUnitItemModel(name, propertyName, menuName, caption, f, requireUnlock, unit);
        } else if (type.equals(VPN_EN_DIS_ITEM)) {
            im = new VpnEnDisItemModel(name, propertyName, menuName, caption, f, requireUnlock);
        } else if (type.equals(VPN_CLEAR_ITEM)) {
            im = new VpnClearItemModel(name, propertyName, menuName, caption, f,requireUnlock);
        } else if (type.equals(VPN_CONCENTRATOR_ITEM)) {
            im = new VpnConcentratorItemModel(name, propertyName, menuName, caption, f, requireUnlock);
        } else if (type.equals(EXP_ITEM)) {
            im = new ExpStatusItemModel(name, propertyName, menuName, caption, f, requireUnlock, unit);
        } else{
            im = new ItemModel(name, propertyName, menuName, caption, f, requireUnlock);
        }
        return im;
    }

    /**
     * Descriptor passed as the info object to createItem; only the three-argument constructor is
     * public, and the others are reachable only within this package.
     */
    public static final class MyData {
        final String propertyName;
        final String type;
        final String menuName;
        final boolean requireUnlock;
        final FormattedPhrase unit;

        MyData(String pn, String type, String menu, boolean requireUnlock, FormattedPhrase unit) {
            this.propertyName = pn;
            this.type = type;
            this.menuName = menu;
            this.requireUnlock = requireUnlock;
            this.unit = unit;
        }
        /**
         * Supplying a unit without a flag defaults requireUnlock to true.
         */
        MyData(String pn, String type, String menu, FormattedPhrase unit){
            this(pn, type, menu, true, unit);
        }
        /**
         * Leaves unit null; only the INTEGER_UNIT and EXP models receive the unit.
         */
        MyData(String pn, String type, String menu, boolean requireUnlock) {
            this(pn, type, menu, requireUnlock, null);
        }
        /**
         * Defaults to requireUnlock false and no unit.
         */
        public MyData(String pn, String type, String menu) {
            this(pn, type, menu, false, null);
        }
    }
    
    // Class looked up by name and cached on first use.
    static Class myDataClass;
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError carrying it as the cause, so
     * callers need no checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
