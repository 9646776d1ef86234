/*
 * Shows a menu whose icons are carried inline in the XML reply as raw pixel data. processResponse
 * registers this response's icon factory, builds the icons once when icons are supported, and
 * builds the menu once. It then chooses the soft keys and runs the base processing. On SELECT, the
 * highlighted item's text is parsed as a macro whose URIs are either requested over HTTP or handed
 * to the URI registry. dispose clears iconsCreated, so a later processResponse builds the icons
 * again.
 */
package cip.srvc;

import cip.app.Feature;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.push.UriRegistry;
import cip.xml.XmlGraphicItem;
import cip.xml.XmlParserException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconItemElement;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlIconMenuObject;

import java.util.ListIterator;

final class XsiIconMenuResponse extends XsiResponseAdapter implements MenuIF
{
  // DATA MEMBERS
  private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
  private final AppIconFactory iconFactory = new AppIconFactory();
  /**
   * Keeps the icons from being built twice; only dispose resets it.
   */
  private boolean iconsCreated = false;
  
  // CONSTRUCTORS
  XsiIconMenuResponse(
    XsiRequestor requestor,
    HttpClientResponse rsp,
    XmlDisplayableObject xso)
  {
    super(requestor,rsp,xso);
  }
  

  // public methods
  public int getResponseType()
  {
    return 4;
  }
  
  void processResponse()
  {
    XmlIconMenuObject imo = (XmlIconMenuObject)xsiDispObject;
    XmlIconItemElement[] icons = imo.getIconItems();
    // Registration runs on every pass, unlike icon creation.
    AppIconFactory.register(iconFactory);
    
    // When icons are not supported the flag stays false, so the icons are built on a later pass if
    // support appears.
    if(!iconsCreated && XsiCapabilities.supportsIcons())
    {
      int siz = icons.length;
      int i;
      for(i=0;i<siz;i++)
      {
        int curIndex = icons[i].getIndex();
        // An icon whose data fails to parse is skipped with a printed message; the loop goes on
        // and the flag is still set afterwards.
        try
        {
          XmlGraphicItem xmlGraphicItem = new XmlGraphicItem(icons[i].getWidth(), 
              icons[i].getHeight(), icons[i].getDepth(), icons[i].getData());
          RawGraphicItem rawGraphicItem = new RawGraphicItem(0, 0,  xmlGraphicItem);
          iconFactory.addIcon(curIndex,rawGraphicItem.getGraphic().graphicData);
        }
        catch (XmlParserException e) 
        {
          System.out.println("Error creating XmlGraphicItem");
        }
      }
      iconsCreated = true;
    }
    
    if(menuResponse == MenuResponse.NULL_MENU_RESPONSE)
    {
      XmlIconMenuItemElement[] menuItems = imo.getMenuItems();
      menuResponse = new MenuResponse(menuItems,imo.getPrompt(),this);
      menuResponse.initialize();
    }

    
    Feature[] features;
    // without XML softkey sets, provisioning type "1" only offers Exit
    if(getComponentProxy().needProcessXmlSoftkeySets() || 
        !getServiceProvisonType().equals("1"))
    {
      // Select sits in the first slot and Exit in the third whenever XML soft key sets are
      // processed or the provisioning type is anything but 1.
      features = new Feature[] {
        Features.createApplicationFeature(Features.SELECT,3015),
        null,
        Features.createApplicationFeature(Features.EXIT,3018) };
    }
    else
    {
      // Exit moves to the first slot and the other two stay empty.
      features = new Feature[] {
              Features.createApplicationFeature(Features.EXIT,3018),
              null,
              null };
    }      
    setDynamicFeatures(features);
        
    super.processResponse();    
  }
  
  // MenuIF methods
  public void initialize() 
  { 
    // Factory and menu are initialized before the base class initialization.
    iconFactory.initialize();
    menuResponse.initialize(); 
    super.initialize();
  }
  
  public void dispose()
  {
    iconFactory.dispose();
    menuResponse.dispose(); 
    iconsCreated = false;
    // Dispose clears the flag so a reused response rebuilds its icons.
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
    // Re-registers this response's factory before the menu handles the removed child.
    AppIconFactory.register(iconFactory);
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
  
  // overridden methods
  void featureInvoked(
    Feature feature,
    int softKeyIndex)
  {
    Object fid = feature.getData();
    // Only SELECT is handled here; every other key, cancel included, goes straight to the base
    // class.
    if( fid.equals(Features.SELECT) )
    {
      // pull the menu item macro (if any) and process it
      MenuItem mItem = getMenuItem(getHighlitedName());
      if(mItem != null)
      {
        // The item's data is cast to String; an empty string means the item has no macro.
        String macroText = (String)mItem.data;
        if(macroText.equals(""))
        {
          return;
        }
        XsiMacro macro = new XsiMacro(macroText);
        // An invalid macro is logged when the WARN level is enabled, and nothing is run.
        if(!macro.isValid())
        {
          if(TraceDefaults.checkLevel(Level.WARN))
          {
            TraceDefaults.traceInterface.warn(getClass().getName(),"?","XsiIconMenuResponse::featureInvoked--(Macro:(" + macroText + ")is INVALID" + ")\n");
          }
          return;
        }
        ListIterator li = macro.getUriList().listIterator();
        String nextUri;
        while(li.hasNext())
        {
          nextUri = (String)li.next();
          // The URIs run in list order: those starting with http: or https: become requests, and
          // the rest go to UriRegistry.
          if(nextUri.startsWith("http:") || nextUri.startsWith("https:"))
          {
            makeHttpRequest(nextUri);
          }
          else
          {
            UriRegistry.executeUri(nextUri);
          }
        }
      }
    }
    else
    {
      super.featureInvoked(feature,softKeyIndex);
    }
  }
}
