package cip.g3.r2d;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.Timer;

/**
 * Widget는 화면이나 팝업 등에서 활용되는 일련의 그래픽 요소를 눈에 보이는 형태로 모듈화하여 제공하기 위한 클래스입니다. 
 * 서브 클래싱을 통해 다양한 형태의 모듈화 시키는데 활용합니다.
 * 자식 클래스로 TimerWidget 등이 있습니다.
 * 오버라이딩을 통해 다양한 형태의 컴포넌트를 제작할 수 있습니다.
 * @see ITimerListener
 * @see TimerWidget
 */
public abstract class Widget implements ITimerListener {
	
	protected WidgetWindow parent;
	protected Widget2DisplayIF display;
	protected BackgroundIF background;

	protected Point relativeLocation = Point.ORIGIN;
	protected Rect relativeRect;
	protected Rect customRelativeRect;
	protected Rect rect;
	protected Rect clipRect;

	protected int r2dBatchFlag = 0;
	
	protected PaletteEntry alerting; 
	protected boolean isAlerting = false;
	
	private boolean visible;
	private Timer timer;
	private int counter = 0;
	private boolean accending = true;
	
	protected boolean backgroundRelative = false;
	
	private ITimerListener.Proxy timerListener;
	private final long delay = 150;
	/**
	 * Six steps for the alert outline; the first value rises by 51 per step, from 0 to 255.
	 * timerFired keeps counter between 0 and 5, so it is always a valid index into this table.
	 */
	private static final PaletteEntry [] alertringValues = {
		new PaletteEntry(0, 0, 0, 0),
	    new PaletteEntry(51, 0, 0, 0),
		new PaletteEntry(102, 0, 0, 0),
		new PaletteEntry(153, 0, 0, 0),
	    new PaletteEntry(204, 0, 0, 0),
		new PaletteEntry(255, 0, 0, 0)
};

	/**
	 * 지정한 위치와 크기로 Widget을 생성하고, 부모 객체가 있으면 부모에 추가합니다.
	 * @param display Display 인터페이스
	 * @param parent Widget이 속할 WidgetWindow 부모 객체
	 * @param point 생성할 Widget의 위치
	 * @param size 생성할 Widget의 크기
	 * @see cip.g3.r2d.Rect
	 * @see cip.g3.r2d.WidgetWindow
	 */
	public Widget(Widget2DisplayIF display, WidgetWindow  parent, Point point, Size size) {
		this.display = display;
		this.parent = parent;
		this.rect = new Rect(point, size);
		// Must follow the rect assignment because relativeRect is built from rect;
		// relativeLocation is still ORIGIN at this point.
		setRelativeRect();
		visible = true;
		counter = 0;
		
		if (parent != null) 
			parent.addWidget(this);
	}
	/**
	 * 시각적인 창에서 위치가 아닌 Widget 상의 위치를 명시하여 Widget의 배경을 설정할 때 사용할 경우
	 * Rect 클래스와 Point 클래스를 활용하여 영역 생성
	 * @param display Display 인터페이스
	 * @param parent WidgetWindow의 부모 객체
	 * @param rect 생성할 Widget의 Rect 형태
	 * @param background Widget의 배경
	 * @param point 생성된 Widget이 정해진 사각 영역 상의 위치
	 * @see cip.g3.r2d.Rect
	 * @see cip.g3.r2d.Point
	 * @see cip.g3.r2d.WidgetWindow
	 */
	public Widget(Widget2DisplayIF display, WidgetWindow  parent, Rect rect, BackgroundIF background, Point point) {
		// When this call returns, the parent already holds this widget, before background and
		// relativeLocation are set below.
		this(display, parent, rect.getPosition(), rect.getSize());
		this.background = background; 
		this.relativeLocation = new Point(point);
		// Rebuilt because relativeLocation changed after the delegated constructor ran.
		setRelativeRect();
	}
	/**
	 * Widget 처리 영역 재설정 해주기 위한 메소드 
	 * @param rect
	 */
	public void setRect(Rect rect) {
		// relativeRect is not rebuilt here; it keeps the old rect until the relative location is
		// set or moved. getRelativeRect always recomputes from the current rect.
		this.rect = rect;
	}
	/**
	 * 화면에 그려지는 이미지에 대한 처리 방식을 결정하기 위한 플래그 설정 (기본 값 0)
	 * @param r2dBatchFlag
	 */
	public void setBatch(int r2dBatchFlag){
		this.r2dBatchFlag = r2dBatchFlag;
	}
	
