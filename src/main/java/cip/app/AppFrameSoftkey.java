/*
 * Draws and drives one softkey of a softkey bar as a TextWidget placed at
 * Skin.RECT_SOFT_KEYS[num]. Selector events arrive through a proxy built from the display's queue
 * manager and call down, up and releaseNoInvoke. These track the pressed state in isDown, invoke
 * the assigned FireboxSoftkey and redraw. setSoftkey and setMoreSoftkey assign the key and its
 * resource bundle, and they call redraw only when something changed. redraw picks the state
 * resource, label and colour from the key's Feature and renders only when the picture differs.
 * render then paints the background, the state resource, an optional page indicator and finally an
 * icon or the label.
 */
package cip.app;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.ISelectorListener;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.SelectorIF;
import cip.g3.r2d.Skin;
import cip.g3.r2d.Surface;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.logger.Level;

final class AppFrameSoftkey
	extends TextWidget
	implements SelectorIF, ISelectorListener
{
	private final AppFrameSoftkeyBar softkeyBar;
	
	/**
	 * When set, redraw picks an indicator from softKeyMoreIndicate and render draws it centred on
	 * the key.
	 */
	private boolean isMore = false;
	/**
	 * The pressed state: up, down and release act only when this flag changes, so repeated events
	 * invoke the softkey once per press.
	 */
	private boolean isDown = false;
	
	private FireboxSoftkey softkey;
	private BackgroundIF currentResource;
	private ResourceBundle.SoftKeyBundle bundle;
	
	private ISelectorListener.Proxy selectorProxy;
	
	public static final int MORE_SOFTKEY_INDICATE = 1;

	private int moreSoftkeyType = MORE_SOFTKEY_INDICATE;
	/**
	 * setMoreSoftkey clamps both to at most 6, and redraw uses them to index the indicator table.
	 */
	private int moreSoftkeyShellNum;
	private int moreSoftKeyPageNo;
	
	private BackgroundIF moreSoftkey;
	
	AppFrameSoftkey(Widget2DisplayIF wdif, AppFrameSoftkeyBar softkeybar, WidgetWindow parent, int num)
	{
		super(wdif, parent, Skin.RECT_SOFT_KEYS[num], "", 2, 2, PaletteEntry.BLACK, Skin.FONT_SOFTKEY);
		this.softkeyBar = softkeybar;
		// This is the starting bundle. setSoftkey and setMoreSoftkey replace it only with a
		// non-null bundle that is not equal to it.
		bundle = (ResourceBundle.SoftKeyBundle)Skin.getBundle(ResourceBundle.SoftKeyBundle.class, 0);
        selectorProxy = (ISelectorListener.Proxy)(wdif.getQueueManager()).createProxy(new ISelectorListener.Dispatcher(this), ISelectorListener.FAMILY);
        // The debug traces below compare exact classes, so a background whose class is a subclass
        // of Resource or Surface logs nothing.
        super.setBackground(Skin.SURFACE_DESKTOP);
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            if (getBackground() == null)
            {
            	TraceDefaults.traceInterface.debug(this.getClass().getName(), "AppFrameSoftkey()", 
                		"##[UI window]##" + (getRect() != null ? getRect().toString() : "rect is null") 
                		+ "##text:" + getText() 
                		+ " ##Background is null");
            }
            else if (getBackground().getClass() == Resource.class)
            {
            	TraceDefaults.traceInterface.debug(this.getClass().getName(), "AppFrameSoftkey()", 
                		"##[UI window]##" + (getRect() != null ? getRect().toString() : "rect is null") 
                		+ "##text:" + getText() 
                		+ "##Resource rect:" + getBackground().getRect().toString()
                		+ "##Background's resourceName:" + ((Resource)getBackground()).getName());
            }
            else if (getBackground().getClass() == Surface.class)
            {
            	TraceDefaults.traceInterface.debug(this.getClass().getName(), "AppFrameSoftkey()", 
                		"##[UI window]##" + (getRect() != null ? getRect().toString() : "rect is null") 
                		+ "##text:" + getText() 
                		+ "##Surface rect:" + getBackground().getRect().toString());
            }
        }
	}
	
	void redraw()
	{
		BackgroundIF oldResource;
		boolean dirty = false;
		Feature f = null;
		
		if (softkey != null)
		{
			f = softkey.getFeature();
		}
		
		// The previous indicator, text, colour and state resource are captured so the end of the
		// method can tell whether a render is needed.
		oldResource = moreSoftkey;
		String oldStr = getText();
		PaletteEntry oldColor = textColor;
		BackgroundIF oldbackground = currentResource;
		
		// The colour is reset to the enabled colour on every pass, and only the disabled branch
		// changes it back.
		setTextColor(Skin.COLOR_SOFTKEY_ENABLED_TEXT);
		
		if (softkey != null)
		{
			if (f != null)
			{
				if (isMore)
				{
					// index into the "more" indicators, grouped by shell count (2..6) and then by page
					int softkeyIndex = 0;
					if(moreSoftkeyShellNum >= 2 && moreSoftkeyShellNum <= 6)
					{
						// Shell count s owns a run of s entries after those of smaller counts, at
						// offsets 0, 2, 5, 9 and 14 for s from 2 to 6. For example, s = 4 and page
						// 3 gives 5 * 2 / 2 + 3 - 1 = 7. Outside 2..6 the first entry is used, and
						// pageNo is expected to lie between 1 and s.
						softkeyIndex = (moreSoftkeyShellNum + 1) * (moreSoftkeyShellNum - 2) / 2 + moreSoftKeyPageNo - 1;
					}
					moreSoftkey = bundle.softKeyMoreIndicate[softkeyIndex];
				}
				// A pressed key uses the highlight resource when it is enabled with feature state
				// 1, and the down resource otherwise, even when it is disabled.
				if (isDown)
				{
					if ((isEnabled()) && (softkey.getFeature().getState() == 1))
					{
						currentResource = bundle.softKeyHighlight;
					}
					else
					{
						currentResource = bundle.softKeyDown;
					}
				}
				else if ((isEnabled()) && (softkey.getFeature().getState() == 0))
				{
					currentResource = bundle.softKey;
				}
				else if ((isEnabled()) && (softkey.getFeature().getState() == 1))
				{
					//Feature focus  states support
					currentResource = bundle.softKeyHighlight;
				}
				else
				{
					currentResource = bundle.softKeyDisabled;
					setTextColor(Skin.COLOR_SOFTKEY_DISABLED_TEXT);
				}
				setText(f.getLabel());
			}
			else
			{
				// With no feature, or with no softkey, the key is blanked and has no state
				// resource.
				setText("");
				currentResource = null;
			}
		}
		else
		{
			setText("");
			currentResource = null;
		}
		
		show();
		
		// A null previous resource always forces a render, so the first redraw after construction
		// or after blanking draws. Otherwise equality of resource, colour and text decides, and
		// for more keys an indicator change is checked by identity.
		if (((oldbackground == null) || (!oldColor.equals(textColor)) || (!oldbackground.equals(currentResource)) || (!oldStr.equals(getText()))))
		{
			dirty = true;
		}
		else if (isMore)
		{
			if (oldResource != moreSoftkey)
			{
				dirty = true;
			}
		}
		
		if (dirty)
		{
			render();
		}
	}
	
	FireboxSoftkey getSoftkey()
	{
		return softkey;
	}
	
	void setSoftkey(FireboxSoftkey softkey, ResourceBundle.SoftKeyBundle skb, boolean is_more)
	{
        boolean dirty = false;
        
        // isMore is stored without marking the key dirty, so changing only this flag takes effect
        // at the next redraw.
        isMore = is_more;
		// Identity, not equality, decides whether the softkey changed.
		if (this.softkey != softkey)
		{
			this.softkey = softkey;
			dirty = true;
		}
		if ((skb != null) && (!bundle.equals(skb)))
		{
			bundle = skb;
			dirty = true;
		}
		if (dirty)
		{
			redraw();
		}
	}
	
	void setMoreSoftkey(FireboxSoftkey softkey, ResourceBundle.SoftKeyBundle skb, int shellNum, int pageNo, int moreType)
	{
		boolean dirty = false;
		
		isMore = true;
		if (this.softkey != softkey)
		{
			this.softkey = softkey;
			dirty = true;
		}
		
		// Values above 6 are stored as 6, the largest group in redraw's index formula. For
		// example, shellNum 8 with page 7 gives index 14 + 6 - 1 = 19.
		if(shellNum > 6)
		{
			if(moreSoftkeyShellNum !=  6)
			{
				moreSoftkeyShellNum = 6;
				dirty = true;
			}
		}
		else if(moreSoftkeyShellNum !=  shellNum)
		{
			moreSoftkeyShellNum = shellNum;
			dirty = true;
		}
		
		if(pageNo > 6)
		{
			if(moreSoftKeyPageNo !=  6)
			{
				moreSoftKeyPageNo = 6;
				dirty = true;
			}
		}
		else if(moreSoftKeyPageNo !=  pageNo)
		{
			moreSoftKeyPageNo = pageNo;
			dirty = true;
		}
		
		if (moreSoftkeyType != moreType)
		{
			moreSoftkeyType = moreType;
			dirty = true;
		}
		if ((skb != null) && (!bundle.equals(skb)))
		{
			bundle = skb;
			dirty = true;
		}
		if (dirty)
		{
			redraw();
		}
	}
	
	public void render(boolean invalidate)
	{
		int rtosk_icon = 1;
		int ds_icon = 2;
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", 
					"##[UI window]##begin##" + (getRect() != null ? getRect().toString() : "rect is null") 
					+ " ##invalidate:" + invalidate 
					+ " ##(parent != null):" + (parent != null) 
					+ " ##getVisible():" + getVisible() 
					+ " ##text:" + getText()
					+ " ##Background's rect:" + (getBackground() != null ? getBackground().getRect().toString() : "Background is null"));
		}
		// Nothing is drawn or invalidated without a parent window. A hidden key skips drawing but
		// can still be invalidated.
		if (parent != null)
		{  	
			if (getVisible())
			{
				renderBackground();
				if (currentResource != null)
				{
					// The state resource is drawn over the background at the key's upper-left
					// corner.
					currentResource.render(currentResource.getRect(), parent.getSurface(), rect.getUpperLeft(), Skin.EMPTY_POINT, Skin.isUserInterfaceReversed() ? 2 : 0, 0);
				}
				if (isMore)
				{
					// The indicator is centred: with a key 120 wide and an indicator 40 wide, it
					// starts 40 pixels right of rect.getX(). The cast requires moreSoftkey to be a
					// Resource.
					if (moreSoftkey != null)
					{
						((Resource)moreSoftkey).render(parent.getSurface(), 
	                								new Point(rect.getX() + (rect.getWidth() - moreSoftkey.getWidth()) / 2, 
	                    							rect.getY() + (rect.getHeight() - moreSoftkey.getHeight()) / 2),
	                													Skin.isUserInterfaceReversed() ? 2 : 0, 0);
					}
				}
				
				/* back icon */
				if ((softkey != null) && softkey.getFeature() != null && softkey.getFeature().getSKType() == rtosk_icon)
				{
					// SK type 1 shows the back icon and SK type 2 the delete icon, each centred
					// like the indicator and drawn instead of the label.
					Skin.RESOURCE_ICON_BACK.render(parent.getSurface(), 
					          new Point(rect.getX() + (rect.getWidth() - Skin.RESOURCE_ICON_BACK.getWidth()) / 2, 
					                    rect.getY() + (rect.getHeight() - Skin.RESOURCE_ICON_BACK.getHeight()) / 2));
				}
				else if ((softkey != null) && softkey.getFeature() != null && softkey.getFeature().getSKType() == ds_icon)
				{
					Skin.RESOURCE_ICON_DELETE.render(parent.getSurface(), 
					          new Point(rect.getX() + (rect.getWidth() - Skin.RESOURCE_ICON_DELETE.getWidth()) / 2, 
					                    rect.getY() + (rect.getHeight() - Skin.RESOURCE_ICON_DELETE.getHeight()) / 2),
					                    Skin.isUserInterfaceReversed() ? 2 : 0, 0);
				}
				else
				{
					// The label is drawn only when it is non-empty, and on a more key only when
					// the feature reports that it is not an icon key.
					if ((!text.equals("") && ((!isMore) || ((softkey != null) && softkey.getFeature() != null && softkey.getFeature().isNotIconSK()))))
					{
						PaletteEntry bcr = null;
			          	// isEnabled returning true means softkey is non-null, so the state lookup
			          	// in the next branch has a softkey to read.
			          	if (!isEnabled())
			          	{
			          		bcr = textColor;
			          	}
			          	else if (softkey.getFeature().getState() == 1) 
					  	{
			          		bcr = PaletteEntry.WHITE;
			          	} 
					  	else 
					  	{
			          		bcr = PaletteEntry.BLACK;
			          	}
						// This overrides the colour chosen by redraw for this drawing only; a
						// disabled key keeps it.
						parent.getSurface().text(text, Skin.FONT_SOFTKEY, bcr, PaletteEntry.ALPHAMASK, 
	                          	rectTextBounds, relativeLocation, 0);
					}
				}
			}
			
			if (invalidate)
			{
				// The parent is invalidated only when asked, so callers can pass false to draw
				// without invalidating.
				getParent().invalidate(rect, relativeLocation);
			}
		
		}
		
		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", 
					"##[UI window]##end##" + (getRect() != null ? getRect().toString() : "rect is null") 
					+ " ##invalidate:" + invalidate 
					+ " ##(parent != null):" + (parent != null) 
					+ " ##getVisible():" + getVisible() 
					+ " ##text:" + getText()
					+ " ##Background's rect:" + (getBackground() != null ? getBackground().getRect().toString() : "Background is null"));
		}
	}
	
	boolean isVisible() 
	{
        // A key counts as visible whenever a softkey is assigned, even when it is disabled.
        return (softkey != null);
    }
	
  	boolean isEnabled() 
  	{
    	return ((softkey != null) && softkey.isEnabled());
	} 
  	
  	void up() 
  	{
	    if (isDown) 
	    {
	      	isDown = false;
	      	// The invoke codes are passed to FireboxSoftkey as given. Each state method redraws
	      	// after invoking so the pressed look follows, and each needs a softkey assigned
	      	// because none checks for null.
	      	softkey.invoke(4);
	      	redraw();
	    }
  	}
  	
  	void down() 
  	{
	    if (!isDown) 
	    {
	      	isDown = true;
	      	softkey.invoke(2);
	      	redraw();
	    }
  	}
  	
  	void release() 
  	{
	    if (isDown) 
	    {
	      	isDown = false;
	      	softkey.invoke(16);
	      	redraw();
	    }
  	}
  	
    void releaseNoInvoke() 
    {
        // This clears the pressed look without invoking the softkey, and selectorReleased uses it.
        if (isDown) 
        {
          	isDown = false;
          	redraw();
        }
    }
    
    void repeat() 
    {
    	// There is no pressed-state check here, and softkey must be non-null.
    	softkey.invoke(8);
    }
    
  	public void selectorDown(int count, Point relativePoint) 
  	{
	    // Presses on disabled keys and on empty slots are ignored.
	    if (isEnabled()) 
	    {
	      	down();
	    }
  	} 
  	
  	public void selectorUp(int count, Point relativePoint) 
  	{
	    if (isEnabled()) 
	    {
	      	up();
	    } 	
	    else if (softkey != null) 
	    {
	      	softkeyBar.disabledSoftkeyPressed();
	    }
  	}
  	
  	public void selectorMoved(Point relativePoint) 
  	{
        if (isEnabled()) 
        {
          	// Moving onto an enabled key presses it, and down ignores the call if the key is
          	// already pressed.
          	down();
        }
  	}
  	
  	public void selectorReleased() 
  	{
    	releaseNoInvoke();
  	}
  
  	public ISelectorListener.Proxy getSelectorProxy() 
  	{
  		return selectorProxy;
  	}
}
