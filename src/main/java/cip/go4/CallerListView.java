/*
 * Turns navigation keys on a call-history list into moves of the list control and events for the
 * model. invokeNavigationFeature stores the incoming feature and filters by invoke reason, then
 * processNavigationKey moves the selection. SELECT, and on the XX1X model UP and DOWN, also send
 * that stored feature to the model.
 */
package cip.go4;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.userio.KeyAction;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.comp.Component2ControlIF;
import cip.g3.r2d.Skin;

public class CallerListView extends MenuView {

	private Feature feature;

	public CallerListView(Component2ControlIF ccif) {
		super(ccif);
	}

	protected void processNavigationKey(NavigationKey k) {
		if (k == NavigationKey.UP) {
			theControl.previous();
			// Only when Skin.SNOOPY_MODEL is MODEL_XX1X is the model told about UP and DOWN moves;
			// otherwise the control just moves.
			if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
				notifyModel(CallUiHmvcEvents.NAV_UP, feature);

		} else if (k == NavigationKey.DOWN) {
			theControl.next();
			if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
				notifyModel(CallUiHmvcEvents.NAV_DOWN, feature);

		} else if (k == NavigationKey.RIGHT) {
			theControl.right();
		} else if (k == NavigationKey.LEFT) {
			theControl.left();
		} else if (k == NavigationKey.UP_LEFT) {
			theControl.previousLeft();
		} else if (k == NavigationKey.UP_RIGHT) {
			theControl.previousRight();
		} else if (k == NavigationKey.DOWN_LEFT) {
			theControl.nextLeft();
		} else if (k == NavigationKey.DOWN_RIGHT) {
			theControl.nextRight();
		} else if (k == NavigationKey.SELECT) {
			notifyModel(CallUiHmvcEvents.NAV_SELECT, feature);
		}
	}

	protected void invokeNavigationFeature(Feature feature, int w) {
		NavigationKey k = ((NavigationFeature) feature).getKey();
		// Stored before processNavigationKey runs, because that method sends this field with the
		// events it passes to the model.
		this.feature = feature;

		// UP and DOWN act only for their own invoke reason; other keys act on key down and repeat,
		// as in ComponentView, so the key up of a press that opened this list selects nothing.
		if (k == NavigationKey.UP) {
			if (w == Feature.getInvokeReason(KeyAction.UP)) {
				processNavigationKey(k);
			}
		} else if (k == NavigationKey.DOWN) {
			if (w == Feature.getInvokeReason(KeyAction.DOWN)) {
				processNavigationKey(k);
			}
		} else if (w != Feature.getInvokeReason(KeyAction.UP)) {
			processNavigationKey(k);
		}
	}

}
