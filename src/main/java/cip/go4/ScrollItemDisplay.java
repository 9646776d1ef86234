/*
 * Draws one menu row: a label and a value inside a bubble, with an optional item number and a
 * trailing secure, certified or checked icon. When the row has focus, the settings or phoneinfo
 * application is in focus, and the label plus value is wider than the row, the row shows the text
 * in row-width pages and advances them on a timer. onSetLocation creates the widgets and timer,
 * and onFeatureChanged stores the value; both must run before onDraw, which dereferences the
 * widgets and the value without null checks. On each draw, checkScrollCount chooses between the
 * static layout and the paging path (checkScrollText, scrollRender, timerFired). drawBubble also
 * records the hit area that contains tests.
 */
package cip.go4;

import cip.app.Application;
import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.Widget;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.sec.CertificateFeature;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.SystemManager;
import cip.sys.Timer;

import java.util.ArrayList;

/**
 * Acts as the timer listener for its own page timer; the timer is cancelled before each static
 * redraw and in itemHide and itemDispose.
 */
public class ScrollItemDisplay extends MenuItemDisplay implements ITimerListener	
{
	/**
	 * Starts null and is set only by onFeatureChanged, to the feature data when that data is a
	 * String and to "" otherwise.
	 */
	protected String value;			// the "value" for this element
	protected TextWidget itemRef;
	protected TextWidget itemName;
	protected TextWidget itemValue;
	protected TextWidget extendText;
	protected BackgroundIF bubble;
	/**
	 * Stays empty until drawBubble sets it to the drawn bubble's area, so contains returns false
	 * for rows never drawn.
	 */
	private Rect hitLocation = new Rect(0,0,0,0);
	
	protected PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
	protected PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
    /**
     * Area for the label and value text; onDraw rebuilds it on every draw depending on the item
     * number and the tail icon.
     */
    protected Rect menuItemRect = new Rect(Skin.RECT_MENU_ITEM_NAME);
    protected Timer myTimer = Timer.NULL_TIMER;
    protected ITimerListener.Proxy timerEventProxy = null;
	protected static final int TWO_SECOND = 2500;

    /**
     * Number of extra pages: total text width divided by the row width, rounded down, so 0 means
     * everything fits on one line.
     */
    protected int scrollCount = 0;
    protected int scrollNameCount = 0;
    protected int scrollValueCount = 0;
    protected boolean scrollName = false;
    protected boolean scrollValue = false;
	/**
	 * String pages built by checkScrollText; scrollRender reads the entry at index currentShow.
	 */
	protected ArrayList textList = new ArrayList();
	/**
	 * Index of the page on show; timerFired cycles it from 0 to scrollCount, and a static draw
	 * resets it to 0.
	 */
	protected int currentShow = 0;
	/**
	 * Position of the row in the window, passed to every widget as its relative location; it is 0
	 * on x for right-to-left layouts.
	 */
	protected Point offset;
	protected WidgetWindow menuWindow;
	protected boolean hasSecureIcon = false;

	protected Widget tailIconWidget;
	protected Object tailIconObject = null;
	
	public ScrollItemDisplay(String id, ItemDrawFactoryIF idf, Feature pf)
	{
		super(id, idf, pf);
	}
	
