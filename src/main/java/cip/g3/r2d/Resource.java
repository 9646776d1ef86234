package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.logger.Level;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Resource manipulates a resource (a bitmap image file, a set of pixels, a
 * texture, ...). A Resource can be manipulated and displayed (draw, render).
 * You can also get some information about a Resource (size, rect, pixels, ...).
 */
public class Resource implements BackgroundIF {
   /**
    * the native resource handle.
    */
   private NativeResource   nativeResource;

   /** the resource file name. */
   private String           resourceName;

   /** the resource size. */
   private Size             size;

   /** the resource rect. */
   private Rect             rect;

   /** the resource is enlarged. */
   private boolean          enlarged         = false;
   
   /**
    * A true value means the native resource came from the shared name-keyed cache, and copy()
    * reuses the same path.
    */
   private boolean createdAsStream = false;

   /** true when the resource was loaded from a file name. */
   private boolean createdFromName = false;

   /** resource is valid */

   private boolean          validImage       = true;

   /** the resource flags. */
   private int              flags            = 0;

   /** the list of the resources. */
   private static HashMap	resources = new HashMap();

   // ---------------------------------------------------------------------------------------
   // CONSTRUCTORS
   // ---------------------------------------------------------------------------------------

   /**
    * Create a new Resource from a resource file.
    * 
    * @param resourceName
    *           the name of the resource to create (file name full path).
    */
   public Resource(String resourceName) {
      this(resourceName, 0);
   }

   /**
    * Create a new Resource from a resource file.
    * 
    * @param resourceName
    *           the name of the resource to create (file name full path).
    */
   public Resource(String resourceName, boolean createdAsStream) {
	   this(resourceName,0,createdAsStream);
   }   
   
   /**
    * Create a new Resource from a resource file.
    * 
    * @param resourceName
    *           the name of the resource to create (file name full path).
    * @param flags
    *           the resource flags.
    */
   public Resource(String resourceName, int flags) {
	   // Name-only and name-plus-flags construction default to the shared cached path.
	   this(resourceName, flags,true);
   }
   
   public Resource(String resourceName, int flags,boolean createdAsStream) {
      this.resourceName = resourceName;
      this.createdAsStream = createdAsStream;
      this.createdFromName = true;
      // A true value takes the shared, name-keyed cache, with one reference per Resource. A false
      // value creates a separate native resource that this instance alone owns.
      if(createdAsStream){
    	  this.nativeResource = getCachedResource(resourceName);  
      }else{
    	  this.nativeResource = getNativeResource(R2d.resourceCreateFromFilePath(resourceName));
      }
      // If the handle is 0 and no placeholder image exists, the size falls back to ZERO_ZERO so
      // that getWidth() and getHeight() still return 0 rather than failing.
      if (checkHandle()) {
         this.size = R2d.resourceGetSize(this.nativeResource.getHandle());
         this.rect = new Rect(Point.ORIGIN, this.size);
      } else {
         this.size = Size.ZERO_ZERO;
         this.rect = new Rect(Point.ORIGIN, this.size);
      }
      // The flags are stored even when the handle is 0. They are pushed to the native side only
      // for a non-zero handle.
      setFlags(flags);
   }

   /**
    * Create a new Resource from an IP phone image.
    * 
    */
   public Resource(int width, int height, byte pixels[], int org) {
      int[] colors;
      // An org of 2 selects a four-entry palette. Any other value selects the two-entry palette.
      if (org == 2) {
         // four grey levels
         colors = new int[] { new PaletteEntry(255, 255, 255, 255).color(), new PaletteEntry(255, 170, 170, 170).color(), new PaletteEntry(255, 85, 85, 85).color(), new PaletteEntry(255, 0, 0, 0).color() };
      } else {
         // black and white
         colors = new int[] { new PaletteEntry(255, 255, 255, 255).color(), new PaletteEntry(255, 0, 0, 0).color() };
      }

      // The fixed name is used for logging and toString(). This constructor always takes the
      // uncached path, so the name does not share a native resource.
      this.resourceName = "CIPImage";

      // For example, a height of 65 gives an enlarged image and a height of 66 does not. The value
      // is passed to native creation and reported by isEnlarged().
      this.enlarged = height <= 65;

      this.nativeResource = getNativeResource(R2d.resourceCreateFromIPPhoneImage(width, height, colors, pixels, this.enlarged));
      if (checkHandle()) {
         this.size = R2d.resourceGetSize(this.nativeResource.getHandle());
         this.rect = new Rect(Point.ORIGIN, this.size);
      } else {
         this.size = Size.ZERO_ZERO;
         this.rect = new Rect(Point.ORIGIN, this.size);
      }
   }

