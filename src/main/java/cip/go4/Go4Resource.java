package cip.go4;

import cip.app.ApplicationFeature;
import cip.sys.Resource;
import cip.sys.ResourceManagerIF;

/**
 * The resource behind one hard application key. The application granted the resource subscribes
 * its feature, which the key then invokes; the resource manager (Go4Manager) keeps the
 * subscription.
 */
public class Go4Resource extends Resource {

    private final ResourceManagerIF manager;

    public Go4Resource(String name, boolean available, ResourceManagerIF manager) {
        super(name, available);
        this.manager = manager;
    }

    /** The key now invokes the feature. */
    public void subscribe(ApplicationFeature feature) {
        manager.subscribe(feature, this);
    }

    /** The key no longer invokes the feature subscribed before. */
    public void unsubscribe() {
        manager.unsubscribe(this);
    }
}
