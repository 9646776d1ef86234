package cip.callui;

import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.CursorWidget;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.PaletteEntry;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextPositionRef;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.WidgetWindow;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.sys.SystemManager;

/**
 * List item for one call; the inner CollectDigitsBubble is the view shown while digits are
 * collected. The bubble reads many of these outer fields when it is built, so they must be set
 * first.
 */
public final class CallItemDisplay extends ListItemDisplay implements KateWidget2DisplayIF, ScrollableDisplayIF
{
	private TextWidget partyName;

	private KateWidget itemWidget;
	private AnimatedGraphicWidget callStateWidget;
	private AnimatedGraphicWidget secureModedWidget;
	private GraphicWidget precedence;
	private CursorWidget cursor;
	private static WidgetWindow lineWindow;

	private BackgroundIF currentBubble;
	private BackgroundIF currentSelectedBubble;
	private BackgroundIF currentUnSelectedBubble;
	private Point currentOffset = null;

	private AnimatedGraphic secureModelIcon;
	private String callerNumber = "";
	private BackgroundIF precedenceGraphic;

	private GraphicWidget leftIcon = null;
	private GraphicWidget rightIcon = null;
	private GraphicWidget dialIcon = null;


	private boolean useAlpha = true;

	private TextPositionRef posRef;
	private char currentCharacter = '\0';
	private Rect CallRect;
	private boolean reverseUI = false;
    private boolean showMeetMeSD = false;
	private boolean isPrecedence = false;
	private boolean isSecurity = false;
	private int lineType;

	/**
	 * This inner class defines initial or
	 * default state of displays item(Collectdigits Display in this case)
	 */
	final class CollectDigitsBubble implements DrawDisplayItemIF
	{
		private AnimatedGraphicWidget myCallStateWidget;
		private AnimatedGraphicWidget mySecureModedWidget;
		private CursorWidget myCursor;
		private KateWidget myDialedDigits;
		private TextWidget myLineOne;
		private GraphicWidget myPrecedence;
		private boolean callInfoAlignMid;//true: if there is only one row;false:two rows.
		final Rect RECT_CB_CALL_STATE = new Rect(3,17, 20, 20);
		final Rect RECT_CB_CALL_STATE_1 = new Rect(3,5, 20, 20);
		final Rect RECT_CB_CALL_DIALED_NUMBER = new Rect(28,17, 164, 20);
		final Rect RECT_CB_CALL_DIALED_NUMBER_1 = new Rect(50,17, 164, 20);
		final Rect RECT_CB_DIAL_UNDER_LINE = new Rect(28,16, 22, 20);
		final Rect RECT_CB_DIAL_UNDER_LINE_1 = new Rect(50,16, 22, 20);
		final Rect RECT_CB_CALL_PRECEDENCE = new Rect(3,29, 20, 20);
		final Rect RECT_CB_CALL_PRECEDENCE_1 = new Rect(25,17, 20, 20);

		final Rect RECT_CB_CALL_STATE_34line = new Rect(173,17, 20, 20);
		final Rect RECT_CB_CALL_DIALED_NUMBER_34line = new Rect(4,17, 160, 20);
		final Rect RECT_CB_DIAL_UNDER_LINE_34line = new Rect(145,19, 20, 20);
		final Rect RECT_CB_CALL_STATE_1_34line = new Rect(173,5, 20, 20);
		final Rect RECT_CB_CALL_PRECEDENCE_34line = new Rect(173,29, 20, 20);
		private final Size mySize;
		private boolean invalidate;
		private boolean isDrawnSecurityIcon;

