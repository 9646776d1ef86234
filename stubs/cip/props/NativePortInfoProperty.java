// Stand-in for the phone's native switch port statistics; reports this machine's interfaces.
package cip.props;

/**
 * Statistics of a switch port (4 the access port, 5 the network port): 40 rows. This stand-in
 * fills the rows it can from the counters of this machine's first network interface (from
 * /sys/class/net) and its link state; the others read "0".
 */
public class NativePortInfoProperty extends NativeStatistics
{
	/** The access (PC) port. */
	public static final int ACCESS_PORT = 4;

	/** The network port. */
	public static final int NETWORK_PORT = 5;

	private static final int ROWS = 40;

	private static final String[] COUNTERS =
		{ "rx_packets", "tx_packets", "rx_bytes", "tx_bytes", "rx_errors", "tx_errors", "rx_dropped", "tx_dropped",
			"multicast", "collisions", "rx_crc_errors", "rx_frame_errors", "rx_length_errors", "rx_over_errors",
			"rx_fifo_errors", "rx_missed_errors", "tx_aborted_errors", "tx_carrier_errors", "tx_fifo_errors",
			"tx_heartbeat_errors", "tx_window_errors", "rx_compressed", "tx_compressed" };

	private final int port;

	/**
	 * Creates the table of a port; update() reads it.
	 */
	public NativePortInfoProperty( int port )
	{
		super( "PortInformation", tags() );
		this.port = port;
	}

	private static String[] tags()
	{
		String[] t = new String[ROWS];
		for( int i = 0; i < ROWS; i++ )
		{
			t[i] = i < COUNTERS.length ? COUNTERS[i] : "Row" + i;
		}
		return t;
	}

	/**
	 * Returns the port this table describes.
	 */
	public int getPort()
	{
		return port;
	}

	public void update()
	{
		String iface = firstInterface();
		for( int i = 0; i < ROWS; i++ )
		{
			put( i, iface != null && i < COUNTERS.length ? counter( iface, COUNTERS[i] ) : "0" );
		}
		if( iface != null )
		{
			put( COUNTERS.length, readText( "/sys/class/net/" + iface + "/operstate", "" ) );
			put( COUNTERS.length + 1, readText( "/sys/class/net/" + iface + "/speed", "" ) );
			put( COUNTERS.length + 2, readText( "/sys/class/net/" + iface + "/duplex", "" ) );
		}
	}
}
