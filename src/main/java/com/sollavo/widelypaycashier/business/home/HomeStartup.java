package com.sollavo.widelypaycashier.business.home;

import android.app.Activity;

import com.raldelor.android.pos.base.AppContext;
import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.business.push.PushTokenUploader;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

import unnamed.AddEmployeeFunction;
import unnamed.AndroidScheduler;
import unnamed.AppInfoHelper;
import unnamed.DeviceInfoUtils;
import unnamed.IoScheduler;
import unnamed.WcLog;

public class HomeStartup {

    public static void stop() {
        PushTokenUploader.stopWatchdog();
    }


    public static void delayEvent(final Activity activity) {
        PushTokenUploader.initPush(AppContext.get());

        Observable.timer(1, TimeUnit.SECONDS)
                .flatMap(new AddEmployeeFunction() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchShopDetail((Long) o);
                    }

                    public ObservableSource<ShopDetailData> fetchShopDetail(Long aLong) throws Exception {
                        return BaseDataRepository.getInstance().getShopDetailData();
                    }
                }).map(new AddEmployeeFunction() {
            @Override
            public Object apply(Object o) throws Exception {
                return recordShopInfo((ShopDetailData) o);
            }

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
                return new Object();
            }
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(o -> {
                    onDelayEvent(activity, o);
                }, e -> {
                    onDelayEventError((Throwable) e);
                });

    }

    private static void onDelayEvent(Activity activity, Object map) throws Exception {
        AppEvent.showShopSetting(activity);
        WcLog.upload();
    }

    private static void onDelayEventError(Throwable e) throws Exception {
        WcLog.logErrorText("delayEvent Throwable", e);
    }
}
