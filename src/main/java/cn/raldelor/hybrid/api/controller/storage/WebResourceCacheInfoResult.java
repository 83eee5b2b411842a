/*
 * Reports a list of sub-path strings and a long size to the page. Both are plain values, and
 * nothing here ties the size to the list.
 */
package cn.raldelor.hybrid.api.controller.storage;

import java.io.Serializable;
import java.util.List;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class WebResourceCacheInfoResult implements Serializable {

    private List<String> subPaths;
    private long size;

    public List<String> getSubPaths() {
        return subPaths;
    }

    public void setSubPaths(List<String> subPaths) {
        this.subPaths = subPaths;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
