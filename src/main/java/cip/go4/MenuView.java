/*
 * Menu view: keeps its elements when closed, hides the control before the default open, forwards
 * URI-fired events to the model, and reports its window as opened.
 */
package cip.go4;

import cip.comp.Component2ControlIF;
import cip.comp.ComponentView;
import cip.push.PendingElement;
import cip.srvc.ServicesHmvcEvents;

/**
 * The basic Menu view
 */
public class MenuView extends ComponentView
{
	public MenuView(Component2ControlIF theControl)
	{
		super(theControl);
		
		setDisposeAll(false);
	}

	protected final void onInitialize()
	{
	}

	protected void onDispose()
	{
	}

	protected void processOpen()
	{
		// The control is hidden before the superclass opens the view.
		theControl.hide();
		super.processOpen();
	}
	
	public void uriFired(String uri, PendingElement fire)
	{
		notifyModel(ServicesHmvcEvents.URI_FIRED, new ServicesHmvcEvents.UriFiredEventData(uri, fire));
	}

	protected boolean openWindow()
	{
		return true;
	}
}
