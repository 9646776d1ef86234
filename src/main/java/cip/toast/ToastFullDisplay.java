/*
 * Shows a toast as a full display, taking its text and graphics from the feature's ToastAreaIF
 * data. fullInitialize reads that data and builds one text widget plus one graphic widget per
 * animated graphic. drawContent later fills the window area, sets the text and renders those
 * widgets. drawContent depends on the widgets created in fullInitialize, so initialization must
 * run first. The hide and dispose hooks only hide the window.
 */
package cip.toast;

import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.Surface;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.logger.Level;

public class ToastFullDisplay extends FireboxFullDisplay {
    /**
     * Created in fullInitialize; drawContent dereferences it without a null check.
     */
    private TextWidget text = null;

    /**
     * Stays null when there are no graphics; otherwise it has one widget per entry of
     * toastAnimatedGraphic.
     */
    private AnimatedGraphicWidget icon[] = null;

    private String toastTitle = "";

    private String toastContent = "";

    private Feature toastDynamicFeatures[] = null;

    private AnimatedGraphic[] toastAnimatedGraphic = null;

    private Surface windowSurface;

    public ToastFullDisplay(DrawFactoryIF drawFactoryIF, Feature feature) {
        super(drawFactoryIF, feature);
    }


    public void setFullData(Object object) {
    }


    public void drawContent() {
        Rect location = (Rect) getDrawInformation().location;
        // Cached so later drawing uses the same window surface.
        this.windowSurface = window.getSurface();

        // Covers the whole location size, starting at the window origin.
        this.windowSurface.drawRect(new Rect(0, 0, location.getWidth(),
                location.getHeight()), new Point(0, 0), PaletteEntry.BLACK, 4,
                0);

        // Empty content falls back to a fixed placeholder string.
        if (!"".equals(toastContent))
            text.setText(toastContent);
        else
            text.setText("Toast Testing");

        text.render(false);

        if (icon != null) {
            // The bound is toastAnimatedGraphic.length, which matches icon.length because
            // fullInitialize sized icon from that same array.
            for (int i = 0; i < toastAnimatedGraphic.length; i++)
                icon[i].render(false);
        }

        WiDebug.log(this, " Toast Testing ");
        WiDebug.log(this, " text = " + text.getText());
        WiDebug.log(this, " toast width = " + location.getWidth());
        WiDebug.log(this, " toast Height = " + location.getHeight());
    }


    protected void fullInitialize() {
        // This cast runs before the try, so data of another type throws here instead of being
        // caught below.
        WiDebug.log(this, "number = "
                + ((ToastAreaIF) getFeature().getData()).getToastContent());
        try {
            toastTitle = ((ToastAreaIF) getFeature().getData()).getToastTitle();
            toastContent = ((ToastAreaIF) getFeature().getData())
                    .getToastContent();
            toastDynamicFeatures = ((ToastAreaIF) getFeature().getData())
                    .getToastDynamicFeatures();
            toastAnimatedGraphic = ((ToastAreaIF) getFeature().getData())
                    .getToastAnimatedGraphic();

        }
        catch (Exception e) {
            // On any failure all four fields are reset, so the widgets are built with empty text
            // and no icons.
            if(TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", e.getMessage());
            }
            toastTitle = "";
            toastContent = "";
            toastDynamicFeatures = null;
            toastAnimatedGraphic = null;
        }
        DrawInformation drawInformation = getDrawInformation();
        Rect location = (Rect) drawInformation.location;

        //draw text
        text = new TextWidget(this, (WidgetWindow) drawInformation.window,
                new Rect(25, 5, 270, 23), toastContent, 1,
                0, Skin.COLOR_LINE_FOREGROUND, Skin.FONT_OVERVIEW);

        //draw icons
        if (toastAnimatedGraphic != null) {
            // Every widget is placed at the same point (3, 3).
            icon = new AnimatedGraphicWidget[toastAnimatedGraphic.length];
            for (int X = 0; X < toastAnimatedGraphic.length; X++) {

                icon[X] = new AnimatedGraphicWidget(this,
                        (WidgetWindow) drawInformation.window, new Point(3, 3),
                        toastAnimatedGraphic[X], Skin.SURFACE_DESKTOP, 0);
            }
        }
    }


    protected void fullDispose() {
        // Only hides the window; the widgets are kept.
        window.hide();
    }


    protected void fullOpen() {
    }


    protected void fullClose() {
    }


    protected void fullHide() {
        window.hide();
    }


    protected void fullShow() {
        window.show(true);
    }
}
