/*
 * Routes presses of the device's dedicated Go4 keys, and the matching "Key:" URIs, to whichever
 * application features have subscribed to seven named resources. onPreload creates and registers
 * the resources. onLoad installs queued proxies for button input and for URI callbacks, then marks
 * the resources available. onUnload undoes these steps. subscribe and unsubscribe match on
 * resource name to fill or clear one feature field per resource. The key handlers and uriFired
 * invoke that field only when it is non-null, and the key handlers first clear the display
 * module's INEW alerting state.
 */
package cip.go4;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.g3.r2d.DisplayTask;
import cip.g3.r2d.Window;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Module;
import cip.sys.Resource;
import cip.sys.ResourceManagerIF;
import cip.sys.SystemManager;
import cip.userio.IGo4ButtonListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

/**
 * Besides lifecycle bookkeeping, the only state the callbacks read is the seven feature fields,
 * and each is null until a feature subscribes to its resource.
 */
final public class Go4Manager extends Module implements IGo4ButtonListener, IUriListener, ResourceManagerIF {
    /**
     * The feature subscribed to each resource. subscribe and unsubscribe write these fields, and
     * the key handlers and uriFired read them.
     */
    private ApplicationFeature settingsFeature = null;
    private ApplicationFeature servicesFeature = null;
    private ApplicationFeature directoriesFeature = null;
    private ApplicationFeature messagesFeature = null;
    private ApplicationFeature informationFeature = null;
    private ApplicationFeature applFeature = null;
    private ApplicationFeature accessoriesFeature = null;
    /**
     * The queued button-listener proxy given to the input manager, kept so onUnload can remove the
     * same listener and proxy.
     */
    private Interface go4Interface;
    private Resource settingsResource;
    private Resource servicesResource;
    private Resource informationResource;
    private Resource messagesResource;
    private Resource directoriesResource;
    private Resource applResource;
    private Resource accessoriesResource;
    /**
     * Registry entries for the seven key URIs. They are held only so onUnload can dispose each of
     * them.
     */
    private UriRegistryEntry servicesUri;
    private UriRegistryEntry settingsUri;
    private UriRegistryEntry messagesUri;
    private UriRegistryEntry directoriesUri;
    private UriRegistryEntry accessoriesUri;
    private UriRegistryEntry helpUri;
    private UriRegistryEntry applUri;

    /**
     * One proxy is shared by all seven URI entries, and onUnload removes it from the queue
     * manager.
     */
    private IUriListener.Proxy uriListenerProxy;

    /**
     * Creates one Go4Resource per name, with this manager as the third argument, and registers
     * each one. None is available until onLoad runs. The name strings must equal those tested in
     * subscribe and unsubscribe, or a feature subscribing to that resource is silently ignored.
     */
    protected boolean onPreload() {
        settingsResource = new Go4Resource("settings", false, this);
        servicesResource = new Go4Resource("services", false, this);
        informationResource = new Go4Resource("information", false, this);
        messagesResource = new Go4Resource("messages", false, this);
        directoriesResource = new Go4Resource("directories", false, this);
        applResource = new Go4Resource("applications", false, this);
        accessoriesResource = new Go4Resource("accessories", false, this);
        SystemManager.registerResource(settingsResource);
        SystemManager.registerResource(servicesResource);
        SystemManager.registerResource(informationResource);
        SystemManager.registerResource(messagesResource);
        SystemManager.registerResource(directoriesResource);
        SystemManager.registerResource(applResource);
        SystemManager.registerResource(accessoriesResource);
        return true;
    }

    protected boolean onLoad() {
        // Button events are not delivered to this object directly. A dispatcher wrapping this
        // module is turned into a proxy by this module's queue manager, and the proxy is what the
        // input manager sees.
        InputManager inputManager = (InputManager) (SystemManager.getService(InputManager.class)).getInterface(InputManager.class);
        go4Interface = (IGo4ButtonListener) getQueueManager().createProxy(new IGo4ButtonListener.Dispatcher(this), IGo4ButtonListener.FAMILY);
        inputManager.addListener(go4Interface, IGo4ButtonListener.class);
        uriListenerProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);

        // Each URI string must equal the one tested in uriFired for the same feature. Every
        // entry's third argument is the result of DeviceInputCapabilities.hasGo4Keys().
        servicesUri = new UriRegistryEntry(uriListenerProxy, "Key:Services", DeviceInputCapabilities.hasGo4Keys());
        settingsUri = new UriRegistryEntry(uriListenerProxy, "Key:Settings", DeviceInputCapabilities.hasGo4Keys());
        messagesUri = new UriRegistryEntry(uriListenerProxy, "Key:Messages", DeviceInputCapabilities.hasGo4Keys());
        directoriesUri = new UriRegistryEntry(uriListenerProxy, "Key:Directories", DeviceInputCapabilities.hasGo4Keys());
        accessoriesUri = new UriRegistryEntry(uriListenerProxy, "Key:Accessories", DeviceInputCapabilities.hasGo4Keys());
        helpUri = new UriRegistryEntry(uriListenerProxy, "Key:Info", DeviceInputCapabilities.hasGo4Keys());
        applUri = new UriRegistryEntry(uriListenerProxy, "Key:Applications", DeviceInputCapabilities.hasGo4Keys());

