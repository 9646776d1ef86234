/*
 * Drives the yes/no confirmation menu for transfer, conference and remote resume. The constructor
 * reads ConfirmDialog.MyData from the feature, sets a title by list type, looks up the notifier
 * service and reads the join-and-direct-transfer setting. When the user picks YES, featureInvoked
 * sends the matching call command to the highlighted call's proxy and updates the static
 * OverviewModel flags. Under one setting and skin model it shows a warning toast and closes
 * instead. NO, or the REMOVE_CONFIRM_DIALOG action, deactivates and removes the dialog.
 */
package cip.callui.market;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.INotifier;
import cip.callagent.CallControlFeature;
import cip.callagent.JoinAndDirectXferProperty;
import cip.callui.CallComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.toast.Toast;

/**
 * Model for the confirmation dialog.
 * 
 */
public class ConfirmDialogModel extends MenuModel
{

	protected void pauseMe()
	{
	}

	protected void resumeMe()
	{
	}

	protected void initialize()
	{
	}

	protected void dispose()
	{
	}

	/**
	 * Set once in the constructor from the feature data; its listType picks both the title and
	 * what YES does.
	 */
	private ConfirmDialog.MyData myData;

	/**
	 * Reference to the applications INotifier service.
	 */
	protected final INotifier notifier;
	/**
	 * Stays 0 when the property is absent, so the toast-and-close branch in featureInvoked, which
	 * needs the value 2, is not taken then.
	 */
	protected int joinAndDirectXferProp;

	ConfirmDialogModel( MenuItems categories, String itemName, String name,
			ItemComponentInterface tc, Feature feature )
	{
		super(itemName, categories, name, tc, feature);
		theComponent = tc;
		highlited = true;		
		myData = (ConfirmDialog.MyData) feature.getData();
		String title = null;
		//for INFORM label for Remote Resume dialog
		if (myData.listType == ConfirmDialog.MyData.REMOTE_RESUME)
		{
			title = PhraseTags.PICK_UP_A_CALL_ON.toString(myData.lineModel.getLineLabel());
		} 
		else
		{
			title = PhraseTags.CONNECTED_WITH_CALL_LABEL.toString(
					myData.lineModel.getOriginalConnectedCallLabel());
		}
		setTitle(title);
		// The Class for INotifier is loaded once and cached in the static iNotifierClass; both the
		// service lookup and the getInterface call use it.
		notifier = (INotifier) SystemManager.getService(
				(iNotifierClass == null ? iNotifierClass = loadClass("cip.app.INotifier")
						: iNotifierClass))
		.getInterface(
				(iNotifierClass == null ? iNotifierClass = loadClass("cip.app.INotifier")
						: iNotifierClass));		
		if (SystemManager.getPropertyManager().propertyExists("device.settings.config.joinanddirecttransfer"))
        {
    		joinAndDirectXferProp = ((JoinAndDirectXferProperty) SystemManager.getPropertyManager().getProperty(
        		    "device.settings.config.joinanddirecttransfer")).getValue();
        }
	}

	protected final void myPerformAction( int uid, Object uinfo,
			Object performAnchor )
	{
		// Only action REMOVE_CONFIRM_DIALOG closes the dialog. Every other uid is ignored.
		switch (uid)
		{
			case CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG:
				super.deactivated();
				removeMe();
				break;
			default:
				break;

		}
	}

	protected Feature[] getFeatures()
	{
		Feature[] features = new Feature[4];
		features[0] = Features.createApplicationFeature(
				Features.NO, 1016);
		features[1] = Features.createApplicationFeature(
				Features.YES, 1016);
		return features;
	}

	protected void featureInvoked( Feature inVyk, int ActionID )
	{
		if (inVyk.getData().equals(Features.NO))
		{
			super.deactivated();
			removeMe();
		} 
		else if (inVyk.getData().equals(Features.YES))
		{
			// The highlighted menu item carries the CallComponentFeature of the call to act on; if
			// its data is null, no call command is sent, but the overview and close steps below
			// still run.
			MenuItem item = (MenuItem) getListItem(highlitedName);
			CallComponentFeature cf = (CallComponentFeature) item.data;
			if ( cf != null)
			{
				
				if ( myData.listType == ConfirmDialog.MyData.TRANSFER )
				{
					// With the setting equal to 2 on Skin.MODEL_XX1X, the transfer is not
					// completed: a warning toast is shown and the dialog closes at once.
					if (joinAndDirectXferProp == 2 && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
						showNotifyToast(createToast());
						super.deactivated();
						removeMe();
						return;
					}						
					cf.getCallCommandProxy().featureInvoked(CallControlFeature.COMPLETE_TRSF,0);
					OverviewModel.setTransferComplete(true);
				}
				else if (  myData.listType == ConfirmDialog.MyData.CONFERENCE )
				{
					if (joinAndDirectXferProp == 2 && Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
						showNotifyToast(createToast());
						super.deactivated();
						removeMe();
						return;
					}						
					// When MyData holds an off-hook call, that call is ended before the conference
					// is completed.
					if (myData.offHookCallFeature != null)
					{
						myData.offHookCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);

					}
					cf.getCallCommandProxy().featureInvoked(CallControlFeature.COMPLETE_CONF,0);
					OverviewModel.setConfComplete(true);
					notifyParentModel(CallUiHmvcEvents.REMOVE_CONFERENCE_MODEL, this, getName());
				}
				else if (myData.listType == ConfirmDialog.MyData.REMOTE_RESUME)
				{
					cf.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME,0);
				} 				
			}
			// For conference and transfer, whichever overview sub-screen is showing is closed by
			// passing -1; conference is checked first.
			if ( myData.listType == ConfirmDialog.MyData.CONFERENCE
					|| myData.listType == ConfirmDialog.MyData.TRANSFER)
			{						
				if (OverviewModel.isShowingConferenceModel())
				{				
					OverviewModel.showConferenceModel(-1);
				}
				else if (OverviewModel.isShowingTransferModel())
				{
					OverviewModel.showTransferModel(-1);
				}
			}			
			//send destroy to this
			if ( (myData.listType != ConfirmDialog.MyData.TRANSFER) && (myData.listType != ConfirmDialog.MyData.CONFERENCE) )
			{
				super.deactivated();
				removeMe();
			}
		}
	}
	private final Toast createToast()
	{
		Toast toast = new Toast();  
		String s3 = "";
		toast.setTitleIcon(Skin.AG_WARNING.copy());
		// Title and content come from phrase ids chosen by list type; for any other type the title
		// is empty and setContent is never called.
		if (myData.listType == ConfirmDialog.MyData.CONFERENCE)
		{
			s3 = PhraseTags.getPhraseText(1489);
			toast.setContent(PhraseTags.getPhraseText(4390));
		}
		else if (myData.listType == ConfirmDialog.MyData.TRANSFER)
		{
			s3 = PhraseTags.getPhraseText(1488);
			toast.setContent(PhraseTags.getPhraseText(1491));				
		}
		toast.setTitle(s3);
		return toast;
	}	
    protected void showNotifyToast(Toast toast)
    {
        // A missing toast, or a toast without content, is dropped without notifying.
        if (toast == null || toast.getContent() == null )
          return;
         notifier.startToastNotification(toast);		
    }
	static Class iNotifierClass;
	static Class loadClass(String s)
	  {
	    try
	    {
	      return Class.forName(s);
	    }
	    catch(ClassNotFoundException _ex)
	    {
	      // A missing class becomes an unchecked NoClassDefFoundError that keeps the
	      // ClassNotFoundException as its cause.
	      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
	    }
	  }
}
