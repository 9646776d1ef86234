package cip.go4;

import cip.app.Feature;
import cip.app.State;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ComponentView;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.Item;
import cip.comp.ItemComponentInterface;
import cip.comp.ItemDisplayInfoIF;
import cip.comp.ListItemDisplay;
import cip.comp.ListItemInterface;
import cip.comp.TaskComponent;
import cip.logger.Level;

/**
 * MenuItem implementation for components which utilizes and controls an ItemDisplay. 
 */
public final class MenuItem 
extends Item 
implements ListItemInterface, ItemDisplayInfoIF
{
    //############################################################################
    // MEMBERS
    //############################################################################

    protected final DrawFactoryIF drawInfo;

    /**
     * This display is created lazily by getItemDisplay and dropped by clearItemDisplay. The next
     * access after that builds a new one.
     */
    private ListItemDisplay         menuItemDisplay;
    private ItemComponentInterface           theComponentView;
    private TaskComponent.ApplicationProxy            appProxy;

    /**
     * This flag is only reported by isLoaded while no item display exists. Otherwise the display's
     * own answer is used.
     */
    private boolean isLoaded = false;
    private ComponentModel menu;
    private boolean componentUsesItemDisplay = true;
    private String menuName;

    //############################################################################
    // METHODS - PUBLIC
    //############################################################################

    /**
     * MenuItem constructor.
     * @param name String name that uniquely identifies this MenuItem
     * @param data Object data used by the item
     * @param type Class which identifies the type of MenuItem
     * @param label String label of the item
     * @param dfif DrawFactoryIF used by the MenuItem
     */ 
    public MenuItem(String name, Object data, Class type, String label, 
            DrawFactoryIF dfif)
    {
        // The shorter constructors default the state id, security and options to 0.
        this(0, name, data, type, label, dfif, 0);
    }

    public MenuItem(String name, Object data, Class type, String label,String iconName,
                    DrawFactoryIF dfif)
    {
        this(0, name, data, type, label, iconName, dfif, 0, 0);
    }

    /**
     * MenuItem constructor.
     * @param name String name that uniquely identifies this MenuItem
     * @param data Object data used by the item
     * @param type Class which identifies the type of MenuItem
     * @param label String label of the item
     * @param dfif DrawFactoryIF used by the MenuItem
     * @param security security setting of the item
     */ 
    public MenuItem(String name, Object data, Class type, String label, 
            DrawFactoryIF dfif, int security)
    {
        this(0, name, data, type, label, dfif, security, 0);
    }

    public MenuItem(String name, Object data, Class type, String label, 
        DrawFactoryIF dfif, int security, String menuName)
    {
        // menuName is set after the delegated constructor has run. Constructors without it leave
        // getMenuId() returning null.
        this(0, name, data, type, label, dfif, security, 0, menuName);
    }

    public MenuItem(String name, Object data, Class type, String label, 
            DrawFactoryIF dfif, int security, int options)
    {
        this(0, name, data, type, label, dfif, security, options);
    }    

    public MenuItem(int stateId, String name, Object data, Class type, String label, 
                    DrawFactoryIF dfif)
    {
        this(stateId, name, data, type, label, dfif, 0);
    }

    public MenuItem(State state, String name, Object data, Class type, String label, 
                    DrawFactoryIF dfif)
    {
        this(state.getId(), name, data, type, label, dfif, 0);
    }

    public MenuItem(State state, String name, Object data, Class type, String label, String iconName,
                    DrawFactoryIF dfif)
    {
        this(state.getId(), name, data, type, label, iconName, dfif, 0, 0);
    }

    public MenuItem(int stateId, String name, Object data, Class type, String label,
                    DrawFactoryIF dfif, int security)
    {
        this(stateId, name, data, type, label, dfif, security, 0);
    }

    public MenuItem(State state, String name, Object data, Class type, String label,
                    DrawFactoryIF dfif, int security)
    {
        this(state.getId(), name, data, type, label, dfif, security, 0);
    }

    public MenuItem(int stateId, String name, Object data, Class type, String label, 
        DrawFactoryIF dfif, int security, int options, String menuName)
    {
        this(stateId, name, data, type, label,dfif, security, options);
        this.menuName = menuName;       
    }

    /**
     * MenuItem constructor.
     * @param stateId Id of state for menu item
     * @param name String name that uniquely identifies this MenuItem
     * @param data Object data used by the item
     * @param type Class which identifies the type of MenuItem
     * @param label String label of the item
     * @param dfif DrawFactoryIF used by the MenuItem
     * @param security security setting of the item
     * @param options options of the item
     */ 
    public MenuItem(int stateId, String name, Object data, Class type, String label, 
        DrawFactoryIF dfif, int security, int options)
    {
        // The feature is built from the unique name. All label, data and state setters below write
        // through to this feature.
        super( data, type, label, new ComponentFeature(name, true, stateId, data, security, options));
        drawInfo = dfif;
    }

    public MenuItem(int stateId, String name, Object data, Class type, String label, String iconName,
                    DrawFactoryIF dfif, int security,int options)
    {
        super( data, type, label, new ComponentFeature(name, true, stateId, iconName, data, security, options));
        drawInfo = dfif;
    }

    /**
     * create item component
     * @param proxy application proxy for the component
     */
    public Component getItemComponent(TaskComponent.ApplicationProxy proxy)
    {
        // The component is created only once per item. It joins the menu only if setMenu was
        // called before this first creation, and a later setMenu does not add it.
        if ( menuComponent == null )
            {
                menuComponent = getItemFactory().createItem (data, status, proxy, feature);
                if (menu != null)
                    menu.addChild(menuComponent);
            }
         // The item display is attached to the component again on every call while this flag is
         // true.
         if (componentUsesItemDisplay)
            menuComponent.getWidget().setItemDisplay(getItemDisplay());
        return menuComponent;
    }


    /**
     * Set whether the component uses this item's display
     */
    public void setComponentUsesItemDisplay(boolean componentUsesItemDisplay)
    {
        this.componentUsesItemDisplay = componentUsesItemDisplay;
    }

    public ListItemDisplay getItemDisplay()
    {
        boolean debugOn = cip.callui.TraceDefaults.checkLevel(Level.DEBUG);
        if (debugOn)
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "getItemDisplay", "WH_DBG1117078:############ getItemDisplay begin");
        if ( menuItemDisplay == null )
        {
            // getItemFactory() must return a MenuItemFactory, or this cast throws. The field is
            // assigned before getItemComponent runs below. That call invokes getItemDisplay again,
            // and the non-null field stops it from recursing.
            menuItemDisplay = ((MenuItemFactory)getItemFactory()).createItemDisplay(drawInfo, feature);
            if (debugOn)
                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "getItemDisplay", "WH_DBG1117078:############ feature.label=" + feature.getLabel());
            menuItemDisplay.initialize();
            if ( ((MenuItemFactory)getItemFactory()).needComponent(data) )
            {
                // The proxy is whatever setApplicationProxy stored so far, which may still be
                // null.
                getItemComponent(appProxy);
                // register this item with its component

                register(menuComponent.getView());
                // The component view gets feature events only. Navigation and keypad input are not
                // routed to it from this item.
                ComponentView theView = menuComponent.getView();
                theView.receiveFeatureEvents(true);
                theView.receiveNavigationEvents(false);
                theView.receiveKeypadEvents(false);

            }

            // A view passed to register() before the display existed is attached here, once the
            // display is created.
            if ( theComponentView != null )
            {
                menuItemDisplay.register(theComponentView);
            }
            
        }
        if (debugOn)
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "getItemDisplay", "WH_DBG1117078:############ getItemDisplay end");
        return menuItemDisplay;
    }        
    
    /**
     * Every drawing, focus, visibility and query call below goes through getItemDisplay, so any of
     * them may create and initialize the display.
     */
    public void draw()
    {
        getItemDisplay().draw();
    }

    public DrawInformation draw(int focus)
    {
        return getItemDisplay().draw(focus);
    }
    
    public DrawInformation draw(int position, DrawInformation res)
    { 
        return getItemDisplay().draw(position,res);
    }

    public DrawInformation draw(DrawInformation res)
    { 
        return getItemDisplay().draw(res);
    }

    public void processLoseFocus()
    { 
        getItemDisplay().processLoseFocus();
    }
    public void processGainFocus()
    { getItemDisplay().processGainFocus();
    }
    
    /** Gain focus method that takes the position argument. */
    public DrawInformation processGainFocus( int position, 
                                         DrawInformation res)
    { 
        return getItemDisplay().processGainFocus(position,res);
    }
    
    public DrawInformation processGainFocus( DrawInformation res)
    { 
        return getItemDisplay().processGainFocus(res);
    }


    public void hide() 
    {
        getItemDisplay().hide();
    }


    public void show() 
    {
        getItemDisplay().show();
    }


    public void activate() 
    {
        getItemDisplay().activate();
    }


    public DrawInformation getDrawCompleteInformation( DrawInformation res ) 
    { 
        return getItemDisplay().getDrawCompleteInformation( res );
    }
    
    public String getName()                
    {
        // The name comes from the factory's itemName, not from the name given to the constructor.
        return ((MenuItemFactory)getItemFactory()).itemName;                                
    }

    public void setLabel(String label) 
    {
        // set the label on the feature
        feature.setLabel(label);
    }

    public String getLabel() 
    {
        // get the label from the feature
        return feature.getLabel();
    }

    public void setData(Object _data) 
    {
        // set the data on the feature
        feature.setData(_data);
    }

    public void setState(int state) 
    {
        // set the state on the feature
        feature.setState(state);
    }

    public void setState(State state) 
    {
        feature.setState(state.getId());
    }
    
    /**
     * Register this item with provided component object
     */
    public final void register ( ItemComponentInterface theComponentView )
    {
        // The view is stored even when it cannot be attached yet, so a display created later can
        // pick it up.
        if ( menuItemDisplay != null )
            menuItemDisplay.register( theComponentView );
        this.theComponentView = theComponentView;
    }


    /**
     * Dispose
     */
    public final void dispose()
    {
        super.dispose();
        // After dispose the display is gone. Any later drawing or query call creates a fresh one.
        clearItemDisplay();
    }

    /**
     * flush the itemDisplay we keep...we are mostly going to
     * create a new display the next time around!
     */
    public final void clearItemDisplay()
    {
        if ( menuItemDisplay != null )
        {
            menuItemDisplay.dispose();
            menuItemDisplay = null;
        }
    }

    public final Feature getFeature()
    {
        return feature;
    }

    /**
     * Obtain the status string for the item.
     * @return String string representation of the status for the item.
     */
    public String getStatusText()
    {
        return status;
    }

    /**
     * Returns true iff the ItemDisplay contains the given Object
     * @param dataObject -- the object to query.
     */
    public boolean contains( Object dataObject ) 
    {
        return getItemDisplay().contains(dataObject);
    }

    public void setApplicationProxy(TaskComponent.ApplicationProxy proxy)
    {
        appProxy = proxy;
    }

    public void setMenu(ComponentModel _menu)
    {
        menu = _menu;
    }

    public void load()
    {
        isLoaded = true;
        // The flag is set before the display is created and loaded, so isLoaded reports the
        // display's state from then on.
        getItemDisplay().load();  
    }
 
    public boolean isLoaded()
    {
        // The display is queried only if it already exists, so checking the load state never
        // creates one.
        if (menuItemDisplay != null)
            return getItemDisplay().isLoaded();
        return isLoaded;
    }

    public boolean unLoad() 
    {
        isLoaded = false;
        // With no display there is nothing to unload, and the call reports success.
        if (menuItemDisplay != null)
            return getItemDisplay().unLoad();
        return true;
    }

    public boolean supportsLoading()
    {
        return ((MenuItemFactory)getItemFactory()).supportsLoading();
    }  

    public String getMenuId()
    {
        return menuName;
    }

    public void stopIconAnimationRender()
    {

    }
    public void startIconAnimationRender()
    {
    	
    }

    public DrawInformation draw(int position, int timeToLive, DrawInformation regionToDraw)
    {
        return getItemDisplay().draw(position, timeToLive, regionToDraw);
    }

    public DrawInformation processGainFocus(int position, int timeToLive, DrawInformation regionToDraw)
    {
        return getItemDisplay().processGainFocus(position, timeToLive, regionToDraw);
    }

}
