package cip.go4;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.Item;
import cip.comp.TaskContainerModel;

/**
 * Model providing an overview of the application.
 * The overview consists of 3 parts:
 * 1) The taskmenu (the one given in the ctor).
 * 2) ViewComponent which does the layout.
 * 3) Menus for Featureset. These are cleaned away when deactivating this model.
 */
public class OverviewModel extends TaskContainerModel {
    protected Item topItem;
    public Component topComponent;

    private boolean activated = false;
    /** Controls whether activate() opens this model and the topComponent. Otherwise
     * the topComponent is only added as a child.
     */
    private boolean activateInForeground = true;
    public void activateInForeground(boolean b) {
        activateInForeground = b;
    }
    boolean getActivateInForeground() {return activateInForeground;}

    public OverviewModel(Item topMenuItem) {
        super("Overview");
        setMenuItem(topMenuItem);
    }
    
    public OverviewModel(MenuItem mi, boolean activateInForeground) {
        this(mi);
        this.activateInForeground = activateInForeground;
    }

    /**
     * Disposes the previous item and its component hierarchy before storing the new item. While
     * activated, the old component is detached and activate() rebuilds it from the new item;
     * before the first activation the item is only stored.
     */
    public void setMenuItem(Item topMenuItem) {
        if (topComponent != null) topComponent.disposeHierarchy();
        if (topItem != null) topItem.dispose();
        topItem = topMenuItem;
        if (activated) {
            removeChild(topComponent);
            activate();
        }
    }

    //
    // Life cycle
    //
    protected void initialize() {}

    /** Free the resources of the Overview. These are the item and the component.
     */
    protected void dispose() {
        if (topItem != null) topItem.dispose();
        if (topComponent != null) topComponent.disposeHierarchy();
    }

    /**
     * The flag is cleared first so a later setMenuItem() does not reactivate. Nulling topComponent
     * keeps dispose() from disposing the hierarchy twice. The item is kept for the next
     * activate(); only its component is cleared.
     */
    public void deactivated() {
        activated = false;
        super.deactivated();
        if(topComponent != null) {
            topComponent.disposeHierarchy();
            removeChild(topComponent);
            topComponent = null;
        }
        if(topItem != null)topItem.clearComponent();
        removeAllChildren();
    }
    /**
     * Requires a non-null topItem. The name check keeps a repeated activation from adding the same
     * child twice. In background mode the component is only added as a child.
     */
    public void activate() {
        activated = true;
        topComponent = topItem.getItemComponent(getApplicationProxy());
        if (getChild(topComponent.getName()) == null)addChild(topComponent);

        if (activateInForeground) {
            openMe();
            openChild(topComponent.getName());
        }
    }
    public void pauseMe() {}
    public void resumeMe() {}

    //
    // Actions
    //
    protected void featureInvoked(Feature f, int id) {}

    /**
     * Closes the overview once its last child has been removed.
     */
    public void childRemoved(int reason, Object object, Object contributer) {
        if (!hasChildren()) closeMe();
    }
    public void childUpdate(int reason, Object object, Object contributer) {}

}
