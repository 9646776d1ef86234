package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;

/**
 * When the display saves power (device.settings.powersave): the time of day the backlight comes
 * on and the days of the week it stays off. Text form "HH:MM;days" with one digit per day from
 * Sunday to Saturday, 1 when the display is on that day, e.g. "07:30;0111110".
 */
public final class ScreenSaveProperty extends Property
{
    private String onTime = "07:30";
    private boolean[] days = { true, false, true, true, true, true, true, false };

    public ScreenSaveProperty()
    {
    }

    /** The time of day ("HH:MM") the display comes on. */
    public String getOnTime()
    {
        return onTime;
    }

    /**
     * Per day of the week (index 1 Sunday to 7 Saturday; index 0 unused), true when the display
     * is on that day.
     */
    public boolean[] getDaysToDisplay()
    {
        return days.clone();
    }

    public Object getPersistentValue()
    {
        StringBuffer b = new StringBuffer(onTime).append(';');
        for (int i = 1; i < days.length; i++)
        {
            b.append(days[i] ? '1' : '0');
        }
        return b.toString();
    }

    public boolean setPersistentValue(Object value)
    {
        try
        {
            fromString(String.valueOf(value));
            return true;
        }
        catch (PropertyFormatException e)
        {
            return false;
        }
    }

    public void readAttributes(java.io.DataInput in) throws java.io.IOException
    {
        try
        {
            fromString(in.readUTF());
        }
        catch (PropertyFormatException e)
        {
            throw new java.io.IOException(e.toString());
        }
    }

    public void writeAttributes(java.io.DataOutput out) throws java.io.IOException
    {
        out.writeUTF(String.valueOf(getPersistentValue()));
    }

    public void fromString(String text) throws PropertyFormatException
    {
        String t = text == null ? "" : text.trim();
        int semi = t.indexOf(';');
        String time = semi < 0 ? t : t.substring(0, semi);
        String d = semi < 0 ? "" : t.substring(semi + 1);
        if (!time.matches("\\d{1,2}:\\d{2}") || !d.matches("[01]{0,7}"))
        {
            throw new PropertyFormatException("not HH:MM;days: " + text);
        }
        boolean[] nd = new boolean[8];
        nd[0] = true;
        for (int i = 1; i < 8; i++)
        {
            nd[i] = i <= d.length() ? d.charAt(i - 1) == '1' : true;
        }
        onTime = time;
        days = nd;
        setPropertyChanged();
    }

    public String toString()
    {
        return onTime;
    }
}
