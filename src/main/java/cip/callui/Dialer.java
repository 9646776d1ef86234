/*
 * Builds the dialer component. Each constructor creates a controller named "Dialer", one
 * ComponentFeature shared by display and model, and a PredialBLFFullDisplay wrapped in GuiControl
 * and DialerView. It then adds a PredialModel bound to that same view, predial number and feature,
 * setting the view on the component before the model.
 */
package cip.callui;

import cip.callui.model7861.MissedCallVMDrawInfo;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.dir.DialerView;
import cip.g3.r2d.Skin;

public final class Dialer extends Component {
    private static final String NAME = "Dialer";

    public Dialer(TaskComponent.ApplicationProxy app, String predialNumber) {
        super(new ComponentController(NAME), app);

        ComponentFeature feature = new ComponentFeature("", false, 0, null);
        DialerView view = new DialerView(new GuiControl(new cip.callui.PredialBLFFullDisplay(LineDrawInfo.drawInfo, feature)));
        this.setView(view);
        this.setModel(new PredialModel(NAME, predialNumber, view, LineDrawInfo.drawInfo, feature));
    }

    public Dialer(TaskComponent.ApplicationProxy app, String predialNumber, boolean invoked) {
        super(new ComponentController(NAME), app);

        ComponentFeature feature = new ComponentFeature("", false, 0, null);
        // model 6162 uses the missed-call draw info for the display
        DialerView view = new DialerView(new GuiControl(new PredialBLFFullDisplay(Skin.SNOOPY_MODEL == 6162
                ? MissedCallVMDrawInfo.drawInfo : LineDrawInfo.drawInfo, feature)));
        this.setView(view);
        // The model always gets LineDrawInfo.drawInfo, even when the display above uses
        // MissedCallVMDrawInfo. The invoked flag is passed on only here.
        this.setModel(new PredialModel(NAME, predialNumber, view, LineDrawInfo.drawInfo, feature, invoked));
    }
}
