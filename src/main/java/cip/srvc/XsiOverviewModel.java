/*
 * Ties an XsiRequestor's lifetime to this overview model: activation gets one for the application
 * and initializes it with the application's queue, and deactivation disposes it.
 */
package cip.srvc;

import cip.go4.MenuItem;
import cip.go4.OverviewModel;

class XsiOverviewModel
    extends OverviewModel {

  private XsiRequestor theRequestor;

  XsiOverviewModel(MenuItem parent) {
    this(parent, true);
  }

  XsiOverviewModel(MenuItem parent, boolean root) {
    super(parent, root);
  }

  public final void activate() {
    theRequestor = XsiRequestor.getInstance(getApplicationProxy().getAppId());
    theRequestor.initialize(getApplicationProxy().getQueueManager());
    super.activate();
  }

  public final void deactivated() {
    super.deactivated();
    if (theRequestor != null)
      theRequestor.dispose(getApplicationProxy().getAppId());
    // The coordinator is reset on both deactivation and dispose.
    XsiCoordinator.getInstance(getApplicationProxy().getAppId()).reset();
  }

  protected final void dispose() {
    super.dispose();
    XsiCoordinator.getInstance(getApplicationProxy().getAppId()).reset();
  }
}
