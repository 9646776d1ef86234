/*
 * Shows a popup toast in the shared Skin.WINDOW_TOAST window and dismisses it on a timer or on
 * user input. The constructor paints a white surface with a black border, builds one title text
 * widget, one title icon, three content text lines and three animated-icon slots, registers for
 * user-activity events and creates a timer whose events arrive through the message queue manager.
 * Callers set the title icon, title and content-icon flag first, because setContent and
 * setAniGraphic read them to pick a layout, and then call show, which arms or cancels the timer
 * from timeOut. hide resets the per-toast state for reuse, and dispose releases the widgets,
 * listener, proxy and timer.
 */
package cip.app;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;
import cip.g3.r2d.Surface;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.toast.Toast;
import cip.userio.KeyAction;

public class AppFrameToast {
    private MessageQueueManager queueManager;
    private ITimerListener.Proxy timerProxy;
    private Timer timer = null;
    /**
     * Timeout in seconds, read by show: above zero arms the timer, while 0 or -1 cancels it so the
     * toast stays up until input or hide.
     */
    private int timeOut = 0;
    /**
     * Toast kind checked by the activity listener: 6 is never closed by keys, 4 survives a press
     * of its own line key and 5 reacts only to hook release; hide resets it to 0.
     */
    public int type = 0;
    public boolean toastOn = false;
    private int toast_heigh = 0;
    private int toast_width = 0;
    private Surface toast_surface;
    private String[] content_str;
    /**
     * Line number compared with the key index of a line press while type is 4.
     */
    private int lineInstance = 0;
    private IUserActivityListener.Source source;

    private boolean hasContentIcon = false;
    private boolean hasTitleIcon = false;
    private int incomingCallNumber = 0;

    private TextWidget title = null;
    private AnimatedGraphicWidget titleIcon = null;
    private TextWidget[] content =
            new TextWidget[3];
    private AnimatedGraphicWidget[] ani_graphic =
            new AnimatedGraphicWidget[3];

    /**
     * Content line rects used when the title is empty, and the starting layout given to every
     * content widget in initialWidget.
     */
    private static final Rect CONTENT_RECT_1[] =
            {Skin.RECT_TOAST_WO_TITLE_ICON_LINE_1, Skin.RECT_TOAST_WO_TITLE_ICON_LINE_2, Skin.RECT_TOAST_WO_TITLE_ICON_LINE_3};
    /**
     * Content line rects used when a title is present and a content icon is flagged.
     */
    private static final Rect CONTENT_RECT_2[] =
            {Skin._RECT_TOAST_WO_TITLE_ICON_LINE_1, Skin._RECT_TOAST_WO_TITLE_ICON_LINE_2, Skin._RECT_TOAST_WO_TITLE_ICON_LINE_3};
    private static final Rect CONTENT_RECT_NO_TITLE_ICON[] =
            {Skin.RECT_TOAST_NO_TITLE_ICON_LINE_1, Skin.RECT_TOAST_NO_TITLE_ICON_LINE_2, Skin.RECT_TOAST_NO_TITLE_ICON_LINE_3};
    private static final Rect CONTENT_RECT_WO_CONTENT_ICON[] =
            {Skin.RECT_TOAST_WO_CONTENT_ICON_1, Skin.RECT_TOAST_WO_CONTENT_ICON_2, Skin.RECT_TOAST_WO_CONTENT_ICON_3};
    /**
     * Icon slot rects for setAniGraphic, ICON_RECT_1 when the title is empty and ICON_RECT_2 when
     * it is not.
     */
    private static final Rect ICON_RECT_1[] =
            {Skin.RECT_TOAST_WO_TITLE_ICON_1, Skin.RECT_TOAST_WO_TITLE_ICON_2, Skin.RECT_TOAST_WO_TITLE_ICON_3};
    private static final Rect ICON_RECT_2[] =
            {Skin._RECT_TOAST_WO_TITLE_ICON_1, Skin._RECT_TOAST_WO_TITLE_ICON_2, Skin._RECT_TOAST_WO_TITLE_ICON_3};
    private static final Rect ICON_RECT_NO_TITLE_ICON[] =
            {Skin.RECT_TOAST_NO_TITLE_ICON_1, Skin.RECT_TOAST_NO_TITLE_ICON_1, Skin.RECT_TOAST_NO_TITLE_ICON_1};

    /**
     * Title rect used when a title icon is set, starting further right to leave room for the icon;
     * TITLERECT2 is used without one.
     */
    private static final Rect TITLERECT1 =
            new Rect(17 + 15, 1, Skin.TOAST_WIDTH - 34, 24);

