package cip.comp;

/**
 * What a component and its view expose: the control they show.
 */
public interface ComponentViewInformation {

    /** The control of the view. */
    public ComponentItemInterface getWidget();
}
