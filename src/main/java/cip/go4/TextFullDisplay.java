package cip.go4;

import cip.app.Feature;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.ListWidget;
import cip.comp.ItemDrawFactoryIF;
import cip.comp.TextAreaWidget;
import cip.g3.r2d.FireboxFullDisplay;
import cip.g3.r2d.Point;
import cip.g3.r2d.Skin;

/**
 * A read-only text screen: the title and the text of the full data (a TextAreaIF, a
 * FullDisplayModelInformation or a String) wrapped into lines that up and down scroll.
 */
public class TextFullDisplay extends FireboxFullDisplay {

    private TextItemDisplay[] lines = new TextItemDisplay[0];

    public TextFullDisplay(DrawFactoryIF drawFactory, Feature feature) {
        super(drawFactory, feature);
        theWidget = new TextAreaWidget(this);
    }

    /** With stateIcon set the feature's state icon is shown beside the title. */
    public TextFullDisplay(DrawFactoryIF drawFactory, Feature feature, boolean stateIcon) {
        super(drawFactory, feature, stateIcon);
        theWidget = new TextAreaWidget(this);
    }

    protected boolean showTitle() {
        return true;
    }

    protected boolean showIcon() {
        return true;
    }

    protected boolean showList() {
        return true;
    }

    protected void drawBackground() {
        backGroundResource.render(windowSurface, Point.ORIGIN);
        if (fullDisplayResource != null)
            fullDisplayResource.render(Skin.RECT_MODE_TITLE_BAR, windowSurface, Point.ORIGIN, 0);
        window.invalidate();
    }

    /** With a prompt shown, draw() leaves the list out: the text is drawn here, under the prompt. */
    public void drawContent() {
        if (showPrompt()) {
            theWidget.showElements(new DrawInformation(getStartingLocation(), window), theWidget.getFirstDisplayed(),
                ListWidget.LIST_WITH_PROMPT);
        }
    }

    /** Takes the text of the full data and wraps it into lines. */
    public void setFullData(Object data) {
        String newText;
        if (data instanceof TextAreaIF) {
            newText = ((TextAreaIF) data).getText();
        } else if (data instanceof FullDisplayModelInformation) {
            newText = ((FullDisplayModelInformation) data).getValue();
        } else {
            newText = data == null ? "" : data.toString();
        }
        if (newText == null) {
            newText = "";
        }
        setTitleIconBackground(fullDisplayResource);
        String[] parsed = Skin.FONT_TEXT.textParse(newText, Skin.RECT_MODE_TEXT.getWidth() - 24);
        disposeLines();
        lines = new TextItemDisplay[parsed.length];
        for (int i = 0; i < parsed.length; i++) {
            lines[i] = new TextItemDisplay("Text-" + i, (ItemDrawFactoryIF) drawInfoFactory,
                new ComponentFeature(parsed[i], true, 0, null), false);
            lines[i].register(theComponent);
            lines[i].initialize();
        }
        theWidget.set(lines, isVisible);
        listChanged = true;
    }

    private void disposeLines() {
        for (int i = 0; i < lines.length; i++) {
            lines[i].dispose();
        }
        lines = new TextItemDisplay[0];
    }

    protected void fullOpen() {
        theComponent.receiveFeatureEvents(true);
        theComponent.receiveKeypadEvents(true);
        theComponent.receiveNavigationEvents(true);
    }

    protected void fullClose() {
        theComponent.receiveKeypadEvents(false);
        theComponent.receiveNavigationEvents(false);
    }

    protected void fullDispose() {
        disposeLines();
    }
}
