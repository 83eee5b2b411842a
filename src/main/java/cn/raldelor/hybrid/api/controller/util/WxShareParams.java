/*
 * Holds every option for one share request from the page in a single flat object. It has an
 * integer type, an array of scenes, text, title and description. It also has separate strings for
 * thumbnail, image, music, video and web page locations, plus userName and path. Fields that a
 * given type does not use stay null, and nothing here checks which fields belong together. A
 * missing type reads as 0.
 */
package cn.raldelor.hybrid.api.controller.util;

import java.io.Serializable;

/**
 * 页面请求参数，由Gson从JS传来的apiParams解析
 */
public class WxShareParams implements Serializable {

    private int type;
    /**
     * scenes is an int array so one request can list several targets. It is null when the page
     * omits it, and the getter returns the same array, not a copy.
     */
    private int[] scenes;
    private String text;
    private String title;
    private String description;
    private String thumbImageUrl;
    private String imageUrl;
    /**
     * musicUrl and musicDataUrl are two independent strings; both can be set at once.
     */
    private String musicUrl;
    private String musicDataUrl;
    private String videoUrl;
    private String webpageUrl;
    private String userName;
    private String path;
    /**
     * thumbDataUrl is separate from thumbImageUrl. Both can arrive together, and nothing here
     * picks one.
     */
    private String thumbDataUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getScenes() {
        return scenes;
    }

    public void setScenes(int[] scenes) {
        this.scenes = scenes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicDataUrl() {
        return musicDataUrl;
    }

    public void setMusicDataUrl(String musicDataUrl) {
        this.musicDataUrl = musicDataUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbDataUrl() {
        return thumbDataUrl;
    }

    public void setThumbDataUrl(String thumbDataUrl) {
        this.thumbDataUrl = thumbDataUrl;
    }
}
