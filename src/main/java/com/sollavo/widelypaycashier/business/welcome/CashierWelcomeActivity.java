/*
 * Splash screen that routes the user onward after a short delay. onCreate handles exit and
 * notification intents, sets startMode from stored login data, starts the logo animation and calls
 * navigateNext. With a logged-in user and a stored shop id, it requests the shop list, looks up
 * the role and loads shop details alongside a 2-second timer, then opens home; failures go to shop
 * selection or login. In every other case the timer alone fires onSplashTimeout, which opens the
 * screen chosen by startMode. A due user guide takes precedence over both.
 */
package com.sollavo.widelypaycashier.business.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.home.HomeActivity;
import com.sollavo.widelypaycashier.business.home.HomeLauncher;
import com.sollavo.widelypaycashier.business.login.LoginActivity;
import com.sollavo.widelypaycashier.business.push.IGTIntentService;
import com.sollavo.widelypaycashier.business.push.PushTokenUploader;
import com.sollavo.widelypaycashier.business.shoplist.ManageShopException;
import com.sollavo.widelypaycashier.business.shoplist.ShopListActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopData;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopListData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserLoginData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserRoleData;
import com.sollavo.widelypaycashier.source.baidu.OCRUtil;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

import unnamed.DisplayUtils;
import io.reactivex.functions.Consumer;
import unnamed.StatusBarHelper;

public class CashierWelcomeActivity extends CashierBaseActivity {
    private BaseDataRepository dataRepository;

