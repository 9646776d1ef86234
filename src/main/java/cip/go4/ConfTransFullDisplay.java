/*
 * Full-screen text-entry display that shows a title, an optional call-precedence icon and one edit
 * area, and collects what the user types. setFullData takes the value, input mode and Kate flag
 * from the model; drawContent then builds the widgets once through privateInit and redraws them.
 * In Kate mode, text is kept as a committed editValue plus one composing currentCharacter, fed by
 * processCharacter, addCharacter and setCurrentCharacter; otherwise the model's value is only
 * displayed. fullOpen must run before fullClose, fullHide, fullShow or fullDispose, because it
 * fetches the pattern service they use.
 */
package cip.go4;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.PatternIF;
import cip.callagent.CallPrecedence;
import cip.callui.model.ConfTransModel;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.sys.SystemManager;
import cip.userio.ICharKeyListener;
import cip.userio.InputManager;
import cip.util.StringEnum;

public class ConfTransFullDisplay extends FireboxFullDisplay implements InputDisplayIF, KateWidget2DisplayIF,ICharKeyListener  {

    private String title = "";
    /**
     * Set by privateInit and cleared by fullDispose; drawContent builds the widgets only while it
     * is false.
     */
    private boolean editFullInitialized = false;
    private TextWidget newValue;
    private String value = "";
    private String editValue = "";
    private CursorWidget cursor;
    /**
     * Stored by setFullData and only handed back through getInputMode.
     */
    private StringEnum inputMode;
    private boolean useKate;
    /**
     * Character still being composed, with '\0' meaning none; it is shown after editValue but
     * joins it only when addCurrentCharacter commits it.
     */
    private char currentCharacter = '\0';
    private BackgroundIF myResource;
    private PatternIF patternManager;
    private boolean reverseUI = false;

    public static final int NO_WORD_LIMIT = -1;
    /**
     * Text length at which processKeyDown and processKeyUp stop feeding keys to the Kate widget;
     * NO_WORD_LIMIT turns the check off.
     */
    public int maxEditValuelength = NO_WORD_LIMIT;

    /**
     * Set by setCurrentCharacter in Kate mode and reset by the next drawContent, so the cursor
     * sits under the composing character for one draw only.
     */
    private boolean isCursorBelowChar = false;

    /**
     * Recomputed by getPrecGraphic on every drawContent; chooses between the icon-offset edit
     * rectangle and the full-width one.
     */
    private boolean isPrecedence = false;
    private Resource precGraphic;
    private GraphicWidget precWidget;

    /**
     * Built once in privateInit: origEditRect spans the full width, and precEditRect is the same
     * area shifted right and narrowed by the icon width.
     */
    private Rect origEditRect;
    private Rect precRect;
    private Rect precEditRect;

    /**
     * Class objects for the service lookups, filled by classForName on first use and reused
     * afterwards.
     */
    static Class class$cip$userio$InputManager;
    static Class class$cip$app$PatternIF;
    public ConfTransFullDisplay(DrawFactoryIF drawFactoryIF, Feature feature) {
        super(drawFactoryIF, feature);
        // Read once; it later selects alignment argument 0 instead of 1 for the edit widget.
        reverseUI = Skin.isUserInterfaceReversed();
    }

    protected boolean showTitle() {
        return true;
    }
    protected boolean showIcon() {
      return true;
    }

    protected void drawBackground() {
        if (showTitle())
            fullDisplayResource.render(windowSurface, Point.ORIGIN);
        else
            backGroundResource.render(windowSurface, Point.ORIGIN);
        window.invalidate();
    }

    protected void drawTitle() {
        if (showTitle()) {
            title = getTitle();
            titleWidget.setText(title);
            titleWidget.show();
            titleWidget.render();
        }
    }

