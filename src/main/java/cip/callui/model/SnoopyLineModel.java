package cip.callui.model;

import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callui.market.LineModel;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;

/**
 * The line model of the models without the 16-line call list: LineModel as it stands.
 */
public class SnoopyLineModel extends LineModel
{
	/**
	 * @param lineCommandSink the line of the call agent
	 * @param feature         its line feature
	 * @param lineTitleMenu   the component feature of the line screen
	 * @param view            the view the call bubbles register with
	 */
	public SnoopyLineModel(ILine lineCommandSink, LineFeature feature, ComponentFeature lineTitleMenu,
			ItemComponentInterface view)
	{
		super(lineCommandSink, feature, lineTitleMenu, view);
	}
}
