/*
 * Control surface of a list-style widget: it moves the selection by direction or jumps to top and
 * bottom, gets or sets the selected entry, resets and redraws entries, and exposes the visible
 * items. ComponentApplication.getControl returns it through the proxy.
 */
package cip.comp;

public interface Component2ControlIF extends ItemDisplayInfoIF, ComponentItemInterface
{
  public void next();
  public void previous();
  public void left();
  public void right();
  public void previousLeft();
  public void previousRight();
  public void nextLeft();
  public void nextRight();
  
  public void top(); 
  public void bottom();
  public void navSelect();
  public int getSelectedEntry();
  public void reset(); 
  public void hideFull();
  public void setSelectedEntry(String toDisplay);

  public boolean redraw(String id);
  public void redraw(Object item);

  public ListItemInterface[] getDisplayedItems();
  public int getFirstEntry();
  public ListItemInterface getSelectedItem();
}
