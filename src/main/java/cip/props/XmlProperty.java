package cip.props;

import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserFactory;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A property holding an XML document as text, with the class of the document object it parses
 * into (for example the provisioned phone services). getParsedItem returns the parsed document.
 */
public class XmlProperty extends Property
{
	private String value;
	private String documentClass;
	private Object parsed;

	/**
	 * Creates the property with no document.
	 */
	public XmlProperty()
	{
		this( "", "" );
	}

	/**
	 * Creates the property with the XML text and the name of the document class it parses into.
	 */
	public XmlProperty( String xml, String documentClass )
	{
		value = xml == null ? "" : xml;
		this.documentClass = documentClass == null ? "" : documentClass;
	}

	/**
	 * Returns the XML text.
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the XML text; the listeners hear of a change.
	 */
	public boolean setValue( String xml )
	{
		return setPersistentValue( xml );
	}

	/**
	 * Returns the name of the document class the text parses into.
	 */
	public String getDocumentClass()
	{
		return documentClass;
	}

	/**
	 * Returns the document object parsed from the text, or null when there is none or it does
	 * not parse.
	 */
	public Object getParsedItem()
	{
		if( parsed == null && value.length() > 0 && documentClass.length() > 0 )
		{
			parsed = parse( value, documentClass );
		}
		return parsed;
	}

	/**
	 * Parses the text into an object of the document class.
	 */
	static Object parse( String xml, String documentClass )
	{
		try
		{
			String root = rootName( xml );
			if( root == null )
			{
				return null;
			}
			XmlDocumentFactory factory = new XmlDocumentFactory( root, Class.forName( documentClass ) );
			return XmlParserFactory.createParser( factory ).parseString( xml, false, "UTF-8" );
		}
		catch( Exception e )
		{
			return null;
		}
	}

	/**
	 * Returns the name of the first element of the text, or null.
	 */
	static String rootName( String xml )
	{
		int i = 0;
		while( ( i = xml.indexOf( '<', i ) ) >= 0 )
		{
			if( i + 1 < xml.length() && Character.isLetter( xml.charAt( i + 1 ) ) )
			{
				int end = i + 1;
				while( end < xml.length() && " \t\r\n/>".indexOf( xml.charAt( end ) ) < 0 )
				{
					end++;
				}
				return xml.substring( i + 1, end );
			}
			i++;
		}
		return null;
	}

	public Object getPersistentValue()
	{
		return value;
	}

	/**
	 * Sets the XML text from an object's text (null becomes ""); the listeners hear of a change.
	 */
	public boolean setPersistentValue( Object newValue )
	{
		String xml = newValue == null ? "" : newValue.toString();
		if( !xml.equals( value ) )
		{
			value = xml;
			parsed = null;
			setPropertyChanged();
		}
		return true;
	}

	/**
	 * Takes "&lt;document class&gt;:&lt;xml&gt;", or the XML text alone.
	 */
	public void fromString( String text ) throws PropertyFormatException
	{
		int lt = text.indexOf( '<' );
		int colon = text.indexOf( ':' );
		if( colon > 0 && ( lt < 0 || colon < lt ) )
		{
			documentClass = text.substring( 0, colon ).trim();
			text = text.substring( colon + 1 );
		}
		parsed = null;
		setValue( text );
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		documentClass = in.readUTF();
		byte[] b = new byte[in.readInt()];
		in.readFully( b );
		value = new String( b, "UTF-8" );
		parsed = null;
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeUTF( documentClass );
		byte[] b = value.getBytes( "UTF-8" );
		out.writeInt( b.length );
		out.write( b );
	}

	public String toString()
	{
		return value;
	}
}
