package cip.g3.r2d;

import cip.sys.Resource;

/**
 * A shared screen area (a resource reserved by priority) together with the window it is drawn in.
 */
public class WindowResource extends Resource {

	private Window window;

	public WindowResource(String name, Window window) {
		super(name);
		this.window = window;
	}

	public Window getWindow() {
		return window;
	}

	public void setWindow(Window window) {
		this.window = window;
	}
}
