/*
 * Builds and keeps current a menu of labelled entries: six counters from the Ethernet info
 * property, four entries from the network port info property, the last reset cause, the negotiated
 * state of one or two ports, and the IPv4 and IPv6 stack states. initialize creates or looks up
 * every property and fills the list through getValue and setItem. setItem builds the items when
 * the list is empty; otherwise it rewrites each existing item's data by matching the start of its
 * label. updateItems registers a freshly built list. While the model is active, a timer subscribed
 * through the application proxy calls updateItems at each interval, and the Clear feature resets
 * the counters before an immediate refresh.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.NativeEthernetInfoProperty;
import cip.props.NativePortInfoProperty;
import cip.props.PropertyManagerServices;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.Iterator;
import cip.util.List;
import cip.util.ListIterator;

/**
 * Menu model whose entries live in the inherited theMenu.itemMenuList; every value shown there
 * comes from setItem, so adding an entry means adding both its construction and its refresh
 * branch.
 */
public class NetworkStatsModel extends MenuModel {

    /**
     * Read on each build and refresh, and turned into phrase text by getLastResetReason; it is
     * looked up by key in initialize, not created here.
     */
    private IntegerProperty theLastTimeResetProperty;
    /**
     * Source of the six counters at indices 0, 1, 3, 4, 5 and 7; each label must read the same
     * index in both the build and the refresh branches of setItem.
     */
    private NativeEthernetInfoProperty theEthernetStatsProperty;
    /**
     * Cleared by the Clear feature but never read by setItem.
     */
    private NativePortInfoProperty theAccessPortStatsProperty;
    /**
     * Updated at the start of each setItem call; indices 31 to 34 feed four items.
     */
    private NativePortInfoProperty theNetworkPortStatsProperty;

    /**
     * Raw mode values fed to the shared PortConfigProperty in setItem; networkPortMode backs the
     * port0 item and accessPortMode backs the port1 item.
     */
    private IntegerProperty accessPortMode;
    private IntegerProperty networkPortMode;
    /**
     * Created in activated or resumeMe; its listener refreshes only while getIsRunning reports
     * true.
     */
    private Timer theTimer;

    /**
     * Labels for the two port items, filled lazily on the first setItem call and then used as the
     * prefixes that find those items on refresh.
     */
    private String port0;
    private String port1;

    /**
     * Wraps the listener built in the constructor; activated subscribes it whenever proxy is null,
     * and deactivated resets proxy to null after unsubscribing.
     */
    private ITimerListener.Dispatcher theTimerDispatcher;
    private IpStacksStateProperty ipStacksStateProp;
    private ITimerListener.Proxy proxy;

    /**
     * Label texts are fetched once so the refresh loop can match items by prefix; each id must
     * equal the one used to build the matching item, where a colon is appended that startsWith
     * ignores.
     */
    private final String txFrames = PhraseTags
            .getPhraseText(298);
    private final String txbroadcast = PhraseTags
            .getPhraseText(287);
    private final String tX_UNICAST =
        PhraseTags.getPhraseText(856);
    private final String rxFrames = PhraseTags
            .getPhraseText(305);
    private final String rxbroadcast = PhraseTags
            .getPhraseText(267);
    private final String rxunicast = PhraseTags
            .getPhraseText(268);

    /**
     * These four items are built without a colon and the restart cause with one; the prefix match
     * works either way.
     */
    private final String cDP_NEIGHBOR_DEVICE_ID = PhraseTags
            .getPhraseText(1517);
    private final String cDP_NEIGHBOR_IP_ADDRESS = PhraseTags
            .getPhraseText(1518);
    private final String cDP_NEIGHBOR_IPV6_ADDRESS = PhraseTags
            .getPhraseText(1520);
    private final String cDP_NEIGHBOR_PORT = PhraseTags
            .getPhraseText(1519);
    private final String rESTART_CAUSE = PhraseTags
    .getPhraseText(1507);

    public NetworkStatsModel(String name, MenuItems aMenuItems,
            String aMenuItemsLabel, ItemComponentInterface IC,
            Feature parentFeature) {
        super(name, aMenuItems, aMenuItemsLabel, IC, parentFeature);

        // timerCanceled does nothing; the timer is stopped from deactivated and pauseMe.
        ITimerListener timerListerner = new ITimerListener()
        {
           public void timerFired(Timer timer) {
               if (theTimer.getIsRunning())  // refresh only while the periodic timer is running
                  updateItems();
           }
           public void timerCanceled(Timer timer) { }
        };

        theTimerDispatcher = new ITimerListener.Dispatcher(timerListerner);
    }

