/*
 * Draws one menu row: a background bubble, an optional item number, an optional state icon and a
 * scrolling name label, all mirrored horizontally when the skin reverses the UI. onSetLocation
 * must run before onDraw, because it creates the number, icon and name widgets and sets the
 * default name rectangle that onDraw then widens or replaces. onDraw picks bubbles and colours by
 * focus and places each widget relative to the row's draw location. It paints the bubble through
 * drawBubble, which also records the rectangle that contains tests against, and then invalidates
 * the painted area. The hide, show and dispose hooks act only on widgets that currently exist.
 */
package cip.go4;

import cip.g3.r2d.R2d;
import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.ScrollTextWidget;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.Widget;
import cip.g3.r2d.WidgetWindow;
import cip.util.StringUtil;

public class MenuItemDisplay extends ListItemDisplay
{
	/**
	 * Bubble for the unfocused row; onDraw replaces it according to whether an item number is
	 * shown.
	 */
	protected BackgroundIF itemBubble;
	protected BackgroundIF selectedBubble;
	protected BackgroundIF display;
	/**
	 * Bubble actually painted; onDraw sets it to selectedBubble with focus or to itemBubble
	 * without, and also hands it to the icon and name widgets as their background.
	 */
	protected BackgroundIF bubble;
	protected TextWidget itemRef = null;
	protected ScrollTextWidget itemName = null; 
	private WidgetWindow menuWindow;
	private Widget iconPrecedence = null;
	private Widget iconWidget = null;
	/**
	 * Either an AnimatedGraphic or a Resource; its exact class decides which widget type shows it.
	 */
	private Object iconObject = null;
	/**
	 * Set true in onSetLocation when the state is non-zero and getIcon returns an icon for it.
	 */
	protected boolean hasIcon = false;
	private Rect iconRect = new Rect(Skin.RECT_MENU_ITEM_ICON);
	private Rect iconRectRight = new Rect(Skin.RECT_MENU_ITEM_ICON_RIGHT);
	protected Feature feature;
	/**
	 * Rectangle last painted by drawBubble; zero-sized until the first onDraw.
	 */
	private Rect hitLocation = new Rect(0,0,0,0);
	/**
	 * Name rectangle template, reset in onSetLocation and replaced in onDraw for wide icons, a
	 * wide number or precedence rows.
	 */
	protected Rect menuItemName;
	/**
	 * Keeps its value from the previous draw when hasIcon is false.
	 */
	private boolean wideIcon = false;
	private PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
	private PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
	
	
	/**
	 * Read once in the constructor; drives verifyRect mirroring and the x offsets used while
	 * drawing.
	 */
	protected boolean reverseUI = false;
	
	/**
	 * Constructs a MenuItemDisplay using the indicated displayName.
	 */
	public MenuItemDisplay(String displayName, ItemDrawFactoryIF drawFactory, Feature ifeature)
	{
		super(displayName, drawFactory, ifeature);
		feature = ifeature;

		// The cast requires the inherited resourceBundle to be a ModeBundle.
		itemBubble = ((ResourceBundle.ModeBundle) resourceBundle).bubble;
		bubble = ((ResourceBundle.ModeBundle) resourceBundle).bubble;
		selectedBubble = ((ResourceBundle.ModeBundle) resourceBundle).selected;
		display = ((ResourceBundle.ModeBundle) resourceBundle).display;
		
		reverseUI = Skin.isUserInterfaceReversed();
	}

	/**
	 * OVERRIDDEN: always return FALSE
	 */
	public boolean isDisposed()
	{
		return false;
	}

	/**
	 * OVERRIDE - Allow the rendered text to scroll.
	 */
	public boolean isScrollEnable()
	{
		return true;
	}

