package cip.go4;

import cip.push.IUriListener;
import cip.push.IXmlListener;
import cip.push.UriRegistryEntry;
import cip.push.XmlRegistry;
import cip.push.XmlRegistryEntry;

/**
 * Routes pushed content to the service screen in front: the screen registers for the soft key
 * URIs ("SoftKey:") and the pushed XML documents of the supported classes while it is shown;
 * pushed documents no screen takes go to the default listener (the services application).
 */
public final class Overview {

    private static Class[] supportedXml = new Class[0];

    private static UriRegistryEntry uriEntry = null;

    private static XmlRegistryEntry[] xmlEntries = new XmlRegistryEntry[0];

    private Overview() {
    }

    /** The document classes a service screen takes. */
    public static synchronized void setSupportedXml(Class[] classes) {
        supportedXml = classes == null ? new Class[0] : classes;
    }

    /** The listener of pushed documents that no screen takes. */
    public static synchronized void registerForDefaultXml(IXmlListener listener) {
        XmlRegistry.registerDefault(listener);
    }

    /** The screen's listener now takes the soft key URIs (instead of any screen before). */
    public static synchronized void registerForUris(IUriListener listener) {
        unregisterForUris();
        uriEntry = new UriRegistryEntry(listener, "SoftKey:");
    }

    public static synchronized void unregisterForUris() {
        if (uriEntry != null) {
            uriEntry.dispose();
            uriEntry = null;
        }
    }

    /** The screen's listener now takes the pushed documents of the supported classes. */
    public static synchronized void registerForXml(IXmlListener listener) {
        unregisterForXml();
        xmlEntries = new XmlRegistryEntry[supportedXml.length];
        for (int i = 0; i < supportedXml.length; i++) {
            xmlEntries[i] = new XmlRegistryEntry(listener, supportedXml[i]);
        }
    }

    public static synchronized void unregisterForXml() {
        for (int i = 0; i < xmlEntries.length; i++) {
            xmlEntries[i].dispose();
        }
        xmlEntries = new XmlRegistryEntry[0];
    }
}
