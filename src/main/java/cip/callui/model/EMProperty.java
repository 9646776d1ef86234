package cip.callui.model;

import cip.props.Property;

/**
 * Extension mobility state, published as "device.settings.em". The state is 0 while the phone
 * runs its own profile and another value while extension mobility (or its cross-cluster form)
 * is in use; the log state is 0 when nothing is under way, 1 while logging in and 2 while
 * logging out. The services application sets both from the server's answers, the overview reads
 * them to choose the registration prompt.
 */
public final class EMProperty extends Property
{
	private int state;
	private int logState;

	/** Returns the extension mobility state. */
	public int getState()
	{
		return state;
	}

	/** Sets the extension mobility state; listeners hear of a change. */
	public void setState(int state)
	{
		if (this.state != state)
		{
			this.state = state;
			setPropertyChanged();
		}
	}

	/** Returns the log state (0 none, 1 logging in, 2 logging out). */
	public int getLogState()
	{
		return logState;
	}

	/** Sets the log state; listeners hear of a change. */
	public void setLogState(int logState)
	{
		if (this.logState != logState)
		{
			this.logState = logState;
			setPropertyChanged();
		}
	}
}
