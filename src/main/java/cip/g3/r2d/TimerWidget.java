/*
 * Shows either the time of day or an elapsed-time counter as widget text, refreshed by a
 * one-second Timer that show() creates through the display's queue manager and hide() cancels.
 * setSeed() records the start instant and the known elapsed time, then formatText() builds the
 * string and calls show(), so seeding also starts the ticking. Each timerFired() while visible
 * reformats the text. In clock mode it also publishes the text width to a property and swaps ':'
 * for '*' on alternate ticks. It then calls render(), which draws the two halves around a gap when
 * '*' is present. dispose() cancels the timer and releases its proxy.
 */
package cip.g3.r2d;

import static cip.callui.TraceDefaults.checkLevel;
import static cip.callui.TraceDefaults.traceInterface;

import cip.comp.Widget2DisplayIF;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * The TimerWidget is a TextWidget displaying either the current time of day
 * (TYPE_CLOCK) or a running call duration timer (TYPE_TIMER,
 * TYPE_CONDENSED_TIMER). The TimerWidget updates its text while visible on
 * the display, once per second. In clock mode the separator (:) between the
 * hours and minutes alternates with a '*' marker on every other tick,
 * simulating a digital clock.
 */
public final class TimerWidget extends TextWidget implements ITimerListener {

    public static final int TYPE_CLOCK = 0;

    public static final int TYPE_TIMER = 1;

    public static final int TYPE_CONDENSED_TIMER = 2;

    private static final int ONE_SECOND = 1000;

    /**
     * Character put in front of the formatted text in every layout except the reversed clock
     * layout.
     */
    private static final char BYTE_ORDER = 65279;

    /**
     * Reused on every formatting pass; in the timer modes it holds the elapsed milliseconds as its
     * time value rather than a real instant.
     */
    private final Date currentDate = new Date();

    private final int type;

    private String timeString = "";
    
    private String timeTail = "";

    /**
     * Routes timer callbacks through the queue manager; kept so that dispose() can remove it
     * again.
     */
    private ITimerListener.Proxy timerProxy;

    /**
     * NULL_TIMER means no timer exists yet, or it was released by dispose(); show() builds a real
     * one only in that state.
     */
    private Timer currentTimer = Timer.NULL_TIMER;

    /**
     * Wall-clock instant the count is measured from, so that now minus seed is the raw elapsed
     * time.
     */
    private long seed;

    /**
     * Last accepted elapsed time in milliseconds; checkDuration() judges each new reading against
     * it.
     */
    private long duration = 0;

    /**
     * With the upper limit this sets the window of readings that checkDuration() accepts, from
     * duration to duration + 3000 ms.
     */
    private static final int DURATION_OFFSET_LOWER_LIMIT = 1000;

    private static final int DURATION_OFFSET_UPPER_LIMIT = 2000;

    /**
     * Starts true, so the first tick keeps ':' and the second tick shows '*'.
     */
    private boolean clockTick = true;

	/**
	 * Property keys: TASKBAR_AMPMTYPE receives one of the codes below from render(), and
	 * TASKBAR_CLOCK_WIDTH receives the measured clock width from timerFired().
	 */
	public final static String TASKBAR_AMPMTYPE = "device.settings.config.taskbarampmtype";
	public final static int TASKBAR_AMPMTYPE_INITIAL = 0;
	public final static int TASKBAR_AMPMTYPE_AM = 1;
	public final static int TASKBAR_AMPMTYPE_PM = 2;
	public final static String TASKBAR_CLOCK_WIDTH = "device.setting.config.taskbarclockwidth";

    /**
     * Last published width; 0 makes the first clock tick publish.
     */
    private int clockWidth = 0;
    

