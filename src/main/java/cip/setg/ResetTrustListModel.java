/*
 * Shows the trust-list reset prompt. The alert reason from the parent feature's
 * ResetTrustList.MyData picks a message, which is wrapped into one MenuItem per line. The same
 * reason decides whether CANCEL is offered. ERASE and CONTINUE do not act here: they send the
 * boxed reason to the parent model through notifyParentModel(), and CANCEL closes the prompt.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;

public class ResetTrustListModel extends MenuModel
{
  private int alert_reason;
  public ResetTrustListModel(String name, MenuItems parent_menu_items, String text, ItemComponentInterface view, Feature parent_feature)
  {

    super(name, parent_menu_items, text, view, parent_feature);
    alert_reason = ((ResetTrustList.MyData)parent_feature.getData()).alert_reason;
    String message = "";
    // A reason other than 0, 1 or 2 leaves the message at its initial value.
    if(alert_reason == 0) 
    {
    	message = PhraseTags.getPhraseText(1326);
    }
    else if(alert_reason == 2)
    {
    	message = PhraseTags.getPhraseText(5018);
    }
    else if(alert_reason == 1)
    {
    	message = PhraseTags.getPhraseText(5017);
    }
    createList(message);
  }

  private void createList(String text)
  {
      theMenu = new MenuItems("reset settings");
      // Splits the message into lines that fit a menu item without an icon.
      String result[] = Skin.FONT_TEXT.textParse(text,Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
     for(int i=0; i<result.length; i++)
      {
      MenuItem menu_item = new MenuItem(result[i], "", ResetItem.class, "", DrawInfo.drawInfo, 1069);
      theMenu.itemMenuList.add(menu_item);
      }
  }

  protected void initialize()
  {
    // Installs the reason-dependent feature set at start-up.
    setDynamicFeatures(getFeatures());
    setStatus(createStatus(statusText));
    setTitle(PhraseTags.getPhraseText(1325));
  }

  protected Feature[] getFeatures()
  {
  	Feature[] feats;
  	// Reason 0 offers only ERASE and CONTINUE; any other reason adds CANCEL in first position,
  	// which shifts the indices of the other two.
  	if(alert_reason == 0)
  	{
       	feats = new Feature[2];
    		feats[0] = Features.createApplicationFeature(Features.ERASE,      1066);
    		feats[1] = Features.createApplicationFeature(Features.CONTINUE,  	1069);
    	}
    	else
    	{
       	feats = new Feature[3];
	    	feats[0] = Features.createApplicationFeature(Features.CANCEL,      	1047);
    		feats[1] = Features.createApplicationFeature(Features.ERASE,      1066);
    		feats[2] = Features.createApplicationFeature(Features.CONTINUE,  	1069);
    	}
    return feats;
  }

  protected void featureInvoked(Feature feature, int position)
  {
    // Handle the features of this menu and pass the alert reason to the parent model.
    if(feature.getData().equals(Features.ERASE))            
    {
    		// The parent receives the alert reason so it can decide how to carry out the erase or
    		// the continue.
    		notifyParentModel(SettingsHmvcEvents.ERASE, new Integer (alert_reason));
    }
    else if(feature.getData().equals(Features.CONTINUE))            
    {
    		notifyParentModel(SettingsHmvcEvents.CONTINUE, new Integer (alert_reason));
    }
    else if(feature.getData().equals(Features.CANCEL))  
    {
    		removeMe();
    }
  }
  
  /**
   * Public wrapper that lets other classes close this model through removeMe().
   */
  public void myRemoveMe()
  {
    removeMe();
  }
}
