package cip.sys;

/**
 * A reservation of the ringer resource ("mediamanager.ringer.resource"): who holds it may play
 * rings on the ringer.
 */
public class RingerReservation extends ResourceReservation
{
	public RingerReservation( Resource ringer, IResourceListener listener, int priority )
	{
		super( ringer, listener, priority );
	}
}
