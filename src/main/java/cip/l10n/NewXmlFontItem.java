package cip.l10n;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * XML element for one font item with five attributes: fontIndex, size, style, tabWidth and
 * tabTolerance.
 */
public final class NewXmlFontItem extends XmlDocument
{

  /**
   * fontIndex  : integer : The index into the FONT property.
   */
  private static final String FONTINDEX = "fontIndex";

  /**
   * size  : integer : font size
   */
  private static final String SIZE = "size";

  /**
   * STYLE : The style of the font
   */
  private static final String STYLE = "style";


  /**
   * tabWidth  : integer : tab width
   */
  private static final String TABWIDTH = "tabWidth";

  /**
   * TABTOLERANCE : integer : The tolerance of the tab line.
   */
  private static final String TABTOLERANCE = "tabTolerance";

  /**
   * Get the xml node map.
   */
  protected final XmlNodeFactory [] getXmlNodeMap()
  {
    // These attributes are appended to the parent document's map, so the inherited ones remain
    // accepted alongside them.
    return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
        new IntegerValue.AttributeFactory( FONTINDEX, true, 0, 255),
        new IntegerValue.AttributeFactory( SIZE, true, 0, 255), 
        new StringValue.AttributeFactory( STYLE, true, 0, 33), 
        new IntegerValue.AttributeFactory( TABWIDTH, true, 0, 255), 
        new IntegerValue.AttributeFactory( TABTOLERANCE, true, 0, 255)
    });
  }

  /**
   * Get the fontIndex
   */
  public final int getFontIndex()
  {
    // Each getter reads its attribute by the same constant declared in the node map, so renaming a
    // constant changes the attribute name expected in the XML.
    return getIntegerAttribute( FONTINDEX);
  }


  /**
   * Get the size
   */
  public final int getSize()
  {
    return getIntegerAttribute( SIZE);
  }


  /**
   * Get the style
   */
  public final String getStyle()
  {
    return getStringAttribute( STYLE);
  }

  /**
   * Get the tabWidth.
   */
  public final int getTabWidth()
  {
    return getIntegerAttribute( TABWIDTH);
  }

  
  /**
   * Get the {@value #TABTOLERANCE} value.
   */
  public final int getTabTolerance()
  {
    return getIntegerAttribute( TABTOLERANCE);
  }


  /**
   * Make a new one
   */
  public NewXmlFontItem( XmlPathName name)
  {
    // Only the path name is needed; attributes come from the node map.
    super( name);
  }

}