        // Resources are marked available last, after the button listener and URI entries are in
        // place.
        settingsResource.setAvailable(true);
        servicesResource.setAvailable(true);
        informationResource.setAvailable(true);
        messagesResource.setAvailable(true);
        directoriesResource.setAvailable(true);
        applResource.setAvailable(true);
        accessoriesResource.setAvailable(true);
        return true;
    }

    /**
     * Tears down in reverse: stop button input, mark the resources unavailable, dispose the URI
     * entries, remove both proxies, unregister the resources, then run the superclass unload.
     */
    protected void onUnload() {
        (((InputManager) (SystemManager.getService(InputManager.class)).getInterface(InputManager.class))).removeListener(go4Interface, IGo4ButtonListener.class);

        settingsResource.setAvailable(false);
        servicesResource.setAvailable(false);
        informationResource.setAvailable(false);
        messagesResource.setAvailable(false);
        directoriesResource.setAvailable(false);
        applResource.setAvailable(false);
        accessoriesResource.setAvailable(false);

        servicesUri.dispose();
        settingsUri.dispose();
        messagesUri.dispose();
        helpUri.dispose();
        directoriesUri.dispose();
        applUri.dispose();
        accessoriesUri.dispose();

        getQueueManager().removeProxy(uriListenerProxy);
        // go4Interface is declared as Interface, so it is cast to InterfaceProxy for removeProxy.
        getQueueManager().removeProxy((InterfaceProxy) go4Interface);
        SystemManager.unregisterResource(settingsResource);
        SystemManager.unregisterResource(servicesResource);
        SystemManager.unregisterResource(informationResource);
        SystemManager.unregisterResource(messagesResource);
        SystemManager.unregisterResource(directoriesResource);
        SystemManager.unregisterResource(applResource);
        SystemManager.unregisterResource(accessoriesResource);

        super.onUnload();
    }

    /**
     * Settings key handler. If the display module reports INEW alerting, it clears that flag and
     * Window.lastReqToShowWindowInEW. It then invokes the subscribed feature with the invoke
     * reason that Feature.getInvokeReason derives from the translated key action. With no
     * subscriber, only the alert clearing happens. The six handlers below repeat these steps, each
     * for its own feature.
     */
    public void settings(KeyAction keyAction) {
        // The display module may be absent. When present, it is cast to DisplayTask without a
        // check.
        Module module = SystemManager.getModule("display");

        if (module != null) {
            if (((DisplayTask) module).getINEWAlerting()) {
                ((DisplayTask) module).setINEWAlerting(false);
                Window.lastReqToShowWindowInEW = null;
            }
        }

        if (settingsFeature != null) {
            (settingsFeature).invoke(Feature.getInvokeReason(translateAction(keyAction)));
        }
    }

    /**
     * Same steps as settings, for the services feature.
     */
    public void services(KeyAction keyAction) {
        Module module = SystemManager.getModule("display");

        if (module != null) {
            if (((DisplayTask) module).getINEWAlerting()) {
                ((DisplayTask) module).setINEWAlerting(false);
                Window.lastReqToShowWindowInEW = null;
            }
        }

        if (servicesFeature != null) {
            (servicesFeature).invoke(Feature.getInvokeReason(translateAction(keyAction)));
        }
    }

    /**
     * Same steps, for the directories feature.
     */
    public void directories(KeyAction keyAction) {
        Module module = SystemManager.getModule("display");

        if (module != null) {
            if (((DisplayTask) module).getINEWAlerting()) {
                ((DisplayTask) module).setINEWAlerting(false);
                Window.lastReqToShowWindowInEW = null;
            }
        }

        if (directoriesFeature != null) {
            (directoriesFeature).invoke(Feature.getInvokeReason(translateAction(keyAction)));
        }
    }

    /**
     * Same steps, for the messages feature.
     */
    public void messages(KeyAction keyAction) {
        Module module = SystemManager.getModule("display");

        if (module != null) {
            if (((DisplayTask) module).getINEWAlerting()) {
                ((DisplayTask) module).setINEWAlerting(false);
                Window.lastReqToShowWindowInEW = null;
            }
        }

        if (messagesFeature != null) {
            (messagesFeature).invoke(Feature.getInvokeReason(translateAction(keyAction)));
        }
    }

    /**
     * Same steps, for the information feature, which the "Key:Info" URI also reaches.
     */
    public void information(KeyAction keyAction) {
        Module module = SystemManager.getModule("display");

        if (module != null) {
            if (((DisplayTask) module).getINEWAlerting()) {
                ((DisplayTask) module).setINEWAlerting(false);
                Window.lastReqToShowWindowInEW = null;
            }
        }

        if (informationFeature != null) {
            (informationFeature).invoke(Feature.getInvokeReason(translateAction(keyAction)));
        }
    }

    /**
     * Same steps, for the applications feature.
     */
    public void application(KeyAction keyAction) {
        Module module = SystemManager.getModule("display");

        if (module != null) {
            if (((DisplayTask) module).getINEWAlerting()) {
                ((DisplayTask) module).setINEWAlerting(false);
                Window.lastReqToShowWindowInEW = null;
            }
        }

        if (applFeature != null) {
            (applFeature).invoke(Feature.getInvokeReason(translateAction(keyAction)));
        }
    }

    /**
     * Same steps, for the accessories feature.
     */
    public void accessories(KeyAction keyAction) {
        Module module = SystemManager.getModule("display");

        if (module != null) {
            if (((DisplayTask) module).getINEWAlerting()) {
                ((DisplayTask) module).setINEWAlerting(false);
                Window.lastReqToShowWindowInEW = null;
            }
        }

        if (accessoriesFeature != null) {
            (accessoriesFeature).invoke(Feature.getInvokeReason(translateAction(keyAction)));
        }
    }

    /**
     * Fixed queue priority of 5, reported to the module framework.
     */
    protected int getQueuePriority() {
        return 5;
    }

    /**
     * Stores the feature for the first of the seven names that matches. A second subscribe for the
     * same name replaces the earlier feature, and an unknown name changes nothing.
     */
    public void subscribe(ApplicationFeature feature, Resource resource) {
        if (resource.getName().equals("directories")) {
            directoriesFeature = feature;
        } else if (resource.getName().equals("settings")) {
            settingsFeature = feature;
        } else if (resource.getName().equals("services")) {
            servicesFeature = feature;
        } else if (resource.getName().equals("messages")) {
            messagesFeature = feature;
        } else if (resource.getName().equals("information")) {
            informationFeature = feature;
        } else if (resource.getName().equals("applications")) {
            applFeature = feature;
        } else if (resource.getName().equals("accessories")) {
            accessoriesFeature = feature;
        }
    }

    /**
     * Clears the field for the named resource whichever feature held it, so unsubscribing does not
     * check ownership. Unknown names are ignored.
     */
    public void unsubscribe(Resource resource) {
        if (resource.getName().equals("directories")) {
            directoriesFeature = null;
        } else if (resource.getName().equals("settings")) {
            settingsFeature = null;
        } else if (resource.getName().equals("services")) {
            servicesFeature = null;
        } else if (resource.getName().equals("messages")) {
            messagesFeature = null;
        } else if (resource.getName().equals("information")) {
            informationFeature = null;
        } else if (resource.getName().equals("applications")) {
            applFeature = null;
        } else if (resource.getName().equals("accessories")) {
            accessoriesFeature = null;
        }
    }

    public void uriFired(String uri, int index, PendingElement pendingElement) {
    }

    /**
     * Invokes the matching feature with no invoke-reason argument. For example, "Key:Info" invokes
     * informationFeature. The URI is answered with "Success" and 0 even when it matches no key or
     * its feature is not subscribed.
     */
    public void uriFired(String uri, PendingElement pendingElement) {
        if (uri.equals("Key:Services") && servicesFeature != null) {
            servicesFeature.invoke();
        } else if (uri.equals("Key:Settings") && settingsFeature != null) {
            settingsFeature.invoke();
        } else if (uri.equals("Key:Messages") && messagesFeature != null) {
            messagesFeature.invoke();
        } else if (uri.equals("Key:Directories") && directoriesFeature != null) {
            directoriesFeature.invoke();
        } else if (uri.equals("Key:Info") && informationFeature != null) {
            informationFeature.invoke();
        } else if (uri.equals("Key:Applications") && applFeature != null) {
            applFeature.invoke();
        } else if (uri.equals("Key:Accessories") && accessoriesFeature != null) {
            accessoriesFeature.invoke();
        }

        pendingElement.addUriResponse(uri, "Success", 0);
    }

    /**
     * Maps the key's action to the action its feature is invoked with
     */
    private KeyAction translateAction(KeyAction action) {
        // Returns the matching constant for DOWN, UP, REPEAT or RELEASE, and null for any other
        // action.
        KeyAction keyAction = null;
        if (action == cip.userio.KeyAction.DOWN) {
            keyAction = KeyAction.DOWN;
        } else if (action == cip.userio.KeyAction.UP) {
            keyAction = KeyAction.UP;
        } else if (action == cip.userio.KeyAction.REPEAT) {
            keyAction = KeyAction.REPEAT;
        } else if (action == cip.userio.KeyAction.RELEASE) {
            keyAction = KeyAction.RELEASE;
        }

        return keyAction;
    }
}
