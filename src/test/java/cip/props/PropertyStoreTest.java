/*
 * pm boots the test phone and returns its property manager, which each test uses. The first test
 * writes values, starts fresh instances with TestPhone.restart and reads back what was stored. The
 * second registers a pattern listener and records every event it gets, and the third drives a
 * property's provisional interface through validation, revert and commit.
 */
package cip.props;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.SystemManager;
import cip.sys.TestPhone;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The property store of the booted program: committed values survive a restart, listeners of
 * names and patterns hear of changes, provisional values are checked before they are given.
 */
class PropertyStoreTest
{
	private static PropertyManagerServices pm()
	{
		TestPhone.boot();
		return SystemManager.getPropertyManager();
	}

	@Test
	void committedPropertySurvivesRestartUncommittedDoesNot() throws Exception
	{
		PropertyManagerServices pm = pm();
		assertEquals( "7841", pm.getProperty( "device.settings.modelnumber" ).toString(), "shipped default" );
		IntegerProperty p = new IntegerProperty( 1 );
		// The third argument, true here and false for volatileOne, decides as the restart checks
		// show whether a committed value is read back after a restart.
		pm.addProperty( p, "test.store.count", true );
		p.setValue( 7 );
		p.commit();
		// Set but not committed, so the restarted instance must still read 7.
		p.setValue( 8 );
		StringProperty volatileOne = new StringProperty( "x" );
		pm.addProperty( volatileOne, "test.store.volatile", false );
		volatileOne.commit();

		TestPhone.Instance again = TestPhone.restart();
		try
		{
			assertEquals( "7", again.property( "test.store.count" ) );
			assertEquals( null, again.property( "test.store.volatile" ) );
		}
		finally
		{
			again.shutdown();
		}
		// Removal must also drop the stored value, so the third instance finds nothing.
		pm.removeProperty( "test.store.count" );
		TestPhone.Instance third = TestPhone.restart();
		try
		{
			assertEquals( null, third.property( "test.store.count" ), "a removed property is not read back" );
		}
		finally
		{
			third.shutdown();
		}
	}

	@Test
	void listenersOfNamesAndPatterns()
	{
		PropertyManagerServices pm = pm();
		final Vector heard = new Vector();
		IPropertyListener l = new IPropertyListener()
		{
			public void propertyAdded( Property p )
			{
				heard.add( "added " + p.getName() );
			}

			public void propertyChanged( Property p )
			{
				heard.add( "changed " + p.getName() + "=" + p );
			}

			public void propertyRemoved( Property p )
			{
				heard.add( "removed " + p.getName() );
			}
		};
		// The listener hears only properties whose names match test.listen.*.
		pm.addListener( l, "test.listen.*" );
		BooleanProperty b = new BooleanProperty( false );
		pm.addProperty( b, "test.listen.flag", false );
		// Setting the value it already holds raises no change event; only the toggle to true shows
		// up in heard.
		b.setValue( false );
		b.toggleValue();
		// Outside the pattern, so neither its addition nor its removal is heard.
		pm.addProperty( new StringProperty( "y" ), "test.other", false );
		// A second property under a name already in use is refused with PropertyException.
		assertThrows( PropertyException.class, () -> pm.addProperty( new StringProperty(), "test.listen.flag" ) );
		Enumeration e = pm.getProperties( "test.listen.*" );
		// Exactly one property matches, and it is the very object b.
		assertTrue( e.hasMoreElements() && e.nextElement() == b && !e.hasMoreElements() );
		pm.removeProperties( "test.listen.*" );
		// The listener is removed only after removeProperties, so the removal of the flag is
		// heard.
		pm.removeListener( l );
		pm.removeProperty( "test.other" );
		assertEquals( "[added test.listen.flag, changed test.listen.flag=true, removed test.listen.flag]", heard.toString() );
		assertThrows( NoSuchPropertyException.class, () -> pm.getProperty( "test.listen.flag" ) );
	}

	@Test
	void provisionalValueIsCheckedThenCommittedOrReverted()
	{
		PropertyManagerServices pm = pm();
		IntegerProperty p = new IntegerProperty( 3 );
		pm.addProperty( p, "test.prov.number", false );
		// A non-number is refused, and the reason is left in getValidateError.
		assertFalse( p.getProvisionalIF().setProvisionalValue( "three" ) );
		assertFalse( p.getValidateError().length() == 0 );
		assertTrue( p.getProvisionalIF().setProvisionalValue( "12" ) );
		// A pending provisional value counts as changed while getValue still returns the old 3.
		assertTrue( Property.propertyChanged( "test.prov.number" ) );
		assertEquals( 3, p.getValue() );
		p.getProvisionalIF().revertProvisionalValue();
		assertFalse( Property.propertyChanged( "test.prov.number" ) );
		p.getProvisionalIF().setProvisionalValue( "12" );
		// Commit applies 12 and leaves no provisional value pending.
		assertTrue( p.getProvisionalIF().commitProvisionalValue() );
		assertEquals( 12, p.getValue() );
		assertFalse( p.getProvisionalIF().hasProvisionalValue() );
		pm.removeProperty( "test.prov.number" );
	}
}
