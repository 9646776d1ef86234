/*
 * Serves a device diagnostics page in one of two modes, chosen by request parameters. When
 * "adapterX" is present, doGet picks a statistics source by that name, refreshes it and writes it
 * as XML, or else prints any status property of that name. Otherwise it builds one HTML page from
 * "adapter". The page has a header, a fixed left link panel that points back to this same servlet,
 * and a right panel that pairs localized row labels with the value rows of a freshly updated
 * source. Labels and values are paired by array index, and getDeviceInfoWindowNames and
 * filterPortInfo keep the two in step.
 */
package cip.webdiag;

import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.http.HttpMicroServlet;
import cip.http.HttpMicroServletRequest;
import cip.http.HttpMicroServletResponse;
import cip.io.FileSystem;
import cip.io.FileWriter;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.NativeStreamingStatProperty;
import cip.props.BooleanProperty;
import cip.props.NativeConsoleLogProperty;
import cip.props.NativeCoreDumpProperty;
import cip.props.NativeDevInfoProperty;
import cip.props.NativeEthernetInfoProperty;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;
import cip.util.JarFileUtil;
import cip.xml.XmlFrameable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Only GET does work, because doPost is empty; each request builds its own statistics objects, so
 * the fields hold no per-request state.
 */
public class ServiceabilityServlet extends HttpMicroServlet {
  /**
   * The property manager is looked up once per servlet instance, and getProperty uses it for every
   * by-name lookup.
   */
  private PropertyManagerServices prop = SystemManager.getPropertyManager();
  /**
   * The same name is used for the cache file checked in doGet and for the bundled resource it is
   * copied from.
   */
  private final String LOGO_FILE_NAME = "Logo.png";
    
  /**
   * Looks up a property by name through prop; a PropertyException is logged and turned into a null
   * return, so callers must cope with null, and the instanceof checks in doGet simply fail for it.
   */
  private Property getProperty(String propName) {
    Property thePropertyToGet = null;
    
    try {
      thePropertyToGet = prop.getProperty(propName);
    } catch (PropertyException e) {
      // The message is built and traced only when the INFO level is enabled.
      if(TraceDefaults.checkLevel(Level.INFO)
      )TraceDefaults.traceInterface.info(
        getClass().getName()
        ,"?"
        ,"Failed to get property: " + propName
      );
    }
    return thePropertyToGet;
  }

