/*
 * Declares the list operations FullDisplay drives through theWidget: its initialize and dispose
 * call initialize and dispose, close and hide call hide, and open reads getListSize to decide
 * whether the list needs drawing. Keys reach the list only when no text entry row is selected.
 */
package cip.comp;

import cip.app.KeypadKey;

/**
 * The list a full display shows (ListWidget, or ListWidget.NULL_LIST): its contents, selection,
 * navigation, drawing and touch.
 */
public interface Full2ListIF {

    /**
     * FullDisplay passes its isVisible flag as pause, and calls this only when the items differ by
     * identity from those last shown.
     */
    public void set(Object[] list, boolean pause);

    public void next();

    public void previous();

    public void left();

    public void right();

    public void previousLeft();

    public void previousRight();

    public void nextLeft();

    public void nextRight();

    public void top();

    public void bottom();

    public void navSelect();

    public void showElements(DrawInformation location);

    public void showElements(DrawInformation[] locations);

    public void showElements(DrawInformation location, int startingEntry, int listFlag);

    public int getSelectedEntry();

    public Object getItem(int row);

    public int getFirstDisplayed();

    public int getFirstFullyDisplayed();

    public int getLastDisplayed();

    public int getListSize();

    public void reset();

    public void hide();

    public void show();

    public void processKeyDown(KeypadKey key);

    public void processKeyUp(KeypadKey key);

    public void processKeyRepeat(KeypadKey key);

    public void setSelectedEntry(String name, boolean scroll);

    public boolean isLastDisplayedOffScreen();

    public boolean redraw(String name);

    public void redraw();

    public void initialize();

    public void dispose();

    public void processTouchDown(Object location);

    public void processTouchUp(Object location);

    public void processTouchMove(Object location);

    public void processTouchReleased();

    public ListItemInterface[] getDisplayedItems();

    /**
     * FullDisplay unwraps a MenuItem result to its item display to find a text entry row for keys
     * and characters.
     */
    public ListItemInterface getSelectedItem();
}
