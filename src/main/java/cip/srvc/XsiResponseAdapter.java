package cip.srvc;

import cip.app.AppUri;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.push.UriRegistry;
import cip.xsi.NotifyUri;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlKeyElement;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;

import java.util.ListIterator;

/**
 * Base for XSI responses that carry external-application event handlers and key bindings from the
 * XML object, and that turn those macros into URI executions.
 */
class XsiResponseAdapter extends XsiResponse {
    /**
     * External application currently has no focus
     */
    public static final int EVENT_FOCUSLOST = 0;
    /**
     * External application currently has focus
     */
    public static final int EVENT_FOCUSGAINED = 1;
    /**
     * External application has been minimized
     */
    public static final int EVENT_MINIMIZED = 2;
    /**
     * External application has been closed
     */
    public static final int EVENT_CLOSED = 3;

    XsiResponseAdapter(XsiRequestor reqstr,
                       HttpClientResponse rawResponse,
                       XmlDisplayableObject type) {
        super(reqstr,rawResponse,type);
    }
    
    void initialize() {
        startRefreshTimer();
    }
    
    void dispose() {
        super.dispose();
    }
    
    void featureInvoked(Feature f,int type) {
        super.featureInvoked(f,type);
    }

    /**
     * Event executed when there is notification from an external application
     * @param eventType
     */
    protected final void onExternalAppEventHandler(int eventType) {
        // status objects do not handle application events
        if (xsiDispObject == null || 
            xsiDispObject instanceof XmlStatusObject ||
            xsiDispObject instanceof XmlStatusFileObject) {
            return;
        }
        // Every known event updates the focus flag before the macro is read, so the flag stays
        // current even when the handler turns out empty or invalid. Only focus-gained sets it to
        // true.
        String eventHandlerMacro;
        switch (eventType) {
            case EVENT_FOCUSLOST:
                xsiDispObject.setAppFocusGained(false);
                eventHandlerMacro=xsiDispObject.getOnAppFocusLost();
                break;
            case EVENT_FOCUSGAINED:
                xsiDispObject.setAppFocusGained(true);
                eventHandlerMacro=xsiDispObject.getOnAppFocusGained();
                break;
            case EVENT_MINIMIZED:
                xsiDispObject.setAppFocusGained(false);
                eventHandlerMacro=xsiDispObject.getOnAppMinimized();
                break;
            case EVENT_CLOSED:
                xsiDispObject.setAppFocusGained(false);
                eventHandlerMacro=xsiDispObject.getOnAppClosed();
                break;
            default:
                if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(this.getClass().getName(),"?",new StringBuffer().
                append("XsiResponseAdapter::onExternalAppEventHandler--").
                append("(Cannot Handle UnknownEvent:").
                append(eventType). // we should NEVER get here
                append(")\n").toString());
                // An unknown event type returns without changing the focus flag or running
                // anything.
                return;
        }
        String appId=xsiDispObject.getAppId();
        // An undefined handler must come back as an empty string, not null, because equals is
        // called on it directly.
        if (eventHandlerMacro.equals("")) {
            // this is a valid condition when none of the eventHandlers are defined//                            
            if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(this.getClass().getName(),"?",new StringBuffer().
                append("XsiResponseAdapter::onExternalAppEventHandler--").
                append("(Event handler (appId:").
                append(appId).
                append(",eventType:").
                append(eventType).
                append(")contains Empty Macro").
                append(")\n").toString());
            return;          
        }
        // ok, there is an eventHandler, so lets execute it //
        XsiMacro macro=new XsiMacro(eventHandlerMacro);
        // An invalid macro runs none of its URIs, not even ones that would parse on their own.
        if (!macro.isValid()) {
            if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(this.getClass().getName(),"?",new StringBuffer().
                append("XsiResponseAdapter::onExternalAppEventHandler--").
                append("(Event handler (appId:").
                append(appId).
                append(",eventType:").
                append(eventType).
                append(")contains Invalid Macro--").
                append(eventHandlerMacro).
                append("),WILL NOT EXECUTE)\n").toString());
            return;
        }
        // log info about the macro being executed //
        if (TraceDefaults.checkLevel(Level.INFO)) TraceDefaults.traceInterface.info(this.getClass().getName(),"?",new StringBuffer().
            append("XsiResponseAdapter::onExternalAppEventHandler--").
            append("(Executing(appId:").
            append(appId).
            append(",eventType:").
            append(eventType).
            append(",macro:").
            append(eventHandlerMacro).
            append(",Name:").
            append(this.getName()).
            append(",Label:").
            append(this.getLabel()).
            append(",thread:").
            append(Thread.currentThread().getName()).
            append("))\n").toString());

        String uri;
        // URIs run in macro order. A URI that fails a check is skipped with continue, and the URIs
        // after it still run.
        ListIterator iter=macro.getUriList().listIterator();        
        while (iter.hasNext()) {
            uri=(String)iter.next();
            // switch on the uri type
            if (uri.startsWith("App:")) {
                // App URIs that fail to parse or have priority 0 are dropped. Valid ones fall
                // through to executeUri.
                if (!this.isAppUriValid(uri)) continue;
            }
            else if (uri.startsWith("http:") ||
                uri.startsWith("https:")) {
                // HTTP uris are not allowed in a close handler
                if (eventType==EVENT_CLOSED) {
                    // Only the HTTP URIs of a close handler are dropped. Its App and Notify URIs
                    // still run.
                    if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(this.getClass().getName(),"?",new StringBuffer().
                        append("XsiResponseAdapter::onExternalAppEventHandler--").
                        append("(Close handler for (appId:").
                        append(appId).
                        append(") CANNOT contain HTTP URLs--(").
                        append("uri:").
                        append(uri).
                        append("),WILL NOT EXECUTE)\n").toString());
                    continue;
                }
                // HTTP URIs go through makeHttpRequest instead of the registry, so continue skips
                // executeUri.
                this.makeHttpRequest(uri);   continue;
            }
            else if (uri.startsWith("Notify:")) {
                // Notify URIs are parsed so that empty data can be replaced with the default
                // notifyApplicationEvent element. The URI is then rebuilt with getUri.
                NotifyUri notifyUri=new NotifyUri(uri);
                if (!notifyUri.parseUri()) {
                    if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(this.getClass().getName(),"?",new StringBuffer().
                        append("XsiResponseAdapter::onExternalAppEventHandler--").
                        append("((appId:").
                        append(appId).
                        append(",eventType:").
                        append(eventType).
                        append(",uri:").
                        append(uri).
                        append(")NotifyUri Parse Error--").
                        append(uri).
                        append(",WILL NOT EXECUTE)\n").toString());
                    continue;
                }
                // if notify data is empty, then set it to our default
                if (notifyUri.getData().equals("")) notifyUri.setData(this.getDefaultNotifyData(eventType));
                // construct raw uri from components
                uri=notifyUri.getUri();
            }
            // Valid App URIs, rebuilt Notify URIs and URIs of any other scheme all reach the
            // registry here.
            UriRegistry.executeUri(uri);       
        }
    }

