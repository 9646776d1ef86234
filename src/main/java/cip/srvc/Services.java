/*
 * Runs the phone's services application: it takes pushed URIs (web pages, EditDial, MIDlets, Dial,
 * DialLine, SendDigits, ContextServices), pushed XML and services-key presses. It sends each one
 * to the overview model, to the focused view or to the call-control service, and answers each
 * pending push with a status. myLoad builds the container, queue proxies and URI registrations
 * that the other methods depend on, and myUnload releases them. Dial-type requests leave the URI
 * and digits in fields that callStatus reads when the CTI result arrives. Property callbacks
 * rebuild the service menu on reprovisioning and apply DSCP changes to HTTP traffic.
 */
package cip.srvc;

import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.ApplicationFeature;
import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallInfo;
import cip.callagent.ICti;
import cip.callagent.ICtiListener;
import cip.callui.TraceDefaults;
import cip.comp.ComponentApplication;
import cip.comp.DrawFactoryIF;
import cip.dir.DirData;
import cip.dir.DirItem;
import cip.dir.DirItemData;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.Overview;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.http.IHttp;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.IUriListener;
import cip.push.IXmlListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.SystemManager;
import cip.sys.SystemThreadGroup;
import cip.xml.XmlDeviceCapsResponseObject;
import cip.xml.XmlDocument;
import cip.xml.XmlErrorObject;
import cip.xml.XmlGetDeviceCapsObject;
import cip.xsi.XsiApplication;

public final class Services extends XsiApplication implements IUriListener,IXmlListener,ICtiListener
{
	/**
	 * Feature descriptor returned by getResourceFeature; its label is the same phrase used as the
	 * title of every pushed-content menu item below.
	 */
	private ApplicationFeature feature=new ApplicationFeature(PhraseTags.getPhraseText(390), 2, true,0,null,3012);
	private IdleUrl idleUrl;
	/**
	 * True while an idle URL page is shown; set only by idleUrl, and cleared by any non-EditDial
	 * push, a focus message or a focus loss, each of which also tells idleUrl the page closed.
	 */
	private boolean isIdle;
	private ICtiListener.Proxy ctiEventProxy;
	private IUriListener.Proxy uriProxy;
	private ICti ctiService;
	/**
	 * Digits of the last Dial or DialLine request; callStatus reuses them to redial on BUSY and
	 * resets them to empty after every result.
	 */
	private String dialUriString;
	/**
	 * Last Dial, DialLine or SendDigits URI; callStatus checks its prefix to decide whether an OK
	 * result closes the app.
	 */
	private String uriString;
	/**
	 * Each entry routes one URI prefix through uriProxy to uriFired; all are created in myLoad and
	 * disposed in myUnload.
	 */
	private UriRegistryEntry httpsUri;
	private UriRegistryEntry httpUri;
	private UriRegistryEntry editDialUri;
	private UriRegistryEntry midletSuiteUri;
	private UriRegistryEntry midletUri;
	private UriRegistryEntry dialUri;
	private UriRegistryEntry dialLineUri;
	private UriRegistryEntry sendDigitsUri;
	private UriRegistryEntry contextUri;


	private static final String SUCCESS_STR = "Success";
	private static final String BUSY_STR = "Busy";
	private IXmlListener.Proxy xmlListenerProxy;
	/**
	 * Cached results of checkZeroServices and checkSingleService; if a check throws, the values
	 * from the previous call remain.
	 */
	private boolean zeroService;
	private boolean oneService;

	/**
	 * Adds both BLF properties with defaults before the superclass preload runs; values that
	 * already exist are kept. blfenabled defaults to false, and blfsupported mirrors whether icons
	 * are supported.
	 */
	protected boolean onPreload()
	{
		if(!(SystemManager.getPropertyManager().propertyExists("device.config.blfenabled")))
		{
			SystemManager.getPropertyManager().addProperty(new BooleanProperty(false),"device.config.blfenabled", true);
		}
		if(!(SystemManager.getPropertyManager().propertyExists("device.config.blfsupported")))
		{
			SystemManager.getPropertyManager().addProperty(new BooleanProperty(XsiCapabilities.supportsIcons()),"device.config.blfsupported");
		}
		return super.onPreload();
	}

