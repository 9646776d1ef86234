/*
 * Backs a detail menu for one remote call and closes it when that call's situation changes. The
 * constructor reads the call feature and line model from the MyData on the first menu item.
 * initialize must then run before any close path, because it activates the menu, subscribes
 * MyLineListener through both the application proxy and the line's command sink, and snapshots the
 * call state. Soft keys come from the line model for the current state, and featureInvoked,
 * closeModel and the listener's callOrder all unsubscribe that same proxy before leaving.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallNumberHandle;
import cip.callagent.ICall;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callui.CallComponentFeature;
import cip.callui.market.LineModel;
import cip.callui.market.LineModel7861;
import cip.comp.ItemComponentInterface;
import cip.comp.ItemDisplay;
import cip.debug.utility.WiDebug;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.sys.InterfaceProxy;

public class RemoteCallDetailModel extends MenuModel
{

    private InterfaceProxy lineEventProxy;
    private CallComponentFeature ccf;
    private ILine lineCommandSink;
    private LineModelAreaIF linemodel;
    private CallControlState preState;
    /**
     * Starts true and is cleared by callEnd for this model's call, after which the Barge and
     * Resume keys no longer close the menu.
     */
    private boolean isRemoveMe = true;



    public RemoteCallDetailModel(String handle, MenuItems menuitems, String s1, ItemComponentInterface ici, Feature feature )
    {
        super(handle, menuitems, s1, ici, feature);
        WiDebug.print(this);

        // Only the first item's data is read; the cast assumes it is a MyData whose line model
        // also provides the command sink used for subscribing.
        MenuItem menuitem = (MenuItem)menuitems.getMenuList().getFirst();
	    ccf=((MyData)menuitem.data).ccf;
	    linemodel=((MyData)menuitem.data).linemodel;
        lineCommandSink = ( (MyData) menuitem.data ).linemodel.getLineCommandSink();
        setTitle( new StringBuffer().append( PhraseTags.getPhraseText( 861 ) ).append( ":" ).toString() );
    }

    protected void initialize()
    {
        WiDebug.print(this);
        super.activate();
        lineEventProxy = getApplicationProxy().subscribe( ILineListener.FAMILY, new ILineListener.Dispatcher(new MyLineListener()) );
        lineCommandSink.subscribe( (ILineListener.Proxy) lineEventProxy );
        // Snapshot compared in callOrder; it is never refreshed, so any later change away from
        // this state closes the menu.
        preState = CallControlState.getState( ccf.getState() );
    }

    protected Feature[] getFeatures()
    {
        WiDebug.print(this);
        return getFeaturesetsByState( CallControlState.getState( ccf.getState() ) );
    }

    private Feature[] getFeaturesetsByState( CallControlState callcontrolstate)
    {
        // If the line model returns null for this state, a one-key array holding just Back is
        // built instead.
        Feature[] afeature = linemodel.getDynamicFeatures( callcontrolstate );
        Object dynamicFeatureCodes = afeature;
        if(dynamicFeatureCodes == null){
            dynamicFeatureCodes = new Feature[1];
            ((Feature[])dynamicFeatureCodes)[0]= Features.createApplicationFeature( Features.BACK ).setSKType(1);
        }

        return (Feature[])dynamicFeatureCodes;
    }

  public void featureInvoked(Feature feature, int CodeID)
  {
    WiDebug.print(this);
    // Since && binds tighter than ||, this matches either a non-null data value equal to NEW_CALL
    // or a feature equal to CallControlFeature.NEW_CALL; the null checks keep equals off a null
    // data value.
    if(feature.getData()!=null&&feature.getData().equals(Features.NEW_CALL)||feature.equals(CallControlFeature.NEW_CALL))
    {
      closeModel(feature);
    }
    else if(feature.equals(CallControlFeature.CBARGE)||feature.getData()!=null&&feature.getData().equals(Features.RESUME))
    {
      if(isRemoveMe)
      	{
      		closeModel(feature);
      	}
    }
    else if(feature.getData()!=null&&feature.getData().equals(Features.BACK))
    {
        // Back only unsubscribes and removes itself; unlike closeModel it neither deactivates nor
        // notifies the parent.
        getApplicationProxy().unsubscribe(lineEventProxy);
        lineCommandSink.unsubscribe( (ILineListener.Proxy) lineEventProxy );
        removeMe();
    }
  }

    public void closeModel(Object feature)
    {
	    WiDebug.print(this);
        getApplicationProxy().unsubscribe(lineEventProxy);
        lineCommandSink.unsubscribe( (ILineListener.Proxy) lineEventProxy );
        super.deactivated();
        // The triggering feature is passed to the parent along with this model's name; callOrder
        // passes null here.
        notifyParentModel( CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST_CHILD, this.getName(), feature );
    }

    private CallComponentFeature getCallFeature(CallNumberHandle callnumberhandle)
    {
        Object call= null;
        // Any line model that is not a LineModel is cast to LineModel7861 for the lookup; a found
        // call is read as an ItemDisplay whose feature is the call's CallComponentFeature.
        if(linemodel instanceof LineModel){
            call=((LineModel)linemodel).getCall(callnumberhandle);
        }else{
            call=((LineModel7861)linemodel).getCall7861(callnumberhandle);
        }
        if(call!=null)
        {
            return (CallComponentFeature)((ItemDisplay) call).getFeature();
        } else
        {
            return null;
        }
    }

    public static final class MyData
    {

        public LineModelAreaIF linemodel;
        public final CallComponentFeature ccf;

        public MyData(CallComponentFeature callcomponentfeature, LineModelAreaIF lma)
        {
            ccf = callcomponentfeature;
            linemodel = lma;
        }
    }

    private final class MyLineListener implements ILineListener
    {

        public void alternate(int i, long l)
        {
        }

        public void callBegin(CallNumberHandle callnumberhandle)
        {
        }

        public void callEnd(CallNumberHandle callnumberhandle, int i, boolean flag)
        {
            if(ccf.equals(getCallFeature(callnumberhandle))){
                isRemoveMe = false;
            }

        }

        public void callCreated(CallNumberHandle callnumberhandle, ICall call)
        {
        }

        public void callDisposed(CallNumberHandle callnumberhandle)
        {
        }

        public void deactivate()
        {
        }

        public void notifyInFocusAppName(String s)
        {
        }

        public void setLineWeight(int j, long l)
        {
        }

        public void featureChanged(Feature feature)
        {
        }

        public void callOrder(ILineListener.CallOrderArray callorderarray, boolean animate)
        {
            if(!preState.equals(CallControlState.getState(ccf.getState())))
            {
                closeModel(null);
            }
        }

        public void activate(boolean active ,int i,long l)
        {
        }

        public void crossLineFeature(boolean isActive, int entityID)
        {
        }
    }

}
