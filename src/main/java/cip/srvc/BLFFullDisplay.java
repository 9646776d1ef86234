package cip.srvc;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.FireboxFullDisplay;

/**
 * Base of the full displays of a number to be dialed, whose widgets the subclass makes and draws
 * itself (the predial and edit-dial screens).
 */
public abstract class BLFFullDisplay extends FireboxFullDisplay
{
    /**
     * @param drawFactory the draw factory of the screen
     * @param feature the feature of the item
     */
    public BLFFullDisplay( final DrawFactoryIF drawFactory, final Feature feature )
    {
        super( drawFactory, feature );
    }

    /**
     * The subclass's widgets draw themselves.
     */
    protected void drawContent()
    {
    }
}
