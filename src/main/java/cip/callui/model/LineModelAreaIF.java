package cip.callui.model;

import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.CallNumberHandle;
import cip.callagent.ILine;
import cip.callui.market.LineModelTool;
import cip.util.List;

/**
 * What the dialogs of a line (candidate calls, confirm, barge, remote call detail) and its line
 * key need from the line's model.
 */
public interface LineModelAreaIF
{
	/** The line instance, from 1. */
	public int getLineInstance();

	/** The line label. */
	public String getLineLabel();

	/** The soft keys offered to resume a call. */
	public Feature[] getResumeFeatureSet();

	/** The soft keys the call agent offered for the given call. */
	public Feature[] getDynamicFeatures(CallNumberHandle callHandle);

	/** The soft keys the call agent offered for calls in the given state. */
	public Feature[] getDynamicFeatures(CallControlState callState);

	/** The label of the call that was connected before a cross-line feature. */
	public String getOriginalConnectedCallLabel();

	/** Whether the line model activates itself again when the dialog is removed. */
	public void needActivateAfterRemovingChild(boolean flag);

	/** The calls of the line, in display order. */
	public List getMyCallOrder();

	/** The line's lamp helper. */
	public LineModelTool getLineModelTool();

	/** The command sink of the line. */
	public ILine getLineCommandSink();
}
