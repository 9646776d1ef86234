/*
 * Shows an incoming-call toast with up to three text lines, an optional title and one icon, all
 * filled from the ActionToast.MyData held by the feature. setFullData copies that data into
 * fields. On first call, drawContent builds the widgets through privateInit, then lets
 * checkContentDirty recompute the line texts with setRingCallContent, redrawing the background
 * only when a text changed before rendering each widget. Whether Skin.SNOOPY_MODEL equals
 * Skin.MODEL_XX1X decides the number of lines, the title and the separator line. fullHide and
 * fullDispose act only after initialization, and dispose clears the flag so the next draw rebuilds
 * the widgets.
 */
package cip.callui.model;

import cip.app.Feature;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;

public class ActionToastFullDisplay extends FireboxFullDisplay 
{
	 //--------- Private Data  ----------------------------
	public static final int CALLER_NAME=0;
	public static final int CALLER_NUMBER=1;
	public static final int EXTRA_INFO=2;
	public static final int CAL_TEXT=3;
	
	private TextWidget title = null;
	/**
	 * Sized in the constructor (three lines, or two on MODEL_XX1X); the entries stay null until
	 * privateInit creates them.
	 */
	private TextWidget[] content ;
	/**
	 * One icon slot; privateInit fills it and fullHide/fullDispose loop over it.
	 */
	private AnimatedGraphicWidget contentIcon[] = new AnimatedGraphicWidget[1];

	/**
	 * Set by privateInit and cleared by fullDispose, so widgets exist only while this is true.
	 */
	private boolean actionToastFullInitialized = false;
	
	/**
	 * When more than one call is ringing, setRingCallContent shows just toastContent[0].
	 */
	private int toastRinginCount=0;
	private String toastTitle = null;
	private AnimatedGraphic[] toastContentIcon ;
	private String []toastContent;
	
	public ActionToastFullDisplay(DrawFactoryIF comp, Feature feat)
	{
		super(comp, feat);
		reverseUI=Skin.isUserInterfaceReversed();
		// MODEL_XX1X gets two lines and no title; every other model gets three lines plus a title.
		if(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
			content =new TextWidget[3];
		}else{
			content =new TextWidget[2];
		}

	}
	/**
	 * Intentionally empty; the title text is rendered from drawContent.
	 */
	protected void drawTitle(){;}
	
	protected void drawBackground()
	{
    	backGroundResource.render(windowSurface, Point.ORIGIN);
        // Border of width 4 around the whole toast window, sized from RECT_ACTION_TOAST_WINDOW.
        windowSurface.drawRect(new Rect(0,0,Skin.RECT_ACTION_TOAST_WINDOW.getWidth(),Skin.RECT_ACTION_TOAST_WINDOW.getHeight()),new Point(0,0), PaletteEntry.BLACK,4,0);
        if(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
        	// Horizontal separator at y=27 under the title area, drawn only on models that have a
        	// title.
        	windowSurface.drawLine(1,27,Skin.RECT_ACTION_TOAST_WINDOW.getWidth()-1,27,1,PaletteEntry.BLACK,0);
        }
        window.invalidate();
	}
	
	public void drawContent()
	{
	    // Widgets must exist before checkContentDirty, which reads and writes their texts.
	    if (!actionToastFullInitialized)
        {
            privateInit();
        }
        // checkContentDirty also leaves the new line texts in the widgets, so the render calls
        // below show current data even when the background is not redrawn.
        if(checkContentDirty()){
        	drawBackground();
        }	    
        if(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){	        	
	        if(title!=null)
	        {
	            title.setText(toastTitle);
	            title.show();
	            title.render(false);
	        }
        }   
        if (contentIcon[0]!=null)
	    {
	        contentIcon[0].show();
	        contentIcon[0].render(false);
	    } 	    
        for (int i=0;i<content.length;i++)
	    {
	    	// Guards against slots that privateInit has not filled yet.
	    	if(content[i]!=null){
		        content[i].show();
		        content[i].render(false);
	    	}
	    }	            
	    
	    window.invalidate();
	}
	
