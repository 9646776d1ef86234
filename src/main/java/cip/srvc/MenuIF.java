/*
 * Menu contract a response implements: lifecycle, activating an item by index, highlight changes,
 * child removal, and feature invocation on a highlighted index.
 */
package cip.srvc;

import cip.app.Feature;
import cip.go4.MenuItem;

interface MenuIF
{
    public void initialize();
    public void dispose();
    public void activate( int index );
    public MenuItem getActivatedItem();
	public void childRemoved( String uniqueName );
    public void highlite( String uniqueName );
    public void unhighlite( String uniqueName );
    public boolean menuFeatureInvoked( Feature feature, int menuItemIndex );
}
