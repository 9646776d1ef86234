/*
 * Builds a four-entry call menu shown while a line is busy, and hands the chosen action to the CTI
 * service for the stored source and destination addresses. initialize fills the menu, subscribes a
 * dispatcher for this object to the CTI listener family and registers the returned proxy with the
 * ICti service; dispose undoes both in reverse order. activate turns a menu index into a dispatch
 * feature for callEnbloc, and callStatus closes the application once the CTI result is OK. Class
 * objects for the list item and ICti types are loaded on first use and cached in static fields.
 */
package cip.srvc;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallControlState;
import cip.callagent.CallInfo;
import cip.callagent.ICti;
import cip.callagent.ICtiListener;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;

/** 
 * Menu offered when a line is in use.
 */
public class  BusyLineModel extends MenuModel implements ICtiListener {
  
  private final boolean useDn;
  private final String destAddress;
  private final String srcAddress;
  private ICtiListener.Proxy  ctiEventProxy;
  private ICti ctiService; 
  
  BusyLineModel (String item, ItemComponentInterface view, String id,
		 Feature f, String dest, String src,boolean usedn  ){
    
    super(item, new MenuItems("BusyLine"), id, view, f,
	  3015, 3018);
    // The title is built from the source address; both addresses are kept so that activate can
    // pass them to callEnbloc.
    setTitle(PhraseTags.LINES_IS_IN_USE.toString(src));
    this.srcAddress = src;
    this.destAddress = dest;
    this.useDn = usedn;

  }


  /**
   * Initialize.
   */    
  protected void initialize() {
       // Cleared first so that a repeated initialize rebuilds the four entries instead of
       // appending duplicates.
       theMenu.itemMenuList.clear();


   MenuItem menuItem = null;
        // Each entry shows a phrase looked up by tag number and uses the cip.go4.ListItem class,
        // loaded once and then reused from listItemClass.
        menuItem = 
        new MenuItem(
                     PhraseTags.getPhraseText(786),null,
                    (listItemClass == null ? (listItemClass = loadClass("cip.go4.ListItem")): listItemClass),
                    "", getApplicationProxy().getDrawInfo(),3040);                        
        theMenu.itemMenuList.add(menuItem);
        menuItem=
        new MenuItem(
                  PhraseTags.getPhraseText(785),null,
                    (listItemClass == null ? (listItemClass = loadClass("cip.go4.ListItem")): listItemClass),
                    "", getApplicationProxy().getDrawInfo(),3041);                        
        theMenu.itemMenuList.add(menuItem);   
        menuItem=
        new MenuItem(
                      PhraseTags.getPhraseText(152),null,
                     (listItemClass == null ? (listItemClass = loadClass("cip.go4.ListItem")): listItemClass),
                     "", getApplicationProxy().getDrawInfo(),3042);                        
        theMenu.itemMenuList.add(menuItem);

        menuItem =
                new MenuItem(
                        PhraseTags.getPhraseText(787),null,
                      (listItemClass == null ? (listItemClass = loadClass("cip.go4.ListItem")): listItemClass),
                      "", getApplicationProxy().getDrawInfo(),3043);                        
        theMenu.itemMenuList.add(menuItem);

      // The proxy returned by subscribe is what gets registered with the CTI service, and it is
      // kept so dispose can unregister and unsubscribe the same object.
      ctiEventProxy =
        (ICtiListener.Proxy) getApplicationProxy().subscribe(
             ICtiListener.FAMILY, new ICtiListener.Dispatcher(this));

      // The ICti class is resolved once and used both to look up the service and to pick its
      // interface.
      ctiService = (ICti)
      SystemManager.getService((iCtiClass == null ? (iCtiClass = loadClass("cip.callagent.ICti")): iCtiClass))
      .getInterface(iCtiClass == null ? (iCtiClass = loadClass("cip.callagent.ICti")): iCtiClass);
      ctiService.register(ctiEventProxy);
      super.initialize();       
  }

  protected void activate(int ix) {

         ICti.CtiDispatchFeature  feature  =null;
          // Indices 0 to 3 select hold, transfer, conference and end; any other index leaves
          // feature null and passes that null to callEnbloc.
          if (ix == 0) {
             feature   =ICti.CtiDispatchFeature. CALL_DISPATCH_HOLD;
           }
         else if (ix==1) {
           feature   =ICti.CtiDispatchFeature. CALL_DISPATCH_TRANSFER;
           }
         else if (ix==2) {
           feature   =ICti.CtiDispatchFeature. CALL_DISPATCH_CONFRENCE;
           }
         else if (ix==3) {
           feature   =ICti.CtiDispatchFeature. CALL_DISPATCH_END;
          }
        ctiService.callEnbloc(srcAddress,destAddress,feature );
  }

  public void callStatus(CtiResultCodes ctiResult,
                         CallInfo callInfo, CallControlState state, String errMsg) {

    // Only a successful result closes the application
    if (ctiResult.equals(CtiResultCodes.OK)) {
      getApplicationProxy().requestCloseApp(
                      IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    } else if (ctiResult.equals(CtiResultCodes.BUSY)) {

    } else if (ctiResult.equals(CtiResultCodes.ERROR)) {
    }
  }
  /**
   * <p>Select/cancel feature processing.</p>
   *
   * @param feature Feature invoked
   * @param featureIndex Feature index
   */
  protected void featureInvoked(Feature feature, int featureIndex) {
    // Cancel removes the item without base handling; select runs the base handling first and then
    // removes the item; other features get only the base handling.
    if (feature.getData().equals(Features.CANCEL)){
      removeMe();
    }
    else {
      super.featureInvoked(feature, featureIndex);
      if (feature.getData().equals(Features.SELECT)) 
	removeMe();
    }
  }

  /**
   * Dispose resources
   */
  protected void dispose() {
    // The proxy is unregistered from the service before it is unsubscribed, the reverse of the
    // order in initialize.
    ctiService.unregister(ctiEventProxy);
    getApplicationProxy().unsubscribe(ctiEventProxy);
    super.dispose();

  }

  
  /**
   * Get features associated with this item.
   *
   * @return features associated with this item, maybe null
   */
  protected Feature[] getFeatures() {
    // Index 1 stays null, so select and cancel occupy slots 0 and 2.
    Feature[] myFeatures = new Feature[3];
    myFeatures[0] = 
         Features.createApplicationFeature(Features.SELECT, 3015);
    myFeatures[2] = 
          Features.createApplicationFeature(Features.CANCEL, 3016);
    return myFeatures;
  }

  static Class listItemClass;
  static Class iCtiClass;
  /**
   * Loader behind the cached Class fields; a missing class surfaces as NoClassDefFoundError with
   * the ClassNotFoundException as its cause.
   */
  static Class loadClass(String className)
  {
      try{
	    return Class.forName(className);
      }catch(ClassNotFoundException ex){
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
      }
  }

}
