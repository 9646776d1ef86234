/*
 * Property-name keys for the device's security, web, SSH, trust-list and device-authentication
 * settings, held as constants so that code reading or registering these settings uses the same
 * strings.
 */
package cip.sec;

public final class Properties
{
   public static final String SECURITY_MODE = "device.settings.security.securityMode2";
   public static final String WEB_ACCESS = "device.settings.config.vendorconfig.webaccess";
   public static final String WEB_PROTOCOL = "device.settings.config.vendorconfig.webprotocol";
   public static final String WEB_ADMIN = "device.settings.config.vendorconfig.webadmin";
   public static final String SSH_ACCESS = "device.settings.config.vendorconfig.sshAccess";
   public static final String CTL_INSTALLED = "device.settings.security.ctlinstalled";
   public static final String CTL_HASH = "device.settings.security.ctlhash";
   public static final String ITL_INSTALLED = "device.settings.security.itlinstalled";
   public static final String ITL_HASH = "device.settings.security.itlhash";
   public static final String MIC_INSTALLED = "device.settings.security.micinstalled";
   public static final String LSC_INSTALLED = "device.settings.security.lscinstalled";
   public static final String CTL_INFO = "device.settings.security.ctlinfo";
   /**
    * Security.onPreload registers a BooleanProperty under this key, true when the native
    * authentication mode is 2; the next key holds the shared secret's length as an
    * IntegerProperty.
    */
   public static final String DEVICE_AUTH_MODE = "device.settings.devauth.mode";
   public static final String DEVICE_AUTH_SECRET = "device.settings.devauth.secret";

   /**
    * The private constructor keeps this class as a holder of constants only.
    */
   private Properties()
   {

   }
}
