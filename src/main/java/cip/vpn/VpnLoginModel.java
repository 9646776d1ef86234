package cip.vpn;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemInterface;
import cip.go4.Features;
import cip.go4.InputItem;
import cip.go4.VpnAuthenticationModel;

/**
 * Model that collects the VPN client credentials and passes them to the VPN.
 */
public class VpnLoginModel extends VpnAuthenticationModel
{
    // Vpn instance
    private Vpn vpn;

    /**
     * Constructs a VPN login model.
     */

    VpnLoginModel( final int pageCount, final Vpn vpn, final String parentTitle, final ItemComponentInterface comp,
           final String modelName, final Feature nextFeature )
    {
        // The numeric arguments are passed unchanged to VpnAuthenticationModel; only pageCount
        // differs per instance, carried in MyData.
        super( parentTitle, comp, modelName, nextFeature, 10015, 10016,
            new MyData( 10032, 10033, pageCount ),
            10018, 10019,
            1276, 10036 );

        this.vpn = vpn;

    }

    protected void featureInvoked( final Feature feature, final int option )
    {
        // Starts at 0, which is reported as success below; if the list has other than one or two
        // items, no setter runs and it stays 0.
        int vpnResult = 0;
        Object method = feature.getData();

        // feature.getData() must not be null, because equals is called on it.
        if ( method.equals( Features.SUBMIT ) )
        {
            ListItemInterface usernameLI;
            String username = "";

            ListItemInterface passwordLI;
            String password = "";

            int vpnUsernameStatus = 0;
            int vpnPasswordStatus = 0;
            int saveCfgStatus = 0;

            // The list size sets the layout: one item means the password alone at index 0, two
            // mean the username at 0 and the password at 1.
            if ( theList.get().size() == 1 )
            {
                // Prompt just for the password
               
                // Get password from list.
                passwordLI = ( ListItemInterface )getListItem( 0 );
                password = ( ( InputItem.MyData )( passwordLI.getFeature().getData() ) ).getInputValue();
              
                vpnPasswordStatus = vpn.setVpnClientPassword( "", password );
                // The save runs even if setting the password failed; its status still counts
                // toward the result.
                saveCfgStatus = vpn.saveVpnClientConfiguration();

                // Success needs the sum of the statuses to be zero, e.g. 0 + 0 = 0.
                vpnResult = vpnPasswordStatus + saveCfgStatus;
                
            }
            else if ( theList.get().size() == 2 )
            {
                // Prompt for both username and password

                // Get username and password from list.

                // The list looks like:
                //
                // 0 : Username
                // 1 : Password
                usernameLI = ( ListItemInterface )getListItem( 0 );
                passwordLI = ( ListItemInterface )getListItem( 1 );
                username = ( ( InputItem.MyData )( usernameLI.getFeature().getData() ) ).getInputValue();
                password = ( ( InputItem.MyData )( passwordLI.getFeature().getData() ) ).getInputValue();

                // Set VPN Password and Username and save configuration
                vpnUsernameStatus = vpn.setVpnClientUserId( username );
                // The username is set first, then the password, then the configuration is saved;
                // all three run whatever the earlier statuses.
                vpnPasswordStatus = vpn.setVpnClientPassword( "", password );
                saveCfgStatus = vpn.saveVpnClientConfiguration();

                vpnResult = vpnUsernameStatus + vpnPasswordStatus + saveCfgStatus;

            }

            // If Username/Password and save configuration successful
            // send a success response to VPN.
            if ( vpnResult == 0 )
            {
                // The VPN is told 1 on success and -1 on failure.
                vpn.vpnUIRequestResponse( 1 );
            }
            else
            {
                // If either username/password failure/save failed,
                // send a failure response to VPN

                vpn.vpnUIRequestResponse( -1 );

            }

        }
        else if ( method.equals( Features.RETRY ) )
        {
            // Retry: send a success response to VPN
            vpn.vpnUIRequestResponse( 1 );
        }
        else
        {
            // Any feature other than submit or retry goes to the base model's handling.
            super.featureInvoked( feature, option );
        }
    }
    
    
    /**
     * Sets the keypad help indices.
     * 
     * @param hasPassword -
     *            true to use the alternate help indices
     */
    protected void setHelpIds( final boolean hasPassword )
    {
        // true selects help indices 10020 to 10031, false selects 10000 to 10011. In both ranges
        // POUND takes the second-to-last index and STAR the last, e.g. 10030 and 10031.
        if ( hasPassword )
        {

            getApplicationProxy().getKeypadFeature( KeypadKey.ZERO ).setHelpIndex( 10020 );
            getApplicationProxy().getKeypadFeature( KeypadKey.ONE ).setHelpIndex( 10021 );
            getApplicationProxy().getKeypadFeature( KeypadKey.TWO ).setHelpIndex( 10022 );
            getApplicationProxy().getKeypadFeature( KeypadKey.THREE ).setHelpIndex( 10023 );
            getApplicationProxy().getKeypadFeature( KeypadKey.FOUR ).setHelpIndex( 10024 );
            getApplicationProxy().getKeypadFeature( KeypadKey.FIVE ).setHelpIndex( 10025 );
            getApplicationProxy().getKeypadFeature( KeypadKey.SIX ).setHelpIndex( 10026 );
            getApplicationProxy().getKeypadFeature( KeypadKey.SEVEN ).setHelpIndex(
                10027 );
            getApplicationProxy().getKeypadFeature( KeypadKey.EIGHT ).setHelpIndex(
                10028 );
            getApplicationProxy().getKeypadFeature( KeypadKey.NINE ).setHelpIndex( 10029 );
            getApplicationProxy().getKeypadFeature( KeypadKey.STAR ).setHelpIndex(
                10031 );
            getApplicationProxy().getKeypadFeature( KeypadKey.POUND ).setHelpIndex(
                10030 );

        }
        else
        {
            getApplicationProxy().getKeypadFeature( KeypadKey.ZERO ).setHelpIndex( 10000 );
            getApplicationProxy().getKeypadFeature( KeypadKey.ONE ).setHelpIndex( 10001 );
            getApplicationProxy().getKeypadFeature( KeypadKey.TWO ).setHelpIndex( 10002 );
            getApplicationProxy().getKeypadFeature( KeypadKey.THREE ).setHelpIndex( 10003 );
            getApplicationProxy().getKeypadFeature( KeypadKey.FOUR ).setHelpIndex( 10004 );
            getApplicationProxy().getKeypadFeature( KeypadKey.FIVE ).setHelpIndex( 10005 );
            getApplicationProxy().getKeypadFeature( KeypadKey.SIX ).setHelpIndex( 10006 );
            getApplicationProxy().getKeypadFeature( KeypadKey.SEVEN ).setHelpIndex( 10007 );
            getApplicationProxy().getKeypadFeature( KeypadKey.EIGHT ).setHelpIndex( 10008 );
            getApplicationProxy().getKeypadFeature( KeypadKey.NINE ).setHelpIndex( 10009 );
            getApplicationProxy().getKeypadFeature( KeypadKey.STAR ).setHelpIndex(
                10011 );
            getApplicationProxy().getKeypadFeature( KeypadKey.POUND ).setHelpIndex(
                10010 );

        }

    }
}
