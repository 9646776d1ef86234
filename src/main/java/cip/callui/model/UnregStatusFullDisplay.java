/*
 * Renders the full-screen unregistered-status page from a snapshot of UnregStatus.MyData. It shows
 * either a title with a server-mode line and a countdown or spinning loader, or an IP address
 * problem line with a clock. The constructor and setFullData copy the data fields into this
 * object, while drawContent re-reads hasServer and counter from the feature on every draw.
 * fullInitialize must run before drawContent, because drawContent uses every widget without null
 * checks. fullDispose releases the widgets, and fullHide or fullClose only hide them.
 */
package cip.callui.model;

import cip.app.Application;
import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;

public class UnregStatusFullDisplay extends FireboxFullDisplay {
    /**
     * A non-empty title selects the server-mode layout in drawContent; an empty title together
     * with an address flag selects the IP problem layout.
     */
    private String title_text = "";
    private boolean isIPAddrReleased = false;
    private boolean isIPv4AddrDuplicated = false;
    private boolean isIPv6AddrDuplicated = false;
    private boolean isDualModeAddrDuplicated = false;
    private boolean hasServer = false;
    /**
     * Countdown text shown in counterWidget; null or blank means no countdown, so the loader
     * animates instead.
     */
    private String counter = "";

    protected TextWidget title = null;
    protected TextWidget ipStackStr = null;
    protected TextWidget serviceModeInfo = null;
    protected TextWidget counterWidget = null;

    private TimerWidget clock = null;
    private AnimatedGraphicWidget loaderIconWidget = null;

    public UnregStatusFullDisplay(DrawFactoryIF dfif, Feature myfeature) {
        super(dfif, myfeature);
        // Data of any other type leaves the empty defaults, so drawContent draws neither layout
        // until setFullData supplies MyData.
        if (myfeature.getData() instanceof UnregStatus.MyData) {
            title_text = ((UnregStatus.MyData) myfeature.getData()).title_text;
            isIPAddrReleased = ((UnregStatus.MyData) myfeature.getData()).isIPAddrReleased;
            isIPv4AddrDuplicated = ((UnregStatus.MyData) myfeature.getData()).isIPv4AddrDuplicated;
            isIPv6AddrDuplicated = ((UnregStatus.MyData) myfeature.getData()).isIPv6AddrDuplicated;
            isDualModeAddrDuplicated = ((UnregStatus.MyData) myfeature.getData()).isDualModeAddrDuplicated;
            hasServer = ((UnregStatus.MyData) myfeature.getData()).hasServer;
            counter = ((UnregStatus.MyData) myfeature.getData()).counter;
        }
    }

    protected boolean showList() {
        return false;
    }

    protected void drawBackground() {
        backGroundResource.render(windowSurface, Point.ORIGIN);
        if (fullDisplayResource != null) {
            fullDisplayResource.render(Skin.RECT_MODE_TITLE_BAR,
                    windowSurface,
                    Point.ORIGIN,
                    0);
        }
        window.invalidate();
    }

    /**
     * Hides the window when an application other than callui holds focus. Shows it when callui has
     * focus, when no application is in focus, or when there is no application manager.
     */
    private void setWindowVisible() {
        ApplicationManager am = SystemManager.getApplicationManager();
        Application topApp = null;
        if (am != null)
            topApp = am.getApplicationInFocus();
        // The inner test reduces to "short name is callui", because topApp is already known to be
        // non-null at that point.
        if (((topApp != null) && (topApp == null || topApp.getShortName().equals("callui")) == false)) {
            window.hide();
        } else {
            window.show();
        }
        topApp = null;
    }

    /**
     * setFullData does not copy counter, so this is the only path by which a new countdown value
     * reaches the display.
     */
    private void refreshDate() {
        if ((getFeature().getData()) instanceof UnregStatus.MyData) {
            hasServer = ((UnregStatus.MyData) getFeature().getData()).hasServer;
            counter = ((UnregStatus.MyData) getFeature().getData()).counter;
        }
    }


