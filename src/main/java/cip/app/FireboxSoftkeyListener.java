package cip.app;

/**
 * Told when a soft key's feature changes or the soft key is invoked.
 */
public interface FireboxSoftkeyListener {

	public void softkeyChanged(FireboxSoftkey softkey);

	public void softkeyInvoked(FireboxSoftkey softkey);
}
