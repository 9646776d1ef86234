package cip.vpn;

/**
 * A notification of the VPN client as the native client reports it: the return code of the read
 * (-2 when the client is busy or not running), the notification type (IVpn.VPN_CLIENT_NOTIFY_*),
 * the code (IVpn.VPN_CLIENT_CODE_*) and the client's description text.
 */
public final class NotificationObject
{
    private final int returnCode;
    private final int notifyType;
    private final int notifyCode;
    private final String description;

    public NotificationObject( int returnCode, int notifyType, int notifyCode, String description )
    {
        this.returnCode = returnCode;
        this.notifyType = notifyType;
        this.notifyCode = notifyCode;
        this.description = description == null ? "" : description;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public int getNotifyType()
    {
        return notifyType;
    }

    public int getNotifyCode()
    {
        return notifyCode;
    }

    public String getDescription()
    {
        return description;
    }
}
