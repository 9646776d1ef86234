package cip.callui.market;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callui.CallComponentFeature;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.LineModelAreaIF;
import cip.comp.ComponentModel;
import cip.dir.CallHistory;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sipcc.ObservedCallList;
import cip.util.BooleanValue;
import cip.util.List;
import java.util.Hashtable;

public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF
{
	public static boolean hasBargeSK = false;
	public static boolean hasCBargeSK = false;
	protected Hashtable myFeatureSets;
	protected List myCallOrder;
	protected int lineInstance;
	protected int lineType;
	
	public boolean isFeatureSetChanged = false;
    protected boolean activateFlag;
    protected Feature[] remoteFeatureSet = null;
    public static Feature[] newRemoteFeatureSet = null;
    private boolean getRinginFeatureSet = false;
    private Feature[] remoteHoldFeatureSet = null;
    protected Feature[] resumeFeatureSet = null;
    protected Feature[] connectedFeatureSet = null;
    boolean showConferenceFeature = false;
    protected BooleanValue call_preservation_changed = new BooleanValue();
    protected LineModelTool lineModelTool = null;

	public Feature[] addDetailsByState(Feature[] set, CallControlState state, CallNumberHandle handle)
	{
		// The set is unchanged when empty, for lineType 2, or for a conference that is not a
		// meet-me conference.
		if(set == null || set.length <= 0 || ((isConferenceCall(handle) && !isMeetMeConference(handle))) || lineType==2)
		{
			if(isConferenceCall(handle) && !isMeetMeConference(handle))
				showConferenceFeature = true;
			return set;
		}		
		Feature[] temp = null;
		// RINGIN and REMOTEHOLD get DETAILS only when the line has a single call.
		if(state == CallControlState.CONNECTED || state == CallControlState.LOCALHOLD ||
		   (state == CallControlState.RINGIN && myCallOrder.size() == 1) ||
		   (state == CallControlState.REMOTEHOLD && myCallOrder.size() == 1))
		{
			boolean hasDetails = false;
			temp = new Feature[set.length];
			for(int i = 0; i < set.length; i++)
			{
				// Null entries count as found too, so nulls are squeezed out along with DETAILS
				// and the phrase 179 key.
				if(set[i]==null || set[i].getData().equals(Features.DETAILS) ||
					set[i].getLabel().equals(PhraseTags.getPhraseText(179)))
				{
					hasDetails = true;
				}
				else
				{
					temp[i] = set[i];
				}
			}
			if(hasDetails)
				temp = removeNullSoftkey(temp);
			set = new Feature[temp.length + 1];
			// DETAILS is reinserted once. It goes second when the focus call is CONNECTED,
			// otherwise third, or last when fewer than two keys remain. For example, [A,B,C] not
			// connected gives [A,B,DETAILS,C].
			for(int i = 0, j = 0; i < temp.length && j < set.length; i++)
			{
				set[j++] = temp[i];
				if(j == 1 &&
				   (getFocusCallState()== CallControlState.CONNECTED))
					set[j++] = Features.createApplicationFeature(Features.DETAILS);
				else
			      	if(j == 2 || (j == temp.length && temp.length < 2))
					   set[j++] = Features.createApplicationFeature(Features.DETAILS);
			}
		}
		return set;
	}
	
	public Feature[] addSwapOrCallsByState(Feature[] set, CallControlState state)
	{
		
		
		// Swap or Calls applies only when the line has more than one call.
		if (myCallOrder.size()<=1 || set == null || set.length <= 0)
			return set;
		Feature [] temp = null;
		boolean hasSwap = false;
		// on the 7811 Calls is shown instead of Swap
		boolean needToAddCalls = false;
		
		if(state == CallControlState.CONNECTED)
		{
			List localHoldList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.LOCALHOLD);
			List ringinList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN);
			int holdcount = (localHoldList==null)?0:localHoldList.size();
			int ringing = (ringinList==null)?0:ringinList.size();
			// Swap appears only for exactly two calls where one is on local hold or ringing.
			// Otherwise the 7811 shows Calls.
			if(myCallOrder.size()==2 && (holdcount==1 || ringing==1))
			{
				hasSwap = true;
			}
			else
			{
				if(Skin.IS_7811_MODEL)
					needToAddCalls = true;
			}
			
			set = insertSwapOrCallsByIndex(set, 3, hasSwap, needToAddCalls);
		}
		else if(state == CallControlState.LOCALHOLD)
		{
			if(Skin.IS_7811_MODEL)		
			   needToAddCalls = true;
			set = insertSwapOrCallsByIndex(set, 3, hasSwap, needToAddCalls);
		}
		else if(state == CallControlState.REMOTEHOLD)
		{
			List remoteHoldList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD);
			if(Skin.IS_7811_MODEL &&
				 remoteHoldList!=null && myCallOrder.size()!=remoteHoldList.size())
			{
					// at least one call on the line is not on remote hold
					needToAddCalls = true;
			}
			set = insertSwapOrCallsByIndex(set, 2, hasSwap, needToAddCalls);
		}
		else if(state == CallControlState.RINGOUT)				
		{
			List remoteInuseList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEINUSE);
			List localHoldList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.LOCALHOLD);
			List remoteHoldList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD);
			int ricount = (remoteInuseList==null)?0:remoteInuseList.size();
			int holdcount = (localHoldList==null)?0:localHoldList.size();
			int remoteHoldCount = (remoteHoldList==null)?0:remoteHoldList.size();
			// Local calls are those not remote-in-use, held or remote-held. For example, 4 calls
			// with 1 remote-in-use and 1 held leave 2, which gives Swap.
			int localCallCount = myCallOrder.size()-ricount-holdcount-remoteHoldCount;
			if(localCallCount==2)
			{
				hasSwap = true;
			}
			else
			{
				if(localCallCount>2 && Skin.IS_7811_MODEL)
				{
					needToAddCalls = true;
				}
			}
			set = insertSwapOrCallsByIndex(set, 2, hasSwap, needToAddCalls);
		}
		return set;
	}
	
	public Feature[] insertSwapOrCallsByIndex(Feature[] featureSet, int index, boolean shouldHasSwap, boolean shouldHasCalls)
	{
		if(index < 0 || featureSet == null || featureSet.length <=0)
			return featureSet;
		
		Feature[] newSet = new Feature[featureSet.length];
		//Reformat the swap or call location
		boolean hasSwapOrCall = false;
		for(int i=0; i < featureSet.length; i++)
		{
		   // An existing SWAP or CALLLIST key is replaced in place, or dropped when neither is
		   // wanted. In that case index is ignored.
		   if((featureSet[i]!=null && (featureSet[i].getData().equals(Features.SWAP)))  ||
              (featureSet[i]!=null && (featureSet[i].getData().equals(Features.CALLLIST)))) 
		   {
			  
			  if(shouldHasSwap)
			  {
				  newSet[i] = Features.createApplicationFeature(Features.SWAP);
			  }
			  else if(shouldHasCalls)
			  {
				  newSet[i] = Features.createApplicationFeature(Features.CALLLIST);
			  }
			  hasSwapOrCall = true;
		   }
		   else
		   {
			  newSet[i] = featureSet[i];
		   } 	   
		}
		if(hasSwapOrCall)
		{
			// remove swap of calls
			return removeNullSoftkey(newSet);
		}
		else
		{
			if(shouldHasSwap ||
			   shouldHasCalls)
			{
			   // insert swap of calls 
			   newSet = new Feature[featureSet.length +1];
			   for(int i=0, j=0; i < featureSet.length && j < newSet.length; i++)
			   {
				newSet[j++] = featureSet[i];
				// Inserts after index keys, or appends when the set is shorter. For example,
				// [A,B,C,D] with index 3 gives [A,B,C,SWAP,D], and [A,B] gives [A,B,SWAP].
				if(j==index ||
			   	 (j == featureSet.length && featureSet.length<index))
				{
					if(shouldHasSwap)
					   newSet[j++] = Features.createApplicationFeature(Features.SWAP);
					else if(shouldHasCalls)
						newSet[j++] = Features.createApplicationFeature(Features.CALLLIST);
				}
			   }
			}
		} 
		return newSet;
	}
	
	public Feature[] addRecentsByState(Feature[] set, CallControlState state)
	{
		if(!CallHistory.callHistoryProvisioned() ||
            set == null || set.length <= 0 || lineType==2)
		{
			return set;
		}
		Feature[] temp = null;
		if(state == CallControlState.OFFHOOK || state == CallControlState.CONNECTED ||
  		   state == CallControlState.LOCALHOLD || state == CallControlState.REMOTEHOLD ||
  		   state == CallControlState.REMOTEINUSE )
		{ 
			boolean hasRecents = false;
			temp = new Feature[set.length];
			for(int i = 0; i < set.length; i++)
			{
				if(set[i]==null || set[i].getData().equals(Features.RECENTS))
				{
					hasRecents = true;
				}
				else
				{
					temp[i] = set[i];
				}
			}
			if(hasRecents)
				temp = removeNullSoftkey(temp);
			set = new Feature[temp.length + 1];
			for(int i = 0, j = 0; i < temp.length && j < set.length; i++)
			{
				set[j++] = temp[i];
				// With several calls on local hold, RECENTS follows each key labelled phrase 1534
				// or 1472. If none matches, the extra last slot stays null.
				if(state == CallControlState.LOCALHOLD && myCallOrder.size()>1)
				{
					if (set[j-1].getLabel().equals(PhraseTags.getPhraseText(1534)) 
			     	||(set[j-1].getLabel().equals(PhraseTags.getPhraseText(1472))))
			      	   set[j++] = Features.createApplicationFeature(Features.RECENTS);
					
				}
				else
					if(j == 3 || (j == temp.length && temp.length < 3))
						set[j++] = Features.createApplicationFeature(Features.RECENTS);
			}
		}
		return set;
	}
	
	public void handleSelectFeatureSet(CallNumberHandle handle, Feature[] featureSet)
	{	
		CallComponentFeature	callFeature = getCallFeature(handle);
		CallControlState		state = CallControlState.getState(callFeature.getState());

		if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "---handleSelectFeatureSet()---", "---callstate:"+ state.getName());
		// An OFFHOOK call with call attribute 3 returns before anything is stored or shown. The
		// trace text ties this to barge performance.
		if(state !=null && state==CallControlState.OFFHOOK)
		{
		    if( handle != null && handle.getCallAtrr() == 3)
			{
		    	if(TraceDefaults.checkLevel(Level.DEBUG))
		    		TraceDefaults.traceInterface.debug(this.getClass().getName(), "---handleSelectFeatureSet()----Return to improve Barge performance--", "---callstate:"+ state.getName());
				    return;
			}
		}
		
		// the set as passed in, before null softkeys are removed
		Feature[] originalFeatureSet = featureSet;
		featureSet = removeNullSoftkey(featureSet);
		Feature[]tempFeature = null;
		
		// Stores the set with nulls removed, keyed by state, replacing any earlier set for that
		// state. The label changes below modify these same Feature objects.
		myFeatureSets.put(state, featureSet);
		
		// Reset on every update. addDetailsByState sets it again for a conference that is not a
		// meet-me conference.
		showConferenceFeature=false;
		if(lineType==2 && featureSet!=null && featureSet.length > 0)
		{
			int index=0;
			CallType call_type = ((CallFeature)callFeature.getData()).getCallType();
			// One extra slot is made for inbound WHISPER or CONNECTED. DETAILS goes first for
			// WHISPER, which shifts every other key right by one, and last for CONNECTED.
			if( (callFeature.getState() == CallControlState.WHISPER.getId() && call_type == CallType.INBOUND )||
			     callFeature.getState() == CallControlState.CONNECTED.getId())
			{
				tempFeature = new Feature[featureSet.length+1];
			}
			else
				tempFeature = new Feature[featureSet.length];

			if(state == CallControlState.WHISPER && call_type == CallType.INBOUND)
			{
				tempFeature[0] = Features.createApplicationFeature(Features.DETAILS, 1262);
				tempFeature[0].setEnabled(true);
				index++;
			}
			else if(state == CallControlState.CONNECTED)
			{
				tempFeature[tempFeature.length-1] = Features.createApplicationFeature(Features.DETAILS, 1262);
				tempFeature[tempFeature.length-1].setEnabled(true);
			}
			for(int i = 0; i < featureSet.length; i++)
			{
				if(CallControlState.CONNECTED == state)
				{
					if(featureSet[i] != null && featureSet[i].equals(CallControlFeature.END))
					{
						featureSet[i].setLabel(PhraseTags.getPhraseText(787));
					}
				}
				else
				{
					if(featureSet[i] != null && featureSet[i].equals(CallControlFeature.END))
					{
						featureSet[i].setLabel(PhraseTags.getPhraseText(586));
					}
					else if(featureSet[i] != null && (featureSet[i].equals(CallControlFeature.BACKSPACE)))
					{
						featureSet[i].setSKType(2).setLabel(PhraseTags.getPhraseText(1466));
					} 
					else if(featureSet[i] != null && (featureSet[i].equals(CallControlFeature.ANSWER)))
					{
						// An ANSWER key leaves without publishing anything. The set is already
						// stored in myFeatureSets and earlier labels are already changed.
						return;
		    			
					} 
				}
				
				tempFeature[i+index]  = featureSet[i];
								
				
			}
			if(tempFeature!=null)
			{
			  
				callFeature.setDynamicFeatures(tempFeature);
				if(opened && isHighlitedCall(handle))
				{
					setDynamicFeatures(tempFeature);
				}
			}
		}
		
		else if (!callFeature.isPreserved() && !(call_preservation_changed.modified() && call_preservation_changed.get()))
		{
			  	  
			if (CallControlState.OFFHOOK == state)
			{
				for(int i = 0; featureSet != null && i < featureSet.length; i++) 
				{	
					if(OverviewModel.isForwarded && featureSet[i]!=null && featureSet[i].getLabel().equals(PhraseTags.getPhraseText(105)))	 {
					 featureSet[i].setLabel(PhraseTags.getPhraseText(1366));
					
					}
					else if(featureSet[i] != null && (featureSet[i].equals(CallControlFeature.BACKSPACE)))
					{
						featureSet[i].setSKType(2).setLabel(PhraseTags.getPhraseText(1466));
					} else if(featureSet[i] != null && featureSet[i].equals(CallControlFeature.ABBRDIAL)) {					
					    if(handle.isMeetMeConference()|| ((!handle.isWaitingForDigits()) && (handle.getCallAtrr() != 11) ||
						(OverviewModel.isShowingForwardModel() && getChildByName("Forward")!=null)&&handle.isCallForwardAll() ))
					    {
					    // The ABBRDIAL slot becomes null. The call keeps that null, and only the
					    // displayed set drops it through removeNullSoftkey.
					    featureSet[i]=null;
					   }
					} 
					
					
				  					
				}
								
				callFeature.setDynamicFeatures(featureSet);
				if(opened && isHighlitedCall(handle))
				{	CallInfoIF [] calls = CallAgent.getInstance().getAllCallsOnAllLines();
				    int flag=0;
				    int i=0;
					while(i<calls.length)
					{
							 CallFeature call=calls[i].getCallFeature();
							 
							 if(call.getCallInfo().calledParty.partyName.trim().equals("") && 
					           call.getCallInfo().calledParty.partyNumber.trim().equals("") && 
					           call.getCallInfo().calledParty.partyUri.equals("") ) 
					          {// a call without any called party yet
							     flag=1;
							     break;
					          }
					     i++;
					}  
					
				   // For a barging call, the display changes only when there is more than one call
				   // and one of them has no called party yet.
				   if(handle.isCBargingCall() || (handle.getCallAtrr()==3))
			      { 
			    	 if((calls.length==1) || flag==0)
			    		 return;
			      }		
				   
				   setDynamicFeatures(removeNullSoftkey(addExtraFeatureSetByState(featureSet, state, handle)));
				}
			}
			else if (CallControlState.RINGIN == state) 
			{
				// With a type 5 candidate list on this line, the first RINGIN lets the list act
				// instead of showing this set. The flag is not cleared in this method.
				if(isShowingCandidateCallsList() && OverviewModel.getTypeOfCandidateCallsList()==5 &&
				   !getRinginFeatureSet)
				{
					getRinginFeatureSet= true;
					getChildByName(CandidateCallsList.getName()).getModel().performAction(3146025,this,null);
				}
				else
                    setRinginSoftkeySet(featureSet, callFeature);   
			} 
			else if (CallControlState.RINGOUT == state) 
			{
				callFeature.setDynamicFeatures(featureSet);
				if(opened && isHighlitedCall(handle))
				{
					if(myCallOrder.size()>=2)
					{
						Feature[] tempFeatureSet = addExtraFeatureSetByState(featureSet, state, handle);
						callFeature.setDynamicFeatures(tempFeatureSet);
						setDynamicFeatures(tempFeatureSet);
					}
					else
					{
						callFeature.setDynamicFeatures(featureSet);
						setDynamicFeatures(featureSet);
					}
				}
			}
			else if (CallControlState.CONNECTED == state || CallControlState.LOCALHOLD == state)
			{	
				if(state==CallControlState.CONNECTED)
					connectedFeatureSet = featureSet;
				callFeature.setDynamicFeatures(featureSet);
				if(opened && isHighlitedCall(handle))
				{
					setDynamicFeatures(addExtraFeatureSetByState(featureSet, state, handle));
				}
			} 
			else if (CallControlState.REMOTEHOLD == state) 
			{
				boolean hasSwap=false;
				remoteHoldFeatureSet = new Feature[featureSet.length];
				for(int i=0;i<featureSet.length;i++)
				{	
					remoteHoldFeatureSet[i] = featureSet[i];
					// No null check is needed here because nulls were removed above. NEW_CALL
					// decides whether resumeFeatureSet holds RESUME alone or RESUME plus NEW_CALL.
					if(featureSet[i].getLabel().equals(CallControlFeature.NEW_CALL.getLabel()))
						hasSwap = true;
					
				}
				if(hasSwap){
					resumeFeatureSet = new Feature[2];
				}else{
					resumeFeatureSet = new Feature[1];
				}
	
				for(int i = 0,j = 0; i < featureSet.length; i++)
				{
					if(featureSet[i].getLabel().equals(CallControlFeature.RESUME.getLabel())||
					   featureSet[i].getLabel().equals(CallControlFeature.NEW_CALL.getLabel()))
						resumeFeatureSet[j++] = featureSet[i];
				}
				if(OverviewModel.isShowingCandidateCallsList())
				{
					getChildByName(CandidateCallsList.getName()).getModel().performAction(3146608,this, null);
				}	
				featureSet = addExtraFeatureSetByState(originalFeatureSet, state, handle);
				callFeature.setDynamicFeatures(featureSet);
				if(opened && isHighlitedCall(handle))
				{
					setDynamicFeatures(featureSet);
				}
			} 
			else if (CallControlState.REMOTEINUSE == state) 
			{ 
				remoteFeatureSet = new Feature[featureSet.length];
				for(int i = 0; i < featureSet.length; i++)
				{  
					remoteFeatureSet[i] = featureSet[i];
				}
				
				int handleValue =  handle.getValue();
				if(isShowingCandidateCallsList() &&
			               (ObservedCallList.getCallAttr(handleValue)==0 ||
			                ObservedCallList.getCallAttr(handleValue)==5))
				{   
					Feature[] beforeFeatureSet = getDynamicFeatures(handle);
					if(beforeFeatureSet!=null && remoteFeatureSet!=null && beforeFeatureSet.length==remoteFeatureSet.length)
					{
						for(int i=0; i<beforeFeatureSet.length; i++)
						{
						    // Labels are compared by reference, so equal text in distinct String
						    // objects counts as a change. isFeatureSetChanged is only set here,
						    // never cleared.
						    if(beforeFeatureSet[i].getLabel()!=remoteFeatureSet[i].getLabel())
						    {
						       isFeatureSetChanged=true;
						       break;
						    }
						}
					}
					else
					{
						isFeatureSetChanged=true;
					}
					
				}
				
				callFeature.setDynamicFeatures(remoteFeatureSet);
				
				// hasBargeSK and hasCBargeSK are static and shared by every LineModel. They are
				// recomputed only in this branch.
				if(Skin.IS_7811_MODEL && isOnlyHasRemoteInUseCall() && !OverviewModel.isSRST)
				{
					hasBargeSK = false;
					hasCBargeSK = false;
                    for(int i = 0; i < featureSet.length; i++)
                    {
                    	if(featureSet[i]!=null && featureSet[i].equals(CallControlFeature.BARGE))
                    	{
                    		hasBargeSK = true;
                    	}
                    	else if(featureSet[i]!=null && featureSet[i].equals(CallControlFeature.CBARGE))
                    	{
                    		hasCBargeSK = true;
                    	}
                    }
					if(OverviewModel.currentFeatureSet!=null)
						getRemoteInUseSK();
				}
				else if(OverviewModel.currentFeatureSet!=null)
				{
					newRemoteFeatureSet = new Feature[OverviewModel.currentFeatureSet.length];
					boolean hasPrivacy = hasCallPrivacy(handle);
					if(Skin.IS_7811_MODEL && hasPrivacy)
					{
						for(int i=0;i<newRemoteFeatureSet.length; i++)
						{
							Feature fea = OverviewModel.currentFeatureSet[i];
							if(fea==null || fea.getLabel()==null)
							{
								newRemoteFeatureSet[i] = fea;
								continue;
							}
							// With call privacy on the 7811, BARGE and CBARGE are dropped. The key
							// whose label starts with phrase 1534 is also dropped when the line
							// has at most one call.
							if(fea.equals(CallControlFeature.BARGE) || fea.equals(CallControlFeature.CBARGE)
										|| (fea.getLabel().startsWith(PhraseTags.getPhraseText(1534)) && myCallOrder.size()<=1))
							{
								// left out of the set
							}
							else
							{
								newRemoteFeatureSet[i] = fea;
								
							}
						}
						newRemoteFeatureSet = removeNullSoftkey(newRemoteFeatureSet);
					}
					else
					{
					    for(int i=0;i<newRemoteFeatureSet.length; i++)
						{
							newRemoteFeatureSet[i] = OverviewModel.currentFeatureSet[i];	
						}
					}
				}
				 
				// newRemoteFeatureSet is static. If neither branch above assigns it, the set left
				// by an earlier update, possibly from another line, is used.
				newRemoteFeatureSet = addExtraFeatureSetByState(newRemoteFeatureSet, state, handle);
				
					// Model 6162 shows LineModel7861's set, and only on an opened, highlighted
					// call. Other models show the new set whenever only remote-in-use calls exist.
					if (Skin.SNOOPY_MODEL==6162)
						{
						if(opened && isHighlitedCall(handle))
							if(LineModel7861.remoteinuseFeatureSet!=null)
								setDynamicFeatures(LineModel7861.remoteinuseFeatureSet);
						}
					else{ 	
						if(isOnlyHasRemoteInUseCall())
							setDynamicFeatures(newRemoteFeatureSet);
					}

			} 
			else if(CallControlState.HOLDREVERTED == state) 
			{
				if(opened && isHighlitedCall(handle))
				{
					setDynamicFeatures(removeNullSoftkey(featureSet));
				}
			} 
		}
		else
		{		
			// Clears the preserved mark, so a preserved call shows only ENDCALL once and the next
			// update takes the normal path.
			callFeature.setPreserved(false);			
	    	Feature[] tempSet = new Feature[1];
	    	tempSet[0] = Features.createApplicationFeature(Features.ENDCALL);
	    	callFeature.setDynamicFeatures(tempSet);
			if(opened && isHighlitedCall(handle))
			{
				setDynamicFeatures(tempSet);
			}
		}
	}
	public boolean isFocusLine()
	{
		String firstLine =
			((OverviewModel)getParent().getModel()).getTopLine();
		
		// The primary line wins in three cases. These are when there are no calls, when line 1
		// holds every call, and when all calls are remote-in-use with a barge-select line id below
		// 2.
		if((CallAgent.getInstance().getAllCallsOnAllLines().length==0 ||
		    ((lineInstance==1)&& (CallAgent.getInstance().getAllCallsOnAllLines().length==myCallOrder.size()))) ||
		(OverviewModel.getNumActiveCallsOnAllLines(CallControlState.REMOTEINUSE)==CallAgent.getInstance().getAllCallsOnAllLines().length &&
		OverviewModel.getLineIdOfSelectToBarge() < 2))
		return isPrimaryLine(); 
		else{
			if (firstLine.equals(this.getName()))
			return true;
			else 
			{
				// An empty top line name or "Overview" falls back to the primary line.
				if(firstLine.equals("") || firstLine.equals("Overview"))
				{
					return isPrimaryLine();
				}
				else
				return false;
			}
		}
	}
	
	protected boolean isPrimaryLine()
	{
		return lineInstance == 1;
	}
	
	/** 
	 * Inform this line model that it is necessary to activate this after the
	 * current selected child is removed.
	 */
	
	public void needActivateAfterRemovingChild(boolean flag)
	{
		activateFlag = flag;
	}

	protected boolean isShowingCandidateCallsList()
	{
		// True only when the candidate calls list belongs to this line instance.
		if(OverviewModel.isShowingCandidateCallsList() && OverviewModel.getLineIdOfCandidateCallsList()==lineInstance)
			return true;
		else
			return false;
	}
	
	protected boolean isShowingBargeCallsList()
	{
		// The barge list is the candidate list of type 7 on this line.
		if(OverviewModel.isShowingCandidateCallsList() &&
		   OverviewModel.getTypeOfCandidateCallsList()==7 &&    
		   OverviewModel.getLineIdOfCandidateCallsList()==lineInstance)
			return true;
		else
			return false;
	}
}
