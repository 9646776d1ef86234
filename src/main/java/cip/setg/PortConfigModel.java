/*
 * Option-list model for a network port's speed and duplex setting. isSelectedItem marks the option
 * matching the pending edit, or the stored value when no edit is pending. processPropertyChanged
 * cancels the open screen when the matching vendor remote-config value is nonzero, and
 * setMinFeatures offers Back, plus Edit when the mediator allows editing.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.props.IntegerProperty;
import cip.props.Property;

class PortConfigModel extends ExtOptionItemModel {

    /**
     * Parent menu name, kept as passed to the constructor.
     */
    protected String menuName;


    PortConfigModel(
        String menuItem,
        MenuItems theList,
        String menu,
        String name,
        String label,
        ItemComponentInterface theDisplayComponent,
        Feature theFeature) {
        super(
            menuItem, theList, menu, name, label, theDisplayComponent,
            theFeature, true);
        this.menuName = menu;
    }


    protected void processPropertyChanged() {
        super.processPropertyChanged();
        String propName = getItemProperty().getName();
        // Each port property is checked against its own remote-config property; for example, a
        // change to swportconfig with swremoteconfig 1 on an opened screen matches. The opened
        // flag keeps a closed screen from being cancelled.
        if (((propName.equals(
            "device.settings.network.swportconfig") && ((IntegerProperty) Property
                .getProperty(
                    "device.settings.config.vendorconfig.swremoteconfig"))
                    .getValue() != 0)
            || (propName.equals(
                    "device.settings.network.pcportconfig") && ((IntegerProperty) Property
                        .getProperty(
                            "device.settings.config.vendorconfig.pcremoteconfig"))
                        .getValue() != 0))
            && opened) {
            // Cancels through the normal feature path with help id 1047, as if the user had
            // pressed Cancel.
            featureInvoked(
                Features.createApplicationFeature(Features.CANCEL,
                    1047),
                0);
        }
    }


    protected boolean validate() {
        return false;
    }


    protected Feature[] getEditFeatures() {
        return null;
    }


    public void childRemoved(int id, Object data, Object controller1) {
        // Re-activates this screen when a child it opened is removed.
        activate();
    }


    protected void setMinFeatures() {
        // Slot 1 stays null unless the property is editable, so only Back is shown for a read-only
        // setting.
        Feature[] featureArray = { null, null };
        String propName = getItemProperty().getName();
        boolean editable = SettingsMediatorFactory.getMediator()
            .isEditable(propName);
        featureArray[0] = Features.createApplicationFeature(
            Features.BACK,
            1016).setSKType(1);
        if (editable) {
            featureArray[1] = Features.createApplicationFeature(Features.EDIT,
                1067);
        }
        setDynamicFeatures(featureArray);
    }


    protected boolean isSelectedItem(MenuItem item) {
        boolean result = false;
        PortConfigProperty portConfigProperty = null;
        // A pending provisional Integer is wrapped in a new PortConfigProperty so the same tests
        // apply before the edit is saved.
        if (this.getItemProperty().getProvisionalIF()
            .hasProvisionalValue()) {
            portConfigProperty = new PortConfigProperty(
                (Integer) this.getItemProperty()
                .getProvisionalIF().getProvisionalValue());
        } else {
            portConfigProperty = (PortConfigProperty) getItemProperty();
        }

        // item.data must be an Integer option code. Code 0 matches auto mode, and every other
        // listed code matches only outside auto mode: 1 ten half, 3 ten full, 2 hundred half, 4
        // hundred full, 15 thousand full.
        switch ((Integer) item.data) {
        case 0:
            if (portConfigProperty.isInAutoMode()) {
                result = true;
            }
            break;
        case 1:

            // Half duplex means you can only send or receive at one time
            if (!portConfigProperty.isInAutoMode() && portConfigProperty
                    .isTenHalf()) {
                result = true;
            }
            break;
        case 3:

            // Full duplex means you can send receive at the same time
            if (!portConfigProperty.isInAutoMode() && portConfigProperty
                    .isTenFull()) {
                result = true;
            }
            break;
        case 2:

            // 100MBaseX is the Fast Ethernet specification
            if (!portConfigProperty.isInAutoMode() && portConfigProperty
                    .isHundredHalf()) {
                result = true;
            }
            break;
        case 4:
            if (!portConfigProperty.isInAutoMode() && portConfigProperty
                    .isHundredFull()) {
                result = true;
            }
            break;
        case 15:
            if (!portConfigProperty.isInAutoMode() && portConfigProperty
                    .isThousandFull()) {
                result = true;
            }
            break;
        // Any other code is never marked as selected.
        default:
            result = false;
        }
        return result;
    }


    public boolean useKate() {
        return true;
    }
}
