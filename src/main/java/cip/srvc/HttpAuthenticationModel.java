/*
 * Asks the user for a name and password when an HTTP response needs authentication, with the
 * response's realm passed into the base authentication data. On submit it reads the two input
 * items at list positions 0 and 1 and sends them back over the response's connection with
 * replyAuth. On exit it cancels the active XSI request for the stored application proxy's app id.
 * Both paths record the action as the last action and remove the item. setHelpIds sets keypad help
 * indices from one of two ranges.
 */
package cip.srvc;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemInterface;
import cip.comp.TaskComponent;
import cip.go4.AuthenticationModel;
import cip.go4.Features;
import cip.go4.InputItem;
import cip.http.HttpClientResponse;

/**
 * HTTP Authentication Model.
 */
public class HttpAuthenticationModel extends AuthenticationModel {

    /**
     * The response that asked for credentials; its connection receives the reply on submit.
     */
    private HttpClientResponse httpRsp;

    // Need to find currently active Request. Need this in case of Cancel.
    TaskComponent.ApplicationProxy taskAppProxy = null;

    /**
     * Create a new instance of HTTP Auth Model.
     * 
     * @param name Item name
     * @param view Our component's view
     * @param httpRsp HTTP response requiring authentication
     * @param componentId component id
     * @param f feature associated with this item
     * @param taskAppProxy1 application proxy of the active request
     */
    HttpAuthenticationModel(String name, ItemComponentInterface view, HttpClientResponse httpRsp,
            String componentId, Feature f, 
            TaskComponent.ApplicationProxy taskAppProxy1) { 

        // Only the realm comes from the response; the other numbers and flags are passed to the
        // base data as given.
        super(name, view, componentId, f, 3015, 3018, 
            new AuthenticationModel.MyData(3035, 3036, 
            3037,"", "",
            httpRsp.getRealm(), true, true, false), 
            3021, 3034);

        this.httpRsp = httpRsp;
        taskAppProxy = taskAppProxy1;
    }

    /**
     * featureInvoked.
     *
     * @param feature Feature selected
     * @param featureIndex index of feature
     */
    protected void featureInvoked(Feature feature, int featureIndex) {
        Object obj = feature.getData();
        if (obj.equals(Features.SUBMIT)) {
            // Position 0 holds the user name and position 1 the password; both items must carry
            // InputItem.MyData, or the cast fails.
            String userName = ((InputItem.MyData)
                ((ListItemInterface) getListItem(0)).getFeature().getData()).getInputValue();
            String password = ((InputItem.MyData)
                ((ListItemInterface) getListItem(1)).getFeature().getData()).getInputValue();

            // The credentials are answered on the same connection and for the same response that
            // raised the challenge.
            httpRsp.getConnection().replyAuth(httpRsp, userName, password);

            // Setting Last Action for Submit
            taskAppProxy.setLastAction(Features.SUBMIT.toString());

            // The item is removed only after the reply is sent and the last action is recorded.
            removeMe();           
        }
        else if (obj.equals(Features.EXIT)) {

          if (taskAppProxy != null) {
            // Cancel the active Request
            XsiRequestor requestor = XsiRequestor.getInstance(taskAppProxy.getAppId(), true);
            // getInstance may return null, so cancel runs only on a requestor that was found.
            if (requestor != null) {
              requestor.cancel();
            }
          }

          taskAppProxy.setLastAction(Features.EXIT.toString());

          // Exit records its action and removes the item whether or not a request was cancelled.
          removeMe();         
        }
        else {
          // Any feature other than submit or exit gets the base model's handling.
          super.featureInvoked(feature, featureIndex);
        }
    }
    /**
     * When cap is true the twelve keys get help indices 3022 to 3033, otherwise 3000 to 3011;
     * digits 0 to 9 take base plus digit, for example FOUR gets 3026 or 3004, and in both ranges
     * STAR takes the highest index and POUND the one below it.
     */
    protected void setHelpIds(boolean cap) {
      if (cap) {      
        getApplicationProxy().getKeypadFeature(
        KeypadKey.ZERO).setHelpIndex(3022);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.ONE).setHelpIndex(3023);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.TWO).setHelpIndex(3024);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.THREE).setHelpIndex(3025);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.FOUR).setHelpIndex(3026);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.FIVE).setHelpIndex(3027);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.SIX).setHelpIndex(3028);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.SEVEN).setHelpIndex(3029);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.EIGHT).setHelpIndex(3030);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.NINE).setHelpIndex(3031);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.STAR).setHelpIndex(3033);
        getApplicationProxy().getKeypadFeature(    
        KeypadKey.POUND).setHelpIndex(3032);
      } else {
        getApplicationProxy().getKeypadFeature(
        KeypadKey.ZERO).setHelpIndex(3000);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.ONE).setHelpIndex(3001);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.TWO).setHelpIndex(3002);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.THREE).setHelpIndex(3003);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.FOUR).setHelpIndex(3004);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.FIVE).setHelpIndex(3005);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.SIX).setHelpIndex(3006);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.SEVEN).setHelpIndex(3007);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.EIGHT).setHelpIndex(3008);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.NINE).setHelpIndex(3009);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.STAR).setHelpIndex(3011);
        getApplicationProxy().getKeypadFeature(
        KeypadKey.POUND).setHelpIndex(3010);
      }   
    }
}
