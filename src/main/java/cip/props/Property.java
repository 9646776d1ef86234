package cip.props;

import cip.app.Application;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * A named value held by the property manager. Subclasses hold the value itself; this base keeps
 * the name, the listeners, the provisional value of an edit in progress and the link to the
 * persistent store. A change is told to the listeners at once (setPropertyChanged); commit()
 * writes a persistent property to the data folder, from which it is read back at the next start.
 */
public abstract class Property
{
	private String name;
	private boolean persistent;
	private boolean changed;
	private int version;
	private String validateError = "";
	private final Vector listeners = new Vector();
	private final Provisional provisional = new Provisional();

	/**
	 * Creates a property that is not yet added to the property manager.
	 */
	protected Property()
	{
		version = -1;
	}

	/**
	 * Returns the name under which the property was added, or null before it is added.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set by the property manager when the property is added.
	 */
	void setName( String name, boolean persistent )
	{
		this.name = name;
		this.persistent = persistent;
	}

	/**
	 * Returns true when a commit writes this property to the data folder.
	 */
	public boolean isPersistent()
	{
		return persistent;
	}

	/**
	 * Adds a listener of this property alone.
	 */
	public void addListener( IPropertyListener listener )
	{
		if( listener != null && !listeners.contains( listener ) )
		{
			listeners.addElement( listener );
		}
	}

	/**
	 * Removes a listener added by addListener.
	 */
	public void removeListener( IPropertyListener listener )
	{
		listeners.removeElement( listener );
	}

	/**
	 * Marks the value changed and tells the listeners of this property and of its name.
	 */
	public void setPropertyChanged()
	{
		changed = true;
		notifyChanged();
	}

	/**
	 * Marks the value changed and tells the listeners (true), or clears the mark (false).
	 */
	public void setPropertyChanged( boolean changed )
	{
		if( changed )
		{
			setPropertyChanged();
		}
		else
		{
			this.changed = false;
		}
	}

	/**
	 * Returns true when the value changed since the last commit.
	 */
	public boolean isChanged()
	{
		return changed;
	}

	/**
	 * Tells the listeners that the value changed.
	 */
	public void notifyChanged()
	{
		Object[] own = listeners.toArray();
		for( int i = 0; i < own.length; i++ )
		{
			( (IPropertyListener)own[i] ).propertyChanged( this );
		}
		PropertyManagerServices pm = PropertyManagerServices.getInstance();
		if( name != null && pm != null && pm.contains( this ) )
		{
			pm.fireChanged( this );
		}
	}

	/**
	 * Makes the current value the committed one: a persistent property is written to the data
	 * folder.
	 */
	public void commit()
	{
		changed = false;
		PropertyManagerServices pm = PropertyManagerServices.getInstance();
		if( persistent && name != null && pm != null && pm.contains( this ) )
		{
			pm.store( this );
		}
	}

	/**
	 * Gives a persistent property back the value it had at its last commit, and tells the
	 * listeners. Does nothing when no value was committed.
	 */
	public void revert()
	{
		PropertyManagerServices pm = PropertyManagerServices.getInstance();
		if( persistent && name != null && pm != null && pm.contains( this ) && pm.reload( this ) )
		{
			changed = false;
			notifyChanged();
		}
	}

	/**
	 * Commits the property, then tells the listeners.
	 */
	public void commitPropertyAndNotify()
	{
		commit();
		notifyChanged();
	}

	/**
	 * Sets the text that tells why the last proposed value was refused.
	 */
	public void setValidateError( String text )
	{
		validateError = text == null ? "" : text;
	}

	/**
	 * Returns the text that tells why the last proposed value was refused.
	 */
	public String getValidateError()
	{
		return validateError;
	}

	/**
	 * Returns the provisional value of this property: a value being edited that is only given
	 * to the property by commitProvisionalValue.
	 */
	public Provisional getProvisionalIF()
	{
		return provisional;
	}

	/**
	 * Returns the value as an object (Boolean, Integer, String, ...). This base holds none.
	 */
	public Object getPersistentValue()
	{
		return null;
	}

	/**
	 * Gives the property a new value as an object; a String is parsed for typed properties.
	 * Returns false when the value does not fit. This base takes none.
	 */
	public boolean setPersistentValue( Object value )
	{
		return false;
	}

	/**
	 * Sets the value from its text form.
	 */
	public void fromString( String text ) throws PropertyFormatException
	{
		throw new PropertyFormatException( "fromString not supported" );
	}

	/**
	 * Reads the stored value. Called when the property is read back from the data folder.
	 */
	public void readAttributes( DataInput in ) throws IOException
	{
	}

	/**
	 * Writes the value to be stored.
	 */
	public void writeAttributes( DataOutput out ) throws IOException
	{
	}

