/*
 * Shows a single image that is fetched from its own URL before the screen is built.
 * processResponse first requests the image. When httpRsp gets a PNG it accepts while approveRsp
 * holds, it clears needImageFile and calls processResponse again. That second pass sets an exit
 * soft key, runs the base processing, starts the refresh timer and publishes this object as
 * display data.
 */
package cip.srvc;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.go4.Features;
import cip.go4.GraphicAreaIF;
import cip.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageFileObject;

final class XsiGraphicFileResponse extends XsiResponseAdapter implements GraphicAreaIF
{
  // DATA MEMBERS
  private final FileGraphicItem graphicFileItem = new FileGraphicItem();
  private final String imageUrl;
  private String windowMode;
  private boolean needImageFile = true;

  
  // CONSTRUCTORS
  XsiGraphicFileResponse(
    XsiRequestor requestor,
    HttpClientResponse rsp,
    XmlDisplayableObject xso)
  {
    super(requestor,rsp,xso);
    imageUrl = ((XmlImageFileObject)xso).getUrl();
  }
  

  void initialize() 
  { 
  }
  
  /**
   * Deletes the downloaded image file before the base class disposes the rest.
   */
  void dispose()
  {
    graphicFileItem.deleteImageFile();
    super.dispose();
  }
  
  // public methods
  public int getResponseType()
  {
    return 9;
  }
  
  public void httpRsp(HttpClientResponse rsp)
  {
    // Replies that fail the PNG check, or any reply while approveRsp is false, go to the base
    // handler instead.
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
      setFeatures(new Feature[] {null,null,
        Features.createApplicationFeature(Features.EXIT,3018) });
      
      super.processResponse();
      startRefreshTimer();
      setData(this);
    }
  }
  
  // DispDataIF methods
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
      ((XmlImageFileObject)xsiDispObject).getLocationX(),
      ((XmlImageFileObject)xsiDispObject).getLocationY());
  }

  public String getWindowMode()
  {
    // The mode is read once from the XML object and cached while it is non-null.
    if(windowMode == null)
    {
      windowMode = ((XmlImageFileObject)xsiDispObject).getWindowMode();
    }
    return windowMode;
  }

  public DrawFactoryIF getDrawInfo()
  {
    String winMode = getWindowMode(); 
    // Null and unrecognised modes fall back to DrawInfo, as Normal does; only Wide selects
    // DrawInfoFull.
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
