package cip.go4;

import cip.app.State;

/**
 * State of an item of the security settings.
 */
public final class SecurityFeature {

    public static final State SECURITY_STATE = State.createState("security");

    private SecurityFeature() {
    }
}
