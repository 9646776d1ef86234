/*
 * Defines the integer event codes that call UI components exchange through the HMVC event
 * mechanism. The class holds only static constants and cannot be instantiated. Every code lies
 * between 0x300000 and 0x300371, and each value is distinct, so a handler can switch on them. Many
 * codes come in a plain form and a _7861 form with its own value. Because they are compile-time
 * constants, callers inline the values, so changing one means recompiling every user.
 */
package cip.callui;

/**
 * Final with a private constructor, so it serves only as a namespace for the constants below.
 */
public final class CallUiHmvcEvents {

    /**
     * Private so no instance can ever be created; the class carries no state.
     */
    private CallUiHmvcEvents() {
    }

    /**
     * A new code must take a value not already used anywhere in this class, since handlers tell
     * events apart only by the int.
     */
    public static final int REGISTERED = 0x300000;
    public static final int UNREGISTERED = 0x300001;
    public static final int ACTIVATE_REQUEST = 0x300002;
    public static final int ACTIVATE_DEMAND = 0x300003;
    public static final int DEACTIVATE_DEMAND = 0x300004;

    public static final int ADD_LINE = 0x300005;
    public static final int ADD_SPEED = 0x300006;
    public static final int REMOVE_LINE = 0x300007;
    public static final int REMOVE_SPEED = 0x300008;

    /**
     * Values jump from 0x300008 to 0x300011, leaving 0x300009 through 0x300010 unassigned.
     */
    public static final int PREDIAL = 0x300011;
    public static final int SPEED_DIAL_INVOKE = 0x300012;

    public static final int ADD_DYNAMIC_FEATURE = 0x300013;
    public static final int REMOVE_DYNAMIC_FEATURE = 0x300014;

    public static final int SET_LINE_FEATURE = 0x300015;
    public static final int SET_SPEED_FEATURE = 0x300016;
    public static final int SET_DYNAMIC_FEATURE = 0x300017;

    public static final int OVERVIEW_DEMAND = 0x300021;
    public static final int CALL_CONTROL = 0x300022;

    public static final int CALL_CONTROL_MODEL = 0x300023;

    public static final int INPUT_MODE_CHANGED = 0x300024;
    public static final int OPEN_DETAIL_VIEW = 0x300025;
    public static final int CLOSE_DETAIL_VIEW = 0x300026;
    public static final int ADD_ALL_CALL_LIST = 0x300027;
    public static final int DEL_ALL_CALL_LIST = 0x300028;
    public static final int OPEN_ALL_CALL_LIST = 0x300029;

    /**
     * The sequence goes from 0x300029 straight to 0x300030, so 0x30002A to 0x30002F stay free.
     */
    public static final int CLOSE_ALL_CALL_LIST = 0x300030;
    public static final int CALLER_LIST_UPDATE = 0x300031;
    /**
     * 0x300032 and 0x300035 are skipped in this block.
     */
    public static final int CALLER_LIST_DELETE_ONE_CALL = 0x300033;
    public static final int CALLER_LIST_UPDATE_ONE_CALL = 0x300034;
    public static final int NAV_SELECT = 0x300036;
    public static final int CALL_FEATURE_CHANGED = 0x300037;
    public static final int NAV_UP = 0x300038;
    public static final int NAV_DOWN = 0x300039;
    public static final int ALL_CALL_LIST_CHANGED = 0x300040;

    /**
     * A separate block starts at 0x300100, well above the 0x3000xx codes, for views, toasts,
     * dialogs and transfer or conference models.
     */
    public static final int CALL_VIEW_CLOSING = 0x300100;

    public static final int CLOSE_CALLER_DETAILS = 0x300103;
    public static final int NOTIFY_TOAST_OPEN = 0x300104;
    public static final int NOTIFY_FORWARD_OPEN = 0x300105;
    public static final int NOTIFY_BARGE_OPEN = 0x300106;
    public static final int BARGE_LIST_UPDATA = 0x300107;
    public static final int BARGE_DETAIL_OPEN = 0x300108;
    public static final int REMOTE_CALL_LIST_OPEN = 0x300109;
    public static final int NOTIFY_TRANSFER_FINISHED = 0x300111;
    public static final int NOTIFY_UPDATE_LINE_ONE = 0x300114;
    /**
     * The _7861 variant has its own value next to the plain one, so a handler matching
     * NOTIFY_UPDATE_LINE_ONE does not receive it unless it also matches this code.
     */
    public static final int NOTIFY_UPDATE_LINE_ONE_7861 = 0x300115;
    public static final int REMOVE_CANDIDATECALLS_LIST = 0x300116;
    public static final int REMOVE_CONFIRM_DIALOG = 0x300117;
    public static final int REMOVE_CROSSLINE_PROMPTS = 0x300118;

