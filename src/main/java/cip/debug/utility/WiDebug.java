/*
 * Debug helpers that print caller locations, whole stack dumps and the states of call display
 * items to standard output. The print methods and getInfo read the current stack through a fresh
 * Exception, where index 0 is the helper itself and index 1 is its caller. dumpAllCalls and
 * dumpCallOrder compare a passed Class against class objects that loadClass looks up by name and
 * caches in static fields, then cast each item to match so they can reach its feature state.
 */
package cip.debug.utility;

import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.TraceDefaults;
import cip.callui.model7861.CallList7861ItemDisplay;
import cip.logger.Level;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Enumeration;
import java.util.Hashtable;

public class WiDebug
{

    public static final java.lang.String LOG_TINY_LED = "LED";
    public static final java.lang.String LOG_TINY_TASKBAR = "TaskBar";
    public static final java.lang.String LOG_TINY_CALLERLIST = "CallerList";
    public static final java.lang.String LOG_TINY_DND = "DND";
    public static final java.lang.String LOG_TINY_MULTCALL = "Mult-call";
    public static final java.lang.String LOG_TINY_LISTWIDGET = "List_widget";
    public static final java.lang.String LOG_TINY_CURSOR = "Cursor";
    public static final java.lang.String LOG_TINY_ANIMATEICON = "Animate_icon";
    public static final java.lang.String LOG_TINY_TOAST = "Toast";
    public static final java.lang.String LOG_TINY_CALL_ENDED = "Call_ended";
    public static final java.lang.String LOG_TINY_CANDIDATELIST = "Candidate_list";
    /**
     * Filled by loadClass on the first comparison in dumpAllCalls or dumpCallOrder and reused
     * after that; null means the class has not been looked up yet.
     */
    static Class callList7861ItemDisplayClass;
    static Class callItemDisplayClass;

    public static void print(Object x)
    {
        // Nothing is printed unless the trace settings accept DEBUG, and the stack is only
        // captured inside the branch, so calls made while DEBUG is off skip that cost.
        if (!TraceDefaults.checkLevel(Level.DEBUG))
        {
        } else
        {
            String className = x.getClass().getName();
            // Index 0 is this print method, so index 1 is the method that called it; the printed
            // class name comes from x, which need not be that method's class.
            StackTraceElement callStack = (new Exception()).getStackTrace()[1];
            String methodName = callStack.getMethodName();
            int lineNum = callStack.getLineNumber();
            System.out.println((new StringBuilder()).append("--->[").append(className).append("] ").append(methodName).append("(").append(lineNum).append(")").toString());
        }
    }

    public static void print(Object x, String str)
    {
        if (!TraceDefaults.checkLevel(Level.DEBUG))
        {
        } else
        {
            String className = x.getClass().getName();
            StackTraceElement callStack = (new Exception()).getStackTrace()[1];
            String methodName = callStack.getMethodName();
            int lineNum = callStack.getLineNumber();
            // Same line as the one-argument print, followed by two spaces and str.
            System.out.println((new StringBuilder()).append("--->[").append(className).append("] ").append(methodName).append("(").append(lineNum).append(")").append("  ").append(str).toString());
        }
    }

    /**
     * Returns the header instead of printing it, with no line number and no level check; the
     * method name is again the caller's, taken from stack index 1.
     */
    public static String getInfo(Object x)
    {
        String className = x.getClass().getName();
        String methodName = (new Exception()).getStackTrace()[1].getMethodName();
        return (new StringBuilder()).append("--->[").append(className).append("] ").append(methodName).append(" ").toString();
    }

    public static String getPreMethodName()
    {
        // Index 2 skips this method and its caller, so for a chain a() calling b() calling
        // getPreMethodName(), the result is "a".
        String methodName = (new Exception()).getStackTrace()[2].getMethodName();
        return methodName;
    }

