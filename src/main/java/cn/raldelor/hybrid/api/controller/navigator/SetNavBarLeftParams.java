/*
 * Holds options for the left side of the navigation bar: an integer type and a defaultAction flag.
 * They read as 0 and false when the page omits them.
 */
package cn.raldelor.hybrid.api.controller.navigator;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class SetNavBarLeftParams implements Serializable {

    private int type;
    private boolean defaultAction;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDefaultAction() {
        return defaultAction;
    }

    public void setDefaultAction(boolean defaultAction) {
        this.defaultAction = defaultAction;
    }
}
