package cip.toast;

import cip.app.Feature;
import cip.g3.r2d.AnimatedGraphic;

/**
 * What a toast screen (ToastFullDisplay) shows, as its model gives it: title, lines, soft key
 * features and icons.
 */
public interface ToastAreaIF {

	public String getToastTitle();

	public String getToastContent();

	public Feature[] getToastDynamicFeatures();

	public AnimatedGraphic[] getToastAnimatedGraphic();
}
