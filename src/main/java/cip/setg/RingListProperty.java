package cip.setg;

import cip.app.Application;
import cip.cfg.PropertyNames;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 *  A property that manages a list of user-selectable rings for the device.
 *
 */
public class RingListProperty extends Property
{
  /** Property version */
  public final static int VERSION = 1;
  /**
   * Reported by getClassVersion(). removeOnVersionMismatch() drops stored data whose version lies
   * strictly between VERSION and this value.
   */
  public static final int PERSONALIZATION_VERSION = 3;
  
  /**
   * Source tags for setLastModifiedSource(). In getRingUri, PERSONAL_RINGTONE selects
   * RING_STORAGE_FILE instead of the given filename.
   */
  public final static int ADMIN_RINGTONE = 0;
  public final static int PERSONAL_RINGTONE = 1;
  public final static int SYSTEM_RINGTONE = 2;
  /** 
	* Index value for rings that we don't have
	*/
  static public final int RING_NOT_FOUND = -1;
  /**
	* DEFAULT_RING = 0 or any idle ring 
	*/	
  public final static int DEFAULT_RING = 0;

  /** The maximum number of rings */
  public static final int MAX_NUMBER_RINGS = 16;

  /**
   * Kept in memory only; writeAttributes does not store it, so a reload starts again at
   * ADMIN_RINGTONE.
   */
  private int lastModifiedSource = ADMIN_RINGTONE;

  /** The rings to be used */
  private Ring[] value = new Ring[MAX_NUMBER_RINGS];

  /**
   * An empty display name marks a free slot, which getEmptyRingSlot() relies on.
   */
  public final static String PROPERTY_NAME = PropertyNames.RING_INFO;
  public static final String DEFAULT_RING_1="Chirp1";
  public static final String DEFAULT_RING_2="Chirp2";
  /** File that we use to save custom rings */
  public final static String RING_STORAGE_FILE="CustomRing.raw";
  

  private Application theApplication;

  /**
   *  <p>Creates a RingList with the specified file names and display names.</p>
   *
   *  @param theDisplayNames             the ring display names (names shown to user
   *                                                            in menu)
   *  @param theFilenames                the ring file names
   */
  public RingListProperty(String theDisplayNames[], String theFilenames[])
  {
    // theFilenames must be at least as long as theDisplayNames, and neither may exceed
    // MAX_NUMBER_RINGS, or an ArrayIndexOutOfBoundsException is thrown.
    for (int i=0; i<theDisplayNames.length; i++)
    {
      value[i] = new Ring(theFilenames[i], theDisplayNames[i]);
    }

    // backfill array with empty elements
    for (int i=theDisplayNames.length; i<MAX_NUMBER_RINGS; i++)
    {
      // The backfill keeps every slot non-null, so later loops over MAX_NUMBER_RINGS never meet a
      // null ring.
      value[i] = new Ring("");
    }
  }

  /**
   *  <p>Creates a RingList with the specified display names.</p>
   *
   *  @param theDisplayNames             the ring display names (names shown to user
   *                                                            in menu)
   */
  public RingListProperty(String theDisplayNames[])
  {
    // Rings built here get an empty filename, so requestRing() only closes their stream.
    for (int i=0; i<theDisplayNames.length; i++)
    {
      value[i] = new Ring(theDisplayNames[i]);
    }

    // backfill array with empty elements
    for (int i=theDisplayNames.length; i<MAX_NUMBER_RINGS; i++)
    {
      value[i] = new Ring("");
    }
  }

  /**
   *  <p>Creates a RingList.</p>
   *
   */
  public RingListProperty()
  {
    // backfill array with empty elements
    for (int i=0; i<MAX_NUMBER_RINGS; i++)
    {
      value[i] = new Ring("");
    }
  }

