/*
 * Menu model: builds its item list from a MenuItems definition on activation and disposes and
 * clears the items when deactivated or disposed. Select or Details activates the highlighted item,
 * Exit or Back removes the model, and any other feature is deferred. The soft-key features are
 * rebuilt from the menu title, compared with localized phrases, and can follow the highlighted
 * item's enabled state.
 */
package cip.go4;

import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

/**
 * This is a basic menu model. It requires a menu definition. A status and a selected item component.
 * 
 * The status is a String with a small "comment" about the menu. The feature's label is used as the title.
 * 
 */
public class MenuModel extends ComponentModel
{
	protected String statusText;

	protected ItemComponentInterface theComponent;

	protected MenuItems theMenu;

	private MenuItem activatedItem;

	protected int exitHelpId;
	
	private boolean modifyFeaturesEnabled;
	
	public MenuModel(String name, MenuItems theMenu, String statusText, ItemComponentInterface theComponent, Feature f)
	{
		this(name, theMenu, statusText, theComponent, f, 0, 0);
	}

	public MenuModel(String name, MenuItems theMenu, String statusText, ItemComponentInterface theComponent, Feature f, int backHelpId, int exitHelpId)
	{
		this(name, theMenu, statusText, theComponent, f, backHelpId, exitHelpId, true);
	}
	
	public MenuModel(String name, MenuItems theMenu, String statusText, ItemComponentInterface theComponent, Feature f, int backHelpId, int exitHelpId, boolean modifyFeaturesEnabled)
	{
		super(name, f);
		setTitle(f.getLabel());

		this.theMenu = theMenu;
		this.statusText = statusText;
		this.theComponent = theComponent;
		this.exitHelpId = exitHelpId;
		this.modifyFeaturesEnabled = modifyFeaturesEnabled;
	}

	//------------------------------ COMPONENTMODEL IMPLEMENTATION ------------------------------	

	public void childRemoved(int messageType, Object key, Object instance)
	{
		// instance carries the child's name; that item's component is cleared before the menu
		// reopens.
		MenuItem mi = getMenuItem((String) instance);

		if (mi != null)
			mi.clearComponent();

		openMe();
	}

	protected void featureInvoked(Feature f, int fMode)
	{
		if (f.getData().equals(Features.SELECT) || f.getData().equals(Features.DETAILS))
		{
			// get the highlighted menuItem
			Object j = getListItem(highlitedName);

			// "invoke" the object
			if (j != null && j instanceof MenuItem)
				activate(getListItemNumber(highlitedName));
		}
		else if (f.getData().equals(Features.EXIT) || f.getData().equals(Features.BACK))
			removeMe();
		else
			deferFeature(f, fMode);
	}

	public void childUpdate(int messageType, Object key, Object instance)
	{
	}

	protected void initialize()
	{
		setDynamicFeatures(getFeatures());
		setStatus(createStatus(statusText));
	}

	/**
	 * Linear search of the current list; returns the first item whose name matches, or null.
	 */
	protected final MenuItem getMenuItem(String itemName)
	{
		ListIterator listIter = theList.look().listIterator();

		while (listIter.hasNext())
		{
			MenuItem mi = (MenuItem) listIter.next();
			if (mi.getName().equals(itemName))
				return mi;
		}

		return null;
	}

	protected void dispose()
	{
		clearList();
		
	}

	/**
	 * Items are disposed before the list is emptied so their widgets are released.
	 */
	protected void clearList()
	{
		// Loop through entire list and dispose of all menu items...
		ListIterator listIter = theList.look().listIterator();

		while (listIter.hasNext())
		{
			Object j = listIter.next();
			if (j instanceof MenuItem)
				((MenuItem) j).dispose();
		}

		theList.get().clear();
	}
	
	protected void deactivated()
	{
		// The list is cleared before the superclass deactivates.
		clearList();
		super.deactivated();
	}


	protected void activate()
	{
		// Rebuilds the list before the superclass activates, so activation sees fresh items.
		updateMenuModel();
		super.activate();
	}

