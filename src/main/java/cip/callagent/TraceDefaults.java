/*
 * Builds the text replies for console commands about the call agent, such as lines, calls,
 * line-key features, timers, the UI windows and phone information, and handles a console dial
 * command. Each command is a Category paired with a TraceCmdListenerIF, and the listener's
 * userRequest turns the text after the command into a report. Several listeners' setLevel store
 * into one shared static level, which checkLevel compares against. The reports read live state
 * from CallAgent, LineKeyManager, the notifier, the focused application's widgets and the property
 * manager. A bad argument returns "\ncommand failed\n" or a usage text instead of a report. The UI
 * reports walk copies of the focused window's widgets, filter them by visibility and position,
 * order them by position, and strip direction marks from the text.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.INotifier;
import cip.automationSvc.Util;
import cip.callui.market.LineKeyManager;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.Component2ControlIF;
import cip.comp.ComponentApplication;
import cip.comp.FullDisplay;
import cip.comp.ListItemInterface;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ScrollBarWidget;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.Widget;
import cip.l10n.PhraseTags;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.BooleanProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.push.UriRegistry;
import cip.sessionmgr.impl.FeaturePolicyHandler;
import cip.sipcc.SipLineProperty;
import cip.snf.BLFStates;
import cip.srvc.XsiView;
import cip.sys.IUpgradeService;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.util.TimeFormat;
import cip.xsi.XsiApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * category lister for CallAgent
 */
public class TraceDefaults {

    /**
     * One trace level shared by every listener that stores into it, so the last setLevel call from
     * any of them wins; it is read only by checkLevel and starts at NOTICE until a listener sets
     * it.
     */
    private static Level level = Level.NOTICE;

