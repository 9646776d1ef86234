package cip.g3.r2d;

/**
 * An entry field whose text may be wider than its widget: TextPositionRef keeps its cursor and
 * the part of the text that shows.
 */
public interface ScrollableDisplayIF {

	/** @return the text entered so far, without a pending (not yet committed) character */
	public String getCommittedValue();

	/** @return the widget the text is drawn in */
	public TextWidget getWidget();

	/** @return true when letters are entered (a longer limit), false for digits only */
	public boolean useAlpha();
}
