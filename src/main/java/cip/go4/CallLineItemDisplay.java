/*
 * Draws one call-history menu entry: the label in a background bubble, an optional item number
 * and, when missed calls are provisioned and the entry's data has a nonzero missed count, a
 * missed-call icon with a "(n)" count. onSetLocation creates the widgets and picks the base name
 * rectangle. onDraw relies on it having run first, because it uses itemName and menuItemName
 * without null checks. onDraw then chooses the bubble and colors by focus, sizes the name, paints
 * the bubble through drawBubble, places the child widgets and invalidates the painted area.
 * itemHide, itemShow and itemDispose act only on widgets that currently exist.
 */
package cip.go4;

import cip.g3.r2d.R2d;
import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.dir.CallHistoryMenu;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ScrollTextWidget;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.Widget;
import cip.g3.r2d.WidgetWindow;
import cip.props.BooleanProperty;
import cip.sys.SystemManager;

public class CallLineItemDisplay extends MenuItemDisplay {

	private TextWidget itemRef = null;

	private ScrollTextWidget itemName = null;

	private WidgetWindow menuWindow;

	private boolean hasMissedIcon = false;

	private TextWidget missedText = null;

	private Widget missedIconWidget = null;
	private Object missedIconObject = null;

	private Rect menuItemName;

	/**
	 * Start as the unselected pair; onDraw switches them by focus, and widgets created later take
	 * whichever pair is current.
	 */
	private PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
	private PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;

	public CallLineItemDisplay(String name, ItemDrawFactoryIF itemDrawFactory,
			Feature f) {
		super(name, itemDrawFactory, f);
		// The icon is kept only when the data has a nonzero lineIndex, the provisioning property
		// is true and missedNum is nonzero. For example, lineIndex 1 and missedNum 3 keeps it,
		// while missedNum 0 or missing data clears it.
		if ((f.getData() != null)
				&& (((CallHistoryMenu.MyData) f.getData()).lineIndex != 0))
			hasMissedIcon = true;

		if (!(((BooleanProperty) SystemManager.getPropertyManager()
				.getProperty("device.callhist.missedcallsprovisioned"))
				.getValue()) || f.getData() == null || ((CallHistoryMenu.MyData) f.getData()).missedNum == 0)
			hasMissedIcon = false;

	}

