/*
 * Shows the SMS-code login screen and forwards user actions to a presenter, which calls back
 * through the view methods to show progress, start the code countdown, or navigate to home, shop
 * creation or the shop list. A shared text watcher keeps the login button, the get-code button and
 * the clear icon in step with the two inputs. A countdown timer is bound to the get-code button
 * and the account input. Back must be pressed twice within two seconds to exit.
 */
package com.sollavo.widelypaycashier.business.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopActivity;
import com.sollavo.widelypaycashier.business.home.HomeLauncher;
import com.sollavo.widelypaycashier.business.shoplist.ShopListActivity;
import com.sollavo.widelypaycashier.business.welcome.CashierWelcomeActivity;
import com.sollavo.widelypaycashier.source.av2.app.AppsRepository;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.tbruyelle.rxpermissions2.RxPermissions;

import unnamed.CodeCountDownTimer;
import unnamed.DialogLauncher;
import unnamed.PermissionHelper;
import unnamed.StatusBarHelper;
import unnamed.WcLog;

/**
 * 登录页
 */

public class LoginActivity extends CashierBaseActivity implements LoginContract.LoginView {

    private LoginContract.LoginPresenter presenter;

    private EditText accountInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView loginButton;
    private TextView protocolView;
    private ImageView clearButton;

    private CodeCountDownTimer countDownTimer;

    /**
     * Static, so the first back press is remembered across instances of this screen; 0 means no
     * press has been recorded yet.
     */
    public static long lastBackPressTime = 0;

    /**
     * 启动登录界面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_login);
        StatusBarHelper.setColor(LoginActivity.this, Color.WHITE, 0);
        StatusBarHelper.setLightMode(LoginActivity.this);
        presenter = new LoginPresenterImpl(this);
        // Views must exist before initCountDown, because the timer is built from the get-code
        // button and the account input; clearOnLogout touches the inputs, so it runs last.
        initViews();
        initCountDown();

        clearOnLogout();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so clearOnLogout reads its logout flag
        // and not the one from the original launch.
        setIntent(intent);
        clearOnLogout();
    }

    //清空输入框
    private void clearOnLogout() {
        Intent intent = getIntent();
        // Only an intent carrying a true logout extra empties the inputs; a missing extra defaults
        // to false.
        if (intent.getBooleanExtra("logout", false)) {
            accountInput.setText("");
            codeInput.setText("");
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded; the presenter's onPause clears its pending requests.
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is always created in onCreate, so it is non-null here and is cancelled along
        // with the screen.
        countDownTimer.cancel();
    }

    //检查输入框文字变化事件
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Both inputs share this watcher, so each edit rechecks both fields; login is enabled only
        // when the account and the code are both non-blank after trimming.
        @Override
        public void afterTextChanged(Editable s) {
            String account = accountInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            //根据内容是否为空，决定登录按钮的状态
            loginButton.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(code));
            //根据内容是否为空，决定获取验证码状态
            if (TextUtils.isEmpty(account)) {
                // With no account, the get-code button is made unclickable and greyed, and the
                // clear icon is hidden but still takes up space.
                getCodeButton.setClickable(false);
                getCodeButton.setTextColor(Color.parseColor("#999999"));

                clearButton.setVisibility(View.INVISIBLE);

            } else {
                clearButton.setVisibility(View.VISIBLE);
                // The get-code button is re-enabled here only when the timer's state is 1;
                // otherwise it keeps whatever state the timer left it in.
                if (countDownTimer.state == 1) {
                    getCodeButton.setClickable(true);
                    getCodeButton.setTextColor(Color.parseColor("#1D88F7"));

                }
            }

        }
    };

    /**
     * 初始化视图
     */
    private void initViews() {
        accountInput = (EditText) findViewById(R.id.et_account);
        codeInput = (EditText) findViewById(R.id.et_code);
        getCodeButton = (TextView) findViewById(R.id.tv_getcode);
        loginButton = (TextView) findViewById(R.id.tv_login);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        clearButton = (ImageView) findViewById(R.id.iv_clean);

        accountInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        // The clear icon is looked up again by id; it is the same view as clearButton.
        findViewById(R.id.iv_clean).setOnClickListener(this);

        setProtocolText();
    }

