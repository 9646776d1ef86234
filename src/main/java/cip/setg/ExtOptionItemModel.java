package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.RadioButtonFeature;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

/**
 * The model of a settings entry that chooses one option for a property. Opened, it lists the
 * options (rows whose data is the option's value) with the chosen one marked; Select on a row
 * makes that option the property's value at once.
 */
public class ExtOptionItemModel extends OpenableItemModel
{
    /** The options. */
    protected final MenuItems theMenu;

    /** The display the option rows register with. */
    protected final ItemComponentInterface theComponent;

    public ExtOptionItemModel(String name, MenuItems options, String parentMenuName, String propertyName, String statusText,
        ItemComponentInterface component, Feature feature, boolean requireUnlock)
    {
        super(name, propertyName, parentMenuName, statusText, feature, requireUnlock);
        this.theMenu = options;
        this.theComponent = component;
    }

    /**
     * The entry shows the label of the chosen option.
     */
    public String getValue()
    {
        for (ListIterator i = theMenu.itemMenuList.listIterator(); i.hasNext();)
        {
            MenuItem item = (MenuItem) i.next();
            if (isSelectedItem(item))
            {
                return item.getLabel();
            }
        }
        return super.getValue();
    }

    /**
     * True when the row is the chosen option: its data equals the property's (pending) value.
     */
    protected boolean isSelectedItem(MenuItem item)
    {
        if (getItemProperty() == null)
        {
            return false;
        }
        Object value = getItemProperty().getProvisionalIF().getProvisionalValue();
        return value != null && item.data != null && value.toString().equals(item.data.toString());
    }

    /**
     * Opens the option list with the chosen option marked.
     */
    protected void activate()
    {
        createList();
        dynamicFeatureSet = getOptionFeatures();
        highlited = false;
        proxy.controlStatus(getStatus());
        proxy.controlDynamicFeatures(dynamicFeatureSet);
        openMe();
    }

    private void createList()
    {
        List list = new DoublyLinkedList();
        for (ListIterator i = theMenu.itemMenuList.listIterator(); i.hasNext();)
        {
            MenuItem item = (MenuItem) i.next();
            item.setApplicationProxy(getApplicationProxy());
            item.register(theComponent);
            item.setState(isSelectedItem(item) ? RadioButtonFeature.SELECTED_STATE : RadioButtonFeature.UNSELECTED_STATE);
            list.add(item);
        }
        setList(list);
    }

    /**
     * Back and Select.
     */
    protected Feature[] getOptionFeatures()
    {
        Feature[] features = new Feature[2];
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        features[1] = Features.createApplicationFeature(Features.SELECT, 1015);
        return features;
    }

    /**
     * A row of the list (highlighted also before the view reports the list open) keeps the
     * option keys.
     */
    protected void highlite(String name)
    {
        if (opened || getListItem(name) != null)
        {
            highlited = true;
            highlitedName = name;
            proxy.controlDynamicFeatures(dynamicFeatureSet);
        }
        else
        {
            super.highlite(name);
        }
    }

    /**
     * Select on a row of the open list (the navigation key) chooses it.
     */
    protected void activate(int reason)
    {
        if (opened)
        {
            featureInvoked(getOptionFeatures()[1], reason);
        }
        else
        {
            super.activate(reason);
        }
    }

    /**
     * While open: Select chooses the highlighted option, Back and Cancel close the list.
     */
    protected void featureInvoked(Feature feature, int reason)
    {
        if (opened && feature.getData().equals(Features.SELECT))
        {
            Object row = getListItem(highlitedName);
            if (row instanceof MenuItem && ((MenuItem) row).getFeature().getEnabled())
            {
                choose((MenuItem) row);
            }
        }
        else
        {
            super.featureInvoked(feature, reason);
        }
    }

    /**
     * Makes the option the property's value and marks it.
     */
    protected void choose(MenuItem item)
    {
        if (getItemProperty() != null && getItemProperty().getProvisionalIF().setProvisionalValue(item.data))
        {
            getItemProperty().getProvisionalIF().commitProvisionalValue();
            createList();
            setData(getValue());
            getApplicationProxy().startNotification(PhraseTags.getPhraseText(380), 3000, 0);
        }
    }

    protected void deactivated()
    {
        super.deactivated();
        setData(getValue());
    }
}