    /**
     * Only CLEAR and BACK are acted on, compared by the feature's data value.
     */
    @Override
    protected void featureInvoked(final Feature feature, final int status) {
        // All three info properties are reset, then updateItems rewrites the shown values at once
        // instead of waiting for the next timer tick.
        if (feature.getData().equals(Features.CLEAR)) {
            this.theEthernetStatsProperty.clear();
            this.theAccessPortStatsProperty.clear();
            this.theNetworkPortStatsProperty.clear();
            updateItems();
            return;
        }
        if (feature.getData().equals(Features.BACK)) {
            removeMe();
            return;
        }

        // not handled features are ignored
    }

    /**
     * Refreshes the values. When setItem had to rebuild an empty list, it also attaches each new
     * item to the application proxy, this menu and the component before handing the copied list to
     * setList.
     */
    private void updateItems() {
        if (setItem()) { // if true means the item list was created anew.

            // This loop runs only after the list has been emptied, as dispose does; the items
            // built by getValue during initialize are filled into the list without passing through
            // it.
            ListIterator li = theMenu.itemMenuList.listIterator();
            List tempLst = new DoublyLinkedList();

            while (li.hasNext()) {
                MenuItem item = (MenuItem) li.next();
                item.setApplicationProxy(getApplicationProxy());

                item.setMenu(this);
                item.register(theComponent);
                tempLst.add(item);
            }
            // set the menu list only once all items are registered
            setList(tempLst); // calling super.setList()
        }
    }

    /**
     * Replaces theMenu with a new, empty MenuItems so that setItem takes its build branch; the
     * boolean result is ignored and the new items are not registered here.
     */
    public void getValue() {

        this.theMenu = new MenuItems("Network Stats");
        setItem();

    }

