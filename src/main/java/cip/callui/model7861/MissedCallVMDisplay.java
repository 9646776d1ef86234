/*
 * Shows a summary of missed calls and voicemail in the line-set window as one or two text rows,
 * plus a missed-call icon beside the first row. fullInitialize computes the counts, creates the
 * timer, and builds the rectangles and widgets. drawContent then calls getMissedCallVMdata, which
 * recounts missed calls and voicemail lines and builds the row strings. It lays out one row when
 * only one kind is present and two rows when both are. When several lines hold voicemail, their
 * strings go into VoicemailArr, and each VMTIMER firing advances VMtimerIdx and redraws only the
 * voicemail text. featureChanged swaps in new line data and redraws, and fullDispose releases the
 * widgets, the timer and its proxy.
 */
package cip.callui.model7861;

import cip.app.Feature;
import cip.callagent.CallHistoryProperty;
import cip.callui.TraceDefaults;
import cip.callui.market.OverviewModel7811;
import cip.callui.market.OverviewModel7861;
import cip.callui.model7861.MissedCallVMFactory.MyData;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.Widget;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.ByteArrayProperty;
import cip.sipcc.SipLineProperty;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

public class MissedCallVMDisplay extends FireboxFullDisplay
{
    //MissedCall content
    private String                 MissedCallContent       = "";
    private String                 VoicemailContent        = "";
    /**
     * Static, so it is shared by every instance; it holds one "text/lineNo" string per voicemail
     * line only while total_voicemail_line is above 1, and is null otherwise.
     */
    private static String          VoicemailArr[]          = null;
    
    /**
     * Row one carries the missed-call text in two-row mode, or whichever kind is present in
     * one-row mode; row two carries voicemail text only in two-row mode.
     */
    private TextWidget             MCVM_INFO_1             = null;
    private TextWidget             MCVM_INFO_2             = null;
    /**
     * Empty text widget painted with the window background over the spot where the missed-call
     * icon was last drawn, so a moved or removed icon leaves no trace.
     */
    private TextWidget             cleanMissedcallIcon     = null;
    private Widget                 MissedCallIconWidget    = null;
    
    /**
     * Both flags are recomputed by getMissedCallVMdata and together pick the layout: both true
     * gives two rows, exactly one true gives one row.
     */
    private boolean                missedcall_flag         = false ;
    private boolean                voicemail_flag          = false ;
    
    /**
     * Created lazily by fullInitialize or onfullInitialize and then kept, so later initializations
     * reuse the first geometry.
     */
    Rect one_info_only        = null;
    Rect one_of_two_info      = null;
    Rect two_of_two_info      = null;
    
    public int total_missed_call ;
    /**
     * Static and read by the timer listener, which only rotates voicemail text while this is above
     * 1.
     */
    public static int total_voicemail_line;
    
    private MyData                 MyLineitemsData[]       = null;
    /**
     * True once the erase widget has been drawn; reset to false whenever the icon is hidden, so
     * the next draw erases again.
     */
    private boolean                clearMCIcon             = false;
    
    /**
     * Index into VoicemailArr of the voicemail string currently shown; reset to 0 whenever the
     * array is rebuilt or cleared.
     */
    int VMtimerIdx = 0;
    
    /**
     * NULL_TIMER acts as the "no timer" marker: timerInitialize replaces it and timerDispose
     * restores it, so equals(Timer.NULL_TIMER) tells whether a real timer exists.
     */
    private Timer VMTimer = Timer.NULL_TIMER;
    private ITimerListener.Proxy timerEventProxy = null;
    private static final String VMTIMER       = "VMTIMER";
    
    /**
     * Both start with the same 20x20 box; the real positions are set later from row one's text
     * bounds.
     */
    Rect RectCleanMissedCallIcon      = new Rect (0,30,20,20);
    Rect RectMissedCallIcon           = new Rect (0,30,20,20);
    
