/*
 * Base model for a UI component that holds a named feature, an item list, a status and a set of
 * dynamic features, and talks to the outside only through a controller and an application proxy.
 * Requests such as opening children, closing or redrawing go out as integer event codes through
 * the controller's notifyView, notifyParentModel and performAction. Incoming events arrive at
 * performAction, which routes each code to an overridable hook. Status and dynamic features reach
 * the proxy only while the model is highlighted. The controller and proxy must be set before any
 * method that uses them runs.
 */
package cip.comp;

import cip.app.Feature;
import cip.app.FireBoxTaskBar;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.app.Status;
import cip.callui.TraceDefaults;
import cip.callui.market.OverviewModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Resource;
import cip.logger.Level;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.ListValue;

import java.util.Enumeration;

public abstract class ComponentModel implements ComponentModelInformation {
    private String name;

    /**
     * Starts as an empty array rather than null, so setDynamicFeatures(int) can loop over it
     * before any set is supplied.
     */
    protected Feature[] dynamicFeatureSet = new Feature[0];

    protected ComponentFeature feature;

    protected ComponentController _controller;

    protected TaskComponent.ApplicationProxy proxy;

    protected boolean opened = false;

    protected String highlitedName;

    protected boolean isInitialized = false;

    protected ListValue theList;

    protected Status theStatus;

    protected IFeatureListener featureListener;

    /**
     * Set to true by the key-down event that performAction handles, and never reset in this class.
     */
    public boolean iskeyfromcallui = false;

    public void confrimerSoftkeyFeatureInvoked(Feature feature, int reason, ComponentModel model) {
    }
    ;

    public void judgeConfrimerSoftkeyFeatureInvoked(Feature feature, int reason, ComponentModel model) {
    }
    ;

    /**
     * Uses a default ComponentFeature with an empty title, false, zero and a null fourth argument,
     * so every model has a feature object for the setters to write to.
     */
    public ComponentModel(String name) {
        this(name, new ComponentFeature("", false, 0, null));
    }

