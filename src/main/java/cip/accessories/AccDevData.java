/*
 * Gives accessory device records default behaviour: most getters return null, false, empty or
 * zero, and the actions do nothing, so subclasses override only what they support. The id, type,
 * state and update methods of AccDevDataIF are left to subclasses. getDetailsData turns the
 * overridable getters into an ordered list of Info rows, each a label and a value, which detail
 * screens read and render.
 */
package cip.accessories;

import cip.app.Feature;
import cip.l10n.PhraseTags;

import java.util.List;
import java.util.Vector;

public abstract class AccDevData implements AccDevDataIF {

    /**
     * Label and value pair for one detail row, with no setters; two rows are equal when both
     * strings match.
     */
    public static final class Info {
        private String _name;
        private String _value;

        public Info(final String name, final String value) {
            _name = name;
            _value = value;
        }
        public String getName() {
            return _name;
        }
        public String getValue() {
            return _value;
        }
        public boolean equals(final Object another) {
        	if (this == another) {
        		return true;
        	}
        	if ((another instanceof Info) == false) {
        		return false;
        	}
        	final Info theOther = (Info)another;
        	return (this._name.equals(theOther._name) && this._value.equals(theOther._value));
        }
    }

    /**
     * Starts at 1; setInstanceNum replaces it.
     */
    protected int instance = 1;
    private boolean checkMark = false;
    /**
     * Starts true, and no method in this class changes it.
     */
    private boolean isActive = true;

    /*
     * Virtually abstract methods, implemented here as stubs.
     */
    public String getName() {
        return null;
    }
    public String getDeviceClass() {
        return null;
    }
    public String getMac() {
        return null;
    }
    public String getManufacturerName() {
    return null;
}
    public String getMountPoint() {
    return null;
}
    public long getConnectedSLID() {
        return 0;
    }
    public Feature[] getFeatures() {
        return null;
    }
    public String getRightStatusText() {
        return "";
    }
    public void setInstanceNum(final int inst) {
        instance = inst;
    }
    public boolean isActive() {
        return isActive;
    }
    public int getInstanceNum() {
        return instance;
    }
    public void delete() {
    }
    public void connect() {
    }
    public void disconnect() {
    }
    public void remove() {
    }
    public boolean isCiscoCamera() {
        return false;
    }
    public boolean isBuiltInCamera() {
        return false;
    }
    public boolean isCiscoKEM() {
        return false;
    }
    public boolean isAddBTBtn() {
        return false;
    }
    public boolean isHeadset() {
        return false;
    }
    public boolean isOpStatusIdle() {
        return true;
    }

    public List getDetailsData() {
        // A new list on each call, so a caller may keep or change it without affecting later
        // calls.
        final List list = new Vector();
        list.clear();

        // The name row always comes first and is added even when getName returns null, as the stub
        // here does.
        String tmpStr = new StringBuffer().append(PhraseTags.getPhraseText(1021)).append(":").toString();
        String tmpData = getName();
        list.add(new Info(tmpStr, tmpData));

        // Manufacturer and mount point rows are skipped when their value is null or empty. The
        // device class row is skipped only when null, so an empty class still appears.
        tmpData = getManufacturerName();
        if (tmpData != null && !tmpData.equalsIgnoreCase("")) {
            tmpStr = new StringBuffer().append(PhraseTags.getPhraseText(1257)).append(":").toString();
            list.add(new Info(tmpStr, tmpData));
        }
        
        // This row and the last one are always added, with fixed phrase values. With every getter
        // left at its stub, the list has three rows: the name row with a null value, then these
        // two.
        tmpStr = new StringBuffer().append(PhraseTags.getPhraseText(1255)).append(":").toString();
        tmpData = PhraseTags.getPhraseText(1259);
        list.add(new Info(tmpStr, tmpData));
        
        tmpData = getDeviceClass();
        if (tmpData != null)
        {
            tmpStr = new StringBuffer().append(PhraseTags.getPhraseText(1256)).append(":").toString();
            list.add(new Info(tmpStr, tmpData)); 
        }
        
        tmpData = getMountPoint();
        if (tmpData != null && !tmpData.equalsIgnoreCase(""))
        {
            tmpStr = new StringBuffer().append(PhraseTags.getPhraseText(1258)).append(":").toString();
            list.add(new Info(tmpStr, tmpData));
        }
        
        tmpStr = new StringBuffer().append(PhraseTags.getPhraseText(1260)).append(":").toString();
        tmpData = PhraseTags.getPhraseText(583);
        list.add(new Info(tmpStr, tmpData)); 

        return list;
    }

    public boolean isDeviceRemoved() {
        return false;
    }
    
    public void setCheckMark(boolean on) {
        checkMark = on;
    }
    
    public boolean getCheckMark() {
        return checkMark;
    }
    
    public boolean isKEMHUB() {
        return false;
    }
    
    public String getProductName() {
		return "";
	}
}
