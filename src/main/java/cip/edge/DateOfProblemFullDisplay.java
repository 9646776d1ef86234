package cip.edge;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.PatternIF;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.go4.EditDisplayModelInformation;
import cip.go4.ExtEditDisplayModeInformation;
import cip.go4.InputDisplayIF;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.userio.ICharKeyListener;
import cip.userio.InputManager;
import cip.util.StringEnum;

/**
 * Full-screen entry for the date of problem. Typed input goes into editValue only when useKate is
 * true, dots are stored as slashes, and the length check stops keys at 10 characters
 * (MAX_DATE_LEN).
 */
public class DateOfProblemFullDisplay extends FireboxFullDisplay implements InputDisplayIF, KateWidget2DisplayIF, ICharKeyListener
{
	protected String value = ""; // default value (previous committed value,
									// when Left is pressed)
	private String editValue = ""; // current update value in edit mode
	/**
	 * This is the title of update, or "Update text"
	 */
	private String title = ""; // Title
	private String showValue = ""; // To show value, use it if present
	private String contentLabel = ""; // Current label, Current Text: or
										// Current Number:
	private TextWidget currentLabel; // Current label widget
	private TextWidget newLabel; // New label widget (date format hint)
	private TextWidget newValue; // Text/Number entry widget
	/**
	 * Cursor drawn over the Kate entry widget.
	 */
	private CursorWidget cursor;

	private boolean editFullInitialized = false;

	private StringEnum inputMode; // Input mode such as Digits, Text, etc
	private boolean useKate; // Start kate, if true;
	private char currentCharacter = 0; // For multi button press

	private BackgroundIF myResource;

	private PatternIF patternManager;

	protected boolean reverseUI = false;
	public static final int NO_WORD_LIMIT = -1;

	/**
	 * Date of problem has a max width of "xx/xx/xxxx". Length 10.
	 */
	private static final int MAX_DATE_LEN = 10;

	/**
	 * maxEditValuelength: The max Edit value length
	 * 					(NO_WORD_LIMIT for no limit)
	 */
	public int maxEditValuelength = MAX_DATE_LEN;
	/**
	 * One-shot flag: setCurrentCharacter sets it, and the next drawContent uses it and clears it.
	 */
	private boolean isCursorBelowChar = false;

	/**
	 * Constructor
	 * 
	 * @param comp
	 *            draw factory
	 * @param feature
	 *            feature
	 */
	public DateOfProblemFullDisplay(DrawFactoryIF comp, Feature feature)
	{
		super(comp, feature);

		reverseUI = Skin.isUserInterfaceReversed();

	}

	protected boolean showList()
	{
		return false;
	}

	protected boolean showTitle()
	{
		return true; // always show title
	}

	protected void fullInitialize()
	{
	}

	/**
	 * Show icon
	 */
	protected boolean showIcon()
	{
		return true; // always show icon
	}

	/**
	 * Draw title area, if not show title, do nothing
	 */
	protected void drawTitle()
	{
		if (showTitle())
		{
			window.getSurface().fill(PaletteEntry.BLACK, new Rect(0, 0, Skin.DISPLAY_WIDTH, 25), 0);
			// Only titles equal to phrase 481 or 973 get the value joined on; reverseUI puts the
			// value before the title text.
			if ((getTitle().equals(PhraseTags.getPhraseText(481))) || (getTitle().equals(PhraseTags.getPhraseText(973))))
			{
				if (reverseUI)
				{
					title = value + " :" + getTitle();
				}
				else
				{
					title = getTitle() + ": " + value;
				}
			}
			else
			{
				title = getTitle();
			}
			
			// Title widget always shows the fixed date of problem phrase
			 titleWidget.setText(PhraseTags.getPhraseText(5021));

			titleWidget.show();
			titleWidget.render();
		}
	}

	/**
	 * Renders the background.
	 * 
	 * @precondition A WindowRenderingSurface has been created.
	 */
	protected void drawBackground()
	{
		if (showTitle())
		{
			fullDisplayResource.render(windowSurface, Point.ORIGIN);
		}
		else
		{
			backGroundResource.render(windowSurface, Point.ORIGIN);
		}
		window.invalidate();
	}

