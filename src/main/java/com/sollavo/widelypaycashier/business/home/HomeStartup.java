/*
 * Runs background startup work for the home screen. delayEvent starts push at once, then after a
 * one-second timer requests shop details and logs them with device data. The upgrade check and log
 * upload then run on the main thread, and an error at any step is logged instead. release disposes
 * the pending chain and stops the push watchdog, so it pairs with init. One static field holds the
 * subscription, so release can dispose only the chain from the latest init.
 */
package com.sollavo.widelypaycashier.business.home;

import android.app.Activity;

import com.raldelor.android.pos.base.AppContext;
import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.business.push.PushTokenUploader;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppInfoHelper;
import unnamed.DeviceInfoUtils;
import io.reactivex.schedulers.Schedulers;
import unnamed.WcLog;

public class HomeStartup {

    /**
     * Null when no delayed chain is pending, and reset to null by release after disposing it.
     */
    private static Disposable sDelayDisposable;

    /**
     * 首页创建时调用：延时执行推送初始化、设备记录、升级检查和日志上传
     */
    public static void init(final Activity activity) {
        delayEvent(activity);
    }

    /**
     * 首页销毁时调用，与 init 成对
     */
    public static void release() {
        if (sDelayDisposable != null) {
            sDelayDisposable.dispose();
            sDelayDisposable = null;
        }
        stop();
    }

    public static void stop() {
        PushTokenUploader.stopWatchdog();
    }


    public static void delayEvent(final Activity activity) {
        // Runs right away on the caller's thread, before the timer starts, so push setup does not
        // wait for the shop request.
        PushTokenUploader.initPush(AppContext.get());

        // The timer emits a single 0L after one second. flatMap ignores that value and switches to
        // the shop-detail request.
        sDelayDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchShopDetail((Long) o);
                    }

                    public ObservableSource<ShopDetailData> fetchShopDetail(Long aLong) throws Exception {
                        return BaseDataRepository.getInstance().getShopDetailData();
                    }
                }).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return recordShopInfo((ShopDetailData) o);
            }

            // Writes shop id, name, phone, device model, IMEI and app version as one log entry.
            // The returned object only signals completion to the subscriber.
            public Object recordShopInfo(ShopDetailData shopDetailData) throws Exception {
                BaseDataRepository repository = BaseDataRepository.getInstance();
                String phone = repository.getMobile();

                WcLog.logRaw(shopDetailData.getShopId()
                        , shopDetailData.getShopName()
                        , phone
                        , AppInfoHelper.getDeviceModel()
                        , DeviceInfoUtils.getImei(activity)
                        , AppInfoHelper.getAppVersion(AppContext.get())
                );
                // RxJava 2 does not allow map to emit null, so a fresh Object is returned and
                // onDelayEvent ignores it.
                return new Object();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    onDelayEvent(activity, o);
                }, e -> {
                    // A failed shop request or logging step ends the chain here, so the upgrade
                    // check and the log upload are skipped for that startup.
                    onDelayEventError((Throwable) e);
                });

    }

    private static void onDelayEvent(Activity activity, Object map) throws Exception {
        AppEvent.checkForUpgrade(activity);
        WcLog.upload();
    }

    private static void onDelayEventError(Throwable e) throws Exception {
        WcLog.logErrorText("delayEvent Throwable", e);
    }
}
