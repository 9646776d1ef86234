package cip.callagent;

import cip.props.Property;

/**
 * "device.settings.ccmlist": the call servers the phone registers with, in order of preference.
 * Each entry has a name, an address, a type (1 normal server, 2 fallback router) and a status
 * (0 not connected, 1 standby, 2 active).
 */
public final class CallAgentListProperty extends Property
{
	/** Status of a server the phone is not connected to. */
	public static final int STATUS_NONE = 0;
	/** Status of the standby server. */
	public static final int STATUS_STANDBY = 1;
	/** Status of the active server. */
	public static final int STATUS_ACTIVE = 2;

	/**
	 * One call server of the list.
	 */
	public static final class ListItem
	{
		private final String name;
		private final String ipAddress;
		private final int type;
		private int status;

		public ListItem(String name, String ipAddress, int type, int status)
		{
			this.name = name;
			this.ipAddress = ipAddress;
			this.type = type;
			this.status = status;
		}

		/** Returns the server's name. */
		public String getName()
		{
			return name;
		}

		/** Returns the server's address. */
		public String getIpAddress()
		{
			return ipAddress;
		}

		/** Returns the server's IPv4 address, "" if it has none. */
		public String getIPv4Address()
		{
			return ipAddress.indexOf(':') < 0 ? ipAddress : "";
		}

		/** Returns the server's IPv6 address, "" if it has none. */
		public String getIpv6Address()
		{
			return ipAddress.indexOf(':') >= 0 ? ipAddress : "";
		}

		/** Returns the type: 1 server, 2 fallback router. */
		public int getTypeOrdinal()
		{
			return type;
		}

		/** Returns the type as text. */
		public String getTypeString()
		{
			return type == 2 ? "SRST" : "CUCM";
		}

		/** Returns the status: 0 none, 1 standby, 2 active. */
		public int getStatusOrdinal()
		{
			return status;
		}

		void setStatus(int status)
		{
			this.status = status;
		}
	}

	private final ListItem[] items;

	public CallAgentListProperty(ListItem[] items)
	{
		this.items = items == null ? new ListItem[0] : items;
	}

	/** Returns the number of servers. */
	public int getListSize()
	{
		return items.length;
	}

	/** Returns the server at an index, null when out of range. */
	public ListItem getCcmItem(int index)
	{
		return index >= 0 && index < items.length ? items[index] : null;
	}

	/** Returns the active server, null when none is. */
	public ListItem getActiveValidCcm()
	{
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getStatusOrdinal() == STATUS_ACTIVE)
			{
				return items[i];
			}
		}
		return null;
	}

	/** Returns the first server with an address, null when none has. */
	public ListItem getFirstValidCcm()
	{
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getIpAddress() != null && items[i].getIpAddress().length() > 0)
			{
				return items[i];
			}
		}
		return null;
	}

	/**
	 * Sets the status of the server at an index and tells the listeners.
	 */
	public void setStatus(int index, int status)
	{
		if (index >= 0 && index < items.length)
		{
			items[index].setStatus(status);
			setPropertyChanged();
		}
	}

	/**
	 * Returns the name of a server, "" for null.
	 */
	public static String getServerName(ListItem item)
	{
		return item == null ? "" : item.getName();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.length; i++)
		{
			if (i > 0)
			{
				sb.append('|');
			}
			sb.append(items[i].getName());
		}
		return sb.toString();
	}
}
