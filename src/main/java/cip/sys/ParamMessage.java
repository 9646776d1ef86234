package cip.sys;

/**
 * A message that names the called method by an ID and carries its arguments. getParam1 returns
 * the first argument.
 */
public class ParamMessage extends Message
{
	private final short id;
	private final Object[] params;

	public ParamMessage( MessageFamily family, Object sender, short id, Object... params )
	{
		super( family, sender );
		this.id = id;
		this.params = params == null ? new Object[] { null } : params;
	}

	public short getID()
	{
		return id;
	}

	public Object[] getParams()
	{
		return params;
	}

	public Object getParam( int index )
	{
		return index < params.length ? params[index] : null;
	}

	public Object getParam1() { return getParam( 0 ); }
	public Object getParam2() { return getParam( 1 ); }
	public Object getParam3() { return getParam( 2 ); }
	public Object getParam4() { return getParam( 3 ); }
	public Object getParam5() { return getParam( 4 ); }
	public Object getParam6() { return getParam( 5 ); }
}
