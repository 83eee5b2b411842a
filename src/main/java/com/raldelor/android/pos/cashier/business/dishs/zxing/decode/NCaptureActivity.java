/*
 * Runs a camera barcode scan to collect a payment code and returns it to the caller together with
 * the amount due. onCreate builds the layout, the animated scan line, the buttons and the amount
 * and table labels from the intent extras. Each onResume makes a new CameraManager and starts the
 * feedback, sensor and idle helpers. The camera is opened either at once, if the preview surface
 * still exists, or from surfaceCreated, and opening it creates a CaptureWorker that does the
 * decoding. A decoded result is returned with setResult as qr_code plus leftAmount, and onPause
 * undoes what onResume set up. hasSurface is shared by the surface callbacks and the lifecycle
 * methods so that the camera is opened only once.
 */
package com.raldelor.android.pos.cashier.business.dishs.zxing.decode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

import unnamed.CameraManager;
import unnamed.Logger;

/**
 * 扫描 Activity
 */
public class NCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, OnClickListener {

    private static final String TAG = NCaptureActivity.class.getSimpleName();

    /**
     * Exposed as a Handler through getCaptureHandler; it is rebuilt on each resume and quit and
     * cleared on pause.
     */
    private CaptureWorker captureHandler;
    private CameraManager cameraManager;
    /**
     * True only between surfaceCreated and surfaceDestroyed; onResume uses it to choose between
     * opening the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private IdleTimer idleTimer;
    private ScanFeedback scanFeedback;
    private SensorHelper sensorHelper;

    private boolean flashOn; // whether flashlight is on
    /**
     * Applied to each new CameraManager in onResume before the driver is opened.
     */
    private int cameraId = 0; // current camera ID: 0-back, 1-front
    private int frontCameraId = 1;

    private String fromSource;
    private String tableNo;

    private MwToolbar toolbar;
    private TextView amountText;
    private TextView tableText;
    /**
     * Stays zero when the pay_amount extra is missing or cannot be parsed; it is sent back as
     * leftAmount.
     */
    public BigDecimal payAmount = BigDecimal.ZERO;


    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initCapture();
    }

    protected void initCapture() {
        setContentView(R.layout.n_fragment_scan);

        hasSurface = false;
        idleTimer = new IdleTimer(this);
        scanFeedback = new ScanFeedback(this);
        sensorHelper = new SensorHelper(this);

        cameraCount = Camera.getNumberOfCameras();

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");


        // 初始化 toolbar
        initToolbar();
        ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        // Moves the scan line from the top down to 90% of the parent's height over 1500 ms, then
        // back, with repeat count -1 so it never stops.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);

        animation.setDuration(1500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(animation);

        frontCameraButton = (Button) findViewById(R.id.change_to_front);
        frontCameraButton.setOnClickListener(this);

        flashlightButton = (Button) findViewById(R.id.flashlight);
        flashlightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored state, applies it to the torch of the current camera manager,
                // then mirrors it on the button's selected state.
                flashOn = !flashOn;

                cameraManager.setTorch(flashOn);
                updateButtons(false);
            }
        });

        scanResultView = (TextView) findViewById(R.id.scan_result);
        onScanReset();
        // Runs only after both buttons are found, since updateButtons touches each of them.
        updateButtons(false);

        amountText = (TextView) findViewById(R.id.tv_scan_amount);
        tableText = (TextView) findViewById(R.id.tv_scan_table);
        // Needs the toolbar from initToolbar; it replaces the "买单" title with "扫码收款".
        showPayInfo(intent);
    }

    private void showPayInfo(Intent intent) {
        toolbar.setTitle("扫码收款");
        amountText.setVisibility(View.VISIBLE);
        tableText.setVisibility(View.VISIBLE);
        String pay_amount = intent.getStringExtra("pay_amount");
        try {
            // A null extra makes the constructor throw, which is caught and logged. For "12.50"
            // payAmount becomes 12.50 and the label reads "¥12.50".
            payAmount = new BigDecimal(pay_amount);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        if (!TextUtils.isEmpty(pay_amount)) {
            amountText.setText(String.format("¥%s", pay_amount));
        }
        String table = intent.getStringExtra("pay_table");
        if (!TextUtils.isEmpty(table)) {
            // For table "5" the label reads "5 桌"; with no table extra the label keeps its layout
            // text.
            tableText.setText(String.format("%s 桌", table));
        }

    }


    private void updateButtons(boolean hasSurface) {
        flashlightButton.setSelected(flashOn);
        // The camera switch button is hidden on every call, whatever the argument.
        frontCameraButton.setVisibility(View.GONE);
    }

    protected int cameraCount;
    protected Button frontCameraButton;
    protected Button flashlightButton;
    protected TextView scanResultView;

    private void onScanReset() {
    }

    @Override
    public void onClick(View view) {
        // Clicks pass through ClickGuard.check before being handled, and only the change_to_front
        // button is dispatched here.
        if (ClickGuard.check(view)) {
            switch (view.getId()) {
                case R.id.change_to_front:
                    Intent intent = new Intent();
                    intent.putExtra("from", fromSource);
                    intent.putExtra("tableNo", tableNo);
                    finish();
                    break;
            }
        }
    }

    private void initToolbar() {
        toolbar = (MwToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("买单");
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh manager on every resume, because onPause closes the previous one.
        cameraManager = new CameraManager(getApplication());

        // Cleared so that initCamera builds a new worker bound to the new camera manager.
        captureHandler = null;
        cameraManager.setCameraId(cameraId);

        // These helpers are started here and stopped in onPause, so each resume and pause pair
        // leaves them in step.
        scanFeedback.start();
        sensorHelper.start(cameraManager);
        idleTimer.start();

        // Reset so the new worker is built with null formats and charset.
        decodeFormats = null;
        characterSet = null;
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The worker holds the camera manager, so it is quit before the camera is closed below.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        idleTimer.cancel();
        sensorHelper.stop();
        scanFeedback.close();
        cameraManager.close();
        // The callback is only registered in onResume when there was no surface yet, so only that
        // case has one to remove.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdown ends the idle timer for good, whereas onPause only cancels it.
        idleTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // Back still reports RESULT_OK, but the intent has no qr_code extra.
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Guards against a second open, for example when surfaceCreated arrives after onResume has
        // already opened the camera.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume clears the worker, so a new one is made for each new camera manager.
            if (captureHandler == null) {
                captureHandler = new CaptureWorker(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
    }


    /**
     * A barcode has been decoded; its text is returned to the caller together with the pay amount.
     *
     * @param result The contents of the barcode.
     * @param src    bitmap of the barcode image, null when the scan failed.
     */
    public void handleDecodeResult(Result result, Bitmap src, float scaleFactor) {
        // A non-null bitmap marks a successful scan, as the doc above states; otherwise only a
        // toast is shown and the activity stays open.
        boolean fromLiveScan = (src != null);
        if (fromLiveScan) {
            String qrcCode = result.getText();
            scanFeedback.playFeedback();

            Intent intent = new Intent();
            intent.putExtra("qr_code", qrcCode);
            // Sent as a plain string, for example "12.50", or "0" when no amount was supplied.
            intent.putExtra("leftAmount", payAmount.toString());
            setResult(RESULT_OK, intent);
            finish();

        } else {
            ToastUtil.show("Scan failed!");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Opens the camera only on the first callback for this surface; repeat calls do nothing.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers the callback and waits, instead of opening the
        // camera on a surface that is gone.
        hasSurface = false;
    }
}
