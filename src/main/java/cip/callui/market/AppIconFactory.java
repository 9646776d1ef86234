/*
 * Builds a map from call control state to skin image when the factory initializes, and takes those
 * same state keys out again when it is disposed. Several states share one image, so rows can look
 * alike for different states. A state added in one method must be listed in the other too.
 */
package cip.callui.market;

import cip.callagent.CallControlState;
import cip.comp.IconFactory;
import cip.g3.r2d.Skin;

/**
 * The icons of the call screens: one for each call state, used by the call list rows.
 */
public final class AppIconFactory extends IconFactory
{
    /**
     * Maps each call state to its icon. onDispose() removes exactly these.
     */
    protected void onInitialize()
    {
        addIcon(CallControlState.INACTIVE, Skin.AG_ONHOOK);
        addIcon(CallControlState.OFFHOOK, Skin.AG_OFFHOOK);
        // DIALING, PROCEEDING and RINGOUT reuse the off-hook image, so a row shows no difference
        // between these states.
        addIcon(CallControlState.DIALING, Skin.AG_OFFHOOK);
        addIcon(CallControlState.PROCEEDING, Skin.AG_OFFHOOK);
        addIcon(CallControlState.RINGOUT, Skin.AG_OFFHOOK);
        addIcon(CallControlState.RINGIN, Skin.AG_RINGIN);
        addIcon(CallControlState.CONNECTED, Skin.AG_CONNECTED);
        addIcon(CallControlState.LOCALHOLD, Skin.AG_HOLD);
        // HOLDREVERTED shares the local hold image, while REMOTEHOLD below has its own.
        addIcon(CallControlState.HOLDREVERTED, Skin.AG_HOLD);
        addIcon(CallControlState.REMOTEHOLD, Skin.AG_REMOTE_HOLD);
        addIcon(CallControlState.REMOTEINUSE, Skin.AG_INUSE);
        addIcon(CallControlState.WHISPER, Skin.AG_WHISPER);
    }

    /**
     * A state added to onInitialize without a matching line here stays registered after disposal.
     */
    protected void onDispose()
    {
        removeIcon(CallControlState.INACTIVE);
        removeIcon(CallControlState.OFFHOOK);
        removeIcon(CallControlState.DIALING);
        removeIcon(CallControlState.PROCEEDING);
        removeIcon(CallControlState.RINGOUT);
        removeIcon(CallControlState.RINGIN);
        removeIcon(CallControlState.CONNECTED);
        removeIcon(CallControlState.LOCALHOLD);
        removeIcon(CallControlState.HOLDREVERTED);
        removeIcon(CallControlState.REMOTEHOLD);
        removeIcon(CallControlState.REMOTEINUSE);
        removeIcon(CallControlState.WHISPER);
    }
}
