package cip.callui.market;

import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callui.model.LineFactory;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentView;
import cip.comp.GuiControl;
import cip.comp.ItemDisplay;
import cip.comp.TaskComponent;

/**
 * The call screen of one line, a child of the overview: its model, view and full display come
 * from LineFactory for the phone model. The overview opens the line with the highest weight.
 */
public class LineContainer extends Component
{
    /**
     * @param proxy       the application proxy
     * @param line        the line of the call agent
     * @param feature     the component feature of the line (its data is the LineFeature)
     * @param lineFeature the line feature
     * @param lineItem    the line key item of the line, kept by the view's control
     */
    public LineContainer(TaskComponent.ApplicationProxy proxy, ILine line, ComponentFeature feature,
            LineFeature lineFeature, ItemDisplay lineItem)
    {
        super(LineFactory.createLineController(getName(lineFeature.getInstance())), proxy);
        GuiControl control = new GuiControl(LineFactory.createLineFullDisplay(feature));
        control.setItemDisplay(lineItem);
        ComponentView view = LineFactory.createLineView(control);
        setView(view);
        setModel(LineFactory.createLineModel(line, lineFeature, feature, view));
    }

    /**
     * Returns the component name of the line of that instance.
     */
    public static String getName(int lineInstance)
    {
        return LineModel.getName(lineInstance);
    }

    /**
     * Returns the line's weight from the call agent; -1 while the line has none.
     */
    public int getWeight()
    {
        return ((LineModel) getModel()).getWeight();
    }

    /**
     * Tells whether this line comes after the other one for the screen: a lower weight, or the
     * same weight given earlier.
     */
    public boolean lessThan(LineContainer other)
    {
        LineModel mine = (LineModel) getModel();
        LineModel theirs = (LineModel) other.getModel();
        if (mine.getWeight() != theirs.getWeight())
        {
            return mine.getWeight() < theirs.getWeight();
        }
        return mine.getWeightInitTime() < theirs.getWeightInitTime();
    }
}
