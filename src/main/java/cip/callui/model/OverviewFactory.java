/*
 * Builds the overview model, view and controller. Only the model depends on the skin:
 * Skin.SNOOPY_MODEL is compared with 6162 first, then with Skin.MODEL_XX1X, and the base
 * OverviewModel is built otherwise.
 */
package cip.callui.model;

import cip.callagent.ICallAgent;
import cip.callui.market.LineKeyManager;
import cip.callui.market.OverviewModel;
import cip.callui.market.OverviewModel7811;
import cip.callui.market.OverviewModel7861;
import cip.callui.market.OverviewView;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.g3.r2d.Skin;

public final class OverviewFactory
{
	public static final OverviewModel createOverviewModel( ICallAgent commandSink, ComponentFeature feature )
	{
		if(Skin.SNOOPY_MODEL==6162)
			return new OverviewModel7861( commandSink, feature );
		else if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X)
			return new OverviewModel7811( commandSink, feature );
		else
			return new OverviewModel( commandSink, feature );
	}

	/**
	 * Always a SnoopyOverviewView whatever the skin, with the line key manager passed straight
	 * through.
	 */
	public final static OverviewView createOverviewView( GuiControl control, LineKeyManager lineKeyMain )
	{
		return new SnoopyOverviewView(control, lineKeyMain);
	}
	
	public final static ComponentController createOverviewController( String name )
	{
		return new ComponentController(name);
	}

}
