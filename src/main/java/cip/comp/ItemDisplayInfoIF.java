package cip.comp;

/**
 * What a display parent knows of a displayed item or control: its name, the component it reports
 * to, and hiding it.
 */
public interface ItemDisplayInfoIF {

    /** The unique name of the item. */
    public String getName();

    /** Registers the component the item reports focus, selection and location changes to. */
    public void register(ItemComponentInterface theComponent);

    /** Hides the item. */
    public void hide();
}
