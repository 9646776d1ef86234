package cip.g3.r2d;

import cip.sys.MessageQueueManager;
import cip.sys.Module;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * Holds an R2d window handle together with its rect in parent coordinates, its client rect and its
 * child windows.
 */
public class Window {

	private String name; //NAME
	private int handle; //WINDOW_ID #
	private Window parent;	// parentRef
	private Rect parentRect; //AREA::PARENT
	private Rect clientRect; //AREA::CLIENT
	private boolean visible = true; //VISIBLE
	private int flags;
	private Vector children; //CHILDREN
	private Object owner = null;
	protected Surface surface;

	/**
	 * Shared by all windows. It holds only the most recent show request that was deferred while
	 * INEW alerting was on.
	 */
	public static Window lastReqToShowWindowInEW = null;
	
	
	/**
	 * Window 클래스의 생성자 <br>
	 * R2D 시스템에 생성 요청으로 부터 리턴받은 Window 객체에 대한 handle (id) 값을 가지고 있다. <br>
	 * @param name    생성될 Window 명
	 * @param parent  부모 Window 객체
	 * @param rect    생성될 Window 의 사각 영역
	 * @param flags
	 */
	Window(String name, Window parent, Rect rect, int flags) {
		this(name, parent, rect, flags, null);
	}

	/**
	 * Window 클래스의 실질적인 생성자 <br>
	 * R2D 시스템에 생성 요청으로 부터 리턴받은 Window 객체에 대한 handle (id) 값을 가지고 있다. <br>
	 * (handle 값에 따라서는 window 의 동작에 제한을 가진다)
	 * @param name    생성될 Window 명
	 * @param parent  부모 Window 객체
	 * @param rect    생성될 Window 의 사각 영역
	 * @param flags
	 * @param manager
	 */
	Window(String name, Window parent, Rect rect, int flags, MessageQueueManager manager) {
		// make sure 'handle' does not contain a valid number
		handle = 0;

		this.parent = parent;
		this.name = name;
		this.flags = flags;

		// handle is still 0 here, so setRect only stores the rects; the geometry reaches R2d
		// through windowCreate below. A null rect leaves parentRect null, and windowCreate then
		// throws.
		setRect(rect);

		children = new Vector();

		// The window is registered with its parent and with R2d before it has a handle.
		if (this.parent != null) {
			this.parent.addChild(this);
			R2d.addChildLevelWindow(this);
		}
		else { 
			R2d.addTopLevelWindow(this);
		}
		// Top-level windows pass 0 as the parent handle. The position comes from parentRect and
		// the size from clientRect.
		handle = R2d.windowCreate(name, this, parent == null ? 0 : parent.getHandle(), parentRect.getX(), parentRect.getY(), clientRect.getWidth(), clientRect.getHeight(), flags);
		// 생성시 무조건 보이지 않게...
		hide();
		// The surface needs the handle returned by windowCreate, so this must come after it.
		surface = new Surface(R2d.windowGetSurface(handle), true, this);
	}

	/**
	 * Root Window 생성하다.
	 * 
	 */
	protected Window(int handle) {
		// This constructor leaves children and surface null until setHandle is called.
		this.name = "Root";
		this.handle = handle;
		this.parent = null;
		this.flags = 0;

		R2d.addTopLevelWindow(this);
	}

	void setHandle(int handle){
		this.handle = handle;
		Point point = R2d.windowGetOrigin(handle);
		Size size = R2d.windowGetExtent(handle);
		// parent is null for the root, so setRect only updates parentRect and clientRect and makes
		// no R2d calls.
		setRect(new Rect(point, size));
		children = new Vector();
		surface = new Surface(R2d.windowGetSurface(this.handle), true, this);
	}

	
	/**
	 * 창 전체를 무효화하여 다시 그려지도록 요청한다.
	 *
	 */
	public void render() {
		invalidate();
	}

	
	void addChild(Window child) {
		synchronized (children) {
			children.addElement(child);
		}
	}

	
	void removeChild(Window child) {
		synchronized (children) {
			children.removeElement(child);
		}
	}

	
	/**
	 * Window 객체의 사각 영역을 설정하기 위한 메서드.<br>
	 * 부모 윈도우 창에서의 상대적인 사각영역 정보 등을 가진다. <br>
	 * 내부 parentRect, clientRect 등의 변수들을 가지고 있을 사각 영역에 대한 좌표계를 내부에서 처리한다.<br>
	 * 파라메터로 넘어온 사각 영역 정보와 같다면 아무 일도 하지 않음..
	 * @param rect
	 */
	public void setRect(Rect rect) {
		// An equal rect is ignored. clientRect keeps the size at origin 0,0: rect (10,20,300,40)
		// gives clientRect (0,0,300,40).
		if (rect != null && (parentRect == null || !parentRect.equals(rect))) {
			parentRect = new Rect(rect);
			clientRect = new Rect(0, 0, rect.getWidth(), rect.getHeight());
				if (parent != null) {
					setPosition(rect.getPosition());
					setExtent(rect.getSize());
				}
		}
	}

