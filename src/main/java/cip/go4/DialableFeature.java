package cip.go4;

import cip.app.State;

/**
 * State of an item that can be dialed.
 */
public final class DialableFeature {

    public static final State DIAL_STATE = State.createState("dial");

    private DialableFeature() {
    }
}
