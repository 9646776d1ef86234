package cip.callui.model;

import cip.callui.market.LineKeyManager;
import cip.callui.market.OverviewView;
import cip.comp.Component2ControlIF;

/**
 * The view of the call overview, as OverviewFactory builds it for every model.
 */
public class SnoopyOverviewView extends OverviewView
{
	/**
	 * @param control        the control of the overview's full display
	 * @param lineKeyManager the line key manager that follows the drawn keys
	 */
	public SnoopyOverviewView(Component2ControlIF control, LineKeyManager lineKeyManager)
	{
		super(control, lineKeyManager);
	}
}
