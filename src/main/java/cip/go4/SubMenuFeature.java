package cip.go4;

import cip.app.State;

/**
 * State of an item that opens a sub menu.
 */
public final class SubMenuFeature {

    public static final State SUBMENU_STATE = State.createState("submenu");

    private SubMenuFeature() {
    }
}
