package cip.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An XML element read into an object: its attributes, its child elements and its text. A subclass
 * names what it accepts through getXmlNodeMap and reads its values through the getters here. A plain
 * XmlDocument (the class itself) keeps every attribute and child element it is given, as strings and
 * plain XmlDocuments.
 */
public class XmlDocument extends XmlObject
{
    private final XmlPathName pathName;
    private final Map attributes = new LinkedHashMap();
    /** Children in document order: each entry is Object[] { element name, value }. */
    private final List elements = new ArrayList();
    private String data;
    private String encoding;

    /**
     * @param pathName the path of this element in its document
     */
    public XmlDocument( final XmlPathName pathName )
    {
        this.pathName = pathName == null ? new XmlPathName() : pathName;
    }

    /**
     * Returns the attributes and child elements this document accepts. Subclasses join their entries
     * to the inherited ones with XmlNodeFactory.combine.
     *
     * @return the node map (none here)
     */
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return new XmlNodeFactory[0];
    }

    /**
     * @return the path of this element
     */
    public final XmlPathName getPathName()
    {
        return pathName;
    }

    /**
     * @return the element name of this document
     */
    public final XmlName getXmlName()
    {
        return pathName.getName();
    }

    /**
     * @return the number of child elements with the name
     */
    public final int countElements( final XmlName name )
    {
        int n = 0;
        for ( int i = 0; i < elements.size(); i++ )
        {
            if ( ( (Object[])elements.get( i ) )[0].equals( name.getName() ) )
            {
                n++;
            }
        }
        return n;
    }

    /**
     * @return the values of the child elements with the name, in document order: an XmlDocument for
     *         a complex element, a String or Integer for a simple one
     */
    public final List getElements( final String name )
    {
        List list = new ArrayList();
        for ( int i = 0; i < elements.size(); i++ )
        {
            Object[] e = (Object[])elements.get( i );
            if ( e[0].equals( name ) )
            {
                list.add( e[1] );
            }
        }
        return list;
    }

    /**
     * @return the value of the first child element with the name, or null
     */
    public final Object getElement( final String name )
    {
        for ( int i = 0; i < elements.size(); i++ )
        {
            Object[] e = (Object[])elements.get( i );
            if ( e[0].equals( name ) )
            {
                return e[1];
            }
        }
        return null;
    }

    /**
     * @return the text of the first simple child element with the name (or the text of a complex
     *         one), or null
     */
    public final String getStringElement( final String name )
    {
        Object o = getElement( name );
        if ( o instanceof XmlDocument )
        {
            return ( (XmlDocument)o ).getContent();
        }
        return o == null ? null : o.toString();
    }

    /**
     * @return the value of the first integer child element with the name, or null
     */
    public final Integer getIntegerElement( final String name )
    {
        Object o = getElement( name );
        if ( o instanceof Integer )
        {
            return (Integer)o;
        }
        if ( o instanceof String )
        {
            try
            {
                return Integer.valueOf( ( (String)o ).trim() );
            }
            catch ( NumberFormatException e )
            {
                return null;
            }
        }
        return null;
    }

    /**
     * @return the attribute value (a String or Integer), or null when absent
     */
    public final Object getAttribute( final String name )
    {
        return attributes.get( name );
    }

    /**
     * @return the attribute as a string, or null when absent
     */
    public final String getStringAttribute( final String name )
    {
        Object o = attributes.get( name );
        return o == null ? null : o.toString();
    }

    /**
     * @return the attribute as an Integer, or null when absent or not a number
     */
    public final Integer getIntegerAttribute( final String name )
    {
        Object o = attributes.get( name );
        if ( o instanceof Integer )
        {
            return (Integer)o;
        }
        if ( o != null )
        {
            try
            {
                return Integer.valueOf( o.toString().trim() );
            }
            catch ( NumberFormatException e )
            {
                return null;
            }
        }
        return null;
    }

    /**
     * @return the text this element holds, or null
     */
    public final String getContent()
    {
        return data;
    }

    /**
     * @return the character encoding the document was read in, or null when unknown
     */
    public String getEncoding()
    {
        return encoding;
    }

    /**
     * Sets the character encoding the document was read in.
     */
    public final void setEncoding( final String encoding )
    {
        this.encoding = encoding;
    }

    /**
     * Sets an attribute value.
     */
    public final void setAttribute( final String name, final Object value )
    {
        attributes.put( name, value );
    }

    /**
     * Adds a child element value after the others.
     */
    public final void addElement( final String name, final Object value )
    {
        elements.add( new Object[] { name, value } );
    }

    /**
     * Sets the text this element holds.
     */
    public final void setContent( final String data )
    {
        this.data = data;
    }

    /**
     * Fills this document from a parsed element through the node map. A plain XmlDocument keeps
     * everything it finds.
     */
    final void bind( final Element source, final boolean validate ) throws XmlParserException
    {
        if ( getClass() == XmlDocument.class )
        {
            NamedNodeMap map = source.getAttributes();
            for ( int i = 0; i < map.getLength(); i++ )
            {
                Attr a = (Attr)map.item( i );
                setAttribute( a.getName(), a.getValue() );
            }
            List list = XmlNodeFactory.children( source, null );
            for ( int i = 0; i < list.size(); i++ )
            {
                Element e = (Element)list.get( i );
                XmlDocument child = new XmlDocument( new XmlPathName( pathName, new XmlName( e.getNodeName() ) ) );
                child.bind( e, validate );
                addElement( e.getNodeName(), child );
            }
            String text = XmlNodeFactory.text( source );
            if ( text.trim().length() > 0 )
            {
                setContent( text );
            }
            return;
        }
        XmlNodeFactory[] map = getXmlNodeMap();
        for ( int i = 0; i < map.length; i++ )
        {
            map[i].bind( this, source, validate );
        }
    }

    /**
     * @return this element as XML text: its attributes, then its child elements in order, then its
     *         text
     */
    public String xmlToString()
    {
        StringBuffer b = new StringBuffer();
        write( b, getXmlName().getName() );
        return b.toString();
    }

    private void write( final StringBuffer b, final String tag )
    {
        b.append( '<' ).append( tag );
        for ( Iterator it = attributes.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry e = (Map.Entry)it.next();
            b.append( ' ' ).append( e.getKey() ).append( "=\"" ).append( escape( String.valueOf( e.getValue() ) ) )
                .append( '"' );
        }
        if ( elements.isEmpty() && data == null )
        {
            b.append( "/>" );
            return;
        }
        b.append( '>' );
        for ( int i = 0; i < elements.size(); i++ )
        {
            Object[] e = (Object[])elements.get( i );
            if ( e[1] instanceof XmlDocument )
            {
                ( (XmlDocument)e[1] ).write( b, (String)e[0] );
            }
            else
            {
                b.append( '<' ).append( e[0] ).append( '>' ).append( escape( String.valueOf( e[1] ) ) ).append( "</" )
                    .append( e[0] ).append( '>' );
            }
        }
        if ( data != null )
        {
            b.append( escape( data ) );
        }
        b.append( "</" ).append( tag ).append( '>' );
    }

    public String toString()
    {
        return xmlToString();
    }
}
