package cip.setg;

/**
 * A handler that adds menus of its own to the settings tree MenuBuilder builds.
 */
public interface CreateMenuIF
{
    /**
     * Builds the handler's menus; called with the full power mode and the model name.
     */
    public void createMenus(boolean bInstall, String langIndex);
}
