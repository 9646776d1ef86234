package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.go4.Go4Application;
import cip.go4.MenuItem;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.srvc.XsiOverview;

/**
 * An application the applications menu opens with a "Key:" URI (the preferences, the phone
 * information). The URI toggles it: it closes when in focus; else it builds its menu anew and
 * comes to the front.
 */
public abstract class KeyUriApplication extends Go4Application
{
    private final ApplicationFeature feature = new ApplicationFeature(PhraseTags.getPhraseText(getTitlePhrase()), 2, true, 0, null, 1012);
    private IUriListener.Proxy keyUriProxy;
    private UriRegistryEntry keyUri;

    /** The URI that opens and closes the application. */
    protected abstract String getKeyUri();

    /** The phrase of the application's title. */
    protected abstract int getTitlePhrase();

    /** Builds the top entry of the application's menu. */
    protected abstract MenuItem createMenuItem();

    /**
     * Listens to its URI on its own queue.
     */
    protected boolean myAppLoad()
    {
        keyUriProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(new IUriListener()
        {
            public void uriFired(String uri, PendingElement pendingElement)
            {
                processUriFired(uri, pendingElement);
            }

            public void uriFired(String uri, int index, PendingElement pendingElement)
            {
                processUriFired(uri, pendingElement);
            }
        }), IUriListener.FAMILY);
        keyUri = new UriRegistryEntry(keyUriProxy, getKeyUri());
        return true;
    }

    protected void myAppUnload()
    {
        if (keyUri != null)
        {
            keyUri.dispose();
            getQueueManager().removeProxy(keyUriProxy);
        }
    }

    /**
     * Closes the application when in focus; else opens it on a new menu.
     */
    private void toggle()
    {
        if (isInFocus())
        {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        }
        else if (!isActive())
        {
            if (theTaskContainer != null)
            {
                theTaskContainer.disposeHierarchy();
            }
            MenuItem item = createMenuItem();
            theTaskContainer = new XsiOverview(this, DrawInfo.drawInfo, item);
            overviewView = (OverviewView) theTaskContainer.getView();
            overviewModel = (OverviewModel) theTaskContainer.getModel();
            theTaskContainer.initialize();
            overviewModel.setMenuItem(item);
            raise();
        }
        else
        {
            raise();
        }
    }

    protected void processUriFired(String uri, PendingElement pendingElement)
    {
        if (uri.equals(getKeyUri()))
        {
            toggle();
            pendingElement.addUriResponse(uri, "Success", 0);
        }
        else
        {
            super.processUriFired(uri, pendingElement);
        }
    }

    protected ApplicationFeature getResourceFeature()
    {
        return feature;
    }

    protected void featureInvoked(Feature f)
    {
        toggle();
    }

    protected void setHelpIds()
    {
        getKeypadFeature(KeypadKey.ZERO).setHelpIndex(1000);
        getNavigationFeature(NavigationKey.UP).setHelpIndex(1013);
        getNavigationFeature(NavigationKey.DOWN).setHelpIndex(1014);
    }

    public int getBundleId()
    {
        return DrawInfo.drawInfo.getBundleId();
    }

    protected Object getDynamicFeatureBundle()
    {
        return DrawInfo.drawInfo.getDynamicFeatureBundle();
    }
}
