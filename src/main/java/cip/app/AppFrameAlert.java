/*
 * Shows an alert window with a black title band and up to three lines of text, all drawn on the
 * surface of Skin.WINDOW_EW_VISUAL_ALERT. The constructor builds the text widgets, paints the
 * background and wires a Timer to a listener through a proxy from the MessageQueueManager. Callers
 * fill the lines with setContent, draw them with showAlert and make the window visible with show,
 * which arms the timer when timeOut is positive. When that timer fires, hide takes the window down
 * and clears alertOn. dispose releases the widgets, the proxy and the timer, and the object must
 * not be used after that.
 */
package cip.app;

import cip.comp.Widget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.Surface;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.Timer;

public class AppFrameAlert
{
    private MessageQueueManager queueManager;
    /**
     * Used by show, which multiplies it by 1000: zero or less leaves the timer unarmed, and -1
     * also cancels a running timer.
     */
    private int timeOut = 0;
    private ITimerListener.Proxy timerProxy;
    private Timer timer = null;
    /**
     * A value of 1 selects EW_ALERT_RECT in setContent, and any other value selects
     * DEFAULT_ALERT_RECT.
     */
    public int type = 0;
    public boolean alertOn = false;
    private String[] contentStr;
    
    private TextWidget title = null;
    /**
     * Holds exactly three lines, matching the three rects, so setContent must receive at most
     * three strings.
     */
    private TextWidget[] content = new TextWidget[3];
    
    private Surface alertSurface;
    
    private static final Rect[] EW_ALERT_RECT =
    {
        Skin.RECT_ALERT_EW_LINE1,
        Skin.RECT_ALERT_EW_LINE2,
        Skin.RECT_ALERT_EW_LINE3
    };
    private static final Rect[] DEFAULT_ALERT_RECT = EW_ALERT_RECT;
    
    private boolean reverseUI = false;
    
    public AppFrameAlert(Widget2DisplayIF wdif, MessageQueueManager queueManager, WidgetWindow parent, String title, int timeOut)
    {
        this.queueManager = queueManager;
        this.timeOut = timeOut;
        alertSurface = Skin.WINDOW_EW_VISUAL_ALERT.getSurface();
        // This is read before initialWidget because it decides both the alignment passed to the
        // content widgets and whether rects are mirrored.
        reverseUI = Skin.isUserInterfaceReversed();
        // This must run before setTitle, which writes to the title widget created here.
        initialWidget(wdif);
        setTitle(title);
        alertSurface.fill(PaletteEntry.WHITE);
        // The 25-pixel black band across the full display width sits behind the white title text.
        alertSurface.fill(PaletteEntry.BLACK, new Rect(0, 0, Skin.DISPLAY_WIDTH, 25), 0);
        
        ITimerListener listener = new ITimerListener()
        {
            public void timerFired(Timer t)
            {
                // Only this alert's own timer hides it, and the timer is cancelled first so it
                // does not fire again.
                if (t.equals(timer))
                {
                    t.cancel();
                    hide();
                }
            }
            
            public void timerCanceled(Timer t)
            {
            }
        };
        // Timer events reach the listener through a Dispatcher wrapped in a proxy from the queue
        // manager, and dispose removes this proxy.
        timerProxy = (ITimerListener.Proxy)queueManager.createProxy(new ITimerListener.Dispatcher(listener), ITimerListener.FAMILY);
        timer = new Timer(timerProxy, "AppFrameToast.timer");
    }
    
