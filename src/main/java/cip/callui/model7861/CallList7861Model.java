/*
 * Model for a list of calls with per-call soft keys. Calls are kept in myCalls under names of the
 * form "Call-<number>", each mapped to its item display, whose feature is the CallComponentFeature
 * used for commands; myCallOrder holds those displays in begin order and is pushed to the list.
 * setSoftkey computes each call's keys from its offered set and the highlighted call's state,
 * caches the offered set in myFeatureSets by state, and highlite reapplies that cache. Features
 * from the view reach featureInvoked, which forwards them to the highlighted call's command proxy.
 */
package cip.callui.model7861;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callagent.ILine;
import cip.callui.CallComponentFeature;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.debug.utility.WiDebug;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Enumeration;
import java.util.Hashtable;

public class CallList7861Model extends ComponentModel implements FocusCallInfoIF
{

    protected CallComponentFeature newCallFeature;
    /**
     * Maps call names from getCallName to CallList7861ItemDisplay; lookups by CallNumberHandle
     * build the same name from the call number.
     */
    private Hashtable myCalls;
    /**
     * Maps a CallControlState to the offered soft-key array last stored for that state by
     * setSoftkey; highlite reads it back.
     */
    private Hashtable myFeatureSets;
    private Integer newCallOrder[];
    /**
     * Displays of begun calls in order; its size decides between Swap and Call List in setSoftkey.
     */
    private List myCallOrder;
    private int lineType;

    protected IPropertyListener thePropertyListener;
    protected final List callFeature;
    protected final CallComponentFeature invokedFeature;
    protected final ItemComponentInterface theComponent;
    protected final MenuItems theMenu;
    List newList;
    static final int INVOKED_CALL = 0;
    static final int NEW_CALL = 1;

    public CallList7861Model(String s, String s1, ItemComponentInterface itemcomponentinterface, MenuItems menuitems, Feature feature, List list, CallComponentFeature callcomponentfeature, 
            ILine iline, int i)
    {
    	super(s, feature);
        thePropertyListener = new MyPropertyListener();
        newList = new DoublyLinkedList();
        callFeature = list;
        invokedFeature = callcomponentfeature;
        theComponent = itemcomponentinterface;
        theMenu = menuitems;
        myCalls = new Hashtable();
        myFeatureSets = new Hashtable();
       myCallOrder = new DoublyLinkedList();

    }

    /**
     * Redial and Cancel are the keys until setSoftkey or highlite replace them.
     */
    protected void initialize()
    {
        Feature afeature[] = new Feature[2];
        afeature[0] = Features.createApplicationFeature(Features.REDIAL);
        afeature[1] = Features.createApplicationFeature(Features.CANCEL);
        setDynamicFeatures(afeature);
    }