    public void drawContent() {
        if (this.getFeature().getFullData() == null) {
            // no data to show: drop the cursor and only redraw the title
            if (cursor != null) {
                cursor.dispose();
                cursor = null;
            }
            this.setTitleIconBackground(myResource);
            this.drawTitle();
            return;
        }
        // Refreshes isPrecedence and precGraphic before privateInit, so the first build already
        // picks the right edit rectangle and icon.
        getPrecGraphic();
        if (!editFullInitialized) {
            privateInit();
        }
        // The cursor is disposed whenever the data goes null, so it is recreated here once data is
        // back.
        if (useKate && cursor == null) {
            cursor = new CursorWidget(this, window,
                                      (KateWidget)newValue, null, myResource);
            cursor.hide(false);
        }

        drawBackground();
        drawTitle();
        // The rectangle is set again on every draw because precedence can change after the widgets
        // exist.
        if (isPrecedence) {
            precWidget.show();
            precWidget.render(false);
            newValue.setRect(verifyRect(precEditRect));
        } else {
            newValue.setRect(verifyRect(origEditRect));
        }
        if (useKate) {
            newValue.setText(this.getEditValue());
        } else {
            newValue.setText(value);
            if (cursor != null)
                cursor.hide();
        }
        newValue.show();
        newValue.render(false);
        if (useKate && cursor != null) {
            cursor.setPoint(isCursorBelowChar);
            isCursorBelowChar = false;
            cursor.show();
            cursor.render(false);
        }
        window.invalidate();
    }

    /**
     * Data must be an EditDisplayModelInformation, or the cast throws; newValue becomes a
     * KateWidget with a cursor only if useKate is true when privateInit runs.
     */
    public void setFullData(Object data) {
        EditDisplayModelInformation emdi = (EditDisplayModelInformation)data;
        value = emdi.getValue();
        title = this.getTitle();
        useKate = emdi.useKate();
        inputMode = emdi.getInputMode();
        this.setTitleIconBackground(myResource);
    }

    protected void fullInitialize() {
    }

    /**
     * Worked layout with sample sizes: a title rect of height 20 gives tmpRect y 20, then x 1 and
     * y 22; a 120x16 text rect placed at (1,22) becomes 119 wide and 48 high, three text rows; a
     * 20-wide icon makes precEditRect start at x 21 with width 99.
     */
    private void privateInit() {
        Rect tmpRect;
    	if (showTitle()) {
            myResource = fullDisplayResource;
            tmpRect = new Rect(Skin.RECT_MODE_TITLE);
            tmpRect.setY(tmpRect.getHeight());

    	} else {
            myResource = backGroundResource;
            tmpRect = new Rect(window.getClientRect());
    	}
        tmpRect.setX(1);
        tmpRect.setY(tmpRect.getY()+2);

        // newValue is painted in an edit area below the title, extended
        // downwards; with a precedence icon the area starts right of the icon.
        Rect editRect = new Rect(verifyRect(Skin.RECT_MODE_TEXT), tmpRect.getUpperLeft());
        editRect.setWidth(editRect.getWidth() - tmpRect.getUpperLeft().getX());

        // extend the rectangle by twice the amount of the text height
        editRect.setHeight(editRect.getHeight() + Skin.RECT_MODE_TEXT.getHeight()*2);
        origEditRect = editRect;
        precRect = new Rect(Skin.RECT_MODE_ICON, tmpRect.getUpperLeft());
        precEditRect = new Rect( origEditRect.getLeft()+precRect.getWidth(),
                                 origEditRect.getTop(),
                                 origEditRect.getWidth()-precRect.getWidth(),
                                 origEditRect.getHeight() );

        // If the precedence logic determines that we need to paint the
        // precedence icon, then use the modified rectangle size that
        // accounts for the size of the precedence icon
        if (isPrecedence)
            editRect = precEditRect;

        // The icon widget is built and hidden even without precedence, so drawContent can show it
        // once a later getPrecGraphic reports precedence.
        precWidget = new GraphicWidget(
             this,
             window,
             verifyRect(precRect),
             myResource,
             isPrecedence ? precGraphic : Skin.RESOURCE_MLPP_NORMAL,
             Point.ORIGIN );
        precWidget.hide(false);

        if (useKate) {
            newValue =
                new KateWidget(this, window, verifyRect(editRect), "",
                               reverseUI ? 0 : 1, 0, PaletteEntry.BLACK, Skin.FONT_TEXT, myResource);
            cursor = new CursorWidget(this, window,
                                      (KateWidget)newValue, null, myResource);
            cursor.hide(false);
        }
        else {
            newValue =
                new TextWidget(this, window, verifyRect(editRect), "",
                               reverseUI ? 0 : 1, 0, PaletteEntry.BLACK, Skin.FONT_TEXT);
        }
        newValue.setBackground(myResource);
        newValue.hide(false);
        editFullInitialized = true;
    }

    /**
     * Turns pattern matching back on and releases every widget; clearing editFullInitialized makes
     * the next drawContent rebuild them.
     */
    protected void fullDispose() {
        if (editFullInitialized) {
            patternManager.patternMatch(true);
            if (cursor != null) {
                cursor.dispose();
                cursor = null;
            }
            if (precWidget != null) {
                precWidget.dispose();
                precWidget = null;
            }
            if (newValue != null) {
                newValue.dispose();
                newValue = null;
            }
            editFullInitialized = false;
        }
    }

