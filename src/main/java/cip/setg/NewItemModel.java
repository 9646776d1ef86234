package cip.setg;

import cip.app.Feature;
import cip.go4.Features;

/**
 * An item model offering only the Exit and Report soft keys.
 */
public class NewItemModel
    extends ItemModel
{
    /**
     * Create a NewItemModel.
     */
	NewItemModel(String name, String title, String units, String initialValue,Feature parentFeature, boolean captureLastKey)
	{
		super(name,title, units, initialValue, parentFeature, captureLastKey);
	}

    /**
     * Replaces the soft keys with exactly Exit (1016) and Report (0), each explicitly enabled.
     */
    protected void setMinFeatures() {

        Feature[] minFeatures = new Feature[] {Features.createApplicationFeature(Features.EXIT,1016),Features.createApplicationFeature(Features.REPORT,0)};
        minFeatures[0].setEnabled(true);
        minFeatures[1].setEnabled(true);
        setDynamicFeatures(minFeatures);

    }

        }
