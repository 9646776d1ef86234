package cip.xsi;

import cip.app.AppUri;

/**
 * An application of service pages, told the focus requests of the external applications whose
 * pages it shows.
 */
public interface XsiApplicationIF
{
    /** The application of the URI asks for the focus. */
    public void processAppRequestFocus( AppUri clientUri );

    /** The application of the URI gives the focus up. */
    public void processAppReleaseFocus( AppUri clientUri );

    /** The application of the URI asks to be minimized. */
    public void processAppMinimize( AppUri clientUri );

    /** The application of the URI asks to be closed. */
    public void processAppClose( AppUri clientUri );

    /** @return the application id of the page in front ("" when it has none) */
    public String getCurrentActiveExternalAppId();
}