	protected boolean myLoad()
	{
		// The view and model are taken from the new container and the container is initialized
		// before any listener or URI entry below can deliver events that use them.
		theTaskContainer=new XsiOverview(this,DrawInfo.drawInfo,null);
		overviewView=(OverviewView)theTaskContainer.getView();
		overviewModel=(OverviewModel)theTaskContainer.getModel();
		theTaskContainer.initialize();

		Overview.setSupportedXml(XsiCapabilities.getSupportedXmlClasses());
		// Callbacks arrive through proxies created by the app's queue manager and are dispatched
		// to this object; myUnload removes all three.
		xmlListenerProxy=(IXmlListener.Proxy)getQueueManager().createProxy(new IXmlListener.Dispatcher(this), IXmlListener.FAMILY);
		Overview.registerForDefaultXml(xmlListenerProxy);
		ctiEventProxy=(ICtiListener.Proxy)getQueueManager().createProxy(new ICtiListener.Dispatcher(this),ICtiListener.FAMILY);
		// Fetched here but registered with ctiEventProxy only when a dial or send-digits request
		// is made.
		ctiService=(ICti)SystemManager.getService(ICti.class).getInterface(ICti.class);

		initializeHttpHeaders();
		uriProxy=(IUriListener.Proxy)getQueueManager().createProxy(new IUriListener.Dispatcher(this),IUriListener.FAMILY);
		httpsUri=new UriRegistryEntry(uriProxy,"https:");
		httpUri=new UriRegistryEntry(uriProxy,"http:");
		editDialUri=new UriRegistryEntry(uriProxy,"EditDial:");
		midletSuiteUri=new UriRegistryEntry(uriProxy,"midletsuite:");
		midletUri=new UriRegistryEntry(uriProxy,"midlet:");
		dialUri=new UriRegistryEntry(uriProxy,"Dial:");
		dialLineUri=new UriRegistryEntry(uriProxy,"DialLine:");
		sendDigitsUri=new UriRegistryEntry(uriProxy,"SendDigits:");
		idleUrl=new IdleUrl(this);
		contextUri=new UriRegistryEntry(uriProxy,"ContextServices:");
		// This object listens for the DSCP value, and the inherited propertyListener listens for
		// the phone-services list; both are removed in myUnload.
		SystemManager.getPropertyManager().addListener(this,"device.config.io.dscp.services");
		SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.config.phoneservices");

		loadMIDletManager();
		return(true);
	}

