/*
 * Builds the component for a call list screen. createItem wires a full display, a GUI control, a
 * view and a model into one Component, taking the call data from a MyData passed as the untyped
 * first argument. The string "Conference" serves as both the public name and the item name prefix.
 */
package cip.callui.model7861;

import cip.callagent.ILine;
import cip.callui.CallComponentFeature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.EditItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.util.List;

public final class CallList7861Factory extends MenuItemFactory
{
	/**
	 * Carries the call list, invoked feature, line and line instance from the caller into
	 * createItem; its fields are final and read directly by the factory.
	 */
	public static final class MyData 
	{
        final List callFeature;
        final CallComponentFeature invokedFeature;
        final ILine lineCommandSink;
        final int lineInstance;

        public MyData(List list, CallComponentFeature callcomponentfeature, ILine iline, int i)
        {
            callFeature = list;
            invokedFeature = callcomponentfeature;
            lineCommandSink = iline;
            lineInstance = i;
        }
	}

	private static final String NAME = "Conference";

	public static String getName()
	{
		return NAME;
	}

	protected String getNamePrefix()
	{
		return NAME;
	}

	/**
	 * obj must be a MyData, or the casts throw ClassCastException. The view doubles as the model's
	 * item component interface, and the model gets itemName first and the name argument second.
	 */
	public Component createItem(Object obj, final String name, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
	{
        // The display uses the shared DrawInfo instance, not the call-end one.
        CallList7861FullDisplay fulldisplay = new CallList7861FullDisplay(DrawInfo.drawInfo, feature);
        GuiControl guicontrol = new GuiControl(fulldisplay);
        CallList7861View callList7861View = new CallList7861View(guicontrol);
        CallList7861Model callList7861Model =
            new CallList7861Model(itemName, name, callList7861View, new MenuItems(
                "7861"), feature, ((MyData)obj).callFeature, ((MyData)obj).invokedFeature,
                ((MyData)obj).lineCommandSink, ((MyData)obj).lineInstance);
        return new Component(callList7861Model, callList7861View, new ComponentController(itemName), proxy);
	}

	public ListItemDisplay createItemDisplay(DrawFactoryIF dfif, ComponentFeature feature)
	{
		return new EditItemDisplay(itemName, dfif, feature);
	}
}
