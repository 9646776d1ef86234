package cip.go4;

import cip.app.ApplicationFeature;

/**
 * Asks to edit a number before dialing it (an EditDial: URI); the data is the number.
 */
public class EditDialFeature extends ApplicationFeature {

    public EditDialFeature(String number) {
        super(number, true, DialableFeature.DIAL_STATE.getId(), number);
    }
}