  /**
   *  <p>Sets the rings to be used.</p>
   *
   *  @param theDisplayNames             the ring display names (names shown to user
   *                                                            in menu)
   *  @param theFilenames                the ring file names
   */
  public void setValue(String theDisplayNames[], String theFilenames[])
  {
    // set valid filenames
    for (int i=0; i<value.length && i<theDisplayNames.length; i++)
    {
      // The loop stops at value.length, but theFilenames must still be as long as theDisplayNames.
      value[i].closeRing();
      value[i] = new Ring(theFilenames[i], theDisplayNames[i]);
      if (theApplication != null)
      { value[i].setApplication(theApplication); }
    }

    // backfill array with empty elements
    for (int i=theDisplayNames.length; i<value.length; i++)
    {
      value[i].closeRing();
      value[i] = new Ring("");
      if (theApplication != null)
      { value[i].setApplication(theApplication); }
    }
    // Only marks the property changed; setCustomRing, by contrast, commits and notifies at once.
    setPropertyChanged();
  }

  /**
   *  <p>This will clear a ring from the list.</p>
   *
   *  @param              ringNum the ring number to clear
   */
  public void clearRing(int ringNum)
  {
    // ringNum must be a valid index. An empty filename makes the ring close its stream instead of
    // requesting a download.
    value[ringNum].setRing("", "");
    setPropertyChanged();
  }

  /**
   *  <p>This will set a new ring on the list.</p>
   *
   *  @param              filename the filename the server handed us
   *  @param              displayName the descriptive name to show on screen
   *  @param              ringNum the ring number to set
   */
  public void setRing(String filename, String displayName, int ringNum)
  {
    // Ring.setRing re-requests the file over TFTP unless it is the stored custom ring.
    value[ringNum].setRing(filename, displayName);
    setPropertyChanged();
  }
  /**
   * Sets the custom ring and commits the property.
   * @param filename
   * @param displayName
   * @param ringNum the index on the ring list
   */
  public void setCustomRing(String filename, String displayName, int ringNum)
  {
    // Deletes any earlier custom file and moves the new one into RING_STORAGE_FILE before
    // committing.
    value[ringNum].setCustomRing(filename, displayName);
    commitPropertyAndNotify();
  }

  /**
   *  Get the last modified origin of the ringtone
   *  @return the last modified source of the ringtone
   *  @see #ADMIN_RINGTONE
   *  @see #PERSONAL_RINGTONE
   *  @see #SYSTEM_RINGTONE
   */
  public int getLastModifiedSource()
  {
    return lastModifiedSource;
  }
  /**
   *  Tag the last modified origin of the ringtone
   *  @param aSource the source to tag the property
   *  @see #ADMIN_RINGTONE
   *  @see #PERSONAL_RINGTONE
   *  @see #SYSTEM_RINGTONE
   */
  public void setLastModifiedSource(int aSource)
  {
    lastModifiedSource = aSource;
  }

  /**
   *  Returns all the rings.
   *
   *  @return the rings
   */
  public Ring[] getValue()
  {
    // Returns the internal array itself, so changes made by callers alter this property.
    return value;
  }

  /**
   *  <p>Returns the ring with the specified index.</p>
   *
   *  @param      index the index of the ring to be returned
   *
   *  @return     the ring with the specified index
   */
  public Ring getValue(int index)
  {
    return value[index];
  }

  /**
   *  <p>Given a display name, returns the array index of that ring.</p>
   *
   *  @param          displayName the display name of the ring.
   *
   *  @return         the index of the specified ring, RING_NOT_FOUND if not found
   */
  public int getRingNumber(String displayName)
  {
    // Assumes value holds at least MAX_NUMBER_RINGS entries. displayName must not be null. With
    // duplicate names the lowest index wins.
    for (int i=0; i<MAX_NUMBER_RINGS; i++)
    {
      if (displayName.equals(value[i].displayName))
      {
        return i;
      }
    }

    return RING_NOT_FOUND;
  }

