package cip.setg;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The ring chosen for each line (cip.cfg.PropertyNames.RING_LINES): per line the number of a slot
 * of the ring list. Changes are kept by commit() and put back by revert().
 */
public final class LineRingProperty extends Property
{
    /** The most lines a phone has. */
    public static final int MAX_LINES = 16;

    private int[] rings = new int[MAX_LINES];
    private int[] committed = new int[MAX_LINES];

    public LineRingProperty()
    {
    }

    /**
     * The ring slot of a line (0 based); 0 for a line out of range.
     */
    public synchronized int get(int line)
    {
        return line >= 0 && line < MAX_LINES ? rings[line] : RingListProperty.DEFAULT_RING;
    }

    /**
     * Sets the ring slot of a line; the listeners hear of a change.
     */
    public void set(int line, int ring)
    {
        synchronized (this)
        {
            if (line < 0 || line >= MAX_LINES || rings[line] == ring)
            {
                return;
            }
            rings[line] = ring;
        }
        setPropertyChanged();
    }

    /**
     * The number of lines that use the ring slot.
     */
    public synchronized int getNumberUsingRing(int ring)
    {
        int n = 0;
        for (int i = 0; i < MAX_LINES; i++)
        {
            if (rings[i] == ring)
            {
                n++;
            }
        }
        return n;
    }

    public void commit()
    {
        synchronized (this)
        {
            committed = rings.clone();
        }
        super.commit();
    }

    /**
     * Puts back the rings of the last commit.
     */
    public void revert()
    {
        synchronized (this)
        {
            if (java.util.Arrays.equals(rings, committed))
            {
                return;
            }
            rings = committed.clone();
        }
        setPropertyChanged();
    }

    public synchronized Object getPersistentValue()
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < MAX_LINES; i++)
        {
            b.append(i == 0 ? "" : ",").append(rings[i]);
        }
        return b.toString();
    }

    public synchronized void readAttributes(DataInput in) throws IOException
    {
        int n = in.readInt();
        for (int i = 0; i < n; i++)
        {
            int r = in.readInt();
            if (i < MAX_LINES)
            {
                rings[i] = r;
            }
        }
        committed = rings.clone();
    }

    public synchronized void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(MAX_LINES);
        for (int i = 0; i < MAX_LINES; i++)
        {
            out.writeInt(rings[i]);
        }
    }
}