	protected void updateMenuModel()
	{
		createMenuList();
		setDynamicFeatures(getFeatures());
	}

	/**
	 * Wires each defined item to the application proxy, this menu and the component, then installs
	 * the whole list with one setList call.
	 */
	protected void createMenuList()
	{
		// Fill the list with the appropriate entries
		ListIterator listIter = theMenu.itemMenuList.listIterator();
		List _l = new DoublyLinkedList();

		while (listIter.hasNext())
		{
			MenuItem item = (MenuItem) listIter.next();
			item.setApplicationProxy(getApplicationProxy());
			item.setMenu(this);
			item.register(theComponent);
			_l.add(item);
		}
			
		setList(_l);
	}

	protected void activate(int itemNumber)
	{
		List it = theList.look();

		// Out-of-range numbers are ignored.
		if (itemNumber >= 0 && itemNumber < it.size())
		{
			activatedItem = (MenuItem) it.get(itemNumber);

			// Opens the item's component as a child by name, except when the item's factory
			// reports that it needs a component for its data.
			if (!((MenuItemFactory) activatedItem.getItemFactory()).needComponent(activatedItem.data))
			{
				openChild(
						   activatedItem.getItemComponent(getApplicationProxy()).getName()
						);
			}
		}
	}
	
	protected void pauseMe()
	{
	}

	protected void resumeMe()
	{
	}

	protected void highlite(String aName)
	{
		highlitedName = aName;

		// Highlighting something that is not a menu item keeps the existing dynamic features.
		if (getMenuItem(highlitedName) == null)
			setDynamicFeatures(dynamicFeatureSet);
		else
			setDynamicFeatures(getFeatures());

		super.highlite(aName);
	}

	/**
	 * The title decides the result. Four titles get Back only, one gets Back with Details, one
	 * gets Back enabled, and one gets Back with Report using exitHelpId. Any other title gets
	 * Exit. Both two-feature sets return at once and skip the highlighted-item check below.
	 */
	protected Feature[] getFeatures()
	{
		Feature[] newFeatures = new Feature[1];
		
		if (getLabel().equals(PhraseTags.getPhraseText(1335)) || getLabel().equals(PhraseTags.getPhraseText(733)) || getLabel().equals(PhraseTags.getPhraseText(907)) || getLabel().equals(PhraseTags.getPhraseText(1325)))
		{
			newFeatures[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
		}
		else if (getLabel().equals(PhraseTags.getPhraseText(357)))
		{
			Feature backFeature = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
			Feature detailFeature = Features.createApplicationFeature(Features.DETAILS, 1262);
			
			backFeature.setEnabled(true);
			detailFeature.setEnabled(true);
			
			Feature[] detailFeatures = {backFeature, detailFeature};			
			
			return detailFeatures;
		}
		else if (getLabel().equals(PhraseTags.getPhraseText(1451)))
		{
			newFeatures[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
			newFeatures[0].setEnabled(true);
		}
		else if (getLabel().equals(PhraseTags.getPhraseText(623)))
		{
			Feature backFeature = Features.createApplicationFeature(Features.BACK, exitHelpId);
			Feature reportFeature = Features.createApplicationFeature(Features.REPORT, 0);
			
			backFeature.setEnabled(true);
			reportFeature.setEnabled(true);
			
			Feature[] detailFeatures = {backFeature, reportFeature};
			
			return detailFeatures;
		}
		else
		{
			newFeatures[0] = Features.createApplicationFeature(Features.EXIT, exitHelpId);
			newFeatures[0].setEnabled(true);
		}
		
		// The single feature copies the enabled flag of the highlighted item's feature when such
		// an item exists.
		if (modifyFeaturesEnabled)
		{
			MenuItem dummy = getMenuItem(highlitedName);
			
			if (dummy != null && newFeatures[0] != null)
			{
				if (dummy.getFeature().getEnabled())
					newFeatures[0].setEnabled(true);
				else
					newFeatures[0].setEnabled(false);
			}
		}
		
		return newFeatures;
	}
}