	/**
	 * 좌표와 크기 값으로 사각 영역을 설정한다.
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setRect(int x, int y, int width, int height) {
		setRect(new Rect(x, y, width, height));
	}

	private void setPosition(Point point) {
		if (handle != 0 && parent != null)
			R2d.windowSetOrigin(handle, point.getX(), point.getY());
	}

	/**
	 * Window 객체에 명시된 handle (id) 값을 기준으로 R2D 의 사이즈를 설정한다.
	 * @param extent  변경될 사이즈 영역
	 * @param bRefresh 변경 이후 화면 출력시 refresh 등을 수행할 것인가 말것인가...
	 */
	public void setExtent(Size extent, boolean bRefresh) {
		if (handle != 0 && parent != null)
			R2d.windowSetExtent(handle, extent.x, extent.y, bRefresh);
	}

	public void setExtent(Size extent) {
		setExtent(extent, false);
	}

	
	/**
	 * Window 에 명시된 handle (id) 값을 통해 R2D 가 계산하고 있는 Size 를 조회할 때 사용한다. 내부의 size 와는 다른 값 일 수 있다.
	 * @return R2D 상의 Window 크기
	 */
	public Size getExtent() {
		// The root, and any window without a handle, reports a size of 0x0.
		if (handle != 0 && parent != null)
			return R2d.windowGetExtent(handle);
		return new Size(0, 0);
	}

	/**
	 * Window 를 시스템 에서 제거하기 위한 메서드.<br>
	 * 자신의 부모 객체 및 자식 객체에 대한 관계를 제거한다. 또한, handle (id) 값에 따라서와 root 윈도우에 대해서는 별다른 처리를 하지 않는다.
	 * R2D 시스템 상에서 제거하며, handle 값을 0으로 만든다.
	 */
	void dispose() {
		if (parent != null) {
			parent.removeChild(this);
			R2d.removeChildLevelWindow(this);
		}
		else
			R2d.removeTopLevelWindow(this);

		Window window = null;

		// Each child's dispose removes it from this list through removeChild, which ends the loop.
		// The lock is released before the recursive call.
		while (true) {
			synchronized (children) {
				if (children.size() > 0)
					window = (Window)children.lastElement();
				else
					window = null;
			}
			if (window == null)
				break;
			window.dispose();
		}

		// Children are destroyed before this window. The root has no parent, so it keeps its
		// handle.
		if (handle != 0 && parent != null) {
			R2d.windowDestroy(handle);
			handle = 0;
		}
	}

	/*
		Animation을 동반한 Show/Hide
	*/
	private void setVisible(boolean visible, boolean animate) {
		Module module = SystemManager.getModule("display");

		// While the display module reports INEW alerting, show requests for every window except
		// root and the listed Skin windows are recorded and hidden instead. Only the latest
		// request is kept.
		if (module!=null&&visible==true && ((DisplayTask)module).getINEWAlerting()==true
			&& this != R2d.windowGetRoot()
			&& this != Skin.WINDOW_UNREGI 
			&& this != Skin.WINDOW_LINE
			&& this != Skin.WINDOW_7861
			&& this != Skin.WINDOW_TOAST
			&& this != Skin.WINDOW_EW_VISUAL_ALERT
			&& this != Skin.WINDOW_ACTIONTOAST) {
			lastReqToShowWindowInEW = this;
			hide();
		} else {
			if (parent != null) {
				// Only a change of state reaches R2d. Windows without a parent never change their
				// visible flag.
				if (this.visible != visible) {
					this.visible = visible;
					if (handle != 0)
						R2d.windowShow(handle, this.visible, animate);
				}
			}
		}
	}

