/*
 * Registers a debug category and five call-history trace commands with the trace command service,
 * and builds the plain-text reply for each. The static block pairs every Category with an
 * anonymous listener whose userRequest parses its argument and formats a table. The flat summary
 * and details commands both reload calls through loadAllProperties, whose TreeMap orders them
 * newest first, so a summary row number selects the same call in details as long as the lists
 * don't change in between. The grouped commands each rebuild their own lists on every request:
 * wrap each call, trim, sort, filter by line, then merge matching neighbours with
 * CallHistoryCombinedCall.
 */
package cip.dir;

import cip.automationSvc.PackageConstants;
import cip.automationSvc.Util;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallHistoryProperty.CallHistoryItem;
import cip.callagent.LineProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sipcc.SipLineProperty;
import cip.snf.BLFSubscriptionData;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Defines all the debugging categories that exist within this package
 */
public class TraceDefaults
{
	/**
	 * Threshold read by checkLevel. It starts at NOTICE and is replaced whenever the trace manager
	 * calls setLevel on the debug category listener; the five command listeners ignore setLevel,
	 * so only that listener changes it.
	 */
	private static Level level = Level.NOTICE;

	/**
	 * Assigned only by getInstance. The listeners create their own throwaway TraceDefaults objects
	 * to build inner-class instances, so they do not use this field.
	 */
	private static TraceDefaults instance = null;
    /**
     * Static fields initialize in text order, so these service lookups finish before the listener
     * fields are built and before the static registration block at the end of the class runs.
     */
    final static Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    final static ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    /**
     * Used only to print stack traces caught inside the listeners, and only when
     * checkLevel(Level.ERROR) allows it.
     */
    final static Service traceService = SystemManager.getService(ITrace.class);
    final static ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

    /**
     * First argument of every Category below, so the debug category and all five commands are
     * grouped under this one trace name.
     */
    final static String TRACE_NAME = "cip.dir";
    final static String TRACE_DISPLAYNAME = "Directory";
    final static String TRACE_TOOLTIP = "";

    /**
     * Passed as the help text of the two grouped command Categories. TRACE_GP_DETAILS_HELP is also
     * embedded in GP_DETAILS_PROMPT, so changing it changes both places.
     */
    final static String TRACE_GP_DETAILS_HELP = "show call-history grouped details <all/line #> <id>";
    final static String TRACE_GP_SUM_HELP = "show call-history grouped summary <all/line #>";
    
    /**
     * Usage prompts appended after "command failed" when an argument cannot be parsed:
     * DETAILS_PROMPT for the flat details command, and GP_SUM_PROMPT and GP_DETAILS_PROMPT for the
     * grouped ones.
     */
    final static String DETAILS_PROMPT = "Usage:\n" +
    "    " + "show call-history details <id>" + "\n";
    final static String GP_SUM_PROMPT = "Usage:\n" +
    "    " + "show call-history grouped summary <all/line #>" + "\n";
    final static String GP_DETAILS_PROMPT = "Usage:\n" +
    "    " + TRACE_GP_DETAILS_HELP + "\n";


    /**
     * The "debug" category, registered with registerCategory rather than registerCmd and paired
     * with listener, the only listener whose setLevel does anything.
     */
    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

    /**
     * Each command Category pairs a verb ("clear" or "show") with the command text that follows
     * it. The static block binds each of these to its listener, one to one.
     */
    final static Category clearhistory = new Category(TRACE_NAME, "clear",
    "call history", "", "", "");
    final static Category showhistorysummary = new Category(TRACE_NAME, "show",
    "call-history summary", "", "", "");
    final static Category showhistorydetails = new Category(TRACE_NAME, "show",
    "call-history details", "", "", "");
    final static Category showhistorygroupsummary = new Category(TRACE_NAME, "show",
    "call-history grouped summary", TRACE_GP_SUM_HELP, "", "");
    final static Category showhistorygroupdetails = new Category(TRACE_NAME, "show",
    "call-history grouped details", TRACE_GP_DETAILS_HELP, "", "");

    /**
     * Listener for the debug category. setLevel stores the new level in the static field that
     * checkLevel compares against. userRequest returns null because this category carries no
     * command of its own.
     */
    static TraceCmdListenerIF listener =
        new TraceCmdListenerIF()
        {
            public void setLevel(Level newLevel)
            {
                level = newLevel;
            }
    
            public String userRequest(String request)
            {
                return null;
            }
        };

    /**
     * Handles "clear call history" by clearing the combined all-calls property; the request text
     * is ignored. It replies with an empty string on success. Any RuntimeException, including a
     * ClassCastException if the property is not a CallHistoryProperty, yields "fail".
     */
    static TraceCmdListenerIF listener_clearhistory =
        new TraceCmdListenerIF()
        {
            public void setLevel(Level newLevel)
            {
            }

            public String userRequest(String request)
            {
                try
                {
                	((CallHistoryProperty)CallHistoryProperty.getProperty("device.calls.all")).clear();
                }
                catch ( RuntimeException e )
                {
                    // The stack trace is printed only when ERROR is at or above the current
                    // threshold; the "fail" reply is returned either way.
                    if ( checkLevel(Level.ERROR)) traceInterface.printStackTrace(e);
                    return "fail";
                }
                return "";
            }
        };

    /**
     * Handles "show call-history summary": a header row, then one row per call from
     * loadAllProperties, numbered from 1 in newest-first order. These row numbers are exactly the
     * ids the details command accepts, because both commands load and sort the same way.
     */
    static TraceCmdListenerIF listener_historysummary =
        new TraceCmdListenerIF()
        {
            public void setLevel(Level newLevel)
            {
            }

            public String userRequest(String request)
            {
            	// The reply is built in place. If loading or formatting throws, the catch below
            	// prints the trace and the text appended so far (at least the header) is still
            	// returned.
            	String responseBuffer = "";
            	
                try 
                {
                    responseBuffer += "\n";    // empty line
                    responseBuffer += "Id";
                    responseBuffer += "\t";
                    responseBuffer += "Type";
                    responseBuffer += "\t";
                	
                    // Number and Name are padded to width 31, the same width
                    // printCallHistorySummary uses for its data, so the columns line up.
                    responseBuffer += Util.formatStringByLength("Number", 31);
                    responseBuffer += Util.formatStringByLength("Name", 31);
                    
                    responseBuffer += "Time";
                    responseBuffer += "\t";
                    responseBuffer += Util.formatStringByLength("Date", 10);
                    responseBuffer += "\t";
                    responseBuffer += "URI";
                    responseBuffer += "\n";
                    
                	
                	// Keys are AutoCallHistoryItem objects in newest-first order and every value
                	// is null; only the key set is used.
                	TreeMap calls = loadAllProperties();
                	responseBuffer += printCallHistorySummary(calls);
                	calls = null;
                }
                catch ( RuntimeException e ) 
                {
                    if ( checkLevel(Level.ERROR) ) traceInterface.printStackTrace(e);
                }
                
                return responseBuffer;
            }


            // Walks the keys in sorted order and uses a running counter as the 1-based id.
            // Example: calls at 10:05, 10:00 and 09:30 print ids 1, 2 and 3 in that order, and id
            // 2 is the 10:00 call.
            private String printCallHistorySummary(TreeMap calls)
            {
                String summary = "";
                Set set = calls.keySet();
                Iterator itr = set.iterator();
                int counter = 0;
                String num = null;
                String name = null;
                while (itr.hasNext())
                {
                    counter++;
                    AutoCallHistoryItem cha = (AutoCallHistoryItem) itr.next();
                    summary += counter;
                    summary += "\t";
                    summary += cha.getType();
                    summary += "\t";
                    
                    num = null;  // clear the variables
                    name = null;
                    
                    // Type codes come from loadProperty: R, M, P, RR or RP. Placed and remote
                    // placed calls show the far end as the called party; the other codes show the
                    // calling party.
                    if ( cha.getType().equals("P") || cha.getType().equals("RP"))  // for P and RP, display calledname/number
                    {
                        summary += Util.formatStringByLength(Util.markIfStringIsBlank(cha.getCall().getCalledPartyNumber()), 31);
                        summary += Util.formatStringByLength(Util.markIfStringIsBlank(cha.getCall().getCalledPartyName()), 31);
                    }
                    else  // for other types, display calling name/number
                    {
                        summary += Util.formatStringByLength(Util.markIfStringIsBlank(cha.getCall().getCallingPartyNumber()), 31);
                        summary += Util.formatStringByLength(Util.markIfStringIsBlank(cha.getCall().getCallingPartyName()), 31);
                    }
                    
                	// The timestamp is treated as milliseconds for java.util.Date, and one Date
                	// feeds both the time and the date column.
                	Date date = new Date(cha.getCall().getTimestamp());
                    summary += PackageConstants.FORMAT_TIME.format(date);
                    summary += "\t";
                    summary += PackageConstants.FORMAT_DATE.format(date);
                    summary += "\t";

                    // The URI column follows the same called-or-calling choice as the number and
                    // name columns above.
                    if ( cha.getType().equals("P") || cha.getType().equals("RP"))  // for P and RP, display called uri
                    {
                        summary += Util.markIfStringIsBlank(cha.getCall().getCalledPartyUri());
                    }
                    else  // for other types, display calling uri
                    {
                        summary += Util.markIfStringIsBlank(cha.getCall().getCallingPartyUri());
                    }
                    
                    summary += "\n";

                }
                return summary;
            }
        };

