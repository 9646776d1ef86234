package cip.srvc;

import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * A URL kept in a property (the services, messages, directories or idle URL): it reads the
 * property's current value until it is changed through Url's setters.
 */
public class ServicesUrl extends Url
{
    private final String propertyName;
    private boolean changed = false;

    /**
     * @param propertyName the name of the property holding the URL
     */
    public ServicesUrl( final String propertyName )
    {
        super( "" );
        this.propertyName = propertyName;
    }

    /** @return the name of the property holding the URL */
    public String getPropertyName()
    {
        return propertyName;
    }

    /** @return whether the property is missing or holds no URL */
    public boolean isEmptyUrl()
    {
        return getUri().trim().length() == 0;
    }

    public String getUri()
    {
        if( changed )
        {
            return super.getUri();
        }
        if( propertyName == null || !SystemManager.getPropertyManager().propertyExists( propertyName ) )
        {
            return "";
        }
        Property p = SystemManager.getPropertyManager().getProperty( propertyName );
        String v = p instanceof StringProperty ? ( (StringProperty)p ).getValue() : null;
        return v == null ? "" : v.trim();
    }

    protected void setUriText( final String uri )
    {
        changed = true;
        super.setUriText( uri );
    }

    public void setUri( final String uri, final boolean keepQuery )
    {
        if( !changed )
        {
            super.setUriText( getUri() );
        }
        super.setUri( uri, keepQuery );
    }

    public void setQueryStringArgument( final String argument )
    {
        if( !changed )
        {
            super.setUriText( getUri() );
        }
        super.setQueryStringArgument( argument );
    }
}
