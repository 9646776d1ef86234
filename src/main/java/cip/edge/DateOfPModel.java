/*
 * Edits the date of problem held by CCPRTModel as text of the form month/day/year. The edit buffer
 * editValue starts from the stored date, and updateData replaces it with each committed input and
 * refreshes the soft keys. Apply checks the buffer with dateIsValid before handing it back through
 * saveDate and closing. Back and Revert close without saving, and an invalid date raises a toast
 * instead.
 */
package cip.edge;

import cip.app.Feature;
import cip.app.INotifier;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.setg.OpenableItemModel;
import cip.sys.SystemManager;
import cip.toast.Toast;
import cip.util.StringEnum;

public class DateOfPModel extends OpenableItemModel {

    /**
     * Read once when the model is created; field initializers run before the constructor body, so
     * editValue starts from this stored date.
     */
    String oriDate=CCPRTModel.getInstance().getDate();

    
    DateOfPModel(String itemName,String propName,String description,String menuName,Feature feature){
        super(itemName,propName,description,menuName,feature);

        // init data
        editValue =  oriDate;
        
    }


    /**
     * The value the editor opens on: the date of problem shown in the report menu.
     */
    public String getValue() {
        return oriDate;
    }

    /**
     * Slot 3 stays null while the buffer is empty, so the delete key only appears once there is
     * something to erase; updateData rebuilds this set after each input.
     */
    protected Feature[] getEditFeatures(){
        Feature features[]=new Feature[4];
	    // create back feature
		features[0]=Features.createApplicationFeature(
			Features.BACK,1016)
			.setSKType(1);

		// create apply feature
		features[1]=Features.createApplicationFeature(
			Features.APPLY,0);
		
		// create revert feature
		features[2]=Features.createApplicationFeature(
			Features.REVERT,0);
                if(editValue.length()!=0)
                {

		features[3]=Features.createApplicationFeature(
		Features.NEW_DELETE,0)
                   .setSKType(2);
                }
		return( features );
 
    }

    public StringEnum getInputMode() {
        return KateProperty.KATE_DECIMAL;
    }
    

    /**
     * validate
     *
     * @return  boolean
     */
    protected boolean validate() {
        
        // Returns whether the item property accepted the edit buffer as its provisional value.
        return getItemProperty().getProvisionalIF().setProvisionalValue(editValue);
    }

    public boolean useKate(){
        return true;
    }

    protected Feature[] getValidateFeatures(){

        Feature[] ret={null};

        ret[0] = Features.createApplicationFeature(
                Features.BACK, 
                1016 
                ).setSKType(
                1
                );
        return ret;
    }

    
    /**
     * Back closes only while the editor is opened; Apply saves only a date that passes
     * dateIsValid, otherwise the editor stays open and shows phrase 5025 with a timeout of 5.
     */
    protected void featureInvoked( Feature feature, int type ){
        if ( feature.getData().equals( Features.BACK)&&opened ) {
            removeMe();
        
        }else if(feature.getData().equals(Features.APPLY)){
            if(dateIsValid()){
              CCPRTModel.getInstance().saveDate(editValue);

              removeMe();

            }else{
                showNotifyToast(PhraseTags.getPhraseText(5025), 5);
            }
        }else if(feature.getData() == Features.NEW_DELETE){
            backspace();            
        }else if(feature.getData() == Features.REVERT){
            removeMe();
        }
    }
    
    /**
     * Splits month/day/year on the first two slashes, e.g. 2/29/2024: month 2 and day 29 pass the
     * range checks, and 2024 is divisible by 4 but not by 100, so it is a leap year and the date
     * is valid; 2/29/2023 fails the 28-day limit.
     */
    private boolean dateIsValid() {
        if(editValue == "")  
         return false;

        try {
        int i =-1;
        i= editValue.indexOf("/");
        if ( i< 0 )
          return false;
        // Integer.valueOf throws NumberFormatException on an empty or non-numeric part, as in
        // /5/2020, which the catch turns into false.
        int month = Integer.valueOf(editValue.substring(0, i));
        if (month > 12) {
            return false;
        } else if (month < 1) {
          return false;
        }
        String editValue1 = editValue.substring(i+1, editValue.length());
        
        i=-1;
        i= editValue1.indexOf("/");
        if ( i< 0 )
          return false;
        int day = Integer.valueOf(editValue1.substring(0, i));

        if (day > 31)
          return false;
        else if ( day< 1)
          return false;
          
        // Per-month upper limits on the day; February's leap-year limit is applied once the year
        // is parsed.
        if (month == 1) {
          if (day > 31)
            return false;
        } else if (month == 2) {
          if ((day > 30))
            return false;
        } else if (month == 3) {
          if (day > 31)
            return false;
        } else if (month == 4) {
          if ((day > 30))
            return false;
        } else if (month == 5) {
          if (day > 31)
            return false;
        } else if (month == 6) {
          if ((day > 30))
            return false;
        } else if (month == 7) {
          if (day > 31)
            return false;
        } else if (month == 8) {
          if (day > 31)
            return false;
        } else if (month == 9) {
          if (day > 30)
            return false;
        } else if (month == 10) {
          if (day > 31)
            return false;
        } else if (month == 11) {
          if (day > 30)
            return false;
        } else if (month == 12) {
          if (day > 31)
            return false;
        }
        int year;
        editValue1 = editValue1.substring(i+1,editValue1.length());
        year = Integer.valueOf(editValue1);
        if (month == 2) {
          if(((year%4 ==0) && (year %100 != 0) )|| (year % 400 == 0))
          {
            if (day > 29) {
              return false;
            }
          } else if (day > 28) {
            return false;
          }
        }
        // The year text must have exactly four characters, so 3/4/99 is rejected even though it
        // parses to 99.
        if (editValue1.length() != 4)
            return false;

        if(year <= 0)
          return false;
        return true;
        } catch (NumberFormatException e) {
            // a missing or non-numeric month, day or year is not a valid date
            return false;
        }
    }
    
    protected void showNotifyToast(String content, int time) {
    
            // The INotifier class is looked up by name on first use and cached in iNotifierClass,
            // then used both to find the service and to get its interface.
            INotifier notifier = (INotifier)SystemManager.getService(iNotifierClass == null ?
                    (iNotifierClass = classForName("cip.app.INotifier")) : iNotifierClass).getInterface(iNotifierClass == null ?
                    (iNotifierClass = classForName("cip.app.INotifier")) : iNotifierClass);
    
            if (!content.equals("")) {
                Toast aToast = new Toast();
                aToast.setContent(content);
                aToast.setTimeOut(time);
                notifier.startToastNotification(aToast);
            }
    }

    protected void updateData(Object data,int type){
        // Takes the committed value, not the in-progress text.
        editValue= ((InputDisplayIF)data).getCommittedValue();

        proxy.controlDynamicFeatures( getEditFeatures());
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError with the original exception as
            // its cause.
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
        }
    } 

    static Class iNotifierClass;

}
