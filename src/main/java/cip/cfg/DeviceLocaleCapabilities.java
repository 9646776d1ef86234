package cip.cfg;

/**
 * The DeviceLocaleCapabilities class contains accessors for statically known facts about the
 * languages and scripts the underlying device can show. Like the other capability classes, all
 * methods are static and never change with configuration.
 */
public final class DeviceLocaleCapabilities
{
    /**
     * The display layer draws left-to-right scripts only.
     */
    public static boolean supportsRightToLeft()
    {
	return false;
    }

    private DeviceLocaleCapabilities()
    {
    }
}
