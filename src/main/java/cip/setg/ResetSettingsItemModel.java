/*
 * Runs the confirmation screen for one chosen reset option. The option number comes from the
 * parent feature's data and sets both the wrapped message lines and what the RESET feature does.
 * Pressing RESET opens a ResetItem child and arms a 2000 ms confirm timer. The timer listener then
 * either steps the reset-all sequence through its states or closes the settings screens and brings
 * callui to the front. initialize() must subscribe timerProxy before the first createEraseMenu()
 * call, because the Timer is built with that proxy; dispose() cancels the timer and unsubscribes.
 */
package cip.setg;

import cip.app.Application;
import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.comp.Component;
import cip.comp.ComponentApplication;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.edge.EdgeUtilities;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sec.ISecurity;
import cip.sys.IReset;
import cip.sys.ITimerListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.Iterator;

public class ResetSettingsItemModel extends MenuModel
{
  /**
   * Parent feature data; its state is copied once at construction and never changes afterwards.
   */
  private ResetSettingsMenu.MyData theData;
  private Integer state;
  /**
   * Last state passed to createEraseMenu(); the timer listener reads it to choose the next step of
   * the reset-all sequence.
   */
  private int resetState;
  private IReset resetsettings;
  private ISecurity securityReset;
  private ITimerListener.Proxy timerProxy = null;
  /**
   * Starts as the NULL_TIMER sentinel so createEraseMenu() can tell whether a real timer already
   * exists.
   */
  private Timer confirm_timer = Timer.NULL_TIMER;
  private String reset = PhraseTags.getPhraseText(1325);
  private String restart = PhraseTags.getPhraseText(1442);
  /**
   * Static, so it is shared by every instance; set true once the reset-all sequence reaches its
   * restart step, just before the mediator's factory() call.
   */
  public static boolean isResettingAll = false;
  /**
   * Set when the timer fires while another application has focus, so that closing is put off until
   * this model resumes.
   */
  protected boolean pauseByOtherApp = false;

  public ResetSettingsItemModel(String name, MenuItems parent_menu_items, String text, ItemComponentInterface view, Feature parent_feature)
  {

    super(name, parent_menu_items, text, view, parent_feature, 1015, 1016);
    theData = (ResetSettingsMenu.MyData)parent_feature.getData();
    state = theData.state;

    // theMenu must exist before createMenuItem() adds lines to it.
    theMenu = new MenuItems(PhraseTags.getPhraseText(1325));
    createMenuItem();
    // Both services are looked up once here and reused by featureInvoked().
    resetsettings =  (IReset)SystemManager.getService(cip.sys.IReset.class).getInterface(cip.sys.IReset.class);
    securityReset = (ISecurity)SystemManager.getService(cip.sec.ISecurity.class).getInterface(cip.sec.ISecurity.class);
  }

  /**
   * Resume the application - always ensuring that the go4 super class is
   * notified.
   */
  protected void resumeMe()
  {
    super.resumeMe();
    // Performs the close that the timer put off because another application held focus.
    if(pauseByOtherApp == true)
    {
    		removeMe();
    		pauseByOtherApp = false;
    }
  }

  private void createMenuItem()
  {
    String[] text = null;

    // Picks the message phrase for the state, then wraps it to the width of a menu item without an
    // icon; each wrapped line becomes one MenuItem.
    if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_ALL_RESETSEL)
    {
      text = Skin.FONT_TEXT.textParse(PhraseTags.getPhraseText(1447), Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
    }
    else if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_NETWORK_RESETSEL)
    {
      text = Skin.FONT_TEXT.textParse(PhraseTags.getPhraseText(1446), Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
    }
    else if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_SECURITY_RESETSEL)
    {
      text = Skin.FONT_TEXT.textParse(PhraseTags.getPhraseText(1445), Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
    }
    else if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_SERVICEMODE_RESETSEL)
    {
      text = Skin.FONT_TEXT.textParse(PhraseTags.getPhraseText(5056), Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
    }

    for(int i = 0; i < text.length; i++)
    {
      MenuItem menu_item = new MenuItem(text[i], "", ResetItem.class, "", DrawInfo.drawInfo, 1095);
      theMenu.itemMenuList.add(menu_item);
    }
  }

  public void childRemoved(int index, Object child, Object state)
  {
  }

