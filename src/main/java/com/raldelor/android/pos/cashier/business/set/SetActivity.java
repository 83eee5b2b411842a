/*
 * Runs the cashier's personal settings screen. It shows the app version and loads the logged-in
 * shop's name and mobile number through CashierService, behind a progress dialog. Each settings
 * row either opens a sub-fragment, opens an H5 feedback page seeded with device info, or asks to
 * confirm logout. The activity registers with DrivenBus as module "shopInfo", so updateShopInfo
 * also receives "shopInfo/update" events on the main thread until onDestroy unregisters it.
 * initData uses the text views, so it relies on initViews having run first.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierActivity;
import com.raldelor.android.pos.cashier.business.active.CashierActiveActivity;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.ShopInfoByShopIdModel;
import com.raldelor.android.pos.cashier.business.webview.H5Fragment;
import com.raldelor.android.pos.cashier.business.webview.js.shop.ShopJsBridge;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.CashierService;
import unnamed.EventSubscribe;
import unnamed.NetworkUtil;
import unnamed.ResourceStrings;
import unnamed.SyncService;

public class SetActivity extends BaseCashierActivity implements View.OnClickListener, DrivenModule {
    public static final String TAG = SetActivity.class.getSimpleName();

    private TextView versionView;
    private TextView shopNameView;
    private TextView accountView;

    @Override
    protected void initContent() {
        // Registration here is paired with DrivenBus.unregister in onDestroy.
        DrivenBus.register(this);
        setContentViewWithTitle(R.layout.cashier_activity_set, true);
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.cashier_person_settings));
        versionView = (TextView) findViewById(R.id.tv_version);
        shopNameView = (TextView) findViewById(R.id.tv_shopName);
        accountView = (TextView) findViewById(R.id.tv_account);
        // The activity itself is the click listener for every row and for the logout text.
        // handleClick sorts the taps by view id.
        findViewById(R.id.rl_shopinfo).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_opinion).setOnClickListener(this);
        findViewById(R.id.rl_call).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This is the same literal version as the "appver" entry sent to the feedback page.
        versionView.setText(getString(R.string.cashier_version) + "1.1.0.101");
        loadShopInfo();
    }

    private void loadShopInfo() {
        // The progress dialog is closed in both callbacks, so it is dismissed on success and on
        // failure.
        final Progress progress = ProgressDialogs.show(getCurrentActivity());
        // getLoginShop must return the logged-in shop; its fsShopGUID is the id used for the
        // query.
        String shopId = CashierService.getInstance().getLoginShop().fsShopGUID;
        CashierService.getInstance().queryShopInfo(shopId, new ResultCallback<ShopInfoByShopIdModel>() {
            @Override
            public void onSuccess(ShopInfoByShopIdModel data) {
                progress.close();
                updateShopInfo(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                progress.close();
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * This method serves two paths: the direct callback from loadShopInfo, and bus events on
     * "shopInfo/update". mainThread = true matters because it writes to views.
     */
    @EventSubscribe(path = "shopInfo/update", mainThread = true)
    private void updateShopInfo(ShopInfoByShopIdModel shopInfo) {
        shopNameView.setText(shopInfo.shopName);
        accountView.setText(shopInfo.mobileNum);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shopinfo:
                // Each branch records an analytics event made from TAG plus a label and the same
                // code, and only then navigates.
                Analytics.record(TAG + "点击门店", "60900");
                FragmentNavigator.addFragment(getSupportFragmentManager(), SetFragment.newInstance(), SetFragment.TAG);
                break;
            case R.id.rl_about:
                Analytics.record(TAG + "点击关于我们", "60900");
                FragmentNavigator.addFragment(getSupportFragmentManager(), AboutUsFragment.newInstance(), AboutUsFragment.TAG);
                break;
            case R.id.rl_help:
                Analytics.record(TAG + "点击帮助中心", "60900");
                FragmentNavigator.addFragment(getSupportFragmentManager(), HelpCenterFragment.newInstance(), HelpCenterFragment.TAG);
                break;
            case R.id.rl_opinion:
                Analytics.record(TAG + "点击意见反馈", "60900");
                openOpinionFeedback();
                break;
            case R.id.rl_call:
                Analytics.record(TAG + "点击联系我们", "60900");
                FragmentNavigator.addFragment(getSupportFragmentManager(), ConnectUsFragment.newInstance(), ConnectUsFragment.TAG);
                break;
            case R.id.tv_logout:
                Analytics.record(TAG + "点击退出登录", "60900");
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        // Only onConfirm does anything; choosing cancel just closes the dialog.
        ConfirmDialog.show(this, "是否确认退出?", "取消", "确认", new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The session is logged out first, then the activation screen is started from the
                // current activity.
                AppContext.getInstance().logout();
                CashierActiveActivity.start(getCurrentActivity());
            }
        });
    }

    private void openOpinionFeedback() {
        // The device-info map goes through a JSON string and is parsed into a fastjson JSONObject,
        // because H5Fragment.newInstance takes a JSONObject. Values keep their JSON types, e.g.
        // softtype stays the number 63.
        String json = JSONObject.toJSONString(collectDeviceInfo());
        final JSONObject jsonObject = JSONObject.parseObject(json);
        H5Fragment webviewFragment =
                H5Fragment.newInstance(FeedbackUrl.get(), jsonObject, new ShopJsBridge());

        FragmentNavigator.addFragment(this, webviewFragment);
        // The page title is set on the fragment after it has been handed to the navigator.
        webviewFragment.setPageTitle("意见反馈");
    }

    /**
     * Builds the fixed set of key/value pairs the feedback page receives.
     */
    private HashMap<String, Object> collectDeviceInfo() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        HashMap<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("token", ResourceStrings.get(106));
        deviceInfo.put("apiVersion", "V8");
        deviceInfo.put("appver", "1.1.0.101");
        // The resolution is formatted as width*height from the default display, e.g. 1280*800.
        deviceInfo.put("resolution", display.getWidth() + "*" + display.getHeight());
        deviceInfo.put("network", NetworkUtil.getNetworkType(getHostContext()));
        deviceInfo.put("device", SyncService.getDeviceInfo());
        deviceInfo.put("softtype", 63);
        deviceInfo.put("faq", 0);
        return deviceInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends bus delivery to updateShopInfo for this activity.
        DrivenBus.unregister(this);
    }

    @Override
    public String getModuleName() {
        return "shopInfo";
    }

}
