/*
 * Creates one shared State per known resource name as static constants and registers each in a
 * table keyed by that exact name, so getState can turn a resource string into its State. The table
 * is filled during class initialization, in declaration order. Static initializers run in textual
 * order, so the table must be declared above the constants or createState would find it null.
 */
package cip.srvc;

import cip.app.State;

import java.util.Hashtable;

/** This class defines the {@link cip.app.State}s required for the
 *  XML Service Interface specification.
 */

public class XsiResourceStates {

  /**
   * Equals the 38 states declared below: 20 icons, 8 animated icons and 10 custom states. It is
   * only the table's initial capacity, not a limit.
   */
  private static final int MAX_STATES = 38;

  // ==========
  // State Hash
  // ==========
  // Must be created before the states below register themselves in it.
  private static final Hashtable stateHash =
          new Hashtable(MAX_STATES);

  // =========================
  // Miscellaneous Icon States
  // =========================
  public static final State SECURE_ICON_STATE =
          createState("Resource:Icon.SecureCall");

  /**
   * Keys are the full resource strings including the "Resource:Icon." or "Resource:AnimatedIcon."
   * prefix, so lookups must use the complete name.
   */
  public static final State CONNECTED_ICON_STATE =
          createState("Resource:Icon.Connected");

  public static final State AUTHENTICATED_ICON_STATE =
          createState("Resource:Icon.AuthenticatedCall");

  public static final State ON_HOOK_ICON_STATE =
          createState("Resource:Icon.OnHook");

  public static final State OFF_HOOK_ICON_STATE =
          createState("Resource:Icon.OffHook");

  public static final State IN_USE_ICON_STATE =
          createState("Resource:Icon.InUse");

  public static final State HEADSET_ICON_STATE =
          createState("Resource:Icon.Headset");

  public static final State HANDSET_ICON_STATE =
          createState("Resource:Icon.Handset");

  public static final State SPEAKER_ICON_STATE =
          createState("Resource:Icon.Speaker");

  public static final State LOCKED_ICON_STATE =
          createState("Resource:Icon.Locked");

  public static final State UNLOCKED_ICON_STATE =
          createState("Resource:Icon.UnLocked");

  public static final State CHECKED_ICON_STATE =
          createState("Resource:Icon.Checked");

  public static final State UNCHECKED_ICON_STATE =
          createState("Resource:Icon.UnChecked");

  public static final State RADIO_ON_ICON_STATE =
          createState("Resource:Icon.RadioButtonOn");

  public static final State RADIO_OFF_ICON_STATE =
          createState("Resource:Icon.RadioButtonOff");

  public static final State MESSAGES_ICON_STATE =
          createState("Resource:Icon.Messages");

  public static final State DIRECTORIES_ICON_STATE =
          createState("Resource:Icon.Directories");

  public static final State SERVICES_ICON_STATE =
          createState("Resource:Icon.Services");

  public static final State SETTINGS_ICON_STATE =
          createState("Resource:Icon.Settings");

  public static final State HELP_ICON_STATE =
          createState("Resource:Icon.Help");

  // ===========================
  // Miscellaneous ANIMATED Icon States
  // ===========================
  public static final State RING_IN_ICON_STATE =
          createState("Resource:AnimatedIcon.RingIn");

  public static final State HOLD_ICON_STATE =
          createState("Resource:AnimatedIcon.Hold");

  public static final State MESSAGE_WAITING_ICON_STATE =
          createState("Resource:AnimatedIcon.MessageWaiting");

  public static final State STREAMING_RX_ICON_STATE =
          createState("Resource:AnimatedIcon.StreamingRx");

  public static final State STREAMING_TX_ICON_STATE =
          createState("Resource:AnimatedIcon.StreamingTx");

  public static final State STREAMING_TX_RX_ICON_STATE =
          createState("Resource:AnimatedIcon.StreamRxTx");

  public static final State THROBBER_ICON_STATE =
          createState("Resource:AnimatedIcon.Throbber");

  public static final State REMOTE_HOLD_ICON_STATE =
          createState("Resource:AnimatedIcon.RemoteHold");

  // =============
  // Custom States
  // =============
  public static final State CUSTOM_STATE_0  = createState("0");
  /**
   * Custom states are keyed by bare digits, so getState("3") returns CUSTOM_STATE_3.
   */
  public static final State CUSTOM_STATE_1  = createState("1");
  public static final State CUSTOM_STATE_2  = createState("2");
  public static final State CUSTOM_STATE_3  = createState("3");
  public static final State CUSTOM_STATE_4  = createState("4");
  public static final State CUSTOM_STATE_5  = createState("5");
  public static final State CUSTOM_STATE_6  = createState("6");
  public static final State CUSTOM_STATE_7  = createState("7");
  public static final State CUSTOM_STATE_8  = createState("8");
  public static final State CUSTOM_STATE_9  = createState("9");

  /**
   * Not instantiable; the class is used only through its static members.
   */
  private XsiResourceStates() {}

  /**
   * Stores the state under the exact name it was created with. A repeated name would replace the
   * earlier table entry while both constants remain.
   */
  private static State createState(String resource) {
    State state = State.createState(resource);
    stateHash.put(resource, state);
    return state;
  }

  /**
   * The lookup is exact and case-sensitive, so "Resource:Icon.securecall" returns null. A null
   * name throws, since Hashtable rejects null keys.
   */
  public static State getState(String resourceName) {
    return (State) stateHash.get(resourceName);
  }
}