	public abstract void render();
	public abstract void render(boolean backgroundRender);
	protected void renderBackground() {
		if (TraceDefaults.checkLevel(Level.DEBUG)&&getClass()!=TimerWidget.class) {
			TraceDefaults.traceInterface.debug(getClass().getName(), "renderBackground()", "##[UI window]##(this.background != null):" + ((background!=null)?"true":"false") + 
					"(this.parent != null):" + ((parent!=null)?"true":"false"));
		}
		// Without a background or a parent, nothing is drawn.
		if (background != null&&parent!=null) {
			if (relativeLocation.equals(Point.ORIGIN)) {
				if (TraceDefaults.checkLevel(Level.DEBUG)&&getClass()!=TimerWidget.class) {
					TraceDefaults.traceInterface.debug(getClass().getName(), "renderBackground()", "##[UI window]##ORIGIN##" + ((backgroundRelative)?relativeRect.toString():rect.toString()) + 
							"##Surface:"+parent.getSurface().toString()+
							"##rect.getUpperLeft():"+rect.getUpperLeft().toString()+
							"##relativeLocation:"+relativeLocation.toString()+
							"##r2dBatchFlag:"+r2dBatchFlag);
				}
				background.render(rect, parent.getSurface(), rect.getUpperLeft(), r2dBatchFlag);
			}else{
				// A rect set through setBackgroundRelativeRect takes precedence over
				// backgroundRelative. All three paths pass the widget's upper-left corner as the
				// target.
				if (customRelativeRect == null) {
					if (TraceDefaults.checkLevel(Level.DEBUG)&&getClass()!=TimerWidget.class) {
						TraceDefaults.traceInterface.debug(getClass().getName(), "renderBackground()", "##[UI window]##not ORIGIN##customRelativeRect == null##" + ((backgroundRelative)?relativeRect.toString():rect.toString()) + 
								"##Surface:"+parent.getSurface().toString()+
								"##rect.getUpperLeft():"+rect.getUpperLeft().toString()+
								"##relativeLocation:"+relativeLocation.toString()+
								"##r2dBatchFlag:"+r2dBatchFlag);
					}
					background.render((backgroundRelative)?relativeRect:rect, parent.getSurface(), rect.getUpperLeft(), relativeLocation, r2dBatchFlag);

				} else { 
					if (TraceDefaults.checkLevel(Level.DEBUG)&&getClass()!=TimerWidget.class) {
						TraceDefaults.traceInterface.debug(getClass().getName(), "renderBackground()", "##[UI window]##not ORIGIN##customRelativeRect != null##" + ((backgroundRelative)?relativeRect.toString():rect.toString()) + 
								"##Surface:"+parent.getSurface().toString()+
								"##rect.getUpperLeft():"+rect.getUpperLeft().toString()+
								"##relativeLocation:"+relativeLocation.toString()+
								"##r2dBatchFlag:"+r2dBatchFlag);
					}
					background.render(customRelativeRect, parent.getSurface(), rect.getUpperLeft(), relativeLocation, r2dBatchFlag);
				} 
			}
		}
	}
	
	protected void renderAlerting() {
		// Drawing continues after isAlerting is cleared, until the fade-out brings counter back to
		// 0.
		if (this.isAlerting||counter!=0) {
			parent.getSurface().drawRect(rect, relativeLocation, alertringValues[counter], 1, 4);
		}
	}
	