    /**
     * Hides the shared widgets first so that only what the chosen branch shows again stays
     * visible. serviceModeInfo and counterWidget are not reset here and keep their previous state
     * if neither branch runs.
     */
    protected void drawContent() {
        clock.hide(false);
        ipStackStr.hide(false);
        title.hide(false);

        loaderIconWidget.setAnimationEnabled(false);
        loaderIconWidget.hide(false);

        if ((title_text != null) && (!title_text.equals("")) ) {
            title.setText(title_text);
            title.show();
            title.render(false);
            // Pulls the latest hasServer and counter from the feature before choosing between the
            // loader and the countdown.
            refreshDate();
            // Example: counter "" shows the spinning loader; counter "12" leaves it hidden so the
            // countdown can take its place.
            if ((counter == null) || (counter.trim().equals(""))) {
                loaderIconWidget.setAnimationEnabled(true);
                loaderIconWidget.show();
                loaderIconWidget.render(false);
            }
            // Clears any address line left over from an earlier IP-problem draw.
            if (!ipStackStr.getText().equals("")) {
                ipStackStr.setText("");
                ipStackStr.show();
                ipStackStr.render(false);
            }
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(getClass().getName(), "?", "hasServer : " + hasServer);
                TraceDefaults.traceInterface.info(getClass().getName(), "?", "counter : " + counter);
            }
            // With a server, the countdown replaces the loader once counter has text. Without one,
            // the service line is blanked and the loader spins whatever counter holds.
            if (hasServer) {
                String str = PhraseTags.getPhraseText(5096);
                serviceModeInfo.setText(str);
                serviceModeInfo.show();
                serviceModeInfo.render(false);
                if (!((counter == null) || (counter.trim().equals("")))) {
                    loaderIconWidget.hide(false);
                    counterWidget.setText(counter);
                    counterWidget.show();
                    counterWidget.render(false);
                } else {
                    counterWidget.setText("");
                    counterWidget.hide(false);
                }

            } else {
                serviceModeInfo.setText("");
                serviceModeInfo.show();
                serviceModeInfo.render(false);
                counterWidget.setText("");
                counterWidget.hide(false);

                loaderIconWidget.setAnimationEnabled(true);
                loaderIconWidget.show();
                loaderIconWidget.render(false);
            }
        }

        else if ((title_text != null) && (title_text.equals("") && ((isIPv4AddrDuplicated) || (isIPv6AddrDuplicated) || (isIPAddrReleased) || (isDualModeAddrDuplicated)))) {

            String ipline = "";

            // Only one line is shown, chosen in the order IPv4, IPv6, dual mode, released; for
            // example, with both IPv4 and released set, the IPv4 phrase wins.
            if (isIPv4AddrDuplicated) {
                ipline = PhraseTags.getPhraseText(456);
            } else if (isIPv6AddrDuplicated) {
                ipline = PhraseTags.getPhraseText(1109);
            } else if (isDualModeAddrDuplicated) {
                ipline = PhraseTags.getPhraseText(1425);
            } else if (isIPAddrReleased) {
                ipline = PhraseTags.getPhraseText(1404);
            }
            // Undoes the server-mode layout only if it was drawn before, which is detected by
            // leftover service text.
            if ( !serviceModeInfo.getText().equals("")) {
                serviceModeInfo.setText("");
                serviceModeInfo.show();
                serviceModeInfo.render(false);
                counterWidget.setText("");
                counterWidget.hide(false);
                loaderIconWidget.setAnimationEnabled(true);
                loaderIconWidget.show();
                loaderIconWidget.render(false);
            }
            clock.show();
            clock.render(false);
            ipStackStr.setText(ipline);
            ipStackStr.show();
            ipStackStr.render(false);

        }

