/*
 * Shows a directory XML response as a dialable menu and handles its softkeys. processResponse
 * turns each directory item into a menu item that holds the entry's telephone number, wraps the
 * items in a MenuResponse and sets the Dial, EditDial, Exit and Next softkeys. Later MenuIF calls
 * are forwarded to that MenuResponse. Dial actions take the highlighted or indexed item's name,
 * read the number back out of its DirData and dial it. Other features fall through to the adapter
 * superclass.
 */
package cip.srvc;

import cip.app.Feature;
import cip.dir.DirData;
import cip.go4.DialableFeature;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.http.HttpClientResponse;
import cip.l10n.PhraseTags;
import cip.snf.BLFSubscriptionData;
import cip.util.List;
import cip.xsi.XmlDirectoryItemElement;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;

/**
 * This class get the directory response
 * handles display and feature invocation
 *
 */
final class XsiDirectoryResponse extends XsiResponseAdapter implements MenuIF
{
    //------------------------------------------------------------------------
    // Attributes
    //------------------------------------------------------------------------
    
    /**
     * MenuIF implementation that handles the
     * menu display.
     */
    private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
    
    //------------------------------------------------------------------------
    // Public Methods
    //------------------------------------------------------------------------

    /**
     * Construct a XsiDirectoryResponse
     */
    //------------------------------------------------------------------------
    XsiDirectoryResponse( XsiRequestor requestor,
                          HttpClientResponse httpResponse,
                          XmlDisplayableObject xsiDispObject)
    {
        super( requestor, httpResponse, xsiDispObject );
    }
    
    //------------------------------------------------------------------------
    public int getResponseType()
    {
        // Returns a constant type code that identifies this response class to callers.
        return 2;
    }
    
    //------------------------------------------------------------------------
    void featureInvoked( Feature feature, int index )
    {
        if (feature.getData().equals(Features.EDIT_DIAL))
        {
            // The child component has to be added before openChild looks it up by the same
            // highlighted name.
            addChild( getMenuItem(getHighlitedName()).getItemComponent(getApplicationProxy()) );
            openChild(getHighlitedName());
        }
        else if (feature.getData().equals(Features.DIAL))
        {
            // Reads the highlighted item's number out of its DirData through getValue, then dials
            // it.
            setDialString( getValue( getHighlitedName() ) );
            dial();
        }
        else if (feature.getData().equals(Features.CANCEL))
        {
            // Cancel resets the state first, then stops the notification and cancels any pending
            // request, and only after that sends the removal event.
            setState(0);
            if (isRequestPending())
            {
                stopNotification( 5 );
                cancelRequest();
            }
            
            sendRemoveMeEvent();
        }
        else
            super.featureInvoked(feature, index);
    }
    
    /**
     * Builds the directory menu and softkeys from the response
     */
    //------------------------------------------------------------------------
    void processResponse()
    {
        // The cast relies on this adapter being built with an XmlDirectoryObject; any other
        // displayable type throws ClassCastException here.
        XmlDirectoryObject response = (XmlDirectoryObject)this.xsiDispObject;
    
        setPrompt( xsiDispObject.getPrompt(), false);

        MenuItems menuListItems = new MenuItems( "" );
        XmlDirectoryItemElement[] items = response.getDirectoryItems();
        
        // The menu is built only once. After the first pass menuResponse is no longer the
        // placeholder, so repeat calls go straight to the superclass.
        if( menuResponse == MenuResponse.NULL_MENU_RESPONSE )
        {
            try
            {
                // Class.forName runs on the first iteration, so if the item class cannot be loaded
                // the loop exits at once and the menu below is built with no items.
                for( int i = 0; i < items.length; ++i )
                {
                     // Each entry's DirData and its BLFSubscriptionData carry the item's telephone
                     // number; getValue reads the number back from this data.
                     MenuItem menuItem = new MenuItem(
                         DialableFeature.DIAL_STATE.getId(),
                         items[i].getName(),

                         new DirData(items[i].getTelephone(), items[i].getTelephone(),0,
                                     new BLFSubscriptionData("", items[i].getTelephone())),

                         Class.forName("cip.dir.DirItem"),
                         response.getPrompt(),
                         getApplicationProxy().getDrawInfo(),
                         0, 0);

                     // Each item's display is initialised and registered with this component
                     // before the item joins the list.
                     menuItem.getItemDisplay().initialize();
                     menuItem.register( getComponent() );

                     menuListItems.itemMenuList.add(menuItem);
                }
            }
            catch(ClassNotFoundException e)
            {
                TraceDefaults.traceInterface.error( this.getClass().getName(), "?",
                                                    "error to load class: " + e.getMessage());
            }

            // Replacing the placeholder here is what makes later initialize, dispose, highlight
            // and feature calls reach the real menu.
            menuResponse =
              new MenuResponse( menuListItems, this );
            menuResponse.initialize();
            

            // Four softkey slots by position: Dial, EditDial, Exit, Next. A slot whose condition
            // fails is left null.
            Feature[] features = new Feature[4];

            List historyList = getList().look();
            // Dial and EditDial are offered only when the list holds at least one entry; for a
            // null or empty list both slots stay null.
            if( historyList != null && historyList.size() != 0 )
            {
                // setup the Dial softkey
                features[0] =
                    Features.createApplicationFeature(
                        Features.DIAL, 3038 );
                // Dial is still added when callFeaturesEnabled is false, but disabled.
                features[0].setEnabled( callFeaturesEnabled.getValue() );

                // setup the EditDial softkey
                features[1] =
                  Features.createApplicationFeature(
                        Features.EDIT_DIAL, 3039 );
            }

            // setup the Exit softkey
            features[2] =
                Features.createApplicationFeature(
                    Features.EXIT, 3018 );

            // Next is added only when the HTTP response carried a refresh URL.
            if( httpResponse.haveRefreshUrl() )
            {
                // setup the Next softkey
                features[3] = Features.createApplicationFeature(
                    Features.NEXT, 3019 );
            }
            setDynamicFeatures( features );

        }
        
        //let the superclass finish processing last
        super.processResponse();
    }
    
