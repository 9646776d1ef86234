package cip.go4;

import cip.app.Feature;
import cip.app.IApplicationGuiListener;
import cip.app.INotifier;
import cip.app.KeypadKey;
import cip.app.Notification;
import cip.app.PatternIF;
import cip.callui.InputModeProperty;
import cip.comp.DrawInformation;
import cip.comp.ItemDrawFactoryIF;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.Resource;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextPositionRef;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.ICharKeyListener;
import cip.userio.InputManager;
import cip.util.StringEnum;

public class InputItemDisplay extends MenuItemDisplay implements ICharKeyListener, InputDisplayIF,
    KateWidget2DisplayIF, ScrollableDisplayIF
{
	private KateWidget itemWidget;
	private TextWidget itemLabelWidget;
	private CursorWidget cursor;
	private String displayName = "";

	private String queryString;
	private String defaultValue;
	private String inputValue = "";
	/**
	 * Zero means no pending character. Only non-zero values are shown or inserted.
	 */
	private char currentCharacter = 0; // Do not set any character
	private StringEnum inputMode;
	private boolean inputStatus = true;
	private boolean isPassword;
	private String text = "";
	private GraphicWidget itemIcon = null;
	/** Flag defining whether this menu item has an associated icon or not.  */
	protected boolean hasIcon = false;
	/** The Resource containing the item's icon image.  */
	private BackgroundIF icon;
	/** Rect controlling the location and size used for an item's icon.  */
	private cip.g3.r2d.Rect iconRect = new cip.g3.r2d.Rect(Skin.RECT_MENU_ITEM_ICON);
	/**
	 * Starts empty, so contains() is false until drawBubble has set the first bubble area.
	 */
	private Rect hitLocation = new Rect(Point.ORIGIN, cip.g3.r2d.Size.ZERO_ZERO);
	// The next two variables are the foreground colors we use based on the focus.
	// They are set in the onDraw() method.
	private PaletteEntry forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
	private PaletteEntry disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
	private final INotifier notifier;
	private Notification notification;

	/**
	 * Use this PatternIF to disable pattern matching when this Menu is active
	 */
	private PatternIF patternManager;

	/**
	 * Flag used to keep track of whether we have
	 * disabled pattern matching because we instantiated a new pattern manager.
	 * If we don't keep this flag, we could disable pattern matching if we
	 * get a new instance of patternManager (because we registered for it)
	 * and then re-enable it if there weren't any othre places that had disabled pattern matching.
	 */
	private boolean isPMDisabledByThis = false;
	private GraphicWidget leftIcon = null;
	private GraphicWidget rightIcon = null;
	private GraphicWidget dialIcon = null;
	private boolean useAlpha = false;
	private TextPositionRef posRef;
	/**
	 * GUI Node for the Dial InputMode property.
	 */
	protected InputModeProperty inputModeProperty;
	private boolean isCursorBelowChar = false;
	private Timer plusDialTimer = null;
	private ITimerListener.Proxy plusDialProxy = null;
	private static final long holdConvertInterval = 1000;
	private MyTimerListener plusDialLister = null;
	/**
	 * the min width of the Kate
	 */
	private int kateMinWidth = 172; //new hit area for labels / prompts


	/** String representing the ellipsis to display for cropped text. */
    private static final String ELLIPSIS = "...";
    private final String COLON = ": ";
    private final String SPACECOLON = " :";

	private int maxCharacters;


	/**
	 * Constructor for class
	 *
	 * @param menuItemName
	 * @param name
	 * @param itemDrawFactory
	 * @param feature
	 * @param queryString
	 * @param iMode
	 * @param defaultValue
	 */
	public InputItemDisplay(String menuItemName, String name, ItemDrawFactoryIF itemDrawFactory,
	                        Feature feature, String queryString, StringEnum iMode,
	                        String defaultValue, boolean isPassword, int maxChars)
	{
		super(menuItemName, itemDrawFactory, feature);
		inputModeProperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
		this.queryString = queryString;
		this.defaultValue = defaultValue;
		//if using alpha - interaction model will display default value
		if (!useAlpha())
		{
			inputValue = defaultValue;

		}
		maxCharacters = maxChars;
		inputMode = iMode;
		this.isPassword = isPassword;
		setLabel(menuItemName);
		displayName = name;

		notifier = (INotifier)SystemManager.getService(notifierClass != null ? notifierClass : (notifierClass = classForName("cip.app.INotifier"))).getInterface(notifierClass != null ? notifierClass : (notifierClass = classForName("cip.app.INotifier")));

		// posRef must exist before setInitialText, which moves it over the default value.
		posRef = new TextPositionRef(this);
		plusDialLister = new MyTimerListener();
		setInitialText();
	}

	/**
	 * Sets the flag only when this item actually turned matching off. Requires patternManager,
	 * which itemInitialize obtains.
	 */
	private void setPatternMatch()
	{
		if (patternManager.isEnabled())
		{
			patternManager.patternMatch(false);
			isPMDisabledByThis = true;
		}
	}

	/**
	 * Re-enables matching only if this item disabled it, so a disable made elsewhere is not
	 * undone.
	 */
	private void restorePatternMatch()
	{
		if (isPMDisabledByThis)
		{
			patternManager.patternMatch(true);
			isPMDisabledByThis = false;
		}
	}

	/**
	 * Return the inputValue. If password, display stars for each input value. The
	 * password field will still store the real value in the inputValue variable. If
	 * a character is set inputValue+currentCharacter is returned.
	 *
	 * @return The inputValue. If password, display stars for each input value. The
	 *         password field will still store the real value in the inputValue variable. If
	 *         a character is set inputValue+currentCharacter is returned.
	 */
	private String getInputValue()
	{
		// Each committed character becomes one '*', but a pending character is appended in clear.
		// Example: committed "ab" with pending 'c' gives "**c".
		if (isPassword())
		{
			String masked = new String();
			String temp;
			for (int i = 0; i < inputValue.length(); i++)
			{
				temp = "*";
				masked += temp;
			}
			return masked + ((currentCharacter != 0) ? currentCharacter + "" : "");
		}
		else
		{
			return inputValue + ((currentCharacter != 0) ? currentCharacter + "" : "");
		}
	}

	/**
	 * This item enters its data into the list. The item enters
	 * its data from the focus in the container in which that item is currently in.
	 *
	 * @see MenuItemDisplay#onDraw
	 */
	public void onDraw()
	{
		DrawInformation drawInformation = getDrawInformation();
		Rect rect = (Rect)drawInformation.location;
		WidgetWindow window = (WidgetWindow)drawInformation.window;

		Rect areaRect;
		bubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
		itemBubble = new Resource(Skin.IMAGE_PLAIN_BUBBLE, R2d.R2D_NO_ALPHA);
		selectedBubble = new Resource(Skin.IMAGE_ARROW_SELECTED, R2d.R2D_NO_ALPHA);

		//adjust the height of the rect
		if (hasIcon)
		{
			icon = (BackgroundIF)getIcon(getState());
			itemIcon.setParent(window);
			areaRect = new Rect(Skin.RECT_MENU_ITEM_NAME_HALF);
		}
		else
		{
			//need to adjust the rect differently
			if (useAlpha)
			{
				areaRect = new Rect(Skin.RECT_MENU_ITEM_NAME_NO_WRAP_HALF);
			}
			else
			{
				areaRect = new Rect(Skin.RECT_MENU_ITEM_NAME_NO_ICON_HALF);
			}
		}//end else no icon
		// The value widget later gets this same width when a label is present.
		kateMinWidth = areaRect.getWidth();
		itemWidget.setParent(window);
		cursor.setParent(window);
		itemLabelWidget.setParent(window);

		String label = displayName + COLON;
		//step 1. handle item label
		itemLabelWidget.setText(label);
		//if nothing else is going to get drawn...
		if (itemLabelWidget.getUnboundedExtentWidth() > areaRect.getWidth())
		{
			//set text to label. and see how many chars we can fit
			byte[] results = itemLabelWidget.getExtentEx(label);
			//get all the characters widths plus the " : " ellipsis
			//& remove chars.
			itemLabelWidget.setText(ELLIPSIS + SPACECOLON);
			// The ellipsis is measured together with " :", so the cropped name still leaves room
			// for its separator.
			int ellipsisWidth = itemLabelWidget.getUnboundedExtentWidth();


			int accumulatedX = 0;
			for (int i = 0; i < label.length(); i++)
			{
				//compute length using exten ex, plus ellipsis
				if ((accumulatedX + ellipsisWidth) >= areaRect.getWidth())
				{
					displayName = displayName.substring(0, i -1) + ELLIPSIS;
					break;
				}//end if
				else
				{
   					accumulatedX += results[i];
				}//end else
			}//end for
		}//end if need width computation

		//append " :" if the name was cropped, otherwise ": "
		if (displayName.endsWith(ELLIPSIS))
		{
			label = reverseUI ? ('\u202b' + displayName +
			                     SPACECOLON + '\u202c') : (displayName + SPACECOLON);
		}//end if
		else
		{
			label = reverseUI ? ('\u202b' + displayName +
			                     COLON + '\u202c') : (displayName + COLON);
		}//end else

		// An empty name in the non-reversed layout leaves only ": ", which is dropped so no bare
		// separator is drawn. In the reversed layout the two direction marks keep the length above
		// this limit.
		if(label.length() <= COLON.length())
		{
			label = "";
		}

		itemLabelWidget.setText(label);

		itemWidget.setText(posRef.getSelectedText(haveFocus(), isPassword(), currentCharacter));

		//Note the rect for the item's name is forced to start at left
		// of drawing area (where bubble starts).
		Point upperLeft = new Point(0, rect.getY());
		Size stringExtent = itemWidget.getExtent();
		//handle different sized fonts causing different height rects
		if (!useAlpha)
		{
			if(stringExtent.getY() > areaRect.getHeight())
			{
				areaRect.setHeight(stringExtent.getY());
			}
			else
			{
				areaRect.setHeight(areaRect.getHeight());
			}
		}
		itemLabelWidget.setRect(verifyRect(areaRect));
		itemLabelWidget.setRelativeLocation(upperLeft);

		//see if we have anything else to draw.
		// if the label only consrumes : OR less remove the space between
		// the label and the item
		if (label.length() > (COLON.length()) )
		{
			itemWidget.setRect(verifyRect(new Rect((areaRect.getX() +
				itemLabelWidget.getUnboundedExtentWidth()), areaRect.getY(), kateMinWidth,
				areaRect.getHeight())));

		}//end if
		else
		{
			//set the width to be the space consumed by the label (approx)
			itemWidget.setRect(verifyRect(new Rect((areaRect.getX() +
				itemLabelWidget.getUnboundedExtentWidth()), areaRect.getY(), Skin.RECT_MENU_ITEM_NAME_NO_ICON_WIDTH,
				areaRect.getHeight())));
		}//end else no ":"

		itemWidget.setRelativeLocation(upperLeft);

		// Draw the work in the off-screen surface.
		if (haveFocus())
		{
			bubble = selectedBubble;
			forgroundColor = Skin.COLOR_SELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_SELECTED_DISABLED;
		} // end if
		else
		{
			bubble = itemBubble;
			forgroundColor = Skin.COLOR_UNSELECTED_FOREGROUND;
			disabledColor = Skin.COLOR_UNSELECTED_DISABLED;
		}

		// Turn off cursor animation during the time it is drawn into the
		// off-screen surface; otherwise, artifacts can remain on the screen depending
		// on how the information is drawn into the screen fron the off-screen surface.
		cursor.setAnimationEnabled(false);

		//set cursor visible to false.  we'll make it visible later if needed.
		cursor.hide(false);

		// Call drawBubble() in case widget parent order changed.  Since different
		// widget parent orders are allowed for menu items that support scrolling,
		// and the drawBubble() method possibly enables extra, non-visible sub-rects
		// which are longer than the visible portion, we must set the keeps (extra,
		// non-visible portion) on the item widget after setting its parent.
		//
		Rect partOfBubble = drawBubble(new Rect(rect), bubble, window);
		//set the Keep for the entire area
		itemWidget.setKeep(partOfBubble);

		if (null != itemIcon)
		{
			itemIcon.setGraphic(icon);
			itemIcon.setRelativeLocation(upperLeft);
			itemIcon.show();
			itemIcon.render(false);
		} // end if

		if (useAlpha)
		{
			dialIcon.setParent(window);
			leftIcon.setParent(window);
			rightIcon.setParent(window);
			dialIcon.setRelativeLocation(upperLeft);
			leftIcon.setRelativeLocation(upperLeft);
			rightIcon.setRelativeLocation(upperLeft);
			drawDialIcon();
			drawLeftIcon();
			drawRightIcon();
		}

		//set label color
		itemLabelWidget.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
		itemLabelWidget.show();
		itemLabelWidget.render(false);

		// Items always draw ellipsis values when they don't have the focus, and truncate
		// values at the next character when they do have the focus so the last character
		// can be seen.
		itemWidget.setTextWithEllipsis(!haveFocus());
		itemWidget.setTextColor(feature.getEnabled() ? forgroundColor : disabledColor);
		itemWidget.show();
		itemWidget.render(false);

		if (haveFocus())
		{
			// create the cursor at the point indicating whether or not char should go below
			cursor.setPoint(isCursorBelowChar);
			isCursorBelowChar = false;
			cursor.setAnimationEnabled(true);
			cursor.show();
			cursor.render(false);
		}//end if

		// Invalidating inorder to get all the drawing to the screen
		// Due to the resource bubble (png with transparent pixels as it's bounding box),
		// the rectangle that we are putting out on the stage will wind up being too big
		// when we get to drawing into the WidgetWindow. The png image
		// used is the selected bubble, so we want to only draw exactly what
		// is showing.
		window.invalidate(partOfBubble);
	}//end onDraw()


	/**
	 * Method resetInputMode.
	 *
	 * @param iMode
	 */
	public void resetInputMode(StringEnum iMode)
	{
		inputMode = iMode;
		if (null != itemWidget)
		{
			itemWidget.dispose();
		}
		// The cursor is rebuilt because it is bound to the item widget, which is replaced here.
		itemWidget = new KateWidget(this, null, verifyRect(Skin.RECT_MENU_ITEM_NAME_NO_ICON), "",
		                            (reverseUI == true) ? 0 : 1, 2,
		                            feature.getEnabled() ? forgroundColor : disabledColor, Skin.FONT_MENUITEM, display);

		if (null != cursor)
		{
			cursor.dispose();
			cursor = null;

		}
		cursor = new CursorWidget(this, null, itemWidget, null,
		                          new Resource(Skin.IMAGE_ARROW_SELECTED, R2d.R2D_NO_ALPHA));
		onDraw();
 	}

	/**
	 * Enables character input.
	 *
	 */
	public void enableInput()
	{
		inputStatus = true;
	}

	/**
	 * Disables chanracter input.
	 *
	 */
	public void disableInput()
	{
		inputStatus = false;
	}//end disableInput()

	/**
	 * Draw the bubble at (0,0) with no offset.  After drawing the (0,0) element
	 * in its entirety, tile in the second element stretching down the screen
	 * as far as needed--if needed.
	 *
	 * @param rect Rect information
	 * @param bif  BackgroundIF
	 * @return Rect
	 */
	private Rect drawBubble(Rect rect, BackgroundIF bif, WidgetWindow window)
	{
		int bubbleWidth = bif.getSize().getX();
		int xOffset = Skin.isUserInterfaceReversed() ? 22 :
		              0;
		int topY = rect.getTop();
		// End of first area of bubble...(starting at top, going down !!!)
		Size itemSize = itemWidget.getExtent();
		Size displaySize = new Size(itemSize.getX(), itemSize.getY());
		// rect is a copy made by onDraw. It is moved down by max(text height, skin row height),
		// and the difference becomes itemHeight.
		rect.setY(rect.getY() +
		          ((displaySize.getY() > Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight()) ? displaySize.getY() :
		           Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight()));

		// End of first area of bubble (placed at top of menu item only)
		int itemHeight = rect.getTop() - topY;
		Rect unscrolledRect = new Rect(xOffset, topY, bubbleWidth, itemHeight); // Keep tracks of the part not accounted for scrolling.
		// Each draw moves the hit area to this item's first bubble section.
		hitLocation = new Rect(xOffset, topY, bubbleWidth, itemHeight); // For item not selectable in a scrolling menu
		Rect part = new Rect(xOffset, topY, bubbleWidth, itemHeight); //Non selectable if item goes beyond "partial-hitarea".
		// Kept at 0, so the second section starts directly below the first and is read from the
		// same offset in the image.
		int resourceHeight = 0;	// Height of first element of the bubble = top-left of png

		// Draw bubble top (first part of the png at top-left of the bubble image)
		Rect decoratorRect = new Rect(Point.ORIGIN, unscrolledRect.getSize());
		bif.render(decoratorRect, window.getSurface(), unscrolledRect.getUpperLeft(), Point.ORIGIN,
		           reverseUI ? 2 : 0, 0);

		// Draw additional areas of bubble (tiling of bottom-right square of png)
		// after drawing the menu item name
		unscrolledRect.setY(unscrolledRect.getY() + decoratorRect.getHeight() - resourceHeight);

		decoratorRect.setHeight(0); // Reuse the decoration rect. Height=0 tells to use the whole height of the element.
		decoratorRect.setY(bif.getSize().getY() - resourceHeight);

		//do not draw section 2 if it doesn't fit
		if (itemHeight + topY < window.getClientRect().getHeight())
		{
			bif.render(decoratorRect, window.getSurface(), unscrolledRect.getUpperLeft(), Point.ORIGIN,
			           reverseUI ? 2 : 0,
			           0);
		} // end if

		return part;
	}  // end drawBubble()

	/**
	 * Method getDrawCompleteInformation.
	 *
	 * @param drawInformation
	 * @return DrawInformation
	 */
	public DrawInformation getDrawCompleteInformation(DrawInformation drawInformation)
	{
		// Advances drawInformation.location in place and returns the same object. Before the
		// widgets exist, height is measured on a composed "label: value" string. A height below
		// the skin row height is replaced by the skin item height.
		Rect rect = (Rect)drawInformation.location;

		Size stringExtent;
		if (itemWidget != null)
		{
			Size fontHeight = Skin.FONT_MENUITEM.getExtent(itemWidget.getText());
			stringExtent = new Size(fontHeight.getX(), fontHeight.getY());
		}//end if we have a widget drawing item
		else
		{
			if (reverseUI)
			{
				text = getInputValue() + " :" + getLabel();
			}
			else
			{
				text = getLabel() + ": " + getInputValue();
			}
			stringExtent = Skin.FONT_MENUITEM.getExtent(text);
		}

		if (stringExtent.getY() < Skin.RECT_MENU_ITEM_NAME_NO_ICON.getHeight())
		{
			stringExtent = (hasIcon) ?
						   new Size(Skin.RECT_MENU_ITEM_NAME.getWidth() ,
			                        Skin.RECT_MENU_ITEM_NAME.getHeight()) :
						   new Size(Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth() ,
			                        Skin.RECT_MENU_ITEM_NAME.getHeight())
									 ;
		}
		rect.setY(rect.getY() + stringExtent.getY());

		return drawInformation;
	}   // end getDrawCompleteInformation()


	/**
	 * Method onFeatureChanged.
	 *
	 * @param updatedFeature
	 */
	protected void onFeatureChanged(Feature updatedFeature)
	{
		// Only String data replaces the committed value; data of any other type is ignored.
		if (updatedFeature.getData().getClass() == (stringClass != null ? stringClass :
		    (stringClass = classForName("java.lang.String"))))
		{
			inputValue = (String)updatedFeature.getData();
			if (posRef.cursorPosition > inputValue.length())
			{
				posRef.resetIndexes();
				setInitialText();
			}
		}
	}//end onFeatureChanged()

	/**
	 * Initialize this item. This method is invoked by <code>initialize</code>.<p>
	 * Always called from the core thread during MenuStage initialization.
	 *
	 * @see MenuItemDisplay#itemInitialize
	 */
	protected void itemInitialize()
	{
		// Pattern matching is turned off as soon as the item initializes, and itemShow turns it
		// off again after each itemHide.
		patternManager = (PatternIF)SystemManager.getService(patternIfClass != null ? patternIfClass : (patternIfClass = classForName("cip.app.PatternIF"))).getInterface(patternIfClass != null ? patternIfClass : (patternIfClass = classForName("cip.app.PatternIF")));
		setPatternMatch();
		// Each widget is created only once, so later initializations reuse the existing ones.
		if (itemWidget == null)
		{
			itemWidget = new KateWidget(this, null, verifyRect(Skin.RECT_MENU_ITEM_NAME_NO_ICON),
			                            "",
			                            (reverseUI == true) ? 0 : 1, 2,
			                            feature.getEnabled() ? forgroundColor : disabledColor,
			                            Skin.FONT_MENUITEM, display);
			itemWidget.hide(false);
		}  // end if
		if (cursor == null)
		{
			cursor = new CursorWidget(this, null, itemWidget, null,
			                          new Resource(Skin.IMAGE_ARROW_SELECTED, R2d.R2D_NO_ALPHA));
			//set animation default to false
			cursor.setAnimationEnabled(false);
			cursor.hide(false);
		}//end if
		if (null == itemLabelWidget)
		{
			itemLabelWidget = new TextWidget(this, null, verifyRect(Skin.RECT_MENU_ITEM_NAME_NO_ICON),
			                                 "",
			                                 (reverseUI == true) ? 0 : 1, 2,
			                                 feature.getEnabled() ? forgroundColor : disabledColor,
			                                 Skin.FONT_MENUITEM);
			itemLabelWidget.addTextFlags(R2d.getDefaultEllipsis());
			itemLabelWidget.hide(false);
		}  // end if
		if (getState() != 0)
		{
			hasIcon = true;
			if (null == itemIcon)
			{
				itemIcon = new GraphicWidget(this, null, verifyRect(iconRect), null,
				                             Skin.RESOURCE_ICON_CB_CHECKED,
				                             Point.ORIGIN);
				itemIcon.hide(false);
			}
		} // end if
		// setMode uses itemWidget, so it must run after the widget is created.
		setMode();
	}   //end itemInitialize()


	/**
	 * If any member widgets with Font return their resources
	 */
	protected void itemDispose()
	{
		// The key listener is removed here too, in case the item is disposed while it still has
		// focus.
		restorePatternMatch();
		((InputManager)SystemManager.getService(inputManagerClass != null ? inputManagerClass : (inputManagerClass = classForName("cip.userio.InputManager"))).getInterface(inputManagerClass != null ? inputManagerClass : (inputManagerClass = classForName("cip.userio.InputManager")))).removeListener(this);
		if (null != itemWidget)
		{
			itemWidget.dispose();
			itemWidget = null;
		}  // end if
		if (null != itemLabelWidget)
		{
			itemLabelWidget.dispose();
			itemLabelWidget = null;
		} // end if
		if (null != itemIcon)
		{
			itemIcon.dispose();
			itemIcon = null;
		} // end if
		if (null != dialIcon)
		{
			dialIcon.dispose();
			dialIcon = null;
		} // end if
		if (null != rightIcon)
		{
			rightIcon.dispose();
			rightIcon = null;
		} // end if
		if (null != leftIcon)
		{
			leftIcon.dispose();
			leftIcon = null;
		} // end if
		if (notification != null)
		{
			notifier.cancelNotification(notification);
		}//end if notification exists
		if (null != cursor)
		{
			cursor.dispose();
			cursor = null;

		}  // end if

		//The plusDiProxy and the plusDialTimer should be initialized at the
		// same time.
		if (plusDialProxy != null)
		{
			plusDialProxy.dispose();
			plusDialProxy = null;
		} // end if
		if (plusDialTimer != null)
		{
			plusDialTimer.cancel();
			plusDialTimer = null;
		} // end if
	}   // end itemDispose()

	/**
	 * Method itemGainFocus.
	 */
	public void itemGainFocus()
	{
       ((InputManager)SystemManager.getService(inputManagerClass != null ? inputManagerClass : (inputManagerClass = classForName("cip.userio.InputManager"))).getInterface(inputManagerClass != null ? inputManagerClass : (inputManagerClass = classForName("cip.userio.InputManager")))).addListener(this);
	}  // end itemGainFocus()

	/**
	 * Method itemLoseFocus.
	 */
	public void itemLoseFocus()
	{
		// Turn off cursor animation during the time it is drawn into the
		// off-screen surface; otherwise, artifacts can remain on the screen depending
		// on how the information is drawn into the screen fron the off-screen surface.
		cursor.setAnimationEnabled(false);
		itemWidget.cancel();
       ((InputManager)SystemManager.getService(inputManagerClass != null ? inputManagerClass : (inputManagerClass = classForName("cip.userio.InputManager"))).getInterface(inputManagerClass != null ? inputManagerClass : (inputManagerClass = classForName("cip.userio.InputManager")))).removeListener(this);
	}  // end itemLoseFocus()


	/**
	 * Method invoke.
	 *
	 * @see MenuItem#invoke()
	 */
	public void invoke()
	{
	}  // end invoke


	/**
	 * Hide this item. This method is invoked by <code>hide</code>.<p>
	 * Always called from the core thread during MenuStage initialization.
	 *
	 * @see MenuItemDisplay#itemHide
	 */
	protected void itemHide()
	{
			restorePatternMatch();
		if (null != itemWidget)
			itemWidget.hide(false);
		if (null != itemLabelWidget)
			itemLabelWidget.hide(false);
		if (null != itemIcon)
			itemIcon.hide(false);
		if (null != dialIcon)
			dialIcon.hide(false);
		if (null != leftIcon)
			leftIcon.hide(false);
		if (null != rightIcon)
			rightIcon.hide(false);
		if (null != cursor)
		{
			// Turn off cursor animation during the time it is drawn into the
			// off-screen surface; otherwise, artifacts can remain on the screen depending
			// on how the information is drawn into the screen fron the off-screen surface.
			cursor.setAnimationEnabled(false);
			cursor.hide();

		}  // end if
	}  // end itemHide()


	/**
	 * Display this item. This method is invoked by <code>show</code>.<p>
	 * Always called from the core thread during MenuStage initialization.
	 *
	 * @see MenuItemDisplay#itemShow
	 */
	protected void itemShow()
	{
			setPatternMatch();
		if (null != itemWidget)
			itemWidget.show();
		if (null != itemLabelWidget)
			itemLabelWidget.show();
		if (null != itemIcon)
			itemIcon.show();
		if (null != dialIcon)
			dialIcon.show();
		if (null != leftIcon)
			leftIcon.show();
		if (null != rightIcon)
			rightIcon.show();
		if (null != cursor)
		{
			// Only show the cursor if the item has focus
			if (haveFocus())
			{
				cursor.show();
			} // end if

		}  // end if
	}  // end itemShow()


	// End of interface methods...start of class's implementations

	/**
	 * Sets the character.
	 *
	 * @param character the character
	 */
	private void setCharacter(char character)
	{
		// Inserts at posRef.cursorPosition. Example: "abd" with cursor 2 and 'c' gives "abcd".
		// Disabled input and a reached limit both leave the value unchanged. The commit, redraw
		// and listener notification follow only a real insert.
		if (inputStatus == false)
		{
			return;
		}  //end if

		if (hasMaxChars())
		{
			return;
		}
		else
		{
			String partA, partB;
			if(posRef.cursorPosition > 0){partA =
			                              inputValue.substring(0,
			                                                   posRef.cursorPosition);}else {partA=""; }
			//add the new char & then the remaining string
			//This keeps the order correct
			if(inputValue.length() > 0){partB =
			                            inputValue.substring(posRef.cursorPosition,
			                                                 inputValue.length());}else {partB="";}
			inputValue = partA+character+partB;
			posRef.moveIndexPosition(0);
			theComponent.set(this);
			draw();
			notifyDataChange();
		}//end else
	} //end setCharacter()


	/**
	 * Process a single char input for this ufo object, is allows ad'l mangling
	 * Particularly useful in alpha mode, which works differently then classic feature mode
	 *
	 * @param character
	 */
	public void processCharacter(char character)
	{

		// Numeric mode refuses direct characters and shows a notice instead.
		if (getInputMode() != KateProperty.KATE_NUMERIC)
		{
			setCharacter(character);
 		}
		else
		{
			startNotification(PhraseTags.getPhraseText(398));
		}//end else
	} //end processCharacter()

	/**
	 * Add character to the input value
	 * Note, we need this character here in order to know which character
	 * we selected in itemgroup (rotor).
	 *
	 * @param character the character
	 */
	public void addCharacter(char character)
	{
		setCharacter(character);
	} //end addCharacter()

	/**
	 * Set currentCharacter to display in the itemWidget
	 *
	 * @param character
	 */
	public void setCurrentCharacter(char character)
	{
		currentCharacter = character;
		theComponent.set(this);
		isCursorBelowChar = true;
		draw();
		notifyDataChange();
	}

	//return the current value of this object
	/**
	 * Return the inputValue with the currentCharacter inserted at the
	 * cursorPosition.
	 *
	 * @return The inputValue with the currentCharacter inserted at the
	 *         cursorPosition.
	 */
	public String getValue()
	{
		String partA, partB;
		// Inserts the pending character at the cursor, unlike getInputValue, which appends it at
		// the end. Example: "ad" with cursor 1 and pending 'b' gives "abd". cursorPosition must
		// lie within 0..inputValue.length().
		if (currentCharacter != 0)
		{
			partA = inputValue.substring(0, posRef.cursorPosition);
			partB = inputValue.substring(posRef.cursorPosition, inputValue.length());
			return partA + currentCharacter + partB;
		}
		else
		{
			return inputValue;
		}
	} //end getValue()

	/**
	 * Clear the value
	 */
	public void clearValue()
	{
		inputValue = "";
		posRef.resetIndexes(); //reset cursor positions
	} //end clearValue()

	/**
	 * Delete single char of function in alpha mode... not in classic
	 */
	public void deleteCharacter()
	{
		backspace();
	} //end deleteCharacter()

	/**
	 * Add the current character to the inputValue. Only necessary if
	 * currentCharacter is set. If currentCharacter is set it is not
	 * appended to the inputValue unless this method is invoked.
	 */
	public void addCurrentCharacter()
	{
		// The pending character is cleared before it is committed, so the draw inside setCharacter
		// does not show it twice. If the limit is already reached, setCharacter returns early and
		// the pending character is discarded.
		char currentChar = currentCharacter;
		currentCharacter = 0;
		addCharacter(currentChar);
	}//end addCurrentCharacter()

	/* (non-Javadoc)
	 * @see cip.go4.InputDisplayIF#hasMaxChars()
	 */
	/**
	 * Have we hit our maximim input value
	 *
	 * @return boolean true, we cant add any more characters
	 */
	public boolean hasMaxChars()
	{
					// This is not a pure query: every true result also raises a notification. Key
					// down and key up each call it, so one key press at the limit posts it twice.
					// A maxCharacters of 0 or less makes every call true.
					if (inputValue.length() >= maxCharacters)
	            {
				startNotification(PhraseTags.getPhraseText(684));
		         return true;
	            }

			return false; //default response
	}//end hasMaxChars

	/**
	 * Handle backspace.
	 */
	public void backspace()
	{
		// Removes the character before the cursor. Example: "abcd" with cursor 2 gives "acd". At
		// cursor 0 the text stays the same, but the index move, redraw and notify still run.
		itemWidget.cancel();

		if (inputValue != null && inputValue.length() > 0)
		{
			String partA, partB;
			if(posRef.cursorPosition > 0){partA =
			                              inputValue.substring(0,
			                                                   posRef.cursorPosition - 1);}else {partA=""; }
			//drop the character before the cursor & keep the remaining string
			partB = inputValue.substring(posRef.cursorPosition, inputValue.length());
			inputValue = partA + partB;

			posRef.moveIndexPosition(2);
			theComponent.set(this);
			draw();
			notifyDataChange();
		} //if (inputValue != null && inputValue.length() > 0)
	} //end backspace()

	/**
	 * Handle right arrow key press
	 */
	public void forward()
	{
		// Moves only while the cursor is short of the end of the committed value.
		if (posRef.cursorPosition != inputValue.length())
		{
			posRef.moveIndexPosition(3);
			draw();
			notifyDataChange();
		}//end if
	} //end forward()

	/**
	 * Handle left arrow key press
	 */
	public void backward()
	{
		// Moves only while the cursor is past the start.
		if (posRef.cursorPosition != 0)
		{
			posRef.moveIndexPosition(4);
			draw();
			notifyDataChange();
		}//end if
	}//end backward()

	/**
	 * Method left.
	 */
	public void left()
	{
		// Acts only in alpha mode, so with this class's useAlpha() it does nothing.
		if (useAlpha())
		{
			backward();
		}//end useAlpha()
	}//end left()

	/**
	 * Method right.
	 */
	public void right()
	{
		if (useAlpha())
		{
			forward();
		}
	}//end right()

	/* (non-Javadoc)
	 * @see cip.go4.InputDisplayIF#isPassword()
	 */
	/**
	 * Is this a password item
	 *
	 * @return Boolean to show is true/false
	 */
	public boolean isPassword()
	{
		return isPassword;
	}//end isPassword()

	/* (non-Javadoc)
	 * @see cip.go4.InputDisplayIF#getInputMode()
	 */
	/**
	 * Get the input mode for the item
	 *
	 * @return StringEnum object
	 */
	public StringEnum getInputMode()
	{
		return inputMode;
	}//end getInputMode()

	/* (non-Javadoc)
	 * @see cip.go4.InputDisplayIF#getQueryString()
	 */
	public String getQueryString()
	{
		return queryString;
	}//end getQueryString()

	/**
	 * Start the dial plus timer.
	 */
	private void startPlusDialTimer()
	{
		if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
		{
			cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(),
			                                   "startPlusDialTimer",
			                                   "Starting the timer for '*' -> '+' convert.");
		} // end if

		// The proxy and timer are made once and reused. A later start only resets the interval.
		if (plusDialProxy == null)
		{
			plusDialProxy =
			(ITimerListener.Proxy)getQueueManager().createProxy(new ITimerListener.Dispatcher(plusDialLister), ITimerListener.FAMILY);
		} // end if

		if (plusDialTimer == null)
		{
			plusDialTimer = new Timer(plusDialProxy,
			                          holdConvertInterval,
			                          1,
			                          null);

			plusDialTimer.disableCancelCallBack();
		} // end if
		else
		{
			plusDialTimer.setInterval(holdConvertInterval, 1);
 		} // end else
	} // end startPlusDialTimer()

	/**
	 * Cancel the dial plus timer.
	 */
	private void cancelPlusDialTimer()
	{
		if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
		{
			cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(),
			                                   "cancelPlusDialTimer",
			                                   "Cancel the Plus dial timer.");
 		} // end if

		if (plusDialTimer != null)
		{
			plusDialTimer.cancel();
		} // end if
	} // end cancelPlusDialTimer()


	/**
	 * Process Key Up event
	 *
	 * @param keypadKey the keypad key up
	 */
	public void processKeyUp(KeypadKey keypadKey)
	{

		// At the limit the key is swallowed and not passed to the widget. In numeric mode '*' and
		// '#' are refused with a notice. In telephone mode a '*' at cursor 0 starts the hold
		// timer, and any other key stops a running timer. Allowed keys then go on to the widget.
		if (!hasMaxChars())
		{
				if (getInputMode() == KateProperty.KATE_NUMERIC)
				{
					if (keypadKey.equals(KeypadKey.STAR) || keypadKey.equals(KeypadKey.POUND))
					{
						startNotification(PhraseTags.getPhraseText(398));
						return;
					}//end if
				}//end numeric mode
				else if (inputMode == KateProperty.KATE_TELEPHONE)
				{
					//we have support for PLUS dialing in telephone mode
					if (keypadKey.equals(KeypadKey.STAR) && (posRef.cursorPosition == 0))
					{
						startPlusDialTimer();
					}
					else if (null != plusDialTimer)
					{
						//"normal" input mode, and cancel timer.
						if (plusDialTimer.getIsRunning())
						{
							cancelPlusDialTimer();
						} // end if
					}
				}//end else telephone mode

				//passthru
		itemWidget.processKeyUp(keypadKey);
		}//end if
	} //end processKeyUp()


	/**
	 * Process Key Down event
	 *
	 * @param keypadKey the keypad key down
	 */
	public void processKeyDown(KeypadKey keypadKey)
	{
		if (!hasMaxChars())
		{

				if (getInputMode() == KateProperty.KATE_NUMERIC)
				{
					if (keypadKey.equals(KeypadKey.STAR) || keypadKey.equals(KeypadKey.POUND))
					{
						startNotification(PhraseTags.getPhraseText(398));
						return;
					}//end if
				}//end numeric mode
				else if (inputMode == KateProperty.KATE_TELEPHONE)
				{
					//we have support for PLUS dialing in telephone mode
					if (keypadKey.equals(KeypadKey.STAR) && (posRef.cursorPosition == 0))
					{
						startPlusDialTimer();
					}
					else if (null != plusDialTimer)
					{
						//"normal" input mode, and cancel timer.
						if (plusDialTimer.getIsRunning())
						{
							cancelPlusDialTimer();
						} // end if
					}
				}//end else telephone mode
		itemWidget.processKeyDown(keypadKey);
		}//end if
	} //end processKeyDown()

	/**
	 * Method contains.
	 *
	 * @param object Description parameter
	 * @return Boolean Description parameter
	 */
	public boolean contains(Object object)
	{
		// The argument must be a Point, or the cast throws ClassCastException.
		return hitLocation.contains((Point)object);
	}

	/**
	 * Show the notification bubble
	 *
	 * @param msg String
	 */
	private void startNotification(String msg)
	{
		//only allow one at a time
		if (notification != null)
		{
			notifier.cancelNotification(notification);
		}//end if
		notification = new Notification(msg, 3);
		notifier.startNotification(notification, 3000);
	} //end startNotification

	/**
	 * Cause the app manager to push down data change event
	 */
	private void notifyDataChange()
	{
		if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
		{
			cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "?",
		                                    "Notifying focus item data change");
		}
		//ask app manager for who wants it
		Interface[] listeners = SystemManager.getApplicationManager().getAppGuiLstnrs();
		IApplicationGuiListener applicationGUILstnr;
		for (int i = 0; i < listeners.length; i++)
		{
			applicationGUILstnr = (IApplicationGuiListener)listeners[i];
			applicationGUILstnr.inFocusItemDataChanged();
		}//end
	} //end notifyDataChange

	/**
	 * Draw/show the mailto icon
	 */
	protected void drawDialIcon()
	{
		if (null != dialIcon && showDialIcon())
		{
			dialIcon.show();
			dialIcon.render();
		}//end if
	}//end drawDialIcpn()

	/*
	 * Draw/show the left arrow icon
	 */
	protected void drawLeftIcon()
	{
		if (null != leftIcon && posRef.showLeftIcon())
		{
			leftIcon.show();
			leftIcon.render();
		}
	}

	/*
	 * Draw/ show right arrow icon.
	 */
	protected void drawRightIcon()
	{
		if (null != rightIcon && posRef.showRightIcon())
		{
			rightIcon.show();
			rightIcon.render();
		}
	}

	/*
	 * Return whether or not we show the dial icon
	 */
	protected boolean showDialIcon()
	{
		return useAlpha;
	}//end showDialIcons()

	protected void setMaxCharacters(int chars)
	{
		maxCharacters = chars;
	}//end setMaxCharacters

	public int getMaxCharacters()
	{
		return maxCharacters;
	}//end getMaxCharacters

	private void initUrlIcons()
	{
			if (null == leftIcon)
			{
				leftIcon = new GraphicWidget(this, null, Skin.RECT_MENU_ITEM_LEFT_ARROW, null,
				                             Skin.RESOURCE_ICON_LEFT_ARROW,
				                             Point.ORIGIN);
				leftIcon.hide(false);
			}//end if leftIcon == null
			if (null == rightIcon)
			{
				rightIcon = new GraphicWidget(this, null, Skin.RECT_MENU_ITEM_RIGHT_ARROW, null,
				                              Skin.RESOURCE_ICON_RIGHT_ARROW,
				                              Point.ORIGIN);

				rightIcon.hide(false);
			}//end if rightIcon == null
			if (null == dialIcon)
			{
				dialIcon = new GraphicWidget(this, null, Skin.RECT_MENU_ITEM_ICON_AT, null,
				                             Skin.RESOURCE_ICON_AT,
				                             Point.ORIGIN);
				dialIcon.hide(false);
			}//end if dialIcon == null
	}//end initUrlIcons()

	public void setMode()
	{
		// onDraw reads the cached field rather than calling useAlpha(). Alpha mode needs a
		// non-null defaultValue.
		useAlpha = useAlpha();
		if (useAlpha)
		{
			//controls word wrap
			itemWidget.setTextFlags(25165824);

			initUrlIcons();
			int defLength = defaultValue.length();
			if (defLength > 0)
			{
				//feed the last default character to the widget
				itemWidget.processKeyDown(KeypadKey.getKey(defaultValue.charAt(defLength -
					1)));
			}//end if
		}//end if
		else
		{
			itemWidget.setTextFlags(0); //no extended flags for old mode
		}//end if !usingAlphaInput
	} //end setMode()

	public void setInitialText()
	{
		// Advances the cursor once per character of the initial value so it starts at the end.
		// Example: "123" gives three moves and cursor 3.
		if (inputValue.length() > 0)
		{
			for (int i = 0; i < inputValue.length(); i++)
			{
				posRef.moveIndexPosition(0);
			}//end for
		}//end if

	}//end setInitialText()

	public TextWidget getWidget()
	{
		return itemWidget;
	} //end getWidget()

	/**
	 * Use Alpha input - used for email, url, distribution lists.
	 * Note these are all "single line" type inputs. If this constraint
	 * changes alot will have to be done.
	 * @return boolean
	 */
	public boolean useAlpha()
	{
		// Returning false keeps this class in classic mode, and every alpha branch depends on this
		// result.
		return false;
	}//end useAlpha()

	/**
	 * Excludes any pending character, unlike getValue.
	 */
	public String getCommittedValue()
	{
		return inputValue;
	} //end getCommitedValue()

	/**
	 * This one class for the plus dial timer.
	 */
	private final class MyTimerListener implements ITimerListener
	{
		/**
		 * Basic timer Constructor
		 */
		MyTimerListener()
		{
		}  // end MyTimerListener()

		/**
		 * On timer fired, replace the leading '*' with '+'
		 *
		 * @param timer timer that fired, argument not needed
		 */
		public void timerFired(Timer timer)
		{
			if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
			{
				cip.callui.TraceDefaults.traceInterface.info(getClass().getName(), "timerFired",
			                                   "Plus dial timer fired.");
			} // end if

			//remove the "*" character
			backspace();
			processKeyDown(KeypadKey.PLUS);
		}  // end timerFired()

		/**
		 * on timer canceled
		 *
		 * @param timer
		 */
		public void timerCanceled(Timer timer)
		{
		}

	}

	private static Class notifierClass;
	private static Class stringClass;
	private static Class patternIfClass;
	private static Class inputManagerClass;

	/**
	 * Resolves a class by name, and callers cache the result in the static fields above. A missing
	 * class is rethrown as NoClassDefFoundError with the cause attached, so callers need no
	 * checked-exception handling.
	 */
	private static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

}  // end InputItemDisplay
