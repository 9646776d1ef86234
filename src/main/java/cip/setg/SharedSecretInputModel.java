/*
 * Edits the device's shared authentication secret as a masked text item. The secret itself is
 * never shown: getValue only reports whether one is stored. The first edit in each session wipes
 * the stored value and the display, so typing starts from an empty field. The soft keys are
 * rebuilt from the current length on each highlight. SAVE and SUBMIT both pass the text to the
 * security service and store its length in the item property. SUBMIT also shows a confirmer child
 * for three seconds before removing it.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.comp.ComponentView;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.go4.InputItemDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.sec.ISecurity;
import cip.sys.SystemManager;
import cip.util.ListIterator;

class SharedSecretInputModel extends OpenableItemModel
{  
    //*********************************************************************
    //*  Field Definitions
    //*********************************************************************
    private final int MAX_AUTHORIZATION_STRING = 32;
    /**
     * The secret must be 6 to 32 characters long. getFeatures uses these bounds to decide whether
     * SUBMIT is offered and enabled.
     */
    private final int MIN_AUTHORIZATION_STRING = 6;
    /**
     * Six asterisks stand in for an existing secret whenever the item is activated.
     */
    private final String DEFAULT_DISPLAY_VALUE = "******";
    /**
     * Read once in the constructor from the security service's auth info.
     */
    private final String DEVICE_ID;

    private final ComponentView theComponent;
    private final ISecurity security;
    private final MenuItems theMenu;
    /**
     * Set by the first backspace or the first data update after activation, and cleared in
     * deactivated. Each editing session therefore wipes the old value only once.
     */
    private boolean sharedSecretChanged = false;
    static Class classISecurity;

    //*********************************************************************
    //*  Constructor for SharedSecretInputModel class.
    //*********************************************************************
    /**
     * Constructor for SharedSecretInputModel class
     */
    public SharedSecretInputModel(String theModelName, String theTitle,
            String parentMenuID, String description, Feature editFeature,
            ComponentView aComponent)
    {
        super(theModelName, theTitle, parentMenuID, description, editFeature, false);
        theMenu = new MenuItems(parentMenuID);
        theComponent = aComponent;
        
        // Loads the ISecurity class once and caches it in the static field. It then asks the
        // system manager for that service and takes its ISecurity interface.
        security = (ISecurity)SystemManager.getService((classISecurity == null ? (classISecurity = loadClass("cip.sec.ISecurity")) : classISecurity)).getInterface(classISecurity == null ? (classISecurity = loadClass("cip.sec.ISecurity")) : classISecurity);
        DEVICE_ID = security.getAuthInfo().getDeviceId();
    }
    
    protected void setMinFeatures()
    {
        // The BACK key gets soft-key type 1, and EDIT is added next to it.
        Feature[] minimumFeatures = new Feature[2];
        minimumFeatures[0] = Features.createApplicationFeature(Features.BACK,
                1016).setSKType(1);
        minimumFeatures[1] = Features.createApplicationFeature(Features.EDIT,
                1067);
        setDynamicFeatures(minimumFeatures);
    }

    protected void processKeyDownEvent(KeypadKey key)
    {
      // At 32 or more characters a notification is started, but the key is still passed on to the
      // superclass.
      if (editValue.length() >= MAX_AUTHORIZATION_STRING)
        getApplicationProxy().startNotification(
                PhraseTags.getPhraseText(684), 3000, 0, 0);
      super.processKeyDownEvent(key);
    }
    
    private void createMenu(String value)
    {
      // No menu entries are built for this item.
    }
    
    protected void activate()
    {
      super.activate();
      // Passes the mask when the security service reports a stored secret of nonzero length, and
      // an empty string otherwise.
      createMenu(security.getAuthInfo().getSecretLength() > 0 ? DEFAULT_DISPLAY_VALUE : "");
    }
    
    protected void activate(int i)
    {
        // Guards against activating an item that is already open.
        if (!opened)
        	activate();
    }
    
    protected cip.app.Status createMyStatus()
    {
      return createStatus(PhraseTags.getPhraseText(911));
    }
    
    protected void dispose()
    {
      // Menu items are disposed before the superclass disposes the model.
      clearList();
      super.dispose();
    }
    
    private void clearList()
    {
      // Get the list iterator
      ListIterator itemObj = theList.look().listIterator();
      // Walks the list and disposes each element that is a MenuItem, skipping other element types.
      // The list is then emptied.
      while (itemObj.hasNext())
      {
         Object o = itemObj.next();
         if (o instanceof MenuItem)
        	 ((MenuItem)o).dispose();
      }      
      theList.get().clear();
    }
    
    protected void featureInvoked(Feature aFeature, int actionType)
    {
      if (aFeature.getData().equals(Features.SELECT))
        activate();
      else if (aFeature.getData().equals(Features.BKSP))
      {
        // The first backspace in a session clears the whole field rather than one character. The
        // key is then still forwarded to the superclass.
        if (!sharedSecretChanged)
        {
          sharedSecretChanged = true;
          editValue = "";
          createMenu(editValue);
        }
        super.featureInvoked(aFeature, actionType);
      }
      else if (aFeature.getData().equals(Features.SAVE))
      {
        // Stores the secret through the security service. The item property receives only the
        // length, for example 8 for an 8-character secret, never the text.
        security.setAuthSecret(editValue);
        ((IntegerProperty)getItemProperty()).setValue(editValue.length());
        closeMe();
      }
      else if (aFeature.getData().equals(Features.SUBMIT))
      {
        security.setAuthSecret(editValue);
        ((IntegerProperty)getItemProperty()).setValue(editValue.length());

        // The confirmer is added as a child and opened. The current thread then sleeps 3 seconds
        // before the confirmer model removes itself.
        Confirmer confirmer = new Confirmer(getApplicationProxy(), PhraseTags.getPhraseText(1320), null, new Confirmer.MyData(null, null, null, true, PhraseTags.getPhraseText(1324)), this);
        addChild(confirmer);
        openChild(confirmer.getName());
        try
        {
          Thread.sleep(3000);
        }
        catch (Exception e) {e.printStackTrace();}
        ((ConfirmModel)confirmer.getModel()).myRemoveMe();
      }
      else
      {
        super.featureInvoked(aFeature, actionType);
      }
    }
    
    protected void deactivated()
    {
      // Resetting the flag makes the next session wipe the old value again on its first edit.
      sharedSecretChanged = false;
      clearList();
      super.deactivated();
    }
    
    protected boolean validate()
    {
        return true;
    }
    
    protected void updateData(Object src, int value)
    {
      // Only the first update of a session, and only when a secret is already stored, clears
      // editValue and the input display. The update is then forwarded in every case.
      if (!sharedSecretChanged)
      {
        sharedSecretChanged = true;
        if (security.getAuthInfo().getSecretLength() > 0)
        {
          editValue = "";
          createMenu(editValue);
          if (src instanceof InputItemDisplay)
          {
        	  ((InputItemDisplay)src).clearValue();
        	  createMenu(((InputDisplayIF)src).getValue());
          }
        }
      }
      super.updateData(src, value);
    }
    
    private Feature[] getFeatures()
    {
      // Slot 0 always holds CANCEL. Traces: length 0 gives [CANCEL, null, null]. Length 3 gives
      // [CANCEL, NEW_DELETE, null]. Length 8 gives [CANCEL, SUBMIT enabled, NEW_DELETE]. Length 40
      // gives SUBMIT in slot 1 but disabled.
      Feature[] dynamicFeatures = new Feature[3];
      dynamicFeatures[0] = Features.createApplicationFeature(Features.CANCEL, 1047);
      int authKeyLength = editValue.length();

      if (authKeyLength >= MIN_AUTHORIZATION_STRING)
      {
        dynamicFeatures[1] = Features.createApplicationFeature(Features.SUBMIT, 1046);
        dynamicFeatures[1].setEnabled(authKeyLength <= MAX_AUTHORIZATION_STRING);
      }

      if ((authKeyLength != 0) && (authKeyLength < MIN_AUTHORIZATION_STRING))
      {
        dynamicFeatures[1] = Features.createApplicationFeature(Features.NEW_DELETE, 1263).setSKType(2);
      }
      else if (authKeyLength != 0)
      {
        dynamicFeatures[2] = Features.createApplicationFeature(Features.NEW_DELETE, 1263).setSKType(2);
      }

      return dynamicFeatures;
    }
    
    protected void highlite(String aFeatureLabel)
    {
      super.highlite(aFeatureLabel);
      // Soft keys are refreshed only while the item is open, so they follow the length as it
      // changes.
      if (opened)
        setDynamicFeatures(getFeatures());
    }
    
    protected Feature[] getEditFeatures()
    {
      return getFeatures();
    }
    //*********************************************************************
    //*  This method indicates whether this model makes use of Kate.
    //*********************************************************************

    public boolean useKate()
    {
        return true;
    }
    //*********************************************************************
    //*  This method returns the label shown before the content.
    //*********************************************************************

    public String contentLabel()
    {
        return "Secret: ";
    }
    
    //*********************************************************************
    //*  This method retrieves the max length of the Edit Field data for
    //*  the model.
    //*
    //*  [return] - The maximum data length that can be entered,
    //*             as an int.
    //*********************************************************************

    public int getMaxEditValuelength()
    {
        return MAX_AUTHORIZATION_STRING;
    }

    //*********************************************************************
    //*  This method retrieves the text to display for the property.
    //*
    //*  [return] - The value to display, as a String.
    //*********************************************************************

    public String getValue()
    {
      // Returns one of two phrases depending on whether a secret is stored. The secret text is
      // never returned.
      if (security.getAuthInfo().getSecretLength() > 0)
        return PhraseTags.getPhraseText(913);
      else
        return PhraseTags.getPhraseText(914);
    }

    public void childRemoved(int code, Object data, Object child)
    {
      // Any removed child, including the SUBMIT confirmer, closes this item.
      closeMe();
    }
	
	static Class loadClass(String s) {
		try {
			// A missing class surfaces as NoClassDefFoundError, with the ClassNotFoundException
			// attached as its cause.
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