    /*
     * mirror left Rect as right rect
     */
    protected Rect mirrorRect(Rect rect)
    {
        int displayWidth = Skin.DISPLAY_WIDTH;
        // Only x changes, taken from Skin.mirrorX for the rect's x and width across the display
        // width, while y, width and height are kept.
        int right = Skin.mirrorX(rect.getX(), rect.getWidth(), displayWidth, 0);
        
        return new Rect(right, rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    /*
     * check if the UI window is reversed. If reversed, calculate the new
     * rect. If not, return the original rect.
     */
    protected Rect verifyRect(Rect rect)
    {
        return (reverseUI ? (mirrorRect(rect)) : rect);
    }
    
    public void setTitle(String title)
    {
        this.title.setText(title);
    }
    
    public void setContent(String[] contentStr)
    {
        // The caller's array itself is kept, so getContent returns that same array.
        this.contentStr = contentStr;
        
        if (this.contentStr != null)
        {
        	Rect[] rect = (type == 1) ? AppFrameAlert.EW_ALERT_RECT : AppFrameAlert.DEFAULT_ALERT_RECT;
            Rect r = null;
            
            // Lines are positioned and filled in order. A null array leaves earlier widget text in
            // place.
            for (int i = 0; i < this.contentStr.length; i++)
            {
                r = verifyRect(rect[i]);
                content[i].setRect(r);
                content[i].setText(this.contentStr[i]);
            }
        }
    }
    
    public void showAlert()
    {
        // The whole background is repainted first so the previous text is covered before the title
        // and lines are drawn again.
        alertSurface.fill(PaletteEntry.WHITE);
        alertSurface.fill(PaletteEntry.BLACK, new Rect(0, 0, Skin.DISPLAY_WIDTH, 25), 0);
        title.render(false);
        
        // setContent must have been called with a non-null array first, and only as many lines as
        // that array holds are drawn.
        for (int i = 0; i < this.contentStr.length; i++)
        {
            content[i].render(false);
        }
    }
    
    public String getTitle()
    {
        return title.getText();
    }
    
    public String[] getContent()
    {
    	return contentStr;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    public void setTimeOut(int timeOut)
    {
        this.timeOut = timeOut;
    }
    
    public void setIcon()
    {
    }
    
    public void show()
    {
    	Skin.WINDOW_EW_VISUAL_ALERT.setZOrder(true);
        Skin.WINDOW_EW_VISUAL_ALERT.show();
        // A positive timeOut sets an interval of timeOut * 1000, so 5 gives 5000.
        if (timer != null && timeOut > 0)
        {
            timer.setInterval(timeOut * 1000);
        }
        else if (timer != null && timer.getIsRunning() && timeOut == -1)
        {
            // -1 keeps the alert shown until hidden explicitly
            timer.cancel();
        }
        alertOn = true;
        
    }
    
    public void hide()
    {
        // Cancelling first stops a pending timeout from calling hide again later.
        if (timer != null && timer.getIsRunning())
        {
            timer.cancel();
        }
        Skin.WINDOW_EW_VISUAL_ALERT.hide();
        alertOn = false;
    }
    
    void dispose()
    {
        // Each field is nulled after disposal, so a second dispose skips the widgets already
        // released.
        if (title != null)
        {
            title.dispose();
            title = null;
        }
        
        for (int i = 0; i < 3; i++)
        {
            if (content[i] != null)
            {
                content[i].dispose();
                content[i] = null;
            }
        }
        
        queueManager.removeProxy(timerProxy);
        timerProxy = null;
        if(timer!=null)
        {
	        timer.cancel();
	        timer = null;
        }
    }
    
    private void initialWidget(Widget2DisplayIF wdif)
    {
        title = new TextWidget(wdif, Skin.WINDOW_EW_VISUAL_ALERT, Skin.RECT_MODE_TITLE,
                "", 2, 2, PaletteEntry.WHITE, Skin.FONT_TITLE);
        title.addTextFlags(R2d.getDefaultEllipsis());
        Rect[] rect = AppFrameAlert.DEFAULT_ALERT_RECT;
        
        for (int i = 0; i < 3; i++)
        {
            // Content widgets start at the default rects with empty text, and setContent moves
            // them later. The alignment argument is 1 normally and 0 when the UI is reversed.
            content[i] = new TextWidget(wdif, Skin.WINDOW_EW_VISUAL_ALERT, rect[i], "", !reverseUI ? 1
                    : 0, 2, Skin.COLOR_LINE_FOREGROUND, Skin.FONT_TEXT);
        }
    }
}