   /**
    * A resource loaded by name is rebuilt from the name, flags and cache choice; any other
    * resource is copied from its native resource. On the cached path the copy shares
    * the same NativeResource and takes one more reference, so both instances must be disposed.
    */
   public Resource copy() {
      if (!this.createdFromName) {
         Resource copy = new Resource(this, 0, 0, getWidth(), getHeight(), this.flags);
         copy.resourceName = this.resourceName;
         copy.enlarged = this.enlarged;
         copy.flags = this.flags;
         return copy;
      }
      return new Resource(this.resourceName, this.flags,this.createdAsStream);
   }

	/**
	 * Resources built by name on the cached path share one NativeResource per name. A live cache
	 * entry is reused. Otherwise the file is loaded and stored as a WeakReference, so the cache
	 * alone never keeps a native resource alive. Every call adds one reference, which the caller
	 * owns and must release through dispose().
	 */
	private NativeResource getCachedResource(String resourceName) {
	     synchronized (resources) {
	     WeakReference weakRef = (WeakReference) resources.get(resourceName);
	     NativeResource resource = weakRef == null ? null : (NativeResource) weakRef.get();
	     // Stale entries are cleared on every lookup, so collected resources do not accumulate in
	     // the map.
	     expungeStaleEntries();
	     if (resource == null) {
	    	 synchronized (resources) {
		         int handle = R2d.resourceCreateFromFile(resourceName);
		         resource = new NativeResource(handle);
		         // A handle of 0 is still wrapped and cached. The constructor's checkHandle() call
		         // then records that the image is invalid.
		         resources.put(resourceName, new WeakReference(resource));
	    	 }
	     }
	     resource.ref();
	     return resource;
	     }
	}

	/**
	 * Each call wraps the handle in a new, unshared NativeResource with a reference count of 0.
	 */
	public NativeResource getNativeResource(int handle) {
		return new NativeResource(handle);
	}
	

   /**
    * Create a new Resource from a inputStream.
    * 
    * @param iStream
    *           the stream to read the resource from.
    */
   public Resource(InputStream iStream) throws IOException {
      this.resourceName = "streamResourceTempName.png";
      this.nativeResource = getNativeResource(R2d.resourceCreateFromInputStream(iStream));
      // Unlike the other constructors, this one fails with an exception instead of falling back to
      // a placeholder size. No flags are set, and the resource is not cached under its fixed name.
      if (this.nativeResource.getHandle() == 0) {
         throw new IOException("Unable to loads resource");
      }
      this.size = R2d.resourceGetSize(this.nativeResource.getHandle());
      this.rect = new Rect(Point.ORIGIN, this.size);
   }

   /**
    * Create a new Resource from pixels.
    * 
    * @param pixels
    *           the pixels array.
    * @param width
    *           the resource width.
    * @param height
    *           the resource height.
    */
   public Resource(int[] pixels, int width, int height) {
      // The array must hold at least width times height entries. For example, 10 by 4 needs 40.
      // Extra entries are allowed.
      if (pixels.length < width * height) {
         throw new IllegalArgumentException("Invalid Resource pixel array for given dimensions");
      }
      this.nativeResource = getNativeResource(R2d.resourceCreateFromPixels(pixels, width, height));
      if (checkHandle()) {
         this.size = R2d.resourceGetSize(this.nativeResource.getHandle());
         this.rect = new Rect(Point.ORIGIN, this.size);
      } else {
         this.size = Size.ZERO_ZERO;
         this.rect = new Rect(Point.ORIGIN, this.size);
      }
   }

