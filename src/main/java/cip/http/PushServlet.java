package cip.http;

import cip.push.PendingElement;
import cip.push.UriRegistry;
import cip.push.XmlRegistry;
import cip.xml.XmlDocument;
import cip.xml.XmlErrorObject;
import cip.xml.XmlObject;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XsiConstants;

/**
 * The page that takes XML pushed to the phone (form field XML, or the whole body): an execute object
 * runs each of its URIs through UriRegistry and is answered with the outcome of each; any other
 * document goes to XmlRegistry and is answered as its listener answers. XML that does not parse is
 * answered with error 1.
 */
public class PushServlet extends HttpMicroServlet
{
    /** How long the answer of a listener is awaited, in milliseconds. */
    static final long ANSWER_TIMEOUT = 10000;

    public void doGet( final HttpMicroServletRequest req, final HttpMicroServletResponse res )
    {
        doPost( req, res );
    }

    public void doPost( final HttpMicroServletRequest req, final HttpMicroServletResponse res )
    {
        res.setContentType( 12 );
        String xml = req.getParameter( "XML" );
        if( xml == null )
        {
            xml = req.getBody();
        }
        Class[] registered = XmlRegistry.getRegisteredClasses();
        Class[] classes = new Class[XsiConstants.SUPPORTED_OBJECTS.length + registered.length];
        System.arraycopy( XsiConstants.SUPPORTED_OBJECTS, 0, classes, 0, XsiConstants.SUPPORTED_OBJECTS.length );
        System.arraycopy( registered, 0, classes, XsiConstants.SUPPORTED_OBJECTS.length, registered.length );
        XmlDocument document;
        try
        {
            document = new XmlParser( classes ).parseString( xml.trim(), true, "utf-8" );
        }
        catch( XmlParserException e )
        {
            res.getFileWriter().print( new XmlErrorObject( 1 ).xmlToString() );
            return;
        }
        if( document instanceof XmlExecuteObject )
        {
            XmlExecuteItemElement[] items = ( (XmlExecuteObject)document ).getExecuteItems();
            StringBuffer answer = new StringBuffer( "<" + XsiConstants.ROOT_PREFIX + "Response>" );
            for( int i = 0; i < items.length; i++ )
            {
                String uri = items[i].getUrl();
                PendingElement pe = UriRegistry.executeUri( uri );
                pe.waitForResponse( ANSWER_TIMEOUT );
                answer.append( "<ResponseItem Status=\"" ).append( pe.getResponseStatus() ).append( "\" Data=\"" )
                    .append( XmlObject.escape( pe.getResponseText() ) ).append( "\" URL=\"" )
                    .append( XmlObject.escape( uri ) ).append( "\"/>" );
            }
            answer.append( "</" + XsiConstants.ROOT_PREFIX + "Response>" );
            res.getFileWriter().print( answer.toString() );
            return;
        }
        PendingElement pe = XmlRegistry.executeXml( document );
        pe.waitForResponse( ANSWER_TIMEOUT );
        if( pe.getHttpStatus() != PendingElement.STATUS_OK )
        {
            res.setError( pe.getHttpStatus() );
        }
        res.getFileWriter().print( pe.getXmlObjectString() );
    }
}