	public void onDraw()
	{	 	
		
		// Refreshes hasSecureIcon and tailIconObject from the current state and focus before the
		// layout depends on them.
		getIconOrTailIcon();
		
		if(hasSecureIcon && tailIconWidget == null)
		{
			tailIconWidget = new AnimatedGraphicWidget
			(this, null, verifyRect(Skin.RECT_MENU_ITEM_ICON_SECURE).getUpperLeft(), (AnimatedGraphic)tailIconObject, bubble, 0);
		}
		
		// Rows without an item number use the plain bubble and start the text at the number
		// column, sized like a row without an icon.
		if(!this.showItemNumber())
		{
			// bubble changes
			itemBubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
			bubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
			menuItemRect = new Rect(new Rect(Skin.RECT_MENU_ITEM_REF.getX(), Skin.RECT_MENU_ITEM_REF.getY(),
							Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth(), Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight()));
		}
		else
		{
			menuItemRect = new Rect(Skin.RECT_MENU_ITEM_NAME);
		}
		
		if(hasSecureIcon)
		{
			// Shrinks the text area by 20 so the text stops before the trailing icon.
			menuItemRect.setWidth(menuItemRect.getWidth()- 20);
		}	
		
		String labelString = getLabel();				// the label string
        String valueString = "";				// the value string
       
        // A non-empty value is shown as is; labels matching one of four phrases get no value, and
        // any other label gets a default phrase as its value.
        if (value.length() > 0)
		{
	        valueString = value;
		}
		else if(getLabel().equals(PhraseTags.getPhraseText(218)) ||
				getLabel().equals(PhraseTags.getPhraseText(217)) ||
				getLabel().equals(PhraseTags.getPhraseText(834)) ||
				getLabel().equals(PhraseTags.getPhraseText(1520)))
		{
			valueString = "";
		}
		else
		{
	    	valueString = PhraseTags.getPhraseText(862);
		}
		// The label always gets a trailing separator; right-to-left text is wrapped in the Unicode
		// right-to-left embedding and pop-directional-formatting marks.
		if(labelString.endsWith(":"))
		{
		//if label ends with a colon, don't add another one
			labelString = reverseUI ? "\u202b" + labelString + " " + "\u202c" : labelString + " ";
		}
		else
		{
			labelString = reverseUI ? "\u202b" + labelString + ": " + "\u202c"  : labelString + ": ";
		}
		//call forwarding numbers show right after the colon, not at the right end
		if ((getLabel().equals(PhraseTags.getPhraseText(974)))
			||(getLabel().equals(PhraseTags.getPhraseText(976)))
			||(getLabel().equals(PhraseTags.getPhraseText(978)))
			||(getLabel().equals(PhraseTags.getPhraseText(981)))
			||(getLabel().equals(PhraseTags.getPhraseText(982))))
		{
				//to make numbers appear correctly, add only the direction trailer after the value
			valueString = reverseUI ? valueString + "\u202c" : valueString;
		}
		else
	        valueString = reverseUI ? "\u202b" + valueString + "\u202c" : valueString;
		
		// Sets scrollCount; 0 selects the static layout below, and a positive count with the right
		// focus selects paging.
		checkScrollCount(labelString, valueString); 
		
   		if(scrollCount == 0)
		{
			DrawInformation item = getDrawInformation();
			Rect itemRect = (Rect)item.location;
			menuWindow = (WidgetWindow)item.window;
			
			itemName.setParent(menuWindow);
			itemValue.setParent(menuWindow);
			
			// Focus picks the selected bubble and colours; the disabled colour is used when the
			// feature is not enabled.
			if (haveFocus() == true)
			{
				bubble = this.selectedBubble;
				forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
				disabledColor = Skin.COLOR_SELECTED_DISABLED;
			}
			else
			{
				bubble = this.itemBubble;
				forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
				disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
			}
			Rect oldRect = drawBubble(new Rect(itemRect), bubble, menuWindow);
			
			offset = new Point(reverseUI ? 0 : itemRect.getX(), itemRect.getY());
			
			if(showItemNumber())					
			{
				itemRef.setParent(menuWindow);
				itemRef.setText(Integer.toString(itemNumber));
				itemRef.setRelativeLocation(offset);
				itemRef.setTextColor(PaletteEntry.WHITE);
				itemRef.show();
				itemRef.render(false);
			}
			
			itemName.setText(labelString);
			itemValue.setText(valueString);		
			
			extendText.hide(false);
			
			// maxLabel is true when the label is narrower than the text area. Example: width 120
			// and label 50 give a name area of 50 and a value area of 70 starting at x+50; a label
			// of 130 takes all 120 and the value is hidden.
			boolean maxLabel = Skin.FONT_MENUITEM.getExtent(labelString).getX() < menuItemRect.getWidth();
			
			int labeWidth =  maxLabel ?Skin.FONT_MENUITEM.getExtent(labelString).getX() : menuItemRect.getWidth();
			Rect nameRect = new Rect(menuItemRect.getX(), menuItemRect.getY(), labeWidth, menuItemRect.getHeight());
			Rect valueRect = new Rect(menuItemRect.getX()+nameRect.getWidth(), menuItemRect.getY(), 
										menuItemRect.getWidth()-nameRect.getWidth(), menuItemRect.getHeight());

			itemName.setRect(verifyRect(nameRect));
			itemValue.setRect(verifyRect(valueRect));
			if(reverseUI)
			{		
				// Right-to-left widgets are given their own area as the background rectangle,
				// while left-to-right ones get null.
				itemName.setBackgroundRelativeRect(nameRect);
				itemValue.setBackgroundRelativeRect(valueRect);
			}
			else
			{		
				itemName.setBackgroundRelativeRect(null);
				itemValue.setBackgroundRelativeRect(null);	
			}
			itemName.setRelativeLocation(offset);
			itemValue.setRelativeLocation(offset);
			
			if ((haveFocus() == true ) && (isSpecificMenuInFocus())) 
			{
			    itemName.setBackground(bubble);
				itemName.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
				itemName.show();
				itemName.render(false);
			}
			else
			{
				itemName.setBackground(bubble);
				itemName.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
				itemName.show();
				itemName.render(false);
			}
         
            if (maxLabel == true)
     		{        	 
            	if ((haveFocus() == true ) && (isSpecificMenuInFocus()))
            	{
            	    itemValue.setBackground(bubble);
					itemValue.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
					itemValue.show();
					itemValue.render(false);
            	}
				else
				{
        	        itemValue.setBackground(bubble);
					itemValue.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
					itemValue.show();
					itemValue.render(false);
				}
            }
            else
            {
            	itemValue.hide(false);
            }
            
			if(hasSecureIcon)
			{
				tailIconRender();
			}

			// A static draw stops any paging in progress and restarts at page 0, so a row that
			// loses focus or whose text now fits stops scrolling.
			if (!myTimer.equals(Timer.NULL_TIMER))
			{
				myTimer.cancel();
			}
			currentShow = 0;
			// Repaints the area returned by drawBubble, after all widgets have rendered into the
			// window surface.
			menuWindow.invalidate(oldRect); 
		}
		else  if((haveFocus() == true) && (isSpecificMenuInFocus() == true) && (scrollCount > 0)) 
		{
			// Rebuilds the pages on each draw, so a changed label or value is picked up before the
			// current page is rendered.
			checkScrollText(labelString, valueString);
			scrollRender();
			// Creates the timer and proxy on demand when none exists; setInterval arms the next
			// page change, which arrives in timerFired.
			if (myTimer.equals(Timer.NULL_TIMER))
			{
				if (timerEventProxy == null)
				{
					timerEventProxy = (ITimerListener.Proxy)getQueueManager().createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
				}
				myTimer = new Timer(timerEventProxy, "SettingItemDisplay.myTimer");
				myTimer.disableCancelCallBack();
				myTimer.setInterval(TWO_SECOND);
			}
			else if (!myTimer.getIsRunning())
			{
				myTimer.setInterval(TWO_SECOND);
			}
		}
	}
			
