/*
 * Runs the cashier activation screen, where a phone number and SMS code (and, from the menu, a
 * shop id) log the device in. initViews wires the fields, the shared input watcher and the
 * countdown timer, and initData prefills the phone and asks for runtime permissions. Button clicks
 * go through handleClick to the code-request or login methods, each sending a CashierRequest over
 * SocketClient. In each login callback, process stores the session, settings, imported data and
 * shift on AppContext, while onResponse shows the outcome and opens the main screen or the shop H5
 * page. The options menu also offers the H5 page, a center data sync followed by host binding, and
 * the shop-id login.
 */
package com.raldelor.android.pos.cashier.business.active;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.socket.CashierLoginResponse;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.base.DatabaseImporter;
import com.raldelor.android.pos.business.backup.BackupHelper;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.cashier.base.BaseCashierActivity;
import com.raldelor.android.pos.cashier.base.CashierMainActivity;
import com.raldelor.android.pos.cashier.business.webview.H5Utils;
import com.raldelor.android.pos.cashier.business.webview.js.shop.ShopJsBridge;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bind.bean.BindHostResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.DeviceUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.AppManager;
import unnamed.CashierRequest;
import unnamed.ConfigStore;
import unnamed.CrashReporter;
import unnamed.ExitAppCallback;
import unnamed.HostBinder;
import unnamed.Analytics;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.PosSettingWriter;
import unnamed.ResourceStrings;
import unnamed.SocketCallback;
import unnamed.SocketClient;
import unnamed.StorageUtils;
import unnamed.SyncCallback;
import unnamed.SyncManager;

/**
 * 激活安装
 */
