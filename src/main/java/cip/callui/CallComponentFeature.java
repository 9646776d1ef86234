package cip.callui;

import cip.app.Feature;
import cip.callagent.CallNumberHandle;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.comp.ComponentFeature;
import cip.sys.SystemManager;
import cip.util.BooleanValue;

/**
 * <p>
 * This ComponentFeature provides access to command features that are associated with a {@link ICall} proxy. These
 * features will display as attributes of the {@link CallTreeItem} that is displaying the information for a particular
 * call. This component can hold many different features and is selected through another applications Gui (e.g. cip.go4
 * Selector) or a {@link CallControlFeatureList}.
 * </p>
 * <p>
 * This CallComponentFeature has an associated {@link ICall.Proxy} that is used to relay commands to the call control
 * layer from the application layer.
 * <p>
 * This CallComponentFeature has an associated {@link ICallListener.Proxy} that is used to relay call events up from the
 * call control layer to the application layer. This CallListenerProxy is also used to subscribe and unsubscribe for
 * call events for this call instance and specific Component.
 * </p>
 * </p>
 * 
 * @see cip.comp.ComponentFeature
 * @see cip.callagent.ICall
 * @see cip.callagent.ICallListener
 * @see cip.callagent.CallControlFeatureList
 */
public class CallComponentFeature extends ComponentFeature
{
    private ICall.Proxy myCallCommandProxy;
    private ICallListener.Proxy myCallListenerProxy;
    private String status;
    private Feature[] dynamicFeatures;
    /**
     * Starts empty rather than null, so getDialBuffer returns a non-null string until a caller
     * stores null.
     */
    private String dialBuffer = "";
    private boolean displayOriginalDialedNumber;
    private boolean displayRedirectedDialedNumber;
    private boolean displayCallingLineId;
    private boolean displayCallingNameId;
    private boolean m_bisFacCmcStarted = false;
    private boolean m_bisFacCmcFinished = false;
    private boolean m_bisholdreverted = false;
    private boolean isPreserved = false;
    /**
     * Public and null until some caller assigns it; readers must handle null.
     */
    public BooleanValue isPrecedenceList = null;
	private CallNumberHandle m_callHandle;
	private String externalAppId;
	private int useExternalAppUI;
	
    public boolean isIsholdreverted()
    {
      return m_bisholdreverted;
    }

    public void setIsholdreverted(boolean isHoldReverted)
    {
      this.m_bisholdreverted = isHoldReverted;
    }

    /**
     * <p>
     * Constructor for Component storing a single set of features.
     * </p>
     * 
     * @param label
     *            the name that is displayed for this component
     * @param theCommandProxy
     *            the ICall command proxy that the features contained in this Component will invoke
     * @param theListenerProxy
     *            the ICallListener listener proxy
     */
    public CallComponentFeature(String label, ICall.Proxy theCommandProxy, ICallListener.Proxy theListenerProxy,
    		String externalAppId, int useExternalAppUI, CallNumberHandle callHandle)
    {
        // Only the label varies among the base constructor's arguments; the other three are the
        // same for every call component.
        super(label, true, 0, null);

        myCallCommandProxy = theCommandProxy;
        myCallListenerProxy = theListenerProxy;
        this.externalAppId = externalAppId;
        this.useExternalAppUI = useExternalAppUI;
        m_callHandle = callHandle;
    }

    /**
     * Acts only while the help manager reports help pending, forwarding to the Feature held as
     * this component's data. With no help manager, or no pending help, nothing happens. The data
     * must be a Feature at that point.
     */
    public void invoke()
    {
        if (SystemManager.getHelpManager() != null)
        {
            if (SystemManager.getHelpManager().isHelpPending()) ((Feature) getData()).invoke();
        }
    }

    /**
     * The direction is ignored; every invocation takes the same path as invoke().
     */
    public void invoke(int direction)
    {
        invoke();
    }

    /**
     * The buffer is always replaced, but listeners are told through changed() only when
     * valueChanged is true, so silent updates must pass false.
     */
    public void setDialBuffer(String dialBuffer, boolean valueChanged)
    {
        this.dialBuffer = dialBuffer;
        if (valueChanged) changed();
    }

    public String getDialBuffer()
    {
        return this.dialBuffer;
    }

    /**
     * All four flags are replaced on every call; none can be changed on its own.
     */
    public void setDisplayOptions(boolean originalDialedNumber, boolean redirectedDialedNumber, boolean callingLineId,
            boolean callingNameId)
    {
        displayCallingLineId = callingLineId;
        displayCallingNameId = callingNameId;
        displayOriginalDialedNumber = originalDialedNumber;
        displayRedirectedDialedNumber = redirectedDialedNumber;
    }

    public boolean getDisplayOriginalDialedNumber()
    {
        return displayOriginalDialedNumber;
    }

    public boolean getDisplayRedirectedDialedNumber()
    {
        return displayRedirectedDialedNumber;
    }

    public boolean getDisplayCallingLineId()
    {

        return displayCallingLineId;
    }

    public boolean getDisplayCallingNameId()
    {
        return displayCallingNameId;
    }

    public ICall.Proxy getCallCommandProxy()
    {
        return myCallCommandProxy;
    }

    public ICallListener.Proxy getCallListenerProxy()
    {
        return myCallListenerProxy;
    }

    public void setFacCmcStarted(boolean b)
    {
        this.m_bisFacCmcStarted = b;
    }

    public boolean isFacCmcStarted()
    {
        return this.m_bisFacCmcStarted;
    }

    public boolean isFacCmcFinished()
    {
        return m_bisFacCmcFinished;
    }

    public void setFacCmcFinished(boolean facCmcFinished)
    {
        m_bisFacCmcFinished = facCmcFinished;
    }

    public void setStatus(String theStatus)
    {
        this.status = theStatus;
    }

    public String getStatus()
    {
        return this.status;
    }

    /**
     * The array is stored by reference, so later changes made through the caller's array show up
     * in getDynamicFeatures.
     */
    public void setDynamicFeatures(Feature[] theFeatures)
    {

        this.dynamicFeatures = theFeatures;
    }

    public Feature[] getDynamicFeatures()
    {
        return this.dynamicFeatures;
    }

    public boolean isPreserved()
    {
        return isPreserved;
    }

    public void setPreserved(boolean isPreserved)
    {
        this.isPreserved = isPreserved;
    }

    public final String getExternalAppId()
    {
        return externalAppId;
    }

    public final int getUseExternalAppUI()
    {
        return useExternalAppUI;
    }

    public CallNumberHandle getCallHandle()
    {
        return m_callHandle;
    }

    /**
     * The handle may be replaced after construction; getCallHandle returns whichever was set last.
     */
    public void setCallHandle(CallNumberHandle callHandle)
    {
        m_callHandle = callHandle;
    }
}
