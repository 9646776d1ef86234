/*
 * Runs a background thread that polls the native Bluetooth layer for events and drives a small
 * pairing and connecting state machine for a UI. Calls such as doCancel, doPairing and doConnect
 * set currentState, issue a native request and clear the matching result-available flag. The event
 * thread later stores the result and sets that flag when the answering event arrives, so a caller
 * polls the Is...ResultAvailable methods before reading a result. Discovered devices are kept in a
 * ten-slot array filled by device-found events and addressed by index. When threadrun is false,
 * events are handled only if BtHfgEventManager supports them, and some events are always passed on
 * to it.
 */
package cip.accessories.bluetooth;

import cip.accessories.TraceDefaults;
import cip.accessories.AccessoryData;
import cip.logger.Level;
import cip.sys.SystemThread;

public class BtUiEventManager extends SystemThread {

    /**
     * Created on the first getInstance call and returned from then on.
     */
    private static BtUiEventManager instance = null;
    /**
     * Number of occupied slots in btDeviceList, raised once per added device and reset to 0 by
     * clearDiscoverList; getDeviceIndex and getConnectedIndex scan only indices below it, which
     * relies on slots being filled from 0 without gaps.
     */
    private int device_cnt = 0;
    /**
     * Stored through setDiscoveryState and cleared by clearDiscoverList; the event handling reads
     * currentState, not this flag.
     */
    private boolean discoverycomplete;
    /**
     * When false, onRun skips processEvent and only passes on events that BtHfgEventManager
     * reports as supported.
     */
    private boolean threadrun = true;
    private boolean pairResult;
    /**
     * Cleared when a pairing request starts and set once pairResult holds the outcome, from a
     * failed native call or from a pair or unpair indication.
     */
    private boolean pairResultAvailable = false;
    /**
     * Ten slots allocated only in onRun, so the index-based accessors and clearDiscoverList need
     * the thread to have run first.
     */
    protected BtDeviceInfo[] btDeviceList;
    /**
     * Entry paired by doCancel and by the discovery-complete handler, and the slot that receives
     * the new service link id when a disconnect indication triggers a reconnect.
     */
    private int selectedEntry;
    private boolean connectResult;
    /**
     * Cleared when doConnect starts and set once connectResult holds an outcome that callers may
     * read.
     */
    private boolean connectResultAvailable = false;
    private boolean disconnectResult;
    private boolean disconnectResultAvailable = false;
    /**
     * PIN bytes and length kept by doPairing for the later PIN code request event.
     */
    private byte[] pin;
    private int pin_length;
    /**
     * Device id of the latest doPairing or doConnect target; reused by the PIN reply, the re-pair
     * after an unpair indication and the reconnect after a disconnect indication.
     */
    private int pair_dev_id;
    /**
     * State code: 1 after clearDiscoverList, 3 pairing, 5 connecting, 7 disconnecting, 8
     * disconnected; checks of currentState < 3 treat every lower value as the discovery phase, and
     * >= 3 accepts any later state.
     */
    private int currentState = 0;
    /**
     * Copy of the connected service link id from AccessoryData, taken at the start of doConnect; 0
     * selects the connect branch.
     */
    private int connected_sl_id=0;

    /**
     * Reports success without any setup; the device array is built in onRun.
     */
    protected boolean onInitialize() {
        return true;
    }

    public static BtUiEventManager getInstance() {
        if (null == instance) {
            instance = new BtUiEventManager();
        }
        return instance;
    }

    BtUiEventManager() {
        super(null, "BtUiEventManager");

        this.threadrun = true;
        TraceDefaults.traceInterface.error(getClass().getName(),
                "BT UI: BtUiEventManager",
                "BtUiEventManager constructor called ");
    }

    /**
     * Polled by the caller; getPairResult is meaningful only once this returns true.
     */
    public boolean IsPairResultAvailable() {
        return pairResultAvailable;
    }

    public void setPairResultAvailable(boolean availability) {
        pairResultAvailable = availability;
    }

    public boolean getPairResult() {
        return pairResult;
    }

    public void setPairResult(boolean result) {
        pairResult = result;
    }

    public boolean IsConnectResultAvailable() {
        return connectResultAvailable;
    }

    public void setConnectResultAvailable(boolean availability) {
        connectResultAvailable = availability;
    }

    public boolean getConnectResult() {
        return connectResult;
    }

    public void setConnectResult(boolean result) {
        connectResult = result;
    }