	private void setVisible(boolean visible) {
		setVisible(visible, false);
	}

	public void show() {
		setVisible(true);
	}

	public void show(boolean animate) {
		setVisible(true, animate);
	}

	public void hide() {
		Module module = SystemManager.getModule("display");
		setVisible(false);

		// Hiding WINDOW_EW_VISUAL_ALERT replays the deferred show. That show goes through
		// setVisible again and is deferred anew if alerting is still on.
		if (module!=null&&this == Skin.WINDOW_EW_VISUAL_ALERT
				&& lastReqToShowWindowInEW != null) {
				Window pending = lastReqToShowWindowInEW;
				lastReqToShowWindowInEW = null;
				pending.show();
			}
	}


	public void hide(Object owner) {
		// Owner is compared by identity; when no owner is set, hide(null) hides the window.
		if (this.owner == owner)
			setVisible(false);
	}

	
	
	/**
	 * @return 이 Window 에 생성된 Surface 객체
	 */
	public Surface getSurface() {
		return surface;
	}
	
	Point getPosition() {
		return parentRect.getPosition();
	}
	
	protected Point getR2dPosition() {
		if (handle != 0) 
			return R2d.windowGetOrigin(handle);
		return Point.ORIGIN;
	}
	
	Rect getParentRect() {
		return parentRect;
	}

	public Rect getClientRect() {
		return clientRect;
	}

	protected Size getR2dSize() {
		if (handle != 0)
			return R2d.windowGetExtent(handle);
		return new Size(0, 0);
	}

	int getHandle() {
		return handle;
	}
	
	/**
	 * 창 전체 영역을 무효화하여 renderer 에 의해 화면이 다시 그려지도록 요청한다.
	 */
	public void invalidate() {
		if (handle != 0)
			R2d.windowInvalidate(handle);
	}

	
	/**
	 * 파라메터로 넘어온 Rect 영역을 relativeLocation 만큼 이동한 영역만 무효화하여
	 * renderer 에 의해 화면이 다시 그려지도록 요청한다.
	 */
	public void invalidate(Rect rect, Point relativeLocation) {
		// Example: rect (10,20,50,30) with relativeLocation (5,-5) invalidates (15,15,50,30).
		if (handle != 0)
			R2d.windowInvalidate(handle, rect.getX() + relativeLocation.getX(), rect.getY() + relativeLocation.getY(), rect.getWidth(), rect.getHeight());
	}

	public void invalidate(Rect rect) {
		if (handle != 0)
			R2d.windowInvalidate(handle, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public boolean getVisible() {
		return visible;
	}
		
	/**
	 * 생성시 지정된 flags 로 창의 알파값을 설정한다.
	 * @param alpha
	 */
	public void setAlpha(int alpha) {
		setAlpha(alpha, flags);
	}

	
	/**
	 * 주어진 flags 로 창의 알파값을 설정한다.
	 * @param a
	 * @param fl
	 */
	public void setAlpha(int a, int fl) {
		R2d.windowSetAlpha(handle,a,fl);
	}

	// event: 0 = down, 1 = up, 2 = moved
	protected void selectorEvent(int buttonId, int event, Point position) {
		// Event codes other than 0, 1 and 2 are ignored.
		switch (event) {
		case 0:
			selectorDown(buttonId, position);
			break;
		case 1:
			selectorUp(buttonId, position);
			break;
		case 2:
			selectorMoved(position);
			break;
		}
	}
	
	protected void selectorDown(int buttonId, Point position) {
	}
	
	protected void selectorUp(int buttonId, Point position) {
	}
	
	protected void selectorMoved(Point position) {
	}
	
	protected void selectorReleased() {
	}
	
	/**
	 * Window 객체의 ZOrder 를 설정한다.
	 */
	public void setZOrder(boolean bool) {
		if (handle != 0)
			R2d.windowSetZWrt(handle, 0, bool);
	}

	public String getName() {
		return name;
	}

	public void setOwner(Object o) {
		owner = o;
	}
}
