package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.comp.DrawInformation;
import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.SystemManager;
import cip.util.JarFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

//###########################################################################################################
//## DESCRIPTION:
//## The R2d class is a proxy between the Java and the Native world. This class is the most basic and
//## important element of the whole system. It allows the manipulation and management of 2D screen elements,
//## such as windows, windows properties, window invalidation and window updating.
//## In addition, the class allows the drawing of geometric objects, such as lines, triangles, graphs, etc.
//## Some of these operations is collaboration and delegation to the Surface, Resource and Font classes.
//###########################################################################################################
//###########################################################################################################
public final class R2d
{

	//###########################################################
	//## Constants for <windowCreate()> function flags parameter.
	/** Window not visible. */
	public static final int NO_FLAGS = 0x0000;

	public static final int BLT_NO_INVALIDATE  = 0x8000;

	/** Use the color key. */
	public static final int BLT_USE_COLOR_KEY = 0x0001;


	//####################################################
	//## Constants for <surfaceCreate()> function flags parameter.
	/**  Use the color key. */
	public static final int R2D_SURF_BLIT_COLOURKEY = 0x00000001;


	//###########################################################
	//## Constants for <primitiveXxx()> function flags parameter.
	/** Anti Aliased. */
	public static final int R2D_PRIM_AA             = 0x00000002;
	/** Filled. */
	public static final int R2D_PRIM_FILL           = 0x00000004;
	/** Dotted. */
	public static final int R2D_PRIM_DOTTED         = 0x00000008;


	//#####################################
	//## Constants for blt() flags parameter.
	/** Use fast filter. */
	public static final int R2D_SURF_BLIT_FAST_FILTER     = 0x00000080;



	//#####################################################
	//## Constants for <surfaceCreate()> function flags parameter.
	/** Enable automatic invalidation when the surface is written to. */
	public static final int R2D_AUTO_INVALIDATE     = 0x00000400;

	/** Specific graphics operation flags. Pixels are not translucent. */
	public static final int R2D_PER_PIXEL_ALPHA     = 0x00000800;
	/**
	 * An alias with the same bit as R2D_PER_PIXEL_ALPHA, so either name sets the same flag.
	 */
	public static final int R2D_SURF_PER_PIXEL_ALPHA = R2D_PER_PIXEL_ALPHA;

	/** Specific graphics operation flags. Blend with alpha. */
	public static final int R2D_ALPHA_BLEND         = 0x00001000;

	/** Specific graphics operation flags. Disable transparency. */
	public static final int R2D_NO_ALPHA            = 0x00002000;

	/** Batch all output into buffer 0. */
	public static final int R2D_BATCH0              = 0x20000000;
	/** Batch all output into buffer 1. */
	public static final int R2D_BATCH1              = 0x40000000;
	/** Batch all output into buffer 2. */
	public static final int R2D_BATCH2              = 0x60000000;



	//###############################################################
	//## Constants for <fontGetMetric()> function flags parameter.
	/** Ascender metric. */
	public static final int R2D_FONT_ASCENDER = 0;

	/** Descender metric. */
	public static final int R2D_FONT_DESCENDER = 1;

	/** Line GAP metric. */
	public static final int R2D_FONT_LINEGAP =  2;

	/** Max advance width metric. */
	public static final int R2D_FONT_MAX_ADVANCE_WIDTH = 3;


	//#######################################################
	//## Constants for <fontCreate()> function flags parameter.
	/** Weight light. */
	public static final int R2D_FONT_WEIGHT_LIGHT          = 0x00080000;
	/**
	 * Normal weight is the absence of weight bits. Test it by masking out the other weight bits,
	 * since a mask with 0 is always zero.
	 */
	public static final int R2D_FONT_WEIGHT_NORMAL         = 0x00000000;
	/** Weight bold. */
	public static final int R2D_FONT_WEIGHT_BOLD           = 0x00100000;
	/** Weight uber bold. */
	public static final int R2D_FONT_WEIGHT_UBER_BOLD      = 0x00200000;

	/** Italic style. */
	public static final int R2D_FONT_ITALIC                = 0x00400000;

	/** Run-time hinting. */
	public static final int R2D_FONT_RUN_TIME_HINTING      = 0x00010000;

	/** Enable small bitmap drawing. */
	public static final int R2D_FONT_ENABLE_SBITS          = 0x00020000;

	/** No CRLF word wrap. */
	public static final int R2D_FONT_NO_CRLF_WORD_WRAP     = 0x00800000;

	/** No automatic word wrapping. */
	public static final int R2D_FONT_NO_AUTO_WORD_WRAP     = 0x01000000;

	/** Left ellipsis (prefix truncation). */
	public static final int R2D_FONT_ELLIPSIS_LEFT      =  0x03800000;

	/** Right ellipsis (suffix truncation). */
	public static final int R2D_FONT_ELLIPSIS_RIGHT     =  0x05800000;         

	/** Drop shadow. */
	public static final int R2D_FONT_DROP_SHADOW           = 0x08000000;


	//###############################################
	//## Constants for <adjustLcd()> function op parameter.
	/**
	 * Switches LCD on.
	 * @see #adjustLCD
	 */
	public static final int R2D_LCD_SWITCH_ON_OFF = 1;

	/**
	 * Sets 'DC' voltage of common electrode.
	 * @see #adjustLCD
	 */
	public static final int R2D_LCD_SET_VCOM_DC = 0;

	/**
	 * Sets frame rate in Hertz.
	 * @see #adjustLCD
	 */
	public static final int R2D_LCD_SET_REFRESH_RATE = 2;


	/**
	 * Selector event types passed to Window.selectorEvent by notifyEvent and the pointer URI
	 * listener.
	 */
	static final int R2D_SELECTOR_DOWN  = 0;
	static final int R2D_SELECTOR_UP    = 1;
	static final int R2D_SELECTOR_MOVED = 2;


	//###########################################################
	// Surface transformation
	/** No transformation.              */
	public static final int TRANS_NONE              = 0;
	/** Rotate by 90 degrees.           */
	public static final int TRANS_ROT90             = 5;
	/** Rotate by 180 degrees.          */
	public static final int TRANS_ROT180            = 3;
	/** Rotate by 270 degrees.          */
	public static final int TRANS_ROT270            = 6;
	/** Flip the horizontal axis.       */
	public static final int TRANS_MIRROR            = 2;
	/** Flip the horizontal axis and rotate by 90 degrees.*/
	public static final int TRANS_MIRROR_ROT90      = 7;
	/** Flip the horizontal axis and rotate by 180 degrees.*/
	public static final int TRANS_MIRROR_ROT180     = 1;
	/** Flip the horizontal axis and rotate by 270 degrees.*/
	public static final int TRANS_MIRROR_ROT270     = 4;


	//###################################################################
	// Transform points
	/** Position relative horizontal center */
	public static final int HCENTER = 1;
	/** Position relative vertical center   */
	public static final int VCENTER = 2;
	/** Position relative left   */
	public static final int LEFT    = 4;
	/** Position relative right   */
	public static final int RIGHT   = 8;
	/** Position relative top   */
	public static final int TOP     = 16;
	/** Position relative bottom   */
	public static final int BOTTOM  = 32;

	/**
	 * Right-to-left UIs truncate on the left. Both ellipsis constants also carry the
	 * R2D_FONT_NO_CRLF_WORD_WRAP and R2D_FONT_NO_AUTO_WORD_WRAP bits, so test them with (flags &
	 * X) == X, not != 0.
	 */
	public static int getDefaultEllipsis()
	{
		return Skin.isUserInterfaceReversed() ? R2D_FONT_ELLIPSIS_LEFT : R2D_FONT_ELLIPSIS_RIGHT;
	}


/**
 * Unicode left-to-right embedding control character.
 */
public static final char chLRE = (char) 0x202A ;

/**
* Defines for Unicode BIDI support
*/


public static final char chRLE = (char) 0x202B;


/**
 * Unicode pop directional formatting character; it ends the most recent embedding or override.
 */
public static final char chPDF = (char) 0x202C;



/**
 * Unicode left-to-right override control character.
 */
public static final char chLRO = (char) 0x202D;


/**
 * Guards initialize() and dispose() against running twice.
 */
private static boolean       initialized = false;
/**
 * Both lists are null before initialize() and after dispose().
 */
private static Vector        topLevelWindows = null;
private static Vector        childLevelWindows = null;
private static WidgetWindow  rootWindow;
/**
 * Single-entry cache for getWindowByHandle. It can point at the root window.
 */
private static Window        lastPointerEventWindow = null;

/**
 * Also used as the lock object in resourceCreateFromInputStream.
 */
private static final String  streamResourceTempName = FileSystem.RAM_FILESYSTEM + "streamResourceTempName.png";
private static final int     COPY_BUFFER_SIZE = 1024;

/**
 * Matched against the URI after the "Pointer:" prefix is removed.
 */
private static       String  URI_UP = "Up:";
private static       String  URI_DOWN = "Down:";
private static       String  URI_MOVE = "Move:";
private static       String  URI_POINTER = "Pointer:";
private static       String  CLASS_NAME = "R2d";

/**
 * Touch is enabled by default. hasDownEvent records whether a down was seen since the last up.
 */
private static boolean touchEnabledState = true;
private static boolean hasDownEvent = false;

