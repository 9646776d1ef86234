/*
 * Sets up tracing for the accessories package while the class initialises. It looks up the
 * trace-command and trace services through SystemManager, builds a debug category at NOTICE level
 * and registers it with a listener. The listener's setLevel replaces the shared static level,
 * which checkLevel compares against. Other code logs through the exposed ITrace interface.
 */
package cip.accessories;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

public class TraceDefaults {

    private static Level level =  Level.NOTICE; 
    /**
     * Fields initialise in text order, so traceCmdClass is still null here; the ternary loads the
     * class and caches it, and the next field reuses the cached value.
     */
    static final Service traceManagerService = SystemManager.getService(TraceDefaults.traceCmdClass == null ? TraceDefaults.traceCmdClass = loadClass("cip.logger.ITraceCmd") : TraceDefaults.traceCmdClass);
    static final ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(TraceDefaults.traceCmdClass == null? TraceDefaults.traceCmdClass = loadClass("cip.logger.ITraceCmd") : TraceDefaults.traceCmdClass);
    static final Service traceService = SystemManager.getService(TraceDefaults.traceClass == null? TraceDefaults.traceClass = loadClass("cip.logger.ITrace") : TraceDefaults.traceClass);
    public static final ITrace traceInterface = (ITrace) traceService.getInterface(TraceDefaults.traceClass == null? TraceDefaults.traceClass = loadClass("cip.logger.ITrace") : TraceDefaults.traceClass);
    static final String TRACE_NAME =     "cip.accessories";
    static final String TRACE_DISPLAYNAME = "Accessories";
    static final String TRACE_TOOLTIP = "";
    /**
     * The category takes the level's string at load time, which is NOTICE.
     */
    static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP, level.toString());
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
         public void setLevel(Level _level) {
             level = _level;
         }
         public String userRequest(String cmd) {
             return null;
         }
     };

    /**
     * These two fields have no initialisers, so the Class values cached by the earlier fields are
     * not reset when initialisation reaches them.
     */
    static Class traceCmdClass;

    static Class traceClass;
    static {
         // This block runs after every field above, so category and listener already exist.
         traceManager.registerCategory(category, listener);
    }

    private TraceDefaults() {
    }

    static boolean decide(String levelName) { 
    	return true;
    }

    static public boolean checkLevel(Level _level) {
        return _level.isGreaterOrEqual(level);
    }

    
    static Class loadClass(String name) {
        Class itemClass = null;
        try {
            itemClass = Class.forName(name);                    
        } catch (ClassNotFoundException e) {
            // A missing class becomes a NoClassDefFoundError with the original exception as its
            // cause, which makes class initialisation fail.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
        return itemClass;
    }
}
