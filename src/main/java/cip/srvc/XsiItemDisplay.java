/*
 * Menu item display that splits its label at "\n" into up to three text rows, each drawn by its
 * own scrolling text widget over a bubble image beside the item number. The constructor parses the
 * label once through initializeName, which fixes labelLines and the three row texts. onSetLocation
 * then creates the widgets that row count needs, and onDraw lays them out, picks bubble images by
 * row count and focus, renders everything and invalidates the bubble area.
 * getDrawCompleteInformation advances the shared draw location past this item. onDraw uses the row
 * widgets without null checks, so onSetLocation must run first for multi-row labels.
 */
package cip.srvc;

import cip.g3.r2d.R2d;
import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.comp.ComponentFeature;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ScrollTextWidget;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.go4.MenuItemDisplay;
import cip.logger.Level;

import java.util.ArrayList;

/**
 * Menu item whose label may be split by "\n" into up to three lines.
 */
public class XsiItemDisplay
extends MenuItemDisplay {

	/**
	 * Created by onSetLocation only when labelLines is 2 or 3; otherwise it stays null, and
	 * itemDispose sets it back to null.
	 */
	protected ScrollTextWidget secondLineWidget = null;
	/**
	 * Exists only for three-row labels; onDraw disposes it and sets it to null when it folds a
	 * three-row label into two rows.
	 */
	protected ScrollTextWidget thirdLineWidget = null;
	/**
	 * Row texts filled by initializeName; label parts beyond the last row are appended to it with
	 * no separator.
	 */
	String firstLineText = "";
	String secondLineText = "";
	String thirdLineText = "";
	/**
	 * Taken from the draw information on every onDraw and used as parent window for all widgets.
	 */
	private WidgetWindow menuWindow;
	/**
	 * Reassigned from focus on every onDraw; the initial unselected values colour any widget that
	 * onSetLocation creates before the first draw.
	 */
	private PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
	private PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
	public static final int LABEL_IN_DEFAULT_LINE = 1;
	public static final int LABLE_IN_TWO_LINES = 2;
	public static final int LABLE_IN_THREE_LINES = 3;
	/**
	 * Ranges over 1 to 3 and decides which row widgets exist, which bubble images are loaded and
	 * how far getDrawCompleteInformation moves down.
	 */
	private int labelLines = LABEL_IN_DEFAULT_LINE;
	/**
	 * True only when the feature is a ComponentFeature with a non-empty prompt.
	 */
	private boolean isWithPrompt = false;

	/**
	 * Constructor takes a text String and a Feature delegate.
	 * @param label a String for the menuItem's label.
	 * @param itemDrawFactory the factory used to draw the item.
	 * @param delegate a Feature object to which calls are dispatched
	 *    to implement the menu item.
	 */
	public XsiItemDisplay(String label, ItemDrawFactoryIF itemDrawFactory,
		Feature delegate) {
		// initializeName runs after super so that getLabel and getFeature already hold the values
		// passed in.
		super(label, itemDrawFactory, delegate);
		initializeName();
	}

	/**
	 * draws the item number, the label lines and the bubble;
	 */
	public void onDraw() {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
				"onDraw", "WH_DBG1117078:############ onDraw begin");
		}
		// The location is cast to Rect and serves both as bubble area and as origin for every
		// widget placed below.
		DrawInformation drawInfo = this.getDrawInformation();
		Rect textExpose = (Rect)(drawInfo.location);
		menuWindow = (WidgetWindow)(drawInfo.window);
		// The wide rectangles replace menuItemName before the three row frames are copied from it,
		// so all rows get the wide width.
		if (showWideRef()) {
			menuItemName = new Rect(verifyRect(Skin.RECT_MENU_ITEM_NAME_WIDE_REF));
			itemRef.setRect(verifyRect(Skin.RECT_MENU_ITEM_WIDE_REF));
		}

		// Each row gets its own copy of the name rectangle so that its height can grow
		// independently.
		Rect widgetFrame = new Rect(menuItemName);
		Rect widgetFrame2 = new Rect(menuItemName);
		Rect widgetFrame3 = new Rect(menuItemName);

		itemRef.setParent(menuWindow);

		// first item with a prompt shows at most two lines;
		if (itemNumber == 1 && isWithPrompt &&
			labelLines == LABLE_IN_THREE_LINES) {
			labelLines = LABLE_IN_TWO_LINES;
			if (thirdLineWidget != null) {
				thirdLineWidget.dispose();
				thirdLineWidget = null;
			}
			// move the thirdLineText to the secondLineText
			secondLineText += thirdLineText;
			thirdLineText = "";
		}
		// Multi-row labels use fixed taller bubble images; a single row picks the wide or normal
		// reference bubble depending on showWideRef and the model.
		if (labelLines == LABLE_IN_TWO_LINES) {
			bubble = new Resource("/images/ModeDirBubbleRef.png", R2d.R2D_NO_ALPHA);
			itemBubble = new Resource("/images/ModeDirBubbleRef.png", R2d.R2D_NO_ALPHA);
			selectedBubble = new Resource(
				"/images/ModeDirBubbleSelectedArrow.png", R2d.R2D_NO_ALPHA);

		} else if (labelLines == LABLE_IN_THREE_LINES) {
			bubble = new Resource("/images/ModeBubbleRef3.png",
				R2d.R2D_NO_ALPHA);
			itemBubble = new Resource("/images/ModeBubbleRef3.png",
				R2d.R2D_NO_ALPHA);
			selectedBubble = new Resource(
				"/images/ModeBubbleSelectedArrow3.png", R2d.R2D_NO_ALPHA);

		} else {
			if (showWideRef()) {
				if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
					bubble =
						new Resource("/images/ModeBubbleRefWide_7811.png",
							R2d.R2D_NO_ALPHA);
					itemBubble =
						new Resource("/images/ModeBubbleRefWide_7811.png",
							R2d.R2D_NO_ALPHA);
				} else {
					bubble =
						new Resource(Skin.IMAGE_WIDE_REF_BUBBLE,
				          R2d.R2D_NO_ALPHA);
					itemBubble =
						new Resource(Skin.IMAGE_WIDE_REF_BUBBLE,
				          R2d.R2D_NO_ALPHA);
				}
			} else {
				bubble =
					new Resource(Skin.IMAGE_REF_BUBBLE, R2d.R2D_NO_ALPHA);
				itemBubble =
					new Resource(Skin.IMAGE_REF_BUBBLE, R2d.R2D_NO_ALPHA);
			}
			selectedBubble = new Resource(Skin.IMAGE_ARROW_SELECTED,
				R2d.R2D_NO_ALPHA);
		}

		// The number widget shows the item number as plain digits, e.g. 3 gives "3".
		itemRef.setText(Integer.toString(itemNumber));
		itemName.setParent(menuWindow);
		itemName.setText(firstLineText);
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
				"onDraw", "WH_DBG1117078:############ firstLineText=" +
				firstLineText);
		}

		// These widgets must already exist, which depends on onSetLocation having run with the
		// same labelLines.
		if (labelLines == LABLE_IN_TWO_LINES) {
			secondLineWidget.setParent(menuWindow);
			secondLineWidget.setText(secondLineText);
		} else if (labelLines == LABLE_IN_THREE_LINES) {
			secondLineWidget.setParent(menuWindow);
			thirdLineWidget.setParent(menuWindow);
			secondLineWidget.setText(secondLineText);
			thirdLineWidget.setText(thirdLineText);
		}

		// bubble and colors depend on focus
		if (haveFocus()) {
			// itemBubble keeps the unfocused image, so losing focus can swap bubble back without
			// reloading.
			bubble = selectedBubble;
			forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_SELECTED_DISABLED;
		} else {
			bubble = itemBubble;
			forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
		}

		// A copy is passed so textExpose keeps its origin; the returned rectangle is invalidated
		// at the end.
		Rect bubbles = drawBubble(new Rect(textExpose), bubble, menuWindow);

		// Rows stack by multiples of MENU_ITEM_SEC_LINE_NAME_Y_OFFSET: with y 100 and offset 20,
		// rows sit at 100, 120 and 140; reverseUI pins x to 0.
		Point ref_origin = new Point(reverseUI ? 0 : textExpose.getX(),
			textExpose.getY());
		Point label_origin = new Point(reverseUI ? 0 : textExpose.getX(),
				textExpose.getY() +
				Skin.MENU_ITEM_SEC_LINE_NAME_Y_OFFSET);
		Point label_origin3 = new Point(reverseUI ? 0 : textExpose.getX(),
				textExpose.getY() +
				Skin.MENU_ITEM_SEC_LINE_NAME_Y_OFFSET * 2);
		// A frame grows to the text height when the text is taller and never shrinks below the
		// skin height.
		Size size = itemName.getExtent();
		if (size.getY() > widgetFrame.getHeight()) {
			widgetFrame.setHeight(size.getY() + 0);
		} else {
			widgetFrame.setHeight(widgetFrame.getHeight() + 0);
		}
		if (labelLines > 1) {
			Size size2 = secondLineWidget.getExtent();
			if (size2.getY() > widgetFrame2.getHeight()) {
				widgetFrame2.setHeight(size2.getY() + 0);
			} else {
				widgetFrame2.setHeight(widgetFrame2.getHeight() + 0);
			}
			if (labelLines == LABLE_IN_THREE_LINES) {
				Size size3 = thirdLineWidget.getExtent();
				if (size3.getY() > widgetFrame3.getHeight()) {
					widgetFrame3.setHeight(size3.getY() + 0);
				} else {
					widgetFrame3.setHeight(widgetFrame3.getHeight() + 0);
				}
			}
		}

		itemRef.setRelativeLocation(ref_origin);

		itemRef.setTextColor(PaletteEntry.WHITE);

		// The same enabled check colours every row, so a disabled feature greys all of them at
		// once.
		itemName.setTextColor(feature.getEnabled() ?
			forgroundColor : disabledColor);

		itemName.setBackground(bubble);
		itemName.setRect(verifyRect(widgetFrame));
		// The first row shares ref_origin with the number widget.
		itemName.setRelativeLocation(ref_origin);

		if (labelLines > 1) {
			secondLineWidget.setTextColor(feature.getEnabled() ?
				forgroundColor : disabledColor);
			secondLineWidget.setBackground(bubble);
			secondLineWidget.setRect(verifyRect(widgetFrame2));
			secondLineWidget.setRelativeLocation(label_origin);
			if (labelLines == LABLE_IN_THREE_LINES) {
				thirdLineWidget.setTextColor(feature.getEnabled() ?
					forgroundColor : disabledColor);
				thirdLineWidget.setBackground(bubble);
				thirdLineWidget.setRect(verifyRect(widgetFrame3));
				thirdLineWidget.setRelativeLocation(label_origin3);
			}
		}

		// Rows scroll only while the item has focus and scrolling is enabled; otherwise scrolling
		// is switched off, so a row that loses focus stops.
		if (haveFocus() && isScrollEnable()) {
			itemName.setScrollEnabled(true);
			if (labelLines > 1) {
				secondLineWidget.setScrollEnabled(true);
				if (labelLines == LABLE_IN_THREE_LINES) {
					thirdLineWidget.setScrollEnabled(true);
				}
			}
		} else {
			itemName.setScrollEnabled(false);
			if (labelLines > 1) {
				secondLineWidget.setScrollEnabled(false);
				if (labelLines == LABLE_IN_THREE_LINES) {
					thirdLineWidget.setScrollEnabled(false);
				}
			}
		}

		itemRef.show();
		itemRef.render(false);
		itemName.show();
		itemName.render(false);
		if (labelLines > 1) {
			secondLineWidget.show();
			secondLineWidget.render(false);
			if (labelLines == LABLE_IN_THREE_LINES) {
				thirdLineWidget.show();
				thirdLineWidget.render(false);
			}
		}
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
				"onDraw", "WH_DBG1117078:############ draw MenuItem");
		}
		// Only the bubble area returned by drawBubble is marked for repaint.
		menuWindow.invalidate(bubbles);
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
				"onDraw", "WH_DBG1117078:############ onDraw end");
		}
	}

	/**
	 * creates the missing widgets for the reference and the label lines;
	 */
	protected void onSetLocation() {
		// The superclass handles its part first; menuItemName then goes back to the normal
		// rectangle, which onDraw may swap for the wide one.
		super.onSetLocation();
		if (itemRef == null) {
			itemRef = new TextWidget(this, null,
				verifyRect(Skin.RECT_MENU_ITEM_REF), "",
				2, 2,
				PaletteEntry.WHITE, Skin.FONT_MENUITEMNUMBER);
			itemRef.hide(false);
		}
		menuItemName = new Rect(Skin.RECT_MENU_ITEM_NAME);

		// Existing widgets are reused, so repeated location changes do not stack new widgets.
		if (itemName == null) {
			itemName = new ScrollTextWidget(this, null,
				Skin.RECT_MENU_ITEM_NAME,
				"",
				reverseUI ? 0 : 1,
					2,
				feature.getEnabled() ? forgroundColor : disabledColor,
					Skin.FONT_MENUITEM);
			itemName.hide(false);
		}

		// Widgets are created to match labelLines; a single-row label creates no row widgets at
		// all.
		if (labelLines == LABLE_IN_THREE_LINES) {
			if (thirdLineWidget == null) {
				thirdLineWidget = new ScrollTextWidget(this, null,
					Skin.RECT_MENU_ITEM_NAME,
					"",
					reverseUI ? 0 : 1,
						2,
						feature.getEnabled() ? forgroundColor : disabledColor,
					Skin.FONT_MENUITEM);
				thirdLineWidget.hide(false);
			}
			if (secondLineWidget == null) {
				secondLineWidget = new ScrollTextWidget(this, null,
					Skin.RECT_MENU_ITEM_NAME,
					"",
					reverseUI ? 0 : 1,
						2,
					feature.getEnabled() ? forgroundColor : disabledColor,
					Skin.FONT_MENUITEM);
				secondLineWidget.hide(false);
			}
		} else if (labelLines == LABLE_IN_TWO_LINES) {
			if (secondLineWidget == null) {
				secondLineWidget = new ScrollTextWidget(this, null,
					Skin.RECT_MENU_ITEM_NAME,
					"",
					reverseUI ? 0 : 1,
						2,
					feature.getEnabled() ? forgroundColor : disabledColor,
					Skin.FONT_MENUITEM);
				secondLineWidget.hide(false);
			}
		}
	}

	/**
	 * override getDrawCompleteInformation() from MenuItem;
	 * moves the location below this item;
	 */
	public DrawInformation getDrawCompleteInformation(
		DrawInformation drawInfo) {
		// bounds is the same object held by drawInfo, so moving it changes the caller's location
		// and the same drawInfo is returned.
		Rect bounds = (Rect)(drawInfo.location);
		Size size;
		// Before widgets exist, the whole label, newlines included, is measured; afterwards only
		// the first row text is measured.
		if (itemName != null) {
			Size size1 = Skin.FONT_MENUITEM.getExtent(itemName.getText());
			size = new Size(size1.getX(),
				size1.getY() + 0);
		} else {
			size = Skin.FONT_MENUITEM.getExtent(getLabel());
		}
		// Text shorter than the name rectangle is raised to a fixed height: with a 30-pixel
		// rectangle, one or two rows advance 30 and three rows advance 60.
		if (size.getY() < Skin.RECT_MENU_ITEM_NAME.getHeight() + 0) {
			if (labelLines == LABLE_IN_TWO_LINES) {
				size = hasIcon ?
					new Size(Skin.RECT_MENU_ITEM_NAME.getWidth(),
							Skin.RECT_MENU_ITEM_NAME.getHeight() +
							0) :
							new Size(Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(),
								Skin.RECT_MENU_ITEM_NAME.getHeight() +
									0);
			} else if (labelLines == LABLE_IN_THREE_LINES) {
				size =
					hasIcon ?
							new Size(Skin.RECT_MENU_ITEM_NAME.getWidth(),
								Skin.RECT_MENU_ITEM_NAME.getHeight() * 2 +
							0) :
							new Size(Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(),
								Skin.RECT_MENU_ITEM_NAME.getHeight() * 2 +
							0);
			} else {
				size = hasIcon ?
					new Size(Skin.RECT_MENU_ITEM_NAME.getWidth(),
						Skin.RECT_MENU_ITEM_NAME.getHeight() +
						0) :
						new Size(Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(),
							Skin.RECT_MENU_ITEM_NAME.getHeight() +
								0);
			}
		}
		// Only Y moves; the computed width is not applied.
		bounds.setY(bounds.getY() + size.getY());
		return drawInfo;
	}

	/**
	 * nothing to do on focus gain;
	 */
	public void itemGainFocus() {
	}

	/**
	 * disposes the widgets and resets the label state;
	 */
	protected void itemDispose() {
		// Each widget is disposed and set to null so a later onSetLocation builds fresh ones.
		if (itemRef != null) {
			itemRef.dispose();
			itemRef = null;
		}
		if (itemName != null) {
			itemName.dispose();
			itemName = null;
		}
		if (secondLineWidget != null) {
			secondLineWidget.dispose();
			secondLineWidget = null;
		}
		if (thirdLineWidget != null) {
			thirdLineWidget.dispose();
			thirdLineWidget = null;
		}
		// initializeName runs only from the constructor, so after this reset the label rows are
		// not parsed again.
		firstLineText = "";
		secondLineText = "";
		thirdLineText = "";
		labelLines = LABEL_IN_DEFAULT_LINE;
		isWithPrompt = false;
	}

	/**
	 * hides all widgets;
	 */
	protected void itemHide() {
		// Null checks let hiding run before onSetLocation or after itemDispose.
		if (itemRef != null) {
			itemRef.hide(false);
		}
		if (itemName != null) {
			itemName.hide(false);
		}
		if (secondLineWidget != null) {
			secondLineWidget.hide(false);
		}
		if (thirdLineWidget != null) {
			thirdLineWidget.hide(false);
		}
	}

	/**
	 * shows all widgets;
	 */
	protected void itemShow() {
		// Only widgets that currently exist are shown, so a single-row item shows just the number
		// and first row.
		if (itemRef != null) {
			itemRef.show();
		}
		if (itemName != null) {
			itemName.show();
		}
		if (secondLineWidget != null) {
			secondLineWidget.show();
		}
		if (thirdLineWidget != null) {
			thirdLineWidget.show();
		}
	}

	/**
	 * override invoke() from MenuItem;
	 * activates the component;
	 */
	public void invoke() {
	    // Activates the inherited theComponent directly.
	    theComponent.activate();
	}

	/**
	 * string split by "\n";
	 */
	public String[] subItemName(String s) {
		// Each newline is deleted once its segment is taken, so the next search starts with it
		// gone: "a\nb\nc" gives "a", "b", "c"; "a\n\nb" gives "a", "", "b"; a trailing newline
		// adds no empty part.
		ArrayList listString = new ArrayList();
		StringBuffer sb = new StringBuffer(s);
		int first = 0;
		int second = sb.indexOf("\n");
		while (second >= 0) {
			listString.add(sb.substring(first, second));
			// Deleting shifts the rest left by one, so the next segment begins at the old newline
			// index.
			sb.deleteCharAt(second);
			first = second;
			second = sb.indexOf("\n");
		}
		// Adds the text after the last newline only when some remains.
		if (first < sb.length()) {
			listString.add(sb.substring(first, sb.length()));
		}
		String[] itemString = new String[listString.size()];
		for (int i = 0; i < itemString.length; i++) {
			itemString[i] = (String)listString.get(i);
		}
		return itemString;
	}

	/**
	 * renders the bubble at the given bounds and returns its frame;
	 */
	private Rect drawBubble(Rect bounds, BackgroundIF bubble,
		WidgetWindow widgetWindow) {
		// Height comes from the given bounds and width from the bubble image; x is 0, or 22 under
		// reverseUI.
		int bubble_height = bounds.getHeight();
		int bubble_width = bubble.getSize().getX();
		int bubble_x = reverseUI ? 22 : 0;
		int bubble_y = bounds.getTop();
		Rect widgetFrame = new Rect(bubble_x, bubble_y, bubble_width,
			bubble_height);
		Rect bubbles = new Rect(bubble_x, bubble_y, bubble_width,
			bubble_height);
		Rect axis = new Rect(Point.ORIGIN, widgetFrame.getSize());
		Point axisPoint = widgetFrame.getUpperLeft();
		// The first pass renders the image over the frame at the frame's upper-left corner.
		bubble.render(axis, widgetWindow.getSurface(), axisPoint,
			Point.ORIGIN, reverseUI ? 2 : 0, 0);
		// The frame moves below the first pass, and axis becomes a zero-height strip starting at
		// the image's bottom edge.
		widgetFrame.setY(widgetFrame.getY() + axis.getHeight());
		axis.setHeight(0);
		axis.setY(bubble.getSize().getY());
		// The second pass runs only when the bubble ends above the bottom of the window client
		// area.
		if (bubble_height + bubble_y <
			widgetWindow.getClientRect().getHeight()) {
			bubble.render(axis, widgetWindow.getSurface(),
				widgetFrame.getUpperLeft(), Point.ORIGIN,
				reverseUI ? 2 : 0, 0);
		}
		return bubbles;
	}

	/**
	 * splits the label into the line texts;
	 */
	private void initializeName() {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
				"initializeName", "WH_DBG1117078:############ " +
				"initializeName begin");
		}
		// The prompt is read before the early return, so isWithPrompt is set even for an empty
		// label.
		String promptString = "";
		if (getFeature() instanceof ComponentFeature) {
			promptString =
				((ComponentFeature)getFeature()).getPrompt();
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(this.getClass().getName(),
					"initializeName", "WH_DBG1117078:############ " +
					"promptString=" + promptString);
			}
			if (!promptString.equals("")) isWithPrompt= true;
		}
		// A null or empty label keeps one row with empty text.
		if (getLabel() == null || getLabel().equals("")) return;
		String[] subString = subItemName(getLabel());
		int length = subString.length;
		if (length <= 0) return;
		firstLineText = subString[0];
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
				"initializeName", "WH_DBG1117078:############ " +
				"firstLineText=" + firstLineText);
		}
		// A single part keeps LABEL_IN_DEFAULT_LINE.
		if (length == 2) {
			secondLineText = subString[1];
			labelLines = LABLE_IN_TWO_LINES;
		} else if (length >= 3) {
			// first item with a prompt joins the rest into the second line;
			// otherwise the rest is joined into the third line;
			int i = 0;
			// Example: "A\nB\nC\nD" gives "A" and "BCD" for the first item with a prompt;
			// otherwise it gives "A", "B", "CD".
			if (itemNumber == 1 && isWithPrompt) {
				for (i = 1; i < length; i++) {
					secondLineText += subString[i];
				}
				labelLines = LABLE_IN_TWO_LINES;
			} else {
				secondLineText = subString[1];
				for (i = 2; i < length; i++) {
					thirdLineText += subString[i];
				}
				labelLines = LABLE_IN_THREE_LINES;
			}
		}
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(this.getClass().getName(),
				"initializeName", "WH_DBG1117078:############ " +
				"initializeName end");
		}
	}

	/**
	 * Returns the current row count, which onDraw may have lowered from three to two.
	 */
	public int getLabelLines() {
		return labelLines;
	}

	public boolean isWithPrompt() {
		return isWithPrompt;
	}
}
