package cip.callui.market;

import cip.app.Feature;
import cip.comp.ComponentModel;

/**
 * The kind of model of a cross-line prompt; a line keeps its soft keys while such a child is
 * showing.
 */
public abstract class CrossLinePromptsModel extends ComponentModel
{
    protected CrossLinePromptsModel(String name, Feature feature)
    {
        super(name, feature);
    }
}
