package cip.comp;

import cip.util.ObjectFactory;

/**
 * Base for items that lazily create one component through a factory built from the given type, and
 * keep it until clearComponent or dispose drops it.
 */
public abstract class Item implements ItemInterface {

   /** The component  */
   protected Component menuComponent = null;
   /** Factory that creates the component of this Item, created lazily */
   private ComponentFactory itemFactory = null;
   /** The feature of this Item */
   public final ComponentFeature feature;
   /** The class (extension of component) that is used to draw this item */
   protected final Class type;
   /** Item data used to render the item */
   public final Object data;
   /** Item information */
   protected final String status;
   /** Disposed state */
   private boolean disposed=false;

   /**
    * Constructor for this class
    *
    * @param data Item data used to render the item
    * @param type The class (extension of component) that is used to draw this item
    * @param status Item information
    * @param feature The feature of this Item
    */
   public Item(Object data, Class type, String status, ComponentFeature feature) {
      this.data = data;
      this.type = type;
      this.status = status;
      this.feature = feature;
   }
   
   /**
    * Wraps the arguments in a new ComponentFeature with an empty first argument, true and 0. The
    * same data object is shared by this Item and its feature.
    */
   public Item(Object data, Class type, String status, int helpId) {
	  this(data, type, status, new ComponentFeature("", true, 0, data, helpId));
   }  

   /**
    * Get the menu component for this Item
    *
    * @return menu component
    */
   public Component getItemComponent(TaskComponent.ApplicationProxy proxy) {
      // The component is created only on the first call, and later calls return it unchanged,
      // ignoring the proxy passed. After dispose or clearComponent a new one is created.
      if ( menuComponent == null ) {
         // create the item component
    	  menuComponent = getItemFactory().createItem(data, status, proxy, feature);
      }
      return menuComponent;
   }

   private void createItemFactory() {
      // The factory is created once from the type class and reused for every component this Item
      // creates.
      itemFactory = (ComponentFactory)ObjectFactory.create( type, cip.comp.ComponentFactory.class);
   }

   public ComponentFactory getItemFactory() {
      if ( itemFactory == null ) {
         createItemFactory();
      }
      return itemFactory;
   }

   /**
    * Drops this Item's reference to its menu component without disposing it.
    * Disposing the component is left to whoever reuses it.
    */
   public final void clearComponent() {
	   if ( menuComponent != null ){
		   menuComponent = null;
	   }
   }

   /**
    * Marks this Item as disposed and disposes the component hierarchy, if any.
    */
   public void dispose() {
      // Set before the component check, so an Item that never created a component still reports
      // disposed.
      disposed = true;
      if(menuComponent!=null) {
         menuComponent.disposeHierarchy();
         menuComponent=null;
      }
   }
   
   public boolean isDisposed() {
      return disposed;
   }

   /**
    * Items do not support loading by default: load does nothing and isLoaded stays false.
    */
   public boolean supportsLoading() {
      return false;
   }
   public void load() {
   }
   public boolean isLoaded() {
      return false;
   }
   public boolean unLoad() {
      return false;
   }
}
