/*
 * Draws a taskbar button for one application and raises that application when the button is
 * pressed while unfocused. The constructor takes the focused, unfocused and icon renderings from
 * the skin's task bundle, looked up by the application's bundle id. It also creates a selector
 * proxy through the application's queue manager and picks the starting rendering from the focus
 * flag. setFocus changes the flag, picks the rendering again and redraws. render paints the
 * background, the current rendering and the alert marker onto the parent's surface, but only while
 * the widget is visible.
 */
package cip.g3.r2d;

import cip.app.Application;
import cip.comp.Widget2DisplayIF;
import cip.logger.Level;

/**
  This is the button for a task in the taskbar.

  A different graphical rendering depending on focus state.

  Its rendering elements are taken from the skin's task bundle for the application.

  Uses a relative background.

  When selected while not focused, raises the application.
 */

public class TaskBarButtonWidget extends Widget implements SelectorIF, ISelectorListener {
  private BackgroundIF tab;    //rendering used while focused
  private BackgroundIF button;  //rendering used while not focused
  private BackgroundIF icon;

  private BackgroundIF current;    //the currently selected rendering

  //FIELDS
  private boolean hasFocus;    //the focus state tells whether to show the tab (or not).
  private Application application;  //the application this button stands for.

  /**
   * Created from a dispatcher that wraps this widget, so selector events for the button arrive
   * through the application's queue; getSelectorProxy hands it out for registration.
   */
  private ISelectorListener.Proxy
    selectorProxy;

    public TaskBarButtonWidget(Widget2DisplayIF bitest, WidgetWindow frame, Rect rect,
                                BackgroundIF background, Point position, Application proxy,
                                boolean hasFocus, boolean hasAlert) {
        super(bitest, frame, rect, background, position);
        this.hasFocus = hasFocus;
        // The alert state from the caller is applied before any rendering is chosen, so the first
        // render already shows it.
        setAlerting(hasAlert);

        application = proxy;

        // The Selector Stuff
        selectorProxy = (ISelectorListener.Proxy)application
          .getQueueManager()
          .createProxy(new ISelectorListener.Dispatcher(this), ISelectorListener.FAMILY);

        // the bundlemeister is used to initialize all the rendering elements of the button
        ResourceBundle.TaskBundle bundleMeister = (ResourceBundle.TaskBundle)
                        Skin.getBundle(
                          ResourceBundle.TaskBundle.class,
                          application.getBundleId());

        // The bundle's selected element becomes the focused tab and bubble the unfocused button;
        // both must be set before setCurrent runs or current would stay null.
        tab = bundleMeister.selected;
        button = bundleMeister.bubble;
        icon = bundleMeister.icon;

        super.setBackgroundRelative(true);

        // Runs after tab and button are assigned; calling render before this point would
        // dereference a null current.
        setCurrent(); //set the current.
                /*
                  Debugging

                 */
                if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                        // The checks compare exact classes, so a background that is a subclass of
                        // Resource or Surface produces no trace line.
                        if (getBackground() == null) {
                                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "TaskBarButtonWidget()", "##[UI window]##" + (getRect() != null ? getRect().toString(): "rect is null") + " ##Background is null");
                        } else if (getBackground().getClass() == Resource.class) {
                                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "TaskBarButtonWidget()", "##[UI window]##" + (getRect() != null ? getRect().toString(): "rect is null") + "##Resource rect:" + getBackground().getRect().toString() + "##Background's resourceName:" + ((Resource) getBackground()).getName() + "##offset:" + (position != null ? position.toString(): "offset is null"));
                        } else if (getBackground().getClass() == Surface.class) {
                                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "TaskBarButtonWidget()", "##[UI window]##" + (getRect() != null ? getRect().toString(): "rect is null") + "##Surface rect:" + getBackground().getRect().toString() + "##offset:" + (position != null ? position.toString(): "offset is null"));
                        }
                }


    }

    /**
      Renders the button and always invalidates.
      */

    public void render() {
        // Always passes true, so the parent region is invalidated on every plain render.
        render(true);
    }

    private void setCurrent() {
        //the tab while focused, otherwise the button
        if(hasFocus ) { current = tab; }
        else  { current = button; }
    }


  /**
   * With invalidate false, the pixels are drawn on the parent surface but the parent is not asked
   * to repaint this rectangle.
   */
  public void render(boolean invalidate) {
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                if (getBackground() == null) {
                        cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##begin##" + (getRect() != null ? getRect().toString(): "rect is null") + "##invalidate:" + invalidate + "##getVisible():" + getVisible() + " ##Background is null");
                } else if (getBackground().getClass() == Resource.class) {
                        cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##begin##" + (getRect() != null ? getRect().toString(): "rect is null") + "##invalidate:" + invalidate + "##getVisible():" + getVisible() + "##Resource rect:" + getBackground().getRect().toString() + "##Background's resourceName:" + ((Resource) getBackground()).getName());
                } else if (getBackground().getClass() == Surface.class) {
                        cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##begin##" + (getRect() != null ? getRect().toString(): "rect is null") + "##invalidate:" + invalidate + "##getVisible():" + getVisible() + "##Surface rect:" + getBackground().getRect().toString());
                }
        }

        // A hidden widget draws nothing and invalidates nothing, though the debug trace still
        // records the call.
        if (getVisible()) {
                renderBackground();
                // The whole current rendering is drawn at the widget's upper-left corner, shifted
                // by relativeLocation, with flag 0; it comes after the background and before the
                // alert marker so that each layer covers the one below.
                current.render(current.getRect(), parent.getSurface(), rect.getUpperLeft(), relativeLocation,0);
            renderAlerting();
            // The invalidated area is the widget's rect moved by the same relativeLocation used
            // for drawing, so the repainted region matches the drawn one.
            if (invalidate) { parent.invalidate(rect, relativeLocation); }
        }

                if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                        if (getBackground() == null) {
                                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##end##" + (getRect() != null ? getRect().toString(): "rect is null") + " ##Background is null");
                        } else if (getBackground().getClass() == Resource.class) {
                                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##end##" + (getRect() != null ? getRect().toString(): "rect is null") + "##Resource rect:" + getBackground().getRect().toString() + "##Background's resourceName:" + ((Resource) getBackground()).getName());
                        } else if (getBackground().getClass() == Surface.class) {
                                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "render(xx) ", "##[UI window]##end##" + (getRect() != null ? getRect().toString(): "rect is null") + "##Surface rect:" + getBackground().getRect().toString());
                        }
                }
    }


   /**
    * Redraws and invalidates even when the new focus equals the old one.
    */
   public void setFocus(boolean hasFocus) {
    this.hasFocus = hasFocus;
    setCurrent();
    render();
   }

   //called by SELECTOR events
   public void selectorDown(int button, Point selectLocation){
       // Only a press on an unfocused button acts; the button number and location are ignored, and
       // a press on the focused button does nothing.
       if (!hasFocus) {
                application.raise();
        }
   }
   /**
    * Movement, release and up events are received but have no effect.
    */
   public void selectorMoved(Point selectLocation) {
   }
   public void selectorUp(int button,Point selectLocation){

   }
   public void selectorReleased(){
   }


public ISelectorListener.Proxy getSelectorProxy(){
    return selectorProxy;
  }

}
