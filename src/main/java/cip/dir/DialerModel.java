package cip.dir;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.callagent.CallFeaturesProperty;
import cip.callui.market.OverviewModel;
import cip.comp.Component;
import cip.comp.DrawFactoryIF;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.StringEnum;

/**
 * DialerModel class is a Model which holds the data related to the dialer.
 * <p>
 * DialerModel Responsibilities:
 * <ul>
 * <li> 	Handles the feature events
 *			<ul> <li> Handles the dial and call event and requests the dialerReservationProxy to dial
 *				 <li> Handles the backspace event
 *				 <li> Handles the keypad keys
 *			</ul> 
 * <li> 	Responsible for setting up the menu
 *			<ul> <li>Provides the features which respond to the feature events
 *			</ul> 
 * </ul>
 * 
 */
public abstract class DialerModel extends MenuModel implements IFeatureListener, DialReservationIF {


/**
 Whether help ids for the line, speaker and headset keys were given <br>
 */
private boolean haveHelpIds = false;

/**
 Help ids for the line keys
 */
private int[] lineHelpIds; 

/**
 Help id for the speaker
 */
private int speakerHelpId = 2049; 

/**
 Help id for the headset
 */
private int headsetHelpId = 2050; 

/**
 Proxy for calls to reservations. If haveHelpIds = true, the constructor that takes the help ids is used,
 otherwise the one without help ids.
 @see cip.dir.DialReservationIF
 */
protected DialReservationProxy dialerReservation; 

/**
 Settings for the drawFactory, providing the proper config factories for drawing components
 */
protected DrawFactoryIF drawFactory;

/**
 Holds the dial string so far entered
 */
protected String dialedString = "";

/**
 Holds the property for callfeaturesenabled, if the call feature key is disabled or enabled
 */
protected CallFeaturesProperty callFeaturesEnabled;

/**
 * Set only by the constructor that takes it; false otherwise.
 */
private boolean hasremotecall;

/**
 * Rebuilds the features on every change so that the CALL key's enabled state follows the property.
 * It is attached in activate() and removed in deactivated().
 */
protected IPropertyListener thePropertyListener = 
		new IPropertyListener() {
			public void propertyChanged( Property property ) {
				callFeaturesEnabled = (CallFeaturesProperty)property;
				setDynamicFeatures(getFeatures());
			}

			public void propertyAdded(Property property) {}
			public void propertyRemoved(Property property) {}
		};


/**
 * The constructor handles calling the super method passing in the name and title as well as
 * sets up the drawFactory and the dialed string.
 * <p>
 * @param name (name Note: Used as name parameter of the super class)
 * @param title (title of menu)
 * @param dialedString (String to be dialed)
 * @param itemComponent (the item component)
 * @param drawFactory (Needed to construct the rectangular area used when painting)
 */
public DialerModel(String name, String title, String dialedString, ItemComponentInterface itemComponent, DrawFactoryIF drawFactory, Feature featureEnum) {
		super(name, new MenuItems(name), title, itemComponent, featureEnum, 2057, 2058);
		this.drawFactory = drawFactory;
		this.dialedString = dialedString;
		this.setFullData(this);

}


/**
 * Constructor that also takes the help ids for the line keys, the speaker and the headset,
 * which are passed on to the dialerReservationProxy.
 * <p>
 * @param name (name Note: Used as name parameter of the super class)
 * @param title (title of menu)
 * @param dialedString (String to be dialed)
 * @param itemComponent (the item component)
 * @param instance (not used)
 * @param drawFactory (Needed to construct the rectangular area used when painting)
 * @param lineHelpIds an array of help ids for the line keys
 * @param speakerHelpId help id for the speaker
 * @param headsetHelpId help id for the headset
  */
public DialerModel(String name, String title, String dialedString, ItemComponentInterface itemComponent, int instance, DrawFactoryIF drawFactory, int[] lineHelpIds, int speakerHelpId, int headsetHelpId, Feature featureEnum) 
{
	// instance is not used; haveHelpIds makes initialize() choose the constructor that takes help
	// ids.
	this(name, title, dialedString, itemComponent, drawFactory, featureEnum);
	this.haveHelpIds = true;
	this.speakerHelpId = speakerHelpId;
	this.headsetHelpId = headsetHelpId;

	// A private copy is taken, so later changes to the caller's array are not passed on to the
	// proxy.
	this.lineHelpIds = new int[lineHelpIds.length];
	System.arraycopy(lineHelpIds, 0, this.lineHelpIds, 0, lineHelpIds.length);

}

/**
 * Constructor that also takes whether a remote call is in use.
 * <p>
 * @param name (name Note: Used as name parameter of the super class)
 * @param title (title of menu)
 * @param dialedString (String to be dialed)
 * @param itemComponent (the item component)
 * @param drawFactory (Needed to construct the rectangular area used when painting)
 * @param hasremotecall (whether a remote call is in use, so the dialer is removed after dialing)
 */
public DialerModel(String name, String title, String dialedString, ItemComponentInterface itemComponent, DrawFactoryIF drawFactory, Feature featureEnum, boolean hasremotecall) 
{

		// This constructor does not chain to the first one, so it repeats its setup. haveHelpIds
		// stays false and the default help ids are used.
		super(name, new MenuItems(name), title, itemComponent, featureEnum, 2057, 2058);

	this.hasremotecall = hasremotecall;
	this.drawFactory = drawFactory;
	this.dialedString = dialedString;
	this.setFullData(this);
}

/**
 * Method for setting the theComponent. <br>
 * @param ItemComponentInterface
 */

public void setComponent(ItemComponentInterface theComponent) {
	this.theComponent = theComponent;
}

/**
 * Initializes the dialerModel and the dialerReservationProxy. If haveHelpIds=true, the proxy is given the line, 
 * speaker and headset help ids plus the application proxy, otherwise only the application proxy.
 * Starts the key events.
 * Fetches the current CallFeaturesEnabled property to determine if the <Call> key is enabled.
 * @return void
 */
protected void initialize()
{
	if (haveHelpIds) {
		dialerReservation = new DialReservationProxy(this, lineHelpIds, speakerHelpId, headsetHelpId, getApplicationProxy());	
	}
	else {
		dialerReservation = new DialReservationProxy(this, getApplicationProxy());	
	}
	// Subscribes through this.subscribe, which needs getApplicationProxy(); it is done before
	// super.initialize().
	dialerReservation.initialize();
	
	startKeyEvents();

	try
	{
		// A PropertyException is ignored and leaves callFeaturesEnabled null. activate(),
		// deactivated() and getFeatures() all dereference it, so the property is required to
		// exist.
		callFeaturesEnabled = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled"); 
	}
	catch (PropertyException e) {}
	
	// The proxy receives the initial dialedString here; the predial screen (PredialModel) hands it
	// the number again after each change, so line and hookswitch presses dial what was typed.
	dialerReservation.setDialString(dialedString);

	super.initialize();

}

/**
 * Disposes the dialerModel and related listeners
 */
protected void dispose()
{
	dialerReservation.dispose();
}

/**
 * Implementation of method from cip.app.IFeatureListener interface. Handles the cancel event, the backspace event
 * and the dial and call events.
 *
 * @return void
 **/

public void featureInvoked(Feature feature, int instance) {
	Object data = feature.getData();

    // getData() must be non-null here, because equals is called on it.
    if (data.equals(Features.CANCEL)) {
		removeMe();
	}
	else if (data.equals(Features.BKSP) || data.equals(Features.NEW_DELETE)) {
		// Backspace on an empty string leaves it empty, but backspace() is still called.
		if (dialedString.length() > 0) {
			dialedString = dialedString.substring( 0, dialedString.length() - 1 );
		}
		backspace();
	}
	else if (data.equals(Features.DIAL) || data.equals(Features.CALL)) {
		dial();
		
        // Only on this skin model, and only when hasremotecall is set, does the dialer close
        // itself after dialing.
        if (Skin.SNOOPY_MODEL == 6162) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "remote in use state (onhook dialing)", "hasremotecall:" + hasremotecall);

		
			if (hasremotecall) {
                removeMe();
			}
			
		}
	}
}

