/*
 * Component model that delegates to a Confirmer: softkey invocations are forwarded to its
 * softkeyFeatureInvoked and the softkey set comes from its getSoftkeyFeatures. initialize passes
 * the model itself as full data, and most lifecycle hooks are empty.
 */
package cip.go4;

import cip.app.Feature;
import cip.comp.ComponentModel;

public class ConfirmModel extends ComponentModel implements TextAreaIF {
   private Confirmer myComponent;
   protected boolean requireUnlock = true;

   public ConfirmModel(String str, Feature s, Confirmer component) {
      super(str, s);
      myComponent = component;
   }

   protected void featureInvoked(Feature feature, int index) {
      myComponent.softkeyFeatureInvoked(feature, index, this);
   }

   protected void initialize() {
      setFullData(this);
      onInitialize();
   }

   protected void onInitialize() {
   }

   protected void dispose() {
   }

   protected void setMinFeatures() {
   }

   protected void deactivated() {
      super.deactivated();
   }

   protected void pauseMe() {
   }

   protected void resumeMe() {
   }

   public void myRemoveMe() {
      removeMe();
   }

   /**
    * Installs the Confirmer's current softkeys as the dynamic feature set, clears highlighting,
    * then opens; the set is read again on every activation.
    */
   protected void activate() {
      dynamicFeatureSet = getFeatures();
      proxy.controlDynamicFeatures(dynamicFeatureSet);
      highlited = false;
      openMe();
   }

   protected Feature[] getFeatures() {
      return myComponent.getSoftkeyFeatures();
   }

   protected void activate(final int index) {
   }

   protected void activated(int index) {
      super.activated(index);
   }

   /**
    * Removing any child removes this whole model.
    */
   public void childRemoved(final int index, final Object objectID, final Object child) {
      removeMe();
   }

    public String getText() {
        return null;
    }
}
