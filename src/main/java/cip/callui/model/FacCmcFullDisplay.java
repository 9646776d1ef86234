/*
 * Shows a full-screen entry field for a FAC or CMC authorization code and collects the typed
 * characters. setFullData copies the model's values, and the first drawContent builds the value
 * widget (plus a cursor in KATE mode) through privateInit. fullOpen resets the entry, shows a
 * masked placeholder, registers for keypad and character input and turns pattern matching off;
 * fullHide, fullClose and fullDispose turn it back on. The entry is kept as committed text
 * (editValue) plus one pending character (currentCharacter), and both are combined for display and
 * for getValue. fullShow, fullHide and fullClose use the pattern manager that fullOpen fetches, so
 * fullOpen must run before them.
 */
package cip.callui.model;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.PatternIF;
import cip.callagent.AuthorizationFeature;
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
import cip.go4.InputDisplayIF;
import cip.sys.SystemManager;
import cip.userio.ICharKeyListener;
import cip.userio.InputManager;
import cip.util.StringEnum;

public class FacCmcFullDisplay extends FireboxFullDisplay implements InputDisplayIF, KateWidget2DisplayIF, ICharKeyListener {
    private String title = "";
    private boolean editFullInitialized = false;
    private TextWidget newValue;
    private String value = "";
    private String editValue = "";
    private CursorWidget cursor;
    private StringEnum inputMode;
    private boolean useKate;
    /**
     * Pending character not yet committed to editValue; '\0' means there is none.
     */
    private char currentCharacter = '\0';
    private BackgroundIF myResource;
    private PatternIF patternManager;
    private boolean reverseUI=false;
    public static final int NO_WORD_LIMIT = -1;
    /**
     * Public limit on displayed entry length checked by the key handlers; NO_WORD_LIMIT (-1) turns
     * the check off.
     */
    public int maxEditValuelength=NO_WORD_LIMIT;
    /**
     * One-shot flag handed to the cursor on the next drawContent and then cleared.
     */
    private boolean isCursorBelowChar = false;
    /**
     * Static, so it is shared by every instance; the owning model sets it on a delete and
     * setEditValuefaccmc clears it on the next accepted update.
     */
    public static boolean isDelete=false;
    /**
     * Defaults to CMC, so the entry is unmasked unless setFullData receives a FacCmcModel
     * reporting FAC.
     */
    private int authFeatureType=AuthorizationFeature.CMC_AUTH_TYPE;
    /**
     * Makes drawContent show a fixed placeholder until something is typed after opening.
     */
    private boolean fromFullopen =false;

    public FacCmcFullDisplay(DrawFactoryIF dfif, Feature feature) {
        super(dfif, feature);
        reverseUI =Skin.isUserInterfaceReversed();
    }

    protected boolean showTitle() {
        return true;
    }

    protected boolean showIcon(){
        return true;
    }

    protected void drawBackground() {
        if(showTitle())
            fullDisplayResource.render( windowSurface, Point.ORIGIN );
        else
            backGroundResource.render(windowSurface, Point.ORIGIN);
        window.invalidate();
    }

    protected void drawTitle(){
        if (showTitle()) {
            title = getTitle();
            titleWidget.setText(title);
            titleWidget.show();
            titleWidget.render();
        }
    }

    /**
     * Returns early without drawing until the feature has full data, and builds the widgets on
     * first use.
     */
    public void drawContent() {
        //if model has not yet initialized, then return.
        if (getFeature().getFullData() == null)
            return;

        //if full has not yet initialized, then initialize it.
       if (!editFullInitialized){
            privateInit();
       }
       //once an edit value has been entered, fromfullopen will be false
       if(getEditValue().length()!=0){
    	   // getEditValue includes the pending character, so a single pending key already ends the
    	   // placeholder.
    	   fromFullopen=false;
       }
        if ( fromFullopen ) {
            newValue.setText( "********" );
        } else if ( useKate ) {
            newValue.setText( getEditValue() );
        } else {
            newValue.setText( value );
            if ( null != cursor ) {
                cursor.hide();
            }
        }
        newValue.show();
        newValue.render(false);

        if ( useKate && null != cursor ) {
            // The flag is consumed here so cursor placement only changes for the draw that
            // requested it.
            cursor.setPoint( isCursorBelowChar );
            isCursorBelowChar = false;
            cursor.show();
            cursor.render( false );
        }
        window.invalidate();
    }

