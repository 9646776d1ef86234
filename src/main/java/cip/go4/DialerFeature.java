package cip.go4;

import cip.app.ApplicationFeature;
import cip.callagent.LineProperty;
import cip.sys.SystemManager;

/**
 * Asks to dial (a Dial:, DialLine: or SendDigits: URI): the data, a DialerFeatureData, holds the
 * number and how to dial it.
 */
public class DialerFeature extends ApplicationFeature {

    /**
     * What to dial: the number, and either a line (lineInstance, dn) or an external application's
     * call; sendDigitsUri asks to send the digits into a call.
     */
    public static final class DialerFeatureData {

        public String dialNumber;

        public String dn = "";

        public int lineInstance = 0;

        public String externalAppId = "";

        public int useExternalAppUI = 0;

        public int audibleFeedback = 0;

        public boolean sendDigitsUri = false;

        DialerFeatureData(String dialNumber) {
            this.dialNumber = dialNumber;
        }
    }

    /** Dials the number. */
    public DialerFeature(String dialNumber) {
        super(dialNumber, true, DialableFeature.DIAL_STATE.getId(), new DialerFeatureData(dialNumber));
    }

    /** Dials the number on the line with the given directory number and instance. */
    public DialerFeature(String dn, String dialNumber, int lineInstance) {
        this(dialNumber);
        DialerFeatureData data = (DialerFeatureData) getData();
        data.dn = dn == null ? "" : dn;
        data.lineInstance = lineInstance;
    }

    /** Dials for an external application. */
    public void setExternalAppInfo(String externalAppId, int useExternalAppUI, int audibleFeedback) {
        DialerFeatureData data = (DialerFeatureData) getData();
        data.externalAppId = externalAppId;
        data.useExternalAppUI = useExternalAppUI;
        data.audibleFeedback = audibleFeedback;
        data.sendDigitsUri = false;
    }

    /** Sends the digits into a call for an external application. */
    public void setExternalSendDigitsInfo(String externalAppId, int audibleFeedback) {
        DialerFeatureData data = (DialerFeatureData) getData();
        data.externalAppId = externalAppId;
        data.audibleFeedback = audibleFeedback;
        data.sendDigitsUri = true;
    }

    /** The directory number of the line with the given instance, or "" when there is none. */
    public static String instanceToDn(int lineInstance) {
        String name = LineProperty.createPropertyName(lineInstance);
        if (!SystemManager.getPropertyManager().propertyExists(name)) {
            return "";
        }
        String dn = ((LineProperty) SystemManager.getPropertyManager().getProperty(name)).getDn();
        return dn == null ? "" : dn;
    }
}
