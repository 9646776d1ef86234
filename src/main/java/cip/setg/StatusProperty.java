package cip.setg;

import cip.props.Property;
import cip.xml.XmlObject;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list of the latest status messages, newest last, as device.settings.status.messages (the
 * Status Messages screen) and device.trace.display.alarm. It keeps at most the number of messages
 * it was made with; persistValue adds one, with its time, and stores the list.
 */
public final class StatusProperty extends Property
{
    private final int capacity;
    private String[] messages = new String[0];

    public StatusProperty(int capacity)
    {
        this.capacity = capacity < 1 ? 1 : capacity;
    }

    /**
     * Adds a message, dropping the oldest when full, stores the list and tells the listeners.
     */
    public synchronized void persistValue(String message)
    {
        String stamped = new SimpleDateFormat("HH:mm:ss MM/dd/yy").format(new Date()) + " " + message;
        int keep = Math.min(messages.length, capacity - 1);
        String[] next = new String[keep + 1];
        System.arraycopy(messages, messages.length - keep, next, 0, keep);
        next[keep] = stamped;
        messages = next;
        commit();
        setPropertyChanged();
    }

    /**
     * The messages, oldest first.
     */
    public synchronized String[] getValue()
    {
        return messages.clone();
    }

    /**
     * Removes every message.
     */
    public synchronized void clear()
    {
        messages = new String[0];
        commit();
        setPropertyChanged();
    }

    /**
     * The messages as XML: one &lt;status&gt; element each inside &lt;statusMessages&gt;.
     */
    public synchronized String xmlToString()
    {
        StringBuffer b = new StringBuffer("<?xml version=\"1.0\"?>\n<statusMessages>\n");
        for (int i = 0; i < messages.length; i++)
        {
            b.append("<status>").append(XmlObject.escape(messages[i])).append("</status>\n");
        }
        return b.append("</statusMessages>\n").toString();
    }

    public Object getPersistentValue()
    {
        return toString();
    }

    public void readAttributes(DataInput in) throws IOException
    {
        int n = in.readInt();
        String[] m = new String[n];
        for (int i = 0; i < n; i++)
        {
            m[i] = in.readUTF();
        }
        synchronized (this)
        {
            messages = m;
        }
    }

    public synchronized void writeAttributes(DataOutput out) throws IOException
    {
        out.writeInt(messages.length);
        for (int i = 0; i < messages.length; i++)
        {
            out.writeUTF(messages[i]);
        }
    }

    public synchronized String toString()
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < messages.length; i++)
        {
            if (i > 0)
            {
                b.append('\n');
            }
            b.append(messages[i]);
        }
        return b.toString();
    }
}
