package cip.comp;

import cip.app.KeypadKey;
import cip.util.Condition;

/**
 * The control a view drives (Component.getWidget()): opening, closing, pausing and disposing its
 * full display, keys, text editing, and the item display and full display it shows.
 * <p>
 * The methods taking a Condition return true when they finish later and set the condition then;
 * the caller waits on it only in that case.
 */
public interface ComponentItemInterface {

    public void open(boolean hasWindow);

    public boolean close(boolean optionalClose, Condition condition);

    public void resumeApp(boolean hasWindow);

    public boolean pauseApp(Condition condition);

    public void initialize();

    public boolean dispose(boolean optionalDispose, Condition condition);

    public boolean disposeFull(boolean optionalDisposeFull, Condition condition);

    public void disposeItem();

    public void processKeyDown(KeypadKey key);

    public void processKeyUp(KeypadKey key);

    public void processKeyRepeat(KeypadKey key);

    public void forward();

    public void backward();

    public void addCharacter(String character);

    public void deleteCharacter();

    public void backspace();

    public void setItemDisplay(ItemDisplay itemDisplay);

    public ItemDisplay getItemDisplay();

    public FullDisplay getFullDisplay();

    public void setFullDisplay(FullDisplay fullDisplay);

    /** Replaces the full display; with save the current one is kept to be restored later. */
    public void setFullDisplay(FullDisplay fullDisplay, boolean save);

    public void openWindow(boolean inFocus);

    public boolean closeWindow(Condition condition);

    /** Hands an edited value to the full display. */
    public void setEditValuefaccmc(String editValue);
}