  /**
   *  <p>Finds an empty ring in the ring list.  If no ring found,
   *	 will return RING_NOT_FOUND.</p>
   *
   *  @return         the index of the first empty ring
   */
  public int getEmptyRingSlot()
  {
    // Returns the lowest slot whose display name is "", or RING_NOT_FOUND when all 16 are used.
    return getRingNumber("");
  }

  /**
   *  Reads in the rings
   *
   *  @param in                           the DataInput stream to read from
   *
   *  @exception          IOException     if any problems are encountered reading in
   *                                      the value
   */
  @Override
  public void readAttributes(DataInput in) throws IOException
  {
    // The stored count sets the array length as read; a negative count throws
    // NegativeArraySizeException.
    int rings = in.readInt();
    Ring[] ringList = new Ring[rings];

    for (int i=0; i<rings; i++)
    {
      ringList[i] = new Ring();

      // set application
      if (theApplication != null)
      { ringList[i].setApplication(theApplication); }

      ringList[i].readAttributes(in);
    }

    // And set the ringlist
    value = ringList;
  }

  /**
   *  Writes out the array
   *
   *  @param out                          the DataOutput stream to write to
   *
   *  @exception          IOException     if any problems are encountered writing out
   *                                      the value
   */
  @Override
  public void writeAttributes(DataOutput out) throws IOException
  {
    Ring[] ringlist = value;
    int length = value.length;

    // Format: ring count, then three UTF strings per ring in the order written by
    // Ring.writeAttributes.
    out.writeInt(length);

    for (int i=0; i<length; i++)
    {
      ringlist[i].writeAttributes(out);
    }
  }

  /**
   *  Obtains a URI for a ring with those specific parameters
   *
   *  @param displayName the name of the ring
   *  @param filename the filename of the ring we are trying to contact
   *  @param ringtype phone ringtype.  Will work out if we want to use
   *			 custom ring, chirp1 or chirp2
   *  @return the String URI of the media located in storage
   */
  public String getRingUri(String displayName, String filename,
		  int ringtype, int cadence, int iteration)
  {
	  String ringtoneUri = "";
	  // displayName must not be null. The two default chirps map to fixed token paths whatever
	  // ringtype is.
	  if (displayName.equals(DEFAULT_RING_1))
	  {
		  ringtoneUri = "token/chirp1.raw";
	  }
	  else if (displayName.equals(DEFAULT_RING_2))
	  {
		  ringtoneUri = "token/chirp2.raw";
	  }
	  else if (ringtype == PERSONAL_RINGTONE)
	  {
		  // Personal rings ignore filename and always play the single stored custom file.
		  ringtoneUri = FileSystem.getActualPath(RING_STORAGE_FILE);
	  }
	  else
	  {
		  ringtoneUri = FileSystem.getActualPath(filename);
	  }

    return "file://" + ringtoneUri + "?" + "cadence" + "=" + cadence + "&" + "loop_count" + "=" + iteration;
  }

  /**
   *  Obtains a URI for a ring with those specific parameters
   *
   *  @param displayName the name of the ring
   *  @param filename the filename of the ring we are trying to contact
   *  @param ringtype phone ringtype.  Will work out if we want to use
   *			 custom ring, chirp1 or chirp2
   *  @return the String URI of the media located in storage
   */
  public String getRingUri(String displayName, String filename,
		  int ringtype)
  {
	  // Defaults are cadence 0 and a loop count of 1.
	  return getRingUri(displayName, filename, ringtype, 0, 1);
  }
  
  /**
   *  Obtains a URI for a ring with those specific parameters
   *
   *  @param filename the filename of the ring we are trying to contact
   *  @param ringtones the index of the ringtone on the ring list
   *  @return the String URI of the media located in storage
   */
  public String getRingUri(String filename, int ringtones, int cadence, int iteration)
  {
	  String ringtoneUri = "";

	  // Indexes 0 and 1 match the values returned by Ring.ringNameToRingNumber() for the two
	  // chirps; any other value uses filename.
	  if (ringtones == 0)
	  {
		  // default ring should be Chirp 1
		  ringtoneUri = "token/chirp1.raw";
	  }
	  else if (ringtones == 1)
	  {
		  ringtoneUri = "token/chirp2.raw";
	  }
	  else
	  {
		  ringtoneUri = FileSystem.getActualPath(filename);
	  }
	  return "file://" + ringtoneUri + "?" + "cadence" + "=" + cadence + "&" + "loop_count" + "=" + iteration;
  }
  
