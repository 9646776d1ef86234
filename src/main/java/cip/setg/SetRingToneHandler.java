package cip.setg;

import cip.cfg.PropertyNames;
import cip.http.HttpClientResponse;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.push.PendingElement;
import cip.srvc.XsiRequestor;
import cip.sys.SystemManager;
import cip.xml.XmlDocument;

import java.io.IOException;

/**
 * SetRingToneHandler class
 */
public class SetRingToneHandler extends PreviewRingToneHandler
{

   /**
     * Constructor.
     * @param theSource The XMLDocument sent in as a trigger,
     * @param theDestination The object to contact from context of xml doc.
     * @param requestor the XSI requestor
     */
    public SetRingToneHandler(XmlDocument theSource, PendingElement theDestination,
        XsiRequestor requestor)
    {
        super(theSource, theDestination, requestor);
        // Looked up once per handler.
        ringListProp = (RingListProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
    }

    /***
     * Stores the downloaded ring as the custom ring, or sends an error response
     * @param theResponse the HTTP response
     */
    @Override
    public void httpRsp(HttpClientResponse theResponse)
    {
       // Only result 200 is processed. Other results send "InvalidURL" with 400. A 200 whose file
       // fails processRingFile sends nothing here.
       if(theResponse.getResultType()==200)
       {
        if(processRingFile(theResponse.getResponseFileName(),theResponse.getUrl()))
        {
            //assign the new custom ringtone to the [custom ring slot] on the ring list
            if(ringFile.equals(""))
            {
              // The scratch name is created once and reused by later responses on this handler.
              ringFile=FileUtil.createScratchFileName()+".raw";
            }

            try
            {
              // Copies rather than moves, because setCustomRing then moves this copy into the
              // storage file.
              FileUtil.fileCopy(theResponse.getResponseFileName(), ringFile);

              // The source is tagged before the commit, so listeners notified by setCustomRing see
              // SYSTEM_RINGTONE.
              ringListProp.setLastModifiedSource(RingListProperty.SYSTEM_RINGTONE);
              // Always stored in slot 0.
              ringListProp.setCustomRing(ringFile, parseFilename(theResponse.getUrl()), 0);
              // setCustomRing only traces a failed move; the ring then has no stored file.
              if (ringListProp.getValue(0).getCustomRingFileName().equals(""))
              {
                  throw new IOException(ringFile + " was not stored");
              }
              sendSuccessResponse();
            }
            catch (IOException exception)
            {
              if (TraceDefaults.checkLevel(Level.WARN))
              {
                  TraceDefaults.traceInterface.printStackTrace(exception);
              }
              sendErrorResponse(
                  "InternalError",
                  theResponse.getUrl() + "  " + exception.getMessage(),
                  500 );
            }
          }
       }
       else
       {
          sendErrorResponse(
              "InvalidURL",
              theResponse.getUrl() + "  " + theResponse.getResultType(),
              400 );
       }

       // Runs on every path, including after an error response.
       dispose();
    }

    /**
     * Takes the text after "_tone_", or after the last "/" if there is none, up to the first ".".
     * For example, "dir/abc_tone_Bells.raw" gives "Bells", "dir/Song.raw" gives "Song", and
     * "a.b.raw" gives "a".
     */
    private String parseFilename(String filename)
    {
        String parsedValue = "";

        int indexPreface = -1;
        int indexOfStamp = filename.lastIndexOf("_tone_");


        if (indexOfStamp == -1)
        {
             indexPreface = filename.lastIndexOf("/");
        }
        else
        {
             // last character of "_tone_"
             indexPreface = indexOfStamp + "_tone_".length() - 1;
        }

        String subString = filename.substring(indexPreface+1);


        int indexOfExtension = subString.indexOf(".");

         if (indexOfExtension == -1)
         {
             parsedValue = parsedValue + subString;
         }
         else
         {
             parsedValue = parsedValue + subString.substring(0, indexOfExtension);
         }

        return parsedValue;
    }

    RingListProperty ringListProp = null;
    /**
     * The filename this will be saved as
     */
    String ringFile = "";
}
