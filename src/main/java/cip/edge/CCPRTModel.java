/*
 * Runs a menu screen where the user sets a date, a time and a problem description and submits them
 * as a problem report. Submitting starts a ProblemReportingTool, and the tool's progress comes
 * back through the "device.settings.config.prt.state" property, which this model listens to. The
 * form values, the running tool and the listener registration are kept in static fields, so they
 * outlive a disposed model, and the constructor moves the listener from the previous model to the
 * new one. While connectingThrobber is set, keys, actions and softkeys are blocked and a progress
 * toast shows the latest prompt. reportCompleted ends a run with a Confirmer dialog when the app
 * is in focus, or with a notification toast when it is not, and clear resets all shared state.
 */
package cip.edge;

import cip.app.Feature;
import cip.app.INotifier;
import cip.app.KeypadKey;
import cip.callui.TraceDefaults;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Skin;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.go4.InputItem;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.prt.PRTHttpResults;
import cip.prt.PRTStateProperty;
import cip.prt.ProblemReportingTool;
import cip.prt.PrtUtil;
import cip.setg.DrawInfo;
import cip.sys.SystemManager;
import cip.toast.Toast;
import cip.util.Iterator;
import cip.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Business model for CCPRT menu item.
 */
public class CCPRTModel extends MenuModel implements IPropertyListener {
    /**
     * Set while a report is running. It is static, so a newly built model can see that a report
     * started by an earlier instance is still in progress; while it is true, input and softkeys
     * are ignored.
     */
    public static boolean connectingThrobber = false;

    /**
     * Placeholder text shown in the description item until savePD stores a real one; clear
     * restores it.
     */
    private static String defaultDescValue = PhraseTags
            .getPhraseText(5024);

    /**
     * Whether times are shown and parsed in 24-hour form. It is read from TimeFormat once per
     * construction.
     */
    boolean is24 = false;

    /**
     * Displayed date text in month/day/year order with slashes, built by formatRawDate or set by
     * saveDate.
     */
    private static String dateValue = "";

    private static String timeValue = "";

    /**
     * Text shown in the menu item. It is kept apart from problemDesc, which is the text actually
     * submitted.
     */
    private static String problemDescValue = defaultDescValue;

    private static String problemDesc = null;

    /**
     * Numeric fields handed to ProblemReportingTool. formatRawDate fills the date parts, and
     * submit re-derives all five from the displayed strings.
     */
    private static int month, date, year, hour, minute;

    private static ProblemReportingTool prt = null;
    private static PRTStateProperty prtStateProperty = null;

    /**
     * The live model, or null after dispose or clear. reportCompleted and showProgressToast check
     * it before touching the UI.
     */
    private static CCPRTModel instance = null;
    // Disposed instance still registered as state listener while a report runs.
    private static CCPRTModel disposedInstance = null;
    /**
     * Set when a report ends without success while no model is in focus. It stops dispose from
     * clearing the form, so the user can retry.
     */
    private static boolean reportFail = false;
    private static PRTHttpResults prtHttpResult;
    //Used to store toast string that describes what the throbber is connecting
    private static String prompt = "";
    /**
     * Model that preceded this one; getValue detaches the state listener from it.
     */
    private CCPRTModel oldInstance = null;

    private Confirmer confirmComponent = null;
    private Toast toast = null;
    private INotifier notifier = null;

    public CCPRTModel(String name, MenuItems menu, String description,
            ItemComponentInterface menuModel, Feature feature) {
        super(name, menu, description, menuModel, feature,
                0, 1016);
        // This must read instance before it is replaced below. It falls back to a model that was
        // disposed mid-report, because that model is still registered as a listener.
        oldInstance = (instance != null) ? instance : disposedInstance;
        disposedInstance = null;
        instance = this;
        // Set before getValue, because formatRawTime uses it to decide whether to append the
        // meridiem.
        is24 = TimeFormat.getUseMilitaryTime();
        getValue();
        // After a failure reported by toast, the new screen starts unblocked so the kept form can
        // be edited and submitted again.
        if (reportFail)
            connectingThrobber = false;
        setFullData(this);
    }

