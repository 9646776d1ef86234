package cip.srvc;

/**
 * The page that loads a MIDlet suite, made from the class named by device.midp.midletsuiteresponse.
 */
public interface XsiMIDletSuiteResponseIF
{
    /**
     * @param uri the URI of the suite
     * @param responseFilename the file of its descriptor, or null to build one
     */
    public void set( Uri uri, String responseFilename );
}