    private static final Rect TITLERECT2 =
            new Rect(5 + 6, 1, Skin.TOAST_WIDTH - 13, 24);
    private boolean reverseUI;

    /**
     * Mirrors a rect horizontally inside the toast's inner width (TOAST_WIDTH minus the 1-pixel
     * border on each side), keeping y, width and height unchanged.
     */
    protected Rect mirrorRect(Rect rect)    {
        int width = Skin.TOAST_WIDTH - 2;
        return new Rect(Skin.mirrorX(rect.getX(), rect.getWidth(), width, 0), rect.getY(),
                rect.getWidth(), rect.getHeight());
    }

    /**
     * Every layout rect goes through here so a right-to-left interface gets the mirrored position.
     */
    protected Rect verifyRect(Rect rect)    {
       return reverseUI ? mirrorRect(rect) : rect;
    }

    /**
     * In a reversed interface x becomes TOAST_WIDTH - x - 20; the title icon point x=11 becomes
     * TOAST_WIDTH - 31.
     */
    protected Point verifyPoint(Point pt) {
        return reverseUI ? new Point(Skin.TOAST_WIDTH-pt.getX() - 20, pt.getY()) : pt;
    }

    public AppFrameToast(Widget2DisplayIF prt, MessageQueueManager queueManager, WidgetWindow parent, String skinImageKey,
                         int message_type) {
        this.queueManager = queueManager;
        // reverseUI and toast_width must be set before initialWidget, which uses them for
        // mirroring and for the title width.
        reverseUI = Skin.isUserInterfaceReversed();
        toast_heigh = Skin.WINDOW_TOAST.getSurface().getHeight();
        toast_width = Skin.WINDOW_TOAST.getSurface().getWidth();
        toast_surface = Skin.WINDOW_TOAST.getSurface();
        initialWidget(prt);
        toast_surface.fill(PaletteEntry.WHITE);
        toast_surface.drawRect(new Rect(0, 0, toast_width, toast_heigh),
                new Point(0, 0),
                PaletteEntry.BLACK, 4, 0);

        // If the user-activity service cannot be reached the error is only traced at debug level;
        // source then stays null, which dispose checks for.
        try {
            source = (IUserActivityListener.Source) SystemManager.getService(IUserActivity.class)
                    .getInterface(IUserActivityListener.Source.class);
            source.addListener(theUserActivityListener, IUserActivityListener.class);
        } catch (Exception e) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
            }
        }

        ITimerListener timerListener = new ITimerListener() {
            public void timerFired(Timer timer) {
                // Only the timer this object currently holds may close the toast, so events from
                // any other timer are ignored.
                if (timer.equals(AppFrameToast.this.timer)) {
                    timer.cancel();
                    hide();
                }
            }

            public void timerCanceled(Timer timer) {
            }
        };

        // Timer events are delivered through a proxy from the message queue manager rather than by
        // a direct callback; dispose removes this proxy.
        timerProxy = (ITimerListener.Proxy) queueManager.createProxy(
                new ITimerListener.Dispatcher(timerListener), ITimerListener.FAMILY);
        timer = new Timer(timerProxy, "AppFrameToast.timer");
    }

    public void setTitle(String title_str) {
        title.setText(title_str);
        // The title rect depends on hasTitleIcon, so setTitleIcon has to come before this call for
        // the layout to match.
        title.setRect(verifyRect(hasTitleIcon ? TITLERECT1 : TITLERECT2));
    }

    public void setContent(String[] content_str) {
        setContent(content_str, false);
    }

    public void setContent(String[] content_str, boolean breEndLineInHorizontal) {
        this.content_str = content_str;
        Rect[] cont_rect;
        if (content_str != null) {
            // On this model the window height depends on the content: the full window for three
            // lines or a title, the smaller RECT_TOAST_WINDOW_1 otherwise, after which the border
            // is redrawn at the new height.
            if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
                if (this.content_str.length == 3 || !title.getText().trim().equals("")) {
                    Skin.WINDOW_TOAST.setRect(Skin.RECT_TOAST_WINDOW);
                }else {
                    Skin.WINDOW_TOAST.setRect(Skin.RECT_TOAST_WINDOW_1);
                }
                toast_heigh = Skin.WINDOW_TOAST.getClientRect().getHeight();
                toast_surface.drawRect(new Rect(0, 0, toast_width, toast_heigh),
                        new Point(0, 0),
                        PaletteEntry.BLACK, 4, 0);
            }
            // Clears the interior inset by one pixel so the border stays intact.
            toast_surface.fill(PaletteEntry.WHITE, new Rect(1, 1, toast_width - 2, toast_heigh - 2), 0);

            if (hasTitleIcon) {
                titleIcon.show();
                titleIcon.render();
            } else titleIcon.hide(false);

            // A non-blank title gets a separator at y=27, just below the 24-pixel title row that
            // starts at y=1, and pushes the content lines down.
            if (!title.getText().trim().equals("")) {
                toast_surface.drawLine(1, 27, toast_width - 1, 27, 1, PaletteEntry.BLACK, 0);
                title.render(false);
                cont_rect = hasContentIcon ? CONTENT_RECT_2 : CONTENT_RECT_WO_CONTENT_ICON;
            } else
                cont_rect = CONTENT_RECT_1;
            // Null or empty entries are skipped and not rendered, and entries past index 2 are
            // ignored because only three widgets exist.
            for (int i = 0; i < this.content_str.length; i++) {
                if (this.content_str[i] == null || this.content_str[i].equals(""))
                    continue;
                if (i < 3) {
                    content[i].setRect(verifyRect(cont_rect[i]));
                    content[i].setText(this.content_str[i]);
                    if (breEndLineInHorizontal && i < this.content_str.length - 1) {
                        content[i].rmTextFlags(R2d.getDefaultEllipsis());
                    } else
                        content[i].addTextFlags(R2d.getDefaultEllipsis());

                    content[i].render(false);
                }
            }
        }
    }

    public String getTitle() {
        return title.getText();
    }

    public String[] getContent() {
        return content_str;
    }

    public void setAniGraphic(AnimatedGraphic[] ag_array) {
        if (ag_array != null) {
            Rect[] icon_rect;
            if (!title.getText().trim().equals(""))
                icon_rect = ICON_RECT_2;
            else
                icon_rect = ICON_RECT_1;
            for (int i = 0; i < ag_array.length; i++) {
                if (ag_array[i] != null) {
                    // Each icon is placed at the upper-left corner of its slot rect (mirrored if
                    // needed), and null entries leave their slot untouched.
                    ani_graphic[i].setPoint(verifyRect(icon_rect[i]).getUpperLeft());
                    ani_graphic[i].setAG(ag_array[i]);
                    ani_graphic[i].show();
                    ani_graphic[i].render();
                }
            }
        }
    }

    public void setType(int tempVal) {
        type = tempVal;
    }

    public void setTimeOut(int timeout) {
        timeOut = timeout;
    }

    public void show() {
        Skin.WINDOW_TOAST.setZOrder(true);
        Skin.WINDOW_TOAST.show();

        if (timer != null && timeOut > 0) {
            // The interval is given in milliseconds, so timeOut=5 gives 5000.
            timer.setInterval(timeOut * 1000);
        } else if (timer != null && timer.getIsRunning() && timeOut == -1) {
            timer.cancel();
        } else if (timer != null && timeOut == 0) {
            timer.cancel();
        }
        toastOn = true;
    }

    /**
     * Clears flags, type, line and call number so the next toast starts from defaults; the widgets
     * themselves are kept for reuse.
     */
    public void hide() {
        if (timer != null && timer.getIsRunning()) {
            timer.cancel();
        }
        titleIcon.hide(false);
        for (int i = 0; i < ani_graphic.length; i++) {
            if (ani_graphic[i] != null) {
                ani_graphic[i].hide(false);
            }
        }
        Skin.WINDOW_TOAST.hide();
        toastOn = false;
        hasContentIcon = false;
        hasTitleIcon = false;
        type = 0;
        lineInstance = 0;
        incomingCallNumber = 0;
    }

    /**
     * After this the widget fields are null, so the object cannot be shown again.
     */
    void dispose() {
        toastOn = false;
        if (source != null) {
            source.removeListener(theUserActivityListener);
        }
        if (titleIcon != null) {
            titleIcon.dispose();
            titleIcon = null;
        }
        if (title != null) {
            title.dispose();
            title = null;
        }

        for (int i = 0; i < 3; i++) {
            if (content[i] != null) {
                content[i].dispose();
                content[i] = null;
            }
        }
        for (int i = 0; i < ani_graphic.length; i++) {
            ani_graphic[i].dispose();
            ani_graphic[i] = null;
        }
        queueManager.removeProxy(timerProxy);
        timerProxy = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initialWidget(Widget2DisplayIF prt) {
        BackgroundIF bkd = ((ResourceBundle.ModeBundle)Skin.getBundle(ResourceBundle.ModeBundle.class,
                6)).selected;
        // The title icon starts hidden at (11,1), mirrored for a reversed interface, with a copy
        // of the no-icon graphic.
        titleIcon = new AnimatedGraphicWidget(prt, Skin.WINDOW_TOAST,
                verifyPoint(new Point(5 + 6, 1)), Skin.AG_NOICON.copy(), bkd, 0);
        titleIcon.hide(false);
        // The title starts 21 pixels right of the icon's x, and its width is the inner toast width
        // minus the icon width.
        title = new TextWidget(prt,
                Skin.WINDOW_TOAST,
                new Rect(titleIcon.getRect().getX() + 20 + 1, titleIcon.getRect().getY(),
                        toast_width - 2 - titleIcon.getRect().getWidth(), 24),
                "", reverseUI ? 0 : 1, 2,
                Skin.COLOR_LINE_FOREGROUND, Skin.FONT_TEXT);

        title.addTextFlags(R2d.getDefaultEllipsis());

        Rect[] cont_rect = CONTENT_RECT_1;
        // Content widgets start in the CONTENT_RECT_1 layout; setContent moves them to the layout
        // it selects.
        for (int i = 0; i < 3; i++) {
            content[i] = new TextWidget(prt,
                    Skin.WINDOW_TOAST,
                    cont_rect[i],
                    "", reverseUI ? 0 : 1, 0,
                    Skin.COLOR_LINE_FOREGROUND, Skin.FONT_TEXT);
            content[i].addTextFlags(R2d.getDefaultEllipsis());
        }
        for (int i = 0; i < ani_graphic.length; i++) {
            // Icon slots start hidden with a placeholder graphic until setAniGraphic assigns a
            // real one.
            ani_graphic[i] = new AnimatedGraphicWidget(prt,
                    Skin.WINDOW_TOAST,
                    new Point(20, 17),
                    Skin.AG_OFFHOOK, bkd, 0);
            ani_graphic[i].hide(false);
        }
    }

    private IUserActivityListener theUserActivityListener = new IUserActivityListener() {
       public final void userActive(Integer iType, Integer iIn, KeyAction iDOWNorUP) {
            // Display activity never affects the toast.
            if (iType.intValue() == IUserActivityListener.ACTIVITY_TYPE_DISPLAY.intValue()) {
                return;
            }

            /* A DTMF key release ends a pending forward state */
            if ((Toast.isForwardLoop || Toast.isForwardExceed) &&
                    iType.intValue() == IUserActivityListener.ACTIVITY_TYPE_DTMF.intValue() &&
                    iDOWNorUP.equals(KeyAction.UP)) {
                Toast.isForwardLoop = false;
                Toast.isForwardExceed = false;
                return;
            }

            // A key press closes the shown toast unless the type exempts it: type 6 always stays,
            // type 4 stays when its own line key is pressed, and type 5 stays on hook press.
            if (iDOWNorUP == KeyAction.DOWN && toastOn) {
                if (type == 6)
                    return;

                // types 4 and 5 stay up on a press of their own line or hook key
                if (iType.intValue() == IUserActivityListener.ACTIVITY_TYPE_LINE.intValue() &&
                    lineInstance == iIn && type == 4);
                else if ((iType.intValue() == IUserActivityListener.ACTIVITY_TYPE_HOOK.intValue()) &&
                                 type == 5) {
                } else
                    hide();
          }else if (iDOWNorUP == KeyAction.UP && type == 5 && toastOn &&
                iType.intValue() == IUserActivityListener.ACTIVITY_TYPE_HOOK.intValue()) {
                hide();
            }
        }
    };

    public void setLineInstance(int instance) {
        lineInstance = instance;
    }

    public void setHasContentIcon(boolean contentIcon) {
        hasContentIcon = contentIcon;
    }

    public AnimatedGraphicWidget getTitleIcon() {
        return titleIcon;
    }

    /**
     * Passing null clears the title-icon flag and restores a copy of the no-icon graphic, which
     * changes the title rect and the title-icon display in setContent.
     */
    public void setTitleIcon(AnimatedGraphic ani) {
        if (ani != null) {
            hasTitleIcon = true;
            titleIcon.setAG(ani);
        } else {
            hasTitleIcon = false;
            titleIcon.setAG(Skin.AG_NOICON.copy());
        }
    }

    public void setIncomingCallNumber(int incomingCallNumber) {
        this.incomingCallNumber = incomingCallNumber;
    }

    public int getIncomingCallNumber() {
        return incomingCallNumber;
    }
}