   /**
    * Create a new Resource from another Resource.
    * 
    * @param resource
    *           the origin resource.
    * @param x
    *           the x position on the origin resource.
    * @param y
    *           the y position on the origin resource.
    * @param width
    *           the width to copy.
    * @param height
    *           the height to copy.
    * @param flags
    *           the resource flags.
    */
   public Resource(Resource resource, int x, int y, int width, int height, int flags) {
      // The source resource must still have a native resource, because its handle is read here.
      this.nativeResource = getNativeResource(R2d.resourceCreateFromResource(resource.getHandle(), x, y, width, height, flags));
      if (checkHandle()) {
         this.size = R2d.resourceGetSize(this.nativeResource.getHandle());
         this.rect = new Rect(Point.ORIGIN, this.size);
      } else {
         this.size = Size.ZERO_ZERO;
         this.rect = new Rect(Point.ORIGIN, this.size);
      }
   }

   /**
    * Create a new Resource from a surface.
    * 
    * @param surface
    *           the surface to copy.
    * @param x
    *           the x position on the surface to copy.
    * @param y
    *           the y position on the surface to copy.
    * @param width
    *           the width to copy.
    * @param height
    *           the height to copy.
    */
   public Resource(Surface surface, int x, int y, int width, int height, int flags) {
      this.nativeResource = getNativeResource(R2d.resourceCreateFromSurface(surface.getHandle(), x, y,
         width, height, flags));
      if (checkHandle()) {
         this.size = R2d.resourceGetSize(this.nativeResource.getHandle());
         this.rect = new Rect(Point.ORIGIN, this.size);
      } else {
         this.size = Size.ZERO_ZERO;
         this.rect = new Rect(Point.ORIGIN, this.size);
      }
   }

   // ---------------------------------------------------------------------------------------
   // ACCESSORS
   // ---------------------------------------------------------------------------------------

   /**
    * Gets the resource name.
    * 
    * @return the resource name.
    */
   public String getName() {
      return this.resourceName;
   }

   /**
    * Gets the resource size.
    * 
    * @return the resource size.
    */
   public Size getSize() {
      return this.size;
   }

   /**
    * Gets the resource rect.
    * 
    * @return the resource rect.
    */
   public Rect getRect() {
      return this.rect;
   }

   /**
    * Gets the resource width.
    * 
    * @return the resource width.
    */
   public int getWidth() {
      return this.size.getX();
   }

   /**
    * Gets the resource height.
    * 
    * @return the resource height.
    */
   public int getHeight() {
      return this.size.getY();
   }

   /**
    * Gets the resource pixels.
    * 
    * @param rect
    *           the part of the resource where to get pixels.
    * @return the resource pixels.
    */
   public int[] getPixels(Rect rect) {
      // Returns null only when the handle is 0 and no placeholder image exists.
      if (checkHandle()) {
         return R2d.resourceGetPixels(this.nativeResource.getHandle(), rect.getX(), rect.getY(), rect.getWidth(),
            rect.getHeight());
      }
      return null;
   }

   /**
    * Draw a resource somewhere on a destination surface.
    * 
    * @param dest
    *           the destination surface.
    * @param destPoint
    *           the destination point.
    */
   public void draw(Surface dest, Point destPoint) {
      // The handle is checked here and again in the three-argument draw, so an invalid handle is
      // logged twice per call.
      if (this.checkHandle()) {
         this.draw(dest, destPoint, 0);
      }
   }

   /**
    * Draw a resource somewhere on a destination surface.
    * 
    * @param dest
    *           the destination surface.
    * @param destPoint
    *           the destination point.
    * @param flags
    *           the draw flags (see Drawing.FLAG_*).
    */
   public void draw(Surface dest, Point destPoint, int flags) {
      if (this.checkHandle()) {
         // Right and bottom are passed plus one, so a rect whose right edge is 9 reaches the
         // native call as 10. The other drawing methods follow the same rule for source and clip
         // rects.
         R2d.resourceDraw(this.nativeResource.getHandle(), this.rect.getX(), this.rect.getY(), this.rect
            .getRight() + 1, this.rect.getBottom() + 1, dest.getHandle(), destPoint.getX(), destPoint.getY(), flags);
      }
   }

