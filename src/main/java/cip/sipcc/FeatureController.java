package cip.sipcc;

import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sessionmgr.impl.FeaturePolicyHandler;
import cip.sys.SystemManager;

/**
 * The call features the SIP stack's configuration turns on or off.
 */
public final class FeatureController
{
	private FeatureController()
	{
	}

	/** True when the transfer and conference screens offer Swap. */
	public static boolean isSwapEnabled()
	{
		return flag("device.settings.config.sipprofile.sipcallfeatures.swap", true);
	}

	/** True when join and direct transfer may take calls of different lines. */
	public static boolean isJoinTransferAcrossLineEnabled()
	{
		return flag("device.settings.config.sipprofile.sipcallfeatures.joinacrosslines", true);
	}

	/** True when the call server is a small-office call manager. */
	public static boolean isCME()
	{
		return FeaturePolicyHandler.isCME();
	}

	private static boolean flag(String name, boolean otherwise)
	{
		try
		{
			Property p = SystemManager.getPropertyManager().getProperty(name);
			return p instanceof BooleanProperty ? ((BooleanProperty) p).getValue() : otherwise;
		}
		catch (PropertyException e)
		{
			return otherwise;
		}
	}
}
