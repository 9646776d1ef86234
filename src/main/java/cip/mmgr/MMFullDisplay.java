/*
 * Drives the media manager's full display from the state of several features. setFullData takes
 * those features from a MediaManagerModelInformation and registers this display as their manager,
 * so their changes come back through featureChanged. featureChanged sends each change to a lamp
 * update, an icon update or a slider update. fullInitialize creates three resource reservations
 * that share one listener; that listener draws the chosen icon or the volume slider when a
 * reservation is granted, and hides it when one is revoked. fullInitialize and setFullData must
 * both run before featureChanged, because it uses the reservations, the InputManager and the
 * feature fields.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.app.FeatureManager;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.AnimatedGraphicWindowResource;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.GraphicBarWidget;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.sys.IResourceListener;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.userio.InputManager;

public class MMFullDisplay extends FireboxFullDisplay implements FeatureManager {

    /**
     * Chosen from the feature state by setAudioPathIcon and setServicesStreamIcon and read by the
     * listener when it draws; each is set to null when its feature's state is 0.
     */
    private AnimatedGraphic audioPathIcon;
    private AnimatedGraphic servicesStreamIcon;

    /**
     * Built lazily by showSlider; the revoke path disposes it and sets it to null, so the next
     * showSlider builds a new one from the slider's current min, max and value.
     */
    private GraphicBarWidget graphicBarWidget;

    /**
     * Assigned only in fullInitialize and null until then, which is why fullDispose,
     * updateSliderControl and showSlider test for null.
     */
    private ResourceReservation audioPathReservation;
    private ResourceReservation volumeSliderReservation;
    private ResourceReservation servicesStreamReservation;

    /**
     * Assigned by setFullData; featureChanged matches the changed feature against these fields
     * with equals.
     */
    private SliderFeature sliderFeature;
    private AudioPathFeature audioPathFeature;
    private ServicesStreamFeature servicesStreamFeature;
    private InputFeature muteFeature;
    private InputFeature speakerFeature;
    private InputFeature headsetFeature;
    private InputFeature cameraLedFeature;

    private InputManager inputManager;

    // The listener for the ResourceReservations
    private IResourceListener reservationListener = new IResourceListener() {

        public void resourceAdded(ResourceReservation r, Resource res) {
        }

        public void resourceRemoved(ResourceReservation r, Resource res) {
        }

        // The listener tells reservations apart with equals and casts each icon resource to
        // AnimatedGraphicWindowResource. setAudioPathIcon and setServicesStreamIcon also call this
        // method directly when their reservation is already granted, so a second call simply
        // redraws with the icon field's current value.
        public void reservationGranted(ResourceReservation r, Resource res) {
            if (r.equals(audioPathReservation)) {
                AnimatedGraphicWidget agw = ((AnimatedGraphicWindowResource) res).getWidget();

                if (agw != null) {
                    agw.show();
                    agw.setAG(audioPathIcon);
                }
            } else if (r.equals(volumeSliderReservation)) {
                showSlider();
            } else if (r.equals(servicesStreamReservation)) {
                AnimatedGraphicWidget agw = ((AnimatedGraphicWindowResource) res).getWidget();

                if (agw != null) {
                    agw.show();
                    agw.setAG(servicesStreamIcon);
                }
            }
        }

        // Each branch hides what its grant showed and then yields the reservation. The slider
        // branch also disposes the bar widget and hides the volume window.
        public void reservationRevoked(ResourceReservation r, Resource res, boolean forced) {

            if (r.equals(audioPathReservation)) {
                ((AnimatedGraphicWindowResource) res).getWidget().hide();
                r.yield();
            } else if (r.equals(volumeSliderReservation)) {
                graphicBarWidget.hide();
                graphicBarWidget.dispose();
                graphicBarWidget = null;
                Skin.WINDOW_VOLUME.hide();
                r.yield();
            } else if (r.equals(servicesStreamReservation)) {
                ((AnimatedGraphicWindowResource) res).getWidget().hide();
                r.yield();
            }
        }
    };

    /**
     * Function: MMFullDisplay - Constructor
     *
     * @param dfif - the DrawFactoryIF
     * @param f - the Feature
     */
    public MMFullDisplay(DrawFactoryIF dfif, Feature f) {
        super(dfif, f);
    }

    /**
     * Override of FireboxFullDisplay.drawContent().
     */
    public void drawContent() {
    }

    /**
     * Only the camera feature is checked for null; the slider, audio path, services stream, mute,
     * speaker and headset features are dereferenced directly.
     */
    public void setFullData(Object o) {
        MediaManagerModelInformation mmmi = (MediaManagerModelInformation) o;

        sliderFeature = (SliderFeature) mmmi.getSliderFeature();
        sliderFeature.addFullManager(this);

        audioPathFeature = (AudioPathFeature) mmmi.getAudioPathFeature();
        audioPathFeature.addFullManager(this);

        servicesStreamFeature = (ServicesStreamFeature) mmmi.getServicesStreamFeature();
        servicesStreamFeature.addFullManager(this);

        muteFeature = (InputFeature) mmmi.getMuteFeature();
        muteFeature.setManager(this);

        speakerFeature = (InputFeature) mmmi.getSpeakerFeature();
        speakerFeature.setManager(this);

        headsetFeature = (InputFeature) mmmi.getHeadsetFeature();
        headsetFeature.setManager(this);

        cameraLedFeature = (InputFeature) mmmi.getCameraFeature();
        if (cameraLedFeature != null) {
            cameraLedFeature.setManager(this);
        }
    }

    /**
     * Override from FireboxFullDisplay.fullInitialize():
     *
     * Creates the icon and slider reservations and looks up the InputManager.
     */
    protected void fullInitialize() {
        // A reversed UI swaps the left and right prompt icon resources between the services stream
        // icon and the audio path icon. All three reservations pass the same value, 16.
        if (Skin.isUserInterfaceReversed()) {
            servicesStreamReservation = SystemManager.getResource("application.prompt.icon.left").createReservation(reservationListener, 16);
            audioPathReservation = SystemManager.getResource("application.prompt.icon.right").createReservation(reservationListener, 16);
        } else {
            audioPathReservation = SystemManager.getResource("application.prompt.icon.left").createReservation(reservationListener, 16);
            servicesStreamReservation = SystemManager.getResource("application.prompt.icon.right").createReservation(reservationListener, 16);
        }
        volumeSliderReservation = SystemManager.getResource("application.prompt.text").createReservation(reservationListener, 16);
        // The class is loaded and cached once in the static inputManagerClass field through
        // loadClass; the same Class is used both to find the service and to get its interface.
        inputManager = (InputManager) SystemManager.getService((inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass).getInterface((inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
    }
    /**
     * These class caches are static, so they are shared by every instance and filled on first use.
     */
    static Class inputManagerClass;
    static Class componentFeatureClass;

    /**
     * Override from FireboxFullDisplay.fullDispose():
     *
     * Releases the reservations and the slider widget.
     */
    protected void fullDispose() {
        // The null checks let disposal run even if fullInitialize never assigned these fields.
        if (volumeSliderReservation != null) {
            volumeSliderReservation.dispose();
        }

        if (audioPathReservation != null) {
            audioPathReservation.dispose();
        }

        if (servicesStreamReservation != null) {
            servicesStreamReservation.dispose();
        }

        if (graphicBarWidget != null) {
            graphicBarWidget.dispose();
        }

        // This is the same lightLamp(6, 2, 1, 0) call that featureChanged makes when the headset
        // feature is not active.
        if (inputManager != null) {
            inputManager.lightLamp(6, 2, 1, 0);
        }

        Skin.WINDOW_VOLUME.hide();
    }

    /**
     * Override from FireboxFullDisplay.fullOpen().
     */
    protected void fullOpen() {
    }

    /**
     * Override from FireboxFullDisplay.fullClose().
     */
    protected void fullClose() {
    }

    /**
     * Override from FireboxFullDisplay.fullHide().
     */
    protected void fullHide() {
    }

    /**
     * Override from FireboxFullDisplay.fullShow().
     */
    protected void fullShow() {
    }

    /**
     * State 0 clears the icon and withdraws the request. A state that matches none of the four ids
     * keeps the earlier icon but still requests or redraws. If the reservation is already granted,
     * the listener is called directly to repaint, because no new grant callback will come.
     */
    private void setAudioPathIcon() {
        // Yield any active ag's
        if (audioPathFeature.getState() == 0) {
            audioPathIcon = null;
            audioPathReservation.setRequested(false);
        } else {
            // Translate the state
            if (audioPathFeature.getState() == AudioPathFeature.HANDSET_STATE.getId()) {
                audioPathIcon = Skin.AG_HANDSET;
            } else if (audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.getId()) {
                audioPathIcon = Skin.AG_HEADSET;
            } else if (audioPathFeature.getState() == AudioPathFeature.SPEAKER_STATE.getId()) {
                audioPathIcon = Skin.AG_SPEAKER;
            } else if (audioPathFeature.getState() == AudioPathFeature.EXT_SPEAKER_STATE.getId()) {
                audioPathIcon = Skin.AG_SPEAKERS;
            }

            // Check if the reservation had been granted
            if (audioPathReservation.isGranted()) {
                reservationListener.reservationGranted(audioPathReservation, audioPathReservation.getResource());
            } else {
                audioPathReservation.setRequested(true);
            }
        }
    }

    /**
     * This follows the same pattern as setAudioPathIcon: state 0 clears the icon and withdraws the
     * request, an unmatched state keeps the earlier icon, and a granted reservation is redrawn at
     * once.
     */
    private void setServicesStreamIcon() {

        if (servicesStreamFeature.getState() == 0) {
            servicesStreamIcon = null;
            servicesStreamReservation.setRequested(false);
        } else {
            // Translate the state
            if (servicesStreamFeature.getState() == ServicesStreamFeature.RX_ONLY.getId()) {
                servicesStreamIcon = Skin.AG_STREAMING_RX;
            } else if (servicesStreamFeature.getState() == ServicesStreamFeature.TX_ONLY.getId()) {
                servicesStreamIcon = Skin.AG_STREAMING_TX;
            } else if (servicesStreamFeature.getState() == ServicesStreamFeature.RX_TX.getId()) {
                servicesStreamIcon = Skin.AG_STREAMING_RX_TX;
            } else if (servicesStreamFeature.getState() == ServicesStreamFeature.VIEO.getId()) {
                servicesStreamIcon = Skin.AG_VIEO;
            }

            // Check if the reservation had been granted
            if (servicesStreamReservation.isGranted()) {
                reservationListener.reservationGranted(servicesStreamReservation, servicesStreamReservation.getResource());
            } else {
                servicesStreamReservation.setRequested(true);
            }
        }
    }

    /**
     * When the slider is enabled and a widget already exists, showSlider refreshes it; if the
     * reservation is also granted, showSlider then runs a second time. When the reservation is not
     * yet granted, the slider is only requested, and the listener's grant callback draws it later.
     * When the slider is disabled, only the request is withdrawn.
     */
    private void updateSliderControl() {
        if (sliderFeature.getEnabled()) {
            if (graphicBarWidget != null) {
                showSlider();
            }

            if (volumeSliderReservation != null) {
                if (volumeSliderReservation.isGranted()) {
                    showSlider();
                } else {
                    volumeSliderReservation.setRequested(true);
                }
            }
        } else if (volumeSliderReservation != null) {
            volumeSliderReservation.setRequested(false);
        }
    }

    /**
     * Returning here covers calls made before fullInitialize has created the reservation.
     */
    private void showSlider() {
        if (volumeSliderReservation == null) {
            return;
        }

        Skin.WINDOW_VOLUME.show();

        // Draw the title and icon of the volume window
        showMMTitle();

        // min and max are read only when the widget is built; setValue runs on every call, so a
        // widget that already exists still shows the current value.
        if (graphicBarWidget == null) {
            graphicBarWidget = new GraphicBarWidget(this, Skin.WINDOW_VOLUME, new Rect(Skin.WINDOW_VOLUME.getClientRect()),
                    backGroundResource, Point.ORIGIN, sliderFeature.getMin(), sliderFeature.getMax(), sliderFeature.getValue());
        }
        graphicBarWidget.setValue(sliderFeature.getValue());

        graphicBarWidget.show();
        graphicBarWidget.render();
    }

    /**
     * Each call creates new title and icon widgets, after first clearing a display-sized rectangle
     * on the volume window's surface.
     */
    private void showMMTitle() {
        WidgetWindow window = Skin.WINDOW_VOLUME;

        // Clear the whole volume window
        window.getSurface().fill(PaletteEntry.WHITE, new Rect(0, 0, Skin.DISPLAY_WIDTH, Skin.DISPLAY_HEIGHT), 0);

        TextWidget text = new TextWidget(this, window, verifyRect(Skin.RECT_MODE_TITLE), "", reverseUI ? 0 : 1, 2, PaletteEntry.BLACK, Skin.FONT_TITLE);

        text.setTextFlags(R2d.getDefaultEllipsis());
        text.setBackground(backGroundResource);
        text.hide(false);

        GraphicWidget icon = new GraphicWidget(this, window, verifyRect(new Rect(Skin.RECT_MODE_ICON)), backGroundResource, iconResource, Point.ORIGIN);

        icon.hide(false);
        icon.show();
        icon.render();

        // Only the handset, headset and speaker states set a title; any other audio path state
        // leaves the title empty.
        if (audioPathFeature.getState() == AudioPathFeature.HANDSET_STATE.getId()) {
            text.setText("Handset Volume");
        } else if (audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.getId()) {
            text.setText("Headset Volume");
        } else if (audioPathFeature.getState() == AudioPathFeature.SPEAKER_STATE.getId()) {
            text.setText("Speaker Volume");
        }

        text.setRelativeLocation(new Point(22, 0));
        text.show();
        text.render();
    }

    /**
     * Each of the three lamp branches passes 2 when the feature's state equals STATE_ACTIVE's id
     * and 1 otherwise. For example, an active mute feature gives lightLamp(6, 3, 2, 0).
     */
    public void featureChanged(Feature feature) {
        // Update your info
        if (feature.equals(muteFeature)) {
            inputManager.lightLamp(6, 3, ((feature.getState() == InputFeature.STATE_ACTIVE.getId()) ? 2 : 1), 0);
        } else if (feature.equals(speakerFeature)) {
            inputManager.lightLamp(6, 1, ((feature.getState() == InputFeature.STATE_ACTIVE.getId()) ? 2 : 1), 0);
        } else if (feature.equals(headsetFeature)) {
            inputManager.lightLamp(6, 2, ((feature.getState() == InputFeature.STATE_ACTIVE.getId()) ? 2 : 1), 0);
        } else if (feature.equals(audioPathFeature)) {
            setAudioPathIcon();
        } else if (feature.equals(sliderFeature)) {
            updateSliderControl();
        } else if (feature.equals(servicesStreamFeature)) {
            // getClass().equals matches only ComponentFeature itself, not its subclasses. When its
            // full data is not null, setFullData runs again, which reassigns every feature field
            // and registers this display with each feature once more.
            setServicesStreamIcon();
        } else if (feature.getClass().equals((componentFeatureClass == null) ?
            (componentFeatureClass = loadClass("cip.comp.ComponentFeature")) :
            componentFeatureClass) && ((ComponentFeature) feature).getFullData() != null) {
            setFullData(((ComponentFeature) feature).getFullData());
        }
    }

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError that keeps the original exception as
     * its cause, so callers need no checked-exception handling.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
