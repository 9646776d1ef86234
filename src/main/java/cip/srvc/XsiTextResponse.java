package cip.srvc;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.go4.Features;
import cip.go4.TextAreaIF;
import cip.http.HttpClientResponse;
import cip.l10n.PhraseTags;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlTextObject;

/**
 * This class is the object representation of XML text objects on 
 * the user interface. 
 */
final class XsiTextResponse 
    extends XsiResponseAdapter 
    implements TextAreaIF {
    /**
     * Stays empty until processResponse runs.
     */
    private String text="";
    // xml for windowmode is not parsed until it is needed,
    // so it is done later rather than at initial parsing.
    private String windowMode;
    /**
     * A value of 0 means no error phrase. Values 1 to 5130 select a PhraseTags phrase. Anything
     * else falls back to the XML prompt or title.
     */
    private int errorTextPhraseTagValue=0;
    private int errorTitlePhraseTagValue=0;

    XsiTextResponse(XsiRequestor reqstr,HttpClientResponse response,XmlDisplayableObject type) {
        super(reqstr,response,type);
    }
    
    public int getResponseType() {
        return TEXT_XSI_RESPONSE;
    }
    
    protected void updateCurrentXsiResponse() {
        // Only process responses that are not external response pages.//
        if (!isExternalResponsePage && !isCMEResponsePage && isEMAppUriRequest()) {  
            processResponse();
        }
    }
    
    protected void setErrorTextIntValue(int errorTextValue) {
        this.errorTextPhraseTagValue=errorTextValue;               
    }

    protected void setErrorTitleIntValue(int errorTitleValue) {
        this.errorTitlePhraseTagValue=errorTitleValue;               
    }

    /**
     * Custom processing of the text response.
     */
    void processResponse() {
        text=((XmlTextObject)xsiDispObject).getText();
        Feature[] features=new Feature[3];
        
        // Posted or error-titled pages get only EXIT, in slot 0. Otherwise UPDATE goes in slot 0
        // and EXIT in slot 2, with slot 1 left empty.
        if (isPosted() == true || errorTitlePhraseTagValue > 0) {
            features[0]=Features.createApplicationFeature(Features.EXIT,3018);
            features[1]=null;
            features[2]=null;
        } else {
            features[0]=Features.createApplicationFeature(Features.UPDATE,3017);
            features[1]=null;
            features[2]=
                    Features.createApplicationFeature(Features.EXIT,3018);
        }
        setFeatures(features);

        if (errorTextPhraseTagValue > 0 && 
                errorTextPhraseTagValue <= 5130) {
            if (errorTextPhraseTagValue != 527) {
                setPrompt
                    (PhraseTags.getPhraseText(errorTextPhraseTagValue), false);
            } else {
                setPrompt(getXMLerror4(), false);    // 527 phrase takes
                                                     // extra parameters
            }
        } else if (errorTextPhraseTagValue == 0 && isCMEResponsePage) {
            // A CME page without an error phrase shows an empty prompt instead of the XML prompt.
            setPrompt("", false);
        } else {
            setPrompt(xsiDispObject.getPrompt(), false);
        }

        if (errorTitlePhraseTagValue > 0 && 
                errorTitlePhraseTagValue <= 5130) {
            processTitle(PhraseTags.getPhraseText(errorTitlePhraseTagValue));
        } else {
            processTitle(xsiDispObject.getTitle());
        }
        
        // Soft keys from the XML apply only to ordinary pages.
        if (!isExternalResponsePage && !isCMEResponsePage) {
            processSoftKeys(xsiDispObject.getSoftKeys());
        }
        setData(this);
    }

    public String getText() { return text; }
    // xml for windowmode is not parsed until it is needed,
    // so it is done later rather than at initial parsing.
    public String getWindowMode() {
        // Null means not yet read. If the XML object returns null, it is asked again on every
        // call.
        if (windowMode == null)
            windowMode = ((XmlTextObject)xsiDispObject).getWindowMode();
        return windowMode;
    }
    public DrawFactoryIF getDrawInfo() {
        String mode = getWindowMode();

        // Only Wide selects the full-width layout. Normal, null and any other value use the normal
        // one.
        if ("Normal".equals(mode)) {
            return DrawInfo.drawInfo;
        } else if ("Wide".equals(mode)) {
            return DrawInfoFull.drawInfo;
        } else {
            return DrawInfo.drawInfo;
        }
    }        
}
