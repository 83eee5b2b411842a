/*
 * Holds one view name from the page; a missing name field leaves it null.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class JumpToPreviousViewParams implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
