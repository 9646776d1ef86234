package cip.setg;

import cip.http.HttpMicroServlet;
import cip.http.HttpMicroServletRequest;
import cip.http.HttpMicroServletResponse;
import cip.io.FileWriter;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.xml.XmlObject;

import java.util.Enumeration;
import java.util.TreeMap;

/**
 * The SettingsInfo page of the phone's web server (/CGI/Java/SettingsInfo): the settings as XML,
 * one &lt;setting name=".." value=".."/&gt; each. The parameter "name" picks the settings by a
 * pattern (default device.settings.*); passwords and secrets are left out.
 */
public class SettingsInfoServlet extends HttpMicroServlet
{
    /**
     * Whether a setting holds a password or a secret (its name says so, in any case): such settings
     * are left out wherever the settings are handed out.
     */
    public static boolean isSecret(String name)
    {
        name = name.toLowerCase();
        return name.indexOf("password") >= 0 || name.indexOf("secret") >= 0;
    }

    public void doGet(HttpMicroServletRequest req, HttpMicroServletResponse res)
    {
        String pattern = req.getParameter("name");
        if (pattern == null || pattern.length() == 0)
        {
            pattern = "device.settings.*";
        }
        TreeMap settings = new TreeMap();
        for (Enumeration e = SystemManager.getPropertyManager().getProperties(pattern); e.hasMoreElements();)
        {
            Property p = (Property) e.nextElement();
            if (!isSecret(p.getName()))
            {
                settings.put(p.getName(), String.valueOf(p));
            }
        }
        res.setContentType(12);
        FileWriter out = res.getFileWriter();
        out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SettingsInfo>\n");
        for (java.util.Iterator i = settings.keySet().iterator(); i.hasNext();)
        {
            String name = (String) i.next();
            out.print("<setting name=\"" + XmlObject.escape(name) + "\" value=\"" + XmlObject.escape((String) settings.get(name)) + "\"/>\n");
        }
        out.print("</SettingsInfo>\n");
    }
}
