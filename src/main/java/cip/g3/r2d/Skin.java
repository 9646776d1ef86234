/*
 * Holds the whole layout of the phone's display as static members that are built once, when Skin
 * is first used. Java runs the static initializers in textual order: the model is chosen from the
 * settings first, then the fonts are made through R2d, then the desktop surface, the rectangles,
 * the frame windows (children of R2d.windowGetRoot()), the images, the animated graphics and the
 * bundles. Rect and Point are mutable and shared, so code that needs to change one works on a
 * copy, as the window fields do. getBundle hands out the prebuilt image sets, and getLineLocations
 * hands out the call window rectangles that setCoordinate rebuilds from the current line window
 * and title bar.
 */
package cip.g3.r2d;

import cip.l10n.SkinProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * The skin of the phone: the display size, the windows of the frame, and the rectangles, fonts,
 * colours, images and animated graphics the screens are laid out with. The model number setting
 * (device.settings.modelnumber) chooses the model; the layout fits a 396x162 display: the task bar
 * (22 pixels) on top, the windows of the applications below it, then the prompt line and the soft
 * keys at the bottom. Font sizes come from the locale skin (device.localization.skin) when it names
 * them. The art of this skin is blank placeholder images under /images.
 */
public final class Skin {

	/**
	 * No instances: every member is static and is reached through the class.
	 */
	private Skin() {
	}

	/** The model: 1112, 2122, 4142 or 6162 (1, 2, 4 and 16 lines). */
	public static final int SNOOPY_MODEL = chooseModel();
	/**
	 * A compile-time constant, so chooseModel can compare against 1112 while it initializes
	 * SNOOPY_MODEL above this line; a value that was not a constant would still be 0 at that
	 * point.
	 */
	public static final int MODEL_XX1X = 1112;
	/**
	 * Worked out once, right after SNOOPY_MODEL; it is true only when the model number setting
	 * contains "7811".
	 */
	public static final boolean IS_7811_MODEL = SNOOPY_MODEL == MODEL_XX1X;
	/** True while a 4-line model shows the 2-line layout (the call screens switch it). */
	public static boolean MODEL_XX4X_SHOW_XX2X = false;
	/**
	 * Fixed at false: this skin has one set of default font sizes, and createFont may replace them
	 * from the locale skin.
	 */
	public static final boolean IS_LARGE_FONT = false;
	public static final int SNOOPY_UE_VERSION = 1;

	/**
	 * 396 columns: the four 99-pixel soft keys fill it exactly (4 × 99 = 396), and the task bar,
	 * the title bars and the mode window span it too.
	 */
	public static final int DISPLAY_WIDTH = 396;
	public static final int DISPLAY_HEIGHT = 162;
	/**
	 * Equal to DISPLAY_WIDTH, so a mode window spans the whole display.
	 */
	public static final int MODE_WINDOW_WIDTH = 396;
	/**
	 * Matches the 16-row height of RECT_MODE_TEXT and RECT_PROMPT_LINE.
	 */
	public static final int TEXT_LINE_HEIGHT = 16;
	public static final int MODE_TEXT_HEIGHT = 16;
	public static final int MENU_ITEM_SEC_LINE_NAME_Y_OFFSET = 14;
	/**
	 * The width of RECT_MENU_ITEM_NAME_NO_ICON: a row without an icon starts at x 24 and ends at x
	 * 367, the same last column as RECT_MENU_ITEM_NAME (44 + 324 − 1).
	 */
	public static final int RECT_MENU_ITEM_NAME_NO_ICON_WIDTH = 344;
	/**
	 * Equal to the width of the Kate window (48, 62, 300, 30), so text of this width fits the
	 * window with no room to spare.
	 */
	public static final int MAX_KATE_WIDTH = 300;
	/**
	 * The mode data area ends at column 373 (2 + 372 − 1), so the bar at 382 stays clear of it.
	 */
	public static final int SCROLL_BAR_X = 382;
	/**
	 * Shaft and bar share the height of 74 rows, one row less than the 75-row RECT_MODE_DATA.
	 */
	public static final int SCROLL_BAR_HEIGHT = 74;
	public static final int SCROLL_BAR_SHAFT_HEIGHT = 74;
	/**
	 * The width of RECT_TOAST_WINDOW and RECT_ACTION_TOAST_WINDOW; their x of 48 is (396 − 300) /
	 * 2, which centres them.
	 */
	public static final int TOAST_WIDTH = 300;
	/**
	 * The width of the toast lines that follow a title icon: the icon takes columns 8 to 25, the
	 * text starts at 32 and ends at 293, six columns before the toast's right edge.
	 */
	public static final int TOAST_TEXT_WO_TITLE_ICON_WIDTH = 262;
	/**
	 * Left and mirrored positions are both 48, so a mirrored layout leaves the volume bar where it
	 * is.
	 */
	public static final int VOLUME_BAR_XPOS = 48;
	public static final int VOLUME_BAR_XPOS_MIRROR = 48;
	/** The volume bar lies in the middle of the volume window, below its title. */
	public static final int VOLUME_BAR_YPOS = 54;
	/**
	 * makeLineLocations gives each call window this width.
	 */
	public static final int LINE_WIDTH = 396;
	/**
	 * The width of RECT_LINE_LABEL and its split halves.
	 */
	public static final int LINE_LABEL_WIDTH = 336;
	/**
	 * Equal to the height of RECT_LINE_WINDOW and RECT_MODE_WINDOW.
	 */
	public static final int LINE_SET_WINDOW_HEIGHT = 104;
	/**
	 * Points are public and mutable: deltaX and deltaY move them in place, so a caller must copy a
	 * shared one with new Point(p) before moving it.
	 */
	public static final Point LINE_ICON = new Point(2, 4);
	/**
	 * 20 columns to the right of LINE_ICON, the same x as RECT_CB_CALL_ICON_AT, which leaves the
	 * left slot free for the precedence mark.
	 */
	public static final Point LINE_ICON_WITH_PRECEDENCE = new Point(22, 4);
	/**
	 * Takes the place of RECT_MODE_STATE_ICON (374, 3, 20, 20) at the right end of the title.
	 */
	public static final Point POINT_LOADER_ICON = new Point(374, 3);
	/**
	 * Derived from mirrorX(374, 20, 396, 0) = 396 − 374 − 20 + 0 = 2: the loader icon moved to the
	 * left end.
	 */
	public static final Point POINT_LOADER_ICON_MIRROR = new Point(2, 3);
	public static final Point POINT_SPACER = new Point(0, 0);
	public static final Point EMPTY_POINT = new Point(0, 0);

	// ---- images
	public static final String IMAGE_BOOT = "/images/Boot.png";
	/**
	 * The same path that CALL_BUNDLE loads as the display of the call windows.
	 */
	public static final String IMAGE_WHITE = "/images/White.png";
	/**
	 * The same path as the bubble of MODE_BUNDLE, which loads it as a Resource of its own.
	 */
	public static final String IMAGE_PLAIN_BUBBLE = "/images/ModeBubble.png";
	public static final String IMAGE_ARROW_SELECTED = "/images/ModeBubbleSelectedArrow.png";
	public static final String IMAGE_REF_BUBBLE = "/images/ModeBubbleRef.png";
	public static final String IMAGE_WIDE_REF_BUBBLE = "/images/ModeBubbleRefWide.png";
	/** Volume bar images are this followed by the level in two digits and ".png". */
	public static final String IMAGE_VOLUME_BASE = "/images/Volume_";