    public static CCPRTModel getInstance() {
        return instance;
    }

    /**
     * With no report running, the date and time are reset to now. With a report running, the state
     * listener is moved to this model. In both cases the list is then rebuilt and any saved
     * progress prompt is shown again.
     */
    public void getValue() {
        setTitle(PhraseTags.getPhraseText(5027));

        if (theMenu == null) {
            theMenu = new MenuItems("CCPRT menu");
        }
        if (!connectingThrobber) {
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            // The date and time are refreshed from the clock only when no report is in progress,
            // so a running report keeps the values it was submitted with.
            formatRawDate();
            formatRawTime();
        } else {
            // Moves the listener from the previous model, so state callbacks reach a model that
            // can still show UI and not one that has gone away.
            if (prtStateProperty != null && oldInstance != null) {
                prtStateProperty.removeListener(oldInstance);
            }
            // The property is fetched here if a previous clear or reportCompleted released it.
            if (prtStateProperty == null) {
                prtStateProperty = (PRTStateProperty) Property
                        .getProperty("device.settings.config.prt.state");
            }
            prtStateProperty.addListener(this);

        }
        createList();

        // Restores the progress toast a previous model was showing, using the prompt kept in the
        // static field.
        if (connectingThrobber && !prompt.equals("")) {
            showProgressToast(true, prompt);
        }
    }

    private void formatRawDate() {
        long time = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // The first two characters of the Calendar year string are put in front of the TimeFormat
        // text to form strYear.
        String yearPrefix = Integer.toString(cal.get(Calendar.YEAR))
                .substring(0, 2);

        String strMonth = TimeFormat.getTimeString(
                2, time);
        String strDay = TimeFormat.getTimeString(
                5, time);
        String strYear = yearPrefix
                + TimeFormat.getTimeString(1,
                        time);

        // parseInt throws NumberFormatException on non-numeric text, and nothing in this method
        // catches it.
        year = Integer.parseInt(strYear);
        month = Integer.parseInt(strMonth);
        date = Integer.parseInt(strDay);
        // Uses the same slash layout that parseDate splits back into month, date and year at
        // submit time.
        dateValue = strMonth + "/" + strDay + "/" + strYear;
    }

    private void formatRawTime() {
        long time = System.currentTimeMillis();
        String strHour = TimeFormat.getTimeString(
                10, time);
        String strMinute = TimeFormat.getTimeString(
                12, time);
        String strMeridiem = TimeFormat.getTimeString(
                -1, time);
        if (strMeridiem != "") {
            strMeridiem = strMeridiem.toUpperCase();
        }
        // In 12-hour mode the uppercased meridiem follows a space. For example, "03", "05" and
        // "pm" give "03:05 PM"; parseTo24H depends on that uppercase suffix.
        timeValue = strHour + ":" + strMinute
                + (is24 ? "" : (" " + strMeridiem));
    }

    /**
     * Get model's softkey features.
     * 
     * @return features
     */
    protected Feature[] getFeatures() {
        // Back, submit and edit. updateFeatureSet later enables or disables the whole set
        // together.
        Feature[] features = new Feature[3];
        features[0] = Features.createApplicationFeature(Features.BACK,
                1016).setSKType(1);
        features[1] = Features.createApplicationFeature(Features.SUBMIT);
        features[2] = Features.createApplicationFeature(Features.EDIT);
        return features;
    }

    /**
     * The progress toast is hidden whenever the screen leaves view; resumeMe shows it again from
     * the shared prompt.
     */
    protected void deactivated() {
        super.deactivated();
        hideProgressToast();
    }

    protected void pauseMe() {
        super.pauseMe();
        hideProgressToast();
    }

    protected void resumeMe() {
        super.resumeMe();
        // showProgressToast hides the toast when the prompt is empty, so resuming with no report
        // running shows nothing.
        showProgressToast(true, prompt);
    }

    public void activated() {
        activate();
        setFullData(this);
    }

