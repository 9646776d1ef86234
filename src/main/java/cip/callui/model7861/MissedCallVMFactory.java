package cip.callui.model7861;

import cip.callui.market.LineItemDisplay;
import cip.callui.market.LineItemDisplay7861;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.debug.utility.WiDebug;
import cip.go4.EditItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;

/**
 * Factory class "MissedCallVM"
 * 
 *
 */

public final class MissedCallVMFactory extends MenuItemFactory {
	
	/**
	 * Shared by getName and getNamePrefix, so the page name and the item name prefix are always
	 * the same string.
	 */
	private static final String NAME = "MissedCallVM";
	
	//Method to return the Name of Missed Call VM page
	public static String getName() {
		return NAME;
	}
	
	protected String getNamePrefix() {
		return NAME;
		
		
	}

/**
 * Holds the data of one line
 * 
 */


	public static final class MyData {

	/**
	 * Line number
	 */		
	public int line_no;//line number
	/**
	 * Only one of itemDisplay and itemDisplay7811 is set on an instance, depending on which
	 * constructor ran. The other stays null.
	 */
	LineItemDisplay7861 itemDisplay;
	LineItemDisplay itemDisplay7811;
	public String dn; //directory number
    public String name;// name on the line
    public String missed_caller_dn; //directory number of the missed caller
    public String missed_caller_id;
    public int missed_call_cnt;// missed call count
    public boolean has_voicemail;// line has voicemail
    public int vm_cnt; // number of voicemails
    public int mwiPolicy; //waiting lamp policy
    
/**
 * 
 * @param l: line number
 * @param item : Object of Line Item Display
 */

	public MyData(int l, LineItemDisplay7861 item) {

		
		// Counts and the lamp policy are copied here, so they do not follow later changes to item.
		// Only the stored item reference sees newer values.
		line_no = l;
		dn = item.getDn();
		name = item.getDisplayText();
		missed_call_cnt = item.getMissedCallCount();
		vm_cnt = item.getVoiceMailCount();
		has_voicemail = item.hasVoiceMail();	
		itemDisplay = item;
		mwiPolicy=item.getMwiPolicy();
}
	/**
	 * Same field mapping as the other constructor, but it keeps the item in itemDisplay7811 and
	 * leaves itemDisplay null.
	 */
	public MyData(int l, LineItemDisplay item) {

		
		line_no = l;
		dn = item.getDn();
		name = item.getDisplayText();
		missed_call_cnt = item.getMissedCallCount();
		vm_cnt = item.getVoiceMailCount();
		has_voicemail = item.hasVoiceMail();	
		itemDisplay7811 = item;
		mwiPolicy=item.getMwiPolicy();
	}
}

    /**
     * Return the ItemDisplay object
     */
    public ListItemDisplay createItemDisplay(DrawFactoryIF dfi,
                                             ComponentFeature feature) {
        return new EditItemDisplay(itemName, dfi, feature);			// return the generic EditItemDisplay object
    }

    /**
     * Create an instance of the tasks's Component Parts and returns the Task Component object
     */
    public Component createItem( Object drawInfo,
                            String name,
                    TaskComponent.ApplicationProxy proxy,
                           ComponentFeature feature) {
    	WiDebug.log(this, "itemName = "+itemName);
        // The display always uses the shared MissedCallVMDrawInfo.drawInfo. The drawInfo and name
        // arguments are not used here.
        MissedCallVMDisplay dpy = new MissedCallVMDisplay(MissedCallVMDrawInfo.drawInfo, feature);// create a object of MissedCallVMDisplay class
        MenuView view = new MenuView( new GuiControl(dpy));
        // The model reads its line data from feature.getData(), so the feature must carry a MyData
        // array.
        MissedCallVMModel model = new MissedCallVMModel(itemName, feature);	// create MissedCallVMModel object
        Component c = new Component(model,view,new ComponentController(itemName), proxy);	// Generic Component object
        return c;
    }
    
}
