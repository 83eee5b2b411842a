/*
 * Camera screen that decodes a barcode or QR code and returns the text to the caller. launch()
 * first asks for camera permission and starts the activity for a result only if it is granted,
 * passing a ScanModle as an extra. onCreate reads that model to fill the amount, hint and toolbar
 * texts, then sets up the ZBar view to accept all barcode types. onStart opens the camera and
 * starts recognition, and onStop closes it. A successful decode vibrates, sets RESULT_OK with the
 * text under "qr_code" and finishes, while tapping the operation hint finishes with result code
 * 1004 instead.
 */
package com.sollavo.widelypaycashier.business.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.HostContext;
import com.raldelor.android.pos.base.RunMode;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.set.device.AddVoiceDeviceExplainDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import unnamed.PermissionHelper;
import unnamed.WcLog;

public class WcScanActivity extends BaseActivity implements QRCodeView.Delegate{
    private static final String TAG = "WcScanActivity";
    @BindView(R.id.toolbar)
    MwToolbar toolbar;
    @BindView(R.id.tv_scan_amount)
    TextView tvScanAmount;
    @BindView(R.id.scan_hint)
    TextView scanHint;
    @BindView(R.id.scan_operate_hint)
    TextView scanOperateHint;

    @BindView(R.id.zxingview)
    ZBarView mZXingView;
    /**
     * Toggled by the flashlight button; it only records what this screen last asked for and starts
     * as false for each new activity.
     */
    private boolean flashlightOn;//手电筒是否开启
    /**
     * Last decoded text, stored after the result Intent has been set.
     */
    private String scanResult;

    /***
     * 启动扫码页面
     * @param mContext
     */
    public static void launch(final HostContext mContext, final ScanModle modle) {
        // The permission request is asynchronous: the screen is started only in the subscriber,
        // after the user answers.
        new RxPermissions(mContext.getBaseActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> startScanIfPermitted(mContext, modle, granted));
    }

    /**
     * Starts the screen when permission is granted; a denial shows the permission-denied dialog
     * instead, and no result comes back.
     */
    private static void startScanIfPermitted(HostContext mContext, ScanModle modle, Boolean granted) throws Exception {
        if (granted){
            final Intent intent = new Intent(mContext.obtainContext(), WcScanActivity.class);
            // The model is stored under its simple class name, which is the same key initViews
            // uses to read it back.
            intent.putExtra(ScanModle.class.getSimpleName(), modle);
            // 1003 is the request code the caller's onActivityResult will receive.
            mContext.launchActivityForResult(intent, 1003);
        } else {
            PermissionHelper.showPermissionDeniedDialog(mContext.getBaseActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_scan);
        ButterKnife.bind(this);
        initViews();
        // The delegate is set before startScan so the first decode already reaches onScanQRCodeSuccess().
        mZXingView.setDelegate(this);
        startScan();
    }

    /**
     * Needs a ScanModle extra under its simple class name, as launch() puts it. Each optional text
     * changes its view only when it is non-empty, so otherwise the layout default stays. The
     * amount view is the exception and is hidden when no amount is given.
     */
    private void initViews() {
        //初始化扫码参数
        final ScanModle scanModle = (ScanModle) getIntent().getSerializableExtra(ScanModle.class.getSimpleName());
        final String amount = scanModle.getAmount();
        if (!TextUtils.isEmpty(amount)) {
            tvScanAmount.setVisibility(View.VISIBLE);
            // For amount "12.50" this shows "应收金额 ¥12.50"; the string is inserted as given, with
            // no number formatting.
            tvScanAmount.setText(String.format("应收金额 ¥%s", amount));
        } else {
            tvScanAmount.setVisibility(View.GONE);
        }

        final String hintText = scanModle.getHintText();
        if (!TextUtils.isEmpty(hintText)) {
            scanHint.setText(hintText);
        }

        if (!TextUtils.isEmpty(scanModle.getOperateHint())) {
            scanOperateHint.setVisibility(View.VISIBLE);
            scanOperateHint.setText(scanModle.getOperateHint());
        }

        toolbar.setTitle(scanModle.getTitle());
        toolbar.setLeftIcon(R.drawable.ncashier_back);

        toolbar.setOnLeftClickListener(this::onBackClick);
        // The right text and its click handler are both set only when a right text is given, so
        // without it no right-click listener is attached here.
        if (!TextUtils.isEmpty(scanModle.getTitleRightText())) {
            toolbar.setRightText(scanModle.getTitleRightText());
            toolbar.setOnRightClickListener(WcScanActivity::onHelpClick);
        }

        // Library debug output is turned on in every run mode except release.
        if (!RunMode.isReleaseMode()) {
            BGAQRCodeUtil.setDebug(true);
        }
    }

    private void onBackClick(final View view) {
        finish();
    }

    private static void onHelpClick(final View view) {
        AddVoiceDeviceExplainDialog.newInstance().show(current.obtainFragmentManager(), AddVoiceDeviceExplainDialog.TAG);
    }

    /**
     * Runs each time the screen comes to the foreground, so the camera is opened again after every
     * onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 打开后置摄像头开始预览，但还未开始识别
        mZXingView.startCamera();
        // 显示扫描框，并且开始识别
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // 关闭摄像头预览，并且隐藏扫描框
        mZXingView.stopCamera();
        // The camera is closed before super.onStop() runs.
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    /**
     * 200 ms vibration as feedback that a code was read.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * The caller reads the decoded text from the "qr_code" extra. The result is set before
     * finish() so that it is delivered when the screen closes.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        WcLog.debug("扫描结果为：" + result);
        vibrate();
        final Intent intent = new Intent();
        intent.putExtra("qr_code", result);
        setResult(Activity.RESULT_OK, intent);
        scanResult = result;
        finish();
    }

    public String getScanResult() {
        return scanResult;
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure only shows a toast; the screen stays open and no result is set.
        ToastUtil.showToast("打开相机出错");
    }

    /**
     * When a result comes back to this activity, recognition is started again so scanning resumes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 显示扫描框，并且开始识别
        mZXingView.startSpotAndShowRect();
    }

    private void setFlashlight(boolean status) {
        if (status) {
            // 开闪光灯
            mZXingView.openFlashlight();
        } else {
            //关闪光灯
            mZXingView.closeFlashlight();
        }
    }

    /**
     * 启动扫码
     */
    private void startScan() {
        // Sets the QR scan style and accepts every barcode type before recognition starts.
        mZXingView.changeToScanQRCodeStyle();
        mZXingView.setType(BarcodeType.ALL, null);
        mZXingView.startSpotAndShowRect();
    }

    @OnClick({R.id.flashlight, R.id.scan_operate_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan_operate_hint:
                Intent intent = new Intent();
                // Tapping the operation hint returns result code 1004 with an empty Intent. It
                // carries no "qr_code" extra, so the caller can tell it apart from RESULT_OK.
                setResult(1004, intent);
                finish();
                break;
            case R.id.flashlight:
                // Flips the state and then applies it, so taps switch on, off, on, starting from
                // off.
                flashlightOn = !flashlightOn;
                setFlashlight(flashlightOn);
                break;
            default:
                break;
        }
    }
}