    /**
    * performs validation for AppUri (parse & priority)
    */
    private final boolean isAppUriValid(String uri) {
        // Only parsing and priority are checked. The appId in the URI is never compared with this
        // object's appId.
        AppUri appUri=new AppUri(uri);
        if (!appUri.parseUri()) {
            if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(this.getClass().getName(),"?",new StringBuffer().
                append("XsiResponseAdapter::isAppUriValid--").
                append("(AppUri Parse Error-(uri:").
                append(uri).
                append(")\n").toString());
            return false;
        }
        int priority=appUri.getPriority();
        // Priority 0 is rejected in event handlers and the URI is skipped.
        if (priority==0) {
            if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(this.getClass().getName(),"?",new StringBuffer().
                append("XsiResponseAdapter::isAppUriValid--").
                append("(uri:").
                append(uri).
                append(",priority:").
                append(priority).
                append(")").
                append("specified in EventHandler,").
                append("WILL NOT EXECUTE, skipping!!").
                append(")\n").toString());
            return false;
        }                               
        // AppId is not checked here
        return true;
    }

    /**
     * Returns the default data specified in the DTD for notify events
     * @param eventType
     */
    private final String getDefaultNotifyData(int eventType) {
        // user did not specify notify data use the defaults specified in the DTD//                            
        StringBuffer notifyData=new StringBuffer("&lt;notifyApplicationEvent appId=&quot;");
        // The markup is entity-escaped. For example, appId abc with EVENT_MINIMIZED gives
        // &lt;notifyApplicationEvent appId=&quot;abc&quot; type=&quot;minimized&quot;/&gt;.
        notifyData.append(xsiDispObject.getAppId());
        switch (eventType) {
            case EVENT_FOCUSLOST:
                notifyData.append("&quot; type=&quot;focusLost&quot;/&gt;");
                break;
            case EVENT_FOCUSGAINED:
                notifyData.append("&quot; type=&quot;focusGained&quot;/&gt;");
                break;
            case EVENT_MINIMIZED:
                notifyData.append("&quot; type=&quot;minimized&quot;/&gt;");
                break;
            case EVENT_CLOSED:
                notifyData.append("&quot; type=&quot;closed&quot;/&gt;");
                break;
            default:
                // Never reached from onExternalAppEventHandler, which returns on unknown types
                // before building notify data.
                notifyData.append("&quot; type=&quot;Unknown&quot;/&gt;");
        }
        return notifyData.toString();
    }
    
