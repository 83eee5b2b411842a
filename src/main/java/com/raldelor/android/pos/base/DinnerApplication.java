/*
 * Application entry point that configures the app once per process at startup. onCreate fills
 * static configuration holders: push port and type, version, environment and ports. It starts the
 * Tinker and Sophix patch frameworks, crash reporting and startup tasks. It then starts the sync
 * service, backups, local sync and scan devices only in the main process and under further
 * conditions. The environment is set early because much of the later setup branches on EnvConfig.
 */
package com.raldelor.android.pos.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.raldelor.android.pos.business.backup.BackupHelper;
import com.raldelor.android.pos.business.login.LoginConfig;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.myd.cashier.R;
import com.taobao.sophix.PatchStatus;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.entry.ApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;
import com.tinkerpatch.sdk.tinker.service.TinkerServerResultService;

import java.util.HashMap;

import unnamed.AppFlags;
import unnamed.AppManager;
import unnamed.DaemonTask;
import unnamed.DebugConfig;
import unnamed.EnvConfig;
import unnamed.FeatureSwitch;
import unnamed.Initializer;
import unnamed.BackupScheduler;
import unnamed.ConfigKeys;
import unnamed.PushConfig;
import unnamed.ServerUrl;
import unnamed.ScanDeviceManager;
import unnamed.Starter;
import unnamed.SyncManager;
import unnamed.SyncService;
import unnamed.PortConfig;
import unnamed.Logger;
import unnamed.ProcessUtils;
import unnamed.CrashReporter;
import unnamed.StartupTask;

/**
 * 自定义Application
 * 配置项初始化
 */
public class DinnerApplication extends MultiDexApplication {

    private static final String TAG = "DinnerApplication";
    /**
     * Set in onCreate; null until then.
     */
    public static DinnerApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        //tinker补丁设置
        initTinkerPatch();
        //推送端口初始化
        PushConfig.pushPort = getResources().getInteger(R.integer.push_port);
        //应用版本号初始化
        AppVersion.code = 101;
        AppVersion.name = "1.1.0.101";
        //设置环境变量
        EnvConfig.env = getResources().getInteger(R.integer.meta_env);
        // Initialised before loadAliHotFix, whose load callback reads AppManager.getContext().
        AppManager.getInstance().init(this);
        //设置推送应用标识
        if (TextUtils.equals("com.raldelor.android.pos.dinner", getPackageName())) {
            PushConfig.type = 0;
        } else {
            PushConfig.type = 1;
        }

        instance = this;
        loadAliHotFix();

        // Any environment value except 100 marks the build as debuggable.
        boolean isDebuggable = EnvConfig.env != 100;
        //设置调试状态
        AppManager.getInstance().setDebuggable(isDebuggable);

        //日志开关设置
        Logger.setEnabled(true);

        CrashReporter.setDebug(!EnvConfig.isRelease());

        // 仅在主进程中启动
        if (ProcessUtils.isMainProcess(this) && !EnvConfig.isRelease()) {
            new DaemonTask(new Runnable() {
                @Override
                public void run() {
                    SyncService.start(DinnerApplication.this);
                }
            }).start();
        }

        com.raldelor.android.drivenbus.DrivenBus.setDebug(false);

        AppFlags.setRelease(EnvConfig.isRelease());
        (new StartupTask()).execute();

        initBugly();

        PortConfig.versionCode = getAppVersionCode();
        PortConfig.ports = getResources().getIntArray(R.array.port_list);
        PortConfig.port = getResources().getInteger(R.integer.port);


        // BaseInitializer runs before initDevConfig, which may override the server address and
        // login value, and Initializer runs after it.
        BaseInitializer.init(this);
        initDevConfig();
        Initializer.init(this);

        // Backups and local sync run only in the main process, and only when sync mode is off or
        // this device is the host.
        if (ProcessUtils.isMainProcess(this)
                && (!SyncState.isSyncMode() || SyncState.isHost())) {
            //开启自动备份
            BackupScheduler.start(this);
            //开启本地同步服务
            SyncManager.getInstance().start(this);
        }

        StartupHelper.init(this);
        //批量注册启动项
        Starter.start(this);

