/*
 * Builds the model, view, controller and full display for a line component, picking one of two
 * implementation families by comparing Skin.SNOOPY_MODEL with 6162. The model, view and
 * full-display factories all test that same value, so on one device their results come from the
 * same family. The controller is a plain ComponentController whatever the skin.
 */
package cip.callui.model;

import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callui.LineDrawInfo;
import cip.callui.market.LineFullDisplay;
import cip.callui.market.LineModel7861;
import cip.callui.market.LineView;
import cip.callui.model7861.CallList7861FullDisplay;
import cip.callui.model7861.CallList7861View;
import cip.callui.model7861.DrawInfo;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ComponentView;
import cip.comp.GuiControl;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.Skin;

public final class LineFactory
{
	/**
	 * Both model classes get the same four arguments unchanged, so only the skin check decides
	 * which class is built.
	 */
	public final static ComponentModel createLineModel( ILine lineCommandSink, LineFeature feature, ComponentFeature lineTitleMenu, ItemComponentInterface p_autoDialNumbGenerator)
	{
    	if(Skin.SNOOPY_MODEL==6162)
    		return new LineModel7861( lineCommandSink, feature, lineTitleMenu, p_autoDialNumbGenerator );
    	else
    		return new SnoopyLineModel( lineCommandSink, feature,lineTitleMenu, p_autoDialNumbGenerator );
	}

	public final static ComponentView createLineView( GuiControl guiControl )
	{
		if(Skin.SNOOPY_MODEL==6162)
			return new CallList7861View(guiControl);
		else
			return new LineView(guiControl);
	}

	/**
	 * The skin is not checked here, and the name goes straight to the controller.
	 */
	public final static ComponentController createLineController( String name )
	{
		return new ComponentController( name );
	}

	/**
	 * Each branch pairs its display class with its own draw-info singleton: DrawInfo.drawInfo when
	 * the value is 6162, LineDrawInfo.drawInfo otherwise.
	 */
	public final static FireboxFullDisplay createLineFullDisplay( ComponentFeature feature )
	{
		if(Skin.SNOOPY_MODEL==6162)
			return new CallList7861FullDisplay(DrawInfo.drawInfo, feature);
		else
			return new LineFullDisplay( LineDrawInfo.drawInfo, feature );
	}
}
