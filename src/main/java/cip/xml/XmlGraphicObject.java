package cip.xml;

/**
 * An XML object that carries a graphic given inline as pixels, placed at a location of the screen.
 */
public interface XmlGraphicObject
{
    /** @return the left edge, -1 to centre */
    public int getLocationX();

    /** @return the top edge, -1 to centre */
    public int getLocationY();

    /** @return the width in pixels */
    public int getWidth();

    /** @return the height in pixels */
    public int getHeight();

    /** @return the bits a pixel */
    public int getDepth();

    /** @return the pixels as hex digits */
    public String getData();
}
