package cip.srvc;

/**
 * A page container that may belong to an external application (a page with an appId): it runs the
 * application's focus handlers and tells its application id up the tree.
 */
public interface ExternalAppContainerIF
{
    /**
     * Runs the handler of an application event (XsiResponseAdapter.EVENT_*).
     */
    public void onExternalAppEventHandler( int xsiEvent );

    /**
     * @return whether the page belongs to the application
     */
    public boolean compareExternalAppId( String applicationId );

    /** @return the application id of the page ("" for none) */
    public String getExternalAppId();

    /** Records the application id of the page opened from this one. */
    public void setChildExternalAppId( String childExternalAppId );

    /** @return the application id of the page opened from this one */
    public String getChildExternalAppId();
}
