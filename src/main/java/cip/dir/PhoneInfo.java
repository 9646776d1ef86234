package cip.dir;

import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.setg.DrawInfo;
import cip.setg.KeyUriApplication;
import cip.setg.PhoneInfoMenu;

/**
 * The phone information application (model, addresses, loads, certificates, upgrade details) the
 * applications menu opens with the URI "Key:PhoneInfo".
 */
public final class PhoneInfo extends KeyUriApplication
{
    protected String getKeyUri()
    {
        return "Key:PhoneInfo";
    }

    protected int getTitlePhrase()
    {
        return 623;
    }

    /**
     * The phone information page.
     */
    protected MenuItem createMenuItem()
    {
        return new MenuItem(PhraseTags.getPhraseText(623), new MenuItems("PhoneInfo"), PhoneInfoMenu.class,
            PhraseTags.getPhraseText(624), DrawInfo.drawInfo);
    }

    protected String getResourceName()
    {
        return "phoneinfo";
    }

    protected String getInitUri()
    {
        return "Init:PhoneInfo";
    }
}
