package cip.xml;

import java.util.Iterator;

/**
 * This class converts the XML DOM Tree to an object and back again. The document holds a list of "property"
 * elements to add.
 */
public final class XmlAddPropertyObject extends XmlDocument
{
    private static final String PROPERTY = "property";

    /**
     * Returns a map of all children for this document.
     */
    protected final XmlNodeFactory[] getXmlNodeMap()
    {
       
        // Allows 0 to 128 "property" elements, each built as a NewXmlPropertyObject with data up
        // to 512 long.
        final int min = 0; // min number of element allowed.
        final int max = 128; // max number of element allowed.
        final int maxLength = 1;
        final int maxDataLength = 512;
        
        XmlNodeFactory[] map = {
            new StringValue.ComplexElementFactory( PROPERTY, NewXmlPropertyObject.class, min, max, maxLength,
                maxDataLength ),
         };

        return map;
    }
   
  
    /**
     * @return How many occurences of the child element "property"
     */
    public int getPropertyCount()
    {
        return countElements( new XmlName( PROPERTY ) );
    }

    /**
     * @return Return iterator.
     */
    public final Iterator getAddPropIter()
    {
        // Walks the same "property" elements that getPropertyCount counts.
        return getElements( PROPERTY ).iterator();
    }

    /**
     * constructor
     * 
     * @param path -
     *            path to the XML element for this root document element
     */
    public XmlAddPropertyObject( final XmlPathName path )
    {
        super( path );
    }
}
