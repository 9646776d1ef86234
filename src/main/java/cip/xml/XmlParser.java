/*
 * Turns XML text into an XmlDocument in two steps. read builds a DOM with a DocumentBuilder that
 * loads no external DTD or entities and stops on errors but not on warnings. bind then picks the
 * document class whose root name matches the DOM's root element and lets that document fill itself
 * from the root. Both parse entry points reject null input, run read then bind, and record an
 * encoding on the result. The factories array is fixed at construction and only read afterwards.
 */
package cip.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads XML text with the platform's XML parser and binds it to the XmlDocument class of its root
 * element.
 */
public class XmlParser implements XmlParserIF
{
    /**
     * Warnings are dropped, while errors and fatal errors are rethrown so db.parse stops and read
     * wraps them in an XmlParserException.
     */
    private static final ErrorHandler STRICT = new ErrorHandler()
    {
        public void warning( final SAXParseException e )
        {
        }

        public void error( final SAXParseException e ) throws SAXParseException
        {
            throw e;
        }

        public void fatalError( final SAXParseException e ) throws SAXParseException
        {
            throw e;
        }
    };

    private final XmlDocumentFactory[] factories;

    /**
     * @param documentClasses the document classes the parser knows; each names its root element in
     *            its static ROOT_ELEMENT field (classes that name none are left out)
     */
    public XmlParser( final Class[] documentClasses )
    {
        List list = new ArrayList();
        for ( int i = 0; documentClasses != null && i < documentClasses.length; i++ )
        {
            // A null class, or one for which forClass gives null, is left out, so the built array
            // never holds a null entry.
            XmlDocumentFactory f = documentClasses[i] == null ? null : XmlDocumentFactory.forClass( documentClasses[i] );
            if ( f != null )
            {
                list.add( f );
            }
        }
        factories = (XmlDocumentFactory[])list.toArray( new XmlDocumentFactory[list.size()] );
    }

    /**
     * @param factories the root elements the parser knows and the classes built for them
     */
    public XmlParser( final XmlDocumentFactory[] factories )
    {
        // A null array becomes an empty one so bind's loop needs no null check; the entries
        // themselves are not checked here.
        this.factories = factories == null ? new XmlDocumentFactory[0] : factories;
    }

    public XmlDocument parse( final InputStream in, final boolean validate ) throws XmlParserException
    {
        if ( in == null )
        {
            throw new XmlParserException( "no input" );
        }
        Document dom = read( new InputSource( in ) );
        XmlDocument doc = bind( dom, validate );
        // The encoding named in the XML declaration wins; without one, the encoding the parser
        // used to read the bytes is recorded.
        doc.setEncoding( dom.getXmlEncoding() != null ? dom.getXmlEncoding() : dom.getInputEncoding() );
        return doc;
    }

    public XmlDocument parseString( final String xml, final boolean validate, final String encoding )
        throws XmlParserException
    {
        if ( xml == null )
        {
            throw new XmlParserException( "no input" );
        }
        XmlDocument doc = bind( read( new InputSource( new StringReader( xml ) ) ), validate );
        // The string is already decoded, so the caller's encoding is recorded as given instead of
        // anything the DOM reports.
        doc.setEncoding( encoding );
        return doc;
    }

    /**
     * Nothing is kept between documents, because each read call creates a fresh factory and
     * builder.
     */
    public void clearCaches()
    {
    }

    private static Document read( final InputSource source ) throws XmlParserException
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware( false );
            dbf.setValidating( false );
            dbf.setExpandEntityReferences( false );
            // This feature belongs to Apache-based parsers; a parser that rejects it throws, and
            // the catch lets parsing go on.
            try
            {
                dbf.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            }
            catch ( Exception e )
            {
                // a parser without the feature reads no external DTD anyway
            }
            try
            {
                dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            }
            catch ( Exception e )
            {
                // a parser without these features resolves no external entities
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setErrorHandler( STRICT );
            return db.parse( source );
        }
        catch ( Exception e )
        {
            // Any failure lands here, from a builder configuration error to an error rethrown by
            // STRICT, and the parser's message is kept with the original as cause.
            throw new XmlParserException( "XML not well formed: " + e.getMessage(), e );
        }
    }

    private XmlDocument bind( final Document dom, final boolean validate ) throws XmlParserException
    {
        Element root = dom.getDocumentElement();
        String name = root.getNodeName();
        XmlDocument doc = null;
        // The loop stops at the first match, so if two factories share a root name the earlier one
        // wins; an unknown root falls through to a plain XmlDocument whose path is just the root
        // name.
        for ( int i = 0; i < factories.length && doc == null; i++ )
        {
            if ( factories[i].getRootName().equals( name ) )
            {
                doc = factories[i].create();
            }
        }
        if ( doc == null )
        {
            doc = new XmlDocument( new XmlPathName( new XmlName( name ) ) );
        }
        // Binding runs only after the class is chosen, so that class's node map decides which
        // attributes and children are read and which limits apply when validate is true.
        doc.bind( root, validate );
        return doc;
    }
}
