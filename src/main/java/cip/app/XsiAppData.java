package cip.app;

import cip.cfg.XmlServiceObject;

/**
 * A provisioned service of an applications menu: its name, the name shown, vendor, icon, path and
 * the provisioning entry it comes from.
 */
public class XsiAppData implements ApplicationDataIF {

	private final String name;
	private final String displayName;
	private final String vendor;
	private final String icon;
	private final String path;
	private final XmlServiceObject service;

	public XsiAppData(String name, String displayName, String vendor, String icon, String path, XmlServiceObject service) {
		this.name = name;
		this.displayName = displayName;
		this.vendor = vendor;
		this.icon = icon;
		this.path = path;
		this.service = service;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPath() {
		return path;
	}

	public String getVendor() {
		return vendor;
	}

	public String getIcon() {
		return icon;
	}

	public XmlServiceObject getService() {
		return service;
	}

	public String toString() {
		return displayName;
	}
}