    public TimerWidget(Widget2DisplayIF wdif, WidgetWindow pw,
                       Rect rect, long milliseconds, int margin, int textHeightScale,
                       PaletteEntry bkColor, Font font, int type)
    {
        super(wdif, pw, rect, "", margin, textHeightScale, bkColor, font);

        this.type = type;
        // setSeed() runs formatText(), which calls show(), so the timer is already created during
        // construction if a queue manager exists.
        setSeed(milliseconds);
		// Debug trace only; the branches differ just in how the background is described.
		if (checkLevel(Level.DEBUG))
		{
			if (getBackground() == null)
			{
				traceInterface.debug(getClass().getName(), "TimerWidget()", "##[UI window]##"
						+ (getRect() != null ? getRect().toString() : "rect is null")
						+ "##text:" + getText()
						+ " ##Background is null");

			}
			else if (getBackground().getClass() == Resource.class)
			{
				traceInterface.debug(getClass().getName(), "TimerWidget()", "##[UI window]##"
						+ (getRect() != null ? getRect().toString() : "rect is null")
						+ "##text:" + getText()
						+ "##Resource rect:" + getBackground().getRect().toString()
						+ "##Background's resourceName:" + ((Resource)getBackground()).getName());
			
			}
			else if (getBackground().getClass() == cip.g3.r2d.Surface.class)
			{
				traceInterface.debug(getClass().getName(), "TimerWidget()", "##[UI window]##"
						+ (getRect() != null ? getRect().toString() : "rect is null")
						+ "##text:" + getText()
						+ "##Surface rect:" + getBackground().getRect().toString());

			}
		}

    }

    /**
     * The local text is not set; instead it is driven by the seed set message.
     */
    public void setText(String text)
    {}

    public void setText(String text, BackgroundIF bkg, Point pt)
    {
        // The text argument is ignored; only the background and position are taken, and the text
        // stays under the control of formatText().
        setBackground(bkg);
        setRelativeLocation(pt);
    }

    public void setSeed(long msOffset, BackgroundIF bkg, Point pt)
    {
        setBackground(bkg);
        setRelativeLocation(pt);
        // Background and location are set first, so the redraw triggered through formatText() uses
        // them.
        setSeed(msOffset);
    }

    public void setSeed(long value)
    {
        // For value 65000 the duration becomes 65000 and the seed 65 s in the past, so the counter
        // continues from 65 s instead of starting at zero.
        this.seed = System.currentTimeMillis() - value;
        this.duration = value;
        formatText();
    }

    public void show()
    {
        super.show();

        // The timer is built only once; if there is no queue manager it stays NULL_TIMER, and a
        // later show() tries again.
        if (currentTimer.equals(Timer.NULL_TIMER) == true)
        {
            if (display.getQueueManager() != null)
            {
                timerProxy =
                        (ITimerListener.Proxy) (display.getQueueManager())
                                .createProxy(
                                        new ITimerListener.Dispatcher(this),
                                        ITimerListener.FAMILY);

                currentTimer =
                        new Timer(timerProxy, ONE_SECOND, "TimerWidget");

                currentTimer.disableCancelCallBack();
            }
        }
        else
        {
            // hide() cancels the timer; a stopped timer is given the one-second interval again
            // rather than rebuilt. No ticks came while hidden, so the hidden time is counted
            // here, or the next tick would take the gap for a clock change and drop it.
            if (currentTimer.getIsRunning() == false)
            {
                duration = Math.max(duration, System.currentTimeMillis() - seed);
                currentTimer.setInterval(ONE_SECOND);
            }
        }
    }

	public void hide()
	{
		hide(true);
	}

	public void hide(boolean invalidate)
	{
		if (checkLevel(Level.DEBUG))
		{
			traceInterface.debug(getClass().getName(), "###[UI window]###hide(xx)### ", 
				(getRect() != null ? getRect().toString() : 
					"rect is null ##render:" + invalidate
					+ " ##text:" + getText()));
		}
		// Cancelling stops the ticks; show() restarts the same timer with setInterval() rather
		// than creating a new one.
		currentTimer.cancel();
		super.hide(invalidate);
	}
    
