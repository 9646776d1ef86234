/*
 * Model for one editable network setting entry. Its softkeys are Back, plus Apply and Revert while
 * the mediator reports unsaved changes, plus Edit when the property is editable. The Validate
 * feature runs validateItem: a value the mediator accepts becomes the property's provisional
 * value, the display is refreshed, the modified state is set, a notification shows and the item
 * closes. A rejected value shows the property's validate error instead. COMMIT and REVERT events
 * commit or revert the provisional value, UPDATE_SK rebuilds the softkeys, and under a
 * newEditMenuModel with an extra info page the softkeys and full data are not shown.
 */
package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.l10n.PhraseTags;

public class networkItemModel extends OpenableItemModel {

	protected boolean pauseByOtherApp = false;

	public networkItemModel(String itemName, String itemDescriptor,
			String menuName, String data, Feature feature) {
		super(itemName, itemDescriptor, menuName, data, feature);
	}
	
	public networkItemModel(String itemName, String itemDescriptor,
			String menuName, String data, Feature feature, boolean requireunlock) {
		super(itemName, itemDescriptor, menuName, data, feature, requireunlock);
	}

	protected void setMinFeatures() {
		
		Feature[] feature_temp = null;
		
		// Sized for at most Back, Apply, Revert and Edit; unfilled slots stay null, so when not
		// modified but editable the set is Back, Edit, null, null.
		feature_temp = new Feature[4];
		
		int increment = 0;
		
		boolean isEditable = SettingsMediatorFactory.getMediator().isEditable(getItemProperty().getName());
		
	
		// Back always takes the first slot.
		feature_temp[increment++] = (new ApplicationFeature(Features.BACK.toString(),
				true, 0, Features.BACK, 1016))
				.setSKType(1);
		

		// Apply and Revert are offered only while the mediator reports unsaved changes.
		if (SettingsMediatorFactory.getMediator().isModified()) {
			
			feature_temp[increment++] = Features
					.createApplicationFeature(Features.APPLY,
							1046);
			
			feature_temp[increment++] = Features
					.createApplicationFeature(Features.REVERT, 1047)
					.setNotIconSK(true);
		}
		
		if(isEditable){
			feature_temp[increment] = Features
					.createApplicationFeature(Features.EDIT,1067);
		}

		this.setDynamicFeatures(feature_temp);
		
	}
    /**
     * Stores the set and pushes it to the proxy only while this entry is highlighted, and not when
     * the parent is a newEditMenuModel that has an extra info page.
     */
    protected void setDynamicFeatures(Feature[] featureSet) {
        this.dynamicFeatureSet = featureSet;
        // under a newEditMenuModel with an extra info page the features are not shown
		ComponentModel parent = getParent().getModel();
        if (parent instanceof newEditMenuModel) {
			if(highlited&&!((newEditMenuModel)parent).hasExtraInfoPage())
			proxy.controlDynamicFeatures(featureSet);
		}
        else if (highlited)
			proxy.controlDynamicFeatures(featureSet);
	}
	
	/**
	 * Empty here, so on a failed validate the error notification is all that is shown.
	 */
	protected void openValidateErrorPage() {
		
	}

	/**
	 * The settings mediator checks the edited value; a good one becomes the property's pending
	 * value.
	 */
	protected boolean validate() {
		// Short-circuit order: the provisional value is set only after the mediator accepts the
		// value, and validated is reported only when both steps succeed.
		Object value = getEditObject();
		if (!SettingsMediatorFactory.getMediator().isValid(getItemProperty(), value)
				|| !getItemProperty().getProvisionalIF().setProvisionalValue(value))
			return false;
		SettingsMediatorFactory.getMediator().validated(getItemProperty());
		return true;
	}

	/**
	 * The edited value in the type of the property.
	 */
	protected Object getEditObject() {
		return editValue;
	}
	
	/**
	 * After a rejected value, the only softkey offered is Back.
	 */
	protected Feature[] getValidateErrorFeatures() {
		Feature[] feature = new Feature[1];
		feature[0] = Features
			.createApplicationFeature(Features.BACK, 1016)
			.setSKType(1);
		return feature;
	}
	
