package cip.comp;

import cip.app.Feature;
import cip.app.FeatureManager;
import cip.app.KeypadKey;
import cip.g3.r2d.WidgetWindow;
import cip.go4.InputDisplayIF;
import cip.go4.InputItemDisplay;
import cip.go4.MenuItem;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;
import cip.util.Condition;
import cip.util.IntegerValue;
import cip.util.StringValue;

/**
 * Base of every full-screen display. A GuiControl drives it for its view: initialize, open, hide,
 * close and dispose it, and open or close its window. It manages the feature of its component
 * (the feature's full manager), so a title, prompt, state, list or full data the model sets on the
 * feature reaches the display, which keeps its list in a ListWidget (theWidget).
 * <p>
 * Subclasses (cip.g3.r2d.FireboxFullDisplay and its displays) draw: they supply the window
 * handling (onOpenWindow, closeWindow), the drawing (draw, drawBackground, drawTitle, ...) and
 * the hooks fullInitialize, fullDispose, fullOpen, fullClose, fullHide, fullShow, setFullData and
 * the show* flags.
 */
public abstract class FullDisplay implements List2DisplayIF, FeatureManager, Widget2DisplayIF {

    /** A display that shows nothing, for a control that has none. */
    public static final FullDisplay NULL_FULL_DISPLAY = new FullDisplay() {
        protected void onOpenWindow(boolean inFocus) {
        }

        protected boolean closeWindow(Condition condition) {
            return false;
        }

        public void draw() {
        }

        public void drawBottomLine() {
        }

        public boolean isScreenAtCapacity(DrawInformation item) {
            return true;
        }

        public boolean isOffScreen(DrawInformation item) {
            return true;
        }

        public void listDrawStart() {
        }

        public void listDrawComplete(DrawInformation boundingBox) {
        }

        public DrawInformation[] columnize(DrawInformation item, int columns) {
            return new DrawInformation[] {item};
        }

        public void listDrawScrollBar() {
        }

        public boolean supportsTouch() {
            return false;
        }

        public void noPrompt() {
        }
    };

    /** The window the display draws in, taken from the draw factory on initialize. */
    protected WidgetWindow window;

    /** The draw factory of the application or screen. */
    protected final DrawFactoryIF drawInfoFactory;

    /** The title shown. */
    protected final StringValue title = new StringValue();

    /** The state (icon) shown. */
    protected final IntegerValue state = new IntegerValue();

    /** The list shown when showList() is true. */
    protected Full2ListIF theWidget;

    /** The view the display reports to. */
    protected ItemComponentInterface theComponent = null;

    /** True from open until hide or close. */
    protected boolean isVisible = false;

    /** True from open until close. */
    protected boolean isOpen = false;

    /** Set when the list must be drawn again. */
    protected boolean listChanged = false;

    /** Fixed locations of the list items; empty to flow them from getStartingLocation. */
    protected DrawInformation[] listLocations = new DrawInformation[0];

    /** The entry a second-selected list draw selects, or -1. */
    public int selectindex = -1;

    /** The condition of a pending window close. */
    protected Condition condition;

    /** How the title is refreshed (ComponentFeature.REFRESH_TITLE_*). */
    protected int refresh_title_flag = 0;

    /** The icon resource id given to the constructor, or 0. */
    protected final int cannedIconResourceID;

    /** Display options given to the constructor, or 0. */
    protected final int options;

    private final Feature feature;

    private boolean initialized = false;

    /** The list items last taken from the feature. */
    private Object[] shownElements = null;

    private FullDisplay() {
        drawInfoFactory = null;
        feature = Feature.NULL_FEATURE;
        cannedIconResourceID = 0;
        options = 0;
        theWidget = ListWidget.NULL_LIST;
    }

    public FullDisplay(DrawFactoryIF drawInfoFactory, Feature feature) {
        this(drawInfoFactory, feature, 0, 0);
    }

    public FullDisplay(DrawFactoryIF drawInfoFactory, Feature feature, int cannedIconResourceID) {
        this(drawInfoFactory, feature, cannedIconResourceID, 0);
    }

    public FullDisplay(DrawFactoryIF drawInfoFactory, Feature feature, int cannedIconResourceID, int options) {
        this.drawInfoFactory = drawInfoFactory;
        this.feature = feature;
        this.cannedIconResourceID = cannedIconResourceID;
        this.options = options;
        theWidget = new ListWidget(this);
        if (feature instanceof ComponentFeature) {
            ((ComponentFeature) feature).addFullManager(this);
        }
    }

    // ---------------------------------------------------------------- life cycle (GuiControl)