	/**
	 * Renders the contents.
	 */
	public void drawContent()
	{
		// Widgets are built on the first draw rather than in the constructor, because privateInit
		// reads useKate and contentLabel, which setFullData supplies.
		if (!editFullInitialized)
		{
			privateInit();
		}

		// Draw current label
		if (currentLabel != null)
		{
			currentLabel.show();
			currentLabel.render(false);
		}

		// Draw Kate widget or TextWidget
		if (useKate)
		{
			newValue.setText(this.getEditValue());
			cursor.setPoint(isCursorBelowChar);
			// Cleared after use so only the draw right after setCurrentCharacter puts the cursor
			// under the pending character.
			isCursorBelowChar = false;	
		}
		else
		{
			// A non-empty showValue takes precedence over the committed value.
			if ((showValue != null) && (!showValue.equals("")))
			{
				newValue.setText(showValue);
			}
			else
			{
				newValue.setText(value);
			}

		}

		newValue.show();
		newValue.render(false);

		// Draw date format label
		newLabel.setText("MM/DD/YYYY");
		newLabel.show();
		newLabel.render(false);
		
		// Draw Kate cursor or TextWidget
		if (useKate)
		{
			cursor.show();
			cursor.render(false);
		}
		else
		{
			if (cursor != null)
			{
				cursor.hide();
			}
		}


		// Invalidate window (request new paint)
		window.invalidate();
	}

	public void setFullData(Object param)
	{

		if (param instanceof ExtEditDisplayModeInformation)
		{
			ExtEditDisplayModeInformation extInfo = (ExtEditDisplayModeInformation) param;

			// Values to be shown
			contentLabel = extInfo.contentLabel();
			showValue = extInfo.showValue();

		}

		// This cast is unconditional. A param that is not an EditDisplayModelInformation throws
		// ClassCastException, and null fails at getValue().
		EditDisplayModelInformation info = (EditDisplayModelInformation) param;

		value = info.getValue();
		editValue = info.getEditedValue();
		title = this.getTitle();
		useKate = info.useKate();
		inputMode = info.getInputMode();

		this.setTitleIconBackground(showTitle() ? fullDisplayResource : backGroundResource);
	}

	/**
	 * Create window, label, widget
	 */
	private void privateInit()
	{
		Rect rect, rect1, rect2;

		if (showTitle())
		{
			myResource = fullDisplayResource;
			rect = new Rect(Skin.RECT_MODE_TITLE);
			rect.setY(rect.getHeight());
		}
		else
		{
			myResource = backGroundResource;
			rect = new Rect(window.getClientRect());
		}

		if (showTitle())
		{
			myResource = fullDisplayResource;
			rect1 = new Rect(Skin.RECT_MODE_TITLE);
			rect1.setY(rect.getHeight());
		}
		else
		{
			myResource = backGroundResource;
			rect1 = new Rect(window.getClientRect());
		}
		rect1.setX(1);
		// The hint line sits 5 pixels below the title band, and rect2 starts at that corner.
		rect1.setY(rect.getY() + 5);

		rect2 = new Rect(verifyRect(Skin.RECT_MODE_TEXT), rect1.getUpperLeft());
		rect.setX(1);
		// The label and entry rows start one MODE_TEXT_HEIGHT below the hint line.
		rect.setY(rect.getY() + Skin.MODE_TEXT_HEIGHT);

		if (!contentLabel.equals(""))
		{
			int width = Skin.FONT_MENUITEM.getExtent(contentLabel).getX();
			Rect tempRect = new Rect(verifyRect(Skin.RECT_MODE_TEXT));
			tempRect.setWidth(width);

			currentLabel = new TextWidget(this, window, new Rect(verifyRect(Skin.RECT_MODE_TEXT), rect.getUpperLeft()),
					contentLabel, (reverseUI ? 0 : 1), 0, PaletteEntry.BLACK,
					Skin.FONT_MENUITEM);

			// Moves rect's left edge by the label's measured width, so the entry rect below starts
			// at that corner.
			rect.deltaLeft(width);
		}

		Rect tempRect = new Rect(verifyRect(Skin.RECT_MODE_TEXT), rect.getUpperLeft());

		// Width shrinks by the x offset, so the right edge stays in place. Height grows by two
		// text rows, giving three rows of entry.
		tempRect.setWidth(tempRect.getWidth() - rect.getUpperLeft().getX());
		tempRect.setHeight(tempRect.getHeight() + (2 * Skin.RECT_MODE_TEXT.getHeight()));
		tempRect.deltaTop(5);

		// New value label
		if (useKate)
		{
			// The other methods cast newValue to KateWidget only when useKate is true, which
			// matches this branch.
			newValue = new KateWidget(this, window, verifyRect(tempRect), "", (reverseUI ? 0
					: 1), 0, PaletteEntry.BLACK, Skin.FONT_TEXT, myResource);
			// Cursor
			cursor = new CursorWidget(this, window, (KateWidget) newValue, null, myResource);
			cursor.hide(false);
		}
		else
		// For digits, text, etc and not using kate
		{
			newValue = new TextWidget(this, window, verifyRect(tempRect), "", (reverseUI ? 0
					: 1), 0, PaletteEntry.BLACK, Skin.FONT_TEXT);

		}

		newValue.setBackground(myResource);
		newValue.hide(false);

		newLabel = new TextWidget(this, window, verifyRect(rect2), "", (reverseUI ? 0
				: 1), 0, PaletteEntry.BLACK, Skin.FONT_TEXT);
		newLabel.setBackground(myResource);
		newLabel.hide(false);
		// Set last, so fullHide and fullDispose only touch widgets once all of them exist.
		editFullInitialized = true;
	}

