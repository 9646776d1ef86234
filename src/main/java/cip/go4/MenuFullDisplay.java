package cip.go4;

import cip.app.Feature;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.ListWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;

/**
 * MenuFullDisplay is a display for a Menu.  A component is expected to act
 * as its own model and can implement the contents in any manner it chooses.
 */
public class MenuFullDisplay
    extends FireboxFullDisplay
{
    //############################################################################
    // MEMBERS
    //############################################################################

    private boolean titleWithItem = true;

    // feature used to check whether the menu is secured
    private Feature feature;

    //############################################################################
    // METHODS - PUBLIC
    //############################################################################

    /**
     * 
     * @param theComponent
     *            the logic component side for the display
     */
    public MenuFullDisplay(DrawFactoryIF theComponent, Feature _feature, int titleFlags)
    {
        super(theComponent, _feature, titleFlags);
        // Kept in a field of its own because drawTitle checks this feature's state to decide
        // whether to draw the encrypted icon. A null feature never shows the icon.
        feature = _feature;
    }
    /**
    * MenuFullDisplay constructor comment.
    * @param  theComponent  DrawFactoryIF implementor of the component side for this 
    * display
    */
    public MenuFullDisplay(DrawFactoryIF theComponent, Feature _feature) 
    {
        super(theComponent, _feature);
        feature = _feature;
    }
    
    /**
     * Passing false for titleWithItem makes drawTitle replace the widget text with getTitle(),
     * which drops any item count that setTitle appended.
     */
    public MenuFullDisplay(DrawFactoryIF theComponent, Feature _feature, boolean titleWithItem)
    {
        super(theComponent, _feature);
        feature = _feature;
        this.titleWithItem = titleWithItem;
    }
    
    /** 
    * Indicate whether this display should fade.
    * @return boolean indicating whether this display will fade
    */
    protected boolean doFade()
    {
        return false;
    }
    
    /** 
    * indicate that the title for the display should be shown
    * @return boolean indicating that the title should be shown
    */
    protected boolean showTitle()
    {
        return true;
    }
    
    /**
     * indicate if the menu icon should be displayed for this menu display
     * @return boolean indicating if the icon should be displayed
     */
    protected boolean showIcon()
    {
        return true;
    }

    /**
    * indicate that the list of options should be shown
    * @return boolean indicating that the list should be shown
    */
    protected boolean showList()
    {
        return true;
    }
    
    /** 
    * indicate that the prompt should be shown
    * @return boolean indicating that the prompt should be shown
    */
    protected boolean showPrompt()
    {
        // promptStr must not be null here. An empty prompt hides the prompt, and then drawContent
        // draws nothing.
        return !promptStr.equals("");
    }

    /**
     * Draw the background displays for the menu display
     */
    protected void drawBackground() 
    {
       // The background is rendered first so the optional title bar lands on top of it.
       // Invalidating the window makes both layers get repainted.
       backGroundResource.render(windowSurface,Point.ORIGIN);
       if (fullDisplayResource != null)
          fullDisplayResource.render(Skin.RECT_MODE_TITLE_BAR,
                                     windowSurface,
                                     Point.ORIGIN, 0);
       window.invalidate();
    } 
    /**
     * Draw the title.
     */
    protected void drawTitle() 
    {
        if (showTitle())
        {
            // Display the title (and number of items).
            title.get();
            // With titleWithItem true, the text that setTitle built, possibly with the item count,
            // is left as it is.
            if (!titleWithItem) titleWidget.setText(getTitle());
            titleWidget.show();
            titleWidget.render();

            // draw the encrypted icon when the feature is in the secured state.
            if (feature != null && feature.getState() == LockFeature.SECURED_STATE.getId())
            {
                // The icon sits at the top edge, 24 pixels in from the right. With a display width
                // of 240 it is drawn at x = 216.
                iconWidget.setRelativeLocation(new Point(Skin.DISPLAY_WIDTH - 20 - 4, 0));
                iconWidget.setGraphic(Skin.RESOURCE_ICON_ENCRYPTED);
                iconWidget.show();
                iconWidget.render();
            }
        }
    }

    /**
    * Draw the content region.
    * Display the prompt.
    */
    public void drawContent() 
    {

        if (showPrompt()) 
        {
           Rect rect = getStartingLocation();
           // Drawing starts from the first element currently displayed, so the list keeps its
           // scroll position while the prompt is shown.
           theWidget.showElements(new DrawInformation ( rect, window ),
                                  theWidget.getFirstDisplayed(), 
                                  ListWidget.LIST_WITH_PROMPT);
        }
    }

    /**
     * Set the title of the display.
     * @param  title   New title string
     */
    public void setTitle(String title)
    {

    // The trace level is read once, and every debug call in this method uses that result.
    boolean debugOn = cip.callui.TraceDefaults.checkLevel(Level.DEBUG);
    if (debugOn)
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "setTitle", "WH_DBG:############ enter title:" + title + ";titleWidget.getText():" + titleWidget.getText());

        // The stored title is updated even for a null or unchanged value. Only the widget text and
        // the redraw depend on the check below.
        this.title.set(title);

        // A null title, or one equal to the current widget text, changes nothing on screen and
        // skips draw().
        if ((title != null) && !title.equals(titleWidget.getText())) 
        {
        if (debugOn)
                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "setTitle", "WH_DBG:############ this.title.get():" + this.title.get());

        // while a service is starting or stopping, don't add status to title.
            if (!this.title.get().equals(PhraseTags.getPhraseText(559)) &&
            !this.title.get().equals(PhraseTags.getPhraseText(558)) && !this.title.get().equals(PhraseTags.getPhraseText(1451)))
            {
            // When this refresh bit is set, the title is shown as given with a leading space and
            // never gets an item count.
            if ((this.getRefreshTitleFlag() & ComponentFeature.REFRESH_TITLE_BY_EXT_CME_PAGE) != 0)
            {
                if (debugOn)
                {
                    cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "setTitle", "WH_DBG:############ REFRESH_TITLE_BY_EXT_CME_PAGE");
                }
                    titleWidget.setText(" "+title);  
            }
            else
            {
                // try to concatenate the number of items to the title if
                // we can.

                if (this.title.get().equals(PhraseTags.getPhraseText(1299)))
                {
                
                    // This title is shown as a header with a throbber graphic instead of text with
                    // a count. The graphic is copied rather than passed as the shared constant.
                    setHeader(PhraseTags.getPhraseText(1299), Skin.AG_THROBBER_WHITE.copy());
                
                }else
                {
                    if (debugOn)
                    {
                        cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "setTitle", "WH_DBG:############ theWidget.getListSize():" + theWidget.getListSize());
                    }
                    // The count is only appended while the list is shown and has at least one
                    // entry. An empty list falls through to the plain title.
                    if ( (showList()) && (theWidget.getListSize() > 0))
                    {
                        String rtl_title = title;
                        // In reverse UI the title is wrapped in U+202B (right-to-left embedding)
                        // and U+202C (pop directional formatting), so its direction stays separate
                        // from the count.
                        if ( reverseUI )
                            rtl_title = "\u202b"+title+"\u202c";

                        // For a title "Inbox" with 5 items the phrase is given {"Inbox", "5"}.
                        // Where the two values go depends on that phrase.
                        String tmpTitle =
                            PhraseTags.TITLE_WITH_ITEM.toString(
                                new String[]
                                {
                                rtl_title,
                                String.valueOf(theWidget.getListSize())
                                });
                        titleWidget.setText( tmpTitle);
                        if (debugOn)
                            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "setTitle", "WH_DBG:############ tmpTitle:" +tmpTitle);
                    }
                    else
                    {
                        titleWidget.setText(" "+title);
                        if (debugOn)
                        {
                            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "setTitle", "WH_DBG:############ title:" + title);
                        }
                    }
                    }
            } 
            }
            else
            {
                // Titles shown while a service starts or stops never get the count or the
                // refresh-flag handling.
                titleWidget.setText(" "+title);
            }
            // A redraw happens only when the title is non-null and differed from the widget text.
            draw();
        }
        if (debugOn)
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "setTitle", "WH_DBG:############ exit setTitle.");
    }

    /**
     * Set the data within the full display.
     * Operation not supported in the <Code>MenuFullDisplay</Code>.
     * @param data   The full data for the display
     */
    public void setFullData(Object data) 
    {
    	
    }
     
    /** 
     * Initialize the full display.
     * Operation not used
     */
    protected void fullInitialize()
    {
        
    }

    /** 
     * Dispose the full display
     * set the component to null
     */
    protected void fullDispose()
    {
        // After this, fullOpen and fullClose would dereference a null component.
        theComponent = null;
    }

    /** 
     * Open the full display
     * Register with the components events for the following
     * - Feature Events
     * - Navigation Events
     * - Keypad Events
     */
    protected void fullOpen()
    {
        // Opening enables three event kinds, but fullClose disables only keypad and navigation, so
        // feature events stay enabled after close.
        theComponent.receiveKeypadEvents(true);
        theComponent.receiveNavigationEvents(true);
        theComponent.receiveFeatureEvents(true);
    }

    /** 
     * Close the full display
     * UnRegister with the components events for the following
     * - Navigation Events
     * - Keypad Events
     */
    protected void fullClose()
    {
        theComponent.receiveKeypadEvents(false);
        theComponent.receiveNavigationEvents(false);
    }

    /** 
     * Hides the full display
     *  Operation not used
     */
    protected void fullHide()
    {
        
    }

    /** 
     * Shows the full display
     *  Operation not used
     */
    protected void fullShow()
    {
        
    }

}
