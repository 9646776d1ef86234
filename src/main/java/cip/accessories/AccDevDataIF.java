/*
 * Declares what each accessory device record offers: identity and descriptive getters, connect and
 * remove actions, type checks, instance number, check mark and state accessors, and
 * getDetailsData, the label and value rows a details screen shows. AccDevData supplies defaults
 * for most of it, and AccDetailsModel reads getDetailsData.
 */
package cip.accessories;

import cip.app.Feature;

import java.util.List;

public interface AccDevDataIF {
	public String getName();
	public int getDeviceId();
	public int getDeviceType();
	public String getDeviceClass();
	public String getMac();
	public String getManufacturerName();
	public String getMountPoint();
	public long getConnectedSLID();
	public Feature[] getFeatures();
	public String getRightStatusText();
	public int getInstanceNum();
	public boolean getCheckMark();

	public void delete();
	public void connect();
	public void disconnect();
	public void remove();
	public boolean update(AccessoryDevice inpDevice);

	public boolean isCiscoCamera();
	public boolean isBuiltInCamera();
	public boolean isCiscoKEM();
	public boolean isAddBTBtn();
	public boolean isHeadset();
	public boolean isOpStatusIdle();
	public boolean isDeviceRemoved();
	public List getDetailsData();

	public void setInstanceNum(final int inst);
	public void setCheckMark(final boolean on);
	public void setState(final int inp);
	public int getState();
	public boolean isActive();
	public boolean isKEMHUB();
	public String getProductName();
}
