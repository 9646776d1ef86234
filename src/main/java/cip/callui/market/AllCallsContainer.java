/*
 * Tracks every call on the device by forwarding call begin and end events into one AllCallsModel,
 * and exposes that model's call list and per-line call counts. The constructor builds the view
 * around an OverviewFullDisplay, sets it, and then registers the model.
 */
package cip.callui.market;

import cip.callagent.CallNumberHandle;
import cip.callui.OverviewDrawInfo;
import cip.callui.model7861.CallList7861View;
import cip.comp.AllCallsModel;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.ComponentView;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.g3.r2d.Skin;
import cip.util.List;

import java.util.Hashtable;

public class AllCallsContainer extends Component
{

	ComponentController theController;

	AllCallsModel allCallsModel = new AllCallsModel();

	/**
	 * @param proxy
	 */
	public AllCallsContainer( TaskComponent.ApplicationProxy proxy )
	{
		super(new ComponentController("ALLCALLSCONTAINER"), proxy);
		ComponentView view = null;
		ComponentFeature feature = new ComponentFeature("", false,0, null);
		// Skin.SNOOPY_MODEL 6162 gets the CallList7861View; every other model gets a LineView over
		// the same kind of display.
		if (Skin.SNOOPY_MODEL == 6162) 
			view = new CallList7861View(new GuiControl(new OverviewFullDisplay(OverviewDrawInfo.drawInfo, feature) ));
		else 
			view = new LineView(new GuiControl(new OverviewFullDisplay(OverviewDrawInfo.drawInfo, feature) ));	 
		setView(view);
		setModel(allCallsModel);
	}

	public void callBegin( CallNumberHandle cnh, Hashtable call )
	{
		allCallsModel.callBegin(cnh, call);
	}

	public void callEnd( CallNumberHandle cnh, Hashtable call )
	{
		allCallsModel.callEnd(cnh, call);
	}

	final public List getAllCalls()
	{
			return allCallsModel.getAllCalls();
	}

	final public int[] getCountOfAllCall()
	{
			return allCallsModel.calcCallCountAllLine();
	}
}
