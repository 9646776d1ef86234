/*
 * Menu view that turns the SELECT navigation key into action code 6291463 for ProblemDescModel and
 * passes every other key to MenuView.
 */
package cip.edge;

import cip.app.NavigationKey;
import cip.comp.Component2ControlIF;
import cip.go4.MenuView;

public class ProblemDescView extends MenuView  {
    /**
     * Constructor for ProblemDescView
     * 
     * @param control
     */
    public ProblemDescView(Component2ControlIF control) {
        super(control);
    }

    protected void processNavigationKey(NavigationKey key) {
        if (key == NavigationKey.SELECT) {
            notifyModel(6291463);
        } else {
            super.processNavigationKey(key);
        }
    }
}
