package cip.logger;

/**
 * A console entry that a package registers with ITraceCmd. Its command word says how it is typed:
 * a "debug" category is a trace category whose level "debug &lt;name&gt; &lt;level&gt;" sets;
 * any other word ("show", "clear", "dial") makes a command typed as
 * "&lt;command&gt; &lt;display name&gt; [request]", answered by the listener's userRequest.
 */
public class Category
{
	private final String name;
	private final String command;
	private final String displayName;
	private final String help;
	private final String help2;
	private final String values;
	private final Level level;

	/**
	 * A trace category at the default level (notice).
	 *
	 * @param name        the category's name, such as "cip.comp"
	 * @param command     "debug"
	 * @param displayName the name shown, such as "Component"
	 * @param tooltip     a description
	 */
	public Category( String name, String command, String displayName, String tooltip )
	{
		this( name, command, displayName, tooltip, "", "", null );
	}

	/**
	 * A trace category starting at the named level.
	 */
	public Category( String name, String command, String displayName, String tooltip, String level )
	{
		this( name, command, displayName, tooltip, "", "", Level.getLevel( level ) );
	}

	/**
	 * A console command.
	 *
	 * @param name        the name of the package that answers it
	 * @param command     the command word: "show", "clear", "dial", ...
	 * @param displayName the words typed after the command word, such as "line" or "call-history summary"
	 * @param help        the usage text
	 * @param help2       more help
	 * @param values      the values the request may take
	 */
	public Category( String name, String command, String displayName, String help, String help2, String values )
	{
		this( name, command, displayName, help, help2, values, null );
	}

	private Category( String name, String command, String displayName, String help, String help2, String values, Level level )
	{
		this.name = name;
		this.command = command;
		this.displayName = displayName;
		this.help = help;
		this.help2 = help2;
		this.values = values;
		this.level = level != null ? level : Level.NOTICE;
	}

	public String getName()
	{
		return name;
	}

	public String getCommand()
	{
		return command;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getHelp()
	{
		return help;
	}

	public String getHelp2()
	{
		return help2;
	}

	public String getValues()
	{
		return values;
	}

	/**
	 * The level a trace category starts at.
	 */
	public Level getLevel()
	{
		return level;
	}

	public String toString()
	{
		return command + " " + displayName + " (" + name + ")";
	}
}
