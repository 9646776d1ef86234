package cip.srvc;

import cip.app.AppUri;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.callagent.CallFeaturesProperty;
import cip.callui.TraceDefaults;
import cip.callui.market.OverviewModel;
import cip.cfg.XmlServicesObject;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.comp.TaskComponent;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.dir.DirData;
import cip.g3.r2d.Skin;
import cip.go4.DialerFeature;
import cip.go4.EditDialFeature;
import cip.go4.Features;
import cip.go4.InputItem;
import cip.go4.LockFeature;
import cip.go4.MenuItem;
import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.push.UriRegistry;
import cip.push.XmlRegistry;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.InputManager;
import cip.userio.KeyAction;
import cip.util.List;
import cip.util.ListValue;
import cip.util.StringUtil;
import cip.util.XmlUtil;
import cip.xml.XmlDocument;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import cip.xml.XmlPathName;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuObject;
import cip.xsi.XmlImageFileObject;
import cip.xsi.XmlImageObject;
import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XmlSoftKeyElement;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;
import cip.xsi.XmlTextObject;
import cip.xsi.XsiConstants;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ListIterator;

/**
 * Base class for the responses to XSI requests.
 * 
 */
public class XsiResponse implements ITimerListener, IHttpClientListener,
      XsiResponseIF
{

   /**
    * Duration passed to startNotification for error and pending notices; callError uses its own
    * shorter value.
    */
   private static final int ERROR_MESSAGE_TIMEOUT = 10000;

   /**
    * Size of the softkey array. XML positions 1 to 16 map to indexes 0 to 15.
    */
   public static final int MAX_SOFTKEY_COUNT = 16;

   /**
    * Plain text bodies are cut to this many characters.
    */
   public static final int MAX_DATA_SIZE = 4000;

   public static final String STRING_TOO_LONG = "String too long";

   /**
    * Displayable XML object of this response.
    */
   protected XmlDisplayableObject xsiDispObject = null;

   private Timer refreshTimer;

   private ITimerListener.Proxy timerProxy;

   private XsiModel.ComponentProxy theComponentProxy;

   private XsiRequestor xsiRequestor;

   protected MyHttpClientResponse httpResponse;

   private InputManager inputManager;

   private boolean isRefresh = false;

   private String authUrl;

   /**
    * Retry mode and backoff factor for failed refreshes. The factor is always 1, 2 or 4.
    */
   private boolean needsRefreshRetry = false;
   private int needsRefreshRetries = 1;

   private final Dialer theDialer = new Dialer();

   private boolean isPushedRequest = false;

   private final Uri uri;

   boolean isReplacementChild = false;

   /**
    * Shared by all instances, so audio replies overwrite one scratch file.
    */
   private static String audioFile = "";

   protected boolean approveRsp = true;

   protected CallFeaturesProperty callFeaturesEnabled;

   protected boolean isExternalResponsePage = false;

   protected boolean isCMEResponsePage = false;

   protected int current_title_refresh_flag = 0;

   private boolean isPosted = false;

   private boolean isResponseXMLTypeExecute = false;

   /**
    * Shared Cancel softkey shown while a request is loading.
    */
   private static final Feature alternateFeatureSet[] = { Features
      .createApplicationFeature(Features.CANCEL, 3016)};

   private String externalAppId;

   /**
    * Owns this response's dial reservation. The reservation exists only while a non-empty dial
    * string is set; an empty string or dispose releases it.
    */
   private final class Dialer implements DialReservationIF
   {
      private DialReservationProxy dialerReservation;

      private String dialString;

      void setDialString(String dialString)
      {
         // dialString must not be null, because the equals check below dereferences it. Pass an
         // empty string to clear.
         this.dialString = dialString;
         if (dialerReservation != null)
         {
            // An existing reservation receives the new string before it may be disposed for an
            // empty one.
            dialerReservation.setDialString(dialString);
         }
         if (!dialString.equals(""))
         {
            initialize();
         }
         else
         {
            dispose();
         }
      }

      void initialize()
      {
         // Creates the reservation lazily. Calls made while one exists, or without a dial string,
         // do nothing.
         if (dialerReservation == null && dialString != null
               && !dialString.equals(""))
         {
            dialerReservation = new DialReservationProxy(this,
               getApplicationProxy());
            dialerReservation.initialize();
            dialerReservation.setDialString(dialString);
         }
      }

      void dispose()
      {
         if (dialerReservation != null)
         {
            dialerReservation.dispose();
            dialerReservation = null;
         }
         // Clearing the string keeps resume and initialize from reviving the reservation until a
         // new dial string is set.
         dialString = null;
      }

      void pause()
      {
         if (dialerReservation != null)
         {
            dialerReservation.pause();
         }
      }

      void resume()
      {
         if (dialString != null && dialerReservation != null)
         {
            dialerReservation.resume();
         }
      }

      /* (non-Javadoc)
       * @see cip.dir.DialReservationIF#subscribe(cip.sys.MessageFamily, cip.sys.MessageSink)
       */
      public InterfaceProxy subscribe(MessageFamily family, MessageSink sink)
      {
         // Subscriptions go through the outer response's component proxy.
         return XsiResponse.this.subscribe(family, sink);
      }

      /* (non-Javadoc)
       * @see cip.dir.DialReservationIF#unsubscribe(cip.sys.InterfaceProxy)
       */
      public void unsubscribe(InterfaceProxy proxy)
      {
         XsiResponse.this.unsubscribe(proxy);
      }

      void dial()
      {
         if (dialerReservation != null)
         {
            dialerReservation.dialEnbloc(dialString);
         }
      }

      void dialUri(String externalAppId, int useExternalAppUI,
         int audibleFeedback)
      {
         if (TraceDefaults.checkLevel(Level.DEBUG))
         {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
               "XsiResponse::Dialer::dialUri--(" + "externalAppId:"
                  + externalAppId + ",useExternalAppUI:" + useExternalAppUI
                  + ",audibleFeedback:" + audibleFeedback + ")\n");
         }
         if (dialerReservation != null)
         {
            dialerReservation.dialUri(dialString, externalAppId,
               useExternalAppUI, audibleFeedback);
         }
      }

      void sendDigitsUri(String dialNumber, String externalAppId,
         int audibleFeedback)
      {
         if (TraceDefaults.checkLevel(Level.DEBUG))
         {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
               "XsiResponse::Dialer::sendDigitsUri--(" + "externalAppId:"
                  + externalAppId + ",audibleFeedback:" + audibleFeedback
                  + ")\n");
         }
         if (dialerReservation != null)
         {
            dialerReservation.sendDigitsUri(dialNumber, externalAppId,
               audibleFeedback);
         }
      }

      /**
       * There is no null check, so a reservation must exist, which requires an earlier non-empty
       * setDialString. featureInvoked sets the string just before dialing.
       */
      void dial(String dn)
      {
         dialerReservation.dial(dialString, dn);
      }

      /**
       * Like dial(String), this needs a reservation created by a non-empty dial string.
       */
      void dial(int lineInstance)
      {
         dialerReservation.dial(lineInstance, dialString);
      }

      /* (non-Javadoc)
       * @see cip.dir.DialReservationIF#callComplete()
       */
      public void callComplete()
      {
         if (TraceDefaults.checkLevel(Level.INFO))
         {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
               "Call complete");
         }
         // The reservation is released first. externalAppId here is the outer field set by
         // dialUri; when it is set, focus is left unchanged after the call.
         dispose();
         if (externalAppId == null || externalAppId.length() == 0)
         {
            // While a conference, transfer or forward screen is showing, the whole app is closed.
            // Otherwise the app only gives up focus.
            if (OverviewModel.isShowingConferenceModel()
               || OverviewModel.isShowingTransferModel()
               || OverviewModel.isShowingForwardModel())
            {
               getApplicationProxy().requestCloseApp(
                  IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
            }
            else
            {
               getApplicationProxy().requestLoseAppFocus(
                  IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
            }
         }
      }

      /* (non-Javadoc)
       * @see cip.dir.DialReservationIF#callBusy(cip.comp.Component)
       */
      public void callBusy(Component component)
      {
         // A busy call shows the component supplied by the reservation as a child and pulls focus
         // back to this app.
         addChild(component);
         openChild(component.getName());
         getApplicationProxy().requestAppFocus();
      }

      /* (non-Javadoc)
       * @see cip.dir.DialReservationIF#callError()
       */
      public void callError()
      {
         // The call error notice uses a shorter duration than ERROR_MESSAGE_TIMEOUT, and focus is
         // then given up.
         getApplicationProxy().startNotification(
            cip.l10n.PhraseTags.getPhraseText(532), 3000,
            5);

         getApplicationProxy().requestLoseAppFocus(
            IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE);
      }

      /* (non-Javadoc)
       * @see cip.dir.DialReservationIF#register()
       */
      public void register()
      {
         if (dialerReservation != null)
         {
            dialerReservation.register();
         }
      }
   }

   /**
    * Construct an instance of <tt>XsiResponse</tt>.
    */
   XsiResponse(Uri uri)
   {
      this(uri, null, null, null);
   }

   /**
    * Construct an instance of <tt>XsiResponse</tt>.
    */
   XsiResponse()
   {
      // A response built with an empty Url sends no request when activated, because
      // makeHttpRequest ignores empty URLs.
      this(new Url(""));
   }

   /**
    * Construct an instance of <tt>XsiResponse</tt>.
    * 
    * @param request
    *           the Xsi access method
    */
   XsiResponse(XsiRequestor request, HttpClientResponse response,
      final XmlDisplayableObject displayObject)
   {
      this(new Url(""), request, response, displayObject);
   }

   /**
    * Construct an instance of <tt>XsiResponse</tt>.
    * 
    * @param request
    *           the Xsi access method
    */
   XsiResponse(Uri uri, XsiRequestor request, HttpClientResponse response,
      final XmlDisplayableObject displayObject)
   {
      // The constructor only stores values. initialize(ComponentProxy) replaces the requestor and
      // creates the timer subscription.
      xsiRequestor = request;
      // The wrapper tolerates a null reply, which the shorter constructors pass.
      httpResponse = new MyHttpClientResponse(response);
      xsiDispObject = displayObject;
      this.uri = uri;
      try
      {
         // A missing property leaves callFeaturesEnabled null; deactivated tests for null before
         // using it.
         callFeaturesEnabled = (CallFeaturesProperty) SystemManager
            .getPropertyManager().getProperty(
               "device.callagent.callfeaturesenabled");
      }
      catch (PropertyException pe)
      {
      }
   }

   /* (non-Javadoc)
    * @see cip.srvc.XsiMethodIF#getResponseType()
    */
   public int getResponseType()
   {
      // Type 1 marks this base class. activate issues the request for the uri only for this type;
      // subclasses return their own types and render their display object instead.
      return 1;
   }

   /* (non-Javadoc)
    * @see cip.srvc.XsiResponseIF#getUri()
    */
   public Uri getUri()
   {
      return uri;
   }

   public boolean isExternalProvisionRequest() {
	      return xsiRequestor.isExternalProvisionRequest();
   }
   
   public boolean isMenuServiceRequest() {
	      return xsiRequestor.isMenuServiceRequest();
   }

   public boolean isCMEServiceUriRequest()
   {
      return xsiRequestor.isCMEServiceUriRequest();
   }

   public boolean isEMAppUriRequest()
   {
      return xsiRequestor.isEMAppUriRequest();
   }

   // override by subclasses 
   protected void updateCurrentXsiResponse()
   {
   }

   /**
    * This method returns the characher encoding based on the display object
    * known to us at this time.
    * 
    * @return The character encoding
    */
   String getCharacterEncoding()
   {
      String encoding;
      if (xsiDispObject != null)
      {
         encoding = xsiDispObject.getEncoding();
      }
      else
      {
         encoding = "ASCII";
      }
      return encoding;
   }

   /**
    * Check expiration of the displayed data.
    * 
    * @return <tt>TRUE</tt> if data is expired, <tt>FALSE</tt> otherwise
    */
   boolean isExpired()
   {
      // With no stored reply the wrapper reports expired, so a placeholder response can always be
      // replaced.
      return httpResponse.isExpired();
   }

   boolean isPushedRequest()
   {
      return isPushedRequest;
   }

   final boolean isRefresh()
   {
      return isRefresh;
   }

   /**
    * @param url
    *           Authentication URL to make an HTTP Request
    */
   public void setAuthUrl(final String url)
   {
      authUrl = url;
   }

   /**
    * Make an Authentication Request
    */
   protected final void makeHttpAuthRequest()
   {
      // Uses the URL given to setAuthUrl. The request passes through the same pending and
      // connection checks as any other.
      makeHttpRequest(authUrl);
   }

   /* (non-Javadoc)
    * @see cip.srvc.IHttpClientListener#httpFailed(int)
    */
   public void httpFailed(int error)
   {
      // Set the approval response to FALSE to be used by subclasses.
      approveRsp = false;
      // Clears the pending-request notice before any error notice below takes its place.
      stopNotification(5);

      // If the external recieving page returns an error, use the internal
      // page
      if ((current_title_refresh_flag & ComponentFeature.REFRESH_TITLE_BY_EXT_CME_PAGE) != 0)
      {
         refreshTitleFlag(ComponentFeature.REFRESH_TITLE_NO_REFRESH);
      }

      // Code 19 is what makeHttpRequest reports for an invalid connection. That path and code 5
      // leave the backoff factor and the fallback softkeys alone.
      if (error == 5)
      {
         startNotification(PhraseTags.getPhraseText(435),
            ERROR_MESSAGE_TIMEOUT, 5);
      }
      else if (error == 19)
      {
         /* On the icon menu model without error display, remove the
          * cancel softkey when it is the first dynamic feature
          */
         if ( getCurrentModelType() == 1
              && !displayErrors() && !theComponentProxy.isActivateItemIsExternalService())
         {
            Feature [] f = theComponentProxy.getDynamicFeatures();

            // Only a leading Cancel triggers the clear. Any other first feature leaves the
            // softkeys in place.
            if( ( f != null ) && ( f.length > 0 ) && f[0].equals(Features.CANCEL) )
            {
               theComponentProxy.clearAlternateFeatures();
            }
         }
         else if ( getCurrentModelType() == 2 && displayErrors() )
         {
            // No prompt
            setPromptWithAniIcon("", false);
            XsiResponse xsiResponses = processErrorText(null, 347, 3637);
            if (xsiResponses!=null) {
               processResponse(xsiResponses);
               this.onProcessResponse();
            }
         }
         else if ( isExternalProvisionRequest() || isCMEServiceUriRequest() )
         {
            // no error messages to lcd
         }
         else // assume some other model
         {
            setPromptWithAniIcon("", false);
            XsiResponse xsiResponses = processErrorText(null, 1514, 436);
            if (xsiResponses!=null) {
               processResponse(xsiResponses);
               this.onProcessResponse();
            }
         }
      }
      else
      {
         /* On the icon menu model without error display, remove the
          * cancel softkey when it is the first dynamic feature
          */
         if ( getCurrentModelType() == 1
              && !displayErrors() && !theComponentProxy.isActivateItemIsExternalService())
         {
            Feature [] f = theComponentProxy.getDynamicFeatures();

            if( ( f != null ) && ( f.length > 0 ) && f[0].equals(Features.CANCEL) )
            {
               theComponentProxy.clearAlternateFeatures();
            }
         }
         else if ( getCurrentModelType() == 2 && displayErrors() )
         {
            // No prompt
            setPromptWithAniIcon("", false);
            XsiResponse xsiResponses = processErrorText(null, 347, 3637);
            if (xsiResponses!=null) {
               processResponse(xsiResponses);
               this.onProcessResponse();
            }
         }
         else if ( isExternalProvisionRequest() || isCMEServiceUriRequest() )
         {
            // no error messages to lcd
         }
         else // assume some other model
         {
            setPromptWithAniIcon("", false);
            XsiResponse xsiResponses = processErrorText(null, 1514, 436);
            if (xsiResponses!=null) {
               processResponse(xsiResponses);
               this.onProcessResponse();
            }

            // Make sure there is some menu displayed
            if (!SystemManager.getPropertyManager().propertyExists(
                  "device.settings.config.phoneservices"))
            {
               // Construct a menu
               setDynamicFeatures(new Feature[] {
                     Features.createApplicationFeature(Features.SELECT),
                     null, Features.createApplicationFeature(Features.EXIT) });
            }
            else
            {
               // Only add Exit if there are phone services
               XmlServicesObject obj = (XmlServicesObject) ((XmlProperty) SystemManager
                  .getPropertyManager()
                  .getProperty("device.settings.config.phoneservices"))
                  .getParsedItem();

               // If the phone services property is missing, the fallback bar above is Select, an
               // empty slot and Exit; the null keeps Exit in third place. If the property exists,
               // Exit alone is set, and only when its parsed document exists.
               if (obj != null)
               {
                  setDynamicFeatures(new Feature[] { Features
                     .createApplicationFeature(Features.EXIT) });
               }
            }
         }

         /* Check if this is a refresh
          *   If this is a refresh then use an exponential backoff time by
          *   multiplying the original timeout value by the retry factor.
          *   ex: 
          *      Original timeout:    1 sec
          *      Retry 1:             2 secs
          *      Retry 2 and later:   4 secs (MAX)
          */
         if (isRefresh)
         {
            // If this is a refresh retry and the retry feature is turned on (FALSE->TRUE)
            if (needsRefreshRetry)
            {
               if (TraceDefaults.checkLevel(Level.DEBUG))
               {
                  TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
                     "httpFailed: Doubling retry...");
               }
               // The factor goes from 1 to 2 to 4 and then stays at 4, so a retry never waits
               // longer than four refresh periods.
               if (needsRefreshRetries < 4) //Retry factor is limited to 4
               {
                  //Exponential increase
                  needsRefreshRetries = needsRefreshRetries * 2;
               }
            }
            else
            {
               // The first failed refresh only turns retry mode on with factor 1. Doubling starts
               // with the next failure in a row.
               needsRefreshRetry = true;
               needsRefreshRetries = 1;
               if (TraceDefaults.checkLevel(Level.DEBUG))
               {
                  TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
                     "httpFailed: Intializing retry...");
               }
            }
         }
      }

      // Any pending refresh is always cancelled on failure. It is armed again below only in retry
      // mode.
      if (refreshTimer != null)
      {
         refreshTimer.cancel();
      }

      if (TraceDefaults.checkLevel(Level.DEBUG))
      {
         TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
            "httpFailed: needsRefreshRetry = " + needsRefreshRetry
               + "   needRefreshRetries = " + needsRefreshRetries);
      }

      // Now prepare to retry the refresh
      // If needsRefreshRetry flag is TRUE and this response was not disposed above
      if (needsRefreshRetry && refreshTimer != null)
      {
         // The retry delay is the page's refresh time times the backoff factor. With a refresh
         // time of 30000 the waits are 30000 after the first failed refresh, 60000 after the
         // second, and 120000 after the third and every later one. The timer is re-armed here for
         // any error code once an earlier refresh failure has turned retry mode on.
         long retryDelay = (httpResponse.getRefreshTime() * needsRefreshRetries);
         refreshTimer.setInterval(retryDelay, 1);
      }
   }

   /* (non-Javadoc)
    * @see cip.srvc.IHttpClientListener#httpRsp(cip.http.HttpClientResponse)
    */
   public void httpRsp(HttpClientResponse response)
   {
      // Set the approval response to TRUE to be used by subclasses.
      approveRsp = true;

      // If the external recieving page returns a response, refresh the page.
      if ((current_title_refresh_flag & ComponentFeature.REFRESH_TITLE_BY_EXT_CME_PAGE) != 0)
      {
         refreshTitleFlag(ComponentFeature.REFRESH_TITLE_NO_REFRESH);
      }

      // Clears the loading prompt set by startThrobber before the reply is handled.
      setPromptWithAniIcon("");
      processResponse(response);
   }

   /* (non-Javadoc)
    * @see cip.srvc.IHttpClientListener#httpAuth(cip.http.HttpClientResponse)
    */
   public void httpAuth(HttpClientResponse response)
   {
      stopNotification(5);

      // If the external recieving page returns an authentication request, don't
      // refresh the screen until we have a successful response
      if ((current_title_refresh_flag & ComponentFeature.REFRESH_TITLE_BY_EXT_CME_PAGE) != 0)
      {
         refreshTitleFlag(ComponentFeature.REFRESH_TITLE_NO_REFRESH);
      }

      setPromptWithAniIcon("");
      onProcessResponse();

      // The authentication screen gets an empty feature and the authentication phrase as its
      // label, and opens as a child on top of this response.
      ComponentFeature f = new ComponentFeature("", false, 0, null);
      Authentication auth = new Authentication();
      Component authComp = auth.createItem(response, PhraseTags
         .getPhraseText(505), getApplicationProxy(), f);
      addChild(authComp);
      openChild(authComp.getName());
   }

   /* (non-Javadoc)
    * @see cip.srvc.IHttpClientListener#httpRefresh()
    */
   public void httpRefresh()
   {

   }

   /* (non-Javadoc)
    * @see cip.srvc.IHttpClientListener#httpPending()
    */
   public void httpPending()
   {
      // Called when makeHttpRequest drops a request because another one is still pending.
      startNotification(PhraseTags.getPhraseText(870),
         ERROR_MESSAGE_TIMEOUT, 5);
   }

   /**
    * Process a MIDlet response received from the HTTP server
    * 
    * @param response the HTTP response
    */
   void processMIDletResponse(HttpClientResponse response)
   {
      // Uses the reply's URL and its downloaded file, so the loader does not build the response
      // XML itself.
      this.processMIDletResponse(new Url(response.getUrl()), response.getResponseFileName());
   }

   /**
    * Process a response from the MIDlet suite loader
    * 
    * @param uri for the response
    */
   void processMIDletResponse(Uri uri)
   {
      // A null file name makes the loader build the response XML.
      processMIDletResponse(uri, null);
   }

   /**
    * Process a response from the MIDlet suite loader
    * 
    * @param uri for the response
    * @param filename of the response XML or null if it will be built
    */
   private void processMIDletResponse(Uri uri, String responseFilename)
   {
      XsiMIDletSuiteResponseIF midletResponse = createMIDletSuiteResponse(uri, responseFilename);
      // A loader class that is missing, cannot be created, or does not extend XsiResponse leads to
      // the not-supported screen.
      if (midletResponse == null || !(midletResponse instanceof XsiResponse))
      {
         if (TraceDefaults.checkLevel(Level.NOTICE))
         {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
               "MIDlets not supported on this phone model");
         }
         processResponse(createMIDletSuiteNotSupportedResponse());
         return;
      }
      XsiResponse theResponse = (XsiResponse) midletResponse;
      processResponse(theResponse);
      this.onProcessResponse();
   }

   /**
    * Create the MIDLet response handler
    * @param uri for the response
    * @param filename of the response XML or null if it will be built
    */
   private XsiMIDletSuiteResponseIF createMIDletSuiteResponse(Uri uri, String responseFilename)
   {
      XsiMIDletSuiteResponseIF response = null;
      Property prop = null;
      try
      {
         // Any failure to read the property or create the class is swallowed and yields null.
         prop = SystemManager.getPropertyManager().getProperty(
            "device.midp.midletsuiteresponse");
      }
      catch (Exception e)
      {
      }
      if (prop != null)
      {
         String className = ((StringProperty) prop).getValue();
         try
         {
            // The named class needs an accessible no-argument constructor and must implement
            // XsiMIDletSuiteResponseIF. set is called before the instance is returned.
            Class cls = Class.forName(className);
            response = (XsiMIDletSuiteResponseIF) cls.newInstance();
            response.set(uri, responseFilename);
         }
         catch (Exception e)
         {
         }
      }

      return response;
   }

   /**
    * Create a XsiMIDletSuiteResponse that displays a MIDlet suite not supported
    * response.
    * 
    * @return a constructed XsiResponse or null if there is a problem
    */
   private XsiResponse createMIDletSuiteNotSupportedResponse()
   {
      // Returns null if the fixed XML does not parse to a text object.
      XsiTextResponse response = null;
      StringBuffer buffer = new StringBuffer("<CiscoIPPhoneText>");
      buffer.append("<Title></Title>");
      buffer.append("<Prompt>");
      // Phrases are encoded so markup characters in a translation cannot break the document.
      buffer.append(XmlUtil.encode(PhraseTags.getPhraseText(608)));
      buffer.append("</Prompt>");
      buffer.append("<Text>");
      buffer.append(XmlUtil.encode(PhraseTags.getPhraseText(993)));
      buffer.append("</Text>");
      buffer.append("</CiscoIPPhoneText>");
      String xml = buffer.toString();
      XmlParser xmlParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
      try
      {
         XmlDocument document = xmlParser.parseString(xml, true, "utf-8");
         if ((document != null) && document.getClass() == XmlTextObject.class)
         {
            XmlTextObject textResponse = (XmlTextObject) document;
            response = new XsiTextResponse(xsiRequestor, null, textResponse);
         }
      }
      catch (XmlParserException e)
      {
         TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
            "Error Parsing Not Supported text");
      }
      return response;
   }

   /* (non-Javadoc)
    * Process response from the HTTP Server
    *
    * @param response the HTTP Response
    *
    */
   void processResponse(HttpClientResponse response)
   {
      // inputManager is looked up on every reply because several branches below report user
      // activity through it.
      inputManager = (InputManager) SystemManager.getService(
         InputManager.class).getInterface(InputManager.class);
      XsiResponse xsiResponse;
      // Every result other than 200 ends inside this block and returns; nothing below runs for it.
      if (response.getResultType() != 200)
      {
         // Stop notifications if not HTTP success
         stopNotification(5);

         // Display HTTP error as a notification
         if ((displayErrors() == false)
            && (getCurrentModelType() != 1 || !theComponentProxy
               .isActivateItemIsExternalService()))
         {
            // When errors are not displayed, only a leading Cancel softkey is removed and the
            // reply is dropped without a notice. The exception is model type 1 whose activate item
            // is an external service, which goes on to the error screens below.
            Feature[] f = theComponentProxy.getDynamicFeatures();

            if ((f != null) && (f.length > 0) && f[0].equals(Features.CANCEL))
            {
               theComponentProxy.clearAlternateFeatures();
            }
            return; // bail out, user wants Notify error
         }

         // web page not found
         if (response.getResultType() == 404)
         {
            startNotification(PhraseTags.getPhraseText(671),
               ERROR_MESSAGE_TIMEOUT, 5);
            // text box error handling
            XsiResponse xsiResponses=null;
            if (getCurrentModelType() == 2)
            {
              xsiResponses=processErrorText(response, 347, 3637);
            }
            else
            {
               xsiResponses=processErrorText(response, 1514, 467);
            }      
                 
            if (xsiResponses!=null) {
               processResponse(xsiResponses);
               this.onProcessResponse();
            }
         }
         else if(response.getStatus()==HttpClientResponse.STATUS_TOO_LARGE)
         {            
             // Status 17 is checked only after 404. If its text screen cannot be built, XML error
             // 4 is shown as a notice and a second screen is tried.
             XsiResponse xsiResponses=null;
             if (getCurrentModelType() == 2) 
             {//text
                xsiResponses=processErrorText(response, 347, 3637);  
            }
            else
               //menu  or tel trans dialogs
            {
              xsiResponses=processErrorText(response, 1514, 725);
            }
           
            if (xsiResponses!=null) {
               processResponse(xsiResponses);
               inputManager.userActivity(10, 1, KeyAction.DOWN);
               this.onProcessResponse();          
            }
            else
            {
               stopNotification(5);    
               startNotification(getXMLerror4(), ERROR_MESSAGE_TIMEOUT,
                    5);

               xsiResponses = processErrorText(response, 1514, 527);
               if (xsiResponses != null) {
               processResponse(xsiResponses);
               this.onProcessResponse();
            }
            }
         }
         else
         {
            startNotification(getHttperror(response.getResultType()),
                ERROR_MESSAGE_TIMEOUT, 5);
            XsiResponse xsiResponses=null;
            if (getCurrentModelType() == 2) 
            {
               xsiResponses=processErrorText(response, 347, 3637);  
            }
            else
            {
               xsiResponses=processErrorText(response, 1514, 436);   
            }  
            if (xsiResponses!=null) {
               processResponse(xsiResponses);
               this.onProcessResponse();
            }
         }
         return;
      }
      else if (response.getResultType() == 200)
      {
         // A 200 reply ends retry mode and resets the factor to 1, so the next failed refresh
         // starts again at one refresh period.
         if (needsRefreshRetry)
         {
            needsRefreshRetry = false;
            needsRefreshRetries = 1;
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
               TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
                  "processResponse: Turning off refresh retry...");
            }
         }
      }
      
      // An https response check
      if(response.getUrl().startsWith("https:")) {
          // The lock state follows the scheme of the URL the reply came from.
          setState(LockFeature.SECURED_STATE.getId());
      } else {
         setState(0);
      }

      switch (response.getMime())
      {
         // Mime 0 has no statements of its own and falls through to the handling of mime 5.
         case 0:
                 
         case 5:
            FileInputStream inputstream = null;
            try
            {
               XmlDocument xmlDocument = null;
               XmlParser xmlParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
               String inputStreamFileName = response.getResponseFileName();
               // A missing file raises FileNotFoundException, handled below.
               inputstream = new FileInputStream(FileSystem.getActualPath(inputStreamFileName));
               if (inputstream != null)
               {
                  xmlDocument = xmlParser.parse(inputstream, true);
                  closestream(inputstream);
               }
               if (XsiCapabilities.isSupportedXml(xmlDocument.getClass()))
               {
                  xsiResponse = processXmlResponse(xmlDocument);
                  if (xsiResponse != null)
                  {
                     processResponse(xsiResponse);
                     onProcessResponse();
                  }
                  else
                  {
                     theComponentProxy.clearAlternateFeatures();
                  }
                  break;
               }
            }
            catch (XmlParserException e)
            {
               if (TraceDefaults.checkLevel(Level.DEBUG))
               {
                  TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", e.getMessage());
               }

               // Parsing can only fail after the stream was opened, so it is non-null here.
               closestream(inputstream);
               
               stopNotification(5);
               startNotification(getXMLerror4(), ERROR_MESSAGE_TIMEOUT,
                  5);              
               
               stopNotification(5);
               // After a parse failure, external provisioning or CME requests labelled with phrase
               // 827 get no screen. Those labelled with phrase 347 get the 347 title with text id
               // 0. Everything else gets the 1514/527 screen.
               XsiResponse xsiResponses = null;
               if ((isExternalProvisionRequest() || isCMEServiceUriRequest())
                     && getLabel().equals(PhraseTags.getPhraseText(827)))
               {
                  // no error text for this page
               }
               else if (getLabel().equals(PhraseTags.getPhraseText(347))
                  && (isExternalProvisionRequest() || isCMEServiceUriRequest()))
               {
                  xsiResponses = processErrorText(response,
                     347, 0);                  
               }
               else
               {
                  xsiResponses = processErrorText(response,
                     1514, 527);
               }
               if (xsiResponses != null) {
                  processResponse(xsiResponses);
                  this.onProcessResponse();
               }
               break;
            }
            catch (FileNotFoundException e)
            {
               if (TraceDefaults.checkLevel(Level.DEBUG))
               {
                  TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", e.getMessage());
               }
               stopNotification(5);
               startNotification(PhraseTags.getPhraseText(467),
                  ERROR_MESSAGE_TIMEOUT, 5);
               XsiResponse xsiResponses=null;
               xsiResponses=processErrorText(response, 1514, 467);
               if (xsiResponses!=null) {
                  processResponse(xsiResponses);
                  this.onProcessResponse();
               }
               break;
            }
            // not a supported XML object, process it as plain text
            xsiResponse = processTextResponse(response);
            // Reached only when the file parsed but its object type is unsupported; the other
            // outcomes leave the switch with break. processTextResponse has already passed the
            // text screen to processResponse, so only onProcessResponse is still needed here.
            if (xsiResponse != null)
            {
               inputManager.userActivity(10, 1, KeyAction.DOWN);
               onProcessResponse();
            } else {
               stopNotification(5);
               startNotification(getXMLerror4(), ERROR_MESSAGE_TIMEOUT,
                    5);
               
               xsiResponse = processErrorText(response, 1514, 527);   
               if (xsiResponse!=null) {
                  processResponse(xsiResponse);
                  this.onProcessResponse();
               }
            }
            break;
         case 12:
            // Successful XML response received.
            xsiResponse = processXmlResponse(response);
            if (xsiResponse != null)
            {
               processResponse(xsiResponse);
               onProcessResponse();
            }
            else if (isResponseXMLTypeExecute())
            {
               // For execute objects processXmlResponse returns null after running their URIs. The
               // flag it set sends this branch to clear the state and remove the component,
               // instead of just clearing the alternate features.
               setState(0);
               theComponentProxy.sendRemoveMeEvent();
            }
            else
            {
               theComponentProxy.clearAlternateFeatures();
            }
            break;
         case 45:
            // Audio replies are copied and played without changing the screen.
            processAudioResponse(response.getResponseFileName());
            stopNotification(5);
            break;
         case 44:
         case 46:
            // Both mime types go to the MIDlet loader together with the downloaded file.
            processMIDletResponse(response);
            break;
         default:
            // Any other mime type gets an unsupported-type notice and an error screen.
            stopNotification(5);
            startNotification(PhraseTags.getPhraseText(528),
                ERROR_MESSAGE_TIMEOUT, 5);
            if (TraceDefaults.checkLevel(Level.WARN))
            {
               TraceDefaults.traceInterface.warn(this.getClass().getName(),
                  "?", "Unsupported MimeType:" + response.getMime());
            }
            XsiResponse xsiResponses=null;
            xsiResponses=processErrorText(response, 1514, 3970);             
            if (xsiResponses!=null) {
               processResponse(xsiResponses);
               this.onProcessResponse();
            }
            break;
      }
   }

   public final void processAudioResponse(String srcFileName)
   {
      // The scratch file name is static and created once. Every instance writes to the same file,
      // and each audio reply overwrites the previous one.
      if (audioFile.equals(""))
      {
         audioFile = FileUtil.createScratchFileName() + ".raw";
      }
      
      String dstFileName = audioFile;
      
      try
      {
         FileUtil.fileCopy(srcFileName, dstFileName);
         // Playback goes through the URI registry with the actual file system path.
         UriRegistry.executeUri("PlayInternal:"
            + FileSystem.getActualPath(audioFile));
      }
      catch (IOException e)
      {
         // A failed copy is only printed; nothing is played and no error is shown.
         e.printStackTrace();
      }
   }

   /**
    * This method verifies a plain text response and processes it for display.
    *
    * @param response
    *          the HTTP response from the HTTP server
    *
    * @return response an XmlResponse object to be displayed
    */
   final XsiResponse processTextResponse(HttpClientResponse response)
   {
      StringBuffer buff = new StringBuffer(0);
      XsiTextResponse textResponse = null;
      boolean errorFlag = false;

      try
      {
         FileUtil.fileCopy(response.getResponseFileName(), buff, response
            .getEncoding());
      }
      catch (FileNotFoundException fe)
      {
         if (TraceDefaults.checkLevel(Level.DEBUG))
         {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", fe.getMessage());
         }

         // A missing file is not fatal; it is shown as the XML error 4 text below.
         errorFlag = true;
      }

      String errorString = null;

      // Priority is 404 first, then a missing file, then the body itself. In the first two cases
      // the error flag is set on this response's own wrapper, not on the reply passed in, and
      // processResponse(XsiResponse) reads it to force replacement.
      if (response.getResultType() == 404)
      {
         errorString = getHttperror(404);

         //If this is a 404 error, set isError value("boolean" variable) to true.
         httpResponse.setResponseError(true);
      }
      else if (errorFlag == true)
      {
         errorString = getXMLerror4();

         //If this is a Xml document error, set isError value("boolean" variable) to true.
         httpResponse.setResponseError(true);
      }
      else if (buff.length() < MAX_DATA_SIZE)
      {
         errorString = buff.toString();
      }
      else
      {
         // Bodies of MAX_DATA_SIZE characters or more are cut to the first 4000. For example, a
         // 6000-character body shows characters 0 to 3999.
         errorString = buff.substring(0, MAX_DATA_SIZE);
      }

      // Encoding after cutting keeps markup characters in the body from ending the Text element.
      errorString = XmlUtil.encode(errorString);

      StringBuffer strBuf = new StringBuffer();
      // Graphic responses pass on their window mode so the text screen keeps it. The casts below
      // rely on response types 9, 10, 6 and 3 belonging to those classes.
      String winMode = "Normal";
      //Check if this response is an instance of cip.srvc.XsiGraphicFileResponse.
      if (getResponseType() == 9)
      {
         //Typecast to XsiGraphicFileResponse instance
         winMode = ((XsiGraphicFileResponse) this).getWindowMode();
      }
      else if (getResponseType() == 10)
      {
         //Typecast to XsiGraphicFileMenuResponse instance         
         winMode = ((XsiGraphicFileMenuResponse) this).getWindowMode();
      }
      else if (getResponseType() == 6)
      {
         //Typecast to XsiGraphicResponse instance          
         winMode = ((XsiGraphicResponse) this).getWindowMode();
      }
      else if (getResponseType() == 3)
      {
         //Typecast to XsiGraphicMenuResponse instance        
         winMode = ((XsiGraphicMenuResponse) this).getWindowMode();
      }       
      
      strBuf.append("<CiscoIPPhoneText WindowMode=\"" + winMode + "\">" + "\r\n");
      strBuf.append("<Title></Title>");
      strBuf.append("<Prompt></Prompt>");

      strBuf.append("<Text>" + errorString);
      strBuf.append("</Text>\r\n");
      strBuf.append("</CiscoIPPhoneText>\r\n");

      if (TraceDefaults.checkLevel(Level.INFO))
      {
         TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "string=" + strBuf.toString());
      }

      // Process the response
      XmlParser xmlParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
      try
      {
         XmlDocument document = xmlParser.parseString(strBuf.toString(), true, response
            .getEncoding());
         if ((document != null) && document.getClass() == XmlTextObject.class)
         {
            XmlTextObject textObject = (XmlTextObject) document;
            textResponse = new XsiTextResponse(xsiRequestor, response,
               textObject);
            // This method passes the text response to processResponse itself, so callers must not
            // do so again.
            processResponse(textResponse);
         }
      }
      catch (XmlParserException e)
      {
         // parsing failed
         TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
            "Error Parsing Received Data file");
      }
      // null when the built document does not parse to a text object.
      return textResponse;
   }

   /**
    * Builds an error screen with the status 17 phrase as prompt and a single Exit softkey at
    * position 1, and displays it directly.
    */
   final XsiResponse processErrorTextResponse(HttpClientResponse response)
   {
      XsiTextResponse textResponse = null;

      String errorString = null;
      if (response.getStatus() == HttpClientResponse.STATUS_TOO_LARGE)
      {
         errorString = PhraseTags.getPhraseText(725);
         // set error flag
         httpResponse.setResponseError(true);
      }

      errorString = XmlUtil.encode(errorString);
      StringBuffer strBuf = new StringBuffer();
      String winMode = "Normal";
      //Check if this response is an instance of cip.srvc.XsiGraphicFileResponse.
      if (getResponseType() == 9)
      {
         //Typecast to XsiGraphicFileResponse instance
         winMode = ((XsiGraphicFileResponse) this).getWindowMode();
      }
      else if (getResponseType() == 10)
      {
         //Typecast to XsiGraphicFileMenuResponse instance         
         winMode = ((XsiGraphicFileMenuResponse) this).getWindowMode();
      }
      else if (getResponseType() == 6)
      {
         //Typecast to XsiGraphicResponse instance          
         winMode = ((XsiGraphicResponse) this).getWindowMode();
      }
      else if (getResponseType() == 3)
      {
         //Typecast to XsiGraphicMenuResponse instance        
         winMode = ((XsiGraphicMenuResponse) this).getWindowMode();
      }

      strBuf.append("<CiscoIPPhoneText WindowMode=\"" + winMode + "\">" + "\r\n");
      strBuf.append("<Title>" + PhraseTags.getPhraseText(1514)
         + "</Title>");
      strBuf.append("<Prompt>" + errorString + "</Prompt>");

      // No text field
      strBuf.append("<Text>");
      strBuf.append("</Text>\r\n");

      // Add the softkey item
      strBuf.append("<SoftKeyItem><Name>Exit</Name>");
      strBuf.append("<URL>SoftKey:Exit</URL>");
      strBuf.append("<Position>1</Position></SoftKeyItem>");

      strBuf.append("</CiscoIPPhoneText>\r\n");

      if (TraceDefaults.checkLevel(Level.INFO))
      {
         TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "string=" + strBuf.toString());
      }

      // Process the response
      XmlParser xmlParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
      try
      {
         XmlDocument document = xmlParser.parseString(strBuf.toString(), true, response
            .getEncoding());
         if ((document != null) && document.getClass() == XmlTextObject.class)
         {
            XmlTextObject textObject = (XmlTextObject) document;
            textResponse = new XsiTextResponse(xsiRequestor, response,
               textObject);
            processResponse(textResponse);
         }
      }
      catch (XmlParserException e)
      {
         // parsing failed
         TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
            "Error Parsing Received Data file");
      }
      return textResponse;
   }

   /**
    * This method builds an error text response for display.
    *
    * @param response the HTTP response from the HTTP server, may be null
    * @param titleStrId - phrase id of the title
    * @param textPhraseId - text phrase id for text box lines               
    *
    * @return response an XmlResponse object to be displayed
    */
   final XsiResponse processErrorText(HttpClientResponse response, int titleStrId, int textPhraseId)
   {
      
      XsiTextResponse textResponse = null;

      StringBuffer strBuf = new StringBuffer();

      // Only status 17 sets the error flag here.
      if (response != null && response.getStatus() == HttpClientResponse.STATUS_TOO_LARGE)
      {
         // set error flag
         httpResponse.setResponseError(true);
      }
      
      String winMode = "Normal";
      //Check if this response is an instance of cip.srvc.XsiGraphicFileResponse.
      if (getResponseType() == 9)
      {
         //Typecast to XsiGraphicFileResponse instance
         winMode = ((XsiGraphicFileResponse) this).getWindowMode();
      }
      else if (getResponseType() == 10)
      {
         //Typecast to XsiGraphicFileMenuResponse instance         
         winMode = ((XsiGraphicFileMenuResponse) this).getWindowMode();
      }
      else if (getResponseType() == 6)
      {
         //Typecast to XsiGraphicResponse instance          
         winMode = ((XsiGraphicResponse) this).getWindowMode();
      }
      else if (getResponseType() == 3)
      {
         //Typecast to XsiGraphicMenuResponse instance        
         winMode = ((XsiGraphicMenuResponse) this).getWindowMode();
      }

      strBuf.append("<CiscoIPPhoneText WindowMode=\"" + winMode + "\">" + "\r\n");
      strBuf.append("<Title>" + PhraseTags.getPhraseText(titleStrId)
              + "</Title>");

      // The screen carries only a title. The text comes later from the phrase id set through
      // setErrorTextIntValue.
      strBuf.append("<Prompt></Prompt>");

      // No text field
      strBuf.append("<Text>");
      strBuf.append("</Text>\r\n");

      strBuf.append("</CiscoIPPhoneText>\r\n");

      if (TraceDefaults.checkLevel(Level.INFO))
      {
         TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "string=" + strBuf.toString());
      }

      // Process the response
      XmlParser xmlParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
      try
      {
         // Without a reply the fixed XML is parsed as utf-8.
         String strEncoding="utf-8";
         if (response!=null)
         {
            strEncoding=response.getEncoding();
         }
         XmlDocument document = xmlParser.parseString(strBuf.toString(), true, strEncoding);
         if ((document != null) && document.getClass() == XmlTextObject.class)
         {
            XmlTextObject textObject = (XmlTextObject) document;
            textResponse = new XsiTextResponse(xsiRequestor, response,
               textObject);
            textResponse.setErrorTextIntValue(textPhraseId);
            textResponse.setErrorTitleIntValue(titleStrId);

         }
         // Unlike processTextResponse, this displays nothing. Callers pass the result to
         // processResponse and then call onProcessResponse. The result is null if the document is
         // not a text object.
         return textResponse;
      }
      catch (XmlParserException e)
      {
         //process xml parser exception
         TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
            "Error Parsing Received Data file");
         //if document is null we still need to display the response
         XmlTextObject textObject = new XmlTextObject(new XmlPathName());                                    
         textResponse = new XsiTextResponse(xsiRequestor, response, textObject);
         textResponse.setErrorTextIntValue(textPhraseId);
         textResponse.setErrorTitleIntValue(titleStrId);      
         
         return textResponse;
      }             
   }

   /**
    * This method processes a response.
    *
    * @param XsiResponse
    *          the response object
    *
    */
   final void processResponse(XsiResponse response)
   {
      if (TraceDefaults.checkLevel(Level.DEBUG))
      {
         TraceDefaults.traceInterface.debug(this.getClass().getName(), "processResponse",
            "WH_DBG1117078:############ processResponse begin");
      }
      // Stop http notifications
      stopNotification(5);

      // If replacement is allowed and there is an existing response
      // and our response is fully expired AND the new response
      // is a valid response to replace the existing response or there is an
      // error to display
      if (allowReplacement()
         && (((getCurrentXsiResponse().isExpired() && expirationIsAllowed())
            || (getCurrentXsiResponse().isRefresh()) || (!httpResponse.haveResponse() && !isPushAllowed())) || httpResponse.isError()))
      {
         // Reached when the model allows replacement and one of these holds: the current response
         // is expired and expiration is allowed, the current response is a refresh, this response
         // has no stored reply and push is not allowed, or this response's reply is flagged as an
         // error. A type the model rejects is then dropped silently, unless the error flag is set.
         if (isValidResponseType(response.getResponseType())
            || httpResponse.isError())
         {
            // generate replace-old and new events

            XmlDisplayableObject oldDispObj = getCurrentXsiResponse().xsiDispObject;
            XmlDisplayableObject newDispObj = response.xsiDispObject;
            String oldAppId = "";
            String oldFocusType = "";
            if (oldDispObj != null)
            {
               oldAppId = oldDispObj.getAppId();
               oldFocusType = oldDispObj.getOnAppFocusGained();
            }
            String newAppId = "";
            String newFocusType = "";
            if (newDispObj != null)
            {
               newAppId = newDispObj.getAppId();
               newFocusType = newDispObj.getOnAppFocusGained();
            }

            // The same non-empty appId counts as the same application staying on screen, so only
            // the replacement handlers run. Different appIds count as leaving one application and
            // entering another. Two empty appIds trigger neither.
            if (oldAppId.equals(newAppId))
            {
               if (!oldAppId.equals("") && !newAppId.equals(""))
               {
                  theComponentProxy.oldReplacementHandler();
               }
            }
            else
            {
               // The deactivated handler runs only while the application has focus.
               // activatedHandler below runs for any appId change, whatever the focus.
               if (getApplicationProxy().isAppInFocus())
               {
                  theComponentProxy.deactivatedHandler();
               }
            }
            // Order matters here. The old response is disposed before the new one becomes current.
            // initialize must come before activate, because it supplies the component proxy, the
            // requestor subscription and the refresh timer that activate uses.
            getCurrentXsiResponse().dispose();
            setCurrentXsiResponse(response);
            response.initialize(theComponentProxy);
            response.activate();

            if (TraceDefaults.checkLevel(Level.INFO))
            {
               TraceDefaults.traceInterface.info(XsiResponse.class.getName(),
                  (null == newDispObj) ? "null displayObject" : newDispObj.toString(),
                  "newXsiResponse.getHighlitedName()=" + response.getHighlitedName() + "\t" + response.getHighlitedName());
            }
            // A plain menu with no highlighted entry is opened explicitly. Menus that already
            // highlight an item are left as they are.
            if (null != newDispObj && XmlMenuObject.class.equals(newDispObj.getClass()) && ("".equals(response.getHighlitedName()) || null == response.getHighlitedName()))
            {
                response.openMe();
            }
            if (response.needKeypadEvents())
            {
               // Start asking for key events
               theComponentProxy.startKeyEvents();
            }
            // Marks the new response as having replaced its predecessor rather than having been
            // opened as a child.
            response.setIsReplacementChild(true);
            if (oldAppId.equals(newAppId))
            {
               if (!oldAppId.equals("") && !newAppId.equals(""))
               {
                  // newReplacementHandler runs only when the on-focus-gained setting differs
                  // between the two documents of the same application.
                  if (!newFocusType.equals(oldFocusType))
                  {
                     theComponentProxy.newReplacementHandler();
                  }
               }
            }
            else
            {
               theComponentProxy.activatedHandler();
            }
         }
         else
         {
            return;
         }
      }
      else
      {
         XsiItem sub = new XsiItem();
         ComponentFeature feature = new ComponentFeature(getLabel(), true, -1,
            null, 0);
         // The child component is built for both paths but used only by the else arm. EM
         // application requests that are neither external nor CME receiving pages instead replace
         // the current response in place and announce it with an event.
         Component newXsiComp = sub.createItem(response, "",
            getApplicationProxy(), feature);
         // for EM App URIs, check if the incoming response is an external app URI
         // For cases where the EM App has performed SubScribe and this request
         // is for the recieving page, we process the request as a feature
         // We do NOT push External URIs to the model stack
         if ((xsiRequestor.isEMAppUriRequest() == true) && !isExternalResponsePage
                && !isCMEResponsePage)
         {
            // push recd. URI to shared model stack
            getCurrentXsiResponse().dispose();
            setCurrentXsiResponse(response);
            response.initialize(theComponentProxy);
            response.activate();
            sendEvent(ServicesHmvcEvents.REPLACE_RESPONSE, response);
         }
         else
         {
            // Every other response opens as a child component labelled with this response's label.
            addChild(newXsiComp);
            openChild(newXsiComp.getName());
         }
      }
      if (TraceDefaults.checkLevel(Level.DEBUG))
      {
         TraceDefaults.traceInterface.debug(this.getClass().getName(), "processResponse",
            "WH_DBG1117078:############ processResponse end");
      }
   }

   /**
    * This method verifies an XML response and processes it for display.
    *
    * @param response
    *          the HTTP response from the HTTP server
    *
    * @return response an XmlResponse object to be displayed
    */
   final XsiResponse processXmlResponse(HttpClientResponse response)
   {
      // Responses parsed from an HTTP reply are marked as not posted.
      // processXmlResponse(XmlDocument) marks documents handed in directly as posted. The flag is
      // copied onto the built response at the end.
      isPosted = false;
      FileInputStream inputstream = null;
      // Process the response
      try
      {
         XmlDocument xmlDocument = null;
         XmlParser xmlParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
         String inputStreamFileName = response.getResponseFileName();
         inputstream = new FileInputStream(FileSystem.getActualPath(inputStreamFileName));
         if (inputstream != null)
         {
             xmlDocument = xmlParser.parse(inputstream,true);
             closestream(inputstream);
         }
         return processXmlResponse(response, xmlDocument);
      }
      catch (XmlParserException e)
      {
         if (TraceDefaults.checkLevel(Level.DEBUG))
         {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", e.getMessage());
         }
         closestream(inputstream);
         stopNotification(5);
         // parsing failed
         startNotification(getXMLerror4(), ERROR_MESSAGE_TIMEOUT,
              5);

         return  processErrorText(response, 1514, 527);          

      }
      catch (FileNotFoundException fe)
      {
         if (TraceDefaults.checkLevel(Level.DEBUG))
         {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", fe.getMessage());
         }
         stopNotification(5);
          startNotification(PhraseTags.getPhraseText(467),
            ERROR_MESSAGE_TIMEOUT, 5);
         // response file missing
         return processErrorText(response, 1514, 467);                     
     }
   }

   /**
    * Close the given stream
    * 
    * @param stream to be closed
    */
   private void closestream(InputStream inputstream)
   {
      try
      {
         // Only IOException is caught, so the stream must not be null.
         inputstream.close();
      }
      catch (IOException e4)
      {
         if (TraceDefaults.checkLevel(Level.CRIT))
         {
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
               "Xml Response File Close exception!");
         }
      }
   }

   /**
    * Displays an error notification if possible
    * 
    * @param error message to be displayed
    */
   private void displayErrorTextResponse(String errorString)
   {
          
      // When the application is not active, the error is only traced.
      if (!theComponentProxy.getApplicationProxy().isApplicationActive())
      {
         if (TraceDefaults.checkLevel(Level.NOTICE))
         {
            TraceDefaults.traceInterface.notice(this.getClass().getName(),
               "XsiResponse::displayErrorTextResponse", " Invalid data: "
                  + errorString);
         }
         return;
      }
      String text;      
      StringBuffer bufText = new StringBuffer("<");
      bufText.append("CiscoIPPhoneText");
      
      // The current appId is copied into the error document. processResponse(XsiResponse) then
      // sees the same application and calls the replacement handlers instead of deactivated and
      // activated.
      if ( getCurrentXsiResponse().xsiDispObject != null &&
           getCurrentXsiResponse().xsiDispObject.getAppId().length() > 0 )          
      {
         bufText.append(" appId='");
         bufText.append(getCurrentXsiResponse().xsiDispObject.getAppId());
         bufText.append("'");
      }
           
      bufText.append("><");
      bufText.append("Title");
      bufText.append("></");
      bufText.append("Title");
      bufText.append(">");
      bufText.append("<");
      bufText.append("Prompt");
      bufText.append(">");
      bufText.append("</");
      bufText.append("Prompt");
      bufText.append(">");
      bufText.append("<");
      bufText.append("Text");
      bufText.append(">");
      text = errorString;
      bufText.append(XmlUtil.encode(text));
      bufText.append("</");
      bufText.append("Text");
      bufText.append(">");
      bufText.append("</");
      bufText.append("CiscoIPPhoneText");
      bufText.append(">");
      text = bufText.toString();


      // Process the string
      XmlParser xmlParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
      try
      {
         XmlDocument document = xmlParser.parseString(text, true, "utf-8");
         if ((document != null) && document.getClass() == XmlTextObject.class)
         {
            XmlTextObject notSupportedObject = (XmlTextObject) document;
            XsiResponse notSupportedResponse = new XsiTextResponse(
               xsiRequestor, null, notSupportedObject);
            processResponse(notSupportedResponse);
         }
      }
      catch (XmlParserException e)
      {
         // parsing failed
         TraceDefaults.traceInterface.error(this.getClass().getName(),
            "XsiResponse::displayErrorTextResponse",
            "Error Parsing Not Supported text:" + errorString);
      }
   }

   /**
    * This method verifies an XML response and processes it for display.
    *
    * @param XmlParserInterface
    *          the parser document
    *
    * @return response an XmlResponse object to be displayed
    */
   final XsiResponse processXmlResponse(XmlDocument document)
   {
      isPosted = true;
      return processXmlResponse(null, document);
   }

   /**
    * This method verifies an XML response and processes it for display.
    *
    * @param HttpClientResponse
    *          the HTTP response from the HTTP server, NULL value possible
    * @param document
    *          the parser document
    *
    * @return response an XmlResponse object to be displayed
    */
   final XsiResponse processXmlResponse(HttpClientResponse response,
      XmlDocument document)

   {
      XsiResponse xsiResponse = null;

      // A null document shows an XML error 4 text screen, but only while the application is
      // active, and yields no response.
      if (document == null)
      {
         stopNotification(5);
 
         displayErrorTextResponse(getXMLerror4());

         // parsing failed
         return null;
      }

      Class objectClass = document.getClass();

      // Support is checked before the class dispatch. An unsupported object shows XML error 5.
      if (XsiCapabilities.isSupportedXml(objectClass) == false)
      {
         stopNotification(5);
         displayErrorTextResponse(getXMLerror(5));
         return null;
      }

      if (objectClass == XmlDirectoryObject.class)
      {
         // process a directory response   
         xsiResponse = new XsiDirectoryResponse(xsiRequestor,
            response, (XmlDisplayableObject) document);
      }
      else if (objectClass == XmlExecuteObject.class)
      {
         setResponseXMLTypeExecute(true);    
         
         // process a EXECUTE_TYPE response
         XmlExecuteObject xmlObject = (XmlExecuteObject) document;
         XmlExecuteItemElement[] executeItems = xmlObject.getExecuteItems();
         // Each URI is checked in turn, and rejected ones are only traced before the loop moves
         // on. Disallowed externals, macros, Notify: URIs and App: URIs are never executed from
         // here.
         for (int i = 0; i < executeItems.length; i++)
         {
            String uri = executeItems[i].getUrl();
            if (UriRegistry.allowExternal(uri) == false)
            {
               if (TraceDefaults.checkLevel(Level.INFO))
               {
                  TraceDefaults.traceInterface.info(this.getClass().getName(),
                     "?", "External not allowed " + uri);
               }
            }
            else if (XsiMacro.isMacro(uri))
            {
               if (TraceDefaults.checkLevel(Level.WARN))
               {
                  TraceDefaults.traceInterface.warn(this.getClass().getName(),
                     "?",
                     "XsiResponse::processXmlResponse--(Macro:(" + uri + 
                     ")not allowed in execute objects" + ")\n");
               }
               // uri should not be macro - macro is not allowed in execute objects
            }
            else if (uri.startsWith("Notify:"))
            {
               if (TraceDefaults.checkLevel(Level.WARN))
               {
                  TraceDefaults.traceInterface.warn(this.getClass().getName(),
                     "?",
                     "XsiResponse::processXmlResponse--(NotifyUri:(" + uri + 
                     ")not allowed in execute objects" + ")\n");
               }
               // uri should not be notify - notify is not allowed in execute objects
            }
            else if (uri.startsWith("App:"))
            {
               AppUri parser = new AppUri(uri);
               if (parser.parseUri())
               {
                  String externalAppId = parser.getExternalAppId();
                  if (externalAppId.equals(""))
                  {
                     if (TraceDefaults.checkLevel(Level.WARN))
                     {
                        TraceDefaults.traceInterface.warn(this.getClass().getName(),
                           "?",
                           "XsiResponse::processXmlResponse--(AppUri:(" + uri + 
                           ") with no externalAppId is not allowed in execute objects" + ")\n");
                     }
                     // uri should not be AppUri with no externalAppId in execute objects 
                  }
               }
            }
            else
            {
               // URIs for EM Application support
               if (uri.indexOf("emapp/EMAppServlet") != -1 && (uri.endsWith("Login") || 
                  (uri.endsWith("Login&EMCC=true"))))
               {
                  // Login and logout URIs of the EM servlet update the EM state and log state
                  // before the URI itself is executed.
                  theComponentProxy.setEMState(1);
                  theComponentProxy.setEMLogState(1);
               } 
               else if (uri.indexOf("emapp/EMAppServlet") != -1 && (uri.endsWith("Logout") || 
                  (uri.endsWith("Logout&EMCC=true"))))
               {
                  theComponentProxy.setEMState(0);
                  theComponentProxy.setEMLogState(2);
               }

               // Execute the URI
               UriRegistry.executeUri(uri);
            }
         }
         
         stopNotification(5);

         // The execute flag set above is what the mime 12 branch of processResponse checks after
         // this null return.
         return null;  // Don't display Execute objects
      }
      else if (objectClass == XmlGraphicMenuObject.class)
      {
         // process a GRAPHIC_MENU_TYPE response
         xsiResponse = new XsiGraphicMenuResponse(xsiRequestor,
            response, (XmlDisplayableObject) document);
      }
      else if (objectClass == XmlGraphicFileMenuObject.class)
      {
         // A file menu in Normal window mode whose X location is above 297 is rejected with the
         // XML error 4 notification, and nothing is displayed.
         if (((XmlGraphicFileMenuObject) document).getWindowMode().
            equals("Normal")
            && ((XmlGraphicFileMenuObject) document).getLocationX() > 297)
         {
            stopNotification(5);
            startNotification(getXMLerror4(), ERROR_MESSAGE_TIMEOUT,
                              5);
            return null;
         }
                  
         // process a GRAPHIC_FILE_MENU_TYPE response
         xsiResponse = new XsiGraphicFileMenuResponse(xsiRequestor,
            response, (XmlDisplayableObject) document);
      }
      else if (objectClass == XmlIconMenuObject.class)
      {
         // process a CiscoIPPhoneIconMenu response
         xsiResponse = new XsiIconMenuResponse(xsiRequestor, response,
            (XmlDisplayableObject) document);
      }
      else if (objectClass == XmlIconFileMenuObject.class)
      {
         // process a CiscoIPPhoneIconFileMenu response
         xsiResponse = new XsiIconFileMenuResponse(xsiRequestor, response,
            (XmlDisplayableObject) document);
      }
      else if (objectClass == XmlMenuObject.class)
      {
         // process a MENU_TYPE response
         xsiResponse = new XsiMenuResponse(xsiRequestor, response,
            (XmlDisplayableObject) document);
      }
      // process a IMAGE_TYPE response
      else if (objectClass == XmlImageObject.class)
      {
         xsiResponse = new XsiGraphicResponse(xsiRequestor,
            response, (XmlDisplayableObject) document);
      }
      else if (objectClass == XmlImageFileObject.class)
      {
         // Same check as for graphic file menus: in Normal window mode an X location above 297
         // shows XML error 4, and nothing is displayed.
         if (((XmlImageFileObject) document).getWindowMode().
             equals("Normal")
             && ((XmlImageFileObject) document).getLocationX() > 297)
         {
            stopNotification(5);
            startNotification(getXMLerror4(), ERROR_MESSAGE_TIMEOUT,
                                 5);
            return null;
         }
         
         // process a GRAPHIC_FILE_TYPE response
         xsiResponse = new XsiGraphicFileResponse(xsiRequestor, response,
            (XmlDisplayableObject) document);
      }
      else if (objectClass == XmlInputObject.class)
      {
         // process a INPUT_TYPE response
         xsiResponse = new XsiInputResponse(xsiRequestor, response,
            (XmlDisplayableObject) document);
      }
      else if (objectClass == XmlTextObject.class)
      {
         // process a TEXT_TYPE response
         xsiResponse = new XsiTextResponse(xsiRequestor, response,
            (XmlDisplayableObject) document);
      }
      // process a status response
      else if (objectClass == XmlStatusObject.class)
      {
         // Status objects only go to the XML registry and are never displayed.
         XmlRegistry.executeXml(document);
         // Stop notifications
         stopNotification(5);
         return null;       // Don't display Status objects
      }
      // process a status file response
      else if (objectClass == XmlStatusFileObject.class)
      {
         XmlRegistry.executeXml(document);
         // Stop notifications
         stopNotification(5);
         return null;       // Don't display Status objects
      }
      else
      {
         // Default to sending this as a push URI
         XmlRegistry.executeXml(document);

         // Stop notifications
         stopNotification(5);
         // Any other supported type is also sent through the XML registry and not displayed.
         return null;       // Don't display these objects
      }

      // Every branch that reaches this line has assigned xsiResponse; all the others returned
      // early.
      xsiResponse.setPosted(isPosted);  
      
      return xsiResponse;
   }

   /**
    * This method verifies an XML Display object based
    *  on the specific model type
    */
   void processResponse()
   {
      // Call the base class for XsiDispObjects
      // xsiDispObject = null unless response is an XML Display Object
      //
      setPrompt(xsiDispObject.getPrompt(), false);
      // activate reaches this method only for subclass types, which carry a display object.
      processTitle(xsiDispObject.getTitle());
      // Document softkeys are skipped for external and CME receiving pages, and when the proxy
      // does not ask for them.
      if ( !isExternalResponsePage && !isCMEResponsePage && theComponentProxy.needProcessXmlSoftkeySets() )
      {
         processSoftKeys(xsiDispObject.getSoftKeys());
      }
   }

   /**
    * This method activates the response when it becomes
    * the current response in the history stack.
    */
   public final void activate()
   {
      // Start tracking call feature enable property
      callFeaturesEnabled.addListener(thePropertyListener);

      // Subscribing before any request ensures the reply comes back to this response.
      xsiRequestor.subscribe(this);

      // check if the response is the current response
      if (getResponseType() == 1)
      {
         // An ApplicationUri goes to the MIDlet loader and a Url is requested. The literal "NULL"
         // only shows the loading screen, and any other Uri does nothing.
         if (uri instanceof ApplicationUri)
         {
            startThrobber();
            processMIDletResponse(uri);
         }
         else if (uri instanceof Url)
         {
            Url url = (Url) uri;
            makeHttpRequest(url);
         }
         else if ( uri.toString().equals("NULL") )
         {
            //   Null URI strings should appear as a blank screen with a loading...message
            startThrobber();
         }
      }
      else
      {
         // process normal Html response
         processResponse();
      }
   }

   /**
    * This method activates the shared/cache mode response 
    * when it becomes the current response of the shared/cache mode
    */
   public final void activate(XmlDocument xmlDocument)
   {
      // Documents handed in here are marked as posted.
      XsiResponse xsiResponses = processXmlResponse(xmlDocument);
      if (xsiResponses != null) 
      {
         processResponse(xsiResponses);
         this.onProcessResponse();
      }
   }

   /**
    * This method deactivates the response when it is removed
    * from the current response in the history stack.
    */
   void deactivated()
   {
      if (callFeaturesEnabled != null)
      {
         // Stop tracking call feature enable property
         callFeaturesEnabled.removeListener(thePropertyListener);
      }
      // Stop dialing and listening for call complete
      theDialer.dispose();

      // Uses the same test as activated, so starting and stopping key events stay paired.
      if (needKeypadEvents())
      {
         // Stop asking for key events
         theComponentProxy.stopKeyEvents();
      }
      // Clears the lock state when the response leaves the screen.
      setState(0);
   }

   /**
    * This method activates the response when it becomes
    * the current response in the history stack.
    */
   void activated()
   {
      // If not already subscribed as a listener
      if (xsiRequestor.hasHttpListener() == false)
      {
         // Listen for http responses
         xsiRequestor.subscribe(this);
      }

      // While a request is pending, the lock state and the refresh timer are left to the reply
      // handling. Otherwise, if the current response is the services menu page, its own URL
      // decides the lock state instead of this response's reply.
      if (isRequestPending() == false)
      {
         // does the response come from the services menu page?
         if ((theComponentProxy.getCurrentXsiResponse() != null)
            && (theComponentProxy.getCurrentXsiResponse().getUri() instanceof Url)
            && (((Url) theComponentProxy.getCurrentXsiResponse().getUri())
               .getUrl().indexOf("/ccmcip/getservicesmenu.jsp") != -1))
         {
            // secured url?
            if(((Url) theComponentProxy.getCurrentXsiResponse().getUri())
               .getUrl().startsWith("https:"))
            {
               setState(LockFeature.SECURED_STATE.getId());
            }
            else
            {
               setState(0);
            }
         }
         // An https response check for normal http response
         else if(httpResponse.getUrl().startsWith("https:"))
         {
            setState(LockFeature.SECURED_STATE.getId());
         }
         else
         {
            setState(0);
         }

         startRefreshTimer();
      }

      // Recreates the dial reservation only if a dial string is still set.
      theDialer.initialize();

      if (needKeypadEvents())
      {
         // Start asking for key events
         theComponentProxy.startKeyEvents();
      }
   }

   /**
    * Key events are needed for any XML display object. Placeholder responses have none.
    */
   private final boolean needKeypadEvents()
   {
      if (xsiDispObject == null)
         // response is not an XML display object
         return false;
      return true;
   }

   /**
    * This method registers the response when it becomes
    * current.
    */
   void register()
   {
      // If dialString set by subclass, tell the dirMgr
      //    All responses have a dialString, but most are empty
      theDialer.register();
   }

   /**
    * This method initializes the response.
    */
   final void initialize(XsiModel.ComponentProxy model)
   {
      theComponentProxy = model;

      // The requestor is looked up again by application id, replacing the one passed to the
      // constructor.
      xsiRequestor = XsiRequestor.getInstance(getApplicationProxy().getAppId());
      xsiRequestor.subscribe(this);

      // The timer listener subscribes through the component proxy, so theComponentProxy must be
      // assigned first.
      timerProxy = (ITimerListener.Proxy) subscribe(ITimerListener.FAMILY,
         new ITimerListener.Dispatcher(this));
      refreshTimer = new Timer(timerProxy, "XsiResponse");
      // Hook for subclasses, run after the timer exists.
      initialize();
   }

   /**
    * This method initializes the response.
    */
   void initialize()
   {
   }

   /**
    * This method decommissions itself.
    */
   void dispose()
   {
      // Remove any notifications being displayed
      stopNotification(5);

      // Unsubscribing from the requestor first keeps any reply from reaching this response while
      // it is torn down.
      xsiRequestor.unsubscribe(this);

      if (refreshTimer != null)
      {
         refreshTimer.cancel();
      }
      // The timer was cancelled above, so it cannot fire into the proxy removed here.
      unsubscribe(timerProxy);
      callFeaturesEnabled.removeListener(thePropertyListener);
      theDialer.dispose();

      // Null out references to enable faster garbage collection
      httpResponse = null;
      // After dispose the reply wrapper, timer and property are null, so this response must not be
      // activated or refreshed again.
      xsiDispObject = null;
      refreshTimer = null;
      callFeaturesEnabled = null;
      thePropertyListener = null;
      // Resets the error text flag on the shared component proxy and the execute flag of this
      // response.
      setErrorTextFlag(false);
      setResponseXMLTypeExecute(false);
      // flush the phrase text from LCD
      setPrompt("", false);
   }

   /**
    * This method processes the InputData from the UI screen.
    *
    * @param feature
    *          The feature for the Softkey or xml eSoftkey pressed.
    */
   void featureInvoked(Feature feature, int pressKind)
   {
      // check plus (dial) feature
      if (feature.getClass() == DialerFeature.class
         && callFeaturesEnabled.getValue())
      {
         // When call features are disabled, a DialerFeature skips this branch and ends in
         // deferFeature at the bottom.
         DialerFeature.DialerFeatureData data = (DialerFeature.DialerFeatureData) feature.getData();
         // The dial string is set first because every dial call below uses the reservation it
         // creates. An empty dialNumber releases the reservation instead.
         setDialString(data.dialNumber);

         if (data.sendDigitsUri)
         {
            sendDigitsUri(data.dialNumber, data.externalAppId,
               data.audibleFeedback);
            data.sendDigitsUri = false; // cleared (dial feature is recyclable)
         }
         else
         {
            // Choice order is sending digits, then a line instance, then a dn, then a URI dial.
            if (data.lineInstance != 0)
            {
               dial(data.lineInstance);
            }
            else if (!data.dn.equals(""))
            {
               dial(data.dn);
            }
            else
            {
               dialUri(data.externalAppId, data.useExternalAppUI,
                  data.audibleFeedback);
            }
         }
      }
      else if (feature.getClass() == EditDialFeature.class)
      {
         MenuItem item;

         try
         {
            item = new MenuItem(0, (String) feature.getData(), new DirData(
               (String) feature.getData(), "", null), Class
               .forName("cip.dir.DirItem"), "???",
               DrawInfo.drawInfo, 0, 0);
            Component component = item.getItemComponent(getApplicationProxy());
            addChild(component);
            openChild(component.getName());
         }
         catch (ClassNotFoundException e)
         {
            TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
               "error to load class: " + e.getMessage());
         }
      }
      else
      {
         Object featData = feature.getData();
         if (featData == Features.CANCEL)
         {
            // Cancel stops the requestor only if a request is pending, but always removes the
            // component.
            if (isRequestPending())
            {
               setState(0); // before notification, prevents softkeys from blinking
               stopNotification(5);
               xsiRequestor.cancel();
            }
            theComponentProxy.sendRemoveMeEvent();

         }
         else if (featData == Features.EXIT)
         {
            setState(0); // prevents softkeys from blinking
            theComponentProxy.sendRemoveMeEvent();
         }
         else if (featData == Features.BACK)
         {
            setState(0); // prevents softkeys from blinking on MRE Closure
            theComponentProxy.sendRemoveMeEvent();
         }
         else if (featData == Features.NEXT)
         {
            // User is OK with cycling through hist stack
            //    so invoke the feature
            processRefresh();
         }
         else if (featData == Features.UPDATE)
         {
            // Update reloads the reply's own URL and ignores any refresh path. The refresh flag
            // lets processResponse replace the current screen.
            isRefresh = true;
            makeHttpRequest(httpResponse.getUrl());
         }
         // check if it's a SoftkeyElement
         else if (featData.getClass() == XmlSoftKeyElement.class)
         {
            String softkeyPath;
            // Press kind 2 uses the softkey's down URL; every other kind uses its normal URL.
            if (pressKind == 2)
            {
               softkeyPath = ((XmlSoftKeyElement) featData).getUrlDown();
            }
            else
            {
               softkeyPath = ((XmlSoftKeyElement) featData).getUrl();
            }

            // Do not execute the uri if it's empty
            if (!softkeyPath.equals(""))
            {
               XsiMacro macroManager = null;
               macroManager = new XsiMacro(softkeyPath);
               // Each URI of the macro is handled in order.
               if (macroManager.isValid())
               {
                  ListIterator i = macroManager.getUriList().listIterator();
                  while (i.hasNext())
                  {
                     String uri = (String) i.next();

                     if (uri.startsWith("http:") || uri.startsWith("https:"))
                     {
                        // Execute all XSI url's
                        makeHttpRequest(uri);

                     }

                     else if (uri.startsWith("SoftKey:"))
                     {
                        // SoftKey URI received - simulate a keypad "tap"
                        processSoftkeyUri(uri);
                     }
                     else if ((uri.lastIndexOf("UserCallData") >= 0)
                        && (uri.lastIndexOf("Dial") >= 0))
                     {
                        // The component is removed before the call data URI is dialed.
                        theComponentProxy.sendRemoveMeEvent();
                        PropertyManagerServices propMgr = SystemManager
                           .getPropertyManager();
                        if (propMgr
                           .propertyExists("device.settings.config.vendorconfig.speakerenable"))
                        {
                           BooleanProperty propSpeakerEnable = (BooleanProperty) propMgr
                              .getProperty("device.settings.config.vendorconfig.speakerenable");
                           if (!propSpeakerEnable.getValue())
                           {
                              // This break leaves the whole macro loop, so any URIs after this one
                              // are also skipped while the speaker is disabled.
                              break;
                           }
                        }
                        UriRegistry.executeUri(uri);
                     }
                     else
                     {
                        UriRegistry.executeUri(uri);
                     }
                  }
               }
               else
               {
                  if (TraceDefaults.checkLevel(Level.WARN))
                  {
                     TraceDefaults.traceInterface.warn(this.getClass().getName(), "?",
                     "XsiResponse::featureInvoked--(Macro:(" + softkeyPath + 
                     ") is INVALID" + ")\n");
                  }
                  // Error/do nothing
               }
            }
         }
         else
         {
            // Any other feature goes to the model.
            deferFeature(feature, pressKind);
         }
      }
   }

   /**
    * Subregion should pause operations when the component is hidden.
    */
   void pauseMe()
   {
      theDialer.pause();
   }

   /**
    * Subregion resumes operations when the component is shown again.
    */
   void resumeMe()
   {
      theDialer.resume();
   }

   /**
    * Start the throbbing icon
    */
   private final void startThrobber()
   {
      // Nothing is shown when errors are hidden and the label is phrase 827.
      if (!displayErrors() && getLabel().equals(
         PhraseTags.getPhraseText(827)))
      {
         return;
         
      }
      // Set Alternate features with Cancel
      if ( !(isExternalProvisionRequest() || isCMEServiceUriRequest()) )
      {
          // External provisioning and CME requests get no Cancel softkey while loading.
          theComponentProxy.setAlternateFeatures(alternateFeatureSet);
      }
      // Set the refresh title information based on whether this is a regular
      // page request or a presistent external page cookie.
      if (!isExternalResponsePage && !isCMEResponsePage)
      {
         // The title refresh flag stored here is what httpRsp, httpFailed and httpAuth test and
         // reset.
         refreshTitleFlag(ComponentFeature.REFRESH_TITLE_NO_REFRESH);
      }
      else
      {
         refreshTitleFlag(ComponentFeature.REFRESH_TITLE_BY_EXT_CME_PAGE);
      }
      setPromptWithAniIcon(PhraseTags.getPhraseText(340));

   }

   /**
    * Start the refresh timer
    */
   protected final void startRefreshTimer()
   {
      // Only replies that carry a refresh timer re-arm it, using the reply's refresh time.
      if (httpResponse.haveRefreshTimer())
      {
          refreshTimer.cancel();
          refreshTimer.setInterval(httpResponse.getRefreshTime(),
                                 1);
      }
   }

   private void stopRefreshTimer()
   {
      if (refreshTimer != null)
      {
         refreshTimer.cancel();
      }
   }

   /* (non-Javadoc)
    * Handle firing timers
    *
    * @see cip.sys.ITimerListener#timerFired(cip.sys.Timer)
    */
   public final void timerFired(Timer timer)
   {
      // Cancel the refresh timer before refreshing
      if(refreshTimer != null)
      {
         refreshTimer.cancel();
      }

      processRefresh();
   }

   /* (non-Javadoc)
    * Handle the canceled times
    * 
    * @see cip.sys.ITimerListener#timerCanceled(cip.sys.Timer)
    */
   public final void timerCanceled(Timer timer)
   {
      // No action on canceled timer
   }

   /**
    * processRefresh
    *
    */
   private void processRefresh()
   {
      stopRefreshTimer();
      String url = httpResponse.getUrl();
      // A refresh path in the reply takes precedence over the reply URL.
      if( httpResponse.haveRefreshUrl() )
      {
         url = httpResponse.getRefreshPath();
      }
      // refresh an HTTP URL
      if (url.startsWith("http:") || url.startsWith("https:"))
      {
         isRefresh = true;
         makeHttpRequest(url);
      }
      else
      // refresh a non-HTTP URL
      {
         // Non-HTTP refresh targets are executed without setting isRefresh.
         UriRegistry.executeUri(url);
      }
   }

   /**
    * Format HttpRequest for requestors subclass & send it
    * made protected for the benefit of Menu Requestor
    */
   protected final void makeHttpRequest(Url url)
   {
      makeHttpRequest(url, 0, "");
   }

   protected final void makeHttpRequest(Url url, int requestType, String postData)
   {
      // The refresh timer is stopped even when the request is then ignored; only startRefreshTimer
      // or retry mode arm it again.
      stopRefreshTimer();
      if (url.toString().equals(""))
      {
         if (TraceDefaults.checkLevel(Level.INFO))
         {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
               "makeHttpRequest (" + url + ") " + " -> IGNORING REQUEST. This is a NULL request");
         }
         // An empty URL is dropped without showing the loading screen.
         return;
      }
      else if (xsiRequestor.isRequestPending())
      {
         if (TraceDefaults.checkLevel(Level.INFO))
         {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
               "makeHttpRequest (" + url + ") "
                  + " -> IGNORING REQUEST. There is a pending request");
         }
         // A second request while one is pending is dropped; only the pending notice is shown.
         httpPending();
         return;
      }
      else if (xsiRequestor.isHttpConnectionValid() == false)
      {
         // An invalid connection is reported synchronously through httpFailed with code 19.
         httpFailed(19);
         return;
      }
      // Check if it MIDlet suite request
      if (Url.getPath(url.toString()).endsWith(".jad"))
      {
         // Paths ending in .jad go to the MIDlet loader instead of the requestor.
         processMIDletResponse(url);
      }
      else
      {
         // Create and send the HTTP request
         xsiRequestor.makeHttpRequest(url, requestType, postData);
      }
      // The loading screen starts after the request is sent, on the MIDlet path too.
      startThrobber();
   }

   protected final void makeHttpRequest(String url)
   {
      makeHttpRequest(new Url(url));
   }
   
   protected final void makeHttpRequest(String url, boolean isPushed)
   {
      // The pushed flag stays as set here for later requests until this method is called again.
      isPushedRequest = isPushed;
      makeHttpRequest(url);
   }
   

   /**
    * Check to see if request pending (shared by all subclasses)
    */
   protected final boolean isRequestPending()
   {
      return xsiRequestor.isRequestPending();
   }

   /**
    * Map the XML softkeys to the dynamic features
    */
   protected final void processSoftKeys(final XmlSoftKeyElement[] softKeys)
   {

      // Are there any softkeys to process?
      int count = softKeys.length;

      // An empty array leaves the current softkeys untouched.
      if (count > 0)
      {
         int offset = 0;
         Feature features[] = new Feature[MAX_SOFTKEY_COUNT];

         for (int i = 0; i < count; i++)
         {

            // Verify that the softkey exists
            if (softKeys[i] != null)
            {

               // A softkey without a URL is shown disabled. A dialable one follows the call
               // features property.
               boolean enabled = true;
               // Check if there is no uri
               if (softKeys[i].getUrl().equals(""))
               {
                  // Disable the softkey
                  enabled = false;
               }
               // Check if the softkey is dialable
               else if (isDialableUri(softKeys[i].getUrl()))
               {
                  // Disable the softkey if the dial features are not enabled
                  enabled = callFeaturesEnabled.getValue();
               }

               // XML Softkeys index from 1. Our index from 0.
               int index = softKeys[i].getPosition() - 1;
               // Positions outside 1 to 16 are skipped.
               if (index < 0 || index >= features.length)
               {
                  continue;
               }

               // If there is no name defined use built-in softkeys
               if (softKeys[i].getName().equals("") == true
                  && softKeys[i].getUrl().equals("SoftKey:Back") == true)
               {

                  // Back
                  features[index] = new ApplicationFeature(PhraseTags
                     .getPhraseText(1467),
                     6, enabled, 0, softKeys[i])
                     .setSKType(1);

               }
               // <<
               else if (softKeys[i].getUrl()
                  .equals("SoftKey:<<"))
               {

                  // "<<" is shown only when the highlighted input item holds text.
                  MenuItem item = getMenuItem(getHighlitedName());

                  // Check for the case where menu title has the same name as submenu
                  // title... without this there is no case where items array has no items!!!
                  if (item == null)
                  {
                     // Offset 1 shifts every later ordinary softkey one slot left. For example, a
                     // softkey at position 4 goes to index 2 and is shown at position 3.
                     offset = 1;
                     continue;
                  }

                  // If there is valid input on the input item
                  else if (item != null
                     && item.getFeature().getData() instanceof InputItem.MyData
                     && !((InputItem.MyData) item.getFeature().getData())
                        .getInputValue().equals(""))
                  {

                     // <<
                     features[index] = new ApplicationFeature(PhraseTags
                        .getPhraseText(1466),
                        6, enabled, 0, softKeys[i])
                        .setSKType(2);

                     // Valid input restores normal placement for the softkeys that follow.
                     offset = 0;

                  }
                  // If there is no input on the input item
                  else if (item != null
                     && item.getFeature().getData() instanceof InputItem.MyData
                     && ((InputItem.MyData) item.getFeature().getData())
                        .getInputValue().equals(""))
                  {
                     offset = 1;
                  }
               }
               else
               {

                  // ...use the model-defined label from the XML softkey set
                  int slot = index + (offset == 0 ? 0 : -1);
                  // Position 1 with offset 1 gives slot -1 and is dropped.
                  if (slot >= 0)
                  {
                     features[slot] = new ApplicationFeature(
                        softKeys[i].getName(), 6,
                        enabled, 0, softKeys[i]);
                  }

               }
            }
         }

         // The full 16-entry array is passed, with null for empty positions.
         setDynamicFeatures(features);
      }
   }

   /**
    * Check if a given Uri represents an uri that the local phone will attempt to
    *   dial out to the network -- e.g. Uri's that would result in a line being
    *   used to dial a call.
    * A Dialable uri may be a SoftKey:Dial or DialLine:<dn> or Dial:<dn> or a SendDigits command.
    *
    * @param uriStr - Uri string to check as modified by the phone softkey handling operation
    * @return true if the Uri results in the phone dialing a call to the network
    *           false otherwise
    */
   protected boolean isDialableUri(String uriStr)
   {
      if (uriStr.equals(""))
      {
         return false;
      }

      XsiMacro macroManager = new XsiMacro(uriStr);
      // An invalid macro counts as not dialable.
      if (!macroManager.isValid())
      {
         return false;
      }

      // Any single URI that dials makes the whole macro dialable: exactly SoftKey:Dial, or a
      // Dial:, DialLine: or SendDigits: prefix.
      ListIterator i = macroManager.getUriList().listIterator();
      while (i.hasNext())
      {
         String processString;
         processString = (String) i.next();

         if (processString.startsWith("SoftKey:"))
         {
            if (processString.substring("SoftKey:".length(),
               processString.length()).equals("Dial"))
            {
               return true;
            }
         }
         else if (processString.startsWith("Dial:")
            || processString.startsWith("DialLine:")
            || processString.startsWith("SendDigits:"))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Generic subregion routine for setting features in the components
    * title bar. Components should set their own features (if
    * any). If no feature has been set and there is a response, add
    * "Next" when there is a refresh url, "Update" otherwise.
    *
    * @param f's
    */
   protected final void setFeatures(Feature[] f)
   {
      // Don't set features if a request is pending
      if (isRequestPending() == false)
      {
         // If feature not set and there is a response
         if (f[0] == null && httpResponse.haveResponse())
         {
            // And, if there is a refresh path
            if (httpResponse.haveRefreshUrl())
            {
               // Set a "Next" feature
               f[0] = Features
                  .createApplicationFeature(Features.NEXT,
                     3019);
            }
            else
            {
               // Set an "Update" feature
               f[0] = Features.createApplicationFeature(Features.UPDATE,
                  3017);
            }
         }
         // Reached only when no request is pending. An empty first slot has been filled with Next
         // if the reply has a refresh URL, otherwise with Update. f must hold at least one entry.
         setDynamicFeatures(f);
      }
   }

   /**
    * Generic subregion routine for analzying the dynamic menu items before
    * setting features in the model's features array. These include adding a
    * callFeatureEnable property to menu items that are dialable.
    *
    * @param f's
    */
   protected Feature[] getFeatures()
   {
      // Changes the proxy's feature objects in place and returns the same array.
      Feature[] features = theComponentProxy.getDynamicFeatures();

      // Typically, there will be only a list of softkeys, but they must be scanned
      // to evaluate if any could be dialable. The callFeatureEnable must be forced
      // to reflect the property if this is a dialable feature.
      if (null != features)
      {
         for (int i = 0; i < features.length; i++)
         {
            Feature feature = features[i];

            if (null != feature)
            {
               String uri = "";

               // Processing only for "SoftKey" objects that are dialable
               //    because they could result in a dialout when user toggles any of them

               if (feature.getData() instanceof XmlSoftKeyElement)
               {
                  uri = ((XmlSoftKeyElement) feature.getData()).getUrl();
                  if (isDialableUri(uri))
                  {
                     // Dialable softkeys follow the call features property.
                     feature.setEnabled(callFeaturesEnabled.getValue());
                  }
               }
               else if (feature.getData() == Features.SELECT)
               {
                  uri = getSoftkeyUri("Select");
                  if (isDialableUri(uri))
                  {
                     feature.setEnabled(callFeaturesEnabled.getValue());
                  }
                  else
                  {
                     // Select is enabled whenever its URI is not dialable.
                     feature.setEnabled(true);
                  }
               }
            }
            // Else, it's a spacer/blank element
         }
      }
      return features;
   }

   protected final void setPrompt(String prompt, boolean force)
   {
      // For internal references pages process the prompt message
      if ( !isExternalResponsePage && !isCMEResponsePage )
      {
         // The prompt stays unchanged on external and CME receiving pages and while a request is
         // pending.
         if (!isRequestPending())
         {
            theComponentProxy.setPrompt(prompt, force);
         }
      } 
   }

   protected final void setPrompt(String prompt)
   {
      setPrompt(prompt, true);
   }

   /**
    * setPromptWithAniIcon - method includes graphics
    *
    * @param prompt as text
    */
   protected final void setPromptWithAniIcon(String prompt, boolean force)
   {
      // Ignore anicon on this label for external app, CME app or provisioning type 1
      if ( ( isExternalProvisionRequest() 
              || isCMEServiceUriRequest() 
              || getServiceProvisonType().equals("1") )
           && getLabel().equals(
                            PhraseTags.getPhraseText(827) ) )
      {
         // don't add ANI icon in Title
      }
      else
      {
         // Set back to title to 'Error' if the id the text box
         // is in error state to get display of phrases
         if ( getLabel() != null
                   && ( getLabel().equals(
                                  PhraseTags.getPhraseText(347))
                        || getLabel().equals(PhraseTags.getPhraseText(1100))
                        || getLabel().equals(PhraseTags.getPhraseText(1099)) ) )
         {
            // Reached unless an external, CME or provisioning type 1 request carries the label of
            // phrase 827. Labels matching phrases 347, 1100 or 1099 keep the 347 title; all others
            // get the 390 title.
            setTitle(PhraseTags.getPhraseText(347), force);
         }
         else
         {
            setTitle(PhraseTags.getPhraseText(390),
                       force);
         }
         setState(0, force);
         theComponentProxy.setPromptWithAniIcon(prompt, force);
         // reset the current menu item's status icon
         MenuItem item = getMenuItem(getHighlitedName());
         // The highlighted item's status icon is hidden each time a prompt is set.
         if (item != null && item.getItemDisplay() != null)
         {
            item.getItemDisplay().hide();
         }
         
      }
   }

   protected final void setPromptWithAniIcon(String prompt)
   {
      setPromptWithAniIcon(prompt, true);
   }

   /**
    * setErrorTextFlag - will avoid clearing tiltle if
    * text box is in error in the loading state
    *
    * @param boolean isErrorMode
    */
   protected final void setErrorTextFlag(boolean isErrorMode)
   {
      theComponentProxy.setErrorTextFlag(isErrorMode);
   }

   /**
    * processTitle - method handles presistent cookies
    *
    * @param title Text
    */
   protected void processTitle(String title)
   {
      // The processTitle is called when an XmlDispObject is going to be
      // processed. For external recieving pages the label is used as title.
      if (isExternalResponsePage || isCMEResponsePage)
      {
         // Use the label as title
         setTitle(getLabel());
      }
      else if (!title.equals(""))
      {
         setTitle(title);
      }
      else
      {
         setTitle(PhraseTags.getPhraseText(390));
      }
   }

   /**
    * getCurrentXsiResponse - ComponentProxy wrapper
    *
    */
   final XsiResponse getCurrentXsiResponse()
   {
      return theComponentProxy.getCurrentXsiResponse();
   }

   /**
    * expirationIsAllowed - ComponentProxy wrapper
    *
    */
   final boolean expirationIsAllowed()
   {
      return theComponentProxy.allowExpiration();
   }

   /**
    * setCurrentXsiResponse - ComponentProxy wrapper
    *
    */
   final void setCurrentXsiResponse(XsiResponse respObj)
   {
      theComponentProxy.setCurrentXsiResponse(respObj);
   }

   /**
    * isPushAllowed - ComponentProxy wrapper
    *
    */
   final boolean isPushAllowed()
   {
      return theComponentProxy.isPushAllowed();
   }

   /**
    * getLabel - ComponentProxy wrapper
    *
    */
   final String getLabel()
   {
      return theComponentProxy.getLabel();
   }

   /**
    * getApplicationProxy - ComponentProxy wrapper
    *
    */
   final TaskComponent.ApplicationProxy getApplicationProxy()
   {
      return theComponentProxy.getApplicationProxy();
   }

   /**
    * ComponentProxy wrapper
    * Set model data
    *
    * @param object data
    */
   final void setData(Object data)
   {
      theComponentProxy.setData(data);

   }

   /**
    * ComponentProxy wrapper
    * Set model state
    *
    * @param state
    */
   final void setState(int state, boolean force)
   {
      theComponentProxy.setState(state, force);

   }

   /**
    * ComponentProxy wrapper
    * Set model state
    *
    * @param state
    */
   final void setState(int state)
   {
      theComponentProxy.setState(state);

   }

   /**
    * getComponent - ComponentProxy wrapper
    *
    */
   final ItemComponentInterface getComponent()
   {
      return theComponentProxy.getComponent();
   }

   /**
    * startNotification - ComponentProxy wrapper
    *
    */
   final void startNotification(String notification, int time, int location)
   {
      theComponentProxy.startNotification(notification, time, location);
   }

   /**
    * startNotification - ComponentProxy wrapper
    *
    */
   final void startNotification(String notification, int time,
      int location, int icon)
   {
      theComponentProxy.startNotification(notification, time, location, icon);
   }
   
   /**
    * startNotificationNoTimeout - ComponentProxy wrapper
    *
    */
   final void startNotificationNoTimeout(String notification, int location)
   {
      theComponentProxy.startNotificationNoTimeout(notification, location);
   }

   /**
    * startNotificationNoTimeout - ComponentProxy wrapper
    *
    */
   final void startNotificationNoTimeout(String notification, int location,
      int icon)
   {
      theComponentProxy.startNotificationNoTimeout(notification, location,
         icon);
   }

   /**
    * stopNotification - ComponentProxy wrapper
    *
       */
   final void stopNotification(int location)
   {
      theComponentProxy.stopNotification(location);
   }

   /**
    * setDynamicFeatures - ComponentProxy wrapper
    *
    */
   final void setDynamicFeatures(Feature[] features)
   {
      theComponentProxy.setDynamicFeatures(features);
   }

   /**
    * setStatus - ComponentProxy wrapper
    *
    */
   final void setStatus(String status)
   {
      theComponentProxy.setStatus(status);
   }
   
   /**
    * Set the current title refresh flag based in the flag passed in
    * 
    * @param refreshFlag for the title
    */
   public void refreshTitleFlag(int refreshFlag)
   {
      theComponentProxy.refreshTitleFlag(refreshFlag);
      // Keeps a copy so the HTTP callbacks can test the flag without asking the proxy.
      current_title_refresh_flag = refreshFlag;
   }

   /**
    * setTitle - ComponentProxy wrapper
    *
    */
   public void setTitle(String title, boolean force)
   {
      theComponentProxy.setTitle(title, force);
   }

   public void setTitle(String title)
   {
      theComponentProxy.setTitle(title);
   }

   /**
    * setList - ComponentProxy wrapper
    *
    */
   final void setList(List list)
   {
      theComponentProxy.setList(list);

   }

   /**
    * setList - ComponentProxy wrapper
    *
    */
   final void setList(List list, boolean force)
   {
      theComponentProxy.setList(list, force);
   }

   /**
    * getList - ComponentProxy wrapper
    *
    */
   final ListValue getList()
   {
      return theComponentProxy.getList();
   }

   /**
    * clearList - ComponentProxy wrapper
    *
    */
   final void clearList()
   {
      theComponentProxy.clearList();
   }

   /**
    * getMenuObject - ComponentProxy wrapper
    *
    */
   final Object getMenuObject(String name)
   {
      return theComponentProxy.getMenuObject(name);
   }

   /**
    * getMenuItem - ComponentProxy wrapper
    *
    */
   final MenuItem getMenuItem(String name)
   {
      return theComponentProxy.getMenuItem(name);
   }

   /**
    * addChild - ComponentProxy wrapper
    *
    */
   final void addChild(Component comp)
   {
      theComponentProxy.addChild(comp);
   }

   /**
    * addChildren - ComponentProxy wrapper
    *
    */
   final void addChildren(Component[] children)
   {
      theComponentProxy.addChildren(children);
   }

   /**
    * sendEvent - notification
    *             ComponentProxy wrapper
    */
   final void sendEvent(int type, Object data)
   {
      theComponentProxy.sendEvent(type, data);
   }

   /**
    * sendEvent - notification
    *             ComponentProxy wrapper
    */
   final void sendEvent(int type)
   {
      theComponentProxy.sendEvent(type);
   }

   /**
    * sendParentEvent - notification
    *             ComponentProxy wrapper
    */
   final void sendParentEvent(int type, Object data)
   {
      theComponentProxy.sendParentEvent(type, data);
   }
   /**
    * sendUpdateEvent - ComponentProxy wrapper
    *             
    */
   final void sendUpdateEvent()
   {
      theComponentProxy.sendUpdateEvent();
   }

   /**
    * getHighlitedName - ComponentProxy wrapper
    *
    */
   final String getHighlitedName()
   {
      return theComponentProxy.getHighlitedName();
   }

   /**
    * ComponentProxy wrapper
    */
   public final InterfaceProxy subscribe(MessageFamily family, MessageSink sink)
   {
      return theComponentProxy.subscribe(family, sink);
   }

   /**
    * ComponentProxy wrapper
    */
   public final void unsubscribe(InterfaceProxy proxy)
   {
      theComponentProxy.unsubscribe(proxy);
   }

   /**
    * sendRemoveMeEvent - ComponentProxy wrapper
    *
    */
   final void sendRemoveMeEvent()
   {
      theComponentProxy.sendRemoveMeEvent();
   }

   /**
    * displayErrors - ComponentProxy wrapper
    *
    */
   final boolean displayErrors()
   {
      return theComponentProxy.displayErrors();
   }
   /**
    * getModelType - ComponentProxy wrapper
    *
    */
   final int getCurrentModelType()
   {
      return theComponentProxy.getCurrentModelType();
   }

   /**
    * isValidResponseType - ComponentProxy wrapper
    *
    * @param int responseType
    */
   final boolean isValidResponseType(int responseType)
   {
      return theComponentProxy.isValidResponseType(responseType);
   }

   /**
    * allowReplacement - ComponentProxy wrapper
    *
    * @return boolean if a response may or may be replaced
    */
   final boolean allowReplacement()
   {
      return theComponentProxy.allowReplacement();
   }

   /**
    * setDialString - set the dial string of the dialer.
    *
    * @param dialStr A string of Legal dial properties (can be any
    *                site-specific macro str)
    */
   protected final void setDialString(String dialStr)
   {
      theDialer.setDialString(dialStr);
   }

   /**
    * dial - Call setDialString() and then start using the dial reservation(s).
    *
    */
   protected void dial()
   {
      theDialer.dial();
   }

   /**
    * dial - dialString and listen for the dialReservation.
    *
    * @param extApp - external app id of the call originator
    * @param useStdAppUI - int option if standard call ui should be used
    * @param audible - int option to determine if the phone rings to indicate the call setup
    */
   protected void dialUri(String externalAppId, int useStdAppUI, int audible)
   {
      if (TraceDefaults.checkLevel(Level.DEBUG))
      {
         TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "XsiResponse::dialUri--(" + "externalAppId:" + externalAppId + 
            ",useExternalAppUI:" + useStdAppUI + ",audibleFeedback:" + audible + ")\n");
      }
      // Kept so callComplete leaves focus alone for calls started for an external application.
      this.externalAppId = externalAppId;
      theDialer.dialUri(externalAppId, useStdAppUI, audible);
   }

   /**
    * dialSendDigits - send digits to the active call
    * This function will execute the send digits with identified audibleFeedback or not
    * 
    *
    * @param dialString the number to dial
    * @param extApp - external app id of the call originator
    * @param audible - int option to determine if the phone rings to indicate the call setup
    */
   protected void sendDigitsUri(String dialString, String externalAppId, int audibleFeedback)
   {
      if (TraceDefaults.checkLevel(Level.DEBUG))
      {
         TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "XsiResponse::sendDigitsUri--(" + "externalAppId:" + externalAppId +
            ",audibleFeedback:" + audibleFeedback + ")\n");
      }
     theDialer.sendDigitsUri(dialString,externalAppId,audibleFeedback);
   }

   /**
    * dial - dialString and listen for the dialReservation.
    *
    * @param dn - a dn string
    */
   protected void dial(String dn)
   {
      theDialer.dial(dn);
   }

   /**
    * dial - dialString and listen for the dialReservation.
    *
    * @param lineInstance
    */
   protected void dial(int lineInstance)
   {
      theDialer.dial(lineInstance);
   }

   /**
    * ComponentProxy wrapper
    */
   final boolean isOpened()
   {
      return theComponentProxy.isOpened();
   }

   /**
    * ComponentProxy wrapper
    * Send an open child event to the response proxy
    *
    * @param pathName of the child to open
    */
   final void openChild(String pathName)
   {
      // Before the child opens, the refresh timer stops and the reservation is paused, so this
      // hidden response does not reload behind the child.
      stopRefreshTimer();
      theDialer.pause();
      theComponentProxy.openChild(pathName);
   }

   /**
    * ComponentProxy wrapper
    * Send an open event for this response to the response proxy
    */
   final void openMe()
   {
      // For CME and external provision requests, open only if we have app focus
      if ((isCMEServiceUriRequest() || isExternalProvisionRequest()) 
              && !theComponentProxy.getApplicationProxy().isAppInFocus())
      {
         return;
      }
      theComponentProxy.openMe();

   }

   /**
    * defer Feature - ComponentProxy wrapper
    *
    */
   final void deferFeature(Feature feature, int pressKind)
   {
      theComponentProxy.deferFeature(feature, pressKind);
   }

   /**
    * backspace - ComponentProxy wrapper
    *
    */
   final void backspace()
   {
      theComponentProxy.backspace();
   }

   /**
    * onProcessResponse - ComponentProxy wrapper
    *
    */
   final void onProcessResponse()
   {
      theComponentProxy.onProcessResponse();
   }

   /**
    * getFeature - ComponentProxy wrapper
    *
    * @return ComponentFeature
    */
   final Feature getFeature()
   {
      return theComponentProxy.getFeature();
   }

   /**
    * getName - ComponentProxy wrapper
    *
    * @return String
    */
   final String getName()
   {
      return theComponentProxy.getName();
   }

   public boolean isPosted()
   {
      return isPosted; 
   }

   public void setPosted(boolean isPosted)
   {
      this.isPosted = isPosted;
   }

   /**
    * cancelRequest - Wrapper for moving any request to inactive
    *
    * @return void
    */
   protected final void cancelRequest()
   {
      xsiRequestor.cancel();
   }

   //
   // Get the User Services Provisioning Type Setting
   //
   public String getServiceProvisonType()
   {
      // Check if the phone service property exists

      if (!SystemManager.getPropertyManager().propertyExists(
            "device.settings.config.phoneservices"))
      {
         // "0" is returned for a missing property, an unparsed document or an empty attribute.
         return "0";
      }

      // Get the property
      XmlServicesObject xmlDoc = (XmlServicesObject) ((XmlProperty) SystemManager
         .getPropertyManager().getProperty(
            "device.settings.config.phoneservices")).getParsedItem();

      // Check for a non-null document
      if (xmlDoc == null)
      {
         return "0";
      }

      // Get the provisonType attribute
      String provisioning = xmlDoc.getProvisioningType();
      if ((provisioning == null) || provisioning.equals(""))
      {
         return "0";
      }
      return provisioning;
   }

   public XsiModel.ComponentProxy getComponentProxy()
   {
      return theComponentProxy;
   }

   private String getSoftkeyUri(final String key)
   {
      return ("SoftKey:" + key);
   }

   /**
    * processSoftkey - process uri's that make request to labels
    *
    * @param uri as string
    */
   final void processSoftkeyUri(String uri)
   {
      if (uri.startsWith("SoftKey:"))
      {
         String softkeyLabel;
         softkeyLabel = uri.substring("SoftKey:".length(), uri
            .length());

         // Of the features created here, featureInvoked handles Cancel, Exit and Next itself and
         // passes the rest to deferFeature. Back maps to Exit, and unknown labels map to Next,
         // which refreshes.
         if (softkeyLabel.equals("Submit")
            || softkeyLabel.equals("Search"))
         {
            // Submit/Search -> Submit
            featureInvoked(Features
               .createApplicationFeature(Features.SUBMIT), 0);
         }
         else if (softkeyLabel.equals("<<"))
         {
            // << -> Backspace
            featureInvoked(Features.createApplicationFeature(Features.BKSP), 0);
         }
         else if (softkeyLabel.equals("Exit"))
         {
            // Exit
            featureInvoked(Features.createApplicationFeature(Features.EXIT), 0);
         }
         else if (softkeyLabel.equals("Select"))
         {
            // Select
            featureInvoked(Features.createApplicationFeature(Features.SELECT),
               0);
         }
         else if (softkeyLabel.equals("Cancel"))
         {
            // Cancel
            featureInvoked(Features.createApplicationFeature(Features.CANCEL),
               0);
         }
         else if (softkeyLabel.equals("EditDial"))
         {
            // EditDial
            featureInvoked(Features
               .createApplicationFeature(Features.EDIT_DIAL), 0);
         }
         else if (softkeyLabel.equals("Dial"))
         {
            // Dial
            featureInvoked(Features.createApplicationFeature(Features.DIAL), 0);
         }
         // Back softkey
         else if (softkeyLabel.equals("Back"))
         {
            // Back -> Exit
            featureInvoked(Features.createApplicationFeature(Features.EXIT), 0);

         }
         else
         {
            // Anything else -> NEXT
            featureInvoked(Features.createApplicationFeature(Features.NEXT), 0);
         }
      }
   }

   /**
    * setIsReplacementChild - Used to set true of the component knows
    * it has been replaced
    *
    * @return void
    */
   void setIsReplacementChild(boolean ireplChild)
   {
      isReplacementChild = ireplChild;
      return;
   }

   /**
    * onExternalAppEventHandler - API for subclasses
    *
    * Default behavior: no state change is needed for external app events
    */
    protected void onExternalAppEventHandler(int eventId) {} 

    /**
     * processKeyDownEvent - default implementatin; subclasses should implement
     * 
     * @param keypadKey - The keypad key and ID
     */
    protected void processKeyDownEvent( KeypadKey keypadKey ) {}
    
    /**
     * processKeyUpEvent - default implementatin; subclasses should implement
     * 
     * @param keypadKey - The keypad key and ID
     */
     protected void processKeyUpEvent( KeypadKey keypadKey ) {}

     /**
      * Build the appropriate XMLerror string.
      * The phrase gets the error code (4) for invalid xml document messages
      */
    protected String getXMLerror4()
    {
        String retString = "";

        // In reversed layouts the phrase is split on spaces and rebuilt with the error tag between
        // U+202A (left-to-right embedding) and U+202C (pop directional formatting).
        if( Skin.isUserInterfaceReversed() ) 
        {
            // In right-to-left locales, the error code is inserted manually
            //    between embedding marks.
             
            String errString  = PhraseTags.getPhraseText(527);
            String[] parts = StringUtil.split( errString, ' ' );
           
            Character.UnicodeBlock whichBlock;
            // The phrase must not be empty, because its first character decides the script.
            char[] charArray = parts[0].toCharArray();
           
            whichBlock = Character.UnicodeBlock.of(charArray[0]);
            if( whichBlock == Character.UnicodeBlock.ARABIC                             ||
                whichBlock == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A        ||
                whichBlock == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B  )           
            {
                // Arabic phrases need at least four words (indexes 0, 2 and 3) and Hebrew phrases
                // at least five. The words left out are replaced by the embedded tag.
                retString = parts[0] + " \u202a:[4]XML\u202c " + parts[2] + " " + parts[3];
            }
            else  if(whichBlock == Character.UnicodeBlock.HEBREW  )
            {
                retString = parts[0] + " \u202a:[4] XML\u202c " + parts[3] + " " + parts[4];
            }
		}
        else
        {
		    retString = PhraseTags.getPhraseText(527); // regular English and non-arabic phrases   
        }
        // In a reversed layout, a phrase whose first character is neither Arabic nor Hebrew leaves
        // the result empty.
        return retString;
    }
  
    /**
     * Build the appropriate XMLerror string.
     */ 
  protected String getXMLerror(final int errorCode)
  {
     String retString = "";

     if( Skin.isUserInterfaceReversed() )
     {
        // In right-to-left locales, the error code is inserted manually
        //    between embedding marks.

        String errString = PhraseTags.XMLErrord.toString(errorCode);
        String[] parts = StringUtil.split( errString, ' ' );

        Character.UnicodeBlock whichBlock;
        char[] charArray = parts[0].toCharArray();

        whichBlock = Character.UnicodeBlock.of(charArray[0]);
        if( whichBlock == Character.UnicodeBlock.ARABIC                                 ||
            whichBlock == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A            ||
            whichBlock == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B  )
        {
           // Only the first word of the phrase is kept, followed by the embedded tag. For example,
           // code 5 gives the first word plus "![5]XML" between the embedding marks.
           retString = parts[0] + " \u202a" + "![" + errorCode + "]XML" + "\u202c";
        }
     else  if( whichBlock == Character.UnicodeBlock.HEBREW  )
     {
       retString = parts[0] + " \u202a" + "![" + errorCode + "]XML" + "\u202c";
     }
  }
    else
    {
       retString = PhraseTags.XMLErrord.toString(errorCode); // regular English and non-arabic phrases
    }
    return retString;
 }
  
  protected String getHttperror(final int errorCode)
  {
      String retString = "";

     if( Skin.isUserInterfaceReversed() )
     {
        // In right-to-left locales, the error code is inserted manually
        //    between embedding marks.

        String errString = PhraseTags.HTTPErrord.toString(errorCode);
        String[] parts = StringUtil.split( errString, ' ' );

        Character.UnicodeBlock whichBlock;
        char[] charArray = parts[0].toCharArray();

        whichBlock = Character.UnicodeBlock.of(charArray[0]);
        if( whichBlock == Character.UnicodeBlock.ARABIC                                 ||
            whichBlock == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A            ||
            whichBlock == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B  )
        {
           // Same layout as getXMLerror. For example, 404 gives the first word plus "![404]HTTP"
           // between the embedding marks.
           retString = parts[0] + " \u202a" + "![" + errorCode + "]HTTP" + "\u202c";
        }
     else  if( whichBlock == Character.UnicodeBlock.HEBREW  )
     {
       retString = parts[0] + " \u202a" + "![" + errorCode + "]HTTP" + "\u202c";
     }
  }
    else
    {
       retString = PhraseTags.HTTPErrord.toString(errorCode); // regular English and non-arabic phrases
    }
  return retString;
  }
  
  /**
   * Null-tolerant wrapper. With no reply it reports expired, an empty URL and file, no refresh,
   * refresh time 0, result type 1 and mime 0.
   */
  protected static final class MyHttpClientResponse {

	  private HttpClientResponse httpResponse = null;
	  
	  //the 'boolean' variable which indicates if there 
	  //are any errors with the xml response recevid from CAS.
	  //In case of "404" server error, or file not found,
	  //or any retrieval of XML document errors, this variable will
	  //be set to true.
	  private boolean isError = false;
	  
	  MyHttpClientResponse(final HttpClientResponse theHttpResponse) {
		  httpResponse = theHttpResponse;
	  }
	  
	boolean isExpired() {
		if (httpResponse != null) {
			return httpResponse.isExpired();
		}
		return true;
	}
	
	String getUrl() {
		if (httpResponse != null) {
			return httpResponse.getUrl();
		}
		return "";
	}
	
	boolean haveRefreshTimer() {
		if (httpResponse != null) {
			return httpResponse.haveRefreshTimer();
		}
		return false;
	}

	long getRefreshTime() {
		if (httpResponse != null) {
			return httpResponse.getRefreshTime();
		}
		return 0 ;
	}
	
	boolean haveRefreshUrl() {
		if (httpResponse != null) {
			return httpResponse.haveRefreshUrl();
		}
		return false;
	}
	
	String getRefreshPath() {
		if (httpResponse != null) {
			return httpResponse.getRefreshPath();
		}
		return "";
	}
	
	int getResultType() {
		if (httpResponse != null) {
			return httpResponse.getResultType();
		}
		return 1;
	}
	
	int getMime() {
		if (httpResponse != null) {
			return httpResponse.getMime();
		}
		return 0;
	}
	
	String getResponseFileName() {
		if (httpResponse != null) {
			return httpResponse.getResponseFileName();
		}
		return "";
	}
	
	boolean haveResponse() {
		// A false result here lets processResponse(XsiResponse) replace a response that has no
		// reply when push is not allowed.
		return (httpResponse != null);
	}
	
	//the 'boolean' variable which indicates if there 
	//are any errors with the xml response recevid from CAS.
	//In case of "404" server error, or file not found,
	//or any retrieval of XML document errors, this variable will
	//be set to true.
	void setResponseError(boolean error){
		this.isError = error;
	}
	
	
	//returns the 'boolean' variable which indicates if there 
	//are any errors with the xml response recevid from CAS.
	//In case of "404" server error, or file not found,
	//or any retrieval of XML document errors, this variable will
	//be set to true.
	boolean isError(){
		return this.isError;
	}
	
}

	/**
	 * Set by processXmlResponse for execute objects and cleared by dispose.
	 */
	public boolean isResponseXMLTypeExecute() {
		return isResponseXMLTypeExecute;
	}

	public void setResponseXMLTypeExecute(boolean isResponseXMLTypeExecute) {
		this.isResponseXMLTypeExecute = isResponseXMLTypeExecute;
	}


    /**
     * This is a listener for changes to the call features enabled property.
     */
    protected IPropertyListener thePropertyListener = new IPropertyListener()
    {
        public void propertyChanged(Property property)
        {
            // The cached property is swapped for the changed one, and the softkey enable states
            // are recomputed through getFeatures.
            callFeaturesEnabled = (CallFeaturesProperty)property;
            setDynamicFeatures(getFeatures());
        }

        public void propertyRemoved(Property property)
        {
        }

        public void propertyAdded(Property property)
        {
        }
    };
}
