/*
 * Returns upload state to the page as a type string, an integer progress value and a response map.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class UploadFileResult implements Serializable {

    private String type;
    private int progress;
    /**
     * A TreeMap keeps its keys in ascending order, so Gson writes the response entries sorted by
     * key, for example "code" before "data". Values are typed Object, so any type Gson can
     * serialize fits.
     */
    private TreeMap<String, Object> response;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public TreeMap<String, Object> getResponse() {
        return response;
    }

    public void setResponse(TreeMap<String, Object> response) {
        this.response = response;
    }
}
