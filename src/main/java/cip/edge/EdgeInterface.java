package cip.edge;

/**
 * What the remote-access controller (Edge) asks of the application that shows its screens.
 */
public interface EdgeInterface
{
	/** Opens the sign-in screens. */
	public void openEdgeApp();

	/** The sign-in state changed (EdgeStateProperty values). */
	public void updateEdgeState( int state );

	/** Shows one of the sign-in toasts (2: connected, 3: provisioning server bypassed). */
	public void startEdgeToast( int type );

	/** Closes the sign-in screens. */
	public void closeApp();

	/** True while the sign-in screens are open. */
	public boolean isLoginWindowRunning();

	/** A notice from the service (1: the sign-in must be refreshed). */
	public void notify( int reason );
}
