package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;
import cip.go4.ResetSettingsFullDisplay;
import cip.l10n.PhraseTags;

/**
 * Factory of the lines of a reset screen, and of the message screen a reset shows while it runs.
 * For the message screen the feature data is a ResetItem.MyData naming the step: erasing
 * (ResetSettingsMenu.MSGBOX_STATE_ERASE_RESETSEL), erase complete (MSGBOX_STATE_ERASE_COMPLETE) or
 * restarting (MSGBOX_STATE_RESTART_RESETSEL); the feature label names the reset.
 */
public final class ResetItem extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "RESETITEM";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuItems lines = new MenuItems("reset message");
        Object info = feature.getData();
        String text = info instanceof MyData ? message(((MyData) info).state, feature.getLabel()) : feature.getLabel();
        lines.itemMenuList.add(new MenuItem(text, "", ResetItem.class, "", proxy.getDrawInfo(), 1069));
        ResetSettingsFullDisplay display = new ResetSettingsFullDisplay(proxy.getDrawInfo(), feature);
        MenuView view = new MenuView(new GuiControl(display));
        MenuModel model = new MenuModel(itemName, lines, status, view, feature, 1016, 1016);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    /**
     * The message of a reset step.
     */
    static String message(int state, String reset)
    {
        switch (state)
        {
            case ResetSettingsMenu.MSGBOX_STATE_ERASE_RESETSEL:
                return PhraseTags.ERASING_S.toString(reset);
            case ResetSettingsMenu.MSGBOX_STATE_ERASE_COMPLETE:
                return reset + ": " + PhraseTags.getPhraseText(380);
            case ResetSettingsMenu.MSGBOX_STATE_RESTART_RESETSEL:
                return PhraseTags.getPhraseText(1442);
            default:
                return reset;
        }
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }

    /**
     * Data of a reset message screen: whether it is modal, its number of lines and the step it
     * shows.
     */
    public static final class MyData
    {
        final boolean modal;
        final int lines;
        final int state;

        public MyData(boolean modal, int lines, int state)
        {
            this.modal = modal;
            this.lines = lines;
            this.state = state;
        }
    }
}
