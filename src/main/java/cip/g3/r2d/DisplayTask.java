package cip.g3.r2d;

import cip.app.FireboxApplicationManager;
import cip.callagent.CallAgent;
import cip.sys.Module;
import cip.sys.SystemManager;

/**
 * The display module ("display"): brings the display layer up with the boot screen, takes the
 * pointer URIs, and takes the display down when unloaded. It keeps the state of the emergency
 * (EW) alert that the call screens and the frame ask for: whether an INEW alert is on, whether a
 * call hid the alert, and whether the call state delayed it.
 */
public class DisplayTask extends Module {

	private boolean inewAlerting = false;
	private boolean hideEWAlertByCall = false;
	private boolean ewAlertDelayByCallState = false;

	/**
	 * Brings the display up first of all, so the skin's windows exist before any other module
	 * draws.
	 */
	protected boolean onPreload() {
		try {
			R2d.initialize();
		} catch (Exception e) {
			cip.callui.TraceDefaults.traceInterface.printStackTrace(e);
			return false;
		}
		return true;
	}

	protected boolean onLoad() {
		R2d.registerTouchUris();
		return true;
	}

	protected void onUnload() {
		R2d.unregisterTouchUris();
		R2d.dispose();
	}

	/** @return true while an INEW alert is on: the windows shown meanwhile wait until it ends */
	public synchronized boolean getINEWAlerting() {
		return inewAlerting;
	}

	public synchronized void setINEWAlerting(boolean alerting) {
		inewAlerting = alerting;
	}

	/** @return true when a call hid the EW alert, which comes back when the calls end */
	public synchronized boolean getHideEWAlertByCall() {
		return hideEWAlertByCall;
	}

	public synchronized void setHideEWAlertByCall(boolean hidden) {
		hideEWAlertByCall = hidden;
	}

	/** @return true when the call state delayed the EW alert */
	public synchronized boolean getEWAlertDelayByCallState() {
		return ewAlertDelayByCallState;
	}

	public synchronized void setEWAlertDelayByCallState(boolean delayed) {
		ewAlertDelayByCallState = delayed;
	}

	/**
	 * @return true when no line has a call, so the EW alert may take the screen
	 */
	public boolean canPowerOffBasedOnLineCallStates() {
		CallAgent agent = CallAgent.getInstance();
		return agent == null || agent.getAllCallsOnAllLines().length == 0;
	}

	/**
	 * Shows again the EW alert that a call hid.
	 */
	public void restoreEWAlert() {
		setHideEWAlertByCall(false);
		if (SystemManager.getApplicationManager() instanceof FireboxApplicationManager) {
			FireboxApplicationManager manager = (FireboxApplicationManager)SystemManager.getApplicationManager();
			if (manager.getFrame() != null)
				manager.getFrame().restoreAlertNotification();
		}
	}
}
