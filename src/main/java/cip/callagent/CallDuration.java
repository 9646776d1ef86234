package cip.callagent;

/**
 * Timing of a call: when it began and when it was first connected. Both durations run until the
 * call ends.
 */
public final class CallDuration
{
	private final long startTime;
	private long activeStartTime;
	private long endTime;
	private long stateStartTime;

	/** Starts the duration now. */
	public CallDuration()
	{
		startTime = System.currentTimeMillis();
		stateStartTime = startTime;
	}

	/** Marks the moment the call entered its present state. */
	public void setStateChanged()
	{
		stateStartTime = System.currentTimeMillis();
	}

	/** Milliseconds since the call entered its present state (until it ended). */
	public long getStateDuration()
	{
		return (endTime != 0 ? endTime : System.currentTimeMillis()) - stateStartTime;
	}

	/** Marks the moment the call was first connected; later calls keep the first. */
	public void setActive()
	{
		if (activeStartTime == 0)
		{
			activeStartTime = System.currentTimeMillis();
		}
	}

	/** Stops both durations. */
	public void end()
	{
		if (endTime == 0)
		{
			endTime = System.currentTimeMillis();
		}
	}

	/** Milliseconds since the call began (until it ended). */
	public long getDuration()
	{
		return (endTime != 0 ? endTime : System.currentTimeMillis()) - startTime;
	}

	/** Milliseconds since the call was first connected, 0 if it never was. */
	public long getActiveDuration()
	{
		if (activeStartTime == 0)
		{
			return 0;
		}
		return (endTime != 0 ? endTime : System.currentTimeMillis()) - activeStartTime;
	}

	/** Wall-clock time the call began. */
	public long getStartTime()
	{
		return startTime;
	}

	public boolean equals(Object o)
	{
		return (o instanceof CallDuration) && ((CallDuration) o).startTime == startTime
			&& ((CallDuration) o).activeStartTime == activeStartTime;
	}

	public int hashCode()
	{
		return (int) (startTime ^ activeStartTime);
	}
}
