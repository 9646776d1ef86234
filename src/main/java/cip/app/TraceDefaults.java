package cip.app;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Access to the trace and trace command interface for the application frame package.
 */
class TraceDefaults {

	/*
	 * Set the default level for application frame tracing.
	 */
	private static Level level = Level.NOTICE;

	/**
	 * Static fields initialise in the order written, so both services must be obtained before the
	 * static block below registers the category.
	 */
	static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
	static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);
	static final Service traceService = SystemManager.getService(ITrace.class);
	static final ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);

	static final String TRACE_NAME = "cip.app";               //Trace name
	static final String TRACE_DISPLAYNAME = "Application";    //Trace display name
	static final String TRACE_TOOLTIP = "";                   //Tooltip text

	static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

	static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
		// The trace command manager can change the threshold at run time through this listener.
		public void setLevel(cip.logger.Level l) { level = l; }
		public String userRequest(String r) { return null; }
	};

	// Register this category with the TraceCmd Manager
	static { traceManager.registerCategory(category, listener); }

	static boolean checkLevel(Level l) {
		// Messages below the current threshold are dropped; the default threshold is NOTICE.
		return l.isGreaterOrEqual(level);
	}

	private TraceDefaults() {}
}
