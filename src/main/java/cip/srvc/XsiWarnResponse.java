/*
 * Builds a warning page from fixed phrase text with proceed and cancel choices; processResponse
 * fills text, title, prompt and features, and featureInvoked maps proceed to an authenticated HTTP
 * request and cancel to a remove event.
 */
package cip.srvc;

import cip.app.Feature;
import cip.go4.Features;
import cip.go4.TextAreaIF;
import cip.http.HttpClientResponse;
import cip.l10n.PhraseTags;
import cip.xsi.XmlDisplayableObject;

/**
 * Warning page that asks the user whether to proceed or cancel.
 */
class XsiWarnResponse 
    extends XsiResponseAdapter 
    implements TextAreaIF
{
    private String text="";

    XsiWarnResponse(XsiRequestor reqstr,HttpClientResponse response,XmlDisplayableObject type) {
        super(reqstr,response,type);
    }
    
    public int getResponseType() {
        return TEXT_XSI_RESPONSE;
    }
    
    /**
     * Custom processing of the warning response.
     */
    void processResponse() {
        text=PhraseTags.getPhraseText(1171);
        // Slot 1 stays null, so only the first and third slots hold features.
        Feature[] features=new Feature[3];
        features[0]=Features.createApplicationFeature(Features.PROCEED,3056);
        features[2]=Features.createApplicationFeature(Features.CANCEL,3016);
        setTitle(PhraseTags.getPhraseText(1172), false);
        setPrompt(PhraseTags.getPhraseText(1173), false);
        setFeatures(features);
        setData(this);
    }
    
    public String getText() { return text; }
    
    void featureInvoked(Feature f,int type) {
        Object b = f.getData();
        // Features are matched by identity against the constants returned from getData.
        if (b==Features.PROCEED) {
            makeHttpAuthRequest();
        }
        else if (b==Features.CANCEL) {
            sendRemoveMeEvent();
        }
        else {
            // Any other feature falls back to the parent's handling.
            super.featureInvoked(f,type);
        }
    }
}