    /**
     * Looked up once when the class is initialised, so every method and listener here shares the
     * same service handle.
     */
    static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);

    /**
     * Trace command interface taken from the service above and cast to ITraceCmd.
     */
    static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);

    /**
     * Trace service, also resolved once at class initialisation.
     */
    static final Service traceService = SystemManager.getService(ITrace.class);

    /**
     * Logging interface; the feature listener writes an error through it when it skips a key with
     * an empty label and feature id 0.
     */
    static final ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);

    /* --------------------------------------------------
     * Trace and show function names and descriptions
     * -------------------------------------------------- */

    /**
     * CallAgent categories. Constants defined are for match patterns and for the
     * actual strings that user would be running using the console through trace.
     */
    static final String TRACE_NAME = "cip.callagent";

    /**
     * Display name and tooltip passed with TRACE_NAME into the top-level "debug" category below.
     */
    static final String TRACE_DISPLAYNAME = "CallAgent";

    /**
     * Empty tooltip text for the top-level category.
     */
    static final String TRACE_TOOLTIP = "";

    /** category defines the user level top of this application in the console */
    static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

    /**
     * Command word for "show line", served by listener_showline, which passes its argument ("all"
     * or an instance number) to getLines.
     */
    static final String SHOWLINE = "line";

    /**
     * Registers "show line" under the same trace name as the other call agent commands, with empty
     * help text.
     */
    static final Category category_showline = new Category(TRACE_NAME, "show", SHOWLINE, "", "", "");

    /**
     * The two line-filter categories use this trace name instead of TRACE_NAME, so they register
     * apart from the rest of the call agent commands.
     */
    static final String TRACE_NAME_FILTER = "auto.ShowLineFilters";

    /**
     * Command words for "show line filters all"; the matching help string follows.
     */
    static final String SHOWLINEFILTERSALL = "line filters all";

    /**
     * Help text shown for the filters-all command; it is passed twice into the category
     * constructor.
     */
    static final String TRACE_HELP_FILTERS_ALL = "show line filters all";
    
    /**
     * Command words for "show line filter <index>"; its listener answers that the command is not
     * supported, whatever the index.
     */
    static final String SHOWLINEFILTERINDEX = "line filter";

    static final String TRACE_HELP_FILTER_INDEX = "show line filter <index>";
    
    
    /**
     * Category for the single-filter command; both help slots carry the same usage string.
     */
    static final Category category_showlinefilter = new Category(TRACE_NAME_FILTER,
    		"show", SHOWLINEFILTERINDEX, TRACE_HELP_FILTER_INDEX,
    		TRACE_HELP_FILTER_INDEX, "");
    
    /**
     * Category for the all-filters command; like the single-filter one, its listener only replies
     * that the command is not supported.
     */
    static final Category category_showlinefiltersall = new Category(TRACE_NAME_FILTER,
    		"show", SHOWLINEFILTERSALL, TRACE_HELP_FILTERS_ALL,
    		TRACE_HELP_FILTERS_ALL, "");
    
    /**
     * "show call" takes "summary" or "detail" followed by "line <n>", "active" or "all"; the text
     * is parsed in getCalls.
     */
    static final String SHOWCALL = "call";
    
    static final Category category_showcall = new Category(TRACE_NAME, "show", SHOWCALL, "", "", "");

    /**
     * "show feature" takes "all" or a line-key instance number and is answered by
     * listener_showfeature.
     */
    static final String SHOWFEATURE = "feature";

    static final Category category_showfeature = new Category(TRACE_NAME, "show", SHOWFEATURE, "", "", "");
    
    /**
     * "show timer" ignores its argument and dumps the timer manager through getTimers.
     */
    static final String SHOWTIMER = "timer";

    static final Category category_showtimer = new Category(TRACE_NAME, "show", SHOWTIMER, "", "", "");

    /**
     * The help string is built once when the class loads: with URI dialing it reads "dial dn
     * <number/SIP URI> [line number]", otherwise "dial dn <number> [line number]", and it does not
     * change if the capability changes later.
     */
    static final Category category_dial = new Category(TRACE_NAME, "dial", "dn", "dial dn "
                                                                                + (DeviceNetworkCapabilities.supportURIDialing() ? "<number/SIP URI>" : "<number>") 
                                                                                + " [line number]", "", "");


    /* --------------------------------------------------
     * TraceCmdListenerIF implementation for trace and show functions
     * -------------------------------------------------- */

    static TraceCmdListenerIF listener_showtimer = new TraceCmdListenerIF() {
	   // Stores the level into the shared static field.
	   public void setLevel(Level level) { TraceDefaults.level = level; }
	   // The request text is ignored; every call returns the current timer dump.
	   public String userRequest(String request) { return getTimers(); }
    };

    /*
     * Characters stripped from displayed text. The text filters below also drop
     * the U+202A..U+202C direction formatting marks (LTR, RTL, POP).
     */
    private static final char BYTE_ORDER = '\ufeff';

    /**
     * The noncharacter U+FFFF is stripped together with BYTE_ORDER wherever displayed text is
     * copied into a report.
     */
    private static final char FFFF = '\uffff';

    /**
     * Listener that ignores level changes and returns null for any request.
     */
    static TraceCmdListenerIF defaultListener = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String request) {
            return null;
        }
    };

    /**
     * listener that only tracks the trace level
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        // Only updates the shared level; userRequest below always answers null.
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return null;
        }
    };

    /**
     * Forwards the argument ("all" or a line index) to getLines and stores level changes in the
     * shared field.
     */
    static TraceCmdListenerIF listener_showline = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        // getLines calls equals on the request, so the request is expected to be non-null.
        public String userRequest(String request) {
            return getLines(request);
        }
    };

    /**
     * Parses "dial dn <digits> [line]" input: the first token is the number, and the optional
     * second token picks a line instance. For example "5551234   2" gives digits "5551234" and
     * line "2", which runs the URI "DialLine:2:5551234"; "5551234" alone runs "Dial:5551234".
     */
    static TraceCmdListenerIF listener_dial = new TraceCmdListenerIF() {
    	   public void setLevel(Level level) { TraceDefaults.level = level; }
    	   public String userRequest(String request)
    	   {
        	   // An empty string is the success reply, so a dial that goes through prints nothing
        	   // on the console.
        	   String successmessage = "";
        	   String errormessage = "\ncommand failed\n";
               // Leading and trailing spaces are removed first, so a request made only of spaces
               // ends as "" and fails at once.
               String req = request.trim();
               if (req == null || req.equals(""))
                    return errormessage;

               try
               {
            	   // When the device lacks URI dialing, any input containing "@" fails before
            	   // parsing.
            	   if (!DeviceNetworkCapabilities.supportURIDialing() && req.indexOf("@") > -1){
            		   return errormessage;
            	   }
                   // initialize the instance line number as null
                   String  instancenumber = null;
                   // With no space in the input, the whole trimmed request is the number and no
                   // line is chosen.
                   String digits = req;
                   
        		   // Splits at the first space: the part before it is the number and the rest may
        		   // name a line.
        		   if (req.indexOf(" ") > -1 )
                   {
                       digits = req.substring(0, req.indexOf(" "));
                       String liens = req.substring(req.indexOf(" "));
                       
                      
                       // Skips the run of spaces between the number and the line, so "123    4"
                       // still yields line "4".
                       while( liens.startsWith(" ")){
                    	   liens = liens.substring(1);
                       }
                       
                       // Only the first token after the number is used; in "123 4 extra" the line
                       // is "4" and "extra" is dropped.
                       if ( liens.indexOf(" ") > -1){
                    	   instancenumber = liens.substring(0, liens.indexOf(" "));
                       }else{
                    	   instancenumber = liens;
                       }
                       
                   }
        		   
        		   // validDN accepts only digits, '*', '#' and '+', up to 50 characters, so
        		   // anything else ends here with the error reply.
        		   if ( !validDN(digits)){
        			   return errormessage;
        		   }
        		   
        		   //get the instance line number
        		   if (instancenumber != null){
            		   // A line token that is not an integer throws NumberFormatException, which
            		   // the catch below turns into the error reply.
            		   int instancel = Integer.parseInt(instancenumber);
            		   // A dial the call agent refuses (the line unregistered or full) fails.
            		   if (!CallAgent.getInstance().isDialingAllowed(instancel)){
            			   return errormessage;
            		   }
            		   // The chosen line and the digits are joined with ':' into a URI that
            		   // UriRegistry executes.
            		   UriRegistry.executeUri("DialLine:"+instancel +":" + digits);
            		   return successmessage;
            	   }else{
            		   // With no line given, the call agent's general dialing check decides, and
            		   // the plain "Dial:" URI lets the call agent pick the line.
            		   if (!CallAgent.getInstance().isDialingAllowed()){
            			   return errormessage;
            		   }
            		   UriRegistry.executeUri("Dial:"+digits);
            		   return successmessage;
            	   }                                               
               }
               catch (Exception e)
               {
               }
               // Reached only when an exception was caught above; the exception is dropped and the
               // generic failure text is returned.
               return errormessage;
           }
    	 };

    /**
     * Passes the whole argument, for example "summary active", to getCalls.
     */
    static TraceCmdListenerIF listener_showcall = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return getCalls(request);
        }
    };

    /**
     * Lists the programmable line-key features from LineKeyManager as Inst, Type, Label, State and
     * Feature columns, for all keys or for one instance.
     */
    static TraceCmdListenerIF listener_showfeature = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        // Maps the featureID taken from a programmable line key's SipLineProperty to the short
        // name shown in the Feature column; any id not listed gives a single space.
        private String getPLKFeatureName(int featureid) {
            switch (featureid)
            {
                case 1:
                    return "REDIAL";
                case 3:
                    return "HOLD";
                case 4:
                    return "TRANSFER";
                case 5:
                    return "CFWDALL";
                case 104:
                    return "CME_CONF";
                case 125:
                    return "CONF";
                case 126:
                    return "PARK";
                case 127:
                    return "PICKUP";
                case 128:
                    return "GPICKUP";
                case 137:
                    return "NEWCALL";
                case 138:
                    return "ENDCALL";
                case 123:
                    return "MEETME";
                case 132:
                    return "RMVLAST";
                case 133:
                    return "QRT";
                case 135:
                    return "OPICKUP";
                case 27:
                    return "MCID";
                case 131:
                    return "CONFLIST";
                case 129:
                    return "MOBILITY";
                case 134:
                    return "CALLBACK";
                case 139:
                    return "HLOG";
                case 143:
                    return "QSTATUS";
                default:
                    return " ";
            }
        }

        // With "all", every recognised key gets one row. With an instance number, the header plus
        // that key's row is returned as soon as it is found, without a trailing newline. Any other
        // request, or a number that matches no key, returns the usage text.
        public String userRequest(String request) {
            // Each entry is a Feature whose concrete type decides which branch formats the row.
            Vector linefeatureList = LineKeyManager.getInstance().getLineKey2FeatureList();
            StringBuffer sb = new StringBuffer("");
            sb.append("\n");
            sb.append("Inst Type  Label                            State     Feature");
            sb.append("\n");

            // A null list skips the loop: "all" then returns only the header, and any other
            // request gets usage text with the range "[1-0]".
            if (linefeatureList != null)
            {
                for (int i = 0; i < linefeatureList.size(); i++)
                {
                    Feature feature = (Feature) linefeatureList.elementAt(i);
                    if (feature != null)
                    {
                        // The instanceof tests run in order: DynamicFeature, SpeedDialFeature and
                        // UriFeature are checked on the entry itself, and only then is the entry's
                        // data object tested for LineFeature.
                        if (feature instanceof DynamicFeature)
                        {
                            DynamicFeature dfeature = (DynamicFeature) feature;
                            // Skips keys that are neither requested by number nor covered by
                            // "all"; a skipped key adds no newline either.
                            if (!request.equals("all") && !request.equals("" + dfeature.getInstance()))
                                continue;

                            // an empty label with feature id 0 is a PLK in SRST mode
                            if (dfeature.getLabel().equals("") && dfeature.getFeatureId() == 0)
                            {
                                traceInterface.error(this.getClass().getName(), "?",
                                    "The key is a PLK in SRST mode, ignore it.");
                                continue;
                            }
                            // The instance number fills a column five characters wide, under the
                            // header's "Inst ".
                            sb.append(Util.formatStringByLengthSpaces("" + dfeature.getInstance(), 5));
                            // The type column is "PLK   " for programmable line keys and "DFEAT "
                            // for every other dynamic feature; both are six characters.
                            if (dfeature.getFeatureId() == DynamicFeature.PROGRAMMABLE_LINE_KEY.intValue())
                                sb.append("PLK   ");
                            else
                                sb.append("DFEAT ");

                            sb.append(Util.formatStringByLengthSpaces(dfeature.getLabel(), 33));
                            
                            // The state column depends on the feature id: directed call park shows
                            // IDLE or INUSE, while the branches below map the BLF, privacy,
                            // stimulus and do-not-disturb states.
                            if (dfeature.getFeatureId() == DynamicFeature.DIRECTED_CALL_PARK.intValue())
                            {
                                if (dfeature.getState() == DirectedCallParkStates.IDLE.getId())
                                    sb.append(Util.formatStringByLengthSpaces("IDLE", 10));
                                else
                                    sb.append(Util.formatStringByLengthSpaces("INUSE", 10));

                                sb.append("DCP");
                            }
                            else if (dfeature.getFeatureId() == DynamicFeature.BUSY_LAMP_FIELD.intValue())
                            {
                                // A busy-lamp state outside the four checked values prints UNKNOWN
                                // rather than being left blank.
                                if (dfeature.getState() == BLFStates.IDLE.getId())
                                    sb.append(Util.formatStringByLengthSpaces("IDLE", 10));
                                else if (dfeature.getState() == BLFStates.IN_USE.getId())
                                    sb.append(Util.formatStringByLengthSpaces("INUSE", 10));
                                else if (dfeature.getState() == BLFStates.DND.getId())
                                    sb.append(Util.formatStringByLengthSpaces("DND", 10));
                                else if (dfeature.getState() == BLFStates.ALERTING.getId())
                                    sb.append(Util.formatStringByLengthSpaces("ALERTING", 10));
                                else
                                    sb.append(Util.formatStringByLengthSpaces("UNKNOWN", 10));

                                sb.append("BLF_SD");
                            }
                            else if (dfeature.getFeatureId() == DynamicFeature.PRIVACY.intValue())
                            {
                                if (dfeature.getState() == DynamicFeature.STATE_ON.getId())
                                    sb.append(Util.formatStringByLengthSpaces("ON", 10));
                                else
                                    sb.append(Util.formatStringByLengthSpaces("OFF", 10));

                                sb.append("PRIVACY");
                            }
                            else if (dfeature.getFeatureId() == DynamicFeature.GENERIC_STIMULUS.intValue())
                            {
                                if (dfeature.getState() == DynamicFeature.STATE_ON_CUSTOM_LAMP.getId())
                                {
                                    sb.append(Util.formatStringByLengthSpaces("ON", 10));
                                }
                                else if (dfeature.getState() == DynamicFeature.STATE_OFF_CUSTOM_LAMP.getId())
                                {
                                    sb.append(Util.formatStringByLengthSpaces("OFF", 10));
                                }
                                else
                                {
                                    sb.append(Util.formatStringByLengthSpaces("DEFAULT", 10));
                                }

                                sb.append("STM");
                            }
                            else if (dfeature.getFeatureId() == DynamicFeature.HUNT_GROUP.intValue())
                            {
                                // Hunt-group keys get "-" as their state and no name in the
                                // Feature column.
                                sb.append(Util.formatStringByLengthSpaces("-", 10));
                            }
                            else if (dfeature.getFeatureId() == DynamicFeature.PROGRAMMABLE_LINE_KEY.intValue())
                            {
                                // For a programmable line key, the Feature column comes from the
                                // SIP line property of the same instance, not from the dynamic
                                // feature's own id.
                                int ftype = (SipLineProperty.getInstance(dfeature.getInstance())).featureID;
                                if (dfeature.getState() == DynamicFeature.STATE_ON.getId())
                                {
                                    sb.append(Util.formatStringByLengthSpaces("ON", 10));
                                }
                                else
                                {
                                    sb.append(Util.formatStringByLengthSpaces("OFF", 10));
                                }
                                sb.append(getPLKFeatureName(ftype));
                            }
                            else if (dfeature.getFeatureId() == DynamicFeature.DO_NOT_DISTURB.intValue())
                            {
                                if (dfeature.getState() == DynamicFeature.STATE_ON.getId())
                                    sb.append(Util.formatStringByLengthSpaces("ON", 10));
                                else
                                    sb.append(Util.formatStringByLengthSpaces("OFF", 10));

                                sb.append("DND");
                            }

                            // When a single instance was asked for, the reply ends here with the
                            // header and this one row.
                            if (request.equals("" + dfeature.getInstance()))
                                return sb.toString();
                        }
                        else if (feature instanceof SpeedDialFeature)
                        {
                            // Speed dials show their destination address in the label column and
                            // "-" as their state.
                            SpeedDialFeature sfeature = (SpeedDialFeature) feature;
                            if (!request.equals("all") && !request.equals("" + sfeature.getInstance()))
                                continue;

                            sb.append(Util.formatStringByLengthSpaces("" + sfeature.getInstance(), 5));
                            sb.append("SPEED ");
                            sb.append(Util.formatStringByLengthSpaces(sfeature.getDestinationAddress(), 33));
                            sb.append("-");

                            if (request.equals("" + sfeature.getInstance()))
                                return sb.toString();
                        }
                        else if (feature instanceof UriFeature)
                        {
                            // Service URL keys show their label and "-" as their state.
                            UriFeature ufeature = (UriFeature) feature;
                            if (!request.equals("all") && !request.equals("" + ufeature.getInstance()))
                                continue;

                            sb.append(Util.formatStringByLengthSpaces("" + ufeature.getInstance(), 5));
                            sb.append("SURL  ");
                            sb.append(Util.formatStringByLengthSpaces(ufeature.getLabel(), 33));
                            sb.append("-");

                            if (request.equals("" + ufeature.getInstance()))
                                return sb.toString();
                        }
                        else if (feature.getData() != null && feature.getData() instanceof LineFeature)
                        {
                            // Line entries keep their LineFeature in the Feature's data object
                            // rather than being a subtype of it.
                            LineFeature lfeature = (LineFeature) feature.getData();

                            if (!request.equals("all") && !request.equals("" + lfeature.getInstance()))
                                continue;

                            sb.append(Util.formatStringByLengthSpaces("" + lfeature.getInstance(), 5));

                            // line type 2 is an intercom line
                            if (lfeature.getLineType() == 2)
                            {
                                sb.append("ICOMM ");
                            } else {
                                sb.append("LINE  ");
                            }

                            // A line with an empty label shows its directory number instead.
                            if (lfeature.getLabel().equals(""))
                                sb.append(Util.formatStringByLengthSpaces(lfeature.getDn(), 33));
                            else
                                sb.append(Util.formatStringByLengthSpaces(lfeature.getLabel(), 33));

                            // The INACTIVE call-control state prints as ONHOOK; every other state
                            // prints its own name in a 12-character column.
                            if (CallControlState.getState(lfeature.getState()).equals(CallControlState.INACTIVE))
                                sb.append(Util.formatStringByLengthSpaces("ONHOOK", 12));
                            else
                                sb.append(Util.formatStringByLengthSpaces(CallControlState.getState(lfeature.getState()).toString(), 12));

                            if (request.equals("" + lfeature.getInstance()))
                                return sb.toString();
                        }
                        // Each non-null entry that reaches this point ends its row here, so in
                        // "all" mode an entry of an unrecognised type leaves an empty line.
                        sb.append("\n");
                    }
                }
            }
            // Any request other than "all" that did not return early gets usage text; with 12
            // entries the range reads "[1-12]".
            if (!request.equals("all"))
                return "all - for all line feature \n[1-" + (linefeatureList == null ? 0 : linefeatureList.size()) + "]" + " - for specified line feature";

            return sb.toString();
        }
    };

    /* -show ui */
    static final String SHOWUIWINDOWALL = "ui window all";

    /**
     * The "show ui window ..." commands: "all" lists the windows, "in-focus" and "detail" both
     * give the PRequest report, and "expanded" gives ExRequest.
     */
    static final Category category_showuiwindow = new Category(TRACE_NAME, "show", SHOWUIWINDOWALL, "", "", "");

    static final String SHOWUIWINDOWFOCUS = "ui window in-focus";

    static final Category category_showuiwindowfocus = new Category(TRACE_NAME, "show", SHOWUIWINDOWFOCUS, "", "", "");

    static final String SHOWUIWINDOWDETAIL = "ui window detail";

    static final Category category_showuiwindowdetail = new Category(TRACE_NAME, "show", SHOWUIWINDOWDETAIL, "", "", "");

    static final String SHOWUIWINDOWEXPANDED = "ui window expanded";

    static final Category category_showuiwindowexpanded = new Category(TRACE_NAME, "show", SHOWUIWINDOWEXPANDED, "", "", "");

    static final String SHOWUITOAST = "ui window toast";

    static final Category category_showuitoast = new Category(TRACE_NAME, "show", SHOWUITOAST, "", "", "");

    static final String SHOWUIHEADER = "ui header";

    static final Category category_showuiheader = new Category(TRACE_NAME, "show", SHOWUIHEADER, "", "", "");

    /**
     * Ignores level changes; the argument is not used, and getUiWindow lists alert, application
     * and toast rows.
     */
    static TraceCmdListenerIF listener_showuiwindow = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String request) {
            return getUiWindow();
        }
    };

    /**
     * The in-focus and detail commands both call PRequest, so they give the same output.
     */
    static TraceCmdListenerIF listener_showwindowfocus = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return PRequest();
        }
    };

    /**
     * Same report as the in-focus listener above.
     */
    static TraceCmdListenerIF listener_showwindowdetail = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return PRequest();
        }
    };

    /**
     * Expanded view: one block per visible text widget, row by row, from ExRequest.
     */
    static TraceCmdListenerIF listener_showwindowexpanded = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return ExRequest();
        }
    };

    /* -show phone-information */

    static final String ACCESSORY_CLASS_VIDEO = "Video";

    /**
     * Labels for the upgrade line of the phone information report; getPhoneInfo picks one from the
     * upgrade service status.
     */
    static final String LAST_UPGRADE = "Last Upgrade";

    static final String UPGRADE_IN_PROGRESS = "Upgrade In Progress";

    static final String UPGRADE_FAILED = "Upgrade Failed";

    static final String SHOWPHONEINFO = "phone-information";

    /**
     * "show phone-information" ignores its argument and returns getPhoneInfo.
     */
    static final Category category_showphinfo = new Category(TRACE_NAME, "show", SHOWPHONEINFO, "", "", "");

    /**
     * Ignores level changes and returns the phone information report for any request.
     */
    static TraceCmdListenerIF listener_showphoneinfo = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String request) {
            return getPhoneInfo();
        }
    };

    /**
     * Returns the header text of the focused window through getUiHeader; level changes are
     * ignored.
     */
    static TraceCmdListenerIF listener_showuiheader = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String request) {
            return getUiHeader();
        }
    };

    /**
     * Reports the toast currently shown: its surface rectangle as x/y/width/height, title, a fixed
     * "N/A" icon, its numeric type, and its content lines with byte-order, U+FFFF and direction
     * marks removed.
     */
    static TraceCmdListenerIF listener_showuitoast = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String request) { 
        	StringBuffer sb;
        	
        	String eol="\n";
        	
        	// The notifier is looked up on every request, not cached.
        	INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        	
        	sb = new StringBuffer("");
        	  
            // With no toast on screen, the reply is just "No Active Toast Displayed".
            if (notifier.isToastOn())
            {
            	int id=0;
            	String title = null;
                int type;
                String content[];
            
            	// The type is printed as the raw int the notifier returns.
            	type=notifier.getToastType();
            	sb.append(eol+"subwindow-"+id+"\t" + 
                 		Skin.WINDOW_TOAST.getSurface().getRect().getX() + "/" +
     	 	            Skin.WINDOW_TOAST.getSurface().getRect().getY() + "/" +
     	 	            Skin.WINDOW_TOAST.getSurface().getRect().getWidth() + "/" +
     	 	            Skin.WINDOW_TOAST.getSurface().getRect().getHeight() + eol);
            	id++;
                
                // The title is appended as returned; a null title prints as "null" through string
                // concatenation.
                title=notifier.getToastTitle();
                sb.append("Title"+" : "+title+eol);  
                
                // The icon field is always "N/A".
                sb.append("Icon"+" : "+"N/A" +eol);       
                
                sb.append("Type"+" : "+type+eol);
                
                sb.append("Text" + " : ");
                content=notifier.getToastContent();
                
                  // Each content string becomes one output line.
                  for(int j = 0; j <content.length; j++)
          	         {
          	        	// A null content entry copies no characters but still gets its line break
          	        	// from the outer loop.
          	        	for (int i = 0; content[j]!=null && i < content[j].length(); i++)
                        {                
                             if (content[j].charAt(i) != BYTE_ORDER && content[j].charAt(i) != FFFF && content[j].charAt(i) != '\u202A'&& content[j].charAt(i) != '\u202B' &&content[j].charAt(i) != '\u202C')
                             {
                                 sb.append(content[j].charAt(i));
                             }
                        }            
   		               sb.append(eol);
          	         }
            }
            else 
            {
            	// The alternative when no toast is on screen.
            	sb.append("No Active Toast Displayed");  
            }
            
            // trim drops the leading newline and the final line break, so the reply starts with
            // "subwindow-0".
            return sb.toString().trim();
          
        }
    };

    /**
     * Answers "This command is not supported" after a newline for any argument; level changes are
     * ignored.
     */
    public static TraceCmdListenerIF listener_showlinefilter = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String r) {
            StringBuffer sb = new StringBuffer("\n");
            sb.append("This command is not supported"); 
            return sb.toString();
        }
    };
    
    /**
     * Same fixed reply as the single-filter listener.
     */
    public static TraceCmdListenerIF listener_showlinefiltersall= new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String r) {
            StringBuffer sb = new StringBuffer("\n");
            sb.append("This command is not supported"); 
            return sb.toString();
        }
    };
    
    public static String getTimers()
    {
    	// The timer manager's printTimers result is turned into a string for the console.
    	return SystemManager.getTimerManager().printTimers().toString();
    }
    
    /**
     * Private constructor: the class only holds static state and static helpers.
     */
    private TraceDefaults() {
    } 

    /* --------------------------------------------------
     * Helper functions
     * -------------------------------------------------- */
    
    static boolean decide(String line)
    {
    	// Every line is accepted; the argument is not examined.
    	return true;
    }
    
    /**
     * true if l is at or above the current trace level.
     */
    static boolean checkLevel(Level l)
    {
        // Compares the given level with the shared level set through the listeners; with the
        // default NOTICE, isGreaterOrEqual decides whether l passes.
        return l.isGreaterOrEqual(level);
    }



    /* --------------------------------------------------
     * Details functions
     * -------------------------------------------------- */

    /**
     * line information
     * 
     * @param r
     *            line instance or 'all'
     * @return summary for all lines or details for one line
     */
    public static String getLines(String r)
    {
          
        // Lines are taken in array order, and position i is reported as instance i + 1.
        LineInfoIF[] lis = CallAgent.getInstance().getAllLines();
        
        StringBuffer sb = new StringBuffer("");
        sb.append("\n");
        
        // "all" gives a table with one row per line; any other argument must be an instance number
        // and gives the details of that line.
        if (r.equals("all"))
        {
            sb.append("Inst DirectoryNumber           State       MWI CFwdAll Calls Active ");
            sb.append("\n");
            
            // Each row holds Inst, DirectoryNumber, State, MWI, CFwdAll, Calls and Active, padded
            // to the header's column widths.
            for (int i = 0; i < lis.length; i++)
            {
                sb.append(Util.formatStringByLengthSpaces("" + (i + 1), 5));
                // The directory number column is 26 characters wide, matching "DirectoryNumber
                // " in the header.
                sb.append(Util.formatStringByLengthSpaces(lis[i].getLineFeature().getDn(), 26));
                
                // INACTIVE is shown as ONHOOK, as in the feature report.
                if (CallControlState.getState(lis[i].getLineFeature().getState()).equals(CallControlState.INACTIVE))
                    sb.append(Util.formatStringByLengthSpaces("ONHOOK", 12));
                else
                    sb.append(Util.formatStringByLengthSpaces(CallControlState.getState(lis[i].getLineFeature().getState()).toString(), 12));
                
                // MWI
                // On => message count
                MessageProperty mwip = MessageProperty.getInstance((i + 1));
                // With message waiting active the MWI column holds the message count; otherwise it
                // holds "no".
                if (mwip.getMessageFeature().getState() == MessageFeature.STATE_ACTIVE.getId())
                    sb.append(Util.formatStringByLengthSpaces("" + mwip.getMessageFeature().getMessageCount(), 4));
                else
                    sb.append(Util.formatStringByLengthSpaces("no", 4));
                
                // CFwdAll
                // on => cfwdall number
                if(ForwardProperty.getInstance((i + 1)).getForwardAllNumber().equals("")){
                    sb.append(Util.formatStringByLengthSpaces("no", 8));
                }else{
                    sb.append(Util.formatStringByLengthSpaces( ForwardProperty.getInstance((i + 1)).getForwardAllNumber(), 8));
                }
                
                // Counts only the calls whose handle info element 2 equals this line's instance;
                // the call reports print that same element as the call's Line.
                int count = 0;
                CallInfoIF[] ciiList = lis[i].getAllCalls();
                for(int j = 0; j < ciiList.length; j++)
                {  
                    // For the line at index 0, only calls whose element 2 is 1 are counted.
                    if(ciiList[j].getCallHandleInfo()[2] == i + 1)
                    {
                        count++;
                    }
                }
                //calls
                sb.append(Util.formatStringByLengthSpaces("" + count, 6));
                
                // Active
                if (lis[i].amIActive())
                    sb.append(Util.formatStringByLengthSpaces("yes", 7));
                else
                    sb.append(Util.formatStringByLengthSpaces("no", 7));
                
                // One row per line; the table ends with a newline.
                sb.append("\n");
            }
        }
        else
        {
            // filter 
            int index;
            try {
                // A non-numeric argument such as "abc" fails before any line is read.
                index = Integer.valueOf(r).intValue();
            } catch (NumberFormatException nfe) {
                return "\ncommand failed\n";
            }
            // Accepts 1 to the number of lines: with 4 lines, "0" and "5" fail and "4" reports the
            // last line. The Instance row then echoes the argument as typed.
            if (index < 1 || index > lis.length)
                return "\ncommand failed\n";
            // Instance
            sb.append("Instance        : " + r);
            sb.append("\n");
            
            // DirectoryNumber
            sb.append("DirectoryNumber : " + lis[index - 1].getLineFeature().getDn());
            sb.append("\n");
            
            // LineTextLabel
            sb.append("LineTextLabel   : " + lis[index - 1].getLineFeature().getLabel());
            sb.append("\n");
            
            // State
            sb.append("State           : " + CallControlState.getState(lis[index - 1].getLineFeature().getState()).toString());
            sb.append("\n");
            
            // Active
            sb.append("Active          : "
                + ((lis[index - 1].amIActive()) ? "yes" : "no"));
            sb.append("\n");
            
            // MWI
            // On => message count
            MessageProperty mwip = MessageProperty.getInstance(index);
            // MWI shows the message count when active and "no" otherwise, as in the table.
            if (mwip.getMessageFeature().getState() == MessageFeature.STATE_ACTIVE.getId())
                sb.append("MWI             : "
                    + mwip.getMessageFeature().getMessageCount());
            else
                sb.append("MWI             : no");

            sb.append("\n");
           
            // CFwdAll
            // on => cfwdall number
            sb.append("CFwdAll         : "
                + ((ForwardProperty.getInstance(index).getForwardAllNumber().equals("")) ? "no"
                    : ForwardProperty.getInstance(index).getForwardAllNumber()));
            sb.append("\n");
            
            // Same per-line call count as the table, matched against the requested index.
            int count = 0;
            CallInfoIF[] ciiList = lis[index - 1].getAllCalls();
            for(int j = 0; j < ciiList.length; j++)
            {  
                if(ciiList[j].getCallHandleInfo()[2] == index)
                {
                    count++;
                }
            }
            //calls
            sb.append("Calls           : " + count);
            sb.append("\n");
        }
        return sb.toString();
    }
    
    /**
     * A call is active unless its state is INACTIVE, LOCALHOLD, RINGIN, HOLDREVERTED, REMOTEINUSE
     * or REMOTEHOLD; so a ringing or held call is excluded from the "active" reports.
     */
    private static boolean isActiveCall(CallControlState callstate)
    {
        // Any state not named in this test, including ones added to CallControlState later, counts
        // as active.
        if(callstate != CallControlState.INACTIVE && callstate != CallControlState.LOCALHOLD && callstate != CallControlState.RINGIN 
                && callstate != CallControlState.HOLDREVERTED && callstate != CallControlState.REMOTEINUSE && callstate != CallControlState.REMOTEHOLD)
        {
            return true;
        }
        return false;
    }

    /**
     * call information
     * 
     * @param r
     *            "summary" or "detail" followed by "line <n>", "active" or "all"
     * @return summary or details for the selected calls
     */
    public static String getCalls(String r)
    {
        // Every report starts with a newline, and each branch appends to this buffer.
        StringBuffer sb = new StringBuffer("\n");
        
        // Calls come sorted by reference, and the Id shown is the call's position in this array
        // plus 1, not a value stored with the call.
        CallInfoIF[] cis = CallAgent.getInstance().getAllCallsOnAllLinesSortByRef();
        
        String filter = r.substring(r.indexOf(" ") + 1);
              
        // Lines are read only for the "[1-n]" range in the usage texts.
        LineInfoIF[] lis = CallAgent.getInstance().getAllLines();
        
        // Summary gives one table row per selected call; detail gives a block of labelled fields
        // per call.
        if(r.startsWith("summary"))
        {
            // "line " needs the trailing space, so "summary line" with no number falls through to
            // the usage text.
            if(filter.startsWith("line "))
            {
                int line = 0;
                // Drops the word "line" and keeps " 2"; the trim below removes the space before
                // parsing.
                String lineid = filter.substring(4);
                try{
                    // A non-numeric line such as "summary line x" returns "\ncommand failed\n".
                    line = Integer.valueOf(lineid.trim()).intValue();
                }
                catch (NumberFormatException nfe)
                {
                    return "\ncommand failed\n";
                }
                                
                sb.append("\n");
                sb.append("Id  Line Duration CallState       VideoState   Type  Ref    Callerid");
                sb.append("\n");
                
                for(int i = 0; i < cis.length; i++)
                {                    
                    if(line <= 0 || line ==  cis[i].getCallHandleInfo()[2])
                    {
                        sb.append(Util.formatStringByLengthSpaces("" + (i + 1), 4));
                        sb.append(Util.formatStringByLengthSpaces(""
                            + cis[i].getCallHandleInfo()[2], 5)); // line
                        // Duration is cut to whole seconds before formatting: 65432 ms becomes
                        // 65000 ms.
                        sb.append(Util.formatStringByLengthSpaces( 
                        		TimeFormat.formatDurationString2((cis[i].getCallFeature().getCallDuration().getDuration()/1000)*1000, false) , 9));
                        // Call state goes in a 16-character column; the video state column after
                        // it always reads NONE.
                        sb.append(Util.formatStringByLengthSpaces(cis[i].getCallState().toString(), 16)); // CallState
                        sb.append(Util.formatStringByLengthSpaces("NONE", 12)); // videostate
                        
                        // for type
                        if (cis[i].getCallFeature().getCallType().equals(CallType.INBOUND))
                        {
                            // Type letters: i inbound, o outbound, f forward, u unknown; the four
                            // tests are independent, and each adds one 5-character cell.
                            sb.append(Util.formatStringByLengthSpaces("i", 5)); // inbound
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.OUTBOUND))
                        {
                            sb.append(Util.formatStringByLengthSpaces("o", 5)); // outbound
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.FORWARD))
                        {
                            sb.append(Util.formatStringByLengthSpaces("f", 5)); // forward
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.UNKNOWN))
                        {
                            sb.append(Util.formatStringByLengthSpaces("u", 5)); // unknown
                        }
                        
                        // Ref: low 16 bits of the call handle
                        sb.append(Util.formatStringByLengthSpaces(""
                            + (cis[i].getCallHandle().getValue() & 0xffff), 5)); // ref
                        
                        // number
                        if (cis[i].getCallFeature().getCallType().equals(CallType.INBOUND)
                            || cis[i].getCallFeature().getCallType().equals(CallType.FORWARD))
                        {
                            // Inbound and forwarded calls show the calling party, outbound calls
                            // the called party, and an unknown type shows no party.
                            sb.append(cis[i].getCallFeature().getCallingParty().partyName + " ");
                            sb.append(cis[i].getCallFeature().getCallingParty().partyNumber);
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.OUTBOUND))
                        {
                            sb.append(cis[i].getCallFeature().getCalledParty().partyName + " ");
                            sb.append(cis[i].getCallFeature().getCalledParty().partyNumber);
                        }
                        
                        sb.append("\n");
                    }
                }
            }
            else if(filter.equals("active"))
            {
                // The active filter prints the same columns but keeps only calls for which
                // isActiveCall is true.
                sb.append("\n");
                sb.append("Id  Line Duration CallState       VideoState   Type  Ref    Callerid");
                sb.append("\n");
                
                for(int i = 0; i < cis.length; i++)
                {
                    // Ids still count every call, so the rows of the active list can have gaps,
                    // such as 1 and 3.
                    if(isActiveCall(cis[i].getCallState()))
                    {
                        sb.append(Util.formatStringByLengthSpaces("" + (i + 1), 4));
                        sb.append(Util.formatStringByLengthSpaces(""
                            + cis[i].getCallHandleInfo()[2], 5)); // line
                        sb.append(Util.formatStringByLengthSpaces( 
                        		TimeFormat.formatDurationString2((cis[i].getCallFeature().getCallDuration().getDuration()/1000)*1000, false) , 9));
                        sb.append(Util.formatStringByLengthSpaces(cis[i].getCallState().toString(), 16)); // CallState
                        sb.append(Util.formatStringByLengthSpaces("NONE", 12)); // videostate
                        
                        // for type
                        if (cis[i].getCallFeature().getCallType().equals(CallType.INBOUND))
                        {
                            sb.append(Util.formatStringByLengthSpaces("i", 5)); // inbound
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.OUTBOUND))
                        {
                            sb.append(Util.formatStringByLengthSpaces("o", 5)); // outbound
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.FORWARD))
                        {
                            sb.append(Util.formatStringByLengthSpaces("f", 5)); // forward
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.UNKNOWN))
                        {
                            sb.append(Util.formatStringByLengthSpaces("u", 5)); // unknown
                        }
                        
                        // Ref: low 16 bits of the call handle
                        sb.append(Util.formatStringByLengthSpaces(""
                            + (cis[i].getCallHandle().getValue() & 0xffff), 5)); // ref
                        
                        // number
                        if (cis[i].getCallFeature().getCallType().equals(CallType.INBOUND)
                            || cis[i].getCallFeature().getCallType().equals(CallType.FORWARD))
                        {
                            sb.append(cis[i].getCallFeature().getCallingParty().partyName + " ");
                            sb.append(cis[i].getCallFeature().getCallingParty().partyNumber);
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.OUTBOUND))
                        {
                            sb.append(cis[i].getCallFeature().getCalledParty().partyName + " ");
                            sb.append(cis[i].getCallFeature().getCalledParty().partyNumber);
                        }
                        
                        sb.append("\n");
                    }
                }
            }
            else if(filter.equals("all"))
            {
                // Every call is listed with no filtering.
                sb.append("\n");
                sb.append("Id  Line Duration CallState       VideoState   Type  Ref    Callerid");
                sb.append("\n");
                
                // Same row layout as the other two summary filters.
                for(int i = 0; i < cis.length; i++)
                {                    
                        sb.append(Util.formatStringByLengthSpaces("" + (i + 1), 4));
                        sb.append(Util.formatStringByLengthSpaces(""
                            + cis[i].getCallHandleInfo()[2], 5)); // line
                        sb.append(Util.formatStringByLengthSpaces( 
                        		TimeFormat.formatDurationString2((cis[i].getCallFeature().getCallDuration().getDuration()/1000)*1000, false) , 9));
                        sb.append(Util.formatStringByLengthSpaces(cis[i].getCallState().toString(), 16)); // CallState
                        sb.append(Util.formatStringByLengthSpaces("NONE", 12)); // videostate
                        
                        // for type
                        if (cis[i].getCallFeature().getCallType().equals(CallType.INBOUND))
                        {
                            sb.append(Util.formatStringByLengthSpaces("i", 5)); // inbound
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.OUTBOUND))
                        {
                            sb.append(Util.formatStringByLengthSpaces("o", 5)); // outbound
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.FORWARD))
                        {
                            sb.append(Util.formatStringByLengthSpaces("f", 5)); // forward
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.UNKNOWN))
                        {
                            sb.append(Util.formatStringByLengthSpaces("u", 5)); // unknown
                        }
                        
                        // Ref: low 16 bits of the call handle
                        sb.append(Util.formatStringByLengthSpaces(""
                            + (cis[i].getCallHandle().getValue() & 0xffff), 5)); // ref
                        
                        // number
                        if (cis[i].getCallFeature().getCallType().equals(CallType.INBOUND)
                            || cis[i].getCallFeature().getCallType().equals(CallType.FORWARD))
                        {
                            sb.append(cis[i].getCallFeature().getCallingParty().partyName + " ");
                            sb.append(cis[i].getCallFeature().getCallingParty().partyNumber);
                        }
                        if (cis[i].getCallFeature().getCallType().equals(CallType.OUTBOUND))
                        {
                            sb.append(cis[i].getCallFeature().getCalledParty().partyName + " ");
                            sb.append(cis[i].getCallFeature().getCalledParty().partyNumber);
                        }
                        
                        sb.append("\n");
                }
            }
            else 
            {
            	// Unknown summary filter; with 2 lines the first usage line reads "summary line
            	// [1-2] ...".
            	return "\nsummary line [1-" + lis.length + "] - summary for specified line call\n" + 
                       "summary active  - summary for actived call \n"+
                       "summary all  - summary for all call \n";
            }
                
        }
        else if(r.startsWith("detail"))
        {
            // Parses the line number the same way as the summary branch, and 0 or less again
            // selects every call.
            if(filter.startsWith("line "))
            {
                int line = 0;
                String lineid = filter.substring(4);
                try{
                    line = Integer.valueOf(lineid.trim()).intValue();
                }
                catch (NumberFormatException nfe)
                {
                    return "\ncommand failed\n";
                }
                                               
                // Each selected call gets a block starting with a blank line and then one field
                // per line.
                for (int i = 0; i < cis.length; i++)
                {
                    if(line <= 0 || line ==  cis[i].getCallHandleInfo()[2])
                    {
                        sb.append("\n");
                        sb.append("Id : " + (i + 1));
                        sb.append("\n");
                        // Session ID is the full handle value, while Ref is its low 16 bits; for
                        // example a handle of 196613 (0x00030005) gives Ref 5.
                        sb.append("Session ID : " + cis[i].getCallHandle().getValue());
                        sb.append("\n");
                        // Masking with 0xffff keeps the same low 16 bits that the summary Ref
                        // column shows.
                        sb.append("Ref : " + (cis[i].getCallHandle().getValue() & 0xffff));
                        sb.append("\n");
                        sb.append("Line : " + cis[i].getCallHandleInfo()[2]);
                        sb.append("\n");
                        sb.append("Duration : " + TimeFormat.formatDurationString2((cis[i].getCallFeature().getCallDuration().getDuration()/1000)*1000, false) );
                        sb.append("\n");
                        
                        // The preservation property is global: while it is true every call's state
                        // prints as PRESERVE, whatever its own state is.
                        if(((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).getValue())
                        {
                            sb.append("Call State : " + "PRESERVE");
                        }
                        else
                        {
                            sb.append("Call State : " + cis[i].getCallState().toString());
                        }
                        sb.append("\n");
                        sb.append("Video State : " + "NONE");

                        sb.append("\n");
                        
                        // Secure is "yes" only when the end-to-end security equals
                        // ENCRYPTED_CALL_SECURITY; any other value prints "no".
                        sb.append("Secure : " + (cis[i].getCallFeature().getCallEndToEndSecurity().equals(CallSecurity.ENCRYPTED_CALL_SECURITY) ? "yes" : "no"));

                        sb.append("\n");
                        sb.append("Called Party Name    : "
                            + cis[i].getCallFeature().getCalledParty().partyName);
                        sb.append("\n");
                        sb.append("Called Party Number  : "
                            + cis[i].getCallFeature().getCalledParty().partyNumber);
                        
                        sb.append("\n");
                        sb.append("Calling Party Name   : "
                            + cis[i].getCallFeature().getCallingParty().partyName);
                        sb.append("\n");
                        sb.append("Calling Party Number : "
                            + cis[i].getCallFeature().getCallingParty().partyNumber);  
                        
                        sb.append("\n");
                        // Both UUIDs are printed as returned by the call feature.
                        sb.append("Local UUID : "
                                + cis[i].getCallFeature().getLocalUUID());
                        sb.append("\n");
                        sb.append("Remote UUID : "
                                + cis[i].getCallFeature().getRemoteUUID());
                        sb.append("\n");
                    }
                }
            }
            else if(filter.equals("active"))
            {
                // The active detail list uses the same isActiveCall filter as the active summary.
                for(int i = 0; i < cis.length; i++)
                {
                    if(isActiveCall(cis[i].getCallState()))
                    {
                        sb.append("\n");
                        sb.append("Id : " + (i + 1));
                        sb.append("\n");
                        sb.append("Session ID : " + cis[i].getCallHandle().getValue());
                        sb.append("\n");
                        sb.append("Ref : " + (cis[i].getCallHandle().getValue() & 0xffff));
                        sb.append("\n");
                        sb.append("Line : " + cis[i].getCallHandleInfo()[2]);
                        sb.append("\n");
                        sb.append("Duration : " + TimeFormat.formatDurationString2((cis[i].getCallFeature().getCallDuration().getDuration()/1000)*1000, false) );
                        sb.append("\n");
                        
                        if(((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).getValue())
                        {
                            sb.append("Call State : " + "PRESERVE");
                        }
                        else
                        {
                            sb.append("Call State : " + cis[i].getCallState().toString());
                        }
                        sb.append("\n");
                        sb.append("Video State : " + "NONE");

                        sb.append("\n");
                        
                        sb.append("Secure : " + (cis[i].getCallFeature().getCallEndToEndSecurity().equals(CallSecurity.ENCRYPTED_CALL_SECURITY) ? "yes" : "no"));

                        sb.append("\n");
                        sb.append("Called Party Name    : "
                            + cis[i].getCallFeature().getCalledParty().partyName);
                        sb.append("\n");
                        sb.append("Called Party Number  : "
                            + cis[i].getCallFeature().getCalledParty().partyNumber);
                        
                        sb.append("\n");
                        sb.append("Calling Party Name   : "
                            + cis[i].getCallFeature().getCallingParty().partyName);
                        sb.append("\n");
                        sb.append("Calling Party Number : "
                            + cis[i].getCallFeature().getCallingParty().partyNumber);  
                        
                        sb.append("\n");
                        sb.append("Local UUID : "
                                + cis[i].getCallFeature().getLocalUUID());
                        sb.append("\n");
                        sb.append("Remote UUID : "
                                + cis[i].getCallFeature().getRemoteUUID());
                        sb.append("\n");
                    }
                }
            }
            else if(filter.equals("all"))
            {
                // Every call in reference order, with no filtering.
                for(int i = 0; i < cis.length; i++)
                {                    
                        sb.append("\n");
                        sb.append("Id : " + (i + 1));
                        sb.append("\n");
                        sb.append("Session ID : " + cis[i].getCallHandle().getValue());
                        sb.append("\n");
                        sb.append("Ref : " + (cis[i].getCallHandle().getValue() & 0xffff));
                        sb.append("\n");
                        sb.append("Line : " + cis[i].getCallHandleInfo()[2]);
                        sb.append("\n");
                        sb.append("Duration : " + TimeFormat.formatDurationString2((cis[i].getCallFeature().getCallDuration().getDuration()/1000)*1000, false) );
                        sb.append("\n");
                        
                        if(((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive")).getValue())
                        {
                            sb.append("Call State : " + "PRESERVE");
                        }
                        else
                        {
                            sb.append("Call State : " + cis[i].getCallState().toString());
                        }
                        sb.append("\n");
                        sb.append("Video State : " + "NONE");

                        sb.append("\n");
                        
                        sb.append("Secure : " + (cis[i].getCallFeature().getCallEndToEndSecurity().equals(CallSecurity.ENCRYPTED_CALL_SECURITY) ? "yes" : "no"));

                        sb.append("\n");
                        sb.append("Called Party Name    : "
                            + cis[i].getCallFeature().getCalledParty().partyName);
                        sb.append("\n");
                        sb.append("Called Party Number  : "
                            + cis[i].getCallFeature().getCalledParty().partyNumber);
                        
                        sb.append("\n");
                        sb.append("Calling Party Name   : "
                            + cis[i].getCallFeature().getCallingParty().partyName);
                        sb.append("\n");
                        sb.append("Calling Party Number : "
                            + cis[i].getCallFeature().getCallingParty().partyNumber);  
                        
                        sb.append("\n");
                        sb.append("Local UUID : "
                                + cis[i].getCallFeature().getLocalUUID());
                        sb.append("\n");
                        sb.append("Remote UUID : "
                                + cis[i].getCallFeature().getRemoteUUID());
                        sb.append("\n");
                }
            }
            else 
            {
            	// Unknown detail filter: usage text for the detail forms only.
            	return "\ndetail line [1-" + lis.length + "] - detail for specified line call\n" + 
                       "detail active  - detail for actived call \n"+
                       "detail all  - detail for all call \n";
            }
            
        }
        else
        {
        	// A request that starts with neither "summary" nor "detail" gets the combined usage
        	// text for both.
        	return "\nsummary line [1-" + lis.length + "] - summary for specified line call\n" + 
                   "summary active  - summary for actived call \n"+
                   "summary all  - summary for all call \n"+
                   "detail line [1-" + lis.length + "] - detail for specified line call\n" + 
                   "detail active  - detail for actived call \n"+
                   "detail all  - detail for all call \n";
        }

        // Reached by every branch that produced a report; the usage and failure paths return
        // earlier.
        return sb.toString();
    }
    
    /* --------------------------------------------------
     * Features functions
     * -------------------------------------------------- */

    /* helper to get feature information
     * @return feature information for the given instance or 'all'
     */
    public static String getFeature(String lineorfuc)
    {
        // Gives the same text as the "show feature" command for the same argument.
        return listener_showfeature.userRequest(lineorfuc);
    }

    public static String getUiWindow()
    {
        // cnt numbers the rows from 0 in the order alert, application, toast.
        int cnt = 0;
        StringBuffer sb = new StringBuffer("");
        // The notifier answers both whether an alert or toast is on and what its title is.
        INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        
        sb.append("Id" + "\t" + "InFocus" + "\t" + "Level" + "\t" + "Name");
        sb.append("\n");
        
        // An alert, when shown, is listed first and marked as in focus.
        if(notifier.isAlertOn())
        {
            sb.append(cnt+"" + "\t" + "true" + "\t" + "ALERT" + "\t" + notifier.getAlertTitle());
            cnt++;
        }
        
        // application
        if(SystemManager.getApplicationManager().getApplicationInFocus() instanceof ComponentApplication)
        {
            // A newline separates rows, so the application row gets one only when an alert row
            // comes before it.
            if(cnt!=0)
            {
                sb.append("\n");
            }
            
            // Only component applications have a control to name, so other focused applications
            // add no row.
            Component2ControlIF control = ((ComponentApplication)SystemManager.getApplicationManager().getApplicationInFocus()).getControl();
            
            String ct = control.getName();
            
            // An XSI application whose item display shows an XsiView, or whose control is named
            // "callui" in any letter case, is named "XSI-" plus its application id.
            if(SystemManager.getApplicationManager().getApplicationInFocus() instanceof XsiApplication && (control.getItemDisplay().theComponent instanceof XsiView || ct.equalsIgnoreCase("callui")))
            {
                ct = "XSI-" + SystemManager.getApplicationManager().getApplicationInFocus().getAppId();
            }
            
            // application id 6 is the in-call session
            sb.append(cnt+"" + "\t" + (notifier.isAlertOn() ? "false" : "true") + "\t" +
                (SystemManager.getApplicationManager().getApplicationInFocus().getAppId() == 6 ? "SESSION" : "APPLICATION") +
                "\t" + ct );
            cnt++;
        }

        // notification 
        if(notifier.isToastOn())
        {
            // The toast row is always preceded by a newline and is never in focus.
            sb.append("\n");
            sb.append(cnt+"" + "\t" + "false" + "\t" + "TOAST" + "\t" + notifier.getToastTitle());
            cnt++;
        }
        
        // The table has no trailing newline after its last row.
        return sb.toString();
    }
    
    static boolean isGraphicNameDispalyed(String s)
    {
        // Returns true for every name, so the name checks in PRequest never skip a graphic.
        return true;
    }

    static String PRequest()
    {
        // Three outcomes: with an alert on, only the alert is reported; otherwise, for a component
        // application, a header subwindow, a content subwindow and any toast; for any other
        // application, only a newline.
        StringBuffer sb = new StringBuffer("");
        INotifier notifier=(INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        
        // Collects filtered alert or toast text; only one of the two paths writes to it in a
        // single call.
        StringBuffer tempSB = new StringBuffer("");
        sb.append("\n");

        Vector subWinWidget = null;
        ArrayList tempFocWidgetArray = new ArrayList();
        
        // The alert takes over the report: its rectangle and content are returned at once, and the
        // application's screen is not examined.
        if(notifier.isAlertOn())
        {
            sb.append("\n");
            sb.append("subwindow-0" + "\t" + 
            	            Skin.WINDOW_EW_VISUAL_ALERT.getSurface().getRect().getX() + "/" +
            	            Skin.WINDOW_EW_VISUAL_ALERT.getSurface().getRect().getY() + "/" +
            	            Skin.WINDOW_EW_VISUAL_ALERT.getSurface().getRect().getWidth() + "/" +
            	            Skin.WINDOW_EW_VISUAL_ALERT.getSurface().getRect().getHeight());
            sb.append("\n");
                
                sb.append("Contents");
                sb.append("\n");
                String[] content=null;
            
                // Each content string becomes one line, with byte-order, U+FFFF and direction
                // marks removed.
                content=notifier.getAlertContent();
               
               for(int j = 0; j <content.length; j++)
               {
            	for (int i = 0; i < content[j].length(); i++)
                {                
                     if (content[j].charAt(i) != BYTE_ORDER && content[j].charAt(i) != FFFF && content[j].charAt(i) != '\u202A'&& content[j].charAt(i) != '\u202B' &&content[j].charAt(i) != '\u202C')
                     {
                         tempSB.append(content[j].charAt(i));
                     }
                }            
                tempSB.append("\n");
               }
             
            sb.append(tempSB);
            // The early return keeps the application and toast subwindows out of an alert report.
            return sb.toString();
        }
        
        
		// application
		try{
			// Any NullPointerException from here on is caught below, and the text built so far is
			// still returned.
			if(SystemManager.getApplicationManager().getApplicationInFocus() instanceof ComponentApplication) {
				Component2ControlIF control = ((ComponentApplication)SystemManager.getApplicationManager().getApplicationInFocus()).getControl();
				
				// A value of 1 means every y position is shifted down by 25 pixels, both when
				// filtering and when printing rows.
				int rect_y_offset = 0;
				// Without a full display, the widgets come from the mode window; otherwise they
				// come from the full display's own window.
				if(control.getFullDisplay().equals(FullDisplay.NULL_FULL_DISPLAY))
				{
					subWinWidget = (Skin.WINDOW_MODE.getWidgetsCopy());
				}
				else
				{					
					// Only the line window and WINDOW_7861 get the 25-pixel y shift.
					if(((FireboxFullDisplay)control.getFullDisplay()).GetWindow().equals(Skin.WINDOW_LINE) ||
					   ((FireboxFullDisplay)control.getFullDisplay()).GetWindow().equals(Skin.WINDOW_7861))
					{
						rect_y_offset = 1;
					}
					subWinWidget = ((FireboxFullDisplay)control.getFullDisplay()).GetWindow().getWidgetsCopy();
				}
				
				for(int i = 0; i < subWinWidget.size(); i++)
				{
					Widget tempWidget = (Widget)subWinWidget.elementAt(i);
					// y is relative to the widget's window, and shifted below when rect_y_offset
					// is set.
					int rect_y = tempWidget.getRelativeRect().getY();
					
					// In a shifted window a widget at relative y 10 is tested as y 35.
					if(rect_y_offset != 0)
					{
						rect_y += 25;
					}
					
					// Ignore Status Strips, and widgets off screen.
					if (((tempWidget.getVisible() && (rect_y > 26)
							&& rect_y < (Skin.DISPLAY_HEIGHT - 28 - 2))
							|| rect_y == 25 && control.getName().indexOf("CALLHISTORYITEM") >= 0))
					{						
						// Text widgets with content are kept; graphics, animated graphics and
						// scroll bars take the branch below; other widget types are dropped.
						if(tempWidget instanceof TextWidget)
						{
							// Empty text, a single space and the text of PhraseTags phrase 1404
							// are not listed.
							if (((TextWidget) tempWidget).getText().length() != 0
									&& !(((TextWidget) tempWidget).getText().equals(" ")) && !(((TextWidget) tempWidget).getText().equals(PhraseTags.getPhraseText(1404))))
							{				
								boolean inserted = false;
								Widget tempWidget1;
								// keep the list ordered by y position
								for (int z = 0; z < tempFocWidgetArray.size(); z++)
								{
									// Insertion sort by y: the new widget goes before the first
									// listed widget with a greater y. With listed ys 30 and 50, a
									// new 40 lands between them, and a new 50 goes after the
									// existing 50, so widgets with equal y keep their widget-list
									// order.
									tempWidget1 = (Widget) tempFocWidgetArray.get(z);
									int rect1_y = tempWidget1.getRelativeRect().getY();
								
									if(rect_y_offset != 0)
									{
										rect1_y += 25;
									}
									
									// The listed widget's y is shifted the same way, so the two
									// values are compared on the same scale.
									if (rect1_y > rect_y)
									{
										tempFocWidgetArray.add(z, tempWidget);
										inserted = true;
										break;
									}
								}
								// No listed widget is lower on the screen, so the new one goes at
								// the end.
								if (!inserted)
								{
									tempFocWidgetArray.add(tempWidget);
								}
							}
						}
						else if (tempWidget instanceof ScrollBarWidget || tempWidget instanceof GraphicWidget || tempWidget instanceof AnimatedGraphicWidget)
						{
							// Skip graphics whose names are not to be displayed.
							if (tempWidget instanceof AnimatedGraphicWidget)
							{
								// The name test for animated graphics uses the resource name of
								// the animation.
								if (isGraphicNameDispalyed(((AnimatedGraphicWidget)tempWidget).getAG().getResourceName()) == false)
								{								
									continue;
								}
							}
							else if (tempWidget instanceof GraphicWidget)
							{
								// Plain graphics are tested by the name of their Resource.
								if (isGraphicNameDispalyed(((Resource)((GraphicWidget) tempWidget).getGraphic()).getName()) == false)
								{									
									continue;
								}
							}
							    		
							// Graphics and scroll bars are placed by the same y-ordered insertion
							// as text.
							boolean inserted = false;
							
							Widget tempWidget3;
							for (int z = 0; z < tempFocWidgetArray.size(); z++)
							{
								tempWidget3 = (Widget) tempFocWidgetArray.get(z);
								int rect1_y = tempWidget3.getRelativeRect().getY();
							
								if(rect_y_offset != 0)
								{
									rect1_y += 25;
								}
								
								if (rect1_y > rect_y)
								{
									tempFocWidgetArray.add(z, tempWidget);
									inserted = true;
									break;
								}
							}
							if (!inserted)
							{
								tempFocWidgetArray.add(tempWidget);
							}							
						}
					}
				}
				
				// Stays "" when nothing is selected or the lookup throws a NullPointerException,
				// and "" then matches the first printed row.
				String focusText = "";
				try 
				{
					// A selected list item's feature label wins; without a selected item, the item
					// display's feature label is used.
					ListItemInterface li = control.getSelectedItem();
				
					if (li != null)
					{
						if (li.getFeature() != null)
						{
							focusText = li.getFeature().getLabel();
						}
					}
					else if (control.getItemDisplay() != null && control.getItemDisplay().getFeature() != null)
					{
						focusText = control.getItemDisplay().getFeature().getLabel();
					}
				}
				catch (NullPointerException e)
				{
					// The stack trace is printed and the report carries on with the focus text
					// found so far.
					e.printStackTrace();
				}
				
				// Subwindow 0 is the header: the WINDOW_KATE client rectangle followed by the
				// header text from HRequest.
				sb.append("subwindow-0" + "\t" + Skin.WINDOW_KATE.getClientRect().getX() + "/"
							+ Skin.WINDOW_KATE.getClientRect().getY() + "/"
							+ Skin.WINDOW_KATE.getClientRect().getWidth() + "/"
							+ Skin.WINDOW_KATE.getClientRect().getHeight());
				sb.append("\n");
				
				sb.append("Contents");
				sb.append("\n");
				
				// HRequest repeats the focused-application lookup and returns "" if that fails.
				sb.append(HRequest());
				sb.append("\n");
				sb.append("\n");

				// Subwindow 1 is the content area, described with the mode window's client
				// rectangle.
				sb.append("subwindow-1" + "\t" + Skin.WINDOW_MODE.getClientRect().getX() + "/"
							+ Skin.WINDOW_MODE.getClientRect().getY() + "/"
							+ Skin.WINDOW_MODE.getClientRect().getWidth() + "/"
							+ Skin.WINDOW_MODE.getClientRect().getHeight());
				sb.append("\n");

				// Column heading for the rows below: geometry, then highlight or none, then the
				// merged names.
				sb.append("x/y/width/height\t" + "Background_Image\t" + "Contents");
				sb.append("\n");
				
				// The array has exactly the list's size, so toArray fills this array and returns
				// it.
				Widget[] tempFocWidgetDisplay = new Widget[tempFocWidgetArray.size()];
				TextWidget  tempWidget1 = null, tempWidget2;
				GraphicWidget tempWidget3 = null; 
				AnimatedGraphicWidget tempWidget4;
				
				// Entries of this array are set to null when they are merged into an earlier row,
				// so the loops below skip them.
				tempFocWidgetDisplay = (Widget[]) tempFocWidgetArray.toArray(tempFocWidgetDisplay);
				
				// Only the first row that contains the focus text is marked "highlight"; every
				// later match prints "none".
				boolean displayedNavHighlight = false;
				for(int a = 0; a < tempFocWidgetDisplay.length; a++)
				{
					// resoucename holds the text of a text widget or the resource name of a
					// graphic, with names from widgets on the same y joined by commas.
					String resoucename = "";
					boolean first=false;
					StringBuffer lineSB = new StringBuffer("");
					
					if(tempFocWidgetDisplay[a] != null)
					{
						Widget tempWidget5 = tempFocWidgetDisplay[a];
						
						// A null entry, meaning one already merged, skips this whole block and
						// prints nothing.
						if (tempWidget5 instanceof TextWidget)
						{
							tempWidget1 = (TextWidget) tempWidget5;
							resoucename = tempWidget1.getText();
						}
						else if(tempWidget5 instanceof GraphicWidget)
						{
							tempWidget3 = (GraphicWidget) tempWidget5;
							resoucename = ((Resource)tempWidget3.getGraphic()).getName();
						}
						else if (tempWidget5 instanceof AnimatedGraphicWidget)
						{
							tempWidget4 = (AnimatedGraphicWidget) tempFocWidgetDisplay[a];		
							resoucename = tempWidget4.getAG().getResourceName();
						}
						else if(tempWidget5 instanceof ScrollBarWidget)
						{
							// We will handle the scroll bars after we display everything else.
							continue;		
						}
						
						// Drops the "/icons/" (7 characters) or "/images/" (8 characters) prefix,
						// so "/icons/line.png" prints as "line.png".
						if(resoucename.startsWith("/icons/"))
						{
							resoucename = resoucename.substring(7);
						}
						else if(resoucename.startsWith("/images/"))
						{
							resoucename = resoucename.substring(8);
						}
		
						// Starts as the widget's own width and becomes a right-edge x when another
						// widget on the same row is merged in.
						int width = tempWidget5.getRelativeRect().getWidth();
						// Later widgets are scanned for ones on exactly the same relative y;
						// because the list is sorted by y, those follow the current widget.
						for(int b = (a + 1); b < tempFocWidgetDisplay.length; b++)
						{
							String resoucename_temp = "";					
							Widget tempWidget6 = tempFocWidgetDisplay[b];
							
							if (tempWidget6 instanceof TextWidget)
							{
								tempWidget2 = (TextWidget) tempWidget6;		
								resoucename_temp = tempWidget2.getText();
							}
							else if(tempWidget6 instanceof GraphicWidget)
							{
								tempWidget3 = (GraphicWidget) tempWidget6;
								resoucename_temp = ((Resource)tempWidget3.getGraphic()).getName();
							}
							else if (tempWidget6 instanceof AnimatedGraphicWidget)
							{
								tempWidget4 = (AnimatedGraphicWidget) tempFocWidgetDisplay[b];		
								resoucename_temp = tempWidget4.getAG().getResourceName();
							}
							else
							{
								// skip scroll bars and entries already merged
								continue;		
							}
							
							if(resoucename_temp.startsWith("/icons/"))
							{
								resoucename_temp = resoucename_temp.substring(7);
							}
							else if(resoucename_temp.startsWith("/images/"))
							{
								resoucename_temp = resoucename_temp.substring(8);
							}					
							
							// Merge widgets on the same row and set the line width
							if (tempWidget6.getRelativeRect().getY() == tempWidget5.getRelativeRect().getY())
							{
								// With A at x 10, width 50 and B at x 70, width 40 on the same y,
								// the row becomes "A,B" and width becomes 110 (70 + 40), the right
								// edge of B.
								if(tempWidget6.getRelativeRect().getX() > tempWidget5.getRelativeRect().getX())
								{
									resoucename += ","+resoucename_temp;							
									width = tempWidget6.getRelativeRect().getX() + tempWidget6.getRelativeRect().getWidth();
								}
								else
								{
									// A later widget to the left is put first; width then becomes
									// the current widget's right edge x + width.
									resoucename = resoucename_temp + "," + resoucename;
									width = tempWidget5.getRelativeRect().getX() + tempWidget5.getRelativeRect().getWidth();					
								}
								
								// Nulling the merged entry stops it being printed again as a row
								// of its own.
								tempFocWidgetDisplay[b] = null;
								first = true;
							}
						}
						

						// Geometry is printed only when there is a name; an empty name still gets
						// the highlight or none column.
						if (resoucename.length() != 0)
						{	
							lineSB.append(tempWidget5.getRelativeRect().getX());
							lineSB.append("/");
							
							// Printed y carries the same 25-pixel shift as the filtering, while x,
							// width and height are printed as stored.
							int y = tempWidget5.getRelativeRect().getY();
							if(rect_y_offset != 0)
								y += 25;
							lineSB.append(y);
							
							lineSB.append("/");
							lineSB.append(width);
						
							lineSB.append("/");
							lineSB.append(tempWidget5.getRelativeRect().getHeight());
						}
						
						// The row is highlighted when its merged names contain the focus text;
						// with an empty focus text, indexOf returns 0, so the first row printed is
						// the one highlighted.
						if(displayedNavHighlight == false && (resoucename.indexOf(focusText) > -1 || resoucename.equals(focusText)))
						{
							sb.append(lineSB + "\t" + "\t" +"highlight" + "\t" + "\t");
							displayedNavHighlight = true;
						}
						else
						{
							// A non-highlighted row gets one more tab than a highlighted one
							// before the names.
							sb.append(lineSB + "\t" + "\t" +"none" + "\t" + "\t" + "\t");
						}
						
						// Newlines are removed here along with byte-order, U+FFFF and direction
						// marks, so a multi-line text stays on one row.
						StringBuffer tempSB1 = new StringBuffer("");
						for (int c = 0; c < resoucename.length(); c++)
		                {                
		                     if (resoucename.charAt(c) != BYTE_ORDER && resoucename.charAt(c) != FFFF && resoucename.charAt(c) != '\n' && resoucename.charAt(c) != '\u202A'&& resoucename.charAt(c) != '\u202B' &&resoucename.charAt(c) != '\u202C')
		                     {
		                         tempSB1.append(resoucename.charAt(c));
		                     }
		                }            
						sb.append(tempSB1.toString().trim());
						sb.append("\n");
					}
				}
				
				String imgName = "";
				// Only the first active scroll bar is printed (see the break below); inactive ones
				// are skipped.
				for(int s = 0; s < tempFocWidgetDisplay.length; s++)
				{
					if(tempFocWidgetDisplay[s] != null && tempFocWidgetDisplay[s] instanceof ScrollBarWidget)
					{
						ScrollBarWidget tempScrollBar = (ScrollBarWidget)tempFocWidgetDisplay[s];
						
						// Scroll bars were left out of the main loop and are printed here after
						// all other rows.
						if (tempScrollBar.isScrollBarActive())
						{
							// With 5 entries, selection 0 gives top-end, shaft and bottom-more
							// images; selection 4 gives top-more, shaft and bottom-end; a
							// one-entry list at 0 gives both ends.
							boolean isTopScroll = tempScrollBar.getListWidget().getSelectedEntry() == 0;
							boolean isBottomScroll = tempScrollBar.getListWidget().getSelectedEntry() == tempScrollBar.getListWidget().getListSize() - 1;
							
							sb.append(tempScrollBar.getRelativeRect().getX());
							sb.append("/");
							sb.append(tempScrollBar.getRelativeRect().getY());
							sb.append("/");
							sb.append(tempScrollBar.getRelativeRect().getWidth());
							sb.append("/");
							sb.append(tempScrollBar.getRelativeRect().getHeight());
							
							if(isTopScroll)
		                    {
								// substring(8) drops the same eight-character prefix length that
								// "/images/" had above.
								imgName = Skin.RESOURCE_SCROLL_TOP_END.getName().substring(8);
		                    }
		                    else
		                    {
		                    	imgName = Skin.RESOURCE_SCROLL_TOP_MORE.getName().substring(8);
		                    }

							// The shaft image is always listed between the top and bottom images.
							imgName += "," + Skin.RESOURCE_SCROLL_SHAFT.getName().substring(8);
		                    
		                    // Bottom direction
		                    if(isBottomScroll)
		                    {
		                    	imgName += "," + Skin.RESOURCE_SCROLL_BOT_END.getName().substring(8);
		                    }
		                    else
		                    {
		                     	imgName += "," + Skin.RESOURCE_SCROLL_BOT_MORE.getName().substring(8);
		                    }

							sb.append("\t" + "\t" + "none" + "\t" + "\t" + "\t" + imgName);
							sb.append("\n");
							// Stops after the first active scroll bar.
							break;
						}
					}
				}
				
	
				// The toast comes last as subwindow 2; tempSB is still empty here because the
				// alert branch, its only other writer, returned early.
				if(notifier.isToastOn())
				{
					sb.append("\n");
					sb.append("subwindow-2" + "\t" + 
							Skin.WINDOW_TOAST.getSurface().getRect().getX() + "/" +
				    	    Skin.WINDOW_TOAST.getSurface().getRect().getY() + "/" +
				    	    Skin.WINDOW_TOAST.getSurface().getRect().getWidth() + "/" +
				    	    Skin.WINDOW_TOAST.getSurface().getRect().getHeight());
					sb.append("\n");
					
					sb.append("Contents");
					sb.append("\n");
					
					    // Each toast string becomes one line with byte-order, U+FFFF and direction
					    // marks removed.
					    String[] toast=notifier.getToastContent();
					   for(int j = 0; j <toast.length; j++)
					   {
						for (int i = 0; i < toast[j].length(); i++)
		                {                
		                     if (toast[j].charAt(i) != BYTE_ORDER && toast[j].charAt(i) != FFFF&& toast[j].charAt(i) != '\u202A'&& toast[j].charAt(i) != '\u202B' &&toast[j].charAt(i) != '\u202C')
		                     {
		                         tempSB.append(toast[j].charAt(i));
		                     }
		                }            
		                tempSB.append("\n");
					   }
					sb.append(tempSB);
				}		
			}
		}
		catch(NullPointerException e)
		{
			// Any NullPointerException in the application part ends the report with the text built
			// so far.
			e.printStackTrace();
		}
			
        // For a focused application that is not a component application, only the opening newline
        // is returned.
        return sb.toString();
    }

    static String ExRequest()
    {
        // i is reused as the loop counter by several loops below.
        int i = 0;
        StringBuffer sb = new StringBuffer("");
        // Next row number to hand out; rows start at 1 because 0 in values means the widget has no
        // row.
        int currlineCol = 1;
        // Becomes 1 after the first printed widget, so only the very first name starts with
        // "window-0".
        int currwindowCol = 0;
        int minindex = 0;
        
        // The widgets are copied into a local Vector so the row and order arrays can index them by
        // position.
        Vector subWinWidget = new Vector();

        // screen in_focus
        try
        {
            if (SystemManager.getApplicationManager()
                .getApplicationInFocus() instanceof ComponentApplication)
            {
                Component2ControlIF control = ((ComponentApplication)SystemManager
                    .getApplicationManager().getApplicationInFocus()).getControl();

                // The widget source is the same as in PRequest, except that no y shift is applied.
                if (control.getFullDisplay().equals(FullDisplay.NULL_FULL_DISPLAY))
                {
                    Vector view = Skin.WINDOW_MODE.getWidgetsCopy();

                    for (i = 0; i < view.size(); i++)
                    {
                        subWinWidget.addElement(view.elementAt(i));
                    }
                }
                else
                {
                    Vector view = ((FireboxFullDisplay)control.getFullDisplay())
                        .GetWindow().getWidgetsCopy();

                    for (i = 0; i < view.size(); i++)
                    {
                        subWinWidget.addElement(view.elementAt(i));
                    }
                }

                // values[i] is the row number given to widget i, or 0 if it has none; indexTemp
                // holds the widgets of one row as index + 1, ordered by x.
                int[] values = new int[subWinWidget.size()];
                int[] indexTemp = new int[subWinWidget.size()];
                int index = 0;
                int x = 0;

                for (index = 0; index < subWinWidget.size(); index++)
                {
                    // Java already zero-fills new int arrays, so this loop only restates the start
                    // state.
                    values[index] = 0;
                }

                boolean isTextWid = false;

                // number the rows: text widgets with the same y get the same row number
                for (index = 0; index < subWinWidget.size();)
                {
                    // Only text widgets get row numbers; all others stay at 0 and are never
                    // printed.
                    isTextWid = (subWinWidget.elementAt(index)) instanceof TextWidget;

                    if (isTextWid)
                    {

                        TextWidget temp = null;
                        TextWidget temp1 = null;
                        temp = (TextWidget)subWinWidget.elementAt(index);

                        // Only visible text widgets with y below twice the line-window height are
                        // given a row.
                        if (temp.getVisible()
                            && temp.getRelativeRect().getY() < Skin.RECT_LINE_WINDOW
                                .getHeight() * 2)
                        {
                            // A widget that already got its row from an earlier one with the same
                            // y is not numbered again.
                            if (values[index] <= 0)
                            {
                                temp = (TextWidget)subWinWidget.elementAt(index);
                                values[index] = currlineCol;
                                currlineCol++;

                                // Gives the same row number to every later qualifying text widget
                                // at exactly the same y; text widgets at y 0, 20 and 0 get rows 1,
                                // 2 and 1.
                                for (int y = (index + 1); y < subWinWidget.size(); y++)
                                {
                                    if (subWinWidget.elementAt(y) instanceof TextWidget)
                                    {
                                        temp1 = (TextWidget)subWinWidget.elementAt(y);

                                        if (temp1.getVisible()
                                            && temp1.getRelativeRect().getY() < Skin.RECT_LINE_WINDOW
                                                .getHeight() * 2)
                                        {
                                            if (values[y] <= 0)
                                            {
                                                // Only an exact y match joins a row; widgets 1 pixel
                                                // apart form separate rows.
                                                if (temp.getRelativeRect().getY() == temp1
                                                    .getRelativeRect().getY())
                                                {
                                                    values[y] = values[index];
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // The index is advanced at the bottom of the loop, since the for header has no
                    // update part.
                    index++;
                }

                // rows are numbered 1 .. currlineCol - 1
                int row = 1;

                while (row < currlineCol)
                {
                    // indexTemp is cleared for each row, so entries left from the previous row are
                    // not printed again.
                    for (i = 0; i < subWinWidget.size(); i++)
                    {
                        indexTemp[i] = 0;
                    }

                    minindex = 0;
                    index = 0;

                    // Selection sort by x: each pass finds the leftmost remaining widget of this
                    // row and records it.
                    for (i = 0; i < subWinWidget.size(); i++)
                    {
                        // Repeats while widget i still belongs to the row, because the widget
                        // picked may be a later one rather than i itself.
                        while (values[i] == row)
                        {
                            x = ((TextWidget)subWinWidget.elementAt(i)).getRelativeRect()
                                .getX();

                            minindex = i;
                            // Scans only later widgets; earlier widgets of the row were already
                            // picked and cleared.
                            for (int y = (i + 1); y < subWinWidget.size(); y++)
                            {
                                if (values[y] == row)
                                {
                                    if (x > ((TextWidget)subWinWidget.elementAt(y))
                                        .getRelativeRect().getX())
                                    {
                                        x = ((TextWidget)subWinWidget.elementAt(y))
                                            .getRelativeRect().getX();
                                        minindex = y;
                                    }
                                }
                            }

                            // Stores index + 1 so that 0 can mark an unused slot; widgets at index
                            // 0 (x 100) and index 2 (x 10) in one row give indexTemp 3, 1.
                            indexTemp[index++] = minindex + 1;
                            // Clearing the picked widget's row makes both loops move on and stops
                            // it being picked twice.
                            values[minindex] = 0;
                        }

                    }

                    /* Now sorted the indexTemp vector of widgets */

                    int colcount = 0;
                    for (int k = 0; k < subWinWidget.size(); k++)
                    {
                        int y = indexTemp[k] - 1;
                        // Each nonzero entry holds a widget index plus 1, in order of x. colcount
                        // numbers them from 0.
                        if (y >= 0)
                        {
                            TextWidget temptext = (TextWidget)subWinWidget
                                .elementAt(y);
                            // Name pattern window-<window>-<row>-<column>; the first widget
                            // printed is window-0-1-0, and later ones start with window-1.
                            String name = "window" + "-" + currwindowCol + "-"
                                + row + "-" + colcount;
                            sb.append("Name : " + name);
                            sb.append("\n");

                            // The class field is always left empty.
                            sb.append("class : ");
                            sb.append("\n");

                            sb
                                .append("x/y/width/height : "
                                    + (temptext.getRelativeRect().getX())
                                    + "/"
                                    + (temptext.getRelativeRect().getY())
                                    + "/"
                                    + temptext.getRelativeRect().getWidth()
                                    + "/"
                                    + temptext.getRelativeRect().getHeight());
                            sb.append("\n");

                            String tempStr1 = "";
                            String tempStr = ((TextWidget)subWinWidget.elementAt(y))
                                .getText();
                            for (int z = 0; z < tempStr.length(); z++)
                            {
                                if (tempStr.charAt(z) != BYTE_ORDER && tempStr.charAt(z) != FFFF && tempStr.charAt(z) != '\u202A'&& tempStr.charAt(z) != '\u202B' &&tempStr.charAt(z) != '\u202C')
                                {
                                    tempStr1 = tempStr1 + tempStr.charAt(z);
                                }
                            }

                            sb.append("Contents : " + tempStr1);
                            sb.append("\n");

                            // Font color is always printed as "black"; font styles follow,
                            // separated by spaces.
                            sb
                                .append("font/font color/font style : "
                                    + ((TextWidget)subWinWidget.elementAt(y)).getFont()
                                        .getName()
                                    + "/"
                                    + "black"
                                    + "/");

                            // Each style of the widget's font is printed followed by a space.
                            for (int z = 0; z < ((TextWidget)subWinWidget.elementAt(y))
                                .getFont().getStyles().length; z++)
                            {
                                sb.append((((TextWidget)subWinWidget.elementAt(y))
                                    .getFont().getStyles())[z]
                                    + " ");
                            }

                            // A background image is printed only when the background is a
                            // Resource.
                            if (((TextWidget)subWinWidget.elementAt(y)).getBackground() instanceof Resource)
                            {
                                sb
                                    .append("BackGroundImage : "
                                        + ((Resource)((TextWidget)subWinWidget
                                            .elementAt(y)).getBackground()).getName());
                            }

                            // A blank line separates widget blocks.
                            sb.append("\n");
                            sb.append("\n");
                            colcount++;
                            // Set after every printed widget and again after every row, so every
                            // name after the first uses window number 1.
                            currwindowCol = 1;
                        }
                    }

                    // Moves to the next row number; rows run from 1 to currlineCol - 1.
                    row++;
                    currwindowCol = 1;
                }

            }
        }
        catch (NullPointerException e)
        {
            // The stack trace is printed, and the blocks built so far are returned.
            e.printStackTrace();
        }

        return sb.toString();
    }

    static String HRequest()
    {
        // Collects the visible, non-blank text widgets at relative y 0, in widget-list order, and
        // joins their text with commas.
        int i = 0;
        StringBuffer sb = new StringBuffer("");
        ArrayList tempFocWidgetArray = new ArrayList();
        Vector subWinWidget;
        Widget tempWidget;
        // screen in_focus
        try
        {
            if (SystemManager.getApplicationManager()
                .getApplicationInFocus() instanceof ComponentApplication)
            {
                Component2ControlIF control = ((ComponentApplication)SystemManager
                    .getApplicationManager().getApplicationInFocus()).getControl();

                // With no full display, the header text comes from the mode window's widgets.
                if (control.getFullDisplay().equals(FullDisplay.NULL_FULL_DISPLAY))
                {
                    subWinWidget = (Skin.WINDOW_MODE.getWidgetsCopy());
                }
                else
                {
                    // For the line window and WINDOW_7861, the root window is scanned instead of
                    // the full display's own window.
                    if (((FireboxFullDisplay)control.getFullDisplay()).GetWindow()
                        .equals(Skin.WINDOW_LINE)
                        || ((FireboxFullDisplay)control.getFullDisplay()).GetWindow()
                            .equals(Skin.WINDOW_7861))
                    {
                        // The root window's widgets take the place of the line window's own.
                        subWinWidget = R2d.windowGetRoot().getWidgetsCopy();
                    }
                    else
                    {
                        subWinWidget = ((FireboxFullDisplay)control.getFullDisplay())
                            .GetWindow().getWidgetsCopy();
                    }
                }

                // Widgets are kept in list order; unlike PRequest, nothing is sorted by x or y.
                for (i = 0; i < subWinWidget.size(); i++)
                {
                    tempWidget = (Widget)subWinWidget.elementAt(i);

                    // Only visible, non-blank TextWidgets in the top row
                    // of the screen (the header) are of interest.
                    if (tempWidget.getRelativeRect().getY() == 0
                        && tempWidget.getVisible() && tempWidget instanceof TextWidget)
                    {
                        // Empty text and a single space are skipped, so they do not leave empty
                        // comma slots.
                        if (((TextWidget)tempWidget).getText().length() != 0
                            && !(((TextWidget)tempWidget).getText().equals(" ")))
                        {
                            tempFocWidgetArray.add(tempWidget);
                        }
                    }
                }

                // The array is sized to the list, so toArray fills it in place.
                Widget[] tempFocWidgetDisplay = new Widget[tempFocWidgetArray.size()];
                tempFocWidgetDisplay = (Widget[])tempFocWidgetArray
                    .toArray(tempFocWidgetDisplay);
                
                StringBuffer tempSB = new StringBuffer("");
                
                for (int r = 0; r < tempFocWidgetDisplay.length; r++)
                {
                    Widget tempWidget1 = tempFocWidgetDisplay[r];

                    // A comma goes before every text but the first.
                    if (r != 0)
                        tempSB.append(",");

                    tempSB.append(((TextWidget)tempWidget1).getText());
                }

                String tempStr = "";
                tempStr = tempSB.toString();

                // Newlines are removed along with byte-order, U+FFFF and direction marks, so the
                // header stays on one line.
                for (int z = 0; z < tempStr.length(); z++)
                {
                    if (tempStr.charAt(z) != BYTE_ORDER && tempStr.charAt(z) != FFFF && tempStr.charAt(z) != '\n' && tempStr.charAt(z) != '\u202A'&& tempStr.charAt(z) != '\u202B' &&tempStr.charAt(z) != '\u202C')
                    {
                        sb.append(tempStr.charAt(z));
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Reads model, IP and MAC addresses and load id from properties, the last upgrade state from
     * the upgrade service, and the active and stand-by servers from the ccmlist property, then
     * prints them as one tab-indented block.
     */
    public static String getPhoneInfo()
    {	
    	// Active, Standby servers
		String activeType = "";					
		String standbyType = "";
		
		CallAgentListProperty.ListItem activeItem = null;
		CallAgentListProperty.ListItem standyItem = null;

        // Status 1 prints the stored upgrade time, 0 "Upgrade In Progress", and 2 "Upgrade
        // Failed"; any other value leaves "Unknown".
        int lastUpgradeStatus = 0;

        String lastUpgradeType;
        String lastUpgradeTime;

        String modelNumber;
        String ipAddress;
        String macAddress;
        String activeLoad;
        
        CallAgentListProperty.ListItem ccmListItem = null;
        
		int status;

        // The server list comes from the "device.settings.ccmlist" property cast to
        // CallAgentListProperty.
        CallAgentListProperty ccmlist = (CallAgentListProperty)Property.getProperty("device.settings.ccmlist");

        // Property values are turned into text with toString; only the model number is trimmed
        // when printed.
        modelNumber = SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber").toString();
        ipAddress = SystemManager.getPropertyManager()
            .getProperty("device.settings.network.hostipaddress").toString();
        macAddress = SystemManager.getPropertyManager()
            .getProperty("device.settings.network.macaddress").toString();
        activeLoad = SystemManager.getPropertyManager()
            .getProperty("device.settings.loadid").toString();

        //Last Upgrade status and time
        UpgradeStatusIF status_if  = ((IUpgradeService)(SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class))).getUpgradeStatus();
        // The prefix reads "Last Upgrade: ", and the time or status text follows it.
        lastUpgradeType = LAST_UPGRADE + ": ";
        lastUpgradeTime = "Unknown";

        // The status is read once and compared against 1, 0 and 2 below.
        lastUpgradeStatus = status_if.getStatus();
        if (lastUpgradeStatus == 1)
        {
            // The stored last-upgrade time is a long in milliseconds, taken as epoch time by the
            // Date constructor.
            LongProperty lastUpgradeTimeLong = (LongProperty)Property.getProperty("device.settings.lastupgradetime");
            // The date and time are formatted through TimeFormat with false passed as its second
            // argument.
            lastUpgradeTime = TimeFormat.formatDateTimeString(new Date(lastUpgradeTimeLong.getValue()), false);
        }
        else if (lastUpgradeStatus == 0)
        {
            // An upgrade still running is reported in place of a time.
            lastUpgradeTime = UPGRADE_IN_PROGRESS;
        }
        else if(lastUpgradeStatus == 2)
        {
            lastUpgradeTime = UPGRADE_FAILED;
        }

        // status 2 is the active server, status 1 the stand-by server
        for (int i = 0; i < ccmlist.getListSize(); i++)
        {
        	// Null items are skipped; when two items share a status, the later one overwrites the
        	// earlier, so the last one in the list is reported.
        	ccmListItem = ccmlist.getCcmItem(i);			
			if (ccmListItem != null)
			{
				// Items whose status ordinal is neither 2 nor 1 are ignored.
				status = ccmListItem.getStatusOrdinal();
				if (status == 2)
				{
					activeItem = ccmListItem;
					activeType = ccmListItem.getTypeString();
					// When FeaturePolicyHandler.isCME() is true, the type is replaced by a fixed
					// string for the active and the stand-by server alike.
					if(FeaturePolicyHandler.isCME())
					{
						activeType = "CUCME";
					}
				} 
				else if (status == 1)
				{
					standyItem = ccmListItem;
					standbyType= ccmListItem.getTypeString();
					if(FeaturePolicyHandler.isCME())
					{
						standbyType = "CUCME";
					}
				}				
			}
		}
		  
        // Fields after the title go on lines indented with a tab, and the last field has no
        // trailing newline.
        StringBuffer sb = new StringBuffer("");
        
        sb.append("\n");
                
        sb.append("Phone Information:");
        // Each "\n\t" ends a field and indents the next one.
        sb.append("\n\t");
        
        sb.append("Model Number: " + modelNumber.trim());       
        sb.append("\n\t");
        
        sb.append("IP Address: " + ipAddress);
        sb.append("\n\t");
        
        sb.append("MAC Address: " + macAddress);
        sb.append("\n\t");

        sb.append("Active Load: " + activeLoad);
        sb.append("\n\t");

        sb.append(lastUpgradeType + lastUpgradeTime);        
        sb.append("\n\t");
        
        sb.append("Active Server: " + CallAgentListProperty.getServerName(activeItem));        
        sb.append("\n\t");
        
        sb.append("Active Serve Type: " + activeType);        
        sb.append("\n\t");        
        
        sb.append("Stand-by Server: " + CallAgentListProperty.getServerName(standyItem));        
        sb.append("\n\t");
        
        // The stand-by server type closes the block.
        sb.append("Stand-by Server Type: " + standbyType);                  
        
        // If no item had status 2 or 1, the matching item stays null and its type stays "".
        return sb.toString();
    }
    
    
    /**
     * The same header text as subwindow 0 of PRequest, under a "Contents" line.
     */
    public static String getUiHeader()
    {
        StringBuffer sb = new StringBuffer("");
                
        sb.append("\n");
        
        sb.append("Contents");
        sb.append("\n");
              
        sb.append(HRequest());
        
        return sb.toString();
    }
    
    /**
     * Accepts a number made only of digits, '*', '#' and '+', no longer than 50 characters:
     * "+1555*2#" passes, "12a4" fails at 'a', and 51 digits fail on length.
     */
    private static boolean validDN(String number){
 	   boolean isDialable = false;
        // A null or empty number counts as dialable.
        if (null == number || number.length() == 0){
     	   isDialable = true;
 	   }else if (number.length() > 50){
     	   isDialable = false;
 	   }else{
     	   // Checks each character and stops at the first one that is not allowed, leaving
     	   // isDialable false.
     	   for (int i = 0; i < number.length(); i++)
     	   {
                //only 0-9, *, # and + are allowed
                char atChar = number.charAt(i);
         
                // Digits are tested by Unicode range '0' to '9'; spaces, letters and '@' are
                // rejected.
                isDialable = (('0' <= atChar) && (atChar <= '9')) ||
                                 ('*' == atChar) || ('#' == atChar) || ('+' == atChar);
                        if (!isDialable) 
                        {           
                             // Leaves the loop with isDialable false, so the rest of the number is
                             // not checked.
                             break;      
                        }
         }
 	   }
        
        // For a non-empty number within the length limit, true only when every character passed.
        return isDialable;
    }
}
