package cip.srvc;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;

/**
 * BUSYLINE.
 */
public final class BusyLine extends MenuItemFactory {

  /**
   * Prefix used to differentiate our code from others in the same array.
   *
   * @return the prefix
   */
  protected String getNamePrefix() {
    // Items from this factory are told apart from other factories' entries in the same array by
    // this prefix.
    return "BUSYLINE";
  }

  /**
   * This item does not need a component  instance.
   *
   * @param data Item data
   * @return <code>false</code>
   * @see cip.comp.DynamicList
   */
  public boolean needComponent(Object data) {
    // Returns false whatever the data is.
    return false;
  }

  /**
   * Create an instance of our component.
   *
   * @param data Item info object
   * @param id component id
   * @param app Component's controlling application
   * @param feature The feature associated with this item
   */
  public Component createItem(Object data, String id, 
                              TaskComponent.ApplicationProxy app, ComponentFeature feature) {
    // The data must be a MyData instance, or the casts below throw ClassCastException.
    DrawFactoryIF dfif = app.getDrawInfo();
    MenuFullDisplay fd = new MenuFullDisplay(dfif, feature);
    XsiView view = new XsiView(new GuiControl(fd));
    BusyLineModel model =
      new BusyLineModel(itemName, view, id, feature, ((MyData) data).destAddress, 
                   ((MyData) data).srcAddress,((MyData) data).useDn);
    // The model and the controller are built with the same itemName.
    return new Component(model, view, new ComponentController(itemName), app);
  }

  /**
   * Create our list item display object.
   *
   * @param dfif Draw factory object
   * @param feature Feature that this item will be associated with
   * @return item list display object
   */
  public ListItemDisplay createItemDisplay(DrawFactoryIF dfif,
                                           ComponentFeature feature) {
    return new MenuItemDisplay(itemName, dfif, feature);
  }


  /**
   * Information required by this dynamic list item.
   */
  public static final class MyData {

    /** Destination address */
    public final String destAddress;

    /** Source address */
    public final String srcAddress;

    /**
     * Passed through unchanged to BusyLineModel as its usedn argument.
     */
    public final boolean useDn;

    /**
     * Constructor.
     *
     * @param dest destination address
     * @param src source address
     * @param usedn whether to use the DN
     */
    public MyData(String dest, String src, boolean usedn) {
      destAddress = dest;
      srcAddress = src;
      useDn = usedn;
    }
  }

}
