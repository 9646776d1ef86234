package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;

/**
 * The page the call screens open when the crypto self test failed
 * (device.settings.config.fipsstatus 3): it says so until the status changes or the user closes it.
 */
public class FIPSStatusModel extends MenuModel
{
    public FIPSStatusModel(String name, ItemComponentInterface view, Feature feature)
    {
        super(name, new MenuItems("FIPS"), "", view, feature, 1016, 1016);
        // Phrase 1535 is the failure phrase ("Failed: %s").
        theMenu.itemMenuList.add(new MenuItem(String.format(PhraseTags.getPhraseText(1535), "FIPS"), "", Item.class, "", DrawInfo.drawInfo, 1016));
    }
}
