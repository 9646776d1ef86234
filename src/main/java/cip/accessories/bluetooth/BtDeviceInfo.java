package cip.accessories.bluetooth;

/**
 * BtDeviceInfo class holds all the necessary information about a bluetooth
 * device.
 */
public class BtDeviceInfo {

	// Name of device, MAC address of device, COD of BD
	private String name;
	/**
	 * Holds the array passed to setAddr() itself; getAddr() returns that same array, so a change
	 * made through either is seen by both.
	 */
	private byte[] bdAddr;
	private int cod;
	private int dev;
	private int sl_id;

        /**
         * Null until setStatus() is called.
         */
        private String status;
        // Whether a reconnect should be attempted after a disconnection
        private boolean retryConnect = false;


	/** Name of device */
	public void setName(String devName) {
		this.name = devName;
	}

	/** MAC address of the bluetooth device */
	public void setAddr(byte[] addr) {
		this.bdAddr = addr;
	}

	/** Class of Device as detected */
	public void setCod(int cod) {
		this.cod = cod;
	}

	/** Device ID */
	public void setDeviceId(int dev) {
		this.dev = dev;
	}

	/** Service Link ID. */
	public void setServiceLinkId(int sl_id) {
		this.sl_id = sl_id;
	}

        /** Status. */
        public void setStatus(String status){
                this.status = status;
        }

	/** Sets the name, MAC address, class of device and service link ID. */
	public void setAllAttributes(String name, byte[] bdAddr, int cod, int sl_id) {
		this.name = name;
		this.bdAddr = bdAddr;
		this.cod = cod;
		this.sl_id = sl_id;

	}

	/** getName() returns name of device. */
	public String getName() {
		return this.name;
	}

	/** getAddr() returns MAC address of Device. */
	public byte[] getAddr() {
		return this.bdAddr;
	}

	/** getCod() returns the Class of device. */
	public int getCod() {
		return this.cod;
	}

	public int getDeviceId() {
		return this.dev;
	}

	/** getServiceLinkId() returns the associated service link ID. */
	public int getServiceLinkId() {
		return this.sl_id;
	}

        /** getStatus() returns the status string */
        public String getStatus() {
                return this.status;
        }

        /**
         * Starts false; only enableRetryConnect() and disableRetryConnect() change it.
         */
        public boolean isRetryConnectEnabled() {
                return this.retryConnect;
        }

        public void enableRetryConnect() {
                this.retryConnect = true;
        }

        public void disableRetryConnect() {
                this.retryConnect = false;
        }

} // class BtDeviceInfo
