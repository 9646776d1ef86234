package cip.app;

/**
 * Told when its application's environment gains or loses the input focus.
 */
public interface IInputFocusListener {

	public void inputFocusChanged(ApplicationEnvironment environment, boolean hasFocus);
}
