package cip.sys;

/**
 * The status of the last firmware upgrade: 0 in progress, 1 done, 2 failed, 3 none known.
 */
public interface UpgradeStatusIF
{
	public int getStatus();
}
