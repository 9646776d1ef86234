package cip.mmgr;

import cip.app.Feature;

/**
 * The features of the media manager a media display shows.
 */
public interface MediaManagerModelInformation
{
	public Feature getSliderFeature();

	public Feature getAudioPathFeature();

	public Feature getServicesStreamFeature();

	public Feature getMuteFeature();

	public Feature getSpeakerFeature();

	public Feature getHeadsetFeature();

	/** Returns the camera lamp feature, null when the phone has no camera. */
	public Feature getCameraFeature();
}
