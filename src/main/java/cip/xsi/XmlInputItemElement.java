package cip.xsi;

import cip.l10n.KateProperty;
import cip.util.StringEnum;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * An InputItem of an input object: a field's label, the query string parameter it is sent as, its
 * default value and its input flags (A letters, T telephone, N numeric, E equation, U upper case, L
 * lower case; P added for a password).
 */
public final class XmlInputItemElement extends XmlDocument
{
    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return XmlNodeFactory.combine( super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory( "DisplayName", 0, 1, 32 ),
            new StringValue.ElementFactory( "QueryStringParam", 1, 1, 32 ),
            new StringValue.ElementFactory( "DefaultValue", 0, 1, 256 ),
            new StringValue.ElementFactory( "InputFlags", 0, 1, 4 ) } );
    }

    /** @return the label ("" when none) */
    public String getDisplayName()
    {
        return XmlDisplayableObject.text( this, "DisplayName" );
    }

    /** @return the query string parameter name */
    public String getQueryStringParam()
    {
        return XmlDisplayableObject.text( this, "QueryStringParam" ).trim();
    }

    /** @return the value the field starts with ("" when none) */
    public String getDefaultValue()
    {
        return XmlDisplayableObject.text( this, "DefaultValue" );
    }

    private String flags()
    {
        return XmlDisplayableObject.text( this, "InputFlags" ).trim().toUpperCase();
    }

    /** @return the keypad input mode the flags ask for (letters when none) */
    public StringEnum getInputMode()
    {
        String f = flags();
        if ( f.indexOf( 'T' ) >= 0 )
        {
            return KateProperty.KATE_TELEPHONE;
        }
        if ( f.indexOf( 'N' ) >= 0 || f.indexOf( 'E' ) >= 0 )
        {
            return KateProperty.KATE_NUMERIC;
        }
        return KateProperty.KATE_ALPHA;
    }

    /** @return whether the field is a password (flag P) */
    public boolean getPassword()
    {
        return flags().indexOf( 'P' ) >= 0;
    }

    public XmlInputItemElement( final XmlPathName path )
    {
        super( path );
    }
}
