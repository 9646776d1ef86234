/*
 * Keeps the contrast as an int in the inherited value field. The constructor swaps an out-of-range
 * start value for the default. Every later change, from the step methods or from text, goes
 * through change. change clamps the value, pushes it to the display with R2d.setBrightness and
 * marks the property changed. readAttributes also pushes the value once it is loaded.
 */
package cip.setg;

import cip.g3.r2d.R2d;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.IOException;

/**
 * The display contrast (device.settings.contrast), 0 to 30. Each change is applied to the display
 * at once.
 */
public final class ContrastProperty extends LcdProperty
{
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 30;
    public static final int DEFAULT_VALUE = 16;

    public ContrastProperty()
    {
        this(DEFAULT_VALUE);
    }

    public ContrastProperty(int value)
    {
        // Out-of-range start values are replaced, not clamped: 31 or -1 both become 16, whereas
        // change would turn 31 into 30.
        super(value < MIN_VALUE || value > MAX_VALUE ? DEFAULT_VALUE : value);
    }

    private void change(int newValue)
    {
        // Clamps the new value: 28 + 5 = 33 becomes 30, and 2 - 5 = -3 becomes 0. If the clamped
        // value equals the current one, nothing is sent to the display or flagged, so incrementing
        // at 30 does nothing.
        int v = Math.max(MIN_VALUE, Math.min(MAX_VALUE, newValue));
        if (v != value)
        {
            value = v;
            R2d.setBrightness(value);
            setPropertyChanged();
        }
    }

    public void increment()
    {
        change(value + 1);
    }

    public void decrement()
    {
        change(value - 1);
    }

    public void increment(int count)
    {
        change(value + count);
    }

    public void decrement(int count)
    {
        change(value - count);
    }

    public int getMinValue()
    {
        return MIN_VALUE;
    }

    public int getMaxValue()
    {
        return MAX_VALUE;
    }

    public int getDefaultValue()
    {
        return DEFAULT_VALUE;
    }

    public boolean setPersistentValue(Object newValue)
    {
        try
        {
            // String.valueOf turns null into "null", which fails to parse and gives false.
            // Out-of-range numbers are accepted but clamped, so "45" is stored as 30.
            fromString(String.valueOf(newValue));
            return true;
        }
        catch (PropertyFormatException e)
        {
            return false;
        }
    }

    public void fromString(String text) throws PropertyFormatException
    {
        try
        {
            // trim lets text with surrounding spaces, such as " 12 ", parse.
            change(Integer.parseInt(text.trim()));
        }
        catch (NumberFormatException e)
        {
            throw new PropertyFormatException("not a contrast: " + text);
        }
    }

    public void readAttributes(DataInput in) throws IOException
    {
        super.readAttributes(in);
        // The loaded value goes to the display directly. This method neither clamps it nor calls
        // setPropertyChanged.
        R2d.setBrightness(value);
    }
}
