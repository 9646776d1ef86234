package cip.setg;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.go4.ExtTextFullDisplay;
import cip.go4.FullDisplayModelInformation;

/**
 * A page that shows a message under its title. Its data is the message: any object, shown as
 * text, or a model that gives the text.
 */
public class MessageBoxFullDisplay extends ExtTextFullDisplay
{
    public MessageBoxFullDisplay(DrawFactoryIF drawFactory, Feature feature)
    {
        super(drawFactory, feature);
    }

    public void setFullData(final Object data)
    {
        if (data instanceof FullDisplayModelInformation)
        {
            super.setFullData(data);
        }
        else
        {
            super.setFullData(new FullDisplayModelInformation()
            {
                public String getValue()
                {
                    return data == null ? "" : data.toString();
                }
            });
        }
    }
}