    protected void dispose() {
        info("CCRPTModel dispose");

        // dispose the menu items
        Iterator iter = theMenu.itemMenuList.listIterator();
        MenuItem item;
        while (iter.hasNext()) {
            item = (MenuItem) iter.next();
            item.dispose();
        }
        theMenu.itemMenuList.clear();
        // The shared form and report state are kept while a report runs or after an unfocused
        // failure, so the next model built by the constructor can pick them up.
        if (!isConnectingThrobber() && !reportFail) {
            clear(false);
        }
        // Lets the next constructor find this model and remove it as a state listener, since it
        // stays registered until then.
        if (isConnectingThrobber())
            disposedInstance = this;
        instance = null;
    }

    protected void featureInvoked(Feature feature, int modelStack) {
        // Each branch returns early while a report runs, so the screen cannot be left or changed
        // mid-report.
        if (feature.getData().equals(Features.BACK)) {
            if (connectingThrobber)
                return;
            removeMe();
        } else if (feature.getData().equals(Features.SUBMIT)) {
            if (connectingThrobber)
                return;
            submit();
        } else if (feature.getData().equals(Features.EDIT)) {
            if (connectingThrobber)
                return;
            // The editor is chosen by the highlighted item's position, which matches the order
            // createList adds items: 0 date, 1 time, 2 description.
            MenuItem theSelectedItem = (MenuItem) getListItem(highlitedName);
            int currentItemIndex = theMenu.getMenuList().indexOf(
                    theSelectedItem);
            if (currentItemIndex == 0) {
                ComponentFeature parentFeature = new ComponentFeature(PhraseTags
                        .getPhraseText(5021),
                        true,
                        0, "");
                // The date editor opens with the current dateValue; it later stores its result
                // through saveDate.
                Component comp = new DateOfPMenu()
                        .createItem(dateValue, "", getApplicationProxy(),
                                parentFeature);
                addChild(comp);
                openChild(comp.getName());
            } else if (currentItemIndex == 1) {
                ComponentFeature parentFeature = new ComponentFeature(PhraseTags
                        .getPhraseText(5022),
                        true,
                        0,
                        "");
                Component comp = new TimeOfPMenu()
                        .createItem(timeValue, "", getApplicationProxy(),
                                parentFeature);
                addChild(comp);
                openChild(comp.getName());
            } else if (currentItemIndex == 2) {
                ComponentFeature parentFeature = new ComponentFeature(PhraseTags
                        .getPhraseText(5023),
                        true,
                        0,
                        "");
                // Unlike the date and time editors, the description editor is given null rather
                // than the current text.
                Component comp = new ProblemDescMenu()
                        .createItem(null, "", getApplicationProxy(),
                                parentFeature);
                addChild(comp);
                openChild(comp.getName());
            }
        }
    }

    protected void processKeyUpEvent(KeypadKey key) {
        // Key events are dropped while a report runs so the highlight and the form stay fixed.
        if (connectingThrobber)
            return;
        super.processKeyUpEvent(key);
    }

    protected void processKeyDownEvent(KeypadKey key) {
        if (connectingThrobber)
            return;
        super.processKeyDownEvent(key);
    }

    protected void myPerformAction(int action, Object source, Object param) {
        // Actions are dropped for the same reason while connectingThrobber is set.
        if (connectingThrobber)
            return;
        super.myPerformAction(action, source, param);
    }

