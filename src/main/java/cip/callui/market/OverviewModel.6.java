package cip.callui.market;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.ILine;
import cip.callui.CallComponentFeature;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.EMProperty;
import cip.callui.model.TransferInfo;
import cip.callui.model.UnregStatus;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.TaskContainerModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.FIPSStatusFactory;
import cip.setg.FIPSStatusModel;
import cip.setg.FIPSStatusProperty;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.toast.Toast;
import cip.toast.ToastAreaIF;
import cip.util.BooleanValue;
import cip.util.List;
import cip.util.StringUtil;

import java.util.Enumeration;

public class OverviewModel extends TaskContainerModel implements ITimerListener, IResourceListener, IFeatureListener, IPropertyListener, FocusCallInfoIF,ToastAreaIF
{
	/**********    MEMBERS         ************/


	public static INotifier notifier;
	/**
	 * Static, so it is shared by every OverviewModel. removeFIPS reads it to choose the idle
	 * prompt.
	 */
	public static boolean isSRST = false;


	protected EMProperty  emp;                   // for logon/logoff

	private List ringinCallList = null;

	/**
	 * 0 means no type.
	 */
	private static int  typeOfCandidateCallsList = 0;

	// details on the feature invoked
	private CallComponentFeature invokedFeatureRollover = null;
	private ILine lineCommandSinkRollover;


	// Variables for park number Toast display
	protected String parkToastString = "";
	protected int parkToastTimer = 0;
	protected int parkToastPriority = 0;

	public static boolean FIPSOpenedOnce = false;
	public static boolean isShowingLSC = false;
	private static boolean hasDpark = false;
	/**
	 * removeFIPS restores the task bar only while this holds true.
	 */
	public static BooleanValue registerState = new BooleanValue();

	/**
	 * Opens the FIPS status screen only when the fipsstatus property is 3 and FIPSOpenedOnce is
	 * false.
	 */
	protected void openFIPS()
	{
		WiDebug.print(this);
		// only opened when the FIPS status property reports 3
		if(3 != ((FIPSStatusProperty)(SystemManager.getPropertyManager().getProperty("device.settings.config.fipsstatus"))).getValue())
		{
			return;
		}
		if(FIPSOpenedOnce) {
			return;
		}

		UnregStatus uregChild = getUregChild();

		// Any unregistered status child is hidden and removed first, so it is not open together
		// with the FIPS screen.
		if ((uregChild != null) )
		{
			Skin.WINDOW_UNREGI.hide();
			removeChild(uregChild.getName());
		} 

		Component newchild = null;
		FIPSStatusFactory FIPSStatusFactory = new FIPSStatusFactory();
		ComponentFeature FIPSStatusFeature = new ComponentFeature("",true,0,null);
		newchild = FIPSStatusFactory.createItem(null,"", getApplicationProxy(), FIPSStatusFeature);
		addChild(newchild);
		openChild(newchild.getName());
		// Set after the child is open. isShowingFIPSModel reads this flag, not the child list.
		setFIPSId(true);
	}

	protected void removeFIPS() 
	{
		WiDebug.print(this);
		// Only the first child with a FIPSStatusModel is removed. The return ends the enumeration
		// right after the child list has changed.
		Enumeration enumer = _controller.getChildren();
		while (enumer.hasMoreElements())
		{
			Object comp = enumer.nextElement();
			if (((Component)comp).getModel() instanceof FIPSStatusModel)
			{
				clearFIPSId();
				Skin.WINDOW_MODE.hide();
				removeChild((Component)comp);
				activate();
				// The task bar is restored only while registered. In SRST with no calls on any
				// line, it shows the idle prompt instead of the default.
				if(registerState.look())
				{
					if(isSRST && 0 == CallAgent.getInstance().getAllCallsOnAllLines().length)
					{
						taskBarDisplay(getPromptProperty());
					}
					else
					{
						taskBarDisplay();
					}
				}				
				return;
			}
		}
	}