  /**
   * The lock used by dispose() while reading the last top-level window.
   */
  private static final Object synctopLevelWindowsObject = new Object();

/**
 * Initializes the R2D class.
 * This function is called before any other function of R2D is used.
 * It creates the root window and displays the boot screen.
 *
 * @exception Exception A processing error occurred.
 */
static void initialize() throws Exception
{
  // Repeated calls return at once. The flag is set only as the last step, so if any step throws,
  // the next call repeats all of them.
  if (initialized == true)
  {
    return ;
  }

  // The lists must exist before the root window is created and any window can register itself.
  topLevelWindows  = new Vector();
  childLevelWindows  = new Vector();

  // The native layer must be initialised before the root window is fetched. The root window must
  // exist before the splash screen, which draws on the root surface.
  init();
  // Create the root window if it is not already created.
  windowGetRoot();
  // Display the boot screen.
  displaySplashScreen();
  // Set the color key to transparent
  setColorKey(PaletteEntry.TRANSPARENT.color());
  // Finally, initialize R2D.
  initialized = true;
}


/**
 * Registers the pointer URI listener under the "Pointer:" prefix.
 */
static void registerTouchUris()
{
  pointerUri = new UriRegistryEntry(theListener, URI_POINTER);
}

static void unregisterTouchUris()
{
  // pointerUri is cleared after dispose, so a second call does nothing.
  if (pointerUri != null)
  {
    pointerUri.dispose();
    pointerUri = null;
  }
}

/**
 * Change the level of debugging to output.
 *
 * @param level int between 0 and 3 with 0 being the least amount of debug output and
 *        3 being the most debug output.
 */
static void setDebug(int level)
{
  // Levels run from 0, the least output, to 3, the most.
  NativeR2d.setDebug(level);
}





/**
 * Allows for internal system testing of event handling.
 */
public static void setTouchState(boolean touchEnabledState)
{
	R2d.touchEnabledState = touchEnabledState ;
}



/**
 * Checks to see if touch is enabled.
 *
 * @return boolean  Return true if touch is currently enabled otherwise false.
 */
public static boolean touchEnabled()
{
	return touchEnabledState ;
}




/**
 * Adds the window to the list of top level windows
 * @param w Window Represents a reference to a window which is to be added to the list of top level windows
 */
static void addTopLevelWindow(Window w)
{
  // Valid only between initialize() and dispose(). Outside that window the list is null and
  // synchronizing on it throws NullPointerException.
  synchronized(topLevelWindows)
  {
    topLevelWindows.addElement(w);
  }
}

static void removeTopLevelWindow(Window w)
{
  synchronized(topLevelWindows)
  {
    topLevelWindows.removeElement(w);
  }
}

/**
 * Adds the window to the list of child level windows
 * @param w Window Represents a reference to a window which is to be added to the list of child level windows
 */
static void addChildLevelWindow(Window w)
{
  // Same lifetime rule as the top-level list.
  synchronized(childLevelWindows)
  {
    childLevelWindows.addElement(w);
  }
}

/**
 * Removes the window from the list of child level windows
 * @param w Window Represents a reference to a window which is to be removed from the list of child level windows
 */
static void removeChildLevelWindow(Window w)
{
  synchronized(childLevelWindows)
  {
    childLevelWindows.removeElement(w);
  }
}

/*---------------------------------------------------------------------------
               Text Handling
 ---------------------------------------------------------------------------*/

static void fontSetTabDistance(int fontId, int tabFrom, int tabTo)
{
  NativeR2d.fontSetTabDistance(fontId, tabFrom, tabTo);
}


/**
 * Tears down in order: touch URI, widgets, closing screen, top-level windows, fonts and finally
 * the native layer. It does nothing unless initialize() has completed.
 */
static void dispose()
{
  if(!initialized)
  {
    return;
  }

  if(pointerUri != null)
  {
    pointerUri.dispose();
  }

  // A failure while disposing widgets is traced only at DEBUG and does not stop the shutdown.
  try
  {
    rootWindow.disposeWidgets();
  }
  catch(Throwable ex)
  {
    if(TraceDefaults.checkLevel(Level.DEBUG))
    {
      TraceDefaults.traceInterface.printStackTrace(ex);
    }
  }

  // Without the system state property the boot screen is shown. Only state 7 selects the white
  // screen.
  if(SystemManager.getPropertyManager().propertyExists(
      "device.system.systemstate") == false)
  {
    displaySplashScreen();
  }
  else
  {
    IntegerProperty state =
    (IntegerProperty) SystemManager.getPropertyManager().
    getProperty("device.system.systemstate");

    // In system state 7 the white screen is shown instead of the boot screen.
    if((state != null) && (state.getValue() == 7))
    {
      displaySplashScreenWithWhite();
    }
    else
    {
      displaySplashScreen();
    }
  }
  rootWindow.hide();
  Window currentWin = null;
  // Takes the last window under the lock but disposes it outside the lock, so Window.dispose can
  // remove itself from the list. The loop ends only when topLevelWindows is empty. Each dispose
  // must therefore remove its window from the list, or the same window is fetched again forever.
  while(true)
  {
    synchronized(synctopLevelWindowsObject)
    {
      if(topLevelWindows.size() > 0)
      {
        currentWin = (Window) topLevelWindows.lastElement();
      }
      else
      {
        currentWin = null;
      }
    }
    if(currentWin == null)
    {
      break;
    }
    currentWin.dispose();
    currentWin = null;
  }

  // From here on the add and remove methods and getWindowByHandle find null lists until
  // initialize() runs again.
  childLevelWindows = null;
  topLevelWindows = null;

  /*
   * Cause all custom font resources to be destroyed.
   */
  Font.disposeAllFonts();

  try
  {
    // The flag is cleared before the native destroy. An exception from destroy() is then only
    // traced, and a later initialize() will run all of its steps again.
    initialized = false;
    topLevelWindows = null;
    destroy();
  }
  catch(Throwable ex)
  {
    if(TraceDefaults.checkLevel(Level.DEBUG))
    {
      TraceDefaults.traceInterface.printStackTrace(ex);
    }
  }
}



private static void displaySplashScreenWithWhite()
{
  Resource r = new Resource(Skin.IMAGE_WHITE, R2d.R2D_NO_ALPHA);
  r.draw(rootWindow.getSurface(), Point.ORIGIN, 0);
  windowShow(rootWindow.getHandle(), true, false);
  r.dispose();
  r = null;
}


private static void displaySplashScreen()
{
  Resource r = new Resource(Skin.IMAGE_BOOT, R2d.R2D_NO_ALPHA);
  r.draw(rootWindow.getSurface(), Point.ORIGIN, 0);
  windowShow(rootWindow.getHandle(), true, false);
  r.dispose();
  r = null;
}


// The System specific functions.
private static void init()
{
  NativeR2d.init();
}

private static void destroy()
{
  NativeR2d.destroy();
}

private static void setColorKey(int colour)
{
  NativeR2d.setColorKey(colour);
}



public static void setBrightness(int val)
{
  NativeR2d.setBrightness(val);
}

/**
 * Retrieves the value created during Bootstrap for the scaling
 * of the values passed into the setBrightness API.
 */
public static int getMaxBrightness(boolean useHdw)
{
  return NativeR2d.getMaxBrightness(useHdw);
}

/**
 * Alter the LCD settings.
 * The following operations are supported:
 * <ul>
 *   <li> R2D_LCD_SWITCH_ON_OFF    - switches the LCD panel on or off.
 *        <ul>
 *          <li> 0 : The LCD panel is switched off.
 *          <li> 1 : The LCD panel is switched on.
 *        </ul>
 *   <li> R2D_LCD_SET_VCOM_DC      - sets the 'DC' voltage of the common electrode.
 *   <li> R2D_LCD_SET_REFRESH_RATE - changes the frame rate in Hertz.
 * </ul>
 *
 * @param op One of above listed operations.
 * @param val The value to use according to the operation. (see above)
 */

public static void adjustLCD(int op, int val)
{
  NativeR2d.adjustLCD(op,val);
}

/**
 * Split a <code>DrawInformation</code> object into a given number of parts
 * and return the resulting objects as an array. This has mainly relevance
 * if <code>getDrawInformation</code> returns a rectangle which shall be filled
 * with a pattern consisting of several graphics objects.
 *
 * @param draw A DrawInformation structure describing the object to split.
 * Currently only rectangle objects can be split, in which case
 * the rectangle will be split width-wise into parts.
 * @param numParts The number of parts to split into (1 or more)
 *
 * @return An array of <code>DrawInformation</code> structures. The length of the array
 *         will always be equal to the number of parts requested and all objects
 *         will have the same <code>window</code> member and the same relative
 *         height as the original <code>DrawInformation</code> object.
 */
public static DrawInformation[] splitDrawInfo(DrawInformation draw, int numParts)
{
  Rect rect = (Rect) draw.location;
  // Integer division drops the remainder. Example: width 100 in 3 parts gives three 33-pixel rects
  // at x offsets 0, 33 and 66, leaving the last pixel uncovered. numParts 0 throws
  // ArithmeticException. A location that is not a Rect throws ClassCastException.
  int partWidth = rect.getWidth() / numParts;
  DrawInformation[] result = new DrawInformation[numParts];
  for(int i=0; i<numParts; i++)
  {
    // Each part copies the original rect, so its y and height stay the same and only x and width
    // change.
    rect = new Rect((Rect) draw.location);
    rect.setWidth(partWidth);
    rect.setX(i*partWidth+((Rect) draw.location).getX());
    result[i] = new DrawInformation(rect, draw.window);
  }
  return result;
}

/*---------------------------------------------------------------------------
               Windows
 ---------------------------------------------------------------------------*/

/**
 * Creates a window with the specified parent.
 * @param name The name of the window.
 * @param window The underlying <code>Window object</code> to the handle.
 * @param x The horizontal upper-left coordinate.
 * @param y The vertical upper-left coordinate.
 * @param width The horizontal extent.
 * @param height The vertical extent.
 * @param flags Currently ignored.
 * @param parent The handle of the parent window or handle 0.
 */
static int windowCreate(
    String name,
    Window window,
    int x,
    int y,
    int width,
    int height,
    int flags,
    int parent)
{
  return NativeR2d.windowCreate(
      name,
      window,
      x,
      y,
      width,
      height,
      flags,
      parent);
}


/**
 * This function returns a handle to a surface associated with a particular window.
 * @param handle An opaque window handle, typically retrieved
 * when one of the windows creation functions is called.
 * @return The handle of the surface.
 */
static int windowGetSurface(int handle)
{
return NativeR2d.windowGetSurface(handle);
}

/**
 * Exchanges the surface associated with a particular window with a new one.
 * @param handle The handle of the window to exchange the surface with.
 * @param newSurface The new surface to use.
 * @return The surface previously associated with the window.
 */
static int windowExchangeSurface(int handle, int newSurface)
{
return NativeR2d.windowExchangeSurface(handle, newSurface);
}

/**
 * Updates the visibility and state of a window.
 * When showing a window, the system automatically performs an
 * invalidation operation ensuring that the entire window is updated.
 * However, the window is not updated if that window is hidden.
 * @param handle The window handle.
 * @param visible Set to <i>TRUE</i> to show a window. Set to <i>FALSE</i> to hide it.
 * @param getFocus Set to <i>TRUE</i> to get focus.
 */
public static void windowShow(int handle, boolean visible, boolean getFocus)
{
NativeR2d.windowShow(handle, visible, getFocus);
}

/**
 * Retrieves the origin for window in pixels.
 * This point is the relative offset from the origin of the parent.
 * @param handle The handle of the window to retrieve the information from.
 * @return The structure containing the x and y coordinates.
 */
static Point windowGetOrigin(int handle)
{
return (Point) NativeR2d.windowGetOrigin(handle);
}

/**
 * Sets the location of the given window.
 *
 * @param handle : The handle of the window to set the information.
 * @param x : The new x coordinate of the window
 * @param y : the new y coordinate of the window
 *
 */
static void windowSetOrigin(int handle, int x, int y)
{
NativeR2d.windowSetOrigin(handle, x, y);
}

/**
 * Gets the extent of a window.
 * @param handle The handle of the window to get the extent of.
 * @return The structure containing the extent information for the window.
 */
static Size windowGetExtent(int handle)
{
return (Size) NativeR2d.windowGetExtent(handle);
}

/**
 * Sets the extent of a window.
 * @param handle The handle of the window to set the information.
 * @param width The horizontal extent.
 * @param height The vertical extent.
 */
static void windowSetExtent(int handle, int width, int height, boolean redraw)
{
NativeR2d.windowSetExtent(handle, width, height, redraw);
}

/**
 * Destroys an opaque window handle and releases any associated system resources.
 * @param handle An opaque window handle, typically retrieved
 * when one of the windows creation functions is called.
 */
static void windowDestroy(int handle)
{
NativeR2d.windowDestroy(handle);
}

/**
 * Causes the specified rectangle in the window's local coordinate system
 * to be invalidated (scheduling it for repainting).  When this routine
 * is called, the render process marks the region for repainting.  When
 * the kernel gets an opportunity it will repaint the invalidated region
 * of the screen.
 *
 * @param handle The opaque window handle.
 * @param x The horizontal upper-left coordinate.
 * @param y The vertical upper-left coordinate.
 * @param width The horizontal extent.
 * @param height The vertical extent.
 */
static void windowInvalidate(int handle, int x, int y, int width, int height)
{
  NativeR2d.windowInvalidate(handle, x, y, width, height);
}

static void windowInvalidate(int handle)
{
  // Invalidates the whole window without the caller giving its extent.
  NativeR2d.windowWholeInvalidate(handle);
}

/**
 * Gets the root window, creating it if it does not exist yet.
 * @return The root window.
 */
 public static WidgetWindow windowGetRoot()
{
  // A handle of 0 means there is no native root window, for example after dispose(), so a new
  // WidgetWindow is created and bound again.
  if((rootWindow == null) || (rootWindow.getHandle() == 0))
  {
    rootWindow = new WidgetWindow(0);
    int surf = NativeR2d.windowGetRoot(rootWindow);
    rootWindow.setHandle(surf);
  }
  return rootWindow;

}


/**
 * This requests a specified transparency level for a specified window.
 * @param hWindow A System handle to a window.
 * @param alpha An 8-bit value which specifies the transparency level as follows:
 * <ul>
 *   <li>1   - Windows placed on a transparent parent window are transparent.
 *       The surface is flattened when displayed.
 *   <li>255 - Windows placed on a transparent parent window are opaque.
 *             The surface is flattened when displayed.
 *   <li>25% - Windows placed on a transparent parent window are transparent.
 *             colour is unaffected. The surface is flattened when displayed.
 * </ul>
 * @param flags Flags relating to the commands.
 */

static void windowSetAlpha(int hWindow, int alpha, int flags)
{
  NativeR2d.windowSetAlpha(hWindow, alpha, flags);
}


/**
 * This assigns a zOrder position to a window in the window order system.
 * Each window, once assigned a position in the system will cause the window to be
 * drawn in the appropriate place as determined by the current space the window
 * resides in.
 * @param handle The handle of the window for which to change the zOrder attribute.
 * @param zOrder Specific zOrder attribute value.
 * @param exclusive If true will allow all windows at the same level to transparent
 *  (for the non system part when alpha is disabled).
 */
static void windowSetZWrt(int handle, int zOrder, boolean exclusive)
{
  NativeR2d.windowSetZWrt(handle, zOrder, exclusive);
}

/**
 * This assigns a default zOrder position to a window in the window order system.
 * Each window, once assigned a position in the system will cause the window to be
 * drawn in the appropriate place as determined by the current space the window
 * resides in.
 * @param handle The handle of the window for which to change the zOrder attribute.
 */
static void windowSetZWrt(int handle)
{
  // The default placement is zOrder 0 with exclusive set.
  NativeR2d.windowSetZWrt(handle, 0, true);
}

/**
 * This returns the handle to a window which is topmost in the zOrder of windows.
 * @return The handle of the topmost window.
 */
static int windowGetTopMost()
{
  return NativeR2d.windowGetTopMost();
}

/**
 * Return the window matching the given handle, or the root window if none matches.
 */
 static Window getWindowByHandle(int handle)
{
  Window w=null;

  // The last match is cached because successive pointer events usually hit the same window. The
  // cache is checked before the lists and can return a window that has since been removed from
  // them.
  if (lastPointerEventWindow != null) {
    if (lastPointerEventWindow.getHandle() == handle) {
      return lastPointerEventWindow;
    }
  }

  // Top-level windows are searched before child windows, and the first match wins.
  Enumeration e = topLevelWindows.elements();
  while (e.hasMoreElements()) {
      w = (Window)e.nextElement();
      if (w.getHandle()==handle) {
        lastPointerEventWindow = w;
        return w;
      }
  }

  Enumeration e1 = childLevelWindows.elements();
  while (e1.hasMoreElements()) {
    w = (Window)e1.nextElement();
    if (w.getHandle()==handle) {
      lastPointerEventWindow = w;
      return w;
    }
  }

  // The result is never null once a root window exists. Unknown handles, including 0, resolve to
  // the root window, and that is also cached.
  lastPointerEventWindow = rootWindow;
  return rootWindow;
}


//###########################################################
//## Processes R2d font create command.
static int fontCreate(String path, int sizeX, int sizeY, int flags, int width)
{
  String f = "";
  if (!(f.length() == 0 || f.endsWith("/")))
  {
    // The file was not located on the root of the predefined path
    f = "/" + path;
  }
  else
  {
    f = f + path;
  }
  // The font path is resolved through FileSystem.getActualPath before it reaches the native layer.
  return NativeR2d.fontCreate(FileSystem.getActualPath(f), sizeX, sizeY, flags, width);
}


/**
 * Deletes the specified font and frees its memory.
 * @param handle The handle of a font definition.
 */
public static void fontDestroy(int handle)
{
  NativeR2d.fontDestroy(handle);
}

/**
 * Draws a text string to a display surface.
 * This API is void; all errors are reported in the form of an Exception.
 * The parameters are: surface The source surface in which the text is to be drawn.
 * @param x The horizontal left coordinate in which the string will be drawn.
 * @param y The vertical left coordinate in which the string will be drawn.
 * @param fontHandle The handle of a font definition.
 * @param textString The pointer to the text string to draw.
 * @param boundaryX The horizontal boundary for the rectangle.
 * @param boundaryY The vertical boundary for the rectangle.
 * @param boundaryWidth The horizontal boundary up to which text should be drawn.
 * @param boundaryHeight The vertical boundary up to which text should be drawn.
 * @param type Specifies the font type (Such as, Bold, Italic, etc.).
 */
 static void fontTextOut(int surface, int x, int y, int fontHandle, String textString, int boundaryX, int boundaryY,
                                        int boundaryWidth, int boundaryHeight, int extFlags)
{
  // The native call receives one more than boundaryWidth. Callers pass the plain width and must
  // not add 1 themselves.
  NativeR2d.fontTextOut(surface, x, y, fontHandle, textString, boundaryX, boundaryY,
                    boundaryWidth+1, boundaryHeight, extFlags);
}

/**
 * Draws a text string to a display surface.
 * This API is void; all errors are reported in the form of an Exception.
 * The parameters are: surface The source surface in which the text is to be drawn.
 * @param x The horizontal left coordinate in which the string will be drawn.
 * @param y The vertical left coordinate in which the string will be drawn.
 * @param fontHandle The handle of a font definition.
 * @param textString The pointer to the text string to draw.
 * @param boundaryX The horizontal boundary for the rectangle.
 * @param boundaryY The vertical boundary for the rectangle.
 * @param boundaryWidth The horizontal boundary up to which text should be drawn.
 * @param boundaryHeight The vertical boundary up to which text should be drawn.
 * @param type Specifies the font type (Such as, Bold, Italic, etc.).
 * @param clipStartingX horizontal starting point of the clipping rectangle
 * @param clipStartingY vertical starting point of the clipping rectangle
 * @param clipWidth width of the clipping rectangle
 * @param clipHeight height of the clipping rectangle
 */
 static void fontTextOut(int surface, int x, int y, int fontHandle, String textString, int boundaryX, int boundaryY,
                                        int boundaryWidth, int boundaryHeight, int extFlags,int clipStartingX, int clipStartingY, int clipWidth, int clipHeight)
{
  // Same +1 on the boundary width as the unclipped variant. The clip rectangle is passed
  // unchanged.
  NativeR2d.fontTextOutWithClip(surface, x, y, fontHandle, textString, boundaryX, boundaryY,
          boundaryWidth+1, boundaryHeight, extFlags,clipStartingX, clipStartingY, clipWidth, clipHeight);
}

/**
 * Return the width and the height of a string when it is drawn to a window with a specified font type.
 * This API is void; all errors are reported in the form of an Exception.
 * The parameters are: font The handle of a font definition.
 * @param fontHandle The font handle.
 * @param textString The input text string
 * @return The size of the text after being formatted to fit within the specified format.
 */
 static Size fontTextGetExtent(int fontHandle, String textString)
{
  return (Size) NativeR2d.fontTextGetExtent(fontHandle, textString);
}

/**
 *  Return the width and the height of a string when it is drawn to a window with a specified font type.
 * This API is void; all errors are reported in the form of an Exception.
 * The parameters are: font The handle of a font definition.
 * @param fontHandle The font handle.
 * @param textString The input text string.
 * @param wrapping The flag to enable word wrapping of the text string.
 * @return The size of the text after being formatted to fit within the specified format.
 */
 static Size fontTextGetExtent(int fontHandle, String textString, int wrapping)
{
  return (Size) NativeR2d.fontTextGetExtent(fontHandle, textString, wrapping);
}

/**
 * Return the width and the height of a string when it is drawn to a window with a specified font type.
 * This API is void; all errors are reported in the form of an Exception.
 * The parameters are: font The handle of a font definition.
 * @param fontHandle The font handle.
 * @param textString The input text string.
 * @param wrapping  0 - no word wrap
 *                  1 - wrap at character level
 */
static Size fontTextGetExtent(int fontHandle, String textString, int wrapping, int numLines)
{
  return (Size) NativeR2d.fontTextGetExtent(fontHandle, textString, wrapping, numLines);
}

/**
 * This is the extended version of the fontTextGetExtent() function. It has a lineCount field
 * which returns the number of lines that the string takes up if it is wrapped to disaplay
 * correctly in the bounding rectangle
 *
 * @param fontHandle  The file name used to create the instance of the font
 * @param textString  The input text string.
 * @param wrapping  0 - no word wrap
 *                  1 - wrap at character level
 *
  * @return         The size of the text after being formatted to fit within the specified format,
 *                  as well as the number of lines of text.
 */

