package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItems;

/**
 * Edit menu model whose only soft key is Back.
 */
class netEditMenuModel extends EditMenuModel {

	/**
	 * Construct a menu item model with the specified parameters.
	 * 
	 * @param mi
	 *            menu items
	 * @param cv
	 *            go 4 controller view interface
	 * @param f
	 *            component feature
	 */
	public netEditMenuModel(String name, MenuItems mi, String infoId, ItemComponentInterface cv, Feature f) {
		// Defaults showLockIcon to true.
		this(name, mi, infoId, cv, f, true);
	}
		
	public netEditMenuModel(String name, MenuItems mi, String infoId, ItemComponentInterface cv, Feature f, boolean showLockIcon) {		
		super(name, mi, infoId, cv, f);
	}
	
	/**
	 * Builds a new one-element array on every call. Back is always enabled, with soft-key type 1.
	 */
	protected Feature[] getFeatures() {
		Feature[] f = new Feature[1];
		f[0] = 
		Features.createApplicationFeature(
				Features.BACK, exitHelpId).setSKType(1);
		f[0].setEnabled(true);
		return f;
	}

}