    // ignores unchanged values and an 8 character value arriving while nothing has been entered yet
    protected void setEditValuefaccmc(String editValue) {
        // Example: with nothing entered, an incoming 8-character value is dropped; an incoming "1"
        // is accepted and drawn.
        if ((!this.editValue.equals(editValue)) &&!(this.editValue.length()==0 && editValue.length()==8)) {
            // Example: going from 7 committed characters to exactly 8 while isDelete is set leaves
            // the cursor flag unset.
            if( useKate  && !((this.editValue.length() < 8) &&( editValue.length() == 8) && isDelete)){
        	isCursorBelowChar = true;
        	}
        	isDelete=false;
            this.editValue = editValue;
            theComponent.set(this);
            draw();
        }
    }

    public void setFullData(Object data) {
        EditDisplayModelInformation eInfo = (EditDisplayModelInformation) data;
        value = eInfo.getValue();
        editValue = eInfo.getEditedValue();
        title = this.getTitle();
        useKate = eInfo.useKate();
        inputMode = eInfo.getInputMode();
        setTitleIconBackground( myResource );
        // Only a FacCmcModel supplies the auth type; other data keeps the previous type.
        if( data instanceof  FacCmcModel ){
        	authFeatureType=((FacCmcModel)data).getAuthFeatureType();
        }
    }

    protected void fullInitialize() {
    }

    /**
     * Lays out the value area below the title (or in the client area), then creates a KATE widget
     * with a cursor or a plain TextWidget to match useKate.
     */
    private void privateInit() {
        Rect rect = null;

        if( showTitle() ){
            myResource = fullDisplayResource;
            rect = new Rect(Skin.RECT_MODE_TITLE);
            // Moves the rect down by its own height so the field starts directly below the title
            // band.
            rect.setY( rect.getHeight() );
        }else{
            myResource = backGroundResource;
            rect = new Rect(window.getClientRect());
        }

        rect.setX(1);
        rect.setY(rect.getY() + 2);

        Rect rect2 = new Rect( verifyRect( Skin.RECT_MODE_TEXT ), rect.getUpperLeft() );
        // Shrinks the width by the x offset of 1 so the field still ends at the text rect's right
        // edge.
        rect2.setWidth( rect2.getWidth()-rect.getUpperLeft().getX() );
        // Adds two extra text-row heights, so the field is three text rows tall.
        rect2.setHeight( rect2.getHeight() + (Skin.RECT_MODE_TEXT.getHeight() * 2) );
        if ( useKate ) {
            newValue = new KateWidget( this, window, rect2, "", reverseUI ? 0 : 1, 0, PaletteEntry.BLACK, Skin.FONT_TEXT, myResource );
            cursor = new CursorWidget( this, window, ((KateWidget) newValue), null , myResource);
            cursor.hide(false);
        } else {
            newValue = new TextWidget(this, window, rect2, "", reverseUI ? 0 : 1, 0, PaletteEntry.BLACK, Skin.FONT_TEXT );
        }
        newValue.setBackground(myResource);
        newValue.hide(false);
        editFullInitialized = true;
    }

    /**
     * re-enables pattern matching and disposes the cursor and value widgets
     */
    protected void fullDispose() {
        // Skips everything if the widgets were never built, so a second dispose does nothing.
        if (editFullInitialized) {
            patternManager.patternMatch( true );
            if ( null != cursor ) {
                cursor.dispose();
            }
            newValue.dispose();
            editFullInitialized = false;
        }
    }

    protected void fullOpen() {
        // Cancels any KATE input in progress before the entry is cleared, so no stale key
        // completes into the new entry.
        if ( useKate && null != newValue ) {
            ( (KateWidget) newValue ).cancel();
        }
        currentCharacter = '\0';
        editValue = "";
    //set the fromfullopen flag to true
        fromFullopen=true;
        onFullOpen();
        theComponent.set( this);
        theComponent.receiveKeypadEvents( true );
        theComponent.receiveNavigationEvents( true );
        theComponent.receiveFeatureEvents( true );
        //Add a Listener
        ( (InputManager) SystemManager.getService( inputManagerClass==null? inputManagerClass=loadClass("cip.userio.InputManager") : inputManagerClass ).getInterface( inputManagerClass==null? inputManagerClass=loadClass("cip.userio.InputManager") : inputManagerClass ) ).addListener( this );
        
        // Stored here because fullShow, fullHide, fullClose and fullDispose all call it later.
        patternManager = (PatternIF) SystemManager.getService( patternIFClass==null? patternIFClass=loadClass("cip.app.PatternIF") : patternIFClass ).getInterface( patternIFClass==null? patternIFClass=loadClass("cip.app.PatternIF") : patternIFClass );
        patternManager.patternMatch( false );
    }

    /**
     * to be overridden by subclasses, called when the full display is opened
     */
    protected void onFullOpen(){

    } 