    /**
     * Set only by the disconnect indication handler in processEvent.
     */
    public boolean IsDisconnectResultAvailable() {
        return disconnectResultAvailable;
    }

    public boolean getDisconnectResult() {
        return disconnectResult;
    }

    public void setDiscoveryState(boolean discovery) {
        discoverycomplete = discovery;
    }

    public void setThreadRun(boolean run) {
        threadrun = run;
    }

    public boolean getThreadRun() {
        return threadrun;
    }

    public boolean getDiscoveryState() {
        return discoverycomplete;
    }

    /**
     * entry must index an occupied slot below 10; an empty slot throws NullPointerException.
     */
    public String getDeviceName(int entry) {
        return btDeviceList[entry].getName();
    }

    public String getDeviceStatus(int entry) {
        return btDeviceList[entry].getStatus();
    }

    public void setDeviceStatus(int entry, String support) {
        btDeviceList[entry].setStatus(support);
    }

    public int getSelectedIndex() {
        return selectedEntry;
    }

    public void setSelectedIndex(int entry) {
        selectedEntry = entry;
    }

    public int getDeviceCnt() {
        return device_cnt;
    }

    public void setCurrentState(int state) {
        currentState = state;
    }

    public int getCurrentState() {
        return currentState;
    }
    
    /**
     * Narrows the value from AccessoryData to int; doConnect reads 0 as no active link.
     */
    public int getConnectedSlid() {
        return (int) (AccessoryData.getConnectedSLID());
    }
    
