package cip.go4;

import cip.comp.Component2ControlIF;

/**
 * The view of the conference and transfer call list; its model moves the list's selection
 * through theControl.
 */
public class ConfTransView extends MenuView {

    public ConfTransView(Component2ControlIF theControl) {
        super(theControl);
    }
}
