package cip.vpn;

/**
 * The tunnel statistics of the VPN client: the return code of the read (-2 when the client is busy
 * or not running) and the bytes sent and received through the tunnel.
 */
public final class StatisticsObject
{
    private final int returnCode;
    private final long bytesSent;
    private final long bytesReceived;

    public StatisticsObject( int returnCode, long bytesSent, long bytesReceived )
    {
        this.returnCode = returnCode;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public long getBytesSent()
    {
        return bytesSent;
    }

    public long getBytesReceived()
    {
        return bytesReceived;
    }
}
