package cip.app;

/**
 * Takes the mode (screen) information an application reports on request: its title, the list
 * position and size, and its soft key features.
 */
public interface ModeInfoIF {

	public void modeInfoRequest(String title, int firstDisplayed, int selected, int count, Feature[] features);
}
