package cip.dir;

import cip.snf.BLFSubscriptionData;

/**
 * The data of a directory entry row: the number dialed, the text shown, and the busy lamp field
 * subscription of the number.
 */
public class DirData
{
    /** The number dialed. */
    public final String directoryNumber;
    /** The text shown on the row's second line ("" for none). */
    public final String value;
    /** The kind of entry (0 a directory entry). */
    public final int type;
    /** The busy lamp field subscription of the number, or null. */
    public final BLFSubscriptionData blfData;

    public DirData( final String directoryNumber, final String value, final BLFSubscriptionData blfData )
    {
        this( directoryNumber, value, 0, blfData );
    }

    public DirData( final String directoryNumber, final String value, final int type,
        final BLFSubscriptionData blfData )
    {
        this.directoryNumber = directoryNumber == null ? "" : directoryNumber;
        this.value = value == null ? "" : value;
        this.type = type;
        this.blfData = blfData;
    }
}