    protected void fullOpen() {
        // Cancels any composition pending in the Kate widget, then reloads editValue from
        // getEditValue.
        if (useKate) {
            if (newValue != null)
                ((KateWidget)newValue).cancel();
            editValue = this.getEditValue();
        }
        else {
            currentCharacter = '\0';
            editValue = "";
        }
        onFullOpen();
        theComponent.set(this);
        theComponent.receiveKeypadEvents(true);
        theComponent.receiveNavigationEvents(true);
        theComponent.receiveFeatureEvents(true);
        ((InputManager)SystemManager.getService(class$cip$userio$InputManager == null ? (class$cip$userio$InputManager = classForName("cip.userio.InputManager")) : class$cip$userio$InputManager).getInterface(class$cip$userio$InputManager == null ? (class$cip$userio$InputManager = classForName("cip.userio.InputManager")) : class$cip$userio$InputManager)).addListener(this);
        patternManager =
            (PatternIF)SystemManager.getService(class$cip$app$PatternIF == null ? (class$cip$app$PatternIF = classForName("cip.app.PatternIF")) : class$cip$app$PatternIF).getInterface(class$cip$app$PatternIF == null ? (class$cip$app$PatternIF = classForName("cip.app.PatternIF")) : class$cip$app$PatternIF);

        // Pattern matching stays off while the display is open; fullClose, fullHide and
        // fullDispose turn it back on, and fullShow turns it off again.
        patternManager.patternMatch(false);
    }

    protected void onFullOpen() {
    }

    protected void fullClose() {
        // Pending Kate input is dropped and the cursor hidden before key and navigation events are
        // turned off.
        if (useKate && newValue != null) {
            ((KateWidget)newValue).cancel();
            if (cursor != null)
                cursor.hide(false);
        }
        theComponent.receiveKeypadEvents(false);
        theComponent.receiveNavigationEvents(false);
        ((InputManager)SystemManager.getService(class$cip$userio$InputManager == null ? (class$cip$userio$InputManager = classForName("cip.userio.InputManager")) : class$cip$userio$InputManager).getInterface(class$cip$userio$InputManager == null ? (class$cip$userio$InputManager = classForName("cip.userio.InputManager")) : class$cip$userio$InputManager)).removeListener(this);
        patternManager.patternMatch(true);
    }

    protected void fullHide() {
        if (editFullInitialized) {
            precWidget.hide(false);
            newValue.hide(false);
            if (cursor != null)
                cursor.hide(false);
        }
        patternManager.patternMatch(true);
    }

    protected void fullShow() {
        patternManager.patternMatch(false);
    }
    
    @Override
    public void processCharacter(char ch) {
        this.addCharacter(ch);
    }
 
    /**
     * A pending Kate composition is cancelled before the string is appended; without Kate nothing
     * is stored.
     */
    public void addCharacter(String characterString) {
        if (useKate) {
            ((KateWidget)newValue).cancel();
         }
         if (!useKate) {
            return;
         }
         editValue = editValue + characterString;
         theComponent.set(this);
         draw();
    }

    public void addCurrentCharacter() {
        // currentCharacter is cleared before appending, so the redraw inside addCharacter does not
        // show the character twice, as committed text and as composing text.
        char temp = currentCharacter;
        currentCharacter = '\0';
        addCharacter(temp);
    }
    /**
     * The character is only shown, not committed, until addCurrentCharacter runs.
     */
    public void setCurrentCharacter(char c) {
        currentCharacter = c;
        if (useKate)
            isCursorBelowChar = true;
        theComponent.set(this);
        draw();
    }

    /**
     * Example: editValue "abc" and currentCharacter 'd' give "abcd", or "***d" when isPassword is
     * true, because the composing character is left unmasked.
     */
    private String getEditValue() {
        if (isPassword()) {
            // mask every committed character
            String masked = new String();
            for (int i = 0; i < editValue.length(); i++)
                masked = masked + "*";
            return masked + (currentCharacter != '\0' ? "" + currentCharacter + "" : "");
        }
        return editValue + (currentCharacter != '\0' ?
                            "" + currentCharacter + "" : "");
    }

    protected void setEditValue(String s) {
        editValue = s;
    }

