package cip.app;

import cip.sys.Interface;

/**
 * The key pattern service: while pattern matching is on, the dial pad keys typed are matched
 * against the registered patterns (such as "**#"), and a listener is told when its pattern was
 * typed. Screens that take typed text turn matching off while they show.
 */
public interface PatternIF extends Interface {

	/** Turns pattern matching on or off; turning it either way forgets the keys typed so far. */
	public void patternMatch(boolean enabled);

	/** @return true while pattern matching is on */
	public boolean isEnabled();

	public void registerPattern(String pattern, IPatternListener listener);

	public void unRegisterPattern(String pattern, IPatternListener listener);
}
