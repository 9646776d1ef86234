package cip.l10n;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * XML element naming the font a UI component uses, with two attributes: uiComponent and
 * fontIndex.
 */
public final class NewXmlFontReference extends XmlDocument
{
	/**
	 * uiComponent : string : name of the UI component (see SkinProperty.FontReference).
	 */
	private static final String UICOMPONENT = "uiComponent";

	/**
	 * fontIndex : integer : index of the font item the component uses.
	 */
	private static final String FONTINDEX = "fontIndex";

	/**
	 * Get the xml node map.
	 */
	protected final XmlNodeFactory[] getXmlNodeMap()
	{
		return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
			new StringValue.AttributeFactory( UICOMPONENT, true, 0, 33 ),
			new IntegerValue.AttributeFactory( FONTINDEX, true, 0, 255 )
		} );
	}

	/**
	 * Get the uiComponent.
	 */
	public final String getUIComponent()
	{
		return getStringAttribute( UICOMPONENT );
	}

	/**
	 * Get the fontIndex.
	 */
	public final int getFontIndex()
	{
		return getIntegerAttribute( FONTINDEX );
	}

	/**
	 * Make a new one
	 */
	public NewXmlFontReference( XmlPathName name )
	{
		super( name );
	}
}
