package cip.logger;

import cip.sys.Interface;

/**
 * The trace output: one line per message, with its level, class and method. Callers test their
 * category's level (checkLevel) before tracing.
 */
public interface ITrace extends Interface
{
	public void debug( String className, String method, String message );

	public void info( String className, String method, String message );

	public void notice( String className, String method, String message );

	public void warn( String className, String method, String message );

	public void error( String className, String method, String message );

	/**
	 * Traces an exception with its stack.
	 */
	public void printStackTrace( Throwable t );
}
