package cip.comp;

import cip.app.KeypadKey;
import cip.util.Condition;

/**
 * The control of a view over a full display: it opens, closes, pauses and disposes the display and
 * its window, passes navigation and keys to the display's list, and holds the item display (the
 * list row) the component was opened from.
 */
public class GuiControl implements Component2ControlIF {

    private FullDisplay fullDisplay;

    /** The display replaced by setFullDisplay(display, true), restored by reset(). */
    private FullDisplay savedDisplay = null;

    private ItemDisplay itemDisplay = ListItemDisplay.NULL_ITEM_DISPLAY;

    private ItemComponentInterface view = null;

    /** A control without a full display (FullDisplay.NULL_FULL_DISPLAY). */
    public GuiControl() {
        this(null);
    }

    public GuiControl(FullDisplay fullDisplay) {
        this.fullDisplay = fullDisplay == null ? FullDisplay.NULL_FULL_DISPLAY : fullDisplay;
    }

    // ---------------------------------------------------------------- ItemDisplayInfoIF

    /** The name of the item display (the name of the component it belongs to). */
    public String getName() {
        return itemDisplay.getName();
    }

    public void register(ItemComponentInterface view) {
        this.view = view;
        fullDisplay.register(view);
    }

    /** Hides the item display (the row the component was opened from). */
    public void hide() {
        if (itemDisplay instanceof ListItemDisplay) {
            ((ListItemDisplay) itemDisplay).hide();
        }
    }

    // ---------------------------------------------------------------- life cycle

    public void initialize() {
        fullDisplay.initialize();
    }

    public void open(boolean hasWindow) {
        fullDisplay.open(hasWindow);
    }

    public boolean close(boolean optionalClose, Condition condition) {
        return fullDisplay.close(optionalClose, condition);
    }

    public void resumeApp(boolean hasWindow) {
        fullDisplay.openWindow(hasWindow);
    }

    public boolean pauseApp(Condition condition) {
        return fullDisplay.hideWindow(condition);
    }

    /** Disposes the full display and the item display. */
    public boolean dispose(boolean optionalDispose, Condition condition) {
        boolean pending = disposeFull(optionalDispose, condition);
        disposeItem();
        return pending;
    }

    /** Disposes the full display only; the item display stays with its list. */
    public boolean disposeFull(boolean optionalDisposeFull, Condition condition) {
        if (savedDisplay != null) {
            savedDisplay.dispose(false, null);
            savedDisplay = null;
        }
        return fullDisplay.dispose(optionalDisposeFull, condition);
    }

    public void disposeItem() {
        itemDisplay.dispose();
        itemDisplay = ListItemDisplay.NULL_ITEM_DISPLAY;
    }

    public void hideFull() {
        fullDisplay.hide();
    }

    public void openWindow(boolean inFocus) {
        fullDisplay.openWindow(inFocus);
    }

    public boolean closeWindow(Condition condition) {
        return fullDisplay.hideWindow(condition);
    }

    // ---------------------------------------------------------------- displays

    public void setItemDisplay(ItemDisplay itemDisplay) {
        this.itemDisplay = itemDisplay == null ? ListItemDisplay.NULL_ITEM_DISPLAY : itemDisplay;
    }

    public ItemDisplay getItemDisplay() {
        return itemDisplay;
    }

    public FullDisplay getFullDisplay() {
        return fullDisplay;
    }

    /** Replaces the full display; the one shown before is disposed. */
    public void setFullDisplay(FullDisplay display) {
        replace(display);
        if (savedDisplay != null) {
            savedDisplay.dispose(false, null);
            savedDisplay = null;
        }
    }

    /** Replaces the full display; with save the one shown before is kept for reset(). */
    public void setFullDisplay(FullDisplay display, boolean save) {
        if (!save) {
            setFullDisplay(display);
            return;
        }
        FullDisplay previous = fullDisplay;
        if (display != null && display != previous && savedDisplay == null) {
            savedDisplay = previous;
        }
        replace(display);
    }

