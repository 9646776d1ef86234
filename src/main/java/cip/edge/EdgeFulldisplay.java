/*
 * Specializes the input full-screen display so that its header shows a white throbber while the
 * login model reports a connection in progress, and the plain title otherwise; closing or hiding
 * the screen first hides the loader icon.
 */
package cip.edge;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.Skin;
import cip.go4.InputFullDisplay;

public class EdgeFulldisplay extends InputFullDisplay {

    public EdgeFulldisplay(DrawFactoryIF drawFactory, Feature feature) {
        super(drawFactory, feature);
    }

    @Override
    protected void drawTitle() {
        if (!showTitle()) {
            return;
        }

        boolean isConnecting = false;

        // The full data is cast to CELoginModel, so the feature must carry that model; with no
        // feature or no data the title is drawn as not connecting.
        if ((getFeature() != null) && (getFeature().getFullData() != null)) {
            isConnecting = ((CELoginModel) getFeature().getFullData()).isConnectingThrobber();
        }

        if (isConnecting) {
            setHeader(title.get(), Skin.AG_THROBBER_WHITE.copy());
        } else {
            loaderIconWidget.hide(false);
            title.get();
            titleWidget.show();
            titleWidget.render();
        }
    }

    protected void fullClose() {
        if (loaderIconWidget != null) {
            loaderIconWidget.hide(false);
        }
        super.fullClose();
    }

    protected void fullHide() {
        if (loaderIconWidget != null) {
            loaderIconWidget.hide(false);
        }
        super.fullHide();
    }
}
