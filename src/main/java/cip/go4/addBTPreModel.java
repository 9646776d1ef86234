/*
 * Model behind the pre-pairing message box. The constructor takes addBTPre.MyData from the feature
 * and shows the table entry for its state. initialize registers one proxy listener on two mic
 * properties selected by index, then sets the Back and Connect features and the status. Back
 * removes the component, and Connect adds and opens an addBT child. dispose unsubscribes the proxy
 * and detaches it from both properties.
 */
package cip.go4;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.logger.Level;
import cip.mic.IMicManager;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

public class addBTPreModel extends ComponentModel implements IPropertyListener
{
	public static final int MSGBOX_STATE_PAIR_PROMPT 	= 1;
	public static final int MSGBOX_STATE_PAIRING	 	= 2;
	public static final int MSGBOX_STATE_PAIR_DONE	 	= 3;
	public static final int MSGBOX_STATE_PAIR_FAIL 		= 4;
	public static final int MSGBOX_STATE_PAIR_TIMEOUT 	= 5;
	public static final int MSGBOX_STATE_PAIR_ACK 		= 5;
	public static final int MSGBOX_STATE_MIC_LOST_LINK 	= 6;
	public static final int MSGBOX_STATE_MIC_LINKED 	= 7;
	public static final int MSGBOX_STATE_ALERT 			= 8;
	
	private addBTPre.MyData theData;
	private Integer state;
	private String status;
	private IMicManager micMgr;
	private Property micStatus, micBatStatus;
	private Proxy micListener;
	

	public addBTPreModel(String name, String status, ItemComponentInterface item,Feature feature)
	{
		super(name, feature);
		setTitle(feature.getLabel());
		// Feature data must be an addBTPre.MyData, or a ClassCastException follows; null data
		// fails on the next line.
		theData = (addBTPre.MyData)feature.getData();
		// For example, MyData with state 2 and a table mapping Integer 2 to some content shows
		// that content; a state absent from the table passes null.
		setFullData(theData.table.get(theData.state));
		this.status = status;
		highlited = true;
	}
	
	protected void initialize()	
	{
		PropertyManagerServices ps = SystemManager.getPropertyManager();
		// Names are built by appending index, so index 1 gives "device.mic.micstatus1" and
		// "device.mic.micbattery1"; dispose rebuilds the same names to detach the listener.
		micStatus = ps.getProperty("device.mic.micstatus"+theData.index);
		micBatStatus = ps.getProperty("device.mic.micbattery"+theData.index);
		
		// The listener is a proxy created by the application's queue manager around a Dispatcher
		// for this model, and one proxy serves both properties.
		micListener = (Proxy) getApplicationProxy().getQueueManager().createProxy(new Dispatcher(this),IPropertyListener.FAMILY);
		micStatus.addListener(micListener);
		micBatStatus.addListener(micListener);
		setMinFeatures();
		
		setStatus(createStatus(status));			
	}
	
	protected void setMinFeatures() 
	{
		Feature[] dFeatures = new Feature[2];
		dFeatures[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
		dFeatures[1] = Features.createApplicationFeature(Features.CONNECT, 1016);
		setDynamicFeatures(dFeatures);

	}

	protected void featureInvoked(Feature feature, int state) 
	{
		if (feature.getData().equals(Features.BACK)) 
		{
			removeMe();
		}
		else if (feature.getData().equals(Features.CONNECT))
		{
	        ComponentFeature myFeature = new ComponentFeature("", false, 0, null);
	        
	        // This local micStatus is the new child Component and hides the Property field of the
	        // same name.
	        Component micStatus = new addBT().createItem(null, "addBTstatus", getApplicationProxy(), myFeature);
	    	addChild(micStatus);
	        openChild(micStatus.getName());
		}
	}

	protected void pauseMe()
	{
		//Not implemented
	}
		
	protected void resumeMe()
	{
		//Not implemented
	}
	
	protected void dispose()
	{
		// Properties are looked up again by name rather than read from the fields, and each
		// removal has its own try block, so a failure on the first still lets the second run.
		getApplicationProxy().unsubscribe(this.micListener); //remove all messages being proxied by this proxy.
		
		try
		{
			SystemManager.getPropertyManager().getProperty("device.mic.micstatus"+theData.index).removeListener(micListener);
		}
		catch (PropertyException e)
		{
			if (cip.callui.TraceDefaults.checkLevel(Level.ERROR))
			{
				cip.callui.TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
			}
		}
		try
		{
			SystemManager.getPropertyManager().getProperty("device.mic.micbattery"+theData.index).removeListener(micListener);
		}
		catch (PropertyException e)
		{
			if (cip.callui.TraceDefaults.checkLevel(Level.ERROR))
			{
				cip.callui.TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
			}
		}
	}

	public void propertyAdded(Property property)
	{
		//not interested in this event			
	}

	public void propertyChanged(Property property)
	{
		
	}

	public void propertyRemoved(Property property)
	{
		//not interested in this event			
	}

}
