/*
 * Draws the task bar strip: one button per registered application, a clock, a device-reference
 * text (the line number or a multi-call counter), a notice text with an optional loader animation,
 * and headset and Bluetooth icons. Application callbacks add, remove, focus and show buttons in an
 * ordinal-sorted list. Property listeners and setTask(FireBoxTaskBar) update shared display fields
 * such as dnStr, noticeStr and the icon flags. Most paths end in reorderTaskBar, which rebuilds
 * positions from those fields and redraws. The constructor creates every widget, so it must run
 * before any callback; dispose releases them and nulls the references.
 */
package cip.app;

import cip.g3.r2d.R2d;
import cip.callagent.CallAgent;
import cip.callagent.LineInfoIF;
import cip.callagent.LineProperty;
import cip.callui.market.OverviewModel;
import cip.callui.model.MultiCallProperty;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TaskBarButtonWidget;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.msui.MediaControlUIModel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Hashtable;

final class AppFrameTaskBar implements ITimerListener, IApplicationListener {

  /**
   * Ordinal for applications without an integer taskbarOrder parameter; at -1 it sorts such
   * buttons ahead of any application with a non-negative ordinal during insertion in
   * applicationRegistered.
   */
  private final int ORDINAL_POSITION_UNDEFINED = -1;
  //----------------------------------------------------------------------
  // Private Class
  //----------------------------------------------------------------------
  class TaskItem
  {
      /**
       * Application whose button this item owns; isActive, isAlerting and hasFocus read its state
       * live instead of caching it.
       */
      private Application application;
    TaskBarButtonWidget widget;
    int ordinal = 0;
    public TaskItem(Application a, TaskBarButtonWidget w)
    {
        application = a;
      widget = w;
      // The ordinal is read once here, so a later change to the application's taskbarOrder
      // parameter does not move an already registered button.
      Property p = application.getParameter(
        AppFrameTaskBar.PARAM_ORDINAL_POSITION);
      ordinal = (p != null && (p instanceof IntegerProperty)) ?
        ((IntegerProperty)p).getValue() : ORDINAL_POSITION_UNDEFINED;
    }
    public boolean isActive()
    {
      return application.isActive();
    }
    
    public boolean isAlerting()
    {
        // state 1 means alerting
        return application.getState() == 1 ? true : false;
    }
    
    public boolean hasFocus()
    {
        return application.isInFocus();
    }

    public int getOrdinal()
    {
      return ordinal;
    }

    /**
     * Uses the same rule as isAlerting: only state 1 turns the alert on, and every other state
     * value clears it.
     */
    public void setAlerting(int s)
    {
        if (s == 1)
    	{
    		widget.setAlerting(true);
    	}
    	else
    	{
    		widget.setAlerting(false);
    	}
    }

    public void setFocus(boolean b)
    {
    	widget.setFocus(b);
    }

    public void dispose()
    {
      widget.dispose();
    }
    
    /**
     * Only shows or hides the button; its position is assigned later by reorderTaskBar, which lays
     * out only items whose application reports active.
     */
    public void setActive(boolean a)
    {
    	if (a)
    		widget.show();
    	else
    		widget.hide();
    }

    public void show()
    {
      widget.show();
    }
    
    public void hide()
    {
      widget.hide();
    }

  }
  //----------------------------------------------------------------------
  // Private Fields
  //----------------------------------------------------------------------
  private static final String PARAM_ORDINAL_POSITION = "taskbarOrder";
  private final AppFrame appFrame;
  private final WidgetWindow parentWindow;
  private MessageQueueManager queueManager;

  /**
   * Maps each registered ApplicationEnvironment to its TaskItem. It is static, so every instance
   * of the bar shares it and orderedList; dispose empties both.
   */
  private static final Hashtable itemList = new Hashtable(20);
  /**
   * TaskItems in ascending ordinal order, which is the left-to-right order reorderTaskBar places
   * the buttons in.
   */
  private static final List orderedList = new DoublyLinkedList();

  private TimerWidget clock;
  private TextWidget noticeInformation;
  private TextWidget deviceRefrence;
  private TextWidget deviceRefrence_upper_left;
  /**
   * Set only in the model 6162 multicall branch when there are more than two calls and one is
   * selected; it makes the layout show deviceRefrence_upper_left in the clock's slot instead of
   * the clock.
   */
  private boolean showmulticall = false;
  private ITimerListener.Proxy timerProxy;
  /**
   * NULL_TIMER is the sentinel for "no timer pending", checked with equals before cancelling or
   * creating a timer.
   */
  private Timer currentTimer = Timer.NULL_TIMER;
  private boolean labelVisible = true;
  private final static int CYCLE_TIMER = 6000;
  private final int TASK_BAR_ICON_WIDTH = 11;
  private final int TASK_BAR_TIMER_WIDTH = 300;
  private final int TASK_BAR_RIGHTMAGIN_WIDTH = 3;
  /**
   * Empty means no notice; while it is non-empty, setTask() does not redraw, so line and clock
   * updates cannot overwrite the notice.
   */
  private String noticeStr = "";
  private AnimatedGraphic rightIcon = null;
  private Resource btIcon = null;
  /**
   * Last Bluetooth icon shown, so an update that carries no icon can keep showing it;
   * reorderTaskBar also records btIcon here at the end of each pass.
   */
  private Resource oldBtIcon = null;
  private Resource hdstIcon = null;
  private String dnStr = "";
  private String lineStr = "";
  private LineProperty dn;
  private MultiCallProperty mcp;
  public static final String TASKBAR_AMPMTYPE = "device.settings.config.taskbarampmtype";
  public static final int TASKBAR_AMPMTYPE_INITIAL = 0;
  public static final int TASKBAR_AMPMTYPE_AM = 1;
  public static final int TASKBAR_AMPMTYPE_PM = 2;
  public static final String TASKBAR_CLOCK_WIDTH = "device.setting.config.taskbarclockwidth";
  /**
   * Stays 0 until the width property first changes; that first change is only recorded, and later
   * changes trigger a redraw.
   */
  private int clockWidth = 0;

