package cip.callui;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Access to the trace and trace command interface for the call screens (cip.callui and its
 * subpackages). The category is registered by CallUi when it preloads.
 */
public class TraceDefaults {

    /*
     * Set the default level for call screen tracing.
     */
    private static Level level = Level.NOTICE;

    /**
     * Static fields initialise in the order written, so each service must be obtained before its
     * interface is read.
     */
    static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    /** The trace command manager. */
    public static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);
    static final Service traceService = SystemManager.getService(ITrace.class);
    /** The trace output. */
    public static final ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);

    static final String TRACE_NAME           = "cip.callui";            //Trace name
    static final String TRACE_DISPLAYNAME    = "CallUi";                //Trace display name
    static final String TRACE_TOOLTIP        = "";                      //Tooltip text

    /** The debug category of the call screens. */
    public static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

    /** Lets the trace command manager change the threshold at run time. */
    public static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(cip.logger.Level l) { level = l; }
        public String userRequest(String r) { return null; }
        };

    /**
     * Accepts every string.
     */
    public static boolean decide(String s) { return true; }

    /**
     * Tells whether a message of the given level passes the current threshold (default NOTICE).
     */
    public static boolean checkLevel(Level l) {
        return l.isGreaterOrEqual(level);
    }

    private TraceDefaults() {}
}
