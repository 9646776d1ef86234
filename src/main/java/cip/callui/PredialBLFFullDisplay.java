/*
 * Keeps a dialed string in editValue and draws it in a KateWidget with a CursorWidget, both
 * sharing one TextPositionRef that holds the cursor index. When the summed pixel widths of the
 * characters exceed the widget's usable width, the text is split over two lines, with a TextWidget
 * (editDial_tmp) holding the other part. The hasSwitchToMultiLine flag records which mode is
 * active. Each edit or cursor jump rebuilds the string, re-measures it, and picks which part sits
 * on which line and which display flag applies. It then repaints background, editor, second line,
 * call-state icon and cursor, and invalidates the window. fullInitialize must run before any of
 * these methods, because it creates the widgets they use.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextPositionRef;
import cip.g3.r2d.TextWidget;
import cip.go4.InputDisplayIF;
import cip.srvc.BLFFullDisplay;
import cip.util.StringEnum;

public class PredialBLFFullDisplay extends BLFFullDisplay
    implements InputDisplayIF, KateWidget2DisplayIF, ScrollableDisplayIF {
    /**
     * CURSOR_BEGIN_POSITION is passed to posRef.detNumCharsToFitInBox; CURSOR_END_POSITION is the
     * mode the two-argument constructor supplies.
     */
    public static final int CURSOR_BEGIN_POSITION = 0;
    public static final int CURSOR_END_POSITION = -1;
    /**
     * The whole entered string, starting empty and only ever replaced by concatenations or
     * substrings, so it is never null; the text shown on either line is derived from it.
     */
    private String editValue = "";
    /**
     * Main line widget. In two-line mode it may hold only the tail from the overflow index, and it
     * is moved between the upper and lower rectangles.
     */
    private KateWidget editDial;
    /**
     * Second line widget, shown and rendered only while hasSwitchToMultiLine is true.
     */
    private TextWidget editDial_tmp;

    private CursorWidget cursor;
    private AnimatedGraphicWidget callStateWidget;
    private TextPositionRef posRef;
    /**
     * Checked before appending, so the cap is exact only for single-character input.
     */
    private int MAX_INPUT_VALUE_LENGTH = 50;
    private boolean hasSwitchToMultiLine = false;
    /**
     * Moved only by forward, within 0 to editValue.length().
     */
    int position = 0;

    /**
     * Index of the first character that did not fit, recorded by addCharacter and read back by
     * previous to fill the second line.
     */
    private int overlen_pos = 0;

    /**
     * No widgets are built here; they are created in fullInitialize.
     */
    public PredialBLFFullDisplay(DrawFactoryIF dfif, Feature feature, int mode) {
        super(dfif, feature);
    }

    public PredialBLFFullDisplay(DrawFactoryIF dfif, Feature feature) {
        this(dfif, feature, CURSOR_END_POSITION);
    }

    /**
     * Flips the rectangle horizontally inside the window width through Skin.mirrorX, keeping y,
     * width and height.
     */
    protected Rect mirrorRect(Rect r) {
        int width = window.getExtent().getX();
        int newX = Skin.mirrorX(r.getX(), r.getWidth(), width, 0);
        return new Rect(newX, r.getY(), r.getWidth(), r.getHeight());
    }

    // Mirrors the rectangle for reversed layouts, except on model 2122
    protected Rect verifyRect(Rect r) {
        if (Skin.SNOOPY_MODEL == 2122) {
            return r;
        }
        else
        if (Skin.SNOOPY_MODEL == 4142) {
            return reverseUI ? mirrorRect(r) : r;
        } else {
            return reverseUI ? mirrorRect(r) : r;
        }
    }

    /**
     * A point carries no width, so the caller passes the width of the item placed there; the
     * call-state icon passes the width of Skin.AG_ONHOOK_PRIMARY.
     */
    protected Point verifyRect(Point r, int width) {
        if (Skin.SNOOPY_MODEL == 2122) {
            return r;
        }
        else
        if (Skin.SNOOPY_MODEL == 4142) {
            return reverseUI ? mirrorRect(r, width) : r;
        } else {
            return reverseUI ? mirrorRect(r, width) : r;
        }
    }

    protected Point mirrorRect(Point r, int width) {
        int width1 = window.getExtent().getX();

        int newX = Skin.mirrorX(r.getX(), width, width1, 0);
        return new Point(newX, r.getY());
    }

    protected boolean showTitle() {
        return false;
    }

    protected boolean showIcon() {
        return false;
    }

    /**
     * Repaints the full-display resource over the whole surface at the origin, which wipes old
     * text before the widgets re-render, then lets the base class draw.
     */
    protected void drawBackground() {
        if (fullDisplayResource != null) {
            fullDisplayResource.render(windowSurface, Point.ORIGIN);

            window.invalidate();
        }
        super.drawBackground();
    }

    protected void fullInitialize() {
        // Falls back to the plain background before super.fullInitialize and drawBackground run,
        // because every widget below is given fullDisplayResource as its backdrop.
        if (fullDisplayResource == null) {
            fullDisplayResource = backGroundResource;
        }
        super.fullInitialize();
        drawBackground();

        // Starts in single-line layout with the current value; the alignment argument is 0 for
        // reversed layouts and 1 otherwise.
        editDial = new KateWidget(this, window,
                                  verifyRect(Skin.RECT_LINE_LABEL), getValue(),
                                  reverseUI ? 0 :
                                  1, 2,
                                  PaletteEntry.BLACK, Skin.FONT_CALLERID, fullDisplayResource);
        editDial.hide(false);

        // Created empty and hidden; it only gets text once addCharacter overflows the first line.
        editDial_tmp = new TextWidget(this, window,
                                  verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE), "",
                                  reverseUI ? 0 :
                                  1, 2,
                                  PaletteEntry.BLACK, Skin.FONT_CALLERID);
        editDial_tmp.hide(false);

        // On one model the icon is drawn into this display's window; on the others it goes to
        // Skin.WINDOW_LINE.
        callStateWidget = new AnimatedGraphicWidget(this,
            (Skin.SNOOPY_MODEL == 6162 ? window : Skin.WINDOW_LINE),
            verifyRect(Skin.LINE_ICON, Skin.AG_ONHOOK_PRIMARY.getWidth()),
            Skin.AG_ONHOOK_PRIMARY.copy(), backGroundResource, 0);
        callStateWidget.hide(false);

        //cursor
        if (posRef == null) {
            // posRef is created once and kept across dispose cycles, so it is reset here on each
            // initialisation.
            posRef = new TextPositionRef(this);
        }
        posRef.detNumCharsToFitInBox(CURSOR_BEGIN_POSITION);
        posRef.resetIndexes();

        // Built after editDial and posRef because the cursor is bound to both.
        if (cursor == null) {
            cursor = new CursorWidget(this, window, editDial, posRef,
                                      fullDisplayResource);
            cursor.hide(false);
        }

        draw();
    }

    /**
     * Nulling each widget lets the next fullInitialize rebuild them; the cursor in particular is
     * only created when the field is null.
     */
    protected void fullDispose() {
        super.fullDispose();

        if (cursor != null) {
            cursor.dispose();
            cursor = null;
        }

        if (callStateWidget != null) {
            callStateWidget.dispose();
            callStateWidget = null;
        }

        if (editDial != null) {
            editDial.dispose();
            editDial = null;
        }
        if(editDial_tmp!= null){
        	editDial_tmp.dispose();
        	editDial_tmp = null;
        }
    }

    protected void fullClose() {
        super.fullClose();

        if (cursor != null) {
            cursor.hide(false);
        }
        if (callStateWidget != null) {
            callStateWidget.hide(false);
        }
    }

    /**
     * Only the cursor and icon are hidden here; the two text widgets are left as they are.
     */
    protected void fullHide() {
        if (cursor != null) {
            cursor.hide(false);
        }
        if (callStateWidget != null) {
            callStateWidget.hide(false);
        }
    }

    protected void fullShow() {
        if (cursor != null) {
            cursor.show();
        }

        if (callStateWidget != null) {
            callStateWidget.show();
        }
    }


    // Moves the position right by one and redraws, unless it is already at the end of the value
    public void forward() {
         // Stops at editValue.length(), so position never passes the end of the value.
         if (position != editValue.length()) {
		 	 position++;
		 	 this.draw();
		   }
    }

    public void backward() {
     	}
    /**
     * Inserts the given text at the cursor, switching to the two-line
     * display when the text no longer fits on one line.
     *@param val text to add into editor.
     */
    public void addCharacter(String val) {
        int onelinepos = 0;
        // Input is silently ignored once the value has reached the length cap.
        if (editValue.length() >= MAX_INPUT_VALUE_LENGTH) {
            return;
        }
        // In two-line mode text is always appended at the end whatever the cursor index. Otherwise
        // it is inserted at posRef.cursorPosition; for example, "1234" with the cursor at 2 and
        // val "9" gives "12934".
        if (hasSwitchToMultiLine) {
            editValue = new StringBuffer().append(editValue).append(val)
                               .toString();
        } else
        if (posRef.cursorPosition != editValue.length()) {
            editValue = new StringBuffer().append(editValue.substring(0,
                    posRef.cursorPosition)).append(val).append(editValue.substring(
                    posRef.cursorPosition, editValue.length())).toString();
        } else {
            editValue = new StringBuffer().append(editValue).append(val)
                               .toString();
        }

        //two-line display
        editDial.setText(editValue);
        //change the cursor positon
        posRef.moveIndexPosition(0);
        drawBackground();

        // Sums per-character pixel extents until the total exceeds the width available with the
        // cursor; i is then the first character that does not fit. With a 100 px width and 12 px
        // digits, the total reaches 108 at i = 8, so characters 0 to 7 (96 px) fit.
        byte[] extents = editDial.getExtentEx(editValue);
        for (int i = 0; i < editValue.length(); i++) {
            onelinepos += extents[i];
            if (onelinepos > editDial.getActualTextWidthWithCursor()) {
            	overlen_pos=i;
                // First overflow. With the cursor inside the text, editDial stays on the upper
                // line and the tail from i goes below. With the cursor at the end, editDial drops
                // to the lower line holding the tail, the head goes above, and the cursor index is
                // rebased to 1 within that tail.
                if (!hasSwitchToMultiLine) {
            	    if (posRef.cursorPosition != editValue.length()) {
                		if (editDial.getTextDisplayFlag() != KateWidget.show_text_before_trun_pos)
                	            editDial.setTextDisplayFlag(KateWidget.show_text_before_trun_pos);
                		editDial.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                		editDial_tmp.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                		editDial_tmp.setText(editDial.getText().substring(i,editValue.length()));

                	} else {
                	 		if (editDial.getTextDisplayFlag() != KateWidget.show_text_after_trun_pos)
                	            editDial.setTextDisplayFlag(KateWidget.show_text_after_trun_pos);
                	 		editDial.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                	 		editDial_tmp.setText(editDial.getText().substring(0,i));
                	 		editDial_tmp.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                	 		editDial.setText(editValue.substring(i));
                  		 	posRef.cursorPosition=1;
    		          }
                		hasSwitchToMultiLine = true;
                } else {
                	    // Already in two-line mode: editDial is given the tail from the overflow
                	    // index and the layout is chosen again.
                	    String temp = editValue.substring(i);
                	    editDial.setText(temp);
                	    // Measures the characters up to and including the cursor to decide whether
                	    // the cursor lies past the first-line width, which places editDial on the
                	    // lower line.
                	    if(posRef.cursorPosition != temp.length()){  //cursor not at the end: choose which part goes on which line
                		int onelinepos1 = 0;
                		byte[] extents1 = editDial.getExtentEx(editDial.getText().substring(
    						0, posRef.cursorPosition + 1));
    	                for (int j = 0; j < posRef.cursorPosition + 1; j++) {
                			onelinepos1 += extents1[j];
                			if (onelinepos1 > editDial.getActualTextWidthWithCursor()) {
                        		if (editDial.getTextDisplayFlag() != KateWidget.show_text_after_trun_pos)
                                      editDial.setTextDisplayFlag(KateWidget.show_text_after_trun_pos);

                        		editDial.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                        		editDial_tmp.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                        		editDial_tmp.setText(editDial.getText().substring(0,i));
                			}else {
                            		if (editDial.getTextDisplayFlag() != KateWidget.show_text_before_trun_pos)
                                      editDial.setTextDisplayFlag(KateWidget.show_text_before_trun_pos);

                            		editDial.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                            		editDial_tmp.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                            		editDial_tmp.setText(editValue.substring(i,editValue.length()));
                			}
                		}
                	    }else{
                	        if (editDial.getTextDisplayFlag() != KateWidget.show_text_after_trun_pos)
                                editDial.setTextDisplayFlag(KateWidget.show_text_after_trun_pos);

                	        editDial.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                	        editDial_tmp.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));

                	        if(editDial.getUnboundedExtentWidth()>editDial.getActualTextWidthWithCursor()){
                	            // When even the tail is wider than the line, the upper line shows
                	            // a window ending at length minus i; for length 20 and i = 8 that
                	            // is substring(4, 12).
                	            int end = editValue.length() - i;
                                editDial_tmp.setText(editValue.substring(end - i, end));
                            }else
                            {
                            	editDial_tmp.setText(editValue.substring(0,i));
                            }

                	    }
		        }
                // Only the first overflow index is handled; later characters are not measured.
                break;
            }
        }

        // Repaint order leaves the cursor last, so it is drawn over the text and the icon.
        editDial.show();
        editDial.render(false);
        if (hasSwitchToMultiLine) {
            editDial_tmp.show();
            editDial_tmp.render(false);
        }

        callStateWidget.show();
        callStateWidget.render(false);

        cursor.setPoint(false);

        cursor.show();

        cursor.render(false);

        theComponent.set(this);
        window.invalidate();
    }

    /**
     * Delete character from an identified position in the editor box.
     * Does nothing in this display.
     */
    public void deleteCharacter() {
    }

    /**
     * Backspace character from the editor box.
     */
    public void backspace() {
        int onelinepos = 0;
        // Nothing to delete when the value is empty or the cursor is at its start.
        if ((editValue.length() < 1) || (posRef.cursorPosition == 0)) {
            return;
        }

        // In two-line mode the last character is removed whatever the cursor index. Otherwise the
        // character before the cursor is removed; for example, "12345" with the cursor at 3 gives
        // "1245".
        if (hasSwitchToMultiLine) {
            editValue = editValue.substring(0, editValue.length() - 1);
        } else
        if (posRef.cursorPosition != editValue.length()) {
            if(posRef.cursorPosition != 0)
            editValue = new StringBuffer().append(editValue.substring(0,
                    posRef.cursorPosition - 1)).append(editValue.substring(
                    posRef.cursorPosition, editValue.length())).toString();
        } else {
            editValue = editValue.substring(0, editValue.length() - 1);
        }
        editDial.setText(editValue);
        // move the cursor left
        posRef.moveIndexPosition(2);

        drawBackground();
        // Same width scan as addCharacter, run on the shortened value.
        byte[] extents = editDial.getExtentEx(editValue);
        for (int i = 0; i < editValue.length(); i++) {
            onelinepos += extents[i];
            if (onelinepos > editDial.getActualTextWidthWithCursor()) {
            	if (hasSwitchToMultiLine) {
            	     String temp = editValue.substring(i);
            	     editDial.setText(temp);
            	     if (posRef.cursorPosition != temp.length()) {
                	       // Which line editDial sits on is read from its y coordinate, compared
                	       // with the upper two-line rectangle.
                	       if(editDial.getRect().getY() == Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE.getY()){
                	       	    	if (editDial.getTextDisplayFlag() != KateWidget.show_text_before_trun_pos)
                                     editDial.setTextDisplayFlag(KateWidget.show_text_before_trun_pos);
                   				editDial_tmp.setText(editValue.substring(i,editValue.length()));
                	        } else {
                	       	    	// Cursor just before the overflow index: editDial moves back
                	       	    	// to the upper line and the tail from i goes to the second
                	       	    	// line.
                	       	    	if (posRef.cursorPosition == i-1) {
                	       			if (editDial.getTextDisplayFlag() != KateWidget.show_text_before_trun_pos)
                                        editDial.setTextDisplayFlag(KateWidget.show_text_before_trun_pos);
                        			editDial.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                        			editDial_tmp.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                        			editDial_tmp.setText(editValue.substring(i,editValue.length()));
                        		} else {
                        			if (editDial.getTextDisplayFlag() != KateWidget.show_text_after_trun_pos)
                                       editDial.setTextDisplayFlag(KateWidget.show_text_after_trun_pos);
                        		}
                	        }

                	    } else {
                	        if(editDial.getUnboundedExtentWidth()>editDial.getActualTextWidthWithCursor()){
                	            int end = editValue.length() - i;
                                editDial_tmp.setText(editValue.substring(end - i, end));
                            }else
                            {
                            	editDial_tmp.setText(editValue.substring(0,i));
                            }
                	    }
                }
                break;
            }
        }

        // After the loop, onelinepos holds the full text width if nothing overflowed, and the
        // width up to the overflow character otherwise. Only a total strictly below the limit
        // collapses two-line mode back to the single line, with the cursor placed at the end.
        if (onelinepos < editDial.getActualTextWidthWithCursor()) {
            if (editDial.getTextDisplayFlag() != KateWidget.show_text_after_trun_pos)
                 editDial.setTextDisplayFlag(KateWidget.show_text_after_trun_pos);
            if (hasSwitchToMultiLine) {
                editDial.setRect(verifyRect(Skin.RECT_LINE_LABEL));
                editDial_tmp.hide(false);
                hasSwitchToMultiLine = false;
                posRef.cursorPosition = editValue.length();
            }
        }

        editDial.show();
        editDial.render(false);
        if (hasSwitchToMultiLine) {
             editDial_tmp.show();
             editDial_tmp.render(false);
        }
        
        // On the upper two-line rectangle the cursor is always positioned as false; elsewhere it
        // follows whether editDial shows the text before the truncation point.
        if(editDial.getRect().getY() == Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE.getY()){
        	cursor.setPoint(false);
        } else {
	       cursor.setPoint(editDial.getTextDisplayFlag() == KateWidget.show_text_before_trun_pos);
        }

        cursor.show();
        cursor.render(false);

        callStateWidget.show();
        callStateWidget.render(false);

        theComponent.set(this);
        window.invalidate();
    }

    /**
     * Return editor current input value.
     *@return String editor current input value.
     */
    public String getValue() {
        return editValue;
    }

    /**
     * Scroll the cursor to the end (or right), if possible.
     */
    protected void next() {
        // An empty value leaves everything untouched, including the screen.
        if (editValue.length() == 0) {
            return;
        }

        int onelinepos = 0;
        byte[] extents = editDial.getExtentEx(editValue);
        
        // Jumps the cursor to the end and shows the text after the truncation point. In two-line
        // mode editDial goes to the lower line and the upper line is refilled with the head up to
        // the first overflowing character.
        if (posRef.cursorPosition != editValue.length()) {
                posRef.cursorPosition = editValue.length();
                if (editDial.getTextDisplayFlag() != KateWidget.show_text_after_trun_pos)
                    editDial.setTextDisplayFlag(KateWidget.show_text_after_trun_pos);

                if (hasSwitchToMultiLine) {
                           editDial.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                           editDial_tmp.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                           for (int i = 0; i < editValue.length(); i++) {
                        	    onelinepos += extents[i];
                        	    if (onelinepos > editDial.getActualTextWidthWithCursor()) {
                        		 editDial_tmp.setText(editValue.substring(0,i));
                        		 break;
                        	    }
                           }
        	    }

        }

        drawBackground();
        cursor.setPoint(false);
        cursor.show();
        cursor.render(false);
        editDial.show();
        editDial.render(false);
        if (hasSwitchToMultiLine) {
             editDial_tmp.show();
             editDial_tmp.render(false);
        }

        callStateWidget.show();
        callStateWidget.render(false);

        window.invalidate();
    }

    /**
     * Scroll the cursor to the start (or left), if possible.
     */
    protected void previous() {
    	 if (editValue.length() == 0) {
              return;
         }
    	
         // A leading "+" is skipped, so the cursor lands at 1 instead of 0. In two-line mode
         // editDial returns to the upper line and the second line shows text from the overflow
         // index recorded by the last addCharacter.
         if (posRef.cursorPosition != 0) {
               posRef.cursorPosition = editValue.startsWith("+") ? 1 : 0;
               if (hasSwitchToMultiLine) {
			if (editDial.getTextDisplayFlag() != KateWidget.show_text_before_trun_pos)
                      	editDial.setTextDisplayFlag(KateWidget.show_text_before_trun_pos);
                	 editDial.setRect(verifyRect(Skin.RECT_LINE_LABEL_AT_TWOLINE_MODE));
                	 editDial_tmp.setRect(verifyRect(Skin.RECT_LINE_SECOND_LABEL));
                	 editDial_tmp.setText(editValue.substring(overlen_pos,editValue.length()));
         	    }

         }

         drawBackground();
         cursor.setPoint(false);
         cursor.show();
         cursor.render(false);
         editDial.show();
         editDial.render(false);
         if (hasSwitchToMultiLine) {
             editDial_tmp.show();
             editDial_tmp.render(false);
         }

         callStateWidget.show();
         callStateWidget.render(false);

         window.invalidate();
    }

    public void processKeyDown(KeypadKey key) {
    }

    public void processKeyUp(KeypadKey key) {
    }

    public void left() {
    }

    public void right() {
    }

    /**
     * Only editDial is shown on open; the cursor and icon appear through fullShow or the next
     * edit.
     */
    protected void fullOpen() {
        super.fullOpen();
        editDial.show();
    }

    /**
     * Return editor current input value.
     *@return String editor current input value.
     */
    public String getCommittedValue() {
        // There is no separate committed state; the committed value is the live edit value.
        return getValue();
    }

    /**
     * Does nothing in this display.
     *@param ch ignored.
     */
    public void addCharacter( char ch ) {
    }

    /**
     * Add the current character to the editor box.
     * This method is just a place holder.
     */
    public void addCurrentCharacter() {
    }

    /**
     * This display has no input mode.
     *@return null
     */
    public StringEnum getInputMode() {
        return null;
    }

    /**
     * Always reports a maximum character count.
     */
    public boolean hasMaxChars() {
        return true;
    }

    /**
     * Does nothing in this display.
     * @param ch ignored
     */
    public void setCurrentCharacter( char ch ) {
    }

    /**
     * No TextWidget is exposed by this display; callers get null.
     */
    public TextWidget getWidget() {
        return null;
    }

    public boolean useAlpha() {
        return false;
    }
}
