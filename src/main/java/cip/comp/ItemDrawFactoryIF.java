package cip.comp;

/**
 * Draw information an item display takes from its factory: the resource bundle of the mode.
 */
public interface ItemDrawFactoryIF {

    /** The mode bundle (a cip.g3.r2d.ResourceBundle.ModeBundle). */
    public Object getModeBundle();
}
