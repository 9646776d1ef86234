package cip.l10n;

/**
 * Text alignment of the user interface: LEFT, RIGHT (right-to-left languages) or DEFAULT.
 */
public final class UiAlignment
{
	/** Left to right. */
	public static final UiAlignment LEFT = new UiAlignment( "left" );

	/** Right to left. */
	public static final UiAlignment RIGHT = new UiAlignment( "right" );

	/** The language's own alignment (left). */
	public static final UiAlignment DEFAULT = new UiAlignment( "default" );

	private final String name;

	private UiAlignment( String name )
	{
		this.name = name;
	}

	/**
	 * Returns "left", "right" or "default".
	 */
	public String toString()
	{
		return name;
	}
}
