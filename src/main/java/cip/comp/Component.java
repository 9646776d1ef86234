/*
 * Bundles a model, a view and a controller into one unit whose identity is its model's name.
 * Construction and the setters link each non-null part to the others and to the application proxy.
 * Lifecycle calls are forwarded to the controller, which drives the model and view.
 */
package cip.comp;

public class Component implements ComponentViewInformation
{
  
  private ComponentModel _model;
  private ComponentView _view;
  private ComponentController _controller;
  private TaskComponent.ApplicationProxy appProxy;

  /**
   * Any part may be null. Only non-null parts are linked, but a null model or view is still handed
   * to the controller as is.
   */
  public Component(ComponentModel model, ComponentView view, ComponentController controller, 
      TaskComponent.ApplicationProxy appProxy)
  {
    _model = model;
    _view = view;
    _controller = controller;
    if (_model != null)
    {
      _model.setApplicationProxy(appProxy);
      _model.setController(_controller);
    }
    if (_view != null)
    {
      _view.setApplicationProxy(appProxy);
      _view.setController(_controller);
    }
    if (_controller != null)
    {
      _controller.setModel(_model);
      _controller.setView(_view);
    }
    this.appProxy = appProxy;
  }

  protected Component(ComponentModel model, ComponentView view, ComponentController controller )
  {
    this(model, view, controller, null);
  }

  /**
   * Controller-only form: the model and view are attached later through setModel and setView,
   * which call the controller and so need it to be non-null.
   */
  protected Component(ComponentController controller, TaskComponent.ApplicationProxy appProxy)
  {
    this(null, null, controller, appProxy);
  }

  /**
   * A null model only clears this field; the controller keeps the model it had before.
   */
  public void setModel(ComponentModel model)
  {
    _model = model;
    if (_model != null)
    {
      _model.setApplicationProxy(getApplicationProxy());
      _controller.setModel(_model);
      _model.setController(_controller);
    }
  }

  public void setView(ComponentView view)
  {
    _view = view;
    if (_view != null)
    {
      _view.setApplicationProxy(getApplicationProxy());
      _controller.setView(_view);
      _view.setController(_controller);
    }
  }

  /**
   * Only swaps the field; the model and view still point at the old controller until setModel or
   * setView is called again.
   */
  public void setController(ComponentController controller)
  {
    _controller = controller;
  }

  public ComponentController getController()
  {
    return _controller;
  }

  public ComponentModel getModel()
  {
    return _model;
  }

  public ComponentView getView()
  {
    return _view;
  }

  public String getName()
  {
    return _model.getName();
  }

  public ComponentItemInterface getWidget()
  {
    return _view.getWidget();
  }

  protected TaskComponent.ApplicationProxy getApplicationProxy()
  {
    return appProxy;
  }

  protected void setApplicationProxy( TaskComponent.ApplicationProxy appProxy )
  {
    this.appProxy = appProxy;
  }

  /**
   * Equal when the model names match, so two distinct components that share a name count as the
   * same child.
   */
  public final boolean equals(Object obj)
  {
    if(obj != null && obj instanceof Component)
    {
      if(((Component)obj).getName().equals(getName()))
        return true;
      else
        return false;
    }
    else
      return false;
  }

  /**
   * Matches equals for named components and falls back to the identity hash when the model or its
   * name is null.
   */
  public int hashCode()
  {
    String name = (_model != null) ? getName() : null;
    return (name != null) ? name.hashCode() : super.hashCode();
  }
  
  /**
   * The controller runs the view's and then the model's initialization once; later calls are
   * ignored until a dispose clears its flag.
   */
  public void initialize()
  {
    getController().initialize();
  }

  /**
   * Recurses through all children before finishing this component, whereas dispose also asks the
   * parent controller to detach this one by name.
   */
  public void disposeHierarchy()
  {
    getController().disposeHierarchy();
  }
  
  public void dispose()
  {
    getController().dispose();
  }

}
