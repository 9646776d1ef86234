package cip.setg;

import cip.g3.r2d.Skin;
import cip.io.FileSystem;
import cip.push.PendingElement;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * What the personalization requests (pushed backgrounds and ring tones) share: the error answer
 * and the check of a downloaded background image.
 */
public final class PersonalizationHandler
{
    private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a };

    private PersonalizationHandler()
    {
    }

    /**
     * Answers the request with an error: its kind, a description, and the HTTP-like status (400
     * bad request, 401 authentication, 503 busy).
     */
    public static void sendErrorResponse(PendingElement pending, String type, String description, int status)
    {
        if (pending != null)
        {
            pending.addUriResponse(type, description, status);
        }
    }

    /**
     * True when the downloaded file (a phone path) is a PNG image no larger than the display.
     * Otherwise the request is answered with an "InvalidImage" error.
     */
    public static boolean validateImage(PendingElement pending, String fileName)
    {
        String problem = null;
        DataInputStream in = null;
        try
        {
            in = new DataInputStream(new FileInputStream(FileSystem.getActualPath(fileName)));
            byte[] signature = new byte[8];
            in.readFully(signature);
            for (int i = 0; i < signature.length && problem == null; i++)
            {
                if (signature[i] != PNG_SIGNATURE[i])
                {
                    problem = "not a PNG image";
                }
            }
            if (problem == null)
            {
                in.readInt();
                in.readInt();
                int width = in.readInt();
                int height = in.readInt();
                if (width > Skin.DISPLAY_WIDTH || height > Skin.DISPLAY_HEIGHT)
                {
                    problem = "image larger than " + Skin.DISPLAY_WIDTH + "x" + Skin.DISPLAY_HEIGHT;
                }
            }
        }
        catch (IOException e)
        {
            problem = "image not readable";
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        if (problem != null)
        {
            sendErrorResponse(pending, "InvalidImage", problem, 400);
            return false;
        }
        return true;
    }
}
