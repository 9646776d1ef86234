package cip.cfg;

import cip.io.FileSystem;
import cip.logger.ITraceCmd;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Module of the configuration service (IConfig). It keeps the record of the configuration the
 * phone applied in the phone's configuration folder, deletes it on request, and answers the
 * console command "show capabilities".
 */
public final class Config extends Module implements IConfig, Service
{
    /** Phone path of the folder the applied configuration is recorded in. */
    static final String CONFIG_FOLDER = "/flash1/config/";
    static final String APPLIED_FILE = "applied.properties";

    /**
     * Registers the IConfig service and the "show capabilities" console command, before any
     * module loads.
     */
    public boolean onPreload()
    {
        boolean result = super.onPreload();
        SystemManager.registerService(IConfig.class, this);
        ITraceCmd traceCmd = (ITraceCmd) SystemManager.getService(ITraceCmd.class).getInterface(ITraceCmd.class);
        traceCmd.registerCmd(DeviceOtherCapabilities.showCapabilities, DeviceOtherCapabilities.showCapabilitiesListener);
        return result;
    }

    public Interface getInterface(Class face)
    {
        return face.equals(IConfig.class) ? this : null;
    }

    /**
     * Records the applied configuration, one value a line.
     */
    public synchronized void applyConfig(String tftpPath, String phoneLoad, String configFile, String vendorConfigFileFormat,
                                         String vendorConfigFileNames, String vendorName, String locationInfo,
                                         String phoneProtocol, String reserved, String signalingProtocol, boolean configRequired)
    {
        java.util.Properties p = new java.util.Properties();
        p.setProperty("tftpPath", String.valueOf(tftpPath));
        p.setProperty("phoneLoad", String.valueOf(phoneLoad));
        p.setProperty("configFile", String.valueOf(configFile));
        p.setProperty("vendorConfigFileFormat", String.valueOf(vendorConfigFileFormat));
        p.setProperty("vendorConfigFileNames", String.valueOf(vendorConfigFileNames));
        p.setProperty("vendorName", String.valueOf(vendorName));
        p.setProperty("locationInfo", String.valueOf(locationInfo));
        p.setProperty("phoneProtocol", String.valueOf(phoneProtocol));
        p.setProperty("signalingProtocol", String.valueOf(signalingProtocol));
        p.setProperty("configRequired", String.valueOf(configRequired));
        File folder = new File(FileSystem.getActualPath(CONFIG_FOLDER));
        folder.mkdirs();
        try
        {
            FileWriter w = new FileWriter(new File(folder, APPLIED_FILE));
            try
            {
                p.store(w, "applied configuration");
            }
            finally
            {
                w.close();
            }
        }
        catch (IOException e)
        {
            // The record is only written for the next start; a failed write leaves the old one.
        }
    }

    /**
     * Deletes the files of the configuration folder; with keepApplied the record of the applied
     * configuration stays.
     */
    public synchronized void deleteConfig(boolean keepApplied)
    {
        File[] files = new File(FileSystem.getActualPath(CONFIG_FOLDER)).listFiles();
        if (files == null)
        {
            return;
        }
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile() && !(keepApplied && files[i].getName().equals(APPLIED_FILE)))
            {
                files[i].delete();
            }
        }
    }
}
