/*
 * Displays one feature line item as a generic icon and a text label. Both are placed through the
 * skin's geometry and mirrored horizontally depending on the skin model, the line's position and
 * whether the interface is reversed. onSetLocation builds the two widgets, onDraw repaints them
 * when the label changes, and itemDispose hides and releases them, so drawing has an effect only
 * after a location has been set. The same model and position tests drive getAlignment and both
 * verifyRect overloads, so a label gets alignment 0 exactly when its geometry is mirrored. Key 4
 * lights the line's lamp before the base class handles the key.
 */
package cip.callui.market;

import cip.app.Feature;
import cip.cfg.DeviceLines;
import cip.comp.DrawInformation;
import cip.comp.ItemDisplay;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.sys.SystemManager;
import cip.userio.InputManager;

public class MyItemDisplay extends ItemDisplay {
    
    protected AnimatedGraphicWidget feature_IconAGW=null;
    protected TextWidget labelWidget=null;
    
    /**
     * Holds the one-based display position; getPosition subtracts one again, so a constructor
     * argument of 0 is stored as 1 and returned as 0.
     */
    protected final int position;
    protected final InputManager inputManager;
    protected boolean reverseUI=false;

    public MyItemDisplay(Feature f, int position) {
        super(f, "");
        // display position starting from 1
        // actual position starting from 0
        this.position=position + 1;
        
        // The input manager is looked up once here, and reverseUI is only assigned here, so a
        // later reversal of the skin does not reach this item.
        this.inputManager=(InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        this.reverseUI=Skin.isUserInterfaceReversed();
    }
    
    @Override
    public void invoke(int key) {
        if(key==4) {
            setLamp();
        }
        super.invoke(key);
    }
    
    @Override
    protected void onDraw() {
        // Nothing repaints until onSetLocation has created labelWidget; the icon is re-rendered
        // first against the desktop surface, then the label with the renderer's default ellipsis
        // flag.
        if(labelChanged() && labelWidget!=null) {
            feature_IconAGW.setBackgroundRelative(true);
            feature_IconAGW.setBackground(Skin.SURFACE_DESKTOP);
            feature_IconAGW.render(false);
            
            labelWidget.setText(getLabel());
            labelWidget.setTextColor(Skin.COLOR_LINE_DEFAULT_TEXT);
            labelWidget.addTextFlags(R2d.getDefaultEllipsis());
            labelWidget.render(true);
        }
    }
    
    @Override
    protected void onFeatureChanged(Feature f) {
    }

    @Override
    public DrawInformation getDrawCompleteInformation() {
        return getDrawInformation();
    }

    @Override
    protected void itemInitialize() {
    }

    @Override
    protected void itemDispose() {
            // Each widget is hidden before disposal and its reference nulled, so a repeated
            // dispose does nothing and onDraw skips painting until a new location is set.
            if(labelWidget!=null) {
                    labelWidget.hide(false);
                    labelWidget.dispose();
                    labelWidget=null;
            }

            if(feature_IconAGW!=null) {
                    feature_IconAGW.hide(false);
                    feature_IconAGW.dispose();
                    feature_IconAGW=null;
            }
    }

    @Override
    protected void onSetLocation() {
        int alignment=getAlignment();
        // The icon point is mirrored using the generic icon's width, since a point alone has no
        // extent.
        Point symbolLocation=verifyRect(Skin.LINE_ICON,Skin.AG_PLK_GENERIC.getWidth());
        Rect labelRect=verifyRect(Skin.RECT_FEATURE_LINE_LABEL);
        DrawInformation di=getLocation();
        WidgetWindow window=(WidgetWindow)di.window;
        // This local point shadows the position field; both widgets are placed relative to the
        // item's upper-left corner.
        Point position=((Rect)di.location).getUpperLeft();
        
        labelWidget=new TextWidget(this,window,labelRect,"",alignment, 0, Skin.COLOR_LINE_FOREGROUND, Skin.FONT_OVERVIEW);
        labelWidget.setRelativeLocation(position);
        
        feature_IconAGW=new AnimatedGraphicWidget(this,window,symbolLocation,Skin.AG_PLK_GENERIC.copy(),Skin.SURFACE_DESKTOP, 0);
        feature_IconAGW.setRelativeLocation(position);
        feature_IconAGW.setBackgroundRelative(true);
    }
    
    public int getPosition() {
        return this.position-1;
    }
    
    protected void setLamp() {
        LightLineLamp light=new LightLineLamp();
        // Passes the one-based position to DeviceLines.getLinePosition and lights the resulting
        // lamp with arguments 1 and 2.
        light.lightLamp(DeviceLines.getLinePosition(position),1,2);
    }
    
    protected int getAlignment(){
        // On model 4142, stored positions 1 and 2 (zero-based 0 and 1) follow the normal rule and
        // later lines the opposite one.
        if(Skin.SNOOPY_MODEL==2122) {
            return 1;
        }
        else if(Skin.SNOOPY_MODEL==4142) {
            if(position<3){
                return reverseUI?0:1;
            }
            else {
                return reverseUI?1:0;
            }
        }
        return reverseUI?0:1;
    }
    
    protected Rect mirrorRect(Rect r){
        int win_width=Skin.RECT_LINE_WINDOW.getWidth();
        // Keeps y and size and asks Skin.mirrorX for the x that mirrors the rect across the line
        // window width.
        int x_position=Skin.mirrorX(r.getX(),r.getWidth(),win_width,0);
            
        return new Rect(x_position,r.getY(),r.getWidth(),r.getHeight());
    }
    
    protected Point mirrorRect(Point p,int width){
        int win_width=Skin.RECT_LINE_WINDOW.getWidth();
        int x_position=Skin.mirrorX(p.getX(),width,win_width,0);
            
        return new Point(x_position,p.getY());
    }
    
    protected Rect verifyRect(Rect r){
        if(Skin.SNOOPY_MODEL==2122) return r;
        else if(Skin.SNOOPY_MODEL==4142) {
            // Example: on model 4142 without reversal, zero-based position 3 is stored as 4, fails
            // position<3 and is mirrored, while position 0 stays as given.
            if(position<3){
                return reverseUI?mirrorRect(r):r;
            }
            else {
                return reverseUI?r:mirrorRect(r);
            }
        }
        return reverseUI?mirrorRect(r):r;
    }
    
    protected Point verifyRect(Point p,int width){
        if(Skin.SNOOPY_MODEL==2122) return p;
        else if(Skin.SNOOPY_MODEL==4142) {
            if(position<3){
                return reverseUI?mirrorRect(p,width):p;
            }
            else {
                return reverseUI?p:mirrorRect(p,width);
            }
        }
        return reverseUI?mirrorRect(p,width):p;
    }
}
