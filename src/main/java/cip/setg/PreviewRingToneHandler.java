package cip.setg;

import cip.cfg.PropertyNames;
import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.io.FileSystem;
import cip.push.PendingElement;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.srvc.Url;
import cip.srvc.XsiRequestor;
import cip.sys.SystemManager;
import cip.xml.XmlDocument;

import java.io.File;

/**
 * Plays a pushed ring tone once: downloads the ring file of the request, checks it and plays it.
 * The request is answered "Success" or with the error. SetRingToneHandler keeps the ring instead.
 */
public class PreviewRingToneHandler implements IHttpClientListener
{
    /** The largest ring file accepted, in bytes. */
    static final long MAX_RING_SIZE = 2 * 1024 * 1024;

    private final PendingElement pending;
    private final XsiRequestor requestor;

    public PreviewRingToneHandler(XmlDocument source, PendingElement pending, XsiRequestor requestor)
    {
        this.pending = pending;
        this.requestor = requestor;
        String url = source instanceof XmlSetRingTone ? ((XmlSetRingTone) source).getRingToneFile()
            : ((XmlSetRingTonePreview) source).getRingToneFile();
        requestor.subscribe(this);
        requestor.makeHttpRequest(new Url(url));
    }

    /**
     * Checks the downloaded ring file: raw audio (".raw" or ".pcm") of at most MAX_RING_SIZE
     * bytes. A bad one answers the request with an "InvalidRing" error and returns false; for a
     * good one the caller answers, once it has used the file.
     */
    protected boolean processRingFile(String fileName, String url)
    {
        File file = new File(FileSystem.getActualPath(fileName));
        String name = url == null ? "" : url.toLowerCase();
        if (!(name.endsWith(".raw") || name.endsWith(".pcm")))
        {
            sendErrorResponse("InvalidRing", url + " is not a raw ring file", 400);
            return false;
        }
        if (!file.isFile() || file.length() == 0 || file.length() > MAX_RING_SIZE)
        {
            sendErrorResponse("InvalidRing", url + " has no ring or is too large", 400);
            return false;
        }
        return true;
    }

    /**
     * Answers the request "Success".
     */
    protected void sendSuccessResponse()
    {
        pending.addUriResponse("", "Success", 0);
    }

    /**
     * Answers the request with an error.
     */
    protected void sendErrorResponse(String type, String description, int status)
    {
        PersonalizationHandler.sendErrorResponse(pending, type, description, status);
    }

    /**
     * Stops listening to the requestor.
     */
    protected void dispose()
    {
        requestor.unsubscribe(this);
    }

    /**
     * A good ring file is played once.
     */
    public void httpRsp(HttpClientResponse response)
    {
        if (response.getResultType() == 200)
        {
            if (processRingFile(response.getResponseFileName(), response.getUrl()))
            {
                sendSuccessResponse();
                RingListProperty rings = (RingListProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
                FilePlayerSession session = (FilePlayerSession) SessionManagerImpl.getInstance()
                    .createSessionInternal(rings.getRingUri(response.getResponseFileName(), RingListProperty.SYSTEM_RINGTONE));
                if (session != null)
                {
                    session.start();
                }
            }
        }
        else
        {
            sendErrorResponse("InvalidURL", response.getUrl() + "  " + response.getResultType(), 400);
        }
        dispose();
    }

    public void httpFailed(int failureReason)
    {
        sendErrorResponse("InvalidURL", "Reason is " + failureReason, 400);
        dispose();
    }

    public void httpAuth(HttpClientResponse response)
    {
        sendErrorResponse("InvalidURL", response.getUrl() + " - Http Error code : " + response.getResultType(), 401);
        dispose();
    }

    public void httpRefresh()
    {
    }
}
