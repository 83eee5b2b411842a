/*
 * Stand-in for TinkerPatch's SDK (com.tinkerpatch.sdk, not served), written from the calls in the
 * project. TinkerPatch is a hot-fix service on a remote server: here no server is asked and no
 * patch is ever found. The settings are kept; getPatchVersion() reports that no patch is loaded.
 */
package com.tinkerpatch.sdk;

import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one shared instance, which each init call replaces and with() creates with a null
 * application-like if none exists. The setters only store their values and return this for
 * chaining. No patch or configuration is ever fetched, whereas TinkerPatch acts on these settings.
 */
public class TinkerPatch {
    private static final String TAG = "TinkerPatch";
    private static TinkerPatch instance;

    private final ApplicationLike applicationLike;
    private int fetchPatchIntervalHours;
    private int fetchConfigIntervalHours;
    private boolean rollbackOnScreenOff;
    private boolean restartOnScreenOff;
    private String appChannel;
    private final Set<String> ignoredChannels = new HashSet<>();
    private final HashMap<String, String> conditions = new HashMap<>();
    private ResultCallBack resultCallBack;
    private RollbackCallBack rollbackCallBack;

    private TinkerPatch(ApplicationLike applicationLike) {
        this.applicationLike = applicationLike;
    }

    public static TinkerPatch init(ApplicationLike applicationLike) {
        instance = new TinkerPatch(applicationLike);
        return instance;
    }

    public static TinkerPatch init(TinkerPatch tinkerPatch) {
        instance = tinkerPatch;
        return instance;
    }

    /**
     * The instance that init made (one that does nothing before init).
     */
    public static TinkerPatch with() {
        if (instance == null) {
            instance = new TinkerPatch(null);
        }
        return instance;
    }

    /**
     * Does nothing here, unlike TinkerPatch, which loads the patched native libraries.
     */
    public TinkerPatch reflectPatchLibrary() {
        return this;
    }

    public TinkerPatch setPatchRollbackOnScreenOff(boolean rollback) {
        rollbackOnScreenOff = rollback;
        return this;
    }

    public TinkerPatch setPatchRestartOnSrceenOff(boolean restart) {
        restartOnScreenOff = restart;
        return this;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        fetchPatchIntervalHours = hours;
        return this;
    }

    public TinkerPatch setFetchDynamicConfigIntervalByHours(int hours) {
        fetchConfigIntervalHours = hours;
        return this;
    }

    public TinkerPatch setAppChannel(String channel) {
        appChannel = channel;
        return this;
    }

    public TinkerPatch addIgnoreAppChannel(String channel) {
        ignoredChannels.add(channel);
        return this;
    }

    public TinkerPatch setPatchCondition(String key, String value) {
        conditions.put(key, value);
        return this;
    }

    public TinkerPatch setPatchResultCallback(ResultCallBack callback) {
        resultCallBack = callback;
        return this;
    }

    public TinkerPatch setPatchRollBackCallback(RollbackCallBack callback) {
        rollbackCallBack = callback;
        return this;
    }

    /**
     * No patch is loaded: null.
     */
    public Integer getPatchVersion() {
        return null;
    }

    /**
     * Asks for a patch: there is none.
     */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        Log.d(TAG, "fetchPatchUpdate: no patch server, no patch");
        return this;
    }

    public TinkerPatch fetchPatchUpdateAndPollWithInterval() {
        return fetchPatchUpdate(false);
    }

    /**
     * Asks for the dynamic configuration: there is none, so the answer is an empty one.
     */
    public TinkerPatch fetchDynamicConfig(ConfigRequestCallback callback, boolean immediately) {
        if (callback != null) {
            callback.onSuccess(new HashMap<String, String>());
        }
        return this;
    }

    public static class Builder {
        private final ApplicationLike applicationLike;

        public Builder(ApplicationLike applicationLike) {
            this.applicationLike = applicationLike;
        }

        /**
         * These builder methods ignore their arguments, and build() makes a plain instance, unlike
         * TinkerPatch, whose builder hands them to Tinker.
         */
        public Builder listener(PatchListener listener) {
            return this;
        }

        public Builder loadReporter(LoadReporter reporter) {
            return this;
        }

        public Builder patchReporter(PatchReporter reporter) {
            return this;
        }

        public Builder resultServiceClass(Class<? extends AbstractResultService> serviceClass) {
            return this;
        }

        public Builder upgradePatch(AbstractPatch patch) {
            return this;
        }

        public Builder patchRequestCallback(TinkerPatchRequestCallback callback) {
            return this;
        }

        public TinkerPatch build() {
            return new TinkerPatch(applicationLike);
        }
    }
}
