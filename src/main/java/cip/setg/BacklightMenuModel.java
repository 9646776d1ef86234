package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.comp.ComponentModel;
import cip.g3.r2d.R2d;
import cip.go4.Features;
import cip.go4.FullDisplayModelInformation;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * A middle level model for the SKC menu containing options for the backlight.
 */
public class BacklightMenuModel extends ComponentModel implements FullDisplayModelInformation
{
    /**
     * Null until initialize() finds the property. getFeatures() and getValue() fall back when it is
     * null; featureInvoked() dereferences it, and is only offered ON/OFF once the lookup succeeded.
     */
    private BooleanProperty backlight = null;
    
    
    /**
     * Creates a blank model
     * @param subId model identifier
     * @param property feature associated with this model as it traverses the menu
     */
    public BacklightMenuModel(String subId, Feature property)
    {
        super(subId, property);
    }

    /**
     * Called when the menu item is paused
     */
    protected void pauseMe()
    {
    }

    /**
     * Resumes actions
     */
    protected void resumeMe()
    {
    }

    /**
     * Gets the features for this menu
     * @return associated menu features
     */
    protected Feature [] getFeatures()
    {
        if (backlight == null)
        {
            return new Feature[] { Features.createApplicationFeature(Features.BACK, 1016).setSKType(1) };
        }

        Feature [] features = new Feature[3];

        // Back menu
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        // The third argument is 1 only for the option matching the current backlight state, so
        // exactly one of ON and OFF gets it.
        features[1] = new ApplicationFeature(Features.ON.toString(),
                true,
                backlight.getValue() ? 1 : 0,
                Features.ON,
                1069);
        features[2] = new ApplicationFeature(Features.OFF.toString(),
                true,
                backlight.getValue() ? 0 : 1,
                Features.OFF,
                1068);

        return(features);
    }
    
    /**
     * Sets the minimal set of features to support
     */
    protected void setMinFeatures()
    {
        Feature [] features = new Feature[1];

        // Back menu
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);

        setDynamicFeatures(features);
    }

    /**
     * Indicates which feature has been invoked.
     * @param feature feature invoked
     * @param index index of the feature invoked
     */
    protected void featureInvoked(Feature feature, int index)
    {
        if (feature.getData().equals(Features.BACK)) 
        {
            removeMe();
        } 
        else if (feature.getData().equals(Features.ON)) 
        {
            // Order: store the value, then switch the LCD and touch on, then commit. The soft keys
            // are rebuilt afterwards so their state follows the new value.
            this.backlight.setValue(true);
            R2d.adjustLCD(1,1);
            R2d.setTouchState(true);
            this.backlight.commit();
            setDynamicFeatures(getFeatures());
            setFullData(this);
        }
        else if (feature.getData().equals(Features.OFF)) 
        {
            this.backlight.setValue(false);
            // Switching off disables touch before the LCD, the reverse of the ON path.
            R2d.setTouchState(false);
            R2d.adjustLCD(1,0);
            this.backlight.commit();
            setDynamicFeatures(getFeatures());
            setFullData(this);
        }
    }

    /**
     * Called when this model has been deactivated
     */
    protected void deactivated()
    {
        // Drops back to the Back-only soft key only when the menu is closed and the model was
        // initialized.
        if (!opened && isInitialized()) 
        {
            setMinFeatures();
        }
        super.deactivated();
    }

    /**
     * Initialize the model
     */
    protected void initialize()
    {
        setTitle(getLabel());
        setFullData(this);
        // Soft keys are set before the property lookup, so they do not read the backlight.
        setMinFeatures();
        onInitialize();
        
        try
        {
            backlight = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.backlight");
        }
        catch (PropertyException e)
        {
            if (TraceDefaults.checkLevel(Level.DEBUG)) 
                TraceDefaults.traceInterface.debug(this.getClass().getName()
                    ,"### Failed to get BacklightProperty"
                    ," excep: " + e.getMessage());
        }
    }

    /**
     * Method to extend for initialization
     */
    protected void onInitialize()
    {
    }

    /**
     * Invoked to direct this model to activate.
     */
    protected void activate()
    {
        // Activation opens the menu directly.
        this.highlited = true;
        openMe();
    }

    /**
     * Invoked to direct this model to activate.
     * @param direction direction of arrival
     */
    protected void activate(int direction)
    {
    }
    
    /**
     * Called when this model is activated
     * @param direction direction of activation
     */
    protected void activated(final int direction)
    {
        // Soft keys are rebuilt from the current backlight state before the superclass handles
        // activation.
        setDynamicFeatures(getFeatures());     
        super.activated(direction);
    }

    /**
     * Disposes of resources associated with this model
     */
    protected void dispose()
    {
    }
    
    /**
     * Gets the Backlight On or Off string
     */
    public String getValue()
    {
        if(this.backlight != null && this.backlight.getValue())
        {
            return PhraseTags.getPhraseText(1454);
        }
        else
        {
            return PhraseTags.getPhraseText(1455);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void updateData(Object value, int msgId)
    {
        // Any update rebuilds the soft keys. The value and msgId are not inspected.
        setDynamicFeatures(getFeatures());
    }
}
