package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A MenuItem of an icon menu: a menu item with the index of its icon.
 */
public class XmlIconMenuItemElement extends XmlMenuItemElement
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.ElementFactory( "IconIndex", 0, 1, 0, 9 ) } );
    }

    /** @return the icon index, -1 when none */
    public int getIconIndex()
    {
        Integer i = getIntegerElement( "IconIndex" );
        return i == null ? -1 : i.intValue();
    }

    public XmlIconMenuItemElement( final XmlPathName path )
    {
        super( path );
    }
}
