package cip.setg;

import cip.app.Feature;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.l10n.PhraseTags;

/**
 * The model of a settings entry that opens: Edit (or Select) opens its full display, where the
 * value is edited; the edit is checked by validate() and kept as the property's pending value;
 * Cancel or Back closes it without change. Subclasses choose the soft keys while editing
 * (getEditFeatures) and how the value is checked.
 */
public class OpenableItemModel extends ItemModel
{
    public OpenableItemModel(String name, String propertyName, String parentMenuName, String statusText, Feature feature)
    {
        super(name, propertyName, parentMenuName, statusText, feature, false);
    }

    public OpenableItemModel(String name, String propertyName, String parentMenuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, parentMenuName, statusText, feature, requireUnlock);
    }

    protected void initialize()
    {
        super.initialize();
        onInitialize();
    }

    protected void dispose()
    {
        onDispose();
        super.dispose();
    }

    /** Called once the model is initialized. */
    protected void onInitialize()
    {
    }

    /** Called before the model is disposed. */
    protected void onDispose()
    {
    }

    /**
     * True when the property may be changed now: the settings mediator allows it and, for an
     * entry that needs it, the settings are unlocked.
     */
    protected boolean isEditable()
    {
        if (theItemProperty == null || !SettingsMediatorFactory.getMediator().isEditable(theItemProperty.getName()))
        {
            return false;
        }
        if (requireUnlock && propertyManager().propertyExists("device.settings.lock"))
        {
            return !((cip.props.BooleanProperty) propertyManager().getProperty("device.settings.lock")).getValue();
        }
        return true;
    }

    private static cip.props.PropertyManagerServices propertyManager()
    {
        return cip.sys.SystemManager.getPropertyManager();
    }

    /**
     * The soft keys while highlighted: Back, and Edit when the property may be changed.
     */
    protected void setMinFeatures()
    {
        Feature[] features = new Feature[2];
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        if (isEditable())
        {
            features[1] = Features.createApplicationFeature(Features.EDIT, 1067);
        }
        setDynamicFeatures(features);
    }

    /**
     * The soft keys while editing: Cancel, OK (validate) and, while there is text, Delete.
     */
    protected Feature[] getEditFeatures()
    {
        Feature[] features = new Feature[3];
        features[0] = Features.createApplicationFeature(Features.CANCEL, 1047);
        features[1] = Features.createApplicationFeature(Features.VALIDATE, 1046);
        if (editValue.length() > 0)
        {
            features[2] = Features.createApplicationFeature(Features.NEW_DELETE, 1263).setSKType(2);
        }
        return features;
    }

    /**
     * Checks the edited value and, when it is good, keeps it as the property's pending value.
     */
    protected boolean validate()
    {
        return theItemProperty != null && theItemProperty.getProvisionalIF().setProvisionalValue(editValue);
    }

    /**
     * Select on the entry (the navigation key or its row number) opens it, as opensOnSelect allows.
     */
    protected void activate(int reason)
    {
        if (!opened && opensOnSelect())
        {
            activate();
        }
    }

    /**
     * Whether Select opens the entry: an entry that needs the settings unlocked opens only as Edit
     * would.
     */
    protected boolean opensOnSelect()
    {
        return !requireUnlock || isEditable();
    }

    /**
     * Opens the entry for editing, starting from the value shown.
     */
    protected void activate()
    {
        editValue = getValue();
        setFullData(this);
        dynamicFeatureSet = getEditFeatures();
        super.activate();
    }

    /**
     * Closed: the soft keys of the list entry come back.
     */
    protected void deactivated()
    {
        super.deactivated();
        editValue = "";
        setMinFeatures();
    }

    /**
     * Edit or Select opens the entry; while open, Cancel and Back close it unchanged, OK keeps a
     * good value and closes, Delete removes the last character. Other keys go to the menu.
     */
    protected void featureInvoked(Feature feature, int reason)
    {
        Object key = feature.getData();
        if (!opened)
        {
            if ((key.equals(Features.EDIT) || key.equals(Features.SELECT)) && isEditable())
            {
                activate();
            }
            else
            {
                deferFeature(feature, reason);
            }
            return;
        }
        if (key.equals(Features.CANCEL) || key.equals(Features.BACK) || key.equals(Features.EXIT))
        {
            closeMe();
        }
        else if (key.equals(Features.VALIDATE) || key.equals(Features.OK))
        {
            if (validate())
            {
                SettingsMediatorFactory.getMediator().modified(true);
                setData(getValue());
                setFullData(this);
                getApplicationProxy().startNotification(PhraseTags.getPhraseText(380), 3000, 0);
                closeMe();
            }
            else if (theItemProperty != null)
            {
                getApplicationProxy().startNotification(theItemProperty.getValidateError(), 3000, 0);
            }
        }
        else if (key.equals(Features.NEW_DELETE) || key.equals(Features.BKSP) || key.equals(Features.DEL_CHAR))
        {
            backspace();
        }
        else
        {
            deferFeature(feature, reason);
        }
    }

    /**
     * The editor changed its text.
     */
    protected void updateData(Object data, int cause)
    {
        if (data instanceof InputDisplayIF)
        {
            editValue = ((InputDisplayIF) data).getValue();
            dynamicFeatureSet = getEditFeatures();
            if (opened)
            {
                proxy.controlDynamicFeatures(dynamicFeatureSet);
            }
        }
    }
}