		/**
		 * Order matters: the widgets are taken from the outer fields and setMode runs before any
		 * text or rect is set. drawBubble runs before setBackground and setForeground so that both
		 * apply the bubble that is current at that point.
		 */
		public CollectDigitsBubble()
		{
			// Holds the rendered size of all the widgets -
			// all drawing is relative to this
			mySize = new Size(CallRect.getWidth(), CallRect.getHeight());
			invalidate = true;
		//Get the references to all the widgets
			myDialedDigits = itemWidget;
			myCallStateWidget = callStateWidget;
			myCursor = cursor;
			mySecureModedWidget = secureModedWidget;
			myPrecedence = precedence;
			myLineOne = partyName;
			callInfoAlignMid = false;
			isDrawnSecurityIcon = false;

			setMode();

			myDialedDigits.setText(posRef.getSelectedText(useAlpha(), false, currentCharacter));
			// Line type 2 gets the intercom graphic; every other type gets the off-hook selected
			// one.
			if(lineType == 2)
			{
				myCallStateWidget.setAG(Skin.AG_INTERCOM_ONHOOK_WHITE_LINE);
			} else
			{
				myCallStateWidget.setAG(Skin.AG_OFFHOOK_SELECTED_LINE);
			}
			myPrecedence.setGraphic(precedenceGraphic);
			mySecureModedWidget.setAG(secureModelIcon);

			// The bubble always starts as a single centred row with line one empty;
			// dialedDigitsChanged switches to two rows once the text no longer fits.
			callInfoAlignMid = true;
			myLineOne.setText("");
			setRect();

			drawBubble(mySize,false);
			setBackground();
			setForeground();
			show();
			render();
			( (VolumebarProperty)
					SystemManager.getPropertyManager().getProperty(
							"device.settings.volumebar")).setState(false);

		}

