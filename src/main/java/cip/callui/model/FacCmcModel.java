package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallFeature;
import cip.callui.CallComponentFeature;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.go4.EditDisplayModelInformation;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.push.UriRegistry;
import cip.util.StringEnum;

/**
 * Model behind FacCmcFullDisplay. It supplies the title, input mode and auth type, and forwards
 * softkeys to the call command proxy.
 */
public class FacCmcModel extends ComponentModel implements EditDisplayModelInformation,IFeatureListener {

 protected boolean isUseKate = true;

 /**
  * Only its length is used, to decide whether a delete has anything to remove.
  */
 private StringBuffer dialBuffer = new StringBuffer( 24 );
 protected AuthorizationFeature authFeature;
 protected CallComponentFeature callFeature;
 protected boolean inputStarted = false;
 protected boolean deleteAchar = false;

 public FacCmcModel( String feature, CallComponentFeature cFeature,AuthorizationFeature authFeature,  Feature origin ){
  super( feature, origin );
  this.authFeature = authFeature;
  this.callFeature = cFeature;
 }

 protected void initialize(){
  //title depends on the authorization type
  if(authFeature.getAuthType() == AuthorizationFeature.FAC_AUTH_TYPE){
              setTitle(PhraseTags.getPhraseText( 1415 ));  //FACSession
  }
  else if(authFeature.getAuthType() == AuthorizationFeature.CMC_AUTH_TYPE){
              setTitle(PhraseTags.getPhraseText( 1414 ));//CMCSession
  }
  // Reset so the next dialstring update only sizes the buffer and is not displayed.
  inputStarted = false;
  dialBuffer.setLength( 0 );

  // Passes itself, so the display can read the auth type through FacCmcModel.
  setFullData( this );
  setData( getValue() ); //set the data into the Model feature

  setDynamicFeatures( getFeatures() );
 }

 /**
  * processes the passed feature
  */
 public final void featureInvoked( Feature f, int instance ){
  Object obj = f.getData();
  // f.getData() must not be null here.
  if(obj.equals( Features.NEW_DELETE )){
      if(dialBuffer.length() > 0){
          deleteAchar = true;
          // Set before forwarding the backspace, so the display treats the resulting dialstring
          // update as a delete.
          FacCmcFullDisplay.isDelete = true;
          callFeature.getCallCommandProxy().featureInvoked(CallControlFeature.BACKSPACE , 0);
      }
  }
  else if( obj.equals(Features.SUBMIT )){
      // Submit is delivered as a pound key press.
      UriRegistry.executeUri("Key:KeyPadPound");
  }
  else if( obj.equals(Features.CANCEL )){
    callFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END , 0);
  }
  else{
        callFeature.getCallCommandProxy().featureInvoked(f , instance);
  }

 }

 protected void myPerformAction( int type, Object sourceFeature, Object data ){
  WiDebug.print(this, "type : "+ Integer.toHexString(type));
  switch ( type ) {
   /**
    * new dialstring carried by the call feature. The first one only sets the
    * buffer length, later ones update the displayed value.
    */
   case CallUiHmvcEvents.FACCMC_CODE_CHANGED:
      String newDS = ( (CallFeature) data ).getCallInfo().calledParty.partyName;
      if ( ! inputStarted ) {
       // The first dialstring only records its length. Later ones are shown and resize the
       // buffer too.
       dialBuffer.setLength( newDS.length() );
       inputStarted = true;
      } else {
       dialBuffer.setLength( newDS.length() );
       //To display the characters entered on Keypad
       setEditValueforfaccmc(newDS.toString());
      }      
      break;

   case CallUiHmvcEvents.FACCMC_CALL_STATUS:
   {
      String newTitleText = (String)data;

      // An empty or unchanged title is ignored.
      if ( null != newTitleText && newTitleText.length() > 0 && !newTitleText.equals( getTitle() ) ) {
	  setTitle( newTitleText );
      }
      break;
   }

  }
 }

 //control abstract methods
 protected void dispose(){ }
 protected void pauseMe(){ }
 protected void resumeMe(){ }

 /**
  * returns TRUE if KATE is to be used by the view, FALSE otherwise
  */
 public  boolean useKate(){ return isUseKate; }

 public  StringEnum getInputMode(){ return KateProperty.KATE_NUMERIC; }

 /**
  * Always empty, so the display starts with no edited value.
  */
 public  String getEditedValue() {  return "";  }
 public String getValue(){ return (String)getFeature().getData(); }

 public int getAuthFeatureType(){
	 return authFeature.getAuthType();
 }
 private final Feature[] getFeatures(){
  Feature dynamicFeatures[] = new Feature[ 3 ];
   // Softkey order is delete, cancel, submit.
   dynamicFeatures[ 0 ] = Features.createApplicationFeature(Features.NEW_DELETE).setSKType(2);
   dynamicFeatures[ 1 ] = Features.createApplicationFeature(Features.CANCEL);
   dynamicFeatures[ 2 ] = Features.createApplicationFeature(Features.SUBMIT);
   return dynamicFeatures;
 }
}
