package cip.xml;

import cip.g3.r2d.Skin;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;

/**
 * This class builds the device capabilities response: the information of the physical device, like LCD, and the
 * services supported by the browser.
 */
public final class XmlDeviceCapsResponseObject extends XmlObject
{
    
    /**
     * This Method getAcceptCharSetTag return the accept charset avalible for this phone
     * 
     * @param getDeviceCapsResponseStr -
     *            Reference to the response xml.
     */    
    private final void getAcceptCharSetTag( final StringBuffer getDeviceCapsResponseStr )
    {
        // Both lookups assume these properties are registered with exactly these types; the casts
        // fail otherwise.
        final BooleanProperty unicode =
            ( BooleanProperty )Property.getProperty( "device.callagent.unicodesupported" );
        
        boolean unicodeIsSupported = unicode.getValue();
        
        String charSet =
            ( ( StringProperty )Property.getProperty( "device.settings.config.localization.userlocale.charset" ) )
                .getValue();
        
        getDeviceCapsResponseStr.append( "<acceptCharset>" );
        if ( unicodeIsSupported )
        {
            // utf-8 comes first with the implicit quality 1, and the locale charset is ranked
            // lower. For example, charset "iso-8859-1" gives "utf-8,iso-8859-1;q=0.8".
            getDeviceCapsResponseStr.append( "utf-8," + charSet + ";q=0.8" );
        }
        else
        {
            // Without unicode support, only the locale charset is offered, with no quality value.
            getDeviceCapsResponseStr.append( charSet );
        }
        getDeviceCapsResponseStr.append( "</acceptCharset>" );
        
    }
    
    /**
     * This Method getModelTag return the model number of the main unit of the system
     * 
     * @param getDeviceCapsResponseStr -
     *            Reference to the response xml.
     */
    private final void getModelTag( final StringBuffer getDeviceCapsResponseStr )
    {
        getDeviceCapsResponseStr.append( "<modelNumber>" );
        getDeviceCapsResponseStr.append( ( ( StringProperty )Property.getProperty( "device.settings.modelnumber" ) )
            .getValue() );
        getDeviceCapsResponseStr.append( "</modelNumber>" );
        
    }
    
    /**
     * This Method getDisplayTag return LCD's information
     * 
     * @param getDeviceCapsResponseStr -
     *            Reference to the response xml.
     * 
     */
    private final void getDisplayTag( final StringBuffer getDeviceCapsResponseStr )
    {
        getDeviceCapsResponseStr.append( "<display width=\"" );
        // Width and height come from Skin; bitDepth 1 and isColor false are fixed and not read
        // from the device.
        getDeviceCapsResponseStr.append( Skin.DISPLAY_WIDTH );
        getDeviceCapsResponseStr.append( "\" height=\"" );
        getDeviceCapsResponseStr.append( Skin.DISPLAY_HEIGHT );
        getDeviceCapsResponseStr.append( "\" bitDepth=\"" );
        getDeviceCapsResponseStr.append( 1 );
        getDeviceCapsResponseStr.append( "\" isColor=\"" );
        getDeviceCapsResponseStr.append( "false" );
        getDeviceCapsResponseStr.append( "\"/>" );
    }
    
    /**
     * This Method getPhysicalTag return physical device information. Like LCD
     * 
     * @param getDeviceCapsResponseStr -
     *            Reference to the response xml.
     */
    public final void getPhysicalTag( final StringBuffer getDeviceCapsResponseStr )
    {
        // Each tag method appends a complete start and end tag to the caller's buffer, so call
        // order sets element order and nesting: here modelNumber comes before display.
        getDeviceCapsResponseStr.append( "<physical>" );
        getModelTag( getDeviceCapsResponseStr );
        getDisplayTag( getDeviceCapsResponseStr );
        getDeviceCapsResponseStr.append( "</physical>" );
        
    }
    
    /**
     * This Method getAcceptTag return browser XML Type of supporting by this phone
     * 
     * @param getDeviceCapsResponseStr -
     *            Reference to the response xml.
     */
    private final void getAcceptTag( final StringBuffer getDeviceCapsResponseStr )
    {
        // A fixed list; nothing here depends on device properties.
        getDeviceCapsResponseStr
            .append( "<accept>x-CiscoIPPhone/Menu, x-CiscoIPPhone/Text,  x-CiscoIPPhone/IconMenu, x-CiscoIPPhone/IconFileMenu, x-CiscoIPPhone/Directory, x-CiscoIPPhone/Input, x-CiscoIPPhone/Execute, text/*, */*</accept>" );
    }
    
    /**
     * This Method getAcceptLangTag return the language that will be used in the services
     * 
     * @param getDeviceCapsResponseStr -
     *            Reference to the response xml.
     */
    private final void getAcceptLangTag( final StringBuffer getDeviceCapsResponseStr )
    {
        getDeviceCapsResponseStr.append( "<acceptLanguage>" );
        getDeviceCapsResponseStr.append( ( ( StringProperty )Property
            .getProperty( "device.settings.config.localization.userlocale.languagecode" ) ).getValue() );
        getDeviceCapsResponseStr.append( "</acceptLanguage>" );
    }
    
    /**
     * This Method getBrowserTag return XML, CHARACTER and language of supporting by the browser (computer agent)
     * 
     * @param getDeviceCapsResponseStr -
     *            Reference to the response xml.
     */
    private final void getBrowserTag( final StringBuffer getDeviceCapsResponseStr )
    {
        getDeviceCapsResponseStr.append( "<browser>" );
        // Inside browser the order is accept, acceptLanguage, then acceptCharset.
        getAcceptTag( getDeviceCapsResponseStr );
        getAcceptLangTag( getDeviceCapsResponseStr );
        getAcceptCharSetTag( getDeviceCapsResponseStr );
        getDeviceCapsResponseStr.append( "</browser>" );
    }
    
    /**
     * This Method getServicesTag appends the services tag with the sdk version and the browser information
     * 
     * @param getDeviceCapsResponseStr -
     *            Reference to the response xml.
     */
    public final void getServicesTag( final StringBuffer getDeviceCapsResponseStr )
    {
        getDeviceCapsResponseStr.append( "<services sdkVersion=\"" );
        // The SDK version is a fixed literal, not read from a property.
        getDeviceCapsResponseStr.append( "8.5.1" );
        getDeviceCapsResponseStr.append( "\">" );
        getBrowserTag( getDeviceCapsResponseStr );
        getDeviceCapsResponseStr.append( "</services>" );
    }
    
    /**
     * This Method return the XML message form for device capabilities response object
     */
    public final String xmlToString()
    {
        // One buffer is shared by every tag method and filled strictly in call order.
        StringBuffer getDeviceCapsResponseXMLStr = new StringBuffer();
        getDeviceCapsResponseXMLStr.append( "<getDeviceCapsResponse>" );
        
        // physical must come before services to keep the element order of getDeviceCapsResponse.
        getPhysicalTag( getDeviceCapsResponseXMLStr );
        getServicesTag( getDeviceCapsResponseXMLStr );
        
        getDeviceCapsResponseXMLStr.append( "</getDeviceCapsResponse>" );
        return getDeviceCapsResponseXMLStr.toString();
    }
    
    
}
