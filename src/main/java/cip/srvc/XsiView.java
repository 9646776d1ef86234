package cip.srvc;

import cip.comp.Component2ControlIF;
import cip.go4.MenuView;

/**
 * The view of a service page: a menu view that hands pushed URIs to its model.
 */
public class XsiView extends MenuView
{
    /**
     * @param control the control of the page's full display
     */
    public XsiView( final Component2ControlIF control )
    {
        super( control );
    }
}
