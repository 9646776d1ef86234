package cip.setg;

import cip.sec.Properties;

/**
 * Factory of the identity trust list page: whether an ITL is installed and its hash.
 */
public class ItlMenu extends CtlMenu
{
    protected String getNamePrefix()
    {
        return "ITLMENU";
    }

    String installedProperty()
    {
        return Properties.ITL_INSTALLED;
    }

    String hashProperty()
    {
        return Properties.ITL_HASH;
    }
}
