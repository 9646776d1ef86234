/*
 * Names the phone font file, /resources/fonts/Unicode.font, for FontProperty under the
 * device.localization.font property, and checks candidate font files. A file passes only if it
 * exists at the path FileSystem resolves and R2d.fontVerify accepts it; otherwise an error is
 * traced and false is returned.
 */
package cip.l10n;

import cip.g3.r2d.R2d;
import cip.io.FileSystem;
import cip.logger.Level;

import java.io.File;

public final class PhoneFontProperty extends FontProperty
{
  public static final String PROPERTY_NAME = "device.localization.font";

  private static final String FILE_PATH = "/resources/fonts/";
  private static final String FILE_NAME = "Unicode.font";


  protected boolean isValid( final String fontFile)
  {
    boolean isValid = false;

    final File f = new File( FileSystem.getActualPath( fontFile));

    if( f.exists())
    {
      // Verification runs only for a file that exists, and it is given the unresolved name while
      // the existence check uses the resolved path.
      isValid = R2d.fontVerify( fontFile);
    }

    if( !isValid)
    {
      if( TraceDefaults.checkLevel( Level.ERROR))
      {
        TraceDefaults.traceInterface.error( this.getClass().getName(), "?", "Phone Font File is missing or bad!");
      }
    }

    return isValid;
  }

  protected String getFileName()
  {
    return FILE_NAME;
  }

  protected String getFilePath()
  {
    return FILE_PATH;
  }
}