/**
 * This method adds a character to the dialed string and updates the drawing.
 * @param keypadKey (the pressed keypad button) 
 * */
protected void processKeyDownEvent(KeypadKey key)
{
	// The display is updated first, then the text is appended. For example "55" plus key FIVE
	// gives "555".
	String character = key.toString();
	addCharacter(character);
	dialedString = dialedString + character;
}

/**
 * Looks up the dial string of the activated item: the directory number of the menu item for an index above 0,
 * the dialed string for index 0. If that string is not empty, it is dialed.
 * @param instance  (index of the activated item)
 */
protected final void activate(int instance) {
	List theItems = theList.look();

	String dialString = "";
	// Index 0 is the entry row and 1 to size-1 are list items. Any other index leaves the string
	// empty, so nothing is dialed.
	if ((instance > 0) && (instance < theItems.size())) {
		dialString = ((DirData)((MenuItem)theItems.get(instance)).data).directoryNumber;
	}
	else if ( instance == 0 ){
		dialString = dialedString;
	}
	
	if (dialString.length() != 0)
	{
		// A list item dials its directory number; the entry row dials getDialString().
		if (instance > 0) {
			dial(dialString);
		}
		else {
			dial();
		}
	}

}

/**
 * When the dialer application pauses, the help ids are reset and the reservations of the
 * dialerReservationProxy are no longer requested.
 * @return void
 *
 */
