package cip.srvc;

import cip.app.IApplicationListener;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.sys.Timer;

/**
 * This class is responsible for idle ui behavior:
 * it opens the idle url once the phone has been idle
 * for the configured time.
 */
final class IdleUrl implements IPropertyListener, ITimerListener, IResourceListener
{
    
    //------------------------------------------------------------------------
    // Attributes
    //------------------------------------------------------------------------

    /** the service handle to perform callbacks on */
    private Services service;

    /** Push url that is waiting to be delivered */
    private String pushedIdleUrl = "";

    /** idle timer timeout delay in milliseconds */
    private int idleTimeout;

    /** timer that reminds us of the idle type notification */
    private Timer idleTimer;

    /** Timer Listener dispatcher */
    private ITimerListener.Dispatcher theTimerDispatcher;

    /** Timer Listener proxy */
    private ITimerListener.Proxy timerProxy;

    /** Resource for the idle phone */
    private Resource idlePhoneResource;

    /** Reservation for the idle phone */
    private ResourceReservation idlePhoneReservation;

    /** Is Idle Url open */
    private boolean isIdleUrlOpen = false;

    /** Should we give focus to idle url once it opens */
    private boolean shouldGiveFocus = true;

    /**
     * the interface instance.
     */
    private Interface myInterface;
    
    //------------------------------------------------------------------------
    // Public Methods
    //------------------------------------------------------------------------

    /**
     * Constructs an IdleUrl Control
     *
     * Initializes IdleUrl variables.
     */
    //------------------------------------------------------------------------
    IdleUrl( Services service )
    {
        // save the service handle 
        this.service = service;

        // create a dispatcher for the timer callbacks
        theTimerDispatcher = new ITimerListener.Dispatcher( this );

        // set up the idle timer property handler
        try
        {
            SystemManager.getPropertyManager().addListener(
                this,
                "device.settings.config.idletimer" );
            SystemManager.getPropertyManager().addListener(
                this,
                "device.settings.configprocessed" );
            SystemManager.getPropertyManager().addListener(
                this,
                "device.settings.config.idleurl" );
				// The property holds seconds and the timer works in milliseconds, so 60 becomes
				// 60000. If any call in this block throws, idleTimeout stays 0, which allowIdle
				// treats as idle disabled until the property changes.
				idleTimeout = ((IntegerProperty)SystemManager.getPropertyManager().
                    getProperty("device.settings.config.idletimer")).getValue() * 1000;
        }
        catch (PropertyException e)
        {
            // A failure is only traced and construction goes on. Listeners added before the
            // failing call stay registered.
            if (TraceDefaults.checkLevel( Level.INFO ))
            {
                TraceDefaults.traceInterface.info( this.getClass().getName(),
                                "?",
                                "Failed to add listeners: " + e.toString() );
            }
        }

        // create a proxy for the IdleUrl component
        timerProxy = (ITimerListener.Proxy) (service.getQueueManager().
            createProxy( theTimerDispatcher, ITimerListener.FAMILY ));
            
        // set up the idlePhoneResource
        idlePhoneResource = SystemManager.getResource( "application.idlephone" );
        // The reservation's callbacks come back to this object. reservationGranted either delivers
        // a waiting push or starts the timer.
        idlePhoneReservation = idlePhoneResource.createReservation( this, 31 );
        // Requesting at once means nothing runs until the resource is first granted.
        idlePhoneReservation.setRequested( true );
    }

    /**
     * Release phone idle resource when interface is going away.
     * Remove Property listeners
     * Stop idleTimer timer
     */
    //------------------------------------------------------------------------
    final void dispose()
    {
        // remove the property listener
        try
        {
            // One exception skips every removal after it. The timer is cancelled before the
            // reservation is released, and the proxy that delivers timer callbacks is removed
            // last.
            SystemManager.getPropertyManager().removeListener(
                this,
                "device.settings.config.idletimer" );
            SystemManager.getPropertyManager().removeListener(
                this,
                "device.settings.configprocessed" );
            SystemManager.getPropertyManager().removeListener(
                this,
                "device.settings.config.idleurl" );
        }
        catch (PropertyException e)
        {
            if (TraceDefaults.checkLevel( Level.INFO ))
            {
                TraceDefaults.traceInterface.info( this.getClass().getName(),
                            "?",
                            "Failed to remove listeners: " + e.toString());
            }
        }

        //stop the idle timer
        if ( idleTimer != null )
            idleTimer.cancel();

        // stop holding the idlePhoneResource
        idlePhoneReservation.dispose();

        // remove the timer proxy from the queue
        service.getQueueManager().removeProxy( timerProxy );
    }

