package cip.msui;

import cip.comp.Component2ControlIF;
import cip.comp.TaskContainerView;

/**
 * The view of the media application: its control holds the media display (MMFullDisplay),
 * which shows the audio path and stream icons and the volume slider whatever application is in
 * front.
 */
public class MediaControlUIView extends TaskContainerView
{
	public MediaControlUIView(Component2ControlIF control)
	{
		super(control);
	}

	protected void onInitialize()
	{
	}

	protected void onDispose()
	{
	}
}