	public void onDraw()
	{
		DrawInformation di = getDrawInformation();
		Rect wiBubbleRegion = (Rect) di.location;
		menuWindow = (WidgetWindow) di.window;
		
		// Checkbox states pick their icon from focus and check state; any other state takes
		// getIcon for that state.
		if (hasIcon)
		{
			if ((getState() == CheckBoxFeature.CHECKED_STATE.getId()) || (getState() == CheckBoxFeature.UNCHECKED_STATE.getId()))
			{
				if (haveFocus())
				{
					if (getState() == CheckBoxFeature.CHECKED_STATE.getId())
						iconObject = Skin.RESOURCE_ICON_CHECKED_WHITE;
					else
						iconObject = Skin.RESOURCE_ICON_BLANK_BLACK;
				}
				else
				{
					if (getState() == CheckBoxFeature.CHECKED_STATE.getId())
						iconObject = Skin.RESOURCE_ICON_CHECKED;
					else
						iconObject = Skin.RESOURCE_PLK_GENERIC;
				}
			}
			else
			{
				iconObject = getIcon(getState());
			}
			
			// An image wider than the icon widget's current rect moves the widget to the wide-icon
			// rectangle. For example, a 30-pixel image in a 24-pixel rect sets wideIcon, and the
			// name is narrowed below.
			int imageWidth;
			
			if (isAnimatedIcon())
				imageWidth = ((AnimatedGraphic) iconObject).getWidth();
			else
				imageWidth = ((Resource) iconObject).getWidth();
				
			if (iconWidget.getRect().getWidth() < imageWidth)
			{
				wideIcon = true;
				if (isAnimatedIcon())
					iconWidget.setRect(verifyRect(Skin.RECT_MENU_ITEM_WIDE_ICON));
				else
					((GraphicWidget)iconWidget).setRect(verifyRect(Skin.RECT_MENU_ITEM_WIDE_ICON), false);
			}
			else
				wideIcon = false;
		}

		// Keeps the name's x, y and height but takes the width of the wide-icon name rectangle.
		if (wideIcon)
		{
			menuItemName = new Rect(Skin.RECT_MENU_ITEM_NAME_WIDE_ICON);
			Rect r = itemName.getRect();
			itemName.setRect(verifyRect(new Rect(r.getX(), r.getY(), menuItemName.getWidth(), r.getHeight())));
		}
		
		if (showItemNumber() && showWideRef())
			menuItemName = new Rect(verifyRect(Skin.RECT_MENU_ITEM_NAME_WIDE_REF));

		// Works on a copy, so the height growth below leaves menuItemName untouched.
		Rect r = new Rect(menuItemName);

		// With numbering, the number widget joins this window with a normal or wide bubble and
		// rect. Without numbering, all three bubbles become plain images, which the focus choice
		// below then uses.
		if (showItemNumber())
		{
			itemRef.setParent(menuWindow);

			if (showWideRef())
			{
				
				if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
					itemBubble = new Resource("/images/ModeBubbleRefWide_7811.png", R2d.R2D_NO_ALPHA);
				else
					itemBubble = new Resource(Skin.IMAGE_WIDE_REF_BUBBLE, R2d.R2D_NO_ALPHA);
				
				itemRef.setRect(verifyRect(Skin.RECT_MENU_ITEM_WIDE_REF));
			}
			else
			{
				itemBubble = ((ResourceBundle.ModeBundle) resourceBundle).bubble;
				itemRef.setRect(verifyRect(Skin.RECT_MENU_ITEM_REF));
			}
		}
		else
		{
			bubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
			itemBubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
			selectedBubble = new Resource("/images/ModeBubbleSelected.png", R2d.R2D_NO_ALPHA);
		}	
			
		itemName.setParent(menuWindow);

		if (haveFocus())
		{
			bubble = selectedBubble;
			forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_SELECTED_DISABLED;
		}
		else
		{
			bubble = itemBubble;
			forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
		}
		
		// The text must be set before drawBubble, which sizes the row from itemName's measured
		// extent.
		itemName.setText(getLabel());

		Rect b = drawBubble(new Rect(wiBubbleRegion), bubble, menuWindow);
		// Origin for all widgets of the row; its x is 0 in a reversed UI.
		Point p = new Point(reverseUI ? 0 : wiBubbleRegion.getX(), wiBubbleRegion.getY());

		// Grows the name height to fit the text, e.g. a 40-high extent in a 30-high rect gives 40.
		Size size = itemName.getExtent();
		if (size.getY() > r.getHeight())
			r.setHeight(size.getY() + 0);
		else	
			r.setHeight(r.getHeight() + 0);
		
		itemName.setRect(verifyRect(r));

		itemName.setRelativeLocation(p);

		if (showItemNumber())
		{
			itemRef.setText(Integer.toString(itemNumber));
			itemRef.setRelativeLocation(p);
			itemRef.setTextColor(PaletteEntry.WHITE);

			itemRef.show();
			itemRef.render(false);
		}

		if (iconWidget != null)
		{
			// Centres the icon vertically in the bubble: with a bubble height of 40 and an icon
			// height of 24, y = p.y + (40 - 24 - 1)/2 = p.y + 7.
			int y = p.getY()+ (b.getHeight() - iconWidget.getSize().getY() - 1)/2;
			iconWidget.setRelativeLocation(new Point(p.getX(), y));

			// An animated widget also takes the bubble as the background behind its rect; a static
			// widget takes only the graphic.
			if (isAnimatedWidget())
			{
				((AnimatedGraphicWidget)iconWidget).setAG((AnimatedGraphic)iconObject);
				((AnimatedGraphicWidget)iconWidget).setBackgroundRelativeRect(iconWidget.getRelativeRect());
				((AnimatedGraphicWidget)iconWidget).setBackground(bubble);
			}
			else
			{
				((GraphicWidget)iconWidget).setGraphic((Resource)iconObject);
			}

			iconWidget.show();
			iconWidget.render(false);
		}
		
		// A label whose first '-' field is "Precedence" shows its third field as the name. A
		// priority graphic at x 46 is rebuilt on each draw, with the previous one disposed first,
		// and the name takes the wide-icon width.
		if (isPrecedenceList())
		{
			AnimatedGraphic ag;
			
			if (haveFocus())
				ag = Skin.AG_PRIORITY_1_WHITE;
			else
				ag = Skin.AG_PRIORITY_1;
			
			itemName.setText(getPrecedenceLebel());
			
			if (iconPrecedence != null)
				iconPrecedence.dispose();
			
			iconPrecedence = new AnimatedGraphicWidget(this, (WidgetWindow) getDrawInformation().window, new Point(0, 0), 
					ag, Skin.SURFACE_DESKTOP, 0);
			int y = p.getY()+ (b.getHeight() - iconPrecedence.getSize().getY() - 1)/2;
			iconPrecedence.setRelativeLocation(new Point(46, y));

			iconPrecedence.show();
			iconPrecedence.render(false);
			
			menuItemName = new Rect(Skin.RECT_MENU_ITEM_NAME_WIDE_ICON);
			Rect rr = itemName.getRect();
			itemName.setRect(verifyRect(new Rect(rr.getX(), rr.getY(), menuItemName.getWidth(), rr.getHeight())));	
		}
		itemName.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
		
		
		itemName.setBackground(bubble);
		
		// Text scrolls only while the row has focus.
		if (haveFocus() && isScrollEnable())
			itemName.setScrollEnabled(true);
		else
			itemName.setScrollEnabled(false);
		
		itemName.show();
		itemName.render(false);

		// Repaints only the row area that drawBubble returned.
		menuWindow.invalidate(b);
	}
	