	private void initializeHttpHeaders()
	{
		// If the model-number lookup throws PropertyException, s stays empty and the header is
		// still sent with an empty model name.
		String s="";
		try
		{
			StringProperty property = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
			s = property.getValue();
		}
		catch (PropertyException ex)
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
			{
				TraceDefaults.traceInterface.error(getClass().getName(),"?","Could not find such property: device.settings.modelnumber");
			}
		}
		StringBuffer strings=new StringBuffer();
		// Each header line ends in CRLF; the display line lists width, height and bit depth, then
		// C for color or G for grayscale, so a 320x240 16-bit color screen gives "320,240,16,C".
		strings.append("x-CiscoIPPhoneModelName: " + s +"\r\n");
		strings.append("x-CiscoIPPhoneSDKVersion: 8.5.1\r\n");
		strings.append("x-CiscoIPPhoneDisplay: ");
		strings.append(((DrawInfo)DrawInfo.drawInfo).getWindowWidth() + ",");
		strings.append(((DrawInfo)DrawInfo.drawInfo).getWindowHeight() + ",");
		strings.append(((DrawInfo)DrawInfo.drawInfo).getWindowColorBitDepth() + ",");
		strings.append(((DrawInfo)DrawInfo.drawInfo).isWindowColor()? "C" : "G");
		strings.append("\r\n");
		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(getClass().getName(),"?","Custom HTTP headers: "+strings);
		}
		IHttp httpService=(IHttp)SystemManager.getService(IHttp.class).getInterface(IHttp.class);
		httpService.setCustomHttpHeaders(strings.toString());
		// Lists the pushed XML object types this app renders, followed by text and any type as
		// fallbacks.
		httpService.setAcceptHeader("x-CiscoIPPhone/Menu, x-CiscoIPPhone/Text,  x-CiscoIPPhone/IconMenu, x-CiscoIPPhone/IconFileMenu, x-CiscoIPPhone/Directory, x-CiscoIPPhone/Input, x-CiscoIPPhone/Execute, text/*, */*");
	}

	/**
	 * Loads the class named by device.midp.midletmanager, which runs its static initialization. A
	 * missing property is ignored, and a load failure only logs a warning.
	 */
	private void loadMIDletManager()
	{
		Property property=null;
		try
		{
			property = SystemManager.getPropertyManager().getProperty("device.midp.midletmanager");
		}
		catch(Exception ex)
		{
		}

		if(property != null)
		{
			String midletManager = ((StringProperty)property).getValue();
			try
			{
				Class.forName(midletManager);
			}
			catch(Exception ex)
			{
				if (TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(getClass().getName(),"?","Unable to load MIDletManager");
				}
			}
		}
	}

	/**
	 * Releases what myLoad set up: the idle URL handler, every URI entry, both property listeners
	 * and all three proxies. The phone-services listener is removed only while that property
	 * exists, and a lookup failure is logged at debug level.
	 */
	protected void myUnload()
	{
		idleUrl.dispose();
		httpUri.dispose();
		httpsUri.dispose();
		editDialUri.dispose();
		midletSuiteUri.dispose();
		midletUri.dispose();
		dialUri.dispose();
		dialLineUri.dispose();
		sendDigitsUri.dispose();
		contextUri.dispose();
		SystemManager.getPropertyManager().removeListener(this,"device.config.io.dscp.services");
		try
		{
			if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
			{
				SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.config.phoneservices");
			}
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.toString());
			}
		}
		getQueueManager().removeProxy(ctiEventProxy);
		getQueueManager().removeProxy(uriProxy);
		getQueueManager().removeProxy(xmlListenerProxy);
		// Unregistration comes after the CTI proxy has been removed from the queue.
		ctiService.unregister(ctiEventProxy);

	}

	/**
	 * Handles the services key. With focus, the app closes. When inactive, the menu is rebuilt and
	 * opened. When active but not in focus, the app is only raised.
	 */
	private void services()
	{
		if(isInFocus())
		{
			requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		}
		else if(!isActive())
		{
			// Provisioning is refreshed before counting, so the counts reflect the latest
			// phone-services list.
			updateProvisioning();
			try
			{
				zeroService = checkZeroServices();
				oneService = checkSingleService();
			}
			catch (PropertyException e)
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.info(getClass().getName(),"?","Failed to check services");
				}
			}
			// With no services, a notification shows for 4000 ms and the app is not opened.
			if(zeroService)
			{
				setNotification(PhraseTags.getPhraseText(1098),4000L,0);
				return;
			}

			overviewModel.activateInForeground(true);

			if(oneService)
			{
				// With exactly one service, the voicemail application launches messaging instead
				// of a menu, and any other single service opens directly, skipping the top-level
				// list.
				if(((MenuItem)menu.getMenuList().getFirst()).data.equals("Application:Cisco/Voicemail"))
				{
					invokeUnityMessaging();
					return ;
				}
				overviewModel.setMenuItem((MenuItem)menu.getMenuList().getFirst());
			}
			else
			{
				overviewModel.setMenuItem(getTopLevelMenuItem());
			}
			raise();
		}
		else
		{
			raise();
		}
	}

	protected String getResourceName()
	{
		return("services");
	}

	protected ApplicationFeature getResourceFeature()
	{
		return(feature);
	}

	protected String getInitUri()
	{
		return("Init:Services");
	}

	protected void featureInvoked(Feature feature)
	{
		services();
	}

	/**
	 * Dispatches a pushed URI by prefix in this order: Application, EditDial, Dial, DialLine,
	 * SendDigits, then any other URI. Early returns have already answered the push. Other paths
	 * fall through to a Success response, except SendDigits, whose response is left to the CTI
	 * service that receives the pending element.
	 */
	public void uriFired(String uriText, PendingElement pendingElement)
	{
		int sendDigitsHandled=0;

		// Any push other than EditDial ends an idle URL display before it is handled.
		if(!uriText.startsWith("EditDial:"))
		{
			if(isIdle)
			{
				isIdle = false;
				idleUrl.closingIdleUrl();
			}
		}
		// The prefix is only a wrapper: "ContextServices:Application:X" is dispatched as
		// "Application:X".
		if(uriText.startsWith("ContextServices:"))
		{
			uriText=uriText.substring("ContextServices:".length());
		}
		if(uriText.startsWith("Application:"))
		{
			// While active, a URI that names none of this app's internal menu items goes to the
			// focused view; otherwise it is opened in the foreground.
			if(isActive() && !validInternalMenuItem(uriText,null))
			{
				processedByFocusComponent(uriText,pendingElement, true);
			}
			else
			{
				String header=getProperName(uriText,"","");
				MenuItem menuItem=null;
				ApplicationUri applicationUri=null;
				menuItem=getInternalMenuItem(uriText,header);
				// An unknown application gets a new menu item titled with the suite name parsed
				// from the URI.
				if(menuItem==null)
				{
					applicationUri=(ApplicationUri)Uri.createUri(uriText);
					String name=applicationUri.getSuiteName();
					menuItem=new MenuItem(name,applicationUri,XsiItem.class,"",DrawInfo.drawInfo,0);
					menuItem.setComponentUsesItemDisplay(false);
				}

				overviewModel.activateInForeground(true);
				overviewModel.setMenuItem(menuItem);
				raise();
			}
		}
		else if(uriText.startsWith("EditDial:"))
		{
			if(!isActive())
			{
				// The number is everything after the first colon, so "EditDial:1234" opens a
				// directory entry for editing 1234.
				int index=uriText.indexOf(':');
				String num=uriText.substring(index+1,uriText.length());
				overviewModel.activateInForeground(true);
				overviewModel.setMenuItem(new MenuItem(0,num, new DirData(num, "",null), DirItem.class, PhraseTags.getPhraseText(762), DrawInfo.drawInfo,0,0));
				overviewModel.activate();
				raise();
			}
			else
			{
				processedByFocusComponent(uriText,pendingElement, true);
			}
		}
		else if(uriText.startsWith("Dial:"))
		{
			DialUri dialUri=new DialUri(uriText);
			// A Dial URI that fails parsing is answered "Invalid URI" with status 1, and nothing
			// is dialed.
			if(!dialUri.parseUri())
			{
				if (TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(getClass().getName(),"?","Services::uriFired--(DialURI parse Failed--" + uriText+")\n");
				}
				pendingElement.addUriResponse(uriText, "Invalid URI", 1);
				return;
			}
			else if(!isActive())
			{
				dialUri(uriText,dialUri);
			}
			else
			{
				processedByFocusComponent(uriText,pendingElement,false);
			}
		}
		else if(uriText.startsWith("DialLine:"))
		{
			// The line number is the text between the first and the last colon. For example,
			// "DialLine:2:1234" gives index 8, lastindex 10 and last 10, so line is 2 and 1234 is
			// dialed. The URI needs at least two colons and a numeric line part; otherwise it is
			// answered as an invalid URI.
			int index=uriText.indexOf(':');
			int lastindex=uriText.lastIndexOf(':');
			int last=uriText.indexOf(':',lastindex-1);
			int line;
			try
			{
				line=Integer.parseInt(uriText.substring(index+1,last));
			}
			catch(RuntimeException ex)
			{
				pendingElement.addUriResponse(uriText, "Invalid URI", 1);
				return;
			}
			// If the line does not allow dialing, the push is answered "BusyError" with status 0
			// before any call is placed.
			if(!CallAgent.getInstance().isDialingAllowed(line))
			{
				pendingElement.addUriResponse(uriText, "BusyError", 0);
				return;
			}
			if(!isActive())
			{
				dialLineUri(uriText);
			}
			else
			{
				processedByFocusComponent(uriText,pendingElement,false);
			}
		}
		else if(uriText.startsWith("SendDigits:"))
		{
			SendDigitsUri sendDigitsUri=new SendDigitsUri(uriText);
			if(!sendDigitsUri.parseUri())
			{
				if (TraceDefaults.checkLevel(Level.ERROR))
				{
				    TraceDefaults.traceInterface.error(getClass().getName(), "uriFired", "SendDigits parse Failed--"+uriText);
				}
				pendingElement.addUriResponse(uriText,"Invalid URI", 1);
				return;
			}
			else
			{
				sendDigitsUri(uriText, sendDigitsUri,pendingElement);
				// Stops the Success response at the end, since sendDigitsUri handed the pending
				// element to the CTI service.
				sendDigitsHandled=1;
			}
		}
		else if(theTaskContainer.theFocusComponent == null)
		{
			// With no focused view, a path ending in ".jad" opens in the foreground and any other
			// path in the background.
			String path = Url.getPath(uriText);
			if(path.endsWith(".jad"))
			{
				overviewModel.activateInForeground(true);
			}
			else
			{
				overviewModel.activateInForeground(false);
			}
			overviewModel.setMenuItem(new MenuItem(PhraseTags.getPhraseText(390),Uri.createUri(uriText),XsiItem.class,"",DrawInfo.drawInfo,0));
			overviewModel.activate();
		}
		else if(isRequestPending())
		{
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(getClass().getName(),"?","Services::uriFired--(" + uriText+")"+" -> IGNORING REQUEST. There is a pending request");
			}
			// While the focused view still has a request outstanding, the new push is refused with
			// an error object and status 503.
			pendingElement.addXmlResponse(new XmlErrorObject(4),503);
			return;
		}
		else
		{
			processedByFocusComponent(uriText,pendingElement, true);
		}
		if(sendDigitsHandled==0)
		{
			pendingElement.addUriResponse(uriText, SUCCESS_STR, 0);
		}
	}

	/**
	 * Hands a URI to the focused XsiView. If the current thread group carries task data, the
	 * overview model is reset first: web URIs get a new item, and other URIs get the single
	 * service item or the top-level menu. With no container or focused view, the URI is dropped
	 * with a warning and no response is added.
	 */
	private void processedByFocusComponent(String uriText,PendingElement pendingElement, boolean setOverviewModel)
	{

		if (theTaskContainer!=null && theTaskContainer.theFocusComponent!=null)
		{
			boolean setOverviewModelFlag=false;
			Object task = ((SystemThreadGroup)Thread.currentThread().getThreadGroup()).getData();
			if(task!=null)
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug(getClass().getName(),"processedByFocusComponent","uri="+uriText+" obj="+task);
				}
				if(uriText.startsWith("http:") || uriText.startsWith("https:"))
				{
					overviewModel.setMenuItem(new MenuItem(PhraseTags.getPhraseText(390),Uri.createUri(uriText),XsiItem.class,"",DrawInfo.drawInfo,0));
				}
				else
				{
					if(checkSingleService())
					{
						overviewModel.setMenuItem((MenuItem)menu.getMenuList().getFirst());
					}
					else
					{
						overviewModel.setMenuItem(getTopLevelMenuItem());
					}
				}
				setOverviewModelFlag= true;
			}
			if (theTaskContainer.theFocusComponent!=null)
			{
				((XsiView)theTaskContainer.theFocusComponent).uriFired(uriText,pendingElement);
			}
			else
			{
				if (TraceDefaults.checkLevel(Level.DEBUG))
				{
					TraceDefaults.traceInterface.debug(getClass().getName(),"processedByFocusComponent","task="+theTaskContainer+" focus="+theTaskContainer.theFocusComponent+" view="+theTaskContainer.getView());
				}
			}
			// The app is raised only when the caller asked for it, the model was not reset above
			// and the app is not already in focus.
			if(!isInFocus() && !setOverviewModelFlag && setOverviewModel)
			{
				raise();
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.WARN))
			{
				TraceDefaults.traceInterface.warn(getClass().getName(), "?","URI post will not be processed, focuscomponent NULL");
			}
		}
	}

	/**
	 * Finds the requestor by the focused component's app id; having no focused view or no
	 * requestor counts as not pending.
	 */
	private boolean isRequestPending()
	{
		if (theTaskContainer!=null && theTaskContainer.theFocusComponent!=null)
		{
			XsiRequestor requestor=  XsiRequestor.getInstance(theTaskContainer.theFocusComponent.getApplicationProxy().getAppId());
			if(requestor == null)
			{
				return false;
			}
			return requestor.isRequestPending();
		}
		else
		{
			return false;
		}
	}

	/**
	 * A urlUsage of 1 stores the URI as the idle URL and answers Success without showing it. A
	 * value of 0 handles it now. Any other value is handled only when the phone is idle and is
	 * otherwise answered Busy.
	 */
	public void uriFired(String uriText, int urlUsage, PendingElement pendingElement)
	{
		if(urlUsage == 1)
		{
			idleUrl.pushIdleUrl(uriText);
			pendingElement.addUriResponse(uriText,SUCCESS_STR, 0);
		}
		else if(urlUsage == 0 ||idleUrl.isPhoneIdle())//default_url
		{
			uriFired(uriText,pendingElement);
		}
		else//busy
		{
			pendingElement.addUriResponse(uriText,BUSY_STR,0);
		}

	}

	/**
	 * Stores the URI and digits for callStatus, then places an external-app call with the parsed
	 * app id, UI choice and audible-feedback option.
	 */
	private void dialUri(String uriText,DialUri dialUri)
	{
		uriString=uriText;
		ctiService.register(ctiEventProxy);
		dialUriString = dialUri.getDialSequence();
		ctiService.externalAppCall(dialUriString,dialUri.getExternalAppId(), dialUri.getUseExternalAppUI(), dialUri.getAudibleFeedback());
	}

	private void dialLineUri(String uriText)
	{
		uriString=uriText;
		int index=uriText.lastIndexOf(':');
		dialUriString=uriText.substring(index+1);
		int lastindex=uriText.lastIndexOf(':');
		int last=uriText.indexOf(':',lastindex-1);
		int line=Integer.parseInt(uriText.substring(uriText.indexOf(':')+1,last));
		// Registration comes before the call so that its status reaches callStatus.
		ctiService.register(ctiEventProxy);
		ctiService.callEnbloc(line,dialUriString);
	}

	/**
	 * The CTI service receives both the URI and the pending element and adds the push response
	 * itself.
	 */
	private void sendDigitsUri(String uriText,SendDigitsUri sendDigitsUri,PendingElement pendingElement)
	{
		uriString=uriText;

		ctiService.register(ctiEventProxy);
		ctiService.externalAppSendDigits(sendDigitsUri.getSendDigitsSequence(),sendDigitsUri.getExternalAppId(),sendDigitsUri.getAudibleFeedback(),uriText,pendingElement);
	}

	/**
	 * Handles the result of a CTI request. OK closes the app only when the last URI was not a
	 * Dial, DialLine or SendDigits request. BUSY while inactive redials the stored digits on the
	 * given session, holding a connected call and ending any other. ERROR shows a notification for
	 * 3000 ms and gives up focus.
	 */
	public void callStatus(ICtiListener.CtiResultCodes reason, CallInfo info,CallControlState ccState, String sessionid)
	{
		 if(reason.equals(ICtiListener.CtiResultCodes.OK)&&!uriString.startsWith("Dial:") && !uriString.startsWith("DialLine:")&&!uriString.startsWith("SendDigits:"))
		 {
			requestToClose(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		 }
		 else if(reason.equals(ICtiListener.CtiResultCodes.BUSY))
		 {
			if(!isActive())
			{
				if(ccState == CallControlState.CONNECTED)
				{
					ctiService.callEnbloc(sessionid,dialUriString,ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);
				}
				else
				{
					ctiService.callEnbloc(sessionid,dialUriString,ICti.CtiDispatchFeature.CALL_DISPATCH_END);
				}
			}
		}
		else if(reason.equals(ICtiListener.CtiResultCodes.ERROR))
		{
				theTaskContainer.proxy.startNotification(PhraseTags.getPhraseText(532), 3000,5);
				requestToLoseFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		}
		dialUriString = "";
	}

	/**
	 * A device-capabilities query is answered with a capabilities object and nothing is shown. Any
	 * other document is wrapped in a menu item, shown in the foreground and answered "SUCCESS",
	 * keyed by the document's text.
	 */
	public void xmlPushed(XmlDocument xmlDoc, PendingElement pendingElement)
	{
		if(xmlDoc.getClass()==XmlGetDeviceCapsObject.class)
		{
			pendingElement.addXmlResponse(new XmlDeviceCapsResponseObject());
			return;
		}
		overviewModel.activateInForeground(true);
		overviewModel.setMenuItem(new MenuItem(PhraseTags.getPhraseText(390),xmlDoc,XsiItem.class,"",DrawInfo.drawInfo,0));

		raise();
		pendingElement.addUriResponse(xmlDoc.toString(), SUCCESS_STR.toUpperCase(), 0);

	}

	/**
	 * Shows the idle URL content and marks the idle state, so later pushes, focus messages and
	 * focus loss close it.
	 */
	void idleUrl(Url url)
	{
		isIdle = true;
		overviewModel.activateInForeground(true);
		overviewModel.setMenuItem(new MenuItem(PhraseTags.getPhraseText(390),url,  XsiItem.class, "", DrawInfo.drawInfo,0));
		raise();
	}

	/**
	 * Shows the same kind of page as idleUrl without entering the idle state.
	 */
	void idlePush(Url url)
	{
		overviewModel.activateInForeground(true);
		overviewModel.setMenuItem(new MenuItem(PhraseTags.getPhraseText(390),url,  XsiItem.class, "", DrawInfo.drawInfo,0));
		raise();
	}

	/**
	 * Features are disabled on every focus loss. A temporary loss or an idle URL display shuts the
	 * app fully: the page closes, the app is lowered, the model and view are deactivated, the app
	 * is marked inactive with closeCause and the container closes. Any other loss only pauses the
	 * container.
	 */
	protected void onLostFocus(ApplicationEnvironment appEnv,boolean temporarily)
	{
		theTaskContainer.disableFeatures();

		if(temporarily||isIdle)
		{
			isIdle=false;
			idleUrl.closingIdleUrl();
			lowerFully();
			overviewModel.deactivated();
			overviewView.deactivated();
			setActive(false,closeCause);
			theTaskContainer.closeApp();
		}
		else
		{
			theTaskContainer.pauseApp();
		}
	}

	/**
	 * Returns false unless an idle URL is showing, in which case idleUrl decides.
	 */
	protected boolean grantFocus()
	{
		if(isIdle)
		{
			return idleUrl.grantFocus();
		}
		return false;
	}

	protected void onFocusMessage()
	{
		if(isIdle)
		{
			isIdle=false;
			idleUrl.closingIdleUrl();
		}
	}

	/**
	 * Keypad keys get consecutive help indices in the order ZERO to NINE, POUND, STAR, and the
	 * navigation keys get their own indices.
	 */
	protected void setHelpIds()
	{
		getKeypadFeature(KeypadKey.ZERO).setHelpIndex(3000);
		getKeypadFeature(KeypadKey.ONE).setHelpIndex(3001);
		getKeypadFeature(KeypadKey.TWO).setHelpIndex(3002);
		getKeypadFeature(KeypadKey.THREE).setHelpIndex(3003);
		getKeypadFeature(KeypadKey.FOUR).setHelpIndex(3004);
		getKeypadFeature(KeypadKey.FIVE).setHelpIndex(3005);
		getKeypadFeature(KeypadKey.SIX).setHelpIndex(3006);
		getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(3007);
		getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(3008);
		getKeypadFeature(KeypadKey.NINE).setHelpIndex(3009);
		getKeypadFeature(KeypadKey.POUND).setHelpIndex(3010);
		getKeypadFeature(KeypadKey.STAR).setHelpIndex(3011);

		getNavigationFeature(NavigationKey.UP).setHelpIndex(3013);
		getNavigationFeature(NavigationKey.DOWN).setHelpIndex(3014);

		getNavigationFeature(NavigationKey.LEFT).setHelpIndex(3044);
		getNavigationFeature(NavigationKey.RIGHT).setHelpIndex(3045);
	}

	public int getMoreHelpId()
	{
		return(3020);
	}

	/**
	 * A phone-services change marks the menu for reprovisioning. The menu is rebuilt at once only
	 * when the app is in focus, no idle URL is showing and no MIDlet is running. The rebuild
	 * follows services(), except that zero services leaves the display as it is with no
	 * notification. A DSCP change is applied to HTTP traffic through changeTOS.
	 */
	public void propertyChanged(Property property)
	{
		super.propertyChanged(property);
		if (property.getName().equals("device.settings.config.phoneservices"))
		{
			needToUpdateProvisioning = true;
			if(isIdle)
			{
				return;
			}
			if(isInFocus())
			{
				if(isMidletRunning())
				{
					return;
				}
				updateProvisioning();
				try
				{
					zeroService = checkZeroServices();
					oneService =checkSingleService();
				}
				catch (PropertyException e)
				{
					if (TraceDefaults.checkLevel(Level.DEBUG))
					{
						TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to check services");
					}
				}
				if (zeroService)
				{
					return ;
				}
				overviewModel.activateInForeground(true);
				if(oneService)
				{
					if(((MenuItem)menu.getMenuList().getFirst()).data.equals("Application:Cisco/Voicemail"))
					{
						invokeUnityMessaging();
						return ;
					}
					overviewModel.setMenuItem((MenuItem)menu.getMenuList().getFirst());
				}
				else
				{
					overviewModel.setMenuItem(getTopLevelMenuItem());
				}
			}
		}
		else if (property.getName().equals("device.config.io.dscp.services"))
		{
			 IHttp httpService=(IHttp)SystemManager.getService(IHttp.class).getInterface(IHttp.class);
			 httpService.changeTOS(((IntegerProperty)property).getValue());
		}
	}

	/**
	 * Removing the phone-services property cancels a pending reprovisioning.
	 */
	public void propertyRemoved(Property property)
	{
		if (property.getName().equals("device.settings.config.phoneservices"))
		{
			needToUpdateProvisioning = false;
		}
	}

	/**
	 * A newly added property is handled exactly like a change.
	 */
	public void propertyAdded(Property property)
	{
		propertyChanged(property);
	}

	protected Object getDynamicFeatureBundle()
	{
		return(DrawInfo.drawInfo.getDynamicFeatureBundle());
	}

	public int getBundleId()
	{
		return(DrawInfo.drawInfo.getBundleId());
	}

	protected DrawFactoryIF getDrawInfo()
	{
		return(DrawInfo.drawInfo);
	}

	protected int getMissedCallsHelpId()
	{
		return(3047);
	}

	protected int getPlacedCallsHelpId()
	{
		return(3049);
	}

	protected int getReceivedCallsHelpId()
	{
		return(3048);
	}

	protected int getIntercomHistoryHelpId()
	{
		return(3050);
	}

	/**
	 * Returns the property's name, not its value, when the services URL is set and non-empty, and
	 * returns null otherwise; both cases are logged at notice level.
	 */
	protected String getContextExternalUrlPropertyName()
	{
		StringProperty servicesUrlProperty = null;
		servicesUrlProperty = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.servicesurl");
		if (servicesUrlProperty == null || servicesUrlProperty.getValue().equals(""))
		{
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", "NO SERVICE URL Configured");
			return null;
		}
		else
		{
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Service url used " + servicesUrlProperty.getValue());
			return "device.settings.config.servicesurl";
		}
	}

	protected String getContextServiceType()
	{
		return "0";
	}

	/**
	 * The top-level context menu is a SrvcMenu built from the given directory items and services
	 * URL.
	 */
	protected MenuItem getContextTopLevelMenuItem(MenuItems directories, ServicesUrl servicesUrl)
	{
		return new MenuItem(PhraseTags.getPhraseText(390), new DirItemData(directories, servicesUrl), SrvcMenu.class, "", DrawInfo.drawInfo,0);
	}

	/**
	 * Acts only on the Init:Services URI, and any other URI gets no response here. It brings the
	 * call UI forward unless the directories app has focus, closes this app if active, and closes
	 * each active or focused appmenu, callhistory, userpref, accessories, phoneinfo or settings
	 * app, then answers Success.
	 */
	protected void processUriFired(String uri,PendingElement pendingElement)
	{
		ApplicationManager applicationManager=SystemManager.getApplicationManager();
		Application[] applications=applicationManager.getApplications();
		Application applicationInFocus=applicationManager.getApplicationInFocus();
		if(uri.equals(getInitUri()))
		{
			if(!applicationInFocus.getShortName().equals("directories"))
			{
				Application callui=applicationManager.getApplicationByName("callui");
				callui.raise();
			}
			if(isActive())
			{
				requestToClose(IApplicationListener.ActiveStateChangeCause.URI_INACTIVE);
			}
			for(int i=0;i<applications.length;i++)
			{
				if((applications[i].isActive() || applications[i].isInFocus()) &&(applications[i].getShortName().equals("appmenu")||applications[i].getShortName().equals("callhistory")||applications[i].getShortName().equals("userpref")||applications[i].getShortName().equals("accessories")||applications[i].getShortName().equals("phoneinfo")||applications[i].getShortName().equals("settings")))
				{
					((ComponentApplication)applications[i]).requestToClose(IApplicationListener.ActiveStateChangeCause.URI_INACTIVE);
				}
			}
			pendingElement.addUriResponse(uri,SUCCESS_STR, 0);
		}
	}

	protected boolean getUsesSystemQueue()
	{
		return false;
	}

}
