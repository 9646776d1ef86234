/*
 * Chooses a full-display subclass for an object from its runtime type. A Uri gets a request
 * display, an XSI response is dispatched on its numeric response type, and an XML document is
 * matched by its concrete class. Some XSI types take draw info from the response itself instead of
 * the draw factory passed in. Anything that matches no branch ends in IllegalArgumentException
 * rather than a null result.
 */
package cip.srvc;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.comp.FullDisplay;
import cip.g3.r2d.FireboxFullDisplay;
import cip.go4.GraphicFullDisplay;
import cip.go4.InputFullDisplay;
import cip.go4.MenuFullDisplay;
import cip.go4.RequestFullDisplay;
import cip.go4.TextFullDisplay;
import cip.midp.midlet.MIDletFullDisplay;
import cip.xml.XmlDocument;
import cip.xml.XmlGraphicObject;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuObject;
import cip.xsi.XmlImageFileObject;
import cip.xsi.XmlImageObject;
import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XmlTextObject;

/**
 * Creates Full Display objects.
 */
final class FullDisplayFactory {

  /** Not to be instantiated. */
  private FullDisplayFactory() {}

 
  /**
   * Creates full display objects based on the class of a response.
   *
   * @param obj XSI Response or XMLDocument
   * @param dfif Draw factory object
   * @param feature The feature that started this request
   * @return full display object of the the correct type
   */
  static FullDisplay createFullDisplay(Object obj,DrawFactoryIF dfif,
                                       Feature feature) {

    // Stays null when no branch matches, which the check at the end turns into an exception.
    FireboxFullDisplay fullDisplay = null;


    // Uri is tested before the response interface, so an object of both kinds gets a request
    // display.
    if (obj instanceof Uri) {
      fullDisplay = new RequestFullDisplay(dfif, feature);    
    } else if (obj instanceof XsiResponseIF) {      
      // Type codes 1, 4, 5, 11 and 12 share a menu display whose flag is true for external
      // provisioning or CME service URI requests.
      switch (((XsiResponseIF) obj).getResponseType()) {
             
        case 1:          
        case 4:
        case 5:
        case 11:
        case 12:          
            fullDisplay = new MenuFullDisplay(dfif, feature, 
            ((XsiResponseIF) obj).isExternalProvisionRequest() || ((XsiResponseIF) obj).isCMEServiceUriRequest());
          break;        
        case 2:
          fullDisplay = new DirectoryFullDisplay(dfif, feature);
          break;  
       case 3:        
       case 6:
       case 9:
       case 10:
            // Each graphic type uses the response's own draw info; the cast assumes the code
            // matches the class, for example type 9 must be an XsiGraphicFileResponse, otherwise a
            // ClassCastException is thrown.
            if ((((XsiResponseIF) obj).getResponseType() == 9)) {             
                DrawFactoryIF objDfif =
                         ((XsiGraphicFileResponse) obj).getDrawInfo();
                fullDisplay = new GraphicFullDisplay(objDfif, feature);
            } else if ((((XsiResponseIF) obj).getResponseType() == 10)) {
                  DrawFactoryIF objDfif =
                         ((XsiGraphicFileMenuResponse) obj).getDrawInfo();
                fullDisplay = new GraphicFullDisplay(objDfif, feature);
            } else if ((((XsiResponseIF) obj).getResponseType() == 6)) {
                DrawFactoryIF objDfif =
                              ((XsiGraphicResponse)obj).getDrawInfo();
            fullDisplay = new GraphicFullDisplay(objDfif, feature);
            }
           else if((((XsiResponseIF) obj).getResponseType() == 3)) {         
               DrawFactoryIF objDfif =
                              ((XsiGraphicMenuResponse)obj).getDrawInfo();
               fullDisplay = new GraphicFullDisplay(objDfif, feature);             
          }          
          else {
            fullDisplay = new GraphicFullDisplay(dfif, feature);
          }   
          break;
       case 7:        
          fullDisplay = new InputFullDisplay(dfif, feature);
          break;  
        case 8:            
            // Text responses also use their own draw info, not the dfif passed in; the https
            // warning page, also of type 8, uses the dfif passed in.
            DrawFactoryIF objDfif = (obj instanceof XsiTextResponse) ?
                              ((XsiTextResponse)obj).getDrawInfo() : dfif;
            fullDisplay = new TextFullDisplay(objDfif,feature, true);
            break;
        case 13:
            // The MIDlet display is built from the draw factory alone, without the feature.
            fullDisplay = new MIDletFullDisplay(dfif);
            break;
       // Unknown type codes leave fullDisplay null and so end in IllegalArgumentException.
       default: 
           break;               
      }
    } else if (obj instanceof XmlDocument) {
      // XML menu, icon menu, directory and icon-file menu documents all get a menu display with
      // its flag set; every XML branch uses the draw factory passed in.
      if ((obj instanceof XmlMenuObject)
         || (obj instanceof XmlIconMenuObject)
         || (obj instanceof XmlDirectoryObject)) {         
        fullDisplay = new MenuFullDisplay(dfif, feature, true);    
      } else if (obj instanceof XmlIconFileMenuObject) {
        fullDisplay = new MenuFullDisplay(dfif, feature, true);
      } else if ((obj instanceof XmlGraphicObject)
        || (obj instanceof XmlGraphicFileMenuObject)
        || (obj instanceof XmlGraphicMenuObject)
        || (obj instanceof XmlImageFileObject)
        || (obj instanceof XmlImageObject)) {
        fullDisplay = new GraphicFullDisplay(dfif, feature);
      } else if (obj instanceof XmlInputObject) {
        fullDisplay = new InputFullDisplay(dfif, feature);
      } else if (obj instanceof XmlTextObject) {
        // XML text uses the two-argument TextFullDisplay, whereas XSI text responses pass true.
        fullDisplay = new TextFullDisplay(dfif, feature);
      }
    }

    // An unsupported object type or response code is reported here instead of returning null.
    if (fullDisplay == null) {
      throw new IllegalArgumentException();
    }

    return fullDisplay;
  }

}
