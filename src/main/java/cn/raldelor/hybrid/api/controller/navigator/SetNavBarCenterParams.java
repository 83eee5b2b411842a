/*
 * Holds options for the centre of the navigation bar: a title, a text colour string, an icon
 * number and an availableIcon flag. The colour and icon values pass through without parsing.
 * Absent fields read as null, 0 or false.
 */
package cn.raldelor.hybrid.api.controller.navigator;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class SetNavBarCenterParams implements Serializable {

    private String title;
    private String txtColor;
    /**
     * Kept apart from icon, so a nonzero icon can still arrive with availableIcon set to false.
     */
    private boolean availableIcon;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public boolean isAvailableIcon() {
        return availableIcon;
    }

    public void setAvailableIcon(boolean availableIcon) {
        this.availableIcon = availableIcon;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