public void pauseMe(){
	setHelpIds(false);
	// pauseMe can run before initialize() has created the proxy.
	if (dialerReservation != null) 
	{
		dialerReservation.pause();
	}
}

/**
 * When the dialer application resumes, the reservations are requested again,
 * plus the help ids are set accordingly.
 * @return void
 * 
 */
final public void resumeMe(){
	setHelpIds(true);
	if (dialerReservation != null) {
		// The CTI listener is registered again before the reservations are requested.
		dialerReservation.register();
		dialerReservation.resume(); 
	}
}

/**
 * When the model is no longer active, the property changes are no longer fetched, and the super.deactivated is called.
 * @return void
 */
protected void deactivated() {
	setHelpIds(false);
	callFeaturesEnabled.removeListener(thePropertyListener);
	super.deactivated();
}

/**
 * When the model is activated, the help ids are set and property changes of the call features are listened to.
 * Calls super.activate.
 * @return void
 */
protected void activate() {
	highlited = true;

	setHelpIds(true);

	callFeaturesEnabled.addListener( thePropertyListener );

	super.activate();
}

/**
 * Handles the dial event, tells the dialerreservationproxy (through the method dialEnbloc) to dial the dial string.
 * @return void
 */
public void dial() 
{
	dialerReservation.dialEnbloc(getDialString());
}

/**
 * Tells the dialerreservationproxy (through the method dialEnbloc) to dial the given number, passing
 * the dial string along as ttl info.
 * @return void
 */
public void dial(String calledNo) {
	
	// The dialed text goes along as ttl info, while calledNo is the number dialed.
	dialerReservation.dialEnbloc(calledNo, getDialString());
}


/**
 * Overrides the base class implementation to indicate the Kate textbox is to be used.
 * @return boolean
 */
public boolean useKate() {
	return(true);
}

/**
 * Gets the input mode associated with this model - Telephone.
 */
public StringEnum getInputMode() {
	return( KateProperty.KATE_TELEPHONE );
}

/**
 * getFeatures
 * Creates the features available in the dialerModel
 *
 * @return Feature[]
 */
protected Feature[] getFeatures() {
	// Four soft key slots. Slot 2 is always empty, and slot 3 holds NEW_DELETE only while text has
	// been entered, so the delete key disappears once the text is empty.
	Feature[] features = new Feature[4];
	
	features[0] = Features.createApplicationFeature(Features.CANCEL, 2063);
	// Feature CALL is enabled based on the callfeaturesenabled property
	features[1] = Features.createApplicationFeature(Features.CALL,   2059);
	// The CALL key follows the callfeaturesenabled property, which is null if the property lookup
	// in initialize() failed.
	features[1].setEnabled(callFeaturesEnabled.getValue());
	features[2] = null;
	features[3] = dialedString.length() != 0 ? Features.createApplicationFeature(Features.NEW_DELETE, 2061).setSKType(2) : null;

	return(features);
}

/**
 * Implementation of the interface method in the DialReservationIF interface, called when the call was placed.
 * Closes the application if a conference, transfer or forward model is showing, otherwise
 * gives up the application focus.
 * 
 * @return void
 */

