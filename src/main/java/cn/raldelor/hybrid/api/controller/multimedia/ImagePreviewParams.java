/*
 * Describes an image preview request: a list of images, each with a URL and a name, and an index
 * into that list. Nothing here checks that imgs is non-null or that index falls within it. A
 * missing index field reads as 0.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import java.io.Serializable;
import java.util.List;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class ImagePreviewParams implements Serializable {

    private List<ImageBean> imgs;
    private int index;

    public List<ImageBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageBean> imgs) {
        this.imgs = imgs;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * One entry of imgs. Gson fills one of these from each object in the JSON array.
     */
    public static class ImageBean implements Serializable {
        private String imgUrl;
        private String name;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
