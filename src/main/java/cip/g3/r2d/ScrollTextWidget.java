package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Timer;

import java.util.ArrayList;

/**
 * Scroll text widget
 */
public final class ScrollTextWidget extends TextWidget
implements ITimerListener {

	/**
	 * The time period for ever scroll time
	 */
	private static final int TWO_SECOND = 2500;

	/**
	 * Timer
	 */
	private Timer currentTimer = Timer.NULL_TIMER;

	/**
	 * Timer Proxy
	 */
	private ITimerListener.Proxy timerProxy;

	/**
	 * All Text
	 */
	private String allText;

	/**
	 * The Text List when need scroll
	 */
	private ArrayList textList = new ArrayList();

	/**
	 * Index of the showing
	 */
	private int currentShow = 0;

	/**
	 * Check the text dirty when reset text or change background
	 */
	private boolean textWidthDirty = false;

	/**
	 * Is or not multi line
	 */
	private boolean multiLine = false;

	/**
	 * Locale the menu item rect
	 */
	protected Rect menuItemRect = Skin.RECT_MENU_ITEM_NAME;

	/**
	 * Constructor
	 *
	 * @param display			display
	 * @param parent			parent window
	 * @param rect				rect
	 * @param text				text
	 * @param textAlignX		text align x mode
	 * @param textAlignY		text align y mode
	 * @param textColor			text color
	 * @param font				font
	 */
	public ScrollTextWidget(
		Widget2DisplayIF display,
		WidgetWindow parent,
		Rect rect,
		String text,
		int textAlignX,
		int textAlignY,
		PaletteEntry textColor,
		Font font) {

		// The widget starts with empty text. The full text is kept in allText and reaches the
		// screen only through setScrollEnabled or timerFired.
		super(display, parent, rect, "", textAlignX, textAlignY, textColor, font);

		this.allText = text;
		// Forces the first isMultiLine call to measure the text and split it.
		textWidthDirty = true;

		addTextFlags(R2d.getDefaultEllipsis());

		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			if (getBackground() == null) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"ScrollTextWidget()",
					"##[UI window]##" +
					((getRect() != null) ? getRect().toString() : "rect is null") +
					"##text:" +
					getText() +
					" ##Background is null");
			} else if (getBackground().getClass() == Resource.class) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"ScrollTextWidget()",
					"##[UI window]##" +
					((getRect() != null) ? getRect().toString() : "rect is null") +
					"##text:" +
					getText() +
					"##Resource rect:" + ((Resource) getBackground()).getRect().toString() +
					"##Background's resourceName:" + ((Resource) getBackground()).getName());
			} else if (getBackground().getClass() == Surface.class) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"ScrollTextWidget()",
					"##[UI window]##" +
					((getRect() != null) ? getRect().toString() : "rect is null") +
					"##text:" +
					getText() +
					"##Surface rect:" + ((Surface) getBackground()).getRect().toString());
			}
		}
	}

	/**
	 * Is there this text have two line?
	 *
	 * @return	is two line
	 */
	private boolean isMultiLine() {
		int recWidth = rect.getWidth();
		int textWidth = 0;

		// Null or empty text is never multi-line. The dirty flag stays set, so the next non-empty
		// text is measured.
		if ((allText == null) || allText.equals("")) {
			return false;
		}

		byte[] allWidth = getExtentEx(allText);
		// The result is cached until setText, setFont or setRect mark the width dirty again.
		if (!textWidthDirty) {
			return multiLine;
		}

		if (allWidth != null) {
			for (int i = 0; i < allWidth.length; i++) {
				textWidth = textWidth + (int) allWidth[i];
			}
		}

		if (allWidth[0] > recWidth) {
			multiLine = false;
		}

		// A rect of zero width never scrolls. Example: character widths 10, 10, 10 give 30, and in
		// a rect 25 wide that is multi-line.
		multiLine = ((recWidth > 0) && (textWidth > recWidth));

		if (multiLine) {
			// The pieces must be built before the flag is cleared, because setScrollEnabled shows
			// textList.get(0) right after this returns.
			trimText();
		}

		textWidthDirty = false;

		return multiLine;
	}

	/**
	 * Trim the text, test is two or three or more
	 */
	private void trimText() {
		// Splits allText into pieces. The first piece may be as wide as the rect; each later piece
		// may be as wide as menuItemRect. Example: with rect width 25, menu width 35 and six
		// characters 10 wide each, the pieces hold 2, 3 and 1 characters.
		int recWidth = rect.getWidth();
		byte[] allWidth = getExtentEx(allText);
		int textWidth = 0;
		int first = 0;
		boolean firstline = true;
		// Old pieces are dropped so a shorter text does not keep stale entries.
		textList.clear();

		int i = 0;

		// Width indices are used as character positions, so getExtentEx must give one width per
		// character of allText.
		for (i = 0; i < allWidth.length; i++) {
			if (((textWidth + (int) allWidth[i]) > recWidth) && firstline) {
				textList.add(allText.substring(first, i));
				first = i;
				textWidth = 0;
				firstline = false;
			}

			if ((textWidth + (int) allWidth[i]) > menuItemRect.getWidth()) {
				textList.add(allText.substring(first, i));
				first = i;
				textWidth = 0;
			}

			textWidth = textWidth + (int) allWidth[i];
		}

		// The remainder from the last break is always added, so a multi-line text yields at least
		// one piece.
		textList.add(allText.substring(first, i));
	}

	/**
	 *
	 * @param text	The text
	 *
	 */
	public void setText(String text) {
		// The screen is not changed here. The new text shows at the next setScrollEnabled call.
		this.allText = text;
		textWidthDirty = true;
	}

	/**
	 * Set the text
	 *
	 * @param text              text
	 * @param background        background
	 * @param relativeLocation  relative location of background
	 */
	public void setText(String text, BackgroundIF background, Point relativeLocation) {
		super.setBackground(background);
		super.setRelativeLocation(relativeLocation);
		this.allText = text;
		textWidthDirty = true;
	}

	/**
	 * Set font to be used by the text.
	 *
	 * Override setFont to mark that we need to
	 * re-trim because 
	 * a new font being set will affect the size in
	 * pixels of the resulting text.
	 *
	 * @param font          font
	 */
	public void setFont(Font font) {
		super.setFont(font);
		textWidthDirty = true;
	}

	/**
	 * Set text font
	 *
	 * @param font  font
	 * @param reformat passed on to the super implementation
	 */
	public void setFont(Font font, boolean reformat) {
		super.setFont(font, reformat);
		textWidthDirty = true;
	}

	/**
	 * Set widget of font's area size
	 * 
	 * Override this method because we set
	 * text width to dirty which will result in a
	 * re-trim and we may need this because width of rect
	 * has just changed.
	 *
	 * @param rect
	 */
	public void setRect(Rect rect) {
		super.setRect(rect);
		textWidthDirty = true;
	}

	/**
	 * Set whether scrolling (on timer) is enabled. If not the
	 * whole text is shown.
	 *
	 * @param enable Set to true in order to cause scrolling.
	 */
	public void setScrollEnabled(boolean enable) {
		// Called first so that textList matches the current allText before any piece is shown.
		boolean multiLine = isMultiLine();

		if (!enable) {
			super.setText(allText);

			// Only the timer is cancelled here. The proxy is kept, so a later enable reuses this
			// timer.
			if (!currentTimer.equals(Timer.NULL_TIMER)) {
				currentTimer.cancel();
			}
		} else {
			if (multiLine) {
				this.currentShow = 0;
				// Scrolling always restarts from the first piece.
				super.setText((String) this.textList.get(0));

				if (currentTimer.equals(Timer.NULL_TIMER)) {
					// Without a queue manager no timer is made. The first piece stays shown and
					// never advances.
					if (display.getQueueManager() != null) {
						timerProxy = (ITimerListener.Proxy) display.getQueueManager().createProxy(
								new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);

						// The timer fires every TWO_SECOND period (2500) and calls timerFired
						// through the proxy.
						currentTimer = new Timer(timerProxy, TWO_SECOND, "ScrollTextWidget");
						currentTimer.disableCancelCallBack();
					}
				} else if (!currentTimer.getIsRunning()) {
					// Reuses a timer left over from an earlier disable or hide.
					currentTimer.setInterval(TWO_SECOND);
				}
			} else {
				super.setText(allText);

				// Text that fits in one line needs no timer. The timer and proxy are released and
				// reset to NULL_TIMER, so a later enable builds new ones.
				if (!currentTimer.equals(Timer.NULL_TIMER)) {
					currentTimer.cancel();
					display.getQueueManager().removeProxy(timerProxy);
					timerProxy = null;

					currentTimer = Timer.NULL_TIMER;
				}
			}
		}
	}

	/**
	 * Shows the control: Sets the visible flag
	 * and invalidates the area.
	 */
	public void show() {
		super.show();
	}

	/**
	 * Hides the control: Sets the visible flag not visible
	 * and invalidates the area.
	 *
	 * Also, timer needs to be canceled
	 */
	public void hide() {
		hide(true);
	}

	/**
	 * Hides the control: Sets the visible flag not visible
	 * 
	 * Also, timer needs to be canceled
	 * @param render passed on to the super implementation
	 */
	public void hide(boolean render) {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(
				getClass().getName(),
				"###[UI window]###hide()### ",
				(getRect() != null) ? getRect().toString()
				: ("rect is null ##render:" + render + " ##text:" + getText() + "##!currentTimer.equals(Timer.NULL_TIMER):" +
				(currentTimer.equals(Timer.NULL_TIMER) ? "false" : "true")));
		}

		// show() does not restart the timer. Scrolling resumes only through
		// setScrollEnabled(true).
		if (! currentTimer.equals(Timer.NULL_TIMER)) {
			currentTimer.cancel();
		}

		super.hide(render);
	}

	/**
	 * Called when a timer is canceled.
	 *
	 * @param timer	The timer
	 */
	public void timerCanceled(Timer timer) {
		/* NOP */
	}

	protected void renderBackground() {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(
				getClass().getName(),
				"renderBackground()",
				"##[UI window]##" + "(this.background != null):" +
				((background != null) ? "true" : "false") +
				"(this.parent != null):" +
				((parent != null) ? "true" : "false"));
		}

		//No background or no parent
		if ((background == null) || (parent == null)) {
			// Without a background or a parent, nothing is drawn.
			return;
		}

		// A non-origin relative location uses the render overload that takes it. At the origin,
		// the overload without it is used.
		if (!relativeLocation.equals(Point.ORIGIN)) {
			if (customRelativeRect == null) {
				// The extent is one pixel short of the rect each way. Example: a 100x20 rect at
				// (10,5) gives a 99x19 extent at (10,5).
				Rect newRect =
					new Rect(
						this.rect.getX(),
						this.rect.getY(),
						this.rect.getWidth() - 1,
						this.rect.getHeight() - 1);

				background.render(
					(backgroundRelative ? relativeRect : newRect), // extent
					parent.getSurface(), // surface
					newRect.getUpperLeft(), // offset
					relativeLocation, // relative location
					r2dBatchFlag); // r2d batch flag

				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(
						getClass().getName(),
						"renderBackground()",
						"##[UI window]##" + "not ORIGIN" + "##customRelativeRect == null##" +
						(backgroundRelative ? relativeRect.toString() : newRect.toString()) +
						"##Surface:" +
						parent.getSurface().toString() +
						"##newRect.getUpperLeft():" +
						newRect.getUpperLeft().toString() +
						"##relativeLocation:" +
						relativeLocation.toString() +
						"##r2dBatchFlag:" +
						r2dBatchFlag);
				}
			} else {
				// We have a custom rect
				background.render(
					customRelativeRect, // extent
					parent.getSurface(), // surface
					this.rect.getUpperLeft(), // offset
					relativeLocation, // relative location
					r2dBatchFlag); // r2d batch flag

				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(
						getClass().getName(),
						"renderBackground()",
						"##[UI window]##" + "not ORIGIN" + "##customRelativeRect != null##" +
						customRelativeRect.toString() +
						"##Surface:" +
						parent.getSurface().toString() +
						"##rect.getUpperLeft():" +
						this.rect.getUpperLeft().toString() +
						"##relativeLocation:" +
						relativeLocation.toString() +
						"##r2dBatchFlag:" +
						r2dBatchFlag);
				}
			}
		} else {
			Rect newRect =
				new Rect(
					this.rect.getX(),
					this.rect.getY(),
					this.rect.getWidth() - 1,
					this.rect.getHeight() - 1);

			background.render(
				newRect, // extent
				parent.getSurface(), // surface
				newRect.getUpperLeft(), // offset
				r2dBatchFlag); // r2d batch flag

			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(
					getClass().getName(),
					"renderBackground()",
					"##[UI window]##" + "ORIGIN##" +
					newRect.toString() +
					"##Surface:" +
					parent.getSurface().toString() +
					"##newRect.getUpperLeft():" +
					newRect.getUpperLeft().toString() +
					"##r2dBatchFlag:" +
					r2dBatchFlag);
			}
		}
	}

	/**
	 * Called when a timer fires. Shows the next part
	 * of the text while the widget is visible.
	 *
	 * @param timer     The timer
	 */
	public void timerFired(Timer timer) {
		// Ticks while the widget is hidden are ignored and do not advance the piece.
		if (getVisible()) {
			this.currentShow++;

			// Wraps back to the first piece. With three pieces the order is 0, 1, 2, 0.
			if (this.currentShow == textList.size()) {
				this.currentShow = 0;
			}

			super.setText((String) this.textList.get(currentShow));
			render();
		}
	}

	/**
	 * Called when the widget is being disposed.
	 *
	 * Override so that a timer that
	 * may be running will be stopped.
	 */
	public void dispose() {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(
				getClass().getName(),
				"###[UI window]###dispose()### ",
				(getRect() != null) ? getRect().toString()
				: ("rect is null ##text:" + getText() + "##!currentTimer.equals(Timer.NULL_TIMER):" +
				(currentTimer.equals(Timer.NULL_TIMER) ? "false" : "true")));
		}

		// The timer and proxy are released before super.dispose, so no tick reaches a disposed
		// widget.
		if (! currentTimer.equals(Timer.NULL_TIMER)) {
			currentTimer.cancel();
			display.getQueueManager().removeProxy(timerProxy);
			timerProxy = null;
			currentTimer = Timer.NULL_TIMER;
		}

		super.dispose();
	}
}
