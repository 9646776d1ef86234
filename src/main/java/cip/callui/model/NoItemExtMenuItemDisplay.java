package cip.callui.model;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.go4.ExtMenuItemDisplay;

/**
 * A row of a call list that shows no line icon (local pick-up lists, the 16-line caller list).
 */
public class NoItemExtMenuItemDisplay extends ExtMenuItemDisplay
{
	public NoItemExtMenuItemDisplay(String name, DrawFactoryIF drawFactory, ComponentFeature feature)
	{
		super(name, drawFactory, feature);
	}
}
