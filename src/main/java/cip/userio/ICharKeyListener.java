package cip.userio;

import cip.sys.Interface;

/**
 * Listener of typed characters (an attached keyboard), added to InputManager.
 */
public interface ICharKeyListener extends Interface
{
	/**
	 * A character was typed.
	 */
	public void processCharacter( char c );
}
