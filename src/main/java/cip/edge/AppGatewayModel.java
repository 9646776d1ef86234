/*
 * Runs the gateway sign-in screen. getFeatures builds four soft-key slots from three inputs: the
 * launch context, the current input mode and whether the highlighted field holds text.
 * featureInvoked handles delete, sign-in, the alpha/numeric toggle and cancel, and passes every
 * other key to the superclass. On sign-in, it copies the two field values into userID and
 * password. validLoginInfo and processSignIn then read those fields to check them, store them as
 * provisional settings and connect. The throttle hooks swap the title while a connection attempt
 * is held back.
 */
package cip.edge;

import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemInterface;
import cip.go4.Features;
import cip.go4.InputItemDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;

public class AppGatewayModel extends  CELoginModel
{

    /**
     * Selects which toggle key getFeatures offers: KEY_ABC while numeric, KEY_123 otherwise.
     */
    private boolean isNumberInputMode = false;
    private String userID;
    private String password;

    public AppGatewayModel( MenuItems theMenuItems, String theItemName, String s, ItemComponentInterface icif, Feature item )
    {
        super(theItemName, theMenuItems, s, icif, item  );
    }

    protected void initialize()
    {      
        setTitle(PhraseTags.getPhraseText(1483));
        super.initialize();
    }

    /**
     * Slot 0 is Cancel only when the parent model is a SqaredUCModel, otherwise null. Slot 1 is
     * Sign In and slot 2 is the mode toggle. Slot 3 is Delete only when the highlighted field is
     * non-empty. The inherited FeatureSet is rebuilt on every call.
     */
    protected Feature[] getFeatures()
    {
  boolean launchedFromHedgeFeature=false;
  if(getParent().getModel() instanceof SqaredUCModel)
  {
    launchedFromHedgeFeature=true;
  }  
  TraceDefaults.traceInterface.info(getClass().getName(), "?", "launchFromHedgeModel=" +launchedFromHedgeFeature);
  
  FeatureSet = new Feature[4];      
  if ( launchedFromHedgeFeature)
  {
      FeatureSet[0] = Features.createApplicationFeature(Features.CANCEL);
      FeatureSet[0].setEnabled(true);
  }
  else
      FeatureSet[0] = null;
  
  FeatureSet[1] = Features.createApplicationFeature(Features.SIGN_IN);
  FeatureSet[1].setEnabled(true);

  FeatureSet[2] = Features.createApplicationFeature(isNumberInputMode ? Features.KEY_ABC : Features.KEY_123);
  FeatureSet[2].setEnabled(true);

  MenuItem menuItem = getMenuItem(highlitedName);
  
  // Assumes the highlighted item carries InputItem.MyData, as both items built by AppGateway do.
  // An empty value leaves slot 3 null.
  if ( menuItem != null && (!((cip.go4.InputItem.MyData) menuItem.getFeature().getData()).getInputValue().equals("")))
  {
      FeatureSet[3] = Features.createApplicationFeature(Features.NEW_DELETE).setSKType(2);
      FeatureSet[3].setEnabled(true);
  }
      

  return FeatureSet;
    }

    protected void featureInvoked( Feature feature, int action )
    {
        TraceDefaults.traceInterface.info(getClass().getName(), "?", "theFeature=" +feature );
        TraceDefaults.traceInterface.info(getClass().getName(), "?", "theFeature=" +feature.getData() );
  Object integer = feature.getData();
  if(integer == Features.NEW_DELETE)
        {
                backspace();
        }
  else if(integer.equals(Features.SIGN_IN))
  {
      // Indices 0 and 1 depend on the order in which AppGateway adds the items.
      userID = ((cip.go4.InputItem.MyData)((ListItemInterface)getListItem(0)).getFeature().getData()).getInputValue();
      password = ((cip.go4.InputItem.MyData)((ListItemInterface)getListItem(1)).getFeature().getData()).getInputValue();

      TraceDefaults.traceInterface.info(getClass().getName(), "?", (new StringBuffer()).append("[CE] User ID: ").append(userID).toString());

      signIn();    
      
  }
  else if(feature.getData().equals(Features.KEY_ABC))
  {
      isNumberInputMode = false;
      // Rebuilding the features after the flip swaps the toggle key. The highlighted field's input
      // mode is then reset to match.
      setDynamicFeatures( getFeatures());
      
        MenuItem menuItem = getMenuItem(highlitedName);
        
        if( menuItem != null )
            ((InputItemDisplay)menuItem.getItemDisplay()).resetInputMode(KateProperty.KATE_ALPHA);
      
  
  }
  else if(feature.getData().equals(Features.KEY_123))
  {
      isNumberInputMode = true;
      setDynamicFeatures( getFeatures());
      
        MenuItem menuItem = getMenuItem(highlitedName);
        
        if( menuItem != null )
            ((InputItemDisplay)menuItem.getItemDisplay()).resetInputMode(KateProperty.KATE_NUMERIC);
  }
  else if ( feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.CANCEL))
  {
      // exist is cleared only when no CELoginModel parent remains to return to.
      cancelEdgeLogin();
      removeMe();
      
      if ( getParent() == null || getParent().getModel() == null || !(getParent().getModel() instanceof CELoginModel))
      {
          exist = false;
          
      }  
  }
        else
        {
            super.featureInvoked(feature,action);
        }        
    }

  /**
   * The title shows a waiting phrase while the throttle runs; stopConnectThrottle restores the
   * sign-in title.
   */
  protected void startConnectThrottle()
  {
      setTitle( PhraseTags.getPhraseText(720), true);
      super.startConnectThrottle();
  }
  
  protected void stopConnectThrottle()
  {
      setTitle( PhraseTags.getPhraseText(1483), true);
      super.stopConnectThrottle();
  }
    
  protected void processSignIn()
  {
      // Stores the values captured at the last SIGN_IN before connecting with them.
      toggleProvisionalValue("device.settings.config.edge.userid", userID);
      toggleProvisionalValue("device.settings.config.edge.password", password);
      

      Edge.getInstance().connectEdge(userID,password);
    
  }
  
  /**
   * Both fields stay null until SIGN_IN has been handled.
   */
  protected boolean validLoginInfo()
  {
      if ( validInputItem(userID) && validInputItem(password))
      {
          return true;
      }
      
      return false;
  }

}
