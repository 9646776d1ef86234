/*
 * Holds a property value for multi-call focus: the selected call, the total call count, the focus
 * line and the last line instance given to the two-argument setTotalCallNo. The setters mark the
 * property changed after storing, except setTotalCallNo(int, int), which does so only when its
 * line matches the focus line.
 */
package cip.callui.model;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

public final class MultiCallProperty extends Property
{
	//which call is focused within a line
	private int selectedCall;
	//total call number
	private int totalCallNo;
	//which is the focus line
	private int focusLine;
	//line number
	private int instance;
	
	public static final String name = "device.settings.multicall";

	public MultiCallProperty(int selectedCall, int totalCallNo)
	{
		// Delegating to setValue flags a new property as changed at once; focusLine and instance
		// start at 0.
		setValue(selectedCall, totalCallNo);
	}

	public void setValue(int selectedCall, int totalCallNo)
	{
		this.selectedCall = selectedCall;
		this.totalCallNo = totalCallNo;
		setPropertyChanged();
	}
	
	public void setTotalCallNo(int number)
	{
		totalCallNo = number;
		setPropertyChanged();
	}

	public void setTotalCallNo(int number, int inst)
	{
		instance = inst;
		if(getFocusLine() == inst)
		{
			totalCallNo = number;
			setPropertyChanged();
		}
	}

	public void setSelectedCall(int call)
	{
		selectedCall = call;
		setPropertyChanged();
	}
	
	public void setFocusLine(int line)
	{
		focusLine = line;
		setPropertyChanged();
	}
	
	public int getFocusLine()
	{
		return focusLine;
	}
	

	public int getSelectedCall()
	{
		return selectedCall;
	}

	public int getTotalCallNo()
	{
		return totalCallNo;
	}
	
	/**
	 * This is the inst from the last setTotalCallNo(int, int), not the focus line.
	 */
	public int getLineInstance()
	{
	    return instance;
	}

	public int getClassVersion()
	{
		return 1;
	}

	/**
	 * called during construction to read attributes
	 */
	public void readAttributes(DataInput data) throws EOFException, IOException
	{
	}

	
	/**
	 * called to write attributes
	 */
	public void writeAttributes(DataOutput data) throws IOException
	{
	}
}
