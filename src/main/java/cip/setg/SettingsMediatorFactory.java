/*
 * Lazily builds one shared SettingsMediator, a SipSettingsMediator, on the first getMediator call
 * and returns that same instance afterwards.
 */
package cip.setg;

public class SettingsMediatorFactory
{
    private SettingsMediatorFactory()
    {
    }
    
    /**
     * Synchronized so two threads making the first call cannot each create their own mediator.
     */
    public static synchronized SettingsMediator getMediator()
    {
        if (mediator == null)
        {
            mediator = new SipSettingsMediator();
        }
        
        return mediator;
    }
    
    static public void main(String args[])
    {
        new SettingsMediatorFactory();
    }
    
    private static SettingsMediator mediator = null;
}
