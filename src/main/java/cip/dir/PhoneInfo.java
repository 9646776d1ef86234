package cip.dir;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.go4.Go4Application;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.setg.DrawInfo;
import cip.setg.PhoneInfoMenu;
import cip.srvc.XsiOverview;

/**
 * The phone information application (model, addresses, loads, certificates, upgrade details) the
 * applications menu opens with the URI "Key:PhoneInfo". The URI toggles it: it closes when in
 * focus, else it builds the information page and comes to the front.
 */
public final class PhoneInfo extends Go4Application
{
    /** The URI that opens or closes the phone information. */
    public static final String KEY_URI = "Key:PhoneInfo";

    private final ApplicationFeature feature = new ApplicationFeature(PhraseTags.getPhraseText(623), 2, true, 0, null, 1012);
    private UriRegistryEntry keyUri;
    private MenuItem theItem;

    private IUriListener.Proxy keyUriProxy;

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
        keyUri = new UriRegistryEntry(keyUriProxy, KEY_URI);
        return true;
    }

    /**
     * Builds the phone information page.
     */
    private void buildMenu()
    {
        theItem = new MenuItem(PhraseTags.getPhraseText(623), new MenuItems("PhoneInfo"), PhoneInfoMenu.class,
            PhraseTags.getPhraseText(624), DrawInfo.drawInfo);
        theTaskContainer = new XsiOverview(this, DrawInfo.drawInfo, theItem);
        overviewView = (OverviewView) theTaskContainer.getView();
        overviewModel = (OverviewModel) theTaskContainer.getModel();
        theTaskContainer.initialize();
    }

    /**
     * Closes the phone information when in focus; else opens it.
     */
    private void phoneInfo()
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
            buildMenu();
            overviewModel.setMenuItem(theItem);
            raise();
        }
        else
        {
            raise();
        }
    }

    protected void processUriFired(String uri, PendingElement pendingElement)
    {
        if (uri.equals(KEY_URI))
        {
            phoneInfo();
            pendingElement.addUriResponse(uri, "Success", 0);
        }
        else
        {
            super.processUriFired(uri, pendingElement);
        }
    }

    protected void myAppUnload()
    {
        if (keyUri != null)
        {
            keyUri.dispose();
            getQueueManager().removeProxy(keyUriProxy);
        }
    }

    protected String getResourceName()
    {
        return "phoneinfo";
    }

    protected ApplicationFeature getResourceFeature()
    {
        return feature;
    }

    protected String getInitUri()
    {
        return "Init:PhoneInfo";
    }

    protected void featureInvoked(Feature f)
    {
        phoneInfo();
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
