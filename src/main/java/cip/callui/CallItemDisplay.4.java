package cip.callui;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallPrecedence;
import cip.comp.DrawInformation;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextPositionRef;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.WidgetWindow;
import cip.logger.Level;

/**
 * This class provides a user interface rendering for a call
 * feature state as an item in the call list.
 */
public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF
{


    private TimerWidget timer;
    private KateWidget itemWidget;
    private TextWidget callRef;
    private TextWidget partyName;
    private TextWidget partyNumber;
    private TextWidget dialedNumberWidget;
    private TextWidget redirectedNumberWidget;
    private TextWidget labelOne;
    private TextWidget labelTwo;
    private TextWidget stateLabelWidget;
    private AnimatedGraphicWidget callStateWidget;
    private AnimatedGraphicWidget secureModedWidget;
    private GraphicWidget precedence;
    private GraphicWidget selectedIcon;
    private CursorWidget cursor;
    private static WidgetWindow lineWindow;
    private final BackgroundIF callBubble;
    private final BackgroundIF selectedCallBubble;
    private BackgroundIF currentSelectedBubble;
    private BackgroundIF currentUnSelectedBubble;
    private PaletteEntry currentForeground = currentSelectedColor;
    private Point currentOffset = null;
    private Rect currentLocation = null;
    private Rect hitLocation = new Rect(0, 0, 0, 0);
    private TextWidget line;
    private CallPrecedence currentPrecedence = CallPrecedence.ROUTINE;
    private CallComponentFeature currentData;
    private CallComponentFeature savedData;
    // is item initialized for drawing.
    private boolean initialized;
    private boolean loaded = false;

    /**
     * The current type of display for the object
     */
    private DrawDisplayItemIF currentDisplayItem;

    /**
     * The item's current background.
     */
    private BackgroundIF currentBubble;
    private boolean focusDirty = false;
    private boolean locationDirty = false;
    private boolean makeVisible = false;
    private BackgroundIF precedenceGraphic;
    CallPrecedence oldPrecedence = currentPrecedence;
    protected BackgroundIF display;
    private GraphicWidget leftIcon = null;
    private GraphicWidget rightIcon = null;
    private GraphicWidget dialIcon = null;
    private boolean useAlpha = true;
    private TextPositionRef posRef;
    private boolean reverseUI = false;
    private Rect CallRect;
    private boolean isPrecedence = false;
    private int maxCharacters;


    /**
     * Empty bubble sized for the selected state.
     */
    private class SelectedEmptyBubble extends EmptyBubble
    {
        /**
         * This reads currentBubble's width, so it must not be built before load() assigns
         * currentBubble. The same holds for every bubble class below.
         */
        SelectedEmptyBubble()
        {
            mySize =
                    new Size(currentBubble.getSize().getX(), SELECTED_BUBBLE_HEIGHT);
        }
    }

    /**
     * Empty bubble sized for the digit collection state.
     */
    private class CollectDigitsEmptyBubble extends EmptyBubble
    {
        CollectDigitsEmptyBubble()
        {
            mySize =
                    new Size(currentBubble.getSize().getX(), COLLECT_DIGITS_BUBBLE_HEIGHT);
        }
    }

    /**
     * Empty bubble sized for the forward state.
     */
    private class ForwardEmptyBubble extends EmptyBubble
    {
        ForwardEmptyBubble()
        {
            mySize =
                    new Size(currentBubble.getSize().getX(), FORWARD_BUBBLE_HEIGHT);
        }
    }


    /**
     * Empty bubble sized for the state without a timer.
     */
    private class NoTimerEmptyBubble extends EmptyBubble
    {
        NoTimerEmptyBubble()
        {
            mySize =
                    new Size(currentBubble.getSize().getX(), NOTIMER_BUBBLE_HEIGHT);
        }
    }


    /**
     * Empty bubble sized for the normal state.
     */
    private class NormalEmptyBubble extends EmptyBubble
    {
        NormalEmptyBubble()
        {
            mySize = new Size
                    (currentBubble.getSize().getX(), NORMAL_BUBBLE_HEIGHT);
        }
    }


    /**
     * Empty bubble sized for the mini state.
     */
    private class MiniEmptyBubble extends EmptyBubble
    {

        MiniEmptyBubble()
        {
            mySize = new Size
                    (currentBubble.getSize().getX(), MINI_BUBBLE_HEIGHT);
        }

    }


    /**
     * Builds every widget for this item. It runs only once per load cycle and returns early until
     * draw information exists, so a caller may retry it safely after the item is placed in the
     * list.
     */
    public void load()
    {

        if (loaded)
        {
            return;
        }

        if (getDrawInformation() == null)
        {
            return;
        }

        // This is set before any widget is built. A nested or repeated call then returns at once,
        // and isLoaded() reports true while the display item below is chosen.
        loaded = true;
        // lineWindow is static, so every CallItemDisplay shares whichever window was assigned
        // last. Each load and onSetLocation resizes it to this item's CallRect.
        lineWindow = (WidgetWindow) getDrawInformation().window;
        lineWindow.setRect(CallRect);
        currentSelectedBubble = selectedCallBubble;
        currentUnSelectedBubble = callBubble;
        // assign initial call status info.
        currentBubble = getBubble();

        // The location Rect held by the draw information is changed in place rather than replaced,
        // so anyone holding that Rect sees the new bounds.
        final Rect mLocation = (Rect) getDrawInformation().location;
        mLocation.setX(CallRect.getX());
        mLocation.setY(CallRect.getY());
        mLocation.setWidth(CallRect.getWidth());
        mLocation.setHeight(CallRect.getHeight());

        // These all start with zero size. labelRect and stateIconRect are each shared by several
        // widgets below.
        final Rect timerRect = new Rect(0, 0, 0, 0);
        final Rect itemRect = new Rect(0, 0, 0, 0);
        final Rect stateIconRect = new Rect(0, 0, 0, 0);
        final Rect labelRect = new Rect(0, 0, 0, 0);
        final Rect partyNumberRect = new Rect(0, 0, 0, 0);
        final Rect dialedNumberRect = new Rect(0, 0, 0, 0);
        final Rect stateLabelRect = new Rect(0, 0, 0, 0);

        // For every text widget in this method, reverseUI picks alignment argument 0 instead of 1.
        timer = new TimerWidget
                (
                        this,
                        lineWindow, verifyRect(timerRect), 0L,
                        reverseUI ? 0 : 1, 2, Skin.COLOR_CALL_TIMER, Skin.FONT_TIMER, 2
                );
        timer.hide(false);
        timer.setTextFlags(25165824);

        // A disabled feature draws its input text in dark gray instead of the current foreground.
        itemWidget = new KateWidget
                (
                        this, lineWindow, verifyRect(itemRect), getCommittedValue(), reverseUI ? 0 : 1, 2,
                        feature.getEnabled() ? currentForeground : PaletteEntry.DARK_GRAY,
                        Skin.FONT_MENUITEM, display
                );
        itemWidget.hide(false);
        // Every widget added to lineWindow here gets the same batch value. Keep new widgets
        // consistent with it.
        itemWidget.setBatch(536870912);

        posRef.detNumCharsToFitInBox(0);

        callStateWidget = new AnimatedGraphicWidget(this, lineWindow,
                verifyRect(stateIconRect).getUpperLeft(),
                Skin.AG_OFFHOOK, currentBubble, 0);
        callStateWidget.hide(false);
        secureModedWidget = new AnimatedGraphicWidget(this, lineWindow,
                verifyRect(stateIconRect).getUpperLeft(),
                Skin.AG_ENCRYPTED_WHITE, currentBubble, 0);
        secureModedWidget.hide(false);
        // The cursor is bound to itemWidget, so itemWidget must be built first.
        cursor = new CursorWidget
                (
                        this, lineWindow, itemWidget, null, currentBubble
                );
        cursor.hide(false);
        cursor.setBatch(536870912);

        callRef = new TextWidget
                (
                        this,
                        lineWindow, verifyRect(Skin.RECT_CB_CALL_REF),
                        "", 2, 2,
                        Skin.COLOR_CALL_REFERENCE,
                        Skin.FONT_MENUITEMNUMBER
                );
        callRef.setTextFlags(16777216);
        callRef.setBatch(536870912);
        callRef.hide(false);

        labelOne =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(labelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        labelOne.setTextFlags(R2d.getDefaultEllipsis());
        labelOne.hide(false);
        labelOne.setBatch(536870912);

        labelTwo =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(labelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        labelTwo.setTextFlags(R2d.getDefaultEllipsis());
        labelTwo.hide(false);
        labelTwo.setBatch(536870912);

        partyName =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(labelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        partyName.setTextFlags(R2d.getDefaultEllipsis());
        partyName.hide(false);
        partyName.setBatch(536870912);

        partyNumber =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(partyNumberRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        partyNumber.setTextFlags(R2d.getDefaultEllipsis());
        partyNumber.hide(false);
        partyNumber.setBatch(536870912);

        dialedNumberWidget =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(dialedNumberRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        dialedNumberWidget.setTextFlags(R2d.getDefaultEllipsis());
        dialedNumberWidget.hide(false);
        dialedNumberWidget.setBatch(536870912);

        redirectedNumberWidget =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(Skin.RECT_CB_CALL_REDIRECTED_NUMBER),
                                "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        redirectedNumberWidget.setTextFlags(R2d.getDefaultEllipsis());
        redirectedNumberWidget.hide(false);
        redirectedNumberWidget.setBatch(536870912);

        callStateWidget = new AnimatedGraphicWidget(this, lineWindow,
                verifyRect(stateIconRect).getUpperLeft(),
                Skin.AG_OFFHOOK, currentBubble, 0);
        callStateWidget.hide(false);
        precedence = new GraphicWidget(this, lineWindow,
                verifyRect(Skin.RECT_CB_CALL_PRECEDENCE),
                null, Skin.RESOURCE_MLPP_NORMAL_WHITE, Point.ORIGIN);
        precedence.hide(false);
        precedence.setBatch(536870912);
        selectedIcon = new GraphicWidget(this, lineWindow,
                verifyRect(Skin.RECT_CB_CALL_SELECTED),
                null, Skin.RESOURCE_ICON_CB_CHECKED, Point.ORIGIN);
        selectedIcon.hide(false);
        selectedIcon.setBatch(536870912);
        stateLabelWidget =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(stateLabelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        stateLabelWidget.setTextFlags(R2d.getDefaultEllipsis());
        stateLabelWidget.hide(false);
        stateLabelWidget.setBatch(536870912);

        line =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(labelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        line.setTextFlags(R2d.getDefaultEllipsis());
        line.hide(false);
        line.setBatch(536870912);

        // In the reverse layout only these widgets are repositioned against the background. The
        // labels, timer, line and state label keep their construction rects.
        if (reverseUI)
        {
            precedence.setBackgroundRelativeRect(Skin.RECT_CB_CALL_PRECEDENCE);
            redirectedNumberWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REDIRECTED_NUMBER);
            dialedNumberWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_DIALED_NUMBER);
            selectedIcon.setBackgroundRelativeRect(Skin.RECT_CB_CALL_SELECTED);
            partyNumber.setBackgroundRelativeRect(Skin.RECT_CB_CALL_PARTY_NUMBER);
            partyName.setBackgroundRelativeRect(Skin.RECT_CB_CALL_PARTY_NAME);
            callRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);
            callStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE_SINGLE_LINE);
            secureModedWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE);
            itemWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_DIAL);
        }
        // An EmptyBubble is installed so currentDisplayItem is non-null after every load.
        // itemRedraw and swapDrawDisplayItem call it without a null check.
        currentDisplayItem = new EmptyBubble();
        // The real call state is drawn only when a call feature is attached. Otherwise the item
        // stays an empty bubble.
        if (currentData != null)
        {
            final CallFeature feature = (CallFeature) savedData.getData();

            if (feature != null)
            {
                displayItem(CallControlState.getState(feature.getState()), true);
            }
        }
            
    }

    /**
     * Called by the list to initialize.
     */
    protected final void itemInitialize()
    {
        // Make sure we are not called way before being in list.
        if (!initialized)
        {
            // Loading waits until onSetLocation has recorded a location. Until then the item stays
            // uninitialized, so a later call retries.
            if (currentLocation != null)
            {
                load();
                initialized = true;
            }
        }
    }


    /**
     * Disposes each widget and nulls its field so the next load() rebuilds it. It returns true
     * every time, including when nothing was loaded.
     */
    public boolean unLoad()
    {
        if (!loaded)
        {
            return true;
        }

        // This is cleared first, so a re-entrant call returns at once.
        loaded = false;


        if (currentDisplayItem != null)
        {
            currentDisplayItem.hide();
            currentDisplayItem.dispose();
        }
        if (timer != null)
        {
            timer.dispose();
            timer = null;
        }

        if (callRef != null)
        {
            callRef.dispose();
            callRef = null;
        }
        if (labelOne != null)
        {
            labelOne.dispose();
            labelOne = null;
        }
        if (labelTwo != null)
        {
            labelTwo.dispose();
            labelTwo = null;
        }

        if (partyName != null)
        {
            // Every disposal of partyName is logged at error level when that level is enabled.
            if (TraceDefaults.checkLevel(Level.ERROR))
            {
                TraceDefaults.traceInterface.error
                    (
                        getClass().getName(), "?",
                        "partyName was dispose"
                    );
            }
            partyName.dispose();
            partyName = null;
        }


        if (partyNumber != null)
        {
            partyNumber.dispose();
            partyNumber = null;
        }

        if (dialedNumberWidget != null)
        {
            dialedNumberWidget.dispose();
            dialedNumberWidget = null;
        }
       
        if (redirectedNumberWidget != null)
        {
            redirectedNumberWidget.dispose();
            redirectedNumberWidget = null;
        }
        if (callStateWidget != null)
        {
            callStateWidget.dispose();
            callStateWidget = null;
        }
        if (secureModedWidget != null)
        {
            secureModedWidget.dispose();
            secureModedWidget = null;
        }
        if (cursor != null)
        {
            cursor.dispose();
            cursor = null;
        }
        if (precedence != null)
        {
            precedence.dispose();
            precedence = null;
        }
        if (itemWidget != null)
        {
            itemWidget.dispose();
            itemWidget = null;
        }
        if (selectedIcon != null)
        {
            selectedIcon.dispose();
            selectedIcon = null;
        }
        if (stateLabelWidget != null)
        {
            stateLabelWidget.dispose();
            stateLabelWidget = null;
        }
        if (line != null)
        {
            line.dispose();
            line = null;
        }

        return true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }


    public boolean supportsLoading()
    {
        return true;
    }

    /**
     * Item is being removed from the list. Shutdown everything.
     */
    protected final void itemDispose()
    {
        // Widgets are released first. Data is cleared only if the item was initialized, which lets
        // a later onSetLocation run setup again from scratch.
        unLoad();
        if (initialized)
        {
            initialized = false;


            // Allows for re-init.
            currentData = null;
            savedData = null;
            currentOffset = null;
        }
    }

    public void itemGainFocus()
    {
        // This only marks focus as changed. Nothing is redrawn here.
        focusDirty = true;
    }

    public void itemLoseFocus()
    {
        focusDirty = true;
    }

    public void itemRedraw()
    {
        // This relies on currentDisplayItem being non-null, which holds once load() has run.
        currentDisplayItem.hide();
        currentDisplayItem.setRect();
        currentDisplayItem.show();

        // redo focus
        currentDisplayItem.focusChanged();
    }

    /**
     * Called when item is hidden.
     * Hides all widgets of the item.
     */
    protected void itemHide()
    {
        // Before load() the widgets are still null, so hiding is a no-op.
        if (!loaded)
        {
            return;
        }


        timer.hide(false);
        itemWidget.hide(false);
        callStateWidget.hide(false);
        secureModedWidget.hide(false);
        callRef.hide(false);
        labelOne.hide(false);
        labelTwo.hide(false);
        partyName.hide(false);
        partyNumber.hide(false);
        dialedNumberWidget.hide(false);
        redirectedNumberWidget.hide(false);
        precedence.hide(false);
        selectedIcon.hide(false);
        cursor.hide(false);
        stateLabelWidget.hide(false);

    }

    /**
     * The item is visible, active and interactive.
     */
    protected void itemShow()
    {
        // Item is moving to visible on screen - ok to draw.
        makeVisible = true;


        // makeVisible is already set at this point, so the request survives until the item is
        // loaded.
        if (!loaded)
        {
            return;
        }

        if (currentDisplayItem != null)
        {
            // The display item is shown only while the item holds focus.
            if (haveFocus())
            {
                currentDisplayItem.show();
            }
        }
    }


    /**
     * The item has been invoked; this invokes the underlying feature.
     */
    public void invoke()
    {
        // We are overriding the list item invoke.
        getFeature().invoke();
    }

    /**
     * The order matters here: the window is synced, the location is recorded, the item is
     * initialized, then loaded, and finally the display item is told about the move.
     */
    protected void onSetLocation()
    {
        // keep these in sync
        if (loaded)
        {
            lineWindow.setRect(CallRect);
        }

        // itemInitialize refuses to load until currentLocation is non-null, so this assignment is
        // what allows it.
        currentLocation = CallRect;
        currentOffset = Point.ORIGIN;


        // Focus is read before super.initialize() and reapplied after it, so initialization does
        // not leave a focused item unfocused.
        int focused = 0;
        if (haveFocus())
        {
            focused = 1;
        }

        if (!initialized)
        {
            super.initialize();
            if (focused != 0)
            {
                setFocus(true);
            }
        }


        if (!loaded)
        {
            load();
        }

        // We should have current display item.
        // but not incase something goes wrong.
        if (currentDisplayItem == null)
        {
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info
                    (
                        getClass().getName(), "?",
                        "CallItemDisplay.onSetLocation " +
                        " UNEXPECTED null displayItem"
                    );
            }
        }
        else
        {
            currentDisplayItem.locationChanged();
        }

        // Redraw with the new location.
        locationDirty = true;
    }


    public DrawInformation getDrawCompleteInformation()
    {
        return getDrawCompleteInformation(getDrawInformation());
    }


    /**
     * The argument is cast to Point, so any other type throws ClassCastException. hitLocation
     * starts as an empty rect.
     */
    public boolean contains(Object point)
    {
        return hitLocation.contains((Point) point);
    }

    /**
     * Picks a new type of bubble to display.
     * Disposes previous bubble.
     *
     * @param code type of call line being drawn
     * @param empty boolean to set an empty bubble instead of content
     */
    private void swapDrawDisplayItem(int code, boolean empty)
    {
        // Text indexes are reset before the bubble type changes. The old item is hidden only when
        // loaded, because its widgets exist only then, but it is disposed every time.
        // currentDisplayItem must already be set, which load() guarantees.
        posRef.resetIndexes();
        if (isLoaded())
        {
            currentDisplayItem.hide();
        }

        currentDisplayItem.dispose();

        // Codes 1 to 6 choose between a content bubble and an empty bubble of matching height.
        // Code 8 ignores the empty flag, and any unknown code falls back to a plain EmptyBubble.
        switch (code)
        {
            case 1:
            {
                if (empty)
                {
                    currentDisplayItem = new CollectDigitsEmptyBubble();
                    break;
                }
                currentDisplayItem = new CollectDigitsBubble();
                break;
            }
            case 2:
            {
                if (empty)
                {
                    currentDisplayItem = new NormalEmptyBubble();
                    break;
                }
                currentDisplayItem = new NormalBubble();
                break;
            }
            case 3:
            {
                if (empty)
                {
                    currentDisplayItem = new MiniEmptyBubble();
                    break;
                }
                currentDisplayItem = new MiniBubble();
                break;
            }
            case 4:
            {
                if (empty)
                {
                    currentDisplayItem = new SelectedEmptyBubble();
                    break;
                }
                currentDisplayItem = new SelectedBubble();
                break;
            }
            case 5:
            {
                if (empty)
                {
                    currentDisplayItem = new NoTimerEmptyBubble();
                    break;
                }
                currentDisplayItem = new NoTimerBubble();
                break;
            }
            case 6:
            {

                if (empty)
                {
                    currentDisplayItem = new ForwardEmptyBubble();
                    break;
                }
                currentDisplayItem = new ForwardBubble();
                break;
            }
            case 7:
            {
                if (empty)
                {
                    currentDisplayItem = new DynamicCallStatusBubble();
                    break;
                }
                currentDisplayItem = new DynamicCallStatusBubble();
                break;
            }
            case 8:
            {
                currentDisplayItem = new CollectPinCodeBubble();
                break;
            }
            default:
            {
                currentDisplayItem = new EmptyBubble();
                break;
            }

        }

    }


    /**
     * Generic call to get current call state feature of this call line.
     *
     * @return the state feature for the call line item
     */
    private CallControlState getCurrentState()
    {
        // This requires currentData to be set and to hold a CallFeature.
        return CallControlState.getState(((CallFeature) currentData.getData()).getState());
    }


    private void drawBubble(Size size, boolean highlighted)
    {
        clearBackground();

        // The unselected bubble becomes the current background.
        currentBubble = currentUnSelectedBubble;

    }

    /**
     * Used to draw precedence changes on the call line.
     */
    private void getPrecLevel()
    {
        final CallFeature data = (CallFeature) currentData.getData();

        if ((data == null) || !initialized)
        {
            isPrecedence = false;
        }

        currentPrecedence = data.getCallPrecedence();

        // The graphic and flag change only when the precedence differs from the last one seen.
        // oldPrecedence starts as ROUTINE, so a first call at ROUTINE changes nothing and does not
        // notify the display item.
        if (!currentPrecedence.equals(oldPrecedence))
        {
            if (currentPrecedence == CallPrecedence.EXEC_OVERRIDE)
            {
                precedenceGraphic = Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST;
                isPrecedence = true;
            }
            else if (currentPrecedence == CallPrecedence.FLASH_OVERRIDE)
            {
                precedenceGraphic = Skin.RESOURCE_MLPP_HIGHEST;
                isPrecedence = true;
            }
            else if (currentPrecedence == CallPrecedence.FLASH)
            {
                precedenceGraphic = Skin.RESOURCE_MLPP_HIGH;
                isPrecedence = true;
            }
            else if (currentPrecedence == CallPrecedence.OVERRIDE)
            {
                precedenceGraphic = Skin.RESOURCE_MLPP_MEDIUM;
                isPrecedence = true;
            }
            else if (currentPrecedence == CallPrecedence.PRIORITY)
            {
                precedenceGraphic = Skin.RESOURCE_MLPP_LOW;
                isPrecedence = true;
            }
            else if (currentPrecedence == CallPrecedence.ROUTINE)
            {
                // A routine call still gets a graphic, but isPrecedence stays false.
                precedenceGraphic = Skin.RESOURCE_MLPP_NORMAL_WHITE;
                isPrecedence = false;
            }
            else
            {
                isPrecedence = false;
            }

            // oldPrecedence is updated before the display item is notified, so a nested call sees
            // no change.
            oldPrecedence = currentPrecedence;
            currentDisplayItem.precedenceChanged();

        }
    }

    protected void drawDialIcon()
    {
        // The URL icons exist only after initUrlIcons, so before that these draw methods do
        // nothing.
        if (dialIcon != null)
        {
            if (showDialIcon())
            {
                dialIcon.show();
                dialIcon.render();
            }
            else
            {
                dialIcon.hide();
            }
        }
    }

    protected void drawLeftIcon()
    {
        if (leftIcon != null)
        {
            if (posRef.showLeftIcon())
            {
                leftIcon.show();
                leftIcon.render();
            }
            else
            {
                leftIcon.hide();
            }
        }
    }

    protected void drawRightIcon()
    {
        if (rightIcon != null)
        {
            if (posRef.showRightIcon())
            {
                rightIcon.show();
                rightIcon.render();
            }
            else
            {
                rightIcon.hide();
            }
        }
    }


    /**
     * Tells whether the dial icon is shown.
     *
     * @return true to show the dial icon, false to hide it
     */
    protected boolean showDialIcon()
    {
        // The dial icon follows the useAlpha field directly.
        return useAlpha;
    }

    public TextWidget getWidget()
    {
        return itemWidget;
    }

    /**
     * Sets the maximum number of characters for input: the URL limit in
     * alphanumeric mode, otherwise the numeric limit.
     */
    private void setMaxCharacters()
    {
        if (useAlpha())
        {
            maxCharacters = TextPositionRef.MAX_CHARACTERS_URL;
        }
        else
        {
            maxCharacters = TextPositionRef.MAX_CHARACTERS_NUMERIC;
        }
    }

    protected int getMaxCharacters()
    {
        return maxCharacters;
    }

    /**
     * Each icon is created only once. Each one uses lineWindow and currentBubble, so this must run
     * after load().
     */
    private void initUrlIcons()
    {
        if (leftIcon == null)
        {
            leftIcon = new GraphicWidget
                (
                    this, lineWindow,
                    Skin.RECT_CB_CALL_LEFT_ARROW,
                    null,
                    Skin.RESOURCE_ICON_LEFT_ARROW,
                    Point.ORIGIN
                );
            leftIcon.hide(false);
            leftIcon.setBackground(currentBubble);
            leftIcon.setBatch(536870912);

        }
        if (rightIcon == null)
        {
            rightIcon = new GraphicWidget
                (
                    this, lineWindow,
                    Skin.RECT_CB_CALL_RIGHT_ARROW,
                    null,
                    Skin.RESOURCE_ICON_RIGHT_ARROW,
                    Point.ORIGIN
                );
            rightIcon.hide(false);
            rightIcon.setBackground(currentBubble);
            rightIcon.setBatch(536870912);

        }
        if (dialIcon == null)
        {
            dialIcon = new GraphicWidget
                (
                    this, lineWindow,
                    Skin.RECT_CB_CALL_ICON_AT,
                    null,
                    Skin.RESOURCE_ICON_AT,
                    Point.ORIGIN
                );
            dialIcon.hide(false);
            dialIcon.setBackground(currentBubble);
            dialIcon.setBatch(536870912);

        }
    }

    public void setInputMode()
    {
        // Navigation events are requested according to useAlpha before the mode is applied.
        // Setting locationDirty makes the following draw lay the item out again.
        theComponent.receiveNavigationEvents(useAlpha);
        setMode();
        locationDirty = true;
        draw();
    }

}
