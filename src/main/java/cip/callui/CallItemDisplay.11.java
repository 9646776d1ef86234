package cip.callui;
import cip.comp.ListItemDisplay;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.BackgroundIF;
import cip.g3.r2d.GraphicWidget;
import cip.g3.r2d.KateWidget2DisplayIF;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Rect;
import cip.g3.r2d.ScrollableDisplayIF;
import cip.g3.r2d.Size;
import cip.g3.r2d.Skin;
import cip.g3.r2d.TextWidget;
import cip.g3.r2d.TimerWidget;
import cip.g3.r2d.WidgetWindow;

public final class CallItemDisplay extends ListItemDisplay
    implements KateWidget2DisplayIF, ScrollableDisplayIF
{

  /**
   * One window shared by every CallItemDisplay instance; it must be set before batchComplete()
   * runs.
   */
  private static WidgetWindow lineWindow;

  // Private labels and members
  private AnimatedGraphic secureModelIcon;
  private BackgroundIF currentBubble;
  private Point currentOffset = null;
  private String callerName = "";
  private String callerNumber = "";
  private String stateLabel = "";
  private String calText = "";
  private BackgroundIF precedenceGraphic;
  private boolean isPrecedence = false;
  private boolean isSecurity = false;

  /**
   * Drawing strategy for one call item, with one callback per field of the call that can change.
   */
  private interface DrawDisplayItemIF
  {
    void focusChanged();

    void callRefrenceChanged();

    void stateChanged();

    void dialedDigitsChanged();

    void callerNameChanged();

    void callerNumberChanged();

    void callerSecureChanged();

    void securityStateChanged();

    void redirectedNumberChanged();

    void dialedNumberChanged();

    void precedenceChanged();

    void stateLabelChanged();

    void callInfoChanged();

    void locationChanged();

    void timerChanged(long systemNowTimer);

    void labelChanged();

    void render();

    void dispose();

    void setRect();

    void hide();

    void show();

    void batchBegin();

    void batchComplete();

    Size getSize();

    String getLabel();
  }

  final class NormalBubble implements DrawDisplayItemIF
  {
    private TextWidget myCallRef;
    private TimerWidget myTimer;
    private AnimatedGraphicWidget myCallStateWidget;
    private TextWidget myStateLabelWidget;
    private TextWidget myLineOne;
    private TextWidget myLineTwo;
    //is two line represents call info to be align with mid.
    private boolean callInfoAlignMid = false;
    private String callerNameSave;
    private String callerNumberSave;
    private AnimatedGraphicWidget mySecureModedWidget;
    private GraphicWidget myPrecedence;
    private final Size mySize;
    private boolean invalidate;

    /**
     * Reuses the enclosing display's widget references instead of creating new widgets. The size
     * is fixed here from CallRect.
     */
    NormalBubble()
    {
      myCallRef = callRef;
      myTimer = timer;
      myCallStateWidget = callStateWidget;
      myStateLabelWidget = stateLabelWidget;
      myLineOne = partyName;
      myLineTwo = partyNumber;
      mySecureModedWidget = secureModedWidget;
      myPrecedence = precedence;
      mySize = new Size(CallRect.getWidth(), CallRect.getHeight());
      invalidate = true;
    }

    public void callerSecureChanged()
    {
      String temp = myLineOne.getText();
      Rect rect = myLineOne.getRect();
      // This skin condition is repeated in precedenceChanged, stateLabelChanged and
      // callInfoChanged, and all four must stay in step.
      if ((Skin.SNOOPY_MODEL != 2122) && !Skin.MODEL_XX4X_SHOW_XX2X
          && (Skin.SNOOPY_MODEL != 1112))
      {
        if (!calText.equals(""))
        {
          if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel,
              calText, true))
          {
            callInfoAlignMid = true;
          }
          else
          {
            callInfoAlignMid = false;
          }
          setRect();
          setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
              calText, stateLabel, true);
          Rect rectAfter = myLineOne.getRect();
          // Only on a change of text or rect: the widget is hidden while it still holds its old
          // rect, then moved to the new rect, shown and redrawn.
          if (!myLineOne.getText().equals(temp) || !rectAfter.equals(rect))
          {
            myLineOne.setRect(rect);
            myLineOne.hide();
            myLineOne.setRect(rectAfter);
            myLineOne.show();
            myLineOne.render();
          }
          // When callInfoAlignMid is set, line two is never rendered or shown by this bubble.
          if (!callInfoAlignMid)
          {
            myLineTwo.render();
          }
        } /* (!calText.equals("")) */
        else
        {
          setRect();
          setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
          Rect rectAfter = myLineOne.getRect();
          if (!myLineOne.getText().equals(temp) || !rectAfter.equals(rect))
          {
            myLineOne.setRect(rect);
            myLineOne.hide();
            myLineOne.setRect(rectAfter);
            myLineOne.show();
            myLineOne.render();
          }
        }
        return;
      }
      else
      {
        // callInfoAlignMid is decided before setRect() runs; keep that order.
        if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel,
            calText, true))
        {
          callInfoAlignMid = true;
        }
        else
        {
          callInfoAlignMid = false;
        }
        setRect();
        if (!calText.equals(""))
        {
          setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
              calText, stateLabel);
        }
        else
        {
          if (callerNumber.equals("") && stateLabel.equals(""))
          {
            setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
          }
          else if (!stateLabel.equals(""))
          {
            setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber,
                stateLabel);
          }
          else
          {
            setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
          }
        }
        myLineOne.render();
        if (!callInfoAlignMid)
        {
          myLineTwo.render();
        }
        return;
      }
    }

    public void securityStateChanged()
    {
      TraceDefaults.traceInterface.debug(getClass().getName(), "securityStateChanged",
          "isSecurity = " + isSecurity);
      mySecureModedWidget.setAG(secureModelIcon);
      if (isSecurity)
      {
        mySecureModedWidget.show();
      }
      else
      {
        // The widget is hidden only when it is visible.
        if (mySecureModedWidget.getVisible())
        {
          mySecureModedWidget.hide();
        }
      }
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
      if ((Skin.SNOOPY_MODEL != 2122) && !Skin.MODEL_XX4X_SHOW_XX2X
          && (Skin.SNOOPY_MODEL != 1112))
      {
        // The call state widget moves between two skin positions depending on whether precedence
        // is shown.
        if (isPrecedence)
        {
          myCallStateWidget
              .setPoint(verifyRect(Skin.RECT_CB_CALL_STATE_1).getUpperLeft());
        }
        else
        {
          myCallStateWidget.setPoint(verifyRect(Skin.RECT_CB_CALL_STATE).getUpperLeft());
        }
        myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE), false);
      }
      else
      {
        myPrecedence.setRect(verifyRect(Skin.RECT_CB_CALL_PRECEDENCE_1), false);
        if (isPrecedence)
        {
          int precedenceWidth = myPrecedence.getRect().getWidth();
          // Both lines are narrowed by the width of the precedence graphic.
          myLineOne.setRect(verifyRect(myLineOne.getRect(), precedenceWidth));
          myLineTwo.setRect(verifyRect(myLineTwo.getRect(), precedenceWidth));
        }
      }
      myPrecedence.render();
      myCallStateWidget.render();
    }

    public void stateLabelChanged()
    {
      // The state label widget's own text serves as the cached value, so an unchanged stateLabel
      // redraws nothing.
      if (!stateLabel.equals(myStateLabelWidget.getText()))
      {
        myStateLabelWidget.setText(stateLabel);
        if ((Skin.SNOOPY_MODEL != 2122) && !Skin.MODEL_XX4X_SHOW_XX2X
            && (Skin.SNOOPY_MODEL != 1112))
        {
          if (!calText.equals(""))
          {
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
                calText, stateLabel, true);
            myLineOne.render();
            if (!callInfoAlignMid)
            {
              myLineTwo.render();
            }
          } /* if (!calText.equals("")) */
          else
          {
            // An empty state label clears line two rather than leaving stale text.
            if (stateLabel.equals(""))
            {
              myLineTwo.setText("");
            }
            else
            {
              setConnectedCallExtraInfo(myLineTwo, stateLabel);
            }
            myLineTwo.render();
          }
          return;
        }
        else
        {
          if (!calText.equals(""))
          {
            setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
                calText, stateLabel);
          }
          else
          {
            if (!stateLabel.equals(""))
            {
              setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber,
                  stateLabel);
            }
            else
            {
              setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
            }
          }
          myLineOne.render();
          if (!callInfoAlignMid)
          {
            myLineTwo.render();
          }
          return;
        }
      } /* if (!stateLabel.equals(myStateLabelWidget.getText())) */
    }

    /**
     * Only the two lines, the timer and the call state widget follow currentOffset.
     */
    protected void setLocation()
    {
      myLineOne.setRelativeLocation(currentOffset);
      myLineTwo.setRelativeLocation(currentOffset);
      myTimer.setRelativeLocation(currentOffset);
      myCallStateWidget.setRelativeLocation(currentOffset);
    }

    public void locationChanged()
    {
    }

    /**
     * The timer is reseeded with the current bubble and offset along with the time.
     */
    public void timerChanged(long systemNowTimer)
    {
      myTimer.setSeed(systemNowTimer, currentBubble, currentOffset);
    }

    /**
     * Draws only the widgets that are meant to be visible: line two when not centred, and
     * precedence and security when set.
     */
    public void render()
    {
      myLineOne.render(false);
      if (!callInfoAlignMid)
      {
        myLineTwo.render(false);
      }
      myCallStateWidget.render(false);
      if (isPrecedence)
      {
        myPrecedence.render(false);
      }
      if (isSecurity)
      {
        mySecureModedWidget.render(false);
      }
      myTimer.render(false);
    }

    /**
     * Widget references are dropped here, so no other method may be called after dispose. The
     * timer is hidden first because it is the only widget hidden on dispose.
     */
    public void dispose()
    {
      myLineOne = null;
      myLineTwo = null;
      myCallRef = null;
      if (myTimer != null)
      {
        myTimer.hide(false);
      }
      myTimer = null;
      myCallStateWidget = null;
      myPrecedence = null;
      mySecureModedWidget = null;
      // stateLabel belongs to the enclosing display, so it is reset there too.
      stateLabel = "";
      myStateLabelWidget = null;
    }

    public void hide()
    {
      myLineOne.hide(false);
      myLineTwo.hide(false);
      myCallRef.hide(false);
      myTimer.hide(false);
      myCallStateWidget.hide(false);
      myPrecedence.hide(false);
      mySecureModedWidget.hide(false);
    }

    // Show the widgets of this bubble.
    public void show()
    {
      myLineOne.show();
      if (!callInfoAlignMid)
      {
        myLineTwo.show();
      }
      myCallRef.show();
      myTimer.show();
      myCallStateWidget.show();
      if (isPrecedence == true)
      {
        myPrecedence.show();
      }
      if (isSecurity == true)
      {
        mySecureModedWidget.show();
      }
    }

    public void batchBegin()
    {
      // batchComplete() must pass this same value to R2d.batchEnd, and the two calls should stay
      // paired.
      R2d.batchBegin(536870912);
    }

    public void batchComplete()
    {
      R2d.batchEnd(536870912);
      // The constructor is the only place that sets invalidate, so the shared lineWindow is
      // invalidated once, after this bubble's first batch.
      if (invalidate)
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
      // callerNameSave starts as null, so the first call always stores the current name.
      if (!callerName.equals(callerNameSave))
      {
        callerNameSave = callerName;
      }
      if (!callerNumber.equals(callerNumberSave))
      {
        callerNumberSave = callerNumber;
      }
      if ((Skin.SNOOPY_MODEL != 2122) && !Skin.MODEL_XX4X_SHOW_XX2X
          && (Skin.SNOOPY_MODEL != 1112))
      {
        if (!calText.equals(""))
        {
          if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel,
              calText, true))
          {
            callInfoAlignMid = true;
          }
          else
          {
            callInfoAlignMid = false;
          }
          setRect();
          setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
              calText, stateLabel, true);
          myLineOne.render();
          if (!callInfoAlignMid)
          {
            myLineTwo.render();
          }
        }
        else
        {
          // Unlike callerSecureChanged, this path neither recomputes callInfoAlignMid nor calls
          // setRect().
          setConnectedCallNameNumber(myLineOne, callerName, callerNumber);
          myLineOne.render();

          if (!stateLabel.equals(""))
          {
            setConnectedCallExtraInfo(myLineTwo, stateLabel);
          }
          else
          {
            myLineTwo.setText("");
          }
          myLineTwo.render();
        }
        return;
      }
      else
      {
        if (needVerticalAlignMid(myLineOne, callerName, callerNumber, stateLabel,
            calText, true))
        {
          callInfoAlignMid = true;
        }
        else
        {
          callInfoAlignMid = false;
        }
        setRect();
        if (!calText.equals(""))
        {
          setCallLabelTextWithCAL(myLineOne, myLineTwo, callerName, callerNumber,
              calText, stateLabel);
        }
        else
        {
          if (callerNumber.equals("") && stateLabel.equals(""))
          {
            setCallLabelNameOnly(myLineOne, myLineTwo, callerName);
          }
          else if (!stateLabel.equals(""))
          {
            setCallLabelTextWithExtra(myLineOne, myLineTwo, callerName, callerNumber,
                stateLabel);
          }
          else
          {
            setCallLabelText(myLineOne, myLineTwo, callerName, callerNumber);
          }
        }
        // For the 7811 model
        if (Skin.IS_7811_MODEL && !callInfoAlignMid && myLineTwo != null
            && !myLineTwo.getVisible())
        {
          clearBackground();
          if (myCallStateWidget != null)
          {
            myCallStateWidget.render();
          }
          myLineTwo.show();
        }
        myLineOne.render();
        if (!callInfoAlignMid)
        {
          myLineTwo.render();
        }
        return;
      }
    }
  }

}
