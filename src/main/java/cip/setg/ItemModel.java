package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.go4.ExtEditDisplayModeInformation;
import cip.go4.Features;
import cip.go4.FullDisplayModelInformation;
import cip.l10n.KateProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;
import cip.util.StringEnum;

import java.util.Enumeration;

/**
 * The model of one entry of a settings list that shows the value of a property. The entry shows
 * the property's value (its pending, provisional value while one is set) and follows the
 * property's changes. A plain item is not opened: its soft keys (Back by default) go to the menu
 * it is in. OpenableItemModel adds opening and editing.
 */
public class ItemModel extends ComponentModel implements ExtEditDisplayModeInformation, FullDisplayModelInformation
{
    /** The property shown, or null when the entry has none. */
    protected Property theItemProperty;

    /** Name of the property shown ("" for none). */
    protected final String itemDescriptor;

    /** Name of the menu (settings category) the entry belongs to. */
    protected final String parentMenuName;

    /** Status line shown while the entry is highlighted. */
    protected final String statusText;

    /** True when the entry may only be changed while the settings are unlocked. */
    protected final boolean requireUnlock;

    /** The value being edited. */
    protected String editValue = "";

    /** The number of calls (device.callagent.callcount), or null. */
    protected IntegerProperty callCountProperty;

    /**
     * Listener this model gives the properties it follows; each change arrives on the
     * application's queue and refreshes the entry. Set when the model initializes.
     */
    protected IPropertyListener thePropertyListener;

    public ItemModel(String name, String propertyName, String statusText, Feature feature)
    {
        this(name, propertyName, null, statusText, feature, false);
    }

    public ItemModel(String name, String propertyName, String parentMenuName, String statusText, Feature feature)
    {
        this(name, propertyName, parentMenuName, statusText, feature, false);
    }

    public ItemModel(String name, String propertyName, String parentMenuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, feature);
        this.itemDescriptor = propertyName == null ? "" : propertyName;
        this.parentMenuName = parentMenuName;
        this.statusText = statusText == null ? "" : statusText;
        this.requireUnlock = requireUnlock;
        if (itemDescriptor.length() > 0 && SystemManager.getPropertyManager().propertyExists(itemDescriptor))
        {
            theItemProperty = SystemManager.getPropertyManager().getProperty(itemDescriptor);
        }
        if (SystemManager.getPropertyManager().propertyExists("device.callagent.callcount"))
        {
            callCountProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
        }
    }

    /**
     * The property shown, or null.
     */
    protected Property getItemProperty()
    {
        return theItemProperty;
    }

    /**
     * True while the property holds a pending value.
     */
    protected boolean hasProvisionValue()
    {
        return theItemProperty != null && theItemProperty.getProvisionalIF().hasProvisionalValue();
    }

    /**
     * The value shown: the pending value, else the property's value, else the entry's text data.
     */
    public String getValue()
    {
        if (theItemProperty == null)
        {
            Object data = getFeature().getData();
            return data instanceof String ? (String) data : "";
        }
        if (theItemProperty.getProvisionalIF().hasProvisionalValue())
        {
            Object pending = theItemProperty.getProvisionalIF().getProvisionalValue();
            return pending == null ? "" : pending.toString();
        }
        return theItemProperty.toString();
    }

    public String getEditedValue()
    {
        return editValue;
    }

    public boolean useKate()
    {
        return false;
    }

    public StringEnum getInputMode()
    {
        return KateProperty.KATE_NUMERIC;
    }

    public String contentLabel()
    {
        return "";
    }

    public int getMaxEditValuelength()
    {
        return 255;
    }

    public String showValue()
    {
        return getValue();
    }

    /**
     * Subscribes the property listener, sets the soft keys, the status and the value shown.
     */
    protected void initialize()
    {
        thePropertyListener = (IPropertyListener) getApplicationProxy().subscribe(IPropertyListener.FAMILY,
            new IPropertyListener.Dispatcher(new IPropertyListener()
            {
                public void propertyChanged(Property property)
                {
                    processPropertyChanged();
                }

                public void propertyAdded(Property property)
                {
                }

                public void propertyRemoved(Property property)
                {
                }
            }));
        if (theItemProperty != null)
        {
            theItemProperty.addListener(thePropertyListener);
        }
        setMinFeatures();
        setStatus(createMyStatus());
        setData(getValue());
        setFullData(this);
    }

    /**
     * Removes the property listener.
     */
    protected void dispose()
    {
        if (thePropertyListener != null)
        {
            if (theItemProperty != null)
            {
                theItemProperty.removeListener(thePropertyListener);
            }
            getApplicationProxy().unsubscribe((InterfaceProxy) thePropertyListener);
        }
    }

    /**
     * The property changed: the value shown is refreshed, and the soft keys while highlighted.
     */
    protected void processPropertyChanged()
    {
        setData(getValue());
        setFullData(this);
        if (highlited && !opened)
        {
            setMinFeatures();
        }
    }

    /**
     * The status line of the entry.
     */
    protected cip.app.Status createMyStatus()
    {
        return createStatus(statusText);
    }

    /**
     * The soft keys while the entry is highlighted in its list: Back.
     */
    protected void setMinFeatures()
    {
        Feature[] features = new Feature[1];
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        setDynamicFeatures(features);
    }

    /**
     * The number of dialogs (children) this entry has open.
     */
    protected int getExtraChildCount()
    {
        int count = 0;
        for (Enumeration children = getChildren(); children != null && children.hasMoreElements(); children.nextElement())
        {
            count++;
        }
        return count;
    }

    protected void highlite(String name)
    {
        if (!opened)
        {
            setMinFeatures();
        }
        super.highlite(name);
    }

    /**
     * A plain entry hands every soft key to the menu it is in.
     */
    protected void featureInvoked(Feature feature, int reason)
    {
        deferFeature(feature, reason);
    }

    /**
     * A plain entry does not open.
     */
    protected void activate(int reason)
    {
    }

    protected void pauseMe()
    {
    }

    protected void resumeMe()
    {
    }
}
