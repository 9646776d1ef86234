package cip.setg;

import cip.app.Feature;

/**
 * The entry of the background choice: it shows the background set in its property; the images of
 * the directory are chosen by pushing one (personalization).
 */
public class DesktopListModel extends ItemModel
{
    private final String directoryName;
    private final DesktopItemView view;

    public DesktopListModel(String name, String propertyName, String directoryName, DesktopItemView view, String statusText,
        Feature feature)
    {
        super(name, propertyName, statusText, feature);
        this.directoryName = directoryName;
        this.view = view;
    }
}
