/*
 * Menu view for the call details screen: SELECT is sent to the model as NAV_KEY_SELECT, which
 * dials, other keys go to MenuView, and numeric entry is off.
 */
package cip.dir;

import cip.app.NavigationKey;
import cip.comp.Component2ControlIF;
import cip.go4.MenuView;

 public final class CallDetailsView extends MenuView{

      public CallDetailsView( Component2ControlIF parent ){
        super( parent );
      }

      public boolean useNumeric(){
        return false;
      }

      protected void processNavigationKey( NavigationKey key ){
        if( key == NavigationKey.SELECT ){
          notifyModel( CallDetailsModel.NAV_KEY_SELECT );
        }else{
          super.processNavigationKey( key );
        }
      }
    }
