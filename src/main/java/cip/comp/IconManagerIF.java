package cip.comp;

import cip.app.State;
import cip.sys.Interface;

/**
 * The icon service: the icon (a cip.g3.r2d.Resource or AnimatedGraphic) shown for a feature
 * state. Applications add their icons through an IconFactory. Registered by the IconManager
 * module before any item display loads.
 */
public interface IconManagerIF extends Interface {

    /** The icon of the state, or null when none is registered. */
    public Object getIcon(State state);

    /** The icon of the state with the given id, or null when none is registered. */
    public Object getIcon(int stateId);
}
