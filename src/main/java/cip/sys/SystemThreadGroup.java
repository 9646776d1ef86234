package cip.sys;

/**
 * The thread group of the platform's threads (module queues, timers, system threads). A group may
 * carry data about the task its threads run for (a running MIDlet); the platform's own groups
 * carry none.
 */
public class SystemThreadGroup extends ThreadGroup
{
	/** The group of the platform's own threads. */
	static final SystemThreadGroup SYSTEM = new SystemThreadGroup( "system" );

	private final Object data;

	/**
	 * A group without task data.
	 */
	public SystemThreadGroup( String name )
	{
		this( name, null );
	}

	/**
	 * A group carrying the given task data.
	 */
	public SystemThreadGroup( String name, Object data )
	{
		super( name );
		this.data = data;
	}

	/**
	 * Returns the task data of this group, or null.
	 */
	public Object getData()
	{
		return data;
	}
}
