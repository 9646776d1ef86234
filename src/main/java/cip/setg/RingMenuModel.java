package cip.setg;

import cip.app.Feature;
import cip.callagent.LineProperty;
import cip.cfg.DeviceLines;
import cip.cfg.PropertyNames;
import cip.comp.ItemComponentInterface;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.props.PropertyException;
import cip.sys.SystemManager;
import cip.util.Iterator;

import java.util.Enumeration;

/**
 *  <p>
 *  RingMenuModel class is for rings.</p>
 */
class RingMenuModel extends MenuModel
{
  RingListProperty theRingsProperty;
  LineRingProperty theLineRingProperty;

  private final String ringFile = "Ringlist-wb.xml";
  /**
   * Evaluated once, when the class is initialised.
   */
  private final static int MAX_LINES = DeviceLines.getMaxLineCount();

  /**
   *  Creates RingMenuModel with the specified attributes.
   *
   *  @param name             the model's name
   *  @param itemList         the menu items
   *  @param startupId        the startup id for this model
   *  @param itemComponent    the ItemComponent
   *  @param feature          the feature
   */
  public RingMenuModel(String name, MenuItems itemList, String startupId, ItemComponentInterface itemComponent,
                   Feature feature)
  {
    super(name, itemList, startupId, itemComponent, feature, 1015, 1016);

    theRingsProperty = (RingListProperty)SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
    theLineRingProperty = (LineRingProperty)SystemManager.getPropertyManager().getProperty(PropertyNames.RING_LINES);


    /* create all the line-specific ring menu items */
    theMenu = new MenuItems("Line Rings");
    LineProperty theLine;
    int lineRing;
    Enumeration lines = null;

    // grab all the device lines
    try
    {
      // A PropertyException leaves lines null, which produces an empty menu.
      lines = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
    }
    catch (PropertyException e)
    {
      lines = null;
    }

    // Indexed by line instance, so instances must lie in 0..MAX_LINES. Items end up in instance
    // order whatever the enumeration order is; a duplicate instance overwrites the earlier item.
    MenuItem[] tempMenuItem = new MenuItem[MAX_LINES+1];

    if (lines != null)
    {
      while (lines.hasMoreElements())
      {
        theLine = (LineProperty) lines.nextElement();
        int instance = theLine.getInstance();
        
        lineRing = theLineRingProperty.get(instance); // get the current line Ring value

        // if this is an LUI, grab proper label to show on screen
        if ( theLine.getLineFeature().getLineType() == 1 )
        {
          String label = theLine.getLineFeature().getLabel();
          // Falls back to the directory number when the label is empty.
          if (label.equals(""))
          {
            label = theLine.getLineFeature().getDn();
          }

          tempMenuItem[instance] = new MenuItem(label, new RingData(instance, lineRing, ringFile), Ring.class, PhraseTags.getPhraseText(662),
                                     DrawInfo.drawInfo, 1025);
        }
      }
    }

    // Skips instances that have no item.
    for (int i=0; i<tempMenuItem.length; i++)
    {
      if (tempMenuItem[i] != null)
      {
        theMenu.itemMenuList.add( tempMenuItem[i] );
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
  }
}