    public MissedCallVMDisplay(DrawFactoryIF dfif, Feature feature) {
        super(dfif, feature);
        MyLineitemsData  = new MyData[((MyData[]) feature.getData()).length];
        // The field now refers to the feature's own array, so has_voicemail flags written by
        // getMissedCallCount land in those same elements.
        MyLineitemsData = (MyData[]) feature.getData();
    }
    
    protected void drawContent()
    {
        // Counts and strings are refreshed first so the flags tested below match the current call
        // and voicemail state.
        getMissedCallVMdata();
        
        if(missedcall_flag && voicemail_flag) //show two line
        {        	
        	// The icon is hidden on every two-row draw and clearMCIcon is reset, so the erase step
        	// always runs and the icon is re-placed afterwards.
        	if(MissedCallIconWidget != null){  //first remove MissedCallIcon 
        		MissedCallIconWidget.hide(true);
        		clearMCIcon = false;
        	}
            
            if(!clearMCIcon){  // 2 clear MissedCallIcon icon
                cleanMissedcallIcon.setRect(RectCleanMissedCallIcon);     
                cleanMissedcallIcon.setText("");
                cleanMissedcallIcon.setBackground(backGroundResource);
                // Runs before row one gets its new rect, so the erase box is placed from row one's
                // old text bounds, which is where the icon was last drawn.
                setclearMissedCallIconPoint();
                cleanMissedcallIcon.show();
                cleanMissedcallIcon.render(false);
                clearMCIcon = true;
            }
            
	        MCVM_INFO_1.setRect(one_of_two_info);
	        MCVM_INFO_1.setText(MissedCallContent);
	        MCVM_INFO_1.setHorizontalAlignment(2);
	        MCVM_INFO_1.setBackground(backGroundResource);
	        MCVM_INFO_1.show();
            MCVM_INFO_1.render(false);
            
	        MCVM_INFO_2.setRect(two_of_two_info);
	        MCVM_INFO_2.setText(VoicemailContent);
	        MCVM_INFO_2.setHorizontalAlignment(2);
	        MCVM_INFO_2.setBackground(backGroundResource);
	        MCVM_INFO_2.show();
            MCVM_INFO_2.render(false);
            
            
        }
        else if(missedcall_flag || voicemail_flag) //show one line
        {
        	// Row two is hidden in one-row mode so stale voicemail text from a previous two-row
        	// layout does not remain.
        	if(MCVM_INFO_1 != null)
        		MCVM_INFO_1.hide(true);
        	if(MCVM_INFO_2 != null)
        		MCVM_INFO_2.hide(true);
        	if(MissedCallIconWidget != null){  //first remove MissedCallIcon 
        		MissedCallIconWidget.hide(true);
        		clearMCIcon = false;
        	}
        	
            if(!clearMCIcon){  // 2 clear MissedCallIcon icon
                cleanMissedcallIcon.setRect(RectCleanMissedCallIcon);        	
                cleanMissedcallIcon.setText("");
                cleanMissedcallIcon.setBackground(backGroundResource);
                setclearMissedCallIconPoint();
                cleanMissedcallIcon.show();
                cleanMissedcallIcon.render(false);
                clearMCIcon = true;
            }
        	            
            MCVM_INFO_1.setRect(one_info_only);
            // Missed calls take the single row when present; voicemail is shown only when there
            // are no missed calls.
            MCVM_INFO_1.setText(missedcall_flag?MissedCallContent:VoicemailContent);
            MCVM_INFO_1.setHorizontalAlignment(2);
            MCVM_INFO_1.setBackground(backGroundResource);
            MCVM_INFO_1.show();
            MCVM_INFO_1.render(false);
            
        }
        // Placed after row one has its final rect and text, because setMissedCallPoint reads row
        // one's text bounds.
        if(missedcall_flag){ 
        	setMissedCallPoint();
            MissedCallIconWidget.show();
            MissedCallIconWidget.render(false);
        }

        // Marks the window for repaint after the widgets were changed.
        window.invalidate();
    }

    
    protected void fullOpen()
    {
        theComponent.set(this);
    }
    protected void fullClose()
    {
        
    }
    