	/**
	 * Paints the bubble image and returns its area, which is also stored in hitLocation. Its width
	 * comes from the image and its height from the text area, so the row's own rectangle only
	 * provides the top edge.
	 */
	protected Rect drawBubble(Rect nameRect, BackgroundIF bubble, WidgetWindow menuWindow)
	{
		int height = nameRect.getHeight();
		int width = bubble.getSize().getX();
		// In right-to-left layouts the bubble starts 22 in from the left edge.
		int rightOffset = reverseUI ? 22 : 0;
		int bubbleTop = nameRect.getTop();
        
		Size nameSize = menuItemRect.getSize();
        Size ss;
        
		// nameSize equals the text area's size, so ss's height is the text area height, or 0 when
		// that height is 0.
		if (nameSize.getY() != 0)
		{
			ss = new Size(
			menuItemRect.getWidth(),
			(nameSize.getY() < menuItemRect.getHeight()) ? menuItemRect.getHeight() : nameSize.getY() + 0);
		}
		else
		{
			ss = new Size(menuItemRect.getWidth(), 0);
		}	

		nameRect.setY(nameRect.getY() + ss.getY() + menuItemRect.getHeight());		
		// Bubble height is ss's height plus the text area height; for a text area 20 high it is
		// 40, and for a zero height it is 0.
		int bubbleHeight = nameRect.getTop() - bubbleTop;
		Rect realRect = new Rect (rightOffset, bubbleTop, width, bubbleHeight);
		hitLocation = new Rect (rightOffset, bubbleTop, width, bubbleHeight);
		Rect ret = new Rect(rightOffset, bubbleTop, width, bubbleHeight);			
        // mirror the bubble horizontally for right-to-left layouts
        bubble.render(new Rect(Point.ORIGIN, realRect.getSize()), menuWindow.getSurface(), realRect.getUpperLeft(), Point.ORIGIN, reverseUI ? 2 : 0, 0);

		return ret;
	}
	