	/**
	 * Version of the stored format of this class.
	 */
	public int getClassVersion()
	{
		return 1;
	}

	/**
	 * Version of the stored record this property was read from, or the class version when it was
	 * not read from the store.
	 */
	public int getVersion()
	{
		return version < 0 ? getClassVersion() : version;
	}

	void setVersion( int version )
	{
		this.version = version;
	}

	/**
	 * Tells whether a stored record of another version is dropped rather than read.
	 */
	public boolean removeOnVersionMismatch()
	{
		return getVersion() != getClassVersion();
	}

	/**
	 * Gives the property the application that owns it. This base keeps nothing.
	 */
	public void setApplication( Application application )
	{
	}

	/**
	 * Releases what the property holds. Called when it is removed from the property manager.
	 */
	protected void dispose()
	{
		listeners.removeAllElements();
	}

	/**
	 * Returns the property of that name from the property manager.
	 */
	public static Property getProperty( String name ) throws PropertyException
	{
		return PropertyManagerServices.getInstance().getProperty( name );
	}

	/**
	 * Returns true when the property manager holds a property of that name.
	 */
	public static boolean propertyExists( String name )
	{
		return PropertyManagerServices.getInstance().propertyExists( name );
	}

	/**
	 * Adds the property to the property manager under the name.
	 */
	public static void addProperty( String name, Property property, boolean persist ) throws PropertyException
	{
		PropertyManagerServices.getInstance().addProperty( property, name, persist );
	}

	/**
	 * Returns true when the property of that name has a provisional value that differs from its
	 * value.
	 */
	public static boolean propertyChanged( String name ) throws PropertyException
	{
		Property p = getProperty( name );
		if( !p.provisional.hasProvisionalValue() )
		{
			return false;
		}
		Object v = p.provisional.getProvisionalValue();
		Object current = p.getPersistentValue();
		return v == null ? current != null : !v.equals( current );
	}

	/**
	 * Removes the property of that name from the property manager.
	 */
	public static void removeProperty( String name ) throws PropertyException
	{
		PropertyManagerServices.getInstance().removeProperty( name );
	}

	/**
	 * Value text of the property.
	 */
	public String toString()
	{
		Object v = getPersistentValue();
		return v == null ? super.toString() : v.toString();
	}

	/**
	 * The provisional value of a property: an edit that is validated when it is set and given to
	 * the property only by commitProvisionalValue.
	 */
	public final class Provisional
	{
		private Object value;
		private boolean has;

		/**
		 * Returns true while a provisional value is set.
		 */
		public boolean hasProvisionalValue()
		{
			return has;
		}

		/**
		 * Returns the provisional value, or the property's value when none is set.
		 */
		public Object getProvisionalValue()
		{
			return has ? value : getPersistentValue();
		}

		/**
		 * Sets the provisional value. A text value of a typed property must parse to that
		 * type; else the validate error is set and false is returned.
		 */
		public boolean setProvisionalValue( Object newValue )
		{
			Object v = convert( newValue );
			if( v == null && newValue != null )
			{
				return false;
			}
			value = v;
			has = true;
			return true;
		}

		/**
		 * Gives the provisional value to the property, commits it and drops the provisional
		 * value. Returns false when the property refused it.
		 */
		public boolean commitProvisionalValue()
		{
			if( !has )
			{
				return false;
			}
			boolean ok = setPersistentValue( value );
			has = false;
			value = null;
			if( ok )
			{
				commit();
			}
			return ok;
		}

		/**
		 * Drops the provisional value.
		 */
		public void revertProvisionalValue()
		{
			has = false;
			value = null;
		}
	}

	/**
	 * Turns a proposed value into the type of the property's value; null when it does not fit.
	 */
	Object convert( Object newValue )
	{
		Object current = getPersistentValue();
		if( newValue == null || current == null || current.getClass().isInstance( newValue ) )
		{
			return newValue;
		}
		String text = newValue.toString().trim();
		try
		{
			if( current instanceof Integer )
			{
				return Integer.valueOf( text );
			}
			if( current instanceof Long )
			{
				return Long.valueOf( text );
			}
			if( current instanceof Boolean )
			{
				if( text.equalsIgnoreCase( "true" ) || text.equals( "1" ) )
				{
					return Boolean.TRUE;
				}
				if( text.equalsIgnoreCase( "false" ) || text.equals( "0" ) )
				{
					return Boolean.FALSE;
				}
				throw new NumberFormatException( text );
			}
			if( current instanceof String )
			{
				return text;
			}
		}
		catch( NumberFormatException e )
		{
			setValidateError( "Invalid value: " + text );
			return null;
		}
		return newValue;
	}
}