    /**
     * Removes only the last committed character; the composing one is untouched, and empty text
     * causes no redraw.
     */
    public void backspace() {
        if (editValue != null && editValue.length() > 0) {
            editValue = editValue.substring(0, editValue.length() - 1);
            theComponent.set(this);
            draw();
        }
    }

    /**
     * Without Kate nothing is stored; a '\0' appends nothing but still redraws.
     */
    public void addCharacter(char c) {
        if (!useKate)
            return;
        editValue = editValue + (c != '\0' ? "" + c + "" : "");
        theComponent.set(this);
        draw();
    }


    /**
     * Unlike getEditValue, this is never masked.
     */
    public String getValue() {
        // include the character still being composed
        if (currentCharacter != '\0')
            return editValue + currentCharacter;
        else
            return editValue;
    }


    public StringEnum getInputMode() {
        return inputMode;
    }

    /**
     * getEditValue masks committed text only when this returns true, which this class never does.
     */
    public boolean isPassword() {
        return false;
    }

    /**
     * Example: with maxEditValuelength 4, shown text of length 4 passes 4 > 3, so the key is
     * dropped; with NO_WORD_LIMIT the second test fails and keys always pass.
     */
    public void processKeyDown(KeypadKey v) {
        // do not exceed the number of expected characters.
        if(newValue.getText().length() > maxEditValuelength - 1 && maxEditValuelength != NO_WORD_LIMIT){
            return; // Do not process more input when reaching number of values allowed
        }
        if (useKate)
            ((KateWidget)newValue).processKeyDown(v);
    }
    public void processKeyUp(KeypadKey v) {
        // do not exceed the number of expected characters.
        if(newValue.getText().length() > maxEditValuelength - 1 && maxEditValuelength != NO_WORD_LIMIT)
            return; // Do not process more input when reaching number of values allowed
        if (useKate)
            ((KateWidget)newValue).processKeyUp(v);
    }

    public boolean hasMaxChars() {
        return false;
    }
    public boolean supportsTouch() {
        return false;
    }
    /**
     * Excludes the composing character, unlike getValue.
     */
    public String getCommittedValue() {
        return editValue;
    }

    /**
     * Maps the ConfTransModel's new-call precedence to an icon, from EXEC_OVERRIDE as highest down
     * to PRIORITY as low; any other value gives the normal icon without precedence, and other data
     * types clear precedence.
     */
    private void getPrecGraphic() {
    	Object responseObject = this.getFeature().getFullData();
   		if(responseObject!=null && (responseObject instanceof ConfTransModel))  {
            CallPrecedence newCallPrecedence = ((ConfTransModel)responseObject).getNewCallPrecedence();
            // A null precedence clears isPrecedence but leaves the previous precGraphic in place.
            if (newCallPrecedence == null) {
            	isPrecedence = false;
            }
            else if (newCallPrecedence == CallPrecedence.EXEC_OVERRIDE) {
                precGraphic = Skin.RESOURCE_MLPP_EXECUTIVE_HIGHEST;
                isPrecedence = true;
            }
            else if (newCallPrecedence == CallPrecedence.FLASH_OVERRIDE) {
                precGraphic = Skin.RESOURCE_MLPP_HIGHEST;
                isPrecedence = true;
            }
            else if (newCallPrecedence == CallPrecedence.FLASH) {
                precGraphic = Skin.RESOURCE_MLPP_HIGH;
                isPrecedence = true;
            }
            else if (newCallPrecedence == CallPrecedence.OVERRIDE) {
                precGraphic = Skin.RESOURCE_MLPP_MEDIUM;
                isPrecedence = true;
            }
            else if (newCallPrecedence == CallPrecedence.PRIORITY) {
                precGraphic = Skin.RESOURCE_MLPP_LOW;
                isPrecedence = true;
            }
            else {
                precGraphic = Skin.RESOURCE_MLPP_NORMAL;
                isPrecedence = false;
            }

            // precWidget is null before privateInit, which then takes precGraphic through its
            // constructor.
            if (isPrecedence && precGraphic != null && precWidget != null)
                precWidget.setGraphic(precGraphic);
   		} else {
   			isPrecedence = false;
   		}

    }

    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the original exception as
     * cause.
     */
    static Class classForName(String s) {
        try {
            try {
                return Class.forName(s);
            }
            catch (ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError().initCause(classnotfoundexception);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast lets any Throwable leave without a throws clause; the RuntimeException
     * return type only lets callers write throw rethrow(...), since a value is never returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
    		throw (T)thrown;
    }
}