public class CashierActiveActivity extends BaseCashierActivity {
    /**
     * Phone field; it is also handed to the countdown timer, and its trimmed text is what gets
     * stored under key 202 after a login.
     */
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText shopIdEdit;
    private TextView getCodeView;
    private TextView loginView;
    /**
     * Built in initViews with the get-code view and phone field; it is started only after a
     * verification code request succeeds.
     */
    private VerifyCodeTimer countDownTimer;
    /**
     * Shared by the phone and code fields, so any edit to either one recomputes the state of both
     * buttons from the current text.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneEdit.getText().toString().trim();
            String verify = passwordEdit.getText().toString().trim();
            // Login is enabled only when both trimmed values are non-empty, so a field holding
            // only spaces counts as empty. In non-100 mode initViews enables login up front, but
            // the first edit overrides that.
            loginView.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verify));
            // With no phone, the get-code button is made unclickable and greyed, whatever the
            // countdown state.
            if (TextUtils.isEmpty(phone)) {
                getCodeView.setClickable(false);
                getCodeView.setTextColor(Color.parseColor("#343434"));
            } else {
                // while the countdown shows "重发", the button stays disabled
                if (!getCodeView.getText().toString().trim().contains("重发")) {
                    getCodeView.setClickable(true);
                    getCodeView.setTextColor(Color.parseColor("#1D88F7"));
                }
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a background sync only when SyncState reports one is needed; the callback ignores
        // the result, so nothing on this screen waits for it.
        if (SyncState.needsSync()) {
            SyncManager.getInstance().request(new SyncCallback() {
                @Override
                public void onResult(boolean success, String msg) {

                }
            }, "biz/loadDataFromCenter");
        }
    }

    /**
     * CLEAR_TOP means that if this screen is already in the task, the screens above it are closed
     * instead of a second copy being stacked.
     */
    public static void launch(ScreenHost activity) {
        Analytics.log("跳转到登陆", "60100");
        Intent i = new Intent(activity.getContext(), CashierActiveActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    /**
     * 退出登录后回到激活页，其上的页面全部关闭。
     */
    public static void start(Context context) {
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK empties the task so
        // this screen becomes its only activity.
        Intent i = new Intent(context, CashierActiveActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * Reached from the shop menu item once a shop id is stored, and from a failed login whose
     * response asks for registration.
     */
    private void openShopH5() {
        Analytics.log("加载H5", "60100");
        H5Utils.openH5Page(CashierActiveActivity.this, ActiveConfig.getUrl(), new ShopJsBridge());
    }

    @Override
    protected void initContent() {
        setContentViewWithTitle(R.layout.cashier_activity_active, true);
    }

    @Override
    protected void initViews() {
        phoneEdit = findViewById(R.id.mActiveLoginNameEdt);
        passwordEdit = findViewById(R.id.mActiveLoginPasswordEdt);
        shopIdEdit = findViewById(R.id.et_shopid);
        getCodeView = findViewById(R.id.tv_getcode);
        loginView = findViewById(R.id.tv_login);

        // Listening on both fields keeps the login button in step with whichever one changes.
        phoneEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        // 60 s countdown, ticking every second
        countDownTimer = new VerifyCodeTimer(60000L, 1000L, getCodeView, phoneEdit);
        // Both buttons use the activity as their click listener; handleClick tells them apart by
        // view id.
        getCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);

        // In mode 100 the toolbar and shop-id field are hidden. Otherwise the shop-id field is
        // shown, prefilled from key 104, and login starts enabled.
        if (AppMode.mode == 100) {
            toolbar.setVisibility(View.GONE);
            shopIdEdit.setVisibility(View.GONE);
        } else {
            loginView.setEnabled(true);
            shopIdEdit.setVisibility(View.VISIBLE);
            String shopId = ResourceStrings.get(104);
            shopIdEdit.setText(shopId);
        }
    }

    @Override
    protected void initData(Bundle mBundle) {
        // The menu items are handled in onOptionsItemSelected: shop page, sync, and shop-id login.
        setMenuId(R.menu.menu_active);
        // Key 202 is written by both login paths, so the last phone that logged in is shown again
        // here.
        String phone = ResourceStrings.get(202);
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }

        // Written on every initData call, before the permission request.
        ConfigStore.set(994, "1");

        // One-element array so the anonymous permission callback can clear the flag, since
        // captured locals must be effectively final.
        final boolean[] isStorageManualDeny = {false};

        // Remembers that storage was not granted before asking, so that a grant in this request
        // re-runs DeviceUtil.init once.
        if (!StorageUtils.isStorageGranted(AppManager.getContext())) {
            isStorageManualDeny[0] = true;
        }

        // Asks for phone state and external storage. A result of 0 is treated as granted; any
        // other value shows the denial dialog.
        PermissionHelper.request(getCurrentActivity(), new PermissionCallback() {


            @Override
            public void onResult(int permissionState) {
                if (permissionState == 0) {

                    checkOverlayPermission();

                    if (isStorageManualDeny[0]) {
                        DeviceUtil.init();
                        isStorageManualDeny[0] = false;
                    }


                    // Low free space only shows a toast; it does not block login.
                    if (!StorageUtils.hasEnoughSpace()) {
                        ToastUtil.show(R.string.error_sdcard_space);
                    }

                } else {
                    String msg = CashierActiveActivity.this.getString(R.string.lack_permission);
                    // The denial dialog appears only if the message resource is non-empty, and its
                    // confirm button exits through BootDistribution.
                    if (!TextUtils.isEmpty(msg)) {
                        PermissionHelper.showDeniedDialog(getCurrentActivity(), msg, new ExitAppCallback() {
                            @Override
                            public void onConfirm() {
                                BootDistribution.exit(getCurrentActivity());
                            }
                        }, "退出应用");
                    }
                }
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Settings.canDrawOverlays(this)) {
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shop item needs a shop id stored under key 203, otherwise it asks the user to log in
        // first. Every item still falls through to super.
        switch (item.getItemId()) {
            case R.id.action_shop:
                String shopid = ResourceStrings.get(203);
                if (TextUtils.isEmpty(shopid)) {
                    ToastUtil.show("请先登录");
                } else {
                    openShopH5();
                }
                break;
            case R.id.action_sync:
                syncDataFromCenter();
                break;
            case R.id.action_dev:
                loginWithShopId();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks phone, then code, then shop id, and stops at the first empty one with a toast. The
     * phone is saved under 202 before the request, so it is kept even if login fails.
     */
    private void loginWithShopId() {
        String phone = phoneEdit.getText().toString().trim();
        String func = passwordEdit.getText().toString().trim();
        String shopid = shopIdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("输入手机号");
            return;
        }

        if (TextUtils.isEmpty(func)) {
            ToastUtil.show("输入验证码");
            return;
        }

        if (TextUtils.isEmpty(shopid)) {
            ToastUtil.show("输入shopid");
            return;
        }

        ResourceStrings.put(202, phone);
        final Progress progress = ProgressDialogs.showLoading(this);
        // process persists the login result, and onResponse handles only the user-facing outcome
        // and the progress dialog.
        SocketClient.create(CashierRequest.class, new SocketCallback<SocketResponse<CashierLoginResponse>>() {
            @Override
            public void process(SocketResponse socketResponse) {
                if (socketResponse.success()) {
                    // A non-empty datas payload is imported into mwclient.sqlite with the
                    // response's newTimeTag; an empty one skips the import and keeps the existing
                    // database.
                    if (!TextUtils.isEmpty(((CashierLoginResponse) socketResponse.data).datas)) {
                        progress.setMessage(R.string.login_loading_data);
                        DatabaseImporter.importData("mwclient.sqlite", ((CashierLoginResponse) socketResponse.data).datas,
                                ((CashierLoginResponse) socketResponse.data).newTimeTag);
                    }
                    // The session goes under key 302, then POS settings and the coupon list are
                    // stored and the crash reporter user is set from key 106.
                    ResourceStrings.put(302, ((CashierLoginResponse) socketResponse.data).session);
                    PosSettingWriter.write(((CashierLoginResponse) socketResponse.data).dinnerLocalSettings
                            , ((CashierLoginResponse) socketResponse.data).dinnerDBSettings);
                    AppContext.getInstance().setCouponBargainList(((CashierLoginResponse) socketResponse.data).couponBargainList);
                    CrashReporter.setUser(ResourceStrings.get(106));

                    progress.setMessage(R.string.login_logining);

                    // Config and data are refreshed only after the session and settings above have
                    // been stored.
                    AppContext.getInstance().refreshConfig();
                    AppContext.getInstance().refreshData();

                    // The shift id and user model are copied onto the shared AppContext for later
                    // screens.
                    AppContext.getInstance().shiftId = ((CashierLoginResponse) socketResponse.data).shiftID;
                    AppContext.getInstance().userDBModel = ((CashierLoginResponse) socketResponse.data).userDBModel;
                }
            }

            @Override
            public void onResponse(SocketResponse<CashierLoginResponse> socketResponse) {
                // A failure with needRegister equal to 1 opens the shop H5 page for self-service
                // setup. A failure with null data or any other flag just shows the server message.
                if (!socketResponse.success()) {
                    if (socketResponse.data != null && socketResponse.data.needRegister == 1) {
                        ToastUtil.show("需要自助建店");
                        Analytics.log("需要自助建店", "60100");
                        openShopH5();
                    } else {
                        ToastUtil.show(socketResponse.message);
                    }
                } else {
                    ToastUtil.show("登录成功");
                    CashierMainActivity.launchMain(getCurrentActivity());
                }
                // The dialog is dismissed on both outcomes, after the toast and any launch. This
                // path does not finish the activity.
                progress.dismissSelf();
            }
        }).loginByShopId(phone, shopid);
    }


    /**
     * Runs in two steps: the DrivenBus center sync, then, only if it succeeds, binding this device
     * id as host "Cashier". The progress dialog is closed on every branch.
     */
    private void syncDataFromCenter() {
        final Progress progress = ProgressDialogs.showWithMessage(this, "同步数据...");
        DrivenBus.call("login/sync_data_from_center", this, new SyncCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    // A sync that succeeds but then fails to bind still reports the bind error
                    // message, not a sync success.
                    HostBinder.bind("Cashier", DeviceUtil.getDeviceId(), new SocketCallback<SocketResponse<BindHostResponse>>() {
                        @Override
                        public void process(SocketResponse socketResponse) {

                        }

                        @Override
                        public void onResponse(SocketResponse<BindHostResponse> socketResponse) {
                            progress.close();
                            if (socketResponse.success()) {
                                ToastUtil.show("数据同步成功");
                            } else {
                                ToastUtil.show(socketResponse.message);
                            }
                        }
                    });
                } else {
                    progress.close();
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * The phone number is included in the analytics log. The dialog closes before the result is
     * shown, and the countdown starts only on success.
     */
    private void requestVerifyCode(final String phone) {
        Analytics.log("获取验证码: phone=" + phone, "60100");

        final Progress progress = ProgressDialogs.showLoading(this);

        SocketClient.create(CashierRequest.class, new SocketCallback<SocketResponse<BaseSocketResponse>>() {
            @Override
            public void process(SocketResponse socketResponse) {

            }

            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> socketResponse) {
                progress.dismissSelf();
                if (!socketResponse.success()) {
                    ToastUtil.show(socketResponse.message);
                } else {
                    ToastUtil.show("获取验证码成功！请注意查收");
                    countDownTimer.start();
                }
            }
        }).requestVerifyCode(phone);
    }

    /**
     * Same persistence steps as the shop-id login, but the phone is stored only once the login
     * succeeds.
     */
    private void loginWithCode(final String phone, final String code) {
        Analytics.log("登陆: phone=" + phone, "60100");
        final Progress progress = ProgressDialogs.showLoading(this);
        SocketClient.create(CashierRequest.class, new SocketCallback<SocketResponse<CashierLoginResponse>>() {
            @Override
            public void process(SocketResponse socketResponse) {
                if (socketResponse.success()) {
                    if (!TextUtils.isEmpty(((CashierLoginResponse) socketResponse.data).datas)) {
                        progress.setMessage(R.string.login_loading_data);
                        DatabaseImporter.importData("mwclient.sqlite", ((CashierLoginResponse) socketResponse.data).datas,
                                ((CashierLoginResponse) socketResponse.data).newTimeTag);
                    }
                    // Saving under 202 here is what initData reads to prefill the phone next time.
                    ResourceStrings.put(202, phone);
                    ResourceStrings.put(302, ((CashierLoginResponse) socketResponse.data).session);
                    PosSettingWriter.write(((CashierLoginResponse) socketResponse.data).dinnerLocalSettings
                            , ((CashierLoginResponse) socketResponse.data).dinnerDBSettings);
                    AppContext.getInstance().setCouponBargainList(((CashierLoginResponse) socketResponse.data).couponBargainList);
                    CrashReporter.setUser(ResourceStrings.get(106));

                    progress.setMessage(R.string.login_logining);

                    AppContext.getInstance().refreshConfig();
                    AppContext.getInstance().refreshData();

                    AppContext.getInstance().shiftId = ((CashierLoginResponse) socketResponse.data).shiftID;
                    AppContext.getInstance().userDBModel = ((CashierLoginResponse) socketResponse.data).userDBModel;
                }
            }

            @Override
            public void onResponse(SocketResponse<CashierLoginResponse> socketResponse) {
                // Dismissing first means the toast and any H5 page appear without the loading
                // dialog.
                progress.dismissSelf();
                if (!socketResponse.success()) {
                    // Same registration rule as the shop-id path: needRegister equal to 1 opens
                    // the shop H5 page instead of showing the message.
                    if (socketResponse.data != null && socketResponse.data.needRegister == 1) {
                        ToastUtil.show("需要自助建店");
                        openShopH5();
                    } else {
                        ToastUtil.show(socketResponse.message);
                    }
                } else {
                    ToastUtil.show("登录成功");

                    CashierMainActivity.launchMain(getCurrentActivity());
                    // Finishing after launching the main screen keeps this screen out of the back
                    // stack for this path.
                    finish();
                }
            }
        }).login(phone, code);
    }


    /**
     * An empty phone only shows a toast; no request or progress dialog is created.
     */
    private void onGetCodeClicked() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("输入手机号");
        } else {
            requestVerifyCode(phone);
        }
    }

    /**
     * Phone is checked before code, so with both empty only the phone prompt is shown.
     */
    private void onLoginClicked() {
        String phone = phoneEdit.getText().toString().trim();
        String verify = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("输入手机号");
        } else if (TextUtils.isEmpty(verify)) {
            ToastUtil.show("输入验证码");
        } else {
            loginWithCode(phone, verify);
        }
    }


    @Override
    protected void handleClick(View v) {
        // Each click is logged to analytics before it is handled; other view ids are ignored.
        switch (v.getId()) {
            case R.id.tv_getcode:
                Analytics.log("点击获取验证码", "60100");
                onGetCodeClicked();
                break;
            case R.id.tv_login:
                Analytics.log("点击登陆", "60100");
                onLoginClicked();
                break;
        }
    }

    /**
     * Returning false keeps the home button off, since this screen has nothing to go back to.
     */
    @Override
    protected boolean isHomeEnabled() {
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back is handed to BackupHelper without calling super, so the default finish-on-back does
        // not happen here.
        BackupHelper.handleBack(this);
    }

}