  protected void initialize()
  {
    // Subscribes the listener here so that timerProxy is ready before any Timer is constructed
    // with it.
    timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(new MyTimerListener()));
    setStatus(createStatus(statusText));
  }

  protected void dispose()
  {
    Iterator iterator =  theMenu.itemMenuList.listIterator();
    
    while(iterator.hasNext())
    {
      MenuItem menu_item = (MenuItem)iterator.next();
      menu_item.dispose();
    }
    theMenu.itemMenuList.clear();
    
    // Cancels the confirm timer and drops the subscription, so no callback arrives after disposal.
    if(confirm_timer != null)
    {
      confirm_timer.cancel();
      getApplicationProxy().unsubscribe(timerProxy);
      timerProxy = null;
      confirm_timer = null;
    }
  }

  protected void featureInvoked(Feature feature, int position)
  {
   if(feature.getData().equals(Features.RESET))
    {
      if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_ALL_RESETSEL)
      {
        // Reset-all only opens the erase child here; the actual work happens later, as the timer
        // moves through its steps.
        createEraseMenu(reset, ResetSettingsMenu.MSGBOX_STATE_ERASE_RESETSEL);
      }
      else if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_NETWORK_RESETSEL)
      {
        createEraseMenu(reset, ResetSettingsMenu.MSGBOX_STATE_ERASE_RESETSEL);

        // Network reset erases through the mediator, requests a fast DHCP, then shows the
        // mediator's returned message.
        String message = SettingsMediatorFactory.getMediator().erase("Network", getLabel());
        resetsettings.dhcpRequest(ResetService.DhcpOptions.DHCP_FAST);
        getApplicationProxy().startNotification(message, 3000, 0);
      }
      else if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_SECURITY_RESETSEL)
      {
        createEraseMenu(reset, ResetSettingsMenu.MSGBOX_STATE_ERASE_RESETSEL);

        // The notification is started before eraseCTL() runs.
        String message = SettingsMediatorFactory.getMediator().erase("CTL", getLabel());
        getApplicationProxy().startNotification(message, 3000, 0);
        securityReset.eraseCTL();
      }
      else if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_SERVICEMODE_RESETSEL)
      {
        createEraseMenu(reset, ResetSettingsMenu.MSGBOX_STATE_ERASE_RESETSEL);
        
        // Service-mode reset stores a reset-type property and requests a hard reset; the timer
        // listener does nothing for this state.
        EdgeUtilities.resetServiceMode();
        PropertyHelper.createIntegerProperty("device.status.vm.resettype", 5055, true, false);
        ((IReset)SystemManager.getService(IReset.class).getInterface(IReset.class)).hardResetRequest();
      }
    }
    else if(feature.getData().equals(Features.CANCEL) || feature.getData().equals(Features.BACK))
    {
      this.removeMe();
    }
    else
    {
      // Features this model does not handle are passed on via deferFeature().
      deferFeature(feature, position);
    }
  }

  private void createEraseMenu(String eraseType, int state)
  {
    // Records the new state for the timer, builds a ResetItem child that carries the state, and
    // opens it.
    resetState = state;

    ResetItem component = new ResetItem();
    ResetItem.MyData theData = new ResetItem.MyData(false, 1, state);
    ComponentFeature childFeature = new ComponentFeature(eraseType, true, 0, theData);
    Component child = component.createItem(null, eraseType, getApplicationProxy(), childFeature);

    addChild(child);
    openChild(child.getName());

    // Only the first call creates the timer; later calls set its interval again, so each step
    // waits another 2000 ms.
    if(confirm_timer.equals(Timer.NULL_TIMER))
    {
      confirm_timer = new Timer(timerProxy, 2000L, 1, "ConfirmTimer");
    }
    else
    {
      confirm_timer.setInterval(2000L);
    }
  }

  protected Feature[] getFeatures()
  {
    Feature[] feature = new Feature[2];
    
    feature[0] = Features.createApplicationFeature(Features.CANCEL, exitHelpId);
    feature[0].setEnabled(true);
    feature[1] = Features.createApplicationFeature(Features.RESET, exitHelpId);
    feature[1].setEnabled(true);
    
    return feature;
  }

  private final class MyTimerListener implements ITimerListener
  {
    /**
     * Reset-all trace: RESET sets resetState to 5; the first fire opens state 6; the next fire
     * opens restart state 7, sets the flag and calls factory(). A fire with state 7 matches
     * neither branch.
     */
    public final void timerFired(Timer timer)
    {
      if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_ALL_RESETSEL)
      {
        if(resetState == ResetSettingsMenu.MSGBOX_STATE_ERASE_RESETSEL)
        {
          createEraseMenu(reset, ResetSettingsMenu.MSGBOX_STATE_ERASE_COMPLETE);
        }
        else if(resetState == ResetSettingsMenu.MSGBOX_STATE_ERASE_COMPLETE) 
        {
          createEraseMenu(restart, ResetSettingsMenu.MSGBOX_STATE_RESTART_RESETSEL);
          ResetSettingsItemModel.isResettingAll = true;
          SettingsMediatorFactory.getMediator().factory();
        }
      }
      else if(state.intValue() == ResetSettingsMenu.MSGBOX_STATE_SERVICEMODE_RESETSEL)
      {
      	//Nothing to do here for a service mode reset
      }
      else
      {
        // Network and security resets finish here, after the notification has had one timer
        // interval to show.
        ApplicationManager appmgr = SystemManager.getApplicationManager();

        // When settings has focus, the code closes this model, raises callui, closes appmenu if it
        // is active, and closes every other active or focused application except callui.
        if(appmgr.getApplicationInFocus().getShortName().equals("settings"))
        {
            ResetSettingsItemModel.this.removeAllChildren();
            ResetSettingsItemModel.this.removeMe();
            // Bring callui to the front
            Application appinfocus = appmgr.getApplicationByName("callui");
            appinfocus.raise();
            //close appmenu if it is active
            Application appmenu = appmgr.getApplicationByName("appmenu");
            if (appmenu != null && appmenu.isActive())
                ((ComponentApplication)appmenu).requestToClose(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
            Application[] activeApps = appmgr.getApplications();

            for (int i=0; i< activeApps.length; i++)
                if ((activeApps[i].isActive() || activeApps[i].isInFocus()) && !activeApps[i].getShortName().equals("callui"))
                    ((ComponentApplication) activeApps[i]).requestToClose(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);            
        }
        else
    	  {
          ResetSettingsItemModel.this.pauseByOtherApp = true;
    	  }
      }
    }

    public final void timerCanceled(Timer timer)
    {
    }
  }
 
}
