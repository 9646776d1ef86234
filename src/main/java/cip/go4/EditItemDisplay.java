/*
 * A menu row that shows a label followed by the feature's current string value, over a bubble
 * background, with an optional item number and an optional state icon. onSetLocation builds the
 * child widgets lazily, and onDraw then sets their text, colours and positions, paints the bubble
 * through drawBubble and renders them. getDrawCompleteInformation advances the layout position for
 * list boxes, and contains hit-tests against the rectangle recorded by the last drawBubble.
 * onFeatureChanged stores the value and notifies application GUI listeners when a non-empty value
 * changes; onDraw needs onSetLocation to have created itemName and onFeatureChanged to have set
 * value first.
 */
package cip.go4;

import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ScrollTextWidget;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.sys.Interface;
import cip.sys.SystemManager;

/**
 * @see MenuItemDisplay
 */
public class EditItemDisplay extends MenuItemDisplay {

	/**
	 * Set only by onFeatureChanged, to the feature data when it is a String and to "" otherwise,
	 * so it is null until the first feature change.
	 */
	protected String value;

	/**
	 * Item number widget, created in onSetLocation only while showItemNumber() is true.
	 */
	protected TextWidget itemRef;

	protected ScrollTextWidget itemName;

	/**
	 * Exists only while getState() is nonzero; onDraw disposes it and clears it when the state
	 * returns to 0.
	 */
	protected GraphicWidget itemIcon;
	protected BackgroundIF icon;
	protected Rect iconRect = new Rect(Skin.RECT_MENU_ITEM_ICON);
	/**
	 * Bubble area of the last drawBubble call, which contains() tests against.
	 */
	private Rect hitLocation = new Rect(0, 0, 0, 0); 
	/**
	 * Both colours are replaced in onDraw according to focus, before the name text colour is
	 * chosen from them.
	 */
	protected PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
	protected PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
	private BackgroundIF bubble;
	
    public EditItemDisplay (String name, ItemDrawFactoryIF itemDrawFactory,
			       Feature feature) {
	super (name, itemDrawFactory, feature);
    }
	
