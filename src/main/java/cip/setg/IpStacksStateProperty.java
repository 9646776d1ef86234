package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * The state of the phone's IPv4 and IPv6 stacks (device.settings.network.ipstacksstate), as the
 * network stack reports it: each stack is NOT_STARTED, ACQUIRING (DHCP running), VALID (an address
 * is in use), RELEASED or DUPLICATE (its address is used by another host). The text form is
 * "v4state,v6state", e.g. "2,2".
 */
public final class IpStacksStateProperty extends Property
{
    public static final int NOT_STARTED = 0;
    public static final int ACQUIRING = 1;
    public static final int VALID = 2;
    public static final int RELEASED = 3;
    public static final int DUPLICATE = 4;

    /** reDhcp argument that leaves a stack as it is. */
    public static final int UNCHANGED = -99;
    /** reDhcp argument that restarts a stack with its static address. */
    public static final int STATIC = -1;

    private static final String[] NAMES = { "Not Started", "Acquiring", "Valid", "Released", "Duplicate" };

    private int v4 = VALID;
    private int v6 = VALID;

    public IpStacksStateProperty()
    {
    }

    public IpStacksStateProperty(int v4State, int v6State)
    {
        v4 = v4State;
        v6 = v6State;
    }

    public boolean isIPv4Valid()
    {
        return v4 == VALID;
    }

    public boolean isIPv6Valid()
    {
        return v6 == VALID;
    }

    public boolean isDuplicateIPv4Address()
    {
        return v4 == DUPLICATE;
    }

    public boolean isDuplicateIPv6Address()
    {
        return v6 == DUPLICATE;
    }

    public boolean isDuplicateIPAddress()
    {
        return isDuplicateIPv4Address() || isDuplicateIPv6Address();
    }

    public String IPv4StatetoString()
    {
        return name(v4);
    }

    public String IPv6StatetoString()
    {
        return name(v6);
    }

    private static String name(int state)
    {
        return state >= 0 && state < NAMES.length ? NAMES[state] : String.valueOf(state);
    }

    /**
     * Restarts the stacks: per stack, 0 runs DHCP again, STATIC (-1) takes the static address
     * (valid when a host address is set), UNCHANGED (-99) leaves it. The listeners hear of the
     * change.
     */
    public void reDhcp(int v4Request, int v6Request)
    {
        v4 = restart(v4, v4Request, "device.settings.network.hostipaddress");
        v6 = restart(v6, v6Request, "device.settings.network.ipv6hostipaddress");
        setPropertyChanged();
    }

    private static int restart(int state, int request, String addressName)
    {
        if (request == UNCHANGED)
        {
            return state;
        }
        if (request == STATIC)
        {
            String address = "";
            if (SystemManager.getPropertyManager().propertyExists(addressName))
            {
                Property p = SystemManager.getPropertyManager().getProperty(addressName);
                address = p instanceof StringProperty ? ((StringProperty) p).getValue() : String.valueOf(p.getPersistentValue());
            }
            return address.trim().length() == 0 ? NOT_STARTED : VALID;
        }
        return VALID;
    }

    /**
     * Sets both states; the listeners hear of a change.
     */
    public void setState(int v4State, int v6State)
    {
        if (v4State != v4 || v6State != v6)
        {
            v4 = v4State;
            v6 = v6State;
            setPropertyChanged();
        }
    }

    public Object getPersistentValue()
    {
        return v4 + "," + v6;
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
        int comma = t.indexOf(',');
        try
        {
            if (comma < 0)
            {
                setState(Integer.parseInt(t), v6);
            }
            else
            {
                setState(Integer.parseInt(t.substring(0, comma).trim()), Integer.parseInt(t.substring(comma + 1).trim()));
            }
        }
        catch (NumberFormatException e)
        {
            throw new PropertyFormatException("not v4state,v6state: " + text);
        }
    }

    public String toString()
    {
        return "IPv4 " + IPv4StatetoString() + ", IPv6 " + IPv6StatetoString();
    }
}
