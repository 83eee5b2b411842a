/*
 * Holds one tab index from the page. Nothing checks its range, and a missing field reads as 0.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class JumpToTabBarParams implements Serializable {

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
