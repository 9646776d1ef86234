package cip.g3.r2d;

import static cip.logger.Level.DEBUG;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;

/**
 * A text widget whose text is edited one character at a time and capped at maxLength.
 */
public class InputWidget extends TextWidget {

    /**
     * This only limits addChar(). Text set by other means can be longer.
     */
    int maxLength;


    /**
     *
     * @param wdif				Interface to IO controller
     * @param wwin				Parent window as widget container
     * @param rect				Location of the widget
     * @param text				Text to be shown within the widget
     * @param horizontalAlign	Defines horizontal position of text (LEFT, CENTERED, RIGHT)
     * @param verticalAlign		Defines vertical position of text (TOP, CENTERED, BOTTOM)
     * @param textEntry			Colorpalette used for the text
     * @param font				Font used for the text
     * @param maxLength 		Maximum length (in characters) of the input text.
     */
    public InputWidget(Widget2DisplayIF wdif, WidgetWindow wwin, Rect rect, String text, int horizontalAlign, int verticalAlign, PaletteEntry textEntry, Font font, int maxLength) {
        super(wdif, wwin, rect, text, horizontalAlign, verticalAlign, textEntry, font);

        this.maxLength = maxLength;

        if (TraceDefaults.checkLevel(DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "InputWidget()","##[UI window]##" + ((getRect() != null) ? getRect().toString() : "rect is null") + "##text:" + getText() + "##Background's rect:" + 
                    ((getBackground() != null) ? getBackground().getRect().toString():"Background is null") + "##maxLength:" + maxLength);
        }
    }


    /**
     * Adds a character to the text.
     *
     * @param chr				Character to be added.
     */
    public void addChar(char chr) {
        // A character is appended only while the text is shorter than maxLength. For example, with
        // maxLength 3, "abc" ignores 'd'. With maxLength 0 or below, every character is ignored.
        if (text.length() < maxLength) {
            setText(text + chr);
        }
    }


    /**
     * Removes last character from text.
     */
    public void removeChar() {
        // On empty text this does nothing. Otherwise it drops the last char value.
        if (text.length() > 0) {
            setText(text.substring(0, text.length() - 1));
        }
    }

}