    /**
     * Overide this method to process the title
     */
    //------------------------------------------------------------------------
    protected void processTitle( String title )
    {
        // An empty title falls back to a localized default phrase, looked up by its numeric tag.
        if( !(title.equals("")) )
        {
            setTitle( title );
        }
        else
        {
            //if no title in XML use default
            setTitle( PhraseTags.getPhraseText(1099) );
        }
    }
    
    //------------------------------------------------------------------------
    // LIFE CYCLE METHODS
    //------------------------------------------------------------------------
    
    /**
     * Init the MenuIF impl
     */
    //------------------------------------------------------------------------
    public void initialize()
    {
        // Runs the menu first, then the superclass. Before processResponse has run, this call
        // reaches the placeholder.
        menuResponse.initialize();
        super.initialize();
    }

    /**
     * Dispose the MenuIF impl
     */
    //------------------------------------------------------------------------
    public void dispose()
    {
        // Same order as initialize: the wrapped menu is disposed before the superclass.
        menuResponse.dispose();
        super.dispose();
    }

    //------------------------------------------------------------------------
    public void activate( int index )
    {
        List historyList = getList().look();

        // Indexes outside 0 to size-1 are ignored; for example, index 3 on a three-entry list
        // dials nothing.
        if ((index >= 0) && (index < historyList.size()))
        {
            // The entry's name is the key getValue uses to find the matching menu item and its
            // number.
            setDialString( getValue( ((MenuItem)historyList.get( index )).getName() ) );
            dial();
        }
    }
    
    //------------------------------------------------------------------------
    public MenuItem getActivatedItem()
    {
        return menuResponse.getActivatedItem();
    }

    public void childRemoved( String uniqueName )
    {
        menuResponse.childRemoved( uniqueName );
    }
    
    //------------------------------------------------------------------------
    // The MenuIF implementation for HighliteNotification.
    //------------------------------------------------------------------------
    /**
     * Notify the component which menu item has been highlited.
     * @param uniqueName a unique string representing which item has been highlited.
     */
    public void highlite( String uniqueName )
    {
        menuResponse.highlite( uniqueName );
    }

    /**
     * Notify the component which menu item has been unhighlited.
     * @param uniqueName a unique string representing which item has been unhighlited.
     */
    public void unhighlite( String uniqueName )
    {
        menuResponse.unhighlite( uniqueName );
    }

    /**
     * Notify the component that a certain feature has been invoked.<p>
     * @param feature defines the feature.
     * @param menuItemIndex the highlited index.
     */
    public boolean menuFeatureInvoked( Feature feature, int menuItemIndex )
    {
        // Returns whatever the wrapped menu reports; while the placeholder is still in place, this
        // is the placeholder's answer.
        return menuResponse.menuFeatureInvoked( feature, menuItemIndex );
    }

    //----------------------------------------------------------------------
    /**
     * Get Telephone from uniqueName using the MenuItems Data
     */
    private String getValue( String uniqueName )
    {
        MenuItem item = getMenuItem( uniqueName );
        // The cast holds for items built in processResponse, since each of them was given a
        // DirData.
        DirData dirData = (DirData)item.data;
        return( dirData.directoryNumber );
    }
}
