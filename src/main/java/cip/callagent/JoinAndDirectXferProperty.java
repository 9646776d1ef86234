package cip.callagent;

import cip.props.IntegerProperty;

/**
 * "device.settings.config.joinanddirecttransfer": how join and direct transfer work across lines:
 * 0 within a line only, 1 across lines, 2 across lines with the calls kept apart by line.
 */
public final class JoinAndDirectXferProperty extends IntegerProperty
{
	public JoinAndDirectXferProperty(int value)
	{
		super(value);
	}
}
