/*
 * Shows a full-screen text entry view for a feature, building its text and cursor widgets lazily
 * on the first draw and redrawing after each edit. Committed text lives in editValue and one
 * pending character in currentCharacter. setFullData must supply an EditDisplayModelInformation,
 * whose useKate flag picks between an editable KateWidget with a cursor and a read-only TextWidget
 * showing value. fullOpen registers for keypad, navigation and character input and turns pattern
 * matching off; fullClose, fullHide and fullDispose turn it back on.
 */
package cip.go4;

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
import cip.sys.SystemManager;
import cip.userio.ICharKeyListener;
import cip.userio.InputManager;
import cip.util.StringEnum;

public class ForwardFullDisplay extends FireboxFullDisplay implements InputDisplayIF, KateWidget2DisplayIF, ICharKeyListener
{
    private String title = "";
    private boolean editFullInitialized = false;
    private TextWidget newValue;
    private CursorWidget cursor;
    private StringEnum inputMode;
    private boolean useKate;

    private char currentCharacter = '\0';
    private String value = "";
    private String editValue = "";
    private BackgroundIF myResource;
    private PatternIF patternManager;
    private boolean reverseUI = false;
    public static final int NO_WORD_LIMIT = -1;
    /**
     * Length cap checked in processKeyDown and processKeyUp; NO_WORD_LIMIT (-1) turns the check
     * off, and being public it can be set by callers at any time.
     */
    public int maxEditValuelength = NO_WORD_LIMIT;

    /**
     * Set by setCurrentCharacter in Kate mode and consumed by the next drawContent, so the cursor
     * sits under the pending character for one redraw only.
     */
    private boolean isCursorBelowChar = false;

    public ForwardFullDisplay(DrawFactoryIF drawFactory, Feature feature)
    {
        super(drawFactory, feature);
        // Read once here; it decides the alignment argument passed to the widgets in privateInit.
        reverseUI = Skin.isUserInterfaceReversed();
    }

    protected boolean showTitle()
    {
        return true;
    }

    protected boolean showIcon()
    {
        return true;
    }

    protected void drawBackground()
    {
        // Same resource choice that privateInit makes for myResource, so the widget background
        // matches the window behind it.
        if (showTitle())
            fullDisplayResource.render(windowSurface, Point.ORIGIN);
        else
            backGroundResource.render(windowSurface, Point.ORIGIN);

        window.invalidate();
    }

    protected void drawTitle()
    {
        if (showTitle())
        {
            title = getTitle();
            titleWidget.setText(title);
            titleWidget.show();
            titleWidget.render();
        }
    }

    public synchronized void drawContent()
    {
        // Nothing is drawn while the feature has no full data.
        if (getFeature().getFullData() == null)
        {
            return;
        }
        // Widgets are built on the first draw after construction or after fullDispose, using the
        // useKate value that setFullData stored.
        if (!editFullInitialized)
        {
            privateInit();
        }
        // Kate mode shows committed text plus the pending character, masked by getEditValue when
        // isPassword is true; otherwise the fixed value is shown and the cursor stays hidden.
        if (useKate)
        {
            newValue.setText(getEditValue());
        }
        else
        {
            newValue.setText(value);
            if (cursor != null)
            {
                cursor.hide();
            }
        }
        newValue.show();
        newValue.render(false);

        if (useKate && cursor != null)
        {
            cursor.setPoint(isCursorBelowChar);
            // Cleared right after use, so later redraws place the cursor normally until
            // setCurrentCharacter sets it again.
            isCursorBelowChar = false;
            cursor.show();
            cursor.render(false);
        }

        window.invalidate();
    }