    public static final int OPEN_CANDIDATECALLS_LIST = 0x300119;
    public static final int OPEN_CONFIRM_DIALOG = 0x300120;

    public static final int OPEN_CROLSSLINE_PROMPTS = 0x300121;
    public static final int OPEN_CONFERENCE_MODEL = 0x300122;
    public static final int OPEN_TRANSFER_MODEL = 0x300123;

    public static final int UPDATE_CANDIDATECALLS_LIST = 0x300124;
    public static final int NOTIFY_SHOW_DPARK_TOAST = 0x300126;
    public static final int CLOSE_CONFERENCE_MODEL = 0x300127;
    public static final int CLOSE_TRANSFER_MODEL = 0x300128;

    public static final int UPDATE_RINGIN_SOFTKEY = 0x300129;
    public static final int ACTIVATE_CANDIDATECALLS_LIST = 0x300130;

    public static final int OVERVIEW_REQUEST = 0x300131;

    public static final int CLOSE_TRANSFER_INFO_MODEL = 0x300132;
    public static final int REMOVE_TRANSFER_MODEL = 0x300133;
    public static final int REMOVE_TRANSFER_WAITING_MODEL = 0x300134;

    public static final int BACK_TO_OVERVIEW_FROM_REMOTE_LIST = 0x300140;
    public static final int REMOVE_CANDIDATECALLS_LIST_CHILD = 0x300141;
    public static final int REMOVE_BARGE_CONFIRM_DIALOG = 0x300142;
    public static final int OPEN_CROSSLINE_BARGE_CONFIRM_DIALOG = 0x300143;
    public static final int INVOKED_IN_PARENT_MODE = 0x300144;
    public static final int REMOVE_CALLERDETAILS = 0x300145;
    /**
     * These two _7861 codes sit at 0x300206 and 0x300207, apart from most other _7861 codes, which
     * use the 0x3003xx range.
     */
    public static final int CLOSE_7861_MCVM = 0x300206;
    public static final int DEACTIVATE_DEMAND_7861 = 0x300207;

    /**
     * 7861 model
     */

    public static final int ACTIVATE_DEMAND_7861 = 0x300300;
    /**
     * Out of order: 0x300321 lies between UPDATE_RINGIN_SOFTKEY_ON_FOCUS_LINE (0x300320) and its
     * _7861 form (0x300322), so check the whole class before picking a value near there.
     */
    public static final int ACTIVATE_REQUEST_7861 = 0x300321;

    public static final int ADD_ALL_CALL_LIST_7861 = 0x300301;

    public static final int DEL_ALL_CALL_LIST_7861 = 0x300302;

    public static final int OPEN_ALL_CALL_LIST_7861 = 0x300304;
    public static final int NOTIFY_MV_REDRAW_7861 = 0x300305;
    public static final int OVERVIEW_DEMAND_7861 = 0x300306;
    public static final int OVERVIEW_REQUEST_7861 = 0x300307;

    public static final int UPDATE_CALL_ENDED_7861 = 0x300308;
    public static final int CALL_ENDED_CLOSED_FOR_TIME_OUT_7861 = 0x300309;

    /**
     * FACCMC codes and the plain CALL_ENDED codes are interleaved with the _7861 block, so values
     * here are not grouped by variant.
     */
    public static final int FACCMC_CODE_CHANGED = 0x300310;
    public static final int CLOSE_CALL_ENDED = 0x300311;
    public static final int UPDATE_CALL_ENDED = 0x300312;
    public static final int CALL_ENDED_CLOSED_FOR_TIME_OUT = 0x300313;
    public static final int CLOSE_ALL_CALL_LIST_7861 = 0x300314;
    public static final int CALLER_LIST_UPDATE_7861 = 0x300315;

    public static final int CALLER_LIST_DELETE_ONE_CALL_7861 = 0x300316;
    public static final int CALLER_LIST_UPDATE_ONE_CALL_7861 = 0x300317;
    public static final int ALL_CALL_LIST_CHANGED_7861 = 0x300318;

