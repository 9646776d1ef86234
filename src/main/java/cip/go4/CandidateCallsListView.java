package cip.go4;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.userio.KeyAction;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.callagent.CallControlFeature;
import cip.comp.Component2ControlIF;
import cip.comp.ListItemInterface;

/**
 * The control view for a CandidateCallsMenu. It implements the action for
 * replacing the selected member of the ListControl, and storing it, and the
 * action for restoring a previously saved member of the ListControl, and
 * putting that value in the selected member of the list.
 */
public class CandidateCallsListView extends MenuView {
	/**
	 * Set by invokeNavigationFeature before processNavigationKey, which passes it to the model.
	 */
	private Feature feature;

	public CandidateCallsListView(Component2ControlIF ccif) {
		super(ccif);
	}

	/*
	 * The Control is told what to do based on the keys that are on the
	 * keypad, i.e. the feature's key. These features (commands) are
	 * translated from here into commands to be applied to the control.
	 */
	protected void processNavigationKey(NavigationKey k) {

		// Unlike CallerListView, UP and DOWN always notify the model after moving.
		if (k == NavigationKey.UP) {

			theControl.previous();
			notifyModel(CallUiHmvcEvents.NAV_UP, feature);
		} else if (k == NavigationKey.DOWN) {
			theControl.next();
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
			//invoke the feature associated with this menu item
			notifyModel(CallUiHmvcEvents.NAV_SELECT, feature);
		}
	}

	protected void invokeNavigationFeature(Feature feature, int w) {
		NavigationKey k = ((NavigationFeature) feature).getKey();
		this.feature = feature;

		// UP and DOWN act only for their own invoke reason; every other key acts on key down and
		// repeat, as in ComponentView, so the key up of the same press does not act again.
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

	/**
	 * Save the currently selected item to the model. This should be done prior
	 * to possibly changing it.
	 */
	protected void saveSelectedEntry() {
		MenuItem menuItem = null;
		String item = null;

		//Get the currently selected item
		ListItemInterface itemInterface = ((cip.comp.Component2ControlIF)getWidget()).getSelectedItem();

		// Nothing is sent when no item is selected; a selected item must be a MenuItem, and the
		// model receives its feature data.
		if (itemInterface != null) {
			menuItem = (MenuItem) itemInterface;
			notifyModel(CallUiHmvcEvents.SAVE_HIGHLIGHT_ITEM,menuItem.getFeature().getData());
		}
	}//end saveSelectedEntry

	/**
	 * Call to change the selected item to be the value given. Changes the text
	 * of the selected MenuItem.
	 * 
	 * @param newValue -
	 *            New string to use for label of MenuItem.
	 */
	protected void updateSelectedEntry(String newValue) {
		((cip.comp.Component2ControlIF)getWidget()).setSelectedEntry(newValue);
	}//end updateSelectedEntry

	protected final void myPerformAction(int fromModel, Object src,
			Object actionItem) {
		switch (fromModel) {
			case CallUiHmvcEvents.CALL_CONTROL :
				// CONFERENCE, TRANSFER and RESUME go only to the model with CALL_CONTROL_MODEL; the parent is
				// not told and REMOVE_CANDIDATECALLS_LIST is not sent.
				if (actionItem instanceof CallControlFeature
						&& (actionItem.equals(CallControlFeature.CONFERENCE)
						|| actionItem.equals(CallControlFeature.TRANSFER)
						|| actionItem.equals(CallControlFeature.RESUME))) {
					notifyModel(CallUiHmvcEvents.CALL_CONTROL_MODEL, actionItem);
					break;
				}
				// The parent is notified before the model.
				notifyParent(CallUiHmvcEvents.CALL_CONTROL,this, actionItem);
				notifyModel(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null);
				break;
	
			case CallUiHmvcEvents.SAVE_HIGHLIGHT_ITEM :
				saveSelectedEntry();
				break;
	
			case CallUiHmvcEvents.UPDATE_HIGHLIGHT_ITEM :
				// actionItem must be a String here, or the cast throws ClassCastException.
				updateSelectedEntry((String) actionItem);
				break;
	
			default :
				break;
		}
	} //end myPerformAction
}
