package cip.go4;

import cip.app.State;

/**
 * States of an accessory item (its icon): Bluetooth, USB and analog headset devices, connected,
 * connecting, disconnected or checked (in use).
 */
public final class AccessoriesFeature {

    public static final State BLUETOOTH_CONNECTED = State.createState("bluetooth connected");

    public static final State BLUETOOTH_CONNECTED_CHECKED = State.createState("bluetooth connected checked");

    public static final State BLUETOOTH_CONNECTING = State.createState("bluetooth connecting");

    public static final State BLUETOOTH_DISCONNECTED = State.createState("bluetooth disconnected");

    public static final State BLUETOOTH_PLUS = State.createState("bluetooth add");

    public static final State USB = State.createState("usb");

    public static final State USB_CHECKED = State.createState("usb checked");

    public static final State HEADSET = State.createState("headset");

    public static final State HEADSET_CHECKED = State.createState("headset checked");

    private AccessoriesFeature() {
    }
}