	/**
	 * Exact class comparison, so a subclass of AnimatedGraphicWidget counts as not animated.
	 */
	private boolean isAnimatedWidget() 
	{
		if (iconWidget == null)
			return false;
		
		return iconWidget.getClass() == AnimatedGraphicWidget.class;
	}
	
	/**
	 * Exact class comparison; returns false when no icon has been chosen.
	 */
	private boolean isAnimatedIcon() 
	{
		if (iconObject == null)
			return false;
		
		return iconObject.getClass() == AnimatedGraphic.class;
	}
	
	/**
	 * Row height is the larger of the name text height and the no-icon name rect height, and the
	 * width is the bubble image width. x is 22 in a reversed UI and 0 otherwise, and y is the
	 * region's top. Example: text height 20, rect height 36, top 100 gives the rect (0, 100,
	 * width, 36), which is stored in hitLocation and returned.
	 */
	private Rect drawBubble(Rect bubbleRect, BackgroundIF back, WidgetWindow window)
	{
		int height = bubbleRect.getHeight();
		int width = back.getSize().getX();
		int x = reverseUI ? 22 : 0;
		int y = bubbleRect.getTop();
		
		Size size = itemName.getExtent();
		Size textSize = new Size(size.getX(), size.getY() + 0);
		bubbleRect.setY(bubbleRect.getY() + (textSize.getY() > Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight() + 0 ? textSize.getY() : Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight() + 0));
		height = bubbleRect.getTop()-y;		
		
		bubbleRect = new Rect(x, y, width, height);
		hitLocation = new Rect(x, y, width,  height);

		Rect drawRect = new Rect(x, y, width, height);

		Rect rgn = new Rect(Point.ORIGIN, bubbleRect.getSize());
		back.render(rgn, window.getSurface(), bubbleRect.getUpperLeft(), Point.ORIGIN, reverseUI ? 2 : 0, 0);

		bubbleRect.setY(bubbleRect.getY() + rgn.getHeight() - 0);

		rgn.setHeight(0);
		// The second render starts at the bubble image's bottom edge and runs only when the row's
		// bottom is still inside the window's client height.
		rgn.setY(back.getSize().getY() - 0);

		if ((height + y) < window.getClientRect().getHeight())
			back.render(rgn, window.getSurface(), bubbleRect.getUpperLeft(), Point.ORIGIN, reverseUI ? 2 : 0, 0);

		return drawRect;
	}
	
