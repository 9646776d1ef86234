/*
 * Shows a scrollable, optionally multi-column list of items on a display and moves a selection
 * through it. An array of items is kept along with an inclusive window of indexes (firstDisplayed
 * to lastDisplayed), a selected index and the selected item's name. Public navigation calls first
 * cancel any pending digit-entry timer. When the FullDisplay reports showList, they then hand off
 * to the inner ListDisplay, which moves the selection, measures item heights from startingLocation
 * to choose a new window, and redraws through showElements. set swaps in a new item array and
 * finds the old selection again by name; keypad digits and touch events select items directly, and
 * loadable items are loaded or unloaded around the window.
 */
package cip.comp;

import cip.app.KeypadKey;
import cip.callui.TraceDefaults;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLocaleCapabilities;
import cip.dir.DirData;
import cip.g3.menuapp.MenuApp;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.go4.MenuItem;
import cip.l10n.SkinProperty;
import cip.l10n.UiAlignment;
import cip.logger.Level;
import cip.srvc.XsiItemDisplay;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

public class ListWidget implements Full2ListIF {
  /**
   * Marks "no selection"; getSelectedEntry also returns it for an empty list, and getListItem maps
   * it to item 0 because negative rows read the first item.
   */
  private static final int NO_LIST = -1;
  /**
   * How many items beyond each end of the window load_unload_before and load_unload_after keep
   * loaded; items farther away are unloaded.
   */
  protected static final int ITEM_DISPLAY_BUFFER = 5;
  /**
   * Once the list holds more than this many items, each item is drawn with the list size as well
   * as its 1-based number.
   */
  protected static final int ITEM_REF_NORMAL_LENGTH = 99;
  public static final int NORMAL_MODE=0;
  /**
   * In INVERTED_MODE an unset selection starts on the last item, redraw() starts from the last
   * item, and scrolling down places the selection near the bottom of the page.
   */
  public static final int INVERTED_MODE=1;
  
  /**
   * Number typed so far on the keypad; it is cleared when the timer fires or is canceled, and by
   * setSelectedEntry, redraw and dispose.
   */
  protected int digit = 0;
  /**
   * Window bounds are inclusive item indexes; hide, show and getDisplayedItems walk firstDisplayed
   * through lastDisplayed.
   */
  protected int firstDisplayed = 0;
  protected int lastDisplayed = 0;
  protected static final int   MENU_ITEM_NUM_SP_WF  = 3;
  protected static final int   MENU_ITEM_NUM_RB = 2;
  /**
   * Index into listItems, or NO_LIST until set picks an entry; selectedName is kept alongside so
   * set can find the same item in a reordered array.
   */
  protected int selectedEntry = NO_LIST;
 
  protected Object[] listItems = new Object [0];
  /**
   * Optional per-item locations from showElements(DrawInformation[]); while drawing, the next item
   * jumps to itemLocations[where + 1] when that slot exists.
   */
  protected DrawInformation[] itemLocations = new DrawInformation [0];
  /**
   * Copy of the location where the first displayed item was drawn, taken only when a draw starts
   * at firstDisplayed; every scroll measurement clones it. Until the first draw it is null, so set
   * skips its window computation.
   */
  protected DrawInformation startingLocation;
  /**
   * One entry per column: the draw position after the last item drawn in that column. Entry 0
   * drives the off-screen and capacity checks used when scrolling.
   */
  protected DrawInformation[] lastDrawComplete;
  protected List2DisplayIF theDisplay;
  /**
   * Digit-entry timer, created on the first digit that still allows a longer number and re-armed
   * for one second on each further such digit.
   */
  private Timer theTimer = null;
  private int lastTouchedItem = -1;
  /**
   * True when the skin property is right-aligned; left() and right() swap direction only when this
   * holds, right-to-left is supported, left/right keys exist and there is more than one column.
   */
  private boolean reverseUI = false;
  /**
   * Set while drawing whenever space is reserved above the first row; if still false after a draw,
   * the display is told there is no prompt, and it is cleared after every draw.
   */
  private boolean hasPrompt = false;
  /**
   * Time of the previous key down, used for the 300 ms test in processKeyDown; a leading zero
   * resets it to 0.
   */
  private long oldTime=0;
  protected int displayMode=NORMAL_MODE;  

  protected ListDisplay theListDisplay;
  /**
   * Subscription for timer events, made on the first digit key and released by dispose.
   */
  private ITimerListener.Proxy timerProxy;
  /**
   * Items are laid out row by row, so the row holding entry i starts at numberColumns * (i /
   * numberColumns); for example, with 3 columns entry 7 sits in the row starting at 6.
   */
  protected int numberColumns;
  /**
   * An empty name means there is nothing to look up, so set keeps the selection by index instead.
   */
  protected String selectedName = "";
  private final boolean fullNavigation = DeviceInputCapabilities.hasNavLeftRightButtons();
  private final boolean supportsRightToLeft = DeviceLocaleCapabilities.supportsRightToLeft();

  
  // directory numbers of the items in a two-row list
  protected String[] dir_tel = null;
  // number of label lines per XSI item
  protected int[] itemNameLines=null;
  /**
   * Read from the first item's XsiItemDisplay; when true, the first row is pushed down as if
   * LIST_WITH_PROMPT were set.
   */
  protected boolean isWithXsiPrompt = false; 
  
  // list drawing flags
  public static int LIST_NO_FLAG =			0;
  /**
   * The flags are distinct bits, so they are combined with OR into one list_flag and tested with a
   * bitwise AND against each value.
   */
  public static int LIST_WITH_PROMPT=	  	1;
  public static int LIST_WITH_TWO_ROW = 	2; 
  public static int LIST_WITH_PROMPTTWOLINE= 4;
  public static int LIST_WITH_SECOND_SELECTED = 8;

  /**
   * Flags from the last draw made while the list was shown; navigation redraws pass them again so
   * the layout stays the same.
   */
  protected int list_flag = LIST_NO_FLAG;

  /**
   * Placeholder list that ignores every call and returns -1, 0, false or null.
   */
  public static final Full2ListIF NULL_LIST = new Full2ListIF() {
    public void set(Object[] aList, boolean aPause) {}

    public void next() {}

    public void previous() {}

    public void left() {}

    public void right() {}

    public void previousLeft() {}

    public void previousRight() {}

    public void nextLeft() {}

    public void nextRight() {}

    public void top() {}

    public void bottom() {}

    public void navSelect() {}

    public void showElements(DrawInformation location) {}

    public void showElements(DrawInformation[] locations) {}

    public void showElements(DrawInformation location, int startingEntry, int list_flag) {}

    public int getSelectedEntry() {
      return -1;
    }

    public Object getItem(int aRow) {
      return null;
    }

    public int getFirstDisplayed() {
      return 0;
    }

    public int getFirstFullyDisplayed() {
      return 0;
    }

    public int getLastDisplayed() {
      return 0;
    }

    public int getListSize() {
      return 0;
    }

    public void reset() {}

    public void hide() {}

    public void show() {}

    public void processKeyDown(KeypadKey aKey) {}

    public void processKeyUp(KeypadKey aKey) {}

    public void processKeyRepeat(KeypadKey aKey) {}

    public void setSelectedEntry(String aName, boolean scroll) {}

    public boolean isLastDisplayedOffScreen() {
      return false;
    }

    public boolean redraw(String aName) {
      return false;
    }

    public void redraw() {}

    public void initialize() {}

    public void dispose() {}

    public void processTouchDown(Object aLocation) {}

    public void processTouchUp(Object aLocation) {}

    public void processTouchMove(Object aLocation) {}

    public void processTouchReleased() {}

    public ListItemInterface[] getDisplayedItems() {
      return null;
    }

    public ListItemInterface getSelectedItem() {
      return null;
    }
  };
 
  /**
   * Reads the name of the item at selectedEntry, not at index, and returns false when the text
   * before its first '-' is NETEDITITEM, PORTCONFIG or NOACTVIAKEYPADITEM; the digit timer then
   * selects such an item without activating it.
   */
  protected boolean needToActivate(int index)
  {
     String name = getListItem(selectedEntry).getName();
     // For a name such as "PORTCONFIG-2" this leaves "PORTCONFIG".
     String t = new String(name.substring(0, name.indexOf('-')));
     if(t.equals("NETEDITITEM") || t.equals("PORTCONFIG") || t.equals("NOACTVIAKEYPADITEM"))
    	 return false;
     return true;
   }
  /**
   * Single-column list in normal mode.
   */
  public ListWidget (List2DisplayIF aDisplay) {
    this (aDisplay, 1);
  }

  public ListWidget (List2DisplayIF aDisplay, int numberColumns) {
    this (aDisplay, numberColumns, NORMAL_MODE);
  }

  /**
   * Creates the inner ListDisplay and one draw-complete slot per column, then reads the
   * localization skin alignment to set reverseUI.
   */
  public ListWidget (List2DisplayIF aDisplay, int numberColumns, int mode) {
    theDisplay = aDisplay;
    theListDisplay = new ListDisplay();
    this.numberColumns = numberColumns;
    this.displayMode=mode;
    
    lastDrawComplete = new DrawInformation[numberColumns];

    // -- determines the direction that the ui will move
    reverseUI = ((SkinProperty)SystemManager.getPropertyManager().getProperty("device.localization.skin")).getAlignment().equals(UiAlignment.RIGHT);
  }

  /**
   * Writes only when INFO tracing is enabled, tagged with the runtime class name.
   */
  private void trace(String msg) {
    if (TraceDefaults.checkLevel(Level.INFO)) {
      TraceDefaults.traceInterface.info(this.getClass().getName(), "?", msg);
    }
  }
  
  /**
   * Unloads items of the current array that were disposed but are still loaded; set and onSet run
   * this before the array is replaced, because afterwards those items are no longer reachable.
   */
  private void unloadDisposedItems() {
    for (int i = 0; i < listItems.length; i++) {
      ListItemInterface item = (ListItemInterface)listItems[i];
      if (item.isDisposed()) {
        if ((item.supportsLoading()) && (item.isLoaded())) {
          trace("Unloading: " + item.getName() + " - it is loaded, but was disposed in the current list");
          unLoadItem(item);
        }
      }
    }
  }

