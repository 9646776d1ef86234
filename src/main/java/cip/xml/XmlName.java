package cip.xml;

/**
 * The name of an XML element or attribute. Two names are equal when their text is equal.
 */
public final class XmlName
{
    private final String name;

    /**
     * @param name the element or attribute name
     */
    public XmlName( final String name )
    {
        this.name = name == null ? "" : name;
    }

    /**
     * @return the name text
     */
    public String getName()
    {
        return name;
    }

    public boolean equals( final Object o )
    {
        return ( o instanceof XmlName ) && ( (XmlName)o ).name.equals( name );
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    public String toString()
    {
        return name;
    }
}
