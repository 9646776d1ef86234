/*
 * Drives an editable settings menu's Apply, Revert and Back softkeys. It commits or reverts the
 * child items through the settings mediator, and it stacks confirmation, error, erase-progress and
 * ResetTrustList pages on top as extra children. For the two IP configuration menus, applyValue
 * first reports pending TFTP edits, then runs shouldDisplayTFTPChangeAlert (which may call
 * EdgeUtilities.changeToCUCMMode) and shouldDisplayTLInstalledAlert, and only then either commits
 * with onApply or opens a ResetTrustList page. Replies from those pages come back through
 * judgeConfrimerSoftkeyFeatureInvoked and myPerformAction. An erase request starts a named timer,
 * and MyTimerListener erases, possibly requests a hard reset, and then commits. onInitialize must
 * subscribe the timer proxy before processErase builds a timer on it.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeStateProperty;
import cip.edge.EdgeUtilities;
import cip.g3.r2d.Skin;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.go4.JudgeConfirmer;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.io.IpAddress;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sec.CtlInfoProperty;
import cip.sec.ISecurity;
import cip.sys.IReset;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

import java.util.Enumeration;

/**
 * Extra pages are recognised by model type. Children whose model is a ConfirmModel or a
 * ResetTrustListModel are counted as open pages and are the ones disposeChildren removes.
 */
public class newEditMenuModel extends EditMenuModel {
    /**
     * Error page opened by applyValue when the commit check fails; the BACK reply in
     * judgeConfrimerSoftkeyFeatureInvoked removes this one.
     */
    protected Component applyComp;
    /**
     * Page asking what to do with unsaved edits, opened by BACK while the mediator reports
     * modifications.
     */
    protected Component ConfirmComp;
    /**
     * Progress page from processErase; timerFired does nothing until this is set.
     */
    protected Component EraseComp;
    /**
     * ResetTrustList item most recently opened by resetTrustListAlert.
     */
    protected Component rtChild;
    /**
     * Subscription handle from onInitialize; every erase timer is created on it, and onDispose
     * unsubscribes it.
     */
    private ITimerListener.Proxy timerProxy;
    /**
     * Holds Timer.NULL_TIMER until an erase starts and becomes null only in onDispose, which uses
     * that null to skip a second teardown.
     */
    protected Timer confirm_timer;
    /**
     * Timer names handed to processErase; timerFired compares only against the soft-reset name, so
     * any other name takes the hard-reset path.
     */
    private final String ERASE_TIMER_FOR_HARDRESET = "erase_and_hard_reset";
    private final String ERASE_TIMER_FOR_SOFTRESET = "erase_and_soft_reset";
    /**
     * True while a confirm, error, erase or ResetTrustList page opened here is in play; it is set
     * when each page opens and cleared when its flow ends.
     */
    private boolean hasExtraInfoPage;
    public static final int EDGE_ALERT_REASON_NA                = 0;  // No alert
    public static final int EDGE_ALERT_REASON_TRY_EDGE_MODE     = 1;  // Move from CUCM to Edge mode 
    public static final int EDGE_ALERT_REASON_TRY_CUCM_MODE     = 2;  // Move from Edge to CUCM
    /**
     * Class objects for the ISecurity and IReset services, looked up by name on first use and
     * reused after that.
     */
    static Class iSecurityClass;
    static Class iResetClass;

    /**
     * Same as the full constructor with showLockIcon set to true.
     */
    public newEditMenuModel(String s, MenuItems menuitems, String s1, ItemComponentInterface itemcomponentinterface, Feature feature) {
        this(s, menuitems, s1, itemcomponentinterface, feature, true);
    }

    public newEditMenuModel(String s, MenuItems menuitems, String s1, ItemComponentInterface itemcomponentinterface, Feature feature, boolean showLockIcon) {
        super(s, menuitems, s1, itemcomponentinterface, feature);
        applyComp = null;
        ConfirmComp = null;
        EraseComp = null;
        rtChild = null;
        timerProxy = null;
        // NULL_TIMER rather than null, so processErase can compare against it and onDispose can
        // cancel it before any real timer exists.
        confirm_timer = Timer.NULL_TIMER;
        hasExtraInfoPage = false;

        // Stored in the inherited showLockIcon field.
        this.showLockIcon = showLockIcon;
    }