    /**
     * Override this method to set the title and icon for the Full Display
     */
    public void setFullData(Object fullData)
    {
        // Any other argument type makes this cast throw ClassCastException.
        EditDisplayModelInformation info = (EditDisplayModelInformation)fullData;

        value = info.getValue();
        editValue = info.getEditedValue();
        title = getTitle();
        // useKate chooses the widget type in privateInit and gates every edit and key method
        // below.
        useKate = info.useKate();
        inputMode = info.getInputMode();

        setTitleIconBackground(myResource);
    }

    /**
     * Override this method to do any feature-specific pre-processing before the full display is drawn
     */
    protected void fullInitialize()
    {
    }

    private void privateInit()
    {
        Rect textRect;

        if (showTitle())
        {
            myResource = fullDisplayResource;
            textRect = new Rect(Skin.RECT_MODE_TITLE);
            // With a title, the text starts one title height down: a title rect 20 high gives y
            // 20, then 22 after the two-unit shift below.
            textRect.setY(textRect.getHeight());
        }
        else
        {
            myResource = backGroundResource;
            textRect = new Rect(window.getClientRect());
        }
        textRect.setX(1);
        textRect.setY(textRect.getY() + 2);

        // valueRect takes the verified text-mode size at textRect's corner, is narrowed by the x
        // offset of 1, and is made taller by two text-line heights.
        Rect valueRect = new Rect(verifyRect(Skin.RECT_MODE_TEXT), textRect.getUpperLeft());
        valueRect.setWidth(valueRect.getWidth() - textRect.getUpperLeft().getX());
        valueRect.setHeight(valueRect.getHeight() + Skin.RECT_MODE_TEXT.getHeight()*2);

        if (useKate)
        {
            // The alignment argument is 0 when the skin is reversed and 1 otherwise.
            newValue = new KateWidget(this, window, valueRect, "", reverseUI ? 0 : 1, 0, 
                                      PaletteEntry.BLACK, Skin.FONT_TEXT, myResource);

            cursor = new CursorWidget(this, window, (KateWidget)newValue, null, myResource);
            // Both widgets start hidden; drawContent shows them.
            cursor.hide(false);
        }
        else
        {
            newValue = new TextWidget(this, window, valueRect, "", reverseUI ? 0 : 1, 0, 
                                      PaletteEntry.BLACK, Skin.FONT_TEXT);
        }

        newValue.setBackground(myResource);
        newValue.hide(false);

        editFullInitialized = true;
    }

    protected void fullDispose()
    {
        if (editFullInitialized)
        {
            // Pattern matching, turned off by fullOpen or fullShow, is turned back on before the
            // widgets are disposed.
            patternManager.patternMatch(true);

            if (cursor != null)
            {
                cursor.dispose();
            }
            newValue.dispose();

            // Clearing the flag makes the next drawContent rebuild the widgets.
            editFullInitialized = false;
        }
    }

    protected void fullOpen()
    {
        // Any Kate input in progress is cancelled and the text cleared, so each opening starts
        // empty.
        if (useKate && newValue != null)
        {
            ((KateWidget)newValue).cancel();
        }

        currentCharacter = '\0';
        editValue = "";

        onFullOpen();

        // Points the component at this display and enables keypad, navigation and feature events;
        // fullClose disables only the first two.
        theComponent.set(this);
        theComponent.receiveKeypadEvents(true);
        theComponent.receiveNavigationEvents(true);
        theComponent.receiveFeatureEvents(true);

        InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        // fullClose removes this listener again.
        inputManager.addListener(this);

        patternManager = (PatternIF)SystemManager.getService(PatternIF.class).getInterface(PatternIF.class);
        // Pattern matching stays off while the display is open; fullClose, fullHide and
        // fullDispose turn it on, and fullShow turns it off again.
        patternManager.patternMatch(false);
    }

    /**
     * Derived classes can put more open logic in here
     */
    protected void onFullOpen()
    {
    }

