// Stand-in for the phone's native Ethernet statistics; reports this machine's first interface.
package cip.props;

/**
 * Ethernet counters of this machine's first network interface that is up: received and sent
 * frames, bytes, errors and drops, multicast frames (from /sys/class/net).
 */
public class NativeEthernetInfoProperty extends NativeStatistics
{
	private static final String[] COUNTERS =
		{ "rx_packets", "tx_packets", "rx_bytes", "tx_bytes", "rx_errors", "tx_errors", "rx_dropped", "tx_dropped",
			"multicast" };

	/**
	 * Creates the table; update() reads it.
	 */
	public NativeEthernetInfoProperty()
	{
		super( "EthernetInformation", COUNTERS );
	}

	public void update()
	{
		String iface = firstInterface();
		for( int i = 0; i < COUNTERS.length; i++ )
		{
			put( i, iface == null ? "0" : counter( iface, COUNTERS[i] ) );
		}
	}
}
