package cip.alert;

/**
 * An emergency alert for the application frame to show (INotifier.startAlertNotification): its
 * type (1 an emergency warning, 0 another alert), title, lines of text and how long it stays, in
 * seconds (0 until hidden).
 */
public class Alert
{
    /** Type of an emergency warning alert. */
    public static final int EW_ALERT = 1;

    private int type;
    private String title = "";
    private String[] content = new String[0];
    private int timeOut;

    public Alert()
    {
    }

    public Alert(int type, String title, String[] content, int timeOut)
    {
        setType(type);
        setTitle(title);
        setContent(content);
        setTimeOut(timeOut);
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public void setTitle(String title)
    {
        this.title = title == null ? "" : title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setContent(String[] content)
    {
        this.content = content == null ? new String[0] : content.clone();
    }

    public String[] getContent()
    {
        return content.clone();
    }

    public void setTimeOut(int timeOut)
    {
        this.timeOut = timeOut;
    }

    public int getTimeOut()
    {
        return timeOut;
    }
}
