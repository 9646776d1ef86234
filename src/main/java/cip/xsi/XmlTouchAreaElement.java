package cip.xsi;

import cip.xml.IntegerValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The TouchArea of a graphic file menu item: the rectangle (X1,Y1)-(X2,Y2) that selects it.
 */
public final class XmlTouchAreaElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new IntegerValue.AttributeFactory( "X1", true, 0, 4096 ),
            new IntegerValue.AttributeFactory( "Y1", true, 0, 4096 ),
            new IntegerValue.AttributeFactory( "X2", true, 0, 4096 ),
            new IntegerValue.AttributeFactory( "Y2", true, 0, 4096 ) } );
    }

    /** @return the left edge */
    public int getX1()
    {
        return getIntegerAttribute( "X1" ).intValue();
    }

    /** @return the top edge */
    public int getY1()
    {
        return getIntegerAttribute( "Y1" ).intValue();
    }

    /** @return the right edge */
    public int getX2()
    {
        return getIntegerAttribute( "X2" ).intValue();
    }

    /** @return the bottom edge */
    public int getY2()
    {
        return getIntegerAttribute( "Y2" ).intValue();
    }

    public XmlTouchAreaElement( final XmlPathName path )
    {
        super( path );
    }
}
