package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeService;
import cip.sys.ImageFileStatusIF;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.Iterator;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p>
 *  SeamlessUpgradeDetailsModel shows the state of the upgrade image files.</p>
 */
public class SeamlessUpgradeDetailsModel extends MenuModel
{
  /**
   *  Creates SeamlessUpgradeDetailsModel with the specified attributes.
   *
   *  @param name             the model's name
   *  @param itemList         the menu items
   *  @param startupId        the startup id for this model
   *  @param itemComponent    the ItemComponent
   *  @param feature          the feature
   */
  public SeamlessUpgradeDetailsModel(String name,
                              MenuItems itemList,
                              String startupId,
                              ItemComponentInterface itemComponent,
                              Feature feature)
  {
    super(name, itemList, startupId, itemComponent, feature, 1015, 1016);
    theMenu = new MenuItems("reset settings");

    // Items are created only here; reorderMenu() later updates their states but never adds or
    // removes items.
    startreordeMenu(); //create the menu items

    theTimerDispatcher = new ITimerListener.Dispatcher(
      new ITimerListener(){
        public void timerFired(Timer timer) {
          // Skips updates while the timer is not running.
          if (theTimer.getIsRunning())
          {
            reorderMenu();
          }
        }

        public void timerCanceled(Timer timer) {
          /* do nothing */
        }
      });
  }

  private void startreordeMenu()
  {
    IUpgradeService iService = null;
    iService = (IUpgradeService)SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
    List itemStates = iService.getStatus();

    for (int i=0; i < itemStates.size(); i++)
    {
      String statusStr = ((ImageFileStatusIF)(itemStates.get(i))).toString();
      // Relies on the toString() layout: the text starts two characters after "(" and ends before
      // ")". For example, "( img.bin)" gives "img.bin". Missing brackets throw
      // StringIndexOutOfBoundsException.
      String urn = statusStr.substring(statusStr.indexOf("(") + 2, statusStr.indexOf(")"));
      // "State: " is 7 characters, and the number ends one character before "Erate:". For example,
      // "State: 3 Erate:" gives 3. Non-numeric text throws NumberFormatException.
      int state = Integer.parseInt(statusStr.substring(statusStr.indexOf("State: ") + 7, statusStr.indexOf("Erate:") - 1));
      
      // Only files with a positive state get a menu item.
      if (state > 0)
      {
        if (urn != null)
        {
         	MenuItem saveItem = new MenuItem(state, urn, "", SeamlessUpgradeItem.class,
                                 "", DrawInfo.drawInfo, 1096);

          // add the menuitem to the model
          theMenu.itemMenuList.add(saveItem);
          itemUrns.add(urn);
        }
      }
    }
  }

  /**
   * Re-order the menu base on status, everytime timer fires
   */
  
  private void reorderMenu()
  {
    IUpgradeService iService = null;
    iService = (IUpgradeService) SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
    List itemStates = iService.getStatus();

    MenuItem[] statusHolder = new MenuItem[itemStates.size()];

    for (int i=0; i < statusHolder.length; i++)
    {
      String statusStr = ((ImageFileStatusIF)(itemStates.get(i))).toString();
      int state = Integer.parseInt(statusStr.substring(statusStr.indexOf("State: ") + 7, statusStr.indexOf("Erate:") - 1));
      
      if (state > 0)
      {
        // Finds the menu item created for this file, if any.
        String urn = statusStr.substring(statusStr.indexOf("(") + 2, statusStr.indexOf(")"));
        int itemIndex = itemUrns.indexOf(urn);
        if (itemIndex >= 0)
        {
          statusHolder[i] = ((MenuItem)theMenu.itemMenuList.get( itemIndex )); 
          statusHolder[i].setState(state);
        }
      }
    }
  }

  /**
   *  Called when a child item is removed; nothing to do here.
   *
   *  @param itemIndex      the index of the child item
   *  @param item           the child item
   *  @param component      the component
   */
  public void childRemoved(int itemIndex, Object item, Object component)
  {
  }

  /**
   *  Initialize MenuModel. invoked when the model is created.
   */
  protected void initialize()
  {
    setStatus(createStatus(statusText));
  }

  /**
   *  Disposes the menu items.
   */
  protected void dispose()
  {
    Iterator itemIterator = theMenu.itemMenuList.listIterator();
    while (itemIterator.hasNext())
    {
      ( (MenuItem) itemIterator.next()).dispose();
    }
    theMenu.itemMenuList.clear();
    itemUrns.clear();
  }

  /**************************************************************************
   *                                                                        *
   *              The implementation of MenuModel subclass                  *
   *                                                                        *
   *************************************************************************/


  /**
   *  <p>Executes the appropriate action for the specified Feature.</p>
   *
   *  @param feature      the invoke feature
   *  @param itemIndex    the index of the menu item the user selected
   */
  protected void featureInvoked(Feature feature, int itemIndex)
  {
    // the back feature closes this model
    if (feature.getData().equals(Features.BACK))
    {
      // Back closes this model; every other feature is deferred.
      removeMe();
    }
    else
    {
      deferFeature(feature, itemIndex);
    }

  }

  /**
   *  <p>Called when the model is being activated.</p>
   *
   */
  protected void activated(int itemIndex)
  {
    // Subscribes while no proxy is held; deactivated() gives it up.
    if (timeproxy == null)
    {
      timeproxy = (ITimerListener.Proxy) getApplicationProxy().
        subscribe(ITimerListener.FAMILY, theTimerDispatcher);
      theTimer = null;
    }

    // A timer of an earlier proxy is replaced; otherwise the existing timer is reused, resetting
    // its interval, so reactivation does not create a second timer.
    if (theTimer == null)
    {
      theTimer = new Timer(timeproxy, 2000, "SeamlessUpgradeDetailsModel");
    }
    else
    {
      theTimer.setInterval(2000);
    }

    super.activated(itemIndex);
  }

  protected void deactivated()
  {
    if (timeproxy != null)
    {
      getApplicationProxy().unsubscribe(timeproxy);
      timeproxy = null;
    }

    // Requires activated() to have created the timer first.
    theTimer.cancel();

    super.deactivated();
  }

  //pauseMe cancels the timer, but does not dispose
  public void pauseMe()
  {
    theTimer.cancel();
  }

  public void resumeMe()
  {
    //init member attributes
    if (theTimer == null)
    {
      theTimer = new Timer(timeproxy, 2000, "NetworkStatsModel");
    }
    else
    {
      theTimer.setInterval(2000);
    }
  }

  /**
   *  <p>Returns the Features to add to the screen.</p>
   *
   *  @return           the Features to add to the screen
   */
  protected Feature[] getFeatures()
  {
    // Back is the only feature shown.
    Feature[] features = new Feature[1];

    features[0] = Features.createApplicationFeature(Features.BACK, exitHelpId);
    features[0].setEnabled(true);

    return features;

  }

  private List itemUrns = new ArrayList();
  private ITimerListener.Proxy timeproxy;
  private Timer theTimer;
  private ITimerListener.Dispatcher theTimerDispatcher;

}
