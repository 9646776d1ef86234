package cip.sec;

import cip.props.Property;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

/**
 * Whether a phone certificate is installed: the locally significant certificate (LSC) under
 * device.settings.security.lscinstalled, the manufacturer installed certificate (MIC) under
 * device.settings.security.micinstalled. The value is read from the security service each time it
 * is asked for, so it follows installs and erases.
 */
public final class CertificateProperty extends Property
{
	/** Certificate state codes, as ISecurity.getCertInfo answers them. */
	public static final int INSTALLED = 0;
	public static final int NOT_INSTALLED = 1;
	public static final int PENDING = 2;

	private MessageQueueManager queueManager;
	private int lastValue = -1;

	public CertificateProperty()
	{
	}

	/**
	 * Gives the property the queue of the application that shows it.
	 */
	public void setMessageQueueManager( MessageQueueManager queueManager )
	{
		this.queueManager = queueManager;
	}

	/**
	 * Returns the queue given by setMessageQueueManager, or null.
	 */
	public MessageQueueManager getMessageQueueManager()
	{
		return queueManager;
	}

	/**
	 * Returns INSTALLED, NOT_INSTALLED or PENDING for the certificate this property names. A change
	 * since the last read is told to the listeners.
	 */
	public int getValue()
	{
		int value = NOT_INSTALLED;
		ISecurity security = (ISecurity)SystemManager.getService( ISecurity.class ).getInterface( ISecurity.class );
		if( security != null )
		{
			value = security.getCertInfo( isLsc() ? 1 : 0 );
		}
		if( lastValue != -1 && lastValue != value )
		{
			lastValue = value;
			setPropertyChanged();
		}
		lastValue = value;
		return value;
	}

	/**
	 * True when the certificate is installed.
	 */
	public boolean isInstalled()
	{
		return getValue() == INSTALLED;
	}

	private boolean isLsc()
	{
		return getName() == null || getName().endsWith( "lscinstalled" );
	}

	public Object getPersistentValue()
	{
		return new Integer( getValue() );
	}

	public String toString()
	{
		switch( getValue() )
		{
			case INSTALLED:
				return "Installed";
			case PENDING:
				return "Pending";
			default:
				return "Not Installed";
		}
	}
}
