/*
 * Full-screen time editor that shows a time string as separate hour, colon, minute and, in 12-hour
 * form, AM/PM boxes on one row, and highlights the field being typed into. setFullData loads the
 * value, edited value and Kate flag. drawContent builds the widgets and rectangles through
 * privateInit on first use, then redraws, and drawTime re-parses editValue into hour, minute and
 * AM/PM on every pass. Digits arrive through addCharacter(char), which rewrites fixed positions of
 * editValue and advances the static inputTime step counter; a two-second timer moves on to the
 * next field when only one digit was typed. fullOpen records the starting value and fetches the
 * pattern service that hide, show and dispose later use, and fullClose restores that starting
 * value.
 */
package cip.edge;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.PatternIF;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.go4.EditDisplayModelInformation;
import cip.go4.ExtEditDisplayModeInformation;
import cip.go4.InputDisplayIF;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.ICharKeyListener;
import cip.userio.InputManager;
import cip.util.StringEnum;

public class TimeOfProblemFullDisplay extends FireboxFullDisplay implements InputDisplayIF, KateWidget2DisplayIF,
		ICharKeyListener {

	/**
	 * Raw value from the model; drawTitle appends it to two specific title phrases and it is the
	 * non-Kate fallback text when showValue is empty.
	 */
	protected String value = "";

	private String editValue = "";

	private String title = "";

	private String showValue = "";

	private String contentLabel = "";

	private TextWidget currentLabel;

	private TextWidget newLabel;

	private TextWidget newValue;

	private CursorWidget cursor;

	private boolean editFullInitialized = false;

	private StringEnum inputMode;

	private boolean useKate;

	/**
	 * Pending Kate character that is not yet committed; (char) 0 means none, and getEditValue
	 * renders it into the Kate widget.
	 */
	private char currentCharacter = (char) 0;

	private BackgroundIF myResource;

	private PatternIF patternManager;

	protected boolean reverseUI = false;

	public static final int NO_WORD_LIMIT = -1;

	/**
	 * Upper bound on the committed string's length checked by the key handlers and hasMaxChars;
	 * NO_WORD_LIMIT (-1) turns every check off.
	 */
	public int maxEditValuelength = NO_WORD_LIMIT;

	private boolean isCursorBelowChar = false;

	private Size fontSize_TwoDigits;

	private Size fontSize_OneDigit;

	/**
	 * The "00" glyph extent plus 2 pixels sets the width and height of each field box built in
	 * privateInit.
	 */
	private int widthTwoD; // with additional 2 pixels

	private int heightTwoD; // with additional 2 pixels

	private int widthOneD; // with additional 2 pixels

	private int heightOneD; // with additional 2 pixels

	private String hour = "";

	private String minute = "";

	private String ampm = "";

	private String tmpStr = "";

	private Rect hourRect = null; // Rect of Hour

	private Rect colonRect = null; // Rect of ':'

	private Rect minuteRect = null; // Rect of Minute

	private Rect ampmRect = null; // Rect of AM/PM

	/**
	 * Which field drawTime fills black and draws in white: HLHOUR, HLMINUTE or HLAMPM. getValue
	 * also reports it.
	 */
	private int highlightType = 0;

	private static final int HLHOUR = 0;

	private static final int HLMINUTE = 1;

	private static final int HLAMPM = 2;

	/**
	 * editValue captured by fullOpen, which fullClose writes back.
	 */
	private String oriTime;

	/**
	 * Static, so every instance shares it. Entry step: 0 means hour not started, 1 means one hour
	 * digit typed, 2 means hour done, 3 means one minute digit typed, 4 means minute done.
	 */
	private static int inputTime = 0;

	private final int INPUT_YPOS = 53; // Vertical position of the time input row.

	private boolean is24 = false;

	private Timer timer;

	private ITimerListener.Proxy timerEventProxy;

	private static final long inputInterval = 2000L; // 2 seconds

	public TimeOfProblemFullDisplay(Object context, DrawFactoryIF dfif, Feature theFeature) {
		super(dfif, theFeature);
		reverseUI = Skin.isUserInterfaceReversed();

		// Measuring once here means the field boxes do not depend on the digits being drawn;
		// single digits are shifted using the "0" extent.
		fontSize_TwoDigits = Skin.FONT_TEXT.getExtent("00");
		widthTwoD = (fontSize_TwoDigits.getX() + 2);
		heightTwoD = (fontSize_TwoDigits.getY() + 2);

		fontSize_OneDigit = Skin.FONT_TEXT.getExtent("0");
		widthOneD = (fontSize_OneDigit.getX() + 2);
		heightOneD = (fontSize_OneDigit.getY() + 2);
	}

	/**
	 * An option to show/not show the title.
	 */
	protected boolean showTitle() {
		return true;
	}

	protected boolean showIcon() {
		return true;
	}

	/**
	 * Picks the resource with the title area when the title is shown and the plain background
	 * otherwise, matching the choice made in setFullData and privateInit.
	 */
	protected void drawBackground() {
		if (showTitle()) {
			fullDisplayResource.render(windowSurface, Point.ORIGIN);
		} else {
			backGroundResource.render(windowSurface, Point.ORIGIN);
		}
		window.invalidate();
	}

	protected void drawTitle() {
		if (showTitle()) {
			// Clears a 25-pixel black band across the top before the title widget renders over it.
			window.getSurface().fill(PaletteEntry.BLACK, new Rect(0, 0, Skin.DISPLAY_WIDTH, 25), 0);
			// Only these two phrases get the raw value attached; with reverseUI the order is
			// flipped to "value :title" for right-to-left layout.
			if (getTitle().equals(PhraseTags.getPhraseText(481))
					|| getTitle().equals(PhraseTags.getPhraseText(973))) {
				if (reverseUI) {
					title = value + " :" + getTitle();
				} else {
					title = getTitle() + ": " + value;
				}
			} else {
				title = getTitle();
			}
			titleWidget.setText(PhraseTags.getPhraseText(5022));
			titleWidget.show();
			titleWidget.render();
		}

	}

	/**
	 * Clears only the input row, starting at x 2 and y INPUT_YPOS with the height of one "00"
	 * line, so the labels above it keep their pixels.
	 */
	public void drawContent() {
		if (!editFullInitialized) {
			privateInit();
		}

		Rect paintArea = new Rect(2, INPUT_YPOS, Skin.DISPLAY_WIDTH, heightTwoD);
		windowSurface.fill(PaletteEntry.WHITE, verifyRect(paintArea), 0);
		if (currentLabel != null) {
			currentLabel.show();
			currentLabel.render(false);
		}

		if (useKate) {
			newValue.setText(getEditValue());
			// isCursorBelowChar is consumed here: setCurrentCharacter sets it for the next redraw
			// only, and it is cleared straight after.
			cursor.setPoint(isCursorBelowChar);
			isCursorBelowChar = false;
		} else {
			if (showValue == null || showValue.equals(""))
				newValue.setText(value);
			else
				newValue.setText(showValue);
		}

		newLabel.setText("HH:MM");
		newLabel.show();
		newLabel.render(false);

		// Draws from editValue, not from the widget text, so the boxes always show the current
		// edit state.
		drawTime(editValue);
		window.invalidate();
		theComponent.set(this);
	}

	public void setFullData(java.lang.Object obj) {
		// Extended settings are read only when present; otherwise contentLabel, the length limit
		// and showValue keep their earlier values.
		if (obj instanceof ExtEditDisplayModeInformation) {
			ExtEditDisplayModeInformation pr = (ExtEditDisplayModeInformation) obj;
			contentLabel = pr.contentLabel();
			maxEditValuelength = pr.getMaxEditValuelength();
			showValue = pr.showValue();
		}
		// obj must be an EditDisplayModelInformation, or this cast throws ClassCastException.
		EditDisplayModelInformation dmi = (EditDisplayModelInformation) obj;
		value = dmi.getValue();
		editValue = dmi.getEditedValue();
		title = this.getTitle();
		useKate = dmi.useKate();
		inputMode = dmi.getInputMode();
		this.setTitleIconBackground(showTitle() ? fullDisplayResource : backGroundResource);
	}

	protected void fullInitialize() {
	}

	/**
	 * Splits on the first colon. "07:45 PM" gives hour "07", ampm "PM" and minute "45" (the text
	 * before the space) and sets 12-hour mode; "14:30" gives minute "30" and 24-hour mode. With no
	 * colon, or fewer than two characters after it, the fields keep their previous values.
	 */
	private void saveTimeEle(String value) {
		if (value == "")
			return;
		int end = -1;
		end = value.indexOf(":");
		if (end < 0)
			return;
		hour = value.substring(0, end);
		value = value.substring(end + 1);
		if (value.length() > 2) {
			ampm = value.substring(value.length() - 2);
			is24 = false;
			minute = value.substring(0, value.length() - 3);
		} else if (value.length() == 2) {
			ampm = "";
			is24 = true;
			minute = value;
		}
		return;
	}

	private void privateInit() {
		windowSurface = window.getSurface();
		// With widthTwoD at 14, the boxes fall at hour x 2 width 16, colon x 20 width 6, minute x
		// 28 width 18 and AM/PM x 46 width 24, all on row INPUT_YPOS.
		hourRect = new Rect(2, INPUT_YPOS, widthTwoD + 2, heightTwoD);
		colonRect = new Rect(widthTwoD + 6, INPUT_YPOS, 6, heightTwoD);
		minuteRect = new Rect(hourRect.getWidth() + colonRect.getWidth() + 6,
				INPUT_YPOS, widthTwoD + 4, heightTwoD);
		ampmRect = new Rect(hourRect.getWidth() + colonRect.getWidth() + minuteRect.getWidth() + 6,
				INPUT_YPOS, widthTwoD + 10, heightTwoD);

		Rect startRect;
		if (showTitle()) {
			myResource = fullDisplayResource;
			startRect = new Rect(Skin.RECT_MODE_TITLE);
			startRect.setY(startRect.getHeight());
		} else {
			myResource = backGroundResource;
			startRect = new Rect(window.getClientRect());
		}

		Rect nextRectToDraw;
		if (showTitle()) {
			myResource = fullDisplayResource;
			nextRectToDraw = new Rect(Skin.RECT_MODE_TITLE);
			nextRectToDraw.setY(startRect.getHeight());
		} else {
			myResource = backGroundResource;
			nextRectToDraw = new Rect(window.getClientRect());
		}

		nextRectToDraw.setX(1);
		// Content starts five pixels below the mode-title rectangle, or five pixels into the
		// client area when no title is shown.
		nextRectToDraw.setY(startRect.getY() + 5);

		{ // HH:MM label area and content label
			Rect newRect = new Rect(verifyRect(Skin.RECT_MODE_TEXT), nextRectToDraw.getUpperLeft());
			newRect.setHeight(fontSize_TwoDigits.getY());
			// create the text line
			startRect.setX(1);
			startRect.setY(startRect.getY() + Skin.MODE_TEXT_HEIGHT);

			// create the label text line
			if (!contentLabel.equals("")) {
				int width = Skin.FONT_MENUITEM.getExtent(contentLabel).getX();
				Rect tmpRect = new Rect(verifyRect(Skin.RECT_MODE_TEXT));
				tmpRect.setWidth(width);
				currentLabel = new TextWidget(this, window, new Rect(verifyRect(Skin.RECT_MODE_TEXT),
						startRect.getUpperLeft()), contentLabel, reverseUI ? 0 : 1, 0,
						PaletteEntry.BLACK, Skin.FONT_MENUITEM);
				startRect.deltaLeft(width);
			}

			{ // Entry line
				// The entry widget spans the remaining width and three mode-text lines in height;
				// in Kate mode it also gets a cursor tied to it.
				startRect = new Rect(verifyRect(Skin.RECT_MODE_TEXT), startRect.getUpperLeft());
				startRect.setWidth(startRect.getWidth() - startRect.getUpperLeft().getX());
				startRect.setHeight(startRect.getHeight() + (2 * Skin.RECT_MODE_TEXT.getHeight()));
				startRect.deltaTop(5);
				if (useKate) {
					newValue = new KateWidget(this, window, verifyRect(startRect), "", reverseUI ? 0 : 1,
							0, PaletteEntry.BLACK, Skin.FONT_TEXT, myResource);
					cursor = new CursorWidget(this, window, (KateWidget) newValue, null, myResource);
					cursor.hide(false);
				} else {
					newValue = new TextWidget(this, window, verifyRect(startRect), "", reverseUI ? 0 : 1,
							0, PaletteEntry.BLACK, Skin.FONT_TEXT);
				}
				newValue.setBackground(myResource);
				newValue.hide(false);
			}

			{ // HH:MM label
				newLabel = new TextWidget(this, window, verifyRect(newRect), "", reverseUI ? 0 : 1,
						0, PaletteEntry.BLACK, Skin.FONT_TEXT);
				newLabel.setBackground(myResource);
				newLabel.hide(false);
			}
		}
		// The proxy must exist before startInputTimer can create a Timer; until then that method
		// does nothing.
		timerEventProxy = (ITimerListener.Proxy) this.subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(
				this));

		editFullInitialized = true;
	}

	public final void timerFired(Timer which) {
		if (which.equals(this.timer) && cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
			cip.callui.TraceDefaults.traceInterface.debug("time of pro fulldisplay", "timerFired",
					"time of pro fulldisplay timer fired.");
		}
		// On expiry a single typed digit stands: after one hour digit (step 1) minute entry begins
		// at step 2, and after one minute digit (step 3) entry ends at step 4, moving to AM/PM in
		// 12-hour mode.
		if (inputTime == 1) {
			highlightType = HLMINUTE;
			inputTime = 2;
		} else if (inputTime == 3) {
			inputTime = 4;
			if (!is24)
				highlightType = HLAMPM;
		}
		drawContent();

	}

	/**
	 * Relies on fullOpen having set patternManager. Setting timer to null makes the next start
	 * build a new Timer on the proxy subscribed by the next privateInit.
	 */
	protected void fullDispose() {
		if (editFullInitialized) {
			// pattern to display
			patternManager.patternMatch(true);

			if (currentLabel != null)
				currentLabel.dispose();

			if (newLabel != null)
				newLabel.dispose();
			if (cursor != null)
				cursor.dispose();
			newValue.dispose();

			cancelInputTimer();
			timer = null;
			if (timerEventProxy != null) {
			    unsubscribe(timerEventProxy);
			}
			
			editFullInitialized = false;
		}
	}

	private void startInputTimer() {
    	if (null == timerEventProxy) {
    		return;
    	}
		// The timer runs for inputInterval, two seconds, and is reset when the first digit of the
		// minutes starts.
		if (timer == null) {
			// Created once per initialization; later starts reuse it and only reset its interval.
			timer = new Timer(timerEventProxy, inputInterval, 1, null);
		} else {
			timer.setInterval(inputInterval);
		}
	}

	private void cancelInputTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Resets the entry state machine so the first digit always starts a new hour, and keeps
	 * editValue so fullClose can restore it.
	 */
	protected void fullOpen() {
		if (useKate && newValue != null) {
			((KateWidget) newValue).cancel();
		}
		currentCharacter = (char) 0;
		highlightType = 0;
		inputTime = 0;
		oriTime = editValue;

		theComponent.set(this);
		onFullOpen();
		theComponent.set(this);
		theComponent.receiveKeypadEvents(true);
		theComponent.receiveNavigationEvents(true);
		theComponent.receiveFeatureEvents(true);

		((InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class)).addListener(this);

		patternManager = (PatternIF) SystemManager
				.getService(PatternIF.class).getInterface(PatternIF.class);
		// The pattern is switched off while the editor is open; close, hide and dispose switch it
		// back on.
		patternManager.patternMatch(false);
	}

	protected void onFullOpen() {
	}

	protected void fullClose() {
		if (useKate && newValue != null) {
			((KateWidget) newValue).cancel();
			if (cursor != null) {
				cursor.hide(false);
			}
		}

		theComponent.receiveKeypadEvents(false);
		theComponent.receiveNavigationEvents(false);

		((InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class)).removeListener(this);
		// pattern to display
		patternManager.patternMatch(true);

		cancelInputTimer();
		// Discards any digits typed since fullOpen.
		editValue = oriTime;
		highlightType = 0;
	}

	protected boolean showList() {
		return false;
	}

	protected void fullHide() {
		if (editFullInitialized) {
			if (currentLabel != null)
				currentLabel.hide(false);
			if (newLabel != null)
				newLabel.hide(false);
			newValue.hide(false);
			if (cursor != null)
				cursor.hide(false);

		}
		// pattern to display
		patternManager.patternMatch(true);
	}

	protected void fullShow() {
		// pattern to display
		patternManager.patternMatch(false);
	}

	public void processCharacter(char character) {
		addCharacter(character);
	}

	/**
	 * Only Kate mode appends raw characters; in other modes the pending Kate input is never
	 * cancelled and the call has no effect.
	 */
	public void addCharacter(String character) {
		if (useKate) {
			((KateWidget) newValue).cancel();
		}
		if (!useKate) {
			return;
		}
		editValue = editValue + character;
		theComponent.set(this);
		draw();
	}

	public void addCurrentCharacter() {
		char theChar = currentCharacter;
		currentCharacter = (char) 0;
		addCharacter(theChar);
	}

	public void setCurrentCharacter(char theChar) {

		currentCharacter = theChar;
		if (useKate) {
			isCursorBelowChar = true;
		}
		theComponent.set(this);
		draw();

	}

	private String getEditValue() {
		return currentCharacter + "";
	}

	public void setEditValue(String value) {
		editValue = value;
	}

	public void backspace() {
		if (editValue != null && editValue.length() > 0) {
			editValue = editValue.substring(0, editValue.length() - 1);
			theComponent.set(this);
			draw();
		}
	}

	public void addCharacter(char i) {
		// A 24-hour time accepts no digits after the minutes. In 12-hour mode later digits reach
		// neither branch while AM/PM is highlighted and only trigger a redraw.
		if (is24 && inputTime >= 4)
			return;
		if (highlightType == HLHOUR) {
			// The first digit clears the hour and starts the two-second timer; the second stops
			// it.
			if (inputTime == 0) {
				hour = "";
				startInputTimer();
			} else if (inputTime == 1) {
				// Relies on hour having been re-parsed from editValue as zero-padded text, for
				// example "01", so dropping the first character keeps the earlier digit.
				hour = hour.substring(1);
				cancelInputTimer();
			}

			hour = hour + i;
			inputTime++;
			// From "09:30 PM", typing 1 gives "01:30 PM" at step 1; typing 5 before the timer
			// fires gives "15:30 PM" and moves the highlight to the minutes.
			if (inputTime == 1)
				editValue = "0" + hour + editValue.substring(2);
			else
				editValue = hour + editValue.substring(2);
			if (inputTime == 2)
				highlightType = HLMINUTE;

		} else if (highlightType == HLMINUTE) {
			if (inputTime == 2) {
				minute = "";
				startInputTimer();
			} else if (inputTime == 3) {
				minute = minute.substring(1);
				cancelInputTimer();
			}
			minute = minute + i;
			inputTime++;
			if (inputTime == 3)
				editValue = editValue.substring(0, 3) + "0" + minute + editValue.substring(5);
			else
				editValue = editValue.substring(0, 3) + minute + editValue.substring(5);

			if (inputTime == 4 && !is24)
				highlightType = HLAMPM;
		}
		theComponent.set(this);
		draw();

	}

	private void drawTime(String editValue) {
		int oneDiff = 0, otherDiff = 0;
		saveTimeEle(editValue);
		// A one-digit part is shifted right by one digit width so it lines up with the right edge
		// of its two-digit box.
		if (hour.length() == 1)
			oneDiff = widthOneD;
		if (minute.length() == 1)
			otherDiff = widthOneD;
		windowSurface.drawRect(verifyRect(hourRect), new Point(0, 0), PaletteEntry.WHITE, 20, 0);
		windowSurface.drawRect(verifyRect(colonRect), new Point(0, 0), PaletteEntry.WHITE, 20, 0);
		windowSurface.drawRect(verifyRect(minuteRect), new Point(0, 0), PaletteEntry.WHITE, 20, 0);
		if (!is24)
			windowSurface.drawRect(verifyRect(ampmRect), new Point(0, 0), PaletteEntry.WHITE, 20, 0);

		// The highlighted box is filled black here and its text is drawn in white below; the AM/PM
		// fill is skipped in 24-hour mode.
		switch (highlightType) {
		case HLHOUR:
			windowSurface.fill(PaletteEntry.BLACK, verifyRect(hourRect), 0);
			break;
		case HLMINUTE:
			windowSurface.fill(PaletteEntry.BLACK, verifyRect(minuteRect), 0);
			break;
		case HLAMPM:
			if (!is24)
				windowSurface.fill(PaletteEntry.BLACK, verifyRect(ampmRect), 0);
			break;
		}

		windowSurface.text(hour, Skin.FONT_TEXT, highlightType == HLHOUR ? PaletteEntry.WHITE : PaletteEntry.BLACK,
				PaletteEntry.ALPHAMASK, verifyRect(hourRect), new Point(1 + oneDiff, 1), 0);
		windowSurface.text(":", Skin.FONT_TEXT, PaletteEntry.BLACK, PaletteEntry.ALPHAMASK, verifyRect(colonRect),
				new Point(0, 1), 0);
		windowSurface.text(minute, Skin.FONT_TEXT, highlightType == HLMINUTE ? PaletteEntry.WHITE : PaletteEntry.BLACK,
				PaletteEntry.ALPHAMASK, verifyRect(minuteRect), new Point(2 + otherDiff, 1), 0);
		if (!is24)
			windowSurface.text(ampm, Skin.FONT_TEXT, highlightType == HLAMPM ? PaletteEntry.WHITE : PaletteEntry.BLACK,
					PaletteEntry.ALPHAMASK, verifyRect(ampmRect), new Point(2, 1), 0);

	}

	public String getValue() {
		// Returns the highlighted field index as text, such as "1" while the minutes are active,
		// not the time string.
		return highlightType + "";
	}

	public StringEnum getInputMode() {
		// Always numeric, whatever input mode setFullData stored.
		return KateProperty.KATE_NUMERIC;
	}

	public boolean isPassword() {
		return false;
	}
	public void processKeyDown(KeypadKey key) {
		// Blocks a key that would push the committed string past the limit: with a limit of 8,
		// "01:30 PM" (length 8) refuses further keys.
		if (getCommittedValue().length() + 1 > maxEditValuelength && maxEditValuelength != NO_WORD_LIMIT)
			return;

		if (useKate) {
			((KateWidget) newValue).processKeyDown(key);
		}
	}

	public void processKeyUp(KeypadKey key) {
		if (getCommittedValue().length() + 1 > maxEditValuelength && maxEditValuelength != NO_WORD_LIMIT)
			return;

		if (useKate) {
			((KateWidget) newValue).processKeyUp(key);
		}
	}

	public boolean hasMaxChars() {
		// Uses >= where the key handlers compare length plus one with >, so both agree that the
		// string is full exactly at the limit.
		if (getCommittedValue().length() >= maxEditValuelength && maxEditValuelength != NO_WORD_LIMIT) {
			return true;
		}
		return false;
	}

	public boolean supportsTouch() {
		return false;
	}

	public String getCommittedValue() {
		return editValue;
	}
}
