package cip.go4;

import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

/**
 * The definition of a menu: its name and its rows (MenuItem objects) in order.
 */
public class MenuItems {

    /** The rows of the menu. */
    public List itemMenuList = new DoublyLinkedList();

    /** The name of the menu. */
    public final String name;

    public MenuItems(String name) {
        this.name = name;
    }

    /** The rows of the menu (the same list as itemMenuList). */
    public List getMenuList() {
        return itemMenuList;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the row to the sub menu whose row carries the menu id (MenuItem.getMenuId()), searched
     * through the sub menus of this menu; with no menu id, or none found, to this menu.
     */
    public void addElement(MenuItem item, String menuId) {
        if (menuId == null || !addToSubMenu(item, menuId)) {
            itemMenuList.add(item);
        }
    }

    private boolean addToSubMenu(MenuItem item, String menuId) {
        ListIterator it = itemMenuList.listIterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (!(o instanceof MenuItem)) {
                continue;
            }
            MenuItem row = (MenuItem) o;
            MenuItems sub = null;
            if (row.data instanceof Menu.MyData) {
                sub = ((Menu.MyData) row.data).menuItems;
            } else if (row.data instanceof MenuItems) {
                sub = (MenuItems) row.data;
            }
            if (sub == null) {
                continue;
            }
            if (menuId.equals(row.getMenuId())) {
                sub.itemMenuList.add(item);
                return true;
            }
            if (sub.addToSubMenu(item, menuId)) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return name;
    }
}
