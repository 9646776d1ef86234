package cip.msui;

import cip.app.Feature;
import cip.comp.TaskContainerModel;
import cip.l10n.PhraseTags;

/**
 * The model of the media application: it knows the media features of the application, and
 * shows that a key's feature is disabled.
 */
public class MediaControlUIModel extends TaskContainerModel
{
	/** Priority of the disabled-feature notification. */
	private static final int NOTIFY_PRIORITY = 5;
	/** How long the disabled-feature notification stays. */
	private static final int NOTIFY_MS = 3000;

	private static MediaControlUIModel instance;

	private final MediaControlUI application;

	public MediaControlUIModel(MediaControlUI application)
	{
		super("MediaControlUI");
		this.application = application;
		instance = this;
	}

	/**
	 * Returns the model of the media application, null before it is built.
	 */
	public static MediaControlUIModel getInstance()
	{
		return instance;
	}

	/** Returns the audio path feature. */
	public Feature getAudioPathFeature()
	{
		return application.getAudioPathFeature();
	}

	/** Returns the volume slider feature. */
	public Feature getSliderFeature()
	{
		return application.getSliderFeature();
	}

	/** Shows for a while that the feature of a key is disabled. */
	public void showFeatureIsDisabledToast()
	{
		getApplicationProxy().startNotification(PhraseTags.getPhraseText(341), NOTIFY_MS, NOTIFY_PRIORITY);
	}

	protected void featureInvoked(Feature feature, int reason)
	{
	}

	protected void initialize()
	{
	}

	protected void dispose()
	{
	}

	protected void pauseMe()
	{
	}

	protected void resumeMe()
	{
	}
}
