package cip.setg;

import cip.app.Feature;

/**
 * The settings entry that shows whether the phone's certificate is installed.
 */
public class CertItemModel extends ItemModel
{
    private final ItemView view;

    public CertItemModel(String name, String propertyName, String menuName, String statusText, Feature feature, ItemView view)
    {
        super(name, propertyName, menuName, statusText, feature, false);
        this.view = view;
    }

    /**
     * The view the entry opens in.
     */
    ItemView getView()
    {
        return view;
    }
}
