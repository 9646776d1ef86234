package cip.dir;

import cip.app.NavigationKey;
import cip.comp.Component2ControlIF;
import cip.srvc.XsiView;

/**
 * The view of a dialer: the screen on which a number is edited before it is dialed. Select goes
 * to the model (DirItemModel.NAV_KEY_SELECT), which dials; the screen has no list rows to select.
 * In Services it is the view in front, which takes the URIs pushed meanwhile, as an XsiView.
 */
public class DialerView extends XsiView
{
    /** False when the keys go to the number editor alone. */
    private final boolean numeric;

    /**
     * @param control the control of the number editor's full display
     */
    public DialerView( final Component2ControlIF control )
    {
        this( control, true );
    }

    /**
     * @param control the control of the number editor's full display
     * @param numeric false when the keys go to the number editor alone, which reports each edit to
     *                the model (the model would append a key's digit once more)
     */
    public DialerView( final Component2ControlIF control, final boolean numeric )
    {
        super( control );
        this.numeric = numeric;
    }

    /**
     * The predial dialer (cip.callui.Dialer, the numeric one) draws in a line window, which goes
     * with it; the directory's screens share their application's window.
     */
    protected boolean closeWindow()
    {
        return numeric;
    }

    public boolean useNumeric()
    {
        return numeric;
    }

    protected void processNavigationKey( final NavigationKey key )
    {
        if( key == NavigationKey.SELECT )
        {
            notifyModel( DirItemModel.NAV_KEY_SELECT );
        }
        else
        {
            super.processNavigationKey( key );
        }
    }
}
