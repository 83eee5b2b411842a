/*
 * Returns a list of image strings to the page; the getter hands back the same list that was set,
 * not a copy.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import java.io.Serializable;
import java.util.List;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class PhotoResult implements Serializable {

    private List<String> imgs;

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