    public static void dumpAll()
    {
        java.lang.System.out.println("---------------------------DUMP STACK------------------------------------");
        // Walks every frame of a fresh stack trace from index 0, which is dumpAll itself; each
        // check and print builds a new Exception, and all of them are created in this same method,
        // so the frame indexes line up.
        int x = 0;
        do
        {
            // Stops once x reaches the frame count; this is the loop's only exit.
            if (x >= (new Exception()).getStackTrace().length)
            {
                return;
            }
            java.lang.System.out.println((new StringBuilder()).append("FileName: ").append((new Exception()).getStackTrace()[x].getFileName()).toString());
            java.lang.System.out.println((new StringBuilder()).append("Class : ").append((new Exception()).getStackTrace()[x].getClassName()).toString());
            java.lang.System.out.println((new StringBuilder()).append("Method: ").append((new Exception()).getStackTrace()[x].getMethodName()).toString());
            java.lang.System.out.println("--------------------------------------------------------------------");
            x++;
        } while (true);
    }

    public static void log_tiny(String componentName, Object x, String str)
    {
    }

    public static void log(Object x, String str)
    {
    }

    public static void log(String componentName, Object x, String str)
    {
    }

    public static void dumpAllCalls(Hashtable callItemsMap, Class classType)
    {
        // The table size is printed even when classType matches no known item class and no entries
        // follow.
        java.lang.System.out.println((new StringBuilder()).append(" --->[dumpAllCalls] table size = ").append(callItemsMap.size()).toString());
        for (Enumeration keys = callItemsMap.keys(); keys.hasMoreElements();)
        {
            String key = (String)keys.nextElement();
            // Entries are printed only when classType is the CallList7861ItemDisplay class; keys
            // must be Strings and values CallList7861ItemDisplay, or the casts throw
            // ClassCastException.
            if (classType != (null == callList7861ItemDisplayClass ? (callList7861ItemDisplayClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay")) : callList7861ItemDisplayClass))
            {
            } else
            {
                CallComponentFeature feature = (CallComponentFeature)((CallList7861ItemDisplay)callItemsMap.get(key)).getFeature();
                // The feature's raw state is mapped through CallControlState.getState before
                // printing.
                java.lang.System.out.println((new StringBuilder()).append(" --->[dumpAllCalls] name  =  ").append(key).append(" state = ").append(CallControlState.getState(feature.getState())).toString());
            }
        }

    }

    public static void dumpCallOrder(List callOrder, Class classType)
    {
        ListIterator oiter = callOrder.listIterator();
        java.lang.System.out.println((new StringBuilder()).append("--->[dumpCallList]  size = ").append(callOrder.size()).toString());
        do
        {
            if (!oiter.hasNext())
            {
                return;
            }
            // Each branch, including the fallback, calls oiter.next() exactly once, so every
            // element is consumed once; items are cast by the passed classType, not by their own
            // runtime type.
            if (classType == (null == callList7861ItemDisplayClass ? (callList7861ItemDisplayClass = loadClass("cip.callui.model7861.CallList7861ItemDisplay")) : callList7861ItemDisplayClass))
            {
                CallComponentFeature feature = (CallComponentFeature)((CallList7861ItemDisplay)oiter.next()).getFeature();
                CallControlState state = CallControlState.getState(feature.getState());
                // The data is cast to CallFeature, so each feature's data must be a CallFeature or
                // null.
                CallFeature callFeature = (CallFeature)feature.getData();
                java.lang.System.out.println((new StringBuilder()).append("--->[dumpCallList]  state = ").append(state).toString());
                java.lang.System.out.println((new StringBuilder()).append("--->[dumpCallList]  feature = ").append(callFeature).toString());
            } else
            if (classType == (null == callItemDisplayClass ? (callItemDisplayClass = loadClass("cip.callui.CallItemDisplay")) : callItemDisplayClass))
            {
                CallComponentFeature feature = (CallComponentFeature)((CallItemDisplay)oiter.next()).getFeature();
                CallControlState state = CallControlState.getState(feature.getState());
                CallFeature callFeature = (CallFeature)feature.getData();
                java.lang.System.out.println((new StringBuilder()).append("--->[dumpCallList]  state = ").append(state).toString());
                java.lang.System.out.println((new StringBuilder()).append("--->[dumpCallList]  feature = ").append(callFeature).toString());
            } else
            {
                // unknown item type: skip the element so the loop advances
                oiter.next();
            }
        } while (true);
    }

    /**
     * Resolves a class by name for the cached fields; a missing class surfaces as an unchecked
     * NoClassDefFoundError carrying the ClassNotFoundException as its cause, so callers need no
     * try block.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
}
