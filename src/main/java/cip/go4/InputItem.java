package cip.go4;

import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ItemDrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.util.StringEnum;

/**
 * Factory of an entry row ("label: value"): the row takes keys while it is selected. The menu's
 * model keeps the value in the row's data (InputItem.MyData) when the row reports a change.
 */
public class InputItem extends MenuItemFactory {

    /**
     * The entry's label, query string parameter, input mode, default value, whether it is a
     * password, its length limit and its current value.
     */
    public static class MyData {

        public final String label;

        public final String queryString;

        public final StringEnum inputMode;

        public final String defaultValue;

        public final boolean isPassword;

        public final int maxChars;

        public String inputValue;

        public MyData(String label, String queryString, StringEnum inputMode, String defaultValue,
                      boolean isPassword, int maxChars) {
            this.label = label;
            this.queryString = queryString;
            this.inputMode = inputMode;
            this.defaultValue = defaultValue == null ? "" : defaultValue;
            this.isPassword = isPassword;
            this.maxChars = maxChars;
            this.inputValue = this.defaultValue;
        }

        public String getInputValue() {
            return inputValue;
        }

        public void setInputValue(String value) {
            inputValue = value == null ? "" : value;
        }
    }

    protected String getNamePrefix() {
        return "INPUTITEM";
    }

    /** The row opens nothing. */
    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy,
                                ComponentFeature feature) {
        return ListItem.createPlainComponent(itemName, proxy, feature);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
        MyData d = (MyData) feature.getData();
        return new InputItemDisplay(itemName, d.label, (ItemDrawFactoryIF) drawFactory, feature, d.queryString,
            d.inputMode, d.getInputValue(), d.isPassword, d.maxChars);
    }
}