	/**
	 * Moves the y of the source's location down by the height of this row and returns the same
	 * object, so the caller can place the next row; the location is changed in place.
	 */
	public DrawInformation getDrawCompleteInformation(DrawInformation source)
	{
		Rect rect = (Rect)source.location;
		Size nameSize;
		
		if (itemName != null)
		{
			nameSize = menuItemRect.getSize();
		}
		else
		{
			// Before the widgets exist, the height comes from measuring the value wrapped to the
			// text area width.
			nameSize = Skin.FONT_MENUITEM.getExtent(getValue(), menuItemRect.getWidth());
		}
        
        Size ss;
        
		if (nameSize.getY() != 0)
		{
			ss = new Size(
			menuItemRect.getWidth(),
			(nameSize.getY() < menuItemRect.getHeight()) ? menuItemRect.getHeight() : nameSize.getY() + 0);
		}
		else
		{
			ss = new Size(menuItemRect.getWidth(), 0);
		}	

		// Adds one more pixel of spacing on the model flagged by the skin.
		rect.setY(rect.getY() + ss.getY() + ((Skin.IS_7811_MODEL) ? 1 : 0));		
		return source;
	}
	
	/**
	 * Chooses the tail icon by state in a fixed order and copies the graphic, so each row owns its
	 * own animation instance; any other state leaves no icon.
	 */
	private void getIconOrTailIcon()
	{
		// no icon unless one of the states below applies
		hasSecureIcon = false;

		//	priority: encrypted->certified->checkbox
		if(getState() == SecurityFeature.SECURITY_STATE.getId())
		{
			hasSecureIcon = true;
			
			tailIconObject = haveFocus() ? Skin.AG_ENCRYPTED.copy() : Skin.AG_ENCRYPTED_WHITE.copy();
		}
		else if(getState() == CertificateFeature.CERTIFIED_STATE.getId())
		{
			hasSecureIcon = true;
			tailIconObject = haveFocus() ? Skin.AG_CERTIFIED_WHITE.copy() : Skin.AG_CERTIFIED.copy();
			
		}
		else if ((getState() == CheckBoxFeature.CHECKED_STATE.getId()))
		{
			hasSecureIcon = true;
			tailIconObject = haveFocus() ? Skin.RESOURCE_ICON_CHECKED_WHITE.copy() : Skin.RESOURCE_ICON_CHECKED.copy();
		}		
	}
		
	/**
	 * Re-parents and re-positions the icon widget on each draw because the window and offset may
	 * change between draws.
	 */
	protected void tailIconRender()
	{
		if (isTailIconAnimatedWidget())
		{
			((AnimatedGraphicWidget)tailIconWidget).setParent(menuWindow);
			((AnimatedGraphicWidget)tailIconWidget).setAG((AnimatedGraphic)tailIconObject);
			((AnimatedGraphicWidget)tailIconWidget).setRect(verifyRect(Skin.RECT_MENU_ITEM_ICON_SECURE));	
			((AnimatedGraphicWidget)tailIconWidget).setPoint(tailIconWidget.getRect().getUpperLeft());
			if(reverseUI)
			{	
				((AnimatedGraphicWidget)tailIconWidget).setBackgroundRelativeRect(tailIconWidget.getRect());
			}
			((AnimatedGraphicWidget)tailIconWidget).setRelativeLocation(offset);
			((AnimatedGraphicWidget)tailIconWidget).setBackground(bubble);
			((AnimatedGraphicWidget)tailIconWidget).show();
			((AnimatedGraphicWidget)tailIconWidget).render(false);
		}		
	}
	
