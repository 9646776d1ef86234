/*
 * Menu model for a directory menu whose entries come from a MenuItems list; when no entries are
 * supplied, it uses the request path inherited from XsiModel. initialize wires each menu item to
 * this model and its component and installs them as the list, activate opens the chosen entry as a
 * child component, and childRemoved restores the menu once that child closes. A three-slot feature
 * set holds EXIT, an optional CLEAR key and an empty slot, and it is reapplied whenever it
 * changes. Several behaviors, including which response types are accepted, depend on whether
 * external provisioning is on.
 */
package cip.dir;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.MessageProperty;
import cip.cfg.XmlServicesObject;
import cip.comp.Component;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.srvc.Url;
import cip.srvc.XsiModel;
import cip.srvc.XsiRequestor;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public final class DirMenuModel extends XsiModel {
    /**
     * May be null; each method checks it before use and otherwise defers to the superclass.
     */
    private final MenuItems theMenu;
    private Url      url     = new Url( "" );
    /**
     * Slot 0 holds EXIT, slot 1 holds CLEAR or null, and slot 2 stays null.
     */
    private Feature[] newFeatureSet = new Feature[3];


    public DirMenuModel(  String name, Url url, MenuItems menuItems,  ItemComponentInterface gui, Feature myAppFeature ) {
        super( name, url, gui, myAppFeature );
        this.theMenu = menuItems;
        this.url = url;
        setCurrentModeltype( 2 );
    }

    public boolean displayErrors() {
        // Errors are suppressed only when local menu entries exist.
        if ( theMenu != null && theMenu.getMenuList().size() != 0 ) {
            return false;
        }
        return true;
    }

    //
    // Method implementation to verify the case where an application model subclass
    // does not choose to handle an XML response type in a transitional mode.
    //
    public boolean isValidResponseType(int responseType) {
        // With external provisioning any response type is accepted; otherwise only the four listed
        // codes are.
        if (XmlServicesObject.isExternalProvisioning()) {
            return true;
        } else {
            return  ((responseType == 5) ||
                    (responseType == 4) ||
                    (responseType == 13) ||
                    (responseType == 12));
        }
    }

	//////////
    //////////  // Feature invoking
    //////////
    protected void featureInvoked(  Feature feature , int i ) {
        // Features are matched by identity, not by equals.
        if ( feature.getData() == Features.SELECT ) {
            activate( getListItemNumber( highlitedName ) );
        }else if ( feature.getData() == Features.CLEAR ){
            Object listItem = getListItem(highlitedName);
            // Clearing runs only when the highlighted entry is a MenuItem carrying a String, which
            // is passed to clearCallHistory.
            if (listItem instanceof MenuItem && ((MenuItem)listItem).data instanceof String){
                clearCallHistory((String)((MenuItem)listItem).data);
            }                               
     	}else if(feature.getData() == Features.EXIT ){
           removeMe();
        } else {
            super.featureInvoked( feature , i );
        }
    }


    //////////
    ////////// Child Removed
    //////////
    public void childRemoved( int type, Object data, Object classData ) {
        // classData must be the child's name string. When it names a menu item, the item's
        // component is dropped so the next open builds a new one, the EXIT set is restored, and
        // the menu reopens with that item highlighted.
        String name =  (String) classData;
        MenuItem item = getMenuItem( name );
        if (item != null && theMenu != null) {
            setDynamicFeatures( newFeatureSet );
            item.clearComponent();
            notifyHighliteThisToView( name );
            openMe();
        }
        else{
            super.childRemoved( type, data, classData );
        }
    }

    //////////
    ////////// Activate Java applet
    //////////
    protected final void activate( int index ) {
       if (theMenu == null) {
           super.activate( index );
           return;
       }  
       List componentList = theList.look();
       // entries past the menu items are handled by the superclass
       if (index >= theMenu.itemMenuList.size() && index < componentList.size()){
           super.activate(index);
       }
       else if( index >= 0 && index < theMenu.itemMenuList.size() ) {
            MenuItem mItem = (MenuItem)componentList.get( index );
            MenuItemFactory factory = (MenuItemFactory)mItem.getItemFactory();  
            // This one data string invokes the message feature of the first message property and
            // closes the app instead of opening a child.
            if(mItem.data.equals("Application:Cisco/Voicemail"))  
	    {                           
                ( (MessageProperty) ( SystemManager.getPropertyManager().getProperty( MessageProperty.createPropertyName( 0 ) ) ) ).getMessageFeature().invoke();
                getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                return;
            }           
			// Soft keys are cleared before the child opens; childRemoved restores them.
			setDynamicFeatures( nullFeatureSet );
            // When the factory needs no prebuilt component, a fresh one is made, added as a child
            // and opened; otherwise the child is opened by the item's name.
            if (!factory.needComponent(mItem.data)){               
                Component c = mItem.getItemComponent( getApplicationProxy());
                addChild( c );
                openChild( c.getName() );
            }
            else{
                openChild( mItem.getName() );
            }
        }
    }


    //////////
    ////////// Initialize
    //////////
    protected void initialize(){
        // The feature set goes to the view before the list is built and before super.initialize.
        newFeatureSet[0] = Features.createApplicationFeature(Features.EXIT,2058);
        newFeatureSet[1] = null;
        newFeatureSet[2] = null;
        startKeyEvents(); 
        setDynamicFeatures( newFeatureSet );
        if ( theMenu != null && theMenu.getMenuList().size() > 0 ) {
            // Each item gets this model's proxy and menu and is registered with the component
            // before being copied into a new list.
            ListIterator it = theMenu.itemMenuList.listIterator();
            List menuItemList = new DoublyLinkedList();
            MenuItem item    = null;
            while (it.hasNext()) {   
                item = (MenuItem)it.next();               
                item.setApplicationProxy( getApplicationProxy() );
                item.setMenu( this );
                 
                item.register( theComponent );
                menuItemList.add( item );
            }
            setList( menuItemList );
        } else {
            // With no items and no url there is nothing to request, so a prompt is shown instead.
            if (url == null || url.getUrl().equals("")) {
                setPrompt( PhraseTags.getPhraseText( 3637 ) );
            }
        }
        super.initialize();
    }
    
    public void pauseMe(){
        // Stops notification 1 before the superclass pauses.
        getApplicationProxy().stopNotification(1);
        super.pauseMe();
    }
    
    public void resumeMe(){
        super.resumeMe();
    }

    //////////
    ////////// XsiModel callback
    //////////
    protected String getDefaultPrompt() {
        return PhraseTags.getPhraseText( 349 );
    }

    protected void setClearSoftKey() {
        // Only slot 1 changes, but the whole set is reapplied so the view picks up the change.
        newFeatureSet[1] = Features.createApplicationFeature( Features.CLEAR,2056 );
        setDynamicFeatures( newFeatureSet );
    }

    protected void resetClearSoftKey() {
        newFeatureSet[1]  = null;
        //dynamic feature set controlled through model
        setDynamicFeatures( newFeatureSet );
    }

    protected boolean allowAlternateFeatures() {
        return XmlServicesObject.isExternalProvisioning();
    }


    protected boolean allowNewFeatures() {
        return XmlServicesObject.isExternalProvisioning();
    }

    public boolean allowExpiration() {
        return XmlServicesObject.isExternalProvisioning();
    }

    protected boolean retainFocus() {
        return true; // active tasks should keep focus when opened
    }

    protected void highlite( String name ) {
        super.highlite( name );
        // On every highlight change, after the superclass highlights, the connection of this app's
        // requestor is revoked.
        XsiRequestor.getInstance( getApplicationProxy().getAppId() ).connectionRevoked();
    }
}