    public void submit() {
        // A description is required. problemDesc is only set by savePD, so the placeholder text
        // alone does not count.
        if (problemDesc != null && !problemDesc.equals("")) {
            // Converts the displayed date and time into the fields passed to the tool.
            parseDate(dateValue);
            parseTo24H(timeValue);
            info("submit the prt file to server @" + dateValue + " "
                    + timeValue + "\n" + "year:" + year + "month: " + month
                    + "day: " + date + "hour: " + hour + "minute: " + minute
                    + "description: " + ((problemDesc == null) ? "null" : problemDesc));

            // Resets the shared tool state to 0 before listening again.
            PRTStateProperty.setState(0);
            // The old listener is removed before a freshly fetched property is attached, so a
            // Retry from the confirmer does not register this model twice.
            if (prtStateProperty != null) {
                prtStateProperty.removeListener(this);
                prtStateProperty = null;
            }
            prtStateProperty = (PRTStateProperty) Property
                    .getProperty("device.settings.config.prt.state");
            prtStateProperty.addListener(this);
            // The throbber blocks input and disables the softkeys before the tool starts reporting
            // states.
            startThrobber();
            reportFail = false;
            // When PrtUtil reports the debugsh process running, state 7 is set directly and no
            // tool is started; propertyChanged then routes state 7 to reportCompleted.
            if (PrtUtil.checkDebugshProcess()) {
                PRTStateProperty.setState(7);
            } else {
                // A new result holder and tool are created for each submission. The tool reports
                // progress only through the state property.
                prtHttpResult = new PRTHttpResults();
                prt = new ProblemReportingTool(year, month, date, hour, minute,
                        problemDesc, prtHttpResult);
                prt.start();
            }

        } else {
            // An empty description produces only a notification toast; no state or listener
            // changes.
            showNotifyToast(PhraseTags.getPhraseText(5024) + " " + PhraseTags.getPhraseText(5023).toLowerCase(),
                    3);
        }
    }

    private void reportCompleted(int prtState, String collectingFile,
            String webPageLink, PRTHttpResults prtHttpResult) {
        // UI work happens only when this app is in focus and a live model exists.
        if (getApplicationProxy().isAppInFocus() && instance != null) {
            setFullData(this);
            hideProgressToast();
        }
        // Stops listening so no later state change reaches this model for a finished run.
        if (prtStateProperty != null) {
            prtStateProperty.removeListener(this);
            prtStateProperty = null;
        }

        String promptTitle = PhraseTags.getPhraseText(5042);
        Feature[] softkeys = new Feature[3];
        String bodyString;
        // State 6 (logged as uploaded) shows the collected file with OK. State 5 (upload failed)
        // puts the HTTP return code in the title and the web page link in the body. State 7
        // (debugsh running) shows an OK notice and resets the state to 0. State 2 (collecting
        // failed) and any other state offer Retry and Cancel.
        switch (prtState) {
        case 6:
            bodyString = PhraseTags.DATA_UPLOADED_SUCCESSFULLY
                    .toString(collectingFile);
            softkeys[0] = null;
            softkeys[1] = null;
            softkeys[2] = Features.createApplicationFeature(Features.OK);
            break;
        case 5:
            promptTitle = PhraseTags.UPLOAD_Error.toString(prtHttpResult
                    .getHttpRc());
            bodyString = PhraseTags.DATA_UPLOADED_FAIL.toString(webPageLink);
            softkeys[0] = null;
            softkeys[1] = null;
            softkeys[2] = Features.createApplicationFeature(Features.OK);
            break;
        case 2:
            bodyString = "Failed in collecting logs.";
            softkeys[0] = null;
            softkeys[1] = Features.createApplicationFeature(Features.RETRY);
            softkeys[2] = Features.createApplicationFeature(Features.CANCEL);
            break;
        case 7:
            promptTitle = PhraseTags.getPhraseText(556);
            bodyString = PhraseTags
                    .getPhraseText(5052);
            softkeys[0] = null;
            softkeys[1] = null;
            softkeys[2] = Features.createApplicationFeature(Features.OK);
            PRTStateProperty.setState(0);
            break;
        default:
            bodyString = "Failed in problem reporting!";
            softkeys[0] = null;
            softkeys[1] = Features.createApplicationFeature(Features.RETRY);
            softkeys[2] = Features.createApplicationFeature(Features.CANCEL);
        }
        // When in focus, the result opens in a Confirmer, and its softkeys come back through
        // confrimerSoftkeyFeatureInvoked.
        if (getApplicationProxy().isAppInFocus() && instance != null) {
            stopThrottle();
            hideProgressToast();
            confirmComponent = new Confirmer(
                    getApplicationProxy(),
                    promptTitle,
                    softkeys,
                    new Confirmer.MyData(Skin.RESOURCE_ICON_ALERT, null, null,
                            bodyString, null),
                    this);
            addChild(confirmComponent);
            openChild(confirmComponent.getName());
        } else {
            if (prtState == 6)
                clear(true);
            else {
                prompt = "";
                reportFail = true;
            }
            connectingThrobber = false;
            showNotifyToast(bodyString, 5);
        }
    }