  /**
   * Replaces the items and keeps the selection and window consistent. It draws nothing; the old
   * window is hidden and the new items stay hidden until showElements runs. Items are matched by
   * name between the old and new arrays, so two items with the same name count as one.
   */
  public void set (Object[] aList, boolean aPause) {
    
    if(TraceDefaults.checkLevel(Level.DEBUG))
    	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET --para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed +  ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
    unloadDisposedItems(); 
    // Hides the old window while firstDisplayed and lastDisplayed still refer to the old array.
    hide();
    // When aPause is set and the list is shown, the selected item first loses focus so the new
    // selection can take it.
    if ((selectedEntry != NO_LIST) && aPause) {
      if (((FullDisplay)theDisplay).showList())
    	  getListItem(selectedEntry).processLoseFocus();
    }   
    // Set when a displayed item no longer exists in a shorter, non-empty new list.
    boolean itemsSmaller = false;
    // Each displayed index is searched for by name in the new list. If the selected item has gone,
    // the selection steps back one (not below 0) and the name is cleared, so the later name search
    // is skipped; for example, if selected 4 is removed, the selection becomes 3.
    if ((aList.length < listItems.length) && (aList.length > 0)) {
      for (int ii = firstDisplayed; ii <= lastDisplayed; ii++) {
        int jj = 0;
        for (jj = 0; jj < aList.length; jj++) {
          if (((ListItemInterface)aList[jj]).getName().equals(((ListItemInterface)listItems[ii]).getName())) {
            break;
          }
        }
        if (jj == aList.length) {
          itemsSmaller = true;
          if (ii == selectedEntry) {
            if (selectedEntry > 0) {
              selectedEntry--;
            }
            selectedName = "";
          }
        }
      }
    }
    
    if(TraceDefaults.checkLevel(Level.DEBUG))
 	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET --list smaller, para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed +  ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
    // Handle displayed items
    if (itemsSmaller) {
      // Scroll up if at end of list and the first displayed
      // item is greater than 0
      if (lastDisplayed == listItems.length - 1 &&
          firstDisplayed > 0) {

        // The last displayed item was removed so scroll up
        // while updating startingLocation
        DrawInformation location = null;
        // The window was at the list end and lost items, so it steps up one item at a time. Each
        // step measures from a copy of startingLocation through every numberColumns-th item from
        // the new list's end back to firstDisplayed. It undoes the step and stops once that
        // overflows the screen, and stops as it is when the screen is exactly full.
        while (firstDisplayed > 0) {
          try {
            location = (DrawInformation)startingLocation.clone();
          } catch (CloneNotSupportedException cse) {
            if (TraceDefaults.checkLevel (Level.ERROR)) {
              TraceDefaults.traceInterface.error(this.getClass().getName(),
                                                 "?",
                                                 "Clone Error: " + cse.toString());
            }
          }
          firstDisplayed--;
          for (int ii=aList.length - 1; ii >= firstDisplayed; ii=
           ii - this.numberColumns) {
            // Each item returns the draw position after itself, starting from the position it is
            // given, so chaining the calls gives the total height.
            location = ((ListItemInterface)aList[ii]).getDrawCompleteInformation(location);
          }
          if (theDisplay.isOffScreen(location)) {
            firstDisplayed ++;
            break;
          } else if (theDisplay.isScreenAtCapacity(location)) {
            break;
          }
        }
      }
    } else if ((aList.length < listItems.length) && (aList.length > 0) && (selectedEntry != NO_LIST)) {

      // selected entry still exist, but maybe its position change now,
      // and its array index updated.
      //
      selectedName = getListItem(selectedEntry).getName();

      // The selected item survived but may have moved, so the window keeps the same offset above
      // it. For example, if firstDisplayed is 4, the selection is 6 and the item is now at 3,
      // firstDisplayed becomes 1.
      int ii = 0;
      for (ii = 0; ii < aList.length; ii++)
        if (((ListItemInterface)aList[ii]).getName().equals(selectedName))
          break;

      // if find the first new selected entry index.
      if (ii != aList.length)
      {
        // the current selected entry in this page previous index = 
        // firstDisplayed - selectedEntry;
        // So the new first displayed is: selected new entry - offset
        firstDisplayed = ii - (selectedEntry - firstDisplayed);
      } 
    }
    if(TraceDefaults.checkLevel(Level.DEBUG))
   	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET -- after handle displayed item, para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed +  ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
    // From here on listItems holds the new array; dir_tel is cleared so the two-row directory
    // numbers are rebuilt on the next flagged draw.
    listItems = aList;
    dir_tel = null;

    // If we have a selection, move it to the correct place
    if (selectedEntry == NO_LIST) {
      // With no previous selection, inverted mode picks the last item (0 for an empty list) and
      // normal mode picks the first displayed one.
      if(displayMode==INVERTED_MODE){
    	  selectedEntry = Math.max(getListSize() - 1, 0);
       }
      else{
    	selectedEntry = firstDisplayed;
    	}
    
      // getListItem clamps, so an empty list yields the NULL_ITEM_DISPLAY name rather than
      // failing.
      selectedName = getListItem(selectedEntry).getName();
      if(TraceDefaults.checkLevel(Level.DEBUG))
    	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET -- after handle selectedEntry NO_LIST, para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed +  ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
    }
    else{
      boolean match=false;
      // If the saved name is not found, selectedEntry keeps its old index, which is clamped
      // further down if it is past the end.
      if(selectedName.equals("")==false){
      for (int ii = 0; ii < aList.length; ii++) {
    	  if(TraceDefaults.checkLevel(Level.DEBUG))
       	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET -- not NO_LIST, para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed +  ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", list[" + ii + "]=" + getListItem(ii).getName());
        if (getListItem(ii).getName().equals(selectedName)) {
          selectedEntry=ii;
          break;
        }
      }  
      }
      // Keeps the selection within the first pageSize rows of the window (3, or 2 when
      // Skin.IS_7811_MODEL). For example, with firstDisplayed 2, selection 7 and pageSize 3,
      // firstDisplayed becomes 5.
      int pageSize=3;
      if (Skin.IS_7811_MODEL)
         pageSize=2;
      // keep the selected entry within the first page rows
      if (firstDisplayed >= 0 && (selectedEntry - firstDisplayed >= pageSize)) {
                 firstDisplayed =  selectedEntry -(pageSize-1);
    	}
      if(TraceDefaults.checkLevel(Level.DEBUG))
      	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET -- after not NO_LIST, para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed +  ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
    }

    // The window is checked only when the list has items and a draw has already recorded
    // startingLocation.
    if (aList.length > 0 && startingLocation != null) {
      // Selection above the window: the window starts at the selection's row, e.g. row start 6 for
      // entry 7 with 3 columns.
      if (firstDisplayed > selectedEntry) {
        // Set first display to the row containing the selected entry
        firstDisplayed = numberColumns * (selectedEntry/numberColumns);
        if(TraceDefaults.checkLevel(Level.DEBUG))
        	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET -- after first > selected, para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
      } else if (selectedEntry < aList.length) {
        DrawInformation location = null;
        try {
          location = (DrawInformation)startingLocation.clone();
        } catch (CloneNotSupportedException cse) {
          if (TraceDefaults.checkLevel (Level.ERROR)) {
            TraceDefaults.traceInterface.error(this.getClass().getName(),
                                               "?",
                                               "Clone Error: " + cse.toString());
          }
        }
        // Measures forward from firstDisplayed until the screen is full or the last item is
        // reached; lastDisplayed ends as the last index that fits.
        lastDisplayed = firstDisplayed;
        while (lastDisplayed < aList.length) {
          location = getListItem(lastDisplayed).getDrawCompleteInformation(location);
          if (theDisplay.isScreenAtCapacity(location) || (lastDisplayed == aList.length - 1)) {
            break;
          } else if (lastDisplayed < aList.length) {
            lastDisplayed++;
          }
        }
        // Selection below the window: the window jumps to its row. In inverted mode it then backs
        // up one row for large fonts, or two otherwise, so the selection sits lower on the page;
        // e.g. selection 10 in one column gives firstDisplayed 8.
        if (selectedEntry > lastDisplayed) {
          // The selected entry is not visible so move
          // down.  Set first display to the row containing
          // the selected entry
          firstDisplayed = numberColumns * (selectedEntry/numberColumns);
          if(displayMode==INVERTED_MODE && firstDisplayed>1){
        	firstDisplayed -= (Skin.IS_LARGE_FONT ? 1 : 2);
            }
        }
        if(TraceDefaults.checkLevel(Level.DEBUG))
        	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET -- after last else, para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
        return;
      } else {
        // The selected entry is off of the end of the list.
        // Set it to the last entry.
        selectedEntry = aList.length - 1;
        // The old index is past the new end, so the selection is clamped to the last item, and the
        // window follows if it now starts below it.
        if (firstDisplayed > selectedEntry) {
          // The selected entry is not visible
          // Set first display to the row containing the
          // selected entry
          firstDisplayed = numberColumns * (selectedEntry/numberColumns);
        }
        if(TraceDefaults.checkLevel(Level.DEBUG))
      	   TraceDefaults.traceInterface.debug(this.getClass().getName(), "set()" , "--LIST_WIDGET -- after selected >= listItems.length, para listItems.size:" + aList.length + ", visible:"	+ aPause + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
      }
    }
  }
  
