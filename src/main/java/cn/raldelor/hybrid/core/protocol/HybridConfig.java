/*
 * Immutable settings object for Hybrid.init, filled from a Builder. The Builder sets only the raw
 * route config resource and the debug flag. Every other field keeps its Builder default: empty
 * interceptor and plugin lists, a null matcher and callback, a timeout of -1 and a cache timeout
 * of 0.
 */
package cn.raldelor.hybrid.core.protocol;

import android.support.annotation.RawRes;

import cn.raldelor.hybrid.core.webview.Interceptor;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheCallback;
import unnamed.ResourceMatcher;

public class HybridConfig {

    private List<MessageInterceptor> interceptors;
    private List<Interceptor> webViewPlugins;
    private @RawRes
    int rawConfigRes;
    private boolean debug;
    private ResourceMatcher loader;
    private long timeout;
    private CacheCallback settings;
    private long cacheTimeout;

    /**
     * The lists are taken by reference from the builder. Hybrid.init copies their current contents
     * with addAll.
     */
    public HybridConfig(Builder builder) {
        this.interceptors = builder.interceptors;
        this.webViewPlugins = builder.webViewPlugins;
        this.rawConfigRes = builder.rawConfigRes;
        this.debug = builder.debug;
        this.loader = builder.loader;
        this.timeout = builder.timeout;
        this.settings = builder.settings;
        this.cacheTimeout = builder.cacheTimeout;
    }

    List<MessageInterceptor> getInterceptors() {
        return interceptors;
    }

    List<Interceptor> getWebViewPlugins() {
        return webViewPlugins;
    }

    public int getRawConfigRes() {
        return rawConfigRes;
    }

    public boolean isDebug() {
        return debug;
    }

    public ResourceMatcher getLoader() {
        return loader;
    }

    public long getTimeout() {
        return timeout;
    }

    public CacheCallback getSettings() {
        return settings;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    /**
     * Any unset field keeps the defaults below, and an unset rawConfigRes stays 0.
     */
    public static class Builder {


        private List<MessageInterceptor> interceptors = new ArrayList<>();
        private List<Interceptor> webViewPlugins = new ArrayList<>();
        private @RawRes
        int rawConfigRes;
        private boolean debug;
        private ResourceMatcher loader;
        /**
         * -1 is passed unchanged to the WebResourceCache constructor. Its meaning is decided
         * there.
         */
        private long timeout = -1;
        private CacheCallback settings;
        private long cacheTimeout;

        public Builder setRawConfigRes(@RawRes int rawConfigRes) {
            this.rawConfigRes = rawConfigRes;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Every call to build returns a new HybridConfig that shares this builder's lists.
         */
        public HybridConfig build() {
            return new HybridConfig(this);
        }
    }
}
