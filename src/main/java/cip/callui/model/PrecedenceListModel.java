/*
 * Shows a list of call precedence levels and, when the user picks one, sends the matching
 * precedence command to the call stored on the highlighted item. The constructor sets the title
 * and the highlight flag, initialize activates the menu, getFeatures supplies the two soft keys
 * and featureInvoked handles them. A CALL_VIEW_CLOSING action leaves the menu by the same
 * deactivate-then-remove sequence.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallFeature;
import cip.callagent.CallPrecedence;
import cip.callui.CallComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;

/**
 * Menu that lists call precedence levels. Select sends the highlighted level to the call; both
 * Cancel and Select deactivate the menu and then remove it.
 */
public class PrecedenceListModel extends MenuModel
{

    /**
     * Package-private, so only code in this package builds the menu; the item component is kept in
     * theComponent as well as passed to the superclass, and the highlight flag is switched on
     * before the title is set from phrase 1243.
     */
    PrecedenceListModel (MenuItems menuitems, String callid , String model_name, ItemComponentInterface ici, Feature feature )
    {
        super(callid, menuitems, model_name, ici, feature );
        theComponent = ici;
	    highlited = true;
        setTitle( PhraseTags.getPhraseText(1243) );

    }


    protected void initialize()
    {
        super.activate();
    }

    protected final void myPerformAction(int what, Object obj1, Object obj2)
    {
        switch (what )
        {
        // Action CALL_VIEW_CLOSING closes the menu the same way Cancel does, deactivating it first and then
        // removing it.
        case CallUiHmvcEvents.CALL_VIEW_CLOSING:
            super.deactivated();
	        removeMe();
        }
    }

    protected Feature[] getFeatures()
    {
        // Cancel comes first and Select second, and both are enabled from the start, so neither
        // key depends on which item is highlighted.
        Feature aFeature[] = new Feature[2];

        aFeature[0] = Features.createApplicationFeature(Features.CANCEL, 1016);
        aFeature[0].setEnabled(true);

        aFeature[1] = Features.createApplicationFeature( Features.SELECT, 1016 );
        aFeature[1].setEnabled(true);

        return aFeature;
    }

    protected void featureInvoked(Feature feature, int code)
    {
        if (feature.getData().equals(Features.CANCEL))
        {
            super.deactivated();
	        removeMe();
        }
        else if (feature.getData().equals(Features.SELECT))
        {
            // The precedence is chosen by the highlighted item's position, not its text, so the
            // item order in the MenuItems passed in must match the cases below; for example the
            // third item (index 2) yields FLASH, and any index past 4 leaves ROUTINE.
            MenuItem menuitem = (MenuItem)getListItem( highlitedName );
            int item_num = getListItemNumber( menuitem.getName() );
            CallComponentFeature ccf = (CallComponentFeature)menuitem.data;

            CallPrecedence callprecedence = CallPrecedence.ROUTINE;

            switch (item_num)
            {
            default:
                    break;
            case 0:
                    callprecedence = CallPrecedence.PRIORITY;
                    break;
            case 1:
                    callprecedence = CallPrecedence.OVERRIDE;
                    break;
            case 2:
                    callprecedence = CallPrecedence.FLASH;
                    break;
            case 3:
                    callprecedence = CallPrecedence.FLASH_OVERRIDE;
                    break;
            case 4:
                    callprecedence = CallPrecedence.EXEC_OVERRIDE;
                    break;
            }

            CallFeature callfeature = (CallFeature)ccf.getData();
            // The precedence commands run from PRECEDENCE_PRIORITY_FEAT (level 1) upwards, one a level.
            ccf.getCallCommandProxy().featureInvoked(new CallControlFeature(callprecedence.toString(),
                    CallControlFeature.PRECEDENCE_PRIORITY_FEAT.getCommand() + callprecedence.getLevel() - 1), 0);
            super.deactivated();
	        removeMe();
        }
    }

}
