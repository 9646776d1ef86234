/*
 * Model for the screen where the user types either a service domain or an activation code.
 * CONTINUE copies the text from list item 0 and runs signIn: validLoginInfo checks the form, then
 * processSignIn either sets the domain, stores it as a provisional setting and opens the
 * AppGateway component as a child, or strips dashes from an activation code and starts the
 * connection through Edge.getInstance().connectHuron. The softkey set is rebuilt whenever the
 * ABC/123 toggle changes, and CANCEL leaves the screen after dropping the TFTP bypass.
 */
package cip.edge;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemInterface;
import cip.go4.Features;
import cip.go4.InputItem;
import cip.go4.InputItemDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.util.StringUtil;

public class SqaredUCModel extends CELoginModel {

    /**
     * Text captured from the input on CONTINUE; signIn and processSignIn read it.
     */
    private String activationCodeOrServiceDomian;
    CELoginFactory loginFactory = null;

    /**
     * True while the field takes numeric entry; getFeatures then offers KEY_ABC to switch to
     * letters.
     */
    private boolean isNumberInputMode = true;
    
    public SqaredUCModel(MenuItems theMenu, String theName, String creatModelName,
            ItemComponentInterface theComponent, Feature feature) {
        super(theName, theMenu, creatModelName, theComponent, feature);
    }

    protected void initialize() {
        // Title and prompt are set before the superclass initializes.
        setTitle(PhraseTags.getPhraseText(5080));
        setPrompt(PhraseTags.getPhraseText(5082));

        super.initialize();
    }

    protected Feature[] getFeatures() {
        FeatureSet = new Feature[4];
        // CANCEL appears only when the TFTP bypass is active and the mode is still unknown;
        // otherwise slot 0 stays null.
        if(EdgeUtilities.isTftpBypassed() && EdgeUtilities.isModeUnknown()){
            FeatureSet[0] = Features.createApplicationFeature(Features.CANCEL);
            FeatureSet[0].setEnabled(true);
        } else {
            FeatureSet[0] = null;
        }

        FeatureSet[1] = Features.createApplicationFeature(Features.CONTINUE);
        FeatureSet[1].setEnabled(true);

        // The toggle shows the mode to switch to: KEY_ABC in numeric mode, KEY_123 in alpha mode.
        FeatureSet[2] = Features.createApplicationFeature(isNumberInputMode ? Features.KEY_ABC
                : Features.KEY_123);
        FeatureSet[2].setEnabled(true);

        final MenuItem mi = getMenuItem(highlitedName);

        // The delete softkey is offered only when a highlighted item exists and its input is not
        // empty.
        if ((mi == null)
                || (((InputItem.MyData) mi.getFeature().getData()).getInputValue().equals(""))) {
            FeatureSet[3] = null;
        } else {
            FeatureSet[3] = Features.createApplicationFeature(Features.NEW_DELETE)
                    .setSKType(2);
            FeatureSet[3].setEnabled(true);
        }

        return FeatureSet;
    }

