package cip.xsi;

import cip.srvc.XsiCapabilities;
import cip.xml.XmlGetDeviceCapsObject;

/**
 * Constants of the XML services: the object kinds the browser reads and the names of their root
 * elements.
 */
public final class XsiConstants
{
    /**
     * The start of every service object's root element name. Each content type the browser accepts
     * reads "x-" + prefix + "/" + kind, and the root element of that kind is prefix + kind.
     */
    public static final String ROOT_PREFIX = XsiCapabilities.XSI_ACCEPT_HEADER.substring( 2,
        XsiCapabilities.XSI_ACCEPT_HEADER.indexOf( '/' ) );

    /**
     * Every XML object class the services parser builds, found by the root element name each names in
     * its ROOT_ELEMENT field.
     */
    public static final Class[] SUPPORTED_OBJECTS = {
        XmlTextObject.class, XmlMenuObject.class, XmlIconMenuObject.class, XmlIconFileMenuObject.class,
        XmlGraphicMenuObject.class, XmlGraphicFileMenuObject.class, XmlDirectoryObject.class, XmlInputObject.class,
        XmlExecuteObject.class, XmlImageObject.class, XmlImageFileObject.class, XmlStatusObject.class,
        XmlStatusFileObject.class, XmlGetDeviceCapsObject.class };

    private XsiConstants()
    {
    }
}
