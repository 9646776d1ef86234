/*
 * Issues HTTP requests for an application and relays the results to one subscribed listener.
 * Requestors are pooled per application id in a static table; getInstance returns one with no
 * request pending or creates a new one, which joins the pool. initialize must run before any
 * request, because it creates the queue proxies that isHttpConnectionValid checks and through
 * which responses and revocations arrive. Each request records its URL and request-type flags and
 * stays pending until httpRsp or httpFailed. Any upload file is deleted on response, failure,
 * refresh or cancel.
 */
package cip.srvc;

import cip.http.HttpClientConnection;
import cip.http.HttpClientResponse;
import cip.http.HttpTask;
import cip.http.IHttpClientListener;
import cip.http.IRevocableHttpRequestor;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.sys.MessageQueueManager;
import cip.util.DoublyLinkedList;
import cip.util.Iterator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

public final class XsiRequestor
    implements IHttpClientListener, IRevocableHttpRequestor {

  private Url url;
  private IHttpClientListener.Proxy httpEventProxy = null;
  private IRevocableHttpRequestor.Proxy httpRevokeProxy = null;
  private HttpClientConnection httpConnection;
  private IHttpClientListener responseListener = null;
  private MessageQueueManager messageQueue;

  private boolean requestPending = false;
  private boolean isExternalUriRequest = false;
  private boolean isMenuServiceUriRequest = false;
  private boolean isCMEServiceUriRequest = false;
  private boolean isEMAppUriRequest = false;

  /**
   * Maps an Integer app id to a DoublyLinkedList of that app's requestors. Integer keys compare by
   * value, so a new Integer finds the same entry.
   */
  private static Hashtable instances = new Hashtable();

  /**
   * The first call for an app finds no list and creates A. While A is pending, a second call
   * creates B, which is appended after A. Once A's response arrives, the next call returns A
   * again.
   */
  public static synchronized XsiRequestor getInstance(int appId) {
    DoublyLinkedList urlList = (DoublyLinkedList)instances.get(new Integer(appId));
    if (urlList == null)
      return new XsiRequestor(appId);
    else {
      for (Iterator iter = urlList.iterator(); iter.hasNext();) {
        XsiRequestor requestor = (XsiRequestor)iter.next();
        if (!requestor.isRequestPending())
          return requestor;
      }
    }
    return new XsiRequestor(appId);
  }

  /**
   * With pendingOnly set, returns the first requestor with a request in flight, or null when there
   * is none; it never creates one.
   */
  public static synchronized XsiRequestor getInstance(int appId, boolean pendingOnly) {
    if (!pendingOnly)
      return getInstance(appId);
    else {
      DoublyLinkedList urlList = (DoublyLinkedList)instances.get(new Integer(appId));
      if (urlList == null)
        return null;
      else {
        for (Iterator iter = urlList.iterator(); iter.hasNext();) {
          XsiRequestor requestor = (XsiRequestor)iter.next();
          if (requestor.isRequestPending())
            return requestor;
        }
        return null;
      }
    }
  }

  /**
   * Registers itself in the pool. Only later requestors are initialized here, sharing the first
   * requestor's message queue; the first one must be initialized by its caller.
   */
  private XsiRequestor(int appId) {
    url = new Url("");
    DoublyLinkedList urlList = (DoublyLinkedList)instances.get(new Integer(appId));
    if (urlList == null) {
      urlList = new DoublyLinkedList();
      urlList.add(this);
      instances.put(new Integer(appId), urlList);
    }
    else {
      urlList.add(this);
      initialize(((XsiRequestor)urlList.getFirst()).messageQueue);
    }
  }

  /**
   * Returns false until initialize has run. After that it gets a connection on first use, passing
   * the revoke proxy, and reuses it until it is revoked or disposed.
   */
  boolean isHttpConnectionValid() {
    if(httpEventProxy == null) {
      if (TraceDefaults.checkLevel(Level.ERROR))
        TraceDefaults.traceInterface.error(getClass().getName(), "?",
                                             "XsiRequestor uninitialized");
      return false;
    }
    if(httpConnection == null) {
      // No connection yet, so we
      // need to get one
      httpConnection = HttpTask.getClientConnection(httpRevokeProxy);
      if (httpConnection == null)
        return false;
    }
    return true;
  }

  /** This method should only be called for making
   *  GET requests for XSI service
   *  @param url Service Url to be accessed.
   */
  public void makeHttpRequest(Url url) {
    // An empty File is not a regular file, so no upload filename is sent.
    makeHttpRequest(url, 0, new File(""));
  }

  /** Makes a generic HttpRequest.  For a method other than 0 the
   *  given data is written to a scratch file and uploaded; it
   *  may be null if nothing is to be uploaded.
   */
  public void makeHttpRequest(Url url, int method, String fileName) {
    File file = new File("");
    // The scratch file is written only for non-zero methods and only when a connection is
    // available.
    if(method != 0 && isHttpConnectionValid())
      file = createRequestFile(fileName);
    makeHttpRequest(url, method, file);
  }

  /* Creates a valid file to be used by the IHttpClient for POSTING.
   */
  private File createRequestFile(String data) {
    File file = new File("");
    // A null payload yields the empty File, which the request treats as nothing to upload.
    if (data == null) {
      return file;
    }
    FileOutputStream out = null;
    String filename = FileSystem.getActualPath(FileUtil.createScratchFileName("HTTP"));
    file = new File(filename);
    // Data is written as UTF-8. A failure is only traced and the File is still returned;
    // makeHttpRequest sends it only if it exists as a regular file.
    try {
      out = new FileOutputStream(file);
      byte[] bytes = data.getBytes("UTF-8");
      out.write(bytes);
      out.flush();
    }
    catch (Exception e) {
      if (TraceDefaults.checkLevel(Level.DEBUG))
         TraceDefaults.traceInterface.printStackTrace(e);
    }
    finally {
      try {
          if (out != null)
              out.close();
      }
      catch (Exception e) {
          if (TraceDefaults.checkLevel(Level.DEBUG))
              TraceDefaults.traceInterface.printStackTrace(e);
      }
    }
    return file;
  }

  /** Generic method for making HttpRequests.
  *   If file is an existing file, its absolute path
  *   is passed along as the file to upload.
  */
  public void makeHttpRequest(Url url, int method, File file) {
    // With no connection the call does nothing, and the pending flag and URL are left as they
    // were.
    if (isHttpConnectionValid()) {
      this.url = url;
      // Pending is set before registering. The external and CME flags are recomputed for every
      // request, and the response page reads them back.
      requestPending = true;
      isExternalUriRequest = isExternalUri(url);
      isCMEServiceUriRequest = isCMEServiceUri(url);
      String fileName = "";
      if(file.isFile()) fileName = file.getAbsolutePath();
      httpConnection.registerRequest(httpEventProxy,
                                     method,
                                     url.getUrl(),
                                     fileName,
                                     "" /* contentType */);
    }
  }

  /**
   * Matches when either path fragment appears anywhere in the URL string.
   */
  private boolean isCMEServiceUri(Url url) {
    return url.getUrl().indexOf("/CMEserverForPhone/serviceurl") != -1 ||
           url.getUrl().indexOf("/localdirectory") != -1;
  }

  private boolean isExternalUri(Url url) {
    return url.getUrl().indexOf("/ccmcip/getservicesmenu.jsp") != -1 ||
           url.getUrl().indexOf("/ccmcip/xmldirectory.jsp") != -1;
  }

  /**
   * Only one listener is kept; subscribing replaces the previous one.
   */
  public void subscribe(IHttpClientListener listener) {
    responseListener = listener;
  }

  /**
   * A non-matching listener is ignored. The matching one also cancels the request in flight.
   */
  public void unsubscribe(IHttpClientListener listener) {
    if(responseListener == listener) {
      cancel();
      responseListener = null;
    }
  }

  public boolean hasHttpListener() {
    return responseListener != null;
  }

  /**
   * The dispatchers route queued HTTP events to httpRsp, httpFailed, httpAuth and httpRefresh, and
   * revocations to connectionRevoked, on this object.
   */
  public void initialize(MessageQueueManager manager) {
    messageQueue = manager;
    // Register for event notification with the messageQueue
    httpEventProxy = (IHttpClientListener.Proxy)messageQueue.createProxy(
        new IHttpClientListener.Dispatcher(this),
        IHttpClientListener.FAMILY
    );
    httpRevokeProxy =
        (IRevocableHttpRequestor.Proxy)messageQueue.createProxy(
        new IRevocableHttpRequestor.Dispatcher(this),
        IRevocableHttpRequestor.FAMILY
    );
  }

  public void connectionRevoked() {
    // The connection has been taken away: cancel any
    // pending request and release the connection.
    cancel();
    if(httpConnection != null) {
      httpConnection.closeConnection();
      httpConnection = null;
    }
    // The event proxy survives, so the next request gets a new connection through
    // isHttpConnectionValid.
    url = null;
  }

  public void dispose(int appId) {
    // Removes the whole pool entry for the app id, not only this requestor. Once the proxies are
    // nulled, isHttpConnectionValid returns false until initialize runs again.
    instances.remove(new Integer(appId));
    cancel();
    unsubscribe(responseListener);
    messageQueue.removeProxy(httpEventProxy);
    messageQueue.removeProxy(httpRevokeProxy);
    if(httpConnection != null) {
      httpConnection.closeConnection();
      httpConnection = null;
    }
    url = null;
    httpEventProxy = null;
    httpRevokeProxy = null;
  }

  /**
   * The connection is cancelled before its request file is deleted.
   */
  void cancel() {
    if (httpConnection != null)
      httpConnection.cancel();
    requestPending = false;

    // If this was a file upload request
    // remove the request file.
    deleteRequestFile();
  }

  /**
   * Asks the connection for its request's filename; nothing is deleted when there is no
   * connection.
   */
  public void deleteRequestFile() {
    if (httpConnection == null)
      return;
    // If this was a file upload request
    // remove the request file.
    FileUtil.deleteFile(httpConnection.getRequestFilename());
  }

  public void httpRsp(HttpClientResponse response) {
    // Pending is cleared before the listener is told, so getInstance can hand this requestor out
    // again.
    requestPending = false;
    if(responseListener != null)
      responseListener.httpRsp(response);
    deleteRequestFile();
  }

  public void httpFailed(int error) {
    requestPending = false;
    if(responseListener != null)
      responseListener.httpFailed(error);
    deleteRequestFile();
  }

  /**
   * Authentication challenges leave the pending flag and the upload file untouched.
   */
  public void httpAuth(HttpClientResponse response) {
    if(responseListener != null)
      responseListener.httpAuth(response);
  }

  /**
   * A refresh deletes the upload file but leaves the pending flag set.
   */
  public void httpRefresh() {
    if(responseListener != null)
      responseListener.httpRefresh();
    deleteRequestFile();
  }

  public boolean isRequestPending() {
    return requestPending;
  }

  public boolean isExternalProvisionRequest() {
    return isExternalUriRequest;
  }

  public boolean isMenuServiceRequest() {
    return isMenuServiceUriRequest;
  }

  public boolean isCMEServiceUriRequest() {
    return isCMEServiceUriRequest;
  }

  public boolean isEMAppUriRequest() {
    return isEMAppUriRequest;
  }

}
