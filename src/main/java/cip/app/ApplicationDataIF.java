package cip.app;

/**
 * An entry of an applications menu: a built-in application or a provisioned service.
 */
public interface ApplicationDataIF {

	/** @return the name of the application or service */
	public String getName();

	/** @return the name shown in the menu */
	public String getDisplayName();

	/** @return its path, "vendor/name" */
	public String getPath();
}
