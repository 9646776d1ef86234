package cip.go4;

import cip.app.State;

/**
 * States of a check box item.
 */
public final class CheckBoxFeature {

    public static final State CHECKED_STATE = State.createState("checked");

    public static final State UNCHECKED_STATE = State.createState("unchecked");

    private CheckBoxFeature() {
    }
}
