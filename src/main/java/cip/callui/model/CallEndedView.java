package cip.callui.model;

import cip.comp.Component2ControlIF;
import cip.comp.ComponentView;

/**
 * The view of the call-ended page. The page closes on its own timer or on any key, which the
 * model hears through the user activity service, so the view only draws.
 */
public class CallEndedView extends ComponentView
{
	public CallEndedView(Component2ControlIF control)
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
