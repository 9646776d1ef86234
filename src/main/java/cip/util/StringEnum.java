package cip.util;

/**
 * Base of enumerations whose constants carry a text. Constants are compared by identity; each
 * has a number (getId) unique among all StringEnum constants, given in the order they are made.
 */
public class StringEnum
{
	private static int count = 0;

	private final String text;
	private final int id;

	/**
	 * Creates a constant with its text.
	 */
	protected StringEnum( String text )
	{
		this.text = text;
		synchronized( StringEnum.class )
		{
			id = count++;
		}
	}

	/**
	 * Returns the number of the constant.
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Returns the text of the constant.
	 */
	public String toString()
	{
		return text;
	}
}