   /**
    * Draw a resource somewhere on a destination surface (normal + 1/2 size).
    * 
    * @param dest
    *           the destination surface.
    * @param destPoint
    *           the destination point.
    * @param flags
    *           the draw flags (see Drawing.FLAG_*).
    */
   public void draw(Surface dest, Point destPoint, int enlarged, int flags) {
      if (this.checkHandle()) {
         R2d.resourceDraw(this.nativeResource.getHandle(), this.rect.getX(), this.rect.getY(), this.rect
            .getRight() + 1, this.rect.getBottom() + 1, dest.getHandle(), destPoint.getX(), destPoint.getY(),
            enlarged, flags);
      }
   }

   /**
    * Draw a part of the resource somewhere on a destination surface.
    * 
    * @param src
    *           the part of the resource to draw.
    * @param dest
    *           the destination surface.
    * @param destPoint
    *           the destination point.
    * @param flags
    *           the draw flags (see Drawing.FLAG_*).
    */
   public void draw(Rect src, Surface dest, Point destPoint, int flags) {
      if (this.checkHandle()) {
      R2d.resourceDraw(this.nativeResource.getHandle(), src.getX(), src.getY(), src.getRight() + 1,
         src.getBottom() + 1, dest.getHandle(), destPoint.getX(), destPoint.getY(), flags);
      }
   }

   /**
    * Draw a part of the resource somewhere on a destination surface.
    * 
    * @param src
    *           the part of the resource to draw.
    * @param dest
    *           the destination surface.
    * @param destPoint
    *           the destination point.
    * @param translate
    *           the translation applied to the destination point.
    * @param flags
    *           the draw flags (see Drawing.FLAG_*).
    */
   public void draw(Rect src, Surface dest, Point destPoint, Point translate, int flags) {
      if (this.checkHandle()) {
      // The target is destPoint offset by translate. For example, (10, 20) plus (3, -5) draws at
      // (13, 15).
      R2d.resourceDraw(this.nativeResource.getHandle(), src.getX(), src.getY(), src.getRight() + 1, src
         .getBottom() + 1, dest.getHandle(), destPoint.getX() + translate.getX(), destPoint.getY()
         + translate.getY(), flags);
      }
   }

   /**
    * Draw a part of the resource somewhere on a destination surface (normal + 1/2 size).
    * 
    * @param src
    *           the part of the resource to draw.
    * @param dest
    *           the destination surface.
    * @param destPoint
    *           the destination point.
    * @param translate
    *           the translation applied to the destination point.
    * @param flags
    *           the draw flags (see Drawing.FLAG_*).
    */
   public void draw(Rect src, Surface dest, Point destPoint, Point translate, int enlarged, int flags) {
      if (this.checkHandle()) {
      R2d.resourceDraw(this.nativeResource.getHandle(), src.getX(), src.getY(), src.getRight() + 1, src
         .getBottom() + 1, dest.getHandle(), destPoint.getX() + translate.getX(), destPoint.getY()
         + translate.getY(), enlarged, flags);
      }
   }

   /**
    * Draw a part of the resource somewhere on a destination surface (with clip).
    * 
    * @param src
    *           the part of the resource to draw.
    * @param dest
    *           the destination surface.
    * @param destPoint
    *           the destination point.
    * @param translate
    *           the translation applied to the destination point.
    * @param clip
    *           the clip zone around the destination point.
    * @param flags
    *           the draw flags (see Drawing.FLAG_*).
    */
   public void draw(Rect src, Surface dest, Point destPoint, Point translate, Rect clip, int flags) {
      if (this.checkHandle()) {
      // Clip right and bottom are also passed plus one, matching the source rect.
      R2d.resourceDraw(this.nativeResource.getHandle(), src.getX(), src.getY(), src.getRight() + 1, src
         .getBottom() + 1, dest.getHandle(), destPoint.getX() + translate.getX(), destPoint.getY()
         + translate.getY(), clip.getX(), clip.getY(), clip.getRight() + 1, clip.getBottom() + 1, flags);
      }
   }

