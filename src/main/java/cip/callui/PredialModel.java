package cip.callui;

import cip.comp.DrawFactoryIF;
import cip.comp.ItemComponentInterface;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.dir.DialerModel;
import cip.dir.DirItemModel;

/**
 * The model of the on-hook predial screen (the "Dialer" child of the overview): the number typed
 * on the idle screen is edited here and dialed with the Call soft key, a line key or by lifting
 * the handset (DialerModel does the dialing through its dial reservation). The screen closes once
 * the call is placed, so the call's line screen shows.
 */
public class PredialModel extends DialerModel
{
    /**
     * True while a predial screen exists; the overview and line models keep their own screens
     * back while the user is typing a number.
     */
    public static boolean isPreDial = false;

    /** Whether the digits typed on the idle screen are on the screen yet. */
    private boolean predialShown = false;

    /**
     * @param name          the component name
     * @param predialNumber the digits typed so far
     * @param view          the dialer view
     * @param drawFactory   where the screen draws
     * @param feature       the component feature
     */
    public PredialModel(String name, String predialNumber, ItemComponentInterface view,
            DrawFactoryIF drawFactory, Feature feature)
    {
        super(name, "", predialNumber, view, drawFactory, feature);
    }

    /**
     * @param invoked true when a remote-in-use call exists on the line; the screen then closes
     *                itself after dialing
     */
    public PredialModel(String name, String predialNumber, ItemComponentInterface view,
            DrawFactoryIF drawFactory, Feature feature, boolean invoked)
    {
        super(name, "", predialNumber, view, drawFactory, feature, invoked);
    }

    protected void initialize()
    {
        isPreDial = true;
        super.initialize();
    }

    /**
     * The first time the screen comes up, it shows the digits typed on the idle screen.
     */
    protected void activate()
    {
        super.activate();
        if (!predialShown)
        {
            predialShown = true;
            if (dialedString.length() > 0)
            {
                addCharacter(dialedString);
            }
        }
    }

    protected void dispose()
    {
        isPreDial = false;
        super.dispose();
    }

    /**
     * A digit typed: a line key or the hook switch dials the number as it now reads.
     */
    protected void processKeyDownEvent(KeypadKey key)
    {
        super.processKeyDownEvent(key);
        dialerReservation.setDialString(dialedString);
    }

    /**
     * Backspace, Cancel or Dial: a line key or the hook switch dials the number as it now reads.
     */
    public void featureInvoked(Feature feature, int instance)
    {
        super.featureInvoked(feature, instance);
        dialerReservation.setDialString(dialedString);
    }

    /**
     * Select dials the number, as on the other dialer screens.
     */
    protected void myPerformAction(int actionId, Object source, Object data)
    {
        if (actionId == DirItemModel.NAV_KEY_SELECT)
        {
            dial();
        }
    }

    /**
     * The call is placed: the predial screen goes away and the overview shows the call's line.
     */
    public void callComplete()
    {
        removeMe();
    }
}
