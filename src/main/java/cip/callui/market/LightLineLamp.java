/*
 * Forwards lamp requests to the InputManager service, always with first argument 3, and swaps
 * address sides when the interface is reversed and Skin.SNOOPY_MODEL is 0x102E. The service and
 * the reversal flag are both read once, when an instance is created.
 */
package cip.callui.market;

import cip.g3.r2d.Skin;
import cip.sys.SystemManager;
import cip.userio.InputManager;

public class LightLineLamp {

  /**
   * Loads the InputManager class only on first use, caches it in the static field, then fetches
   * that service's interface.
   */
  private final InputManager inputManager = (InputManager) SystemManager.getService(inputManagerClass == null ? inputManagerClass = classForName("cip.userio.InputManager") : inputManagerClass).getInterface(inputManagerClass == null ? inputManagerClass = classForName("cip.userio.InputManager") : inputManagerClass);
  private final boolean reverseUI = Skin.isUserInterfaceReversed();

  public void lightLamp (int addr, int lamp, int state) {
    int m = addr;
    // mirrored layout on this model: swap the lamp address sides
    if (reverseUI && Skin.SNOOPY_MODEL==0x102E) {
      // Example: address 4 becomes 2 and 3 becomes 1, while 1 becomes 3 and 0 becomes 2.
      m = addr >= 3 ? addr - 2 : addr + 2;
    }
    inputManager.lightLamp(3, m, lamp, state);
  }


static Class inputManagerClass;
static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException ex) {
      // Rethrows the checked lookup failure as an Error so callers such as field initializers need
      // no try block.
      throw(NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
    }
  }
}