	protected void showTransferSuccess()
	{
		Component newchild = null;
		TransferInfo TransInfo = new TransferInfo();
		ComponentFeature TransInfoFeature = new ComponentFeature("",true,0,null);
		newchild = TransInfo.createItem(null, "", getApplicationProxy(), TransInfoFeature);
		addChild(newchild);
		openChild(newchild.getName());
	}

	/**
	 * Shows the given park text as a type 5 toast. It uses the arguments, not the stored park
	 * fields.
	 */
	protected void showDParkToast(String parkToast, int parkToastTimer, int parkToastPriority)
	{
		Toast t = new Toast();
		t.setTitle("");

		// Three content lines with only the first filled. The graphic array below has the same
		// length.
		String[] _content =
		{parkToast,"","",};
		t.setContent(_content);
		AnimatedGraphic[] anim = new AnimatedGraphic[3];
		t.setAnimatedGraphic(anim);

		t.setTimeOut(parkToastTimer);    
		t.setType(5);
		notifier.startToastNotification(t);

		// Clearing the pending park state stops the next showNotifyToast from marking its toast as
		// type 5.
		parkToastString = "";
		this.parkToastTimer = 0;
		this.parkToastPriority = 0;
	}

	/**
	 * Filters a notification against known phrases. Only matches are shown, and some are reworded
	 * or given a title. The priority is stored only for park messages.
	 */
	protected void showNotifyToast(String toastNotify,int timeout,int priority)  
	{
		boolean isShowing = false;
		boolean showDirectorySearch = false;
		boolean showWarning = false;
		String title = "";

		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "showNotifyToast",
			" notifytext:"+toastNotify + "   timeout:"+timeout + "  priority:"+priority  );	
		}


		// the error phrase is matched either by the text before or the text after its placeholder
		String ErrorPhraseFull = PhraseTags.getPhraseText(1535);
		// The phrase must contain a '%' placeholder, or indexOf returns -1 and substring throws.
		// The text before the first '%' is used when it is not empty, so "Failed: %s" matches
		// messages starting with "Failed: ".
		String ErrorPhrase = ErrorPhraseFull.substring(0,ErrorPhraseFull.indexOf("%"));
		boolean hasPrefix = false;
		if(ErrorPhrase.equals(""))
		{
			// When the placeholder comes first, matching moves to the tail. The '%' and the one
			// character after it are skipped, so "%s failed" gives " failed", and messages are
			// then tested with endsWith.
			ErrorPhrase = ErrorPhraseFull.substring(ErrorPhraseFull.lastIndexOf("%")+2,ErrorPhraseFull.length());
			hasPrefix = true;
		}

		// Park messages have their leading phrase 133 replaced by phrase 1380 and are stored in
		// the park fields. They are shown now only when no transfer info, transfer model or Dpark
		// is active.
		if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(133)))
		{
			String tempString = toastNotify.substring(PhraseTags.getPhraseText(133).length());
			toastNotify = PhraseTags.getPhraseText(1380) + tempString;
			parkToastString = toastNotify;
			parkToastTimer   = timeout;
			parkToastPriority = priority;
			if (!isShowingTransferInfoModel() && !isShowingTransferModel() && !isDpark())
			{
				isShowing = true;
			}
		}
		else if(toastNotify.trim().equals(PhraseTags.getPhraseText(171)))
		{
			isShowing = true;
			toastNotify= PhraseTags.getPhraseText(1498); 
		}
		else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(172)))
		{
			final boolean rejectCall = ((BooleanProperty) (SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatures.dndreject")))
				.getValue();
			final boolean cmc = ((BooleanProperty) (SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")))
				.getValue();
			// The DND notification is dropped when DND reject and DND control are both on and no
			// call is ringing.
			if(rejectCall && cmc && getNumActiveCallsOnAllLines(CallControlState.RINGIN) == 0)
			{
				//DND control, reject incoming call
			}
			else
			{
				isShowing = true;
			}
		}
        else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(184)))
		{
		    isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1376); 
		}
		else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(9)))
		{
		    isShowing = true;
		    // Call pickup toasts take their timeout from this property, not from the caller.
		    timeout = ((IntegerProperty)Property.getProperty("device.settings.config.toast.callpickuptoasttimer")).getValue();
		}
		else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(195)))
		{
		    isShowing = true;
		}
		else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(198)))
		{
		    isShowing = true;
		}
		else if(((hasPrefix == false) && toastNotify.trim().startsWith(ErrorPhrase)) ||
				((hasPrefix) && toastNotify.trim().endsWith(ErrorPhrase)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(58)))
		{
			// These Toast flags are set here and never reset by this method.
			Toast.isForwardLoop = true;
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1374);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(59)))
		{
			Toast.isForwardExceed = true;
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1375);
		}
		else if( toastNotify.equals(PhraseTags.getPhraseText(1392)) ||
				toastNotify.equals(PhraseTags.getPhraseText(1391)) )
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(145)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1377);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(135)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1378);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(125)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(185)))
		{
			isShowing = true;
			showDirectorySearch = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(193)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1379);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1312)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(80)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(42)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(149)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(149) + "."))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1094);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(81)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1236)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1408)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(141)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(144)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1384)))
		{
			isShowing = true;
			title = PhraseTags.getPhraseText(1383);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1317)))
		{
			isShowing = true;
			title = PhraseTags.getPhraseText(1390);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1318)))
		{
			// The LSC message also puts a task on the task bar and sets isShowingLSC. Nothing in
			// this method clears that flag.
			getApplicationProxy().controlTaskBar(createTask(PhraseTags.getPhraseText(1505), null, null));

			isShowingLSC = true;
			isShowing = true;
			title = PhraseTags.getPhraseText(1383);			
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(182)))
		{

			// Transfer completion is reset and the transfer waiting dialog removed before the
			// toast is shown.
			setTransferComplete(false);
			removeTransferWaitingDialog();
			isShowing = true;
		}
		else if(toastNotify.indexOf("-&gt;") >= 0 || toastNotify.indexOf("->") >= 0)
		{
			isShowing = true;
			toastNotify = StringUtil.replaceText(toastNotify,"&gt;",">");
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1377)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(84))) 
		{
			isShowing = true;
			showWarning = true;
			title = PhraseTags.getPhraseText(556);
			toastNotify = PhraseTags.getPhraseText(1526);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(155)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1529);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(4390)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(196)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1532);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(138)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(139)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(341)))
		{
			isShowing = true;
		}
		else if (toastNotify.equals(PhraseTags.getPhraseText(168))) 
		{
			isShowing = true;
		}
		// Branches are tried in order and the first match wins. A text that matches none, or ends
		// up empty, is never shown. Because the startsWith checks come first, a text starting with
		// one of those phrases never reaches the exact matches below.
		if ((isShowing) && (!toastNotify.equals("")))
		{
			Toast t = new Toast();
			t.setTitle(title);

			t.setContent(toastNotify);

			if (showDirectorySearch == true)
			{
				// Directory search toasts always last 3, whatever timeout was passed in.
				t.setTimeOut(3);
				timeout = 0;
			}
			else
			{
				t.setTimeOut(timeout);
			}
			if(showWarning)
			{
				t.setTitleIcon(Skin.AG_WARNING);
			}
			
			// A park string still pending from an earlier call also makes this toast type 5, the
			// type showDParkToast uses. It is cleared below once any toast is shown.
			if(parkToastString!=null && !parkToastString.equals("") )
			{
				t.setType(5);
			}			
			notifier.startToastNotification(t);

			parkToastString = "";
			parkToastTimer = 0;
			parkToastPriority = 0;
		}
	}

	public static String getPromptProperty()
	{
		// The idle prompt text. The property must be a StringProperty, or the cast fails.
		return ((StringProperty) SystemManager.getPropertyManager().getProperty(
				"device.callagent.idleprompt")).toString();
	}

	/**
	 * Controls the obscuring/revealing of the candidate calls list      
	 */
	private static int  lineIdOfCandidateCallsList = -1;     // Controls the displaying or hiding of "CANDIDATE CALLS" PopupList

	/**
	 * Each lineId field here uses -1 for hidden. Any other value, including 0, is the line it is
	 * shown on, and passing -1 to its show method hides it.
	 */
	private static int  lineIdOfConfirmDialog = -1;          // Controls the displaying or hiding of the confirm dialog

	private static int  lineIdOfCrossLinePrompts = -1;   // Controls the displaying or hiding of cross line notification

	private static int  lineIdOfConferenceModel = -1;        // Controls the displaying or hiding of Conference  Model

	protected static int  lineIdOfTransferModel = -1;            // Controls the displaying or hiding of Transfer  Model
	/**
	 * -1 means no call is recorded. clearOriginalConnectedCallId resets it to -1.
	 */
	private static int  originalConnectedCallId = -1;        // Records the original connected callId


	private static int  lineIdOfBargeConfirmDialog = -1;             //Controls the displaying of the Confirm Dialog During a Barge
	private static int  lineIdOfSelectToBarge = -1;                   //Controls the line that a barge will use

	private static int  lineIdOfCallEnded = -1;                       //Controls whether to show Call Ended
	private static int  lineIdOfCallerList = -1;                      //Controls whether to show Caller List