    protected void featureInvoked(Feature feature, int menuID) {
        // User can still press Backspace button at a blank entry field
        Object fdata = feature.getData();
        if (fdata == Features.NEW_DELETE) {
            backspace();
        } else if (fdata.equals(Features.CONTINUE)) {
            activationCodeOrServiceDomian = ((InputItem.MyData) ((ListItemInterface) getListItem(0))
                    .getFeature().getData()).getInputValue();
            cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
                    "[CE] Service name: " + activationCodeOrServiceDomian);
            signIn();
        } else if (feature.getData().equals(Features.CANCEL)) {
            dropByPassTftp();
        } else if (feature.getData().equals(Features.KEY_ABC)) {
            // The flag changes before getFeatures runs, so the rebuilt toggle offers KEY_123; the
            // field's keyboard is then switched to alpha entry.
            isNumberInputMode = false;
            setDynamicFeatures(getFeatures());
            
            MenuItem mi = getMenuItem(highlitedName);
            if(mi != null) {
                ((InputItemDisplay)mi.getItemDisplay()).resetInputMode(KateProperty.KATE_ALPHA);
            }
        } else if (feature.getData().equals(Features.KEY_123)) {
            isNumberInputMode = true;
            setDynamicFeatures(getFeatures());
            
            MenuItem mi = getMenuItem(highlitedName);
            if(mi != null) {
                ((InputItemDisplay)mi.getItemDisplay()).resetInputMode(KateProperty.KATE_NUMERIC);
            }
        } else {
            super.featureInvoked(feature, menuID);
        }
    }

    private void dropByPassTftp() {
        // Nothing happens unless the bypass is active; a failed drop only logs a warning and keeps
        // the screen.
        if (EdgeUtilities.isTftpBypassed()) {
            if (EdgeUtilities.dropByPassTftp()) {
                final MenuItem mi = getMenuItem(highlitedName);
                // Any typed text in item 0 is cleared before the screen is removed and marked as
                // no longer existing.
                if ((mi != null)
                        && (!((InputItem.MyData) mi.getFeature().getData()).getInputValue()
                                .equals(""))) {

                    ((InputItem.MyData) ((ListItemInterface) getListItem(0)).getFeature().getData()).setInputValue("");
                }

                removeMe();
                exist = false;
            } else {
                EdgeUtilities
                        .warn(getClass().getName() + "can't drop byPassTftp");
            }
        }
    }

    protected void signIn() {
        // Input that is neither a service domain nor an activation code shows the phrase 5009
        // alert instead of connecting.
        if (validLoginInfo()) {
            processSignIn();
        } else {
            displayEdgeAlert(PhraseTags.getPhraseText(5009));
        }
    }

    protected void processSignIn() {
        if ((activationCodeOrServiceDomian != null) && (activationCodeOrServiceDomian.length() > 0)) {
        		String theServiceDomain = null;
            // The raw text goes through parseQRCode first; the service-domain check uses the
            // parsed result, while the activation-code check uses the raw text.
            theServiceDomain = EdgeUtilities.parseQRCode(activationCodeOrServiceDomian);

            if(HEdgeProvider.isServiceDomain(theServiceDomain)){
                EdgeUtilities.debug("[connectHEdge] serviceDomain:\"" + theServiceDomain + "\"");
                if(theServiceDomain.length() > 0){
	            	// The domain is stored and the gateway opened only when Edge accepts the
	            	// domain; otherwise the message held by HEdgeProvider is shown.
	            	if(Edge.getInstance().setDomain(theServiceDomain)){
	            	    toggleProvisionalValue("device.settings.config.edge.servicedomainname", theServiceDomain);
	            		openEdge();
	                } else {
	                    setErrorMsg();
	                }
                } else {
                	EdgeUtilities.notice("[connectHEdge] serviceDomain is empty");
                	HEdgeProvider.setHedgeErrorMsg(PhraseTags.EDGE_ERROR_MSG_INVALID_VALUE.toString(""));
                	setErrorMsg();
                }
            } else if(HEdgeProvider.isActivationCode(activationCodeOrServiceDomian)) {
            	// While connectingThrobber is set, another activation attempt is ignored.
            	if (!connectingThrobber) {				
            		startConnectThrottle();
															
            		// Remove dashes from the activation code before connecting.
            		final String removeChars = "-";
            		// Dashes are removed, so "1234-5678" becomes "12345678", and the stored
            		// service domain property is blanked before connecting.
            		String theActivationCode = StringUtil.replaceText(activationCodeOrServiceDomian, removeChars, "");
                        toggleProvisionalValue("device.settings.config.edge.servicedomainname", "");
			Edge.getInstance().connectHuron(theActivationCode);					
		}
            } else {
                EdgeUtilities.notice("[connectHEdge] neight serviceDomain nor activation code");
                // The error text includes the rejected input and is shown through setErrorMsg.
                HEdgeProvider.setHedgeErrorMsg(PhraseTags.EDGE_ERROR_MSG_INVALID_VALUE.toString(activationCodeOrServiceDomian));
            	setErrorMsg();
        }
    }
	}

    private void setErrorMsg() {
        String errorMsg = HEdgeProvider.getHedgeErrorMsg();
        EdgeUtilities.debug(this.getClass().getName()+"::setErrorMsg() errorMsg="+errorMsg);
        // A null or empty message shows no alert.
        if ((errorMsg != null) && (errorMsg.length() > 0)) {
            displayEdgeAlert(errorMsg);
        }
    }

    protected boolean validLoginInfo() {

        boolean isValidLoginInfo = false;
        String serviceDomainOrActivationCode = activationCodeOrServiceDomian;
        if ((serviceDomainOrActivationCode != null) && (serviceDomainOrActivationCode.length() > 0)) {
            isValidLoginInfo = HEdgeProvider.isServiceDomain(serviceDomainOrActivationCode) ||
                    HEdgeProvider.isActivationCode(serviceDomainOrActivationCode);
        }

        return isValidLoginInfo;
    }

    private void openEdge() {

        loginFactory = new AppGateway();

        // The child component uses a new MenuItems named Edge and a ComponentFeature named Edge;
        // it is added first, then openChild opens it by name.
        Component component = loginFactory.createItem(new MenuItems("Edge"), "", getApplicationProxy(),
        		new ComponentFeature( "Edge", true, 0, ""));

        addChild(component);
        openChild(component.getName());
        EdgeUtilities.debug("HEdgeManualLoginModel::openEdge()-collect userName & password");

    }

/**
 * Reports the current entry mode that the softkey toggle tracks.
 */
public boolean isNumberInputMode(){
    return isNumberInputMode;
}

}