	/**
	 * Returns the indicated drawInformation with the location updated to reflect the minimum required size
	 * for this component. This method is overridden to used measured width and
	 * height of the "data" value rather than a constant.
	 * 
	 * @param drawInformation
	 *            is the area where the item must be drawn
	 * @return the drawInformation updated with the minimum (required) draw location size.
	 */
	public DrawInformation getDrawCompleteInformation(DrawInformation drawInformation)
	{
		Rect area = (Rect) drawInformation.location;
		
		Size theSize;
				
		// Measures with FONT_MENUITEM, using the name widget's text once it exists and the label
		// before that.
		if (itemName != null)
		{
			Size theSz = Skin.FONT_MENUITEM.getExtent(itemName.getText());
			theSize = new Size(theSz.getX(), theSz.getY() + 0);
		}
		else
		{
			theSize = Skin.FONT_MENUITEM.getExtent(getLabel());
		}
		
		// Enforces the name rect height as a minimum; only the height is used below, so the chosen
		// width has no effect on the result.
		if (theSize.getY() < Skin.RECT_MENU_ITEM_NAME.getHeight() + 0)
			if (hasIcon)
				theSize = new Size(Skin.RECT_MENU_ITEM_NAME.getWidth(), Skin.RECT_MENU_ITEM_NAME.getHeight() + 0);
			else
				theSize = new Size(Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(), Skin.RECT_MENU_ITEM_NAME.getHeight() + 0);

		// Changes the passed location in place, moving its y down by the row height.
		area.setY(area.getY() + theSize.getY());

		return drawInformation;
	}

	protected void onFeatureChanged(Feature setFeature)
	{

	}

	protected void itemInitialize()
	{
	}

	/**
	 * Each widget is disposed and nulled, so a later onSetLocation creates it again.
	 */
	protected void itemDispose()
	{
		if (itemRef != null)
		{
			itemRef.dispose();
			itemRef = null;
		}
		if (itemName != null)
		{
			itemName.dispose();
			itemName = null;
		}
		if (iconWidget != null)
		{
			iconWidget.dispose();
			iconWidget = null;
		}
		if (iconPrecedence != null)
		{
			iconPrecedence.dispose();
			iconPrecedence = null;
		}
	}

	public void itemGainFocus()
	{
		// when user focus is on this item.
	}

	public void itemLoseFocus()
	{
		// when user focus is moved off of this item.
	}

	public void invoke()
	{
		// called when the list item is "activated"
		theComponent.activate();
	}

	protected void itemHide()
	{
		if (itemRef != null)
			itemRef.hide(false);
		if (itemName != null)
			itemName.hide(false);
		// An animated icon passes its animation-enabled flag to hide; a static icon passes false.
		if (iconWidget != null)
			iconWidget.hide(isAnimatedWidget() ? ((AnimatedGraphicWidget)iconWidget).isAnimationEnabled() : false);
	}

	protected void itemShow()
	{
		if (itemRef != null)
			itemRef.show();
		if (itemName != null)
			itemName.show();
		if (iconWidget != null)
			iconWidget.show();
	}
	
