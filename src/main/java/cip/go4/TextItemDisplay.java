package cip.go4;

import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;

/**
 * One line of a text area (a confirm or text screen): the feature's label drawn as plain text,
 * one text line high, without a bubble or an item number. The sticky flag of the confirm screen
 * makes no difference to a single line.
 */
public class TextItemDisplay extends ListItemDisplay {

    private TextWidget line = null;

    private final BackgroundIF background;

    private final boolean reverseUI;

    public TextItemDisplay(String name, ItemDrawFactoryIF drawFactory, Feature feature, boolean stickyInfo) {
        super(name, drawFactory, feature);
        background = ((ResourceBundle.ModeBundle) resourceBundle).display;
        reverseUI = Skin.isUserInterfaceReversed();
    }

    /** The rectangle of the line at the location. */
    private static Rect lineRect(DrawInformation location) {
        Rect at = (Rect) location.location;
        return new Rect(at.getX(), at.getY(), Skin.RECT_MODE_TEXT.getWidth(), Skin.RECT_MODE_TEXT.getHeight());
    }

    protected void onSetLocation() {
        DrawInformation di = getDrawInformation();
        if (line == null) {
            line = new TextWidget(this, (WidgetWindow) di.window, lineRect(di), getLabel(),
                reverseUI ? TextWidget.ALIGN_RIGHT : TextWidget.ALIGN_LEFT, 0, PaletteEntry.BLACK, Skin.FONT_TEXT);
            line.setBackground(background);
            line.hide(false);
        } else {
            line.setParent((WidgetWindow) di.window);
            line.setRect(lineRect(di));
        }
    }

    protected void onDraw() {
        if (line != null) {
            line.setText(getLabel());
            line.show();
            line.render();
        }
    }

    protected void onFeatureChanged(Feature feature) {
    }

    protected void itemInitialize() {
    }

    protected void itemDispose() {
        if (line != null) {
            line.dispose();
            line = null;
        }
    }

    public void itemGainFocus() {
    }

    public void itemLoseFocus() {
    }

    protected void itemHide() {
        if (line != null) {
            line.hide(false);
        }
    }

    protected void itemShow() {
        if (line != null) {
            line.show();
        }
    }

    /** The next line starts one text line below this one. */
    public DrawInformation getDrawCompleteInformation(DrawInformation location) {
        Rect at = (Rect) location.location;
        at.setY(at.getY() + Skin.RECT_MODE_TEXT.getHeight());
        return location;
    }

    public DrawInformation getDrawCompleteInformation() {
        DrawInformation di = getDrawInformation();
        return di == null ? null : getDrawCompleteInformation(di);
    }

    public void invoke() {
    }

    public boolean contains(Object location) {
        return false;
    }

    public void stopIconAnimationRender() {
    }

    public void startIconAnimationRender() {
    }
}