  private AnimatedGraphicWidget loaderIconWidget;
  private GraphicWidget btIconWidget = null;
  private GraphicWidget hdstIconWidget = null;
  private boolean showBTIcon = false;
  private boolean showHdstIcon = false;
  private boolean reverseUI = false;
  /**
   * When a notice sets it, getTaskBarNumber returns this text instead of the line's number until a
   * bare phrase-592 notice resets it to empty.
   */
  private String changedND = "";

  BackgroundIF background;

  // Last task bar state, used to skip updates that change nothing.
  private String old_noticeStr = null;
  /**
   * A snapshot where all three fields are null is treated as the first call by isTaskBarChanged.
   */
  private AnimatedGraphicIF old_rightIcon = null;
  private Resource old_btIcon = null;

    //----------------------------------------------------------------------
    // Property Listener
    //----------------------------------------------------------------------
    private IPropertyListener thePropertyListener = new IPropertyListener()
    {
        // Dispatches on the property name; each branch refreshes dnStr or icon state and then
        // redraws through setTask or reorderTaskBar.
        public void propertyChanged(Property p)
       {
		  if (p.getName().equals(LineProperty.createPropertyName(1)))
		  {
			  try
			  {
				  dn = (LineProperty)SystemManager.
					  getPropertyManager().getProperty(LineProperty.createPropertyName(1));
				  dnStr = dn.getFullyQualifiedDn();
			  }
			  catch(PropertyException e)
			  {
				  dnStr = "";
			  }
			  // deviceRefrence is null after dispose, so a late line update only records dnStr and
			  // draws nothing.
			  if (deviceRefrence != null)
			  {
				  deviceRefrence.setText(dnStr);
				  setTask();
			  }	  
		  }
		  else if (p.getName().startsWith("device.settings.multicall"))
		  {
			  try
			  {
				  mcp = (MultiCallProperty)SystemManager.
					  getPropertyManager().getProperty("device.settings.multicall");
				  if (Skin.SNOOPY_MODEL == 6162)
				  {
					  // Example: selected call 2 of 3 sets dnStr to "2/3", and the upper-left
					  // label shows the All_CALL_FOR phrase for the focus line, using the short
					  // number when the fully qualified one is empty.
					  if (mcp.getTotalCallNo() > 2 && mcp.getSelectedCall() > 0)
					  {
						  dnStr = new StringBuffer().append(mcp.getSelectedCall()).append("/").
							  append(mcp.getTotalCallNo()).toString();
						  deviceRefrence.setText(dnStr);
						  dn = (LineProperty)SystemManager.getPropertyManager().
							  getProperty(LineProperty.createPropertyName(mcp.getFocusLine()));
						  lineStr = dn.getFullyQualifiedDn();
						  if (lineStr.equals(""))
							  lineStr = PhraseTags.All_CALL_FOR.toString(dn.getDn());
						  else
							  lineStr = PhraseTags.All_CALL_FOR.toString(dn.getFullyQualifiedDn());

						  deviceRefrence_upper_left.setText(lineStr);
						  showmulticall = true;
					  }
					  else if (mcp.getTotalCallNo() >= 1 && mcp.getSelectedCall() > 0)
					  {
						  dnStr = getTaskBarNumber(mcp.getFocusLine());
						  deviceRefrence.setText(dnStr);
						  showmulticall = false;
					  }
					  else
					  {
						  dnStr = getTaskBarNumber();
						  deviceRefrence.setText(dnStr);
						  showmulticall = false;
					  }
					  setTask();
				  }
				  else
				  {
					  if (!lineHasMultiCalls(mcp.getFocusLine()) || mcp.getSelectedCall() <= 0
							  || mcp.getSelectedCall() > mcp.getTotalCallNo())
					  {
						  dnStr = getTaskBarNumber();
					  }
					  else
					  {
						  // The counter is phrase 1356, a space, then the dofd phrase filled with
						  // selected and total; setTask(FireBoxTaskBar) recognises notices with
						  // this same prefix and copies them into dnStr.
						  if (mcp.getSelectedCall() != -1)
							  dnStr = new StringBuffer().append(PhraseTags.getPhraseText(1356))
								  .append(" ")
								  .append(PhraseTags.dofd.toString(mcp.getSelectedCall(), mcp.getTotalCallNo())).toString();
					  }
					  deviceRefrence.setText(dnStr);
					  setTask();
				  }
			  }
			  catch(PropertyException e)
			  {
				  dnStr = "";
			  }
		  }
		  else if (p.getName().equals(TASKBAR_AMPMTYPE))
		  {
			  setTask();
		  }
          else if (p.getName().equals(TASKBAR_CLOCK_WIDTH))
          {
        	  // Redraws only when the width really changes and a width was already recorded; e.g.
        	  // 0 to 40 just stores 40, while 40 to 60 also calls setTask.
        	  IntegerProperty newp = 
        		  (IntegerProperty) SystemManager.getPropertyManager().getProperty(TASKBAR_CLOCK_WIDTH);
        	  if( clockWidth != newp.getValue() )
        	  {
        		  int old_clockWidth = clockWidth;
        		  clockWidth = newp.getValue();
        		  if(old_clockWidth != 0)
        		  {
        			  setTask();
        		  }
        	  }
          }
          else if (p.getName().equals("device.settings.mediamanager.activeaudiopath")
                  && OverviewModel.registerState.look())
          {
              // This branch runs only while OverviewModel.registerState.look() is true, and it
              // does nothing while isShowingLSC is set.
              int state = ((AudioPathFeature)MediaControlUIModel.getInstance().getAudioPathFeature()).getState();
              if (!OverviewModel.isShowingLSC)
              {
                  if (state == AudioPathFeature.HEADSET_STATE.getId())
                  {
                      showHdstIcon = true;
                      hdstIcon = Skin.RESOURCE_ICON_HEADSET_SELECTED;
                  }
                  else
                  {
                      showHdstIcon = false;
                      hdstIcon = null;
                  }
                  // With no calls on any line and isSRST set, the headset flags are updated but
                  // not drawn; the next redraw picks them up.
                  if (CallAgent.getInstance().getAllCallsOnAllLines().length == 0 && OverviewModel.isSRST)
                  {
                      return;
                  }
                  reorderTaskBar();
              }
          }
        }

        public void propertyRemoved(Property p)
        {
            if (p.getName().equals(LineProperty.createPropertyName(1)))
            {
                dnStr = "";
                if (deviceRefrence != null)
                {
                    deviceRefrence.setText(dnStr);
                    setTask();
                }
            }
        }

        // Unlike propertyChanged, this path goes through getTaskBarNumber, so it falls back to the
        // short number and honours changedND.
        public void propertyAdded(Property p)
        {
            if (p.getName().equals(LineProperty.createPropertyName(1)))
            {
                try
                {
                    dn = (LineProperty)SystemManager.
                        getPropertyManager().getProperty(LineProperty.createPropertyName(1));
                    dnStr = getTaskBarNumber();
                }
                catch(PropertyException e)
                {
                    dnStr = "";
                }
                if (deviceRefrence != null)
                {
                    deviceRefrence.setText(dnStr);
                    setTask();
        }
            }
        }
    };


