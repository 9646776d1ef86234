package cip.go4;

/**
 * Factory of an entry of a graphic menu (data GraphicMenuItemData): a plain row; the menu runs
 * its URL.
 */
public class GraphicMenuItem extends ListItem {

    protected String getNamePrefix() {
        return "GRAPHICMENUITEM";
    }
}