  /**
   * Variant of set for subclasses. A removed selection is reset to 0 only when its index is past
   * the new end, and otherwise keeps its index. After a removal near the end, the window scrolls
   * up by just one item, and only when the selection and first displayed item are within three of
   * the old end. There is no page-size clamp and no tracing.
   */
  protected void onSet(Object[] aList, boolean aPause)
  {
    unloadDisposedItems();
    dir_tel = null;
  
    hide();
    if ((selectedEntry != NO_LIST) && aPause) {
      if (((FullDisplay)theDisplay).showList())
        getListItem(selectedEntry).processLoseFocus();
    }

    boolean itemsSmaller = false;
    if ((aList.length < listItems.length) && (aList.length > 0)) {
      for (int ii = firstDisplayed; ii <= lastDisplayed; ii++) {
        int jj = 0;
        for (jj = 0; jj < aList.length; jj++) {
          if (((ListItemInterface)aList[jj]).getName().equals(((ListItemInterface)listItems[ii]).getName())) {
            break;
          }
        }
        if (jj == aList.length) {
          itemsSmaller = true;
          if (ii == selectedEntry) {
        	  // For example, if selected 7 is removed and the new list has 5 items, the selection
        	  // becomes 0; in a list of 9 it stays 7.
        	  if(selectedEntry>=aList.length)
                  selectedEntry = 0;

            selectedName = "";
          }
        }
      }
    }
    // Handle displayed items
    if (itemsSmaller) {
      // The last displayed item was removed near the end of the list,
      // so scroll up by one item
      if (lastDisplayed == listItems.length - 1 && 
           (selectedEntry >= listItems.length -3) &&
           (firstDisplayed >= listItems.length -3) &&
           firstDisplayed > 0 ) {
          // Steps the window back one item so the freed space at the bottom is filled from above.
          if (firstDisplayed > 0) {
            firstDisplayed--;
          }
      }
    } else if ((aList.length < listItems.length) && (aList.length > 0) && (selectedEntry != NO_LIST)) {

      // selected entry still exist, but maybe its position change now,
      // and its array index updated.
      //
      selectedName = getListItem(selectedEntry).getName();

      int ii = 0;
      for (ii = 0; ii < aList.length; ii++)
        if (((ListItemInterface)aList[ii]).getName().equals(selectedName))
          break;

      // if find the first new selected entry index.
      if (ii != aList.length)
      {
        // the current selected entry in this page previous index = 
        // firstDisplayed - selectedEntry;
        // So the new first displayed is: selected new entry - offset
        firstDisplayed = ii - (selectedEntry - firstDisplayed);
      } 
    }

    // Same selection and window rules as in set from here on, except that the selection is not
    // kept within the first rows of the page.
    listItems = aList;

    // If we have a selection, move it to the correct place
    if (selectedEntry == NO_LIST) {
      if(displayMode==INVERTED_MODE){
    	selectedEntry = Math.max(getListSize() - 1, 0);
       }else{
    	selectedEntry = firstDisplayed;
    	}
     
      selectedName = getListItem(selectedEntry).getName();
    } else {
      boolean match=false;
      if(selectedName.equals("")==false){
      for (int ii = 0; ii < aList.length; ii++) {
        if (getListItem(ii).getName().equals(selectedName)) {
          selectedEntry=ii;
          break;
        }
      }
      }
    }

    if (aList.length > 0 && startingLocation != null) {
      if (firstDisplayed > selectedEntry) {
        // Set first display to the row containing the selected entry
        firstDisplayed = numberColumns * (selectedEntry/numberColumns);
      } else if (selectedEntry < aList.length) {
        DrawInformation location = null;
        try {
          location = (DrawInformation)startingLocation.clone();
        } catch (CloneNotSupportedException cse) {
          if (TraceDefaults.checkLevel (Level.ERROR)) {
            TraceDefaults.traceInterface.error(this.getClass().getName(),
                                               "?",
                                               "Clone Error: " + cse.toString());
          }
        }
        lastDisplayed = firstDisplayed;
        while (lastDisplayed < aList.length) {
          location = getListItem(lastDisplayed).getDrawCompleteInformation(location);
          if (theDisplay.isScreenAtCapacity(location) || (lastDisplayed == aList.length - 1)) {
            break;
          } else if (lastDisplayed < aList.length) {
            lastDisplayed++;
          }
        }
        if (selectedEntry > lastDisplayed) {
          // The selected entry is not visible so move
          // down.  Set first display to the row containing
          // the selected entry
          firstDisplayed = numberColumns * (selectedEntry/numberColumns);
          if(displayMode==INVERTED_MODE && firstDisplayed>1){
        	firstDisplayed -= (Skin.IS_LARGE_FONT ? 1 : 2);
          }
        }
 
        return;
      } else {
        // The selected entry is off of the end of the list.
        // Set it to the last entry.
        selectedEntry = aList.length - 1;
        if (firstDisplayed > selectedEntry) {
          // The selected entry is not visible
          // Set first display to the row containing the
          // selected entry
          firstDisplayed = numberColumns * (selectedEntry/numberColumns);
        }
     
      }
    }
  }
 
  /**
   * Locations of the various list items
   */
  public final void showElements (DrawInformation[] locations) {
    // Stores the per-item locations and draws from the location of the first item.
    itemLocations = locations;
    showElements(itemLocations[0]);
  }
  /**
   * Location of the first item
   */
  public void showElements (DrawInformation location) {
	  if(TraceDefaults.checkLevel(Level.DEBUG))
		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "ListWidget.showElements(DrawInformation)" , "--LIST_WIDGET --  firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed);
	  // Draws from the current window start with no flags, which also stores LIST_NO_FLAG for
	  // later navigation redraws.
	  showElements(location, firstDisplayed, LIST_NO_FLAG);
   }
  /**
   * Location of the first item and the index number of the first
   * item that we are drawing at the start location
   */
  public void showElements (DrawInformation location, int startingEntry) 
  {
	 // Unlike the three-argument overload, this one builds neither the directory numbers nor the
	 // label-line counts, and it leaves list_flag unchanged.
	 if(((FullDisplay)theDisplay).showList()){
	    theListDisplay.showElements(location,startingEntry, LIST_NO_FLAG);
	  }
  }
  
  /**
   * Prepares per-list layout data, then draws from startingEntry when the list is shown. The first
   * LIST_WITH_TWO_ROW draw after set builds dir_tel and skips the rest of the preparation for that
   * call.
   */
  public void showElements(DrawInformation location, int startingEntry, int list_flag)
  {
	  if((list_flag & LIST_WITH_TWO_ROW) != 0 && this.dir_tel == null)
	  {   
		 // Holds each item's directory number, or "" when its feature data is not DirData;
		 // non-empty entries make the drawing loop reserve an extra line under the item.
		 this.dir_tel = new String[listItems.length];
		 for(int i=0; i<listItems.length; i++)
			{   
				if (getListItem(i).getFeature().getData() instanceof DirData)
				{
					DirData d =(DirData)getListItem(i).getFeature().getData();
					this.dir_tel[i]=d.directoryNumber;
				}
				else
					this.dir_tel[i] = "";
				    
			 
			}	 
	  }else if (listItems != null && listItems.length >0)
	  {
		  if((list_flag & LIST_WITH_SECOND_SELECTED) != 0)
		  {
			  // The display's selectindex gives the entry to select, and it is reset to -1 so it
			  // applies to this draw only.
			  selectedEntry = ((FullDisplay)this.theDisplay).selectindex;
			  ((FullDisplay)this.theDisplay).selectindex =-1;
          }
		  // Label-line counts are collected only when the first item is a MenuItem whose display
		  // is an XsiItemDisplay; entries whose display is not XSI stay 0 and get no extra height.
		  if(getListItem(0) instanceof MenuItem)
		  {
			  ListItemDisplay display = ((MenuItem)getListItem(0)).getItemDisplay();
	    	  if(display instanceof XsiItemDisplay)
	          {
	    	     this.itemNameLines = new int[listItems.length];
	    	     this.isWithXsiPrompt = ((XsiItemDisplay)display).isWithPrompt();
	    	    
	              for(int i=0; i<listItems.length; i++)
			      {
					ListItemDisplay disp = ((MenuItem)getListItem(i)).getItemDisplay();
				    if(disp instanceof XsiItemDisplay)
				    {
					  this.itemNameLines[i] = ((XsiItemDisplay)disp).getLabelLines();
				    }
	            }
	          }
	  }
      }
		  
	  if(((FullDisplay)theDisplay).showList()){
		  // list_flag is stored only when a draw really happens.
		  this.list_flag = list_flag;
		  theListDisplay.showElements(location,startingEntry, list_flag);
	  }
  }
  /**
   * getListItem clamps indexes, so a stale window over a shorter array hides the last item instead
   * of failing.
   */
  public void hide () {
    if (listItems.length != 0){
      for (int ii = firstDisplayed; ii <= lastDisplayed; ii++){
        getListItem(ii).hide();
      }
    }
  }

  public void show () {
    if (listItems.length != 0){
      for (int ii = firstDisplayed; ii <= lastDisplayed; ii++){
        getListItem(ii).show();
      }
    }
  }

  /**
   * Each navigation call cancels a running digit timer first, so a number being typed cannot
   * select an item after the user has moved.
   */
  public void next () {
    if(theTimer!=null &&
    	theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList())
     theListDisplay.next();
  }
  
  /**
   * Same as next, but the inner method scrolls only until the new selection fits and redraws
   * without flags.
   */
  public void nextOne () {
    if(theTimer!=null &&
       theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList())
     theListDisplay.nextOne();
  }

  public void previous () {
    if(theTimer!=null  &&
       theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList()) 
     theListDisplay.previous();
  }
  public void previousOne () {
    if(theTimer!=null  &&
       theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList()) 
     theListDisplay.previousOne();
  }
  /**
   * With a right-aligned skin on a multi-column list and full left/right navigation, the Left key
   * moves the selection the other way.
   */
  public void left () {
    if(theTimer!=null  &&
    	theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList()){
      if(supportsRightToLeft && fullNavigation && this.numberColumns>1 && reverseUI)
      {
        theListDisplay.right();
      }
      else
      {
        theListDisplay.left();
      }
      
    }
  }

  public void right () {
    if(theTimer!=null  &&
    	theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList()){
    	if(supportsRightToLeft && fullNavigation && this.numberColumns>1 && reverseUI)
        {
          theListDisplay.left();
        }
        else
        {
          theListDisplay.right();
        }
    	
    }
  }
  
  /**
   * These four diagonal moves only cancel the digit timer; the selection does not change.
   */
  public void previousLeft () {
    if(theTimer!=null  &&
       theTimer.getIsRunning()){
        theTimer.cancel();}
  }
  
  public void previousRight () {
    if(theTimer!=null  &&
       theTimer.getIsRunning()){
        theTimer.cancel();}
  }
  