	protected void fullDispose()
	{
		if (editFullInitialized)
		{
			// Pattern matching stays off while the display is open (fullOpen, fullShow) and is
			// turned back on when it is hidden, closed or disposed.
			patternManager.patternMatch(true);

			if (currentLabel != null)
			{
				currentLabel.dispose();

			}

			if (newLabel != null)
			{
				newLabel.dispose();
			}

			if (cursor != null)
			{
				cursor.dispose();
			}

			// No null check is needed, because privateInit always creates newValue.
			newValue.dispose();
			editFullInitialized = false;
		}
	}

	protected void fullOpen()
	{
		// Cancel pending Kate input
		if (useKate)
		{
			if (newValue != null)
			{
				((KateWidget) newValue).cancel();
			}
		}
		// Drops a multi-press character left over from an earlier session, so it is neither shown
		// nor committed.
		currentCharacter = 0;
		onFullOpen();
		theComponent.set(this);
		theComponent.receiveKeypadEvents(true);
		theComponent.receiveNavigationEvents(true);
		theComponent.receiveFeatureEvents(true);
		((InputManager) SystemManager.getService(InputManager.class).getInterface(
				InputManager.class)).addListener(this);
		// Get the Pattern Manager
		patternManager = (PatternIF) SystemManager.getService(PatternIF.class).getInterface(
				PatternIF.class);
		patternManager.patternMatch(false);
		setTitle(PhraseTags.getPhraseText(5021));
	}

	/**
	 * OnFullOpen.
	 */
	protected void onFullOpen()
	{
	}

	protected void fullClose()
	{
		if (useKate && newValue != null)
		{
			// Cancel pending Kate input
			((KateWidget) newValue).cancel();
			if (cursor != null)
			{
				cursor.hide(false);
			}	
		}
		theComponent.receiveKeypadEvents(false);
		theComponent.receiveNavigationEvents(false);
		((InputManager) SystemManager.getService(InputManager.class).getInterface(
				InputManager.class)).removeListener(this);
		patternManager.patternMatch(true);
	}

	protected void fullHide()
	{
		if (editFullInitialized)
		{
			if (currentLabel != null)
			{
				currentLabel.hide(false);
			}
			if (newLabel != null)
			{
				newLabel.hide(false);
			}
			newValue.hide(false);
			if (cursor != null)
			{
				cursor.hide(false);
			}
		}
		patternManager.patternMatch(true);
	}

	protected void fullShow()
	{
		// Enable pattern match
		patternManager.patternMatch(false);
	}

	/**
	 * This is overridden from the ICharKeyListener interface.
	 * 
	 * @param c
	 *            the character.
	 */
	public void processCharacter(char c)
	{
		if (hasMaxChars())
		{
			return;
		}
		this.addCharacter(c);
	}

