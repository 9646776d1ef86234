package cip.go4;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;

/**
 * The editor of a setting: the value entry of ForwardFullDisplay, keeping the value of the full
 * data (an EditDisplayModelInformation) for subclasses that show it in the title.
 */
public class EditFullDisplay extends ForwardFullDisplay {

    /** The value of the setting, as the model gave it. */
    protected String value = "";

    public EditFullDisplay(DrawFactoryIF drawFactory, Feature feature) {
        super(drawFactory, feature);
    }

    public void setFullData(Object fullData) {
        super.setFullData(fullData);
        value = ((EditDisplayModelInformation) fullData).getValue();
    }
}