    /**
     * 0 means not logged in, 1 logged in, and 2 logged in and opened from a notification; set in
     * resolveStartMode and read in navigateNext and onSplashTimeout.
     */
    private int startMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_welcome);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, 0);
        StatusBarHelper.setLightMode(this);
        dataRepository = BaseDataRepository.getInstance();

        handleIntent(getIntent());

        resolveStartMode();

        playLogoAnimation();

        navigateNext();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not call setIntent, so getIntent() elsewhere still returns the intent
        // that created this activity; only this call sees the new one.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        int exitApp = intent.getIntExtra(KEY_EXIT, 0);
        if (exitApp == 1) {
            //退出APP.
            exitApp();
            finish();
            return;
        }

        String params = intent.getStringExtra(INTENT_PARAMS);
        // The notification payload is handed over and this screen closed only while HomeActivity
        // is running; otherwise the payload is left for resolveStartMode and onSplashTimeout.
        if (!TextUtils.isEmpty(params) && HomeActivity.isRunning) {
            openPushParams(params);
            finish();
        }
    }

    /**
     * 设置跳转的目标
     */
    private void resolveStartMode() {
        OCRUtil.initAccessToken(obtainContext());

        String mobile = dataRepository.getMobile();
        UserLoginData userData = dataRepository.getUserData();
        boolean loginNone = TextUtils.isEmpty(mobile) || userData == null;
        if (loginNone) {
            startMode = 0;

        } else {//用户已登录
            startMode = 1;
        }

        //点击（打开）通知的后台跳转优先级最高
        if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_PARAMS)) && startMode != 0) {
            startMode = 2;
        }
    }

    /**
     * 跳转下一个页面
     */
    private void navigateNext() {
        if (BaseDataRepository.getInstance().shouldShowGuide()) {
            UserGuideActivity.start(this);
            return;
        }

        // Only mode 1 takes the network path. Mode 2 always waits for the timer and opens the
        // notification even when a shop id is stored, and mode 1 without a shop id ends at the
        // shop list.
        if (startMode == 1
                && !TextUtils.isEmpty(dataRepository.getMobile())
                && dataRepository.getShopId() != 0) {
            //本地存在门店ID.

            BaseDataRepository.getInstance().resetShopDetailData();
            PayRepository.getInstance().refreshPayStatus();

            Observable<BaseResponse<ManageShopListData>> shopListSource =
                    UserRepository.getInstance().manageShopList(BaseDataRepository.getInstance().getMobile(), "", 1, 64, 0);
            // zip emits only once both the 2-second timer and the role response are in, so home
            // never opens before the splash delay. An error from the shop chain reaches
            // handleStartError at once, without waiting for the timer.
            addDisposable(Observable.zip(
                    Observable.timer(2000L, TimeUnit.MILLISECONDS),
                    shopListSource
                            .flatMap(this::resolveShop),
                    CashierWelcomeActivity::passShopRole)
                    .doOnNext(this::saveShopRole)
                    .flatMap(CashierWelcomeActivity::loadShopDetail)
                    .subscribe(this::openHome, this::handleStartError));

        } else {
            addDisposable(Observable.timer(2000L, TimeUnit.MILLISECONDS)
                    .subscribe(this::onSplashTimeout));
        }
    }

    /**
     * 通过获取门店列表确定需要跳转的门店
     */
    private ObservableSource<BaseResponse<UserRoleData>> resolveShop(BaseResponse<ManageShopListData> response) throws Exception {
        // No data, or a stored shop missing from a list of several, fails with code 1; an empty
        // list fails with code 2; otherwise the role is requested for the chosen shop.
        if (response.data == null) {
            //未选择门店
            return Observable.error(new ManageShopException(1, "需要选择门店"));
        }

        if (response.data.shops == null || response.data.shops.isEmpty()) {
            //门店列表空
            return Observable.error(new ManageShopException(2, "新建门店"));

        } else if (response.data.shops.size() == 1) {
            //门店列表只有一个门店，直接跳转到首页
            int shopId = response.data.shops.get(0).getShopID();
            // With exactly one shop, its id is used whatever shop id is stored.
            return UserRepository.getInstance().userRole(dataRepository.getMobile(), shopId);

        } else {
            //当前门店仍在有效门店
            boolean exist = false;
            for (ManageShopData shop : response.data.shops) {
                if (shop.getShopID() == dataRepository.getShopId()) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                return UserRepository.getInstance().userRole(dataRepository.getMobile(), dataRepository.getShopId());

            } else {
                //找不到当前门店，需要重新选择
                return Observable.error(new ManageShopException(1, "需要选择门店"));
            }
        }
    }

    private void saveShopRole(BaseResponse<UserRoleData> response) throws Exception {
        //写入角色信息
        BaseDataRepository.getInstance().setShopId(response.data.getShopId());
        RequestFactory.getInstance().setUserInfo(dataRepository.getMobile(), response.data.getShopId() + "");
        PushTokenUploader.reuploadStoredToken();
    }

    private static ObservableSource<ShopDetailData> loadShopDetail(BaseResponse<UserRoleData> response) throws Exception {
        return BaseDataRepository.getInstance().getShopDetailData();
    }

    private void openHome(ShopDetailData shopDetailData) throws Exception {
        HomeLauncher.launch(getBaseActivity());
    }

    private void handleStartError(Throwable throwable) throws Exception {
        // Code 2 (empty shop list) goes to login; code 1 and any other error, including request
        // failures, go to the shop list.
        if (!(throwable instanceof ManageShopException)) {
            ShopListActivity.start(getBaseActivity());
        } else {
            if (((ManageShopException) throwable).getCode() == 2) {
                LoginActivity.start(getBaseActivity());

            } else {
                ShopListActivity.start(getBaseActivity());
            }
        }
    }

    /**
     * 根据跳转的目标进行跳转
     */
    private void onSplashTimeout(Long time) throws Exception {
        // There is no default branch, so any other value opens nothing.
        switch (startMode) {
            case 0:
                //登录
                LoginActivity.start(this);
                break;

            case 1:
                ShopListActivity.start(getBaseActivity());
                break;

            case 2:
                //消息点击（打开）event需要处理
                openPushParams(getIntent().getStringExtra(INTENT_PARAMS));
                break;
        }
    }

    private void playLogoAnimation() {
        final ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        welcomeAnimation = new AnimationSet(true);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        welcomeAnimation.addAnimation(aa);

        // The logo fades in while moving up over 1600 ms, finishing before the 2-second navigation
        // timer; setFillAfter keeps it at its final position.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -DisplayUtils.pxToDp(250));
        welcomeAnimation.addAnimation(ta);

        welcomeAnimation.setDuration(1600L);
        welcomeAnimation.setFillAfter(true);
        iv_icon.startAnimation(welcomeAnimation);
    }

    private void openPushParams(String params) {
        IGTIntentService.handleVendorPush(this, params);
    }

    private AnimationSet welcomeAnimation;

    @Override
    protected void onStop() {
        super.onStop();
        if (welcomeAnimation != null) {
            // Stops the logo animation once the screen is no longer visible, for example after
            // navigating on.
            welcomeAnimation.cancel();
            welcomeAnimation.reset();
        }
    }

    /**
     * 退出应用程序。
     */
    private void exitApp() {
        // The process is killed 500 ms after the request, after finish() has been called in
        // handleIntent. The timer is not tied to this activity: its onDestroy follows that
        // finish() at once and would dispose it.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                Log.i("", "杀进程：");
                Process.killProcess(Process.myPid());
            }
        });
    }

    /**
     * zip combiner: drops the timer tick and passes the role response on.
     */
    private static BaseResponse<UserRoleData> passShopRole(Long time, BaseResponse<UserRoleData> response) throws Exception {
        return response;
    }

    private static final String KEY_EXIT = "KEY_EXIT";

    private static final String INTENT_PARAMS = "params";

    /**
     * 以退出APP的方式启动当前Activity.
     */
    public static void startForExit(Context context) {
        Intent intent = new Intent(context, CashierWelcomeActivity.class);
        intent.putExtra(KEY_EXIT, 1);
        // NEW_TASK lets this be called with a non-activity context; KEY_EXIT set to 1 is what
        // handleIntent checks, reached through onCreate or onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }
}
