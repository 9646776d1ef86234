package cip.cfg;

import cip.sys.Interface;

/**
 * The configuration service: applies the configuration the phone downloaded from its TFTP server
 * and deletes the stored configuration. Reached by
 * SystemManager.getService(IConfig.class).getInterface(IConfig.class).
 */
public interface IConfig extends Interface
{
    /**
     * Applies a downloaded configuration: where it came from, the load it names, the configuration
     * file and the vendor configuration it refers to, and the protocols it sets.
     */
    public void applyConfig(String tftpPath, String phoneLoad, String configFile, String vendorConfigFileFormat,
                            String vendorConfigFileNames, String vendorName, String locationInfo,
                            String phoneProtocol, String reserved, String signalingProtocol, boolean configRequired);

    /**
     * Deletes the stored configuration, so the next start downloads it again. With keepApplied the
     * record of the last applied configuration is kept.
     */
    public void deleteConfig(boolean keepApplied);
}