    /**
     * The feature is cast to ComponentFeature, so passing any other Feature type throws
     * ClassCastException here.
     */
    public ComponentModel(String name, Feature feature) {
        this.feature = (ComponentFeature) feature;
        theList = new ListValue();
        theList.get();
        // The anonymous listener only forwards to the abstract featureInvoked, so subclasses
        // receive feature callbacks without implementing IFeatureListener themselves.
        featureListener = new IFeatureListener() {
            public void featureInvoked(Feature f, int reason) {
                ComponentModel.this.featureInvoked(f, reason);
            }
        };
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    final public void setName(String name) {
        this.name = name;
    }

    final public Feature[] getDynamicFeatures() {
        return dynamicFeatureSet;
    }

    final public Status getStatus() {
        return theStatus;
    }

    /**
     * Features are pushed to the proxy only while highlighted, and then only if the set is
     * non-null or the candidate-calls list is not showing. A null set is still pushed when that
     * list is hidden.
     */
    protected void setDynamicFeatures(Feature[] features) {
        dynamicFeatureSet = features;
        if (highlited) {
            if (dynamicFeatureSet != null
                    || !OverviewModel.isShowingCandidateCallsList()) {
                proxy.controlDynamicFeatures(dynamicFeatureSet);
            }
        }
    }

    protected final void setDynamicFeatures(Feature[] featureSet, int bits) {
        dynamicFeatureSet = featureSet;
        setDynamicFeatures(bits);
    }

    /**
     * Bit i of bits enables feature i and a clear bit disables it. For example, bits = 5 (binary
     * 101) enables indices 0 and 2 and disables index 1. Null slots are skipped. Java masks int
     * shift counts to five bits, so only indices 0 to 31 map to distinct bits.
     */
    protected final void setDynamicFeatures(int bits) {
        for (int index = 0; index < dynamicFeatureSet.length; index++) {
            if (dynamicFeatureSet[index] != null) {
                dynamicFeatureSet[index].setEnabled((bits & (1 << index)) != 0);
            }
        }
        // Unlike the array overload, this pushes the set whenever the model is highlighted, with
        // no candidate-list check.
        if (highlited) {
            proxy.controlDynamicFeatures(dynamicFeatureSet);
        }
    }

    /**
     * The task bar is not stored, so a bar set while not highlighted never reaches the proxy
     * later.
     */
    public void setTaskBar(FireBoxTaskBar taskBar) {
        if (highlited) {
            proxy.controlTaskBar(taskBar);
        }
    }

    /**
     * The status is always stored, but it is pushed now only if highlighted. Otherwise it is sent
     * later by highlite, activated or activate.
     */
    public void setStatus(Status status) {
        theStatus = status;
        if (highlited) {
            proxy.controlStatus(status);
        }
    }

    protected FireBoxTaskBar createTask(String taskBarKey, AnimatedGraphic aniBg,
            Resource staticBg) {
        return proxy.createTask(taskBarKey, aniBg, staticBg);
    }

    protected final Status createStatus(String title) {
        return proxy.createStatus(title);
    }

    protected void userInteraction() {
    }

    protected void userInteraction(boolean isEmptyListUserInteraction) {
    }

    protected final ComponentController getParent() {
        return _controller.getParent();
    }

    protected final Component getChild(String componentName) {
        return _controller.getChild(componentName);
    }

    final public Enumeration getChildren() {
        return _controller.getChildren();
    }

    final public boolean hasChildren() {
        return _controller.hasChildren();
    }

    final public TaskComponent.ApplicationProxy getApplicationProxy() {
        return proxy;
    }

    final void setApplicationProxy(TaskComponent.ApplicationProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Sends the feature to the parent under the code that the parent's performAction routes to
     * featureInvoked. The parent therefore handles the invocation in place of this model.
     */
    protected final void deferFeature(Feature feature, int reason) {
        notifyParentModel(2097180,
                new FeatureEventData(feature, reason));
    }

    /**
     * Boolean.FALSE makes the parent's performAction call the no-argument userInteraction, not
     * userInteraction(true).
     */
    protected final void deferUserInteraction() {
        notifyParentModel(2101312,
                Boolean.FALSE);
    }

    protected final void closeMe() {
        notifyView(2097177);
    }

    /**
     * The child is requested from the view first, and only then does this model drop its own
     * highlight. Its status and feature pushes stop while the child is shown.
     */
    protected final void openChild(String childName) {

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "openChild", "WH_DBG1117078:############ openChild begin");
        }
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "openChild", "openChild=" + childName);
        }

        notifyView(2097167, childName);

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "openChild", "WH_DBG1117078:############ after show requesting");
        }
        unhighlite(getName());

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "openChild", "WH_DBG1117078:############ openChild end");
        }

    }

    protected final void reOpenChild(String childName) {
        notifyView(2097169, childName);
        unhighlite(getName());
    }

    protected final void closeChild(String childName) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "closeChild", "closeChild=" + childName);
        }
        notifyView(2097168, childName);
    }

    protected final void openMe() {
        notifyView(2097176);
    }

    protected final void reOpenMe() {
        notifyView(2097178);
    }

    protected final void backspace() {
        notifyView(2097201);
    }

    protected final void addCharacter(String charAdded) {
        notifyView(2097200, charAdded);
    }

    protected final void forward() {
        notifyView(2097197);
    }

    protected final void backward() {
        notifyView(2097198);
    }

    protected final void deleteCharacter() {
        notifyView(2097199);
    }

    /**
     * Passes this model as both notifier and extra, like the single-argument notifyView, but under
     * a fixed update code.
     */
    protected final void notifyUpdateToView() {
        _controller.notifyView(1048583, this, this);
    }

    /**
     * Uses the same code the parent's performAction dispatches to childUpdate.
     */
    protected final void notifyChildUpdate() {
        notifyParentModel(2097155);
    }

    /**
     * The four remove and pause requests below differ only in event code. Each passes this model's
     * name as extra so the controller can identify it.
     */
    protected final void removeMe() {
        _controller.performAction(2101269, this, name);
    }

    /**
     * Sends to the controller the same code that this class's performAction maps to pauseMe.
     */
    protected final void CallHistoryPauseMe() {
        _controller.performAction(
                2097206, this, name);
    }

    protected final void removeMeWithFeedBack() {
        _controller.performAction(
                2101320, this, name);
    }

    protected final void removeMeWithoutFeedBack() {
        _controller.performAction(
                2101328, this,
                name);
    }

    protected final void notifyFullChangeToView(FullDisplay display) {
        _controller.notifyView(2097203,
                this, display);
    }

    protected final void
            notifyFullRetainFocusChangeToView(FullDisplay display) {
        _controller.notifyView(
                2101316,
                this, display);
    }

    protected final void notifyFullResetToView() {
        _controller.notifyView(2097204,
                this, null);
    }

    protected final void startKeyEvents() {
        notifyView(2097195);
    }

    protected final void stopKeyEvents() {
        notifyView(2097196);
    }

    protected final void notifyHighliteThisToView(String label) {
        _controller.notifyView(2097189,
                this, label);
    }

    protected final void notifyScrollToHomeToView() {
        notifyView(2097222);
    }

    protected final void redrawAll(Object redrawnType) {
        notifyView(2101308, redrawnType);
    }

    protected final void hideApp() {
        notifyView(2101313);
    }

    protected final void showApp() {
        notifyView(2101314);
    }

    /**
     * With a single argument, the model passes itself as both notifier and extra.
     */
    protected final void notifyView(int event) {
        _controller.notifyView(event, this, this);
    }

    protected final void notifyView(int event, Object extra) {
        _controller.notifyView(event, this, extra);
    }

    /**
     * Each child's name comes from ListItemInterface if it implements that, and otherwise from a
     * cast to Component. Any other child type throws ClassCastException. The shared childName is
     * overwritten on every pass.
     */
    protected final void notifyAllChildren(int event, Object data, Object extra) {
        Object component;
        String childName = "";
        for (Enumeration children = _controller.getChildren(); children
                .hasMoreElements();) {
            component = children.nextElement();
            if (component instanceof ListItemInterface) {
                ListItemInterface listItemComp = (ListItemInterface) component;
                childName = listItemComp.getName();
            } else {
                childName = ((Component) component).getName();
            }
            _controller.notifyChildModel(event, data, extra, childName);
        }
    }

    protected final void notifyChildModel(int event, Object data, Object extra,
            String componentName) {
        _controller.notifyChildModel(event, data, extra, componentName);
    }

    protected final void notifyParentModel(int event, Object data, Object extra) {
        _controller.notifyParentModel(event, data, extra);
    }

    protected final void notifyParentModel(int event) {
        _controller.notifyParentModel(event, this, this);
    }

    protected final void notifyParentModel(int event, Object extra) {
        _controller.notifyParentModel(event, this, extra);
    }

    final public void addChild(Component component) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "addChild", "addChild=" + component.toString());
        }
        _controller.performAction(2097165, this,
                component);
    }

    protected final void addChildren(Component[] newComponents) {
        _controller.performAction(2097179, this,
                newComponents);
    }

    protected final void removeChild(String name) {
        _controller.performAction(2097166, this,
                name);
    }
    
    /**
     * Each child is removed by name through the controller. List items go straight to
     * removeChild(String), while components go through removeChild(Component), which logs first.
     */
    protected final void removeAllChildren() {
        Object comp;	
        for(Enumeration children = _controller.getChildren(); children.hasMoreElements();)
        {
        	comp = children.nextElement();
     	    if (comp instanceof ListItemInterface) 
     	    {
     	       ListItemInterface listItemComp = (ListItemInterface) comp;
     	       removeChild(listItemComp.getName());
     	    } else 
     	    {
     	       removeChild((Component) comp);
     	    }        	 
        }
    }
    
    final public void removeChild(Component component) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "removeChild", "removeChild="
                            + component.toString());
        }
        removeChild(component.getName());
    }

    /**
     * Removes only the first item whose name equals itemName, then returns. Later duplicates stay
     * in the list. A null itemName never matches, so nothing is removed. Items that are not
     * ListItemInterface must be Component, or the cast fails.
     */
    protected final void removeListItem(String itemName) {
        ListIterator iterator;
        Object curItemObj;
        String curItemName;

        if (theList != null) {
            for (iterator = theList.get().listIterator(); iterator
                    .hasNext();) {
                curItemObj = iterator.next();
                if (curItemObj instanceof ListItemInterface) {
                    curItemName = ((ListItemInterface) curItemObj)
                            .getName();
                    if (curItemName.equals(itemName)) {
                        theList.get().remove(curItemObj);
                        return;
                    }
                } else {
                    curItemName = ((Component) curItemObj).getName();
                    if (curItemName.equals(itemName)) {
                        theList.get().remove(curItemObj);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Linear search by name over the list, returning the first match or null when none is found.
     * It reads through look(), whereas removeListItem goes through get().
     */
    protected final Object getListItem(String itemName) {
        ListIterator iterator;
        Object curItemObj;
        String curItemName;

        for (iterator = theList.look().listIterator(); iterator.hasNext();) {
            curItemObj = iterator.next();
            if (curItemObj instanceof ListItemInterface) {
                curItemName = ((ListItemInterface) curItemObj).getName();
                if (curItemName.equals(itemName)) {
                    return curItemObj;
                }
            } else {
                curItemName = ((Component) curItemObj).getName();
                if (curItemName.equals(itemName)) {
                    return curItemObj;
                }
            }
        }
        return null;
    }

    /**
     * Counts items while walking. A negative index, or one at or past the list size, walks the
     * whole list and returns null.
     */
    protected final Object getListItem(int item) {
        ListIterator iterator;
        Object curItemObj;
        int count = 0;

        for (iterator = theList.look().listIterator(); iterator.hasNext();) {
            curItemObj = iterator.next();
            if (count == item) {
                return curItemObj;
            }
            count++;
        }
        return null;
    }

    /**
     * Creates the list lazily, so callers always get a non-null ListValue even after it was
     * cleared.
     */
    protected final ListValue getList() {
        if (theList == null) {
            theList = new ListValue();
        }
        return theList;
    }

    /**
     * Returns the zero-based position of the first item with that name, or -1 if none matches. For
     * example, a list of names a, b, b returns 1 for b.
     */
    protected final int getListItemNumber(String itemName) {
        ListIterator iterator;
        Object curItemObj;
        int count = 0;
        String curItemName;

        for (iterator = theList.look().listIterator(); iterator.hasNext();) {
            curItemObj = iterator.next();
            if (curItemObj instanceof ListItemInterface) {
                curItemName = ((ListItemInterface) curItemObj).getName();
                if (curItemName.equals(itemName)) {
                    return count;
                }
            } else {
                curItemName = ((Component) curItemObj).getName();
                if (curItemName.equals(itemName)) {
                    return count;
                }
            }
            count++;
        }
        return -1;
    }

    /**
     * A null newList first replaces theList with a fresh ListValue, then stores null into it. The
     * feature then receives the list, with notifyFeature passed on.
     */
    protected final void setList(List newList, boolean notifyFeature) {
        if (newList == null) {
            theList = new ListValue();
        }
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "setList(, )",
                    "--ComponentModel --, theList.length:"
                            + (newList == null ? 0 : newList.size())
                            + ", notify:" + notifyFeature);
        }
        theList.set(newList);
        feature.setElements(theList, notifyFeature);
    }

    /**
     * Before initialization the feature is told not to notify. Afterwards it is told to notify.
     */
    protected final void setList(List newList) {
        if (isInitialized) {
            setList(newList, true);
        } else {
            setList(newList, false);
        }
    }

    protected void getModelData() {
    }

    public final IFeatureListener getFeatureListener() {
        return featureListener;
    }

    /**
     * The flag is set only after initialize and both notifications, so setters called from
     * initialize pass false to the feature. feature.changed() then runs once at the end. A second
     * call does nothing until the dispose event clears the flag.
     */
    protected final void processInitialize() {
        if (!isInitialized) {
            initialize();
            notifyChildUpdate();
            notifyUpdateToView();
            isInitialized = true;
            feature.changed();
        }
    }

    protected abstract void featureInvoked(Feature feature, int reason);

    protected abstract void initialize();

    protected final String getTitle() {
        return feature.getTitle();
    }

    protected final int getState() {
        return feature.getState();
    }

    protected final String getLabel() {
        return feature.getLabel();
    }

    protected final void setController(ComponentController controller) {
        _controller = controller;
    }

    protected final void refreshTitle(int i) {
        feature.refreshTitle(i);
    }

    protected final void setEditValueforfaccmc(String text) {
        notifyView(2097209, text);
    }

    /**
     * The setters below follow one rule. Before initialization they always pass false to the
     * feature, ignoring any caller flag. Afterwards the one-argument forms call the feature's
     * one-argument method, and the two-argument forms pass the caller's value through.
     */
    protected final void setTitle(String title) {
        if (isInitialized) {
            feature.setTitle(title);
        } else {
            feature.setTitle(title, false);
        }
    }

    protected final void setTitle(String title, boolean value) {
        if (isInitialized) {
            feature.setTitle(title, value);
        } else {
            feature.setTitle(title, false);
        }
    }

    protected final void setPrompt(String prompt) {
        if (isInitialized) {
            feature.setPrompt(prompt);
        } else {
            feature.setPrompt(prompt, false);
        }
    }

    protected final void setPrompt(String prompt, boolean predisplay) {
        if (isInitialized) {
            feature.setPrompt(prompt, predisplay);
        } else {
            feature.setPrompt(prompt, false);
        }
    }

    protected final void setPromptWithAniIcon(String prompt) {
        if (isInitialized) {
            feature.setPromptWithAniIcon(prompt);
        } else {
            feature.setPromptWithAniIcon(prompt, false);
        }
    }

    protected final void setPromptWithAniIcon(String prompt, boolean predisplay) {
        if (isInitialized) {
            feature.setPromptWithAniIcon(prompt, predisplay);
        } else {
            feature.setPromptWithAniIcon(prompt, false);
        }
    }

    protected final void setState(int state, boolean value) {
        if (isInitialized) {
            feature.setState(state, value);
        } else {
            feature.setState(state, false);
        }
    }

    protected final void setState(int state) {
        if (isInitialized) {
            feature.setState(state);
        } else {
            feature.setState(state, false);
        }
    }

    protected final void setLabel(String label, boolean value) {
        if (isInitialized) {
            feature.setLabel(label, value);
        } else {
            feature.setLabel(label, false);
        }
    }

    protected final void setLabel(String label) {
        if (isInitialized) {
            feature.setLabel(label);
        } else {
            feature.setLabel(label, false);
        }
    }

    protected final void setData(Object data, boolean value) {
        if (isInitialized) {
            feature.setData(data, value);
        } else {
            feature.setData(data, false);
        }
    }

    /**
     * Unlike the other one-argument setters, this goes through setData(Object, boolean) with true,
     * not through a one-argument feature call.
     */
    protected void setData(Object data) {
        if (isInitialized) {
            setData(data, true);
        } else {
            setData(data, false);
        }
    }

    protected void setFullData(Object data) {
        if (isInitialized) {
            feature.setFullData(data);
        } else {
            feature.setFullData(data, false);
        }
    }

    protected void setFullData(Object data, boolean value) {
        if (isInitialized) {
            feature.setFullData(data, value);
        } else {
            feature.setFullData(data, false);
        }
    }

    protected void setErrorTextFlag(boolean value) {
        feature.setErrorTextFlag(value);
    }

    protected ListValue getElements() {
        return feature.getElements();
    }

    final public Feature getFeature() {
        return feature;
    }

    /**
     * Only clears the opened flag. The highlight state is left unchanged.
     */
    protected void deactivated() {
        opened = false;
    }

    /**
     * Pushes status and features only if already highlighted, and marks the model opened in either
     * case.
     */
    protected void activated(int reason) {
        if (highlited) {
            proxy.controlStatus(theStatus);
            if (dynamicFeatureSet != null
                    || !OverviewModel.isShowingCandidateCallsList()) {
                proxy.controlDynamicFeatures(dynamicFeatureSet);
            }
        }
        opened = true;
    }

    /**
     * Sets the flag before pushing, so later setStatus and setDynamicFeatures calls also reach the
     * proxy.
     */
    protected void highlite(String componentName) {
        highlited = true;
        proxy.controlStatus(theStatus);
        if (dynamicFeatureSet != null
                || !OverviewModel.isShowingCandidateCallsList()) {
            proxy.controlDynamicFeatures(dynamicFeatureSet);
        }
        highlitedName = componentName;
    }

    protected void unhighlite(String name) {
        highlited = false;
        highlitedName = "";
    }

    /**
     * The reopen type is ignored here; subclasses may override to use it.
     */
    protected void activate(int reopenType) {
        activate();
    }

    /**
     * Pushes status and features, clears the highlight, then asks the view to open this model.
     * Until the view highlights it again, later status changes are only stored.
     */
    protected void activate() {
        proxy.controlStatus(theStatus);
        if (dynamicFeatureSet != null
                || !OverviewModel.isShowingCandidateCallsList()) {
            proxy.controlDynamicFeatures(dynamicFeatureSet);
        }
        highlited = false;
        openMe();
    }

    /**
     * Same as activate, but pushes the features without the candidate-list check and sends the
     * reopen request.
     */
    protected void reActivate() {
        proxy.controlStatus(theStatus);
        proxy.controlDynamicFeatures(dynamicFeatureSet);
        highlited = false;
        reOpenMe();
    }

    protected abstract void dispose();

    protected void updateData(Object data, int listItemNumber) {
    }

    protected abstract void pauseMe();

    protected abstract void resumeMe();

    protected void processKeyUpEvent(KeypadKey key) {
    }

    protected void processKeyDownEvent(KeypadKey key) {
    }

    protected void processAddCharEvent(String charAdded) {
    }

    public void childUpdate(int event, Object data, Object extra) {
    }

    public void myRemoveMe() {

    }

    /**
     * By default the parent reactivates itself when a child is removed, which reclaims status and
     * features and reopens it.
     */
    public void childRemoved(int event, Object data, Object extra) {
        activate();
    }

    protected final boolean isInitialized() {
        return isInitialized;
    }

    protected boolean highlited = false;

    /**
     * When no features are given, a count of 0 and a null array are reported. Otherwise the count
     * is the array length. The list size is always reported.
     */
    private final void getModeInfo(ModeInfoData modeInfoData) {
        ModeInfoIF modeInfoListener = modeInfoData.listener;

        if (modeInfoData.features == null) {
            modeInfoListener.modeInfoRequest(this.getTitle(),
                    modeInfoData.firstDisplayed, 0, theList.look().size(),
                    null);
        } else {
            modeInfoListener.modeInfoRequest(this.getTitle(),
                    modeInfoData.firstDisplayed,
                    modeInfoData.features.length, theList.look().size(),
                    modeInfoData.features);
        }
    }

    /**
     * Dispatches on the event code. Each cast on extra assumes the sender supplied the matching
     * type, for example an Integer for the activate codes and a Boolean for the user-interaction
     * codes. A wrong type throws ClassCastException. Codes not listed go to myPerformAction.
     */
    final public void performAction(int event, Object notifier, Object extra) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            String extraStr = "ComponentModel performAction: processing "
                    + Integer.toHexString(event);
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
                    extraStr);
        }
        switch (event) {
            case 1048585:
                getModelData();
                notifyUpdateToView();
                break;
            case 2097155:
                childUpdate(event, notifier, extra);
                break;
            case 2097188:
                childRemoved(event, notifier, extra);
                break;
            case 2097171:
                processInitialize();
                break;
            // Runs only once per initialization. The flag is cleared first, deactivated runs only
            // if the model is open, and dispose comes last. A repeated event does nothing.
            case 2097172:
                if (isInitialized) {
                    isInitialized = false;
                    if (opened) {
                        deactivated();
                    }
                    dispose();
                }
                break;
            case 2097180:
                featureInvoked(((FeatureEventData) extra).feature,
                        ((FeatureEventData) extra).reason);
                break;
            case 2097181:
                activate(((Integer) extra).intValue());
                break;
            case 2097182:
                activated(((Integer) extra).intValue());
                break;
            case 2097183:
                deactivated();
                break;
            case 2097184:
                activate();
                break;
            case 2097185:
                reActivate();
                break;
            case 2097186:
                WiDebug.print(this, "HIGHLITE name= " + extra);
                highlite((String) extra);
                break;
            case 2097187:
                WiDebug.print(this, "UNHIGHLITE name = " + (String) extra);
                unhighlite((String) extra);
                break;
            case 2097193:
                updateData(((SetEventData) extra).data, ((SetEventData) extra).entry);
                break;
            case 2097194:
                processKeyUpEvent((KeypadKey) extra);
                break;

            case 2097202:
                iskeyfromcallui = true;
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "KEY_DOWN_EVENT", "From call UI KEY_DOWN_EVENT!");
                }
                processKeyDownEvent((KeypadKey) extra);
                break;
            case 2097206:
                pauseMe();
                break;

            case 2097207:
                resumeMe();
                break;

            case 2097223:
                processFullyOpened();
                break;
            case 2101310:
                getModeInfo((ModeInfoData) extra);
                break;
            case 2101315:
                processAddCharEvent((String) extra);
                break;
            // Both codes share this branch: TRUE calls userInteraction(true), and FALSE calls the
            // no-argument form.
            case 2101311:
            case 2101312:
                if (((Boolean) extra).booleanValue()) {
                    userInteraction(true);
                } else {
                    userInteraction();
                }
                break;
            // The child is added before it is opened, so the controller already holds it when the
            // view is asked to show it.
            case 2101317:
                Component comp = (Component) extra;
                this.addChild(comp);
                this.openChild(comp.getName());
                // continues into the default handling

            default:
                myPerformAction(event, notifier, extra);
                break;
        }
    }

    /**
     * Hook for event codes that performAction does not handle itself, and for the add-and-open
     * case. Empty by default.
     */
    protected void myPerformAction(int event, Object notifier, Object extra) {
    }

    ;

    protected void processFullyOpened() {
    }
    ;

    public boolean isOpened() {
        return opened;
    }

    /**
     * The parameter shadows the field, so only the array passed in changes. Moves the element at
     * index to to index from, shifting the elements in between by one toward to. For example, with
     * [A,B,C,D], from=1 and to=3, the result is [A,D,B,C]. With from=3 and to=1, the result is
     * [A,C,D,B]. Indices outside the array throw. A null array is ignored.
     */
    public void arrayElementPositionChange(int from, int to,
            Feature[] dynamicFeatureSet) {
        Feature temp;
        if (dynamicFeatureSet != null) {
            temp = dynamicFeatureSet[to];
            while (to != from) {
                if (to > from) {
                    dynamicFeatureSet[to] = dynamicFeatureSet[to - 1];
                    to--;
                } else if (to < from) {
                    dynamicFeatureSet[to] = dynamicFeatureSet[to + 1];
                    to++;
                }
            }
            dynamicFeatureSet[from] = temp;
        }
    }

}
