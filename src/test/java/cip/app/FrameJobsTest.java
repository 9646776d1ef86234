/*
 * Drives the booted phone with the commands TestPhone types and checks the display and application
 * frame in several ways: the screen text that "text" returns, a saved screenshot, the focus kept
 * by the application manager, and the notifier service. All tests share one phone. Tests that
 * change the settings application's soft keys, key patterns or GUI listeners put them back in
 * finally blocks. toIdle then hands the focus back to the call screens, so later tests start from
 * the same state. Waits are polling loops of at most 50 screen reads, 100 ms apart.
 */
package cip.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.alert.Alert;
import cip.callagent.LineProperty;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TaskBarButtonWidget;
import cip.g3.r2d.TextWidget;
import cip.http.HttpTask;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.sys.TestPhone;
import cip.toast.Toast;
import cip.xsi.XsiConstants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the display and the application frame on the booted phone: the idle frame and its
 * screenshot, soft keys and their pages, keys and navigation, notifications, toasts and the
 * emergency alert, focus and the task bar, touch.
 */
class FrameJobsTest
{
	/**
	 * The cast exposes the focus, prompt, GUI listener and visible feature calls the tests use; it
	 * throws ClassCastException if another manager class is installed.
	 */
	private static FireboxApplicationManager manager()
	{
		return (FireboxApplicationManager)SystemManager.getApplicationManager();
	}