    protected void fullHide()
    {
        window.hide();
    }
    
    protected void fullShow()
    {
        window.show(true);
    }
    
    protected void setFullData(Object data)
    {

    }
    
    //one missed call + 1 voicemail 
    //two missed call + 0 voicemail
    //zero missed call +1 voicemail
    
    protected void fullInitialize()
    {
        
        // Counts and the timer are set up before the model branch, so both layout paths get them.
        getMissedCallCount();
        timerInitialize();
        
        // MODEL_XX1X builds the same widgets through onfullInitialize, using different offsets.
        if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
        {
            onfullInitialize();
            return;
        }
        
        // Vertical centre line of the rows; for example, if LINE_SET_WINDOW_HEIGHT were 100, d2 is
        // 40, the single row sits at y=40, and the two rows sit at y=20 and y=50.
        int d2=((Skin.LINE_SET_WINDOW_HEIGHT/2)-10);
        
        if(one_info_only == null)
        {
            one_info_only    = new Rect(30,d2,            window.getClientRect().getWidth()-30, 40);
        }
        
        if(one_of_two_info == null)
        {
            one_of_two_info  = new Rect(30,d2-20,         window.getClientRect().getWidth()-20, 40);
        }
        
        if(two_of_two_info == null)
        {
            two_of_two_info  = new Rect(30,d2+10,         window.getClientRect().getWidth()-30, 40);
        }
        
        
        // Each widget is created only when null, so repeated initialization reuses the existing
        // widget and just resets its visibility.
        if(MCVM_INFO_1 == null)
        {
            MCVM_INFO_1 = new TextWidget(this, window, one_of_two_info, "", 2, 0, PaletteEntry.BLACK, Skin.FONT_MENUITEM);
        }
        MCVM_INFO_1.hide(false);
        // Only row one gets the default ellipsis flag; row two's text is shortened by
        // adjustVMForLongChar instead.
        MCVM_INFO_1.setTextFlags(R2d.getDefaultEllipsis());
          
        if(MCVM_INFO_2 == null)
        {
        	MCVM_INFO_2 = new TextWidget(this, window, two_of_two_info, "", 1, 0, PaletteEntry.BLACK, Skin.FONT_MENUITEM);
        }
        MCVM_INFO_2.hide(false);
        
        if (MissedCallIconWidget == null) 
        {
        	MissedCallIconWidget = new GraphicWidget(this, window, RectMissedCallIcon, null, Skin.RESOURCE_ICON_MISSEDCALL, Point.ORIGIN);
        }
        MissedCallIconWidget.hide(false);
        
        if (cleanMissedcallIcon == null) 
        {
        	cleanMissedcallIcon = new TextWidget(this, window, RectCleanMissedCallIcon, "", 1, 0, PaletteEntry.WHITE, Skin.FONT_MENUITEM);
        }
        cleanMissedcallIcon.hide(false);
        
    }
    
    
    protected void onfullInitialize()
    {
        // Same layout rule as fullInitialize but with x=28 and two-row offsets of -10 and +13;
        // with d2=40 the rows land at y=30 and y=53.
        int d2 = ((Skin.LINE_SET_WINDOW_HEIGHT / 2) - 10);

        if (one_info_only == null) {
            one_info_only = new Rect(28, d2, window.getClientRect().getWidth() - 30,
                    40);
        }

        if (one_of_two_info == null) {
            one_of_two_info = new Rect(28, d2 - 10, window.getClientRect().getWidth() - 20,
                    40);
        }

        if (two_of_two_info == null) {
            two_of_two_info = new Rect(28, d2 + 13, window.getClientRect().getWidth() - 30,
                    40);
        }

        if (MCVM_INFO_1 == null) {
            MCVM_INFO_1 = new TextWidget(this, window, one_of_two_info, "", 2, 0, PaletteEntry.BLACK,
                    Skin.FONT_MENUITEM);
        }
        MCVM_INFO_1.hide(false);
        MCVM_INFO_1.setTextFlags(R2d.getDefaultEllipsis());

        if (MCVM_INFO_2 == null) {
            MCVM_INFO_2 = new TextWidget(this, window, two_of_two_info, "", 1, 0, PaletteEntry.BLACK,
                    Skin.FONT_MENUITEM);
        }
        MCVM_INFO_2.hide(false);

        if (MissedCallIconWidget == null)  {
            MissedCallIconWidget = new GraphicWidget(this, window, RectMissedCallIcon, null, Skin.RESOURCE_ICON_MISSEDCALL, Point.ORIGIN);
        }
        MissedCallIconWidget.hide(false);
        
        if (cleanMissedcallIcon == null) {
            cleanMissedcallIcon = new TextWidget(this, window, RectCleanMissedCallIcon, "", 1, 0, PaletteEntry.WHITE,
                    Skin.FONT_MENUITEM);
        }
        cleanMissedcallIcon.hide(false);

    }
    
