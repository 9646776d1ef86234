/*
 * Keeps one row of the 7861 line list current and draws it. The row tracks missed-call history,
 * the history-check setting and two per-line voicemail byte arrays, and it keeps a missed-call
 * count for each line in a shared byte-array property. onItemInitialize7861 must run first: it
 * looks up the properties and registers a single queued listener proxy, and
 * onRemoverPropertyListener undoes this. onDraw drives the line LED for every position but paints
 * only the row at position 1, through drawDFP, setWidgetCoordinate and adjustForLongChar, which
 * share the inherited layout flag fields.
 */
package cip.callui.market;

import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.LineFeature;
import cip.callagent.SoftkeyHandler;
import cip.callui.TraceDefaults;
import cip.callui.model7861.CallList7861ItemDisplay;
import cip.callui.model7861.CallList7861View;
import cip.comp.DrawInformation;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

public class LineItemDisplay7861 extends LineItemDisplay {

	/**
	 * Missed-call history property set in onItemInitialize7861; an empty call array here means the
	 * history was cleared.
	 */
	private CallHistoryProperty history;

	/**
	 * Cached copy of checkModeProperty, read again from the property on each change that depends
	 * on it.
	 */
	private boolean isCallHistoryChecked = false;

	private BooleanProperty checkModeProperty;

	/**
	 * Voicemail count read during the last onDraw that showed the voicemail icon.
	 */
	public int vm_count = 0;

	/**
	 * Per-line message-waiting status indexed by getPosition(); a positive byte means the line has
	 * voicemail.
	 */
	private ByteArrayProperty voiceMail;

	private ByteArrayProperty voiceMail_count;

	/**
	 * The listener is registered through this proxy rather than directly; null means nothing is
	 * registered yet, and onItemInitialize7861 uses that as its guard.
	 */
	private IPropertyListener.Proxy thePropertyListenerProxy;

	/**
	 * One listener serves the history, history-check and both voicemail properties, branching on
	 * the property name.
	 */
	private IPropertyListener thePropertyListener = new IPropertyListener() {

		public void propertyChanged(Property property) {
			String propertyName = property.getName();
			int lineInstance = 0;
			// hasMissedCall() returns a line instance, and 0 is treated as no missed call for this
			// line; an emptied history is still handled so the counts get reset.
			if (propertyName.equals("device.calls.missed")) {
				if ((lineInstance = hasMissedCall()) != 0
						|| history.getCalls().length == 0) {
					// An empty history resets this row's counter and stored per-line count, and
					// sets the overview's missed-call line instance to -1.
					if (history.getCalls().length == 0) {
						missed_call = 0;
						clearMissedCallCountOnLine();
						OverviewModel7861.setlineInstanceOfMissedCall(-1);
					} else {
							isCallHistoryChecked = checkModeProperty.getValue();
						// If history has not been checked, counting continues from the stored
						// count (for example 2 becomes 3); otherwise the check flag is cleared and
						// committed and counting restarts at 1.
						if (!isCallHistoryChecked) {
							missed_call = getMissedCallCount();
							missed_call++;
							addMissedCallCountOnLine(lineInstance);
						} else {
							checkModeProperty.setValue(false);
							checkModeProperty.commit();
							missed_call = 1;
							addMissedCallCountOnLine(lineInstance);
						}

						if (TraceDefaults
								.checkLevel(Level.DEBUG)) {
							TraceDefaults.traceInterface.debug(this.getClass()
									.getName(), "propertyChanged",
									"missed call flag = true");
						}
						// Flags the overview that a missed call is pending, then votes this row's
						// position as the missed-call line.
						OverviewModel7861.isMCVM = true;
						comparelineInstanceOfMissedCall(position);
					}
				}
			} else if (propertyName.equals("device.settings.histroycheck")) {
				// for count of miss call
				isCallHistoryChecked = checkModeProperty.getValue();
				// Checking history clears the stored count and the overview's missed-call line,
				// the same reset as an emptied history.
				if (isCallHistoryChecked) {
					missed_call = 0;
					clearMissedCallCountOnLine();
					OverviewModel7861.setlineInstanceOfMissedCall(-1);
				}
			} else if (propertyName
					.equals("device.settings.config.sipprofile.local.mwistatus")
					|| propertyName
							.equals("device.settings.config.sipprofile.local.mwicount")) {
				// Message-waiting changes repaint only an idle line, so the display of a line in a
				// call is left alone.
				if (getCallControlState() == CallControlState.INACTIVE) {
					onDraw();
				}
			}

		}

		public void propertyRemoved(Property property) {
		}

		public void propertyAdded(Property property) {
		}

	};

