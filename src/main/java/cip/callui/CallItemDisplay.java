/*
 * Draws one call of one line as a skinned bubble in the line window, and lets the user edit that
 * call's dial buffer in place. onFeatureChanged stores each new call feature in savedData; onDraw
 * copies it to currentData, loads the shared widgets on first use, and derives caller name,
 * number, state label, precedence and state icons into fields. displayItem then picks a bubble
 * class for the call state and either swaps to it or tells the current one what changed, all
 * between batchBegin and batchComplete. Every bubble implements DrawDisplayItemIF, reuses the
 * widgets load() creates and reads the outer fields directly, so those fields must be set before a
 * bubble is built or notified. The text helpers near the end measure strings with widget extents
 * to split or shorten names, numbers and extra text across two rows.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.app.INotifier;
import cip.app.KeypadKey;
import cip.app.Notification;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallId;
import cip.callagent.CallPrecedence;
import cip.callagent.CallType;
import cip.callui.market.LineModel;
import cip.comp.ComponentView;
import cip.comp.ItemDrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextPositionRef;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.sys.Interface;
import cip.sys.SystemManager;
import cip.util.StringEnum;
import cip.util.StringValue;
import cip.callagent.CallSecurity;
import cip.callagent.LineFeature;
import cip.comp.DrawInformation;
import cip.g3.r2d.R2d;
import java.util.ArrayList;
import cip.msui.VolumebarProperty;

/**
 * Implements KateWidget2DisplayIF and ScrollableDisplayIF so the edit widget and the scrolling
 * list can ask this item for its value, input mode and focus. One instance serves one line
 * instance; the bubble shown changes over the life of the call, but the widgets underneath persist
 * from load to unLoad.
 */