 static byte[] fontTextGetExtentEx (int fontHandle, String textString, int wrapping, int numLines)
{
  return (byte[]) NativeR2d.fontTextGetExtentEx(fontHandle, textString, wrapping, numLines);
}

/**
 * This will return an array Strings representing the breakdown a line feeds
 * for the given font, string and maximum allowable width.
 * @param hFont handle to font
 * @param textString The input text string.
 * @param width Maximum unity in pixels for the line to fit.
 * @return An array of Strings for each line.
 */
static String[] fontTextParse(int hFont, String textString, int width)
{
  return (String[]) NativeR2d.fontStringLineFeedParse(hFont, textString, width);
}

/**
 * This method takes in a string and processes it so that it can be displayed
 * correctly taking into account BIDI issues.
 * @param textString The input text string.
 * @return Displayable string considering BIDI.
 */

public static String getDisplayString(String textString)
{
  return NativeR2d.getDisplayString(textString);
}

/**
 * Gets the required font metrics.
 * Returns a value corresponding to the requested metric.
 * @param font A reference to a font resource
 * @param whichMetric Any of R2D_FONT_ASCENDER, R2D_FONT_DESCENDER,
 * R2D_FONT_LINEGAP or R2D_FONT_MAX_ADVANCE_WIDTH.
 * @return If 'font' does not reference a valid font, then the number zero is returned. Otherwise a value corresponding to 'which'.
 */
static int fontGetMetric(int font, int whichMetric)
{
  return NativeR2d.fontGetMetrics(font, whichMetric);
}

/*---------------------------------------------------------------------------
                Surfaces
 ---------------------------------------------------------------------------*/


static int surfaceCreate(int width, int height, int flags)
{
  return NativeR2d.surfaceCreate(width, height, flags);
}


/***************************************************************************
 * Function:        r2dSurfaceCreateFromFile
 * Description:     Create a surface from a PNG encoded file.
 * Parameters:      Path to a PNG encoded image file.
 * Return:          A surface, wrapping handle zero on error.
 ***************************************************************************/
static Surface surfaceCreateFromFile(String surfaceName, int flags){
JarFileUtil jUtil = JarFileUtil.getSingleton();
int nLen = surfaceName.length();
int startColon = surfaceName.lastIndexOf('/');
// The generated file takes the text after the last '/'. With no '/', lastIndexOf returns -1 and
// the whole name is used. Example: "img/icons/a.png" gives "a.png".
String genSurface = surfaceName.substring(startColon+1, nLen);
String localFilePath = jUtil.generateRamFileFromResource(genSurface, surfaceName); // Ram path of the generated file
Surface surface = null;
  // The temporary RAM copy is removed once the native surface is created. If no copy could be
  // generated, a Surface with handle 0 is returned instead of null.
  if(localFilePath != null){
	  surface = new Surface(NativeR2d.surfaceCreateFromFile(localFilePath, flags), false, null);
	  jUtil.removeGeneratedFileFromResource(localFilePath);
  }else{
	 surface = new Surface(0, false, null);
  } //end of if - else

return surface;
}


//############################################################
//## Processes R2d font verify command.
public static boolean fontVerify(String fontName)
{
  int ret;

  ret=NativeR2d.fontVerify(FileSystem.getActualPath(fontName), 0);
  if (TraceDefaults.checkLevel(Level.INFO))
  {
	  TraceDefaults.traceInterface.info(CLASS_NAME, "?", "Verify Font: " + fontName + " ret: " + ret);
  }
  // The native verify returns 0 for a valid font, and any other value means invalid.
  if (ret == 0)
    return true;
  else
    return false;
}


static int surfaceClone(int surface)
{
  return NativeR2d.surfaceClone(surface);
}

static void surfaceDestroy(int surface)
{
  NativeR2d.surfaceDestroy(surface);
}

static void surfaceFillX(int surface, int x, int y, int width, int height, int colour, int blend_flags)
{
  NativeR2d.surfaceFillX(surface, x, y, width, height, colour, blend_flags);
}

static void surfaceFill(int surface, int colour)
{
  // Filling a whole surface maps to the native set-colour call.
  NativeR2d.surfaceSetColor(surface, colour);
}

static void surfaceBlt(int dest_surf, int dx1, int dy1, int dx2, int dy2,
    int src_surf, int sx, int sy, int flags)
{
  NativeR2d.surfaceBlt(dest_surf, dx1, dy1, dx2, dy2, src_surf, sx, sy, flags);
}

static void surfaceBlt(int dest_surf, int dx1, int dy1, int dx2, int dy2,
    int src_surf, int sx, int sy, int flags, int alpha_colour)
{
  NativeR2d.surfaceBlt(dest_surf, dx1, dy1, dx2, dy2, src_surf, sx, sy, flags, alpha_colour);
}

/*MAPD define
 * Alternate Bit Blit function to support Mobile Development
 * The difference between this function and the surfaceBlt above is the
 * ability to specify a clipping rectangle for adequately creating clipes.
 *
 * @param  dest_surf  destination surface
 * @param  dx1  X coordinate of upper left corner
 * @param  dy1  Y coordinate of upper left corner
 * @param  dx2  X coordinate of bottom right corner
 * @param  dy2  Y coordinate of bottom right corner
 * @param  src_surf  source surface
 * @param  sx  horizontal position in source
 * @param  sy  vertical position in source
 * @param  cx1  X coordinate of upper left corner of clip rectangle
 * @param  cy1  Y coordinate of upper left corner of clip rectangle
 * @param  cx2  X coordinate of upper right corner of clip rectangle
 * @param  cy2  Y coordinate of bottom right corner of clip rectangle
 * @param  flags  specific surface oriented flags
 * Return:        none
 */
static void surfaceBlt(int dest_surf, int dx1, int dy1, int dx2, int dy2,
    int src_surf, int sx, int sy, int cx1, int cy1 ,int cx2 , int cy2, int flags)
{
  Size dstSize = new Size(surfaceGetWidth(dest_surf), surfaceGetHeight(dest_surf));
  // The surface variants treat dx2/dy2 and cx2/cy2 as inclusive corners, so dx1 10 and dx2 19 give
  // a width of 10. The resource variants below treat them as exclusive.
  Rect dst = new Rect(dx1, dy1, dx2 - dx1 + 1, dy2 - dy1 + 1);

  Rect clipRect = new Rect(cx1, cy1, cx2 - cx1 + 1, cy2 - cy1 + 1);
  // clipSource rewrites dst, so the native call below uses the clipped rectangle and not the dx/dy
  // arguments.
  Point srcPoint = clipSource(dst, clipRect, sx, sy);

  // A clip that removes the whole area leaves a zero width or height, and then nothing is drawn.
  if (!(dst.getWidth() == 0 || dst.getHeight() == 0))
  {
    NativeR2d.surfaceBlt(dest_surf, dst.getX(), dst.getY(),
        dst.getRight(), dst.getBottom(), src_surf, srcPoint.getX(),
        srcPoint.getY(), flags);
  }
}


/*MAPD define
 * Alternate Bit Blit function to support Mobile Development
 * The difference between this function and the surfaceBlt above is the
 * ability to specify a clipping rectangle and alternate top left transform point
 * for adequately creating clipes.
 *
 * @param  dest_surf  destination surface
 * @param  dx1  X coordinate of upper left corner
 * @param  dy1  Y coordinate of upper left corner
 * @param  dx2  X coordinate of bottom right corner
 * @param  dy2  Y coordinate of bottom right corner
 * @param  src_surf  source surface
 * @param  sx  horizontal position in source
 * @param  sy  vertical position in source
 * @param  t_align  transformation, one of the TRANS_* constants
 * @param  align  anchor of the drawing position
 * @param  cx1  X coordinate of upper left corner of clip rectangle
 * @param  cy1  Y coordinate of upper left corner of clip rectangle
 * @param  cx2  X coordinate of upper right corner of clip rectangle
 * @param  cy2  Y coordinate of bottom right corner of clip rectangle
 * @param  flags  specific surface oriented flags
 * Return:        none
 */
static void surfaceBlt(int dest_surf, int dx1, int dy1, int dx2, int dy2,
    int src_surf, int sx, int sy, int t_align, int align, int cx1, int cy1, int cx2, int cy2, int flags)
{
  Size dstSize = new Size(surfaceGetWidth(dest_surf), surfaceGetHeight(dest_surf));
  Rect dst = new Rect(dx1, dy1, dx2 - dx1 + 1, dy2 - dy1 + 1);

  Rect clipRect = new Rect(cx1, cy1, cx2 - cx1 + 1, cy2 - cy1 + 1);
  // The destination size is what the mirror and rotate cases reflect against. The native call also
  // receives t_align, so the transform is applied there as well.
  Point srcPoint = clipSource(dstSize, dst, clipRect, sx, sy, t_align, align);

  if (!(dst.getWidth() == 0 || dst.getHeight() == 0))
  {
    NativeR2d.surfaceBlt(dest_surf, dst.getX(), dst.getY(),
        dst.getRight(), dst.getBottom(), src_surf, srcPoint.getX(),
        srcPoint.getY(), t_align, flags);
  }
}

static void surfaceBltX(int dest_surf, int dx1, int dy1, int dx2, int dy2,
    int src_surf, int dx, int dy, int sx, int sy, int index)
{
  // The transparent palette colour is always used as the key for this blit.
  NativeR2d.surfaceBltEx(dest_surf, dx1, dy1, dx2, dy2, src_surf, dx, dy, sx, sy, PaletteEntry.TRANSPARENT.color(), index);
}

static int surfaceGetWidth(int surface)
{
  return NativeR2d.surfaceGetWidth(surface);
}

static int surfaceGetHeight(int surface)
{
  return NativeR2d.surfaceGetHeight(surface);
}

static int[] surfaceGetPixels(int surface, int x, int y, int width, int height)
{
  return NativeR2d.surfaceGetPixels(surface, x, y, width, height);
}

/*---------------------------------------------------------------------------
                Drawing
 ---------------------------------------------------------------------------*/



static void primitiveLine(int surface, int x1, int y1, int x2, int y2, int color, int thickness, int flags)
{
  NativeR2d.primLine(surface, x1, y1, x2, y2, color, thickness, flags);
}

static void primitiveRect(int surface, Rect rect, int color, int thickness, int flags)
{
  // The second corner is passed as x+width and y+height. Example: Rect (10,20,30,40) is sent as
  // (10,20) to (40,60).
  NativeR2d.primRect(surface, rect.getX(), rect.getY(), rect.getX() + rect.getWidth() , rect.getY() + rect.getHeight(),
      color, thickness, flags);
}


static void primitiveRoundedRect(int surface, int x1, int y1, int width, int height, int tlradius, int blradius, int color, int thickness, int flags)
{
  NativeR2d.primRoundRect(surface, x1, y1, width, height, tlradius, blradius, color, thickness, flags);
}

/*---------------------------------------------------------------------------
                Extended drawing
 ---------------------------------------------------------------------------*/


static void drawLine(int surface, int ax, int ay, int bx, int by, int color, int thickness, int flags, int deltas, int phase, int interval, int cycle)
{
  NativeR2d.drawLine(surface, ax, ay, bx, by, color, thickness, flags, deltas,   phase, interval, cycle);
}


static void drawRect(int surface, int left, int top, int right, int bottom, int color, int thickness, int flags, int deltas,   int phase, int interval, int cycle)
{
  NativeR2d.drawRect(surface, left, top, right, bottom, color, thickness, flags, deltas,   phase, interval, cycle);
}


static void drawRoundRect(int surface, int left, int top, int right, int bottom, int tlradius, int blradius, int color, int thickness, int flags, int deltas, int phase, int interval, int cycle)
{
  NativeR2d.drawRoundRect(surface, left, top, right, bottom, tlradius, blradius, color, thickness, flags, deltas,   phase, interval, cycle);
}


static void drawArc(int surface, int left, int top, int right, int bottom, int start, int stop, int color, int thickness, int flags, int phase, int interval, int cycle)
{
  NativeR2d.drawArc(surface, left, top, right, bottom, start, stop, color, thickness, flags, phase, interval, cycle);
}


static void drawTriangle(int surface, int x1, int y1, int x2, int y2, int x3, int y3, int color, int thickness, int flags, int phase, int interval, int cycle)
{
  NativeR2d.drawTriangle(surface, x1, y1, x2, y2, x3, y3, color, thickness, flags, phase, interval, cycle);
}

///////////////////////////////////////////////////////////////////////
//
//  Purpose:     Begin a batch of rectangles to be drawn.
//               Uses the default R2D_BATCH0 buffer.
//
//  Parameters:  none
//
//  Locals:      none
//
//  Return:      Nothing
//
//////////////////////////////////////////////////////////////////////////
 static void batchBegin()
{
  NativeR2d.batchBegin();
}

