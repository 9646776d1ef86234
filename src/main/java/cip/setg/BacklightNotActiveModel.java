package cip.setg;

import cip.app.Feature;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

/** 
 * Backlight not active model - part of the Settings menu.
 */
public class BacklightNotActiveModel extends BacklightTimeModel
{
    
    /**
     * Constructor.
     * 
     * @param id the model id.
     * @param title the title String.
     * @param subtitle the subtitle String.
     * @param hint the hint String.
     * @param property the associated property.
     */
    BacklightNotActiveModel( final String id, final String title,
        final String subtitle, final String hint, final Feature property )
    {
        super(id, title, subtitle, hint, property);
    }

    /**
     * Constructor.
     * 
     * @param id the model id.
     * @param title the title String.
     * @param subtitle the subtitle String.
     * @param hint the hint String.
     * @param property the associated property.
     */
    BacklightNotActiveModel( final String id, final String title,
        final String subtitle, final String hint, final Feature property,
        final boolean hookUp )
    {
        super(id, title, subtitle, hint, property, hookUp);
    }

    /**
     * Returns the data for the model. Null if no data.
     * 
     * @return the data for the model. Null if no data.
     */
    public String getValue()
    {
        // Reads the power-save property. If it is null, the text is "None".
        final ScreenSaveProperty immediateItemProperty =
                (ScreenSaveProperty) SystemManager.getPropertyManager().getProperty("device.settings.powersave");
        if (immediateItemProperty != null)
        {
            StringBuffer buffer = new StringBuffer();
            boolean[] daysToDisplay = immediateItemProperty.getDaysToDisplay();
            // Index 0 is skipped. Days whose flag is false are listed, separated by ", ". For
            // example, if only flags 1 and 3 are false, the result is the two day names for 1 and
            // 3.
            for (int index = 1; index < daysToDisplay.length; index++)
            {
                if (daysToDisplay[index] == false)
                {
                    if (buffer.length() != 0)
                    {// need a comma if not first already
                        buffer.append(", ");
                    }
                    buffer.append(TimeFormat.getDayOfWeekName(index));
                }
            }
            // When every flag from index 1 on is true, the fallback phrase is shown instead.
            if (buffer.length() == 0)
            { // no day listed, show the fallback phrase
                buffer.append(PhraseTags.getPhraseText(862));
            }
            return buffer.toString();
        }
        return "None";
    }
    
}
