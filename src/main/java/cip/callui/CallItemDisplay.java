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

public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF
{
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
    private TimerWidget timer;
    private KateWidget itemWidget;  //Widget used for composting edit information
    private TextWidget callRef;
    private TextWidget partyName;
    private TextWidget partyNumber;
    private TextWidget dialedNumberWidget;
    private TextWidget redirectedNumberWidget;
    private TextWidget labelOne;
    private TextWidget labelTwo;
    private TextWidget stateLabelWidget;
    private AnimatedGraphicWidget callStateWidget; //State
    private AnimatedGraphicWidget secureModedWidget;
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
    private final BackgroundIF callBubble;
    private final BackgroundIF selectedCallBubble;
    private BackgroundIF currentSelectedBubble;
    private BackgroundIF currentUnSelectedBubble;

    private PaletteEntry currentSelectedColor = Skin.COLOR_CALL_SELECTED_FOREGROUND;
    private PaletteEntry currentUnSelectedColor = Skin.COLOR_CALL_UNSELECTED_FOREGROUND;
    private PaletteEntry currentForeground = currentSelectedColor;

    private Point currentOffset = null;
    private Rect currentLocation = null;
    private Rect hitLocation = new Rect(0, 0, 0, 0); // hit location without scrollbar


    /*
    * Line window location for this line instance, applied in onDraw()
    */
    private Rect CallRect;

    /*
    * Used in onDraw() to house the previous calls information
    */
    private PreviousCallInfo previousCallInfo = new PreviousCallInfo();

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
    private boolean flashWidget = false;

    private boolean showMeetMeSD = false;

    /**
     * The value stays 0, matching neither constant, until the first focused draw sets it.
     */
    private int callInfoAlignType = 0;
    private static final int CALL_INFO_ALIGN_MID = 1; //All Call Information lines are centered
    private static final int CALL_INFO_ALIGN_NO_MID = 2; //Some Call Information lines are NOT_MID. Just Left Aligned on these lines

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
    private CallComponentFeature savedData;

    private boolean showTimer;
    private boolean collectingDigits;
    private boolean initialized, loaded = false;

    private DrawDisplayItemIF currentDisplayItem;
    private boolean isCallSerialization = false;

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_COLLECTDIGITS = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_MINI = 3;
    private static final int TYPE_SELECTED = 4;
    private static final int TYPE_NOTIMER = 5;
    private static final int TYPE_FORWARD = 6;
    private static final int TYPE_DYNACALLSTATUS = 7;
    private static final int TYPE_PINCODE = 8;

    private static final int BUBBLE_PADDING = 2;
    private static final int BUBBLE_3D_HEIGHT = 1;

    /**
     * Bubble heights are the padding plus whole text lines. With a line height of 10, normal and
     * forward bubbles are 42, no-timer bubbles 22, and collect-digits, mini and selected bubbles
     * 12.
     */
    public static final int COLLECT_DIGITS_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT;
    public static final int NORMAL_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT*4;
    public static final int FORWARD_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT*4;
    public static final int NOTIMER_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT*2;
    public static final int MINI_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT;
    public static final int SELECTED_BUBBLE_HEIGHT = BUBBLE_PADDING + Skin.TEXT_LINE_HEIGHT;

    private AnimatedGraphic stateIcon;
    private AnimatedGraphic secureModelIcon;
    /**
     * Displayed background
     */
    private BackgroundIF currentBubble;

    private String callReference = "";    //Call id of the displayed call, as text
    private boolean selected = false;
    private boolean focusDirty = false;
    private boolean locationDirty = false;
    private boolean makeVisible = false;
    private boolean useForward = false;
    private boolean isHunt = false;
    private AnimatedGraphic stateAG;
    private String callerName = "";
    private String callerNumber = "";
    private String dialedName = "";


    /**
     * Data parameters.
     */
    private String dialedNumber = "";
    private String redirectedNumber = "";
    private String redirectedName = "";

    private String huntPilotNumber = "";
    private String huntPilotName = "";
    private String[] lineText = new String[4];
    private String previousDialedDigits = "";
    private String showMutlCalllabel = "";
    private String stateLabel = "";
    private String labelSetInLineItem = "";
    private String calText = "";
    private String huntStateLabel = "";
    /**
     * These wrap the initial empty strings. Later assignments to callerName and the other fields
     * do not change the string held here.
     */
    private StringValue callerNameValue = new StringValue(callerName);
    private StringValue callerNumberValue = new StringValue(callerNumber);
    private StringValue stateLabelValue = new StringValue(stateLabel);
    private StringValue calTextValue = new StringValue(calText);
    private BackgroundIF precedenceGraphic;
    /**
     * Field initializers run in declaration order, so these start as false, false, null and
     * ROUTINE. The bubble set later in the constructor is not captured.
     */
    boolean prevShowTimer = showTimer;
    boolean prevCollectingDigits = collectingDigits;
    BackgroundIF prevBubble = currentBubble;
    CallPrecedence oldPrecedence = currentPrecedence;
    protected BackgroundIF display;
    private GraphicWidget leftIcon = null;
    private GraphicWidget rightIcon = null;
    private GraphicWidget dialIcon = null;

    private boolean useAlpha = true;
    private final INotifier notifier;
    private Notification notification;
    private TextPositionRef posRef;

    private boolean isThresholdExceeded = false;

    private boolean reverseUI = false;

    private int callReferenceForAuto = 0;

    private LineModel lineModel;

    private Property securityModel;

    /**
     * Line instance (1-based) of the LineModel
     * of which this is a displayable component.
     */
    private int lineInstance;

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
            // A pending character that is not yet committed is spliced in at the cursor. For
            // example, "1234" with cursor 2 and pending '9' gives "12934". Otherwise the dial
            // buffer is returned as is.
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

    public void addCharacter(char c) {
        setCharacter(c);
    }

    public void forward() {
        // The cursor is only moved while it is short of the end of the committed value.
        if (posRef.cursorPosition != (getCommittedValue().length())) {
            posRef.moveIndexPosition(3);
            draw();
            notifyDataChange();
        }
    }

    public void backward() {
        // The cursor is only moved while it is after the start.
        if (posRef.cursorPosition != 0) {
            posRef.moveIndexPosition(4);
            draw();
            notifyDataChange();
        }
    }

    public void left() {
        backward();
    }

    public void right() {
        forward();
    }

    public void backspace() {
        String previousCharacters = "";
        String endCharacters = "";
        String newString = "";

        if (getCommittedValue() != null && getCommittedValue().length() > 0) {
            if (posRef.cursorPosition > 0) {
                // This removes the character before the cursor, so "1234" with cursor 2 becomes
                // "134". With the cursor at 0, nothing is dropped and the buffer is written back
                // unchanged.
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
        // Nothing is inserted once the buffer is full. hasMaxChars also shows the full-buffer
        // notification.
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

            // For example, "1234" with cursor 2 and c = '5' gives "12534".
            newString = firstPart + c + endPart;

            currentData.setDialBuffer(newString, false);

            ((ComponentView) theComponent).addCharacter(String.valueOf(c));

            posRef.moveIndexPosition(0);
            draw();
            notifyDataChange();
        }
    }

    public void setCurrentCharacter(char currentCharacter) {
        this.currentCharacter = currentCharacter;
        draw();
    }

    public void addCurrentCharacter() {
        char tempCharacter = this.currentCharacter;
        // The pending character is cleared before it is inserted. Otherwise getValue would splice
        // it in a second time on top of the committed buffer.
        this.currentCharacter = 0;
        addCharacter(tempCharacter);
    }

    private void notifyDataChange() {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "notifyDataChange", "@@  In EditDial: Notifying data change");
        }
        Interface instances[] = SystemManager.getApplicationManager().getAppGuiLstnrs();

        // Every registered listener is cast to IApplicationGuiListener. A listener of another type
        // throws ClassCastException.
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
     * This has a side effect: every call made at or past the limit restarts the full-buffer
     * notification. While maxCharacters is 0, any buffer counts as full.
     */
    public boolean hasMaxChars() {
        if (getCommittedValue().length() < maxCharacters) {
            return false;
        }
        startNotification(PhraseTags.getPhraseText(684));
        return true;
    }

    private void startNotification(String message) {
        // Only one notification is kept. Any earlier one is cancelled before the new one starts.
        if (notification != null) {
            notifier.cancelNotification(notification);
        }
        int duration = 3;
        notification = new Notification(message, duration);
        notifier.startNotification(notification, 3000L);
    }

    public void processKeyUp(KeypadKey key) {
        // Once the buffer is full, key events are not passed to the widget at all.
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
     * Only x changes: the rectangle is reflected across the width of the line window, and y and
     * size are kept.
     */
    private Rect mirrorRect(Rect r) {
        int parentWidth = Skin.RECT_LINE_WINDOW.getWidth();
        int newX = Skin.mirrorX(r.getX(), r.getWidth(), parentWidth, 0);
        Rect rr = new Rect(newX, r.getY(), r.getWidth(), r.getHeight());
        return rr;
    }

    protected Rect verifyRect(Rect r) {
        // When the model value is 2122 the rectangle is never mirrored. When it is 4142, line
        // instances 1 and 2 mirror only when the UI is reversed, and higher instances mirror the
        // other way round. Any other model mirrors only when reversed.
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

    protected Rect verifyRect(Rect r, int legacy) {
        Rect r2 = new Rect(r);
        // The left edge is shifted before any mirroring, so the shift is measured from the
        // unmirrored side.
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

    public CallItemDisplay(String name, ItemDrawFactoryIF renderer, Feature feature, LineModel lineModel) {
        super(name, renderer, feature);
        lineInstance = lineModel.getLineInstance();
        this.lineModel = lineModel;

        // The resource bundle must be a ResourceBundle.CallBundle, or these casts throw
        // ClassCastException.
        callBubble = ((ResourceBundle.CallBundle)resourceBundle).bubble;
        selectedCallBubble = ((ResourceBundle.CallBundle)resourceBundle).selected;

        display = ((ResourceBundle.CallBundle)resourceBundle).display;

        currentBubble = callBubble;

        securityModel = SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2");

        notifier = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        if(posRef == null)
         {
            posRef = new TextPositionRef(this);
         }

         reverseUI = Skin.isUserInterfaceReversed();
         // Line instances are 1-based, so instance 1 takes element 0 of the line locations.
         CallRect = Skin.getLineLocations()[lineInstance - 1];
    }

    public synchronized void onDraw() {
        // The window rectangle is applied only after load(). On the first draw, load() runs before
        // the rectangle is set.
        if (loaded) {
            lineWindow.setRect(CallRect);
        }
        // The displayed feature is reset from savedData on every draw, so savedData must be set
        // before drawing.
        currentData = savedData;
        if (!loaded) {
            load();
        }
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
            setCallParty();
            // A ringing-out call shows the called number in an empty dial buffer
            if (state == CallControlState.RINGOUT && !callerNumber.equals("") && currentData.getDialBuffer().equals("")) {
                currentData.setDialBuffer(callerNumber, false);
            }
            // The FAC/CMC dial number survives a draw only while the call is off-hook and FAC/CMC
            // entry has started or finished. Any other state clears it.
            if (!currentData.isFacCmcStarted() && !currentData.isFacCmcFinished() || state != CallControlState.OFFHOOK) {
                clearDialNumberFacCmc();
            }
            // Without focus the bubble is hidden and nothing else is refreshed. Party, label and
            // icon updates wait until focus returns.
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
            if (lineType == 2) {
                stateLabel = "";
                if (state == CallControlState.WHISPER) {
                    stateLabel = PhraseTags.getPhraseText(1412);
                } else if (state == CallControlState.CONNECTED) {
                    stateLabel = PhraseTags.getPhraseText(1138);
                }
                currentDisplayItem.stateLabelChanged();
            }
            // A label set from the line item is used once. It overrides the computed label for
            // this draw and is then cleared.
            if (!labelSetInLineItem.equals("")) {
                stateLabel = labelSetInLineItem;
                labelSetInLineItem = "";
                currentDisplayItem.stateLabelChanged();
            }
            // The call id text is compared first so callRefrenceChanged fires only on a real
            // change. An unspecified id clears the text once.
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
            // Hunt calls take precedence. Forward calls, whether flagged by useForward or by call
            // type, skip the normal party logic.
            if (isHunt) {
                huntLogic(state, data);
            } else if (!useForward && callType != CallType.FORWARD) {
                callPartyLogic(state, data);
            }
            getPrecLevel();
            setCallStateIcon(state, data);
            currentDisplayItem.timerChanged(((CallFeature) currentData.getData()).getCallDuration().getActiveDuration());
            if (needVerticalAlignMid(line, callerName, callerNumber, stateLabel, calText,
                    currentDisplayItem.getClass() == NormalBubble.class)) {
                callInfoAlignType = CALL_INFO_ALIGN_MID;
            } else {
                callInfoAlignType = CALL_INFO_ALIGN_NO_MID;
            }
            setUpdateFlag(data);
            // Flashing is allowed only when neither alignment nor precedence changed in
            // setUpdateFlag, the bubble is Normal or NoTimer, and the call is connected, on local
            // hold or ringing out.
            flashWidget = !updateCallInfoAlignType && !updateCallPrecedence
                    && (currentDisplayItem.getClass() == NormalBubble.class
                    || currentDisplayItem.getClass() == NoTimerBubble.class)
                    && (state == CallControlState.CONNECTED
                    || state == CallControlState.LOCALHOLD || state == CallControlState.RINGOUT);
            displayItem(state, false);
            setPreviousCallInfo(data);
            // The dirty flags are cleared only after show and focusChanged have run, so each
            // request is served exactly once.
            if (focusChanged() || focusDirty || locationDirty || makeVisible) {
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
            if (!showMutlCalllabel.equals("") && currentDisplayItem instanceof DynamicCallStatusBubble) {
                currentDisplayItem.labelChanged();
            }
            if (!stateIcon.equals(stateAG)) {
                stateAG = stateIcon;
                currentDisplayItem.stateChanged();
            }
            // The selected text, including any pending character, is compared with what was last
            // drawn so digits redraw only when they differ.
            if (!previousDialedDigits.equals(posRef.getSelectedText(currentCharacter))) {
                previousDialedDigits = posRef.getSelectedText(currentCharacter);
                currentDisplayItem.dialedDigitsChanged();
            }
            // Once set here, showMeetMeSD is not cleared anywhere in onDraw.
            if (state == CallControlState.OFFHOOK && !callerNumber.equals("")
                    && ((CallComponentFeature) feature).getCallHandle().isMeetMeConference()
                    && currentDisplayItem.getClass() == CollectDigitsBubble.class) {
                showMeetMeSD = true;
                currentDisplayItem.dialedDigitsChanged();
            }
            currentDisplayItem.batchComplete();
            lineModel.setTaskBar();
            return;
        }
    }

    /**
     * These phrases are looked up once, when the class is initialized, and are not refreshed
     * afterwards.
     */
    private static final String COACHING = PhraseTags.getPhraseText(70);
    private static final String ENCRYPT = PhraseTags.getPhraseText(732);
    private static final String MONITORING = PhraseTags.getPhraseText(39);
    private static final String PARKED = PhraseTags.getPhraseText(153);
    private static final String CONFERENCE = PhraseTags.getPhraseText(152);
    private static final String RECORDING = PhraseTags.getPhraseText(1153);
    private static final String CAL_MISMATCH = PhraseTags.getPhraseText(1509);

    private boolean isPrecedence = false;
    private boolean isSecurity = false;
    private boolean isCalMismatch = false;

    private String dialNumberFacCmc = "";
    private String speedDialNumberFacCmc = "";
    private int lineType;
    private int maxCharacters;

    public final void setStateLabel(String label) {
        stateLabel = label;
        draw();
        notifyDataChange();
    }

    /**
     * The label is only stored. Unlike setStateLabel, this does not redraw or notify listeners.
     */
    public final void setStateLabelOnly(String label) {
        stateLabel = label;
    }

    public final void setDormant() {
        // The empty bubble is swapped in before the base class goes dormant. The swap is skipped
        // when the bubble is already empty.
        if ((currentDisplayItem != null) && !(currentDisplayItem instanceof EmptyBubble)) {
            swapDrawDisplayItem(TYPE_EMPTY, false);
        }

        super.setDormant();
    }
}