    /**
     * Handles "show call-history details <id>": parses the id, reloads every call, and prints the
     * entry at position id-1 in the same newest-first order the summary command numbers.
     */
    static TraceCmdListenerIF listener_historydetail =
        new TraceCmdListenerIF()
        {
            public void setLevel(Level newLevel)
            {
            }

            public String userRequest(String request)
            {
            	String responseBuffer = "";
            	
                try {

                    int idx;
                    try
                    {
                        // A non-numeric id makes parseInt throw NumberFormatException, which is a
                        // RuntimeException, so the reply is "command failed" plus the usage text.
                        idx = Integer.parseInt(request.trim());
                    }
                    catch ( RuntimeException e )
                    {
                        responseBuffer = "\n" + "command failed" + "\n";
                        responseBuffer += DETAILS_PROMPT;
                        return responseBuffer;                        
                    }
                    
                    // The calls are reloaded here rather than reused, so the id refers to the
                    // lists as they are now, not as they were when the summary was printed.
                    TreeMap calls = loadAllProperties();
                    AutoCallHistoryItem cha = null;
                    try
                    {
                        // toArray returns the keys in ascending order, which is newest first, and
                        // idx-1 turns the 1-based id into an index. Example: "2" selects the
                        // second-newest call. An id of 0, a negative id or one past the count
                        // throws ArrayIndexOutOfBoundsException and is reported as a failure.
                        cha = (AutoCallHistoryItem)calls.keySet().toArray()[idx-1];
                    }
                    catch ( RuntimeException e )
                    {
                        responseBuffer = "\n" + "command failed" + "\n";
                        responseBuffer += DETAILS_PROMPT;
                        return responseBuffer;                        
                    }


                    CallHistoryItem call = cha.getCall();
                    Date date = new Date(call.getTimestamp());
                    // getTypeFull turns the short type code into words for the Type line.
                    String type = getTypeFull(cha.getType());


                    // Unlike the summary, details prints both the called and the calling party for
                    // every type; markIfStringIsBlank fills in empty values.
                    responseBuffer += "\n";    // empty line
                    responseBuffer += "Identifier : " + idx;
                    responseBuffer += "\n";
                    responseBuffer += "Type : " + type;
                    responseBuffer += "\n";
                    responseBuffer += "Called Number : ";
                    responseBuffer += Util.markIfStringIsBlank(call.getCalledPartyNumber());
                    responseBuffer += "\n";
                    responseBuffer += "Called Name : ";
                    responseBuffer += Util.markIfStringIsBlank(call.getCalledPartyName());
                    responseBuffer += "\n";
	                responseBuffer += "Calling Number : ";
	                responseBuffer += Util.markIfStringIsBlank(call.getCallingPartyNumber());
	                responseBuffer += "\n";
	                responseBuffer += "Calling Name : ";
	                responseBuffer += Util.markIfStringIsBlank(call.getCallingPartyName());
                    responseBuffer += "\n";
                    responseBuffer += "Time : " + PackageConstants.FORMAT_TIME.format(date);
                    responseBuffer += "\n";
                    responseBuffer += "Date : " + PackageConstants.FORMAT_DATE.format(date);
                    responseBuffer += "\n";
                	responseBuffer += "Duration : ";
                    responseBuffer += Util.markIfStringIsBlank(call.getCallDuration());
                    responseBuffer += "\n";


                    call = null;
                    date = null;
                    type = null;
                    calls = null;
                    cha = null;  // clear the variables
                }
                catch ( RuntimeException e ) 
                {
                    // Any other runtime failure prints a trace at ERROR level and returns whatever
                    // text was built before the failure.
                    if ( checkLevel(Level.ERROR) ) traceInterface.printStackTrace(e);
                }
                
                return responseBuffer;
            }	// end userRequest method
	                          



            // Maps the codes produced by loadProperty (R, M, P, RR, RP) to words. Any other string
            // yields an empty string, so the Type line is left blank.
            private String getTypeFull(String type)
            {
                String typeFull = "";
                if ( type.equals("R") )
                    typeFull = "received";
                else if ( type.equals("M") )
                    typeFull = "missed";
                else if ( type.equals("P") )
                    typeFull = "placed";
                else if ( type.equals("RR") )
                    typeFull = "remote received";
                else if ( type.equals("RP") )
                    typeFull = "remote placed";
                return typeFull;
            }	// end getTypeFull method

        };