	/**
	 * Every notification, toast and alert test goes through this lookup of the INotifier service
	 * and its INotifier interface.
	 */
	private static INotifier notifier()
	{
		return (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
	}

	/**
	 * The tests compare this short name with "settings" or "callui".
	 */
	private static String inFocus()
	{
		return manager().getApplicationInFocus().getShortName();
	}

	/**
	 * The reply holds the strings on the display, one per line, and the assertions look for
	 * substrings in it.
	 */
	private static String screen()
	{
		return TestPhone.type("text");
	}

	private static void toIdle()
	{
		// The focused application is lowered only when it is not callui, so the call screens are
		// left as they are when they already hold the focus.
		if (!inFocus().equals("callui"))
			manager().getApplicationInFocus().lowerFully();
		TestPhone.type("text");
	}

	/** An application feature that counts the times it was invoked. */
	private static final class Counted implements IFeatureListener
	{
		/**
		 * Each invocation adds "label/reason", so a test can compare the whole list at once: two
		 * presses with reason 4 give "[Key2/4, Key3/4]".
		 */
		final List reasons = new ArrayList();

		public void featureInvoked(Feature feature, int reason)
		{
			reasons.add(feature.getLabel() + "/" + reason);
		}
	}

	@Test
	void startShowsTheIdleFrameAndItsScreenshot() throws Exception
	{
		TestPhone.boot();
		String dn = ((LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(1))).getDn();
		String text = screen();
		assertTrue(text.contains(dn), "the task bar shows line 1: " + text);
		// The first screen line must hold a time of one or two digits, a colon or space, then two
		// digits, such as "9:05" or "12 30".
		assertTrue(text.split("\n")[0].matches(".*\\d\\d?[: ]\\d\\d.*"), "the clock comes first: " + text);

		File shot = new File(TestPhone.dataFolder(), "idle.png");
		// The screenshot command's reply echoes the file path when the image was written.
		assertTrue(TestPhone.type("screenshot " + shot.getPath()).contains(shot.getPath()));
		BufferedImage image = ImageIO.read(shot);
		assertEquals(Skin.DISPLAY_WIDTH, image.getWidth());
		assertEquals(Skin.DISPLAY_HEIGHT, image.getHeight());
		// The pixel at (5, 5) and the one 30 rows above the bottom edge must differ, which only
		// holds if the task bar was drawn.
		assertTrue(image.getRGB(5, 5) != image.getRGB(5, Skin.DISPLAY_HEIGHT - 30), "the task bar is drawn");

		// Line key 1 is readable: its label holds light and dark pixels on the screenshot.
		Rect label = null;
		Vector widgets = Skin.WINDOW_OVERVIEW.getWidgetsCopy();
		for (int i = 0; i < widgets.size(); i++)
			if (widgets.get(i) instanceof TextWidget && ((TextWidget)widgets.get(i)).getVisible() && dn.equals(((TextWidget)widgets.get(i)).getText()))
				label = ((TextWidget)widgets.get(i)).getRelativeRect();
		assertTrue(label != null, "line key 1 has its label");
		int light = 0, dark = 0;
		// Each label pixel is shifted by the mode window's origin to reach screenshot coordinates;
		// only the low byte, the blue channel, is tested, and above 128 counts as light.
		for (int x = label.getX(); x < label.getX() + label.getWidth(); x++)
			for (int y = label.getY(); y < label.getY() + label.getHeight(); y++)
				if ((image.getRGB(Skin.RECT_MODE_WINDOW.getX() + x, Skin.RECT_MODE_WINDOW.getY() + y) & 0xFF) > 128)
					light++;
				else
					dark++;
		assertTrue(light > dark && dark > 0, "line key 1's label, dark on light: " + light + " light, " + dark + " dark pixels");
	}

	@Test
	void softKeysShowFourAtATimeAndMorePagesThroughThem() throws Exception
	{
		TestPhone.type("app settings");
		assertEquals("settings", inFocus());
		ApplicationEnvironment env = manager().getApplicationInFocus().getEnvironment();
		// The settings application's own keys are saved here and restored in finally, so later
		// tests see them unchanged.
		Feature[] saved = env.getDynamicFeatures();
		Counted counted = new Counted();
		Feature[] six = new Feature[6];
		for (int i = 0; i < six.length; i++)
		{
			// Six enabled features, Key1 to Key6, are more than four, so the bar shows three a
			// page with More in the fourth slot: two pages.
			ApplicationFeature f = new ApplicationFeature("Key" + (i + 1), true, 0, null);
			f.setListener(counted);
			six[i] = f;
		}
		try
		{
			env.setDynamicFeatures(six);
			String page1 = screen();
			assertTrue(page1.contains("Key1") && page1.contains("Key3") && !page1.contains("Key4"), page1);
			// Soft key 4 is More and turns to the page with Key4 to Key6; pressing it on the last
			// page wraps back to the first.
			TestPhone.type("soft 4");
			String page2 = screen();
			assertTrue(page2.contains("Key4") && page2.contains("Key6") && !page2.contains("Key1"), page2);
			TestPhone.type("soft 4");
			assertTrue(screen().contains("Key1"), "the last page wraps to the first");
			TestPhone.type("soft 4");
			// Waiting 5.5 s after More must be enough for the More timer to return to page 1.
			Thread.sleep(5500);
			assertTrue(screen().contains("Key1"), "the More timer goes back to the first page");

			// Soft key 2 presses Key2 and the URI Key:Soft3 presses Key3; both reach the listener
			// with reason 4.
			TestPhone.type("soft 2");
			assertEquals("Success", TestPhone.type("uri Key:Soft3"));
			assertEquals("[Key2/4, Key3/4]", counted.reasons.toString(), "a soft key acts when it goes up");

			// After Key1 is disabled, soft key 1 shows the text of phrase tag 341 instead of
			// calling the listener, so the list keeps two entries.
			six[0].setEnabled(false);
			TestPhone.type("soft 1");
			String inactive = PhraseTags.getPhraseText(341);
			assertTrue(screen().contains(inactive), "a disabled key tells so");
			assertEquals("[Key2/4, Key3/4]", counted.reasons.toString());
		}
		finally
		{
			env.setDynamicFeatures(saved);
			toIdle();
		}
	}

	@Test
	void timedNotificationShowsOnThePromptLineUntilItsTimeIsUp() throws Exception
	{
		TestPhone.boot();
		ApplicationEnvironment env = manager().getApplicationInFocus().getEnvironment();
		// The notification is started for 800 ms, and the status set after it must not show until
		// the notification is over.
		notifier().startNotification(new Notification("Checking the line", 3), 800);
		// a status set meanwhile waits under the notification
		env.setStatus(env.createStatus("2 Records"));
		assertTrue(screen().contains("Checking the line"));
		// After 1500 ms, well past the 800 ms, the notification text is gone.
		Thread.sleep(1500);
		assertFalse(screen().contains("Checking the line"));
		// then the status comes back (once other notifications still running are over too)
		String s = screen();
		for (int i = 0; i < 50 && !s.contains("2 Records"); i++)
		{
			Thread.sleep(100);
			s = screen();
		}
		// The status is cleared before the assertion, so a failure does not leave "2 Records" for
		// later tests.
		env.setStatus(env.createStatus(""));
		assertTrue(s.contains("2 Records"), s);
	}

	@Test
	void aNotificationStartedAgainBeforeItsTimeIsUpCanStillBeCancelled() throws Exception
	{
		TestPhone.boot();
		Notification n = new Notification("Saving the settings", 1);
		notifier().startNotification(n, 300);
		// The same notification is started again with 20 s before its 300 ms run out; at 800 ms it
		// still shows, so the second start holds.
		notifier().startNotification(n, 20000);
		Thread.sleep(800);
		assertTrue(screen().contains("Saving the settings"), "the later start still runs");
		// Cancelling removes the notification at once, even though it was started twice.
		notifier().cancelNotification(n);
		assertFalse(screen().contains("Saving the settings"));
	}

	@Test
	void toastShowsTitleAndLinesAndAKeyHidesItButNotAnExclusiveOne()
	{
		TestPhone.boot();
		Toast toast = new Toast();
		toast.setTitle("Parked");
		toast.setContent(new String[] { "Call parked at", "8001" });
		toast.setTimeOut(0);
		notifier().startToastNotification(toast);
		String text = screen();
		assertTrue(text.contains("Parked") && text.contains("Call parked at") && text.contains("8001"), text);
		// A key press hides a normal toast.
		TestPhone.type("nav down");
		assertFalse(notifier().isToastOn());
		assertFalse(screen().contains("Call parked at"));

		// The same Toast object is reused with the exclusive type; the key press then leaves it
		// up, and only hideToastNotification takes it down.
		toast.setType(Toast.EXCLUSIVE_TOAST);
		notifier().startToastNotification(toast);
		TestPhone.type("nav down");
		assertTrue(notifier().isToastOn(), "an exclusive toast stays up");
		notifier().hideToastNotification();
		assertFalse(screen().contains("Call parked at"));
	}

	@Test
	void emergencyAlertShowsAndHides()
	{
		TestPhone.boot();
		notifier().startAlertNotification(new Alert(Alert.EW_ALERT, "Emergency", new String[] { "Leave the building" }, 0));
		assertTrue(notifier().isAlertOn());
		assertTrue(screen().contains("Leave the building"));
		notifier().hideAlertNotification();
		assertFalse(screen().contains("Leave the building"));
	}

	@Test
	void raisingAnApplicationGivesItTheFrameAndATaskButton()
	{
		TestPhone.boot();
		// Every TaskBarButtonWidget in the root window is counted, and there must be one per
		// application the manager knows.
		Vector widgets = R2d.windowGetRoot().getWidgetsCopy();
		int buttons = 0;
		for (int i = 0; i < widgets.size(); i++)
			if (widgets.elementAt(i) instanceof TaskBarButtonWidget)
				buttons++;
		assertEquals(manager().getApplications().length, buttons, "one task button per application");

		TestPhone.type("app settings");
		assertEquals("settings", inFocus());
		assertTrue(manager().getApplicationInFocus().isActive());
		// The label of the first visible feature of settings must appear on the screen as one of
		// its soft keys.
		String exit = manager().getVisibileFeatureSet()[0].getLabel();
		assertTrue(screen().contains(exit), "its soft keys show");
		toIdle();
		assertEquals("callui", inFocus());
	}

	@Test
	void aMenuClosedOverACallLeavesNothingOfItsScreen()
	{
		// An incoming call is answered with soft key 1; the applications menu is then opened over
		// it and closed again by the same command.
		TestPhone.type("ring 1 2001 Alice");
		TestPhone.type("soft 1");
		TestPhone.type("app applications");
		// The menu title is the text of phrase tag 827.
		String title = PhraseTags.getPhraseText(827);
		assertTrue(screen().contains(title), "the menu shows over the call");
		TestPhone.type("app applications");
		// The screen is read before the far end hangs up; the hangup only clears the call for the
		// next test.
		String s = screen();
		TestPhone.type("far hangup");
		assertTrue(s.contains("Alice") && !s.contains(title), "the call screen, no title of the menu: " + s);
	}

	@Test
	void navigationUrisReachTheApplicationInFocus()
	{
		TestPhone.type("app settings");
		String first = screen();
		// Navigation URIs answer "Success" and reach settings, which opens its second entry, so
		// the screen text changes.
		assertEquals("Success", TestPhone.type("uri Key:NavDwn"));
		assertEquals("Success", TestPhone.type("uri Key:NavSelect"));
		String opened = screen();
		assertFalse(opened.equals(first), "the second entry opened: " + opened);
		toIdle();
	}

	@Test
	void touchOnASoftKeyPressesIt()
	{
		TestPhone.type("app settings");
		assertEquals("settings", inFocus());
		ApplicationEnvironment env = manager().getApplicationInFocus().getEnvironment();
		Feature[] saved = env.getDynamicFeatures();
		Counted counted = new Counted();
		ApplicationFeature touched = new ApplicationFeature("Touched", true, 0, null);
		touched.setListener(counted);
		try
		{
			env.setDynamicFeatures(new Feature[] { touched });
			// The centre of the first soft key rectangle.
			int x = Skin.RECT_SOFT_KEYS[0].getX() + Skin.RECT_SOFT_KEYS[0].getWidth() / 2;
			int y = Skin.RECT_SOFT_KEYS[0].getY() + Skin.RECT_SOFT_KEYS[0].getHeight() / 2;
			// The pointer going down alone invokes nothing; the feature acts only on the pointer
			// going up, with reason 4.
			assertEquals("Success", TestPhone.type("uri Pointer:Down:" + x + ":" + y));
			assertEquals("[]", counted.reasons.toString(), "a soft key acts when it goes up");
			assertEquals("Success", TestPhone.type("uri Pointer:Up:" + x + ":" + y));
			assertEquals("[Touched/4]", counted.reasons.toString());
			// A point at x 0 on the same row is answered "Invalid Coordinates".
			assertEquals("Invalid Coordinates", TestPhone.type("uri Pointer:Down:0:" + y));
		}
		finally
		{
			env.setDynamicFeatures(saved);
			toIdle();
		}
	}

	@Test
	void keypadPatternsReachTheirListenerOutsideTheCallScreens()
	{
		TestPhone.boot();
		PatternIF patterns = (PatternIF)SystemManager.getService(PatternIF.class).getInterface(PatternIF.class);
		final List matched = new ArrayList();
		IPatternListener listener = new IPatternListener()
		{
			public void patternMatched(String pattern)
			{
				matched.add(pattern);
			}
		};
		// "**9" typed while settings holds the focus reaches the listener once.
		patterns.registerPattern("**9", listener);
		try
		{
			TestPhone.type("app settings");
			TestPhone.type("key *");
			TestPhone.type("key *");
			TestPhone.type("key 9");
			assertEquals("[**9]", matched.toString());
			toIdle();
			// Once the call screens hold the focus again, the pattern service reports that it is
			// disabled.
			assertFalse(patterns.isEnabled(), "the call screens take the keys");
		}
		finally
		{
			// The pattern is unregistered in finally so later tests' keys do not reach this
			// listener.
			patterns.unRegisterPattern("**9", listener);
			toIdle();
		}
	}

	@Test
	void thePromptAScreenShowsIsTheFramePromptAndItsListenersHearOfIt() throws Exception
	{
		TestPhone.boot();
		final List heard = new ArrayList();
		IApplicationGuiListener listener = new IApplicationGuiListener()
		{
			public void promptChanged(String prompt)
			{
				heard.add(prompt);
			}

			public void visibleFeatureSetChanged()
			{
			}

			public void inFocusItemChanged()
			{
			}

			public void inFocusItemDataChanged()
			{
			}

			public void inFocusLineChanged(int line)
			{
			}
		};
		// The listener is unsubscribed in finally, so later prompt changes do not reach the list.
		manager().subscribeGuiListener(listener);
		try
		{
			// a page pushed to the phone's web server, with a prompt
			IntegerProperty port = (IntegerProperty)SystemManager.getPropertyManager().getProperty(HttpTask.PORT_PROPERTY);
			// The port property is set to 0 and committed, and the address below uses the port
			// that HttpTask.getServerPort reports rather than the property.
			port.setValue(0);
			port.commit();
			TestPhone.type("text");
			String P = XsiConstants.ROOT_PREFIX;
			// The root element name is built from XsiConstants.ROOT_PREFIX, and the page carries a
			// Title, a Prompt and a Text.
			String xml = "<" + P + "Text><Title>Pushed</Title><Prompt>From afar</Prompt><Text>Hello</Text></" + P + "Text>";
			HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:" + HttpTask.getServerPort() + "/CGI/Execute").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			// The page is sent as the form field XML, URL-encoded in UTF-8, in a POST to
			// /CGI/Execute; the server must answer 200.
			c.getOutputStream().write(("XML=" + URLEncoder.encode(xml, "UTF-8")).getBytes("UTF-8"));
			assertEquals(200, c.getResponseCode());
			String s = "";
			// The screen is polled for up to 5 s until the pushed title "Pushed" appears.
			for (int i = 0; i < 50 && !s.contains("Pushed"); i++)
			{
				Thread.sleep(100);
				s = screen();
			}
			assertTrue(s.contains("From afar"), s);
			// The manager's prompt must equal the page's prompt, and the subscribed listener must
			// have heard it.
			assertEquals("From afar", manager().getPrompt());
			assertTrue(heard.contains("From afar"), heard.toString());
		}
		finally
		{
			manager().unsubscribeGuiListener(listener);
			TestPhone.type("uri Init:Services");
			toIdle();
		}
	}
}
