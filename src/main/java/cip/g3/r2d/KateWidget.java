/*
 * Implements multi-tap character entry on top of a text widget. processKeyDown either hands a
 * character straight to the KateWidget2DisplayIF (numeric, telephone, decimal and most hex keys)
 * or cycles through the key's character list. While cycling, it draws the candidates in a popup
 * Kate window with the current one highlighted. A pending character is committed by processKey
 * when a different key arrives, when the bubble timer fires through the lazily created timer
 * proxy, or when cancel runs. The cycle state in currentCharPosition, lastKey and currentTimer is
 * shared by these paths and is reset together after each commit. The rest of the class fits the
 * widget's own text into its rectangle, truncating from the left or the right according to
 * text_display_flag.
 */
package cip.g3.r2d;

import cip.app.KeypadKey;
import cip.callui.TraceDefaults;
import cip.l10n.KateProperty;
import cip.logger.Level;
import cip.props.PropertyException;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringEnum;

/**
 * Text widget that shows a Kate window for multi-tap character selection.
 */
public class KateWidget
        extends TextWidget
        implements ITimerListener
{
    /**
     * Read once at construction. In a reversed layout every candidate list gets BYTE_ORDER
     * prepended, so cycling starts at index 1 instead of 0 and that marker is never selected. It
     * must be declared before currentCharPosition, whose initializer reads it; renderKateData asks
     * Skin directly instead of using this field.
     */
    private boolean reverseUI = Skin.isUserInterfaceReversed();

    /**
     * A proxy to a timer dispatcher used for running the timer.
     */
    private ITimerListener.Proxy timerProxy;

    /**
     * The current active timer.
     */
    private Timer currentTimer = Timer.NULL_TIMER;

    /**
     * Position of the current character
     */
    private int currentCharPosition = reverseUI ? 1: 0;

    /**
     * The last key that was processed
     */
    private KeypadKey lastKey;

    /**
     * The bubble timeout timer value.
     */
    private static final int bubbleTimer = 1000;

    /**
     * Kate window
     */
    private WidgetWindow kateWindow = Skin.WINDOW_KATE;
    /**
     * Input mode
     */
    private StringEnum inputMode;

    /**
     * Display that receives the entered characters
     */
    private KateWidget2DisplayIF kateDisplay;

    /**
     * Properties for Kate display
     */
    protected KateProperty kate;

    /**
     * Surface used by Kate display
     */
    private Surface kateSurface = kateWindow.getSurface();

    /**
     * Spacing added to each character's extent
     */
    private static final int extentSpacer = 5;

    /**
     * Font that is used to draw characters
     */
    private static Font kateFont = Skin.FONT_KATE;

    /**
     * Maximum char width
     */
    private static int maxCharWidth = kateFont.getMetric(3);

    /**
     * Maximum scale factor for the character width
     */
    private double MAX_SCALEFACTOR = 1.0;

    /**
     * Minimum scale factor for the character width
     */
    private double MIN_SCALEFACTOR = 0.80;

    /**
     * Spacing between words
     */
    public static final int KATE_WORD_SPACING = 5;

    /**
     * After the kate window disappear,
     * the TextWidget original content will be displayed on the screen again soon.
     * The keep rectangle make the TextWidget leave an space for the Kate window.
     */
    private Rect keep = null;

    /**
     * Byte order used for bidi labels
     */
    private static final char BYTE_ORDER = 0xfeff;

    /**
     * Appended by DealCharTooLong when showEllipsis is set and the text fits after left
     * truncation.
     */
    private static final String ELLIPSIS = "...";

    /**
     * Changed only through setTextWithEllipsis; false after construction.
     */
    private boolean showEllipsis;

    /**
     * Number of leading characters DealCharTooLong dropped on its last call; 0 whenever the text
     * fit, was cut from the right, or the flag matched neither mode.
     */
    public int overlen_pos = 0;

    /**
     * Value of text_display_flag that keeps the start of an overlong text and cuts its end.
     */
    public static int show_text_before_trun_pos = 1;

    /**
     * Value of text_display_flag that keeps the end of an overlong text and drops leading
     * characters; this is the default.
     */
    public static int show_text_after_trun_pos = 2;

    public int text_display_flag = show_text_after_trun_pos;

    /**
     * Flag value before the last setTextDisplayFlag call; setTextAndCalculateExtent recomputes the
     * extent while it differs from text_display_flag, even when the text is unchanged.
     */
    public int old_text_display_flag = text_display_flag;

    /**
     * Full rectangle given to the constructor or setRect. The widget's own text rect is this minus
     * 8 pixels on the right, while background rendering uses this full rect.
     */
    public Rect kateRect;

    /**
     * Constructs a Kate widget.
     *
     * @param kateDisplay the display reference
     * @param parent      the parent window
     * @param rectKate    the position of the kate rectangle
     * @param textString  the text string
     * @param hAlign      the horizontal text alignment
     * @param vAlign      the vertical text alignment
     * @param textColor   the text color entry
     * @param textFont    the text font
     * @param background  the background
     */
    public KateWidget(KateWidget2DisplayIF kateDisplay,
                      WidgetWindow parent,
                      Rect rectKate,
                      String textString,
                      int hAlign,
                      int vAlign,
                      PaletteEntry textColor,
                      Font textFont,
                      BackgroundIF background)
    {
        super(kateDisplay, parent, rectKate, textString, hAlign, vAlign, textColor, textFont);
        // kateRect is assigned before setRectNormal because that method builds the narrowed text
        // rect from it.
        kateRect = rectKate;
        setRectNormal();
        this.kateDisplay = kateDisplay;
        try
        {
            // Looks up the Kate character tables; if the property lookup throws, a default
            // KateProperty is used so later key handling still has tables to query.
            kate = (KateProperty) SystemManager.getPropertyManager().getProperty("device.localization.kate");
        }
        catch (PropertyException e)
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
            kate = new KateProperty();
        }
        // Captured once here; updateInputMode must be called to pick up a later change in the
        // display's mode.
        inputMode = kateDisplay.getInputMode();
        showEllipsis = false;
    }

    /**
     * Uses the full kate rect so that the kate can be drawn below the character.
     */
    private void setRectBelowChar()
    {
        super.setRect(kateRect);
    }

    private void setRectNormal()
    {
        // Narrows the full kate rect by 8 pixels on the right, the same amount
        // getActualTextWidthWithCursor subtracts; e.g. a 120-wide kateRect gives a 112-wide text
        // rect.
        super.setRect(new Rect(kateRect).deltaRight(-8));
    }

    /**
     * Callers set the full rectangle here; it is stored for setRectBelowChar and the narrowed
     * version is applied to the widget.
     */
    public void setRect(Rect rect)
    {
        kateRect = rect;
        setRectNormal();
    }

    /**
     * Renders the background with clipping.
     */
    protected void renderBackground()
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "renderBackground()",
                                               "##[UI window]##" +
                                                       "(this.background != null):" + ((this.background != null) ? "true" : "false") +
                                                       "(this.parent != null):" + ((this.parent != null) ? "true" : "false"));
        }

        // Nothing is drawn unless both a background and a parent exist. The three branches differ
        // only in the rectangle passed: the relative or full kate rect, a custom relative rect, or
        // the full kate rect without a relative location when relativeLocation is the origin.
        if ((background != null) && (parent != null))
        {
            if (!relativeLocation.equals(Point.ORIGIN))
            {
                if (customRelativeRect == null)
                {
                    background.render(backgroundRelative ? relativeRect : kateRect,
                                      parent.getSurface(),
                                      kateRect.getUpperLeft(),
                                      relativeLocation,
                                      r2dBatchFlag);
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                    {
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                           "renderBackground()",
                                                           "##[UI window]##not ORIGIN##customRelativeRect == null" +
                                                                   (backgroundRelative ?
                                                                           relativeRect.toString() : rect.toString()) +
                                                                   "##Surface:" + parent.getSurface().toString() +
                                                                   "##rect.getUpperLeft():" + rect.getUpperLeft().toString() +
                                                                   "##relativeLocation:" + relativeLocation.toString() +
                                                                   "##r2dBatchFlag:" + r2dBatchFlag);
                    }
                }
                else
                {
                    background.render(customRelativeRect,
                                      parent.getSurface(),
                                      kateRect.getUpperLeft(),
                                      relativeLocation,
                                      r2dBatchFlag);
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                    {
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                           "renderBackground()",
                                                           "##[UI window]##not ORIGIN##customRelativeRect != null" +
                                                                   (backgroundRelative ?
                                                                           relativeRect.toString() : rect.toString()) +
                                                                   "##Surface:" + parent.getSurface().toString() +
                                                                   "##rect.getUpperLeft():" + rect.getUpperLeft().toString() +
                                                                   "##relativeLocation:" + relativeLocation.toString() +
                                                                   "##r2dBatchFlag:" + r2dBatchFlag);
                    }
                }
            }
            else
            {
                background.render(
                        kateRect,
                        parent.getSurface(),
                        kateRect.getUpperLeft(),
                        r2dBatchFlag);
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                       "renderBackground()",
                                                       "##[UI window]##ORIGIN##" +
                                                               (backgroundRelative ?
                                                                       relativeRect.toString() : rect.toString()) +
                                                               "##Surface:" + parent.getSurface().toString() +
                                                               "##rect.getUpperLeft():" + rect.getUpperLeft().toString() +
                                                               "##relativeLocation:" + relativeLocation.toString() +
                                                               "##r2dBatchFlag:" + r2dBatchFlag);
                }
            }
        }
    }


    /**
     * Left empty; the code that cancels the timer already commits the character and resets the
     * cycle itself.
     */
    public void timerCanceled(Timer source)
    {
    }

    /**
     * Called when the timer fires
     */
    public void timerFired(Timer source)
    {
        //makes Kate window disappear
        kateWindow.hide();
        // Hides the popup first, then commits the highlighted character and resets the cycle, just
        // as a key change does.
        processKey();
    }


    /**
     * Called when user pressed kate key down
     */
    public void processKeyDown(KeypadKey key)
    {
        // temp receives the candidate list in the multi-tap branch. The mode checks below are
        // tried in order, and only the last branch uses the popup and the timer.
        String temp = new String();
        //In hex mode, keys without characters are ignored
        if (inputMode == KateProperty.KATE_HEX && (kate.getListFromKey(inputMode.getId(), key).length() == 0))
        {
            return;
        }
        else if ((inputMode == KateProperty.KATE_HEX) && (key.toString().charAt(0) != 50) // '2'
                                                      && (key.toString().charAt(0) != 51)) // '3'
        {
            // Any pending multi-tap character is committed before the direct character is added,
            // so entry order is kept. Hex keys '2' and '3' skip this branch, match none of the
            // following mode checks, and end in the multi-tap branch below.
            cancel();
            setRectNormal();
            kateDisplay.addCharacter(kate.getListFromKey(inputMode.getId(), key).charAt(0));
            return;
        }

        else if ((inputMode == KateProperty.KATE_NUMERIC) && ((key.toString().charAt(0) == 42) || (key.toString().charAt(0) == 35))) // '*' or '#'
        {
            return;
        }
        else if (inputMode == KateProperty.KATE_TELEPHONE || inputMode == KateProperty.KATE_NUMERIC)
        {
            // When the display is already full, the key is dropped: the popup is hidden and the
            // cycle reset without adding anything.
            if (kateDisplay.hasMaxChars())
            {
                kateWindow.hide();
                currentCharPosition = reverseUI ? 1 : 0;
                lastKey = null;
                return;
            }
            setRectNormal();
            // Telephone and numeric modes add the key's own label character, with no popup or
            // timer.
            kateDisplay.addCharacter(key.toString().charAt(0));
        }
        else if (inputMode == KateProperty.KATE_DECIMAL)
        {
            char charkey;
            // Decimal mode maps star to a decimal point and pound to the NUL character; other keys
            // use their label character.
            if (key.equals(KeypadKey.STAR))
            {
                charkey = '.';
            }
            else if (key.equals(KeypadKey.POUND))
            {
                charkey = 0;
            }
            else
            {
                charkey = key.toString().charAt(0);
            }

            if (kateDisplay.hasMaxChars())
            {
                kateWindow.hide();
                currentCharPosition = reverseUI ? 1 : 0;
                lastKey = null;
                return;
            }
            setRectNormal();
            kateDisplay.addCharacter(charkey);
        }
        else
        {
            // Keys with no characters in the current mode are ignored without touching the pending
            // character.
            if (kate.getListFromKey(inputMode.getId(), key).length() == 0)
            {
                return;
            }
            // On the first press of a cycle the key is recorded here, which makes the following
            // comparison false, so nothing is committed.
            if (lastKey == null)
            {
                lastKey = key;
            }
            if (lastKey.value != key.value)
            {
                // A different key commits the pending character first. processKey also resets
                // currentCharPosition, so the new key begins at its first candidate.
                processKey();
                lastKey = key;
            }

            // Checked after the commit above, so committing the previous character can itself fill
            // the display and cause this key to be dropped.
            if (kateDisplay.hasMaxChars())
            {
                kateWindow.hide();
                currentCharPosition = reverseUI ? 1 : 0;
                lastKey = null;
                return;
            }

//kate display
            if (reverseUI)
            {
                // Prepending BYTE_ORDER shifts every candidate one place right, which is why
                // reversed layouts cycle from index 1.
                temp = BYTE_ORDER + kate.getListFromKey(inputMode.getId(), key);
            }
            else
            {
                temp = kate.getListFromKey(inputMode.getId(), key);
            }

            // Setting the text and font of the text widget may trigger background and
            // text rendering. This will render the char widget. Faster to do it in the
            // setCurrentCharacter. To avoid 'erase and render' again, temporarily set
            // the rect to the kate window rect so that the rectangle drawn by r2d is
            // erased. Change rect back to the original text rect.
            setRectBelowChar();
            // Shows the candidate at the current position, then draws the popup with that same
            // index highlighted, before the position advances.
            kateDisplay.setCurrentCharacter(temp.charAt(currentCharPosition));
            renderKateData(temp);

            // Advances for the next press and wraps; e.g. with list "abc" successive presses
            // select a, b, c, a. In a reversed layout the list is BYTE_ORDER + "abc", so positions
            // run 1, 2, 3 and wrap back to 1.
            currentCharPosition++;
            if (currentCharPosition >= temp.length())
            {
                currentCharPosition = reverseUI ? 1 : 0;
            }

            // The first press of a cycle creates a timer with the bubbleTimer interval through the
            // proxy, which routes to timerFired. Later presses reset that interval instead, so
            // each press restarts the timeout. No timer is created when getTimerProxy returns
            // null.
            if (currentTimer == Timer.NULL_TIMER && getTimerProxy() != null)
            {
                currentTimer = new Timer(getTimerProxy(),
                                         bubbleTimer,
                                         1,
                                         "KateWidget.processKeyDown");
            }
            else
            {
                currentTimer.setInterval(bubbleTimer, 1);
            }
        }
    }

    //Scales the character width down until the string fits into the kate window
    private int adjustMaxCharWidth(String inputstr, double MaxScaleFactor)
    {
        double newcharwidth;
        // Lower bound: once the factor reaches MIN_SCALEFACTOR the width is scaled by it even if
        // the string still does not fit.
        if (MaxScaleFactor <= MIN_SCALEFACTOR)
        {
            newcharwidth = maxCharWidth * MaxScaleFactor;
            return (int) newcharwidth;
        }

        // Tests the whole string at the current factor and, if too wide, recurses with a factor
        // 0.01 smaller. E.g. with a maximum width of 20, ten characters and a limit of 180: 1.00
        // gives 200, 0.90 gives 180, which is not below the limit, and 0.89 gives 178, so 17 is
        // returned.
        if (((int) (inputstr.length() * maxCharWidth * MaxScaleFactor)) < Skin.MAX_KATE_WIDTH)
        {
            return (int) (maxCharWidth * MaxScaleFactor);
        }

        return adjustMaxCharWidth(inputstr, MaxScaleFactor - 0.01);

    }

    /**
     * Rectangle below which the popup is placed; null places it below the widget's own text bounds
     * instead.
     */
    public void setKeep(Rect keep)
    {
        this.keep = keep;
    }

    /**
     * Renders the kate data.
     */
    private void renderKateData(String inputstr)
    {
        int clrRectWidth = 0;

        // An empty candidate list draws nothing and leaves the popup as it was.
        if (inputstr.equals(""))
        {
            return;
        }
        // charwidth sets only the initial highlight width; each character later resets it to its
        // own measured width.
        int charwidth = adjustMaxCharWidth(inputstr, MAX_SCALEFACTOR);

        //Gets characters widths with spacing
        byte[] charWidths = this.getExtentEx(inputstr);
        // Total width of all characters, each padded by extentSpacer; e.g. three 10-pixel
        // characters give 45.
        for (int count = 0; count < charWidths.length; count++)
        {
            clrRectWidth += (int) charWidths[count] + extentSpacer;
        }

        //Adjusts
        Rect windowRect = new Rect(Skin.WINDOW_KATE.getParentRect());
        // Vertical placement is just below keep when it is set, otherwise below the text bounds
        // plus spacing; both add the mode window's top offset.
        if (keep != null)
        {
            windowRect.setY(keep.getHeight() + keep.getTop() +
                            Skin.RECT_MODE_WINDOW.getUpperLeft().getY());
        }
        else
        {
            windowRect.setY(relativeLocation.getY() +
                            rectTextBounds.getHeight() + extentSpacer +
                            Skin.RECT_MODE_WINDOW.getUpperLeft().getY() + rect.getTop());
        }
        // Adds 7 pixels of margin on each side, then centres horizontally in the mode window's
        // client area; for 45 pixels of characters the window is 59 wide at x = (clientWidth - 59)
        // / 2.
        windowRect.setWidth(clrRectWidth + ((extentSpacer + 2) << 1));
        windowRect.setX((Skin.WINDOW_MODE.getClientRect().getWidth() - windowRect.getWidth()) / 2);

        //Renders Kate Window
        kateWindow.setRect(windowRect);

        // A 24-pixel-high base strip at y 5 across the window; characters and their highlight sit
        // 7 pixels in, with the highlight deflated vertically by 2.
        Rect baseRect = new Rect(0, 5, windowRect.getWidth(), 24);
        Rect highlightRect = new Rect(baseRect, new Point(7, 0));
        highlightRect.deflateVertical(2);
        highlightRect.setWidth(charwidth);
        //Renders Base

        kateSurface.drawRect(kateWindow.getClientRect(), new Point(0, 0), PaletteEntry.WHITE, 0, 4);
        Rect clip = new Rect(baseRect);
        clip.inflate(1);
        // The rounded outline is drawn black, then drawn again in white two pixels inside, leaving
        // a black border. The rect is inflated back so the arrow uses the original size.
        kateSurface.drawRoundRectWithClip(baseRect, 14, 14, PaletteEntry.BLACK, 0, clip, 4);
        baseRect.deflate(2);
        kateSurface.drawRoundRectWithClip(baseRect, 14, 14, PaletteEntry.WHITE, 0, clip, 4);
        baseRect.inflate(2);

        int offset = 7;
        // The arrow is centred horizontally on the base and raised above its top edge.
        Point arrow = new Point(baseRect.getPosition(),
                                new Point(
                                        (baseRect.getWidth() - offset) >> 1,
                                        -offset + 2));
        Skin.RESOURCE_ICON_KATE_ARROW.render(kateSurface, arrow);

        //Renders Characters
        Rect textClip = new Rect(highlightRect);
        // Vertical offset that centres the font in the highlight, or 0 if the font is taller.
        int Y = (highlightRect.getHeight() < kateFont.getHeight())
                ? 0 : (highlightRect.getHeight() - kateFont.getHeight() - 1) / 2;
        for (int count = 0; count < inputstr.length(); count++)
        {
            int counter;
            int x = 0;
            // x is the sum of the padded widths of the characters before this one; the loop
            // restarts for each character.
            for (counter = 0; counter < count; counter++)
            {
                x += charWidths[counter] + extentSpacer;
            }
            Point startPos;
            if (Skin.isUserInterfaceReversed())
            {
                // Mirrors the position so the first character is drawn at the right end; with
                // three 10-pixel characters (total 45) the starting x values are 30, 15 and 0.
                startPos = new Point(Math.abs(x - clrRectWidth + charWidths[count] + extentSpacer), 0);
            }
            else
            {
                startPos = new Point(x, 0);
            }
            boolean spaceAtBeginning = false;
            // The highlight and the text clip both take this character's padded width.
            highlightRect.setWidth(charWidths[count] + extentSpacer);

            //Sets text position
            Point textPos = new Point(startPos.getX(), Y);
            textClip.setWidth(highlightRect.getWidth());
            String str;

            //Checks if we reached highlighted character
            if (currentCharPosition == count)
            {
                // Only the character at currentCharPosition, which processKeyDown has not yet
                // advanced, gets the black highlight box and the highlight text colour.
                kateSurface.drawRect(highlightRect, startPos, PaletteEntry.BLACK, 0, 4);
            }

            //Draws characters
            str = spaceAtBeginning ? " " : "";
            kateSurface.text(str + inputstr.charAt(count) + "", kateFont,
                             (count == currentCharPosition) ?
                                     Skin.COLOR_KATE_CHAR_HIGHLIGHT : Skin.COLOR_KATE_CHAR_NOHIGHLIGHT,
                             PaletteEntry.TRANSPARENT, textClip, textPos, 0);
        }

        //Makes kate window visible and on the top of the z order
        kateWindow.invalidate();
        kateWindow.show();
        kateWindow.setZOrder(true);
    }

    /**
     * Called when user pressed 'OK' button or timed out
     */
    private void processKey()
    {
        // Stops a running timer first so it cannot fire after this commit.
        if (currentTimer != Timer.NULL_TIMER)
        {
            currentTimer.cancel();
            currentTimer = Timer.NULL_TIMER;
        }

        setRectNormal();
        // Commits the character last shown by setCurrentCharacter, then resets the cycle so the
        // next press starts at the first candidate.
        kateDisplay.addCurrentCharacter();

        currentCharPosition = reverseUI ? 1 : 0;
        lastKey = null;
    }

    /**
     * Gets the Kate display's indicator timer listener proxy.
     *
     * @return The proxy
     */
    private ITimerListener.Proxy getTimerProxy()
    {
        // Created once, on first need, and only when the display has a queue manager; the
        // dispatcher routes timer callbacks to this widget. dispose clears it.
        if (timerProxy == null && display.getQueueManager() != null)
        {
            timerProxy = (ITimerListener.Proxy) (display.getQueueManager().createProxy(
                    new ITimerListener.Dispatcher(this), ITimerListener.FAMILY
            ));
        }
        return timerProxy;
    }

    /**
     * Called when key released
     */
    public void processKeyUp(KeypadKey key)
    {
    }

    /**
     * Cancels the Kate
     */
    public void cancel()
    {
        // A running timer means a character is still pending, so it is committed before the popup
        // is hidden; with no timer, nothing is added.
        if (currentTimer != Timer.NULL_TIMER)
        {
            currentTimer.cancel();
            currentTimer = Timer.NULL_TIMER;

            processKey();

        }
        kateWindow.hide();
    }

    /**
     * Called when input mode updates.
     */
    public void updateInputMode()
    {
        // Cancels first so a character pending from the old mode is committed before the new mode
        // is read.
        cancel();
        inputMode = kateDisplay.getInputMode();
    }

    /**
     * Hides this window.
     */
    public void hide()
    {
        // Hides the popup as well, since it is a separate window that would otherwise stay
        // visible.
        kateWindow.hide();
        super.hide();
    }

    /**
     * Disposes this window.
     */
    public void dispose()
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "dispose() ",
                                               "##[UI window]##begin##" +
                                                       ((getRect() != null) ? getRect().toString() : "rect is null") +
                                                       "##text:" + getText() +
                                                       "##Background's rect:" +
                                                       ((getBackground() != null) ? getBackground().getRect().toString() : "Background is null"));
        }

        // Hides the popup and stops the timer before the base widget is disposed.
        kateWindow.hide();
        if (currentTimer != Timer.NULL_TIMER)
        {
            currentTimer.cancel();
            currentTimer = Timer.NULL_TIMER;
        }
        super.dispose();
        // The proxy is removed from the queue manager only when both exist.
        if (display.getQueueManager() != null && timerProxy != null)
        {
            display.getQueueManager().removeProxy(timerProxy);
        }

        // Null the timer proxy so it will get reacquired if re-displayed.
        timerProxy = null;
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "dispose() ",
                                               "##[UI window]##end##" +
                                                       ((getRect() != null) ? getRect().toString() : "rect is null") +
                                                       "##text:" + getText() +
                                                       "##Background's rect:" +
                                                       ((getBackground() != null) ? getBackground().getRect().toString() : "Background is null"));
        }
    }

    public int getActualTextWidthWithCursor()
    {
        // Available text width, matching the 8 pixels setRectNormal trims from kateRect.
        return kateRect.getWidth() - 8;
    }

    public String DealCharTooLong()
    {
        String string = "";
        int x = 0;
        int i = 0;
        String resultString = "";
        String totalText = getText();
        // Per-character widths of the whole text, used to walk in from either end.
        byte[] textByte = this.getExtentEx(totalText);

        int actualWidthWithCursor = getActualTextWidthWithCursor();
        int totalWidth = this.getFont().getExtent(totalText).getX();
        // Text that fits is returned whole with overlen_pos 0. When the flag matches neither mode,
        // the result is the empty string.
        if (totalWidth > actualWidthWithCursor)
        {
            int temp = 0;
            int getValue = 0;

            int maxWidth = totalWidth % actualWidthWithCursor == 0 ? totalWidth / actualWidthWithCursor :
                           totalWidth / actualWidthWithCursor + 1;

            if (text_display_flag == show_text_after_trun_pos)//set show text after turn
            {
                temp = totalWidth;
                x = 0;

                // Drops characters from the left until the remaining width fits; e.g. a total of
                // 120, 100 available and 10-pixel characters drop two, leaving x = 2.
                while (temp > actualWidthWithCursor)
                {
                    temp -= textByte[x];
                    x++;
                }

                // The font's extent for the remainder can differ from the summed widths, so it is
                // measured again. One more character is dropped if it still overflows, but the
                // last character is kept.
                int subTotalTextWidth = this.getFont().getExtent(getText().substring(x)).getX();
                if (subTotalTextWidth > actualWidthWithCursor)
                {
                    x++;
                    if (x > getText().length() - 1)
                    {
                        x = getText().length() - 1;
                    }
                    resultString = getText().substring(x);
                }
                else if (showEllipsis)
                {
                    resultString = getText().substring(0, getText().length() - x - 3) + ELLIPSIS;
                }
                else
                {
                    resultString = getText().substring(x);
                }
                overlen_pos = x;
            }
            else if (text_display_flag == show_text_before_trun_pos)//set show text before turn
            {
                i = 0;
                getValue = 0;
                // Adds widths from the left until the sum exceeds the available width; x stops at
                // the first character that does not fit, so substring(0, x) keeps only fitting
                // characters. E.g. 100 available and 10-pixel characters stop at x = 10, keeping
                // ten.
                for (x = 0; x < textByte.length; x++)
                {
                    getValue += textByte[x];
                    if (getValue > actualWidthWithCursor)
                    {
                        break;
                    }
                }

                resultString = getText().substring(0, x);
                overlen_pos = 0;
            }
            else
            {
                overlen_pos = 0;
            }

        }
        else
        {
            resultString = getText();
            overlen_pos = 0;
        }

        return resultString;
    }

    private boolean needUpdateExtent()
    {
        // True after setTextDisplayFlag changed the flag.
        return (old_text_display_flag != text_display_flag);
    }

    /**
     * Sets the text of the widget and calculates the extent.
     * This method is protected to allow for widgets to override the behavior
     * of how the text gets set.  For example, the line breaks would be
     * calculated only on the visible text.
     *
     * @param text The text to set
     */
    protected void setTextAndCalculateExtent(String text)
    {
        // The extent is recomputed only when the text changes, the rect width is marked dirty, or
        // the display flag changed; a null text keeps the old text and extent.
        if ((text != null) && (!text.equals(this.text) || rectWidthDirty || needUpdateExtent()))
        {
            this.text = text;
            setExtent();
            rectWidthDirty = false;
        }

        // Bounds start at the rect's top-left and are then shifted inside it.
        int x = rect.getLeft();
        int y = rect.getTop();
        int width = extent.getX();
        int height = extent.getY();

        // Empty or null text uses the height of a single space so the bounds keep one line's
        // height.
        if ((text == null) || (text.equals(""))) // empty text takes the height of a blank
        {
            String empty = " ";
            Extent blankExtent = this.getFont().getExtent(empty);
            height = blankExtent.getY();
        }

        // Align horizontally within the text rectangle
        Size textRectangleSize = getSize();
        int textRectangleWidth = textRectangleSize.getX();
        int textRectangleHeight = textRectangleSize.getY();

        // Text wider than the rectangle is clipped to its width and stays at the left edge.
        if (width >= textRectangleWidth)
        {
            width = textRectangleWidth;
        }
        else
        {
            switch (textHorizontalAlign)
            {
            case 0:
                // Case 0 pushes the text to the right edge. Case 2 centres it, e.g. a 60-wide text
                // in a 100-wide rect moves 20 pixels right. Other values keep it at the left.
                x += (textRectangleWidth - width);
                break;
            case 2:
                x += (textRectangleWidth - width) >> 1;
                // If x == the left of the rectangle at this point,
                // it will get rendered as though it was not specified at all.
                // Make sure that we add at least 1 pixel.
                if (x == this.rect.getLeft())
                {
                    x++;
                }
                break;
            default:
                break;
            }
        }

        // Align vertically within the text rectangle
        if (height >= textRectangleHeight)
        {
            height = textRectangleHeight;
        }
        else
        {
            switch (textVerticalAlign)
            {
            case 1:
                // Case 1 puts the text at the bottom and case 2 centres it; taller text is clipped
                // to the rect height from the top.
                y += (textRectangleHeight - height);
                break;
            case 2:
                y += (textRectangleHeight - height) >> 1;
                break;
            default:
                break;
            }
        }
        // renderKateData also uses rectTextBounds to place the popup when no keep rect is set.
        rectTextBounds = new Rect(x, y, width, height);
    }

    public int getTextDisplayFlag()
    {
        return text_display_flag;
    }

    public void setTextDisplayFlag(int textDisplayFlag)
    {
        // Remembers the previous flag so the next setTextAndCalculateExtent call recomputes the
        // extent.
        old_text_display_flag = text_display_flag;
        text_display_flag = textDisplayFlag;

    }

    public void setTextWithEllipsis(boolean showEllipsis)
    {
        // Takes effect on the next DealCharTooLong call in the left-truncation mode.
        this.showEllipsis = showEllipsis;
    }
}
