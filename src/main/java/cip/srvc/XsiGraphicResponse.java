/*
 * Shows an image whose graphic item comes ready-made from the XML object. processResponse wraps it
 * with the object's location, puts an exit soft key in the third slot, runs the base processing
 * and publishes this object. getGraphic and the draw info read back from that state.
 */
package cip.srvc;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.go4.Features;
import cip.go4.GraphicAreaIF;
import cip.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageObject;

final class XsiGraphicResponse extends XsiResponseAdapter implements GraphicAreaIF
{
  // DATA MEMBERS
  private GraphicAreaIF graphicData;
  private String windowMode;
  
  // CONSTRUCTORS
  XsiGraphicResponse(
    XsiRequestor requestor,
    HttpClientResponse rsp,
    XmlDisplayableObject xso)
  {
    super(requestor,rsp,xso);
  }
  
  // public methods
  public int getResponseType()
  {
    return 6;
  }
  
  void processResponse()
  {
    XmlImageObject io = (XmlImageObject)xsiDispObject;
    graphicData = new RawGraphicItem(io.getLocationX(),io.getLocationY(),io.getGraphicItem());

    setFeatures(new Feature[] {null,null,
                         Features.createApplicationFeature(Features.EXIT,3018) });
        
    super.processResponse(); 
    setData(this);
  }
  
  // GraphicAreaIF methods
  public GraphicAreaIF.GraphicDesc getGraphic()
  { 
    return graphicData.getGraphic(); 
  }

  public String getWindowMode()
  {
    if(windowMode == null)
    {
      windowMode = ((XmlImageObject)xsiDispObject).getWindowMode();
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
