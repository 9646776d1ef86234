package cip.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XsiConstants;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * The rules the service pages rest on: the root element picks the object kind (an unknown one gives a
 * plain document), the declared encoding is honoured, the limits of a kind are enforced, and text that
 * is not well formed is refused.
 */
class XmlParserTest
{
    static final String P = XsiConstants.ROOT_PREFIX;
    final XmlParser parser = new XmlParser( XsiConstants.SUPPORTED_OBJECTS );

    @Test
    void theRootPicksTheKindAndTheDeclaredEncodingIsRead() throws Exception
    {
        byte[] latin = ( "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><" + P + "Menu><Title>Caf\u00e9</Title>"
            + "<MenuItem><Name>A</Name><URL>http://h/a?x=1&amp;y=2</URL></MenuItem></" + P + "Menu>" ).getBytes( "ISO-8859-1" );
        XmlMenuObject menu = (XmlMenuObject)parser.parse( new ByteArrayInputStream( latin ), true );
        assertEquals( "Caf\u00e9", menu.getTitle() );
        assertEquals( "http://h/a?x=1&y=2", menu.getMenuItems()[0].getUrl() );
        assertEquals( "Normal", menu.getWindowMode() );
        XmlDocument other = parser.parseString( "<Other a=\"1\"><b>x</b></Other>", true, "utf-8" );
        assertSame( XmlDocument.class, other.getClass() );
        assertEquals( "<Other a=\"1\"><b>x</b></Other>", other.xmlToString() );
    }

    @Test
    void limitsAndBadTextAreRefused() throws Exception
    {
        XmlInputObject form = (XmlInputObject)parser.parseString( "<" + P + "Input><URL method=\"POST\">http://h/f</URL>"
            + "<InputItem><QueryStringParam>q</QueryStringParam><InputFlags>NP</InputFlags></InputItem></" + P + "Input>",
            true, "utf-8" );
        assertEquals( 1, form.getUrlElement().getMethod() );
        assertEquals( true, form.getInputItems()[0].getPassword() );
        // an input object needs its URL
        assertThrows( XmlParserException.class, () -> parser.parseString( "<" + P + "Input/>", true, "utf-8" ) );
        // a soft key position is 1 to 16
        assertThrows( XmlParserException.class, () -> parser.parseString( "<" + P + "Text><SoftKeyItem><Position>17"
            + "</Position></SoftKeyItem></" + P + "Text>", true, "utf-8" ) );
        assertThrows( XmlParserException.class, () -> parser.parseString( "<" + P + "Text><Title>x", true, "utf-8" ) );
        assertThrows( XmlParserException.class, () -> new XmlGraphicItem( 4, 1, 2, "E" ) );
        assertEquals( 3, new XmlGraphicItem( 4, 1, 2, "E4" ).getPixel( 3, 0 ) );
    }
}
