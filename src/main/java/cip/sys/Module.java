package cip.sys;

import java.util.Collections;
import java.util.Map;

/**
 * A module of the phone: created by the start from the module list (public no-arg constructor),
 * told its short name, application id and parameters, then loaded in two passes: every module's
 * onPreload() in list order, then every module's onLoad(). onUnload() runs when the program ends,
 * in reverse order. A module has a message queue (its own, or the shared system queue) on which
 * the calls of its queue proxies reach it; the start runs onPreload, onLoad and onUnload on that
 * queue's thread too, so no message reaches the module while one of them runs. A module is also a
 * service: it hands out the interfaces it implements.
 */
public abstract class Module implements Service
{
	private String shortName;
	private int appId;
	private Map parameters = Collections.EMPTY_MAP;
	private MessageQueueManager queueManager;

	public Module()
	{
	}

	/**
	 * Set by the start before onPreload.
	 */
	final void setModuleInfo( String shortName, int appId, Map parameters )
	{
		this.shortName = shortName;
		this.appId = appId;
		this.parameters = parameters;
	}

	/**
	 * First load pass: create what other modules may look up (services, resources, properties).
	 * Returns false when the module cannot run.
	 */
	protected boolean onPreload()
	{
		return true;
	}

	/**
	 * Second load pass, after every module's onPreload: connect to the other modules.
	 * Returns false when the module cannot run.
	 */
	protected boolean onLoad()
	{
		return true;
	}

	/**
	 * Runs when the module is unloaded.
	 */
	protected void onUnload()
	{
	}

	/**
	 * Returns this module's message queue, created on first use: the shared system queue when
	 * getUsesSystemQueue() is true, else a queue of its own.
	 */
	public synchronized MessageQueueManager getQueueManager()
	{
		if( queueManager == null )
		{
			queueManager = getUsesSystemQueue() ? SystemManager.getSystemQueue()
				: new MessageQueueManager( "queue-" + getDescriptiveName(), getQueuePriority() );
		}
		return queueManager;
	}

	/**
	 * True (the default) when the module shares the system queue instead of having its own.
	 */
	protected boolean getUsesSystemQueue()
	{
		return true;
	}

	/**
	 * The priority of the module's own queue thread (Java thread priorities, 5 normal).
	 */
	protected int getQueuePriority()
	{
		return Thread.NORM_PRIORITY;
	}

	/**
	 * Whether the module's queue may grow without bound (every queue here does).
	 */
	protected boolean getQueueResizable()
	{
		return true;
	}

	/**
	 * The name of the module for traces: its short name, else its class's simple name.
	 */
	public String getDescriptiveName()
	{
		return shortName != null ? shortName : getClass().getName().substring( getClass().getName().lastIndexOf( '.' ) + 1 );
	}

	/**
	 * The short name the module list gives this module ("callui", "display", ...), or null.
	 */
	public String getShortName()
	{
		return shortName;
	}

	/**
	 * The application id the module list gives this module (0 for plain modules).
	 */
	public int getAppId()
	{
		return appId;
	}

	/**
	 * The value of a parameter the module list gives this module, or null.
	 */
	public String getParameterValue( String name )
	{
		return (String)parameters.get( name );
	}

	/**
	 * Returns this module when it implements the given interface, else null.
	 */
	public Interface getInterface( Class type )
	{
		return ( this instanceof Interface && type.isInstance( this ) ) ? (Interface)this : null;
	}
}