    public void featureInvoked(Feature feature, int i)
    {
        WiDebug.print(this);
		// The highlighted call's feature is found by name; with no highlight or an unknown name
		// nothing is sent.
		CallComponentFeature callcomponentfeature = highlitedName == null ? null : getCallFeature(highlitedName);
        if (callcomponentfeature != null)
        {
            boolean flag = false;
            // END counts as invalid when that exact object is absent from the call's dynamic
            // features; such an END is only traced, not forwarded.
            if (feature.equals(CallControlFeature.END) && !isCallControlFeatureValid(callcomponentfeature, (CallControlFeature)feature))
            {
                flag = true;
                if (TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info(toString(), "featureInvoked", (new StringBuffer()).append("feature=").append(feature.toString()).append(" highlited=").append(highlitedName).append(" invalidEndCall=").append(flag).toString());
            } else
            if (feature.equals(Features.CANCEL))
            {
                // Cancel stops here and never reaches the call.
                return;
            }
            if (!flag)
            {
                if (TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info(getClass().getName(), "?", "!invalidEndCall");
                // The incoming int is not passed on; 0 is sent instead.
                callcomponentfeature.getCallCommandProxy().featureInvoked(feature, 0);
            }
        }
    }

    /**
     * Only CALL_CONTROL_MODEL is handled, and userInteraction runs after the feature is invoked;
     * other event ids are ignored.
     */
    protected void myPerformAction(int i, Object obj, Object obj1)
    {
        switch(i)
        {

        // Sent by the view for its action CALL_CONTROL; obj1 must be a CallControlFeature.
        case CallUiHmvcEvents.CALL_CONTROL_MODEL:
            featureInvoked((CallControlFeature)obj1, 0);
            userInteraction();
            break;
        }
    }

    /**
     * The log after removal dereferences the display, so a call number missing from myCalls ends
     * in NullPointerException.
     */
    private void lineListenerCallEnd(Object obj, CallNumberHandle callnumberhandle)
    {
        CallList7861ItemDisplay calllist7861itemdisplay = (CallList7861ItemDisplay)myCalls.get(getCallName(callnumberhandle.callNumber.intValue()));
        myCallOrder.remove(calllist7861itemdisplay);
        WiDebug.log(this,(new StringBuffer()).append(" list size = ").append(myCallOrder.size()).toString());
        WiDebug.log(this,(new StringBuffer()).append(" remove name  = ").append(calllist7861itemdisplay.getName()).toString());
    }

    /**
     * Appends the display for the call, or null if its name is not in myCalls, then republishes
     * the whole order through setList.
     */
    private void lineListenerCallBeign(Object obj, CallNumberHandle callnumberhandle)
    {
    	WiDebug.print(this);
    	myCallOrder.add(myCalls.get(getCallName(callnumberhandle.callNumber.intValue()) ));
		setList(myCallOrder);
    }

    private void lineListenerCallCreated(String s, CallComponentFeature callcomponentfeature)
    {
    }

    /**
     * Chooses the soft keys for one call from the offered set afeature, stores them on that call's
     * feature, and applies them to this model too when it is open and that call is highlighted.
     * The choice follows the focus state, meaning the highlighted call's state, not the passed
     * call's, except for the HOLDREVERTED test. An unknown call changes nothing.
     */
    private void setSoftkey(CallNumberHandle callnumberhandle, Feature afeature[])
    {

        CallComponentFeature callcomponentfeature = getCallFeature(callnumberhandle);

        if(callcomponentfeature != null)         
        {     		        WiDebug.log(this,"LineMode.selectFeatureSet callFeature != null");

        // The offered array is cached under the call's own state before any rewrite, so highlite
        // restores this array rather than the adjusted one; because the same objects are kept, the
        // BACKSPACE relabel below also shows in the cache.
        myFeatureSets.put(CallControlState.getState(callcomponentfeature.getState()), afeature);
        // Covers every focus state except CONNECTED and LOCALHOLD, including INACTIVE when nothing
        // is highlighted.
        if(getFocusCallState() != CallControlState.CONNECTED && getFocusCallState() != CallControlState.LOCALHOLD)
        {
           // A HOLDREVERTED call gets only Answer, applied to this model whether or not it is
           // open, and not stored on the call's feature.
           if(CallControlState.getState(callcomponentfeature.getState()) == CallControlState.HOLDREVERTED)
           {
                Feature afeature1[] = null;
                afeature1 = new Feature[1];
                afeature1[0] = Features.createApplicationFeature(Features.ANSWER);
                setDynamicFeatures(afeature1);
           }
            else
            {
           		WiDebug.log(this,"LineMode.selectFeatureSet AS-SIP");
                // AS-SIP is prepended: an offered set of 3 gives length 4 with AS-SIP at index 0;
                // null entries are copied unchanged.
                Feature afeature2[] = new Feature[(1 + afeature.length)];
                afeature2[0] = Features.createApplicationFeature(Features.ASSIP);
                for(int i = 0; i < afeature.length; i++)
                {
                    if(afeature[i] != null && afeature[i].equals(CallControlFeature.BACKSPACE))
                    {
                        // BACKSPACE entries are changed in place to soft key type 2 with the text
                        // of phrase 1466.
                        afeature[i].setSKType(2).setLabel(PhraseTags.getPhraseText(1466));

                    }
                    afeature2[i + 1] = afeature[i];
                }

                // Only an OFFHOOK focus uses the AS-SIP set directly.
                if(getFocusCallState() == CallControlState.OFFHOOK)
                {
                    callcomponentfeature.setDynamicFeatures(afeature2);
                    if(opened && isHighlitedCall(callnumberhandle))
                        setDynamicFeatures(afeature2);
                }
                else
                if(getFocusCallState() == CallControlState.RINGIN)
                {
                	// For RINGIN, Details is appended after the offered keys without AS-SIP: a set
                	// of 3 gives length 4 with Details at index 3.
                	Feature afeature3[] = new Feature[1 + afeature.length];
                    for(int j = 0; j < afeature.length; j++)
                        afeature3[j] = afeature[j];

                    WiDebug.log(this, (new StringBuffer()).append("ringinFeatureSet length = ").append(afeature3.length).toString());
                    afeature3[afeature.length] = Features.createApplicationFeature(Features.DETAILS);
                    for(int k = 0; k < afeature3.length; k++);
                    callcomponentfeature.setDynamicFeatures(afeature3);
                    if(opened && isHighlitedCall(callnumberhandle))
                        setDynamicFeatures(afeature3);
                } else
                if(lineType == 2)
                {
                    // The feature's data must be a CallFeature here, or the cast fails.
                    CallFeature callfeature = (CallFeature)callcomponentfeature.getData();
                    if(callfeature.getCallType() == CallType.INBOUND)
                    {
                        afeature2 = new Feature[2];
                        afeature2[0] = Features.createApplicationFeature(Features.DETAILS);
                        afeature2[1] = Features.createApplicationFeature(Features.CANCEL);
                    } else
                   if(callfeature.getCallType() == CallType.OUTBOUND)
                    {
                        afeature2 = new Feature[1];
                        afeature2[0] = Features.createApplicationFeature(Features.CANCEL);
                    }
                    callcomponentfeature.setDynamicFeatures(afeature2);
                    if(opened && isHighlitedCall(callnumberhandle))
                        setDynamicFeatures(afeature2);
                } else
                {
                    // Any other focus state uses the offered set unchanged.
                    callcomponentfeature.setDynamicFeatures(afeature);
                    if(opened && isHighlitedCall(callnumberhandle))
                        setDynamicFeatures(afeature);
                }
            }
        } else
        {
        	// Focus is CONNECTED or LOCALHOLD.
        	WiDebug.log(this,"LineMode.selectFeatureSet CONNECTED");

            Feature afeature4[] = null;
            if(lineType == 2)
            {
                // With lineType 2 only a CONNECTED focus gets End Call and Details; a LOCALHOLD
                // focus leaves the call's keys as they were.
                if(getFocusCallState() == CallControlState.CONNECTED)
                {
                    afeature4 = new Feature[2];
                    afeature4[0] = Features.createApplicationFeature(Features.ENDCALL);
                    afeature4[1] = Features.createApplicationFeature(Features.DETAILS);
                    callcomponentfeature.setDynamicFeatures(afeature4);
                    if(opened && isHighlitedCall(callnumberhandle))
                        setDynamicFeatures(afeature4);
                }
            } else
            {
            		WiDebug.log(this,"LineMode.selectFeatureSet CONNECTED1");
                // One extra slot is reserved for Swap or Call List when more than one call is
                // ordered and focus is CONNECTED; either way one more slot than offered keys
                // exists, and it stays null unless filled.
                if(myCallOrder.size() > 1 && getFocusCallState() == CallControlState.CONNECTED)
                    afeature4 = new Feature[2 + afeature.length];
                else
                    afeature4 = new Feature[1 + afeature.length];
                // Null offered entries are skipped, so m counts copied keys only; the loop also
                // stops once m reaches the array length.
                for(int l = 0,m= 0; l < afeature.length && m < afeature4.length; l++)
                {
                    if(afeature[l] != null)
                        afeature4[m++] = afeature[l];

                	// Insertion happens once, after the fifth copied key, since m then moves to 6.
                	// Example: 6 non-null keys, two calls, CONNECTED focus: length 8, keys 0-4,
                	// Swap at 5, sixth key at 6, index 7 null. Fewer than 5 non-null keys adds
                	// neither Swap nor Call List.
                	if(m == 5)
                    {
                        if(myCallOrder.size() == 2 && getFocusCallState() == CallControlState.CONNECTED)
                            afeature4[m++] = Features.createApplicationFeature(Features.SWAP);
                        else
                        if(myCallOrder.size() > 2 && getFocusCallState() == CallControlState.CONNECTED)
                            afeature4[m++] = Features.createApplicationFeature(Features.CALLLIST);
                    }
                }

                // Details is prepended, so the final set is one longer and may end in nulls.
                Feature afeature5[] = new Feature[1 + afeature4.length];
                afeature5[0] = Features.createApplicationFeature(Features.DETAILS);
                for(int i1 = 0; i1 < afeature4.length; i1++)
                    afeature5[1 + i1] = afeature4[i1];

                callcomponentfeature.setDynamicFeatures(afeature5);
                if(opened && isHighlitedCall(callnumberhandle))
                    setDynamicFeatures(afeature5);
            }
        }
        }
    }

    /**
     * highlitedName must be non-null here, or this throws NullPointerException.
     */
    protected final boolean isHighlitedCall(CallNumberHandle callnumberhandle)
    {
        return highlitedName.equals(getCallName(callnumberhandle.callNumber.intValue()));
    }

    /**
     * Unsubscribes the call's listener proxy from both its command proxy and the application
     * proxy, then disposes the display; the entry stays in myCalls until dispose clears the table.
     */
    private void disposeCall(String s)
    {
        CallComponentFeature callcomponentfeature = getCallFeature(s);
        if(callcomponentfeature != null)
        {
            callcomponentfeature.getCallCommandProxy().unsubscribe(callcomponentfeature.getCallListenerProxy());
            getApplicationProxy().unsubscribe(callcomponentfeature.getCallListenerProxy());
            getCall(s).dispose();
        }
    }

    private void disposeAllCalls()
    {
        // Keys are copied to an array first, so the table is not walked while calls are disposed.
        Object aobj[] = myCalls.keySet().toArray();
        for(int i = 0; i < aobj.length; i++)
            disposeCall((String)aobj[i]);
    }

    /**
     * Calls are disposed while myCalls can still find them, and only then are the tables and list
     * cleared.
     */
    protected void dispose()
    {
        disposeAllCalls();
        myCalls.clear();
        myFeatureSets.clear();
        clearList();
    }

    /**
     * Each MenuItem's display, component and item are disposed before the list is emptied; other
     * entries are only dropped by the clear.
     */
    protected void clearList()
    {
        for(ListIterator listiterator = theList.look().listIterator(); listiterator.hasNext();)
        {
            Object obj = listiterator.next();
            if(obj instanceof MenuItem)
            {
                MenuItem menuitem = (MenuItem)obj;
                menuitem.getItemDisplay().dispose();
                menuitem.clearComponent();
                menuitem.dispose();
            }
        }

        theList.get().clear();
    }

    /**
     * For example 3 gives "Call-3"; every lookup by call number uses this key.
     */
    protected static final String getCallName(int i)
    {
        return (new StringBuffer()).append("Call-").append(i).toString();
    }

    /**
     * The call must be in myCalls, or this throws NullPointerException. Label, state and data are
     * each set with false as the second argument, then changed() is called once after all three.
     */
    protected void onFeatureChanged(CallNumberHandle callnumberhandle, Feature feature)
    {
        CallComponentFeature callcomponentfeature = getCallFeature(callnumberhandle);
        callcomponentfeature.setLabel(feature.getLabel(), false);
        callcomponentfeature.setState(feature.getState(), false);
        callcomponentfeature.setData(feature, false);
        callcomponentfeature.changed();
    }

    protected final CallList7861ItemDisplay getCall(String s)
    {
        return (CallList7861ItemDisplay)myCalls.get(s);
    }

    protected final CallComponentFeature getCallFeature(String s)
    {
        CallList7861ItemDisplay calllist7861itemdisplay = getCall(s);
        if(calllist7861itemdisplay != null)
            return (CallComponentFeature)calllist7861itemdisplay.getFeature();
        else
            return null;
    }

    protected final CallComponentFeature getCallFeature(CallNumberHandle callnumberhandle)
    {
        CallList7861ItemDisplay calllist7861itemdisplay = getCall(callnumberhandle);
        if(calllist7861itemdisplay != null)
            return (CallComponentFeature)calllist7861itemdisplay.getFeature();
        else
            return null;
    }

    public final CallList7861ItemDisplay getCall(CallNumberHandle callnumberhandle)
    {
        return (CallList7861ItemDisplay)myCalls.get(getCallName(callnumberhandle.callNumber.intValue()));
    }

    public final CallControlState getFocusCallState()
    {
        // A null or empty highlight gives INACTIVE; otherwise the highlighted name must map to a
        // known call.
        if(highlitedName == null || highlitedName.equals(""))
            return CallControlState.INACTIVE;
        else
            return CallControlState.getState(getCallFeature(highlitedName).getState());
    }

    protected void pauseMe()
    {
    	
    }

    protected void resumeMe()
    {
    	
    }

    private void updateCallList()
    {
    }

    /**
     * Logs each cached state with its set length and the labels of its non-null keys.
     */
    private void dumpFeatureSet()
    {
        WiDebug.log(this,(new StringBuffer()).append(" --->[dumpFeatureSet] table size = ").append(myFeatureSets.size()).toString());
        for(Enumeration enumeration = myFeatureSets.keys(); enumeration.hasMoreElements();)
        {
            CallControlState callcontrolstate = (CallControlState)enumeration.nextElement();
            Feature afeature[] = (Feature[])myFeatureSets.get(callcontrolstate);
            WiDebug.log(this,(new StringBuffer()).append(" --->[dumpFeatureSet] key =  ").append(callcontrolstate).append(" length = ").append(afeature.length).toString());
            WiDebug.log(this," --->[dumpFeatureSet] set =");
            for(int i = 0; i < afeature.length; i++)
                if(afeature[i] != null)
                    WiDebug.log(this,(new StringBuffer()).append(" ").append(afeature[i].getLabel()).toString());

        }

    }

    /**
     * After the base class records the highlight, the set cached for the call's current state is
     * applied; with no cached or an empty set the previous keys stay. s must name a known call, or
     * getState throws NullPointerException.
     */
    protected void highlite(String s)
    {
       super.highlite(s);
        CallComponentFeature callcomponentfeature;
        callcomponentfeature = getCallFeature(s);
        WiDebug.print(this,(new StringBuffer()).append("name = ").append(s).append(" call = ").append(CallControlState.getState(callcomponentfeature.getState())).toString());
        Feature afeature[] = (Feature[])myFeatureSets.get(CallControlState.getState(callcomponentfeature.getState()));
        if(afeature != null && afeature.length > 0)
            setDynamicFeatures(afeature);
    }

    /**
     * Matching is by identity, not equals, so a feature counts only if that very object is in the
     * call's dynamic features; a null set gives false.
     */
    private boolean isCallControlFeatureValid(CallComponentFeature callcomponentfeature, CallControlFeature callcontrolfeature)
    {
        Feature afeature[] = callcomponentfeature.getDynamicFeatures();
        boolean flag = false;
        if(afeature != null)
        {
            for(int i = 0; !flag && i < afeature.length; i++)
                if(callcontrolfeature == afeature[i])
                    flag = true;

        }
        return flag;
    }

    private final class MyPropertyListener
        implements IPropertyListener
    {

        public void propertyChanged(Property property)
        {
            if(property.getName().startsWith("device.callagent.lines"));
        }

        public void propertyRemoved(Property property)
        {
        }

        public void propertyAdded(Property property)
        {
        }

        MyPropertyListener()
        {
        }
    }

}
