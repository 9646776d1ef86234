package cip.l10n;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A locale property read from a file of the phone (the skin, a font, a dictionary). A subclass
 * names the file (getFilePath + getFileName) and reads it in processFile.
 */
public abstract class LocaleItemProperty extends Property
{
	/**
	 * Creates the property; load() reads its file.
	 */
	protected LocaleItemProperty()
	{
	}

	/**
	 * Reads the property's file. Returns true when it was read.
	 */
	public boolean load()
	{
		return !processFile( getFilePath() + getFileName() );
	}

	/**
	 * Reads the file. Returns true on failure, false when it was read.
	 */
	abstract boolean processFile( String fileName );

	/**
	 * Returns the file name.
	 */
	protected abstract String getFileName();

	/**
	 * Returns the folder of the file, ending in '/'.
	 */
	protected abstract String getFilePath();

	/**
	 * This base stores nothing.
	 */
	public void readAttributes( DataInput in ) throws IOException
	{
	}

	/**
	 * This base stores nothing.
	 */
	public void writeAttributes( DataOutput out ) throws IOException
	{
	}

	public int getClassVersion()
	{
		return 1;
	}

	protected void dispose()
	{
		super.dispose();
	}

	/**
	 * The file the property reads.
	 */
	public String toString()
	{
		return getFilePath() + getFileName();
	}
}
