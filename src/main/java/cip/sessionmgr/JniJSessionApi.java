/*
 * Exposes static entry points that pass session, feature and provider updates on to a
 * SessionManagerImpl and answer platform queries from device properties. onload stores the
 * manager, sets mgmtStatus and obtains the time/date property; unload clears the manager and the
 * flag. The update methods forward only while both the flag and the manager are set, and they log,
 * then rethrow, any exception. The platform queries return fallback values (false, -1 or "????")
 * when nothing is loaded or a property lookup fails. jFeatureAllowed is the one forwarding call
 * that skips the loaded check.
 */
package cip.sessionmgr;

import cip.cfg.IConfig;
import cip.cfg.TimeDateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.HookSwitchFeature;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.sessionmgr.impl.FeaturePolicyHandler;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.util.TraceDefaults;
import cip.sys.SystemManager;

public class JniJSessionApi
{
    /**
     * JNI Interface between JSessionmgr.java module and Sessionmanager
     * module of SAPP.
     * 
     */

    public static final int PROPERTY_ID_MWI = 1;
    /**
     * Of these ids, jFeatureUpdate acts only on MWI and REGREASON.
     */
    public static final int PROPERTY_ID_TIME = 2;
    public static final int PROPERTY_ID_KPML = 3;
    public static final int PROPERTY_ID_REGREASON = 4;
    public static final int PROPERTY_ID_SPKR_HDST = 5;

    /**
     * Assigned only by onload with a non-null argument and cleared by unload; forwarding methods
     * test it together with mgmtStatus.
     */
    private static SessionManagerImpl sMgr = null;
    /**
     * Assigned in onload, either looked up or newly created; jPlatformSetTime dereferences it
     * without a null check, relying on mgmtStatus having been set by onload.
     */
    private static TimeDateProperty timeDateProperty;

    /**
     * Set only when onload receives a non-null manager, so a later onload(null) leaves a previous
     * true value in place.
     */
    private static boolean mgmtStatus = false;

    private static String ModuleName = "JniJSessionApi";

    private JniJSessionApi()
    {
    }

