package cip.callui.market;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.KeypadFeature;
import cip.callagent.CallControlState;
import cip.callagent.ICall;
import cip.callagent.ICallAgent;
import cip.callui.CallUi;
import cip.callui.FocusCallInfoIF;
import cip.callui.model.OverviewFactory;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.sys.Message;

/**
 * The root of the call screens, the TaskComponent that CallUi builds: the overview (model, view
 * and controller from OverviewFactory for the phone model) with the lines as its children.
 * <p>
 * While a call takes digits, the keypad belongs to it: a screen registers the call's command
 * proxy (or a listener of its own) and the keypad keys of the application go there instead of to
 * the screen in focus.
 */
public class OverviewContainer extends TaskComponent
{
    /** Where the keypad keys go while a call or a dialog takes them, or null. */
    private static ICall keyPadListener;

    /** Whether the keys are being collected by a call (the screens switch it with the owner). */
    private static boolean pacifier;

    /**
     * @param agent          the call agent
     * @param callUi         the application
     * @param fullDisplay    the full display of the overview
     * @param drawInfo       where the overview draws
     * @param feature        the component feature of the overview
     * @param lineKeyManager the line key manager
     */
    public OverviewContainer(ICallAgent agent, CallUi callUi, OverviewFullDisplay fullDisplay, DrawFactoryIF drawInfo,
            ComponentFeature feature, LineKeyManager lineKeyManager)
    {
        this(OverviewFactory.createOverviewModel(agent, feature), new GuiControl(fullDisplay), callUi, drawInfo,
                lineKeyManager);
    }

    private OverviewContainer(OverviewModel model, GuiControl control, CallUi callUi, DrawFactoryIF drawInfo,
            LineKeyManager lineKeyManager)
    {
        super(model, OverviewFactory.createOverviewView(control, lineKeyManager),
                OverviewFactory.createOverviewController(model.getName()), callUi, drawInfo);
    }

    /**
     * Returns the state of the call in focus, INACTIVE when there is none.
     */
    public CallControlState getFocusCallState()
    {
        return ((FocusCallInfoIF) getModel()).getFocusCallState();
    }

    /**
     * A feature message of the application: a keypad key goes to the keypad owner when there is
     * one (down as keyPressed, up as keyReleased), everything else to the screen in focus.
     */
    public void sinkMessage(Message message)
    {
        final ICall listener = getKeyPadListener();
        if (listener != null && message.getFamily().getID() == IFeatureListener.FAMILY.getID())
        {
            final boolean[] keypad = new boolean[1];
            IFeatureListener.Dispatcher.sinkMessage(new IFeatureListener()
            {
                public void featureInvoked(Feature feature, int reason)
                {
                    if (feature instanceof KeypadFeature)
                    {
                        keypad[0] = true;
                        if (reason == Feature.REASON_DOWN)
                        {
                            listener.keyPressed(((KeypadFeature) feature).getKey());
                        }
                        else if (reason == Feature.REASON_UP)
                        {
                            listener.keyReleased(((KeypadFeature) feature).getKey());
                        }
                    }
                }
            }, message);
            if (keypad[0])
            {
                return;
            }
        }
        super.sinkMessage(message);
    }

    private static synchronized ICall getKeyPadListener()
    {
        return keyPadListener;
    }

    /**
     * The keypad keys go to this listener from now on.
     */
    public static synchronized void registerKeyPadListener(ICall listener)
    {
        keyPadListener = listener;
    }

    /**
     * The listener gives the keypad back; null takes it from whoever has it.
     */
    public static synchronized void unregisterKeyPadListener(ICall listener)
    {
        if (listener == null || listener == keyPadListener)
        {
            keyPadListener = null;
        }
    }

    /**
     * Tells whether a listener has the keypad.
     */
    public static synchronized boolean isKeyPadListenerRegistered()
    {
        return keyPadListener != null;
    }

    /**
     * The keys now go to a call that collects digits.
     */
    public static synchronized void enablePacifier()
    {
        pacifier = true;
    }

    /**
     * The keys no longer go to a call.
     */
    public static synchronized void disablePacifier()
    {
        pacifier = false;
    }
}