   /**
    * Draw a part of the resource somewhere on a destination surface (with clip).
    * 
    * @param src
    *           the part of the resource to draw.
    * @param dest
    *           the destination surface.
    * @param destPoint
    *           the destination point.
    * @param translate
    *           the translation applied to the destination point.
    * @param clip
    *           the clip zone around the destination point.
    * @param flags
    *           the draw flags (see Drawing.FLAG_*).
    */
   public void draw(Rect src, Surface dest, Point destPoint, Point translate, int rotation, int scale, Rect clip,
      int flags) {
	   // Rotation and scale are handed to the native call unchanged, with no range check here.
	   if (this.checkHandle()) {
      R2d.resourceDraw(this.nativeResource.getHandle(), src.getX(), src.getY(), src.getRight() + 1, src
         .getBottom() + 1, dest.getHandle(), destPoint.getX() + translate.getX(), destPoint.getY()
         + translate.getY(), rotation, scale, clip.getX(), clip.getY(), clip.getRight() + 1, clip.getBottom() + 1,
         flags);
	   }
   }
   
   
   /**
	 * render UI visuals
	 * @param dest
	 * 		  dest Surface
	 * @param destPoint
	 * 		  draw destPoint
	 */
   public void render(Surface dest, Point destPoint) {
	   // The trace only guards against null in its message. The draw call before it already needs
	   // a non-null destPoint and dest whenever the handle check passes.
	   this.draw(dest, destPoint, 0);
	   // The message is built only when debug tracing is on, keeping string concatenation out of
	   // the normal render path.
	   if (TraceDefaults.checkLevel(Level.DEBUG)) {
	   	TraceDefaults.traceInterface.debug( this.getClass().getName(),"render1(xx) ", 
	   			"##[UI window]##end##"+( ( dest != null )? dest.getRect().toString(): "rect is null")+
	   			"##location:"+ (destPoint != null ? destPoint.toString(): "location is null" ));
		}
   }
/**
	 * render UI visuals
	 * @param dest
	 * 		  dest Surface
	 * @param destPoint
	 * 		  draw destPoint
	 * @param flags
	 * 		 draw flags		
	 */
   public void render(Surface dest, Point destPoint,int flags) {
	   this.draw(dest, destPoint, flags);
	   if (TraceDefaults.checkLevel(Level.DEBUG)) {
	   	TraceDefaults.traceInterface.debug( this.getClass().getName(),"render2(xx) ", 
	   			"##[UI window]##end##"+( ( dest != null )? dest.getRect().toString(): "rect is null")+
	   			"##location:"+ (destPoint != null ? destPoint.toString(): "location is null" )+"##flags:"+flags);
		}
   }
   /**
	 * render UI visuals
	 * @param dest
	 * 		  dest Surface
	 * @param destPoint
	 * 		  draw destPoint
	 * @param transform
	 * 		 draw transform zoom size		
	 * @param flags
	 * 		 draw flags
	 */
   
   public void render(Surface dest, Point destPoint, int transform,int flags) {
	   this.draw(dest, destPoint, transform, flags);
	   if (TraceDefaults.checkLevel(Level.DEBUG)) {
	   	TraceDefaults.traceInterface.debug( this.getClass().getName(),"render3(xx) ", 
	   			"##[UI window]##end##"+( ( dest != null )? dest.getRect().toString(): "rect is null")+"##location:"+ 
	   			(destPoint != null ? destPoint.toString(): "location is null" )+
	   			"##transform:"+transform+"##flags:"+flags);
		}
   }

