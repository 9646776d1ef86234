package cip.comp;

import cip.app.Feature;
import cip.app.FeatureManager;
import cip.app.State;
import cip.callui.TraceDefaults;
import cip.logger.Level;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.util.BooleanValue;
import cip.util.IntegerValue;
import cip.util.ObjectValue;
import cip.util.StringValue;

/**
 *
 * <code>ItemDisplay</code>	is the abstract base class for item displays.
 * It holds the label, state, data, visibility and focus of the item and
 * the drawing information of its last location.
 * <p>
 * Most functionality is implemented in this class, the abstract methods
 * for the extender are the on*() and item*() ones.
 * This is a <code>FeatureManager</code> and for this reason always has a
 * <code>Feature</code>.
 * 
 * @see cip.app.FeatureManager
 * @see cip.app.ApplicationFeature
 */
public abstract class ItemDisplay implements
			// implemented interface
			ItemInterface, FeatureManager,
			Widget2DisplayIF {

	/** The Label of the item */
	private StringValue label = new StringValue();
    /** The optional data of the item */
	private ObjectValue data = new ObjectValue();
	/** The State of the item */
	private IntegerValue state = new IntegerValue();
	/** indication if the item is visible or not */
	private final BooleanValue isVisible = new BooleanValue(false);

	/** Provides access to the icons */
	private final IconManagerIF iconManager = (IconManagerIF) SystemManager
			.getService(IconManagerIF.class).getInterface(IconManagerIF.class);
	
	/**
	 * The drawing information for the widget,
	 * set when the <code>setLocation()</code> is called
	 */
	private DrawInformation drawInfo;
	/** If this is initialized */
	private boolean isInitialized = false;
	/** Contains the feature (which it has a display of) */
	protected Feature feature;
	/**
	 * Indicates whether the item has focus or not
	 */
	private final BooleanValue focus = new BooleanValue();
    
    /**
     * The no-argument constructor leaves feature null, which is why invoke, setHelpIndex and
     * setEnabled check for null.
     */
    private final String name;
 
	/**
	 * Constructor for an empty item with an empty name
	 */
	public ItemDisplay() {
	   name = "";
	   
	}

	/**
	 * Constructor, sets the feature and the name.
	 */
	public ItemDisplay(Feature withFeature,String name) {
		// Registers this item as manager of the feature, so a null feature fails here.
		setFeature(withFeature);
		this.name = name;
	}

	public final String getName() {
	   return  name;  
	}
	
	/**
	 * Access method to the focus state of the item
	 * @return Focus change status
	 */
	protected final boolean focusChanged() {
		return focus.modified();
	}

	/**
	 * Access method to the focus state of the item
	 * @return Focus state
	 */
	protected final boolean haveFocus() {
		return focus.get();
	}

	/**
	 * Access method to set the focus state of the item
	 * @param state Focus state
	 */
	protected final void setFocus(boolean state) {
		focus.set(state);
	}

	/**
	 * Sets the feature for this item and makes this item its manager.
	 * @param theFeature The feature to be set for this item.
	 */
	public void setFeature(Feature theFeature) {
		feature = theFeature;
		feature.setManager(this);
	}

	/**
	 * Fetches the current Feature.
	 * @return The feature
	 */
	public Feature getFeature() {
		return feature;
	}

	/**
	 * Invokes the feature, if any.
	 */

	public void invoke() {
		if (feature != null) {
			feature.invoke();
		}
	}

	public void invoke(int state) {
		if (feature != null) {
			feature.invoke(state);
		}
	}
	

	/**
	 * This a wrapper around the same method in the feature, allows
	 * for use of already subscribed Features in all contexts.
	 */
	public final void setHelpIndex(int helpIndex){
		if (feature != null) {
			feature.setHelpIndex(helpIndex);
		}
	}
   
	/**
	 * This a wrapper around the same method in the feature, allows
	 * for use of already subscribed Features in all contexts.
	 */
	public final void setEnabled(boolean state) {
		if (feature != null) {
			feature.setEnabled(state);
		}
	}

	/**
	 * Set if this item is visible or not.
	 */
	protected final void setIsVisible(boolean visibility) 
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug( this.getClass().getName(), "setIsVisible", "WH_DBG1117078:############ set IsVisible=" + visibility);
        }
		this.isVisible.set(visibility);
	}
 
	/**
	 * Check if this item is visible or not.
	 *
	 * @return true if visible, false otherwise
	 */
	protected final boolean isVisible() {
		return isVisible.get();
	}

	/**
	 *	Check if visiblity has changed since last access or not.
	 *
	 *	@return true if changed, false otherwise
	 */
	protected final boolean visibleChanged() {
		return isVisible.modified();
	}

	/**
	 *	Set the label for this item
	 *
	 *	@param label new label
	 */
	protected final void setLabel(String label) {
		this.label.set(label);
	}

	/**
	 *	Gets the label for this item
	 *
	 *	@return	The label for this item
	 */
	protected final String getLabel() { 
		return label.get();
	}

	/**
	 *	Check if the label has changed since last access or not.
	 */
	protected final boolean labelChanged() {
		return label.modified();
	}

	/**
	 *	Set the data for this item
	 *
	 *	@param data new data
	 */
	protected final void setData(Object data) {
		this.data.setObject(data);
	}

	/**
	 *	Gets the data for this item
	 *
	 *	@return	The data for this item
	 */
	protected final Object getData() {
		return data.get();
	}

	/**
	 *	Check if the data has changed since last access or not.
	 */
	protected final boolean dataChanged() {
		return data.modified();
	}

	/**
	 *	Set the state for this item. Note the difference from the enabling feature
	 *	which only puts the application on enabled or disabled, this state is used
	 *	for various display purposes.
	 *
	 *	@param state new state
	 */
	public final void setState(int state) {
		this.state.set(state);
	}

	/**
	 *	Gets the state for this item
	 *
	 *	@return	The state for this item
	 */
	public final int getState() {
		return state.get();
	}

	/**
	 *	Check if the state has changed since last access or not.
	 */
	protected final boolean stateChanged() {
		return state.modified();
	}

	/**
	 * Marks the item visible and, if the location differs, stores it and marks all values dirty.
	 */
	public final void setLocation(DrawInformation location) 
	{
		// Visibility is set even when the location is unchanged. Only a different location stores
		// it, marks values dirty and calls onSetLocation.
		this.isVisible.set(true);		
		if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "setLocation", "WH_DBG1117078:############ set is visible to true");
        }
            // set new value
		if (location.equals(drawInfo) == false) {
			drawInfo = location;

			// Marked dirty before onSetLocation so the next draw sees label, data and state as
			// changed.
			markAllDirty();

			onSetLocation();

		}
	}
	
	/**
	 * Only marks the item visible. It neither stores a location nor calls onSetLocation.
	 */
	public final void setLocation()
	{
		this.isVisible.set(true);
		if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "setLocation", "WH_DBG1117078:############ set is visible2 to true");
        }
	}

	/**
	 *
	 *	Get the location information from the last <code>setLocation()</code>
	 *
	 *	@return the location information set in the last <code>setLocation()</code>
	 */
	protected final DrawInformation getLocation() {
		return drawInfo;
	}

	/**
	 * Get a copy of the location information from the last <code>setLocation()</code>.
	 * @return The copied location information, or null if none is set.
	 */
	public final DrawInformation getDrawInformation() {
		// If cloning throws CloneNotSupportedException, the stored instance itself is returned, so
		// the caller may get the shared object. Returns null when no location has been set.
		DrawInformation location = drawInfo;
		// returned cloned drawinfo (even if it is null)
		if (drawInfo != null) {
			try {
				location = (DrawInformation) drawInfo.clone();
			}
			catch ( CloneNotSupportedException e ) {
			}
		}
		return location;
	}

	/**
	 *	Feature change call back, releays it to the onFeatureChanged()
	 *
	 *	@param	feature	The feature that has changed
	 */
	public final void featureChanged(Feature feature) 
	{		
		if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "featureChanged", "WH_DBG1117078:############ featureChanged begin");
        }

    	// Only this item's own feature copies label, state, enabled and data. Any other feature
    	// still reaches onFeatureChanged, is made managed by this item and triggers a draw.
    	if (feature.equals(this.feature)) 
        {
			// update label data
			setLabel(feature.getLabel());
            if(TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "featureChanged", "WH_DBG1117078:############ Label="+feature.getLabel());
            }
            setState(feature.getState());
            if(TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "featureChanged", "WH_DBG1117078:############ State="+feature.getState());
            }
            // Forwards to this.feature, so the feature's enabled value is written back into it.
            setEnabled(feature.getEnabled());
            if(TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "featureChanged", "WH_DBG1117078:############ Enabled="+feature.getEnabled());
            }
			setData(feature.getData());	
		}
	
       
		// call the feature change screen method
        
		onFeatureChanged(feature);

		// FeatureManager semantics
		feature.setManager(this);
		
		if (feature.getLabel().trim().equals("Personal Directory" ))
       {
            if(TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "featureChanged", "WH_DBG1117078:############ Personal Directory visible is "+this.isVisible());
            }
        }
		draw();
		if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "featureChanged", "WH_DBG1117078:############ featureChanged end");
        }
	}

	/**
	 *	Forces a drawing
	 *
	 */
	protected void draw() 
	{
		// Uses the same lock as initialize and dispose, so onDraw never overlaps itemInitialize or
		// itemDispose and never runs once dispose has cleared the flag.
		synchronized( this )
		{
			if(TraceDefaults.checkLevel(Level.DEBUG))
	               	{
					TraceDefaults.traceInterface.debug( this.getClass().getName(), "draw", "DN DISAPEAR isInitialized()="+this.isInitialized()+", isVisible()="+this.isVisible()+", all true call onDraw()"); 
				}
			if (this.isInitialized() && this.isVisible()) 
			{
				if(TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug( this.getClass().getName(), "draw", "DN DISAPEAR call onDraw()"); 
				}
				this.onDraw();
			}
		}
	}

	/**
	 *	Marks all the features to be changed, so the next draw redraws them all
	 *
	 */
	protected void markAllDirty() {
		// Focus and visibility are not marked, so their change checks only report real changes.
		label.markDirty();
		data.markDirty();
		state.markDirty();
	}
	
	/**
	 * Fetches an Icon, wrapper or <code>IconManagerIF</code>
	 * @param state The <code>State</code> to get the icon from
	 * @return The icon (in processor specific format)
	 */
	protected final Object getIcon(State state) {
		return iconManager.getIcon(state);
	}
   
	protected final Object getIcon(int icon) {
		return iconManager.getIcon(icon);
	}

	/**
	 * Called once per item lifecycle to do whatever is necessary regarding
	 * initialization. If override this make sure to call the super.
	 */
	public void initialize() {

		synchronized (this) {
			// itemInitialize runs once until dispose resets the flag. The flag is set only after
			// itemInitialize returns, so if it throws, the next call runs it again.
			if (!this.isInitialized) {
				// call the state initialization
				itemInitialize();
				isInitialized = true;
			}
		}
	}

	/**
	 * Disposes the item if it is initialized: marks it not visible and calls
	 * <code>itemDispose()</code>.
	 */
	public void dispose() {
		synchronized (this) {
			// Does nothing unless initialized. The flag is cleared first, so draw stops calling
			// onDraw before itemDispose runs, and initialize may run again later.
			if (isInitialized) {
				isInitialized = false;

				// set not visible
				this.setIsVisible(false);

				if(TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "dispose", "WH_DBG1117078:############ set is visible to false");
                }
				// call the state disposal
				itemDispose();
			}
		}
	}

	/**
	 * Registers the component this item is displayed in.
	 */
	public void register(ItemComponentInterface theComponent) {
		// Replaces any previously registered component.
		this.theComponent = theComponent;
	}

	/**
	 * Allows the check if the item is initialized from the parent Component.
	 */
	protected boolean isInitialized() {
		return isInitialized;
	}
    
    public void load() {
    }
    /**
     * Reports loaded by default, while supportsLoading stays false.
     */
    public boolean isLoaded() {
        return true;
    }
    public boolean unLoad() {
        return false;
    }
    public boolean supportsLoading() {
        return false;
    }

	/**
	 *	This is the event which the extended view needs to implement to do the drawing.
	 */
	protected abstract void onDraw();

	/**
	 * This method returns layout information for the complete item, which might not correspond with the
	 * drawing state specified by the location, used to draw components
	 *
	 * @return the complete layout location information
	 */
	public abstract DrawInformation getDrawCompleteInformation();
	
	/**
	 *	This is the event which the extended view needs to implement to react to feature changes.
	 *
	 *	@param	feature	The feature which has changed
	 */
	protected abstract void onFeatureChanged(Feature feature);

	/**
	 *	This is the event which the extended view needs to implement to enable setting
	 *	of the location.  This is invoked <code>after</code> the location of the view
	 *	has changed.
	 *
	 */
	protected abstract void onSetLocation();

	/**
	 * Extended classes need to implement this method to provide their requested
	 * initialization.
	 */
	protected abstract void itemInitialize();

	/**
	 * Extended classes need to implement this method to provide their requested
	 * disposal.
	 */
	protected abstract void itemDispose();

	/**
	 * Clears the drawing information of the item.
	 *
	 */
	protected void setDormant() {
		// After this, getLocation returns null until the next setLocation.
		drawInfo = null;
	}
	
	// the component this item is currently displayed in
	public ItemComponentInterface theComponent;

    public MessageQueueManager getQueueManager()
	{
		// Returns null while no component is registered.
		if(theComponent != null)
			return theComponent.getQueueManager();
		else    
			return null;
	}

}