    /**
     * Returns the elapsed milliseconds to display, guarding against wall-clock jumps by comparing
     * the raw reading with the expected duration + 1000.
     */
    private long checkDuration()
    {
        long miliDuration = System.currentTimeMillis() - this.seed;

        // Accepted window is duration to duration + 3000. With duration 5000, a reading of 6100 is
        // kept; a reading of 20000 after a clock change is rejected.
        if ((miliDuration < (duration + ONE_SECOND - DURATION_OFFSET_LOWER_LIMIT))
                || (miliDuration > (duration + ONE_SECOND + DURATION_OFFSET_UPPER_LIMIT)))
        {
            // On rejection the count just advances one second and the seed is moved so that the
            // next raw reading lines up again. In the example above the display shows 6000 and the
            // seed becomes now - 6000.
            this.duration += ONE_SECOND;
            this.seed = System.currentTimeMillis() - this.duration;
            miliDuration = duration;
        }
        else
        {
            // A plausible reading is taken as is, so small scheduling drift is absorbed instead of
            // accumulated.
            this.duration = miliDuration;
        }

        return miliDuration;
    }

    private void formatText()
    {

        switch (type)
        {
            case TYPE_CLOCK:
            {
                // Each pass reads the current time, so the clock shows the wall clock rather than
                // a counted value.
                currentDate.setTime(System.currentTimeMillis());
                                
                Calendar timeZone = Calendar.getInstance();
                timeZone.setTime(currentDate);
                // ensure that device time zone is used
                timeZone.setTimeZone(timeZone.getTimeZone());

                timeString = TimeFormat.formatDateTimeString(currentDate,false);

                // Only the last character is examined to detect an AM/PM marker left by the
                // formatter.
                timeTail = timeString.substring(timeString.length() - 1, timeString.length());

                // phrases 751/752 are the short PM/AM markers, 998/999 the PM/AM suffixes shown
                if (timeTail.equals(PhraseTags.getPhraseText(751)) ||
                		timeTail.equals("p")  || timeTail.equals("P"))
				{
                	// The marker character is dropped and replaced by the longer suffix phrase.
                	timeString = timeString.substring(0, timeString.length() - 1);
                	if (Skin.isUserInterfaceReversed())
                	{
            			int pos = timeString.indexOf(" ");
            			if (pos > 0)
            			{
            				String leftPart = timeString.substring(0, pos);
            				String rightPart = timeString.substring(pos + 1);
            				timeString = '\u202A' + 
            						rightPart + " " + PhraseTags.getPhraseText(998) + '\u202C'  +" " + leftPart;
            			}
            			else
            			{
            				timeString = timeString + " " + PhraseTags.getPhraseText(998);
            			}

                	}
                	else
                	{
                		timeString += " " + PhraseTags.getPhraseText(998);
                	}
				}
                else if (timeTail.equals(PhraseTags.getPhraseText(752)) ||
                		timeTail.equals("a")  || timeTail.equals("A"))
				{
                	timeString = timeString.substring(0, timeString.length() - 1);
                	if (Skin.isUserInterfaceReversed())
                	{
            			int pos = timeString.indexOf(" ");
            			if (pos > 0)
            			{
            				String leftPart = timeString.substring(0, pos);
            				String rightPart = timeString.substring(pos + 1);
            				timeString = '\u202A' + 
            						rightPart + " " + PhraseTags.getPhraseText(999) + '\u202C' + " " + leftPart; 
            			}
            			else
            			{
            				timeString = timeString + " " + PhraseTags.getPhraseText(999);
            			}
                	
                	}
                	else
                	{
                		timeString = timeString + " " + PhraseTags.getPhraseText(999);
                	}

				}
                else
                {
                	  if (Skin.isUserInterfaceReversed())
                	  {
              			int pos = timeString.indexOf(" ");
              			if (pos > 0)
              			{
              				String leftPart = timeString.substring(0, pos);
              				String rightPart = timeString.substring(pos + 1);
              				timeString = '\u202A' + rightPart + '\u202C' + " " + leftPart;
              			}  
                	  }
                }
                
                if (Skin.isUserInterfaceReversed())
                {
					super.setText('\u202A' + timeString + '\u202C');
                }
                else
                {
					super.setText(BYTE_ORDER + timeString);
                }

                // show() is called on every pass, so a stopped timer is restarted and a missing
                // one is created whenever the text is refreshed.
                show();
            }
                break;
            case TYPE_CONDENSED_TIMER:
                currentDate.setTime(checkDuration());
                // Condensed variant: the true flag selects the short timer format.
                super.setText(BYTE_ORDER + TimeFormat.formatTimerString(currentDate, true));
                show();
                break;
            // Covers TYPE_TIMER and any type value other than the two above.
            default:
                currentDate.setTime(checkDuration());
                super.setText(BYTE_ORDER + TimeFormat.formatTimerString(currentDate));
                show();
                break;
        }
    }