    //设置协议部分样式
    private void setProtocolText() {
        String text = "登录注册表示阅读并同意《青橙付产品服务协议》";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The text has 22 characters and the lead-in takes indices 0 to 10, so the span from 11 to
        // 22 colours only the bracketed agreement title.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cashier_color_338ded)), 11, 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        protocolView.setText(builder);
    }

    /**
     * 申请权限并初始化倒计时
     */
    private void initCountDown() {
        // Permissions are requested before the timer is built; the permission result does not
        // affect the timer.
        requestPermissions();
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000, getCodeButton, accountInput);
    }


    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        int viewId = v.getId();
        // Both the code action and the login action pass trimmed text; the check that the account
        // is not empty before a code request happens in the presenter.
        if (viewId == R.id.tv_getcode) {
            String account = accountInput.getText().toString().trim();
            presenter.requestSmsCode(account);
            return;
        }
        if (viewId == R.id.tv_login) {
            String account = accountInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            presenter.login(account, code);
            return;
        }
        if (viewId == R.id.tv_protocol) {
            // The URL is fetched on each tap. On success it opens in a page dialog titled with the
            // agreement name; on failure the error message is shown as a toast.
            addDisposable(AppsRepository.getInstance().appWebUrl()
                    .subscribe(this::showAgreement, LoginActivity::showError));
            return;
        }
        if (viewId == R.id.iv_clean) {
            accountInput.setText("");
        }
    }

    private void showAgreement(BaseResponse response) throws Exception {
        // Assumes the response data is an H5UrlData; any other type throws ClassCastException,
        // which RxJava routes to showError.
        String url = ((H5UrlData) response.data).getUser_agreement();
        String name = "青橙付产品服务协议";
        DialogLauncher.openPageWithUrl(url, name, obtainContext(), false);
    }

    private static void showError(Throwable throwable) throws Exception {
        ToastUtil.showToast(throwable.getMessage());
    }

    /**
     * 请求一些权限，
     * 相机权限，
     * 打电话权限
     * 外部存储权限
     */
    private void requestPermissions() {
        // Requests camera, phone-call and external-storage read access together; the result is a
        // single Boolean that is true only if all three were granted.
        addDisposable(new RxPermissions(this)
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(this::handlePermissionResult, LoginActivity::logPermissionError));
    }

    /**
     * 权限申请结果，未获授权时提示用户
     */
    private void handlePermissionResult(Boolean permissionResult) throws Exception {
        // Any denial shows the permission-denied dialog; a failure of the request itself is only
        // logged.
        if (!permissionResult) {
            PermissionHelper.showPermissionDeniedDialog(getBaseActivity());
        }
    }

    private static void logPermissionError(Throwable throwable) throws Exception {
        WcLog.logError(throwable, "applyPermission");
    }


    @Override
    public void showLoading() {
        ProgressHelper.showProgress(getBaseActivity());
    }

    @Override
    public void hideLoading() {
        ProgressHelper.dismissProgress(getBaseActivity());
    }

    /**
     * 开始验证码倒计时
     */
    @Override
    public void startCountDown() {
        countDownTimer.start();
    }

    /**
     * 跳转首页
     */
    @Override
    public void navigateToHome() {
        HomeLauncher.launch(getBaseActivity());
    }

    /**
     * 跳转新建门店页面
     */
    @Override
    public void navigateToBuildShop() {
        BuildShopActivity.start(LoginActivity.this);
    }

    /**
     * 跳转门店列表界面
     */
    @Override
    public void navigateToShopList() {
        ShopListActivity.start(LoginActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Two presses less than 2000 ms apart exit. For example, a press at 10 000 ms followed by
        // one at 11 500 ms gives a gap of 1 500, so the welcome screen is started for exit and
        // this screen finishes. A gap of 2 000 ms or more only records the time and shows the hint
        // again.
        if (SystemClock.elapsedRealtime() - LoginActivity.lastBackPressTime < 2000) {//两次返回键返回
            CashierWelcomeActivity.startForExit(this);
            finish();
            return;
        }
        LoginActivity.lastBackPressTime = SystemClock.elapsedRealtime(); //记录返回键的时间
        ToastUtil.showToast("再按一次返回键关闭程序");
    }
}