        setWindowVisible();
        window.invalidate();
    }


    protected void fullOpen() {
    }

    /**
     * The null checks allow this to run before fullInitialize or after fullDispose. Stopping the
     * loader animation keeps it from running while hidden.
     */
    protected void fullClose() {
        if (title != null)
            title.hide(false);
        if (loaderIconWidget != null) {
            loaderIconWidget.setAnimationEnabled(false);
            loaderIconWidget.hide(false);
        }
        if (clock != null)
            clock.hide(false);

        if (ipStackStr != null)
            ipStackStr.hide(false);

        if (serviceModeInfo != null)
            serviceModeInfo.hide(false);

        if (counterWidget != null)
            counterWidget.hide(false);

        this.window.hide();
    }

    /**
     * Same steps as fullClose: it hides every widget and the window without releasing them, so a
     * later drawContent can reuse them.
     */
    protected void fullHide() {
        if (title != null)
            title.hide(false);
        if (loaderIconWidget != null) {
            loaderIconWidget.setAnimationEnabled(false);
            loaderIconWidget.hide(false);
        }
        if (clock != null)
            clock.hide(false);

        if (ipStackStr != null)
            ipStackStr.hide(false);

        if (serviceModeInfo != null)
            serviceModeInfo.hide(false);

        if (counterWidget != null)
            counterWidget.hide(false);

        this.window.hide();
    }


    protected void fullShow() {
    }

    /**
     * Copies every field except counter. A null or non-MyData argument changes no field but can
     * still trigger the redraw below.
     */
    protected void setFullData(Object data) {

        if (data != null) {
            if (data instanceof UnregStatus.MyData) {
                title_text = ((UnregStatus.MyData) data).title_text;
                isIPAddrReleased = ((UnregStatus.MyData) data).isIPAddrReleased;
                isIPv4AddrDuplicated = ((UnregStatus.MyData) data).isIPv4AddrDuplicated;
                isIPv6AddrDuplicated = ((UnregStatus.MyData) data).isIPv6AddrDuplicated;
                isDualModeAddrDuplicated = ((UnregStatus.MyData) data).isDualModeAddrDuplicated;
                hasServer = ((UnregStatus.MyData) data).hasServer;
            }
        }
        // Redraws only when isVisible is false and initialization has finished, so no widget is
        // touched before fullInitialize has created it.
        if (!isVisible && isInitialized())
            drawContent();
    }

    /**
     * Without draw information nothing is created, and drawContent would then find null widgets.
     */
    protected void fullInitialize() {
        if (getDrawInformation() == null)
            return;

        // Each widget is built only when its field is null, so repeated calls keep the existing
        // widgets. Every new widget starts hidden until drawContent shows it.
        if (title == null) {

            title = new TextWidget(this, window, Skin.RECT_TASK_BAR,
                    "",
                    2,
                    2,
                    PaletteEntry.WHITE,
                    Skin.FONT_TEXT);
            title.setBackgroundRelative(true);
            title.setBackground(Skin.SURFACE_DESKTOP);
            title.hide(false);
        }
        if (loaderIconWidget == null) {
            // reverseUI picks the mirrored loader position.
            loaderIconWidget = new AnimatedGraphicWidget(this,
                    window,
                    reverseUI ? Skin.POINT_LOADER_ICON_MIRROR : Skin.POINT_LOADER_ICON,
                    Skin.AG_THROBBER_UNREG,
                    Skin.SURFACE_DESKTOP,
                    0);

            loaderIconWidget.hide(false);
        }

        if (clock == null) {
            // Spans the full display width at the task bar's position and height.
            clock = new TimerWidget(this,
                    window,
                    new Rect(Skin.RECT_TASK_BAR.getX(),
                            Skin.RECT_TASK_BAR.getY(),
                            Skin.DISPLAY_WIDTH,
                            Skin.RECT_TASK_BAR.getHeight()),
                    0L,
                    reverseUI ? 0 : 1,
                    2,
                    PaletteEntry.WHITE,
                    Skin.FONT_TASKBAR,
                    0);
            // text layout flags 0x1800000
            clock.setTextFlags(25165824);
            clock.setBackgroundRelative(true);
            clock.setBackground(Skin.SURFACE_DESKTOP);
            clock.hide(false);
        }

        if (ipStackStr == null) {

            Rect r = new Rect(Skin.RECT_MODE_TEXT_IP_REALESE);
            // Keeps the skin rectangle's x, width and height but places it at a fixed vertical
            // offset of 25.
            r.setY(25);
            ipStackStr = new TextWidget(this, window, verifyRect(r), "",
                    reverseUI ? 0 : 1,
                    0,
                    PaletteEntry.BLACK,
                    Skin.FONT_TEXT);

            ipStackStr.setBackgroundRelative(true);
            ipStackStr.setBackground(Skin.SURFACE_DESKTOP);
            ipStackStr.hide(false);
        }

        if (serviceModeInfo == null) {
            Rect r = new Rect(Skin.RECT_MODE_TEXT_SERVICE_MODE_INFO);
            serviceModeInfo = new TextWidget(this,
                    window,
                    verifyRect(r),
                    "",
                    2,
                    2,
                    PaletteEntry.BLACK,
                    Skin.FONT_TEXT);
            serviceModeInfo.setBackgroundRelative(true);
            serviceModeInfo.setBackground(Skin.SURFACE_DESKTOP);

            serviceModeInfo.hide(false);
        }

        if (counterWidget == null) {
            // Anchored 60 pixels in from the right edge, 50 wide and 25 high; with a display width
            // of 320 it starts at x 260.
            Rect r = new Rect(Skin.DISPLAY_WIDTH - 60,
                    0,
                    50,
                    25);
            counterWidget = new TextWidget(this, window, verifyRect(r), "",
                    !Skin.isUserInterfaceReversed() ? 0 : 1,
                    2,
                    PaletteEntry.WHITE,
                    Skin.FONT_TEXT);

            counterWidget.setBackgroundRelative(true);
            counterWidget.setBackground(Skin.SURFACE_DESKTOP);
            counterWidget.hide(false);
        }
    }

    /**
     * Nulls each field after disposing it so that a later fullInitialize builds fresh widgets
     * instead of reusing disposed ones.
     */
    protected void fullDispose() {
        if (title != null) {
            title.dispose();
            title = null;
        }
        if (loaderIconWidget != null) {
            loaderIconWidget.dispose();
            loaderIconWidget = null;
        }
        if (clock != null) {
            clock.dispose();
            clock = null;
        }

        if (ipStackStr != null) {
            ipStackStr.dispose();
            ipStackStr = null;
        }
        if (serviceModeInfo != null) {
            serviceModeInfo.dispose();
            serviceModeInfo = null;
        }

        if (counterWidget != null) {
            counterWidget.dispose();
            counterWidget = null;
        }

        IntegerProperty property = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.system.systemstate");
        // The window stays hidden only when the system state property exists and holds 3.
        // Otherwise, including when the property is missing, it is shown.
        if (property != null && property.getValue() == 3) {
            this.window.hide();
        }
        else{
            this.window.show();
        }

    }
}