    /**
     * Both the trace message and the stack trace are emitted only when ERROR level is enabled.
     */
    private static void TraceExceptionError(Exception ex, String funcName)
    {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(ModuleName, funcName, ex.toString());
            ex.printStackTrace();
        }
    }

    public static void onload(SessionManagerImpl sessionmgr_impl)
    {
        if (sessionmgr_impl != null) {
            sMgr = sessionmgr_impl;
            mgmtStatus = true;
        }
        // The time/date lookup runs even when sessionmgr_impl is null.
        try {
            timeDateProperty =
                (TimeDateProperty) (SystemManager.getPropertyManager()).getProperty("device.config.timedate");
        } catch (NoSuchPropertyException ex) {
            // Registers a default instance under the same name, so later lookups find it instead
            // of throwing again.
            timeDateProperty = new TimeDateProperty();
            SystemManager.getPropertyManager().addProperty(timeDateProperty,
                    "device.config.timedate", true);
        }
    }

    public static void unload()
    {
        sMgr = null;
        mgmtStatus = false;
    }

    public static void jSessionUpdate(int sessionId, int opStatus, int msgId,
                                      byte[] netSvcConfSettings) throws Exception
    {
        /**
         * Interface API for Call State update by SCF to Sessionmgr.
         * 
         * Forwards sessionId, opStatus, msgId and netSvcConfSettings to the
         * session manager's sessionUpdate().
         */

        if (mgmtStatus && sMgr != null) {
            try {
                // The session id is passed boxed because sessionUpdate takes an Integer object.
                sMgr.sessionUpdate(new Integer(sessionId), opStatus, msgId, netSvcConfSettings);

            } catch (Exception ex) {
                TraceExceptionError(ex, "jSessionUpdate");
                // Rethrown after logging so the caller still sees the failure.
                throw ex;
            }
        }

    }

    public static void jFeatureUpdate(int props_id, int msg_id,
                                      byte[] d_buf) throws Exception
    {
        /**
         * Interface API for platform updates.
         * 
         * Only MWI (props_id = 1) and registration reason (props_id = 4)
         * updates are handled: msg_id and d_buf are passed to the session
         * manager's featureUpdate().
         */

        if (mgmtStatus && sMgr != null) {
            try {
                // Any other id is ignored without error; for example, props_id 2 (time) does
                // nothing here.
                if (props_id == PROPERTY_ID_MWI || props_id == PROPERTY_ID_REGREASON) {
                    sMgr.featureUpdate(msg_id, d_buf);
                }
            } catch (Exception ex) {
                TraceExceptionError(ex, "jFeatureUpdate");
                throw ex;
            }
        }
    }

    public static boolean jFeatureAllowed(int feat_type) throws Exception
    {
        // Delegated directly, with no mgmtStatus check, so it answers even before onload or after
        // unload.
        return (FeaturePolicyHandler.allowFeature(feat_type));
    }

    public static void jSessionProviderState(int type, int providerState,
                                             byte[] reserved) throws Exception
    {
        /**
         * Interface API for Service State update from SCF to Sessionmgr.
         * 
         * Logic: If sMgr is not null, then using serviceState() API of
         * sessionMgr pass type, providerState and reserved parameters of the
         * Interface API to sMgr for processing.
         */

        if (mgmtStatus && sMgr != null) {
            try {
                sMgr.serviceState(type, providerState, reserved);
            } catch (Exception ex) {
                TraceExceptionError(ex, "jSessionProviderState");
                throw ex;
            }
        }
    }

    public static void jSessionRcvdInfo(int sessionId, int infoType,
                                        byte[] buffer)
    {
    }

    public static void setIntProperty(int type, int value)
    {
    }

    public static int getIntProperty(int type)
    {
        return 0;
    }

    public static void setStrProperty(int type, String str)
    {
    }

    public static String getStrProperty(int type)
    {
        return null;
    }

    public static void jExecuteUri(String uri)
    {
    }

    public static void jUpdateLabelNSpeeddial(int id, int dialState,
                                              String label, String number) throws Exception
    {

        if (!mgmtStatus) {
            return;
        }

    }

    public static void jPlatformSetTime(long time) throws Exception
    {
        if (!mgmtStatus) {
            return;
        }
        try {
            // The argument is scaled by 1000 in long arithmetic, because time is long, so there is
            // no int overflow; for example, 5 becomes 5000.
            timeDateProperty.setTime(1000 * time);
        } catch (Exception ex) {
            TraceExceptionError(ex, "jPlatformSetTime");
            throw ex;
        }
    }

    public static String jPlatformGetPhraseText(int index)
    {
        if (!mgmtStatus) {
            return "????";
        }
        // Stays "????" when PhraseTags throws; the exception is logged but not rethrown, unlike in
        // the update methods.
        String phrasetext = "????";
        try {
            phrasetext = PhraseTags.getPhraseText(index);
        } catch (Exception ex) {
            TraceExceptionError(ex, "jPlatformGetPhraseText");
        }
        return phrasetext;
    }

    public static boolean jSessionMgmtHasActiveEmbraceCall()
    {
        return false;
    }

    public static boolean jSessionMgmtHasRingInEmbraceCall()
    {
        return false;
    }

    public static boolean jSessionMgmtEmbraceRingerUpdate(boolean action)
    {
        return false;
    }

    public static boolean jPlatformCheckSpeakerHeadset() throws Exception
    {
        if (!mgmtStatus) {
            return false;
        }

        try {
            BooleanProperty ehms =
                (BooleanProperty) (SystemManager.getPropertyManager()).getProperty("device.settings.config.vendorconfig.speakerenable");
            BooleanProperty hdsdft =
                (BooleanProperty) (SystemManager.getPropertyManager()).getProperty("device.settings.isheadsetdefaultaudio");
            IntegerProperty hook =
                (IntegerProperty) (SystemManager.getPropertyManager()).getProperty("device.mediamanager.hookswitchstate");
            // True when the speaker is enabled, the hook switch is not in the on-hook state, or
            // the headset is the default audio; a failed lookup falls through to false.
            if (ehms.getValue() || hook.getValue() != HookSwitchFeature.ON_HOOK.getId()
                    || hdsdft.getValue()) {
                return true;
            }
        } catch (Exception ex) {
            TraceExceptionError(ex, "jPlatformCheckSpeakerHeadset");
        }
        return false;
    }

    public static int jPlatformGetAudioDeviceStatus(int deviceType) throws Exception
    {
        if (!mgmtStatus) {
            return -1;
        }
        // Type 1 reports the headset-default flag and type 2 reports speaker activity, each as 1
        // or 0; any other type, for example 3, returns -1, as does a failed lookup.
        if (deviceType == 1)// Headset status
        {
            BooleanProperty hdsdft;
            try {
                hdsdft =
                    (BooleanProperty) (SystemManager.getPropertyManager()).getProperty("device.settings.isheadsetdefaultaudio");
            } catch (Exception ex) {
                TraceExceptionError(ex, "jPlatformGetAudioDeviceStatus-HEADSET");
                return -1;
            }
            return (hdsdft.getValue() == true ? 1 : 0);
        } else if (deviceType == 2)// Speakerphone status.
        {
            BooleanProperty sPhone;
            try {
                sPhone =
                    (BooleanProperty) (SystemManager.getPropertyManager()).getProperty("device.mediamanager.speakeractive");
            } catch (Exception ex) {
                TraceExceptionError(ex, "jPlatformGetAudioDeviceStatus-SPEAKER");
                return -1;
            }
            return (sPhone.getValue() == true ? 1 : 0);
        }
        return -1;
    }

    public static void jPlatformApplyConfig(String TFTPPath, String phoneLoad,
                                            String TFTP_cfg_file, String vendorConfigFileFormat,
                                            String vendorConfigFileNames, String vendorName,
                                            String locationInfo, String phoneProtocol, String signalingProtocol,
                                            boolean cfgRequired) throws Exception
    {
        if (!mgmtStatus) {
            return;
        }
        try {

            // If the IConfig service or its interface is absent, the call only traces an error and
            // returns normally, without throwing.
            if (SystemManager.getService(IConfig.class) != null
                    && SystemManager.getService(IConfig.class).getInterface(IConfig.class) != null) {
                IConfig config = (IConfig) SystemManager.getService(IConfig.class).getInterface(IConfig.class);
                // An empty string is always passed in the position between phoneProtocol and
                // signalingProtocol.
                config.applyConfig(TFTPPath, phoneLoad, TFTP_cfg_file, vendorConfigFileFormat,
                        vendorConfigFileNames, vendorName, locationInfo, phoneProtocol, "",
                        signalingProtocol, cfgRequired);
            } else if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(ModuleName, "jPlatformApplyConfig",
                        "IConfig interface is empty.");
            }
        } catch (Exception ex) {
            TraceExceptionError(ex, "jPlatformApplyConfig");
            throw ex;
        }
    }

}