  //----------------------------------------------------------------------
  // Constructor
  //----------------------------------------------------------------------
  AppFrameTaskBar(AppFrame af, MessageQueueManager qm, WidgetWindow w)
  {
    appFrame = af;
    parentWindow = w;
    queueManager = qm;

  	reverseUI = Skin.isUserInterfaceReversed();

    // Timer events go through a message-queue proxy to this object's timerFired and timerCanceled;
    // the proxy is handed to each Timer created in reorderTaskBar.
    timerProxy = (ITimerListener.Proxy)
      queueManager.createProxy(
        new ITimerListener.Dispatcher(this),
        ITimerListener.FAMILY);
      try 
      {
      	SystemManager.getPropertyManager().addListener(
            thePropertyListener, LineProperty.createPropertyName(1));
      }
      catch(Exception e)
      {
      	dnStr = "";
      }
    try
    {
        dn = (LineProperty)SystemManager.
            getPropertyManager().getProperty(LineProperty.createPropertyName(1));
        dnStr = getTaskBarNumber();
    }
    catch(Exception e)
    {
        dnStr = "";
    }
    try
    {
        // If the multicall property is missing, mcp stays unset and its listener is not attached;
        // reorderTaskBar fetches it again on every pass.
        mcp = (MultiCallProperty)SystemManager.getPropertyManager().
            getProperty("device.settings.multicall");
        mcp.addListener(thePropertyListener);
    }
    catch(Exception e)
    {
    }

	try
	{
		SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.activeaudiopath").addListener(thePropertyListener);
	}
	catch (PropertyException e)
	{
	}
	// Create the AM/PM type property if it does not exist yet.
	if(!SystemManager.getPropertyManager().propertyExists(TASKBAR_AMPMTYPE))
	{
        IntegerProperty ipType = new IntegerProperty(TASKBAR_AMPMTYPE_INITIAL);
        try
        {
            SystemManager.getPropertyManager().addProperty(ipType,
                TASKBAR_AMPMTYPE,true );
        }
        catch (PropertyException e)
        {
            if (cip.callui.TraceDefaults.checkLevel(Level.INFO))
            {
            	cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
                  "Failed to add property: " + TASKBAR_AMPMTYPE);
            }
        }
        ipType.commit();
      }
    try
    {
        // The listener is attached whether this constructor created the property or it already
        // existed.
        IntegerProperty ib = (IntegerProperty)SystemManager.
            getPropertyManager().getProperty(TASKBAR_AMPMTYPE);
        ib.addListener(thePropertyListener);
    }
    catch(Exception e)
    {
    }
    
	// Create the clock width property if it does not exist yet.
	if(!SystemManager.getPropertyManager().propertyExists(TASKBAR_CLOCK_WIDTH))
	{
        IntegerProperty prop = new IntegerProperty(0);
        try
        {
            SystemManager.getPropertyManager().addProperty(prop,
                TASKBAR_CLOCK_WIDTH,true );
        }
        catch (PropertyException e)
        {
            if (cip.callui.TraceDefaults.checkLevel(Level.INFO))
            {
            	cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
                  "Failed to add property: " + TASKBAR_CLOCK_WIDTH);
            }
        }
		prop.commit();
	}
    try
    {
        IntegerProperty ib = (IntegerProperty)SystemManager.
            getPropertyManager().getProperty(TASKBAR_CLOCK_WIDTH);
        ib.addListener(thePropertyListener);
    }
    catch(Exception e)
    {
    }

    // The clock takes a 300-wide slot at the task bar origin; its alignment argument flips with
    // reverseUI.
    clock = new TimerWidget(
      appFrame, parentWindow,
      new Rect(
        Skin.RECT_TASK_BAR.getX(),
        Skin.RECT_TASK_BAR.getY(),
        TASK_BAR_TIMER_WIDTH,
        Skin.RECT_TASK_BAR.getHeight()),
      0L,
      (reverseUI) ? 0 : 1, 2, PaletteEntry.WHITE,
              Skin.FONT_TASKBAR, 0);
	clock.setTextFlags(25165824);
    clock.setBackgroundRelative(true);
    clock.setBackground(Skin.SURFACE_DESKTOP); 
	clock.hide(false);

    noticeInformation = new TextWidget(
      appFrame, parentWindow,
      Skin.RECT_TASK_BAR,
      noticeStr,
      2, 2,
      PaletteEntry.WHITE, Skin.FONT_TEXT);
    noticeInformation.setBackgroundRelative(true);
    noticeInformation.setBackground(Skin.SURFACE_DESKTOP); 
    noticeInformation.hide(false);

    // The reference widget spans the bar width minus the clock slot and the 11-pixel icon width;
    // its position and size are reset on every reorderTaskBar.
    deviceRefrence = new TextWidget(
        appFrame, parentWindow,
        new Rect(
          Skin.RECT_TASK_BAR.getX(),
          Skin.RECT_TASK_BAR.getY(),
          Skin.RECT_TASK_BAR.getWidth() - TASK_BAR_TIMER_WIDTH - TASK_BAR_ICON_WIDTH,
          Skin.RECT_TASK_BAR.getHeight()),
          dnStr,
        (reverseUI) ? 1 : 0, 2,
        PaletteEntry.WHITE, Skin.FONT_TEXT);
	deviceRefrence.setTextFlags(R2d.R2D_FONT_ELLIPSIS_LEFT);
	  deviceRefrence.setBackgroundRelative(true);
	  // Starts just after the clock's 300-pixel slot.
	  deviceRefrence.setRelativeLocation(new Point(300, 0));
	  deviceRefrence.setBackground(Skin.SURFACE_DESKTOP); 
	  deviceRefrence.hide(false);
	  
      // Same box as deviceRefrence with the opposite alignment and ellipsis side; it holds the
      // multi-call line label on model 6162.
      deviceRefrence_upper_left = new TextWidget(
        appFrame, parentWindow,
        new Rect(
          Skin.RECT_TASK_BAR.getX(),
          Skin.RECT_TASK_BAR.getY(),
          Skin.RECT_TASK_BAR.getWidth() - TASK_BAR_TIMER_WIDTH - TASK_BAR_ICON_WIDTH,
          Skin.RECT_TASK_BAR.getHeight()),
          dnStr,
          (reverseUI) ? 0 : 1, 2,
          PaletteEntry.WHITE, Skin.FONT_TEXT);
     deviceRefrence_upper_left.setTextFlags(R2d.R2D_FONT_ELLIPSIS_RIGHT);
     deviceRefrence_upper_left.setBackgroundRelative(true);
     deviceRefrence_upper_left.setRelativeLocation(new Point(0,0));
     deviceRefrence_upper_left.setBackground(Skin.SURFACE_DESKTOP); 
     deviceRefrence_upper_left.hide(false);
	  
	   loaderIconWidget = new AnimatedGraphicWidget(
	 	appFrame, parentWindow,
		(!reverseUI) ? Skin.POINT_LOADER_ICON : Skin.POINT_LOADER_ICON_MIRROR,
		Skin.AG_NOICON,
		Skin.SURFACE_DESKTOP,
		0);
	  loaderIconWidget.hide(false);

	  // The 20x20 icon box is mirrored by verifyRect when the interface is reversed.
	  btIconWidget = new GraphicWidget(
	    appFrame, parentWindow,
		verifyRect(new Rect(0, 0, 20, 20)),
	    Skin.SURFACE_DESKTOP, 
		null, 
	    new Point(4, 2) );
  btIconWidget.setBackgroundRelative(true);
