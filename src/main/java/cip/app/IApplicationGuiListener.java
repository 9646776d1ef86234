package cip.app;

import cip.sys.Interface;

/**
 * Told of what the screen shows: the prompt text, the soft keys shown, the item in focus and its
 * data, the line in focus. Subscribed at FireboxApplicationManager.subscribeGuiListener; the
 * screens call the listeners through getAppGuiLstnrs.
 */
public interface IApplicationGuiListener extends Interface {

	public void promptChanged(String prompt);

	public void visibleFeatureSetChanged();

	public void inFocusItemChanged();

	public void inFocusItemDataChanged();

	public void inFocusLineChanged(int line);
}
