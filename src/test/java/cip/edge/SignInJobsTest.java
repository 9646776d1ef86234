/*
 * Drives the sign-in application through console commands and checks its screens and sign-in
 * state. The "edge" commands set whether the domain, sign-in and code requests are accepted or
 * refused, and "edge last" reports the last request made. Helpers find the application's
 * registered URI, wait for a screen text, and press soft keys by feature rather than by slot.
 * Reset runs before and after each test, so each test starts with every request accepted and the
 * edge settings emptied.
 */
package cip.edge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.app.Application;
import cip.app.FireboxApplicationEnvironment;
import cip.app.FireboxSoftkey;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.push.UriRegistry;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import java.util.Enumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sign-in screens on the booted phone: an activation code signs the phone in to the cloud
 * service; a service domain leads to the user sign-in at the gateway; refusals show the service's
 * message, empty fields are refused.
 */
class SignInJobsTest
{
	/** Closes the screens and forgets the sign-in and what was typed. */
	@BeforeEach
	@AfterEach
	void reset()
	{
		// Booting comes first so that the console commands and the property manager below act on a
		// running phone.
		TestPhone.boot();
		TestPhone.type( "uri Init:Edge" );
		// These three accept commands undo any refuse that a test left set, so a refusal cannot
		// carry into the next test.
		TestPhone.type( "edge domain accept" );
		TestPhone.type( "edge signin accept" );
		TestPhone.type( "edge code accept" );
		// Each test ends in one service mode or the other, and the mode checks of the next test
		// depend on this reset.
		EdgeUtilities.resetServiceMode();
		// Each edge setting drops its provisional value, and string settings are also emptied, so
		// typed codes and domains are forgotten; settings of other types keep their committed
		// value.
		for( Enumeration e = SystemManager.getPropertyManager().getProperties( "device.settings.config.edge.*" ); e.hasMoreElements(); )
		{
			Property p = (Property)e.nextElement();
			p.getProvisionalIF().revertProvisionalValue();
			if( p instanceof StringProperty )
			{
				( (StringProperty)p ).setValue( "" );
			}
		}
	}

	/** Waits up to 5 s for the screen to show the text; returns the screen. */
	static String screen( String expected ) throws InterruptedException
	{
		String s = TestPhone.type( "text" );
		// Polls at most 50 times, 100 ms apart; if the text never shows, the last screen is
		// returned and the caller's assertion prints it.
		for( int i = 0; i < 50 && !s.contains( expected ); i++ )
		{
			Thread.sleep( 100 );
			s = TestPhone.type( "text" );
		}
		return s;
	}

	/** The URI the sign-in application registers ("Application:" + maker + "/Edge"). */
	static String edgeUri()
	{
		String[] uris = UriRegistry.getRegisteredUris();
		for( int i = 0; i < uris.length; i++ )
		{
			// Matches on prefix and suffix only, so the first registered URI of the form
			// Application:<x>/Edge is used.
			if( uris[i].startsWith( "Application:" ) && uris[i].endsWith( "/Edge" ) )
			{
				return uris[i];
			}
		}
		throw new AssertionError( "no sign-in URI" );
	}

	/** Presses the soft key that shows the feature, in whichever slot it is shown. */
	static String press( Features key )
	{
		Application edge = (Application)SystemManager.getModule( "edge" );
		FireboxSoftkey[] keys = ( (FireboxApplicationEnvironment)edge.getEnvironment() ).getSoftkeys();
		for( int i = 0; i < keys.length; i++ )
		{
			// A key counts only when it is present, carries the feature and is visible; visible
			// index 0 is typed as "soft 1", index 2 as "soft 3".
			if( keys[i] != null && key.equals( keys[i].getFeature().getData() ) && keys[i].getVisibleIndex() >= 0 )
			{
				return TestPhone.type( "soft " + ( keys[i].getVisibleIndex() + 1 ) );
			}
		}
		throw new AssertionError( "no soft key " + key + ": " + TestPhone.type( "text" ) );
	}

	@Test
	void anActivationCodeSignsThePhoneIn() throws Exception
	{
		TestPhone.type( "uri " + edgeUri() );
		String entry = screen( PhraseTags.getPhraseText( 5080 ) );
		assertTrue( entry.contains( PhraseTags.getPhraseText( 5082 ) ), entry );
		TestPhone.type( "edge code refuse" );
		// The digits stay in the field after the refusal: after Retry, Continue is pressed again
		// without retyping, and the accepted request still carries 12345678.
		TestPhone.type( "key 1 2 3 4 5 6 7 8" );
		press( Features.CONTINUE );
		String refused = screen( "Activation code 12345678 refused" );
		assertTrue( refused.contains( "Activation code 12345678 refused" ), refused );
		// Refusal leaves state 4, Retry returns it to 0, and the accepted code below moves it to
		// 3.
		assertEquals( 4, EdgeStateProperty.getState() );
		press( Features.RETRY );
		assertEquals( 0, EdgeStateProperty.getState() );

		TestPhone.type( "edge code accept" );
		press( Features.CONTINUE );
		assertEquals( "code 12345678", TestPhone.type( "edge last" ) );
		assertEquals( 3, EdgeStateProperty.getState() );
		assertTrue( EdgeUtilities.isInHuronMode() );
	}

	@Test
	void aServiceDomainLeadsToTheUserSignIn() throws Exception
	{
		TestPhone.type( "uri " + edgeUri() );
		screen( PhraseTags.getPhraseText( 5080 ) );
		// In letter entry, keys 2, 1 and 2 give the domain "a.a" that "edge last" reports below.
		press( Features.KEY_ABC );
		TestPhone.type( "key 2 1 2" );
		press( Features.CONTINUE );
		String gateway = screen( PhraseTags.getPhraseText( 503 ) );
		assertTrue( gateway.contains( PhraseTags.getPhraseText( 504 ) ), gateway );
		assertEquals( "domain a.a", TestPhone.type( "edge last" ) );

		press( Features.SIGN_IN );
		// Pressing Sign In with both fields empty sends no request and shows the refusal phrase
		// instead.
		String empty = screen( PhraseTags.getPhraseText( 5009 ) );
		assertTrue( empty.contains( PhraseTags.getPhraseText( 5009 ) ), "empty fields are refused: " + empty );
		press( Features.RETRY );

		// Digit entry types the user 1001; nav down moves to the second field for 42, which "edge
		// last" does not show.
		press( Features.KEY_123 );
		TestPhone.type( "key 1 0 0 1" );
		TestPhone.type( "nav down" );
		TestPhone.type( "key 4 2" );
		TestPhone.type( "edge signin refuse" );
		press( Features.SIGN_IN );
		String refused = screen( "Sign-in refused for 1001" );
		assertTrue( refused.contains( "Sign-in refused for 1001" ), refused );
		press( Features.RETRY );

		TestPhone.type( "edge signin accept" );
		press( Features.SIGN_IN );
		// The accepted sign-in joins the user with the domain entered earlier in the test.
		assertEquals( "signin 1001@a.a", TestPhone.type( "edge last" ) );
		assertEquals( 3, EdgeStateProperty.getState() );
		assertTrue( EdgeUtilities.isInEdgeMode() );
	}
}
