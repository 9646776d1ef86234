package cip.setg;

import cip.comp.Component2ControlIF;
import cip.comp.ComponentView;

/**
 * The view of a settings item: an entry of a settings list that may open its own full display
 * (an editor, an option list, a text page) in the mode window.
 */
public class ItemView extends ComponentView
{
    public ItemView(Component2ControlIF guiControl)
    {
        super(guiControl);
        // The control belongs to the item's row; disposing the view leaves it to the row.
        setDisposeAll(false);
    }

    protected void onInitialize()
    {
    }

    protected void onDispose()
    {
    }

    /**
     * An opened item shows its own window.
     */
    protected boolean openWindow()
    {
        return true;
    }
}
