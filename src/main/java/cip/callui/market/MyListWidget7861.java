package cip.callui.market;

import cip.comp.List2DisplayIF;
import cip.comp.ListWidget;

/**
 * The list of the 16-line call screen.
 */
public class MyListWidget7861 extends ListWidget
{
    public MyListWidget7861(List2DisplayIF display)
    {
        super(display);
    }
}