  public void nextLeft () {
    if(theTimer!=null &&
       theTimer.getIsRunning()){
       theTimer.cancel();}
  }

  public void nextRight () {
    if(theTimer!=null  &&
       theTimer.getIsRunning()){theTimer.cancel();}
  }
  public void top() {
    if(theTimer!=null &&
       theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList())
      theListDisplay.top();
  }
  public void bottom() {
    if(theTimer!=null  &&
       theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList())
      theListDisplay.bottom();
  }
  /**
   * Runs the selected item's feature, but only while the list is shown.
   */
  public void navSelect() {
    if(theTimer!=null  &&
    	theTimer.getIsRunning()){theTimer.cancel();}
    if(((FullDisplay)theDisplay).showList()){
    theListDisplay.navSelect();
    }
  }
  /**
   * Typed digits pick an item by its 1-based number. If no longer number can still fit the list,
   * the item is selected at once; otherwise a one-second timer waits for another digit. With 25
   * items, "2" waits (20 <= 25), and "3" then makes 23, which selects item 23 at once since 230 >
   * 25.
   */
  public void processKeyDown (KeypadKey aKey) {
    
   long newTime=System.currentTimeMillis();
   long space=newTime-oldTime;
   oldTime=newTime;
   // ignore a leading 0 key
   if(0==digit && aKey.toString().equals("0")){oldTime=0; return;}
   // When MenuApp.menuFlag is set, a first digit within 300 ms of the previous key is ignored.
   if(MenuApp.menuFlag && space<=300 &&  0==digit) return;
   if (Character.isDigit(aKey.value)) {
     // The timer subscription is made once and reused for every later number.
     if (timerProxy == null) {
       timerProxy =
         (ITimerListener.Proxy) theDisplay.subscribe(ITimerListener.FAMILY,
           new ITimerListener.Dispatcher(theTimerListener));
     }
     digit *= 10;
     digit += Integer.parseInt(aKey.toString());
     // A longer number is still possible only while digit * 10 does not exceed the list size; with
     // 9 items, pressing 3 fires at once because 30 > 9.
     if(digit * 10 <= listItems.length){
       if (theTimer == null) {
         theTimer = new Timer(timerProxy, 1000, 1, "ListWidget.processKeyDown");
       } else {
         theTimer.setInterval(1000, 1);
       }
     } else {
       // Selects immediately, then stops any timer left from an earlier digit so it cannot fire a
       // second time.
       theTimerListener.timerFired(theTimer);
       if(theTimer!=null){
         theTimer.cancel();
       }
     }
   }
  }

  public void processKeyUp (KeypadKey aKey) {
  }

  public void processKeyRepeat (KeypadKey aKey) {
  }

  public void initialize () {
  }

  /**
   * Empties the list and resets the window, selection and XSI data, and drops the timer
   * subscription; unlike reset, it neither hides items nor moves focus.
   */
  public void dispose () {
    listItems = new Object [0];
	if(itemNameLines!=null)
	{
	   itemNameLines = null;
	}
	isWithXsiPrompt = false;
    firstDisplayed = 0;
    selectedEntry = NO_LIST;
    lastDisplayed = 0;
    selectedName = "";
    if(timerProxy != null) {
      theDisplay.unsubscribe(timerProxy);
    }
  }
  /**
   * When fired, selects item number digit (index digit - 1), moves focus off the old item, scrolls
   * to the new one and activates it unless needToActivate says otherwise. Numbers of 0 or above
   * the list size only clear the digits.
   */
  private ITimerListener theTimerListener =
    new ITimerListener() {
      public void timerFired(Timer aTimer) {
        synchronized(this) {
          if (((digit - 1) < listItems.length) && (digit > 0)) {
            int newRow = selectedEntry;
            // The old index is saved before the change so focus can be taken from it.
            selectedEntry = digit - 1;
            selectedName = getListItem(selectedEntry).getName();        
            if ((newRow != digit - 1) && ((FullDisplay)theDisplay).showList()) {      
              if ((newRow != selectedEntry)){
                getListItem(newRow).processLoseFocus();
              }
            }      
            // Scrolling happens before activation so the activated item is on screen.
            scrollTo(selectedEntry);
            if(needToActivate(newRow) == true)
            {
              getListItem(selectedEntry).activate();
            }
          }
          digit = 0;
        }
      }
      public void timerCanceled(Timer aTimer) {
         digit = 0;
      }
    };

  /**
   * Returns true here; drawing passes each item's 1-based number only while this returns true.
   */
  protected boolean showItemNumber() {

	  return true;
  }
  /**
   * Never returns null. An index below zero maps to item 0, so NO_LIST reads the first item. An
   * index past the end maps to the last item. A past-the-end index on an empty array, or a null
   * element, gives ListItemDisplay.NULL_ITEM_DISPLAY.
   */
  protected ListItemInterface getListItem (int aRow) {
    ListItemInterface listItem=null;
    
    if(aRow>=0  && aRow<listItems.length)
      listItem = (ListItemInterface)listItems[aRow];
    else if(aRow<0)
      listItem=(ListItemInterface)listItems[0];
    else if(listItems.length>0){
      listItem=(ListItemInterface)listItems[listItems.length-1];
    }
    
    if(listItem==null){return ListItemDisplay.NULL_ITEM_DISPLAY;}
    
    return listItem;
  }

  /**
   * After scrolling, the display is asked to draw its prompt after its timeout.
   */
  public void scrollTo (int aRow) {
    if(((FullDisplay)theDisplay).showList()) {
      theListDisplay.scrollTo(aRow);
      ((FullDisplay)theDisplay).drawPromptAfterTimeOut();
    }
  }

  public void scrollToTop (int aRow) {
    if(((FullDisplay)theDisplay).showList()) {
      theListDisplay.scrollToTop(aRow);
    }
  }
  
  /**
   * Moves the selection and focus without scrolling or redrawing; callers use it only when the
   * target is already on screen.
   */
  protected void changeChildSelection(int aRow){
    int oldRow=selectedEntry;
    selectedEntry=aRow;
    selectedName = getListItem(selectedEntry).getName();    
    if (((FullDisplay)theDisplay).showList()) {
      if((oldRow != selectedEntry)){
        getListItem(oldRow).processLoseFocus();
      }
      getListItem(selectedEntry).processGainFocus();
    }
  }

  /**
   * Selects the entry with the given name. A match that is already selected changes nothing. With
   * duplicate names, each later match moves the selection again, so the last one ends selected.
   * selectedName takes aName and digit is cleared even when nothing matches.
   */
  public void setSelectedEntry (String aName, boolean scroll) {
    for (int ii = 0; ii < listItems.length; ii++) {
      if ((getListItem(ii).getName().equals(aName)) && (ii != selectedEntry)) {
        int oldRow = selectedEntry;
        selectedEntry = ii;
        selectedName = aName;

        if ((oldRow != selectedEntry)) {
          getListItem(oldRow).processLoseFocus();
        }

        if (scroll) {
          scrollTo(selectedEntry);
        }
      }
    }

    digit = 0;
    selectedName = aName;
  }
  
  /**
   * Returns NO_LIST for an empty list or one whose first slot is null.
   */
  public int getSelectedEntry () {
    if((listItems.length<=0) || (listItems[0]==null) ) {
       return NO_LIST;
    }
		
    return selectedEntry;
  }

  public Object getItem (int aRow) {
	if((listItems.length<=0) || (listItems[0]==null) )
       return null;
    return getListItem(aRow);
  }

  public int getFirstDisplayed () {
    return firstDisplayed;
  }

  /**
   * Same value as getFirstDisplayed: the first displayed item counts as fully shown.
   */
  public int getFirstFullyDisplayed () {
    return firstDisplayed;
  } 

  public int getLastDisplayed () {
    return lastDisplayed;
  }

  public int getListSize () {
    return listItems.length;
  }
  
  /**
   * Takes focus from the selected item and hides the window while the list is shown, then empties
   * the list and resets the selection and window; the timer subscription is kept.
   */
  public void reset () {

    if(listItems == null) {return;}

    if(((FullDisplay)theDisplay).showList()) {
      if(selectedEntry<listItems.length && selectedEntry!=NO_LIST){
        int oldRow = selectedEntry;                    
        selectedEntry=0;

        getListItem(oldRow).processLoseFocus();
      }

      for (int ii = firstDisplayed; ii <= lastDisplayed; ii++){
        if(ii<listItems.length){
          getListItem(ii).hide();
        }
      }
    }

    listItems = new Object [0];
    itemNameLines = null;
    firstDisplayed = 0;
    selectedEntry = NO_LIST;
    lastDisplayed = 0;
    selectedName = "";  
  }
  
  /**
   * Only the first column's end position is checked.
   */
  public boolean isLastDisplayedOffScreen() {
    return theDisplay.isOffScreen(lastDrawComplete[0]);
  }

  /**
   * Walks the window from startingLocation, adding each item's height, until it reaches the item
   * named aName. It then redraws from that item at the measured position with the stored flags. It
   * returns true when the item is found or the window runs past the array end, and false when the
   * name is not in the window or the clone failed.
   */
  public boolean redraw(String aName){
    DrawInformation location = null;
    digit = 0;
    try {
      location = (DrawInformation)startingLocation.clone();
    } catch (CloneNotSupportedException cse) {
      if (TraceDefaults.checkLevel (Level.ERROR)) {
        TraceDefaults.traceInterface.error(this.getClass().getName(),
                                           "?",
                                           "Clone Error: " + cse.toString());
      }
    }
    for (int i = firstDisplayed; i <= lastDisplayed; i++){
      if(i < listItems.length){
        if(getListItem(i).getName().equals(aName)){
          if (location == null) { return false;}

          // Records the redraw's start point in that item's column before drawing from it.
          lastDrawComplete[i % numberColumns] = location;
          // Items after the redraw point are hidden first because showElements draws them again at
          // new positions.
          for (int j = (i + 1) ; j <= lastDisplayed; j++){
            getListItem(j).hide();
          }
          showElements(location,i,list_flag);

          // The selected item is scrolled to only when the window holds more than one item.
          if ((firstDisplayed != lastDisplayed)){
            if(i == selectedEntry){
              scrollTo(selectedEntry);
            }
          }
          return true;
        }
      }else
      return true;
      // Advances the measured position past item i so the next item starts below it.
      location = getListItem(i).getDrawCompleteInformation(location);
    }
    return false;
  }

