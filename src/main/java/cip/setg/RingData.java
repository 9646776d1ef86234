package cip.setg;

/**
 * Item data of a ring entry: the line (0 based), the ring slot it uses and the ring list file to
 * fetch.
 */
public final class RingData
{
    final int lineNumber;
    final int ringNumber;
    final String fileName;

    public RingData(int lineNumber, int ringNumber, String fileName)
    {
        this.lineNumber = lineNumber;
        this.ringNumber = ringNumber;
        this.fileName = fileName;
    }
}
