/*
 * Holds the options for opening a hybrid web page, filled through the nested Builder and exposed
 * through getters only; WebLauncher.toBundle copies each value into a Bundle. Strings that were
 * never set stay null and flags stay false.
 */
package unnamed;

import cn.raldelor.hybrid.core.client.social.ShareBean;

public class PageParams {

    private String title;
    private String url;
    private boolean showLoading;
    private boolean topBarVisible;
    private boolean showBack;
    private ShareBean shareParams;
    private String tag;
    private String referrer;

    /**
     * Copies each builder field once, so builder changes made after build do not reach an instance
     * already built.
     */
    private PageParams(Builder builder) {
        title = builder.title;
        url = builder.url;
        showLoading = builder.showLoading;
        topBarVisible = builder.topBarVisible;
        showBack = builder.showBack;
        shareParams = builder.shareParams;
        tag = builder.tag;
        referrer = builder.referrer;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isTopBarVisible() {
        return topBarVisible;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public ShareBean getShareParams() {
        return shareParams;
    }

    public String getTag() {
        return tag;
    }

    public String getReferrer() {
        return referrer;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter returns the builder for chaining, and build can be called more than once, each
     * call making a new PageParams from the current values.
     */
    public static class Builder {
        private String title;
        private String url;
        private boolean showLoading;
        private boolean topBarVisible;
        private boolean showBack;
        private ShareBean shareParams;
        private String tag;
        private String referrer;

        /**
         * The private constructor means builders come only from PageParams.builder().
         */
        private Builder() {
        }

        public Builder setTitle(String val) {
            title = val;
            return this;
        }

        public Builder setUrl(String val) {
            url = val;
            return this;
        }

        public Builder setShowLoading(boolean val) {
            showLoading = val;
            return this;
        }

        public Builder setTopBarVisible(boolean val) {
            topBarVisible = val;
            return this;
        }

        public Builder setShowBack(boolean val) {
            showBack = val;
            return this;
        }

        /**
         * The ShareBean is kept by reference; toBundle later stores it as a Serializable.
         */
        public Builder setShareParams(ShareBean val) {
            shareParams = val;
            return this;
        }

        public Builder setTag(String val) {
            tag = val;
            return this;
        }

        public Builder setReferrer(String val) {
            referrer = val;
            return this;
        }

        public PageParams build() {
            return new PageParams(this);
        }
    }
}
