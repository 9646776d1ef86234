package cip.srvc;

import cip.dir.DirMenu;

/**
 * Makes the services menu: the provisioned services and the page of the services URL.
 */
public final class SrvcMenu extends DirMenu
{
    protected String getNamePrefix()
    {
        return "SRVCMENU";
    }
}