    /**
     * This method should be called from a key down event. It will check to
     * see if a keyDown macro is specified by the xsiObject for the pressed
     * key.
     * @param key the pressed key
     */
    protected final void processKeyDownEvent(KeypadKey key) {
        // The application control only sees key-down events that the XSI object did not consume.
        if (!this.processKeypadEvent(key,true)) {
            if (getApplicationProxy()!=null &&
                getApplicationProxy().getControl()!=null) {
                getApplicationProxy().getControl().processKeyDown(key);
            }
        }
    }

    /**
     * This methods should be called from a key up event. It will check to
     * see if a keyUp macro is specified by the xsiObject for the pressed
     * key.
     * @param key the pressed key
     */
    protected final void processKeyUpEvent(KeypadKey key ) {
        // The application control only sees key-up events that the XSI object did not consume.
        if (!this.processKeypadEvent(key,false)) {
            if (getApplicationProxy()!=null &&
                getApplicationProxy().getControl()!=null) {
                getApplicationProxy().getControl().processKeyUp(key);
            }
        }
    }

    /**
    * Private method called by processKeyDownEvent and processKeyUpEvent to to
    * actually do the work. Returns true if the key event was handled.
    * @param key The pressed key
    * @param canHandleDown A boolean type indicating which type was pressed.
    */
    private final boolean processKeypadEvent(KeypadKey key,
                                             boolean canHandleDown) {
        if (xsiDispObject == null) {
            if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(this.getClass().getName(),"?",
                "XsiResponseAdapter::processKeypadEvent--" +
                "(xsiDispObject is NULL)\n");
            return false;
        }
        String keypadTarget=xsiDispObject.getKeypadTarget();
        String keyName=key.toString();
        
        // The first key element whose value matches key.toString() wins. A match consumes the key
        // even when its URL for this direction is empty.
        XmlKeyElement[] xmlKeyList=xsiDispObject.getKeys();
        XmlKeyElement xmlKey;
        int xmlKeySize=xmlKeyList.length;
        String uri;
        for (int i=0;i<xmlKeySize;i++) {
            xmlKey=xmlKeyList[i];
            if (xmlKey.getKeyValue().equals(keyName)) {
                // Key-down uses the down URL and key-up uses the plain URL.
                uri=(canHandleDown) ? xmlKey.getUrlDown():xmlKey.getUrl();
                if (!uri.equals("")) {
                    if (TraceDefaults.checkLevel(Level.INFO)) TraceDefaults.traceInterface.info(this.getClass().getName(),"?",new StringBuffer().
                        append("XsiResponseAdapter::processKeypadEvent--").
                        append("(Executing URI--").
                        append(uri).
                        append(")\n").toString());
                    UriRegistry.executeMacro(uri);
                }
                return true;
            }
        }            
        // With target application, unmapped keys are passed on to other listeners.
        if (keypadTarget.equals("application")) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(this.getClass().getName(),"?",
                "XsiResponseAdapter::processKeypadEvent--" +
                "(keypadTarget == application and no keyItem specified--" +
                "Key(" +
                keyName +
                ") WILL NOT BE TRAPPED BY XSIOBJECT" +
                ")\n");
            return false; // give other keypad listeners a chance to handle the event
        }
        String appId=xsiDispObject.getAppId();
        // With target applicationCall, digits are addressed by appId. Without an appId the key is
        // passed on.
        if (keypadTarget.equals("applicationCall") && 
            appId.equals("")) {
            if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(this.getClass().getName(),"?",
                "XsiResponseAdapter::processKeypadEvent--" +
                "(AppId is Empty, but keypadTarget == applicationCall--" +
                "Key(" +
                keyName +
                ") WILL NOT BE TRAPPED BY XSIOBJECT" +
                ")\n");
            return false; // give other keypad listeners a chance to handle the event
        }
        // Only key-down sends digits. An unmapped key-up still returns true, so the control never
        // receives it.
        if (canHandleDown) {
            // KeyItem was not specified and keypadTarget != application,
            // so send sendDigits uris to the appropriate target//
            uri="SendDigits:".concat(keyName).concat(":1");
            if (keypadTarget.equals("applicationCall")) {
                uri=uri.concat(":").concat(appId);
            }
            if (TraceDefaults.checkLevel(Level.INFO)) TraceDefaults.traceInterface.info(this.getClass().getName(),"?",
                "XsiResponseAdapter::processKeypadEvent--((NoKeyItem and keypadTarget!= application), Executing URI--" +
                uri +
                ")\n");
            UriRegistry.executeUri(uri);
        }
        return true;
    }

}
