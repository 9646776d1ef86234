/*
 * Renders one call of a phone line as a list bubble, and serves as the dial field while that call
 * is off hook. Each onDraw re-reads the call and picks icons, precedence and party text. It sizes
 * the bubble at one to three 28-pixel rows, paints it and positions the shared widgets, then
 * displayItem picks one of four inner layouts. The layouts own no widgets: they borrow the ones
 * load creates and unLoad disposes, and they share the outer label, row and parenthesis fields.
 * Key input edits the dial buffer in currentData, moves posRef, redraws and notifies the GUI
 * listeners.
 */
package cip.callui.model7861;

import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.app.INotifier;
import cip.app.Notification;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallPrecedence;
import cip.callagent.CallSecurity;
import cip.callagent.CallType;
import cip.callagent.LineFeature;
import cip.callui.CallComponentFeature;
import cip.callui.InputModeProperty;
import cip.callui.PreviousCallInfo;
import cip.callui.TraceDefaults;
import cip.callui.market.LineModel7861;
import cip.callui.market.OverviewModel7861;
import cip.callui.model.HoldRevertedProperty;
import cip.comp.ComponentView;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.AnimatedGraphic;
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
import cip.g3.r2d.Resource;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextPositionRef;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.Widget;
import cip.g3.r2d.WidgetWindow;
import cip.go4.MenuItemDisplay;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.Interface;
import cip.sys.SystemManager;
import cip.util.StringEnum;
import cip.util.StringValue;

import java.util.ArrayList;

/**
 * Fields such as feature, bubble, itemBubble, selectedBubble, reverseUI, display and theComponent
 * are used here without being declared in this class, so they come from its supertypes. bubble is
 * the background every layout gives its widgets, and reverseUI flips offsets, alignment and rect
 * mirroring for mirrored layouts.
 */