    protected void fullClose()
    {
        if (useKate && newValue != null)
        {
            ((KateWidget)newValue).cancel();

            if (cursor != null)
            {
                cursor.hide(false);
            }
        }

        theComponent.receiveKeypadEvents(false);
        theComponent.receiveNavigationEvents(false);

        InputManager inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        inputManager.removeListener(this);

        patternManager.patternMatch(true);
    }

    protected void fullHide()
    {
        if (editFullInitialized)
        {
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
        patternManager.patternMatch(false);
    }

    public void processCharacter(char c)
    {
        addCharacter(c);
    }

    /**
     * Unlike the char overload, this cancels active Kate input first, appends the whole string and
     * redraws through drawContent rather than draw.
     */
    public void addCharacter(String character)
    {
        if (useKate)
        {
            ((KateWidget)newValue).cancel();
        }

        if (!useKate)
        {
            return;
        }

        editValue = editValue + character;
        theComponent.set(this);
        drawContent();
    }

    public void addCurrentCharacter()
    {
        // The pending character is cleared before it is appended, so the redraw inside
        // addCharacter does not show it twice; a '\0' pending character adds nothing.
        char current = currentCharacter;
        currentCharacter = '\0';
        addCharacter(current);
    }

    public void setCurrentCharacter(char currentCharacter)
    {
        // The character stays outside editValue until addCurrentCharacter commits it; getValue and
        // the display include it, getCommittedValue does not.
        this.currentCharacter = currentCharacter;
        if (useKate)
        {
            isCursorBelowChar = true;
        }

        theComponent.set(this);
        draw();
    }

    private String getEditValue()
    {
        // Example: editValue "ab" with pending 'c' shows "**c"; with no pending character it shows
        // "**".
        if (isPassword())
        {
            // For passwords, show all "*", except for the character currently under the cursor
            String temp = new String();
            for (int i=0; i<editValue.length(); i++)
            {
                temp = temp + "*";
            }

            return (temp + (currentCharacter != '\0' ? currentCharacter + "" : ""));
        }
        else
        {
            return (editValue + (currentCharacter != '\0' ? currentCharacter + "" : ""));
        }
    }

    protected void setEditValue(String editValue)
    {
        this.editValue = editValue;
    }

    public void backspace()
    {
        // Removes only the last committed character; a pending character is left alone, and empty
        // text is a no-op with no redraw.
        if (editValue != null && editValue.length() > 0)
        {
            editValue = editValue.substring(0, editValue.length()-1);
            theComponent.set(this);
            draw();
        }
    }

    public void addCharacter(char character)
    {
        if (!useKate)
        {
            return;
        }

        // A '\0' character appends nothing but still triggers a redraw.
        editValue += (character != '\0' ? character + "" : "");
        theComponent.set(this);
        draw();
    }

    public String getValue()
    {
        if (currentCharacter != '\0')
        {
            return (editValue + currentCharacter);
        }
        else
        {
            return editValue;
        }
    }

    public StringEnum getInputMode()
    {
        return inputMode;
    }

    public boolean isPassword()
    {
        return false;
    }

    public void processKeyDown(KeypadKey keyIndex)
    {
        // if the text reaches the limit, don't do anything
        if((newValue.getText().length() > maxEditValuelength-1) && maxEditValuelength != NO_WORD_LIMIT)
        {
            return;
        }

        if (useKate)
        {
            ((KateWidget)newValue).processKeyDown(keyIndex);
        }
    }

    public void processKeyUp(KeypadKey keyIndex)
    {
        // if the text reaches the limit, don't do anything
        if((newValue.getText().length() > maxEditValuelength-1) && maxEditValuelength != NO_WORD_LIMIT)
        {
            return;
        }

        if (useKate)
        {
            ((KateWidget)newValue).processKeyUp(keyIndex);
        }
    }

    public boolean hasMaxChars()
    {
        return false;
    }

    public boolean supportsTouch()
    {
        return false;
    }

    public String getCommittedValue()
    {
        // Excludes the pending character, unlike getValue.
        return editValue;
    }
}
