package cip.app;

/**
 * Told when an application is loaded or unloaded while the phone runs.
 */
public interface IDynamicModuleListener {

	public void moduleLoaded(ApplicationDataIF application);

	public void moduleUnloaded(ApplicationDataIF application);
}
