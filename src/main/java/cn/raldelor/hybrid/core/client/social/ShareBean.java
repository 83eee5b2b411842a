/*
 * Carries share parameters between components as a Parcelable or Serializable value. Two field
 * sets share one type field: title, description, img and url are validated by checkArgs, while the
 * text, image, music, video, web page and mini-program fields are validated by checkParams against
 * the SHARE_TYPE constants. checkScenes limits each scene to 0..2, the range getSharePlatformType
 * maps to a platform. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package cn.raldelor.hybrid.core.client.social;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class ShareBean implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * web分享
	 */
	public static final int TYPE_WEB = 0;
	/**
	 * 图片分享
	 */
	public static final int TYPE_IMG = 1;


	private String title;
	private String description;
	private String img;
	private String url;
	/**
	 * Defaults to TYPE_WEB (0), which matches no SHARE_TYPE constant, so checkParams on a bean
	 * whose type was never set returns the unknown-type message ending in 0.
	 */
	private int type = TYPE_WEB;

	/**
	 * Neither image target is written to the parcel, so both are null in a bean rebuilt by
	 * CREATOR.
	 */
	private ShareImageTarget imageTarget;
	private ShareImageTarget iconTarget;


	@Override
	public int describeContents() {
		return 0;
	}

	public ShareBean() {
	}

	public ShareBean(Parcel in) {
		this.title = in.readString();
		this.description = in.readString();
		this.img = in.readString();
		this.url = in.readString();
		this.type = in.readInt();
		
		// The length comes first so the array can be allocated at the written size before
		// readIntArray fills it in place; a written length of 0 leaves scenes null, so an empty
		// array comes back as null.
		scenesLength = in.readInt();
        if (scenesLength > 0) {
            scenes = new int[scenesLength];
            in.readIntArray(scenes);
        }
        this.text = in.readString();
        this.thumbImageUrl = in.readString();
        this.imageUrl = in.readString();
        this.musicUrl = in.readString();
        this.musicDataUrl = in.readString();
        this.videoUrl = in.readString();
        this.webpageUrl = in.readString();
        this.userName = in.readString();
        this.path = in.readString();
        this.thumbDataUrl = in.readString();
        
        // The flag travels as an int, 1 for true and anything else read as false; isWxShareIndex
        // keeps the raw value.
        this.isWxShareIndex = in.readInt();
        this.isWxShare = isWxShareIndex == 1 ? true : false;

	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(this.title);
		p.writeString(this.description);
		p.writeString(this.img);
		p.writeString(this.url);
		p.writeInt(this.type);
		
		// The length is recomputed on every write, replacing any value from setScenesLength; null
		// and empty arrays both write 0 and skip the array.
		this.scenesLength = ((this.scenes == null) || (this.scenes.length == 0)) ? 0
                : this.scenes.length;
        p.writeInt(this.scenesLength);
        if (this.scenesLength > 0) {
            p.writeIntArray(this.scenes);
        }
        p.writeString(this.text);
        p.writeString(this.thumbImageUrl);
        p.writeString(this.imageUrl);
        p.writeString(this.musicUrl);
        p.writeString(this.musicDataUrl);
        p.writeString(this.videoUrl);
        p.writeString(this.webpageUrl);
        p.writeString(this.userName);
        p.writeString(this.path);
        p.writeString(this.thumbDataUrl);
        p.writeInt(this.isWxShare ? 1 : 0);
	}

	/**
	 * Android rebuilds beans from a Parcel through this factory, which delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {

		@Override
		public ShareBean createFromParcel(Parcel in) {
			return new ShareBean(in);
		}

		@Override
		public ShareBean[] newArray(int size) {
			return new ShareBean[size];
		}

	};

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ShareImageTarget getIconTarget() {
		return iconTarget;
	}

	public void setIconTarget(ShareImageTarget iconTarget) {
		this.iconTarget = iconTarget;
	}

	public ShareImageTarget getImageTarget() {
		return imageTarget;
	}

	public void setImageTarget(ShareImageTarget imageTarget) {
		this.imageTarget = imageTarget;
	}
	
	
	 /**
     * 场景类型
     */
    private int[] scenes;
    /**
     * 文本内容
     */
    private String text;
    
    
    
    
	private String thumbImageUrl;
    private String imageUrl;	// 分享图片地址
    
    
    
    private String musicUrl;
    private String musicDataUrl;
    
    private String videoUrl;
    
    private String webpageUrl;
    
    private String userName;
    
    private String path;
    private String thumbDataUrl;
    
    private int scenesLength;
    
    private boolean isWxShare;
    private int isWxShareIndex;
    
    public static final int SHARE_TYPE_TEXT = 1;
    public static final int SHARE_TYPE_IMAGE = 2;
    public static final int SHARE_TYPE_MUSIC = 3;
    public static final int SHARE_TYPE_VIDEO = 4;
    public static final int SHARE_TYPE_WEB = 5;
    public static final int SHARE_TYPE_MINI_APP = 6;
    
    /**
     * Returns the first missing-field message for the current type, or null when all required
     * fields are present; an unknown type returns a message with the type appended. For example,
     * type 5 with title and description set but webpageUrl empty stops at the web-page-address
     * check.
     */
    public String checkParams() {
        switch (type) {
            case SHARE_TYPE_TEXT:
                if (TextUtils.isEmpty(text)) {
                    return "文字分享缺少文案";
                }
                break;
            case SHARE_TYPE_IMAGE:
                if (TextUtils.isEmpty(imageUrl)) {
                    return "图片分享缺少地址";
                }
                break;
            case SHARE_TYPE_MUSIC:
                if (TextUtils.isEmpty(title)) {
                    return "音乐分享缺少title";
                }
                if (TextUtils.isEmpty(description)) {
                    return "音乐分享缺少描述";
                }
                if (TextUtils.isEmpty(musicUrl)) {
                    return "音乐分享缺少音乐地址";
                }
                if (TextUtils.isEmpty(musicDataUrl)) {
                    return "音乐分享缺少音乐数据地址";
                }
                break;
            case SHARE_TYPE_VIDEO:
                if (TextUtils.isEmpty(title)) {
                    return "视频分享缺少title";
                }
                if (TextUtils.isEmpty(description)) {
                    return "视频分享缺少描述";
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    return "视频分享缺少视频地址";
                }
                break;
            case SHARE_TYPE_WEB:
                if (TextUtils.isEmpty(title)) {
                    return "web分享缺少title";
                }
                if (TextUtils.isEmpty(description)) {
                    return "web分享缺少描述";
                }
                if (TextUtils.isEmpty(webpageUrl)) {
                    return "web分享缺少网页地址";
                }
                break;
            // The mini-program case needs six fields, checked in order: title, description,
            // webpageUrl, userName, path and thumbDataUrl.
            case SHARE_TYPE_MINI_APP:
                if (TextUtils.isEmpty(title)) {
                    return "小程序分享缺少title";
                }
                if (TextUtils.isEmpty(description)) {
                    return "小程序分享缺少描述";
                }
                if (TextUtils.isEmpty(webpageUrl)) {
                    return "小程序分享缺少小程序网页地址";
                }
                if (TextUtils.isEmpty(userName)) {
                    return "小程序分享缺少小程序id";
                }
                if (TextUtils.isEmpty(path)) {
                    return "小程序分享缺少小程序页面路径";
                }
                if (TextUtils.isEmpty(thumbDataUrl)) {
                    return "小程序分享缺少小程序节点 高清大图 图片地址";
                }
                break;
                
            default:
                return "无此分享类型" + type;
        }

        return null;
    }

    /**
     * Null or empty scenes pass; otherwise the first value outside 0..2 is put in the message, so
     * {0, 3} reports 3.
     */
    public String checkScenes() {
        if (this.scenes != null && this.scenes.length > 0) {
            for (int i = 0; i < scenes.length; i++) {
                if (scenes[i] < 0 || scenes[i] > 2) {
                    return "场景类型错误: " + scenes[i];
                }
            }
        }

        return null;
    }
    
    /**
     * Maps 0, 1 and 2 to WX_FRIEND, WX_CILCLE and WX_FAVORITE; any other index falls back to
     * WX_FRIEND.
     */
    public PlatformType getSharePlatformType(int index) {
        switch (index) {
            case 0:
                return PlatformType.WX_FRIEND;
            case 1:
                return PlatformType.WX_CILCLE;
            case 2:
                return PlatformType.WX_FAVORITE;

            default:
                return PlatformType.WX_FRIEND;
        }
    }
    
    /**
     * Validates the other field set in the order title, description, img, url, returning the first
     * problem or null. img may be empty, but if given it must parse to a URI with a scheme, so a
     * relative path such as "img/a.png" is rejected; url only has to be non-empty.
     */
    public String checkArgs() {
        if(TextUtils.isEmpty(this.title)){
            return "缺少分享标题";
        }
        if(TextUtils.isEmpty(this.description)){
            return "缺少分享描述信息";
        }
        if(!TextUtils.isEmpty(this.img)){
            Uri shareImage = Uri.parse(this.img);
            if(shareImage!=null && TextUtils.isEmpty(shareImage.getScheme())){
                return "分享图片链接有误";
            }
        }
        if(TextUtils.isEmpty(this.url)){
            return "缺少分享的web链接";
        }
        return null;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

    public int getScenesLength() {
        return scenesLength;
    }

    /**
     * Any value set here is replaced when writeToParcel recomputes it from scenes.
     */
    public void setScenesLength(int scenesLength) {
        this.scenesLength = scenesLength;
    }

	public boolean isWxShare() {
		return isWxShare;
	}

	/**
	 * Only isWxShare is written to a parcel; isWxShareIndex changes only when a parcel is read.
	 */
	public void setWxShare(boolean isWxShare) {
		this.isWxShare = isWxShare;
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