public void callComplete() {
	// With a conference, transfer or forward view showing, the whole application closes; otherwise
	// it only gives up focus.
	if (OverviewModel.isShowingConferenceModel() || 
	    OverviewModel.isShowingTransferModel() ||
	    OverviewModel.isShowingForwardModel()) {
		getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	} else {
		getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}
}

/**
 * Implementation of the DialReservationIF interface. Adds the given component as a child
 * and opens it.
 * @return void
 */
public void callBusy(Component busyViewComponent) {
	addChild(busyViewComponent);
	openChild(busyViewComponent.getName());
}

/**
 * Implementation of the DialReservationIF interface, called when dialing failed. Shows a notification
 * telling the user this has happened, and then gives up the application focus.
 * @return void
 */
public void callError() {

	getApplicationProxy().startNotification(PhraseTags.getPhraseText(532), 3000, 0);
	// Focus is given up after the notification is started.
	getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE);

}

/**
 * Registers an interface proxy with the application proxy to listen for a specific message
 * family
 * @param family to subscribe
 * @param sink receiving the messages
 */
public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) 
{

	return(getApplicationProxy().subscribe(family,sink));

}

/**
 * Removes an interface proxy from the application proxy listener list
 * @param proxy A subscription returned by a previous subscribe request
 */
public void unsubscribe(InterfaceProxy proxy) 
{
	getApplicationProxy().unsubscribe(proxy);
}

/**
 * Sets the help ids for the keypad keys. Used when pausing(false) or resuming/starting(true)
 *
 * used help ids: 2068-2079 when activating, 2000-2011 otherwise
 */
protected void setHelpIds(boolean activating) {

	// Each key's active id is its inactive id plus 68. For example, FIVE uses 2005 inactive and
	// 2073 active. POUND comes before STAR in both ranges.
	if (activating)
	{
		getApplicationProxy().getKeypadFeature(KeypadKey.ZERO).setHelpIndex(2068);
		getApplicationProxy().getKeypadFeature(KeypadKey.ONE).setHelpIndex(2069);
		getApplicationProxy().getKeypadFeature(KeypadKey.TWO).setHelpIndex(2070);
		getApplicationProxy().getKeypadFeature(KeypadKey.THREE).setHelpIndex(2071);
		getApplicationProxy().getKeypadFeature(KeypadKey.FOUR).setHelpIndex(2072);
		getApplicationProxy().getKeypadFeature(KeypadKey.FIVE).setHelpIndex(2073);
		getApplicationProxy().getKeypadFeature(KeypadKey.SIX).setHelpIndex(2074);
		getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(2075);
		getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(2076);
		getApplicationProxy().getKeypadFeature(KeypadKey.NINE).setHelpIndex(2077);
		getApplicationProxy().getKeypadFeature(KeypadKey.STAR).setHelpIndex(2079);
		getApplicationProxy().getKeypadFeature(KeypadKey.POUND).setHelpIndex(2078);
	}
	else
	{
		getApplicationProxy().getKeypadFeature(KeypadKey.ZERO).setHelpIndex(2000);
		getApplicationProxy().getKeypadFeature(KeypadKey.ONE).setHelpIndex(2001);
		getApplicationProxy().getKeypadFeature(KeypadKey.TWO).setHelpIndex(2002);
		getApplicationProxy().getKeypadFeature(KeypadKey.THREE).setHelpIndex(2003);
		getApplicationProxy().getKeypadFeature(KeypadKey.FOUR).setHelpIndex(2004);
		getApplicationProxy().getKeypadFeature(KeypadKey.FIVE).setHelpIndex(2005);
		getApplicationProxy().getKeypadFeature(KeypadKey.SIX).setHelpIndex(2006);
		getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(2007);
		getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(2008);
		getApplicationProxy().getKeypadFeature(KeypadKey.NINE).setHelpIndex(2009);
		getApplicationProxy().getKeypadFeature(KeypadKey.STAR).setHelpIndex(2011);
		getApplicationProxy().getKeypadFeature(KeypadKey.POUND).setHelpIndex(2010);		
	}
}

/**
 * Returns the number string that the user is trying to dial
 * @return String
 */

public String getValue() {
	return(dialedString);
}

/**
 * dial() reads the string through this method, so an override changes what is dialed.
 */
protected String getDialString()
{
	return(dialedString);		
}

}
