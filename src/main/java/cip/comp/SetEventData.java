package cip.comp;

/**
 * Data a view sets on its model (event 2097193), with the entry selected at the time.
 */
public final class SetEventData {

    public final Object data;

    public final int entry;

    public SetEventData(Object data, Integer entry) {
        this.data = data;
        this.entry = entry.intValue();
    }
}