btIconWidget.hide(false); 

  // When reversed, the headset box starts at x=5 before mirroring.
  hdstIconWidget = new GraphicWidget(
    appFrame, parentWindow,
	verifyRect(new Rect((reverseUI ? 5:0), 0, 20, 20)),
    Skin.SURFACE_DESKTOP, 
	null, 
    new Point(4, 2) );
  hdstIconWidget.setBackgroundRelative(true);
  hdstIconWidget.hide(false); 
  }

  //----------------------------------------------------------------------
  // Public Members
  //----------------------------------------------------------------------
  public void dispose()
  {
    // Buttons are disposed through orderedList, since the map is emptied first.
    itemList.clear();
    ListIterator iterator = orderedList.listIterator();
    while(iterator.hasNext())
    {
      TaskItem item = (TaskItem)iterator.next();
      item.dispose();
    }
    orderedList.clear();

	try
	{
		SystemManager.getPropertyManager().removeListener(
			thePropertyListener, LineProperty.createPropertyName(1));
	}
	catch(Exception e)
	{
	}
	removePropertyListener("device.settings.multicall");
	removePropertyListener("device.settings.mediamanager.activeaudiopath");
	removePropertyListener(TASKBAR_AMPMTYPE);
	removePropertyListener(TASKBAR_CLOCK_WIDTH);

	deviceRefrence.dispose();
	deviceRefrence = null;
	deviceRefrence_upper_left.dispose();
	deviceRefrence_upper_left = null;
	
	noticeInformation.dispose();
	noticeInformation = null;
	
	clock.dispose();
	clock = null;
	
	loaderIconWidget.dispose();
	loaderIconWidget = null;
	
	btIconWidget.dispose();
	btIconWidget = null;
	
	hdstIconWidget.dispose();
	hdstIconWidget = null;

    // The queue proxy is removed, and the timer is cancelled only when one is pending, as
    // NULL_TIMER marks.
    queueManager.removeProxy(timerProxy);
    timerProxy = null;
    if (!currentTimer.equals(Timer.NULL_TIMER))
    {
    currentTimer.cancel();
    currentTimer = Timer.NULL_TIMER;
    }
  }

  //----------------------------------------------------------------------
  // IApplicationListener Implementation
  //----------------------------------------------------------------------
  // IApplicationListener
  public void applicationRegistered(ApplicationEnvironment ae)
  {
    if (cip.callui.TraceDefaults.checkLevel(Level.INFO))
    {
    cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
      "AppFrameTaskBar: applicationRegistered: " + ae);
    }
    Application a = ae.getApplication();
    // Each button starts hidden; applicationActiveStateChanged shows it, and reorderTaskBar
    // positions it only while the application is active.
    TaskBarButtonWidget widget = new TaskBarButtonWidget(
      appFrame, parentWindow,
      Skin.RECT_TASK_BAR_TAB,
      Skin.SURFACE_DESKTOP, Point.ORIGIN,
      a, false, false);
    widget.hide(false);
    TaskItem item = new TaskItem(a, widget);
    itemList.put(ae, item);

    // Sorted insert: with ordinals [1,3,5] a new 4 skips 1 and 3, hits 5 (5 >= 4) and goes before
    // it, giving [1,3,4,5]; a new 7 reaches the last item 5 and is added after it. Equal ordinals
    // put the new item first, and an empty list takes it directly.
    ListIterator iterator = orderedList.listIterator();
    if(iterator.hasNext())
    {
      while(iterator.hasNext())
      {
        TaskItem current = (TaskItem)iterator.next();
        if(current.getOrdinal() < item.getOrdinal() && iterator.hasNext())
          continue;
        if(current.getOrdinal() >= item.getOrdinal())
          iterator.addBefore(item);
        else
          iterator.add(item);
        break;
      }
    }
    else
    {
      iterator.add(item);
    }

    // setTask redraws only while no notice is showing.
    setTask();
  }

    public void setTask(FireBoxTaskBar newTask)
    {
       // isTaskBarChanged also updates the stored snapshot, so an update identical to the previous
       // one returns here with no drawing.
       if(!isTaskBarChanged(newTask))
       {
           return;
       }

       synchronized (this)
       {

        // A notice that starts with phrase 592 carries a replacement number: if the phrase text is
        // P and the notice is P followed by "1234", dnStr and changedND become "1234". A notice
        // that is exactly P clears the override and restores the line number. Neither branch
        // stores the notice in noticeStr.
        if(newTask.getNoticeStr().startsWith(PhraseTags.getPhraseText(592))){
        	if(newTask.getNoticeStr().length()>PhraseTags.getPhraseText(592).length()){
        		dnStr=newTask.getNoticeStr().substring(PhraseTags.getPhraseText(592).length());
            	reorderTaskBar();
            	changedND = dnStr;
        	}else if(newTask.getNoticeStr().length() == PhraseTags.getPhraseText(592).length()){
        		changedND = "";
        		dnStr = getTaskBarNumber();
        		reorderTaskBar();
        	}
        }else if(newTask.getNoticeStr().startsWith(PhraseTags.getPhraseText(1356))){
        	dnStr=newTask.getNoticeStr();
        	reorderTaskBar();
        }
        //need to check if we need to update task bar
        else if (!newTask.getNoticeStr().equals(noticeStr ) || newTask.getRightIcon() != rightIcon) {

            noticeStr = newTask.getNoticeStr();
            rightIcon = (AnimatedGraphic)newTask.getRightIcon();

            //render task bar
            reorderTaskBar();
        }

        // The Bluetooth icon slot also carries headset state: the selected headset resource shows
        // the headset icon, and the plain headset resource hides it. Every other value goes to the
        // Bluetooth branch.
        if (Skin.RESOURCE_ICON_HEADSET_SELECTED  == newTask.getBtIcon() )
        {
            showHdstIcon = true;

            hdstIcon = newTask.getBtIcon();
            
            //render task bar

            reorderTaskBar();
        }
        else if(Skin.RESOURCE_ICON_HEADSET  == newTask.getBtIcon() )
        {
            showHdstIcon = false;
            
			hdstIcon = null;

            reorderTaskBar();
        }
        
        else //process bluetooth status icon
        {
            // Bluetooth rules: BLUETOOTH_PLUS hides the icon and forgets it; any other icon is
            // shown and remembered; no icon re-shows the remembered one if there is one, else
            // hides.
            oldBtIcon = btIcon;
            btIcon = null;
            if(newTask.getBtIcon() != null)
            {
                btIcon = newTask.getBtIcon();
            }

            if (btIcon != null)
            {
                if (Skin.RESOURCE_ICON_BLUETOOTH_PLUS == btIcon)
                {
                    //hide
                    showBTIcon = false;

                    btIcon = null;
                    oldBtIcon = null;

                    reorderTaskBar();
                }
                else
                {
                    //show
                    showBTIcon = true;

                    //render task bar

                    reorderTaskBar();

                    oldBtIcon = btIcon;
                }
            }
            else
            {
                if (oldBtIcon != null)
                {
                    btIcon = oldBtIcon;
                    showBTIcon = true;

                    //render task bar

                    reorderTaskBar();
                }
                else
                {
                    showBTIcon = false;

                    //render task bar

                    reorderTaskBar();
                }
            }
        }
    }
    }
    /**
     * Redraws only while no notice occupies the bar.
     */
    public void setTask()
    {
        synchronized (this)
        {
            if(noticeStr.equals(""))
            {
			  reorderTaskBar();
            }
        }
    }
  // IApplicationListener
  public void applicationUnregistered(ApplicationEnvironment ae)
  {
    if (cip.callui.TraceDefaults.checkLevel(Level.INFO))
    {
    cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
      "AppFrameTaskBar: applicationUnregistered: " + ae);
    }
    // The item is taken out of the order and its widget disposed before the map entry goes;
    // setTask then closes the gap when no notice is showing.
    TaskItem item = (TaskItem)itemList.get(ae);
    orderedList.remove(item);
    item.dispose();
    item = null;
    itemList.remove(ae);
    setTask();
  }

  // IApplicationListener
  public void applicationRaised(ApplicationEnvironment loweredAe, ApplicationEnvironment aeRaised)
  {

    if (cip.callui.TraceDefaults.checkLevel(Level.INFO))
    {
    cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
      "AppFrameTaskBar: applicationLowered: " +
        ((loweredAe == null) ? "NONE" : loweredAe.toString()) + "\r\n" +
      "AppFrameTaskBar: applicationRaised: " + aeRaised);
    }

    //Lower
    if(loweredAe != null)
      ((TaskItem)itemList.get(loweredAe)).setFocus(false);
    //Raise
    ((TaskItem)itemList.get(aeRaised)).setFocus(true);

    setTask();
  }

    // IApplicationListener
    public void applicationActiveStateChanged(ApplicationEnvironment ae, boolean active, IApplicationListener.ActiveStateChangeCause cause)
  {
    if (cip.callui.TraceDefaults.checkLevel(Level.INFO))
    {
    cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
      "AppFrameTaskBar: applicationActiveStateChanged (" + active + "): " + ae);
    }

    ((TaskItem)itemList.get(ae)).setActive(active);

    setTask();
  }

  // IApplicationListener
  public void applicationStateChanged(ApplicationEnvironment ae,
    int newState)
  {
    if (cip.callui.TraceDefaults.checkLevel(Level.INFO))
    {
    cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
      "AppFrameTaskBar: applicationStateChanged (" + newState + "): " + ae);
    }

    ((TaskItem)itemList.get(ae)).setAlerting(newState);
  }

  // IApplicationListener
    public void applicationStaysInactive(ApplicationEnvironment ae)
  {
  }

  //----------------------------------------------------------------------
  // Private Members
  //----------------------------------------------------------------------
  private void reorderTaskBar()
  {
    // Every movable widget is hidden first; the branches below show only what the current state
    // calls for.
    clock.hide(false);
	deviceRefrence.hide(false);
    loaderIconWidget.hide(false);
    if(hdstIconWidget!=null)
    hdstIconWidget.hide(false);

    int x = 0;
    // w is the clock's text width in its AM/PM form and serves as the clock slot width in the fit
    // test and layout.
    int w = clock.getUnboundedExtentWidthforampm();
	if(Skin.SNOOPY_MODEL == 6162)
		deviceRefrence_upper_left.hide(false);
    if (noticeStr.equals(""))
    {
      noticeInformation.hide(false);
    }
	else if (rightIcon != null)
	{
	}
      // Active buttons are placed left to right from x=0, each at the running width; e.g. two
      // 40-wide buttons land at 0 and 40, leaving x=80.
      ListIterator iterator = orderedList.listIterator();
      while(iterator.hasNext())
      {
        TaskItem item = (TaskItem)iterator.next();
        if (item.isActive())
        {
          item.widget.setRelativeLocation(new Point(x, 0));
          x += item.widget.getRelativeRect().getWidth();
          item.widget.render(false);
        }
      }

	  // The multicall property is read again on every pass; in the model 6162 multi-call case the
	  // "selected/total" text set by the listener is left in place.
	  mcp = (MultiCallProperty)SystemManager.getPropertyManager().
	  						getProperty("device.settings.multicall");
	  if (!(Skin.SNOOPY_MODEL == 6162 
	  		&& mcp.getTotalCallNo() > 2 && mcp.getSelectedCall() > 0))
		deviceRefrence.setText(dnStr);
  		Rect r = Skin.RECT_TASK_BAR;
   		int lastLineWidth = deviceRefrence.getUnboundedExtentWidth();
  		int leftIconWidth = 20;
		// Space reserved for icons: 20 for the left icon plus width+4 for each status icon that is
		// shown.
		int icoheap = leftIconWidth + (showBTIcon ? (btIcon.getWidth() + 4) : 0)
		             + (showHdstIcon ? (hdstIcon.getWidth() + 4) : 0);
         // Room left after buttons, clock, reference text and icons; e.g. 320 - 80 - 100 - 150 -
         // 20 gives -30, so the reference is truncated.
         int necessaryTaskBarWidth = r.getWidth() - x - w - lastLineWidth - icoheap;
			
			// If the device reference does not fit, truncate it and append an ellipsis.
			if (necessaryTaskBarWidth < 0)
			{
    			// Width the truncated text may use: the same sum without the text, less 6 when no
    			// status icon is shown or 2 otherwise; e.g. 320 - 80 - 100 - 20 - 6 = 114.
    			int widthBound = r.getWidth() - x - w - leftIconWidth
       				- ((showBTIcon ? (btIcon.getWidth() + 4) : 0)
       				+ (showHdstIcon ? (hdstIcon.getWidth() + 4) : 0));
      			widthBound -= (!showBTIcon && !showHdstIcon) ? 6 : 2;
        		Rect rr = Skin.RECT_TASK_BAR;
        		rr = new Rect(rr.getX(), rr.getY(), rr.getWidth() - w - TASK_BAR_ICON_WIDTH, rr.getHeight());
                // A throwaway widget in the same font measures the "..." suffix, then is disposed.
                TextWidget tw = new TextWidget(appFrame, parentWindow, rr, dnStr,
				0, 2, PaletteEntry.WHITE, Skin.FONT_TEXT);
                tw.hide(false);
                tw.setText("...");
                int dotsWidth = tw.getUnboundedExtentWidth();
                tw.dispose();
                String composedRefrenceStr = "";
        		String txt = deviceRefrence.getText();
				deviceRefrence.setText("");

				// The prefix grows one character at a time until prefix plus dots exceeds
				// widthBound; the last length that fitted is cycle-1, so a text with no room at
				// all becomes just "...".
				int cycle = 0;

				while (widthBound >= dotsWidth + deviceRefrence.getUnboundedExtentWidth())
				{
					++cycle;
					composedRefrenceStr = txt.substring(0, cycle); 
					deviceRefrence.setText(composedRefrenceStr);
				}

				composedRefrenceStr = txt.substring(0, Math.max(cycle - 1, 0));
				composedRefrenceStr += "...";

				deviceRefrence.setText(composedRefrenceStr);

				// Zero sends the truncated text through the normal layout branch below.
				necessaryTaskBarWidth = 0;
			}

    // A notice replaces the clock and reference; it starts right after the buttons.
    if(!noticeStr.equals(""))
    {
      noticeInformation.setText(noticeStr);
      noticeInformation.setRelativeRectWithLocation(Skin.RECT_TASK_BAR,
        new Point(x, 0));
      noticeInformation.show();
      noticeInformation.render(false);

		if (rightIcon != null)
		{
			// The loader animation appears only for the phrase 5085 notice, using a copy of
			// rightIcon.
			if (noticeStr.equals(PhraseTags.getPhraseText(5085)))
			{
				loaderIconWidget.setAG(rightIcon.copy());
				loaderIconWidget.show();
				loaderIconWidget.render(false);
			}
		}
    }
    else if (necessaryTaskBarWidth >= 0)
    {
      // A pending cycle timer is cancelled, since the full layout fits.
      if (!currentTimer.equals(Timer.NULL_TIMER))
      {
        currentTimer.cancel();
        currentTimer = Timer.NULL_TIMER;
      }
      // Clock slot width; in model 6162 multi-call mode the upper-left label takes a 300-wide slot
      // instead.
      int widthAux = w;

		// draw headset icon
		if(showHdstIcon)
		{
				hdstIconWidget.hide(false);
				hdstIconWidget.setGraphic(hdstIcon);
			clock.hide(true);
				hdstIconWidget.show();
				hdstIconWidget.render(false);
			}

			// Leaves a 2-pixel gap after the last button.
			x+=2;

			// Gap after each status icon: 1 normally, 3 when the connected-selected Bluetooth icon
			// is shown.
			int iconspace = 1;

			// draw bt icon
          if (showBTIcon && btIcon == Skin.RESOURCE_ICON_BLUETOOTH_CONNECTED_SELECTED)
			{
				iconspace = 3;
			}


          if (showBTIcon)
          {
              btIconWidget.hide(false);
              clock.hide(false) ;
		
					if (showHdstIcon)
					{
				     // With the headset icon present, the Bluetooth icon sits after it, shifted by
				     // the headset width plus 4.
				     btIconWidget.setRelativeLocation(new Point(x+(showHdstIcon ? (hdstIcon.getWidth() + 4) : 0), 2 ) );
					}
					else
					{
						btIconWidget.setRelativeLocation(new Point(x, 2 ) );
					}
              
              btIconWidget.setGraphic(btIcon);
              btIconWidget.show();
              btIconWidget.render(false);
          }
          
		// In multi-call mode the clock keeps its old position and stays hidden; the upper-left
		// label takes its slot after the icons.
		if (Skin.SNOOPY_MODEL == 6162) 
		{
			if (showmulticall)
			{
				widthAux = 300;
	            deviceRefrence_upper_left.setRelativeRectWithLocation(verifyRect(
	                new Rect(
	                Skin.RECT_TASK_BAR.getX()  ,
	                Skin.RECT_TASK_BAR.getY(),
	                widthAux,
	                Skin.RECT_TASK_BAR.getHeight())), 
				verifyRelativePoint(new Point(x +(showBTIcon ? (btIcon.getWidth() + iconspace) : 0)
					+(showHdstIcon ? (hdstIcon.getWidth() + iconspace) : 0), 0)));

			}
			else
			{
				clock.setRelativeRectWithLocation(verifyRect(
					new Rect(
					Skin.RECT_TASK_BAR.getX()  
					, Skin.RECT_TASK_BAR.getY(), widthAux, Skin.RECT_TASK_BAR.getHeight())), verifyRelativePoint(new Point(x 
					+(showBTIcon ? (btIcon.getWidth() + iconspace) : 0)
					+(showHdstIcon ? (hdstIcon.getWidth() + iconspace) : 0), 0)));
			}
		}	
		else
		{
			clock.setRelativeRectWithLocation(verifyRect(
				new Rect(
				Skin.RECT_TASK_BAR.getX() 
				, Skin.RECT_TASK_BAR.getY(), widthAux, Skin.RECT_TASK_BAR.getHeight())), verifyRelativePoint(new Point(x 
				+(showBTIcon ? (btIcon.getWidth() + iconspace) : 0)
				+(showHdstIcon ? (hdstIcon.getWidth() + iconspace) : 0), 0)));
		}

        // The reference fills what is left to the right of buttons, clock slot and icons, less a
        // 3-pixel margin; e.g. bar 320, x 82, slot 100 and no icons give 135 wide at 182.
        deviceRefrence.setRelativeRectWithLocation(verifyRect(
				new Rect(
				Skin.RECT_TASK_BAR.getX() 
				, Skin.RECT_TASK_BAR.getY(), Skin.RECT_TASK_BAR.getWidth() - x 
				- TASK_BAR_RIGHTMAGIN_WIDTH
				- widthAux
				-(showBTIcon ? (btIcon.getWidth() + iconspace) : 0)
				-(showHdstIcon ? (hdstIcon.getWidth() + iconspace) : 0)
				, Skin.RECT_TASK_BAR.getHeight())), verifyRelativePoint(new Point(x 
				+ widthAux
				+(showBTIcon ? (btIcon.getWidth() + iconspace) : 0)
                +(showHdstIcon ? (hdstIcon.getWidth() + iconspace) : 0),0)));

		// The clock is shown unless model 6162 multi-call mode replaces it with the upper-left
		// label.
		if(Skin.SNOOPY_MODEL == 6162)
		{
			if (showmulticall)
			{
				deviceRefrence_upper_left.show();
				deviceRefrence_upper_left.render(false);
			}
  			else
			{
				if (!showHdstIcon)
    			{
    				hdstIconWidget.hide(true);
			    }
				
				clock.show();
				clock.render(false);
			}
		}
		else
		{
			if (!showHdstIcon)
			{
				hdstIconWidget.hide(true);
			}
			clock.show();
			clock.render(false);
		}

        loaderIconWidget.hide(false);

		deviceRefrence.show();
        
        deviceRefrence.render(false);
        
        labelVisible = true;
      }
    else
    {
      // Not enough room: alternate between the clock and the device reference.
      if (currentTimer.equals(Timer.NULL_TIMER))
      {
        // Narrow layout: a timer is started if none is pending, and labelVisible chooses between
        // the clock and the reference for this pass.
        currentTimer = new Timer(timerProxy, CYCLE_TIMER, "AppFrameTaskBar.reorderTaskBar");
      }
      if (labelVisible)
      {
        clock.setRelativeRectWithLocation(verifyRect(
            new Rect(
            Skin.RECT_TASK_BAR.getX(),
            Skin.RECT_TASK_BAR.getY(), Skin.RECT_TASK_BAR.getWidth() - x - TASK_BAR_ICON_WIDTH,
            Skin.RECT_TASK_BAR.getHeight())), verifyRelativePoint(new Point(x, 0)));
        clock.show();
        clock.render(false);
      }
      else
      {
        if (Skin.SNOOPY_MODEL == 6162 && showmulticall)
        {
          deviceRefrence_upper_left.setRelativeRectWithLocation(verifyRect(
              new Rect(
              Skin.RECT_TASK_BAR.getX(),
              Skin.RECT_TASK_BAR.getY(), Skin.RECT_TASK_BAR.getWidth() - x - TASK_BAR_ICON_WIDTH,
              Skin.RECT_TASK_BAR.getHeight())), verifyRelativePoint(new Point(x, 0)));
          deviceRefrence_upper_left.show();
          deviceRefrence_upper_left.render(false);
        }
        deviceRefrence.setRelativeRectWithLocation(verifyRect(
            new Rect(
            Skin.RECT_TASK_BAR.getX(),
            Skin.RECT_TASK_BAR.getY(), Skin.RECT_TASK_BAR.getWidth() - x - TASK_BAR_ICON_WIDTH,
            Skin.RECT_TASK_BAR.getHeight())), verifyRelativePoint(new Point(x, 0)));
        loaderIconWidget.hide(false);
        deviceRefrence.show();
        deviceRefrence.render(false);
      }
    }

    // The whole bar rectangle is invalidated so the parent window repaints the new layout.
    parentWindow.invalidate(Skin.RECT_TASK_BAR);
    
    oldBtIcon = btIcon;
    
  }

  //----------------------------------------------------------------------
  // Timer Proxy Implementation
  //----------------------------------------------------------------------
  public void timerCanceled(Timer t)
  {
  }

  /**
   * Only flips labelVisible; the change appears on the next reorderTaskBar pass.
   */
  public void timerFired(Timer t)
  {
    labelVisible = !labelVisible;
  }

  //----------------------------------------------------------------------
  // Task Bar Number
  //----------------------------------------------------------------------
  public String getTaskBarNumber()
  {
      String lineLabel = "";
      String lineDisp = "";
      if(SystemManager.
            getPropertyManager().propertyExists(LineProperty.createPropertyName(1)))
      {
          dn = (LineProperty)SystemManager.
              getPropertyManager().getProperty(LineProperty.createPropertyName(1));
          lineLabel = dn.getFullyQualifiedDn();
          lineDisp  = dn.getDn();
      }
    if (changedND != ""){
    	return changedND;
    }
    return ((lineLabel.equals("")) ? lineDisp : lineLabel);
  }
  
  /**
   * Same as the no-argument form for the given line index; a missing line yields an empty string
   * unless changedND is set.
   */
  public String getTaskBarNumber(int index)
  {
      String lineLabel = "";
      String lineDisp = "";
      if(SystemManager.
            getPropertyManager().propertyExists(LineProperty.createPropertyName(index)))
      {
          dn = (LineProperty)SystemManager.
              getPropertyManager().getProperty(LineProperty.createPropertyName(index));
          lineLabel = dn.getFullyQualifiedDn();
          lineDisp  = dn.getDn();
      }
    if (changedND != ""){
    	return changedND;
    }
    return ((lineLabel.equals("")) ? lineDisp : lineLabel);
  }
  
  
  /**
   * Lookup and removal errors are swallowed, so dispose goes on when a property is absent.
   */
  private void removePropertyListener(String name)
  {
      try
      {
          SystemManager.getPropertyManager().getProperty(name).removeListener(thePropertyListener);
      }
      catch(Exception e)
      {
      }
  }

  private boolean lineHasMultiCalls(int lineId)
  {
      if (lineId == 0)
        return false;

      LineInfoIF linfo = (CallAgent.getInstance()).getLine(lineId);
      return ((linfo != null) ? linfo.getAllCalls().length > 1 : false);
  }
  
    /**
     * Mirrors the x position across the mode title bar width, keeping y, width and height.
     */
    protected Rect mirrorRect(Rect r)
    {	
		int totalWidth = Skin.RECT_MODE_TITLE_BAR.getWidth();
    	int nmirrored_x = Skin.mirrorX( r.getX(), r.getWidth(), totalWidth, 0);
    	Rect mr = new Rect(nmirrored_x, r.getY(), r.getWidth(), r.getHeight());
    	return mr;
    }

    /**
     * Applies mirroring only when the interface is reversed, so callers can pass left-to-right
     * coordinates.
     */
    protected Rect verifyRect(Rect r)
    {
    	return (reverseUI) ? mirrorRect(r) : r;
    }

    /**
     * For reversed layouts relative offsets run leftward, so x is negated; e.g. (82,0) becomes
     * (-82,0).
     */
    protected Point verifyRelativePoint(Point r)  
    {
        int x = r.getX();
        
		return (reverseUI) ? new Point(-x, r.getY()) : r;
    }

	/**
    *  This function has the purpose of doing a filtering of the received 
    *  FireBoxTaskBar parameters, and based on the tracedAttrs define if the taskbar should be redrawn 
    */
    private boolean isTaskBarChanged( FireBoxTaskBar taskBar) {
        
        boolean ret = false;
        // All three snapshot values null means nothing is recorded yet: store the update and
        // report a change. Afterwards each field is compared with equals, stored, and any
        // difference or a switch between null and non-null reports a change; e.g. the notice "A"
        // followed by "A" with unchanged icons returns false.
        if (null == old_noticeStr && null == old_rightIcon && null == old_btIcon)
        {
            if (taskBar.getNoticeStr() != null)
          {
                old_noticeStr = taskBar.getNoticeStr()  ;
            }
            else 
          {
                old_noticeStr= null;
            }

            if (taskBar.getRightIcon()!= null)
          {
                old_rightIcon =  taskBar.getRightIcon() ;
          }
          else
          {
                old_rightIcon = null;
            }

            if (taskBar.getBtIcon()!= null)
          {
                old_btIcon = taskBar.getBtIcon();
          }
          else
          {
                old_btIcon = null;
            }

            ret = true;
        }
        else
        {
            //noticeStr
            if (taskBar.getNoticeStr() != null)
          {
                if (null == old_noticeStr)
                {
                    ret = true;
              }
                else if (!taskBar.getNoticeStr().equals( old_noticeStr))
                {
                    ret = true;
          }  
                old_noticeStr= taskBar.getNoticeStr() ;
            }
        else if (null !=   old_noticeStr )
          {
                ret = true;
                old_noticeStr= null;
            }

            //rightIcon
            if (taskBar.getRightIcon()!= null)
          {
                if (null == old_rightIcon)
                {
                    ret = true;
            }
                else if (!taskBar.getRightIcon().equals( old_rightIcon))
                {
                    ret = true;
            }
                old_rightIcon =  taskBar.getRightIcon() ;
            }
            else if (null !=   old_rightIcon )
          {
                ret = true;
                old_rightIcon = null;
            }
      
            //btIcon
          if (taskBar.getBtIcon()!= null)
          {
                if (null == old_btIcon)
                {
                    ret = true;
            }
                else if(!taskBar.getBtIcon().equals( old_btIcon))
                {
                    ret = true;
            }  
                old_btIcon = taskBar.getBtIcon();
          }
          else if (null !=   old_btIcon )
          {
                ret = true;
                old_btIcon = null;
            }
        }

        return ret;
    } 
	 
}
