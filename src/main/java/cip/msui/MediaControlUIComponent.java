package cip.msui;

import cip.callui.OverviewDrawInfo;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.mmgr.MMFullDisplay;

/**
 * The component of the media application: its model, and its view whose display is the media
 * display (MMFullDisplay) fed with the application's media features.
 */
public class MediaControlUIComponent extends TaskComponent
{
	public MediaControlUIComponent(MediaControlUI application)
	{
		super(new MediaControlUIModel(application), new MediaControlUIView(new GuiControl(display(application))),
			new ComponentController("MediaControlUI"), application, OverviewDrawInfo.drawInfo);
	}

	private static MMFullDisplay display(MediaControlUI application)
	{
		MMFullDisplay d = new MMFullDisplay(OverviewDrawInfo.drawInfo, new ComponentFeature("MediaControlUI", true, 0, null));
		d.setFullData(application);
		return d;
	}
}
