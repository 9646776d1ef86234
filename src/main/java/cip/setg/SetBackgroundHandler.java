package cip.setg;

import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.io.FileUtil;
import cip.props.StringProperty;
import cip.push.PendingElement;
import cip.srvc.Url;
import cip.srvc.XsiRequestor;
import cip.sys.SystemManager;
import cip.xml.XmlDocument;

import java.io.IOException;

/**
 * Sets a pushed background: downloads the image of the request, checks it, keeps it as the
 * phone's background file and names it in device.settings.background. The request is answered
 * "Success" or with the error.
 */
public class SetBackgroundHandler implements IHttpClientListener
{
    /** The phone file the background is kept in. */
    static final String BACKGROUND_FILE = "/flash1/background/background.png";
    /** The property naming the background file. */
    static final String BACKGROUND_PROPERTY = "device.settings.background";

    private final PendingElement pending;
    private final XsiRequestor requestor;

    public SetBackgroundHandler(XmlDocument source, PendingElement pending, XsiRequestor requestor)
    {
        this.pending = pending;
        this.requestor = requestor;
        requestor.subscribe(this);
        requestor.makeHttpRequest(new Url(((XmlSetBackground) source).getImageFile()));
    }

    /**
     * Makes the image file the background: copies it to the background file and names it in the
     * background property.
     */
    static void setBackground(String imageFile) throws IOException
    {
        FileUtil.fileCopy(imageFile, BACKGROUND_FILE);
        if (SystemManager.getPropertyManager().propertyExists(BACKGROUND_PROPERTY))
        {
            StringProperty p = (StringProperty) SystemManager.getPropertyManager().getProperty(BACKGROUND_PROPERTY);
            p.setValue(BACKGROUND_FILE);
            p.setPropertyChanged();
            p.commit();
        }
    }

    public void httpRsp(HttpClientResponse response)
    {
        if (response.getResultType() != 200)
        {
            PersonalizationHandler.sendErrorResponse(pending, "InvalidURL", response.getUrl() + " - Http Error code : " + response.getResultType(), 400);
        }
        else if (PersonalizationHandler.validateImage(pending, response.getResponseFileName()))
        {
            try
            {
                setBackground(response.getResponseFileName());
                pending.addUriResponse("", "Success", 0);
            }
            catch (IOException e)
            {
                PersonalizationHandler.sendErrorResponse(pending, "InternalError", e.toString(), 400);
            }
        }
        requestor.unsubscribe(this);
    }

    public void httpFailed(int failureReason)
    {
        PersonalizationHandler.sendErrorResponse(pending, "InvalidURL", "Reason is " + failureReason, 400);
        requestor.unsubscribe(this);
    }

    public void httpAuth(HttpClientResponse response)
    {
        PersonalizationHandler.sendErrorResponse(pending, "InvalidURL", response.getUrl() + " - Http Error code : " + response.getResultType(), 401);
        requestor.unsubscribe(this);
    }

    public void httpRefresh()
    {
    }
}
