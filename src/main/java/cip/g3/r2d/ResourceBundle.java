package cip.g3.r2d;

/**
 * The sets of images the skin gives a kind of screen element. Skin.getBundle(kind, id) returns the
 * set of a bundle id (an application's, or one of the fixed ids of the call screens).
 */
public class ResourceBundle {

	/** The images of a mode (full) screen and its list rows. */
	public static class ModeBundle extends ResourceBundle {
		/** the background of the whole screen */
		public BackgroundIF view;
		/** the background behind the title, prompt and content */
		public BackgroundIF display;
		/** the screen's icon */
		public BackgroundIF icon;
		/** the background of a list row */
		public BackgroundIF bubble;
		/** the background of the highlighted list row */
		public BackgroundIF selected;

		public ModeBundle(BackgroundIF view, BackgroundIF display, BackgroundIF icon, BackgroundIF bubble, BackgroundIF selected) {
			this.view = view;
			this.display = display;
			this.icon = icon;
			this.bubble = bubble;
			this.selected = selected;
		}
	}

	/** The images of a call row. */
	public static class CallBundle extends ResourceBundle {
		public BackgroundIF bubble;
		public BackgroundIF selected;
		public BackgroundIF display;

		public CallBundle(BackgroundIF bubble, BackgroundIF selected, BackgroundIF display) {
			this.bubble = bubble;
			this.selected = selected;
			this.display = display;
		}
	}

	/** The images of a soft key: normal, highlighted, pressed, disabled, and the "More" page marks. */
	public static class SoftKeyBundle extends ResourceBundle {
		public BackgroundIF softKey;
		public BackgroundIF softKeyHighlight;
		public BackgroundIF softKeyDown;
		public BackgroundIF softKeyDisabled;
		/** one mark a page, grouped by the number of pages (2 to 6): 20 in all */
		public BackgroundIF[] softKeyMoreIndicate;

		public SoftKeyBundle(BackgroundIF softKey, BackgroundIF softKeyHighlight, BackgroundIF softKeyDown, BackgroundIF softKeyDisabled, BackgroundIF[] softKeyMoreIndicate) {
			this.softKey = softKey;
			this.softKeyHighlight = softKeyHighlight;
			this.softKeyDown = softKeyDown;
			this.softKeyDisabled = softKeyDisabled;
			this.softKeyMoreIndicate = softKeyMoreIndicate;
		}
	}

	/** The images of an application's task bar button. */
	public static class TaskBundle extends ResourceBundle {
		/** the tab shown while the application has focus */
		public BackgroundIF selected;
		/** the button shown while it has not */
		public BackgroundIF bubble;
		public BackgroundIF icon;

		public TaskBundle(BackgroundIF selected, BackgroundIF bubble, BackgroundIF icon) {
			this.selected = selected;
			this.bubble = bubble;
			this.icon = icon;
		}
	}
}
