package cip.xsi;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * A MenuItem of a graphic file menu: a menu item with the touch area that selects it.
 */
public final class XmlTouchMenuItemElement extends XmlMenuItemElement
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory( "TouchArea", XmlTouchAreaElement.class, 0, 1 ) } );
    }

    /** @return the touch area, or null */
    public XmlTouchAreaElement getTouchArea()
    {
        return (XmlTouchAreaElement)getElement( "TouchArea" );
    }

    public XmlTouchMenuItemElement( final XmlPathName path )
    {
        super( path );
    }
}