	/* Animation을 중단할때 호출됨
	 */
	public void timerCanceled(Timer timer) {
		counter=0;
		accending=true;
	}

	/* Animation이 진행될때 마다 호출됨
	 */
	public void timerFired(Timer timer) {
		// Counter bounces between the ends, and each end value is drawn twice: from 0 it runs
		// 1,2,3,4,5,5,4,3,2,1,0,0,1..., so one full cycle takes 12 ticks of delay.
		if (accending==true) {
			counter++;
			if (counter==alertringValues.length) {
				accending=false;
				counter--;
			}
		} else {
			counter--;
			if (counter<0) {
				accending=true;
				counter++;
			}
		}
		render();
		// Stopping waits until counter is back at 0, so clearing the alert fades the outline out
		// instead of cutting it off mid-step.
		if (isAlerting == false&&counter==0) {
				this.timer.cancel();
				this.timer = null;
		}
	}
	
	/**
	 * Widget을 깜빡이게 하는 메소드
	 * @param alterting Widget을 깜빡일지 말지에 대한 Boolean 변수
	 * @see ITimerListener
	 */
	public void setAlerting(boolean alterting) {
		this.isAlerting = alterting;
		// A timer is created only when none exists; an existing timer keeps its counter and
		// direction.
		if (isAlerting&&timer==null) {
			counter=0;
			accending=true;
			// getTimerListener returns null when the display has no queue manager.
			timer = new Timer(getTimerListener(), delay, "Widget isAlerting");
		}
	}
	
	/**
	 *  widget을 띄우고 있는 창(parent는 destory, dispose된 상태가 아니면서) 객체 상에서 rendering 화면 상에서 제거
	 */
	public void hide() {
		hide(true);
	}
	/**
	 * @see #hide()
	 * @param render 화면 재 출력 여부 boolean 변수
	 */
	public void hide(boolean render) {
		if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(getClass().getName(), "hide(xx)", "##[UI window]##begin##" + ((getRect()!=null)?getRect().toString():"rect is null") + "##visible:"+visible+"##render:"+render);	
		visible = false;
		// With render false only the flag is cleared; with true the background is also repainted
		// over the widget's rect.
		if (render) {
			renderBackground();
		}
		if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(getClass().getName(), "hide(xx)", "##[UI window]##end##" + ((getRect()!=null)?getRect().toString():"rect is null") + "##visible:"+visible+"##render:"+render);	
	}
	/**
	 * Widget을 보이는 상태로 설정함
	 */
	public void show() {
		visible = true;
	}
	/**
	 * background 변수 값을 재설정함
	 * @param background Widget 배경 및 Widget의 프레임(토글시 쓰임)으로 쓸 수 있음
	 */
	public void setBackground(BackgroundIF background) {
		this.background = background;
	}

	/**
	 * 부모 객체의 클라이언트 영역 상에서 Widget Window의 위치 설정 변경
	 * @param point 변경할 위치 영역을 나타내는 Point
	 * @see cip.g3.r2d.Point
	 */
	public void setRelativeLocation(Point point) {
		relativeLocation = new Point(point.getX(), point.getY());
		setRelativeRect();
	}

	/**
	 * 부모 객체의 클라이언트 영역 상에서 Widget Window의 위치 설정 변경에 의한 좌표 이동
	 * @param dx x방향으로 이동
	 * @param dy Y좌표로 이동
	 */
	public void moveRelativeLocation(int dx, int dy) {
		relativeLocation = new Point(relativeLocation.getX() + dx, relativeLocation.getY() + dy);
		setRelativeRect();
	}

	private void setRelativeRect() {
		relativeRect = new Rect(rect, relativeLocation);
	}

	public void setClipRect(Rect clipRect) {
		// The hook runs after the field is stored, so getClipRect already returns the new value
		// inside it.
		this.clipRect = clipRect;
		onSetClipRect();
	}

