/*
 * Shows a menu whose icons are each fetched from their own URL, one at a time, before the menu is
 * built. processResponse registers the icon factory on its first pass, then walks the icon list.
 * An entry whose URL starts with http: triggers a request and ends the pass; any other entry is
 * added to the factory as text. httpRsp adds each downloaded PNG, or a marker for a bad one,
 * advances iconRequested and calls processResponse again, so the walk resumes where it stopped.
 * After every icon is handled, the menu, the soft keys and the state from the title icon are set
 * up.
 */
package cip.srvc;

import cip.app.Feature;
import cip.app.State;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.push.UriRegistry;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconFileItemElement;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlTitleElement;

import java.util.ListIterator;

final class XsiIconFileMenuResponse extends XsiResponseAdapter implements MenuIF
{
  // DATA MEMBERS
  private FileGraphicItem[] graphicFileItem = new FileGraphicItem[0];
  private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
  private final AppIconFactory iconFactory = new AppIconFactory();
  private final XmlIconFileItemElement[] icons;
  /**
   * Index of the next icon to handle; it only grows, so each icon is handled once.
   */
  private int iconRequested = 0;
  private int totalIconCount = 0;
  private static final int NO_ICON_INDEX = -1;
  /**
   * Icon index named by the title element, or NO_ICON_INDEX when there is no title or it names
   * none.
   */
  private int stateIconIndex = NO_ICON_INDEX;
  private boolean localSupportsIcons = true;

  
  // CONSTRUCTORS
  XsiIconFileMenuResponse(
    XsiRequestor requestor, 
    HttpClientResponse rsp, 
    XmlDisplayableObject xso)
  {
    super(requestor,rsp,xso);
    XmlIconFileMenuObject ifmo = (XmlIconFileMenuObject)xso;
    icons = ifmo.getIconItems();
    
    graphicFileItem = new FileGraphicItem[icons.length];
    totalIconCount = icons.length;
    for(int i=0;i<totalIconCount;i++)
    {
      graphicFileItem[i] = new FileGraphicItem();
    }

    XmlTitleElement te = xso.getTitleElement();
    if(te != null)
    {
      Integer iconIndex = te.getIconIndex();
      if(iconIndex != null) // if is a number, will translate to int value
      {
        stateIconIndex = iconIndex.intValue();
      }
      // else stays NO_ICON_INDEX
    }
      
  }
  
  // public methods
  public int getResponseType()
  {
    return 11;
  }

  // overridden methods
  public void httpRsp(HttpClientResponse rsp)
  {
    // A reply is taken as an icon only while icons are supported, icons remain and approveRsp
    // holds; any other reply goes to the base handler.
    if(XsiCapabilities.supportsIcons() &&
        localSupportsIcons &&
        iconRequested < totalIconCount &&
        approveRsp)
    {
      stopNotification(5);
      
      // A good PNG is added by its graphic data and its temporary file is deleted; a bad one still
      // gets an entry under the icon's index, holding a marker string.
      if( graphicFileItem[iconRequested].processPngFile(rsp) )
      {
        iconFactory.addIcon(
          icons[iconRequested].getIndex(),
          graphicFileItem[iconRequested].getGraphic(0,0).graphicData);
        graphicFileItem[iconRequested].deleteImageFile();
      }
      else
      {
        iconFactory.addIcon(icons[iconRequested].getIndex(),
            "BadPngFormat");
      }
      
      iconRequested++;
      stopNotification(5);
      // The loading prompt of the icon request goes, as for any other reply.
      setPromptWithAniIcon("");
      // Calling processResponse again goes on with the next icon or, when none remain, builds the
      // menu.
      processResponse();
      setData(this);
    }
    else
    {
      super.httpRsp(rsp);
    }
  }

  protected void processResponse()
  {
    // Only the pass before any icon is handled registers the factory; passes resumed after a
    // download skip this step.
    if(iconRequested == 0)
    {
      AppIconFactory.register(iconFactory);
    }
    
    if(XsiCapabilities.supportsIcons() &&
       localSupportsIcons)
    {
      // fetch icons from the server
      String iconUrl;
      while(iconRequested < totalIconCount && approveRsp)
      {
        iconUrl = icons[iconRequested].getUrl();
        int iconIndex = icons[iconRequested].getIndex();
        if(iconUrl.length()>="http:".length() &&
            iconUrl.substring(0,"http:".length()).equalsIgnoreCase("http:"))
        {
          // Only one icon request is issued at a time; returning here leaves the menu unbuilt
          // until httpRsp resumes the walk.
          makeHttpRequest(iconUrl);
          return;
        }
        iconFactory.addIcon(iconIndex,iconUrl);
        iconRequested++;
      }
    }
    
    startRefreshTimer();

    XmlIconFileMenuObject ifmo = (XmlIconFileMenuObject)xsiDispObject;
    
    setPrompt(xsiDispObject.getPrompt(),false);
    
    // The menu is built on the first pass that gets this far and reused after that.
    if(menuResponse == MenuResponse.NULL_MENU_RESPONSE)
    {
      XmlIconMenuItemElement[] menuItems = ifmo.getMenuItems();
      menuResponse = new MenuResponse(menuItems,ifmo.getPrompt(),this);
      menuResponse.initialize();
    }
    
    setDynamicFeatures(new Feature[] {
        Features.createApplicationFeature(Features.SELECT,3015),
        null,
        Features.createApplicationFeature(Features.EXIT,3018) });
        
    super.processResponse();
    setData(this);
    // state defaults to 0; the title icon's state is used when one is found
    int stateId = 0;
    // The state comes from the factory only when icons are supported and the title named an index
    // of zero or more; an index with no state leaves 0.
    if(XsiCapabilities.supportsIcons() &&
       localSupportsIcons &&
       stateIconIndex>=0)
    {
      State state = AppIconFactory.getState(stateIconIndex);
      if(state != null)
      {
        stateId = state.getId();
      }
    }
    setState(stateId);    
  }

  // DispDataIF methods
  public boolean menuFeatureInvoked(Feature feature, int softKeyNum)
  {
    return menuResponse.menuFeatureInvoked(feature,softKeyNum); 
  }
  
  // MenuIF methods 
  public void initialize() 
  { 
    menuResponse.initialize(); 
    iconFactory.initialize();
  }
  
  public void dispose()
  {
    menuResponse.dispose(); 
    iconFactory.dispose();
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

  // protected methods
  void featureInvoked(
    Feature feature,
    int softKeyIndex)
  {
    // SELECT runs the highlighted item's macro; every other key goes through the cancel handling
    // and then the base class.
    Object fid = feature.getData();
    if( fid.equals(Features.SELECT) )
    {
      // pull the menu item macro (if any) and process it
      MenuItem mItem = getMenuItem(getHighlitedName());
      if(mItem != null)
      {
        // Empty menu data carries no macro and is discarded.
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
            TraceDefaults.traceInterface.warn(getClass().getName(),"?","XsiIconFileMenuResponse::featureInvoked--(Macro:(" + macroText + ")is INVALID" + ")\n");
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
      // A replacement child is left in place on cancel; otherwise its display data is cleared and
      // removal is requested.
      if( fid.equals(Features.CANCEL) && 
          !isReplacementChild )
      {
        setData(null);
        sendRemoveMeEvent();
      }      
      super.featureInvoked(feature,softKeyIndex);
    }
  }
}
