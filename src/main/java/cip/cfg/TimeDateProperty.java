package cip.cfg;

import cip.props.Property;

/**
 * The phone's time and date as the network sets it (device.config.timedate): the difference
 * between the network time and the local clock, so getTime() follows the network time.
 */
public final class TimeDateProperty extends Property
{
    private long offset;

    public TimeDateProperty()
    {
    }

    /**
     * Sets the current time, in milliseconds since 1970, and tells the listeners.
     */
    public void setTime(long millis)
    {
        offset = millis - System.currentTimeMillis();
        setPropertyChanged();
    }

    /**
     * Returns the current time, in milliseconds since 1970.
     */
    public long getTime()
    {
        return System.currentTimeMillis() + offset;
    }

    public Object getPersistentValue()
    {
        return new Long(getTime());
    }
}
