/*
 * Shows a menu drawn over an image that is fetched as a separate file before the menu is built.
 * The first processResponse call only requests the image URL. httpRsp offers each reply to the
 * file item, and once a PNG is accepted while approveRsp holds, it clears needImageFile and calls
 * processResponse again. That second pass builds touch-area menu items, sets the soft keys and
 * publishes this object as display data. The MenuIF calls are forwarded to an inner menu response,
 * which stays the shared null menu until the image has arrived.
 */
package cip.srvc;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.go4.Features;
import cip.go4.GraphicAreaIF;
import cip.go4.GraphicMenuItemData;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.TouchAreaFactory;
import cip.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlTouchAreaElement;
import cip.xsi.XmlTouchMenuItemElement;

final class XsiGraphicFileMenuResponse extends XsiResponseAdapter implements GraphicAreaIF, MenuIF
{
  // DATA MEMBERS
  private final FileGraphicItem graphicFileItem = new FileGraphicItem();
  private final String imageUrl;
  /**
   * Stays the shared null menu until the second pass of processResponse, so menu calls made before
   * then go to it.
   */
  private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
  private String windowMode;
  /**
   * Chooses the branch processResponse takes; only a reply accepted in httpRsp clears it.
   */
  private boolean needImageFile = true;

  
  // CONSTRUCTORS
  XsiGraphicFileMenuResponse(
    XsiRequestor requestor,
    HttpClientResponse rsp,
    XmlDisplayableObject xso)
  {
    super(requestor,rsp,xso);
    imageUrl = ((XmlGraphicFileMenuObject)xso).getUrl();
  }
  

  // public methods
  public int getResponseType()
  {
    return 10;
  }
  
  public void httpRsp(HttpClientResponse rsp)
  {
    // processPngFile runs before approveRsp is checked, so every reply is offered to the image
    // item; replies it rejects, or any reply while approveRsp is false, go to the base handler.
    if(graphicFileItem.processPngFile(rsp) && approveRsp)
    {
      needImageFile = false;
      stopNotification(5);
      processResponse();
    }
    else
    {
      super.httpRsp(rsp);
    }
  }

  void processResponse()
  {
    if(needImageFile)
    {
      makeHttpRequest(imageUrl);
    }
    else
    {
      startRefreshTimer();
      XmlGraphicFileMenuObject gfmo = (XmlGraphicFileMenuObject)xsiDispObject;

      // menu items can carry touch area info; an item without it
      // keeps the last known touch area
      XmlTouchMenuItemElement[] xmlMenuItems = gfmo.getMenuItems();
      MenuItems menuItems = new MenuItems("");
      // Before the first item that carries a touch area, the box is 0,0,0,0.
      int x1 = 0;
      int x2 = 0;
      int y1 = 0;
      int y2 = 0;
      MenuItem newItem;
      // The loop is bounded by getMenuItemCount rather than the array length, so that count must
      // not exceed the number of elements returned by getMenuItems.
      for(int i=0;i<gfmo.getMenuItemCount();i++)
      {
        XmlTouchAreaElement touchArea = xmlMenuItems[i].getTouchArea();
        if(touchArea != null)
        {
          x1 = touchArea.getX1();
          x2 = touchArea.getX2();
          y1 = touchArea.getY1();
          y2 = touchArea.getY2();
        }
        
        newItem = new MenuItem(
          xmlMenuItems[i].getName(),
          new GraphicMenuItemData(xmlMenuItems[i].getUrl(), 
            TouchAreaFactory.createTouchArea(x1,x2,y1,y2)),
          (graphicMenuItemClass == null) ? 
            (graphicMenuItemClass = classForName("cip.go4.GraphicMenuItem")) :
            graphicMenuItemClass,
          "",getApplicationProxy().getDrawInfo());
        newItem.getItemDisplay().initialize();
        newItem.register(getComponent());
        menuItems.itemMenuList.add(newItem);
      }
      menuResponse = new MenuResponse(menuItems,this);
      menuResponse.initialize();
      
      // Only the third soft key slot gets a feature; the first two stay empty.
      setFeatures(new Feature[] {null,null, 
        Features.createApplicationFeature(Features.EXIT,3018) });
      super.processResponse();  
      setData(this);
    }
  }

  void featureInvoked(
    Feature feature,
    int softKeyIndex)
  {
    // On cancel, a response that is not a replacement child clears its display data and asks to be
    // removed; the base class handles the key in every case.
    if( feature.getData().equals(Features.CANCEL) && !isReplacementChild )
    {
      setData(null);
      sendRemoveMeEvent();
    }
    super.featureInvoked(feature,softKeyIndex);
  }

  // GraphicAreaIF methods
  public GraphicAreaIF.GraphicDesc getGraphic()
  {
    return graphicFileItem.getGraphic(
      ((XmlGraphicFileMenuObject)xsiDispObject).getLocationX(),
      ((XmlGraphicFileMenuObject)xsiDispObject).getLocationY());
  }
  
  // MenuIF methods
  public void initialize() 
  { 
    menuResponse.initialize();
  }
  
  public void dispose()
  {
    graphicFileItem.deleteImageFile();
    menuResponse.dispose(); 
    super.dispose(); 
  }
  
  public void activate(int index)
  { 
    menuResponse.activate(index); 
  }
  
  public MenuItem getActivatedItem()
  { 
    return menuResponse.getActivatedItem(); 
  }
  
  public void childRemoved(String name) 
  { 
    menuResponse.childRemoved(name); 
  }

  public void highlite(String name)
  {
    menuResponse.highlite(name);
  }

  public void unhighlite(String name)
  {
    menuResponse.unhighlite(name);
  }

  public boolean menuFeatureInvoked(Feature feature, int softKeyNum)
  {
    return menuResponse.menuFeatureInvoked(feature,softKeyNum); 
  }
  
  public String getWindowMode()
  {
    // The mode is read from the XML object on first call and cached; a null result is read again
    // next time.
    if(windowMode == null)
    {
      windowMode = ((XmlGraphicFileMenuObject)xsiDispObject).getWindowMode();
    }
    return windowMode;
  }
  
  public DrawFactoryIF getDrawInfo()
  {
    String winMode = getWindowMode(); 
    // Normal, null and any unknown mode all get DrawInfo; only Wide gets DrawInfoFull.
    if("Normal".equals(winMode))
    {
      return DrawInfo.drawInfo;
    }
    else if("Wide".equals(winMode))
    {
      return DrawInfoFull.drawInfo;
    }
    return DrawInfo.drawInfo; // default
  }
  
  
  // PRIVATE METHODS
  private static Class graphicMenuItemClass;

  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError with the original as its cause, so
   * callers need not handle a checked exception.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException x)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
    }
  }
}
