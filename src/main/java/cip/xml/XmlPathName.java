package cip.xml;

/**
 * The path from the root of a document to one element: the names of the element and of each
 * element that holds it. The empty path stands for an element built outside any document.
 */
public final class XmlPathName
{
    private final XmlPathName parent;
    private final XmlName name;

    /**
     * The empty path.
     */
    public XmlPathName()
    {
        this( null, new XmlName( "" ) );
    }

    /**
     * The path of a root element.
     *
     * @param name the root element name
     */
    public XmlPathName( final XmlName name )
    {
        this( null, name );
    }

    /**
     * The path of a child element.
     *
     * @param parent the path of the element that holds it, or null for a root
     * @param name the element name
     */
    public XmlPathName( final XmlPathName parent, final XmlName name )
    {
        this.parent = parent;
        this.name = name;
    }

    /**
     * @return the name of the element at the end of the path
     */
    public XmlName getName()
    {
        return name;
    }

    /**
     * @return the path of the holding element, or null for a root
     */
    public XmlPathName getParent()
    {
        return parent;
    }

    /**
     * @return the names joined by '/', root first
     */
    public String toString()
    {
        return parent == null ? name.toString() : parent.toString() + "/" + name;
    }
}
