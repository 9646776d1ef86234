/*
 * Module subclass whose members do no work: getInstance and getCCBridgeProxy return null,
 * onCallEvent ignores its arguments, and checkEmbraceLineExist always returns false.
 */
package cip.embracecc;

import cip.callagent.ICallControlBridge;
import cip.sys.Module;

public final class EmbraceCcAdapter extends Module {

    private static final String moduleName             = "EmbraceCcAdapter";

    public static EmbraceCcAdapter getInstance() {
        return null;
    }

    public void onCallEvent(int state, int callref, int id) {
    }

    public ICallControlBridge.Proxy getCCBridgeProxy() {
        return null;
    }

    public boolean checkEmbraceLineExist() {
        return false;
    }

}
