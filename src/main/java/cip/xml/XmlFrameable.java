package cip.xml;

import cip.io.FileWriter;

/**
 * Something that writes itself as an XML document.
 */
public interface XmlFrameable
{
    /**
     * Writes the object as XML.
     *
     * @param writer where the XML goes
     */
    public void toXml( FileWriter writer );
}
