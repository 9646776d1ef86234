/*
 * Drives a settings list of ring tones for one line. The list shows two built-in rings, plus the
 * custom ring when one is configured, and after activation it appends the entries of an XML ring
 * list downloaded by TFTP. Every download starts in makeRequest and ends in tftpListener, which
 * either parses the list, starts playback of a downloaded ring, or opens a confirmation for
 * setting it. Playback runs in a FilePlayerSession until a ringer-completed session event or
 * stopRingTonePlay closes it, and allowPlay tracks whether the ringer reservation is granted.
 * Setting a ring passes through a JudgeConfirmer, then a two-second timer that calls invokeSelect
 * and commits the item and line ring properties; theNames and theFiles run parallel to the menu
 * list indices.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.INotifier;
import cip.app.KeypadKey;
import cip.app.Status;
import cip.callagent.CallAgent;
import cip.callagent.CallInfoIF;
import cip.callui.TraceDefaults;
import cip.cfg.PropertyNames;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.CheckBoxFeature;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.go4.JudgeConfirmer;
import cip.go4.MenuItem;
import cip.io.FileSystem;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.toast.Toast;
import cip.util.Iterator;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import cip.sessionmgr.api.SessionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class RingListModel extends OpenableItemModel implements ISessionListener {

    /**
     * Timeout passed to startNotification for the busy message and the saved message.
     */
    private static final int BUSY_TIMEOUT = 3000;
    private static final int MY_PRIORITY = 1;
    /**
     * Receives every TFTP response for this model; its behaviour depends on amRequesting and on
     * which source and destination names the response carries.
     */
    private ITftpListener tftpListener;
    private ITftp tftpInterface;
    /**
     * Ring list file requested from the server on each activation; tftpListener compares response
     * source names against it to tell the list download apart from a ring download.
     */
    private String srcFilename;
    /**
     * Cache copy of the ring list, always the cache file system prefix plus srcFilename;
     * parseRingFile reads it and then deletes it.
     */
    private String destFilename;
    private int lineNumber;
    /**
     * Slot of the ring list property that this line currently uses; invokeSelect can move it to
     * another slot, and the result is written back to theLineRingProperty.
     */
    private int ringNumber;
    /**
     * theFiles and theNames are indexed like the menu list, so entry i describes list item i; the
     * first customRingOffset entries hold the built-in rings and downloaded entries follow them.
     */
    private String[] theFiles;
    private String[] theNames;
    /**
     * Opened only after a successful play download and closed by stopRingTonePlay,
     * handleRingerCompletedEvent, or just before the next play download opens a new one.
     */
    private FileInputStream theFileInputStream = null;
    /**
     * Non-null only while a ring is playing; invokeFeature ignores PLAY during that time, and
     * closeRingerSession sets it back to null.
     */
    private FilePlayerSession ringerSession = null;
    /**
     * Subscribed in initialize and added to each ringer session, so session events reach
     * sessionUpdate; dispose sets it to null after closing the session.
     */
    private ISessionListener sessionProxy;
    private Interface mediaRequestProxy;
    private IResourceListener reservationListener;
    private Interface reservationProxy;
    /**
     * Maps each line number to the ring slot it uses, through get(lineNumber) and set(lineNumber,
     * slot).
     */
    private LineRingProperty theLineRingProperty = null;
    private IPropertyListener theLinePropertyListener;
    /**
     * Holds either 2 or 3, the number of leading built-in entries, and is 3 only when slot 0 has a
     * custom ring file; downloaded ring entries start at this index.
     */
    private int customRingOffset = 0;
    private String data;
    private ItemComponentInterface theComponent;
    private ResourceReservation ringerReservation;
    /**
     * True from makeRequest until a response is handled or cancelRequest runs; tftpListener
     * ignores responses that arrive while it is false.
     */
    private boolean amRequesting = false;
    /**
     * Names of the last request, kept because tftpCancel needs the same source and destination
     * that were requested.
     */
    private String currentSrcRequest;
    private String currentDestRequest;
    /**
     * Follows the ringer reservation: enablePlay sets it only when the reservation is granted, and
     * disablePlay clears it.
     */
    private boolean allowPlay = true;
    /**
     * When true, addItem disables every item whose name has no assigned ring slot; parseRingFile
     * sets it before adding the downloaded entries.
     */
    private boolean usingMaxRings = false;
    private final int NUM_BUILT_IN_RINGS = 2;
    private final int NUM_BUILT_IN_RINGS_WITH_CUSTOM = 3;
    private final int CUSTOM_RING_POSITION = 2;
    /**
     * setEntry and setItemName record the item chosen by setRingTone; the timer uses setEntry, and
     * a CANCEL on the confirmer uses setItemName to highlight the item again.
     */
    private int setEntry = 0;
    private String setItemName;
    /**
     * Prefix of the cache copy made before setting a downloaded ring; tftpListener detects it with
     * indexOf greater than zero, so it must appear after the cache file system prefix in the
     * destination name.
     */
    private final String SET_TMP_FILE="SET_TMP_";
    /**
     * Prefix of the cache copy made for playing; the ring's extension is appended, so a ring file
     * "rings/Bell.raw" becomes this prefix followed by "raw".
     */
    private final String PLAY_TMP_FILE="PLAY_TMP_20140909.";
    /**
     * Name of the last play copy, deleted before the next play download is requested.
     */
    private String lastPlayTmpFile=null;
    /**
     * Name of the item that shows the ring icon; while it is non-null, startRingTonePlay does
     * nothing.
     */
    private String playingName = null;
    /**
     * True only while tftpListener runs, since it is set at the start of the callback and cleared
     * at the end; the timer checks it before rebuilding the list.
     */
    private boolean hasReceiveTftpResponse = false;
    /**
     * Set when the save timer fires while another application has focus; resumeMe then removes the
     * leftover confirmer and clears the flag.
     */
    private boolean pauseByOtherApp = false;
    /**
     * Holds the NULL_TIMER sentinel until the first APPLY creates the real timer; dispose resets
     * it to the sentinel.
     */
    private Timer myTimer = Timer.NULL_TIMER;
    private ITimerListener.Proxy myTimerProxy = null;
    private IntegerProperty networkPortMode;
    /**
     * Becomes true once a ring list has been parsed; activated shows the not-found toast only
     * while this is still false and the network is down.
     */
    private boolean downSucceed = false;
    /**
     * Static, so it holds the most recent result of isNetworkUnavailble() across all instances of
     * this model.
     */
    public static boolean isNetworkUnavailble = false;
    /**
     * Performs the actual save after an APPLY: it applies the selection, commits the properties,
     * shows the saved message and removes the confirmer that was stored as the timer's user data.
     */
    private ITimerListener myTimerListener = new ITimerListener() {
        public void timerFired(Timer theTimer) {
            // Ignores fires from any other timer, and also any fire after dispose has reset
            // myTimer to the sentinel.
            if (!myTimer.equals(Timer.NULL_TIMER) && theTimer.equals(myTimer)) {
                // Cancelled first so each APPLY saves once; a later APPLY calls setInterval again
                // on the same timer.
                myTimer.cancel();
                // invokeSelect updates the slot and the line mapping before the commits below, so
                // the commits write the new selection.
                invokeSelect(setEntry);
                getApplicationProxy().stopNotification(0);
                editValue = "";
                // The item property is committed before the line ring property, the same order in
                // which invokeSelect writes the slot first and the line mapping last.
                getItemProperty().commit();
                theLineRingProperty.setPropertyChanged();
                theLineRingProperty.commit();
                // For a built-in selection the list is rebuilt, so addItem recomputes every check
                // mark against the newly selected slot.
                if(!hasReceiveTftpResponse){
                	if(setEntry < customRingOffset)
                	{
	                    clearList();
	                    addBuiltIn();
	                    setList(theList.get());        
                	}
                }
                setFullData(RingListModel.this);
                setData(getValue());
                getApplicationProxy().startNotification(PhraseTags.getPhraseText(380),
                    RingListModel.BUSY_TIMEOUT, 0);
                // Clears the modified flag, so dispose does not revert values that have just been
                // committed.
                SettingsMediatorFactory.getMediator().modified(false);
                if (getItemProperty().getProvisionalIF().hasProvisionalValue()) {
                    getItemProperty().getProvisionalIF().commitProvisionalValue();
                }
                // When the settings application still has focus, the confirmer stored as user data
                // is removed now; otherwise pauseByOtherApp defers that removal to resumeMe.
                if (SystemManager.getApplicationManager().getApplicationInFocus().getShortName().equals("userpref")) {
                    if (myTimer.getUserData() != null && myTimer.getUserData() instanceof ConfirmModel) {
                        ((ConfirmModel) myTimer.getUserData()).myRemoveMe();
                        myTimer.setUserData(null);
                    }
                } else {
                    pauseByOtherApp = true;
                }
            }
        }

        public void timerCanceled(Timer theTimer) {
        }
    };

    /**
     * Only stores state and creates the listeners here; the proxy subscriptions and the ringer
     * reservation are set up later in initialize.
     */
    RingListModel(int lineNumber, int ringNumber, String name, String file,
        ItemComponentInterface component, String title, Feature feature) {
        super(name, PropertyNames.RING_INFO, "", title, feature);
        this.ringNumber = ringNumber;
        this.srcFilename = file;
        // For example, a file "x.xml" is downloaded to the cache file system prefix followed by
        // "x.xml".
        this.destFilename = FileSystem.CACHE_FILESYSTEM + file;
        this.lineNumber = lineNumber;
        this.theComponent = component;
        // The offset is known before any list is built, because addBuiltIn and the array sizes
        // depend on it.
        calculateCustomRingOffset();
        theLineRingProperty = (LineRingProperty) SystemManager
            .getPropertyManager().getProperty(PropertyNames.RING_LINES);
        theLinePropertyListener = new IPropertyListener() {
            public void propertyChanged(Property property) {
                processLinePropertyChanged();
            }

            public void propertyRemoved(Property property) {
            }

            public void propertyAdded(Property property) {
            }
        };
        // A change to any line's ring mapping is handled by processPropertyChanged through
        // processLinePropertyChanged.
        theLineRingProperty.addListener(theLinePropertyListener);
        // Shows the display name of the ring in the slot this line currently uses.
        setData(getValue());
        // Handles three kinds of download: the ring list (the source equals srcFilename), a ring
        // copied for setting (the destination contains SET_TMP_FILE), and a ring copied for
        // playing.
        tftpListener = new ITftpListener() {

            public void tftpRequest(String srcFileName, String destFileName,
                int errorCode) {
                // true when the download is the temporary copy made for setting a ring
                boolean isPlayFile = false;
                hasReceiveTftpResponse = true;
                if(destFileName != null && destFileName.indexOf(SET_TMP_FILE) > 0){
                    isPlayFile=true;
                }
                // Responses that arrive after cancelRequest, or when no request is outstanding,
                // fall through to only resetting hasReceiveTftpResponse.
                if (amRequesting) {
                    amRequesting = false;

                    // Ends the progress notification that makeRequest started without a timeout.
                    getApplicationProxy().stopNotification(1);
                    if (srcFileName.equals(srcFilename)) { //parse srcfile
                        // Error codes 0 and 18 are both handled as a successful download of the
                        // list.
                        if (errorCode == 0
                            || errorCode == 18) {
                            parseRingFile();
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface
                                    .debug(
                                        getClass().getName(),
                                        "?",
                                        "ITftpListener--------------errorCode=" 
                                             + errorCode);
                            }
                        } else if (errorCode == 2) {
                        	// With no list available, the arrays shrink to the built-in size and
                        	// the list shows only the built-in rings.
                        	calculateCustomRingOffset();
                            theNames = new String[customRingOffset];
                            theFiles = new String[customRingOffset];
                            clearList();
                            addBuiltIn();
                            setList(theList.get());
                            
                            Status status = createStatus(PhraseTags
                                .getPhraseText(373));
                            setStatus(status);
                            
                            // In the reversed layout the file name comes first, so the message
                            // reads "name :text" instead of "text: name".
                            if(!Skin.isUserInterfaceReversed()){
                            	String tempStr = new String(PhraseTags.getPhraseText(467)).concat(": ").concat(srcFileName);
                                ((StatusProperty) SystemManager.getPropertyManager().
                                    getProperty("device.settings.status.messages")).persistValue(tempStr);
                               
                            } else {
                            	String tempStr = new String(srcFileName).concat(" :").concat(PhraseTags.getPhraseText(467));
                            	((StatusProperty) SystemManager.getPropertyManager().
                                        getProperty("device.settings.status.messages")).persistValue(tempStr);
                            }
                            // no 'file not found' toast while the network is down
                            if(!isNetworkUnavailble()){
                            	showFnotFOUNDToast();
                            }
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface
                                    .debug(
                                        getClass().getName(),
                                        "?",
                                        "ITftpListener-------------------errorCode=" 
                                        	+ errorCode);
                            }
                        } else {
                            // other errors are treated as not found
                            Status status = createStatus(PhraseTags
                                .getPhraseText(373));
                            setStatus(status);
                            if(!isNetworkUnavailble()){
                            	showFnotFOUNDToast();
                            }
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface
                                    .debug(
                                        getClass().getName(),
                                        "?",
                                        "ITftpListener-------------------errorCode=" 
                                        	+ errorCode);
                            }
                        }
                    } else { //the ring file tftp 
                        // Branch for a single ring downloaded either for playing or for setting.
                        if (errorCode == 0
                            || errorCode == 18) {
                            Status status = createStatus(PhraseTags
                                .getPhraseText(368));
                            setStatus(status);
                            try {
                                // The stream is opened only for a play download and is closed when
                                // the play stops.
                                if (isPlayFile == false) {
                                    if (theFileInputStream != null)
                                        closestream(theFileInputStream);
                                    theFileInputStream = new FileInputStream(
                                        FileSystem.getActualPath(destFileName));
                                }
                            } catch (IOException e) {
                                if (TraceDefaults.checkLevel(Level.INFO)) {
                                    TraceDefaults.traceInterface.info(getClass()
                                        .getName(), "?",
                                        "Encountered IO Exception: "
                                            + e.toString());
                                }
                            }
                            
                            // For a set download the copy is only needed to prove the ring can be
                            // fetched, so it is deleted before the confirmation opens; the
                            // selection itself is made later by the timer.
                            if (isPlayFile){
                            	/*We must delete tmp file at ring set!*/
                            	deleteFile(SET_TMP_FILE+getBaseName(srcFileName));
                            	onSetFeatureInvoked();
                            }else{
                            	// Media request 2 is passed to getRingUri together with the
                            	// downloaded cache name.
                            	onPlayFeatureInvoked(destFileName, 2);
                            }
                        } else {
                            // A failed ring download shows status 371 and a toast whose phrases
                            // depend on whether the ring was being set or played.
                            Status status = createStatus(PhraseTags
                                .getPhraseText(371));
                            setStatus(status);
                            final int timeToDisplay = 5;
                            
                            INotifier notifier = null;
                	        
                            String title = null;
                            String content = null;
                            
                            if (isPlayFile) {
                    			title = PhraseTags.getPhraseText(1501);
                    			content = PhraseTags.getPhraseText(1502);
                            } else {
                            	title = PhraseTags.getPhraseText(1503);
                        		content = PhraseTags.getPhraseText(1504);
                            	
                            	// A failed play download returns the softkeys from the play set,
                            	// which playOrStartRingtoneDownload installed, to the set chosen
                            	// by the call state.
                            	stopRingTonePlay();
                            }
                            notifier = (INotifier) SystemManager.getService(INotifierClass()).getInterface(INotifierClass());
                            Toast toast = new Toast();
            				
            				toast.setTitle(title);
            				toast.setContent(content);             
            				toast.setTimeOut(timeToDisplay);
            				notifier.startToastNotification(toast);
                        }
                    }
                    // Runs after every handled response and re-reads the reservation state,
                    // because play was disabled while the request was pending.
                    enablePlay();
                }
                // Reset only after the whole callback, so the timer sees true only if it fires
                // during this callback.
                hasReceiveTftpResponse = false;
            }
        };
        // The TFTP service interface is fetched once and used by both makeRequest and
        // cancelRequest.
        tftpInterface = (ITftp) SystemManager.getService(ITftpClass())
        .getInterface(ITftpClass());

        // A grant enables play, and a revocation goes to onReservationRevoked with the quiet flag
        // it carries.
        reservationListener = new IResourceListener() {

            public void resourceAdded(ResourceReservation reservation,
                Resource resource) {
            }

            public void resourceRemoved(ResourceReservation reservation,
                Resource resource) {
            }

            public void reservationGranted(ResourceReservation reservation, Resource resource) {
                enablePlay();
            }
            public void reservationRevoked(ResourceReservation reservation,
                Resource resource, boolean quiet) {
                onReservationRevoked(quiet);
            }
            
        };
    }
    
    /**
     * Releases the ringer: a revocation that is not quiet also shows the busy message and disables
     * play. The quiet form is used by exit, pauseMe, dispose and childUpdate when this model gives
     * the ringer up itself.
     */
    private void onReservationRevoked(boolean quiet){
        if (!quiet) {
            getApplicationProxy().startNotification(
                PhraseTags.getPhraseText(563),
                RingListModel.BUSY_TIMEOUT, 1);
            disablePlay();
        }
        // An outstanding download is cancelled because its result could only be played with the
        // ringer.
        if (amRequesting) {
            cancelRequest();
        } 
        closeRingerSession();
        // Requires ringerReservation to be non-null, since it yields the ringer after the session
        // is closed.
        ringerReservation.yield();
    }

    protected void processPropertyChanged() {
        setData(getValue());
        if (opened && lineNumber == 0) {
            RingListProperty ringProp = (RingListProperty) getItemProperty();
            if (ringProp.getLastModifiedSource() == 2) {
                ringProp.setLastModifiedSource(0);
                SettingsMediatorFactory.getMediator().modified(false);
                updateEditFeatures();
                updateMenu();
            }
        }
    }

    protected void processLinePropertyChanged() {
        processPropertyChanged();
    }

    protected void setMinFeatures() {
        Feature[] featureSet = new Feature[SettingsFeatureSets.blankBlankSaveCancelSet.length];

        if (lineNumber == 0) {
            featureSet[0] = Features.createApplicationFeature(Features.EXIT, 1016);
        } else {
            featureSet[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        }
        setDynamicFeatures(featureSet);
    }

    protected Feature[] getRequestingFeatures() {
        return SettingsFeatureSets.blankBlankCancelSet;
    }

    private void disablePlay() {
        allowPlay = false;
        updateEditFeatures();
    }

    /**
     * Play becomes allowed only when the reservation is currently granted, so calling this without
     * a grant still leaves play disabled.
     */
    private void enablePlay() {
        if (ringerReservation.isGranted())
            allowPlay = true;
        else {
            allowPlay = false;
        }
        updateEditFeatures();
    }

    /**
     * Also requires a non-empty list, so play stays refused while the list has been cleared.
     */
    private boolean allowPlay() {
        return allowPlay && theList.look().size() > 0;
    }

    protected void updateEditFeatures() {
    }

    /**
     * Replaces the dynamicFeatureSet field directly, without calling setDynamicFeatures.
     */
    protected void playFeature() {
        dynamicFeatureSet = getPlayFeatures();
    }

    /**
     * Softkeys shown while a ring is playing.
     */
    protected Feature[] getPlayFeatures() {
        return SettingsFeatureSets.backSet;
    }

    /**
     * Softkeys for setting and playing rings.
     */
    protected Feature[] getEditFeatures() {
        return SettingsFeatureSets.setPlayExitSet;
    }

    /**
     * Looks up the line's slot in theLineRingProperty, then returns the display name of that slot
     * in the ring list property.
     */
    public String getValue() {
        return ((RingListProperty) getItemProperty()).getValue(
            theLineRingProperty.get(lineNumber)).getDisplayName();
    }

    /**
     * This method deletes the specified file from the cache file system.
     * @param fileName the file name relative to the cache file system
     */
    protected void deleteFile(String fileName) {
        // The result of delete is ignored, so a missing file causes no error.
        if (!(fileName == null || fileName.equals(""))){
        new File(FileSystem.getActualPath(FileSystem.CACHE_FILESYSTEM
            + fileName)).delete();
        }
    }
    
    /**
     * Returns the text after the last dot, or the name itself if there is none.
     */
    protected String getExtensionName(String ringName){
       // Examples: "Bell.raw" gives "raw", "Bell" gives "Bell", and "Bell." gives "Bell." because
       // its dot is the last character.
       String lastDot = ".";
       int index;
       if(ringName == null)
    	   return null;
       if(ringName.length()<= 0)
    	   return ringName;
       index = ringName.lastIndexOf(lastDot.charAt(0));
       if(index > -1 && index < ringName.length() - 1 ){
    	   return ringName.substring(index + 1);
       }
       else{
    	   return ringName;
       }
    }

    /**
     * Returns the last path segment of a file name, so that a local cache
     * name made from it stays directly inside the cache file system.
     */
    private static String getBaseName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Both slash kinds count as separators, so "a/b\c.raw" gives "c.raw".
        int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return index > -1 ? fileName.substring(index + 1) : fileName;
    }
    
    /**
     * Handles only PLAY: built-in rings go to the media ringer request, and any other entry is
     * downloaded first and played from tftpListener.
     */
    protected void invokeFeature(Feature selectedFeature, int indexNumber) {
        if (selectedFeature.getData().equals(Features.PLAY)) {
        	
            // Ignored while a download is pending or a ring is playing, so at most one playback or
            // play download runs at a time.
            if (amRequesting || ringerSession != null) //ignore play
                return;
            
            disablePlay();
            // Ring type follows the index: 0 for index 0, 2 with the custom ring's actual path for
            // index 2, and 1 for index 1; index 2 lies below the offset only when a custom ring
            // exists.
            if (indexNumber < customRingOffset ) {

                String ring = "";
                int ringType = 0;
                if (indexNumber == 0)
                    ringType = 0;
                else if (indexNumber==2){
                    ringType = 2;
                    ring = FileSystem.getActualPath( ((RingListProperty) getItemProperty()).getValue(0).getCustomRingFileName());
                }
                    
                else
                    ringType = 1;
                // last parameter zero: play once
                new MediaRingerRequest(
                    (IMediaRingerRequestListener) mediaRequestProxy,
                        2,
                        2, ringType, ring, 0).startRinger();
            } else { /**start getting tftp files to play*/
             	// The previous play copy is removed, so at most one play copy is left in the cache
             	// by this method.
             	if(lastPlayTmpFile != null && !lastPlayTmpFile.equals(""))
            		deleteFile(lastPlayTmpFile);
                
                String playFile = PLAY_TMP_FILE+getExtensionName(getBaseName(theFiles[indexNumber]));
                lastPlayTmpFile = playFile;
                makeRequest(theFiles[indexNumber],
                	FileSystem.CACHE_FILESYSTEM + lastPlayTmpFile,
                    PhraseTags.getPhraseText(370));
            }
        }
    }

    /**
     * Entry point used by startRingTonePlay; it installs the play softkeys before playback or
     * download starts, and stopRingTonePlay restores them afterwards.
     */
    public void playOrStartRingtoneDownload(int indexNumber){
    	
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
	        TraceDefaults.traceInterface.debug(this.getClass().getName(),
	        		"[Dana]UE RingListModel()",
	                "got playOrStartRingtoneDownload remove play softkey");
	    }
	   	setDynamicFeatures(getPlayFeatures());
	    // Built-in rings play right away: index 0 uses ring type 0, index 2 uses type 2 with the
	    // custom ring file name as stored in the property, and index 1 uses type 1 with an empty
	    // name.
	    if(indexNumber < customRingOffset) {
	    	String ring = "";
	        int ringType = 0;

	         
	    	if(indexNumber == 0)
	        	ringType = 0;
	        	else if(indexNumber==2){
	        		ringType = 2;
	                ring = ((RingListProperty) getItemProperty()).getValue(0).getCustomRingFileName();
	        		}
	        	else
	        		ringType = 1;
	        	onPlayFeatureInvoked(ring, ringType);
	    }else { /**start getting tftp files to play*/
	     	if(lastPlayTmpFile != null && !lastPlayTmpFile.equals("")) {
	     		deleteFile(lastPlayTmpFile);
	     	}
	        // Same temporary copy scheme as in invokeFeature; for example, "rings/Bell.raw" is
	        // downloaded into the cache as PLAY_TMP_FILE followed by "raw".
	        String playFile = PLAY_TMP_FILE+getExtensionName(getBaseName(theFiles[indexNumber]));
	        lastPlayTmpFile = playFile;
	        makeRequest(theFiles[indexNumber], FileSystem.CACHE_FILESYSTEM + lastPlayTmpFile, PhraseTags.getPhraseText(370));
	    }
    }

    /**
     * The ring icon is shown before the session exists, so that stopRingTonePlay can hide it again
     * if session creation fails.
     */
    void onPlayFeatureInvoked(String ringFileName, int mediaRequest)
    {
    	showRingToneBar();
    	createRingerSession(ringFileName, mediaRequest);
    	if (ringerSession == null) {
    		stopRingTonePlay();
    		return;
    	}
    	playRinger();
    }
    /**
     * Opens the CANCEL and APPLY confirmation built by getValidateFeatures; those softkeys are
     * handled in judgeConfrimerSoftkeyFeatureInvoked.
     */
    void onSetFeatureInvoked()
    {
    	Component confirmer = new JudgeConfirmer(
                getApplicationProxy(),
                PhraseTags.getPhraseText(1321),
                getValidateFeatures(validate()),
                new Confirmer.MyData(Skin.RESOURCE_ICON_ALERT, null, null, PhraseTags.getPhraseText(1322)), RingListModel.this);
            addChild(confirmer);
            openChild(confirmer.getName());
    }

    /**
     * A start result below zero means playback failed, so the icon and softkeys are reset and play
     * is re-evaluated.
     */
    public void playRinger() {
        if (ringerSession != null) {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
	            TraceDefaults.traceInterface.notice(this.getClass().getName(),
	                    "?", "Ringer session start is called");
            }
            if(ringerSession.start() < 0){
                stopRingTonePlay();
                enablePlay();
            }
        }

    }

    /**
     * Creates a session only when none exists, so an already open session is reused unchanged; on
     * failure ringerSession stays null and onPlayFeatureInvoked stops.
     */
    public void createRingerSession(String ringFileName, int mediaRequest)
    {
        if (ringerSession == null) {
        	String ringUri = getRingUri(ringFileName, mediaRequest);
            SessionManagerImpl sessionManagerImpl = SessionManagerImpl.getInstance();
            ringerSession = (FilePlayerSession)sessionManagerImpl.createSessionInternal(ringUri);
            if(ringerSession==null){
                TraceDefaults.traceInterface.notice(this.getClass().getName(),
                "?", "The Ringer  Session create fialed");
                return;
            }
            // Registering sessionProxy makes the ringer-completed event reach sessionUpdate.
            ringerSession.addListener(sessionProxy);
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(this.getClass().getName(),
                "?", "Created Ringer Session URI");
            }
        }
    }
    
    private String getRingUri(String ringFileName, int mediaRequest) {
    	return ((RingListProperty) getItemProperty()).getRingUri(ringFileName, mediaRequest);
    }
    
    /**
     * CANCEL is handled here only while a download is pending; BACK closes the list when it is
     * open and is passed to the superclass otherwise.
     */
    protected void featureInvoked(Feature selectedFeature, int indexNumber){
        if (selectedFeature.getData().equals(Features.PLAY)) {
        	startRingTonePlay();
        }else if (selectedFeature.getData().equals(Features.SET)) {
            setRingTone();
        }else if (selectedFeature.getData().equals(Features.CANCEL) && amRequesting) {
            cancelRequest();
            enablePlay();
        }else if (selectedFeature.getData().equals(Features.BACK)) {
            if (opened) {
                exit();
            } else {
                super.featureInvoked(selectedFeature, indexNumber);
            }
        } else {
            super.featureInvoked(selectedFeature, indexNumber);
        }
    }

    protected void updateData(Object data, int index) {
    }

    /**
     * Handles the softkeys of the set-ring confirmer.
     */
    public void judgeConfrimerSoftkeyFeatureInvoked(Feature selectedFeature,
        int index, ComponentModel confirmerComponentModel) {
        // Only CANCEL and APPLY are handled; any other softkey is ignored.
        if (selectedFeature.getData().equals(Features.CANCEL)) {
            // just close the confirmer
            ((ConfirmModel) confirmerComponentModel).myRemoveMe();
            notifyHighliteThisToView(setItemName);            
        } else if (selectedFeature.getData().equals(Features.APPLY)) {
            // APPLY on getting confirmation
            Component err = new Confirmer(getApplicationProxy(), PhraseTags
                .getPhraseText(1320), null, new Confirmer.MyData(
                null, null, null, true, PhraseTags
                    .getPhraseText(1324)),
                RingListModel.this);
            err.getModel().setName(PhraseTags.getPhraseText(1320));
            addChild(err);

            openChild(err.getName());
            Component originConfirmer = getChild(confirmerComponentModel
                .getName());
            if (originConfirmer != null
                && originConfirmer instanceof JudgeConfirmer) {
                originConfirmer.getController().dispose();
                removeChild(originConfirmer);
            }
            // The timer is created on the first APPLY and reused afterwards; cancel callbacks are
            // turned off, and timerCanceled is empty in any case.
            if (myTimer.equals(Timer.NULL_TIMER)) {
                myTimer = new Timer(myTimerProxy, "RingListTimer");
                myTimer.disableCancelCallBack();
            }
            myTimer.setUserData(err.getModel());
            // Starts the two-second delay after which timerFired performs the save.
            myTimer.setInterval(2000L);
        }
    }

    /**
     * With enable true the softkeys are CANCEL and SAVE; otherwise BACK with softkey type 1 and an
     * empty second slot.
     */
    protected Feature[] getSetFeatures(boolean enable) {
    	Feature[] softkeys = new Feature[2];
    	if (!enable) {
            softkeys[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
            softkeys[1] = null;
        } else {
            softkeys[0] = Features.createApplicationFeature(Features.CANCEL, 1047);
            softkeys[1] = Features.createApplicationFeature(Features.SAVE, 1046);
        }
        return softkeys;
    }

    /**
     * Ignores its argument and always returns CANCEL and APPLY.
     */
    protected Feature[] getValidateFeatures(boolean theValidate) {
        Feature[] softkeys = new Feature[2];
        softkeys[0] = Features.createApplicationFeature(Features.CANCEL, 1047);
        softkeys[1] = Features.createApplicationFeature(Features.APPLY, 1046);
        return softkeys;
    }

    /**
     * Parses the downloaded list from destFilename. A valid list adds its entries after the
     * built-in rings; any other document, a parse error or a missing file leaves only the built-in
     * rings with status 372, and the cache copy is deleted in every case.
     */
    private void parseRingFile() {
        XmlParserIF parser = null;
        FileInputStream theStream = null;
        try {
            XmlDocumentFactory factory = new XmlDocumentFactory(
                "CiscoIPPhoneRingList", XmlRingListObjectClass());
            parser = XmlParserFactory.createParser(factory);
            theStream = new FileInputStream(FileSystem.getActualPath(destFilename));
            XmlDocument document = parser.parse(theStream, true);
            // The factory maps the expected root element to the ring list class, so any other
            // class means the file was not a ring list.
            if (document.getClass().equals(XmlRingListObjectClass())) {
                //Ring file found, list may or may not have entries
                Status status = createStatus(PhraseTags.getPhraseText(368));
                setStatus(status);
                XmlRingItemElement[] elements = ((XmlRingListObject) document)
                    .getRingItems();
                // For example, 4 entries with an offset of 3 give arrays of length 7, with the
                // downloaded entries at indices 3 to 6.
                int numberOfRings = elements.length;
                theFiles = new String[numberOfRings + customRingOffset];
                theNames = new String[numberOfRings + customRingOffset];
                clearList();
                addBuiltIn();
                // Worked out before the entries are added, because addItem reads usingMaxRings;
                // this applies only to lines other than 0 whose slot is shared, and only when no
                // empty slot remains.
                if (theLineRingProperty.getNumberUsingRing(ringNumber) > 1
                    && lineNumber != 0) {
                    usingMaxRings = ((RingListProperty) getItemProperty())
                        .getEmptyRingSlot() == -1;
                }
                for (int i = customRingOffset; i < numberOfRings
                    + customRingOffset; i++) {
                    addItem(elements[i - customRingOffset].getDisplayName());
                    theFiles[i] = elements[i - customRingOffset].getFileName();
                    theNames[i] = elements[i - customRingOffset].getDisplayName();
                }
                downSucceed = true;
            } else {
                //Not a ring list, only the built-in rings are listed
                clearList();
                addBuiltIn();
                Status status = createStatus(PhraseTags
                    .getPhraseText(372));
                setStatus(status);
            }
            parser.clearCaches();
            closestream(theStream);
            File ringFile = new File(FileSystem
                .getActualPath(destFilename));
            ringFile.delete();
            setList(theList.look());
            // Returns early so the success path skips the fallback below.
            return;
        } catch (XmlParserException e) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "?", e.getMessage());
            }
            // The FileNotFoundException path does not close the stream, because the stream was
            // never opened when that exception is thrown.
            closestream(theStream);
        } catch (FileNotFoundException e) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "?", e.getMessage());
            }
        }
        //Something caused a failure.  Treat it the same as a FileNotFound error
        clearList();
        addBuiltIn();
        Status status = createStatus(PhraseTags
            .getPhraseText(372));
        setStatus(status);
        File ringFile = new File(FileSystem.getActualPath(destFilename));
        ringFile.delete();
        setList(theList.look());
    }

    /**
     * Expects a non-null stream; a failed close is logged and not thrown.
     */
    private void closestream(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ex) {
            if (TraceDefaults.checkLevel(Level.CRIT)) {
                TraceDefaults.traceInterface.error(this.getClass().getName(),
                    "?", "Ring List File Close exception!");
            }
        }
    }

    private void invokeSelect(int index) {
        MenuItem selectItem = null;
        String selectName = theNames[index];
        String curName = this.getValue();
        MenuItem unselectItem = getItem(curName);
        selectItem = getItem(selectName);
        if (lineNumber == 0) {
            changeItemState(unselectItem, selectItem);
            ((RingListProperty) getItemProperty()).setRing(theFiles[index],
                selectName, ringNumber);
        } else {
            // getRingNumber returns the slot that already holds this ring name, or -1 when no slot
            // holds it.
            int newRingSlot = ((RingListProperty) getItemProperty())
                .getRingNumber(selectName);
            // selected ring already in use
            if (newRingSlot == ringNumber) {
                SettingsMediatorFactory.getMediator().modified(true);
                updateEditFeatures();
                return;
            }
            // ring entry not assigned, must be a new ring

            if (newRingSlot == -1) {
                if (ringNumber != 0) {
                    // Example: this line uses slot 3, and another line uses slot 3 too; if empty
                    // slot 5 is found, the ring goes into slot 5 and this line moves to it,
                    // leaving slot 3 to the other line.
                    if (theLineRingProperty.getNumberUsingRing(ringNumber) > 1) {
                        // and another line is using it
                        newRingSlot = ((RingListProperty) getItemProperty())
                            .getEmptyRingSlot();
                        // With no empty slot, nothing changes except that the unchanged slot is
                        // written back to the line mapping below.
                        if (newRingSlot != -1) {
                            ringNumber = newRingSlot;
                            ((RingListProperty) getItemProperty()).setRing(
                                theFiles[index], selectName, ringNumber);
                            changeItemState(unselectItem, selectItem);
                        }
                    } else {
                        // Our ring is only ours, thus delete current ring
                        deleteFile(((RingListProperty) getItemProperty())
                            .getValue(ringNumber).getFilename());
                        ((RingListProperty) getItemProperty()).setRing(
                            theFiles[index], selectName, ringNumber);
                        changeItemState(unselectItem, selectItem);
                    }
                } else {
                    // Slot 0 is never overwritten from a line other than 0, so the ring needs an
                    // empty slot of its own.
                    newRingSlot = ((RingListProperty) getItemProperty())
                        .getEmptyRingSlot();
                    if (newRingSlot != -1) {
                        ringNumber = newRingSlot;
                        ((RingListProperty) getItemProperty()).setRing(
                            theFiles[index], selectName, ringNumber);
                        changeItemState(unselectItem, selectItem);
                    }
                }
            } else {
                // Ring is in use on our line but not our assigned ring
                if (ringNumber != 0) {
                    if (theLineRingProperty.getNumberUsingRing(ringNumber) > 1) {
                        // and another line is using it swap
                        ringNumber = newRingSlot;
                        changeItemState(unselectItem, selectItem);
                    } else {
                        // Our ring is only ours, thus delete current ring and
                        // swap over
                        deleteFile(((RingListProperty) getItemProperty())
                            .getValue(ringNumber).getFilename());
                        ((RingListProperty) getItemProperty()).clearRing(ringNumber);
                        ringNumber = newRingSlot;
                        changeItemState(unselectItem, selectItem);
                    }
                } else {
                    ringNumber = newRingSlot;
                    changeItemState(unselectItem, selectItem);
                }
            }
        }
        // Always written, even when no slot was found, and the settings are then marked modified
        // so dispose reverts them unless the timer commits them.
        theLineRingProperty.set(lineNumber, ringNumber);
        SettingsMediatorFactory.getMediator().modified(true);
        updateEditFeatures();
    }

    /**
     * Add built in Ring to theList
     *  
     */
    private void addBuiltIn() {
        // Requires theNames and theFiles to hold at least customRingOffset entries; theFiles for
        // the two chirps is not set here.
        addItem("Chirp1");
        theNames[0] = "Chirp1";
        addItem("Chirp2");
        theNames[1] = "Chirp2";
        // The custom ring always comes from slot 0 and sits at CUSTOM_RING_POSITION, just after
        // the two chirps.
        if (customRingOffset == NUM_BUILT_IN_RINGS_WITH_CUSTOM) {
            addItem(((RingListProperty) getItemProperty()).getValue(0)
                .getDisplayName());
            theNames[CUSTOM_RING_POSITION] = ((RingListProperty) getItemProperty())
                .getValue(0).getDisplayName();
            theFiles[CUSTOM_RING_POSITION] = ((RingListProperty) getItemProperty())
                .getValue(0).getFilename();
        }
    }

    private void addCustomRing() {
        calculateCustomRingOffset();
        if (customRingOffset == NUM_BUILT_IN_RINGS_WITH_CUSTOM) {
            String[] tempNames = new String[theNames.length + 1];
            String[] tempFiles = new String[theFiles.length + 1];
            int currentSize = theList.get().size();
            int oldRingPosition = NUM_BUILT_IN_RINGS;
            Vector tempList = new Vector(currentSize);
            for (int i = 0; i < currentSize; i++) {
                MenuItem item = (MenuItem) theList.get().get(i);
                if (theFiles[i] != null && theFiles[i].equals("CustomRing.raw")) {
                    // Copying resumes just after the old custom entry, capped at index 3.
                    oldRingPosition = i + 1;
                    if (oldRingPosition > NUM_BUILT_IN_RINGS_WITH_CUSTOM){
                        oldRingPosition = NUM_BUILT_IN_RINGS_WITH_CUSTOM;
                    }
                }
                // Every kept item is unchecked, and the new entry's check mark comes from addItem.
                item.setState(CheckBoxFeature.UNCHECKED_STATE.getId());
                tempList.addElement(item);
            }
            theList.get().clear();
            int currentPosition = -1;
            if (lineNumber == 0) {
                theList.addLast(tempList.get(0));
                tempNames[0] = theNames[0];
                tempFiles[0] = theFiles[0];
                theList.addLast(tempList.get(1));
                tempNames[1] = theNames[1];
                tempFiles[1] = theFiles[1];
                currentPosition = CUSTOM_RING_POSITION;
            } else{
                currentPosition = 1;
            }
            addItem(((RingListProperty) getItemProperty()).getValue(ringNumber)
                .getDisplayName());
            tempNames[currentPosition] = ((RingListProperty) getItemProperty())
                .getValue(ringNumber).getDisplayName();
            tempFiles[currentPosition] = ((RingListProperty) getItemProperty())
                .getValue(ringNumber).getFilename();
            ((MenuItem) getListItem(currentPosition)).getFeature().changed();
            notifyHighliteThisToView(((MenuItem) getListItem(currentPosition))
                .getName());
            currentPosition++;
            for (int i = oldRingPosition; i < tempList.size(); i++) {
                theList.addLast(tempList.get(i));
                tempNames[currentPosition] = theNames[i];
                tempFiles[currentPosition] = theFiles[i];
                currentPosition++;
            }
            theNames = tempNames;
            theFiles = tempFiles;
        }
    }

    /**
     * Relies on the ring list property being readable; slot 0's custom ring file name decides
     * whether 2 or 3 built-in entries lead the list.
     */
    private void calculateCustomRingOffset() {
        if (!((RingListProperty) getItemProperty()).getValue(0)
            .getCustomRingFileName().equals("")) {
            customRingOffset = NUM_BUILT_IN_RINGS_WITH_CUSTOM;
        } else {
            customRingOffset = NUM_BUILT_IN_RINGS;
        }
    }

    /**
     * The order matters: the session is closed while sessionProxy is still set so its listener can
     * be removed, the reservation is released before the proxies are unsubscribed, and uncommitted
     * changes are reverted at the end.
     */
    protected void dispose() {
        super.dispose();
        closeRingerSession();
        sessionProxy = null;
        if (ringerReservation != null) {
            if (ringerReservation.isGranted()) {
                onReservationRevoked(true);
                ringerReservation.dispose();
            } else
                ringerReservation.dispose();
        }
        if (amRequesting) {
            cancelRequest();
        }
        theLineRingProperty.removeListener(theLinePropertyListener);
        getApplicationProxy().unsubscribe((InterfaceProxy) mediaRequestProxy);
        getApplicationProxy().unsubscribe((InterfaceProxy) reservationProxy);
        if (!myTimer.equals(Timer.NULL_TIMER)) {
            myTimer.cancel();
            myTimer = Timer.NULL_TIMER;
        }
        getApplicationProxy().unsubscribe(myTimerProxy);
        myTimerProxy = null;
        // A set whose timer never fired leaves the modified flag raised, so both properties are
        // reverted here.
        if (SettingsMediatorFactory.getMediator().isModified()) {
            getItemProperty().revert();
            theLineRingProperty.revert();
            SettingsMediatorFactory.getMediator().modified(false);
        }
        clearList();
    }

    /**
     * Disposes every item display before the list is emptied, then pushes the empty list to the
     * view.
     */
    private void clearList() {
        Iterator iter = theList.look().iterator();
        while (iter.hasNext()) {
            ((MenuItem) iter.next()).getItemDisplay().dispose();
        }
        theList.get().clear();
        setList(theList.get());
    }

    /**
     * The item is checked when its name equals the display name of this line's current slot, so
     * two entries with the same name would both be checked.
     */
    private void addItem(String name) {
        int checkState;
        if (name.equals(((RingListProperty) getItemProperty())
            .getValue(ringNumber).getDisplayName())) {
            checkState = CheckBoxFeature.CHECKED_STATE.getId();
        } else
            checkState = 0;
        // "0": no ring icon drawn for the item
        data = "0";
        MenuItem menuItem = new MenuItem(checkState, name, data,
            RingListClass(), "", getApplicationProxy().getDrawInfo(),
            1040);
        menuItem.getItemDisplay().initialize();
        // Registered with the list component so the item's display belongs to that view.
        menuItem.getItemDisplay().register(theComponent);
        if (usingMaxRings) {
            menuItem.getFeature().setEnabled(
                ((RingListProperty) getItemProperty()).getRingNumber(name) != -1);
        }
        theList.addLast(menuItem);
    }

    /**
     * Subscribes the reservation, session and timer dispatchers and creates the ringer
     * reservation, then builds the list with the built-in rings only; the download of the ring
     * list starts later in activated.
     */
    protected void initialize() {
        super.initialize();
        reservationProxy = getApplicationProxy().subscribe(
            IResourceListener.FAMILY,
            new IResourceListener.Dispatcher(reservationListener));
        sessionProxy = (ISessionListener) getApplicationProxy().subscribe(
            ISessionListener.FAMILY, new ISessionListener.Dispatcher(this));
        myTimerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(
            ITimerListener.FAMILY,
            new ITimerListener.Dispatcher(myTimerListener));

        Resource ringer = SystemManager
            .getResource("mediamanager.ringer.resource");
        ringerReservation = new RingerReservation(ringer,
            (IResourceListener) reservationProxy,
            31);
        ResourceReservation granted = ringerReservation.getResource()
            .getGrantedReservation();
        // A granted reservation with a lower priority value than this one leads to disabled play
        // and the busy message; otherwise play is re-evaluated through enablePlay.
        if (granted != null
            && granted.getPriority() < ringerReservation.getPriority()) {
            /* Disable Play as well as Set feature if needed */
            disablePlay(); 
            getApplicationProxy().startNotification(
                    PhraseTags.getPhraseText(563),
                    RingListModel.BUSY_TIMEOUT, 1);
        } else {
            enablePlay();
        }
        // Requests the ringer; the grant arrives through reservationListener, which calls
        // enablePlay.
        ringerReservation.setRequested(true);
        if (lineNumber == 0) {
            calculateCustomRingOffset();
        }
        // Arrays are sized for the built-in rings only; parseRingFile enlarges them when a list
        // arrives.
        theNames = new String[customRingOffset];
        theFiles = new String[customRingOffset];
        clearList();
        addBuiltIn();
        setList(theList.get());
    }

    /**
     * Opens the list when it is closed; when it is open but play is not allowed, it only shows the
     * busy message, and it does nothing otherwise.
     */
    protected void activate(int index) {
        if (!opened || allowPlay() == false) {
            if (!opened) {
                activate();
            } else {
                getApplicationProxy().startNotification(
                    PhraseTags.getPhraseText(563),
                    RingListModel.BUSY_TIMEOUT, 1);
            }
        }
    }

    protected void activate() {
        highlited = true;
        openMe();
    }

    /**
     * Called from processPropertyChanged to add the custom ring entry and push the list to the
     * view.
     */
    private void updateMenu() {
        highlited = true;
        addCustomRing();
        setList(theList.get());
    }

    /**
     * Requests the ring list on every activation, then picks the edit softkeys when there is no
     * call and the play softkeys during a call.
     */
    protected void activated(int index) {
    	
        makeRequest(srcFilename, destFilename, PhraseTags
            .getPhraseText(367));
        //is in disconnected state
        if (callCountProperty != null && callCountProperty.getValue() == 0)
            setDynamicFeatures(getEditFeatures());
        //is in disconnected state
        else if(!hasActualCall())
            setDynamicFeatures(getEditFeatures());
        //is in connected state
        else{
        	setDynamicFeatures(getPlayFeatures());
        	
        }

        super.activated(index);
        // The toast appears only when the network is down and no list has ever been parsed.
        if(isNetworkUnavailble() && downSucceed == false){
        	showFnotFOUNDToast();
        }
    }

    protected void deactivated() {
        super.deactivated();

    }

    /**
     * Returns the first item whose label equals name, or null when none matches.
     */
    private MenuItem getItem(String name) {
        Iterator iter = theList.look().iterator();
        MenuItem retVal = null;
        while (iter.hasNext()) {
            retVal = (MenuItem) iter.next();
            if (retVal.getFeature().getLabel().equals(name)) {
                return retVal;
            }
        }
        return null;
    }

    /**
     * Returns null.
     */
    protected Feature getDynamicFeature() {

        return null;
    }

    /**
     * Playback stops when the playing item loses the highlight; the names are compared by
     * reference, which matches when highlitedName and playingName hold the same String object, as
     * set by showRingToneBar.
     */
    protected void unhighlite(String name) {
        super.unhighlite(name);
        if(opened && name != null && playingName != null && name == playingName){
            stopRingTonePlay();
        }
    }
    
    /**
     * While open, the first softkey follows the enabled state of the highlighted item, so disabled
     * items cannot be acted on through it.
     */
    public void highlite(String name) {
        if (!opened) {
            super.highlite(name);            
        } else {

            highlited = true;
            highlitedName = name;
            MenuItem item = (MenuItem) getListItem(name);
      
            /**
             * The first softkey follows the enabled state of the highlighted item.
             */
            if (this.dynamicFeatureSet[0] != null && item != null)
            {      
                dynamicFeatureSet[0].setEnabled(item.getFeature().getEnabled());
                setDynamicFeatures(dynamicFeatureSet);
            }
        }
    }

    /**
     * Relies on currentSrcRequest and currentDestRequest from the last makeRequest, since only one
     * request is tracked.
     */
    private void cancelRequest() {
        amRequesting = false;
        tftpInterface.tftpCancel(currentSrcRequest, currentDestRequest,
            tftpListener);
        getApplicationProxy().stopNotification(1);
    }

    /**
     * Overwrites the tracked names, so a new request replaces the one cancelRequest would cancel.
     */
    private void makeRequest(String srcFile, String destFile, String phrase) {
        currentSrcRequest = srcFile;
        currentDestRequest = destFile;
        amRequesting = true;
        // The progress notification has no timeout; either tftpListener or cancelRequest stops it.
        getApplicationProxy().startNotificationNoTimeout(phrase, 1,
            1);
        tftpInterface.tftpRequest(currentSrcRequest, currentDestRequest,
            tftpListener);
    }

    /**
     * The reservation is released in both branches, and the quiet revoke first closes the session
     * and any pending download when it is granted.
     */
    private void exit() {
        if (ringerReservation.isGranted()){
            onReservationRevoked(true);
            ringerReservation.dispose();
            closeMe();
        }else{
            ringerReservation.dispose();
            closeMe();
        }
    }

    /**
     * Cancels any download and, when open, gives the ringer up, which also disposes the
     * reservation.
     */
    public void pauseMe() {
        if (amRequesting)
            cancelRequest();
        if (opened){
            onReservationRevoked(true);
            ringerReservation.dispose();
        }
    }

    /**
     * Creates a new reservation, because pauseMe disposed the old one; when another grant has a
     * priority value at least as high, it shows the busy message and closes instead of requesting.
     */
    public void resumeMe() {
        updateEditFeatures();
        if (opened) {
            ringerReservation = SystemManager.getResource(
                     "mediamanager.ringer.resource").createReservation(
                (IResourceListener) reservationProxy, 31);
            ResourceReservation granted = ringerReservation.getResource()
            .getGrantedReservation();
            if (granted != null
                && granted.getPriority() >= ringerReservation.getPriority()){
                getApplicationProxy().startNotification(
                        PhraseTags.getPhraseText(563),
                        RingListModel.BUSY_TIMEOUT, 1);
                closeMe();
            }
            else
                ringerReservation.setRequested(true);
        }
        setHelpIds(true);
        // Removes the confirmer that the timer could not remove while another application had
        // focus.
        if (pauseByOtherApp) {

            if (myTimer.getUserData() != null && myTimer.getUserData() instanceof ConfirmModel) {
                ((ConfirmModel) myTimer.getUserData()).myRemoveMe();
                myTimer.setUserData(null);
            }
            pauseByOtherApp = false;
        }
    }

    /**
     * Marks the property's last modified source as 1; unselectItem may be null, but selectItem
     * must not be.
     */
    private void changeItemState(MenuItem unselectItem, MenuItem selectItem) {
        ((RingListProperty) getItemProperty())
            .setLastModifiedSource(1);
        if (unselectItem != null)
            unselectItem.setState(CheckBoxFeature.UNCHECKED_STATE.getId());
        selectItem.setState(CheckBoxFeature.CHECKED_STATE.getId());
    }

    /**
     * With edit true the keypad keys and the first edit softkey get the help indexes of the
     * editing screen; with edit false they get the other set.
     */
    private void setHelpIds(boolean edit) {
        if (edit) {
            getApplicationProxy().getKeypadFeature(KeypadKey.ONE)
                .setHelpIndex(1029);
            getApplicationProxy().getKeypadFeature(KeypadKey.TWO)
                .setHelpIndex(1030);
            getApplicationProxy().getKeypadFeature(KeypadKey.THREE)
                .setHelpIndex(1031);
            getApplicationProxy().getKeypadFeature(KeypadKey.FOUR)
                .setHelpIndex(1032);
            getApplicationProxy().getKeypadFeature(KeypadKey.FIVE)
                .setHelpIndex(1033);
            getApplicationProxy().getKeypadFeature(KeypadKey.SIX)
                .setHelpIndex(1034);
            getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN)
                .setHelpIndex(1035);
            getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT)
                .setHelpIndex(1036);
            getApplicationProxy().getKeypadFeature(KeypadKey.NINE)
                .setHelpIndex(1037);
            getApplicationProxy().getKeypadFeature(KeypadKey.STAR)
                .setHelpIndex(1039);
            getApplicationProxy().getKeypadFeature(KeypadKey.POUND)
                .setHelpIndex(1038);
            getEditFeatures()[0].setHelpIndex(1027);
        } else {
            getApplicationProxy().getKeypadFeature(KeypadKey.ONE)
                .setHelpIndex(1001);
            getApplicationProxy().getKeypadFeature(KeypadKey.TWO)
                .setHelpIndex(1002);
            getApplicationProxy().getKeypadFeature(KeypadKey.THREE)
                .setHelpIndex(1003);
            getApplicationProxy().getKeypadFeature(KeypadKey.FOUR)
                .setHelpIndex(1004);
            getApplicationProxy().getKeypadFeature(KeypadKey.FIVE)
                .setHelpIndex(1005);
            getApplicationProxy().getKeypadFeature(KeypadKey.SIX)
                .setHelpIndex(1006);
            getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN)
                .setHelpIndex(1007);
            getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT)
                .setHelpIndex(1008);
            getApplicationProxy().getKeypadFeature(KeypadKey.NINE)
                .setHelpIndex(1009);
            getApplicationProxy().getKeypadFeature(KeypadKey.STAR)
                .setHelpIndex(1011);
            getApplicationProxy().getKeypadFeature(KeypadKey.POUND)
                .setHelpIndex(1010);
            getEditFeatures()[0].setHelpIndex(1015);
        }
    }


    /**
     * Any removal of a child confirmer reopens this list.
     */
    public void childRemoved(int id, Object data, Object originator) {
        activate();
    }

    /**
     * Releases the ringer whenever a child reports an update, quietly when the reservation is
     * granted.
     */
    public void childUpdate(int id, Object data, Object originator) {
        if (ringerReservation != null) {
            if (ringerReservation.isGranted()){
                onReservationRevoked(true);
                ringerReservation.dispose();
            }
            else 
                ringerReservation.dispose();
        }
    }

    /**
     * Returns false.
     */
    protected boolean isModelReceiveKey() {
        return false;
    }

    /**
     * Always false; getValidateFeatures ignores the value anyway.
     */
    protected boolean validate() {
        return false;
    }


    //for converting class name refered in .class to its corresponding 
    //class descriptor during runtime
    static Class classForName(String s) {
        try{
            // A missing class is rethrown as NoClassDefFoundError, with the original exception
            // attached as its cause.
            return Class.forName(s);
        }catch(ClassNotFoundException x){
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);        
        }
    }
    /**
     * Caches for the Class objects, each filled on first use by its accessor below.
     */
    private static Class iNotifierClass,iTftpClass,xmlRingListObjectClass,ringListClass;

    static Class INotifierClass()
    {
        return iNotifierClass==null?(iNotifierClass = classForName("cip.app.INotifier")):iNotifierClass;
    }
    
    static Class ITftpClass()
    {
        return iTftpClass==null?(iTftpClass = classForName("cip.tftp.ITftp")):iTftpClass;
    }
    
    static Class XmlRingListObjectClass()
    {
        return xmlRingListObjectClass==null?(xmlRingListObjectClass = classForName("cip.setg.XmlRingListObject")):xmlRingListObjectClass;
    }
    
    static Class RingListClass()
    {
        return ringListClass==null?(ringListClass = classForName("cip.setg.RingList")):ringListClass;
    }

    public void sessionUpdate(SessionEvent event) {
        int sessionEvent = event.getID();
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
                    "Received session update");
        }
        // Only the ringer-completed event is handled; every other event is ignored.
        switch (sessionEvent)  {
            // ringer completed
            case SessionEvent.RINGER_COMPLETED:
                handleRingerCompletedEvent();
                break;
            
            default:
                break;
        }
    }

    // This is called if the RingerSession has completed playing the file
    public void handleRingerCompletedEvent() {
        if (ringerSession !=null){
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(this.getClass().getName(),
                    "?", "Ringer completed event recevied");
            }
        }

        // The stream is closed here but not set to null; stopRingTonePlay below closes it again
        // and then clears the field.
        if (theFileInputStream != null) {
            try {
                theFileInputStream.close();
            } catch (IOException e) {
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                        "Encountered IO Exception: " + e.toString());
                }
            }
        }
        // Play is re-evaluated only while the list is open.
        if(opened)
            enablePlay();

        stopRingTonePlay();
    }

    // Closes the ringer session, if one is open
    public void closeRingerSession() {
        if (ringerSession != null) {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
                    "Close Ringer Session URI");
            }
            // The listener is removed before closing so this session sends no further events to
            // this model.
            ringerSession.removeListener(sessionProxy);
            ringerSession.close();
            ringerSession = null;
        }
    }

    
    /** 
     * NAME: 	    showRingToneBar
     * DESCRIPTION: Changes the MenuItem data property to 1 to cause view to 
     * 				draw ring icon
     */
    private void showRingToneBar(){
        // The icon follows the highlighted item, and playingName is set only when that item
        // exists.
        MenuItem m = (MenuItem)getListItem(highlitedName);
        if(m != null){
            playingName = highlitedName;
            m.setData("1");
        }
    }

    
    /** 
     * NAME: 	    hideRingToneBar
     * DESCRIPTION: Changes the MenuItem data property to 0 to cause view to 
     * 				draw empty icon
     */
    private void hideRingToneBar(){
        MenuItem m = (MenuItem)getListItem(playingName);
        if(m != null)
            m.setData("0");
        playingName = null;
    }

    
    /** 
     * NAME: 	    startRingTonePlay
     * DESCRIPTION: Plays the highlighted ring, downloading it first if needed,
     * 				unless a ring is already playing
     */
    private void startRingTonePlay(){
        if(playingName != null)
            return;
        // The highlighted item's index decides between a built-in ring and a downloaded one.
        playOrStartRingtoneDownload(getListItemNumber(highlitedName));
    }

    /** 
     * NAME: 	    stopRingTonePlay
     * DESCRIPTION: Close the ringerSession, hides the ring icon, 
     ***************and set the correct Play features
     */      
    private void stopRingTonePlay(){
        // Used both after normal completion and as cleanup after failures, so every step tolerates
        // nothing being open.
        closeRingerSession();
        if (theFileInputStream != null) {
            closestream(theFileInputStream);
            theFileInputStream = null;
        }
        hideRingToneBar();
        // Softkeys are chosen the same way as in activated: the edit set without a call, the play
        // set during a call.
        if(opened){
            if(callCountProperty != null && callCountProperty.getValue() == 0)
                setDynamicFeatures(getEditFeatures());
            //if has no actual call
            else if(!hasActualCall())
                setDynamicFeatures(getEditFeatures());
            else
                setDynamicFeatures(getPlayFeatures());
        }
    }

    
    /** 
     * NAME: 	    callCountState
     * DESCRIPTION: Determine the state in which the phone is currently in
     ****************and chooses the correct SK to display
     */     
    protected void callCountState(){
        // Applies only while the list is open.
        if(opened){
            if(callCountProperty != null && callCountProperty.getValue() == 0)
                setDynamicFeatures(getEditFeatures());
            //if has no actual call
            else if(!hasActualCall())
                setDynamicFeatures(getEditFeatures());
            else
                setDynamicFeatures(getPlayFeatures());
        }
    }

    /** 
     * NAME: 	    setRingTone
     * DESCRIPTION: asks for confirmation for a built-in ring; other rings
     ***************are first downloaded from the TFTP server
     */     
    private void setRingTone(){
        // Built-in entries go straight to the confirmation; others are downloaded first to
        // SET_TMP_FILE plus the file's base name, and tftpListener deletes the copy and then opens
        // the confirmation.
        int ix = getListItemNumber(highlitedName);

        setEntry = ix;
        setItemName = highlitedName;
        if(ix < customRingOffset){
            onSetFeatureInvoked();
        }else {
            makeRequest(theFiles[ix], FileSystem.CACHE_FILESYSTEM +SET_TMP_FILE+getBaseName(theFiles[ix]),
                    PhraseTags.getPhraseText(370));
        }
    }

    protected void myPerformAction(int var, Object data1, Object data2) {
        switch (var) {
        // Selecting an item plays it only when the list is open and there is no call.
        case SettingsHmvcEvents.NAV_SELECT:
            if(opened){
                if (callCountProperty != null && callCountProperty.getValue() == 0) {
                    startRingTonePlay();
                }else if(!hasActualCall()) {
                    startRingTonePlay();
                }
            }
            break;
        default:
            break;
        }
    }
 
    private void showFnotFOUNDToast() {
    	
    	// Fetches the notifier through the same lazy cache as INotifierClass.
    	INotifier notifier = (INotifier) SystemManager.getService(iNotifierClass==null?(iNotifierClass = classForName("cip.app.INotifier")):iNotifierClass).getInterface(iNotifierClass==null?(iNotifierClass = classForName("cip.app.INotifier")):iNotifierClass);
    	Toast toast = new Toast();
    	final int displayTime = 5;

    	toast.setTitle(PhraseTags.getPhraseText(1451));
    	toast.setContent(PhraseTags.getPhraseText(1521));
    	toast.setTimeOut(displayTime);
    	
    	notifier.startToastNotification(toast);
    }
    
    /**
     * Reads the switch port status property on each call and adds thePropertyListener to it each
     * time; the listed status values count as the network being unavailable, and the result is
     * also stored in the static field.
     */
    private boolean isNetworkUnavailble()
    {   
        try {
        	//SW Port status might reflect a switch port that is down
            networkPortMode = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
        	networkPortMode.addListener(thePropertyListener);
          }catch (PropertyException e){
          	if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                		"### Failed to get SW Port Property", " excep: " + e.getMessage());
            }
         }
        
        if(networkPortMode.getValue() == 9 || networkPortMode.getValue() == 10 ||
        		networkPortMode.getValue() == 11 || networkPortMode.getValue()== 12   ||
        		networkPortMode.getValue() == 13 || networkPortMode.getValue()== 14	||
        		networkPortMode.getValue() == 17){
        	
        	isNetworkUnavailble = true;
        	return true;
        }
        isNetworkUnavailble = false;
        return false;        
    }
    
    /**
     * Checks whether has actual call
     * @return true if any line has a call
     */
    protected boolean hasActualCall(){
    	// Counts calls on all lines, so a call on any line makes this true.
    	CallInfoIF[] allCalls = CallAgent.getInstance().getAllCallsOnAllLines();
        if (allCalls != null && allCalls.length > 0) {
            return true;
        }
        return false;
    }
}
