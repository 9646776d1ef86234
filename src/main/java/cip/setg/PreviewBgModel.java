package cip.setg;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.comp.ComponentModel;
import cip.go4.Features;
import cip.props.StringProperty;
import cip.push.PendingElement;
import cip.sys.SystemManager;

import java.io.IOException;

/**
 * The preview of a pushed background: while it is open the downloaded image is the background
 * (device.settings.background). Set keeps it as the background; Cancel, or a pushed cancel, puts
 * the previous one back. A new pushed preview replaces the image shown.
 */
public class PreviewBgModel extends ComponentModel
{
    private final PendingElement pending;
    private String fileName;
    private String previous = "";

    public PreviewBgModel(PendingElement pending, String fileName, Feature feature)
    {
        super("PREVIEW_ITEM", feature);
        this.pending = pending;
        this.fileName = fileName;
    }

    protected void initialize()
    {
        Settings.setIsPreviewing(true);
        StringProperty background = background();
        if (background != null)
        {
            previous = background.getValue();
            background.setValue(fileName);
        }
        Feature[] features = new Feature[2];
        features[0] = Features.createApplicationFeature(Features.SET, 1045);
        features[1] = Features.createApplicationFeature(Features.CANCEL, 1047);
        setDynamicFeatures(features);
    }

    private static StringProperty background()
    {
        if (!SystemManager.getPropertyManager().propertyExists(SetBackgroundHandler.BACKGROUND_PROPERTY))
        {
            return null;
        }
        return (StringProperty) SystemManager.getPropertyManager().getProperty(SetBackgroundHandler.BACKGROUND_PROPERTY);
    }

    protected void featureInvoked(Feature feature, int reason)
    {
        if (feature.getData().equals(Features.SET))
        {
            try
            {
                SetBackgroundHandler.setBackground(fileName);
                previous = SetBackgroundHandler.BACKGROUND_FILE;
            }
            catch (IOException e)
            {
                PersonalizationHandler.sendErrorResponse(pending, "InternalError", e.toString(), 400);
            }
            end();
        }
        else if (feature.getData().equals(Features.CANCEL) || feature.getData().equals(Features.EXIT))
        {
            end();
        }
        else
        {
            deferFeature(feature, reason);
        }
    }

    /**
     * The preview ends: the background shown goes back to the kept one and the application that
     * showed the preview closes.
     */
    private void end()
    {
        StringProperty background = background();
        if (background != null)
        {
            background.setValue(previous);
        }
        Settings.setIsPreviewing(false);
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    /**
     * A pushed cancel ends the preview; a pushed preview (its data a PreviewBgItem.MyData) shows
     * its image instead.
     */
    protected void myPerformAction(int event, Object notifier, Object extra)
    {
        if (event == SettingsHmvcEvents.PREVIEW_CANCEL)
        {
            end();
        }
        else if (event == SettingsHmvcEvents.PREVIEW_UPDATE && extra instanceof cip.comp.ComponentFeature)
        {
            Object data = ((cip.comp.ComponentFeature) extra).getData();
            if (data instanceof PreviewBgItem.MyData && ((PreviewBgItem.MyData) data).myXmlObject instanceof XmlSetBackgroundPreview)
            {
                PreviewBgItem.MyData update = (PreviewBgItem.MyData) data;
                fileName = ((XmlSetBackgroundPreview) update.myXmlObject).getImageFile();
                StringProperty background = background();
                if (background != null)
                {
                    background.setValue(fileName);
                }
                update.myPending.addUriResponse("", "Success", 0);
            }
        }
    }

    protected void dispose()
    {
        Settings.setIsPreviewing(false);
    }

    protected void pauseMe()
    {
    }

    protected void resumeMe()
    {
    }
}