    /**
     * Builds the display once (fullInitialize) and takes over the feature's current values.
     */
    public void initialize() {
        if (!initialized) {
            if (window == null && drawInfoFactory != null) {
                Object info = drawInfoFactory.getDrawInformation();
                if (info instanceof DrawInformation) {
                    window = (WidgetWindow) ((DrawInformation) info).window;
                }
            }
            theWidget.initialize();
            fullInitialize();
            initialized = true;
            update(feature);
        }
    }

    protected boolean isInitialized() {
        return initialized;
    }

    /**
     * Disposes the display (fullDispose, after fullClose while it is open). With closeWindow set
     * the window is closed too (it may be shared with the displays under this one); returns true
     * when that finishes later and sets the condition then.
     */
    public boolean dispose(boolean closeWindow, Condition condition) {
        if (!initialized) {
            return false;
        }
        if (isOpen) {
            fullClose();
        }
        isOpen = false;
        isVisible = false;
        fullDispose();
        theWidget.dispose();
        shownElements = null;
        initialized = false;
        if (feature instanceof ComponentFeature && ((ComponentFeature) feature).fullManager == this) {
            ((ComponentFeature) feature).removeFullManager();
        }
        if (closeWindow && window != null) {
            return closeWindow(condition);
        }
        return false;
    }

    /**
     * Opens the display in its window and draws it.
     */
    public void open(boolean inFocus) {
        initialize();
        // The feature's list as it is now, also one the model set without a change notice
        // (ComponentModel.setList(list, false)).
        if (feature instanceof ComponentFeature) {
            takeElements((ComponentFeature) feature);
        }
        isOpen = true;
        isVisible = true;
        listChanged = theWidget.getListSize() > 0;
        fullOpen();
        openDisplay();
        showWidgets();
        fullShow();
        draw();
    }

    /**
     * Closes the display; with closeWindow set the window too (see dispose for the result).
     */
    public boolean close(boolean closeWindow, Condition condition) {
        if (!initialized) {
            return false;
        }
        isOpen = false;
        isVisible = false;
        fullClose();
        closeDisplay();
        theWidget.hide();
        if (closeWindow) {
            return closeWindow(condition);
        }
        return false;
    }

    /**
     * Hides the display while a child or another application covers it; open shows it again.
     */
    public void hide() {
        if (initialized && isVisible) {
            isVisible = false;
            fullHide();
            hideWidgets();
            theWidget.hide();
        }
    }

    /**
     * Shows and opens the window of the display, in front when the application is in focus.
     */
    public void openWindow(boolean inFocus) {
        initialize();
        onOpenWindow(inFocus);
    }

    /** Hides the window; returns true when that finishes later and sets the condition then. */
    public boolean hideWindow(Condition condition) {
        if (!initialized) {
            return false;
        }
        return closeWindow(condition);
    }

    /** Registers the view the display reports to. */
    public void register(ItemComponentInterface theComponent) {
        this.theComponent = theComponent;
    }

    // ---------------------------------------------------------------- feature

    /**
     * The feature changed: title, prompt, state, list and full data are taken over and the display
     * is drawn again while visible.
     */
    public void featureChanged(Feature changed) {
        if (initialized && changed == feature) {
            update(changed);
            if (isVisible) {
                draw();
            }
        }
    }

    private void update(Feature f) {
        if (!(f instanceof ComponentFeature)) {
            return;
        }
        ComponentFeature cf = (ComponentFeature) f;
        refresh_title_flag = cf.getRefreshTitleFlag();
        setState(cf.getState());
        setErrorTextFlag(cf.getErrorTextFlag());
        setPrompt(cf.getPrompt());
        setPromptWithAniIcon(cf.getPromptWithAniIcon());
        takeElements(cf);
        if (cf.getFullData() != null) {
            setFullData(cf.getFullData());
        }
        setTitle(cf.getTitle());
    }

    /** Takes over the feature's list when its items are not the ones shown. */
    private void takeElements(ComponentFeature cf) {
        cip.util.List elements = cf.getElements().look();
        if (elements != null) {
            Object[] items = new Object[elements.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = elements.get(i);
            }
            if (!sameItems(items, shownElements)) {
                shownElements = items;
                theWidget.set(items, isVisible);
                listChanged = true;
            }
        }
    }