	/**
	 * Constructor of LineItemDisplay7861.
	 * 
	 * @param feature
	 *            The agent's feature, which owns this listener.
	 * @param data
	 *            The feature's data.
	 * @param position
	 *            The item's position in the container
	 */
	public LineItemDisplay7861(Feature feature, Feature data, int position) {
		super(feature, data, position);
	}

	/*
	 * get whether the line has voice mail or not.
	 */
	public boolean hasVoiceMail() {
		// Java bytes are signed, so a stored value above 127 reads as negative and counts as no
		// voicemail; the array must hold at least getPosition()+1 entries.
		return voiceMail.getValue()[this.getPosition()] > 0;
	}

	public boolean showVoiceMailIcon() {
		// The icon needs all three conditions: voicemail present, line idle or remote-in-use, and
		// a positive MWI policy.
		return (hasVoiceMail()
				&& (getCallControlState() == CallControlState.INACTIVE || getCallControlState() == CallControlState.REMOTEINUSE) && getMwiPolicy() > 0);
	}

	/**
	 * Handle item initialization. This will be called when the system has been
	 * notified that this component has been added to the current domain.
	 */
	protected void onItemInitialize7861() {
		// Runs only once a queue manager exists, and only while no proxy is registered, so
		// repeated calls do not add listeners twice.
		if (getQueueManager() != null && thePropertyListenerProxy == null) {
			thePropertyListenerProxy = (IPropertyListener.Proxy) getQueueManager()
					.createProxy(
							new IPropertyListener.Dispatcher(
									thePropertyListener),
							IPropertyListener.FAMILY);
			history = (CallHistoryProperty) SystemManager.getPropertyManager()
					.getProperty("device.calls.missed");
			history.addListener(thePropertyListenerProxy);

			checkModeProperty = (BooleanProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.histroycheck");
			checkModeProperty.addListener(thePropertyListenerProxy);
			// Pushes the current check mode through the proxy once, so a history that is already
			// checked clears the count at startup.
			thePropertyListenerProxy.propertyChanged(checkModeProperty);
			voiceMail = (ByteArrayProperty) SystemManager.getPropertyManager()
					.getProperty(
							"device.settings.config.sipprofile.local.mwistatus");
			voiceMail.addListener(thePropertyListenerProxy);
			voiceMail_count = (ByteArrayProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.settings.config.sipprofile.local.mwicount");
			voiceMail_count.addListener(thePropertyListenerProxy);
		}
	}

	/**
	 * remove property listeners.
	 */
	protected void onRemoverPropertyListener() {
		// Must follow a successful onItemInitialize7861, because it dereferences the properties
		// and the proxy that method set.
		history.removeListener(thePropertyListenerProxy);
		checkModeProperty.removeListener(thePropertyListenerProxy);
		voiceMail.removeListener(thePropertyListenerProxy);
		voiceMail_count.removeListener(thePropertyListenerProxy);
		SystemManager.getPropertyManager().removeListener(
				thePropertyListenerProxy);
		getQueueManager().removeProxy(thePropertyListenerProxy);
		// Clearing the proxy lets onItemInitialize7861 register again later.
		thePropertyListenerProxy = null;
	}

	protected void onSetLocation() {
		// Only position 1 takes the superclass location, which matches onDraw painting only that
		// row.
		if (position == 1)
			super.onSetLocation();
	}

	public boolean isCallOpen() {
		if (getLineContainer() != null
				&& getLineContainer().getView() != null) {
			// While the call list view is open it covers this row, and onDraw skips painting.
			return ((CallList7861View) getLineContainer().getView()).isOpen();
		}
		return false;
	}

	protected boolean isFocusLine() {
		// With no container, or while the overview shows an ended call, the row never counts as
		// the focus line.
		if (getLineContainer() == null || OverviewModel7861.isShowingCallEnded()) {
			return false;
		} else {
			return ((LineModel7861) getLineContainer().getModel())
					.isFocusLine();
		}
	}

	public int[] getCountOfAllCallOnLine() {
		if (getLineContainer() != null) {
			return (((LineModel7861) getLineContainer().getModel()))
					.calcCallCount();
		} else {
			// With no container, callers still get a 13-entry all-zero count array to index
			// instead of null.
			return new int[13];
		}
	}

	public void addMissedCallCountOnLine() {
		ByteArrayProperty p = (ByteArrayProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.miscallcountforallline");
		// The per-line count saturates: a negative value becomes 1, values 0 to 126 go up by one,
		// and 127 stays; for example 5→6, 127→127, -3→1.
		byte[] old_value = p.getValue();
		if (old_value[this.getPosition()] < 0) {
			old_value[this.getPosition()] = 1;
		} else if (old_value[this.getPosition()] < 127) {
			old_value[this.getPosition()]++;
		} else
			old_value[this.getPosition()] = 127;
		p.setValue(old_value);
		p.commit();
	}

	public void clearMissedCallCountOnLine() {
		ByteArrayProperty p = (ByteArrayProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.miscallcountforallline");
		byte[] old_value = p.getValue();
		old_value[this.getPosition()] = 0;
		p.setValue(old_value);
		// The property is marked changed explicitly before commit, which the increment path does
		// not do.
		p.setPropertyChanged(true);
		p.commit();
	}

	public void comparelineInstanceOfMissedCall(int preinstance) {
		// Instance 0 is ignored. The first caller stores its value in the shared preinstance; a
		// repeat of that value becomes the missed-call line, and any other value sets 0. So 1 then
		// 1 gives 1, while 1 then 2 gives 0.
		if(preinstance == 0)
			return;
		if (OverviewModel7861.preinstance == -1) {
			OverviewModel7861.preinstance = preinstance;
		} else if (OverviewModel7861.preinstance == preinstance) {
			OverviewModel7861.setlineInstanceOfMissedCall(preinstance);
		} else {
			OverviewModel7861.setlineInstanceOfMissedCall(0);
		}
	}

	protected void onDraw() {
		if (feature == null) {
			return;
		}
		/**
		 * the logic of led notification
		 */
		if (OverviewModel7861.isNetworkUnavailble) {
			controlLed(CallControlState.INACTIVE.getId());
		} else if (stateChanged()
				|| feature.getState() != CallControlState.INACTIVE.getId()) {
			if (stateChanged()) {
				// getState() is called for its LED-notification side effect; its return value is
				// discarded.
				getState();// LED notification
			}
			LineModelTool tool = getLineModelTool();

			if ((tool != null) && (feature.getData() != null)) {
				// With a line model tool and line data, the LED reflects this line's call order;
				// otherwise the raw feature state drives controlLed.
				tool.lightLineLed(getCallOrder(), (LineFeature) feature
						.getData());
			} else {
				controlLed(feature.getState());
			}
		}
		// only draw second line in 7861
		if (position != 1) {
			return;
		}
		// Don't draw while the network is unavailable
		if (OverviewModel7861.isNetworkUnavailble)
			return;
		// Below this point the checks only decide whether to paint; the LED work above has already
		// run.
		if (isCallOpen())
			return;
		// Don't draw if our widgets haven't been initialized
		if (lineLabelWidget == null || lineLabelWidget2 == null
				|| lineIconAGW == null || missedCallCount == null
				|| voiceMailCount == null || missedCallIconAGW == null
				|| timer == null || bundle == null || voiceMailIconAGW == null
				|| precWidget == null || slashAGW == null)
			return;

		// Don't draw if not active or remote in use since we wouldn't want to
		// overwrite anything else like a timer
		if (feature.getState() != CallControlState.INACTIVE.getId()
				&& feature.getState() != CallControlState.REMOTEINUSE.getId()) {
			return;
		}

		// the drawing location
		DrawInformation data = getLocation();
		// The location supplies the window and the row rectangle; backgrounds are rendered
		// relative to the rectangle's upper-left corner.
		WidgetWindow w_win = (WidgetWindow) data.window;
		Rect rect_local = (Rect) data.location;
		Point rect_ULC = rect_local.getUpperLeft();

		// Both flags are reset on each draw so drawDFP and adjustForLongChar set them afresh;
		// adjustForLongChar resets the wrap flag itself.
		flag_show_time_mode = false;
		flag_two_line_mode = false;
		lineIconAGW.hide(false);

		if (feature.getState() == CallControlState.REMOTEINUSE.getId()) {
			lineIconAGW.setAG(isFocusLine() ? Skin.AG_INUSE_SELECTED
					: Skin.AG_INUSE);
			timer.hide(false);
			lineLabelWidget.setText(getInUseString());
		} else {
			// On an idle line, lineType 2 gets the intercom on-hook icon and every other type gets
			// the primary one.
			if (lineType == 2) {
				lineIconAGW.setAG(Skin.AG_INTERCOM_ONHOOK);
			} else {
				lineIconAGW.setAG(Skin.AG_ONHOOK_PRIMARY);
			}
			timer.hide(false);

			lineLabelWidget.setText(getDisplayText());
		}
		// drawDFP may replace the icon chosen above, fill the second label and switch on two-line
		// mode.
		drawDFP();

		// draw focus mode
		if (haveFocus() && isActive) {

			// The focused row renders the selected background straight onto the window surface;
			// the count widgets get their default colour only in the unfocused branch.
			lineLabelWidget.setTextColor(Skin.COLOR_LINE_SELECTED_TEXT);
			lineLabelWidget2.setTextColor(Skin.COLOR_LINE_SELECTED_TEXT);
			lineIconAGW.setBackgroundRelative(false);
			lineIconAGW.setBackground(((ResourceBundle.ModeBundle) bundle).selected);
			((ResourceBundle.ModeBundle) bundle).selected.render(new Rect(Point.ORIGIN,
					rect_local.getSize()), w_win.getSurface(), rect_ULC, 0);

		} else {
			lineLabelWidget.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
			lineLabelWidget2.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
			missedCallCount.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
			voiceMailCount.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);

			// without focus mode
			lineIconAGW.setBackgroundRelative(true);
			lineIconAGW.setBackground(Skin.SURFACE_DESKTOP);
			Skin.SURFACE_DESKTOP.render(rect_local, w_win.getSurface(),
					rect_ULC, 0);
		}

		// draw the tail icon
		drawTailIcon();
		// set widget coordinate and render
		setWidgetCoordinate();
		// setWidgetCoordinate above lays out with the current flags; adjustForLongChar then
		// measures the label, may wrap it and lays out again.
		adjustForLongChar();
		lineIconAGW.show();
		lineIconAGW.render(false);

		lineLabelWidget.render(false);
		// The second label is painted only in two-line mode or when the first label was wrapped.
		if (flag_two_line_mode || flag_line_label_too_long)
			lineLabelWidget2.render(false);
		// The voicemail icon takes precedence over the missed-call icon, and both use the same
		// slash widget; the voicemail count text appears only when it is positive.
		if (showVoiceMailIcon()) {
			voiceMailIconAGW.render(false); // mail icon
			vm_count = this.getVoiceMailCount();
			if (vm_count > 0)
				voiceMailCount.render(false);
			slashAGW.render(false);
		} else if (showMissCallIcon()) {
			missedCallIconAGW.render(false); // missed call icon
			missedCallCount.render(false);
			slashAGW.render(false);
		}

		// The whole row rectangle is invalidated so that every render above reaches the screen.
		w_win.invalidate(rect_local);
	}

	protected void drawDFP() {
		// Status lines are drawn only when the call count across all lines equals the overview's
		// remote-in-use count and this line is not remote-in-use; otherwise the privacy-change
		// flag is cleared.
		if (!(CallAgent.getInstance().getAllCallsOnAllLines().length == OverviewModel7861
				.getNumActiveCallsOnAllLines(CallControlState.REMOTEINUSE)
				&& !CallControlState.REMOTEINUSE.equals(CallControlState
						.getState(getState())))) {
			privacyStatusChanged = false;
			return;
		}

		// priority picks which status fills the second label: 1 forward, 2 DND, 3 hunt-group
		// logout status, 4 privacy.
		switch (priority) {
		case 1:
			if (forwardState == 1) {
				// The forward number is wrapped in Unicode left-to-right embedding and
				// pop-directional marks so it keeps left-to-right order inside the phrase.
				lineLabelWidget2.setText(PhraseTags
						.Tos.toString("\u202a" + getForwardAllNumber() + "\u202c"));
				flag_two_line_mode = true;
				lineIconAGW.setAG(Skin.AG_FORWARDALL_FOCUS);
			} else if (forwardState == -1) {
				lineLabelWidget2.setText(PhraseTags
						.getPhraseText(1405));
				flag_two_line_mode = true;
			}
			break;
		case 2:
			// Cases 2 to 4 change only the primary line; forwardState 1 keeps the forward-all icon
			// in cases 2 and 4.
			if (isPrimaryLine()) { // cross use
				if (forwardState == 1)
					lineIconAGW.setAG(Skin.AG_FORWARDALL_FOCUS);
				else
					lineIconAGW.setAG(Skin.AG_ONHOOK_PRIMARY);
				if (getDNDStatus()) {
					flag_two_line_mode = true;
					lineLabelWidget2.setText(PhraseTags
							.getPhraseText(1391));
				}
			}
			break;
		case 3:
			if (isPrimaryLine()) {
				if (forwardState == 1)
					lineIconAGW.setAG(Skin.AG_ONHOOK_PRIMARY);
				// In case 3, two-line mode is set whether or not HLOGStatus is true.
				flag_two_line_mode = true;
				if (HLOGStatus.get()) {
					lineLabelWidget2.setText(PhraseTags
							.getPhraseText(1406));
				}
			}
			break;
		case 4:
			// line icon change for quick softkey status
			if (isPrimaryLine()) {
				if (forwardState == 1) {
					lineIconAGW.setAG(Skin.AG_FORWARDALL_FOCUS);
				} else
					lineIconAGW.setAG(Skin.AG_ONHOOK_PRIMARY);

				// Privacy text shows only if the softkey handler has the privacy feature: one
				// phrase while privacy is on, another while it is off right after a change.
				if (SoftkeyHandler.hasPrivacyFeature) {
					if (getPrivacyStatus()) {
						flag_two_line_mode = true;
						lineLabelWidget2.setText(PhraseTags
								.getPhraseText(1393));
					}
					else if (getPrivacyStatus() == false
							&& privacyStatusChanged()) {
						flag_two_line_mode = true;
						lineLabelWidget2
								.setText(PhraseTags
										.getPhraseText(1394));
					}
				}
			}
			// The change flag is cleared after each case-4 pass.
			privacyStatusChanged = false;
			break;
		default:
			// Any unknown priority is reset to 0 and draws no status.
			priority = 0;
			break;
		}
	}

	protected void setWidgetCoordinate() {
		// There are three layouts: voicemail icon, missed-call icon, or labels only. The icon
		// layouts shrink the label rectangles to leave room for the count.
		if (showVoiceMailIcon()) {
			Rect longRect;
			Rect shortRect;
			if (flag_two_line_mode || flag_line_label_too_long) {
				longRect = new Rect(
						Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
				shortRect = new Rect(
						Skin.RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
			} else {
				longRect = new Rect(
						Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT);
				shortRect = new Rect(
						Skin.RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
			}
			// if voice icon only, does not show count image, so adjust
			// labelwidget's width
			if (getVoiceMailCount() > 0) {
				longRect.deltaRight(0 - 3
						- voiceMailCount.getUnboundedExtentWidth());
				shortRect.deltaRight(0 - 3
						- voiceMailCount.getUnboundedExtentWidth());
			} else {
				shortRect.deltaRight(0 - 3);
			}
			lineLabelWidget.setRect(verifyRect(longRect));
			lineLabelWidget2.setRect(verifyRect(shortRect));
			lineLabelWidget.setHorizontalAlignment(getAlignment());
			lineLabelWidget2.setHorizontalAlignment(getAlignment());
			setVoiceMailPoint();
		} else if (showMissCallIcon()) {
			Rect longRect;
			Rect shortRect;
			if (flag_two_line_mode || flag_line_label_too_long) {
				longRect = new Rect(
						Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
				shortRect = new Rect(
						Skin.RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
			} else {
				longRect = new Rect(
						Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT);
				shortRect = new Rect(
						Skin.RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE);
			}
			// A missed-call count is always drawn, so both rectangles always shrink by its width
			// plus 3.
			longRect.deltaRight(0 - 3
					- missedCallCount.getUnboundedExtentWidth());
			shortRect.deltaRight(0 - 3
					- missedCallCount.getUnboundedExtentWidth());

			lineLabelWidget.setRect(verifyRect(longRect));
			lineLabelWidget2.setRect(verifyRect(shortRect));
			lineLabelWidget.setHorizontalAlignment(getAlignment());
			lineLabelWidget2.setHorizontalAlignment(getAlignment());
			setMissedCallPoint();
		} else if (flag_two_line_mode || flag_line_label_too_long) {
			lineLabelWidget.setRect(verifyRect(Skin.RECT_LINE_LABEL_1));
			lineLabelWidget2.setRect(verifyRect(Skin.RECT_LINE_LABEL_2));
			lineLabelWidget.setHorizontalAlignment(getAlignment());
			lineLabelWidget2.setHorizontalAlignment(getAlignment());
		} else {
			lineLabelWidget.setRect(verifyRect(Skin.RECT_LINE_LABEL));
			lineLabelWidget.setHorizontalAlignment(getAlignment());
		}
		lineIconAGW.setPoint(verifyRect(Skin.LINE_ICON, lineIconAGW.getRect()
				.getWidth()));
	}

	public LineModel.MutlCallDisplayData getMutlCallDisplayData7861() {
		// Returns null when the row has no container.
		if (getLineContainer() == null)
			return null;
		return ((LineModel7861) getLineContainer().getModel())
				.getMutlCallDisplayData();
	}

	public long getCallTime7861() {
		CallList7861ItemDisplay aItem = getCallItem7861();
		// Returns 0 when there is no focused call item or it has no current display item.
		if (aItem == null || aItem.getCurrentDisplayItem() == null)
			return 0;
		CallFeature callFeature = (CallFeature) aItem.getCallComponentFeature().getData();
		return callFeature.getCallDuration().getActiveDuration();
	}

	public CallList7861ItemDisplay getCallItem7861() {
		if (getLineContainer() == null)
			return null;
		LineModel7861 model = (LineModel7861) getLineContainer().getModel();
		// An empty last-focus call name means no call is focused, so there is no item to look up.
		if (model.getLastFocusCallName().equals(""))
			return null;
		return (model.getCall7861(getFocusCallName()));
	}

	public String getFocusCallLabel() {
		String temp;
		CallList7861ItemDisplay item = getCallItem7861();
		if (item != null) {
			temp = item.getInFocusCallLabel();
			// Only the text before the first newline of the in-focus label is kept.
			int tempIndex = temp.indexOf("\n");
			if (tempIndex != -1)
				temp = temp.substring(0, tempIndex);
			return temp;
		}
		return "";
	}

	public String getStateLabel() {
		CallList7861ItemDisplay item = getCallItem7861();
		if (item != null)
			return item.getStateLabel();
		return "";
	}

	public String getFocusCallName() {
		if (getLineContainer() == null)
			return "";
		LineModel7861 model = (LineModel7861) getLineContainer().getModel();
		return model.getLastFocusCallName();
	}

	protected void getPrecGraphic() {

		// Precedence is always off for this row, so no precedence graphic is chosen.
		isPrecedence = false;
	}

	protected void setMissedCallPoint() {
		// deltaX moves the point itself, so the shifts add up. With row width W and a 12 px count,
		// the count starts at W-13, the icon at W-35 and the slash at W-42.
		Point missedCallpoint = new Point(Skin.LINE_WIDTH, 17);
		missedCallpoint.deltaX(0 - missedCallCount.getUnboundedExtentWidth());
		// shifted one pixel left to keep a small gap
		missedCallCount.setRect(verifyRect(new Rect(missedCallpoint.getX() - 1,
				missedCallpoint.getY(), missedCallCount
						.getUnboundedExtentWidth(), 20)));
		missedCallCount.setHorizontalAlignment(getAlignment());
		missedCallIconAGW.setPoint(verifyRect(missedCallpoint.deltaX(-23),
				missedCallIconAGW.getRect().getWidth()));
		slashAGW.setPoint(verifyRect(missedCallpoint.deltaX(-7), slashAGW
				.getRect().getWidth()));

	}

	// set voice mail point for 7861
	protected void setVoiceMailPoint() {
		Point voiceMailpoint = new Point(Skin.LINE_WIDTH, 17);
		// Without a count, the icon sits 23 px left of the row edge; the voicemail count gets no
		// extra 1 px gap.
		if (getVoiceMailCount() > 0) {
			voiceMailpoint.deltaX(0 - voiceMailCount
					.getUnboundedExtentWidth());
			voiceMailCount.setRect(verifyRect(new Rect(voiceMailpoint.getX(),
					voiceMailpoint.getY(), voiceMailCount
							.getUnboundedExtentWidth(), 20)));
			voiceMailCount.setHorizontalAlignment(getAlignment());
		}
		voiceMailIconAGW.setPoint(verifyRect(voiceMailpoint.deltaX(-23),
				voiceMailIconAGW.getRect().getWidth()));
		slashAGW.setPoint(verifyRect(voiceMailpoint.deltaX(-7), slashAGW
				.getRect().getWidth()));
	}

	protected void adjustForLongChar() {
		// Wrapping is worked out again on each call, so a label that now fits returns to one line.
		flag_line_label_too_long = false;
		// two-line and time modes keep the label as it is
		if (flag_two_line_mode || flag_show_time_mode) {
			setWidgetCoordinate();
			return;
		}
		// The label's full text width is compared with the width left over by the current icon and
		// count.
		int labelBoundWidth = lineLabelWidget.getUnboundedExtentWidth();
		int labelDrawWidth = Skin.RECT_LINE_LABEL.getWidth();

		if (showMissCallIcon()) {
			labelDrawWidth = new Rect(
					Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE)
					.deltaRight(0 - 3
							- missedCallCount.getUnboundedExtentWidth())
					.getWidth();
		} else if (showVoiceMailIcon()) {
			if (getVoiceMailCount() > 0) {
				labelDrawWidth = new Rect(
						Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE)
						.deltaRight(
								0 - 3
										- voiceMailCount
												.getUnboundedExtentWidth())
						.getWidth();
			} else
				labelDrawWidth = new Rect(
						Skin.RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE)
						.deltaRight(0 - 3).getWidth();
		}

		// getSubStringIndex gives the cut point that fits the available width; a result of 0 or
		// less leaves the label unwrapped.
		if (labelDrawWidth < labelBoundWidth) { // can not draw text by one line

			int startIndex = 0;
			int cutIndex = 0;

			String lineLabelStr = "";
			if (lineLabelWidget != null)
				lineLabelStr = lineLabelWidget.getText();

			cutIndex = getSubStringIndex(lineLabelStr, labelDrawWidth);

			if (cutIndex > 0) {
				if (lineLabelWidget != null) {
					lineLabelWidget.getRect().setWidth(labelDrawWidth);
					lineLabelWidget.setText(lineLabelStr.substring(startIndex,
							cutIndex).trim());
				}

				// split the label text over the two label widgets
				if (lineLabelWidget != null && lineLabelWidget2 != null) {
					// Tries one character past the cut first. If that reaches the width, it splits
					// at cutIndex-1, otherwise at cutIndex; for cutIndex 10 the first widget gets
					// 9 or 10 characters and the second the rest, both trimmed.
					lineLabelWidget.setText(lineLabelStr.substring(startIndex,
							cutIndex + 1).trim());
					if (this.lineLabelWidget.getUnboundedExtentWidth() >= labelDrawWidth) {
						lineLabelWidget.setText(lineLabelStr.substring(
								startIndex, cutIndex - 1).trim());
						lineLabelWidget2.setText(lineLabelStr.substring(
								cutIndex - 1).trim());
					} else {
						lineLabelWidget.setText(lineLabelStr.substring(
								startIndex, cutIndex).trim());
						lineLabelWidget2.setText(lineLabelStr.substring(
								cutIndex).trim());
					}
				}
				// Makes setWidgetCoordinate choose the two-line rectangles and makes onDraw render
				// the second label.
				flag_line_label_too_long = true;
			}
		}
		// Lays the widgets out again with the final wrap flag.
		setWidgetCoordinate();
	}

}
