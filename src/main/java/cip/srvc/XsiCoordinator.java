package cip.srvc;

import cip.comp.ComponentModel;
import cip.logger.Level;

import java.util.Hashtable;

/**
 * This class is responsible for knowing if we can push another response
 * or need replace on a PUSH from the cm
 */
class XsiCoordinator
{ 

//------------------------------------------------------------------------
// Attributes
//------------------------------------------------------------------------
    
    /**
     * The XsiOverview class that uses this object
     */
    private XsiOverview component;
    
    /**
     * The Max Push stack depth
     */
    private static int MAX_STACK_DEPTH = 10;
    
    /**
     * Current stack depth
     */
    private int currentStackDepth = 1;
    
    /**
     * All active instances
     */
    private static Hashtable instances = new Hashtable();

//------------------------------------------------------------------------
// Public Methods
//------------------------------------------------------------------------

    /**
     * Constructs an XsiCoordinator object
     */
    //------------------------------------------------------------------------
    XsiCoordinator( int id )
    {
        // A later coordinator with the same id replaces the earlier one. Entries are never removed
        // here.
        instances.put(new Integer(id), this);
    }
    
    static XsiCoordinator getInstance(int id)
    {
        // Returns null for an id that was never registered.
        return (XsiCoordinator)instances.get(new Integer(id));
    }

    /**
     * This method will add a child to the stack if it needs to be
     * posted
     */
    //------------------------------------------------------------------------
    void addChild()
    {
        //lock on the class so add, remove and reset do not interleave
        synchronized( XsiCoordinator.class )
        {
            // Depth starts at 1 and never passes MAX_STACK_DEPTH. At the cap the oldest entry is
            // dropped and the depth stays at 10. set must have been called first, because
            // component is dereferenced here.
            if (currentStackDepth == MAX_STACK_DEPTH) 
            {
                if (TraceDefaults.checkLevel( Level.INFO ))
                {
                    TraceDefaults.traceInterface.info( this.getClass().getName(),
                                    "?",
                                    "Reached max depth");
                }
                // This runs while holding the class lock.
                component.removeOldest();
            }
            else
                currentStackDepth++;
        }
    }
    
    /**
     * This method will remove a child to the stack if needed
     */
    //------------------------------------------------------------------------
    void removeChild()
    {
            // The lock is on the class, so all instances share it.
            synchronized( XsiCoordinator.class )
            {
                // Depth never drops below 1, so extra removals do nothing.
                if (currentStackDepth > 1) 
                    currentStackDepth--;
            }
    }

    /**
     * Keep the calling comp object
     */
    //------------------------------------------------------------------------
    void set( XsiOverview xsi_comp )
    {
        this.component = xsi_comp;
    }
    
    /**
     * Reset the current stack depth
     */
    //------------------------------------------------------------------------
    void reset()
    {
            synchronized( XsiCoordinator.class )
            {
                this.currentStackDepth = 1;
            }
    }
    
    
    //------------------------------------------------------------------------
    void userInteraction()
    {
        // This and the handlers below require set to have been called first.
        this.component.userInteraction();
    }

    //------------------------------------------------------------------------
    void activatedHandler( ComponentModel caller )
    {
        this.component.activatedHandler( caller );
    }


    //------------------------------------------------------------------------
    void deactivatedHandler( ComponentModel caller )
    {
        this.component.deactivatedHandler( caller );
    }

    //------------------------------------------------------------------------
    void oldReplacementHandler( ComponentModel caller )
    {
        this.component.oldReplacementHandler( caller );
    }

    //------------------------------------------------------------------------
    void newReplacementHandler( ComponentModel caller )
    {
        this.component.newReplacementHandler( caller );
    }

    //------------------------------------------------------------------------
    void childUpdateHandler( ComponentModel caller )
    {
        this.component.childUpdateHandler( caller );
    }
}
