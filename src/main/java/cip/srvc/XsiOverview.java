package cip.srvc;

import cip.app.AppUri;
import cip.app.Application;
import cip.app.IApplicationListener;
import cip.comp.ComponentController;
import cip.comp.ComponentModel;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.g3.r2d.WidgetWindow;
import cip.go4.MenuItem;
import cip.go4.OverviewView;
import cip.logger.Level;
import cip.util.Condition;

/**
 * The task container of an application whose screens are menus and service pages: an overview
 * model that opens the top menu item, and the coordinator of the application's pages, which runs a
 * page's focus handlers (onAppFocusGained, onAppFocusLost, onAppClosed) as the page comes to the
 * front, leaves it or is replaced, and takes the focus requests of external applications (App: URIs).
 */
public class XsiOverview extends TaskComponent
{
    private final XsiCoordinator coordinator;

    /** The page in front that belongs to an external application, or null. */
    private ExternalAppContainerIF activePage;

    /**
     * @param application the application
     * @param drawInfo the draw factory of its screens
     * @param item the top menu item (may be set later through the overview model)
     */
    public XsiOverview( final Application application, final DrawFactoryIF drawInfo, final MenuItem item )
    {
        super( new XsiOverviewModel( item ), new OverviewView( new GuiControl( null )
        {
            // The overview draws nothing itself: its window is the one its pages share.
            public boolean closeWindow( final Condition condition )
            {
                ( (WidgetWindow)( (DrawInformation)drawInfo.getDrawInformation() ).window ).hide();
                return false;
            }
        } ), new ComponentController( "XsiOverview" ), application, drawInfo );
        coordinator = new XsiCoordinator( application.getAppId() );
        coordinator.set( this );
    }

    /**
     * The page stack is at its deepest; the oldest page stays (pages are dropped as the user backs
     * out of them).
     */
    void removeOldest()
    {
        if( TraceDefaults.checkLevel( Level.INFO ) )
        {
            TraceDefaults.traceInterface.info( getClass().getName(), "removeOldest", "page stack at its deepest" );
        }
    }

    /**
     * The user acted on a page.
     */
    void userInteraction()
    {
    }

    /**
     * A page came to the front: it gets the focus, the page in front before loses it.
     */
    void activatedHandler( final ComponentModel caller )
    {
        if( !( caller instanceof ExternalAppContainerIF ) )
        {
            return;
        }
        ExternalAppContainerIF page = (ExternalAppContainerIF)caller;
        if( activePage != null && activePage != page )
        {
            activePage.onExternalAppEventHandler( XsiResponseAdapter.EVENT_FOCUSLOST );
        }
        activePage = page;
        page.onExternalAppEventHandler( XsiResponseAdapter.EVENT_FOCUSGAINED );
    }

    /**
     * A page left the front.
     */
    void deactivatedHandler( final ComponentModel caller )
    {
        if( caller instanceof ExternalAppContainerIF && caller == activePage )
        {
            activePage = null;
            ( (ExternalAppContainerIF)caller ).onExternalAppEventHandler( XsiResponseAdapter.EVENT_FOCUSLOST );
        }
    }

    /**
     * A page is about to be replaced by another: it is closed.
     */
    void oldReplacementHandler( final ComponentModel caller )
    {
        if( caller instanceof ExternalAppContainerIF )
        {
            if( caller == activePage )
            {
                activePage = null;
            }
            ( (ExternalAppContainerIF)caller ).onExternalAppEventHandler( XsiResponseAdapter.EVENT_CLOSED );
        }
    }

    /**
     * A page replaced another in front.
     */
    void newReplacementHandler( final ComponentModel caller )
    {
        if( caller instanceof XsiModel && ( (XsiModel)caller ).needToActivate() )
        {
            activatedHandler( caller );
        }
    }

    /**
     * A page opened from another changed its application id.
     */
    void childUpdateHandler( final ComponentModel caller )
    {
    }

    private boolean owns( final AppUri clientUri )
    {
        return activePage != null && clientUri != null && activePage.compareExternalAppId( clientUri.getExternalAppId() );
    }

    /**
     * The application of the page in front asks for the focus.
     */
    public void processAppRequestFocus( final AppUri clientUri )
    {
        if( owns( clientUri ) )
        {
            proxy.requestAppFocus();
        }
    }

    /**
     * The application of the page in front gives the focus up.
     */
    public void processAppReleaseFocus( final AppUri clientUri )
    {
        if( owns( clientUri ) )
        {
            proxy.requestLoseAppFocus( IApplicationListener.ActiveStateChangeCause.URI_INACTIVE );
        }
    }

    /**
     * The application of the page in front asks to be minimized.
     */
    public void processAppMinimize( final AppUri clientUri )
    {
        if( owns( clientUri ) )
        {
            proxy.requestMinimizeApp();
        }
    }

    /**
     * The application of the page in front asks to be closed.
     */
    public void processAppClose( final AppUri clientUri )
    {
        if( owns( clientUri ) )
        {
            proxy.requestCloseApp( IApplicationListener.ActiveStateChangeCause.URI_INACTIVE );
        }
    }

    /**
     * @return the application id of the page in front ("" when it has none)
     */
    public String getCurrentActiveExternalAppId()
    {
        return activePage == null ? "" : activePage.getExternalAppId();
    }
}
