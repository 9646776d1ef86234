package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Alarm information kept for serviceability, such as the reason of the last deregistration
 * ("device.deregistration.alarm.info.0"). The kernel adds that property at start.
 */
public class EnhancedAlarmInfo extends Property
{
	/** Name of the deregistration alarm information. */
	public static final String DEREGISTRATION = "device.deregistration.alarm.info.0";

	private int lastDeregistrationReason;
	private long lastDeregistrationTime;

	/**
	 * Creates the information with no reason recorded.
	 */
	public EnhancedAlarmInfo()
	{
	}

	/**
	 * Records the reason code of a deregistration, with the time, and commits.
	 */
	public void setLastDeregistrationReason( int reason )
	{
		lastDeregistrationReason = reason;
		lastDeregistrationTime = System.currentTimeMillis();
		setPropertyChanged();
		commit();
	}

	/**
	 * Returns the reason code of the last deregistration, 0 when none.
	 */
	public int getLastDeregistrationReason()
	{
		return lastDeregistrationReason;
	}

	/**
	 * Returns when the last deregistration was recorded (ms since 1970), 0 when never.
	 */
	public long getLastDeregistrationTime()
	{
		return lastDeregistrationTime;
	}

	public Object getPersistentValue()
	{
		return Integer.valueOf( lastDeregistrationReason );
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		lastDeregistrationReason = in.readInt();
		lastDeregistrationTime = in.readLong();
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeInt( lastDeregistrationReason );
		out.writeLong( lastDeregistrationTime );
	}
}
