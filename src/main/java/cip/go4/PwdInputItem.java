package cip.go4;

import cip.util.StringEnum;

/**
 * Factory of a password entry row (see InputItem).
 */
public class PwdInputItem extends InputItem {

    /**
     * The password entry's data (see InputItem.MyData).
     */
    public static class MyData extends InputItem.MyData {

        public MyData(String label, String queryString, StringEnum inputMode, String defaultValue,
                      boolean isPassword, int maxChars) {
            super(label, queryString, inputMode, defaultValue, isPassword, maxChars);
        }
    }

    protected String getNamePrefix() {
        return "PWDINPUTITEM";
    }
}
