/*
 * Lists the three share targets, with no other data.
 */
package cn.raldelor.hybrid.core.client.social;

/**
 * 分享平台：微信好友、朋友圈、收藏
 */
public enum PlatformType {
    WX_FRIEND,
    WX_CILCLE,
    WX_FAVORITE
}