    /**
     * Returns the first listed device with a nonzero service link id, or -1; link ids are set on
     * connect and zeroed by a successful disconnect indication.
     */
    public int getConnectedIndex() {
        for ( int indx = 0; indx < device_cnt; indx++) {
            if ( (btDeviceList[indx].getServiceLinkId()) != 0) {
               return indx;
            }
        }
        return -1;
    }

      
    /**
     * Ends discovery or starts pairing, depending on the phase; in either case the pairing result
     * is reported later through pairResultAvailable.
     */
    public void doCancel() {
        pairResultAvailable = false;

        // Setting state 3 before cancelling makes the later discovery-complete event start pairing
        // instead of restarting discovery.
        if (currentState < 3) {
            currentState = 3; // PAIRING STATE
            int ret = jniNativeBt.btCancelDiscovery();
            // A failed cancel is reported as a failed pairing, since the caller waits on
            // pairResultAvailable.
            if (ret != 0) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(getClass().getName(),
                            "accessories.bluetooth.BtCalltoBtCancelFailed",
                            "BT UI:  BT MAN call to BtCancel Failed!! ");
                }
                pairResult = false;
                pairResultAvailable = true;
            } else {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI: Cancelling Discovery  ");
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI: STATE : PAIRING");
                }
            }
        } // END IF
        else { // already past discovery: pair with the default pin
            currentState = 3; // PAIRING STATE
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: call doPairing() in doCancel()");
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: STATE : PAIRING with default pin 0000");
            }
            doPairing("0000", selectedEntry);
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: STATE : PAIRING ");
            }
        }

    }

    /**
     * The selectedEntry parameter shadows the field, so the field is not updated. A zero return
     * from btPair leaves the result pending until a PAIR_IND event, while any nonzero code other
     * than 17 fails at once.
     */
    public void doPairing(String pinText, int selectedEntry) {

        currentState = 3; // PAIRING STATE
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                    "?", "BT UI: STATE : PAIRING ");
        }
        pairResultAvailable = false;
        // pin_length counts characters while pin holds bytes in the platform default charset; the
        // two agree for digit pins such as "0000" (4 characters, 4 bytes).
        pin = pinText.getBytes();
        pin_length = pinText.length();

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            String pinMessage = new StringBuffer().append("BT UI: The pin length is ").append(pin_length).toString();
            TraceDefaults.traceInterface.debug(getClass().getName(),
                    "?", pinMessage);
            TraceDefaults.traceInterface.debug(getClass().getName(),
                    "?", "BT UI: calling btPair");
        }

        // Kept in a field because the PIN reply and the unpair indication handler use it after
        // this method returns.
        pair_dev_id = btDeviceList[selectedEntry].getDeviceId();

        int response = jniNativeBt.btPair(pair_dev_id);

        if (response != 0) {

            // on error 17 the device gets unpaired instead
            if (response == 17) {
                // A successful unpair leaves the result pending: the UNPAIR_IND handler then calls
                // btPair again for pair_dev_id, and the outcome arrives as PAIR_IND.
                response = jniNativeBt.btUnPair(pair_dev_id);
                if (response != 0) {
                    if (TraceDefaults.checkLevel(Level.ERROR)) {
                        TraceDefaults.traceInterface.error(getClass().getName(),
                                "accessories.bluetooth.BtCalltoBtUnPairFailed",
                                "BT UI:  BT MAN call to BtUnPair Failed!! ");
                    }
                    pairResult = false;
                    pairResultAvailable = true;
                }
            } else {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(getClass().getName(),
                            "accessories.bluetooth.BtCalltoBtPairFailed",
                            "BT UI:  BT MAN call to BtPair Failed!! ");
                }
                pairResult = false;
                pairResultAvailable = true;

            }
        }

    }

    /**
     * Opens a service link to btDeviceList[selectedIndex] when AccessoryData reports no link,
     * otherwise tears down the existing one. err_code starts at -1, so an index outside
     * 0..device_cnt-1 is reported as a failed connect without a native call; for example
     * device_cnt 3 and selectedIndex 3 give connectResult false with connectResultAvailable true.
     */
    public void doConnect(int selectedIndex) {
        int err_code = -1;
        connected_sl_id = getConnectedSlid();
        
        
        // State 5 is set before branching so the connect indication handler accepts the answer;
        // the disconnect branch replaces it with 7.
        currentState = 5;
        connectResultAvailable = false;
        if (connected_sl_id == 0) {

            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: STATE : CONNECTING ");
            }

            if (selectedIndex >= 0 && (selectedIndex) < device_cnt) {

                pair_dev_id = btDeviceList[selectedIndex].getDeviceId();

                // A non-negative return is stored as the device's service link id; the final
                // connect outcome still comes from the connect indication event.
                err_code = jniNativeBt.btCreateServiceLink(pair_dev_id,
                        4382);
            }
            if (err_code < 0) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(getClass().getName(),
                            "accessories.bluetooth.BtCalltoBtConnectFailed",
                            "BT UI:  BT MAN call to BtConnect Failed!! ");
                }
                connectResult = false;
                connectResultAvailable = true;
            } else {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    String serviceLinkId = new StringBuffer().append("BT UI: Service link id returned is ").append(err_code).toString();
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", serviceLinkId);
                }
                btDeviceList[selectedIndex].setServiceLinkId(err_code);
            }
        } else { // Already connected: disconnect first
            // Looked up before disconnecting by scanning for a nonzero service link id; -1 when no
            // listed device holds one.
            int bt_disconnect_index = getConnectedIndex() ;
            currentState = 7; // Disconnecting STATE

            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: STATE : DISCONNECTING");
            }

            // On a zero return the state stays 7, and the disconnect indication handler then opens
            // a link to pair_dev_id and records it at selectedEntry, not at the selectedIndex
            // passed here.
            int resp = jniNativeBt.btDisconnectServiceLink(connected_sl_id);

            // A nonzero return clears the status and moves to state 8 at once when a connected
            // slot was found; the result flags are not touched here.
            if (resp != 0) {
                if (bt_disconnect_index != -1) {
                    btDeviceList[bt_disconnect_index].setStatus("");
                    currentState = 8; // DISCONNECTED STATE
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(),
                                "?", "BT UI: STATE :  DISCONNECTED ");
                    }
                }
            }

        }
    }

    /**
     * Loops forever: btGetEvent is polled, a null result or a dropped event is followed by a 2
     * second pause, and each other event is handled before the next poll.
     */
    public void onRun() {

        // Allocated on the thread, so each onRun starts with ten empty slots.
        btDeviceList = new BtDeviceInfo[10];
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                    "?", "BT UI: *****: In onRun of Bt event thread ");
        }
        // Thread.MAX_PRIORITY is 10, so this sets priority 5.
        setPriority(Thread.MAX_PRIORITY / 2);
        BtEventInfo eventInfo = null;
        for (;;) {

            // The cast expects the native call to return a BtEventInfo or null.
            eventInfo = (BtEventInfo) jniNativeBt.btGetEvent();
            if (null != eventInfo) {
                /* Process the event only if the BT UI is active */
                if (threadrun) {
                    processEvent(eventInfo);
                } else {
                    /* Check whether the Event is HFG Event */
                    boolean status = BtHfgEventManager.isSupportedEvent(eventInfo);
                    if (status) {
                        BtHfgEventManager.getInstance().processBtHfgEvent(eventInfo);
                    } else {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) {
                            TraceDefaults.traceInterface.debug(
                                    getClass().getName(), "?",
                                    "BT UI: Ignoring Event - BT UI Not Active ");
                        }
                        // The pause follows only dropped events; a passed-on HFG event is followed
                        // by an immediate poll.
                        try {
                            Thread.sleep(2000);
                        } catch (Exception exp) {
                            TraceDefaults.traceInterface.error(
                                    getClass().getName(),
                                    "accessories.bluetooth.BTMAN_Err_Event",
                                    "Thread Sleep Exception");
                        }
                    }
                }
            } else {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI: event is NULL- Ignored  ");
                }
                // Back-off when no event is available, so the loop does not spin on btGetEvent.
                try {
                    Thread.sleep(2000);
                } catch (Exception exp) {
                    TraceDefaults.traceInterface.error(
                            getClass().getName(),
                            "accessories.bluetooth.Err_Event",
                            "Thread Sleep Exception");
                }
            }
        }

    }

    public void provokeShutDown() {
    }

    /**
     * Linear search of the first device_cnt slots by device id; -1 when absent.
     */
    public int getDeviceIndex(int devId) {
        for (int i = 0; i < device_cnt; i++) {

            if (btDeviceList[i].getDeviceId() == devId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears all ten slots, not just device_cnt of them, and resets the count, the discovery flag
     * and the state to 1 so the next found events fill from slot 0.
     */
    public void clearDiscoverList() {
        for (int i = 0; i < 10; i++) {
            // Fields are reset before the slot is dropped, so any other holder of the same
            // BtDeviceInfo sees an emptied entry.
            if (btDeviceList[i] != null) {
                btDeviceList[i].setDeviceId(0);
                btDeviceList[i].setName("");
                btDeviceList[i].setCod(0);
                btDeviceList[i] = null;
            }
        }
        device_cnt = 0;
        discoverycomplete = false;
        currentState = 1;
    }

    /**
     * Handles one event on the event thread by its Type; most branches act only in certain states,
     * and each result value is stored before its availability flag is set.
     */
    private void processEvent(BtEventInfo lBtEvent) {
        BtEventInfo.Type event =
                BtEventInfo.Type.get(lBtEvent.eventType);
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                    "processEvent", "BT UI: EventType - " + event);
        }

        if (BtEventInfo.Type.BT_EVENT_DEVICE_FOUND == event) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI:  Device Found Event Received");
            }
            System.err.println("BT UI: chan: BT_EVENT_DEVICE_FOUND issued in Java and currentState=" + currentState);
            int i;
            // Each slot is checked in order for the same device id, then the name is checked, then
            // the first empty slot takes the device. Example: slots 0 and 1 hold ids 5 and 7 and
            // id 9 arrives, so slot 2 gets it and device_cnt becomes 3. An empty name returns
            // during the first slot's check, so no slot is used.
            for (i = 0; i < 10; i++) {
                if (btDeviceList[i] != null && btDeviceList[i].getDeviceId() == lBtEvent.devId) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(),
                                "?", "BT UI: Device already in list ");
                    }
                    System.err.println("BT UI: chan: Device already in list");
                    return;
                }
                if ((lBtEvent.name.length()) <= 0) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(),
                                "?", "BT UI:  No Name Available for Found Device - Ignored");
                    }
                    return;
                }
                // A device id of 0 or below never fills a slot, so the loop runs to the end.
                if (lBtEvent.devId > 0 && btDeviceList[i] == null) {
                    btDeviceList[i] = new BtDeviceInfo();
                    btDeviceList[i].setDeviceId(lBtEvent.devId);
                    btDeviceList[i].setName(lBtEvent.name);
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        String devAdd = new StringBuffer().append("BT UI: Devie  added to the list:  ").append(lBtEvent.devId).toString();
                        TraceDefaults.traceInterface.debug(getClass().getName(),
                                "?", devAdd);
                    }
                    System.err.println("BT UI: chan: Device added to the list:  " + lBtEvent.name + "currentState=" + currentState);
                    btDeviceList[i].setStatus(lBtEvent.status_str);
                    device_cnt++;
                    break;
                }
            }

            // i reaches 10 when no slot took the device: all ten were occupied or the id was not
            // positive.
            if (i == 10) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI: DeviceList is full  ");
                }
            }
        } else if (BtEventInfo.Type.BT_EVENT_DEV_DISCOVERY_COMPLETE == event) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI:  Discovery Complete Event Received");
            }

            // Still in the discovery phase, so discovery is started again to find more devices.
            if (currentState < 3) {
                jniNativeBt.btDiscoverDevices(10, true);
            }

            // State 3 is set by doCancel before it cancels discovery; this completes that path by
            // pairing selectedEntry with the default pin "0000".
            if (currentState == 3) {
                doPairing("0000", selectedEntry);
            }
        } else if (BtEventInfo.Type.BT_EVENT_PIN_CODE_REQ == event) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI:  PIN code ReQ  Event Received ");
            }
            // Any state from 3 upward is answered with the pin from the last doPairing and the
            // current pair_dev_id.
            if (currentState >= 3) {
                jniNativeBt.btPinCodeReqReply(pair_dev_id, pin, pin_length);
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI: Sending pin ");
                }

            } else {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI: Not in Pairing State - ignore pin request");
                }
            }

        } else if (BtEventInfo.Type.BT_EVENT_PAIR_IND == event) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: Pair IND Event Received ");
            }

            if (currentState >= 3) {
                // Status 65541 counts as a failed pairing; every other status counts as success.
                if (lBtEvent.status == 65541) {
                    pairResult = false;
                } else {
                    pairResult = true;
                    int nDeviceIndex = getDeviceIndex(lBtEvent.devId);
                    if (nDeviceIndex != -1) {
                        // Arms one connect retry for the newly paired device; the connect
                        // indication handler uses it up.
                        btDeviceList[nDeviceIndex].enableRetryConnect();
                    }
                }
                pairResultAvailable = true;

            } else {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI: Not in Pairing State - ignore Pair IND");
                }
            }

        } else if (BtEventInfo.Type.BT_EVENT_UNPAIR_IND == event) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: UNPAIR IND Event Received ");
            }
            // Outside state 3 and later, unpair indications are ignored and no result is set.
            if (currentState < 3) {
                return;
            }

            // Status 0 completes the unpair that doPairing started on code 17, so pairing is tried
            // again for the same device; a nonzero btPair return fails at once, otherwise PAIR_IND
            // brings the result.
            if (lBtEvent.status == 0) {
                int response = jniNativeBt.btPair(pair_dev_id);
                if (response != 0) {
                    if (TraceDefaults.checkLevel(Level.ERROR)) {
                        TraceDefaults.traceInterface.error(getClass().getName(),
                                "accessories.bluetooth.BtCalltoBtPairFailed",
                                "BT UI:  BT MAN call to BtPair Failed!! ");
                    }
                    pairResult = false;
                    pairResultAvailable = true;
                }
            } else {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(getClass().getName(),
                            "accessories.bluetooth.BtCalltoBtunPairFailed",
                            "BT UI:  BT MAN call to BtunPair Failed!! ");

                }
                pairResult = false;
                pairResultAvailable = true;
            }
        } else if (BtEventInfo.Type.BT_EVENT_SVC_LINK_CONNECT_IND == event) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: Connect IND Event Received ");

            }
            // Passed to BtHfgEventManager in every state, before the state check below.
            BtHfgEventManager.getInstance().processBtHfgEvent(lBtEvent);
            System.err.println("chan:evman currentState=" + currentState);
            // Only a connect started by doConnect (state 5) updates the list and the connect
            // result.
            if (currentState != 5) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI:  Not in Connecting State - ignore Connect IND");
                }
                return;
            }
            int nIndex = getDeviceIndex(lBtEvent.devId);
            if (lBtEvent.status == 0) {
                if (nIndex != -1) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(),
                                "?", "BT UI:  Setting Connect_Sli_ID  ");
                    }
                    btDeviceList[nIndex].setServiceLinkId(lBtEvent.slId);
                    connectResult = true;
                } else {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface
                                .debug(getClass().getName(),
                                        "?",
                                        "BT UI: Got Connect for Device not in List "
                                                + lBtEvent.devId);
                    }
                    // Returns before connectResultAvailable is set, so the result stays pending.
                    return;
                }
            } else {
                connectResult = false;
                // Retry the connect once after a failed first try.
                if (nIndex != -1) {
                    // The flag is cleared before calling doConnect, so a second failure falls
                    // through and is reported. Example: pairing arms the flag, the first connect
                    // fails and retries, the second fails and sets connectResult false with
                    // connectResultAvailable true.
                    if (btDeviceList[nIndex].isRetryConnectEnabled()) {
                        if (TraceDefaults.checkLevel(Level.INFO)) {
                            TraceDefaults.traceInterface
                                    .info(getClass().getName(),
                                            "?",
                                            "***Retry connect as first try failed...***");
                        }
                        btDeviceList[nIndex].disableRetryConnect();
                        // doConnect clears connectResultAvailable again and reruns the connect for
                        // this device's index; returning here keeps the first failure unreported.
                        doConnect(getDeviceIndex(lBtEvent.devId));
                        return;
                    }
                }
            }
            // Disable Flag for Retry
            if (nIndex != -1) {
                // Any reported outcome disarms the retry, so a retry only follows a fresh pairing.
                btDeviceList[nIndex].disableRetryConnect();
            }
            connectResultAvailable = true;
        } else if (BtEventInfo.Type.BT_EVENT_SVC_LINK_DISCONNECT_IND == event) {
            int sl_id;
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "?", "BT UI: Disconnect IND Event Received ");
            }
            BtEventInfo eventInfo = lBtEvent;
            // Only status 0 counts as a successful disconnect; any other status just reports
            // disconnectResult false.
            if (eventInfo.status == 0) {
                int nIndex = getDeviceIndex(lBtEvent.devId);
                if (nIndex == -1) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(),
                                "?", "BT UI: Got Disconnect for Device not in List "
                                        + lBtEvent.devId);
                    }
                }

                disconnectResult = true;
                if (currentState == 7) { // DISCONNECTING: reconnect to the paired device
                    currentState = 5; // CONNECTING STATE
                    // Reconnects to pair_dev_id; a non-negative return is recorded at
                    // selectedEntry and a negative one reports a failed connect.
                    sl_id = jniNativeBt.btCreateServiceLink(pair_dev_id,
                            4382);

                    if (sl_id < 0) {
                        if (TraceDefaults.checkLevel(Level.ERROR)) {
                            TraceDefaults.traceInterface.error(getClass().getName(),
                                    "accessories.bluetooth.BtCalltoBtConnectFailed",
                                    "BT UI:  BT MAN call to BtConnect Failed!! ");
                        }
                        connectResult = false;
                        connectResultAvailable = true;
                    } else {
                        btDeviceList[selectedEntry].setServiceLinkId(sl_id);
                    }
                }
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),
                            "?", "BT UI: Setting Status to blank ");
                }

                // Runs after the reconnect request, clearing the disconnected device's status and
                // link id last.
                if (nIndex != -1) {
                    btDeviceList[nIndex].setStatus("");
                    btDeviceList[nIndex].setServiceLinkId(0);
                }
            } else {
                disconnectResult = false;
            }
            // Set for both outcomes.
            disconnectResultAvailable = true;
        } else if (BtEventInfo.Type.BT_EVENT_HFG == event ||
                BtEventInfo.Type.BT_EVENT_AUDIO_CONNECTED == event ||
                BtEventInfo.Type.BT_EVENT_AUDIO_DISCONNECTED == event) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "processEvent", "BT UI: HFG Event - " + lBtEvent);
            }

            BtHfgEventManager.getInstance().processBtHfgEvent(lBtEvent);
        } else if (BtEventInfo.Type.BT_EVENT_BTMAN_COMM_ERR == event) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(getClass().getName(),
                        "accessories.bluetooth.BTMAN_Err_Event",
                        "BT UI:  BT MAN communication error Event ");
            }

            // Pause after a communication error before the next btGetEvent poll.
            try {
                Thread.sleep(2000);
            } catch (Exception exp) {
                TraceDefaults.traceInterface.error(getClass().getName(),
                        "accessories.bluetooth.BTMAN_Err_Event",
                        "Thread Sleep Exception");
            }

        } else {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(getClass().getName(),
                        "accessories.bluetooth.UnsupportedEvent",
                        "BT UI:  Unsupported Event ");
            }
            // Unknown event types also pause the loop for 2 seconds.
            try {
                Thread.sleep(2000);
            } catch (Exception exp) {
                TraceDefaults.traceInterface.error(getClass().getName(),
                        "accessories.bluetooth.BTMAN_Err_Event",
                        "Thread Sleep Exception");
            }
        }

    }

}
