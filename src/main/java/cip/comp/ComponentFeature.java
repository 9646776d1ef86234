/*
 * Display data for a component feature: title, prompts, list elements and a separate full-view
 * object. Each one-argument setter calls changed(). The two-argument forms with doChange false
 * store the value without notifying, so several fields can be updated and then reported with a
 * single changed(). Each manager slot holds only one manager, and every add call replaces it.
 */
package cip.comp;

import cip.app.ApplicationFeature;
import cip.app.FeatureManager;
import cip.logger.Level;
import cip.util.ListValue;

public class ComponentFeature extends ApplicationFeature
{
  /**
   * When set, the item manager takes the place of the inherited ApplicationFeature change handling
   * in changed().
   */
  private FeatureManager itemManager;
  protected FeatureManager fullManager;
  private Object fullData;
  
  private String title = "";
  private String promptText = "";
  private String promptWithAniText = "";
  
  private boolean withErrorText = false;
  
  /**
   * Set by refreshTitle and read by getRefreshTitleFlag; changing it never triggers changed().
   */
  private int titleRefreshFlag = REFRESH_TITLE_NO_REFRESH;
  
  protected ListValue elements;

  /**
   * The two values used for titleRefreshFlag.
   */
  public static int REFRESH_TITLE_NO_REFRESH = 0;
  public static int REFRESH_TITLE_BY_EXT_CME_PAGE = 1;
  
  public ComponentFeature(String name, boolean active, int type, Object data)
  {
    super(name, active, type, data);
  }

  public ComponentFeature(String name, boolean active, int type, Object data, int repeat)
  {
    super(name, active, type, data, repeat);
  }

  public ComponentFeature(String name, boolean active, int type, Object data,  int repeat, int delay)
  {
    super(name, active, type, data, repeat, delay);
  }

  /**
   * The prompt is stored without notification because no manager can be attached yet during
   * construction.
   */
  public ComponentFeature(String name, boolean active, int type, String prompt, Object data,	int repeat, int delay)
  {
    super(name, active, type, data, repeat, delay);
    setPrompt(prompt, false);
  }

  public void addFullManager(FeatureManager manager)
  {
    fullManager = manager;
  }
  
  /**
   * After this call, changed() no longer reaches any full manager.
   */
  public void removeFullManager()
  {
      fullManager = null;
  }

  public void addItemManager(FeatureManager manager)
  {
    itemManager = manager;
  }
  
  public void setFullData(Object data)
  {
    setFullData(data, true);
  }
  
  public void setFullData(Object data, boolean doChange)
  {
    fullData = data;
    if(doChange == true)
    {
      changed();
    }
  }
  
  public Object getFullData()
  {
    return fullData;
  }
  
  public void setElements(ListValue listData)
  {
    setElements(listData, true);
  }
  
  public void setElements(ListValue listData, boolean doChange)
  {
    elements = listData;
    if(doChange == true)
    {
    changed();
    }
  }
  
  /**
   * Creates an empty ListValue on first read and keeps it, so this getter never returns null.
   */
  public ListValue getElements()
  {
  	if (elements == null)
  	{
  	  elements = new ListValue();
  	  elements.get();
  	  return elements;
  	}
  	else
      return elements;
  }
  
  public int getRefreshTitleFlag()
  {
    return titleRefreshFlag;
  }
  
  public void refreshTitle(int flag)
  {
    titleRefreshFlag = flag;
  }
  
  public void setTitle(String titleText)
  {
    setTitle(titleText, true);
  }
  
  public void setTitle(String titleText, boolean doChange)
  {
    title = titleText;
    if(doChange == true)
    {
    changed();
    }
  }
  
  public String getTitle()
  {
    return title;
  }
  
  public void setPrompt(String prompt, boolean doChange)
  {
    promptText = prompt;
    if(doChange == true)
    {
    changed();
    }
  }
  
  public void setPromptWithAniIcon(String prompt, boolean doChange)
  {
    promptWithAniText = prompt;
    if(doChange == true)
    {
      changed();
    }
  }
  
  public void setPrompt(String prompt)
  {
    setPrompt(prompt, true);
  }
  
  public void setPromptWithAniIcon(String prompt)
  {
    setPromptWithAniIcon(prompt, true);
  }
  
  // sets the error text truncation flag
  public void setErrorTextFlag(boolean flag)
  {
    // Stored silently; unlike the text setters, it does not call changed().
    withErrorText = flag;
  }
  
  public String getPrompt()
  {
    return promptText;
  }
  
  public String getPromptWithAniIcon()
  {
    return promptWithAniText;
  }
  
  public boolean getErrorTextFlag()
  {
      return withErrorText;
  }
  
  /**
   * Routing example: with both managers set, fullManager and then itemManager are notified and
   * super.changed() is skipped. With only fullManager set, fullManager is notified and then
   * super.changed() runs. Being final, subclasses cannot bypass this routing.
   */
  public final void changed()
  {
    if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
    {
      cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "changed",
          "WH_DBG1117078:############ changed begin");
    }
    if(fullManager != null)
    {
      fullManager.featureChanged(this);
    }
    if(itemManager != null)
    {
      itemManager.featureChanged(this);
    }
    else
    {
      super.changed();
    }
    if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
    {
      cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "changed",
          "WH_DBG1117078:############ changed end");
    }
  }

}
