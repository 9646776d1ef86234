/*
 * Message family codes for the package; the listener family is one above MESSAGE_FAMILY_BTHFG.
 */
package cip.accessories.bluetooth;

public class PackageConstants {

	static final short MESSAGE_FAMILY_BTHFG = 3840;
	static final short MESSAGE_FAMILY_BTHFG_LISTENER = MESSAGE_FAMILY_BTHFG+1;
	static final short MESSAGE_FAMILY_BASE = MESSAGE_FAMILY_BTHFG;
}