	private boolean isTailIconAnimatedWidget()
	{
		// Compares the exact class, so a subclass of AnimatedGraphicWidget does not count; the
		// class object is looked up once and cached in a static field.
		return(tailIconWidget != null && tailIconWidget.getClass() == (animatedGraphicWidgetClass != null ? animatedGraphicWidgetClass : (animatedGraphicWidgetClass = classForName("cip.g3.r2d.AnimatedGraphicWidget"))));
	}
	
	/**
	 * Notifies every application GUI listener when a non-empty stored value differs from the new
	 * feature data, then replaces the stored value.
	 */
	protected void onFeatureChanged(Feature pf)
	{
		//Notify the GUI listeners that the in-focus item's data changed
		if (this.value != null && pf != null && this.value.equals("") == false && this.value.equals(pf.getData()) == false)
		{
			Interface[] appGuiLsnrs = SystemManager.getApplicationManager().getAppGuiLstnrs();
			for (int i = 0; i < appGuiLsnrs.length; i++)
			{
				((IApplicationGuiListener)appGuiLsnrs[i]).inFocusItemDataChanged();
			}
		}
        // Only data whose class is exactly String is kept; any other data type clears the value to
        // "".
        if(pf.getData().getClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
        {
        	this.value = (String)pf.getData();
        }
        else
        {
        	value = "";
        }
        
        // format for the data of device monitor
        if (getLabel().equals(PhraseTags.getPhraseText(1457)))
        {
			// For the device monitor label, drops everything from ".loads" onward; for example
			// "12.loads/s" becomes "12".
			int pos = value.indexOf(".loads");
	        if (pos != -1)
	        {
	        	value = value.substring(0, pos); 
	        }
		}
	}

	protected void itemInitialize()	{	}
	
	/**
	 * Cancels the timer and puts NULL_TIMER back first, so later equality checks see no timer,
	 * then releases the proxy and disposes each widget, setting each field to null.
	 */
	protected void itemDispose()
	{
		if (!myTimer.equals(Timer.NULL_TIMER))
		{
			myTimer.cancel();
			myTimer = Timer.NULL_TIMER;
		}
		if (timerEventProxy != null)
		{
			getQueueManager().removeProxy(timerEventProxy);
			timerEventProxy = null;
		}

		// Prevent use-after-dispose.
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
		if (extendText != null)
		{
			extendText.dispose();
			extendText = null;
		}
		if (itemValue != null)
		{
			itemValue.dispose();
			itemValue = null;
		}
		
		if(tailIconWidget != null)
		{			
			tailIconWidget.dispose();
			tailIconWidget = null;
		}
	}
	
	public void itemGainFocus()
	{
	}
	
	public void itemLoseFocus()
	{
	}
	
	/**
	 * Hides every widget that exists and cancels paging; the timer object is kept for the next
	 * show.
	 */
	protected void itemHide()
	{
		if (!myTimer.equals(Timer.NULL_TIMER))
		{
			myTimer.cancel();
		}
		if (itemRef != null) itemRef.hide(false);
		if (itemName != null) itemName.hide(false);
		if (extendText != null) extendText.hide(false);
		if (itemValue != null) itemValue.hide(false);
		if (tailIconWidget != null) tailIconWidget.hide();
	}
	
	/**
	 * Shows the widgets without re-rendering them; extendText stays hidden until paging renders
	 * it.
	 */
	protected void itemShow()
	{
		if (itemRef != null) itemRef.show();
		if (itemName != null) itemName.show();
		if (itemValue != null) itemValue.show();
		if (tailIconWidget != null) tailIconWidget.show();
	}
	
    /** Tests if the item display's hit area contains the given point.
     */
	public boolean contains (Object oPoint)
	{
		// Throws ClassCastException if the argument is not a Point.
		Point point = (Point)oPoint;
		return hitLocation.contains(point);
	}
	
	/**
	 * Creates the widgets once and keeps them across later location changes; the timer is created
	 * only while the field still holds NULL_TIMER.
	 */
	protected void onSetLocation()
	{
		if (myTimer.equals(Timer.NULL_TIMER))
		{
			timerEventProxy = (ITimerListener.Proxy)getQueueManager().createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
			myTimer = new Timer(timerEventProxy, "SettingItemDisplay.myTimer");
			myTimer.disableCancelCallBack();
		}
		
		if(itemRef == null && showItemNumber())
		{
			// The number widget exists only for rows that show an item number, which is why later
			// uses check showItemNumber first.
			itemRef = new TextWidget(this, null, verifyRect(Skin.RECT_MENU_ITEM_REF), "", 2, 2, PaletteEntry.WHITE, Skin.FONT_MENUITEMNUMBER);
			itemRef.hide(false);
		}
		
		if(itemName == null)	 						
 		{
 			itemName = new TextWidget(this, null, verifyRect(menuItemRect), "", reverseUI ? 0 : 1, 2, feature.getEnabled() ? forgroundColor : disabledColor, Skin.FONT_MENUITEM);
 			itemName.setTextFlags(R2d.getDefaultEllipsis());
 			itemName.hide(false);
		}	  
			        
        if(itemValue == null)					
        {
			itemValue = new TextWidget(this, null, verifyRect(menuItemRect), "", reverseUI ? 0 : 1, 2, feature.getEnabled() ? forgroundColor : disabledColor, Skin.FONT_MENUITEM);
			itemValue.setTextFlags(R2d.getDefaultEllipsis());
			itemValue.hide(false);
		}       
        
		// Decides now whether the tail icon widget is needed, so it exists before the first draw.
		getIconOrTailIcon();
		
		if(hasSecureIcon)
		{
			if(tailIconWidget == null)
			{
					tailIconWidget = new AnimatedGraphicWidget
					(this, null, verifyRect(Skin.RECT_MENU_ITEM_ICON_SECURE).getUpperLeft(), (AnimatedGraphic)tailIconObject, bubble, 0);
			}
			tailIconWidget.hide(false);
		}		
        
        if(extendText == null)
        {
			extendText = new TextWidget(this, null, verifyRect(menuItemRect), "", reverseUI ? 0 : 1, 2, feature.getEnabled() ? forgroundColor : disabledColor, Skin.FONT_MENUITEM);
			extendText.addTextFlags(R2d.getDefaultEllipsis());
			extendText.hide(false);
		}		
		if (reverseUI && itemRef != null) itemRef.setBackgroundRelativeRect(Skin.RECT_MENU_ITEM_REF);
        
	} 
	
    public String getValue()
    {
    	return value;
    }

	/**
	 * True only when the short name of the application in focus is "settings" or "phoneinfo";
	 * elsewhere focused rows are drawn statically.
	 */
	protected boolean isSpecificMenuInFocus()
	{
		Application appInFocus = SystemManager.getApplicationManager().getApplicationInFocus();
		if((appInFocus.getShortName().equals("settings") ||
			appInFocus.getShortName().equals("phoneinfo")))
		{
			return true;
		}
		else
		{
			return false;        								
		}	
	}
	
    public void timerCanceled(Timer source)
    {
    }
    
    /**
     * Ignores events from other timers. Each tick cancels the timer and, while the row has focus,
     * advances the page, wrapping after scrollCount (with scrollCount 2 the order is 0, 1, 2, 0),
     * renders it and re-arms the timer. Without focus the timer stays cancelled.
     */
    public void timerFired(Timer source)
    {
        if(source.equals(myTimer))
        {
            myTimer.cancel();
            if (this.haveFocus())
            {
				if (currentShow == this.scrollCount)
                {
                    currentShow = 0;
                }
				else
					currentShow++;
			
				this.scrollRender();

                myTimer.setInterval(TWO_SECOND);
			}
        }
    }
    
    protected void scrollRender()
    {
		// Pages before the label's last page are drawn as plain lines, and so are pages after it.
		if(currentShow < this.scrollNameCount)
		{
			itemName.hide(false);
 			itemValue.hide(false);	
			renderExtendText((String)textList.get(currentShow));
		}
		else if(currentShow == this.scrollNameCount)
		{
			extendText.hide(false);
			// On the page where the label ends, the text is split after ": " into the name and
			// value widgets; when nothing follows the separator, the whole page goes to the name.
			String tmpStr = (String)textList.get(currentShow);
			int pos = tmpStr.indexOf(": ");
			if (tmpStr != null)
			{
				if (pos < tmpStr.length()-2)
				{
					renderExtendText(tmpStr.substring(0,pos+2),tmpStr.substring(pos+2));
				}	
				else
				{
					renderExtendText(tmpStr, "");
				}	
			}
		}		
		else
		{
			itemName.hide(false);
			itemValue.hide(false);			
			renderExtendText((String)textList.get(currentShow));
		}
	}
        
    /**
     * Page counts come from measured pixel widths divided by the text area width. Example: label
     * 150, value 100 and width 120 give scrollCount 250/120 = 2, scrollNameCount 150/120 = 1 and
     * scrollValueCount 1.
     */
    protected void checkScrollCount(String labelSting, String valueString)
    {
		if(haveFocus())
		{
	    	int labeWidth = Skin.FONT_MENUITEM.getExtent(labelSting).getX();
	    	scrollCount = (labeWidth + Skin.FONT_MENUITEM.getExtent(valueString).getX())/ menuItemRect.getWidth();
	    	scrollNameCount = labeWidth / menuItemRect.getWidth();
	    	scrollValueCount = scrollCount - scrollNameCount;
	    	// The flags are only ever set here and are cleared only when the row loses focus.
	    	if(scrollNameCount > 0)
	    	{
				scrollName = true;
	    	}
	    	if(scrollValueCount > 0)
	    	{
	    		scrollValue = true;
	    	}
	    }
	    else
	    {
	    	scrollCount = 0;
	    	scrollNameCount = 0;
	    	scrollValueCount = 0;
	    	
	    	scrollName = false;
	    	scrollValue = false;
	    	
	    }
	}

	/**
	 * Greedy split: the end index grows one character at a time, and when the substring gets too
	 * wide, the part up to the previous character is stored and the next part starts at that
	 * character. Example: if three characters fit, "ABCDE" yields "ABC", then "DE" as the
	 * remainder.
	 */
	protected void checkScrollText(String labeString, String valueString)
	{
		String tmpStr = labeString + valueString;
		String getString = "";
		int j = 0;
		textList.clear();	

		// split the combined text into parts that each fit the item width
		for(int i = 1; i <= tmpStr.length(); i++)
		{	
			getString=tmpStr.substring(j,i);
			if (Skin.FONT_MENUITEM.getExtent(getString).getX() > menuItemRect.getWidth())
			{
				String tmpStingPart0 = tmpStr.substring(j,i-1);
				textList.add(tmpStingPart0);
				j=i-1;
			}
		}
		// the remainder forms the last part
		if (j < tmpStr.length())
		{
			textList.add(tmpStr.substring(j, tmpStr.length()));
		}
	}
	
	/**
	 * Draws one full-width page through extendText in place of the name and value widgets,
	 * redrawing the bubble, the number and the icon around it.
	 */
	protected void renderExtendText(String tmpStr)
	{									
		DrawInformation item = getDrawInformation();
		Rect itemRect = (Rect)item.location;
		menuWindow = (WidgetWindow)item.window;
		
		itemName.setRect(verifyRect(menuItemRect));
		if (showItemNumber()) itemRef.setParent(menuWindow);
		itemName.setParent(menuWindow);
		itemValue.setParent(menuWindow);
		
		if (haveFocus() == true)
		{
			bubble = this.selectedBubble;
			forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_SELECTED_DISABLED;
		}
		else
		{
			bubble = this.itemBubble;
			forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
		}
		Rect oldRect = drawBubble(new Rect(itemRect), this.bubble, menuWindow);
		
		offset = new Point(reverseUI ? 0 : itemRect.getX(), itemRect.getY());
		if(showItemNumber())
		
		{
			itemRef.setText(Integer.toString(itemNumber));
			itemRef.setRelativeLocation(offset);
			// The number widget is hidden and then shown again by the block below, so it is
			// rendered after its text and location are updated.
			itemRef.hide(false);
		}
		if(showItemNumber())
		{
			itemRef.setTextColor(PaletteEntry.WHITE);
			itemRef.show();
			itemRef.render(false);			
		}
			
		extendText.setParent(menuWindow);
		extendText.setText(tmpStr);
		extendText.setRect(verifyRect(menuItemRect));
		
		if(reverseUI)	
		{
			extendText.setBackgroundRelativeRect(menuItemRect);
		}
		else
		{	
			extendText.setBackgroundRelativeRect(null);
		}
		extendText.setRelativeLocation(offset);
		extendText.setBackground(bubble);
		extendText.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
		extendText.show();
		extendText.render(false);
       	
		if(hasSecureIcon)
       	{
			tailIconRender();
		}
		   
		menuWindow.invalidate(oldRect); 
		
	}
	
	/**
	 * Draws the page that holds the end of the label, using the same name and value layout as the
	 * static draw; the name always renders and the value only when the label fits.
	 */
	protected void renderExtendText(String labels, String valueStr)
	{									
		DrawInformation item = getDrawInformation();
		Rect itemRect = (Rect)item.location;
		menuWindow = (WidgetWindow)item.window;
		
		itemName.setRect(verifyRect(menuItemRect));
		if (showItemNumber()) itemRef.setParent(menuWindow);
		itemName.setParent(menuWindow);
		itemValue.setParent(menuWindow);
		
		if (haveFocus() == true)
		{
			bubble = this.selectedBubble;
			forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_SELECTED_DISABLED;
		}
		else
		{
			bubble = this.itemBubble;
			forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
		}
		Rect oldRect = drawBubble(new Rect(itemRect), this.bubble, menuWindow);
		
		offset = new Point(reverseUI ? 0 : itemRect.getX(), itemRect.getY());
		if(showItemNumber())
		
		{
			itemRef.setText(Integer.toString(itemNumber));
			itemRef.setRelativeLocation(offset);
			itemRef.hide(false);
		}
		if(showItemNumber())
		{
			itemRef.setTextColor(PaletteEntry.WHITE);
			itemRef.show();
			itemRef.render(false);			
		}
		itemName.setText(labels);
		itemValue.setText(valueStr);

		// The same width test as onDraw, applied to the label part of this page only.
		boolean maxLabel = Skin.FONT_MENUITEM.getExtent(labels).getX() < menuItemRect.getWidth();
			
		int labeWidth =  maxLabel ?Skin.FONT_MENUITEM.getExtent(labels).getX() : menuItemRect.getWidth();
		Rect nameRect = new Rect(menuItemRect.getX(), menuItemRect.getY(), labeWidth, menuItemRect.getHeight());
		Rect valueRect = new Rect(menuItemRect.getX()+nameRect.getWidth(), menuItemRect.getY(), 
									menuItemRect.getWidth()-nameRect.getWidth(), menuItemRect.getHeight());

		itemName.setRect(verifyRect(nameRect));
		itemValue.setRect(verifyRect(valueRect));
		if(reverseUI)
		{		
			itemName.setBackgroundRelativeRect(nameRect);
			itemValue.setBackgroundRelativeRect(valueRect);
		}
		else
		{		
			itemName.setBackgroundRelativeRect(null);
			itemValue.setBackgroundRelativeRect(null);	
		}
		itemName.setRelativeLocation(offset);
		itemValue.setRelativeLocation(offset);
		
	    itemName.setBackground(bubble);
		itemName.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
		itemName.show();
		itemName.render(false);			
			 
		if (maxLabel == true)
		{        	 
			itemValue.setBackground(bubble);
			itemValue.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
			itemValue.show();
			itemValue.render(false);          	
	    }
	    else
	    {
			itemValue.hide(false);
	    }
	    
		if(hasSecureIcon)
       	{
			tailIconRender();
		}
	    
        menuWindow.invalidate(oldRect); 
	}

	// static helpers for dynamic class lookup
    static Class classForName(String className) // Returns a dynamic type matching className.
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked lookup failure into an unchecked error, keeping the original
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    /**
     * Filled on first use by isTailIconAnimatedWidget and shared by all instances.
     */
    static Class animatedGraphicWidgetClass; // cached AnimatedGraphicWidget class
    /**
     * Filled on first use by onFeatureChanged for its exact-class test.
     */
    static Class stringClass; // cached String class
}