	 /**
     * set the content text lines from the toast data
     */
    public void setRingCallContent()
	{
    	// Cleared first so any line not assigned below stays blank; e.g. with only CAL_TEXT set,
    	// only content[0] has text.
    	for (int i=0;i<content.length;i++){
    		content[i].setText("");
    	}
    	if(toastRinginCount>1){
    		//more than one ringing call: show only the first content string
    		content[0].setText(toastContent[0]);    		
    	}else{
    		// Three-line layout. The calendar text always appears, and the number, extra info and
    		// name fill the remaining lines in priority order. Example: number "123", extra "",
    		// name "Ann" gives "123" / calendar text / "Ann".
    		if(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
	    		if(!toastContent[CAL_TEXT].equals("")){
	    			if(!toastContent[CALLER_NUMBER].equals("")&&!toastContent[EXTRA_INFO].equals("")){
	    				content[0].setText(toastContent[CALLER_NUMBER]);
	    				content[1].setText(toastContent[CAL_TEXT]);
	    				content[2].setText(toastContent[EXTRA_INFO]);
	    			}else if(!toastContent[CALLER_NUMBER].equals("")){
	    				content[0].setText(toastContent[CALLER_NUMBER]);
	    				content[1].setText(toastContent[CAL_TEXT]);
	    				if(!toastContent[CALLER_NAME].equals("")){
	    					content[2].setText(toastContent[CALLER_NAME]);
	    				}
	    			}else if(!toastContent[EXTRA_INFO].equals("")){
	    				content[0].setText(toastContent[CAL_TEXT]);
	    				content[1].setText(toastContent[EXTRA_INFO]);
	    				if(!toastContent[CALLER_NAME].equals("")){
	    					content[2].setText(toastContent[CALLER_NAME]);
	    				}
	    			}else{
	    				content[0].setText(toastContent[CAL_TEXT]);
	    				if(!toastContent[CALLER_NAME].equals("")){
	    					content[1].setText(toastContent[CALLER_NAME]);
	    				}
	    			}
	    		}else{
	    			// No calendar text: name, number and extra info are stacked, skipping
	    			// whichever are empty.
	    			if(!toastContent[EXTRA_INFO].equals("")){
	    				if(!toastContent[CALLER_NAME].equals("")&&!toastContent[CALLER_NUMBER].equals("")){
		    				content[0].setText(toastContent[CALLER_NAME]);
		    				content[1].setText(toastContent[CALLER_NUMBER]);
		    				content[2].setText(toastContent[EXTRA_INFO]);
		    			}else if(!toastContent[CALLER_NAME].equals("")){
		    				content[0].setText(toastContent[CALLER_NAME]);
		    				content[1].setText(toastContent[EXTRA_INFO]);
		    			}else if(!toastContent[CALLER_NUMBER].equals("")){
		    				content[0].setText(toastContent[CALLER_NUMBER]);
		    				content[1].setText(toastContent[EXTRA_INFO]);
		    			}else{
		    				content[0].setText(toastContent[EXTRA_INFO]);
		    			}
	    			}else{
	    				if(!toastContent[CALLER_NAME].equals("")){
	    					content[0].setText(toastContent[CALLER_NAME]);
	    					content[1].setText(toastContent[CALLER_NUMBER]);
	    				}else{
	    					content[0].setText(toastContent[CALLER_NUMBER]);
	    				}
	    			}
	    		}
    		}else{
    			if(!toastContent[CAL_TEXT].equals("")){
    				if(toastContent[CALLER_NUMBER].equals("") && toastContent[EXTRA_INFO].equals("")){
    					content[0].setText(toastContent[CAL_TEXT]);
    				}else{
        				combineNumberWithExtra(content[0],toastContent[CALLER_NUMBER],toastContent[EXTRA_INFO]);
        				content[1].setText(toastContent[CAL_TEXT]);
    				}
    			}else{
    				if(!toastContent[EXTRA_INFO].equals("")){
        				if(toastContent[CALLER_NAME].equals("") && toastContent[CALLER_NUMBER].equals("")){
        					content[0].setText(toastContent[EXTRA_INFO]);
        				}else{
        					combineNameNumber(content[0],toastContent[CALLER_NAME],toastContent[CALLER_NUMBER]);
            				content[1].setText(toastContent[EXTRA_INFO]);
        				}
        			}else{
        				if(!toastContent[CALLER_NAME].equals("")){
        					content[0].setText(toastContent[CALLER_NAME]);
        					content[1].setText(toastContent[CALLER_NUMBER]);
        				}else{
        					content[0].setText(toastContent[CALLER_NUMBER]);
        				}
        			}
    			}
    		}
    	}
	}
 