  /**
   *  Obtains a URI for a ring with those specific parameters
   *
   *  @param filename the filename of the ring we are trying to contact
   *  @param ringtones the index of the ringtone on the ring list
   *  @return the String URI of the media located in storage
   */
  public String getRingUri(String filename, int ringtones)
  {
	  return getRingUri(filename, ringtones, 0, 1);
  }
  

  /**
   * Return the current property format version.
   */
  @Override
  public int getClassVersion()
  {
  	return PERSONALIZATION_VERSION;
  }

  @Override
  public void fromString(String theValue)
  throws PropertyFormatException
  {
  }

  /**
   *  Clear the Rings after the first one (sets the display names and filenames to "")
   */
  public void clearRings()
  {
    // Starts at 1 so slot 0 keeps its ring. Each cleared ring closes its open stream.
    for (int i=1; i<MAX_NUMBER_RINGS; i++)
    {
      value[i].clearRing();
    }

    setPropertyChanged();
  }

  /**
   *  Load the rings with the file streams corresponding to their
   *  FQ location
   */
  public void loadRings()
  {
    // Can start one TFTP request per ring that has a filename; the stored custom ring is not
    // downloaded.
    for (int i=0; i<value.length; i++)
    {
      value[i].requestRing();
    }
  }

  /**
   *  Close all the open custom ring streams
   */
  public void closeRings()
  {
	  for (int i=0; i<MAX_NUMBER_RINGS; i++)
    {
      value[i].closeRing();
    }
  }

  /**
   *  <p>Sets the application on all the child rings.</p>
   *
   *  @param theApplication the application
   */
  @Override
  public void setApplication(Application theApplication)
  {
    // Kept so that rings created later by readAttributes receive the same application.
    this.theApplication = theApplication;

    for (int i=0; i<MAX_NUMBER_RINGS; i++)
    {
      value[i].setApplication(theApplication);
    }
  }

  @Override
  public boolean removeOnVersionMismatch()
  {
	  if (TraceDefaults.checkLevel(Level.INFO))
	  {
	      TraceDefaults.traceInterface.info(this.getClass().getName(), "?", 
	    		  "RingProp:removeOnVersionMismatch() stored: " + 
	    		  getVersion() + "  current:  " + getClassVersion());
	  }
	  
	  // With VERSION 1 and PERSONALIZATION_VERSION 3, only a stored version of 2 is removed;
	  // versions 1 and 3 are kept.
	  if ((getVersion() > VERSION) && (getVersion() < PERSONALIZATION_VERSION))
	  {
		  return true;//we actually want to remove this property
	  }
	  
	  return false;
  }

  /**
   * A non-static inner class: getVersion() and the outer constants resolve against the enclosing
   * property.
   */
  public class Ring
  {
	/** This view's version */
    public static final int PERSONALIZATION_VERSION=2;
    
    private String filename;
    private String displayName;
    private FileInputStream theFileStream = null;
    /**
     * Either "" or RING_STORAGE_FILE. A non-empty value means this ring plays from the stored
     * custom file.
     */
    public String customRingFileName="";

    private Application theApplication;