	protected void onSetClipRect() {
	}

	public Rect getClipRect() {
		return clipRect;
	}

	/**
	 * Widget 삭제, Widget 참조 관계 해제(parent 객체 및 background 연관관계) 및 리스너 제거
	 */
	public void dispose() {
		if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(getClass().getName(), "dispose()", "##[UI window]##begin##" + ((getRect()!=null)?getRect().toString():"rect is null") + 
				"(this.parent != null):" + ((parent!=null)?"true":"false") + 
				"(timer != null):" + ((timer!=null)?"true":"false") + 
				"(timerListener != null):" + ((timerListener!=null)?"true":"false") + 
				"(display.getQueueManager() != null):" + ((display.getQueueManager()!=null)?"true":"false"));	
		// Removal from the parent must run before parent is set to null below.
		if (parent != null) 
			parent.removeWidget(this);
		parent = null;
		background = null;
		relativeLocation = null;
		relativeRect = null;
		// From here on, rect and relativeLocation are null, so getLocation, getSize and
		// getRelativeRect throw NullPointerException, and the end trace prints "rect is null".
		rect = null;
		alerting = null;
		isAlerting = false;
		visible = false;
		counter = 0;
		accending = true;
		backgroundRelative = false;
		if (timer!=null) {
			timer.cancel();
		}
		// The proxy is removed only if the display still has a queue manager.
		if (timerListener!=null&& display.getQueueManager() != null) {
			display.getQueueManager().removeProxy(timerListener);
		}
		if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(getClass().getName(), "dispose()", "##[UI window]##end##" + ((getRect()!=null)?getRect().toString():"rect is null") + 
				"(this.parent != null):" + ((parent!=null)?"true":"false") + 
				"(timer != null):" + ((timer!=null)?"true":"false") + 
				"(timerListener != null):" + ((timerListener!=null)?"true":"false") + 
				"(display.getQueueManager() != null):" + ((display.getQueueManager()!=null)?"true":"false"));	
		
	}

	public final WidgetWindow getParent() {
		return parent;
	}

	/**
	 * Leaves the old parent before joining the new one, and the field is assigned last. Passing
	 * the current parent removes the widget and adds it again.
	 */
	public final void setParent(WidgetWindow parent) {
		if (this.parent != null)
			this.parent.removeWidget(this);
		if (parent != null)
			parent.addWidget(this);
		this.parent = parent;
	}

	/**
	 * 클라이언트 영역 및 부모 객체 상에서 Widget Window의 위치 반환
	 * @return Widget Window의 위치
	 */
	public final Point getLocation() {
		return rect.getPosition();
	}

	/**
	 * Widget Window의 클라이언트 영역 상의 위치 반환
	 * @return Widget Window의 클라이언트 영역 상의 위치
	 */
	public final Point getRelativeLocation() {
		// Returns a copy, unlike getRect, which returns the stored Rect itself.
		return new Point(relativeLocation);
	}

	public final Size getSize() {
		return rect.getSize();
	}

	public final Rect getRect() {
		return rect;
	}

	public final Rect getRelativeRect() {
		return new Rect(rect, relativeLocation);
	}

	public final boolean getVisible() { 
		return visible;
	}
	
	public void setBackgroundRelative(boolean backgroundRelative) {
		this.backgroundRelative = backgroundRelative;
	}
	public void setBackgroundRelativeRect(Rect relativeRect){
		this.customRelativeRect = relativeRect;
	}
	private ITimerListener.Proxy getTimerListener() {
		// Created once and then reused. It stays null while the display has no queue manager, so a
		// later call tries again.
		if (timerListener == null) {
			MessageQueueManager queueManager = display.getQueueManager();
			if (queueManager!=null) {
				timerListener = (ITimerListener.Proxy) queueManager.createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
			}
		}
		return timerListener;
	}
	
	public BackgroundIF getBackground() {
		return background;
	}
}