  /**
   * Redraws from the first item, or the last one in inverted mode. Since redraw(name) searches
   * only the window, nothing is drawn when that item is outside it.
   */
  public void redraw(){
    if(displayMode==INVERTED_MODE){
    	 redraw(getListItem(Math.max(listItems.length-1, 0)).getName());
    }
    else{
    redraw(getListItem(0).getName());
    }
  }

  /**
   * Returns the window's items in order, or null for an empty list; the array length is
   * lastDisplayed - firstDisplayed + 1.
   */
  public ListItemInterface[] getDisplayedItems() {
    if (listItems.length == 0) {
      return null;
    }

    ListItemInterface[] items =
        new ListItemInterface[lastDisplayed - firstDisplayed + 1];

    int i = 0;

    for (int ii = firstDisplayed; ii <= lastDisplayed; ii++) {
      items[i++] = getListItem(ii);
    }

    return items;
  }

  public ListItemInterface getSelectedItem() {
    if (selectedEntry != NO_LIST) {
        return getListItem(selectedEntry);
    }else {
     return null;
    }
  }
  
  /**
   * On touch down the item under the point is selected and focused but not activated.
   */
  public void processTouchDown(Object aLocation) {
    if(theDisplay.supportsTouch()){
      lastTouchedItem=itemContains(aLocation);
      if(lastTouchedItem!=-1){
        changeChildSelection(lastTouchedItem);
      }
    }
  }

  /**
   * On release the item under the point is selected, scrolled into view and activated; a release
   * outside every item does nothing.
   */
  public void processTouchUp(Object aLocation) {
    if(theDisplay.supportsTouch()){
      int touchedItem=itemContains(aLocation);
      if(touchedItem!=-1){
        lastTouchedItem=touchedItem;
        int oldRow=selectedEntry;
        selectedEntry=lastTouchedItem;
        if (((FullDisplay)theDisplay).showList()) {
          if((oldRow != selectedEntry)){
            getListItem(oldRow).processLoseFocus();
          }
        }
        scrollTo(lastTouchedItem);
        ListItemInterface aListItem = getListItem(lastTouchedItem);
        selectedName = aListItem.getName();
        aListItem.activate();
      }
    }
  }

  /**
   * Dragging moves the selection only when the point enters a different item.
   */
  public void processTouchMove(Object aLocation) {
    if(theDisplay.supportsTouch()){
      int touchedItem=itemContains(aLocation);
      if(touchedItem!=-1 && lastTouchedItem!=touchedItem){
        lastTouchedItem=touchedItem;
        changeChildSelection(lastTouchedItem);
      }
    }
  }
  
  public void processTouchReleased() {
    
  }
  
  /**
   * Returns the first item containing the point, or -1. It searches the window while the list is
   * shown, or else the whole list; the end bound is inclusive and past the last index, and
   * getListItem clamps it to the last item.
   */
  private int itemContains(Object aLocation){
    int startIndex;
    int endIndex;
    if(((FullDisplay)theDisplay).showList()){
      startIndex=firstDisplayed;
      endIndex=lastDisplayed;
    } else {
      startIndex=0;
      endIndex=this.listItems.length;
    }
    for(int i=startIndex; i<=endIndex; i++){
      if(getListItem(i).contains(aLocation)){
        return i;
      }
    }
    return -1;
  }

  /**
   * Unloads loaded items below first - ITEM_DISPLAY_BUFFER and loads the ITEM_DISPLAY_BUFFER items
   * just above firstDisplayed. Because j >= 0 is part of each loop condition, the loading loop
   * runs only when firstDisplayed is at least 5. For example, first and firstDisplayed of 12
   * unload 0 to 6 and load 7 to 11.
   */
  protected void load_unload_before(int first){
    ListItemInterface i = null;
    for(int j = 0; j < first - ITEM_DISPLAY_BUFFER &&  j >= 0; j++){
      i = getListItem(j);
      if(i.supportsLoading() && i.isLoaded()){
        unLoadItem(i);
      }
    }

    for(int j = firstDisplayed - ITEM_DISPLAY_BUFFER; j < firstDisplayed &&  j >= 0; j++){
      i = getListItem(j);
      if(i.supportsLoading() && !i.isLoaded()){
        loadItem(i);
      }
    }
  }

  /**
   * Unloads loaded items from lastDisplayed + 5 to the end and loads lastDisplayed through
   * lastDisplayed + 4; indexes past the end read the last item through getListItem.
   */
  protected void load_unload_after(){
    ListItemInterface i = null;
    for(int j = lastDisplayed + ITEM_DISPLAY_BUFFER; j < listItems.length; j++){
      i = getListItem(j);
      if(i.supportsLoading() && i.isLoaded()){
        unLoadItem(i);
      }
    }

    for(int j = lastDisplayed; j < lastDisplayed + ITEM_DISPLAY_BUFFER; j++){
      i = getListItem(j);
      if(i.supportsLoading() && !i.isLoaded()){
        loadItem(i);
      }
    }
  }

  /**
   * Loading and unloading go through these two methods so subclasses can override them.
   */
  protected void loadItem(ListItemInterface anItem){
    anItem.load();
  }

  protected void unLoadItem(ListItemInterface anItem){
    anItem.unLoad();
  }

  ////////////////////////////////////////////////////////////////////////////


 public class ListDisplay {

    /**
     * Draws the list from startingEntry at location, one row per pass with one item per column,
     * until the screen is full or lastDisplayed is reached. It records each column's end position,
     * moves lastDisplayed to the last drawn item, and reports the end positions to the display.
     */
    private void showElements (DrawInformation location, int startingEntry, int list_flag) 
    {
    	 if(TraceDefaults.checkLevel(Level.DEBUG))
  		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "ListWidget.ListDisplay.showElements(DrawInformation, , )" , "--LIST_WIDGET --  firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", para startingEntry:" + startingEntry);
      boolean lastItemAdded = false;
      theDisplay.listDrawStart();

      DrawInformation[] nextLocation = new DrawInformation[numberColumns];

      // The display splits the start location into one start per column; this result replaces the
      // array allocated just above.
      nextLocation = theDisplay.columnize(location, numberColumns);

      // For an empty list, each column is only pushed down for a prompt (one name height, or two
      // for a two-line prompt) and reported as complete if it was drawn before.
      if(listItems.length<=0){
        for(int i = 0; i < numberColumns; i++){
          if((list_flag & LIST_WITH_PROMPT) != 0 || isWithXsiPrompt)
          {
        	  ((Rect)nextLocation[i].location).setY(
        	             ((Rect)nextLocation[i].location).getY() + Skin.RECT_MENU_ITEM_NAME.getHeight() + 0);
        	  hasPrompt = true;
          }
          else if((list_flag & LIST_WITH_PROMPTTWOLINE) != 0 )
          {
        	  ((Rect)nextLocation[i].location).setY(
    	             ((Rect)nextLocation[i].location).getY() + Skin.RECT_MENU_ITEM_NAME.getHeight()*2 + 0);
    	      hasPrompt = true;
          }
          else
        	  hasPrompt = false;
          
          if(lastDrawComplete[i] != null)
            theDisplay.listDrawComplete(nextLocation[i]);
        }
       return;
      }

      for(int i = 0; i < numberColumns; i++){
        try {
          // startingLocation is saved only for a draw from the top of the window, so a partial
          // redraw from a later item does not move the measurement origin.
          if(startingEntry == firstDisplayed){
            startingLocation = (DrawInformation)location.clone();
          }
          lastDrawComplete[i] = (DrawInformation)nextLocation[i].clone();
        } catch (CloneNotSupportedException cse) {
          if (TraceDefaults.checkLevel (Level.ERROR)) {
            TraceDefaults.traceInterface.error(this.getClass().getName(),
                                               "?",
                                               "Clone Error: " + cse.toString());
          }
        }
      }

      // Adjusts loading above the window before items are drawn.
      load_unload_before(startingEntry);
      ListItemInterface aListItem = null;
      // Preset to the last index so the loop stops at the list end when the screen never fills.
      lastDisplayed = listItems.length - 1;
      
      int where = startingEntry;
   	     
        for(int j = startingEntry; j < listItems.length; j++) {
          
           for(int i = 0; i < numberColumns; i++) {
             aListItem = getListItem(where);
             
             // load the item if needed
             if(aListItem.supportsLoading()) 
                if(!aListItem.isLoaded()) 
                   loadItem(aListItem);
             
             // leave room for the prompt above the first row
	            if (((list_flag & LIST_WITH_PROMPT) != 0 || isWithXsiPrompt) && j == 0) 
	            {
	            	// On row 0, space for the prompt is reserved above the first row: one name
	            	// height for two-row lists, and otherwise the same.
	            	if((list_flag & LIST_WITH_TWO_ROW) != 0)
	 	              {
	 	        	       ((Rect)nextLocation[i].location).setY(
	 	            	    ((Rect)nextLocation[i].location).getY() + Skin.RECT_MENU_ITEM_NAME.getHeight() + 0);
	 	            	    hasPrompt = true;
	 	    	      }
	            	else if(j == selectedEntry || j == 0) {
	            		((Rect)nextLocation[i].location).setY(
	            				((Rect)nextLocation[i].location).getY() + Skin.RECT_MENU_ITEM_NAME.getHeight());
	            		hasPrompt = true;
	            	}
	             	
	              
	            }
	            
	            // A two-line prompt pushes row 0 down by two name heights.
	            if((list_flag & LIST_WITH_PROMPTTWOLINE) != 0)
	              {
	                if(j == 0)
	                 {
	                	if(j == selectedEntry || j == 0) {
		            		((Rect)nextLocation[i].location).setY(
		            				((Rect)nextLocation[i].location).getY() + Skin.RECT_MENU_ITEM_NAME.getHeight()*2 + 0);
		            		hasPrompt = true;
	                	 }
	                 }
	                 
	              }
	            
	            // Unselected items are drawn plainly and the selected one through
	            // processGainFocus; both are given the 1-based number where + 1, plus the list
	            // size when there are more than 99 items.
	            if(where != selectedEntry){
	               
                   if (showItemNumber()) {
                     // The max list size shall not overflow the reserved space
                     if (listItems.length > ITEM_REF_NORMAL_LENGTH) {
                       nextLocation[i] = getListItem(where)
                                         .draw(where + 1, listItems.length,
                                                 nextLocation[i]);
                     } 
                     else { nextLocation[i] = getListItem(where).draw(where + 1, nextLocation[i]);
                           }   
            	    }
                   else {
                     nextLocation[i] = getListItem(where).draw(nextLocation[i]);
                         }
                }
	               
	            else {
            	        if (showItemNumber()) {
                          // The max list size shall not overflow the reserved space
                          if (listItems.length > ITEM_REF_NORMAL_LENGTH) {
                            nextLocation[i] = getListItem(where)
                                              .processGainFocus(where + 1,
                                              listItems.length, nextLocation[i]);
                          } 
                          else {
                                nextLocation[i] =getListItem(where).processGainFocus(where + 1,nextLocation[i]);
                                }
                        }
                        else {
                             nextLocation[i] = getListItem(where).processGainFocus(nextLocation[i]);
                            }
                    }
             
	              // Extra height below the item: one name height for a directory number in a
	              // two-row list, or one or two for XSI labels of two or three lines.
	              if((list_flag & LIST_WITH_TWO_ROW) != 0)
	              {
   			         if(!dir_tel[j].equals(""))
   			         {   
   				        ((Rect)nextLocation[i].location).setY(
   				        ((Rect)nextLocation[i].location).getY() + Skin.RECT_MENU_ITEM_NAME.getHeight() + 0);
   			         }
	              }
	              
	              else if(itemNameLines != null && itemNameLines.length >0)
	              {
	            	  if(itemNameLines[j] == 2)
	            	  {
	            		  ((Rect)nextLocation[i].location).setY(
						     ((Rect)nextLocation[i].location).getY() + Skin.RECT_MENU_ITEM_NAME.getHeight() + 0);
	            	  }
	            	  else if(itemNameLines[j] == 3)
	            	  {
	            		  ((Rect)nextLocation[i].location).setY(
							     ((Rect)nextLocation[i].location).getY() + Skin.RECT_MENU_ITEM_NAME.getHeight()*2 + 0);
	            	  }
	     	  
	              }
	               aListItem.show();
	               // When per-item locations were given, the next item starts at its own stored
	               // location instead of below this one.
	               if(j + 1 < itemLocations.length){
	                 nextLocation[i] = itemLocations[where + 1];
	               }
	               try {
	               lastDrawComplete[i] = (DrawInformation)nextLocation[i].clone();
	               } catch (CloneNotSupportedException cse) {
	                 if (TraceDefaults.checkLevel (Level.ERROR)) {
	                   TraceDefaults.traceInterface.error(this.getClass().getName(),
	                                                      "?",
	                                                      "Could not clone draw information: " + cse.toString());
	                 }
	               }
	               // Stops when the last column has filled the screen, or when any column reaches
	               // lastDisplayed, since && binds tighter than ||.
	               if(theDisplay.isScreenAtCapacity(nextLocation[i]) &&
	                  i == numberColumns - 1 || where == lastDisplayed){
	                 lastDisplayed = where;
	                 lastItemAdded = true;
	            	 break;
	               }
	            where++;
           }
              if(lastItemAdded){
        	   break;
           }
          }
     
       // Reports where each drawn column ended.
       for(int i = 0; i < numberColumns; i++){
        if(lastDrawComplete[i] != null){
          theDisplay.listDrawComplete(lastDrawComplete[i]);
        }
      }

      // Loading below the window is adjusted after drawing, once lastDisplayed holds its new
      // value.
      load_unload_after();
      if(!hasPrompt){
        theDisplay.noPrompt();
      }
      hasPrompt = false; 
    }

