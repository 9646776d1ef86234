package cip.go4;

import cip.app.State;

/**
 * States of a secured item: a lock icon shows whether it is secured (encrypted), unsecured or
 * authenticated.
 */
public final class LockFeature {

    public static final State SECURED_STATE = State.createState("secured");

    public static final State UNSECURED_STATE = State.createState("unsecured");

    public static final State AUTHENTICATED_STATE = State.createState("authenticated");

    private LockFeature() {
    }
}