    /**
     * calculate if the content needs to update
     */
    public boolean checkContentDirty()
    {
    	boolean result=false;
    	// Snapshots the current widget texts, recomputes them, then reports true on the first line
    	// that differs. The widgets keep the new texts afterwards.
    	String []trueContent=new String[content.length];
    	for(int i=0;i<content.length;i++){
    		trueContent[i]=content[i].getText();
    	}
    	setRingCallContent();
    	for(int i=0;i<content.length;i++){
    		if(!trueContent[i].equals(content[i].getText())){
    			result=true;
    			break;
    		}
    	}
    	if(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
	    	if(title!=null){
	    		String str=title.getText();
	    		// The title is updated as a side effect too; a changed title alone also makes the
	    		// content dirty.
	    		title.setText(toastTitle);
		    	if(!str.equals(toastTitle)){
		    		result=true;
		    	}
	    	}
    	}
    	return result;
    }

    /**
     * Each of these three switches returns false, so none of those base-class options is enabled
     * for this display.
     */
    protected boolean showList(){
		return false;
	}
	
	protected boolean showIcon(){
		return false;
	}
	
	protected boolean showTitle(){
		return false;
	}
	
	protected void setFullData(Object obj){
		// The argument is ignored; data comes from the feature and must be an ActionToast.MyData.
		// When it is null, the previously copied values stay in place.
		Object data=getFeature().getData();
		if (data != null)
        {
			toastRinginCount=((ActionToast.MyData)data).toastRinginCount;
			toastTitle=((ActionToast.MyData)data).toastTitle;
			toastContentIcon=((ActionToast.MyData)data).toastContentIcon;
			toastContent=((ActionToast.MyData)data).toastContent;
        }
	}
	
	protected void fullOpen()
	{
		// Registers this display with its component and turns on feature event delivery.
		theComponent.set(this);
		theComponent.receiveFeatureEvents(true);
	}
	
	protected void fullClose(){;}
	
	protected void fullHide()
	{
	    // Skipped before privateInit, when the widgets are still null.
	    if (actionToastFullInitialized)
	    {
	    	if(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
		        if(title!=null){
		        	title.hide(false);
		        }
	    	}
            for (int i=0;i<contentIcon.length;i++)
            {
                contentIcon[i].hide(false);
            }
            for (int i=0;i<content.length;i++)
            {
                if(content[i]!=null){
                	content[i].hide(false);
                }
            }
	    }
	}
	protected void fullShow(){;}
	
	protected void fullDispose(){
		if (actionToastFullInitialized)
        {
	    	if(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
		        if (title!=null)
		        {
		            title.dispose();
		            title=null;
		        }
	    	}
            for (int i=0;i<contentIcon.length;i++)
            {
                contentIcon[i].dispose();
                contentIcon[i]=null;
            }
            for (int i=0;i<content.length;i++)
            {
                if (content[i]!=null){	
                	content[i].dispose();
                	content[i]=null;
                }
            }
            // Cleared so the next drawContent rebuilds every widget through privateInit.
            actionToastFullInitialized=false;
        } 
	}
	
	protected void fullInitialize()
	{
	}
	
	private void privateInit()
	{
	    if(Skin.SNOOPY_MODEL != Skin.MODEL_XX1X){
					    
		    // Alignment argument is 0 when the UI is reversed and 1 otherwise; the widget starts
		    // hidden until drawContent shows it.
		    title =new TextWidget(this,Skin.WINDOW_ACTIONTOAST,verifyRect(Skin.ACTION_TOAST_TITLE_RECT),"",reverseUI ? 0 : 1,2,Skin.COLOR_LINE_FOREGROUND,Skin.FONT_TEXT);
			title.addTextFlags(R2d.getDefaultEllipsis());
	        title.hide(false);
	    }
		for(int i=0;i<content.length;i++)
		{			
			// One widget per entry of ACTION_TOAST_CONTENT_RECT, which needs at least
			// content.length rectangles.
			content[i] =new TextWidget(this,Skin.WINDOW_ACTIONTOAST,verifyRect(Skin.ACTION_TOAST_CONTENT_RECT[i]),"",reverseUI ? 0 : 1,0,Skin.COLOR_LINE_FOREGROUND,Skin.FONT_TEXT);
			content[i].addTextFlags(R2d.getDefaultEllipsis());
			content[i].hide(false);
		}
	    for (int i=0;i<contentIcon.length;i++)
        {
            // Created with AG_OFFHOOK; the graphic is replaced with a copy of AG_RINGIN_TOAST just
            // below.
            contentIcon[i]=new AnimatedGraphicWidget(this,Skin.WINDOW_ACTIONTOAST,verifyRect(Skin.ACTION_TOAST_CONTENT_ICON_RECT[i]).getUpperLeft(),Skin.AG_OFFHOOK,backGroundResource,0);
            contentIcon[i].hide(false);
        }
			
	    actionToastFullInitialized=true;
	    if (contentIcon[0]!=null)
	    {
	        contentIcon[0].setAG(Skin.AG_RINGIN_TOAST.copy());
	    }
	}
    
