/*
 * Builds the "CallEnded" component. The caller's data is wrapped in a ComponentFeature, and a
 * CallEndedFullDisplay, CallEndedView and CallEndedModel are built around that same feature. The
 * draw information is chosen by Skin.SNOOPY_MODEL, and MyData carries the line label and instance
 * that the display reads.
 */
package cip.callui.model;

import cip.callui.LineDrawInfo;
import cip.callui.model7861.CallEnd7861DrawInfo;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.g3.r2d.Skin;

public class CallEnded extends Component {
    private static final String NAME = "CallEnded";

    public static String getComponentName() {
        return NAME;
    }
    
    public CallEnded(TaskComponent.ApplicationProxy proxy, Object data) {
        super(new ComponentController(NAME), proxy);
        // The display and the model share this one feature, so both see the same MyData.
        ComponentFeature componentFeature = new ComponentFeature("", false, 0, data);
        
    	CallEndedFullDisplay display ;
    	    	    
        // Only model 6162 uses the CallEnd7861 draw information; every other model uses
        // LineDrawInfo.
        if (Skin.SNOOPY_MODEL == 6162) {
			display = new CallEndedFullDisplay(CallEnd7861DrawInfo.drawInfo, componentFeature);
        } else {
			display = new CallEndedFullDisplay(LineDrawInfo.drawInfo, componentFeature);
        }
        
        GuiControl guiControl = new GuiControl(display);
        CallEndedView view = new CallEndedView(guiControl);
        setView(view);
        CallEndedModel model = new CallEndedModel(getComponentName(), componentFeature); 
        setModel(model);
    }
    
    /**
     * lineLabel is package-private; CallEndedFullDisplay reads it through the feature data, along
     * with lineInstance.
     */
    public static class MyData {
        String lineLabel;
        public int lineInstance;
        public String lineName;
        
        public MyData(String label, int instance, String name) {
            lineLabel = label;
            lineInstance = instance;
            lineName = name;
        }
    }
}
