/*
 * Shows one accessory's details as a text screen with a single back soft key. The constructor
 * keeps the device's detail rows in infoList. initialize builds the title from the first row and
 * installs the back feature, while getValue and getText render every row as a label and value
 * line. getFeatures and initialize share one lazily built feature array, and either a back press
 * or a matching close call removes the component.
 */
package cip.accessories;

import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.go4.Features;
import cip.go4.TextAreaIF;
import cip.l10n.PhraseTags;

import java.util.Iterator;
import java.util.List;

public class AccDetailsModel extends ComponentModel implements AccessoryIf, TextAreaIF {

    private Feature[] myFeatureSet = null;
    private List infoList;
    private AccDevDataIF device;

    public AccDetailsModel(final String name, final Feature feature, final AccDevDataIF dev) {
        super(name, feature);
        // Taken once here. The title and getValue read this list, so later device
        // changes are not shown.
        infoList = dev.getDetailsData();
        device = dev;
        // Passes this object itself as the full data, which getText and getInfo below then supply.
        setFullData(this);
    }

    protected Feature[] getFeatures() {
        // Built once and shared with initialize, whichever runs first, so both hand out the same
        // array.
        if (myFeatureSet == null) {
            myFeatureSet = new Feature[1];

            // Build a back Feature.
            myFeatureSet[0] = Features.createApplicationFeature(Features.BACK).setSKType(1);
        }

        return myFeatureSet;
    }

    protected void featureInvoked(final Feature feature, final int index) {
        if (feature.getData().equals(Features.BACK)) {
            removeMe();
        }
    }

    protected void dispose() {
    }

    protected void pauseMe() {
    }

    protected void resumeMe() {
    }

    protected void initialize() {
        String tmpName = "";
        Iterator it = getInfo().iterator();

        // An empty list leaves tmpName empty, so the title is just a space and the phrase. With
        // AccDevData.getDetailsData the first row is the name row.
        if (it.hasNext()) {
            final AccDevData.Info in = (AccDevData.Info) it.next();
            tmpName = in.getValue();
        }
        setTitle(tmpName + " " + PhraseTags.getPhraseText(861));

        // Create back feature and assign via setDynamicFeatures
        if (myFeatureSet == null) {
            myFeatureSet = new Feature[1];
            myFeatureSet[0] = Features.createApplicationFeature(Features.BACK).setSKType(1);
        }
        setDynamicFeatures(myFeatureSet);

    }

    public String getValue() {
        final StringBuffer sb = new StringBuffer();
        Iterator it = getInfo().iterator();
        // Only four labels are padded so that their values line up. Any other label is joined
        // straight to its value, so a label "Mount:" and value "usb1" give "Mount:usb1\n". A null
        // value prints as "null".
        while (it.hasNext()) {
            final AccDevData.Info in = (AccDevData.Info) it.next();
            
            if(in.getName().equals("Name:"))
            {
                sb.append(in.getName() + "             " + in.getValue() + "\n");    
            }
            else if(in.getName().equals("Device Type:"))
            {
                sb.append(in.getName() + "  " + in.getValue() + "\n"); 
            }
            else if(in.getName().equals("Device Class:"))
            {
                sb.append(in.getName() + "  " + in.getValue() + "\n"); 
            }
            else if(in.getName().equals("Configured:"))
            {
            	sb.append(in.getName() + "     " + in.getValue() + "\n");
            }
            else
            {
                sb.append(in.getName() + in.getValue() + "\n");
            }
        }
        
        return sb.toString();
    }

    public String getText() {
        return getValue();
    }

    public List getInfo() {
        return infoList;
    }

    public void close(final AccDevDataIF dev) {
        // Reads a fresh detail list from dev rather than infoList. It removes this component at
        // the first row whose label is phrase 1021 plus a colon and whose value equals this
        // component's name. With no such row, the component stays open.
        Iterator it = dev.getDetailsData().iterator();

        while (it.hasNext()) {
            final AccDevData.Info in = (AccDevData.Info) it.next();

            if (new StringBuffer().append(PhraseTags.getPhraseText(1021)).append(":").toString().equals(in.getName())
                    && getName().equals(in.getValue())) {
                removeMe();
                return;
            }
        }
    }

    protected boolean validate() {
        return true;
    }

    protected void activated(int mode) {
        super.activated(mode);
    }

    protected void deactivated() {
        super.deactivated();
    }
}