    protected void fullDispose()
    {
        // Each widget is nulled after dispose so that fullInitialize creates a fresh one next
        // time.
        if (MCVM_INFO_1 != null) {
        	MCVM_INFO_1.hide(false);
        	MCVM_INFO_1.dispose();
        	MCVM_INFO_1 = null;
        }
        
        if (MCVM_INFO_2 != null) {
        	MCVM_INFO_2.hide(false);
        	MCVM_INFO_2.dispose();
        	MCVM_INFO_2 = null;
        }
        
        if (cleanMissedcallIcon != null) {
            cleanMissedcallIcon.hide(false);
            cleanMissedcallIcon.dispose();
            cleanMissedcallIcon = null;
        }
        
        if (MissedCallIconWidget != null) {
            MissedCallIconWidget.hide(false);
            MissedCallIconWidget.dispose();
            MissedCallIconWidget = null;
        }

        // Cancels the timer and removes its proxy so no rotation event arrives after dispose.
        timerDispose();
        window.hide();
    }
        
    
                
    protected void setMissedCallPoint()
    {                   
        Point point = MCVM_INFO_1.getRectTextBounds().getPosition();
        // The icon goes 23 px left of row one's text (a 20 px icon plus a 3 px gap) at the same y;
        // with text at x=30 the icon starts at x=7.
        MissedCallIconWidget.setRect(new Rect(point.getX()-3-20,point.getY(),MCVM_INFO_1.getUnboundedExtentWidth(),20));
    }
    
    
    protected void setclearMissedCallIconPoint()
    {
        Point point = MCVM_INFO_1.getRectTextBounds().getPosition();
        clearMCIcon = false;
        // Same position as the icon but a fixed 20x20 box; callers set clearMCIcon back to true
        // after rendering it.
        cleanMissedcallIcon.setRect(new Rect(point.getX()-3-20,point.getY(),20, 20));
    }
    
    
    
