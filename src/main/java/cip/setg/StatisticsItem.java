package cip.setg;

import cip.go4.MenuItemFactory;

/**
 * Base of the factories of statistics rows: a label and a counter value, refreshed by the
 * statistics screen that lists them.
 */
public abstract class StatisticsItem extends MenuItemFactory
{
}