    public void timerCanceled(Timer timer)
    {
    }

    public void timerFired(Timer timer)
    {
        // Ticks that arrive while the widget is hidden change nothing.
        if (getVisible() == true)
        {
            formatText();

			if (type == TYPE_CLOCK)
			{

				// The width is measured on the freshly formatted text and written to the property
				// only when it differs, so most ticks commit nothing.
				if (clockWidth != getUnboundedExtentWidthforampm())
				{
					clockWidth = getUnboundedExtentWidthforampm();
					IntegerProperty clockWidthProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty(TASKBAR_CLOCK_WIDTH);
					clockWidthProperty.setValue(clockWidth);
					clockWidthProperty.commit();

				}

				// every other tick the separator is replaced by a '*' marker
				if (clockTick)
				{
					clockTick = false;
				}
				else
				{
					// formatText() has just rebuilt the text with ':', so the '*' lasts exactly
					// one tick and render() then takes its split path.
					int pos = text.indexOf(":");
					String newText = text.substring(0, pos) + "*" + text.substring(pos + 1, text.length());
					text = newText;

					clockTick = true;
				}
			}

            // Draws and invalidates immediately, because the text field was changed directly
            // rather than through a setter that redraws.
            this.render(true);
        }

    }

    public void dispose()
    {
		if (checkLevel(Level.DEBUG))
		{
			traceInterface.debug(getClass().getName(), "dispose() ",
					"##[UI window]##begin##" + (getRect() != null ? getRect().toString() : "rect is null")
					+ "##text:" + getText()
					+ "##(!currentTimer.equals(Timer.NULL_TIMER)):" + (!currentTimer.equals(Timer.NULL_TIMER) ? "true" : "false"));
		}
        // Only a created timer has a proxy to remove; afterwards the state returns to NULL_TIMER,
        // so a second dispose() skips this block.
        if (currentTimer.equals(Timer.NULL_TIMER) == false)
        {
            currentTimer.cancel();

            display.getQueueManager().removeProxy(timerProxy);
            timerProxy = null;
            currentTimer = Timer.NULL_TIMER;
        }
        super.dispose();

    }
    
    /**
     * Width of the text, padded so that the narrower of the AM/PM suffixes
     * takes as much room as the wider one.
     */
    public int getUnboundedExtentWidthforampm()
    {
    	// The text width is measured, then padded with the difference between the two suffix
    	// widths. With PM 30 px and AM 20 px wide, an AM text gets 10 px extra, so the reported
    	// width does not change between AM and PM.
    	String tempText = this.text;
    	int extraWidth = 0;
    	int ampmcode = TASKBAR_AMPMTYPE_INITIAL;
    	// indexOf > 0 means the suffix was found past the first character; a suffix at index 0 is
    	// not counted.
    	if (this.text.indexOf(PhraseTags.getPhraseText(998)) > 0)
    	{
    		ampmcode = TASKBAR_AMPMTYPE_PM;
    	}
    	else if (this.text.indexOf(PhraseTags.getPhraseText(999)) > 0)
    	{
    		ampmcode = TASKBAR_AMPMTYPE_AM;
    	}
    	
    	if (ampmcode != TASKBAR_AMPMTYPE_INITIAL)
    	{

 
        	int pmExtentWidth = font.getExtent(PhraseTags.getPhraseText(998)).getX();
        	int amExtentWidth = font.getExtent(PhraseTags.getPhraseText(999)).getX();
        	
        	// On equal widths the else branch adds amExtentWidth - pmExtentWidth, which is 0.
        	if (pmExtentWidth > amExtentWidth)
        	{
        		if (ampmcode == TASKBAR_AMPMTYPE_AM)
        		{
        			extraWidth = pmExtentWidth - amExtentWidth;
        		}
        	}
        	else
        	{
        		if (ampmcode == TASKBAR_AMPMTYPE_PM)
        		{
        			extraWidth = amExtentWidth - pmExtentWidth;
        		}
        	}
    	}

    	return font.getExtent(tempText).getX() + extraWidth;
    }

