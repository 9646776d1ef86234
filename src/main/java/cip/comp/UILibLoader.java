/*
 * Provides five static UI loading and shutdown hooks, each with an empty body that returns
 * immediately.
 */
package cip.comp;

/**
 * All loading hooks are no-ops.
 */
public class UILibLoader {
    public static void initializeUI() {}
    public static void loadUILib() {}
    public static void loadUILibPhrases() {}
    public static void loadPages() {}
    public static void shutdown() {}
}