    // tftp request listener. does the file renaming & property setting
    private ITftpListener tftpListener = new ITftpListener()
    {
      public void tftpRequest(String filename, String cacheName, int status)
      {
        // 0 and 18 are the statuses after which the file is available locally
        if ((status != 0) && (status != 18))
        {
          // theApplication must be set before a failed transfer reports back here.
          cip.app.Status tempStatus=theApplication.getEnvironment().createStatus(PhraseTags.getPhraseText(371));
          theApplication.getEnvironment().setStatus(tempStatus);

          /* reload the rings with the stuff they were before */
          revert();
        }
        else
        {
          /* stream the ring */
          try
          {
            // Closes the previous stream first so a repeated download does not leave the old
            // handle open.
            closeRing();
            theFileStream = new FileInputStream(FileSystem.getActualPath(cacheName));
          }
          catch (IOException exception)
          {
            if (TraceDefaults.checkLevel(Level.INFO))
            {
			TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
                      "Encountered IO Exception: " + exception.toString());
            }
          }
        }
      }
    };

    // interface to tftp server
    private ITftp tftpInterface = null;

    /**
     *  <p>Creates a Ring element with the specified file name and display name.</p>
     *
     *  @param theFilename  the file name
     *  @param theDisplayName the display name
     */
    private Ring(String theFilename, String theDisplayName)
    {
      filename=theFilename;
      displayName=theDisplayName;
    }

    /**
     *  <p>Creates a Ring element with the specified display name.</p>
     *
     *  @param theDisplayName the display name
     */
    private Ring(String theDisplayName)
    {
      filename="";
      displayName=theDisplayName;
    }

    /**
     *  <p>Creates a default Ring element.</p>
     */
    private Ring()
    {
    }

    /**
     *  <p>Initializer.</p>
     */
    private void init()
    {
    }

    /**
     * Field order must match readAttributes exactly.
     */
    private void writeAttributes(DataOutput out) throws IOException
    {
      out.writeUTF(filename);
      out.writeUTF(displayName);
      out.writeUTF(customRingFileName);
    }
    /**
     * Return the current ring format version.
     */
    public int getClassVersion()
    {
    	return PERSONALIZATION_VERSION;
    }

    private void readAttributes(DataInput in) throws EOFException, IOException
    {
      filename=in.readUTF();

      displayName=in.readUTF();

      // getVersion() is the enclosing property's stored version, so older data has no third string
      // to read.
      if (getVersion()>=2) 
      {
    	customRingFileName=in.readUTF();
        if(!customRingFileName.equals(""))
        {
          File fh = new File(FileSystem.getActualPath(RingListProperty.RING_STORAGE_FILE));
          // File.length() is 0 for both a missing and an empty file; either case drops the custom
          // ring back to Chirp1.
          if(fh != null && fh.length() == 0)
          {
          	customRingFileName="";
          	displayName = "Chirp1";
          }
        }
      }
      if (theFileStream != null)
      {  this.requestRing(); }
    }

    /**
     *  If there is a custom ring, this method will remove it, set the filename.
     *
     *
     */
    private void setCustomRing(String customFile, String displayName)
    {   
      // Removes the old stored file so the new file can take the same name.
      if(!customRingFileName.equals(""))
      {
          File f = new File(FileSystem.getActualPath(RING_STORAGE_FILE));
          f.delete();
      }
     
        try
        {
            if(!customFile.equals(""))
            {
                FileUtil.fileMove(customFile, RING_STORAGE_FILE);
            }
            // With filename and customRingFileName both set to RING_STORAGE_FILE, requestRing()
            // returns without downloading.
            customRingFileName=RING_STORAGE_FILE;
            setRing(customRingFileName,displayName);
        }
        catch (IOException fne)
        {
          if (TraceDefaults.checkLevel(Level.WARN))
          {
              TraceDefaults.traceInterface.printStackTrace(fne);
          }
          // The old stored file is already gone, so fall back to Chirp1 as readAttributes does.
          if(!customRingFileName.equals(""))
          {
              customRingFileName="";
              setRing("", DEFAULT_RING_1);
          }
        }

    }

