package cip.sys;

import java.util.ArrayList;
import java.util.List;

/**
 * Something that one holder at a time may use (the hook switch, the soft key bar, a hard key).
 * Holders ask for it through ResourceReservations, each with a priority: the lower the number,
 * the stronger the claim. While the resource is available it is granted to the strongest
 * requested reservation (the present holder wins a tie, else the earlier request). When a
 * stronger reservation asks, or the holder stops asking, the holder is told reservationRevoked
 * and passes the resource on by yield(). Resources are found by name through SystemManager.
 */
public class Resource
{
	private final String name;
	private boolean available;
	private final List reservations = new ArrayList();
	private ResourceReservation granted;
	private long requests;

	/**
	 * An available resource.
	 */
	public Resource( String name )
	{
		this( name, true );
	}

	/**
	 * A resource that is available or not.
	 */
	public Resource( String name, boolean available )
	{
		this.name = name;
		this.available = available;
	}

	public String getName()
	{
		return name;
	}

	public synchronized boolean isAvailable()
	{
		return available;
	}

	/**
	 * Makes the resource available or takes it away. Every reservation is told resourceAdded or
	 * resourceRemoved; taking it away revokes the holder's grant at once.
	 */
	public void setAvailable( boolean available )
	{
		List notes = new ArrayList();
		synchronized( this )
		{
			if( this.available == available )
			{
				return;
			}
			this.available = available;
			if( !available && granted != null )
			{
				ResourceReservation g = granted;
				granted = null;
				g.revoking = false;
				notes.add( new Note( Note.REVOKED_FORCIBLY, g ) );
			}
			for( int i = 0; i < reservations.size(); i++ )
			{
				notes.add( new Note( available ? Note.ADDED : Note.REMOVED, (ResourceReservation)reservations.get( i ) ) );
			}
			if( available )
			{
				arbitrate( notes );
			}
		}
		send( notes );
	}

	/**
	 * Creates a reservation of this resource, not yet requested.
	 */
	public ResourceReservation createReservation( IResourceListener listener, int priority )
	{
		return new ResourceReservation( this, listener, priority );
	}

	/**
	 * Returns the reservation that holds the resource, or null.
	 */
	public synchronized ResourceReservation getGrantedReservation()
	{
		return granted;
	}

	public String toString()
	{
		return "Resource(" + name + ")";
	}

	synchronized void add( ResourceReservation r )
	{
		reservations.add( r );
	}

	/**
	 * A reservation asks for the resource or stops asking.
	 */
	void requested( ResourceReservation r, boolean requested )
	{
		List notes = new ArrayList();
		synchronized( this )
		{
			if( requested && !r.requested )
			{
				r.requestOrder = ++requests;
			}
			r.requested = requested;
			arbitrate( notes );
		}
		send( notes );
	}

	/**
	 * A reservation gives the resource back and stops asking.
	 */
	void yielded( ResourceReservation r )
	{
		List notes = new ArrayList();
		synchronized( this )
		{
			r.requested = false;
			r.revoking = false;
			if( granted == r )
			{
				granted = null;
			}
			arbitrate( notes );
		}
		send( notes );
	}

	/**
	 * A reservation is disposed: it leaves the resource, giving it back if held.
	 */
	void disposed( ResourceReservation r )
	{
		List notes = new ArrayList();
		synchronized( this )
		{
			reservations.remove( r );
			r.requested = false;
			if( granted == r )
			{
				granted = null;
			}
			arbitrate( notes );
		}
		send( notes );
	}

	/**
	 * Grants the resource to the strongest requested reservation, or asks the holder to yield.
	 */
	private void arbitrate( List notes )
	{
		if( !available )
		{
			return;
		}
		ResourceReservation best = null;
		for( int i = 0; i < reservations.size(); i++ )
		{
			ResourceReservation r = (ResourceReservation)reservations.get( i );
			if( r.requested && ( best == null || stronger( r, best ) ) )
			{
				best = r;
			}
		}
		if( granted == null )
		{
			if( best != null )
			{
				granted = best;
				notes.add( new Note( Note.GRANTED, best ) );
			}
		}
		else if( granted != best && !granted.revoking )
		{
			granted.revoking = true;
			notes.add( new Note( Note.REVOKED, granted ) );
		}
	}

	private boolean stronger( ResourceReservation a, ResourceReservation b )
	{
		if( a.getPriority() != b.getPriority() )
		{
			return a.getPriority() < b.getPriority();
		}
		if( a == granted || b == granted )
		{
			return a == granted;
		}
		return a.requestOrder < b.requestOrder;
	}

	/**
	 * Tells the listeners, outside the lock.
	 */
	private void send( List notes )
	{
		for( int i = 0; i < notes.size(); i++ )
		{
			Note n = (Note)notes.get( i );
			IResourceListener l = n.reservation.getListener();
			if( l == null )
			{
				continue;
			}
			switch( n.kind )
			{
				case Note.ADDED:
					l.resourceAdded( n.reservation, this );
					break;
				case Note.REMOVED:
					l.resourceRemoved( n.reservation, this );
					break;
				case Note.GRANTED:
					l.reservationGranted( n.reservation, this );
					break;
				case Note.REVOKED:
					l.reservationRevoked( n.reservation, this, false );
					break;
				case Note.REVOKED_FORCIBLY:
					l.reservationRevoked( n.reservation, this, true );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * A call to make on a reservation's listener.
	 */
	private static final class Note
	{
		static final int ADDED = 1;
		static final int REMOVED = 2;
		static final int GRANTED = 3;
		static final int REVOKED = 4;
		static final int REVOKED_FORCIBLY = 5;

		final int kind;
		final ResourceReservation reservation;

		Note( int kind, ResourceReservation reservation )
		{
			this.kind = kind;
			this.reservation = reservation;
		}
	}
}
