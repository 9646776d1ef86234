package cip.display;

/**
 * EW is a class which provides visual cues for alarms and alerts.
 */
public class EW {
    /**
     * Return the instance.
     *
     * @return <code>EW</code> instance.
     */
    public static EW getInstance() {
        return null;
    }

    /**
     * This method is used to determine wheather or not the power off idle timer is running.
     * @return boolean true if the power off idle timer is running, false if the timer is not running
     */
    public boolean isPowerOffIdleTimerRunning() {
        return false;
    }

    /**
     * This method is to check if there are any emergency alerts to display.
     *
     * @return true if alerts are displayed.  Otherwise false.
     */
    public boolean isEWAlerting() {
        return false;
    }


}
