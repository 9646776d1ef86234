/*
 * Holds the data for one toast and turns raw text into the display lines. setContent(String) keeps
 * the raw text and wraps it to the toast width without a title icon. It stores at most three
 * lines, and any extra wrapped lines are folded into the third. Several getters fill in defaults
 * on first read and write them back: an empty title, a three-slot graphic array, and a default
 * time-out. getTimeOut() chooses its result by checking the stored raw text against two phrase
 * texts.
 */
package cip.toast;

import cip.app.IToast;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;

/**
 * This class occurs un-model layer, which means toast is not a model.
 * Can regard toast as a data object.
 * And this class is responsible for to store toast's information.
 */
public class Toast implements IToast {

    /**
     * Toast Type
     */
    public static final int SINGLE_INCOMING_CALL_TOAST = 1;
    public static final int MORE_INCOMING_CALL_TOAST = 2;  // Multi Incoming call
    public static final int MNCBT_TOAST = 4;
    public static final int PARK_AT_TOAST = 5;             // Park at

    /**
     * Toast Exclusive Type
     */
    public static final int EXCLUSIVE_TOAST = 6;

    /**
     * Default Toast Type
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * getTitle() turns null into "" and keeps that value.
     */
    private String title;

    private AnimatedGraphic titleIcon = null;

    private String rawContent;

    /**
     * Either the caller's array as given, or the array built by setContent(String).
     */
    private String[] content;

    private int type = DEFAULT_TYPE;

    private AnimatedGraphic[] ani_graphic;

    /**
     * Zero until set; getTimeOut() may replace it with DEFAULT_TIMEOUT.
     */
    private int timeOut;
    private static final int DEFAULT_TIMEOUT = 5;

    private int lineInstance;

    private boolean hasContentIcon = false;

    /**
     * Set true by setContent(String) when wrapping yields at least one line; cleared by
     * setContent(String[]).
     */
    private boolean isParsedText = false;

    private int incomingCallNumber = 0;

    /**
     * Static, so one value is shared by every Toast instance.
     */
    public static boolean isForwardLoop = false;

    public static boolean isForwardExceed = false;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves rawContent as it was, so getTimeOut() still tests the earlier raw text.
     */
    public void setContent(String content[]) {
        this.content = content;
        this.isParsedText = false;
    }

    public void setContent(String rawContent) {
        // Stored before parsing, even when null or empty; content then becomes three empty
        // strings.
        this.rawContent = rawContent;

        String[] contentText = { "", "", "" };

        // parse text
        if (rawContent != null && !rawContent.equals("")) {
            String parsedText[] = Skin.FONT_TEXT.textParse(rawContent, Skin.TOAST_TEXT_WO_TITLE_ICON_WIDTH);
            // A null or empty parse result keeps the three empty strings. With one to three lines
            // the parsed array itself is stored, so content can then hold fewer than three
            // entries.
            if (parsedText != null && parsedText.length > 0) {
                this.isParsedText = true;
                // only support 3 lines,
                // if more than 3, join line[2] .. line[n-1] into line[2]
                if (parsedText.length > 3) {
                    // For example, wrapped lines a, b, c, d, e become [a, b, "c d e"].
                    StringBuffer tailLine = new StringBuffer("");
                    contentText[0] = parsedText[0];
                    contentText[1] = parsedText[1];
                    for (int i = 2; i < parsedText.length; i++) {
                        tailLine.append(parsedText[i]);

                        // A space goes only between joined pieces, so the last line gets no
                        // trailing space.
                        if (i < parsedText.length - 1)
                            tailLine.append(" ");
                    }
                    contentText[2] = tailLine.toString();
                }
                else
                    contentText = parsedText;
            }
        }
        // content is never null after this method.
        this.content = contentText;
    }

    public void setAnimatedGraphic(AnimatedGraphic[] ani_graphic) {
        this.ani_graphic = ani_graphic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        if (title == null)
            title = "";
        return title;
    }

    public String[] getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public AnimatedGraphic[] getAnimatedGraphic() {
        // Lazily created with three null slots and kept, so later calls return the same array.
        if (ani_graphic == null)
            ani_graphic = new AnimatedGraphic[3];
        return ani_graphic;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        boolean isOnHoldToast = false;

        // content starting with phrase 1380 or 133
        if ((rawContent != null)
            && (rawContent.startsWith(PhraseTags.getPhraseText(1380))
            || rawContent.startsWith(PhraseTags.getPhraseText(133))))
            isOnHoldToast = true;

        // such toasts keep their own time-out, others fall back to the default
        if (isOnHoldToast == false) {
            // An unset (0) or negative value becomes 5 and is stored. Toasts whose raw text starts
            // with either phrase return their own value unchanged, even 0.
            if (timeOut <= 0)
                timeOut = DEFAULT_TIMEOUT;
        }
        return timeOut;
    }

    public int getLineInstance() {
        return lineInstance;
    }

    public void setLineInstance(int lineInstance) {
        this.lineInstance = lineInstance;
    }

    public boolean isHasContentIcon() {
        return hasContentIcon;
    }

    public void setHasContentIcon(boolean hasContentIcon) {
        this.hasContentIcon = hasContentIcon;
    }

    public String getRawContent() {
        return rawContent;
    }

    /**
     * Does not re-wrap content; it affects only getRawContent() and getTimeOut().
     */
    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }

    public AnimatedGraphic getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(AnimatedGraphic titleIcon) {
        this.titleIcon = titleIcon;
    }
    public boolean isParsedText() {
        return isParsedText;
    }

    public void setIncomingCallNumber(int incomingCallNumber) {
        this.incomingCallNumber = incomingCallNumber;
    }

    public int getIncomingCallNumber() {
        return this.incomingCallNumber;
    }
}
