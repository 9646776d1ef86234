package cip.srvc;

/**
 * Common interface of XSI responses.
 */
public interface XsiResponseIF {
    /**
     * XSI Response not accepted (Internal code--should never be dispalyed
     */
    public static final int NULL_XSI_RESPONSE=1;
    /**
     * XSI response is a Directory
     */
    public static final int DIRECTORY_XSI_RESPONSE=2;
    /**
     * XSI response is a GraphicMenu Item
     */
    public static final int GRAPHIC_MENU_XSI_RESPONSE=3;
    /**
     * XSI response is a IconMenu Item
     */
    public static final int ICON_MENU_XSI_RESPONSE=4;
    /**
     * XSI response is a Menu Item
     */
    public static final int MENU_XSI_RESPONSE=5;
    /*
     * XSI Response is Graphic Item not GraphicMenu Item
     */
    public final static int GRAPHIC_XSI_RESPONSE=6;
    /**
     * XSI response of Input type
     */
    public static final int INPUT_XSI_RESPONSE=7;
    /**
     * XSI response of Text type
     */
    public static final int TEXT_XSI_RESPONSE=8;
    /**
     * XSI response of GraphicFile type
     */
    public static final int GRAPHIC_FILE_XSI_RESPONSE=9;
    /**
     * XSI response is Graphic File Menu
     */
    public static final int GRAPHIC_FILE_MENU_XSI_RESPONSE=10;
    /**
     * XSI response is of type Icon File Menu
     */
    public static final int ICON_FILE_MENU_XSI_RESPONSE=11;
    /**
     * XSI response is of type MIDletSuite
     */
    public static final int MIDLET_SUITE_XSI_RESPONSE=12;

    /**
     * Response type codes run from 1 to 13 and are distinct. A code names a display kind, not a
     * class: XsiWarnResponse also reports TEXT_XSI_RESPONSE.
     */
    public static final int MIDLET_XSI_RESPONSE=13;

    /**
     * Returns the Object Type of this XSI Response
     */
    public int getResponseType();

    /**
     * Returns true if this is an external response page.
     */
    public boolean isExternalProvisionRequest();

    /**
     * Indicates that this response page was instatiated because an external
     * application request it.
     */
    public boolean isCMEServiceUriRequest();
}
