/*
 * Returns one integer tag to the page; it reads 0 unless setTag is called first.
 */
package cn.raldelor.hybrid.api.controller.navigator;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class SetNavBarRightResult implements Serializable {

    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
