package cip.setg;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A display setting stepped between a minimum and a maximum (contrast, viewing angle). The value
 * may be changed and tried on the display, then kept by commit() or put back by revert().
 */
public abstract class LcdProperty extends Property
{
    /** The current value. */
    protected int value;

    /** The value of the last commit. */
    private int committed;

    protected LcdProperty(int value)
    {
        this.value = value;
        this.committed = value;
    }

    public int getValue()
    {
        return value;
    }

    /** One step up. */
    public abstract void increment();

    /** One step down. */
    public abstract void decrement();

    /** count steps up. */
    public abstract void increment(int count);

    /** count steps down. */
    public abstract void decrement(int count);

    public abstract int getMinValue();

    public abstract int getMaxValue();

    public abstract int getDefaultValue();

    /**
     * Keeps the current value.
     */
    public void commit()
    {
        committed = value;
        super.commit();
    }

    /**
     * Puts back the value of the last commit.
     */
    public void revert()
    {
        if (value != committed)
        {
            int target = committed;
            if (target > value)
            {
                increment(target - value);
            }
            else
            {
                decrement(value - target);
            }
        }
    }

    public Object getPersistentValue()
    {
        return new Integer(value);
    }

    public void readAttributes(DataInput in) throws IOException
    {
        value = in.readInt();
        committed = value;
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(value);
    }
}
