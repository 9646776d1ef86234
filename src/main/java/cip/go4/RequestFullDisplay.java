package cip.go4;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.Point;
import cip.g3.r2d.Skin;

/**
 * The screen shown while a request is on its way: the title, and the prompt (with the animated
 * icon when the model sets one) the model gives.
 */
public class RequestFullDisplay extends FireboxFullDisplay {

    public RequestFullDisplay(DrawFactoryIF drawFactory, Feature feature) {
        super(drawFactory, feature);
    }

    /** With stateIcon set the feature's state icon is shown beside the title. */
    public RequestFullDisplay(DrawFactoryIF drawFactory, Feature feature, boolean stateIcon) {
        super(drawFactory, feature, stateIcon);
    }

    protected boolean showTitle() {
        return true;
    }

    protected boolean showIcon() {
        return true;
    }

    protected boolean showPrompt() {
        return !promptStr.equals("");
    }

    protected void drawBackground() {
        backGroundResource.render(windowSurface, Point.ORIGIN);
        if (fullDisplayResource != null)
            fullDisplayResource.render(Skin.RECT_MODE_TITLE_BAR, windowSurface, Point.ORIGIN, 0);
        window.invalidate();
    }

    public void drawContent() {
    }

    protected void fullOpen() {
        theComponent.receiveFeatureEvents(true);
        theComponent.receiveKeypadEvents(true);
        theComponent.receiveNavigationEvents(true);
    }

    protected void fullClose() {
        theComponent.receiveKeypadEvents(false);
        theComponent.receiveNavigationEvents(false);
    }
}
