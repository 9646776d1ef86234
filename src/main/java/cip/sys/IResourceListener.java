package cip.sys;

/**
 * Listener of a ResourceReservation: told when the resource comes and goes, when the reservation
 * is granted, and when it is revoked (the holder answers a revocation with yield()).
 */
public interface IResourceListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1002.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1002;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short RESOURCE_ADDED = 1;
	final static short RESOURCE_REMOVED = 2;
	final static short RESERVATION_GRANTED = 3;
	final static short RESERVATION_REVOKED = 4;

	/**
	 * The resource became available.
	 */
	public void resourceAdded( ResourceReservation reservation, Resource resource );

	/**
	 * The resource became unavailable.
	 */
	public void resourceRemoved( ResourceReservation reservation, Resource resource );

	/**
	 * The reservation now holds the resource.
	 */
	public void reservationGranted( ResourceReservation reservation, Resource resource );

	/**
	 * The reservation must give the resource back (by yield()). When forcible, the resource was
	 * already taken away.
	 */
	public void reservationRevoked( ResourceReservation reservation, Resource resource, boolean forcible );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IResourceListener target;

		public Dispatcher( IResourceListener target )
		{
			this.target = target;
		}

		public void sinkMessage( Message msg )
		{
			sinkMessage( target, msg );
		}

		/**
		 * Calls the method the message names on the target. Messages of other families are
		 * ignored.
		 */
		public static void sinkMessage( IResourceListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			ResourceReservation reservation = (ResourceReservation)pm.getParam1();
			Resource resource = (Resource)pm.getParam2();
			switch( pm.getID() )
			{
				case RESOURCE_ADDED:
					target.resourceAdded( reservation, resource );
					break;
				case RESOURCE_REMOVED:
					target.resourceRemoved( reservation, resource );
					break;
				case RESERVATION_GRANTED:
					target.reservationGranted( reservation, resource );
					break;
				case RESERVATION_REVOKED:
					target.reservationRevoked( reservation, resource, ( (Boolean)pm.getParam3() ).booleanValue() );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IResourceListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void resourceAdded( ResourceReservation reservation, Resource resource )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, RESOURCE_ADDED, reservation, resource ) );
		}

		public void resourceRemoved( ResourceReservation reservation, Resource resource )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, RESOURCE_REMOVED, reservation, resource ) );
		}

		public void reservationGranted( ResourceReservation reservation, Resource resource )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, RESERVATION_GRANTED, reservation, resource ) );
		}

		public void reservationRevoked( ResourceReservation reservation, Resource resource, boolean forcible )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, RESERVATION_REVOKED, reservation, resource, Boolean.valueOf( forcible ) ) );
		}
	}
}
