package cip.comp;

import cip.logger.Level;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is the controller part of MVC Component module framework. 
 */

public class ComponentController
{
  private ComponentModel _model;
  private ComponentView _view;
  /**
   * Maps child name to Component. Created lazily, so null means no child has been added or
   * enumerated yet.
   */
  private Hashtable _children = null;
  private ComponentController _parent = null;
  
  protected String name;
  /**
   * Static and shared by all controllers: the first constructor logs the notice and sets it, and
   * later ones skip it.
   */
  public static boolean isDebug = false;
  
  private boolean isInitialized = false;

  /**
   * constructor for ComponentController
   * @param name the name of the component
   */
  public ComponentController(String name)
  {
    if (isDebug != true)
    {
      // trace only once
      TraceDefaults.traceInterface.notice("ComponentController",
                                        "?",
                                         "Initializing MVC comp module's trace mechanism ");
      isDebug = true;// triggered
    }
    this.name = name;
  }
 
  /**
   * set model for controller.
   *
   * @param model the model for the controller.
   */
  public void setModel(ComponentModel model)
  {
    _model = model;
  }

  /**
   * set View for controller
   * @param view the view for the controller.
   */
  public void setView(ComponentView view)
  {
    _view = view;
  }

  /**
   * initialize the componentcontainer and its models views.
   */
  final void initialize() 
  {
    if (isInitialized ==false)
    {
      // The view is initialized before the model, once only. Repeat calls do nothing until a
      // dispose clears isInitialized.
      _view.performAction(2097171,this, name);
      _model.performAction(2097171, this, null);
      isInitialized = true;
    }
  }
  
  /**
   * Children are only detached (removeChild clears their parent); their controllers are not
   * disposed here. The model is notified before the view, the reverse of initialize.
   */
  private final void disposeMe() 
  {
    if (isInitialized)
    {
      // Works on a snapshot array because removeChild changes _children during the loop.
      Object[] list = getChildrenObjects();
      for (int i = 0; i < list.length; i++) 
      {
        removeChild(((Component) list[i]).getName());
      }

      _model.performAction(2097172, this, null);
      _view.performAction(2097172, this, null);
      isInitialized = false;     
    }    
  }

  private final void pauseMe()
  {
    // Notifies only the view and leaves the model and children alone. A later initialize reruns
    // both view and model.
    if (isInitialized)
    {
      _view.performAction(2097172, this, null);
      isInitialized = false;    
    }    
  }

  public final void dispose() 
  {
    if (isInitialized)
    {
      disposeMe();
      if (_parent != null)
      {
        // The parent detaches this controller by name; its model gets no childRemoved.
        _parent.performAction(2101329, this, getName());
      }
      isInitialized = false;
    }
  }  

  /**
   * Unlike disposeMe, this recurses: each child's subtree is disposed depth first before the child
   * is detached.
   */
  final void disposeHierarchy()
  {
    if (isInitialized)
    {
      Object[] list = getChildrenObjects();
      for (int i = 0; i < list.length; i++)
      {
        Component component = (Component)list[i];
        component.disposeHierarchy();
        removeChild(component.getName());
      }
      _model.performAction(2097172, this, null);
      _view.performAction(2097172, this, null);   
      isInitialized = false;
    }
  }

  /**
   * returns the child with the given name
   * @param name the name of the child
   * @return the child, null if not found
   */
  protected final Component getChild(String name)
  {
    // Linear search by component name rather than map key, so it relies on addChild keys equal to
    // the names.
    Object[] list = getChildrenObjects();
    for (int i = 0; i < list.length; i++)
    {
      Component component = (Component)list[i];
      if (component.getName().equals(name))
      {
        return component;
      }
    }
    return null;
  }

