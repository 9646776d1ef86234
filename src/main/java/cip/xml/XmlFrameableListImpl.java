package cip.xml;

import cip.io.FileWriter;

/**
 * Writes a list of values as one XML element holding a child element per value:
 * &lt;name&gt;&lt;tag0&gt;value0&lt;/tag0&gt;...&lt;/name&gt;. Subclasses give the element name,
 * the tags and the values.
 */
public abstract class XmlFrameableListImpl implements XmlFrameable
{
    /**
     * @return the tag of each value, in order
     */
    protected abstract String[] getTagList();

    /**
     * Writes the value of one tag.
     *
     * @param writer where it goes
     * @param tag the index of the tag
     */
    protected abstract void printValue( FileWriter writer, int tag );

    /**
     * Writes the name of the outer element.
     *
     * @param writer where it goes
     */
    protected abstract void printTagName( FileWriter writer );

    public void toXml( final FileWriter writer )
    {
        writer.print( "<" );
        printTagName( writer );
        writer.print( ">" );
        String[] tags = getTagList();
        for ( int i = 0; tags != null && i < tags.length; i++ )
        {
            writer.print( "<" + tags[i] + ">" );
            printValue( writer, i );
            writer.print( "</" + tags[i] + ">" );
        }
        writer.print( "</" );
        printTagName( writer );
        writer.print( ">" );
    }
}
