package cip.msg;

import cip.dir.DirMenu;

/**
 * Makes the messages menu: the voicemail item, the provisioned message services and the page of the
 * messages URL.
 */
public final class MsgMenu extends DirMenu
{
    protected String getNamePrefix()
    {
        return "MSGMENU";
    }
}
