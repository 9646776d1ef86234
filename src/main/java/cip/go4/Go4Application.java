/*
 * Provides the shared lifecycle for applications built on a Go4 resource. On load it creates
 * queue-managed listener proxies, requests the named resource, attaches the feature listener and
 * registers the init URI, then defers to myAppLoad. The private MyListener receives resource,
 * feature and URI callbacks through those proxies and routes them to reservation handling,
 * featureInvoked and processUriFired. Focus changes drive the task container and the overview
 * model and view. Unload removes the proxies and disposes what load created before calling
 * myAppUnload and requesting shutdown.
 */
package cip.go4;

import cip.app.ApplicationEnvironment;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.comp.ComponentApplication;
import cip.comp.ListItemDisplay;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.IResourceListener;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;

public abstract class Go4Application extends ComponentApplication
{

    protected OverviewView overviewView;
    protected OverviewModel overviewModel;

    protected Go4Manager go4Manager;

    private ResourceReservation go4Reservation;

    private final MyListener myListener = new MyListener();

    private IResourceListener.Proxy resourceListenerProxy;

    private IFeatureListener.Proxy featureListenerProxy;

    protected IUriListener.Proxy uriListenerProxy;

    private UriRegistryEntry initUri;

    @Override
    protected boolean onApplicationLoad()
    {
        resourceListenerProxy = (IResourceListener.Proxy)getQueueManager().createProxy(new IResourceListener.Dispatcher(myListener),
                IResourceListener.FAMILY);

        Resource res = SystemManager.getResource(getResourceName());
        // A missing resource is tolerated: no reservation is made and unload skips its dispose.
        if (res != null)
        {
            go4Reservation = res.createReservation(resourceListenerProxy, 15);

            go4Reservation.setRequested(true);
        }

        featureListenerProxy = (IFeatureListener.Proxy)getQueueManager().createProxy(new IFeatureListener.Dispatcher(
                myListener), IFeatureListener.FAMILY);
        ApplicationFeature feat = getResourceFeature();
        if (feat != null)
            feat.setListener(featureListenerProxy);

        uriListenerProxy = (IUriListener.Proxy)getQueueManager().createProxy(new IUriListener.Dispatcher(myListener), IUriListener.FAMILY);
        initUri = new UriRegistryEntry(uriListenerProxy, getInitUri());

        // The subclass result becomes the load result.
        return myAppLoad();
    }

    @Override
    protected void onApplicationUnload()
    {
        getQueueManager().removeProxy(featureListenerProxy);
        getQueueManager().removeProxy(uriListenerProxy);
        getQueueManager().removeProxy(resourceListenerProxy);
        if (go4Reservation != null)
            go4Reservation.dispose();
        initUri.dispose();

        if (theTaskContainer != null)
            theTaskContainer.disposeHierarchy();

        myAppUnload();
        // Shutdown is requested only after subclass cleanup has run.
        requestToShutdown();
    }

    protected void onGotFocus(ApplicationEnvironment env)
    {
        // Features are disabled on every focus change before the container resumes, pauses or
        // closes.
        theTaskContainer.disableFeatures();
        theTaskContainer.resumeApp();

        // Activation runs only on the inactive-to-active transition, so regaining focus while
        // active just resumes; the overview model is activated only if it asks to be activated in
        // the foreground.
        if (!isActive())
        {
            if (overviewModel.getActivateInForeground())
                overviewModel.activate();
            setActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
        }
    }

    protected void onLostFocus(ApplicationEnvironment env, boolean deactivate)
    {
        theTaskContainer.disableFeatures();

        // A deactivating loss notifies model and view, records the inactive state with closeCause,
        // closes the container and detaches the item display's component; a plain focus loss only
        // pauses.
        if (deactivate)
        {
            overviewModel.deactivated();
            overviewView.deactivated();
            setActive(false, closeCause);
            theTaskContainer.closeApp();
            overviewView.getControl().getItemDisplay().theComponent = ListItemDisplay.NULL_COMPONENT;
        }
        else
        {
            theTaskContainer.pauseApp();
        }
    }

    protected void onMinimized(ApplicationEnvironment env)
    {
        theTaskContainer.minimizeApp();
    }

    protected boolean getQueueResizable()
    {
        return true;
    }

    private final class MyListener implements IResourceListener, IFeatureListener, IUriListener
    {
        public void resourceAdded(ResourceReservation res, Resource resource)
        {}

        public void resourceRemoved(ResourceReservation res, Resource resource)
        {}

        public void reservationGranted(ResourceReservation res, Resource resource)
        {
            // Granting subscribes a Go4Resource to this application's feature.
            if (resource instanceof Go4Resource)
                ((Go4Resource)resource).subscribe(getResourceFeature());
        }

        public void reservationRevoked(ResourceReservation res, Resource resource, boolean immediate)
        {
            // For a Go4Resource the subscription is dropped, the resource yielded and the
            // reservation requested again so it can be regained later; other resources are only
            // yielded.
            if (resource instanceof Go4Resource)
            {
                ((Go4Resource)resource).unsubscribe();
                res.yield();
                res.setRequested(true);
            }
            else
                res.yield();
        }

        public void featureInvoked(Feature feature, int appAssociateInfo)
        {
            Go4Application.this.featureInvoked(feature);
        }

        public void uriFired(String uri, PendingElement pendingElement)
        {
            Go4Application.this.processUriFired(uri, pendingElement);
        }

        public void uriFired(String uri, int globalId, PendingElement pendingElement)
        {
            // The global id is ignored; both overloads share one path.
            uriFired(uri, pendingElement);
        }
    }

    protected void processUriFired(String uri, PendingElement pendingElement)
    {
        // Only the init URI is handled here: it closes an active application with cause
        // URI_INACTIVE and answers "Success" with 0 even when already inactive; other URIs are
        // ignored unless a subclass overrides this.
        if (uri.equals(getInitUri()))
        {
            if (isActive())
                requestToClose(IApplicationListener.ActiveStateChangeCause.URI_INACTIVE);
            pendingElement.addUriResponse(uri, "Success", 0);
        }
    }

    protected abstract boolean myAppLoad();

    protected abstract void myAppUnload();

    protected abstract String getResourceName();

    protected abstract ApplicationFeature getResourceFeature();

    protected abstract String getInitUri();

    protected abstract void featureInvoked(Feature feature);
}
