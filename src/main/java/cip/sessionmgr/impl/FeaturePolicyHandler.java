package cip.sessionmgr.impl;

import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * Which features the phone allows, as the session manager asks: a feature type is allowed unless
 * the call server is a small-office server that lacks it. The server kind is read from
 * "device.callagent.servertype" ("CME" for a small-office server).
 */
public final class FeaturePolicyHandler
{
	/** Feature type of the video feature, which a small-office server lacks. */
	public static final int FEATURE_VIDEO = 1;

	private FeaturePolicyHandler()
	{
	}

	/** True when the call server is a small-office server. */
	public static boolean isCME()
	{
		try
		{
			Property p = SystemManager.getPropertyManager().getProperty("device.callagent.servertype");
			return p.toString().trim().equalsIgnoreCase("CME");
		}
		catch (PropertyException e)
		{
			return false;
		}
	}

	/** True when a feature type is allowed. */
	public static boolean allowFeature(int featureType)
	{
		return !(featureType == FEATURE_VIDEO && isCME());
	}
}