  public void doGet(HttpMicroServletRequest req, HttpMicroServletResponse res) {
    // Makes sure the logo that the HTML page links as /FS/Logo.png exists in the cache filesystem
    // before any output is produced.
    String sImageFile = FileSystem.CACHE_FILESYSTEM + LOGO_FILE_NAME; //[FS]/Logo.png
    try {
      // Opening and closing the stream at once only probes whether the file exists; nothing is
      // read.
      FileInputStream file = new FileInputStream(FileSystem.getActualPath(sImageFile));
      file.close();
    }
    catch (FileNotFoundException fe) {
      // A missing file is restored from the bundled "/images/Logo.png" resource, so the copy runs
      // only on requests that find the cache file absent.
      JarFileUtil.getSingleton().copyResourceToFile(sImageFile, "/images/" + LOGO_FILE_NAME);
    }
    catch (IOException ie) {
    	// Other I/O failures, such as one on close, are only printed, and the request goes on
    	// either way.
    	ie.printStackTrace();
    }

    // "adapter" selects the HTML page and "adapterX" the XML output; when both are given, adapterX
    // wins because the XML branch is tested first.
    String option = req.getParameter("adapter");
    String sXmlMode = req.getParameter("adapterX");
    // body is written only in the HTML branch; the XML branch writes through its own writer,
    // document, taken from the same response.
    FileWriter body = res.getFileWriter();

    if (sXmlMode != null) {
      FileWriter document = res.getFileWriter();
      res.setContentType(12);
      XmlFrameable theData = null;

      // Each recognised name creates a new statistics object and calls update() before it is
      // serialized, so the output reflects values read during this request.
      if(sXmlMode.equals("device.statistics.device")) {
        NativeDevInfoProperty devInfo = new NativeDevInfoProperty();
        devInfo.update();
        theData = devInfo;
      }
      else if(sXmlMode.equals("device.statistics.ethernet")) {
        NativeEthernetInfoProperty ethernetInfo = new NativeEthernetInfoProperty();
        ethernetInfo.update();
        theData = ethernetInfo;
      }
      else if(sXmlMode.equals("device.statistics.configuration")) {
        NetConfig netConfig = new NetConfig();
        netConfig.update();
        theData = netConfig;
      }
      else if(sXmlMode.equals("device.statistics.port.access"))
      {
        // Without a PC port, theData stays null and the XML response gets no body.
        if(DeviceNetworkCapabilities.hasPCPort())
        {
          NativePortInfoProperty portInfo = new NativePortInfoProperty(4);
          portInfo.update();
          theData = portInfo;
        }
      }
      else if(sXmlMode.equals("device.statistics.port.network")) {
        // The number passed to NativePortInfoProperty selects the port: 4 for the access name and
        // 5 for the network name, the same mapping the HTML branch uses below.
        NativePortInfoProperty portInfo = new NativePortInfoProperty(5);
        portInfo.update();
        theData = portInfo;
      }
      else if(sXmlMode.equals("device.statistics.streaming.0")) {
		// Streaming names ending in .0 to .4 map directly to the stream index passed to the
		// constructor.
		NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(0);
		portInfo.update();
        theData = portInfo;
      }
      else if(sXmlMode.equals("device.statistics.streaming.1")) {
		NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(1);
		portInfo.update();
        theData = portInfo;
      }
	  else if(sXmlMode.equals("device.statistics.streaming.2")) {
	    NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(2);
	    portInfo.update();
	    theData = portInfo;
	  }
	  else if(sXmlMode.equals("device.statistics.streaming.3")) {
	    NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(3);
	    portInfo.update();
	    theData = portInfo;
	    }
	  else if(sXmlMode.equals("device.statistics.streaming.4")) {
	    NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(4);
	    portInfo.update();
	    theData = portInfo;
      }
      else {
        // Any other name is treated as a property name; only a StatusProperty is printed, so an
        // unknown or non-status name gives an empty body with the content type already set.
        Property tempProp = getProperty(sXmlMode);
        if (tempProp instanceof StatusProperty) {
          document.print(((StatusProperty)tempProp).xmlToString());
        }
      }

      // theData is null for the property fallback and for a missing PC port, so toXml is skipped
      // in those cases.
      if(theData != null) {
        theData.toXml(document);
      }

    } else {
      // HTML mode

      String userLocale = 
          ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported")).getValue()
                              ? "utf-8"
                              : ((StringProperty)StringProperty
                                  .getProperty(
                                    "device.settings.config.localization.userlocale.charset"))
                                  .getValue();

      // html collects the whole page and is printed in one call at the end; userLocale above is
      // "utf-8" when the unicode-support property is true, and otherwise the configured
      // localization charset.
      StringBuffer html = new StringBuffer("");

      // header is the page title and prefix the label column; they stay " " and null for names
      // with no row layout (status messages, alarms and unknown names), which then fall through to
      // the status-property path below.
      String header = " ";
      String[] prefix = null;
      // With no adapter parameter, the device information page is shown.
      if(option == null) {
        option = "device.statistics.device";
      }
      if(option.equals("device.statistics.device")) {
        header = PhraseTags.getPhraseText(486);
        // The label set depends on whether add-on modules are supported; see
        // getDeviceInfoWindowNames for how the count is derived.
        prefix = getDeviceInfoWindowNames(DeviceLines.supportAddOnModules());
      }
      else if(option.equals("device.statistics.configuration")) {
        header = PhraseTags.getPhraseText(356);
        prefix = new NetConfig().getPhrases();
      }
      else if((option.equals("device.statistics.port.access") && DeviceNetworkCapabilities.hasPCPort()) || option.equals("device.statistics.port.network")) {
        header = PhraseTags.getPhraseText(510);
        // Exactly 40 labels are written with gigabit support and 24 without: the gigabit-only
        // blocks add 2, 10, 2 and 2 labels, which makes 16 on top of the common 24.
        if (DeviceNetworkCapabilities.supportsGigEthernet())
             prefix = new String[40];
        else
             prefix = new String[24];
        
        // counter moves past each label, so the optional gigabit blocks shift later labels with no
        // gaps; its final value equals the array length in both cases.
        int counter = 0;

        prefix[counter++] = PhraseTags.getPhraseText(262);

        if (DeviceNetworkCapabilities.supportsGigEthernet()) {
          prefix[counter++] = PhraseTags.getPhraseText(264);
          prefix[counter++] = PhraseTags.getPhraseText(265);
        }

        prefix[counter++] = PhraseTags.getPhraseText(266);
        prefix[counter++] = PhraseTags.getPhraseText(267);
        prefix[counter++] = PhraseTags.getPhraseText(268);

        if (DeviceNetworkCapabilities.supportsGigEthernet()) {
        prefix[counter++] = PhraseTags.getPhraseText(269);
        prefix[counter++] = PhraseTags.getPhraseText(270);
        prefix[counter++] = PhraseTags.getPhraseText(271);
        prefix[counter++] = PhraseTags.getPhraseText(272);
        prefix[counter++] = PhraseTags.getPhraseText(273);
        prefix[counter++] = PhraseTags.getPhraseText(274);
        prefix[counter++] = PhraseTags.getPhraseText(275);
        prefix[counter++] = PhraseTags.getPhraseText(276);
        prefix[counter++] = PhraseTags.getPhraseText(277);
        prefix[counter++] = PhraseTags.getPhraseText(278);
        }
        
        prefix[counter++] = PhraseTags.getPhraseText(280);
        if (DeviceNetworkCapabilities.supportsGigEthernet()) {
        prefix[counter++] = PhraseTags.getPhraseText(281);
        prefix[counter++] = PhraseTags.getPhraseText(282);
        }
        
        prefix[counter++] = PhraseTags.getPhraseText(283);
        if (DeviceNetworkCapabilities.supportsGigEthernet()) {
        prefix[counter++] = PhraseTags.getPhraseText(301);
        prefix[counter++] = PhraseTags.getPhraseText(286);
        }

        prefix[counter++] = PhraseTags.getPhraseText(287);
        prefix[counter++] = PhraseTags.getPhraseText(288);
        prefix[counter++] = PhraseTags.getPhraseText(958);
        prefix[counter++] = PhraseTags.getPhraseText(957);
        prefix[counter++] = PhraseTags.getPhraseText(956);
        prefix[counter++] = PhraseTags.getPhraseText(955);
        prefix[counter++] = PhraseTags.getPhraseText(954);
        prefix[counter++] = PhraseTags.getPhraseText(953);
        prefix[counter++] = PhraseTags.getPhraseText(952);
        
        // The same four phrases are reused with "CDP " and "LLDP " prefixes to tell the two groups
        // of rows apart.
        prefix[counter++] = "CDP " + PhraseTags.getPhraseText(707); 
        prefix[counter++] = "CDP " + PhraseTags.getPhraseText(708); 
        prefix[counter++] = "CDP " + PhraseTags.getPhraseText(714);
        prefix[counter++] = "CDP " + PhraseTags.getPhraseText(709);
        
        prefix[counter++] = "LLDP " + PhraseTags.getPhraseText(707); 
        prefix[counter++] = "LLDP " + PhraseTags.getPhraseText(708); 
        prefix[counter++] = "LLDP " + PhraseTags.getPhraseText(714);
        prefix[counter++] = "LLDP " + PhraseTags.getPhraseText(709);
        
        prefix[counter++] = PhraseTags.getPhraseText(510);
        
      }
      else if(option.equals("device.statistics.ethernet")) {
          header = PhraseTags.getPhraseText(509);

          // Nine labels for the Ethernet page, paired by index with the values from
          // NativeEthernetInfoProperty.
          prefix = new String[9];
          prefix[0] = PhraseTags.getPhraseText(298);
          prefix[1] = PhraseTags.getPhraseText(287);
          prefix[2] = PhraseTags.getPhraseText(288);
          prefix[3] = PhraseTags.getPhraseText(856);
          prefix[4] = PhraseTags.getPhraseText(305);
          prefix[5] = PhraseTags.getPhraseText(267);
          prefix[6] = PhraseTags.getPhraseText(266);
          prefix[7] = PhraseTags.getPhraseText(268);
          prefix[8] = PhraseTags.getPhraseText(740);
      } else if (option.equals("device.statistics.streaming.0") ||
            option.equals("device.statistics.streaming.1") ||
	       option.equals("device.statistics.streaming.2") || 
	       option.equals("device.statistics.streaming.3") || 
	       option.equals("device.statistics.streaming.4") )
       {
        header = PhraseTags.getPhraseText(490);

        // All five streaming pages share one 31-label layout and one header.
        prefix = new String[31];
        prefix[0] = PhraseTags.getPhraseText(234);
        prefix[1] = PhraseTags.getPhraseText(235);
        prefix[2] = PhraseTags.getPhraseText(239);
        prefix[3] = PhraseTags.getPhraseText(891);
        prefix[4] = PhraseTags.getPhraseText(202);
        prefix[5] = PhraseTags.getPhraseText(242);
        prefix[6] = PhraseTags.getPhraseText(243);
        prefix[7] = PhraseTags.getPhraseText(744);
        prefix[8] = PhraseTags.getPhraseText(892);
        prefix[9] = PhraseTags.getPhraseText(893);
        prefix[10] = PhraseTags.getPhraseText(248);
        prefix[11] = PhraseTags.getPhraseText(747);
        prefix[12] = PhraseTags.getPhraseText(743);
        prefix[13] = PhraseTags.getPhraseText(894);
        prefix[14] = PhraseTags.getPhraseText(895);
        prefix[15] = PhraseTags.getPhraseText(253);
        prefix[16] = PhraseTags.getPhraseText(254);
        prefix[17] = PhraseTags.getPhraseText(848);
        prefix[18] = PhraseTags.getPhraseText(849);
        prefix[19] = PhraseTags.getPhraseText(850);
        prefix[20] = PhraseTags.getPhraseText(851);
        prefix[21] = PhraseTags.getPhraseText(852);
        prefix[22] = PhraseTags.getPhraseText(890);
        prefix[23] = PhraseTags.getPhraseText(748);
        prefix[24] = PhraseTags.getPhraseText(898);
        prefix[25] = PhraseTags.getPhraseText(886);
        prefix[26] = PhraseTags.getPhraseText(887);
        prefix[27] = PhraseTags.getPhraseText(897);
        prefix[28] = PhraseTags.getPhraseText(749);
        prefix[29] = PhraseTags.getPhraseText(888);
        prefix[30] = PhraseTags.getPhraseText(889);
     

      } else if(option.equals("device.statistics.consolelog")) {
        // The console log and core dump pages show one value cell with a blank label, because the
        // whole text goes into info[0].
        prefix = new String[1];
        header = PhraseTags.getPhraseText(790);
        prefix[0]= " ";
      } else if(option.equals("device.statistics.coredumps")) {
        prefix = new String[1];
        header = PhraseTags.getPhraseText(791);
        prefix[0]= " ";
      } else if(option.equals("device.settings.status.messages")) {
        // The status-message and alarm pages set only a header; their content comes from the
        // status-property path because info stays null.
        header = PhraseTags.getPhraseText(375);
      } else if(option.equals("device.trace.display.alarm")) {
        header = PhraseTags.getPhraseText(386);
      }

      // HTML mode sets its content type here, after the layout choice; the XML branch sets its own
      // above.
      res.setContentType(0);
      String[] info = null;

      // The model number property is joined into the banner by string concatenation, and the
      // hostname value follows it in parentheses.
      StringProperty sProp = 
         (StringProperty)getProperty(
                           "device.settings.modelnumber"
                          );

      // The head declares the charset chosen above, so localized phrases are decoded with it.
      html.append("<HTML>\n<HEAD>");
      html.append("<META http-equiv=\"Content-Type\" content=\"text/html; charset=" + userLocale + "\">");
      html.append("<TITLE>Cisco Systems, Inc.</TITLE>\n</HEAD>");

      html.append("<BODY bgcolor=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" " +
                  "alink=\"#FFFFFF\" text=\"#003031\">" +
                  "<TABLE BORDER=\"1\" WIDTH=\"100%\" HEIGHT=\"100%\" " +
                  "CELLSPACING=\"0\" CELLPADDING=\"0\" bordercolor=\"#003031\">" +
                  "<TR>\n" +
                  "<td WIDTH=\"200\" HEIGHT=\"100\" ALIGN=center><A " +
                  "HREF=\"http://www.cisco.com\"><IMG SRC=\"/FS/Logo.png\"></A>" +
                  "</TD>" +
                  "<td HEIGHT=\"50\" bgcolor=\"#003031\"><p ALIGN=center><B><font " +
                  "color=\"#FFFFFF\" size=\"6\">"
                  + header +
                  "</FONT></B><p ALIGN=center><B><font color=\"#FFFFFF\" " +
                  "size=\"4\">Cisco Unified IP Phone "
                  + sProp + " ( "
                  + ((StringProperty) getProperty("device.settings.network.hostname")).getValue()
                  + " )</FONT></FONT></B></TD>\n</TR>\n" +
                  "<TR><td WIDTH=\"200\" ALIGN=center VALIGN=top " +
                  "bgcolor=\"#003031\">" +
                  "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">");

    //==========begin the left button panel ============
    html.append("<TR>\n" +
                  "<TD><a href=\"/CGI/Java/Serviceability?adapter=" +
                  "device.statistics.device" +
                  "\">" + PhraseTags.getPhraseText(486) +
                  "</A></TD></TR>\n");
    // Each left-panel link requests this servlet again with a different adapter value, so all
    // navigation goes back through doGet.
    html.append("<TR>\n" + "<TD><a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.configuration" + "\">" + PhraseTags.getPhraseText(356) +
                    "</A></TD></TR>\n");

    html.append("<TR><TD><B><font color='#FFFFFF'>" + 
                    PhraseTags.getPhraseText(382) +
                    "</FONT></B></TD></TR>");

    html.append("<TR>\n<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.ethernet" + "\">" + 
                    PhraseTags.getPhraseText(509) + "</A></TD>\n</TR>");
    
    //if the device has a PC port, show the access port link
    if(DeviceNetworkCapabilities.hasPCPort())
    {
    // This link is shown only with a PC port, the same check that guards the access-port layout.
    html.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.port.access" + "\">"
                    + PhraseTags.getPhraseText(495)
                    + "</A></TD></TR>"
      );
    }
    html.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.port.network" + "\">"
                    + PhraseTags.getPhraseText(492)
                    + "</A></TD></TR>"
      );
    html.append("<TR><TD><B><font color='#FFFFFF'>" +
          PhraseTags.getPhraseText(489) +
          "</FONT></B></TD></TR>" +
          "<TR>\n" +
          "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
          "device.statistics.consolelog" + "\">"
          + PhraseTags.getPhraseText(790) + "</A></TD>"

          + "<TR>\n" +
          "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
          "device.statistics.coredumps" + "\">"
          + PhraseTags.getPhraseText(791) + "</A></TD>"

          + "<TR>\n" +
          "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
          "device.settings.status.messages" + "\">"
          + PhraseTags.getPhraseText(375) + "</A></TD>"

          + "</TR>\n" +
          "<TR>\n" +
          "<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
          "device.trace.display.alarm" + "\">"
          + PhraseTags.getPhraseText(386) + "</A></TD>"

          + "</TR>\n" +
          "<TR><TD><B><font color='#FFFFFF'>" + 
                    PhraseTags.getPhraseText(490) +
                    "</FONT></B></TD></TR>");
   // The stream links pass 1 to 5 to the formatted phrase, while their adapter names run from 0 to
   // 4.
   html.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.streaming.0" + "\">"
                    + PhraseTags.Streamd.toString(1)
                    + " </A></TD></TR>"
      );