    private void replace(FullDisplay display) {
        if (display == null || display == fullDisplay) {
            return;
        }
        FullDisplay previous = fullDisplay;
        boolean wasOpen = previous.isOpen;
        previous.close(false, null);
        if (previous != savedDisplay) {
            previous.dispose(false, null);
        }
        fullDisplay = display;
        if (view != null) {
            fullDisplay.register(view);
        }
        if (wasOpen) {
            fullDisplay.open(true);
        }
    }

    /** Empties the list; a display kept by setFullDisplay(display, true) comes back. */
    public void reset() {
        if (savedDisplay != null) {
            FullDisplay restored = savedDisplay;
            savedDisplay = null;
            replace(restored);
        } else {
            fullDisplay.theWidget.reset();
        }
    }

    public void setEditValuefaccmc(String editValue) {
        fullDisplay.setEditValuefaccmc(editValue);
    }

    // ---------------------------------------------------------------- keys and editing

    public void processKeyDown(KeypadKey key) {
        fullDisplay.processKeyDown(key);
    }

    public void processKeyUp(KeypadKey key) {
        fullDisplay.processKeyUp(key);
    }

    public void processKeyRepeat(KeypadKey key) {
        fullDisplay.processKeyRepeat(key);
    }

    public void forward() {
        fullDisplay.forward();
    }

    public void backward() {
        fullDisplay.backward();
    }

    public void addCharacter(String character) {
        fullDisplay.addCharacter(character);
    }

    public void deleteCharacter() {
        fullDisplay.deleteCharacter();
    }

    public void backspace() {
        fullDisplay.backspace();
    }

    // ---------------------------------------------------------------- navigation

    public void next() {
        fullDisplay.theWidget.next();
    }

    public void previous() {
        fullDisplay.theWidget.previous();
    }

    public void left() {
        fullDisplay.theWidget.left();
    }

    public void right() {
        fullDisplay.theWidget.right();
    }

    public void previousLeft() {
        fullDisplay.theWidget.previousLeft();
    }

    public void previousRight() {
        fullDisplay.theWidget.previousRight();
    }

    public void nextLeft() {
        fullDisplay.theWidget.nextLeft();
    }

    public void nextRight() {
        fullDisplay.theWidget.nextRight();
    }

    public void top() {
        fullDisplay.theWidget.top();
    }

    public void bottom() {
        fullDisplay.theWidget.bottom();
    }

    public void navSelect() {
        fullDisplay.theWidget.navSelect();
    }

    public int getSelectedEntry() {
        return fullDisplay.theWidget.getSelectedEntry();
    }

    public void setSelectedEntry(String toDisplay) {
        fullDisplay.theWidget.setSelectedEntry(toDisplay, true);
    }

    /** Redraws the named list item; false when it is not shown. */
    public boolean redraw(String id) {
        if (!fullDisplay.isVisible || !fullDisplay.showList()
            || !(fullDisplay.theWidget instanceof ListWidget)
            || ((ListWidget) fullDisplay.theWidget).startingLocation == null) {
            return false;
        }
        return fullDisplay.theWidget.redraw(id);
    }

    /** Redraws the whole display. */
    public void redraw(Object item) {
        fullDisplay.listChanged = true;
        if (fullDisplay.isVisible) {
            fullDisplay.draw();
        }
    }

    public ListItemInterface[] getDisplayedItems() {
        return fullDisplay.theWidget.getDisplayedItems();
    }

    public int getFirstEntry() {
        return fullDisplay.theWidget.getFirstDisplayed();
    }

    /** The selected entry of the display's list; null while the list is empty. */
    public ListItemInterface getSelectedItem() {
        if (fullDisplay.theWidget.getListSize() == 0) {
            return null;
        }
        return fullDisplay.theWidget.getSelectedItem();
    }
}
