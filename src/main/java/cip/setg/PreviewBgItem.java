/*
 * Factory for a screen that previews a file. createItem reads the pending element and file name
 * from a MyData and passes them to PreviewBgModel; createItemDisplay gives the plain menu row.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.g3.r2d.Skin;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.push.PendingElement;
import cip.xml.XmlDocument;

public class PreviewBgItem extends MenuItemFactory {

    protected String getNamePrefix() {
        // The prefix includes a trailing " - " separator.
        return "PREVIEW_ITEM" + " - ";
    }


    public Component createItem(Object data, String label
        , TaskComponent.ApplicationProxy applicationProxy
        , ComponentFeature theFeature) {
        // The third display argument is 1 when Skin.SNOOPY_MODEL equals MODEL_XX1X, and 2
        // otherwise.
        MenuFullDisplay df = new MenuFullDisplay(applicationProxy.getDrawInfo(),
            theFeature, (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) ? 1 : 2);
        GuiControl gc = new GuiControl(df);
        ItemView dc = new ItemView(gc);
        // data must be a MyData, or the cast throws. Only its pending element and file name reach
        // the model.
        PreviewBgModel im = new PreviewBgModel(((MyData) data).myPending,
            ((MyData) data).myFilename,
            theFeature);
        return new Component(im, dc, new ComponentController(itemName),
            applicationProxy);
    }


    public ListItemDisplay createItemDisplay(DrawFactoryIF drawInfo,
        ComponentFeature theFeature) {
        return new MenuItemDisplay(itemName, drawInfo, theFeature);
    }
    /**
     * Holds the values for one preview; all three fields are final and set once in the
     * constructor.
     */
    static final class MyData {

        final XmlDocument myXmlObject;
        final PendingElement myPending;
        final String myFilename;


        public MyData(XmlDocument xmlObject, PendingElement pending
            , String fname) {
            myXmlObject = xmlObject;
            myPending = pending;
            myFilename = fname;
        }
    }
}
