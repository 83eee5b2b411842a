/*
 * Routes logout through EventBus and wraps the app-update check. postLogout switches to the
 * Android main thread and posts a LoginOutEvent carrying BaseActivity.current. A registered
 * AppEvent receives it in Logout, clears stored user data, caches, the data repository and the
 * network session, then starts LoginActivity with a logout extra. Only an instance that has called
 * register receives the event; unregister stops delivery. checkForUpgrade configures an
 * UpdateManager builder with the shop id and device IMEI and returns the result of start().
 */
package com.sollavo.widelypaycashier.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.RunMode;
import com.sollavo.widelypaycashier.business.login.LoginActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.CacheManager;
import unnamed.DeviceInfoUtils;
import unnamed.PrefHelper;
import unnamed.UpdateManager;

public class AppEvent {
    public static class LoginOutEvent implements Serializable {
        public Context context;

        public LoginOutEvent(Context context) {
            this.context = context;
        }
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, which postLogout
     * makes the main thread.
     */
    @Subscribe
    public void Logout(LoginOutEvent event) {
        PrefHelper.getDefault().clearUserData();
        CacheManager.getInstance().clearAll();
        BaseDataRepository.getInstance().cleanAll();
        RequestFactory.getInstance().clearSession();
        Context context = event.context;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("logout", true);
        // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP drops activities
        // above an existing LoginActivity; NO_HISTORY keeps it out of the back stack once left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static boolean checkForUpgrade(Activity activity) {
        UpdateManager.setForceCheck(RunMode.isReleaseMode());
        return UpdateManager.Builder.create()
                .setContext(activity)
                .setAppId(63)
                .setAppSecret(BaseDataRepository.getInstance().getShopId() + "")
                .setChannel(DeviceInfoUtils.getImei(activity))
                .setForceCheck(true)
                .setAutoInstall(true)
                .setDebugMode(RunMode.isDebugMode())
                .start();
    }

    public static void postLogout() {
        // The Boolean emitted here is never read; the stream only moves the post onto the main
        // thread.
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onResult((Boolean) o);
                    }

                    public void onResult(Boolean aBoolean) {
                        EventBus.getDefault().post(new LoginOutEvent(BaseActivity.current));
                    }
                });
    }
}