    /**
     * Moves the selection down one row. If the new entry is below the window, or in its last row
     * while that row runs off screen, the window advances until the selection is in its top row
     * and then redraws with the stored flags. Otherwise only the focus moves, with a full redraw
     * when item heights in the window can change.
     */
    public void next () {
      if(TraceDefaults.checkLevel(Level.DEBUG))
  		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "next()" , "--LIST_WIDGET --begin, phone mode:" + Skin.SNOOPY_MODEL  + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", listItems.length:" + listItems.length);
      // the selectedEntry plus (numberColumns - 1) for down to the next line
      if(selectedEntry + (numberColumns - 1) + 1 < listItems.length){

        // Runs only when a row below exists, so on the last row the key does nothing.
        int oldRow = selectedEntry;
        selectedEntry = selectedEntry + (numberColumns - 1) + 1;
        selectedName = getListItem(selectedEntry).getName();

        if(oldRow != selectedEntry){
          getListItem(oldRow).processLoseFocus();
        }
              // If the item is in the current view or the cursor  at the last page,
              // and the last item of the page is offscreen, scroll down
        if(((selectedEntry <= lastDisplayed && (selectedEntry >= lastDisplayed - (numberColumns - 1))) &&
            theDisplay.isOffScreen(lastDrawComplete[0]))
            ||
            (selectedEntry > lastDisplayed)){
          // Each pass hides the current top row and moves the window start down by one row.
          while(firstDisplayed + numberColumns <= selectedEntry){
            for(int ii = firstDisplayed; ii < firstDisplayed + numberColumns; ii++){
              getListItem(ii).hide();
            }
            // go to the next row's first entry
            firstDisplayed = firstDisplayed + (numberColumns - 1) + 1;
          }
          // measure the rows from the first displayed one down to bottomLine
          int bottomLine;
          // Takes the bottom as two items past the selection, or the last item, whichever comes
          // first.
          if(selectedEntry + 2 < listItems.length - 1)
          	bottomLine = selectedEntry + 2;
          else
          	bottomLine = listItems.length - 1;
          // Moves bottomLine up one row at a time until the rows from firstDisplayed to bottomLine
          // fit on screen.
          for(; firstDisplayed < bottomLine; bottomLine = bottomLine - (numberColumns - 1) - 1){
            DrawInformation location = null;
            try {
              location = (DrawInformation)startingLocation.clone();
            } catch (CloneNotSupportedException cse) {
              if (TraceDefaults.checkLevel (Level.ERROR)) {
                TraceDefaults.traceInterface.error(this.getClass().getName(),
                                                   "?",
                                                   "Clone Error: " + cse.toString());
              }
            }
            for(int nn = firstDisplayed; nn <= bottomLine; nn=nn + numberColumns){
              location = getListItem(nn).getDrawCompleteInformation(location);
            }
            if(!theDisplay.isOffScreen(location)){
              break;
            }
          }
          if(TraceDefaults.checkLevel(Level.DEBUG))
       		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "next()" , "--LIST_WIDGET --to next page and call showElements(, , ), phone mode:" + Skin.SNOOPY_MODEL  + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", listItems.length:" + listItems.length);
          ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
        } 
        else{
         // In two-row lists the directory-number lines change item heights, so the whole window is
         // redrawn.
         if((list_flag & LIST_WITH_TWO_ROW) != 0)
         {
        	 ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
         }
         else if(itemNameLines != null && itemNameLines.length >0)
         {
        	 // XSI items with different label counts change the layout. The window is redrawn when
        	 // moving from a one-line item to a three-line one, from a two-line item to a taller
        	 // one, or from any other count; otherwise only focus moves.
        	 if(itemNameLines[oldRow] == 1)
        	 {
        	    if(itemNameLines[selectedEntry] == 3)
        	       ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
        	    else
        	       getListItem(selectedEntry).processGainFocus();
        	 }
        	 else if(itemNameLines[oldRow] == 2)
        	 { 
        		 if(itemNameLines[selectedEntry] > 1)
        		    ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
        		 else        	       
                    getListItem(selectedEntry).processGainFocus();
        	 }
        	 else
                ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
         }
         else
            getListItem(selectedEntry).processGainFocus();
         
         if(TraceDefaults.checkLevel(Level.DEBUG))
     		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "next()" , "--LIST_WIDGET --new selected fit screen, phone mode:" + Skin.SNOOPY_MODEL  + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", listItems.length:" + listItems.length);
         
