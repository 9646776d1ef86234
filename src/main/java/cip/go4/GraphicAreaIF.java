package cip.go4;

/**
 * A model that hands an image screen its image (the full data).
 */
public interface GraphicAreaIF {

    public GraphicDesc getGraphic();

    /**
     * An image (a cip.g3.r2d.Resource) and where it goes.
     */
    public static final class GraphicDesc {

        public final int xAddr;

        public final int yAddr;

        public final Object graphicData;

        public GraphicDesc(int x, int y, Object graphic) {
            xAddr = x;
            yAddr = y;
            graphicData = graphic;
        }
    }
}