 /***************************************************************************
  * Function:        R2d.batchBegin()
  * Description:     Starts the batching of rectangles to be drawn.
  * Parameters:      batchId - An integer identifying the batch buffer to use.
  *                               R2D_BATCH0, R2D_BATCH1 or R2D_BATCH2
  * Return:          Nothing
  ***************************************************************************/
public static void batchBegin(int batchID)
{
   NativeR2d.batchBegin(batchID);
}




///////////////////////////////////////////////////////////////////////
//
//  Purpose:     Ends a batch of rectangles to be drawn.
//               Uses the default R2D_BATCH0 buffer.
//
//  Parameters:  none
//
//  Locals:      none
//
//  Return:      Nothing
//
//////////////////////////////////////////////////////////////////////////
 static void batchEnd()
{
  NativeR2d.batchEnd();
}

/***************************************************************************
 * Function:        R2d.batchEnd()
 * Description:     Starts the end processing of rectangles to be drawn.
 *                  and at its conclusion actually performs the arithmatic.
 * Parameters:      batchId - An integer identifying the batch buffer to use.
 *                               R2D_BATCH0, R2D_BATCH1 or R2D_BATCH2
 * Return:          Nothing
 ***************************************************************************/
public static void batchEnd(int batchID)
{
   NativeR2d.batchEnd(batchID);
}

/*---------------------------------------------------------------------------
                Resources
 ---------------------------------------------------------------------------*/


static int resourceCreateFromFile(String fileName)
{
  JarFileUtil jUtil = JarFileUtil.getSingleton();
  int nLen = fileName.length();
  int startColon = fileName.lastIndexOf('/');
  // Same name extraction as surfaceCreateFromFile. The handle returned by the native call is
  // passed back as it is, after the RAM copy is removed.
  String genFile = fileName.substring(startColon+1, nLen);
  String localFilePath = jUtil.generateRamFileFromResource(genFile, fileName);
  int rtnCode = NativeR2d.resourceCreateFromFile(localFilePath);
  if (localFilePath != null)
    jUtil.removeGeneratedFileFromResource(localFilePath);
  if (TraceDefaults.checkLevel(Level.DEBUG))
  	TraceDefaults.traceInterface.debug("","","#####UE INFO tempFileName:"+localFilePath+", handle="+rtnCode);
  return rtnCode;
}

static int resourceCreateFromFilePath(String fileName)
{
  return NativeR2d.resourceCreateFromFile(FileSystem.getActualPath(fileName));
}

static int resourceCreateFromInputStream(InputStream in)
{
  // The temp file name is a single shared path, so concurrent callers are serialised on that
  // constant. Otherwise one caller could overwrite another's image before it is loaded.
  synchronized(streamResourceTempName)
  {
    FileOutputStream out =null;
    try
    {
      // A null stream yields handle 0 before any file is opened. The stream itself is never closed
      // here; closing it stays with the caller.
      if (in==null)
        return 0;
      out = new FileOutputStream(FileSystem.getActualPath(streamResourceTempName));
    }
    catch (FileNotFoundException e)
    {
      if (TraceDefaults.checkLevel(Level.ERROR))
      {
      	TraceDefaults.traceInterface.error(CLASS_NAME, "?", "Unable to create temp resource file");
      }
      if (TraceDefaults.checkLevel(Level.DEBUG))
      {
      	TraceDefaults.traceInterface.printStackTrace(e);
      }
      return 0;
    }

    byte[] buf = new byte[COPY_BUFFER_SIZE];

    try
    {
      // read() returns -1 at end of stream, and it never returns 0 for this non-empty buffer, so
      // the loop copies until end of stream.
      for (int count = in.read(buf); count > 0; count = in.read(buf))
        out.write(buf, 0, count);

      if (out!=null)
        out.close();
      // out is cleared after a successful close, so the error path below does not close it a
      // second time.
      out = null;
    }
    catch (IOException e)
    {
      if (out!=null)
      {
        try
        {
          out.close();
        }
        catch (IOException ex)
        {
          if (TraceDefaults.checkLevel(Level.ERROR))
          {
          	      	TraceDefaults.traceInterface.error(CLASS_NAME, "?", "Unable to close file");
          }
        }
      }
      if (TraceDefaults.checkLevel(Level.ERROR))
      {
        TraceDefaults.traceInterface.error(CLASS_NAME, "?", "Unable to create temp resource file");
      }
      if (TraceDefaults.checkLevel(Level.DEBUG))
      {
        TraceDefaults.traceInterface.printStackTrace(e);
      }
      return 0;
    }
    // The file is fully written and closed before the native layer reads it, and it is deleted
    // right after loading. Failures anywhere above return 0.
    int res = NativeR2d.resourceCreateFromFile(FileSystem.getActualPath(streamResourceTempName));

    (new File(FileSystem.getActualPath(streamResourceTempName))).delete();
    return res;
  }
}

/***************************************************************************
 * Function:        r2dResourceDestroy
 * Description:     Destroys a native resource.
 * Parameters:      Resource handle.
 * Return:          None.
 ***************************************************************************/
static void resourceDestroy(int hResource)
{
  NativeR2d.resourceDestroy(hResource);
}

static Size resourceGetSize(int hResource)
{
  return (Size) NativeR2d.resourceGetSize(hResource);
}

static int[] resourceGetPixels(int hResource, int x, int y, int w, int h)
{
  return NativeR2d.resourceGetPixels(hResource, x, y, w, h);
}

static int resourceGetOnePixel(int hResource, int x, int y)
{
  return NativeR2d.resourceGetOnePixel(hResource, x, y);
}

/***************************************************************************
 * Function:        r2dResourceDraw
 * Description:     Draws a region of a resource.
 * Parameters:      dest        - Handle of the resource.
 *                  dx1         - Destination rectangle top-left X.
 *                  dy1         - Destination rectangle top-left Y.
 *                  dx2         - Destination rectangle bottom-right X.
 *                  dy2         - Destination rectangle bottom-right Y.
 *                  src         - Handle of the surface.
 *                  sx          - Source position top-left X
 *                  sy          - Source position top-right Y
 *                  flags       - Bit flags.
 * Return:          None.
 ***************************************************************************/
static void resourceDraw(int dest, int dx1, int dy1, int dx2, int dy2,
    int src, int sx, int sy, int flags)
{
  NativeR2d.resourceDraw(dest, dx1, dy1, dx2, dy2, src, sx, sy, flags);
}

/***************************************************************************
 * Function:        r2dResourceDraw
 * Description:     Draws a transformed region of a surface into a resource.
 * Parameters:      dest        - Handle of resource to render to.
 *                  dx1         - Destination rectangle top-left X.
 *                  dy1         - Destination rectangle top-left Y.
 *                  dx2         - Destination rectangle bottom-right X.
 *                  dy2         - Destination rectangle bottom-right Y.
 *                  src         - Handle of surface to render from.
 *                  sx          - Source position top-left X
 *                  sy          - Source position top-right Y
 *                  orientation - Orientation.  One of R2D_OR_ROT_*.
 *                  flags       - Bit flags.
 * Return:          None.
 ***************************************************************************/
static void resourceDraw(int dest, int dx1, int dy1, int dx2, int dy2,
    int src, int sx, int sy, int orientation, int flags)
{
  NativeR2d.resourceDraw(dest, dx1, dy1, dx2, dy2, src, sx, sy, orientation, flags);
}



// Draws the resource clipped to its own size and to the given clip rectangle.
static void resourceDraw(int dest, int dx1, int dy1, int dx2, int dy2,
    int src, int sx, int sy, int cx1, int cy1, int cx2, int cy2,
    int flags)
{
  Size dstSize = resourceGetSize(dest);
  // The bounds start at (dx1,dy1) and have the destination resource's size. Intersecting with them
  // caps the width and height at that size. Example: for a 100x80 resource, dx1 30 and dx2 200
  // give a width of 170, capped to 100.
  Rect bounds = new Rect(dx1, dy1, dstSize.getX(), dstSize.getY());
  // Here dx2/dy2 are exclusive, so dx1 10 and dx2 20 give a width of 10. The +1 on
  // getRight()/getBottom() below pairs with this exclusive width.
  Rect dst = new Rect(dx1, dy1, dx2 - dx1, dy2 - dy1);
  dst.intersectWith(bounds);
  // The clip corners are exclusive here as well, unlike the surface variants.
  Rect clipRect = new Rect(cx1, cy1, cx2 - cx1, cy2 - cy1);
  Point srcPoint = clipSource(dst, clipRect, sx, sy);


  if (!(dst.getWidth() == 0 || dst.getHeight() == 0))
  {
    NativeR2d.resourceDraw(dest, dst.getX(), dst.getY(),
        dst.getRight()+1, dst.getBottom()+1,
        src, srcPoint.getX(), srcPoint.getY(),
        flags);
  }
}

// The "align" parameter specifies the drawing anchor instead of top left.
static void resourceDraw(int dest, int dx1, int dy1, int dx2, int dy2,
    int src, int sx, int sy, int orientation, int align, int cx1, int cy1, int cx2, int cy2,
    int flags)
{
  Size dstSize = resourceGetSize(dest);
  Rect clipRect = new Rect(cx1, cy1, cx2 - cx1, cy2 - cy1);
  // Unlike the variant above, this one does not cap dst to the resource size before clipping.
  // Alignment and transform are handled by clipSource.
  Rect dst = new Rect(dx1, dy1, dx2 - dx1, dy2 - dy1);
  Point srcPoint = clipSource(dstSize, dst, clipRect, sx, sy, orientation, align);

  if (!(dst.getWidth() == 0 || dst.getHeight() == 0))
  {
    NativeR2d.resourceDraw(dest, dst.getX(), dst.getY(),
        dst.getRight()+1, dst.getBottom()+1,
        src, srcPoint.getX(), srcPoint.getY(),
        orientation, flags);
  }
}

/**
 * This clips the source in its own frame at (xOff,yOff) and applies the same trims to dst, which
 * is rewritten in place. Example: dst (10,10,50,30) with the source at (0,0) and clip
 * (5,5,100,100) returns (5,5) and leaves dst as (15,15,45,25).
 */
private static Point clipSource(Rect dst, Rect clipRect, int xOff, int yOff)
{
  Rect oldDst;
  oldDst = new Rect(xOff, yOff, dst.getWidth(), dst.getHeight());
  oldDst.intersectWith(clipRect);
  Point newSrc = new Point(oldDst.getX(), oldDst.getY());
  oldDst.moveX(-xOff);
  oldDst.moveY(-yOff);
  oldDst.moveX(dst.getX());
  oldDst.moveY(dst.getY());
  dst.set(oldDst.getX(), oldDst.getY(), oldDst.getWidth(), oldDst.getHeight());

  return newSrc;
}

/**
 * Maps a source offset and destination rectangle through a transform and an alignment anchor,
 * clips in the source frame, and rewrites dst in place for the transformed output. It returns the
 * clipped source origin. At both call sites srcSize holds the size of the surface or resource
 * being drawn into, and the mirror and rotate cases reflect coordinates against it.
 */
private static Point clipSource(Size srcSize, Rect dst, Rect clipRect, int xOff, int yOff, int rotation, int align)
{
  int swapx, swapy;
  switch (rotation)
  {
    case R2d.TRANS_NONE:
    case R2d.TRANS_MIRROR:
    case R2d.TRANS_MIRROR_ROT180:
    case R2d.TRANS_ROT180:
    {
      swapx = dst.getWidth();
      swapy = dst.getHeight();
      break;
    }
    // Only TRANS_ROT90, TRANS_ROT270, TRANS_MIRROR_ROT90 and TRANS_MIRROR_ROT270 (5, 6, 7 and 4)
    // swap the extent, as does any value not listed above. The TRANS_* values are not in rotation
    // order, so match them by name and never by range.
    default:
    {
      // Transformation into swapped x & y (90 and 270 deg rotations)
      swapx = dst.getHeight();
      swapy = dst.getWidth();
      break;
    }
  }

  // Adjust the destination x and y according to specified align.
  if ((align & R2d.BOTTOM) != 0)
  {
    // BOTTOM is checked before VCENTER, and RIGHT before HCENTER, so BOTTOM and RIGHT win when
    // both flags of a pair are set. Example: a 40x20 extent anchored BOTTOM|RIGHT at (100,50)
    // starts at (60,30). Anchored VCENTER|HCENTER it starts at (80,40). Halving uses integer
    // division, so an odd extent of 41 moves by 20.
    yOff -= swapy; // BOTTOM
  }
  else if ((align & R2d.VCENTER) != 0)
  {
    yOff -= swapy / 2; // VCENTER
  }

  if ((align & R2d.RIGHT) != 0)
  {
    xOff -= swapx; // RIGHT
  }
  else if ((align & R2d.HCENTER) != 0)
  {
    xOff -= swapx / 2; // HCENTER
  }


  // Clip destination to 'clipRect'
  Rect oldDst;
  // The clip is applied where the source sits, at (xOff,yOff). newSrc takes the clipped top-left
  // in that frame. Moving by -xOff,-yOff then leaves only the amount trimmed from the left and
  // top. Example: a 50x30 extent at (20,10) clipped by (25,15,100,100) gives newSrc (25,15) and a
  // trimmed rect of (5,5,45,25).
  oldDst = new Rect(xOff, yOff, swapx, swapy);
  oldDst.intersectWith(clipRect);
  Point newSrc = new Point(oldDst.getX(), oldDst.getY());
  oldDst.moveX(-xOff);
  oldDst.moveY(-yOff);

  switch (rotation)
  {
    case R2d.TRANS_NONE:
    {
      // No rotation or mirror.
      oldDst.moveX(dst.getX());
      oldDst.moveY(dst.getY());
      dst.set(oldDst.getX(), oldDst.getY(), oldDst.getWidth(), oldDst.getHeight());
      break;

    }
    case R2d.TRANS_MIRROR_ROT180:
    {
      // Mirror & Rotate 180
      oldDst.moveX(dst.getX());
      // The two reflections against srcSize.getY() cancel. The net effect is that rows trimmed
      // from the top of the source are removed from the bottom of the output. Example: dst y 10
      // and height 30, with 5 rows trimmed at the top, give an output at y 10 with height 25. X
      // passes through as in TRANS_NONE.
      oldDst.moveY(srcSize.getY() - dst.getY() - swapy);
      dst.set(oldDst.getX(),
          srcSize.getY() - oldDst.getY() - oldDst.getHeight(),
          oldDst.getWidth(), oldDst.getHeight());
      break;
    }
    case R2d.TRANS_MIRROR:
    {
      // Mirror
      oldDst.moveX(srcSize.getX() - dst.getX() - swapx);
      oldDst.moveY(dst.getY());
      dst.set(srcSize.getX() - oldDst.getX() - oldDst.getWidth(),
          oldDst.getY(),
          oldDst.getWidth(), oldDst.getHeight());
      break;

    }
    case R2d.TRANS_ROT180:
    {
      // Rotate 180
      oldDst.moveX(srcSize.getX() - dst.getX() - swapx);
      oldDst.moveY(srcSize.getY() - dst.getY() - swapy);
      dst.set(srcSize.getX() - oldDst.getX() - oldDst.getWidth(),
          srcSize.getY() - oldDst.getY() - oldDst.getHeight(),
          oldDst.getWidth(), oldDst.getHeight());
      break;
    }
    case R2d.TRANS_MIRROR_ROT270:
    {
      // Mirror & Rotate 270
      oldDst.moveX(dst.getY());
      oldDst.moveY(dst.getX());
      dst.set(oldDst.getY(), oldDst.getX(), oldDst.getHeight(), oldDst.getWidth());
      break;
    }
    case R2d.TRANS_ROT90:
    {
      // Rotate 90
      oldDst.moveX(srcSize.getY() - dst.getY() - swapx);
      oldDst.moveY(dst.getX());
      dst.set(oldDst.getY(),
          srcSize.getY() - oldDst.getX() - oldDst.getWidth(),
          oldDst.getHeight(), oldDst.getWidth());
      break;
    }
    case R2d.TRANS_ROT270:
    {
      // Rotate 270
      oldDst.moveX(dst.getY());
      // Swapped, with the output x reflected against srcSize.getX(). The output y only receives
      // the source x trim.
      oldDst.moveY(srcSize.getX() - dst.getX() - swapy);
      dst.set(srcSize.getX() - oldDst.getY() - oldDst.getHeight(),
          oldDst.getX(), oldDst.getHeight(), oldDst.getWidth());
      break;
    }
    case R2d.TRANS_MIRROR_ROT90:
    {
      // Mirror & Rotate 90
      oldDst.moveX(srcSize.getY() - dst.getY() - swapx);
      oldDst.moveY(srcSize.getX() - dst.getX() - swapy);
      dst.set(srcSize.getX() - oldDst.getY() - oldDst.getHeight(),
          srcSize.getY() - oldDst.getX() - oldDst.getWidth(),
          oldDst.getHeight(), oldDst.getWidth());
      break;
    }
    // An unrecognised transform leaves dst exactly as the caller passed it, while newSrc is still
    // the clipped origin.
    default:
    {
      break;
    }
  }

  return newSrc;
}


static int resourceCreateFromIPPhoneImage(int width, int height, int[] pixels, byte[]  alpha, boolean nonOpaqueAlpha)
{
  return NativeR2d.resourceCreateFromIPPhoneImage(width, height, pixels, alpha, nonOpaqueAlpha);
}

/** Creates a resource from a pixel array.
 *  @param pixel - pixel array to use.
 *  @param width - width of resource.
 *  @param height - height of resource.
 *  @return handle to the new resource.
 */
static int resourceCreateFromPixels(int[] pixels, int width, int height)
{
  return NativeR2d.resourceCreateFromPixels(pixels, width, height);
}


static int resourceCreateFromResource(int source, int x, int y, int cx, int cy, int rot)
{
  return NativeR2d.resourceCreateFromResource(source, x, y, cx, cy, rot);
}

static int resourceCreateFromSurface(int surface, int x, int y, int width, int height, int animationFlags)
{
  return NativeR2d.resourceCreateFromSurface(surface, x, y, width, height, animationFlags);
}

static void resourceSetFlags(int res, int flags)
{
  NativeR2d.resourceSetFlags(res, flags);
}


public static boolean collisionCheck(int r1SurfaceX, int r1SurfaceY,
    int r1BoundX, int r1BoundY,
    int r1BoundWidth, int r1BoundHeight,
    int r1Resource, int r1ResourceOffsetX,
    int r1ResourceOffsetY,
    int r2SurfaceX, int r2SurfaceY,
    int r2BoundX, int r2BoundY,
    int r2BoundWidth, int r2BoundHeight,
    int r2Resource, int r2ResourceOffsetX,
    int r2ResourceOffsetY)
{
  return NativeR2d.collisionCheck(r1SurfaceX, r1SurfaceY,
      r1BoundX, r1BoundY,
      r1BoundWidth, r1BoundHeight,
      r1Resource, r1ResourceOffsetX,
      r1ResourceOffsetY,
      r2SurfaceX, r2SurfaceY,
      r2BoundX, r2BoundY,
      r2BoundWidth, r2BoundHeight,
      r2Resource, r2ResourceOffsetX,
      r2ResourceOffsetY);
}



public static void updateScreen()
{
  NativeR2d.updateScreen();
}

/**
 * Dispatches a touch event to the given window as a selector event.
 * @param eventType type of event
 * @param target window that was touched
 * @param localX horizontal coordinate relative to the window
 * @param localY vertical coordinate relative to the window
 */
public static void notifyEvent(int eventType, Object target, int localX, int localY)
{
	// With touch disabled every event is dropped, including up events. Because of this,
	// hasDownEvent can stay true across a disable.
	if(touchEnabled())
	{

	// The target must be a Window, or the cast throws ClassCastException.
	Window w = (Window) target;
	int handle = w == null ? 0 : w.getHandle() ; 
	Point p = new Point(localX,localY);

	// cat stays -1 when an event is suppressed, and then no selector event is sent.
	int cat = -1 ;
	int type = -1 ;

	switch(eventType)
	{
	// Pencil events (1 to 3) use category 0. Pointer events (4 and 5) use category 1 and have no
	// move event.
	case 1 : // pencil down
		hasDownEvent = true ;
		cat = 0 ;
		type = R2d.R2D_SELECTOR_DOWN ;
		break ;


	case 3 : // pencil drag
		// Drag and up are delivered only after a down. hasDownEvent is shared by the pencil and
		// pointer paths, so a pointer down followed by a pencil up still delivers an up, in
		// category 0.
		if(hasDownEvent)
		{
			cat = 0 ;
			type = R2d.R2D_SELECTOR_MOVED ;
		}
		break ;


	case 2 : // pencil up
		if(hasDownEvent)
		{
			cat = 0 ;
			type = R2d.R2D_SELECTOR_UP ;
			hasDownEvent = false ;
		}
		break ;

	case 4 : // pointer down
		hasDownEvent = true ;
		cat = 1 ;
		type = R2d.R2D_SELECTOR_DOWN ;
		break;

	case 5 : // pointer up
		if(hasDownEvent)
		{
			cat = 1 ;
			type = R2d.R2D_SELECTOR_UP ;
			hasDownEvent = false ;
		}
		break;

	// Unknown event types are traced at INFO and dropped.
	default :
		if(TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(CLASS_NAME, "?", "R2d.notifyEvent: unknown eventType "+
					eventType+ " for window handle "+handle+" ["+localX+ ","+localY+"]");
		}
		return ;
	}

	if(cat != -1 && w != null)
	{
		w.selectorEvent(cat,type, p);
	}
 }

}


/**
 * This is used determine what window was touched
 * @param nLocalX horizontal coordinate relative to the screen
 * @param nLocalY vertical coordinate relative to the screen
 * @param nWindowHandler set = zero to get the appropriate window at coordinates or to anything else increment until zero is returned to get whole list
 * @return the number of the landed window
 */
public static Object mapPixelCoordinatesToWindow(int nLocalX, int nLocalY, int nWindowHandler)
{
  return NativeR2d.mapCoordinateToWindow(nLocalX, nLocalY, nWindowHandler);
}

// Handles "Pointer:<action>:<x>:<y>" URIs by injecting selector events.
private static IUriListener theListener = new IUriListener()
{
  // Expects "Pointer:<Up|Down|Move>:<x>:<y>". A response is added to the pending element in every
  // branch.
  public void uriFired(String uri, PendingElement p)
  {
    // This drops the leading "Pointer:", so ifName starts with the action and can be matched
    // against URI_UP, URI_DOWN and URI_MOVE.
    String ifName = uri.substring(uri.indexOf(':') + 1, uri.length());
    int yPos = Integer.parseInt(ifName.substring(ifName.lastIndexOf(':') + 1));
    // The x field ends at the colon found from one character before the last colon. Example:
    // "Pointer:Down:120:45" gives ifName "Down:120:45", yPos 45 and xPos 120. A non-numeric field
    // throws NumberFormatException out of the listener.
    int xPos = Integer.parseInt(ifName.substring(ifName.indexOf(':') + 1, ifName.indexOf(':', ifName.lastIndexOf(':') - 1)));

    // getWindowByHandle falls back to the root window when no registered window matches the handle
    // found at these coordinates.
    Window w = getWindowByHandle(NativeR2d.windowFindByCoords(xPos, yPos));

    if(w == null)
    {
      p.addUriResponse(uri, "Internal Error", 0);
    }

    // The coordinates are 1-based against the desktop surface. Zero is rejected, while the full
    // width and height are accepted.
    if((xPos > 0) && (xPos <= Skin.SURFACE_DESKTOP.getWidth()) &&
       (yPos > 0) && (yPos <= Skin.SURFACE_DESKTOP.getHeight()))
    {
      if(ifName.startsWith(URI_UP))
      {
        // URI coordinates are screen coordinates. Subtracting the window's position makes them
        // window-local, as selectorEvent expects. Every URI action is sent with category 0.
        Point windowOrigin = w.getR2dPosition();
        w.selectorEvent(0, R2d.R2D_SELECTOR_UP,
                        new Point(xPos - windowOrigin.getX(), yPos - windowOrigin.getY()));
      }
      else if(ifName.startsWith(URI_DOWN))
      {
        Point windowOrigin = w.getR2dPosition();
        w.selectorEvent(0, R2d.R2D_SELECTOR_DOWN,
                        new Point(xPos - windowOrigin.getX(), yPos - windowOrigin.getY()));
      }
      else if(ifName.startsWith(URI_MOVE))
      {
        Point windowOrigin = w.getR2dPosition();
        w.selectorEvent(0, R2d.R2D_SELECTOR_MOVED,
                        new Point(xPos - windowOrigin.getX(), yPos - windowOrigin.getY()));
      }
      else
      {
        p.addUriResponse(uri, "Invalid Pointer Action", 0);
        return;
      }
      p.addUriResponse(uri, "Success", 0);
    }
    else
    {
      p.addUriResponse(uri, "Invalid Coordinates", 0);
    }
  }


  // The index is ignored, so indexed and plain URIs are handled the same way.
  public void uriFired(String uri, int index, PendingElement p)
  {
    uriFired(uri, p);
  }
};

private static UriRegistryEntry pointerUri;
}