	public void onDraw() {

		Rect my_rect;
		int iconY;

		DrawInformation di = getDrawInformation();

		my_rect = (Rect) di.location;
		menuWindow = (WidgetWindow) di.window;

		if (hasMissedIcon) {

			// Creates the icon widget here only if onSetLocation did not. It is built with
			// whatever resource missedIconObject held before the focus check below.
			if (missedIconWidget == null) {
				missedIconWidget = new GraphicWidget(this, (WidgetWindow) di.window,
						verifyRect(Skin.RECT_MENU_ITEM_MISSED_ICON),
						(Resource) missedIconObject, /* graphic */
						bubble,
						Point.ORIGIN);

				missedIconWidget.hide(false);

			}

			// Picks the icon resource for the focus state; it is applied to the widget further
			// down, before the icon is rendered.
			if (haveFocus()) {
				missedIconObject = Skin.RESOURCE_ICON_MISSEDCALL_SELECTED;
			} else {
				missedIconObject = Skin.RESOURCE_ICON_MISSEDCALL;
			}

			if (missedText == null) {
				missedText = new TextWidget(this, null,
						verifyRect(Skin.RECT_MENU_ITEM_MISSED_NUM), "",
						((this.reverseUI) ? 0 : 1),
						2,
						((feature.getEnabled()) ? forgroundColor
								: disabledColor),
						Skin.FONT_MENUITEM);
				missedText.hide(false);
			}

		}

		// Works on a copy so the height and width changes below do not accumulate in menuItemName
		// over repeated draws.
		Rect itemNameRect = new Rect(menuItemName);

		// With no item number the bubble images are reloaded as plain bubbles for both states;
		// with one, the inherited bubble images are kept.
		if (showItemNumber()) {

			itemRef.setParent(menuWindow);
		} else {
			bubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
			itemBubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
			selectedBubble = new Resource("/images/ModeBubbleSelected.png",
					R2d.R2D_NO_ALPHA);
		}

		itemName.setParent(menuWindow);

		// choose the border bubble and text colors according to focus
		if (this.haveFocus()) {
			bubble = selectedBubble;
			forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_SELECTED_DISABLED;
		} else {
			bubble = itemBubble;
			forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
		}

		// The label is set before drawBubble and getExtent read the name widget's extent.
		itemName.setText(this.getLabel());

		// drawBubble moves the Y of the rect it gets, so it is given a copy and my_rect stays
		// unchanged for the location below.
		Rect r = drawBubble(new Rect(my_rect), bubble, menuWindow);

		// In reverse UI the children start at x 0, otherwise at the item's x; every child widget
		// below is placed relative to this point.
		Point location = new Point(((!reverseUI) ? my_rect.getX() : 0),
				my_rect.getY());

		// Since iconH is 0, the height becomes the larger of the text height and the base height:
		// 30 against 24 gives 30, and 18 against 24 keeps 24.
		Size exts = itemName.getExtent();

		//iconSize
		int iconH = 0;

		//relatively set itemName Rect.
		if (exts.getY() > itemNameRect.getHeight())
			itemNameRect.setHeight(exts.getY() + iconH);
		else
			itemNameRect.setHeight(itemNameRect.getHeight() + iconH);

		// The name then ends where the icon starts, so with an icon at x 200 and a name at x 40
		// the width is 160.
		if (hasMissedIcon)
			itemNameRect.setWidth(Skin.RECT_MENU_ITEM_MISSED_ICON.getX()
					- itemNameRect.getX());

		itemName.setRect(verifyRect(itemNameRect));

		//set background rect, e.g. bubble.
		if (reverseUI) {
			itemName.setBackgroundRelativeRect(itemNameRect);
		}

		itemName.setRelativeLocation(location);

		if (this.showItemNumber()) {
			itemRef.setText(Integer.toString(itemNumber));

			itemRef.setRelativeLocation(location);
			itemRef.setTextColor(PaletteEntry.WHITE);
			itemRef.show();
			itemRef.render(false);
		}

		//missed icon image and text.
		//at this point set the number on text and draw it.
		if (hasMissedIcon) {
			if (missedIconWidget != null) {

				missedIconWidget.setParent(menuWindow);

				// Centers the icon in the bubble height: y 50, bubble 30 and icon 16 give 50 + (30
				// - 16 - 1) / 2 + 1 = 57.
				iconY = location.getY()
						+ ((r.getHeight()
								- missedIconWidget.getSize().getY() - 1) / 2)
						+ 1;

				missedIconWidget.setRelativeLocation(new Point(
						location.getX(), iconY));

				((GraphicWidget) missedIconWidget).setGraphic((Resource) missedIconObject);

				missedIconWidget.show();
				missedIconWidget.render(false);
			}

			if (missedText != null) {
				missedText.setParent(menuWindow);

				// Reads the count from the feature's data each draw, so a count of 3 shows as
				// "(3)".
				String missed = "(" + ((CallHistoryMenu.MyData) feature.getData()).missedNum
						+ ")";

				missedText.setText(missed);

				missedText.setRelativeLocation(location);

				missedText.setTextColor(((feature.getEnabled()) ? forgroundColor
						: disabledColor));

				missedText.show();
				missedText.render(false);
			}

		}

		itemName.setTextColor(((feature.getEnabled()) ? forgroundColor
				: disabledColor));

		itemName.setBackground(bubble);

		// The label scrolls only while this item has focus and scrolling is enabled.
		if (this.haveFocus() && isScrollEnable()) {
			itemName.setScrollEnabled(true);
		} else
			itemName.setScrollEnabled(false);

		itemName.show();

		itemName.render(false);

		// r is the bubble area returned by drawBubble, so the repaint covers the whole painted
		// entry.
		menuWindow.invalidate(r);

	}

	/**
	 * Draws the item bubble sized to fit the item name.
	 * 
	 * @param bubbleRect
	 *            Location to draw the bubble.
	 * @param bubble
	 *            BackgroundIF drawing surface.
	 * @param window
	 *            WidgetWindow drawing window.
	 * @return the area covered by the bubble.
	 */
	private Rect drawBubble(Rect bubbleRect, BackgroundIF bubble,
			WidgetWindow window) {

		// With bottomHeight at 0, the bubble is as tall as the larger of the label's extent height
		// and the no-icon name height. In reverse UI it is shifted right by leftPorch.
		final int bottomHeight = 0;
		final int leftPorch = 22;
		Rect sourceRect = null;
		Rect lastBubble = null;
		Rect curWindowRect = null;

		int bubbleHeight = bubbleRect.getHeight();
		int bubbleWidth = bubble.getSize().getX();
		int x = (reverseUI) ? leftPorch : 0;
		int y = bubbleRect.getTop();

		Size minimumSize = this.itemName.getExtent();

		//adjust bubbleRect for possible size change
		minimumSize = new Size(minimumSize.getX(), minimumSize.getY()
				+ bottomHeight);
		// Example: start y 50, extent 18 and no-icon height 24 move the rect to y 74, so
		// bubbleHeight is 24. An extent of 30 would give 30.
		if (minimumSize.getY() > (Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight() + bottomHeight))
			bubbleRect.setY(bubbleRect.getY() + minimumSize.getY());
		else
			bubbleRect.setY(bubbleRect.getY()
					+ (Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight() + bottomHeight));
		//new y + new bubbleHeight
		bubbleHeight = (bubbleRect.getTop()) - y;

		// The width is the bubble image's own width, not the item's width.
		Rect resourceRect = new Rect(x, y, bubbleWidth, bubbleHeight);

		lastBubble = new Rect(x, y, bubbleWidth, bubbleHeight);

		curWindowRect = new Rect(x, y, bubbleWidth, bubbleHeight);

		sourceRect = new Rect(Point.ORIGIN, resourceRect.getSize());

		bubble.render(sourceRect, window.getSurface(),
				resourceRect.getUpperLeft(), Point.ORIGIN,
				(reverseUI) ? 2 : 0, 0);

		// Moves to the bottom edge of the drawn part and selects the last bottomHeight rows of the
		// image as the bottom slice.
		resourceRect.setY(resourceRect.getY() + sourceRect.getHeight()
				- bottomHeight);
		sourceRect.setHeight(bottomHeight);
		sourceRect.setY((bubble.getSize().getY() - bottomHeight));

		/*
		 * Check if we need to render this part of the resource on this bubble
		 */
		if ((bubbleHeight + y) < window.getClientRect()
				.getHeight()) {
			bubble.render(sourceRect, window.getSurface(),
					resourceRect.getUpperLeft(), Point.ORIGIN,
					(reverseUI) ? 2 : 0, 0);
		}

		// Returns the drawn area before the bottom-slice shift, as the top-left and size of the
		// bubble.
		return (curWindowRect);
	}