	/**
	 * Returns null here, so updateData pushes no edit softkeys.
	 */
	protected Feature[] getEditFeatures() {
		
		return null;
	}

	/**
	 * editValue is cleared before the data refresh so the display shows the property's value, and
	 * modified(true) comes before setMinFeatures so Apply and Revert appear.
	 */
	protected void validateItem() {
		
		if(validate()) { 
			getApplicationProxy().stopNotification(
	                0);
		
			editValue = ""; //$NON-NLS-1$
			setFullData(this);
	        setData(getValue());			
			SettingsMediatorFactory.getMediator().modified(true);
			setMinFeatures();
			
			
			getApplicationProxy().startNotification(
				PhraseTags.getPhraseText(380),
			 3000,
			 0);
		   closeMe();
		   
		} else {
			
			getApplicationProxy().startNotification(
				getItemProperty().getValidateError(),
			 3000,
			 0);
		    openValidateErrorPage();
		    
		}
	}
	
	protected void featureInvoked(Feature f,int menuItemIndex) {
	
		// Only VALIDATE is handled here; every other feature goes to the superclass.
		if (f.getData().equals(Features.VALIDATE)) {
	
			validateItem();
			
		} else  {
			
			super.featureInvoked(f, menuItemIndex);
			
		}
		
	}
	
	/**
	 * The data must be an InputDisplayIF, or the cast throws; the edit softkeys reach the proxy
	 * only while the entry is open and has no extra children.
	 */
	protected void updateData(Object data, int cause) {
		
		InputDisplayIF theInputDisplay = (InputDisplayIF)data;
	
		editValue = theInputDisplay.getValue();
		dynamicFeatureSet = getEditFeatures();
		
		if (opened && getExtraChildCount()==0)
			proxy.controlDynamicFeatures(dynamicFeatureSet);
	}
	
	protected void myPerformAction(int action, Object model, Object data) {

		switch (action) {
		// Commits only when a provisional value exists; a null property is skipped.
		case SettingsHmvcEvents.COMMIT:
			if(theItemProperty != null
					&& theItemProperty.getProvisionalIF().hasProvisionalValue()) {
				theItemProperty.getProvisionalIF().commitProvisionalValue();
			}
			break;
		// After reverting, the display and softkeys are refreshed from the property's current
		// value.
		case SettingsHmvcEvents.REVERT:
			if(theItemProperty != null) {
				theItemProperty.getProvisionalIF().revertProvisionalValue();
			}
			
			updateCurrentItem();
			
			break;
		case SettingsHmvcEvents.UPDATE_SK:
			setMinFeatures();
			break;
		default:

			break;
		}
		
	}
	
	/**
	 * Resets the edit value and redraws from the property; softkeys are rebuilt only when this
	 * entry is highlighted.
	 */
	private void updateCurrentItem() {
		
		editValue = ""; //$NON-NLS-1$
		setFullData(this);
        setData(getValue());
        if(highlited)
        	setMinFeatures();
	}
	
	/**
	 * whether the menu item has an extra info page.
	 * @return true if has else false
	 */
	private boolean hasExtraInfoPage() {
	   
		ComponentModel parent = getParent().getModel();
        if (parent instanceof newEditMenuModel) {
			return ((newEditMenuModel)parent).hasExtraInfoPage();
		}
        
        return false;
    
	}
	
	/**
	 * The flag is true only once initialized, while closed or holding a provisional value, and
	 * without an extra info page; for example, an open entry with no provisional value passes
	 * false.
	 */
	protected void setData(Object data) {
	    if (isInitialized)
	        setData(data, (!opened || hasProvisionValue()) && !hasExtraInfoPage());
	    else
	        setData(data, false);
	}
	
	/**
	 * Uses the same flag rule as setData, but applies it to the feature's full data.
	 */
	protected void setFullData(Object data) {
	    if (isInitialized)
	        feature.setFullData(data, (!opened || hasProvisionValue()) && !hasExtraInfoPage());
	    else
	        feature.setFullData(data, false);
	}

	/**
	 * Select opens the entry only as Edit would: while the settings mediator lets it be edited.
	 */
	protected boolean opensOnSelect() {
		// The same editability check that decides whether Edit is offered also decides whether
		// Select opens the entry.
		return isEditable();
	}
}