    protected void onInitialize() {
        // Wraps MyTimerListener in a dispatcher for the timer family; processErase needs the
        // resulting timerProxy, so this must run before any erase request.
        timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(new MyTimerListener()));
    }

    /**
     * Skips null children and any child whose model is neither a ConfirmModel nor a
     * ResetTrustListModel; a null enumeration gives 0. Callers read a nonzero count as an extra
     * page being open.
     */
    protected int getExtraChildCount() {
        int count = 0;
        Component child;
        for(Enumeration children = getChildren(); children != null && children.hasMoreElements();) {
            child = (Component)children.nextElement();
            if(child != null && ((child.getModel() instanceof ConfirmModel)
             || (child.getModel() instanceof ResetTrustListModel)))
                count++;
        }

        return count;
    }

    public boolean hasExtraInfoPage() {
        return hasExtraInfoPage;
    }

    protected void setDynamicFeatures(Feature afeature[]) {
        // The features are always stored, but they are pushed to the proxy only while this menu is
        // highlighted and no extra page covers it; otherwise they simply wait in
        // dynamicFeatureSet.
        dynamicFeatureSet = afeature;
        if(highlited && getExtraChildCount() == 0)
            proxy.controlDynamicFeatures(dynamicFeatureSet);
    }

    /**
     * Removes each extra page, using the same model test as getExtraChildCount, through its
     * model's myRemoveMe; other children are left in place.
     */
    private void disposeChildren() {
        Component comp;
        for(Enumeration children = getChildren(); children != null && children.hasMoreElements();) {
            comp = (Component)children.nextElement();
            if(comp != null && ((comp.getModel() instanceof ConfirmModel)
             || (comp.getModel() instanceof ResetTrustListModel))) {
                comp.getModel().myRemoveMe();
            }
        }

    }

    /**
     * Runs for any removed child. obj1 must be the String name of a menu item; that item drops its
     * component, and the menu reopens only if the application has focus.
     */
    public void childRemoved(int i, Object obj, Object obj1) {
        MenuItem menuitem = getMenuItem((String)obj1);
        if(menuitem != null)
            menuitem.clearComponent();
        if(proxy.isAppInFocus())
            openMe();
    }

    protected void onDispose() {
        // Teardown runs once, because confirm_timer is set to null at the end. Cancelling also
        // reaches NULL_TIMER when no erase ever ran.
        if(confirm_timer != null) {
            confirm_timer.cancel();
            getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
            confirm_timer = null;
        }
    }

    /**
     * Softkeys for the unsaved-edits page: NO first, then SAVE, with the third slot left null. The
     * choice is handled in judgeConfrimerSoftkeyFeatureInvoked.
     */
    private Feature[] getConfirmFeatures() {
        Feature afeature[] = {
            null, null, null
        };
        afeature[0] = Features.createApplicationFeature(Features.NO, 1016);
        afeature[1] = Features.createApplicationFeature(Features.SAVE, 1046);
        return afeature;
    }

    protected void onRevert() {
        // The menu items are snapshotted as an array first. The revert is reported to the mediator
        // only if something was modified, but the modified flag is cleared either way and every
        // item's child model still gets REVERT.
        Object aobj[] = getElements().get().toArray();
        if(SettingsMediatorFactory.getMediator().isModified())
             SettingsMediatorFactory.getMediator().settingsReverted(theMenu.name);

        SettingsMediatorFactory.getMediator().modified(false);
        for(int i = 0; i < aobj.length; i++)
            notifyChildModel(SettingsHmvcEvents.REVERT, getName(), this, ((MenuItem)aobj[i]).getName());

        TraceDefaults.traceInterface.error(getClass().getName(), "CancelFeatureInvoked", "---------------------- Status change to NOT_SAVE");
        // The notification is shown even when nothing had been modified.
        getApplicationProxy().startNotification(PhraseTags.getPhraseText(394), 3000, 0);
    }

    protected void onApply() {
        // Here canCommit is called with true, whereas applyValue's check passes false. COMMIT then
        // reaches every item's child model before the modified flag is cleared.
        Object aobj[] = getElements().get().toArray();
        SettingsMediatorFactory.getMediator().canCommit(theMenu.name, true);
        for(int i = 0; i < aobj.length; i++)
            notifyChildModel(SettingsHmvcEvents.COMMIT, getName(), this, ((MenuItem)aobj[i]).getName());

        SettingsMediatorFactory.getMediator().modified(false);
        // UPDATE_SK goes out in a second pass after modified(false), so children handling it
        // already see the flag cleared.
        for(int i = 0; i < aobj.length; i++)
            notifyChildModel(SettingsHmvcEvents.UPDATE_SK, getName(), this, ((MenuItem)aobj[i]).getName());

        SettingsMediatorFactory.getMediator().settingsSaved(theMenu.name);
        getApplicationProxy().startNotification(PhraseTags.getPhraseText(364), 3000, 0);
        // Extra pages are disposed last, so a confirm or ResetTrustList page that led here closes
        // once the commit is done.
        disposeChildren();
    }

    /**
     * For the two IP configuration menus, pending TFTP edits are reported first, then both alert
     * checks run, then canCommit(false) decides. Only those two menus set dhcpenabled and
     * isalttftp. For any other menu both stay null, so the final branch opens the error page with
     * whatever canCommit returned.
     */
    protected void applyValue() {
        BooleanProperty dhcpenabled = null;
        BooleanProperty isalttftp = null;
        if(theMenu.name.equals("IPv4 Configuration")) {
            dhcpenabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled");
            isalttftp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.alternatetftp");
            SettingsMediatorFactory.getMediator().isTftpsChanged();
            // Each TFTP address with a pending provisional value is reported to the mediator by
            // property name before the commit check runs.
            if(SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress1").getProvisionalIF().hasProvisionalValue()){
        		SettingsMediatorFactory.getMediator().tftpChangingFromUI("device.settings.network.tftpaddress1");
            }
            if(SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress2").getProvisionalIF().hasProvisionalValue()){
        		SettingsMediatorFactory.getMediator().tftpChangingFromUI("device.settings.network.tftpaddress2");
            }           
        } else
        if(theMenu.name.equals("IPv6 Configuration")) {
            dhcpenabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpenabled");
            isalttftp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6alternatetftp");
            SettingsMediatorFactory.getMediator().isIpv6TftpsChanged();
            if(SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6tftpaddress1").getProvisionalIF().hasProvisionalValue()){
        		SettingsMediatorFactory.getMediator().tftpChangingFromUI("device.settings.network.ipv6tftpaddress1");
            }
            if(SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6tftpaddress2").getProvisionalIF().hasProvisionalValue()){
        		SettingsMediatorFactory.getMediator().tftpChangingFromUI("device.settings.network.ipv6tftpaddress2");
            }
        }
        
        // Check if tftp addresses changed and alert user applying this change cause status change
        int edgeAlertReason = shouldDisplayTFTPChangeAlert();
        // Both checks run before canCommit, so a mode change made inside
        // shouldDisplayTFTPChangeAlert takes place even if the commit is then refused.
        boolean shouldDisplayTLInstalledAlert = shouldDisplayTLInstalledAlert();
        // The returned message picks the path: when it equals the empty string and this is an IP
        // menu, the commit path is taken; otherwise the message is shown on the error page.
        String errMsg = SettingsMediatorFactory.getMediator().canCommit(theMenu.name, false);
        if(errMsg.equals("") && dhcpenabled != null && isalttftp != null)
        {	
            
            // Reasons 1 and 2 open the ResetTrustList page carrying that reason, and nothing is
            // committed here.
            if(edgeAlertReason == EDGE_ALERT_REASON_TRY_EDGE_MODE || edgeAlertReason == EDGE_ALERT_REASON_TRY_CUCM_MODE) 
            { 
                //Display TFTP status change alert reason
                resetTrustListAlert(edgeAlertReason); 
            } else 
            {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "applyValue", " >>> auto select accessMode, isTFTPAvailable-native=" + EdgeUtilities.isTFTPAvailable() + " isTFTPAvailable-java=" + isTFTPAvailable(getName()));

                // With no edge reason but shouldDisplayTLInstalledAlert true, the ResetTrustList
                // page still opens with the computed reason. Only when neither alert applies does
                // onApply commit at once.
                if(shouldDisplayTLInstalledAlert) { 
                    resetTrustListAlert(edgeAlertReason); 
                } else {
                    onApply();
                }
            }
    	} else {
            // Error path: the message is flashed as a notification and then shown in a
            // JudgeConfirmer whose only softkey is the BACK from getApplyErrorFeatures; that BACK
            // later removes applyComp.
            hasExtraInfoPage = true;
            getApplicationProxy().startNotification(errMsg, 3000, 0);
            applyComp = new JudgeConfirmer(getApplicationProxy(), PhraseTags.getPhraseText(1321), getApplyErrorFeatures(), new Confirmer.MyData(Skin.RESOURCE_ICON_ALERT, null, null, errMsg), this);
            addChild(applyComp);
            openChild(applyComp.getName());
    	}
    }

    /**
     * A single BACK feature with softkey type 1. It is protected so a subclass can give the error
     * page other softkeys.
     */
    protected Feature[] getApplyErrorFeatures() {
        Feature afeature[] = {
            null
        };
        afeature[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        return afeature;
    }

    protected void featureInvoked(Feature feature, int i) {
    	// Features are matched on their data: APPLY, REVERT and BACK are handled here, and
    	// anything else goes to EditMenuModel. BACK closes the menu at once only when the mediator
    	// reports no modifications. Otherwise it opens the NO/SAVE page, whose reply arrives in
    	// judgeConfrimerSoftkeyFeatureInvoked.
    	if(feature.getData().equals(Features.APPLY)) {
    		applyValue();
    	} else if(feature.getData().equals(Features.REVERT)) {
    		onRevert();
    	} else if(feature.getData().equals(Features.BACK)) {
    		if(SettingsMediatorFactory.getMediator().isModified()) {
                hasExtraInfoPage = true;
                ConfirmComp = new JudgeConfirmer(getApplicationProxy(), PhraseTags.getPhraseText(1321), getConfirmFeatures(), new Confirmer.MyData(Skin.RESOURCE_ICON_ALERT, null, null, PhraseTags.getPhraseText(1506)), this);
                addChild(ConfirmComp);
                openChild(ConfirmComp.getName());
    		} else {
    			closeMe();
    		}
    	} else {
    		super.featureInvoked(feature, i);
    	}
    }

    /**
     * Handles softkeys from the pages opened here. NO reverts, closes every extra page and removes
     * the menu. BACK is offered only by the apply-error page, so it removes applyComp. SAVE
     * retries applyValue.
     */
    public void judgeConfrimerSoftkeyFeatureInvoked(Feature feature, int i, ComponentModel componentmodel) {
        if(feature.getData().equals(Features.NO)) {
            onRevert();
            disposeChildren();
            removeMe();
            hasExtraInfoPage = false;
        } else
        if(feature.getData().equals(Features.BACK)) {
            ((ConfirmModel)applyComp.getModel()).myRemoveMe();
            hasExtraInfoPage = false;
        } else
        if(feature.getData().equals(Features.SAVE)) {
            applyValue();
            // onApply disposes the extra pages, so a nonzero count here means applyValue opened an
            // error or ResetTrustList page instead. In that case the menu stays open beneath that
            // page.
            if(getExtraChildCount() == 0) {
                disposeChildren();
                removeMe();
                hasExtraInfoPage = false;
            }
        }
    }
    
    /**
     * Acts only after processErase has set EraseComp. A soft-reset timer erases through the
     * mediator with this menu's label. Any other timer name calls ISecurity.eraseCTL and then
     * IReset.hardResetRequest. In every case the edits are then committed with onApply.
     */
    private final class MyTimerListener implements ITimerListener
    {

        public final void timerFired(Timer timer)
        {
            if(EraseComp != null)
            {
                if(timer.timerName.equals(ERASE_TIMER_FOR_SOFTRESET))
                	SettingsMediatorFactory.getMediator().erase("CTL",getLabel());
                else
                {
                    ((ISecurity)SystemManager.getService(newEditMenuModel.iSecurityClass != null ? newEditMenuModel.iSecurityClass : (newEditMenuModel.iSecurityClass = newEditMenuModel.classForName("cip.sec.ISecurity"))).getInterface(newEditMenuModel.iSecurityClass != null ? newEditMenuModel.iSecurityClass : (newEditMenuModel.iSecurityClass = newEditMenuModel.classForName("cip.sec.ISecurity")))).eraseCTL();
                    ((IReset)SystemManager.getService(newEditMenuModel.iResetClass != null ? newEditMenuModel.iResetClass : (newEditMenuModel.iResetClass = newEditMenuModel.classForName("cip.sys.IReset"))).getInterface(newEditMenuModel.iResetClass != null ? newEditMenuModel.iResetClass : (newEditMenuModel.iResetClass = newEditMenuModel.classForName("cip.sys.IReset")))).hardResetRequest();
                }
                // The commit follows the erase or the reset request within the same callback, and
                // the extra-page flag is cleared only after it.
                onApply();
                hasExtraInfoPage = false;
            }
        }

        /**
         * Cancellation needs no work; only a fired timer carries the erase flow on.
         */
        public final void timerCanceled(Timer timer)
        {
        }

        private MyTimerListener()
        {
        }
    }
    
    /**
     * Opens the erase progress page and then starts a timer built on timerProxy with duration 2000
     * and the given name. The erase itself runs later in MyTimerListener.timerFired, which tells
     * soft from hard by that name.
     */
    private void processErase(String timername) {
       	 hasExtraInfoPage = true;
         EraseComp = new Confirmer(getApplicationProxy(), PhraseTags.getPhraseText(1325), null, new Confirmer.MyData(null, null, null, true, PhraseTags.getPhraseText(1327)), this);
         addChild(EraseComp);
         openChild(EraseComp.getName());
         int time = 2000; 
         // An existing timer is cancelled and replaced, so the timer always carries the name of
         // this request, and timerFired branches on that name.
         if(!confirm_timer.equals(Timer.NULL_TIMER))
             confirm_timer.cancel();
         confirm_timer = new Timer(timerProxy, time, 1, timername);
    }

    /**
     * obj1 must be an Integer. For ERASE, 0 selects the soft-reset timer and any other value the
     * hard-reset timer. For CONTINUE, a nonzero value requests a hard reset after committing.
     * Other event codes are ignored.
     */
    protected void myPerformAction(int i, Object obj, Object obj1) {
        switch(i)
        {
        case SettingsHmvcEvents.ERASE: 
        	String timername;
            int hardreset = (Integer)obj1;
            if(hardreset == 0) timername = ERASE_TIMER_FOR_SOFTRESET;
            else timername = ERASE_TIMER_FOR_HARDRESET;
            processErase(timername);
            break;

        case SettingsHmvcEvents.CONTINUE: 
            // CONTINUE commits at once without any erase, and the reset request comes only after
            // the commit.
            onApply();
            hasExtraInfoPage = false;
            int hardReset = (Integer)obj1;
            if(hardReset != 0)
                ((IReset)SystemManager.getService(newEditMenuModel.iResetClass != null ? newEditMenuModel.iResetClass : (newEditMenuModel.iResetClass = newEditMenuModel.classForName("cip.sys.IReset"))).getInterface(newEditMenuModel.iResetClass != null ? newEditMenuModel.iResetClass : (newEditMenuModel.iResetClass = newEditMenuModel.classForName("cip.sys.IReset")))).hardResetRequest();
            break;
        }
    }	 

    /**
     * Compares the committed and the current (provisional-aware) TFTP addresses of this menu's
     * address family and may call EdgeUtilities.changeToCUCMMode. As written here, the value
     * returned is the EDGE_ALERT_REASON_NA set at the start. It is protected, so a subclass can
     * return 1 or 2.
     */
    protected int shouldDisplayTFTPChangeAlert() {
    	int alertReason = EDGE_ALERT_REASON_NA;

        IPAddressingModeProperty ipAddModeProp = (IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
        // Without a valid IPv4 mode, the device is switched to call-manager mode further down.
        boolean ipv4valid = ipAddModeProp.ipV4ModeValid();

        boolean isip1chang = false;
        boolean dhcpenable = false;
        boolean isip2chang = false;
        boolean dhcpenable2 = false;
        String tftpenable = "";
        String tftpenable2 = "";
        String tftp1Persist = "";
        String tftp2Persist = "";
        // These hold the other family's current TFTP addresses: IPv6 ones on the IPv4 menu and
        // IPv4 ones on the IPv6 menu.
        String ipv6tftpenable1 = "";
        String ipv6tftpenable2 = "";
        
        boolean oldtftp = false;
        boolean newtftp = false;
        // The access mode feeds the decision below; registration appears only in the trace.
        int deviceAccessMode = EdgeUtilities.getDeviceAccessMode();
        boolean registered = EdgeUtilities.isRegistered();
        if(theMenu.name.equals("IPv4 Configuration")) {
            isip1chang = Property.propertyChanged("device.settings.network.tftpaddress1");
            tftp1Persist = getStringPropertyPersistentValue("device.settings.network.tftpaddress1");
            tftpenable = getStringPropertyValue("device.settings.network.tftpaddress1");

            isip2chang = Property.propertyChanged("device.settings.network.tftpaddress2");
            tftp2Persist = getStringPropertyPersistentValue("device.settings.network.tftpaddress2");
            tftpenable2 = getStringPropertyValue("device.settings.network.tftpaddress2");

            // The DHCP change flag and value are used only in the trace below.
            dhcpenable = Property.propertyChanged("device.settings.network.dhcpenabled");
            dhcpenable2 = getBooleanPropertyValue("device.settings.network.dhcpenabled");
    		ipv6tftpenable1 = getStringPropertyValue("device.settings.network.ipv6tftpaddress1");
    		ipv6tftpenable2 = getStringPropertyValue("device.settings.network.ipv6tftpaddress2");

            // A change flag is dropped when both the committed and the current value are empty, so
            // a blank-to-blank edit does not count.
            if(isip1chang && IpAddress.isEmptyIPv4Addr(tftp1Persist) && IpAddress.isEmptyIPv4Addr(tftpenable)) {
                isip1chang = false;
            }
            if(isip2chang && IpAddress.isEmptyIPv4Addr(tftp2Persist) && IpAddress.isEmptyIPv4Addr(tftpenable2)) {
                isip2chang = false;
            }

            // oldtftp means some committed address of this family is set, and newtftp means some
            // current one is.
            oldtftp = !(IpAddress.isEmptyIPv4Addr(tftp1Persist)) || !(IpAddress.isEmptyIPv4Addr(tftp2Persist));
            newtftp = !(IpAddress.isEmptyIPv4Addr(tftpenable)) || !(IpAddress.isEmptyIPv4Addr(tftpenable2));
            // In dual-stack mode, a current address in the other family makes both oldtftp and
            // newtftp true.
            if(dualStack()) {
            	oldtftp = oldtftp || !(IpAddress.isEmptyIPv6Addr(ipv6tftpenable1)) || !(IpAddress.isEmptyIPv6Addr(ipv6tftpenable2));
            	newtftp = newtftp || !(IpAddress.isEmptyIPv6Addr(ipv6tftpenable1)) || !(IpAddress.isEmptyIPv6Addr(ipv6tftpenable2));
            }
    	}
    	else
    	if(theMenu.name.equals("IPv6 Configuration")) {
            isip1chang = Property.propertyChanged("device.settings.network.ipv6tftpaddress1");

            tftp1Persist = getStringPropertyPersistentValue("device.settings.network.ipv6tftpaddress1");
            tftpenable = getStringPropertyValue("device.settings.network.ipv6tftpaddress1");
            
            isip2chang = Property.propertyChanged("device.settings.network.ipv6tftpaddress2");
            tftp2Persist = getStringPropertyPersistentValue("device.settings.network.ipv6tftpaddress2");
            tftpenable2 = getStringPropertyValue("device.settings.network.ipv6tftpaddress2");

            dhcpenable = Property.propertyChanged("device.settings.network.ipv6dhcpenabled");
            dhcpenable2 = getBooleanPropertyValue("device.settings.network.ipv6dhcpenabled");
    		ipv6tftpenable1 = getStringPropertyValue("device.settings.network.tftpaddress1");
    		ipv6tftpenable2 = getStringPropertyValue("device.settings.network.tftpaddress2");

            // Same rules as the IPv4 branch, with the IPv6 emptiness test for this family and the
            // IPv4 test for the other.
            if(isip1chang && IpAddress.isEmptyIPv6Addr(tftp1Persist) && IpAddress.isEmptyIPv6Addr(tftpenable)) {
                isip1chang = false;
            }
            if(isip2chang && IpAddress.isEmptyIPv6Addr(tftp2Persist) && IpAddress.isEmptyIPv6Addr(tftpenable2)) {
                isip2chang = false;
            }
            
            oldtftp = !(IpAddress.isEmptyIPv6Addr(tftp1Persist)) || !(IpAddress.isEmptyIPv6Addr(tftp2Persist));
            newtftp = !(IpAddress.isEmptyIPv6Addr(tftpenable)) || !(IpAddress.isEmptyIPv6Addr(tftpenable2));
            if(dualStack()) {
            	oldtftp = oldtftp || !(IpAddress.isEmptyIPv4Addr(ipv6tftpenable1)) || !(IpAddress.isEmptyIPv4Addr(ipv6tftpenable2));
            	newtftp = newtftp || !(IpAddress.isEmptyIPv4Addr(ipv6tftpenable1)) || !(IpAddress.isEmptyIPv4Addr(ipv6tftpenable2));
            }
    	}

        TraceDefaults.traceInterface.debug(getClass().getName(), "shouldDisplayTFTPChangeAlert", "[shouldDisplayTFTPChangeAlert] menuName= " + theMenu.name
        		+ ", tftp1Changed =" + isip1chang + " (" + tftp1Persist + " -> " + tftpenable + ")"
        		+ ", tftp2Changed =" + isip2chang + " (" + tftp2Persist + " -> " + tftpenable2 + ")"
        		+ ", otherTftp1 =" + ipv6tftpenable1 + ", otherTftp2 =" + ipv6tftpenable2
        		+ ", dhcpenable-Changed =" +dhcpenable+ ", dhcpenabled =" +dhcpenable2
        		+ ", deviceMode =" + DeviceAccessModeProperty.deviceAccessModeToString(deviceAccessMode,false) + " (" + deviceAccessMode + ")"
        		+ ", registered =" + registered
        		+ ", oldTftpAvailable =" + oldtftp + ", newTftpAvailable =" + newtftp
                        + ", service mode:" + DeviceAccessModeProperty.deviceAccessModeToString(DeviceAccessModeProperty.getMode(),false)
        		+ ", service state:" + EdgeStateProperty.toString(EdgeStateProperty.getState(),false));
        
        // Example: both committed IPv4 addresses are empty, the user fills in the first, and there
        // is no dual stack. Then isip1chang is true, oldtftp false and newtftp true, so with
        // access mode 0 and no TFTP bypass, changeToCUCMMode is called. Clearing both addresses
        // instead gives oldtftp true and newtftp false, and nothing is called.
        if(!ipv4valid)
        	EdgeUtilities.changeToCUCMMode();
        else
        if((isip1chang || isip2chang) && (!oldtftp || newtftp)) {
        	// The inner test narrows the outer one to going from no address to some address.
        	if(!oldtftp && newtftp && deviceAccessMode == 0 && !(EdgeUtilities.isTftpBypassed()))
        		EdgeUtilities.changeToCUCMMode();
         }

        TraceDefaults.traceInterface.debug(getClass().getName(), "shouldDisplayTFTPChangeAlert", " returns alert-reason: " + alertReason);
 	return alertReason;
    }

    /**
     * The four flags hold IpAddress emptiness results, so the method returns true when any of the
     * four TFTP addresses is non-empty. The first test reads theMenu.name and the second reads
     * menuName. When neither matches, all flags keep their initial true and the result is false.
     */
    protected boolean isTFTPAvailable(String menuName) {
    	boolean available = false;
    	boolean notEmptyTFTP = false;
    	boolean otherNotEmpty = false;
    	boolean notEmptyTFTP1 = true;
    	boolean notEmptyTFTP2 = true; 
    	boolean notEmptyIPv6TFTP1 = true;
    	boolean NotEmptyIPv6TFTP2 = true; 
    	String tftp1Addr   = "";
    	String tftp2Addr = "";
    	String tftp3Addr   = "";
    	String tftp4Addr = "";
    	if(theMenu.name.equals("IPv4 Configuration")) {
    		tftp1Addr = getStringPropertyValue("device.settings.network.tftpaddress1");
    		tftp2Addr = getStringPropertyValue("device.settings.network.tftpaddress2");
    		tftp3Addr = getStringPropertyValue("device.settings.network.ipv6tftpaddress1");
    		tftp4Addr = getStringPropertyValue("device.settings.network.ipv6tftpaddress2");
    		notEmptyTFTP1 = IpAddress.isEmptyIPv4Addr(tftp1Addr);
    		notEmptyTFTP2 = IpAddress.isEmptyIPv4Addr(tftp2Addr);
    		notEmptyIPv6TFTP1 = IpAddress.isEmptyIPv6Addr(tftp3Addr);
    		NotEmptyIPv6TFTP2 = IpAddress.isEmptyIPv6Addr(tftp4Addr); 
    	}
    	else
    	if(menuName.equals("IPv6 Configuration")) {
    		tftp1Addr = getStringPropertyValue("device.settings.network.ipv6tftpaddress1");
    		tftp2Addr = getStringPropertyValue("device.settings.network.ipv6tftpaddress2");
    		tftp3Addr = getStringPropertyValue("device.settings.network.tftpaddress1");
    		tftp4Addr = getStringPropertyValue("device.settings.network.tftpaddress2");
    		notEmptyTFTP1 = IpAddress.isEmptyIPv6Addr(tftp1Addr);
    		notEmptyTFTP2 = IpAddress.isEmptyIPv6Addr(tftp2Addr);
    		notEmptyIPv6TFTP1 = IpAddress.isEmptyIPv4Addr(tftp3Addr);
    		NotEmptyIPv6TFTP2 = IpAddress.isEmptyIPv4Addr(tftp4Addr); 
    	}
    	notEmptyTFTP = notEmptyTFTP1 && notEmptyTFTP2;
    	otherNotEmpty = notEmptyIPv6TFTP1 && NotEmptyIPv6TFTP2; 
    	available = !notEmptyTFTP || !otherNotEmpty;
    	return available;
    }
    
    /**
     * Returns true only when a TFTP address changed, or DHCP was changed and is now enabled, and
     * the ctlinfo property also reports isCtlInstalled or isItlInstalled. For example, turning
     * DHCP off alone returns false. Menus other than the two IP ones leave every flag false.
     */
    protected boolean shouldDisplayTLInstalledAlert() {
        boolean retValue = false;
        boolean isIP1chang = false;
        boolean isIP2chang = false;
        boolean isDHCPchang = false;
        boolean dhcpenable = false;

        if(theMenu.name.equals("IPv4 Configuration")) {
            isIP1chang = Property.propertyChanged("device.settings.network.tftpaddress1");
            isIP2chang = Property.propertyChanged("device.settings.network.tftpaddress2");
            isDHCPchang = Property.propertyChanged("device.settings.network.dhcpenabled");
            dhcpenable = getBooleanPropertyValue("device.settings.network.dhcpenabled");        
        } else if(theMenu.name.equals("IPv6 Configuration")) {
            isIP1chang = Property.propertyChanged("device.settings.network.ipv6tftpaddress1");
            isIP2chang = Property.propertyChanged("device.settings.network.ipv6tftpaddress2");
            isDHCPchang = Property.propertyChanged("device.settings.network.ipv6dhcpenabled");
            dhcpenable = getBooleanPropertyValue("device.settings.network.ipv6dhcpenabled");	
        }

         TraceDefaults.traceInterface.debug("IPv4SettingModel", "IPv4SettingModel", "[shouldDisplayTLInstalledAlert] menuName= " + theMenu.name
             + ", tftp1Changed: =" + isIP1chang
             + ", tftp2Changed: =" + isIP2chang
             + ", dhcpenable-Changed: =" + isDHCPchang
             + ", dhcpenabled?=" + dhcpenable);

            if(isIP1chang || isIP2chang || (isDHCPchang && dhcpenable)) {
            CtlInfoProperty prop = (CtlInfoProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinfo");
            if(prop.isCtlInstalled() || prop.isItlInstalled())
                retValue = true;
        }

        return retValue;
    }
    
    /**
     * Returns the provisional value when one is pending, otherwise the stored one. A blank name or
     * any Throwable, such as a failed cast for a property of another type, gives false.
     */
    protected boolean getBooleanPropertyValue(String propName) {
        boolean propValue = false;
        if(propName == null || propName.trim().equals("")) {
            return false;
        } else {
            try {
                propValue = ((BooleanProperty)Property.getProperty(propName)).getValue();
                if(Property.getProperty(propName).getProvisionalIF().hasProvisionalValue())
                    propValue = ((Boolean)Property.getProperty(propName).getProvisionalIF().getProvisionalValue()).booleanValue();
            }
            catch(Throwable t) {
                propValue = false;
            }
        }
        return propValue;
    }
    
    /**
     * Returns the value as currently edited: the provisional value when pending, else the stored
     * one. A blank name, an unknown property or a non-StringProperty gives the empty string.
     */
    protected String getStringPropertyValue(String propName) {
        String propValue = "";
        if(propName == null || propName.trim().equals("")) {
            return propValue;
        }
        else {
            Property prop;
            if (!Property.propertyExists(propName))
                return propValue;
            prop = Property.getProperty(propName);
            if(prop instanceof StringProperty){
                StringProperty sprop = (StringProperty)prop;
                propValue = sprop.getValue();
                if(sprop.getProvisionalIF().hasProvisionalValue()) {
	            propValue = (String)sprop.getProvisionalIF().getProvisionalValue();
                }
            }
        }
        return propValue;
    }
    
    /**
     * Uses the same lookup as getStringPropertyValue but never reads the provisional value, so it
     * returns the committed value. shouldDisplayTFTPChangeAlert uses it as the before-edit state.
     */
    protected String getStringPropertyPersistentValue(String propName) {
        String propValue = "";
        if(propName == null || propName.trim().equals("")) {
            return propValue;
        }
        else {
            Property prop;
            if (!Property.propertyExists(propName))
                return propValue;
            prop = Property.getProperty(propName);
            if(prop instanceof StringProperty){
                StringProperty sprop = (StringProperty)prop;
                propValue = sprop.getValue();
            }
        }
        return propValue;
    }
    
    /**
     * False when the addressing-mode property does not exist; otherwise the property's
     * operateInDualIpMode result.
     */
    private static final boolean dualStack() {
        if(Property.propertyExists("device.settings.config.ipaddressingmode")) {
            IPAddressingModeProperty ipAddModeProp = (IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
            return ipAddModeProp.operateInDualIpMode();
        }
        return false;	
    }
    
    /**
     * Each call builds a new ResetTrustList item carrying the reason in its MyData, then adds and
     * opens it; rtChild keeps only the latest one.
     */
    private void resetTrustListAlert(int resetReason) {
        hasExtraInfoPage = true;
        MenuItems menuitems = new MenuItems("ResetTrustList");
        ResetTrustList trustList = new ResetTrustList();
        ComponentFeature componentfeature = new ComponentFeature("Reset TrustList", true, 0, new ResetTrustList.MyData(resetReason));
        rtChild = trustList.createItem(menuitems, "", getApplicationProxy(), componentfeature);
        addChild(rtChild);
        openChild(rtChild.getName());
    }

    
    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError with the original as its cause, so a
     * missing service class fails as an unchecked error at the lookup in timerFired or
     * myPerformAction.
     */
    static Class  classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

}
