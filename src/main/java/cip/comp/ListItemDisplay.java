package cip.comp;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.app.IFeatureListener;
import cip.callui.TraceDefaults;
import cip.logger.Level;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

/**
 * <code>ListItemDisplay</code> class, is the base class for items displayed in a list.
 *
 * @see ItemDisplay
 */
public abstract class ListItemDisplay extends ItemDisplay  
				implements ItemDisplayInfoIF, 	// drawing and communication interface 
							// to the display parent
					ListItemInterface,
					IFeatureListener		// callback from the <code>Feature</code>
			{

	/**
	 * singleton <code>ItemComponentInterface</code> object that does nothing, for use 
	 * when no component is registered
	 */
	public static final ItemComponentInterface NULL_COMPONENT = new ItemComponentInterface() {
		// Every method does nothing. getQueueManager and subscribe return null, so callers never
		// need a null check on theComponent.
		public void select (boolean dummy, String dummyName) {}
		public void set(Object obj) {}
		public void receiveFeatureEvents(boolean receive){}
		public void receiveNavigationEvents(boolean receive) {}
		public void receiveKeypadEvents(boolean receive){} 
		public void openMe() {}
		public void activate(){}
		public void locationChanged(String itemName) {}
		public void openWindowComplete(){}
		public void notifyParentDrawBottomLine(){}
		public MessageQueueManager getQueueManager()
		{
			return null;
		}
		public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) 
		{
			return null;
		}        
		public void unsubscribe(InterfaceProxy proxy)
		{
		}
	};
	
	/**
	 * singleton <code>ListItemDisplay</code> object with null objects for use 
	 * when a <code>ListItemDisplay</code> object is optional
	 */
	public static final ListItemDisplay NULL_ITEM_DISPLAY = new ListItemDisplay() {
		// Overrides nearly everything with no-ops. getFeature returns null even though the field
		// holds NULL_FEATURE, and the draw and processGainFocus overloads taking a list length
		// return null.
		protected void onFeatureChanged(Feature feature) {}
		protected void onSetLocation() {}
		public DrawInformation getDrawCompleteInformation () {return getDrawInformation();}
		protected void onDraw() {}
		public boolean contains(Object requestedItem) {return false;}
		public Feature getFeature() { return null; }
		public void stopIconAnimationRender(){}
		public void startIconAnimationRender(){}
        public boolean isDisposed() {return false;}
		public void register(ItemComponentInterface theComponent){}
		public void itemInitialize(){}
		public void itemDispose(){}
		public void itemGainFocus(){}
		public void itemLoseFocus(){}
		protected void itemHide(){}
		protected void itemShow(){}
		public void invoke(){}
		public void featureInvoked(Feature action, int provider) {};

		public DrawInformation getDrawCompleteInformation(
			DrawInformation viewSettings) {
			return getDrawInformation();
		}
		public DrawInformation draw(int itemNumber, int itemsLength, DrawInformation location)
		{
			return null;
		}
		public DrawInformation processGainFocus(int itemNumber, int itemsLength, DrawInformation location)
		{
			return null;
		}
	};

	/**
	 * Itemnumber, index of this item in the list
	 * No itemNumber
	 */
	protected static final int NO_ITEM_NUMBER = -1;

	/**
	 * Indicates that there is no state set
	 */
	public static final int NO_STATE = -1;

	/**
	 * Index of this item in the list
	 * No itemNumber
	 */
	protected int itemNumber = NO_ITEM_NUMBER;
	
	protected int listLength = 0;

	/** Single bundle for all items, taken from the draw factory.
	 */
	protected Object resourceBundle;
   private boolean hasDrawn = false; 
	/**
	 * Constructor for the null item, uses the null feature and a name depending on
	 * the application in focus.
	 */
	   private ListItemDisplay() {
	      // The name is empty when an application is in focus and its app id is not 6. Otherwise,
	      // including when no application is in focus, it is "CallUi".
	      super (Feature.NULL_FEATURE,(SystemManager.getApplicationManager().getApplicationInFocus()!=null
          && SystemManager.getApplicationManager().getApplicationInFocus().getAppId()!=6 ? "" : "CallUi"));
			theComponent = NULL_COMPONENT;
	 }
   public boolean isDisposed() {return false;}
    
	public ListItemDisplay(
		String stateName,
		ItemDrawFactoryIF drawFactory, Feature feature) {
	       // The feature must be a ComponentFeature, and any non-null feature an
	       // ApplicationFeature, or the casts below throw ClassCastException.
	       super(feature,stateName);
            
		((ComponentFeature) feature).addItemManager(this);
		resourceBundle = drawFactory.getModeBundle(); 
		theComponent = NULL_COMPONENT;
		if (feature.equals(Feature.NULL_FEATURE) == false) {
		   ((ApplicationFeature)feature).setListener(this);
		}
		// This runs inside the constructor, so onFeatureChanged executes before the subclass's own
		// field initializers have run.
		this.setLabel(feature.getLabel());
		this.setState(feature.getState());
		this.setData(feature.getData());
		// line up all appearance information for the view
		this.onFeatureChanged(feature);
	}
	 
	public void setFeature(Feature feature) {
		   super.setFeature(feature);
		   if (feature.equals(Feature.NULL_FEATURE) == false) {
				((ApplicationFeature)feature).setListener(this);
		   }
	}
	/**
	 * Performs the drawing of the item if it has a location and is visible, and notifies
	 * the component when the complete drawing information has changed.
	 */
	public final void draw() {
       if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug( this.getClass().getName(), "draw", "WH_DBG1117078:############ draw begin");
        }
		// Without a location nothing is drawn and hasDrawn is left unchanged.
		if (getLocation() == null) {
			return;
		}       
		if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug( this.getClass().getName(), "draw", "WH_DBG1117078:############ Visible="+isVisible());
        }
         
		if (isVisible()) {
         DrawInformation beforeDraw = null;
         // The first draw takes no before-snapshot, so it never triggers locationChanged.
         if(hasDrawn) {
            beforeDraw = getDrawCompleteInformation();
         }
			onDraw();
         DrawInformation afterDraw = getDrawCompleteInformation();
         if(beforeDraw != null) {
            if(!afterDraw.equals(beforeDraw)) {
               // The component is notified only when the complete information changed and also
               // differs from the location copy.
               if(!afterDraw.equals(getDrawInformation())) {
                  theComponent.locationChanged(getName());
               }
            } 
         } 
         hasDrawn = true;
		}
		if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug( this.getClass().getName(), "draw", "WH_DBG1117078:############ draw end");
        }
	}

	/** 
	 * Sets the item number, draws and returns the complete drawing information.
	 */
	public final DrawInformation draw(int itemNumber) {
		this.itemNumber = itemNumber;
		draw();
		return getDrawCompleteInformation();
	}

	/**
	 * @param itemNumber the number of the item
	 * @param location the location of the item
	 */
	public final DrawInformation draw(int itemNumber, DrawInformation location)
	{
		this.itemNumber = itemNumber;
		// set location
		return draw(location);
	}

	/** 
	 * Sets the item number and list length, then draws at the given location.
	 */
	public DrawInformation draw(int itemNumber, int itemsLength, DrawInformation location)
	{
		this.itemNumber = itemNumber;
		this.listLength = itemsLength;

		// set location
		return draw(location);
	}

	
	/**
	 * Sets the location, draws and returns the complete drawing information.
	 */
	public final DrawInformation draw(DrawInformation location) {
		// set location
      setLocation(location);
		draw();
		return getDrawCompleteInformation();
	}

	/**
	 * Initialization method, called once per item lifecycle.
	 * Calls the extended super class for other initialization tasks.
	 */
	public final void initialize() {
		// setFocus(false) runs only on the first initialization, not on repeated calls.
		if (!this.isInitialized()) {
			super.initialize();
			// initialize without gaining focus
			setFocus(false);
		}
	}

	/**
	 * Resetting hasDrawn means the first draw after reinitialization again skips the
	 * locationChanged notification.
	 */
	public final void dispose() {
		// dispose without lose focus notification
		hasDrawn = false;
		super.dispose();
	}


	/**
	 * Removes the focus from the item and notifies the component.
	 */
	public final void processLoseFocus() {
		// The component learns of the lost focus after the redraw, whereas gaining focus notifies
		// it before.
		setFocus(false);
		itemLoseFocus();
		// draw if necessary only
		if (focusChanged()) {
			draw();
		}
		theComponent.select(false, getName());
	}

	/**
	 * With flag false the draw is skipped here, because the location overload draws after setting
	 * the location. All application GUI listeners are notified on every call, even if focus was
	 * already held.
	 */
	private final void processGainFocus(boolean flag) {
		setFocus(true);
		theComponent.select(true, getName());
		// draw if necessary only
		itemGainFocus();
		if (focusChanged() && flag) {
			draw();
		}
		Interface[] proxies = SystemManager.getApplicationManager().getAppGuiLstnrs();
		for (int i=0;i<proxies.length;i++)
		{
			((IApplicationGuiListener)proxies[i]).inFocusItemChanged();
		}		
	}
	/**
	 * Gives the focus to the item and draws it if the focus changed.
	 */
	public final void processGainFocus() {
		processGainFocus(true);
	}

	public DrawInformation processGainFocus(
		int itemNumber,
		DrawInformation location) {

		this.itemNumber = itemNumber;

		return processGainFocus(location);
	}
	public DrawInformation processGainFocus(
			int itemNumber,
			int itemsLength, 
			DrawInformation location) {

		this.itemNumber = itemNumber;
		this.listLength = itemsLength;
	
		return processGainFocus(location);
	}

	public DrawInformation processGainFocus(DrawInformation location) {
		// Focus is set before the location, so the following draw shows the focused state.
		processGainFocus(false);

		setLocation(location);

		draw();

		return getDrawCompleteInformation();
	}

	/**
	 * This method hides the item.
	 */
	public final void hide() {
	   this.stopIconAnimationRender();
		setIsVisible(false);

		// itemHide runs only on a real visibility change, while show calls itemShow every time.
		if (visibleChanged()) {
			itemHide();
		}
      
	}

	/**
	 * This method shows the item.
	 */

	public final void show() {
		setIsVisible(true);
	
		itemShow();
		
		this.startIconAnimationRender();
	}

	/**
	 * Direct call of <code>invoke()</code> of the feature
	 */
	public final void activate() {
		// Unlike invoke, this does not check feature for null.
		feature.invoke();
	}

	// -----------------------------
	// ---- public interface -------
	// -----------------------------

	/**
	 * General <code>ListItemInterface</code> interface 'set()' method, does nothing here.
	 */

	public final void set(Object[] numParamsNselections) {}

	/**
	 * Both arguments are ignored. The call goes to the abstract invoke.
	 */
	public void featureInvoked(Feature action, int functionId) {
		invoke();
	}

	/**
	 * Test if the item number needs to be shown or not.
	 */
	public boolean showItemNumber() {
      // True for any item number other than NO_ITEM_NUMBER, including 0.
      if(itemNumber != NO_ITEM_NUMBER) {
         return true;
      } else {
         return false;
      }
	}

	/**
	 * test whether itemNumber should be wide
	 */
	public boolean showWideRef() {
      // Wide from three-digit lengths on: a listLength of 100 gives true and 99 gives false.
      return (listLength > 99) ? true : false; 
	}

	/**
	 * test whether a play icon should be shown
	 */
	public boolean showPlayIcon() {
		return false;
	}

	public Feature getFeature() {
		return feature;
	}
	
	/**
	 * Extended classes need to implement this method to react when
	 * the item gains focus.
	 */
	public abstract void itemGainFocus();

	/**
	 * Extended classes need to implement this method to react when
	 * the item loses focus.
	 */
	public abstract void itemLoseFocus();

	protected abstract void itemHide();
	
	protected abstract void itemShow();

	/**
	 * It has to return the drawing coordinates for the whole item
	 *
	 * @return location the complete layout location information
	 */
	public abstract DrawInformation getDrawCompleteInformation(
		DrawInformation requesterViewSettings);

	public abstract void invoke();
	
	 /** 
	  * Number of the item, index of this item in the List.
	  */
	public int getItemNumber() {
		return itemNumber;
	}
	
	public int getItemsLength(){
		return listLength;
	}
}
