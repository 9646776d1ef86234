package cip.xml;

/**
 * A graphic given in XML as hex digits: width × height pixels of depth bits each, packed from the
 * first pixel on, the first pixel of a byte in its low bits, rows not padded. Pixel value 0 is the
 * lightest, the highest value the darkest.
 */
public final class XmlGraphicItem
{
    private final int width;
    private final int height;
    private final int depth;
    private final byte[] pixels;

    /**
     * @param width the width in pixels
     * @param height the height in pixels
     * @param depth the bits a pixel (1 or 2)
     * @param data the packed pixels as hex digits (two a byte)
     * @throws XmlParserException when the size is wrong or the data are short or not hex
     */
    public XmlGraphicItem( final int width, final int height, final int depth, final String data )
        throws XmlParserException
    {
        if ( width <= 0 || height <= 0 || ( depth != 1 && depth != 2 ) )
        {
            throw new XmlParserException( "bad graphic size " + width + "x" + height + "x" + depth );
        }
        String hex = data == null ? "" : data.trim();
        int bytes = ( width * height * depth + 7 ) / 8;
        if ( hex.length() < bytes * 2 )
        {
            throw new XmlParserException( "graphic data short: " + hex.length() / 2 + " of " + bytes + " bytes" );
        }
        pixels = new byte[bytes];
        for ( int i = 0; i < bytes; i++ )
        {
            int hi = Character.digit( hex.charAt( 2 * i ), 16 );
            int lo = Character.digit( hex.charAt( 2 * i + 1 ), 16 );
            if ( hi < 0 || lo < 0 )
            {
                throw new XmlParserException( "graphic data not hex at " + 2 * i );
            }
            pixels[i] = (byte)( ( hi << 4 ) | lo );
        }
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    /** @return the width in pixels */
    public int getWidth()
    {
        return width;
    }

    /** @return the height in pixels */
    public int getHeight()
    {
        return height;
    }

    /** @return the bits a pixel */
    public int getDepth()
    {
        return depth;
    }

    /** @return the packed pixels */
    public byte[] getPixels()
    {
        return pixels;
    }

    /**
     * @return the value of the pixel at (x, y), 0 (lightest) to 2^depth - 1 (darkest)
     */
    public int getPixel( final int x, final int y )
    {
        int bit = ( y * width + x ) * depth;
        return ( pixels[bit / 8] >> ( bit % 8 ) ) & ( ( 1 << depth ) - 1 );
    }
}
