package cip.accessories.bluetooth;

import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.go4.Features;
import cip.go4.TextAreaIF;
import cip.l10n.PhraseTags;

/**
 * Model class for showing Bluetooth device details
 */

public class BtDeviceInfoModel extends ComponentModel implements TextAreaIF {

	/** Device whose details are shown */
        private BtDeviceInfo device;

	/**
	 * Constructor calls super's constructor and sets the fullData
	 * with this object and title with device details title.
	 *
	 * @param name The name of component.
	 * @param theComponentFeature Component Feature of Model
	 * @param attrs The device to show.
	 */
	public BtDeviceInfoModel(String name, Feature theComponentFeature, BtDeviceInfo attrs) {
		super(name, theComponentFeature);
                device = attrs;
		// Passes this model, a TextAreaIF, as the full data; its text comes from getText(), which
		// returns getValue().
		setFullData(this);
		setTitle(PhraseTags.getPhraseText(1299));
	}

	/** The Back feature to display */
	private Feature[] myFeatureSet = null;

	/**
	 * Returns the features needed for Device details.
	 *
	 * @returns The set of features.
	 */
	protected Feature[] getFeatures() {
		// Built once, on the first call, and kept. initialize() builds the same single Back
		// feature if this has not run yet, so the array always holds one element.
		if (myFeatureSet == null) {
			myFeatureSet = new Feature[1];
			myFeatureSet[0] = Features.createApplicationFeature(Features.BACK
					).setSKType( 1 );
		}
		return myFeatureSet;
	}

	/**
	 * Called when the activation or deactivation of a Feature.
	 *
	 * @param theFeature The feature which was selected.
	 * @param theState Indicates whether the feature was activated or deactivated.
	 */
	protected void featureInvoked(Feature theFeature, int theState) {
		// Only Back is handled; any other feature, and the activation state, are ignored.
		if (theFeature.getData().equals(Features.BACK)) {
			removeMe();
		}
	}

	/**
	 * sets the title and features for the model.
	 */
	protected void initialize() {
		// Replaces the localized title set in the constructor with a fixed string.
		setTitle("BtDeviceInfo Details");

		if (myFeatureSet == null) {
			myFeatureSet = new Feature[1];
			myFeatureSet[0] = Features.createApplicationFeature(Features.BACK
					).setSKType( 1 );
		}

 		setDynamicFeatures( myFeatureSet );
	}

	/** Returns the String of the Device */
	public String getValue() {
		StringBuffer buff = new StringBuffer();

		// A null device passed to the constructor makes this throw NullPointerException.
		buff.append(device.getName() + " " + formatAddr(device.getAddr()) + "\n");

                // set the full data for full display...
                return ( buff.toString() );
	}

        public String getText() {
                return getValue();
        }

	/** Formats the address bytes as colon separated two digit hex values; empty while no address is set */
	private static String formatAddr(byte[] addr) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; addr != null && i < addr.length; i++) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(Integer.toHexString((addr[i] & 0xFF) | 0x100).substring(1).toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * Called when this model instance should be closed.  Removes this model.
	 * @param menuItem The device shown.
	 */
	public void close(BtDeviceInfo menuItem) {
		removeMe();
	}

	/**
	 * Returns true.
	 * @return Returns true.
	 */
	protected boolean validate() {
		return true;
	}

	/**
	 * Overridden method from ComponentModel.
	 *
	 * @param reason The reason why device was activated.
	 */
	protected void activated(int reason) {
		super.activated(reason);
	}

	/**
	 * Overridden method from ComponentModel.
	 */
	protected void deactivated() {
		super.deactivated();
	}

	/**
	 * Dispose method ( un-implemented ).
	 */
	protected void dispose() {}

	/**
	 * Pause method (un-implemented)
	 */
	protected void pauseMe() {}

	/**
	 * Resume method (un-implemented)
	 */
	protected void resumeMe() {}

} // class BtDeviceInfoModel
