package cip.dir;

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
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.setg.DrawInfo;
import cip.setg.SettingsMenu;
import cip.setg.UserPrefMenuBuilder;
import cip.srvc.XsiOverview;
import cip.sys.SystemManager;

/**
 * The preferences application (rings, contrast, Bluetooth, sidetone, backlight) the applications
 * menu opens with the URI "Key:UserPref". The URI toggles it: it closes when in focus, else it
 * builds the preferences menu and comes to the front.
 */
public final class UserPref extends Go4Application
{
    /** The URI that opens or closes the preferences. */
    public static final String KEY_URI = "Key:UserPref";

    private final ApplicationFeature feature = new ApplicationFeature(PhraseTags.getPhraseText(640), 2, true, 0, null, 1012);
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
     * Builds the preferences menu for the lines and model of the phone.
     */
    private void buildMenu()
    {
        boolean fullPower = true;
        String model = "";
        if (SystemManager.getPropertyManager().propertyExists("device.settings.fullpowermode"))
        {
            fullPower = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullpowermode")).getValue();
        }
        if (SystemManager.getPropertyManager().propertyExists("device.settings.modelnumber"))
        {
            model = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber")).getValue();
        }
        UserPrefMenuBuilder builder = new UserPrefMenuBuilder();
        builder.createMenus(fullPower, model);
        theItem = new MenuItem(PhraseTags.getPhraseText(640), builder.getMenus(), SettingsMenu.class,
            PhraseTags.getPhraseText(640), DrawInfo.drawInfo);
        theTaskContainer = new XsiOverview(this, DrawInfo.drawInfo, theItem);
        overviewView = (OverviewView) theTaskContainer.getView();
        overviewModel = (OverviewModel) theTaskContainer.getModel();
        theTaskContainer.initialize();
    }

    /**
     * Closes the preferences when in focus; else opens them.
     */
    private void userPref()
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
            userPref();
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
        return "userpref";
    }

    protected ApplicationFeature getResourceFeature()
    {
        return feature;
    }

    protected String getInitUri()
    {
        return "Init:UserPref";
    }

    protected void featureInvoked(Feature f)
    {
        userPref();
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