        // Scan devices are set up only in the main process, and only while FeatureSwitch is on.
        if (ProcessUtils.isMainProcess(this) && FeatureSwitch.isEnabled()) {
            ScanDeviceManager.init(this);
        }
    }

    /**
     * Sets up Sophix with the same version string as AppVersion.name and with debug output outside
     * release builds. It then asks HotFixManager for a new patch.
     */
    public void loadAliHotFix() {
        SophixManager.getInstance().setContext(this)
                .setAppVersion("1.1.0.101")
                .setAesKey("AES_KEY_PLACEHOLDER")
                .setEnableDebug(!EnvConfig.isRelease())
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        Logger.log("阿里补丁加载 " + mode + " " + code + " " + info + " " + handlePatchVersion);
                        // A successful load needs nothing more. A relaunch code marks that a
                        // restart is needed. Then, in the main process, it runs a backup if the
                        // last activity was active more than 10 * 60 * 1000 = 600000 ms (ten
                        // minutes) before the callback.
                        if (code == PatchStatus.CODE_LOAD_SUCCESS) {
                            //表明补丁加载成功
                        } else if (code == PatchStatus.CODE_LOAD_RELAUNCH) {
                            //表明新补丁生效需要重启
                            HotFixManager.needRelaunch = true;
                            if (ProcessUtils.isMainProcess(AppManager.getContext()) && SystemClock.elapsedRealtime() - BaseActivity.lastActiveTime > 10 * 60 * 1000) {
                                BackupHelper.execute(AppManager.getContext());
                            }
                        }
                    }
                }).initialize();
        //阿里补丁更新
        HotFixManager.queryNewPatch();
    }


    /**
     * Returns the same fixed 101 as AppVersion.code; onCreate copies it into
     * PortConfig.versionCode.
     */
    public int getAppVersionCode() {
        return 101;
    }

    /**
     * Configures crash reporting. The channel comes from the app's manifest meta-data, upload is
     * enabled only in the main process, and the app id comes from a string resource. A
     * NameNotFoundException only prints its stack trace and leaves the channel unset.
     */
    public void initBugly() {
        BuglyStrategy strategy = new BuglyStrategy();
        //设置app渠道号
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("MWEE_POS_CHANNEL");
            strategy.setAppChannel(channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        strategy.setUploadProcess(ProcessUtils.isMainProcess(this));
        String APP_ID = getString(R.string.meta_bugly_id);
        Bugly.init(getApplicationContext(), APP_ID, Logger.debug, strategy);
    }

    /**
     * Outside release builds, two stored config values can override the server address and the
     * login value. A null or empty value leaves the current setting. The dev-server flag is true
     * only when the stored address equals one fixed test address.
     */
    public static void initDevConfig() {
        if (!EnvConfig.isRelease()) {//生产环境禁用动态修改ip
            String brand = ConfigKeys.get(991);
            if (!TextUtils.isEmpty(brand)) {
                //设置测试服务器开发开关
                DebugConfig.setDevServer(TextUtils.equals(brand, "http://test-server.example"));
                //设置服务器地址
                ServerUrl.setUrl(brand);
            }

            String loginValue = ConfigKeys.get(992);
            if (!TextUtils.isEmpty(loginValue)) {
                LoginConfig.setValue(loginValue);
            }
        }
    }

    /**
     * 以下为腾讯补丁设置
     **/

    private ApplicationLike tinkerApplicationLike;

    /**
     * Sets up Tinker so that patch rollback and restart wait for screen-off, with a 3-hour fetch
     * interval. It then logs the installed patch version and starts polling for updates.
     */
    private void initTinkerPatch() {
        tinkerApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();

        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true)
                .setFetchPatchIntervalByHours(3);

        // 获取当前的补丁版本
        Log.d(TAG, "Current patch version is " + TinkerPatch.with().getPatchVersion());
        TinkerPatch.with().fetchPatchUpdateAndPollWithInterval();
    }

    private void useSample() {
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .fetchPatchUpdate(false)
                .setFetchPatchIntervalByHours(3)
                .fetchDynamicConfig(new ConfigRequestCallback() {
                    @Override
                    public void onSuccess(HashMap<String, String> hashMap) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                }, false)
                .setFetchDynamicConfigIntervalByHours(3)
                .setAppChannel("default")
                .addIgnoreAppChannel("googleplay")
                .setPatchCondition("test", "1")
                .setPatchRestartOnSrceenOff(true)
                .setPatchResultCallback(new ResultCallBack() {
                    @Override
                    public void onPatchResult(PatchResult patchResult) {
                        Log.i(TAG, "onPatchResult callback here");
                    }
                })
                .setPatchRollbackOnScreenOff(true)
                .setPatchRollBackCallback(new RollbackCallBack() {
                    @Override
                    public void onPatchRollback() {
                        Log.i(TAG, "onPatchRollback callback here");
                    }
                });
    }

    private void complexSample() {
        TinkerPatch.init(new TinkerPatch.Builder(tinkerApplicationLike)
                .listener(new DefaultPatchListener(this))
                .loadReporter(new DefaultLoadReporter(this))
                .patchReporter(new DefaultPatchReporter(this))
                .resultServiceClass(TinkerServerResultService.class)
                .upgradePatch(new UpgradePatch())
                .patchRequestCallback(new TinkerPatchRequestCallback())
                .build());
    }
}
