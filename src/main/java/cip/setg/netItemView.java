/*
 * Item view whose Select key opens the entry through its control while it is closed and sends
 * NAV_SELECT to the model once it is open; other keys keep ItemView's handling.
 */
package cip.setg;

import cip.app.NavigationKey;
import cip.comp.Component2ControlIF;

public class netItemView extends ItemView {
	public netItemView(Component2ControlIF guiControl) {
		super(guiControl);
	}
	protected void processNavigationKey(NavigationKey keyCode) {
		if (keyCode == NavigationKey.SELECT) {
		    if (!isOpen)
        		theControl.navSelect();
		    else 
                notifyModel(SettingsHmvcEvents.NAV_SELECT);
		}
		else
			super.processNavigationKey(keyCode);
	}
}