    public void confrimerSoftkeyFeatureInvoked(Feature feature, int modelStack,
            ComponentModel caller) {
        // OK and Cancel end the flow: all shared state is cleared, the listener is dropped and the
        // screen closes.
        if (feature.getData().equals(Features.OK)
                || feature.getData().equals(Features.CANCEL)) {
            clear(true);
            removeMe();
        } else if (feature.getData().equals(Features.RETRY)) {
            ((ConfirmModel) caller).myRemoveMe();
            submit();
        }

    }

    private void parseTo24H(String time) {

        // Times shorter than five characters are ignored, leaving hour and minute as they were.
        if (time == null || time.equals("") || time.length() < 5)
            return;
        int colon = 0;
        String prtREsult = time.trim();
        colon = prtREsult.indexOf(':');
        // The hour is the text before the first colon, and the minute is the two characters after
        // it.
        String hr = prtREsult.substring(0, colon);
        String min = prtREsult.substring(colon + 1, colon + 3);
        try {
            minute = Integer.parseInt(min);
            // With the uppercased phrase suffix, 12 is added after reducing mod 12. For example,
            // "03:05" gives 15 and "12:30" gives 12.
            if (prtREsult.endsWith(PhraseTags
                    .getPhraseText(998).toUpperCase())) {
                // 12 PM is noon, so it maps to 12 rather than 24
                hour = (Integer.parseInt(hr) % 12) + 12;
            } else {
                // Otherwise, 12-hour mode maps 12 to 0 and keeps 1 to 11 as they are, while
                // 24-hour mode passes the hour through.
                hour = is24 ? Integer.parseInt(hr) : Integer.parseInt(hr) % 12;
            }

        } catch (NumberFormatException n) {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.info(this.getClass().getName(),
                        "?", n.getMessage());
        }
    }

    /**
     * Takes "MM/DD/YYYY", the form the date editor checks, into the month, date and year sent.
     */
    private void parseDate(String text) {
        String[] parts = text.split("/");
        // Any text without exactly three slash-separated parts is ignored, so month, date and year
        // keep their earlier values.
        if (parts.length == 3) {
            try {
                month = Integer.parseInt(parts[0]);
                date = Integer.parseInt(parts[1]);
                year = Integer.parseInt(parts[2]);
            } catch (NumberFormatException n) {
                info(n.getMessage());
            }
        }
    }

    protected void highlite(String itemName) {
        // The softkeys are disabled again after the base highlight handling while a report runs.
        super.highlite(itemName);
        if (connectingThrobber)
            updateFeatureSet();
    }

    protected void updateData(Object data, int modelStack) {
        // Copies the editor's returned value into the highlighted item's input data, then replaces
        // the softkeys with a fresh set from getFeatures.
        MenuItem theSelectedItem = getMenuItem(highlitedName);

        if (theSelectedItem != null) {
            ((InputItem.MyData) theSelectedItem.getFeature().getData())
                    .setInputValue(((InputDisplayIF) data).getValue());
            setDynamicFeatures(getFeatures());
        }
    }

    protected void startThrobber() {
        // startThrobber and stopThrottle both set the shared flag, refresh the display through
        // setFullData, then push the flag onto every softkey.
        connectingThrobber = true;
        setFullData(this);
        updateFeatureSet();
    }

    protected void stopThrottle() {
        connectingThrobber = false;
        setFullData(this);
        updateFeatureSet();
    }

    public boolean isConnectingThrobber() {
        return connectingThrobber;
    }

