/*
 * Holds package-private constants for the VPN code: an init URI string and numeric help IDs for
 * keypad, navigation and form actions. The help IDs run from 10000 to 10036, with 10012 not
 * assigned here. The private constructor means the class is only a namespace and cannot be
 * instantiated.
 */
package cip.vpn;

final class PackageConstants
{
	static final String INIT_URI = "Init:Vpn";

	/**
	 * DTMF IDs 10000 to 10011 match the digit order, so 10000 plus the digit gives the ID for 0
	 * through 9, followed by pound and star.
	 */
	static final int DTMF_0_HELP_ID = 10000;
	static final int DTMF_1_HELP_ID = 10001;
	static final int DTMF_2_HELP_ID = 10002;
	static final int DTMF_3_HELP_ID = 10003;
	static final int DTMF_4_HELP_ID = 10004;
	static final int DTMF_5_HELP_ID = 10005;
	static final int DTMF_6_HELP_ID = 10006;
	static final int DTMF_7_HELP_ID = 10007;
	static final int DTMF_8_HELP_ID = 10008;
	static final int DTMF_9_HELP_ID = 10009;
	static final int DTMF_POUND_HELP_ID = 10010;
	static final int DTMF_STAR_HELP_ID = 10011;
	static final int NAV_UP_HELP_ID = 10013;
	static final int NAV_DOWN_HELP_ID = 10014;
	static final int SELECT_HELP_ID = 10015;
	static final int EXIT_HELP_ID = 10016;
	static final int CANCEL_HELP_ID = 10017;
	static final int SUBMIT_HELP_ID = 10018;
	static final int BACKSPACE_HELP_ID = 10019;
	/**
	 * KATE variants repeat the same layout 20 higher, so DTMF_5 at 10005 pairs with 10025.
	 */
	static final int DTMF_0_KATE_HELP_ID = 10020;
	static final int DTMF_1_KATE_HELP_ID = 10021;
	static final int DTMF_2_KATE_HELP_ID = 10022;
	static final int DTMF_3_KATE_HELP_ID = 10023;
	static final int DTMF_4_KATE_HELP_ID = 10024;
	static final int DTMF_5_KATE_HELP_ID = 10025;
	static final int DTMF_6_KATE_HELP_ID = 10026;
	static final int DTMF_7_KATE_HELP_ID = 10027;
	static final int DTMF_8_KATE_HELP_ID = 10028;
	static final int DTMF_9_KATE_HELP_ID = 10029;
	static final int DTMF_POUND_KATE_HELP_ID = 10030;
	static final int DTMF_STAR_KATE_HELP_ID = 10031;

	static final int USERNAME_HELP_ID = 10032;
	static final int PASSWORD_HELP_ID = 10033;
	static final int NAV_LEFT_HELP_ID = 10034;
	static final int NAV_RIGHT_HELP_ID = 10035;
	static final int RETRY_HELP_ID = 10036;

	private PackageConstants() {}
}
