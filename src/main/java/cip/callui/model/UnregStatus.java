/*
 * Builds a display component for an unregistered status: a controller, a full-display view and a
 * model are created around one ComponentFeature that carries the caller's data. MyData is a plain
 * holder for that data: a title, address-release and duplicate-address flags, whether a server is
 * present, and a counter string.
 */
package cip.callui.model;

import cip.callui.UnregStatusDrawInfo;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;

public class UnregStatus extends Component
{
  private static final String NAME = "UnregStatus";

  public static String getComponentName()
  {
    return NAME;
  }
  
  /**
   * The same feature object is given to both the GUI and the model, so both work from the same
   * data.
   */
  public UnregStatus( TaskComponent.ApplicationProxy handler, Object data)
  {
    super( new ComponentController( NAME ), handler);

    ComponentFeature feature =
      new ComponentFeature( "", false, 0, data);

    UnregStatusFullDisplay gui = new UnregStatusFullDisplay(
        UnregStatusDrawInfo.drawInfo, feature);

    setView( new UnregStatusView( new GuiControl( gui)));
    
    setModel( new UnregStatusModel( NAME, feature));
  }
  
  /**
   * Fields are public and set all at once by the constructor; only the server flag and the counter
   * also have accessors.
   */
  static public class MyData
  {
    public String title_text;
    public boolean isIPAddrReleased;
    public boolean isIPv4AddrDuplicated;
    public boolean isIPv6AddrDuplicated;
    public boolean isDualModeAddrDuplicated;
    public boolean hasServer;
    public String counter;

    public boolean isHasServer()
    {
      return hasServer;
    }

    public void setHasServer(boolean hasServer)
    {
      this.hasServer = hasServer;
    }

    public String getCounter()
    {
      return counter;
    }

    public void setCounter(String counter)
    {
      this.counter = counter;
    }

    public MyData(String msgTxt, boolean released, boolean v4Dup, 
        boolean v6Dup, boolean dualDup, boolean server, String counter)
    {
      this.title_text = msgTxt;
      this.isIPAddrReleased = released;
      this.isIPv4AddrDuplicated = v4Dup;
      this.isIPv6AddrDuplicated = v6Dup;
      this.isDualModeAddrDuplicated = dualDup;
      this.hasServer = server;
      this.counter = counter;
    }
  }

}