public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF
{
    /**
     * Contract between CallItemDisplay and its bubble layouts. onDraw brackets its notifications
     * with batchBegin and batchComplete. Each *Changed method asks a bubble to refresh only what
     * it shows, and implementations leave empty the ones they have no widget for. hide, show and
     * dispose act on the shared outer widgets, so dispose mostly drops references rather than
     * disposing widgets.
     */
    private interface DrawDisplayItemIF
    {
        public void focusChanged();
        public void callRefrenceChanged();
        public void stateChanged();
        public void dialedDigitsChanged();
        public void callerNameChanged();
        public void callerNumberChanged();
        public void callerSecureChanged();
        public void securityStateChanged();
        public void redirectedNumberChanged();
        public void dialedNumberChanged();
        public void precedenceChanged();
        public void stateLabelChanged();
        public void callInfoChanged();
        public void locationChanged();
        public void timerChanged(long duration);
        public void labelChanged();
        public void render();
        public void dispose();
        public void setRect();
        public void hide();
        public void show();
        public void batchBegin();
        public void batchComplete();
        public Size getSize();
        public String getLabel();
    }

    /**
     * Various components used to composite the Skinned bubble
     */
    private char currentCharacter = 0;
    /**
     * Every widget from here down to line is created hidden by load(), shared by all bubbles (each
     * copies the references it needs into its own fields), and disposed and set to null by
     * unLoad().
     */
    private TimerWidget timer;
    /**
     * Editable dial text. CollectDigitsBubble and CollectPinCodeBubble show it, and processKeyUp
     * and processKeyDown forward keys to it.
     */
    private KateWidget itemWidget;  //Widget used for composting edit information
    private TextWidget callRef;
    private TextWidget partyName;
    private TextWidget partyNumber;
    private TextWidget dialedNumberWidget;
    private TextWidget redirectedNumberWidget;
    private TextWidget labelOne;
    private TextWidget labelTwo;
    private TextWidget stateLabelWidget;
    /**
     * The state icon and the secure-mode icon are animated graphics that bubbles place with
     * setPoint and swap with setAG.
     */
    private AnimatedGraphicWidget callStateWidget; //State
    private AnimatedGraphicWidget secureModedWidget;
    /**
     * The precedence icon is shown only while isPrecedence is true; the check icon is used only by
     * SelectedBubble.
     */
    private GraphicWidget precedence;
    private GraphicWidget selectedIcon;

    /**
     * This cursor is to paint the cursor when we are in the collect digits state
     */
    private CursorWidget cursor;

    /**
     * Window holding the line's call bubble
     */
    private static WidgetWindow lineWindow;
    /**
     * Unselected and selected bubble backgrounds from the call resource bundle, fixed at
     * construction. load copies them into currentUnSelectedBubble and currentSelectedBubble.
     */
    private final BackgroundIF callBubble;
    private final BackgroundIF selectedCallBubble;
    /**
     * Backgrounds chosen by getBubble according to focus; null until load runs.
     */
    private BackgroundIF currentSelectedBubble;
    private BackgroundIF currentUnSelectedBubble;

    /**
     * Foreground colours by focus, picked by getForeground. currentForeground keeps the selected
     * colour it starts with, and load passes it to the text widgets it creates.
     */
    private PaletteEntry currentSelectedColor = Skin.COLOR_CALL_SELECTED_FOREGROUND;
    private PaletteEntry currentUnSelectedColor = Skin.COLOR_CALL_UNSELECTED_FOREGROUND;
    private PaletteEntry currentForeground = currentSelectedColor;

    /**
     * Scroll offset passed to the widgets' setRelativeLocation and to the timer. onSetLocation
     * sets it to the origin and itemDispose clears it. clearBackground reads its Y value, so it
     * must be set before any bubble draws.
     */
    private Point currentOffset = null;
    /**
     * Set to CallRect by onSetLocation; itemInitialize loads only once it is non-null.
     */
    private Rect currentLocation = null;
    /**
     * clearBackground replaces this with CallRect. contains() tests points against it, and
     * MiniBubble and SelectedBubble invalidate only this area.
     */
    private Rect hitLocation = new Rect(0, 0, 0, 0); // hit location without scrollbar


    /*
    * Line window location for this line instance, applied in onDraw()
    */
    private Rect CallRect;

    /*
    * Used in onDraw() to house the previous calls information
    */
    private PreviousCallInfo previousCallInfo = new PreviousCallInfo();

    /**
     * Change flags that setUpdateFlag recomputes on every focused onDraw by comparing current
     * values with previousCallInfo. displayItem reads several of them to send targeted
     * notifications instead of a full redraw.
     */
    private boolean updateCallState = false;
    private boolean updateCallType = false;
    private boolean updateCallLabel = false;
    private boolean updateCallerName = false;
    private boolean updateCallerNumber = false;
    private boolean updateSecurityIcon = false;
    private boolean updateStateLabel = false;
    private boolean updateCallReference = false;
    private boolean updateCallPrecedence = false;
    private boolean updateCallInfoAlignType = false;
    /**
     * True when the current bubble can be refreshed field by field. onDraw sets it only for a
     * NormalBubble or NoTimerBubble in CONNECTED, LOCALHOLD or RINGOUT whose alignment type and
     * precedence have not changed.
     */
    private boolean flashWidget = false;

    /**
     * One-shot request for CollectDigitsBubble to show callerNumber while no digits are typed.
     * onDraw sets it for a meet-me conference that is off-hook, and dialedDigitsChanged clears it
     * after one use.
     */
    private boolean showMeetMeSD = false;

    /**
     * CALL_INFO_ALIGN_MID or CALL_INFO_ALIGN_NO_MID from the last onDraw. It is 0 before the first
     * pass, which setUpdateFlag counts as a change.
     */
    private int callInfoAlignType = 0;
    private static final int CALL_INFO_ALIGN_MID = 1; //All Call Information lines are centered
    private static final int CALL_INFO_ALIGN_NO_MID = 2; //Some Call Information lines are NOT_MID. Just Left Aligned on these lines

    /**
     * Never shown. onDraw passes it to needVerticalAlignMid only as a surface to measure the
     * caller text on.
     */
    private TextWidget line;

    /**
     * Used to store the current state of Precedence Calls
     *
     */
    private CallPrecedence currentPrecedence = CallPrecedence.ROUTINE;
    /**
     * Currently-displayed call feature
     */
    private CallComponentFeature currentData;
    /**
     * savedData receives every feature from onFeatureChanged, and onDraw copies it into
     * currentData at the start of each pass so drawing works on one snapshot. itemDispose clears
     * both.
     */
    private CallComponentFeature savedData;

    private boolean showTimer;
    private boolean collectingDigits;
    /**
     * initialized is set by itemInitialize after calling load and cleared by itemDispose. loaded
     * is set by load and cleared by unLoad, and it guards the methods that touch widgets.
     */
    private boolean initialized, loaded = false;

    /**
     * Bubble currently drawn. It is null until load installs an EmptyBubble; after that,
     * swapDrawDisplayItem disposes and replaces it.
     */
    private DrawDisplayItemIF currentDisplayItem;
    /**
     * Changed only through CallSerialization and unCallSerialization, and read through
     * isCallSerialization.
     */
    private boolean isCallSerialization = false;

    /**
     * Codes for swapDrawDisplayItem. displayItem maps call states onto them, and TYPE_EMPTY or any
     * unknown code yields an EmptyBubble.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_COLLECTDIGITS = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_MINI = 3;
    private static final int TYPE_SELECTED = 4;
    private static final int TYPE_NOTIMER = 5;
    private static final int TYPE_FORWARD = 6;
    private static final int TYPE_DYNACALLSTATUS = 7;
    private static final int TYPE_PINCODE = 8;

    /**
     * Bubble heights are the padding plus a number of text rows. If TEXT_LINE_HEIGHT were 20,
     * NORMAL_BUBBLE_HEIGHT would be 2 + 80 = 82 and MINI_BUBBLE_HEIGHT 22. The empty bubble
     * variants use these as their size.
     */
    private static final int BUBBLE_PADDING = 2;
    private static final int BUBBLE_3D_HEIGHT = 1;

    public static final int COLLECT_DIGITS_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT;
    public static final int NORMAL_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT*4;
    public static final int FORWARD_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT*4;
    public static final int NOTIMER_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT*2;
    public static final int MINI_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT;
    public static final int SELECTED_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT;

    /**
     * stateIcon is recomputed on each pass by setCallStateIcon or setStateIcon. stateAG, below,
     * holds the one last handed to a bubble, and onDraw calls stateChanged only when the two
     * differ.
     */
    private AnimatedGraphic stateIcon;
    private AnimatedGraphic secureModelIcon;
    /**
     * Displayed background
     */
    private BackgroundIF currentBubble;

    private String callReference = "";    //Call id of the displayed call, as text
    /**
     * Copy of CallFeature.getCallSelected from the last focused onDraw.
     */
    private boolean selected = false;
    /**
     * One-shot triggers. Gaining or losing focus, a new location, or being shown each make the
     * next focused onDraw recompute the background and call focusChanged; all three are cleared
     * afterwards.
     */
    private boolean focusDirty = false;
    private boolean locationDirty = false;
    private boolean makeVisible = false;
    /**
     * True only for a FORWARD call whose first two forward rows are both non-empty. It routes
     * RINGIN and HOLDREVERTED to ForwardBubble and makes onDraw skip callPartyLogic.
     */
    private boolean useForward = false;
    /**
     * True when the call carries a hunt pilot name or number; onDraw then runs huntLogic instead
     * of callPartyLogic.
     */
    private boolean isHunt = false;
    private AnimatedGraphic stateAG;
    /**
     * Caller fields. setCallParty refills them from the call on each pass, callPartyLogic may
     * rewrite them for display, and bubbles read them directly.
     */
    private String callerName = "";
    private String callerNumber = "";
    private String dialedName = "";


    /**
     * Data parameters.
     */
    private String dialedNumber = "";
    /**
     * Forward parties, read only for FORWARD calls; callForward turns them into lineText rows.
     */
    private String redirectedNumber = "";
    private String redirectedName = "";

    /**
     * Hunt pilot party, with any leading '+' removed from the number.
     */
    private String huntPilotNumber = "";
    private String huntPilotName = "";
    /**
     * Forward display rows built by callForward: index 0 is the caller, index 1 the
     * original-dialed or forwarded-by line. setCallParty blanks all four on each pass, callForward
     * writes at most two and blanks the rest, and ForwardBubble reads indexes 2 and 3 for its
     * dialed and redirected widgets.
     */
    private String[] lineText = new String[4];
    /**
     * Dial text last shown; onDraw calls dialedDigitsChanged only when posRef's text differs from
     * it.
     */
    private String previousDialedDigits = "";
    /**
     * Label from the line model's multi-call data, empty when the model has none.
     */
    private String showMutlCalllabel = "";
    /**
     * Extra text for the second row, such as a hunt target, a forward line, or monitoring and
     * recording marks. EmptyBubble and NormalBubble.dispose clear it.
     */
    private String stateLabel = "";
    /**
     * One-shot state label set from outside through setLabelSetInLineItem. The next focused onDraw
     * moves it into stateLabel and empties it.
     */
    private String labelSetInLineItem = "";
    /**
     * Display text from getCalDisplayText, refreshed in setCallParty and cleared by EmptyBubble.
     */
    private String calText = "";
    /**
     * State label that huntLogic set while a hunt call rang, kept so it can be cleared once the
     * call connects.
     */
    private String huntStateLabel = "";
    /**
     * Change detectors for callPartyLogic. All four values are set after each rewrite, and
     * callInfoChanged is sent only if one of them reports modified.
     */
    private StringValue callerNameValue = new StringValue(callerName);
    private StringValue callerNumberValue = new StringValue(callerNumber);
    private StringValue stateLabelValue = new StringValue(stateLabel);
    private StringValue calTextValue = new StringValue(calText);
    /**
     * Graphic chosen by getPrecLevel; it stays null until the precedence first differs from
     * ROUTINE.
     */
    private BackgroundIF precedenceGraphic;
    /**
     * These copies take the values the fields above hold when the instance is built. prevBubble is
     * therefore null, because currentBubble is only assigned in the constructor.
     */
    boolean prevShowTimer = showTimer;
    boolean prevCollectingDigits = collectingDigits;
    BackgroundIF prevBubble = currentBubble;
    /**
     * getPrecLevel compares against this value. Because it starts at ROUTINE, a call that is
     * ROUTINE from its first draw never triggers precedenceChanged.
     */
    CallPrecedence oldPrecedence = currentPrecedence;
    /**
     * Background passed to itemWidget when load creates it.
     */
    protected BackgroundIF display;
    /**
     * Arrow and dial icons for alpha entry. initUrlIcons creates them on demand, and they are
     * drawn only when posRef or showDialIcon allows.
     */
    private GraphicWidget leftIcon = null;
    private GraphicWidget rightIcon = null;
    private GraphicWidget dialIcon = null;

    /**
     * Starts true; setMode recomputes it from the dial input mode property. It decides the input
     * mode, the character limit and whether the URL icons are used.
     */
    private boolean useAlpha = true;
    /**
     * Notification service, looked up once in the constructor.
     */
    private final INotifier notifier;
    /**
     * Notification currently shown; it is cancelled when the next one starts.
     */
    private Notification notification;
    /**
     * Edit cursor and visible-range helper for the dial buffer. It is created in the constructor
     * and has its indexes reset whenever a bubble is swapped.
     */
    private TextPositionRef posRef;

    /**
     * When true, held calls on an unfocused item use MiniBubble. setNumberOfCalls sets it for two
     * or more calls.
     */
    private boolean isThresholdExceeded = false;

    /**
     * Read once from Skin in the constructor; it drives verifyRect and getAlignment.
     */
    private boolean reverseUI = false;

    /**
     * Stored and returned as given by its accessors.
     */
    private int callReferenceForAuto = 0;

    /**
     * Owning line model. It supplies the line instance, the line feature used to name REMOTEINUSE
     * calls, the multi-call data and setTaskBar.
     */
    private LineModel lineModel;

    /**
     * Security mode property. Its string form is compared with the ENCRYPT phrase to show the
     * encrypted icon on RINGOUT and OFFHOOK calls.
     */
    private Property securityModel;

    /**
     * Line instance (1-based) of the LineModel
     * of which this is a displayable component.
     */
    private int lineInstance;

    /**
     * Reflects the call's selected flag as read in the last focused onDraw.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Return uncommitted value of the displayed field. If the field is being
     * edited, returned value includes pending insert or replace operation.
     *
     * @return uncommitted value of the displayed field
     */
    public String getValue()
    {
        if (currentData != null)
        {
            // With a pending character, the committed buffer is split at the cursor and the
            // character inserted there: buffer "5551" with the cursor at 2 and pending '9' gives
            // "55951". Without one, the buffer itself is returned; with no call data, an empty
            // string.
            if (currentCharacter != 0)
            {
                String insertMode = "";
                insertMode = getCommittedValue().substring(0, posRef.cursorPosition) + currentCharacter + getCommittedValue().substring(posRef.cursorPosition, getCommittedValue().length());
                return insertMode;
            }
            else
            {
                return currentData.getDialBuffer();
            }
        }
        return "";
    }

    /**
     * Delegates to the current bubble's getLabel. Two-row bubbles join their rows with a newline,
     * and EmptyBubble gives an empty string.
     */
    public String getInFocusCallLabel()
    {
        String label = "";
        if (currentDisplayItem != null)
        {
            label = currentDisplayItem.getLabel();
        }
        return label;
    }

    public String getStateLabel() {
        return stateLabel;
    }

    /**
     * Public entry for inserting a character at the cursor, with the buffer-full check that
     * setCharacter applies.
     */
    public void addCharacter(char c) {
        setCharacter(c);
    }

    /**
     * Moves the edit cursor through posRef only when it is not already at the end of the committed
     * text, then redraws and tells the GUI listeners.
     */
    public void forward() {
        if (posRef.cursorPosition != (getCommittedValue().length())) {
            posRef.moveIndexPosition(3);
            draw();
            notifyDataChange();
        }
    }

    /**
     * Moves the edit cursor through posRef only when it is not already at position 0, then redraws
     * and tells the GUI listeners.
     */
    public void backward() {
        if (posRef.cursorPosition != 0) {
            posRef.moveIndexPosition(4);
            draw();
            notifyDataChange();
        }
    }

    /**
     * The arrow directions map straight onto backward and forward, with no extra handling for a
     * reversed UI.
     */
    public void left() {
        backward();
    }

    public void right() {
        forward();
    }

    /**
     * Deletes the character before the cursor: "12345" with the cursor at 3 becomes "12" + "45" =
     * "1245". At cursor 0 nothing precedes it, so the buffer is written back unchanged, but
     * posRef, the component, the display and the listeners are still updated. An empty buffer does
     * nothing.
     */
    public void backspace() {
        String previousCharacters = "";
        String endCharacters = "";
        String newString = "";

        if (getCommittedValue() != null && getCommittedValue().length() > 0) {
            if (posRef.cursorPosition > 0) {
                previousCharacters = getCommittedValue().substring(0, (posRef.cursorPosition - 1));
            }

            endCharacters = getCommittedValue().substring(posRef.cursorPosition, getCommittedValue().length());
            newString = previousCharacters + endCharacters;
            currentData.setDialBuffer(newString, false);
            posRef.moveIndexPosition(2);
            theComponent.set(this);
            draw();
            notifyDataChange();
        }
    }

    /**
     * Inserts the character at the cursor unless the dial buffer is full.
     *
     * @param c - character to insert
     */
    private void setCharacter(char c) {
        // hasMaxChars also shows the buffer-full notification, so a refused character is reported
        // to the user. Insertion splits the buffer at the cursor: "123" with the cursor at 1 and
        // '9' becomes "1" + "9" + "23" = "1923".
        if (!hasMaxChars()) {
            String firstPart = "";
            String endPart = "";
            String newString = "";

            if (posRef.cursorPosition > 0) {
                firstPart = getCommittedValue().substring(0, posRef.cursorPosition);
            }

            if (getCommittedValue().length() > 0) {
                endPart = getCommittedValue().substring(posRef.cursorPosition, getCommittedValue().length());
            }

            newString = firstPart + c + endPart;

            currentData.setDialBuffer(newString, false);

            ((ComponentView) theComponent).addCharacter(String.valueOf(c));

            posRef.moveIndexPosition(0);
            draw();
            notifyDataChange();
        }
    }

    /**
     * Only redraws; the character stays pending, shown through getValue and posRef, until
     * addCurrentCharacter commits it.
     */
    public void setCurrentCharacter(char currentCharacter) {
        this.currentCharacter = currentCharacter;
        draw();
    }

    /**
     * currentCharacter is cleared before inserting, so the redraw inside the insertion shows the
     * character once, as committed text.
     */
    public void addCurrentCharacter() {
        char tempCharacter = this.currentCharacter;
        this.currentCharacter = 0;
        addCharacter(tempCharacter);
    }

    /**
     * Every application GUI listener gets inFocusItemDataChanged. The listener array is fetched
     * fresh from the application manager on each call.
     */
    private void notifyDataChange() {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "notifyDataChange", "@@  In EditDial: Notifying data change");
        }
        Interface instances[] = SystemManager.getApplicationManager().getAppGuiLstnrs();

        for (int counter = 0; counter < instances.length; ++counter) {
            ((IApplicationGuiListener) instances[counter]).inFocusItemDataChanged();
        }
    }

    /**
     * Return the input mode: KATE_ALPHA when alpha entry is used,
     * KATE_TELEPHONE otherwise.
     *
     * @return StringEnum - the KateProperty input mode
     */
    public StringEnum getInputMode() {
        if (useAlpha()) {
            return KateProperty.KATE_ALPHA;
        }
        return KateProperty.KATE_TELEPHONE;
    }

    /**
     * Has a side effect: whenever the committed buffer has reached maxCharacters, it shows the
     * phrase 684 notification before returning true. With maxCharacters 24, a 23-character buffer
     * returns false and a 24-character buffer returns true.
     */
    public boolean hasMaxChars() {
        if (getCommittedValue().length() < maxCharacters) {
            return false;
        }
        startNotification(PhraseTags.getPhraseText(684));
        return true;
    }

    /**
     * Keeps at most one notification from this item on screen. The previous one is cancelled
     * before a new one, built with a duration of 3, is started with a 3000 ms argument.
     */
    private void startNotification(String message) {
        if (notification != null) {
            notifier.cancelNotification(notification);
        }
        int duration = 3;
        notification = new Notification(message, duration);
        notifier.startNotification(notification, 3000L);
    }

    /**
     * Keys are ignored while the buffer is full. In KATE_NUMERIC mode, star and pound are refused
     * with the phrase 398 notification; every other key goes to the edit widget.
     */
    public void processKeyUp(KeypadKey key) {
        if (!hasMaxChars()) {
            if (getInputMode() == KateProperty.KATE_NUMERIC) {
                if (key == KeypadKey.STAR || key == KeypadKey.POUND) {
                    startNotification(PhraseTags.getPhraseText(398));
                    return;
                }
            }

            itemWidget.processKeyUp(key);
        }
    }

    /**
     * Same rules as processKeyUp, applied to the key-down event.
     */
    public void processKeyDown(KeypadKey key) {
        if (!hasMaxChars()) {
            if (getInputMode() == KateProperty.KATE_NUMERIC) {
                if (key == KeypadKey.STAR || key == KeypadKey.POUND) {
                    startNotification(PhraseTags.getPhraseText(398));
                    return;
                }
            }

            itemWidget.processKeyDown(key);
        }
    }

    /**
     * Reflects the rectangle horizontally within the line window width, keeping y, width and
     * height; Skin.mirrorX computes the new x.
     */
    private Rect mirrorRect(Rect r) {
        int parentWidth = Skin.RECT_LINE_WINDOW.getWidth();
        int newX = Skin.mirrorX(r.getX(), r.getWidth(), parentWidth, 0);
        Rect rr = new Rect(newX, r.getY(), r.getWidth(), r.getHeight());
        return rr;
    }

    protected Rect verifyRect(Rect r) {
        if (Skin.SNOOPY_MODEL == 2122) {
            return r;
        }
        else if (Skin.SNOOPY_MODEL == 4142) {
            if (lineInstance < 3) {
                return reverseUI ? mirrorRect(r) : r;
            }
            else {
                return reverseUI ? r : mirrorRect(r);
            }
        }
        else {
            return reverseUI ? mirrorRect(r) : r;
        }
    }

    /**
     * Like verifyRect(Rect), but it first copies the rectangle and applies deltaLeft(legacy) to
     * the copy, so the skin constant passed in is not modified. Callers pass the precedence icon
     * width here to make room for that icon.
     */
    protected Rect verifyRect(Rect r, int legacy) {
        Rect r2 = new Rect(r);
        r2.deltaLeft(legacy);
        if (Skin.SNOOPY_MODEL == 2122) {
            return r2;
        }
        else if (Skin.SNOOPY_MODEL == 4142) {
            if (lineInstance < 3) {
                return reverseUI ? mirrorRect(r2) : r2;
            }
            else {
                return reverseUI ? r2 : mirrorRect(r2);
            }
        }
        else {
            return reverseUI ? mirrorRect(r2) : r2;
        }
    }

    /**
     * lineModel must report a 1-based line instance, because CallRect comes from
     * Skin.getLineLocations()[lineInstance - 1]. The resource bundle is cast to a call bundle for
     * the two bubbles and the edit background. No widgets are built here; load does that once draw
     * information exists.
     */
    public CallItemDisplay(String name, ItemDrawFactoryIF renderer, Feature feature, LineModel lineModel) {
        super(name, renderer, feature);
        lineInstance = lineModel.getLineInstance();
        this.lineModel = lineModel;

        callBubble = ((ResourceBundle.CallBundle)resourceBundle).bubble;
        selectedCallBubble = ((ResourceBundle.CallBundle)resourceBundle).selected;

        display = ((ResourceBundle.CallBundle)resourceBundle).display;

        currentBubble = callBubble;

        securityModel = SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2");

        notifier = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        // posRef is always null at this point, so every instance gets a new helper.
        if(posRef == null)
         {
            posRef = new TextPositionRef(this);
         }

         reverseUI = Skin.isUserInterfaceReversed();
         CallRect = Skin.getLineLocations()[lineInstance - 1];
    }

    /**
     * Main draw pass, synchronized with onFeatureChanged so savedData cannot change mid-pass.
     * Caller data is derived first, then labels, call reference, precedence and icons. The bubble
     * is chosen after that, and only then are change notifications sent, each gated by a
     * comparison with the value last shown.
     */
    public synchronized void onDraw() {
        if (loaded) {
            // lineWindow is static and shared by all call items, so each pass first restores this
            // line's own rectangle on it.
            lineWindow.setRect(CallRect);
        }
        // Work on a snapshot of the latest feature for the whole pass.
        currentData = savedData;
        if (!loaded) {
            load();
        }
        // Nothing is drawn until there is call data and itemInitialize has marked the item
        // initialized.
        CallFeature data = (CallFeature) currentData.getData();
        if (data != null && initialized) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                String message = ":=> Call View: " + data.getLabel() + " draw";
                if (TraceDefaults.decide(message)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", message);
                }
            }
            CallControlState state = CallControlState.getState(data.getState());
            CallType callType = data.getCallType();
            // Fills the caller, hunt, CAL and forward fields from the call; everything after this
            // reads them.
            setCallParty();
            // A ringing-out call shows the called number in an empty dial buffer
            if (state == CallControlState.RINGOUT && !callerNumber.equals("") && currentData.getDialBuffer().equals("")) {
                // Example: a RINGOUT call to "2001" with an empty buffer gets "2001" as its
                // buffer, so the edit widget shows the called number.
                currentData.setDialBuffer(callerNumber, false);
            }
            // The saved FAC/CMC numbers survive only while the call is OFFHOOK with a FAC/CMC
            // entry started or finished. In every other case they are cleared.
            if (!currentData.isFacCmcStarted() && !currentData.isFacCmcFinished() || state != CallControlState.OFFHOOK) {
                clearDialNumberFacCmc();
            }
            // An item without focus only hides its bubble. None of the state below is refreshed
            // until the item gains focus again.
            if (!haveFocus()) {
                if (currentDisplayItem != null) {
                    currentDisplayItem.hide();
                }
                return;
            }
            if (currentDisplayItem != null) {
                currentDisplayItem.batchBegin();
            }
            selected = data.getCallSelected();
            // For lineType 2 the state label is rebuilt on every pass: phrase 1412 in WHISPER,
            // phrase 1138 when CONNECTED, and empty otherwise.
            if (lineType == 2) {
                stateLabel = "";
                if (state == CallControlState.WHISPER) {
                    stateLabel = PhraseTags.getPhraseText(1412);
                } else if (state == CallControlState.CONNECTED) {
                    stateLabel = PhraseTags.getPhraseText(1138);
                }
                currentDisplayItem.stateLabelChanged();
            }
            // A label set through setLabelSetInLineItem overrides the computed one for this pass
            // only.
            if (!labelSetInLineItem.equals("")) {
                stateLabel = labelSetInLineItem;
                labelSetInLineItem = "";
                currentDisplayItem.stateLabelChanged();
            }
            // The call reference text follows the call id and is emptied for an unspecified id.
            // The bubble is told only when the text changes.
            if (!data.getCallId().equals(CallId.UNSPECIFIED_CALL_ID)) {
                String callId = Integer.toString(data.getCallId().getId());
                if (!callReference.equals(callId)) {
                    callReference = callId;
                    currentDisplayItem.callRefrenceChanged();
                }
            } else if (!callReference.equals("")) {
                callReference = "";
                currentDisplayItem.callRefrenceChanged();
            }
            // Hunt calls take their own path. FORWARD calls, and calls flagged for the forward
            // layout, keep the text callForward built and skip callPartyLogic.
            if (isHunt) {
                huntLogic(state, data);
            } else if (!useForward && callType != CallType.FORWARD) {
                callPartyLogic(state, data);
            }
            // Precedence and icons are refreshed before setUpdateFlag, so the comparison sees this
            // pass's values.
            getPrecLevel();
            setCallStateIcon(state, data);
            // The timer gets the call's active duration on every pass; bubbles without a timer
            // ignore it.
            currentDisplayItem.timerChanged(((CallFeature) currentData.getData()).getCallDuration().getActiveDuration());
            // needVerticalAlignMid also moves the hidden line widget to the model's party-name
            // rectangle before measuring. The timer layout is assumed only when a NormalBubble is
            // current.
            if (needVerticalAlignMid(line, callerName, callerNumber, stateLabel, calText,
                    currentDisplayItem.getClass() == NormalBubble.class)) {
                callInfoAlignType = CALL_INFO_ALIGN_MID;
            } else {
                callInfoAlignType = CALL_INFO_ALIGN_NO_MID;
            }
            // Compare this pass's values with those saved by the previous pass.
            setUpdateFlag(data);
            // Field-by-field refresh is allowed only when the alignment type and precedence are
            // unchanged, the bubble is a NormalBubble or NoTimerBubble, and the call is CONNECTED,
            // LOCALHOLD or RINGOUT. Otherwise displayItem redraws the whole bubble.
            flashWidget = !updateCallInfoAlignType && !updateCallPrecedence
                    && (currentDisplayItem.getClass() == NormalBubble.class
                    || currentDisplayItem.getClass() == NoTimerBubble.class)
                    && (state == CallControlState.CONNECTED
                    || state == CallControlState.LOCALHOLD || state == CallControlState.RINGOUT);
            // May dispose the bubble and build another one, so currentDisplayItem must not be
            // cached across this call.
            displayItem(state, false);
            // Saved after displayItem, so the next pass compares against what this pass showed.
            setPreviousCallInfo(data);
            // Focus and location changes are handled after any swap, against whichever bubble is
            // now current.
            if (focusChanged() || focusDirty || locationDirty || makeVisible) {
                // The background is chosen by focus before focusChanged redraws the bubble with
                // it.
                currentBubble = getBubble();
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(), "onDraw", "ISVISIBLE:" + isVisible());
                }
                if (isVisible()) {
                    currentDisplayItem.show();
                }
                currentDisplayItem.focusChanged();
                focusDirty = false;
                locationDirty = false;
                makeVisible = false;
            }
            // The multi-call label is pushed again on every pass while it is non-empty and a
            // DynamicCallStatusBubble is shown.
            if (!showMutlCalllabel.equals("") && currentDisplayItem instanceof DynamicCallStatusBubble) {
                currentDisplayItem.labelChanged();
            }
            // A newly built bubble still uses the previous stateAG; this step hands it the icon
            // computed in this pass.
            if (!stateIcon.equals(stateAG)) {
                stateAG = stateIcon;
                currentDisplayItem.stateChanged();
            }
            // posRef renders the dial buffer plus any pending character, and the bubble is told
            // only when that text changes.
            if (!previousDialedDigits.equals(posRef.getSelectedText(currentCharacter))) {
                previousDialedDigits = posRef.getSelectedText(currentCharacter);
                currentDisplayItem.dialedDigitsChanged();
            }
            // For a meet-me conference that is off-hook with a known number, CollectDigitsBubble
            // is asked to show that number in place of the empty dial text.
            if (state == CallControlState.OFFHOOK && !callerNumber.equals("")
                    && ((CallComponentFeature) feature).getCallHandle().isMeetMeConference()
                    && currentDisplayItem.getClass() == CollectDigitsBubble.class) {
                showMeetMeSD = true;
                currentDisplayItem.dialedDigitsChanged();
            }
            // Closes the batch opened above, then lets the line model update its task bar for the
            // new state.
            currentDisplayItem.batchComplete();
            lineModel.setTaskBar();
            return;
        }
    }

    /**
     * Phrase texts looked up once when the class loads. The caller-text rules below match prefixes
     * and substrings against them.
     */
    private static final String COACHING = PhraseTags.getPhraseText(70);
    private static final String ENCRYPT = PhraseTags.getPhraseText(732);
    private static final String MONITORING = PhraseTags.getPhraseText(39);
    private static final String PARKED = PhraseTags.getPhraseText(153);
    private static final String CONFERENCE = PhraseTags.getPhraseText(152);
    private static final String RECORDING = PhraseTags.getPhraseText(1153);
    private static final String CAL_MISMATCH = PhraseTags.getPhraseText(1509);

    /**
     * isPrecedence is set by getPrecLevel, isSecurity by setCallStateIcon and isCalMismatch by
     * displayItem. Bubbles read all three while laying out and rendering.
     */
    private boolean isPrecedence = false;
    private boolean isSecurity = false;
    private boolean isCalMismatch = false;

    /**
     * Numbers kept for a FAC/CMC entry: dialNumberFacCmc through saveDialNumberFacCmc, and
     * speedDialNumberFacCmc from onFeatureChanged. NoTimerBubble falls back on them, in that
     * order, when the caller number is empty after the entry finished.
     */
    private String dialNumberFacCmc = "";
    private String speedDialNumberFacCmc = "";
    /**
     * Set through setLineType. The value 2 switches to the AG_INTERCOM graphics and to the WHISPER
     * and CONNECTED state labels in onDraw.
     */
    private int lineType;
    /**
     * Limit enforced by hasMaxChars. setMaxCharacters sets it when setMode runs with the widgets
     * loaded; before that it stays 0, which makes hasMaxChars report full for any buffer.
     */
    private int maxCharacters;

    /**
     * Redraws and notifies listeners. setStateLabelOnly changes the same field silently, leaving
     * it for the next draw.
     */
    public final void setStateLabel(String label) {
        stateLabel = label;
        draw();
        notifyDataChange();
    }

    public final void setStateLabelOnly(String label) {
        stateLabel = label;
    }

    /**
     * Swaps to an EmptyBubble, which hides all widgets, before the list marks the item dormant.
     * Nothing is swapped if no bubble exists yet or the current one is already empty.
     */
    public final void setDormant() {
        if ((currentDisplayItem != null) && !(currentDisplayItem instanceof EmptyBubble)) {
            swapDrawDisplayItem(TYPE_EMPTY, false);
        }

        super.setDormant();
    }

  /**
   * Maps the call state onto a bubble type, then lets later rules override it: HOLDREVERTED, a
   * started FAC/CMC entry, a finished one, and CAL text while off-hook. index -1 keeps the current
   * bubble. A chosen type is built through swapDrawDisplayItem, with forceUpdate passed as its
   * empty argument. Otherwise the current bubble is either fully redrawn or sent targeted change
   * notifications.
   */
  private final void displayItem(CallControlState state, boolean forceUpdate) {
    // index of the display item to swap to, -1 keeps the current one
    int index = -1;

    // INACTIVE always ends on an EmptyBubble; the old bubble is hidden here before the swap.
    if (state == CallControlState.INACTIVE) {
      if (currentDisplayItem.getClass() != EmptyBubble.class) {
        currentDisplayItem.hide();

        index = TYPE_EMPTY;
      }
    }
    else
    if (state == CallControlState.OFFHOOK) {
      // An off-hook barging call shows the connected layout instead of the dial field.
      if ( ( (CallComponentFeature) feature).getCallHandle().isCBargingCall()) {
        index = TYPE_NORMAL;

      }
      else if (currentDisplayItem.getClass() != CollectDigitsBubble.class) {
        index = TYPE_COLLECTDIGITS;
      }
    }
    else if (state == CallControlState.DIALING) {

      if (currentDisplayItem.getClass() != CollectDigitsBubble.class) {
        index = TYPE_COLLECTDIGITS;
      }
    }
    else if (state == CallControlState.PROCEEDING) {
      if (currentDisplayItem.getClass() !=
          NoTimerBubble.class) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
          TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                                             "SWAPPING to NOTIMER");
        }
        index = TYPE_NOTIMER;
      }
    }
    else if (state == CallControlState.RINGOUT) {
      if (currentDisplayItem.getClass() !=
          NoTimerBubble.class) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
          TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                                             "SWAPPING to RINGOUT");
        }
        index = TYPE_NOTIMER;
      }
    }
    else if (setMutlCallDisplayData() != null) {
      if (currentDisplayItem.getClass() !=
          DynamicCallStatusBubble.class) {
        index = TYPE_DYNACALLSTATUS;
      }
    }

    else if (state == CallControlState.RINGIN) {
      if (useForward) {
        if (currentDisplayItem.getClass() != ForwardBubble.class) {
          index = TYPE_FORWARD;
        }
      }
      else if (currentDisplayItem.getClass() !=
               NoTimerBubble.class) {
        index = TYPE_NOTIMER;
      }
    }
    else if (state == CallControlState.CONNECTED) {
      if (currentDisplayItem.getClass() !=
          NormalBubble.class) {
        index = TYPE_NORMAL;
      }
    }
    else if (state == CallControlState.WHISPER) {
      if (currentDisplayItem.getClass() !=
          NormalBubble.class) {
        index = TYPE_NORMAL;
      }
    }

    else if (state == CallControlState.REMOTEINUSE) {
      if (currentDisplayItem.getClass() !=
          NoTimerBubble.class) {
        index = TYPE_NOTIMER;
      }
    }

    else if ( (state == CallControlState.LOCALHOLD) ||
             (state == CallControlState.REMOTEHOLD)) {

      // Held calls shrink to a MiniBubble only when the item has no focus and the threshold is
      // exceeded.
      if ( ( !haveFocus()) && (isThresholdExceeded == true)) {
        if (currentDisplayItem.getClass() !=
            MiniBubble.class) {
          index = TYPE_MINI;
        }
      }
      else if (currentDisplayItem.getClass() !=
               NormalBubble.class) {
        index = TYPE_NORMAL;
      }
    }

    // Checked outside the chain, so for HOLDREVERTED this choice overrides any multi-call type
    // picked above.
    if ( (state == CallControlState.HOLDREVERTED)) {

      if (useForward) {
        if (currentDisplayItem.getClass() != ForwardBubble.class) {
          index = TYPE_FORWARD;
        }
      }
      else if (currentDisplayItem.getClass() !=
               NormalBubble.class) {
        index = TYPE_NORMAL;
      }
    }

    // While a FAC/CMC entry is in progress, the PIN bubble wins over everything chosen above. If
    // it is already shown, nothing is swapped.
    if (currentData.isFacCmcStarted()) {
      if (currentDisplayItem.getClass() != CollectPinCodeBubble.class) {
        index = TYPE_PINCODE;
      }
      else {
        index = -1;
      }
    }
    // After the entry finishes, OFFHOOK and RINGOUT show a NoTimerBubble. OFFHOOK rebuilds it even
    // when one is already shown, so its constructor picks up the saved FAC/CMC number.
    if (currentData.isFacCmcFinished()) {
      if ( (state == CallControlState.OFFHOOK) ||
          (state == CallControlState.RINGOUT)) {

        if (currentDisplayItem.getClass() != NoTimerBubble.class) {
          index = TYPE_NOTIMER;
        }
        else {
          if (state == CallControlState.OFFHOOK) {
            index = TYPE_NOTIMER;
          }
          else {
            index = -1;

          }
        }

      }

    }

    // CAL text while off-hook forces a NoTimerBubble. If the text does not start with the
    // CAL_MISMATCH phrase, the method returns here, and the bubble is neither swapped nor redrawn
    // in this pass.
    isCalMismatch = false;
    if (state == CallControlState.OFFHOOK) {
      if (calText.equals("") == false) {
        isCalMismatch = true;
        index = TYPE_NOTIMER;
        if (calText.startsWith(CAL_MISMATCH) == false) {
          isCalMismatch = false;
          return;
        }
      }
    }

    // A new type is built now. Otherwise, a bubble other than NormalBubble or NoTimerBubble, or
    // any bubble while flashWidget is false, gets a full hide, setRect, show and focus pass
    // through itemRedraw. Only the flashWidget case uses the per-field flags.
    if (index != -1) {
      swapDrawDisplayItem(index, forceUpdate);
    }
    else if (currentDisplayItem.getClass() != NormalBubble.class &&
                 currentDisplayItem.getClass() != NoTimerBubble.class || !flashWidget) {
      this.itemRedraw();
    }

    else {

      if (updateCallState) {
        currentDisplayItem.stateChanged();
      }

      if (updateCallerName) {
        currentDisplayItem.callerNameChanged();
      }

      if (updateCallerNumber) {
        currentDisplayItem.callerNumberChanged();
      }

      if (updateCallReference) {
        currentDisplayItem.callRefrenceChanged();
      }

      if (updateCallPrecedence) {
        currentDisplayItem.precedenceChanged();
      }

      if (updateSecurityIcon) {
        currentDisplayItem.securityStateChanged();
      }

      if (updateStateLabel) {
        currentDisplayItem.stateLabelChanged();
      }
    }

  }

  /**
   * Sets stateIcon, secureModelIcon and isSecurity from the state, the end-to-end security,
   * lineType and the security mode property. Checks run in this order: encrypted CONNECTED first,
   * then the lineType 2 cases, then the general states. States the general branch does not name
   * keep the graphic getIcon returned.
   */
  private final void setCallStateIcon(CallControlState state, CallFeature feature) {
    if (state == CallControlState.CONNECTED &&
        feature.getCallEndToEndSecurity() == CallSecurity.ENCRYPTED_CALL_SECURITY) {

      if (TraceDefaults.checkLevel(Level.DEBUG)) {

        TraceDefaults.traceInterface.
            debug(getClass().getName(), "setCallStateIcon1",
                  "isSecurity = " + isSecurity);
      }
      isSecurity = true;

      // An encrypted connected call asks the bubble to re-lay out its caller text on every pass.
      currentDisplayItem.callerSecureChanged();

      if (lineType == 2) {

        stateIcon = Skin.AG_INTERCOM_CONNECTED_LINE;
      }
      else {
        stateIcon = Skin.AG_CONNECTED_SELECTED_LINE;
      }
      secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
    }
    else if (lineType == 2 && state == CallControlState.CONNECTED) {
      isSecurity = false;
      stateIcon = Skin.AG_INTERCOM_CONNECTED_LINE;
    }
    else if (lineType == 2 && state.isOffhook() && state != CallControlState.RINGOUT) {
      isSecurity = false;
      stateIcon = Skin.AG_INTERCOM_ONHOOK_WHITE_LINE;
    }
    else if (lineType == 2 && state == CallControlState.WHISPER) {

      if (feature.getCallEndToEndSecurity() == CallSecurity.ENCRYPTED_CALL_SECURITY) {

        TraceDefaults.traceInterface.debug(getClass().getName(), "setCallStateIcon2",
                            "isSecurity = " + isSecurity);
        isSecurity = true;
        secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
      }
      else {
        isSecurity = false;
      }
      stateIcon = Skin.AG_WHISPER_LINE;
    }
    else if (lineType == 2 && state == CallControlState.RINGOUT) {
      isSecurity = false;
      stateIcon = Skin.AG_INTERCOM_ONHOOK_WHITE_LINE;
    }
    else {
      TraceDefaults.traceInterface.debug(getClass().getName(), "setCallStateIcon3",
                          "isSecurity = " + isSecurity);
      isSecurity = false;

      // Default from getIcon; the branches below replace it for the states they name.
      stateIcon = (AnimatedGraphic) getIcon(state);

      if (state == CallControlState.CONNECTED) {
        stateIcon = Skin.AG_CONNECTED_SELECTED_LINE;
      }
      else
          if (state == CallControlState.PROCEEDING) {
        stateIcon = Skin.AG_OFFHOOK_SELECTED_LINE;
      }
      else {
        // Outgoing ringing shows the encrypted icon only when the security mode property reads as
        // the ENCRYPT phrase.
        if (state == CallControlState.RINGOUT) {

          final Property uiSecurityModel = securityModel;
          if (uiSecurityModel.toString().equals(ENCRYPT)) {
            isSecurity = true;
            secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
          }
          stateIcon = Skin.AG_OFFHOOK_SELECTED_LINE;
        }
        else

        if (state == CallControlState.OFFHOOK) {

          // Off-hook: a barging conference leg never shows the secure icon. Otherwise, in
          // encrypted mode and not UNAUTHENTICATED, an UNKNOWN security level counts as secure
          // only for calls that are not INBOUND, and any other level counts as secure.
          if (callerName.equals(PhraseTags.getPhraseText(152)) &&
              ( (CallComponentFeature) this.feature).getCallHandle().
              isCBargingCall()) {
            isSecurity = false;
          }
          else if (securityModel.toString().equals(ENCRYPT) &&
                   feature.getCallEndToEndSecurity() !=
                   CallSecurity.UNAUTHENTICATED_CALL_SECURITY) {

            if (feature.getCallEndToEndSecurity() ==
                CallSecurity.UNKNOWN_CALL_SECURITY) {
              if (feature.getCallType() != CallType.INBOUND) {
                isSecurity = true;
                secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
              }
            }
            else {
              isSecurity = true;

              secureModelIcon = Skin.AG_ENCRYPTED_WHITE;
            }
          }
          stateIcon = Skin.AG_OFFHOOK_SELECTED_LINE;
        }
        else
            if (state == CallControlState.REMOTEHOLD) {
          stateIcon = Skin.AG_REMOTE_HOLD_SELECTED_LINE;
        }
        else if (state == CallControlState.LOCALHOLD) {
          stateIcon = Skin.AG_HOLD_SELECTED_LINE;

        }
        else if (state == CallControlState.HOLDREVERTED) {
          stateIcon = Skin.AG_RINGIN_SELECTED_LINE;
        }
        else if (state == CallControlState.REMOTEINUSE) {
          stateIcon = Skin.AG_INUSE_SELECTED;
        }
        else if (state == CallControlState.RINGIN) {

          stateIcon = Skin.AG_RINGIN_SELECTED_LINE;
        }
      }
    }

    if (TraceDefaults.checkLevel(Level.DEBUG)) {

      TraceDefaults.traceInterface.
          debug(getClass().getName(), "setCallStateIcon4",
                "isSecurity = " + isSecurity);
    }
  }

  /**
   * For ringing INBOUND or FORWARD hunt calls, an empty caller name becomes phrase 879. The state
   * label becomes Fors of the pilot name, or of the pilot number when the name is empty, and is
   * remembered in huntStateLabel. Once such a call connects, the hunt label is cleared and normal
   * caller logic runs; every other case goes straight to callPartyLogic.
   */
  private final void huntLogic(CallControlState state, CallFeature feature) {
    if ( (feature.getCallType() == CallType.INBOUND ||
          feature.getCallType() == CallType.FORWARD) &&
        state == CallControlState.RINGIN) {

      if (callerName.equals("")) {
        callerName = PhraseTags.getPhraseText(879);
      }

      String forText = (huntPilotName.equals("") ? huntPilotNumber :
                        huntPilotName);
      stateLabel = PhraseTags.Fors.toString(forText);
      huntStateLabel = stateLabel;
      currentDisplayItem.callerNameChanged();
      currentDisplayItem.callerNumberChanged();
    }
    else if ( (feature.getCallType() == CallType.INBOUND ||
               feature.getCallType() == CallType.FORWARD) &&
             state == CallControlState.CONNECTED) {
      if (!huntStateLabel.equals("")) {
        stateLabel = huntStateLabel = "";
      }
      callPartyLogic(state, feature);
    }
    else {
      callPartyLogic(state, feature);
    }
  }


    /**
     * Rewrites callerName, callerNumber and stateLabel for display, then sends callInfoChanged if
     * any of them or calText changed. The prefix rules move monitoring, coaching, conference and
     * recording markers between the name, the number and the state label. Only the final fallback
     * branch installs the substituted name computed at the start.
     */
    private final void callPartyLogic(CallControlState callState, CallFeature callFeature)
    {
        String name = callerName;
        String number = callerNumber;
                               
		// For a preserved feature, monitoring and coaching markers in the number are left
		// untouched.
		boolean preserveState = ((CallComponentFeature)getFeature()).isPreserved();

        // Picks the name to show: phrase 154 or 319 with no number stays as is, a number without a
        // name gets phrase 879, and phrase 154 with a number stays phrase 154.
        if (((callerName.equals(PhraseTags.getPhraseText(154)) && callerNumber.equals("")) || (callerName.equals(PhraseTags.getPhraseText(319)) && callerNumber.equals("")))) {
            name = callerName;
        } 
        else if (callerName.equals("") && !callerNumber.equals("")) {
            name = PhraseTags.getPhraseText(879);
        }
        else if (callerName.equals(PhraseTags.getPhraseText(154)) && !callerNumber.equals("")) {
            name = PhraseTags.getPhraseText(154);
        }

        // A remote in-use call with no party shows the line's label, or its directory number when
        // the label is empty.
        if (getCurrentState() == CallControlState.REMOTEINUSE && number.equals("") && callerName.equals("")) {
            LineFeature lineFeature = (LineFeature)lineModel.getFeature().getData();
            name = lineFeature.getLabel().equals("") ? lineFeature.getDn() : lineFeature.getLabel();
        }

        // Checked in order; the first matching rule wins.
        if (callerName.startsWith(PARKED)) {
            name = PARKED;
        }
        else if (callerName.startsWith(COACHING) 
          && (callFeature.getCallType() == CallType.OUTBOUND && callFeature.getCalledParty().partyNumber.equals("") 
            || callFeature.getCallType() == CallType.INBOUND && callFeature.getCallingParty().partyNumber.equals(""))) {
            // Model 2122, MODEL_XX4X_SHOW_XX2X and MODEL_XX1X put the marker in parentheses. The
            // prefix and the one character after it are then cut from the name, so a marker
            // followed by a space and "xyz" leaves "xyz".
            if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
                stateLabel =  "(" + COACHING + ")";
            else
                stateLabel =  COACHING;
            callerName = callerName.substring(COACHING.length() + 1);
        }
        else if (callerName.startsWith(MONITORING) 
          && (callFeature.getCallType() == CallType.OUTBOUND && callFeature.getCalledParty().partyNumber.equals("") 
            || callFeature.getCallType() == CallType.INBOUND && callFeature.getCallingParty().partyNumber.equals(""))) {
            if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
                stateLabel =  "(" + MONITORING + ")";
            else
                stateLabel =  MONITORING;
            callerName = callerName.substring(MONITORING.length() + 1);
        }
        else if (callerName.startsWith(MONITORING)) {
            if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
                stateLabel =  "(" + MONITORING + ")";
            else
                stateLabel =  MONITORING;
            callerName = callerName.substring(MONITORING.length() + 1);
        }
        else if (callerNumber.startsWith(MONITORING)) {
			// A monitoring or coaching marker in the number becomes the state label and the number
			// is blanked, unless the feature is preserved.
			if (!preserveState) {
                if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
                    stateLabel =  "(" + MONITORING + ")";
                else
                    stateLabel =  MONITORING;
                callerNumber = "";
			}
        }
        else if (callerNumber.startsWith(COACHING)) {
			if (!preserveState) {
                if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
                    stateLabel =  "(" + COACHING + ")";
                else
                    stateLabel =  COACHING;
                callerNumber = "";
			}
        }
		// Connected conference call: move the number into the state label.
		else if (callerName.startsWith(CONFERENCE) && !callerNumber.equals("") && callState == CallControlState.CONNECTED) {
				// Only on these models does a connected conference move its number into the state
				// label. A RECORDING label is bracketed instead, and the number is blanked in both
				// cases. Other models leave the fields as they are.
				if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
				{
				// If call is recorded, show "(Recording)".
				// If call is not recorded, show a participant number.

				if(stateLabel.equals(RECORDING))
				    stateLabel =  "(" + RECORDING + ")";		
				else	 
 					stateLabel = callerNumber;
				  callerNumber = "";
				}
		}
		else {
			// Fallback: stale monitoring or coaching labels, and phrase 1427 on a connected call,
			// are dropped; a RECORDING label is bracketed except on model 4142.
			if (stateLabel.indexOf(MONITORING) > -1 || stateLabel.indexOf(COACHING) > -1) {
	            stateLabel = "";
			}
			else if (stateLabel.equals(PhraseTags.getPhraseText(1427)) && callState == CallControlState.CONNECTED) {
				stateLabel = "";
			}
			// Recorded call: show "(Recording)".
			else if (stateLabel.equals(RECORDING) && Skin.SNOOPY_MODEL != 4142) {
				stateLabel =  "(" + RECORDING + ")";
			}
            // Only this branch installs the substituted name.
            callerName = name;
		}

		if(Skin.isUserInterfaceReversed()){
			// The callerName is reversed as preset. So we need to void it by using Unicode char.
			if(name.equals(R2d.getDisplayString(name))){
				// In a reversed UI, when R2d.getDisplayString leaves the name unchanged, the name
				// is wrapped where it occurs in callerName with U+202A (left-to-right embedding)
				// and U+202C (pop directional formatting), so it keeps its left-to-right order.
				String orgName = name;
				int index = callerName.indexOf(orgName);
				if(index >= 0){
					callerName = callerName.substring(0,index) + '\u202A' + orgName + '\u202C' + callerName.substring(index + orgName.length()); 
				}
			}
		} 

		if (callerName.equals("") && callerNumber.equals(""))
			name = PhraseTags.getPhraseText(879);

        // All four values are set before testing, so one callInfoChanged covers any combination of
        // changes.
        callerNameValue.set(callerName);
        callerNumberValue.set(callerNumber);
        stateLabelValue.set(stateLabel);
        calTextValue.set(calText);
        if (callerNameValue.modified() || callerNumberValue.modified() 
            || stateLabelValue.modified() || calTextValue.modified()) {
            callerNameValue.get();
            callerNumberValue.get();
            stateLabelValue.get();
            calTextValue.get();
            currentDisplayItem.callInfoChanged();
        }
    }   

    /**
     * Refreshes the hunt, CAL and caller fields from the current call. INBOUND and FORWARD calls
     * show the calling party, OUTBOUND and UNKNOWN calls the called party. For any other call type
     * the caller fields keep their previous values. lineText is blanked first and rebuilt only for
     * FORWARD calls.
     */
    private final void setCallParty()
    {
        CallFeature callFeature = (CallFeature)currentData.getData();
        CallType callType = callFeature.getCallType();

        huntPilotNumber = callFeature.getHuntPilotParty().partyNumber;
        // Strip a leading + sign for display purpose.
        if (huntPilotNumber != null && huntPilotNumber.startsWith("+")) {
            // For example, "+4930123" is shown as "4930123".
            huntPilotNumber = huntPilotNumber.substring(1);
        }
        huntPilotName = callFeature.getHuntPilotParty().partyName;
        calText = callFeature.getCalDisplayText();

        for (int i = 0; i < lineText.length; i++) {
            lineText[i] = "";
        }

        // A hunt call is one whose pilot name or number is non-empty.
        if (huntPilotNumber.equals("") && huntPilotName.equals("")) {
            isHunt  = false;
        }
        else {
            isHunt = true;
        }

        if (callType == CallType.INBOUND || callType == CallType.FORWARD) {
            callerNumber = callFeature.getCallInfo().callingParty.partyNumber;
            callerName = callFeature.getCallInfo().callingParty.partyName;
            if (callType == CallType.FORWARD) {
                redirectedName = callFeature.getRedirectParty().partyName;
                dialedName = callFeature.getOriginalParty().partyName;
                redirectedNumber = callFeature.getRedirectParty().partyNumber;
                dialedNumber = callFeature.getOriginalParty().partyNumber;
                callForward();
                // The forward layout needs both a caller row and a second row; otherwise the call
                // is shown like an ordinary inbound one.
                if (lineText[0].equals("") || lineText[1].equals(""))
                    useForward = false;
                else
                    useForward = true;
            }
            else
                useForward = false;
        }
        else if (callType == CallType.OUTBOUND || callType == CallType.UNKNOWN) {
            callerNumber = callFeature.getCallInfo().calledParty.partyNumber;
            callerName = callFeature.getCallInfo().calledParty.partyName;
            useForward = false;
        }
    }

    /**
     * Builds lineText for a forwarded call. Row 0 is the caller: the number alone when only the
     * calling line id may be shown, otherwise the name, phrase 879 for a number without a name, or
     * phrase 319 when nothing is known and the name is not phrase 154; phrase 705 fills it if
     * still empty. Row 1, when enabled, is Fors of the original party or FORWARDED_BY_S of the
     * redirecting party, and stateLabel mirrors it.
     */
    private void callForward()
    {
        int index = 0;
        boolean displayCallingName;
        boolean displayCallingNumber;

        displayCallingName = currentData.getDisplayCallingNameId();
        displayCallingNumber = currentData.getDisplayCallingLineId();
        if (!displayCallingName && displayCallingNumber) {
            if (!callerNumber.equals("")) {
                if (index == 0) {
                    lineText[index++] = callerNumber;
                }
            }
            else {
                if (!callerName.equals(PhraseTags.getPhraseText(154))) {
                    lineText[index++] = PhraseTags.getPhraseText(319);
                }
            }
        }
        else {
            if (!callerName.equals("")) {
                lineText[index++] = callerName;
            }
            else {
                if (!callerNumber.equals("")) {
                    if (index == 0) {
                        lineText[index++] = PhraseTags.getPhraseText(879);
                    }
                }
                else {
                    if (!callerName.equals(PhraseTags.getPhraseText(154))) {
                        lineText[index++] = PhraseTags.getPhraseText(319);
                    }
                }
            }
        }

        // Guarantees a caller row, so any second row always lands at index 1.
        if (index == 0)
            lineText[index++] = PhraseTags.getPhraseText(705);

        if (currentData.getDisplayOriginalDialedNumber()) {
            // Example: an empty dialedName with dialedNumber "2000" gives lineText[1] =
            // Fors("2000") and the same text as stateLabel. With both empty, no row is added and
            // stateLabel is cleared.
            if (!dialedName.equals(""))
                lineText[index++] = PhraseTags.Fors.toString(dialedName);
            else if (!dialedNumber.equals(""))
                lineText[index++] = PhraseTags.Fors.toString(dialedNumber);
            if (dialedName.equals("") && dialedNumber.equals(""))
                stateLabel = "";
            else
                stateLabel = lineText[index-1];
        }
        else if (currentData.getDisplayRedirectedDialedNumber()) {
            // A name with a number becomes FORWARDED_BY_S(name) followed by " (number)". With
            // neither, the redirecting party is shown as phrase 319, but stateLabel is cleared.
            if (!redirectedName.equals("")) {
                lineText[index++] = PhraseTags.FORWARDED_BY_S.toString(redirectedName);
                if (!redirectedNumber.equals("")) {
                    StringBuffer s = new StringBuffer();
                    lineText[index-1] = s.append(lineText[index-1]).append(" (").append(redirectedNumber).append(")").toString();
                }
            }
            else if (!redirectedNumber.equals(""))
                lineText[index++] = PhraseTags.FORWARDED_BY_S.toString(redirectedNumber);
            else
                lineText[index++] = PhraseTags.FORWARDED_BY_S.toString(PhraseTags.getPhraseText(319));
            if (redirectedName.equals("") && redirectedNumber.equals(""))
                stateLabel = "";
            else
                stateLabel = lineText[index-1];
        }

        // Rows after the last one written are blanked; callForward writes at most indexes 0 and 1.
        for (int i = index; i < lineText.length; i++)
            lineText[i] = "";

        // The bubble may not exist yet on the first pass. When it does, it is told that all four
        // texts may have changed.
        if (currentDisplayItem != null) {
            currentDisplayItem.callerNameChanged();
            currentDisplayItem.callerNumberChanged();
            currentDisplayItem.dialedDigitsChanged();
            currentDisplayItem.redirectedNumberChanged();
        }
    }

    /**
     * Selected bubble for a focused item, unselected otherwise; null before load.
     */
    private final BackgroundIF getBubble()
    {
        if (haveFocus())
            return currentSelectedBubble;
        return currentUnSelectedBubble;
    }


    /**
     * Text colour by focus, on the same rule as getBubble.
     */
    protected final PaletteEntry getForeground()
    {
        if (haveFocus())
            return currentSelectedColor;
        return currentUnSelectedColor;
    }
   
    
    /**
     * Paints the line window white across its whole client area and sets hitLocation to CallRect.
     * Before painting, the window extent is enlarged when the clip height plus the scroll offset
     * would pass it. currentOffset must already be set.
     */
    private final void clearBackground()
    {
        int yOffset = currentOffset.getY();
        
        Size clipBounds;
        // The clip height is CallRect's y, or the client height minus the offset when y plus the
        // offset overshoots the client height. Example: offset 0, CallRect y 60 and client height
        // 40 give 40; with an extent height of 30, the extent grows to 40.
        if ( (yOffset + CallRect.getY())> lineWindow.getClientRect().getHeight() )
            clipBounds = new Size(CallRect.getX(),lineWindow.getClientRect().getHeight() - yOffset);
        else
            clipBounds = new Size( CallRect.getX(), CallRect.getY());
      
        hitLocation = CallRect;
        
        int ySize;
        ySize = clipBounds.getY();
        int handleOffset = 1;
        Size extent = lineWindow.getExtent();
        if (ySize+ yOffset> extent.getY()) {
            Size newExtent = new Size(extent.getX(), ySize + yOffset);
            lineWindow.setExtent(newExtent);
        }
        int   _height = lineWindow.getClientRect().getHeight();
        Size boundSize = new Size(lineWindow.getClientRect().getWidth()
                                ,_height);   
        lineWindow.getSurface().drawRect(new Rect(Point.ORIGIN, boundSize),
                new Point(0,handleOffset), PaletteEntry.WHITE,0, 4);
   }

    /**
     * When a bubble exists, overwrites the rectangle inside information with CallRect, in place.
     * The same object is returned either way.
     */
    public DrawInformation getDrawCompleteInformation(DrawInformation information)
    {
        if (currentDisplayItem != null && information != null) 
        {
            Rect location = (Rect)information.location;
            location.setX(CallRect.getX());
            location.setY(CallRect.getY());
            
            location.setWidth(CallRect.getWidth());
            location.setHeight(CallRect.getHeight());
    
            return information;
        }
        else
            return information;
    }

    
   /**
    * Stores the feature for the next onDraw. During a FAC/CMC entry that has started but not
    * finished, and while no dial number has been saved, it also keeps the remote party's number
    * from the new feature in speedDialNumberFacCmc, ignoring empty numbers.
    */
   protected synchronized void onFeatureChanged(Feature feature)
    {
		// For FAC/CMC support
		savedData = (CallComponentFeature)feature;
		if (dialNumberFacCmc != null && dialNumberFacCmc.equals("")) {
			if (currentData != null && currentData.isFacCmcStarted() && !currentData.isFacCmcFinished()) {
		        CallFeature  callFeature = (CallFeature)savedData.getData();
				if (callFeature != null) {
			        CallType callType = callFeature.getCallType();

        	    	if (callType == CallType.INBOUND || callType == CallType.FORWARD) {
						if (!callFeature.getCallInfo().callingParty.partyNumber.equals(""))
							speedDialNumberFacCmc = callFeature.getCallInfo().callingParty.partyNumber;
					}
					else if (callType == CallType.OUTBOUND || callType == CallType.UNKNOWN) {
						if (!callFeature.getCallInfo().calledParty.partyNumber.equals(""))
							speedDialNumberFacCmc = callFeature.getCallInfo().calledParty.partyNumber;
					}
				}
			}
		}
	}


    /**
     * Empty bubble sized for the selected state.
     */
    private class SelectedEmptyBubble extends EmptyBubble
    {
        /**
         * The EmptyBubble constructor has already hidden the widgets and cleared the labels; this
         * only sets the size to the bubble width and the selected height.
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
        /**
         * Same pattern with COLLECT_DIGITS_BUBBLE_HEIGHT. displayItem builds these empty variants
         * only when called with forceUpdate true, as load does.
         */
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
     * Builds every widget once draw information is available. loaded is set before anything is
     * created because the EmptyBubble built at the end calls itemHide, which does nothing unless
     * loaded is true. Widgets start hidden with zero rectangles, and each bubble sets its own
     * layout.
     */
    public void load()
    {

        if (loaded)
        {
            return;
        }

        // Without draw information this is a no-op, and a later onDraw or onSetLocation tries
        // again.
        if (getDrawInformation() == null)
        {
            return;
        }

        loaded = true;
        // The window from the draw information becomes the static lineWindow shared by every call
        // item.
        lineWindow = (WidgetWindow) getDrawInformation().window;
        lineWindow.setRect(CallRect);
        currentSelectedBubble = selectedCallBubble;
        currentUnSelectedBubble = callBubble;
        // assign initial call status info.
        currentBubble = getBubble();

        // The list's location object is made to match CallRect.
        final Rect mLocation = (Rect) getDrawInformation().location;
        mLocation.setX(CallRect.getX());
        mLocation.setY(CallRect.getY());
        mLocation.setWidth(CallRect.getWidth());
        mLocation.setHeight(CallRect.getHeight());

        final Rect timerRect = new Rect(0, 0, 0, 0);
        final Rect itemRect = new Rect(0, 0, 0, 0);
        final Rect stateIconRect = new Rect(0, 0, 0, 0);
        final Rect labelRect = new Rect(0, 0, 0, 0);
        final Rect partyNumberRect = new Rect(0, 0, 0, 0);
        final Rect dialedNumberRect = new Rect(0, 0, 0, 0);
        final Rect stateLabelRect = new Rect(0, 0, 0, 0);

        timer = new TimerWidget
                (
                        this,
                        lineWindow, verifyRect(timerRect), 0L,
                        reverseUI ? 0 : 1, 2, Skin.COLOR_CALL_TIMER, Skin.FONT_TIMER, 2
                );
        timer.hide(false);
        timer.setTextFlags(25165824);

        // The edit widget starts from the committed buffer, uses the item colour (or DARK_GRAY
        // when the feature is disabled) and draws over the display background from the bundle.
        itemWidget = new KateWidget
                (
                        this, lineWindow, verifyRect(itemRect), getCommittedValue(), reverseUI ? 0 : 1, 2,
                        feature.getEnabled() ? currentForeground : PaletteEntry.DARK_GRAY,
                        Skin.FONT_MENUITEM, display
                );
        itemWidget.hide(false);
        itemWidget.setBatch(R2d.R2D_BATCH0);

        posRef.detNumCharsToFitInBox(0);

        callStateWidget = new AnimatedGraphicWidget(this, lineWindow,
                verifyRect(stateIconRect).getUpperLeft(),
                Skin.AG_OFFHOOK, currentBubble, 0);
        callStateWidget.hide(false);
        secureModedWidget = new AnimatedGraphicWidget(this, lineWindow,
                verifyRect(stateIconRect).getUpperLeft(),
                Skin.AG_ENCRYPTED_WHITE, currentBubble, 0);
        secureModedWidget.hide(false);
        cursor = new CursorWidget
                (
                        this, lineWindow, itemWidget, null, currentBubble
                );
        cursor.hide(false);
        cursor.setBatch(R2d.R2D_BATCH0);

        callRef = new TextWidget
                (
                        this,
                        lineWindow, verifyRect(Skin.RECT_CB_CALL_REF),
                        "", 2, 2,
                        Skin.COLOR_CALL_REFERENCE,
                        Skin.FONT_MENUITEMNUMBER
                );
        callRef.setTextFlags(R2d.R2D_FONT_NO_AUTO_WORD_WRAP);
        callRef.setBatch(R2d.R2D_BATCH0);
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
        labelOne.setBatch(R2d.R2D_BATCH0);

        labelTwo =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(labelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        labelTwo.setTextFlags(R2d.getDefaultEllipsis());
        labelTwo.hide(false);
        labelTwo.setBatch(R2d.R2D_BATCH0);

        partyName =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(labelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        partyName.setTextFlags(R2d.getDefaultEllipsis());
        partyName.hide(false);
        partyName.setBatch(R2d.R2D_BATCH0);

        partyNumber =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(partyNumberRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        partyNumber.setTextFlags(R2d.getDefaultEllipsis());
        partyNumber.hide(false);
        partyNumber.setBatch(R2d.R2D_BATCH0);

        dialedNumberWidget =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(dialedNumberRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        dialedNumberWidget.setTextFlags(R2d.getDefaultEllipsis());
        dialedNumberWidget.hide(false);
        dialedNumberWidget.setBatch(R2d.R2D_BATCH0);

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
        redirectedNumberWidget.setBatch(R2d.R2D_BATCH0);

        // The state widget made above is disposed, and a new one is made at the same point with
        // the same graphic and background.
        callStateWidget.dispose();
        callStateWidget = new AnimatedGraphicWidget(this, lineWindow,
                verifyRect(stateIconRect).getUpperLeft(),
                Skin.AG_OFFHOOK, currentBubble, 0);
        callStateWidget.hide(false);
        precedence = new GraphicWidget(this, lineWindow,
                verifyRect(Skin.RECT_CB_CALL_PRECEDENCE),
                null, Skin.RESOURCE_MLPP_NORMAL_WHITE, Point.ORIGIN);
        precedence.hide(false);
        precedence.setBatch(R2d.R2D_BATCH0);
        selectedIcon = new GraphicWidget(this, lineWindow,
                verifyRect(Skin.RECT_CB_CALL_SELECTED),
                null, Skin.RESOURCE_ICON_CB_CHECKED, Point.ORIGIN);
        selectedIcon.hide(false);
        selectedIcon.setBatch(R2d.R2D_BATCH0);
        stateLabelWidget =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(stateLabelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        stateLabelWidget.setTextFlags(R2d.getDefaultEllipsis());
        stateLabelWidget.hide(false);
        stateLabelWidget.setBatch(R2d.R2D_BATCH0);

        line =
                new TextWidget
                        (
                                this, lineWindow, verifyRect(labelRect), "", reverseUI ? 0 : 1, 2,
                                currentForeground,
                                Skin.FONT_CALLERID
                        );
        line.setTextFlags(R2d.getDefaultEllipsis());
        line.hide(false);
        line.setBatch(R2d.R2D_BATCH0);

        // In a reversed layout these widgets also get their skin rectangle as a
        // background-relative rectangle, separate from the possibly mirrored position they were
        // created at.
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
        // An EmptyBubble gives displayItem a current item to compare with and dispose.
        currentDisplayItem = new EmptyBubble();
        // When a call already exists, the first real bubble is chosen now. forceUpdate true makes
        // it the empty-sized variant for its type; PIN entry and dynamic status have no such
        // variant.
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
            // Loading waits until onSetLocation has given the item a location. initialized is set
            // even if load returned early for lack of draw information.
            if (currentLocation != null)
            {
                load();
                initialized = true;
            }
        }
    }


    /**
     * Reverses load: hides and disposes the current bubble, then disposes each widget and sets its
     * field to null. It returns true whether or not anything was loaded. currentDisplayItem keeps
     * its disposed object.
     */
    public boolean unLoad()
    {
        if (!loaded)
        {
            return true;
        }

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

    /**
     * Focus changes only mark the item; the next onDraw redraws the bubble.
     */
    public void itemGainFocus()
    {
        focusDirty = true;
    }

    public void itemLoseFocus()
    {
        focusDirty = true;
    }

    /**
     * Full refresh of the current bubble: hide, re-lay out and show, then focusChanged to redraw
     * the background and text.
     */
    public void itemRedraw()
    {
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


        // makeVisible is set before this check, so an item shown before it loads still gets its
        // focus redraw on the next onDraw. Only a focused item shows its bubble here.
        if (!loaded)
        {
            return;
        }

        if (currentDisplayItem != null)
        {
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
     * The list's location is ignored in favour of the skin's CallRect, and the offset is reset to
     * the origin. An uninitialized item is initialized first and given back any focus it had.
     * Widgets are then loaded if needed, the bubble is told, and locationDirty requests a redraw.
     */
    protected void onSetLocation()
    {
        // keep these in sync
        if (loaded)
        {
            lineWindow.setRect(CallRect);
        }

        currentLocation = CallRect;
        currentOffset = Point.ORIGIN;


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
     * Hit test against the area clearBackground last recorded, which is CallRect once any bubble
     * has drawn. The argument must be a Point.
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
        // The edit indexes are reset on every swap, so the cursor starts over in the new bubble.
        // The old bubble is hidden only when widgets exist, but always disposed, before the new
        // bubble's constructor lays out and draws immediately.
        posRef.resetIndexes();
        if (isLoaded())
        {
            currentDisplayItem.hide();
        }

        currentDisplayItem.dispose();

        switch (code)
        {
            case TYPE_COLLECTDIGITS:
            {
                if (empty)
                {
                    currentDisplayItem = new CollectDigitsEmptyBubble();
                    break;
                }
                currentDisplayItem = new CollectDigitsBubble();
                break;
            }
            case TYPE_NORMAL:
            {
                if (empty)
                {
                    currentDisplayItem = new NormalEmptyBubble();
                    break;
                }
                currentDisplayItem = new NormalBubble();
                break;
            }
            case TYPE_MINI:
            {
                if (empty)
                {
                    currentDisplayItem = new MiniEmptyBubble();
                    break;
                }
                currentDisplayItem = new MiniBubble();
                break;
            }
            case TYPE_SELECTED:
            {
                if (empty)
                {
                    currentDisplayItem = new SelectedEmptyBubble();
                    break;
                }
                currentDisplayItem = new SelectedBubble();
                break;
            }
            case TYPE_NOTIMER:
            {
                if (empty)
                {
                    currentDisplayItem = new NoTimerEmptyBubble();
                    break;
                }
                currentDisplayItem = new NoTimerBubble();
                break;
            }
            case TYPE_FORWARD:
            {

                if (empty)
                {
                    currentDisplayItem = new ForwardEmptyBubble();
                    break;
                }
                currentDisplayItem = new ForwardBubble();
                break;
            }
            // The dynamic status bubble is built whether or not an empty bubble was asked for.
            case TYPE_DYNACALLSTATUS:
            {
                if (empty)
                {
                    currentDisplayItem = new DynamicCallStatusBubble();
                    break;
                }
                currentDisplayItem = new DynamicCallStatusBubble();
                break;
            }
            // PIN entry always gets a full bubble; the empty argument is not consulted.
            case TYPE_PINCODE:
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
        return CallControlState.getState(((CallFeature) currentData.getData()).getState());
    }


    /**
     * Ignores both arguments: it clears the line window through clearBackground and makes the
     * unselected bubble current. In every bubble's focusChanged it runs before setBackground and
     * setForeground, so those then see currentBubble equal to currentUnSelectedBubble.
     */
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
        // Compares the call's precedence with the value seen last time. Only on a change does it
        // pick the graphic, set isPrecedence and notify the bubble. Every level above ROUTINE gets
        // a graphic and isPrecedence true; ROUTINE gets the normal graphic with isPrecedence
        // false.
        final CallFeature data = (CallFeature) currentData.getData();

        if ((data == null) || !initialized)
        {
            isPrecedence = false;
        }

        currentPrecedence = data.getCallPrecedence();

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
                precedenceGraphic = Skin.RESOURCE_MLPP_NORMAL_WHITE;
                isPrecedence = false;
            }
            else
            {
                isPrecedence = false;
            }

            oldPrecedence = currentPrecedence;
            currentDisplayItem.precedenceChanged();

        }
    }

    /**
     * The three icon helpers do nothing until initUrlIcons has created the icons. After that, each
     * shows and renders or hides its icon by its own rule.
     */
    protected void drawDialIcon()
    {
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
        // Alpha entry allows the URL length and numeric entry the numeric length, both taken from
        // TextPositionRef.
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
     * Creates each missing icon once, hidden, in batch 0, with the current bubble as background.
     * Their rectangles are the skin constants, without verifyRect mirroring.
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
            leftIcon.setBatch(R2d.R2D_BATCH0);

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
            rightIcon.setBatch(R2d.R2D_BATCH0);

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
            dialIcon.setBatch(R2d.R2D_BATCH0);

        }
    }

    /**
     * Switches navigation events on for alpha entry, re-reads the mode, and flags a location
     * change so the next onDraw redoes the focus redraw.
     */
    public void setInputMode()
    {
        theComponent.receiveNavigationEvents(useAlpha);
        setMode();
        locationDirty = true;
        draw();
    }

    /**
     * Change the input mode feature on this Call Item.
     */
    public void setMode()
    {
        // Change alpha mode onto/off.
        useAlpha = ((InputModeProperty) SystemManager.getPropertyManager().getProperty(
                        "device.system.modules.callui.dialinputmode")).isNumeric() == false;

        // The model is not up yet, return.
        if (itemWidget == null)
        {
            // Before load only useAlpha changes. Layout and the character limit wait for the next
            // setMode call, which each digit bubble makes when it is built.
            return;
        }

        if (useAlpha())
        {
            // alpha mode, use separator and with emergency/wml region
            initUrlIcons();
            // Alpha entry uses the no-wrap rectangle with text flags 25165824; numeric entry uses
            // the dial rectangle with flags 0. updateInputMode then lets the widget follow the new
            // mode.
            itemWidget.setRect(new Rect(verifyRect(Skin.RECT_CB_CALL_NO_WRAP)));
            itemWidget.setTextFlags(25165824);
        }
        else
        {
            // numeric mode, clear the separator and no emergency/wml region
            itemWidget.setRect(new Rect(verifyRect(Skin.RECT_CB_CALL_DIAL)));
            itemWidget.setTextFlags(0);
        }

        itemWidget.updateInputMode();
        
        // use to check alpha mode for every dial out when the dial input mode
        // changed
        this.setMaxCharacters();
    }

    /**
     * Returns true if this widget should prompt for alpha chars vs. digits
     * 
     * @return boolean - true if this widget prompt for alpha display.
     */
    public boolean useAlpha()
    {
        return useAlpha;
    }    
    
    /**
     * Returns the committed value for his feature (if any).
     * 
     * @return string value associated with this feature or a NULL string if no
     *         committed value is associated with this feature.
     */
    public String getCommittedValue()
    {
        return currentData != null ? currentData.getDialBuffer() : "";
    }
    /**
     * Get the feature's call reference number
     * 
     * @return int - the id of the saved call, or the unspecified call id if
     *         there is none.
     */
    public final int getCallReferenceNumber()
    {
        // Reads savedData rather than the drawn snapshot, so it reflects the newest feature. A
        // missing call, an uninitialized item or a null id yields the unspecified id and a NOTICE
        // trace.
        int rc = CallId.UNSPECIFIED_CALL_ID.getId();

        if (savedData != null)
        {
            CallFeature call = (CallFeature) savedData.getData();

            if (call != null && initialized == true)
            {
                CallId id = call.getCallId();

                if (id != null)
                {
                    return id.getId();
                }
            }
        }
        if (TraceDefaults.checkLevel(Level.NOTICE))
            TraceDefaults.traceInterface.notice(getClass().getName(), "?", "****CallItemDisplay::getCallReferenceNumber::(RETURNING INAVLID CALLID)\n");

        return rc;
    }

    /**
     * Sets whether the line threshold on the call tracker screen is exceeded.
     * 
     * @param isExceeded - Whether the thresold limit exceeded or not
     */
    public final void setThresholdExceeded(boolean isExceeded)
    {
        isThresholdExceeded = isExceeded;
    }
    public final void setNumberOfCalls(int numberOfCalls)
    {
        // Two or more calls count as exceeded: 1 gives false, 2 gives true.
        isThresholdExceeded = numberOfCalls >= 2;
    }

    /**
     * Sets the line type of this call item.
     * 
     * @param type - linetype
     */
    public void setLineType(int type)
    {
        lineType = type;
    }

    public void stopIconAnimationRender()
    {
    }

    public void startIconAnimationRender()
    {
    }

    /**
     * @return Returns the callReferenceForAuto.
     */
    public int getCallReferenceForAuto() {
        return callReferenceForAuto;
    }

    /**
     * @param termRefForAuto The callReferenceForAuto to set.
     */
    public void setCallReferenceForAuto(int termRefForAuto) {
        this.callReferenceForAuto = termRefForAuto;
    }


    public CallComponentFeature getCallComponentFeature() {
        return currentData;
    }

    public DrawDisplayItemIF getCurrentDisplayItem() {
        return currentDisplayItem;
    }

    /**
     * Besides returning the data, it updates state. With multi-call data, stateIcon is set from
     * its icon type and showMutlCalllabel from its label; without any, the label is emptied.
     * displayItem calls it only for states not matched before it.
     */
    private LineModel.MutlCallDisplayData setMutlCallDisplayData()
    {
        LineModel.MutlCallDisplayData mutlCallData = lineModel.getMutlCallDisplayData();
        if (mutlCallData == null) 
            showMutlCalllabel = "";
        else
        {
            setStateIcon(mutlCallData.iconType);
            showMutlCalllabel = mutlCallData.label;
        }
        return mutlCallData;
    }
    /**
     * States outside the six listed, and null, leave stateIcon unchanged.
     */
    private void setStateIcon(CallControlState state)
    {
        if (state == null) return;
        if (state == CallControlState.CONNECTED) 
        {
            stateIcon = Skin.AG_CONNECTED_SELECTED_LINE;
        } 
        else if (state == CallControlState.RINGOUT)
        {
            stateIcon = Skin.AG_OFFHOOK_SELECTED_LINE;
        }
        else if (state == CallControlState.LOCALHOLD)
        {
            stateIcon = Skin.AG_HOLD_SELECTED_LINE;
        }
        else if (state == CallControlState.REMOTEHOLD)
        {
            stateIcon = Skin.AG_REMOTE_HOLD_SELECTED_LINE;
        }
        else if (state == CallControlState.REMOTEINUSE)
        {
            stateIcon = Skin.AG_INUSE_SELECTED;
        }
        else if (state == CallControlState.RINGIN)
        {
            stateIcon = Skin.AG_RINGIN_SELECTED_LINE;
        }
    }

    /**
     * Set initial call state before call ofr serialization
     **/
    public void CallSerialization()
    {
        isCallSerialization = true;
    }
    
    /**
     * Clear call serialization flag so data can be updated
     **/
    public void unCallSerialization()
    {
        isCallSerialization = false;
    }
    
    /**
     * @return true if calldata is hold for serialized
     **/
    public boolean isCallSerialization()
    {
        return isCallSerialization;
    }

    public int getLineInstance()
    {
        return lineInstance;
    }

    public void setLabelSetInLineItem(String label)
    {
        labelSetInLineItem = label;
    }

    /**
     * Fills two rows with name and number. With a real name (not phrase 879 and not empty), the
     * name goes to row 1 and the number to row 2, unless the name is wider than row 1; then it is
     * split at the font's line break, and its tail shares row 2 with the number through
     * combineNameNumber. Without a name, the number goes to row 1 and any overflow continues in
     * row 2.
     */
    public void setCallLabelText(TextWidget callLabel1, TextWidget callLabel2, String callerName, String number)
    {
        String label1 = callerName;
        String label2 = number;

        int width = callLabel1.getRect().getWidth();
        int separatorX = 0;
        // a caller name is known: show the name in label1 and the number in label2
        if (!callerName.equals(PhraseTags.getPhraseText(879)) && !callerName.equals(""))
        {
            callLabel1.setText(label1);
            callLabel2.setText(label2);

            // Example: with a 200-pixel row and a name measuring 260, getSubStringIndex returns
            // the length of the first line piece, say 14. Row 1 then shows the first 14 characters
            // trimmed, and row 2 gets the rest combined with the number.
            int callLabel1Width = callLabel1.getUnboundedExtentWidth();
            if (callLabel1Width <= width)
            {
                callLabel1.setText(label1);
                callLabel2.setText(label2);
            }
            else
            {
                // the name is too long for one line, so break it up and show
                // the rest of it together with the number in label2
                separatorX = getSubStringIndex(label1,width);
                if ( separatorX != -1)
                {
                    String callLabel1String = label1.substring(0,separatorX);
                    callLabel1.setText(callLabel1String.trim());
                    callLabel2.setHorizontalAlignment(getAlignment());
                    combineNameNumber(callLabel2, label1.substring(separatorX).trim(), label2);
                }
                else
                {
                    // With no break point found, row 1 keeps the whole over-wide name and row 2
                    // keeps the number.
                    callLabel2.setText(label2);
                    callLabel2.setHorizontalAlignment(0);                        
                }

            }
            return;
        }
        // no caller name, only show the number
        label1 = number;
        callLabel1.setText(label1);

        int callLabel1Width = callLabel1.getUnboundedExtentWidth();

        if (callLabel1Width <= width)
        {   // number is short, display it in label1
            callLabel1.setText(label1);
        }
        else
        {
            // if the number is too long, then continue it in label2
            separatorX = getSubStringIndex(label1,width);
            if ( separatorX != -1)
            {
                callLabel1.setText(label1.substring(0,separatorX).trim());
                callLabel2.setHorizontalAlignment(getAlignment());
                callLabel2.setText(label1.substring(separatorX).trim());
            }
            else
            {
                callLabel1.setText(label1);
            }
        }
    }

    /**
     * Row 1 gets caller text merged with the CAL text; row 2 gets extra as plain text. Monitoring
     * or coaching CAL text is appended to the name. A parked name with extra shows the name alone.
     * A conference name with extra shows name and number, or the name alone. Otherwise the number,
     * or the name when the number is empty, is merged with the CAL text.
     */
    public void setCallLabelTextWithCAL(TextWidget callLabel1, TextWidget callLabel2,
                                               String callerName, String number,
                                               String extra, String calDisplay)
    {
        String label1 = callerName;

        String label2 = extra; 

        if( (calDisplay.indexOf(MONITORING)> -1)
                || (calDisplay.indexOf(COACHING)> -1))
        {
            combineNumberWithExtra(callLabel1, callerName, calDisplay);
        }
        else
        {
            //for parked call, caller name should be Parked, and extra is Parked@number
            if( callerName.startsWith(PARKED)&& (!extra.equals("")))
            {
                combineNumberWithExtra(callLabel1,callerName,""); 
            }
            //for conference call, caller name should be Conference, and extra is number1,number2
            else if( callerName.startsWith(CONFERENCE)&& (!extra.equals("")))
            {
                if(!number.equals(""))
                    combineNameNumber(callLabel1,callerName,number); 
                else
                    combineNumberWithExtra(callLabel1,callerName,""); 
            }
            else if(!number.equals(""))
            {
                combineNumberWithExtra(callLabel1, number, calDisplay);
            }
            else
            {
                combineNumberWithExtra(callLabel1, label1, calDisplay);
            }
        }
        
        callLabel2.setText(label2);

    }

    /**
     * Same row 1 rules as the six-argument version; row 2 may instead be wrapped in brackets and
     * shortened by setCalWithBracket.
     */
    public void setCallLabelTextWithCAL(TextWidget callLabel1, TextWidget callLabel2,
            String callerName, String number,
            String extra, String calDisplay, boolean isShowWithBracket)
    {
        String label1 = callerName;

        String label2 = extra; 

        if( (calDisplay.indexOf(MONITORING)> -1)
                || (calDisplay.indexOf(COACHING)> -1))
        {
            combineNumberWithExtra(callLabel1, callerName, calDisplay);
        }
        else
        {
            //for parked call, caller name should be Parked, and extra is Parked@number
            if( callerName.startsWith(PARKED)&& (!extra.equals("")))
            {
                combineNumberWithExtra(callLabel1,callerName,""); 
            }
            //for conference call, caller name should be Conference, and extra is number1,number2
            else if( callerName.startsWith(CONFERENCE)&& (!extra.equals("")))
            {
                if(!number.equals(""))
                    combineNameNumber(callLabel1,callerName,number); 
                else
                    combineNumberWithExtra(callLabel1,callerName,""); 
            }
            else if(!number.equals(""))
            {
                combineNumberWithExtra(callLabel1, number, calDisplay);
            }
            else
            {
                combineNumberWithExtra(callLabel1, label1, calDisplay);
            }
        }

        if (isShowWithBracket)
        	setCalWithBracket(callLabel2, label2);
        else
        	callLabel2.setText(label2);
    }

    /**
     * Row 1 shows name and number together when the name fits or is phrase 879, with extra as
     * plain text in row 2. When the name overflows and extra itself breaks, extra fills row 2
     * alone. Otherwise the name is split: its first piece goes in row 1, and as much of its tail
     * as fits goes in row 2 before "... " and extra.
     */
    public void setCallLabelTextWithExtra(TextWidget callLabel1, TextWidget callLabel2,
                                               String callerName, String number,
                                               String extra)
    {
        String label1 = callerName;
        String label2 = extra;
        
        // Use the smaller of the 2 fonts to figure layout
        int availableCallLabel1Width = callLabel1.getRect().getWidth();
        int availableCallLabel2Width = callLabel2.getRect().getWidth();

        int separatorIndex = 0;
        callLabel1.setText(label1);

        if( (callerName.equals(PhraseTags.getPhraseText(879))) //"unavailable"
          || (callLabel1.getUnboundedExtentWidth() <= availableCallLabel1Width))
        {
            //number truancation will happen call it at
            //Label1 width by spltting the region
            combineNameNumber(callLabel1, callerName, number);

            callLabel2.setText(label2);

            return;
        }
        
        //The extra info is put in the second row.
        //If the extra info needs more than one row itself, it takes the whole second row.
        //Otherwise the name is split and its rest is shown as much as possible,
        //followed by "..." and the extra info.
        separatorIndex = getSubStringIndex(label2, availableCallLabel2Width);

        if (separatorIndex != -1)
        {
            String str = label2;
            callLabel2.setText(str);
            return; 
        }
        else
        {
            //Label1 width by spltting the region
            separatorIndex = getSubStringIndex(label1,availableCallLabel1Width);
            if( separatorIndex != -1)
            {
                String str = label1.substring(0,separatorIndex).trim();
                callLabel1.setText(str);
                callLabel2.setHorizontalAlignment(getAlignment());
                str = label1.substring(separatorIndex).trim();
                // Grows the tail one character at a time and keeps the longest that fits. With
                // tail "smith" and extra "X", "s... X" and "sm... X" fit but "smi... X" does not,
                // so row 2 shows "sm... X". If not even one character fits, index stays 0 and row
                // 2 shows "... X".
                int index = 0;
                //seperator... label2
                for(int i = 1;i<=str.length();i++)
                {
                    callLabel2.setText(str.substring(0,i)+"... "+label2);
                    if(callLabel2.getUnboundedExtentWidth() > availableCallLabel2Width)
                    {
                        break;
                    }
                    index = i;
                }
                callLabel2.setText(str.substring(0,index)+"... "+label2);
                return;
            }
            else
            {
                callLabel2.setText(label2);
                return;
            }
        }
    }
    
    /**
     * Puts the name in row 1. When it is wider than the row, everything after the font's first
     * line break moves into row 2. Row 2 is left untouched when the name fits or no break is
     * found.
     */
    public void setCallLabelNameOnly(TextWidget callLabel1, TextWidget callLabel2, String callerName)
    {
        String label1 = callerName;

        int width = callLabel1.getRect().getWidth();
        int separatorX = 0;
        callLabel1.setText(label1);

        int callLabel1Width = callLabel1.getUnboundedExtentWidth();

        if (callLabel1Width > width)
        {
            // the name is too long we need to breakup the line
            // This will need to be truncated at the next level
            separatorX = getSubStringIndex(label1,width);
            if ( separatorX != -1)
            {
                callLabel1.setText(label1.substring(0,separatorX).trim());                    
                callLabel2.setHorizontalAlignment(getAlignment());
                callLabel2.setText(label1.substring(separatorX).trim());
            }
        }
        else
        {
            // name is short, display it in label1
            callLabel1.setText(label1);
        }
    }


    public void setConnectedCallNameNumber(TextWidget callLabel1, String callerName, String number)
    {
        combineNameNumber(callLabel1, callerName, number);
    }

    /**
     * Shows "(extra)" in the given widget, or nothing when the outer callerName starts with the
     * conference phrase. When "(extra)" is too wide, it finds the longest prefix for which "(...)"
     * plus the prefix fits and shows "(prefix...)". With extra "abcdefgh" and four characters
     * fitting, the result is "(abcd...)".
     */
    public void setConnectedCallExtraInfo(TextWidget callLabel, String extra)
    {
        String extraInfo = "(" + extra + ")";

        int extraInfoWidth = callLabel.getRect().getWidth();
        
        int separatorIndex = 0;
        
        // no extra info is shown for a conference call
        if (callerName.startsWith(CONFERENCE))
        {
            callLabel.setText("");
            return;
        }
        
        callLabel.setText(extraInfo);
        
        if (callLabel.getUnboundedExtentWidth() > extraInfoWidth)
        {
            String separatorString = "(...)";
    
            for (int i = 1; i <= extra.length() ; i++)
            {
                String str = extra.substring(0, i);
                str = separatorString + str;
    
                callLabel.setText(str);
    
                if (callLabel.getUnboundedExtentWidth() > extraInfoWidth)
                {
                    break;
                }
    
                separatorIndex = i;
    
            }
            
            String str = extra.substring(0, separatorIndex);
            str = "(" + str + "...)";
    
            callLabel.setText(str); 
        }

    }


    /**
     * Puts the number and the CAL text on one row. Without brackets in the CAL text, the two are
     * joined with a space and nothing is shortened. With brackets, if "number calDisplay" is too
     * wide, only the text between the first "(" and the first ")" is kept, cut to the longest
     * prefix that fits and shown as "number (prefix...)", or as the bare number when not even one
     * character fits.
     */
    public void combineNumberWithExtra(TextWidget callLabel, String number, String calDisplay)
    {
        if(calDisplay.equals(""))
            callLabel.setText(number);
        else
        {      
            String str = "";
            // Only the first "(" and the first ")" are looked at. Without both, the whole extra
            // data goes behind the number.
            int i1 = calDisplay.indexOf("(");
            int i2 = calDisplay.indexOf(")");
            
            if((i1 < 0)||(i2 < 0))
                str = number + " " + calDisplay;
            else if((i1>-1)&&(i2>-1))
            {   
                int callLabelWidth = callLabel.getRect().getWidth();
                str = number + " " + calDisplay;
                callLabel.setText(str); 
                int strWidth = callLabel.getUnboundedExtentWidth();
                if(strWidth > callLabelWidth)
                {
                    //use the "..." separator between number and extra data
                    int k = 0;
                    String str1 = calDisplay.substring(i1 + 1,i2);
                    String str2 = "";
                    str2 = number + " (...)";

                    // Example: number "2001", bracket text "Secure", and room for "2001 (...)Sec"
                    // but not "2001 (...)Secu" give k = 3 and the result "2001 (Sec...)".
                    for (int i = 1; i <= str1.length(); i++)
         	        {
         	            str = str2 + str1.substring(0, i);
         	            callLabel.setText(str);
         	            if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
         	            	break;
         			
         	            k = i;
         	        } 
                    if(k > 0)
                    	str = number + " ("+ str1.substring(0, k) + "...)";
                    else
                    	str = number;
                }
            }

            callLabel.setText(str);
        }
    }
    
    /**
     * Wraps the text within "()", shortening it to fit the widget.
     */
    public void setCalWithBracket(TextWidget callLabel, String extra)
    {
        // i1 is always 0 here, and i2 is the first ")" in the wrapped text, which is the closing
        // bracket unless extra itself contains ")". If "(extra)" is too wide, the longest fitting
        // prefix is shown as "(prefix...)"; when no character fits, the bracket content is shown
        // without brackets.
        String extraInfo = "(" + extra + ")";
        int i1 = extraInfo.indexOf("(");
        int i2 = extraInfo.indexOf(")");
        
        String str = extraInfo;
        
        callLabel.setText(str);
        
        int callLabelWidth = callLabel.getRect().getWidth();
        if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        {
        	int k = 0;
            String str1 = extraInfo.substring(i1 + 1, i2);
            String str2 = "(...)";

	        for (int i = 1; i <= str1.length(); i++)
	        {
	            str = str2 + str1.substring(0, i);
	            callLabel.setText(str);
	            if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
	            	break;
			
	            k = i;
	        }
	        if(k > 0)
	        	str = "(" + str1.substring(0, k) + "...)";
	        else
	        	str = str1;
        }
        callLabel.setText(str);
    }
    
    
    /**
     * Fits name and number on one row. A parked name is shown alone, cut with "..." if needed.
     * Otherwise, if the text name + number + " ()" fits, the result is the number for phrase 879,
     * the name when there is no number, or "name (number)". When it does not fit, phrase 879 still
     * shows just the number, and the other cases shorten the number, the name or both.
     */
    public void combineNameNumber(TextWidget callLabel, String name, String number)
    {
        String str = name + number + " ()";
        int index1 = 0;
        int index2 = 0;
        int callLabelWidth = callLabel.getRect().getWidth();
        // no "(" and ")" show number if caller ID is unavailable
        // for parked call, there is no "(" and ")" 
        if (name.startsWith(PhraseTags.getPhraseText(153)))
        {
        	//cutoff name
        	callLabel.setText(name);
        	if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        	{
        		for (int i = 1; i <= name.length(); i++)
        		{
        			str = name.substring(0, i) + "...";
        			callLabel.setText(str);
        			if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        				break;
        			index1 = i;
        		}
        		callLabel.setText(name.substring(0, index1) + "...");
        	}
        	return;
        }

        callLabel.setText(str);
        
        if (callLabel.getUnboundedExtentWidth() <= callLabelWidth)
        {
            if (name.equals(PhraseTags.getPhraseText(879)))//"unavailable"
            {
                callLabel.setText(number);
            }
            else if (number.equals(""))
            {
                callLabel.setText(name);
            }
            else
            {
                name = name + " (" + number + ")";
                callLabel.setText(name);
            }
            return;
        }
        
        if (name.equals(PhraseTags.getPhraseText(879)))//"unavailable"
        {
            callLabel.setText(number);
            return;
        }

        // A number longer than MRSK + 1 = 6 characters is cut to its first 5 characters plus
        // "...". If the whole name fits beside that, the number prefix is grown while it fits;
        // otherwise the name is cut and shown as "prefix... (12345...)". A number of up to 6
        // characters is kept whole, and only the name is cut.
        int MRSK = 5; // number of leading characters of the number kept when it is shortened
        
        if (number.equals(""))
        {
            callLabel.setText(name);
        }
        else if (number.length() > MRSK + 1)
        {
            // Example: a name with "5551234567" first tries name + " (55512...)". If that fits,
            // "(5...)", "(55...)" and longer prefixes are tried and the last one that fits is
            // shown; if not, the name is cut instead.
            str = " " + "(" + number.substring(0, MRSK) + "...)";

            callLabel.setText(name + str);
            if (callLabel.getUnboundedExtentWidth() <= callLabelWidth)
            {
            	for (int i = 1; i <= number.length(); i++)
            	{
            		str = name + " (" + number.substring(0, i) + "...)";
            		callLabel.setText(str);
            		if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
            			break;
            		index1 = i;
            	}
        		callLabel.setText(name + " (" + number.substring(0, index1) + "...)");
                return;
            }
                
        	// The probe text is the number stub followed by the name prefix, while the text shown
        	// puts the cut name first. index2 ends as the longest prefix for which the probe fits.
        	for (int i = 1; i <= name.length(); i++)
        	{
        		callLabel.setText(str + name.substring(0, i) + "...");
        		if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        			break;
        		index2 = i;
        	}
        	callLabel.setText(name.substring(0, index2) + "... " + "(" +
        			number.substring(0, MRSK) + "...)");
        }
        else if (number.length() <= MRSK + 1)
        {
            // A short number is shown whole after the cut name, as in "abcdef... (2001)".
            str = number + " " + "(...)";
        	for (int i = 1; i <= name.length(); i++)
        	{
        			callLabel.setText(str + name.substring(0, i));
        			if (callLabel.getUnboundedExtentWidth() > callLabelWidth)
        				break;
        			index2 = i;
        	}

        	callLabel.setText(name.substring(0, index2) + "... " + "(" + number +
        		")");
        }
        
    }
    
    /**
     * Returns the length of the first piece when Skin.FONT_TEXT breaks the label into more than
     * one line at labelWidth, or -1 when it fits on one line. It measures with FONT_TEXT, not with
     * the font of the widget the text goes into.
     */
    public int getSubStringIndex(String label, int labelWidth)
    {
        int indexNumber = -1;
        ArrayList brokenTextList = Skin.FONT_TEXT.getLineBreaks(label, labelWidth);
        if (brokenTextList.size() > 1)
        {
            //found call label 1
            indexNumber = ((String)brokenTextList.get(0)).length();
        }
        return indexNumber;
    }
    /**
     * Returns how many leading characters of label fit in labelWidth with FONT_TEXT, dropping one
     * character from the end per step. Example: a 10-character string whose 7-character prefix is
     * the first to fit returns 7.
     */
    public int extraSubString(String label, int labelWidth)
    {
        String str = label;
        //very slow, but there is nothing else we can do with the font limitations.
        while(Skin.FONT_TEXT.getExtent(str).getX() > labelWidth)
        {
            str = str.substring(0,str.length()-1);
        }
        
        return str.length();
    }

    /**
     * Returns true when the caller text fits one row, in which case bubbles use their centred
     * single-row layout. As a side effect it first moves callLabel1 to the model's party-name
     * rectangle: the security variant when isSecurity, and on model 2122 or MODEL_XX4X_SHOW_XX2X
     * the timer variant when isTimerFieldShown. The measurement depends on that width.
     */
    public boolean needVerticalAlignMid(TextWidget callLabel1, String name, String number, String extra, String calDisplay, boolean isTimerFieldShown)
    {
        if( (Skin.SNOOPY_MODEL == 2122)
                || (Skin.MODEL_XX4X_SHOW_XX2X) )
        {
            if (isTimerFieldShown)
            {
                if(isSecurity)
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_TIMER));
                else
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_TIMER));
            }
            else
            {
                if(isSecurity)
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));                    
                else
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
            }
                
        }
        else
        {
            if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            {
                if(isSecurity)
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_CONNECT_TWO_LINES_7811));
                else
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811));
            }
            else
            {
                if(isSecurity)
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));                    
                else
    
                    callLabel1.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
            }

        }        
        
        // Parked calls, and conference calls with no extra or CAL text, always use one row.
        if(name.startsWith(PARKED) 
                || (name.startsWith(CONFERENCE) && extra.equals("") && calDisplay.equals("")))
            return true;
        
        int callLabel1Width = callLabel1.getRect().getWidth();
    
        String label = name;
    
        // A name alone counts as fitting only when nothing else needs showing. A name that is
        // empty or phrase 879 is replaced by the number and measured again. Any other combination
        // uses two rows.
        callLabel1.setText(label);
        
        //actually, the extra field is NA, so check whether the number extra spaces left
        if (callLabel1.getUnboundedExtentWidth() <= callLabel1Width && number.equals("") && extra.equals("") && calDisplay.equals(""))
        {
            return true;
        }
    
        if((name.equals(PhraseTags.getPhraseText(879))||name.equals("")) && extra.equals("") && calDisplay.equals(""))
        {
            label = number;
            callLabel1.setText(label);
            
            //actually, the extra field is NA, so check whether the number extra spaces left
            if (callLabel1.getUnboundedExtentWidth() <= callLabel1Width)
            {
                return true;
            }            
        }
        
        return false;
    
    
    }

    /**
     * Saves the feature's dial buffer at the moment a FAC/CMC entry needs it. onDraw clears both
     * saved numbers whenever the call is not OFFHOOK with a FAC/CMC entry started or finished.
     */
    public void saveDialNumberFacCmc()
    {
        dialNumberFacCmc = ((CallComponentFeature) this.getFeature()).getDialBuffer();
    }

    public void clearDialNumberFacCmc()
    {
        dialNumberFacCmc = "";
        speedDialNumberFacCmc = "";
    }

    protected int getAlignment() 
    {
        if (Skin.SNOOPY_MODEL == 2122)
        {
        	return 1;
        }
        else if (Skin.SNOOPY_MODEL == 4142)
        {
        	if (lineInstance < 3)
        		return reverseUI ? 0 : 1;
        	else
        		return reverseUI ? 1 : 0;
        }
        else
        	return reverseUI ? 0 : 1;
    }
     /**
     * Request for ScrollableDisplayIF interface hide the focus
     */
    public void resetFocus()
    {
    	setFocus(false);
    }
    
    /**
     * Request for ScrollableDisplayIF interface caller to check if ScrollableDisplayIF 
     * interface has focus.
     * @return boolean - true will focus
     *                 - false will not focus
     */
    public boolean isFocus()
    {
    	return haveFocus();
    }




    /**
     * check various property and set update flag
     */
    private void setUpdateFlag(CallFeature cf) {
        // A missing previous value counts as a change, and an alignment type of 0 means there was
        // no previous pass, so the first draw treats everything as changed.
        updateCallState = previousCallInfo.getCallState() == null ||
                !previousCallInfo.getCallState().equals(CallControlState.getState(cf.getState()));
        updateCallType = previousCallInfo.getCallType() == null ||
                !previousCallInfo.getCallType().equals(cf.getCallType());
        updateCallLabel = previousCallInfo.getCallLabel() == null ||
                !previousCallInfo.getCallLabel().equals(cf.getLabel());
        updateCallerName = previousCallInfo.getCallerName() == null ||
                !previousCallInfo.getCallerName().equals(callerName);
        updateCallerNumber = previousCallInfo.getCallerNumber() == null ||
                !previousCallInfo.getCallerNumber().equals(callerNumber);
        updateSecurityIcon = previousCallInfo.getSecurityIcon() != isSecurity;
        updateStateLabel = previousCallInfo.getStateLabel() == null ||
                !previousCallInfo.getStateLabel().equals(stateLabel);
        updateCallReference = previousCallInfo.getCallReference() == null ||
                !previousCallInfo.getCallReference().equals(callReference);
        updateCallPrecedence = previousCallInfo.getCallPrecedence() == null ||
                !previousCallInfo.getCallPrecedence().equals(cf.getCallPrecedence());

        updateCallInfoAlignType = previousCallInfo.getCallInfoAlignType() == 0 ||
                previousCallInfo.getCallInfoAlignType() != callInfoAlignType;

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "setUpdateFlag", "previousCallInfo.getSecurityIcon()  = " + previousCallInfo.getSecurityIcon());
            TraceDefaults.traceInterface.debug(getClass().getName(), "setUpdateFlag", "isSecurity = " + isSecurity);
        }

    }

    /**
     * set CallInfo
     */
    private void setPreviousCallInfo(CallFeature cf) {
        // Called after displayItem, so the next setUpdateFlag compares against the values this
        // pass displayed.
        previousCallInfo.setCallState(CallControlState.getState(cf.getState()));
        previousCallInfo.setCallType(cf.getCallType());
        previousCallInfo.setCallLabel(cf.getLabel());
        previousCallInfo.setCallerName(callerName);
        previousCallInfo.setCallerNumber(callerNumber);
        previousCallInfo.setSecurityIcon(isSecurity);
        previousCallInfo.setStateLabel(stateLabel);
        previousCallInfo.setCallReference(callReference);
        previousCallInfo.setCallPrecedence(cf.getCallPrecedence());
        previousCallInfo.setCallInfoAlignType(callInfoAlignType);
    }


    /**
     * Layout for states covered by the line model's multi-call data. It shows only the multi-call
     * label, the state icon and the precedence icon. A label too wide for one row is split at a
     * font line break into labelOne and labelTwo. Widget references are captured when the bubble
     * is created, so it must be built after load.
     */
    final class DynamicCallStatusBubble implements DrawDisplayItemIF {

        private TextWidget myCallRef = callRef;
        private TextWidget myPartyName = partyName;
        private TextWidget myPartyNumber = partyNumber;
        private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
        private GraphicWidget myPrecedence = precedence;
        private TextWidget myLabelOne = labelOne;
        private TextWidget myLabelTwo = labelTwo;

        private boolean mutlCalllabelTooLong = false;
        /**
         * Fills the whole call rectangle.
         */
        private final Size mySize = new Size(CallRect.getWidth(), CallRect.getHeight());
        private boolean invalidate = true;

        /**
         * Text is pushed into several widgets, but only the label, the state icon, the precedence
         * icon and, for a long label, the second label are shown.
         */
        public DynamicCallStatusBubble() {
            myCallRef.setText(callReference);
            myPartyName.setText(callerName);
            myPartyNumber.setText(callerNumber);

            myCallStateWidget.setAG(stateAG);
            myPrecedence.setGraphic(precedenceGraphic);
            myLabelOne.setText(showMutlCalllabel);
            setRect();

            /* Draw the whole bubble */
            drawBubble(mySize, false);
            setBackground();
            setForeground();
            show();
            render();
        }

        /**
         * On models other than 2122, MODEL_XX4X_SHOW_XX2X and MODEL_XX1X, the label uses the
         * line-label rectangle, and the state icon moves to its alternate point when precedence is
         * shown. On those three models the label uses the mid rectangle and, with precedence, is
         * shifted by the precedence icon width. adjustForLongChar may then switch to two rows.
         */
        @Override
        public void setRect() {
            myLabelOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
            if (Skin.SNOOPY_MODEL != 2122
                    && !Skin.MODEL_XX4X_SHOW_XX2X
                    && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {
                myLabelOne.setHorizontalAlignment(getAlignment());
                myLabelOne.setRect(verifyRect(Skin.RECT_LINE_LABEL));
                if (isPrecedence) {
                    myCallStateWidget.setPoint(
                            verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
                } else {
                    myCallStateWidget.setPoint(
                            verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                }
                myPrecedence.setRect(
                        verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
            } else {
                myLabelOne.setHorizontalAlignment(getAlignment());
                myLabelOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID));
                myPrecedence.setRect(
                        verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
                myCallStateWidget.setPoint(
                        verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                if (isPrecedence) {
                    int offset = myPrecedence.getRect().getWidth();
                    myLabelOne.setRect(verifyRect(myLabelOne.getRect(), offset));
                }
            }
            adjustForLongChar();

        }


        @Override
        public String getLabel() {
            return showMutlCalllabel;
        }


        private void setBackground() {
            myLabelOne.setBackground(currentBubble);
            myCallStateWidget.setBackground(currentBubble);
            myPrecedence.setBackground(currentBubble);
        }

        /**
         * White text on the selected bubble, black on the unselected one; any other background
         * leaves the colour unchanged.
         */
        private void setForeground() {
            if (currentBubble == currentSelectedBubble) {
                myLabelOne.setTextColor(PaletteEntry.WHITE);
            } else if (currentBubble == currentUnSelectedBubble) {
                myLabelOne.setTextColor(PaletteEntry.BLACK);
            }
        }

        /**
         * Redraws the background and marks the window for one full invalidation at the next
         * batchComplete.
         */
        @Override
        public void focusChanged() {
            drawBubble(mySize, false);
            setBackground();
            setForeground();
            render();
            invalidate = true;
        }

        @Override
        public void callRefrenceChanged() {
        }

        @Override
        public void stateChanged() {
            myCallStateWidget.setAG(stateAG);
            myCallStateWidget.render();
        }

        @Override
        public void dialedDigitsChanged() {
        }

        @Override
        public void callerNameChanged() {
        }

        @Override
        public void callerNumberChanged() {
        }

        @Override
        public void callerSecureChanged() {
        }

        @Override
        public void redirectedNumberChanged() {
        }

        @Override
        public void dialedNumberChanged() {
        }

        /**
         * Re-places the precedence icon and, depending on the model, moves the state icon or
         * shifts the label by the icon width, then renders both icons.
         */
        @Override
        public void precedenceChanged() {
            myPrecedence.setGraphic(precedenceGraphic);
            if (Skin.SNOOPY_MODEL != 2122
                    && !Skin.MODEL_XX4X_SHOW_XX2X
                    && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {
                if (isPrecedence) {
                    myCallStateWidget.setPoint(
                            verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
                } else {
                    myCallStateWidget.setPoint(
                            verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                }
                myPrecedence.setRect(
                        verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
            } else {
                myPrecedence.setRect(
                        verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
                if (isPrecedence) {
                    int offset = myPrecedence.getRect().getWidth();
                    myLabelOne.setRect(verifyRect(myLabelOne.getRect(), offset));
                }
            }

            myPrecedence.render();
            myCallStateWidget.render();
        }

        @Override
        public void stateLabelChanged() {
        }

        protected void setLocation() {
            myLabelOne.setRelativeLocation(currentOffset);
            myCallStateWidget.setRelativeLocation(currentOffset);
        }

        @Override
        public void locationChanged() {
        }

        @Override
        public void timerChanged(long num) {
        }


        /**
         * Draws only what is meant to be visible: precedence only with isPrecedence, and the
         * second label only for a split label.
         */
        @Override
        public void render() {
            myLabelOne.render(false);
            myCallStateWidget.render(false);
            if (isPrecedence) {
                myPrecedence.render(false);
            }
            if (mutlCalllabelTooLong) {
                myLabelTwo.render(false);
            }
        }

        /**
         * Drops references only; the widgets belong to the outer item and are disposed by unLoad.
         */
        @Override
        public void dispose() {
            myPartyName = null;
            myPartyNumber = null;
            myLabelOne = null;
            myCallRef = null;
            myCallStateWidget = null;
            myPrecedence = null;
        }

        /**
         * Also hides the party, number and reference widgets that this bubble never shows, so
         * nothing left from a previous bubble stays visible.
         */
        @Override
        public void hide() {
            myPartyName.hide(false);
            myPartyNumber.hide(false);
            myLabelOne.hide(false);
            myLabelTwo.hide(false);
            myCallRef.hide(false);
            myCallStateWidget.hide(false);
            myPrecedence.hide(false);
        }

        @Override
        public void show() {
            myLabelOne.show();
            myCallStateWidget.show();
            if (isPrecedence) {
                myPrecedence.show();
            }
            if (mutlCalllabelTooLong) {
                myLabelTwo.show();
            }


        }

        /**
         * Every bubble brackets its drawing with the same R2d batch value.
         */
        @Override
        public void batchBegin() {
            R2d.batchBegin(536870912);
        }

        /**
         * Ends the batch and, only after a focus change, invalidates the whole line window once.
         */
        @Override
        public void batchComplete() {
            R2d.batchEnd(536870912);
            if (invalidate == true) {
                /* Invalidate the line window once after a focus change */
                lineWindow.invalidate();
                invalidate = false;
            }
        }

        @Override
        public Size getSize() {
            return mySize;
        }

        /**
         * Called by onDraw on every pass while the label is non-empty. It recomputes the layout,
         * including a possible split, before showing and drawing.
         */
        @Override
        public void labelChanged() {
            myLabelOne.setText(showMutlCalllabel);
            setRect();
            show();
            render();
        }

        /**
         * Two-row rectangles: MODEL_XX1X has its own pair; other models except 2122 and
         * MODEL_XX4X_SHOW_XX2X use the two-line label rectangles; those two use the party name and
         * number rectangles.
         */
        private void adjustRectForLongChar() {
            if (Skin.SNOOPY_MODEL != 2122 && !Skin.MODEL_XX4X_SHOW_XX2X) {
                if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
                    myLabelOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_TWO_LINES_7811));
                    myLabelTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_TWO_LINES_7811));
                } else {
                    myLabelOne.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                    myLabelTwo.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                }
            } else {
                myLabelOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
                myLabelTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER));
            }
        }

        /**
         * Example: on a 150-pixel row, a label measuring 220 pixels is broken by
         * getSubStringIndex. If the first piece has 18 characters, labelOne shows them trimmed,
         * labelTwo shows the rest, and the two-row rectangles are applied. A label that fits keeps
         * a single row, and mutlCalllabelTooLong stays false.
         */
        private void adjustForLongChar() {
            mutlCalllabelTooLong = false;
            myLabelOne.setText(showMutlCalllabel);
            int partyNameWidth = myLabelOne.getUnboundedExtentWidth();
            int partyLabelWidth = myLabelOne.getRect().getWidth();

            if (partyLabelWidth < partyNameWidth) {
                int sindex = 0;
                String spinLabel = myLabelOne.getText();
                sindex = getSubStringIndex(spinLabel, myLabelOne.getRect().getWidth());
                if (sindex > 0) {
                    mutlCalllabelTooLong = true;
                    myLabelOne.setText(spinLabel.substring(0, sindex).trim());
                    myLabelTwo.setText(spinLabel.substring(sindex).trim());
                    adjustRectForLongChar();
                }
            }
        }

        @Override
        public void callInfoChanged() {
        }

        @Override
        public void securityStateChanged() {
        }

    }

    /**
     * Placeholder with nothing to draw. Building it hides all the item's widgets and clears
     * stateLabel and calText, and hide does the same again. Its size is 0 by 0; the sized
     * subclasses replace mySize after this constructor has run.
     */
    class EmptyBubble implements DrawDisplayItemIF {

        protected Size mySize;

        public EmptyBubble() {
            mySize = new Size(0, 0);
            stateLabel = "";
            calText = "";
            itemHide();
        }

        @Override
        public void setRect() {
        }

        protected void setBackground() {
        }

        protected void setForeground() {
        }

        @Override
        public void focusChanged() {
        }

        @Override
        public void callRefrenceChanged() {
        }

        @Override
        public void stateChanged() {
        }

        @Override
        public void dialedDigitsChanged() {
        }

        @Override
        public void callerNameChanged() {
        }

        @Override
        public void callerNumberChanged() {
        }

        @Override
        public void callerSecureChanged() {
        }

        @Override
        public void redirectedNumberChanged() {
        }

        @Override
        public void dialedNumberChanged() {
        }

        @Override
        public void precedenceChanged() {
        }

        @Override
        public void stateLabelChanged() {
        }

        protected void setLocation() {
        }

        @Override
        public void locationChanged() {
        }

        @Override
        public void timerChanged(long num) {
        }

        @Override
        public void render() {
        }

        @Override
        public void dispose() {
        }

        @Override
        public void hide() {
            itemHide();
        }

        @Override
        public void show() {
        }

        @Override
        public String getLabel() {
            return "";
        }

        @Override
        public void batchBegin() {
            R2d.batchBegin(536870912);
        }

        @Override
        public void batchComplete() {
            R2d.batchEnd(536870912);
        }

        @Override
        public Size getSize() {
            return mySize;
        }

        @Override
        public void labelChanged() {
        }


        @Override
        public void callInfoChanged() {
        }

        @Override
        public void securityStateChanged() {
        }
    }

  /**
   * Single-row layout for held calls on an unfocused item once the threshold is exceeded: party
   * name, timer and state icon. After a focus change, only the item's hit area is invalidated.
   */
  final class MiniBubble implements DrawDisplayItemIF {

    private TextWidget myCallRef = callRef;
    private TextWidget myPartyName = partyName;
    private TimerWidget myTimer = timer;
    private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
    /**
     * Width of the current bubble background, and the height of one text row plus padding.
     * currentBubble must not be null when this bubble is built.
     */
    private final Size mySize = new Size(currentBubble.getSize().getX(),
                                         MINI_BUBBLE_HEIGHT);
    private boolean invalidate = true;

    /**
     * Lays out its widgets and draws the background, then applies colours and reversed-UI
     * rectangles, shows and renders. The call reference gets text and a rectangle but is not
     * shown.
     */
    public MiniBubble() {
      myCallRef.setText(callReference);
      myCallRef.setRect(verifyRect(Skin.RECT_CB_CALL_REF));

      myPartyName.setText(callerName);
      myPartyName.setRect(verifyRect(
          Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER));

      myCallStateWidget.setAG(stateAG);

      myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));

      drawBubble(mySize, true);

      setBackground();
      setForeground();
      setRect();
      show();
      render();
    }

    /**
     * Matters only in a reversed UI, where the background-relative rectangles are set to the skin
     * positions.
     */
    public void setRect() {
      if (reverseUI) {
        myCallRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);
        myPartyName.setBackgroundRelativeRect(
            Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER);
        myCallStateWidget.setBackgroundRelativeRect(
            Skin.RECT_CB_CALL_STATE_SINGLE_LINE);
      }
    }

    public String getLabel() {
      return myPartyName.getText();
    }

    private void setBackground() {
      myPartyName.setBackground(currentBubble);
      myCallRef.setBackground(currentBubble);
      myTimer.setBackground(currentBubble);
      myCallStateWidget.setBackground(currentBubble);
    }

    private void setForeground() {
      if (currentBubble == currentSelectedBubble) {
        myPartyName.setTextColor(PaletteEntry.WHITE);
      } else if (currentBubble == currentUnSelectedBubble) {
        myPartyName.setTextColor(PaletteEntry.BLACK);
      }
    }

    public void focusChanged() {
      // draw the new bubble
      drawBubble(mySize, true);

      // new bubble so update colors
      setBackground();
      setForeground();

      render();
      invalidate = true;
    }

    public void callRefrenceChanged() {
      if (!callReference.equals(myCallRef.getText())) {
        myCallRef.setText(callReference);
      }
    }

    public void stateChanged() {
      myCallStateWidget.setAG(stateAG);
      myCallStateWidget.render();
    }

    public void dialedDigitsChanged() {
    }

    public void callerNameChanged() {
      if (!callerName.equals(myPartyName.getText())) {
        myPartyName.setText(callerName);
        myPartyName.render();
      }
    }

    public void callerNumberChanged() {
    }

    public void callerSecureChanged() {
    }

    public void redirectedNumberChanged() {
    }

    public void dialedNumberChanged() {
    }

    public void precedenceChanged() {
    }

    public void stateLabelChanged() {
    }

    protected void setLocation() {
      myPartyName.setRelativeLocation(currentOffset);
      myCallRef.setRelativeLocation(currentOffset);
      myTimer.setRelativeLocation(currentOffset);
      myCallStateWidget.setRelativeLocation(currentOffset);
    }

    public void locationChanged() {
    }

    /**
     * Seeds the shared timer with the active duration so it counts on from there, drawn over the
     * current background at the current offset.
     */
    public void timerChanged(long timerStartTime) {
      myTimer.setSeed(timerStartTime, currentBubble, currentOffset);
    }

    public void render() {
      myPartyName.render(false);
      myTimer.render(false);
      myCallStateWidget.render(false);
    }

    /**
     * The timer is hidden here because it is shared and the next bubble may not use it; the other
     * widgets are only dereferenced.
     */
    public void dispose() {
      myPartyName = null;
      myCallRef = null;

      if (myTimer != null) {
        myTimer.hide(false);
      }
      myTimer = null;
      myCallStateWidget = null;
    }

    public void hide() {
      myPartyName.hide(false);
      myCallRef.hide(false);
      myTimer.hide(false);
      myCallStateWidget.hide(false);
    }

    public void show() {
      myPartyName.show();
      myTimer.show();
      myCallStateWidget.show();
    }

    public void batchBegin() {
      R2d.batchBegin(536870912);
    }

    public void batchComplete() {
      R2d.batchEnd(536870912);
      // Invalidates only hitLocation rather than the whole window.
      if (invalidate) {
        lineWindow.invalidate(hitLocation);
        invalidate = false;
      }
    }

    public Size getSize() {
      return mySize;
    }

    public void labelChanged() {
    }

    /**
     * Caller info in this layout is just the name, and the row is redrawn only when its text
     * changes.
     */
    public void callInfoChanged() {
      if (!callerName.equals(myPartyName.getText())) {
        myPartyName.setText(callerName);
        myPartyName.render();
      }
    }

    public void securityStateChanged() {
    }
  }

  /**
   * Single-row layout with party name, timer, state icon and the checked icon, built through
   * TYPE_SELECTED.
   */
  final class SelectedBubble implements DrawDisplayItemIF {

    private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
    private TimerWidget myTimer = timer;
    private TextWidget myPartyName = partyName;
    private GraphicWidget mySelectedIcon = selectedIcon;

    private final Size mySize = new Size(currentBubble.getSize().getX(),
                                         SELECTED_BUBBLE_HEIGHT);
    private boolean invalidate = true;

    /**
     * Positions and shows its widgets but, unlike the other bubbles, does not render in the
     * constructor; drawing happens on the next focusChanged or render.
     */
    public SelectedBubble() {

      myPartyName.setText(callerName);
      myPartyName.setRect(verifyRect(Skin.
          RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER));

      myCallStateWidget.setAG(stateAG);
      myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_SINGLE_LINE).
                                 getUpperLeft());

      mySelectedIcon.setGraphic(Skin.RESOURCE_ICON_CB_CHECKED);
      mySelectedIcon.setRect(verifyRect(Skin.RECT_CB_CALL_SELECTED), false);

      myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));

      drawBubble(mySize, false);

      setLocation();
      setBackground();
      setForeground();
      setRect();
      show();

    }

    public void setRect() {
      if (reverseUI) {
        myPartyName.setBackgroundRelativeRect(Skin.
            RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER);

        myCallStateWidget.setBackgroundRelativeRect(Skin.
            RECT_CB_CALL_STATE_SINGLE_LINE);

        mySelectedIcon.setBackgroundRelativeRect(Skin.RECT_CB_CALL_SELECTED);
      }
    }

    public String getLabel() {
      return myPartyName.getText();
    }

    private void setBackground() {
      myPartyName.setBackground(currentBubble);
      myTimer.setBackground(currentBubble);
      myCallStateWidget.setBackground(currentBubble);
      mySelectedIcon.setBackground(currentBubble);
    }

    /**
     * The item colour is set first, then replaced by white or black when the background is one of
     * the two bubbles.
     */
    private void setForeground() {
      // current item color, overridden for the selected and unselected bubbles
      myPartyName.setTextColor(currentForeground);

      if (currentBubble == currentSelectedBubble) {
        myPartyName.setTextColor(PaletteEntry.WHITE);
      } else if (currentBubble == currentUnSelectedBubble) {
        myPartyName.setTextColor(PaletteEntry.BLACK);
      }
    }

    public void focusChanged() {
      // draw the new bubble
      drawBubble(mySize, true);

      setBackground();
      setForeground();

      render();
      invalidate = true;
    }

    public void callRefrenceChanged() {
    }

    public void stateChanged() {
      myCallStateWidget.setAG(stateAG);
      myCallStateWidget.render();
    }

    public void dialedDigitsChanged() {

    }

    public void callerNameChanged() {
      if (!callerName.equals(myPartyName.getText())) {
        myPartyName.setText(callerName);
        myPartyName.render();
      }
    }

    public void callerNumberChanged() {

    }

    public void callerSecureChanged() {
    }

    public void redirectedNumberChanged() {
    }

    public void dialedNumberChanged() {
    }

    public void precedenceChanged() {
    }

    public void stateLabelChanged() {

    }

    private void setLocation() {
      myPartyName.setRelativeLocation(currentOffset);
      myTimer.setRelativeLocation(currentOffset);
      myCallStateWidget.setRelativeLocation(currentOffset);
      mySelectedIcon.setRelativeLocation(currentOffset);
    }

    /**
     * Unlike the other bubbles, a location change here reapplies the current offset to the
     * widgets.
     */
    public void locationChanged() {
      setLocation();
    }

    public void timerChanged(long timerStartTime) {
      myTimer.setSeed(timerStartTime, currentBubble, currentOffset);
    }

    public void render() {
      myPartyName.render(false);
      myTimer.render(false);
      myCallStateWidget.render(false);
      mySelectedIcon.render(false);
    }

    public void dispose() {
      myPartyName = null;
      if (myTimer != null) {
        myTimer.hide(false);
      }
      myTimer = null;
      myCallStateWidget = null;
      mySelectedIcon = null;
    }

    public void hide() {
      myPartyName.hide(false);
      myTimer.hide(false);
      myCallStateWidget.hide(false);
      mySelectedIcon.hide(false);
    }

    public void show() {
      myPartyName.show();
      myTimer.show();
      myCallStateWidget.show();
      mySelectedIcon.show();
    }

    public void batchBegin() {
      R2d.batchBegin(536870912);
    }

    public void batchComplete() {
      R2d.batchEnd(536870912);
      if (invalidate) {
        lineWindow.invalidate(hitLocation);
        invalidate = false;
      }
    }

    public Size getSize() {
      return mySize;
    }

    public void labelChanged() {
    }

    public void callInfoChanged() {
      if (!callerName.equals(myPartyName.getText())) {
        myPartyName.setText(callerName);
        myPartyName.render();
      }
    }

    public void securityStateChanged() {
    }
  }
	
	/**
	 * Two-row layout without a timer. It is used for PROCEEDING, RINGOUT, REMOTEINUSE and RINGIN
	 * without the forward layout, and for OFFHOOK after a FAC/CMC entry or with CAL text. The rows
	 * reuse the party name and number widgets, and their texts come from the shared label helpers,
	 * chosen by whether CAL text, a number and a state label are present.
	 */
	final class NoTimerBubble implements DrawDisplayItemIF  
	{		
		private final Size mySize = new Size(CallRect.getWidth(), CallRect.getHeight());
		private TextWidget myCallRef = callRef;
		private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
		private GraphicWidget myPrecedence = precedence;
		private AnimatedGraphicWidget mySecureModedWidget = secureModedWidget;
		/**
		 * Last caller name and number laid out, so the change methods redo the layout only when
		 * the text really changed.
		 */
		private String callerNameSave;		
		private String callerNumberSave;
		private TextWidget myStateLabelWidget = stateLabelWidget;
		private TextWidget myLineOne = partyName;
		private TextWidget myLineTwo = partyNumber;
		private boolean invalidate = true;
		/**
		 * True when all caller text fits one row; row two is then neither shown nor rendered.
		 */
		private boolean callInfoAlignMid = false;
		
	    /**
	     * When a finished FAC/CMC entry left the caller number empty, the saved dial number fills
	     * it, then the saved speed-dial number if that is empty too. A CAL mismatch shows the dial
	     * buffer instead. These assign the outer callerNumber field.
	     */
	    public NoTimerBubble()
	    {
	    	if ("".equals(callerNumber) && currentData.isFacCmcFinished())
	    	{
	    		callerNumber = dialNumberFacCmc;
	    	}
	    	if ("".equals(callerNumber) && currentData.isFacCmcFinished())
	    	{
	    		callerNumber = speedDialNumberFacCmc;
	    	}
            if (isCalMismatch)
            {
                callerNumber = currentData.getDialBuffer();
            }
    		myCallRef.setText(callReference);
    		callerNameSave = callerName;
    		callerNumberSave = callerNumber;
            myCallStateWidget.setAG(stateAG);
            if (stateLabel.length() !=0)
            {
                myStateLabelWidget.setText(stateLabel);
            }
            myPrecedence.setGraphic(precedenceGraphic);
    		mySecureModedWidget.setAG(secureModelIcon);
    		// Alignment is measured with the state label as extra, before setRect uses the result.
    		if(needVerticalAlignMid(myLineOne,callerName, callerNumber,(stateLabel.length() !=0)?stateLabel:"",calText,false) )
            {
                callInfoAlignMid = true;
            }
            else
            {
                callInfoAlignMid = false;
            }        
            setRect();
            // Text choice: CAL text first; then the name alone when there is neither a number nor
            // a state label; then name, number and state label; otherwise name and number.
            if (!calText.equals("") )
            {
	        	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
            }
            else
            {       
                if (callerNumber.equals("") && stateLabel.equals(""))
                {
                    setCallLabelNameOnly(myLineOne, myLineTwo, callerName);	
                }
                else if (!stateLabel.equals(""))
                    setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
	            else
	        	    setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
            }
            
            drawBubble(mySize,false);            
            setBackground();
            setForeground();
            // On these models a reversed UI also sets the reference and state widget backgrounds
            // to their skin rectangles.
            if ( (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X )&& reverseUI)
            {
                myCallRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);  
                myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
            }
            show();
            render();
    	}
	    
	    /**
	     * Chooses row rectangles by model, security and row count, shifting them by the precedence
	     * icon width on model 2122, MODEL_XX4X_SHOW_XX2X or MODEL_XX1X. On the paths that set only
	     * row one, row two keeps its previous rectangle.
	     */
	    public void setRect()
        {
	        int precedenceWidth;
            
            // lines are shifted by the precedence icon width on models that show it inline
            precedenceWidth = (isPrecedence && (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)) ? Skin.RECT_CB_CALL_PRECEDENCE_1.getWidth():0;
            if (Skin.SNOOPY_MODEL == 2122  || Skin.MODEL_XX4X_SHOW_XX2X )
            {   
                myLineOne.setHorizontalAlignment(getAlignment()); 
                myLineTwo.setHorizontalAlignment(getAlignment());
                if (isSecurity)
                {
                    mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
                    {
                        if (callInfoAlignMid)
                        {
                            myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY, precedenceWidth));	
                        }
                        else
                        {
                            myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY, precedenceWidth));	
                            myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY, precedenceWidth));
                        }
                    }
                }
                else
                {
                    if (callInfoAlignMid)
                    {
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID, precedenceWidth));	
                    }
                    else
                    {
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME, precedenceWidth));	
                        myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER, precedenceWidth));
                    }
                }               
            }
            else if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            {
                myLineOne.setHorizontalAlignment(getAlignment()); 
                myLineTwo.setHorizontalAlignment(getAlignment());
                if (callInfoAlignMid)
                    myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811, precedenceWidth));
                else
                    myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811, precedenceWidth));
                myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811, precedenceWidth));
                if (isSecurity)
                    mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
            }
            else
            {
                myLineOne.setHorizontalAlignment(getAlignment()); 
                myLineTwo.setHorizontalAlignment(getAlignment());
                if (isSecurity)
                {
                    if (callInfoAlignMid)
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY));
                    else
                    {
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));
                        myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY));
                    }
                    // MODEL_XX4X_SHOW_XX2X is false on this path, so this test reduces to the
                    // model not being 4142.
                    if (Skin.SNOOPY_MODEL != 4142 || Skin.MODEL_XX4X_SHOW_XX2X) 
                    	mySecureModedWidget.setRect(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_LINE_CONNECTED));
                }
                else
                {
                    if (callInfoAlignMid)
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID));
                    else
                    {
                        myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
                        myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER));
                    }
                }
            }
            
            if (Skin.SNOOPY_MODEL == 2122  || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            {
                myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
            }
            else
            {
                if (isPrecedence)
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
                else
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
                myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
            }

        }
	    
	    /**
	     * Both rows joined with a newline, as getInFocusCallLabel returns them.
	     */
	    public String getLabel()
		{	    	
	    	return new StringBuffer().append(myLineOne.getText()).append("\n").append(myLineTwo.getText()).toString();
		}
	    
	    private void setBackground()
		{
	        myLineOne.setBackground(currentBubble);
			myLineTwo.setBackground(currentBubble);
	        myCallStateWidget.setBackground(currentBubble);
	        myPrecedence.setBackground(currentBubble);
    		mySecureModedWidget.setBackground(currentBubble);
		}
	    
	    private void setForeground()
		{		    
	        if(currentBubble == currentSelectedBubble )
	        {
	        	myLineOne.setTextColor(PaletteEntry.WHITE);
				myLineTwo.setTextColor(PaletteEntry.WHITE);		
	        }	        
			else if(currentBubble == currentUnSelectedBubble )
			{
				myLineOne.setTextColor(PaletteEntry.BLACK);
				myLineTwo.setTextColor(PaletteEntry.BLACK);		
	        }
		}
	
	    public void focusChanged()
	    {
	    	drawBubble(mySize,false);
    		setBackground();
    		setForeground();
    		render();
    		invalidate = true;
	    }
	
	    public void callRefrenceChanged()
	    {
	    	if (!callReference.equals(myCallRef.getText()))
	        {
	        }
	    }
	
	    /**
	     * The secure icon graphic is updated but drawn only by the next show or render, and only
	     * while isSecurity is true.
	     */
	    public void stateChanged()
	    {   		
    		myCallStateWidget.setAG(stateAG);  
    		myCallStateWidget.render();
    		mySecureModedWidget.setAG(secureModelIcon);
	    }
	
	    public void dialedDigitsChanged()
	    {
	    }
	    
	    /**
	     * Runs only when the name differs from the one laid out last. Alignment is measured with
	     * an empty extra here, unlike in the constructor; the rows are then rebuilt with the same
	     * text choice and redrawn.
	     */
	    public void callerNameChanged()
	    {
	    	if (!callerName.equals(callerNameSave))
	        {    
	            callerNameSave = callerName;
	            if(needVerticalAlignMid(myLineOne,callerName, callerNumber,"",calText,false) )
	            {
	                callInfoAlignMid = true;
	            }
	            else
	            {
	                callInfoAlignMid = false;
	            }
	            setRect();
        		if (!calText.equals("")) 
                {
    	        	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
                }
                else
                {
                    if (callerNumber.trim().equals("") && stateLabel.equals(""))
                    {
                      setCallLabelNameOnly(myLineOne, myLineTwo, callerName);	
                    }
                    else if (!stateLabel.equals(""))
                        setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
	                else
        	            setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
                }
	    		myLineOne.render();
	    		if(!callInfoAlignMid)
	            {
		    		myLineTwo.render();
	            }		                   
	            
	        }			
	    }
	    
	
	    /**
	     * Same as callerNameChanged, keyed on the number.
	     */
	    public void callerNumberChanged()
	    {
	    	if (!callerNumber.equals(callerNumberSave))
	        {
	    		callerNumberSave = callerNumber;
	            if(needVerticalAlignMid(myLineOne,callerName, callerNumber,"",calText,false) )
	            {
	                callInfoAlignMid = true;
	            }
	            else
	            {
	                callInfoAlignMid = false;
	            }
	            setRect();
        		if (!calText.equals("")) 
                {
    	        	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
                }
                else
                {
                    if (callerNumber.trim().equals("") && stateLabel.equals(""))
                    {
                      setCallLabelNameOnly(myLineOne, myLineTwo, callerName);	
                    }
                    else if (!stateLabel.equals(""))
                        setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
	                else
        	            setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
                }
	    		myLineOne.render();
	    		if(!callInfoAlignMid)
	            {
	    			myLineTwo.render();
	            }        
	        }	
	    }
	    
	    public void callerSecureChanged()
	    {
	    }
	    
	    public void redirectedNumberChanged()
	    {
	    }
	    
	    public void dialedNumberChanged()
	    {
	    }
	    
	    /**
	     * On model 2122, MODEL_XX4X_SHOW_XX2X or MODEL_XX1X the precedence icon sits inline, so
	     * with precedence the reference and both rows are moved by its width from their current
	     * rectangles. Other models move only the state icon.
	     */
	    public void precedenceChanged()
	    {
		    myPrecedence.setGraphic(precedenceGraphic);
            if (Skin.SNOOPY_MODEL == 2122  || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            {
                myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
                if (isPrecedence)
                {
                    int width = myPrecedence.getRect().getWidth();
                    myCallRef.setRect(verifyRect(myCallRef.getRect(), width));
                    myLineOne.setRect(verifyRect(myLineOne.getRect(), width));
                    myLineTwo.setRect(verifyRect(myLineTwo.getRect(), width));
                }
            }
            else
            {
                if (isPrecedence)
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
                else
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
        	    myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
            }
	    	myPrecedence.render();
		    myCallStateWidget.render();
	    }
	    
	    public void stateLabelChanged()
	    {
	    }
	    
	    protected void setLocation()
		{
			myLineOne.setRelativeLocation(currentOffset);
			myLineTwo.setRelativeLocation(currentOffset);
			myCallStateWidget.setRelativeLocation(currentOffset);
		}
	
	
	    public void locationChanged()
	    {
	    }
	    
	    public void timerChanged(long duration)
	    {
	    }
	
	    public void render()
	    {
	    	myLineOne.render(false);
            if(!callInfoAlignMid)
	    	    myLineTwo.render(false);
	    	myCallStateWidget.render(false);
	        if (isPrecedence)
	            myPrecedence.render(false);
	    	// The secure icon is drawn only while the call counts as secure.
	    	if(isSecurity)
	    	{
	    		mySecureModedWidget.render(false);
	    	}
			
	    }
	
	    /**
	     * References only; the widgets stay owned by the outer item.
	     */
	    public void dispose()
	    {
	    	myLineOne = null;
	    	myLineTwo = null;
	    	myCallRef = null;
	    	myCallStateWidget = null;
            myPrecedence = null;
	    	mySecureModedWidget = null;
	    }
	    
	    public void hide()
	    {
	    	myLineOne.hide(false);
	    	myLineTwo.hide(false);
	    	myCallRef.hide(false);
	    	myCallStateWidget.hide(false);	    
            myPrecedence.hide(false);
	    	mySecureModedWidget.hide(false);
	    }
	    
	    public void show()
	    {
	    	myLineOne.show();
            if(!callInfoAlignMid)
	    	    myLineTwo.show();
	    	myCallStateWidget.show();
            if (isPrecedence)
	            myPrecedence.show();
	    	if(isSecurity)
	    	{
	    		mySecureModedWidget.show();
	    	}	    
	    }
	    
	    public void batchBegin()
	    {
	    	R2d.batchBegin(536870912);
	    }
	
	    /**
	     * Invalidates the whole line window once after a focus change.
	     */
	    public void batchComplete()
	    {
	    	R2d.batchEnd(536870912);
	    	if(invalidate)
	    	{
	    	    lineWindow.invalidate();  
	    	    invalidate = false;
	    	}	    	
	    }
	    
	    public Size getSize()
	    {
	    	return mySize;
	    }
	
	    public void labelChanged()
	    {
		    
	    }

		/**
		 * Sent by callPartyLogic when any caller value changed. It recomputes the row count,
		 * re-lays out and redraws without comparing with the saved texts.
		 */
		public void callInfoChanged() {
            if(needVerticalAlignMid(myLineOne,callerName, callerNumber,"",calText,false) )
            {
                callInfoAlignMid = true;
            }
            else
            {
                callInfoAlignMid = false;
            }
            setRect();
			if (!calText.equals("")) 
			{
				setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
			}
			else
			{
				if (callerNumber.trim().equals("") && stateLabel.equals(""))
				{
					setCallLabelNameOnly(myLineOne, myLineTwo, callerName);	
				}
				else if (!stateLabel.equals(""))
					setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
				else
					setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
			}
			myLineOne.render();
    		if(!callInfoAlignMid)
            {
	    		myLineTwo.render();
            }        
		}

		public void securityStateChanged() {
			
		}
	}
   /**
    * Layout for a ringing or hold-reverted forwarded call when both forward rows exist. Row one
    * holds the caller from lineText[0] with the number, and row two the forward line from
    * lineText[1]. The dialed and redirected widgets take lineText[2] and lineText[3]; they are
    * laid out, but show() and render() leave them out.
    */
   final class ForwardBubble implements DrawDisplayItemIF {
      private TextWidget myCallRef = callRef;
   
      private TextWidget myDialedNumberWidget = dialedNumberWidget;
      private TextWidget myRedirectedNumberWidget = redirectedNumberWidget;
      private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
   
      private GraphicWidget myPrecedence = precedence;

      //The call line's label, split into two widgets
      private TextWidget myLineOne = partyName;
      private TextWidget myLineTwo = partyNumber;
      private String callerNameSave;
      private String callerNumberSave;
      private final Size mySize = new Size(CallRect.getWidth(), CallRect.getHeight());

      private boolean invalidate = true;

   /**
    * On model 2122, MODEL_XX4X_SHOW_XX2X or MODEL_XX1X, the reference, dialed and redirected
    * rectangles are shifted by the precedence icon width when precedence is shown.
    */
   public ForwardBubble() {
      int precedenceWidth = 0;
      if (isPrecedence && (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)){
         Rect precedenceRect = Skin.RECT_CB_CALL_PRECEDENCE_1;
         precedenceWidth = precedenceRect.getWidth();
      }
      myCallRef.setText(callReference);
      myCallRef.setRect(verifyRect(Skin.RECT_CB_CALL_REF,precedenceWidth));
      
      callerNameSave = callerName;
      callerNumberSave = callerNumber;
      myDialedNumberWidget.setText(lineText[2]);
      myDialedNumberWidget.setRect(verifyRect(Skin.RECT_CB_CALL_DIALED_NUMBER,precedenceWidth));
      myRedirectedNumberWidget.setText(lineText[3]);
      myRedirectedNumberWidget.setRect(verifyRect(Skin.RECT_CB_CALL_REDIRECTED_NUMBER,precedenceWidth));
      
      myCallStateWidget.setAG(stateAG);
      myPrecedence.setGraphic(precedenceGraphic);
      if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
         myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);        
      } else {
         myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);        
      }
      setRect();
	// With CAL text, row one is built from callerName rather than lineText[0]; without it, from
	// lineText[0], with lineText[1] as the second row.
	if(!calText.equals(""))
	{
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, lineText[1]);
	}else{
	    setCallLabelTextWithExtra(myLineOne, myLineTwo, lineText[0], callerNumber, lineText[1]);
	}
      drawBubble(mySize, false); 
      setBackground();
      setForeground();
      show();
      render();
   }

   /**
    * Other models use the party name and number rectangles and move the state icon when precedence
    * shows. Model 2122, MODEL_XX4X_SHOW_XX2X and MODEL_XX1X use the caller and dialed rectangles,
    * shifted by the icon width with precedence, and in a reversed UI set several background
    * rectangles to the skin positions.
    */
   public void setRect() {
      
      if (Skin.SNOOPY_MODEL != 2122 && !Skin.MODEL_XX4X_SHOW_XX2X && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X)
      {
         myLineOne.setHorizontalAlignment(getAlignment());
         myLineTwo.setHorizontalAlignment(getAlignment());
         myLineOne.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NAME) );
         myLineTwo.setRect( verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER) );
    	 if (isPrecedence){
              myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
    	 } else {
              myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
    	 }
         myPrecedence.setRect( verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false); 
      }
      else
      {
         myLineOne.setHorizontalAlignment(getAlignment());
         myLineTwo.setHorizontalAlignment(getAlignment());
         
       
         myPrecedence.setRect( verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
         if(isPrecedence){
            int precedenceWidth = myPrecedence.getRect().getWidth();
    	    myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_CALLER, precedenceWidth));
            myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_DIALED, precedenceWidth));
            myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
    	 } else {
            myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_CALLER));
            myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_DIALED));
            myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
    	 }
         if(reverseUI)
         {
                myCallRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);
                myDialedNumberWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_DIALED_NUMBER);
                myRedirectedNumberWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REDIRECTED_NUMBER);
                myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_FORWARD_STATE);
              
         }
      }
   }

   private void setBackground() {
      myLineOne.setBackground(currentBubble);
      myLineTwo.setBackground(currentBubble);
      myCallRef.setBackground(currentBubble);
      myCallStateWidget.setBackground(currentBubble);
      myPrecedence.setBackground(currentBubble);
      myDialedNumberWidget.setBackground(currentBubble);
      myRedirectedNumberWidget.setBackground(currentBubble);
   }
   
   

   public String getLabel() {
      return(new StringBuffer().append(myLineOne.getText()).append("\n")
                               .append(myLineTwo.getText()).toString());
   }

   private void setForeground() {
      if(currentBubble == currentSelectedBubble)
      {
         myLineOne.setTextColor(PaletteEntry.WHITE);
         myLineTwo.setTextColor(PaletteEntry.WHITE);
         myDialedNumberWidget.setTextColor(PaletteEntry.WHITE);
         myRedirectedNumberWidget.setTextColor(PaletteEntry.WHITE);
      }
      else if(currentBubble == currentUnSelectedBubble)
      {
         myLineOne.setTextColor(PaletteEntry.BLACK);
         myLineTwo.setTextColor(PaletteEntry.BLACK);
         myDialedNumberWidget.setTextColor(PaletteEntry.BLACK);
         myRedirectedNumberWidget.setTextColor(PaletteEntry.BLACK);
      }
      
   }

   public void focusChanged()
   {
      drawBubble(mySize, false); 
      setBackground();
      setForeground();
      render();
      invalidate = true;
   }
   public void callRefrenceChanged() {
      if (!callReference.equals(myCallRef.getText()))
      {
         myCallRef.setText(callReference);
      }
   }
   
   public void dialedDigitsChanged() {
   }
   /**
    * Keyed on lineText[0], the caller row, rather than on callerName.
    */
   public void callerNameChanged() {
      if (!lineText[0].equals(callerNameSave)) {
         callerNameSave = lineText[0];
         if(!calText.equals(""))
         {
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, lineText[1]);
         }else{
            setCallLabelTextWithExtra(myLineOne, myLineTwo, lineText[0], callerNumber, lineText[1]);
         }
         myLineOne.render();
         myLineTwo.render();
      }
   }
   /**
    * Keyed on lineText[1], the forward row, rather than on callerNumber.
    */
   public void callerNumberChanged() {
      if (!lineText[1].equals(callerNumberSave)) {
         callerNumberSave = lineText[1];
         if(!calText.equals(""))
         {
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, lineText[1]);
         }else{
            setCallLabelTextWithExtra(myLineOne, myLineTwo, lineText[0], callerNumber, lineText[1]);
         }
         myLineOne.render();
         myLineTwo.render();
      }
   }
   public void callerSecureChanged() {
   }
   /**
    * Only the text is updated; this bubble does not render these widgets.
    */
   public void redirectedNumberChanged() {
      if (!lineText[3].equals(myRedirectedNumberWidget.getText()))
      {
         myRedirectedNumberWidget.setText(lineText[3]);
      }
   }
   public void dialedNumberChanged() {
      if (!lineText[2].equals(myDialedNumberWidget.getText()))
      {
         myDialedNumberWidget.setText(lineText[2]);
      }
   }
   public void precedenceChanged() {
      myPrecedence.setGraphic(precedenceGraphic);
      myPrecedence.render();
   }
   public void securityStateChanged() {
   }
   public void stateChanged() {
      myCallStateWidget.setAG(stateAG);
         myCallStateWidget.render();
   }
   public void stateLabelChanged() {

   }

   protected void setLocation() {
      myLineOne.setRelativeLocation(currentOffset);
      myLineTwo.setRelativeLocation(currentOffset);
      myCallRef.setRelativeLocation(currentOffset);
      myCallStateWidget.setRelativeLocation(currentOffset);
      myPrecedence.setRelativeLocation(currentOffset);
      
      myDialedNumberWidget.setRelativeLocation(currentOffset);
      myRedirectedNumberWidget.setRelativeLocation(currentOffset);

   }
   public void locationChanged() {
   }
   public void timerChanged(long ms) {

   }

   public void render() {
      myLineOne.render(false);
      myLineTwo.render(false);
      myCallStateWidget.render(false);
      if(isPrecedence){
         myPrecedence.render(false);
      }
   }

   public void dispose() {
      myLineOne = null;
      myLineTwo = null;
      myCallRef = null;
      myCallStateWidget = null;
      myPrecedence = null;
      myDialedNumberWidget = null;
      myRedirectedNumberWidget = null;
   }

   public void hide() {
      myLineOne.hide(false);
      myLineTwo.hide(false);
      myCallRef.hide(false);
      myCallStateWidget.hide(false);
      myPrecedence.hide(false);
      myDialedNumberWidget.hide(false);
      myRedirectedNumberWidget.hide(false);
   }

   public void show() {
   
      myLineOne.show();
      myLineTwo.show();
      myCallStateWidget.show();
      if(isPrecedence){
         myPrecedence.show();
      }
   }
   public void labelChanged() {
   }
   public void batchBegin() {
      R2d.batchBegin(536870912);
   }
   public void batchComplete() {
      R2d.batchEnd(536870912);
      if (invalidate){
         lineWindow.invalidate();
         invalidate = false;
      }
   }

   public Size getSize() {
      return(mySize);
   }

   /**
    * Records the current rows and rebuilds both, redrawing whether or not they changed.
    */
   public void callInfoChanged() {
      if (!lineText[0].equals(callerNameSave)) {
            callerNameSave = lineText[0];
      }
      if (!lineText[1].equals(callerNumberSave)) {
            callerNumberSave = lineText[1];
      }
      if(!calText.equals(""))
      {
         setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, lineText[1]);
      }else{
         setCallLabelTextWithExtra(myLineOne, myLineTwo, lineText[0], callerNumber, lineText[1]);
      }
      myLineOne.render();
      myLineTwo.render();
   }

}
   /**
    * Timer layout for connected, whispering and held calls, hold-reverted calls without the
    * forward layout, and barging calls off-hook. On model 2122, MODEL_XX4X_SHOW_XX2X or MODEL_XX1X
    * it uses the same two-row text rules as NoTimerBubble. On other models, row one holds name and
    * number and row two the bracketed state label.
    */
   final class NormalBubble implements DrawDisplayItemIF {
      private TextWidget myCallRef = callRef;
      private TimerWidget myTimer = timer;
      private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
      private TextWidget myStateLabelWidget = stateLabelWidget;
      //The call line's label, split into two widgets
      private TextWidget myLineOne = partyName;
      private TextWidget myLineTwo = partyNumber;
      /**
       * On models other than 2122, MODEL_XX4X_SHOW_XX2X and MODEL_XX1X, this stays false unless
       * CAL text triggers a recount.
       */
      private boolean callInfoAlignMid = false;
      private String callerNameSave;
      private String callerNumberSave;
      private AnimatedGraphicWidget mySecureModedWidget = secureModedWidget;
      private GraphicWidget myPrecedence = precedence;
      private final Size mySize = new Size(CallRect.getWidth(), CallRect.getHeight());

      private boolean invalidate = true;

         
      /**
       * Colours are applied once before layout and again after drawBubble replaces the background.
       * The call reference stays hidden in this layout.
       */
      public NormalBubble() {
         setBackground();
         setForeground();
         myCallRef.hide();
         callerNameSave = callerName;
         callerNumberSave = callerNumber;
         
         myStateLabelWidget.setText(stateLabel);
         myCallStateWidget.setAG(stateAG);
         mySecureModedWidget.setAG(secureModelIcon);
         myPrecedence.setGraphic(precedenceGraphic);
         
         if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
         	if (needVerticalAlignMid(myLineOne,callerName,callerNumber,stateLabel,calText,true)) {
         		callInfoAlignMid = true;
         	} else {
         		callInfoAlignMid = false;
         	}
     	}
         setRect();
         if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
         {
            if(!calText.equals(""))
            {
               setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
            }else{
                if (callerNumber.equals("") && stateLabel.equals("")){
                  setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
                }else if (!stateLabel.equals("")){
                   setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
                } else {
                   setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
                }
            }
         } else {
            if(!calText.equals(""))
            {
               setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel, true);
            }else{
                setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
                if (!stateLabel.equals("")) {
                   setConnectedCallExtraInfo(myLineTwo, stateLabel);
                } else {
         	   myLineTwo.setText("");
         	}
            }
    	}
         
         // The timer starts from the call's active duration, so elapsed time continues across
         // bubble swaps.
         myTimer.setSeed(((CallFeature) currentData.getData()).getCallDuration().getActiveDuration());
         drawBubble(mySize, true); 
         setBackground();
         setForeground();
         show();
         render();
      }

        /**
         * Picks rectangles for the rows, timer and secure icon by security, model and row count.
         * On model 2122, MODEL_XX4X_SHOW_XX2X or MODEL_XX1X, rows are shifted by the precedence
         * icon width. With one row, only row one moves and the timer takes its single-line
         * rectangle.
         */
        public void setRect() {
    		// width reserved for the precedence icon
    		int precOffset =
    			(isPrecedence && (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)) ?
    					Skin.RECT_CB_CALL_PRECEDENCE_1.getWidth() : 0;

            if (!isSecurity) {
            	if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X) {
                    myLineOne.setHorizontalAlignment(getAlignment());
                    myLineTwo.setHorizontalAlignment(getAlignment());
                    myTimer.setHorizontalAlignment(getAlignment());
		            if (callInfoAlignMid){
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_TIMER, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));
                    } else {
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_TIMER, precOffset));
        				myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_TIMER, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
                    }
            	} else if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
                    myLineOne.setHorizontalAlignment(getAlignment());
                    myLineTwo.setHorizontalAlignment(getAlignment());
                    myTimer.setHorizontalAlignment(getAlignment());
		            if (callInfoAlignMid){
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));
                    } else {
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
        				myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811, precOffset));
                    }
            	} else {
	                myLineOne.setHorizontalAlignment(getAlignment());
	                myLineTwo.setHorizontalAlignment(getAlignment());
	                myTimer.setHorizontalAlignment(getAlignment());
        			myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
        			myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
        			myLineTwo
        					.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_TIMER));
            	}
            } else {
            	if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X) {
                    myLineOne.setHorizontalAlignment(getAlignment());
                    myLineTwo.setHorizontalAlignment(getAlignment());
                    myTimer.setHorizontalAlignment(getAlignment());
		            if (callInfoAlignMid){
	            		mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY_TIMER, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));
                    } else {
	            		mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_TWO_LINE).getUpperLeft());
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_TIMER, precOffset));
        				myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY_TIMER, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
                    }
            	} else if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
                    myLineOne.setHorizontalAlignment(getAlignment());
                    myLineTwo.setHorizontalAlignment(getAlignment());
                    myTimer.setHorizontalAlignment(getAlignment());

		            if (callInfoAlignMid){
	            		mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_SINGLE_LINE_7811, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SINGLE_LINE));
                    } else {
	            		mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_TWO_LINE).getUpperLeft());
        				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY_CONNECT_TWO_LINES_7811, precOffset));
        				myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER));
        				myLineTwo.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY_CONNECT_TWO_LINES_7811, precOffset));
                    }
            	} else {
	                myLineOne.setHorizontalAlignment(getAlignment());
	                myLineTwo.setHorizontalAlignment(getAlignment());
	        	    myTimer.setHorizontalAlignment(getAlignment());
        			myTimer.setRect(verifyRect(Skin.RECT_CB_CALL_TIMER_SECURITY));
        			myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));
        			myLineTwo
        					.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY_TIMER));
        			mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_LINE_CONNECTED).getUpperLeft());
            	}
            }
				// Icon placement: model 2122, MODEL_XX4X_SHOW_XX2X and MODEL_XX1X keep the state
				// icon fixed and, in a reversed UI, reset the reference and state background
				// rectangles. Other models move the state icon when precedence shows.
				if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
					myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
                    if (reverseUI) {
						myCallRef.setBackgroundRelativeRect(Skin.RECT_CB_CALL_REF);
						myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
					}
				} else {
					if(isPrecedence)
	                    myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
					else
						myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());

					myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
				}
        }

        public String getLabel() {
            return new StringBuffer().append(myLineOne.getText())
                    .append("\n").append(myLineTwo.getText()).toString();
        }

        private void setBackground() {
            myLineOne.setBackground(currentBubble);
            myLineTwo.setBackground(currentBubble);
            myCallRef.setBackground(currentBubble);
            myTimer.setBackground(currentBubble);
            myCallStateWidget.setBackground(currentBubble);
            myPrecedence.setBackground(currentBubble);
            mySecureModedWidget.setBackground(currentBubble);
        }

        private void setForeground() {
            if (currentBubble == currentSelectedBubble) {
                myLineOne.setTextColor(PaletteEntry.WHITE);
                myLineTwo.setTextColor(PaletteEntry.WHITE);
                myTimer.setTextColor(PaletteEntry.WHITE);
            } else if (currentBubble == currentUnSelectedBubble) {
                myLineOne.setTextColor(PaletteEntry.BLACK);
                myLineTwo.setTextColor(PaletteEntry.BLACK);
                myTimer.setTextColor(PaletteEntry.BLACK);

            }
        }

        public void focusChanged() {
            drawBubble(mySize, true);
            setBackground();
            setForeground();
            render();
            invalidate = true;
        }

        public void callRefrenceChanged() {
            if (!callReference.equals(myCallRef.getText())) {
                myCallRef.setText(callReference);
            }
        }

        /**
         * Updates the secure icon graphic too, though only the state icon is rendered here.
         */
        public void stateChanged() {
            mySecureModedWidget.setAG(secureModelIcon);
            myCallStateWidget.setAG(stateAG);
            myCallStateWidget.render();
        }

        public void dialedDigitsChanged() {
        }

        /**
         * On model 2122, MODEL_XX4X_SHOW_XX2X or MODEL_XX1X, a name change re-counts rows and
         * rebuilds both rows. On other models, CAL text triggers the same using the bracketed
         * variant; without CAL text, only row one is rebuilt as name and number.
         */
        public void callerNameChanged() {
            if (!callerName.equals(callerNameSave)) {
            	callerNameSave = callerName;
                	if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
			            if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel, calText, true)){
			            	callInfoAlignMid = true;
			            } else {
			            	callInfoAlignMid = false;
			            }
                        setRect();
		        		if (!calText.equals("")){
		        			setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
		        		} else if (callerNumber.equals("") && stateLabel.equals("")){
		        			setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
		        		} else if (!stateLabel.equals("")){
		        			setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
		        		} else {
		                    setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
		                }
		                myLineOne.render();
			            if (!callInfoAlignMid){
			                myLineTwo.render();
			            }
                	} else {
		                if (!calText.equals("")) {
		                	if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel, calText, true)) {
				            	callInfoAlignMid = true;
		                	} else {
		                		callInfoAlignMid = false;
		                	}
		                	setRect();
		                	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel, true);
		                	myLineOne.render();
		                	if (!callInfoAlignMid)
		                		myLineTwo.render();
		                } else {
			                setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
			                myLineOne.render();
		                }
                	}
            }
        }

        /**
         * Mirror of callerNameChanged, triggered by a new number.
         */
        public void callerNumberChanged() {
            if (!callerNumber.equals(callerNumberSave)) {
            	callerNumberSave = callerNumber;
                	if (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){
			            if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel, calText, true)){
			            	callInfoAlignMid = true;
			            } else {
			            	callInfoAlignMid = false;
			            }
                        setRect();
		        		if (!calText.equals("")){
		        			setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel);
		        		} else if (callerNumber.equals("") && stateLabel.equals("")){
		        			setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
		        		} else if (!stateLabel.equals("")){
		        			setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber, stateLabel);
		        		} else {
		                    setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
		                }
		                myLineOne.render();
			            if (!callInfoAlignMid){
			                myLineTwo.render();
			            }
                	} else {
		                if (!calText.equals("")) {
		                	if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel, calText, true)) {
				            	callInfoAlignMid = true;
		                	} else {
		                		callInfoAlignMid = false;
		                	}
		                	setRect();
		                	setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber, calText, stateLabel, true);
		                	myLineOne.render();
		                	if (!callInfoAlignMid)
		                		myLineTwo.render();
		                } else {
			                setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
			                myLineOne.render();
		                }
                	}
            }
        }

    /**
     * Sent by setCallStateIcon on every pass for an encrypted connected call, to re-lay out the
     * rows for the secure layout. On models other than 2122, MODEL_XX4X_SHOW_XX2X and MODEL_XX1X,
     * when row one's text or rectangle changed, the row is hidden while still at the old
     * rectangle, then moved, shown and rendered.
     */
    public void callerSecureChanged()
    {
      String temp = myLineOne.getText();
      Rect rect = myLineOne.getRect();
      if ((Skin.SNOOPY_MODEL != 2122) && !Skin.MODEL_XX4X_SHOW_XX2X
          && (Skin.SNOOPY_MODEL != Skin.MODEL_XX1X))
      {
        if (!calText.equals(""))
        {
          if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel,
              calText, true))
          {
            callInfoAlignMid = true;
          }
          else
          {
            callInfoAlignMid = false;
          }
          setRect();
          setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
              calText, stateLabel, true);
          Rect rectAfter = myLineOne.getRect();
          if (!myLineOne.getText().equals(temp) || !rectAfter.equals(rect))
          {
            myLineOne.setRect(rect);
            myLineOne.hide();
            myLineOne.setRect(rectAfter);
            myLineOne.show();
            myLineOne.render();
          }
          if (!callInfoAlignMid)
          {
            myLineTwo.render();
          }
        } /* (!calText.equals("")) */
        else
        {
          setRect();
          setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
          Rect rectAfter = myLineOne.getRect();
          if (!myLineOne.getText().equals(temp) || !rectAfter.equals(rect))
          {
            myLineOne.setRect(rect);
            myLineOne.hide();
            myLineOne.setRect(rectAfter);
            myLineOne.show();
            myLineOne.render();
          }
        }
        return;
      }
      else
      {
        if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel,
            calText, true))
        {
          callInfoAlignMid = true;
        }
        else
        {
          callInfoAlignMid = false;
        }
        setRect();
        if (!calText.equals(""))
        {
          setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
              calText, stateLabel);
        }
        else
        {
          if (callerNumber.equals("") && stateLabel.equals(""))
          {
            setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
          }
          else if (!stateLabel.equals(""))
          {
            setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber,
                stateLabel);
          }
          else
          {
            setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
          }
        }
        myLineOne.render();
        if (!callInfoAlignMid)
        {
          myLineTwo.render();
        }
        return;
      }
    }

    /**
     * Shows the secure icon with its new graphic when the call is secure; otherwise hides it if it
     * is visible.
     */
    public void securityStateChanged()
    {
      TraceDefaults.traceInterface.debug(getClass().getName(), "securityStateChanged",
          "isSecurity = " + isSecurity);
      mySecureModedWidget.setAG(secureModelIcon);
      if (isSecurity)
      {
        mySecureModedWidget.show();
      }
      else
      {
        if (mySecureModedWidget.getVisible())
        {
          mySecureModedWidget.hide();
        }
      }
    }

    public void redirectedNumberChanged()
    {
    }
    public void dialedNumberChanged()
    {
    }

    /**
     * Same placement rules as NoTimerBubble.precedenceChanged, without moving the call reference.
     */
    public void precedenceChanged()
    {
      myPrecedence.setGraphic(precedenceGraphic);
      if ((Skin.SNOOPY_MODEL != 2122) && !Skin.MODEL_XX4X_SHOW_XX2X
          && (Skin.SNOOPY_MODEL != Skin.MODEL_XX1X))
      {
        if (isPrecedence)
        {
          myCallStateWidget
              .setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
        }
        else
        {
          myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
        }
        myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
      }
      else
      {
        myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
        if (isPrecedence)
        {
          int precedenceWidth = myPrecedence.getRect().getWidth();
          myLineOne.setRect(verifyRect(myLineOne.getRect(), precedenceWidth));
          myLineTwo.setRect(verifyRect(myLineTwo.getRect(), precedenceWidth));
        }
      }
      myPrecedence.render();
      myCallStateWidget.render();
    }

    /**
     * Acts only when the label differs from the text held in the state label widget. This bubble
     * never shows that widget and uses it as the record of the label last laid out. Other models
     * rebuild row two as the bracketed label, or both rows with CAL text; model 2122,
     * MODEL_XX4X_SHOW_XX2X and MODEL_XX1X rebuild both rows.
     */
    public void stateLabelChanged()
    {
      if (!stateLabel.equals(myStateLabelWidget.getText()))
      {
        myStateLabelWidget.setText(stateLabel);
        if ((Skin.SNOOPY_MODEL != 2122) && !Skin.MODEL_XX4X_SHOW_XX2X
            && (Skin.SNOOPY_MODEL != Skin.MODEL_XX1X))
        {
          if (!calText.equals(""))
          {
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
                calText, stateLabel, true);
            myLineOne.render();
            if (!callInfoAlignMid)
            {
              myLineTwo.render();
            }
          } /* if (!calText.equals("")) */
          else
          {
            if (stateLabel.equals(""))
            {
              myLineTwo.setText("");
            }
            else
            {
              setConnectedCallExtraInfo(myLineTwo, stateLabel);
            }
            myLineTwo.render();
          }
          return;
        }
        else
        {
          if (!calText.equals(""))
          {
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
                calText, stateLabel);
          }
          else
          {
            if (!stateLabel.equals(""))
            {
              setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber,
                  stateLabel);
            }
            else
            {
              setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
            }
          }
          myLineOne.render();
          if (!callInfoAlignMid)
          {
            myLineTwo.render();
          }
          return;
        }
      } /* if (!stateLabel.equals(myStateLabelWidget.getText())) */
    }

    protected void setLocation()
    {
      myLineOne.setRelativeLocation(currentOffset);
      myLineTwo.setRelativeLocation(currentOffset);
      myTimer.setRelativeLocation(currentOffset);
      myCallStateWidget.setRelativeLocation(currentOffset);
    }

    public void locationChanged()
    {
    }

    /**
     * Re-seeded on every onDraw pass with the call's active duration.
     */
    public void timerChanged(long systemNowTimer)
    {
      myTimer.setSeed(systemNowTimer, currentBubble, currentOffset);
    }

    public void render()
    {
      myLineOne.render(false);
      if (!callInfoAlignMid)
      {
        myLineTwo.render(false);
      }
      myCallStateWidget.render(false);
      if (isPrecedence)
      {
        myPrecedence.render(false);
      }
      if (isSecurity)
      {
        mySecureModedWidget.render(false);
      }
      myTimer.render(false);
    }

    /**
     * Also clears the outer stateLabel, so the next bubble starts without this call's label until
     * a later pass sets it again.
     */
    public void dispose()
    {
      myLineOne = null;
      myLineTwo = null;
      myCallRef = null;
      if (myTimer != null)
      {
        myTimer.hide(false);
      }
      myTimer = null;
      myCallStateWidget = null;
      myPrecedence = null;
      mySecureModedWidget = null;
      stateLabel = "";
      myStateLabelWidget = null;
    }

    public void hide()
    {
      myLineOne.hide(false);
      myLineTwo.hide(false);
      myCallRef.hide(false);
      myTimer.hide(false);
      myCallStateWidget.hide(false);
      myPrecedence.hide(false);
      mySecureModedWidget.hide(false);
    }

    // Show the widgets of this bubble.
    public void show()
    {
      myLineOne.show();
      if (!callInfoAlignMid)
      {
        myLineTwo.show();
      }
      // The call reference is hidden again here, so it stays off in this layout.
      myCallRef.hide(false);
      myTimer.show();
      myCallStateWidget.show();
      if (isPrecedence == true)
      {
        myPrecedence.show();
      }
      if (isSecurity == true)
      {
        mySecureModedWidget.show();
      }
    }

    public void batchBegin()
    {
      R2d.batchBegin(536870912);
    }

    public void batchComplete()
    {
      R2d.batchEnd(536870912);
      if (invalidate)
      {
        lineWindow.invalidate();
        invalidate = false;
      }
    }

    public Size getSize()
    {
      return mySize;
    }

    public void labelChanged()
    {
    }

    /**
     * Sent when callPartyLogic sees a change. The saved name and number follow the current values,
     * then the rows are rebuilt per model as in the constructor.
     */
    public void callInfoChanged()
    {
      if (!callerName.equals(callerNameSave))
      {
        callerNameSave = callerName;
      }
      if (!callerNumber.equals(callerNumberSave))
      {
        callerNumberSave = callerNumber;
      }
      if ((Skin.SNOOPY_MODEL != 2122) && !Skin.MODEL_XX4X_SHOW_XX2X
          && (Skin.SNOOPY_MODEL != Skin.MODEL_XX1X))
      {
        if (!calText.equals(""))
        {
          if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel,
              calText, true))
          {
            callInfoAlignMid = true;
          }
          else
          {
            callInfoAlignMid = false;
          }
          setRect();
          setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
              calText, stateLabel, true);
          myLineOne.render();
          if (!callInfoAlignMid)
          {
            myLineTwo.render();
          }
        }
        else
        {
          setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
          myLineOne.render();

          if (!stateLabel.equals(""))
          {
            setConnectedCallExtraInfo(myLineTwo, stateLabel);
          }
          else
          {
            myLineTwo.setText("");
          }
          myLineTwo.render();
        }
        return;
      }
      else
      {
        if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel,
            calText, true))
        {
          callInfoAlignMid = true;
        }
        else
        {
          callInfoAlignMid = false;
        }
        setRect();
        if (!calText.equals(""))
        {
          setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
              calText, stateLabel);
        }
        else
        {
          if (callerNumber.equals("") && stateLabel.equals(""))
          {
            setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
          }
          else if (!stateLabel.equals(""))
          {
            setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber,
                stateLabel);
          }
          else
          {
            setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
          }
        }
        // For the 7811 model
        if (Skin.IS_7811_MODEL && !callInfoAlignMid && myLineTwo != null
            && !myLineTwo.getVisible())
        {
          // When the layout grows from one row to two while row two is still hidden, the window is
          // cleared and the state icon redrawn before row two is shown.
          clearBackground();
          if (myCallStateWidget != null)
          {
            myCallStateWidget.render();
          }
          myLineTwo.show();
        }
        myLineOne.render();
        if (!callInfoAlignMid)
        {
          myLineTwo.render();
        }
        return;
      }
    }
   }

    /**
     * Layout while a FAC/CMC entry is in progress. The edit widget shows callerName rather than
     * the dial buffer, next to the off-hook or intercom state icon, the precedence icon and the
     * cursor.
     */
    final class CollectPinCodeBubble implements DrawDisplayItemIF {
        // CollectPinCode widget
        private KateWidget myDialedDigits = itemWidget;
        // Call state
        private AnimatedGraphicWidget myCallStateWidget = callStateWidget;
        // Cursor
        private CursorWidget myCursor = cursor;
        // Call Precedence Indicator
        private GraphicWidget myPrecedence = precedence;

        /**
         * Fixed pixel rectangles that this bubble uses instead of the skin constants.
         */
        final Rect RECT_CB_CALL_STATE = new Rect(3, 17, 20, 20);
        final Rect RECT_CB_CALL_DIALED_NUMBER = new Rect(28, 17, 164, 20);
        final Rect RECT_CB_CALL_DIALED_NUMBER_1 = new Rect(50, 17, 164, 20);
        final Rect RECT_CB_CALL_DIALED_NUMBER_7811 = new Rect(28, 17, 152, 20);
        final Rect RECT_CB_CALL_DIALED_NUMBER_7811_1 = new Rect(50, 17, 152, 20);
        final Rect RECT_CB_CALL_STATE_1 = new Rect(3, 5, 20, 20);
        final Rect RECT_CB_CALL_PRECEDENCE = new Rect(3, 29, 20, 20);
        final Rect RECT_CB_CALL_PRECEDENCE_1 = new Rect(25, 17, 20, 20);
        // layouts for lines 3 and 4
        final Rect RECT_CB_CALL_STATE_34line = new Rect(173,
                17, 20, 20);
        final Rect RECT_CB_CALL_DIALED_NUMBER_34line = new Rect(4, 17, 160, 20);
        final Rect RECT_CB_CALL_STATE_1_34line = new Rect(173,
                5, 20, 20);
        final Rect RECT_CB_CALL_PRECEDENCE_34line = new Rect(173,
                29, 20, 20);
        private final Size mySize = new Size(CallRect.getWidth(),
                CallRect.getHeight());
        // set when the line window must be invalidated on batch completion
        private boolean invalidate = true;

        /**
         * setMode runs first because, in alpha entry, it creates the URL icons that setBackground
         * and show use. The text pass at the end also draws the icons and the cursor, and
         * invalidate is set again for the first batchComplete.
         */
        public CollectPinCodeBubble() {
            setMode();
            myDialedDigits.setText(callerName);
            if (lineType == 2) {
                // Intercom call: must use onhook graphic (white)
                myCallStateWidget.setAG(Skin.AG_INTERCOM_ONHOOK_WHITE_LINE);
            } else {
                myCallStateWidget.setAG(Skin.AG_OFFHOOK_SELECTED_LINE);
            }

            myPrecedence.setGraphic(precedenceGraphic);

            setRect();
            drawBubble(mySize, false);
            setBackground();
            setForeground();
            show();
            render();
            callerNameChanged();
            invalidate = true;
        }

        /**
         * On model 2122, MODEL_XX4X_SHOW_XX2X or MODEL_XX1X, the state icon is fixed, precedence
         * sits inline, and the dialed rectangle moves right when precedence shows. Other models
         * move the state icon instead. The cursor is repositioned last, once the edit widget's
         * rectangle is final.
         */
        public void setRect() {
            if ((Skin.SNOOPY_MODEL == 2122) || (Skin.MODEL_XX4X_SHOW_XX2X == true)
                    || (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)) {
                myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE)
                        .getUpperLeft());

                myPrecedence.setRect(verifyRect(RECT_CB_CALL_PRECEDENCE_1), false);

                myDialedDigits.setHorizontalAlignment(getAlignment());
                if (isPrecedence) {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_1));
                } else {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER));
                }
            }
            else {
                Point pt1;
                if (isPrecedence) {
                    pt1 = verifyRect(RECT_CB_CALL_STATE_1).getUpperLeft();
                } else {
                    pt1 = verifyRect(RECT_CB_CALL_STATE).getUpperLeft();
                }
                myCallStateWidget.setPoint(pt1);
                Rect rect;
                rect = verifyRect(RECT_CB_CALL_PRECEDENCE);
                myPrecedence.setRect(rect, false);
                myDialedDigits.setHorizontalAlignment(getAlignment());
                rect = verifyRect(RECT_CB_CALL_DIALED_NUMBER);
                myDialedDigits.setRect(rect);
            }
            if (reverseUI) {
                myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
            }
            myCursor.setPoint(false);
        }

        public String getLabel() {
            return myDialedDigits.getText();
        }

        /**
         * Set the background for all parts of the bubble
         */
        private void setBackground() {
            myDialedDigits.setBackground(currentBubble);
            myCallStateWidget.setBackground(currentBubble);
            myCursor.setBackground(currentBubble);
            myPrecedence.setBackground(currentBubble);
            if (useAlpha()) {
                leftIcon.setBackground(currentBubble);
                rightIcon.setBackground(currentBubble);
                dialIcon.setBackground(currentBubble);
            }
        }

        /**
         * Set the text color to match the current bubble
         */
        private void setForeground() {
            if (currentBubble == currentSelectedBubble) {
                myDialedDigits.setTextColor(PaletteEntry.WHITE);
            } else if (currentBubble == currentUnSelectedBubble) {
                myDialedDigits.setTextColor(PaletteEntry.BLACK);
            }
        }

        public void focusChanged() {
            drawBubble(mySize, false);
            setBackground();
            setForeground();
            render();
            invalidate = true;
        }

        public void callRefrenceChanged() {
        }

        public void stateChanged() {
            myCallStateWidget.render();
        }

        public void dialedDigitsChanged() {
            drawDialIcon();
            drawLeftIcon();
            drawRightIcon();
            myDialedDigits.setText(callerName);
            myDialedDigits.render();
            myCursor.setPoint(false);
            myCursor.render(false);
        }

        public void callerNameChanged() {
            drawDialIcon();
            drawLeftIcon();
            drawRightIcon();
            myDialedDigits.setText(callerName);
            myDialedDigits.render();
            myCursor.setPoint(false);
            myCursor.render(false);
        }

        public void callerNumberChanged() {
        }

        public void callerSecureChanged() {
        }

        public void redirectedNumberChanged() {
        }

        public void dialedNumberChanged() {
        }

        /**
         * Unlike setRect, this gives MODEL_XX1X its own narrower dialed rectangles.
         */
        public void precedenceChanged() {
            myPrecedence.setGraphic(precedenceGraphic);
            Rect rect;
            if ((Skin.SNOOPY_MODEL == 2122) || (Skin.MODEL_XX4X_SHOW_XX2X == true)) {
                rect = verifyRect(RECT_CB_CALL_PRECEDENCE_1);

                myPrecedence.setRect(rect, false);
                if (isPrecedence) {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_1));
                } else {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER));
                }
            }
            else if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
                rect = verifyRect(RECT_CB_CALL_PRECEDENCE_1);

                myPrecedence.setRect(rect, false);
                if (isPrecedence) {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_7811_1));
                } else {
                    myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_7811));
                }
            } else {
                Point pt1;
                if (isPrecedence) {
                    pt1 = verifyRect(RECT_CB_CALL_STATE_1).getUpperLeft();
                } else {
                    pt1 = verifyRect(RECT_CB_CALL_STATE).getUpperLeft();
                }
                myCallStateWidget.setPoint(pt1);

                rect = verifyRect(RECT_CB_CALL_PRECEDENCE);
                myPrecedence.setRect(rect, false);
            }
            myCursor.setPoint(false);
            myPrecedence.render();
            myCallStateWidget.render();
        }

        public void stateLabelChanged() {
        }

        // move the widgets by the current relative offset
        protected void setLocation() {
            myDialedDigits.setRelativeLocation(currentOffset);
            myCallStateWidget.setRelativeLocation(currentOffset);
            if (useAlpha()) {
                leftIcon.setRelativeLocation(currentOffset);
                rightIcon.setRelativeLocation(currentOffset);
                dialIcon.setRelativeLocation(currentOffset);
            }
        }

        public void locationChanged() {
        }

        public void timerChanged(long value) {
        }

        public void render() {
            drawDialIcon();
            drawLeftIcon();
            drawRightIcon();
            myDialedDigits.render(false);

            myCursor.render(false);
            if (isPrecedence) {
                myPrecedence.render(false);
            }
        }

        /**
         * In alpha entry the outer icon fields are set to null, so initUrlIcons creates new icons
         * when they are next needed.
         */
        public void dispose() {
            myDialedDigits = null;
            myCallStateWidget = null;
            if (useAlpha()) {
                leftIcon = null;
                rightIcon = null;
                dialIcon = null;
            }
            myCursor = null;
            myPrecedence = null;
        }

        public void hide() {
            myDialedDigits.hide(false);
            myCallStateWidget.hide(false);
            if (useAlpha()) {
                leftIcon.hide(false);
                rightIcon.hide(false);
                dialIcon.hide(false);
            }
            myCursor.hide(false);
            myPrecedence.hide(false);
        }

        public void show() {
            myDialedDigits.show();
            myCallStateWidget.show();
            if (useAlpha()) {
                leftIcon.show();
                rightIcon.show();
                dialIcon.show();
            }
            myCursor.show();
            if (isPrecedence) {
                myPrecedence.show();
            }
        }

        public void batchBegin() {
            R2d.batchBegin(536870912);
        }

        public void batchComplete() {
            R2d.batchEnd(536870912);
            if (invalidate) {
                lineWindow.invalidate();
                invalidate = false;
            }
        }

        public Size getSize() {
            return mySize;
        }

        public void labelChanged() {
        }

        public void callInfoChanged() {
            drawDialIcon();
            drawLeftIcon();
            drawRightIcon();
            myDialedDigits.setText(callerName);
            myDialedDigits.render();
            myCursor.setPoint(false);
            myCursor.render(false);
        }

        public void securityStateChanged() {
        }
    }

	/**
	 * This inner class defines initial or
	 * default state of displays item(Collectdigits Display in this case)
	 */
	final class CollectDigitsBubble implements DrawDisplayItemIF
	{
		/**
		 * Dial-entry layout for OFFHOOK and DIALING. The edit widget shows the dial text from
		 * posRef, with the cursor and the state, precedence and secure icons. When the text no
		 * longer fits one row, it spills into a second row made from the party name widget.
		 */
		private AnimatedGraphicWidget myCallStateWidget;
		private AnimatedGraphicWidget mySecureModedWidget;
		private CursorWidget myCursor;
		private KateWidget myDialedDigits;
		private TextWidget myLineOne;
		private GraphicWidget myPrecedence;
		private boolean callInfoAlignMid;//true: if there is only one row;false:two rows.
		/**
		 * Fixed pixel rectangles for the state, dialed and precedence positions, used on the
		 * other-model path of setRect and in precedenceChanged.
		 */
		final Rect RECT_CB_CALL_STATE = new Rect(3,17, 20, 20);
		final Rect RECT_CB_CALL_STATE_1 = new Rect(3,5, 20, 20);
		final Rect RECT_CB_CALL_DIALED_NUMBER = new Rect(28,17, 164, 20);
		final Rect RECT_CB_CALL_DIALED_NUMBER_1 = new Rect(50,17, 164, 20);
		final Rect RECT_CB_DIAL_UNDER_LINE = new Rect(28,16, 22, 20);
		final Rect RECT_CB_DIAL_UNDER_LINE_1 = new Rect(50,16, 22, 20);
		final Rect RECT_CB_CALL_PRECEDENCE = new Rect(3,29, 20, 20);
		final Rect RECT_CB_CALL_PRECEDENCE_1 = new Rect(25,17, 20, 20);

		final Rect RECT_CB_CALL_STATE_34line = new Rect(173,17, 20, 20);
		final Rect RECT_CB_CALL_DIALED_NUMBER_34line = new Rect(4,17, 160, 20);
		final Rect RECT_CB_DIAL_UNDER_LINE_34line = new Rect(145,19, 20, 20);
		final Rect RECT_CB_CALL_STATE_1_34line = new Rect(173,5, 20, 20);
		final Rect RECT_CB_CALL_PRECEDENCE_34line = new Rect(173,29, 20, 20);
		private final Size mySize;
		private boolean invalidate;
		/**
		 * Whether the secure icon is currently drawn, so render draws it once while secure and
		 * hides it once when security ends.
		 */
		private boolean isDrawnSecurityIcon;

		/**
		 * Widgets are captured first, then setMode runs, so the input mode and URL icons are
		 * current before the text and layout are set. The bubble starts on one row, and
		 * construction ends by setting the volume bar property's state to false.
		 */
		public CollectDigitsBubble()
		{
			// Holds the rendered size of all the widgets -
			// all drawing is relative to this
			mySize = new Size(CallRect.getWidth(), CallRect.getHeight());
			invalidate = true;
		//Get the references to all the widgets
			myDialedDigits = itemWidget;
			myCallStateWidget = callStateWidget;
			myCursor = cursor;
			mySecureModedWidget = secureModedWidget;
			myPrecedence = precedence;
			myLineOne = partyName;
			callInfoAlignMid = false;
			isDrawnSecurityIcon = false;

			setMode();

			// Dial text as posRef renders it for the current mode, including any pending
			// character.
			myDialedDigits.setText(posRef.getSelectedText(useAlpha(), false, currentCharacter));
			if(lineType == 2)
			{
				myCallStateWidget.setAG(Skin.AG_INTERCOM_ONHOOK_WHITE_LINE);
			} else
			{
				myCallStateWidget.setAG(Skin.AG_OFFHOOK_SELECTED_LINE);
			}
			myPrecedence.setGraphic(precedenceGraphic);
			mySecureModedWidget.setAG(secureModelIcon);

			callInfoAlignMid = true;
			myLineOne.setText("");
			setRect();

			drawBubble(mySize,false);
			setBackground();
			setForeground();
			show();
			render();
			( (VolumebarProperty)
					SystemManager.getPropertyManager().getProperty(
							"device.settings.volumebar")).setState(false);

		}

		/**
		 * With one row, the digits go in the mid rectangle; with two rows, the first part goes in
		 * row one and the digits in the number rectangle. Security picks the secure variants and
		 * places the secure icon. On model 2122, MODEL_XX4X_SHOW_XX2X or MODEL_XX1X, rows are
		 * shifted by the precedence icon width.
		 */
		public void setRect()
		{
			if(Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X)
			{
				int spaceWidth = (isPrecedence && (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X))? Skin.RECT_CB_CALL_PRECEDENCE_1.getWidth() : 0;

				myDialedDigits.setHorizontalAlignment(getAlignment());
				myLineOne.setHorizontalAlignment(getAlignment());
				if(isSecurity)
				{
					mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
					if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY, spaceWidth));
					} else
					{
						myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY, spaceWidth));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY, spaceWidth));
					}
				} else
				{
					if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID, spaceWidth));
					} else
					{
						myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME, spaceWidth));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER, spaceWidth));
					}
				}
				myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
				myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
				if(reverseUI)
					myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
			} else
			if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
            {
            	final int spaceWidth = (isPrecedence && (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X || Skin.SNOOPY_MODEL == 2122))? Skin.RECT_CB_CALL_PRECEDENCE_1.getWidth() : 0;

				myDialedDigits.setHorizontalAlignment(getAlignment());
				myLineOne.setHorizontalAlignment(getAlignment());
				if(isSecurity)
 	 	 		{
					mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
 	 	 			if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811, spaceWidth));
	 	 			} else
					{
	 	 				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811, spaceWidth));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811, spaceWidth));
					}
 	 	 		} else
				{
					if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811, spaceWidth));
					} else
					{
						myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811, spaceWidth));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811, spaceWidth));
					}
				}
				myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
				myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
				if(reverseUI)
					myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
			} else
			{
				myDialedDigits.setHorizontalAlignment(getAlignment());
				myLineOne.setHorizontalAlignment(getAlignment());
				if(isSecurity)
 	 	 		{
 	 	 			if(callInfoAlignMid)
					{
	 	 				myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY));
						mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_LINE).getUpperLeft());
	 	 			} else
					{
	 	 				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY));
						mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_LINE_CONNECTED).getUpperLeft());
					}
 	 	 		} else
				{
					if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID));
					} else
					{
						myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER));
					}
				}
				if(isPrecedence)
				{
					myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE_1).getUpperLeft());
				}
				else
				{
					myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE).getUpperLeft());
				}
				myPrecedence.setRect(verifyRect(RECT_CB_CALL_PRECEDENCE), false);
			}

			myCursor.setPoint(false);
		}

		/**
		 * Bubble will grab the label of your cursor.
		 *
		 * @return String - the label
		 */
		public String getLabel()
		{
			return myDialedDigits.getText();
		}

		/**
		 * Sets the background for all the widgets.
		 */
		private void setBackground()
		{
			myLineOne.setBackground(currentBubble);
			myDialedDigits.setBackground(currentBubble);
			myCallStateWidget.setBackground(currentBubble);
			myCursor.setBackground(currentBubble);
			myPrecedence.setBackground(currentBubble);
			mySecureModedWidget.setBackground(currentBubble);
			if(useAlpha())
			{
				leftIcon.setBackground(currentBubble);
				rightIcon.setBackground(currentBubble);
				dialIcon.setBackground(currentBubble);
			}
		}

		/**
		 * Sets the text color of the dialed digits.
		 */
		private void setForeground()
		{
			if(currentBubble == currentSelectedBubble) // Check to see who owns the bubble so that
			{
				// we can set the text color
				myDialedDigits.setTextColor(PaletteEntry.WHITE);
			}
			else if(currentBubble == currentUnSelectedBubble)
			{
				// We know the bubble isn't selected so we make the text black
				myDialedDigits.setTextColor(PaletteEntry.BLACK);
			}
		}

		/**
		 * Also sets the volume bar property state to false, as the constructor does.
		 */
		public void focusChanged() // The cursor moved onto or off of the bubble.
		{
			drawBubble(mySize,false);
			setBackground();
			setForeground();
			render();
			invalidate = true;

			( (VolumebarProperty)
					SystemManager.getPropertyManager().getProperty(
							"device.settings.volumebar")).setState(false);
		}

		public void callRefrenceChanged()
		{
		}

		public void stateChanged()
		{
			myCallStateWidget.render();
			mySecureModedWidget.setAG(secureModelIcon);
		}

		/**
		 * Keeps the dial text on one row while it fits the widget's text width with the cursor.
		 * Beyond that, row one shows the leading characters that fit (from extraSubString) and the
		 * edit widget shows the rest. Switching between one and two rows clears both rows first,
		 * so no old text remains.
		 */
		public void dialedDigitsChanged() // Somebody dialed while you were off hook
		{
			drawDialIcon();
			drawLeftIcon();
			drawRightIcon();
			String text = posRef.getSelectedText(useAlpha(), false, currentCharacter);
            if(text.length() == 0 && showMeetMeSD)
			{
				text = callerNumber;
			}
			myDialedDigits.setText(text);
			int alignedRightIndex;
			if(myDialedDigits.getUnboundedExtentWidth() > myDialedDigits.getActualTextWidthWithCursor())
			{
				if(callInfoAlignMid)
				{
					myDialedDigits.setText("");
					myDialedDigits.render();
					callInfoAlignMid = false;
					setRect();
				}

				// Example: with 30 characters and 12 fitting, row one shows characters 0-11 and
				// row two 12-29. If row two is still too wide, indexBegin = 30 - 12 = 18, and row
				// one shows characters 6-17 instead; row two keeps 12-29.
				alignedRightIndex = extraSubString(text,myDialedDigits.getActualTextWidthWithCursor());
				myLineOne.setText(text.substring(0, alignedRightIndex));
				String textLineTwo = text.substring(alignedRightIndex);
				myDialedDigits.setText(textLineTwo);
				if(myDialedDigits.getUnboundedExtentWidth() > myDialedDigits.getActualTextWidthWithCursor())
				{
					int indexBegin = text.length() - alignedRightIndex;
					myLineOne.setText(text.substring(indexBegin -alignedRightIndex, indexBegin));
				}
				myLineOne.render();
				myDialedDigits.render();
			}
			else
			{
				if(!callInfoAlignMid)
				{
					myLineOne.setText("");
					myDialedDigits.setText("");
					myLineOne.render();
					myDialedDigits.render();
					callInfoAlignMid = true;
					setRect();
				}
				myDialedDigits.setText(text);
				myDialedDigits.render(false);
			}
			// While the meet-me number stands in for the digits the cursor is hidden; the request
			// is cleared after one use.
			if(!showMeetMeSD)
			{
				myCursor.setPoint(false);
				myCursor.render(false);
			}else
			{
				myCursor.hide(true);
			}

			showMeetMeSD = false;
		}

		public void callerNameChanged()
		{
		}
		public void callerNumberChanged()
		{
		}
		public void callerSecureChanged()
		{
		}
		public void securityStateChanged()
		{
		}
		public void redirectedNumberChanged()
		{
		}
		public void dialedNumberChanged()
		{
		}
		public void precedenceChanged()
		{
			myPrecedence.setGraphic(precedenceGraphic);
			if(Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X
				|| Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
			{
				myPrecedence.setRect(verifyRect(RECT_CB_CALL_PRECEDENCE_1), false);
				if(isPrecedence)
				{
					myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_1));
				}
				else
				{
					myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER));
				}
			} else
			{
				if(isPrecedence)
				{
					myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE_1).getUpperLeft());
				}
				else
				{
					myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE).getUpperLeft());
				}
				myPrecedence.setRect(verifyRect(RECT_CB_CALL_PRECEDENCE), false);
			}
			myCursor.setPoint(false);
			myPrecedence.render();
			myCallStateWidget.render();
		}
		public void stateLabelChanged()
		{
		}
		protected void setLocation()
		{
			myLineOne.setRelativeLocation(currentOffset);
			myDialedDigits.setRelativeLocation(currentOffset);
			myCallStateWidget.setRelativeLocation(currentOffset);
			if(useAlpha())
			{
				leftIcon.setRelativeLocation(currentOffset);
				rightIcon.setRelativeLocation(currentOffset);
				dialIcon.setRelativeLocation(currentOffset);
			}
		}
		public void locationChanged()
		{
		}
		public void timerChanged(long timer)
		{
		}
		public void render()
		{
			drawDialIcon();
			drawLeftIcon();
			drawRightIcon();
			myLineOne.render(false);
			myDialedDigits.render(false);
			myCursor.render(false);
			if(isPrecedence)
			{
				myPrecedence.render(false);
			}

			// The secure icon is drawn once when security starts and hidden once when it ends,
			// tracked by isDrawnSecurityIcon.
			if(isSecurity)
			{

				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "###CollectDigitsBubble###render###",
							"###isSecurity####isDrawnSecurityIcon="+isDrawnSecurityIcon);

				if( !isDrawnSecurityIcon)
				{
					mySecureModedWidget.render(false);
					isDrawnSecurityIcon = true;
				}
			}
			else
			{
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "###CollectDigitsBubble###render###",
							"###NoneSecurity####isDrawnSecurityIcon="+isDrawnSecurityIcon);

				if(isDrawnSecurityIcon)
				{
					mySecureModedWidget.hide();
					isDrawnSecurityIcon = false;
				}
			}
		}
		/**
		 * In alpha entry the URL icons are disposed here and the outer fields cleared, so
		 * initUrlIcons creates them again next time.
		 */
		public void dispose()
		{
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Widgets are disposed");

			myLineOne = null;
			myDialedDigits = null;
			myCallStateWidget = null;
			if(useAlpha() && leftIcon != null)
			{
				leftIcon.dispose();
				rightIcon.dispose();
				dialIcon.dispose();
				leftIcon = null;
				rightIcon = null;
				dialIcon = null;
			}
			myCursor = null;
			myPrecedence = null;
			mySecureModedWidget = null;
			isDrawnSecurityIcon = false;
		}
		/**
		 * Checks that dispose has not run: all widget references must be present, plus the three
		 * URL icons in alpha entry. hide and show do nothing once this check fails.
		 */
		public boolean isValidComponent()
		{
			if(myLineOne != null
				&& myDialedDigits != null
				&& myCallStateWidget != null
				&& myCursor != null
				&& myPrecedence != null
				&& mySecureModedWidget != null)
			{
				if(useAlpha())
				{
					if(leftIcon != null
						&& rightIcon != null
						&& dialIcon != null)
					{
						return true;
					}
					else
					{
						if(TraceDefaults.checkLevel(Level.ERROR))
							TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "invalid Widget");

						return false;
					}
				}
				else
				{
					return true;
				}
			}
			{
				// This block runs only when a reference is missing, since every path through the
				// if above returns.
				if(TraceDefaults.checkLevel(Level.ERROR))
					TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "invalid Widget");
				return false;
			}
		}
		public void hide()
		{
			if(isValidComponent())
			{
				myLineOne.hide(false);
				myDialedDigits.hide(false);
				myCallStateWidget.hide(false);
				if(useAlpha())
				{
					leftIcon.hide(false);
					rightIcon.hide(false);
					dialIcon.hide(false);
				}
				myCursor.hide(false);
				myPrecedence.hide(false);
				mySecureModedWidget.hide(false);
			}
		}
		public void show()
		{
			if(isValidComponent())
			{
				myLineOne.show();
				myDialedDigits.show();
				myCallStateWidget.show();
				if(useAlpha())
				{
					leftIcon.show();
					rightIcon.show();
					dialIcon.show();
				}
				myCursor.show();
				if(isPrecedence)
				{
					myPrecedence.show();
				}
				if(isSecurity)
				{
					mySecureModedWidget.show();
				}
			}
		}
		public void batchBegin()
		{
			R2d.batchBegin(536870912);
		}
		public void batchComplete()
		{
			R2d.batchEnd(536870912);

			if(invalidate)
			{
				lineWindow.invalidate();
				invalidate = false;
			}
		}
		public Size getSize()
		{
			return mySize;
		}
		public void labelChanged()
		{
		}
		public void callInfoChanged()
		{
		}

	}
}
