package cip.msg;

import cip.app.Feature;
import cip.comp.DrawInformation;
import cip.comp.ItemDisplay;

/**
 * The manager of the voicemail message feature: it follows the feature's changes (message waiting)
 * for the messages application, and draws nothing itself.
 */
final class MessageItemDisplay extends ItemDisplay
{
    MessageItemDisplay()
    {
        super();
    }

    protected void onDraw()
    {
    }

    public DrawInformation getDrawCompleteInformation()
    {
        return (DrawInformation)DrawInfo.drawInfo.getDrawInformation();
    }

    protected void onFeatureChanged( final Feature feature )
    {
    }

    protected void onSetLocation()
    {
    }

    protected void itemInitialize()
    {
    }

    protected void itemDispose()
    {
    }
}