    protected void fullClose() {
        // Cancels KATE input and hides the cursor so nothing is left half-typed when the display
        // closes.
        if ( useKate && newValue != null ) {
            ( (KateWidget) newValue ).cancel();
            if ( null != cursor ) {
                cursor.hide(false);
            }
        }
        theComponent.receiveKeypadEvents( false );
        theComponent.receiveNavigationEvents( false );
        ( (InputManager) SystemManager.getService( inputManagerClass==null? inputManagerClass=loadClass("cip.userio.InputManager") : inputManagerClass ).getInterface( inputManagerClass==null? inputManagerClass=loadClass("cip.userio.InputManager") : inputManagerClass ) ).removeListener( this );
        patternManager.patternMatch( true );

    }

    protected void fullHide() {
        if (editFullInitialized) {
            newValue.hide( false );
            if ( null != cursor ) {
                cursor.hide( false );
            }
        }
        patternManager.patternMatch( true );
    }

    protected void fullShow() {
        patternManager.patternMatch( false );
    }

    public void processCharacter(char theChar) {
        addCharacter(theChar);

    }

    public void addCharacter(String theChar) {
        // Cancels KATE before appending; in non-KATE mode the text is not appended.
        if (useKate) {
            ((KateWidget)newValue).cancel();
        }

        if( ! useKate )
            return;

        editValue = editValue +theChar;
        theComponent.set(this);
        draw();
    }

    public void addCurrentCharacter() {
        // Clears the pending character before appending so the redraw does not show it twice.
        // Example: "12" with pending '3' becomes "123" with nothing pending.
        char temp = currentCharacter;
        currentCharacter = '\0';
        addCharacter(temp);
    }

    /**
     * Shows a candidate character without committing it, and asks for the cursor under it in KATE
     * mode.
     */
    public void setCurrentCharacter(char theChar){
        currentCharacter = theChar;
        if ( useKate ) {
            isCursorBelowChar = true;
        }
        theComponent.set( this );
        draw();
    }

    // text to display: committed characters are masked for passwords, the pending character stays visible
    private String getEditValue(){
    	
    	// Example: committed "12" with pending '3' displays as "**3" for FAC and as "123"
    	// otherwise.
    	if(isPassword())
    		{
    		String temp = new String();
    		for(int i=0; i<editValue.length(); ++i)
    			{
    			temp  = temp +  "*";
    			}
    		return temp + (currentCharacter!='\0'?currentCharacter+"":"");
    		}
    	else 
    		{
    		return editValue + (currentCharacter!='\0'?currentCharacter+"":"");
    		}
    }
    
    protected void setEditValue(String value){
        editValue = value;
    }
    
    /*now for backspace key*/
    public void backspace(){

            // Removes only the last committed character; a pending character is left as it is.
            if(editValue != null && editValue.length() > 0)
            {
              editValue = editValue.substring(0, editValue.length()-1);
              theComponent.set(this);
              draw();
            }
    }

    public void addCharacter(char theChar) {
        if( ! useKate )
            return;

        // Appends nothing for '\0' but still redraws.
        editValue = editValue + (theChar!='\0'?theChar+"":"");
        theComponent.set(this);
        draw();
    }

    public String getValue() {
    	        // Committed text plus any pending character; getCommittedValue returns the
    	        // committed part alone.
    	        return currentCharacter!='\0'?editValue+currentCharacter:editValue;
    }

    public StringEnum getInputMode() {
        return inputMode;
    }

    public boolean isPassword() {
        // Masking applies only to FAC; CMC entries are shown as typed.
        return (authFeatureType==AuthorizationFeature.FAC_AUTH_TYPE);
    }

    public void processKeyDown(KeypadKey key) {
        // Compares the entered text, including any pending character. For example, with a limit
        // of 8, an 8-character entry drops the key.
        if(getEditValue().length()>maxEditValuelength-1&& maxEditValuelength!= NO_WORD_LIMIT )
            return;
        if(useKate)
            ((KateWidget)newValue).processKeyDown(key);

    }

    public void processKeyUp(KeypadKey key) {
        // Uses the same limit check as processKeyDown, so key-up events past the limit are also
        // not passed to KATE.
        if(getEditValue().length()>maxEditValuelength-1&& maxEditValuelength != NO_WORD_LIMIT )
            return;
        if(useKate)
            ((KateWidget)newValue).processKeyUp(key);

    }

    public boolean hasMaxChars() {
        return false;
    }

    public boolean supportsTouch() {
        return false;
    }

    public String getCommittedValue() {
    	return editValue;
    }

     /**
      * Class objects cached by the lazy ternaries in fullOpen and fullClose, so each lookup by
      * name happens once.
      */
     static Class inputManagerClass;
     static Class patternIFClass;
     static Class loadClass(String s){
       try{
         return Class.forName( s );
       }
       catch(ClassNotFoundException e){
         // Rethrows a missing class as an unchecked error that keeps the original exception as its
         // cause.
         throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
       }
     }
}