    /**
     * combining name and number 
     */
    public void combineNameNumber(TextWidget content,String name,String number)
    { 
        // The measured string has the same characters as "name (number)", so its width predicts
        // whether the combined form fits the widget's rectangle width.
        String temp = name + number + " ()"; 
        int weightOfNameNum=0;
        weightOfNameNum=content.getRect().getWidth();
        content.setText(temp);
        if (content.getUnboundedExtentWidth() <= weightOfNameNum)
        {
            if(name.equals(""))
            {
                content.setText(number);
            }
            else if(number.equals(""))
            {
                content.setText(name);
            }
            else
            {
                content.setText(name + " (" + number + ")");
            }
            return;
        }
        else
        {
            // Too wide: without a name the number is shown alone; otherwise the name is shown, and
            // a prefix of the number is added if there is room.
            if(name.equals(""))
            {
                content.setText(number);
                return;
            }
            else
            {
                content.setText(name);
                if(content.getUnboundedExtentWidth() <= weightOfNameNum){
	                if(!number.equals(""))
	                {
    	            	int charNum=0;
        	        	// Grows the number prefix one character at a time and keeps the longest
        	        	// one that still fits. Example: number "12345" where only two digits fit
        	        	// gives charNum 2 and "Bob (12...)". If not even one digit fits, the name
        	        	// is shown alone.
        	        	temp=name +" (...)";
        	        	for(int i=1;i<=number.length();i++){
        	        		content.setText(temp + number.substring(0, i));
        	        		if(content.getUnboundedExtentWidth()>weightOfNameNum)
        	        			break;
        	        		charNum=i;
        	        	} 
        	        	if(charNum>0){
        	        		content.setText(name + " (" +number.substring(0, charNum)+"...)");
        	        	}else{
        	        		content.setText(name);
        	        	}
	                }
	                else
	                {
	                    content.setText(name);
	                }
                }
            }
        }   
    }
    
    /**
     * The second argument receives the caller number. Empty info shows it alone. Info without both
     * parentheses is appended in full. Otherwise the text between the first "(" and first ")" is
     * shortened to fit.
     */
    public void combineNumberWithExtra(TextWidget contentWidget,String name,String info)
    {
    	if(info.equals(""))//if there is no extra info, show the first part only
    	{
    		contentWidget.setText(name);
    		return;
    	}
		int start=-1;
		int end=-1;
		start=info.indexOf("(");
		end=info.indexOf(")");
		String temp="";
		if(start<0||end<0){//the extra info is not surrounded by parenthesis, put all the info behind the first part
			temp=name+" "+info;
		}else if(start>-1&&end>-1){
			int weightOfNameNum=0;
	        weightOfNameNum=contentWidget.getRect().getWidth();
			temp=name+" "+info;
			contentWidget.setText(temp);
	        if (contentWidget.getUnboundedExtentWidth() <= weightOfNameNum){
	        	//everything fits
	        	temp=name+" "+info;
	        }else{
	        	// Example: "123 (Home office)" too wide, and "123 (...)Ho" is the longest that
	        	// fits, so charNum is 2 and the line becomes "123 (Ho...)".
	        	String extraInfo=info.substring(start+1,end);
	        	int charNum=0;
	        	temp=name +" (...)";
	        	for(int i=1;i<=extraInfo.length();i++){
	        		contentWidget.setText(temp+extraInfo.substring(0, i));
	        		if(contentWidget.getUnboundedExtentWidth()>weightOfNameNum)
	        			break;
	        		charNum=i;
	        	} 
	        	if(charNum>0){
	        		temp=name+" (" + extraInfo.substring(0, charNum) + "...)";
	        	}else{
	        		temp=name;
	        	}
	        }
		}
		contentWidget.setText(temp);
		return;
    }
}