    public static final int UPDATE_RINGIN_SOFTKEY_ON_FOCUS_LINE = 0x300320;
    public static final int UPDATE_RINGIN_SOFTKEY_ON_FOCUS_LINE_7861 = 0x300322;
    public static final int RETURN_MCVM_TO_DIAL_7861 = 0x300323;

    public static final int ADD_LINE_7861 = 0x300325;

    public static final int REMOVE_PRE_CANDIDATECALLS_LIST_BEAFORE_OPEN_NEW_CANDIDATECALLS_LIST = 0x300330;
    public static final int REMOVE_CANDIDATECALLS_LIST_DONOT_OPEN_PARENT = 0x300331;
    public static final int ON_HOOK_DIAL = 0x300332;

    public static final int RETURN_TO_DIAL_7861 = 0x300333;
    public static final int NOTIFY_FORWARD_OPEN_7861 = 0x300336;

    public static final int MISSEDCALLVMPAGE_CHECK = 0x300337;
    public static final int CLOSE_UNREG_PAGE = 0x300338;
    public static final int UPDATE_UNREG_PAGE = 0x300339;

    /**
     * The plain REMOVE_BARGE_CONFIRM_DIALOG (0x300142) and these two variants are distinct values,
     * so a handler must match each one it cares about.
     */
    public static final int REMOVE_BARGE_CONFIRM_DIALOG_BEAFORE_OPEN_NEW = 0x300340;
    public static final int REMOVE_BARGE_CONFIRM_DIALOG_NOT_OPEN_PARENT = 0x300341;
    public static final int OPEN_CONFERENCE_MODEL_IN_SRST = 0x300342;
    public static final int FACCMC_CALL_STATUS = 0x300343;
    public static final int SET_MCVM_TO_DIAL_FLAG_7861 = 0x300344;
    public static final int OPEN_ACTION_TOAST = 0x300345;
    public static final int UPDATE_ACTION_TOAST = 0x300346;
    public static final int CLOSE_ACTION_TOAST = 0x300347;
    public static final int ACTIVATE_ACTION_TOAST = 0x300348;
    /**
     * 0x300349 is unused; numbering resumes here at 0x300350.
     */
    public static final int REMOVE_CONFERENCE_MODEL = 0x300350;
    public static final int PROCESS_CALL_CONTROL = 0x300351;

    public static final int REOPEN_FORWARD_MODEL = 0x300352;
    public static final int REOPEN_PRECEDENCELIST_MODEL = 0x300353;
    public static final int REOPEN_CALLCONTROLFEATURELIST_MODEL = 0x300354;
    public static final int REOPEN_FACCMC_MODEL = 0x300355;
    public static final int REOPEN_CALLITEMAUTHORIZATION_MODEL = 0x300356;

    public static final int SAVE_HIGHLIGHT_ITEM = 0x300357;
    public static final int UPDATE_HIGHLIGHT_ITEM = 0x300358;
    /**
     * The _7811 codes sit near their _7861 counterparts (SET_MCVM_TO_DIAL_FLAG_7861 is 0x300344)
     * but carry separate values.
     */
    public static final int SET_MCVM_TO_DIAL_FLAG_7811 = 0x300359;
    public static final int RETURN_MCVM_TO_DIAL_7811 = 0x300360;
    public static final int MISSEDCALLVMPAGE_REMOVE_7811 = 0x300361;
    public static final int MISSEDCALLVMPAGE_CHECK_7811 = 0x300362;
    public static final int MISSEDCALLVMPAGE_REMOVE = 0x300363;
    public static final int OPEN_CROSSLINE_BARGE_CONFIRM_DIALOG_7861 = 0x300364;
    public static final int REMOTE_IN_USE_CALL_DETAILS_OPEN = 0x300365;
    public static final int PROCESS_CALL_CONTROL_7861 = 0x300366;
    public static final int CHECK_ACTION_TOAST = 0x300367;
    public static final int NOTIFY_CBARGE_OPEN = 0x300368;
    public static final int SHOW_CANNOT_COMPLETE_TRANSFER = 0x300369;

    /**
     * The highest code is 0x300371, so the next value above the whole table is 0x300372.
     */
    public static final int NOTIFY_SOFTKEY_UPDATE = 0x300370;
    public static final int SEND_DATA_TO_FORWARD_MODEL = 0x300371;
}
