package cip.app;

import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.props.XmlProperty;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Data repository
 *
 *
 */

public class AppDataRepository {
	
    public static final String CALL_HISTORY = "Cisco/CallHistory";
    public static final String USER_PREFS = "Cisco/UserPrefs";
    public static final String ACCESSORIES = "Cisco/Accessories";
    public static final String PHONE_INFO = "Cisco/PhoneInfo";
    public static final String ADMIN_SETTINGS = "Cisco/AdminSettings";
    public static final String EDGE = "Cisco/Edge";

    public static final String CLASSNAME_CALL_HISTORY = "cip.dir.CallHistory";
    public static final String CLASSNAME_USER_PREFS = "cip.dir.UserPref";
    public static final String CLASSNAME_ACCESSORIES = "cip.accessories.Accessories";
    public static final String CLASSNAME_PHONE_INFO = "cip.dir.PhoneInfo";
    public static final String CLASSNAME_ADMIN_SETTINGS = "cip.setg.Settings";
    public static final String CLASSNAME_EDGE = "cip.edge.EdgeApp";

    /**
     * Always returns a new, empty, modifiable list, so callers may add to it freely.
     */
    public static List getStartupAppList() {
	return (new ArrayList());
    }

    /**
     * Lists the provisioned services of this context. For the applications menu, the built-in
     * entries are then inserted in front of them. Other contexts get only provisioned services,
     * which may be an empty list.
     */
    public static List getApplicationsList(int context) {
	List apps = new ArrayList();
	boolean hasCallHistory = false;

	// Do we have anything coming from the provisioning file?
	if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices")) {
	    Object o = SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
	    XmlServicesObject xsvcs = (XmlServicesObject)((XmlProperty)o).getParsedItem();

	    // We have something and it was provisioned, do another sanity
	    if (xsvcs != null && !(xsvcs.getProvisioningType().equals("1"))) {

		//
		// Build an entry for every service of this context, named by vendor/name.
		// Call history entries are not listed, they are only noted.
		//
		for (Iterator i = xsvcs.getServiceIter(); i.hasNext();) {
		    XmlServiceObject service = (XmlServiceObject)i.next();

		    // Only services matching this context are listed
		    if (service.getServiceType().equals(getContextServiceType(context))) {
			// Do we have a special call history type?
			if (isCallHistoryItem(service)) {
			    // Set the indicator and skip it
			    hasCallHistory = true;

			    service = null;

			    continue;
			}

			// Brew the directory name and then let's put it in the list.
			String directory = "";

			// Examples: vendor "v" and name "n" give "v/n"; no vendor gives "n"; an empty name
			// gives "v"; neither gives "".
			if (service.getVendor() != null) {
			    directory += service.getVendor();
			}

			if ((service.getName() != null) && (service.getName().length() > 0)) {
			    if (directory.length() > 0)
				directory += '/';

			    directory += service.getName();
			}

			// Get the display name to use, falling back to the service name
			String display = service.getDisplayName();
			// A blank or whitespace-only display name falls back to the service name, which may
			// itself be null.
			if (display == null || display.trim().length() == 0)
			    display = service.getName();

			apps.add(new XsiAppData(service.getName(), display, service.getVendor(),"",directory,service));

		    } else {
			// Last one was not it, still no call history support?
			if (!hasCallHistory)
			    hasCallHistory = isCallHistoryItem(service);
		    }
		}
	    }
	}

	// count inserts the built-ins at indexes 0 to 4 in the order added, ahead of the provisioned
	// entries. Without accessories on the 7811 skin they take indexes 0 to 3.
	if (context == ContextTypes.APPMENU_CONTEXT) {
	    int count = 0;

	    // Always able to look at call history
	    apps.add(count++, new BuiltInAppData(PhraseTags.getPhraseText(1334), "", CALL_HISTORY, CLASSNAME_CALL_HISTORY));

	    // Prefs is important too
	    apps.add(count++, new BuiltInAppData(PhraseTags.getPhraseText(640), "", USER_PREFS, CLASSNAME_USER_PREFS));
	    
	    //For 7811 we do not have Accessories application.
	    if (Skin.IS_7811_MODEL == false){    
	    	// Some accessories the user can configure
	    	apps.add(count++, new BuiltInAppData(PhraseTags.getPhraseText(1254), "", ACCESSORIES, CLASSNAME_ACCESSORIES));
	    }
	    
	    // Phone details
	    apps.add(count++, new BuiltInAppData(PhraseTags.getPhraseText(623), "", PHONE_INFO, CLASSNAME_PHONE_INFO));

	    // Wrap it up
	    apps.add(count++, new BuiltInAppData(PhraseTags.getPhraseText(358), "", ADMIN_SETTINGS, CLASSNAME_ADMIN_SETTINGS));
	}

	return (apps);
    }

    /**
     * Maps a menu context to its provisioning service type. CONTEXT_INDEPENDENT and unknown values
     * map to "".
     */
    private static String getContextServiceType(int context) {
	String retval = "";

	switch (context) {
	    case ContextTypes.APPMENU_CONTEXT:
		retval = "0";
		break;

	    case ContextTypes.MESSAGES_CONTEXT:
		retval = "2";
		break;

	    case ContextTypes.CONTACTS_CONTEXT:
		retval = "1";
		break;

	    default:
		break;
	}

	return (retval);
    }

    /**
     * Only these three exact URLs count; the prefix test just rejects the others early. A null URL
     * gives false.
     */
    static boolean isCallHistoryItem(String url) {
	boolean retval = false;

	if (url != null) {
	    if (url.startsWith("Application:")) {
		if (url.equals("Application:Cisco/MissedCalls") ||
		    url.equals("Application:Cisco/PlacedCalls") ||
		    url.equals("Application:Cisco/ReceivedCalls"))
		    retval = true;
	    }
	}

	return (retval);
    }

    /**
     * svc must be non-null.
     */
    static boolean isCallHistoryItem(XmlServiceObject svc) {
	return (isCallHistoryItem(svc.getUrl()));
    }

    /**
     * Context constants passed to getApplicationsList.
     *
     *
     */
    public static class ContextTypes {
	// Applications menu
	public static final int APPMENU_CONTEXT = 1;

	// Messages menu (as in instant messages)
	public static final int MESSAGES_CONTEXT = 2;

	// Contact menu
	public static final int CONTACTS_CONTEXT = 3;

	// Context independent (launch old style)
	public static final int CONTEXT_INDEPENDENT = 4;
    }
}
