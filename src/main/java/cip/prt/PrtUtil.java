package cip.prt;

import cip.http.HttpTask;
import cip.http.MicroServletRegistry;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks and web access around a problem report: a running debug shell blocks a report, and a
 * report that could not be uploaded is offered on the phone's web server for a while.
 */
public final class PrtUtil
{
	/** How long a report stays on the web server after a failed upload. */
	static final long WEB_ACCESS_MS = 30 * 60 * 1000L;

	private static Timer webAccessTimer;

	private PrtUtil()
	{
	}

	/**
	 * True while a debug shell runs on this machine.
	 */
	public static boolean checkDebugshProcess()
	{
		return ProcessHandle.allProcesses().anyMatch( p -> p.info().command().map( c -> c.endsWith( "/debugsh" ) ).orElse( false ) );
	}

	/**
	 * True when the phone's web server runs, so a report can be offered on it.
	 */
	public static boolean forceToEnableWebServer()
	{
		return HttpTask.getServerPort() > 0;
	}

	/**
	 * Offers the collected reports on the web server (the page ProblemReportingTool links to).
	 */
	public static void forceToWebAccessAfterPRTUploadFailed()
	{
		MicroServletRegistry.getSingleton().register( ProblemReportingTool.WEB_PATH, ProblemReportingTool.ReportServlet.class.getName() );
	}

	/**
	 * Withdraws the reports from the web server when WEB_ACCESS_MS have passed.
	 */
	public static synchronized void startPRTTimer()
	{
		if( webAccessTimer != null )
		{
			webAccessTimer.cancel();
		}
		webAccessTimer = new Timer( "prt-web-access", true );
		webAccessTimer.schedule( new TimerTask()
		{
			public void run()
			{
				MicroServletRegistry.getSingleton().unregister( ProblemReportingTool.WEB_PATH );
			}
		}, WEB_ACCESS_MS );
	}
}
