package cip.msui;

/**
 * What the media control tells the media application: show the volume slider, or that a key's
 * function is disabled.
 */
public interface MediaControlListener
{
	/**
	 * Shows the volume slider at a value out of a maximum.
	 */
	public void showVolumeSlider(boolean remoteVolumeAdjustment, int value, int maxVolume);

	/**
	 * Shows that the feature of a key is disabled.
	 */
	public void showFeatureIsDisabledToast();
}
