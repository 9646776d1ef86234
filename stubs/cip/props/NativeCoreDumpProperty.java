// Stand-in for the phone's native core dump list; lists the core files of the data folder.
package cip.props;

/**
 * The core dumps of the phone: here the files of the data folder's "core" folder, a line each
 * (name and size).
 */
public class NativeCoreDumpProperty extends NativeStatistics
{
	/**
	 * Creates the list; update() reads it.
	 */
	public NativeCoreDumpProperty()
	{
		super( "CoreDumps", new String[] { "Cores" } );
	}

	public void update()
	{
		put( 0, listFolder( "core" ) );
	}

	/**
	 * The list of core files.
	 */
	public String toString()
	{
		return getValue( 0 );
	}
}