	/**
	 * Reflects x across the RECT_MODE_DATA width through Skin.mirrorX and keeps y, width and
	 * height.
	 */
	protected Rect mirrorRect(Rect originalRect)
	{
		int refRectMax = Skin.RECT_MODE_DATA.getWidth();
	
		int newX = Skin.mirrorX(originalRect.getX(), originalRect.getWidth(), refRectMax, 0);
			
		return new Rect(newX, originalRect.getY(), originalRect.getWidth(), originalRect.getHeight());
	}
	
	protected Rect verifyRect(Rect r)
	{
		return reverseUI ? mirrorRect(r) : r;
	}
	
	protected void onSetLocation()
	{
		if (itemRef == null)
		{
			// Created once and kept hidden until onDraw shows it with the item number.
			itemRef = new TextWidget(this, null, verifyRect(Skin.RECT_MENU_ITEM_REF), "", 2, 2, PaletteEntry.WHITE, Skin.FONT_MENUITEMNUMBER);
			itemRef.hide(false);
		}
			
		// A non-zero state asks for an icon; a null icon leaves the row without one.
		if (getState() != 0)
		{
			hasIcon = true;
			iconObject = getIcon(getState());
			if (iconObject == null)
				hasIcon = false;
		}

		// Disposes a widget whose kind, animated or static, no longer matches the icon, so it is
		// rebuilt below.
		if (isAnimatedWidget() != isAnimatedIcon())
		{
			if (iconWidget != null)
			{
				iconWidget.dispose();
				iconWidget = null;
			}
		}
		
		if (hasIcon) 
		{
			if (iconWidget == null)
			{
				if (isAnimatedIcon())
				{
					iconWidget = new AnimatedGraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(iconRect).getUpperLeft(), 
							(AnimatedGraphic)iconObject, bubble, 0);
				}
				else
				{
					// Checkbox icons use the right-hand icon rectangle.
					if ((getState() == CheckBoxFeature.CHECKED_STATE.getId()) || (getState() == CheckBoxFeature.UNCHECKED_STATE.getId()))
						iconWidget = new GraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(iconRectRight), 
							(Resource)iconObject, bubble, Point.ORIGIN);
					else
						iconWidget = new GraphicWidget(this, (WidgetWindow) getDrawInformation().window, verifyRect(iconRect), 
							(Resource)iconObject, bubble, Point.ORIGIN);
				}
			}
			else
			{
				// Reusing an animated widget stops its animation; startIconAnimationRender turns
				// it back on.
				if (isAnimatedIcon())
					((AnimatedGraphicWidget)iconWidget).setAnimationEnabled(false);
			}

			iconWidget.hide(false);
		}
		
		menuItemName = new Rect(Skin.RECT_MENU_ITEM_NAME);
		
		if (itemName == null)
		{
			itemName = new ScrollTextWidget(this, null, Skin.RECT_MENU_ITEM_NAME, "", reverseUI ? 0 : 1, 
					2, feature.getEnabled() ? forgroundColor : disabledColor, Skin.FONT_MENUITEM); 
			itemName.hide(false);
		}
	
		// In a reversed UI, the background rects use the unmirrored skin rectangles.
		if (reverseUI)
		{
			if (itemRef != null)
			{
				itemRef.setBackgroundRelativeRect(Skin.RECT_MENU_ITEM_REF);
			}
			
			itemName.setBackgroundRelativeRect(menuItemName);
		}
		
	}
	
	public DrawInformation getDrawCompleteInformation()
	{
		return getDrawCompleteInformation(getDrawInformation());
	}
	
	/**
	 * The location must be a Point; it is tested against the last painted row.
	 */
	public boolean contains(Object location)
	{
		return hitLocation.contains((Point) location);
	}
	
	public void stopIconAnimationRender()
	{
		if (isAnimatedWidget())
			((AnimatedGraphicWidget)iconWidget).setAnimationEnabled(false);
	}
	
	public void startIconAnimationRender()
	{
		if (isAnimatedWidget())
			((AnimatedGraphicWidget)iconWidget).setAnimationEnabled(true);
	}
	
	private boolean isPrecedenceList()
	{
		if (StringUtil.split(getLabel(), '-')[0].equals("Precedence"))
			return true;
		else
			return false;
	}
	
	private String getPrecedenceLebel()
	{
		return StringUtil.split(getLabel(), '-')[2];
	}
}
