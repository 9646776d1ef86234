package cip.sessionmgr.impl.util;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Access to the trace and trace command interface for the session manager. The category is
 * registered when the class loads.
 */
public class TraceDefaults {

    /*
     * Set the default level for session manager tracing.
     */
    private static Level level = Level.NOTICE;

    /**
     * Static fields initialise in the order written, so each service must be obtained before its
     * interface is read.
     */
    static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);
    static final Service traceService = SystemManager.getService(ITrace.class);
    /** The trace output. */
    public static final ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);

    static final String TRACE_NAME           = "cip.sessionmgr";        //Trace name
    static final String TRACE_DISPLAYNAME    = "SessionMgr";            //Trace display name
    static final String TRACE_TOOLTIP        = "";                      //Tooltip text

    static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(cip.logger.Level l) { level = l; }
        public String userRequest(String r) { return null; }
        };

    // Register this category with the TraceCmd Manager
    static { traceManager.registerCategory(category, listener); }

    /**
     * Tells whether a message of the given level passes the current threshold (default NOTICE).
     */
    public static boolean checkLevel(Level l) {
        return l.isGreaterOrEqual(level);
    }

    private TraceDefaults() {}
}