    private static boolean sameItems(Object[] a, Object[] b) {
        if (b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public Feature getFeature() {
        return feature;
    }

    public String getTitle() {
        return title.get();
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    public void setState(int newState) {
        state.set(newState);
    }

    public void setPrompt(String prompt) {
    }

    public void setPromptWithAniIcon(String prompt) {
    }

    public void setErrorTextFlag(boolean flag) {
    }

    /** Takes the full data the model set on the feature. */
    protected void setFullData(Object data) {
    }

    /** Takes an edited value from the model. */
    protected void setEditValue(String value) {
    }

    /** Takes an edited value the model hands through its view (event 2097209). */
    protected void setEditValuefaccmc(String value) {
    }

    /** The window and rectangle the display draws in, from the draw factory. */
    public DrawInformation getDrawInformation() {
        if (drawInfoFactory == null) {
            return null;
        }
        return (DrawInformation) drawInfoFactory.getDrawInformation();
    }

    // ---------------------------------------------------------------- input (GuiControl)

    /** The entry row selected in the list, when it takes text; else null. */
    private InputDisplayIF selectedInput() {
        if (!showList()) {
            return null;
        }
        Object item = theWidget.getSelectedItem();
        if (item instanceof MenuItem) {
            item = ((MenuItem) item).getItemDisplay();
        }
        return item instanceof InputDisplayIF ? (InputDisplayIF) item : null;
    }

    /** A key goes to the selected entry row, else to the list (a typed item number). */
    public void processKeyDown(KeypadKey key) {
        InputDisplayIF input = selectedInput();
        if (input != null) {
            input.processKeyDown(key);
        } else if (showList()) {
            theWidget.processKeyDown(key);
        }
    }

    public void processKeyUp(KeypadKey key) {
        InputDisplayIF input = selectedInput();
        if (input != null) {
            input.processKeyUp(key);
        } else if (showList()) {
            theWidget.processKeyUp(key);
        }
    }

    public void processKeyRepeat(KeypadKey key) {
        if (selectedInput() == null && showList()) {
            theWidget.processKeyRepeat(key);
        }
    }

    /** Moves the cursor of the selected entry row forward. */
    public void forward() {
        InputDisplayIF input = selectedInput();
        if (input instanceof InputItemDisplay) {
            ((InputItemDisplay) input).forward();
        }
    }

    /** Moves the cursor of the selected entry row back. */
    public void backward() {
        InputDisplayIF input = selectedInput();
        if (input instanceof InputItemDisplay) {
            ((InputItemDisplay) input).backward();
        }
    }

    /** Adds the characters to the selected entry row. */
    public void addCharacter(String character) {
        InputDisplayIF input = selectedInput();
        for (int i = 0; input != null && character != null && i < character.length(); i++) {
            input.addCharacter(character.charAt(i));
        }
    }

    /** Deletes the character before the cursor of the selected entry row. */
    public void deleteCharacter() {
        backspace();
    }

    /** Deletes the character before the cursor of the selected entry row. */
    public void backspace() {
        InputDisplayIF input = selectedInput();
        if (input != null) {
            input.backspace();
        }
    }

    /** Called after a typed item number moved the selection. */
    public void drawPromptAfterTimeOut() {
    }

    // ---------------------------------------------------------------- List2DisplayIF

    public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
        return theComponent == null ? null : theComponent.subscribe(family, sink);
    }

    public void unsubscribe(InterfaceProxy proxy) {
        if (theComponent != null) {
            theComponent.unsubscribe(proxy);
        }
    }

    public MessageQueueManager getQueueManager() {
        return theComponent == null ? null : theComponent.getQueueManager();
    }

    // ---------------------------------------------------------------- hooks

    protected boolean showTitle() {
        return false;
    }

    protected boolean showIcon() {
        return false;
    }

    protected boolean showStateIcon() {
        return false;
    }

    protected boolean showList() {
        return true;
    }

    /** True while the feature has a prompt. */
    protected boolean showPrompt() {
        return feature instanceof ComponentFeature && !"".equals(((ComponentFeature) feature).getPrompt());
    }

    /** Builds the display's own widgets. */
    protected void fullInitialize() {
    }

    /** Disposes the display's own widgets. */
    protected void fullDispose() {
    }

    /** The display opens: take the events it needs. */
    protected void fullOpen() {
    }

    /** The display closes. */
    protected void fullClose() {
    }

    /** The display is hidden. */
    protected void fullHide() {
    }

    /** The display is shown again. */
    protected void fullShow() {
    }

    /** Paints the background and shows the list. */
    protected void openDisplay() {
    }

    /** Hides the common widgets on close. */
    protected void closeDisplay() {
    }

    /** Hides the common widgets. */
    protected void hideWidgets() {
    }

    /** Shows the common widgets again. */
    protected void showWidgets() {
    }

    /** Shows the window. */
    protected abstract void onOpenWindow(boolean inFocus);

    /** Hides the window; true when that finishes later and sets the condition then. */
    protected abstract boolean closeWindow(Condition condition);

    /** Draws the display. */
    public abstract void draw();

    /** Draws the bottom line of the window. */
    public abstract void drawBottomLine();
}
