/*
 * Builds the settings components for single network entries in an edit menu. createItem takes a
 * MyData descriptor, asks the settings mediator whether its property can be edited to decide
 * whether the control gets an EditFullDisplay, and picks an ItemModel subclass from the
 * descriptor's type string through createItemModel. It then joins that model, a netItemView and a
 * ComponentController named by the inherited itemName into one Component. Any other item object
 * gets a plain GuiControl and ItemModel. createItemDisplay supplies the ScrollItemDisplay used for
 * the entry's row in the list.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.EditFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.ScrollItemDisplay;
import cip.l10n.FormattedPhrase;

public final class netEditItem extends
		MenuItemFactory {

	/**
	 * Descriptor of one entry that createItem reads: the property to edit, the type string that
	 * selects the model, the menu name, the unlock flag and an optional unit phrase.
	 */
	static final class MyData  {

		final String propertyName;

		final String type;

		final String menuName;

		final boolean requireUnlock;

		final FormattedPhrase unit;

		MyData(String propertyName, String type, String menuName,
				boolean requireUnlock, FormattedPhrase unit) {
			this.propertyName = propertyName;
			this.type = type;
			this.menuName = menuName;
			this.requireUnlock = requireUnlock;
			this.unit = unit;
		}

		/**
		 * The shorter constructors fill in defaults: requireUnlock becomes true when not given and
		 * unit becomes null when not given.
		 */
		MyData(String propertyName, String type, String menuName,
				FormattedPhrase unit) {
			this(propertyName, type, menuName, true, unit);
		}

		MyData(String propertyName, String type, String menuName,
				boolean requireUnlock) {
			this(propertyName, type, menuName, requireUnlock, null);
		}

		MyData(String propertyName, String type, String menuName) {
			this(propertyName, type, menuName, true, null);
		}

	}

	/**
	 * Type strings that createItemModel compares against MyData.type with case-sensitive equals; a
	 * type matching none of them gets a plain ItemModel.
	 */
	static final String STRING_ITEM = "string"; //$NON-NLS-1$

	static final String INTEGER_ITEM = "integer"; //$NON-NLS-1$

	static final String BOOLEAN_ITEM = "boolean"; //$NON-NLS-1$

	static final String NEW_BOOLEAN_ITEM = "newboolean"; //$NON-NLS-1$

	static final String IP_ADDRESS_ITEM = "ipaddress"; //$NON-NLS-1$
	
	static final String IPV6_ADDRESS_ITEM = "ipv6address"; //$NON-NLS-1$
	
	/**
	 * The TFTP types build the same models as the plain address types: tftpaddress gives an
	 * IpItemModel and tftpv6address an Ipv6ItemModel.
	 */
	static final String TFTP_ADDRESS_ITEM = "tftpaddress"; //$NON-NLS-1$

	static final String TFTPv6_ADDRESS_ITEM = "tftpv6address"; //$NON-NLS-1$
	
	static final String VLAN_ITEM = "vlan"; //$NON-NLS-1$

	/**
	 * Type passed to the plain ItemModel that createItem builds for item objects that are not
	 * MyData.
	 */
	static final String ITEM = ""; //$NON-NLS-1$

	static final String DOMAIN_NAME_ITEM = "Domain Name"; //$NON-NLS-1$

	protected String getNamePrefix() {
		return "NETEDITITEM"; //$NON-NLS-1$
	}

	/**
	 * Always true, so every entry made by this factory gets its own Component.
	 */
	public boolean needComponent(Object item) {
		return true;
	}

	public Component createItem(Object item, String data, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		GuiControl guicontrol;
		ItemModel model;
		// Compares the exact class rather than using instanceof; since MyData is final, both tests
		// accept the same objects.
		if (item.getClass() == MyData.class) {
			// Only a property the mediator reports as editable gets an EditFullDisplay; otherwise
			// the control has no edit display attached.
			if (SettingsMediatorFactory.getMediator().canBeEditable(
					((MyData) item).propertyName)) {

				EditFullDisplay smallerDisplay = new EditFullDisplay(
						proxy.getDrawInfo(), feature);

				guicontrol = new GuiControl(smallerDisplay);
			} else {
				guicontrol = new GuiControl();
			}

			// The descriptor's type string decides which model subclass parses and checks the
			// edited value.
			model = createItemModel(((MyData) item).type,
					itemName,
					((MyData) item).propertyName,
					((MyData) item).menuName, data, feature, ((MyData) item).requireUnlock, ((MyData) item).unit);
		} else {
			guicontrol = new GuiControl();
			model = new ItemModel(itemName, ITEM, data, feature);
		}

		// Every entry, MyData or not, is viewed through netItemView, which routes the Select key
		// by whether the entry is open.
		netItemView view = new netItemView(guicontrol);

		return new Component(model, view,
				new ComponentController(itemName), proxy);
	}

	/**
	 * Walks a fixed chain of equals tests on prompt, so a null type throws NullPointerException;
	 * for example "tftpaddress" falls through to the TFTP branch and yields an IpItemModel, and
	 * every branch passes false as the last constructor argument.
	 */
	private static ItemModel createItemModel(String prompt, String name,
			String propertyName, String menuName, String editValue, Feature feature,
			boolean requireUnlock, FormattedPhrase unit) {
		ItemModel model;
		if (prompt.equals(STRING_ITEM)) {
			model = new StringItemModel(name, propertyName, menuName, editValue,
					feature, false);
		} else if (prompt.equals(INTEGER_ITEM)) {
			model = new IntegerItemModel(name, propertyName, menuName, editValue,
					feature, false);
		} else if (prompt.equals(BOOLEAN_ITEM)) {
	        model = new BooleanItemModel(name, propertyName, menuName, editValue, feature,
	                false);
        } else if (prompt.equals(NEW_BOOLEAN_ITEM)) {
	        model = new BooleanEnDisItemModel(name, propertyName, menuName, editValue, feature,
	                false);
		} else if (prompt.equals(IP_ADDRESS_ITEM)) {
			model = new IpItemModel(name, propertyName, menuName, editValue,
					feature, false);
		}  else if (prompt.equals(IPV6_ADDRESS_ITEM)) {
			model = new Ipv6ItemModel(name, propertyName, menuName, editValue,
					feature, false);
		} else if (prompt.equals(TFTP_ADDRESS_ITEM)) {
			model = new IpItemModel(name, propertyName, menuName, editValue,
					feature, false);
		} else if (prompt.equals(TFTPv6_ADDRESS_ITEM)) {
			model = new Ipv6ItemModel(name, propertyName, menuName, editValue,
					feature, false);
		}else if (prompt.equals(VLAN_ITEM)) {
			model = new VlanItemModel(name, propertyName, menuName, editValue,
					feature, false);
		} else if (prompt.equals(DOMAIN_NAME_ITEM)) {
			model = new DomainNameItemModel(name, propertyName, menuName, editValue,
				feature, false);
		} else {
			model = new ItemModel(name, propertyName, menuName, editValue, feature,
					false);
		}
		return model;
	}

	/**
	 * The row shown in the list for this entry is a ScrollItemDisplay named by itemName.
	 */
	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {

		return new ScrollItemDisplay(itemName, drawFactory, feature);

	}

}
