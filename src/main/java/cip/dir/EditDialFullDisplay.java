package cip.dir;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.callui.PredialBLFFullDisplay;
import cip.comp.DrawFactoryIF;
import cip.comp.TaskComponent;
import cip.go4.EditDisplayModelInformation;

/**
 * The full display on which the number of a directory or call history entry is edited before it is
 * dialed: the number editor of the predial screen, starting with the entry's number.
 */
public class EditDialFullDisplay extends PredialBLFFullDisplay
{
    private TaskComponent.ApplicationProxy applicationProxy;
    private String initialNumber;

    /**
     * @param drawFactory the draw factory of the screen
     * @param feature the feature of the item
     * @param mode where the cursor starts: 0 at the beginning, -1 at the end
     */
    public EditDialFullDisplay( final DrawFactoryIF drawFactory, final Feature feature, final int mode )
    {
        super( drawFactory, feature, mode );
    }

    /**
     * Takes the model, whose number the editor starts with once it is open.
     */
    protected void setFullData( final Object data )
    {
        super.setFullData( data );
        if( data instanceof EditDisplayModelInformation && initialNumber == null )
        {
            initialNumber = ( (EditDisplayModelInformation)data ).getValue();
        }
    }

    /**
     * Opens the editor with the model's number, typed once the background is drawn, a digit at a
     * time so the cursor ends after it.
     */
    public void open( final boolean inFocus )
    {
        super.open( inFocus );
        if( initialNumber != null && getValue().length() == 0 )
        {
            for( int i = 0; i < initialNumber.length(); i++ )
            {
                addCharacter( initialNumber.substring( i, i + 1 ) );
            }
        }
        else
        {
            // Opened again (as when its application gets the focus): the background is drawn over
            // the number, which an empty addition draws again.
            addCharacter( "" );
        }
    }

    /**
     * A key typed on the editor (its view keeps the keys from the model) goes into the number,
     * which the editor reports to the model.
     */
    public void processKeyDown( final KeypadKey key )
    {
        addCharacter( key.toString() );
    }

    /**
     * Gives the display the proxy of the application that shows it.
     */
    public void setApplicationProxy( final TaskComponent.ApplicationProxy proxy )
    {
        applicationProxy = proxy;
    }

    /** @return the proxy of the application that shows the display, or null */
    public TaskComponent.ApplicationProxy getApplicationProxy()
    {
        return applicationProxy;
    }
}
