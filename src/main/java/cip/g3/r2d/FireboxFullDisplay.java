/*
 * Builds and drives a full-screen display made of widgets in one window, for subclasses that
 * supply drawContent. initialize creates the title, loader icon, state icon, main icon, throbber,
 * prompt lines and optional touch widget, mirroring x positions when reverseUI is set, and dispose
 * tears them down again. draw runs a fixed sequence: animated prompt, title, icons, prompt, then
 * either the list elements or drawContent. The list callbacks clear the area below the list and
 * manage a scroll bar that is created on first use. Opening and closing can fade the window's
 * alpha through a Timer whose callbacks reach timerFired via a proxy on the component's queue
 * manager.
 */
package cip.g3.r2d;

import cip.app.AppFrame;
import cip.app.Feature;
import cip.callui.market.OverviewModel;
import cip.callui.model.CallEndedFullDisplay;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.FullDisplay;
import cip.comp.IconManagerIF;
import cip.comp.ListWidget;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.Condition;

public abstract class FireboxFullDisplay extends FullDisplay

    implements ITimerListener, TouchWidget2DisplayIF

	{
	/**
	 * Total fade duration, split into FADE_ALPHA_STEPS equal steps by the two derived constants
	 * below.
	 */
	private static final int FADE_ALPHA_TIME        = 150;
	private static final int FADE_ALPHA_STEPS       =   3; // when fading in, alpha changes 3 times from invisible to opaque
	private static final int MAX_ALPHA_VALUE        = 255;
	/**
	 * Integer division gives 255 / 3 = 85, so a fade in goes 85, 170, 255 and reaches full opacity
	 * exactly on the third step.
	 */
	private static final int FADE_ALPHA_STEP_SIZE   = MAX_ALPHA_VALUE / FADE_ALPHA_STEPS;
	/**
	 * 150 / 3 = 50, the period handed to every fade Timer.
	 */
	private static final int FADE_ALPHA_INTERVAL    = FADE_ALPHA_TIME / FADE_ALPHA_STEPS;

	/**
	 * Looked up once per instance from the system service registry; getIcon resolves icon keys
	 * through it, including during the boolean constructor.
	 */
	private final IconManagerIF iconManager =
			(IconManagerIF) SystemManager.getService(IconManagerIF.class).getInterface(IconManagerIF.class);

	/**
	 * Set in initialize; backgrounds are rendered straight into this surface before the affected
	 * region is invalidated.
	 */
	protected Surface windowSurface;

	/**
	 * The mode bundle's view background, used to repaint the whole window, the area below a list
	 * and the bottom strip.
	 */
	protected BackgroundIF backGroundResource;
	/**
	 * The mode bundle's display background, placed behind the icons and all prompt text widgets.
	 */
	protected BackgroundIF fullDisplayResource;

	/**
	 * Created lazily by listDrawScrollBar or listDrawComplete the first time a list is drawn, then
	 * rebound to the current list with setListWidget.
	 */
	private ScrollBarWidget scrollBar;

	protected TextWidget titleWidget;

	protected TextWidget promptWidget;
	protected TextWidget promptWidgetSecondLine;
	/**
	 * Text drawn beside the throbber; it is filled and shown only while promptWithAniIconStr is
	 * non-empty.
	 */
	protected TextWidget promptWithAniIconWidget;

	/**
	 * promptStr feeds the one- or two-line prompt; a non-empty promptWithAniIconStr takes
	 * precedence, so drawPrompt draws nothing and draw stops before the list or content.
	 */
	protected String     promptStr = "";
	protected String     promptWithAniIconStr = "";

	/**
	 * When true, draw returns right after the prompt, so neither the list nor drawContent is
	 * drawn.
	 */
	protected boolean withErrorText = false;

	protected GraphicWidget iconWidget;
	/**
	 * Declared as Widget because setState swaps it between a GraphicWidget and an
	 * AnimatedGraphicWidget, depending on the kind of icon resource.
	 */
	private Widget stateIconWidget;

	/**
	 * Main icon graphic; the boolean constructor may set it from the feature state, and otherwise
	 * initialize takes the mode bundle's icon.
	 */
	protected BackgroundIF iconResource = null;

	protected TouchWidget touchWidget;

	/**
	 * Tell timerFired which way to step alpha; when both are false no fade is running.
	 */
	private boolean fadeIn;
	private boolean fadeOut;

	/**
	 * Proxy and timer of the current fade; both are replaced on every fade start and cleared when
	 * a fade finishes.
	 */
	private ITimerListener.Proxy timerProxy;
	private Timer    fadeTimer = null;

	/**
	 * Current window alpha during a fade, kept within 0 to MAX_ALPHA_VALUE.
	 */
	private int alphaValue;

	/**
	 * A new Rect built from the skin's icon rectangle, giving iconWidget's position before
	 * mirroring.
	 */
	protected Rect iconRect = new Rect(Skin.RECT_MODE_ICON);
	/**
	 * Full-width strip of height 2 that starts one pixel above the client bottom; with a client
	 * height of 120 it spans y 119 to 120 and is repainted after lists and scroll bars.
	 */
	private Rect windowBottomPixelRect = null;

	//Variables to mirror the UI-----------------------------------------------------
	protected boolean reverseUI = false;

	/**
	 * The loader icon starts visible only in CallEndedFullDisplay and gets its animation from
	 * setHeader(String, AnimatedGraphic); promptIconWidget is the throbber used by
	 * drawPromptWithAniIcon.
	 */
	protected AnimatedGraphicWidget loaderIconWidget;
	protected AnimatedGraphicWidget promptIconWidget;

	//-------------------------------------------------------------------------------


	//mirror a given rectangle-------------------------------------------------------
	protected Rect mirrorRect(Rect rect)
		{
		// Mirrors across the title bar width using Skin.mirrorX; only x changes, while y, width
		// and height are kept.
		int titleBarWidth = Skin.RECT_MODE_TITLE_BAR.getWidth();

		int x = Skin.mirrorX(rect.getX(),rect.getWidth(),titleBarWidth,0);

		return new Rect(x,rect.getY(),rect.getWidth(),rect.getHeight());
		}
	//-------------------------------------------------------------------------------


	//Return the regular rectangle or the mirrored according to the mirror property--
	protected Rect verifyRect(Rect rect)
		{
		// reverseUI is set from Skin.isUserInterfaceReversed by three of the constructors; when it
		// is false the same Rect object is returned, so changing the result also changes the
		// argument.
		return (reverseUI?(mirrorRect(rect)):(rect));
		}
	//-------------------------------------------------------------------------------


//-----------------------------------------------------------mirroring utilities End--

	//-------------------------------Warning!!!----------------------------------------
	//-------------------------------READ THIS!!---------------------------------------
	//								------------------------------------
	//This method mirrors all the x coordinates so they appear in right to left order
	//ONLY given that, in the contructors of all the widgets they feed into,
	//the alignment parameter is set to right aligned
	protected Point mirrorRect(Point rect,int width)
		{
		int titleBarWidth = Skin.RECT_MODE_TITLE_BAR.getWidth();
		// A Point carries no size, so the caller passes the width of the item placed there, which
		// mirrorX needs to find the mirrored left edge.
		int x = Skin.mirrorX(rect.getX(),width,titleBarWidth,0);

		return new Point(x,rect.getY());
		}

	protected Point verifyRect(Point rect,int width)
		{
		return (reverseUI?(mirrorRect(rect,width)):(rect));
		}
//-----------------------------------------------------------mirroring utilities End--

	public FireboxFullDisplay(DrawFactoryIF dfif, Feature featureIn, int cannedIconResourceID, int options)
		{
		// Unlike the other constructors, this one does not read Skin.isUserInterfaceReversed, so
		// reverseUI keeps its initial false.
		super(dfif, featureIn, cannedIconResourceID, options);
		return;
		}

	public FireboxFullDisplay(DrawFactoryIF dfif, Feature featureIn, int cannedIconResourceID)
		{
		super(dfif, featureIn, cannedIconResourceID);
		reverseUI = Skin.isUserInterfaceReversed();
		return;
		}

	public FireboxFullDisplay(DrawFactoryIF dfif, Feature featureIn)
		{
		super(dfif, featureIn);
		reverseUI = Skin.isUserInterfaceReversed();
		return;
		}

	public FireboxFullDisplay(DrawFactoryIF dfif, Feature featureIn, boolean b)
		{
		super(dfif, featureIn);
		reverseUI = Skin.isUserInterfaceReversed();
		// When b is true the main icon comes from the feature state: a nonzero state is looked up
		// through the icon manager and cast to BackgroundIF, while state 0 uses the blank icon.
		if (b)
			{
			if(featureIn.getState() != 0)
				iconResource = (BackgroundIF)getIcon(featureIn.getState());
			else
				iconResource = Skin.RESOURCE_BLANK_ICON;
			}
		return;
		}

	public final void initialize()
		{
		// Widgets are built only on the first call, but super.initialize still runs on every call.
		if (!isInitialized())
			{
			// window and drawInfoFactory come from the superclass; the mode bundle supplies the
			// view, display and icon resources used below.
			window = (WidgetWindow) getDrawInformation().window;

			windowSurface = window.getSurface();

			backGroundResource =
				((ResourceBundle.ModeBundle) drawInfoFactory.getModeBundle()).view;
			fullDisplayResource =
				((ResourceBundle.ModeBundle) drawInfoFactory.getModeBundle()).display;

			// Keeps an icon already chosen by the boolean constructor.
			if(null == iconResource)
				iconResource = ((ResourceBundle.ModeBundle) drawInfoFactory.getModeBundle()).icon;

			//------------------TitleWidget------------------------------------
			titleWidget = new TextWidget(
                this,
                window,
                verifyRect(Skin.RECT_MODE_TITLE),
                "",
                (reverseUI)?(0):(1),
                2,
                PaletteEntry.WHITE,
                Skin.FONT_TITLE);

			titleWidget.setTextFlags(R2d.getDefaultEllipsis());

			titleWidget.setBackground(Skin.SURFACE_DESKTOP);
			titleWidget.hide(false);
			//-----------------------------------------------------------------

			//------------------ProcessingIcon---------------------------------
			loaderIconWidget = new AnimatedGraphicWidget(
				this,
				window,
				(reverseUI)?(Skin.POINT_LOADER_ICON_MIRROR):(Skin.POINT_LOADER_ICON),
				Skin.AG_NOICON,
				Skin.SURFACE_DESKTOP,
				0);

			// Only CallEndedFullDisplay instances call hide with false here; every other subclass
			// passes true.
			if (this instanceof CallEndedFullDisplay)
				loaderIconWidget.hide(false);
			else
				loaderIconWidget.hide(true);

			// Starts with no graphic; setState supplies or replaces the state icon later.
			stateIconWidget = new GraphicWidget(
                this,
                window,
                verifyRect(getRectModeStateIcon()),
                fullDisplayResource,
                null,
                Point.ORIGIN);
			stateIconWidget.hide(false);

            //------------------Icon-------------------------------------------
			iconWidget = new GraphicWidget(this, window, verifyRect(iconRect), fullDisplayResource, iconResource, Point.ORIGIN);
			iconWidget.hide(false);

			//------------------Throbber Icon----------------------------------
			Rect tmp = new Rect(Skin.RECT_MODE_TITLE);
			tmp.setY(tmp.getHeight());
			tmp.setX((reverseUI)?(Skin.DISPLAY_WIDTH - 21):(1));
			tmp.setY(tmp.getY() + 2);

			// The throbber receives its own copy of AG_THROBBER_BLACK, which dispose frees
			// separately.
			promptIconWidget = new AnimatedGraphicWidget(this,window,tmp.getUpperLeft(),Skin.AG_THROBBER_BLACK.copy(),
				backGroundResource,0);

			promptIconWidget.hide(false);

			//------------------PromptWidget-----------------------------------
			Rect tmp2 = new Rect(Skin.RECT_MODE_TEXT);
			tmp2.setX(0);
			tmp2.setY(27);
			tmp2.setWidth(Skin.DISPLAY_WIDTH - 22);

			promptWidget = new TextWidget(
                this,
                window,
                verifyRect(tmp2),
                "",
                (reverseUI)?(0):(1),
                2,
                PaletteEntry.BLACK,
                Skin.FONT_TEXT);
			promptWidget.setBackground(fullDisplayResource);
			promptWidget.hide(false);

			// Second line sits one MODE_TEXT_HEIGHT below the first with the same width; only
			// drawPromptTwoLines fills it.
			Rect tmp3 = new Rect(Skin.RECT_MODE_TEXT);
			tmp3.setX(0);
			tmp3.setY(27+Skin.MODE_TEXT_HEIGHT);
			tmp3.setWidth(Skin.DISPLAY_WIDTH - 22);

			promptWidgetSecondLine = new TextWidget(
                this,
                window,
                verifyRect(tmp3),
                "",
                (reverseUI)?(0):(1),
                2,
                PaletteEntry.BLACK,
                Skin.FONT_TEXT);

			promptWidgetSecondLine.setBackground(fullDisplayResource);
			promptWidgetSecondLine.hide(false);

			// Text beside the throbber: placed on the throbber row at title height plus 2, shifted
			// by deltaLeft(20), then narrowed by tmp2's x, which is 0 here.
			Rect tmp4 = new Rect(Skin.RECT_MODE_TITLE);
			tmp4.setY(tmp4.getHeight());
			tmp4.setX(1);
			tmp4.setY(tmp4.getY() + 2);
			tmp4.deltaLeft(20);
			tmp4.setWidth(tmp4.getWidth() - tmp2.getUpperLeft().getX());

			// Wrapping the result in a new Rect gives the widget its own object even when
			// verifyRect returns tmp4 itself.
			tmp4 = new Rect(verifyRect(tmp4));

			promptWithAniIconWidget = new TextWidget(
                this,
                window,
                tmp4,
                PhraseTags.getPhraseText(340),
                (reverseUI)?(0):(1),
                0,
                PaletteEntry.BLACK,
                Skin.FONT_TEXT);

			promptWithAniIconWidget.setBackground(fullDisplayResource);
			promptWithAniIconWidget.hide(false);

			//------------------TouchWidget------------------------------------
			if (supportsTouch())
				{
				// Covers the whole window surface and starts hidden; draw shows it once the header
				// and prompt have been drawn.
				touchWidget = new TouchWidget(this, window, new Rect(Point.ORIGIN, window.getSurface().getSize()), Point.ORIGIN);
				touchWidget.hide();
				}

			// Height 2 from clientBottom - 1; a client bottom of 120 gives y 119.
			Rect tmp5 = new Rect(
				0,
				window.getClientRect().getBottom() - 1,
				window.getClientRect().getWidth(),
				2);

			windowBottomPixelRect = tmp5;
			//-----------------------------------------------------------------
			}

		// Runs on every call, after the widgets exist on the first one.
		super.initialize();
		return;
		}

	public boolean dispose(boolean flag, Condition condition)
		{
		// Returns false without disposing anything if initialize never ran; otherwise each widget
		// is disposed and its field nulled before the superclass produces the result.
		if (isInitialized())
			{
			if (null != titleWidget)
				{
				titleWidget.dispose();
				titleWidget = null;
				}

			if (null != stateIconWidget)
				{
				stateIconWidget.dispose();
				stateIconWidget = null;
				}

			if(null != iconWidget)
				{
				iconWidget.dispose();
				iconWidget = null;
				}

			if(null != loaderIconWidget)
				{
				loaderIconWidget.dispose();
				loaderIconWidget = null;
				}

			// The throbber's animated graphic is disposed and detached before the widget itself,
			// since initialize gave it its own copy.
			if (null != promptIconWidget && null != promptIconWidget.getAG())
				{
				promptIconWidget.getAG().dispose();
				promptIconWidget.setAG(null);
				}

			if (null != promptIconWidget)
				{
				promptIconWidget.dispose();
				promptIconWidget = null;
				}

			if (null != promptWidget)
				{
				promptWidget.dispose();
				promptWidget = null;
				}

			if (null != promptWidgetSecondLine)
				{
				promptWidgetSecondLine.dispose();
				promptWidgetSecondLine = null;
				}

			if (null != promptWithAniIconWidget)
				{
				promptWithAniIconWidget.dispose();
				promptWithAniIconWidget = null;
				}

			if (supportsTouch() && null != touchWidget)
				{
				touchWidget.dispose();
				touchWidget = null;
				}

			if (null != scrollBar)
				{
				scrollBar.dispose();
				}

			return super.dispose(flag, condition);
			}
		else
			{
			return false;
			}
		}

	public int getRefreshTitleFlag()
		{
		return refresh_title_flag;
		}

	public void setRefreshTitleFlag(int flag)
		{
		refresh_title_flag = flag;
		}

	public void setTitle(String s)
		{
		// The title is stored every time, even when null; the widget text changes only for a
		// non-null s that differs from the current widget text.
		title.set(s);

		if (null != s && !s.equals(titleWidget.getText()))
			{
			//for mirrored UI-------------------------------------------------------------
			if (showList() && theWidget.getListSize() > 0)
				{
				String temp = PhraseTags.TITLE_WITH_ITEM.toString(
					new String[] {s, String.valueOf(theWidget.getListSize())});
				temp = (reverseUI)?(new StringBuffer().append('\u202B').append(temp).append('\u202C').toString()):(temp);
				titleWidget.setText(temp);
				}
			else
				{
				// Without a list count the title gets a single leading space.
				titleWidget.setText(new StringBuffer(" ").append(s).toString());
				}
			//-----------------------------------------------------------------------------

			draw();
			}

		return;
		}

	public void setTitleRect(Rect r)
		{
		titleWidget.setRect(r);
		return;
		}

	public void setHeader(String str, Resource r, int position)
		{
		// The title part runs only for a non-null text that differs from the widget text; the icon
		// part below runs on its own.
		if (str != null && !str.equals(titleWidget.getText()))
			{
			title.set(str);

			// A resource at position 0 shifts the title 22 pixels to the right, or -22 when
			// mirrored, making room for an icon at the leading edge.
			if (null != r && 0 == position)
				titleWidget.setRelativeLocation(new Point((reverseUI)?(-22):(22), 0));

			//for mirrored UI-------------------------------------------------------------
			if(showList() && theWidget.getListSize() > 0)
				{
				String temp = PhraseTags.TITLE_WITH_ITEM.toString(new String[] {str, String.valueOf(theWidget.getListSize()) });
				temp = (reverseUI)?(new StringBuffer().append('\u202B').append(temp).append('\u202C').toString()):(temp);
				titleWidget.setText(temp);
				}
			else
				{
				titleWidget.setText(new StringBuffer(" ").append(str).toString());
				}
			//-----------------------------------------------------------------------------

			titleWidget.show();
			titleWidget.render();
			}

		if (null != r)
			{
			// Position 1 places the icon at x DISPLAY_WIDTH - 20 - 4, or x 4 when mirrored, and y
			// 2; other positions keep its current location.
			if (1 == position)
				iconWidget.setRelativeLocation((reverseUI)?(new Point(4,2)):(new Point(Skin.DISPLAY_WIDTH-(20)-4,2)));

			iconWidget.setGraphic(r);
			iconWidget.show();
			iconWidget.render();
			}

		return;
		}

	public void setHeader(String str, AnimatedGraphic ag)
		{
		if (str != null && !str.equals(titleWidget.getText()))
			{
			title.set(str);

			//for mirrored UI-------------------------------------------------------------
			titleWidget.setText(new StringBuffer(" ").append(str).toString());
			//-----------------------------------------------------------------------------

			titleWidget.show();
			titleWidget.render();
			}

		// A non-null animation is enabled and shown in the loader icon; a null ag leaves the
		// loader icon as it was.
		if (null != ag)
			{
			//AnimatedGraphicWidget
			loaderIconWidget.setAnimationEnabled(true);
			loaderIconWidget.setAG(ag);
			loaderIconWidget.show();
			loaderIconWidget.render(false);
			}

		return;
		}

	public void setPrompt(String s)
		{
		// setPrompt and setPromptWithAniIcon only store text; nothing appears until draw runs.
		promptStr = s;
		}

	public void setPromptWithAniIcon(String s)
		{
		promptWithAniIconStr = s;
		}

	public void setErrorTextFlag(boolean flag)
		{
		withErrorText = flag;
		return;
		}

	public final void raise()
		{
		raise(false);
		return;
		}

	/**
	 * The flag is ignored; raise and lower differ only in the value passed to setZOrder.
	 */
	public final void raise(boolean temp)
		{
		window.setZOrder(true);
		return;
		}

	public final void lower()
		{
		lower(false);
		return;
		}

	public final void lower(boolean temp)
		{
		window.setZOrder(false);
		return;
		}

    protected void drawIcon()
        {
        drawIcon(true);
        return;
        }

    protected void drawIcon(boolean flag)
        {
        if(showIcon())
        	{
        	}
        return;
        }

    protected void drawStateIcon()
        {
        drawStateIcon(true);
        return;
        }

    protected void drawStateIcon(boolean flag)
        {
        // Renders only when the subclass shows a state icon and a widget is present; the flag is
        // passed straight to render.
        if (showStateIcon() && null != stateIconWidget)
        	{
        	stateIconWidget.show();
        	stateIconWidget.render(flag);
        	}
        return;
        }

    protected void openDisplay()
        {
        if(isInitialized())
            {
            // The full background repaint comes before the list is shown, so the list is drawn on
            // a cleared window.
            drawBackground();

            if (showList())
            	theWidget.show();
            }
        return;
        }

    protected void drawTitle()
        {
        if (showTitle())
			{
			title.get();

			titleWidget.show();
			titleWidget.render();
			}

        return;
        }

    public void drawPrompt()
        {
        // The prompt of the screen in front is the frame's prompt (IApplication.getPrompt).
        if (window.getVisible() && R2d.windowGetTopMost() == window.getHandle())
            AppFrame.promptChanged(showPrompt() && promptWithAniIconStr.equals("") ? promptStr : "");
        // Nothing is drawn when prompts are off, promptStr is null or empty, or an animated prompt
        // is set, which takes precedence.
        if(!showPrompt() || null == promptStr || promptStr.equals("") || !promptWithAniIconStr.equals(""))
            return;

        promptWidget.setText(promptStr);

        // Two line prompt
		int AvailWidth = promptWidget.getRect().getWidth();
		int UnboundedWidth = promptWidget.getUnboundedExtentWidth();

		// If the text's unbounded width exceeds the widget width it is split over two lines;
		// otherwise it is drawn on one line.
		if (UnboundedWidth > AvailWidth)
			drawPromptTwoLines();
		else
			{
			promptWidget.show();
			promptWidget.render();
			}

        return;
        }

	public void drawPromptTwoLines()
		{
		// Two line prompt
		//
		int AvailWidth = promptWidget.getRect().getWidth();

		String Overflow = "";

		// If we get here, we are going to use 2 lines
		//
		String[] eol = Skin.FONT_TEXT.textParse(promptStr, promptWidget.getRect().getWidth());

		promptWidget.setText(eol[0]);
		promptWidget.show();
		promptWidget.render();

		// With exactly two pieces the second is shown unchanged.
		if (eol.length == 2)
			{
			promptWidgetSecondLine.setText(eol[1]);
			}

		// Need more than 2 lines
		//
		if (eol.length > 2)
			{
			int arrayIndex = 1;

			String OverflowTag = " ...";

			String tempPrompt = eol[arrayIndex];
			int lastGood = 0;

			promptWidgetSecondLine.setText(eol[arrayIndex] + " ...");

			if (promptWidgetSecondLine.getUnboundedExtentWidth() > AvailWidth)
				{
				// Scan letter by letter
				//
				for (int i = 1; i <= tempPrompt.length(); i++)
					{
					String Temp = tempPrompt.substring(0, i) + OverflowTag;

					promptWidgetSecondLine.setText(Temp);
					if (promptWidgetSecondLine.getUnboundedExtentWidth() >= AvailWidth)
						{
						break;
						}

					lastGood = i;
					}
				}

			// lastGood stays 0 both when the whole piece fitted and when even one character did
			// not; both cases use the whole piece.
			if (lastGood != 0)
				promptWidgetSecondLine.setText(eol[arrayIndex].substring(0, lastGood) + "...");
			else
				promptWidgetSecondLine.setText(eol[arrayIndex] + "...");
			}

		promptWidgetSecondLine.show();
		promptWidgetSecondLine.render();
		}

    public void drawPromptWithAniIcon()
        {
        // A non-empty animated prompt repaints the whole background, starts the throbber and shows
        // its text; an empty one stops and hides the throbber and clears the text.
        if(!promptWithAniIconStr.equals(""))
            {
            //-------------------------------------------------------------------------------------
            drawBackground();

            //AnimatedGraphicWidget
            promptIconWidget.setAnimationEnabled(true);
            promptIconWidget.show();
            promptIconWidget.render(false);
            //-------------------------------------------------------------------------------------

			promptWithAniIconWidget.setText(promptWithAniIconStr);
			promptWithAniIconWidget.show();
			promptWithAniIconWidget.render();
            }
        else
            {
            //-------------------------------------------------------------------------------------
            //AnimatedGraphicWidget
            promptIconWidget.setAnimationEnabled(false);
            promptIconWidget.hide(false);
            //-------------------------------------------------------------------------------------

            promptWithAniIconWidget.setText("");
            promptWithAniIconWidget.hide(false);
            }

        return;
        }

    protected void closeDisplay()
        {
        // Hides the header, prompt and loader widgets, the scroll bar and the touch widget; the
        // state icon is hidden only by hideWidgets.
        if (isInitialized())
            {
            titleWidget.hide(false);
            iconWidget.hide(false);

            promptWidget.hide(false);
            promptWidgetSecondLine.hide(false);
            promptWithAniIconWidget.hide(false);

            loaderIconWidget.hide(false);
            promptIconWidget.hide(false);

            if (null != scrollBar)
               scrollBar.hide(false);

            if (supportsTouch())
                touchWidget.hide(false);
            }

        return;
        }

    public void draw()
        {
        if (isVisible && isInitialized())
            {
            // Goes first because drawPromptWithAniIcon repaints the whole background, which would
            // wipe anything drawn earlier in this pass.
            drawPromptWithAniIcon();
            drawTitle();
            drawIcon();
            drawStateIcon();
            drawPrompt();

            // We don't want to draw if we have displayed prompt with animated icon or error prompt
            //
            if (!promptWithAniIconStr.equals("") || withErrorText)
                return;

            // Show touch widget if supported
            //
            if (supportsTouch() && !touchWidget.getVisible())
                touchWidget.show();

            // The list is drawn only when it changed and no prompt is shown; clearing listChanged
            // keeps later draws from redrawing it, and those draws fall through to drawContent.
            if (showList() && listChanged && !showPrompt())
                {
                listChanged = false;

                // With no stored listLocations drawing starts at getStartingLocation, otherwise
                // the stored locations are reused; in a transfer or conference overview with
                // selectindex above 0 the list is drawn from index 0 with
                // LIST_WITH_SECOND_SELECTED.
                if (listLocations.length == 0)
                    {
                    Rect loc = getStartingLocation();

                    if (!OverviewModel.isShowingTransferModel() && !OverviewModel.isShowingConferenceModel() || selectindex <= 0)
                        theWidget.showElements(new DrawInformation(loc, window));
                    else
                        theWidget.showElements(
                            new DrawInformation(loc, window),
                            0,
                            ListWidget.LIST_WITH_SECOND_SELECTED);
                    }
                else
                    {
                    if (!OverviewModel.isShowingTransferModel() && !OverviewModel.isShowingConferenceModel() || selectindex <= 0)
                        theWidget.showElements(listLocations);
                    else
                        theWidget.showElements(listLocations[0],
                            0,
                            ListWidget.LIST_WITH_SECOND_SELECTED);
                    }
                }
            else
                {
                drawContent();
                }
            }
        }

    public void listDrawStart()
        {
        return;
        }

    public void noPrompt()
        {
        if (null != promptWidget)
        	promptWidget.hide(false);
        return;
        }

    public void listDrawScrollBar()
        {
        if (showList())
            {
            // Created on first use at x SCROLL_BAR_X (x 5 when mirrored), y 28 and width 11; later
            // calls only rebind it to the current list widget.
            if (scrollBar == null)
            	{
                scrollBar = new ScrollBarWidget(
                    this,
                    window,
                    new Rect((reverseUI)?(5):(Skin.SCROLL_BAR_X),28, 11, Skin.SCROLL_BAR_HEIGHT),
                    backGroundResource,
                    Point.ORIGIN,
                    theWidget);
            	}
            else
            	{
                scrollBar.setListWidget(theWidget);
            	}

            // showPrompt is set before render and cleared after it only on the inactive path, so
            // an active scroll bar keeps it set.
            if (showPrompt())
            	{
                scrollBar.showPrompt = true;
            	}

            // After an active scroll bar renders, the bottom strip is repainted with the
            // background and invalidated.
            if (scrollBar.isScrollBarActive())
            	{
                scrollBar.render();
                backGroundResource.render(windowBottomPixelRect, windowSurface, windowBottomPixelRect.getUpperLeft(), 0);
                window.invalidate(windowBottomPixelRect);
            	}
            else
            	{
            	scrollBar.render();

            	if (showPrompt())
            		{
            		scrollBar.showPrompt = false;
            		}
            	}
            }

      	return;
        }

    public void listDrawComplete(DrawInformation drawinformation)
        {
        // The location's y marks where list drawing stopped; the Rect inside drawinformation is
        // changed in place to cover the rest of the client area, so y 90 with a client height of
        // 120 repaints a height of 30.
        Rect rect = (Rect)drawinformation.location;

        if (rect.getY() < window.getClientRect().getHeight())
            {
            rect.setHeight(window.getClientRect().getHeight() - rect.getY());
            backGroundResource.render(rect, windowSurface, rect.getUpperLeft(), 0);
            window.invalidate(rect);
            }

        if (rect.getY() < window.getClientRect().getHeight() && drawinformation.shrinkWindowToListSize)
            {
            }

        if (showList())
            {
            if (scrollBar == null)
            	{
            	// When Skin.SNOOPY_MODEL equals 6162, the y of 28 is reduced by
            	// SCROLL_BAR_Y_7861_List_Shift(), which returns 0 unless a subclass overrides it.
            	if (Skin.SNOOPY_MODEL == 6162)
            		{
	                scrollBar = new ScrollBarWidget(
	                    this,
	                    window,
	                    new Rect((reverseUI)?(5):(Skin.SCROLL_BAR_X),(28-SCROLL_BAR_Y_7861_List_Shift()), 11, Skin.SCROLL_BAR_HEIGHT),
	                    backGroundResource,
	                    Point.ORIGIN,
	                    theWidget);
            		}
            	else
            		{
                	scrollBar = new ScrollBarWidget(
                    this,
                    window,
                    new Rect((reverseUI)?(5):(Skin.SCROLL_BAR_X),28, 11, Skin.SCROLL_BAR_HEIGHT),
                    backGroundResource,
                    Point.ORIGIN,
                    theWidget);
            		}
            	}
            else
            	{
                scrollBar.setListWidget(theWidget);
            	}

            if (showPrompt())
            	{
	            scrollBar.showPrompt = true;
            	}

            // An active scroll bar repaints the bottom strip itself and returns; in every other
            // case drawBottomLine below repaints it.
            if (scrollBar.isScrollBarActive())
            	{
                scrollBar.render();
                backGroundResource.render(windowBottomPixelRect, windowSurface, windowBottomPixelRect.getUpperLeft(), 0);
                window.invalidate(windowBottomPixelRect);
                return;
            	}
            else
            	{
            	scrollBar.render();

            	if (showPrompt())
            		{
            		scrollBar.showPrompt = false;
            		}
            	}
            }

        drawBottomLine();

      	return;
        }

    /**
     * Hook for subclasses; the default 0 leaves the scroll bar at y 28.
     */
    public int SCROLL_BAR_Y_7861_List_Shift()
        {
        return 0;
        }

    public void drawBottomLine()
        {
        backGroundResource.render(windowBottomPixelRect, windowSurface, windowBottomPixelRect.getUpperLeft(), 0);
        window.invalidate(windowBottomPixelRect);

        return;
        }

    public boolean isScreenAtCapacity(DrawInformation drawinformation)
        {
        Rect rect = (Rect)drawinformation.location;
        // At capacity once y reaches the client height, whereas isOffScreen needs y beyond it:
        // with height 120, y 120 is at capacity but not off screen.
        if(rect.getY() >= window.getClientRect().getHeight())
            return true;
        return false;
        }

    public boolean isOffScreen(DrawInformation drawinformation)
        {
        Rect rect = (Rect)drawinformation.location;
        if (rect.getY() > window.getClientRect().getHeight())
            return true;
        else
            return false;
        }

    protected final void onOpenWindow(boolean flag)
        {
        // With fading, the window is shown at alpha 85 and openWindowComplete waits for
        // timerFired; without it, alpha is set to 255 and completion is reported at once.
        if (doFade())
            {
            fadeIn = true;
            fadeOut = false;
            alphaValue = FADE_ALPHA_STEP_SIZE;

            window.setZOrder(flag);
            window.show();
            window.setAlpha(alphaValue);

            // If we already had one
            synchronized (this)
                {
                if (fadeTimer != null)
                    {
                    fadeTimer.cancel();
                    getQueueManager().removeProxy(timerProxy);
                    }
                }

            // Timer callbacks arrive through a proxy created on the component's queue manager,
            // which dispatches them to timerFired.
            timerProxy = (ITimerListener.Proxy) getQueueManager().createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
            fadeTimer  = new Timer(timerProxy, FADE_ALPHA_INTERVAL, "FireboxFullDisplay fadeTimer");
            }
        else
            {
            window.setAlpha(MAX_ALPHA_VALUE);
            window.setZOrder(flag);
            window.show();
            theComponent.openWindowComplete();
            }

        return;
        }

    protected final boolean closeWindow(Condition condition)
        {
        // The condition is set by timerFired when a fade out reaches alpha 0; a true return means
        // completion comes later through it, and false means the window was hidden at once.
        this.condition = condition;

        if (doFade())
            {
            fadeOut    = true;
            fadeIn     = false;
            // Starts at 255 - 85 = 170; the timer then steps to 85 and finally to 0, where the
            // window is hidden.
            alphaValue = MAX_ALPHA_VALUE - FADE_ALPHA_STEP_SIZE;
            window.setAlpha(alphaValue);

            // If we already had one
            synchronized (this)
                {
                if (fadeTimer != null)
                    {
                    fadeTimer.cancel();
                    getQueueManager().removeProxy(timerProxy);
                    }
                }

            timerProxy = (ITimerListener.Proxy) getQueueManager().createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
            fadeTimer  = new Timer(timerProxy, FADE_ALPHA_INTERVAL, "FireboxFullDisplay fadeTimer");

            return true;
            }
        else
            {
            window.hide();
            return false;
            }
        }

    public void timerFired(Timer timer)
        {
        // Fade in from 85: the first firing sets 170, and the second reaches 255, which stops the
        // timer, releases the proxy and reports openWindowComplete.
        if(fadeIn)
            {
            alphaValue += FADE_ALPHA_STEP_SIZE;

            if (alphaValue >= MAX_ALPHA_VALUE)
                {
                timer.cancel();

                window.setAlpha(MAX_ALPHA_VALUE);
                alphaValue = MAX_ALPHA_VALUE;

                getQueueManager().removeProxy(timerProxy);
                timerProxy = null;
                fadeTimer = null;
                fadeIn = false;

                theComponent.openWindowComplete();
                }
            else
            	{
                window.setAlpha(alphaValue);
                }
            }
        else if (fadeOut)
            {
            // Fade out from 170: the first firing sets 85, and the second reaches 0, which hides
            // the window, releases the proxy and sets the stored condition.
            alphaValue -= FADE_ALPHA_STEP_SIZE;

            if (alphaValue <= 0)
                {
                timer.cancel();

                window.setAlpha(0);
                window.hide();
                alphaValue = 0;

                getQueueManager().removeProxy(timerProxy);
                timerProxy = null;
                fadeTimer  = null;
                fadeOut    = false;

                condition.set();
                }
            else
            	{
                window.setAlpha(alphaValue);
            	}
            }
        else
        	{
            // If we are doing the "else" here, then we have not started yet. Choose correct values
            //
            if (isOpen)
                alphaValue = MAX_ALPHA_VALUE;
            else
                alphaValue = 0;

            // Alpha is snapped fully on or off from isOpen, and visibility is made to match.
            window.setAlpha(alphaValue);

            if (isOpen)
            	window.show();
            else
            	window.hide();
          	}

      	return;
        }

	public final void timerCanceled(Timer timer)
        {
		return;
        }

	protected void hideWidgets()
		{
		// Unlike closeDisplay, this also hides the state icon; touchWidget must exist whenever
		// supportsTouch returns true.
		if (isInitialized())
			{
			if (null != scrollBar)
				{
				scrollBar.hide(false);
				}

			titleWidget.hide(false);
			iconWidget.hide(false);

			promptWidget.hide(false);
			promptWidgetSecondLine.hide(false);
			promptWithAniIconWidget.hide(false);

			loaderIconWidget.hide(false);
			promptIconWidget.hide(false);

			stateIconWidget.hide(false);

			if (supportsTouch())
				touchWidget.hide(false);
			}

		return;
		}

	protected void showWidgets()
		{
		// Redraws only the title and icons, then shows the touch widget and scroll bar; prompts,
		// list and content are not redrawn here.
		if (isInitialized())
			{
			drawTitle();
			drawIcon(false);
			drawStateIcon(false);

			if (supportsTouch())
				touchWidget.show();

			if (null != scrollBar)
				{
				scrollBar.show();
				}
			}

		return;
		}

	public final void setState(int newState)
		{
		// The state is stored even before initialize or after dispose, when stateIconWidget is
		// null and the icon is left untouched.
		state.set(newState);

		if (null != stateIconWidget)
			{
			if (showStateIcon())
				{
				Object stateResource = getIcon(newState);

				// A missing icon for the state falls back to the blank icon.
				if (null == stateResource)
					stateResource = Skin.RESOURCE_BLANK_ICON;

				// Exact class checks: an AnimatedGraphic needs an AnimatedGraphicWidget and
				// anything else needs a plain widget; on a mismatch the old widget is disposed and
				// a new one created.
				boolean resourceIsAG = stateResource.getClass() == AnimatedGraphic.class?true:false;
				boolean widgetIsAGW  = stateIconWidget.getClass() == AnimatedGraphicWidget.class?true:false;

				boolean createNew = widgetIsAGW != resourceIsAG;	// Something's not matching

				if (createNew)
					{
					stateIconWidget.dispose();
					stateIconWidget = null;
					}

				if (resourceIsAG)
					{
					if (null == stateIconWidget)
						stateIconWidget = new AnimatedGraphicWidget(
                            this,
                            window,
                            verifyRect(getRectModeStateIcon()).getUpperLeft(),
                            (AnimatedGraphic)stateResource,
                            fullDisplayResource,
                            0);
					else
						((AnimatedGraphicWidget)stateIconWidget).setAG((AnimatedGraphic)stateResource);
					}
				else
					{
					if (null == stateIconWidget)
                        {
						stateIconWidget = new GraphicWidget(
                            this,
                            window,
                            verifyRect(getRectModeStateIcon()),
                            fullDisplayResource,
                            (BackgroundIF)stateResource,
                            Point.ORIGIN);
                        }
					else
                        {
						((GraphicWidget)stateIconWidget).setGraphic((BackgroundIF)stateResource);
                        }
					}
				}
			else
				{
				// If the subclass hides the state icon, the widget is replaced by an empty, hidden
				// GraphicWidget.
				stateIconWidget.dispose();
				stateIconWidget = new GraphicWidget(
                    this,
                    window,
                    verifyRect(getRectModeStateIcon()),
                    fullDisplayResource,
                    null,
                    Point.ORIGIN);
				stateIconWidget.hide(false);
				}
			}
		return;
		}

	/**
	 * Subclasses override this to turn on the alpha fade in onOpenWindow and closeWindow.
	 */
	protected boolean doFade()
        {
        return false;
        }

	protected abstract void drawContent();

	protected void drawBackground()
        {
	    //------------------Background-------------------------------------------
        backGroundResource.render(windowSurface, Point.ORIGIN);
        window.invalidate();
        return;
	    }

	protected void setTitleIconBackground(BackgroundIF background)
	    {
        // Null widgets are skipped; the prompt widgets keep their own backgrounds.
        if (null != titleWidget)
            titleWidget.setBackground(background);
        if (null != iconWidget)
            iconWidget.setBackground(background);
        if (null != loaderIconWidget)
            loaderIconWidget.setBackground(background);
        if (null != stateIconWidget)
            stateIconWidget.setBackground(background);
	    return;
        }

	public void down(Point point)
		{
		// Touch events reach the list widget only when supportsTouch is true, and by default it is
		// false.
		if (supportsTouch())
			theWidget.processTouchDown(point);
		return;
		}

	public void up(Point point)
		{
		if (supportsTouch())
			theWidget.processTouchUp(point);
		return;
		}

	public void moved(Point point)
		{
		if (supportsTouch())
			theWidget.processTouchMove(point);
		return;
		}

	public void released()
		{
		if (supportsTouch())
			theWidget.processTouchReleased();
		return;
		}

	public boolean supportsTouch()
		{
		return false;
		}

	protected final Object getIcon(int intKey)
		{
		// Can return a BackgroundIF or an AnimatedGraphic; setState checks which, while the
		// boolean constructor casts to BackgroundIF.
		return iconManager.getIcon(intKey);
		}

	public final DrawInformation[] columnize(DrawInformation drawInformation, int numberOfColumns)
		{
		return R2d.splitDrawInfo(drawInformation, numberOfColumns);
		}

    public MessageQueueManager getQueueManager()
        {
        // Returns null when no component is attached; the fade code calls it directly.
        if (null != theComponent)
            return theComponent.getQueueManager();
        return null;
        }

    protected Rect getStartingLocation()
        {
        // A 22-pixel column is reserved: x starts at 22 when mirrored, and the width is always
        // client width - 22. With a title, a 160x120 client and a title height of 25, the result
        // is Rect(0, 27, 138, 94).
        if (!showTitle() && !showIcon())
            {
            return new Rect(
            	(reverseUI)?(22):(0),
            	0,
            	window.getClientRect().getWidth() - 22,
            	window.getClientRect().getHeight() - 1);
            }
        else
            {
            return new Rect(
            	(reverseUI)?(22):(0),
            	Skin.RECT_MODE_TITLE.getHeight() + 2,
            	window.getClientRect().getWidth() - 22,
            	window.getClientRect().getHeight() - Skin.RECT_MODE_TITLE.getHeight() - 1);
            }
        }


    protected Rect getRectModeStateIcon()
		{
		// Overridable position for the state icon; initialize and setState both pass it through
		// verifyRect.
		return Skin.RECT_MODE_STATE_ICON;
		}

    public WidgetWindow GetWindow()
    	{
    	return window;
    	}
	}
