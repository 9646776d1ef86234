package cip.logger;

import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Access to the trace and trace command interface for the logger package and for callers that
 * trace under the "cip.logger" category.
 */
public class TraceDefaults
{
	/*
	 * Default level for this category.
	 */
	private static Level level = Level.NOTICE;

	static final Service traceManagerService = SystemManager.getService( ITraceCmd.class );
	static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface( ITraceCmd.class );
	static final Service traceService = SystemManager.getService( ITrace.class );
	public static final ITrace traceInterface = (ITrace)traceService.getInterface( ITrace.class );

	static final String TRACE_NAME = "cip.logger";
	static final String TRACE_DISPLAYNAME = "Logger";
	static final String TRACE_TOOLTIP = "";

	static final Category category = new Category( TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP );

	static TraceCmdListenerIF listener = new TraceCmdListenerIF()
	{
		public void setLevel( Level l )
		{
			level = l;
		}

		public String userRequest( String r )
		{
			return null;
		}
	};

	static
	{
		traceManager.registerCategory( category, listener );
	}

	/**
	 * True when messages of the given level are traced.
	 */
	public static boolean checkLevel( Level l )
	{
		return l.isGreaterOrEqual( level );
	}

	private TraceDefaults()
	{
	}
}
