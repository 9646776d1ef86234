package cip.sipcc;

import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;

/**
 * The list of multilevel precedence levels a call can be placed with.
 */
public final class MlppPrecedenceListFeature extends CallControlFeatureList
{
	public MlppPrecedenceListFeature(String label)
	{
		super(label, new Feature[] { CallControlFeature.PRECEDENCE_PRIORITY_FEAT, CallControlFeature.PRECEDENCE_OVERRIDE_FEAT,
			CallControlFeature.PRECEDENCE_FLASH_FEAT, CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT,
			CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT }, false);
	}
}
