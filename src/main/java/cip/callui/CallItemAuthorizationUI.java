package cip.callui;

import cip.callagent.AuthorizationFeature;
import cip.callagent.CallNumberHandle;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.go4.InputItem;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.setg.DrawInfo;

/**
 * Builds the authorization form that the call agent asks for with presentAuthorizationRequest:
 * a user row and a masked secret row, handled by CallItemAuthorizationModel, which sends both
 * back with authorizationResponse.
 */
public final class CallItemAuthorizationUI
{
    /** The component name; the line screens find the form by it. */
    private static final String NAME = "CallItemAuthorization";

    /** The longest credential the rows take. */
    private static final int MAX_LENGTH = 32;

    /**
     * Returns the component name.
     */
    public static String getName()
    {
        return NAME;
    }

    /**
     * Builds the form.
     *
     * @param authFeature the request of the call agent (its label is the title)
     * @param statusLine  the status line shown with the form
     * @param proxy       the application proxy
     * @param feature     the component feature
     * @param callHandle  the call that asks
     * @param callFeature the call's component feature, whose command proxy gets the answer
     * @return the component, to be added and opened by the caller
     */
    public Component createItem(AuthorizationFeature authFeature, String statusLine,
            TaskComponent.ApplicationProxy proxy, ComponentFeature feature, CallNumberHandle callHandle,
            CallComponentFeature callFeature)
    {
        MenuItems items = new MenuItems(NAME);
        // Row 0 is the user and row 1 the secret; the model reads them back by these positions.
        items.itemMenuList.add(new MenuItem(PhraseTags.getPhraseText(503),
                new InputItem.MyData(PhraseTags.getPhraseText(503), "", KateProperty.KATE_ALPHA, "", false, MAX_LENGTH),
                InputItem.class, "", DrawInfo.drawInfo));
        items.itemMenuList.add(new MenuItem(PhraseTags.getPhraseText(504),
                new InputItem.MyData(PhraseTags.getPhraseText(504), "", KateProperty.KATE_ALPHA, "", true, MAX_LENGTH),
                InputItem.class, "", DrawInfo.drawInfo));
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(DrawInfo.drawInfo, feature)));
        CallItemAuthorizationModel model = new CallItemAuthorizationModel(items, NAME, statusLine, view, feature);
        model.setCallHandle(callHandle);
        model.setCallFeature(callFeature);
        model.setAuthFeature(authFeature);
        return new Component(model, view, new ComponentController(NAME), proxy);
    }
}
