/*
 * Reports the stored keys and two sizes, currentSize and limitSize, to the page. The sizes are
 * long, so totals past the int range still fit. The getter returns keys as the same list that was
 * set.
 */
package cn.raldelor.hybrid.api.controller.storage;

import java.io.Serializable;
import java.util.List;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class StorageInfoResult implements Serializable {

    private List<String> keys;
    private long currentSize;
    private long limitSize;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(long limitSize) {
        this.limitSize = limitSize;
    }
}
