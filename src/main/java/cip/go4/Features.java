/*
 * A fixed set of soft-key and menu feature labels, each a single shared instance, since the
 * private constructor blocks any other. Most labels are localized phrase text, and a few are
 * literal strings. Every label is fetched once, when the class initializes, and held in a final
 * field, so each instance keeps the text returned at that time. The two createApplicationFeature
 * methods wrap an instance in an ApplicationFeature that uses the instance's string form as its
 * name, with a given priority or priority 0.
 */
package cip.go4;

import cip.app.ApplicationFeature;
import cip.l10n.PhraseTags;
import cip.util.StringEnum;

/**
 * Enumeration Class for Features
 */

public final class Features
extends StringEnum {

	/**
	 * Each constant resolves its phrase number through PhraseTags when the class initializes.
	 */
	public final static Features ALL_CALLS = new Features(PhraseTags.getPhraseText(1348));
	public final static Features MISSED = new Features(PhraseTags.getPhraseText(1342));
	public final static Features DEL_CALL = new Features(PhraseTags.getPhraseText(1355));
	public final static Features CALL = new Features(PhraseTags.getPhraseText(1356));
	/**
	 * DEL_CHAR and NEW_DELETE further down both use phrase 1466, giving separate instances with
	 * the same label.
	 */
	public final static Features DEL_CHAR = new Features(PhraseTags.getPhraseText(1466));
	public final static Features DIVERT = new Features(PhraseTags.getPhraseText(180));
	public final static Features ANSWER = new Features(PhraseTags.getPhraseText(1468));
	public final static Features IGNORE = new Features(PhraseTags.getPhraseText(1469));
	public final static Features VOICEMAIL = new Features(PhraseTags.getPhraseText(1470));
	public final static Features SELECT = new Features(PhraseTags.getPhraseText(590));
	public final static Features DETAILS = new Features(PhraseTags.getPhraseText(179));
	public final static Features EXIT = new Features(PhraseTags.getPhraseText(589));
	public final static Features DOWN = new Features(PhraseTags.getPhraseText(588));
	public final static Features UP = new Features(PhraseTags.getPhraseText(587));
	public final static Features CANCEL = new Features(PhraseTags.getPhraseText(586));
	public final static Features NO = new Features(PhraseTags.getPhraseText(584));
	public final static Features SAVE = new Features(PhraseTags.getPhraseText(579));
	public final static Features EDIT = new Features(PhraseTags.getPhraseText(585));
	public final static Features YES = new Features(PhraseTags.getPhraseText(583));
	public final static Features REPORT = new Features(PhraseTags.getPhraseText(5020));
	
	/**
	 * Both time-of-day labels are localized phrases, unlike the symbol keys that follow.
	 */
	public final static Features AM = new Features(PhraseTags.getPhraseText(999));
	public final static Features PM = new Features(PhraseTags.getPhraseText(998));
	/**
	 * A literal symbol rather than a phrase; BACKWARD below uses the same "<<" text as a separate
	 * instance.
	 */
	public final static Features BKSP = new Features("<<");
	public final static Features DOT = new Features(".");
	public final static Features COLON = new Features(":");
	/**
	 * The labels from here to DEFAULT all come from phrase text.
	 */
	public final static Features VALIDATE = new Features(PhraseTags.getPhraseText(574));
	public final static Features PLAY = new Features(PhraseTags.getPhraseText(582));
	public final static Features CLEAR = new Features(PhraseTags.getPhraseText(570));
	public final static Features NEXT = new Features(PhraseTags.getPhraseText(572));
	public final static Features UPDATE = new Features(PhraseTags.getPhraseText(571));
	public final static Features DEFAULT = new Features(PhraseTags.getPhraseText(779));
	
    /**
     * An empty label, used as a value of its own rather than a phrase lookup.
     */
    public final static Features BLANK = new Features("");
    public final static Features DIAL = new Features(PhraseTags.getPhraseText(581));
	public final static Features EDIT_DIAL = new Features(PhraseTags.getPhraseText(580));
    /**
     * FORWARD and BACKWARD are literal arrow strings and are not localized.
     */
    public final static Features FORWARD      = new Features(">>");
    public final static Features BACKWARD    = new Features("<<");
	public final static Features DELETE = new Features(PhraseTags.getPhraseText(577));
	public final static Features SUBMIT = new Features(PhraseTags.getPhraseText(569));
	public final static Features ERASE = new Features(PhraseTags.getPhraseText(484));
	public final static Features CONTINUE = new Features(PhraseTags.getPhraseText(1351));
	public final static Features PREVIEW = new Features(PhraseTags.getPhraseText(694));
	public final static Features ABBREVIATED_DIAL = new Features(PhraseTags.getPhraseText(698));
	
	/**
	 * The labels from here to NUMERIC all come from phrase text.
	 */
	public final static Features UNLOCK = new Features(PhraseTags.getPhraseText(753));
	public final static Features LOCK = new Features(PhraseTags.getPhraseText(754));
	public final static Features STOP = new Features(PhraseTags.getPhraseText(761));
	public final static Features ALPHA = new Features(PhraseTags.getPhraseText(842));
	public final static Features NUMERIC = new Features(PhraseTags.getPhraseText(841));
	
	
	/**
	 * The labels from here to OK all come from phrase text.
	 */
	public final static Features TONE = new Features(PhraseTags.getPhraseText(1114));
	public final static Features PROCEED = new Features(PhraseTags.getPhraseText(1174));
	public final static Features ENABLE = new Features(PhraseTags.getPhraseText(1123));
	public final static Features DISABLE = new Features(PhraseTags.getPhraseText(1124));
	public final static Features RETRY = new Features(PhraseTags.getPhraseText(1125));
	public final static Features DISCONNECT = new Features(PhraseTags.getPhraseText(1293));
	public final static Features CONNECT = new Features(PhraseTags.getPhraseText(1292));
	public final static Features REMOVE = new Features(PhraseTags.getPhraseText(1294));
	public final static Features PAIR = new Features(PhraseTags.getPhraseText(1471));
	public final static Features ON = new Features(PhraseTags.getPhraseText(1303));
	public final static Features OFF = new Features(PhraseTags.getPhraseText(1304));
	public final static Features AddACC = new Features(PhraseTags.getPhraseText(1305));
	public final static Features OK = new Features(PhraseTags.getPhraseText(1097));
	
	/**
	 * The labels from here to CONFERENCE all come from phrase text.
	 */
	public final static Features SWAP = new Features(PhraseTags.getPhraseText(1472));
	public final static Features RESUME = new Features(PhraseTags.getPhraseText(1473));
	public final static Features TRANSFER = new Features(PhraseTags.getPhraseText(785));
	public final static Features CONFERENCE = new Features(PhraseTags.getPhraseText(1480));

	/**
	 * Uses the same phrase as MISSED, so the two labels always match, but they are distinct
	 * instances.
	 */
	public final static Features MISSEDCALL = new Features(PhraseTags.getPhraseText(1342));
	/**
	 * Uses the same phrase as ALL_CALLS, again as a separate instance.
	 */
	public final static Features ALLCALL = new Features(PhraseTags.getPhraseText(1348));
	public final static Features CALLLIST = new Features(PhraseTags.getPhraseText(1534));

	/**
	 * The labels from here to SECURITY all come from phrase text.
	 */
	public final static Features CONTACTS = new Features(PhraseTags.getPhraseText(347));
	public final static Features SET = new Features(PhraseTags.getPhraseText(1475)); 
	public final static Features RESET = new Features(PhraseTags.getPhraseText(1476));
	public final static Features APPLY = new Features(PhraseTags.getPhraseText(1477));
	public final static Features ALL = new Features(PhraseTags.getPhraseText(1478));
	public final static Features NETWORK = new Features(PhraseTags.getPhraseText(492));
	public final static Features SECURITY = new Features(PhraseTags.getPhraseText(1479));
	
	/**
	 * BACK, REVERT, ASSIP and SIGN_IN come from phrase text, and NEW_DELETE repeats DEL_CHAR's
	 * phrase.
	 */
	public final static Features BACK = new Features(PhraseTags.getPhraseText(1467));
	public final static Features NEW_DELETE = new Features(PhraseTags.getPhraseText(1466));
	public final static Features REVERT = new Features(PhraseTags.getPhraseText(1481));
	public final static Features ASSIP = new Features(PhraseTags.getPhraseText(1482));
	public final static Features SIGN_IN = new Features(PhraseTags.getPhraseText(1483));
	
	/**
	 * The labels from here to CBARGE all come from phrase text.
	 */
	public final static Features ENDCALL = new Features(PhraseTags.getPhraseText(787));
	public final static Features REDIAL = new Features(PhraseTags.getPhraseText(1484));
	public final static Features NEW_CALL= new Features(PhraseTags.getPhraseText(102));
	
	public final static Features BARGE = new Features(PhraseTags.getPhraseText(167));
	public final static Features CBARGE = new Features(PhraseTags.getPhraseText(181));

	/**
	 * SETUP and RECENTS come from phrase text; the two key labels after them are literal.
	 */
	public final static Features SETUP = new Features(PhraseTags.getPhraseText(1486));
	public final static Features RECENTS = new Features(PhraseTags.getPhraseText(4521));
	/**
	 * Literal key labels that stay the same in every language.
	 */
	public final static Features KEY_ABC= new Features("ABC");
	public final static Features KEY_123= new Features("123");

	/**
	 * A fixed ASCII label that takes no phrase lookup.
	 */
	public final static Features SERVICE_MODE = new Features("ServMode");

    /** Constructor is private to disallow other instantiations.
     *  Use public static instances instead.
     */
    private Features(String label) {
        // The label is handed to StringEnum, which holds it for toString.
        super(label);
    }
    /**
     * Convenience method for creating an application feature
     * @param f
     * @param priority
     * @return ApplicationFeature
     */
    public static ApplicationFeature createApplicationFeature(Features f, int priority){
        // The feature's string form serves as the name, with the instance itself and the caller's
        // priority; true and 0 are passed as given.
        return new ApplicationFeature(f.toString(), true, 0, f, priority);
    }
    /**
     * Convenience method for creating an application feature
     * @param f
     * @return ApplicationFeature
     */
    public static ApplicationFeature createApplicationFeature(Features f){
        // Same as the other overload with priority 0.
        return new ApplicationFeature(f.toString(), true, 0, f, 0);
    }
}
