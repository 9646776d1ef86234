package cip.callui.market;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.go4.MenuFullDisplay;

/**
 * The full display of the call dialogs (candidate calls, confirm, caller list): a menu display
 * whose icon, fade and item count in the title are chosen by the dialog.
 */
public class MyMenuFullDisplay extends MenuFullDisplay
{
    private final boolean showIcon;
    private final boolean fade;

    /**
     * @param drawFactory   where the dialog draws
     * @param feature       the component feature
     * @param showIcon      whether the title shows the menu icon
     * @param fade          whether the window fades in and out
     * @param titleWithItem whether the title keeps the item count
     */
    public MyMenuFullDisplay(DrawFactoryIF drawFactory, ComponentFeature feature, boolean showIcon, boolean fade,
            boolean titleWithItem)
    {
        super(drawFactory, feature, titleWithItem);
        this.showIcon = showIcon;
        this.fade = fade;
    }

    protected boolean showIcon()
    {
        return showIcon;
    }

    protected boolean doFade()
    {
        return fade;
    }
}
