/*
 * Shows a menu over an image whose pixels come inline in the XML reply, so no second request is
 * made. processResponse builds a raw graphic from the width, height, depth and data, then builds
 * the menu from the XML items and prompt. It then sets an exit soft key and publishes this object.
 * MenuIF calls are forwarded to the inner menu response, which stays the null menu unless
 * processResponse succeeds.
 */
package cip.srvc;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.go4.Features;
import cip.go4.GraphicAreaIF;
import cip.go4.MenuItem;
import cip.http.HttpClientResponse;
import cip.xml.XmlGraphicItem;
import cip.xml.XmlParserException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlMenuItemElement;

final class XsiGraphicMenuResponse extends XsiResponseAdapter implements GraphicAreaIF, MenuIF
{
  // DATA MEMBERS
  private GraphicAreaIF graphicData;
  private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
  private String windowMode;

  
  // CONSTRUCTORS
  XsiGraphicMenuResponse(
    XsiRequestor requestor,
    HttpClientResponse rsp,
    XmlDisplayableObject xso)
  {
    super(requestor,rsp,xso);
  }
  

  // public methods
  public int getResponseType()
  {
    return 3;
  }
  
  void processResponse()
  {
    XmlGraphicMenuObject gmo = (XmlGraphicMenuObject)xsiDispObject;
    
    // A parse error skips the menu, the soft keys, the base processing and setData alike; only a
    // message is printed and the menu stays the null menu.
    try
    {
      XmlGraphicItem xmlGraphicItem = new XmlGraphicItem(gmo.getWidth(), 
          gmo.getHeight(), gmo.getDepth(), gmo.getData());
      graphicData = new RawGraphicItem(gmo.getLocationX(), gmo.getLocationY(),
          xmlGraphicItem);
  
      XmlMenuItemElement[] menuItems = gmo.getMenuItems();
      menuResponse = new MenuResponse(menuItems,gmo.getPrompt(),this);
      menuResponse.initialize();
    
      setFeatures(new Feature[] {null,null,
          Features.createApplicationFeature(Features.EXIT,3018) });
      super.processResponse();
      setData(this);
    }
    catch (XmlParserException e) 
    {
      System.out.println("Error creating XmlGraphicItem");
    }
  }

  
  // GraphicAreaIF methods
  public GraphicAreaIF.GraphicDesc getGraphic()
  {
    return graphicData.getGraphic();
  }
  
  // MenuIF methods
  public void initialize() 
  { 
    // Initializes the menu first, then runs the base class initialization.
    menuResponse.initialize(); 
    super.initialize();
  }
  
  public void dispose()
  {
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
    // Cached on first read from the XML object.
    if(windowMode == null)
    {
      windowMode = ((XmlGraphicMenuObject)xsiDispObject).getWindowMode();
    }
    return windowMode;
  }

  public DrawFactoryIF getDrawInfo()
  {
    String winMode = getWindowMode(); 
    // Any mode other than Wide, null included, gets DrawInfo.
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
}
