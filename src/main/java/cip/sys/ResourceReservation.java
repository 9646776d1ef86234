package cip.sys;

/**
 * A claim on a Resource with a priority (the lower the number, the stronger). It is granted the
 * resource while requested and strongest; its listener hears of grants and revocations. The
 * holder answers a revocation with yield(), which gives the resource on and ends the request.
 */
public class ResourceReservation
{
	private final Resource resource;
	private final IResourceListener listener;
	private final int priority;
	private boolean disposed;

	/** Kept by the resource, under its lock. */
	boolean requested;
	boolean revoking;
	long requestOrder;

	public ResourceReservation( Resource resource, IResourceListener listener, int priority )
	{
		this.resource = resource;
		this.listener = listener;
		this.priority = priority;
		resource.add( this );
	}

	public Resource getResource()
	{
		return resource;
	}

	public int getPriority()
	{
		return priority;
	}

	IResourceListener getListener()
	{
		return listener;
	}

	/**
	 * Asks for the resource, or stops asking (a holder is then asked to yield).
	 */
	public void setRequested( boolean requested )
	{
		if( !disposed )
		{
			resource.requested( this, requested );
		}
	}

	public boolean isRequested()
	{
		synchronized( resource )
		{
			return requested;
		}
	}

	/**
	 * True while this reservation holds the resource.
	 */
	public boolean isGranted()
	{
		return resource.getGrantedReservation() == this;
	}

	/**
	 * Gives the resource back (when held) and stops asking for it.
	 */
	public void yield()
	{
		if( !disposed )
		{
			resource.yielded( this );
		}
	}

	/**
	 * Ends the reservation; a held resource goes to the next.
	 */
	public void dispose()
	{
		if( !disposed )
		{
			disposed = true;
			resource.disposed( this );
		}
	}

	public String toString()
	{
		return "ResourceReservation(" + resource.getName() + ", " + priority + ")";
	}
}
