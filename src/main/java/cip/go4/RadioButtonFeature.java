package cip.go4;

import cip.app.State;

/**
 * States of a radio button item.
 */
public final class RadioButtonFeature {

    public static final State SELECTED_STATE = State.createState("selected");

    public static final State UNSELECTED_STATE = State.createState("unselected");

    private RadioButtonFeature() {
    }
}