   html.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.streaming.1" + "\">"
                   + PhraseTags.Streamd.toString(2)
                    + " </A></TD></TR>"
      );
   html.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.streaming.2" + "\">"
                    + PhraseTags.Streamd.toString(3)
                    + " </A></TD></TR>"
      );

    html.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.streaming.3" + "\">"
                    + PhraseTags.Streamd.toString(4)
                    + " </A></TD></TR>"
      );
       html.append("<TR><TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" +
                    "device.statistics.streaming.4" + "\">"
                   + PhraseTags.Streamd.toString(5)
                    + " </A></TD></TR>"  
        );
              
    // Closes the left link panel; the right content panel follows in the same outer table row.
    html.append("</TABLE>\n</TD>\n");

    //==========begin the right content panel ============
    html.append("<td VALIGN=top>" +
                "<DIV ALIGN=center>\n<TABLE BORDER=\"0\" CELLSPACING=\"10\" " +
                "CELLPADDING=\"0\">");

      // This second dispatch on the same option fetches the values; it must pick the same source
      // as the label branch above so that info[i] lines up with prefix[i].
      if(option.equals("device.statistics.device")) {
      NativeDevInfoProperty devInfo = new NativeDevInfoProperty();
      devInfo.update();
      info = devInfo.getValue();
    } else if (option.equals("device.statistics.ethernet")) {
      NativeEthernetInfoProperty ethernetInfo = new NativeEthernetInfoProperty();
      ethernetInfo.update();
      info = ethernetInfo.getValue();
    } else if (option.equals("device.statistics.configuration")) {
      NetConfig netConfig = new NetConfig();
      netConfig.update();
      info = netConfig.getValue();
    } else if (option.equals("device.statistics.port.access")) {
      if(DeviceNetworkCapabilities.hasPCPort())
      {
        NativePortInfoProperty portInfo = new NativePortInfoProperty(4);
        portInfo.update();
        // Port values go through filterPortInfo, sized by prefix.length, so the number of value
        // rows matches the label count chosen above.
        info = filterPortInfo(portInfo.getValue(), prefix.length);
      }
    } else if (option.equals("device.statistics.port.network")) {
    	// The network port is always shown, with no capability check, just as its label layout is.
    	NativePortInfoProperty portInfo = new NativePortInfoProperty(5);
      portInfo.update();
      info = filterPortInfo(portInfo.getValue(), prefix.length);
      }
      else if (option.equals("device.statistics.streaming.0")) {
     
              NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(0);
	       portInfo.update();
          info = portInfo.getValue();
      }  
	  else if (option.equals("device.statistics.streaming.1")) {
       	      NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(1);
	      portInfo.update();
	      info = portInfo.getValue();
      }
        else if (option.equals("device.statistics.streaming.2")) {
       	      NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(2);
	      portInfo.update();
	      info = portInfo.getValue();
             }
	   	else if (option.equals("device.statistics.streaming.3")) {
               	      NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(3);
   	    portInfo.update();
   	    info = portInfo.getValue();
                    }
	   	 else if (option.equals("device.statistics.streaming.4")) {
                       	      NativeStreamingStatProperty portInfo = new NativeStreamingStatProperty(4);
           	    portInfo.update();
           	    info = portInfo.getValue();
                            }
      else if (option.equals("device.statistics.consolelog")) {
        NativeConsoleLogProperty consoleLog = new NativeConsoleLogProperty();

        // The log object is cleared and refreshed, then rendered whole through toString() into a
        // single value cell.
        consoleLog.clear();
        consoleLog.update();
        info = new String[1];
        info[0] = consoleLog.toString();
      }  
      else if (option.equals("device.statistics.coredumps")) {
        // Core dumps follow the same clear, update and toString pattern as the console log,
        // filling one cell.
        NativeCoreDumpProperty coreDump = new NativeCoreDumpProperty();
        coreDump.clear();
        coreDump.update();
        info = new String[1];
        info[0] = coreDump.toString();
      }
      
      // right side window - status messages
      if (info == null) {
        // With no values, the option is tried as a status property name, and its messages are
        // listed one per row.
        Property tempProp1 = getProperty(option);
        if(tempProp1 instanceof StatusProperty) {

          String[] msgs = ((StatusProperty)tempProp1).getValue();

          // The message array may be only partly filled; listing stops at the first null entry, so
          // any entries after it are not shown.
          for(int i = 0; i < msgs.length; i++){
            if(msgs[i] != null){
              html.append("<TR><td width=20></TD><TD><B>"
                          + msgs[i] + "</B></TD></TR>");
            }else{
              break;
            }
          }
        }
      } else {
        // Rows stop at the shorter of the two arrays, so extra labels or values are dropped; for
        // example, 9 Ethernet labels and 12 values give 9 rows.
        for(int i = 0; i < info.length && i < prefix.length; i++) {
          html.append("<TR><TD><B> " + prefix[i] +
                      "</B></TD><td width=20></TD><TD><B>" +
                      info[i] + "</B></TD></TR>");
        }
      }

      html.append("</TABLE></DIV></TD></TR></TABLE></BODY></HTML>");
      // The finished page is written to the response in a single print.
      body.print(html.toString());
    }
    // Both modes end by setting the same status and error codes on the response.
    res.setStatus(3);
    res.setError(0);
  }
  
  /**
   * Builds the label column for the device page, sized to exactly the number of labels it writes:
   * 22 base entries, plus 2 when add-on modules exist, plus 3 when edge support is reported, which
   * gives 27 with both.
   */
  private static final String[] getDeviceInfoWindowNames(boolean addonExists) {
    // supportEdge serves both as the count of extra labels and as the flag that adds them.
    int supportEdge = DeviceNetworkCapabilities.supportsEdgeHuron() ? 3 : 0;
    
    String[] windowNames = addonExists ? new String[24 + supportEdge]: new String[22 + supportEdge];
    int index = 0;
    
    // The edge labels go first, so every later label shifts down by three to keep the value order.
    if (supportEdge > 0) {
      windowNames[index++] = PhraseTags.getPhraseText(4990);
      windowNames[index++] = PhraseTags.getPhraseText(5002);
      windowNames[index++] = PhraseTags.getPhraseText(4994);
    }
    windowNames[index++] = PhraseTags.getPhraseText(201);
    windowNames[index++] = PhraseTags.getPhraseText(202);
    windowNames[index++] = PhraseTags.getPhraseText(592);
    windowNames[index++] = PhraseTags.getPhraseText(593);
    windowNames[index++] = PhraseTags.getPhraseText(594);
    windowNames[index++] = PhraseTags.getPhraseText(476);

    if (addonExists) {
      // The two expansion module labels are numbered 1 and 2 through the formatted phrase.
      windowNames[index++] = PhraseTags.EXPANSION_MODULEd.toString(1);
      windowNames[index++] = PhraseTags.EXPANSION_MODULEd.toString(2);
    }
    
    windowNames[index++] = PhraseTags.getPhraseText(595);
    windowNames[index++] = PhraseTags.getPhraseText(596);
    windowNames[index++] = PhraseTags.getPhraseText(625);
    windowNames[index++] = PhraseTags.getPhraseText(626);
    // "UDI" is followed by four empty labels, which keep the value rows after it aligned by index
    // while showing no caption.
    windowNames[index++] = "UDI";
    windowNames[index++] = "";
    windowNames[index++] = "";
    windowNames[index++] = "";
    windowNames[index++] = "";
    windowNames[index++] = PhraseTags.getPhraseText(865);
    windowNames[index++] = PhraseTags.getPhraseText(866);
    windowNames[index++] = PhraseTags.getPhraseText(864);
    windowNames[index++] = PhraseTags.getPhraseText(1119);
    windowNames[index++] = PhraseTags.getPhraseText(1118);
    windowNames[index++] = PhraseTags.getPhraseText(1120);
    windowNames[index++] = PhraseTags.getPhraseText(1217);
    return windowNames;
  }

  /**
   * POST requests are accepted and do nothing; no body, status or error is set.
   */
  public void doPost(HttpMicroServletRequest req, HttpMicroServletResponse res) {

  }

  /**
   * Drops the port rows not supported by the MIB, unless the
   * device supports gigabit Ethernet, in which case the raw
   * rows are returned.
   *
   * @param info array of the data for display.
   * @param size size of the array.
   * @return filtered array of the data.
   */
  private String[] filterPortInfo(String[] info, int size) {
    // With gigabit support, the raw rows already match the 40-label layout, so they are returned
    // unchanged.
    if (DeviceNetworkCapabilities.supportsGigEthernet())
      return info;

    // The result is sized by the caller's label count, not by the input length.
    String[] fInfo = new String[size];

    // fi advances only for kept rows, so they are packed in order; a 40-row input keeps rows 0,
    // 3-5, 16, 19 and 22-39, 24 in all, matching the 24-label layout.
    for (int i = 0, fi = 0; i < info.length; i++) {
      if (supportedByMib(i)) {
        fInfo[fi++] = info[i];
      }
    }
    return fInfo;
  }

  /**
   * Tells whether a port info row is supported by the MIB.
   *
   * @param index row index in the port info.
   * @return  whether the row is supported by MIB or not.
   */
  private boolean supportedByMib(int index) {
    // The dropped indices 1, 2, 6-15, 17, 18, 20 and 21 are exactly the positions of the
    // gigabit-only labels in the 40-label layout, so the remaining rows pair with the labels used
    // without gigabit.
    switch (index) {
      case 1:
      case 2:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 17:
      case 18:
      case 20:
      case 21:
        return false;

      default:
        return true;
    }
  }

}
