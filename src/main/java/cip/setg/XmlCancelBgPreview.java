package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;
import cip.xsi.XsiConstants;

/**
 * A pushed request to end the background preview that is showing.
 */
public final class XmlCancelBgPreview extends XmlDocument
{
    /** Root element of the pushed document. */
    public static final String ROOT_ELEMENT = XsiConstants.ROOT_PREFIX + "CancelBackgroundPreview";

    protected XmlNodeFactory[] getXmlNodeMap()
    {
        return super.getXmlNodeMap();
    }

    public XmlCancelBgPreview(XmlPathName name)
    {
        super(name);
    }
}