    protected void getMissedCallCount()
    {
        int i;
        // Both totals are reset so repeated calls do not accumulate.
        total_voicemail_line = 0;
        total_missed_call = 0;

        //for voice mail
        for (i = 0; i < MyLineitemsData.length; i++) {
            if (MyLineitemsData[i] != null) {
                // line_no is 1-based while the MWI byte arrays are 0-based, hence the -1; the
                // result is stored on the item for later use by getMissedCallVMdata.
                MyLineitemsData[i].has_voicemail = checkVoiceMailState(MyLineitemsData[i].line_no - 1);
            }
            if (MyLineitemsData[i] != null && MyLineitemsData[i].has_voicemail) {
                total_voicemail_line++;
            }
        }

        //for missed call
        if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
            // The missed-call total comes from a per-model overview counter; for any other model
            // it stays 0.
            total_missed_call = OverviewModel7811.AllLine_missed_call_cnt;
        } else if (Skin.SNOOPY_MODEL == 6162) {
            total_missed_call = OverviewModel7861.AllLine_missed_call_cnt;
        }
        
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "getMissedCallCount", "total_missed_call =" + total_missed_call);
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "getMissedCallCount", "total_voicemail_line =" + total_voicemail_line);
        }
    }
    
    
    
    private boolean checkVoiceMailState(int line_id)
    {
        // Without the MWI status property, no line is reported as having voicemail.
        ByteArrayProperty mwi_status = (ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus");
        if(mwi_status == null) 
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "checkVoiceMailState", "MWI_STATUS property does not exist");
            }
            return false;
        }

        byte[] state = mwi_status.getValue();
        // SipLineProperty takes the 1-based line number, so the 0-based index is shifted back up.
        byte Msg_Policy = SipLineProperty.getInstance(line_id+1).msgWaitingLampPolicy;
        // A line counts as having voicemail only when its status byte is positive and its
        // message-waiting lamp policy is greater than 1.
        if(state[line_id] > 0 && Msg_Policy > 1) 
        {
            return true ; //has voice mail ;
        }
        else 
        {
            return false; //there is no voice mail;
        }
                    
    }
    
    private int  checkVoiceMailCount(int line_id)
    {
        try{
            int contact = 0;

            // Returns the line's message count byte by 0-based index, or 0 when the count property
            // is absent.
            ByteArrayProperty mwi_Count = (ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwicount");
            if(mwi_Count == null)
            {
                if(TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "checkVoiceMailCount", "MWI_COUNT property does not exist");
                }
                return 0;
            }

            byte[] count = mwi_Count.getValue().clone();

            return count[line_id];

        }finally{
        }
    }
    
    
    private void getMissedCallVMdata()
    {
        getMissedCallCount(); 

        if(total_missed_call > 0){

            missedcall_flag = true;
            // One missed call shows the caller through getMissedCallId; more than one shows a
            // count phrase.
            if(total_missed_call == 1){

                MissedCallContent = getMissedCallId();
            }
            else {

                // Counts above 99 are shown as "(99+)", wrapped in LRE/PDF marks when reverseUI is
                // set so it reads left to right in mirrored layouts; for example, 150 shows
                // "(99+)" and 5 passes 5 to MISSEDCALLS.
                MissedCallContent = total_missed_call>99 ? PhraseTags.LIMITMISSEDCALL.toString(reverseUI?"\u202a(99+)\u202c":"(99+)"):PhraseTags.MISSEDCALLS.toString(total_missed_call);
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "getMissedCallVMdata", " multi missed call MissedCallContent =" + MissedCallContent);
                }
            }
        }

        else{
            missedcall_flag = false;
        }
        //Voicemail
        if(total_voicemail_line>0){
            voicemail_flag =true;
            if(total_voicemail_line ==1){
                // Exactly one item has has_voicemail set here, so the loop writes VoicemailContent
                // once; the "/lineNo" suffix is added only on the 6162 model.
                for (int i = 0; i < MyLineitemsData.length; i++) {
                    if (MyLineitemsData[i] != null && MyLineitemsData[i].has_voicemail) {
                        int count = checkVoiceMailCount(MyLineitemsData[i].line_no - 1);
                        String name = adjustVMForLongChar(count, MyLineitemsData[i].name);
                        if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
                            VoicemailContent = name;
                        } else if (Skin.SNOOPY_MODEL == 6162) {
                            VoicemailContent = name + "/" + MyLineitemsData[i].line_no;
                        }
                    }
                }

                // With a single voicemail line there is nothing to rotate, so the timer is stopped
                // and the rotation state cleared.
                if (VMTimer.getIsRunning()) {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "getMissedCallVMdata", "voice mail count =1 stop timer");
                    VMTimer.cancel();
                }
                VMtimerIdx = 0;
                VoicemailArr = null;
            }
            else{

                VoicemailArr = null;
                // The array is sized by total_voicemail_line, which getMissedCallCount just
                // counted from the same items, so index stays within bounds.
                VoicemailArr = new String[total_voicemail_line];
                int index = 0;
                for (int i = 0; i < MyLineitemsData.length; i++) {
                    if (MyLineitemsData[i] != null && MyLineitemsData[i].has_voicemail) {
                        int count = checkVoiceMailCount(MyLineitemsData[i].line_no - 1);
                        String name = adjustVMForLongChar(count, MyLineitemsData[i].name);
                        VoicemailArr[index] = name + "/" + MyLineitemsData[i].line_no;
                        index++;

                    }
                }
                // Rotation starts from entry 0 only if the timer is idle; while it runs, the shown
                // text and index carry on with the rebuilt array.
                if (!VMTimer.getIsRunning()) {
                    VMTimer.setInterval(2000L);
                    VMtimerIdx = 0;
                    VoicemailContent = VoicemailArr[VMtimerIdx];
                }

            }
        }
        else{
            // No voicemail at all, so rotation stops and its state is cleared.
            voicemail_flag =false;
            
			if (VMTimer.getIsRunning()) {
				TraceDefaults.traceInterface.debug(getClass()
						.getName(), "getMissedCallVMdata",
						"no voice mailcount stop timer");
				VMTimer.cancel();
			}
            VMtimerIdx = 0;
            VoicemailArr = null;
        }

    }

    
    public String getMissedCallId()
    {
        String missedcallid = "";
        String value = "";
        
        CallHistoryProperty historyProperty  = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.missed");
        // Uses the most recent missed-call entry (index 0) and prefers the caller name, then the
        // number, then a fixed phrase.
        if(!(historyProperty.getCall(0).getCallingPartyName(0).equals("") )) 
        {
            missedcallid = PhraseTags.ONEMISSEDCALL.toString(historyProperty.getCall(0).getCallingPartyName(0));
        }

        else if(!(historyProperty.getCall(0).getCallingPartyNumber(0).equals("") )){
            
            missedcallid = PhraseTags.ONEMISSEDCALL.toString(historyProperty.getCall(0).getCallingPartyNumber(0));
        }
        
        else{
            
            missedcallid = PhraseTags.ONEMISSEDCALL.toString(PhraseTags.getPhraseText(879)) ; // one missed call
        }
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "getMissedCallId","@@@@@@@@@missedcallid =" + missedcallid);
        }
        return missedcallid;
    }
    
    protected void timerInitialize()
    {
        if(timerEventProxy == null)
        {
            // The proxy routes timer events through the queue manager to myTimerListener; it is
            // created only once.
            timerEventProxy = (ITimerListener.Proxy) getQueueManager().createProxy(new ITimerListener.Dispatcher(myTimerListener), ITimerListener.FAMILY);
        }
        if(VMTimer.equals(Timer.NULL_TIMER))
        {
            // The timer is named VMTIMER so the listener can recognise its own events.
            VMTimer = new Timer(timerEventProxy,VMTIMER);
        }
        
        VMTimer.disableCancelCallBack();
    }
    
    protected void timerDispose()
    {
        // Cancels before dropping the reference, then restores the NULL_TIMER marker.
        if(!VMTimer.equals(Timer.NULL_TIMER))
        {
            VMTimer.cancel();
            VMTimer = Timer.NULL_TIMER;
        }
        if(timerEventProxy!=null)
        {
            getQueueManager().removeProxy(timerEventProxy);
            timerEventProxy = null;
        }       
    }
    
    private ITimerListener myTimerListener = new ITimerListener(){
        public void timerFired(Timer timer) {
            // Acts only on this display's timer, and only while more than one line has voicemail.
            if(timer == VMTimer)
            {
                if(VMTIMER.equals(timer.timerName) && total_voicemail_line > 1)
                {
                    updateVMDisplayContent();
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "timerFired ", "updateVMDisplayContent");
                }
            }
        }
        public void timerCanceled(Timer timer) {}
    };
    
    private void updateVMDisplayContent()
    {

        if(total_voicemail_line > 1)
        {
            // The index wraps around: with 3 voicemail lines it runs 0, 1, 2, 0.
            if((VMtimerIdx+1) < total_voicemail_line)
            {
                VMtimerIdx++;
            }
            else
            {
                VMtimerIdx = 0;
            }
            // Guards against a cleared array, or one rebuilt shorter than the current index.
            if((VoicemailArr == null) || VMtimerIdx >= VoicemailArr.length){
                return ;
            }

            VoicemailContent = VoicemailArr[VMtimerIdx];
            drawVMContent();
            
        }
    }
    
    private void drawVMContent()
    {
         // Redraws only the text that can show voicemail; in one-row mode with a missed call
         // present, row one keeps the missed-call text.
         if(missedcall_flag && voicemail_flag) //show two line
         {             
             MCVM_INFO_2.setText(VoicemailContent);
             MCVM_INFO_2.setHorizontalAlignment(2);
             MCVM_INFO_2.setBackground(backGroundResource);
             MCVM_INFO_2.show();
             MCVM_INFO_2.render(false);
         }
         else    //show one line
         {                   
             MCVM_INFO_1.setText(missedcall_flag?MissedCallContent:VoicemailContent);
             MCVM_INFO_1.setHorizontalAlignment(2);
             MCVM_INFO_1.setBackground(backGroundResource);
             MCVM_INFO_1.show();
             MCVM_INFO_1.render(false);
         }

         window.invalidate();

    }
    
    public boolean isOpen()
    {
        if(isOpen)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    
    public String ellipsis(String text,int width)
    {
    	String resultString="";
        // Keeps the first width-3 characters and appends "...", so the result is width characters
        // long; "Voicemail" with width 6 gives "Voi...". Needs width to be at least 3 and at most
        // the text length.
        resultString += text.substring(0,width-3); 
        resultString +="...";    
        return resultString;
        
    }

    private String adjustVMForLongChar(int count,String name)
    {
    	String content=""; 
    	
    	// Counts above 99 give "(99+)", counts from 2 to 99 give the number, and 1 gives "1", all
    	// through VOICEMAILS; zero or negative falls back to ONEVOICEMAIL with the name only.
    	if(count > 0)
        {
    		if (count>1) {
    			if (count>99) {
    				content = PhraseTags.VOICEMAILS.toString(reverseUI?"\u202a(99+)\u202c":"(99+)", name);				
				}else {
					content = PhraseTags.VOICEMAILS.toString(count,name);
				}
				
			}else {
				content =PhraseTags.VOICEMAILS.toString("1",name);
			}
        }
        else
        {            
        	content = PhraseTags.ONEVOICEMAIL.toString(name);
        }
    	
    	if (TraceDefaults.checkLevel(Level.DEBUG)) {
    		TraceDefaults.traceInterface.debug(this.getClass().getName(), "adjustVMForLongChar",
					"voice mail count =" + count + " callername ="
							+ name);	
    	}
        
        //compare the unbounded width and text width

        int unbowidth = MCVM_INFO_2.getUnboundedExtentWidth();
        int textwidth = one_info_only.getWidth();

        if(textwidth < unbowidth){

            int i = 0;
            String conString =  content;
            i = getSubStringIndex(conString,textwidth);  
            
            // i is -1 when the text fits on one parsed line, leaving content unchanged; if the
            // first parsed line is 20 chars, i=19 and the result is its first 16 chars plus "...".
            if(i > 0){
                content = ellipsis(conString.substring(0, i),i);
                MCVM_INFO_2.hide(false);
            }
            
        }
        else{
            MCVM_INFO_2.hide(false);
        }
    	
    	return content;
    }

    private int getSubStringIndex(String content, int width)
    {
    	// The font splits content into lines that fit width; a result with more than one line
    	// means the text overflows.
    	String[] subStrings = Skin.FONT_TEXT.textParse(content, width);
    	if (subStrings.length > 1) {
			
			return subStrings[0].length()-1;

		}
    	else {

    		return -1;

		}
    }
    
    public void featureChanged(Feature feature){
    	
    	// Replaces the line data, then recomputes the strings before redrawing so the new lines
    	// are reflected.
    	MyLineitemsData  = new MyData[((MyData[]) feature.getData()).length];
    	MyLineitemsData = (MyData[]) feature.getData();		
    	getMissedCallVMdata();
    	draw();
    }
}