		public void setRect()
		{
			// Three layouts: model 2122 or the XX4X-shown-as-XX2X case, model 1112, and every
			// other model, which uses this class's own rects.
			if(Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X)
			{
				// Width kept free for the precedence icon; it is 0 when there is no precedence.
				int spaceWidth = (isPrecedence && (Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X))? Skin.RECT_CB_CALL_PRECEDENCE_1.getWidth() : 0;

				myDialedDigits.setHorizontalAlignment(getAlignment());
				myLineOne.setHorizontalAlignment(getAlignment());
				if(isSecurity)
				{
					mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
					if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY, spaceWidth));
					} else
					{
						myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY, spaceWidth));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY, spaceWidth));
					}
				} else
				{
					if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID, spaceWidth));
					} else
					{
						myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME, spaceWidth));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER, spaceWidth));
					}
				}
				myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
				myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
				// In reverse UI the state icon also needs its background rect, or its area is not
				// repainted against the bubble.
				if(reverseUI)
					myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
			} else
			if(Skin.SNOOPY_MODEL == 1112)
            {
            	final int spaceWidth = (isPrecedence && (Skin.SNOOPY_MODEL == 1112 || Skin.SNOOPY_MODEL == 2122))? Skin.RECT_CB_CALL_PRECEDENCE_1.getWidth() : 0;

				myDialedDigits.setHorizontalAlignment(getAlignment());
				myLineOne.setHorizontalAlignment(getAlignment());
				if(isSecurity)
 	 	 		{
					mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_SINGLE_LINE).getUpperLeft());
 	 	 			if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811, spaceWidth));
	 	 			} else
					{
	 	 				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811, spaceWidth));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811, spaceWidth));
					}
 	 	 		} else
				{
					if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SINGLE_LINE_7811, spaceWidth));
					} else
					{
						myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_CONNECT_TWO_LINES_7811, spaceWidth));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_CONNECT_TWO_LINES_7811, spaceWidth));
					}
				}
				myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
				myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
				if(reverseUI)
					myCallStateWidget.setBackgroundRelativeRect(Skin.RECT_CB_CALL_STATE);
			} else
			{
				myDialedDigits.setHorizontalAlignment(getAlignment());
				myLineOne.setHorizontalAlignment(getAlignment());
				if(isSecurity)
 	 	 		{
 	 	 			if(callInfoAlignMid)
					{
	 	 				myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID_SECURITY));
						mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_LINE).getUpperLeft());
	 	 			} else
					{
	 	 				myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME_SECURITY));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER_SECURITY));
						mySecureModedWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_SECURE_MODE_LINE_CONNECTED).getUpperLeft());
					}
 	 	 		} else
				{
					if(callInfoAlignMid)
					{
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_MID));
					} else
					{
						myLineOne.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NAME));
						myDialedDigits.setRect(verifyRect(Skin.RECT_CB_CALL_PARTY_NUMBER));
					}
				}
				// Without precedence the state icon sits at y 17. With precedence it moves up to y
				// 5, so the precedence icon at y 29 fits below it.
				if(isPrecedence)
				{
					myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE_1).getUpperLeft());
				}
				else
				{
					myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE).getUpperLeft());
				}
				myPrecedence.setRect(verifyRect(RECT_CB_CALL_PRECEDENCE), false);
			}

			// The cursor follows the dialed-digits rect, so it is placed again after every rect
			// change.
			myCursor.setPoint(false);
		}

		/**
		 * Bubble will grab the label of your cursor.
		 *
		 * @return String - the label
		 */
		public String getLabel()
		{
			return myDialedDigits.getText();
		}

		/**
		 * Sets the background for all the widgets.
		 */
		private void setBackground()
		{
			myLineOne.setBackground(currentBubble);
			myDialedDigits.setBackground(currentBubble);
			myCallStateWidget.setBackground(currentBubble);
			myCursor.setBackground(currentBubble);
			myPrecedence.setBackground(currentBubble);
			mySecureModedWidget.setBackground(currentBubble);
			if(useAlpha())
			{
				leftIcon.setBackground(currentBubble);
				rightIcon.setBackground(currentBubble);
				dialIcon.setBackground(currentBubble);
			}
		}

		/**
		 * Sets the text color of the dialed digits.
		 */
		private void setForeground()
		{
			// If currentBubble is neither bubble, the text colour stays as it was.
			if(currentBubble == currentSelectedBubble) // Check to see who owns the bubble so that
			{
				// we can set the text color
				myDialedDigits.setTextColor(PaletteEntry.WHITE);
			}
			else if(currentBubble == currentUnSelectedBubble)
			{
				// We know the bubble isn't selected so we make the text black
				myDialedDigits.setTextColor(PaletteEntry.BLACK);
			}
		}

		public void focusChanged() // The cursor moved onto or off of the bubble.
		{
			drawBubble(mySize,false);
			setBackground();
			setForeground();
			render();
			invalidate = true;

			( (VolumebarProperty)
					SystemManager.getPropertyManager().getProperty(
							"device.settings.volumebar")).setState(false);
		}

		public void callRefrenceChanged()
		{
		}

		public void stateChanged()
		{
			myCallStateWidget.render();
			mySecureModedWidget.setAG(secureModelIcon);
		}

		/**
		 * Text that no longer fits on one row is split across two rows. Text that fits again goes
		 * back to one centred row.
		 */
		public void dialedDigitsChanged() // Somebody dialed while you were off hook
		{
			drawDialIcon();
			drawLeftIcon();
			drawRightIcon();
			String text = posRef.getSelectedText(useAlpha(), false, currentCharacter);
            // An empty dial string with showMeetMeSD set shows callerNumber instead.
            if(text.length() == 0 && showMeetMeSD)
			{
				text = callerNumber;
			}
			myDialedDigits.setText(text);
			int alignedRightIndex;
			if(myDialedDigits.getUnboundedExtentWidth() > myDialedDigits.getActualTextWidthWithCursor())
			{
				if(callInfoAlignMid)
				{
					// The old text is cleared and rendered in the old rect before setRect moves
					// it, so nothing is left behind on screen.
					myDialedDigits.setText("");
					myDialedDigits.render();
					callInfoAlignMid = false;
					setRect();
				}

				// Line one gets the text before the split index; row two gets the rest.
				alignedRightIndex = extraSubString(text,myDialedDigits.getActualTextWidthWithCursor());
				myLineOne.setText(text.substring(0, alignedRightIndex));
				String textLineTwo = text.substring(alignedRightIndex);
				myDialedDigits.setText(textLineTwo);
				if(myDialedDigits.getUnboundedExtentWidth() > myDialedDigits.getActualTextWidthWithCursor())
				{
					// If the tail is still too wide, line one shows the text that ends at
					// indexBegin. With 30 characters and a split at 12, indexBegin is 18 and line
					// one shows characters 6 to 17.
					int indexBegin = text.length() - alignedRightIndex;
					myLineOne.setText(text.substring(indexBegin -alignedRightIndex, indexBegin));
				}
				myLineOne.render();
				myDialedDigits.render();
			}
			else
			{
				// Both rows are cleared and rendered before the layout returns to a single row.
				if(!callInfoAlignMid)
				{
					myLineOne.setText("");
					myDialedDigits.setText("");
					myLineOne.render();
					myDialedDigits.render();
					callInfoAlignMid = true;
					setRect();
				}
				myDialedDigits.setText(text);
				myDialedDigits.render(false);
			}
			// The cursor is hidden while the meet-me number is shown instead of dialed digits.
			if(!showMeetMeSD)
			{
				myCursor.setPoint(false);
				myCursor.render(false);
			}else
			{
				myCursor.hide(true);
			}

			// showMeetMeSD applies only to the next digits update; it is reset here every time.
			showMeetMeSD = false;
		}

		public void callerNameChanged()
		{
		}
		public void callerNumberChanged()
		{
		}
		public void callerSecureChanged()
		{
		}
		public void securityStateChanged()
		{
		}
		public void redirectedNumberChanged()
		{
		}
		public void dialedNumberChanged()
		{
		}
		public void precedenceChanged()
		{
			myPrecedence.setGraphic(precedenceGraphic);
			if(Skin.SNOOPY_MODEL == 2122 || Skin.MODEL_XX4X_SHOW_XX2X
				|| Skin.SNOOPY_MODEL == 1112)
			{
				// The dialed number moves from x 28 to x 50 so it clears the precedence icon,
				// which spans x 25 to 45.
				myPrecedence.setRect(verifyRect(RECT_CB_CALL_PRECEDENCE_1), false);
				if(isPrecedence)
				{
					myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER_1));
				}
				else
				{
					myDialedDigits.setRect(verifyRect(RECT_CB_CALL_DIALED_NUMBER));
				}
			} else
			{
				if(isPrecedence)
				{
					myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE_1).getUpperLeft());
				}
				else
				{
					myCallStateWidget.setPoint(verifyRect(RECT_CB_CALL_STATE).getUpperLeft());
				}
				myPrecedence.setRect(verifyRect(RECT_CB_CALL_PRECEDENCE), false);
			}
			myCursor.setPoint(false);
			myPrecedence.render();
			myCallStateWidget.render();
		}
		public void stateLabelChanged()
		{
		}
		protected void setLocation()
		{
			myLineOne.setRelativeLocation(currentOffset);
			myDialedDigits.setRelativeLocation(currentOffset);
			myCallStateWidget.setRelativeLocation(currentOffset);
			if(useAlpha())
			{
				leftIcon.setRelativeLocation(currentOffset);
				rightIcon.setRelativeLocation(currentOffset);
				dialIcon.setRelativeLocation(currentOffset);
			}
		}
		public void locationChanged()
		{
		}
		public void timerChanged(long timer)
		{
		}
		public void render()
		{
			drawDialIcon();
			drawLeftIcon();
			drawRightIcon();
			myLineOne.render(false);
			myDialedDigits.render(false);
			myCursor.render(false);
			if(isPrecedence)
			{
				myPrecedence.render(false);
			}

			if(isSecurity)
			{

				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "###CollectDigitsBubble###render###",
							"###isSecurity####isDrawnSecurityIcon="+isDrawnSecurityIcon);

				// The security icon is drawn once when security turns on and hidden once when it
				// turns off. isDrawnSecurityIcon stops repeated draws and hides on every render.
				if( !isDrawnSecurityIcon)
				{
					mySecureModedWidget.render(false);
					isDrawnSecurityIcon = true;
				}
			}
			else
			{
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "###CollectDigitsBubble###render###",
							"###NoneSecurity####isDrawnSecurityIcon="+isDrawnSecurityIcon);

				if(isDrawnSecurityIcon)
				{
					mySecureModedWidget.hide();
					isDrawnSecurityIcon = false;
				}
			}
		}
		/**
		 * This also clears the outer icon fields in alpha mode. Afterwards isValidComponent is
		 * false, so hide and show do nothing.
		 */
		public void dispose()
		{
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Widgets are disposed");

			myLineOne = null;
			myDialedDigits = null;
			myCallStateWidget = null;
			if(useAlpha())
			{
				leftIcon = null;
				rightIcon = null;
				dialIcon = null;
			}
			myCursor = null;
			myPrecedence = null;
			mySecureModedWidget = null;
			isDrawnSecurityIcon = false;
		}
		/**
		 * The three icons are required only in alpha mode, the only mode in which they are used.
		 */
		public boolean isValidComponent()
		{
			if(myLineOne != null
				&& myDialedDigits != null
				&& myCallStateWidget != null
				&& myCursor != null
				&& myPrecedence != null
				&& mySecureModedWidget != null)
			{
				if(useAlpha())
				{
					if(leftIcon != null
						&& rightIcon != null
						&& dialIcon != null)
					{
						return true;
					}
					else
					{
						if(TraceDefaults.checkLevel(Level.ERROR))
							TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "invalid Widget");

						return false;
					}
				}
				else
				{
					return true;
				}
			}
			{
				if(TraceDefaults.checkLevel(Level.ERROR))
					TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "invalid Widget");
				return false;
			}
		}
		public void hide()
		{
			if(isValidComponent())
			{
				myLineOne.hide(false);
				myDialedDigits.hide(false);
				myCallStateWidget.hide(false);
				if(useAlpha())
				{
					leftIcon.hide(false);
					rightIcon.hide(false);
					dialIcon.hide(false);
				}
				myCursor.hide(false);
				myPrecedence.hide(false);
				mySecureModedWidget.hide(false);
			}
		}
		public void show()
		{
			if(isValidComponent())
			{
				myLineOne.show();
				myDialedDigits.show();
				myCallStateWidget.show();
				if(useAlpha())
				{
					leftIcon.show();
					rightIcon.show();
					dialIcon.show();
				}
				myCursor.show();
				if(isPrecedence)
				{
					myPrecedence.show();
				}
				if(isSecurity)
				{
					mySecureModedWidget.show();
				}
			}
		}
		public void batchBegin()
		{
			// batchBegin and batchEnd must pass the same value.
			R2d.batchBegin(536870912);
		}
		public void batchComplete()
		{
			R2d.batchEnd(536870912);

			// The window is invalidated once, after the first batch that follows construction or a
			// focus change.
			if(invalidate)
			{
				lineWindow.invalidate();
				invalidate = false;
			}
		}
		public Size getSize()
		{
			return mySize;
		}
		public void labelChanged()
		{
		}
		public void callInfoChanged()
		{
		}

	}

	/**
	 * Interface for a displays items
	 * bubbles and widgets that show call context are implements
	 * of this interface.
	 */
	private interface DrawDisplayItemIF
	{
		public void focusChanged();
		public void callRefrenceChanged();
		public void stateChanged();
		public void dialedDigitsChanged();
		public void callerNameChanged();
		public void callerNumberChanged();
		public void callerSecureChanged();
		public void securityStateChanged();
		public void redirectedNumberChanged();
	    public void dialedNumberChanged();
	    public void precedenceChanged();
		public void stateLabelChanged();
		public void callInfoChanged();
		public void locationChanged();
		public void timerChanged(long longValue);
		public void labelChanged();
		public void render();
		public void dispose();
		public void setRect();
		public void hide();
		public void show();
		public void batchBegin();
		public void batchComplete();
		public Size getSize();
		public String getLabel();

	}

}
