package cip.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a document's node map (XmlDocument.getXmlNodeMap): it names an attribute or a child
 * element the document accepts, with its limits, and moves its value from the parsed XML into the
 * document.
 */
public abstract class XmlNodeFactory
{
    /** The attribute or element name. */
    protected final XmlName name;

    /**
     * @param name the attribute or element name
     */
    protected XmlNodeFactory( final String name )
    {
        this.name = new XmlName( name );
    }

    /**
     * @return the attribute or element name
     */
    public final XmlName getName()
    {
        return name;
    }

    /**
     * Reads this node's value from a parsed element into the document.
     *
     * @param target the document being filled
     * @param source the parsed element of that document
     * @param validate whether limits are enforced
     * @throws XmlParserException when the node is missing, repeats too often or has a bad value
     */
    protected abstract void bind( XmlDocument target, Element source, boolean validate ) throws XmlParserException;

    /**
     * Joins two node maps, the entries of the first before those of the second.
     *
     * @param first a node map (may be null)
     * @param second a node map (may be null)
     * @return the joined map
     */
    public static XmlNodeFactory[] combine( final XmlNodeFactory[] first, final XmlNodeFactory[] second )
    {
        int n1 = first == null ? 0 : first.length;
        int n2 = second == null ? 0 : second.length;
        XmlNodeFactory[] all = new XmlNodeFactory[n1 + n2];
        if ( n1 > 0 )
        {
            System.arraycopy( first, 0, all, 0, n1 );
        }
        if ( n2 > 0 )
        {
            System.arraycopy( second, 0, all, n1, n2 );
        }
        return all;
    }

    /**
     * @return the child elements of source named name, in document order
     */
    static List children( final Element source, final String name )
    {
        List list = new ArrayList();
        for ( Node n = source.getFirstChild(); n != null; n = n.getNextSibling() )
        {
            if ( n.getNodeType() == Node.ELEMENT_NODE && ( name == null || name.equals( n.getNodeName() ) ) )
            {
                list.add( n );
            }
        }
        return list;
    }

    /**
     * @return the text held directly by the element (its text and CDATA children)
     */
    static String text( final Element source )
    {
        StringBuffer b = new StringBuffer();
        for ( Node n = source.getFirstChild(); n != null; n = n.getNextSibling() )
        {
            if ( n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE )
            {
                b.append( n.getNodeValue() );
            }
        }
        return b.toString();
    }

    /**
     * Checks how often an element occurs.
     */
    final void checkCount( final int count, final int min, final int max, final boolean validate )
        throws XmlParserException
    {
        if ( validate && ( count < min || ( max >= 0 && count > max ) ) )
        {
            throw new XmlParserException( "element " + name + " occurs " + count + " times, allowed " + min + ".."
                + max );
        }
    }

    /**
     * Base of the factories of attributes: a value that is optional or required, with a default.
     */
    protected abstract static class Attribute extends XmlNodeFactory
    {
        private final boolean required;
        private final Object defaultValue;

        protected Attribute( final String name, final boolean required, final Object defaultValue )
        {
            super( name );
            this.required = required;
            this.defaultValue = defaultValue;
        }

        /**
         * @return the value of the attribute text
         */
        protected abstract Object parse( String text, boolean validate ) throws XmlParserException;

        protected final void bind( final XmlDocument target, final Element source, final boolean validate )
            throws XmlParserException
        {
            if ( source.hasAttribute( name.getName() ) )
            {
                target.setAttribute( name.getName(), parse( source.getAttribute( name.getName() ), validate ) );
            }
            else if ( defaultValue != null )
            {
                target.setAttribute( name.getName(), defaultValue );
            }
            else if ( required && validate )
            {
                throw new XmlParserException( "attribute " + name + " missing in " + source.getNodeName() );
            }
        }
    }

    /**
     * Base of the factories of simple elements: an element holding only a text value, which may
     * repeat.
     */
    protected abstract static class SimpleElement extends XmlNodeFactory
    {
        private final int min;
        private final int max;

        protected SimpleElement( final String name, final int min, final int max )
        {
            super( name );
            this.min = min;
            this.max = max;
        }

        /**
         * @return the value of the element text
         */
        protected abstract Object parse( String text, boolean validate ) throws XmlParserException;

        protected final void bind( final XmlDocument target, final Element source, final boolean validate )
            throws XmlParserException
        {
            List list = children( source, name.getName() );
            checkCount( list.size(), min, max, validate );
            for ( int i = 0; i < list.size(); i++ )
            {
                target.addElement( name.getName(), parse( text( (Element)list.get( i ) ), validate ) );
            }
        }
    }
}
