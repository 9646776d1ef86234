package cip.l10n;

import cip.xml.ComplexElementFactory;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlName;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.Iterator;

/**
 * Skin object with an alignment plus fontItem and fontReference child elements.
 */
public final class NewXmlSkinObject extends XmlDocument 
{

	/**
	 * Alignment - defaults to left
	 */
	private static final String ALIGNMENT = "alignment";

	private static final String FONT_ITEM = "fontItem";

	private static final String FONT_REFERENCE = "fontReference";


	/**
	 * Maximum number of font item and font reference nodes.
	 */
	private static final int MAX_NO_FONT_ITEMS = 50;

	/**
	 * Get the xml node map.
	 */
	protected final XmlNodeFactory [] getXmlNodeMap()
	{
		// Alignment falls back to "left" when absent. The limit of 50 applies to each child kind
		// separately, allowing up to 100 font children in total.
		return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
				new StringValue.AttributeFactory( ALIGNMENT, false, 0, 6, "left"),
				new ComplexElementFactory( FONT_ITEM, NewXmlFontItem.class, 0, MAX_NO_FONT_ITEMS),
				new ComplexElementFactory( FONT_REFERENCE, NewXmlFontReference.class, 0, MAX_NO_FONT_ITEMS)
		});
	}

	/**
	 * Get the alignment
	 */
	public final String getAlignment()
	{
		return getStringAttribute( ALIGNMENT);
	}

	/**
	 * Get the number of font item nodes.
	 */
	public int getFontItemCount()
	{
		// Counts look up the element by XmlName, while the iterators below use the plain string
		// name.
		return countElements( new XmlName( FONT_ITEM));
	}

	/**
	 * Get the number of font reference nodes.
	 */
	public int getFontRefCount()
	{
		return countElements( new XmlName( FONT_REFERENCE));
	}

	/**
	 * Get the iterator of font item nodes.
	 */
	public final Iterator getFontItemIter()
	{
		return getElements( FONT_ITEM).iterator();
	}

	/**
	 * Get the iterator of font reference nodes.
	 */
	public final Iterator getFontRefIter()
	{
		return getElements( FONT_REFERENCE).iterator();
	}

	/**
	 * Get FontItem
	 */
	public final NewXmlFontItem getFontItem()
	{
		// Returns a single element; when several fontItem nodes are present, getFontItemIter
		// visits all of them.
		return (NewXmlFontItem) getElement( FONT_ITEM);
	}

	/**
	 * Get FontReference
	 */
	public final NewXmlFontReference getFontReference()
	{
		return (NewXmlFontReference) getElement( FONT_REFERENCE);
	}


	/**
	 * Make a new one
	 */
	public NewXmlSkinObject( XmlPathName name)
	{
		super( name);
	}

}
