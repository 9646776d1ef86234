/*
 * Edit display whose title bar shows the title and the current value as "title: value" on a black
 * band.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.go4.EditFullDisplay;

public class DeviceAuthenticationFullDispaly extends EditFullDisplay {

    public DeviceAuthenticationFullDispaly(DrawFactoryIF dfif, Feature feature) {
        super(dfif, feature);
    }

    protected void drawTitle() {
        if (showTitle()) {
            // Clears a 25-pixel band across the full display width before the text is rendered.
            window.getSurface().fill(PaletteEntry.BLACK, new Rect(0, 0, Skin.DISPLAY_WIDTH, 25), 0);
            String t1 = "";
            if (Skin.isUserInterfaceReversed()) {
                t1=getTitle() + ": " + value;
                // In a reversed layout the text is wrapped in right-to-left embedding and pop
                // directional formatting marks.
                t1 = ((char) 0x202B) + t1 + ((char) 0x202C);
            } else {
                t1 = getTitle() + ": " + value;
            }
            titleWidget.setText(t1);
            titleWidget.show();
            titleWidget.render();
        }
    }

}
