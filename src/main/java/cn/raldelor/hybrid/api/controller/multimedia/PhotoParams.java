/*
 * Serializable holder for the photo action's options. Its defaults are quality 100, maxSize 0,
 * maxNum 1, and false for both camera flags.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import java.io.Serializable;

public class PhotoParams implements Serializable {
    private int quality = 100;  // 图片质量
    private int maxSize = 0;
    private int maxNum = 1;
    private boolean useFrontCamera = false;
    /**
     * Read by MultimediaController.photo: true routes the request to the client's loadFromCache
     * and false routes it to load. When left unset it stays false, so the load path is the
     * default.
     */
    private boolean useCamera;  //拍照

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    public boolean isUseCamera() {
        return useCamera;
    }

    public void setUseCamera(boolean useCamera) {
        this.useCamera = useCamera;
    }


}
