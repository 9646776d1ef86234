package cip.comp;

/**
 * Creates the component an Item opens. Item builds one factory per item from its type class.
 */
public interface ComponentFactory {

    /**
     * @param data the item data
     * @param status the item's status text
     * @param proxy the application proxy of the component
     * @param feature the item's feature
     */
    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy,
        ComponentFeature feature);
}
