package cip.sys;

import java.util.List;

/**
 * The firmware upgrade service: the status of the last upgrade, the state of each image file
 * (ImageFileStatusIF), and listeners of status changes.
 */
public interface IUpgradeService extends Interface
{
	public UpgradeStatusIF getUpgradeStatus();

	/**
	 * Returns the ImageFileStatusIF of each file of the image being loaded.
	 */
	public List getStatus();

	public void subscribe( IUpgradeListener listener );

	public void unsubscribe( IUpgradeListener listener );
}
