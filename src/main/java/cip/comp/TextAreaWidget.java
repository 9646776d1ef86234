package cip.comp;

import cip.app.KeypadKey;

/**
 * A list of text lines (read-only rows): up and down scroll by one line and typed digits do not
 * select a row.
 */
public class TextAreaWidget extends ListWidget {

    public TextAreaWidget(List2DisplayIF display) {
        super(display);
    }

    public void next() {
        nextOne();
    }

    public void previous() {
        previousOne();
    }

    public void processKeyDown(KeypadKey key) {
    }

    protected boolean showItemNumber() {
        return false;
    }
}