    /**
     * Sets the enabled state for all softkey features at once. if
     * connectingThrobber == true then force disabled, else enable them.
     */
    protected void updateFeatureSet() {
        // Null slots are skipped, and the same array is written back once each present feature has
        // been set.
        Feature[] skSet = getDynamicFeatures();
        for (int i = 0; i < skSet.length; i++) {
            Feature gs = skSet[i];
            if (gs == null)
                continue;
            else {
                gs.setEnabled(!connectingThrobber, true);
            }
        }
        setDynamicFeatures(skSet);
    }

    protected void showNotifyToast(String msg, int duration) {

        // The notifier is looked up on every call; an empty message shows nothing.
        INotifier notifier = (INotifier) SystemManager.getService(
                INotifier.class).getInterface(
                INotifier.class);
        if (!msg.equals("")) {
            Toast toast = new Toast();
            toast.setContent(msg);
            toast.setTimeOut(duration);
            notifier.startToastNotification(toast);
        }
    }

    /**
     * The editors call this to store a value. The list is rebuilt from scratch so the item label
     * shows the new text.
     */
    public void saveDate(String date) {
        dateValue = date;
        theMenu.itemMenuList.clear();
        createList();
        updateMenuModel();

    }

    public String getDate() {
        return dateValue;
    }

    public boolean getIs24() {
        return is24;
    }

    public void saveTime(String time) {
        timeValue = time;
        theMenu.itemMenuList.clear();
        createList();
        updateMenuModel();
    }

    /**
     * The displayed label and the submitted description are stored separately; submit checks only
     * desc.
     */
    public void savePD(String prtMenuDesc, String desc) {
        problemDescValue = prtMenuDesc;
        problemDesc = desc;
        theMenu.itemMenuList.clear();
        createList();
        updateMenuModel();
    }

    public String getTime() {
        return timeValue;
    }

    public void updateMenu() {
        theMenu.itemMenuList.clear();
        createList();
        updateMenuModel();
    }

    public void createList() {
        //update item list inside the MenuItems
        getMenuItem(highlitedName);

        MenuItem item;
        // The order of adds here fixes the indices that featureInvoked relies on.
        item = new MenuItem(PhraseTags.getPhraseText(5021)
                + ":" + dateValue, null,
                DateOfPMenu.class,
                statusText,
                DrawInfo.drawInfo, 1016);
        theMenu.itemMenuList.add(item);

        item = new MenuItem(PhraseTags.getPhraseText(5022)
                + ":" + timeValue, null,
                TimeOfPMenu.class,
                statusText,
                DrawInfo.drawInfo, 0);
        theMenu.itemMenuList.add(item);

        item = new MenuItem(
                PhraseTags.getPhraseText(5023) + ":"
                        + problemDescValue,
                null,
                ProblemDescMenu.class,
                statusText,
                DrawInfo.drawInfo, 0);
        theMenu.itemMenuList.add(item);
    }

    private void hideProgressToast() {
        // The notifier is looked up on first use and cached in the field.
        if (toast != null) {
            if (notifier == null)
                notifier = (INotifier) SystemManager
                        .getService(
                                INotifier.class)
                        .getInterface(
                                INotifier.class);
            notifier.hideToastNotification(toast);
        }
        // The reference is dropped even when nothing was shown, so the next showProgressToast
        // builds a new toast.
        toast = null;
    }

    private void showProgressToast(boolean foreground, String msg) {
        // The prompt is saved even when nothing is shown, so a resume or a rebuilt model can
        // restore it later.
        prompt = msg;
        if (foreground && instance != null) {

            // An empty message means no progress to show, so any visible toast is hidden.
            if (msg == null || msg.equals("")) {
                hideProgressToast();
                return;
            }

            // Each model keeps one toast; only its content changes between the collecting and
            // uploading prompts.
            if (toast == null) {
                toast = new Toast();
                toast.setTitle(PhraseTags
                        .getPhraseText(5027));
                toast.setTimeOut(1800);
                toast.setType(6);
                toast.setHasContentIcon(true);
                toast.setAnimatedGraphic(new AnimatedGraphic[] { Skin.AG_THROBBER_BLACK
                        .copy() });
            }
            toast.setContent(msg);
            if (notifier == null)
                notifier = (INotifier) SystemManager
                        .getService(
                                INotifier.class)
                        .getInterface(
                                INotifier.class);
            // A toast already on screen is hidden first, so the updated content appears through a
            // fresh start.
            if (notifier.isToastOn())
                notifier.hideToastNotification(toast);
            notifier.startToastNotification(toast);
        }
    }