    /**
     * Handles "show call-history grouped summary". dataArray holds every wrapped call, filterItems
     * holds one representative model per group, and groupedCallsList holds the
     * CallHistoryCombinedCall for each group at the same index. Every request clears and rebuilds
     * all three, so they only reflect the latest request.
     */
    static TraceCmdListenerIF listener_groupsummary =
        new TraceCmdListenerIF()
        {
            List dataArray = new ArrayList();
            List filterItems = new ArrayList();
            Vector groupedCallsList = new Vector();

            // 0 means all lines; any other value is the requested line number. matchedCriteria
            // reads it while refilter runs.
            int line;
            // These flags start true and nothing in this listener sets them false, so populateList
            // loads all three lists and enforceCallProvisioning finds nothing to remove.
            boolean missedCallProvisioned = true;
            boolean placedCallProvisioned = true;
            boolean receivedCallProvisioned = true;

            public void setLevel(Level newLevel) {}

            // Accepts "all" (any case) or "line <n>"; anything else returns "command failed" plus
            // the usage text.
            public String userRequest(String request)
            {
            	StringBuffer responseBuffer = new StringBuffer();
            	
                // only lines with feature id 9 are accepted
                if ( request.equalsIgnoreCase("all") )
                    line = 0;
                else if ( request.startsWith("line ") )
                {
                    String string = request.substring(4);
                    try
                    {
                        line = Integer.valueOf(string.trim());
                    }
                    catch (NumberFormatException nfe)
                    {
                        return "\n" + "command failed" + "\n" + GP_SUM_PROMPT;
                    }
                    // The line must exist as a SipLineProperty and have featureID 9; otherwise the
                    // reply names the rejected number and no list is built.
                    SipLineProperty lineProperty = SipLineProperty.getLineProperty(line);
                    if ( lineProperty == null )
                    {
                    	responseBuffer.append(line + " is not a valid line number");
                        responseBuffer.append("\n");
                        return responseBuffer.toString();
                    }
                    if ( lineProperty.featureID != 9 )
                    {
                    	responseBuffer.append(line + " is not a valid line number");
                        responseBuffer.append("\n");
                        return responseBuffer.toString();
                    }
                }
                else
                    return "\n" + "command failed" + "\n" + GP_SUM_PROMPT;
                
                // Header row. The two tabs after Time match the data rows, where the time is
                // padded to width 15 before Count.
                responseBuffer.append("\n");    // empty line
                responseBuffer.append("Id");
                responseBuffer.append("\t");
                responseBuffer.append("Type");
                responseBuffer.append("\t");
            	
                responseBuffer.append(Util.formatStringByLength("Number", 31));
                responseBuffer.append(Util.formatStringByLength("Name", 31));
                
                responseBuffer.append("Time");
                responseBuffer.append("\t");
                responseBuffer.append("\t");
                responseBuffer.append("Count");
                responseBuffer.append("\t");
                responseBuffer.append("Multileg");
                responseBuffer.append("\n");
                
                // fill the list
                populateList();
                
                // print the summary
                printCallHistoryGroupSummary(responseBuffer);
                
                return responseBuffer.toString();
            }


            // Prints one row per group. The letter comes from the list the representative call was
            // loaded from (0 missed, 1 received, 2 placed), and the row number is the 1-based id
            // the grouped details command accepts.
            private void printCallHistoryGroupSummary(StringBuffer sb)
            {
                int counter = 0;
                String type = null;
                String strCallCnt = null;
                String strMultiLeg = null;
                for (int i = 0; i < getSize(); i++)
                {
                    // getElementAt(i) returns the representative model of group i, and
                    // groupedCallsList.get(i) is that same group, because refilter fills both
                    // lists in step.
                    CallHistoryItemModel chiModel = (CallHistoryItemModel) getElementAt(i);
                    switch ( chiModel.getDisposition()) {
                    case 0: 
                        type = "M";
                        break;
                    case 1: 
                        type = "R";
                        break;
                    case 2: 
                        type = "P";
                        break;
                    default:
                        break;
                    }
                    
                    counter++;
                    sb.append(counter);
                    sb.append("\t");
                    sb.append(type);
                    sb.append("\t");
                    sb.append(Util.formatStringByLength(Util.markIfStringIsBlank(chiModel.getNumber()), 31));
                    sb.append(Util.formatStringByLength(Util.markIfStringIsBlank(chiModel.getName()), 31));
                    
                    CallHistoryProperty.CallHistoryItem chItem = chiModel.getCallHistoryItem();
                    // Count is the size of the group's member list, and Multileg reports whether
                    // the representative call has exactly two caller ids.
                    sb.append(Util.formatStringByLength(PackageConstants.FORMAT_TIME.format(chiModel.getCallTime()), 15));
                    CallHistoryCombinedCall chCombinedCall = (CallHistoryCombinedCall) (groupedCallsList.get(i));
                    sb.append(chCombinedCall.combinedCallsList.size());
                    sb.append("\t");
                    sb.append(isMultiLegCall(chItem)?"yes":"no");
                    sb.append("\n");

                }
            }
            
            // Reads the missed, received and placed lists and wraps every call in a
            // CallHistoryItemModel inside a CallHistoryTemp. It then trims to the maximum count,
            // applies provisioning, and regroups. The loading order does not matter, because later
            // steps sort by call time.
            private void populateList()
            {
                CallHistoryProperty aCallList = null;
                int callListType = 0;
                String key = "";
                // for each call list, add each entry (if its not null)
                CallHistoryProperty missedCalls = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.missed");
                CallHistoryProperty placedCalls = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.placed");
                CallHistoryProperty receivedCalls = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.received");

                // Clear data arrays
                dataArray.clear();
                filterItems.clear();
                int i;

                // i selects the list, and callListType becomes the model's disposition: 0 missed,
                // 1 received, 2 placed. Grouping and printing depend on these values.
                for (i = 0; i <= 2; i++)
                {
                    aCallList = null;
                    // check if the type is allowed.
                    switch (i)
                    {
                    case 0: // missed calls
                        if (missedCallProvisioned)
                        {
                            aCallList = missedCalls;
                            callListType = 0;
                        }
                        break;
                    case 1: // received calls
                        if (receivedCallProvisioned)
                        {
                            aCallList = receivedCalls;
                            callListType = 1;
                        }
                        break;
                    case 2: // placed calls
                        if (placedCallProvisioned)
                        {
                            aCallList = placedCalls;
                            callListType = 2;
                        }
                        break;
                    default:
                        return;
                    }
                    if (aCallList != null)
                    {
                        // Fill in the data arrays with the contents of the
                        // CallHistoryProperty.
                        CallHistoryProperty.CallHistoryItem item = null;
                        Date date;
                        
                        // Add all call history items to the data array.
                        for (int k = 0; k < aCallList.getNumberCalls(); k++)
                        {
                            item = aCallList.getCall(k);
                            date = new Date(item.getTimestamp());
                            String name;
                            String num;
                            
                            // Placed calls use the called party. Other calls use the calling
                            // party, and if the calling number is null or empty they fall back to
                            // the alternate calling number.
                            if ( i == 2 ) // if placed call, use called name/number
                            {
                                name = item.getCalledPartyName();
                                num = item.getCalledPartyNumber();
                            }
                            else   // for other type, use calling name/number
                            {
                                name = item.getCallingPartyName();
                                num = item.getCallingPartyNumber();
                                
                                if ( num == null || num.equals("") )
                                    num = item.getAlternateCallingPartyNumber();
                            }
                            
                            // A blank name becomes "Unknown Caller" when there is no number
                            // either, otherwise "Unknown". Example: name "" and number "5001" give
                            // "Unknown". matchGroupingCriteria compares these substituted names.
                            if ( name.equals("") )
                            {
                                if ( num.equals("") )
                                    name = "Unknown Caller";
                                else
                                    name = "Unknown";
                            }

   
                            // The touch area flag is true only on touch-capable devices and only
                            // when a number is present.
                            boolean showTouchArea = false;
                            if (DeviceInputCapabilities.supportsTouch()) 
                            {
                                showTouchArea = !num.equals("");
                            }
                            // CallHistoryItemModel is a non-static inner class, so each model
                            // needs an enclosing TraceDefaults instance; the private constructor
                            // is reachable because this code is inside the class.
                            CallHistoryItemModel chiModel = new TraceDefaults().new CallHistoryItemModel(name, num, TimeFormat
                                    .formatRelativeDateString(item.getTimestamp()),
                                    callListType, date, item.getLineIndex(), item, showTouchArea, new BLFSubscriptionData(item.getDn(), num));
                            
                            // addItem ignores its last three arguments and appends to dataArray.
                            addItem(new TraceDefaults().new CallHistoryTemp(chiModel), 0, null, false);
                        }
                    }
                }
                // Trimming runs before provisioning and refilter. refilter then builds the groups
                // that getSize and getElementAt expose.
                enforceMaxCallsLimit();
                enforceCallProvisioning();
                refilter();
            }

            // If there are more entries than CallHistoryProperty.MAX_NUMBER_CALLS, the list is
            // sorted newest first and entries are removed from the tail, the oldest, until the
            // count fits. Example: with three entries over the limit, the three oldest calls are
            // dropped.
            private void enforceMaxCallsLimit()
            {
                int allSize = getUnfilteredSize();

                int maxSize = CallHistoryProperty.MAX_NUMBER_CALLS;

                // If the current size of trimmed calls is greater than the max
                // number of calls allowed,
                // start removing the oldest
                if (allSize > maxSize)
                {
                    List sortedList = getUnfilteredSortedList();
                    // sortedList is dataArray itself, so every removal shrinks it. Because i walks
                    // down from the end, each removed entry is the current last one and none are
                    // skipped.
                    for (int i = sortedList.size() - 1; i >= 0
                            && getUnfilteredSize() > maxSize; i--)
                    {
                        Object item = sortedList.get(i);
                        removeItem(item);
                    }
                }
            }

            // Walks the sorted list from the end and removes any entry whose list kind is not
            // provisioned. The flags are all true in this listener, so no removal condition can
            // hold.
            private void enforceCallProvisioning()
            {
                List sortedList = getUnfilteredSortedList();
                for (int i = sortedList.size() - 1; i >= 0; i--)
                {
                    CallHistoryItemModel chiModel = (CallHistoryItemModel) getElementAt(i);
                    if (chiModel != null)
                    {
                        int disposition = chiModel.getDisposition();
                        if ((disposition == 0)
                                && !missedCallProvisioned)
                        {
                            // remove any missed calls.
                            removeItem(sortedList.get(i));
                        }
                        if ((disposition == 1)
                                && !receivedCallProvisioned)
                        {
                            // remove any received calls.
                            removeItem(sortedList.get(i));
                        }
                        if ((disposition == 2)
                                && !placedCallProvisioned)
                        {
                            // remove any placed calls.
                            removeItem(sortedList.get(i));
                        }
                    }
                }

            }
            /**
             * Method addItem is called to add entries to the datalist. All
             * sorting, trimming, and filtering is done after all entries have
             * been added.
             */
            private void addItem(Object item, int pos, String id, boolean trimList)
            {
                // Appends without sorting; populateList does the sorting, trimming and filtering
                // after every call has been added.
                dataArray.add(item);
            }

            // List.remove(Object) removes the first element equal to the argument. CallHistoryTemp
            // does not override equals, so this matches by identity.
            private void removeItem(Object item)
            {
                dataArray.remove(item);
            }

            // Sorts dataArray in place using CallHistoryTemp.compareTo (newest first) and returns
            // that same list, so removals through removeItem are visible in it.
            private List getUnfilteredSortedList()
            {
                Collections.sort(dataArray);
                return dataArray;
            }

            private int getUnfilteredSize()
            {
                return dataArray.size();
            }

            // After refilter, filterItems holds CallHistoryItemModel objects, so the second branch
            // returns them unchanged. An index at or past the size yields null.
            private Object getElementAt(int index)
            {
                if (filterItems != null) {
                    if (index < filterItems.size()) {
                        if ( filterItems.get(index) instanceof CallHistoryTemp )
                            return ((CallHistoryTemp)filterItems.get(index)).model;
                        else
                            return filterItems.get(index);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            // The number of groups produced by the last refilter, which is the valid id range for
            // printing.
            private int getSize()
            {
                if (filterItems != null)
                {
                    return filterItems.size();
                }
                else
                {
                    return 0;
                }
            }

            /**
             * Method filter is called to filter items that are no longer
             * applicable. Sorts the lists and recreates the filtered list of
             * items.
             */
            private void refilter()
            {
                // Clears both output lists, sorts dataArray newest first, keeps items that pass
                // matchedCriteria, and groups them. Each group's representative model is then
                // added to filterItems, so index i in filterItems and groupedCallsList always
                // refers to the same group.
                Vector tempList = new Vector();
                boolean bCriteriaisZero = true;
                CallHistoryCombinedCall chiClass = new TraceDefaults().new CallHistoryCombinedCall();
                groupedCallsList.clear();

                if (filterItems != null) {
                    filterItems.clear();
                }


                Collections.sort(dataArray);

                Iterator iterator = dataArray.iterator();
                Object item;
                while (iterator.hasNext())
                {
                    item = iterator.next();
                    // ignore any null entries
                    if (item != null && matchedCriteria(item)) 
                    {
                        tempList.add(item);
                    }
                }
                // The grouping step reads the first element unconditionally, so it runs only when
                // at least one item passed the filter. With none, both lists stay empty and
                // getSize returns 0.
                if (!tempList.isEmpty())
                    bCriteriaisZero = false;
                if (!bCriteriaisZero)
                {
                    // Now group the calls. The following function will return
                    // the final list with the combined calls.
                    groupedCallsList = (Vector)chiClass.createCombinedCallHistoryList(tempList);
                    for (int i = 0; i < groupedCallsList.size(); i++)
                    {
                        filterItems.add((((CallHistoryCombinedCall) groupedCallsList.get(i))).call);
                    }
                }

            }

            private boolean matchedCriteria(Object item)
            {
                String dnStr = "";

                CallHistoryTemp chiTemp = (CallHistoryTemp)item;
                
                if ( chiTemp.model == null || chiTemp.model.getDisposition() == 4 
                		|| chiTemp.model.getNumber() == null || chiTemp.model.getName() == null ||
                		chiTemp.model.getCallHistoryItem() == null )
                	return true;
                
                if ( line > 0 ) {
                    // The line's DN is looked up through its property name for each item; only
                    // line values above 0 reach this lookup.
                    dnStr = ((LineProperty) (SystemManager.getPropertyManager()).getProperty(LineProperty.createPropertyName(line))).getDn();
                }
                
                if ( line < 1 )  // all lines
                    return true;
                else
                    return chiTemp.model.getCallHistoryItem().getDn().equals(dnStr);  // filter per line
            }


            // A call counts as multi-leg only when it carries exactly two caller ids.
            private boolean isMultiLegCall(CallHistoryItem callItem)
            {
                if ( callItem.getCallerIdCount() == 2 )
                    return true;
                return false;
            }
            
        };

    /**
     * Handles "show call-history grouped details" with "all <id>" or "line <n> <id>". It runs the
     * same load, trim, filter and group pipeline as the grouped summary, but on its own separate
     * lists, so an id is resolved against a fresh grouping made for this request.
     */
    static TraceCmdListenerIF listener_groupdetails =
        new TraceCmdListenerIF()
        {
            List dataArray = new ArrayList();
            List filterItems = new ArrayList();
            Vector groupedCallsList = new Vector();

            int line;
            boolean missedCallProvisioned = true;
            boolean placedCallProvisioned = true;
            boolean receivedCallProvisioned = true;
            
            public void setLevel(Level newLevel) {}

            public String userRequest(String request)
            {
            	StringBuffer responseBuffer = new StringBuffer();
            	
                int id = 0;
                // idx is the 1-based group id; printCallHistoryDetails checks it against the group
                // count.
                int idx = 0;
                
                // only lines with feature id 9 are accepted
                if ( request.startsWith("all ") )
                {
                    line = 0;
                    String string = request.substring(3);
                    try
                    {
                        idx = Integer.valueOf(string.trim());
                    }
                    catch (NumberFormatException nfe)
                    {
                        return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;
                    }
                }
                else if ( request.startsWith("line ") )
                {
                    String string = request.substring(4).trim();
                    int end = string.indexOf(" ");
                    if ( end == -1 ) 
                        return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT; 
                    String lineStr = string.substring(0, end);
                    try
                    {	
                        line = Integer.valueOf(lineStr.trim());
                    }
                    catch (NumberFormatException nfe)
                    {
                        return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;
                    }
                    
                    string = string.substring(end);
                    try
                    {
                        idx = Integer.valueOf(string.trim());
                    }
                    catch (NumberFormatException nfe)
                    {
                        return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;
                    }
                    
                    // The line is validated only after both numbers have parsed; it must exist and
                    // have featureID 9, as in the grouped summary.
                    SipLineProperty lineProperty = SipLineProperty.getLineProperty(line);
                    if ( lineProperty == null )
                    {
                    	responseBuffer.append(line + " is not a valid line number");
                        responseBuffer.append("\n");
                        return responseBuffer.toString();
                    }
                    if ( lineProperty.featureID != 9 )
                    {
                    	responseBuffer.append(line + " is not a valid line number");
                        responseBuffer.append("\n");
                        return responseBuffer.toString();
                    }
                }
                else
                    return "\n" + "command failed" + "\n" + GP_DETAILS_PROMPT;

                // fill the list
                populateList();

                // print the details
                printCallHistoryDetails(responseBuffer, idx);

                return responseBuffer.toString();
            }	// end userRequest method


            // Rejects ids outside 1 to getSize(). Otherwise it fetches the group's representative
            // model, that model's call item, and the group's member list, all at index idx-1.
            private void printCallHistoryDetails(StringBuffer sb, int idx)
            {
                if ( idx < 1 || idx > getSize() )
                {
                    sb.append("id " + idx + " is out of range");
                    sb.append("\n");
                    return;
                }

                CallHistoryItemModel chiModel = (CallHistoryItemModel) getElementAt(idx - 1);
                CallHistoryItem chItem = chiModel.getCallHistoryItem();
                CallHistoryCombinedCall chCombinedCall = (CallHistoryCombinedCall) (groupedCallsList.get(idx - 1));
                Vector itemList = chCombinedCall.combinedCallsList;
                String name = null;
                String num = null;
                String altNum = "";
                
                // Hunt pilot fields come from the representative call. printCallDetails treats
                // both being empty as "not a hunt call".
                String huntPilotName = chItem.getHuntPilotName();
                String huntPilotNumber = chItem.getHuntPilotNumber();
                
                // Single-leg calls take the name and number the same way populateList does, with
                // placed calls using the called party. Here, though, a blank name becomes
                // "Unknown", and the number has no alternate fallback.
                if ( !isMultiLegCall(chItem) )
                {
                    // not a multi leg call
                    if ( chiModel.getDisposition() == 2 ) // placed call
                    {
                        // we need to use the called-party name and
                        // number. For a placed call this is contained in the
                        // calllist.
                        name = chItem.getCalledPartyName();
                        num = chItem.getCalledPartyNumber();
                    }
                    else
                    {
                        name = chItem.getCallingPartyName();
                        num = chItem.getCallingPartyNumber();
                    }
                    if ( name.equalsIgnoreCase("") ) // no name
                        name = "Unknown";
                    
                    // find an alternate number in case there is no calling party number.
                    for (int i = 0; i < itemList.size(); i++)
                    {
                        CallHistoryItemModel callHistoryItemModel = (CallHistoryItemModel) itemList.get(i);
                        
                        altNum = callHistoryItemModel.getCallHistoryItem().getAlternateCallingPartyNumber();
                        
                        // found alternate number
                        if ( !altNum.equalsIgnoreCase("") ) break;
                    }
                    
                    sb.append("\n");
                    printCallDetails(sb, chItem, name, num, huntPilotName, huntPilotNumber, altNum, itemList);
                }
                else // multi leg call
                {
                    // print the details of each leg
                    for ( int i = 0; i < 2; i++)
                    {
                        // The two legs come from the caller-id array in reverse: leg 1 prints
                        // callerId[1] and leg 2 prints callerId[0]. Each leg repeats the hunt line
                        // and the full member table.
                        if ( i == 0 ) // leg 1
                        {
                            if ( !chItem.callerId[1].callingPartyName.equalsIgnoreCase("") ) 
                                name = chItem.callerId[1].callingPartyName;
                            else
                                name = "Unknown";
                            
                            num = chItem.callerId[1].callingPartyNumber;
                            altNum = chItem.callerId[1].alternateCallingPartyNumber;
                        }
                        else // leg 2
                        {
                            if ( !chItem.callerId[0].callingPartyName.equalsIgnoreCase("") ) 
                                name = chItem.callerId[0].callingPartyName;
                            else
                                name = "Unknown";

                            num = chItem.callerId[0].callingPartyNumber;
                            altNum = chItem.callerId[0].alternateCallingPartyNumber;
                        }
                        
                        sb.append("\n");
                        sb.append("Index : " + (i+1));
                        sb.append("\n");
                        printCallDetails(sb, chItem, name, num, huntPilotName, huntPilotNumber, altNum, itemList);
                    }
                }
            }

            
            
            // Prints a header (name, hunt pilot, number, alternate number), then one table row per
            // group member, numbered from 1 in group order.
            private void printCallDetails(StringBuffer sb, CallHistoryItem chItem, String name,
            		String num, String hName, String hNumber, String altNum, Vector itemList)
            {
            	String callType;
            	String duration;
            	String at_from;
                
                // print the header info (common for both legs or that does not have legs)
                sb.append("Name : ");
                sb.append(name);
                sb.append("\n");
                
                // hunt name
                boolean isHuntCall = true;
                // It is a hunt call if either field is non-empty. Example: name "Sales" and number
                // "3000" print "For Sales 3000"; an empty name prints "For 3000".
                if ( hName.equals("") && hNumber.equals("") )  // not a hunt call
                    isHuntCall = false;
                
                sb.append("Hunt Name : ");
                if ( isHuntCall )
                    sb.append("For " + (!hName.equalsIgnoreCase("")? (hName + " " + hNumber) :hNumber));    
                else
                    sb.append("-");    
                sb.append("\n");

                // number
                sb.append("Number : ");
                sb.append(Util.markIfStringIsBlank(num));
                sb.append("\n");

                // alternate number
                sb.append("Alternate Number : ");
                sb.append(Util.markIfStringIsBlank(altNum));
                sb.append("\n");
                sb.append("\n");
                
                sb.append("Id");
                sb.append("\t");
                sb.append("Type");
                sb.append("\t");
                sb.append("\t");
                sb.append("Duration");
                sb.append("\t");
                sb.append("Time");
                sb.append("\t");
                sb.append("\t");
                sb.append(Util.formatStringByLength("Line", 31));
                sb.append("\t");
                sb.append("\n");
                

                // Row fields come from each member, but the remote wording is decided by
                // chItem.isRemote() of the group representative, so every row of a group gets the
                // same remote label.
                for (int i = 0; i < itemList.size(); i++)
                {
                    CallHistoryItemModel callHistoryItem = (CallHistoryItemModel) itemList.get(i);
                    int disposition = callHistoryItem.getDisposition();
                    Date callTime = callHistoryItem
                            .getCallTime();
                    duration = callHistoryItem.getCallHistoryItem()
                            .getCallDuration();
                    
                    at_from = null;
                    callType = null;
                    switch (disposition)
                    {
                    // Missed rows always show "-" for duration. Placed rows show "0:00" when the
                    // stored duration is empty. Received rows keep the stored value, which
                    // markIfStringIsBlank handles if it is blank.
                    case 0:
                        callType = "missed";
                        duration = "-";
                        at_from = "On ";
                        break;
                    case 1:
                        if ( chItem.isRemote() )
                            callType = "remote received";
                        else
                            callType = "received";
                        at_from = "On ";
                        break;
                    case 2:
                        if ( chItem.isRemote() )
                            callType = "remote placed";
                        else                        
                            callType = "placed";
                        if (duration.equals(""))
                        {
                            duration = "0:00";
                        }
                        at_from = "From ";
                        break;
                    default:
                        break;
                    }
                    
                    sb.append(i+1);
                    sb.append("\t");
                    sb.append(Util.formatStringByLength(callType, 15));
                    sb.append(Util.formatStringByLength(Util.markIfStringIsBlank(duration), 15));
                    sb.append(Util.formatStringByLength(PackageConstants.FORMAT_TIME.format(callTime), 15));
                    // The DN column is filled only for "all" requests, as "On <dn>" or "From
                    // <dn>". A single-line request prints "-", since every row belongs to that
                    // line. Any other disposition leaves at_from null.
                    if ( line < 1 )
                    {
                    	sb.append(Util.formatStringByLength(at_from + callHistoryItem.getCallHistoryItem().getDn(), 31));
                    }
                    else
                    	sb.append("-");
                    sb.append("\n");
                }
            }
            
            // Same steps as the grouped summary's populateList, but filling this listener's own
            // dataArray: placed calls use the called party, blank names get a substitute, then
            // trim, provisioning and refilter run in that order.
            private void populateList()
            {
                CallHistoryProperty callIdsList = null;
                int callListType = 0;
                String key = "";
                // for each call list, add each entry (if its not null)
                CallHistoryProperty missedCalls = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.missed");
                CallHistoryProperty placedCalls = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.placed");
                CallHistoryProperty receivedCalls = (CallHistoryProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.calls.received");

                // Clear data arrays
                dataArray.clear();
                filterItems.clear();
                int i;

                // callListType becomes the model disposition: 0 missed, 1 received, 2 placed,
                // matching the cases printCallDetails switches on.
                for (i = 0; i <= 2; i++)
                {
                    callIdsList = null;
                    // check if the type is allowed.
                    switch (i)
                    {
                    case 0: // missed calls
                        if (missedCallProvisioned)
                        {
                            callIdsList = missedCalls;
                            callListType = 0;
                        }
                        break;
                    case 1: // received calls
                        if (receivedCallProvisioned)
                        {
                            callIdsList = receivedCalls;
                            callListType = 1;
                        }
                        break;
                    case 2: // placed calls
                        if (placedCallProvisioned)
                        {
                            callIdsList = placedCalls;
                            callListType = 2;
                        }
                        break;
                    default:
                        return;
                    }
                    if (callIdsList != null)
                    {
                        // Fill in the data arrays with the contents of the
                        // CallHistoryProperty.
                        CallHistoryProperty.CallHistoryItem item = null;
                        Date date;
                        // Add all call history items to the data array.
                        for (int k = 0; k < callIdsList.getNumberCalls(); k++)
                        {
                            item = callIdsList.getCall(k);
                            date = new Date(item.getTimestamp());
                            String name;
                            String num;
                            
                            if ( i == 2 ) // if placed call, use called name/number
                            {
                                name = item.getCalledPartyName();
                                num = item.getCalledPartyNumber();
                            }
                            else   // for other type, use calling name/number
                            {
                                name = item.getCallingPartyName();
                                num = item.getCallingPartyNumber();
                                
                                if ( num == null || num.equals("") )
                                    num = item.getAlternateCallingPartyNumber();
                            }
                            
                            if ( name.equals("") )
                            {
                                if ( num.equals("") )
                                    name = "Unknown Caller";
                                else
                                    name = "Unknown";
                            }

   
                            boolean showTouchArea = false;
                            if (DeviceInputCapabilities.supportsTouch()) 
                            {
                                showTouchArea = !num.equals("");
                            }
                            // Each model needs an enclosing TraceDefaults instance because the
                            // model classes are non-static inner classes.
                            CallHistoryItemModel chiModel = new TraceDefaults().new CallHistoryItemModel(name, num, TimeFormat
                                    .formatRelativeDateString(item.getTimestamp()),
                                    callListType, date, item.getLineIndex(), item, showTouchArea, new BLFSubscriptionData(item.getDn(), num));
                            
                            addItem(new TraceDefaults().new CallHistoryTemp(chiModel), 0, null, false);
                        }
                    }
                }
                // refilter must run last, because printCallHistoryDetails reads the groups it
                // builds.
                enforceMaxCallsLimit();
                enforceCallProvisioning();
                refilter();
            }

            // Drops the oldest entries from the tail of the newest-first list until the count is
            // at most CallHistoryProperty.MAX_NUMBER_CALLS.
            private void enforceMaxCallsLimit()
            {
                int allSize = getUnfilteredSize();

                int maxSize = CallHistoryProperty.MAX_NUMBER_CALLS;

                // If the current size of trimmed calls is greater than the max
                // number of calls allowed,
                // start removing the oldest
                if (allSize > maxSize)
                {
                    List sortedList = getUnfilteredSortedList();
                    for (int i = sortedList.size() - 1; i >= 0
                            && getUnfilteredSize() > maxSize; i--)
                    {
                        Object item = sortedList.get(i);
                        removeItem(item);
                    }
                }
            }

            // The provisioning flags start true and are not changed in this listener, so no
            // removal condition can hold here either.
            private void enforceCallProvisioning()
            {
                List sortedList = getUnfilteredSortedList();
                for (int i = sortedList.size() - 1; i >= 0; i--)
                {
                    CallHistoryItemModel chiModel = (CallHistoryItemModel) getElementAt(i);
                    if (chiModel != null)
                    {
                        int disposition = chiModel.getDisposition();
                        if ((disposition == 0)
                                && !missedCallProvisioned)
                        {
                            // remove any missed calls.
                            removeItem(sortedList.get(i));
                        }
                        if ((disposition == 1)
                                && !receivedCallProvisioned)
                        {
                            // remove any received calls.
                            removeItem(sortedList.get(i));
                        }
                        if ((disposition == 2)
                                && !placedCallProvisioned)
                        {
                            // remove any placed calls.
                            removeItem(sortedList.get(i));
                        }
                    }
                }

            }
            /**
             * Method addItem is called to add entries to the datalist. All
             * sorting, trimming, and filtering is done after all entries have
             * been added.
             */
            private void addItem(Object item, int pos, String id, boolean trimList)
            {
                // Appends only; ordering is applied later by Collections.sort.
                dataArray.add(item);
            }

            private void removeItem(Object item)
            {
                dataArray.remove(item);
            }

            // Sorts dataArray in place, newest first, and returns the same list object.
            private List getUnfilteredSortedList()
            {
                Collections.sort(dataArray);
                return dataArray;
            }

            private int getUnfilteredSize()
            {
                return dataArray.size();
            }

            // Returns the group's representative model for an index below the group count,
            // otherwise null.
            private Object getElementAt(int index)
            {
                if (filterItems != null) {
                    if (index < filterItems.size()) {
                        if ( filterItems.get(index) instanceof CallHistoryTemp )
                            return ((CallHistoryTemp)filterItems.get(index)).model;
                        else
                            return filterItems.get(index);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            private int getSize()
            {
                if (filterItems != null)
                {
                    return filterItems.size();
                }
                else
                {
                    return 0;
                }
            }

            /**
             * Method filter is called to filter items that are no longer
             * applicable. Sorts the lists and recreates the filtered list of
             * items.
             */
            private void refilter()
            {
                // Rebuilds the groups exactly as the grouped summary's refilter does, so index
                // idx-1 in filterItems and groupedCallsList refers to one group.
                Vector tempList = new Vector();
                boolean bCriteriaisZero = true;
                CallHistoryCombinedCall chiClass = new TraceDefaults().new CallHistoryCombinedCall();
                groupedCallsList.clear();

                if (filterItems != null) {
                    filterItems.clear();
                }


                Collections.sort(dataArray);

                Iterator iterator = dataArray.iterator();
                Object item;
                while (iterator.hasNext())
                {
                    item = iterator.next();
                    // ignore any null entries
                    if (item != null && matchedCriteria(item)) 
                    {
                        tempList.add(item);
                    }
                }
                // Grouping is skipped for an empty filtered list, leaving getSize at 0, so every
                // id is reported as out of range.
                if (!tempList.isEmpty())
                    bCriteriaisZero = false;
                if (!bCriteriaisZero)
                {
                    // Now group the calls. The following function will return
                    // the final list with the combined calls.
                    groupedCallsList = (Vector)chiClass.createCombinedCallHistoryList(tempList);
                    for (int i = 0; i < groupedCallsList.size(); i++)
                    {
                        filterItems.add((((CallHistoryCombinedCall) groupedCallsList.get(i))).call);
                    }
                }

            }

            private boolean matchedCriteria(Object item)
            {
                String dnStr = "";

                CallHistoryTemp chiTemp = (CallHistoryTemp)item;
                
                if ( chiTemp.model == null || chiTemp.model.getDisposition() == 4 
                		|| chiTemp.model.getNumber() == null || chiTemp.model.getName() == null ||
                		chiTemp.model.getCallHistoryItem() == null )
                	return true;
                
                if ( line > 0 ) {
                    dnStr = ((LineProperty) (SystemManager.getPropertyManager()).getProperty(LineProperty.createPropertyName(line))).getDn();
                }
                
                if ( line < 1 )  // all lines
                    return true;
                else
                    return chiTemp.model.getCallHistoryItem().getDn().equals(dnStr);  // filter per line
            }


            // Exactly two caller ids selects the two-leg printing path in printCallHistoryDetails.
            private boolean isMultiLegCall(CallHistoryItem callItem)
            {
                if ( callItem.getCallerIdCount() == 2 )
                    return true;
                return false;
            }
            
        };

    /**
     * Runs once, when the class is first initialized, for example by the first call to getInstance
     * or getCallhistoryGroupSummaryAll. Every listener field is already assigned by then, because
     * static initializers run in text order.
     */
    static
    {
        traceManager.registerCategory(category, listener);
        traceManager.registerCmd(clearhistory, listener_clearhistory);
        traceManager.registerCmd(showhistorysummary, listener_historysummary);
        traceManager.registerCmd(showhistorydetails, listener_historydetail);
        traceManager.registerCmd(showhistorygroupsummary, listener_groupsummary);
        traceManager.registerCmd(showhistorygroupdetails, listener_groupdetails);
    }

    /**
     * Private, yet the listeners still call it to create enclosing instances for the inner model
     * classes.
     */
    private TraceDefaults()
    {
    }

    /**
     * Return the grouped call history summary for all lines.
     */
	public static String getCallhistoryGroupSummaryAll()
	{
		// Runs the grouped summary listener with "all". It shares that listener's fields with the
		// trace command, so it rebuilds the same lists a command request uses.
		return listener_groupsummary.userRequest("all");
	}

	
    /**
     * Return the singleton instance of this class.
     */
    public static TraceDefaults getInstance()
    {
        // Creates the instance on the first call and returns that same object afterwards.
        if ( instance == null )
            instance = new TraceDefaults(); 

        return instance;
    }
    /**
     * Return a sorted map of all the call history items of the received,
     * missed and placed call lists.
     */
    public static TreeMap loadAllProperties()
    {
        // Merges the three lists into one TreeMap keyed by AutoCallHistoryItem, so the loading
        // order does not affect the result order. Keys that compare equal (same timestamp, call
        // type and DN) collapse into one: put keeps the key already present, so the earlier-loaded
        // list wins.
        TreeMap calls = new TreeMap();

        loadProperty(calls, "device.calls.received", "R");
        loadProperty(calls, "device.calls.missed", "M");
        loadProperty(calls, "device.calls.placed", "P");

        return calls;
    }
	
	/**
	 * Adds every call of one list to the map, tagged with a type code. If a RuntimeException
	 * occurs, the trace is printed and the rest of this list is skipped, but entries already added
	 * stay, and the other lists still load through their own calls.
	 */
	private static void loadProperty(TreeMap calls,
			String propertyName, String type)
	{
		try {
			CallHistoryProperty chp = (CallHistoryProperty)SystemManager.getPropertyManager().getProperty(propertyName);
			int sz = chp.getNumberCalls();

			for (int i=0; i<sz; i++)
			{
                String type_temp = type;
                
                // Disposition 5 in the received list becomes RR, and 6 in the placed list becomes
                // RP. The == checks match because loadAllProperties passes these same string
                // literals, which Java interns.
                if ( chp.getCall(i).getCallDisposition() == 5 && type_temp == "R" ) // get the remote received
                    type_temp = "RR";
                
                if ( chp.getCall(i).getCallDisposition() == 6 && type_temp == "P" ) // get the remote placed
                    type_temp = "RP";
                
			    // Calls on a line with no SipLineProperty, or with a featureID other than 9, are
			    // left out, so the flat commands only show calls from feature 9 lines.
			    SipLineProperty lineProperty = SipLineProperty.getLineProperty(chp.getCall(i).getLineIndex());   
                if ( lineProperty == null ) continue;
                if ( lineProperty.featureID != 9 ) continue; // only lines with feature id 9
                
                calls.put(new AutoCallHistoryItem(chp.getCall(i), type_temp), null);
			}
		} catch ( RuntimeException e ) {
            if ( checkLevel(Level.ERROR) ) traceInterface.printStackTrace(e);
		}
	}


	/**
	 * Returns true for any argument.
	 */
	static boolean decide(String str)
	{
        return true;
	}

    /**
     * True when the given level is at or above the current threshold stored in the static level
     * field.
     */
    static boolean checkLevel(Level level)
    {
        return (level.isGreaterOrEqual(TraceDefaults.level));
    }
  
    /**
     * One call row with display values computed by populateList. Every field is final except
     * combinedCallCount, which grouping sets. The constructor also writes the values to System.err
     * each time a model is built.
     */
    public class CallHistoryItemModel {
        private final String name;
        private final String number;
        private final String timeStamp;
        /**
         * Holds the list kind chosen by populateList (0 missed, 1 received, 2 placed), not the
         * call's own callDisposition, and feeds grouping and printing.
         */
        private final int disposition;
        private final Date calltime;
        private final int line;
        private final CallHistoryItem callHistoryItem;
        private final boolean showTouchArea;
        private final BLFSubscriptionData bblfData;
        private int combinedCallCount;

        public CallHistoryItemModel(String name,
                             String number,
                             String timeStamp,
                             int disposition,
                             Date calltime,
                             int line,
                             CallHistoryItem callHistoryItem,
                             boolean showTouchArea,
                             BLFSubscriptionData bblfData) {
            this.name = name;
            this.number = number;
            this.timeStamp = timeStamp;
            this.disposition = disposition;
            this.calltime = calltime;
            this.line = line;
            this.callHistoryItem = callHistoryItem;
            this.showTouchArea = showTouchArea;
            this.bblfData = bblfData;
            System.err.println("#######CallHistoryItemModel name="+name+" num="+number+" time="+timeStamp+" dispos="+disposition+" line="+line);
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public int getDisposition() {
            return disposition;
        }

        public final Date getCallTime() {
            return calltime;
        }

        public CallHistoryItem getCallHistoryItem() {
            return callHistoryItem;
        }

        /**
         * Set to the current group size each time a member is added to the group this model
         * represents.
         */
        public void setCombinedCallCount(int callCount)
        {
           combinedCallCount = callCount;
        }

        /**
         * Both calls must be single-leg and not hunt calls, this call's number must be non-empty,
         * and numbers and names must match exactly. Then they group if neither is missed, or if
         * both have the same disposition. Example: a received call and a placed call with the same
         * number and name group together; a missed call and a received call do not.
         */
        public boolean matchGroupingCriteria(CallHistoryItemModel temp)
        {
            if (
                !(this.getCallHistoryItem().getCallerIdCount() == 2) &&
                this.getCallHistoryItem().getHuntPilotNumber().equalsIgnoreCase("") &&                    
                !(temp.getCallHistoryItem().getCallerIdCount() == 2) &&
                temp.getCallHistoryItem().getHuntPilotNumber().equalsIgnoreCase("") &&                    
                !this.getNumber().equalsIgnoreCase("") && 
                this.getNumber().equals(temp.getNumber()) &&
                this.getName().equals(temp.getName()))
            {
                if ((this.getDisposition() != 0) && (temp.getDisposition() != 0)) // Group if both calls are not missed calls
                    return true;
                else if ((this.getDisposition() == temp.getDisposition() )) // Group if both calls are either placed, rec. or missed
                    return true;
            }
            return false;
        }
    }

    /**
     * Wrapper that makes models sortable by call time. compareTo compares the argument's time with
     * this one's, reversing natural order so later calls sort first. Example: a 10:05 call sorts
     * before a 09:30 call, and equal times compare as 0.
     */
    public class CallHistoryTemp implements Comparable
    {

        CallHistoryItemModel model;

        public CallHistoryTemp(CallHistoryItemModel model)
        {
            this.model = model;            
        }

        public int compareTo(Object obj)
        {
            return ((CallHistoryTemp) obj).model.getCallTime().compareTo(
                model.getCallTime());
        }
    }

    /**
     * CallHistoryCombinedCall represents a grouping of Call History items that
     * has something in common.
     */
    public class CallHistoryCombinedCall
    {
        /**
         * The group's first and newest member, used as the representative when printing. Its
         * number and name are what the other members matched against.
         */
        public CallHistoryItemModel call;

        /**
         * Output list of the instance that runs createCombinedCallHistoryList; the groups it
         * creates leave theirs empty.
         */
        public Vector finalList = new Vector();
        
        /**
         * Members of this group in sorted order, starting with call itself.
         */
        public Vector combinedCallsList = new Vector();

        public CallHistoryCombinedCall()
        {
        }

        /**
         * Single pass over a newest-first list. Each item is compared with the first item of the
         * current group, not with the previous item, and only consecutive runs can merge. Example:
         * A(5001), B(5001), C(6000), D(5001) gives groups [A,B], [C], [D]. The list must not be
         * empty, because element 0 is read first.
         */
        public List createCombinedCallHistoryList(Vector list)
        {
            int indexStartGroup = 0;
            int indexCheckCall = 1;

            // Cleared first, and this same list is returned, so the caller holds the live
            // finalList rather than a copy.
            this.finalList.clear();

            CallHistoryCombinedCall tempChi = new CallHistoryCombinedCall();

            tempChi.call = ((CallHistoryTemp) list.get(indexStartGroup)).model;

            tempChi.combinedCallsList.add(tempChi.call);
            // Updated after every add, so the representative always carries the current group
            // size.
            tempChi.call.setCombinedCallCount(tempChi.combinedCallsList.size());

            finalList.add(tempChi);
            while (indexCheckCall < list.size())
            {

                // Compares against list.get(indexStartGroup), the group's first member, so a call
                // that matches only the previous call, but not the first, starts a new group.
                if ( ((CallHistoryTemp)list.get(indexStartGroup))
                    .model.matchGroupingCriteria(((CallHistoryTemp)list.get(indexCheckCall)).model) )
                {  // Is the common call, so add to vector
                    tempChi.combinedCallsList.add(((CallHistoryTemp) list.get(indexCheckCall)).model);
                    tempChi.call.setCombinedCallCount(tempChi.combinedCallsList.size());
                }
                else // Not a common call, so start new group item
                {
                    // A non-matching call starts a new group and becomes its representative; later
                    // calls are compared with it.
                    indexStartGroup = indexCheckCall;
                    tempChi = new CallHistoryCombinedCall();
                    tempChi.call = ((CallHistoryTemp) list.get(indexStartGroup)).model;
                    
                    tempChi.combinedCallsList.add(tempChi.call);
                    tempChi.call.setCombinedCallCount(tempChi.combinedCallsList.size());                        
                    finalList.add(tempChi);
                }
                indexCheckCall++;
            }
            return this.finalList;
        }

    }




    /**
     * In order to be able to sort all the loaded CallHistoryProperties, we 
     * need a way to sort them.  So we 'teach' the AutoCallHistoryItem class about 
     * hints on how to compare two CallHistory Items.  In general, a later
     * CallHistory Item sorts before an earlier one.
     * 
     */
    public static class AutoCallHistoryItem implements Comparable
    {
        /**
         * Key for the flat commands' TreeMap. It orders by timestamp descending, then by call
         * type, then by DN. The stored type code is not part of the ordering.
         */
        private CallHistoryProperty.CallHistoryItem call;
    	private String type;
    	
		public AutoCallHistoryItem(CallHistoryProperty.CallHistoryItem call,
			String type)
        {
			this.call = call;
			this.type = type;
		}

		/**
		 * Example: timestamps 2000 and 1000 give -1, so the newer call sorts first. Only when
		 * timestamps are equal do the call-type and DN strings decide. If all three are equal the
		 * result is 0, and the TreeMap treats the two as the same key.
		 */
		public int compareTo(Object o)
        {
			AutoCallHistoryItem k = (AutoCallHistoryItem)o;
			
			long timeMine = call.getTimestamp();
			long timeRef  = k.call.getTimestamp();
			
			String callTypeMine = call.getCallType();
			String callTypeRef = k.call.getCallType();
			
			String dnMine = call.getDn();
			String dnRef = k.call.getDn();
			
			if ( timeMine > timeRef )
				return -1;
			
			if ( timeMine < timeRef )
				return 1;
			
			int c = compareStrings(callTypeMine, callTypeRef);
			if ( c != 0 )
				return c;
			return compareStrings(dnMine, dnRef);
		}

		/**
		 * Null sorts before any non-null string and two nulls are equal, so a missing call type or
		 * DN cannot throw here.
		 */
		private static int compareStrings(String a, String b)
		{
			if ( a == null )
				return ( b == null ) ? 0 : -1;
			if ( b == null )
				return 1;
			return a.compareTo(b);
		}

		/**
		 * One of R, M, P, RR or RP, as assigned by loadProperty. Summary rows print it directly,
		 * and details expands it with getTypeFull.
		 */
		public String getType()
        {
			return type;
		}

		public CallHistoryProperty.CallHistoryItem getCall()
        {
			return call;
		}
    }


}
