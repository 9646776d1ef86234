package cip.go4;

import cip.comp.List2DisplayIF;
import cip.comp.ListItemInterface;
import cip.comp.ListWidget;

/**
 * The list of an input screen: left and right move the cursor of the selected entry instead of
 * the selection.
 */
public class InputItemWidget extends ListWidget {

    public InputItemWidget(List2DisplayIF display) {
        super(display);
    }

    private InputItemDisplay selectedInput() {
        ListItemInterface item = getSelectedItem();
        if (item instanceof MenuItem && ((MenuItem) item).getItemDisplay() instanceof InputItemDisplay) {
            return (InputItemDisplay) ((MenuItem) item).getItemDisplay();
        }
        return null;
    }

    public void left() {
        InputItemDisplay input = selectedInput();
        if (input != null) {
            input.left();
        } else {
            super.left();
        }
    }

    public void right() {
        InputItemDisplay input = selectedInput();
        if (input != null) {
            input.right();
        } else {
            super.right();
        }
    }
}