    public void onDraw (){
    	
    	DrawInformation dI = getDrawInformation();
    	Rect location = (Rect)dI.location;
    	WidgetWindow window = (WidgetWindow)dI.window;
    	Rect temp = new Rect(verifyRect(Skin.RECT_MENU_ITEM_NAME));		
	temp.setHeight (0);
	
	// A nonzero state means an icon: the widget is built once and reparented to the current window
	// on every draw, and getIcon's result is cast to BackgroundIF.
	if (getState () != 0){
	    hasIcon = true;
		icon = (BackgroundIF)getIcon (getState ());
		if (itemIcon == null){
			itemIcon = new GraphicWidget (this,
						      null,
						      verifyRect(iconRect),
						      null,
						      icon,
						      Point.ORIGIN);		
			itemIcon.hide(false);
		}
		itemIcon.setParent(window);
	}else{
		hasIcon = false;
		if(itemIcon != null){itemIcon.dispose ();itemIcon = null;}
			icon = null;
	}
	// The name rectangle is reset on each draw, so any size set elsewhere does not carry over.
	itemName.setRect(verifyRect(Skin.RECT_MENU_ITEM_NAME));
	
	if(showItemNumber()) {
		itemRef.setParent(window);
	} else {
		// Without item numbers, the inherited bubble fields are reloaded with the plain and
		// selected bubble images; with item numbers, the values already held in those fields are
		// used.
		itemBubble = new Resource (Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
		bubble = new Resource (Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
		selectedBubble = new Resource ("/images/ModeBubbleSelected.png", R2d.R2D_NO_ALPHA);
	}
    	itemName.setParent(window);

	// Focus picks the selected bubble and the selected colour pair; these fields feed the
	// background and text colour set further down.
	if (haveFocus ()){
	    bubble = selectedBubble;
	    forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
	    disabledColor = Skin.COLOR_SELECTED_DISABLED;
	}else{
	    bubble = itemBubble;
	    forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
	    disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
	}
	
	// A copy of the location is passed because drawBubble moves the Y of the rectangle it
	// receives, and dI.location must not change during a draw.
	Rect bubbleRect = drawBubble (new Rect(location),bubble, window);
	
	// In the reversed layout, x is pinned to 0 rather than taken from the item location.
	Point position =
	    new Point (reverseUI ? 0 : location.getX (),location.getY ());
	Size size = itemName.getExtent ();
	if(size.getY () != 0)
	    temp.setHeight (Skin.RECT_MENU_ITEM_NAME.getHeight ());
	else
	    temp.setHeight (0);
	
    	if (size.getY () > temp.getHeight ()) temp.setHeight (size.getY ());
	
	if(showItemNumber()) {
		// The number text is set and hidden here, then shown and rendered in white once the name
		// and icon are positioned.
		itemRef.setText (Integer.toString(itemNumber));
    		itemRef.setRelativeLocation (position);	
    		itemRef.hide();
    	}
	String dataString;

	// An empty value shows nothing after the label when the label matches one of three phrases,
	// and phrase 862 otherwise.
	if (value.length() > 0)
	    dataString = value;
	else 
	if (PhraseTags.getPhraseText (218).equals (getLabel ()) ||
	    PhraseTags.getPhraseText (217).equals (getLabel ()) ||
	    PhraseTags.getPhraseText (834).equals (getLabel ()))
	    dataString = "";
	else
	    dataString = PhraseTags.getPhraseText (862);
	
	// For example, label "Volume" with value "5" gives "Volume: 5", or "5 :Volume" in the reversed
	// layout.
	itemName.setText (reverseUI ? dataString + " :" + getLabel () :
			  getLabel () + ": " + dataString);
	
    	itemName.setRelativeLocation (position);	

	    if(itemIcon != null){
		itemIcon.setGraphic (icon);
    		itemIcon.setRelativeLocation (position);
    		itemIcon.show();
		itemIcon.render (false);
    	}
    	
    	
    	if(showItemNumber()) {
    		itemRef.setTextColor (PaletteEntry.WHITE);
    		itemRef.show ();
    		itemRef.render(false);
    	}
    	
	itemName.setTextColor (feature.getEnabled ()?
			       forgroundColor : disabledColor);
	itemName.setBackground(bubble);

	// The name scrolls only when this row has focus and the application in focus is the settings
	// one.
	if (haveFocus() && isSettingsMenuInFocus()) {
	    itemName.setScrollEnabled(true);
	} else {
	    itemName.setScrollEnabled(false);
	}
	itemName.setTextColor (feature.getEnabled () ?
			       forgroundColor : disabledColor);
	itemName.show ();
	itemName.render (false);
	
	// Only the bubble area returned by drawBubble is invalidated, not the whole window.
	window.invalidate (bubbleRect);
    }
    /**
     * Paints the bubble from the top of location, moving location's Y down by the row height. The
     * height is the name extent raised to at least one name-rectangle height, or 0 for an empty
     * extent, plus one more name-rectangle height. With a name rectangle 20 high, an extent of 45
     * gives 65, 10 gives 40 and 0 gives 20. The rectangle is returned and also recorded for
     * hit-testing.
     */
    private Rect drawBubble (Rect location,
			     BackgroundIF bubble,
			     WidgetWindow window){

	int bubbleWidth = bubble.getSize ().getX ();
	// The reversed layout starts the bubble 22 pixels from the left edge.
	int left = reverseUI ? 22 : 0;
	int top = location.getTop ();
	
	Size size = itemName.getExtent ();
	if(size.getY () != 0)
	    size =
		new Size (hasIcon ? Skin.RECT_MENU_ITEM_NAME.getWidth () :
			  Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth (),
			  size.getY () < Skin.RECT_MENU_ITEM_NAME.getHeight () ?
			  Skin.RECT_MENU_ITEM_NAME.getHeight () :
			  size.getY () + 0);
	else
	    size =
		new Size (hasIcon ? Skin.RECT_MENU_ITEM_NAME.getWidth () :
			  Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth (),
			  0);
	location.setY (location.getY () + size.getY () +
		       Skin.RECT_MENU_ITEM_NAME.getHeight ());
	
	int height = location.getTop () - top;
	
	Rect bubbleDest = new Rect (left, top, bubbleWidth, height);
	hitLocation = new Rect (left, top, bubbleWidth, height);
		Rect bubbleDraw = new Rect (left, top, bubbleWidth, height);
	Rect renderRect  =  new Rect (Point.ORIGIN, bubbleDest.getSize ());
	// The whole bubble image, sized to the computed destination, is drawn at its upper left; the
	// reversed layout passes 2 instead of 0 for the fifth argument.
	bubble.render (renderRect, // render rect
		       window.getSurface (), // destination surface
		       bubbleDest.getUpperLeft (), // render location
		       Point.ORIGIN, // source surface location
		       reverseUI ? 2 : 0,
		       0);

	bubbleDest.setY (bubbleDest.getY () + renderRect.getHeight () - 0);
	renderRect.setHeight (0);
	renderRect.setY(bubble.getSize().getY() - 0);

		return bubbleDraw;
    }

    /**
     * Used by windows to dynamically position items in the laying
     * out of elements in a list box.
     */
    public DrawInformation getDrawCompleteInformation (DrawInformation dI){
	// The name extent comes from the widget once it exists; before that, getValue() is measured
	// with the menu font at the width the icon layout leaves.
	Size size;
	Rect location = (Rect)dI.location;
				
	if (itemName != null)
	    size = itemName.getExtent ();
	else
	    {
		size = Skin.FONT_MENUITEM.getExtent (getValue (),
					   hasIcon ? Skin.RECT_MENU_ITEM_NAME.getWidth () :
       					   Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth ());
	    }
	
	if(size.getY () != 0)
	    size =
		new Size (hasIcon ? Skin.RECT_MENU_ITEM_NAME.getWidth () :
			  Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth (),
			  size.getY () < Skin.RECT_MENU_ITEM_NAME.getHeight () ?
			  Skin.RECT_MENU_ITEM_NAME.getHeight () :
			  size.getY () + 0);
	else
	    size =
		new Size (hasIcon ? Skin.RECT_MENU_ITEM_NAME.getWidth () :
			  Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth (),
			  0);

	// The row is advanced by the name height alone: 45 for an extent of 45, 20 for 10 under a
	// 20-high name rectangle, and 0 for an empty extent. dI is changed in place and the same
	// object is returned.
	location.setY (location.getY () + size.getY ());
	return dI;
    }

    /**
     * Notifies every registered GUI listener only when the previous value is non-empty and differs
     * from the new data. "A" to "B" notifies, "" to "B" does not, and the very first call, with
     * value still null, never notifies.
     */
    protected void onFeatureChanged(Feature f) {
		Interface itfs[];
		int count = 0;
		if (value != null && f != null) {
		if (!value.equals("") && 
			!value.equals(f.getData())) {
			/** If value is not empty string and 
			 * value is not the same as recieved, send valueChange 
			 * event
			 */
		itfs = SystemManager.getApplicationManager().getAppGuiLstnrs();
		count = itfs.length;
		for (int i = 0; i < count; i++) {
			((IApplicationGuiListener)itfs[i]).inFocusItemDataChanged();
			}
		}
		}
    	// A null feature or non-String data leaves value as "", never null.
    	if(f != null && f.getData() instanceof String)
    		value = (String)f.getData();
    	else
    		value = "";
	
    }
    protected void itemInitialize(){
	   
    }
    
    /**
     * Clearing the fields lets a later onSetLocation build fresh widgets.
     */
    protected void itemDispose(){
    	if(itemRef != null) {itemRef.dispose();itemRef = null ;}
    	if(itemName != null){itemName.dispose ();itemName = null;}
    	if(itemIcon != null){itemIcon.dispose ();itemIcon = null;}
    }
    
    public void itemGainFocus(){
    	
    }
    
    public void itemLoseFocus(){
    					
    }
    
    protected void itemHide(){
    	if(itemRef != null) itemRef.hide(false);
    	if(itemName != null)itemName.hide(false);
    	if(itemIcon != null)itemIcon.hide (false);
    }
    
    protected void itemShow(){
    	 if(itemRef != null) itemRef.show();
    	 if(itemName != null)itemName.show ();
    	 if(itemIcon != null)itemIcon.show();
    }
	
    /** Make sure we can get current selection.
     */
    public boolean contains (Object location){
	// The location must be a Point or the cast throws; the test uses the bubble of the last draw.
	return hitLocation.contains ((Point)location);
    }
	
    /**
     * Creates only the widgets that are missing. The icon widget may start with a null graphic,
     * since onDraw supplies the current icon through setGraphic.
     */
    protected void onSetLocation () {
    	if(getState () != 0) {
		hasIcon = true;
			if(itemIcon == null){
				itemIcon =
						new GraphicWidget (this,
								null,
								verifyRect(iconRect),
								null,
								icon,
								Point.ORIGIN);		
				itemIcon.hide(false);
			}
    	}
    	if (itemRef == null && showItemNumber()){
    		itemRef = new TextWidget (this,
    				null,
    				verifyRect(Skin.RECT_MENU_ITEM_REF),
    				"",
    				2,
    				2,
    				PaletteEntry.WHITE,
    				Skin.FONT_MENUITEMNUMBER);
    		itemRef.hide(false);
    	}
	
    	if(itemName == null){
    		// The text colour is fixed from the enabled state at creation and set again on every
    		// draw; the text flags take the default ellipsis setting.
    		itemName = new ScrollTextWidget (this,
    				null,
    				verifyRect(Skin.RECT_MENU_ITEM_NAME),
    				"",
    				reverseUI ? 0 : 1,
    				2,
			feature.getEnabled () ? forgroundColor : disabledColor,
    				Skin.FONT_MENUITEM);
			itemName.setTextFlags (R2d.getDefaultEllipsis());
    		itemName.hide(false);
    	}
	
	// reverse them for reverse UI
	if(reverseUI){
	    if(itemRef != null) itemRef.setBackgroundRelativeRect (Skin.RECT_MENU_ITEM_REF);
	    itemName.setBackgroundRelativeRect (Skin.RECT_MENU_ITEM_NAME);		
	}
    }

    public String getValue() {
	return value;
    }

	/**
	 * @return true if the settings application is in focus
	 */
    private boolean isSettingsMenuInFocus() {

	// Matches the exact short name "settings".
	String appName = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();

	if (appName.equals("settings")) {

	    return true;
	}

	return false;
    }
    
}
