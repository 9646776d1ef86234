package cip.comp;

import cip.app.State;
import cip.sys.Module;
import cip.sys.SystemManager;

/**
 * The module of the icon service (IconManagerIF): answers with the icons the applications'
 * IconFactory objects published. It registers the service when it is created, before any module
 * is preloaded, since every item display looks the service up when it is built.
 */
public final class IconManager extends Module implements IconManagerIF {

    public IconManager() {
        SystemManager.registerService(IconManagerIF.class, this);
    }

    public Object getIcon(State state) {
        return state == null ? null : IconFactory.lookup(state.getId());
    }

    public Object getIcon(int stateId) {
        return IconFactory.lookup(stateId);
    }

    protected boolean onPreload() {
        return true;
    }

    protected boolean onLoad() {
        return true;
    }
}
