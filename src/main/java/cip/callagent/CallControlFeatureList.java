package cip.callagent;

import cip.app.ApplicationFeature;
import cip.app.Feature;

/**
 * A list of features the call agent offers for one call to choose from (for example the
 * precedence levels of a call), shown by the screens as a "select feature" menu.
 */
public class CallControlFeatureList extends ApplicationFeature
{
	private final Feature[] featureSet;
	private final boolean dropCallOnCancel;

	/**
	 * @param label the menu's title
	 * @param featureSet the features, one a row
	 * @param dropCallOnCancel true to end the call when the menu is canceled
	 */
	public CallControlFeatureList(String label, Feature[] featureSet, boolean dropCallOnCancel)
	{
		super(label, true, 0, null);
		this.featureSet = featureSet;
		this.dropCallOnCancel = dropCallOnCancel;
	}

	/** Returns the features of the list. */
	public Feature[] getFeatureSet()
	{
		return featureSet;
	}

	/** True when canceling the menu ends the call. */
	public boolean dropCallOnCancel()
	{
		return dropCallOnCancel;
	}
}