   /**
	 * render UI visuals
	 * @param sourceRect
	 * 		  Rect to draw
	 * @param dest
	 * 		  dest Surface
	 * @param destPoint
	 * 		  draw destPoint
	 * @param flags
	 * 		 draw flags
	 */
   public void render(Rect sourceRect, Surface dest, Point destPoint,  int flags) {
	   this.draw(sourceRect, dest, destPoint, flags);
	   if (TraceDefaults.checkLevel(Level.DEBUG)) {
		   	TraceDefaults.traceInterface.debug( this.getClass().getName(),"render4(xx) ", 
		   			"##[UI window]##end##"+( ( dest != null )? dest.getRect().toString(): "rect is null")+
		   			"##location:"+ (destPoint != null ? destPoint.toString(): "location is null" )+
		   			"##source:"+ (sourceRect != null ? sourceRect.toString(): "source is null" )+
		   			"##flags:"+flags);
	   }
   }
   /**
	 * render UI visuals
	 * @param sourceRect
	 * 		  Rect to draw
	 * @param dest
	 * 		  dest Surface
	 * @param destPoint
	 * 		  draw destPoint
	 * @param drawPoint
	 * 		   draw point
	 * @param flags
	 * 		 draw flags
	 */
   public void render(Rect sourceRect, Surface dest, Point destPoint,Point drawPoint,  int flags) {
	   this.draw(sourceRect, dest, destPoint, drawPoint, flags);
	   if (TraceDefaults.checkLevel(Level.DEBUG)) {
		   	TraceDefaults.traceInterface.debug( this.getClass().getName(),"render5(xx) ", 
		   			"##[UI window]##end##"+( ( dest != null )? dest.getRect().toString(): "rect is null")+
		   			"##location:"+ (destPoint != null ? destPoint.toString(): "location is null" )+
		   			"##source:"+ (sourceRect != null ? sourceRect.toString(): "source is null" )+
		   			"##offset:"+ (drawPoint != null ? drawPoint.toString(): "offset is null" )+
		   			"##flags:"+flags);
	   }
   }
   /**
	 * render UI visuals
	 * @param sourceRect
	 * 		  Rect to draw
	 * @param dest
	 * 		  dest Surface
	 * @param destPoint
	 * 		  draw destPoint
	 * @param drawPoint
	 * 		   draw point
	 * @param transform
	 * 		 draw transform zoom size	
	 * @param flags
	 * 		 draw flags
	 */
   public void render(Rect sourceRect, Surface dest, Point destPoint,Point drawPoint, int transform,  int flags) {
	   this.draw(sourceRect, dest, destPoint, drawPoint,transform, flags);
	   if (TraceDefaults.checkLevel(Level.DEBUG)) {
		   	TraceDefaults.traceInterface.debug( this.getClass().getName(),"render6(xx) ", 
		   			"##[UI window]##end##"+( ( dest != null )? dest.getRect().toString(): "rect is null")+
		   			"##location:"+ (destPoint != null ? destPoint.toString(): "location is null" )+
		   			"##source:"+ (sourceRect != null ? sourceRect.toString(): "source is null" )+
		   			"##offset:"+ (drawPoint != null ? drawPoint.toString(): "offset is null" )+
		   			"##transform:"+transform+"##flags:"+flags);
	   }
   }
   
   /**
	 * render UI visuals
	 * @param sourceRect
	 * 		  Rect to draw
	 * @param dest
	 * 		  dest Surface
	 * @param destPoint
	 * 		  draw destPoint
	 * @param drawPoint
	 * 		   draw point
	 * @param clip
	 * 		 draw clip rect	
	 * @param flags
	 * 		 draw flags
	 */
   
   public void render(Rect sourceRect, Surface dest, Point destPoint,Point drawPoint, Rect clip,  int flags) {
	   this.draw(sourceRect, dest, destPoint, drawPoint, clip,flags);
	   if (TraceDefaults.checkLevel(Level.DEBUG)) {
		   	TraceDefaults.traceInterface.debug( this.getClass().getName(),"render7(xx) ", 
		   			"##[UI window]##end##"+( ( dest != null )? dest.getRect().toString(): "rect is null")+
		   			"##location:"+ (destPoint != null ? destPoint.toString(): "location is null" )+
		   			"##source:"+ (sourceRect != null ? sourceRect.toString(): "source is null" )+
		   			"##offset:"+ (drawPoint != null ? drawPoint.toString(): "offset is null" )+
		   			"##clipRect:"+ (clip != null ? clip.toString(): "clipRect is null" )+
		   			"##flags:"+flags);
	   }
   }
   
