package cip.vpn;

import cip.props.Property;

/**
 * One of the three VPN concentrators the phone may connect to
 * (device.settings.security.vpn.concentrator1..3): its address and its connection status, 0 not
 * configured, 1 not connected, 2 connected.
 */
public final class VpnConcentratorProperty extends Property
{
    public static final int NOT_CONFIGURED = 0;
    public static final int NOT_CONNECTED = 1;
    public static final int CONNECTED = 2;

    private String address;
    private int status;
    private final int index;

    public VpnConcentratorProperty( String address, int status, int index )
    {
        this.address = address == null ? "" : address;
        this.status = status;
        this.index = index;
    }

    /**
     * Sets the address; the listeners hear of a change.
     */
    public void setConcentratorAddress( String address )
    {
        String a = address == null ? "" : address;
        if( !a.equals( this.address ) )
        {
            this.address = a;
            setPropertyChanged();
        }
    }

    /**
     * Sets the connection status; the listeners hear of a change.
     */
    public void setConnectionStatus( int status )
    {
        if( status != this.status )
        {
            this.status = status;
            setPropertyChanged();
        }
    }

    public String getConcentratorAddress()
    {
        return address;
    }

    public int getConnectionStatus()
    {
        return status;
    }

    /** 1, 2 or 3. */
    public int getIndex()
    {
        return index;
    }

    public Object getPersistentValue()
    {
        return address;
    }

    public String toString()
    {
        return address;
    }
}