	/**
	 * Nulling each field lets onSetLocation build new widgets, and the null checks in the other
	 * methods skip them, after disposal.
	 */
	protected void itemDispose() {
		if (itemRef != null) {
			itemRef.dispose();
			itemRef = null;
		}
		if (itemName != null) {
			itemName.dispose();
			itemName = null;
		}
		if (missedIconWidget != null) {
			missedIconWidget.dispose();
			missedIconWidget = null;
		}
		if (missedText != null) {
			missedText.dispose();
			missedText = null;
		}
	}

	/**
	 * Null checks are needed because the missed widgets exist only with a missed icon, and every
	 * widget is null after itemDispose.
	 */
	protected void itemHide() {
		if (itemRef != null)
			itemRef.hide(false);
		if (itemName != null)
			itemName.hide(false);

		if (missedIconWidget != null)
			missedIconWidget.hide(false);

		if (missedText != null)
			missedText.hide(false);
	}

	protected void itemShow() {
		if (itemRef != null)
			itemRef.show();

		if (itemName != null)
			itemName.show();

		if (missedIconWidget != null)
			missedIconWidget.show();

		if (missedText != null) {
			missedText.show();
		}
	}

	/**
	 * Creates the widgets onDraw needs. The icon starts with the unselected resource, and the icon
	 * uses the current bubble as its background.
	 */
	protected void onSetLocation() {
		if (itemRef == null) {
			itemRef = new TextWidget(this, null, verifyRect(Skin.RECT_MENU_ITEM_REF), "",
					2, 2,
					PaletteEntry.WHITE, Skin.FONT_MENUITEMNUMBER);
			itemRef.hide(false);
		}

		if (hasMissedIcon) {

			missedIconObject = Skin.RESOURCE_ICON_MISSEDCALL;

			if (missedIconWidget == null) {
				missedIconWidget = new GraphicWidget(this,
						(WidgetWindow) this.getDrawInformation().window,
						verifyRect(Skin.RECT_MENU_ITEM_MISSED_ICON),
						(Resource) missedIconObject, /* graphic */
						bubble,
						Point.ORIGIN);

				missedIconWidget.hide(false);

			}

			//missed text
			if (missedText == null) {
				missedText = new TextWidget(this, null,
						verifyRect(Skin.RECT_MENU_ITEM_MISSED_NUM), "",
						((this.reverseUI) ? 0 : 1),
						2,
						((feature.getEnabled()) ? forgroundColor
								: disabledColor),
						Skin.FONT_MENUITEM);
				missedText.hide(false);
			}

		}

		// With an item number the name uses its usual rect, wide when an icon is shown. Without
		// one the name starts at the item number's position and takes its place.
		if (showItemNumber()) {
			if (this.hasIcon)
				menuItemName = new Rect(Skin.RECT_MENU_ITEM_NAME_WIDE_ICON);
			else
				menuItemName = new Rect(Skin.RECT_MENU_ITEM_NAME);
		} else {
			if (this.hasIcon)
				menuItemName = new Rect(Skin.RECT_MENU_ITEM_REF.getX(),
						Skin.RECT_MENU_ITEM_REF.getY(),
						Skin.RECT_MENU_ITEM_NAME.getWidth(),
						Skin.RECT_MENU_ITEM_NAME.getHeight());
			else
				menuItemName = new Rect(Skin.RECT_MENU_ITEM_REF.getX(),
						Skin.RECT_MENU_ITEM_REF.getY(),
						Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(),
						Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight());
		}

		if (itemName == null) {
			// Created at RECT_MENU_ITEM_NAME; onDraw replaces this rect and its color on every
			// draw.
			itemName = new ScrollTextWidget(this, null,
					Skin.RECT_MENU_ITEM_NAME, "",
					((this.reverseUI) ? 0 : 1),
					2,
					((feature.getEnabled()) ? forgroundColor
							: disabledColor),
					Skin.FONT_MENUITEM);
			itemName.hide(false);
		}

	}
}