    public void render(boolean flush)
    {

        // Without a parent there is no surface to draw on or to invalidate.
        if (parent != null)
        {
            if (getVisible() == true)
            {
                renderBackground();

                if (text != null && !text.equals(""))
                {
		    	// Normal text containing ':' is drawn entirely by TextWidget.
		    	if (text.indexOf(":") > 0)
		    	{
		    		super.render(true);
		    		
		    		return;
		    	}

				boolean reversedUI = Skin.isUserInterfaceReversed();
            	
		    	// the separator was replaced by '*': draw both halves with the gap between them
		    	int pos = text.indexOf("*");
		    	String hourString = text.substring(0, pos);
		    	String minuteString = text.substring(pos + 1, text.length());
		    	int hourStart = 0;
		    	int minuteStart = 0;
		    	if (reversedUI)
		    	{
		    		int ampmType = TASKBAR_AMPMTYPE_INITIAL;
		    		// In a reversed layout the current AM/PM state is written to TASKBAR_AMPMTYPE,
		    		// committing only when it changed and a suffix was found.
		    		IntegerProperty ampmTypeProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty(TASKBAR_AMPMTYPE);
		    		int currentAmpmType = ampmTypeProperty.getValue();
		    		if (text.indexOf(PhraseTags.getPhraseText(998)) > 0)
		    		{
		    			ampmType = TASKBAR_AMPMTYPE_PM;
		    		}
		    		else if (text.indexOf(PhraseTags.getPhraseText(999)) > 0)
		    		{
		    			ampmType = TASKBAR_AMPMTYPE_AM;
		    		}
		    		if (ampmType != TASKBAR_AMPMTYPE_INITIAL && currentAmpmType != ampmType)
		    		{
		    			ampmTypeProperty.setValue(ampmType);
		    			ampmTypeProperty.commit();
		    		}

		    		minuteString = '\u202A' + minuteString + '\u202C';
					minuteStart = rectTextBounds.getRight() - (font.getExtent(minuteString).getX() - 1);
					hourStart = minuteStart - font.getExtent(hourString).getX() - font.getExtent(":").getX(); 
		    	}
		    	else
		    	{
					// Left-to-right: the hours start at the left edge and the minutes follow after
					// a gap as wide as ':', matching the position they have when ':' is drawn.
					hourStart = rectTextBounds.getX();
					minuteStart = rectTextBounds.getX() + font.getExtent(hourString).getX() + font.getExtent(":").getX(); 

		    	}
							
		    	// Each half gets its own rectangle as wide as its measured text and as tall as the
		    	// text bounds.
		    	Rect hoursRect = new Rect(
		    			hourStart,   
		    			rectTextBounds.getY(),
		    			font.getExtent(hourString).getX(),
		    			rectTextBounds.getHeight());
		    	Rect minutesRect = new Rect(
		    			minuteStart,
		    			rectTextBounds.getY(), 
		    			font.getExtent(minuteString).getX(),
		    			rectTextBounds.getHeight());

                // With no clip rectangle the plain text() call is used; otherwise both halves are
                // clipped to clipRect.
                if (clipRect == null)
                {
                	parent.getSurface().text(
                			hourString,
                			font, textColor, backgroundTextColor,
                			hoursRect, relativeLocation, r2dBatchFlag
                					+ textFlags);
                	parent.getSurface().text(
                			minuteString,
                			font, textColor, backgroundTextColor,
                			minutesRect, relativeLocation, r2dBatchFlag
                					+ textFlags);
                }
                else
                {
                	parent.getSurface().text(
                			hourString,
                			font, textColor, backgroundTextColor,
							hoursRect, relativeLocation, clipRect,
                			r2dBatchFlag + textFlags);
                		
                	parent.getSurface().text(
                				minuteString,
                				font, textColor, backgroundTextColor,
    							minutesRect, relativeLocation, clipRect,
                				r2dBatchFlag + textFlags);
    				}
                }
            }

            // Invalidation happens even when the widget is not visible, so a hidden widget's area
            // is still repainted.
            if (flush)
            {
                getParent().invalidate(rect, relativeLocation);
            }
        }
    }
}
