package cip.webdiag;

import cip.io.FileWriter;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.xml.XmlFrameableListImpl;
import cip.xml.XmlObject;

/**
 * The network configuration of the phone as the diagnostics pages show it: the labels and values of
 * the network settings, read from their properties.
 */
final class NetConfig extends XmlFrameableListImpl
{
    /** The phrase of each label and the property of its value, in the order shown. */
    private static final Object[][] ROWS = {
        { Integer.valueOf( 481 ), "device.settings.network.dhcpenabled", "DHCPEnabled" },
        { Integer.valueOf( 204 ), "device.settings.network.hostipaddress", "IPAddress" },
        { Integer.valueOf( 205 ), "device.settings.network.subnetmask", "SubNetMask" },
        { Integer.valueOf( 207 ), "device.settings.network.defaultgateway1", "DefaultRouter1" },
        { Integer.valueOf( 212 ), "device.settings.network.dnsserver1", "DNSServer1" },
        { Integer.valueOf( 483 ), "device.settings.network.alternatetftp", "AlternateTFTP" },
        { Integer.valueOf( 206 ), "device.settings.network.tftpaddress1", "TFTPServer1" },
        { Integer.valueOf( 562 ), "device.settings.network.tftpaddress2", "TFTPServer2" },
        { Integer.valueOf( 202 ), "device.settings.network.hostname", "HostName" },
        { Integer.valueOf( 203 ), "device.settings.network.domainname", "DomainName" },
        { Integer.valueOf( 217 ), "device.settings.network.opvlan", "OperationalVLANId" },
        { Integer.valueOf( 218 ), "device.settings.network.adminvlan", "AdminVLANId" },
        { Integer.valueOf( 834 ), "device.settings.network.pcvlan", "PCVLAN" } };

    private String[] values = new String[ROWS.length];

    NetConfig()
    {
        update();
    }

    /**
     * Reads the values again from the properties ("" for a property that does not exist).
     */
    void update()
    {
        String[] v = new String[ROWS.length];
        for( int i = 0; i < ROWS.length; i++ )
        {
            String name = (String)ROWS[i][1];
            Property p = SystemManager.getPropertyManager().propertyExists( name )
                ? SystemManager.getPropertyManager().getProperty( name ) : null;
            v[i] = p == null ? "" : p.toString();
        }
        values = v;
    }

    /** @return the values, in the order of the labels */
    String[] getValue()
    {
        return values;
    }

    /** @return the labels */
    String[] getPhrases()
    {
        String[] labels = new String[ROWS.length];
        for( int i = 0; i < ROWS.length; i++ )
        {
            labels[i] = PhraseTags.getPhraseText( ( (Integer)ROWS[i][0] ).intValue() );
        }
        return labels;
    }

    protected String[] getTagList()
    {
        String[] tags = new String[ROWS.length];
        for( int i = 0; i < ROWS.length; i++ )
        {
            tags[i] = (String)ROWS[i][2];
        }
        return tags;
    }

    protected void printValue( final FileWriter writer, final int tag )
    {
        writer.print( XmlObject.escape( values[tag] ) );
    }

    protected void printTagName( final FileWriter writer )
    {
        writer.print( "NetworkConfiguration" );
    }
}
