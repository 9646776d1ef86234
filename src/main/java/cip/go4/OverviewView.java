/*
 * Drives the overview's window through theControl. Opening passes whether the application has
 * focus; deactivation closes the window only while the app is in focus, waits on a Condition when
 * the control's closeWindow returns true, then reports focus loss complete and clears the
 * foreground flag.
 */
package cip.go4;

import cip.app.IApplicationListener;
import cip.comp.Component2ControlIF;
import cip.comp.TaskContainerView;
import cip.util.Condition;

/**
 * View belonging to the overview.
 */
public class OverviewView extends TaskContainerView {

    public OverviewView(Component2ControlIF ctrl) {
        super(ctrl);
    }

    protected void onInitialize() {}
    protected void onDispose() {}

    protected void processOpen() {
        theControl.openWindow(getApplicationProxy().isAppInFocus());
    }

    public boolean openWindow() {
        return true;
    }

    public void deactivated() {
        Condition forDeactivated = new Condition();
        // Short-circuiting skips the control and the wait entirely when the app lacks focus.
        if (closeWindow() && theControl.closeWindow(forDeactivated)) forDeactivated.waitTrue();
        getApplicationProxy().loseFocusComplete();
        isOpenInForeground = false;
    }

    protected void processClose() {
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
    }

    public boolean closeWindow() {
        return getApplicationProxy().isAppInFocus();
    }
}