	// ---- colours
	public static final PaletteEntry COLOR_CALL_REFERENCE = PaletteEntry.BLACK;
	/**
	 * Over a selected (highlighted) bubble the text turns white; on an unselected one it stays
	 * black.
	 */
	public static final PaletteEntry COLOR_CALL_SELECTED_FOREGROUND = PaletteEntry.WHITE;
	public static final PaletteEntry COLOR_CALL_TIMER = PaletteEntry.BLACK;
	public static final PaletteEntry COLOR_CALL_UNSELECTED_FOREGROUND = PaletteEntry.BLACK;
	public static final PaletteEntry COLOR_KATE_CHAR_HIGHLIGHT = PaletteEntry.WHITE;
	public static final PaletteEntry COLOR_KATE_CHAR_NOHIGHLIGHT = PaletteEntry.BLACK;
	public static final PaletteEntry COLOR_LINE_DEFAULT_TEXT = PaletteEntry.BLACK;
	public static final PaletteEntry COLOR_LINE_FOREGROUND = PaletteEntry.BLACK;
	public static final PaletteEntry COLOR_LINE_SELECTED_TEXT = PaletteEntry.WHITE;
	/**
	 * The three greys are separate objects with the same ARGB value (alpha 255, each channel 128):
	 * PaletteEntry.equals finds them equal, but == does not, so compare them with equals.
	 */
	public static final PaletteEntry COLOR_SELECTED_DISABLED = new PaletteEntry(255, 128, 128, 128);
	public static final PaletteEntry COLOR_SELECTED_FOREGROUND = PaletteEntry.WHITE;
	public static final PaletteEntry COLOR_SOFTKEY_DISABLED_TEXT = new PaletteEntry(255, 128, 128, 128);
	public static final PaletteEntry COLOR_SOFTKEY_ENABLED_TEXT = PaletteEntry.BLACK;
	public static final PaletteEntry COLOR_UNSELECTED_DISABLED = new PaletteEntry(255, 128, 128, 128);
	public static final PaletteEntry COLOR_UNSELECTED_FOREGROUND = PaletteEntry.BLACK;

	// ---- fonts: component name, default size, default styles
	public static final Font FONT_CALLERID = createFont(SkinProperty.FontReference.CALLERID, 13, "normal");
	/**
	 * Each Font constructor calls R2d.fontCreate and adds the font to Font's list, so
	 * Font.disposeAllFonts also frees these, after which their handle is 0.
	 */
	public static final Font FONT_KATE = createFont(SkinProperty.FontReference.KATE, 12, "normal");
	public static final Font FONT_MENUITEM = createFont(SkinProperty.FontReference.MENUITEM, 12, "normal");
	public static final Font FONT_MENUITEMNUMBER = createFont(SkinProperty.FontReference.MENUITEMNUMBER, 11, "normal");
	public static final Font FONT_OVERVIEW = createFont(SkinProperty.FontReference.OVERVIEW, 12, "normal");
	public static final Font FONT_SOFTKEY = createFont(SkinProperty.FontReference.SOFTKEY, 11, "normal");
	public static final Font FONT_TASKBAR = createFont(SkinProperty.FontReference.TASKBAR, 12, "normal");
	public static final Font FONT_TEXT = createFont(SkinProperty.FontReference.TEXT, 12, "normal");
	public static final Font FONT_TIMER = createFont(SkinProperty.FontReference.TIMER, 12, "normal");
	/**
	 * The one default that is not "normal": Font.styleFlags turns "bold" into
	 * R2D_FONT_WEIGHT_BOLD, unless the locale skin gives other styles.
	 */
	public static final Font FONT_TITLE = createFont(SkinProperty.FontReference.TITLE, 13, "bold");

	// ---- the desktop: what the frame shows where no window is (black task bar, white below)
	public static final Surface SURFACE_DESKTOP = createDesktop();

