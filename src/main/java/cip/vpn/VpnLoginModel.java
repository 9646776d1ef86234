/*
 * VpnLoginModel is the screen model that gathers VPN client credentials from its input list and
 * hands them to the Vpn instance. On SUBMIT, featureInvoked reads the typed values, sets them on
 * the Vpn, saves the client configuration and then calls vpnUIRequestResponse with 1 or -1
 * depending on the combined status. RETRY reports 1 straight away, and any other feature goes to
 * the base class. The vpn field is set once in the constructor and used by both of those branches.
 * setHelpIds swaps the keypad help indices between two sets of help ids.
 */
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
        // The caller's arguments pass straight to the base model, along with a MyData built from
        // the username and password help ids and pageCount.
        super( parentTitle, comp, modelName, nextFeature, PackageConstants.SELECT_HELP_ID, PackageConstants.EXIT_HELP_ID,
            new MyData( PackageConstants.USERNAME_HELP_ID, PackageConstants.PASSWORD_HELP_ID, pageCount ),
            PackageConstants.SUBMIT_HELP_ID, PackageConstants.BACKSPACE_HELP_ID,
            1276, PackageConstants.RETRY_HELP_ID );

        // The SUBMIT and RETRY branches of featureInvoked dereference this reference, so it must
        // be non-null before either feature arrives.
        this.vpn = vpn;

    }

    protected void featureInvoked( final Feature feature, final int option )
    {
        int vpnResult = 0;
        // getData() must return a non-null value here, because equals is called on it first.
        Object method = feature.getData();

        if ( method.equals( Features.SUBMIT ) )
        {
            ListItemInterface usernameLI;
            String username = "";

            ListItemInterface passwordLI;
            String password = "";

            int vpnUsernameStatus = 0;
            int vpnPasswordStatus = 0;
            int saveCfgStatus = 0;

            // The list size selects the prompt layout: one item means password only at index 0,
            // and two items mean username at 0 and password at 1.
            if ( theList.get().size() == 1 )
            {
                // Prompt just for the password
               
                // Get password from list.
                passwordLI = ( ListItemInterface )getListItem( 0 );
                // The cast requires each list item's feature data to be an InputItem.MyData
                // carrying the typed text.
                password = ( ( InputItem.MyData )( passwordLI.getFeature().getData() ) ).getInputValue();
              
                vpnPasswordStatus = vpn.setVpnClientPassword( "", password );
                // The save runs after the setter, so the saved configuration already holds the new
                // password.
                saveCfgStatus = vpn.saveVpnClientConfiguration();

                // The statuses are added together. For example, 0 + 0 gives 0 and leads to the
                // success response, while any nonzero total leads to -1.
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
                // Both values are read before any Vpn call, so a cast failure on either item
                // leaves the Vpn untouched.
                username = ( ( InputItem.MyData )( usernameLI.getFeature().getData() ) ).getInputValue();
                password = ( ( InputItem.MyData )( passwordLI.getFeature().getData() ) ).getInputValue();

                // Set VPN Password and Username and save configuration
                vpnUsernameStatus = vpn.setVpnClientUserId( username );
                vpnPasswordStatus = vpn.setVpnClientPassword( "", password );
                // The order is user id, then password, then save, so the saved configuration
                // contains both new values.
                saveCfgStatus = vpn.saveVpnClientConfiguration();

                // All three statuses are summed the same way as in the password-only branch, and
                // only a total of 0 counts as success.
                vpnResult = vpnUsernameStatus + vpnPasswordStatus + saveCfgStatus;

            }

            // If Username/Password and save configuration successful
            // send a success response to VPN.
            if ( vpnResult == 0 )
            {
                // 1 reports success to the Vpn, and the else branch sends -1 for failure.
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
            // Features other than SUBMIT and RETRY, such as the select, exit or backspace actions
            // set up by the base model, are left to VpnAuthenticationModel.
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
        // Both branches assign all twelve keys (0 to 9, star and pound), so each call fully
        // replaces whatever set was applied before.
        if ( hasPassword )
        {

            getApplicationProxy().getKeypadFeature( KeypadKey.ZERO ).setHelpIndex( PackageConstants.DTMF_0_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.ONE ).setHelpIndex( PackageConstants.DTMF_1_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.TWO ).setHelpIndex( PackageConstants.DTMF_2_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.THREE ).setHelpIndex( PackageConstants.DTMF_3_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.FOUR ).setHelpIndex( PackageConstants.DTMF_4_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.FIVE ).setHelpIndex( PackageConstants.DTMF_5_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.SIX ).setHelpIndex( PackageConstants.DTMF_6_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.SEVEN ).setHelpIndex(
                PackageConstants.DTMF_7_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.EIGHT ).setHelpIndex(
                PackageConstants.DTMF_8_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.NINE ).setHelpIndex( PackageConstants.DTMF_9_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.STAR ).setHelpIndex(
                PackageConstants.DTMF_STAR_KATE_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.POUND ).setHelpIndex(
                PackageConstants.DTMF_POUND_KATE_HELP_ID );

        }
        else
        {
            // The plain DTMF help ids are restored here when hasPassword is false.
            getApplicationProxy().getKeypadFeature( KeypadKey.ZERO ).setHelpIndex( PackageConstants.DTMF_0_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.ONE ).setHelpIndex( PackageConstants.DTMF_1_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.TWO ).setHelpIndex( PackageConstants.DTMF_2_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.THREE ).setHelpIndex( PackageConstants.DTMF_3_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.FOUR ).setHelpIndex( PackageConstants.DTMF_4_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.FIVE ).setHelpIndex( PackageConstants.DTMF_5_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.SIX ).setHelpIndex( PackageConstants.DTMF_6_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.SEVEN ).setHelpIndex( PackageConstants.DTMF_7_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.EIGHT ).setHelpIndex( PackageConstants.DTMF_8_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.NINE ).setHelpIndex( PackageConstants.DTMF_9_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.STAR ).setHelpIndex(
                PackageConstants.DTMF_STAR_HELP_ID );
            getApplicationProxy().getKeypadFeature( KeypadKey.POUND ).setHelpIndex(
                PackageConstants.DTMF_POUND_HELP_ID );

        }

    }
}