 /**
  * core method for communication between components, views and models
  * @param action the action to execute.
  * @param source the source of the action.
  * @param info additional data of the action.
  */
  final protected void performAction(int action, Object source, Object info) 
  {
    if (TraceDefaults.checkLevel(Level.INFO)) 
    {
      String szLog = "ComponentController performAction: processing " + 
        Integer.toHexString(action);
      TraceDefaults.traceInterface.info(this.getClass().toString(), "?", szLog);
    }
    switch (action) 
    {
      // add a single child
      case 2097165:
        // The child is registered, and so gets its parent, before it is initialized.
        Component comp = (Component) info;
        addChild(comp.getName(),comp);
        comp.initialize();
        break;
        
      // destroy a child
      case 2097166:
      // All four codes dispose and detach the named child if present; nothing happens for an
      // unknown name. They differ only in the model notification: 2101321 keeps the original
      // source, 2101329 and 2097166 send none, and 2097173 sends this controller.
      case 2097173:
      case 2101321:
      case 2101329:
        String str;
        str = (String) info;
        if (isChild(str))
        {    
          getChild(str).getController().disposeMe();
          removeChild(str);
          if (action == 2101321)
          {
            _model.performAction(2097188, source, str);
          }
          else if (action == 2101329 || 
            action == 2097166)
          {
            // no model notification
          }
          else
          {
            _model.performAction(2097188, this, str);
          }
        }
        break;
      // add several children
      case 2097179:
        // Each child is added and initialized in array order. Then only the first child's model
        // gets one notifyChildUpdate; an empty array adds nothing and notifies nothing.
        Component[] comps = (Component[])info;
        for (int i = 0; i < comps.length; i++)
        {
          addChild(comps[i].getName(), comps[i]);
          comps[i].initialize();
        }
        
        if(comps.length > 0)
        	comps[0].getModel().notifyChildUpdate();
        break;          
      // forward to the parent controller
      case 2101269:
        // These three codes are passed one level up, rewritten to a matching destroy code. At the
        // root, with no parent, they are dropped.
        if (_parent !=null)
        {
          _parent.performAction(2097173, source, info);
        }
        break;
      case 2101320:
        if (_parent !=null)
        {
          _parent.performAction(2101321, source, info);
        }
        break;
      case 2101328:
        if (_parent !=null)
        {
          _parent.performAction(2101329, source, info);
        }
        break;
      // Unknown codes are ignored.
      default:         
    }
  }

  /**
   * getName method
   * @return String the name of the component
   */
  public final String getName() 
  {
    return name;
  }

  /**
   * method that adds a child to a component.
   * @param str the id of the child
   * @param child the component to add
   */
  public final void addChild(String str, Component child) 
  {
    if (_children == null) 
    {
      _children = new Hashtable();
    }
    // A repeated key silently replaces the earlier child, which keeps its parent link.
    _children.put(str, child);
    if (TraceDefaults.checkLevel(Level.DEBUG)) 
    {
      String szLog = "Adding child " + str 
        + " to parent " + name;
      TraceDefaults.traceInterface.debug(getClass().getName(), "?", szLog);
    }
    
    // Add parent to child's controller
    child.getController().setParent(this);
  }  

