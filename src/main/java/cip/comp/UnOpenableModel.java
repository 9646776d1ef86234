package cip.comp;

import cip.app.Feature;
import cip.go4.Features;

/**
    * A model that is never opened; when highlighted while not opened it only
    * offers a back feature.
    */
public class UnOpenableModel extends ComponentModel {
   
    public UnOpenableModel(String nameIn, Feature activatedFeatureIn){
        super(nameIn, activatedFeatureIn);
    }
    /**
    * Nothing to set up in here.
    */
    protected void initialize(){
        
    }

    /**
     * Activation has no effect, so this model never becomes opened through here.
     */
    public void activate(int source) {
    	// activation is ignored
    }
    /**
    * Overrides method in ComponentModel. Only when not opened, the back feature
    * is set as the only feature before highlighting.
    */
    protected void highlite(String hostPath) {
        // Once opened, highlighting does nothing at all, not even the base highlight.
        if (!opened) {
            // The back feature is set before highlighting so it is the only feature offered while
            // not opened.
            setMinFeatures();
            super.highlite(hostPath);
        }
    }

    protected void setMinFeatures() {
     // set back, make a feature array
     Feature [] backArray = {null};
     // The array holds exactly one entry, replacing any dynamic features set earlier.
     backArray[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
     setDynamicFeatures(backArray);
    }
  
    protected void featureInvoked(Feature feature, int receiverIdToFeature){
       // Invoked features are deferred, not handled here.
       deferFeature(feature, receiverIdToFeature);
    }

    protected void pauseMe(){
	
    }

    protected void resumeMe(){
	
    }

    protected void dispose(){

    }


}
