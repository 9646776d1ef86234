package cip.xml;

import org.w3c.dom.Element;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Node map entry of a child element that is itself a document: it has its own node map and is built
 * as an instance of the given XmlDocument class (which needs a public constructor taking an
 * XmlPathName).
 */
public class ComplexElementFactory extends XmlNodeFactory
{
    private final Class elementClass;
    private final int min;
    private final int max;

    /**
     * @param name the element name
     * @param elementClass the XmlDocument class built for each occurrence
     * @param min the least number of occurrences
     * @param max the most number of occurrences (negative: no limit)
     */
    public ComplexElementFactory( final String name, final Class elementClass, final int min, final int max )
    {
        super( name );
        this.elementClass = elementClass;
        this.min = min;
        this.max = max;
    }

    /**
     * @return the class built for each occurrence
     */
    public final Class getElementClass()
    {
        return elementClass;
    }

    protected void bind( final XmlDocument target, final Element source, final boolean validate )
        throws XmlParserException
    {
        List list = children( source, name.getName() );
        checkCount( list.size(), min, max, validate );
        for ( int i = 0; i < list.size(); i++ )
        {
            Element e = (Element)list.get( i );
            XmlDocument child = create( elementClass, new XmlPathName( target.getPathName(), name ) );
            child.bind( e, validate );
            setData( child, e );
            target.addElement( name.getName(), child );
        }
    }

    /**
     * Hook for factories whose element also holds a text value.
     */
    protected void setData( final XmlDocument child, final Element source )
    {
    }

    /**
     * Builds an empty document of the class.
     *
     * @throws XmlParserException when the class has no usable constructor
     */
    static XmlDocument create( final Class cls, final XmlPathName path ) throws XmlParserException
    {
        try
        {
            Constructor c = cls.getConstructor( new Class[] { XmlPathName.class } );
            return (XmlDocument)c.newInstance( new Object[] { path } );
        }
        catch ( Exception e )
        {
            throw new XmlParserException( "cannot build " + cls.getName(), e );
        }
    }
}
