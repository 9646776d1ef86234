package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;

/**
 * A settings menu whose entries edit properties. Edits stay pending until Apply, which commits
 * every entry (SettingsHmvcEvents.COMMIT), or Revert, which drops them (REVERT); Back drops pending
 * edits too. The settings mediator is told of both. Subclasses hook into initialize and dispose
 * through onInitialize and onDispose.
 */
public class EditMenuModel extends MenuModel
{
    /** Whether the menu shows the lock icon of locked settings. */
    protected boolean showLockIcon = true;

    public EditMenuModel(String name, MenuItems menu, String statusText, ItemComponentInterface view, Feature feature)
    {
        super(name, menu, statusText, view, feature, 1016, 1016);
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
     * The number of dialogs this menu has open over its entries.
     */
    protected int getExtraChildCount()
    {
        return 0;
    }

    /**
     * The soft keys while the menu is highlighted in its parent list.
     */
    protected void setMinFeatures()
    {
        setDynamicFeatures(getFeatures());
    }

    /**
     * Back.
     */
    protected Feature[] getFeatures()
    {
        Feature[] features = new Feature[1];
        features[0] = Features.createApplicationFeature(Features.BACK, exitHelpId).setSKType(1);
        return features;
    }

    /**
     * Commits the pending edits of every entry, tells the mediator, and shows that the settings
     * were saved.
     */
    protected void onApply()
    {
        String error = SettingsMediatorFactory.getMediator().canCommit(theMenu.getName(), false);
        if (!error.equals(""))
        {
            getApplicationProxy().startNotification(error, 3000, 0);
            return;
        }
        Object[] items = getElements().get().toArray();
        for (int i = 0; i < items.length; i++)
        {
            notifyChildModel(SettingsHmvcEvents.COMMIT, getName(), this, ((MenuItem) items[i]).getName());
        }
        SettingsMediatorFactory.getMediator().modified(false);
        for (int i = 0; i < items.length; i++)
        {
            notifyChildModel(SettingsHmvcEvents.UPDATE_SK, getName(), this, ((MenuItem) items[i]).getName());
        }
        SettingsMediatorFactory.getMediator().settingsSaved(theMenu.getName());
        getApplicationProxy().startNotification(PhraseTags.getPhraseText(364), 3000, 0);
    }

    /**
     * Drops the pending edits of every entry and tells the mediator.
     */
    protected void onRevert()
    {
        if (SettingsMediatorFactory.getMediator().isModified())
        {
            SettingsMediatorFactory.getMediator().settingsReverted(theMenu.getName());
        }
        SettingsMediatorFactory.getMediator().modified(false);
        Object[] items = getElements().get().toArray();
        for (int i = 0; i < items.length; i++)
        {
            notifyChildModel(SettingsHmvcEvents.REVERT, getName(), this, ((MenuItem) items[i]).getName());
        }
    }

    /**
     * Apply and Revert act on the pending edits; Back first drops them. Other keys are the menu's.
     */
    protected void featureInvoked(Feature feature, int reason)
    {
        Object key = feature.getData();
        if (key.equals(Features.APPLY))
        {
            onApply();
        }
        else if (key.equals(Features.REVERT))
        {
            onRevert();
            getApplicationProxy().startNotification(PhraseTags.getPhraseText(394), 3000, 0);
        }
        else
        {
            if ((key.equals(Features.BACK) || key.equals(Features.EXIT)) && SettingsMediatorFactory.getMediator().isModified())
            {
                onRevert();
            }
            super.featureInvoked(feature, reason);
        }
    }
}
