package cip.app;

import cip.sys.Resource;

/**
 * The soft key bar as a resource: the application manager reserves it, and while it holds it the
 * bar shows the soft keys of the application in focus.
 */
public class SoftkeyBarResource extends Resource {

	private AppFrameSoftkeyBar softkeyBar;

	SoftkeyBarResource(String name, AppFrameSoftkeyBar softkeyBar) {
		super(name);
		this.softkeyBar = softkeyBar;
	}

	AppFrameSoftkeyBar getSoftkeyBar() {
		return softkeyBar;
	}

	void setSoftkeyBar(AppFrameSoftkeyBar softkeyBar) {
		this.softkeyBar = softkeyBar;
	}
}
