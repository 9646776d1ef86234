package cip.callagent;

/**
 * What the call agent tells of one of its lines when asked directly.
 */
public interface LineInfoIF
{
	/** Returns the line's LineFeature. */
	public LineFeature getLineFeature();

	/** Returns the line's calls, oldest first. */
	public CallInfoIF[] getAllCalls();

	/** True while the line's screen is the active one. */
	public boolean amIActive();
}