    public void propertyChanged(Property property) {
        if (property == null)
            return;
        String name = property.getName();
        try {
            if ("device.settings.config.prt.state".equals(name)) {
                PRTStateProperty stateProperty = (PRTStateProperty) property;
                // The state is read through the static PRTStateProperty.getState, not from the
                // property passed in.
                if (PRTStateProperty.getState() == 7) {
                    info("debugsh is running");
                    reportCompleted(PRTStateProperty.getState(), null, null,
                            null);
                } else if (PRTStateProperty.getState() == 1) {
                    info("PRT collecting");
                    showProgressToast(
                            getApplicationProxy().isAppInFocus(),
                            PhraseTags
                                    .getPhraseText(5041));
                } else if (PRTStateProperty.getState() == 2) {
                    info("PRT collecting failed");
                    reportCompleted(PRTStateProperty.getState(), null, null,
                            prtHttpResult);
                } else if (PRTStateProperty.getState() == 3) {
                    // State 3 only logs the tool's file and link; the dialog waits for the upload
                    // result.
                    String collectedFile;
                    String webPageLink;
                    collectedFile = "";
                    webPageLink = "";
                    if (prt != null) {
                        collectedFile = prt.getCollectedFile();
                        webPageLink = prt.getWebPageLink();
                        info("PRT collected at " + collectedFile);
                        info("PRT collected at webpage-link " + webPageLink);
                    }
                } else if (PRTStateProperty.getState() == 4) {
                    info("PRT uploading");
                    showProgressToast(getApplicationProxy().isAppInFocus(),
                            PhraseTags
                                    .getPhraseText(5049));
                } else if (PRTStateProperty.getState() == 5) {
                    info("PRT uploading failed");
                    // When PrtUtil requires it, web access is forced and a timer is started before
                    // the failure dialog opens.
                    if (PrtUtil.forceToEnableWebServer()) {
                        PrtUtil.forceToWebAccessAfterPRTUploadFailed();
                        PrtUtil.startPRTTimer();
                    }
                    reportCompleted(PRTStateProperty.getState(), prt
                            .getCollectedFile(), prt.getWebPageLink(),
                            prtHttpResult);
                } else if (PRTStateProperty.getState() == 6) {
                    info("PRT uploaded");
                    reportCompleted(PRTStateProperty.getState(), prt
                            .getCollectedFile(), prt.getWebPageLink(),
                            prtHttpResult);
                } else {
                    info("PRT unknown state:" + stateProperty.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * Resets every shared static field to its starting value. removeNeeded decides whether the
     * state listener is also dropped, and dispose passes false.
     */
    private void clear(boolean removeNeeded) {
        connectingThrobber = false;
        dateValue = "";
        timeValue = "";
        problemDescValue = defaultDescValue;
        problemDesc = null;
        month = 0;
        date = 0;
        year = 0;
        hour = 0;
        minute = 0;
        prtHttpResult = null;
        prt = null;
        if (removeNeeded && prtStateProperty != null) {
            prtStateProperty.removeListener(this);
            prtStateProperty = null;
        }
        // Clearing instance as well stops reportCompleted and showProgressToast from touching the
        // UI afterwards.
        instance = null;
        reportFail = false;
        prompt = "";
    }

    /**
     * Traces under the class name, only when the INFO level is enabled.
     */
    private void info(String message) {
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
                    message);
    }

    private void warn(String message) {
        if (TraceDefaults.checkLevel(Level.WARN))
            TraceDefaults.traceInterface.warn(this.getClass().getName(), "?",
                    message);
    }
}
