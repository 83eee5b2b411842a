/*
 * Holds one imageData string sent by the page. Nothing here checks its format or that it is
 * present.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class SaveImageParams implements Serializable {

    private String imageData;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