    /**
     * Watches the idletimer property for changes...
     */
    //------------------------------------------------------------------------
    public void propertyChanged(Property p)
    {
        //if configprocessed property changed
        if ( p.getName().equals( "device.settings.configprocessed" ))
        {
            //(re) start the idle daemon
            restartTimer();
        }
        else if ( p.getName().equals( "device.settings.config.idleurl" ))
        {
            // The url is checked only to close an idle url that is already open. When no idle url
            // is open, clearing the property does not touch a running timer; allowIdle stops the
            // next restart. Any property other than these two is taken to be the idle timer and
            // cast to IntegerProperty.
            ServicesUrl idleUrl = new ServicesUrl("device.settings.config.idleurl");
            if ( idleUrl.isEmptyUrl() && isIdleUrlOpen )
            {
                // We should kill idle url and go to active state
                if ( idleTimer != null )
                    idleTimer.cancel();
                // The timer is cancelled before asking to close, so it cannot fire again during
                // the close.
                service.requestToClose(
                            IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
            }
        }
        else
        {
            //(re) set the idle timeout value
            idleTimeout = ((IntegerProperty)p).getValue() * 1000;
            //restart timer
            restartTimer();
        }
    }

    /**
     * IPropertyListener callback stub
     */
    //------------------------------------------------------------------------
    public void propertyRemoved(Property p) {}
    
    /**
     * IPropertyListener callback stub
     */
    //------------------------------------------------------------------------
    public void propertyAdded(Property p) {}
    
    /**
     * Idle timer fired
     */
    //------------------------------------------------------------------------
    public void timerFired( Timer timer )
    {
        //
        // Is there an active URL on the phone?
        // If no active applications, then launch the idle url.
        // 
        if ( !SystemManager.getApplicationManager().anyAppsActive() )
        {
            // 
            // have we exceeded the timeout?
            //
            long idleTime = System.currentTimeMillis() - 
                             SystemManager.getApplicationManager().getLastUserInteractionTime();
            // Time is counted from the last user interaction, not from when the timer started.
            // With a 60000 ms timeout and 45000 ms idle, the timer is rescheduled for the
            // remaining 15000 ms.
            if ( idleTime >= idleTimeout )
            {
                //set the idleUrlState so we don't restart the timer
                this.isIdleUrlOpen = true;
                // While isIdleUrlOpen is set, restartTimer and busy-app ticks will not reschedule.
                // closingIdleUrl clears it.
                this.shouldGiveFocus = true;
                //we have actually exceeded the timeout, so do the Idle Url
                service.idleUrl( new ServicesUrl( "device.settings.config.idleurl" ));
            }
            else
            {
                //reschedule the timer for only the time remaining...
                // don't let interval go below one second
                long remaining = idleTimeout - idleTime;
                // With 59500 ms idle, 500 ms would remain, so it is raised to 1000 ms.
                if (remaining < 1000L) remaining = 1000L;
                idleTimer.setInterval( remaining );
            }
        }
        else
        {
            //restart the timer...
            if (!isIdleUrlOpen)
                restartTimer();
        }
    }

    /**
     * ITimerListener callback stub
     */
    //------------------------------------------------------------------------
    public void timerCanceled( Timer timer ) {}
    
    /**
     * IResourceListener callback stub
     */
    //------------------------------------------------------------------------
    public void resourceAdded(ResourceReservation reservation, Resource res) {}
    
    /**
     * IResourceListener callback stub
     */
    //------------------------------------------------------------------------
    public void resourceRemoved(ResourceReservation reservation, Resource res) {}
    
    /**
     * We've been granted the phoneIdle resource,
     * now that we have the resource, start the timer
     * or post the push url to the service
     */
    //------------------------------------------------------------------------
    public void reservationGranted(ResourceReservation reservation, Resource res)
    {
        // A pending push takes precedence over starting the timer, and the timer is not started in
        // that branch. Clearing the field afterwards delivers each push only once.
        if ( !pushedIdleUrl.equals( "" ) )
        {
            //we have a push to do, cuz we got the phoneIdle resource
            this.service.idlePush( new Url( pushedIdleUrl ) );
            pushedIdleUrl = "";
        }
        else
            //start the timer
            restartTimer();
    }
    
    /**
     * we've lost the reservation...
     * stop the timers and attempt to re-acquire the reservation
     */
    //------------------------------------------------------------------------------
    public void reservationRevoked( ResourceReservation reservation, Resource res,
                                     boolean isForcedFlag )
    {
        // The field keeps the cancelled Timer, so a later restartTimer calls setInterval on it
        // rather than creating a new one.
        if( idleTimer != null )
        {
            idleTimer.cancel();
        }
        //give up the phone idle resource and request it again
        reservation.yield();
        // Requesting again means reservationGranted runs when the resource comes back, which
        // restarts the timer or delivers a push.
        reservation.setRequested(true);
    }
    
    /**
     * Starts the timer.  Should only be called after we hold
     * the phoneIdle resource.
     */
    //-----------------------------------------------------------------------------
    private synchronized void restartTimer()
    {        
        // Read fresh on each call, so the timer never runs before the configuration has been
        // processed. The cast assumes a BooleanProperty.
        boolean configProcessed =
             ((BooleanProperty)(SystemManager.getPropertyManager().
                getProperty("device.settings.configprocessed"))).getValue();
                
        // If any condition fails, nothing changes and a timer that already exists keeps its
        // schedule.
        if ( SystemManager.getSystemState() == SystemManager.STATE_RUNNING
            && configProcessed
            && !isIdleUrlOpen )
        {
            // only create/recreate the timer if not already created
            if(allowIdle() && idleTimer == null)
            {
                // Callbacks go through timerProxy, created from the service's queue manager,
                // rather than straight to this object.
                idleTimer = new Timer( timerProxy, idleTimeout, 1, "IdleUrl" );
            }
            // else just reset the delay...
            else if (allowIdle())
            {
                // Each restart begins a full timeout again.
                idleTimer.setInterval(idleTimeout);
            }
            //don't schedule any timers, cuz we dont want idleurl
            else if(idleTimer != null)
            {
                // Idle is disabled when the timeout is 0 or no idle url is configured, so any
                // scheduled timer is stopped.
                idleTimer.cancel();
            }
        }
    }
    
    /**
     * Delivers a pushed idle url now if the phone is idle,
     * otherwise keeps it until the idle resource is granted.
     */
    void pushIdleUrl( String idlePushUrl )
    {
        // Only the latest push is kept; a push still waiting is overwritten.
        if ( isPhoneIdle() )
        {
            //cool we can do the push
            service.idlePush( new Url( idlePushUrl ) );
        }
        else
        {
            //save the push, and wait to get the resource
            pushedIdleUrl = idlePushUrl;
        }
    }


    /**
     * are we actually idle?
     */
    //----------------------------------------------------------------------
    boolean isPhoneIdle()
    {
        //returns true if we are the granted reservation
        return( idlePhoneReservation.equals( idlePhoneResource.getGrantedReservation() ) );
    }
    
    /**
     * Reset isIdleUrlOpen, just closed
     */
    void closingIdleUrl()
    {
        // Only the flags are reset here; the timer is restarted by the next restartTimer call.
        isIdleUrlOpen = false;
        shouldGiveFocus = true;
    }

    /**
     * Should we give focus to Idle Url once it opens
     */
    boolean grantFocus()
    {
        // Every assignment in this class sets true, so this always returns true.
        return this.shouldGiveFocus;
    }

    /**
     * Should we allow idle features
     */
    //----------------------------------------------------------------------
    private boolean allowIdle()
    {
        //idle needs a non-zero timeout and a configured idle url
        if( idleTimeout == 0 ||
            ((new ServicesUrl("device.settings.config.idleurl")).isEmptyUrl())
            )
            return false;
        
        else
            return true;
    }
}