	// ---- rectangles
	public static final Rect ACTION_TOAST_TITLE_RECT = new Rect(8, 2, 284, 20);
	/**
	 * Window rectangles are placed on the 396x162 screen; the item rectangles of call rows, menu
	 * rows and toast lines have small x and y, measured inside their row or window.
	 */
	public static final Rect RECT_ACTION_TOAST_WINDOW = new Rect(48, 32, 300, 80);
	/**
	 * The three alert lines are 20 rows apart (30, 50, 70) and 376 wide from x 10, which leaves 10
	 * columns on each side (10 + 376 + 10 = 396).
	 */
	public static final Rect RECT_ALERT_EW_LINE1 = new Rect(10, 30, 376, 20);
	public static final Rect RECT_ALERT_EW_LINE2 = new Rect(10, 50, 376, 20);
	public static final Rect RECT_ALERT_EW_LINE3 = new Rect(10, 70, 376, 20);
	public static final Rect RECT_CALLER_DETAILS_TEXT = new Rect(24, 0, 348, 16);
	/**
	 * Two 16-row lines, rows 2 to 17 and 18 to 33, each starting at x 24 after the state icon
	 * slot.
	 */
	public static final Rect RECT_CALL_END_LEFT_LINE1 = new Rect(24, 2, 348, 16);
	public static final Rect RECT_CALL_END_LEFT_LINE2 = new Rect(24, 18, 348, 16);
	/**
	 * The call row rectangles split a 26-row row into two 13-row halves at y 0 and y 13;
	 * RECT_CB_CALL_SELECTED covers both.
	 */
	public static final Rect RECT_CB_CALL_7861_DIALED_NUMBER = new Rect(44, 13, 284, 13);
	public static final Rect RECT_CB_CALL_7861_DIALED_NUMBER_with_prec = new Rect(44, 13, 284, 13);
	/**
	 * Text rectangles 264 wide end at column 307 and those 284 wide end at 327, so both stop
	 * before the timer at column 332.
	 */
	public static final Rect RECT_CB_CALL_7861_LINES_1_NOTIMER = new Rect(44, 0, 264, 13);
	public static final Rect RECT_CB_CALL_7861_LINES_1_NOTIMER_for_conference_parked = new Rect(44, 0, 264, 13);
	public static final Rect RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec = new Rect(44, 0, 264, 13);
	public static final Rect RECT_CB_CALL_7861_LINES_1_NOTIMER_with_prec_for_conference_parked = new Rect(44, 0, 264, 13);
	public static final Rect RECT_CB_CALL_7861_LINES_2_NOTIMER = new Rect(44, 13, 264, 13);
	public static final Rect RECT_CB_CALL_7861_LINES_2_NOTIMER_with_prec = new Rect(44, 13, 264, 13);
	public static final Rect RECT_CB_CALL_7861_LINES_3_NOTIMER = new Rect(44, 26, 264, 13);
	public static final Rect RECT_CB_CALL_7861_LINES_3_NOTIMER_with_prec = new Rect(44, 26, 264, 13);
	public static final Rect RECT_CB_CALL_CALLER = new Rect(44, 0, 284, 13);
	public static final Rect RECT_CB_CALL_DIAL = new Rect(44, 4, 284, 18);
	public static final Rect RECT_CB_CALL_DIALED = new Rect(44, 4, 284, 18);
	public static final Rect RECT_CB_CALL_DIALED_NUMBER = new Rect(44, 4, 284, 18);
	/**
	 * The 18-pixel icons on the right sit 20 columns apart: precedence at 292 and 312, forward
	 * state at 332, secure mode at 352.
	 */
	public static final Rect RECT_CB_CALL_FORWARD_STATE = new Rect(332, 4, 18, 18);
	public static final Rect RECT_CB_CALL_ICON_AT = new Rect(22, 4, 18, 18);
	/**
	 * The left arrow (2 to 11) and the right arrow (382 to 391) sit at the two ends of the row.
	 */
	public static final Rect RECT_CB_CALL_LEFT_ARROW = new Rect(2, 4, 10, 18);
	public static final Rect RECT_CB_CALL_NO_WRAP = new Rect(44, 4, 284, 18);
	public static final Rect RECT_CB_CALL_PARTY_MID = new Rect(44, 13, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_MID_SECURITY = new Rect(44, 13, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_MID_SECURITY_TIMER = new Rect(44, 13, 264, 13);
	public static final Rect RECT_CB_CALL_PARTY_MID_TIMER = new Rect(44, 13, 264, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME = new Rect(44, 0, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811 = new Rect(44, 0, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_SECURITY = new Rect(44, 0, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_SECURITY_CONNECT_TWO_LINES_7811 = new Rect(44, 0, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_SECURITY_SINGLE_LINE_7811 = new Rect(44, 0, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_SECURITY_TIMER = new Rect(44, 0, 264, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811 = new Rect(44, 0, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_WITH_TIMER = new Rect(44, 0, 264, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_TIMER = new Rect(44, 0, 264, 13);
	public static final Rect RECT_CB_CALL_PARTY_NAME_TWO_LINES_7811 = new Rect(44, 0, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NUMBER = new Rect(44, 13, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811 = new Rect(44, 13, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NUMBER_SECURITY = new Rect(44, 13, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NUMBER_SECURITY_CONNECT_TWO_LINES_7811 = new Rect(44, 13, 284, 13);
	public static final Rect RECT_CB_CALL_PARTY_NUMBER_SECURITY_TIMER = new Rect(44, 13, 264, 13);
	public static final Rect RECT_CB_CALL_PARTY_NUMBER_TIMER = new Rect(44, 13, 264, 13);
	public static final Rect RECT_CB_CALL_PARTY_NUMBER_TWO_LINES_7811 = new Rect(44, 13, 284, 13);
	public static final Rect RECT_CB_CALL_PRECEDENCE = new Rect(312, 4, 18, 18);
	public static final Rect RECT_CB_CALL_PRECEDENCE_1 = new Rect(292, 4, 18, 18);
	public static final Rect RECT_CB_CALL_REDIRECTED_NUMBER = new Rect(44, 13, 284, 13);
	/**
	 * The reference number slot, columns 22 to 41, comes before the party text, which starts at
	 * 44.
	 */
	public static final Rect RECT_CB_CALL_REF = new Rect(22, 0, 20, 13);
	public static final Rect RECT_CB_CALL_RIGHT_ARROW = new Rect(382, 4, 10, 18);
	public static final Rect RECT_CB_CALL_SECURE_MODE_LINE = new Rect(352, 4, 18, 18);
	public static final Rect RECT_CB_CALL_SECURE_MODE_LINE_CONNECTED = new Rect(352, 4, 18, 18);
	public static final Rect RECT_CB_CALL_SECURE_MODE_SINGLE_LINE = new Rect(352, 4, 18, 18);
	public static final Rect RECT_CB_CALL_SECURE_MODE_TWO_LINE = new Rect(352, 4, 18, 18);
	/**
	 * A whole call row: the full width and both 13-row halves.
	 */
	public static final Rect RECT_CB_CALL_SELECTED = new Rect(0, 0, 396, 26);
	public static final Rect RECT_CB_CALL_STATE = new Rect(2, 4, 18, 18);
	public static final Rect RECT_CB_CALL_STATE_1 = new Rect(2, 4, 18, 18);
	public static final Rect RECT_CB_CALL_STATE_SINGLE_LINE = new Rect(2, 4, 18, 18);
	/**
	 * Columns 332 to 391; the single-line variant is 18 rows tall at y 4, the same band as the
	 * state icon.
	 */
	public static final Rect RECT_CB_CALL_TIMER = new Rect(332, 0, 60, 13);
	public static final Rect RECT_CB_CALL_TIMER_SECURITY = new Rect(332, 0, 60, 13);
	public static final Rect RECT_CB_CALL_TIMER_SINGLE_LINE = new Rect(332, 4, 60, 18);
	/**
	 * Labels run from x 24 to column 359; the variants that leave out the voicemail count are 286
	 * wide and end at 309, which frees 50 columns for the count.
	 */
	public static final Rect RECT_FEATURE_LINE_LABEL = new Rect(24, 0, 336, 26);
	public static final Rect RECT_FEATURE_LINE_LABEL_1 = new Rect(24, 0, 336, 13);
	public static final Rect RECT_FEATURE_LINE_LABEL_2 = new Rect(24, 13, 336, 13);
	public static final Rect RECT_LINE_LABEL = new Rect(24, 0, 336, 26);
	public static final Rect RECT_LINE_LABEL_1 = new Rect(24, 0, 336, 13);
	public static final Rect RECT_LINE_LABEL_2 = new Rect(24, 13, 336, 13);
	public static final Rect RECT_LINE_LABEL_AT_TWOLINE_MODE = new Rect(24, 0, 336, 13);
	public static final Rect RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT = new Rect(24, 0, 286, 26);
	public static final Rect RECT_LINE_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE = new Rect(24, 0, 286, 13);
	public static final Rect RECT_LINE_SECOND_LABEL = new Rect(24, 13, 336, 13);
	public static final Rect RECT_LINE_SECOND_LABEL_VOICEMAIL_EXCLUDE_COUNT_AT_TWOLINE_MODE = new Rect(24, 13, 286, 13);
	/**
	 * The title text takes columns 24 to 371 of the 25-row title bar, between the mode icon and
	 * the state icon.
	 */
	public static final Rect RECT_LINE_TITLE = new Rect(24, 0, 348, 25);
	public static final Rect RECT_LINE_TITLE_BAR = new Rect(0, 0, 396, 25);
	/**
	 * The same place as RECT_MODE_WINDOW: rows 22 to 125, just below the task bar and above the
	 * prompt line.
	 */
	public static final Rect RECT_LINE_WINDOW = new Rect(0, 22, 396, 104);
	/**
	 * Menu icons start at x 24, after the reference slot RECT_MENU_ITEM_REF (columns 2 to 21).
	 */
	public static final Rect RECT_MENU_ITEM_ICON = new Rect(24, 0, 18, 18);
	public static final Rect RECT_MENU_ITEM_ICON_AT = new Rect(24, 0, 18, 18);
	public static final Rect RECT_MENU_ITEM_ICON_BLF = new Rect(24, 0, 18, 18);
	public static final Rect RECT_MENU_ITEM_ICON_LEFT = new Rect(2, 0, 18, 18);
	public static final Rect RECT_MENU_ITEM_ICON_NO_REF = new Rect(2, 0, 18, 18);
	public static final Rect RECT_MENU_ITEM_ICON_RIGHT = new Rect(352, 0, 18, 18);
	public static final Rect RECT_MENU_ITEM_ICON_SECURE = new Rect(332, 0, 18, 18);
	public static final Rect RECT_MENU_ITEM_LEFT_ARROW = new Rect(2, 0, 10, 18);
	public static final Rect RECT_MENU_ITEM_MISSED_ICON = new Rect(316, 0, 18, 18);
	public static final Rect RECT_MENU_ITEM_MISSED_NUM = new Rect(336, 0, 30, 18);
	public static final Rect RECT_MENU_ITEM_NAME = new Rect(44, 0, 324, 18);
	public static final Rect RECT_MENU_ITEM_NAME_7861 = new Rect(44, 0, 324, 18);
	/**
	 * The half-width names, 162 and 172 wide, let two items share a row.
	 */
	public static final Rect RECT_MENU_ITEM_NAME_HALF = new Rect(44, 0, 162, 18);
	public static final Rect RECT_MENU_ITEM_NAME_NO_ICON = new Rect(24, 0, 344, 18);
	public static final Rect RECT_MENU_ITEM_NAME_NO_ICON_HALF = new Rect(24, 0, 172, 18);
	public static final Rect RECT_MENU_ITEM_NAME_NO_WRAP_HALF = new Rect(24, 0, 172, 18);
	/**
	 * A wide icon takes columns 24 to 53, so the name moves to 56 and narrows to 312, still ending
	 * at 367.
	 */
	public static final Rect RECT_MENU_ITEM_NAME_WIDE_ICON = new Rect(56, 0, 312, 18);
	public static final Rect RECT_MENU_ITEM_NAME_WIDE_REF = new Rect(34, 0, 334, 18);
	public static final Rect RECT_MENU_ITEM_NAME_WIDE_REF_BLF = new Rect(54, 0, 314, 18);
	public static final Rect RECT_MENU_ITEM_NAME_WITH_BLF = new Rect(44, 0, 324, 18);
	public static final Rect RECT_MENU_ITEM_NAME_WITH_TAILICON = new Rect(24, 0, 324, 18);
	public static final Rect RECT_MENU_ITEM_REF = new Rect(2, 0, 20, 18);
	public static final Rect RECT_MENU_ITEM_RIGHT_ARROW = new Rect(360, 0, 10, 18);
	public static final Rect RECT_MENU_ITEM_WIDE_ICON = new Rect(24, 0, 30, 18);
	public static final Rect RECT_MENU_ITEM_WIDE_REF = new Rect(2, 0, 30, 18);
	/**
	 * Starts at y 27, the 25-row title bar plus 2, the same gap makeLineLocations uses; 27 + 75 =
	 * 102 rows, within the 104-row window.
	 */
	public static final Rect RECT_MODE_DATA = new Rect(2, 27, 372, 75);
	public static final Rect RECT_MODE_ICON = new Rect(2, 3, 20, 20);
	public static final Rect RECT_MODE_STATE_ICON = new Rect(374, 3, 20, 20);
	/**
	 * The first 16-row text line of the data area; RECT_MODE_TEXT_SERVICE_MODE_INFO is the next
	 * one (43 = 27 + 16).
	 */
	public static final Rect RECT_MODE_TEXT = new Rect(2, 27, 372, 16);
	public static final Rect RECT_MODE_TEXT_IP_REALESE = new Rect(2, 27, 372, 16);
	public static final Rect RECT_MODE_TEXT_SERVICE_MODE_INFO = new Rect(2, 43, 372, 16);
	public static final Rect RECT_MODE_TITLE = new Rect(24, 0, 348, 25);
	public static final Rect RECT_MODE_TITLE_BAR = new Rect(0, 0, 396, 25);
	public static final Rect RECT_MODE_WINDOW = new Rect(0, 22, 396, 104);
	/**
	 * The prompt icons take columns 0 to 17 and 378 to 395, on either side of the prompt text (20
	 * to 375).
	 */
	public static final Rect RECT_PROMPT_ICON_LEFT = new Rect(0, 126, 18, 16);
	public static final Rect RECT_PROMPT_ICON_RIGHT = new Rect(378, 126, 18, 16);
	public static final Rect RECT_PROMPT_LINE = new Rect(20, 126, 356, 16);
	/**
	 * 22 rows, the same height createDesktop paints black and the y at which the mode and line
	 * windows start.
	 */
	public static final Rect RECT_TASK_BAR = new Rect(0, 0, 396, 22);
	public static final Rect RECT_TASK_BAR_TAB = new Rect(0, 0, 40, 22);
	public static final Rect RECT_TOAST_NO_TITLE_ICON_1 = new Rect(8, 9, 18, 18);
	/**
	 * Lines without an icon are 284 wide from x 8 and 30 rows apart (4, 34, 64).
	 */
	public static final Rect RECT_TOAST_NO_TITLE_ICON_LINE_1 = new Rect(8, 4, 284, 28);
	public static final Rect RECT_TOAST_NO_TITLE_ICON_LINE_2 = new Rect(8, 34, 284, 28);
	public static final Rect RECT_TOAST_NO_TITLE_ICON_LINE_3 = new Rect(8, 64, 284, 28);
	/**
	 * Rows 24 to 123 on the screen; the _1 variant is 72 rows high.
	 */
	public static final Rect RECT_TOAST_WINDOW = new Rect(48, 24, 300, 100);
	public static final Rect RECT_TOAST_WINDOW_1 = new Rect(48, 24, 300, 72);
	/**
	 * Toast lines below a title with no content icon: 22 rows apart from y 30.
	 */
	public static final Rect RECT_TOAST_WO_CONTENT_ICON_1 = new Rect(8, 30, 284, 22);
	public static final Rect RECT_TOAST_WO_CONTENT_ICON_2 = new Rect(8, 52, 284, 22);
	public static final Rect RECT_TOAST_WO_CONTENT_ICON_3 = new Rect(8, 74, 284, 22);
	public static final Rect RECT_TOAST_WO_TITLE_ICON_1 = new Rect(8, 9, 18, 18);
	public static final Rect RECT_TOAST_WO_TITLE_ICON_2 = new Rect(8, 39, 18, 18);
	public static final Rect RECT_TOAST_WO_TITLE_ICON_3 = new Rect(8, 69, 18, 18);
	/**
	 * The text lines that go with the icons above, at the same 30-row steps and starting at x 32.
	 */
	public static final Rect RECT_TOAST_WO_TITLE_ICON_LINE_1 = new Rect(32, 4, 262, 28);
	public static final Rect RECT_TOAST_WO_TITLE_ICON_LINE_2 = new Rect(32, 34, 262, 28);
	public static final Rect RECT_TOAST_WO_TITLE_ICON_LINE_3 = new Rect(32, 64, 262, 28);
	/**
	 * The icon y is the line y plus 2 (32, 54, 76 against 30, 52, 74), which centres the 18-row
	 * icon in its 22-row line.
	 */
	public static final Rect _RECT_TOAST_WO_TITLE_ICON_1 = new Rect(8, 32, 18, 18);
	public static final Rect _RECT_TOAST_WO_TITLE_ICON_2 = new Rect(8, 54, 18, 18);
	public static final Rect _RECT_TOAST_WO_TITLE_ICON_3 = new Rect(8, 76, 18, 18);
	public static final Rect _RECT_TOAST_WO_TITLE_ICON_LINE_1 = new Rect(32, 30, 262, 22);
	public static final Rect _RECT_TOAST_WO_TITLE_ICON_LINE_2 = new Rect(32, 52, 262, 22);
	public static final Rect _RECT_TOAST_WO_TITLE_ICON_LINE_3 = new Rect(32, 74, 262, 22);
	/** The four soft keys, left to right. */
	public static final Rect[] RECT_SOFT_KEYS = {
		new Rect(0, 142, 99, 20),
		new Rect(99, 142, 99, 20),
		new Rect(198, 142, 99, 20),
		new Rect(297, 142, 99, 20),
	};
	/**
	 * Content rows are 18 apart (24, 42, 60); the last ends at row 77, inside the 80-row action
	 * toast.
	 */
	public static final Rect[] ACTION_TOAST_CONTENT_RECT = {
		new Rect(30, 24, 262, 18),
		new Rect(30, 42, 262, 18),
		new Rect(30, 60, 262, 18),
	};
	/**
	 * The icons take columns 8 to 25; the content text beside them starts at 30.
	 */
	public static final Rect[] ACTION_TOAST_CONTENT_ICON_RECT = {
		new Rect(8, 24, 18, 18),
		new Rect(8, 42, 18, 18),
		new Rect(8, 60, 18, 18),
	};

	// ---- windows of the frame (children of the root, hidden until shown)
	public static final WidgetWindow WINDOW_7861 = new WidgetWindow("CallListWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	public static final WidgetWindow WINDOW_ACTIONTOAST = new WidgetWindow("ActionToastWindow", R2d.windowGetRoot(), new Rect(RECT_ACTION_TOAST_WINDOW), 0);
	public static final WidgetWindow WINDOW_CALLEND = new WidgetWindow("CallEndWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	public static final WidgetWindow WINDOW_CALLHISTORY = new WidgetWindow("CallHistoryWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	public static final WidgetWindow WINDOW_EW_VISUAL_ALERT = new WidgetWindow("AlertWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	/**
	 * x 48 and width 300 centre the Kate window the same way as the toasts.
	 */
	public static final WidgetWindow WINDOW_KATE = new WidgetWindow("KateWindow", R2d.windowGetRoot(), new Rect(new Rect(48, 62, 300, 30)), 0);
	/**
	 * Starts from RECT_LINE_WINDOW, whose current values makeLineLocations also reads.
	 */
	public static final WidgetWindow WINDOW_LINE = new WidgetWindow("LineWindow", R2d.windowGetRoot(), new Rect(RECT_LINE_WINDOW), 0);
	public static final WidgetWindow WINDOW_LINE_SET = new WidgetWindow("LineSetWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	public static final WidgetWindow WINDOW_MODE = new WidgetWindow("ModeWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	/** The idle screen's keys, in a window of their own: a page drawn in the line set window leaves them. */
	public static final WidgetWindow WINDOW_OVERVIEW = new WidgetWindow("OverviewWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	public static final WidgetWindow WINDOW_TOAST = new WidgetWindow("ToastWindow", R2d.windowGetRoot(), new Rect(RECT_TOAST_WINDOW), 0);
	public static final WidgetWindow WINDOW_TRANSFER = new WidgetWindow("TransferWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	public static final WidgetWindow WINDOW_UNREGI = new WidgetWindow("UnregisteredWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);
	/** The volume window takes the place of the window of the screen it comes over. */
	public static final WidgetWindow WINDOW_VOLUME = new WidgetWindow("VolumeWindow", R2d.windowGetRoot(), new Rect(RECT_MODE_WINDOW), 0);

	// ---- images of icons and bars
	public static final Resource RESOURCE_IMAGE_BAD_IMAGE = new Resource("/images/BadImage.png", 0);
	/**
	 * One Resource for each icon path, made while the class initializes; RESOURCE_IMAGE_BAD_IMAGE,
	 * above, is the only one in this list given explicit flags (0).
	 */
	public static final Resource RESOURCE_BLANK_ICON = new Resource("/images/BlankIcon.png");
	public static final Resource RESOURCE_ICON_ALERT = new Resource("/images/IconAlert.png");
	public static final Resource RESOURCE_ICON_AT = new Resource("/images/IconAt.png");
	public static final Resource RESOURCE_ICON_AUTHENTICATEDCALLMANAGER = new Resource("/images/IconAuthenticatedcallmanager.png");
	public static final Resource RESOURCE_ICON_BACK = new Resource("/images/IconBack.png");
	public static final Resource RESOURCE_ICON_BLANK_BLACK = new Resource("/images/IconBlankBlack.png");
	public static final Resource RESOURCE_ICON_BLUETOOTH_CONNECTED_SELECTED = new Resource("/images/IconBluetoothConnectedSelected.png");
	public static final Resource RESOURCE_ICON_BLUETOOTH_PLUS = new Resource("/images/IconBluetoothPlus.png");
	public static final Resource RESOURCE_ICON_BT_SELECTED = new Resource("/images/IconBtSelected.png");
	public static final Resource RESOURCE_ICON_CB_CHECKED = new Resource("/images/IconCbChecked.png");
	public static final Resource RESOURCE_ICON_CERTIFICATE = new Resource("/images/IconCertificate.png");
	public static final Resource RESOURCE_ICON_CHECKED = new Resource("/images/IconChecked.png");
	public static final Resource RESOURCE_ICON_CHECKED_WHITE = new Resource("/images/IconCheckedWhite.png");
	public static final Resource RESOURCE_ICON_CONTRAST = new Resource("/images/IconContrast.png");
	public static final Resource RESOURCE_ICON_DELETE = new Resource("/images/IconDelete.png");
	public static final Resource RESOURCE_ICON_ENCRYPTED = new Resource("/images/IconEncrypted.png");
	public static final Resource RESOURCE_ICON_HEADSET = new Resource("/images/IconHeadset.png");
	public static final Resource RESOURCE_ICON_HEADSET_SELECTED = new Resource("/images/IconHeadsetSelected.png");
	public static final Resource RESOURCE_ICON_KATE_ARROW = new Resource("/images/IconKateArrow.png");
	public static final Resource RESOURCE_ICON_LEFT_ARROW = new Resource("/images/IconLeftArrow.png");
	public static final Resource RESOURCE_ICON_LOCKED = new Resource("/images/IconLocked.png");
	public static final Resource RESOURCE_ICON_MISSEDCALL = new Resource("/images/IconMissedcall.png");
	public static final Resource RESOURCE_ICON_MISSEDCALL_SELECTED = new Resource("/images/IconMissedcallSelected.png");
	public static final Resource RESOURCE_ICON_PLACEDCALL = new Resource("/images/IconPlacedcall.png");
	public static final Resource RESOURCE_ICON_PLACEDCALL_SELECTED = new Resource("/images/IconPlacedcallSelected.png");
	public static final Resource RESOURCE_ICON_RB_OFF = new Resource("/images/IconRbOff.png");
	public static final Resource RESOURCE_ICON_RB_ON = new Resource("/images/IconRbOn.png");
	public static final Resource RESOURCE_ICON_RECEIVEDCALL = new Resource("/images/IconReceivedcall.png");
	public static final Resource RESOURCE_ICON_RECEIVEDCALL_SELECTED = new Resource("/images/IconReceivedcallSelected.png");
	public static final Resource RESOURCE_ICON_RIGHT_ARROW = new Resource("/images/IconRightArrow.png");
	public static final Resource RESOURCE_ICON_UNLOCKED = new Resource("/images/IconUnlocked.png");
	public static final Resource RESOURCE_IMAGE_WIDE_REF_BUBBLE = new Resource("/images/ImageWideRefBubble.png");
	public static final Resource RESOURCE_IMAGE_WIDE_REF_BUBBLE_7811 = new Resource("/images/ImageWideRefBubble7811.png");
	public static final Resource RESOURCE_MLPP_EXECUTIVE_HIGHEST = new Resource("/images/MlppExecutiveHighest.png");
	public static final Resource RESOURCE_MLPP_EXECUTIVE_HIGHEST_WHITE = new Resource("/images/MlppExecutiveHighestWhite.png");
	public static final Resource RESOURCE_MLPP_HIGH = new Resource("/images/MlppHigh.png");
	public static final Resource RESOURCE_MLPP_HIGHEST = new Resource("/images/MlppHighest.png");
	public static final Resource RESOURCE_MLPP_HIGHEST_WHITE = new Resource("/images/MlppHighestWhite.png");
	public static final Resource RESOURCE_MLPP_HIGH_WHITE = new Resource("/images/MlppHighWhite.png");
	public static final Resource RESOURCE_MLPP_LOW = new Resource("/images/MlppLow.png");
	public static final Resource RESOURCE_MLPP_LOW_WHITE = new Resource("/images/MlppLowWhite.png");
	public static final Resource RESOURCE_MLPP_MEDIUM = new Resource("/images/MlppMedium.png");
	public static final Resource RESOURCE_MLPP_MEDIUM_WHITE = new Resource("/images/MlppMediumWhite.png");
	public static final Resource RESOURCE_MLPP_NORMAL = new Resource("/images/MlppNormal.png");
	public static final Resource RESOURCE_MLPP_NORMAL_WHITE = new Resource("/images/MlppNormalWhite.png");
	public static final Resource RESOURCE_PLK_GENERIC = new Resource("/images/PlkGeneric.png");
	public static final Resource RESOURCE_RINGTONE_BAR_DYN = new Resource("/images/RingtoneBarDyn.png");
	public static final Resource RESOURCE_RINGTONE_BAR_SHAFT = new Resource("/images/RingtoneBarShaft.png");
	public static final Resource RESOURCE_SCROLL_BAR_DYN = new Resource("/images/ScrollBarDyn.png");
	public static final Resource RESOURCE_SCROLL_BAR_DYN_7811 = new Resource("/images/ScrollBarDyn7811.png");
	public static final Resource RESOURCE_SCROLL_BOT_END = new Resource("/images/ScrollBotEnd.png");
	public static final Resource RESOURCE_SCROLL_BOT_MORE = new Resource("/images/ScrollBotMore.png");
	public static final Resource RESOURCE_SCROLL_SHAFT = new Resource("/images/ScrollShaft.png");
	public static final Resource RESOURCE_SCROLL_SHAFT_7811 = new Resource("/images/ScrollShaft7811.png");
	public static final Resource RESOURCE_SCROLL_TOP_END = new Resource("/images/ScrollTopEnd.png");
	public static final Resource RESOURCE_SCROLL_TOP_MORE = new Resource("/images/ScrollTopMore.png");
	public static final Resource RESOURCE_SLIDER_BAR = new Resource("/images/SliderBar.png");
	public static final Resource RESOURCE_SLIDER_MARKER = new Resource("/images/SliderMarker.png");

	// ---- animated graphics (each a strip of one cell here)
	public static final AnimatedGraphic AG_BLF_ALERTING_BLACK = new AnimatedGraphic("AG_BLF_ALERTING_BLACK", "/images/AgBlfAlertingBlack.png", 0, 0);
	/**
	 * The first argument repeats the field's name; the animated graphics are made at class load
	 * like the images.
	 */
	public static final AnimatedGraphic AG_BLF_ALERTING_WHITE = new AnimatedGraphic("AG_BLF_ALERTING_WHITE", "/images/AgBlfAlertingWhite.png", 0, 0);
	public static final AnimatedGraphic AG_BLF_DND = new AnimatedGraphic("AG_BLF_DND", "/images/AgBlfDnd.png", 0, 0);
	public static final AnimatedGraphic AG_BLF_DND_WHITE = new AnimatedGraphic("AG_BLF_DND_WHITE", "/images/AgBlfDndWhite.png", 0, 0);
	public static final AnimatedGraphic AG_BLF_IDLE = new AnimatedGraphic("AG_BLF_IDLE", "/images/AgBlfIdle.png", 0, 0);
	public static final AnimatedGraphic AG_BLF_IDLE_WHITE = new AnimatedGraphic("AG_BLF_IDLE_WHITE", "/images/AgBlfIdleWhite.png", 0, 0);
	public static final AnimatedGraphic AG_BLF_INUSE = new AnimatedGraphic("AG_BLF_INUSE", "/images/AgBlfInuse.png", 0, 0);
	public static final AnimatedGraphic AG_BLF_INUSE_WHITE = new AnimatedGraphic("AG_BLF_INUSE_WHITE", "/images/AgBlfInuseWhite.png", 0, 0);
	public static final AnimatedGraphic AG_BLF_UNKNOW_BLACK = new AnimatedGraphic("AG_BLF_UNKNOW_BLACK", "/images/AgBlfUnknowBlack.png", 0, 0);
	public static final AnimatedGraphic AG_BLF_UNKNOW_WHITE = new AnimatedGraphic("AG_BLF_UNKNOW_WHITE", "/images/AgBlfUnknowWhite.png", 0, 0);
	public static final AnimatedGraphic AG_CERTIFIED = new AnimatedGraphic("AG_CERTIFIED", "/images/AgCertified.png", 0, 0);
	public static final AnimatedGraphic AG_CERTIFIED_WHITE = new AnimatedGraphic("AG_CERTIFIED_WHITE", "/images/AgCertifiedWhite.png", 0, 0);
	public static final AnimatedGraphic AG_CONNECTED = new AnimatedGraphic("AG_CONNECTED", "/images/AgConnected.png", 0, 0);
	public static final AnimatedGraphic AG_CONNECTED_SELECTED = new AnimatedGraphic("AG_CONNECTED_SELECTED", "/images/AgConnectedSelected.png", 0, 0);
	public static final AnimatedGraphic AG_CONNECTED_SELECTED_LINE = new AnimatedGraphic("AG_CONNECTED_SELECTED_LINE", "/images/AgConnectedSelectedLine.png", 0, 0);
	public static final AnimatedGraphic AG_CURSOR = new AnimatedGraphic("AG_CURSOR", "/images/AgCursor.png", 0, 0);
	public static final AnimatedGraphic AG_ENCRYPTED = new AnimatedGraphic("AG_ENCRYPTED", "/images/AgEncrypted.png", 0, 0);
	public static final AnimatedGraphic AG_ENCRYPTED_WHITE = new AnimatedGraphic("AG_ENCRYPTED_WHITE", "/images/AgEncryptedWhite.png", 0, 0);
	public static final AnimatedGraphic AG_FORWARDALL_FOCUS = new AnimatedGraphic("AG_FORWARDALL_FOCUS", "/images/AgForwardallFocus.png", 0, 0);
	public static final AnimatedGraphic AG_FORWARD_CALL = new AnimatedGraphic("AG_FORWARD_CALL", "/images/AgForwardCall.png", 0, 0);
	public static final AnimatedGraphic AG_HANDSET = new AnimatedGraphic("AG_HANDSET", "/images/AgHandset.png", 0, 0);
	public static final AnimatedGraphic AG_HEADSET = new AnimatedGraphic("AG_HEADSET", "/images/AgHeadset.png", 0, 0);
	public static final AnimatedGraphic AG_HOLD = new AnimatedGraphic("AG_HOLD", "/images/AgHold.png", 0, 0);
	public static final AnimatedGraphic AG_HOLD_SELECTED = new AnimatedGraphic("AG_HOLD_SELECTED", "/images/AgHoldSelected.png", 0, 0);
	public static final AnimatedGraphic AG_HOLD_SELECTED_LINE = new AnimatedGraphic("AG_HOLD_SELECTED_LINE", "/images/AgHoldSelectedLine.png", 0, 0);
	public static final AnimatedGraphic AG_INTERCOM_CONNECTED = new AnimatedGraphic("AG_INTERCOM_CONNECTED", "/images/AgIntercomConnected.png", 0, 0);
	public static final AnimatedGraphic AG_INTERCOM_CONNECTED_LINE = new AnimatedGraphic("AG_INTERCOM_CONNECTED_LINE", "/images/AgIntercomConnectedLine.png", 0, 0);
	public static final AnimatedGraphic AG_INTERCOM_CONNECTED_NORMAL = new AnimatedGraphic("AG_INTERCOM_CONNECTED_NORMAL", "/images/AgIntercomConnectedNormal.png", 0, 0);
	public static final AnimatedGraphic AG_INTERCOM_CONNECTED_NORMAL_COPY = new AnimatedGraphic("AG_INTERCOM_CONNECTED_NORMAL_COPY", "/images/AgIntercomConnectedNormalCopy.png", 0, 0);
	public static final AnimatedGraphic AG_INTERCOM_ONHOOK = new AnimatedGraphic("AG_INTERCOM_ONHOOK", "/images/AgIntercomOnhook.png", 0, 0);
	public static final AnimatedGraphic AG_INTERCOM_ONHOOK_WHITE = new AnimatedGraphic("AG_INTERCOM_ONHOOK_WHITE", "/images/AgIntercomOnhookWhite.png", 0, 0);
	public static final AnimatedGraphic AG_INTERCOM_ONHOOK_WHITE_LINE = new AnimatedGraphic("AG_INTERCOM_ONHOOK_WHITE_LINE", "/images/AgIntercomOnhookWhiteLine.png", 0, 0);
	public static final AnimatedGraphic AG_INUSE = new AnimatedGraphic("AG_INUSE", "/images/AgInuse.png", 0, 0);
	public static final AnimatedGraphic AG_INUSE_ITEM_SELECTED = new AnimatedGraphic("AG_INUSE_ITEM_SELECTED", "/images/AgInuseItemSelected.png", 0, 0);
	public static final AnimatedGraphic AG_INUSE_SELECTED = new AnimatedGraphic("AG_INUSE_SELECTED", "/images/AgInuseSelected.png", 0, 0);
	public static final AnimatedGraphic AG_MISSED_CALL = new AnimatedGraphic("AG_MISSED_CALL", "/images/AgMissedCall.png", 0, 0);
	public static final AnimatedGraphic AG_NEW_NOICON = new AnimatedGraphic("AG_NEW_NOICON", "/images/AgNewNoicon.png", 0, 0);
	public static final AnimatedGraphic AG_NOICON = new AnimatedGraphic("AG_NOICON", "/images/AgNoicon.png", 0, 0);
	public static final AnimatedGraphic AG_OFFHOOK = new AnimatedGraphic("AG_OFFHOOK", "/images/AgOffhook.png", 0, 0);
	public static final AnimatedGraphic AG_OFFHOOK_SELECTED = new AnimatedGraphic("AG_OFFHOOK_SELECTED", "/images/AgOffhookSelected.png", 0, 0);
	public static final AnimatedGraphic AG_OFFHOOK_SELECTED_LINE = new AnimatedGraphic("AG_OFFHOOK_SELECTED_LINE", "/images/AgOffhookSelectedLine.png", 0, 0);
	public static final AnimatedGraphic AG_ONHOOK = new AnimatedGraphic("AG_ONHOOK", "/images/AgOnhook.png", 0, 0);
	public static final AnimatedGraphic AG_ONHOOK_PRIMARY = new AnimatedGraphic("AG_ONHOOK_PRIMARY", "/images/AgOnhookPrimary.png", 0, 0);
	public static final AnimatedGraphic AG_PLK_GENERIC = new AnimatedGraphic("AG_PLK_GENERIC", "/images/AgPlkGeneric.png", 0, 0);
	public static final AnimatedGraphic AG_PRIORITY_1 = new AnimatedGraphic("AG_PRIORITY_1", "/images/AgPriority1.png", 0, 0);
	public static final AnimatedGraphic AG_PRIORITY_1_WHITE = new AnimatedGraphic("AG_PRIORITY_1_WHITE", "/images/AgPriority1White.png", 0, 0);
	public static final AnimatedGraphic AG_PRIORITY_2 = new AnimatedGraphic("AG_PRIORITY_2", "/images/AgPriority2.png", 0, 0);
	public static final AnimatedGraphic AG_PRIORITY_3 = new AnimatedGraphic("AG_PRIORITY_3", "/images/AgPriority3.png", 0, 0);
	public static final AnimatedGraphic AG_PRIORITY_4 = new AnimatedGraphic("AG_PRIORITY_4", "/images/AgPriority4.png", 0, 0);
	public static final AnimatedGraphic AG_PRIORITY_5 = new AnimatedGraphic("AG_PRIORITY_5", "/images/AgPriority5.png", 0, 0);
	public static final AnimatedGraphic AG_REMOTE_HOLD = new AnimatedGraphic("AG_REMOTE_HOLD", "/images/AgRemoteHold.png", 0, 0);
	public static final AnimatedGraphic AG_REMOTE_HOLD_SELECTED = new AnimatedGraphic("AG_REMOTE_HOLD_SELECTED", "/images/AgRemoteHoldSelected.png", 0, 0);
	public static final AnimatedGraphic AG_REMOTE_HOLD_SELECTED_LINE = new AnimatedGraphic("AG_REMOTE_HOLD_SELECTED_LINE", "/images/AgRemoteHoldSelectedLine.png", 0, 0);
	public static final AnimatedGraphic AG_RINGIN = new AnimatedGraphic("AG_RINGIN", "/images/AgRingin.png", 0, 0);
	public static final AnimatedGraphic AG_RINGIN_SELECTED = new AnimatedGraphic("AG_RINGIN_SELECTED", "/images/AgRinginSelected.png", 0, 0);
	public static final AnimatedGraphic AG_RINGIN_SELECTED_LINE = new AnimatedGraphic("AG_RINGIN_SELECTED_LINE", "/images/AgRinginSelectedLine.png", 0, 0);
	public static final AnimatedGraphic AG_RINGIN_TOAST = new AnimatedGraphic("AG_RINGIN_TOAST", "/images/AgRinginToast.png", 0, 0);
	public static final AnimatedGraphic AG_SLASH = new AnimatedGraphic("AG_SLASH", "/images/AgSlash.png", 0, 0);
	public static final AnimatedGraphic AG_SPEAKER = new AnimatedGraphic("AG_SPEAKER", "/images/AgSpeaker.png", 0, 0);
	public static final AnimatedGraphic AG_SPEAKERS = new AnimatedGraphic("AG_SPEAKERS", "/images/AgSpeakers.png", 0, 0);
	public static final AnimatedGraphic AG_STREAMING_RX = new AnimatedGraphic("AG_STREAMING_RX", "/images/AgStreamingRx.png", 0, 0);
	public static final AnimatedGraphic AG_STREAMING_RX_TX = new AnimatedGraphic("AG_STREAMING_RX_TX", "/images/AgStreamingRxTx.png", 0, 0);
	public static final AnimatedGraphic AG_STREAMING_TX = new AnimatedGraphic("AG_STREAMING_TX", "/images/AgStreamingTx.png", 0, 0);
	public static final AnimatedGraphic AG_THROBBER = new AnimatedGraphic("AG_THROBBER", "/images/AgThrobber.png", 0, 0);
	public static final AnimatedGraphic AG_THROBBER_BLACK = new AnimatedGraphic("AG_THROBBER_BLACK", "/images/AgThrobberBlack.png", 0, 0);
	public static final AnimatedGraphic AG_THROBBER_UNREG = new AnimatedGraphic("AG_THROBBER_UNREG", "/images/AgThrobberUnreg.png", 0, 0);
	public static final AnimatedGraphic AG_THROBBER_WHITE = new AnimatedGraphic("AG_THROBBER_WHITE", "/images/AgThrobberWhite.png", 0, 0);
	public static final AnimatedGraphic AG_VIEO = new AnimatedGraphic("AG_VIEO", "/images/AgVieo.png", 0, 0);
	public static final AnimatedGraphic AG_VOICE_MAIL = new AnimatedGraphic("AG_VOICE_MAIL", "/images/AgVoiceMail.png", 0, 0);
	public static final AnimatedGraphic AG_WARNING = new AnimatedGraphic("AG_WARNING", "/images/AgWarning.png", 0, 0);
	public static final AnimatedGraphic AG_WHISPER = new AnimatedGraphic("AG_WHISPER", "/images/AgWhisper.png", 0, 0);
	public static final AnimatedGraphic AG_WHISPER_LINE = new AnimatedGraphic("AG_WHISPER_LINE", "/images/AgWhisperLine.png", 0, 0);
	public static final AnimatedGraphic AG_WHISPER_NORMAL = new AnimatedGraphic("AG_WHISPER_NORMAL", "/images/AgWhisperNormal.png", 0, 0);

	// ---- bundles: one set of each kind for every bundle id
	private static final ResourceBundle.ModeBundle MODE_BUNDLE = new ResourceBundle.ModeBundle(
		new Resource("/images/ModeView.png", R2d.R2D_NO_ALPHA), new Resource("/images/ModeDisplay.png", R2d.R2D_NO_ALPHA), new Resource("/images/ModeIcon.png"),
		new Resource("/images/ModeBubble.png", R2d.R2D_NO_ALPHA), new Resource("/images/ModeBubbleSelected.png", R2d.R2D_NO_ALPHA));
	/** The call windows lie below the title of the line window: their display has no title band. */
	private static final ResourceBundle.CallBundle CALL_BUNDLE = new ResourceBundle.CallBundle(
		new Resource("/images/CallBubble.png", R2d.R2D_NO_ALPHA), new Resource("/images/CallBubbleSelected.png", R2d.R2D_NO_ALPHA), new Resource(IMAGE_WHITE, R2d.R2D_NO_ALPHA));
	/**
	 * The "More" marks of n pages follow 2 + … + (n − 1) marks, so page p of n is at index n(n −
	 * 1)/2 − 1 + p − 1; for example, page 3 of 4 is at 5 + 2 = 7, SoftKeyMore4_3.png.
	 */
	private static final ResourceBundle.SoftKeyBundle SOFTKEY_BUNDLE = new ResourceBundle.SoftKeyBundle(
		new Resource("/images/SoftKey.png"), new Resource("/images/SoftKeyHighlight.png"), new Resource("/images/SoftKeyDown.png"), new Resource("/images/SoftKeyDisabled.png"),
		new BackgroundIF[] {
			new Resource("/images/SoftKeyMore2_1.png"),
			new Resource("/images/SoftKeyMore2_2.png"),
			new Resource("/images/SoftKeyMore3_1.png"),
			new Resource("/images/SoftKeyMore3_2.png"),
			new Resource("/images/SoftKeyMore3_3.png"),
			new Resource("/images/SoftKeyMore4_1.png"),
			new Resource("/images/SoftKeyMore4_2.png"),
			new Resource("/images/SoftKeyMore4_3.png"),
			new Resource("/images/SoftKeyMore4_4.png"),
			new Resource("/images/SoftKeyMore5_1.png"),
			new Resource("/images/SoftKeyMore5_2.png"),
			new Resource("/images/SoftKeyMore5_3.png"),
			new Resource("/images/SoftKeyMore5_4.png"),
			new Resource("/images/SoftKeyMore5_5.png"),
			new Resource("/images/SoftKeyMore6_1.png"),
			new Resource("/images/SoftKeyMore6_2.png"),
			new Resource("/images/SoftKeyMore6_3.png"),
			new Resource("/images/SoftKeyMore6_4.png"),
			new Resource("/images/SoftKeyMore6_5.png"),
			new Resource("/images/SoftKeyMore6_6.png"),
		});
	/**
	 * The tab and the button are loaded with R2D_NO_ALPHA like the other full backgrounds, while
	 * the icon uses the one-argument constructor.
	 */
	private static final ResourceBundle.TaskBundle TASK_BUNDLE = new ResourceBundle.TaskBundle(
		new Resource("/images/TaskTab.png", R2d.R2D_NO_ALPHA), new Resource("/images/TaskButton.png", R2d.R2D_NO_ALPHA), new Resource("/images/TaskIcon.png"));

	/**
	 * @param kind ResourceBundle.ModeBundle, CallBundle, SoftKeyBundle or TaskBundle
	 * @param id the bundle id (an application's, or a fixed id of the call screens)
	 * @return the bundle of that kind for the id; every id shares the set of this skin
	 */
	public static ResourceBundle getBundle(Class kind, int id) {
		// Class objects are compared by identity, so only these four exact classes match; id is
		// never read, so every id gets the same instance, and changing a public field of a bundle
		// changes it for all of them.
		if (kind == ResourceBundle.ModeBundle.class)
			return MODE_BUNDLE;
		if (kind == ResourceBundle.CallBundle.class)
			return CALL_BUNDLE;
		if (kind == ResourceBundle.SoftKeyBundle.class)
			return SOFTKEY_BUNDLE;
		if (kind == ResourceBundle.TaskBundle.class)
			return TASK_BUNDLE;
		// Any other class, null included, gives null; callers cast a result that is not null to
		// the kind they asked for.
		return null;
	}

	/** Where the call window of each line goes. */
	private static Rect[] lineLocations = makeLineLocations();

	/**
	 * @return the rectangle, on the screen, of the call window of each line (index 0 is line 1):
	 *         the part of the line window below its title
	 */
	public static Rect[] getLineLocations() {
		// Returns the array itself: changes to its rectangles are seen by every caller until
		// setCoordinate builds a new array.
		return lineLocations;
	}

	/** Works the line rectangles out again (after the layout of the lines changed). */
	public static void setCoordinate() {
		// SNOOPY_MODEL is final, so the number of lines stays the same; only a change in place to
		// RECT_LINE_WINDOW or RECT_MODE_TITLE_BAR gives different rectangles.
		lineLocations = makeLineLocations();
	}

	/**
	 * Runs first during the static initialization of lineLocations, which is declared below
	 * RECT_LINE_WINDOW and RECT_MODE_TITLE_BAR; moving that field above them would make this
	 * method read null rectangles.
	 */
	private static Rect[] makeLineLocations() {
		// 1112 gives 1 line, 2122 gives 2, 4142 gives 4, and 6162 (or any other value) falls
		// through to 16.
		int lines = SNOOPY_MODEL == MODEL_XX1X ? 1 : SNOOPY_MODEL == 2122 ? 2 : SNOOPY_MODEL == 4142 ? 4 : 16;
		// 25 + 2 = 27: the call windows start below the line window's title bar and a 2-row gap.
		int top = RECT_MODE_TITLE_BAR.getHeight() + 2;
		Rect[] r = new Rect[lines];
		// Every line gets an equal but separate rectangle; for 4142 that is four times (0, 49,
		// 396, 77), since 22 + 27 = 49 and 104 − 27 = 77.
		for (int i = 0; i < lines; i++)
			r[i] = new Rect(RECT_LINE_WINDOW.getX(), RECT_LINE_WINDOW.getY() + top, LINE_WIDTH, RECT_LINE_WINDOW.getHeight() - top);
		return r;
	}

	/** @return true when the locale writes right to left; this skin lays out left to right */
	public static boolean isUserInterfaceReversed() {
		// Fixed at false: layouts stay left to right, whatever the locale.
		return false;
	}

	/**
	 * @return the x that mirrors an item at x of the given width within a total width
	 */
	public static int mirrorX(int x, int width, int total, int margin) {
		// Example: mirrorX(374, 20, 396, 0) = 2. Applying it twice with the same width, total and
		// margin gives back the original x.
		return total - x - width + margin;
	}

	/** Traces a rectangle a screen lays out (for debugging a layout). */
	public static void showGraficPara(String what, Rect rect) {
		// The level check comes first, so the message string is only built when debug tracing is
		// on; Rect.toString gives, for example, "RECT_MODE_TITLE: (24,0,348,25)".
		if (cip.callui.TraceDefaults.checkLevel(cip.logger.Level.DEBUG))
			cip.callui.TraceDefaults.traceInterface.debug(Skin.class.getName(), "showGraficPara", what + ": " + rect);
	}

	/** The model from the model number setting; the 4-line model when it names none. */
	private static int chooseModel() {
		// Starting from "" keeps the indexOf tests below from ever meeting null.
		String model = "";
		// A RuntimeException thrown while reading the setting leaves model at "", which gives the
		// default model.
		try {
			Property p = SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
			// False for null and for any other kind of property, so model stays "".
			if (p instanceof StringProperty)
				model = ((StringProperty)p).getValue();
		} catch (RuntimeException e) {
			model = "";
		}
		// Covers a StringProperty whose value is null.
		if (model == null)
			model = "";
		// indexOf matches the digits anywhere in the value, and the tests run in this order, so a
		// value containing both "7811" and "7861" gives MODEL_XX1X.
		if (model.indexOf("7811") >= 0)
			return MODEL_XX1X;
		if (model.indexOf("7821") >= 0)
			return 2122;
		if (model.indexOf("7861") >= 0)
			return 6162;
		// An empty, missing or unmatched setting gives 4142, the 4-line model.
		return 4142;
	}

	/**
	 * A font of a UI component: the size and styles the locale skin gives it, else the defaults.
	 */
	private static Font createFont(String component, int size, String style) {
		// The defaults, used unless the locale skin names a font for this component.
		String[] styles = { style };
		try {
			// Without the locale skin property, the defaults stay.
			if (SystemManager.getPropertyManager().propertyExists(SkinProperty.PROPERTY_NAME)) {
				// A property of another type makes this cast throw ClassCastException, which the
				// catch below turns into the defaults.
				SkinProperty skin = (SkinProperty)SystemManager.getPropertyManager().getProperty(SkinProperty.PROPERTY_NAME);
				SkinProperty.FontReference ref = skin.getFontReference(component);
				// No font reference for the component means no item, and the defaults stay.
				SkinProperty.FontItem item = ref == null ? null : skin.getFont(Integer.valueOf(ref.fontIndex));
				if (item != null) {
					// Size and styles are taken together, only from a found item; if the item's
					// styles are null, Font's constructor falls back to "normal".
					size = item.getSize();
					styles = item.getStyles();
				}
			}
		} catch (RuntimeException e) {
			// the defaults stay
		}
		// Font passes the size as both dimensions to R2d.fontCreate, with the style flags from the
		// names.
		return new Font(component, size, styles);
	}

	private static Surface createDesktop() {
		// One surface the size of the display, shared by everything that shows the desktop.
		Surface s = new Surface(DISPLAY_WIDTH, DISPLAY_HEIGHT, 0);
		// The white fill comes first: done after the black band, it would paint over the band.
		s.fill(PaletteEntry.WHITE);
		// Rows 0 to 21, the height of RECT_TASK_BAR, turn black; rows 22 to 161 stay white.
		s.fill(PaletteEntry.BLACK, new Rect(0, 0, DISPLAY_WIDTH, 22), 0);
		return s;
	}
}