	/**
	 * Cancels pending Kate input before appending. Unlike the char overload, this one does not map
	 * dots or check the length.
	 */
	public void addCharacter(String s)
	{
		if (useKate)
		{

			((KateWidget) newValue).cancel();
		}

		if (!useKate)
		{
			return;
		}

		editValue += s;
		theComponent.set(this);
		this.draw();
	}

	/**
	 * Adding last character
	 */
	public void addCurrentCharacter()
	{
		char chr = currentCharacter;
		// Cleared before addCharacter, because addCharacter redraws and getEditValue would
		// otherwise show the character twice.
		currentCharacter = 0;
		addCharacter(chr);
	}

	/**
	 * Setting current character
	 * 
	 * @param c
	 *            char
	 */
	public void setCurrentCharacter(char c)
	{
		currentCharacter = c;		
		if (useKate)
		{
			isCursorBelowChar = true;
		}
		theComponent.set(this);
		this.draw();
	}

	/**
	 * Get edited value to show in the edit widget.
	 * 
	 * @return value (values + current if not 0, 0 is used for one character have
	 *         more than one key
	 */
	private String getEditValue()
	{
		// Example: editValue "12/3" with pending '1' displays as "12/31". A value of 0 means
		// nothing is pending.
		return editValue + ((currentCharacter != 0) ? "" + currentCharacter : "");
	}

	/**
	 * setEditValue
	 */
	public void setEditValue(String value)
	{
		editValue = value;
	}

	/***************************************************************************
	 * ProcessBackspace
	 */
	public void backspace()
	{
		// Removes only committed text; a pending currentCharacter is kept. On an empty value
		// nothing happens and nothing is redrawn.
		if ((editValue != null) && (editValue.length() > 0))
		{
			editValue = editValue.substring(0, editValue.length() - 1);
			theComponent.set(this);
			this.draw();
		}
	}

	public void addCharacter(char c)
	{
		if (!useKate)
		{
			return;
		}

		// Dots are entered as date separators
		if (c == '.')
		{
			c = '/';
		}

		// add current character
		editValue += (c != 0) ? "" + c : "";

		theComponent.set(this);
		this.draw();
	}

	/**
	 * Get Value
	 * 
	 * @return editValue + current char
	 */
	public String getValue()
	{
		if (currentCharacter != 0)
		{
			return editValue + currentCharacter;
		}
		else
		{
			return editValue;
		}
	}

	/**
	 * getInputMode
	 * 
	 * @return input mode values
	 */
	public StringEnum getInputMode()
	{
		return inputMode;
	}

	/**
	 * Is this a password?
	 * 
	 * @return always false
	 */
	public boolean isPassword()
	{

		return false;

	}

	/**
	 * Pass the key down to Kate unless the max length is reached
	 * 
	 * @param key
	 *            KeypadKey
	 */
	public void processKeyDown(KeypadKey key)
	{
		// The count excludes the pending character. Example: "12/31/202" has length 9, and 9+1 is
		// not greater than 10, so the key passes; at length 10 it is dropped. NO_WORD_LIMIT (-1)
		// disables the check.
		if ((getCommittedValue().length() + 1 > maxEditValuelength) && (maxEditValuelength != NO_WORD_LIMIT))
		{
			return;
		}

		if (useKate)
		{
			((KateWidget) newValue).processKeyDown(key);


		}

	}

	/**
	 * Pass the key up to Kate unless the max length is reached
	 * 
	 * @param key
	 *            KeypadKey
	 */
	public void processKeyUp(KeypadKey key)
	{
		// Uses the same test as processKeyDown, so Kate gets the up for each down it received
		// while the length is unchanged.
		if ((getCommittedValue().length() + 1 > maxEditValuelength) && (maxEditValuelength != NO_WORD_LIMIT))
		{
			return;
		}

		if (useKate)
		{
			((KateWidget) newValue).processKeyUp(key);
		}
	}

	/***************************************************************************
	 * Check if has maximum chars
	 * 
	 * @return true, if length >= max length and max length is set
	 */
	public boolean hasMaxChars()
	{
		if ((getCommittedValue().length() >= maxEditValuelength) && (maxEditValuelength != NO_WORD_LIMIT))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/***************************************************************************
	 * Supports touch?
	 * 
	 * @return always false
	 */
	public boolean supportsTouch()
	{
		return false;
	}

	/**
	 * @return the value
	 */
	public String getCommittedValue()
	{
		return editValue;
	}

}