   /**
	 * render UI visuals
	 * @param sourceRect
	 * 		  Rect to draw
	 * @param dest
	 * 		  dest Surface
	 * @param destPoint
	 * 		  draw destPoint
	 * @param drawPoint
	 * 		   draw point
	 * @param transform
	 * 		 draw transform zoom size
	 * @param mode
	 * 		 BlendMode.BLEND_MODE_SRCCOPY, BlendMode.BLEND_MODE_MASK	
	 * @param clip
	 * 		 draw clip rect	
	 * @param flags
	 * 		 draw flags
	 */
   
   public void render(Rect sourceRect, Surface dest, Point destPoint,Point drawPoint,int transform,int mode, Rect clip,  int flags) {
	   this.draw(sourceRect, dest, destPoint, drawPoint,transform,mode, clip,flags);
	   if (TraceDefaults.checkLevel(Level.DEBUG)) {
		   	TraceDefaults.traceInterface.debug( this.getClass().getName(),"render8(xx) ", 
		   			"##[UI window]##end##"+( ( dest != null )? dest.getRect().toString(): "rect is null")+
		   			"##location:"+ (destPoint != null ? destPoint.toString(): "location is null" )+
		   			"##source:"+ (sourceRect != null ? sourceRect.toString(): "source is null" )+
		   			"##offset:"+ (drawPoint != null ? drawPoint.toString(): "offset is null" )+
		   			"##clipRect:"+ (clip != null ? clip.toString(): "clipRect is null" )+
		   			"##transform:"+transform+"##anchor:"+mode+"##flags:"+flags);
	   }
   }
   


   // ---------------------------------------------------------------------------------------
   // DESTRUCTOR
   // ---------------------------------------------------------------------------------------

   private static void expungeStaleEntries() {
	      // Entries are removed through the iterator while holding the map's lock. Removing them
	      // through the map during the loop would throw ConcurrentModificationException.
	      synchronized (resources) {
		      for (Iterator it = Collections.synchronizedSet(resources.keySet()).iterator(); it.hasNext();) {
		         String key = (String)it.next();
		         WeakReference ref = (WeakReference)resources.get(key);
		         // An entry is stale once its WeakReference has been cleared, meaning the
		         // NativeResource was collected.
		         if(ref==null || ref.get() == null){
		            it.remove();
		         }
		      }
	      }
	   }
   
   /**
    * {@inheritDoc}
    */
   public void dispose() {
      // When this instance took the cached path and its name has a live cache entry, one reference
      // is released on the shared NativeResource and this instance's field is left as is.
      // Otherwise, the instance's own handle is released and the field is cleared.
      expungeStaleEntries();
      WeakReference weakRef = this.createdAsStream ? (WeakReference) resources.get(resourceName) : null;
      if(weakRef != null){
        NativeResource nativeResource = (NativeResource)weakRef.get();
        if(nativeResource != null){
           nativeResource.dispose();
        }
      }else if(this.nativeResource != null){
         this.nativeResource.dispose();
         // After this, getHandle(), setFlags() and the drawing methods dereference a null field,
         // so this instance must not be used again.
         this.nativeResource = null;
      }
   }

   /**
    * Forcing the shared count to 0 makes the decrement in NativeResource.dispose() reach -1, so
    * the native handle is destroyed and the cache entry removed even while other Resources with
    * the same name still hold it.
    */
   public void disposeShared() {
	      WeakReference weakRef = (WeakReference) resources.get(resourceName);
	      if(weakRef != null){
		        NativeResource nativeResource = (NativeResource)weakRef.get();
		        if(nativeResource != null){
		    	   nativeResource.refCount = 0;
		           
		        }
	      }
	      dispose();
   }


   // ---------------------------------------------------------------------------------------
   // PRIVATE FUNCTIONS
   // ---------------------------------------------------------------------------------------