    /**
     * Returns true when it built items into an empty list and false when it only rewrote existing
     * data. Example: the first call after getValue finds size 0, adds 14 items (15 when hasPCPort
     * is true) and returns true; later calls walk those items and return false.
     */
    private boolean setItem() {
        // Both updates come before any read, so the build and refresh paths see current values.
        theEthernetStatsProperty.update();
        theNetworkPortStatsProperty.update();

        if (this.port0 == null)
            this.port0 = PhraseTags.Portd.toString(1);
        if (this.port1 == null)
            this.port1 = PhraseTags.Portd.toString(2);

        // One PortConfigProperty serves both ports: setValue is called right before each
        // getNegotiatedValue so one port's mode never leaks into the other's entry.
        PortConfigProperty port = new PortConfigProperty();
        if (this.theMenu.itemMenuList.size() == 0) {
            // Every item shares the same item class, empty string, draw info and 1016; the ternary
            // loads the class on first use and reuses the static field afterwards.
            MenuItem mItem1 = new MenuItem(
                    (PhraseTags.getPhraseText(298))+":",
                    this.theEthernetStatsProperty.getValue(0),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                       : netWorkStatisticsItemClass,
                                              "", DrawInfo.drawInfo,
                    1016);
            this.theMenu.itemMenuList.add(mItem1);

            MenuItem mItem2 = new MenuItem(
                    (PhraseTags.getPhraseText(287))+":",
                    this.theEthernetStatsProperty.getValue(1),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                    "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(mItem2);

            MenuItem mItem = new MenuItem(
                    (PhraseTags.getPhraseText(856))+":",
                    this.theEthernetStatsProperty.getValue(3),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(mItem);

            MenuItem zItem1 = new MenuItem(
                    (PhraseTags.getPhraseText(305))+":",
                    this.theEthernetStatsProperty.getValue(4),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(zItem1);

            MenuItem zItem2 = new MenuItem(
                    (PhraseTags.getPhraseText(267))+":",
                    this.theEthernetStatsProperty.getValue(5),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(zItem2);

            MenuItem zItem = new MenuItem(
                    (PhraseTags.getPhraseText(268))+":",
                    this.theEthernetStatsProperty.getValue(7),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(zItem);

            MenuItem item31 = new MenuItem(
                    PhraseTags.getPhraseText(1517),
                    this.theNetworkPortStatsProperty.getValue(31),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(item31);

           item31 = new MenuItem(
                    PhraseTags.getPhraseText(1518),
                    this.theNetworkPortStatsProperty.getValue(32),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(item31);

            item31 = new MenuItem(
                    PhraseTags.getPhraseText(1520),
                    this.theNetworkPortStatsProperty.getValue(33),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(item31);

           item31 = new MenuItem(
                    PhraseTags.getPhraseText(1519),
                    this.theNetworkPortStatsProperty.getValue(34),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(item31);

            MenuItem item32 = new MenuItem(
                    (PhraseTags.getPhraseText(1507))+":",
                    getLastResetReason(this.theLastTimeResetProperty.getValue()),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                              : netWorkStatisticsItemClass,
                     "", DrawInfo.drawInfo, 1016);
            this.theMenu.itemMenuList.add(item32);

             port.setValue(this.networkPortMode.getValue());
             MenuItem port0Item = new MenuItem(port0, port.getNegotiatedValue(),
                 netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                 : netWorkStatisticsItemClass,
                 "", DrawInfo.drawInfo, 1016);
             this.theMenu.itemMenuList.add(port0Item);

             // The port1 item exists only if the device reports a PC port at build time; the
             // refresh branch blanks it if the capability later reads false.
             if (DeviceNetworkCapabilities.hasPCPort()) {
                port.setValue(this.accessPortMode.getValue());
                MenuItem port1Item = new MenuItem(port1, port.getNegotiatedValue(),
                    netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                    : netWorkStatisticsItemClass,
                    "", DrawInfo.drawInfo, 1016);

                this.theMenu.itemMenuList.add(port1Item);
             }

             MenuItem ipv4Item = new MenuItem(
                     PhraseTags.IPV4_STATE.toString(""), ipStacksStateProp.IPv4StatetoString(),
                     netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                               : netWorkStatisticsItemClass,
                      "", DrawInfo.drawInfo, 1016);
             this.theMenu.itemMenuList.add(ipv4Item);

             MenuItem ipv6Item = new MenuItem(
                     PhraseTags.IPV6_STATE.toString(""), ipStacksStateProp.IPv6StatetoString(),
                     netWorkStatisticsItemClass == null ? netWorkStatisticsItemClass = loadClass("cip.setg.NetWorkStatisticsItem")
                                                               : netWorkStatisticsItemClass,
                      "", DrawInfo.drawInfo, 1016);
             this.theMenu.itemMenuList.add(ipv6Item);


            return true;
        }
        // Refresh path: each item takes the first prefix in this chain that its label starts with,
        // so the order matters if one label text is a prefix of another.
        Iterator iterator = this.theMenu.itemMenuList.listIterator();
        while (iterator.hasNext()) {
            MenuItem item = (MenuItem) iterator.next();
            if (item.getLabel().startsWith(txFrames))
                item.setData(this.theEthernetStatsProperty.getValue(0));
            else if (item.getLabel().startsWith(txbroadcast))
                item.setData(this.theEthernetStatsProperty.getValue(1));
            else if (item.getLabel().startsWith(tX_UNICAST))
                item.setData(this.theEthernetStatsProperty.getValue(3));
            else if (item.getLabel().startsWith(rxFrames))
                item.setData(this.theEthernetStatsProperty.getValue(4));
            else if (item.getLabel().startsWith(rxbroadcast))
                item.setData(this.theEthernetStatsProperty.getValue(5));
            else if (item.getLabel().startsWith(rxunicast))
                item.setData(this.theEthernetStatsProperty.getValue(7));
            else if (item.getLabel().startsWith(cDP_NEIGHBOR_DEVICE_ID))
                item.setData(this.theNetworkPortStatsProperty.getValue(31));
            else if (item.getLabel().startsWith(cDP_NEIGHBOR_IP_ADDRESS))
                item.setData(this.theNetworkPortStatsProperty.getValue(32));
            else if (item.getLabel().startsWith(cDP_NEIGHBOR_IPV6_ADDRESS))
                item.setData(this.theNetworkPortStatsProperty.getValue(33));
            else if (item.getLabel().startsWith(cDP_NEIGHBOR_PORT))
                item.setData(this.theNetworkPortStatsProperty.getValue(34));
            else if (item.getLabel().startsWith(rESTART_CAUSE))
                item.setData(getLastResetReason(this.theLastTimeResetProperty.getValue()));
              else if (item.getLabel().startsWith(port0)){
                port.setValue(this.networkPortMode.getValue());
                item.setData(port.getNegotiatedValue());
            }
              else if (item.getLabel().startsWith(port1)){
                 if (DeviceNetworkCapabilities.hasPCPort()) {
                    port.setValue(this.accessPortMode.getValue());
                     item.setData(port.getNegotiatedValue());
                 }
                 else
                     item.setData("");// no PC port: clear the entry
               }
            else if (item.getLabel().startsWith(PhraseTags.IPV4_STATE.toString("")))
                 item.setData(ipStacksStateProp.IPv4StatetoString());
            else if (item.getLabel().startsWith(PhraseTags.IPV6_STATE.toString("")))
                item.setData(ipStacksStateProp.IPv6StatetoString());

        }
        return false;
     }


    /**
     * The reset cause integer is used directly as a phrase id.
     */
    private String getLastResetReason(final int reason) {
       return PhraseTags.getPhraseText(reason);
    }
    /**
     * Offers the Clear feature alone, with the same data and 1103 as the Clear entry in
     * getFeatures.
     */
    protected Feature getDynamicFeature() {
        Feature clearFeature = Features.createApplicationFeature(
                Features.CLEAR, 1103);

        return clearFeature;
    }

    /**
     * Property setup must precede getValue, since setItem reads every property; the two port info
     * properties are given 4 and 5 as constructor arguments.
     */
    @Override
    protected void initialize() {
      this.theEthernetStatsProperty = new NativeEthernetInfoProperty();
      this.theAccessPortStatsProperty = new NativePortInfoProperty(
              4);
      this.theNetworkPortStatsProperty = new NativePortInfoProperty(
              5);

        final PropertyManagerServices propmgr = SystemManager.getPropertyManager();

        this.networkPortMode = (IntegerProperty) propmgr
                .getProperty("device.settings.network.swportstatus");
        this.accessPortMode = (IntegerProperty) propmgr
                .getProperty("device.settings.network.pcportstatus");

        theLastTimeResetProperty = (IntegerProperty) propmgr
        .getProperty("device.status.lastresetcause2");

        ipStacksStateProp = (IpStacksStateProperty)propmgr.getProperty("device.settings.network.ipstacksstate");

        this.getValue();

    }

    /**
     * Disposes each item before clearing the list; the next setItem then sees size 0 and rebuilds,
     * and updateItems registers the new items.
     */
    @Override
    protected void dispose() {
        Iterator i = this.theMenu.itemMenuList.listIterator();
        while (i.hasNext())
            ((MenuItem) i.next()).dispose();
        this.theMenu.itemMenuList.clear();

    }

    /**
     * Back sits at index 0 with soft key type 1 and Clear at index 1; featureInvoked tells them
     * apart by data, not by position.
     */
    @Override
    protected Feature[] getFeatures() {

        Feature[] childFeatures = new Feature[2];

        Feature backFeature = Features.createApplicationFeature(Features.BACK,
                1016);
        backFeature.setSKType(1);
        childFeatures[0] = backFeature;
        childFeatures[1] = Features.createApplicationFeature(Features.CLEAR,
                1103);

        return childFeatures;
    }

    /**
     * Accepts every state by returning true.
     */
    protected boolean validate() {

        return true;
    }
    /**
     * Subscribes only when no proxy is held; dropping theTimer then forces a new timer bound to
     * the new proxy, while an existing timer under the same proxy just has its interval set to
     * 1000 again.
     */
    protected void activated(final int flags) {
        if(proxy == null) {
           proxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, theTimerDispatcher);
           theTimer = null; // a timer made for an earlier proxy would not reach the new one
        }

        if (theTimer == null)
            theTimer = new Timer(proxy, 1000L, "NetworkStatsModel");
        else
           theTimer.setInterval(1000L);

        super.activated(flags);
     }

    /**
     * Unsubscribes and resets proxy to null so the next activated subscribes again and creates a
     * fresh timer; the timer is cancelled before the base class runs.
     */
    protected void deactivated () {
       if ( proxy != null ) {
          getApplicationProxy().unsubscribe(proxy);
          proxy = null;
       }
       theTimer.cancel();
       super.deactivated();

    }

    /**
     * Stops the timer only; the subscription stays, so resumeMe can restart the timer with the
     * same proxy.
     */
    public void pauseMe() {
       theTimer.cancel();
     }
    /**
     * Mirrors the timer part of activated without subscribing.
     */
    public void resumeMe() {
       if (theTimer == null)
             theTimer = new Timer(proxy, 1000L, "NetworkStatsModel");
          else
             theTimer.setInterval(1000L);
    }
    /**
     * Shared by every instance and filled on first use by the ternaries in setItem.
     */
    static Class netWorkStatisticsItemClass;

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that carries it as the
     * cause, so the inline ternaries in setItem need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }

}