//	----------------------------------------------------------
//	reActivate Transfer or Conference feature
//	----------------------------------------------------------
	private static int lineIdOfReActivateTransModel = -1;
	private static int lineIdOfReActivateConfModel = -1;


	private static int  lineIdOfForwardModel = -1;        // Controls the displaying or hiding of Forward Model

	private static int  lineIdOfPrecedenceListModel = -1;                 // Controls whether to show PrecedenceListModel
	private static int  lineIdofCallControlFeatureListModel = -1;         // Controls whether to show CallControlFeatureListModel
	private static int  lineIdofFacCmcModel = -1;                         // Controls whether to show FacCmcModel
	private static int  lineIdofCallItemAuthorizationModel = -1;          // Controls whether to show CallItemAuthorizationModel

	private static boolean FIPSId = false;
	private static boolean transInfoModel = false;

	//Active feature Toast models
	private static boolean transferComplete = false;
	private static boolean confComplete = false;
	private static boolean actionToastModel = false;

	public List getRinginCallList()
	{
		return ringinCallList;
	}    

	public void setRinginCallList(List a_list)
	{
		ringinCallList = a_list;
	}

	public static void showCandidateCallsList( int _lineId , int type)
	{
		lineIdOfCandidateCallsList = _lineId;
		typeOfCandidateCallsList = type;
	}

	public static boolean isShowingCandidateCallsList()
	{
		return lineIdOfCandidateCallsList!=-1;
	}

	public static int getLineIdOfCandidateCallsList() {
		return lineIdOfCandidateCallsList;
	}

	public static int getTypeOfCandidateCallsList()
	{
		// Reports 0 while the list is hidden, even if a type is left over from an earlier show
		// call.
		if(lineIdOfCandidateCallsList == -1 || typeOfCandidateCallsList == 0)
		{
			return 0;
		}
		else
		{
			return typeOfCandidateCallsList;
		}
	}

	public static void showConfirmDialog( int _lineId)
	{
		lineIdOfConfirmDialog = _lineId;

	}

	public static boolean isShowingConfirmDialog()
	{
		return lineIdOfConfirmDialog != -1;
	}

	public static int getlineIdOfConfirmDialog() {
		return lineIdOfConfirmDialog;
	}


	public static void showCrossLinePrompts( int _lineId)
	{
		lineIdOfCrossLinePrompts = _lineId;
	}

	public static boolean isShowingCrossLinePrompts()
	{
		return lineIdOfCrossLinePrompts != -1;
	}

	public static int getlineIdOfCrossLinePrompts() {
		return  lineIdOfCrossLinePrompts;
	}

	public static void showConferenceModel( int _lineId )
	{
		lineIdOfConferenceModel = _lineId;
	}

	public static int getConferenceModelLineId()
	{
		return lineIdOfConferenceModel;
	}

	public static boolean isShowingConferenceModel()
	{
		return lineIdOfConferenceModel != -1;
	}

	public static void showTransferModel( int _lineId )
	{
		lineIdOfTransferModel = _lineId;
	}

	public static boolean isShowingTransferModel()
	{
		return lineIdOfTransferModel != -1;
	}

	public static int getTransferModelLineId()
	{
		return lineIdOfTransferModel;
	}

	public static void showForwardModel( int _lineId )
	{
		lineIdOfForwardModel = _lineId;
	}

	public static int getForwardModelLineId()
	{
		return lineIdOfForwardModel;
	}

	public static boolean isShowingForwardModel()
	{
		return lineIdOfForwardModel != -1;
	}

	public static void showPrecedenceListModel( int _lineId )
	{
		lineIdOfPrecedenceListModel = _lineId;
	}

	public static int getPrecedenceListModelLineId()
	{
		return lineIdOfPrecedenceListModel;
	}

	public static boolean isShowingPrecedenceListModel()
	{
		return lineIdOfPrecedenceListModel != -1;
	}


	public static void showCallControlFeatureListModel( int _lineId )
	{
		lineIdofCallControlFeatureListModel = _lineId;
	}

	public static int getCallControlFeatureListLineId()
	{
		return lineIdofCallControlFeatureListModel;
	}

	public static boolean isShowingCallControlFeatureListModel()
	{
		return lineIdofCallControlFeatureListModel != -1;
	}

	public static void showFacCmcModel( int _lineId )
	{
		lineIdofFacCmcModel = _lineId;
	}

	public static int getFacCmcModelLineId()
	{
		return lineIdofFacCmcModel;
	}

	public static boolean isShowingFacCmcModel()
	{
		return lineIdofFacCmcModel != -1;
	}

	public static void showCallItemAuthorizationModel( int _lineId )
	{
		lineIdofCallItemAuthorizationModel = _lineId;
	}

	public static int getCallItemAuthorizationModelLineId()
	{
		return lineIdofCallItemAuthorizationModel;
	}

	public static boolean isShowingCallItemAuthorizationModel()
	{
		return lineIdofCallItemAuthorizationModel != -1;
	}

	public static boolean isReActivateTransModel(int lineId)
	{
		// -1 never matches, so asking about line -1 returns false even while unset.
		if( lineIdOfReActivateTransModel != -1 && lineIdOfReActivateTransModel == lineId )
		{
			return true;
		}

		return false;
	}

	public static void setLineIdOfReActivateTransModel(int lineIdOfReActivateTransModel)
	{
		OverviewModel.lineIdOfReActivateTransModel = lineIdOfReActivateTransModel;
	}

	public static boolean isReActivateConfModel(int lineId)
	{
		if( lineIdOfReActivateConfModel != -1 && lineIdOfReActivateConfModel == lineId )
		{
			return true;
		}
		return false;
	}

	public static void setLineIdOfReActivateConfModel(int lineIdOfReActivateConfModel)
	{
		OverviewModel.lineIdOfReActivateConfModel = lineIdOfReActivateConfModel;
	}    

	//Saves the invoked feature and its line for rollover
	public void saveInfoRollover(CallComponentFeature _feature, ILine _line)
	{
		invokedFeatureRollover = _feature;
		lineCommandSinkRollover = _line;
	}

	public CallComponentFeature getInvokedFeatureRollover()
	{
		return  invokedFeatureRollover;
	}        

	public ILine getlineCommandSinkRollover()
	{
		return  lineCommandSinkRollover;
	}

	public static void showTransferInfoModel( boolean _bTransInfo )
	{
		transInfoModel = _bTransInfo;
	}

	public static boolean isShowingTransferInfoModel()
	{
		return transInfoModel;
	}    

	public static void setDpark( boolean _bDpark )
	{
		hasDpark = _bDpark;
	}

	public static boolean isDpark()
	{
		return hasDpark;
	}	

	public static void setTransferComplete( boolean _bTransferComplete )
	{
		transferComplete = _bTransferComplete;
	}

	public static boolean isTransferComplete()
	{
		return transferComplete;
	}	    

	public static boolean isConfComplete()
	{
		return confComplete;
	}    

	public static void setConfComplete( boolean _bConfComplete )
	{
		confComplete = _bConfComplete;
	}    

	public static boolean isShowingActionToastModel()
	{
		return actionToastModel;
	}

	public static void showActionToastModel( boolean _bActionToastModel )
	{
		actionToastModel = _bActionToastModel;
	}
	public static void setOriginallConnectedCallId( int callId)
	{
		originalConnectedCallId = callId;
	}

	public static int getOriginallConnectedCallId()
	{
		return originalConnectedCallId;
	}    

	public static void clearOriginalConnectedCallId()
	{
		originalConnectedCallId = -1;
	}

	/**
	 * show Barge Confirm Dialog
	 */     
	public static void showBargeConfirmDialog( int _lineId)
	{
		lineIdOfBargeConfirmDialog = _lineId;
	}    

	/**
	 * Is Showing Barge Confirm Dialog
	 */     
	public static boolean isShowingBargeConfirmDialog()
	{
		return lineIdOfBargeConfirmDialog != -1;
	}
	/**
	 * Get LineId of Barge Confirm Dialog
	 */     
	public static int getLineIdOfBargeConfirmDialog()
	{
		return lineIdOfBargeConfirmDialog;
	}

	public static void setLineIdOfSelectToBarge( int lineid)
	{
		lineIdOfSelectToBarge = lineid;
	}	

	public static int getLineIdOfSelectToBarge()
	{
		return lineIdOfSelectToBarge;
	}	    

	public static void showCallEnded( int _lineId)
	{
		lineIdOfCallEnded = _lineId;
	}

	public static boolean isShowingCallEnded()
	{
		return lineIdOfCallEnded != -1;
	}    

	public static void showCallerList( int _lineId)
	{
		lineIdOfCallerList = _lineId;
	}

	public static boolean isShowingCallerList()
	{
		return lineIdOfCallerList != -1;
	} 

	public static void setFIPSId(boolean id)
	{
		FIPSId = id;
	}
	public static void clearFIPSId()
	{
		FIPSId = false;
	}
	public static boolean isShowingFIPSModel()
	{
		return FIPSId;
	}
	protected boolean isEMCCLogInOrLogOut(){
		// Any nonzero log state counts as logging in or out. emp must be set before this is
		// called.
		if(emp.getLogState() != 0)
			return true;
		
		return false;
	}

	/**
	 * Matches by name prefix and returns the first child found, or null. An empty name matches the
	 * first child.
	 */
	protected Component getChildByName(String name){
		Enumeration comEnum = getChildren();
        while(comEnum.hasMoreElements()){
		    Component child = (Component)comEnum.nextElement();
		    if(child.getName().startsWith(name)) {
				return child;
			}
		}
		return null;
	}
	
	/**
	 * Reactivates the application and reserves the idle token before reopening the child. Returns
	 * false and changes nothing when no child name starts with name.
	 */
	private boolean reopenChildByNameForFIPS(String name){
		boolean bFound = false;
		Component child = getChildByName(name);
		if(child != null){
			getApplicationProxy().setApplicationActive( true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
			getApplicationProxy().reserveIdleToken(true);
			highlited = false;
			openChild(child.getName()); 
			bFound = true;
		}
		return bFound;
	}
}
