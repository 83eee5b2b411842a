package com.sollavo.widelypaycashier;

import android.app.Application;
import android.content.Context;

import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.base.RunMode;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.debug.DebugManager;

import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.HybridConfig;
import unnamed.WcLog;

/**
 * The application. Keeps the process-wide context and, once at start-up, sets up what the screens
 * rely on: the context holder, the debug settings (which choose the environment), the log store
 * (wclog.sqlite), the logout event and the web container.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.getInstance().init(this);
        DebugManager.getInstance().init(this);
        WcLog.init(this);
        WcLog.setDebugEnabled(RunMode.isDebugMode());
        new AppEvent().register();
        Hybrid.init(this, new HybridConfig.Builder()
                .setRawConfigRes(R.raw.app_hybrid_config)
                .setDebug(RunMode.isDebugMode())
                .build());
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The gateway of the environment that the debug screen chose (RunMode 104 is the release
     * environment, any other the development one). Both addresses are settings in res/values/env.xml.
     */
    public static String getBaseUrl() {
        return instance.getString(RunMode.isReleaseMode() ? R.string.base_url_release : R.string.base_url_dev);
    }
}
