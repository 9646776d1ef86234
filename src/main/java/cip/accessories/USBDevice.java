/*
 * Holds one USB accessory as the native list reports it, adding status, class, vendor and product
 * ids, product name and mount point to the base ID and timestamp; getCopy and setValues carry all
 * of them, and equals compares every field.
 */
package cip.accessories;

/**
 * USB accessory device as the native accessory list reports it: status, class, vendor and product
 * ids, product name and, for storage, its mount point.
 */
public class USBDevice extends AccessoryDevice
{
	private int status;
	private int deviceClass;
	private int vendorID;
	private int productID;
	private String productName;
	private String mountPoint;

	public USBDevice( int deviceID, long timeStamp, int status, int deviceClass, int vendorID,
	                  int productID, String productName, String mountPoint )
	{
		super( deviceID, timeStamp );
		this.status = status;
		this.deviceClass = deviceClass;
		this.vendorID = vendorID;
		this.productID = productID;
		this.productName = productName;
		this.mountPoint = mountPoint;
	}

	public int getStatus()
	{
		return status;
	}

	public int getDeviceClass()
	{
		return deviceClass;
	}

	public int getVendorID()
	{
		return vendorID;
	}

	public int getProductID()
	{
		return productID;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getMountPoint()
	{
		return mountPoint;
	}

	AccessoryDevice getCopy()
	{
		return new USBDevice( getDeviceID(), getTimeStamp(), status, deviceClass, vendorID, productID,
		                      productName, mountPoint );
	}

	/**
	 * newValue must be a USBDevice, or the cast throws ClassCastException; every field, including
	 * the base ID and timestamp, is overwritten in place.
	 */
	void setValues( AccessoryDevice newValue )
	{
		USBDevice d = (USBDevice)newValue;
		super.setValues( d.getDeviceID(), d.getTimeStamp() );
		status = d.status;
		deviceClass = d.deviceClass;
		vendorID = d.vendorID;
		productID = d.productID;
		productName = d.productName;
		mountPoint = d.mountPoint;
	}

	public boolean equals( Object o )
	{
		if( !( o instanceof USBDevice ) )
		{
			return false;
		}
		USBDevice d = (USBDevice)o;
		// Names and mount points go through String.valueOf so that null fields compare without
		// throwing, and two nulls count as equal.
		return getDeviceID() == d.getDeviceID() && getTimeStamp() == d.getTimeStamp()
			&& status == d.status && deviceClass == d.deviceClass && vendorID == d.vendorID
			&& productID == d.productID && String.valueOf( productName ).equals( String.valueOf( d.productName ) )
			&& String.valueOf( mountPoint ).equals( String.valueOf( d.mountPoint ) );
	}

	/**
	 * Only the device ID is used, so instances that are equal under the field-by-field equals
	 * always hash alike.
	 */
	public int hashCode()
	{
		return getDeviceID();
	}

	public String toString()
	{
		StringBuffer b = new StringBuffer( "USBDevice \n" );
		b.append( super.toString() ).append( "\n" );
		b.append( "productName: " + productName + "\n" );
		b.append( "deviceClass: " + classToString( deviceClass ) + "\n" );
		b.append( "status: " + statusToString( status ) + "\n" );
		// Vendor and product ids print in hex without leading zeros, so a vendorID of 255 prints
		// as ff.
		b.append( "vendor/product: " + Integer.toHexString( vendorID ) + "/" + Integer.toHexString( productID ) + "\n" );
		b.append( "mountPoint: " + mountPoint + "\n" );
		return b.toString();
	}
}