public class CallList7861ItemDisplay extends MenuItemDisplay implements
		KateWidget2DisplayIF, ScrollableDisplayIF {

	/**
	 * True when the dial entry takes alphanumeric input. setMode recomputes it from the dial input
	 * mode property on each call, and setMaxCharacters and getInputMode branch on it.
	 */
	private boolean useAlpha = true;
	/**
	 * Limit checked by hasMaxChars. It stays 0 until setMode reaches setMaxCharacters. With 0,
	 * even an empty buffer counts as full, because 0 < 0 is false.
	 */
	private int maxCharacters;

	/**
	 * Editable text widget showing the dial buffer. load creates it with the committed value,
	 * setMode moves it and sets its flags, and CollectDigitsBubble borrows it as its dialed-digits
	 * field.
	 */
	private KateWidget itemWidget;

	/**
	 * Cursor position and selection over the dial buffer. It is created once in the constructor,
	 * read for the selected text while dialing, and moved by setCharacter and backspace.
	 */
	private TextPositionRef posRef;

	/**
	 * Notification service resolved in the constructor; startNotification uses it to cancel and
	 * start the max-length message.
	 */
	private final INotifier notifier;

	/**
	 * Last notification started, kept so the next startNotification can cancel it instead of
	 * stacking a second one.
	 */
	private Notification notification;

	/**
	 * Arrow and at-sign icons for alphanumeric entry; initUrlIcons creates each one at most once,
	 * hidden and without a window.
	 */
	private GraphicWidget leftIcon = null;
	private GraphicWidget rightIcon = null;
	private GraphicWidget dialIcon = null;
	/**
	 * Pending character not yet in the dial buffer. It is passed to posRef when the selected text
	 * is built, set by setCurrentCharacter, and committed and cleared by addCurrentCharacter.
	 */
	private char currentCharacter = 0;
	private CursorWidget cursor;

	/**
	 * Last precedence read by getPrecLevel; only the icon choice and isPrecedence depend on it.
	 */
	private CallPrecedence currentPrecedence = CallPrecedence.ROUTINE;

	/**
	 * Widget for the precedence icon. onDraw positions and renders it only while isPrecedence is
	 * true, and CollectDigitsBubble swaps its graphic when the precedence changes.
	 */
	private GraphicWidget precedenceWidget;
	private BackgroundIF precedenceIconObject = null;

	/**
	 * Active layout strategy. load installs an EmptyBubble, displayItem replaces it through
	 * swapDrawDisplayItem, and setDormant falls back to an EmptyBubble. Before the first load it
	 * is null, which itemShow and getInFocusCallLabel check for.
	 */
	private DrawDisplayItemIF currentDisplayItem;
	/**
	 * Shared text widgets created in load. partyName also serves as a ruler: drawBubble and
	 * getDrawCompleteInformation take the row height from its extent, so onDraw sets its text
	 * before drawing.
	 */
	private TextWidget partyName = null;
	private TextWidget partyNumber = null;
	private TextWidget stateLabelWidget = null;
	private TextWidget calLabelWidget = null;
	private TextWidget labelTwo = null;

	/**
	 * The up to three visible text lines. The setCallerInfo overloads fill them, and
	 * caller_info_rows decides how many the layouts show.
	 */
	private TextWidget lineOne = null;
	private TextWidget lineTwo = null;
	private TextWidget lineThree = null;

	/**
	 * Separate widget holding only a closing parenthesis. The layouts' setRect places it right
	 * after the line named by parenthesisInLine, at that line's y and height, with its own text
	 * width plus one pixel as its width.
	 */
	private TextWidget parenthesis = null;

	/**
	 * Party strings refilled from the call on every onDraw by setCallParty. callPartyLogic,
	 * huntLogic and the fallbacks in onDraw then rewrite them, and the layouts read the result.
	 */
	private String callerName = "";
	private String callerNumber = "";
	private String dialedName = "";
	private String dialedNumber = "";
	private String redirectedNumber = "";
	private String redirectedName = "";
	private String huntPilotNumber = "";
	private String huntPilotName = "";
	/**
	 * Last selected dial text pushed to the layout; onDraw calls dialedDigitsChanged only when the
	 * text differs, so unchanged digits are not re-rendered.
	 */
	private String previousDialedDigits = "";

	/**
	 * Secondary label shown beside or below the party. setStateLabel, setStateLabelOnly,
	 * setDormant and the EmptyBubble constructor write it, as do the helpers of onDraw.
	 * callPartyLogic clears it on the next draw unless it matches one of the kept forms or the
	 * feature is preserved.
	 */
	private String stateLabel = "";
	private String stateLabel1 = "";
	/**
	 * CAL display text of the call. onDraw only overwrites it with non-empty text. The two- and
	 * three-row setCallInfo branches and the one-row setRect path clear it after use.
	 */
	private String calLabel = "";

	/**
	 * Dial buffer captured by saveDialNumberFacCmc; NoTimerBubble shows it as the number when
	 * FAC/CMC has finished and no number is known.
	 */
	private String dialNumberFacCmc = "";
	/**
	 * Remote number remembered by onFeatureChanged while FAC/CMC is running. NoTimerBubble uses it
	 * when dialNumberFacCmc also gave nothing, and clearDialNumberFacCmc empties both.
	 */
	private String speedDialNumberFacCmc = "";

	/**
	 * Holders that mirror the display strings at the end of callPartyLogic.
	 */
	private StringValue callerNameValue = new StringValue(callerName);
	private StringValue callerNumberValue = new StringValue(callerNumber);
	private StringValue stateLabelValue = new StringValue(stateLabel);
	private StringValue calTextValue = new StringValue(calLabel);
	/**
	 * Time given to setStartTime; it is -1 until set.
	 */
	private long startTime = -1;
	private int callReferenceForAuto = 0;

	/**
	 * Row height in pixels chosen by drawBubble from caller_info_rows: 28, 56 or 84, and 56 for
	 * any other value. It is 0 until the first drawBubble, and getDrawCompleteInformation uses it
	 * as the minimum item height.
	 */
	private int menu_item_height = 0;
	/**
	 * Line (1 to 3) that ends with the parenthesis widget, or 0 when there is none. The
	 * setCallerInfo overloads set it and the layouts' setRect reads it.
	 */
	int parenthesisInLine = 0;

	/**
	 * useForward is set by setCallParty for forwarded calls and stops onDraw from running
	 * callPartyLogic. isHunt is set when the call has a hunt pilot name or number.
	 */
	private boolean useForward = false;
	private boolean isHunt = false;
	/**
	 * isPrecedence comes from getPrecLevel and switches the layouts to the _with_prec rects.
	 * showParenthesis is set by setCallerInfo and cleared by setRect when the name is too wide.
	 */
	private boolean isPrecedence = false;
	private boolean showParenthesis = false;
	/**
	 * isSecurity comes from getIconOrTailIcon and decides whether onDraw shows the encryption
	 * icon.
	 */
	private boolean isSecurity = false;
	private boolean isCallSerialization = false;
	/**
	 * Set by displayItem when an off-hook call has CAL text starting with CAL_MISMATCH. It hides
	 * the dial cursor and makes NoTimerBubble show the dial buffer as the number.
	 */
	private boolean isCalMismatch = false;

	/**
	 * Encryption icon widget and the graphic getIconOrTailIcon picked for it. The graphic is not
	 * cleared when security turns off; onDraw just hides the widget.
	 */
	private AnimatedGraphicWidget safeModedWidget;
	private AnimatedGraphic safeModedIconObject = null;

	/**
	 * Row counts for caller_info_rows; each row is 28 pixels high in drawBubble, so three rows
	 * give 84.
	 */
	private static final int CALLER_INFO_1_ROW = 1;
	private static final int CALLER_INFO_2_ROW = 2;
	private static final int CALLER_INFO_3_ROW = 3;
	/**
	 * Rows chosen by bubbleLogic. It starts at 0, which drawBubble treats as 56 pixels and for
	 * which the layouts set, show and render no line.
	 */
	private int caller_info_rows = 0;

	// a variable that stores a reference to the current data
	// and not to the saved data
	private CallComponentFeature currentData;
	/**
	 * Feature from the latest onFeatureChanged or onDraw, returned by getCallComponentFeature.
	 * onDraw copies it into currentData, which the helpers and layouts read.
	 */
	private CallComponentFeature savedData;

	/**
	 * Line shared by all items of the line. It supplies the call order, the call counts, the
	 * scroll and caller-info flags read by onDraw, and the task bar.
	 */
	private LineModel7861 lineModel;
	/**
	 * Read once in the constructor; the value 2 selects the two-channel branches in onDraw and
	 * getIconOrTailIcon.
	 */
	private int lineType;

	private AnimatedGraphicWidget iconWidget = null;
	/**
	 * Call-state graphic picked by getIconOrTailIcon; onDraw clears it on the early returns that
	 * skip widget placement.
	 */
	private AnimatedGraphic iconObject = null;

	private TimerWidget timerWidget = null;
	/**
	 * Set true only by onSetLocation and false only by unLoad; load itself does not set it.
	 * itemHide and itemShow do nothing while it is false.
	 */
	private boolean loaded = false;

	/**
	 * Foreground color for this item.
	 */
	private PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;

	/**
	 * Colours picked together with forgroundColor in bubbleLogic; widgets use the disabled one
	 * when the feature is disabled.
	 */
	private PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;

	/**
	 * The rectangle within which the item's icon is rendered.
	 */
	private Rect iconRect = new Rect(Skin.RECT_MENU_ITEM_ICON_LEFT);
	/**
	 * Timer position in the normal layout. _timerRect is 14 pixels lower, half a 28-pixel row, and
	 * NormalBubble uses it when needVerticalAlignMid centres a two-row bubble.
	 */
	private Rect timerRect = new Rect(305, 4, 50, 20);
	private Rect _timerRect = new Rect(305, 18, 50, 20);
	/**
	 * Start rect of the precedence widget: the left icon rect moved 22 pixels right. onDraw later
	 * moves the widget to the call icon position.
	 */
	private Rect precedenceRect = new Rect(
			Skin.RECT_MENU_ITEM_ICON_LEFT.getX() + 22,
			Skin.RECT_MENU_ITEM_ICON_LEFT.getY(), Skin.RECT_MENU_ITEM_ICON_LEFT
					.getWidth(), Skin.RECT_MENU_ITEM_ICON_LEFT.getHeight());
	/**
	 * Start rect of the encryption widget, a copy of the right icon rect; onDraw moves it next to
	 * the call icon.
	 */
	private Rect safeModeRect = new Rect(Skin.RECT_MENU_ITEM_ICON_RIGHT
			.getX(), Skin.RECT_MENU_ITEM_ICON_RIGHT.getY(),
			Skin.RECT_MENU_ITEM_ICON_RIGHT.getWidth(),
			Skin.RECT_MENU_ITEM_ICON_RIGHT.getHeight());

	/**
	 * Read in the constructor; if the lookup throws, it stays null. displayItem asks it for the
	 * hold state in the HOLDREVERTED case.
	 */
	private HoldRevertedProperty holdReverted;
	/**
	 * Security mode property; getIconOrTailIcon compares its string form with ENCRYPT on each
	 * draw.
	 */
	private Property securityModel;

	/**
	 * Localized phrases resolved once when the class is initialised. callPartyLogic, setCallerInfo
	 * and needVerticalAlignMid test party names and numbers for these prefixes.
	 */
	private static final String COACHING = PhraseTags
			.getPhraseText(70);

	private static final String MONITORING = PhraseTags
			.getPhraseText(39);
	private static final String CONFERENCE = PhraseTags
			.getPhraseText(152);
	private static final String PARKED = PhraseTags
			.getPhraseText(153);
	private static final String ENCRYPT = PhraseTags
			.getPhraseText(732);

	/**
	 * Prefix of the CAL text that marks a mismatch in displayItem; any other CAL text on an
	 * off-hook call makes displayItem return early.
	 */
	private static final String CAL_MISMATCH = PhraseTags
			.getPhraseText(1509);

	/**
	 * Codes for swapDrawDisplayItem; displayItem uses -1 to mean keep the current layout and only
	 * redraw it.
	 */
	private static final int TYPE_EMPTY = 0;
	private static final int TYPE_COLLECTDIGITS = 1;
	private static final int TYPE_NORMAL = 2;
	private static final int TYPE_NOTIMER = 3;

	/**
	 * Size of the line's call order. A value of 1 selects the single-call _LINE icons and the
	 * three-row bubble; above 1, icons and bubble follow focus.
	 */
	private int total_call_cnt = 0;
	/**
	 * Copy of element 5 of the counts from calcCallCount; bubbleLogic tests it together with
	 * callerInfoException.
	 */
	private int ring_in_call_cnt = 0;

	/**
	 * Background painted over the item when the line's callerNextPrevious flag is set.
	 */
	protected BackgroundIF bubble1;
	/**
	 * Security state recorded at the end of each onDraw, so setUpdateFlag can tell whether
	 * isSecurity changed since the previous draw.
	 */
	private PreviousCallInfo previousCallInfo = new PreviousCallInfo();
	private boolean updateSecurityIcon = false;

	public CallList7861ItemDisplay(String label,
			ItemDrawFactoryIF itemDrawFactory, Feature theFeature,
			LineModel7861 lineModel) {
		super(label, itemDrawFactory, theFeature);
		this.lineModel = lineModel;
		// The line type is read once here, so a later change of line type is not seen by this
		// item.
		lineType = ((LineFeature) lineModel.getFeature().getData())
				.getLineType();
		if (posRef == null)
			posRef = new TextPositionRef(this);

		// The property object is fetched once; getIconOrTailIcon reads its current string value on
		// every draw.
		securityModel = SystemManager.getPropertyManager().getProperty(
				"device.settings.security.securityMode2");

		// The INotifier class is loaded through loadClass on first use and cached in the static
		// notificationClass, then used both to find the service and to get its interface.
		this.notifier = (INotifier) SystemManager
				.getService(notificationClass == null ? (notificationClass = loadClass("cip.app.INotifier"))
						: notificationClass)
				.getInterface(
						notificationClass == null ? (notificationClass = loadClass("cip.app.INotifier"))
								: notificationClass);

		try {
			holdReverted = (HoldRevertedProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.holdreverted");
		} catch (PropertyException e) {
			// A failed lookup is only logged, and holdReverted stays null.
			WiDebug
					.log(this,
							"### Failed to get HoldRevertedProperty excep: "
									+ e.getMessage());
		}
	}

	/**
	 * This method makes sure that all the widgets created are disposed.
	 */
	public final void setDormant() {
		// Only a real layout is disposed and replaced, so repeated calls do no extra work. The
		// EmptyBubble constructor also clears stateLabel and calLabel and hides the widgets before
		// the superclass goes dormant.
		if (null != currentDisplayItem
				&& !(currentDisplayItem instanceof EmptyBubble)) {
			currentDisplayItem.dispose();
			currentDisplayItem = new EmptyBubble();
			stateLabel = "";
		}
		super.setDormant();
	}

	/**
	 * Perform the necessary actions to draw the list item.
	 */
	public synchronized void onDraw() {

		// keep saved data up to date first
		this.savedData = (CallComponentFeature) feature;
		// onDraw rebuilds the item in a fixed order. Party strings come before the label logic,
		// bubbleLogic before drawBubble because it sets caller_info_rows, drawBubble before widget
		// placement, and displayItem last so the chosen layout sees every field set here. The
		// method is synchronized like onFeatureChanged, which also writes savedData.
		this.currentData = this.savedData;

		// Check the loaded widget before any processing.
		if (!loaded) {
			// Load the widgets
			load();
		}

		// Widgets are loaded before this check, so an item without call data still has its widgets
		// for later draws.
		if (null == feature.getData())
			return;

		// nothing is drawn while the network is unavailable
		if (OverviewModel7861.isNetworkUnavailble) {
			return;
		}

		// Per-category call counts from the line model; elements 4, 5, 6, 8 and 10 are used below.
		int[] callCount = lineModel.calcCallCount();

		// row count
		total_call_cnt = lineModel.getMyCallOrder().size();
		ring_in_call_cnt = callCount[5];

		DrawInformation temp = getDrawInformation();
		// location is the item's rect in the window; drawBubble gets a copy of it, so this rect
		// keeps the item's top.
		Rect myRect = (Rect) temp.location;
		WidgetWindow window = (WidgetWindow) temp.window;

		// The first item drawn after the line raises callerNextPrevious clears the flag and paints
		// a plain two-row bubble over its area, so only that one item does this.
		if (lineModel.callerNextPrevious) {
			lineModel.callerNextPrevious = false;
			bubble1 = new Resource("/images/ModeBubble2_7861.png", R2d.R2D_NO_ALPHA);
			drawCleanBubble(new Rect(myRect), bubble1, window);
			window.invalidate();
		}
		CallFeature cf = (CallFeature) feature.getData();
		CallControlState state = CallControlState.getState(cf.getState());
		CallType callType = cf.getCallType();
		// An inbound call that is off hook or inactive draws nothing past this point, so its old
		// layout stays as it was.
		if ((callType == CallType.INBOUND)
				&& (state == CallControlState.OFFHOOK || state == CallControlState.INACTIVE))
			return;

		// Icons and precedence need total_call_cnt from above; getPrecLevel also passes the
		// precedence on to the current layout.
		getIconOrTailIcon();
		getPrecLevel();

		// Fresh default backgrounds are created on each draw; bubbleLogic replaces bubble with the
		// one that fits focus and row count.
		bubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
		itemBubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
		selectedBubble = new Resource("/images/ModeBubbleSelected.png", R2d.R2D_NO_ALPHA);

		// The timer starts hidden; only NormalBubble shows it again.
		timerWidget.hide(false);

		setCallParty();

		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),
					"---onDraw()---", "---callstate:" + state.getName()
							+ ",Focus:" + haveFocus() + ",location:" + myRect
							+ ",Name:" + callerName + ",Number:" + callerNumber);
		}

		// on ring out, put the remote number into the dial buffer
		if ((state == CallControlState.RINGOUT)
				&& !(callerNumber.equals(""))
				&& (currentData.getDialBuffer().equals(""))) {

			// A ringing-out call fills the dial buffer with the remote number only if the buffer
			// is empty, so typed digits are never replaced.
			currentData.setDialBuffer(callerNumber, false);
		}
		// Saved FAC/CMC numbers survive only while the call is off hook with FAC/CMC started or
		// finished; every other case clears both.
		if ((currentData.isFacCmcStarted() || currentData.isFacCmcFinished())
				&& (state == CallControlState.OFFHOOK)) {
			// do nothing
		} else {
			// reset the status of saved fac cmc numbers
			clearDialNumberFacCmc();
		}

		// Hunt calls go through huntLogic, which ends in callPartyLogic except for a ringing
		// inbound or forwarded call. Forwarded calls skip callPartyLogic, so the label built by
		// callForward is kept.
		if (isHunt) {
			huntLogic(state, cf);
		} else {
			if (!useForward && callType != CallType.FORWARD) {
				callPartyLogic(cf);
			}
		}

		// Empty CAL text leaves the previous calLabel in place.
		if (!(cf.getCalDisplayText().equals(""))) {
			calLabel = cf.getCalDisplayText();
		}

		// Fallback texts. A single remote-in-use call with no name or number shows the line's DN.
		// With several calls all remote in use, an empty number becomes a phrase unless FAC/CMC is
		// running, precedence applies or the name starts with another phrase. Otherwise a call
		// with neither name nor number gets a phrase as its name.
		if (lineModel.getMyCallOrder().size() == 1
				&& state == CallControlState.REMOTEINUSE) {
			LineFeature lineFeature = (LineFeature) lineModel.getFeature()
					.getData();

			if ((callerName.equals("")) && (callerNumber.equals(""))) {
				callerNumber = lineFeature.getDn();
			}
		} else if ((lineModel.getMyCallOrder().size() > 1)
				&& (lineModel.isAllRemoveInuse())) {
			if (callerNumber.equals("") && !currentData.isFacCmcFinished()
					&& !currentData.isFacCmcStarted() && !isPrecedence
					&& !callerName.trim().startsWith(PhraseTags.getPhraseText(167)))
				callerNumber = PhraseTags
						.getPhraseText(319);
		} else {
			if (callerName.equals("") && callerNumber.equals("")) {
				callerName = PhraseTags
						.getPhraseText(879);
			}
		}
		// set bubble and item size for focus changing
		bubbleLogic();

		// Reset here; the layout's setCallerInfo sets it again when it lays out the lines.
		showParenthesis = false;

		// partyName must hold the current name before drawBubble, which takes the row height from
		// its extent.
		partyName.setText(callerName);
		partyNumber.setText(callerNumber);

		stateLabelWidget.setText(stateLabel);
		calLabelWidget.setText(calLabel);

		Rect list_item_rect = null;

		// drawBubble gets a copy, so myRect still marks the item's top for the placement below.
		list_item_rect = drawBubble(new Rect(myRect), bubble, window);

		// A two-row item whose painted rect starts at y 70 is covered with a blank two-row bubble
		// and left without widget placement or layout update.
		if (caller_info_rows == 2 && list_item_rect.getY() == 70) {
			bubble = new Resource("/images/ModeBubble2_7861.png", R2d.R2D_NO_ALPHA);
			drawCleanBubble(new Rect(myRect), bubble, window);
			iconObject = null;
			return;
		}

		// When one 28-pixel row would not fit below the item's top, the fixed bottom slot (y 98,
		// 28 high) is painted with a blank one-row bubble and the draw ends. For example, with a
		// client height of 120 an item at y 100 stops, since 128 > 120.
		if (myRect.getY() + 28 > window.getClientRect().getHeight()) {
			Resource bubble2 = new Resource("/images/ModeBubble1_7861.png", R2d.R2D_NO_ALPHA);

			Rect rect = new Rect(0, 98, Skin.MODE_WINDOW_WIDTH, 28);
			drawCleanBubble(rect, bubble2, window);
			window.invalidate();
			return;
		}

		// When total_call_cnt equals the sum of count elements 5, 6, 4, 8 and 10, one-row items at
		// y 42 are skipped. Items at y 14 or 70 are skipped only while the line's callListup or
		// callListdown flag is set, and the first item that reads a set flag clears it.
		if (total_call_cnt == callCount[5] + callCount[6] + callCount[4]
				+ callCount[8] + callCount[10]) {
			if (caller_info_rows == 1 && myRect.getY() == 42) {
				iconObject = null;
				return;
			}
			if (lineModel.callListup) {
				lineModel.callListup = false;
				if (caller_info_rows == 1 && myRect.getY() == 14) {
					iconObject = null;
					return;
				}
			}
			if (lineModel.callListdown) {
				lineModel.callListdown = false;
				if (caller_info_rows == 1 && myRect.getY() == 70) {
					iconObject = null;
					return;
				}
			}
		}

		// Every widget is placed relative to the item's top-left point; the layouts later set each
		// widget's rect within it.
		Point point = new Point(myRect.getX(), myRect.getY());

		partyName.setRelativeLocation(point);
		partyNumber.setRelativeLocation(point);
		stateLabelWidget.setRelativeLocation(point);
		calLabelWidget.setRelativeLocation(point);

		itemWidget.setRelativeLocation(point);
		labelTwo.setRelativeLocation(point);
		lineOne.setRelativeLocation(point);
		lineTwo.setRelativeLocation(point);
		lineThree.setRelativeLocation(point);
		parenthesis.setRelativeLocation(point);

		timerWidget.setRelativeLocation(point);

		int newY = 0;
		int newX = 0;
		// The call icon sits 3 pixels in from the item's corner, moved left instead of right when
		// reverseUI is set.
		newY = point.getY() + 3;
		newX = point.getX() + (reverseUI ? -3 : 3);
		// A centred two-row bubble moves the icon 14 pixels down, half of a 28-pixel row.
		if (needVerticalAlignMid()) {
			iconWidget.setRelativeLocation(new Point(newX, newY + 14));
		} else
			iconWidget.setRelativeLocation(new Point(newX, newY));
		iconWidget.setAG(iconObject);
		// The icon's background rect matches its own rect, so the bubble behind it is repainted
		// under the graphic.
		iconWidget.setBackgroundRelativeRect(iconWidget.getRelativeRect());

		// the precedence icon is written on the graphic widget here so that
		// it is also shown when the line is not connected
		if (isPrecedence) {
			// The precedence widget gets the current bubble as its background and sits at the same
			// spot as the call icon.
			precedenceWidget.setBackground(bubble);
			if (needVerticalAlignMid()) {
				precedenceWidget.setRelativeLocation(new Point(newX, newY + 14));
			} else
				precedenceWidget.setRelativeLocation(new Point(newX, newY));

			precedenceWidget.setGraphic(precedenceIconObject);
			precedenceWidget.show();
			precedenceWidget.render(false);
		}

		// The encryption icon is placed only for connected, off-hook, ringing-out and whisper
		// calls, 3 pixels back toward the item edge. It is rendered only when updateSecurityIcon
		// is set, and hidden when there is no security.
		if (isSecurity) {
			if ((state == CallControlState.CONNECTED
					|| state == CallControlState.OFFHOOK
					|| state == CallControlState.RINGOUT || state == CallControlState.WHISPER)
					&& (null != safeModedWidget)) {

				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(),
							"UE got", " reverseUI:" + reverseUI + " newX:"
									+ newX);
				}
				if (needVerticalAlignMid()) {
					safeModedWidget
							.setRelativeLocation(new Point(
									(reverseUI ? newX + 3 : newX - 3),
									newY + 14));
				} else
					safeModedWidget.setRelativeLocation(new Point(
							(reverseUI ? newX + 3 : newX - 3), newY));

				safeModedWidget.setAG(safeModedIconObject);
				safeModedWidget.setBackgroundRelativeRect(safeModedWidget
						.getRelativeRect());
				safeModedWidget.setBackground(bubble);
				safeModedWidget.show();
				// The updateSecurityIcon read here was computed by setUpdateFlag during the
				// previous onDraw, so it reflects a change of security in that draw.
				if (updateSecurityIcon)
					safeModedWidget.render(false);
			}
		} else if (null != safeModedWidget)
			safeModedWidget.hide(false);
		if (lineType == 2) {
			// on a 2-channel line only the whisper and connected labels are shown
			stateLabel = "";
			if (state == CallControlState.WHISPER)
				stateLabel = PhraseTags
						.getPhraseText(1412);
			else if (state == CallControlState.CONNECTED)
				stateLabel = PhraseTags.getPhraseText(1138);

			// For NoTimerBubble and NormalBubble this rebuilds the lines with the new label; the
			// other layouts ignore it.
			currentDisplayItem.stateLabelChanged();
		}

		// While dialing, the layout is told only when the selected text differs from what it
		// showed last.
		if ((state == CallControlState.OFFHOOK)
				&& (!previousDialedDigits.equals(posRef.getSelectedText(
						currentCharacter)))) {

			previousDialedDigits = posRef.getSelectedText(currentCharacter);
			currentDisplayItem.dialedDigitsChanged(point);
		}
		// setUpdateFlag must run before setPreviousCallInfo, which overwrites the value it
		// compares against.
		setUpdateFlag(cf);
		// displayItem swaps or redraws the layout now that names, labels, rows and bubble are
		// final.
		displayItem(state);
		setPreviousCallInfo(cf);

		// Only the painted bubble area is invalidated, not the whole window.
		window.invalidate(list_item_rect);

		lineModel.setTaskBar();
	}

	private final void bubbleLogic() {

		// Picks caller_info_rows, the background and the colours. A focused single call gets three
		// rows and the large bubble, and an unfocused one keeps its previous row count. With
		// several calls, a focused off-hook item has one row, or two during FAC/CMC; other focused
		// items have one or two rows depending on ringing calls and callerInfoException. An
		// unfocused item has one row unless it is ringing under that same condition. With no
		// calls, nothing changes.
		if (haveFocus()) {
			if (total_call_cnt == 1) {
				caller_info_rows = 3;
				itemBubble = new Resource(
						"/images/ModeBubble3_7861.png", R2d.R2D_NO_ALPHA);
				bubble = itemBubble;
				forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
				disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
			} else if (total_call_cnt > 1) {
				// Focused off-hook items keep the plain two-row bubble and unselected colours;
				// other focused items switch to the selected bubble and selected colours.
				if (this.getState() == CallControlState.OFFHOOK.getId()) {
					if (currentData.isFacCmcStarted()
							|| currentData.isFacCmcFinished()) {
						caller_info_rows = 2;
					} else {
						caller_info_rows = 1;
					}
					itemBubble = new Resource(
							"/images/ModeBubble2_7861.png", R2d.R2D_NO_ALPHA);
					bubble = itemBubble;
					forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
					disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
				} else {
					// Example: a focused item among three calls, with one ringing and
					// callerInfoException set, gets one row and the one-row selected bubble.
					if (ring_in_call_cnt >= 1
							&& lineModel.callerInfoException) {
						caller_info_rows = 1;
						selectedBubble = new Resource(
								"/images/ModeBubbleSelected1_7861.png", R2d.R2D_NO_ALPHA);
					} else {
						caller_info_rows = 2;
						selectedBubble = new Resource(
								"/images/ModeBubbleSelected2_7861.png", R2d.R2D_NO_ALPHA);
					}

					bubble = selectedBubble;
					forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
					disabledColor = Skin.COLOR_SELECTED_DISABLED;
				}
			}
		} else {
			if (total_call_cnt == 1) {
				itemBubble = new Resource(
						"/images/ModeBubble3_7861.png", R2d.R2D_NO_ALPHA);
				bubble = itemBubble;

			} else if (total_call_cnt > 1) {
				if (ring_in_call_cnt >= 1
						&& (getState() == CallControlState.RINGIN.getId())
						&& lineModel.callerInfoException) {
					caller_info_rows = 2;
					selectedBubble = new Resource("/images/ModeBubble2_7861.png",
							R2d.R2D_NO_ALPHA);
				} else {
					caller_info_rows = 1;
					selectedBubble = new Resource(
							"/images/ModeBubble1_7861.png", R2d.R2D_NO_ALPHA);
				}
				bubble = selectedBubble;
			}
			forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
		}
	}

	public final void setStateLabel(String newStateLabel) {
		// Redraws at once and tells the GUI listeners. setStateLabelOnly below only stores the
		// label for the next draw, where callPartyLogic may still clear it.
		this.stateLabel = newStateLabel;
		draw();
		notifyDataChange();

	}

	public final void setStateLabelOnly(String newStateLabel) {
		this.stateLabel = newStateLabel;
	}

	/**
	 * this method will attempt to redraw whatever DrawDisplayItem is in use at
	 * the time
	 */
	public void itemRedraw() {
		// exceptions are only logged so that a failing redraw does not end
		// the calling thread
		try {
			currentDisplayItem.callInfoChanged();
		} catch (Exception e) {
			if (TraceDefaults.checkLevel(Level.ERROR)) {
				// Each stack frame is logged as file, class and method, three lines per frame; the
				// exception message itself is not logged.
				for (int eTrace = 0; eTrace < e.getStackTrace().length; eTrace++) {
					TraceDefaults.traceInterface.error(getClass().getName(),
							"?", "FileName: " + e.getStackTrace()[eTrace]
									.getFileName());
					TraceDefaults.traceInterface.error(getClass().getName(),
							"?", "Class : " + e.getStackTrace()[eTrace]
									.getClassName());
					TraceDefaults.traceInterface.error(getClass().getName(),
							"?", "Method: " + e.getStackTrace()[eTrace]
									.getMethodName());
				}
			}
		}
	}

	private CallControlState getCurrentState() {
		// The state is read from currentData's call, not from the inherited getState used in most
		// other places.
		return CallControlState.getState(((CallFeature) currentData.getData())
				.getState());
	}

	private Rect drawBubble(Rect myRect, BackgroundIF theBubble,
			WidgetWindow window) {
		// Paints the bubble from the item's top edge and returns the painted rect. The height is
		// the larger of partyName's extent height and the row height. For two rows with 20-pixel
		// text that is 56, so the rect covers 56 pixels from the item's top and myRect moves down
		// 56. It also sets menu_item_height.
		int w = theBubble.getSize().getX();
		// The bubble starts 22 pixels in when reverseUI is set, and at 0 otherwise.
		int left_x = reverseUI ? 22 : 0;
		int top_y = myRect.getTop();
		Size partySize = this.partyName.getExtent();
		Size size = new Size(partySize.getX(), partySize.getY() + 0);

		switch (caller_info_rows) {
			case CALLER_INFO_1_ROW:
				menu_item_height = 28;
				break;
			case CALLER_INFO_2_ROW:
				menu_item_height = 56;
				break;
			case CALLER_INFO_3_ROW:
				menu_item_height = 84;
				break;

			default:
				menu_item_height = 56;
				break;
		}

		int menuItemHeightPlusMargin = menu_item_height + 0;
		int h = (size.getY() > menuItemHeightPlusMargin ? size.getY()
				: menuItemHeightPlusMargin);

		myRect.setY(myRect.getY() + h);
		int bubbleHeight = myRect.getTop() - top_y;
		final Rect DestRect = new Rect(left_x, top_y, w, bubbleHeight);
		final Rect DrawRect = new Rect(left_x, top_y, w, bubbleHeight);
		final Rect SrcRect = new Rect(Point.ORIGIN, DestRect.getSize());
		// The source rect starts at the image origin, so only the top bubbleHeight pixels of the
		// image are drawn. The fifth argument is 2 in reverse UI and 0 otherwise.
		theBubble.render(SrcRect, window.getSurface(), DestRect.getUpperLeft(),
				Point.ORIGIN, reverseUI ? 2 : 0, 0);
		DestRect.setY(DestRect.getY() + SrcRect.getHeight() - 0);
		SrcRect.setHeight(0);
		SrcRect.setY(theBubble.getSize().getY() - 0);
		if (top_y + bubbleHeight < window.getClientRect().getHeight()) {
			theBubble.render(SrcRect, window.getSurface(), DestRect
					.getUpperLeft(), Point.ORIGIN,
					reverseUI ? 2 : 0, 0);
		}
		return DrawRect;
	}

	private void drawCleanBubble(Rect myRect, BackgroundIF theBubble,
			WidgetWindow window) {
		// Paints like drawBubble but with a fixed 56-pixel minimum height, no second pass, no
		// return value and no change to menu_item_height. It is used to blank an area without any
		// layout.
		int w = theBubble.getSize().getX();
		int left_x = reverseUI ? 22 : 0;
		int top_y = myRect.getTop();
		Size partySize = this.partyName.getExtent();
		Size size = new Size(partySize.getX(), partySize.getY());
		int menuItemHeight = 56;

		int h = (size.getY() > menuItemHeight ? size.getY()
				: menuItemHeight);

		myRect.setY(myRect.getY() + h);
		int bubbleHeight = myRect.getTop() - top_y;
		final Rect DestRect = new Rect(left_x, top_y, w, bubbleHeight);
		final Rect SrcRect = new Rect(Point.ORIGIN, DestRect.getSize());
		theBubble.render(SrcRect, window.getSurface(), DestRect.getUpperLeft(),
				Point.ORIGIN, reverseUI ? 2 : 0, 0);
	}

	/**
	 * Helper method to deal with the logic for present the in fo of "on a hunt"
	 * 
	 * @return void
	 */
	private final void huntLogic(CallControlState state, CallFeature theCall) {
		// For a ringing inbound or forwarded hunt call, the label becomes the Fors text for the
		// pilot name, or for the pilot number when the name is empty, unless a label is already
		// set. callPartyLogic is skipped in this branch, so that label stays. A connected call
		// clears the label first, and every other case goes straight to callPartyLogic.
		if ((theCall.getCallType() == CallType.INBOUND || theCall
				.getCallType() == CallType.FORWARD)
				&& state == CallControlState.RINGIN) {
			String pilot = "";
			String huntLine2 = "";
			if (stateLabel.equals("")) {
				if (huntPilotName.equals("")) {
					pilot = huntPilotNumber;
				} else {
					pilot = huntPilotName;
				}
				huntLine2 = PhraseTags.Fors.toString(pilot);
				stateLabel = huntLine2;
			} else {
				huntLine2 = stateLabel;
			}

			// In reverse UI, a label whose display string is unchanged is wrapped in U+202A and
			// U+202C so it keeps left-to-right order. huntLine2 either is the label or was copied
			// into it, so i is 0 whenever it is found.
			if (Skin.isUserInterfaceReversed()) {
				if (huntLine2.equals(R2d.getDisplayString(huntLine2))) {
					int i = stateLabel.indexOf(huntLine2);
					if (i >= 0) {
						stateLabel = stateLabel.substring(0, i) + '\u202A'
								+ huntLine2 + '\u202C'
								+ stateLabel.substring(i + huntLine2.length());
					}
				}
			}
		} else if (((theCall.getCallType() == CallType.INBOUND) || (theCall
				.getCallType() == CallType.FORWARD))
				&& (state == CallControlState.CONNECTED)) {
			if (!stateLabel.equals("")) {
				stateLabel = "";
			}
			callPartyLogic(theCall);
		} else {
			callPartyLogic(theCall);
		}
	}

	/**
	 * Helper method to handled the display for caller varieties and forward
	 * 
	 * @return void
	 */
	private final void callPartyLogic(CallFeature theCall) {
		// preserving this logic so that the Call State Label isn't cleared out
		// when it needs to be shown
		boolean isPreserved = ((CallComponentFeature) this.getFeature())
				.isPreserved();
		// Normalises stateLabel, callerName and callerNumber for display. The label survives only
		// if it starts with the empty Fors text (a hunt label), equals the phrase checked below
		// with or without parentheses, or the feature is preserved. After that, the coaching,
		// monitoring, conference and parked prefixes adjust the strings.
		String huntPilot = PhraseTags.Fors.toString("");

		if ((stateLabel.startsWith(huntPilot))
				|| (stateLabel.equals("(" + PhraseTags
						.getPhraseText(1153)
						+ ")"))
				|| (stateLabel.equals(PhraseTags
						.getPhraseText(1153)))
				|| isPreserved) {
			// Do Nothing

		} else {
			stateLabel = "";
		}

		// A name starting with COACHING or MONITORING moves that word into the label in
		// parentheses, and drops the word plus the one character after it from the name; for a
		// five-letter phrase, substring(6) keeps what follows the separator. A number with such a
		// prefix is cleared.
		if (callerName.startsWith(COACHING)) {
			stateLabel = "(" + COACHING + ")";
			callerName = callerName.substring(COACHING.length() + 1);
		} else if (callerName.startsWith(MONITORING)) {
			stateLabel = "(" + MONITORING + ")";
			callerName = callerName.substring(MONITORING.length() + 1);
		} else if (callerNumber.startsWith(COACHING)) {
			stateLabel = "(" + COACHING + ")";
			callerNumber = "";
		} else if (callerNumber.startsWith(MONITORING)) {
			stateLabel = "(" + MONITORING + ")";
			callerNumber = "";
		} else if (callerName.startsWith(CONFERENCE)) {

			// A conference drops a coaching or monitoring label and puts the kept phrase label in
			// parentheses.
			if (stateLabel.equals("(" + MONITORING + ")")
					|| stateLabel.equals("(" + COACHING + ")")) {
				stateLabel = "";
			} else if (stateLabel
					.equals(PhraseTags.getPhraseText(1153))) {
				stateLabel = "("
						+ PhraseTags.getPhraseText(1153)
						+ ")";
			}
		} else if (callerName.startsWith(PARKED)) {
			// A parked call shows no number.
			callerNumber = "";
		} else if (stateLabel.equals(PhraseTags
				.getPhraseText(1427))
				&& getCurrentState() == CallControlState.CONNECTED) {
			// A label equal to this other phrase is dropped once the call is connected.
			stateLabel = "";
		} else if (stateLabel.equals(PhraseTags
				.getPhraseText(1153))) {
			stateLabel = "("
					+ PhraseTags.getPhraseText(1153) + ")";
		}

		// In reverse UI, a number whose display string is unchanged is wrapped in U+202A and
		// U+202C where it appears inside the name, so its digits keep left-to-right order.
		if (Skin.isUserInterfaceReversed()) {
			String numberDisp = R2d.getDisplayString(callerNumber);
			if (callerNumber.equals(numberDisp)) {
				int i = callerName.indexOf(callerNumber);
				if (i >= 0) {
					callerName = callerName.substring(0, i) + '\u202A'
							+ callerNumber + '\u202C'
							+ callerName.substring(i + callerNumber.length());
				}
			}
		}

		// The final strings are copied into the StringValue holders; the block below only reads
		// them back when any of them changed.
		callerNameValue.set(callerName);
		callerNumberValue.set(callerNumber);
		stateLabelValue.set(stateLabel);
		calTextValue.set(calLabel);

		if (callerNameValue.modified() || callerNumberValue.modified()
				|| stateLabelValue.modified() || calTextValue.modified()) {
			callerNameValue.get();
			callerNumberValue.get();
			stateLabelValue.get();
			calTextValue.get();

		}
	}

	/**
	 * Sets the call party fields (hunt pilot, caller and forwarding
	 * information) from the current call.
	 */
	private final void setCallParty() {
		CallFeature loadCall = (CallFeature) (currentData.getData());
		CallType callType = loadCall.getCallType();
		// Hunt pilot data is read first, so isHunt is known before onDraw branches on it.
		huntPilotNumber = loadCall.getHuntPilotParty().partyNumber;
		// strip the leading '+' of the hunt pilot number
		if (null != huntPilotNumber && huntPilotNumber.startsWith("+"))
			huntPilotNumber = huntPilotNumber.substring(1);

		huntPilotName = loadCall.getHuntPilotParty().partyName;
		// isHunt is true when either pilot field is non-empty; for example, a pilot number '+1000'
		// becomes '1000' and sets it.
		if (huntPilotNumber.equals("") && huntPilotName.equals("")) {
			isHunt = false;
		} else {
			isHunt = true;
		}

		// Inbound and forwarded calls show the calling party, outbound and unknown ones the called
		// party; other call types keep the strings from the previous draw.
		if ((callType == CallType.INBOUND) || (callType == CallType.FORWARD)) {

			callerNumber = loadCall.getCallInfo().callingParty.partyNumber;
			callerName = loadCall.getCallInfo().callingParty.partyName;

			if (callType == CallType.FORWARD) {
				redirectedName = (loadCall.getRedirectParty()).partyName;
				dialedName = (loadCall.getOriginalParty()).partyName;
				redirectedNumber = (loadCall.getRedirectParty()).partyNumber;
				dialedNumber = (loadCall.getOriginalParty()).partyNumber;
				// callForward runs after all four forwarding fields are filled, and useForward
				// then keeps onDraw from running callPartyLogic, which would clear its label.
				callForward();
				useForward = true;
			} else {
				useForward = false;
			}
		} else if ((callType == CallType.OUTBOUND)
				|| (callType == CallType.UNKNOWN)) {

			callerNumber = loadCall.getCallInfo().calledParty.partyNumber;
			callerName = loadCall.getCallInfo().calledParty.partyName;

			useForward = false;
		}
	}

	/**
	 * this method is the handler for determining the behavior of call parties
	 * for forwarding and original party
	 */
	private void callForward() {
		// The original dialed party wins over the redirecting one when both display options are
		// set, and a name is preferred to a number. In the redirect case with neither, the label
		// uses a fixed phrase; in the original case with neither, the label is left unchanged.
		if (currentData.getDisplayOriginalDialedNumber()) {
			if (!dialedName.equals("")) {
				stateLabel = PhraseTags.Fors.toString(dialedName);
			} else if (!dialedNumber.equals("")) {
				stateLabel = PhraseTags.Fors.toString(dialedNumber);
			}
		} else if (currentData.getDisplayRedirectedDialedNumber()) {
			if (!redirectedName.equals("")) {

				stateLabel = (PhraseTags.FORWARDED_BY_S.toString(redirectedName));
			} else if (!redirectedNumber.equals("")) {
				stateLabel = (PhraseTags.FORWARDED_BY_S.toString(redirectedNumber));
			} else {
				stateLabel = PhraseTags.FORWARDED_BY_S.toString(PhraseTags
						.getPhraseText(319));
			}
		}
	}

	// The data of Feature changed that means the status of Call was changed.
	protected synchronized void onFeatureChanged(Feature feature_) {

		// Only savedData is updated here; currentData catches up in the next onDraw.
		this.savedData = (CallComponentFeature) feature_;
		// while FAC/CMC dialing is running, remember the number of the call
		if ((dialNumberFacCmc != null)
				&& (dialNumberFacCmc.equals(""))
				&& (currentData != null)
				&& ((currentData.isFacCmcStarted() && (!currentData
						.isFacCmcFinished())))) {

			// Runs only while FAC/CMC has started but not finished and no dial number was saved.
			// The remote number is kept only when non-empty, so a later empty update does not
			// erase it.
			CallFeature cf = (CallFeature) savedData.getData();
			if (cf != null) {
				CallType callType = cf.getCallType();
				if ((callType == CallType.INBOUND)
						|| (callType == CallType.FORWARD)) {
					// get caller number
					if (!cf.getCallInfo().callingParty.partyNumber
							.equals("")) {
						speedDialNumberFacCmc = cf.getCallInfo().callingParty.partyNumber;
					}

				} else if ((callType == CallType.OUTBOUND)
						|| (callType == CallType.UNKNOWN)) {
					// get dialed number
					if (!cf.getCallInfo().calledParty.partyNumber
							.equals("")) {
						speedDialNumberFacCmc = cf.getCallInfo().calledParty.partyNumber;
					}
				}
			}
		}
	}

	/**
	 * Moves the draw location down by the height of this item.
	 */
	public DrawInformation getDrawCompleteInformation(DrawInformation information) {
		// Moves the shared location rect down by this item's height, in place, and returns the
		// same object so the next item is drawn below. The height is the larger of partyName's
		// extent and menu_item_height; for example, an extent of 20 with two rows gives 56. Before
		// load, the font extent of the label is measured instead.
		Rect rect = (Rect) information.location;
		Size currentSize;
		if (partyName != null) {
			Size isize = this.partyName.getExtent();
			currentSize = new Size(isize.getX(), isize.getY() + 0);
		} else {
			currentSize = Skin.FONT_MENUITEM.getExtent(this.getLabel(),
					Skin.RECT_MENU_ITEM_NAME.getWidth());
		}

		if (currentSize.getY() < menu_item_height + 0)
			currentSize = new Size(Skin.RECT_MENU_ITEM_NAME.getWidth(),
					menu_item_height + 0);
		int h = currentSize.getY();
		int world_y = (rect.getY() + h);
		rect.setY(world_y);
		return information;
	}

	protected void itemDispose() {
		// Disposing the item means unloading all of its widgets.
		unLoad();
	}

	/**
	 * Method to unload widgets to prevent mem leaks
	 * 
	 * @return boolean
	 */
	public boolean unLoad() {
		// Returns true at once when nothing is loaded, so calling it twice is harmless. The layout
		// is hidden and disposed first because it holds references to the widgets freed below.
		// Clearing currentData makes getCommittedValue return an empty string afterwards.
		if (!loaded)
			return true;

		loaded = false;

		if (null != currentDisplayItem) {
			currentDisplayItem.hide();
			currentDisplayItem.dispose();
		}

		currentData = null;
		savedData = null;

		if (iconWidget != null) {
			iconWidget.dispose();
			iconWidget = null;
		}
		if (partyName != null) {
			partyName.dispose();
			partyName = null;
		}
		if (partyNumber != null) {
			partyNumber.dispose();
			partyNumber = null;
		}
		if (stateLabelWidget != null) {
			stateLabelWidget.dispose();
			stateLabelWidget = null;
		}
		if (calLabelWidget != null) {
			calLabelWidget.dispose();
			calLabelWidget = null;
		}
		if (labelTwo != null) {
			labelTwo.dispose();
			labelTwo = null;
		}
		if (timerWidget != null) {
			timerWidget.dispose();
			timerWidget = null;
		}

		if (itemWidget != null) {
			itemWidget.dispose();
			itemWidget = null;
		}

		if (precedenceWidget != null) {
			precedenceWidget.dispose();
			precedenceWidget = null;
		}
		if (safeModedWidget != null) {
			safeModedWidget.dispose();
			safeModedWidget = null;
		}
		if (cursor != null) {
			cursor.dispose();
			cursor = null;
		}

		if (lineOne != null) {
			lineOne.dispose();
			lineOne = null;
		}
		if (lineTwo != null) {
			lineTwo.dispose();
			lineTwo = null;
		}
		if (lineThree != null) {
			lineThree.dispose();
			lineThree = null;
		}
		if (parenthesis != null) {
			parenthesis.dispose();
			parenthesis = null;
		}

		return true;
	}

	// we hide the main components of the widget (the icon and the text)
	// regardless of whether is the bubble or not
	protected void itemHide() {
		// Hides every loaded widget without changing the current layout; the EmptyBubble
		// constructor runs it too.
		if (!loaded) {
			return;
		}
		if (iconWidget != null) {
			iconWidget.hide(false);
		}
		if (partyName != null) {

			partyName.hide(false);
		}
		if (partyNumber != null) {
			partyNumber.hide(false);
		}

		if (stateLabelWidget != null) {
			stateLabelWidget.hide(false);
		}
		if (calLabelWidget != null) {
			calLabelWidget.hide(false);
		}

		if (timerWidget != null) {
			timerWidget.hide(false);
		}
		if (itemWidget != null) {
			itemWidget.hide(false);
		}
		if (precedenceWidget != null) {
			precedenceWidget.hide(false);
		}
		if (safeModedWidget != null) {
			safeModedWidget.hide(false);
		}
		if (cursor != null) {
			cursor.hide(false);
		}
		if (labelTwo != null) {
			labelTwo.hide(false);
		}
		if (parenthesis != null) {
			parenthesis.hide(false);
		}
		if (lineOne != null) {
			lineOne.hide(false);
		}
		if (lineTwo != null) {
			lineTwo.hide(false);
		}
		if (lineThree != null) {
			lineThree.hide(false);
		}

	}

	protected void itemShow() {
		if (!loaded) {
			return;
		}

		// The layout is shown again only for the focused item.
		if (null != currentDisplayItem && haveFocus()) {

			// the dial field gets its rect reapplied before it is shown again
			if (currentDisplayItem.getClass() == (collectDigitsBubbleClass == null ? (collectDigitsBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$CollectDigitsBubble"))
					: collectDigitsBubbleClass)) {
				currentDisplayItem.setRect();
			}
			currentDisplayItem.show();
		}
	}

	protected void onSetLocation() {
		// Loads the widgets the first time a draw location is known; without one the call is
		// ignored and a later call tries again.
		if (loaded)
			return;
		// Let's perform the initial rect setup
		if (this.getDrawInformation() == null)
			return;

		// Now that we have information about the location, load the widgets
		if (!loaded) {
			load();
		}

		loaded = true;
	}

	/**
	 * Method to check load status of the item.
	 * 
	 * @return boolean
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Method to load the widgets and information for the item.
	 */
	public void load() {

		// Each widget is created only when its field is null and is then hidden, so a repeated
		// load reuses the existing widgets. All of them are created in the window from
		// getDrawInformation, which must be set, and take the enabled or disabled colour at
		// creation time. load ends by installing a new EmptyBubble.
		if (null == iconWidget) {
			iconWidget = new AnimatedGraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(
					iconRect).getUpperLeft(),
					Skin.AG_OFFHOOK, bubble, 0);
		}

		iconWidget.hide(false);

		if (null == partyName) {
			partyName = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);

			partyName.setTextFlags(R2d.getDefaultEllipsis());

			partyName.setBatch(R2d.R2D_BATCH0);

		}

		partyName.hide(false);

		if (partyNumber == null) {
			partyNumber = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);
			partyNumber.setTextFlags(R2d.getDefaultEllipsis());
			partyNumber.setBatch(R2d.R2D_BATCH0);

		}
		partyNumber.hide(false);

		if (stateLabelWidget == null) {
			stateLabelWidget = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME_7861, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);
			stateLabelWidget.setTextFlags(R2d.getDefaultEllipsis());
			stateLabelWidget.setBatch(R2d.R2D_BATCH0);

		}
		stateLabelWidget.hide(false);

		if (calLabelWidget == null) {
			calLabelWidget = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME_7861, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);
			calLabelWidget.setTextFlags(R2d.getDefaultEllipsis());
			calLabelWidget.setBatch(R2d.R2D_BATCH0);

		}
		calLabelWidget.hide(false);

		if (labelTwo == null) {
			labelTwo = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);
		}

		labelTwo.hide(false);
		if (lineOne == null) {
			lineOne = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);

		}
		// Ellipsis flags are added on every load, not only when the widget is created.
		lineOne.addTextFlags(R2d.getDefaultEllipsis());
		lineOne.hide(false);

		if (lineTwo == null) {
			lineTwo = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);
		}
		lineTwo.addTextFlags(R2d.getDefaultEllipsis());
		lineTwo.hide(false);

		if (lineThree == null) {
			lineThree = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);
		}
		lineThree.addTextFlags(R2d.getDefaultEllipsis());
		lineThree.hide(false);

		if (parenthesis == null) {
			parenthesis = new TextWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME, "", getAlignment(),
					2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM);
		}
		parenthesis.hide(false);

		if (timerWidget == null) {

			timerWidget = new TimerWidget(this, (WidgetWindow) getDrawInformation().window, 
					timerRect, 0L, getAlignment(), 2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_TIMER,
					2);

			timerWidget.setTextFlags(25165824);
		}
		timerWidget.hide(false);

		if (null == itemWidget) {
			// The dial widget starts with the current dial buffer, or with an empty string when no
			// feature data is loaded yet.
			itemWidget = new KateWidget(this, (WidgetWindow) getDrawInformation().window, 
					Skin.RECT_MENU_ITEM_NAME, this.getCommittedValue(),
					getAlignment(), 2,
					feature.getEnabled() ? this.forgroundColor
							: this.disabledColor, Skin.FONT_MENUITEM, display);
		}

		itemWidget.hide(false);

		if (cursor == null) {
			// The cursor is bound to itemWidget, so itemWidget must be created first.
			cursor = new CursorWidget(this, (WidgetWindow) getDrawInformation().window, 
					itemWidget, null, bubble);
			cursor.setBatch(R2d.R2D_BATCH0);
		}

		cursor.hide(false);

		if (null == safeModedWidget) {

			safeModedWidget = new AnimatedGraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(
					safeModeRect).getUpperLeft(),
					Skin.AG_ENCRYPTED, bubble, 0);

		}

		safeModedWidget.hide(false);
		if (null == precedenceWidget) {
			precedenceWidget = new GraphicWidget(this, (WidgetWindow) getDrawInformation().window,
					verifyRect(precedenceRect), null, bubble, Point.ORIGIN);
		}

		// hide the current image element.
		precedenceWidget.hide(false);

		// by default, the currentDisplayItem is an empty bubble. It is
		// swapped to a new draw item as the call state changes.
		currentDisplayItem = new EmptyBubble();
	}

	public void stopIconAnimationRender() {
	}

	public void startIconAnimationRender() {
	}

	protected void getIconOrTailIcon( ) {

		// Picks iconObject, isSecurity and safeModedIconObject from the inherited call state. A
		// single call uses the _LINE or white variants; with several calls the icon follows focus.
		// States not listed leave iconObject as it was.
		CallFeature data = (CallFeature) feature.getData();

		// 2-channel line
		if (lineType == 2) {

            // On a two-channel line, isSecurity is reset only in the connected, whisper and
            // dialing branches; in other states it keeps its last value.
            if (getState() == CallControlState.CONNECTED.getId()) {

                // Security here is the end-to-end encryption reported for the call itself.
                if (data.getCallEndToEndSecurity() == CallSecurity.ENCRYPTED_CALL_SECURITY) {
                    isSecurity = true;
                } else {
                    isSecurity = false;
                }

                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "CONNECTED", "isSecurity = " + isSecurity);
                }

                // If it is a single call, use the single icons
                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_INTERCOM_CONNECTED_LINE;

                    if (isSecurity) {
                        safeModedIconObject = Skin.AG_ENCRYPTED_WHITE;
                    }
                } else { // if more than 1 then follow focus
                    iconObject = (this.haveFocus() ? Skin.AG_INTERCOM_CONNECTED
                            : Skin.AG_INTERCOM_CONNECTED_NORMAL);

                    if (isSecurity) {
                        safeModedIconObject = (this.haveFocus() ? Skin.AG_ENCRYPTED
                                : Skin.AG_ENCRYPTED_WHITE);
                    }
                }
            } else if (getState() == CallControlState.WHISPER.getId()) { // whisper

                if (data.getCallEndToEndSecurity() == CallSecurity.ENCRYPTED_CALL_SECURITY) {
                    isSecurity = true;
                } else {
                    isSecurity = false;
                }

                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "WHISPER", "isSecurity = " + isSecurity);
                }

                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_WHISPER_LINE;

                    if (isSecurity) {
                        safeModedIconObject = Skin.AG_ENCRYPTED_WHITE;
                    }
                } else {
                    iconObject = (this.haveFocus() ? Skin.AG_WHISPER
                            : Skin.AG_WHISPER_NORMAL);

                    if (isSecurity) {
                        safeModedIconObject = (this.haveFocus() ? Skin.AG_ENCRYPTED
                                : Skin.AG_ENCRYPTED_WHITE);
                    }
                }
            } else if ((getState() == CallControlState.OFFHOOK.getId())
                    || (getState() == CallControlState.RINGOUT.getId())) { // dialing
                isSecurity = false;

                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_INTERCOM_ONHOOK_WHITE_LINE;

                } else {
                    iconObject = (this.haveFocus() ? Skin.AG_INTERCOM_ONHOOK
                            : Skin.AG_INTERCOM_ONHOOK_WHITE);
                }
            }
        } else {
            // On other lines, isSecurity starts false on each draw and each branch may set it.
            isSecurity = false;

            // Determine the current state of the call
            if (getState() == CallControlState.CONNECTED.getId()) {
                // Determine if communication is safeMode
                if (data.getCallEndToEndSecurity() == CallSecurity.ENCRYPTED_CALL_SECURITY) {
                    isSecurity = true;
                }

                // If it is a single call, use the single icons
                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_CONNECTED_SELECTED_LINE;

                    if (isSecurity) {
                        safeModedIconObject = Skin.AG_ENCRYPTED_WHITE;
                    }
                } else { // if more than 1 then follow focus
                    iconObject = (this.haveFocus() ? Skin.AG_CONNECTED_SELECTED
                            : Skin.AG_CONNECTED);

                    if (isSecurity) {
                        safeModedIconObject = (this.haveFocus() ? Skin.AG_ENCRYPTED
                                : Skin.AG_ENCRYPTED_WHITE);
                    }
                }
            } else if (getState() == CallControlState.RINGOUT.getId()) {
                // Determine if communication is safeMode
                if (securityModel.toString().equals(ENCRYPT)) {
                    // A ringing-out call shows the lock whenever the security mode string equals
                    // ENCRYPT, whatever the call reports.
                    isSecurity = true;
                }

                // If it is a single call, use the single icons
                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_OFFHOOK_SELECTED_LINE;

                    if (isSecurity) {
                        safeModedIconObject = Skin.AG_ENCRYPTED_WHITE;
                    }
                } else { // if more than 1 then follow focus
                    iconObject = (this.haveFocus() ? Skin.AG_OFFHOOK_SELECTED
                            : Skin.AG_OFFHOOK);

                    if (isSecurity) {
                        safeModedIconObject = (this.haveFocus() ? Skin.AG_ENCRYPTED
                                : Skin.AG_ENCRYPTED_WHITE);
                    }
                }
                // If it is remoteHold, show a remote Hold Icon
            } else if (getState() == CallControlState.REMOTEHOLD.getId()) {
                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_REMOTE_HOLD_SELECTED_LINE;

                } else {
                    iconObject = (this.haveFocus() ? Skin.AG_REMOTE_HOLD_SELECTED
                            : Skin.AG_REMOTE_HOLD);
                }
            } else if (getState() == CallControlState.LOCALHOLD.getId()) {
                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_HOLD_SELECTED_LINE;

                } else {
                    iconObject = (this.haveFocus() ? Skin.AG_HOLD_SELECTED
                            : Skin.AG_HOLD);
                }
            } else if (getState() == CallControlState.HOLDREVERTED.getId()) {
                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_RINGIN_SELECTED_LINE;

                } else {
                    iconObject = (this.haveFocus() ? Skin.AG_RINGIN_SELECTED
                            : Skin.AG_RINGIN);
                }
            } else if (getState() == CallControlState.REMOTEINUSE.getId()) {

                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_INUSE_SELECTED;
                } else {
                    iconObject = (this.haveFocus() ? Skin.AG_INUSE_ITEM_SELECTED
                            : Skin.AG_INUSE);
                }

            } else if (getState() == CallControlState.RINGIN.getId()) {
                if (total_call_cnt == 1) {
                    iconObject = Skin.AG_RINGIN_SELECTED_LINE;

                } else {
                    iconObject = (this.haveFocus() ? Skin.AG_RINGIN_SELECTED
                            : Skin.AG_RINGIN);
                }
            } else if (getState() == CallControlState.OFFHOOK.getId()) {
                // security system
                if (securityModel.toString().equals(ENCRYPT)) {
                    // Off hook in ENCRYPT mode, the lock shows unless the call is unauthenticated;
                    // an unknown security state counts only for calls that are not inbound.
                    if (data.getCallEndToEndSecurity() != CallSecurity.UNAUTHENTICATED_CALL_SECURITY) {
                        if (data.getCallEndToEndSecurity() == CallSecurity.UNKNOWN_CALL_SECURITY) {
                            if (data.getCallType() != CallType.INBOUND) {
                                isSecurity = true;
                                safeModedIconObject = Skin.AG_ENCRYPTED_WHITE;
                            }
                        } else {
                            isSecurity = true;
                            safeModedIconObject = Skin.AG_ENCRYPTED_WHITE;
                        }
                    }
                }
                // Off-hook and proceeding calls always use the single-call off-hook icon, whatever
                // the call count.
                iconObject = Skin.AG_OFFHOOK_SELECTED_LINE;

            } else if (getState() == CallControlState.PROCEEDING.getId()) {
                iconObject = Skin.AG_OFFHOOK_SELECTED_LINE;
            }
        }
    }

	private void getPrecLevel( ) {

		// Maps the call's precedence to an icon and to isPrecedence. A single call uses the plain
		// icon. With several calls, the white icon is used only when the item has focus and is not
		// off hook. ROUTINE still sets its icon but clears isPrecedence, so onDraw does not show
		// it.
		CallFeature callFeature = (CallFeature) currentData.getData();
		if (null == callFeature) {
			isPrecedence = false;
		}

		currentPrecedence = callFeature.getCallPrecedence();

		if (currentPrecedence == CallPrecedence.EXEC_OVERRIDE) {
			if (total_call_cnt == 1) {
				precedenceIconObject = Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST;
			} else {
				precedenceIconObject = ((this.haveFocus() && (this.getState() != CallControlState.OFFHOOK
						.getId())) ? Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST_WHITE
						: Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST);
			}
			isPrecedence = true;
		} else if (currentPrecedence == CallPrecedence.FLASH_OVERRIDE) {
			if (total_call_cnt == 1) {
				precedenceIconObject = Skin.RESOURCE_MLPP_HIGHEST;
			} else {
				precedenceIconObject = (this.haveFocus() && (this.getState() != CallControlState.OFFHOOK
						.getId())) ? Skin.RESOURCE_MLPP_HIGHEST_WHITE
						: Skin.RESOURCE_MLPP_HIGHEST;
			}
			isPrecedence = true;
		} else if (currentPrecedence == CallPrecedence.FLASH) { // Flash
			if (total_call_cnt == 1) {
				precedenceIconObject = Skin.RESOURCE_MLPP_HIGH;
			} else {
				precedenceIconObject = (this.haveFocus() && (this.getState() != CallControlState.OFFHOOK
						.getId())) ? Skin.RESOURCE_MLPP_HIGH_WHITE
						: Skin.RESOURCE_MLPP_HIGH;
			}
			isPrecedence = true;
		} else if (currentPrecedence == CallPrecedence.OVERRIDE) {
			if (total_call_cnt == 1) {
				precedenceIconObject = Skin.RESOURCE_MLPP_MEDIUM;
			} else {
				precedenceIconObject = (this.haveFocus() && (this.getState() != CallControlState.OFFHOOK
						.getId())) ? Skin.RESOURCE_MLPP_MEDIUM_WHITE
						: Skin.RESOURCE_MLPP_MEDIUM;
			}
			isPrecedence = true;
		} else if (currentPrecedence == CallPrecedence.PRIORITY) {
			if (total_call_cnt == 1) {
				precedenceIconObject = Skin.RESOURCE_MLPP_LOW;
			} else {
				precedenceIconObject = (this.haveFocus() && (this.getState() != CallControlState.OFFHOOK
						.getId())) ? Skin.RESOURCE_MLPP_LOW_WHITE
						: Skin.RESOURCE_MLPP_LOW;
			}
			isPrecedence = true;
		} else if (currentPrecedence == CallPrecedence.ROUTINE) {
			if (total_call_cnt == 1) {
				precedenceIconObject = Skin.RESOURCE_MLPP_NORMAL;
			} else {
				precedenceIconObject = (this.haveFocus() && (this.getState() != CallControlState.OFFHOOK
						.getId())) ? Skin.RESOURCE_MLPP_NORMAL_WHITE
						: Skin.RESOURCE_MLPP_NORMAL;
			}
			isPrecedence = false;
		} else {
			isPrecedence = false;
		}

		// The current layout is told last; only CollectDigitsBubble reacts, by swapping the icon
		// and resizing the dial field.
		this.currentDisplayItem.precedenceChanged();
	}

	public boolean isCallSerialization( ) {
		return isCallSerialization;
	}

	public String getCallingName( ) {
		// Reads the calling party from the call data, unlike getCallerName. getCallerName returns
		// the display string, from which callPartyLogic may have stripped a prefix or into which
		// it may have added direction marks.
		CallFeature cf = (CallFeature) this.currentData.getData();
		return cf.getCallingParty( ).partyName;
	}

	/**
	 * @return Returns the callName.
	 */
	public String getCallerName( ) {

		return callerName;
	}

	public String getCallingNumber( ) {
		CallFeature cf = (CallFeature) this.currentData.getData();
		return cf.getCallingParty( ).partyNumber;
	}

	public String getDialedName( ) {
		// Returns the call's original party, not the dialedName field, which setCallParty fills
		// only for forwarded calls.
		CallFeature cf = (CallFeature) this.currentData.getData();
		return cf.getOriginalParty( ).partyName;
	}

	public String getDialedNumber( ) {
		CallFeature cf = (CallFeature) this.currentData.getData();
		return cf.getOriginalParty( ).partyNumber;
	}

	public int getCallReferenceForAuto( ) {
		return callReferenceForAuto;
	}

	public void setCallReferenceForAuto( int callRefernce ) {
		this.callReferenceForAuto = callRefernce;
	}

	public CallComponentFeature getCallComponentFeature( ) {
		// Returns savedData, which onFeatureChanged may have replaced after the data the last
		// onDraw used.
		return savedData;
	}

	/**
	 * Returns the current DrawDisplayItem instance being used by the
	 * CallList7861ItemDisplay instance.
	 * 
	 * @return the currently active DrawDisplayItemIF
	 */
	public DrawDisplayItemIF getCurrentDisplayItem( ) {
		return currentDisplayItem;
	}

	public String getStateLabel( ) {
		return stateLabel;
	}

	public String getInFocusCallLabel( ) {
		String focusCallName = "";
		// renders the partyNumber / partyName for the selected call.
		if (null != currentDisplayItem) {
			// Empty when no layout exists. Otherwise it is the layout's label: the dial text while
			// dialing, or name and number on two lines for the call layouts.
			focusCallName = this.currentDisplayItem.getLabel( );
		}
		return focusCallName;
	}

	/**
	 * Create Icons that will be used by KATE URL entry
	 * 
	 */

	private void initUrlIcons( ) {

		// Each icon is created at most once, with no window and hidden; its background is the
		// bubble current at creation time.
		if (null == leftIcon) {
			leftIcon = new GraphicWidget(this, null,
					Skin.RECT_CB_CALL_LEFT_ARROW, null,
					Skin.RESOURCE_ICON_LEFT_ARROW, Point.ORIGIN);
			leftIcon.setBackground(bubble);
			leftIcon.hide(false);
		}

		if (null == rightIcon) {
			rightIcon = new GraphicWidget(this, null,
					Skin.RECT_CB_CALL_RIGHT_ARROW, null,
					Skin.RESOURCE_ICON_RIGHT_ARROW, Point.ORIGIN);
			rightIcon.setBackground(bubble);
			rightIcon.hide(false);
		}

		if (null == dialIcon) {
			dialIcon = new GraphicWidget(this, null,
					Skin.RECT_CB_CALL_ICON_AT, null, Skin.RESOURCE_ICON_AT,
					Point.ORIGIN);
			dialIcon.setBackground(bubble);
			dialIcon.hide(false);
		}
	}

	/**
	 * Generate the display features for the configured input mode. This is
	 * compoent is dependant on the telephone/kate configuration.
	 */

	public void setMode( ) {
		// The input mode property is read on every call. Without itemWidget the method returns
		// right after setting useAlpha, leaving the field rect, the flags and maxCharacters
		// unchanged.
		useAlpha = !((InputModeProperty) SystemManager.getPropertyManager()
				.getProperty("device.system.modules.callui.dialinputmode"))
				.isNumeric();

		if (null == itemWidget) {
			return;
		}

		if (useAlpha()) {
			initUrlIcons();

			// Alphanumeric mode uses the no-wrap rect and the same text flags as the timer widget;
			// numeric mode uses the dial rect with no flags.
			itemWidget.setRect(new Rect(verifyRect(Skin.RECT_CB_CALL_NO_WRAP)));
			int flags = 25165824;
			itemWidget.setTextFlags(flags);

		} else {

			itemWidget.setRect(new Rect(verifyRect(Skin.RECT_CB_CALL_DIAL)));
			int flags = 0;
			itemWidget.setTextFlags(flags);
		}

		itemWidget.updateInputMode();

		// Limits are set last so they match the mode just applied.
		setMaxCharacters();
	}

	/**
	 * 
	 * change cursorPosition and remove one Char.
	 */
	public void backspace( ) {
		// Removes the character before the cursor. Example: buffer '1234' with the cursor at 2
		// gives '1' + '34' = '134'. With the cursor at 0, before stays empty and the buffer is
		// unchanged. An empty buffer does nothing.
		String before = "";
		String after = "";

		// Ensure that there are characters entered
		if ((getCommittedValue( ) != null)
				&& (getCommittedValue( ).length( ) > 0)) {
			// Get current cursor position and remove character and move cursor.
			if (posRef.cursorPosition > 0) {
				before = getCommittedValue( ).substring(0,
						posRef.cursorPosition - 1);
			}
			after = getCommittedValue( )
					.substring(posRef.cursorPosition,
							getCommittedValue( ).length( ));
			String newValue = before + after;

			// Update the model with the string (new or modified value)
			currentData.setDialBuffer(newValue, false);

			// The cursor moves only after the model holds the new buffer; then the component is
			// updated, the item redrawn and the listeners notified.
			posRef.moveIndexPosition(2);
			theComponent.set(this);
			draw();
			notifyDataChange();
		}
	}

	/**
	 * As data is modified in ModuleApp's Model, interested dialog box will be
	 * invoked to repaint
	 */
	private void notifyDataChange( ) {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),
					"notifyDataChange", "@@  In EditDial: Notifying data change");
		}

		// Every registered GUI listener is cast to IApplicationGuiListener and told that the
		// focused item's data changed.
		Interface[] appGuiLstnrs = SystemManager.getApplicationManager( )
				.getAppGuiLstnrs( );

		for (int i = 0; i < appGuiLstnrs.length; i++) {
			IApplicationGuiListener appGuiLstnr = (IApplicationGuiListener) (appGuiLstnrs[i]);

			appGuiLstnr.inFocusItemDataChanged();

		}
	}

	public TextWidget getWidget( ) {
		return itemWidget;
	}

	/**
	 * method determines the maximum character value the user is allow to input
	 */
	private void setMaxCharacters( ) {
		if (useAlpha()) {
			maxCharacters = TextPositionRef.MAX_CHARACTERS_URL;
		} else {
			maxCharacters = TextPositionRef.MAX_CHARACTERS_NUMERIC;
		}
	}

	/**
	 * Method checks the number of currently entered characters and shows a
	 * notification when the maximum is reached
	 * 
	 * @return boolean
	 */
	public boolean hasMaxChars( ) {
		boolean isMax;
		// Example: with a limit of 24, a buffer of 24 characters starts the notification and
		// returns true, while 23 returns false. Every call made at the limit restarts the
		// notification.
		if (getCommittedValue( ).length( ) < maxCharacters) {
			isMax = false;
		} else {
			startNotification(PhraseTags
					.getPhraseText(684));
			isMax = true;
		}
		return isMax;
	}

	/**
	 * Method starts a new notification
	 * 
	 * @param message
	 *            String to write to notification
	 */
	private void startNotification( String message ) {
		// clear previous notification if any
		if (notification != null) {
			// Cancelling first keeps at most one message from this item active; the new one times
			// out after 3000 ms.
			notifier.cancelNotification(notification);
		}
		// reset notification
		notification = new Notification(message, 3);
		// set timeout to 3 seconds
		notifier.startNotification(notification, 3000L);
	}

	public void addCharacter( char aChar ) {

		this.setCharacter(aChar);
	}

	/**
	 * Basic key input
	 */
	private void setCharacter( char Charracter ) {
		String before = "";
		String after = "";
		String newValue = "";

		// Check Maximum elements
		if (!hasMaxChars()) {
			// Inserts at the cursor. Example: buffer '134', cursor at 1 and character '2' give '1'
			// + '2' + '34' = '1234'; with the cursor at 0 the character goes first. Nothing
			// happens once hasMaxChars reports the limit, and that check also shows the
			// notification.
			if (posRef.cursorPosition > 0) {
				before = getCommittedValue( ).substring(0,
						posRef.cursorPosition);
			}
			if (getCommittedValue( ).length( ) > 0) {
				after = getCommittedValue( ).substring(
						posRef.cursorPosition,
						getCommittedValue( ).length( ));
			}
			newValue = before + Charracter + after;

			// Update the model with the new string (new or modified value)
			currentData.setDialBuffer(newValue, false);
			((ComponentView) theComponent).addCharacter(String
					.valueOf(Charracter));

			// Setting the Widget position based on character entered
			posRef.moveIndexPosition(0);

			// The redraw and the listener notice follow the model update, as in backspace.
			draw();
			notifyDataChange();
		}
	}

	/**
	 * get Dial buffer
	 * 
	 * @return the Dial buffer
	 */
	public String getCommittedValue( ) {
    	// Returns an empty string after unLoad or before the first draw, because currentData is
    	// null then.
    	if (currentData != null) {
            return currentData.getDialBuffer();
        } 
        
        return "";
	}

	/**
	 * set currentCharacter
	 * 
	 * @param aChar
	 */

	public void setCurrentCharacter( char aChar ) {
		// Redraws so the pending character shows in the selected text without changing the buffer.
		currentCharacter = aChar;
		draw();
	}

	/**
	 * get Input Mode method in order to trigger a inFocusItemChanged when
	 * current mode changes
	 */
	public StringEnum getInputMode( ) {
		if (useAlpha()) {
			return KateProperty.KATE_ALPHA;
		} else {
			return KateProperty.KATE_TELEPHONE;
		}
	}

	/**
	 * these method appends a char at true cursor position
	 */
	public void addCurrentCharacter( ) {
		// The pending character is cleared before it is added, so the redraw inside addCharacter
		// no longer passes it to posRef as pending.
		char aChar = currentCharacter;
		currentCharacter = '\0';

		addCharacter(aChar);
	}

	public boolean useAlpha( ) {
		return useAlpha;
	}

	public void CallSerialization( ) {
		isCallSerialization = true;
	}

	public void unCallSerialization( ) {
		isCallSerialization = false;
	}

	/**
	 * used for dialing time out @return
	 */
	public long getStartTime( ) {
		return startTime;
	}

	public void setStartTime( long time ) {
		startTime = time;
	}

	public int getLineInstance( ) {
		return lineModel.getLineInstance();
	}

	public void saveDialNumberFacCmc( ) {
		// Stores the dial buffer of the item's feature for NoTimerBubble to show after FAC/CMC
		// finishes; onDraw clears it outside FAC/CMC off-hook calls.
		dialNumberFacCmc = ((CallComponentFeature) this.getFeature())
				.getDialBuffer();
	}

	public void clearDialNumberFacCmc( ) {
		dialNumberFacCmc = "";
		speedDialNumberFacCmc = "";

	}

	protected Rect mirrorRect( Rect rect ) {
		// Mirrors only x, through Skin.mirrorX, within the width of RECT_MODE_DATA less 11 pixels;
		// y and size are kept.
		final int max_width = Skin.RECT_MODE_DATA.getWidth( ) - 11;
		int x = Skin.mirrorX(rect.getX(), rect.getWidth(), max_width, 0);
		return new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
	}

	protected Rect mirrorRect( Rect rect, int gap ) {
		// Same mirroring with a gap chosen by the caller; the layouts pass 20 for the line that
		// carries the parenthesis.
		final int max_width = Skin.RECT_MODE_DATA.getWidth( ) - gap;
		int x = Skin.mirrorX(rect.getX(), rect.getWidth(), max_width, 0);
		return new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
	}

	protected Rect verifyRect( Rect rect, int gap ) {
		// Mirrors only in reverse UI; otherwise the same rect object is returned.
		return reverseUI ? mirrorRect(rect, gap) : rect;
	}

	protected int getAlignment( ) {
		// Returns 0 in reverse UI and 1 otherwise; every text widget gets this as its horizontal
		// alignment.
		return reverseUI ? 0 : 1;
	}

	private final void displayItem( CallControlState state ) {
		// Chooses the layout for the state. Inactive gives EmptyBubble; ringing in or out, remote
		// in use or proceeding give NoTimerBubble; connected, whisper or held give NormalBubble.
		// Hold reverted gives NoTimerBubble or NormalBubble according to the hold reverted
		// setting, and off hook gives CollectDigitsBubble. A code is set only when the current
		// layout has another class; -1 keeps the layout and just redraws it.
		int type = -1;

		if (state == CallControlState.INACTIVE) {
			if (currentDisplayItem.getClass() != (emptyBubbleClass == null ? (emptyBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$EmptyBubble"))
					: emptyBubbleClass)) {
				type = TYPE_EMPTY;
			}
		} else if ((this.getState() == CallControlState.RINGIN.getId())
				|| state == CallControlState.RINGOUT || state == CallControlState.REMOTEINUSE || state == CallControlState.PROCEEDING) {
            if (currentDisplayItem.getClass() != (noTimerBubbleClass == null ? (noTimerBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$NoTimerBubble"))
                    : noTimerBubbleClass)) {
                type = TYPE_NOTIMER;
            }
        } else {
			if ((this.getState() == CallControlState.CONNECTED.getId())
					|| state == CallControlState.WHISPER
					|| state == CallControlState.LOCALHOLD
					|| state == CallControlState.REMOTEHOLD) {
				if (currentDisplayItem.getClass() != (normalBubbleClass == null ? (normalBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$NormalBubble"))
						: normalBubbleClass)) {
					type = TYPE_NORMAL;
				}
			} else if (state == CallControlState.HOLDREVERTED) {

				if (holdReverted.getHoldState()) {
					if (currentDisplayItem.getClass() != (noTimerBubbleClass == null ? (noTimerBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$NoTimerBubble"))
							: noTimerBubbleClass)) {
						type = TYPE_NOTIMER;
					}
				} else {
					if (currentDisplayItem.getClass() != (normalBubbleClass == null ? (normalBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$NormalBubble"))
							: normalBubbleClass)) {
						type = TYPE_NORMAL;
					}
				}
			} else if (state == CallControlState.OFFHOOK) {
				if (currentDisplayItem.getClass() != (collectDigitsBubbleClass == null ? (collectDigitsBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$CollectDigitsBubble"))
						: collectDigitsBubbleClass)) {
					type = TYPE_COLLECTDIGITS;
				}
			}
		}

		// FAC/CMC overrides the choice by state: while it has started the item uses NoTimerBubble,
		// and an existing one is kept.
		if (currentData.isFacCmcStarted()) {
			if (currentDisplayItem.getClass() != (noTimerBubbleClass == null ? (noTimerBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$NoTimerBubble"))
					: noTimerBubbleClass)) {
				type = TYPE_NOTIMER;
			} else {
				type = -1;
			}
		}
		// After FAC/CMC finishes, an off-hook call gets a new NoTimerBubble on every draw even
		// when one is already shown, while a ringing-out call keeps the existing one.
		if (currentData.isFacCmcFinished()
				&& (state == CallControlState.OFFHOOK || state == CallControlState.RINGOUT)) {
			if (currentDisplayItem.getClass() != (noTimerBubbleClass == null ? (noTimerBubbleClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay$NoTimerBubble"))
					: noTimerBubbleClass)) {
				type = TYPE_NOTIMER;
			}

			else if (state == CallControlState.OFFHOOK) {
				type = TYPE_NOTIMER;
			} else {
				type = -1;
			}
		}

		// CAL text on an off-hook call forces a fresh NoTimerBubble only when it starts with
		// CAL_MISMATCH. Any other CAL text returns here with no swap and no redraw, and
		// isCalMismatch is reset on every call first.
		isCalMismatch = false;
		if (!(calLabel.equals("")) && state == CallControlState.OFFHOOK) {
			isCalMismatch = true;

			type = TYPE_NOTIMER;

			if (!(calLabel.startsWith(CAL_MISMATCH))) {
				isCalMismatch = false;
				return;
			}
		}

		if (type == -1) {
			itemRedraw();
		} else {
			swapDrawDisplayItem(type);
		}
	}

	/**
	 * This method swaps the current DrawDisplayItem for another layout
	 * renderable object. swapDrawDisplayItem will always dispose the previous
	 * DrawDisplayItem.
	 * 
	 * @param type
	 */
	private void swapDrawDisplayItem( int type ) {

		// hide old item only if needed
		if (isLoaded( )) {

			// The old layout is hidden only when widgets are loaded, since hiding touches them;
			// its dispose only drops its references.
			currentDisplayItem.hide( );

		}

		// dispose unused draw item
		currentDisplayItem.dispose( );

		// Each constructor lays out, shows and renders at once, so the new layout appears without
		// a further call.
		switch (type) {

			case TYPE_EMPTY:
				currentDisplayItem = new EmptyBubble( );
				break;

			case TYPE_COLLECTDIGITS:
				currentDisplayItem = new CollectDigitsBubble( );
				break;

			case TYPE_NORMAL:
				currentDisplayItem = new NormalBubble( );
				break;

			case TYPE_NOTIMER:
				currentDisplayItem = new NoTimerBubble( );
				break;
		}
	}

	/**
	 * the method determines whether the caller info of a 2 row bubble is
	 * vertically centered in a single line
	 * 
	 * @return boolean
	 */
	private boolean needVerticalAlignMid( ) {
		// Because && binds tighter than ||, this is true for a two-row item in four cases. The
		// name starts with PARKED; or it is a conference with no meet-me and no CAL text; or the
		// item has focus with a one-line name and no number or label; or it has focus with only a
		// number and no label. Example: focused, name 'Ann', no number, no label gives true, so
		// one centred line is drawn.
		boolean rv = false;
		if (caller_info_rows == CALLER_INFO_2_ROW
				&& (callerName.startsWith(PARKED)
						|| ((callerName.startsWith(CONFERENCE))
								&& (!OverviewModel7861.isMeetMe) && calLabel
								.equals("")) || (callerNumber.equals("")
						&& !callerName.equals("") && (stateLabel.equals("")))
						&& haveFocus( )
						&& !(isMoreThanOneLine(callerName)) || (callerName
						.equals("")
						&& !callerNumber.equals("") && stateLabel.equals("")) && haveFocus( ))) {
			rv = true;
		}
		return rv;
	}

	private boolean isMoreThanOneLine( String name ) {
		// True when the name would wrap at the first-line width, which is narrower when precedence
		// is shown.
		int subStringIndex = -1;

		if (isPrecedence) {
			subStringIndex = getSubStringIndex(name,
					Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec.getWidth( ));
		} else
			subStringIndex = getSubStringIndex(name,
					Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER.getWidth( ));
		if (subStringIndex > -1) {
			return true;
		} else {
			return false;
		}
	}

	final class EmptyBubble implements CallList7861ItemDisplay.DrawDisplayItemIF {

		/**
		 * Clears both labels and hides every widget. All its callbacks do nothing and its label is
		 * empty, so an idle item shows only its bubble.
		 */
		public EmptyBubble( ) {
			CallList7861ItemDisplay.this.stateLabel = "";
			CallList7861ItemDisplay.this.calLabel = "";

			itemHide( );
		}

		public void setRect( ) {
		}

		public void show( ) {
		}

		public void focusChanged( ) {
		}

		public void dispose( ) {
		}

		public void hide( ) {
		}

		public void dialedDigitsChanged( Point point ) {
		}

		public void callerNameChanged( ) {
		}

		public void callerNumberChanged( ) {
		}

		public void redirectedNumberChanged( ) {
		}

		public void stateLabelChanged( ) {
		}

		public void calLabelChanged( ) {
		}

		public String getLabel( ) {
			return "";
		}

		public void precedenceChanged( ) {
		}

		public void callInfoChanged( ) {
		}

		public void setCallInfo( ) {
		}
	}

	final class CollectDigitsBubble implements CallList7861ItemDisplay.DrawDisplayItemIF {

		private KateWidget myDialedDigits;
		private Widget myIconWidget;

		final Rect RECT_CB_CALL_PRECEDENCE = new Rect(3, 29, 20, 20);
		private CursorWidget myCursor;

		public CollectDigitsBubble( ) {
			// Borrows the dial field, the icon and the cursor from the outer item.
			myDialedDigits = CallList7861ItemDisplay.this.itemWidget;
			myIconWidget = CallList7861ItemDisplay.this.iconWidget;

			myCursor = CallList7861ItemDisplay.this.cursor;

			// setMode runs first to apply the input mode; setRect below then replaces the rect it
			// chose with the dial rect that fits the precedence icon.
			setMode( );
			myDialedDigits
					.setText(CallList7861ItemDisplay.this.posRef
							.getSelectedText(
									CallList7861ItemDisplay.this.useAlpha(),
									false, currentCharacter));

			setRect( );
			setForeground( );
			setBackground( );
			show( );
			render( );

			// Turns the volumebar property's state off whenever this layout is built or gets a
			// focus change.
			VolumebarProperty volumebar = (VolumebarProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.volumebar");
			volumebar.setState(false);
		}

		public void setRect( ) {

			// The _with_prec rect leaves room for the precedence icon; the cursor is repositioned
			// after each rect change.
			if (isPrecedence) {
				myDialedDigits
						.setRect(verifyRect(Skin.RECT_CB_CALL_7861_DIALED_NUMBER_with_prec));
			} else {
				myDialedDigits
						.setRect(verifyRect(Skin.RECT_CB_CALL_7861_DIALED_NUMBER));
			}
			myDialedDigits.setHorizontalAlignment(getAlignment());
			myCursor.setPoint(false);
		}

		private void setBackground( ) {
			myDialedDigits.setBackground(bubble);
			myIconWidget.setBackground(bubble);
			myCursor.setBackground(bubble);

		}

		private void setForeground( ) {
			myDialedDigits.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
		}

		public void show( ) {
			myDialedDigits.show( );
			myIconWidget.show( );

			// The cursor is shown only while digits can be typed: not during FAC/CMC and not with
			// a CAL mismatch.
			if (!currentData.isFacCmcStarted()
					&& !currentData.isFacCmcFinished()
					&& !isCalMismatch)
				myCursor.show( );
			myIconWidget.show( );
		}

		private void render( ) {
			myDialedDigits.render(false);
			myIconWidget.render(false);
			myCursor.render(false);
		}

		public void focusChanged( ) {
			setBackground( );
			setForeground( );
			render( );

			VolumebarProperty volumebar = (VolumebarProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.volumebar");
			volumebar.setState(false);

		}

		public void dispose( ) {
			// dispose only drops references; the outer item owns the widgets and disposes them in
			// unLoad.
			myDialedDigits = null;
			myIconWidget = null;
			myCursor = null;
		}

		public void hide( ) {
			myDialedDigits.hide(false);
			myIconWidget.hide(false);
			myCursor.hide(false);
		}

		public void dialedDigitsChanged( Point point ) {

			// The point argument is not used; the text is rebuilt from posRef, including the
			// pending character.
			myDialedDigits
					.setText(CallList7861ItemDisplay.this.posRef
							.getSelectedText(
									CallList7861ItemDisplay.this.useAlpha(),
									false, currentCharacter));
			myDialedDigits.render(false);
			myCursor.setPoint(false);
			myCursor.render(false);
		}

		public void callerNameChanged( ) {
			// not handled
		}

		public void callerNumberChanged( ) {
			// not handled
		}

		public void redirectedNumberChanged( ) {
			// not handled
		}

		public void stateLabelChanged( ) {
			// not handled
		}

		public void calLabelChanged( ) {

		}

		public String getLabel( ) {
			// While dialing, the in-focus label is the dial field text.
			return myDialedDigits.getText( );
		}

		public void precedenceChanged( ) {
			// Called from getPrecLevel on every draw that reaches it, so the dial rect follows
			// precedence changes without a new layout.
			precedenceWidget.setGraphic(precedenceIconObject);

			if (isPrecedence) {
				myDialedDigits
						.setRect(verifyRect(Skin.RECT_CB_CALL_7861_DIALED_NUMBER_with_prec));
			} else {
				myDialedDigits
						.setRect(verifyRect(Skin.RECT_CB_CALL_7861_DIALED_NUMBER));
			}
			myCursor.setPoint(false);

			precedenceWidget.render(false);
		}

		public void callInfoChanged( ) {
			setCallInfo( );
			setRect( );
			setBackground( );
			setForeground( );
			show( );
			render( );
		}

		public void setCallInfo( ) {

		}
	}

	/**
	 * Bubble showing the caller info without call duration.
	 */
	final class NoTimerBubble implements CallList7861ItemDisplay.DrawDisplayItemIF {

		private TextWidget myPartyName;
		private TextWidget myPartyNumber;
		private TextWidget myPartyNameTwo;
		private AnimatedGraphicWidget myIconWidget;
		private TextWidget myStateLabelWidget;
		private TextWidget myCalLabelWidget;

		private TextWidget myLineOne;
		private TextWidget myLineTwo;
		private TextWidget myLineThree;

		private TextWidget myparenthesis;

		// display item rects
		Rect RECT_CB_CALL_PARTY_NAME_1 = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER);

		Rect RECT_CB_CALL_PARTY_NAME_1_conference_parked = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_for_conference_parked);

		Rect RECT_CB_CALL_PARTY_NAME_2 = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_2_NOTIMER);
		Rect RECT_CB_CALL_STATE_1 = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_3_NOTIMER);
		Rect RECT_CB_CALL_PARTY_NUMBER_1 = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_3_NOTIMER);

		public NoTimerBubble( ) {
			// Takes references to the outer widgets; the number fallbacks below write the outer
			// callerNumber field.
			myPartyName = CallList7861ItemDisplay.this.partyName;
			myPartyNumber = CallList7861ItemDisplay.this.partyNumber;
			myPartyNameTwo = CallList7861ItemDisplay.this.labelTwo;

			myIconWidget = CallList7861ItemDisplay.this.iconWidget;

			myStateLabelWidget = CallList7861ItemDisplay.this.stateLabelWidget;
			myCalLabelWidget = CallList7861ItemDisplay.this.calLabelWidget;

			myLineOne = CallList7861ItemDisplay.this.lineOne;
			myLineTwo = CallList7861ItemDisplay.this.lineTwo;
			myLineThree = CallList7861ItemDisplay.this.lineThree;

			myparenthesis = CallList7861ItemDisplay.this.parenthesis;

			// After FAC/CMC finishes with no number, the saved dial buffer is used, and then the
			// number captured by onFeatureChanged if that was still empty.
			if ((callerNumber.equals(""))
					&& (currentData.isFacCmcFinished())) {
				callerNumber = dialNumberFacCmc;
			}

			if ((callerNumber.equals(""))
					&& (currentData.isFacCmcFinished())) {
				callerNumber = speedDialNumberFacCmc;
			}

			// On a CAL mismatch, the dial buffer replaces the number so the dialed digits are
			// shown.
			if (isCalMismatch) {
				callerNumber = ((CallComponentFeature) (getFeature()))
						.getDialBuffer();

			}
			// setCallInfo must run before setRect, which reads showParenthesis and
			// parenthesisInLine and measures the text setCallInfo set.
			setCallInfo();

			setRect( );
			setForeground( );
			setBackground( );
			show( );
			render( );
		}

		/**
		 * A label change relays out all lines.
		 */
		public void stateLabelChanged( ) {
			callInfoChanged( );
		}

		public void calLabelChanged( ) {
		}

		public void setRect( ) {

			// Picks the line rects. The _with_prec ones leave room for the precedence icon, and
			// the conference_parked first-line rect is used when needVerticalAlignMid centres the
			// line.
			Rect RECT_CB_CALL_PARTY_NAME_LINE_ONE = null;
			Rect RECT_CB_CALL_PARTY_NAME_LINE_TWO = null;
			Rect RECT_CB_CALL_PARTY_NAME_LINE_THREE = null;

			if (isPrecedence) {

				RECT_CB_CALL_PARTY_NAME_LINE_ONE = needVerticalAlignMid( ) ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec_for_conference_parked
						: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec;
				RECT_CB_CALL_PARTY_NAME_LINE_TWO = Skin.RECT_CB_CALL_7861_LINES_2_NOTIMER_with_prec;
				RECT_CB_CALL_PARTY_NAME_LINE_THREE = Skin.RECT_CB_CALL_7861_LINES_3_NOTIMER_with_prec;

			} else {
				RECT_CB_CALL_PARTY_NAME_LINE_ONE = needVerticalAlignMid( ) ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_for_conference_parked
						: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER;
				RECT_CB_CALL_PARTY_NAME_LINE_TWO = Skin.RECT_CB_CALL_7861_LINES_2_NOTIMER;
				RECT_CB_CALL_PARTY_NAME_LINE_THREE = Skin.RECT_CB_CALL_7861_LINES_3_NOTIMER;

			}

			// One row: with no CAL text and a name wider than the line less 30 pixels, the
			// parenthesis is dropped; in every other case calLabel is cleared. Example: line width
			// 200, name width 180 gives 180 > 170, so no parenthesis.
			if (caller_info_rows == CALLER_INFO_1_ROW) {

				if (calLabel.equals("")
						&& myPartyName.getUnboundedExtentWidth( ) > myLineOne
								.getRect( ).getWidth( ) - 30) {

					showParenthesis = false;
				} else {
					calLabel = "";
				}

				if (showParenthesis) {

					if (parenthesisInLine == 1) {

						// The line with the parenthesis uses verifyRect with a 20-pixel gap, which
						// changes only its mirrored x in reverse UI.
						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE, 20));

						// In reverse UI the ')' goes after the line rect. Otherwise it goes right
						// after the text when the text fits, or after the rect when it does not.
						// Example: line x 30, width 200, text 120 wide puts the ')' at 30 + 120 +
						// 1 = 151.
						if (reverseUI) {
							myparenthesis
									.setRect(new Rect(
											myLineOne.getRect( ).getX( )
													+ myLineOne.getRect( )
															.getWidth( ) + 1,
											myLineOne.getRect( ).getY( ),
											myparenthesis
													.getUnboundedExtentWidth( ) + 1,
											myLineOne.getRect( )
													.getHeight( )));

						} else {
							if (myLineOne.getUnboundedExtentWidth( ) < myLineOne
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(new Rect(
												myLineOne.getRect( ).getX( )
														+ myLineOne
																.getUnboundedExtentWidth( )
														+ 1,
												lineOne.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												lineOne.getRect( ).getHeight( )));

							} else {
								myparenthesis
										.setRect(new Rect(
												myLineOne.getRect( ).getX( )
														+ myLineOne.getRect( )
																.getWidth( )
														+ 1,
												myLineOne.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineOne.getRect( )
														.getHeight( )));

							}
						}

					}

				} else {
					myLineOne
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
				}
			}

			else if (caller_info_rows == CALLER_INFO_2_ROW) {

				if (myPartyName.getUnboundedExtentWidth( ) > myLineOne
						.getRect( ).getWidth( ) * 2 - 30) {
					showParenthesis = false;
				}

				if (showParenthesis) {

					if (parenthesisInLine == 1) {

						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE, 20));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));

						if (reverseUI) {
							myparenthesis
									.setRect(new Rect(
											myLineOne.getRect( ).getX( )
													+ myLineOne.getRect( )
															.getWidth( ) + 1,
											myLineOne.getRect( ).getY( ),
											myparenthesis
													.getUnboundedExtentWidth( ) + 1,
											myLineOne.getRect( )
													.getHeight( )));

						} else {
							if (myLineOne.getUnboundedExtentWidth( ) < myLineOne
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(new Rect(
												myLineOne.getRect( ).getX( )
														+ myLineOne
																.getUnboundedExtentWidth( )
														+ 1,
												myLineOne.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineOne.getRect( )
														.getHeight( )));

							} else {
								myparenthesis
										.setRect(new Rect(
												myLineOne.getRect( ).getX( )
														+ myLineOne.getRect( )
																.getWidth( )
														+ 1,
												myLineOne.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineOne.getRect( )
														.getHeight( )));

							}
						}

					} else if (parenthesisInLine == 2) {

						// With the parenthesis on line two, that line takes the 20-pixel gap and
						// the ')' follows its text by the same rule.
						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO, 20));
						if (reverseUI) {
							myparenthesis
									.setRect(new Rect(
											myLineTwo.getRect( ).getX( )
													+ myLineTwo.getRect( )
															.getWidth( ) + 1,
											myLineTwo.getRect( ).getY( ),
											myparenthesis
													.getUnboundedExtentWidth( ) + 1,
											myLineTwo.getRect( )
													.getHeight( )));

						} else {
							if (myLineTwo.getUnboundedExtentWidth( ) < myLineTwo
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(new Rect(
												myLineTwo.getRect( ).getX( )
														+ myLineTwo
																.getUnboundedExtentWidth( )
														+ 1,
												myLineTwo.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineTwo.getRect( )
														.getHeight( )));

							} else {
								myparenthesis
										.setRect(new Rect(
												lineTwo.getRect( ).getX( )
														+ myLineTwo.getRect( )
																.getWidth( )
														+ 1,
												myLineTwo.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineTwo.getRect( )
														.getHeight( )));

							}
						}

					}

				} else {

					myLineOne
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
					myLineTwo
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));
				}

			} else if (caller_info_rows == CALLER_INFO_3_ROW) {

				if (myPartyName.getUnboundedExtentWidth( ) > myLineOne
						.getRect( ).getWidth( ) * 2 - 30) {
					showParenthesis = false;
				}

				if (showParenthesis) {

					if (parenthesisInLine == 1) {

						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE, 20));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));
						myLineThree
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_THREE));

						if (reverseUI) {
							myparenthesis
									.setRect(new Rect(
											myLineOne.getRect( ).getX( )
													+ myLineOne.getRect( )
															.getWidth( ) + 1,
											myLineOne.getRect( ).getY( ),
											myparenthesis
													.getUnboundedExtentWidth( ) + 1,
											myLineOne.getRect( )
													.getHeight( )));

						} else {
							if (myLineOne.getUnboundedExtentWidth( ) < myLineOne
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(new Rect(
												myLineOne.getRect( ).getX( )
														+ myLineOne
																.getUnboundedExtentWidth( )
														+ 1,
												myLineOne.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineOne.getRect( )
														.getHeight( )));

							} else {
								myparenthesis
										.setRect(new Rect(
												myLineOne.getRect( ).getX( )
														+ myLineOne.getRect( )
																.getWidth( )
														+ 1,
												myLineOne.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineOne.getRect( )
														.getHeight( )));

							}
						}

					} else if (parenthesisInLine == 2) {
						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO, 20));
						myLineThree
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_THREE));

						if (reverseUI) {
							myparenthesis
									.setRect(new Rect(
											myLineTwo.getRect( ).getX( )
													+ myLineTwo.getRect( )
															.getWidth( ) + 1,
											myLineTwo.getRect( ).getY( ),
											myparenthesis
													.getUnboundedExtentWidth( ) + 1,
											myLineTwo.getRect( )
													.getHeight( )));

						} else {
							if (myLineTwo.getUnboundedExtentWidth( ) < myLineTwo
									.getRect( ).getWidth( )) {

								myparenthesis
										.setRect(new Rect(
												CallList7861ItemDisplay.this.lineTwo
														.getRect( ).getX( )
														+ CallList7861ItemDisplay.this.lineTwo
																.getUnboundedExtentWidth( )
														+ 1,
												myLineTwo.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineTwo.getRect( )
														.getHeight( )));

							} else {
								myparenthesis
										.setRect(new Rect(
												myLineTwo.getRect( ).getX( )
														+ myLineTwo.getRect( )
																.getWidth( )
														+ 1,
												myLineTwo.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineTwo.getRect( )
														.getHeight( )));

							}
						}

					} else if (parenthesisInLine == 3) {

						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));
						myLineThree
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_THREE, 20));

						if (reverseUI) {
							myparenthesis
									.setRect(new Rect(
											myLineThree.getRect( ).getX( )
													+ myLineThree.getRect( )
															.getWidth( ) + 1,
											myLineThree.getRect( ).getY( ),
											myparenthesis
													.getUnboundedExtentWidth( ) + 1,
											myLineThree.getRect( )
													.getHeight( )));

						} else {
							if (myLineThree.getUnboundedExtentWidth( ) < myLineThree
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(new Rect(
												myLineThree.getRect( ).getX( )
														+ myLineThree
																.getUnboundedExtentWidth( )
														+ 1,
												myLineThree.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineThree.getRect( )
														.getHeight( )));

							} else {
								myparenthesis
										.setRect(new Rect(
												myLineThree.getRect( ).getX( )
														+ myLineThree
																.getRect( )
																.getWidth( )
														+ 1,
												myLineThree.getRect( ).getY( ),
												myparenthesis
														.getUnboundedExtentWidth( ) + 1,
												myLineThree.getRect( )
														.getHeight( )));

							}
						}

					}

				} else {
					myLineOne
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
					myLineTwo
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));
					myLineThree
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_THREE));
				}

			}

		}

		/**
		 * Renders only the lines the row count uses; a centred two-row bubble renders line one
		 * alone. The parenthesis renders only when it is laid out.
		 */
		public void render( ) {

			if (caller_info_rows == CALLER_INFO_1_ROW) {
				myLineOne.render(false);
			} else if (caller_info_rows == CALLER_INFO_2_ROW) {
				myLineOne.render(false);
				if (!needVerticalAlignMid( )) {
					myLineTwo.render(false);
				}
			} else if (caller_info_rows == CALLER_INFO_3_ROW) {
				myLineOne.render(false);
				myLineTwo.render(false);
				myLineThree.render(false);
			}

			if (showParenthesis) {
				myparenthesis.render(false);
			}
			myIconWidget.render(false);
		}

		/**
		 * Unused lines are hidden, so text from an earlier layout does not stay on screen.
		 */
		public void show( ) {

			if (caller_info_rows == CALLER_INFO_1_ROW) {
				myLineOne.show( );
				myLineTwo.hide(false);
				myLineThree.hide(false);

			} else if (caller_info_rows == CALLER_INFO_2_ROW) {
				myLineOne.show( );
				if (needVerticalAlignMid( )) {
					myLineTwo.hide(false);
				} else {
					myLineTwo.show( );
				}

				myLineThree.hide(false);
			} else if (caller_info_rows == CALLER_INFO_3_ROW) {
				myLineOne.show( );
				myLineTwo.show( );
				myLineThree.show( );
			}

			if (showParenthesis) {
				myparenthesis.show( );
			}

			myIconWidget.show( );
		}

		private void setBackground( ) {
			// Every borrowed widget gets the current bubble, so focus changes repaint them on the
			// new background.
			myPartyName.setBackground(bubble);
			myPartyNumber.setBackground(bubble);
			myPartyNameTwo.setBackground(bubble);
			myStateLabelWidget.setBackground(bubble);
			myCalLabelWidget.setBackground(bubble);
			myIconWidget.setBackground(bubble);

			myLineOne.setBackground(bubble);
			myLineTwo.setBackground(bubble);
			myLineThree.setBackground(bubble);

			myparenthesis.setBackground(bubble);
		}

		private void setForeground( ) {
			myPartyName.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myPartyNameTwo.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myPartyNumber.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myStateLabelWidget
					.setTextColor(CallList7861ItemDisplay.this.feature
							.getEnabled( ) ? forgroundColor : disabledColor);
			myCalLabelWidget.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);

			myLineOne.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myLineTwo.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myLineThree.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myparenthesis.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);

		}

		public void focusChanged( ) {
			setBackground( );
			setForeground( );
			render( );
		}

		public void dispose( ) {
			myPartyName = null;
			myPartyNameTwo = null;
			myPartyNumber = null;
			myIconWidget = null;
			myStateLabelWidget = null;
			myCalLabelWidget = null;

			myLineOne = null;
			myLineTwo = null;
			myLineThree = null;

			myparenthesis = null;

		}

		public void hide( ) {
			myPartyName.hide(false);
			myPartyNameTwo.hide(false);
			myPartyNumber.hide(false);
			myIconWidget.hide(false);
			myStateLabelWidget.hide(false);
			myCalLabelWidget.hide(false);

			myLineOne.hide(false);
			myLineTwo.hide(false);
			myLineThree.hide(false);

			myparenthesis.hide(false);

		}

		public void callerNameChanged( ) {
			callInfoChanged( );
		}

		public void callerNumberChanged( ) {
			callInfoChanged( );
		}

		public void redirectedNumberChanged( ) {
			// not handled
		}

		public void dialedDigitsChanged( Point point ) {
			// not handled
		}

		public String getLabel( ) {
			// Joins the texts of the partyName and partyNumber widgets with a newline, not the
			// laid-out lines.
			return new StringBuffer( ).append(myPartyName.getText( ))
					.append("\n").append(myPartyNumber.getText( )).toString( );
		}

		public void precedenceChanged( ) {
			// not handled
		}

		public void callInfoChanged( ) {
			setCallInfo( );
			setRect( );
			setBackground( );
			setForeground( );
			show( );
			render( );
		}

		/**
		 * Picks the overload by row count; with 0 rows nothing is set. The outer calLabel is
		 * cleared after the two- and three-row layouts, and onDraw sets it again when the call
		 * still has CAL text.
		 */
		public void setCallInfo( ) {

			if (caller_info_rows == CALLER_INFO_1_ROW) {
				setCallerInfo(myLineOne, myparenthesis, calLabel, stateLabel,
						callerName, callerNumber);

			} else if (caller_info_rows == CALLER_INFO_2_ROW) {
				setCallerInfo(myLineOne, myLineTwo, myparenthesis, calLabel,
						stateLabel, callerName, callerNumber);
				calLabel = "";
			} else if (caller_info_rows == CALLER_INFO_3_ROW) {
				setCallerInfo(myLineOne, myLineTwo, myLineThree, myparenthesis,
						calLabel, stateLabel, callerName, callerNumber);
				calLabel = "";
			}

		}
	}

	/**
	 * Bubble showing the caller info with call duration.
	 */
	final class NormalBubble implements CallList7861ItemDisplay.DrawDisplayItemIF {

		private TextWidget myPartyName;
		private TextWidget myPartyNumber;
		private TextWidget myPartyNameTwo;
		private TimerWidget myTimer;
		private Widget myIconWidget;
		private TextWidget myStateLabelWidget;
		private TextWidget myCalLabelWidget;

		private TextWidget myLineOne;
		private TextWidget myLineTwo;
		private TextWidget myLineThree;

		private TextWidget myparenthesis;

		// display item rects
		Rect RECT_CB_CALL_PARTY_NAME_1 = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER);

		Rect RECT_CB_CALL_PARTY_NAME_1_conference_parked = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_for_conference_parked);

		Rect RECT_CB_CALL_PARTY_NAME_2 = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_2_NOTIMER);
		Rect RECT_CB_CALL_STATE_1 = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_3_NOTIMER);
		Rect RECT_CB_CALL_PARTY_NUMBER_1 = new Rect(
				Skin.RECT_CB_CALL_7861_LINES_3_NOTIMER);

		final Rect RECT_CB_CALL_PRECEDENCE = new Rect(3, 29, 20, 20);

		public NormalBubble( ) {
			// Borrows the same widgets as NoTimerBubble plus the timer.
			myPartyName = CallList7861ItemDisplay.this.partyName;
			myPartyNumber = CallList7861ItemDisplay.this.partyNumber;
			myPartyNameTwo = CallList7861ItemDisplay.this.labelTwo;
			myTimer = CallList7861ItemDisplay.this.timerWidget;
			myIconWidget = CallList7861ItemDisplay.this.iconWidget;

			myStateLabelWidget = CallList7861ItemDisplay.this.stateLabelWidget;
			myCalLabelWidget = CallList7861ItemDisplay.this.calLabelWidget;

			myLineOne = CallList7861ItemDisplay.this.lineOne;
			myLineTwo = CallList7861ItemDisplay.this.lineTwo;
			myLineThree = CallList7861ItemDisplay.this.lineThree;

			myparenthesis = CallList7861ItemDisplay.this.parenthesis;

			setCallInfo();

			setRect( );
			setForeground( );
			setBackground( );

			CallFeature callFeature = (CallFeature) (currentData.getData());

			// The timer is seeded with the call's active duration, so its display starts from the
			// call's elapsed active time.
			myTimer.setSeed(callFeature.getCallDuration( ).getActiveDuration( ));
			show( );
			render( );
		}

		public void stateLabelChanged( ) {
			callInfoChanged( );
		}

		public void calLabelChanged( ) {
			// Unlike NoTimerBubble, this sets and renders the CAL widget text directly.
			myCalLabelWidget.setText(calLabel);

			myCalLabelWidget.render(false);

		}

		public void setRect( ) {

			// Same line layout as NoTimerBubble.setRect, followed by the timer rect.
			Rect RECT_CB_CALL_PARTY_NAME_LINE_ONE = null;
			Rect RECT_CB_CALL_PARTY_NAME_LINE_TWO = null;
			Rect RECT_CB_CALL_PARTY_NAME_LINE_THREE = null;

			if (isPrecedence) {

				RECT_CB_CALL_PARTY_NAME_LINE_ONE = needVerticalAlignMid( ) ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec_for_conference_parked
						: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec;
				RECT_CB_CALL_PARTY_NAME_LINE_TWO = Skin.RECT_CB_CALL_7861_LINES_2_NOTIMER_with_prec;
				RECT_CB_CALL_PARTY_NAME_LINE_THREE = Skin.RECT_CB_CALL_7861_LINES_3_NOTIMER_with_prec;

			} else {
				RECT_CB_CALL_PARTY_NAME_LINE_ONE = needVerticalAlignMid( ) ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_for_conference_parked
						: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER;
				RECT_CB_CALL_PARTY_NAME_LINE_TWO = Skin.RECT_CB_CALL_7861_LINES_2_NOTIMER;
				RECT_CB_CALL_PARTY_NAME_LINE_THREE = Skin.RECT_CB_CALL_7861_LINES_3_NOTIMER;

			}

			if (caller_info_rows == CALLER_INFO_1_ROW) {

				if (calLabel.equals("")
						&& myPartyName.getUnboundedExtentWidth( ) > myLineOne
								.getRect( ).getWidth( ) - 30) {

					showParenthesis = false;
				} else {
					calLabel = "";
				}

				if (showParenthesis) {

					if (parenthesisInLine == 1) {

						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE, 20));
						if (reverseUI) {
							myparenthesis
									.setRect(
											new Rect(
													myLineOne.getRect( ).getX( )
															+ myLineOne
																	.getRect( )
																	.getWidth( )
															+ 1,
													myLineOne.getRect( )
															.getY( ),
													myparenthesis
															.getUnboundedExtentWidth( ) + 1,
													myLineOne.getRect( )
															.getHeight( )));

						} else {
							if (myLineOne.getUnboundedExtentWidth( ) < myLineOne
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(
												new Rect(
														myLineOne.getRect( )
																.getX( )
																+ myLineOne
																		.getUnboundedExtentWidth( )
																+ 1,
														lineOne.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														lineOne.getRect( )
																.getHeight( )));

							} else {
								myparenthesis
										.setRect(
												new Rect(
														myLineOne.getRect( )
																.getX( )
																+ myLineOne
																		.getRect( )
																		.getWidth( )
																+ 1,
														myLineOne.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineOne.getRect( )
																.getHeight( )));

							}
						}

					}

				} else {
					myLineOne
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
				}
			}

			else if (caller_info_rows == CALLER_INFO_2_ROW) {

				if (myPartyName.getUnboundedExtentWidth( ) > myLineOne
						.getRect( ).getWidth( ) * 2 - 30) {
					showParenthesis = false;
				}

				if (showParenthesis) {

					if (parenthesisInLine == 1) {

						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE, 20));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));

						if (reverseUI) {
							myparenthesis
									.setRect(
											new Rect(
													myLineOne.getRect( ).getX( )
															+ myLineOne
																	.getRect( )
																	.getWidth( )
															+ 1,
													myLineOne.getRect( )
															.getY( ),
													myparenthesis
															.getUnboundedExtentWidth( ) + 1,
													myLineOne.getRect( )
															.getHeight( )));

						} else {
							if (myLineOne.getUnboundedExtentWidth( ) < myLineOne
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(
												new Rect(
														myLineOne.getRect( )
																.getX( )
																+ myLineOne
																		.getUnboundedExtentWidth( )
																+ 1,
														myLineOne.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineOne.getRect( )
																.getHeight( )));

							} else {
								myparenthesis
										.setRect(
												new Rect(
														myLineOne.getRect( )
																.getX( )
																+ myLineOne
																		.getRect( )
																		.getWidth( )
																+ 1,
														myLineOne.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineOne.getRect( )
																.getHeight( )));

							}
						}

					} else if (parenthesisInLine == 2) {

						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO, 20));
						if (reverseUI) {
							myparenthesis
									.setRect(
											new Rect(
													myLineTwo.getRect( )
															.getX( )
															+ myLineTwo
																	.getRect( )
																	.getWidth( )
															+ 1,
													myLineTwo.getRect( )
															.getY( ),
													myparenthesis
															.getUnboundedExtentWidth( ) + 1,
													myLineTwo.getRect( )
															.getHeight( )));

						} else {
							if (myLineTwo.getUnboundedExtentWidth( ) < myLineTwo
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(
												new Rect(
														myLineTwo.getRect( )
																.getX( )
																+ myLineTwo
																		.getUnboundedExtentWidth( )
																+ 1,
														myLineTwo.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineTwo.getRect( )
																.getHeight( )));

							} else {
								myparenthesis
										.setRect(
												new Rect(
														lineTwo.getRect( )
																.getX( )
																+ myLineTwo
																		.getRect( )
																		.getWidth( )
																+ 1,
														myLineTwo.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineTwo.getRect( )
																.getHeight( )));

							}
						}

					}

				} else {

					myLineOne
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
					myLineTwo
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));
				}

			} else if (caller_info_rows == CALLER_INFO_3_ROW) {

				if (myPartyName.getUnboundedExtentWidth( ) > myLineOne
						.getRect( ).getWidth( ) * 2 - 30) {
					showParenthesis = false;
				}

				if (showParenthesis) {

					if (parenthesisInLine == 1) {

						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE, 20));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));
						myLineThree
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_THREE));

						if (reverseUI) {
							myparenthesis
									.setRect(
											new Rect(
													myLineOne.getRect( ).getX( )
															+ myLineOne
																	.getRect( )
																	.getWidth( )
															+ 1,
													myLineOne.getRect( )
															.getY( ),
													myparenthesis
															.getUnboundedExtentWidth( ) + 1,
													myLineOne.getRect( )
															.getHeight( )));

						} else {
							if (myLineOne.getUnboundedExtentWidth( ) < myLineOne
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(
												new Rect(
														myLineOne.getRect( )
																.getX( )
																+ myLineOne
																		.getUnboundedExtentWidth( )
																+ 1,
														myLineOne.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineOne.getRect( )
																.getHeight( )));

							} else {
								myparenthesis
										.setRect(
												new Rect(
														myLineOne.getRect( )
																.getX( )
																+ myLineOne
																		.getRect( )
																		.getWidth( )
																+ 1,
														myLineOne.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineOne.getRect( )
																.getHeight( )));

							}
						}

					} else if (parenthesisInLine == 2) {
						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO, 20));
						myLineThree
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_THREE));

						if (reverseUI) {
							myparenthesis
									.setRect(
											new Rect(
													myLineTwo.getRect( )
															.getX( )
															+ myLineTwo
																	.getRect( )
																	.getWidth( )
															+ 1,
													myLineTwo.getRect( )
															.getY( ),
													myparenthesis
															.getUnboundedExtentWidth( ) + 1,
													myLineTwo.getRect( )
															.getHeight( )));

						} else {
							if (myLineTwo.getUnboundedExtentWidth( ) < myLineTwo
									.getRect( ).getWidth( )) {

								myparenthesis
										.setRect(
												new Rect(
														CallList7861ItemDisplay.this.lineTwo
																.getRect( )
																.getX( )
																+ CallList7861ItemDisplay.this.lineTwo
																		.getUnboundedExtentWidth( )
																+ 1,
														myLineTwo.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineTwo.getRect( )
																.getHeight( )));

							} else {
								myparenthesis
										.setRect(
												new Rect(
														myLineTwo.getRect( )
																.getX( )
																+ myLineTwo
																		.getRect( )
																		.getWidth( )
																+ 1,
														myLineTwo.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineTwo.getRect( )
																.getHeight( )));

							}
						}

					} else if (parenthesisInLine == 3) {

						myLineOne
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
						myLineTwo
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));
						myLineThree
								.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_THREE, 20));

						if (reverseUI) {
							myparenthesis
									.setRect(
											new Rect(
													myLineThree.getRect( )
															.getX( )
															+ myLineThree
																	.getRect( )
																	.getWidth( )
															+ 1,
													myLineThree.getRect( )
															.getY( ),
													myparenthesis
															.getUnboundedExtentWidth( ) + 1,
													myLineThree.getRect( )
															.getHeight( )));

						} else {
							if (myLineThree.getUnboundedExtentWidth( ) < myLineThree
									.getRect( ).getWidth( )) {
								myparenthesis
										.setRect(
												new Rect(
														myLineThree.getRect( )
																.getX( )
																+ myLineThree
																		.getUnboundedExtentWidth( )
																+ 1,
														myLineThree.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineThree.getRect( )
																.getHeight( )));

							} else {
								myparenthesis
										.setRect(
												new Rect(
														myLineThree.getRect( )
																.getX( )
																+ myLineThree
																		.getRect( )
																		.getWidth( )
																+ 1,
														myLineThree.getRect( )
																.getY( ),
														myparenthesis
																.getUnboundedExtentWidth( ) + 1,
														myLineThree.getRect( )
																.getHeight( )));

							}
						}

					}

				} else {
					myLineOne
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_ONE));
					myLineTwo
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_TWO));
					myLineThree
							.setRect(verifyRect(RECT_CB_CALL_PARTY_NAME_LINE_THREE));
				}

			}

			// A centred two-row bubble uses the lower timer rect, 14 pixels down like the centred
			// icon.
			if (needVerticalAlignMid( )) {
				myTimer.setRect(verifyRect(_timerRect));
			} else {
				myTimer.setRect(verifyRect(timerRect));
			}
		}

		public void render( ) {

			if (caller_info_rows == CALLER_INFO_1_ROW) {
				myLineOne.render(false);
			} else if (caller_info_rows == CALLER_INFO_2_ROW) {
				myLineOne.render(false);
				if (!needVerticalAlignMid( )) {
					myLineTwo.render(false);
				}
			} else if (caller_info_rows == CALLER_INFO_3_ROW) {
				myLineOne.render(false);
				myLineTwo.render(false);
				myLineThree.render(false);
			}

			if (showParenthesis) {
				myparenthesis.render(false);
			}
			myIconWidget.render(false);
			myTimer.render(false);
		}

		public void show( ) {

			if (caller_info_rows == CALLER_INFO_1_ROW) {
				myLineOne.show( );
				myLineTwo.hide(false);
				myLineThree.hide(false);

			} else if (caller_info_rows == CALLER_INFO_2_ROW) {
				myLineOne.show( );
				if (needVerticalAlignMid( )) {
					myLineTwo.hide(false);
				} else {
					myLineTwo.show( );
				}

				myLineThree.hide(false);
			} else if (caller_info_rows == CALLER_INFO_3_ROW) {
				myLineOne.show( );
				myLineTwo.show( );
				myLineThree.show( );
			}

			if (showParenthesis) {
				myparenthesis.show( );
			}

			myIconWidget.show( );
			myTimer.show( );
		}

		private void setBackground( ) {
			myPartyName.setBackground(bubble);
			myPartyNameTwo.setBackground(bubble);
			myPartyNumber.setBackground(bubble);
			myStateLabelWidget.setBackground(bubble);
			myCalLabelWidget.setBackground(bubble);
			myIconWidget.setBackground(bubble);

			myLineOne.setBackground(bubble);
			myLineTwo.setBackground(bubble);
			myLineThree.setBackground(bubble);

			myparenthesis.setBackground(bubble);
			myTimer.setBackground(bubble);
		}

		private void setForeground( ) {
			myPartyName.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myPartyNameTwo.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myPartyNumber.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myStateLabelWidget
					.setTextColor(CallList7861ItemDisplay.this.feature
							.getEnabled( ) ? forgroundColor : disabledColor);
			myCalLabelWidget.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);

			myLineOne.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myLineTwo.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myLineThree.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myparenthesis.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);
			myTimer.setTextColor(CallList7861ItemDisplay.this.feature
					.getEnabled( ) ? forgroundColor : disabledColor);

		}

		public void focusChanged( ) {
			setBackground( );
			setForeground( );
			render( );
		}

		public void dispose( ) {
			myPartyName = null;
			myPartyNameTwo = null;
			myPartyNumber = null;
			myIconWidget = null;
			myCalLabelWidget = null;
			myStateLabelWidget = null;

			myLineOne = null;
			myLineTwo = null;
			myLineThree = null;

			myparenthesis = null;

			// The timer is the only widget hidden on dispose, before its reference is dropped.
			if (null != myTimer) {
				myTimer.hide(false);
			}

			myTimer = null;
		}

		public void hide( ) {
			myPartyName.hide(false);
			myPartyNameTwo.hide(false);
			myPartyNumber.hide(false);
			myIconWidget.hide(false);
			myStateLabelWidget.hide(false);
			myCalLabelWidget.hide(false);

			myLineOne.hide(false);
			myLineTwo.hide(false);
			myLineThree.hide(false);

			myparenthesis.hide(false);

			myTimer.hide(false);
		}

		public void callerNameChanged( ) {
			callInfoChanged( );
		}

		public void callerNumberChanged( ) {
			callInfoChanged( );
		}

		public void redirectedNumberChanged( ) {
			// not handled
		}

		public void dialedDigitsChanged( Point point ) {
			// not handled
		}

		public String getLabel( ) {
			return new StringBuffer( ).append(myPartyName.getText( ))
					.append("\n").append(myPartyNumber.getText( )).toString( );
		}

		public void precedenceChanged( ) {
			// not handled
		}

		public void callInfoChanged( ) {
			setCallInfo( );

			setRect( );
			setBackground( );
			setForeground( );

			CallFeature callFeature = (CallFeature) (currentData.getData());
			// Re-seeding on every info change keeps the timer matched to the call's active
			// duration.
			myTimer.setSeed(callFeature.getCallDuration( ).getActiveDuration( ));

			show( );
			render( );
		}

		public void setCallInfo( ) {

			if (caller_info_rows == CALLER_INFO_1_ROW) {
				setCallerInfo(myLineOne, myparenthesis, calLabel, stateLabel,
						callerName, callerNumber);
			} else if (caller_info_rows == CALLER_INFO_2_ROW) {
				setCallerInfo(myLineOne, myLineTwo, myparenthesis, calLabel,
						stateLabel, callerName, callerNumber);
				calLabel = "";
			} else if (caller_info_rows == CALLER_INFO_3_ROW) {
				setCallerInfo(myLineOne, myLineTwo, myLineThree, myparenthesis,
						calLabel, stateLabel, callerName, callerNumber);
				calLabel = "";
			}

		}
	}

	/* Interface for managing how drawItem swapping will occur save memory */
	private interface DrawDisplayItemIF {

		/**
		 * Callbacks the outer item makes on whichever layout is current; each implementation works
		 * only with borrowed widgets and outer fields.
		 */
		public void setRect( );

		public void show( );

		public void focusChanged( );

		public void dispose( );

		public void hide( );

		public void dialedDigitsChanged( Point point );

		public void callerNameChanged( );

		public void callerNumberChanged( );

		public void redirectedNumberChanged( );

		public void stateLabelChanged( );

		public void calLabelChanged( );

		public String getLabel( );

		public void precedenceChanged( );

		/**
		 * itemRedraw calls this when displayItem keeps the current layout.
		 */
		public void callInfoChanged( );

		public void setCallInfo( );
	}

	private void setCallerInfo( TextWidget widgetNameTwo, TextWidget parenthesis, String calLabel, String stateLabel,
			String callerName, String callerNumber ) {
		// One-row layout; a parked name is shown alone. Without CAL text or label, the line shows
		// the name, the number, the CONFERENCE phrase, or 'name (number' with the ')' widget after
		// it; for example 'Ann' and '100' give 'Ann (100' plus ')'. A label equal to the checked
		// phrase goes in parentheses, other labels follow after a space. CAL text follows the
		// number, or the name without one, in parentheses.
		String nameStr = "";
		String numberStr = "";

		if (callerName.startsWith(PARKED)) {
			widgetNameTwo.setText(callerName);
			parenthesisInLine = 0;
			showParenthesis = false;
			return;
		} else {

			if (calLabel.equals("")) {
				if (stateLabel.equals("")) {
					if (callerNumber.equals("")) {

						widgetNameTwo.setText(callerName);
						parenthesisInLine = 0;
						showParenthesis = false;
					} else {

						if (callerName.equals("")) {
							widgetNameTwo.setText(callerNumber);
							parenthesisInLine = 0;
							showParenthesis = false;
						} else {

							if (callerName.equals(CONFERENCE)) {
								widgetNameTwo.setText(CONFERENCE);
								parenthesisInLine = 0;
								showParenthesis = false;
							} else {
								widgetNameTwo.setText(callerName + " ("
										+ callerNumber);
								parenthesis.setText(")");
								parenthesisInLine = 1;
								showParenthesis = true;
							}
						}
					}
				} else {
					// Only this one label phrase is put in parentheses; other labels follow the
					// name or number after a space.
					if (stateLabel.equals(PhraseTags
							.getPhraseText(1426))) {

						if (callerName.equals("")) {

							widgetNameTwo.setText(callerNumber + " ("
									+ stateLabel);

							parenthesis.setText(")");
							parenthesisInLine = 1;
							showParenthesis = true;

						} else {

							widgetNameTwo.setText(callerName + " ("
									+ stateLabel);
							parenthesis.setText(")");
							parenthesisInLine = 1;
							showParenthesis = true;
						}

					} else {
						if (callerName.equals("")) {
							widgetNameTwo.setText(callerNumber + " "
									+ stateLabel);
							parenthesisInLine = 0;
							showParenthesis = false;
						} else {

							if (callerName.equals(CONFERENCE)) {
								nameStr = callerName;
							} else {
								nameStr = callerName + " " + stateLabel;
							}
							widgetNameTwo.setText(nameStr);
							parenthesisInLine = 0;
							showParenthesis = false;
						}

					}
				}
			} else {

				if (callerNumber.equals("")) {
					nameStr = callerName + " (" + calLabel;
					widgetNameTwo.setText(nameStr);
					parenthesis.setText(")");
					parenthesisInLine = 1;
					showParenthesis = true;

				} else {
					numberStr = callerNumber + " (" + calLabel;
					widgetNameTwo.setText(numberStr);
					parenthesis.setText(")");
					parenthesisInLine = 1;
					showParenthesis = true;

				}

			}

		}

	}

	private void setCallerInfo( TextWidget widgetNameTwo, TextWidget widgetNameThree, TextWidget parenthesis,
			String calLabel, String stateLabel, String callerName, String callerNumber ) {

		// Two-row layout. A name or number that wraps at the first-line width is split at
		// getSubStringIndex, and the rest goes to line two with the number or label appended. A
		// name that fits has the number or label on line two, or 'name (number' plus ')' with the
		// label below when both exist. Example: 'Annabelle Smithson' breaking at 10 with '100'
		// gives 'Annabelle' and 'Smithson (100' plus ')'.
		String nameStr = "";
		String numberStr = "";
		String CalLabelStr = "";
		String stateStr = "";

		String originalName = new String(callerName);
		String originalNumber = new String(callerNumber);
		if (callerName.startsWith(PARKED)) {
			widgetNameTwo.setText(callerName);
			widgetNameThree.setText("");
			parenthesisInLine = 0;
			showParenthesis = false;
			return;
		} else {

			if (calLabel.equals("")) {

				if (stateLabel.equals("")) {

					if (callerName.equals("")) {

						int subStringIndex = getSubStringIndex(
								originalNumber,
								isPrecedence ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec
										.getWidth( )
										: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER
												.getWidth( ));

						if (subStringIndex > -1) {
							numberStr = originalNumber.substring(0,
									subStringIndex);

							stateStr = originalNumber.substring(subStringIndex);

							widgetNameTwo.setText(numberStr.trim( ));
							widgetNameThree.setText(stateStr.trim( ));
							parenthesisInLine = 0;
							showParenthesis = false;
						} else {

							numberStr = callerNumber;
							stateStr = "";

							widgetNameTwo.setText(numberStr.trim( ));
							widgetNameThree.setText(stateStr.trim( ));
							parenthesisInLine = 0;
							showParenthesis = false;
						}

					} else {

						int subStringIndex = getSubStringIndex(
								originalName,
								isPrecedence ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec
										.getWidth( )
										: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER
												.getWidth( ));

						if (subStringIndex > -1) {

							if (callerNumber.equals("")) {
								nameStr = originalName.substring(0,
										subStringIndex);
								stateStr = originalName
										.substring(subStringIndex);

								widgetNameTwo.setText(nameStr.trim( ));
								widgetNameThree.setText(stateStr.trim( ));
								parenthesisInLine = 0;
								showParenthesis = false;
							} else {

								nameStr = originalName.substring(0,
										subStringIndex);
								stateStr = originalName.substring(subStringIndex)
										+ " (" + callerNumber;

								widgetNameTwo.setText(nameStr.trim( ));
								widgetNameThree.setText(stateStr.trim( ));
								parenthesis.setText(")");
								parenthesisInLine = 2;
								showParenthesis = true;
							}

						} else {

							nameStr = callerName;
							numberStr = callerNumber;

							widgetNameTwo.setText(nameStr.trim( ));
							widgetNameThree.setText(numberStr.trim( ));

							parenthesisInLine = 0;
							showParenthesis = false;

						}

					}

				} else {

					if (callerName.equals("")) {

						int subStringIndex = getSubStringIndex(
								originalNumber,
								isPrecedence ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec
										.getWidth( )
										: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER
												.getWidth( ));
						if (subStringIndex > -1) {
							numberStr = originalNumber.substring(0,
									subStringIndex);
							stateStr = originalNumber.substring(subStringIndex)
									+ " " + stateLabel;
							widgetNameTwo.setText(numberStr.trim( ));
							widgetNameThree.setText(stateStr.trim( ));
							parenthesisInLine = 0;
							showParenthesis = false;

						} else {

							numberStr = callerNumber;
							stateStr = stateLabel;

							widgetNameTwo.setText(numberStr.trim( ));
							widgetNameThree.setText(stateStr.trim( ));
							parenthesisInLine = 0;
							showParenthesis = false;

						}

					} else {

						int subStringIndex = getSubStringIndex(
								originalName,
								isPrecedence ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec
										.getWidth( )
										: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER
												.getWidth( ));
						if (subStringIndex > -1) {
							nameStr = originalName.substring(0, subStringIndex);
							stateStr = originalName.substring(subStringIndex)
									+ " " + stateLabel;

							widgetNameTwo.setText(nameStr.trim( ));
							widgetNameThree.setText(stateStr.trim( ));
							parenthesisInLine = 0;
							showParenthesis = false;
						} else {

							if (callerNumber.equals("")) {
								nameStr = callerName;

								stateStr = stateLabel;

								widgetNameTwo.setText(nameStr.trim( ));
								widgetNameThree.setText(stateStr.trim( ));
								parenthesisInLine = 0;
								showParenthesis = false;
							} else {
								nameStr = callerName + " (" + callerNumber;
								stateStr = stateLabel;

								widgetNameTwo.setText(nameStr.trim( ));
								widgetNameThree.setText(stateStr.trim( ));
								parenthesis.setText(")");
								parenthesisInLine = 1;
								showParenthesis = true;
							}

						}

					}
				}
			} else {

				// With CAL text, line one holds the number (or the name when there is no number)
				// plus any label, and line two holds the CAL text.
				if (stateLabel.equals("")) {
					if (callerNumber.equals("")) {
						nameStr = callerName;
					} else {
						nameStr = callerNumber;
					}
				} else {
					if (callerNumber.equals("")) {
						nameStr = callerName + " " + stateLabel;
					} else {
						nameStr = callerNumber + " " + stateLabel;
					}
				}
				CalLabelStr = calLabel;

				widgetNameTwo.setText(nameStr.trim( ));
				widgetNameThree.setText(CalLabelStr.trim( ));
				parenthesisInLine = 0;
				showParenthesis = false;
			}
		}
	}

	private void setCallerInfo( TextWidget widgetLineOne, TextWidget widgetLineTwo, TextWidget widgetLineThree,
			TextWidget parenthesis, String calLabel, String stateLabel, String callerName, String callerNumber ) {

		// Three-row layout that splits like the two-row one with a line to spare. A wrapping name
		// uses lines one and two and puts the label on line three, while CAL text always goes
		// below the name or number.
		String lineOneStr = "";
		String lineTwoStr = "";
		String lineThreeStr = "";

		String originalName = new String(callerName);
		String originalNumber = new String(callerNumber);
		int lineWidth = isPrecedence ? Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec
				.getWidth( )
				: Skin.RECT_CB_CALL_7861_LINES_1_NOTIMER.getWidth( );

		if (callerName.startsWith(PARKED)) {
			widgetLineOne.setText(callerName);
			widgetLineTwo.setText("");
			widgetLineThree.setText("");
			parenthesisInLine = 0;
			showParenthesis = false;
			return;
		}

		if (calLabel.equals("")) {

			if (stateLabel.equals("")) {

				if (callerName.equals("")) {

					int subStringIndex = getSubStringIndex(originalNumber, lineWidth);
					if (subStringIndex > -1) {
						lineOneStr = originalNumber.substring(0, subStringIndex);
						lineTwoStr = originalNumber.substring(subStringIndex);
						lineThreeStr = "";
					} else {
						lineOneStr = callerNumber;
						lineTwoStr = "";
						lineThreeStr = "";
					}
					parenthesisInLine = 0;
					showParenthesis = false;

				} else {

					int subStringIndex = getSubStringIndex(originalName, lineWidth);
					if (subStringIndex > -1) {
						lineOneStr = originalName.substring(0, subStringIndex);
						lineTwoStr = originalName.substring(subStringIndex);
						lineThreeStr = callerNumber;
					} else {
						lineOneStr = callerName;
						lineTwoStr = callerNumber;
						lineThreeStr = "";
					}
					parenthesisInLine = 0;
					showParenthesis = false;
				}

			} else if (callerName.equals("")) {

				int subStringIndex = getSubStringIndex(originalNumber, lineWidth);
				if (subStringIndex > -1) {
					lineOneStr = originalNumber.substring(0, subStringIndex);
					lineTwoStr = originalNumber.substring(subStringIndex);
					lineThreeStr = stateLabel;
					parenthesisInLine = 0;
					showParenthesis = false;
				} else {
					lineOneStr = callerNumber;
					lineTwoStr = stateLabel;
					lineThreeStr = "";
					parenthesisInLine = 0;
					showParenthesis = false;
				}

			} else {

				int subStringIndex = getSubStringIndex(originalName, lineWidth);
				if (subStringIndex > -1) {
					if (callerNumber.equals("")) {
						lineOneStr = originalName.substring(0, subStringIndex);
						lineTwoStr = originalName.substring(subStringIndex);
						parenthesisInLine = 0;
						showParenthesis = false;
					} else {
						lineOneStr = originalName.substring(0, subStringIndex);
						lineTwoStr = originalName.substring(subStringIndex)
								+ " (" + callerNumber;
						parenthesis.setText(")");
						parenthesisInLine = 2;
						showParenthesis = true;
					}
					lineThreeStr = stateLabel;
				} else {
					lineOneStr = callerName;
					if (callerNumber.equals("")) {
						// a conference only shows its state label when it is held
						if (callerName.equals(CONFERENCE)
								&& stateLabel.indexOf("("
										+ PhraseTags.getPhraseText(1153)
										+ ")") == -1) {
							lineTwoStr = "";
						} else {
							lineTwoStr = stateLabel;
						}
						lineThreeStr = "";
					} else {
						lineTwoStr = callerNumber;
						lineThreeStr = stateLabel;
					}
					parenthesisInLine = 0;
					showParenthesis = false;
				}
			}

		} else if (callerName.equals("")) {

			if (stateLabel.equals("")) {
				lineOneStr = callerNumber;
			} else {
				lineOneStr = callerNumber + " " + stateLabel;
			}
			lineTwoStr = calLabel;
			lineThreeStr = "";
			parenthesisInLine = 0;
			showParenthesis = false;

		} else {

			// Name and label share line one. If the label alone is wider than 181 pixels, it is
			// cut to the longest prefix that fits 181 pixels with '...', and the name to the
			// longest prefix that fits the rest with '... '. Otherwise only the name is cut, so
			// that 'name... label' fits the line. If no character fits, the prefix is empty,
			// giving '... label'.
			if (!stateLabel.equals("")) {
				// shorten name and state label with "..." so both fit in the
				// first line
				stateLabelWidget.setText(stateLabel);
				// stateLabelWidget and widgetLineOne serve as rulers here; widgetLineOne gets its
				// final text at the end, while stateLabelWidget keeps its last trial text.
				int labelWidth = 181;
				if (stateLabelWidget.getUnboundedExtentWidth( ) > labelWidth) {
					int stateNameLen = 0;
					int callerNameLen = 0;
					// Example: lineWidth 300 and a label 250 pixels wide: the label is shortened
					// until prefix plus '...' is at most 181 pixels, and the name gets at most 300
					// - 181 = 119 pixels.
					for (int i = 1; i <= stateLabel.length( ); i++) {
						String aChar = stateLabel.substring(0, i) + "...";
						stateLabelWidget.setText(aChar);
						if (stateLabelWidget.getUnboundedExtentWidth( ) > labelWidth) {
							break;
						}
						stateNameLen = i;
					}
					String shortStateLabel = stateLabel.substring(0, stateNameLen) + "...";

					for (int i = 1; i <= callerName.length( ); i++) {
						widgetLineOne.setText(callerName.substring(0, i) + "... ");
						if (widgetLineOne.getUnboundedExtentWidth( ) > lineWidth - labelWidth) {
							break;
						}
						callerNameLen = i;
					}
					lineOneStr = callerName.substring(0, callerNameLen) + "... "
							+ shortStateLabel;
				} else {
					int callerNameLen = 0;
					for (int i = 1; i <= callerName.length( ); i++) {
						widgetLineOne.setText(callerName.substring(0, i) + "... "
								+ stateLabel);
						if (widgetLineOne.getUnboundedExtentWidth( ) > lineWidth) {
							break;
						}
						callerNameLen = i;
					}
					lineOneStr = callerName.substring(0, callerNameLen) + "... "
							+ stateLabel;
				}
			} else {
				lineOneStr = callerName;
			}

			if (callerNumber.equals("")) {
				lineTwoStr = calLabel;
				lineThreeStr = "";
			} else {
				lineTwoStr = callerNumber;
				lineThreeStr = calLabel;
			}
			parenthesisInLine = 0;
			showParenthesis = false;
		}

		// Every line is trimmed and set, empty ones included, so text from an earlier layout is
		// cleared.
		widgetLineOne.setText(lineOneStr.trim( ));
		widgetLineTwo.setText(lineTwoStr.trim( ));
		widgetLineThree.setText(lineThreeStr.trim( ));
	}

	private int getSubStringIndex( String str, int width ) {
		// Returns the length of the first line when FONT_TEXT wraps the string at the width, and
		// -1 when it fits. A string breaking into 'Annabelle ' and 'Smithson' returns 10. The
		// callers split at this index.
		ArrayList aList = Skin.FONT_TEXT.getLineBreaks(str, width);
		int lineNum = aList.size( );
		if (lineNum > 1) {
			String sTemp = (String) aList.get(0);
			return sTemp.length( );
		}

		return -1;
	}

	public void resetFocus( ) {
		setFocus(false);
	}

	public boolean isFocus( ) {
		return haveFocus( );
	}

	/**
	 * sets the updateSecurityIcon flag to true if the security icon has
	 * changed; this will trigger a render so all elements have the same UI
	 * background
	 * 
	 * @param callFeature
	 *            the node entry's feature
	 */
	private void setUpdateFlag( CallFeature callFeature ) {
		updateSecurityIcon = previousCallInfo.getSecurityIcon( ) != isSecurity;
	}

	/**
	 * stores information on this node entries's feature
	 * 
	 * @param callFeature
	 *            the node entry's feature
	 */
	private void setPreviousCallInfo( CallFeature callFeature ) {
		previousCallInfo.setSecurityIcon(isSecurity);
	}

	static Class loadClass(String in) {
		  try {
		      // A missing class becomes a NoClassDefFoundError with the original exception as its
		      // cause, so callers need no checked handling.
		      return Class.forName(in);  
		  } catch(ClassNotFoundException ex) {
		      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		  }
		}
	
	// cached class lookups
	static Class notificationClass;
	
	/**
	 * Filled lazily by the conditional lookups. Being static, they are shared by all items.
	 * displayItem and itemShow compare getClass() against them, which matches only the exact
	 * class.
	 */
	static Class collectDigitsBubbleClass;
	static Class emptyBubbleClass;
	static Class noTimerBubbleClass;
	static Class normalBubbleClass;
}