         theDisplay.listDrawScrollBar();
        }
      }
    }
    
    /**
     * Moves down one row and, when needed, scrolls only as far as required. The window advances a
     * row at a time, measuring from firstDisplayed to the selection until it fits, then redraws
     * without flags.
     */
    public void nextOne () {
        // the selectedEntry plus (numberColumns - 1) for down to the next line
        if(selectedEntry + (numberColumns - 1) + 1 < listItems.length){

          int oldRow = selectedEntry;
          selectedEntry = selectedEntry + (numberColumns - 1) + 1;
          selectedName = getListItem(selectedEntry).getName();

          if(oldRow != selectedEntry){
            getListItem(oldRow).processLoseFocus();
          }
                // If the item is in the current view or the cursor a the last page,
                // and the last item of the page is offscreen, scroll down
          if(((selectedEntry <= lastDisplayed && (selectedEntry >= lastDisplayed - (numberColumns - 1))) &&
              theDisplay.isOffScreen(lastDrawComplete[0]))
              ||
              (selectedEntry > lastDisplayed)){
            while(firstDisplayed < selectedEntry){
              for(int ii = firstDisplayed; ii < firstDisplayed + numberColumns; ii++){
                getListItem(ii).hide();
              }
              firstDisplayed = firstDisplayed + (numberColumns - 1) + 1;
              DrawInformation location = null;
              try {
                location = (DrawInformation)startingLocation.clone();
              } catch (CloneNotSupportedException cse) {
                if (TraceDefaults.checkLevel (Level.ERROR)) {
                  TraceDefaults.traceInterface.error(this.getClass().getName(),
                                                     "?",
                                                     "Clone Error: " + cse.toString());
                }
              }
              for(int nn = firstDisplayed; nn <= selectedEntry; nn=nn + numberColumns){
                location = getListItem(nn).getDrawCompleteInformation(location);
              }
              if(!theDisplay.isOffScreen(location)){
                break;
              }
            }
            ListWidget.this.showElements(startingLocation);
          } else {
            getListItem(selectedEntry).processGainFocus();
            theDisplay.listDrawScrollBar();
          }
        }
      }

    /**
     * Moves the selection up one row. From the window's top row (not the list's first row), it
     * hides rows from the bottom and moves the selection up. It then backs the window start up by
     * a number of rows that depends on item heights, so the new selection sits lower on the page.
     * From lower rows it moves focus within the view.
     */
    public void previous () {
      if(selectedEntry >= firstDisplayed &&
         (selectedEntry < firstDisplayed + numberColumns &&
          selectedEntry > numberColumns - 1)){
        // Hides each row from the bottom up to the selection's row, lowering lastDisplayed each
        // time.
        while(lastDisplayed >= selectedEntry){
          for(int i = lastDisplayed - numberColumns + 1; i <= lastDisplayed; i++){
            getListItem(i).hide();
          }
          //Make the last display on this line so it doesn't
          //happen again
          lastDisplayed--;
        }
        // move the selection up one row
        int oldRow = selectedEntry;
        // For example, with one column, firstDisplayed 10 and selection 10, the selection becomes
        // 9 and the default branch below makes firstDisplayed 7 (8 when Skin.SNOOPY_MODEL is
        // MODEL_XX1X).
        selectedEntry = selectedEntry - (numberColumns - 1) - 1;
    	selectedName = getListItem(selectedEntry).getName();
        if((list_flag & LIST_WITH_TWO_ROW) != 0)
        {
        
        	// the selected row and the two rows above it have no number
        	if(oldRow >=3 && dir_tel[selectedEntry].equals("")&& dir_tel[selectedEntry - 1].equals("") && dir_tel[selectedEntry -2].equals("")) 
        	{
        		// Three rows without a directory number are all short, so the window backs up
        		// three rows, or two on the MODEL_XX1X model.
        		if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
        		{
        		  firstDisplayed = firstDisplayed - (numberColumns - 1) - 2;
        		}
        		else
        			firstDisplayed = firstDisplayed - (numberColumns - 1) - 3;
            }
        	// the selected row and the row above it both have a number
            else if(selectedEntry >= 1 && !dir_tel[selectedEntry].equals("") && !dir_tel[selectedEntry - 1].equals(""))
        	{
            	// Two tall rows in a row: backing up one row keeps the page from overflowing.
            	firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
        	}
        	else{
        		firstDisplayed = firstDisplayed - (numberColumns - 1) - 2;
        	}
        }
        else if(itemNameLines != null && itemNameLines.length >0)
        {
           // The window is backed up according to label lines. A one-line selection with two
           // one-line items above it moves back three rows (two on MODEL_XX1X), a three-line item
           // just above allows one row, and other mixes allow two.
           if(itemNameLines[selectedEntry] == 1)
           {
        	   if(selectedEntry > 1)
        	   {
        		   if(itemNameLines[selectedEntry - 1] == 1 && itemNameLines[selectedEntry - 2] == 1)
        		   {
        			   if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
        			   {
        			      firstDisplayed = firstDisplayed - (numberColumns - 1) - 2;
        			   }
                       else
            		      firstDisplayed = firstDisplayed - (numberColumns - 1) - 3;
        		   }
        		   else if(itemNameLines[selectedEntry - 1] == 3)
        		   {
        			   firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
        		   }
        		   else
        	           firstDisplayed = firstDisplayed - (numberColumns - 1) - 2;	
        	   }
        	   
        	   else if(selectedEntry == 1)
        	   {
        		   // Moving to entry 1: a three-line item 0 allows one row back, and so does a
        		   // two-line item 0 when an XSI prompt is shown; otherwise the window backs up
        		   // two rows.
        		   if(itemNameLines[selectedEntry - 1] < 3) 
        		   {
        			   if(itemNameLines[selectedEntry - 1] == 2 && isWithXsiPrompt)
                           firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
        			   else
        	               firstDisplayed = firstDisplayed - (numberColumns - 1) - 2;	
        		   }
        		   else
        			   firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;	
        	   }
        	   else
    		   {
            	   // Reached only when selectedEntry is 0, so the window starts at the top.
            	   firstDisplayed = selectedEntry;
   		       }
           }
           else if(itemNameLines[selectedEntry] == 2)
           {
        	   // A two-line selection backs up one row, or two when the item above is one line,
        	   // unless that is item 0 under an XSI prompt.
        	   if(selectedEntry == 0)
        		   firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
        	   else
        	   {
            	  if(itemNameLines[selectedEntry - 1] == 1)
            	  {
            		  if(selectedEntry == 1 && isWithXsiPrompt)
            			  firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
                      else
            	      firstDisplayed = firstDisplayed - (numberColumns - 1) - 2;
            	  }
            	  else
            		  firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
        	   }
           }
           else if(itemNameLines[selectedEntry] == 3)
           {
        	   firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
           }
       
        }
        else
        	if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
           firstDisplayed = firstDisplayed - (numberColumns - 1) - 2;
        	else
            firstDisplayed = firstDisplayed - (numberColumns - 1) - 3;	
        // Backing up past the list start is clamped to the first item.
        if(firstDisplayed < 0){
          firstDisplayed = 0;
        }
        if(oldRow != selectedEntry ){
          getListItem(oldRow).processLoseFocus();
        }
        ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
      } else if(selectedEntry > numberColumns - 1){
      // Plain lists have uniform rows, so focus just moves up within the view.
      if((list_flag & LIST_WITH_TWO_ROW) == 0 && (itemNameLines == null || itemNameLines.length <=0))
      {
          changeChildSelection(selectedEntry - (numberColumns - 1) - 1);
      }
      else 
      {
     	  int oldRow=selectedEntry;
    	  // Moving to item 0 redraws the window, since the first row also carries the prompt
    	  // space.
    	  if(selectedEntry == 1)
     	  {   
     		  getListItem(selectedEntry).processLoseFocus();
     		     // moving up to item 0, which may span more than one line
     		     selectedEntry = selectedEntry - (numberColumns - 1) - 1;
		    	 selectedName = getListItem(selectedEntry).getName();

     		     ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
     	  }
    	  else if(selectedEntry == 2  && itemNameLines != null && itemNameLines.length >0 && !isWithXsiPrompt)
     	  {
    		     // Moving from entry 2 to 1 in an XSI list without a prompt may pull the window
    		     // back to keep the taller items visible.
    		     selectedEntry = selectedEntry - (numberColumns - 1) - 1;
   		    	 selectedName = getListItem(selectedEntry).getName();
    		  
     		     if(itemNameLines[selectedEntry] == 1)
     		     {
     		    	if  (itemNameLines[selectedEntry - 1] < 3)
    			         firstDisplayed = firstDisplayed - (numberColumns - 1) - 2;
              	 }
     		     else if(itemNameLines[selectedEntry] == 3)
     		     {
     		    	firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
     		     }
     		     if(firstDisplayed < 0){
           		   firstDisplayed = 0;
           		 }
      		     if(oldRow != selectedEntry ){
           		   getListItem(oldRow).processLoseFocus();
           		 }
     		     ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
     	  }
     	  else 
     	     changeChildSelection(selectedEntry - (numberColumns - 1) - 1);
      }
      theDisplay.listDrawScrollBar();
    }
    }

    /**
     * Like previous, but from the window's top row it scrolls back exactly one row and redraws
     * without flags.
     */
    public void previousOne () {
       if(selectedEntry >= firstDisplayed &&
          (selectedEntry < firstDisplayed + numberColumns &&
           selectedEntry > numberColumns - 1)){
        for(int i = lastDisplayed - numberColumns + 1; i <= lastDisplayed; i++){
          getListItem(i).hide();
        }

        int oldRow = selectedEntry;
        selectedEntry = selectedEntry - (numberColumns - 1) - 1;
        selectedName = getListItem(selectedEntry).getName();        
        firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
        if(oldRow != selectedEntry ){
          getListItem(oldRow).processLoseFocus();
        }
        ListWidget.this.showElements(startingLocation);
       } else if(selectedEntry > numberColumns - 1){
         changeChildSelection(selectedEntry - (numberColumns - 1) - 1);
         theDisplay.listDrawScrollBar();
       }
     }

    /**
     * Moves one item forward. When that leaves the view, the window advances a row at a time until
     * the item fits and redraws without flags; otherwise only focus moves.
     */
    public void right () {
      if(selectedEntry + 1 < listItems.length){

        int oldRow = selectedEntry;
        selectedEntry = selectedEntry + 1;
        selectedName = getListItem(selectedEntry).getName();

        if(oldRow != selectedEntry){
          getListItem(oldRow).processLoseFocus();
        }
              // If the item is in the current view and it is the first item on
              // the last line and the cursor a the last page scroll down
        if(((selectedEntry <= lastDisplayed && (selectedEntry >= lastDisplayed - (numberColumns - 1))) &&
            theDisplay.isOffScreen(lastDrawComplete[0]))
            ||
            (selectedEntry > lastDisplayed)){
          while(firstDisplayed < selectedEntry){
            for(int ii = firstDisplayed; ii < firstDisplayed + numberColumns; ii++){
              getListItem(ii).hide();
            }
            firstDisplayed = firstDisplayed + (numberColumns - 1) + 1;
            // stop once the selected entry fits on screen
            DrawInformation location = null;
            try {
              location = (DrawInformation)startingLocation.clone();
            } catch (CloneNotSupportedException cse) {
              if (TraceDefaults.checkLevel (Level.ERROR)) {
                TraceDefaults.traceInterface.error(this.getClass().getName(),
                                                   "?",
                                                   "Clone Error: " + cse.toString());
              }
            }
            for(int nn = firstDisplayed; nn <= selectedEntry; nn=nn + numberColumns){
              location = getListItem(nn).getDrawCompleteInformation(location);
            }
            if(!theDisplay.isOffScreen(location)){
              break;
            }
          }
          ListWidget.this.showElements(startingLocation);
        } else{
          getListItem(selectedEntry).processGainFocus();
        }
      }
    }

    /**
     * Moves one item back. From the window's first entry (not in the list's first row) the window
     * backs up one row and redraws. Otherwise focus moves only when selectedEntry is at least
     * numberColumns - 1, so with three columns entry 1 stays put.
     */
    public void left () {
      if(selectedEntry > 0 ){
        if(selectedEntry == firstDisplayed && selectedEntry >  numberColumns - 1  ){
           int oldRow = selectedEntry;
           selectedEntry = selectedEntry - 1;
           selectedName = getListItem(selectedEntry).getName();
           firstDisplayed = firstDisplayed - (numberColumns - 1) - 1;
           if(oldRow != selectedEntry ){
             getListItem(oldRow).processLoseFocus();
           }
           ListWidget.this.showElements(startingLocation);
         } else if(selectedEntry >= numberColumns -1){
             changeChildSelection(selectedEntry - 1);
         }
      }
    }
    public void top(){
      // Goes through setSelectedEntry with scrolling; if the first item is already selected
      // nothing moves.
      setSelectedEntry(getListItem(0).getName(), true);
    }

    public void bottom(){
      // Selects the last item by name with scrolling; for an empty list the index is clamped to 0.
      int bottom = getListSize();
      bottom -= 1;
      if(bottom<0){bottom=0;}
      setSelectedEntry(getListItem(bottom).getName(), true);
    }

    public void navSelect() {
      // Runs the feature of the selected item; getListItem clamps the index, so NO_LIST runs item
      // 0's feature.
      getListItem(selectedEntry).getFeature().invoke();
    }
    
    /**
     * Brings aRow into view. A row already fully visible only regains focus. A row on the last row
     * of a full screen makes the window advance until the row fits. Any other row moves the
     * window, rounded to page starts in unflagged lists, and redraws. The scroll bar is redrawn
     * except on the early returns.
     */
    public void scrollTo (int aRow) {
      if(TraceDefaults.checkLevel(Level.DEBUG))
		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "scrollTo(int)" , "--LIST_WIDGET --begin, para scroll to:" + aRow + ", phone mode:" + Skin.SNOOPY_MODEL  + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", listItems.length:" + listItems.length);
      DrawInformation location = null;
      // Page step in items for unflagged lists: 3, or 2 when Skin.SNOOPY_MODEL is MODEL_XX1X.
      int middleDisplayedRow = 3;
      if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
        middleDisplayedRow = 2;
      if(aRow >= listItems.length){
        return;
      }
      
      // Visible means above the window's last row, or in that row while its end is not off screen.
      if((aRow >= firstDisplayed && aRow < lastDisplayed - (numberColumns - 1)) ||
         (aRow >= firstDisplayed && aRow <= lastDisplayed &&
          (aRow >= lastDisplayed - (numberColumns - 1)) && !theDisplay.isOffScreen(lastDrawComplete[0]))) {
        getListItem(selectedEntry).processGainFocus();
        if(TraceDefaults.checkLevel(Level.DEBUG))
    		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "scrollTo(int)" , "--LIST_WIDGET --let selected item GainFocus, para scroll to:" + aRow + ", phone mode:" + Skin.SNOOPY_MODEL  + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", listItems.length:" + listItems.length);
      }
      else if((aRow <= lastDisplayed && (aRow >= lastDisplayed - (numberColumns - 1)) &&
                theDisplay.isScreenAtCapacity(lastDrawComplete[0]))){
          // A one-item window is left as it is, with no redraw.
          if(firstDisplayed == lastDisplayed){
              return;
          }
          hide();
          int screenTopItem = firstDisplayed;
          boolean lastRowFound = false;
          // Repeats until the last drawn row is back on screen or the window top passes aRow.
          while(theDisplay.isOffScreen(lastDrawComplete[0]) && 
                (screenTopItem <= aRow)){
            try {
              location = (DrawInformation)startingLocation.clone();
            } catch (CloneNotSupportedException cse) {
              if (TraceDefaults.checkLevel (Level.ERROR)) {
                TraceDefaults.traceInterface.error(this.getClass().getName(),
                                                   "?",
                                                   "Clone Error: " + cse.toString());
              }
            }
            if(lastRowFound){
              break;
            }
            // Flagged lists advance one row per step; unflagged lists advance middleDisplayedRow
            // rows, e.g. 3 items with one column.
            if(list_flag != LIST_NO_FLAG)
            	firstDisplayed = firstDisplayed + (numberColumns - 1) + 1;
            else
            	firstDisplayed = firstDisplayed + (numberColumns - 1) + middleDisplayedRow;

            // Measures rows from the new top and marks the search done once it passes aRow or
            // fills the screen; the loop bound reaches one past the end, which getListItem clamps
            // to the last item.
            for(screenTopItem = firstDisplayed; screenTopItem <= listItems.length;
                screenTopItem = screenTopItem + (numberColumns - 1) + 1){
              location = getListItem(screenTopItem).getDrawCompleteInformation(location);
              lastDrawComplete[0] = location;
              if (screenTopItem > aRow || theDisplay.isScreenAtCapacity(location)) {
                lastRowFound = true;
                break;
              }
            }
          }
          if(TraceDefaults.checkLevel(Level.DEBUG))
	    		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "scrollTo(int)" , "--LIST_WIDGET --call showElements(, , ) else if, para scroll to:" + aRow + ", phone mode:" + Skin.SNOOPY_MODEL  + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", listItems.length:" + listItems.length);
          ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
      } else {
        hide();
        if(aRow > lastDisplayed){
            // Inverted mode walks back from aRow, adding each item's height, so the window ends
            // with aRow near the bottom.
            if(displayMode!=NORMAL_MODE){
            try {
          	              location = (DrawInformation)startingLocation.clone();
                        } catch (CloneNotSupportedException cse) {
                          if (TraceDefaults.checkLevel (Level.ERROR)) {
                            TraceDefaults.traceInterface.error(this.getClass().getName(),
                                                               "?",
                                                               "Clone Error: " + cse.toString());
                          }
                        }
               firstDisplayed=aRow;
               while(firstDisplayed >=0 ) {
        	         location = getListItem(firstDisplayed).getDrawCompleteInformation(location);
        	         if ( theDisplay.isOffScreen(location)) {
                          // Once the walk overflows, the start moves forward one row, or to aRow
                          // itself when aRow is less than a row away, and is then snapped down to
                          // a multiple of numberColumns.
                          firstDisplayed = (aRow-firstDisplayed) >=numberColumns  ? firstDisplayed+numberColumns : aRow;
                          // shift to multiple
                          if(numberColumns>1)firstDisplayed -= (firstDisplayed) % numberColumns;
                          break;
                      }else if (theDisplay.isScreenAtCapacity(location)){
                        break;
                     }

                        firstDisplayed -= numberColumns;
                 }//while
            }
            else if(  ((aRow+1) % numberColumns) == 0 ){
                // aRow closes its row, so the window starts at that row's first entry; unflagged
                // lists round it down to a multiple of middleDisplayedRow.
                if(list_flag != LIST_NO_FLAG)
            	   firstDisplayed = aRow - (numberColumns - 1);
                else 
                   firstDisplayed = ((aRow - (numberColumns - 1)) / middleDisplayedRow) * middleDisplayedRow;
            }else{
            	// Unflagged lists start the window at the page holding aRow, e.g. aRow 7 with
            	// middleDisplayedRow 3 gives 6; flagged lists start at aRow.
            	if(list_flag != LIST_NO_FLAG)
            		firstDisplayed = aRow;
            	else
                    firstDisplayed =(aRow/middleDisplayedRow)*middleDisplayedRow;
            }
        }else if(aRow < firstDisplayed ){
        	// Scrolling up uses the same rounding as scrolling down in normal mode.
        	if( (( (aRow+1) % numberColumns) == 0) ){
            	if(list_flag != LIST_NO_FLAG)
                    firstDisplayed = aRow - (numberColumns - 1);			
            	else 
            		firstDisplayed =((aRow - (numberColumns - 1))/ middleDisplayedRow) * middleDisplayedRow;
        	}else{
        		if(list_flag != LIST_NO_FLAG)
                   firstDisplayed = aRow; 
        		else
        	 	   firstDisplayed =(aRow/middleDisplayedRow)*middleDisplayedRow;
        	}                	
        }

        if(TraceDefaults.checkLevel(Level.DEBUG))
    		   TraceDefaults.traceInterface.debug(this.getClass().getName(), "scrollTo(int)" , "--LIST_WIDGET --call showElements(, , ) last else, para scroll to:" + aRow + ", phone mode:" + Skin.SNOOPY_MODEL  + ", firstDisplayed:" + firstDisplayed + ", selectedEntry:" + selectedEntry + ", lastDisplayed:" + lastDisplayed + ", listItems.length:" + listItems.length);
        ListWidget.this.showElements(startingLocation, firstDisplayed, list_flag);
      }
      // The scroll bar is redrawn after every branch that did not return early.
      theDisplay.listDrawScrollBar();
    }

    /**
     * Puts aRow at the top of the window, except that the start is clamped so the last page stays
     * full. For example, with 10 items, aRow 9 and middleDisplayedRow 3, firstDisplayed becomes 7.
     * The window is redrawn without flags.
     */
    public void scrollToTop (int aRow) {
    	
    	int middleDisplayedRow = 3;
    	if(aRow >= listItems.length){
          return;
        }
        // only refocus if the list fits or its end is already shown
    	if(Skin.IS_7811_MODEL)
    		middleDisplayedRow = 2;
        // A list no longer than one page never scrolls; the selection just regains focus.
        if(listItems.length <= middleDisplayedRow){
          getListItem(selectedEntry).processGainFocus();
        }else if(firstDisplayed >= listItems.length - middleDisplayedRow &&
           aRow >= firstDisplayed){
          getListItem(selectedEntry).processGainFocus();
        }else{
          hide();
          if( ((aRow+1) % numberColumns) == 0 ){
        	  firstDisplayed = aRow - (numberColumns - 1);
          }else{
              firstDisplayed = aRow;
          }
          // The start is clamped so the last middleDisplayedRow items fill the page.
          if(firstDisplayed >= listItems.length-middleDisplayedRow){
            firstDisplayed = listItems.length-middleDisplayedRow;
          }
          ListWidget.this.showElements(startingLocation);
        }
      }
  }
  
 }
