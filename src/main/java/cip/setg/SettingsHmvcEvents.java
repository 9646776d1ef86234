package cip.setg;

/**
 * Event codes only. The private constructor prevents instances.
 */
public class SettingsHmvcEvents
{
    /** Update one setting, commit it immediately */
    public static final int COMMIT             = 0x600001;
    /** Restore one setting, revert to saved value */
    public static final int REVERT             = 0x600002;
    /** Notify a menu model that it is no longer visible */
    public static final int PREVIEW_CANCEL     = 0x600003;
    /** Submit a DeviceUpdate */
    public static final int PREVIEW_UPDATE     = 0x600004;
    /** Erase a setting */
    public static final int ERASE              = 0x600005;
    /** Continue after we are welcomed by Nav Service */
    public static final int CONTINUE           = 0x600006;
    /** This tells settings mediator to select the submodel from which these settings were launched */
    public static final int NAV_SELECT         = 0x600007;
    /** Update the Software (Settings) XSI Button */
    public static final int UPDATE_SK          = 0x600008;

    private SettingsHmvcEvents()
    {}
}