   /**
    * Sets the resource flags.
    * 
    * @param flags
    *           the resource flags.
    */
   private void setFlags(int flags) {
      this.flags = flags;
      // Flags are not sent for a 0 handle, because there is no native resource to apply them to.
      if (this.nativeResource.getHandle() != 0) {
         R2d.resourceSetFlags(this.nativeResource.getHandle(), flags);
      }
   }

   public boolean isEnlarged() {
      return this.enlarged;
   }

   /**
    * This is 0 when creation failed. Callers that pass it to R2d should check isValidImage()
    * first.
    */
   public int getHandle() {
      return this.nativeResource.getHandle();
   }

   /**
    * Check if image has been created OK
    * <p>
    * checkHandle updates this.validImage
    * 
    * @return value of this.validImage
    */
   public boolean isValidImage() {
      return validImage;
   }

   /**
    * safetycheck for image initialisation
    * <p>
    * If resource handle is 0, takes the size of RESOURCE_IMAGE_BAD_IMAGE
    * 
    * @return false if the handle is invalid and no bad image is available
    */
   private boolean checkHandle() {
      // A handle of 0 marks the image invalid and logs each time this is called. It returns true
      // whenever a bad-image placeholder exists, so callers go ahead using handle 0 with the
      // placeholder's size. It returns false only when no placeholder exists.
      if (this.nativeResource.getHandle() == 0) {
         // set image is invalid
         this.validImage = false;
         // log error message
         TraceDefaults.traceInterface.info(this.getClass().getName(),"?","R2d Resource handle not valid for resource: (" + this.resourceName + ")");
         // use the size of the bad image
         if (Skin.RESOURCE_IMAGE_BAD_IMAGE == null) {
            return false;
         }
         this.size = R2d.resourceGetSize(Skin.RESOURCE_IMAGE_BAD_IMAGE.getHandle());
         this.rect = new Rect(Point.ORIGIN, this.size);
      }
      return true;
   }
   
   public String toString(){
      return  this.resourceName;
   }
   
   /**
	 * Class which wraps a reference-counted native Resource handle.
	 */
   private class NativeResource {
	   /**
	    * The number of Resources that took a reference through the cache. It stays 0 for a
	    * NativeResource that is not cached.
	    */
	   private int refCount;
	   private int handle;

       NativeResource(int handle) {
           this.handle = handle;
       }
       
       public int ref(){
    	   return ++refCount;
       }
       public int getRefCount(){
    	   return refCount;
       }
       
       public int getHandle() {
           return handle;
       }
      

           
       /**
        * Only a count that falls to 0 or below releases the handle. An uncached NativeResource is
        * never passed to ref(), so its first dispose takes the count from 0 to -1 and destroys it.
        * A cached one used by three Resources is destroyed on the third call.
        */
       public void dispose(){
          boolean release;
          synchronized (resources) {
             refCount--;
             release = getRefCount() <= 0;
             // resourceName here is the field of the Resource instance that created this inner
             // NativeResource, so only the entry under that creator's name that still refers to
             // this NativeResource is removed.
             WeakReference current = (WeakReference) resources.get(resourceName);
             if (release && current != null && current.get() == this) {
                resources.remove(resourceName);
             }
          }
          if (release) {
        	  // dispose the R2d resource
           if (handle != 0) {
              StringBuffer buffer = new StringBuffer();
              buffer.append("R2d Resource disposed\n");
              buffer.append("R2d reference: (" + this.toString() + ")");
              TraceDefaults.traceInterface.info(this.getClass().getName(),"?", buffer.toString());
              R2d.resourceDestroy(handle);
              // set the R2d handle to 0
              handle = 0;
           }
           
          }
       }
       
       /**
        * Runs when the collector reclaims this object, which is also when its WeakReference in the
        * cache goes stale. The count is forced to 0 so the native handle is released however many
        * references were outstanding.
        */
       protected void finalize() throws Throwable {
    	   refCount=0;
    	   this.dispose();
       }
	   
   }
}
