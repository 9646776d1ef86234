/*
 * Edits the problem time kept by CCPRTModel. Input display commits reach updateData, which sets
 * applyString and decides whether the AM/PM soft key is offered. featureInvoked reacts to soft
 * keys: AM/PM rewrites the suffix, and APPLY validates and saves through CCPRTModel or shows a
 * toast.
 */
package cip.edge;

import cip.app.Feature;
import cip.app.INotifier;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.setg.OpenableItemModel;
import cip.sys.SystemManager;
import cip.toast.Toast;
import cip.util.StringEnum;

public class TimeOfPModel extends OpenableItemModel {
	
	String oriTime;
	boolean isPM=false;
	/**
	 * Last committed text from the input display; empty until updateData first runs, so AM/PM and
	 * APPLY rely on a prior commit.
	 */
	String applyString="";
	private int highlightType = 0;
	private static final int NONE = 0;
	private static final int HLAMPM = 2;	
	static Class iNotifierClass;
	
	TimeOfPModel(String itemName,
			String propName,
			String defVal,
			String model,
			Feature feature) {
		super(itemName, propName, defVal, model, feature);
		oriTime= CCPRTModel.getInstance().getTime();
		// The suffix is the last two characters, e.g. "09:30 PM" gives "PM".
		if(oriTime.substring(oriTime.length()-2).startsWith("PM"))
			isPM=true;
		editValue=oriTime;
		highlightType = NONE;
	}
	
	/**
	 * The value the editor opens on: the time of problem shown in the report menu.
	 */
	public String getValue() {
		return oriTime;
	}

	protected Feature[] getEditFeatures() {
		Feature[] fb = new Feature[4];
		fb[0] = Features.createApplicationFeature(Features.BACK, 1016)
				.setSKType(1);
		fb[1] = Features.createApplicationFeature(Features.APPLY, 0);
		fb[2] = Features.createApplicationFeature(Features.REVERT, 0);
		// Once a commit exists, the AM/PM state follows the committed text rather than the
		// original time.
		if (!"".equals(applyString)){
        	if(applyString.substring(applyString.length()-2).startsWith("PM"))
				isPM=true;
			else 
				isPM=false;
		}
		// Only while the cursor is on the AM/PM field is the fourth slot filled, with the opposite
		// meridiem: isPM true offers AM. Otherwise it stays null.
		if (highlightType == HLAMPM)
			fb[3] = Features.createApplicationFeature(((isPM) ? Features.AM : Features.PM));
		return fb;
	}

	public StringEnum getInputMode() {
		return KateProperty.KATE_NUMERIC;
	}
	
	protected boolean validate() {
		return getItemProperty().getProvisionalIF().setProvisionalValue(editValue);
	}

	public boolean useKate() {
		return true;
	}

	protected Feature[] getValidateFeatures() {
		Feature[] fb = { null };
		fb[0] = Features.createApplicationFeature(Features.BACK, 1016)
				.setSKType(1);
		return fb;
	}
	
	protected void featureInvoked(Feature feature, int type) {
		if (feature.getData().equals(Features.BACK) && opened)
			removeMe();
		else if (feature.getData().equals(Features.APPLY)) {
			// The committed text becomes editValue before timeIsValid, which checks editValue; a
			// valid time is saved and the editor closes.
			editValue = applyString;
			if(timeIsValid()){
				CCPRTModel.getInstance().saveTime(applyString);
				removeMe();
			} else {
				showNotifyToast(PhraseTags.getPhraseText(5026), 5);
			}
		} else if (feature.getData() == Features.PM) {
			// Replaces the two-character suffix, e.g. "09:30 AM" becomes "09:30 PM", then
			// republishes the soft keys and redraws.
			editValue = applyString.substring(0, applyString.length()-2) + "PM"; 
			applyString = editValue;
			isPM = true;
			highlightType = NONE;
			proxy.controlDynamicFeatures(getEditFeatures());
			setFullData(this);
		} else if (feature.getData() == Features.AM) {
			editValue = applyString.substring(0, applyString.length()-2) + "AM";
			applyString = editValue;
			isPM = false;
     		highlightType = NONE;
			proxy.controlDynamicFeatures(getEditFeatures());
			setFullData(this);
		} else if (feature.getData() == Features.REVERT)
			removeMe();
	}
	protected void showNotifyToast(String message, int timeinmilli) {
		// The notifier Class is looked up once and cached in the static field.
		if (iNotifierClass == null) {
			iNotifierClass = classForName("cip.app.INotifier");
		}
		INotifier iNotifier = (cip.app.INotifier) SystemManager.getService(iNotifierClass).getInterface(iNotifierClass);
		// An empty message shows no toast.
		if (!message.equals("")) {
			Toast toast = new Toast();
			toast.setContent(message);
			toast.setTimeOut(timeinmilli);
			iNotifier.startToastNotification(toast);
		}
	}
	protected void updateData(Object data, int index) {
		applyString = ((InputDisplayIF)data).getCommittedValue();
		// Both branches republish the soft keys, so the AM/PM key appears or disappears as the
		// cursor moves.
		if(((InputDisplayIF)data).getValue().equals("2")) {// cursor on the AM/PM field
			highlightType = HLAMPM;
			proxy.controlDynamicFeatures(getEditFeatures());
		} else {
			highlightType = NONE;
			proxy.controlDynamicFeatures(getEditFeatures());
		}
	}
	/**
	 * Parses hour before ":" and minutes after it. In 12-hour mode minutes end at a space, e.g.
	 * "11:45 PM" gives hour 11 and minutes 45. In 24-hour mode the rest is the minutes, e.g.
	 * "23:59". Accepted ranges are hour 0–12 or 0–23 and minutes 0–59; non-numeric parts fail
	 * through NumberFormatException.
	 */
	private boolean timeIsValid(){
		if (editValue=="")
			return false;
		int slashIndex=-1;
		int lastSlashIndex=editValue.indexOf(":");
		if (lastSlashIndex < 0)
			return false;
		try {
		int hourValue = Integer.valueOf(editValue.substring(0,lastSlashIndex));
		if (hourValue < 0)
			return false;
		if (CCPRTModel.getInstance().getIs24() == true && hourValue > 23)
			return false;
		if (CCPRTModel.getInstance().getIs24() == false && hourValue > 12)
			return false;
		String valueString = editValue.substring(lastSlashIndex+1, editValue.length());
		slashIndex = -1;
		lastSlashIndex = 0;
		
		
		int minuteValue;
		if (CCPRTModel.getInstance().getIs24() == false){
			lastSlashIndex = valueString.indexOf(" ");
			if (lastSlashIndex < 0)
				return false;
			minuteValue = Integer.valueOf(valueString.substring(0,lastSlashIndex));
			if (minuteValue > 59 || minuteValue < 0)
				return false;
		}else{
			minuteValue = Integer.valueOf(valueString);
			if (minuteValue > 59 || minuteValue < 0)
				return false;
		}
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}
	/**
	 * A missing class is rethrown as NoClassDefFoundError with the original exception as cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(cnfe);
		}
	}
}
