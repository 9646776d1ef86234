package cip.srvc;

import cip.go4.GraphicAreaIF;
import cip.go4.GraphicDescFactory;
import cip.xml.XmlGraphicItem;

/**
 * A graphic given in a page as pixels, made into a display image placed at a location.
 */
final class RawGraphicItem implements GraphicAreaIF
{
    private final GraphicAreaIF.GraphicDesc graphic;

    /**
     * @param x the left edge (-1 to centre)
     * @param y the top edge (-1 to centre)
     * @param item the pixels, or null for none
     */
    RawGraphicItem( final int x, final int y, final XmlGraphicItem item )
    {
        // The image is made with the palette of the item's depth: 2 bits give four grey levels.
        graphic = new GraphicAreaIF.GraphicDesc( x, y, item == null ? null
            : GraphicDescFactory.createGraphicObject( item.getDepth(), item.getWidth(), item.getHeight(),
                item.getPixels() ) );
    }

    public GraphicAreaIF.GraphicDesc getGraphic()
    {
        return graphic;
    }
}
