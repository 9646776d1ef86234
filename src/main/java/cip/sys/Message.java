package cip.sys;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A message of a family, sent by a proxy to a sink.
 */
public class Message
{
	/** Per message class: whether it carries an InterfaceMethodResult that its sender waits on. */
	private static final Map waiting = new ConcurrentHashMap();

	private final MessageFamily family;
	private final Object sender;

	public Message( MessageFamily family, Object sender )
	{
		this.family = family;
		this.sender = sender;
	}

	public MessageFamily getFamily()
	{
		return family;
	}

	public Object getSender()
	{
		return sender;
	}

	/**
	 * True when this message carries an InterfaceMethodResult (a field of its class), so that its
	 * sender blocks until the receiving side sets the reply. A queue delivers such a message at
	 * once when it is sent on the queue's own thread, which could otherwise never answer it.
	 */
	public boolean waitsForResult()
	{
		Class c = getClass();
		Boolean known = (Boolean)waiting.get( c );
		if( known == null )
		{
			known = Boolean.FALSE;
			for( Class k = c; k != null && k != Message.class && known == Boolean.FALSE; k = k.getSuperclass() )
			{
				Field[] fields = k.getDeclaredFields();
				for( int i = 0; i < fields.length; i++ )
				{
					if( InterfaceMethodResult.class.isAssignableFrom( fields[i].getType() ) )
					{
						known = Boolean.TRUE;
						break;
					}
				}
			}
			waiting.put( c, known );
		}
		return known.booleanValue();
	}
}
