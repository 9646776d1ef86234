package cip.setg;

import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Concrete class of the LcdProperty.
 */
public final class AngleProperty extends LcdProperty
{
	
    /**
     * The identifying name for the property.
     */
    public static final String PROPERTY_NAME = "device.settings.viewingangle";

    /**
     * The default viewing angle for the LCD.
     */
    public static final int DEFAULT_VALUE = 4;

    /**
     * The maximum LCD viewing angle.
     */
    public static final int MAX_VALUE = 6;

    /**
     * The minimum LCD viewing angle.
     */
    public static final int MIN_VALUE = 0;

    /**
     * Maps the index MIN_VALUE..MAX_VALUE (0..6) to an LCD angle, e.g. the default 4 gives 110.
     * Its length must stay MAX_VALUE + 1.
     */
    private int[] displayAngle = {70,80,90,100,110,120,130};
    
    

    /**
     * Constructor.
     * 
     * @param val the initial viewing angle index.
     */
    public AngleProperty(int val)
    {
        super(val);
        // Out-of-range input falls back to the default, e.g. 9 becomes 4.
        if (val < MIN_VALUE || val > MAX_VALUE)
            val = DEFAULT_VALUE;
        
        setValue(val);
    }

    /**
     * Default constructor.
     * Setting to default value
     */
    public AngleProperty()
    {
        super(4);
        
        setValue(4);
    }

    /**
     * Sets the LCD viewing angle.
     *
     * @param angle the LCD viewing angle.
     */
    private void setValue(int angle)
    {
        // Unchanged or out-of-range values are ignored. This keeps the index inside displayAngle,
        // so increment() at 6 stays at 6 and decrement() at 0 stays at 0.
        if ((angle != value) && angle >= MIN_VALUE && angle <= MAX_VALUE)
        {
            value = angle;
            // The LCD is adjusted before listeners are told of the change.
            R2d.adjustLCD(0, displayAngle[value]);

            setPropertyChanged();
        }
    }
    

    /**
     * Increments the property by one.
     */
    public void increment()
    {
        setValue(getValue()+1);
    }
    
    /**
     * Does nothing.
     * @param count how far to increment
     */
    public void increment(int count)
    {
    }

    /**
     * Decrements the property by one.
     */
    public void decrement()
    {
        setValue(getValue()-1);
    }

    /**
     * Does nothing.
     * @param count how far to decrement
     */
    public void decrement(final int count)
    {
    	
    }


    /**
     * Reads the attributes.
     *
     * @throws EOFException if end of file
     * @throws IOException if a general I/O exception occurs
     */
    public void readAttributes(final DataInput in)
        throws EOFException, IOException
    {
        // read in the viewing angle value.
        setValue(in.readInt());
    }

    /**
     * Returns the class version.
     *
     * @return the class version.
     */
    public int getClassVersion()
    {
        // Reported as version 1.
        return 1;
    }

    /**
     * Returns the minimum allowable value for the property.
     * @return the min
     */
    public int getMinValue()
    {
        return MIN_VALUE;
    }

    /**
     * Returns the maximum allowable value for the property.
     * @return the max
     */
    public int getMaxValue()
    {
        return MAX_VALUE;
    }

    /**
     * Returns the default value.
     * @return the default value.
     */
    public int getDefaultValue()
    {
        return DEFAULT_VALUE;
    }

    /**
     * Handles gamma curve points.
     */
    private class GammaPoints
    {
        Point pointA;
    	Point pointB;
    	
    	GammaPoints(Point pA, Point pB)
    	{
    		pointA = pA;
    		pointB = pB;
    	}
    	
    	Point getPointA()
    	{
    		return pointA;
    	}

    	Point getPointB()
    	{
    		return pointB;
    	}    	
    }
}