  /**
   * checks if a component is a child
   * @param str the id of the child
   * @return Boolean the resulting value
   */
  public final boolean isChild(String str) 
  {
    if (_children == null || _children.get(str) == null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }  

  /**
   * checks if a component has children
   * @return Boolean the result
   */
  public final boolean hasChildren() 
  {
    if (_children == null)
      return false;
    else
      return _children.size() > 0 ? true : false;
  }

  /**
   * getChildren method
   * @return Enumeration the enumeration of all children
   */
  public final Enumeration getChildren() 
  {
    if (_children == null) 
    {
      // Creates an empty table as a side effect, so the enumeration is never null.
      _children = new Hashtable();
    }
    return _children.elements();
  }  
  
  /**
   * gets the names of all children of a component
   * @return String[] names
   */
  public final String[] getChildrenByNames() 
  {
    String[] result;
    if (_children != null) 
    {
      result = new String[_children.size()];
      // Order follows the Hashtable, not insertion order.
      Enumeration e = _children.keys();
      int i = 0;
      while (e.hasMoreElements()) 
      {
        result[i] = (String) e.nextElement();
        i++;
      }
    } 
    else 
    {
      result = new String[0];
    }
    return result;
  }  

  /**
   * returns all children of a component
   * @return Object[] the children as an array of objects
   */
  public final Object[] getChildrenObjects() 
  {
    Object[] result;
    if (_children != null) 
    {
      result = new Object[_children.size()];
      Enumeration e = _children.elements();
      int i = 0;
      while (e.hasMoreElements()) 
      {
        result[i] = e.nextElement();
        i++;
      }
    } 
    else 
    {
      result = new Object[0];
    }
    return result;
  }

  /**
   * remove a child given by string
   * @param str the id of the child to remove
   * @return component the component that had been removed, null if it failed
   */
  public final Component removeChild(String str) 
  {
    Component result = null;
    if (_children != null) {
      result = (Component) _children.remove(str);
      if(result != null)
      {
        if (TraceDefaults.checkLevel(Level.DEBUG)) 
        {
          String szLog = "Removing child " + str 
            + " from parent " + result.getController().getParent().getName();
          TraceDefaults.traceInterface.debug(getClass().getName(), "?", szLog);
        }
        result.getController().setParent(null);
      }
    }
    return result;
  }

  /**
   * sets the parent controller
   * @param _parent the parent of the controller.
   */
  public void setParent(ComponentController _parent) 
  {
    this._parent = _parent;
  }

  /**
   * getParent method
   *
   * @return ComponentController
   */
  public ComponentController getParent() 
  {
    return _parent;
  }
  
  /**
   * getModel method
   *
   * @return ComponentModel
   */
  public ComponentModel getModel() 
  {
    return _model;    
  }
  
 /**
  * notification of view
  * @param action the action to execute.
  * @param source the source of the action.
  * @param data additional data usually query type...
  */
  protected void notifyView(int action, Object source, Object data) {
    if (TraceDefaults.checkLevel(Level.DEBUG)) 
    {
      String szLog = "Notifying view of controller with name " + getName() 
        + "  event " + Integer.toHexString(action);
      TraceDefaults.traceInterface.debug(getClass().getName(), "?", szLog);
    }
    // Needs a view to be set.
    _view.performAction(action, source, data);
  }
  
 /**
  * notification of child view
  * @param action the action to execute.
  * @param source the source of the action.
  * @param data additional data usually query type...
  * @param child the child to pass the notification to
  */
  protected void notifyChildView(int action, Object source, Object data, String child) {
    Component ts = getChild(child);
    if (ts != null) 
    {
      if (TraceDefaults.checkLevel(Level.DEBUG)) 
      {
        String szLog = "Notifying child view with name " + ts.getName() 
          + "  event " + Integer.toHexString(action);
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", szLog);
      }
      ts.getView().performAction(action, source, data);
    }
  }
    
  /**
  * notification of parent view
  * @param action the action to execute.
  * @param source the source of the action.
  * @param data additional data usually query type...
  */
  protected void notifyParentView(int action, Object source, Object data) {
    if (_parent != null) 
    {
      if (TraceDefaults.checkLevel(Level.DEBUG)) 
      {
        String szLog = "Notifying parent view with controller name " 
          + _parent.getName()
          + "  event " + Integer.toHexString(action);
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", szLog);
      }
      _parent.notifyView(action, source, data);
    }
  }
    
 /**
  * notification of model
  * @param action the action to execute.
  * @param source the source of the action.
  * @param data additional data usually query type...
  */
  protected void notifyModel(int action, Object source, Object data) {
    if (TraceDefaults.checkLevel(Level.DEBUG)) 
    {
      String szLog = "Notifying model of controller with name " 
        + getName() 
        + "  event "+ Integer.toHexString(action);
      TraceDefaults.traceInterface.debug(getClass().getName(), "?", szLog);
    }
    _model.performAction(action, source, data);
  }
    
 /**
  * notification of child model
  * @param action the action to execute.
  * @param source the source of the action.
  * @param data additional data usually query type...
  * @param child the child to pass the notification to
  */
  protected void notifyChildModel(int action, Object source, Object data, String child) {
    if (TraceDefaults.checkLevel(Level.DEBUG)) 
    {
      String szLog = "Notifying child model with name " 
        + child
        + "  event " + Integer.toHexString(action);
      TraceDefaults.traceInterface.debug(getClass().getName(), "?", szLog);
    }
    Component ts = getChild(child);
    if (ts != null) 
    {
      ts.getModel().performAction(action, source, data);
    }
  }
    
 /**
  * notification of parent model
  * @param action the action to execute.
  * @param source the source of the action.
  * @param data additional data usually query type...
  */
  protected void notifyParentModel(int action, Object source, Object data) {
    if (_parent != null) 
    {
      if (TraceDefaults.checkLevel(Level.DEBUG)) 
      {
        String szLog = "Notifying parent model with controller name " 
          + _parent.getName() 
          + "  event " + Integer.toHexString(action);
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", szLog);
      }
      _parent.notifyModel(action, source, data);
    }
  }
}
