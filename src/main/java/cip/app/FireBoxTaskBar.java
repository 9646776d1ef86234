/*
 * Holds task-bar data: a notice string, a right-side icon and a Resource named btIcon, with
 * nothing drawn here. Each shorter constructor delegates to the three-argument one, using "" for
 * the notice and null for the icons.
 */
package cip.app;

import cip.g3.r2d.Resource;

public class FireBoxTaskBar extends TaskBar {
    private String noticeStr = "";
    private AnimatedGraphicIF rightIcon;
    private Resource btIcon;

    public FireBoxTaskBar() {
        this(null, "", null);
    }

    public FireBoxTaskBar(AnimatedGraphicIF rightIcon) {
        this(rightIcon, "", null);
    }

    public FireBoxTaskBar(String noticeStr) {
        this(null, noticeStr, null);
    }

    public FireBoxTaskBar(Resource btIcon) {
        this(null, "", btIcon);
    }

    /**
     * btIcon is cast to Resource, so any other non-null type throws ClassCastException here, while
     * null is accepted.
     */
    public FireBoxTaskBar(AnimatedGraphicIF rightIcon, String noticeStr, Object btIcon) {
        this.rightIcon = rightIcon;
        this.noticeStr = noticeStr;
        this.btIcon = (Resource)btIcon;
    }

    public String getNoticeStr() {
        return noticeStr;
    }

    public void setNoticeStr(String noticeStr) {
        this.noticeStr = noticeStr;
    }

    public AnimatedGraphicIF getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(AnimatedGraphicIF rightIcon) {
        this.rightIcon = rightIcon;
    }

    public Resource getBtIcon() {
        return btIcon;
    }

    public void setBtIcon(Resource icon) {
        this.btIcon = icon;
    }
}