    public void resetCustomInfo()
    {
    	File f = new File(FileSystem.getActualPath(customRingFileName)); 
    	f.delete();
    	customRingFileName = "";
    	return;
    }

    
    /**
    *  <p>This will set a new ring on the list.</p>
    *
    *  @param              filename the filename the server handed us
    *  @param              displayName the descriptive name to show on screen
    */
    private void setRing(String filename, String displayName)
    {
      // A null filename is stored as "" so the equals() calls in requestRing() cannot throw.
      if (filename == null)
      {
        this.filename = "";
      }
      else
      {
        this.filename = filename;
      }

      this.displayName=displayName;
      requestRing();  // and re-stream the ring
    }

    /**
    *  This will clear this ring.
    */
    private void clearRing()
    {
      /* reset the ring info */
      setRing("", "");
    }

    /**
     * Get the accessor to where this filename located in the filesystem.
     */
    public String getFilename()
    {
      return filename;
    }

    /**
     *  Get the full path to the file name
     *
     *  @return the cached FQ filename
     */
    public String getActualFilename()
    {
      String rtnval;
      if(customRingFileName.equals(""))
      {
          // This is the same cache path that requestRing() asks TFTP to write to.
          rtnval=FileSystem.getActualPath(FileSystem.CACHE_FILESYSTEM + filename);
      }
      else
      {
          rtnval=FileSystem.getActualPath(RING_STORAGE_FILE);
      }
      return rtnval;
    }

    /**
     * Get the accessor to the associated displayName with this filename.
     */
    public String getDisplayName()
    {
      return displayName;
    }

    /**
     * Get the accessor to the customRingFileName .
     */
    public String getCustomRingFileName()
    {
      return customRingFileName;
    }

    /**
     * Get the ringtone type of the played ringtone
     * @return the ringtone type, always PERSONAL_RINGTONE
     */
    public int getRingtoneType()
    {
    	return PERSONAL_RINGTONE;
    }

    /**
     * Gets the ringtone index on the ring list based on the ringtone's name
     * @param theRingToneDisplayName the name of the ringtone
     * @return the ringtone index on the ring list
     */
    public int ringNameToRingNumber(String theRingToneDisplayName)
    {
		// 0 and 1 are the two chirps and 2 means any other ring, matching getRingUri(String, int).
		int ringtones = 0;
		
		if (theRingToneDisplayName.equals(RingListProperty.DEFAULT_RING_1))
		{
			ringtones = 0;
		}
		else if (theRingToneDisplayName.equals(RingListProperty.DEFAULT_RING_2))
		{
			ringtones = 1;
		}
		else
		{
			ringtones = 2;
		}
		
		return ringtones;
    }

    /**
     *  <p>Sets the application.</p>
     *
     *  @param theApplication the application
     */
    public void setApplication(Application theApplication)
    {
      this.theApplication = theApplication;
      init();
    }

    /**
     *  Request a ringtone from the server.
     */
    public void requestRing()
    {
      // Both fields must equal RING_STORAGE_FILE for the download to be skipped.
      if (this.filename.equals(RING_STORAGE_FILE) && this.customRingFileName.equals(RING_STORAGE_FILE))
      {
        return; //We have the ring, just use it don't try and download it.
      }
      else if (!this.filename.equals(""))
      {
        tftpInterface = (ITftp) SystemManager.getService(ITftp.class).
        getInterface(ITftp.class);
        // On success the listener opens a stream on this cache file; on failure it shows a status
        // and calls revert().
        tftpInterface.tftpRequest(filename, FileSystem.CACHE_FILESYSTEM + filename, tftpListener);
      }
      else// no filename: just close the current stream
      {
    	closeRing();
      }
    }

    /**
     * Called when a ring is no longer useful
     */
    public void closeRing()
    {
      /* make sure to kill the input stream */
      if (theFileStream != null)
      {
        try
        {
          theFileStream.close();
        }
        catch (IOException exception)
        {
          if (TraceDefaults.checkLevel(Level.INFO))
          {
              TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Encountered IO Exception: " + exception.toString());
          }
        }
      }
    }
  }
}
