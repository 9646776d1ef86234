package cip.xml;

/**
 * The default configuration document: the firmware load id of each model kind.
 */
public final class XmlDefaultConfigObject extends XmlDocument
{
    /** Load id of the 1-line model. */
    public String loadIdSnoopyPlus11 = "";
    /** Load id of the 2-line model. */
    public String loadIdSnoopyPlus21 = "";
    /** Load id of the 4-line model. */
    public String loadIdSnoopyPlus41 = "";
    /** Load id of the 6-line model. */
    public String loadIdSnoopyPlus61 = "";

    /**
     * @param path path to the root element
     */
    public XmlDefaultConfigObject( final XmlPathName path )
    {
        super( path );
    }
}
